/*
 * Wraps the ZeptoMail mail-agent HTTP calls: listing mail agents, listing the sender addresses of
 * one agent, importing sender addresses, sending a mail, and listing the verified domains of an
 * agent. Each method checks its inputs, stages query parameters, headers or a JSON body, calls
 * connectAndExecute with one ZeptoMailAgentAPI constant, and parses the JSON reply into a DTO.
 * Every method keeps a local respCode that starts as failure and is set to zero only once a usable
 * reply is seen. Its finally block throws a ResourceException while respCode is nonzero, and that
 * throw overrides any earlier return of null or of an empty list. responseInfo is an instance
 * field that each call overwrites.
 */
package com.zoho.creator.iengine.integrator.zeptomail;

import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAccountInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailAgentInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailExecuteInfo;
import com.zoho.creator.iengine.dto.zeptomail.ZeptoMailSenderInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.resource.zeptomail.ZeptoMailAgentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZeptoMailAgentIntegrator extends ZeptoMailIntegrator<ZeptoMailAgentAPI> {

	private static Logger logger = Logger.getLogger(ZeptoMailAgentIntegrator.class.getName());
	
	/**
	 * Resolves the org id through obtainOrgId during construction, so a failure there surfaces
	 * from getInstance as an Exception.
	 */
	private ZeptoMailAgentIntegrator () throws Exception {
		obtainOrgId();
	}
	
	/**
	 * Builds a new instance, and so does a new obtainOrgId lookup, on every call; no instance is
	 * cached.
	 */
	public static ZeptoMailAgentIntegrator getInstance () throws Exception {
		return new ZeptoMailAgentIntegrator();
	}
	
	/**
	 * Fetches the organisation's mail agents. It copies the name, key, status, description and
	 * created time of each data entry into a ZeptoMailAgentInfo and hands it to setMailAgentDetail
	 * on one ZeptoMailAccountInfo marked SUCCESS.
	 */
	@Override
	public ZeptoMailAccountInfo listMailAgent () throws ResourceException {

		// Stays -1 until the reply holds a data array; the finally block reads it to decide
		// whether to throw.
		int respCode = -1;
		String respMessage = "";
		try {
			// With no org id, this null never reaches the caller: respCode is still -1, so finally
			// throws a ResourceException with no response set.
			if(!StringUtils.isNotEmpty(zeptoMailOrgId)) {
				return null;
			}
			
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST MAIL AGENT ORG ID {0, e}", new Object[] {zeptoMailOrgId});

			responseInfo = connectAndExecute(ZeptoMailAgentAPI.LIST_MAILAGENT, ZeptoMailAgentAPI.LIST_MAILAGENT.get());
			
			String respStr = responseInfo.getData();
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST MAIL AGENT RESPONSE :: {0, e}", new Object[] {respStr});
			
			JSONObject respObj = new JSONObject(respStr);
			// A reply without a data array is handled as an error reply.
			JSONArray dataArray = respObj.optJSONArray("data");
			if(dataArray == null) {
				JSONObject errorObj = respObj.optJSONObject("error");
				JSONArray detailArray = errorObj.optJSONArray("details");
				// The message falls back to error.message, but the first details entry wins when
				// details exists; e.g. error {message: "A", details: [{message: "B"}]} gives "B".
				respMessage = errorObj.optString("message");
				
				if(detailArray != null) {
					respMessage = detailArray.optJSONObject(0).optString("message");
				}
				// This return is replaced by the ResourceException from finally, which carries
				// respMessage when it is non-empty.
				return null;
			}

			// Marks success before the entries are mapped; an exception while mapping still resets
			// it to -1 in the catch.
			respCode = 0;
			
			ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
			zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			
			// An empty data array still yields a SUCCESS result with no agents.
			for(int i = 0;i < dataArray.length();i ++){
				JSONObject eachMailAgent = dataArray.optJSONObject(i);
				ZeptoMailAgentInfo zeptoMailAgentInfo = new ZeptoMailAgentInfo();
				zeptoMailAgentInfo.setMailAgentName(eachMailAgent.optString("mailagent_name"));
				zeptoMailAgentInfo.setMailAgentKey(eachMailAgent.optString("mailagent_key"));
				zeptoMailAgentInfo.setMailAgentStatus(eachMailAgent.optString("status"));
				zeptoMailAgentInfo.setMailAgentDescription(eachMailAgent.optString("description"));
				zeptoMailAgentInfo.setCreatedTime(eachMailAgent.optString("created_time"));
				zeptoMailAccountInfo.setMailAgentDetail(zeptoMailAgentInfo);
			}
			
			
			return zeptoMailAccountInfo;
			
		} catch (Exception ex) {
			// Clearing respMessage means parsing or connection errors reach the caller as a
			// ResourceException with no error response.
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN MAIL AGENT LISTING :: ", ex);
		} finally {
			// A throw from finally replaces whatever the try block returned, so every path that
			// leaves respCode nonzero ends here.
			if(respCode != 0) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		return null;
	}
	
	/**
	 * Lists the sender addresses of one mail agent, passing its key as the mailagent_key query
	 * parameter. It maps the created time, verification flag and address of each entry onto a
	 * ZeptoMailSenderInfo.
	 */
	@Override
	public ZeptoMailAccountInfo listSenderAddress (String mailAgentKey) throws ResourceException {

		int respCode = -1;
		String respMessage = "";
		try {
			// An empty org id or agent key ends in the finally block's exception, because respCode
			// is still -1.
			if(!StringUtils.isNotEmpty(zeptoMailOrgId) || !StringUtils.isNotEmpty(mailAgentKey)) {
				return null;
			}
			
			Map<String, String> orgDetails = new HashMap<>();
			orgDetails.put("mailagent_key", mailAgentKey);
			// Query parameters must be staged before connectAndExecute sends the request.
			setQueryParams(orgDetails);
			
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST SENDER ADDRESS FOR THE GIVEN MAIL AGENT ORG ID {0, e} MAIL AGENT KEY {1,e}", new Object[] {zeptoMailOrgId, mailAgentKey});

			responseInfo = connectAndExecute(ZeptoMailAgentAPI.LIST_SENDER_ADDRESS, ZeptoMailAgentAPI.LIST_SENDER_ADDRESS.get());
			
			String respStr = responseInfo.getData();
			
			JSONObject respObj = new JSONObject(respStr);
			JSONArray dataArray = respObj.optJSONArray("data");
			if(dataArray == null) {
				JSONObject errorObj = respObj.optJSONObject("error");
				JSONArray detailArray = errorObj.optJSONArray("details");
				respMessage = errorObj.optString("message");
				
				if(detailArray != null) {
					// Uses the same message rule as the agent listing: the first details entry's
					// message replaces error.message.
					respMessage = detailArray.optJSONObject(0).optString("message");
				}
				logger.log(Level.SEVERE, "ZEPTOMAIL LIST SENDER ADDRESS FAILURE :: {0, e}", new Object[] {respStr});
				return null;
			}

			respCode = 0;
			
			ZeptoMailAccountInfo zeptoMailAccountInfo = new ZeptoMailAccountInfo();
			zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			for(int i = 0; i< dataArray.length();i ++){
				JSONObject eachSenderAddress = dataArray.optJSONObject(i);
				
				ZeptoMailSenderInfo zeptoMailSenderInfo = new ZeptoMailSenderInfo();
				zeptoMailSenderInfo.setCreatedTime(eachSenderAddress.optString("created_time"));
				// optBoolean yields false when is_verified is absent or cannot be read as a
				// boolean.
				zeptoMailSenderInfo.setVerified(eachSenderAddress.optBoolean("is_verified"));
				zeptoMailSenderInfo.setSenderAddress(eachSenderAddress.optString("sender_address"));
                zeptoMailAccountInfo.setSenderAddressDetail(zeptoMailSenderInfo);
			}
			
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST SENDER ADDRESS SUCCESS :: COUNT {0}", new Object[] {zeptoMailAccountInfo.getSenderAddressDetail().size()});
			
			return zeptoMailAccountInfo;
			
		} catch (Exception ex) {
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN SENDER ADDRESS LISTING :: ", ex);
		} finally {
			if(respCode != 0) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		return null;
	}
	
	/**
	 * Imports verified and unverified sender addresses for a mail agent; only super admins get
	 * past the first check. The reply's added and failed address lists are written back onto the
	 * same ZeptoMailAccountInfo that was passed in.
	 */
	public ZeptoMailAccountInfo importSenderAddress (ZeptoMailAccountInfo zeptoMailAccountInfo) throws ResourceException {

		int respCode = -1;
		String respMessage = "";
		try {
			// This exception is caught by the catch below, which resets respMessage, so the caller
			// receives the ResourceException built in finally.
			if(!userInfo.isSuperAdmin()) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("MessageResources", "zc.emailanalytics.superadmin.errormsg");
				throw resourceException;
			}
				
			// At least one of the two sender arrays must be non-empty. Zero verified and zero
			// unverified senders ends in the finally block's exception, not in a null result.
			if(!StringUtils.isNotEmpty(zeptoMailOrgId) || !StringUtils.isNotEmpty(zeptoMailAccountInfo.getMailAgentKey()) || (zeptoMailAccountInfo.getVerifiedSenders().length() <= 0 && zeptoMailAccountInfo.getUnverifiedSenders().length() <= 0)) {
				return null;
			}
			
			JSONObject senderAddressDetails = new JSONObject();
			// org_id comes from the user's scope id, not from zeptoMailOrgId, and the agent name
			// sent is always the fixed Creator_Default.
			senderAddressDetails.put("org_id",userInfo.getScopeId().toString());
			senderAddressDetails.put("mailagent_key", zeptoMailAccountInfo.getMailAgentKey());
			senderAddressDetails.put("mailagent_name", "Creator_Default");
			
			// An empty array is left out of the body rather than sent as an empty list.
			if(zeptoMailAccountInfo.getVerifiedSenders().length() > 0) {
				senderAddressDetails.put("verified_senders", zeptoMailAccountInfo.getVerifiedSenders());
			}
			if(zeptoMailAccountInfo.getUnverifiedSenders().length() > 0) {
				senderAddressDetails.put("unverified_senders", zeptoMailAccountInfo.getUnverifiedSenders());
			}
			// The body must be staged before connectAndExecute sends it.
			setRequestBody(senderAddressDetails.toString());

			logger.log(Level.SEVERE, "ZEPTOMAIL BEFORE IMPORT SENDER ADDRESS ORG ID {0, e} MAIL AGENT KEY {1, e} VERIFIED_SENDERS :: {2} UNVERIFIED_SENDERS :: {3}", new Object[] {zeptoMailOrgId, zeptoMailAccountInfo.getMailAgentKey(), zeptoMailAccountInfo.getVerifiedSenders().length(), zeptoMailAccountInfo.getUnverifiedSenders().length()});
			
			responseInfo = connectAndExecute(ZeptoMailAgentAPI.IMPORT_SENDER_ADDRESS, ZeptoMailAgentAPI.IMPORT_SENDER_ADDRESS.get());
			
			String respStr = responseInfo.getData();
			
			JSONObject respObj = new JSONObject(respStr);
			// Unlike the listing calls, a successful import reply carries a data object rather
			// than an array.
			JSONObject dataObj = respObj.optJSONObject("data");
			if(dataObj == null) {
				JSONObject errorObj = respObj.optJSONObject("error");
				JSONArray detailArray = errorObj.optJSONArray("details");
				respMessage = errorObj.optString("message");
				
				if(detailArray != null) {
					JSONObject detailObj = detailArray.optJSONObject(0);
					respMessage = detailObj.optString("message");
					String erroCode = detailObj.optString("code");
					// Error code GE_127 is matched case-insensitively and accepted: respCode
					// becomes 0 and the passed DTO is marked FAILURE. The caller therefore gets
					// null without an exception, while its object carries the FAILURE status.
					if(erroCode.equalsIgnoreCase("GE_127")) {
						respCode = 0;
						zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
					}
					
				}
				logger.log(Level.SEVERE, "ZEPTOMAIL IMPORT SENDER ADDRES FAILURE :: {0, e}", new Object[] {respStr});
				return null;
			}

			respCode = 0;
			
			zeptoMailAccountInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			
			// Each result array is copied only when the reply contains it; a missing key leaves
			// the DTO's existing value.
			if(dataObj.optJSONArray("added_as_verified") !=  null){
				zeptoMailAccountInfo.setAddedAsVerifiedSenders(dataObj.optJSONArray("added_as_verified"));	
			}
			if(dataObj.optJSONArray("added_as_unverified") != null){
				zeptoMailAccountInfo.setAddedAsUnverifiedSenders(dataObj.optJSONArray("added_as_unverified"));	
			}
			if(dataObj.optJSONArray("internal_error") != null) {
				zeptoMailAccountInfo.setInternalErrorSenders(dataObj.optJSONArray("internal_error"));	
			}
			
			logger.log(Level.SEVERE, "ZEPTOMAIL AFTER IMPORT SENDER ADDRESS SUCCESS VERIFIED :: {0} UNVERIFIED {1} INTERNAL_ERROR :: {2}", new Object[] {zeptoMailAccountInfo.getAddedAsVerifiedSenders().length(), zeptoMailAccountInfo.getAddedAsUnverifiedSenders().length(), zeptoMailAccountInfo.getInternalErrorSenders().length()});

			return zeptoMailAccountInfo;
			
		} catch (Exception ex) {
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN SENDER ADDRESS IMPORT :: ", ex);
		} finally {
			if(respCode != 0) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		return null;
	}
	
	/**
	 * Sends one mail through a mail agent. It stages headers and a JSON body, then branches on the
	 * HTTP status range of the reply.
	 */
	public ZeptoMailExecuteInfo executeMail (ZeptoMailExecuteInfo zeptoMailExecuteInfo) throws ResourceException {

		// respCode is a string here because, on a 4xx reply, it takes the API's own error code,
		// which finally passes to setErrorCode.
		String respCode = "-1";
		String respMessage = "";
		try {
			
			// An empty org id, an empty agent key or an empty to list ends in a ResourceException
			// with code -1 and an empty response.
			if(!StringUtils.isNotEmpty(zeptoMailOrgId) || !StringUtils.isNotEmpty(zeptoMailExecuteInfo.getMailAgentKey()) || zeptoMailExecuteInfo.getToAddr().length() <= 0) {
				return null;
			}
			
			Map<String, String> executeMailHeaders = new HashMap<>();
			
			if(StringUtils.isNotEmpty(zeptoMailExecuteInfo.getCustomerPortalId())) {
				executeMailHeaders.put("x-client-portal-id",zeptoMailExecuteInfo.getCustomerPortalId());
			}
			
			// The org id header always comes from the user's scope id; the portal id header is
			// sent only when one is set.
			executeMailHeaders.put("x-services-org-id",userInfo.getScopeId().toString());

			// logged before the user ticket is added so the ticket never reaches the log
			logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE MAIL HEADERS {0,e} IS_USER :: {1}", new Object[] {executeMailHeaders, StringUtils.isNotEmpty(zeptoMailExecuteInfo.getCurrentUserTicket())});
			
			if(StringUtils.isNotEmpty(zeptoMailExecuteInfo.getCurrentUserTicket())) {
				executeMailHeaders.put("x-user-ticket", zeptoMailExecuteInfo.getCurrentUserTicket());	
			}
			
			setAdditionalHeaders(executeMailHeaders);
			
			JSONObject executeMailDetails = new JSONObject();
			executeMailDetails.put("mailagent_key", zeptoMailExecuteInfo.getMailAgentKey());
			executeMailDetails.put("from", zeptoMailExecuteInfo.getFromAddr());
			executeMailDetails.put("to", zeptoMailExecuteInfo.getToAddr());

			// cc, bcc, reply_to, tag, attachments and inline_images are added only when non-empty.
			// subject, textbody and htmlbody are always put, though org.json drops a key whose
			// value is null.
			if(zeptoMailExecuteInfo.getCcAddr().length() > 0) {
				executeMailDetails.put("cc", zeptoMailExecuteInfo.getCcAddr());
			}
			if(zeptoMailExecuteInfo.getBccAddr().length() > 0) {
				executeMailDetails.put("bcc", zeptoMailExecuteInfo.getBccAddr());
			}
			
			if(zeptoMailExecuteInfo.getReplytoAddr().length() > 0) {
				executeMailDetails.put("reply_to", zeptoMailExecuteInfo.getReplytoAddr());
			}
			if(StringUtils.isNotEmpty(zeptoMailExecuteInfo.getTag())) {
				executeMailDetails.put("tag", zeptoMailExecuteInfo.getTag());
			}
			
			if(zeptoMailExecuteInfo.getAttachments().length() > 0) {
				executeMailDetails.put("attachments", zeptoMailExecuteInfo.getAttachments());
			}
			if(zeptoMailExecuteInfo.getInlineImages().length() > 0) {
				executeMailDetails.put("inline_images", zeptoMailExecuteInfo.getInlineImages());
			}
			
		    executeMailDetails.put("subject", zeptoMailExecuteInfo.getSubject());
		    executeMailDetails.put("textbody", zeptoMailExecuteInfo.getTextBody());
		    
		    executeMailDetails.put("htmlbody", zeptoMailExecuteInfo.getHtmlBody());
			
			setRequestBody(executeMailDetails.toString());

			logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE MAIL ORG ID {0, e} MAIL AGENT KEY {1,e}", new Object[] {zeptoMailOrgId, zeptoMailExecuteInfo.getMailAgentKey()});
			
			responseInfo = connectAndExecute(ZeptoMailAgentAPI.EXECUTE_EMAIL, ZeptoMailAgentAPI.EXECUTE_EMAIL.get());
			// A 2xx reply reads the first entry of the data array; its request_id and code are
			// copied onto the passed DTO, which is returned.
			if(responseInfo.getStatusCode() >= 200 && responseInfo.getStatusCode() < 300) {
				String respStr = responseInfo.getData();
				logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE SUCCESS {0, e}", new Object[] {respStr});

				JSONObject respObj = new JSONObject(respStr);
				JSONArray dataArray = respObj.optJSONArray("data");
				JSONObject dataObj = dataArray.optJSONObject(0);
				// No first data entry leaves respCode at "-1", so finally throws instead of
				// returning null.
				if(dataObj == null) {
					return null;
				}

				respCode = "0";
				zeptoMailExecuteInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				zeptoMailExecuteInfo.setMailRequestId(dataObj.optString("request_id"));
				zeptoMailExecuteInfo.setMailResponseCode(dataObj.optString("code"));

				return zeptoMailExecuteInfo;
			}
			else if(responseInfo.getStatusCode() >= 400 && responseInfo.getStatusCode() < 500) {
				String respStr = responseInfo.getData();
				logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE - FAILURES {0, e}", new Object[] {respStr});

				JSONObject respObj = new JSONObject(respStr);
				JSONObject errorObj = respObj.optJSONObject("error");

				// Without an error object that has details, respCode stays "-1" and the exception
				// carries code -1.
				if(errorObj != null && errorObj.has("details")) {
					JSONArray detailArray = errorObj.optJSONArray("details");
					JSONObject detailObj = detailArray.optJSONObject(0);
					
					// The details entry's code is used unless it is empty, in which case the
					// top-level code applies; e.g. details code "" with error code "X" gives "X".
					respCode = "".equals(detailObj.optString("code")) ? errorObj.optString("code") : detailObj.optString("code");
					
					// target, when present, becomes the error response; otherwise respMessage
					// stays empty.
					if(detailObj.has("target")) {
						respMessage = detailObj.optString("target");
					}	
				}
			}
			else if(responseInfo.getStatusCode() >= 500) {
				// 5xx and any status outside the handled ranges keep respCode at "-1", so the
				// caller gets code -1 with an empty response.
				logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE - SERVER ERROR {0, e}", new Object[] {responseInfo.getData()});
			} else {
				logger.log(Level.SEVERE, "ZEPTOMAIL EXECUTE - CASE NOT FOUND {0, e}", new Object[] {responseInfo.getData()});
			}
				
			
		} catch (Exception ex) {
			respCode = "-1";
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN ZEPTOMAIL EXECUTE :: ", ex);
		} finally {
			// Unlike the other methods, this one sets both the error code and the response, even
			// when they are empty.
			if(!respCode.equals("0")) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorCode(respCode);
				resourceException.setErrorResponse(respMessage);
				throw resourceException;
			}
		}
		return null;
	}
	
	/**
	 * Lists the organisation's domains and keeps, in reply order, the lower-cased names of those
	 * whose status is verified and whose associated_mailagents include the given key.
	 */
	@Override
	public List<String> getVerifiedDomains(String mailAgentKey) throws ResourceException {

		int respCode = -1;
		String respMessage = "";
		List<String> verifiedDomains = new ArrayList<>();
		try {
			if(!StringUtils.isNotEmpty(zeptoMailOrgId)) {
				// This empty list does not reach the caller: respCode is still -1, so finally
				// throws.
				return verifiedDomains;
			}
			
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST DOMAINS AGENT ORG ID {0, e}", new Object[] {zeptoMailOrgId});

			responseInfo = connectAndExecute(ZeptoMailAgentAPI.LIST_DOMAINS, ZeptoMailAgentAPI.LIST_DOMAINS.get());
			
			String respStr = responseInfo.getData();
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST VERIFIED DOMAINS RESP ::  {0, e} ", new Object[] {respStr});
			
			JSONObject respObj = new JSONObject(respStr);
			JSONArray dataArray = respObj.optJSONArray("data");
			if(dataArray == null) {
				JSONObject errorObj = respObj.optJSONObject("error");
				JSONArray detailArray = errorObj.optJSONArray("details");
				respMessage = errorObj.optString("message");
				
				if(detailArray != null) {
					respMessage = detailArray.optJSONObject(0).optString("message");
				}
				logger.log(Level.SEVERE, "ZEPTOMAIL LIST VERIFIED DOMAINS FAILURE :: {0, e}", new Object[] {respStr});
				// As above, finally throws in place of this return, carrying respMessage when it
				// is non-empty.
				return verifiedDomains;
			}

			respCode = 0;
			
			for(int i = 0;i < dataArray.length();i ++) {
				JSONObject eachDomain = dataArray.optJSONObject(i);
				JSONArray associatedMailAgents = eachDomain.optJSONArray("associated_mailagents");
				// toList turns the JSON array into plain Java values, so contains compares the key
				// against each entry with equals, which is case-sensitive.
				List<Object> eachDomainMailAgents = associatedMailAgents.toList();
				
				// The status is compared case-insensitively but the key exactly; e.g. status
				// "Verified", agents ["k1"] and key "k1" keep the domain, while key "K1" would
				// not.
				if(eachDomainMailAgents.contains(mailAgentKey) && eachDomain.optString("status").equalsIgnoreCase("verified")) {
					// Names are lower-cased, so "Mail.Example.com" is returned as
					// "mail.example.com".
					verifiedDomains.add(eachDomain.optString("domain_name").toLowerCase());
				}
			}
			logger.log(Level.SEVERE, "ZEPTOMAIL LIST VERIFIED DOMAINS SUCCESS :: ACTUAL_COUNT {0} VERIFIED_COUNT {1}", new Object[] {dataArray.length(),verifiedDomains.size()});
			return verifiedDomains;
			
		} catch (Exception ex) {
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE, "ERROR IN DOMAINS LISTING :: ", ex);
		} finally {
			if(respCode != 0) {
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
		return verifiedDomains;
	}
}
