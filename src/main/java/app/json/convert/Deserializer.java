package app.json.convert;

import java.lang.reflect.Type;

/**
 * Turns parsed JSON values into objects of the types it supports; null where it cannot.
 */
public interface Deserializer {

	boolean supports(Class<?> type);

	Object deserialize(Object object, Type type);
}
