/*
 * Maps file records to paths on local disk and keeps those records in two tables:
 * ZFile_Path_Details holds one row per file, and ZFile_Version_Details holds one row per version,
 * linked by FILE_ID. Each stored version lives at basePath/blockId/fileId_versionId, and every
 * path is built by the three-argument getFileLocationPath. addFile creates the file row and
 * version 1.0. The three-argument addNewVersion adds 0.1 to the version that getLatestVersion
 * reports. A version of -1.0 asks for the latest version, and getLatestVersion returns 0.9 when it
 * finds no row or the lookup fails.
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZLocalFileDBHandler {
	private static final Logger LOGGER = Logger.getLogger(ZLocalFileDBHandler.class.getName());
	/**
	 * Joins the file ID and the version ID in the on-disk file name, so ID 42 with version ID 3
	 * becomes "42_3".
	 */
	private static final String FILE_NAME_SEPARATOR = "_";

	/**
	 * Reads the name and extension from the file row and the block and version IDs from the
	 * matching version row. On any failure it logs and returns null, including when no row exists.
	 * VERSION in the result holds the argument as passed, so a -1.0 request reports -1.0 there,
	 * not the resolved number.
	 */
	public static Map<String, Object> getFileDetails(Long fileId, double version) {
	    HashMap<String, Object> fileDetails = new HashMap();
	    LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Given File Id : {0} version : {1}", new Object[] {fileId, version});
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZFile_Path_Details"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
		String[] col = {"FILE_ID"};
	    selectQuery.addJoin(new Join("ZFile_Path_Details", "ZFile_Version_Details", col, col, 1));
	    Criteria criteria = ZCCriteria.get(new Column("ZFile_Path_Details", "FILE_ID"), fileId, 0);

	    // -1.0 selects the latest version
	    if (version != -1.0D)
	    {
	      criteria = criteria.and(ZCCriteria.get(new Column("ZFile_Version_Details", "VERSION"), Double.valueOf(version), 0));

	    }
	    else criteria = criteria.and(ZCCriteria.get(new Column("ZFile_Version_Details", "VERSION"), getLatestVersion(fileId), 0));

	    selectQuery.setCriteria(criteria);
	    try {
	      DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
		  LOGGER.log(Level.SEVERE,dataObject.toString());
	      if (dataObject.containsTable("ZFile_Path_Details")) {
	        Row row = dataObject.getFirstRow("ZFile_Path_Details");
	        fileDetails.put("FILE_ID", fileId);
	        fileDetails.put("NAME", (String)row.get("FILE_NAME"));
	        fileDetails.put("EXTENSION", (String)row.get("EXTENSION"));
	        
	        row = dataObject.getFirstRow("ZFile_Version_Details");
	        fileDetails.put("BLOCKID", (Long)row.get("BLOCK_ID"));
	        fileDetails.put("VERSION", Double.valueOf(version));
	        fileDetails.put("VERSIONID", (Long)row.get("VERSION_ID"));
	        return fileDetails;
	      }
	      // This throw is caught by the catch just below, so a missing file also ends in null.
	      throw new Exception("[ZLOCALFILE] No file found for provided file Id");
	    } catch (Exception e) {
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Error Fetching Details : {0}, {1}",  new Object[] { fileId, e });
	    }
	    return null;
	}
	
	public static String getFileLocationPath(Long fileId) {
	    return getFileLocationPath(fileId, -1.0D);
	}
	
	/**
	 * Returns the path of one version, or null when getFileDetails finds nothing. With no version
	 * given, the single-argument overload passes -1.0 and gets the latest version.
	 */
	public static String getFileLocationPath(Long fileId, double version) {
	    HashMap<String, Object> fileDetails = (HashMap)getFileDetails(fileId,version);
	    if (fileDetails == null) return null;
	    Long versionId = (Long)fileDetails.get("VERSIONID");
	    Long blockId = (Long)fileDetails.get("BLOCKID");
	    String fileLocation = getFileLocationPath(blockId,versionId,fileId);
	    return fileLocation;
	}
	
	/**
	 * Builds one path per version row of the file, in the order the query returns the rows, since
	 * no sort is set. A file with no versions gives an empty list. Query failures propagate to the
	 * caller.
	 */
	public static List<String> getFileLocationPaths(Long fileId)  throws Exception {
	   
	    List<String> filePaths = new ArrayList();

	    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), fileId, 0));
	    
	    Iterator<Row> rows = ZohoCreatorUtil.getCachedPer().get(selectQuery).getRows("ZFile_Version_Details");
	    while(rows.hasNext())
	    {
	        Row row = (Row)rows.next();
	        Long versionId = (Long)row.get("VERSION_ID");
	        Long blockId = (Long)row.get("BLOCK_ID");
	        filePaths.add(getFileLocationPath(blockId,versionId,fileId));
	    }

	    return filePaths;
	}
	
	/**
	 * Same as the single-ID form but for several files at once. The FILE_ID comes from each row,
	 * so every path names its own file.
	 */
	public static List<String> getFileLocationPaths(List<Long> fileIds)  throws Exception {
	    List<String> filePaths = new ArrayList();
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), fileIds.toArray(), 8));
	    Iterator<Row> rows = ZohoCreatorUtil.getCachedPer().get(selectQuery).getRows("ZFile_Version_Details");
	    while (rows.hasNext()) {
	      Row row = (Row)rows.next();
	      Long versionId = (Long)row.get("VERSION_ID");
	      Long blockId = (Long)row.get("BLOCK_ID");
	      Long fileId = (Long)row.get("FILE_ID");
	      filePaths.add(getFileLocationPath(blockId, versionId, fileId));
	    }
	    return filePaths;
	}
	
	/**
	 * Removes only ZFile_Path_Details rows for the given IDs. It returns true when the delete call
	 * completes and false after logging any exception.
	 */
	public static boolean deleteFileIds(List<Long> fileIds) {
	    DeleteQuery deleteQuery = new DeleteQueryImpl("ZFile_Path_Details");
	    deleteQuery.setCriteria(ZCCriteria.get(
	      new Column("ZFile_Path_Details", "FILE_ID"), fileIds.toArray(), 8));
	    try {
	      ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	      return true;
	    }
	    catch (Exception e) {
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Error occured while deleting the file with FILE ID: {0}",  fileIds.toArray());
	    }
	    return false;
	}
	
	/**
	 * Takes a single version row ordered on VERSION_ID, not on VERSION, and returns its VERSION.
	 * When there is no row or the query throws, it returns 0.9. The 3-argument addNewVersion turns
	 * 0.9 into 1.0, so a file without versions starts at 1.0.
	 */
	public static double getLatestVersion(Long fileId) {
		LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Given File Id : {0}",  fileId);
	    SortColumn sortColumn = new SortColumn(new Column("ZFile_Version_Details", "VERSION_ID"), false);
	    Range range = new Range(1, 1);
	    // The sentinel must stay 0.9 for the increment in addNewVersion to give 1.0.
	    double version = 0.9D;
	    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.setCriteria(ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), fileId, 0));
	    selectQuery.addSortColumn(sortColumn);
	    selectQuery.setRange(range);
	    try {
	      DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
	      if (!dataObject.containsTable("ZFile_Version_Details")) return version;
	      version = ((Double)dataObject.getFirstRow("ZFile_Version_Details").get("VERSION")).doubleValue();
		  LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Given File Id : {0} version : {1}",  new Object[] {fileId, version});
		  return version;
	    }
	    catch (Exception e) {
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Failed while fetching details for file ID's latest version: {0}",  fileId);
	    }
	    return version;
	}
	
	/**
	 * Inserts the file row, reads the FILE_ID the persistence layer assigned, then adds version
	 * 1.0 under a new block ID. Exceptions are not rethrown. If the version insert fails after the
	 * file row exists, that row is deleted and FILE_ID is reset to -1. Callers must check for
	 * FILE_ID -1, because BLOCKID is always filled and VERSIONID stays 0 when no version was
	 * added.
	 */
	public static HashMap<String, Long> addFile(String fileName, String description, String contentType, String extension, boolean indexChanges, Long zuid) throws Exception {
	    Long fileId = Long.valueOf(-1L);
	    Long versionId = Long.valueOf(0L);
	    Long blockId = LocalFileUtil.getBlockId();
	    HashMap<String, Long> fileDetail = new HashMap();
	    LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Given File name : {0} extension : {1} , index changes {2}, zuid {3}",
	      new Object[] { fileName, extension, Boolean.valueOf(indexChanges), zuid });
	    try
	    {
	      DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
	      Row row = new Row("ZFile_Path_Details");
	      row.set("FILE_NAME", fileName);
	      row.set("DESCRIPTION", description);
	      row.set("CONTENT_TYPE", contentType);
	      row.set("INDEX_CHANGES", Boolean.valueOf(indexChanges));
	      row.set("EXTENSION", extension);
	      dataObject.addRow(row);
	      ZohoCreatorUtil.getPersistence().update(dataObject);
	      fileId = (Long)dataObject.getFirstRow("ZFile_Path_Details").get("FILE_ID");
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] file Id of added file: {0}",  fileId);
	      versionId = addNewVersion(fileId, blockId, zuid, 1.0D);
	    }
	    catch (Exception e) {
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Exception while adding file record", e);
	      // FILE_ID still -1 means the file row was never written, so there is nothing to undo.
	      if (fileId.longValue() != -1L) {
	        deleteFile(fileId);
	        fileId = Long.valueOf(-1L);
	      }
	    }

	    fileDetail.put("FILE_ID", fileId);
	    fileDetail.put("BLOCKID", blockId);
	    fileDetail.put("VERSIONID", versionId);
	    return fileDetail;
	}
	
	/**
	 * Computes the next version number and stores a new version row. The blockId argument is
	 * replaced by a fresh LocalFileUtil.getBlockId() value, and the new VERSION_ID is not
	 * returned.
	 */
	public static void addNewVersion(Long fileId, Long blockId, Long authorId) throws Exception {
		double latestVersion = getLatestVersion(fileId);
		// A 0.9 result while version rows exist means the lookup failed rather than the file being
		// new, so it stops instead of writing 1.0 again.
		if (latestVersion == 0.9D && !getFileLocationPaths(fileId).isEmpty()) {
			throw new Exception("[ZLOCALFILE] Could not read latest version for file ID: " + fileId);
		}
		blockId = LocalFileUtil.getBlockId();
		// next version is the latest one plus 0.1
		latestVersion = ((int)(latestVersion * 10.0D) + 1) / 10.0D;
		addNewVersion(fileId,blockId,authorId,latestVersion);
	}
		
	/**
	 * Writes the version row with add and returns the VERSION_ID filled into the data object by
	 * that add. Persistence errors propagate to the caller.
	 */
	public static Long addNewVersion(Long fileId, Long blockId, Long authorId, double version) throws Exception {
	    DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
	    LOGGER.log(Level.SEVERE,"[ZLOCALFILE] adding new version for fileId: {0}, authorID: {1} with version: {2}",  new Object[] { fileId, authorId, Double.valueOf(version) });

	    Row row = new Row("ZFile_Version_Details");
	    row.set("FILE_ID", fileId);
	    row.set("VERSION", Double.valueOf(version));
	    row.set("BLOCK_ID", blockId);
	    row.set("AUTHOR_ZUID", authorId);

	    dataObject.addRow(row);
	    ZohoCreatorUtil.getPersistence().add(dataObject);
	    return (Long)dataObject.getFirstRow("ZFile_Version_Details").get("VERSION_ID");
	}
	
	/**
	 * Deletes the file row for one ID and reports success the same way deleteFileIds does.
	 */
	public static boolean deleteFile(Long fileId) {
	    DeleteQuery deleteQuery = new DeleteQueryImpl("ZFile_Path_Details");
	    deleteQuery.setCriteria(ZCCriteria.get(new Column("ZFile_Path_Details", "FILE_ID"), fileId, 0));
	    try {
	      ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	      return true;
	    }
	    catch (Exception e) {
	      LOGGER.log(Level.SEVERE,"[ZLOCALFILE] Error occured while deleting the file with FILE ID: {0}",  fileId);
	    }
	    return false;
	}
	
	/**
	 * Pure string building with no disk or database access. For example, basePath "/data", block
	 * 7, file 42 and version ID 3 give "/data/7/42_3" where the separator is "/".
	 */
	public static String getFileLocationPath(Long blockId, Long versionId, Long fileId) {
	    return LocalFileUtil.basePath + File.separator + blockId + File.separator + fileId + FILE_NAME_SEPARATOR + versionId;
	}

	/**
	 * Lists the versions of a file whose VERSION lies within the startfrom and startfrom + limit *
	 * 0.1 bounds. Size and creation time come from the file on disk, and the rest comes from the
	 * version row. A missing file makes Files.readAttributes throw, which ends the whole call.
	 */
	public static ArrayList<FileVersionInfo> getFileVersionDetails(String zid, long file_id, double startfrom, int limit) throws Exception {
	    // A start of 0 is treated as the first version, 1.0.
	    if (startfrom == 0.0) {
	      startfrom = 1.0D;
	    }

   	    // For example, startfrom 1.0 and limit 5 give an end bound of 1.5.
   	    double versionendIndex = startfrom + limit * 0.1D;

	    LOGGER.log(Level.SEVERE,"[ZLOCALFILE] fetching file version info for fileid: {0}, startrange: {1}, limit: {2}", new Object[] { Long.valueOf(file_id), Double.valueOf(startfrom), Integer.valueOf(limit) });
	    Row row= new Row();

	    // The same map is reused for every row, and each iteration rewrites all nine keys before
	    // FileVersionInfo.getInstance is called.
	    HashMap<String, Object> fileVersionData = new HashMap();
	    ArrayList<FileVersionInfo> listFileVersionInfo = new ArrayList();

	    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZFile_Version_Details"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    Criteria criteria = ZCCriteria.get(new Column("ZFile_Version_Details", "FILE_ID"), file_id, 0);
	    criteria = criteria.and(new Column("ZFile_Version_Details", "VERSION"), Double.valueOf(startfrom), 4);
	    criteria = criteria.and(new Column("ZFile_Version_Details", "VERSION"), Double.valueOf(versionendIndex), 6);

	    selectQuery.setCriteria(criteria);
	    Iterator<Row> rows = ZohoCreatorUtil.getCachedPer().get(selectQuery).getRows("ZFile_Version_Details");
	    while(rows.hasNext())
	    {
	        row = (Row)rows.next();
	        Long versionId = (Long)row.get("VERSION_ID");
	        Long blockId = (Long)row.get("BLOCK_ID");
	        double version = (Double)row.get("VERSION");

	        String filePath = getFileLocationPath(blockId,versionId,file_id);
	        File file = new File(filePath);
	        long creationDate = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();

	        fileVersionData.put("ZID", zid);
	        fileVersionData.put("FILE_ID", Long.valueOf(file_id));
	        fileVersionData.put("DFSFILEPATH", filePath);
	        fileVersionData.put("FILESIZE",file.length());
	        // BLOCKID is stored as a String, while FILE_ID and AUTHOR_ZUID stay Long.
	        fileVersionData.put("BLOCKID", String.valueOf(blockId));
	        fileVersionData.put("CREATEDTIME", creationDate);
	        fileVersionData.put("AUTHOR_ZUID", (Long)row.get("AUTHOR_ZUID"));
	        // The encryption type is always 0 for files built here.
	        fileVersionData.put("ENCRYPTEDTYPE", Integer.valueOf(0));
	        fileVersionData.put("VERSION", Double.valueOf(version));
	        FileVersionInfo fileVersionInfo = FileVersionInfo.getInstance(fileVersionData);
	        listFileVersionInfo.add(fileVersionInfo);

	    }
	    LOGGER.log(Level.SEVERE,"[ZLOCALFILE] fetching file version info successfull.");
	    return listFileVersionInfo;
	}
}
