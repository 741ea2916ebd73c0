package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the select queries behind a report: the base table, joins for lookup and composite
 * fields, and the tables used by criteria.
 */
public class ZCViewImpl extends ZCView {
    private static Logger out = Logger.getLogger(ZCView.class.getName());

    /**
     * Adds to viewQuery the joins and select columns needed by the tables named in criteria, and
     * returns the same query object. A null criteria leaves the query unchanged.
     */
    @Override
    @Deprecated
    public SelectQuery joinCriteriaTablesToQuery(SelectQuery viewQuery, Criteria criteria, boolean includeColumns) throws DataAccessException, MetaDataException, MissingMetaObjectException {
        if (criteria != null) {
            Criteria leftCriteria = criteria.getLeftCriteria();
            Criteria rightCriteria = criteria.getRightCriteria();
            if(leftCriteria != null){
                joinCriteriaTablesToQuery( viewQuery,leftCriteria, includeColumns );
            }
            // A node's own column is examined only when it has no right criteria. A node with a
            // right branch is treated purely as a container, and its left and right sides are
            // walked recursively.
            if(rightCriteria != null){
                joinCriteriaTablesToQuery( viewQuery,rightCriteria, includeColumns );
            }else{
                Column column = criteria.getColumn();
                if(column != null){
                    String selColTableAlias = column.getTableAlias();
                    String selColColAlias = column.getColumnAlias();
                    ZCForm baseForm = getBaseForm();
                    if(baseForm != null){
                        // A criterion on the base table needs no join, only its column in the
                        // select list.
                        if(selColTableAlias.equals(baseForm.getTableName())){
                            if(!hasColumnInQuery(viewQuery.getSelectColumns(),selColColAlias)){
                                viewQuery.addSelectColumn(new Column(baseForm.getTableName(), selColColAlias));
                            }
                        }else{
                            Iterator<ZCFormField> fields = baseForm.getFormFields();
                            while (fields.hasNext()) {
                                ZCFormField applicationField = fields.next();
                                if (applicationField.isSelectField()) {
                                    String applicationFieldTableAlias = applicationField.getRefFormTableAlias();
                                    if(applicationFieldTableAlias.equals(selColTableAlias)){
                                        // Joins the base table to the field's mapping table on the
                                        // base primary key, then joins the mapping table to the
                                        // referenced form under its alias on the referenced
                                        // primary key.
                                        if(!hasTableInQuery(viewQuery.getTableList(), selColTableAlias)){
                                            viewQuery.addJoin(new Join(baseForm.getTableName(), applicationField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
                                            viewQuery.addJoin(new Join(new Table(applicationField.getMappingTableName()), new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                            viewQuery.addSelectColumn(new Column(applicationField.getMappingTableName(), "*"));
                                            viewQuery.addSelectColumn(new Column(applicationField.getRefFormTableAlias(), applicationField.getRefForm().getPKColumnName()));
                                        }
                                        if (!hasColumnInQuery(viewQuery.getSelectColumns(), selColColAlias) ) {
                                            viewQuery.addSelectColumn(new Column(applicationFieldTableAlias, selColColAlias));
                                        }
                                    }else{
                                        if(!hasTableInQuery(viewQuery.getTableList(), selColTableAlias)){
                                            Iterator<ZCFormField> lookupFields = applicationField.getRefForm().getFormFields();
                                            while(lookupFields.hasNext()){
                                                ZCFormField lookupFormField = lookupFields.next();
                                                if (lookupFormField.isSelectField()) {
                                                    // A lookup inside a lookup is aliased by prefixing
                                                    // the outer field's component id. For example,
                                                    // component id 12 and inner alias "T_A" give
                                                    // "12_T_A", so the same inner form reached through
                                                    // two outer fields gets two distinct aliases.
                                                    String lookupTableAlias = applicationField.getFormComponentId() + "_" + lookupFormField.getRefFormTableAlias();
                                                    if(lookupTableAlias.equals(selColTableAlias)){
                                                        // The first hop is joined only when neither its
                                                        // mapping table nor the outer referenced-form alias
                                                        // is already in the query, since an earlier
                                                        // criterion or the base query may have added it.
                                                        if(!hasTableInQuery(viewQuery.getTableList(), applicationField.getMappingTableName()) && !hasTableInQuery(viewQuery.getTableList(), applicationField.getRefFormTableAlias())){
                                                            viewQuery.addJoin(new Join(baseForm.getTableName(), applicationField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
                                                            viewQuery.addJoin(new Join(new Table(applicationField.getMappingTableName()), new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                                        }
                                                        // This branch adds joins only. Unlike the direct
                                                        // lookup case above, the criterion's column is not
                                                        // added to the select list.
                                                        if(!hasTableInQuery(viewQuery.getTableList(), lookupFormField.getMappingTableName())){
                                                            viewQuery.addJoin(new Join(new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new Table(lookupFormField.getMappingTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getMappingTableName()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                                            viewQuery.addJoin(new Join(new Table(lookupFormField.getMappingTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getMappingTableName()), new Table(lookupFormField.getRefForm().getTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getRefFormTableAlias()), new String[]{lookupFormField.getRefForm().getPKColumnName()}, new String[]{lookupFormField.getRefForm().getPKColumnName()}, 1));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return viewQuery;
    }
    /**
     * Matches on the table alias, not the table name, so callers must pass the alias the table was
     * joined under. tableName must not be null.
     */
    @Deprecated
    private boolean hasTableInQuery(List<Table> tableList, String tableName) {
        for (Table table : tableList) {
            if (tableName.equals(table.getTableAlias())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Matches on the column alias alone and ignores the table, so a column with the same alias
     * from any table counts as already selected. columnName must not be null.
     */
    @Deprecated
    private boolean hasColumnInQuery(List<Column> columnList, String columnName) {
        for (Column column : columnList) {
            if (columnName.equals(column.getColumnAlias())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the view's base query, then joins the tables used by filterCriteria. A null filter
     * returns the base query as built.
     */
    @Override
    @Deprecated
    public SelectQuery getQueryForReport(List<Long> viewComponents, Criteria filterCriteria, boolean includeAllColumns, Boolean addDownloadURIColumns) throws DataAccessException, MetaDataException, WorkEngineException, MissingMetaObjectException, Exception {
        SelectQuery viewQuery = getBaseQueryFields(viewComponents, addDownloadURIColumns);
        return joinCriteriaTablesToQuery(viewQuery, filterCriteria, includeAllColumns);
    }

    /**
     * Returns null when the view has no base form. Otherwise the base table's RECORD_LINK_ID and
     * primary key are always selected first. viewComponents must not be null.
     */
    @Override
    @Deprecated
    public SelectQuery getBaseQueryFields(List<Long> viewComponents, Boolean addDownloadURIColumn) throws Exception {
        ZCForm form = getBaseForm();
        if (form != null) {
            SelectQuery viewQuery = new SelectQueryImpl(new Table(form.getTableName()));
            viewQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));
            viewQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
            Iterator<ZCViewField> it = getViewFields().iterator();
            // addedAliasedTables holds every alias already joined, and addedRecordLinkIDFields
            // holds every alias whose RECORD_LINK_ID is selected. Together they stop joins and
            // columns from being added twice when several fields share a table.
            List addedAliasedTables = new ArrayList();
            List addedRecordLinkIDFields = new ArrayList();
            // The base table's RECORD_LINK_ID is already selected above, so it is seeded here to
            // avoid selecting it twice.
            addedRecordLinkIDFields.add(form.getTableName());
            while (it.hasNext()) {
                ZCViewField field = it.next();
                if (field != null && !field.isCustomAction()) {
                    // Each table alias is handled once here. A field in a local sub view, or one
                    // that is neither shown nor sorted on, does not bring in its table at this
                    // step.
                    if(!field.isInLocalSubView() && !addedAliasedTables.contains(field.getTableAlias()) && (viewComponents.contains(field.getViewComponentId()) || field.isSortField()) ){
                        ZCFormField mappingSelectField = field.getMappingSelectField();
                        if(mappingSelectField != null){
                            viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(),"*"));
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(),field.getFormPKColumnName()));    
                            viewQuery.addJoin(new Join(form.getTableName(), mappingSelectField.getMappingTableName(), new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 1));
                            viewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(field.getTableName(), field.getTableAlias()), new String[]{field.getFormPKColumnName()}, new String[]{field.getFormPKColumnName()}, 1));                            
                        }
                        // The alias is recorded even when no mapping join was needed, so later
                        // fields on the same table skip this block.
                        addedAliasedTables.add(field.getTableAlias());
                        if(!addedRecordLinkIDFields.contains(field.getTableAlias())){
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(),"RECORD_LINK_ID"));
                            addedRecordLinkIDFields.add(field.getTableAlias());
                        }                            
                    }
                    if (field.isSelectField()) {
                        out.log(Level.INFO, "\n\n\n\nInclude Columns Info {0}, {1}, {2} ", new Object[]{viewComponents, field.isSortField(), field.isGroupField()});
                        // addDownloadURIColumn is unboxed here, so a null value throws
                        // NullPointerException for any select field whose component is not in
                        // viewComponents. Outside download mode, sort and group fields are fetched
                        // even when not shown, so ordering and grouping still have their columns.
                        if (viewComponents.contains(field.getViewComponentId())||(!addDownloadURIColumn && (field.isSortField() || field.isGroupField()))) {
                            String alTableAlias = field.getRefFormTableAlias();
                            out.log(Level.INFO, "\n\n\n\nInclude Columns Info Alias {0}, {1}, {2}, {3} ", new Object[]{alTableAlias,field.getMappingTableAlias(),field.getTableName(),field.getMappingTableName()});
                            // The lookup's mapping table and referenced form are joined once per
                            // referenced alias, even when several view fields point into the same
                            // lookup.
                            if(!addedAliasedTables.contains(alTableAlias)){
                                viewQuery.addSelectColumn(new Column(field.getMappingTableAlias(), "*"));
                                viewQuery.addSelectColumn(new Column(alTableAlias, field.getRefFormPKColumnName()));
                                viewQuery.addJoin(new Join(new Table(field.getTableName(), field.getTableAlias()), new Table(field.getMappingTableName(), field.getMappingTableAlias()), new String[]{field.getFormPKColumnName()}, new String[]{field.getFormPKColumnName()}, 1));
                                viewQuery.addJoin(new Join(new Table(field.getMappingTableName(), field.getMappingTableAlias()), new Table(field.getRefFormTableName(), field.getRefFormTableAlias()), new String[]{field.getRefFormPKColumnName()}, new String[]{field.getRefFormPKColumnName()}, 1));
                                
                                addedAliasedTables.add(alTableAlias);
                                if(!addedRecordLinkIDFields.contains(alTableAlias)){
                                    viewQuery.addSelectColumn(new Column(alTableAlias, "RECORD_LINK_ID"));
                                    addedRecordLinkIDFields.add(alTableAlias);
                                }
                            }
                            // The referenced column is added for every qualifying field, including
                            // when an earlier field already joined the alias.
                            viewQuery.addSelectColumn(new Column(alTableAlias, field.getRefFieldColumnName()));
                            Iterator<ZCFormField> compositeFields=field.getCombinedLookupFormFields();
                            while(compositeFields.hasNext()){//composite components in lookup fields
                                ZCFormField formField=compositeFields.next();
                                // A composite component inside a lookup is reached through its own
                                // alias table, joined from the internal component's column to that
                                // table's "_PK" column.
                                if(formField.isCompositeComponent()){
                                    ZCFormField parentFormField=field.getFormField();
                                    ZCFormField internalFormField=formField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
                                    String aliasTableName=AppCreatorUtil.getALTableName(internalFormField.getComponentType().toValue());
                                    String aliasTableAlias=internalFormField.getFormComponentId()+"_"+aliasTableName;
                                    // With select type 4 the parent's component id is prepended.
                                    // For example, parent 7, internal 30 and alias table "X" give
                                    // "7_30_X" instead of "30_X", which keeps the join separate
                                    // for each parent field.
                                    if(parentFormField.getSelectType()==4){
                                        aliasTableAlias=parentFormField.getFormComponentId()+"_"+aliasTableAlias;
                                    }
                                    if(!addedAliasedTables.contains(aliasTableAlias)){
                                        Join subViewInternalComponentJoin=new Join(internalFormField.getTableName(),aliasTableName,new String[]{internalFormField.getColumnName()},new String[]{aliasTableName+"_PK"},formField.getTableName(), aliasTableAlias,1);
                                        viewQuery.addJoin(subViewInternalComponentJoin);
                                        viewQuery.addSelectColumn(new Column(aliasTableAlias, aliasTableName+"_PK"));
                                        viewQuery.addSelectColumn(new Column(formField.getTableName(), internalFormField.getColumnName()));
                                        addedAliasedTables.add(aliasTableAlias);
                                    } 
                                    viewQuery.addSelectColumn(new Column(aliasTableAlias, formField.getColumnName()));
                                }else{
                                    String columnName=formField.getColumnName();
                                    viewQuery.addSelectColumn(new Column(alTableAlias, columnName));
                                }
                            }                               
                        }
                    } else if(field.isCompositeComponent()){//composite component
                        if (viewComponents.contains(field.getViewComponentId()) || field.isSortField()){    
                            ZCFormField formField=field.getFormField();
                            ZCFormField internalFormField=formField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
                            String aliasTableName=AppCreatorUtil.getALTableName(internalFormField.getComponentType().toValue());
                            String aliasTableAlias=internalFormField.getFormComponentId()+"_"+aliasTableName;
                            // The alias table for a composite component is joined once, however
                            // many fields of that component appear in the view.
                            if(!addedAliasedTables.contains(aliasTableAlias)){
                                Join compositeAliasJoin=new Join(internalFormField.getTableName(),aliasTableName,new String[]{internalFormField.getColumnName()},new String[]{aliasTableName+"_PK"},formField.getTableName(), aliasTableAlias,1);                                
                                viewQuery.addJoin(compositeAliasJoin);
                                viewQuery.addSelectColumn(new Column(aliasTableAlias, aliasTableName+"_PK"));
                                viewQuery.addSelectColumn(new Column(field.getTableName(), internalFormField.getColumnName()));        
                                addedAliasedTables.add(aliasTableAlias);
                            }
                            // A failure while reading merge fields is logged and swallowed, so the
                            // query is still built, just without those merge columns. Only the
                            // first entry of each merge list supplies a column.
                            try 
                            {
                                List<List>mergeCompListItr=field.getSubViewCompsMergeFileds();
                                for(List mergeFieldsList : mergeCompListItr)
                                {                                
                                    ZCViewField mergeField=(ZCViewField)mergeFieldsList.get(0);
                                    viewQuery.addSelectColumn(new Column(aliasTableAlias,mergeField.getFormField().getColumnName()));                                    
                                }
                            }
                            catch(Exception e)
                            {
                                out.log(Level.INFO,"Error while getting CompositeComponent fields",e);
                            }
                            viewQuery.addSelectColumn(new Column(aliasTableAlias, field.getColumnName()));                         
                        }
                    } 
                    else if (viewComponents.contains(field.getViewComponentId()) || field.isSortField()) {
                        viewQuery.addSelectColumn(new Column(field.getTableAlias(), field.getColumnName()));
                        // External fields also need their link column from the same table.
                        if (field.getFormField().getComponentType()== ZCDBFormField.ComponentType.EXTERNAL_FIELD){
                            String linkAliasName=field.getFormField().getExternalLinkFormComponent().getColumnName();
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(), linkAliasName));
                        }
                        
                        if(!addedRecordLinkIDFields.contains(field.getTableAlias())){
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(), "RECORD_LINK_ID"));
                            addedRecordLinkIDFields.add(field.getTableAlias());
                        }
                    }
                }
            }
            out.log(Level.INFO,"\n\n\nView Query After Construction ",viewQuery);
            return viewQuery ;
        }
        return null;
    }
    
    /**
     * Two-step paging: first fetch one page of base-form primary keys, then build the report query
     * restricted to exactly those keys. A base form is required; without one, getTableName throws
     * NullPointerException.
     */
    @Override
    @Deprecated
    public SelectQuery getQueryWithReportDetails(List<ZCDBFormField.ComponentType> excludeFields, int range, int batch, Object lastSyncedPk) throws Exception {
        ZCForm form = getBaseForm();
        List<Long> pkList = new ArrayList<>();
        SelectQuery viewQuery = new SelectQueryImpl(new Table(form.getTableName()));
        viewQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
        
        // Without a last synced key, range and batch are passed as the Range's two arguments, and
        // no sort order is set.
        if(lastSyncedPk == null){
            Range pkListRange = new Range(range, batch);
       
            viewQuery.setRange(pkListRange);            
        }
        else {
            // With a last synced key, rows are sorted by primary key and the batch is taken from
            // position 0 after that key, so paging follows key values rather than offsets.
            viewQuery.addSortColumn(new SortColumn(new Column(form.getTableName(), form.getPKColumnName()), true));
            // When range is 0, no key criterion is set, so the batch starts at the beginning of
            // the key order.
            if(range != 0) {
                // 5: primary keys greater than the last synced one
                Criteria pkFetchCrit = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), lastSyncedPk, 5);
                viewQuery.setCriteria(pkFetchCrit);
            }
            Range pkListRange = new Range(0, batch);
       
            viewQuery.setRange(pkListRange); 
        }
        DataObject dobj = AppCreatorUtil.getPersistence().get(viewQuery);
        for(Iterator<Row> rows = dobj.getRows(form.getTableName()); rows.hasNext();) {
            Row row = rows.next();
            // The primary key column must hold Long values; any other type throws
            // ClassCastException here.
            pkList.add((Long)row.get(form.getPKColumnName()));
        }
        out.log(Level.SEVERE, "ZCVIEW PKLIST SIZE ::::: {0} ----> {1}", new Object[] {pkList.size(), lastSyncedPk});
        
        
        SelectQuery dataObjViewQuery = getQueryWithReportsDO(excludeFields, new ArrayList<Long>());

        ZCApplication application = getApplication();
        if(application != null){
            Criteria baseCriteria = ViewUtil.getBaseCriteria(application, this);
            // The base criteria is used here only to join the tables it refers to. The row filter
            // applied below is the primary-key list.
            joinCriteriaTablesToQuery(dataObjViewQuery,baseCriteria, true);
        }
        // 8: primary key in the fetched list
        Criteria dataFetchCrit = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), pkList.toArray(), 8);
        dataObjViewQuery.setCriteria(dataFetchCrit);
        
        return dataObjViewQuery;
    }
}
