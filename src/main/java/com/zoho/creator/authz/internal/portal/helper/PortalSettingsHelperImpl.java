/*
 * Reads and changes portal settings in two places kept in step: the local Customer_Portals row and
 * application property, and the IAM client portal reached through IAMIntegrator for the current
 * space. Several operations first resolve the portal entity from the application id through
 * getPortalEntity, then get the IAM client through getClientPortal. Each authentication-mode
 * change ends in setAuthenticationModeBit, which reads and rewrites the whole bit mask so that
 * other modes survive. The sender-address methods share validatePortalSenderMail. The two Apple
 * methods build and sign a JWT locally, without any IAM call.
 */
package com.zoho.creator.authz.internal.portal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Portal settings kept in Customer_Portals (sender address, MFA and authentication mode bits), in
 * the application properties (SAML flag) and in the IAM client portal (MFA, federation, SAML).
 * The long id callers pass as spaceId / portalId in the facade is the portal's application id,
 * except for deletePortalSAML, which gets the Customer_Portals PORTAL_ID, the application id and
 * the IAM portal id.
 */
public class PortalSettingsHelperImpl extends PortalSettingsHelper
{
	private static final Logger LOGGER = Logger.getLogger(PortalSettingsHelperImpl.class.getName());

	/**
	 * Application property that records whether portal SAML is set up (read by
	 * ClientPortalUtil.isPortalSAMLAuthEnable).
	 */
	private static final int PORTAL_SAML_PROPERTY = 603;

	/**
	 * Sentinel value that validatePortalSenderMail accepts without a lookup, and that
	 * processSenderEmailData replaces with the rebrand address and selector.
	 */
	private static final String DEFAULT_SENDER = "Default";

	/**
	 * Sign in with Apple accepts client secrets valid for at most six months.
	 */
	private static final long APPLE_CLIENT_SECRET_VALIDITY_SECONDS = TimeUnit.DAYS.toSeconds(180);

	/**
	 * Written as the aud claim of every Apple client secret generated here.
	 */
	private static final String APPLE_AUDIENCE = "https://appleid.apple.com";

	/**
	 * Used only by setAuthenticationModeBit, to read and write the authentication mode mask.
	 */
	private final CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();

	public PortalSettingsHelperImpl()
	{
	}

	/**
	 * Changes the MFA bit in CONFIGURATIONS, writes the whole value back, then enforces or lifts
	 * MFA in IAM. The in-memory entity is updated last, after both the database call and the IAM
	 * call have returned.
	 */
	@Override
	public void updateMFAStatus(long spaceId, boolean isEnable) throws IAMException, MetaException, DataAccessException, IllegalAccessException
	{
		Customer_Portals portal = getPortalEntity(spaceId);
		// A null mask counts as no bits set.
		int configurations = portal.getConfigurations() != null ? portal.getConfigurations() : 0;
		int mfaBit = PortalConstants.Configurations.MFA.getBitValue();
		// Example: for a mask of 5 (binary 101) and an MFA bit of 2, enabling gives 7 and
		// disabling leaves 5. Repeating either call gives the same mask again.
		configurations = isEnable ? configurations | mfaBit : configurations & ~mfaBit;

		UpdateQuery query = new UpdateQueryImpl("Customer_Portals");
		query.setUpdateColumn("CONFIGURATIONS", configurations);
		// Only the CONFIGURATIONS column changes. The row is matched by the portal's own
		// PORTAL_ID, not by the application id the caller passed.
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portal.getPortalId(), 0));
		AppCreatorUtil.getPersistence().update(query);

		IAMClientPortal clientPortal = getClientPortal(portal);
		if (isEnable) {
			// The trust days already configured in IAM are kept; an unknown count falls back to seven days.
			PortalConstants.MFATrustDays trustDays = PortalConstants.MFATrustDays.getMFATrustDays(clientPortal.getPortalMFATrustDays());
			clientPortal.enforcePortalMFA(trustDays != null ? trustDays : PortalConstants.MFATrustDays.SEVEN_DAYS);
		} else {
			clientPortal.disableMFAMandate();
		}
		// Keeps the held entity in step with the row just written.
		portal.setConfigurations(configurations);
	}

	/**
	 * Returns false without calling IAM when the portal does not enforce MFA, or when any given id
	 * is not a matching portal user of this application. An empty list returns true. Otherwise
	 * each matched ZUID is reset in IAM, and the result is true only if every reset reports
	 * success.
	 */
	@Override
	public boolean resetMFAPolicy(List<Long> userId, long portalId) throws DataAccessException, MetaException, IAMException, IllegalAccessException
	{
		// A null list fails with IllegalArgumentException before any lookup.
		Preconditions.checkArgument(userId != null, "User ids cannot be null");
		Customer_Portals portal = getPortalEntity(portalId);
		Integer configurations = portal.getConfigurations();
		// A reset only makes sense while the portal enforces MFA.
		if (configurations == null || (configurations & PortalConstants.Configurations.MFA.getBitValue()) == 0) {
			return false;
		}
		if (userId.isEmpty()) {
			return true;
		}

		// Joins each app-user row to its user row to read the ZUID, limited to this application,
		// the given user ids and the role value in the criteria.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), portalId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId.toArray(new Long[0]), 8));
		selectQuery.setCriteria(criteria);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);

		// The set drops duplicate ZUIDs and keeps query order for the IAM calls.
		Set<Long> zuids = new LinkedHashSet<>();
		Iterator<?> rows = dobj.getRows("MyUsers");
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			Object zuid = row.get("ZUID");
			if (zuid != null) {
				zuids.add(Long.valueOf(zuid.toString()));
			}
		}
		// Ids that are not portal users of this application fail the batch.
		if (zuids.size() != new LinkedHashSet<>(userId).size()) {
			// Example: ids [11, 11, 12] count as 2 distinct ids. If only user 11 matches, one ZUID
			// is found, and 1 != 2 returns false before any reset.
			return false;
		}

		IAMClientPortal clientPortal = getClientPortal(portal);
		// Starts true, so it stays true only if every reset returns true.
		boolean allReset = true;
		for (Long zuid : zuids) {
			// Compound &= always evaluates its right side, so every ZUID is still reset after an
			// earlier failure.
			allReset &= clientPortal.resetPortalUserMFAPolicy(zuid);
		}
		return allReset;
	}

	/**
	 * Accepts a sender only if it is the Default sentinel, or an address containing @ that is
	 * verified and whose domain is authenticated. Null or blank input fails at once. The super
	 * admin's own address is checked against its separate verified flag instead of the
	 * verified-sender list.
	 */
	@Override
	public boolean validatePortalSenderMail(String senderEmail) throws Exception
	{
		if (senderEmail == null || senderEmail.isBlank()) {
			return false;
		}
		// "Default" stands for the service's own sender address, which is always allowed.
		if (DEFAULT_SENDER.equals(senderEmail)) {
			return true;
		}
		if (!senderEmail.contains("@")) {
			return false;
		}
		SenderEmailProcessor senderEmailProcessor = SenderEmailProcessor.getInstance();
		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		// Compared case-insensitively, so any casing of the super admin address takes the
		// super-admin branch.
		boolean isVerified = senderEmail.equalsIgnoreCase(superAdminEmail)
				? senderEmailProcessor.isSuperAdminEmailVerified()
				: senderEmailProcessor.isVerifiedSenderEmail(senderEmail, true);
		// Both checks are required, so a verified address on an unauthenticated domain is
		// rejected.
		return isVerified && senderEmailProcessor.isEmailDomainAuthenticated(senderEmail);
	}

	/**
	 * Builds the sender details for the portal of the given application. The Default sentinel
	 * becomes the rebrand address and selector, and the domain is matched against the configured
	 * internal domains. For any other custom domain, the published DKIM selector is looked up and
	 * set.
	 */
	@Override
	public PortalSenderEmail processSenderEmailData(String senderEmailData, long spaceId) throws DataAccessException, MetaException
	{
		// Null or blank input fails with IllegalArgumentException before any lookup.
		Preconditions.checkArgument(senderEmailData != null && !senderEmailData.isBlank(), "Invalid sender email passed");
		Customer_Portals portal = getPortalEntity(spaceId);

		boolean isDefault = DEFAULT_SENDER.equals(senderEmailData);
		String email = senderEmailData;
		String selector = null;
		if (isDefault) {
			// The rebrand value is "address:selector".
			String[] defaultSender = BusinessUtil.getRebrandValForKey("defaultPortalSenderEmailProperties").split(":");
			email = defaultSender[0];
			// Example: a rebrand value a:b gives address a and selector b. A value without a colon
			// leaves the selector null.
			selector = defaultSender.length > 1 ? defaultSender[1] : null;
		}

		PortalSenderEmail senderEmail = new PortalSenderEmail(email, selector, isDefault);
		senderEmail.setPortalId(portal.getPortalId());
		senderEmail.setIamPortalId(portal.getIamPortalId());
		// A default sender has no reply-to address.
		senderEmail.setReplyToEmail(ClientPortalUtil.resolvePortalSenderMail(senderEmailData, false));

		// Lowercased because List.contains compares case-sensitively against the configured
		// domains.
		String emailDomain = senderEmail.getEmailDomain() != null ? senderEmail.getEmailDomain().toLowerCase() : null;
		String internalDomains = ServerSettings.getProperty("authenticated_sender_domains");
		boolean isInternal = emailDomain != null && internalDomains != null
				&& Arrays.asList(internalDomains.split(SenderEmailProcessor.DOMAIN_DELIMITER)).contains(emailDomain);
		senderEmail.setHasInternalDomain(isInternal);

		// Default and internal senders keep the selector as constructed. Only a custom domain asks
		// the DKIM service, and when no domain_id comes back nothing is changed.
		if (!isDefault && !isInternal && emailDomain != null) {
			Map<String, String> dkimDetail = ZohoTransmailDKIM.getInstance().getDKIMDetailForDomain(emailDomain);
			String domainId = dkimDetail.get("domain_id");
			if (domainId != null) {
				// Long.parseLong throws NumberFormatException if domain_id is not numeric.
				JSONObject published = ZohoTransmailDKIM.getInstance().getPublishedDKIMSelector(Long.parseLong(domainId));
				// The null default leaves the selector null when no selector is published.
				String domainSelector = published.optString(ZohoTransmailDKIM.SELECTOR, null);
				senderEmail.setSelector(domainSelector);
			}
		}
		return senderEmail;
	}

	/**
	 * Maps the template type, reads the template JSON and writes its subject and message back
	 * under the current space and user. A template without subject or message, and any other
	 * failure, ends in ZohoCreatorException; other failures are logged and wrapped first.
	 */
	@Override
	public void updatePortalEmailTemplate(PortalConstants.PortalEmailTemplate emailType, long portalId, HttpServletRequest request) throws ZohoCreatorException
	{
		Preconditions.checkArgument(emailType != null, "Invalid email template type passed");
		try {
			// portalId is used here as the application id.
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(portalId);
			String appLinkName = application.getApplicationLinkName();
			int templateType = getClientPortalTemplateType(emailType);
			// The stored (or default) template is read back, so it carries the portal's current
			// sender and reply-to addresses, and saved again.
			JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(appLinkName, templateType, request);
			if (!contentJson.has("subject") || !contentJson.has("message")) {
				throw new ZohoCreatorException("No email template found for the portal of application " + portalId);
			}
			// A null current user is passed on as null instead of failing.
			Long currentZuid = CreatorIAMUtil.getCurrentZuid();
			ClientPortalUtil.updatePortalEmailNotifications(appLinkName, templateType, contentJson.getString("subject"), contentJson.getString("message"),
					AppCreatorUtil.getZohoSpaceId().toString(), currentZuid != null ? currentZuid.toString() : null);
		} catch (ZohoCreatorException e) {
			// Rethrown as is, so the missing-template message is not wrapped again by the generic
			// handler below.
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal email template", e);
			throw new ZohoCreatorException("Error occured while updating portal email template", e);
		}
	}

	/**
	 * Returns, in insertion order and without duplicates, the administrator's address and then
	 * each domain-verified address that passes validatePortalSenderMail. An address found in both
	 * places appears once, at the administrator's position.
	 */
	@Override
	public Set<String> getPortalSenderEmails(long applicationId) throws Exception
	{
		// Callers pass the portal's application id.
		Set<String> senderEmails = new LinkedHashSet<>();
		Customer_Portals portal = getPortalEntity(applicationId);
		// The portal administrator's own address comes first when it may be used as sender.
		if (portal.getAdministrator() != null) {
			String adminEmail = ClientPortalUtil.getAdminDetails(portal.getAdministrator()).get("email");
			if (adminEmail != null && validatePortalSenderMail(adminEmail)) {
				senderEmails.add(adminEmail);
			}
		}
		// Each listed address is checked again, so one on an unauthenticated domain is left out.
		for (String email : SenderEmailProcessor.getInstance().getDomainVerifiedEmailList()) {
			if (validatePortalSenderMail(email)) {
				senderEmails.add(email);
			}
		}
		return senderEmails;
	}

	@Override
	public boolean isSuperAdminValidAsPortalSenderMail() throws Exception
	{
		// Uses the same rules as any other sender, so the super admin's own verified flag decides.
		return validatePortalSenderMail(ZCAccountUsers.getInstance().getSuperAdminEmail());
	}

	/**
	 * Reads the whole key file as UTF-8 text and delegates to the string form. A null file fails
	 * before any I/O, and read errors surface as IOException.
	 */
	@Override
	public String generateAppleClientSecret(String teamId, String clientId, String keyId, File p8file) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException
	{
		Preconditions.checkArgument(p8file != null, "Private key file is missing");
		String privateKeyString = new String(Files.readAllBytes(p8file.toPath()), StandardCharsets.UTF_8);
		return generateAppleClientSecret(teamId, clientId, keyId, privateKeyString);
	}

	/**
	 * Builds a compact JWT of header.claims.signature, each part base64url without padding, signed
	 * with ES256 using the EC key. Missing arguments fail with IllegalArgumentException. A key
	 * that cannot sign is reported as InvalidKeySpecException.
	 */
	@Override
	public String generateAppleClientSecret(String teamId, String clientId, String keyId, String privateKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException
	{
		Preconditions.checkArgument(teamId != null && !teamId.isBlank(), "Team id is missing");
		Preconditions.checkArgument(clientId != null && !clientId.isBlank(), "Services id is missing");
		Preconditions.checkArgument(keyId != null && !keyId.isBlank(), "Key id is missing");
		Preconditions.checkArgument(privateKeyString != null && !privateKeyString.isBlank(), "Private key is missing");

		// The .p8 key is a PEM wrapped PKCS#8 EC key; the armour lines and whitespace are dropped.
		String base64Key = privateKeyString.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		// Leftover non-base64 characters make the decoder throw IllegalArgumentException. Bytes
		// that are not a PKCS#8 EC key make KeyFactory throw InvalidKeySpecException.
		PrivateKey privateKey = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64Key)));

		// Seconds since the epoch, as JWT iat and exp use. exp is iat plus 15,552,000 seconds (180
		// × 86,400).
		long issuedAt = System.currentTimeMillis() / 1000;
		JSONObject header = new JSONObject();
		header.put("alg", "ES256");
		header.put("kid", keyId);
		JSONObject claims = new JSONObject();
		claims.put("iss", teamId);
		claims.put("iat", issuedAt);
		claims.put("exp", issuedAt + APPLE_CLIENT_SECRET_VALIDITY_SECONDS);
		claims.put("aud", APPLE_AUDIENCE);
		claims.put("sub", clientId);

		// JWT segments use the URL-safe alphabet with padding removed.
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String signingInput = encoder.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
		try {
			// ES256 in a JWT takes the raw r||s form of the signature.
			Signature signature = Signature.getInstance("SHA256withECDSAinP1363Format");
			signature.initSign(privateKey);
			// The signing input is base64url text, so US_ASCII encodes it exactly.
			signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
			return signingInput + "." + encoder.encodeToString(signature.sign());
		} catch (NoSuchAlgorithmException e) {
			// Kept as NoSuchAlgorithmException, so callers can tell a missing JCA algorithm from a
			// bad key. Other signing failures, such as an invalid key, become
			// InvalidKeySpecException.
			throw e;
		} catch (GeneralSecurityException e) {
			throw new InvalidKeySpecException("Private key cannot sign the client secret", e);
		}
	}

	/**
	 * Enables one federated provider in IAM for the application's portal, allows sign-up in IAM,
	 * then sets the provider's bit in the local mode mask. Any other mode fails with
	 * IllegalArgumentException after the client portal is fetched but before anything changes.
	 */
	@Override
	public void configureFederatedLogin(ZCApplication zcApplication, String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode) throws Exception
	{
		Preconditions.checkArgument(zcApplication != null, "Application cannot be null");
		Preconditions.checkArgument(authenticationMode != null, "Authentication mode cannot be null");
		Customer_Portals portal = zcApplication.getCustomerPortalEntity();
		if (portal == null) {
			throw new ZohoCreatorException("Portal is not configured for the application");
		}
		IAMClientPortal clientPortal = getClientPortal(portal);
		switch (authenticationMode) {
			case ZOHO:
				// The ZOHO mode needs the display name as client name and the administrator's
				// ZUID; clientId and clientSecret are not read for it.
				String clientName = zcApplication.getApplicationDisplayName();
				if (clientName == null || clientName.isBlank()) {
					throw new ZohoCreatorException("Invalid app name for Zoho Login");
				}
				String adminZuid = getAdminZuid(portal);
				clientPortal.enableZohoAuthFederatedLogin(adminZuid, ClientPortalUtil.getPortalDomain(zcApplication.getApplicationId()), clientName);
				break;
			case GOOGLE:
			case FACEBOOK:
			case LINKEDIN:
			case APPLE:
				// Third-party providers take the caller's client id and secret together with the
				// mode.
				clientPortal.enableThirdPartyFederation(clientId, clientSecret, authenticationMode);
				break;
			default:
				throw new IllegalArgumentException("Invalid federated authentication mode passed");
		}
		// Users who sign in through a federated provider join the portal by signing up.
		clientPortal.addClientPortalConfiguration("allow.signup", "true");
		// Reached only when the IAM calls above did not throw, so the local bit never claims a
		// provider that IAM refused.
		setAuthenticationModeBit(portal.getPortalId(), authenticationMode, true);
	}

	/**
	 * Mirrors configureFederatedLogin: it disables the provider in IAM, then clears its bit. The
	 * allow.signup setting is left as it is.
	 */
	@Override
	public void deleteFederatedLogin(ZCApplication zcApplication, PortalConstants.AuthenticationMode authenticationMode) throws Exception
	{
		Preconditions.checkArgument(zcApplication != null, "Application cannot be null");
		Preconditions.checkArgument(authenticationMode != null, "Authentication mode cannot be null");
		Customer_Portals portal = zcApplication.getCustomerPortalEntity();
		if (portal == null) {
			throw new ZohoCreatorException("Portal is not configured for the application");
		}
		IAMClientPortal clientPortal = getClientPortal(portal);
		switch (authenticationMode) {
			case ZOHO:
				clientPortal.disableZohoAuthFederatedLogin();
				break;
			case GOOGLE:
			case FACEBOOK:
			case LINKEDIN:
			case APPLE:
				clientPortal.disableThirdPartyFederation(authenticationMode);
				break;
			default:
				throw new IllegalArgumentException("Invalid federated authentication mode passed");
		}
		setAuthenticationModeBit(portal.getPortalId(), authenticationMode, false);
	}

	/**
	 * Checks the login url and certificate, confirms that the Customer_Portals id belongs to the
	 * application, then adds SAML in IAM, records the application property and sets the SAML bit,
	 * in that order. A failing check or IAM call therefore changes no local state.
	 */
	@Override
	public void enablePortalSAML(long spaceId, long portalId, String entityId, String issuerUrl, String idpEntityUrl, String publicCert, String nameIDFormat) throws Exception
	{
		// Read like deletePortalSAML: (Customer_Portals PORTAL_ID, application id, ...).
		long customerPortalId = spaceId;
		long applicationId = portalId;
		Preconditions.checkArgument(issuerUrl != null && !issuerUrl.isBlank(), "SAML login url is missing");
		if (!ClientPortalUtil.isValidCertificate(publicCert)) {
			throw new ZohoCreatorException("INVALID_CERTIFICATE");
		}
		Customer_Portals portal = getPortalEntity(applicationId);
		// Example: for an application whose portal row has PORTAL_ID 7, a call with 8 fails here.
		// The Long is unboxed for the comparison, so the null test has to come first.
		if (portal.getPortalId() == null || portal.getPortalId() != customerPortalId) {
			throw new ZohoCreatorException("Portal " + customerPortalId + " does not belong to application " + applicationId);
		}
		// The IdP sign-in url doubles as logout url when none is given.
		String logoutUrl = idpEntityUrl != null && !idpEntityUrl.isBlank() ? idpEntityUrl : issuerUrl;
		// IAMClientPortalImpl takes (loginUrl, logoutUrl, entityId, publicKey, algorithm / name id format).
		getClientPortal(portal).addPortalSAML(issuerUrl, logoutUrl, entityId, publicCert, nameIDFormat);
		// Property 603 is what ClientPortalUtil.isPortalSAMLAuthEnable reads.
		ApplicationProperties.addOrUpdateAppProperty(null, applicationId, PORTAL_SAML_PROPERTY, String.valueOf(true));
		setAuthenticationModeBit(customerPortalId, PortalConstants.AuthenticationMode.SAML, true);
	}

	/**
	 * Removes SAML in IAM using the IAM portal id passed as entityId, then deletes the application
	 * property and clears the SAML bit.
	 */
	@Override
	public void deletePortalSAML(long spaceId, long portalId, String entityId) throws Exception
	{
		// SamlResource passes (Customer_Portals PORTAL_ID, application id, IAM portal id).
		long customerPortalId = spaceId;
		long applicationId = portalId;
		Preconditions.checkArgument(entityId != null && !entityId.isBlank(), "IAM portal id is missing");
		// A non-numeric id throws NumberFormatException before IAM is contacted.
		long iamPortalId = Long.parseLong(entityId);
		IAMIntegrator.getInstance().getClientPortal(iamPortalId, AppCreatorUtil.getZohoSpaceId()).deletePortalSAML();
		// The flag is removed only after IAM dropped the configuration.
		ApplicationProperties.deleteAppPropertyRow(null, applicationId, Arrays.asList(PORTAL_SAML_PROPERTY));
		setAuthenticationModeBit(customerPortalId, PortalConstants.AuthenticationMode.SAML, false);
	}

	/**
	 * A non-positive id fails with IllegalArgumentException, an unknown application with
	 * MetaException, and an application without a portal with DataAccessException.
	 */
	private Customer_Portals getPortalEntity(long applicationId) throws MetaException, DataAccessException
	{
		Preconditions.checkArgument(applicationId > 0, "Invalid application id passed");
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		if (application == null) {
			throw new MetaException("No application found for id " + applicationId);
		}
		Customer_Portals portal = application.getCustomerPortalEntity();
		if (portal == null) {
			throw new DataAccessException("No portal configured for application " + applicationId);
		}
		return portal;
	}

	private IAMClientPortal getClientPortal(Customer_Portals portal) throws IAMException, IllegalAccessException
	{
		// The IAM client is bound to the portal's IAM id and the current space id.
		return IAMIntegrator.getInstance().getClientPortal(portal.getIamPortalId(), AppCreatorUtil.getZohoSpaceId());
	}

	/**
	 * Looks up the administrator's USER_ID in MyUsers and returns the ZUID as text. A missing
	 * administrator, row or ZUID ends in ZohoCreatorException.
	 */
	private String getAdminZuid(Customer_Portals portal) throws DataAccessException, ZohoCreatorException
	{
		if (portal.getAdministrator() == null) {
			throw new ZohoCreatorException("Portal has no administrator");
		}
		DataObject dobj = ZohoCreatorUtil.getPersistence().get("MyUsers", ZCCriteria.get(new Column("MyUsers", "USER_ID"), portal.getAdministrator(), 0));
		Row row = dobj.getRow("MyUsers");
		if (row == null || row.get("ZUID") == null) {
			throw new ZohoCreatorException("Portal administrator not found");
		}
		return row.get("ZUID").toString();
	}

	/**
	 * Sets or clears one mode's bit in AUTHENTICATION_MODES, keeping the other modes.
	 */
	private void setAuthenticationModeBit(long customerPortalId, PortalConstants.AuthenticationMode authenticationMode, boolean enable) throws DataAccessException
	{
		Integer stored = customerPortalsDao.getAuthenticationDetails(customerPortalId);
		// A null stored mask counts as 0.
		int modes = stored != null ? stored : 0;
		// Example: with modes 6 and a mode bit of 4, enabling gives 6 and disabling gives 2. Bits
		// of other modes stay as read.
		modes = enable ? modes | authenticationMode.getBitValue() : modes & ~authenticationMode.getBitValue();
		customerPortalsDao.updateAuthenticationModes(customerPortalId, modes);
	}

	/**
	 * The stored portal templates use ClientPortalUtil's template numbers.
	 */
	private int getClientPortalTemplateType(PortalConstants.PortalEmailTemplate emailType)
	{
		// Three types map to ClientPortalUtil constants; TEMPLATE_SEND_APPROVAL3 maps to the plain
		// send-approval number. Every other type uses its own template number.
		switch (emailType) {
			case TEMPLATE_INVITATION:
				return ClientPortalUtil.TEMPLATE_INVITATION;
			case TEMPLATE_RESET_PASS:
				return ClientPortalUtil.TEMPLATE_RESET_PASS;
			case TEMPLATE_SEND_APPROVAL3:
				return ClientPortalUtil.TEMPLATE_SEND_APPROVAL;
			default:
				return emailType.getTemplateType();
		}
	}
}
