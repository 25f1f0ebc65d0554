/*
 * Serializes maps whose keys are all strings into a sorted TreeMap of converted values, and builds
 * a string-keyed map from a parsed JSON object. deserialize first picks a concrete map by
 * unwrapping the declared type to its raw class. It then reads the key and value types from the
 * type arguments, and finally fills the map, converting values through Unmarshaller unless their
 * type is basic. Keys of any type other than String are rejected in both directions.
 */
package app.json.convert;

import app.util.AppUtil2;
import data.json.model.NativeJsonObject;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Converts string-keyed maps to and from JSON objects.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class MapConverter implements Deserializer, Serializer {

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb7296ad7));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d08f));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa136a101));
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
		// Map and all its subtypes qualify, including interfaces such as SortedMap, because
		// deserialize resolves a concrete class.
		return Map.class.isAssignableFrom(type);
	}

	@Override
	public Object serialize(Object object) {
		Map<Object, Object> originalMap = (Map<Object, Object>) object;
		// A TreeMap sorts the output keys, giving a stable key order whatever the source map's
		// order was.
		Map<String, Object> convertedMap = new TreeMap<>();
		for (Map.Entry<Object, Object> entry : originalMap.entrySet()) {
			// A single key that is not a String stops the whole serialization with an exception,
			// since JSON object keys are strings.
			if (!(entry.getKey() instanceof String)) {
				throw new IllegalArgumentException(decode("").intern());
			} else {
				Object convertedValue = Marshaller.toSerializable(entry.getValue());
				convertedMap.put((String) entry.getKey(), convertedValue);
			}
		}
		return convertedMap;
	}

	@Override
	public Object deserialize(Object object, Type genericType) {
		if (!object.getClass().equals(NativeJsonObject.class)) {
			return null;
		}
		Map<String, Object> instance = null;
		NativeJsonObject jsonObject = (NativeJsonObject) object;
		Type rawtype = genericType;
		// The loop runs at most twice for a parameterized type: the first pass swaps the
		// ParameterizedType for its raw type and the second pass matches a known class. For
		// Map<String, Integer>, the second pass sees Map.class and creates a HashMap.
		while (true) {
			if (rawtype == Properties.class) {
				instance = (Map) new Properties();
				break;
			} else if (rawtype == Hashtable.class) {
				instance = new Hashtable<String, Object>();
				break;
			} else if (rawtype == IdentityHashMap.class) {
				instance = new IdentityHashMap<String, Object>();
				break;
			} else if (rawtype == SortedMap.class || rawtype == TreeMap.class) {
				instance = new TreeMap<String, Object>();
				break;
			} else if (rawtype == ConcurrentMap.class || rawtype == ConcurrentHashMap.class) {
				instance = new ConcurrentHashMap<String, Object>();
				break;
			} else if (rawtype == Map.class || rawtype == HashMap.class) {
				instance = new HashMap<String, Object>();
				break;
			} else if (rawtype == LinkedHashMap.class) {
				instance = new LinkedHashMap<String, Object>();
				break;
			} else if (rawtype instanceof ParameterizedType) {
				ParameterizedType p = (ParameterizedType) rawtype;
				rawtype = p.getRawType();
			} else {
				// Any other type must be a concrete map class that can be instantiated, so an
				// interface such as NavigableMap is refused here.
				Class rawClass = (Class) rawtype;
				if (rawClass.isInterface()) {
					throw new IllegalArgumentException(decode("").intern() + rawtype);
				}
				try {
					instance = (Map) rawClass.newInstance();
					break;
				} catch (Exception ex) {
					throw new IllegalArgumentException(decode("").intern() + rawtype, ex);
				}
			}
		}
		Type keyType;
		Type elementType;
		// For a plain class the type arguments come from its generic superclass: a class extending
		// HashMap<String, Long> yields String and Long. A raw HashMap.class yields the type
		// variables of AbstractMap and fails the key check. Properties is handled first because
		// its superclass is declared with Object keys and values.
		Type mapType = genericType instanceof Class ? ((Class) genericType).getGenericSuperclass() : genericType;
		if (genericType == Properties.class) {
			keyType = String.class;
			elementType = String.class;
		} else if (mapType instanceof ParameterizedType) {
			ParameterizedType p = (ParameterizedType) mapType;
			keyType = p.getActualTypeArguments()[0];
			elementType = p.getActualTypeArguments()[1];
		} else {
			throw new IllegalArgumentException(decode("").intern());
		}
		// The key type is compared by identity with String.class, so a wildcard or type-variable
		// key also fails.
		if (String.class != keyType) {
			throw new IllegalArgumentException(decode("").intern());
		}
		for (String key : (Set<String>) jsonObject.map.keySet()) {
			// When AppUtil2.isBasicType accepts the declared value class, the parsed value is
			// stored as it is; every other value goes through Unmarshaller with the declared value
			// type.
			boolean isBasicType = elementType instanceof Class && AppUtil2.isBasicType((Class<?>) elementType);
			Object value = isBasicType ? jsonObject.get(key) : Unmarshaller.deserialize(jsonObject.get(key), elementType);
			instance.put(key, value);
		}
		return instance;
	}
}
