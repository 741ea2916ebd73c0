/*
 * Keeps the DFile_Path_Details table, which maps a file path to a generated FILE_ID, the BLOCK_ID
 * it was stored under, and a TTL in epoch milliseconds where -1 means no expiry. Every lookup,
 * update, count and delete here ANDs its path criteria with getValidTTLFilterCriteria. Once a
 * row's TTL is no longer later than the current time, it is invisible to all later calls, and
 * markDeletion and markDeletionWithPrefix use this to delete softly by setting TTL to now. addFile
 * takes a block id from the FileSystem singleton and inserts a row, and getFileLocationPath builds
 * the on-disk location from a block id and file id. TTL inputs are in seconds, and values below 60
 * raise an exception.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.filesystem.FileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLocalFileDBHandler
{
	private static final Logger LOGGER = Logger.getLogger(DLocalFileDBHandler.class.getName());
	
	/**
	 * Reads one unexpired row for filePath through the cached persistence and returns FILE_ID,
	 * FILE_PATH and BLOCK_ID under the keys FILE_ID, FILEPATH and BLOCKID. It returns null both
	 * when no row matches and when the query throws, so a database failure looks the same as a
	 * missing file to isFileExists.
	 */
	public Map<String, Object> getFileDetails(String filePath)
	{
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
		
		HashMap<String, Object> DFileInfo = new HashMap();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria1 = ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0);
		selectQuery.setCriteria(criteria1.and(getValidTTLFilterCriteria()));
		// Only one row is fetched; if several unexpired rows share the path, the FILE_ID sort
		// decides which one is returned.
		selectQuery.setRange(new Range(1,1));
		selectQuery.addSortColumn(new SortColumn(new Column("DFile_Path_Details", "FILE_ID"), true));
		try
		{
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			if (dataObject.isEmpty())
			{
				return  null;
			}
			Row row = dataObject.getFirstRow("DFile_Path_Details");
			
			DFileInfo.put("FILE_ID", (Long) row.get("FILE_ID"));
			DFileInfo.put("FILEPATH", (String) row.get("FILE_PATH"));
			DFileInfo.put("BLOCKID", (Long) row.get("BLOCK_ID"));
			
			return  DFileInfo;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
			return  null;
		}
	}
	
	/**
	 * Returns up to limit unexpired paths matching filePathPrefix under comparator 10, ordered by
	 * FILE_ID and starting at startFrom; an empty list means nothing matched. Unlike
	 * getFileDetails, it rethrows query errors after logging them.
	 */
	public List<String> getAllFilePaths(String filePathPrefix, int startFrom, int limit) throws Exception
	{
		List<String> filePaths = new ArrayList();
		
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePathPrefix });
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		
		Column filePathColumn = new Column("DFile_Path_Details", "FILE_PATH");
		selectQuery.addSelectColumn(filePathColumn);
		Criteria criteria1 = ZCCriteria.get(filePathColumn, filePathPrefix, 10);
		selectQuery.setCriteria(criteria1.and(getValidTTLFilterCriteria()));
		selectQuery.addSortColumn(new SortColumn(new Column("DFile_Path_Details", "FILE_ID"), true));
		selectQuery.setRange(new Range(Integer.valueOf(startFrom), Integer.valueOf(limit)));
		
		try
		{
			// try-with-resources closes the data set even when reading a row fails.
			try (ZCDataSet  zcDataSet  = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while (zcDataSet.next())
				{
					filePaths.add((String) zcDataSet.getValue("FILE_PATH"));
				}
			}
			return filePaths;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
			throw e;
		}
	}
	
	public  HashMap<String,Long> addFile(String filePath,Long zuid,Long ttlInSeconds) throws Exception
	{
		// The block id is fetched before the insert, so a failing getBlockId leaves no row behind.
		Long blockId = FileSystem.getInstance().getBlockId();
		
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
		
		try
		{
			DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
			
			Row row = new Row("DFile_Path_Details");
			
			row.set("BLOCK_ID", blockId);
			row.set("FILE_PATH", filePath);
			// TTL is resolved before anything is added. For example, ttlInSeconds 120 stores now
			// plus 120000 ms, null stores -1, and 30 throws, so no row is written.
			row.set("TTL",getTTLInMSWithValidation(ttlInSeconds));
			
			dataObject.addRow(row);
			
			ZohoCreatorUtil.getPersistence().add(dataObject);
			
			HashMap<String, Long> fileDetails = new HashMap();
			
			fileDetails.put("BLOCKID", blockId);
			// FILE_ID is not set on the row above; it is read back from the data object after add
			// has run.
			fileDetails.put("FILE_ID", (Long)dataObject.getFirstRow("DFile_Path_Details").get("FILE_ID"));
			return  fileDetails;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While adding file.", e);
			throw  e;
		}
	}
	
	/**
	 * Removes matching unexpired rows outright instead of marking them, while already expired rows
	 * stay in the table. It returns true whenever the delete runs, even if no row matched, and
	 * false only when the delete throws.
	 */
	public  boolean deleteFile(String filePath)
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("DFile_Path_Details");
		
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
		
		
		deleteQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		 try
		 {
			 ZohoCreatorUtil.getPersistence().delete(deleteQuery);
			 LOGGER.log(Level.SEVERE, "[DLOCALFILE] deleted File Path : {0}", new Object[] { filePath });
			 
			 return true;
		 }
		 catch (Exception e)
		 {
		 	LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While deleting file.", e);
			return false;
		 }
	}
	
	public int getFilesCount(String path) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		
		Column filePathColumn = new Column("DFile_Path_Details", "FILE_PATH");
		selectQuery.addSelectColumn(filePathColumn.count());
		// This is the same path test as getAllFilePaths (comparator 10 plus the TTL filter), so
		// the count agrees with the paths that method can page through.
		selectQuery.setCriteria(ZCCriteria.get(filePathColumn, path, 10).and(getValidTTLFilterCriteria()));
		try (ZCDataSet  zcDataSet  = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// The result of next() is not checked; a COUNT query yields one row, and its first
			// column is read as an Integer.
			zcDataSet.next();
			
			return (Integer)zcDataSet.getValue(1);
		}
	}
	
	/**
	 * This only builds a string and makes no database call. For example, blockId 3 and fileId 42
	 * give basePath/3/42 where the separator is /.
	 */
	public String getFileLocationPath(Long blockId, Long fileId)
	{
		String fileLocation = LocalFileUtil.basePath + File.separator + blockId + File.separator + fileId;
		
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] { fileId, fileLocation });
		
		return  fileLocation;
	}

	/**
	 * Existence means an unexpired row was found; because getFileDetails returns null on errors, a
	 * failed query also reports false.
	 */
	public boolean isFileExists(String filePath) {
		return  getFileDetails(filePath)!=null;
	}
	
	/**
	 * Sets TTL to -1 so the file never expires. Only rows still unexpired match, so a file already
	 * marked deleted is not restored this way.
	 */
	public void resetTTL (String filePath) throws Exception
	{
		LOGGER.log(Level.INFO, "reset ttl is called for filePath {0}", new Object[] { filePath });
		UpdateQuery updateQuery = new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", -1);
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Sets a new expiry counted from now. As in addFile, null becomes -1 (never expires), and
	 * values under 60 throw before the update runs.
	 */
	public void updateTTL (String zid,String filePath,long ttlInSeconds) throws Exception
	{
		LOGGER.log(Level.INFO, "Update ttl is called for filePath {0}", new Object[] { filePath });
		
		UpdateQuery updateQuery = new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", getTTLInMSWithValidation(ttlInSeconds));
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * This differs from updateTTL on null: the TTL is left unchanged instead of becoming -1, so a
	 * call without a TTL keeps the row's earlier expiry.
	 */
	public void updateTTLForOverwrite(String filePath, Long ttlInSeconds) throws Exception {
		
		LOGGER.log(Level.INFO, "Update ttl for overwrite is called for filePath {0}", new Object[] { filePath });

		// Values below 60 still throw inside isValidTTL, before this log and return are reached.
		if (!isValidTTL(ttlInSeconds)) {
			LOGGER.log(Level.INFO, "Skipping ttl update, Not Valid TTL {0} for filePath {1}",
					new Object[] { ttlInSeconds,filePath });
			return;
		}
		
		UpdateQuery updateQuery = new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", getTTLInMSWithoutValidation(ttlInSeconds));
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	// Marks a file as deleted by letting its TTL expire now
	protected  boolean markDeletion (String filePath) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("DFile_Path_Details");
		// TTL becomes the current time, which the filter's "after now" test no longer matches. The
		// row therefore drops out of every lookup at once while staying in the table.
		updateQuery.setUpdateColumn("TTL", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		
		int noOfRowsUpdated  = ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.FINE, "{0} file with path {1} marked as deleted",new Object[] { noOfRowsUpdated , filePath });
		
		// True when at least one row changed; a path that is missing or already expired gives
		// false.
		return  noOfRowsUpdated != 0;
	}
	
	protected  boolean markDeletionWithPrefix (String filePrefix ) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", System.currentTimeMillis());
		// This applies the same soft delete to every unexpired row whose path matches filePrefix
		// under comparator 10, and returns true if any row changed.
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePrefix, 10).and(getValidTTLFilterCriteria()));
		
		int noOfRowsUpdated  = ZohoCreatorUtil.getPersistence().update(updateQuery);
		LOGGER.log(Level.FINE, "{0} files starting with prefix {1} marked as deleted",new Object[] { noOfRowsUpdated , filePrefix });
		
		return  noOfRowsUpdated != 0;
	}
	
	// -1 means the file never expires
	private long getTTLInMSWithValidation ( Long ttlInSeconds  ) throws Exception
	{
		// null maps to -1; any other value passes through isValidTTL first, so anything under 60
		// throws.
		return (isValidTTL(ttlInSeconds)) ? getTTLInMSWithoutValidation(ttlInSeconds) :-1;
	}

	/**
	 * There is no null or range check here, so callers must validate first. For example, 300
	 * seconds with a clock of 1000000 ms gives 1300000.
	 */
	private long getTTLInMSWithoutValidation(Long ttlInSeconds) {
		
		return System.currentTimeMillis() + (ttlInSeconds*1000);
	}
	
	/**
	 * The test is a strict less-than, so 60 is accepted, 59 throws, and null returns false without
	 * throwing.
	 */
	private boolean isValidTTL(Long ttlInSeconds) throws Exception{
		if(ttlInSeconds == null) {
			return false;
		}
		else {
			if(ttlInSeconds<60) {
				throw new Exception("Invalid TTL: ttl value should be greater than 60L");
			}
			
			return true;
		}
	}
	
	// Matches rows without expiry (TTL -1) or whose TTL lies after the current time
	private Criteria getValidTTLFilterCriteria ()
	{
		// The current time is read once when the criteria is built, so rows whose TTL passes while
		// a query runs are judged against that instant.
		return ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), -1, 0).or(ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), System.currentTimeMillis(), 4));
	}
}
