// Stand-in for the maker's request-security layer: a live throttle (at most threshold requests running at once).
package com.adventnet.iam.security;

public class LiveWindowThrottleRule extends ThrottleRule {
	public LiveWindowThrottleRule(int threshold) {
		super(threshold);
	}
}
