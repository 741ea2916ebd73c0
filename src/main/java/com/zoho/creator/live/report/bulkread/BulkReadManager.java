/*
 * Stores and reads bulk read jobs: a job row, the task input kept per schedule, a result row
 * holding the record count, and an optional record cursor row. Two DataObjects hold the state.
 * jobDO holds the job row, plus its result and cursor rows when they are joined in; jobInputDO
 * holds the task input. The constructors load jobDO by job id, and the write methods add to or
 * change jobDO and then persist it. doFileExists and getExpiredFileList replace jobDO with their
 * own query results, so any getter called after them reads those rows instead.
 */
package com.zoho.creator.live.report.bulkread;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.live.report.ReportsEnvironmentUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BulkReadManager {

	/**
	 * Shared by the write methods and the getters. Status updates read its Bulk_Read_Job row, so a
	 * job must already be loaded or added here.
	 */
	DataObject jobDO;
	/**
	 * Stays null unless the schedule constructor is called with fetchInput true or addJobTaskInput
	 * runs. The input getters dereference it without a check, so that has to happen first.
	 */
	DataObject jobInputDO = null;
	
	private Persistence pers = null;
	 
	/**
	 * Fetched on first use and cached for the life of this instance.
	 */
	private Persistence getPersistence() {
		if(pers == null) {
			pers=ZohoCreatorUtil.getPersistence();
		}
		return pers;
	}

	/**
	 * Starts with an empty data object, which addJob fills with the new job row.
	 */
	public BulkReadManager() throws DataAccessException {
		jobDO = getPersistence().constructDataObject();
	}
	
	/**
	 * Constructor with jobId
	 * @param jobId		--Job id of bulk read job
	 * @param fetchResult	--also fetch the job result and record cursor rows
	 * @throws DataAccessException
	 */
	public BulkReadManager(Long jobId, boolean fetchResult) throws DataAccessException {
		// With fetchResult false only the job row is loaded, so getRecordCursor gives null and
		// getRecordCount gives 0 even if a result exists.
		jobDO = fetchJob(null, getJobIdCriteria(jobId), fetchResult);
	}
	
	/**
	 * Constructor with jobId
	 * @param jobId		--Job id of bulk read job
	 * @param fetchInput	--also fetch the task input of the schedule
	 * @param scheduleId
	 * @throws DataAccessException
	 */
	public BulkReadManager(Long jobId, boolean fetchInput, Long scheduleId) throws DataAccessException {
		// Result and cursor rows are always joined here, whatever fetchInput is; scheduleId is
		// used only for the input lookup.
		jobDO = fetchJob(null, getJobIdCriteria(jobId), true);
		if(fetchInput) {
			jobInputDO = fetchJobInput(scheduleId);
		}
	}
	
	/**
	 * JOB_ID is never set here; the value returned is whatever the row holds after the add, read
	 * through the same Row object that was persisted.
	 */
	public Long addJob(Long viewId, Long userId, Long accountId, String fileName, Long zosObjectId) throws DataAccessException {

        long currentTime = System.currentTimeMillis();

		//Insert into bulk_read_job 
		Row bulkReadJobRow = new Row("Bulk_Read_Job");
		
		bulkReadJobRow.set("VIEW_ID", viewId);
		bulkReadJobRow.set("CREATED_BY", userId);
		bulkReadJobRow.set("CREATED_TIME", currentTime);
		bulkReadJobRow.set("ZC_ACCOUNT_ID", accountId);
		bulkReadJobRow.set("FILE_NAME", fileName);
		//File expires one day after creation
		bulkReadJobRow.set("FILE_EXPIRY_TIME", currentTime + 86400000L);
		bulkReadJobRow.set("STATUS", FileConstants.BulkReadFileConstants.Status.INPROGRESS.getCode());
		// The same helper class supplies the file id column that getExpiredFileList selects and
		// reads back.
		ReportsEnvironmentUtil.setFileId(bulkReadJobRow, zosObjectId);
		jobDO.addRow(bulkReadJobRow);
		
		getPersistence().add(jobDO);
		return (Long)bulkReadJobRow.get("JOB_ID");
	}
	
	//Storing job input criteria to DB
	/**
	 * 
	 * @param scheduleId
	 * @param fields
	 * @param criteria
	 * @param maxRecords
	 * @throws DataAccessException
	 */
	public void addJobTaskInput(Long scheduleId, String fields, String criteria, Integer maxRecords) throws DataAccessException {
		Row bulkReadJobRow = new Row("Bulk_Read_Task_Input");
		
		bulkReadJobRow.set("SCHEDULE_ID", scheduleId);
		bulkReadJobRow.set("FIELDS", fields);
		bulkReadJobRow.set("CRITERIA", criteria);		
		bulkReadJobRow.set("MAX_RECORDS", maxRecords);
		// Each call replaces jobInputDO with a fresh object holding only this row, so the input
		// getters then see this input.
		jobInputDO = getPersistence().constructDataObject();
		jobInputDO.addRow(bulkReadJobRow);
		
		getPersistence().add(jobInputDO);
	}
	
	//Stores the job result and record cursor, and marks the job completed
	/**
	 * 
	 * @param jobId
	 * @param recordCursor
	 * @param recordCount
	 * @throws DataAccessException
	 */
	public void addJobResultAndUpdateStatus(Long jobId, String recordCursor, int recordCount) throws DataAccessException {		
		// The result row is always added, but the cursor row only when a cursor is given. A job
		// with a null cursor therefore later yields null from getRecordCursor.
		Row bulkReadResultRow = new Row("Bulk_Read_Job_Result");
		
		bulkReadResultRow.set("JOB_ID", jobId);
		bulkReadResultRow.set("RECORD_COUNT", recordCount);
		jobDO.addRow(bulkReadResultRow);
		
		if(recordCursor != null ) {
			Row bulkReadRecordCursorRow = new Row("Bulk_Read_Job_Record_Cursor");
			
			bulkReadRecordCursorRow.set("JOB_ID", jobId);
			bulkReadRecordCursorRow.set("RECORD_CURSOR", recordCursor);
			jobDO.addRow(bulkReadRecordCursorRow);
		}
		
		//Job is completed	
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		bulkReadJobRow.set("STATUS", FileConstants.BulkReadFileConstants.Status.COMPLETED.getCode());
		jobDO.updateRow(bulkReadJobRow);
		
		// One update call carries the new result and cursor rows along with the changed status.
		getPersistence().update(jobDO);
	}
	
	/**
	 * 
	 * @param status
	 * @throws DataAccessException
	 */
	public void updateStatus(int status) throws DataAccessException {
		// Takes the job row already in jobDO; if no job was loaded, getRow gives null and set
		// throws.
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		bulkReadJobRow.set("STATUS", status);
		jobDO.updateRow(bulkReadJobRow);
		getPersistence().update(jobDO);
	}

	private Criteria getJobIdCriteria(Long jobId) {

		return CDACriteria.get(new Column("Bulk_Read_Job","JOB_ID"), jobId, 0);
	}

	/**
	 * 
	 * @param columnList	--columns to select, all columns when null
	 * @param criteria
	 * @param fetchResult	--also join the result and record cursor tables
	 * @return
	 * @throws DataAccessException
	 */
	private DataObject fetchJob(List<Column> columnList, Criteria criteria, boolean fetchResult) throws DataAccessException {
		SelectQuery bulkReadJobQuery = new SelectQueryImpl(new Table("Bulk_Read_Job"));
		if(columnList == null) {
			// A null column list selects every column; callers that pass a list get only those
			// columns in the returned rows.
			bulkReadJobQuery.addSelectColumn(new Column(null, "*"));
		} else {
			bulkReadJobQuery.addSelectColumns(columnList);
		}
		if(fetchResult) {
			// Both tables are joined on JOB_ID so that their rows come back in the same DataObject
			// the result and cursor getters read.
			bulkReadJobQuery.addJoin(new Join("Bulk_Read_Job", "Bulk_Read_Job_Result" , new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
			bulkReadJobQuery.addJoin(new Join("Bulk_Read_Job", "Bulk_Read_Job_Record_Cursor" , new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
		}
		// The criteria is applied the same way whether or not the joins were added.
		bulkReadJobQuery.setCriteria(criteria);
		
		return getPersistence().get(bulkReadJobQuery);
	}
	
	/**
	 * 
	 * @param scheduleId
	 * @return
	 * @throws DataAccessException
	 */
	private DataObject fetchJobInput(Long scheduleId) throws DataAccessException {
		SelectQuery bulkReadJobQuery = new SelectQueryImpl(new Table("Bulk_Read_Task_Input"));
		bulkReadJobQuery.addSelectColumn(new Column(null, "*"));
		bulkReadJobQuery.setCriteria(CDACriteria.get(new Column("Bulk_Read_Task_Input","SCHEDULE_ID"), scheduleId, 0));
		
		return getPersistence().get(bulkReadJobQuery);
	}
	
	//Bulk Read Job - Start
	public boolean doFileExists(String fileName, Long accountId) throws DataAccessException {
		// Only JOB_ID and FILE_NAME are selected because just the presence of a row is tested.
		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("Bulk_Read_Job", "JOB_ID"));
		columnList.add(new Column("Bulk_Read_Job", "FILE_NAME"));
		Criteria fileNameCriteria = CDACriteria.get(new Column("Bulk_Read_Job", "FILE_NAME"), fileName, 0);
		fileNameCriteria = fileNameCriteria.and(CDACriteria.get(new Column("Bulk_Read_Job", "ZC_ACCOUNT_ID"), accountId, 0));
		// Overwrites jobDO, so getters called afterwards describe the first matching job, if any,
		// not a job loaded earlier.
		jobDO = fetchJob(columnList, fileNameCriteria, false);
		Iterator<Row> jobItr = jobDO.getRows("Bulk_Read_Job");
		// True when any job in the given account already uses this file name, even if there are
		// several.
		if(jobItr.hasNext()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return file ids of the jobs whose file has expired
	 * @throws DataAccessException
	 */
	public List<Long> getExpiredFileList() throws DataAccessException {
		
		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("Bulk_Read_Job", "JOB_ID"));
		columnList.add(ReportsEnvironmentUtil.getFileIdColumn());
		// Matches jobs by comparing FILE_EXPIRY_TIME with the time at the moment of the call.
		Criteria expiryCriteria = CDACriteria.get(new Column("Bulk_Read_Job", "FILE_EXPIRY_TIME"), System.currentTimeMillis(), 7);
		// Also overwrites jobDO with the matched rows.
		jobDO = fetchJob(columnList, expiryCriteria, false);
		Iterator<Row> jobItr = jobDO.getRows("Bulk_Read_Job");
		List<Long> fileList = new ArrayList<Long>();
		while(jobItr.hasNext()) {
			Row jobRow = jobItr.next();
			// Reads the file id through the column name given by the helper, matching the column
			// added to the select list.
			Long fileId = (Long)jobRow.get(ReportsEnvironmentUtil.getFileIdColumnName());
			fileList.add(fileId);
		}
		return fileList;
	}
	//Bulk Read Job - End
	
	//Bulk Read Job - Get Method 
	public boolean isJobAvailable() throws DataAccessException {
		// False when the constructor's job id matched no row.
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return bulkReadJobRow != null;
	}
	public Long getJobId() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? (Long)(bulkReadJobRow.get("JOB_ID")) : null;
	}
	public Long getViewId() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? (Long)(bulkReadJobRow.get("VIEW_ID")) : null;
	}
	public Long getJobUser() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? (Long)(bulkReadJobRow.get("CREATED_BY")) : null;
	}
	public Long getJobCreationTime() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? (Long)(bulkReadJobRow.get("CREATED_TIME")) : null;
	}
	public Integer getJobStatus() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		// STATUS is stored as an Integer; null is returned only when no job row exists.
		return (bulkReadJobRow != null) ? ((Integer)(bulkReadJobRow.get("STATUS"))).intValue() : null;
	}
	public Long getFileExpiryTime() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? ((Long)(bulkReadJobRow.get("FILE_EXPIRY_TIME"))) : null;
	}
	
	public String getFileName() throws DataAccessException {
		Row bulkReadJobRow = jobDO.getRow("Bulk_Read_Job");
		return (bulkReadJobRow != null) ? ((String)(bulkReadJobRow.get("FILE_NAME"))) : null;
	}
	
	//Bulk Read Job Record Cursor - Get Method
	public String getRecordCursor() throws DataAccessException {
		// Present only if the result tables were joined and a cursor was stored when the job
		// completed.
		Row bulkReadJobResultRow = jobDO.getRow("Bulk_Read_Job_Record_Cursor");
		return (bulkReadJobResultRow != null) ? ((String)(bulkReadJobResultRow.get("RECORD_CURSOR"))) : null;
	}
	
	//Bulk Read Job Result - Get Method
	public int getRecordCount() throws DataAccessException {
		Row bulkReadJobResultRow = jobDO.getRow("Bulk_Read_Job_Result");
		// Gives 0 both when there is no result row and when the stored count is 0, so callers
		// cannot tell these apart here.
		return (bulkReadJobResultRow != null) ? ((Integer)(bulkReadJobResultRow.get("RECORD_COUNT"))).intValue() : 0;
	}
	
	//Bulk Read Task Input - Get Method
	public boolean isJobInputAvailable() throws DataAccessException {
		// jobInputDO must be non-null here, as must be true for every input getter below.
		Row bulkReadJobInputRow = jobInputDO.getRow("Bulk_Read_Task_Input");
		return bulkReadJobInputRow != null;
	}
	public String getFields() throws DataAccessException {
		Row bulkReadJobInputRow = jobInputDO.getRow("Bulk_Read_Task_Input");
		return (bulkReadJobInputRow != null) ? ((String)(bulkReadJobInputRow.get("FIELDS"))) : null;
	}
	public String getCriteria() throws DataAccessException {
		Row bulkReadJobInputRow = jobInputDO.getRow("Bulk_Read_Task_Input");
		return (bulkReadJobInputRow != null) ? ((String)(bulkReadJobInputRow.get("CRITERIA"))) : null;
	}
	public Integer getMaxRecords() throws DataAccessException {
		Row bulkReadJobInputRow = jobInputDO.getRow("Bulk_Read_Task_Input");
		// MAX_RECORDS comes back exactly as stored by addJobTaskInput, including null if null was
		// given.
		return (bulkReadJobInputRow != null) ? ((Integer)(bulkReadJobInputRow.get("MAX_RECORDS"))) : null;
	}
}
