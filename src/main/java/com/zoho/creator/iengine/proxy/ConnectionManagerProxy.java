/*
 * Chooses the ConnectionManager implementation, with the sync mode set to REALTIME at
 * construction.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator;
import com.zoho.creator.iengine.manager.ConnectionManager;
import com.zoho.creator.iengine.sync.SyncMode;

public class ConnectionManagerProxy extends ProxyManager<ConnectionManager,ConnectionIntegrator>{
    
    public ConnectionManagerProxy() {
		super(SyncMode.REALTIME);
	}
    
	@Override
	public ConnectionManager process() throws Exception {
		// isSyncEnabled returns false, so this wraps a new ConnectionIntegrator in a dynamic
		// proxy, and each interface call is routed to the integrator's invoke method.
		boolean syncFlag=isSyncEnabled();
		if(!syncFlag) {
			return getProxy(ConnectionManager.class, new ConnectionIntegrator());
		}
		return (ConnectionManager) Class.forName("com.zoho.creator.ipaas.processor.ConnectionProcessor").getConstructor(String.class).newInstance(null);
	}

	@Override
	public boolean isSyncEnabled() {
		return false;
	}

}
