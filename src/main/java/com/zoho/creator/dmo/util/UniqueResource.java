package com.zoho.creator.dmo.util;

public class UniqueResource {

	private String roleName;
	private String typeFileValue;
	private String userInfo;
	private Integer typeDBValue;
	private String type;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getTypeFileValue() {
		return typeFileValue;
	}

	public void setTypeFileValue(String typeFileValue) {
		this.typeFileValue = typeFileValue;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public Integer getTypeDBValue() {
		return typeDBValue;
	}

	public void setTypeDBValue(Integer typeDBValue) {
		this.typeDBValue = typeDBValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
