/*
 * Cleans up an app installed through private sharing. The client step deletes the installed
 * package entries and the change-status task. The developer step updates this client's private
 * share association in the developer's scope, passing the developer app id.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;

import java.util.Set;

public class DeletePrivateShareApp extends DeleteC6InstalledApp {

	public DeletePrivateShareApp(long applicationId) throws Exception {
		super(applicationId);
	}

	@Override
	protected void deleteClientReferences() throws Exception {
		deleteInstalledPackage();
		deleteInstallAppChangeStatusTask();
	}

	@Override
	protected void deleteDeveloperReferences() throws Exception {
		// This local shadows the inherited clientSpaceId and is read from DevZoneWorkspaceUtil
		// instead.
		long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerScopeId, TransactionType._SUPPORTS);
		long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(clientSpaceId);
		privateShareBean.updatePrivateShareAppClientAssociation(clientId, Set.of(), Set.of(developerAppId));
	}
}
