/*
 * Holds one scope's id and name, its super admin's email and id, a plan number and plan name, and
 * a set of boolean flags, as a plain mutable object. The constructor fills only the id and name.
 * Every other field keeps its Java default (null for objects, false for flags, 0 for the plan
 * number) until its setter is called, so readers must handle those defaults. No field is validated
 * or synchronized.
 */
package com.zoho.creator.home.common;

public class ScopeInfo {
	private Long scopeId = null;
	private String scopeName = null;
	private String superAdminEmail = null;
	private Long superAdminZuid = null;
	private boolean isPublic = false;
	private boolean isCreator5 = false;
	private boolean isOrg = false;
	private boolean isServiceOrg = false;
	private int planNo = 0;
	private String planName = null;
	private boolean isNewPricing = false;
	private boolean isNewShareModuleEnabled = false;
	
	public Long getScopeId() {
		return scopeId;
	}
	public void setScopeId(Long scopeId) {
		this.scopeId = scopeId;
	}
	public String getScopeName() {
		return scopeName;
	}
	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}
	/**
	 * Sets only the id and name, and either may be null since nothing checks them.
	 */
	public ScopeInfo(Long scopeId, String scopeName) {
		this.scopeId = scopeId;
		this.scopeName = scopeName;
	}
	public void setIsOrg(boolean isOrg){
		this.isOrg = isOrg;
	}
	public boolean isOrg(){
		return this.isOrg;
	}
	public void setIsServiceOrg(boolean isServiceOrg){
		this.isServiceOrg = isServiceOrg;
	}
	public boolean isServiceOrg(){
		return this.isServiceOrg;
	}
	public void setIsNewPricing(boolean isNewPricing){
		this.isNewPricing = isNewPricing;
	}
	/**
	 * Reads the field written by setIsNewPricing; the getter and setter names differ, so search
	 * for both when renaming or tracing it.
	 */
	public boolean isNewPricingAdmin(){
		return this.isNewPricing;
	}
	public void setIsNewShareModuleEnabled(boolean isNewShareModuleEnabled) {
		this.isNewShareModuleEnabled = isNewShareModuleEnabled;
	}
	public boolean isNewShareModuleEnabled() {
		return isNewShareModuleEnabled;
	}
	public int getPlanNo() {
		return planNo;
	}
	public void setPlanNo(int planNo) {
		this.planNo = planNo;
	}
	public String getSuperAdminEmail() {
		return superAdminEmail;
	}
	public void setSuperAdminEmail(String superAdminEmail) {
		this.superAdminEmail = superAdminEmail;
	}
	public Long getSuperAdminZuid() {
		return superAdminZuid;
	}
	public void setSuperAdminZuid(Long superAdminZuid) {
		this.superAdminZuid = superAdminZuid;
	}
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public boolean isCreator5() {
		return isCreator5;
	}
	public void setCreator5(boolean isCreator5) {
		this.isCreator5 = isCreator5;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	
	
	
}
