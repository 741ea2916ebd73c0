// Stand-in for the script/workflow engine: ClientServiceInterface (plain replacement written from its callers).
package com.adventnet.workengine.service;

import com.zoho.deluge.mail.Mail;
import java.util.List;
import org.json.JSONObject;

public interface ClientServiceInterface {
	default String getAlignedErrorMessage(List<String> errList) {
		throw new UnsupportedOperationException("getAlignedErrorMessage is not provided by the stand-in engine");
	}

	default Long getFileSize(String zuid, String filePath) {
		throw new UnsupportedOperationException("getFileSize is not provided by the stand-in engine");
	}

	default Long getZohoSpaceId() {
		throw new UnsupportedOperationException("getZohoSpaceId is not provided by the stand-in engine");
	}

	default boolean sendErrorTransmail(Mail mail, JSONObject responseObj, String scope, String appName, String formName, String actionType) {
		throw new UnsupportedOperationException("sendErrorTransmail is not provided by the stand-in engine");
	}

	default String attachmentSizeExceed() {
		throw new UnsupportedOperationException("attachmentSizeExceed is not provided by the stand-in engine");
	}

	default Mail getMailInstance(String from, List<String> to, String subject) {
		throw new UnsupportedOperationException("getMailInstance is not provided by the stand-in engine");
	}
}
