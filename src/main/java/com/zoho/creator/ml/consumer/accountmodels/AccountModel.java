/*
 * Loads one Zia model's stored metadata into an in-memory snapshot and offers operations that
 * change it. Both constructors end in initMeta, which reads the Zia_Model row, splits version rows
 * into processed and still-processing lists, and picks up the active version, the training failure
 * code, the model group and, for prediction models, the prediction source. The mutating methods
 * write through AccountModelPersistence or AccountModelManager. Only setModelStatus also updates
 * its own field, so after publishing, renaming or deleting a version a fresh instance is needed to
 * see current values.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaModelGroup;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaModelStatus;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaPredictionSource;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaPublishStatus;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaVersionStatus;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;
import com.zoho.creator.ml.consumer.od.ODUtil;
import com.zoho.creator.ml.consumer.predictionnew.PredictionUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AccountModel {
	private Long ziaModelID;
	private String modelName;
	private String modelLinkName;
	private ZiaModelStatus ziaModelStatus;
	private ZiaPublishStatus ziaPublishStatus;
	private ZiaModelGroup ziaModelGroup;
	private Long creationTime;
	private Long updatedTime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Filled from version rows matched against PROCESSED with comparator 0; the next list gets
	 * those matched with comparator 1, which the loader treats as still processing.
	 */
	private List<AccountModelVersion> modelVersions;
	private List<AccountModelVersion> processingModelVersions;
	private AccountModelVersion activeVersion;
	/**
	 * Stays 0 unless a Zia_Model_Training_Failure row was loaded; 0 is read as "no error" by
	 * hasErrorMessage.
	 */
	private int errorCode;
	private ZiaPredictionSource ziaPredictionType;
	
	
	public Long getZiaModelID() {
		return ziaModelID;
	}
	public String getModelName() {
		return modelName;
	}
	public String getModelLinkName() {
		return modelLinkName;
	}
	public ZiaModelStatus getModelStatus() {
		return ziaModelStatus;
	}
	
	/**
	 * The store is updated first, so if that call throws, the in-memory status keeps its old
	 * value.
	 */
	public void setModelStatus(ZiaModelStatus modelStatus) throws Exception  {
		AccountModelManager.updateModelState(getZiaModelID(), modelStatus);
		this.ziaModelStatus = modelStatus;
	}
	
	public ZiaPublishStatus getPublishStatus() {
		return ziaPublishStatus;
	}
	public ZiaModelGroup getZiaModelGroup() {
		return ziaModelGroup;
	}
	public Long getCreationTime() {
		return creationTime;
	}
	public Long getUpdatedTime() {
		return updatedTime;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	public Long getModifiedBy() {
		return modifiedBy;
	}
	public List<AccountModelVersion> getModelVersions() {
		return modelVersions;
	}
	
	public List<AccountModelVersion> getProcessingModelVersions() {
		return processingModelVersions;
	}
	
	public AccountModelVersion getActiveVersion() {
		return activeVersion;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public Boolean hasErrorMessage() {
		if (errorCode != 0) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Returns an empty string for errorCode 0; any other code is mapped to text by ZiaModelUtils.
	 */
	public String getErrorMessage() {
		if(hasErrorMessage()) {
			return ZiaModelUtils.getModelErrorMsg(getErrorCode());
		}
		return "";
	}
	
	/**
	 * Deployed means an active version row was loaded, whatever the publish status is.
	 */
	public Boolean isModelDeployed() {
		if(Objects.nonNull(getActiveVersion())) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
		
	}
	
	public ZiaPredictionSource getZiaPredictionType() {
		return ziaPredictionType;
	}
	

	static AccountModel getInstance(Long ziaModelID) throws Exception {
		return new AccountModel(ziaModelID);
	}
	
	
	private AccountModel(Long ziaModelID) throws Exception {
		populateMeta(ziaModelID);
	}
	
	/**
	 * The DataObject must already hold the Zia_Model row, because ziaModelID is only taken from
	 * that row on this path.
	 */
	protected AccountModel(DataObject dataObject) throws Exception {
		initMeta(dataObject);
	}

	
	private void populateMeta(Long ziaModelID) throws Exception {
		SelectQuery query = ZiaModelUtils.getAccountModelQuery(ziaModelID);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		// The ID is set before initMeta so the exception for an empty result can name it; initMeta
		// then overwrites it from the row.
		this.ziaModelID = ziaModelID;
		initMeta(dataObject);
	
	}
	
	private void initMeta(DataObject dataObject) throws Exception {
		// The lists are always reset to non-null empty lists, even when no version table is
		// present.
		modelVersions = new ArrayList<>();
		processingModelVersions = new ArrayList<>();
		if(!dataObject.isEmpty()) {
			if(dataObject.containsTable("Zia_Model")) {
				Row modelRow = dataObject.getFirstRow("Zia_Model");
				this.ziaModelID = (Long)modelRow.get("ZIA_MODEL_ID");
				this.modelName = String.valueOf(modelRow.get("DISPLAY_NAME"));
				this.modelLinkName = String.valueOf(modelRow.get("LINK_NAME"));
				this.ziaModelStatus = ZiaModelStatus.getInstance((Integer)modelRow.get("MODEL_STATE"));
				this.ziaPublishStatus =  ZiaPublishStatus.getInstance((Integer)modelRow.get("PUBLISH_STATUS"));
				this.creationTime = (Long)modelRow.get("CREATED_DATETIME");
				this.updatedTime = (Long)modelRow.get("MODIFIED_DATETIME");
				this.createdBy = (Long)modelRow.get("CREATED_BY");
				this.modifiedBy = (Long)modelRow.get("MODIFIED_BY");
				
			}
			if(dataObject.containsTable("Zia_Model_Version")) {
				// processed versions first, then versions still being processed
				Iterator<?> iterator = dataObject.getRows("Zia_Model_Version", ZCCriteria.get(new Column("Zia_Model_Version", "STATUS"), ZiaVersionStatus.PROCESSED.getStatus(), 0));
				while(iterator.hasNext()) {
					Row row = (Row) iterator.next();
					// Version IDs are added in the DataObject's row order, each wrapped through
					// AccountModelVersion.getInstance.
					modelVersions.add(AccountModelVersion.getInstance((Long)row.get("ZIA_MODEL_VERSION_ID")));
				}
				iterator = dataObject.getRows("Zia_Model_Version", ZCCriteria.get(new Column("Zia_Model_Version", "STATUS"), ZiaVersionStatus.PROCESSED.getStatus(), 1));
				while(iterator.hasNext()) {
					Row row = (Row) iterator.next();
					processingModelVersions.add(AccountModelVersion.getInstance((Long)row.get("ZIA_MODEL_VERSION_ID")));
				}
			}
			if(dataObject.containsTable("Zia_Model_Active_Version")) {
				// Only the first active-version row is used.
				activeVersion = AccountModelVersion.getInstance((Long)dataObject.getFirstRow("Zia_Model_Active_Version").get("ZIA_MODEL_VERSION_ID"));
			}
			if(dataObject.containsTable("Zia_Model_Training_Failure")) {
				errorCode = (int) dataObject.getFirstRow("Zia_Model_Training_Failure").get("ERROR_CODE");
			}
			this.ziaModelGroup = ZiaModelUtils.getModelType(dataObject);
			// ziaPredictionType is set only for prediction models and stays null for every other
			// group.
			if(ziaModelGroup.equals(ZiaModelGroup.PREDICTION)) {
				this.ziaPredictionType = PredictionUtil.getPredictionSource(dataObject);
			}
		}
		else {
			// On the DataObject path ziaModelID is still null here, so the message carries the
			// text "null".
			throw new MissingMetaObjectException("[ML-ALERT] ::: Exception while fetching AccountModel ::: ", AccountModel.class.getName(), String.valueOf(ziaModelID));
		}
	}

	/**
	 * Either returns TRUE or throws: a model with no active version is rejected with custom code
	 * 915 before anything is written.
	 */
	public Boolean publishModel() throws ICRESTException, Exception{
		Boolean result = Boolean.FALSE;
		if(isModelDeployed()) {
			AccountModelPersistence.publishModel(this.ziaModelID);
			AccountModelPersistence.updateModelUpdatedTime(this.ziaModelID);
			result = Boolean.TRUE;
		}else {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
					  .setCustomErrorCode("915")
					  .setCustomErrorMessage("To publish, a model needs at least one active version");
		}
		return result;
	}
	/**
	 * The name is checked before the link name, so when both clash the caller sees 910, not 911.
	 * Both checks pass this model's ID along with the new value.
	 */
	public Boolean renameModel(String modelName, String modelLinkName) throws ICRESTException, Exception {
		if(ZiaModelUtils.checkIfExist(modelName, this.ziaModelID)) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
			  .setCustomErrorCode("910")
			  .setCustomErrorMessage("Model name already exists. Please use a different name.");
		}else if(ZiaModelUtils.checkIfExistLinkName(modelLinkName, this.ziaModelID)){
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION)
			  .setCustomErrorCode("911")
			  .setCustomErrorMessage("Model link name already exists. Please use a different model link name.");
		}
		AccountModelPersistence.renameModelName(this.ziaModelID, modelName, modelLinkName);
		AccountModelPersistence.updateModelUpdatedTime(this.ziaModelID);
		return Boolean.TRUE;
	}
	
	/**
	 * The result reflects only the trained-model deletion in the group's service. For a group
	 * other than the three handled, it stays FALSE, yet the version row is still deleted.
	 */
	public Boolean deleteModelVersion(Long ziaModelVersionID) throws Exception {
		Boolean result = Boolean.FALSE;
		AccountModelVersion accountModelVersion = AccountModelManager.getAccountModelVersion(ziaModelVersionID);
		// The active version cannot be removed; callers must switch the active version first or
		// get a plain Exception.
		if(!accountModelVersion.isActiveVersion()) {
			if(getZiaModelGroup().equals(ZiaModelGroup.OBJECTDETECTION)) {
				result = ODUtil.deleteODMLModel(accountModelVersion.getTrainedModelID());
			}else if(getZiaModelGroup().equals(ZiaModelGroup.CUSTOMOCR)) {
				result = OCRUtil.deleteOCRMLModel(accountModelVersion.getTrainedModelID());
			}else if (getZiaModelGroup().equals(ZiaModelGroup.PREDICTION)) {
				result = PredictionUtil.deletePredictionMLModel(accountModelVersion.getTrainedModelID());
			}
			// The version row is deleted whatever the service call returned, and then the model's
			// updated time is bumped.
			AccountModelPersistence.deleteModelVersion(ziaModelVersionID);
			AccountModelPersistence.updateModelUpdatedTime(this.ziaModelID);
		}else {
			throw new Exception("Cannot delete active model version");
		}
		return result;
	}
	
}
