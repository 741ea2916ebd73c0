/*
 * Chooses the storage block for new files. The highest BLOCK_ID in Block_Details is taken as the
 * latest block, and its directory under basePath is checked for room. A new block row is inserted
 * when no block exists or the latest one is full or missing on disk.
 */
package com.zoho.creator.filesystem.lfs;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

class LocalFileUtil {
    
    /**
     * Root directory, read once from configuration when the class loads; each block is a
     * subdirectory of it named by the block id, as checkIsBlockFree builds the path.
     */
    public static String basePath = ConfigUtil.getZcFileSystemDir();

    private static final Logger LOGGER = Logger.getLogger(LocalFileUtil.class.getName());

    /**
     * @return blockId
     */
    public static Long getBlockId() throws Exception {
        Long blockId = getLatestBlockId();
        // -1 means no block row exists. A new block is also added when the
        // latest block is not free.
        if (blockId.longValue() == -1L || !checkIsBlockFree(blockId)) {
            blockId = addBlockId();
        }
        return blockId;
    }

    /**
     * @return latest blockId
     */
    public static Long getLatestBlockId() {
        // Sorting BLOCK_ID descending with a range of one row makes the query return only the
        // highest id, which is treated as the latest block.
        SortColumn sortColumn = new SortColumn(new Column("Block_Details", "BLOCK_ID"), false);
        Range range = new Range(1, 1);
        Long blockId = 0L;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Block_Details"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(range);
        try {
            DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(selectQuery);
            // An empty result has no Block_Details table; this is reported as -1 so that
            // getBlockId creates the first block.
            if (!dataObject.containsTable("Block_Details")) {
                return -1L;
            }
            blockId = (Long) dataObject.getFirstRow("Block_Details").get("BLOCK_ID");
            return blockId;
        } catch (Exception e) {
            // The failure is logged and passed on to the caller.
            LOGGER.log(Level.SEVERE, "Failed while fetching latest block id details: ", e);
            throw new IllegalStateException("Failed while fetching latest block id details", e);
        }
    }

    /**
     * @return new blockId
     */
    private static Long addBlockId() throws Exception {
        LOGGER.log(Level.SEVERE, "[DLOCALFILE]adding block ID ");
        DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();
        Row row = new Row("Block_Details");
        dataObject.addRow(row);
        // No column is set on the new row; the id returned is read back from the same DataObject
        // after the add call.
        ZohoCreatorUtil.getPersistence().add(dataObject);
        return (Long) dataObject.getFirstRow("Block_Details").get("BLOCK_ID");
    }

    /**
     * @return status
     */
    private static boolean checkIsBlockFree(Long blockId) {
        String filePath = basePath + File.separator + blockId;
        try {
            File file = new File(filePath);
            // A block whose directory does not exist counts as not free, so getBlockId adds a new
            // block instead of reusing it.
            if (!file.isDirectory()) {
                return false;
            }
            // Every directory entry counts toward the limit: with a limit of N, a block holding N
            // - 1 entries is free and one holding N is not. Any exception, such as list()
            // returning null, ends in false.
            return (file.list().length < LocalFilesSystemConstants.MAXBLOCKSIZE);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting no of files in the specified path : Exception", e);
        }
        return false;
    }
}
