/*
 * Uploads the app's meta JSON, its data map as JSON text and an integration string to Stratus,
 * each as a UTF-8 stream keyed by the base file name plus a suffix (-meta.json, -data.txt,
 * .integ). All three go through uploadFileInStratus, which sets the space admin's ZUID as owner, a
 * TTL and the key before uploading. That helper logs and swallows any upload failure and closes
 * the stream in finally, so the public methods return normally even when the upload fails.
 */
package com.zoho.creator.ai;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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

    private String fileName;
    private static Logger logger = Logger.getLogger(AIFileServiceImpl.class.getName());

    public AIFileServiceImpl(String fileName) {
        this.fileName = fileName;
    }

    private void uploadFileInStratus(String fileName, InputStream fileInputStream) throws Exception {
        try {
            Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());
            StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);
            fileObject.setOwner(zuid);
            fileObject.setTtl(360000L);
            fileObject.setKey(fileName);
            StratusApi.uploadObject(fileObject, fileInputStream);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while writing meta file", e);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    private InputStream getDataInputStream(Map<String, List<List<String>>> appData) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Try-with-resources closes the ObjectOutputStream, flushing its buffer, before the byte
        // array is read, so the bytes are complete. The map goes through Java serialization, so
        // its contents must be Serializable.
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(appData);
        }
        InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return inputStream;
    }

    @Override
    public void uploadAppMetaFileInStratus(JSONObject appMeta) throws Exception {
        InputStream metaInputStream = IOUtils.toInputStream(appMeta.toString(), StandardCharsets.UTF_8);
        logger.log(Level.SEVERE, "AI_Files - Meta :: {0}", new Object[]{appMeta});
        uploadFileInStratus(fileName + "-meta.json", metaInputStream);
    }

    @Override
    public void uploadAppDataFileInStratus(Map<String, List<List<String>>> appData) throws Exception {
        // The map becomes JSON through AIServiceUtil.getAppDataJSON, which is called again on the
        // next line to build the log message.
        InputStream dataInputStream = IOUtils.toInputStream(AIServiceUtil.getAppDataJSON(appData).toString(), StandardCharsets.UTF_8);
        logger.log(Level.SEVERE, "AI_Files - Data :: {0}", new Object[]{AIServiceUtil.getAppDataJSON(appData)});
        uploadFileInStratus(fileName + "-data.txt", dataInputStream);
    }
    
	@Override
	public void uploadIntegrationDSInStratus(String ds) throws Exception {
		
		InputStream integInputStream = IOUtils.toInputStream(ds, StandardCharsets.UTF_8);
		uploadFileInStratus(fileName+".integ", integInputStream);
		
		// Runs after the upload call, and since upload failures are swallowed it runs whether or
		// not the upload succeeded.
		logger.log(Level.SEVERE, "AI_Files - Integ :: {0}", new Object[]{ds});
		
	}

}
