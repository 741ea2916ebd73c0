// Stand-in for the maker's request-security layer: a rolling-window throttle (threshold per duration, then lock period).
package com.adventnet.iam.security;

public class RollingWindowThrottleRule extends ThrottleRule {
	private final long windowMillis;
	private final long lockMillis;

	public RollingWindowThrottleRule(String duration, int threshold, String lockPeriod) {
		super(threshold);
		this.windowMillis = toMillis(duration);
		this.lockMillis = toMillis(lockPeriod);
	}

	public long getWindowMillis() {
		return windowMillis;
	}

	public long getLockMillis() {
		return lockMillis;
	}
}
