package app.json.convert;

/**
 * Turns objects of the types it supports into values that JSON text can hold.
 */
public interface Serializer {

	boolean supports(Class<?> type);

	Object serialize(Object object);
}
