/*
 * These tests check TimeUtil's text for login and chat times and its timestamp for today's
 * midnight. They also check that PhoneUtils builds a device id that is not the hash of the word
 * "null". The ago helper builds timestamps relative to the current clock, so the expected strings
 * hold on any day the test runs.
 */
package melvirio.com.zrp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
    /**
     * Formats the moment a given number of seconds before now as "yyyy-MM-dd HH:mm:ss". A negative
     * count gives a time in the future.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void lastLoginIsShownInTheLargestWholeUnit() {
        // 2*3600+100 = 7300 s, which is 2 h 1 min 40 s. Only the whole hours are shown.
        assertEquals("2小时前", TimeUtil.getSomeTime(ago(2 * 3600 + 100)));
        // 90000 s is 25 hours, which rounds down to one whole day. The 31-day case below reaches
        // the month wording, and a time one hour ahead gives an empty string.
        assertEquals("1天前", TimeUtil.getSomeTime(ago(90000)));
        assertEquals("一个月前", TimeUtil.getSomeTime(ago(31L * 86400)));
        assertEquals("", TimeUtil.getSomeTime(ago(-3600)));
    }

    @Test
    public void chatTimeKeepsOnlyTheClockForToday() {
        String today = TimeUtil.getNow10bit();
        // For a timestamp from today, the date is dropped but the space before the clock stays. An
        // older date keeps its date and drops the seconds.
        assertEquals(" 09:30", TimeUtil.getMsgTime(today + " 09:30:12"));
        assertEquals("2020-01-02 09:30", TimeUtil.getMsgTime("2020-01-02 09:30:12"));
    }

    @Test
    public void todayStartsAtMidnight() throws Exception {
        // Parsing today's date with no time gives local midnight, which today0 must match to the
        // millisecond.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(TimeUtil.getNow10bit()).getTime(), TimeUtil.today0());
    }

    @Test
    public void deviceWithoutImeiGetsNoIdHashedFromNull() {
        assertNotEquals(StringUtils.toMD5("null"), PhoneUtils.getUUIDBySDCARD());
    }
}
