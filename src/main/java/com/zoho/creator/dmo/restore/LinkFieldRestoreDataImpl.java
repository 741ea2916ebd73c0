/*
 * Resolves the stored master key text of a link field to the primary key of the matching record in
 * the field's parent module during a restore. getModulePK splits the text and builds an
 * ExpandedMasterKey, whose first element names the component (form, form field or application) the
 * key is scoped to. On a cache miss it queries the module's rows and caches them per module as
 * key-to-PK maps. Component names and ids are cached both ways in ComponentDetailsMap, and
 * building the lookup key registers its component before the query runs, because the query filters
 * by that id and decodes ids in result rows back to names. When a join constant of the link field
 * fixes the driving field, the constant's component name is prepended both to the lookup key and
 * to each loaded key.
 */
package com.zoho.creator.dmo.restore;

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
 * Both caches live as long as the instance and are never cleared, so after a module is loaded its
 * lookups are served from memory unless a key is missing.
 */
public class LinkFieldRestoreDataImpl implements LinkFieldRestoreData<ZCFormField> {

    private static final Logger LOGGER = Logger.getLogger(LinkFieldRestoreDataImpl.class.getName());

    /**
     * The outer key is a module id. Each inner map goes from an expanded master key to that
     * record's PK and is replaced whole by each load.
     */
    private CompositeMap<Long, ExpandedMasterKey, Long> moduleMasterKeyVsPK = new CompositeMap<>();
    /**
     * Shared by key building, which registers components, and row decoding, which turns ids from
     * column 2 back into names.
     */
    private ComponentDetailsMap componentDetailsMap = new ComponentDetailsMap();
    /**
     * Stays null with the no-arg constructor, which makes splitMasterKeyValue fall back to the
     * colon and picklist rules.
     */
    private DMOMilestone dmoMilestone;

    public LinkFieldRestoreDataImpl() throws Exception {
    }

    public LinkFieldRestoreDataImpl(DMOMilestone dmoMilestone) throws Exception {
        this();
        this.dmoMilestone = dmoMilestone;
    }

    @Override
    public Long getModulePK(ZCFormField linkField, String masterKeyValue) throws Exception {
        // Expanding the key registers its component in componentDetailsMap before any query, and
        // the component filter in loadModuleMasterKeyVsPK relies on that.
        ExpandedMasterKey expandedMasterKey = getExpandedMasterKey(linkField, splitMasterKeyValue(linkField, masterKeyValue));

        // A missing module map and a missing key both lead to a reload, so each unknown key costs
        // one full query.
        if (Objects.isNull(moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId())) || !moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId()).containsKey(expandedMasterKey)) {
            loadModuleMasterKeyVsPK(linkField, expandedMasterKey);
        }

        Long modulePk = moduleMasterKeyVsPK.getInnerMap(linkField.getParentModuleId()).get(expandedMasterKey);
        // After a fresh load, a missing key means no row matched the filters.
        if (Objects.isNull(modulePk)) {
            LOGGER.log(Level.SEVERE, "[LinkFieldRestoreData] Could not find modulePk for masterKey : {0} in the module : {1} ", new Object[] {masterKeyValue, linkField.getParentModuleName()});
            throw new Exception("ModulePK not Found");
        }

        return modulePk;
    }

    /**
     * Builds a query whose first column is always the module PK and whose later columns, in order,
     * form the key values. Which columns and filters are used depends on whether the module is
     * account level, whether the driving field is derived or a relation, and whether a join
     * constant fixes it.
     */
    private void loadModuleMasterKeyVsPK(ZCFormField linkField, ExpandedMasterKey expandedMasterKey) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(linkField.getParentModuleId());
        ZCModuleField[] masterKeyFields = zcModule.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));

        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));

        // With a join constant, the driving value is fixed by the join-constant criteria, so its
        // column is neither selected nor filtered here.
        Boolean doesJoinConstantExist = doesJoinConstantExist(linkField, drivingField);

        if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            // Account-level modules contribute only their first master key column, read as text.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
        } else if (drivingField.getFieldType().isDerived()) {
            if (!doesJoinConstantExist) {
                selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
                // Keeps only rows of the component named by the key's first element.
                // getComponentId throws if that name was never registered.
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
            }
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        } else {
            ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            // For a relation driver, each row is joined to its parent on driving column equals
            // parent PK, so the parent's master key values can stand in for the driving value.
            selectQuery.addJoin(new Join(zcModule.getTableName(), parentModule.getTableName(), new String[] {drivingField.getColumnName()}, new String[] {parentModule.getTablePkColName()}, 2));
            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();

            if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
            } else if (!doesJoinConstantExist) {
                // The parent's first key column holds a component id and is filtered to the key's
                // component, as in the derived branch.
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[1].getColumnName()));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
            }

            // Parent system constants go on the parent table; the module's own constants and the
            // link field's join constants, which name fields of this module, are added below.
            if (Objects.nonNull(parentModule.getSystemConstants())) {
                for (SystemConstantMeta systemConstantMeta : parentModule.getSystemConstants()) {
                    Criteria criteria = ZCCriteria.get(Column.getColumn(parentModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0);
                    selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
                }
            }
            // In this branch the module's second master key field always ends the column list.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        }

        // Module system constants and every join constant are ANDed onto whatever criteria the
        // branches above set.
        applySystemConstantAndJoinConstantCriteria(selectQuery, zcModule,linkField);

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            Map<ExpandedMasterKey, Long> innerMap = new HashMap<>();

            while (zcDataSet.next()) {
                // Column 1 is the PK, so values has one slot per remaining column. For columns
                // (pk, driving id, key), values has length 2.
                String[] values = new String[zcDataSet.getColumnCount() - 1];
                for (int i = 2; i <= zcDataSet.getColumnCount(); i++) {
                    // Without a join constant, and unless the module or its relation parent is
                    // account level, column 2 holds a component id. It is turned back into the
                    // name that lookup keys carry.
                    if (i == 2 && !doesJoinConstantExist && !ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)
                            && (drivingField.getFieldType().isDerived() || !ModuleBackupRestoreUtil.isAccountLevelModule(drivingField.getRelationMeta().getParentModule()))) {
                        // Example: column 2 holds the id registered for "Orders" and column 3
                        // holds 42, giving values ["Orders","42"]. The value must come back as a
                        // Long, and getComponentName throws for an id that is not cached.
                        values[i - 2] = componentDetailsMap.getComponentName((Long) zcDataSet.getValue(i));
                    } else {
                        values[i - 2] = zcDataSet.getValue(i).toString();
                    }
                }
                // With a join constant the rows carry no component column, so the constant's
                // component name is prepended here, just as it was for the lookup key.
                ExpandedMasterKey loadedMasterKey = doesJoinConstantExist(linkField, drivingField) ? getExpandedMasterKey(linkField, values) : new ExpandedMasterKey(values);
                innerMap.put(loadedMasterKey, (Long) zcDataSet.getValue(1));
            }

            // Replaces any earlier inner map for this module rather than merging into it.
            moduleMasterKeyVsPK.putOuterMap(zcModule.getModuleId(), innerMap);
        }
    }

    /**
     * Example without a join constant, for a derived form-driven module: ["Orders","42"] comes
     * back unchanged, and the id of form "Orders" is cached. With a join constant whose value is
     * the id of "Orders", ["42"] becomes ["Orders","42"].
     */
    private ExpandedMasterKey getExpandedMasterKey(ZCFormField linkField, String[] masterKeyArr) throws Exception {
        ZCModule module = ZCModulesParser.getModuleMeta(linkField.getParentModuleId());
        ZCModuleField[] masterKeyFields = module.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        Long componentId = null;
        String componentName = null;

        if (ModuleBackupRestoreUtil.isAccountLevelModule(module)) {
            // Account-level keys are used exactly as split, with no component lookup.
            return new ExpandedMasterKey(masterKeyArr);
        } else if (linkField.getParentModuleName().equals("_Transition") && masterKeyArr.length == 2) {
            // For the transition module, a two-part key is prefixed with the form name taken from
            // the inline subform's parent form.
            return new ExpandedMasterKey(getFormNameForTransition(linkField), masterKeyArr);
        } else if (doesJoinConstantExist(linkField, drivingField)) {
            // The join constant's value must be a Long component id.
            componentId = ((Long) getDrivingFieldJoinConstant(linkField, drivingField).getModuleFieldValue());
            if (componentDetailsMap.componentIdVsComponentName.containsKey(componentId)) {
                return new ExpandedMasterKey(componentDetailsMap.componentIdVsComponentName.get(componentId), masterKeyArr);
            } else {
                // The kind of table the driving field derives from decides the name format:
                // "formLinkName#labelName" for a form component, the form link name for a form,
                // and the application link name for an application. Any other kind leaves the name
                // null.
                switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                    case FORM_COMPONENT:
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
                // Caching the pair lets later keys and row decoding resolve this component without
                // calling MMB again.
                componentDetailsMap.addComponentDetails(componentId, componentName);
                return new ExpandedMasterKey(componentName, masterKeyArr);
            }
        } else {
            // For a single-value relation driver, the parent module's derived table decides how
            // the name is resolved.
            if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
                module = drivingField.getRelationMeta().getParentModule();
            }
            // Here the first element already names the component, so the key stays as split and
            // only the matching id is resolved and cached.
            componentName = masterKeyArr[0];
            if (componentDetailsMap.componentNameVsComponentId.containsKey(componentName)) {
                return new ExpandedMasterKey(masterKeyArr);
            } else {
                switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                    case FORM_COMPONENT:
                        String[] fieldDetails = componentName.split("#");
                        // The name must have the form "formLinkName#labelName". The form and label
                        // are looked up in the link field's own application.
                        componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationMeta().getApplicationId()).getForm(fieldDetails[0]).getFormComponentByLabelName(fieldDetails[1]).getFormComponentId();
                        break;
                    case FORM:
                        componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationMeta().getApplicationId()).getForm(componentName).getFormId();
                        break;
                    case WEB_APPLICATION:
                        // For an application, the link field's own application id is used whatever
                        // the name says.
                        componentId = linkField.getForm().getApplicationMeta().getApplicationId();
                        break;
                    default:
                        break;
                }
                componentDetailsMap.addComponentDetails(componentId, componentName);
                return new ExpandedMasterKey(masterKeyArr);
            }
        }
    }

    /**
     * Each criterion is ANDed onto the existing ones. Join constant field names are resolved on
     * this module, so each one must name one of its fields.
     */
    private void applySystemConstantAndJoinConstantCriteria(SelectQuery selectQuery, ZCModule zcModule, ZCFormField linkField) throws Exception {
        if (Objects.nonNull(zcModule.getSystemConstants())) {
            for (SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
                Criteria criteria = ZCCriteria.get(Column.getColumn(zcModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0);
                selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
            }
        }
        Iterator<ZCLinkField.JoinConstant> joinConstantIterator = linkField.getJoinConstants();
        while (joinConstantIterator.hasNext()) {
            ZCLinkField.JoinConstant joinConstant = joinConstantIterator.next();
            Criteria criteria = ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getModuleField(joinConstant.getModuleFieldName()).getColumnName()), joinConstant.getModuleFieldValue(), 0);
            selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
        }
    }

    /**
     * The join constant of the link field whose module field has the driving field's column, or
     * null when there is none.
     */
    private static ZCLinkField.JoinConstant getDrivingFieldJoinConstant(ZCFormField linkField, ZCModuleField drivingField) throws Exception {
        Iterator<ZCLinkField.JoinConstant> joinConstantIterator = linkField.getJoinConstants();
        while (joinConstantIterator.hasNext()) {
            ZCLinkField.JoinConstant joinConstant = joinConstantIterator.next();
            // Each join constant is matched by resolving its field in the link field's parent
            // module and comparing column names. The first match is returned.
            if (ZCModulesParser.getModuleMeta(linkField.getParentModuleId())
                    .getModuleField(joinConstant.getModuleFieldName()).getColumnName()
                    .equals(drivingField.getColumnName())) {
                return joinConstant;
            }
        }
        return null;
    }

    private static boolean doesJoinConstantExist(ZCFormField linkField, ZCModuleField drivingField) throws Exception {
        return getDrivingFieldJoinConstant(linkField, drivingField) != null;
    }

    /**
     * Example: under the legacy rules, "Orders:42" becomes ["Orders","42"], while a picklist
     * option value "a:b" stays ["a:b"].
     */
    private String[] splitMasterKeyValue(ZCFormField linkField, String masterKeyValue) {
        if (Objects.nonNull(dmoMilestone) && dmoMilestone.compareTo(AppBackupRestoreConstants.DMO_M2_1) > 0) {
            // String.split takes a regex and drops trailing empty strings, so "Orders:" gives
            // ["Orders"].
            return masterKeyValue.split(AppBackupRestoreConstants.LINK_FIELD_SEPARATOR);
        } else if (linkField.getParentModuleName().equals("_Form_Picklist_Option")) {
            return new String[] {masterKeyValue};
        } else {
            return masterKeyValue.split(":");
        }
    }

    /**
     * Example: a parent form named "Orders_BlueprintJob" gives "Orders".
     */
    private static String getFormNameForTransition(ZCFormField formField) throws Exception {
        ZCForm form = formField.getForm();
        if (form.isInlineSubForm()) {
            form = form.getParentFieldForInlineSubForm().getForm();
            return form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
        }
        // A form that is not an inline subform has no parent to take the name from, so the call
        // fails.
        throw new Exception("Trying to fetch FormName for transition not in inLineSubForm");
    }

    /**
     * Wraps a key array with element-wise equality and hashing so that arrays holding the same
     * strings match as HashMap keys. The array is stored as given, so changing it after insertion
     * would break lookups.
     */
    private class ExpandedMasterKey {

        private String[] masterKeyArr;

        ExpandedMasterKey(String[] masterKeyArr) {
            this.masterKeyArr = masterKeyArr;
        }

        /**
         * Example: ("Orders", ["42"]) gives ["Orders","42"].
         */
        ExpandedMasterKey(String componentName, String[] masterKeyArr) {
            String[] expandedMasterKey = new String[masterKeyArr.length + 1];
            int i = 0;
            expandedMasterKey[i++] = componentName;
            for (String str : masterKeyArr) {
                expandedMasterKey[i++] = str;
            }

            this.masterKeyArr = expandedMasterKey;
        }

        public String[] getMasterKey() {
            return masterKeyArr;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ExpandedMasterKey that = (ExpandedMasterKey) o;
            if (masterKeyArr.length != that.masterKeyArr.length) {
                return false;
            }
            for (int i = 0; i < masterKeyArr.length; i++) {
                if (!Objects.equals(masterKeyArr[i], that.masterKeyArr[i]))
                    return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashing the elements rather than the array reference keeps hashCode consistent with
            // equals.
            return Objects.hash((Object[]) masterKeyArr);
        }
    }

    /**
     * Keeps two mirrored maps so that a component can be found by id and by name.
     */
    private class ComponentDetailsMap {
        private final Map<String, Long> componentNameVsComponentId = new HashMap<>();
        private final Map<Long, String> componentIdVsComponentName = new HashMap<>();

        ComponentDetailsMap() {
        }

        /**
         * Throws rather than returning null, so row decoding fails on any id that was not
         * registered.
         */
        public String getComponentName(Long componentId) throws Exception {
            if (!componentIdVsComponentName.containsKey(componentId)) {
                throw new Exception("ComponentName not found for ComponentId" + componentId);
            } else {
                return componentIdVsComponentName.get(componentId);
            }
        }

        public Long getComponentId(String componentName) throws Exception {
            if (!componentNameVsComponentId.containsKey(componentName)) {
                throw new Exception("ComponentId not found for ComponentName" + componentName);
            } else {
                return componentNameVsComponentId.get(componentName);
            }
        }

        public void addComponentDetails(Long componentId, String componentName) throws Exception {
            // Adds a pair only if neither side is already known, so existing pairs are never
            // overwritten and the two maps stay one-to-one.
            if (!componentNameVsComponentId.containsKey(componentName) && !componentIdVsComponentName.containsKey(componentId)) {
                componentNameVsComponentId.put(componentName, componentId);
                componentIdVsComponentName.put(componentId, componentName);
            }
        }
    }
}
