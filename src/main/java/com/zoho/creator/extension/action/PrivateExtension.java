/*
 * Private-share variant of the install action: it fills the model from the developer's latest
 * version and the request's portal id, accepts only private-share extensions, and answers installs
 * with a small JSON status. confirmInstallExtension is a separate entry point that skips the
 * checks and forwards to a JSP with a marketplace URL asking the user to confirm.
 */
package com.zoho.creator.extension.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.http.entity.ContentType;
import org.json.JSONObject;

public class PrivateExtension extends Extension {

	private static final Logger LOGGER = Logger.getLogger(PrivateExtension.class.getName());

	@Override
	protected void initParams() throws Exception {
		// The developer bean, app id and version lookups use the portal id already on the model;
		// only afterwards is it replaced by the portalId request parameter, which must be numeric
		// or Long.valueOf throws and installExtension reports FAILURE.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST",
				extensionBean.getPortalId().toString());
		long appId = ExtensionUtil.getApplicationIdForExtensionUUID(extensionBean.getAppUUID(),
				extensionBean.getPortalId());
		extensionBean.setVersion(devSCBean.getLatestVersionNoFromDeveloper(appId));
		extensionBean.setExtensionType(ExtensionConstants.ExtensionType.PRIVATESHARE);
		// portal id is taken from the request parameter
		extensionBean.setPortalId(Long.valueOf(request.getParameter("portalId")));
		
	}

	@Override
	protected boolean isEligibleExtension(long clientSpaceId) throws Exception {
		// Any exception from resolving or unwrapping the id propagates to canInstallExtension,
		// which turns it into FAILURE.
		long extensionId = (Long) ExtensionUtil.getExtensionId(extensionBean.getAppUUID(), extensionBean.getPortalId()).get();
		return ExtensionUtil.isPrivateShareExtension(extensionId,extensionBean.getPortalId());
	}
	
	
	/**
	 * Calls neither initParams nor the checks; it only loads the details and builds the
	 * confirmation link.
	 */
	public void confirmInstallExtension() {
		String redirectUrl = null;
		String extensionName = "";
		try {
			ExtensionUtil.loadExtensionDetails(extensionBean);

			extensionName = extensionBean.getExtensionName();

			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = clientUser.getZuid();
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			response.setContentType(ContentType.TEXT_HTML.getMimeType());
			
			// HashMap has no fixed iteration order, so the three parameters can appear in any
			// order in the URL.
			Map<String, String> queryParams = new HashMap<>();
			queryParams.put("confirm", extensionName);
			queryParams.put("appUUID", extensionBean.getAppUUID());
			queryParams.put("portalId", extensionBean.getPortalId().toString());
			redirectUrl = getRedirectURL(clientSpaceId, queryParams);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// Runs even when an exception left redirectUrl null, so the forward to the JSP is
			// always attempted.
			request.setAttribute("extensionRedirectUrl", redirectUrl);
			LOGGER.log(Level.SEVERE, "extensionRedirectUrl :: {0}", redirectUrl);
			try {
				// redirect to the user home page
				request.getSession().getServletContext().getRequestDispatcher("/redirectToOperations.jsp")
						.forward(request, response);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception during extension confirm install redirection ", e);
			}
		}

	}
	

	/**
	 * Keys are inserted unencoded and values go through encodeQueryValue. Example: {confirm=My
	 * Ext} gives ...marketplace?confirm=My%20Ext.
	 */
	private String getRedirectURL(Long scopeId, Map<String, String> queryParams) throws Exception {
		String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
		String workspaceName = SpaceUtil.getScreenNameFromZid(scopeId.toString());
		
		// Construct the query string from the map
	    String queryString = queryParams.entrySet().stream()
	                              .map(entry -> entry.getKey() + "=" + encodeQueryValue(entry.getValue()))
	                              .collect(Collectors.joining("&"));
		return String.format("https://%s/userhome/%s/admindashboard#/operations/marketplace?%s", zcDomainName, workspaceName, queryString);
	}

	/**
	 * A null value becomes the text null through String.valueOf. The checked exception is rethrown
	 * unchecked so this can be called from the stream lambda; Java always supports UTF-8, so it is
	 * not expected.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void doPostInstallationProcess(String redirectUrl) {
		PrintWriter out = null;
		try {
			out = this.response.getWriter();
			// This local shadows the response field, hence this.response above; redirectUrl is not
			// used in the body.
			JSONObject response = new JSONObject();
			response.put("status", extensionBean.getStatusCode());
			response.put("extension_name", extensionBean.getExtensionName());
			out.write(response.toString());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Exception during extension install response write ", e);
		}
	}
}
