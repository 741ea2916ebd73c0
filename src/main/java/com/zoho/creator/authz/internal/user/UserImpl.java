/*
 * Stores user fields through plain setters with no checks; getName is the only getter that
 * computes its result rather than returning a field.
 */
package com.zoho.creator.authz.internal.user;

import com.zoho.creator.authz.user.User;

/**
 * Plain User built by User.Builder; the name is the one set, else first and last name joined by a space.
 */
public class UserImpl implements User {

	private String emailId;
	private Long zuid;
	private String firstName;
	private String lastName;
	private String name;

	@Override
	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Override
	public Long getZuid() {
		return zuid;
	}

	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	@Override
	public String getName() {
		// An empty name counts as unset, just like null.
		if (name != null && !name.isEmpty()) {
			return name;
		}
		// With no last name the first name is returned as is, even when null or empty; for example
		// first "Ana" and last "" gives "Ana".
		if (lastName == null || lastName.isEmpty()) {
			return firstName;
		}
		// Reached only with a non-empty last name, so no stray space is added.
		if (firstName == null || firstName.isEmpty()) {
			return lastName;
		}
		return firstName + " " + lastName;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
