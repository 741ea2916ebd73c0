/*
 * Prepares a workspace's customer portals in two independent passes. The domain pass reads portal
 * domain records and reduces custom domains to their subdomain. It keeps that subdomain if still
 * available or gets a new one, appends the unique portal suffix, then writes the default domain,
 * trusts it in IAM and updates the rebrand keys. The authentication pass removes SAML and
 * federated login settings in IAM and resets each page of portals to the default mode. Both passes
 * fetch pages from offset 1 and stop after a page that is not full.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.manager.DCMClientPortalManager;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.tuple.Triple;
import org.json.JSONObject;

public class DCMClientPortalManagerImpl extends DCMClientPortalManager {

	/**
	 * Page size for both passes. A full page triggers another fetch, so 100 rows mean full pages
	 * at offsets 1 and 2 and then an empty fetch at offset 3.
	 */
	private static final int MAX_PORTAL_DOMAINS_PER_BATCH = 50;

	private static final Logger LOGGER = Logger.getLogger(DCMClientPortalManagerImpl.class.getName());

	@Override
	public void initializePortalDomains(long workspaceId) throws Exception {

		populateAndConfigureDefaultPortalDomains(workspaceId);
	}
	
	@Override
	public void initializePortalAuthenticationModes(long workspaceId) throws Exception {
		
		configureDefaultPortalAuthenticationModes(workspaceId);
	}

	/* Default Portal Domain - Configuration Steps */
	private void populateAndConfigureDefaultPortalDomains(long workspaceId) throws Exception {

		// The counter counts domains handled in the current page, and its upper limit doubles as
		// the page size passed to the DAO.
		BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_PORTAL_DOMAINS_PER_BATCH);
		int offset = 1;
		while (true) {
			try {
				
				/* Fetch Portal Domain Info */
				List<PortalDomainInfo> portalDomainInfoList = customerPortalsDao.getPortalDomainInfo(offset,
						counter.getUpperLimit());

				// rethrow adapts the lambda, whose calls throw checked exceptions, for forEach; a
				// failure on any domain aborts the whole pass through the catch below.
				portalDomainInfoList.forEach(LuckyLambdas.rethrow(portalDomainInfo -> {
					
					/* Collect portal sub domain */
					String portalSubDomain = portalDomainInfo.getPortalDomain();
					// A record with a domain id has its value cut down to the subdomain part;
					// otherwise the value is used as is.
					if (Objects.nonNull(portalDomainInfo.getDomainId())) {
						portalSubDomain = ClientPortalUtil.getSubDomainFromServerName(portalSubDomain);
					}

					/* Get non-conflict padded sub domain */
					String availableSubDomain = determineAvailablePortalSubDomain(workspaceId, portalSubDomain);
					// The suffix is appended after the availability check, so the check runs on
					// the bare subdomain.
					availableSubDomain += ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;

					// Copied into a new variable because the lambda below needs an effectively
					// final value and availableSubDomain was just reassigned.
					String finalPortalSubDomain = availableSubDomain;
					MangoBean.newBiter(TransactionType._REQUIRES).sourBite(() -> {

						/* Update Default Portal Domain */
						populateDefaultPortalDomain(workspaceId, portalDomainInfo.getApplicationId(),
								portalDomainInfo.getIamPortalId(), portalDomainInfo.getDomainId(), finalPortalSubDomain,
								portalDomainInfo.getLinkName());
					});

					// Counted only after the domain's update returns, so the logged currentValue
					// tells how many domains of the failing page were done.
					counter.increment();
				}));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"Exception Occurred - #populateAndConfigureDefaultPortalDomains : [offset={0}, currentValue={1}]",
						new Object[] { offset, counter.getCurrentValue(), e });
				throw e;
			}

			/* A full batch means more Portal Domains may follow */
			boolean hasMoreDomains = counter.isUpperLimitReached();
			if (hasMoreDomains) {
				offset++;
			}

			counter.reset();
			if (hasMoreDomains == false) {
				break;
			}
		}
	}
	
	private void configureDefaultPortalAuthenticationModes(long workspaceId) throws Exception {
		
		BatchLimitCounter counter = Counter.newBatchLimitCounter(0, MAX_PORTAL_DOMAINS_PER_BATCH);
		int offset = 1;
		while (true) {
			
			try {
			
				/* Fetch Portal Identifiers */
				List<Triple<Long, Long, Long>> portalIdentifiers = customerPortalsDao.getPortalIdentifiers(offset, counter.getUpperLimit());
				// An empty page skips all IAM and DAO calls; the counter stays at zero and the
				// loop ends.
				if(!portalIdentifiers.isEmpty()) {
					// Each triple holds, in order, the values logged as portalId, iamPortalId and
					// applicationId; IAM settings are removed before the DAO switches the mode to
					// DEFAULT.
					deletePortalSamlAuthentication(workspaceId, portalIdentifiers);
					deletePortalFederatedLoginAuthentication(workspaceId, portalIdentifiers);
					Long[] portalIds = portalIdentifiers.stream().map(Triple::getLeft).toArray(Long[]::new);
					customerPortalsDao.updateAuthenticationMode(portalIds, PortalConstants.AuthenticationMode.DEFAULT);
				}

				// The page is handled as a unit, so it is counted at once by its size.
				counter.increment(portalIdentifiers.size());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occurred - #configureDefaultPortalAuthenticationModes : [offset={0}, currentValue={1}]", new Object[] { offset, counter.getCurrentValue(), e });
				throw e;
			}

			/* A full batch means more Portals may follow */
			boolean hasMoreModes = counter.isUpperLimitReached();
			if (hasMoreModes) {
				offset++;
			}

			counter.reset();
			if (hasMoreModes == false) {
				break;
			}
		}
	}

	private String determineAvailablePortalSubDomain(long workspaceId, String subDomain) throws Exception {

		// Keeps the given subdomain only if it is non-null and the helper reports it available,
		// otherwise asks the helper for one for the workspace; a filter predicate cannot throw
		// checked exceptions, hence the wrapping.
		return Optional.ofNullable(subDomain).filter(domain -> {
			try {
				return portalDomainHelper.checkIfSubDomainIsAvailable(domain);
			} catch (DataAccessException | ZCLSQLException e) {
				throw new RuntimeException(e);
			}
		}).orElseGet(LuckyLambdas.rethrow(() -> portalDomainHelper.getAvailableSubDomain(workspaceId)));
	}

	private void populateDefaultPortalDomain(Long workspaceId, Long finalApplicationId, Long iamPortalId,
			Long domainProfileId, String subDomain, String linkName) throws Exception {

		// Writes the default domain first, then trusts the same subdomain for the IAM portal id,
		// then updates its rebrand keys.
		ClientPortalUtil.updateDefaultPortalDomain(workspaceId, finalApplicationId, domainProfileId, subDomain);
		coreUtils.addTrustedDomain(String.valueOf(iamPortalId), subDomain);
		updateRebrandAttributes(workspaceId, iamPortalId, subDomain, linkName);
	}

	private void updateRebrandAttributes(Long workspaceId, Long iamPortalId, String portalDomain, String linkName) {

		String subDomain = ClientPortalUtil.getSubDomainFromServerName(portalDomain);
		// The reset page's serviceurl points back to the portal's myProfile page; workspace 7 with
		// link name sales gives the path 7/portal/sales/myProfile.
		String serviceUrl = "https://" + portalDomain + "/reset?serviceurl=https://" + portalDomain + "/" + workspaceId
				+ "/portal/" + linkName + "/myProfile";
		JSONObject rebrandValues = new JSONObject().put(RebrandAttributes.DOMAIN_NAME, portalDomain)
				.put(RebrandAttributes.PORTAL_URL, portalDomain).put(RebrandAttributes.SUBDOMAIN_NAME, subDomain)
				.put(RebrandAttributes.FORGOT_PASSWORD_URL, serviceUrl);

		CreatorIAMUtil.updateRebrandKeys(String.valueOf(iamPortalId), rebrandValues);
	}
	
	private void deletePortalSamlAuthentication(long workspaceId, List<Triple<Long, Long, Long>> portalIdentifiers) throws Exception {
		
		portalIdentifiers.forEach(LuckyLambdas.rethrow(portalIdentifier -> {
			try {
				/* App property 603 holds the portal SAML authentication flag */
				boolean portalSamlAuthenticationValue = Boolean.parseBoolean(ApplicationProperties.getAppProperty(workspaceId, portalIdentifier.getRight(), 603));
				if(portalSamlAuthenticationValue) {
					// SAML is removed in IAM before the property row, so a failed IAM call leaves
					// the flag set.
					iamIntegrator.getClientPortal(portalIdentifier.getMiddle(), workspaceId).deletePortalSAML();
					ApplicationProperties.deleteAppPropertyRow(workspaceId, portalIdentifier.getRight(), List.of(603));
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occurred - #deletePortalSamlAuthentication : [portalId={0}, iamPortalId={1}, applicationId={2}}]", new Object[] { portalIdentifier.getLeft(), portalIdentifier.getMiddle(), portalIdentifier.getRight(), e });
				throw e;
			}
		}));
	}
	
	private void deletePortalFederatedLoginAuthentication(long workspaceId, List<Triple<Long, Long, Long>> portalIdentifiers) throws Exception {
		
		portalIdentifiers.forEach(LuckyLambdas.rethrow(portalIdentifier -> {
			try {
				IAMClientPortal clientPortal = iamIntegrator.getClientPortal(portalIdentifier.getMiddle(), workspaceId);
				// Each enabled provider is disabled: ZOHO has its own call, the four listed
				// third-party providers are mapped from their stored type to an authentication
				// mode, and any other provider throws.
				clientPortal.getEnabledFederatedIDPs().forEach(LuckyLambdas.rethrow(federatedLoginIdp -> {
					try {
						switch(federatedLoginIdp) {
							case ZOHO:
								clientPortal.disableZohoAuthFederatedLogin();
								break;
							case APPLE:
							case FACEBOOK:
							case GOOGLE:
							case LINKEDIN:
								clientPortal.disableThirdPartyFederation(PortalConstants.AuthenticationMode.fromIamValue(federatedLoginIdp.getFedDBType()));
								break;
							default:
								throw new IllegalArgumentException(String.format("Invalid Authentication Mode: %d", federatedLoginIdp.getFedDBType()));
						}
					} catch (Exception e) {
						// A provider failure is logged here with the provider, then rethrown and
						// logged again by the outer catch without it.
						LOGGER.log(Level.SEVERE, "Exception Occurred - #deletePortalFederatedLoginAuthentication : [portalId={0}, iamPortalId={1}, applicationId={2}, federatedLoginIdp={3}]", new Object[] { portalIdentifier.getLeft(), portalIdentifier.getMiddle(), portalIdentifier.getRight(), federatedLoginIdp, e });
						throw e;
					}
				}));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception Occurred - #deletePortalFederatedLoginAuthentication : [portalId={0}, iamPortalId={1}, applicationId={2}]", new Object[] { portalIdentifier.getLeft(), portalIdentifier.getMiddle(), portalIdentifier.getRight(), e });
				throw e;
			}
		}));
	}

	/**
	 * Keys of the JSON object sent to updateRebrandKeys.
	 */
	private static final class RebrandAttributes {

		public static final String DOMAIN_NAME = "DOMAIN_NAME";

		public static final String PORTAL_URL = "PORTAL_URL";

		public static final String SUBDOMAIN_NAME = "SUBDOMAIN_NAME";

		public static final String FORGOT_PASSWORD_URL = "ForgotPasswordURL";
	}
}
