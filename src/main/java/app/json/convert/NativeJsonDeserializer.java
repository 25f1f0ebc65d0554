package app.json.convert;

import data.json.model.NativeJsonArray;
import data.json.model.NativeJsonObject;
import java.lang.reflect.Type;

/**
 * Hands parsed JSON objects and arrays on as they are where those types are asked for.
 */
public final class NativeJsonDeserializer implements Deserializer {

	@Override
	public boolean supports(Class<?> type) {
		return type == NativeJsonObject.class || type == NativeJsonArray.class;
	}

	@Override
	public Object deserialize(Object object, Type type) {
		return ((Class<?>) type).isInstance(object) ? object : null;
	}
}
