/*
 * Declares the status, numeric status code and message that a response holder exposes, together
 * with a fixed set of outcome values.
 */
package com.zoho.creator.iengine.handler;

public interface ResponseHandler {
    public enum ResponseStatus {
        /**
         * Each value carries display text and a coarser general status. SUCCESS_NO_DATA counts as
         * "Success", while AUTHENTICATION_FAILURE and INVALID_DATA count as "Failure", so a caller
         * that checks only the general status handles them like SUCCESS and FAILURE.
         */
        SUCCESS("Success","Success"), FAILURE("Failure","Failure"), AUTHENTICATION_FAILURE("Authentication Failure","Failure"),SUCCESS_NO_DATA("No Data","Success"),INVALID_DATA("Invalid Data","Failure");

        private String status;
        private String generalStatus;
        
        ResponseStatus(String status,String generalStatus) {
            this.status = status;
            this.generalStatus = generalStatus;
        }
        
        public String getStatus() {
            return status;
        }
        
        public String getGeneralStatus() {
            return generalStatus;
        }
    }
    
    public void setResponseStatus(ResponseStatus responseStatus);
    public ResponseStatus getResponseStatus();
    public void setStatusCode(int statusCode);
    public int getStatusCode();
    public void setMessage(String message);
    public String getMessage();
}
