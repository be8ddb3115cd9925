/*
 * Static helpers for dates, durations and sizes. They format second or millisecond counts as clock
 * text, turn timestamps into pattern strings, compute whole-year ages from yyyy-MM-dd birth dates,
 * label times relative to now, show byte counts as K or M, and draw a random five-digit number.
 * Each call builds its own SimpleDateFormat, so no formatter is shared between callers. Patterns
 * given without a locale use the default locale, and every format uses the default time zone.
 */
package com.fenriza.commoncore.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TimeUtils {

    public static final String DATE_FORMAT_YMD = "yyyy年MM月dd日";
    private static final long BYTES_PER_MB = 1024L * 1024L;

    /**
     * 格式化时长
     *
     * @param duration 秒
     * @return 00:00
     */
    public static String formatDuration(long duration) {
        // formatDuration(3725) splits into 1 h, 2 min and 5 s and returns "01:02:05";
        // formatDuration(65) has no hours and returns "01:05".
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;

        String hoursStr = hours < 10 ? "0" + hours : hours + "";
        String minutesStr = minutes < 10 ? "0" + minutes : minutes + "";
        String secondsStr = seconds < 10 ? "0" + seconds : seconds + "";

        return (hours > 0) ? hoursStr + ":" + minutesStr + ":" + secondsStr
                : minutesStr + ":" + secondsStr;
    }

    public static String getAgeYears(String dateStr) throws ParseException {
        try {
            if (TextUtils.isEmpty(dateStr)){
                return "0";
            }
            // Today is formatted and parsed back so that both dates fall at midnight and the time
            // of day drops out of the difference.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //当前时间
            Date currentTime = format.parse(format.format(new Date()));
            //生日时间
            Date birthTime = format.parse(dateStr);
            if (birthTime.getTime() > currentTime.getTime()){
                return "0";
            }
            long date = (currentTime.getTime() - birthTime.getTime()) / (60 * 60 * 24 * 1000);

            String f = "0.00";
            DecimalFormat fnum;
            fnum = new DecimalFormat(f, new DecimalFormatSymbols(Locale.ROOT));
            // The day count is divided by 365, rounded to two decimals and then truncated. For
            // example, 7300 days gives "20", while 364 days gives 0.997, which formats as "1.00"
            // and returns "1".
            String m = (String) fnum.format((float) date / (float) 365);
            if (TextUtils.isEmpty(m)){
                return "0";
            }
            return String.valueOf(Double.valueOf(m).intValue());
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }


    public static int getCurrentYear() {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 非数字时抛出 NumberFormatException
        Long.valueOf(timestamp);
        // Integer.parseInt throws NumberFormatException for values beyond int range, such as
        // 3000000000, even though Long.valueOf accepted them. The multiplication by 1000L is done
        // in long, so milliseconds do not overflow.
        int t = Integer.parseInt(timestamp);
        Date date = new Date(t * 1000L);
        String res = format.format(date);
        return res;
    }

    public static String formatTimestampWithPattern(String timestamp, String pattern) {
        SimpleDateFormat format =new SimpleDateFormat(pattern);
        // 非数字时抛出 NumberFormatException
        Long.valueOf(timestamp);
        // Same parsing rules as formatTimestamp; only the output pattern differs.
        int t = Integer.parseInt(timestamp);
        Date date = new Date(t * 1000L);
        String res = format.format(date);
        return res;
    }

    public static String formatNow(String pattern){
        SimpleDateFormat format =new SimpleDateFormat(pattern);
        String res = format.format(new Date());
        return res;
    }

    /**
     * 格式化消息时间
     * 1.今天的消息，格式：HH:mm，如 18:00
     * 2.昨天的消息，格式：昨天 HH:mm,如 昨天 18:00
     * 3.更早的消息，格式：yyyy-MM-dd HH:mm  如 2018-12-29 18:00
     *
     * @param timeInMillis 消息发送时间
     * @return String 格式化后的时间
     */
    public static String formatRelativeTime(long timeInMillis) {
        String timeText = null;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date nowDate = new Date(); //当前时间

            String nowTimeDateStr = sdf1.format(nowDate);
            long nowTimeDate = sdf1.parse(nowTimeDateStr).getTime(); //当天ZERO点的毫秒时间

            // lastDate is the same object as nowDate, so setTime replaces the current time;
            // today's midnight must be computed before this line.
            Date lastDate = nowDate;
            lastDate.setTime(timeInMillis);

            // The window runs from yesterday's midnight up to tomorrow's midnight M+24h. For
            // example, M-1h is labelled yesterday and M+2h shows as plain HH:mm, while anything
            // earlier, or a day or more ahead, gets the full date.
            if (timeInMillis >= (nowTimeDate - 24 * 60 * 60 * 1000) && timeInMillis < (nowTimeDate + 24 * 60 * 60 * 1000)) { //今天或昨天
                sdf1 = new SimpleDateFormat("HH:mm");
                String tempTimeText = sdf1.format(lastDate);
                if (timeInMillis >= nowTimeDate) {
                    timeText = tempTimeText;
                } else {
                    timeText = "昨天 " + tempTimeText;
                }
            } else {
                sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeText = sdf1.format(lastDate);
            }
            return timeText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String[] splitDate(String date){
        return date.split("-");
    }

    /**
     * 将毫秒时长格式化为 HH:mm:ss
     *
     * @param msec
     *            毫秒
     */
    public static String formatDurationHms(long msec) {
        // formatDurationHms(3725000) gives 3725 s, split into 1 h, 2 min and 5 s, and returns
        // "01:02:05"; unlike formatDuration, the hour field is always shown. Negative input ends
        // as "00:00:00".
        int second = (int) (msec / 1000);
        int hour = 0;
        if (second >= 3600) {
            hour = second / 3600;
            second -= hour * 3600;
        }
        int minute = 0;
        if (second >= 60) {
            minute = second / 60;
            second -= minute * 60;
        }
        if (second < 0)
            second = 0;

        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
            sb.append(":");
        } else {
            sb.append(hour);
            sb.append(":");
        }
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
            sb.append(":");
        } else {
            sb.append(minute);
            sb.append(":");
        }
        if (second < 10) {
            sb.append("0");
            sb.append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * 获取现在时间
     *
     * @return返回字符串格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowDateTime() {
        long mDateTime = System.currentTimeMillis();
        Date date = new Date(mDateTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String strDate = dateFormat.format(date);
        return strDate;
    }

    public static String formatMillis(long millis,String pattern) {
        SimpleDateFormat dateFormat=new SimpleDateFormat(pattern);
        Date date=new Date(millis);
        return dateFormat.format(date);
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize 文件大小
     * @return 格式化后的值
     */
    public static String formatFileSize(double fileSize) {
        String size;
        long unit = 1024;
        // Sizes from 1 MiB up are shown in M and smaller ones in K, each with one decimal. For
        // example, 1572864 gives "1.5M" and 512 gives "0.5K"; the decimal separator follows the
        // default locale.
        if (fileSize == 0) {
            size = "0K";
        } else if (fileSize / (unit * unit) >= 1) {
            size = String.format(Locale.getDefault(), "%.1f", fileSize / (unit * unit)) + "M";
        } else {
            size = String.format(Locale.getDefault(), "%.1f", fileSize / unit) + "K";
        }
        return size;
    }

    /**
     * @return 随机五位数
     */
    public static int randomFiveDigitCode() {
        final int verCodeDigitMax = 99999;
        final int verCodeDigitMin = 10000;
        // nextInt(90000) yields 0 to 89999, so the result lies in 10000 to 99999 inclusive.
        return new Random().nextInt(verCodeDigitMax - verCodeDigitMin + 1) + verCodeDigitMin;
    }

    //时间戳（秒）按 pattern 格式化，同 formatTimestampWithPattern(String, String)
    public static String formatTimestampWithPattern(long timestamp, String pattern) {
        // The long is turned into a string and parsed again, so the int range limit of the String
        // overload applies.
        return formatTimestampWithPattern(String.valueOf(timestamp), pattern);
    }

    /**
     * currentTimeMillis, getCurrentTime and getTime all return this value.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long getTime() {
        return now();
    }

    //yyyy-MM-dd HH:mm:ss
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    //yyyy-MM-dd
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    //用于文件名的当前时间 yyyyMMddHHmmssSSS
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * 相对时间：一分钟内为“刚刚”，一小时内为“n分钟前”，一天内为“n小时前”，否则为日期；
     * withTime 为 true 时日期带时分
     */
    public static String formatTime(long millis, boolean withTime) {
        // diff is negative for future times, which skips the three relative branches and prints
        // the date. Counts are truncated: a diff of 90 minutes gives "1小时前".
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
