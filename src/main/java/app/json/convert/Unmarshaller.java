/*
 * Turns JSON text, or an already parsed JSON value, into an instance of a requested type by trying
 * an ordered list of deserializers. fromJson parses text into a NativeJsonArray or
 * NativeJsonObject, or passes other text on as a string. deserialize then hands the value to each
 * converter that supports the raw class until one returns non-null.
 */
package app.json.convert;

import app.util.AppUtil2;
import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonObject;
import data.json.model.NativeJsonTokener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON text or parsed JSON values into objects of a requested type.
 */
public final class Unmarshaller {

	/**
	 * Precedence works as in Marshaller's list, with NativeJsonDeserializer placed before the
	 * collection and array converters and BeanConverter last as the fallback.
	 */
	public static List<Deserializer> converters = new ArrayList<>();

	static {
		converters.add(new BasicTypeConverter());
		converters.add(new EnumConverter());
		converters.add(new DateConverter());
		converters.add(new MapConverter());
		converters.add(new NativeJsonDeserializer());
		converters.add(new CollectionConverter());
		converters.add(new ArrayConverter());
		converters.add(new BeanConverter());
	}

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb7296a7a));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d434));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa1362d78));
				break;
			default:
				builder.append((char) ~chars[index]);
				break;
			}
		}
		return builder.toString();
	}

	@SuppressWarnings("unchecked")
	public static final <T> T deserialize(Object object, Type type) {
		// Converters are matched on the raw class, while the full generic type is still passed on
		// so they can read its type arguments.
		Class<?> rawClass = AppUtil2.getRawClass(type);
		for (Deserializer converter : converters) {
			if (converter.supports(rawClass)) {
				Object deserialized = converter.deserialize(object, type);
				if (deserialized != null) {
					return (T) deserialized;
				}
			}

		}
		// Null means every supporting converter declined, for example when the value's JSON shape
		// does not fit the requested type.
		return null;
	}

	public static final Object fromJson(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		// Trimming first stops surrounding whitespace from hiding the opening and closing
		// delimiters checked below.
		json = json.trim();
		if (json.startsWith(decode("").intern()) && json.endsWith(decode("").intern())) {
			return deserialize(new NativeJsonArray(new NativeJsonTokener(json)), type);
		} else if (json.startsWith(decode("").intern()) && json.endsWith(decode("").intern())) {
			return deserialize(new NativeJsonObject(new NativeJsonTokener(json)), type);
		} else {
			// Text in neither array nor object form is passed on as a plain string for the
			// converters to interpret.
			return deserialize(json, type);
		}
	}
}
