/*
 * Base Struts action for installing an extension into the current user's workspace.
 * installExtension runs a fixed sequence: the subclass's initParams fills the model bean,
 * ExtensionUtil loads its details, canInstallExtension walks ordered checks that each leave a
 * status code on the bean, and performInstallation runs only when all of them pass. Whatever
 * happens, doPostInstallationProcess is called last with a redirect URL carrying the final status
 * code, so results travel through the bean's state rather than through return values. Struts
 * supplies the request and response through the servlet-aware callbacks and fills the model bean
 * before an action method runs.
 */
package com.zoho.creator.extension.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.util.PricingUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.entity.ContentType;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public abstract class Extension extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ExtensionInstallBean> {

	private static final Logger LOGGER = Logger.getLogger(Extension.class.getName());

	/**
	 * Model returned by getModel, so Struts copies request parameters onto it; every method here
	 * reads and writes identifiers and the status code through this one instance.
	 */
	protected ExtensionInstallBean extensionBean = new ExtensionInstallBean();

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	protected abstract void initParams() throws Exception;

	/**
	 * Subclass hook, consulted late in canInstallExtension; returning false and throwing both end
	 * as FAILURE.
	 */
	protected abstract boolean isEligibleExtension(long clientSpaceId) throws Exception;

	/**
	 * Called from installExtension's finally block, so it runs on success, on a refused install
	 * and after an exception; redirectUrl is null when any step threw before the URL was built.
	 */
	protected abstract void doPostInstallationProcess(String redirectUrl);

	public void installExtension() {
		String redirectUrl = null;
		String extensionName = "";
		// Starts at FAILURE so that an exception before the checks still reaches
		// doPostInstallationProcess with a failure status.
		extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.FAILURE.getStatus());
		try {
			initParams();
			ExtensionUtil.loadExtensionDetails(extensionBean);
			
			extensionName = extensionBean.getExtensionName();

			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			long loginUserZuid = clientUser.getZuid();
			long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			response.setContentType(ContentType.APPLICATION_JSON.getMimeType());

			// The checks set the status code themselves, so a refusal leaves a specific code such
			// as WIDGET_LIMIT_EXCEEDED instead of throwing.
			if (canInstallExtension(clientSpaceId)) {
				performInstallation(clientSpaceId);
			}
			// The query value is the extension id on SUCCESS and the name otherwise, so a refusal
			// still identifies the extension; performInstallation may already have turned SUCCESS
			// back into FAILURE.
			redirectUrl = getRedirectURL(clientSpaceId, extensionBean.getStatusCode(),
					extensionBean.getStatusCode() == ExtensionConstants.ExtensionInstallationStatus.SUCCESS.getStatus()
							? String.valueOf(extensionBean.getExtensionId())
							: extensionName);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			// The finally block still runs after this return.
			return;
		} finally {
			doPostInstallationProcess(redirectUrl);
		}
	}

	/**
	 * SUCCESS is set as soon as the installer returns; a failure while reporting to the developer
	 * side is only logged and does not undo it, while an installer exception sets FAILURE.
	 */
	private void performInstallation(Long clientSpaceId) {
		try {
			ExtensionInstaller installer = new ExtensionInstaller();
			installer.installExtension(extensionBean, String.valueOf(clientSpaceId));
			extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.SUCCESS.getStatus());
			// report the install status to the developer side
			try {
				DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extensionBean.getAppUUID(),
						DeveloperUtil.constructDataForInstallAPI(request, "install"));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.FAILURE.getStatus());
		}
	}

	@Override
	public void withServletRequest(HttpServletRequest httpServletRequest) {
		request = httpServletRequest;
	}

	@Override
	public void withServletResponse(HttpServletResponse httpServletResponse) {
		response = httpServletResponse;
	}

	@Override
	public ExtensionInstallBean getModel() {
		return extensionBean;
	}

	/**
	 * Builds the marketplace page URL on the rebranded server host, with the status code as the
	 * query key. Example: the name My Ext becomes My+Ext from URLEncoder, then the plus is
	 * replaced, giving My%20Ext; a literal plus in the value is already %2B and is left intact.
	 */
	private String getRedirectURL(Long scopeId, int key, String value) throws Exception {
		String zcDomainName = LiveUtil.getRebrandValForKey("creatorservername");
		String workspaceName = SpaceUtil.getScreenNameFromZid(""+scopeId);
		return "https://"+zcDomainName+"/userhome/"+workspaceName+"/admindashboard#/operations/marketplace?"+key+"="+java.net.URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}

	/**
	 * Answers with the name, hidden app id and widget JSON for the model's appUUID, portal id and
	 * version; the hidden app id found here also keys the widget lookup. On any exception only
	 * status 500 is set.
	 */
	public void getExtensionDetails() {
		try {
			response.setContentType("application/json");
			JSONObject dcResponse = new JSONObject();
			String extensionName = ExtensionUtil.getExtensionNameFromAppUUID(extensionBean.getAppUUID(),extensionBean.getPortalId());
			dcResponse.put("extensionName", extensionName);
			Long  extensionSourceAppId = ExtensionUtil.getExtensionHiddenAppIdFromAppUUID(extensionBean.getAppUUID(),extensionBean.getPortalId());
			dcResponse.put("extensionHiddenAppId", extensionSourceAppId);
			dcResponse.put("widgetJSON",com.zoho.creator.packages.v2.installation.ExtensionInstaller.getWidgetJson(extensionBean.getPortalId(), extensionSourceAppId,extensionBean.getVersion()));  
			response.getWriter().write(dcResponse.toString());				
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception during extension install - getting details from US DC ", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/**
	 * Checks run in order and the first failing one decides the status: the plan must be paid or
	 * trial, the space must pass isC6Account, the app must not be installed already through the
	 * alternate type or directly, the subclass must accept it, and widget creation must still be
	 * allowed. Any exception, including one from isEligibleExtension, yields FAILURE.
	 */
	private boolean canInstallExtension(long clientSpaceId) {
		boolean canInstallExtension = false;
		try {
			ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", "" + clientSpaceId);
			if (!PricingUtil.isPaidPlan(zcBeanClient.getCurrentPlanNo())
					&& !PricingUtil.isTrialPlan(zcBeanClient.getCurrentPlanNo())) {
				extensionBean.setStatusCode(
						ExtensionConstants.ExtensionInstallationStatus.WIDGET_LIMIT_EXCEEDED.getStatus());
			} else if (!SpaceUtil.isC6Account(Long.valueOf(clientSpaceId))) {
				// extension installation only possible for C6 account
				extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.FAILURE.getStatus());
			} else if (InstalledExtensionUtil.isExtensionAlreadyInstalledViaSource(clientSpaceId,
					extensionBean.getAppUUID(),
					ExtensionConstants.ExtensionType.getAlternateType(extensionBean.getExtensionType()))) {
				// Installed through the other type: for a marketplace install that means a private
				// copy exists, otherwise a marketplace copy does.
				if (extensionBean.getExtensionType().equals(ExtensionConstants.ExtensionType.MARKETPLACE)) {
					extensionBean.setStatusCode(
							ExtensionConstants.ExtensionInstallationStatus.ALREADY_INSTALLED_PRIVATELY.getStatus());
				} else {
					extensionBean.setStatusCode(
							ExtensionConstants.ExtensionInstallationStatus.ALREADY_INSTALLED_FROM_MARKETPLACE
									.getStatus());
				}
			} else if (zcBeanClient.isAlreadyInstalledExtension(extensionBean.getAppUUID())) {
				extensionBean.setStatusCode(
						ExtensionConstants.ExtensionInstallationStatus.ALREADY_INSTALLED_EXTENSION.getStatus());
			} else if (!isEligibleExtension(clientSpaceId)) {
				extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.FAILURE.getStatus());
			} else if (!zcBeanClient.isWidgetCreationAllowed()) {
				extensionBean.setStatusCode(
						ExtensionConstants.ExtensionInstallationStatus.WIDGET_LIMIT_EXCEEDED.getStatus());
			} else {
				// SUCCESS here only means eligible; performInstallation decides the final code.
				extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.SUCCESS.getStatus());
				canInstallExtension = true;
			}
		}catch(Exception e) {
			extensionBean.setStatusCode(ExtensionConstants.ExtensionInstallationStatus.FAILURE.getStatus());
		}		
		return canInstallExtension;		
	}
	
	/**
	 * Errors are logged and swallowed, and no response body is written either way.
	 */
	public void disableExtensionOnboarding() {
		try {
			ExtensionUtil.disableExtensionOnboarding();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while disabling Extension Onboarding", e);
		}
	}

}
