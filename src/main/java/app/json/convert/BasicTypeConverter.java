/*
 * A converter for basic values. serialize hands the value over unchanged. deserialize takes the
 * raw class from the Type and turns a parsed Number, Boolean or text into that class, matching
 * each target by identity against both the primitive and the boxed class.
 */
package app.json.convert;

import app.util.AppUtil2;
import data.json.model.NativeJsonObject;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Passes basic values through, and turns parsed numbers, booleans and text into the basic type asked for.
 */
public final class BasicTypeConverter implements Deserializer, Serializer {

	@Override
	public boolean supports(Class<?> type) {
		return AppUtil2.isBasicType(type);
	}

	@Override
	public Object serialize(Object object) {
		return object;
	}

	@Override
	public Object deserialize(Object object, Type type) {
		// Both Java null and the parser's JSON null marker become null, and this holds for
		// primitive targets too.
		if (object == null || object == NativeJsonObject.NULL) {
			return null;
		}
		Class<?> target = AppUtil2.getRawClass(type);
		// The text is taken once for every branch. Text targets get it directly, and non-Number
		// values are parsed from it: "42" becomes 42 for an int, and a malformed number throws
		// NumberFormatException.
		String text = object.toString();
		if (target == String.class) {
			return text;
		} else if (target == int.class || target == Integer.class) {
			// A Number is narrowed, not parsed, so 3.7 gives 3 and the fraction is lost.
			return object instanceof Number ? ((Number) object).intValue() : Integer.valueOf(text);
		} else if (target == long.class || target == Long.class) {
			return object instanceof Number ? ((Number) object).longValue() : Long.valueOf(text);
		} else if (target == double.class || target == Double.class) {
			return object instanceof Number ? ((Number) object).doubleValue() : Double.valueOf(text);
		} else if (target == float.class || target == Float.class) {
			return object instanceof Number ? ((Number) object).floatValue() : Float.valueOf(text);
		} else if (target == short.class || target == Short.class) {
			return object instanceof Number ? ((Number) object).shortValue() : Short.valueOf(text);
		} else if (target == byte.class || target == Byte.class) {
			// Narrowing wraps around: 300 gives 44, which is 300 - 256.
			return object instanceof Number ? ((Number) object).byteValue() : Byte.valueOf(text);
		} else if (target == boolean.class || target == Boolean.class) {
			// Any text other than "true", in any letter case, gives false; "yes" gives false.
			return object instanceof Boolean ? object : Boolean.valueOf(text);
		} else if (target == BigDecimal.class) {
			return new BigDecimal(text);
		} else if (target == BigInteger.class) {
			return new BigInteger(text);
		} else if (target == char.class || target == Character.class) {
			// Only the first character is kept: "abc" gives 'a', and empty text gives null.
			return text.isEmpty() ? null : text.charAt(0);
		}
		// Any other class keeps the value only when it already is an instance of that class;
		// otherwise the result is null.
		return target.isInstance(object) ? object : null;
	}
}
