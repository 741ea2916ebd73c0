/*
 * A Struts action with three JSON-over-HTTP handlers: create the developer workspace for a portal
 * owner, create an extension, and update an extension's name and description. Each handler parses
 * the request body as JSON, does its work, and writes a SigmaResponse whose status_code is 200 or
 * 500. Exceptions are caught, logged and turned into that error response, so none leave a handler.
 * The request and response must be injected through the Servlet*Aware setters before a handler
 * runs, and updateExtension also relies on setExtensionId. The body stream is read to the end, so
 * each request can be parsed only once.
 */
package com.zoho.creator.extension.action;

import static com.zoho.creator.extension.constants.ExtensionConstants.DESCRIPTION;
import static com.zoho.creator.extension.constants.ExtensionConstants.DESCRIPTION_MAX_LENGTH;
import static com.zoho.creator.extension.constants.ExtensionConstants.EXTENSION;
import static com.zoho.creator.extension.constants.ExtensionConstants.EXTN_NAME;
import static com.zoho.creator.extension.constants.ExtensionConstants.EXTN_NAME_MAX_LENGTH;
import static com.zoho.creator.extension.constants.ExtensionConstants.EXTN_UUID;
import static com.zoho.creator.extension.constants.ExtensionConstants.SIGMA_ZSOID;
import static com.zoho.creator.extension.constants.ExtensionConstants.WORKSPACE_NAME;
import static com.zoho.creator.extension.constants.ExtensionConstants.WORKSPACE_OWNER_ZUID;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Extension;
import com.zoho.creator.extension.builder.SigmaResponse;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.constants.ExtensionConstants.ErrorMessage;
import com.zoho.creator.extension.exception.ExtensionException;
import com.zoho.creator.extension.util.ExtensionUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONObject;

public class ExtensionAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	
	protected static final Logger LOGGER = Logger.getLogger(ExtensionAction.class.getName());
	
	protected HttpServletRequest request;
	
	protected HttpServletResponse response;

	/**
	 * Read only by updateExtension, both as the row to update and as the id echoed back on
	 * success.
	 */
	private Long extensionId;
	
	public ExtensionAction(){
		
	}
	
	/**
	 * Looks up the owner's developer space and creates one only when none is found, so an owner
	 * with an existing space gets that id back without a new workspace. In either case the id is
	 * returned as portal_id.
	 */
	public void createExtensionOrg() {
		try {
			JSONObject portal = getRequestBody().getJSONObject(ExtensionConstants.PORTAL);

			// getLong throws JSONException when workspace_owner_zuid is missing or not numeric;
			// the catch below turns that into the generic error.
			Optional<Long> spaceId = ExtensionUtil.getDeveloperSpaceId(portal.getLong(WORKSPACE_OWNER_ZUID));
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Create extension org for owner zuid :: {0}",portal.get(WORKSPACE_OWNER_ZUID));
			if (!spaceId.isPresent()) {
				
				ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
				// optLong and optString do not throw, so a missing zsoid or workspace name reaches
				// createExtensionBuilderWorkspace as org.json's default value instead of failing
				// here.
				spaceId = Optional.of(scBean.createExtensionBuilderWorkspace(portal.optLong(SIGMA_ZSOID), portal.optString(WORKSPACE_NAME)));
			}

			writeResponse(SigmaResponse.build().withSuccessCode().withPortalId(spaceId.get()).toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during workspace creation for sigma",e);
			writeResponse(SigmaResponse.build().withErrorCode().withErrMsg(ErrorMessage.GENERIC_MSG.getMsg()).toString());
		}
	}
	
	/**
	 * Builds the entity, checks its lengths, and then creates the extension through a
	 * ServiceCreatorBean looked up for the current space id. The new EXTENSION_ID is read from the
	 * Extension row of the returned DataObject.
	 */
	public void createExtension() {
		try {
			JSONObject extensionJSON = getRequestBody().getJSONObject(EXTENSION);

			Extension extension = getExtensionEntity(extensionJSON);

			// Runs before any bean lookup, so an over-long name or description is rejected without
			// touching persistence.
			validate(extension);

			String developerScopeId = AppCreatorUtil.getZohoSpaceId().toString();
			
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] create extension for developerScope = {0}, uuid :: {1}",new Object[] { developerScopeId, extension.getUuid() });

			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScopeId);

			DataObject extensionDataObj = devSCBean.createExtension(extension, developerScopeId);

			writeResponse(SigmaResponse.build().withSuccessCode().withExtnId(extensionDataObj.getRow("Extension").getLong("EXTENSION_ID")).toString());

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during extension creation",e);

			// Only ExtensionException messages, the length errors raised by validate, reach the
			// caller verbatim; everything else reports GENERIC_MSG.
			String errMsg = e instanceof ExtensionException ? e.getMessage() : ErrorMessage.GENERIC_MSG.getMsg();

			writeResponse(SigmaResponse.build().withErrorCode().withErrMsg(errMsg).toString());

		}
	}
	
	/**
	 * Builds one UPDATE on the Extension row matching extensionId and sets only the fields whose
	 * keys appear in the body. MODIFIED_DATETIME is set on every call, so a body with neither key
	 * still updates the timestamp.
	 */
	public void updateExtension() {
		try {
			JSONObject extensionJSON = getRequestBody().getJSONObject(EXTENSION);
			
			Extension extension = getExtensionEntity(extensionJSON);
			
			validate(extension);
			
			UpdateQuery extensionUq = new UpdateQueryImpl("Extension");
			
			// has() is checked instead of testing the entity value for null, so an absent key
			// leaves the stored column unchanged.
			if(extensionJSON.has(EXTN_NAME)) {
				extensionUq.setUpdateColumn("DISPLAY_NAME", extension.getDisplayName());
			}
			
			if(extensionJSON.has(DESCRIPTION)) {
				extensionUq.setUpdateColumn("DESCRIPTION", extension.getDescription());	
			}
			
			// Stored as epoch milliseconds from System.currentTimeMillis().
			extensionUq.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			
			extensionUq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), getExtensionId(), 0));
			
			ZohoCreatorUtil.getPersistence().update(extensionUq);
			
			// Success reports the id that was set on the action; the number of updated rows is not
			// read.
			writeResponse(SigmaResponse.build().withSuccessCode().withExtnId(getExtensionId()).toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception while updating extension",e);
			String errMsg = e instanceof ExtensionException ? e.getMessage() : ErrorMessage.GENERIC_MSG.getMsg();
			writeResponse(SigmaResponse.build().withErrorCode().withErrMsg(errMsg).toString());
		}
	}
	
	/**
	 * Null fields pass, which lets update bodies omit either key. Only a present value longer than
	 * its limit throws, and the first failing check wins, so the name is reported before the
	 * description.
	 */
	private void validate(Extension extension) {
		if(extension.getDisplayName() != null && extension.getDisplayName().length() > EXTN_NAME_MAX_LENGTH) {
			throw new ExtensionException(ErrorMessage.EXTENSION_NAME_LENGTH);
		}
		
		if(extension.getDescription() != null && extension.getDescription().length() > DESCRIPTION_MAX_LENGTH) {
			throw new ExtensionException(ErrorMessage.DESCRIPTION_LENGTH);
		}
	}

	/**
	 * Keys that are absent become null fields, which validate accepts. createExtension passes all
	 * three fields on as read.
	 */
	private Extension getExtensionEntity(JSONObject extensionJSON) {
		Extension extension = new Extension();
		extension.setDisplayName((String) extensionJSON.opt(EXTN_NAME));
		extension.setDescription((String) extensionJSON.opt(DESCRIPTION));
		extension.setUuid((String) extensionJSON.opt(EXTN_UUID));
		return extension;
	}
	
	/**
	 * try-with-resources closes the writer after a single write, so each handler writes its
	 * response exactly once. A failed write is only logged, and the caller receives nothing.
	 */
	private void writeResponse(String responseStr){

		try(PrintWriter writer = response.getWriter()){
			writer.write(responseStr);
		}catch(IOException e){
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during write response",e);
		}
	}

	/**
	 * Decodes the whole stream as UTF-8. A body that is not a JSON object throws JSONException,
	 * which every handler catches and reports as an error response.
	 */
	private JSONObject getRequestBody() throws Exception {

		try(ServletInputStream inputStream = request.getInputStream()){
			return new JSONObject(IOUtils.toString(inputStream, "UTF-8"));
		}
	}
	
	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Long getExtensionId() {
		return extensionId;
	}

	public void setExtensionId(Long extensionId) {
		this.extensionId = extensionId;
	}
	
}
