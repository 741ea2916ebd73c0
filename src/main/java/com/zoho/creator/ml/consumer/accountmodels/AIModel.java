/*
 * Declares the contract of a Zia model: read access to its identity, status, group, audit times
 * and users, version lists and training error. It also declares operations that can throw
 * Exception: delete, publish, rename, scheduling a training run and deleting a single version.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import java.util.List;

public interface AIModel {
	public Long getZiaModelID();

	public String getModelName();

	public String getModelLinkName();

	public ZiaModelUtils.ZiaModelStatus getModelStatus();


	public ZiaModelUtils.ZiaPublishStatus getPublishStatus();


	public ZiaModelUtils.ZiaModelGroup getZiaModelGroup();


	public Long getCreationTime();

	public Long getUpdatedTime();

	public Long getCreatedBy();

	public Long getModifiedBy();

	public List<AccountModelVersion> getModelVersions();

	public List<AccountModelVersion> getProcessingModelVersions();


	public AccountModelVersion getActiveVersion();

	public int getErrorCode();

	/**
	 * Returns a boxed Boolean rather than a primitive, as do the other flag and operation methods
	 * below.
	 */
	public Boolean hasErrorMessage();

	public String getErrorMessage();

	public Boolean isModelDeployed();
	/**
	 * The method name is kept exactly as declared; callers must handle the checked Exception it
	 * may throw.
	 */
	public Boolean isTainable() throws Exception;
	public Boolean deleteModel() throws Exception;
	public Boolean publishModel() throws Exception;
	public Boolean renameModel(String modelName, String modelLinkName) throws Exception;
	public Boolean createScheduleForModelTrain() throws Exception;
	public Boolean deleteModelVersion(Long ziaModelVersionID) throws Exception;
}
