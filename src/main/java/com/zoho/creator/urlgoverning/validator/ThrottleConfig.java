package com.zoho.creator.urlgoverning.validator;

import java.util.Objects;

/**
 * One throttle of a URL rule: the duration it runs over (may be null) and the threshold allowed in
 * it. Both fields feed equals and hashCode, so rule sets read from two sources can be compared.
 */
public class ThrottleConfig {

	private String duration;
	private int threshold;

	public ThrottleConfig(String duration, int threshold) {
		this.duration = duration;
		this.threshold = threshold;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ThrottleConfig throttleConfig = (ThrottleConfig) o;
		return threshold == throttleConfig.threshold && Objects.equals(duration, throttleConfig.duration);
	}

	@Override
	public int hashCode() {
		return Objects.hash(duration, threshold);
	}

	@Override
	public String toString() {
		return duration == null ? String.valueOf(threshold) : duration + "|" + threshold;
	}
}
