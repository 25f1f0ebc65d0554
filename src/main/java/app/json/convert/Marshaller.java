/*
 * Turns an object into a tree of basic values, lists and string-keyed maps by offering it to an
 * ordered list of serializers, then renders that tree as JSON text. The first serializer that
 * supports the object's class and returns a non-null result wins. The converters call back into
 * toSerializable for nested values, so the same order applies at every depth.
 */
package app.json.convert;

import app.util.AppUtil2;
import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Turns objects into serializable values and JSON text.
 */
@SuppressWarnings({ "all" })
public final class Marshaller {

	// List order is the precedence: the specific converters come first and BeanConverter, which
	// supports everything, comes last. The list is public and mutable, and anything appended after
	// the static block runs lands behind BeanConverter.
	public static List<Serializer> serializers = new ArrayList<>();

	static {
		serializers.add(new BasicTypeConverter());
		serializers.add(new EnumConverter());
		serializers.add(new DateConverter());
		serializers.add(new MapConverter());
		serializers.add(new CollectionConverter());
		serializers.add(new ArrayConverter());
		// default
		serializers.add(new BeanConverter());
	}

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb7296a99));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d3d6));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa136311e));
				break;
			default:
				builder.append((char) ~chars[index]);
				break;
			}
		}
		return builder.toString();
	}

	public static Object toSerializable(Object object) {
		if (object == null) {
			return null;
		}
		for (Serializer serializer : serializers) {
			if (serializer.supports(object.getClass())) {
				Object serialized = serializer.serialize(object);
				// A null result lets the next supporting serializer try. If none returns a value,
				// the exception reports the object's class.
				if (serialized != null) {
					return serialized;
				}
			}
		}
		throw new IllegalArgumentException(decode("").intern() + object.getClass());
	}

	/**
	 * <b>method name</b>: toJson<br>
	 * <b>description</b>: json序列化<br>
	 * 
	 * @param object 对象
	 * @return json
	 */
	public static String toJson(Object object) {
		if (object == null) {
			return null;
		}
		Object serializable = toSerializable(object);
		// The top-level result is chosen by the serialized shape. A basic value is quoted from its
		// toString, a list becomes a JSON array and a map becomes a JSON object. For a List of two
		// strings, CollectionConverter returns an ArrayList, which is wrapped in a
		// NativeJsonArray.
		if (AppUtil2.isBasicType(serializable.getClass())) {
			return NativeJsonObject.quote(serializable.toString());
		} else if (Collection.class.isAssignableFrom(serializable.getClass())) {
			return new NativeJsonArray((List) serializable).toString();
		} else if (Map.class.isAssignableFrom(serializable.getClass())) {
			return new NativeJsonObject((Map) serializable).toString();
		}
		throw new IllegalArgumentException(decode("").intern() + serializable.getClass());
	}
}
