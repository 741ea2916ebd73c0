/*
 * Maps a moment to the start of the form's record-audit time window. The constructor captures a
 * time-based UUID and derives its window id from it, so both getters describe the same instant.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.entitymodel.appcreator.Form_Cassandra_Window_Interval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.UUID;

public class WindowInfo {
	private final Long windowId;
	private final UUID time;
	
	public WindowInfo(Long formId) throws MissingMetaObjectException, DataAccessException {
		time = UUIDs.timeBased();
		windowId = getWindowId(time, formId);
	}
	
	public Long getWindowId() {
		return windowId;
	}
	
	public UUID getTime() {
		return time;
	}
	
	public static Long getWindowId(UUID time, Long formId) throws MissingMetaObjectException, DataAccessException {
		// unixTimestamp yields milliseconds; dividing by 1000 gives whole seconds.
		Long timeInSeconds = UUIDs.unixTimestamp(time) / 1000;
		Form_Cassandra_Window_Interval recordAuditWindowInterval = MetaManagerBeanImpl.getInstance().getForm(formId).getFormCassandraWindowIntervalEntity(FormMeta.FormCassandraWindowFeature.RECORD_AUDIT);
		Long interval;
		if(recordAuditWindowInterval != null) {
			interval = recordAuditWindowInterval.getWindowInterval();
		}
		else {
			interval = FormMeta.FormCassandraWindowFeature.RECORD_AUDIT.getDefaultInterval();
		}
		// Integer division then multiplication floors to the window start: 1,000,123 s with a 3600
		// s interval gives 277 × 3600 = 997,200.
		timeInSeconds=(timeInSeconds/interval);
		timeInSeconds=(timeInSeconds*interval);
		return timeInSeconds;
	}
}
