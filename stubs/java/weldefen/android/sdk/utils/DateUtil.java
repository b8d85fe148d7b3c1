// Stand-in for the shell platform SDK's weldefen.android.sdk.utils.DateUtil: dates to and from text
// by SimpleDateFormat patterns.
package weldefen.android.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private DateUtil() {
	}

	public static String dateFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static Date parseStringToDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.US).parse(text);
	}
}
