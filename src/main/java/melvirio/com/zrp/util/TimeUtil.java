/*
 * Formats, parses and shifts wall-clock times held as strings in the layouts "yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd HH:mm:ss.S", all read in the device's
 * default time zone through Calendar and SimpleDateFormat. Many helpers cut fields out of the
 * string at fixed character positions, so input must keep zero-padded fields and one-character
 * separators. The four static formatters are shared by every caller, while most other methods
 * build a fresh SimpleDateFormat per call. The relative-time helpers first pad 10- and
 * 16-character input to the 19-character layout, and on a parse failure they log and return a
 * default such as an empty string, zero or null.
 */
package melvirio.com.zrp.util;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** 时间处理的类 **/
public class TimeUtil {

	/**
	 * The "S" field makes SDF the formatter for formatDate, getNow and stringToStamp, so changing
	 * FORMAT changes both what they print and what stringToStamp accepts.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.S";
	private static final SimpleDateFormat SDF = new SimpleDateFormat(FORMAT);

	/**
	 * Named after output length: sdf19 gives 19 characters, sdf gives 16 and sdf10 gives 10; sdf
	 * backs getNow16bit, customTime, afterHour, afterMinute and long2Date, and several methods
	 * declare a local sdf that hides this field.
	 */
	static SimpleDateFormat sdf19 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	static SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 当前时间零点
	 */
	public static long today0() {
		// getInstance holds the current instant, and clearing the four time fields moves it to
		// midnight of the same day, so 15:42:10.500 becomes 00:00:00.000 as epoch milliseconds.
		Calendar cl = Calendar.getInstance();
		cl.set(Calendar.HOUR_OF_DAY, 0);
		cl.set(Calendar.MINUTE, 0);
		cl.set(Calendar.SECOND, 0);
		cl.set(Calendar.MILLISECOND, 0);
		return cl.getTimeInMillis();
	}

	/**
	 * Gives the same output as getNow, because both go through SDF.
	 */
	public static String formatDate() {
		return SDF.format(new Date());
	}

	/**
	 * @return 返回当前完整时间
	 */
	public static String getNow() {
		return SDF.format(new Date());
	}

	/**
	 * @return 返回当前小时
	 */
	public static int getHour() {
		Calendar cl = Calendar.getInstance();
		return cl.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * @return 返回yyyy-MM-dd HH:mm格式的时间
	 */
	public static String getNow16bit() {
		return sdf.format(new Date());
	}

	/**
	 * @return 返回yyyy-MM-dd格式的时间
	 */
	public static String getNow10bit() {
		return sdf10.format(new Date());
	}

	/**
	 * @return 返回yyyy-MM-dd HH:mm:ss格式的时间
	 */
	public static String getNow19bit() {
		return sdf19.format(new Date());
	}

	/**
	 * @param 取最小的一个12-12 12:14 12:13,那么就返回12:13
	 */
	public static String min(String s1, String s2) {
		// Plain lexicographic comparison, which matches time order only when both strings share
		// the same zero-padded layout, so "12:14" against "12:13" yields "12:13"; if either is
		// null the result is "", and equal strings return s2.
		if (s1 != null && s2 != null) {
			return s1.compareTo(s2) < 0 ? s1 : s2;
		} else {
			return "";
		}
	}

	/**
	 * @param 取最大的一个12-12 12:14 12:13,那么就返回12:14
	 */
	public static String max(String s1, String s2) {
		// Same rules as min with the comparison reversed: a null gives "", and ties return s2.
		if (s1 != null && s2 != null) {
			return s1.compareTo(s2) > 0 ? s1 : s2;
		} else {
			return "";
		}
	}

	/**
	 * 自定义时间
	 */
	public static String customTime(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// month is 1-based here and Calendar's is 0-based; the lenient Calendar rolls overflow
		// forward, so day 32 of month 1 becomes day 1 of month 2.
		c.set(year, month - 1, day);
		// The current time of day stays in the Calendar, but substring(0, 10) keeps only
		// "yyyy-MM-dd" from the 16-character output.
		return sdf.format(c.getTime()).substring(0, 10);
	}

	/**
	 * 两个时间相差day天，增加时分秒如yyyy-MM-dd HH:mm
	 *
	 * @param day
	 *            两个时间相差的天数
	 */
	public static String afterTime(String datetime, int day) {
		if (datetime == null) {
			return "";
		}
		// Fixed offsets read year, month and day, and the time part is copied from offsets 11 to
		// 16 later, so input needs at least the 16-character "yyyy-MM-dd HH:mm" layout; shorter
		// strings throw StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d);
		// add carries into month and year, so month 12 day 31 plus 1 gives month 01 day 01 of the
		// next year, and a negative day goes backward.
		c.add(Calendar.DAY_OF_MONTH, day);
		StringBuffer ret = new StringBuffer();
		ret.append(c.get(Calendar.YEAR));
		ret.append("-");
		int month = c.get(Calendar.MONTH) + 1;
		// Pads to two digits by hand: month 3 is written as "03".
		if (month > 9) {
			ret.append(month);
		} else {
			ret.append("0");
			ret.append(month);
		}
		ret.append("-");
		int date = c.get(Calendar.DAY_OF_MONTH);
		if (date > 9) {
			ret.append(date);
		} else {
			ret.append("0");
			ret.append(date);
		}
		// The original HH:mm is copied verbatim, not recomputed, so the result is the shifted date
		// with the input's clock time.
		return ret.append(" ").append(datetime.substring(11, 16)).toString();
	}

	/**
	 * 两个时间相差day天，返回日期如yyyy-MM-dd
	 *
	 * @param day
	 *            两个时间相差的天数
	 */
	public static String afterTimeByYYYYMMDD(String datetime, int day) {
		if (datetime == null) {
			return "";
		}
		// Same date shift as afterTime, but only the first 10 characters are read, so "yyyy-MM-dd"
		// alone is enough.
		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d);
		c.add(Calendar.DAY_OF_MONTH, day);
		StringBuffer ret = new StringBuffer();
		ret.append(c.get(Calendar.YEAR));
		ret.append("-");
		int month = c.get(Calendar.MONTH) + 1;
		if (month > 9) {
			ret.append(month);
		} else {
			ret.append("0");
			ret.append(month);
		}
		ret.append("-");
		int date = c.get(Calendar.DAY_OF_MONTH);
		if (date > 9) {
			ret.append(date);
		} else {
			ret.append("0");
			ret.append(date);
		}
		return ret.toString();
	}

	/**
	 * 两个时间相差hour个小时
	 * 
	 * @param hour
	 *            相差的小时数
	 * @return yyyy-MM-dd HH:mm格式的时间
	 */
	public static String afterHour(String datetime, int hour) {
		if (datetime == null) {
			return "";
		}
		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		int h = Integer.parseInt(datetime.substring(11, 13));
		int p = Integer.parseInt(datetime.substring(14, 16));
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds are left from the current instant; they do not show because sdf
		// prints only to the minute.
		c.set(y, m - 1, d, h, p);
		// Hours carry across days: "… 23:30" plus 2 gives the next day at "01:30".
		c.add(Calendar.HOUR_OF_DAY, hour);
		return sdf.format(c.getTime());
	}

	/**
	 * 两个时间相差minute分钟
	 * 
	 * @param minute
	 *            相差的分钟数
	 * @return yyyy-MM-dd HH:mm格式的时间
	 */
	public static String afterMinute(String datetime, int minute) {
		if (datetime == null) {
			return "";
		}
		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		int h = Integer.parseInt(datetime.substring(11, 13));
		int p = Integer.parseInt(datetime.substring(14, 16));
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, h, p);
		// Minutes carry into hours and days the same way, so 23:50 plus 15 gives 00:05 of the next
		// day.
		c.add(Calendar.MINUTE, minute);
		return sdf.format(c.getTime());
	}

	/**
	 * 
	 * @param dateFormat
	 *            // 日期格式，eg：yyyy-MM-dd HH-mm
	 * @param timeUnit
	 *            // time时间类型 year,month,day,hour,minute,second
	 * @param offeset
	 *            // 从现在算起需要相差多少个timeUnit单位类别
	 */
	public static String afterOff(String dateFormat, String timeUnit, int offeset) {
		Calendar time = new GregorianCalendar();
		// timeUnit must not be null, because it is lowercased; an unrecognised unit leaves the
		// time unchanged, so the current time is returned in dateFormat.
		String unit = timeUnit.toLowerCase();
		if (unit.equals("year")) {
			time.add(Calendar.YEAR, offeset);
		} else if (unit.equals("month")) {
			time.add(Calendar.MONTH, offeset);
		} else if (unit.equals("day")) {
			time.add(Calendar.DAY_OF_MONTH, offeset);
		} else if (unit.equals("hour")) {
			time.add(Calendar.HOUR_OF_DAY, offeset);
		} else if (unit.equals("minute")) {
			time.add(Calendar.MINUTE, offeset);
		} else if (unit.equals("second")) {
			time.add(Calendar.SECOND, offeset);
		}
		// A local formatter built from the caller's pattern; an invalid pattern makes the
		// SimpleDateFormat constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(time.getTime());
	}

	/**
	 * String类型转化为Date类型,只支持yyyy-MM-dd HH:mm:ss,yyyy-MM-dd HH:mm这两种格式
	 *
	 */
	public static Date Str2Date(String datetime) {

		// A length of 16 means "yyyy-MM-dd HH:mm" and is handed to Str2Date_Old; any other length
		// is read as "yyyy-MM-dd HH:mm:ss".
		if (datetime.length() == 16)
			return Str2Date_Old(datetime);

		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		int h = Integer.parseInt(datetime.substring(11, 13));
		int p = Integer.parseInt(datetime.substring(14, 16));
		// Seconds run from offset 17 to the end of the string, so a ".S" suffix would make
		// parseInt fail.
		int s = Integer.parseInt(datetime.substring(17));
		Calendar c = Calendar.getInstance();
		// set does not touch MILLISECOND, so the returned Date carries the millisecond fraction of
		// the moment of the call.
		c.set(y, m - 1, d, h, p, s);
		return c.getTime();
	}

	/**
	 * String类型转化为Date类型
	 */
	public static Date Str2Date_Old(String datetime) {

		int y = Integer.parseInt(datetime.substring(0, 4));
		int m = Integer.parseInt(datetime.substring(5, 7));
		int d = Integer.parseInt(datetime.substring(8, 10));
		int h = Integer.parseInt(datetime.substring(11, 13));
		// The minute runs from offset 14 to the end, so the input must be exactly "yyyy-MM-dd
		// HH:mm"; seconds and milliseconds come from the current instant.
		int p = Integer.parseInt(datetime.substring(14));
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, h, p);
		return c.getTime();
	}

	/**
	 * 1-7对应周一到周日
	 */

	public static int displayDayOfWeek(String datetime) {
		Calendar calendar = Calendar.getInstance();
		// Input goes through Str2Date_Old, so it must use the 16-character layout.
		calendar.setTime(Str2Date_Old(datetime));
		int num = 0;
		// Calendar numbers Sunday 1 through Saturday 7, and this remaps to Monday 1 through Sunday
		// 7: Sunday (1) becomes 7 and Monday (2) becomes 1.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			num = 7;
			break;
		case 2:
			num = 1;
			break;
		case 3:
			num = 2;
			break;
		case 4:
			num = 3;
			break;
		case 5:
			num = 4;
			break;
		case 6:
			num = 5;
			break;
		case 7:
			num = 6;
			break;
		}
		return num;
	}

	public static String dateFormat10(Date d) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		return sd.format(d);
	}

	public static String dateFormat16(Date d) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sd.format(d);
	}

	public static String dateFormat19(Date d) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(d);
	}

	/**
	 * 两个时间之间的小时差
	 * 
	 * @param datetime1
	 *            datetime 要求不能为空,
	 * @return 返回datetime1减datetime2的小时数
	 */
	public static int DiffHour(String datetime1, String datetime2) {

		// Each argument may be 16 or 19 characters, because Str2Date dispatches on length.
		Date d1 = Str2Date(datetime1);
		Date d2 = Str2Date(datetime2);
		// Integer division truncates toward zero, so a 90-minute gap gives 1 and a gap of minus 90
		// minutes gives -1.
		long hours = (d1.getTime() - d2.getTime()) / (60 * 60 * 1000);

		return (int) hours;
	}

	/**
	 * @param start1
	 *            对比时间1 yyyy-MM-dd的格式
	 * @param start2
	 *            对比时间2 yyyy-MM-dd的格式
	 * @return 若start1大于start2，则返回false，反之返回true
	 */
	public static boolean after(String start1, String start2) {

		// True when start1 sorts at or before start2, ties included; either null gives false.
		return start1 != null && start2 != null
				&& start1.compareTo(start2) <= 0;
	}

	/**
	 * 把毫秒串转化成年月日小时分钟的显示串
	 */
	public static String long2Date(long when) {
		Calendar c = Calendar.getInstance();
		// Epoch milliseconds are shown as "yyyy-MM-dd HH:mm" in the default time zone.
		c.setTimeInMillis(when);
		return sdf.format(c.getTime());
	}

	public static String getAM() {
		String a = "你好";
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// The hour ranges 23, 0–2, 3–5, 6–7, 8–10, 11–12, 13–16, 17–18 and 19–22 cover every hour
		// exactly once, so the initial value is always replaced.
		if (hour >= 23 || (hour >= 0 && hour < 3)) {
			a = "夜深了,该休息了.";
		}

		if (hour >= 3 && hour < 6) {
			a = "你起的真早啊.";
		}

		if (hour >= 6 && hour < 8) {
			a = "早上好,吃早饭了吗.";
		}

		if (hour >= 8 && hour < 11) {
			a = "上午好";
		}

		if (hour >= 11 && hour < 13) {
			a = "吃午饭了吗";
		}

		if (hour >= 13 && hour < 17) {
			a = "下午好";
		}

		if (hour >= 17 && hour < 19) {
			a = "吃晚饭了吗";
		}

		if (hour >= 19 && hour < 23) {
			a = "晚上好";
		}

		return a;
	}

	/**
	 * @return 下个月这个时候
	 */
	public static String getNextMonth() {
		Calendar c = Calendar.getInstance();
		int tmp = c.get(Calendar.MONTH);
		// set on MONTH, unlike add, keeps the day of the month and lets the lenient Calendar
		// overflow it: day 31 moved into a 30-day month lands on the 1st of the month after. Month
		// 11 plus 1 rolls into January of the next year.
		c.set(Calendar.MONTH, tmp + 1);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * 
	 * @param month
	 *            月份差
	 */
	public static String getNextMonth(int month) {
		Calendar c = Calendar.getInstance();
		int tmp = c.get(Calendar.MONTH);
		// month may be negative; a total below 0 rolls back into the previous year.
		c.set(Calendar.MONTH, tmp + month);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * @return datetime的下个月这个时候yyyy-MM-dd HH:mm格式
	 */
	public static String getNextMonth(String datetime) {
		Calendar c = Calendar.getInstance();
		// The input must be the 16-character layout, because it goes to Str2Date_Old.
		c.setTime(Str2Date_Old(datetime));
		int tmp = c.get(Calendar.MONTH);
		c.set(Calendar.MONTH, tmp + 1);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * 
	 * @param cal
	 *            增加的月（按每月30天计算）
	 */
	public static String getNextMonth(String start, double cal) {
		Date d1 = null;
		if (start.length() == 16)
			d1 = Str2Date_Old(start);
		else
			d1 = Str2Date(start);
		long inMiliSec = d1.getTime();
		// cal is a double, so the whole product is computed in floating point without int
		// overflow; 0.5 gives 15 days, which is 1,296,000,000 ms, and the cast drops any
		// fractional millisecond.
		inMiliSec += (long) (cal * 30 * 24 * 60 * 60 * 1000);
		Date d = new Date(inMiliSec);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(d);
	}

	/**
	 * 
	 * @param start
	 *            起始时间
	 * @param cal
	 *            增加的月数
	 */
	public static String getNextMonth(String start, int cal) {
		// Java picks this overload for an int argument and the double overload for a value like
		// 1.0; the shift is by calendar months with the same day overflow as the other
		// getNextMonth methods.
		Calendar c = Calendar.getInstance();
		Date d1 = null;
		if (start.length() == 16)
			d1 = Str2Date_Old(start);
		else
			d1 = Str2Date(start);
		c.setTime(d1);
		int tmp = c.get(Calendar.MONTH);
		c.set(Calendar.MONTH, tmp + cal);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * @return 当月第一天0点0分
	 */
	public static String getcurrentMonthFirstDay() {
		Calendar c = Calendar.getInstance();
		int tmp = c.get(Calendar.MONTH);
		// Seconds are not cleared here, but the pattern prints only to the minute.
		c.set(c.get(Calendar.YEAR), tmp, 1, 0, 0);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * @return 获得当前时间的0点0时0分
	 */
	public static String getcurrentDay0Hour() {
		Calendar c = Calendar.getInstance();
		int tmp = c.get(Calendar.MONTH);
		// Milliseconds stay from the current instant, but the pattern does not print them.
		c.set(c.get(Calendar.YEAR), tmp, c.get(Calendar.DATE), 0, 0, 0);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * yyyy-MM-dd转成中文时间格式yyyy年MM月dd日
	 */
	public static String getFormatTime(String date) {
		StringBuffer sb = new StringBuffer();
		// Fixed offsets pick year, month and day, so "yyyy-MM-dd" becomes "yyyy年MM月dd日" with zero
		// padding kept.
		sb.append(date.substring(0, 4)).append("年")
				.append(date.substring(5, 7)).append("月")
				.append(date.substring(8, 10)).append("日");
		return sb.toString();
	}

	/**
	 * 获得xx分钟前的时间
	 */
	public static String getBeforMinutes(int cal) {
		Calendar c = Calendar.getInstance();
		long inMiliSec = System.currentTimeMillis();
		// cal * 60 * 1000 is computed in int before being subtracted, so cal must stay within
		// about ±35,791 minutes for an exact offset; a negative cal gives a future time.
		inMiliSec -= cal * 60 * 1000;
		Date d = new Date(inMiliSec);
		c.setTime(d);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sd.format(c.getTime());
	}

	public static String getBeforMinutes(int cal, String format) {
		Calendar c = Calendar.getInstance();
		long inMiliSec = System.currentTimeMillis();
		// Same int product and range as the other getBeforMinutes; an invalid format makes the
		// constructor throw.
		inMiliSec -= cal * 60 * 1000;
		Date d = new Date(inMiliSec);
		c.setTime(d);
		SimpleDateFormat sd = new SimpleDateFormat(format, Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static long getBetweenSecond(String start, String end) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// parse reads from the start of the string and ignores trailing text, so a ".S" suffix
			// is accepted; the result is end minus start in whole seconds.
			java.util.Date dt1 = sdf.parse(end);
			java.util.Date dt2 = sdf.parse(start);
			return (dt1.getTime() - dt2.getTime()) / 1000;
		} catch (ParseException e) {
			// After a parse failure the method returns 0, the same value as two equal times.
			Log.e("moran-debug", e.getMessage());
		}
		return 0L;
	}

	/**
	 * 当前时间与该时间相差的秒数
	 */
	public static long timeDifference(String datetime) {
		long lx = 0L;
		// A 16-character input gets ":00" so that the 19-character pattern can parse it.
		if (datetime.length() == 16)
			datetime = datetime + ":00";

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date dt2 = sdf.parse(datetime);
			long now = System.currentTimeMillis();
			// Positive for past times and negative for future ones, truncated to whole seconds; 0
			// is also the result on a parse failure.
			lx = (now - dt2.getTime()) / 1000;
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return lx;
	}

	/**
	 * 返回格式化目标字符串的当前时间 eg：yyyy-MM-dd HH:mm:ss or yyyy-MM-dd
	 */
	public static String getFormatDate(String format) {
		try {
			// A bad pattern throws from the constructor, and the catch falls back to the current
			// time as "yyyy-MM-dd HH:mm".
			return new SimpleDateFormat(format).format(new Date());
		} catch (Exception e) {
			Log.e("moran-debug", e.getMessage());
		}
		return getNow16bit();
	}

	/**
	 * 计算时间yyyy-MM-dd HH:mm[:ss] 距离
	 */
	public static String getSomeTime(String datetime) {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A 16-character input gets ":00" and a 10-character date gets " 00:00:00"; any other
		// length is parsed as it is.
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {

			java.util.Date dt2 = sdf.parse(datetime);

			long now = System.currentTimeMillis();

			long lx = (now - dt2.getTime()) / 1000;
			// A future time or the same second gives lx <= 0 and leaves "". Otherwise the largest
			// fitting unit is used, truncated: 7,500 s gives 7500 / 3600 = 2, shown as "2小时前", and
			// 30 days or more is capped at "一个月前".
			if (lx > 0) {
				if (lx >= 60 * 60 * 24 * 30) {
					str = "一个月前";
				} else if (lx >= 60 * 60 * 24) {
					str = lx / (60 * 60 * 24) + "天前";
				} else if (lx >= 60 * 60) {
					str = lx / 3600 + "小时前";
				} else if (lx >= 60) {
					str = lx / 60 + "分钟前";
				} else if (lx < 60) {
					str = lx + "秒前";
				}
			}
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return str;
	}

	public static String getSomeTime2(String datetime) {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {

			java.util.Date dt2 = sdf.parse(datetime);

			long now = System.currentTimeMillis();

			long lx = (now - dt2.getTime()) / 1000;
			// Coarser buckets: at least 30 days, at least 7 days, at least 1 day, or else within a
			// day; future times still give "".
			if (lx > 0) {
				if (lx >= 60 * 60 * 24 * 30) {
					str = "一个月前";
				} else if (lx >= 60 * 60 * 24 * 7) {
					str = "一周前";
				} else if (lx >= 60 * 60 * 24) {
					str = "一天前";
				} else {
					str = "一天内";
				}
			}
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return str;
	}

	public static String getSomeTime3(String datetime) {
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {
			java.util.Date dt2 = sdf2.parse(datetime);
			// Reformats to "MM-dd HH:mm", dropping year and seconds; a parse failure gives "".
			return sdf.format(dt2);
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return "";
	}

	/**
	 * 计算时间yyyy-MM-dd HH:mm[:ss] 距离，30分钟内显示在线
	 */
	public static String getSomeTime_client(String datetime) {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {

			java.util.Date dt2 = sdf.parse(datetime);

			long now = System.currentTimeMillis();

			long lx = (now - dt2.getTime()) / 1000;
			if (lx > 0) {
				if (lx >= 60 * 60 * 24 * 30) {
					str = "一个月前";
				} else if (lx >= 60 * 60 * 24) {
					str = lx / (60 * 60 * 24) + "天前";
				} else if (lx >= 60 * 60) {
					str = lx / 3600 + "小时前";
				} else if (lx >= 60) {
					long minute = lx / 60;
					// Anything under 31 whole minutes counts as online: 1,800 s is 30 minutes and
					// gives "在线", while 1,860 s gives "31分钟前".
					if (minute <= 30) {
						str = "在线";
					} else {
						str = minute + "分钟前";
					}
				} else if (lx < 60) {
					str = "在线";
				}
			}
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return str;
	}

	/**
	 * 当前日期前cal天的日期，cal大于1时为当天23:59，否则为00:00
	 */
	public static String getBefor(int cal) {
		Calendar c = Calendar.getInstance();

		int t = c.get(Calendar.DAY_OF_YEAR);
		// The lenient Calendar rolls a day-of-year below 1 back into the previous year, so day 3
		// minus 5 lands near the end of the prior year.
		c.set(Calendar.DAY_OF_YEAR, t - cal);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String date = sd.format(c.getTime());
		// Only cal greater than 1 gets the end-of-day suffix " 23:59"; 0, 1 and negative values
		// get " 00:00".
		if (cal > 1)
			date += " 23:59";
		else
			date += " 00:00";
		return date;
	}

	/**
	 * 当前时间前cal天，按format格式化
	 */
	public static String getBefor(int cal, String format) {
		Calendar c = Calendar.getInstance();

		int t = c.get(Calendar.DAY_OF_YEAR);
		// The same shift as getBefor, but the current time of day is kept and printed if the
		// pattern includes it.
		c.set(Calendar.DAY_OF_YEAR, t - cal);

		SimpleDateFormat sd = new SimpleDateFormat(format, Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * 返回今年某月
	 */
	public static String getCurrentYearMonth(int month) {
		Calendar c = Calendar.getInstance();
		// month is Calendar's 0-based index (0 is January), unlike customTime. The current day of
		// the month is kept, so on the 31st, month 3 (April) overflows and prints the following
		// month.
		c.set(Calendar.MONTH, month);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		return sd.format(c.getTime());
	}

	/**
	 * 根据当前时间，离该时间多久。 精确到秒
	 */
	public static String getFutureTime(String datetime) {
		String str = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {
			java.util.Date dt2 = sdf.parse(datetime);
			// Measured toward the future: past times or the current second give "". There is no
			// month cap, so 40 days prints "40天".
			long lx = (dt2.getTime() - System.currentTimeMillis()) / 1000;
			if (lx > 0) {
				if (lx >= 60 * 60 * 24) {
					str = lx / (60 * 60 * 24) + "天";
				} else if (lx >= 60 * 60) {
					str = lx / 3600 + "小时";
				} else if (lx >= 60) {
					str = lx / 60 + "分钟";
				} else if (lx < 60) {
					str = lx + "秒";
				}
			}
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return str;
	}

	/**
	 * 根据当前时间，离该时间的天数
	 */
	public static int getDayTime(String datetime) {
		int days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (datetime.length() == 16)
			datetime = datetime + ":00";
		else if (datetime.length() == 10)
			datetime = datetime + " 00:00:00";
		try {
			java.util.Date dt2 = sdf.parse(datetime);
			long lx = (System.currentTimeMillis() - dt2.getTime()) / 1000;
			// Whole days elapsed; less than one day, a future time or a parse failure all give 0.
			if (lx > 0) {
				if (lx >= 60 * 60 * 24) {
					days = (int) (lx / (60 * 60 * 24));
				}
			}
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return days;
	}

	/**
	 * yyyy-MM-dd HH:mm:ss.S 转化为时间戳
	 */
	public static Timestamp stringToStamp(String timesStamp) {
		Timestamp timestamp = null;
		try {
			// The "S" field reads the digits as a millisecond count, so ".5" means 5 ms, not 500;
			// on failure null is returned. SDF is the shared static formatter.
			timestamp = new Timestamp(SDF.parse(timesStamp).getTime());
		} catch (ParseException e) {
			Log.e("moran-debug", e.getMessage());
		}
		return timestamp;
	}

	/**
	 * 当前时间是否在两个时间之间
	 */
	public static boolean nowBeteenTime(String s1, String data2) {
		Date d1 = Str2Date(s1);
		Date d2 = Str2Date(data2);
		long t1 = d1.getTime();
		long t2 = d2.getTime();
		// Swapping lets the two bounds come in either order.
		if (t1 > t2) {
			long tmp = t1;
			t1 = t2;
			t2 = tmp;
		}
		long now = System.currentTimeMillis();
		// The interval is half-open: the start instant counts as inside and the end instant does
		// not.
		return now >= t1 && now < t2;
	}

	public static String getMsgTime(String msgTime){
		// A null is returned as it is.
		if(msgTime==null){

		} else {
			if(msgTime.startsWith(getNow10bit())){
				// For today's messages, substring(10, 16) keeps " HH:mm" including its leading
				// space; other messages keep "yyyy-MM-dd HH:mm", so input must be at least 16
				// characters.
				msgTime=msgTime.substring(10, 16);
			}else{
				msgTime=msgTime.substring(0,16);
			}
		}
		return msgTime;
	}
}
