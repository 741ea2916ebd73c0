/*
 * Implements the old-versus-new mapping on-premise as a stateless singleton. All six methods throw
 * the same Exception with no other effect, so both writing and reading a mapping fail.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.restore.OldVsNewDataMap;

import java.util.Map;

public class OldVsNewDataMapApiImpl implements OldVsNewDataMapApi {
    /**
     * Created eagerly when the class loads, and it carries no fields, so sharing it across threads
     * involves no mutable state.
     */
    private static final OldVsNewDataMapApiImpl INSTANCE = new OldVsNewDataMapApiImpl();

    public static OldVsNewDataMapApiImpl getInstance() {
        return INSTANCE;
    }

    /**
     * All three write methods throw before touching their argument, so nothing is stored, even
     * when the argument is null.
     */
    @Override
    public void writeOldVsNewRecordLinkId(OldVsNewDataMap oldVsNewDataMap) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");
    }

    @Override
    public void writeOldVsNewCommentId(OldVsNewDataMap oldVsNewDataMap) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");
    }

    @Override
    public void writeOldVsNewFileNames(OldVsNewDataMap oldVsNewDataMap) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");

    }

    /**
     * All three read methods throw instead of returning a map, not even an empty one, so callers
     * must catch the Exception rather than test for an empty result.
     */
    @Override
    public Map<Long, Long> readOldVsNewRecordIds(Long formLinkId) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");
    }

    @Override
    public Map<Long, Long> readOldVsNewCommentIds(Long postId) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");
    }

    @Override
    public Map<String, String> readOldVsNewFileNames(Long fieldVariationId) throws Exception {
        throw new Exception("OldVsNewDataMapApiImpl is not supported for Backup Restore");
    }

}
