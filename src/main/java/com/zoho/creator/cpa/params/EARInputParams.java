/*
 * Holds the inputs for an operation as a mutable bean whose setters each return this, so calls
 * chain as in new EARInputParams().setApplicationId(a).setFormId(f). Fields never set stay null,
 * and needEncryption starts false.
 */
package com.zoho.creator.cpa.params;

public class EARInputParams {
	private Long applicationId;
	private Long formId;
	private Long[] formCompIds;
	private boolean needEncryption;
	private Integer appStatus;
	private Long loginUserId;

	public EARInputParams setApplicationId(Long applicationId){
		this.applicationId = applicationId;
		return this;
	}

	public Long getApplicationId(){
		return this.applicationId;
	}

	public EARInputParams setFormId(Long formId){
		this.formId = formId;
		return this;
	}

	public Long getFormId(){
		return this.formId;
	}

	public EARInputParams setFormCompIds(Long[] formCompIds){
		// The array is stored by reference, so later changes the caller makes to it show up
		// through getFormCompIds.
		this.formCompIds = formCompIds;
		return this;
	}

	public Long[] getFormCompIds(){
		return this.formCompIds;
	}

	public EARInputParams setNeedEncryption(boolean needEncryption){
		this.needEncryption = needEncryption;
		return this;
	}

	/**
	 * Returns false unless setNeedEncryption was last called with true.
	 */
	public boolean isEncryptionNeeded(){
		return this.needEncryption;
	}

	public EARInputParams setAppStatus(Integer appStatus){
		this.appStatus = appStatus;
		return this;
	}

	public Integer getAppStatus(){
		return this.appStatus;
	}

	public EARInputParams setLoginUserId(Long loginUserId){
		this.loginUserId = loginUserId;
		return this;
	}

	public Long getLoginUserId(){
		return this.loginUserId;
	}
}
