/*
 * Exposes one shared manager through a static accessor, offering two separately cached record
 * audit handles.
 */
package com.zoho.creator.framework.manager;

import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;

public interface KassandraManager {
	public static KassandraManager getInstance() {
		return KassandraManagerImpl.getInstance();
	}
	RecordAuditApi getRecordAuditInstance();
	RecordAuditApi getRecordAuditC4Instance();
}
