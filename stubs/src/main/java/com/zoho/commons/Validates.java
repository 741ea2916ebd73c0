// Stand-in for the maker's Validates marker: an object that checks its own state.
package com.zoho.commons;

public interface Validates {
}
