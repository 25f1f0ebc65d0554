/*
 * Converts Java arrays into lists of serializable elements, and converts a parsed JSON array into
 * a new array of the target class's component type. Each element goes back through
 * Marshaller.toSerializable or Unmarshaller.deserialize, so nested arrays, collections and beans
 * are handled by the same converter chains.
 */
package app.json.convert;

import data.json.model.NativeJsonArray;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts arrays to lists on serialization and JSON arrays back to arrays.
 */
@SuppressWarnings({ "rawtypes" })
public final class ArrayConverter implements Deserializer, Serializer {

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb72969fe));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d837));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa135b8bf));
				break;
			default:
				builder.append((char) ~chars[index]);
				break;
			}
		}
		return builder.toString();
	}

	@Override
	public boolean supports(Class<?> type) {
		// Any array class qualifies, whether it holds primitives or objects, because all element
		// access goes through java.lang.reflect.Array.
		return type.isArray();
	}

	@Override
	public Object serialize(Object object) {
		List<Object> converted = new ArrayList<Object>();
		// Array.getLength and Array.get box primitive elements, so an int[] of {1, 2} becomes a
		// list of two Integer objects, and each is then converted.
		int length = Array.getLength(object);
		for (int index = 0; index < length; index++) {
			converted.add(Marshaller.toSerializable(Array.get(object, index)));
		}
		return converted;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object deserialize(Object object, Type genericType) {
		// Returning null lets Unmarshaller move on to the next converter when the input is not a
		// parsed JSON array.
		if (!object.getClass().equals(NativeJsonArray.class)) {
			return null;
		}
		NativeJsonArray jsonArray = (NativeJsonArray) object;
		// Only a plain Class such as String[].class gives a component type here, so a generic
		// array type like List<String>[] is rejected.
		if (genericType instanceof GenericArrayType) {
			throw new IllegalArgumentException(decode("").intern());
		}
		Class<?> componentType = ((Class<?>) genericType).getComponentType();
		int size = jsonArray.length();
		// For a JSON array of three items and target int[].class, this builds an int[3] and fills
		// it slot by slot, with Array.set unboxing each converted value.
		Object array = Array.newInstance(componentType, size);
		for (int index = 0; index < size; index++) {
			Object subObject = jsonArray.get(index);
			Object deserialized = Unmarshaller.deserialize(subObject, componentType);
			Array.set(array, index, deserialized);
		}
		return array;
	}

}
