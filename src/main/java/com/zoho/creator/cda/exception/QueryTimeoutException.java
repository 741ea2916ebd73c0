/*
 * Checked exception for a query that ran past a time limit, whose message can carry that limit.
 */
package com.zoho.creator.cda.exception;

public class QueryTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;
    private Long maxTimeInMillis;

    public QueryTimeoutException(String msg) {
        super(msg);
    }

    public QueryTimeoutException(String msg, Long maxTimeInMillis) {
        super(msg);
        this.maxTimeInMillis = maxTimeInMillis;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // Only a limit passed to the two-argument constructor is appended; for example, 5000 gives
        // "msg : expected MAX TIME IN MS - 5000".
        if(maxTimeInMillis != null) {
            message = message+" : expected MAX TIME IN MS - "+maxTimeInMillis;
        }
        return message;
    }
}
