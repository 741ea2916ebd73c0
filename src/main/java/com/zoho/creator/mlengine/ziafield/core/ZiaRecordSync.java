/*
 * Reads pending record-change rows for a form from a supplied DataObject, sorts their record IDs
 * into changed and deleted sets, and reports them to each prediction model of the form's
 * application. All work runs from the constructor. The models are looked up first, and only when
 * that lookup yields a list are the rows read, each model updated, and the matching sync rows
 * deleted through persistence. Lookup and data-access failures are logged rather than thrown,
 * leaving the sets as far as they were filled.
 */
package com.zoho.creator.mlengine.ziafield.core;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPersister;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaRecordSync {

	private static final Logger LOGGER =  Logger.getLogger(ZiaRecordSync.class.getName());
	
	private Long formID;
	
	private DataObject dataOObj;
	
	/**
	 * Insertion-ordered so IDs keep the order of the sync rows, and a repeated ID collapses to one
	 * entry. After construction it also holds the deleted IDs, because postProcess merges them in.
	 */
	private Set<Long> changedRecords = new LinkedHashSet<Long>();
	
	private Set<Long> deleteRecords = new LinkedHashSet<Long>();
	
	private List<PredictionModel> predictionModels;
	
	/**
	 * Per-model record IDs read by getModelRecordsPK, which uses a model's entry only when its ID
	 * is also present in modelsRecordsMapKeys.
	 */
	private Map<Long,Set<Long>> modelsRecordsMap = new HashMap<Long, Set<Long>>();
	
	private Set<Long> modelsRecordsMapKeys = new LinkedHashSet<Long>();
	
	/**
	 * Constructing an instance both reads and deletes sync rows. predictionModels stays null when
	 * the lookup throws or returns null, and then no rows are processed.
	 */
	public ZiaRecordSync( Long formID, DataObject dataOObj ) {
		this.formID = formID;
		this.dataOObj = dataOObj;
		preProcess();
		if (predictionModels != null) {
			process();
		}
	}
	
	public Set<Long> getChangedRecords()
	{
		return changedRecords;
	}
	
	public Set<Long> getDeleteRecords()
	{
		return deleteRecords;
	}
	
	public List<PredictionModel> getPredictionModels()
	{
		return predictionModels;
	}
	
	private void preProcess()
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		try {
			predictionModels = ZiaPredictionManager.getPredictionModels(mmb.getForm(formID).getApplication().getApplicationId(), formID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	private void process()
	{
		try {
			// Rows come only from the supplied DataObject, not from a fresh query.
			Iterator updatedRecords = dataOObj.getRows("Zia_Record_Sync");
	        while(updatedRecords.hasNext())
	        {
	        	Row updatedRecord  = (Row)updatedRecords.next();
	        	Long recordID = (Long) updatedRecord.get("RECORD_ID");
	        	// Unboxing a missing CHANGE_TYPE throws NullPointerException, which the
	        	// DataAccessException handler does not catch. Types other than 1 to 3 are skipped.
	        	int changeType = (Integer) updatedRecord.get("CHANGE_TYPE");
	        	// change types 1 and 2 mark changed records, 3 marks deleted records
	        	switch (changeType) {
				case 1:
					changedRecords.add(recordID);
					break;
	
				case 2:
					changedRecords.add(recordID);
					break;
					
				case 3:
					deleteRecords.add(recordID);
					break;
	
				default:
					break;
				}
	        }
	        // postProcess adds deleted IDs into changedRecords, so it must run after
	        // updateRecordsToModels, or deleted IDs would be scheduled as updates.
	        updateRecordsToModels();
	        deleteRecordsToModels();
	        postProcess();
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Changed IDs already in a model's record set are only counted, and the rest are scheduled.
	 * For example, changed {5, 7} against model set {7} schedules [5] and adds 1 to the tracker. A
	 * model is scheduled even when its list is empty.
	 */
	private void updateRecordsToModels() {
		for (int i = 0; i < predictionModels.size(); i++) {
			int counter = 0;
			PredictionModel predictionModel = predictionModels.get(i);
			Long modelID = predictionModel.getZiaModelID();
			Set<Long> modelRecords = getModelRecordsPK(modelID);
			List<Long> filteredRecords = new ArrayList<Long>();
			Iterator iterator = getChangedRecords().iterator();
			while(iterator.hasNext())
			{
				Long changedRecord = (Long) iterator.next();
				if(modelRecords.contains(changedRecord))
				{
					counter++;
				}
				else
				{
					filteredRecords.add(changedRecord);
				}
			}
			ZiaPredictionManager.scheduleModelUpdate(modelID, filteredRecords);
			ZiaPersister.incrementRecordsTrackerCount(modelID, (long) counter);
		}
	}
	
	/**
	 * Deleted IDs the model already holds are counted into its tracker, and nothing is scheduled.
	 */
	private void deleteRecordsToModels() {
		for (int i = 0; i < predictionModels.size(); i++) {
			PredictionModel predictionModel = predictionModels.get(i);
			Long modelID = predictionModel.getZiaModelID();
			int counter = 0;
			Set<Long> modelRecords = getModelRecordsPK(modelID);
			Iterator iterator = getDeleteRecords().iterator();
			while(iterator.hasNext())
			{
				Long deletedRecord = (Long) iterator.next();
				if(modelRecords.contains(deletedRecord))
				{
					counter++;
				}
			}
			ZiaPersister.incrementRecordsTrackerCount(modelID, (long) counter);
		}
	}
	
	private void postProcess()
	{
		// Merging lets a single delete clear the sync rows of both kinds.
		changedRecords.addAll(deleteRecords);
		Object[] deleteCriteria = changedRecords.toArray();
		try {
			AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Zia_Record_Sync", "RECORD_ID"), deleteCriteria, 8));
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Returns a fresh empty set for a model without an entry, so callers can test membership
	 * without a null check.
	 */
	private Set<Long> getModelRecordsPK(Long modelID)
	{
		Set<Long> modelRecords = new LinkedHashSet<Long>();
		if(modelsRecordsMapKeys.contains(modelID))
		{
			modelRecords = modelsRecordsMap.get(modelID);
		}
		return modelRecords;
	}
}
