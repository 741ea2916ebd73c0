/*
 * Declares how restore records the pairing of old and new identifiers. The write methods take an
 * OldVsNewDataMap. The read methods return a map for one form link, post or field variation.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.restore.OldVsNewDataMap;

import java.util.Map;

public interface OldVsNewDataMapApi {

    /**
     * Always returns the shared OldVsNewDataMapApiImpl singleton, so on-premise every call made
     * through it fails.
     */
    static OldVsNewDataMapApi getInstance() throws Exception {
        // OnPremise BackupRestore is not supported
        return OldVsNewDataMapApiImpl.getInstance(); // For OnPremise return impl is OldVsNewDataMapApiImpl.
    }

    void writeOldVsNewRecordLinkId(OldVsNewDataMap oldVsNewDataMap) throws Exception;
    void writeOldVsNewCommentId(OldVsNewDataMap oldVsNewDataMap) throws Exception;
    void writeOldVsNewFileNames(OldVsNewDataMap oldVsNewDataMap) throws Exception;
    Map<Long, Long> readOldVsNewRecordIds(Long formLinkId) throws Exception;
    Map<Long, Long> readOldVsNewCommentIds(Long postId) throws Exception;
    Map<String, String> readOldVsNewFileNames(Long fieldVariationId) throws Exception;

}
