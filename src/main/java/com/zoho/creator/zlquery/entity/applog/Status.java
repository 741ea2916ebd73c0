package com.zoho.creator.zlquery.entity.applog;

/**
 * Outcome written to app logs. The codes match the log centre's own status codes (success 200,
 * failure 999), which callers compare against the stored status code.
 */
public enum Status {
	SUCCESS(200, "Success"),
	FAILURE(999, "Failure");

	private final int code;
	private final String name;

	Status(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/** Status for a stored code, or null for null or an unknown code. */
	public static Status getStatus(Integer code) {
		if (code == null) {
			return null;
		}
		for (Status status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return null;
	}
}
