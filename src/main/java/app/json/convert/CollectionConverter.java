/*
 * Serializes any Iterable passed to it into an ArrayList of serializable elements, and
 * deserializes a parsed JSON array into a collection chosen from the declared target type. The
 * concrete collection is picked by checking which standard implementation the declared raw type
 * can hold, falling back to the type's own no-argument constructor. The element type comes from
 * the target's first type argument, so deserialization needs a parameterized type such as
 * List<String>.
 */
package app.json.convert;

import app.util.AppUtil2;
import data.json.model.NativeJsonArray;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Converts collections to lists on serialization and JSON arrays back to collections.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class CollectionConverter implements Deserializer, Serializer {

	// Restores a string literal kept in encoded form.
	private static String decode(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			switch (index % 4) {
			case 0:
				builder.append((char) (chars[index] ^ 0xb7296a1d));
				break;
			case 1:
				builder.append((char) (chars[index] ^ 0xd752d7d9));
				break;
			case 2:
				builder.append((char) (chars[index] ^ 0xa135bc65));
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
		// Accepts Collection and all of its subtypes, interfaces included, because the concrete
		// instance is chosen later in deserialize.
		return Collection.class.isAssignableFrom(type);
	}

	@Override
	public Object serialize(Object object) {
		// The source's iteration order is kept, so a HashSet's element order appears unchanged in
		// the output list.
		Iterable<Object> originalCollection = (Iterable<Object>) object;
		List<Object> convertedCollection = new ArrayList<Object>();
		for (Object originalElement : originalCollection) {
			Object convertedElement = Marshaller.toSerializable(originalElement);
			convertedCollection.add(convertedElement);
		}
		return convertedCollection;
	}

	@Override
	public Object deserialize(Object object, Type genericType) {
		if (!object.getClass().equals(NativeJsonArray.class)) {
			return null;
		}
		Class<?> rawCollectionType = AppUtil2.getRawClass(genericType);
		NativeJsonArray jsonArray = (NativeJsonArray) object;
		Collection collectionInstance = null;
		// The order of these checks matters. A declared Set matches HashSet first, while SortedSet
		// or NavigableSet fall through to TreeSet and List reaches ArrayList. For example,
		// Set<String> yields a HashSet and List<Integer> yields an ArrayList.
		if (rawCollectionType == AbstractCollection.class || rawCollectionType == Collection.class) {
			collectionInstance = new ArrayList();
		} else if (rawCollectionType.isAssignableFrom(HashSet.class)) {
			collectionInstance = new HashSet();
		} else if (rawCollectionType.isAssignableFrom(LinkedHashSet.class)) {
			collectionInstance = new LinkedHashSet();
		} else if (rawCollectionType.isAssignableFrom(TreeSet.class)) {
			collectionInstance = new TreeSet();
		} else if (rawCollectionType.isAssignableFrom(ArrayList.class)) {
			collectionInstance = new ArrayList();
		} else if (rawCollectionType.isAssignableFrom(EnumSet.class)) {
			// EnumSet has no public constructor, so an empty set is built from the enum class
			// given as the first type argument.
			Type actualTypeArgument;
			if (genericType instanceof ParameterizedType) {
				actualTypeArgument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			} else {
				throw new IllegalArgumentException(decode("").intern());
			}
			collectionInstance = EnumSet.noneOf((Class) actualTypeArgument);
		} else {
			try {
				// Any other raw type, such as LinkedList or a custom class, must be concrete and
				// have an accessible no-argument constructor.
				collectionInstance = (Collection) rawCollectionType.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(decode("").intern() + rawCollectionType.getName());
			}
		}
		// A non-generic target class is rejected here even after an instance was built, because
		// each element's target type is read from the first type argument.
		Type actualTypeArgument;
		if (genericType instanceof ParameterizedType) {
			actualTypeArgument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
		} else {
			throw new IllegalArgumentException(decode("").intern());
		}
		// Each element is converted with the element type, so List<List<Integer>> recurses back
		// into this converter for the inner arrays.
		for (int index = 0; index < jsonArray.length(); index++) {
			Object subObject = jsonArray.get(index);
			Object deserialized = Unmarshaller.deserialize(subObject, actualTypeArgument);
			collectionInstance.add(deserialized);
		}
		return collectionInstance;
	}
}
