/*
 * Declares the storage operations for upload sessions in one scope: create, update, delete by id,
 * list, fetch one and count the active ones.
 */
package com.zoho.creator.dmo.uploadsession;

import com.zoho.creator.cassandra.backupuploadsession.UploadSessionApiImpl;

import java.util.List;

public interface UploadSessionApi {
    /**
     * Gets the implementation instance for the given scope id.
     */
    static UploadSessionApi getInstance(Long scopeId) throws Exception {
        return UploadSessionApiImpl.getInstance(scopeId);
    }

    public void createSession(UploadSession session) throws Exception;

    public void updateSession(UploadSession session) throws Exception;

    public void deleteSession(Long sessionId) throws Exception;

    public List<UploadSession> getSessions() throws Exception;

    public UploadSession getSession(Long sessionId) throws Exception;

    public int getActiveSessionsCount() throws Exception;
}
