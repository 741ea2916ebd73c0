// Stand-in for the maker's ZCLInputStream: an input stream of the library layer over another stream.
package com.zoho.commons.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class ZCLInputStream extends FilterInputStream {

	public ZCLInputStream(InputStream in) {
		super(in);
	}
}
