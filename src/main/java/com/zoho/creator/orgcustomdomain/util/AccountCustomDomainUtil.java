/*
 * Manages the lifecycle of an account's org custom domain: it registers the name, checks DNS
 * ownership through a CNAME record, probes the domain's TLS certificate, and then publishes the
 * name to the public Creator domain tables so it can be resolved. The account-side state lives in
 * the Account_Domain, Account_Custom_Domain and Account_Rebranding_Domain rows that share one
 * DOMAIN_ID. The public-side state lives in Creator_Domain and Creator_Custom_Domain rows, and the
 * name's cached entry is invalidated after every write there. Status is set to YET_TO_VERIFY on
 * add or rename, to CNAME_VERIFIED in verifyDomainByCNAME and to SSL_VERIFIED in verifySSL. Rename
 * and delete also remove the IAM trust for the old name and send an SSL cleanup mail.
 */
package com.zoho.creator.orgcustomdomain.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainComputationFilter;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.orgcustomdomain.constants.CustomDomainConstants;
import com.zoho.creator.pricing.MailTemplate;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.xbill.DNS.CNAMERecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;

public class AccountCustomDomainUtil {
	private static final Logger LOGGER = Logger.getLogger(AccountCustomDomainUtil.class.getName());


	/**
	 * Adds the domain only when isUniqueDomain passes. A taken name gives FALSE without touching
	 * the database; otherwise the result is whatever addAccountCustomDomain reports.
	 */
	public static Boolean verifyAndAddAccountCustomDomain(String customDomain) throws Exception {

		Boolean isUniqueDomain = isUniqueDomain(customDomain);
		if (!isUniqueDomain) {
			return Boolean.FALSE;
		}
        return addAccountCustomDomain(customDomain);

	}

	/**
	 * TRUE only when no Creator user id is mapped to the name and DomainUtil does not already
	 * accept it as a custom domain. Any lookup exception is logged and the default FALSE is kept,
	 * so a failing check blocks the add rather than allowing a duplicate.
	 */
	public static Boolean isUniqueDomain(String customDomain) {
		Boolean isUniqueDomain = Boolean.FALSE;
		try {
			isUniqueDomain = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByCustomDomain(customDomain) == null && !DomainUtil.isValidCustomDomain(customDomain, null, true);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking uniqueness of the Custom Domain", e);
		}

		return isUniqueDomain;
	}

	/**
	 * Builds all three account rows in one DataObject and writes them with a single persistence
	 * add. Any exception is logged and swallowed, so callers see only FALSE and never the cause.
	 */
	public static Boolean addAccountCustomDomain(String customDomain) throws Exception {
		Boolean isAdded = Boolean.FALSE;
		try {
			Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
			DataObject dao = DataAccess.constructDataObject();

			Row accountDomain = new Row("Account_Domain");
			accountDomain.set("ZC_ACCOUNT_ID", zcAccountId);
			accountDomain.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
			accountDomain.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.ORG_CUSTOM_DOMAIN.getValue());
			dao.addRow(accountDomain);

			// The DOMAIN_ID taken from the Account_Domain row is set on both child rows, so all
			// three rows describe the same domain.
			Object domainIdHolder = accountDomain.get("DOMAIN_ID");

			Row accountCustomDomain = new Row("Account_Custom_Domain");
			accountCustomDomain.set("ZC_ACCOUNT_ID", zcAccountId);
			accountCustomDomain.set("DOMAIN_ID", domainIdHolder);
			accountCustomDomain.set("DOMAIN_NAME", customDomain);
			// A fresh domain starts unverified with a new verification code; the user must publish
			// that code as a CNAME before verifyDomainByCNAME can succeed.
			accountCustomDomain.set("STATUS", DataModelConstants.DomainVerificationStatus.YET_TO_VERIFY.getValue());
			accountCustomDomain.set("VERIFICATION_CODE", DomainVerificationUtil.getDomainVerificationCode(7));
			dao.addRow(accountCustomDomain);

			Row accountRebrandingDomain = new Row("Account_Rebranding_Domain");
			accountRebrandingDomain.set("ZC_ACCOUNT_ID", zcAccountId);
			accountRebrandingDomain.set("DOMAIN_ID", domainIdHolder);
			// Rebranding stays DISABLED until updateAccountCustomDomainStatus receives
			// SSL_VERIFIED, or until enableOrDisableAccountCustomDomain changes it.
			accountRebrandingDomain.set("STATUS", DataModelConstants.DomainStatus.DISABLED.getValue());
			Long userId=AppCreatorUtil.getCurrentUserId(null); 
			accountRebrandingDomain.set("CREATED_BY", userId);
			accountRebrandingDomain.set("MODIFIED_BY", userId);
			accountRebrandingDomain.set("CREATED_DATETIME", System.currentTimeMillis());
            accountRebrandingDomain.set("MODIFIED_DATETIME", System.currentTimeMillis());
            dao.addRow(accountRebrandingDomain);
			
			AppCreatorUtil.getPersistence().add(dao);

			isAdded = Boolean.TRUE;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while adding Account Custom Domain", e);
		}

		return isAdded;
	}

	/**
	 * Sets the verification status for a domain id. Only the SSL_VERIFIED transition has side
	 * effects: it enables rebranding and inserts the public Creator rows. The method either
	 * returns TRUE or rethrows after logging, which is why callers can chain it with && and still
	 * reach the next step.
	 */
	public static Boolean updateAccountCustomDomainStatus(Long scopeId, Long domainId, Integer status) throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_ID"), domainId, 0));

			DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
			// The name is read before the update because it is needed later for the
			// Creator_Custom_Domain row and for cache invalidation.
			String customDomain = (String) dob.getFirstValue("Account_Custom_Domain", "DOMAIN_NAME");

			UpdateQuery updateCustomDomainStatus = new UpdateQueryImpl("Account_Custom_Domain");
			updateCustomDomainStatus.setUpdateColumn("STATUS", status);
			updateCustomDomainStatus.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateCustomDomainStatus);

			// Any other status, such as CNAME_VERIFIED, stops after the Account_Custom_Domain
			// update. No public rows exist for the domain until this branch runs.
			if (status == DataModelConstants.DomainVerificationStatus.SSL_VERIFIED.getValue()) {
				
				
				UpdateQuery updateAccountRebrandingDomainStatus = new UpdateQueryImpl("Account_Rebranding_Domain");
				updateAccountRebrandingDomainStatus.setUpdateColumn("STATUS", DataModelConstants.DomainStatus.ENABLED.getValue());
				updateAccountRebrandingDomainStatus.setCriteria(ZCCriteria.get(Column.getColumn("Account_Rebranding_Domain", "DOMAIN_ID"), domainId, 0));
				AppCreatorUtil.getPersistence().update(updateAccountRebrandingDomainStatus);
				
				
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				// scopeId is resolved to a Creator user id for SPACE_ID_CREATOR_USER_ID, while the
				// account id comes from the bean. Both ids end up on the two new public rows.
				Long zcAccountId = pmmb.getZCAccountID();
				DataObject dao = DataAccess.constructDataObject();

				Row creatorDomain = new Row("Creator_Domain");
				creatorDomain.set("SPACE_ID_CREATOR_USER_ID", pmmb.getCreatorUserIdByZid(scopeId));
				creatorDomain.set("TYPE", DataModelConstants.DomainType.CUSTOM.getValue());
				creatorDomain.set("CONFIGURED_FOR", DataModelConstants.DomainConfiguredFor.ORG_CUSTOM_DOMAIN.getValue());
				creatorDomain.set("ADDED_TIME", System.currentTimeMillis());
				creatorDomain.set("MODIFIED_TIME", System.currentTimeMillis());
				dao.addRow(creatorDomain);

				// The Creator_Custom_Domain row reuses the DOMAIN_ID of its Creator_Domain parent,
				// just as the account-side rows do.
				Object domainIdHolder = creatorDomain.get("DOMAIN_ID");

				Row creatorCustomDomain = new Row("Creator_Custom_Domain");
				creatorCustomDomain.set("ZC_ACCOUNT_ID", zcAccountId);
				creatorCustomDomain.set("DOMAIN_ID", domainIdHolder);
				creatorCustomDomain.set("DOMAIN_NAME", customDomain);
				dao.addRow(creatorCustomDomain);

				// These rows go to the public DB write persistence rather than
				// AppCreatorUtil.getPersistence, so they form a separate store from the account
				// tables above.
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dao);
							
				// Drops the cached entry for this name so the next lookup by domain name reads the
				// newly added rows.
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorCustomDomainForDomainName(customDomain);
		
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while update Account Custom Domain Status", e);
			throw e;
		}
		
		return Boolean.TRUE;
	}


	/**
	 * Renames a domain in place. It issues a new verification code, resets verification to
	 * YET_TO_VERIFY and disables rebranding, so the new name must pass the CNAME and SSL checks
	 * again. Any public rows for the old name are removed, and both names are invalidated in the
	 * cache.
	 */
	public static Boolean updateCustomDomainDetails(Long domainId, String domainName,String oldDomainName, Long scopeId) throws Exception {

		try {
			
			UpdateQuery updateCustomDomain = new UpdateQueryImpl("Account_Custom_Domain");
			updateCustomDomain.setUpdateColumn("DOMAIN_NAME", domainName);
			updateCustomDomain.setUpdateColumn("VERIFICATION_CODE", DomainVerificationUtil.getDomainVerificationCode(7));
			updateCustomDomain.setUpdateColumn("STATUS", DataModelConstants.DomainVerificationStatus.YET_TO_VERIFY.getValue());
			updateCustomDomain.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateCustomDomain);
			
		

			UpdateQuery updateCustomDomainStatus = new UpdateQueryImpl("Account_Rebranding_Domain");
			updateCustomDomainStatus.setUpdateColumn("STATUS", DataModelConstants.DomainStatus.DISABLED.getValue());
			Long userId=AppCreatorUtil.getCurrentUserId(null);
			updateCustomDomainStatus.setUpdateColumn("MODIFIED_BY", userId);
			updateCustomDomainStatus.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateCustomDomainStatus.setCriteria(ZCCriteria.get(Column.getColumn("Account_Rebranding_Domain", "DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateCustomDomainStatus);
		
			// Deletes the Creator_Domain rows joined to the old name's Creator_Custom_Domain rows.
			// If the old name never reached SSL_VERIFIED, nothing matches and nothing is deleted.
			DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Creator_Domain"));
			deleteQuery.addJoin(new Join("Creator_Domain", "Creator_Custom_Domain", new String[] { "DOMAIN_ID" }, new String[] { "DOMAIN_ID" }, 2));
			deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Custom_Domain", "DOMAIN_NAME"), oldDomainName, 2));
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(deleteQuery);
			
			// Both names are invalidated, so neither the old mapping nor a stale miss for the new
			// name survives in the cache.
			PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorCustomDomainForDomainName(domainName);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorCustomDomainForDomainName(oldDomainName);
			
			// The && short-circuits: if IAM returns FALSE for the trust removal, no cleanup mail
			// is sent. initiateSSLCleanup returns TRUE or throws, so the result effectively
			// mirrors the IAM call.
			Boolean operationStatus = removeTrustedCustomDomain(oldDomainName, scopeId) && initiateSSLCleanup(oldDomainName);
			return operationStatus;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating Account Custom Domain Details", e);
			throw e;
		}

	}

	/**
	 * Registers the domain with IAM for the CREATOR service org identified by zsoid and returns
	 * IAM's answer. Any other IAMException is logged and rethrown.
	 */
	public static Boolean markCustomDomainAsTrusted (String customDomain, Long zsoid) throws Exception {
		
		
		try {
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(customDomain,true,1);
			return serviceOrgApi.addDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid, serviceOrgDomain);
		} catch (IAMException e) {
			// A domain already registered at IAM counts as trusted
			if(e.getMessage().contains("IAMServiceOrgDomain_UK1")) {
				// The duplicate is logged at SEVERE but still treated as success, so a second
				// verification of the same name does not fail.
				LOGGER.log(Level.SEVERE, "Domain Already Trusted at IAM",e);
				return Boolean.TRUE;
			}
			LOGGER.log(Level.SEVERE, "Exception while marking custom domain as trusted", e);
			throw e;
		} 
	}
	
	/**
	 * Removes the domain from the CREATOR service org at IAM. It returns IAM's result, and
	 * IAMException is logged and rethrown.
	 */
	public static Boolean removeTrustedCustomDomain(String customDomain, Long zsoid) throws Exception {

		try {
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			return serviceOrgApi.deleteDomain(AccountsConstants.ServiceOrgType.CREATOR.getType(), zsoid,customDomain);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "Error while deleting the trusted Domain",e);
			throw e;
		}
	}

	/**
	 * Deletes a domain by id. Name and status are read first because the account rows are deleted
	 * in the next step and both values are needed afterwards. Public rows are removed only for
	 * SSL_VERIFIED domains, since that is the only status under which
	 * updateAccountCustomDomainStatus creates them.
	 */
	public static Boolean deleteAccountCustomDomain(Long domainId, Long scopeId) throws Exception {
		try {
			SelectQuery deleteCustomDomain = new SelectQueryImpl(new Table("Account_Custom_Domain"));
			deleteCustomDomain.addSelectColumn(new Column(null, "*"));
			deleteCustomDomain.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_ID"), domainId, 0));

			DataObject domainObject = AppCreatorUtil.getPersistence().get(deleteCustomDomain);

			String customDomain = (String) domainObject.getFirstValue("Account_Custom_Domain", "DOMAIN_NAME");
			int status = (Integer) domainObject.getFirstValue("Account_Custom_Domain", "STATUS");

			// Deletes through the Account_Domain row for this DOMAIN_ID; the parent row created
			// first in addAccountCustomDomain is the one targeted.
			AppCreatorUtil.getPersistence().delete(ZCCriteria.get(Column.getColumn("Account_Domain", "DOMAIN_ID"), domainId, 0));

			if (status == DataModelConstants.DomainVerificationStatus.SSL_VERIFIED.getValue()) {
				DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Creator_Domain"));
				deleteQuery.addJoin(new Join("Creator_Domain", "Creator_Custom_Domain", new String[] { "DOMAIN_ID" }, new String[] { "DOMAIN_ID" }, 2));
				deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Custom_Domain", "DOMAIN_NAME"), customDomain, 2));

				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(deleteQuery);
					
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorCustomDomainForDomainName(customDomain);

			}
			// Same short-circuit as the rename path: the cleanup mail goes out only after IAM
			// reports the trust removed.
			Boolean operationStatus = removeTrustedCustomDomain(customDomain, scopeId) && initiateSSLCleanup(customDomain);
			return operationStatus;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting Account Custom Domain", e);
			throw e;
		}

	}

	/**
	 * Looks up the stored verification code by name and checks the live CNAME. A mismatch gives
	 * FALSE with no status change. A match sets CNAME_VERIFIED and then registers IAM trust;
	 * because updateAccountCustomDomainStatus returns TRUE or throws, trust is always attempted
	 * after a successful update.
	 */
	public static Boolean verifyDomainByCNAME(String customDomain, Long scopeId) throws Exception {
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_NAME"), customDomain, 2));

			DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
			// getFirstRow assumes a row exists for the name; the code handles no missing-row case
			// before reading VERIFICATION_CODE.
			Row domainRow = dob.getFirstRow("Account_Custom_Domain");
			String verificationCode = domainRow.getString("VERIFICATION_CODE");

			boolean isVerifiedSuccessfully = verifyDomainOwnership(customDomain, verificationCode);

			if (isVerifiedSuccessfully) {
				return updateAccountCustomDomainStatus(scopeId, domainRow.getLong("DOMAIN_ID"), DataModelConstants.DomainVerificationStatus.CNAME_VERIFIED.getValue()) && markCustomDomainAsTrusted(customDomain, scopeId);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying account custom domain cname", e);
			throw e;
		}

		return Boolean.FALSE;
	}

	/**
	 * Unlike isUniqueDomain, this passes ORG_CUSTOM_DOMAIN as the configured-for filter and false
	 * as the last flag, so it checks the name only in the org custom domain context.
	 */
	public static Boolean isValidOrgCustomDomain(String requestServerName) {
		return DomainUtil.isValidCustomDomain(requestServerName, DataModelConstants.DomainConfiguredFor.ORG_CUSTOM_DOMAIN, false);
	}

	/**
	 * Reads the IS_ORG_CUSTOM_DOMAIN holder kept by DomainComputationFilter instead of inspecting
	 * the server name itself.
	 */
	public static boolean isOrgCustomDomainRequest() {
		return DomainComputationFilter.IS_ORG_CUSTOM_DOMAIN.get();
	}

	/**
	 * Resolves the domain's CNAME with a bounded timeout and compares the first record's target
	 * with the expected name. For code abc123 and CNAME domain cname.example.net, the expected
	 * target is abc123.cname.example.net. with a trailing dot. Lookup errors, an empty answer or a
	 * mismatch all give false.
	 */
	public static boolean verifyDomainOwnership(String customDomain, String verificationCode) {
		try {
			// Query type 5 is the DNS CNAME type, which matches the CNAMERecord cast below. The
			// trailing dot makes the name absolute, so no search suffix is appended.
			Lookup lookup = new Lookup(customDomain + ".", 5);
			SimpleResolver resolver = new SimpleResolver();
			resolver.setTimeout(CustomDomainConstants.DNS_LOOKUP_TIMEOUT);
			lookup.setResolver(resolver);
			String cnameDomainName = CEEndPoint.REBRANDING_CNAME_DOMAIN.getDomainValue();
			// The trailing dot is required because the target of an absolute DNS name prints with
			// one. Without it, equals would never match.
			String cnameTarget = verificationCode + "." + cnameDomainName + ".";

			Record[] records = lookup.run();

			if (records != null && records.length > 0) {
				// Only the first record is compared; later records in the answer are ignored.
				CNAMERecord record = (CNAMERecord) records[0];
				return record.getTarget().toString().equals(cnameTarget);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying domain ownership", e);
		}

		return Boolean.FALSE;
	}

	/**
	 * Opens a TLS connection to the domain on port 443 with HTTPS endpoint identification, so the
	 * handshake fails unless the certificate is valid for this host name. On success it records
	 * SSL_VERIFIED, which publishes the domain. Every failure is logged and gives FALSE, and the
	 * method never throws.
	 */
	public static Boolean verifySSL(String customDomain, Long scopeId) {
		String host = customDomain;
		int port = 443;
		Boolean isSSLVerified = Boolean.FALSE;

		try {
			SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

			try (SSLSocket socket = (SSLSocket) factory.createSocket(host, port)) {
				SSLParameters sslParams = socket.getSSLParameters();
				sslParams.setEndpointIdentificationAlgorithm("HTTPS");
				socket.setSSLParameters(sslParams);
				socket.startHandshake();
				SSLSession session = socket.getSession();
				Certificate[] certs = session.getPeerCertificates();

				// The first X509 certificate in the chain triggers the status update, and the
				// break keeps it to one update per call. If no certificate is X509, the result
				// stays FALSE.
				for (Certificate cert : certs) {
					if (cert instanceof X509Certificate) {
						isSSLVerified = updateAccountCustomDomainStatus(scopeId, getDomainIdFromDomainName(customDomain), DataModelConstants.DomainVerificationStatus.SSL_VERIFIED.getValue());
						break;
					}
				}
			}
			
		} catch (SSLPeerUnverifiedException e) {
			LOGGER.log(Level.SEVERE, "The SSL certificate is not verified", e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while verifying SSL for custom domain", e);
		}

		return isSSLVerified;
	}

	/**
	 * Resolves the name to its DOMAIN_ID through Account_Custom_Domain; verifySSL relies on this
	 * to find the row to update.
	 */
	public static Long getDomainIdFromDomainName(String customDomain) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_NAME"), customDomain, 2));
		DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
		return (Long) dob.getFirstValue("Account_Custom_Domain", "DOMAIN_ID");
	}

	/**
	 * The reverse lookup of getDomainIdFromDomainName, returning DOMAIN_NAME for an id.
	 */
	public static String getDomainNameFromDomainId(Long domainId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_ID"), domainId, 0));
		DataObject dob = AppCreatorUtil.getPersistence().get(selectQuery);
		return (String) dob.getFirstValue("Account_Custom_Domain", "DOMAIN_NAME");
	}

	/**
	 * Returns the first joined custom and rebranding row as JSON. verification_status comes from
	 * Account_Custom_Domain, while domain_status comes from Account_Rebranding_Domain. No criteria
	 * is set, so the first row of whatever the query yields is used. An empty result throws
	 * "Custom Domain Not Configured".
	 */
	public static JSONObject fetchAccountCustomDomainDetails() throws Exception {

		JSONObject domainDetails = new JSONObject();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
		selectQuery.addJoin(new Join("Account_Custom_Domain", "Account_Rebranding_Domain", new String[] { "DOMAIN_ID" }, new String[] { "DOMAIN_ID" }, 2));
		selectQuery.addSelectColumn(new Column(null, "*"));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		if (!dataObject.isEmpty()) {
			Row accountCustomDomainRow = dataObject.getFirstRow("Account_Custom_Domain");
			Row accountRebrandedDomainRow = dataObject.getFirstRow("Account_Rebranding_Domain");

			domainDetails.put("domain_id", accountCustomDomainRow.get("DOMAIN_ID").toString());
			String domainName = accountCustomDomainRow.get("DOMAIN_NAME").toString();
			domainDetails.put("domain_name", domainName);
			domainDetails.put("verification_code", accountCustomDomainRow.get("VERIFICATION_CODE"));
			// Triggers a second query by name so the CNAME target shown to the user is built from
			// the stored verification code.
			domainDetails.put("cname_domain", getCNAMEVerificationDomainByDC(domainName));
			domainDetails.put("verification_status", accountCustomDomainRow.get("STATUS"));
			domainDetails.put("domain_status", accountRebrandedDomainRow.get("STATUS"));
			
			return domainDetails;
		} else {
			throw new Exception("Custom Domain Not Configured");
		}

	}

	/**
	 * Builds the CNAME target the user must publish, for example abc123.cname.example.net. It has
	 * no trailing dot, unlike the absolute name compared in verifyDomainOwnership. It throws when
	 * no row matches the name.
	 */
	public static String getCNAMEVerificationDomainByDC(String domainName) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Custom_Domain"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Custom_Domain", "DOMAIN_NAME"), domainName, 0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		if (!dataObject.isEmpty()) {
			Row accountCustomDomainRow = dataObject.getFirstRow("Account_Custom_Domain");
			String verificationCode = accountCustomDomainRow.getString("VERIFICATION_CODE");
			String cnameDomain = verificationCode+"."+ CEEndPoint.REBRANDING_CNAME_DOMAIN.getDomainValue();
			return cnameDomain;
		} else {
			throw new Exception("Custom Domain Not Configured");
		}
	}

	/**
	 * Writes the given status straight into Account_Rebranding_Domain with no range check. Any
	 * exception is logged and gives FALSE.
	 */
	public static Boolean enableOrDisableAccountCustomDomain(Long domainId, int status) {
		Boolean operationStatus = Boolean.FALSE;
		try {
            UpdateQuery updateAccountRebrandingDomainStatus = new UpdateQueryImpl("Account_Rebranding_Domain");
            updateAccountRebrandingDomainStatus.setUpdateColumn("STATUS", status);
            updateAccountRebrandingDomainStatus.setCriteria(ZCCriteria.get(Column.getColumn("Account_Rebranding_Domain", "DOMAIN_ID"), domainId, 0));
            AppCreatorUtil.getPersistence().update(updateAccountRebrandingDomainStatus);
            operationStatus = Boolean.TRUE;
          
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE, "Exception while adding Updating Custom Domain Status", ex);
		}
		return operationStatus;
	}
	
	/**
	 * Fills the install template's placeholders with the super admin's mail and name, the domain
	 * and the organisation name, then sends it as an HTML notification. Failures are logged and
	 * give FALSE instead of propagating.
	 */
	public static Boolean initiateSSLInstallation(String customDomain) {
		Boolean status = Boolean.FALSE;
		try {
			String mailSubject = "Request to generate SSL certificate for custom domain";
			String mailTemplate = MailTemplate.getMailTempContent("Install_SSL_For_Account_Custom_Domain");
			Properties properties = new Properties();
			// Each key carries a backslash before its brace; replacePropsInHtml is given the keys
			// in this exact form.
			properties.setProperty("\\{creator_logo_url}", "https://static.example/images/productlogos/creator.png");
			String superAdminMail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			properties.setProperty("\\{super_admin_mail}", superAdminMail);
			properties.setProperty("\\{super_admin_name}", AppCreatorUtil.getOwnerDisplayName());
			properties.setProperty("\\{custom_domain_name}", customDomain);
			properties.setProperty("\\{organisation_name}", UsersResourceUtil.getOrgName());
			String replacedMailTemplate = BusinessUtil.replacePropsInHtml(mailTemplate, properties);
			SendMailUtil.sendUserNotificationMails(superAdminMail,
					DataModelConstants.SUPPORT_EMAILID, mailSubject, replacedMailTemplate, null,
					null, "HTML", "Notification", null, CreatorIAMUtil.getCurrentZuid().toString(),
					null, Boolean.FALSE, null);
			status = Boolean.TRUE;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while requesting for SSL certificate generation for custom domain", e);
		}
		return status;
	}
	
	/**
	 * Mirrors initiateSSLInstallation with the uninstall template, except that exceptions
	 * propagate. The method returns TRUE whenever it completes, so in the && chains of rename and
	 * delete a mail failure surfaces as an exception rather than FALSE.
	 */
	public static Boolean initiateSSLCleanup(String customDomain) throws Exception {
			String mailSubject = "Request to delete SSL certificate for custom domain";
			String mailTemplate = MailTemplate.getMailTempContent("UnInstall_SSL_For_Account_Custom_Domain");
			Properties properties = new Properties();
			properties.setProperty("\\{creator_logo_url}", "https://static.example/images/productlogos/creator.png");
			String superAdminMail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			properties.setProperty("\\{super_admin_mail}", superAdminMail);
			properties.setProperty("\\{super_admin_name}", AppCreatorUtil.getOwnerDisplayName());
			properties.setProperty("\\{custom_domain_name}", customDomain);
			properties.setProperty("\\{organisation_name}", UsersResourceUtil.getOrgName());
			String replacedMailTemplate = BusinessUtil.replacePropsInHtml(mailTemplate, properties);
			SendMailUtil.sendUserNotificationMails(superAdminMail,
					DataModelConstants.SUPPORT_EMAILID, mailSubject, replacedMailTemplate, null,
					null, "HTML", "Notification", null, CreatorIAMUtil.getCurrentZuid().toString(),
					null, Boolean.FALSE, null);
			
		return Boolean.TRUE;
	}
	
}
