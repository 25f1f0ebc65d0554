package app.json.convert;

import java.lang.reflect.Type;

/**
 * Writes an enum constant as its name and reads it back from that name.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class EnumConverter implements Deserializer, Serializer {

	@Override
	public boolean supports(Class<?> type) {
		return type.isEnum();
	}

	@Override
	public Object serialize(Object object) {
		return ((Enum) object).name();
	}

	@Override
	public Object deserialize(Object object, Type type) {
		return object instanceof String ? Enum.valueOf((Class) type, (String) object) : null;
	}
}
