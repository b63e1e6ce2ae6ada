package net.teldemex.tg.common.convert;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Converts the loosely typed values of a parsed JSON map (String, Integer, Long, Double, Boolean or
 * null) to the type of the default, which is returned when the value is missing or does not
 * convert. Also keeps the session token and the chosen city for request URLs.
 */
public class ValueConverter {

	/**
	 * There is one instance per process, created by the first caller.
	 */
	private static ValueConverter instance;

	private Context context;

	private String token;

	private ValueConverter(Context context) {
		// The application context is kept so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	public static ValueConverter getInstance(Context context) {
		if (instance == null) {
			instance = new ValueConverter(context);
		}
		return instance;
	}

	public String getToken() {
		if (token == null) {
			// The token is read once and then kept. It is "" when none was ever saved.
			token = PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		// commit writes before returning, so the token survives an immediate process end.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).commit();
	}

	/** The chosen city's id, saved under "myCityId" as the application reads it; "" until one is chosen. */
	public String getCityId() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("myCityId", "");
	}

	/** The city sent with product lists: the same id. */
	public String getCity() {
		return getCityId();
	}

	public static String convert(Object value, String def) {
		// Any non-null value becomes its text, e.g. Integer 5 gives "5".
		return value == null ? def : String.valueOf(value);
	}

	public static Integer convert(Object value, Integer def) {
		Double d = toDouble(value);
		// The decimal part is dropped toward zero: 3.9 gives 3 and "-2.5" gives -2.
		return d == null ? def : Integer.valueOf(d.intValue());
	}

	public static Long convert(Object value, Long def) {
		Double d = toDouble(value);
		return d == null ? def : Long.valueOf(d.longValue());
	}

	public static Double convert(Object value, Double def) {
		Double d = toDouble(value);
		return d == null ? def : d;
	}

	public static Float convert(Object value, Float def) {
		Double d = toDouble(value);
		return d == null ? def : Float.valueOf(d.floatValue());
	}

	/** true, "true", or a number other than 0 (also as text) is true. */
	public static Boolean convert(Object value, Boolean def) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Only the words true and false, in any case, are read as text. Other text goes through
		// numbers: "1" is true and "abc" gives the default.
		if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
			return Boolean.valueOf((String) value);
		}
		Double d = toDouble(value);
		return d == null ? def : Boolean.valueOf(d != 0);
	}

	private static Double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				// The text is trimmed, so " 12 " converts. Double.valueOf also accepts "NaN" and
				// "Infinity".
				return Double.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
