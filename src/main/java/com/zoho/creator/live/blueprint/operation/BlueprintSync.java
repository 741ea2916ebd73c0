/*
 * Creates blueprint jobs for records that match a blueprint, either from the record map of a
 * Deluge script run or from an explicit form and record list. Both paths ask
 * BlueprintLiveUtil.evaluateBlueprintRecords for a map of blueprint id to matching record ids.
 * They then build a BlueprintJob for each record on that blueprint's form and call createJob with
 * the blueprint id.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.deluge.execute.RecordInfoHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class BlueprintSync {

	private static final Logger LOGGER = Logger.getLogger(BlueprintSync.class.getName());

	public static BlueprintSync getInstance()
	{
		return new BlueprintSync();
	}

	/**
	 * Only ADDRECORD and EDITRECORD entries are processed; other keys are skipped. Keys are cast
	 * to String and those values to RecordInfoHolder, so any other key or value type throws
	 * ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	public static void delugeScriptRecordsSync(Hashtable recordInfo) throws Exception
	{
		Iterator<String> recordTypes = recordInfo.keySet().iterator();

		while(recordTypes.hasNext())
		{
			String recordType = recordTypes.next();
			if(recordType.equals("ADDRECORD") || recordType.equals("EDITRECORD"))
			{
				RecordInfoHolder holder = (RecordInfoHolder) recordInfo.get(recordType);
				Iterator<Long> formIDs = holder.getFormIDs().iterator();
				while(formIDs.hasNext())
				{
					Long formID = formIDs.next();
					// The holder's record ids are copied into a new ArrayList before evaluation.
					Map<Long, List<Long>> matchedRecords=BlueprintLiveUtil.evaluateBlueprintRecords(formID, new ArrayList<Long>(holder.getRecordIdList(formID)));
					
					Iterator blueprintIDs=matchedRecords.keySet().iterator();
					while (blueprintIDs.hasNext()) {
						Long blueprintId = (Long) blueprintIDs.next();
						ZCBlueprint blueprint=ZCBlueprint.getInstance(blueprintId);

						List<Long> records=matchedRecords.get(blueprintId);
						
						for (Long recordId : records) {
							BlueprintJob blueprintJob = BlueprintJob.getInstance(blueprint.getForm(), recordId);
							blueprintJob.createJob(blueprint.getBlueprintId());
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Same evaluation and job creation as the script path, for one form; an exception from
	 * createJob propagates and stops the remaining records.
	 */
	public void createBlueprintJobs(Long formId, List<Long> recordIds) throws Exception {
		
		Map<Long, List<Long>> matchedRecords=BlueprintLiveUtil.evaluateBlueprintRecords(formId, recordIds);
		
		Iterator blueprintIDs=matchedRecords.keySet().iterator();
		while (blueprintIDs.hasNext()) {
			Long blueprintId = (Long) blueprintIDs.next();
			ZCBlueprint blueprint=ZCBlueprint.getInstance(blueprintId);

			List<Long> records=matchedRecords.get(blueprintId);
			
			for (Long recordId : records) {
				BlueprintJob blueprintJob = BlueprintJob.getInstance(blueprint.getForm(), recordId);
				blueprintJob.createJob(blueprint.getBlueprintId());
			}
		}
		
	}
}
