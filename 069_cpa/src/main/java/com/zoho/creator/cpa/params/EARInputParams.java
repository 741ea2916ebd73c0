package com.zoho.creator.cpa.params;

/**
 * Values are held as passed. The formCompIds array is not copied, and no argument is null-checked.
 */
public class EARInputParams {
	private Long formId;
	private Long[] formCompIds;
	private boolean needEncryption;
	private Integer appStatus;
	private Long loginUserId;

	/**
	 * Creates new EAR input parameters
	 * @param formId
	 * @param formCompIds
	 * @param needEncryption
	 * @param appStatus
	 */
	public EARInputParams(Long formId, Long[] formCompIds, boolean needEncryption, Integer appStatus, Long loginUserId) {
		this.formId = formId;
		this.formCompIds = formCompIds;
		this.needEncryption = needEncryption;
		this.appStatus = appStatus;
		this.loginUserId = loginUserId;
	}
	
	
	/**
	 * Creates new EAR input parameters
	 * @param formId
	 * @param formCompIds
	 * @param needEncryption
	 * @param loginUserId
	 */
	public EARInputParams(Long formId, Long[] formCompIds, boolean needEncryption, Long loginUserId) {
		// This constructor leaves appStatus null, so getAppStatus returns null rather than a
		// default value. Callers reading the status must handle that.
		this.formId = formId;
		this.formCompIds = formCompIds;
		this.needEncryption = needEncryption;
		this.loginUserId = loginUserId;
	}

	/**
	 * @return the formId
	 */
	public Long getFormId() {
		return formId;
	}
	
	/**
	 * @return the formCompIds
	 */
	public Long[] getFormCompIds() {
		return formCompIds;
	}
	
	/**
	 * @return the needEncryption
	 */
	public boolean isEncryptionNeeded() {
		return needEncryption;
	}

	/**
	 * @return the appStatus
	 */
	public Integer getAppStatus() {
		return appStatus;
	}
	
	public Long getLoginUserId() {
		return loginUserId;
	}
}
