/*
 * Finds the primary key of the module record that a restored link field value points to.
 * getModulePK splits the stored master key text and turns it into an ExpandedMasterKey. It then
 * looks that key up in a cache keyed by module id. On a miss, loadModuleMasterKeyVsPK queries the
 * link field's parent module table, sometimes joined to the driving field's parent module,
 * filtered by system and join constants, and caches every row's master key against its primary
 * key. getExpandedMasterKey and the loader share ComponentDetailsMap, a two-way cache between
 * component ids and names, so names written in the backup can be matched to ids stored in the
 * database. The optional milestone chooses how the raw value is split.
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

/**
 * Keeps cached state between calls, so one instance serves many link field values of a restore and
 * loads each module's keys only when a lookup misses.
 */
public class LinkFieldRestoreDataImpl implements LinkFieldRestoreData<ZCFormField> {

    private static final Logger LOGGER = Logger.getLogger(LinkFieldRestoreDataImpl.class.getName());
    /**
     * Outer key is the module id; the inner map goes from a full master key, component name first
     * where one applies, to the record's primary key.
     */
    private CompositeMap<Long, ExpandedMasterKey, Long> moduleMasterKeyVsPK;
    private ComponentDetailsMap componentDetailsMap;
    /**
     * Stays null when the no-argument constructor is used, and splitMasterKeyValue then applies
     * its older splitting rules.
     */
    private DMOMilestone dmoMilestone;

    public LinkFieldRestoreDataImpl() throws Exception {
        moduleMasterKeyVsPK = new CompositeMap<>();
        componentDetailsMap = new ComponentDetailsMap();

    }

    public LinkFieldRestoreDataImpl(DMOMilestone dmoMilestone) throws Exception {
        this();
        this.dmoMilestone = dmoMilestone;
    }

    /**
     * The cache is reloaded when the module has no map yet or the key is absent from it. A key
     * still absent after the reload throws, so a wrong or unrestored parent record fails this
     * restore step instead of returning null.
     */
    @Override
    public Long getModulePK(ZCFormField linkField, String masterKeyValue) throws Exception {
        ExpandedMasterKey expandedMasterKey = getExpandedMasterKey(linkField, splitMasterKeyValue(linkField, masterKeyValue));
        if (Objects.isNull(moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId())) || !moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId()).containsKey(expandedMasterKey)) {
            loadModuleMasterKeyVsPK(linkField, expandedMasterKey);
        }
        Long modulePk = moduleMasterKeyVsPK.getInnerMap(linkField.getLinkFieldMeta().getParentModuleId()).get(expandedMasterKey);
        if (Objects.isNull(modulePk)) {
            LOGGER.log(Level.SEVERE, "[LinkFieldRestoreData] Could not find modulePk for masterKey : {0} in the module : {1} ", new Object[]{masterKeyValue, linkField.getLinkFieldMeta().getParentModuleName()});
            throw new Exception("ModulePK not Found");
        }
        return modulePk;

    }

    /**
     * Column 1 of the query is always the module's primary key, and later columns hold the master
     * key parts in order. Account-level modules select only their first master key column. A
     * derived driving field selects the component column, unless a join constant already fixes it,
     * then the second key column. Otherwise the driving column is joined to the parent module, and
     * the parent's key columns are selected in place of the driving column.
     */
    private void loadModuleMasterKeyVsPK(ZCFormField linkField, ExpandedMasterKey expandedMasterKey) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(linkField.getLinkFieldMeta().getParentModuleId());
        ZCModuleField[] masterKeyFields = zcModule.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));
        Boolean doesJoinConstantExist = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField);
        if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
        } else if (drivingField.getFieldType().isDerived()) {
            if (!doesJoinConstantExist) {
                selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
                // getComponentId throws unless the name is cached. getModulePK builds the expanded
                // key first, and that step caches the name-to-id pair in its last branch, so the
                // call order in getModulePK matters.
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
            }
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        } else {
            ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            selectQuery.addJoin(new Join(zcModule.getTableName(), parentModule.getTableName(), new String[]{drivingField.getColumnName()}, new String[]{parentModule.getTablePkColName()}, 2));
            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
            if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
            } else {
                if (!doesJoinConstantExist) {
                    selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                    selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[1].getColumnName()));
                    // Same filter as the derived case, but on the parent module's first master key
                    // column, which holds the component id that the driving field points to.
                    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
                }
            }
            // Constants are added for the joined parent module as well as for the module itself,
            // and each join constant field name is looked up on the module being filtered.
            applySystemConstantAndJoinConstantCriteria(selectQuery, parentModule, linkField.getLinkFieldMeta());
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        }
        // addCriteria ANDs onto any criterion already set above, so the component filter must be
        // set before this call or setCriteria would overwrite these constants.
        applySystemConstantAndJoinConstantCriteria(selectQuery, zcModule, linkField.getLinkFieldMeta());

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            Map<ExpandedMasterKey, Long> innerMap = new HashMap<ExpandedMasterKey, Long>();
            while ((zcDataSet.next())) {
                // One slot per master key column, excluding column 1, which holds the primary key.
                String[] values = new String[zcDataSet.getColumnCount() - 1];
                for (int i = 2; i <= zcDataSet.getColumnCount(); i++) {
                    // Column 2 holds a component id exactly when the component filter was applied,
                    // so it is turned back into the name used in backup keys. For example, with id
                    // 12 cached as "Orders", row (501, 12, "A") becomes ["Orders", "A"] mapped to
                    // 501. The filter keeps only the cached id, so getComponentName finds it.
                    if (i == 2 && !doesJoinConstantExist && !ModuleBackupRestoreUtil.isAccountLevelModule(zcModule) && (drivingField.getFieldType().isDerived() || !ModuleBackupRestoreUtil.isAccountLevelModule(drivingField.getRelationMeta().getParentModule()))) {
                        values[i - 2] = componentDetailsMap.getComponentName((Long) zcDataSet.getValue(i));
                    } else {
                        values[i - 2] = zcDataSet.getValue(i).toString();
                    }
                }
                // With a join constant, the rows carry no component column, so
                // getExpandedMasterKey adds the constant's component name in front. Loaded keys
                // then take the same shape as the keys built for lookups.
                ExpandedMasterKey loadedMasterKey = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField) ? getExpandedMasterKey(linkField, values) : new ExpandedMasterKey(values);//if joinconstant exist expandedMasterKey generated using linkFieldMeta and drivingField
                innerMap.put(loadedMasterKey, (Long) zcDataSet.getValue(1));
            }
            // The freshly built map is stored under this module's id, so getModulePK reads it
            // under the link field's parent module id.
            moduleMasterKeyVsPK.putOuterMap(zcModule.getModuleId(), innerMap);
        }

    }

    /**
     * Builds the key in the same shape the loader caches. Account-level modules keep the split
     * value as is. A "_Transition" parent with two parts is prefixed with the owning form's name.
     * A join constant on the driving field yields the component id, whose name is prefixed.
     * Otherwise the first part already is the component name, and its id is cached for the
     * loader's filter.
     */
    private ExpandedMasterKey getExpandedMasterKey(ZCFormField linkField, String[] masterKeyArr) throws Exception {
        ZCModule module = ZCModulesParser.getModuleMeta(linkField.getLinkFieldMeta().getParentModuleId());
        ZCModuleField[] masterKeyFields = module.getMasterKey().getFieldsMeta();
        ZCModuleField drivingField = masterKeyFields[0];
        Long componentId = null;
        String componentName = null;
        if (ModuleBackupRestoreUtil.isAccountLevelModule(module)) {
            return new ExpandedMasterKey(masterKeyArr);
        } else if (linkField.getLinkFieldMeta().getParentModuleName().equals("_Transition") && masterKeyArr.length == 2) {
            return new ExpandedMasterKey(getFormNameForTransition(linkField), masterKeyArr);
        } else if (ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField)) {
            componentId = (Long) ModuleBackupRestoreUtil.getDrivingFieldJoinConstant(linkField.getLinkFieldMeta(), drivingField).getModuleFieldValue();
            if (componentDetailsMap.componentIdVsComponentName.containsKey(componentId)) {
                return new ExpandedMasterKey(componentDetailsMap.componentIdVsComponentName.get(componentId), masterKeyArr);
            }
            // Names are formed by the driving field's table kind: form components as
            // formLinkName#label, forms as their link name, and applications as their link name.
            // They are cached so later calls skip these lookups.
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
            componentDetailsMap.addComponentDetails(componentId, componentName);
            return new ExpandedMasterKey(componentName, masterKeyArr);

        } else {
            // For such a relation, the derived table kind comes from the driving field's parent
            // module rather than from the link field's own parent module.
            if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
                module = drivingField.getRelationMeta().getParentModule();
            }
            componentName = masterKeyArr[0];  //here driving field value in masterKey is component name
            if (componentDetailsMap.componentNameVsComponentId.containsKey(componentName)) {
                return new ExpandedMasterKey(masterKeyArr);
            }
            switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                case FORM_COMPONENT:
                    // A form component name is split on "#", so "Orders#Status" is looked up as
                    // label "Status" in form "Orders" of the link field's application.
                    String[] fieldDetails = componentName.split("#");
                    componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationId()).getForm(fieldDetails[0]).getFormComponentByLabelName(fieldDetails[1]).getFormComponentId();
                    break;
                case FORM:
                    componentId = CPAImplUtil.MMB.getApplication(linkField.getForm().getApplicationId()).getForm(componentName).getFormId();
                    break;
                case WEB_APPLICATION:
                    componentId = linkField.getForm().getApplicationId();
                    break;
                default:
                    break;
            }
            componentDetailsMap.addComponentDetails(componentId, componentName);
            return new ExpandedMasterKey(masterKeyArr);
        }
    }

    /**
     * Every system constant of the given module and every join constant of the link field become
     * equality criteria on that module's table. All of them are combined with AND.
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
     * Keeps any existing criterion and ANDs the new one onto it, so successive calls add to the
     * filter instead of replacing it.
     */
    private static void addCriteria(SelectQuery selectQuery, Criteria criteria) {
        Criteria existing = selectQuery.getCriteria();
        selectQuery.setCriteria(Objects.isNull(existing) ? criteria : existing.and(criteria));
    }

    /**
     * Milestones after DMO_M2_1 split on LINK_FIELD_SEPARATOR. Older or absent milestones keep a
     * "_Form_Picklist_Option" value whole and split others on ":", so "Orders:A" becomes
     * ["Orders", "A"]. String.split treats both separators as regular expressions.
     */
    private String[] splitMasterKeyValue(ZCFormField linkField, String masterKeyValue) {
        if (Objects.nonNull(this.dmoMilestone) && this.dmoMilestone.compareTo(AppBackupRestoreConstants.DMO_M2_1) > 0) {
            return masterKeyValue.split(AppBackupRestoreConstants.LINK_FIELD_SEPARATOR);
        }
        if (linkField.getLinkFieldMeta().getParentModuleName().equals("_Form_Picklist_Option")) {
            return new String[]{masterKeyValue};
        }
        return masterKeyValue.split(":");
    }

    /**
     * Wraps the master key parts with element-wise equality and hashing, so two separately built
     * arrays with the same strings find the same cache entry.
     */
    private class ExpandedMasterKey {

        private String[] masterKeyArr;

        ExpandedMasterKey(String[] masterKeyArr) {
            this.masterKeyArr = masterKeyArr;
        }

        /**
         * Puts the component name in front of the parts, so ("Orders", ["A"]) gives ["Orders",
         * "A"].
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
            return this.masterKeyArr;
        }

        /**
         * Compares length, then each position with Objects.equals, so null parts in the same
         * positions count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ExpandedMasterKey that = (ExpandedMasterKey) o;
            if (this.masterKeyArr.length != that.masterKeyArr.length) {
                return false;
            }
            for (int i = 0; i < this.masterKeyArr.length; i++) {
                if (!Objects.equals(this.masterKeyArr[i], that.masterKeyArr[i])) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the array's elements rather than its identity, which keeps hashCode
            // consistent with equals.
            return Objects.hash((Object[]) this.masterKeyArr);
        }
    }

    /**
     * Two maps kept as mirror images, id to name and name to id. Both the loader and
     * getExpandedMasterKey convert through them and throw when a value has not been cached.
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
         * A pair is stored only if neither its name nor its id is present yet. The two maps then
         * stay one-to-one, and a repeated or conflicting pair is silently ignored.
         */
        public void addComponentDetails(Long componentId, String componentName) throws Exception {
            if (!componentNameVsComponentId.containsKey(componentName) && !componentIdVsComponentName.containsKey(componentId)) {
                componentNameVsComponentId.put(componentName, componentId);
                componentIdVsComponentName.put(componentId, componentName);
            }
        }
    }

    /**
     * The link field must sit in an inline subform. The name is the parent form's link name cut
     * before "_BlueprintJob", so "Leave_BlueprintJob" gives "Leave", and that text has to be
     * present in the name.
     */
    private static String getFormNameForTransition(ZCFormField formField) throws Exception {
        ZCForm form = formField.getForm();
        if (form.isInlineSubForm()) {
            form = form.getParentFieldForInlineSubForm().getForm();
            return form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
        } else {
            throw new Exception("Trying to fetch FormName for transition not in inLineSubForm");
        }
    }

}
