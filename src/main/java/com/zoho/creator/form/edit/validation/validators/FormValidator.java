/*
 * Base validation shared by the stateful and stateless validators; it checks that a form's
 * availability window does not end before it starts.
 */
package com.zoho.creator.form.edit.validation.validators;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.form.edit.validation.FormValidationException;
import com.zoho.creator.form.edit.validation.errorhandler.ErrorCodes;

import java.text.ParseException;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class FormValidator {
	
	private static Logger logger = Logger.getLogger(FormValidator.class.getName()); 

	public void validateFormAvailability(FormBean formBean) throws IllegalArgumentException, ParseException, FormValidationException {
    	// The check runs only when both the start and end times are set; if either is empty, the
    	// form passes.
    	if ((StringUtils.isNotEmpty(formBean.getFormStartTime()) && (StringUtils.isNotEmpty(formBean.getFormEndTime())))) {
    		if(formBean.isStatelessForm()) {
                // A stateless form with a window is only logged as unsupported; its times are
                // still checked below.
                logger.log(Level.SEVERE, "Unsupported form property configured for stateless form {0} in app {1}", new Object[]{ formBean.getFormLinkName(), formBean.getAppBean().getAppLinkName() });
            }
    		String dateFormat = formBean.getAppBean().getDateFormat();
    		String formStartTime =  DateTimeUtil.formatTimeToCommonFormat(formBean.getFormStartTime(),22,dateFormat);
    		String formEndTime =  DateTimeUtil.formatTimeToCommonFormat(formBean.getFormEndTime(),22,dateFormat);
    		// Both times are parsed with the app's date format plus a time part, in the app's time
    		// zone; for example, dd/MM/yyyy becomes dd/MM/yyyy HH:mm:ss. A string that does not
    		// match throws ParseException.
    		dateFormat = dateFormat + " HH:mm:ss";

    		java.text.SimpleDateFormat formGeneratedDateFormat = new java.text.SimpleDateFormat(dateFormat);
    		formGeneratedDateFormat.setTimeZone(TimeZone.getTimeZone(formBean.getAppBean().getTimeZone()));
    		
    	    // after is strict, so equal start and end times pass, while a start of 10:00 and an
    	    // end of 09:00 on the same day fails with INVALID_END_TIME.
    	    if(formGeneratedDateFormat.parse(formStartTime).after(formGeneratedDateFormat.parse(formEndTime))) {
    	    	throw new FormValidationException(ErrorCodes.INVALID_END_TIME, formBean);
    		}
    	}
	}
}
