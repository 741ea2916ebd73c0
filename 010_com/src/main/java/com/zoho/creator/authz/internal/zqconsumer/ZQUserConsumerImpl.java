/*
 * Consumes user-sharing queue messages. consumeUserData checks that the required numeric fields
 * are present and non-zero, maps the source field to a producer source, has the helper build a
 * payload, then passes that payload to the processor for that source. Both switches handle only
 * ZOHO_CONNECT. ZQUserConsumerException is logged, not rethrown, so the queue caller sees normal
 * completion; other exceptions propagate.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.ZQUserConsumerException;
import com.zoho.creator.authz.internal.processor.ConnectUserConsumerProcessorImpl;
import com.zoho.creator.authz.processor.ConnectUserConsumerProcessor;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumer;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerHelper;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZQUserConsumerImpl implements ZQUserConsumer {

	private static final Logger LOGGER = Logger.getLogger(ZQUserConsumerImpl.class.getName());

	/**
	 * Builds payloads from raw JSON; it is set once in the constructor to a fresh
	 * ZQConnectUserConsumerHelper.
	 */
	private ZQUserConsumerHelper zqUserConsumerHelper;
	
	private static final String SOURCE = "source";

	public ZQUserConsumerImpl() {
		this.zqUserConsumerHelper = ZQConnectUserConsumerHelper.getInstance();
	}
	
	private ZQUserConsumerConstants.ProducerSource getProducerSource (JSONObject inputJSON) throws ZQUserConsumerException {
		// A null input falls back to type 0, the same value validateMandatoryFields treats as
		// missing.
		int producerType = 0;
		if(inputJSON != null){
			producerType = inputJSON.optInt(SOURCE, 0);
		}
		ZQUserConsumerConstants.ProducerSource producerSource = ZQUserConsumerConstants.ProducerSource.getProducerSource(producerType);
		// An unknown source code throws INVALID_INPUT with errorInfo mapping the error code string
		// to the field name "source", which consumeUserData then logs.
		if(producerSource == null){
			Map<String, Object> errorInfo = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), SOURCE));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, errorInfo);
		}
		return producerSource;
	}

	private ZQUserPayload getZQUserPayload (long workSpaceId, JSONObject inputJSON, ZQUserConsumerConstants.ProducerSource producerSource) throws ZQUserConsumerException {
		ZQUserPayload zqUserPayLoad = null;
		// A source without a case here leaves the payload null.
		switch(producerSource) {
			case ZOHO_CONNECT:
				zqUserPayLoad = this.zqUserConsumerHelper.constructAndValidateV5ConsumeObject(workSpaceId, inputJSON);
				break;
		}
		return zqUserPayLoad;
	}
	
	@Override
	public void consumeUserData (long workspaceId, JSONObject inputJSON) {
		try {
			// Logs the full raw input at SEVERE before any validation, so rejected messages are
			// recorded too.
			LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData - {0}", new Object[]{inputJSON});
			
			// Runs before the source lookup, so a message missing several fields reports all of
			// them at once rather than failing on the source alone.
			validateMandatoryFields(inputJSON);
			ZQUserConsumerConstants.ProducerSource producerSource = getProducerSource(inputJSON);
			ZQUserPayload zqUserPayLoad = getZQUserPayload(workspaceId, inputJSON, producerSource);

			switch(producerSource) {
			case ZOHO_CONNECT:
				// The cast holds because getZQUserPayload built this payload with the Connect
				// helper, which returns a ZQV5UserPayload.
				ConnectUserConsumerProcessor connectUserConsumerProcessor = ConnectUserConsumerProcessorImpl.getInstance((ZQV5UserPayload) zqUserPayLoad);
				connectUserConsumerProcessor.consumeUser();
				break;
			}
		} catch (ZQUserConsumerException zqUserConsumerException) {
				// error info is keyed by the error code string, not by the enum constant
				if(zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT) {
					Map<String, Object> errorInfo = zqUserConsumerException.getErrorInfo();
					if(errorInfo != null) {
						LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData mandatory data missing - {0}", new Object[]{String.valueOf(errorInfo.get(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT.getErrorCode()))});
					}
				} else if(zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT) {
					Map<String, Object> errorInfo = zqUserConsumerException.getErrorInfo();
					if(errorInfo != null) {
						LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData Invalid input - {0}", new Object[]{String.valueOf(errorInfo.get(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode()))});
					}
				} else if(zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR) {
					// GENERAL_ERROR logs the underlying cause rather than errorInfo; any other
					// error code is dropped without a log line.
					LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData generic exception", zqUserConsumerException.getCause());
				}
		}
	}

	private void validateMandatoryFields (JSONObject inputJSON) throws ZQUserConsumerException {
  		// A null input throws IllegalStateException, which is not a ZQUserConsumerException and so
  		// escapes the catch in consumeUserData.
  		Preconditions.checkState(inputJSON != null);

		List<String> missingMandatoryFields = new ArrayList<>();

  		// optInt yields 0 when a key is absent or not numeric, so absent, zero and non-numeric
  		// values all count as missing.
  		if(inputJSON.optInt(SOURCE, 0) == 0) {
			missingMandatoryFields.add(SOURCE);
		}
		if(inputJSON.optInt("login_user_zuid", 0) == 0) {
			missingMandatoryFields.add("login_user_zuid");
		}
		if(inputJSON.optInt("shared_user_zuid", 0) == 0) {
			missingMandatoryFields.add("shared_user_zuid");
		}
		if(inputJSON.optInt("user_operation", 0) == 0) {
			missingMandatoryFields.add("user_operation");
		}
		if(inputJSON.optInt("confirmation_status", 0) == 0) {
			missingMandatoryFields.add("confirmation_status");
		}

		// For example, {"source":1,"login_user_zuid":5} gives errorInfo mapping the
		// MANDATORY_NOT_PRESENT code string to [shared_user_zuid, user_operation,
		// confirmation_status].
		if(!missingMandatoryFields.isEmpty()) {
			Map<String, Object> errorInfo = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT.getErrorCode(), missingMandatoryFields));
			throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT, errorInfo);
		}
	}
}
