/*
 * Mutable application user record whose natural ordering comes from one shared static comparator;
 * compareTo only delegates to it, so Collections.sort or a TreeSet order these records with no
 * extra code.
 */
package com.zoho.creator.dmo.util;

import java.util.Comparator;

/**
 * An application user as written to and read from a backup. Sorts by email id, then zuid.
 */
public class AppUserDetail implements Comparable<AppUserDetail> {

	/**
	 * Nulls sort first at both levels, so missing email ids or zuids never throw while sorting;
	 * for example (null, 5) < ("a@x", 1) < ("a@x", 2). String order is case-sensitive, so "B@x"
	 * sorts before "a@x".
	 */
	private static final Comparator<AppUserDetail> ORDER = Comparator
			.comparing(AppUserDetail::getEmailId, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
			.thenComparing(AppUserDetail::getZuid, Comparator.nullsFirst(Comparator.<Long>naturalOrder()));

	private String emailId;
	private String firstName;
	private String lastName;
	private String userType;
	private String status;
	private String profileName;
	private String roleName;
	private Long zuid;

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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	/**
	 * Returns 0 for two users with the same email and zuid even when names, roles or status
	 * differ, and equals is not overridden here, so a TreeSet keeps only one of them. A null
	 * argument throws NullPointerException.
	 */
	@Override
	public int compareTo(AppUserDetail other) {
		return ORDER.compare(this, other);
	}
}
