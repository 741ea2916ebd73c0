/*
 * Exception that carries, besides its message and cause, an error and status message, generated
 * script, alert and info texts and a cancel-submit flag. Each field defaults to an empty string or
 * false, and each constructor sets only some of them, so the getters return those defaults for
 * whatever the chosen constructor left out.
 */
package com.adventnet.appcreator.util;

public class OnSubmitException extends Exception {
		    
	    private String errorMessage = "";
	    private String statusMessage = "";
	    private String generatedJs = "";
	    private String alertMsg = "";
	    private String infoMsg = "";
	    private boolean isScriptCancelSubmit = false;
	    
	    public OnSubmitException()
	    {
	        super();
	    }
	    
	    /**
	     * errorMessage copies message, so getErrorMessage matches getMessage for this constructor.
	     */
	    public OnSubmitException(String message, String status, Throwable cause){
	        super(message, cause);
	        errorMessage = message;
	        statusMessage = status; 
	    }

	    public OnSubmitException(String message, String status, Throwable cause, String generatedJsVal){
	        super(message, cause);
	        errorMessage = message;
	        statusMessage = status;
	        generatedJs = generatedJsVal; 
	    }

	    public OnSubmitException(String message, String status, Throwable cause, String generatedJsVal, boolean isScriptCancelSubmit){
	        super(message, cause);
	        errorMessage = message;
	        statusMessage = status;
	        generatedJs = generatedJsVal;
	        this.isScriptCancelSubmit = isScriptCancelSubmit;
	    }
	    
	    public String getErrorMessage() 
	    {
	        return errorMessage;
	    }
	    
	    public String getStatusMessage()
	    {
	        return statusMessage;
	    }
	    
	    /**
	     * Sets only the Throwable message; getErrorMessage still returns "" here.
	     */
	    public OnSubmitException(String message)
	    {
	        super(message);
	    }

	    /**
	     * Wraps the cause only; every extra field keeps its default.
	     */
	    public OnSubmitException(Throwable cause)
	    {
	        super(cause);
	    }
	    
	    public String getGeneratedJS(){
	        return generatedJs;
	    }
	    
	    /**
	     * Only setter, so generatedJs is the one field that can change after construction.
	     */
	    public void setGeneratedJS( String genJs )
	    {
	        generatedJs = genJs;
	    }
	    
	    /**
	     * Only constructor that fills alertMsg and infoMsg; alertMessage comes before cause in its
	     * parameter order.
	     */
	    public OnSubmitException(String message, String status,String alertMessage,Throwable cause,String generatedJsVal, String infoMessage, boolean isCancelSubmit){
	        super(message, cause);
	        errorMessage = message;
	        statusMessage = status;
	        generatedJs = generatedJsVal; 
	        alertMsg = alertMessage;
	        infoMsg = infoMessage;
	        isScriptCancelSubmit = isCancelSubmit;
	    }
	    
	    public String getAlertMessage(){
	    	return alertMsg;
	    }
	    
	    public String getInfoMessage(){
	    	return infoMsg;
	    }

	    public boolean isScriptCancelSubmit() {
	    	return isScriptCancelSubmit;
	    }
	}
