/*
 * Declares portal settings operations: multi-factor authentication status and policy resets, the
 * sender email for portal mails, email templates, federated sign-in configuration and SAML setup.
 * Only the contract is here. getInstance lazily creates one PortalSettingsHelperImpl and returns
 * it on every later call.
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

public abstract class PortalSettingsHelper implements Singleton
{
	/**
	 * Typed to the implementation class, so the held instance is always a PortalSettingsHelperImpl
	 * even though callers see the abstract type.
	 */
	private static final SingletonEncapsulate<PortalSettingsHelperImpl> ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static PortalSettingsHelper getInstance()
	{
		return ENCAPSULATE.initializeIfNotAndGet(PortalSettingsHelperImpl::new);
	}

	public abstract void updateMFAStatus(long spaceId, boolean isEnable) throws IAMException, MetaException, DataAccessException, IllegalAccessException;

	/**
	 * Works on a list of user ids in one portal and reports the outcome as a boolean.
	 */
	public abstract boolean resetMFAPolicy(List<Long> userId, long portalId) throws DataAccessException, MetaException, IAMException, IllegalAccessException;

	public abstract boolean validatePortalSenderMail(String senderEmail) throws Exception;

	/**
	 * Turns the raw sender email text into a PortalSenderEmail bean for the given space.
	 */
	public abstract PortalSenderEmail processSenderEmailData(String senderEmailData, long spaceId) throws DataAccessException, MetaException;

	public abstract void updatePortalEmailTemplate(PortalConstants.PortalEmailTemplate emailType, long portalId, HttpServletRequest request) throws ZohoCreatorException;

	public abstract Set<String> getPortalSenderEmails(long loginUserId) throws Exception;

	public abstract boolean isSuperAdminValidAsPortalSenderMail() throws Exception;

	/**
	 * Two overloads produce a client secret from a team id, client id and key id. This one takes
	 * the private key as a file and is the only one that declares IOException; the next takes the
	 * key as a string.
	 */
	public abstract String generateAppleClientSecret(String teamId, String clientId, String keyId, File p8file) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException;

	public abstract String generateAppleClientSecret(String teamId, String clientId, String keyId, String privateKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException;

	/**
	 * Paired with deleteFederatedLogin, which identifies the setup by the same application and
	 * authentication mode.
	 */
	public abstract void configureFederatedLogin(ZCApplication zcApplication, String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode) throws Exception;

	public abstract void deleteFederatedLogin(ZCApplication zcApplication, PortalConstants.AuthenticationMode authenticationMode) throws Exception;

	/**
	 * SAML is enabled per space and portal with the identity provider's details; deletePortalSAML
	 * removes it by space, portal and entity id.
	 */
	public abstract void enablePortalSAML(long spaceId, long portalId, String entityId, String issuerUrl, String idpEntityUrl, String publicCert, String nameIDFormat) throws Exception;

	public abstract void deletePortalSAML(long spaceId, long portalId, String entityId) throws Exception;
}
