package com.zoho.commons.exception.sql;

// Stand-in for the maker's QueryTimeoutException.
public class QueryTimeoutException extends RuntimeException {
}
