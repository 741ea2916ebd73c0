package com.adventnet.ds.query;

// Stand-in for the maker's error raised when a query cannot be turned into SQL.
public class QueryConstructionException extends Exception {
    public QueryConstructionException(String message) {
        super(message);
    }

    public QueryConstructionException(String message, Throwable cause) {
        super(message, cause);
    }

    public QueryConstructionException(Throwable cause) {
        super(cause);
    }
}
