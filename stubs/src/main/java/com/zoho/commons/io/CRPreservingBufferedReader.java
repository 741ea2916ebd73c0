// Stand-in for the maker's CRPreservingBufferedReader: readLine keeps a carriage return that is not followed by a line feed.
package com.zoho.commons.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/** Lines end at "\n" or "\r\n" only; a lone "\r" stays inside the line. */
public class CRPreservingBufferedReader extends BufferedReader {

	public CRPreservingBufferedReader(Reader in) {
		super(in);
	}

	@Override
	public String readLine() throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		boolean any = false;
		while ((c = read()) != -1) {
			any = true;
			if (c == '\n') {
				int n = sb.length();
				if (n > 0 && sb.charAt(n - 1) == '\r') {
					sb.setLength(n - 1);
				}
				return sb.toString();
			}
			sb.append((char) c);
		}
		return any ? sb.toString() : null;
	}
}
