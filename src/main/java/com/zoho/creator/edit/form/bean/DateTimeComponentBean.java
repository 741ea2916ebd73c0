/*
 * A bean for a date-time form component: default value, format, work week, working-hours start and
 * end, time interval and whether seconds are shown. The working-hours getters map the text "-1" to
 * null, so callers see "-1" as not set.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class DateTimeComponentBean extends DelugeFormComponentBean 
{
	private String defaultValue =  null;
	private int format = 1;	
	private String workWeek = "0,1,2,3,4,5,6"; //No I18N
	/**
	 * Stored exactly as given; "-1" is kept here and turned into null only by getWhStart.
	 */
	private String whStart = null;
	private String whEnd = null;	
	private int timeInterval = 1;
	private boolean isShowSecondsEnabled = true;
	
	public DateTimeComponentBean(String displayName, String labelName) 
	{
		 super(displayName,labelName);
	}
	
	public String getDefaultValue() 
	{
		return defaultValue;
	}
	
	public void setDefaultValue(String defaultValue)
	{
		// Trimmed like the date bean's default; null stays null.
		this.defaultValue = defaultValue != null ? defaultValue.trim() : defaultValue;
	}
	
	public int getFormat() 
	{
		return format;
	}
	
	public void setFormat(int format) 
	{
		this.format = format;
	}
	
	public String getWorkWeek() 
	{
		return workWeek;
	}
	
	public void setWorkWeek(String workWeek) 
	{
		this.workWeek = workWeek;
	}

	public String getWhStart()
	{
		// Returns null both when never set and when set to "-1"; any other text is returned
		// unchanged.
		return (whStart != null && whStart.equals("-1")) ? null : whStart;
	}
	
	public void setWhStart(String whStart) 
	{
		this.whStart = whStart;
	}

	public String getWhEnd()
	{
		// Same rule as getWhStart: "-1" reads back as null.
		return (whEnd != null && whEnd.equals("-1")) ? null : whEnd;
	}
	
	public void setWhEnd(String whEnd) 
	{
		this.whEnd = whEnd;
	}

	public int getTimeInterval()
	{
		return timeInterval;
	}
	
	public void setTimeInterval(int timeInterval) 
	{
		this.timeInterval = timeInterval;
	}

	public boolean isShowSecondsEnabled()
	{
		return isShowSecondsEnabled;
	}
	
	public void setIsShowSecondsEnabled(boolean isShowSecondsEnabled) 
	{
		this.isShowSecondsEnabled = isShowSecondsEnabled;
	}
}
