/*
 * Static helpers that derive Dates from the current clock, format and parse Dates with
 * SimpleDateFormat patterns, read fields of the current Calendar, name weekdays in Chinese and
 * describe elapsed times in Chinese. The millisecond constants are the only shared state: the
 * date-shifting methods move by multiples of dateTime, and getSpaceTime and getDistanceTime use
 * minuteTime, hourTime and dateTime as thresholds. Methods that need a Calendar or
 * SimpleDateFormat build a new one on each call, so calls need no particular order.
 */
package com.jallara.mhospital.system.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 处理时间的公共工具类
 */
public class DateUtil {
	/**
	 * Static fields initialize top to bottom, so each constant may only build on those above it:
	 * hourTime is 3,600,000, dateTime 86,400,000 and weekTime 604,800,000 milliseconds.
	 */
	public static long minuteTime=60000L;      //分钟的毫秒值
	public static long hourTime=60 * minuteTime;            //小时的毫秒值
	public static long dateTime=24 * hourTime;              //天的毫秒值
	public static long weekTime=7 * dateTime;               //星期的毫秒值
	

	/**
	 * Moves the current instant back by day periods of 86,400,000 ms and keeps the clock time;
	 * getDay(1) is this time yesterday, and a negative day moves forward.
	 */
	public static Date getDay(long day){

		Date date=new Date();
		long time=date.getTime();
    	return new Date(time-dateTime*day);
    }
	
	/**
	 * 格式化时间格式
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String changeDateFormat(Date date){
		// A null date gives an empty string instead of an exception, as in the other formatting
		// overloads; each builds its own formatter in the default locale and time zone.
		String dateStr="";
		if(date!=null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateStr=sdf.format(date);
		}
		return dateStr;
	}
	
	/**
	 * 格式化时间格式(有时分秒)
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String changeDateFormatHaveMinutes(Date date){
		String dateStr="";
		if(date!=null){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateStr=sdf.format(date);
		}
		return dateStr;
	}
	
	/**
	 * 格式化时间格式(自定义)
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String changeDateFormat(Date date,String format){
		String dateStr="";
		if(date!=null){
			SimpleDateFormat sdf=new SimpleDateFormat(format);
			dateStr=sdf.format(date);
		}
		return dateStr;
	}

	
	/**
	 * 格式化时间格式(分钟)
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String changeDateFormatNoSecond(Date date){
		String dateStr="";
		if(date!=null){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateStr=sdf.format(date);
		}
		return dateStr;
	}
	
	/**
	 * 将指定年月日 转换成时间类型
	 * @param _year
	 * @param _month
	 * @param _dayOfMonth
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date changeStrToDate(int _year,int _month,int _dayOfMonth){
		// The deprecated Date constructor reads _year as the calendar year minus 1900 and _month
		// as 0 for January through 11, and builds midnight in the default time zone.
		Date date = new Date(_year, _month, _dayOfMonth);
		return date;
	}
	
	/**
	 * 将当前月份，将当前月份第一天的日期转换成时间类型
	 * @param month
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date getMonthBeginDay(int month){
		Date date = new Date();
		// Removes one dateTime for each day already passed this month, giving day 1 at the current
		// clock time, not at midnight; on the 10th, 9 days are removed.
		long reduceTime = (date.getDate()-1)*dateTime;
		long monthBeginTime = date.getTime() - reduceTime;
		Date monthBegin = new Date(monthBeginTime);
		return monthBegin;
	}
	
	public static Date changeStrToDate(String str){
		// Null returns null at once; text that parse cannot read as yyyy-MM-dd prints a trace and
		// also returns null, so callers must check the result.
		Date date=null;
		if(str==null){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/**
	 * 获取当前年份
	 * @return
	 */
	public static int getCurrentYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	/**
	 * 获取当前月份
	 * @return
	 */
	public static int getCurrentMonth(){
		// Calendar.MONTH is 0-based: January gives 0 and December 11.
		return Calendar.getInstance().get(Calendar.MONTH);
	}
	
	/**
	 * 获取当前日期
	 * @return
	 */
	public static int getCurrentDay(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}		
	
	/**
	 * 获取当前小时
	 * @return
	 */
	public static int getCurrentHour(){
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	/**
	 * 获取当前分钟
	 * @return
	 */
	public static int getCurrentMinute(){
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
	
														
	/**
	 * 获取今天星期几
	 * @return
	 */
	public static int getCurrentDayOfWeek(){
		// Uses Calendar numbering, 1 for Sunday through 7 for Saturday, unlike the Monday-first
		// numbers that getDayOfWeekOtherName(int) takes.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
	
	public static String getSpaceTime(Date date) {
		// Null, any date under a minute old, and a future date (negative difference) all return
		// this initial 刚刚.
		String result="刚刚";
		if (date == null) {
            return result;
        }
		Date now = new Date();
		long distanceTime=now.getTime() - date.getTime();
		long partTime = distanceTime / 1000;
        // Whole seconds are divided down to the first unit whose threshold is not yet reached,
        // truncating: 90,000 ms gives 1分钟前, 7,300,000 ms gives 2小时前, and 200,000,000 ms gives 2天前.
        if (distanceTime < DateUtil.minuteTime) {
            result = "刚刚";
        } else if (distanceTime < DateUtil.hourTime) {
            result = partTime / 60 + "分钟前";
        } else if (distanceTime < DateUtil.dateTime) {
            result = partTime / 60 / 60 + "小时前";
        } else{
        	result = partTime /60 /60 /24 + "天前";
        }
        
        return result;
	}
	/**
	 * 获取间隔几年
	 * @param date
	 * @return
	 */
	public static int getSpaceYear(Date date){
		int result = 0;
        if (date == null) {
            return result;
        }
		Date now = new Date();
		long distanceTime=now.getTime() - date.getTime();
		long partTime = distanceTime / 1000;
        // Counts 365-day years, truncated and ignoring leap days: 400 days ago gives 1.
        result=(int) (partTime /60 /60/24/365);
        return result;
	}
	
	// dayOfWeek: 1为周一 ... 7为周日
	public static String getDayOfWeekOtherName(int dayOfWeek){
	    // Any number outside 1 to 7 hits default and returns an empty string.
	    String day="";
	    switch (dayOfWeek) {
        case 1:
            day="周一";                    
            break;
        case 2:
            day="周二";
            break;
        case 3:
            day="周三";
            break;
        case 4:
            day="周四"; 
            break;
        case 5:
            day="周五";
            break;
        case 6:
            day="周六"; 
            break;
        case 7:
            day="周日"; 
            break;
        default:
            break;
        }
	    return day;
	}
	
	public static String getDayOfWeekOtherName(Date date){
	    String day="";
	    // Maps Calendar's Sunday-first weekday to the short 周 name, matching
	    // getDayOfWeekOtherName(getDayOfWeekToInt(date)).
	    Calendar cal =  Calendar.getInstance();
	    cal.setTime(date);
	    switch (cal.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            day="周一";
            break;
        case Calendar.TUESDAY:
            day="周二";
            break;
        case Calendar.WEDNESDAY:
            day="周三";
            break;
        case Calendar.THURSDAY:
            day="周四"; 
            break;
        case Calendar.FRIDAY:
            day="周五";
            break;
        case Calendar.SATURDAY:
            day="周六"; 
            break;
        case Calendar.SUNDAY:
            day="周日"; 
            break;
        default:
            break;
        }
	    return day;
	}
	
	public static int getDayOfWeekToInt(Date date){
	    // Renumbers Calendar's weekday to Monday 1 through Sunday 7, the numbering
	    // getDayOfWeekOtherName(int) expects.
	    int day=0;
        Calendar cal =  Calendar.getInstance();
	    cal.setTime(date);
	    switch (cal.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            day=1;
            break;
        case Calendar.TUESDAY:
            day=2;
            break;
        case Calendar.WEDNESDAY:
            day=3;
            break;
        case Calendar.THURSDAY:
            day=4;
            break;
        case Calendar.FRIDAY:
            day=5;
            break;
        case Calendar.SATURDAY:
            day=6;
            break;
        case Calendar.SUNDAY:
            day=7;
            break;
        default:
            break;
        }
	    return day;
	}
	
	
	/**
	 *  获得星期几
	 */
	public static String getDayOfWeek(Date date){
		// Same mapping as getDayOfWeekOtherName(Date), but with the longer 星期 form of each name.
		String dayOfWeek = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
	        case Calendar.MONDAY:
	        	dayOfWeek="星期一";
	            break;
	        case Calendar.TUESDAY:
	        	dayOfWeek="星期二";                                      
	            break;
	        case Calendar.WEDNESDAY:
	        	dayOfWeek="星期三";
	            break;
	        case Calendar.THURSDAY:
	        	dayOfWeek="星期四"; 
	            break;
	        case Calendar.FRIDAY:
	        	dayOfWeek="星期五";
	            break;
	        case Calendar.SATURDAY:
	        	dayOfWeek="星期六"; 
	            break;
	        case Calendar.SUNDAY:
	        	dayOfWeek="星期日"; 
	            break;
	    }
		return dayOfWeek;
		
	}
	
	
	/**
	 * 将时间转化格式
 * @param time 分钟数
 * @return 如"09:06"
 */
@SuppressLint("DefaultLocale")
public static String changeTimeType(int time) {
	// time counts minutes since midnight, and 0 returns an empty string rather than 00:00; 546
	// gives hour 9 and minute 6, padded to 09:06.
	String timeStr="";
		if (time != 0) {
			
			String hour = String.valueOf(time / 60);
			// 1440 minutes gives hour 24, shown as 00 and not padded again because time / 60 is
			// 24, so the result is 00:00.
			if(hour.equals("24"))
				{
				hour="00";
				}
			
			String minute = String.valueOf(time % 60);
			if (time / 60 < 10)
				hour = "0" + hour;
			if (time % 60 < 10)
				minute = "0" + minute;
			timeStr = hour + ":" + minute;
			
		}
		return timeStr;		    
	}
	
	/**
	 * 获取距离今天零点 day天的日期
	 * @param day
	 * @return   day>0为今天之后的日期，day<0为今天之前的日期
	 */
	public static Date getDateFromToday(int day){
		// Clears hour, minute, second and millisecond of now, then adds day whole 24-hour periods;
		// day*dateTime is computed as long, so large day values do not overflow int.
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date date=new Date(calendar.getTime().getTime()+day*dateTime);
		return date;
		
	}

	/**
	 * Unlike getDateFromToday, keeps the current clock time; the multiplication by the long
	 * dateTime widens day, so it cannot overflow int.
	 */
	public static Date getDateFromNow(int day){
		Date dateNow=new Date();
		Date date=new Date(dateNow.getTime()+day*dateTime);
		return date;
	}

	/**
	 * 获得时间差
	 * @param distanceTime
	 * @return
     */
	public static String getDistanceTime(long distanceTime){
		String distanceTimeStr="";
		// distanceTime is in milliseconds, and each unit is truncated: 45,500 gives 45秒, and
		// 3,723,000 gives 1小时2分钟3秒.
		if(distanceTime<minuteTime){
			distanceTimeStr=distanceTime/1000+"秒";
		}else if(distanceTime<hourTime){
			distanceTimeStr=distanceTime/1000/60+"分钟"+distanceTime/1000%60+"秒";
		}else if(distanceTime<dateTime){
			distanceTimeStr=distanceTime/1000/60/60+"小时"+distanceTime/1000/60%60+"分钟"+distanceTime/1000%60+"秒";
		}
		// A span of a day or more matches no branch and returns an empty string.
		return distanceTimeStr;
	}
	
	
}
