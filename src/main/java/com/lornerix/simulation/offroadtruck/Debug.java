/*
 * Writes messages to the Android log under one shared tag at info, warning and error level, and
 * holds the intent-extra key names that MainActivity and PushNotification share for the reminder
 * texts.
 */
package com.lornerix.simulation.offroadtruck;

import android.util.Log;

public class Debug
{    
	public static final String TAG = "Unity android";    
	
	public static void Log(String s)
	{
		Log.i(TAG, s);
	}
	
	public static void Warning(String s)
	{
		Log.w(TAG, s);
	}
	
	public static void Error(String s)
	{
		Log.e(TAG, s);
	}
	
    public static final String TitleKey = "GameTitle";
    public static final String LeaveGameForOneDayKey = "LeaveGameForOneDayKey";
    public static final String LeaveGameForLongTimeKey = "LeaveGameForLongTimeKey";
    public static final String PowerStrengthPs = "PowerStrengthPs";
    public static final String PhysicalKey = "PowerStrength";

}
