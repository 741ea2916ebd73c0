/*
 * Holds one scope's identity, its super-admin contact, plan details and boolean flags in a mutable
 * bean. The constructor sets only the id and name. Every other field keeps Java's default (null,
 * false or 0) until its setter is called, so a freshly built object reports every flag as false
 * and a plan number of 0.
 */
package com.zoho.creator.home.common;

public class ScopeInfo
{
	private Long scopeId;
	private String scopeName;
	private String superAdminEmail;
	private Long superAdminZuid;
	private boolean isPublic;
	private boolean isCreator5;
	private boolean isOrg;
	private boolean isServiceOrg;
	private int planNo;
	private String planName;
	private boolean isNewPricing;
	private boolean isNewShareModuleEnabled;
	private boolean isNewPopulationEnabled;
	
	/**
	 * Neither argument is checked, so a null id or name is stored as given.
	 */
	public ScopeInfo(Long scopeId,String scopeName)
	{
		this.scopeId = scopeId;
		this.scopeName = scopeName;
	}

	public Long getScopeId()
	{
		return scopeId;
	}

	public void setScopeId(Long scopeId)
	{
		this.scopeId = scopeId;
	}

	public String getScopeName()
	{
		return scopeName;
	}

	public void setScopeName(String scopeName)
	{
		this.scopeName = scopeName;
	}
	
	/**
	 * Several boolean setters here use the setIs prefix while their getters use is, so setIsOrg
	 * pairs with isOrg.
	 */
	public void setIsOrg(boolean isOrg)
	{
		this.isOrg = isOrg;
	}

	public boolean isOrg()
	{
		return isOrg;
	}
	
	public void setIsServiceOrg(boolean isServiceOrg)
	{
		this.isServiceOrg = isServiceOrg;
	}

	public boolean isServiceOrg()
	{
		return isServiceOrg;
	}

	public void setIsNewPricing(boolean isNewPricing){
		this.isNewPricing = isNewPricing;
	}
	
	/**
	 * Reads the value stored by setIsNewPricing; this getter's name matches neither the setter nor
	 * the field.
	 */
	public boolean isNewPricingAdmin(){
		return isNewPricing;
	}
	
	public void setIsNewShareModuleEnabled(boolean isNewShareModuleEnabled)
	{
		this.isNewShareModuleEnabled = isNewShareModuleEnabled;
	}

	public boolean isNewShareModuleEnabled() {
		
		return isNewShareModuleEnabled;
	}
	
	public void setIsNewPopulationEnabled(boolean isNewPopulationEnabled) {
		
		this.isNewPopulationEnabled = isNewPopulationEnabled;
	}
	
	public boolean isNewPopulationEnabled() {

		return isNewPopulationEnabled;
	}
	
	public int getPlanNo() {
		return planNo;
	}

	/**
	 * Stores the argument as planNo. planName is a separate field and is not updated to match.
	 */
	public void setPlanNo(int PlainNo) {
		this.planNo = PlainNo;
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
