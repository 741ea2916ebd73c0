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

	/**
	 * To upload AI asset to Stratus
	 * 
	 * @param stratusObjectName
	 * @param metaInputStream
	 * @throws Exception
	 */
	private void uploadFileInStratus(String stratusObjectName, InputStream metaInputStream) throws Exception {
		// Failures are logged and rethrown, so the upload methods do not return normally when
		// nothing was stored.
		try {
			Long zuid = SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId());

			StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.AR);
			stratusObject.setOwner(zuid);
			stratusObject.setTtl(360000L);
			stratusObject.setKey(stratusObjectName);

			StratusApi.uploadObject(stratusObject, metaInputStream);

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while writing meta file", e);
			throw e;
		} finally {
			// The stream is always closed here, so callers pass ownership of it to this method.
			org.apache.commons.io.IOUtils.closeQuietly(metaInputStream);
		}
	}

	/**
	 * To get the stream of the serialized data map
	 * 
	 * @param dataObj
	 * @return
	 * @throws Exception
	 */
	private InputStream getDataInputStream(Map<String, List<List<String>>> dataObj) throws Exception {
		// The "-data.txt" object holds Java object serialization bytes, not text, and reading it
		// back needs ObjectInputStream.
		ByteArrayOutputStream byeArrayOutputStream = new ByteArrayOutputStream();
		// The object stream must be closed, which flushes it, before toByteArray. Otherwise
		// buffered bytes would be missing from the upload.
		try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byeArrayOutputStream);) {
			objectOutputStream.writeObject(dataObj);
		}

		@SuppressWarnings("resource") // We can't close here , it has to be closed where it is used
		InputStream dataInputStream = new ByteArrayInputStream(byeArrayOutputStream.toByteArray());
		return dataInputStream;
	}

	@Override
	public void uploadAppMetaFileInStratus(JSONObject metaObj) throws Exception {
		// The meta is uploaded as the JSON text encoded in UTF-8.
		InputStream metaInuputStream = IOUtils.toInputStream(metaObj.toString(), StandardCharsets.UTF_8);
		uploadFileInStratus(fileName + "-meta.json", metaInuputStream);
	}

	@Override
	public void uploadAppDataFileInStratus(Map<String, List<List<String>>> dataObj) throws Exception {
		InputStream dataInuputStream = getDataInputStream(dataObj);
		uploadFileInStratus(fileName + "-data.txt", dataInuputStream);
	}

}
