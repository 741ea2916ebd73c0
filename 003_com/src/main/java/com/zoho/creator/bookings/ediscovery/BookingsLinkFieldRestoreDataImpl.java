/*
 * Resolves a link field's master key string from backup data into the primary key of the matching
 * row in the field's parent module, caching the results per module. getModulePK splits the string
 * and turns it into an ExpandedMasterKey through getExpandedMasterKey. On a cache miss,
 * loadModuleMasterKeyVsPK queries the module table once and maps every returned master key to its
 * PK. The shape of that query depends on whether the module is account level, whether its first
 * master key field is derived or a relation, and whether the link field carries a join constant
 * fixing that field. A shared ComponentDetailsMap translates component names in keys to the
 * component ids stored in the table and back, so getExpandedMasterKey must register a name before
 * the load reads rows.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.DMOMilestone;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Caches live per instance, so lookups through the same instance share loaded rows and component
 * mappings.
 */
public class BookingsLinkFieldRestoreDataImpl implements LinkFieldRestoreData<ZCFormField> {

    private static final Logger LOGGER = Logger.getLogger(BookingsLinkFieldRestoreDataImpl.class.getName());

    /**
     * Outer key is the parent module id; the inner map takes an expanded master key to that
     * module's row PK, and is built whole by loadModuleMasterKeyVsPK.
     */
    private CompositeMap<Long, ExpandedMasterKey, Long> moduleMasterKeyVsPK = new CompositeMap();
    /**
     * Two-way component name and id cache shared by key building and row loading; entries are only
     * ever added.
     */
    private ComponentDetailsMap componentDetailsMap = new ComponentDetailsMap();
    /**
     * Chooses how master key strings are split; it stays null with the no-arg constructor, which
     * falls back to the ':' rules.
     */
    private DMOMilestone dmoMilestone;

    public BookingsLinkFieldRestoreDataImpl() throws Exception {
    }

    public BookingsLinkFieldRestoreDataImpl(DMOMilestone dmoMilestone) throws Exception {
        this();
        this.dmoMilestone = dmoMilestone;
    }

    /**
     * Builds the lookup key first, which also registers the key's component in
     * componentDetailsMap; the load that may follow needs that registration to turn component ids
     * in the rows back into names.
     */
    @Override
    public Long getModulePK(ZCFormField linkField, String masterKeyValue) throws Exception {
        ExpandedMasterKey expandedMasterKey = getExpandedMasterKey(linkField, splitMasterKeyValue(linkField, masterKeyValue));
        // Loads when the module has no inner map yet or the key is absent from it; a key still
        // absent after loading reaches the exception below.
        if (Objects.isNull(moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId())) || !moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId()).containsKey(expandedMasterKey)) {
            loadModuleMasterKeyVsPK(linkField, expandedMasterKey);
        }

        Long modulePk = (Long) moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId()).get(expandedMasterKey);
        // No returned row matched the key, so this link value cannot be resolved and the restore
        // of it fails.
        if (Objects.isNull(modulePk)) {
            LOGGER.log(Level.SEVERE, "[LinkFieldRestoreData] Could not find modulePk for masterKey : {0} in the module : {1} ", new Object[]{masterKeyValue, linkField.getParentModuleName()});
            throw new Exception("ModulePK not Found");
        }
        return modulePk;
    }

    /**
     * Runs one query whose column 1 is the row PK and whose columns 2 onward are the master key
     * parts, in the order getExpandedMasterKey builds them, then stores every row under the module
     * id.
     */
    private void loadModuleMasterKeyVsPK(ZCFormField linkField, ExpandedMasterKey expandedMasterKey) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(linkField.getParentModuleId());
        ZCModuleField[] masterKeyFields = zcModule.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];       // Driving Field Represents the first field of the _MasterKey.

        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));

        // True when the link field pins the driving field to a fixed value; then the component
        // column is neither selected nor filtered, and the name is prepended from the join
        // constant when rows are read.
        Boolean doesJoinConstantExist = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField, drivingField);
        if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            /*
            Case when the module is of account level, hence join not needed.
             */
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
        } else if (drivingField.getFieldType().isDerived()) {
            // Derived driving field: the master key is <Component Name> followed by the driven field data
            if (!doesJoinConstantExist) {
                // No join constant fixes the component, so select it and filter by its id
                selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
                // The filter value comes from the component registered while the lookup key was
                // built; getComponentId throws if that name was never registered.
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
            }
            // The driven value is selected after the component column so that column positions
            // match the order of the key parts.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        } else {
            /*
            Driving field is a relation: join the parent module
             */
            ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            // Joins each row's driving field column to the parent's PK so the parent's master key
            // columns can be selected.
            selectQuery.addJoin(new Join(zcModule.getTableName(), parentModule.getTableName(), new String[]{drivingField.getColumnName()}, new String[]{parentModule.getTablePkColName()}, 2));

            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
            if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                // Account level parent: its first master key column is selected
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
            } else if (!doesJoinConstantExist) {
                // Select the parent's master key columns and filter by the component id
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[1].getColumnName()));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
            }
            applySystemConstantAndJoinConstantCriteria(selectQuery, parentModule, linkField);   // for selecting joinConstant associated with parent Module
            // The module's own second master key field comes last, after any parent columns.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        }
        applySystemConstantAndJoinConstantCriteria(selectQuery, zcModule, linkField);   // system constants and join constants of the module itself

        // try-with-resources closes the data set even when reading a row or resolving a component
        // name throws, and in that case nothing is stored for the module.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            Map<ExpandedMasterKey, Long> innerMap = new HashMap<>();
            while (zcDataSet.next()) {
                // Column 1 is the PK, so the remaining columns fill values from index 0; with
                // columns PK, component id and value, the array becomes [component name, value].
                String[] values = new String[zcDataSet.getColumnCount() - 1];
                for (int i = 2; i <= zcDataSet.getColumnCount(); i++) {
                    // Without a join constant, and unless the module or its relation parent is
                    // account level, column 2 holds a component id, and it is turned
                    // back into the component name. getComponentName throws unless
                    // getExpandedMasterKey has already registered that id, which getModulePK does
                    // before loading.
                    if (i == 2 && !doesJoinConstantExist && !ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)
                            && (drivingField.getFieldType().isDerived() || !ModuleBackupRestoreUtil.isAccountLevelModule(drivingField.getRelationMeta().getParentModule()))) {
                        values[i - 2] = componentDetailsMap.getComponentName((long) zcDataSet.getValue(i));
                    } else {
                        // Other columns keep their string form, matching the strings produced by
                        // splitting the backup value.
                        values[i - 2] = zcDataSet.getValue(i).toString();
                    }
                }
                // With a join constant the row lacks the component column, so the same expansion
                // used for the lookup prepends the component name; otherwise the row values
                // already form the full key.
                ExpandedMasterKey loadedMasterKey = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField, drivingField) ? getExpandedMasterKey(linkField, values) : new ExpandedMasterKey(values);
                // Duplicate master keys across rows keep the PK of the last row read.
                innerMap.put(loadedMasterKey, (long) zcDataSet.getValue(1));
            }
            // Stored under the id of the module fetched from the link field's parent module id,
            // where getModulePK looks it up.
            moduleMasterKeyVsPK.putOuterMap(zcModule.getModuleId(), innerMap);
        }
    }

    /**
     * Turns split key parts into the form the loaded rows take, and registers the key's component
     * in componentDetailsMap along the way.
     */
    private ExpandedMasterKey getExpandedMasterKey(ZCFormField linkField, String[] masterKeyArr) throws Exception {
        ZCModule module = ZCModulesParser.getModuleMeta(linkField.getParentModuleId());
        ZCModuleField[] masterKeyFields = module.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        Long componentId = null;
        String componentName = null;
        // Account level modules have no component part, so the key is used as given.
        if (ModuleBackupRestoreUtil.isAccountLevelModule(module)) {
            return new ExpandedMasterKey(masterKeyArr);
        }
        if (linkField.getParentModuleName().equals("_Transition") && masterKeyArr.length == 2) {    // _Transition keys get the form name of the blueprint subform's parent prepended
            return new ExpandedMasterKey(getFormNameForTransition(linkField), masterKeyArr);
        }
        // A join constant fixes the component, so the backup key lacks it and its name is
        // prepended; the id comes from the constant, and its name is resolved once and then
        // cached.
        if (ModuleBackupRestoreUtil.doesJoinConstantExist(linkField, drivingField)) {
            componentId = (Long) ModuleBackupRestoreUtil.getDrivingFieldJoinConstant(linkField, drivingField).getModuleFieldValue();
            if (componentDetailsMap.componentIdVsComponentName.containsKey(componentId)) {
                return new ExpandedMasterKey(componentDetailsMap.componentIdVsComponentName.get(componentId), masterKeyArr);
            } else {
                switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                    case FORM_COMPONENT:
                        // Form component names take the form formLinkName#labelName, for example
                        // Orders#Amount, the same form that is split apart below.
                        componentName = CPAImplUtil.MMB.getFormField(componentId).getForm().getFormLinkName() + "#" + CPAImplUtil.MMB.getFormField(componentId).getLabelName();
                        break;
                    case FORM:
                        componentName = CPAImplUtil.MMB.getForm(componentId).getFormLinkName();
                        break;
                    case WEB_APPLICATION:
                        componentName = CPAImplUtil.MMB.getApplication(componentId).getApplicationLinkName();
                        break;
                    default:
                        break;
                }
                componentDetailsMap.addComponentDetails(componentId, componentName);
                return new ExpandedMasterKey(componentName, masterKeyArr);
            }
        }
        // For a single-valued relation driving field, the derived table kind is read from the
        // relation's parent module, whose component the key's first part names.
        if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
            module = drivingField.getRelationMeta().getParentModule();
        }
        // Without a join constant the first key part is the component name itself; the key is
        // returned unexpanded because the row load converts ids back to this name.
        componentName = masterKeyArr[0];
        // Names that are already registered skip the metadata lookups.
        if (componentDetailsMap.componentNameVsComponentId.containsKey(componentName)) {
            return new ExpandedMasterKey(masterKeyArr);
        }
        switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
            case FORM_COMPONENT:
                String[] fieldDetails = componentName.split("#");
                // Resolves within the link field's own application: splitting Orders#Amount gives
                // form Orders and label Amount.
                componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationId()).getForm(fieldDetails[0]).getFormComponentByLabelName(fieldDetails[1]).getFormComponentId();
                break;
            case FORM:
                componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationId()).getForm(componentName).getFormId();
                break;
            case WEB_APPLICATION:
                // The web application component is the link field's own application, whatever name
                // the key holds.
                componentId = linkField.getForm().getApplicationId();
                break;
            default:
                break;
        }
        componentDetailsMap.addComponentDetails(componentId, componentName);
        return new ExpandedMasterKey(masterKeyArr);
    }

    /**
     * ANDs an equality criterion for each system constant column of the module and for each join
     * constant of the link field, with the constant's field name resolved against the given
     * module.
     */
    private void applySystemConstantAndJoinConstantCriteria(SelectQuery selectQuery, ZCModule zcModule, ZCFormField formField) throws Exception {
        if (Objects.nonNull(zcModule.getSystemConstants())) {
            for (SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
                addCriteria(selectQuery, ZCCriteria.get(Column.getColumn(zcModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0));
            }
        }
        Iterator<ZCLinkField.JoinConstant> joinConstantIterator = formField.getJoinConstants();
        while (joinConstantIterator.hasNext()) {
            ZCLinkField.JoinConstant joinConstant = joinConstantIterator.next();
            addCriteria(selectQuery, ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getModuleField(joinConstant.getModuleFieldName()).getColumnName()), joinConstant.getModuleFieldValue(), 0));
        }
    }

    /**
     * ANDs onto any existing criteria so that an earlier component id filter is kept rather than
     * replaced.
     */
    private static void addCriteria(SelectQuery selectQuery, Criteria criteria) {
        Criteria existing = selectQuery.getCriteria();
        selectQuery.setCriteria(Objects.isNull(existing) ? criteria : existing.and(criteria));
    }

    /**
     * Milestones after DMO_M2_1 use LINK_FIELD_SEPARATOR; earlier or missing milestones split on
     * ':', except picklist option keys. String.split treats the separator as a regular expression
     * and drops trailing empty parts, so Orders:1001 gives [Orders, 1001].
     */
    private String[] splitMasterKeyValue(ZCFormField linkField, String masterKeyValue) {
        if (Objects.nonNull(dmoMilestone) && dmoMilestone.compareTo(AppBackupRestoreConstants.DMO_M2_1) > 0) {
            return masterKeyValue.split(AppBackupRestoreConstants.LINK_FIELD_SEPARATOR);
        }

        // `_Form_Picklist_Option` keys are kept whole instead of being split on ':'
        if (linkField.getParentModuleName().equals("_Form_Picklist_Option")) {
            return new String[]{masterKeyValue};
        }

        return masterKeyValue.split(":");
    }

    /**
     * Returns the part of the outer form's link name before _BlueprintJob, so Orders_BlueprintJob
     * gives Orders. A name without that marker makes indexOf return -1, and substring then throws.
     */
    private static String getFormNameForTransition(ZCFormField formField) throws Exception {
        ZCForm form = formField.getForm();
        if (form.isInlineSubForm()) {
            form = form.getParentFieldForInlineSubForm().getForm();
            return form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
        }
        throw new Exception("Trying to fetch FormName for transition not in inLineSubForm");
    }

    /**
     * Map key with element-wise equality over its parts, so keys built from backup strings and
     * from database rows match when their strings match. The array is held as given, so it must
     * not change after the key is put in a map.
     */
    private class ExpandedMasterKey {

        private String[] masterKeyArr;

        ExpandedMasterKey(String[] masterKeyArr) {
            this.masterKeyArr = masterKeyArr;
        }

        /**
         * Prepends the component name: (Orders, [1001]) gives [Orders, 1001].
         */
        ExpandedMasterKey(String componentName, String[] masterKeyArr) {
            String[] expandedMasterKey = new String[masterKeyArr.length + 1];
            int i = 0;
            expandedMasterKey[i++] = componentName;
            for (String masterKeyPart : masterKeyArr) {
                expandedMasterKey[i++] = masterKeyPart;
            }
            this.masterKeyArr = expandedMasterKey;
        }

        public String[] getMasterKey() {
            return masterKeyArr;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ExpandedMasterKey that = (ExpandedMasterKey) o;
            if (masterKeyArr.length != that.masterKeyArr.length) {
                return false;
            }
            for (int i = 0; i < masterKeyArr.length; i++) {
                if (!Objects.equals(masterKeyArr[i], that.masterKeyArr[i])) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Objects.hash over the parts agrees with equals, as HashMap keys require.
         */
        @Override
        public int hashCode() {
            return Objects.hash((Object[]) masterKeyArr);
        }
    }

    /**
     * Keeps the name-to-id and id-to-name maps as mirrors; the getters throw rather than return
     * null for unknown entries.
     */
    private class ComponentDetailsMap {

        private final Map<String, Long> componentNameVsComponentId = new HashMap<>();
        private final Map<Long, String> componentIdVsComponentName = new HashMap<>();

        ComponentDetailsMap() {
        }

        public String getComponentName(Long componentId) throws Exception {
            if (!componentIdVsComponentName.containsKey(componentId)) {
                throw new Exception("ComponentName not found for ComponentId" + componentId);
            }
            return componentIdVsComponentName.get(componentId);
        }

        public Long getComponentId(String componentName) throws Exception {
            if (!componentNameVsComponentId.containsKey(componentName)) {
                throw new Exception("ComponentId not found for ComponentName" + componentName);
            }
            return componentNameVsComponentId.get(componentName);
        }

        /**
         * Adds only when neither the name nor the id is present, so a pair that clashes with an
         * existing entry is ignored and the two maps stay consistent.
         */
        public void addComponentDetails(Long componentId, String componentName) throws Exception {
            if (!componentNameVsComponentId.containsKey(componentName) && !componentIdVsComponentName.containsKey(componentId)) {
                componentNameVsComponentId.put(componentName, componentId);
                componentIdVsComponentName.put(componentId, componentName);
            }
        }

    }
}
