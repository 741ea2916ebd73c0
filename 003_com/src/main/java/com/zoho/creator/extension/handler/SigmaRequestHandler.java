/*
 * Dispatches a Sigma request on the action_name parameter and parses action_params as JSON. For
 * the two known actions it writes a JSON object with a status flag. MP_INSTALLATION_DETAILS builds
 * an install URL for an extension. validate_portal checks a portal by its screen name and admin
 * email. Any other action name writes nothing. Struts sets the request and response fields through
 * the aware methods before handle runs.
 */
package com.zoho.creator.extension.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.utils.URIBuilder;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class SigmaRequestHandler extends ActionSupport implements ServletRequestAware, ServletResponseAware {
	private static final Logger LOGGER = Logger.getLogger(SigmaRequestHandler.class.getName());
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Method for handling the request from sigma.
	 */
	public void handle() {
		// Nothing here catches exceptions, so a missing action_name fails at equals and
		// unparseable action_params throws from the JSONObject constructor.
		String actionName = request.getParameter("action_name");
		JSONObject actionParam = new JSONObject(request.getParameter("action_params"));
		if (actionName.equals("MP_INSTALLATION_DETAILS")) {
			writeResponse(mPInstallationDetails(actionParam).toString());
		} else if(actionName.equals("validate_portal")) {
			writeResponse(validatePortal(actionParam).toString());
		}
	}

	/**
	 * Method used to construct extension install url base on the input parameters.
	 * 
	 * @param actionParam Request parameters.
	 * @return JSON with the status and, on success, the constructed install url.
	 */
	private JSONObject mPInstallationDetails(JSONObject actionParam) {
		JSONObject response = new JSONObject();
		try {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] MP installation details :: params :: {0,e}", actionParam);
			String developerScopeId = actionParam.optString("portal_id");
			// optLong gives 0 when plugin_id is absent.
			Long extensionId = actionParam.optLong("plugin_id");
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",developerScopeId);
			// get() throws when no UUID is found; the catch turns this into status false.
			String extensionUUID = devSCBean.getExtensionUUID(extensionId).get();
			// The version is read as a double and turned into text, so "2" becomes "2.0" and a
			// missing value becomes "NaN".
			String versionNo = String.valueOf(actionParam.optDouble("version"));
			// The leading empty element gives a leading slash: "/extension/<uuid>/install".
			String path = new StringJoiner("/").add("").add("extension").add(extensionUUID).add("install")
					.toString();
			String originDC = DataModelConstants.ZC_SETUPNAME;
			// URIBuilder replaces the base URL's path and adds portalId, version and originDC as
			// query parameters, encoding them.
			String installUrl = new URIBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationCreatorUrl"))
					.setPath(path).setParameter("portalId", developerScopeId).setParameter("version", versionNo)
					.setParameter("originDC", originDC).build()
					.toString();
			
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] MP install url :: {0}", installUrl);
			response.put("status", Boolean.TRUE);
			response.put("install_url", installUrl);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during MP installation url construction", e);
			// On failure only status false is returned, with no install_url.
			response.put("status", Boolean.FALSE);
		}
		return response;
	}
	
	/**
	 * Succeeds only when a user with the given screen name exists and the super admin email of
	 * that user's space equals portal_admin_mail. Every other path, including any exception, falls
	 * through to status false.
	 */
	private JSONObject validatePortal(JSONObject actionParam) {
		JSONObject response = new JSONObject();
		try {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Validate Portal for Private Share :: params :: {0,e}", actionParam);
			String portalName = actionParam.optString("portal_name");
			String portalAdminMail = actionParam.optString("portal_admin_mail");
			PublicUserMetaManagerBean metaManagerBean =  PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = metaManagerBean.getZCUsersByScreenName(portalName);
			if(users != null) {
				Long portalId = users.getSpaceId();
				String superAdminEmail = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(portalId)).getSuperAdminEmail();
				// String.equals is case-sensitive; a null admin email throws here and is caught.
				if(superAdminEmail.equals(portalAdminMail)) {
					response.put("status", Boolean.TRUE);
					response.put("portal_id", portalId);
					LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Validated Portal for Private Share :: {0}", portalId);
					// The early return stops the shared failure path below from overwriting this
					// status with false.
					return response;
				}else {
					LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Validate Portal for Private Share :: Invalid Portal Admin Mail :: {0}", portalAdminMail);
				}
			}else {
				LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Validate Portal for Private Share :: Invalid Portal Name :: {0}", portalName);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while Validating Portal for Private Share", e);
		}
		response.put("status", Boolean.FALSE);
		return response;
	}
	

	/**
	 * Method used to write the response to sigma.
	 * 
	 * @param responseStr The response string that need to write.
	 */
	private void writeResponse(String responseStr) {
		// try-with-resources closes the writer after this one write.
		try (PrintWriter writer = response.getWriter()) {
			writer.write(responseStr);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during write response", e);
		}
	}

	@Override
	public void withServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void withServletRequest(HttpServletRequest request) {
		this.request = request;
	}

}
