/*
 * Uninstalls a marketplace app on top of the inherited uninstall flow. On the client side it also
 * deletes the app's extension subscription rows. On the developer side it deletes the install
 * mapping and reports the uninstall to the marketplace. The app's UUID is resolved once in the
 * constructor and reused by the subscription delete and the sync call.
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
		// Runs after super(...) and reads developerScopeId and developerAppId from it. The custom
		// app bean is looked up by the scope id's string form.
		this.uuid = CustomAppBeanUtil.getCustomAppBeanST(developerScopeId.toString()).getDevAppUUID(developerAppId);
	}

	@Override
	protected void deleteClientReferences() throws Exception {
		deleteInstalledPackage();
		
		// Delete pending schedules from schedules database
		deleteInstalledAppSchedules();

		// Delete extensionSubscription details from client space.
		deleteExtensionSubscription();

	}

	@Override
	protected void deleteDeveloperReferences() throws Exception {
		// Delete the installed marketplace app details from developer space
		deleteMarketplaceAppMapping();

		// Sync uninstallation to MP
		syncUninstallationToMP();
	}

	private void deleteExtensionSubscription() throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Extension_License_Subscriptions");
		Criteria equalsUUID = ZCCriteria.get(Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"),
				this.uuid, 0);
		deleteQuery.setCriteria(equalsUUID);
		// Rows are matched on EXTENSION_UUID against the UUID from the constructor. This goes
		// through the default persistence, while the mapping delete targets the developer scope's
		// persistence.
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	}

	private void deleteMarketplaceAppMapping() throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Marketplace_App_Installed_Clients");
		Criteria equalsdeveloperAppId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "APPLICATION_ID"),
				this.developerAppId, 0);
		Criteria equalsclientSpaceId = ZCCriteria.get(Column.getColumn("Marketplace_App_Installed_Clients", "CLIENT_SPACE_ID"),
				this.clientSpaceId, 0);
		// The two criteria are ANDed, so only this app's row for this client space is removed.
		// Other clients of the same developer app keep their mapping rows.
		deleteQuery.setCriteria(equalsdeveloperAppId.and(equalsclientSpaceId));
		ZohoCreatorUtil.getPersistence(this.developerScopeId.toString()).delete(deleteQuery);
	}

	private void syncUninstallationToMP() {
		// Any exception from building or sending the status is logged and not rethrown, so a
		// failed marketplace sync does not stop the uninstall.
		try {
			DeveloperUtil.sendExtensionInstallStatus(this.clientSpaceId, this.uuid,
					DeveloperUtil.constructDataForInstallAPI(SecurityUtil.getCurrentRequest(), "uninstall"));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception while sending extension uninstall status ", e);
		}
	}

}
