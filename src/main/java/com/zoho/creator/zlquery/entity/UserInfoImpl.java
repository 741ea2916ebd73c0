/*
 * Mutable UserInfo implementation. Each setter stores its argument as given, with no check. Each
 * overridden getter returns the stored value. Both ids are boxed Longs, so callers must null-check
 * them before unboxing.
 */
package com.zoho.creator.zlquery.entity;

/**
 * Plain holder of the user fields of a log record. Unset fields are null.
 */
public class UserInfoImpl implements UserInfo {

	private Long zuid;
	private Long registryId;
	private String userName;
	private String name;
	private String email;
	private String phone;

	@Override
	public Long getZuid() {
		return zuid;
	}

	/**
	 * A null argument clears a value that was set earlier.
	 */
	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	@Override
	public Long getRegistryId() {
		return registryId;
	}

	public void setRegistryId(Long registryId) {
		this.registryId = registryId;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	/**
	 * No format rule is kept for phone or email; any string is accepted.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
