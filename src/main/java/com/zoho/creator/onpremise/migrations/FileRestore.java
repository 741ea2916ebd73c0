/*
 * Finds files referenced by file and image fields in form records whose paths have no row in
 * DFile_Path_Details, and writes them to a JSON report. execute drives the work:
 * getUploadFieldQuery selects forms and their file columns, and getParentDetails decides whether
 * each form is processed. Each record table is read in sorted batches, and after every batch
 * checkFileExists resets TTLs on found files and strips them from the per-form map. The leftovers
 * are keyed by form id and written once at the end.
 */
package com.zoho.creator.onpremise.migrations;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.form.live.CreatorTempFileAPI;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FileRestore 
{

	public static final Logger LOGGER = Logger.getLogger(FileRestore.class.getName());
	/**
	 * Serves as both the Range page size and the divisor in findNumberOfBatches, so one constant
	 * keeps the two in step.
	 */
	private static final int ROWS_PER_BATCH = 1000;

	/**
	 * The report maps each form id to an object keyed by "/"+path, holding the record's
	 * RECORD_LINK_ID, ADDED_TIME and column name. When no form has leftovers, no file is written
	 * and only a log line appears.
	 */
	public void execute() throws Exception
	{
		try 
		{
			LOGGER.log(Level.SEVERE, "File Restore - Execution Started");
			List<String> dupTestimgList = new ArrayList<String>();
			SelectQuery uploadFieldQuery = getUploadFieldQuery();
			// Holds both the Page_Component rows and their Form_Component children, so each form's
			// columns are read later with getRows(name, parentRow) instead of another query.
			DataObject uploadFieldCompDobj = DataAccess.get(uploadFieldQuery);
			Iterator<Row> pageCompRows = uploadFieldCompDobj.getRows("Page_Component");
			JSONObject finalJson = new JSONObject ();
			while(pageCompRows.hasNext())
			{
				Row pageCompRow = pageCompRows.next();
				Long currentFormId = (Long) pageCompRow.getLong("PAGE_COMPONENT_ID");
				try {
					// Only whether a WebApplication row comes back matters; a form with no such
					// row is skipped entirely.
					SelectQuery webAppQuery = getParentDetails(currentFormId);
					DataObject webAppDobj = DataAccess.get(webAppQuery);
					Iterator<Row> webAppRows = webAppDobj.getRows("WebApplication");	
					JSONObject recordsJson = new JSONObject();
					if(webAppRows.hasNext()) 
					{
						// Each form's records live in their own table, e.g. form 123 reads t_123
						// with primary key column t_123_PK.
						String tableName = "t_" + currentFormId;
						String pkColumn = tableName + "_PK";
						long recordCount = 0;
						Iterator<Row> formCompRows = uploadFieldCompDobj.getRows("Form_Component",pageCompRow);
						Map<String, Integer> fields = new HashMap<>();
						while(formCompRows.hasNext())
						{
							Row formCompRow = formCompRows.next();
							fields.put(formCompRow.getString("COLUMN_NAME"),formCompRow.getInt("COMPONENT_TYPE"));
						}
						// Counting first fixes the number of page reads up front; if no count row
						// comes back, recordCount stays 0 and no batch runs.
						SelectQuery recordCountQuery = new SelectQueryImpl(new Table(tableName));
						Column countColumn = new Column(null, "*").count();
						countColumn.setColumnAlias("col_count");
						countColumn.setType(Types.BIGINT);
						recordCountQuery.addSelectColumn(countColumn);
						try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(recordCountQuery))
						{
							if (dataSet.next())
							{
								recordCount = (Long) dataSet.getValue("col_count");
							}
						}
						if (recordCount > 0)
						{
							int noOfBatches = findNumberOfBatches(recordCount);
							int startIndex = 0;
							while( noOfBatches > 0 )
							{
								SelectQuery recordQuery = new SelectQueryImpl(new Table(tableName));
								recordQuery.addSelectColumn(new Column(tableName,pkColumn));
								recordQuery.addSelectColumn(new Column(tableName,"ADDED_TIME"));
								recordQuery.addSelectColumn(new Column(tableName,"RECORD_LINK_ID"));
								for(String key : fields.keySet())
								{
									recordQuery.addSelectColumn(new Column(tableName,key));
								}
								// Ascending primary-key order keeps Range pages consecutive, so
								// batches neither overlap nor skip rows while the table is
								// unchanged.
								recordQuery.addSortColumn(new SortColumn(new Column(tableName,pkColumn), true));
								recordQuery.setRange(new Range(startIndex,ROWS_PER_BATCH));
								DataObject recordQueryDobj = DataAccess.get(recordQuery);
								Iterator recordQueryIterator = recordQueryDobj.getRows(tableName);
								while(recordQueryIterator.hasNext())
								{
									Row recordRow = (Row) recordQueryIterator.next();
									String recordAddedTime = recordRow.get("ADDED_TIME").toString();
									Long recordLinkID = recordRow.getLong("RECORD_LINK_ID");
									for(Map.Entry<String, Integer> entry : fields.entrySet())
									{
										String filePath = recordRow.getString(entry.getKey());
										if(filePath != null && !filePath.isEmpty())
										{
											if (entry.getValue() == 20)
											{
												// Images that FileHandler.isZFSImage rejects are
												// skipped. For the rest, only the part of imgsource
												// after the last slash is kept, e.g. ".../abc.png"
												// gives the key "/abc.png".
												Hashtable imageTable = FileHandler.parseImgString(filePath);
												if (!FileHandler.isZFSImage(imageTable))
												{
													continue;
												}
												String url = (String) imageTable.get("imgsource");
												filePath = url.substring(url.lastIndexOf("/") + 1);
											}
											JSONObject fileJson = new JSONObject();
											fileJson.put("RECORD_LINK_ID", recordLinkID);
											fileJson.put("ADDED_TIME", recordAddedTime);
											fileJson.put("Column_Name", entry.getKey());
											// Keys carry a leading slash and must equal FILE_PATH
											// in that form for checkFileExists to drop them. When
											// two records or columns share a path, the later entry
											// overwrites the earlier one.
											recordsJson.put("/" + filePath,fileJson);
										}
									}
								}
								noOfBatches --;
								startIndex += ROWS_PER_BATCH;
								// checkFileExists removes found paths from recordsJson in place
								// and returns that same object, so the loop below puts each
								// remaining entry back under its own key. Because recordsJson
								// accumulates across batches, paths not found earlier are queried
								// again with every later batch.
								JSONObject deletedFilesJson = checkFileExists(recordsJson);
								for(String key : deletedFilesJson.keySet())
								{
									recordsJson.put(key, deletedFilesJson.get(key));
								}
							}
						}
						// A form whose files were all found ends with an empty map and is left out
						// of the report.
						if (!recordsJson.isEmpty())
						{
							finalJson.put(currentFormId.toString(), recordsJson);
						}
					}
				}
				catch(Exception fileEx)
				{
					LOGGER.log(Level.SEVERE, "Exception while files restoring migration", fileEx);
					// Rethrowing ends the loop over forms, so one failing form stops the migration
					// before any report is written.
					throw fileEx;
				}
			}
			if(!finalJson.isEmpty())
			{
				// Opened without append, so any existing file at the configured path is replaced;
				// toString(2) indents the output by two spaces.
				try (FileWriter file = new FileWriter(String.valueOf(InstallationSettings.getAppServerModelOpsHandler().getUploadFieldIssueListFilePath())))
				{
					file.write(finalJson.toString(2));
					LOGGER.log(Level.SEVERE, "------Deleted files written successfully.------");
				} 
				catch (IOException e) 
				{
				 LOGGER.log(Level.SEVERE, "Exception while writing deleted files", e);
				 throw e;
				}
			}
			else
			{
				LOGGER.log(Level.SEVERE, "--------No Deleted Files---------");
			}
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while files restoring migration", ex);
			throw ex;
		}

	}

	/**
	 * Ceiling division by ROWS_PER_BATCH: 2500 records give 2 full batches plus 1 for the
	 * remainder, so 3; 3000 records give exactly 3.
	 */
	private int findNumberOfBatches(long recordCount)
	{
		int requiredBatches = (int) (recordCount / ROWS_PER_BATCH);
		return (recordCount % ROWS_PER_BATCH == 0) ? requiredBatches : requiredBatches + 1;
	}

	/**
	 * Looks up every current key in one query and mutates and returns the argument itself. Found
	 * paths whose TTL is not -1 get resetTTL. Found paths with TTL -1 that CreatorTempFileAPI
	 * reports as temporary are passed together to removeFileTTL after the loop. Paths not found
	 * remain in the map.
	 */
	private JSONObject checkFileExists(JSONObject fileDetails) throws Exception
	{
		String[] filePathArray = fileDetails.keySet().toArray(new String[0]);
		SelectQuery filePathQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		filePathQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePathArray, 8);
		filePathQuery.setCriteria(criteria);
		DataObject filePathDobj = DataAccess.get(filePathQuery);
		Iterator<Row> filePathRows = filePathDobj.getRows("DFile_Path_Details");
		List<String> temporaryFiles = new ArrayList<>();
		while(filePathRows.hasNext())
		{
			Row row = filePathRows.next();
			String filePath = row.getString("FILE_PATH");
			if(row.getLong("TTL") != -1)
			{
				DLocalFileApiBean.getInstance().resetTTL("", filePath);
				LOGGER.log(Level.SEVERE, "ResetTTL : path {0}", filePath);
			}
			else if(CreatorTempFileAPI.getInstance().isTemporaryFile(filePath))
			{
				LOGGER.log(Level.SEVERE, "Account Temp Removal : path {0}", filePath);
				temporaryFiles.add(filePath);
			}
			// Every matched row is removed whatever its TTL, so any path with a DFile_Path_Details
			// row never reaches the report.
			fileDetails.remove(filePath);
		}
		if(!temporaryFiles.isEmpty())
		{
			CreatorTempFileAPI.getInstance().removeFileTTL(temporaryFiles);
			LOGGER.log(Level.SEVERE, "--------Temporary Files List-------- : {0}", temporaryFiles);
		}
		return fileDetails;
	}

	/**
	 * Builds, without running, a join from WebApplication through Page_Component, Form_Component,
	 * Form_Multi_Select and Form_Select_Option to a Form_Component aliased REF_FORM_COMPONENT. It
	 * filters on that alias's FORM_ID and on a Form_Multi_Select DISPLAY_TYPE value.
	 */
	private SelectQuery getParentDetails(Object refFormId)
	{
		LOGGER.log(Level.SEVERE,"File Restore - Subform query execution");
		SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));
		webAppQuery.addJoin(new Join("WebApplication" , "Page_Component", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		webAppQuery.addJoin(new  Join("Page_Component" , "Form_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2));
		webAppQuery.addJoin(new  Join("Form_Component" , "Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
		webAppQuery.addJoin(new  Join("Form_Component" , "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
		webAppQuery.addJoin(new  Join(new Table("Form_Select_Option"), new Table("Form_Component", "REF_FORM_COMPONENT"), new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
		Criteria refFormCriteria =  ZCCriteria.get(new Column("REF_FORM_COMPONENT","FORM_ID"),refFormId,0);
		Criteria subformCriteria =  ZCCriteria.get(new Column("Form_Multi_Select","DISPLAY_TYPE"),99,0);
		webAppQuery.setCriteria(refFormCriteria.and(subformCriteria));
		webAppQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		webAppQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		webAppQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("Page_Component","APPLICATION_ID"));
		webAppQuery.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
		webAppQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("Form_Component","LABEL_NAME"));
		webAppQuery.addSelectColumn(new Column("Form_Component","FORM_ID"));
		webAppQuery.addSelectColumn(new Column("Form_Multi_Select","FORM_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("Form_Multi_Select","DISPLAY_TYPE"));
		webAppQuery.addSelectColumn(new Column("Form_Select_Option","OPTION_ID"));
		webAppQuery.addSelectColumn(new Column("Form_Select_Option","FORM_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("REF_FORM_COMPONENT","FORM_COMPONENT_ID"));
		webAppQuery.addSelectColumn(new Column("REF_FORM_COMPONENT","FORM_ID"));
		return webAppQuery;
	}

	/**
	 * Joins Form_Component.FORM_ID to PAGE_COMPONENT_ID, which is why execute treats the page
	 * component id as the form id. It restricts rows to four component types and filters on the
	 * application's STATUS against the DELETED constant.
	 */
	private SelectQuery getUploadFieldQuery() 
	{
		LOGGER.log(Level.SEVERE,"File Restore - Upload field query execution");
		SelectQuery pageCompQuery = new SelectQueryImpl(new  Table("WebApplication"));
		pageCompQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		pageCompQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		pageCompQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		pageCompQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		pageCompQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		pageCompQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		pageCompQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		pageCompQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		pageCompQuery.addJoin(new Join("WebApplication" , "Page_Component", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		pageCompQuery.addJoin(new Join("Page_Component", "Form_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2));
		pageCompQuery.setCriteria((ZCCriteria.get(new Column("Form_Component","COMPONENT_TYPE"), new Integer[]{18,20,137,138}, 8)).and(ZCCriteria.get(new Column("WebApplication","STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1)));
		return pageCompQuery;
	}

}
