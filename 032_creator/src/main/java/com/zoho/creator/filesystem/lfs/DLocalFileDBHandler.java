/*
 * Keeps one database row per stored file in DFile_Path_Details, mapping a logical file path to a
 * BLOCK_ID, a generated FILE_ID and a TTL value. Every lookup, update and delete by path is ANDed
 * with getValidTTLFilterCriteria, so the same liveness filter is applied throughout: rows with TTL
 * -1, plus rows that pass a timestamp comparison against the current clock. TTL values are stored
 * in milliseconds, derived from seconds by the private helpers at the bottom. Soft deletion stamps
 * TTL with the current time, while deleteFile removes rows outright.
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

public class DLocalFileDBHandler {
	
	private static final Logger LOGGER = Logger.getLogger(DLocalFileDBHandler.class.getName());
	
	/**
	 * Looks up the first live row for the exact path and returns its ids in a map keyed FILE_ID,
	 * FILEPATH and BLOCKID; the keys differ from the column names, so callers must use these
	 * spellings. Sorting on FILE_ID makes the choice fixed when several live rows share one path.
	 * Returns null both when no row matches and when the query throws, so callers cannot tell
	 * absence from failure.
	 */
	public Map<String, Object> getFileDetails(String filePath) {

        LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
        HashMap<String, Object> DFileInfo = new HashMap();

        SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl(new Table("DFile_Path_Details"));
        selectQuery.addSelectColumn(new Column((String) null, "*"));

        Criteria criteria = ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0);
        selectQuery.setCriteria(criteria.and(getValidTTLFilterCriteria()));
        // Range(1, 1) limits the result to a single row, which is all that is read below.
        selectQuery.setRange(new Range(1, 1));
        selectQuery.addSortColumn(new SortColumn(new Column("DFile_Path_Details", "FILE_ID"), true));
        try {
            DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
            if (dataObject.isEmpty())
                return null;
            Row row = dataObject.getFirstRow("DFile_Path_Details");
            DFileInfo.put("FILE_ID", (Long) row.get("FILE_ID"));
            DFileInfo.put("FILEPATH", (String) row.get("FILE_PATH"));
            DFileInfo.put("BLOCKID", (Long) row.get("BLOCK_ID"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
            return null;
        }
        return DFileInfo;
    }

    /**
     * Returns one page of matching paths in FILE_ID order, with startFrom and limit passed
     * straight into the Range. Unlike getFileDetails, a query failure is logged and rethrown
     * rather than turned into an empty result.
     */
    public List<String> getAllFilePaths(String filePathPrefix, int startFrom, int limit) throws Exception {
        List<String> filePaths = new ArrayList<>();
        LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePathPrefix });
        SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl(new Table("DFile_Path_Details"));
        Column filePathColumn = new Column("DFile_Path_Details", "FILE_PATH");
        selectQuery.addSelectColumn(filePathColumn);

        Criteria criteria = ZCCriteria.get(filePathColumn, filePathPrefix, 10);
        selectQuery.setCriteria(criteria.and(getValidTTLFilterCriteria()));
        selectQuery.addSortColumn(new SortColumn(new Column("DFile_Path_Details", "FILE_ID"), true));
        selectQuery.setRange(new Range(startFrom, limit));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()){
                filePaths.add((String) zcDataSet.getValue("FILE_PATH"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While fetching details Of File.", e);
            throw e;
        }
        return filePaths;
    }

    /**
     * Inserts the metadata row and returns BLOCKID and FILE_ID for the caller to write content
     * under. The block id is taken from FileSystem before the insert, and FILE_ID is read back
     * from the same data object after add. A null ttlInSeconds stores -1; a value below 60 throws
     * before anything is written. The zuid argument is not read.
     */
    public HashMap<String, Long> addFile(String filePath, Long zuid, Long ttlInSeconds) throws Exception {
    	
        Long blockId = FileSystem.getInstance().getBlockId();
        LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
        
        try {
            DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
            Row row = new Row("DFile_Path_Details");
            row.set("BLOCK_ID", blockId);
            row.set("FILE_PATH", filePath);
            row.set("TTL", getTTLInMSWithValidation(ttlInSeconds));
            dataObject.addRow(row);
            ZohoCreatorUtil.getPersistence().add(dataObject);
            
            HashMap<String, Long> fileDetails = new HashMap();
            fileDetails.put("BLOCKID", blockId);
            fileDetails.put("FILE_ID", (Long) dataObject.getFirstRow("DFile_Path_Details").get("FILE_ID"));
            return fileDetails;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While adding file.", e);
            throw e;
        }
    }

    /**
     * Hard-deletes the live rows matching the exact path. Returns false if the delete throws; true
     * otherwise, even when no row matched.
     */
    public boolean deleteFile(String filePath) {
        DeleteQuery deleteQuery = (DeleteQuery) new DeleteQueryImpl("DFile_Path_Details");
        LOGGER.log(Level.INFO, "[DLOCALFILE] Given File Path : {0}", new Object[] { filePath });
        deleteQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
        try {
            ZohoCreatorUtil.getPersistence().delete(deleteQuery);
            LOGGER.log(Level.SEVERE, "[DLOCALFILE] deleted File Path : {0}", new Object[] { filePath });
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[DLOCALFILE] Error While deleting file.", e);
            return false;
        }
        return true;
    }

    /**
     * Counts live rows using the same path comparator (10) as getAllFilePaths and reads the count
     * from column index 1 as an Integer.
     */
    public int getFilesCount(String path) throws Exception {
        SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl(new Table("DFile_Path_Details"));
        Column filePathColumn = new Column("DFile_Path_Details", "FILE_PATH");
        selectQuery.addSelectColumn(filePathColumn.count());
        Criteria criteria = ZCCriteria.get(filePathColumn, path, 10);
        selectQuery.setCriteria(criteria.and(getValidTTLFilterCriteria()));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            zcDataSet.next();
            return (Integer) zcDataSet.getValue(1);
        }
    }

    /**
     * Builds basePath/blockId/fileId; for example, block 7 and file 42 give basePath + "/7/42" on
     * a system that uses "/" as separator.
     */
    public String getFileLocationPath(Long blockId, Long fileId) {
        String fileLocation = LocalFileUtil.basePath + File.separator + blockId + File.separator + fileId;
        LOGGER.log(Level.SEVERE, "[DLOCALFILE] given File path : {0}, computed {1}", new Object[] { fileId, fileLocation });
        return fileLocation;
    }

    /**
     * Also returns false when the lookup fails, because getFileDetails returns null on exception.
     */
    public boolean isFileExists(String filePath) {
        return (null != getFileDetails(filePath));
    }

	/**
	 * Setting TTL to -1 keeps the row visible indefinitely, since the liveness filter always
	 * admits -1.
	 */
	public void resetTTL(String filePath) throws Exception {
		LOGGER.log(Level.INFO, "reset ttl is called for filePath {0}", filePath);
		UpdateQuery updateQuery = (UpdateQuery) new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", -1);
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Because ttlInSeconds is a primitive, the null-to-minus-one branch cannot occur here; a value
	 * below 60 throws instead.
	 */
	public void updateTTL(String zid, String filePath, long ttlInSeconds) throws Exception {
		LOGGER.log(Level.INFO, "Update ttl is called for filePath {0}", filePath);
		UpdateQuery updateQuery = (UpdateQuery) new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", getTTLInMSWithValidation(ttlInSeconds));
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * For overwrites, a null TTL leaves the stored value unchanged rather than resetting it to -1
	 * as addFile would. A value below 60 still throws from isValidTTL.
	 */
	public void updateTTLForOverwrite(String filePath, Long ttlInSeconds) throws Exception {
		LOGGER.log(Level.INFO, "Update ttl for overwrite is called for filePath {0}", filePath);
		
		//Ignore setting ttl if its invalid for overwrite cases to retain the existing value
		if(!isValidTTL(ttlInSeconds)) {
			LOGGER.log(Level.INFO, "Skipping ttl update, Not Valid TTL {0} for filePath {1}", new Object[]{ttlInSeconds, filePath });
			return;
		}
		
		UpdateQuery updateQuery = (UpdateQuery) new UpdateQueryImpl("DFile_Path_Details");
		updateQuery.setUpdateColumn("TTL", getTTLInMSWithoutValidation(ttlInSeconds));
		updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Soft delete: stamps TTL with the current time instead of removing the row. Only rows that
	 * pass the liveness filter are touched, so returns true only if at least one live row with
	 * this exact path was updated.
	 */
	protected boolean markDeletion(String filePath) throws Exception {
        UpdateQuery updateQuery = (UpdateQuery) new UpdateQueryImpl("DFile_Path_Details");
        updateQuery.setUpdateColumn("TTL", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePath, 0).and(getValidTTLFilterCriteria()));
        int noOfRowsUpdated = ZohoCreatorUtil.getPersistence().update(updateQuery);
        LOGGER.log(Level.FINE, "{0} file with path {1} marked as deleted", new Object[] { noOfRowsUpdated, filePath });
        return (noOfRowsUpdated != 0);
    }

    /**
     * Prefix variant of markDeletion, using comparator 10 on FILE_PATH, and it may touch many rows
     * at once.
     */
    protected boolean markDeletionWithPrefix(String filePrefix) throws Exception {
        UpdateQuery updateQuery = (UpdateQuery) new UpdateQueryImpl("DFile_Path_Details");
        updateQuery.setUpdateColumn("TTL", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(new Column("DFile_Path_Details", "FILE_PATH"), filePrefix, 10).and(getValidTTLFilterCriteria()));
        int noOfRowsUpdated = ZohoCreatorUtil.getPersistence().update(updateQuery);
        LOGGER.log(Level.FINE, "{0} files starting with prefix {1} marked as deleted", new Object[] { noOfRowsUpdated, filePrefix });
        return (noOfRowsUpdated != 0);
    }
    
    /**
     * A null TTL maps to -1, a value of 60 or more maps to an absolute expiry, and a value below
     * 60 throws.
     */
    private long getTTLInMSWithValidation(Long ttlInSeconds) throws Exception {
        return isValidTTL(ttlInSeconds) ? getTTLInMSWithoutValidation(ttlInSeconds) : -1L;
    }
    
    /**
     * Converts seconds to an absolute epoch-millisecond deadline; for example, 120 seconds at
     * clock time 1,000,000 gives 1,000,000 + 120,000 = 1,120,000.
     */
    private long getTTLInMSWithoutValidation(Long ttlInSeconds) {
        return System.currentTimeMillis() + ttlInSeconds.longValue() * 1000L;
    }

    /**
     * Null means no TTL was given. Values below 60 throw, so 60 itself is accepted. Any value of
     * 60 or more returns true.
     */
    private boolean isValidTTL(Long ttlInSeconds) throws Exception {
        if (ttlInSeconds == null) {
            return false;
        }
        if (ttlInSeconds.longValue() < 60L) {
            throw new Exception("Invalid TTL: ttl value should be greater than 60L");
        }
        return true;
    }

    /**
     * The clock is read each time this is built, so a row's liveness is evaluated at query time.
     */
    private Criteria getValidTTLFilterCriteria() {
        return ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), Integer.valueOf(-1), 0).or(ZCCriteria.get(new Column("DFile_Path_Details", "TTL"), Long.valueOf(System.currentTimeMillis()), 4));
    }

}
