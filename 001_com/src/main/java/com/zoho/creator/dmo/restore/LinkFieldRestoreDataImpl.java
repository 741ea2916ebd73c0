/*
 * Resolves the primary key of a module record from the text master key stored for a link field
 * during restore. A master key string is split into parts, possibly prefixed with a component
 * name, and looked up in a per-module cache. On a miss, the parent module's records that match its
 * system and join constants are loaded with one query, and that module's cache is rebuilt. A
 * component id/name map, filled while expanding keys, is used both to filter that query and to
 * turn loaded component ids back into names, so expansion must run before loading, as getModulePK
 * does.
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
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.DMOMilestone;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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

public class LinkFieldRestoreDataImpl implements LinkFieldRestoreData<ZCFormField> {
    private static final Logger LOGGER = Logger.getLogger(LinkFieldRestoreDataImpl.class.getName());
    /**
     * Cache keyed by parent module id, then by expanded master key, giving the module record's
     * primary key; an inner map is replaced whole on each reload.
     */
    private CompositeMap<Long, ExpandedMasterKey, Long> moduleMasterKeyVsPK = new CompositeMap<>();
    /**
     * Component ids and names recorded while expanding keys, shared by key expansion and by
     * decoding query results.
     */
    private ComponentDetailsMap componentDetailsMap = new ComponentDetailsMap();
    /**
     * Null when built with the no-argument constructor, which makes splitMasterKeyValue use the
     * older ':' rules.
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
        // Expansion happens first because it also records the component id that
        // loadModuleMasterKeyVsPK filters on.
        ExpandedMasterKey expandedMasterKey = getExpandedMasterKey(linkField, splitMasterKeyValue(linkField, masterKeyValue));
        // A miss reloads the module even when its inner map exists, so a key absent from the
        // database triggers a fresh query on each call.
        if (Objects.isNull(moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId())) || !moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId()).containsKey(expandedMasterKey)) {
            loadModuleMasterKeyVsPK(linkField, expandedMasterKey);
        }
        Long modulePk = moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId()).get(expandedMasterKey);
        // Still absent after a reload means no record matches, which is reported as an exception
        // rather than a null.
        if (Objects.isNull(modulePk)) {
            LOGGER.log(Level.SEVERE, "[LinkFieldRestoreData] Could not find modulePk for masterKey : {0} in the module : {1} ", new Object[]{masterKeyValue, linkField.getLinkFieldMeta().getParentModuleName()});
            throw new Exception("ModulePK not Found");
        }
        return modulePk;
    }

    /**
     * Builds one select whose first column is the module's primary key and whose remaining columns
     * reproduce the master key parts in order, then caches each row as expanded key to primary
     * key.
     */
    private void loadModuleMasterKeyVsPK(ZCFormField linkField, ExpandedMasterKey expandedMasterKey) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(linkField.getLinkFieldMeta().getParentModuleId());
        ZCModuleField[] masterKeyFields = zcModule.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));
        Boolean doesJoinConstantExist = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField);
        // Account-level modules select only the first master key column and add no component
        // filter.
        if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
        } else {
            // When a join constant fixes the driving field, its column is neither selected nor
            // filtered here; the join constant criteria added later restrict it, and the name is
            // added back by key expansion.
            if (drivingField.getFieldType().isDerived()) {
                if (!doesJoinConstantExist) {
                    selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
                    // setCriteria replaces any criteria, which works only because none has been
                    // added yet; the component id comes from the map filled by
                    // getExpandedMasterKey, and the lookup throws if that step was skipped.
                    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
                }
            } else {
                // A non-derived driving field points at a parent module, so the query joins the
                // driving column to the parent primary key and reads the parent's master key parts
                // instead.
                ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
                selectQuery.addJoin(new Join(zcModule.getTableName(), parentModule.getTableName(), new String[]{drivingField.getColumnName()}, new String[]{parentModule.getTablePkColName()}, 2));
                ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
                if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                    selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
                } else {
                    if (!doesJoinConstantExist) {
                        selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                        selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[1].getColumnName()));
                        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
                    }
                }
                // Parent system constants are ANDed after the component filter, so the setCriteria
                // above must stay before this loop.
                if (Objects.nonNull(parentModule.getSystemConstants())) {
                    for (SystemConstantMeta systemConstantMeta : parentModule.getSystemConstants()) {
                        addCriteria(selectQuery, ZCCriteria.get(Column.getColumn(parentModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0));
                    }
                }
            }
            // For non-account-level modules the module's own second master key part is the last
            // selected column.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        }
        applySystemConstantAndJoinConstantCriteria(selectQuery, zcModule, linkField.getLinkFieldMeta());
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            Map<ExpandedMasterKey, Long> innerMap = new HashMap<>();
            while (zcDataSet.next()) {
                // Column 1 is the primary key, so a row with n columns yields n-1 key parts.
                String[] values = new String[zcDataSet.getColumnCount() - 1];
                for (int i = 2; i <= zcDataSet.getColumnCount(); i++) {
                    // Column 2 holds a component id when no join constant exists; it is mapped
                    // back to a name, so a row [501, 77, "Open"] with 77 cached as "orders" gives
                    // the key ["orders","Open"], matching the input.
                    if (i == 2 && !doesJoinConstantExist && !ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
                        values[i - 2] = componentDetailsMap.getComponentName((Long) zcDataSet.getValue(i));
                    } else {
                        values[i - 2] = zcDataSet.getValue(i).toString();
                    }
                }
                // With a join constant the rows lack the component part, so it is prefixed the
                // same way as the input key.
                ExpandedMasterKey loadedMasterKey = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField) ? getExpandedMasterKey(linkField, values) : new ExpandedMasterKey(values);
                innerMap.put(loadedMasterKey, (Long) zcDataSet.getValue(1));
            }
            // Replaces any earlier inner map for the module rather than merging.
            moduleMasterKeyVsPK.putOuterMap(zcModule.getModuleId(), innerMap);
        }
    }

    /**
     * Shapes split parts into the cache key form used by loadModuleMasterKeyVsPK, and records the
     * component id/name pair needed to filter and decode that query.
     */
    private ExpandedMasterKey getExpandedMasterKey(ZCFormField linkField, String[] masterKeyArr) throws Exception {
        ZCModule module = ZCModulesParser.getModuleMeta(linkField.getLinkFieldMeta().getParentModuleId());
        ZCModuleField[] masterKeyFields = module.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        Long componentId = null;
        String componentName = null;
        if (ModuleBackupRestoreUtil.isAccountLevelModule(module)) {
            return new ExpandedMasterKey(masterKeyArr);
        }
        // A two-part key for the _Transition module gets the owning form name prefixed.
        if (linkField.getLinkFieldMeta().getParentModuleName().equals("_Transition") && masterKeyArr.length == 2) {
            return new ExpandedMasterKey(getFormNameForTransition(linkField), masterKeyArr);
        }
        // The join constant value is the component id; its name is looked up according to the
        // driving field's derived table kind and prefixed, because the stored key omits it.
        if (ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField)) {
            componentId = (Long) ModuleBackupRestoreUtil.getDrivingFieldJoinConstant(linkField.getLinkFieldMeta(), drivingField).getModuleFieldValue();
            if (componentDetailsMap.componentIdVsComponentName.containsKey(componentId)) {
                return new ExpandedMasterKey(componentDetailsMap.componentIdVsComponentName.get(componentId), masterKeyArr);
            }
            switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                case FORM_COMPONENT:
                    // Form components are named formLinkName#labelName, the same shape split on
                    // '#' in the branch below.
                    componentName = CPAImplUtil.MMB.getFormField(componentId).getForm().getFormLinkName() + "#" + CPAImplUtil.MMB.getFormField(componentId).getLabelName();
                    break;
                case FORM:
                    componentName = CPAImplUtil.MMB.getForm(componentId).getFormLinkName();
                    break;
                case WEB_APPLICATION:
                    componentName = CPAImplUtil.MMB.getApplication(componentId).getApplicationLinkName();
                    break;
                // Other kinds leave the name null, which is then cached and prefixed as is.
                default:
                    break;
            }
            componentDetailsMap.addComponentDetails(componentId, componentName);
            return new ExpandedMasterKey(componentName, masterKeyArr);
        }
        // When isEitherOfSVRelation holds, the derived table kind is taken from the related parent
        // module.
        if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
            module = drivingField.getRelationMeta().getParentModule();
        }
        // Without a join constant the first part already is the component name, so the key is
        // returned unprefixed after its id is resolved within the link field's application.
        componentName = masterKeyArr[0];
        if (componentDetailsMap.componentNameVsComponentId.containsKey(componentName)) {
            return new ExpandedMasterKey(masterKeyArr);
        }
        switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
            case FORM_COMPONENT:
                // Expects "form#label"; a name without '#' makes fieldDetails[1] throw.
                String[] fieldDetails = componentName.split("#");
                componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationMeta().getApplicationId()).getForm(fieldDetails[0]).getFormComponentByLabelName(fieldDetails[1]).getFormComponentId();
                break;
            case FORM:
                componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationMeta().getApplicationId()).getForm(componentName).getFormId();
                break;
            case WEB_APPLICATION:
                componentId = linkField.getForm().getApplicationMeta().getApplicationId();
                break;
            default:
                break;
        }
        componentDetailsMap.addComponentDetails(componentId, componentName);
        return new ExpandedMasterKey(masterKeyArr);
    }

    /**
     * Each module system constant and each link field join constant becomes a criterion on the
     * module table, ANDed onto what the query already has.
     */
    private void applySystemConstantAndJoinConstantCriteria(SelectQuery selectQuery, ZCModule zcModule, LinkFieldMeta linkFieldMeta) throws Exception {
        if (Objects.nonNull(zcModule.getSystemConstants())) {
            for (SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()) {
                addCriteria(selectQuery, ZCCriteria.get(Column.getColumn(zcModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0));
            }
        }
        Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator = linkFieldMeta.getJoinConstants();
        while (joinConstantIterator.hasNext()) {
            LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
            addCriteria(selectQuery, ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getModuleField(joinConstant.getModuleFieldName()).getColumnName()), joinConstant.getModuleFieldValue(), 0));
        }
    }

    /**
     * Sets the criteria when none exists, otherwise ANDs it with the current one, so earlier
     * filters are kept.
     */
    private static void addCriteria(SelectQuery selectQuery, Criteria criteria) {
        Criteria existing = selectQuery.getCriteria();
        selectQuery.setCriteria(Objects.isNull(existing) ? criteria : existing.and(criteria));
    }

    /**
     * Keys from milestones after DMO_M2_1 use LINK_FIELD_SEPARATOR; older keys use ':', except
     * picklist options, which stay whole. For example "orders:Open" gives ["orders","Open"];
     * String.split takes a regex and drops trailing empty parts.
     */
    private String[] splitMasterKeyValue(ZCFormField linkField, String masterKeyValue) {
        if (Objects.nonNull(dmoMilestone) && dmoMilestone.compareTo(AppBackupRestoreConstants.DMO_M2_1) > 0) {
            return masterKeyValue.split(AppBackupRestoreConstants.LINK_FIELD_SEPARATOR);
        }
        if (linkField.getLinkFieldMeta().getParentModuleName().equals("_Form_Picklist_Option")) {
            return new String[]{masterKeyValue};
        }
        return masterKeyValue.split(":");
    }

    /**
     * Only an inline subform has an owning form; its link name must contain "_BlueprintJob", so
     * "Orders_BlueprintJob" gives "Orders", otherwise indexOf returns -1 and substring throws.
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
     * Wraps a key's parts so that arrays compare by content in hash maps.
     */
    private class ExpandedMasterKey {
        private String[] masterKeyArr;

        /**
         * Keeps the array without copying, so it must not be changed once used as a map key.
         */
        ExpandedMasterKey(String[] masterKeyArr) {
            this.masterKeyArr = masterKeyArr;
        }

        /**
         * Prepends the component name, so "orders" with ["Open"] gives ["orders","Open"].
         */
        ExpandedMasterKey(String componentName, String[] masterKeyArr) {
            String[] expandedMasterKey = new String[masterKeyArr.length + 1];
            int i = 0;
            expandedMasterKey[i++] = componentName;
            for (String part : masterKeyArr) {
                expandedMasterKey[i++] = part;
            }
            this.masterKeyArr = expandedMasterKey;
        }

        public String[] getMasterKey() {
            return masterKeyArr;
        }

        /**
         * Element-wise equality with nulls allowed, consistent with hashCode below.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExpandedMasterKey that = (ExpandedMasterKey) o;
            if (masterKeyArr.length != that.masterKeyArr.length) {
                return false;
            }
            for (int i = 0; i < masterKeyArr.length; i++)
                if (!Objects.equals(masterKeyArr[i], that.masterKeyArr[i]))
                    return false;
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash((Object[]) masterKeyArr);
        }
    }
    /**
     * Keeps component ids and names in both directions; both maps are written together, so they
     * hold the same pairs.
     */
    private class ComponentDetailsMap {
        private final Map<String, Long> componentNameVsComponentId;
        private final Map<Long, String> componentIdVsComponentName;
        ComponentDetailsMap() {
            componentNameVsComponentId = new HashMap<>();
            componentIdVsComponentName = new HashMap<>();
        }
        /**
         * Throws rather than returning null when the id was never recorded.
         */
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
         * Adds only when neither the name nor the id is known, so the first pairing wins and later
         * conflicting ones are silently ignored.
         */
        public void addComponentDetails(Long componentId, String componentName) throws Exception {
            if (!componentNameVsComponentId.containsKey(componentName) && !componentIdVsComponentName.containsKey(componentId)) {
                componentNameVsComponentId.put(componentName, componentId);
                componentIdVsComponentName.put(componentId, componentName);
            }
        }
    }
}
