// Stand-in for the maker's analytics property data types.
package com.zoho.instrument.ma;

public enum DataType {
	STRING, NUMBER, BOOLEAN, DATE
}
