/*
 * Holds permission-related patches in four lists, each starting empty, plus a role-status flag.
 * Getters return the live lists, and setters replace them by reference.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;

public class PermissionDsMeta {
	
	private ArrayList<Patch> userProfiles = new ArrayList<Patch>();
	private ArrayList<Patch> portalProfiles = new ArrayList<Patch>();
	private ArrayList<Patch> roles = new ArrayList<Patch>();
	private ArrayList<Patch> dataSharingRules = new ArrayList<Patch>();
	/**
	 * This boxed flag has no initial value, so isRoleStatusEnabled returns null until the setter
	 * runs, and unboxing the result before then throws NullPointerException.
	 */
	private Boolean isRoleStatusEnabled;
	/**
	 * Creates a fresh instance on each call.
	 */
	public static PermissionDsMeta getInstance(){
		return new PermissionDsMeta();
	}
	public ArrayList<Patch> getUserProfiles() {
		return userProfiles;
	}
	public void setUserProfiles(ArrayList<Patch> userProfiles) {
		this.userProfiles = userProfiles;
	}
	public ArrayList<Patch> getPortalProfiles() {
		return portalProfiles;
	}
	public void setPortalProfiles(ArrayList<Patch> portalProfiles) {
		this.portalProfiles = portalProfiles;
	}
	public ArrayList<Patch> getRoles() {
		return roles;
	}
	public void setRoles(ArrayList<Patch> roles) {
		this.roles = roles;
	}
	public ArrayList<Patch> getDataSharingRules() {
		return dataSharingRules;
	}
	public void setDataSharingRules(ArrayList<Patch> dataSharingRules) {
		this.dataSharingRules = dataSharingRules;
	}
	public Boolean isRoleStatusEnabled() {
		return isRoleStatusEnabled;
	}
	public void setIsRoleStatusEnabled(Boolean isRoleStatusEnabled) {
		this.isRoleStatusEnabled = isRoleStatusEnabled;
	}
	
}
