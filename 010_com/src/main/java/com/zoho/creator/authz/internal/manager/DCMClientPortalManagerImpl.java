/*
 * Gives each client portal a default portal domain, reading portal rows in batches of up to 50.
 * For each row it gets an available subdomain, appends the shared portal-domain suffix, and writes
 * the domain to the portal record. It then adds the domain as a trusted domain for the IAM portal
 * and pushes the rebrand keys to IAM. A shared BatchLimitCounter counts the rows handled in each
 * batch, and another batch is read only while the counter reports its limit reached.
 */
package com.zoho.creator.authz.internal.manager;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.manager.DCMClientPortalManager;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.duk.annotations.MangoBean;

import java.util.List;

import org.json.JSONObject;

public class DCMClientPortalManagerImpl extends DCMClientPortalManager
{
	/**
	 * Batch size for portal reads; a batch that fills this limit triggers another read.
	 */
	private static final int MAX_PORTAL_DOMAINS_PER_BATCH = 50;

	@Override
	public void initializePortalDomains(long workspaceId) throws Exception
	{
		initializeDefaultPortalDomains(workspaceId);
	}

	// assigns a default portal domain to every portal of the workspace, batch by batch
	private void initializeDefaultPortalDomains(long workspaceId) throws Exception
	{
		publicUserHelper.getScreenName(workspaceId);
		// The counter starts at zero and its upper limit doubles as the page size passed to the
		// DAO.
		BatchLimitCounter batchLimitCounter = Counter.newBatchLimitCounter(0, MAX_PORTAL_DOMAINS_PER_BATCH);

		boolean isUpperLimitReached;
		int startIndex = 1;
		do
		{
			List<PortalDomainInfo> portalDomainInfos = customerPortalsDao.getPortalDomainInfo(startIndex, batchLimitCounter.getUpperLimit());
			// rethrow wraps the body because it calls methods that declare Exception, which a
			// plain forEach lambda cannot throw.
			portalDomainInfos.forEach(LuckyLambdas.rethrow( portalDomainObject -> {
				PortalDomainInfo portalDomainInfo = (PortalDomainInfo) portalDomainObject;
				// A subdomain is requested once per portal, inside the loop, rather than once per
				// batch.
				String portalSubDomain = PortalDomainHelper.getInstance(false).getAvailableSubDomain(workspaceId);
				String portalDomain = portalSubDomain + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
				populateDefaultPortalDomain(workspaceId, portalDomainInfo.getApplicationId(), portalDomainInfo.getIamPortalId(), portalDomainInfo.getDomainId(), portalDomain, portalDomainInfo.getLinkName());
				batchLimitCounter.increment();
			}));
			// The result is read before reset, since reset clears the count it depends on.
			isUpperLimitReached = batchLimitCounter.isUpperLimitReached();
			if (isUpperLimitReached)
			{
				// With 120 portals, reads at index 1 and 2 each return 50 rows and advance the
				// index, and the read at 3 returns 20 rows, which ends the loop.
				startIndex = startIndex+1;
			}
			// The counter is reset every round so that each batch is counted from zero.
			batchLimitCounter.reset();
		}
		while (isUpperLimitReached);
	}

	@MangoBean(transactionType = TransactionType._REQUIRES)
	private void populateDefaultPortalDomain (Long workspaceId, Long applicationId, Long iamPortalId, Long domainId, String portalDomain, String linkName) throws Exception
	{
		// The portal record is updated first, then the domain is trusted in IAM, then the rebrand
		// keys are updated; an exception at any step stops the later ones.
		ClientPortalUtil.updateDefaultPortalDomain(workspaceId, applicationId, domainId, portalDomain);
		coreUtils.addTrustedDomain(String.valueOf(iamPortalId), portalDomain);
		updateRebrandAttributes(workspaceId, iamPortalId, portalDomain, linkName);
	}

	private void updateRebrandAttributes (Long workspaceId, Long iamPortalId, String portalDomain, String linkName)
	{
		String portalSubDomain = ClientPortalUtil.getSubDomainFromServerName(portalDomain);
		// The recovery URL points to the reset page on the portal domain, with serviceurl sending
		// the user back to the portal's myProfile page, built from the workspace id and the link
		// name.
		String forgotPasswordRecoveryUrl = "https://"+portalDomain+"/reset?serviceurl=https://"+portalDomain+"/" + workspaceId + "/portal/" + linkName + "/myProfile";
		// DOMAIN_NAME and PORTAL_URL both hold the full domain; only SUBDOMAIN_NAME holds the
		// stripped-down part.
		JSONObject rebrandValues = new JSONObject()
				.put(RebrandAttributes.DOMAIN_NAME, portalDomain)
				.put(RebrandAttributes.PORTAL_URL, portalDomain)
				.put(RebrandAttributes.SUBDOMAIN_NAME, portalSubDomain)
				.put(RebrandAttributes.FORGOT_PASSWORD_URL, forgotPasswordRecoveryUrl);
		CreatorIAMUtil.updateRebrandKeys(String.valueOf(iamPortalId),rebrandValues);
	}

	/**
	 * These values are JSON keys in the rebrand payload. FORGOT_PASSWORD_URL's value is the
	 * mixed-case "ForgotPasswordURL", unlike its constant name.
	 */
	private static final class RebrandAttributes
	{
		public static final String DOMAIN_NAME = "DOMAIN_NAME";
		public static final String PORTAL_URL = "PORTAL_URL";
		public static final String SUBDOMAIN_NAME = "SUBDOMAIN_NAME";
		public static final String FORGOT_PASSWORD_URL = "ForgotPasswordURL";
	}

}
