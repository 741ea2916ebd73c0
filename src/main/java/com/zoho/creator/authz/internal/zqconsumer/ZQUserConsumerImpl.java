/*
 * Consumes queued user-sharing messages for one workspace: the JSON must carry five non-zero
 * numeric fields, its numeric source is mapped to a producer, the helper builds a payload, the
 * workspace's org is set from cache, and the payload goes to the matching processor. Only the
 * ZOHO_CONNECT source builds a payload and reaches a processor; other known sources pass through
 * with nothing done. Missing-field and bad-source errors are logged and swallowed, while general
 * errors and any other exception surface as RuntimeException.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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

    private static final String SOURCE = "source";

    /**
     * Helper taken from a singleton accessor; it builds and validates the payload for the
     * ZOHO_CONNECT source.
     */
    private ZQUserConsumerHelper zqUserConsumerHelper = ZQConnectUserConsumerHelper.getInstance();

    private ZQUserConsumerConstants.ProducerSource getProducerSource(JSONObject inputJSON) throws ZQUserConsumerException {
        // A null input or an absent or non-numeric source becomes 0 and is looked up like any
        // other code; an unmatched code yields null.
        int producerType = inputJSON != null ? inputJSON.optInt(SOURCE, 0) : 0;
        ZQUserConsumerConstants.ProducerSource producerSource = ZQUserConsumerConstants.ProducerSource.getProducerSource(producerType);
        if (producerSource == null) {
            // The error info maps the error code string to the offending field name, the same key
            // the invalid-input catch branch reads back.
            Map<String, Object> errorInfo = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode(), SOURCE));
            throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT, errorInfo);
        }
        return producerSource;
    }

    private ZQUserPayload getZQUserPayload(long workSpaceId, JSONObject inputJSON, ZQUserConsumerConstants.ProducerSource producerSource) throws ZQUserConsumerException {
        ZQUserPayload zqUserPayLoad = null;
        // Sources without a case get a null payload; consumeUserData has no case for them either,
        // so that null is never cast or used.
        switch (producerSource) {
            case ZOHO_CONNECT:
                zqUserPayLoad = zqUserConsumerHelper.constructAndValidateV5ConsumeObject(workSpaceId, inputJSON);
                break;
            default:
                break;
        }
        return zqUserPayLoad;
    }

    @Override
    public void consumeUserData(long workspaceId, JSONObject inputJSON) {
        //1. input validation
        // inputJSON - source, login_user_zuid, shared_user_zuid, user_operation, confirmation_status
        try {
            // Runs before validation, so even a null or rejected input is logged.
            LOGGER.log(Level.SEVERE, "Creator User ZQueue :: UserData - {0}", new Object[]{inputJSON});
            //To validate the mandatory fields
            validateMandatoryFields(inputJSON);

            ZQUserConsumerConstants.ProducerSource producerSource = getProducerSource(inputJSON);

            ZQUserPayload zqUserPayLoad = getZQUserPayload(workspaceId, inputJSON, producerSource);

            // Set only after the payload is built, so a failed build leaves the current org
            // untouched; this method never clears it.
            AppScriptUtil.currentOrg.set(SpaceUtil.getCurrentOrgFromCache(workspaceId));

            switch (producerSource) {
                case ZOHO_CONNECT:
                    // If the helper returned some other payload type, this cast would throw
                    // ClassCastException, which the generic catch rethrows wrapped.
                    ConnectUserConsumerProcessor connectUserConsumerProcessor = ConnectUserConsumerProcessorImpl.getInstance((ZQV5UserPayload) zqUserPayLoad);
                    connectUserConsumerProcessor.consumeUser();
                    break;
                default:
                    break;
            }


        } catch (ZQUserConsumerException zqUserConsumerException) {
            // Only GENERAL_ERROR is rethrown; the missing-field and invalid-input codes are only
            // logged, and any other code is dropped silently.
            if (zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT) {
                Map<String, Object> errorInfo = zqUserConsumerException.getErrorInfo();
                if (errorInfo != null) {
                    LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData mandatory data missing - {0}", new Object[]{errorInfo.get(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT.getErrorCode()).toString()});
                }
            } else if (zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT) {
                Map<String, Object> errorInfo = zqUserConsumerException.getErrorInfo();
                if (errorInfo != null) {
                    LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData Invalid input - {0}", new Object[]{errorInfo.get(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_INVALID_INPUT.getErrorCode()).toString()});
                }
            } else if (zqUserConsumerException.getErrorCode() == ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_GENERAL_ERROR) {
                LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData generic exception", zqUserConsumerException);
                // Thrown from a catch clause, so the sibling catch (Exception) below does not see
                // it and it reaches the caller.
                throw new RuntimeException(zqUserConsumerException);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Creator User Queue :: consumeUserData generic exception", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    private void validateMandatoryFields(JSONObject inputJSON) throws ZQUserConsumerException {
        // A null input fails here with IllegalStateException, not a ZQUserConsumerException.
        Preconditions.checkState(inputJSON != null);
        List<String> missingMandatoryFields = new ArrayList<>();
        //Check for mandatory fields
        if (inputJSON.optInt(SOURCE, 0) == 0) {
            missingMandatoryFields.add(SOURCE);
        }

        if (inputJSON.optInt("login_user_zuid", 0) == 0) {
            missingMandatoryFields.add("login_user_zuid");
        }

        if (inputJSON.optInt("shared_user_zuid", 0) == 0) {
            missingMandatoryFields.add("shared_user_zuid");
        }

        if (inputJSON.optInt("user_operation", 0) == 0) {
            missingMandatoryFields.add("user_operation");
        }

        if (inputJSON.optInt("confirmation_status", 0) == 0) {
            missingMandatoryFields.add("confirmation_status");
        }

        // Every missing name is collected before a single throw; for example {source:1,
        // login_user_zuid:5} yields [shared_user_zuid, user_operation, confirmation_status].
        if (!missingMandatoryFields.isEmpty()) {
            Map<String, Object> errorInfo = new HashMap<>(Map.of(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT.getErrorCode(), missingMandatoryFields));
            throw new ZQUserConsumerException(ZQUserConsumerException.InternalErrorCode.ZC_ZQ_USER_CONSUMER_MANDATORY_NOT_PRESENT, errorInfo);
        }
    }
}
