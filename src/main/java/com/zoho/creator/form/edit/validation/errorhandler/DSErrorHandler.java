/*
 * Handles validation errors in DS flows. Known error codes are rethrown as ApplicationExceptions
 * that carry the line number of the bean that failed. Any other code is passed back as the
 * message.
 */
package com.zoho.creator.form.edit.validation.errorhandler;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationException;

/**
 * This {@code ErrorHandler} is specifically written to support DS flows. 
 * Known error codes are rethrown as {@code ApplicationException} with the line number of the bean.
 */
class DSErrorHandler implements FormErrorHandler {
	
    @Override
    public String getMessage(FormValidationException ex) {
    	final String errorCode = ex.getMessage();
    	final Object componentBean = ex.getComponentBean();
    	
        // errorCode must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (errorCode) {
        
        // Form-level codes come with a DelugeFormBean and field-level codes with a
        // DelugeFormComponentBean, which matches the beans the validators attach; a bean of any
        // other type makes the cast throw ClassCastException.
        case ErrorCodes.INVALID_END_TIME:
            DelugeFormBean formBean = (DelugeFormBean) componentBean;
            throw new ApplicationException(errorCode, formBean.getLineNo());
        
        case ErrorCodes.ROW_LIMIT:
        case ErrorCodes.DEV_APP_ROW_LIMIT:
            formBean = (DelugeFormBean) componentBean;
            throw new ApplicationException(errorCode, formBean.getLineNo());
        
        case ErrorCodes.FIELD_DISPLAY_NAME_LEN_EXCEEDED:
        case ErrorCodes.MAX_LENGTH_ROW_LIMIT:
            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) componentBean;
            throw new ApplicationException(errorCode, formCompBean.getLineNo());
            
        default:
            return ex.getMessage();
        }
    }
}
