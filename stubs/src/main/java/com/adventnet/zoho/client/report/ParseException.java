package com.adventnet.zoho.client.report;

// Stand-in for the reporting service client's failure to parse a server response.
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
