/*
 * Removes a marketplace-installed app. On the client side it deletes the installed package entries
 * and the license subscription rows keyed by the app's UUID. On the developer side it deletes the
 * row that maps this client space to the app in the developer's store, then reports the uninstall
 * to the marketplace.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;

public class DeleteMarketplaceApp extends DeleteC6InstalledApp {
	private String uuid;

	public DeleteMarketplaceApp(long applicationId) throws Exception {
		super(applicationId);
		// Runs after super, so developerScopeId and developerAppId are already set for the UUID
		// lookup.
		uuid = CustomAppBeanUtil.getCustomAppBeanST(developerScopeId.toString()).getDevAppUUID(developerAppId);
	}

	@Override
	protected void deleteClientReferences() throws Exception {
		deleteInstalledPackage();
		deleteExtensionSubscription();
	}

	@Override
	protected void deleteDeveloperReferences() throws Exception {
		deleteMarketplaceAppMapping();
		syncUninstallationToMP();
	}

	private void deleteExtensionSubscription() throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Extension_License_Subscriptions");
		Criteria equalsUUID = ZCCriteria.get(Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"), uuid, 0);
		deleteQuery.setCriteria(equalsUUID);

		// Uses the default persistence, not the developer scope used for the mapping row below.
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	}

	private void deleteMarketplaceAppMapping() throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Marketplace_App_Installed_Clients");
		Criteria equalsDeveloperAppId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"), developerAppId, 0);
		Criteria equalsClientSpaceId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"), clientSpaceId, 0);

		// Both conditions are needed so that only this client's install row for this app is
		// removed, and other clients of the same app keep theirs.
		deleteQuery.setCriteria(equalsDeveloperAppId.and(equalsClientSpaceId));

		ZohoCreatorUtil.getPersistence(developerScopeId.toString()).delete(deleteQuery);
	}

	/**
	 * Errors are logged only, so the uninstall still counts as done when the marketplace call
	 * fails.
	 */
	private void syncUninstallationToMP() {
		try {
			DeveloperUtil.sendExtensionInstallStatus(clientSpaceId, uuid, DeveloperUtil.constructDataForInstallAPI(SecurityUtil.getCurrentRequest(), "uninstall"));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception while sending extension uninstall status ", e);
		}
	}
}
