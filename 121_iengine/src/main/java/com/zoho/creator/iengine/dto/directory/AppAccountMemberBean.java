/*
 * Extends the user bean with membership data for an app account. This covers the departments the
 * member belongs to, an administrator flag, an optional role id and an active state.
 */
package com.zoho.creator.iengine.dto.directory;

import java.util.ArrayList;
import java.util.List;

public class AppAccountMemberBean extends UserBean {
	/**
	 * Starts empty so that addDepartment works without a prior set. setDepartmentList replaces the
	 * list with the caller's own.
	 */
	private List<DepartmentBean> departmentList = new ArrayList<DepartmentBean>();
	private boolean isAdministrator = false;
	private Integer userRoleId;
	private Boolean isActive;

	public AppAccountMemberBean() {
		super();
	}

	public List<DepartmentBean> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<DepartmentBean> departmentList) {
		this.departmentList = departmentList;
	}

	public void addDepartment(DepartmentBean department) {
		this.departmentList.add(department);
	}

	/**
	 * Valid indexes run from 0 to getDepartmentCount() - 1; any other index throws
	 * IndexOutOfBoundsException.
	 */
	public DepartmentBean getDepartment(int i) {
		return departmentList.get(i);
	}

	public int getDepartmentCount() {
		return this.departmentList.size();
	}

	public boolean isAdministrator() {
		return isAdministrator;
	}

	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setIsAdministrator(Boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}

	public Integer getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(Integer userRoleId) {
		this.userRoleId = userRoleId;
	}
	
	public boolean hasUserRoleId(){
		return userRoleId!=null;
	}

	/**
	 * Returns null until setIsActive is called, which gives three states: true, false and unset.
	 */
	public Boolean isActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}
}
