package com.zoho.commons.exception.sql;

// Stand-in for the maker's TxnTimeoutException.
public class TxnTimeoutException extends RuntimeException {
}
