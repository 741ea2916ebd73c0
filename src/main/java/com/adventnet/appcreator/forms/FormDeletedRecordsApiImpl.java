/*
 * Keeps a log of deleted records per form in the Form_Deleted_Records table through one shared
 * instance. write inserts a row stamped with the current time. read returns the ids deleted for a
 * form, with optional time bounds and a row limit, together with the last deletion time it saw.
 * The delete methods purge rows for a whole form or for one record. Each method catches and logs
 * its own exceptions, so callers see no failure: write and delete simply do nothing more, and read
 * returns null.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDeletedRecordsApiImpl implements FormDeletedRecordsApi{
	private static final Logger LOGGER = Logger.getLogger(FormDeletedRecordsApiImpl.class.getName());

	private static final FormDeletedRecordsApiImpl INSTANCE = new FormDeletedRecordsApiImpl();

	private FormDeletedRecordsApiImpl(){

	}


	public static FormDeletedRecordsApiImpl getInstance(){
		return INSTANCE;
	}


	@Override
	public void write(Long formId, Long record_id) {
		try{
			Persistence pers = AppCreatorUtil.getNoTransactionPersistence();			
			DataObject dobj = pers.constructDataObject();
			Row formDelRow = new Row("Form_Deleted_Records");
			formDelRow.set("RECORD_ID", record_id);
			formDelRow.set("FORM_ID", formId);
			// DELETED_TIME is the server clock at insert, and read filters and sorts on it.
			formDelRow.set("DELETED_TIME", System.currentTimeMillis());
			dobj.addRow(formDelRow);
			pers.add(dobj);
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in write method ",ex);
		}
	}

	/**
	 * scopeId is not used; the row is written exactly as in the two-argument form.
	 */
	@Override
	public void write(Long scopeId, Long formId, Long recordId) {
		write(formId, recordId);
	}

	// -1 means no row limit / no time bound
	private static final int IGNORE_LIMIT = -1;
	private static final Long IGNORE_TIME = -1L;
	
	@Override
	public Map<String, Object> read(Long formId, Long startTimeMillis,Long endTimeMillis,int limit) {
		List<Long> recordIdList = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Deleted_Records"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Deleted_Records", "*"));
		Criteria criteria = CDACriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),formId, 0);
		// Each time condition is added only when the value is not passed as IGNORE_TIME, so the
		// shorter overloads, which pass IGNORE_TIME as the end, read with no end condition.
		if(startTimeMillis != IGNORE_TIME) {
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"),startTimeMillis, 4));
		}
		if(endTimeMillis != IGNORE_TIME) {
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"),endTimeMillis, 6));
		}
		// With a limit, the query is restricted through a Range built from 1 and limit.
		if(limit != IGNORE_LIMIT){
			selectQuery.setRange(new Range(1, limit));
		}
		selectQuery.setCriteria(criteria);	
		// All rows share one FORM_ID, so the order is in effect ascending DELETED_TIME, which
		// makes the last row read the latest deletion.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "FORM_ID"), true));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Form_Deleted_Records", "DELETED_TIME"), true));

		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);){
			while(zcDataSet.next()){
				recordIdList.add((Long)zcDataSet.getValue("RECORD_ID"));
				// After the loop endTimeMillis holds the latest returned deletion time, which a
				// caller can pass as the next startTimeMillis. Example: records deleted at 100 and
				// 250 give both ids in recordIdList and endTimeMillis 250. With no rows it keeps
				// the value passed in, such as IGNORE_TIME.
				endTimeMillis = (Long) zcDataSet.getValue("DELETED_TIME");
			}
			// A null end time, possible only when null was passed and no rows came back, is
			// returned as 0.
			Long endTimeMills = (endTimeMillis != null)?endTimeMillis.longValue():0l;
			Map<String,Object> returnMap = new HashMap<String,Object>();
			returnMap.put("endTimeMillis", endTimeMills);
			returnMap.put("recordIdList", recordIdList);
			return returnMap;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception in read method ",ex);
		}
		// Reached only when building or reading the query fails.
		return null;
	}

	@Override
	public Map<String, Object> read(Long formId, Long startTimeMillis,Long endTimeMillis){
		return read(formId, startTimeMillis, endTimeMillis, IGNORE_LIMIT);
	}

	@Override
	public Map<String, Object> read(Long formId, Long startTimeMillis,int limit){
		return read(formId, startTimeMillis, IGNORE_TIME, limit);
	}

	@Override
	public Map<String, Object> read(Long formId, Long startTimeMillis){
		return read(formId, startTimeMillis, IGNORE_TIME, IGNORE_LIMIT);
	}

	@Override
	public void delete(Long formId) {
		try{
			DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");
			Criteria criteria = CDACriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),formId, 0);
			deleteQuery.setCriteria(criteria);
			CreatorDataAccess.delete(deleteQuery);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while deleting using form ID ",e);
		}

	}

	@Override
	public void delete(Long formId, Long recordId) {
		try{
			DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Deleted_Records");			
			Criteria criteria = CDACriteria.get(Column.getColumn("Form_Deleted_Records", "FORM_ID"),formId, 0);
			criteria = criteria.and(CDACriteria.get(Column.getColumn("Form_Deleted_Records", "RECORD_ID"),recordId, 0));			
			deleteQuery.setCriteria(criteria);
			CreatorDataAccess.delete(deleteQuery); 
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while deleting using form ID and Record ID ",e);
		}
	}
}
