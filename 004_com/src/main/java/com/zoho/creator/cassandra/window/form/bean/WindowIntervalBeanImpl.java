/*
 * Persists a window interval for each form and feature in the Form_Cassandra_Window_Interval
 * table. Reads select the WINDOW_INTERVAL column, filtered by FORM_ID and by the feature's ID. The
 * upsert calls that read first, then either updates the matching rows or adds a new row through
 * the persistence layer. The read and the update build the same two-column filter, so a row is
 * addressed by its (FORM_ID, FEATURE) pair.
 */
package com.zoho.creator.cassandra.window.form.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.form.FormMeta;

public class WindowIntervalBeanImpl implements WindowIntervalBean
{
	@Override
	public void upsertWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature, Long windowInterval) throws Exception 
	{
		// A non-null result means a row already exists for this pair, so the write takes the
		// update path; otherwise a new row is inserted.
		Long currentWindowInterval = readWindowInterval(formId, feature);
		
		if(currentWindowInterval != null)
		{
			updateWindowInterval(formId, feature, windowInterval);
		}
		else
		{
			insertWindowInterval(formId, feature, windowInterval);
		}
	}

	@Override
	public Long readWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature) throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Cassandra_Window_Interval"));
		selectQuery.addSelectColumn(new Column("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL"));
		
		Criteria formCrit = ZCCriteria.get(new Column("Form_Cassandra_Window_Interval", "FORM_ID"), formId,0);
		Criteria featureCrit = ZCCriteria.get(new Column("Form_Cassandra_Window_Interval", "FEATURE"), feature.getFeatureId(),0);
		
		// Both conditions must hold, so rows for the same form but another feature are not
		// returned.
		selectQuery.setCriteria(formCrit.and(featureCrit));
		
		// The try-with-resources closes the data set on both return paths and when an exception is
		// thrown.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) 
		{
			// Only the first matching row is read; with no match the caller gets null, which the
			// upsert treats as meaning no row exists yet.
			if(!dataSet.next())
			{
				return null;
			}
			else
			{
				// The raw column value is cast to Long, so a value of another type fails here with
				// a ClassCastException.
				return (Long)dataSet.getValue("WINDOW_INTERVAL");
			}
		}
	}
	
	/**
	 * Builds a one-row data object holding both key columns and the interval, then hands it to the
	 * persistence layer to add.
	 */
	private void insertWindowInterval(Long formId,FormMeta.FormCassandraWindowFeature feature,Long windowInterval) throws Exception
	{
		DataObject dataObject = new WritableDataObject();
		
		Row row = new Row("Form_Cassandra_Window_Interval");
		row.set("FORM_ID", formId);
		row.set("FEATURE", feature.getFeatureId());
		row.set("WINDOW_INTERVAL", windowInterval);
		
		dataObject.addRow(row);
		AppCreatorUtil.getPersistence().add(dataObject);
	}

	private void updateWindowInterval(Long formId,FormMeta.FormCassandraWindowFeature feature,Long windowInterval) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Cassandra_Window_Interval");
		
		Criteria formCrit = ZCCriteria.get(new Column("Form_Cassandra_Window_Interval", "FORM_ID"), formId,0);
		Criteria featureCrit = ZCCriteria.get(new Column("Form_Cassandra_Window_Interval", "FEATURE"), feature.getFeatureId(),0);
		
		Criteria filterCriteria = formCrit.and(featureCrit);
		updateQuery.setCriteria(filterCriteria);
		
		// Only WINDOW_INTERVAL is rewritten, on every row matching the form and feature; the key
		// columns stay unchanged.
		updateQuery.setUpdateColumn("WINDOW_INTERVAL", windowInterval);
		
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
	
}
