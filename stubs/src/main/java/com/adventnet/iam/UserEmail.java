// Stand-in for the maker's user email entry: an address with its primary / verified flags.
package com.adventnet.iam;

public class UserEmail {
	private final String emailId;
	private final boolean primary;
	private final boolean verified;

	public UserEmail(String emailId, boolean primary, boolean verified) {
		this.emailId = emailId;
		this.primary = primary;
		this.verified = verified;
	}

	public String getEmailId() {
		return emailId;
	}

	public boolean isPrimary() {
		return primary;
	}

	public boolean isVerified() {
		return verified;
	}

	public boolean isConfirmed() {
		return verified;
	}

	@Override
	public String toString() {
		return emailId;
	}
}
