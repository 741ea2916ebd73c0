package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.CustomStatement;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class DelugeImpl implements ExternalInterface {
    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final CreatorDelugeFileSource delugeFileSource;
    private final DelugeSystemProps systemProps;

    private void populateCompValues(LiveAppData liveAppData, ZCDelugeField subFormComp, Entity entity, HashMap<String, EntitySet> relatedEntities) throws Exception {
        ZCDelugeForm subform = subFormComp.getForm();
        String tableName = subform.getTableName();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(subform.getTableName(), subform.getPk()));
        // The query is limited to this entity's own primary key. It selects that key, then only
        // the columns missing from the entity are added below.
        sq.setCriteria(new Criteria(new Column(subform.getTableName(), subform.getPk()), entity.getValue(subform.getPk()), 0));
        List<String> colNames = new ArrayList<>();
        List<ZCDelugeField> groupFields = new ArrayList<>();
        Set<Long> referredFieldsInFormula = DelugeUtil.getReferredFieldsInFormula(subFormComp.getComponentID());
        for (Long fieldId : referredFieldsInFormula) {
            ZCDelugeField field = subform.getFormField(fieldId);
            String relTable = field.getRelTableName();
            // Because && binds tighter than ||, a field is fetched when it has a relation table
            // missing from the entity, or whenever its own column is missing, even if the relation
            // column is already present.
            if (relTable != null && !entity.hasColumn(relTable) || !entity.hasColumn(field.getColumnName())) {
                String columnName;
                if (relTable != null) {
                    columnName = relTable;
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{subform.getPk()}, new String[]{subform.getPk()}, 1);
                    sq.addJoin(refJoin);
                    sq.addSelectColumn(new Column(relTable, field.getRefNViewPK()));
                } else {
                    columnName = field.getColumnName();
                    sq.addSelectColumn(new Column(subform.getTableName(), columnName));
                }
                colNames.add(columnName);
            }
            if (field.isGroupField()) {
                groupFields.add(field);
            }
        }
        if (!colNames.isEmpty()) {
            DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> childRecords = relatedObject.getRows(subform.getTableName());
            while (childRecords.hasNext()) {
                Row dataRow = childRecords.next();
                // Each returned row overwrites the same entity columns, so when the join yields
                // several rows, the last row's values remain.
                for (String colName : colNames) {
                    entity.addOrUpdateColumn(colName, dataRow.get(colName));
                }
            }
        }
        if (!groupFields.isEmpty()) {
            // Group-field data must be loaded into liveAppData before its entity sets are taken
            // from it below.
            fetchDataForGroupFields(subform, liveAppData, entity.getValue(subform.getPk()));
            for (ZCDelugeField groupField : groupFields) {
                // Related entities are keyed by the group field's referenced table name.
                relatedEntities.put(groupField.getRefNViewTableName(), liveAppData.getForm(groupField.getGroupFormId()).getEntitySet());
            }
        }
    }

    private void fetchDataForGroupFields(ZCDelugeForm form, LiveAppData liveAppData, Object pks) throws Exception {
        List<Entity> entities = null;
        EntitySet entitySet = liveAppData.getApp(form.getAppID()).getForm(form.getFormID()).getEntitySet();
        // pks may be either one Long or a List of record keys.
        if (pks instanceof List) {
            entities = entitySet.getEntity((List<Long>) pks);
        } else if (pks instanceof Long) {
            entities = new ArrayList<>();
            entities.add(entitySet.getEntity((Long) pks));
        }
        HashMap<String, List<Long>> tableVsPks = new HashMap<>();
        List<ZCDelugeField> groupFields = form.getGroupFields();
        if (!groupFields.isEmpty()) {
            for (Entity entity : entities) {
                for (ZCDelugeField groupField : groupFields) {
                    Object val = entity.getValue(groupField.getColumnName());
                    String refTable = groupField.getRefNViewTableName();
                    // Keys are grouped by referenced table, so each table is queried once no
                    // matter how many entities or group fields point at it.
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
                // The key column of a group table is named by adding "_PK" to the table name. All
                // collected keys for one table go into a single query using operator 8.
                sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator<Row> childRecords = relatedObject.getRows(tableName);
                ExecutionUtil.getValueFromGroupTableRows(childRecords, liveAppData, liveAppData.getFormFromTable(tableName), form);
            }
        }
    }

    private Object[] convertToArray(JSONArray valueArray) {
        try {
            // An empty array gives null rather than an empty Object[]. Any failure during
            // conversion also gives null.
            if (valueArray.isEmpty()) {
                return null;
            }
            Object[] valueArr = new Object[valueArray.length()];
            for (int i = 0; i < valueArray.length(); i++) {
                valueArr[i] = valueArray.get(i);
            }
            return valueArr;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception captured while converting to array ::::", ex);
            return null;
        }
    }

    public Set<Long> getReferredFieldsInZia(Long formCompID) {
        try {
            ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
            // Only Zia base fields and prediction-dependent fields can have Zia references. Every
            // other field gets an empty set.
            if (!field.isZiaBaseField() && !field.isPredictionDependentField()) {
                return Collections.emptySet();
            }
            ZCForm form = field.getForm();
            Set<Long> referredFieldIds = new HashSet<>();
            for (ZCFormField ziaField : form.getZiaComponents()) {
                for (ZCFormField depFld : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
                    // When this field is one of a Zia component's dependents, all of that
                    // component's dependents are added, including this field itself.
                    if (depFld.getFormComponentId().equals(field.getFormComponentId())) {
                        for (ZCFormField f : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
                            referredFieldIds.add(f.getFormComponentId());
                        }
                    }
                }
            }
            return referredFieldIds;
        } catch (Exception e) {
            Logger.getLogger(DelugeImpl.class.getName()).log(Level.SEVERE, "Exception in getUsedCompsInZia ::::", e);
            return Collections.emptySet();
        }
    }

    public Set<Long> getReferredFieldsInBarcode(Long formCompID) throws Exception {
        Set<Long> usedComps = ZCFormFieldUtil.getBarcodeFieldsForOperandField((ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID));
        // A null from the barcode utility is returned as an empty set, so callers can use addAll
        // safely.
        return usedComps == null ? Collections.emptySet() : usedComps;
    }

    private InsertQuery addToRelatedCompQueries(ZCDelugeForm form, Long pk, ZCDelugeField lookupField, Long updValue) {
        ZCDelugeForm referencedForm = lookupField.getReferencedForm();
        if (lookupField.getRelTableName() != null) {
            InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lookupField.getRelTableName()));
            insQry.addColumn(form.getPk(), pk);
            // A users field stores its referenced component column. Other lookups store the
            // referenced form's primary key.
            insQry.addColumn((lookupField.isUsersField() ? lookupField.getRefNViewComp() : referencedForm.getPk()), updValue);
            return insQry;
        }
        // Returns null when the lookup field has no relation table.
        return null;
    }

    private HashMap<Long, Object> getCompIdVSvalue(ZCDelugeForm form, Entity entity) throws Exception {
        HashMap<Long, Object> formComps = new HashMap<>();
        for (ZCDelugeField field : form.getFormFields()) {
            // Relation-backed fields are read from their relation column and turned into record
            // IDs. Other fields are read directly from their own column. Fields the entity lacks
            // are left out of the map.
            String columnName = field.getRelTableName() != null ? field.getRelTableName() : field.getColumnName();
            if (entity.hasColumn(columnName)) {
                Object value;
                value = field.getRelTableName() != null ? getRecordIDForLookup(field, entity.getValue(columnName)) : entity.getValue(columnName);
                formComps.put(field.getComponentID(), value);
            }
        }
        return formComps;
    }

    public Object getRecordIDForLookup(ZCDelugeField field, Object value) {
        String tableName = field.getRefNViewTableName();
        Criteria lookupCriteria;
        if (value instanceof List) {
            lookupCriteria = ZCCriteria.get(new Column(tableName, field.getRefNViewPK()), ((List) value).toArray(), 8);
        } else {
            lookupCriteria = ZCCriteria.get(new Column(tableName, field.getRefNViewPK()), value, 0);
        }
        Object recordID = null;
        // A failed lookup is logged and returns null instead of throwing.
        try {
            recordID = getValueForColumn(tableName, lookupCriteria, (String) Fields.defaultFieldColumns.get("ID"), field);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception While fetching the record ids ::::", e);
        }
        if (recordID instanceof List) {
            // Lookups can return the same record ID more than once. The LinkedHashSet drops
            // repeats and keeps first-seen order, so [5, 3, 5] becomes [5, 3].
            recordID = new ArrayList<>(new LinkedHashSet((List) recordID));
        }
        value = recordID;
        return value;
    }

    private void addZiaFieldsToEntities(ZCDelugeForm form, Long pk, LiveAppData liveAppData) throws Exception {
        List<Long> ziaCompIds = form.getZiaComponentIds();
        if (!ziaCompIds.isEmpty()) {
            EntitySet eSet = liveAppData.getForm(form.getFormID()).getEntitySet();
            Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
            // In the subform variant, the entity is located by its pk. addZiaFields uses the set's
            // current entity instead.
            HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(form, currentSubFormEntity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty()) {
                for (Long compID : ziafieldValues.keySet()) {
                    ZCDelugeField field = form.getFormField(compID);
                    String columnName = field.getColumnName();
                    Object value = ziafieldValues.get(compID);
                    try {
                        // If validation fails, it is logged and the unvalidated value is still
                        // written to the entity.
                        value = validateAndGetValue(field, value, true, false, "Data Access");
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(field)) {
                        columnName = field.getRelTableName();
                    }
                    currentSubFormEntity.addOrUpdateColumn(columnName, value);
                }
            }
        }
    }

    @Override
    public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) throws Exception {
        ZCDelugeForm form = (ZCDelugeForm) refNView;
        List<Long> ziaCompIds = form.getZiaComponentIds();
        List<InsertQuery> insertQueryList = new ArrayList<>();
        if (!ziaCompIds.isEmpty()) {
            EntitySet currentEntitySet = entitySet.get(form.getTableName());
            Entity currentEntity = currentEntitySet.getCurrentEntity();
            HashMap<Long, Object> currentFormIdVsValues = getCompIdVSvalue(form, currentEntity);
            Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
            if (!ziafieldValues.isEmpty()) {
                for (Long compID : ziafieldValues.keySet()) {
                    ZCDelugeField field = form.getFormField(compID);
                    Object value = (Object) ziafieldValues.get(compID);
                    // An empty string from the Zia calculation becomes null only for fields that
                    // DelugeUtil says need null. Other fields keep the empty string.
                    value = value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(field) ? null : value;
                    try {
                        value = validateAndGetValue(field, value, true, false, "Data Access");
                    } catch (Exception exp) {
                        LOGGER.log(Level.SEVERE, "Exception While updating the value ::::", exp);
                    }
                    if (Util.isRelatedComponent(field)) {
                        if (value != null) {
                            // Related-component values must parse as a Long record ID, or
                            // Long.parseLong throws. The entity records the value under the
                            // relation table name, not under a column name.
                            InsertQuery inq = addToRelatedCompQueries(form, currentEntity.getPK(), field, Long.parseLong(value.toString()));
                            insertQueryList.add(inq);
                            currentEntity.addOrUpdateColumn(field.getRelTableName(), value);
                        }
                    } else {
                        String columnName = field.getColumnName();
                        currentEntity.addOrUpdateColumn(columnName, value);
                        value = DelugeUtil.escapeCharactersForInsertQry(value);
                        if (value instanceof Boolean && field.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
                            // Boolean values for BOOLEAN fields go into the insert query as 1 or
                            // 0. The entity above already holds the value before this conversion
                            // and before escaping.
                            value = (value == Boolean.TRUE) ? 1 : 0;
                        }
                        insertQuery.addColumn(field.getColumnName(), value);
                    }
                }
            }
        }
        return insertQueryList;
    }

    public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
        LOGGER.log(Level.SEVERE, ":::: COLUMN DEFAULT VALUE FOR NVIEWCOMPONENT - {0} ON ACTIONTYPE {1}::::", new Object[]{nviewComp.getComponentType(), actionType});
        return ComponentUtil.getColumnDefaultValue(actionType, (ZCDelugeField) nviewComp);
    }

    public void updateFormulaFields(ZCDelugeForm form, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
        CalculateFormula.addFormulaFieldsToUpdateQuery(form, updQry, formulaCompIDs, entity, usedCompIds, relatedEntities, systemProps, delugeFileSource);
    }

    public boolean isPortal(Long zuid) {
        try {
            // Any failure while resolving the user counts as not a portal user.
            return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
        } catch (Exception e1) {
            LOGGER.log(Level.SEVERE, "portal check error ::::", e1);
            return false;
        }
    }

    private void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal) throws Exception {
        try {
            if (isPortal) {
                OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
            } else {
                OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while assigning/updating user in profile.::::{0}", isPortal);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", ex);
            // The exception is rethrown after logging, so callers still see the failure.
            throw ex;
        }
    }

    private String changeUsersStatus(String[] emailIds, boolean status) throws Exception {
        // User status changes only when running on the platform. Otherwise "failed" is returned
        // without calling the service.
        if (AuthUtil.isPlatform()) {
            Long spaceID = AppCreatorUtil.getZohoSpaceId();

            try {
                // The status is sent as "Active" or "InActive" for the current space ID.
                ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID));
                return "success";
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception while changing the user status ::::", ex);
                throw ex;
            }
        }

        return "failed";
    }

    public void executeCustomStatement(CustomStatement statement) {
    }

    public List<Long> getReferredFields(Long formCompId) throws Exception {
        List<Long> referredFields = new ArrayList<>();
        // The results join formula, Zia, then barcode references, in that order. Duplicates across
        // the three sources are kept.
        referredFields.addAll(DelugeUtil.getReferredFieldsInFormula(formCompId));
        referredFields.addAll(getReferredFieldsInZia(formCompId));
        referredFields.addAll(getReferredFieldsInBarcode(formCompId));
        return referredFields;
    }

    public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
        try {
            // A null value deletes nothing.
            if (val != null) {
                ZCDelugeField field = (ZCDelugeField) formComponent;
                int operator = val instanceof List ? 8 : 0;
                val = val instanceof List ? ((List) val).toArray() : val;
                // Any existing relation row that already points at these referenced records is
                // deleted first, which keeps each referenced record linked only once. A list is
                // deleted with operator 8 over its array form, and a single value with operator 0.
                PopulationUtil.getPersistence().delete(new Criteria(new Column(field.getRelTableName(), field.getRefNViewPK()), val, operator));
            }
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Not able to add record incase of lookup. Exception captured ::::", e);
            // The exception is rethrown after logging despite the message wording.
            throw e;
        }
    }

    public String getSendMailServerAddr() {
        return null;
    }

    public String getSendMailPort() {
        return null;
    }

}
