/*
 * Loads a form's layout settings with one EntityDataSet fill at construction and answers every
 * getter from that in-memory set. Label-width and template configs are read by form id. Device
 * configs are read with a Form_Layout_Mapping join. Form_Layout_Mapping is not queried on its own;
 * it enters only through that join. Predicate getters search the whole set, so the predicate alone
 * decides which type they return.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Layout_Mapping;
import com.zoho.creator.entitymodel.appcreator.Template_Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormLayoutMetaImpl implements FormLayoutMeta {
    
    private EntityDataSet eds;

    /**
     * DataAccessException and unchecked exceptions are rethrown as they are; other checked
     * exceptions, such as EntityConstructionException, are wrapped in a RuntimeException.
     */
    static FormLayoutMetaImpl getInstance(Long formId) throws DataAccessException {
        try {
            return new FormLayoutMetaImpl(formId);
        } catch (Exception ex) {
            if (ex instanceof DataAccessException) {
                throw (DataAccessException)ex;
            }
            else if (ex instanceof RuntimeException) {
                throw (RuntimeException)ex;
            }
            else {
                throw new RuntimeException(ex);
            }
        }
    }
    
    private FormLayoutMetaImpl(Long formId) throws EntityConstructionException {
        eds = fetchAllQueries(formId);
    }
    
    /**
     * All three queries are collected and then run together by a single fill; a table left out of
     * the list has no rows for the getters.
     */
    private EntityDataSet fetchAllQueries(Long formId) throws EntityConstructionException {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Label_Width_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Form_Label_Width_Config", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);
        
        selectQuery = new SelectQueryImpl(new Table("Template_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Template_Config", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);
        
        selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // The mapping join rides on the device config query, and that query's filter is on
        // Form_Device_Config's FORM_ID.
        selectQuery.addJoin(Form_Layout_Mapping.getFormDeviceConfigIdJoin(1));
        selectQuery.setCriteria(CDACriteria.get(new Column("Form_Device_Config", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);
        
        eds.fill(selectQueryList);

        return eds;
    }
    
    @Override
    public Form_Label_Width_Config getFormLabelWidthConfigEntity() {
        // getEntities is called twice, once to test for a row and once to read the first one; any
        // further rows are ignored, and null is returned when there is none.
        return eds.getEntities("Form_Label_Width_Config").hasNext() ? 
                (Form_Label_Width_Config) eds.getEntities("Form_Label_Width_Config").next() : 
                    null;
    }

    @Override
    public Iterator<Template_Config> getTemplateConfigEntities() {
        return eds.getEntities("Template_Config");
    }

    @Override
    public Iterator<Template_Config> getTemplateConfigEntities(BeanPredicate pred) {
        // The predicate is applied to the whole set, so it must target Template_Config rows; the
        // same applies to getFormDeviceConfigEntities.
        return eds.getEntities(pred);
    }

    @Override
    public Iterator<Form_Device_Config> getFormDeviceConfigEntities(BeanPredicate pred) {
        return eds.getEntities(pred);
    }

    @Override
    public Iterator<Form_Layout_Mapping> getFormLayoutMappingEntities() {
        return eds.getEntities("Form_Layout_Mapping");
    }
}
