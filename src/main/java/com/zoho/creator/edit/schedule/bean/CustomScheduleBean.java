package com.zoho.creator.edit.schedule.bean;

/**
 * A schedule that runs its workflow at set times (hour/minute/second, day of week or month, month of year) from a start date.
 */
public class CustomScheduleBean extends ScheduleBean {

	private String startDate;
	private String hours;
	private String minutes;
	private String seconds = "00";
	private String dayOfWeek;
	private String dayOfMonth;
	private String monthOfYear;
	/**
	 * True when the schedule sends a report rather than running a workflow.
	 */
	private boolean reportSchedule;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(String monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public boolean isReportSchedule() {
		return reportSchedule;
	}

	public void setReportSchedule(boolean reportSchedule) {
		this.reportSchedule = reportSchedule;
	}
}
