// Stand-in for the maker's io IOUtils: size-limited and counting streams, copying, SQL time text.
package com.zoho.commons.io;

import com.zoho.commons.io.ex.SizeLimitExceededException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class IOUtils {

	private IOUtils() {
	}

	/** A stream that fails with SizeLimitExceededException once more than maxBytes are read. */
	public static InputStream wrapSizeLimitedStream(InputStream in, long maxBytes) {
		return new FilterInputStream(in) {
			private long count;

			private void add(long n) throws IOException {
				if (n > 0) {
					count += n;
					if (count > maxBytes) {
						throw new SizeLimitExceededException("Stream is larger than " + maxBytes + " bytes");
					}
				}
			}

			@Override
			public int read() throws IOException {
				int b = super.read();
				if (b != -1) {
					add(1);
				}
				return b;
			}

			@Override
			public int read(byte[] buf, int off, int len) throws IOException {
				int n = super.read(buf, off, len);
				add(n);
				return n;
			}

			@Override
			public long skip(long n) throws IOException {
				long s = super.skip(n);
				add(s);
				return s;
			}
		};
	}

	public static CountingInputStream wrapCountingStream(InputStream in) {
		return new CountingInputStream(in);
	}

	/** Copies everything; gives the number of bytes. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		return in.transferTo(out);
	}

	/** The time as HH:mm:ss. */
	public static String getStringTime(Time time) {
		return time == null ? null : new SimpleDateFormat("HH:mm:ss").format(time);
	}

	/** A HH:mm:ss (or HH:mm) text as a time. */
	public static Time getSqlTime(String text) throws ParseException {
		if (text == null) {
			return null;
		}
		String t = text.trim();
		return new Time(new SimpleDateFormat(t.length() <= 5 ? "HH:mm" : "HH:mm:ss").parse(t).getTime());
	}
}
