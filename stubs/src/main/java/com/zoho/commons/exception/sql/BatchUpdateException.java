package com.zoho.commons.exception.sql;

// Stand-in for the maker's BatchUpdateException.
public class BatchUpdateException extends RuntimeException {
}
