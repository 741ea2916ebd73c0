package com.zoho.creator.zlquery.entity.applog;

import java.util.UUID;

/**
 * AI call record: the AI service used and the error code of a failed call. Both stay null until
 * set.
 */
public class AppAILog extends AppLog {

	private String serviceName;
	private String errorCode;

	public AppAILog(UUID accessLogId, Integer seqNo, AppLog.RecordType recordType, Long timestamp) {
		super(accessLogId, seqNo, recordType, timestamp);
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
