package com.zoho.creator.form.edit.validation;

/**
 * FormValidationException class for form related exceptions
 * 
 */
public class FormValidationException extends Exception 
{
    /**
     * Stays null when the exception is built with only an error code.
     */
    private Object componentBean = null;
	
    /**
     * FormValidationException constructor with errorCode.
     * 
     * @param errorCode
     */
    public FormValidationException(String errorCode) 
    {
        // The error code is stored as the exception message, so getMessage returns it.
        super(errorCode);
    }
    
    /**
     * FormValidationException constructor with errorCode and a component bean.
     * 
     * @param errorCode, to be passed as argument for the constructor
     * @param bean, formBean or component object the error relates to
     */
    public FormValidationException(String errorCode, Object bean) 
    {
        super(errorCode);
        componentBean = bean;
    }
    
    public Object getComponentBean()
    {
    	return componentBean;
    }
}
