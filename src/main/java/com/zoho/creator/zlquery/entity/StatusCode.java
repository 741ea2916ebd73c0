package com.zoho.creator.zlquery.entity;

/**
 * Named status codes of access-log records, as searched in log views. Access logs store HTTP-style
 * status codes, plus 999 for a failure with no HTTP status (the app log failure code).
 */
public enum StatusCode {
	SUCCESS(200),
	BAD_REQUEST(400),
	UNAUTHORIZED(401),
	FORBIDDEN(403),
	NOT_FOUND(404),
	METHOD_NOT_ALLOWED(405),
	CONFLICT(409),
	TOO_MANY_REQUESTS(429),
	INTERNAL_SERVER_ERROR(500),
	SERVICE_UNAVAILABLE(503),
	FAILURE(999);

	private final int code;

	StatusCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The status with this name (any case); IllegalArgumentException for an unknown name. */
	public static StatusCode fromName(String name) {
		if (name != null) {
			for (StatusCode status : values()) {
				if (status.name().equalsIgnoreCase(name.trim())) {
					return status;
				}
			}
		}
		throw new IllegalArgumentException("Unknown status name: " + name);
	}

	/** The status with this code; IllegalArgumentException for an unknown code. */
	public static StatusCode fromCode(int code) {
		for (StatusCode status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		throw new IllegalArgumentException("Unknown status code: " + code);
	}
}
