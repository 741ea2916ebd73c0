/*
 * Assigns a record-audit timestamp to a fixed time window of a form, computing the window id once
 * in the constructor and keeping it as a plain value.
 */
package com.adventnet.appcreator.recordaudit;

import com.adventnet.persistence.DataAccessException;
import com.datastax.driver.core.utils.UUIDs;
import com.zoho.creator.entitymodel.appcreator.Form_Cassandra_Window_Interval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.UUID;

public class TimeWindowInfo extends WindowInfo
{
	private final long windowId;
	
	public TimeWindowInfo(Long formId, UUID time) throws Exception
	{
		super(time);
		this.windowId = getWindowId(formId, time);
	}
	
	@Override
	public long getWindowId() 
	{
		return windowId;
	}
	
	/**
	 * Truncates the UUID's time in seconds down to a multiple of the form's RECORD_AUDIT interval,
	 * or of the feature default when the form sets none; e.g. 1,000,123 s with interval 3600 gives
	 * 277, then 997,200.
	 */
	public static long getWindowId(Long formId, UUID time) throws MissingMetaObjectException, DataAccessException 
	{
		long timeInSeconds = UUIDs.unixTimestamp(time) / 1000;
		Form_Cassandra_Window_Interval recordAuditWindowInterval = MetaManagerBeanImpl.getInstance().
																		getForm(formId).
																		getFormCassandraWindowIntervalEntity(FormMeta.FormCassandraWindowFeature.RECORD_AUDIT);
		long interval;
		if(recordAuditWindowInterval != null)
		{
			interval = recordAuditWindowInterval.getWindowInterval();
		}
		else
		{
			interval = FormMeta.FormCassandraWindowFeature.RECORD_AUDIT.getDefaultInterval();
		}
		
		timeInSeconds /= interval;
		timeInSeconds *= interval;
		return timeInSeconds;
	}
	
}
