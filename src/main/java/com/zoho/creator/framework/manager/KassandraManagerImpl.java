/*
 * Holds one eagerly created manager that builds each record audit instance on its first request
 * and caches it in a static field. A nested factory reads the on-premise property each time it
 * runs and picks the on-premise loader or one of two cloud loaders.
 */
package com.zoho.creator.framework.manager;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;

class KassandraManagerImpl implements KassandraManager {
	private static final KassandraManager INSTANCE = new KassandraManagerImpl();
	private static RecordAuditApi recordAuditInstance;
	private static RecordAuditApi recordAuditC4Instance = null;

	static KassandraManager getInstance() {
		return INSTANCE;
	}

	private KassandraManagerImpl() {
	}

	@Override
	public RecordAuditApi getRecordAuditInstance() {
		// Null means not yet loaded, so later calls reuse the cached value and skip reflection.
		if (recordAuditInstance == null) {
			recordAuditInstance = InstanceFactory.initializeRecordAudit();
		}
		return recordAuditInstance;
	}

	@Override
	public RecordAuditApi getRecordAuditC4Instance() {
		if (recordAuditC4Instance == null) {
			recordAuditC4Instance = InstanceFactory.initializeRecordAuditC4();
		}
		return recordAuditC4Instance;
	}

	private static class InstanceFactory {
		static RecordAuditApi initializeRecordAudit() {
			return PropertiesUtil.ZCProperties.isOnPremiseVersion() ? RecordAuditLoader.loadOPInstance()
					: RecordAuditLoader.loadCloudInstance();
		}

		static RecordAuditApi initializeRecordAuditC4() {
			// On premise, both getters load the same implementation class.
			return PropertiesUtil.ZCProperties.isOnPremiseVersion() ? RecordAuditLoader.loadOPInstance()
					: RecordAuditLoader.loadC4CloudInstance();
		}
	}
}
