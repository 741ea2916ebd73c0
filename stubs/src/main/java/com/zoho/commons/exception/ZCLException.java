package com.zoho.commons.exception;

// Stand-in for the maker's ZCLException.
public class ZCLException extends RuntimeException {
}
