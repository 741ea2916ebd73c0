/*
 * Base class for proxies that decide how a manager is obtained. A subclass fixes a sync mode at
 * construction, reports whether sync is on, and builds the manager in process. getProxy wraps an
 * integrator as a dynamic proxy of a given interface.
 */
package com.zoho.creator.iengine.module.proxy;

import com.zoho.creator.iengine.sync.SyncInfo;
import com.zoho.creator.iengine.sync.SyncMode;
import com.zoho.creator.iengine.sync.SynchronizationStrategy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class ProxyManager<M,I> implements SynchronizationStrategy {

    private SyncMode syncMode;

    public SyncMode getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(SyncMode syncMode) {
        this.syncMode = syncMode;
    }


    public ProxyManager(SyncMode syncMode){
        this.syncMode=syncMode;
    }

    public abstract boolean isSyncEnabled();



    public abstract M process() throws Exception;

    /**
     * The integrator must implement InvocationHandler, or the cast throws ClassCastException.
     * interfaceClass must be an interface for Proxy to accept it. The proxy class is defined in
     * the integrator's class loader.
     */
    public M getProxy(Class<M> interfaceClass,I integratorInstance) {
        return (M) Proxy.newProxyInstance(integratorInstance.getClass().getClassLoader(),
                new Class[]{interfaceClass},(InvocationHandler) integratorInstance);
    }

    public void processStrategy() {

    }

    public SyncInfo getSyncDetails(Long syncId){
        return null;
    }
}
