// Stand-in for the maker's Handles marker: a handler chosen by what it handles.
package com.zoho.commons.util.handler;

public interface Handles {
}
