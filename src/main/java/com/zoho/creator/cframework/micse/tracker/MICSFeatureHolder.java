/*
 * Collects, per app id, the feature additions, updates and deletions made during one transaction.
 * As a registered transaction Synchronization, it sends them to MICSManagerImpl only after that
 * transaction commits. add folds later updates and deletes into earlier pending entries for the
 * same feature id. afterCompletion removes this holder's transaction entry from
 * MICSFeatureTracker's thread-local map; on rollback or any other non-committed status, the
 * collected changes are discarded unsent.
 */
package com.zoho.creator.cframework.micse.tracker;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.mics.api.MICSManager;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class MICSFeatureHolder implements Synchronization {

	private static final Logger LOGGER = Logger.getLogger(MICSFeatureHolder.class.getName());

	/**
	 * Nesting is app id, then operation, then feature id, then entity. Any add call creates the
	 * maps for all three operations of that app at once.
	 */
	private final Map<Long, Map<Operation, Map<Long, MICSFeatureEntity>>> featureHolderMap;
	private final Long scopeId;

	public MICSFeatureHolder(Long scopeId) {
		featureHolderMap = new HashMap<>();
		this.scopeId = scopeId;
	}

	public void addFeature(Long appId, MICSFeatureEntity feature) {
		add(appId, Operation.ADD, feature);
	}
	
	public void updateFeature(Long appId, MICSFeatureEntity feature) {
		add(appId, Operation.UPDATE, feature);
	}
	
	public void deleteFeature(Long appId, MICSFeatureEntity feature) {
		add(appId, Operation.DELETE, feature);
	}

	/**
	 * Returns the live key set of the holder map, not a copy.
	 */
	public Set<Long> getAppIds() {
		return featureHolderMap.keySet();
	}
	
	public boolean isEmpty() {
		return featureHolderMap.isEmpty();
	}

	@Override
	public void beforeCompletion() {
	}

	/**
	 * The current transaction is fetched again from the transaction manager, because it is the key
	 * under which MICSFeatureTracker stored this holder's map. The finally block removes that
	 * entry even when sending fails. Exceptions are only logged here.
	 */
	@Override
	public void afterCompletion(int status) {
		try {
			TransactionManager transactionMgr = DataAccess.getTransactionManager();
			Transaction transaction = transactionMgr.getTransaction();
			LOGGER.log(Level.INFO, "MICS Feature Holder AFTERCOMPLETION - Transaction Status :: {0}", status);

			if (transaction != null) {
				try {
					if (status == Status.STATUS_COMMITTED) {
						processAfterCommit();
					} else {
						LOGGER.log(Level.SEVERE,
								"MICS Feature Holder AFTERCOMPLETION NOT PROCESSED - Transaction Status :: {0}", status);
					}
				} finally {
					MICSFeatureTracker.MICS_FEATURE_HOLDER_THREAD_LOCAL.get().remove(transaction);
				}
			} else {
				LOGGER.log(Level.SEVERE, "AFTERCOMPLETION NOT PROCESSED - Transaction is null");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while sending data to MICS in Post Commit", e);
		}
	}

	private void add(Long appId, Operation op, MICSFeatureEntity feature) {
		Long featureId = feature.getFeatureId();
		Map<Long, MICSFeatureEntity> addMap = getOrCreateOpMap(appId, Operation.ADD);
		Map<Long, MICSFeatureEntity> updateMap = getOrCreateOpMap(appId, Operation.UPDATE);
		Map<Long, MICSFeatureEntity> deleteMap = getOrCreateOpMap(appId, Operation.DELETE);

		switch (op) {

			case ADD -> addMap.put(featureId, feature);

			// An update to a feature added in this transaction merges into the pending add, so
			// MICS receives one add carrying the latest data. Otherwise the update merges into, or
			// becomes, the pending update. The break exits the switch early.
			case UPDATE -> {
				MICSFeatureEntity existingAdd = addMap.get(featureId);
				if (existingAdd != null) {
					existingAdd.merge(feature);
					break;
				}

				MICSFeatureEntity existingUpdate = updateMap.get(featureId);
				if (existingUpdate != null) {
					existingUpdate.merge(feature);
				} else {
					updateMap.put(featureId, feature);
				}
			}

			case DELETE -> {
				// A feature added in the same transaction is just dropped instead of being marked deleted
				if (addMap.containsKey(featureId)) {
					addMap.remove(featureId);
				} else {
					// A delete discards any pending update and queues the feature for deletion.
					// For example, update then delete of feature 5 sends only a deletion of id 5.
					updateMap.remove(featureId);
					deleteMap.put(featureId, feature);

				}

			}
		}
	}

	private Map<Long, MICSFeatureEntity> getOrCreateOpMap(Long appId, MICSFeatureHolder.Operation op) {
		return featureHolderMap.computeIfAbsent(appId, k -> new EnumMap<>(Operation.class))
				.computeIfAbsent(op, k -> new HashMap<>());
	}

	/**
	 * Lookup without side effects: a missing app or operation yields an immutable empty map, so
	 * processAfterCommit never creates entries.
	 */
	private Map<Long, MICSFeatureEntity> get(Long appId, MICSFeatureHolder.Operation op) {
		return featureHolderMap.getOrDefault(appId, Map.of()).getOrDefault(op, Map.of());
	}

	/**
	 * For each app, a fresh MICSManagerImpl sends adds, then updates, then deletions by feature id
	 * only, and each call is made even when its set is empty. An exception for one app stops the
	 * apps after it.
	 */
	private void processAfterCommit() throws Exception {
		for (Long appId : getAppIds()) {
			MICSManager micsManager = new MICSManagerImpl(appId);
			Set<MICSFeatureEntity> addedFeatures = new HashSet<>(get(appId, MICSFeatureHolder.Operation.ADD).values());
			micsManager.addFeatures(addedFeatures);
			Set<MICSFeatureEntity> updatedFeatures = new HashSet<>(get(appId, MICSFeatureHolder.Operation.UPDATE).values());
			micsManager.updateFeatures(updatedFeatures);
			Set<Long> deletedFeatureIds = get(appId, MICSFeatureHolder.Operation.DELETE).values().stream().map(MICSFeatureEntity::getFeatureId)
					.collect(Collectors.toSet());
			micsManager.markFeaturesDeleted(deletedFeatureIds);
		}
	}

	public enum Operation {
		ADD, UPDATE, DELETE
	}

}
