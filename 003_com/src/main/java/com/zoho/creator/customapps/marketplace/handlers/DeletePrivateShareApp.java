/*
 * Deletes an installed privately shared app by reusing the installed-app deletion flow, removing
 * only the client's installed package and leaving developer-side data alone.
 */
package com.zoho.creator.customapps.marketplace.handlers;

public class DeletePrivateShareApp extends DeleteC6InstalledApp {
	
	public DeletePrivateShareApp(long applicationID) throws Exception {
		super(applicationID);
	}
	
	protected void deleteClientReferences() throws Exception {
		deleteInstalledPackage();
	}
	
	protected void deleteDeveloperReferences() throws Exception {
		// Private share not maintains any developer references
	}
	
}
