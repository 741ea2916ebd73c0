/*
 * Base for the proxy classes. It stores a SyncMode and requires subclasses to report whether
 * syncing is on and to build their manager in process.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.sync.SyncInfo;
import com.zoho.creator.iengine.sync.SyncMode;
import com.zoho.creator.iengine.sync.SynchronizationStrategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class ProxyManager<M,I> implements SynchronizationStrategy{
    
	public SyncMode getSyncMode() {
		return syncMode;
	}
	
	public void setSyncMode(SyncMode syncMode) {
		this.syncMode=syncMode;
	}

	private SyncMode syncMode;
	
	public ProxyManager(SyncMode syncMode) {  
        this.syncMode=syncMode;
    }
	
	
	public abstract boolean isSyncEnabled();
    public abstract M process() throws Exception;
    /**
     * The integrator must implement InvocationHandler or the cast throws ClassCastException. The
     * proxy implements only the given interface and is defined in the integrator's class loader.
     */
    public M getProxy(Class<M> manager,I integrator){
         return (M) Proxy.newProxyInstance(integrator.getClass().getClassLoader(), new Class[]{manager}, (InvocationHandler) integrator);
    }
    
    /**
     * Returns null, and processStrategy does nothing, so subclasses get no sync behavior unless
     * they override these methods.
     */
    @Override   
	public SyncInfo getSyncDetails(Long ownerId) { 
		return null;
	}
	
	@Override
	public void processStrategy() {
	}
}
