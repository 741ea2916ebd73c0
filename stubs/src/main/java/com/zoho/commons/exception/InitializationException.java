package com.zoho.commons.exception;

// Stand-in for the maker's InitializationException.
public class InitializationException extends RuntimeException {
}
