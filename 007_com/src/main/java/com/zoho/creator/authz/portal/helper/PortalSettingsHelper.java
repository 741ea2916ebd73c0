/*
 * Declares the portal-settings operations: MFA status and policy reset, sender email checks, email
 * templates, Apple client secrets, federated login and SAML setup and removal. Callers reach them
 * only through getInstance, which hands back one shared PortalSettingsHelperImpl held by a static
 * holder.
 */
package com.zoho.creator.authz.portal.helper;

import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.portal.helper.PortalSettingsHelperImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public abstract class PortalSettingsHelper implements Singleton{

	/**
	 * The holder is typed to the concrete impl, so PortalSettingsHelperImpl must be a subtype of
	 * this class for getInstance to compile; being static final, every caller shares it.
	 */
	private static final SingletonEncapsulate<PortalSettingsHelperImpl> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static PortalSettingsHelper getInstance() {
    	// The constructor reference is only a factory; creating the impl is left to the holder's
    	// initializeIfNotAndGet.
    	return ENCAPSULATE.initializeIfNotAndGet(PortalSettingsHelperImpl::new);
    }

	public abstract void updateMFAStatus(long portalId, boolean isMFAEnabled, PortalConstants.MFATrustDays trustDays) throws IAMException, MetaException, DataAccessException, IllegalAccessException;

	/**
	 * Takes portal ids and one application id to leave out of the reset; the boolean result comes
	 * from the impl.
	 */
	public abstract boolean resetMFAPolicy(List<Long> excludePortalIds, long excludeAppId) throws DataAccessException, MetaException, IAMException, IllegalAccessException;

	public abstract boolean validatePortalSenderMail(String senderAddress) throws Exception;
	public abstract PortalSenderEmail processSenderEmailData(String senderAddress, long portalId) throws DataAccessException, MetaException;

	public abstract void updatePortalEmailTemplate(PortalConstants.PortalEmailTemplate emailTemplate, long portalId, HttpServletRequest request) throws ZohoCreatorException;
	public abstract Set<String> getPortalSenderEmails(long portalId) throws Exception;
	public abstract boolean isSuperAdminValidAsPortalSenderMail() throws Exception;

	/**
	 * The File overload also declares IOException because the key comes from a file; the String
	 * overload below takes the key text directly.
	 */
	public abstract String generateAppleClientSecret(String teamId,String keyId,String clientId,File privateKey) throws IOException,NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException;
	public abstract String generateAppleClientSecret(String teamId,String keyId,String clientId,String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException;

	/**
	 * The AuthenticationMode argument selects the login provider being configured;
	 * deleteFederatedLogin uses it the same way to pick the one to remove.
	 */
	public abstract void configureFederatedLogin(ZCApplication application, String clientId, String clientSecret, PortalConstants.AuthenticationMode AuthenticationMode) throws Exception;

	public abstract void deleteFederatedLogin(ZCApplication application, PortalConstants.AuthenticationMode AuthenticationMode) throws Exception;

	/**
	 * SAML is keyed by portal, application and provider; deletePortalSAML takes the same three
	 * keys.
	 */
	public abstract void enablePortalSAML(long portalId, long appId, String provider, String loginUrl, String logoutUrl, String certificate, 
            String issuer, String nameIDAttribute) throws Exception;

	public abstract void deletePortalSAML(long portalId, long appId, String provider) throws Exception;
}
