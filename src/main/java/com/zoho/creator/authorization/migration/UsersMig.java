package com.zoho.creator.authorization.migration;

/**
 * A user a migrated report is shared with: the user's id and email address.
 */
public class UsersMig {
	private Long userId;
	private String email;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
