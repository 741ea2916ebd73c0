/*
 * Looks up applications visible to the current account: workspace apps for a developer, shared
 * apps by type and domain-shared apps for a user. Each method fetches the account from the
 * MetaManagerBeanImpl singleton and, on any exception, logs it at SEVERE and returns an empty
 * collection instead of throwing.
 */
package com.zoho.creator.operations;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountOperations implements AccountOperationsBean {
	private static final Logger OUT = Logger.getLogger(FormUtil.class.getName());

	@Override
	public List<WebApplication> getDeveloperApplications(String developerZuid) {
		try {
			ZCAccount ownerAccount = MetaManagerBeanImpl.getInstance().getAccount();
			List<WebApplication> apps = ownerAccount.getWorkSpaceApps(developerZuid);
			return apps;
		} catch (Exception e) {
			OUT.log(Level.SEVERE, e.getMessage(), e);
		}
		// Collections.emptyList() is immutable, so callers must not add to the fallback result.
		return Collections.emptyList();
	}

	@Override
	public List<WebApplication> getSharedApplications(Integer sharedAppsType) {
		try {
			ZCAccount ownerAccount = MetaManagerBeanImpl.getInstance().getAccount();
			List<WebApplication> apps = ownerAccount.getSharedApps(sharedAppsType);
			return apps;
		} catch (Exception e) {
			OUT.log(Level.SEVERE, e.getMessage(), e);
		}
		return Collections.emptyList();
	}
	@Override
	public Map getDomainSharedGroupApplication(Long loginUserZId, Integer domainType) {
		try {
			ZCAccount domainAccount = MetaManagerBeanImpl.getInstance().getAccount();
			Map apps = domainAccount.getSharedDomainApps(loginUserZId, domainType);
			return apps;
		} catch (Exception e) {
			OUT.log(Level.SEVERE, e.getMessage(), e);
			// Same fallback as the list methods, using an immutable empty map.
			return Collections.emptyMap();
		}
	}
	
}
