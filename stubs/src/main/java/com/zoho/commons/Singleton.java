// Stand-in for the maker's Singleton marker: a type of which one instance is kept per process.
package com.zoho.commons;

public interface Singleton {
}
