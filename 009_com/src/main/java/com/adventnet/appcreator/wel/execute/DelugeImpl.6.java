package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

/**
 * Supplies database lookups and inserts for select, lookup and group fields to the Deluge runtime
 * through ExternalInterface.
 */
public class DelugeImpl implements ExternalInterface {

    /**
     * This field is cast to DelugeSystemProps when integration data is persisted for a
     * single-select field.
     */
    SystemProperties systemProps;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    /**
     * Returns the selected column's value for rows matching the criteria. With comparator 8, the
     * criteria value is an array and a list is returned. Missing values are inserted for
     * non-lookup select components and raise error 112 otherwise.
     */
    public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception {
        Persistence pers = PopulationUtil.getPersistence();
        Object returnValue = null;
        com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
        selQry.addSelectColumn(new Column(null, "*"));
        selQry.setCriteria(criteria);
        DataObject resultantObject = pers.get(selQry);
        String columnName = criteria.getColumn().getColumnName();
        if (criteria.getComparator() == 8) {
            List values = new ArrayList();
            Object[] valList = (Object[]) criteria.getValue();
            // New rows take numbers counting up from the table's current maximum. For example, a
            // maximum of 5 and two missing values give 5 and 6. The -1 is never stored, because
            // rows are only created for non-lookup components.
            Long seqNo = isNonLookupComponent(nviewComp) ? com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
            DataObject dobj = pers.constructDataObject();
            for (int valInd = 0; valInd < valList.length; valInd++) {
                Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd], 0);
                Row valRow = resultantObject.getRow(tableName, valCriteria);
                // A missing value is created for non-lookup select components but is an error for
                // lookups.
                if (valRow == null && isNonLookupComponent(nviewComp)) {
                    Row childRow = new Row(tableName);
                    childRow.set(columnName, valList[valInd]);
                    childRow.set("SEQUENCE_NUMBER", seqNo);
                    dobj.addRow(childRow);
                    seqNo++;
                } else if (valRow == null) {
                    throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), valList[valInd] + "", nviewComp.getRefNViewName()}, -1);//NO I18N
                } else {
                    values.add(valRow.get(selectColumn.getColumnName()));
                }
            }
            // The add runs even when no value was missing. The new rows' values are read after it
            // and appended after all found values, so the result does not follow the input order.
            pers.add(dobj);
            Iterator<Row> rows = dobj.getRows(tableName);
            while (rows.hasNext()) {
                Row valRow = rows.next();
                values.add(valRow.get(selectColumn.getColumnName()));
            }
            return values;
        } else {
            // Takes the first matching row when the criteria match more than one.
            Row valRow = resultantObject.getRow(tableName);
            if (valRow == null && isNonLookupComponent(nviewComp)) {
                Long seqNo = com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
                DataObject dobj = pers.constructDataObject();
                valRow = new Row(tableName);
                valRow.set(columnName, criteria.getValue());
                valRow.set("SEQUENCE_NUMBER", seqNo);
                dobj.addRow(valRow);
                pers.add(dobj);
                returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
            } else if (valRow == null) {
                throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), criteria.getValue() + "", nviewComp.getRefNViewName()}, -1);//NO I18N
            } else {
                returnValue = valRow.get(selectColumn.getColumnName());
            }
        }
        return returnValue;
    }

    public boolean isClientSelectTaskEnabled() {
        return FeatureUtil.isFeatureEnabled(777);
    }

    /**
     * True for a non-lookup multi-select, or for a non-lookup select that is not inline.
     */
    public boolean isNonLookupComponent(NViewComponent nviewComp) {
        return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
    }

    /**
     * Resolves a select field's value to stored records, creating them as getOrAddRecord decides.
     * A single-select returns one value and other selects return values from all rows.
     */
    public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
        LiveAppData liveApp = (LiveAppData) runTimeApp;
        if (formField.isSelectComponent() && !formField.isInlineComponent()) {
            NView formBean = formField.getRefNView();
            String tableName = formBean.getTableName();
            // A null value is returned without any lookup or insert.
            if (value == null) {
                return value;
            }
            List<Column> selectColumns = new ArrayList<>();
            selectColumns.add(new Column(tableName, formBean.getPk()));
            selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
            List<String> selectColumnNames = new ArrayList<>();
            selectColumnNames.add(formBean.getPk());
            selectColumnNames.add(formBean.getBasedIDColumn());
            // The key and based-ID columns are always selected. selectColumn is added only when it
            // differs, so no column is listed twice.
            if (!formBean.getBasedIDColumn().equals(selectColumn)) {
                selectColumns.add(new Column(tableName, selectColumn));
                selectColumnNames.add(selectColumn);
            }
            boolean isLookup = formField.isLookup();
            boolean isSingleSelectComp = formField.isSingleSelectComponent();
            Object[] valuelist = null;
            if (value instanceof JSONArray) {
                valuelist = convertToArray((JSONArray) value);
            } else if (value instanceof List) {
                if (isSingleSelectComp) {
                    // A single-select keeps only the first list element. An empty list becomes one
                    // null entry. value itself is replaced, so later uses see that element.
                    value = ((List) value).size() > 0 ? ((List) value).get(0) : null;
                    valuelist = new Object[1];
                    valuelist[0] = value;
                } else {
                    valuelist = ((List) value).toArray();
                }
            } else if (value instanceof Object[]) {
                // The caller's array is used as is and its elements are overwritten with strings
                // below.
                valuelist = (Object[]) value;
            } else {
                valuelist = new Object[1];
                valuelist[0] = value;
            }
            if (valuelist.length > 0) {
                // Only the first element's type is checked. If it is a Timestamp, every element
                // goes through validateAndGetValue. If that fails, the error is logged and the
                // remaining elements keep their original values.
                if (valuelist[0] instanceof Timestamp) {
                    try {
                        formBean.loadNViewCompDetails();
                        for (int i = 0; i < valuelist.length; i++) {
                            valuelist[i] = validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true, false).toString();
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Error while getting db value", ex);
                    }
                } else {
                    for (int i = 0; i < valuelist.length; i++) {
                        valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null;
                    }
                }
            }
            if (isSingleSelectComp) {
                Row dataRow = null;
                if (formField.isIntegrationComponent()) {
                    try {
                        dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(), value.toString(), (DelugeSystemProps) systemProps, false);
                        // A key that is not a Long is replaced with a group field key. Any failure
                        // here is logged and leaves dataRow null, so null is returned.
                        if (!(dataRow.get(formField.getRefNViewPK()) instanceof Long)) {
                            dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getGroupFieldPK(liveApp, (DelugeFormComponentBean) formField));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Error while getting db integ value", e);
                    }
                } else {
                    DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
                    dataRow = valueObject.getRow(tableName);
                }
                if (dataRow != null) {
                    return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
                }
                return null;
            } else {
                DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
                Iterator<Row> dataRows = valueObject.getRows(tableName);
                return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formField, selectColumnNames);
            }
        }
        // Fields that are not non-inline selects are returned unchanged.
        return value;
    }

    public Long getISCZuid(Long ownerZUID) {
        try {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersByZuid(ownerZUID);
            // Only organisation users are mapped to the ISC zuid. Any error, including a missing
            // user record, is logged and the given zuid is returned.
            if (users.getIsOrg()) {
                ownerZUID = CreatorIAMUtil.getIscZuid();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while getting isc zuid", e);
        }
        return ownerZUID;
    }

    @Override
    public void populateCustomFieldValues(RunTimeApp runTimeApp, NViewComponent nviewComp, Entity entity) throws DataAccessException {
        NView nview = nviewComp.getNView();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
        sq.addSelectColumn(new Column(nview.getTableName(), nviewComp.getColumnName()));
        sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
        Object pkValue = entity.getValue(nview.getPk());
        sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
        Object value = null;
        // If several rows match the key, the last one read wins. With none, null is written.
        while (childRecords.hasNext()) {
            Row childRow = childRecords.next();
            value = childRow.get(nviewComp.getColumnName());
        }
        entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
    }

    /**
     * Loads the currComp column for entities that lack it. For group components, it also loads the
     * referenced group records into the runtime forms.
     */
    public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities) throws DataAccessException {
        if (entities != null && entities.size() > 0) {
            List<Entity> entitiesToBeFetched = new ArrayList<>();
            String columnName = currComp.getColumnName();
            boolean hasGroupComp = currComp.isGroupComponent();
            Iterator<Entity> iter = entities.iterator();
            List<Long> pks = new ArrayList<>();
            while (iter.hasNext()) {
                Entity entity = iter.next();
                // Only entities lacking the column are fetched. Entities that already have it add
                // their group key to pks instead. Null entries are skipped.
                if (entity != null && !entity.hasColumn(columnName)) {
                    entitiesToBeFetched.add(entity);
                } else if (entity != null && hasGroupComp) {
                    pks.add((Long) entity.getValue(columnName));
                }
            }
            com.adventnet.ds.query.SelectQuery sq = null;
            NView refNView = nviewComp.getRefNView();
            EntitySet entitySet = new EntitySet();
            entitySet.addEntities(entities);
            List<String> selectColumnNames = null;
            if (entitiesToBeFetched.size() > 0) {
                EntitySet entitySetToBeFetched = new EntitySet();
                entitySetToBeFetched.addEntities(entitiesToBeFetched);
                sq = new SelectQueryImpl(new Table(refNView.getTableName()));
                selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView, currComp, sq);
                sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
                if (hasGroupComp) {
                    sq.addJoin(new Join(refNView.getTableName(), currComp.getRefNViewTableName(), new String[]{currComp.getColumnName()}, new String[]{currComp.getRefNViewPK()}, 1));
                    sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
                }
            } else if (hasGroupComp && checkPkInFormEntity(runTimeApp.getForm(currComp.getRefNView().getGroupFormID()).getEntitySet(), pks, null)) {
                sq = new SelectQueryImpl(new Table(currComp.getRefNViewTableName()));
                sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
                sq.setCriteria(new Criteria(new Column(currComp.getRefNViewTableName(), currComp.getRefNViewPK()), pks.toArray(), 8));
            }
            if (sq != null) {
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator iterTable = relatedObject.getTableNames().iterator();
                while (iterTable.hasNext()) {
                    String tableName = iterTable.next().toString();
                    Iterator<Row> childRecords = relatedObject.getRows(tableName);
                    if (hasGroupComp && tableName.equals(currComp.getRefNViewTableName())) {
                        ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getForm(currComp.getRefNView().getGroupFormID()), refNView);
                    } else {
                        ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);
                    }
                }
                // Returns the form's own entities for all given keys, not the passed list, so
                // callers see the values just loaded.
                return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
            }
        }
        return entities;
    }

    /**
     * Removes from pks every key whose entity is already loaded (and, when colName is given,
     * already has that column), and returns true if any key is left. Callers' lists are changed in
     * place.
     */
    public boolean checkPkInFormEntity(EntitySet entitset, List<Long> pks, String colName) {
        // Loops over a copy because matches are removed from pks while iterating, which would
        // otherwise fail on the live list.
        List<Long> pKs = new ArrayList<>(pks);
        if (entitset.hasEntity()) {
            for (Long pk : pKs) {
                if (entitset.getEntity(pk) != null && (colName == null || entitset.getEntity(pk).hasColumn(colName))) {
                    // pks is a List<Long> and pk a Long, so this calls remove(Object) and drops
                    // the first matching element, not the element at an index.
                    pks.remove(pk);
                }
            }
        }
        return !pks.isEmpty();
    }

    /**
     * Stores the related records of nviewComp on the entity under the relation table name.
     */
    public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
        // A failure to load component details is logged at INFO level and population goes on.
        try {
            nview.loadNViewCompDetails();
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        NView parentNView = nviewComp.getNView();
        boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
        com.adventnet.ds.query.SelectQuery sq = null;
        Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;
        List<String> selectedCols = null;
        if (isRelExist && pkValue != null) {
            sq = new SelectQueryImpl(new Table(nview.getTableName()));
            selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
            // A single Long key is matched directly. A list of keys is turned into an array and
            // matched with comparator 8.
            if (pkValue instanceof Long) {
                sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
            } else {
                if (pkValue instanceof ArrayList) {
                    pkValue = ((ArrayList) pkValue).toArray();
                }
                sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), (Object[]) pkValue, 8));
            }
        } else {
            // Without a stored relation value, related rows are reached from the parent key
            // through the relation table.
            pkValue = entity.getValue(parentNView.getPk());
            if (nviewComp.isSelfLookUp()) {
                sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName()));
                selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
                sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(), parentNView.getPk()), pkValue, 0));
                sq.addJoin(new Join(nviewComp.getRelTableName(), nview.getTableName(), new String[]{nviewComp.getSelfLookUpRelPK()}, new String[]{nview.getPk()}, 2));
            } else {
                sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
                sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
                sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
                selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
                if (pkValue instanceof Long) {
                    sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));
                    sq.addJoin(new Join(parentNView.getTableName(), nviewComp.getRelTableName(), new String[]{parentNView.getPk()}, new String[]{parentNView.getPk()}, 2));
                    sq.addJoin(new Join(nviewComp.getRelTableName(), nview.getTableName(), new String[]{nview.getPk()}, new String[]{nview.getPk()}, 2));
                } else {
                    entity.addOrUpdateColumn(nviewComp.getRelTableName(), new ArrayList());
                    return;
                }
            }
        }
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
        Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, nview, nviewComp, subFormEntity, selectedCols);
        // For component type 12 the list is reduced to its first element. An empty list becomes
        // null.
        if (nviewComp.getComponentType().intValue() == 12 && value instanceof List) {
            value = ((List) value).isEmpty() ? null : ((List) value).size() > 0 ? ((List) value).get(0) : value;
        }
        entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
    }

    /**
     * Fills columns of the given components that the entity lacks with one query on its key, then
     * loads group field data.
     */
    public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException {
        try {
            nview.loadNViewCompDetails();
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        String tableName = nview.getTableName();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
        sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
        List<String> colNames = new ArrayList<>();
        List<NViewComponent> groupComps = new ArrayList<>();
        for (Long compID : relatedIDs) {
            NViewComponent nviewComp = nview.getNViewCompDetail(compID);
            String relTable = nviewComp.getRelTableName();
            String columnName = null;
            // A component is fetched when its relation column or its own column is missing from
            // the entity.
            if ((relTable != null && !entity.hasColumn(relTable)) || !entity.hasColumn(nviewComp.getColumnName())) {
                if (relTable != null) {
                    columnName = relTable;
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{nview.getPk()}, new String[]{nview.getPk()}, 1);
                    sq.addJoin(refJoin);
                    sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK()));
                } else {
                    columnName = nviewComp.getColumnName();
                    sq.addSelectColumn(new Column(nview.getTableName(), columnName));
                }
                colNames.add(columnName);
            }
            // Group components are collected whether or not their columns were fetched.
            if (nviewComp.isGroupComponent()) {
                groupComps.add(nviewComp);
            }
        }
        // The query runs only when at least one column is missing. Each returned row overwrites
        // the previous values, so the last row wins.
        if (!colNames.isEmpty()) {
            DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
            while (childRecords.hasNext()) {
                Row dataRow = childRecords.next();
                for (String colName : colNames) {
                    entity.addOrUpdateColumn(colName, dataRow.get(colName));
                }
            }
        }
        if (!groupComps.isEmpty()) {
            fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
            for (NViewComponent groupComp : groupComps) {
                // Group entities are returned keyed by the referenced table name.
                relatedEntities.put(groupComp.getRefNViewTableName(), runTimeApp.getFormFromTable(groupComp.getRefNViewTableName()).getEntitySet());
            }
        }
    }

    /**
     * pks may be one Long or a List of keys. Matching group records are loaded into their forms'
     * entity sets.
     */
    public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException {
        List<Entity> entities = null;
        EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
        if (pks instanceof List) {
            entities = entitySet.getEntity((List) pks);
        } else if (pks instanceof Long) {
            entities = new ArrayList();
            entities.add(entitySet.getEntity((Long) pks));
        }
        // Groups the keys of every group field by referenced table, so each table is queried once.
        // Null and repeated keys are kept.
        HashMap<String, List<Long>> tableVsPks = new HashMap<>();
        if (nview.getGroupFieldIDs() != null) {
            for (Entity entity : entities) {
                for (Long fieldID : nview.getGroupFieldIDs()) {
                    NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
                    Object val = entity.getValue(groupComp.getColumnName());
                    String refTable = groupComp.getRefNViewTableName();
                    if (tableVsPks.containsKey(refTable)) {
                        tableVsPks.get(refTable).add((Long) val);
                    } else {
                        List<Long> groupPKs = new ArrayList<>();
                        groupPKs.add((Long) val);
                        tableVsPks.put(refTable, groupPKs);
                    }
                }
            }
            for (String tableName : tableVsPks.keySet()) {
                com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                sq.addSelectColumn(new Column(tableName, "*"));
                // The key column is taken to be the table name followed by "_PK".
                sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator<Row> childRecords = relatedObject.getRows(tableName);
                ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
            }
        }
    }
}
