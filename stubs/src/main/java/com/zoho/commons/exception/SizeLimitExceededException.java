package com.zoho.commons.exception;

// Stand-in for the maker's SizeLimitExceededException.
public class SizeLimitExceededException extends RuntimeException {
}
