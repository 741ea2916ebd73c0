/*
 * Resends a directory invitation to an email address in an organization and turns the reply's
 * status code into either success or a ResourceException. update calls connectAndExecute with the
 * resend resource. formatResponse parses the JSON reply into respObj and records either SUCCESS or
 * an error message, which update uses as the exception's error code.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.InvitationResendAPI;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class InvitationResendIntegrator extends ZCRESTIntegrator<InvitationResendAPI> {

    private static Logger logger = Logger.getLogger(InvitationResendIntegrator.class.getName());

    private InvitationResendIntegrator() {
    }

    public static InvitationResendIntegrator getInstance(){
        return new InvitationResendIntegrator();
    }

    /**
     * Parsed reply assigned in formatResponse; update only logs it.
     */
    private JSONObject respObj;

    /**
     * Returns true only when the reply status was PUT_SUCCESS. Otherwise it throws with
     * responseInfo's message as the error code: the status itself for not-found or limit-exceeded
     * replies, and the general error code for anything else.
     */
    public boolean update(String orgId, String emailId) throws Exception {
        responseInfo = connectAndExecute(InvitationResendAPI.UPDATE, InvitationResendAPI.UPDATE.get(orgId,emailId));
        logger.log(Level.SEVERE, " Directory Response {0,e} ", respObj);
        if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
            return true;
        }
        ResourceException exception = new ResourceException();
        exception.setErrorCode(responseInfo.getMessage());
        throw exception;
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    @Override
    public void formatResponse(HttpClientResponse httpResp) {
        try {

            responseInfo = new IntegResponseInfo();
            String httpRespStr = httpResp.getResponse();
            respObj = new JSONObject(httpRespStr);

            // A missing status field throws here and lands in the catch, which still sets the
            // general error message so that update has an error code to throw.
            int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

            if (status == StatusCode.PUT_SUCCESS.getKey()) {
                responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
            } else if (status == StatusCode.RESOURCE_NOT_FOUND.getKey() || status == StatusCode.LIMIT_EXCEEDED.getKey()) {
                // These two codes are passed through as their own number in text form, so callers
                // can tell them apart from the general error.
                responseInfo.setMessage(String.valueOf(status));
            } else {
                responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
            }
            responseInfo.setData(httpRespStr);
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
            responseInfo.setMessage(StatusCode.GENERAL_ERROR.getKeyString());
        }
    }
}
