/*
 * Keeps file and version records in two tables: ZFile_Path_Details holds one row per file (name,
 * description, content type, extension), and ZFile_Version_Details holds one row per version,
 * linked by FILE_ID and carrying a block ID taken from FileSystem. addFile writes the file row and
 * then its first version 1.0; addNewVersion reads the highest stored version through
 * getLatestVersion and adds the next tenth. Reads go through the cached persistence and writes
 * through the plain persistence. getLatestVersion returns 0.9 when no version row is found, and
 * addNewVersion relies on that value lying below every real version.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.creator.filesystem.FileSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state besides the logger; every method is static and works only through
 * ZohoCreatorUtil's persistence objects.
 */
public class ZLocalFileDBHandler 
{
	private static final Logger LOGGER = Logger.getLogger(ZLocalFileDBHandler.class.getName());
	
	/**
	 * This method will add file into DB and return the fileDetails
	 */
	public static HashMap<String, Long> addFile(String filename, String filedesc, String contentType, String extension, boolean indexChanges, Long zuid) throws Exception
	{
		// These defaults hold until the inserts succeed; a failed insert is logged and rethrown,
		// so the caller never receives FILE_ID -1 or VERSIONID 0.
		Long fileId = -1L;
		Long versionId = 0L;
		// The block ID is taken before any insert, so the BLOCKID returned matches the one stored
		// on version 1.0.
		Long blockId = FileSystem.getInstance().getBlockId();
		HashMap<String, Long> fileDetail = new HashMap<String, Long>();
		LOGGER.log(Level.FINE, "[ZLOCALFILE] Given File name : {0} extension : {1} , index changes {2}, zuid {3}", new Object[] {filename, extension, indexChanges, zuid});
		try 
		{
			DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
			Row row = new Row("ZFile_Path_Details");
			row.set("FILE_NAME",filename);
			row.set("DESCRIPTION", filedesc);
			row.set("CONTENT_TYPE", contentType);
			row.set("INDEX_CHANGES", indexChanges);
			row.set("EXTENSION", extension);
			dataObject.addRow(row);
			ZohoCreatorUtil.getPersistence().update(dataObject);

			// FILE_ID is never set on the row; it is read back from the data object after update,
			// which then holds the generated key.
			fileId = (Long) dataObject.getFirstRow("ZFile_Path_Details").get("FILE_ID");
			LOGGER.log(Level.FINE, "[ZLOCALFILE] file Id of added file: {0}", new Object[] {fileId});
			// Every new file starts at version 1.0; if this insert fails, fileId is no longer -1,
			// so the catch below removes the path row just written.
			versionId = addFileVersion(fileId, blockId, zuid, 1.0);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Exception while adding file record", e);
			// Only a path row that was actually inserted is removed; deleteFile's boolean result
			// is ignored, and the original exception is rethrown either way.
			if(!fileId.equals(-1L))
			{
				deleteFile(fileId);
			}
			throw e;
		}
		fileDetail.put("FILE_ID", fileId);
		fileDetail.put("BLOCKID", blockId);
		fileDetail.put("VERSIONID", versionId);
		return fileDetail;
	}
	
	public static HashMap<String, Long> addNewVersion(Long fileid, Long authorZuid) throws Exception
	{
		double latestVersion = getLatestVersion(fileid);
		// 0.9 is what getLatestVersion returns for a file with no version rows or a failed lookup,
		// so no version is added in that case.
		if(latestVersion == 0.9)
		{
			throw new Exception("[ZLOCALFILE] No file found for provided file Id");
		}
		Long blockId = FileSystem.getInstance().getBlockId();
		// Steps the version up by one tenth: 1.0 gives (int)(10.0 + 1) / 10.0 = 1.1; the int cast
		// drops any fraction left by the multiplication.
		latestVersion = (int)((latestVersion * 10)+1) / 10.0;
		Long versionId = addFileVersion(fileid, blockId, authorZuid, latestVersion);
		HashMap<String, Long> fileDetail = new HashMap<String, Long>();
		fileDetail.put("FILE_ID", fileid);
		fileDetail.put("BLOCKID", blockId);
		fileDetail.put("VERSIONID", versionId);
		return fileDetail;
	}
	
	/**
	 * Inserts with add rather than update and reads the generated VERSION_ID back from the same
	 * data object; version is stored as a double such as 1.0 or 1.1.
	 */
	public static Long addFileVersion(Long fileid,Long blockId, Long zuid,double version) throws Exception
	{
		DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
		LOGGER.log(Level.FINE, "[ZLOCALFILE] adding new version for fileId: {0}, authorID: {1} with version: {2}", new Object[] {fileid, zuid, version});
		Row row = new Row("ZFile_Version_Details");
		row.set("FILE_ID",fileid);
		row.set("VERSION",version);
		row.set("BLOCK_ID",blockId);
		row.set("AUTHOR_ZUID",zuid);
		dataObject.addRow(row);
		ZohoCreatorUtil.getPersistence().add(dataObject);
		return (Long)dataObject.getFirstRow("ZFile_Version_Details").get("VERSION_ID");
	}
	
	public static Map<String, Object> getFileLocationDetails(Long fileId)
	{
		// -1.0 tells getFileDetails to look up the latest version instead of matching a given one.
		return getFileLocationDetails(fileId, -1.0);
	}
	
	public static Map<String, Object> getFileLocationDetails(Long fileId, double version)
	{
		return getFileDetails(fileId,version);
	}
	
	public static DataObject getFileLocationPaths(Long fileId) throws Exception
	{
		// Returns every version row of the file, in no set order, from the cached persistence.
		SelectQuery selectquery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
		selectquery.addSelectColumn(new Column(null, "*"));
		selectquery.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), fileId, 0));
		return ZohoCreatorUtil.getCachedPer().get(selectquery);
	}
	
	public static DataObject getFileLocationPaths(List<Long> listFileIds) throws Exception
	{
		SelectQuery selectquery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
		selectquery.addSelectColumn(new Column(null, "*"));
		// Matches the version rows of all given IDs in one query; the list is passed as an array
		// for the comparator code 8 criterion.
		selectquery.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), listFileIds.toArray(), 8));
		return ZohoCreatorUtil.getCachedPer().get(selectquery);
	}
	
	public static Map<String, Object> getFileDetails(Long fileId, double version)
	{
		HashMap<String, Object> fileDetails = new HashMap<String, Object>();
		LOGGER.log(Level.FINE, "[ZLOCALFILE] Given File Id : {0} version : {1}", new Object[] {fileId, version});
		SelectQuery query = new SelectQueryImpl(new Table("ZFile_Path_Details"));
		query.addSelectColumn(new Column(null,"*"));
		String[] col = {"FILE_ID"};
		// Joins each file row to its version rows on FILE_ID, so the criteria below can filter on
		// VERSION from the second table.
		query.addJoin(new Join("ZFile_Path_Details", "ZFile_Version_Details", col,col, 1));
		Criteria criteria = ZCCriteria.get(new Column("ZFile_Path_Details", "FILE_ID"), fileId,0);
		if(version != -1.0)
		{
			criteria = criteria.and(ZCCriteria.get(new Column("ZFile_Version_Details", "VERSION"), version,0));
		}
		else
		{
			// For the latest version, a separate getLatestVersion query runs first to choose the
			// version to match.
			criteria = criteria.and(ZCCriteria.get(new Column("ZFile_Version_Details", "VERSION"), getLatestVersion(fileId),0));
		}
		query.setCriteria(criteria);
		try 
		{
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
			LOGGER.log(Level.FINE, dataObject.toString());
			// A missing file or version is turned into an exception that the catch below logs,
			// after which the method returns null.
			if(!dataObject.containsTable("ZFile_Path_Details"))
			{
				throw new Exception("[ZLOCALFILE] No file found for provided file Id");
			}
			Row row;
			row = dataObject.getFirstRow("ZFile_Path_Details");
			fileDetails.put("FILE_ID", fileId);
			fileDetails.put("NAME", (String) row.get("FILE_NAME"));
			fileDetails.put("EXTENSION", (String) row.get("EXTENSION"));
			// Only the first row of each table is used; the criteria pin one file and one version.
			row = dataObject.getFirstRow("ZFile_Version_Details");
			fileDetails.put("BLOCKID", (Long) row.get("BLOCK_ID"));
			// VERSION is read from the fetched row, so it is the actual version even when the
			// latest version was requested.
			fileDetails.put("VERSION", (Double) row.get("VERSION"));
			fileDetails.put("VERSIONID", (Long) row.get("VERSION_ID"));
			return fileDetails;
		} 
		catch (Exception e) 
		{
			// Failures are logged rather than thrown, so callers of getFileDetails and
			// getFileLocationDetails must handle a null map.
			LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Error Fetching Details : {0}, {1}", new Object[] {fileId, e});
		}
		return null;
	}
	
	
	/**
	 * This method will delete the given file from DB
	 */
	public static boolean deleteFile(Long fileid)
	{
		// Deletes by FILE_ID from ZFile_Path_Details only; no delete is issued here on
		// ZFile_Version_Details. Failure returns false instead of throwing, so addFile can call
		// this during cleanup and still rethrow its own exception.
		DeleteQuery deletequery = new DeleteQueryImpl("ZFile_Path_Details");
		deletequery.setCriteria(ZCCriteria.get(new Column("ZFile_Path_Details", "FILE_ID"), fileid,0));
		try 
		{
			ZohoCreatorUtil.getPersistence().delete(deletequery);
			return true;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Error occured while deleting the file with FILE ID: {0}", fileid);
			return false;
		}
	}
	
	public static boolean deleteFileIds(List<Long> listFileIds)
	{
		DeleteQuery deletequery = new DeleteQueryImpl("ZFile_Path_Details");
		// Removes all listed files in one delete; success or failure is reported for the whole
		// list, not per ID.
		deletequery.setCriteria(ZCCriteria.get(new Column("ZFile_Path_Details", "FILE_ID"), listFileIds.toArray(),8));
		try 
		{
			ZohoCreatorUtil.getPersistence().delete(deletequery);
			return true;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Error occured while deleting the file with FILE ID: {0}", listFileIds.toArray());
			return false;
		}
	}
	
	/**
	 * This method will return the latest version of given file, or 0.9 when none is found
	 */
	public static double getLatestVersion(Long fileid)
	{
		LOGGER.log(Level.FINE, "[ZLOCALFILE] Given File Id : {0}", new Object[] {fileid});
		// Sorting on VERSION in descending order with Range(1, 1) fetches only the top row, so the
		// result is the highest version stored for the file.
		SortColumn sortcolumn = new SortColumn(new Column("ZFile_Version_Details", "VERSION"), false);
		Range range = new Range(1, 1);
		// 0.9 is one tenth below the first version 1.0 and is returned both when the file has no
		// version rows and when the query fails.
		double version = 0.9;
		SelectQuery query = new SelectQueryImpl(new Table("ZFile_Version_Details"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), fileid,0));
		query.addSortColumn(sortcolumn);
		query.setRange(range);
		try 
		{
			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
			if(!dataObject.containsTable("ZFile_Version_Details"))
			{
				return version;
			}
			Row row;
			row = dataObject.getFirstRow("ZFile_Version_Details");
			version = (Double) row.get("VERSION");
			LOGGER.log(Level.FINE, "[ZLOCALFILE] Given File Id : {0} version : {1}", new Object[] {fileid, version});
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZLOCALFILE] Failed while fetching details for file ID's latest version: {0}", fileid);
		}
		return version;
	}
	
	/**
	 *  This method will return array list of FileVersionInfo
	 */
	public static ArrayList<FileVersionInfo> getFileVersionDetails(String zid, long file_id, double startfrom, int limit) throws Exception
	{
		// A start of 0.0 is treated as version 1, the version every new file gets.
		if(startfrom == 0.0)
		{
			startfrom = 1;
		}
		// The end bound is limit tenths above the start: startfrom 1.0 with limit 5 gives (10 + 5)
		// / 10.0 = 1.5. Math.round turns startfrom * 10 into a whole count of tenths, so a product
		// slightly off a whole number still lands on it.
		double versionendIndex = (Math.round(startfrom * 10) + limit) / 10.0;
		LOGGER.log(Level.FINE, "[ZLOCALFILE] fetching file version info for fileid: {0}, startrange: {1}, limit: {2}", new Object[] {file_id, startfrom, limit});
		Row row = new Row();

		HashMap<String, Object> fileVersionData = new HashMap<String, Object>();
		HashMap<String, Long> fileMetaDetails = new HashMap<String, Long>();

		ArrayList<FileVersionInfo> listFileVersionInfo = new ArrayList<FileVersionInfo>();

		SelectQuery selectquery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
		selectquery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), Long.valueOf(file_id), 0);
		// The two VERSION conditions bound the rows between startfrom and versionendIndex using
		// comparator codes 4 and 7; the sort below returns the highest version first.
		criteria = criteria.and(new Column("ZFile_Version_Details", "VERSION"), Double.valueOf(startfrom), 4);
		criteria = criteria.and(new Column("ZFile_Version_Details", "VERSION"), Double.valueOf(versionendIndex), 7);
		selectquery.setCriteria(criteria);
		SortColumn sortcol = new SortColumn(new Column("ZFile_Version_Details", "VERSION"), false);
		selectquery.addSortColumn(sortcol);
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectquery);
		Iterator<Row> rows = dataObject.getRows("ZFile_Version_Details");
		while (rows.hasNext()) 
		{
			row = (Row)rows.next();
			Long versionId = (Long)row.get("VERSION_ID");
			Long blockId = (Long)row.get("BLOCK_ID");
			Long authorZuid = (Long)row.get("AUTHOR_ZUID");
			double version = (Double)row.get("VERSION");
			
			// Size and creation time are not in the version table; they come from FileSystem for
			// each version, keyed by block, file and version IDs.
			fileMetaDetails = FileSystem.getInstance().getFileMetaDetails(blockId,Long.valueOf(file_id),versionId);
			
			// The same fileVersionData map is refilled for every row; all nine keys are
			// overwritten before FileVersionInfo.getInstance is called.
			fileVersionData.put("ZID", zid);
			fileVersionData.put("FILE_ID", Long.valueOf(file_id));
			fileVersionData.put("DFSFILEPATH", FileSystem.getInstance().getLocationPath(blockId,Long.valueOf(file_id),versionId));
			fileVersionData.put("FILESIZE", fileMetaDetails.get("FILESIZE"));
			// BLOCKID goes in as a String here, unlike the Long in the maps returned by addFile
			// and getFileDetails; ENCRYPTEDTYPE is always 0.
			fileVersionData.put("BLOCKID", String.valueOf(blockId));
			fileVersionData.put("CREATEDTIME", fileMetaDetails.get("CREATEDTIME"));
			fileVersionData.put("AUTHOR_ZUID", authorZuid);
			fileVersionData.put("ENCRYPTEDTYPE", Integer.valueOf(0));
			fileVersionData.put("VERSION", Double.valueOf(version));
			
			FileVersionInfo fileVersionInfo = FileVersionInfo.getInstance(fileVersionData);
			listFileVersionInfo.add(fileVersionInfo);
		}
		LOGGER.log(Level.FINE, "[ZLOCALFILE] fetching file version info successfull.");
		return listFileVersionInfo;
	}
}
