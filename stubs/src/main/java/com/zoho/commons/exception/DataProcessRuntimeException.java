package com.zoho.commons.exception;

// Stand-in for the maker's DataProcessRuntimeException.
public class DataProcessRuntimeException extends RuntimeException {
}
