/*
 * Uploads AI-related content to Stratus storage under one base name: app metadata JSON, app data
 * turned into JSON text, an integration string, and dashboard JSON. Each public upload method
 * turns its input into a UTF-8 stream, logs the content, and passes the stream to one private
 * helper. That helper sets the owner, TTL and key, uploads the object, and closes the stream. The
 * key is the base name given to the constructor plus a fixed suffix for each kind of content.
 */
package com.zoho.creator.ai;

import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AIFileServiceImpl implements AIFileService {
	
	/**
	 * Base key shared by every upload from this instance; each method appends its own suffix, so
	 * "app1" becomes "app1-meta.json", "app1-data.txt", "app1.integ" or "app1-dashboard.json".
	 */
	private String fileName;
	
	public AIFileServiceImpl(String fileName){
		this.fileName = fileName;
	}
	
	private static Logger logger = Logger.getLogger(AIFileServiceImpl.class.getName());
	
	/**
	 * Failures are logged here and rethrown, so the public upload methods fail when the upload
	 * fails. The stream is always closed, so callers must not reuse it.
	 */
	private void uploadFileInStratus(String fileName,InputStream fileInputStream ) throws Exception {
		try {
			// The owner is always the account's super admin zuid, whichever user triggers the
			// upload.
			Long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();   
			StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);   
			fileObject.setOwner(zuid);   
			fileObject.setTtl(360000l);   
			fileObject.setKey(fileName);  
			StratusApi.uploadObject(fileObject,fileInputStream);
		}catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while writing meta file", e);
			throw e;
		} finally {
			IOUtils.closeQuietly(fileInputStream);
		}
	}
	
	private InputStream getDataInputStream(Map<String, List<List<String>>> appData) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream in try-with-resources flushes it before the byte array is
        // copied, so the returned stream holds the complete serialized map.
        try(ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);) {
            objectOutputStream.writeObject(appData);
        }
        InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return inputStream;
    }

    @Override
    public void uploadAppMetaFileInStratus(JSONObject appMeta) throws Exception {
        InputStream metaInputStream = IOUtils.toInputStream(appMeta.toString(), StandardCharsets.UTF_8);
        logger.log(Level.SEVERE, "AI_Files - Meta :: {0}", new Object[] {appMeta});
        uploadFileInStratus(fileName + "-meta.json", metaInputStream);
    }

    @Override
    public void uploadAppDataFileInStratus(Map<String, List<List<String>>> appData) throws Exception {
        // The map is first turned into JSON by AIServiceUtil, and that JSON's text is what gets
        // stored.
        InputStream dataInputStream = IOUtils.toInputStream(AIServiceUtil.getAppDataJSON(appData).toString(), StandardCharsets.UTF_8);
        logger.log(Level.SEVERE, "AI_Files - Data :: {0}", new Object[] {AIServiceUtil.getAppDataJSON(appData)});
        uploadFileInStratus(fileName + "-data.txt", dataInputStream);
    }

    @Override
    public void uploadIntegrationDSInStratus(String ds) throws Exception {
        InputStream integInputStream = IOUtils.toInputStream(ds, StandardCharsets.UTF_8);
        // The upload runs before the log call, so the integration content is logged only when the
        // upload did not throw.
        uploadFileInStratus(fileName + ".integ", integInputStream);
        logger.log(Level.SEVERE, "AI_Files - Integ :: {0}", new Object[] {ds});
        
    }
	
	@Override
	public void uploadDashboardMetaFileInStratus(JSONObject appMeta) throws Exception {
		InputStream metaInputStream = IOUtils.toInputStream(appMeta.toString(), StandardCharsets.UTF_8);
		logger.log(Level.SEVERE, "AI_Files - KPIS :: {0}", new Object[] {appMeta});
		uploadFileInStratus(fileName + "-dashboard.json", metaInputStream);
	}

}
