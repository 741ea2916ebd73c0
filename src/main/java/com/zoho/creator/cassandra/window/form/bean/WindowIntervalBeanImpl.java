/*
 * Stores window intervals in the Form_Cassandra_Window_Interval table, one value per form id and
 * feature id pair. The upsert first confirms the form id exists in the Form table, then uses
 * readWindowInterval to choose between updating that pair and adding a new row. Reads go straight
 * through data sets closed by try-with-resources, while writes go through the application's write
 * persistence.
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

import java.util.ArrayList;
import java.util.List;

public class WindowIntervalBeanImpl implements WindowIntervalBean {

    @Override
    public void upsertWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature, Long interval) throws Exception {
        if (doesFormExist(formId)) {
            Long currentWindowInterval = readWindowInterval(formId, feature);
            // A null here covers both a missing row and a row whose stored interval is null; in
            // the latter case an insert is attempted for a pair that already has a row.
            if (currentWindowInterval != null) {
                updateWindowInterval(formId, feature, interval);
            }
            else {
                insertWindowInterval(formId, feature, interval);
            }
        } else {
            throw new Exception("No such form exists in this Scope.");
        }
    }

    @Override
    public Long readWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(
                new Table("Form_Cassandra_Window_Interval")
        );
        selectQuery.addSelectColumn(new Column("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL"));
        selectQuery.setCriteria(
                ZCCriteria.get(
                        new Column("Form_Cassandra_Window_Interval", "FORM_ID"), formId, 0
                )
                .and(ZCCriteria.get(
                        new Column("Form_Cassandra_Window_Interval", "FEATURE"), feature.getFeatureId(), 0
                ))
        );
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(zcDataSet.next()){
                return ((Long) zcDataSet.getValue("WINDOW_INTERVAL"));
            }
        }
        return null;
    }
    
    @Override
    public List<Long> readRemainingWindowedForms(Long formId, FormMeta.FormCassandraWindowFeature feature) throws Exception {
    	List<Long> formIds = new ArrayList<>();
    	SelectQuery selectQuery = new SelectQueryImpl(
    			new Table("Form_Cassandra_Window_Interval")
    			);
    	selectQuery.addSelectColumn(new Column("Form_Cassandra_Window_Interval", "FORM_ID"));
    	selectQuery.setCriteria(
    			ZCCriteria.get(
    					new Column("Form_Cassandra_Window_Interval", "FEATURE"), feature.getFeatureId(), 0
    					)
    			.and(ZCCriteria.get(
    					new Column("Form_Cassandra_Window_Interval", "FORM_ID"), formId, 1
    				))
    			);
    	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
    		while (zcDataSet.next()){
    			Long windowedFormId = (Long) zcDataSet.getValue("FORM_ID");
    			if (windowedFormId != null) {
    				formIds.add(windowedFormId);
    			}
    		}
    	}
    	return formIds;
	}

    private void insertWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature, Long interval) throws Exception {
        // Builds a one-row writable data object so that add() inserts exactly the form, feature
        // and interval triple.
        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Form_Cassandra_Window_Interval");
        row.set("FORM_ID", formId);
        row.set("FEATURE", feature.getFeatureId());
        row.set("WINDOW_INTERVAL", interval);
        dataObject.addRow(row);
        AppCreatorUtil.getPersistence().add(dataObject);
    }

    private void updateWindowInterval(Long formId, FormMeta.FormCassandraWindowFeature feature, Long interval) throws Exception {
        // Sets WINDOW_INTERVAL on every row matching the form and feature pair in one UPDATE,
        // without loading the rows first.
        UpdateQuery updateQuery = new UpdateQueryImpl("Form_Cassandra_Window_Interval");
        Criteria criteria = ZCCriteria.get(
                new Column("Form_Cassandra_Window_Interval", "FORM_ID"), formId, 0
        )
        .and(
                ZCCriteria.get(
                new Column("Form_Cassandra_Window_Interval", "FEATURE"), feature.getFeatureId(), 0
                )
        );
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("WINDOW_INTERVAL", interval);
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Reports true as soon as the Form table returns any row for this id; only existence is
     * checked, and the selected value is never read.
     */
    private boolean doesFormExist(Long formId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
        selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
        selectQuery.setCriteria(
                ZCCriteria.get(new Column("Form","FORM_ID"), formId, 0)
        );
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                return true;
            }
        }
        return false;
    }

}
