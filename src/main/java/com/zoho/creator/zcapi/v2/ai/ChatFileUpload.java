/*
 * Uploads a file into an app chat: validate adds the file and owner to the base key checks,
 * execute streams the uploaded file to the chat agent service with the app, chat, owner and
 * optional conversation id, and getResponse wraps the service result under "result".
 */
package com.zoho.creator.zcapi.v2.ai;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONObject;

class ChatFileUpload extends ChatService {

	private JSONObject result;

	ChatFileUpload(ApiContext apiContext) {
		super(apiContext);
	}

	protected void validate() throws Exception {
		super.validate();
		Set<Object> keysToValidate = new HashSet<>();
		keysToValidate.add("file");
		keysToValidate.add("owner_zuid");
		throwExceptionIfNull(keysToValidate);
	}

	protected void execute() throws Exception {
		UploadedFileItem uploadedFileItem = (UploadedFileItem) apiContext.get("file");
		// Try-with-resources closes the file stream whether or not the upload succeeds; any
		// failure is logged and replaced by an UPLOAD_ERROR, so callers never see the original
		// cause.
		try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(uploadedFileItem.getUploadedFile()))) {
			result = chatAgentService.uploadAttachment((String) apiContext.get("applinkname"), (String) apiContext.get("chat_link_name"), (Long) apiContext.get("owner_zuid"), (String) apiContext.get("conversation_id"), uploadedFileItem.getFileName(), uploadedFileItem.getFileSize(), bufferedInputStream);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.UPLOAD_ERROR);
		}
	}

	protected Object getResponse() throws Exception {
		return getSuccessResponse().put("result", result);
	}
}
