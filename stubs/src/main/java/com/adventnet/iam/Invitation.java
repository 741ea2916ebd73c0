// Stand-in for the maker's service-org invitation: who is invited to which service org, with role and expiry.
package com.adventnet.iam;

public class Invitation {
	public static final int PENDING = 1;
	public static final int ACCEPTED = 2;

	private final long zsoid;
	private final String email;
	private final String firstName;
	private final String lastName;
	private final String displayName;
	private final int userRole;
	private final String roleName;
	private final int validDays;
	private final String acceptUrl;
	private final String message;
	private final int type;
	private final long createdTime = System.currentTimeMillis();
	private int status = PENDING;

	public Invitation(long zsoid, String email, String firstName, String lastName, String displayName, int userRole, String roleName,
			int validDays, String acceptUrl, String message, int type) {
		this.zsoid = zsoid;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.displayName = displayName;
		this.userRole = userRole;
		this.roleName = roleName;
		this.validDays = validDays;
		this.acceptUrl = acceptUrl;
		this.message = message;
		this.type = type;
	}

	public long getZSOID() {
		return zsoid;
	}

	public String getEmailId() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getUserRole() {
		return userRole;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getAcceptUrl() {
		return acceptUrl;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	public long getExpiryTime() {
		return createdTime + validDays * 86_400_000L;
	}

	public boolean isExpired() {
		return validDays > 0 && System.currentTimeMillis() > getExpiryTime();
	}

	@Override
	public String toString() {
		return "Invitation[" + zsoid + "," + email + ",status=" + status + "]";
	}
}
