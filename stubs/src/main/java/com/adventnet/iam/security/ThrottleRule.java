// Stand-in for the maker's request-security layer: one throttle limit (a threshold within a time window).
package com.adventnet.iam.security;

public abstract class ThrottleRule {
	private final int threshold;

	protected ThrottleRule(int threshold) {
		this.threshold = threshold;
	}

	public int getThreshold() {
		return threshold;
	}

	/** Parses a duration like "30s", "1m", "5M" (minutes), "2h", "1d" into milliseconds. */
	public static long toMillis(String duration) {
		if (duration == null || duration.isEmpty()) {
			return 0L;
		}
		char unit = duration.charAt(duration.length() - 1);
		long n = Long.parseLong(duration.substring(0, Character.isDigit(unit) ? duration.length() : duration.length() - 1));
		switch (Character.toLowerCase(unit)) {
		case 's':
			return n * 1000L;
		case 'm':
			return n * 60_000L;
		case 'h':
			return n * 3_600_000L;
		case 'd':
			return n * 86_400_000L;
		default:
			return n;
		}
	}
}
