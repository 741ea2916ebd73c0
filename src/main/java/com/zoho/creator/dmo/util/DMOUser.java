package com.zoho.creator.dmo.util;

import java.util.Objects;

/**
 * A user of an account or application as backed up and restored: ids, email, names and status.
 */
public class DMOUser {

	private Long userId;
	private Long zuid;
	private String emailId;
	private String firstName;
	private String lastName;
	/** Full name as shown, kept apart from the first and last names. */
	private String name;
	private String status;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DMOUser other = (DMOUser) obj;
		return Objects.equals(userId, other.userId) && Objects.equals(zuid, other.zuid) && Objects.equals(emailId, other.emailId) && Objects.equals(firstName, other.firstName) && Objects.equals(lastName, other.lastName) && Objects.equals(status, other.status);
	}

	@Override
	public int hashCode() {
		return Objects.hash(userId, zuid, emailId, firstName, lastName, status);
	}

	/**
	 * Whether the user accepted the invitation; the value is what the user tables and backup files hold.
	 */
	public enum ConfirmationStatus {
		INVITED("INVITED"),
		ACCEPTED("ACCEPTED");

		private final String value;

		ConfirmationStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * The status whose value is the given one; IllegalArgumentException for any other value.
		 */
		public static ConfirmationStatus fromValue(String value) {
			for (ConfirmationStatus status : values()) {
				if (status.value.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Unknown confirmation status: " + value);
		}
	}
}
