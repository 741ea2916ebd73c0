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
		// Delete package install details from the client space
		deleteInstalledPackage();
		
		// Delete pending schedules from schedules database
		deleteInstalledAppSchedules();
	}

	@Override
	protected void deleteDeveloperReferences() throws Exception {
		// Removes the reference to the client for the private share app
		long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(this.developerScopeId.longValue(), TransactionType._SUPPORTS);
		long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(clientSpaceId);
		// The first set is empty and the second holds only this developer app. The client is the
		// private share client found for the current space.
		privateShareBean.updatePrivateShareAppClientAssociation(clientId, Set.of(), Set.of(Long.valueOf(this.developerAppId)));
	}

}
