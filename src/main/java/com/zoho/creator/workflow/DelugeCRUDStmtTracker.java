/*
 * Keeps running totals of record inserts, updates and deletes for each action type and later
 * writes them to the log at SEVERE level, sorted into size buckets. The three public setters all
 * feed populateCUDData, which merges several action codes into one key and then adds the count to
 * that key's map. printCRUDStatsAsLoggers reads the same map: it logs each operation's total and
 * then the total for each action type. Separately, the class records form ids for which a delete
 * has been noted, so callers can ask whether one was already seen.
 */
package com.zoho.creator.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeCRUDStmtTracker {

	private static final Logger LOGGER = Logger.getLogger(DelugeCRUDStmtTracker.class.getName());
	/**
	 * The key text is INSERT_RECORD_COUNT, not ADD, and this text is what appears in the logged
	 * lines for added records.
	 */
	private static final String ADD_RECORD_COUNT = "INSERT_RECORD_COUNT";
	private static final String UPDATE_RECORD_COUNT = "UPDATE_RECORD_COUNT";
	private static final String DELETE_RECORD_COUNT = "DELETE_RECORD_COUNT";
	/**
	 * These four labels are what the log lines show in place of the numeric action type; they are
	 * picked in printCRUDStatsAsLoggers.
	 */
	private static final String ON_SUCCESS = "ON_SUCCESS";
	private static final String ON_VALIDATE = "ON_VALIDATE";
	private static final String ON_FIELD_UPDATE = "ON_FIELD_UPDATE";
    private static final String OTHERS = "OTHERS";
    
	/**
	 * The outer key is the action type after merging, the inner key is one of the three operation
	 * keys, and the value is the sum of every count passed in for that pair.
	 */
	private Map<Integer, Map<String, Integer>> cudOperationCountHolder = new HashMap<Integer, Map<String, Integer>>();
	/**
	 * addDeletedForm only appends ids that are not already present, so each form id appears here
	 * at most once.
	 */
	private List<Long> delugeDeleteStmtForms = new ArrayList<Long>();

	/**
	 * Repeated calls for the same merged action type add up rather than overwrite.
	 */
	public void setAddedRecordCount(Integer actionType, Integer addedRecCount) {
		populateCUDData(actionType, ADD_RECORD_COUNT, addedRecCount);
	}

	public void setUpdateRecordCount(Integer actionType, Integer updatedRecCount) {
		populateCUDData(actionType, UPDATE_RECORD_COUNT, updatedRecCount);
	}

	public void setDeleteRecordCount(Integer actionType, Integer deletedRecCount) {
		populateCUDData(actionType, DELETE_RECORD_COUNT, deletedRecCount);
	}

	/**
	 * A null actionType fails with NullPointerException when the switch unboxes it.
	 */
	private void populateCUDData(Integer actionType, String recOperation, Integer recCount) {

		// Codes 1, 5, 12 and 15 all become 1, and codes 2, 6, 13 and 16 all become 2. Any other
		// code, for example 10, keeps its own value and gets its own bucket.
		switch(actionType){
		
		case 1: actionType = 1;	//ON_VALIDATE
			break;
			
		case 5: actionType = 1; //ON_VALIDATE
			break;

		case 12: actionType = 1;	//ON_VALIDATE
		break;

		case 15: actionType = 1;	//ON_VALIDATE
		break;

		case 2: actionType = 2; // ON_SUCCESS
			break;
			
		case 6: actionType = 2; // ON_SUCCESS
			break;
			
		case 13: actionType = 2; // ON_SUCCESS
			break;
			
		case 16: actionType = 2; // ON_SUCCESS
			break;
			
		default:
			break;
		}
		
		
		// The inner map is created the first time an action type is seen, so the get calls below
		// never return null for it.
		if (!cudOperationCountHolder.containsKey(actionType)) {
			cudOperationCountHolder.put(actionType, new HashMap<String, Integer>());
		}
		// The first count is stored as given, and later counts are added to it. For example, an
		// insert of 3 under code 5 and then 4 under code 12 leaves key 1 with INSERT_RECORD_COUNT
		// 7.
		if (!cudOperationCountHolder.get(actionType).containsKey(recOperation)) {
			cudOperationCountHolder.get(actionType).put(recOperation, recCount);
		} else {
			cudOperationCountHolder.get(actionType).put(recOperation,
					cudOperationCountHolder.get(actionType).get(recOperation) + recCount);
		}
	}

	/**
	 * Returns the live field and not a copy, so changes made by a caller alter what
	 * printCRUDStatsAsLoggers will log.
	 */
	public Map<Integer, Map<String, Integer>> getCRUDOperationCountHolder() {
		return cudOperationCountHolder;
	}

	public void addDeletedForm(Long formId) {
		if (!delugeDeleteStmtForms.contains(formId)) {
			delugeDeleteStmtForms.add(formId);
		}
	}

	/**
	 * Uses a linear contains over the list, comparing Long values with equals.
	 */
	public boolean isDeleteStmtExecutedAlready(Long formId) {
		return delugeDeleteStmtForms.contains(formId);
	}

	/**
	 * Must run after the setters to report anything. Each action type in the map gives one line
	 * per operation it holds plus one aggregate line, in HashMap iteration order.
	 */
	public void printCRUDStatsAsLoggers() throws Exception {

		if (!cudOperationCountHolder.isEmpty()) {
			for (Iterator<Integer> actionTypes = cudOperationCountHolder.keySet().iterator(); actionTypes.hasNext();) {

				Integer actionType = actionTypes.next();
				// Sums the three operation totals for this action type, so the aggregate line
				// reflects all writes under it.
				Integer actionvsWriteCount = 0;
                String eventTypeString = OTHERS;

				// Only keys 1, 2 and 10 get a named label. Every other key prints as OTHERS, so
				// different unlisted codes give separate lines that share that same label.
				switch (actionType) {

				case 2:
					eventTypeString = ON_SUCCESS;
					break;
					
				case 1:
					eventTypeString = ON_VALIDATE;
					break;

				case 10:
					eventTypeString = ON_FIELD_UPDATE;
					break;

				default:
					eventTypeString = OTHERS;
					break;

				}

				// An operation that was never recorded for this action type is neither logged nor
				// added to the total. For example, key 1 with insert 7 and delete 600 logs insert
				// as GREATER_THAN 5, delete as GREATER_THAN 500, and the aggregate 607 as
				// GREATER_THAN 500.
				if (cudOperationCountHolder.get(actionType).containsKey(ADD_RECORD_COUNT)) {
					Integer addRecordCount = cudOperationCountHolder.get(actionType).get(ADD_RECORD_COUNT);
					actionvsWriteCount += addRecordCount;
					printBasedOnThresholds(eventTypeString,ADD_RECORD_COUNT, addRecordCount);
				}
				if (cudOperationCountHolder.get(actionType).containsKey(UPDATE_RECORD_COUNT)) {
					Integer updateRecordCount = cudOperationCountHolder.get(actionType).get(UPDATE_RECORD_COUNT);
					actionvsWriteCount += updateRecordCount;
					printBasedOnThresholds(eventTypeString,UPDATE_RECORD_COUNT, updateRecordCount);
				}
				if (cudOperationCountHolder.get(actionType).containsKey(DELETE_RECORD_COUNT)) {
					Integer deleteRecordCount = cudOperationCountHolder.get(actionType).get(DELETE_RECORD_COUNT);
					actionvsWriteCount += deleteRecordCount;
					printBasedOnThresholds(eventTypeString,DELETE_RECORD_COUNT, deleteRecordCount);
				}
				printAggregateCUDStats(eventTypeString, actionvsWriteCount);

			}
		} else {
			// An empty map produces only this single line and no per-type output.
			LOGGER.log(Level.SEVERE, "NO DELUGE WRITE OPERATIONS.");
		}
	}

	/**
	 * The checks run from the largest bucket down with strict greater-than, so the first match
	 * names the highest bucket the total exceeds. A total of exactly 25000 falls into the 10K
	 * line, not the 25K line.
	 */
	private void printAggregateCUDStats(String eventTypeString, Integer cumulativeCount) {
	
		if (cumulativeCount > 25000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 25K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 10000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 10K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 5000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 5K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 4000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 4K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 3000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 3K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 2000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 2K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 1000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 1K : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 500) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 500 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 250) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 250 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 100) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 100 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 50) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 50 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 10) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 10 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 5) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 5 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else if (cumulativeCount > 1) {
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS GREATER_THAN 1 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}
		else {
			// Reached for any total of 1 or less, including 0 and negative sums, yet the message
			// still says EXACTLY 1. A total of 5 is not above 5 but is above 1, so it logs
			// GREATER_THAN 1 rather than reaching here.
			LOGGER.log(Level.SEVERE, "[DELUGE_AGGREGATE_CUD_STATS] - {0} WRITE COUNT IS EXACTLY 1 : {1}", new Object[]{eventTypeString,String.valueOf(cumulativeCount)});
		}

	}

	/**
	 * Uses the same buckets as printAggregateCUDStats but for a single operation's total, and also
	 * includes the operation key in the message.
	 */
	private void printBasedOnThresholds(String eventTypeString, String recOperation, Integer count) {

		if (count > 25000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 25K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 10000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 10K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 5000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 5K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 4000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 4K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 3000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 3K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 2000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 2K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 1000) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 1K : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 500) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 500 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 250) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 250 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 100) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 100 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 50) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 50 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 10) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 10 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 5) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 5 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else if (count > 1) {
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} GREATER_THAN 1 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}
		else {
			// Any count of 1 or below lands here, so a stored zero is reported as IS EXACTLY 1.
			LOGGER.log(Level.SEVERE, "[DELUGE_CUD_STATS] - {0} - {1} IS EXACTLY 1 : {2}", new Object[]{eventTypeString,recOperation,String.valueOf(count)});
		}

	}

}
