/*
 * Resolves a link field's textual master key, a colon-separated value, to the primary key of the
 * matching row in the field's parent module, as used during restore. getModulePK builds an
 * ExpandedMasterKey from the value. On a cache miss it runs one select over the parent module and
 * stores every row's expanded key against its primary key in moduleMasterKeyVsPK.
 * ComponentDetailsMap is a two-way cache between component ids and names. Building the lookup key
 * registers the component name first, so the load can filter by component id and turn ids back
 * into names.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.CompositeMap;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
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
     * Outer key is the parent module id; the inner map holds an expanded master key and that row's
     * primary key for the module.
     */
    private CompositeMap<Long, ExpandedMasterKey, Long> moduleMasterKeyVsPK;
    /**
     * Shared by key building and loading: names registered while building a lookup key are what
     * the loader later resolves to ids.
     */
    private ComponentDetailsMap componentDetailsMap;

    public LinkFieldRestoreDataImpl() throws Exception {
        moduleMasterKeyVsPK = new CompositeMap<>();
        componentDetailsMap = new ComponentDetailsMap();
    }

    /**
     * Throws when the value has no matching row even after a fresh load of the parent module, so
     * callers never receive null.
     */
    @Override
    public Long getModulePK(ZCFormField linkField, String masterKeyValue) throws Exception {
        // A value such as "Orders#Status:Open" splits into ["Orders#Status", "Open"] before it is
        // expanded.
        ExpandedMasterKey expandedMasterKey = getExpandedMasterKey(linkField, masterKeyValue.split(":"));
        // Loads when the module has no inner map yet, or when its map lacks this key. Building the
        // key above must come first, because it registers the component name the loader filters
        // on.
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
     * Selects the primary key as column 1, then the master key parts in key order. Each row is
     * turned into an ExpandedMasterKey built the same way as the lookup key, so equal keys compare
     * equal in the cached map.
     */
    private void loadModuleMasterKeyVsPK(ZCFormField linkField, ExpandedMasterKey expandedMasterKey) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(linkField.getLinkFieldMeta().getParentModuleId());
        ZCModuleField[] masterKeyFields = zcModule.getMasterKey().getFieldsMeta();
        // The first master key field decides the branch: an account-level module, a derived
        // driving field, or a relation to a parent module.
        ZCModuleField drivingField = masterKeyFields[0];
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table(zcModule.getTableName()));
        selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), zcModule.getTablePkColName()));
        // When the link field pins the driving field through a join constant, the component column
        // is neither selected nor filtered here; the join constant criteria added later restrict
        // it.
        Boolean doesJoinConstantExist = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField);
        boolean firstColumnIsComponentId = false;

        if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
        } else if (drivingField.getFieldType().isDerived()) {
            if (!doesJoinConstantExist) {
                selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[0].getColumnName()));
                // setCriteria is safe here because no criteria exist yet; later additions go
                // through addCriteria, which ANDs onto this one. getComponentId throws unless the
                // name was registered while the lookup key was built.
                selectQuery.setCriteria(CDACriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
                firstColumnIsComponentId = true;
            }
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        } else {
            // The driving field is a relation, so the key's leading parts come from the parent
            // module's master key, reached through a join on the parent primary key.
            ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            selectQuery.addJoin(new Join(zcModule.getTableName(), parentModule.getTableName(), new String[]{drivingField.getColumnName()}, new String[]{parentModule.getTablePkColName()}, 2));
            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
            if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()));
            } else if (!doesJoinConstantExist) {
                // Parent master key parts 0 and 1 are selected, and the rows are limited to the
                // component id of the lookup key's first part, as in the derived branch.
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));
                selectQuery.addSelectColumn(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[1].getColumnName()));
                selectQuery.setCriteria(CDACriteria.get(Column.getColumn(parentModule.getTableName(), parentModule.getMasterKey().getFieldsMeta()[0].getColumnName()), componentDetailsMap.getComponentId(expandedMasterKey.getMasterKey()[0]), 0));
                firstColumnIsComponentId = true;
            }
            // The parent module's system constants apply only to the joined parent table in this
            // branch.
            applySystemConstantCriteria(selectQuery, parentModule);
            // The module's own second master key part always comes last, after any parent parts.
            selectQuery.addSelectColumn(Column.getColumn(zcModule.getTableName(), masterKeyFields[1].getColumnName()));
        }
        // Runs after every select column and criteria are set; each system constant and join
        // constant is ANDed onto the existing criteria.
        applySystemConstantAndJoinConstantCriteria(selectQuery, zcModule, linkField.getLinkFieldMeta());
        try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);) {

            Map<ExpandedMasterKey, Long> innerMap = new HashMap<>();
            while (zcDataSet.next()) {
                // Column 1 is the primary key, so a row of PK, component id and value (3 columns)
                // yields a 2-element values array.
                String[] values = new String[zcDataSet.getColumnCount()-1];
                for (int i = 2; i <= zcDataSet.getColumnCount(); i++) {
                    // Column 2 holds a component id only in the filtered branches; it is mapped
                    // back to its name so the first part matches the lookup key's name.
                    if(i == 2 && firstColumnIsComponentId){
                        values[i-2] = componentDetailsMap.getComponentName((Long)zcDataSet.getValue(i));
                    }else{
                        values[i-2] = zcDataSet.getValue(i).toString();
                    }
                }
                // With a join constant the component is not among the selected columns, so
                // getExpandedMasterKey prepends its name, as it did for the lookup key.
                ExpandedMasterKey loadedMasterKey = ModuleBackupRestoreUtil.doesJoinConstantExist(linkField.getLinkFieldMeta(), drivingField)?getExpandedMasterKey(linkField,values):new ExpandedMasterKey(values);
                innerMap.put(loadedMasterKey, (Long) zcDataSet.getValue(1));
            }
            moduleMasterKeyVsPK.putOuterMap(zcModule.getModuleId(), innerMap);
        }
    }

    /**
     * Returns the key form used by the cache and registers a component's id and name on first
     * sight. Under a join constant the component name is prepended. Otherwise the first part is
     * taken as the component name and the array is kept as given.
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
            if(componentDetailsMap.componentIdVsComponentName.containsKey(componentId)){
                return new ExpandedMasterKey(componentDetailsMap.componentIdVsComponentName.get(componentId), masterKeyArr);
            }
            switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                case FORM_COMPONENT:
                   // Form components are named "formLinkName#labelName", the same format the else
                   // branch splits on "#".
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
            // For a relation driving field the component type is read from the parent module,
            // because that module's master key supplies the leading parts.
            if (CPAImplUtil.isEitherOfSVRelation(drivingField)) {
                module = drivingField.getRelationMeta().getParentModule();
            }
            // Here the caller's first part is already the component name, so the key is returned
            // unchanged after the id is resolved.
            componentName = masterKeyArr[0];
            if(componentDetailsMap.componentNameVsComponentId.containsKey(componentName)){
                return new ExpandedMasterKey(masterKeyArr);
            }
            switch (ModuleBackupRestoreUtil.getDrivingFieldDerivedTable(module)) {
                case FORM_COMPONENT:
                    // "Orders#Status" splits into form "Orders" and label "Status", both looked up
                    // within the link field's own application.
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
     * Adds the module's system constants, if any, and then each join constant of the link field,
     * mapped through the module field to its column; all are ANDed.
     */
    private void applySystemConstantAndJoinConstantCriteria(SelectQuery selectQuery, ZCModule zcModule, LinkFieldMeta linkFieldMeta) throws Exception {
        if (Objects.nonNull(zcModule.getSystemConstants())) {
            for(SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()){
                addCriteria(selectQuery, CDACriteria.get(Column.getColumn(zcModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0));
            }
        }
        Iterator<LinkFieldMeta.JoinConstant> joinConstantIterator= linkFieldMeta.getJoinConstants();
        while (joinConstantIterator.hasNext()) {
            LinkFieldMeta.JoinConstant joinConstant = joinConstantIterator.next();
            addCriteria(selectQuery, CDACriteria.get(Column.getColumn(zcModule.getTableName(), zcModule.getModuleField(joinConstant.getModuleFieldName()).getColumnName()), joinConstant.getModuleFieldValue(), 0));
        }
    }

    /**
     * The same system-constant filter as above, without join constants, used for the joined parent
     * table.
     */
    private void applySystemConstantCriteria(SelectQuery selectQuery, ZCModule zcModule) throws Exception {
        if (Objects.nonNull(zcModule.getSystemConstants())) {
            for(SystemConstantMeta systemConstantMeta : zcModule.getSystemConstants()){
                addCriteria(selectQuery, CDACriteria.get(Column.getColumn(zcModule.getTableName(), systemConstantMeta.getColumnName()), systemConstantMeta.getColumnValue(), 0));
            }
        }
    }

    /**
     * Sets the criteria when none exist; otherwise ANDs the new criteria onto the existing ones,
     * so earlier filters are kept.
     */
    private static void addCriteria(SelectQuery selectQuery, Criteria criteria) {
        Criteria existing = selectQuery.getCriteria();
        selectQuery.setCriteria(Objects.isNull(existing) ? criteria : existing.and(criteria));
    }

    /**
     * Holds a one-to-one mapping between component names and ids; both maps are always written
     * together.
     */
    private class ComponentDetailsMap {
        private final Map<String, Long> componentNameVsComponentId = new HashMap<>();
        private final Map<Long, String> componentIdVsComponentName = new HashMap<>();

        ComponentDetailsMap() {
        }
        public String getComponentName(Long componentId) throws Exception {
            if (componentIdVsComponentName.containsKey(componentId)){
                return componentIdVsComponentName.get(componentId);
            } else {
                throw new Exception("ComponentName not found for ComponentId"+componentId);
            }
        }

        public Long getComponentId(String componentName) throws Exception {
            if (componentNameVsComponentId.containsKey(componentName)) {
                return componentNameVsComponentId.get(componentName);
            } else {
                throw new Exception("ComponentId not found for ComponentName"+componentName);
            }
        }

        /**
         * Adds the pair only when neither the name nor the id is known; if either one is already
         * present, the call does nothing.
         */
        public void addComponentDetails (Long componentId, String componentName) throws Exception {
            if(!componentNameVsComponentId.containsKey(componentName) && !componentIdVsComponentName.containsKey(componentId)) {
                componentNameVsComponentId.put(componentName, componentId);
                componentIdVsComponentName.put(componentId, componentName);
            }
        }
    }

    /**
     * Cache key over the ordered master key parts, with element-wise equality so separately built
     * arrays match.
     */
    private class ExpandedMasterKey {

        private String[] masterKeyArr;

        ExpandedMasterKey(String[] masterKeyArr){
            this.masterKeyArr = masterKeyArr;
        }

        /**
         * Prepends the component name, e.g. ("Orders", ["A", "B"]) gives ["Orders", "A", "B"].
         */
        ExpandedMasterKey(String componentName, String[] masterKeyArr){
            String[] expandedMasterKey = new String[masterKeyArr.length+1];
            int i= 0;
            expandedMasterKey[i++] = componentName;
            for (String masterKeyPart : masterKeyArr) {
                expandedMasterKey[i++] = masterKeyPart;
            }
            this.masterKeyArr = expandedMasterKey;
        }

        public String[] getMasterKey() {
            return masterKeyArr;
        }

        /**
         * Equal only when both keys have the same length and the same parts in the same order;
         * null parts compare equal to null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExpandedMasterKey that = (ExpandedMasterKey) o;
            if (this.masterKeyArr.length != that.masterKeyArr.length){
                return false;
            }
            for (int i = 0; i < this.masterKeyArr.length; i++) {
                if(!Objects.equals(this.masterKeyArr[i], that.masterKeyArr[i])){
                    return false;
                }
            }
            return true;
        }

        /**
         * Hashes the array elements, not the array identity, which keeps the hash consistent with
         * equals for HashMap use.
         */
        @Override
        public int hashCode() {
            return Objects.hash((Object[])masterKeyArr);
        }
    }

    /**
     * The link field's form must be an inline subform; otherwise an exception is thrown.
     */
    private static String getFormNameForTransition(ZCFormField formField) throws Exception {
        ZCForm form = formField.getForm();
        if (form.isInlineSubForm()) {
            form = form.getParentFieldForInlineSubForm().getForm();
            // Keeps the parent form link name up to "_BlueprintJob", so "Leave_BlueprintJob" gives
            // "Leave"; a name without that marker makes substring throw.
            return form.getFormLinkName().substring(0, form.getFormLinkName().indexOf("_BlueprintJob"));
        } else {
            throw new Exception("Trying to fetch FormName for transition not in inLineSubForm");
        }
    }
}
