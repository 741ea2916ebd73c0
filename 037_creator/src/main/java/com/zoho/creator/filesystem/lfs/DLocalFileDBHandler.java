/*
 * Keeps the DFile_Path_Details table, which maps a logical FILE_PATH to a FILE_ID and a BLOCK_ID,
 * and turns those ids into disk locations under LocalFileUtil.basePath. Reads go through the
 * cached persistence, while inserts and deletes go through the plain persistence. Lookups by path
 * return a map with the keys FILE_ID, FILEPATH and BLOCKID, or null when no row matches or the
 * query fails, and callers tell existence apart only by that null.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLocalFileDBHandler {

	private static final Logger LOGGER = Logger.getLogger(DLocalFileDBHandler.class.getName());

	public Map<String, Object> getFileDetails(String filePath) {
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] {filePath});
		// The map keys are FILEPATH and BLOCKID while the columns are FILE_PATH and BLOCK_ID;
		// callers read the map keys.
		HashMap<String, Object> DFileInfo = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath,
						0));
		// Only the first matching row is fetched, so a path stored twice yields just one of its
		// rows.
		selectQuery.setRange(new Range(1, 1));
		try {
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			// No matching row gives null, the same value a failed query gives below.
			if (dataObject.isEmpty()) {
				return null;
			} else {
				Row row = dataObject.getFirstRow("DFile_Path_Details");
				DFileInfo.put("FILE_ID", (Long) row.get("FILE_ID"));
				DFileInfo.put("FILEPATH", (String) row.get("FILE_PATH"));
				DFileInfo.put("BLOCKID", (Long) row.get("BLOCK_ID"));
				return DFileInfo;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
		}
		return null;
	}

	
	public List<String> getAllFilePaths(String filePathPrefix) {
		// Collects FILE_PATH of every row matching the prefix criterion, whose code 10 differs
		// from the 0 used by the single-path lookups; an empty list when none match, null when the
		// query fails.
		List<String> filePaths = new ArrayList<>();
		LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePathPrefix });
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePathPrefix,
				10));
		try {
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Iterator<Row> rows = dataObject.getRows("DFile_Path_Details");
			while (rows.hasNext()) {
				Row row = rows.next();
				filePaths.add((String) row.get("FILE_PATH"));
			}
			return filePaths;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
		}
		return null;
	}
	
	
	/**
	 * FILE_ID is read back from the data object after the insert, so the persistence layer assigns
	 * it. Throws when the insert fails.
	 */
	public Long addFile(String filePath, Long zuid) throws Exception {
		// The block id is taken from LocalFileUtil at insert time and stored in the row, so the
		// file's disk location stays tied to that block afterwards.
		Long blockId= LocalFileUtil.getBlockId();
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given File Path : {0}", new Object[] {filePath});
		try {
			DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
			Row row = new Row("DFile_Path_Details");
			row.set("BLOCK_ID",blockId);
			row.set("FILE_PATH",filePath);
			dataObject.addRow(row);
			
			ZohoCreatorUtil.getPersistence().add(dataObject);

			return (Long) dataObject.getFirstRow("DFile_Path_Details").get("FILE_ID");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While adding file.", e);
			throw e;
		}
	}
	
	
	public boolean deleteFile(String filePath) {
		DeleteQuery deleteQuery = new DeleteQueryImpl("DFile_Path_Details");
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given File Path : {0}", new Object[] {filePath});
		deleteQuery
			.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath,
					0));
		try {
			// The delete covers every row matching the path criterion, not just one, and a failure
			// returns false instead of throwing.
			ZohoCreatorUtil.getPersistence().delete(deleteQuery);
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] deleted File Path : {0}", new Object[] {filePath});
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While deleting file.", e);
		}
		return false;
	}
	
	
	/**
	 * Uses the same criterion as the single-file lookups but with no row limit; query errors are
	 * thrown to the caller.
	 */
	public int getFilesCount(String path) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), path,
						0));
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		return dataObject.size("DFile_Path_Details");
	}
	
	
	/**
	 * Reads only BLOCK_ID and FILE_ID of the first matching row; any exception is logged and gives
	 * null.
	 */
	public Long getBlockId(String filePath) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column("DFile_Path_Details", "BLOCK_ID"));
		selectQuery.addSelectColumn(new Column("DFile_Path_Details", "FILE_ID"));
		selectQuery
			.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath,
					0));
		selectQuery.setRange(new Range(1, 1));
		
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] Given File Path : {0}", new Object[] {filePath});
		
		try {
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Row row = dataObject.getFirstRow("DFile_Path_Details");
			Long blockId = (Long) row.get("BLOCK_ID");
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] details File Path : {0}, blockId {1}", new Object[] {filePath, blockId});
			return blockId;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed while fetching latest block id details: ", e);

		}
		return null;
	}
	

	public String getFileLocationPath(Long fileId) {
		// Looks the row up by FILE_ID to find its BLOCK_ID, for callers that know only a freshly
		// inserted id.
		HashMap<String, Object> DFileInfo = getFileDetails(fileId);
		Long blockId = (Long) DFileInfo.get("BLOCKID");
		// With basePath /data, block 7 and file 1001, this gives /data/7/1001 where the separator
		// is '/'.
		String fileLocation = LocalFileUtil.basePath + File.separator + blockId 
				+ File.separator + fileId;
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] {fileId, fileLocation});
		return fileLocation;
	}

	/**
	 * Builds the location with no query, for callers that already hold both ids.
	 */
	public String getFileLocationPath(Long blockId, Long fileId) {
		String fileLocation = LocalFileUtil.basePath + File.separator + blockId
				+ File.separator + fileId;
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] {fileId, fileLocation});
		return fileLocation;
	}
	
	public boolean isFileExists(String filePath)	{
		// True exactly when getFileDetails returns a map, so a failed query reads as a missing
		// file.
		return getFileDetails(filePath)==null?false:true;
	}
	
	
	
	/**
	 * Unlike the path lookup, no Range is set and the first returned row is used; any exception is
	 * logged and yields null.
	 */
	private HashMap<String, Object> getFileDetails(Long fileId) {
		LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File id : {0}", new Object[] {fileId});
		SelectQuery selectQuery = new SelectQueryImpl(new Table("DFile_Path_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_ID"), fileId,
						0));

		try {
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
			HashMap<String, Object> DFileInfo = new HashMap<>();
			DFileInfo.put("FILE_ID", fileId);
			// The first row is fetched twice, once for each column read.
			DFileInfo.put("BLOCKID", (Long)dataObject.getFirstRow("DFile_Path_Details").get("BLOCK_ID"));
			DFileInfo.put("FILEPATH", (String) dataObject.getFirstRow("DFile_Path_Details").get("FILE_PATH"));
			return DFileInfo;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
		}
		return null;
	}
}
