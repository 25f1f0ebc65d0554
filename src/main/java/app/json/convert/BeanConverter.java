/*
 * Maps an object's state to a sorted name-to-value map by reading each declared field up the class
 * chain, and rebuilds an object from a parsed JSON object by setting the fields whose names match.
 * It reports support for every class, so it sits last in both converter lists as the catch-all.
 * Values pass through Marshaller and Unmarshaller, so nested values use whichever converter fits
 * them.
 */
package app.json.convert;

import data.json.model.NativeJsonObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;
import lombok.SneakyThrows;

/**
 * Fallback converter that maps any object's fields to and from a JSON object.
 */
@SuppressWarnings({ "rawtypes" })
public final class BeanConverter implements Deserializer, Serializer {

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb7296ab8));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d0ed));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa1369d46));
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
		// Because this accepts every class, the converter lists place it last; a converter placed
		// after it is reached only when this one returns null.
		return true;
	}

	@SneakyThrows(Throwable.class)
	@Override
	public Object serialize(Object object) {
		// A TreeMap orders keys by field name, so output order does not depend on reflection
		// order. A subclass field and an inherited field with the same name share one key, and the
		// superclass value, visited later, replaces the subclass one.
		Map<String, Object> treeMap = new TreeMap<>();
		Class<?> clazz = object.getClass();
		// Walks from the runtime class up through each superclass and stops at Object, so
		// inherited private fields are included.
		while (true) {
			Field[] fields = clazz.getDeclaredFields();
			if (clazz.equals(Object.class)) {
				break;
			}
			if (fields == null || fields.length <= 0) {
				clazz = clazz.getSuperclass();
				continue;
			}
			for (Field field : fields) {
				// one field name is excluded from serialization
				Object value = null;
				if (field != null && !decode("").intern().equals(field.getName())) {
					boolean accessible = field.isAccessible();
					field.setAccessible(true);
					Object original = field.get(object);
					// A field holding null is left out of the map entirely rather than written as
					// a JSON null.
					if (original != null) {
						field.setAccessible(accessible);
						value = Marshaller.toSerializable(original);
					} else {
						continue;
					}
				}
				if (value != null) {
					treeMap.put(field.getName(), value);
				}
			}
			clazz = clazz.getSuperclass();
		}
		return treeMap;
	}

	@SneakyThrows(Throwable.class)
	@Override
	public Object deserialize(Object preJson, Type genericType) {
		if (!preJson.getClass().equals(NativeJsonObject.class)) {
			return null;
		}
		NativeJsonObject jsonObject = (NativeJsonObject) preJson;
		// genericType must be a Class here, and newInstance needs an accessible no-argument
		// constructor on the target.
		Class<?> clazz = (Class<?>) genericType;
		Object bean = clazz.newInstance();
		while (!clazz.equals(Object.class)) {
			Field[] fields = clazz.getDeclaredFields();
			// The superclass is taken before the fields are processed, so the continue for a class
			// with no fields still moves the walk upward.
			clazz = clazz.getSuperclass();
			if (fields == null || fields.length <= 0) {
				continue;
			}
			for (Field field : fields) {
				String name = field.getName();
				Type fieldGenericType = field.getGenericType();
				Object nativeJson;
				// Only keys present in the JSON are set, so fields with no key keep whatever the
				// constructor assigned. Static fields are never written.
				if (jsonObject.map.containsKey(name) && !Modifier.isStatic(field.getModifiers())) {
					nativeJson = jsonObject.get(name);
					field.setAccessible(true);
					Object deserialized = Unmarshaller.deserialize(nativeJson, fieldGenericType);
					field.set(bean, deserialized);
				}
			}
		}
		return bean;
	}
}
