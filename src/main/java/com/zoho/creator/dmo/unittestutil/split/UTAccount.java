/*
 * Builds one UTApp per app id, all under the same scope id and in list order. An empty list gives
 * zero apps, and a failure loading any app aborts the constructor with
 * BackupVerificationException.
 */
package com.zoho.creator.dmo.unittestutil.split;

import java.util.ArrayList;
import java.util.List;

public class UTAccount {
	
	private List<UTApp> apps;
	
	public UTAccount(Long scopeId, List<Long> appIds) {
		
		List<UTApp> apps = new ArrayList<>();
		
		for(Long appId : appIds) {
			
			apps.add(new UTApp(scopeId, appId));
		}
		this.apps = apps;
	}

	public Integer getAppCount() {
		
		return apps.size();
	}
	
	public List<UTApp> getApps() {
		
		return this.apps;
	}
}
