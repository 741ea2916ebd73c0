package com.zoho.mickey.ha;

// Stand-in for the maker's HAException.
public class HAException extends RuntimeException {
}
