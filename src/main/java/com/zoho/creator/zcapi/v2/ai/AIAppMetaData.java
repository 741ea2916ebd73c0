/*
 * Returns the text of a stored AI file after checking that the caller may create apps in the
 * context's scope_id. prepare turns file_name into the object name that execute downloads from
 * Stratus. execute reads the whole stream into response, which getResponse returns, so prepare
 * must run before execute.
 */
package com.zoho.creator.zcapi.v2.ai;

import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.logging.Level;

import org.apache.commons.io.IOUtils;

class AIAppMetaData extends CreatorAPI {

	private String fileName;

	/**
	 * Stays null until execute reads the file successfully.
	 */
	private String response;

	AIAppMetaData(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		ApiUtil.checkForAppCreationPermission((String) apiContext.get("scope_id"), true);
	}

	@Override
	protected void prepare() throws Exception {
		fileName = AIFilesUtil.removeDotConstantFromAIFileName((String) apiContext.get("file_name"));
	}

	@Override
	protected void execute() throws Exception {
		try(InputStream inputStream = ARUtil.downloadObjectFromStratus(fileName)) {
			// Decodes with the JVM's default charset, so non-ASCII content depends on the platform
			// setting.
			response = IOUtils.toString(inputStream, Charset.defaultCharset());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while downloading AI file", e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
	}

	@Override
	protected Object getResponse() throws Exception {	
		return response;
	}
}
