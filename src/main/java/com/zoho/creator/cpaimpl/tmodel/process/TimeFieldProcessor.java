/*
 * Turns time-field filter operators into concrete java.sql.Time values, and converts stored
 * data-layer time values into java.sql.Time. getActualValue reads the clock and returns either a
 * single noon boundary or a two-element {earlier, later} range built by the private shift helpers.
 * getSQLTimeObject unwraps an array, a collection or a single data-layer Time value. One shared
 * instance is exposed through INSTANCE and getInstance.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.operator.TimeFieldOperator;

import java.lang.reflect.Array;
import java.sql.Time;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;

public class TimeFieldProcessor {

	public static final TimeFieldProcessor INSTANCE=new TimeFieldProcessor();
	private TimeFieldProcessor() {
		
	}
	
	public static TimeFieldProcessor getInstance() {
		return INSTANCE;
	}

	
	/**
	 * For the N-based operators, value must be an Integer, because the (int) cast unboxes it. Both
	 * noon operators return the same 12:00:00 value, so the operator alone decides the direction
	 * of the comparison. Any other operator yields null.
	 */
	public Object getActualValue(Object value,TimeFieldOperator operator) {
		
		Object actualValue=null;
		Time currTime=new Time(System.currentTimeMillis());
		if(TimeFieldOperator.BEFORE_NOON.equals(operator)) {
			actualValue=Time.valueOf("12:00:00");
		}
		else if(TimeFieldOperator.AFTER_NOON.equals(operator)) {
			actualValue=Time.valueOf("12:00:00");
		}
		else if(TimeFieldOperator.LAST_N_HOURS.equals(operator)) {
			
			Time beforeNhours = getTimeBeforeNhours((int) value);			
			// Example: at 10:30:00 with value 2, this gives {08:30:00, current time}.
			actualValue=new Object[] {beforeNhours,currTime};
		}
		else if(TimeFieldOperator.LAST_N_MINUTES.equals(operator)) {
			Time beforeNmin = getTimeBeforeNmins((int) value);			
			actualValue=new Object[] {beforeNmin,currTime};
		}
		else if(TimeFieldOperator.LAST_N_SECONDS.equals(operator)) {
			Time beforeNSeconds = getTimeBeforeNseconds((int) value);			
			actualValue=new Object[] {beforeNSeconds,currTime};
		}
		else if(TimeFieldOperator.NEXT_N_HOURS.equals(operator)) {
			Time afterNhours = getTimeAfterNhours((int) value);			
			actualValue=new Object[] {currTime,afterNhours};
		}
		else if(TimeFieldOperator.NEXT_N_MINUTES.equals(operator)) {
			Time afterNminutes = getTimeAfterNminutes((int) value);			
			actualValue=new Object[] {currTime,afterNminutes};
		}
		else if(TimeFieldOperator.NEXT_N_SECONDS.equals(operator)) {
			Time afterNseconds = getTimeAfterNseconds((int) value);			
			actualValue=new Object[] {currTime,afterNseconds};
		}
		return actualValue;
	}
	
	public Object getSQLTimeObject(Object value) {
		
		if (value instanceof Object[]) {
			int length = Array.getLength(value);
			Time[] sqlTimeArray = new Time[length];
			
			for	(int i=0;i<length;i++) {
				Object obj = Array.get(value, i);
				// Elements of any other type leave a null slot, so the result keeps the input's
				// length.
				if (obj instanceof com.zoho.creator.cda.dbtype.Time) {
					com.zoho.creator.cda.dbtype.Time time = (com.zoho.creator.cda.dbtype.Time) obj;
					sqlTimeArray[i] = time.getSQLTime();
				}
			}
			return sqlTimeArray;
		}
		else if(value instanceof Collection) {

			@SuppressWarnings("unchecked")
			Collection<Object> values = (Collection<Object>) value;
			Collection<Time> sqlTimeList = new ArrayList<Time>();
			for (Object obj:values) {
				// Unlike the array branch, non-matching elements are dropped here, so the returned
				// Object[] can be shorter than the input.
				if (obj instanceof com.zoho.creator.cda.dbtype.Time) {
					com.zoho.creator.cda.dbtype.Time time = (com.zoho.creator.cda.dbtype.Time) obj;
					sqlTimeList.add(time.getSQLTime());
				}
			}
			return sqlTimeList.toArray();
		}
		else {
			// Any other input is cast directly. A different type throws ClassCastException, and
			// null fails when getSQLTime is called.
			com.zoho.creator.cda.dbtype.Time time = (com.zoho.creator.cda.dbtype.Time) value;
			return time.getSQLTime();
		}		
	}

	private Time getTimeBeforeNhours(int n) {
		// LocalTime arithmetic wraps around midnight: at 01:00 with n=2 the result is 23:00, so
		// the range start can be later than its end.
		LocalTime beforeNhours = LocalTime.now().minusHours(n);
		// Time.valueOf(LocalTime) keeps hours, minutes and seconds and drops the nanoseconds.
		return Time.valueOf(beforeNhours);
	}
	
	private Time getTimeBeforeNmins(int n) {
		LocalTime beforeNmins = LocalTime.now().minusMinutes(n);
		return Time.valueOf(beforeNmins);
	}
	
	private Time getTimeBeforeNseconds(int n) {
		LocalTime beforeNSecs = LocalTime.now().minusSeconds(n);
		return Time.valueOf(beforeNSecs);
	}
	 
	private Time getTimeAfterNhours(int n) {
		LocalTime afterNHours = LocalTime.now().plusHours(n);
		return Time.valueOf(afterNHours);
	}
	
	private Time getTimeAfterNminutes(int n) {
		LocalTime afterNMins = LocalTime.now().plusMinutes(n);
		return Time.valueOf(afterNMins);
	}
	
	private Time getTimeAfterNseconds(int n) {
		LocalTime afterNSecs = LocalTime.now().plusSeconds(n);
		return Time.valueOf(afterNSecs);
	}
}
