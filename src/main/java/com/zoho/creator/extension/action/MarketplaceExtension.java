/*
 * Marketplace variant of the install action: it marks the bean as a marketplace extension and
 * accepts it only when it is free or paid for and its published marketplace version matches the
 * requested one. It finishes by forwarding to a JSP that redirects the browser.
 */
package com.zoho.creator.extension.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.api.marketplace.ExtensionConstants.ExtensionStatus;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MarketplaceExtension extends Extension {
	private static final Logger LOGGER = Logger.getLogger(MarketplaceExtension.class.getName());
	private static final String PRICING = "pricing";
	private static final String FREE = "Free";
	
	@Override
	protected void initParams() {
		extensionBean.setExtensionType(ExtensionConstants.ExtensionType.MARKETPLACE);
	}

	@Override
	protected boolean isEligibleExtension(long clientSpaceId) throws Exception {		
		// A test flag combined with a login email containing the given domain returns true at
		// once, skipping the pricing, subscription and version checks.
		boolean isTestInstallation = Boolean.TRUE.equals(this.extensionBean.getTest()) && 
				AppCreatorUtil.getLoginUserEmail().contains("internal-qa.example");
		
		if(isTestInstallation) {
			return Boolean.TRUE;
		}
		
		
		JSONObject extensionDetail = ExtensionUtil.getExtensionDetailsFromMarketplace(extensionBean.getAppUUID());
		String pricing = extensionDetail.getString(PRICING);
		// Any pricing other than "Free", compared ignoring case, requires a subscription status in
		// PAID_SUBSCRIPTIONS.
		if(!pricing.equalsIgnoreCase(FREE)) {
			ExtensionStatus currentSubscription = DeveloperUtil.getExtensionSubscriptionStatus(extensionBean.getAppUUID(), clientSpaceId);	
			if(!ExtensionStatus.PAID_SUBSCRIPTIONS.contains(currentSubscription)) {			
				return Boolean.FALSE;				
			}			
		}
		String mpVersion = InstalledExtensionUtil.getMarketPlaceVersion(extensionDetail);		
		// Requires both a published listing and a marketplace version equal to the bean's version,
		// ignoring case; a mismatch returns false, and the base class then reports FAILURE.
		if(extensionDetail.getBoolean("isPublished") && mpVersion.equalsIgnoreCase(extensionBean.getVersion())) {		
			return Boolean.TRUE;
		}
		return Boolean.FALSE;		
	}

	@Override
	protected void doPostInstallationProcess(String redirectUrl) {
		// The JSP reads the URL from this request attribute; it is null when installExtension
		// failed before building it.
		request.setAttribute("extensionRedirectUrl", redirectUrl);
		LOGGER.log(Level.SEVERE, "extensionRedirectUrl :: {0}", redirectUrl);
		try {
			//redirect to the user home page
			request.getSession().getServletContext().getRequestDispatcher("/redirectToOperations.jsp")
					.forward(request, response);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception during extension install redirection ", e);
		}
	}
	
}
