/*
 * Converts Date values to their epoch milliseconds and back.
 */
package app.json.convert;

import app.util.AppUtil2;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a date as its milliseconds since 1970 and reads it back from them.
 */
public final class DateConverter implements Deserializer, Serializer {

	@Override
	public boolean supports(Class<?> type) {
		return Date.class.isAssignableFrom(type);
	}

	@Override
	public Object serialize(Object object) {
		// A Date at the epoch gives 0, returned as a boxed Long.
		return ((Date) object).getTime();
	}

	@Override
	public Object deserialize(Object object, Type type) {
		if (object instanceof Number) {
			return new Date(((Number) object).longValue());
		}
		// The text must be plain digits, such as "1000". Other non-blank text throws
		// NumberFormatException. Blank text and other types give null.
		return object instanceof String && AppUtil2.isNotBlank((String) object) ? new Date(Long.parseLong((String) object)) : null;
	}
}
