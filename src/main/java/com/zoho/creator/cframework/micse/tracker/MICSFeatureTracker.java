/*
 * Static entry point that routes feature add, update and delete calls to the MICSFeatureHolder for
 * the current transaction and current space id. On first use it creates the holder and registers
 * it with the transaction. Holders live in a thread-local map keyed by transaction and then by
 * scope id, and each holder removes its transaction's entry after completion. A call made without
 * an active transaction fails with MICSException.
 */
package com.zoho.creator.cframework.micse.tracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.exception.MICSException;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class MICSFeatureTracker {
	private static Logger LOGGER = Logger.getLogger(MICSFeatureTracker.class.getName());
	/**
	 * Thread-local, so each thread sees only the holders of its own transactions; entries are
	 * created lazily per thread.
	 */
	public static final ThreadLocal<Map<Transaction, Map<Long, MICSFeatureHolder>>> MICS_FEATURE_HOLDER_THREAD_LOCAL = ZSecThreadLocal.withInitial(HashMap::new);
	
	public static void addFeature(Long appId, MICSFeatureEntity feature) throws MICSException {
		MICSFeatureHolder featureHolder = getMICSFeatureHolder();
		featureHolder.addFeature(appId, feature);
	}

	public static void updateFeature(Long appId, MICSFeatureEntity feature) throws MICSException {
		MICSFeatureHolder featureHolder = getMICSFeatureHolder();
		featureHolder.updateFeature(appId, feature);
	}
	
	public static void deleteFeature(Long appId, MICSFeatureEntity feature) throws MICSException {
		MICSFeatureHolder featureHolder = getMICSFeatureHolder();
		featureHolder.deleteFeature(appId, feature);
	}
	
	/**
	 * A new holder is registered as a synchronization on the transaction before it is stored, so
	 * its afterCompletion sends the collected changes once that transaction commits. Any failure
	 * here, including the missing-transaction case, is logged and rethrown as a MICSException that
	 * carries only the original message and not the cause.
	 */
	private static MICSFeatureHolder getMICSFeatureHolder() throws MICSException {
		try {
			MICSFeatureHolder micsFeatureHolder = null;
			TransactionManager tnxMngr = DataAccess.getTransactionManager();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			if (tnxMngr == null || tnxMngr.getTransaction() == null) {
				throw new MICSException("No active transaction found");
			}

			Transaction tnx = tnxMngr.getTransaction();
			Map<Long, MICSFeatureHolder> featureHolderMap = MICS_FEATURE_HOLDER_THREAD_LOCAL.get().get(tnx);
			if (featureHolderMap == null) {
				featureHolderMap = new HashMap<>();
				MICS_FEATURE_HOLDER_THREAD_LOCAL.get().put(tnx, featureHolderMap);
			} else {
				micsFeatureHolder = featureHolderMap.get(scopeId);
			}
			if (micsFeatureHolder == null) {
				micsFeatureHolder = new MICSFeatureHolder(scopeId);
				tnx.registerSynchronization(micsFeatureHolder);
				featureHolderMap.put(scopeId, micsFeatureHolder);
			}
			return micsFeatureHolder;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting MICSFeatureHolder: ", e);
			throw new MICSException(e.getMessage());
		}
	}
	
}
