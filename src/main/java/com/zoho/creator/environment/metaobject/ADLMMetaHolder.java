/*
 * Per-instance cache of published-component and deleted-component-tracking meta, keyed by app id.
 * Each getter returns the stored entry or fetches it from MetaManagerBeanImpl and stores it, and
 * the setters let a caller preload an entry. getInstance always creates a new, empty holder, so
 * entries are shared only by callers that hold the same instance.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADLMMetaHolder {

	private static Logger logger = Logger.getLogger(ADLMMetaHolder.class.getName());
	private Map<Long, ZCPublishedComponent> zcPublishedComponentMetaMap = new HashMap<Long, ZCPublishedComponent>(); 
	private Map<Long, ZCDeletedComponentTracking> zcDeletedComponetMetaMap = new HashMap<Long,ZCDeletedComponentTracking>(); 	
	
	public static ADLMMetaHolder getInstance() {
		// Index 0 is getStackTrace and 1 is this method, so element 2 is the caller that asked for
		// the holder; it is logged at SEVERE.
		StackTraceElement[] stackTraceElements =  Thread.currentThread().getStackTrace();
		logger.log(Level.SEVERE, "ADLM Meta Holder New Instance Created ::Call From:: {0}", new Object[] 
				{stackTraceElements[2]});
		return new ADLMMetaHolder();
	}
	
	private void putIntoPublishedComponentMap(Long appId, ZCPublishedComponent zcPublishedComponent) {
		zcPublishedComponentMetaMap.put(appId, zcPublishedComponent);
	}
	
	public ZCPublishedComponent getPublishedComponentMeta(Long appID) throws Exception {
		
		// containsKey rather than a null check, so a null that is stored counts as cached and is
		// not fetched again.
		ZCPublishedComponent zcPub = zcPublishedComponentMetaMap.containsKey(appID) ? zcPublishedComponentMetaMap.get(appID) : MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		// Stores the entry even on a hit; this only overwrites it with the same value.
		putIntoPublishedComponentMap(appID,zcPub);
		return zcPub;
	}
	
	public ZCDeletedComponentTracking getDeletedComponentMeta(Long appId) throws Exception {
		
		// Same lookup as for published meta: a stored entry, even null, wins over a fresh fetch.
		ZCDeletedComponentTracking zcDeletedComp =  zcDeletedComponetMetaMap.containsKey(appId) ? zcDeletedComponetMetaMap.get(appId) : MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appId);
		putIntoDeletedComponentMap(appId,zcDeletedComp);
		return zcDeletedComp;
	}
	
	private void putIntoDeletedComponentMap(Long appId,ZCDeletedComponentTracking zcDeletedComponentMeta) {
		zcDeletedComponetMetaMap.put(appId, zcDeletedComponentMeta);
	}
	
	/**
	 * Keeps an already fetched published component meta for the app, so later lookups use it.
	 */
	public void setPublishedComponentMeta(Long appId, ZCPublishedComponent zcPublishedComponent) {
		// Replaces any entry already held for this app id.
		putIntoPublishedComponentMap(appId, zcPublishedComponent);
	}
	
	/**
	 * Keeps an already fetched deleted component tracking meta for the app, so later lookups use it.
	 */
	public void setDeletedComponentMeta(Long appId, ZCDeletedComponentTracking zcDeletedComponentMeta) {
		putIntoDeletedComponentMap(appId, zcDeletedComponentMeta);
	}
	
}
