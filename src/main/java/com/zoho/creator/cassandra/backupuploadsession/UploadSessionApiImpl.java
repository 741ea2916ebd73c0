/*
 * Every path through this upload session API ends in an exception with a not-supported message:
 * the private constructor throws, so getInstance can never return an object, and each interface
 * method throws as well.
 */
package com.zoho.creator.cassandra.backupuploadsession;

import com.zoho.creator.dmo.uploadsession.UploadSession;
import com.zoho.creator.dmo.uploadsession.UploadSessionApi;

import java.util.List;

public class UploadSessionApiImpl implements UploadSessionApi {

	/**
	 * Throws before any field is set, so none of the instance methods below can be reached through
	 * getInstance; scopeId is never read.
	 */
	private UploadSessionApiImpl(Long scopeId) throws Exception {
		throw new Exception("Not Supported for on-premise");
	}

	public static UploadSessionApiImpl getInstance(Long scopeId) throws Exception {
		return new UploadSessionApiImpl(scopeId);
	}

	@Override
	public int getActiveSessionsCount() throws Exception {
		throw new Exception("Not supported for on-premise");
	}

	@Override
	public void createSession(UploadSession uploadSession) throws Exception {
		throw new Exception("Not supported for on-premise");
		
	}

	@Override
	public List<UploadSession> getSessions() throws Exception {
		throw new Exception("Not supported for on-premise");
	}

	@Override
	public UploadSession getSession(Long sessionToken) throws Exception {
		throw new Exception("Not supported for on-premise");
	}

	@Override
	public void deleteSession(Long sessionId) throws Exception {
		throw new Exception("Not supported for on-premise");
		
	}

	@Override
	public void updateSession(UploadSession uploadSession) throws Exception {
		throw new Exception("Not supported for on-premise");
		
	}

}
