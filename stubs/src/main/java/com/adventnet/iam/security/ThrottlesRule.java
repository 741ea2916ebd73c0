// Stand-in for the maker's request-security layer: a group of throttle limits sharing a window kind, scope and key.
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.List;

public class ThrottlesRule {
	public enum Windows {
		SLIDING, ROLLING, LIVE, FIXED
	}

	public enum Scopes {
		APPSERVER, SERVICE
	}

	private final Windows window;
	private final Scopes scope;
	private final String key;
	private final String name;
	private final boolean blockOnExceed;
	private final List<ThrottleRule> throttles = new ArrayList<>();

	public ThrottlesRule(Windows window, Scopes scope, String key) {
		this(window, scope, key, null, true);
	}

	public ThrottlesRule(Windows window, Scopes scope, String key, String name, boolean blockOnExceed) {
		this.window = window;
		this.scope = scope;
		this.key = key;
		this.name = name;
		this.blockOnExceed = blockOnExceed;
	}

	public Windows getWindow() {
		return window;
	}

	public Scopes getScope() {
		return scope;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public boolean isBlockOnExceed() {
		return blockOnExceed;
	}

	public void addThrottle(ThrottleRule rule) {
		throttles.add(rule);
	}

	public List<ThrottleRule> getThrottles() {
		return throttles;
	}
}
