/*
 * Builds the paged database queries that read an application's form data for backup and returns
 * either a result set or a bulk-fetch wrapper. One method covers each kind of storage: a form's
 * own columns, selection hidden tables, selection, related-field, multi-link and multi-user
 * mapping tables, and file-storage columns. Every query resumes after the last key that the caller
 * passes in and sorts ascending on that key, so each call returns the next page. The form-data,
 * selection, multi-link, related-field and multi-user queries also go through
 * applyTimeCriteriaByScope. That method ANDs a lazily built time filter, chosen by backup scope
 * and capture window, onto the resume criteria that were already set.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless implementation of AppBackupData for form fields; all shared state is static and final,
 * so the one eager instance can serve concurrent callers as long as the data-access and metadata
 * calls it makes do the same.
 */
public class AppBackupDataImpl implements AppBackupData<ZCFormField, FormDataBackupParams, RelDataBackupParams, MultiLinkFieldBackupParams> {

    private static final Logger LOGGER = Logger.getLogger(AppBackupDataImpl.class.getName());
    /**
     * Created when the class loads; getInstance hands out this object and nothing else constructs
     * one.
     */
    private static final AppBackupDataImpl INSTANCE = new AppBackupDataImpl();
    
    private static final boolean IS_LOG_ENABLED = true;
    /**
     * Space ids compared with AppCreatorUtil.getZohoSpaceId() in getFileStorageFieldData; only for
     * these spaces do image fields get the path-pattern filter there.
     */
    private static final Set<Long>  IMAGE_STORAGE_FIELD_CRITERIA_SCOPE_IDS = Set.of(59076263L, 664549009L);

    /**
     * Singleton accessor.
     *
     * @return the single shared instance
     */
    public static AppBackupDataImpl getInstance() {
        return INSTANCE;
    }

 
    /**
     * Convenience overload that passes 0L as the last fetched key, the starting value for a first
     * page.
     */
    public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField) throws Exception {
        return getSelectionFieldHiddenTableData(zcFormField, 0L);
    }
    @Override
    public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField, Long lastFetchedPk) throws Exception {
        logDebug("getSelectionFieldHiddenTableData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());
        String hiddenTableName = zcFormField.getRefFormTableName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(hiddenTableName));
        // The aliases "ID" and "CHOICE" become the result column names, so readers of this data
        // set depend on them.
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, "RECORD_LINK_ID", "ID"));
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, "SEQUENCE_NUMBER", "SEQUENCE_NUMBER"));
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFieldColumnName(), "CHOICE"));
        selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()), true));
        // Comparator 5 is the one the resume predicates further down describe as greater-than;
        // together with the ascending sort it gives keyset paging on the referenced-form key.
        selectQuery.setCriteria(ZCCriteria.get(new Column(hiddenTableName, zcFormField.getRefFormPKColumnName()), lastFetchedPk, 5));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    public BackupBulkFetchDataSet getBasicFieldsData(FormDataBackupParams params) throws Exception {
        // Passes an empty user map and a null length map; with null, the max-length collection
        // step inside the loop is skipped.
        return getBasicFieldsData(params, new HashMap<>(), null);
    }
    
    @Override
    public BackupBulkFetchDataSet getBasicFieldsData(
            FormDataBackupParams params, 
            Map<Long, String> userIdVsUserInfo, 
            Map<String, Integer> fieldVsMaxLength) throws Exception {
    	
        var zcForm = params.getForm();
        // A copy, because the loop removes composite fields and inserts group fields, and later
        // steps append annotation and record-link fields; the list held by params is left
        // unchanged.
        List<ZCFormField> basicFields = new ArrayList<>(params.getFields());
        Long lastFetchedPk = params.getLastPrimaryPK();
        
        logDebug("getBasicFieldsData", "form name", zcForm.getFormLinkName(),
                "form id", zcForm.getFormId());
        var isNestedForm = ZCFormUtil.isNestedForm(zcForm);
        var zcFormTableName = zcForm.getTableName();
        var selectQuery = new SelectQueryImpl(new Table(zcFormTableName));
        // Alias is the form link name plus "_PK", e.g. "orders" gives "orders_PK". This column is
        // added first so it sits at select index 0, which the resume criteria below rely on.
        Column pkColumn = Column.getColumn(zcFormTableName, zcForm.getPKColumnName(),
                getPKName(zcForm.getFormLinkName()));
        selectQuery.addSelectColumn(pkColumn);
        List<ZCFormField> arFieldsList = new ArrayList<>();
    
        // A ListIterator allows removing and inserting while iterating. Elements added through it
        // go before the cursor, so the inserted group fields are never returned by next() and get
        // no second column from the branches below.
        ListIterator<ZCFormField> listIterator = basicFields.listIterator();
        
        while (listIterator.hasNext()) {
            var zcFormField = listIterator.next();

            logDebug("getBasicFieldsData", "form comp name", zcFormField.getLabelName(), "form comp id",
                    zcFormField.getFormComponentId());
            
            // Composite components stay in the list but contribute no select column and no
            // max-length entry.
            if (zcFormField.isCompositeComponent()) {
                continue;
            }
            // Checked before the composite and lookup branches, so an AR field still gets its own
            // column from the branches below and is also queued for the annotation pass after the
            // loop.
            if (ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                arFieldsList.add(zcFormField);
            }
            // The composite field itself is dropped from the list and its group fields take its
            // place. Its value lives in an account-level table joined under an alias of component
            // id plus table name; e.g. component 12 and table "ADDR" give "12_ADDR". This keeps
            // two composite fields that share a table apart.
            if (zcFormField.isCompositeField()) {
                listIterator.remove();
                String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().toValue());
                String accountLevelTableAlias = zcFormField.getFormComponentId() + "_" + accountLevelTable;
                // The join targets the first primary-key column of the account-level table's
                // definition.
                String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
                Join join = new Join(zcFormTableName, accountLevelTable, new String[]{zcFormField.getColumnName()}, new String[]{accountLevelTablePK}, zcFormTableName, accountLevelTableAlias, 1);
                selectQuery.addJoin(join);
                for (ZCFormField groupField: zcFormField.getCompositeGroupFields().values()) {
                    listIterator.add(groupField);
                    // Group columns are labelled "<field label>.<group label>", e.g.
                    // "Address.City".
                    String columnAlias = zcFormField.getLabelName() + "." + groupField.getLabelName();
                    selectQuery.addSelectColumn(Column.getColumn(accountLevelTableAlias, groupField.getColumnName(), columnAlias));
                }
            }
            else if (Objects.nonNull(zcFormField.getFormLinkField())) {
                ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
                String moduleTableName = zcModule.getTableName();
                String moduleTableAlias = zcFormField.getFormComponentId() + "_" + moduleTableName;
                ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
                ZCModuleField drivingField = masterKeyField[0];
                
                // Account-level module: the first master-key column is read and labelled with the
                // field label.
                if(ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
                    selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] {zcFormField.getColumnName()}, new String[] {zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, 1));
                    selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
                }
                else if(drivingField.getFieldType().isDerived()) {
                    selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] {zcFormField.getColumnName()}, new String[] {zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, 1));
                    if(ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField, drivingField) == false) {
                        selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName()));
                    }
                    selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
                }
                else {
                    ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
                    String parentModuleTableName = parentModule.getTableName();
                    String parentModuleTableAlias = zcFormField.getFormComponentId() + "_" + parentModuleTableName;
                    ZCModuleField[] parentMasterKeyField = parentModule.getMasterKey().getFieldsMeta();
                    selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] {zcFormField.getColumnName()}, new String[] {zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, 1));
                    selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName, new String[] {drivingField.getColumnName()}, new String[] {parentModule.getTablePkColName()}, moduleTableAlias, parentModuleTableAlias, 1));
                    // An account-level parent adds its first master-key column; otherwise both
                    // parent key columns are added, but only when no join constant exists for the
                    // first.
                    if(ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                        selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName()));
                    }
                    else if(ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField, parentMasterKeyField[0]) == false) {
                        selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName(), parentMasterKeyField[0].getColumnName()));
                        selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[1].getColumnName()));
                    }
                    selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
                }
            }
            else if (CPAImplUtil.isOldSingleSelectField(zcFormField))  {
                String mappingTableName = zcFormField.getMappingTableName();
                String formPkColumnName = zcForm.getPKColumnName();
                Join join = new Join(zcFormTableName, mappingTableName, new String[]{formPkColumnName}, new String[]{formPkColumnName}, 1);
                selectQuery.addJoin(join);
                selectQuery.addSelectColumn(Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName(),zcFormField.getLabelName()));
            }
            else {
                selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcFormField.getColumnName(), zcFormField.getLabelName()));
            }
            
            // Records the max length by field label only when the caller supplied a map. Old
            // single-select fields get a fixed 100, and others use their own max length. Group
            // fields inserted earlier are never visited by the loop, so they get no entry.
            if (Objects.nonNull(fieldVsMaxLength) && BackupRestoreUtil.isCustomLengthFieldForBackup(zcFormField)) {
            	fieldVsMaxLength.put(zcFormField.getLabelName(), 
            			(CPAImplUtil.isOldSingleSelectField(zcFormField) ? 100 : zcFormField.getMaxLength().intValue()));
            }
        }
        
        // Adding annotations if any.
        for (var arField: arFieldsList) {
            var zcAnnotationField = ZCFormFieldWrapper.getInstance(arField).getARAnnotationField();
            if (Objects.nonNull(zcAnnotationField)) {
                basicFields.add(zcAnnotationField);
                selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcAnnotationField.getColumnName(),
                        BackupRestoreUtil.combineWithDot(arField.getLabelName(), "Annotation")));
            }
        }
    
        // Nested-form rows carry their parent's record link id. The parent table is joined on its
        // key, and the link column is inserted at select index 1, right after the key column,
        // under the alias "<parent link name>#RECORD_LINK_ID", e.g. "orders#RECORD_LINK_ID". The
        // matching field is put first in the field list.
        if (isNestedForm) {
            var zcParentForm = ZCFormUtil.getParentFormForNestedForm(zcForm);
            selectQuery.addJoin(new Join(zcFormTableName, zcParentForm.getTableName(),
                    new String[]{zcParentForm.getPKColumnName()}, new String[]{zcParentForm.getPKColumnName()}, 2));
            selectQuery.addSelectColumn(Column.getColumn(zcParentForm.getTableName(), "RECORD_LINK_ID", 
                CCommon.concatenate(new String[]{zcParentForm.getFormLinkName(), "#", "RECORD_LINK_ID"})), 1);
            basicFields.add(0, BackupRestoreUtil.getRecordLinkIDField(zcParentForm));
        }
        
        // The resume filter uses select column 0, the key column, against a prepared-statement
        // placeholder, so the value is bound later; lastFetchedPk travels to the wrapper with the
        // query. This must be set before the time filter, because setCriteria replaces whatever
        // was set earlier.
        Criteria criteria = ZCCriteria.get((Column) selectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST,5);
        selectQuery.setCriteria(criteria);
        // Each execution returns at most one page of 1000 rows in key order; the next page comes
        // from the last key read.
        selectQuery.setRange(new Range(1, 1000));
        selectQuery.addSortColumn(new SortColumn(pkColumn, true));

        // Outside on-premise setups the primary index is forced for ORDER BY, matching the
        // ascending key sort.
        if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            selectQuery.addIndexHint(Table.getTable(zcFormTableName),
                    new IndexHintClause(
                            IndexHintClause.IndexHint.FORCE,
                            Collections.singletonList("primary"), SelectQuery.Clause.ORDERBY));
        }
        // Apply backup scope time criteria
        applyTimeCriteriaByScope(selectQuery, params.getBackupScope(),
                basicFieldsFullBackupTimeCriteria(zcForm, zcFormTableName, params.getBackupCaptureWindow()),
                basicFieldsDeltaBackupTimeCriteria(params, zcFormTableName));
        return BackupBulkFetchDataSetImpl.getInstance(basicFields, selectQuery, userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength);
    }
    
    /**
     * Creates a time criteria provider for full backup basic fields query.
     * Returns (ADDED_TIME IS NULL) OR (ADDED_TIME < windowEndTime)
     * where windowEndTime comes from the BackupCaptureWindow.
     */
    private TimeCriteriaProvider basicFieldsFullBackupTimeCriteria(
            ZCForm zcForm, String zcFormTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            String formTableWithTime = zcFormTableName;
            if (ZCFormUtil.isNestedForm(zcForm)) {
                var parentForm = ZCFormUtil.getParentFormForNestedForm(zcForm);
                formTableWithTime = parentForm.getTableName();
            }
            Column addedTimeCol = Column.getColumn(formTableWithTime, "ADDED_TIME");
            Date windowEnd = new Date(backupCaptureWindow.getWindowEndTime());
            return ZCCriteria.get(addedTimeCol, null, 0)
                    .or(ZCCriteria.get(addedTimeCol, windowEnd, 7));
        };
    }
    
    /**
     * Creates a time criteria provider for delta backup basic fields query.
     * Dispatches on params.getDeltaRecordType():
     * - ADDED: (ADDED_TIME >= windowStart) AND (ADDED_TIME < windowEnd)
     * - MODIFIED: (ADDED_TIME < windowStart) AND (MODIFIED_TIME >= windowStart)
     */
    private TimeCriteriaProvider basicFieldsDeltaBackupTimeCriteria(
            FormDataBackupParams params, String tableName) {
        return () -> {
            ZCForm zcForm = params.getForm();
            boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
            String formTableWithName = tableName;
            if (isNestedForm) {
                var parentForm = ZCFormUtil.getParentFormForNestedForm(zcForm);
                formTableWithName = parentForm.getTableName();
            }
            
            Date windowStart = new Date(params.getBackupCaptureWindow().getWindowStartTime());
            Date windowEnd = new Date(params.getBackupCaptureWindow().getWindowEndTime());
            
            switch (params.getDeltaRecordType()) {
            case ADDED:
                // (ADDED_TIME >= windowStart) AND (ADDED_TIME < windowEnd)
                return ZCCriteria.get(Column.getColumn(formTableWithName, "ADDED_TIME"), windowStart, 4)
                        .and(ZCCriteria.get(Column.getColumn(formTableWithName, "ADDED_TIME"), windowEnd, 7));
            case MODIFIED:
                // (ADDED_TIME < windowStart) AND (MODIFIED_TIME >= windowStart)
                return ZCCriteria.get(Column.getColumn(formTableWithName, "ADDED_TIME"), windowStart, 7)
                        .and(ZCCriteria.get(Column.getColumn(formTableWithName, "MODIFIED_TIME"), windowStart, 4));
            default:
                throw new IllegalArgumentException("Invalid DeltaRecordType: " + params.getDeltaRecordType());
            }
        };
    }

    @Override
    public ZCDataSet getSelectionFieldRelTableData(RelDataBackupParams params) throws Exception {
    	
    	ZCFormField zcFormField = params.getField();
    	Long lastFetchedPrimaryPk = params.getLastPrimaryPK();
    	Long lastFetchedSecondaryPk = params.getLastSecondaryPK();
    	
        logDebug("getSelectionFieldRelTableData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());
        
        var zcForm = zcFormField.getForm();
        var mappingTableName = zcFormField.getMappingTableName();
        var formTableName = zcForm.getTableName();
        var refFormTableName = zcFormField.getRefFormTableName();
        var formPkColumnName = zcForm.getPKColumnName();
        var refFormPkColumnName = zcFormField.getRefFormPKColumnName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        selectQuery.addJoin(new Join(mappingTableName, formTableName, new String[]{formPkColumnName}, new String[]{formPkColumnName}, 2));
        selectQuery.addJoin(new Join(mappingTableName, refFormTableName, new String[]{refFormPkColumnName}, new String[]{refFormPkColumnName}, 2));
        selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Base"));
        selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Ref" ));
        // Requires the mapping table's primary key to have at least two columns; with fewer, the
        // get(1) below throws IndexOutOfBoundsException.
        String primaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));
        
        // Get secondary primary column (index 1)
        String secondaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName)
                .getPrimaryKey().getColumnList().get(1);

        // Resume predicate: (p = lastPrim AND s > lastSec) OR (p > lastPrim)
        // Captures the remaining rows of the last fetched primary key,
        // plus all rows with a greater primary key
        Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 0)
                .and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, 5);
        Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5);

        // Together with the two-column ascending sort, this resumes exactly after the last
        // (primary, secondary) pair, e.g. after (7, 3) it continues with (7, 4) and then (8,
        // anything).
        selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
        List<SortColumn> sortList = new ArrayList<>();
		sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
        sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
        selectQuery.addSortColumns(sortList);
        // Added after the primary key column, so the result columns run base link id, ref link id,
        // primary key, then secondary key.
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));
        selectQuery.setRange(new Range(1, 10000));

        if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            // Forces the primary index on the mapping table outside on-premise setups; no clause
            // is named here, unlike the form-data query.
            selectQuery.addIndexHint(Table.getTable(mappingTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary")));
        }
        // Apply backup scope time criteria
        applyTimeCriteriaByScope(selectQuery, params.getBackupScope(),
                selRelFullBackupTimeCriteria(formTableName, params.getBackupCaptureWindow()),
                selRelDeltaBackupTimeCriteria(formTableName, params.getBackupCaptureWindow()));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().addStraightJoin());
    }

    /**
     * Creates a time criteria provider for full backup SELECTION/MULTISELECT relationship query.
     * Returns (ADDED_TIME IS NULL) OR (ADDED_TIME < windowEndTime)
     */
    private TimeCriteriaProvider selRelFullBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Column addedTimeCol = Column.getColumn(formTableName, "ADDED_TIME");
            Date windowEnd = new Date(backupCaptureWindow.getWindowEndTime());
            return ZCCriteria.get(addedTimeCol, null, 0)
                    .or(ZCCriteria.get(addedTimeCol, windowEnd, 7));
        };
    }
    
    /**
     * Creates a time criteria provider for delta backup SELECTION/MULTISELECT relationship query.
     * Returns (ADDED_TIME >= windowStart) OR (MODIFIED_TIME >= windowStart)
     */
    private TimeCriteriaProvider selRelDeltaBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Date windowStart = new Date(backupCaptureWindow.getWindowStartTime());
            return ZCCriteria.get(Column.getColumn(formTableName, "ADDED_TIME"), windowStart, 4)
                    .or(ZCCriteria.get(Column.getColumn(formTableName, "MODIFIED_TIME"), windowStart, 4));
        };
    }
    
    @Override
    public ZCDataSet getMultiLinkFieldRelTableData(MultiLinkFieldBackupParams params) throws Exception {
    	
        ZCFormField zcFormField = params.getFormField();
        Long lastFetchedFormPk = params.getLastPrimaryPK();
        Long lastFetchedModulePk = params.getLastModulePk();
        
        logDebug("getMultiLinkFieldRelTableData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());
        
        var zcForm = zcFormField.getForm();
        var mappingTableName = zcFormField.getMappingTableName();
        var formTableName = zcForm.getTableName();
        var formPkColumnName = zcForm.getPKColumnName();
        ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
        String moduleTableName = zcModule.getTableName();
        String moduleTablePkColumnName = zcModule.getTablePkColName();
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        // Both joins use the same column name on each side, so the mapping table must carry the
        // form's key column name and the module table's key column name.
        Join join = new Join(mappingTableName, formTableName, new String[]{formPkColumnName}, new String[]{formPkColumnName}, 2);
        selectQuery.addJoin(join);
        join = new Join(mappingTableName, moduleTableName, new String[]{moduleTablePkColumnName}, new String[]{moduleTablePkColumnName}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyField[0];
        
        if(ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
        }
        else if(drivingField.getFieldType().isDerived()) {
            if(ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField, drivingField) == false) {
                selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName()));
            }
            selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
        }
        else {
            ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
            String parentModuleTableName = parentModule.getTableName();
            // Chains from the module table to its parent module; the aliases are the plain table
            // names because each table appears once in this query.
            selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName, new String[] {drivingField.getColumnName()}, new String[] {parentModule.getTablePkColName()}, moduleTableName, parentModuleTableName, 1));
            if(ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName()));
            }
            else if(ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField, parentMasterKey[0]) == false) {
                selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[1].getColumnName()));
            }
            selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
        }
        // The form key and module key are read last so the caller can take the resume values from
        // the final row.
        selectQuery.addSelectColumn(Column.getColumn(formTableName, formPkColumnName));
        selectQuery.addSelectColumn(Column.getColumn(moduleTableName, moduleTablePkColumnName));
        
        // Resume predicate for two-column key: (form = lastForm AND module > lastMod) OR (form > lastForm)
        Criteria gtPkCriteria = ZCCriteria.get(new Column(formTableName, formPkColumnName), lastFetchedFormPk, 0)
                .and(ZCCriteria.get(new Column(moduleTableName, moduleTablePkColumnName), lastFetchedModulePk, 5));
        Criteria eqPkCriteria = ZCCriteria.get(new Column(formTableName, formPkColumnName), lastFetchedFormPk, 5);

        selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
        List<SortColumn> sortList = new ArrayList<>();
		sortList.add(new SortColumn(new Column(mappingTableName, formPkColumnName), true));
        sortList.add(new SortColumn(new Column(mappingTableName, moduleTablePkColumnName), true));
        selectQuery.addSortColumns(sortList);
        
        // Apply backup scope time criteria
        applyTimeCriteriaByScope(selectQuery, params.getBackupScope(),
                multiLinkFullBackupTimeCriteria(formTableName, params.getBackupCaptureWindow()),
                multiLinkDeltaBackupTimeCriteria(formTableName, params.getBackupCaptureWindow()));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
    
    /**
     * Creates a time criteria provider for full backup MULTILINK relationship query.
     * Returns (ADDED_TIME IS NULL) OR (ADDED_TIME < windowEndTime)
     */
    private TimeCriteriaProvider multiLinkFullBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Column addedTimeCol = Column.getColumn(formTableName, "ADDED_TIME");
            return ZCCriteria.get(addedTimeCol, null, 0)
                    .or(ZCCriteria.get(addedTimeCol, new Date(backupCaptureWindow.getWindowEndTime()), 7));
        };
    }
    
    /**
     * Creates a time criteria provider for delta backup MULTILINK relationship query.
     * Returns (ADDED_TIME >= windowStart) OR (MODIFIED_TIME >= windowStart)
     */
    private TimeCriteriaProvider multiLinkDeltaBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Date windowStart = new Date(backupCaptureWindow.getWindowStartTime());
            return ZCCriteria.get(Column.getColumn(formTableName, "ADDED_TIME"), windowStart, 4)
                    .or(ZCCriteria.get(Column.getColumn(formTableName, "MODIFIED_TIME"), windowStart, 4));
        };
    }

    /**
     * Pages through a related field's mapping table, joined under aliases to the base form and the
     * referenced form. It returns both record link ids, an optional POSITION and the mapping key.
     * If the mapping key has one column, paging uses that column alone and the secondary key is
     * ignored. If it has two, it uses the same two-column predicate as selection fields and,
     * outside on-premise setups, forces the primary index.
     */
    @Override
    public ZCDataSet getRelatedFieldData(RelDataBackupParams params) throws Exception {
    	
        ZCFormField zcFormField = params.getField();
        Long lastFetchedPrimaryPk = params.getLastPrimaryPK();
        Long lastFetchedSecondaryPk = params.getLastSecondaryPK();
        
        logDebug("getRelatedFieldData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());

        var zcForm = zcFormField.getForm();
        Long baseAppId = zcForm.getApplicationId();
        var refForm = zcFormField.getRefForm();
        Long refAppId = refForm.getApplicationId();
        
        var mappingTableName = zcFormField.getMappingTableName();
        var baseFormTableName = zcFormField.getTableName();
        var baseFormTableNameAlias = zcFormField.getTableAlias();
        var refFormTableName = zcFormField.getRefFormTableName();
        var refFormTableNameAlias = zcFormField.getRefFormTableAlias();
        var refFormPkColumnName = zcFormField.getRefFormPKColumnName();
        var relBasePkColumnName = zcFormField.getRelBasePkColumnName();
        var relRefPkColumnName = zcFormField.getRelRefPkColumnName();
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        Join join = new Join(mappingTableName, baseFormTableName, new String[]{relBasePkColumnName}, new String[]{relBasePkColumnName}, mappingTableName,
                baseFormTableNameAlias, 1);
        selectQuery.addJoin(join);
        join = new Join(mappingTableName, refFormTableName, new String[]{relRefPkColumnName}, new String[]{refFormPkColumnName}, mappingTableName,
                refFormTableNameAlias, 1);
        selectQuery.addJoin(join);
    
        selectQuery.addSelectColumn(Column.getColumn(baseFormTableNameAlias, "RECORD_LINK_ID", 
                getRecordLinkIdName(zcForm.getFormLinkName(), "BASE")));
    
        // A referenced form in another application gets its application link name as a prefix.
        // With app "crm" and form "deals" this gives "crm#deals#RECORD_LINK_ID#REF"; in the same
        // application it is "deals#RECORD_LINK_ID#REF".
        String refFileLinkPK = (refForm.getWebApplicationEntity() != null && !refAppId.equals(baseAppId))
                ? getRecordLinkIdName(refForm.getWebApplicationEntity().getLinkName() + "#" + refForm.getFormLinkName(), "REF")
                : getRecordLinkIdName(refForm.getFormLinkName(), "REF");
    
        selectQuery.addSelectColumn(Column.getColumn(refFormTableNameAlias, "RECORD_LINK_ID", refFileLinkPK));
    
        String primaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
    
        // POSITION is read only for fields with custom sorting, and it comes before the key
        // columns in the result.
        if (BackupRestoreUtil.isCustomSortingEnabledField(zcFormField)) {
            selectQuery.addSelectColumn(Column.getColumn(mappingTableName, "POSITION"));
        }
        
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));
    
        // Single-column key: the filter is on that key after lastFetchedPrimaryPk and the sort is
        // on it alone.
        if (MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().size() == 1) {
        	selectQuery.setCriteria(ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5));
        	selectQuery.addSortColumn(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
        } else {
            String secondaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(1);

            // Resume predicate: (p = lastPrim AND s > lastSec) OR (p > lastPrim)
            // Captures the remaining rows of the last fetched primary key,
            // plus all rows with a greater primary key
            Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 0)
                    .and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, 5);
            Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5);

            selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
            List<SortColumn> sortList = new ArrayList<>();
    		sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
            sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
            selectQuery.addSortColumns(sortList);
            selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));

            if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                selectQuery.addIndexHint(
                		Table.getTable(mappingTableName),
                        new IndexHintClause(
                                IndexHintClause.IndexHint.FORCE,
                                Collections.singletonList("primary")));
            }
        }
        // Both branches share the 10000-row page.
        selectQuery.setRange(new Range(1, 10000));
        
        // Apply backup scope time criteria
        applyTimeCriteriaByScope(selectQuery, params.getBackupScope(),
                relFullBackupTimeCriteria(baseFormTableNameAlias, refFormTableNameAlias,
                        baseFormTableName, refFormTableName, params.getBackupCaptureWindow()),
                relDeltaBackupCriteria(params, baseFormTableNameAlias, refFormTableNameAlias,
                        baseFormTableName, refFormTableName));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().addStraightJoin());
    }
    
    /**
     * Creates a time criteria provider for full backup RELATED field query.
     * Only tables that have an ADDED_TIME column contribute to the criteria.
     */
    private TimeCriteriaProvider relFullBackupTimeCriteria(
            String baseTableAlias, String refTableAlias,
            String baseTableName, String refTableName,
            BackupCaptureWindow backupCaptureWindow) {
        // If both tables have ADDED_TIME, the row needs both sides inside the window, each side
        // either without an added time or added before the window end. If only one table has the
        // column, its side alone decides. If neither has it, null is returned and the query is
        // left unfiltered by time.
        return () -> {
            Date windowEnd = new Date(backupCaptureWindow.getWindowEndTime());
            boolean baseHasAddedTime = hasColumn(baseTableName, "ADDED_TIME");
            boolean refHasAddedTime = hasColumn(refTableName, "ADDED_TIME");
            Criteria baseCriteria = null;
            Criteria refCriteria = null;
            
            if (baseHasAddedTime && refHasAddedTime) {
                Column baseAddedTime = Column.getColumn(baseTableAlias, "ADDED_TIME");
                Column refAddedTime = Column.getColumn(refTableAlias, "ADDED_TIME");
                baseCriteria = ZCCriteria.get(baseAddedTime, null, 0)
                        .or(ZCCriteria.get(baseAddedTime, windowEnd, 7));
                refCriteria = ZCCriteria.get(refAddedTime, null, 0)
                        .or(ZCCriteria.get(refAddedTime, windowEnd, 7));
                return baseCriteria.and(refCriteria);
            } else if (baseHasAddedTime) {
                Column baseAddedTime = Column.getColumn(baseTableAlias, "ADDED_TIME");
                baseCriteria = ZCCriteria.get(baseAddedTime, null, 0)
                        .or(ZCCriteria.get(baseAddedTime, windowEnd, 7));
                return baseCriteria;
            } else if (refHasAddedTime) {
                Column refAddedTime = Column.getColumn(refTableAlias, "ADDED_TIME");
                refCriteria = ZCCriteria.get(refAddedTime, null, 0)
                        .or(ZCCriteria.get(refAddedTime, windowEnd, 7));
                return refCriteria;
            }
            return null;
        };
    }

    /**
     * Creates a time criteria provider for delta backup RELATED field query.
     * Implements bidirectional lookup logic.
     */
    private TimeCriteriaProvider relDeltaBackupCriteria(
            RelDataBackupParams params,
            String baseTableAlias, String refTableAlias,
            String baseTableName, String refTableName) {
        // The base side is included whenever its table has ADDED_TIME, and it then also reads
        // MODIFIED_TIME. The reference side counts only for bidirectional lookups whose table has
        // ADDED_TIME. For example, with a bidirectional lookup, a relation qualifies if either the
        // base or the referenced record changed since the window start. If neither side applies,
        // null leaves the query unfiltered.
        return () -> {
            Date windowStart = new Date(params.getBackupCaptureWindow().getWindowStartTime());
            boolean baseHasTime = hasColumn(baseTableName, "ADDED_TIME");
            boolean refHasTime = hasColumn(refTableName, "ADDED_TIME");
            
            Criteria baseCriteria = null;
            Criteria refCriteria = null;
            
            if (baseHasTime) {
                baseCriteria = ZCCriteria.get(Column.getColumn(baseTableAlias, "MODIFIED_TIME"), windowStart, 4)
                        .or(ZCCriteria.get(Column.getColumn(baseTableAlias, "ADDED_TIME"), windowStart, 4));
            }

            // Bidirectional lookup: include ref table if enabled
            if (params.getField().isBidirectionalLookup() && refHasTime) {
                refCriteria = ZCCriteria.get(Column.getColumn(refTableAlias, "MODIFIED_TIME"), windowStart, 4)
                        .or(ZCCriteria.get(Column.getColumn(refTableAlias, "ADDED_TIME"), windowStart, 4));
            }
            
            if (baseCriteria != null && refCriteria != null) {
                return baseCriteria.or(refCriteria);
            } else if (baseCriteria != null) {
                return baseCriteria;
            } else if (refCriteria != null) {
                return refCriteria;
            }
            return null;
        };
    }

    @Override
    public ZCDataSet getMultiUserFieldData(MultiLinkFieldBackupParams params) throws Exception {
    	
    	ZCFormField zcFormField = params.getFormField();
    	Long lastFetchedFormPk = params.getLastPrimaryPK();
    	Long lastFetchedUserId = params.getLastModulePk();
        
        logDebug("getMultiUserFieldData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());
        
        var zcForm = zcFormField.getForm();
        String pkColumnName = zcForm.getPKColumnName();
        String zcFormTableName = zcForm.getTableName();
        String systemLookupTableName = zcFormField.getSystemLookupTableName();
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName));
        Join join = new Join(systemLookupTableName, zcFormTableName, new String[]{pkColumnName}, new String[]{pkColumnName}, 2);
        selectQuery.addJoin(join);
        
        // Result columns are record link id, user id, then form key, so the caller reads both
        // resume values from the last row.
        selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        selectQuery.addSelectColumn(Column.getColumn(systemLookupTableName, "USER_ID", zcFormField.getLabelName()));
        selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, pkColumnName));
        
        // Resume predicate for two-column key: (form = lastForm AND user > lastUser) OR (form > lastForm)
        Criteria gtPkCriteria = ZCCriteria.get(new Column(zcFormTableName, pkColumnName), lastFetchedFormPk, 0)
                .and(ZCCriteria.get(new Column(systemLookupTableName, "USER_ID"), lastFetchedUserId, 5));
        Criteria eqPkCriteria = ZCCriteria.get(new Column(zcFormTableName, pkColumnName), lastFetchedFormPk, 5);

        selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(zcFormTableName, pkColumnName), true));
        sortList.add(new SortColumn(new Column(systemLookupTableName, "USER_ID"), true));
        selectQuery.addSortColumns(sortList);

        // Outside on-premise setups the primary index of the lookup table is forced.
        if (!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
            selectQuery.addIndexHint(
                    Table.getTable(systemLookupTableName),
                    new IndexHintClause(
                            IndexHintClause.IndexHint.FORCE,
                            Collections.singletonList("primary")));
        }
        // Apply backup scope time criteria
        applyTimeCriteriaByScope(selectQuery, params.getBackupScope(),
                multiUsrFullBackupTimeCriteria(zcFormTableName, params.getBackupCaptureWindow()),
                multiUsrDeltaBackupTimeCriteria(zcFormTableName, params.getBackupCaptureWindow()));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().addStraightJoin());
    }
    
    /**
     * Creates a time criteria provider for full backup MULTI_USER relationship query.
     * Returns (ADDED_TIME IS NULL) OR (ADDED_TIME < windowEndTime)
     */
    private TimeCriteriaProvider multiUsrFullBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Column addedTimeCol = Column.getColumn(formTableName, "ADDED_TIME");
            return ZCCriteria.get(addedTimeCol, null, 0)
                    .or(ZCCriteria.get(addedTimeCol, new Date(backupCaptureWindow.getWindowEndTime()), 7));
        };
    }
    
    /**
     * Creates a time criteria provider for delta backup MULTI_USER relationship query.
     * Returns (MODIFIED_TIME >= windowStart) OR (ADDED_TIME >= windowStart)
     */
    private TimeCriteriaProvider multiUsrDeltaBackupTimeCriteria(
            String formTableName, BackupCaptureWindow backupCaptureWindow) {
        return () -> {
            Date windowStart = new Date(backupCaptureWindow.getWindowStartTime());
            return ZCCriteria.get(Column.getColumn(formTableName, "MODIFIED_TIME"), windowStart, 4)
                    .or(ZCCriteria.get(Column.getColumn(formTableName, "ADDED_TIME"), windowStart, 4));
        };
    }

    @Override
    public ZCDataSet getFileStorageFieldData(ZCFormField zcFormField, Long lastFetchedFormPk) throws Exception {
        logDebug("getFileStorageFieldData", "form comp name", zcFormField.getLabelName(),
                "form comp id", zcFormField.getFormComponentId());
        var zcForm = (ZCForm) null;
        var columnName = (String) null;
        
        if (ZCFormFieldUtil.isArrayField(zcFormField))  {
            zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(zcFormField));
            columnName = zcForm.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField)).getColumnName();
        }
        else {
            zcForm = zcFormField.getForm();
            columnName = zcFormField.getColumnName();
        }
        
        String tableName = zcForm.getTableName();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        Column column = Column.getColumn(tableName, columnName);
        var pkColumn = new Column(tableName, zcForm.getPKColumnName());
        selectQuery.addSelectColumn(pkColumn);
        selectQuery.addSelectColumn(column);
        // The column is filtered with comparator 1 against both null and the empty string, and the
        // two conditions are ANDed.
        Criteria nullCriteria = ZCCriteria.get(column, null, 1);
        Criteria emptyCriteria = ZCCriteria.get(column, "", 1);
        Criteria pkCriteria = ZCCriteria.get(pkColumn, lastFetchedFormPk, 5);
        Criteria criteria = nullCriteria.and(emptyCriteria);
        
        // Without braces this if governs only the next statement: for the listed spaces and image
        // fields, the null and empty filter is replaced by a comparator-12 match on a fixed
        // path-shaped string. The key filter that follows is applied in every case.
        if (IMAGE_STORAGE_FIELD_CRITERIA_SCOPE_IDS.contains(AppCreatorUtil.getZohoSpaceId()) && CPAImplUtil.isImageField(zcFormField))
        criteria = ZCCriteria.get(column, "/sharedBy/appLinkName/viewLinkName/fieldName/image/", 12);
        // Resumes after lastFetchedFormPk, with the ascending key sort below giving keyset paging.
        criteria = criteria.and(pkCriteria);
        selectQuery.setCriteria(criteria);
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(pkColumn, true));
        selectQuery.addSortColumns(sortList);
        selectQuery.setRange(new Range(1, 5000));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
    
    
    /**
     * Logs at SEVERE whatever the setup. Outside "dev" and non-on-premise setups the value
     * placeholders use the ",e" format element, and otherwise they are plain, so the message
     * differs only in how the two values are rendered.
     */
    private static void logDebug(String methodName, String paramName, Object paramValue, String idName, Object idValue) {
        if (!DataModelConstants.ZC_SETUPNAME.equals("dev") && !ZohoCreatorUtil.IS_ONPREMISE) {
            LOGGER.log(Level.SEVERE, "debugv3 {0} - {1}: {2,e} and {3}: {4,e}", new Object[]{methodName, paramName, paramValue, idName, idValue});
        }
        else {
            LOGGER.log(Level.SEVERE, "debugv3 {0} - {1}: {2} and {3}: {4}", new Object[]{methodName, paramName, paramValue, idName, idValue});
        }
    }
    
    /**
     * E.g. "orders" and "BASE" give "orders#RECORD_LINK_ID#BASE".
     */
    private String getRecordLinkIdName(String formLinkName, String extension) {
        return formLinkName+"#RECORD_LINK_ID#"+extension;
    } 
    
    /**
     * E.g. "orders" gives "orders_PK", the alias of the key column in the form-data query.
     */
    private String getPKName(String formLinkName) {
        return formLinkName + "_PK";
    }
    
    /**
     * Functional interface that provides a time criteria.
     */
    @FunctionalInterface
    private interface TimeCriteriaProvider {
        /**
         * May return null, meaning no time filter applies.
         */
        Criteria get() throws Exception;
    }
    
    /**
     * Helper method that applies the appropriate time criteria to the select query
     * based on the backup scope.
     * 
     * @param selectQuery SelectQuery to modify (mutated in place)
     * @param scope Backup scope (FULL_BACKUP, TIME_BOUND_FULL_BACKUP, or DELTA_BACKUP)
     * @param fullBackupTimeCriteriaProvider Time criteria for full backup
     * @param deltaBackupTimeCriteriaProvider Time criteria for delta backup
     * @throws Exception if criteria creation fails
     */
    private void applyTimeCriteriaByScope(
            SelectQuery selectQuery,
            AppBackupRestoreEnums.BackupMode scope,
            TimeCriteriaProvider fullBackupTimeCriteriaProvider,
            TimeCriteriaProvider deltaBackupTimeCriteriaProvider) throws Exception {
        Criteria timeCriteria;
        
        switch (scope) {
        case FULL_BACKUP:
            // No time criteria for unbounded full backup
            return;
        case TIME_BOUND_FULL_BACKUP:
            timeCriteria = fullBackupTimeCriteriaProvider.get();
            break;
        case DELTA_BACKUP:
            timeCriteria = deltaBackupTimeCriteriaProvider.get();
            break;
        default:
            throw new IllegalArgumentException("Invalid BackupScope: " + scope);
        }
        
        // Apply the criteria to the select query
        Criteria baseCriteria = selectQuery.getCriteria();
        if (timeCriteria != null) {
            selectQuery.setCriteria(baseCriteria != null ? baseCriteria.and(timeCriteria) : timeCriteria);
        }
    }
    
    /**
     * Helper method that checks whether a column exists on a table.
     * Used at criteria-resolution time to determine if timestamp columns are available.
     * 
     * @param tableName Name of the table to check
     * @param columnName Name of the column to check
     * @return true if column exists on the table, false otherwise
     */
    private boolean hasColumn(String tableName, String columnName) {
        try {
            com.adventnet.db.persistence.metadata.TableDefinition tableDef = 
                    com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName);
            return tableDef != null && tableDef.getColumnDefinitionByName(columnName) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
