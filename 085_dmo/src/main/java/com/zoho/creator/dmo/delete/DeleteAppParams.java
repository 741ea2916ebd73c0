/*
 * Carries the inputs for deleting one app as a mutable bean: the app's id, link name and package
 * id, the owner's and logged-in user's zuids, and two flags. Each value is set one at a time
 * through its setter before the object is passed on.
 */
package com.zoho.creator.dmo.delete;

public class DeleteAppParams {
	
	/**
	 * A boxed Long, so it stays null until setAppId is called, and readers must allow for null.
	 */
	private Long appId;
	private String linkName;
	private String appOwnerZuid;
	private String loginZuid;
	private Long packageId;
	/**
	 * Both flags are primitive and start false, so a new instance neither updates the record count
	 * nor counts as a scheduled-task delete until set.
	 */
	private boolean updateRecordCount;
	private boolean viaScheduleTask;

	// Getters and Setters

	public Long getAppId() {

		return appId;
	}

	public void setAppId(Long appId) {

		this.appId = appId;
	}

	public String getLinkName() {

		return linkName;
	}

	public void setLinkName(String linkName) {

		this.linkName = linkName;
	}

	public String getAppOwnerZuid(){

		return appOwnerZuid;
	}

	public void setAppOwnerZuid(String appOwnerZuid){

		this.appOwnerZuid = appOwnerZuid;
	}

	public String getLoginZuid(){

		return loginZuid;
	}

	public void setLoginZuid(String loginZuid){

		this.loginZuid = loginZuid;
	}

	public Long getPackageId(){
		
		return this.packageId;
	}
	
	public void setPackageId(Long packageId){
		
		this.packageId = packageId;
	}

	public boolean getUpdateRecordCount(){

		return this.updateRecordCount;
	}

	public void setUpdateRecordCount(boolean updateRecordCount){
		
		this.updateRecordCount = updateRecordCount;
	}

	public boolean isViaScheduleTask() {

		return viaScheduleTask;
	}

	public void setViaScheduleTask(boolean viaScheduleTask) {

		this.viaScheduleTask = viaScheduleTask;
	}
}
