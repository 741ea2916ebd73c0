/*
 * Schedule data for one form field: a map from schedule kind to its input object, and an optional
 * schedule holder for a hidden form.
 */
package com.zoho.creator.packages.v2.form;

import java.util.HashMap;

public class FormFieldSchedulesHolder {

	FormSchedulesHolder hiddenFormSchedulesHolder;
	HashMap<FormDSHolder.FORMSCHEDULES, Object> fieldScheduleMap;
	
	/**
	 * Never returns null. FormDSHolder treats the empty map created here as meaning the field has
	 * no schedules.
	 */
	public HashMap<FormDSHolder.FORMSCHEDULES, Object> getFieldSchedulesMap(){
		if (fieldScheduleMap == null) {
			fieldScheduleMap = new HashMap<FormDSHolder.FORMSCHEDULES, Object>();
		}
		return fieldScheduleMap;
	}

	public FormSchedulesHolder getHiddenFormSchedulesHolder() {
		return hiddenFormSchedulesHolder;
	}

	public void setHiddenFormSchedulesHolder(FormSchedulesHolder hiddenFormSchedulesHolder) {
		this.hiddenFormSchedulesHolder = hiddenFormSchedulesHolder;
	}
}
