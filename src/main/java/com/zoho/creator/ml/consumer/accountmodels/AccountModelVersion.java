/*
 * Loads one model version by id and caches its metadata. The query reads Zia_Model_Version and
 * joins the active-version, OD model, OD version info and prediction preprocessing and result
 * tables. Instances come only from getInstance, and the private constructor runs the query at
 * once. Object-detection versions fill odVersionInfo with per-object names. Prediction versions
 * fill predictionVersionInfo with a map from field sequence to tag value to tag id. getDataTags
 * returns whichever of the two is present.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/*
 * This class is to load and hold model version info
 * 
 * ## Number of version info
 * ## Version creation and updated time
 * ## Active version
 * ## Version status
 * ## Trained model id in model version
 */
public class AccountModelVersion {
		
	private static final Logger LOGGER = Logger.getLogger(AccountModelVersion.class.getName());		

	private Long ziaModelVersionID;
	private Long ziaModelID;
	private Integer versionNumber;
	private String trainedModelID;
	private ZiaModelUtils.ZiaVersionStatus ziaVersionStatus;
	/**
	 * True exactly when the query returned rows for Zia_Model_Active_Version, meaning this version
	 * is the model's active one.
	 */
	private Boolean isActiveVersion;
	private Boolean isMigrated;
	private Long creationTime;
	private Long updatedTime;
	private ZiaModelUtils.ZiaModelGroup ziaModelGroup;
	private JSONObject dataTags;
	/**
	 * Null unless the query returned OD_Version_Info rows.
	 */
	private List<ODVersionInfo> odVersionInfo;
	/**
	 * Null unless the query returned Prediction_Version_Preprocessing rows; shaped like
	 * {"1":{"yes":10,"no":11}}.
	 */
	private JSONObject predictionVersionInfo;
	
	
	/*
	 * Getters
	 */
	public Long getModelVersionID() {
		return this.ziaModelVersionID;
	}
	
	public Long getZiaModelID() {
		return this.ziaModelID;
	}
	
	public Integer getVersionNumber() {
		return this.versionNumber;
	}
	
	public String getTrainedModelID() {
		return this.trainedModelID;
	}
	
	public ZiaModelUtils.ZiaVersionStatus getZiaVersionStatus() {
		return this.ziaVersionStatus;
	}
	
	public Long getCreationTime() {
		return this.creationTime;
	}
	
	public Long getUpdatedTime() {
		return this.updatedTime;
	}
	
	public ZiaModelUtils.ZiaModelGroup getZiaModelGroup()	{
		return this.ziaModelGroup;
	}
	
	public Boolean isActiveVersion() {
		return this.isActiveVersion;
	}
	
	public Boolean isMigrated() {
		return this.isMigrated;
	}
	
	/**
	 * If model status is processed returns true else false
	 */
	public Boolean isProcessed()
	{
		// A null status, left by a failed load, gives false.
		return this.ziaVersionStatus == ZiaModelUtils.ZiaVersionStatus.PROCESSED;
	}
	
	public List<ODVersionInfo> getODVersionInfo(){
		return this.odVersionInfo;
	}
	
	public JSONObject getPredictionVersionInfo()
	{
		return this.predictionVersionInfo;
	}
	
	/**
	 * OD info wins when both exist; for example, object rows (1,"cat") and (2,"dog") give
	 * {"1":"cat","2":"dog"}, and a repeated sequence number keeps the last name.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getDataTags()
	{
		JSONObject datatags = new JSONObject();
		if(odVersionInfo != null)
		{
			for(ODVersionInfo trainedObject : odVersionInfo)
			{
				datatags.put(trainedObject.getObjSeqNumber().toString(), trainedObject.getObjectName());
			}
		}
		else if(predictionVersionInfo != null)
		{
			// Hands back the cached map itself, so changes made by the caller alter this version's
			// stored tags.
			datatags = predictionVersionInfo;
		}
		
		return datatags;
	}
	
	/**
	 * Every call runs a fresh database query; nothing is cached between calls.
	 */
	static AccountModelVersion getInstance(Long ziaModelVersionID)
	{
		return new AccountModelVersion(ziaModelVersionID);
	}

	private AccountModelVersion(Long ziaModelVersionID)
	{
		this.populateMeta(ziaModelVersionID);
	}
	
	/**
	 * On any failure, including no row for the id, the exception is logged and every field stays
	 * null.
	 */
	private void populateMeta(Long ziaModelVersionID)
	{
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
			query.addSelectColumn(new Column(null, "*"));
			
			query.setCriteria(CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID"), String.valueOf(ziaModelVersionID), 0));
				
			query.addJoin(new Join("Zia_Model_Version", "Zia_Model_Active_Version", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
			query.addJoin(new Join("Zia_Model_Version", "Zia_OD_Model", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OD_MODEL_ID"}, 1));
			query.addJoin(new Join("Zia_Model_Version", "OD_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
			query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Preprocessing", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
			query.addJoin(new Join("Zia_Model_Version", "Prediction_Version_Result", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 1));
			
			// All joined tables come back in one DataObject, so the later containsTable checks
			// tell which optional data exists.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if(dataObject.isEmpty())
			{
				throw new MissingMetaObjectException("No model version found", AccountModelVersion.class.getName(), String.valueOf(ziaModelVersionID));
			}
			// Only the first Zia_Model_Version row is used, since the criteria match a single
			// version id.
			Row dataRow = dataObject.getFirstRow("Zia_Model_Version");			
			this.ziaModelVersionID = (Long) dataRow.get("ZIA_MODEL_VERSION_ID");
			this.ziaModelID = (Long) dataRow.get("ZIA_MODEL_ID");
			this.versionNumber = (Integer) dataRow.get("VERSION_NUMBER");
			// String.valueOf turns a null ML_MODEL_ID into the text "null" rather than null.
			this.trainedModelID = String.valueOf(dataRow.get("ML_MODEL_ID"));
			this.ziaVersionStatus = ZiaModelUtils.ZiaVersionStatus.getInstance((Integer) dataRow.get("STATUS"));
			this.creationTime = (Long) dataRow.get("CREATED_DATETIME");
			this.updatedTime = (Long) dataRow.get("MODIFIED_DATETIME");
			this.isActiveVersion = dataObject.containsTable("Zia_Model_Active_Version");
			this.isMigrated = (Boolean) dataRow.get("IS_MIGRATED");
			// The model group is decided by ZiaModelUtils.getModelType from the whole joined
			// result, not from a single column.
			this.ziaModelGroup = ZiaModelUtils.getModelType(dataObject);
			if(dataObject.containsTable("OD_Version_Info"))
			{
				Iterator<?> iterator = dataObject.getRows("OD_Version_Info");
				List<ODVersionInfo> trainedObjects = new ArrayList<ODVersionInfo>();
				while(iterator.hasNext())
				{
					Row row = (Row) iterator.next();
					trainedObjects.add(new ODVersionInfo(row));
				}
				this.odVersionInfo = trainedObjects;
			}
			
			if(dataObject.containsTable("Prediction_Version_Preprocessing"))
			{				
				SortColumn sortCol = new SortColumn("Prediction_Version_Preprocessing", "FIELD_SEQUENCE_NUMBER", true);
				dataObject.sortRows("Prediction_Version_Preprocessing", new SortColumn[]{sortCol});
				Iterator<?> iterator = dataObject.getRows("Prediction_Version_Preprocessing");
				
				@SuppressWarnings("unchecked")
				JSONObject dataTags = new JSONObject();
				@SuppressWarnings("unchecked")
				JSONObject dataTag = new JSONObject();
				Integer currentSeq = null;
				// rows are sorted by field sequence, so tags are grouped per field
				while(iterator.hasNext())
				{
					Row row = (Row) iterator.next();
					PredictionPreprocessingInfo preprocessInfo = new PredictionPreprocessingInfo(row);
					// Example: rows (1,"yes",10), (1,"no",11), (2,"low",20) put {"yes":10,"no":11}
					// under "1" when the sequence changes to 2. The next group then starts.
					if(currentSeq == null) {
						currentSeq = preprocessInfo.getFieldSeqNumber();
					} else if(!currentSeq.equals(preprocessInfo.getFieldSeqNumber())) {
						dataTags.put(currentSeq.toString(), dataTag);
						dataTag = new JSONObject();
						currentSeq = preprocessInfo.getFieldSeqNumber();
					}
					dataTag.put(preprocessInfo.getDataTagValue(), preprocessInfo.getDataTagID());
				}
				// The last group is never stored inside the loop, so it is added here; with no
				// rows currentSeq stays null and the map stays empty.
				if(currentSeq != null) {
					dataTags.put(currentSeq.toString(), dataTag);
				}
				this.predictionVersionInfo = dataTags;
			}
			
		} catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
	}
	
}
