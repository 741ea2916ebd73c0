package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.CustomFunctionDetail;
import com.zoho.creator.deluge.execute.DelugeCacheUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ZCDLinkField;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

    private final DelugeSystemProps systemProps;

    /**
     * Returns null when both groupComponent and value are null, because nothing is loaded or
     * created. With no currentPk, a new entity with a temporary PK is created. Otherwise the
     * existing entity is loaded and refreshed from the referenced one.
     */
    public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent, RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {
        Entity entity = null;
        if (groupComponent != null || value != null) {
            EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
            if (currentPk == null) {
                // A value that is not a Long gives no reference entity, so every group component
                // column of the new entity is set to null.
                Entity refEntity = value instanceof Long ? entitySet.getEntity((Long) value, isCurrentValue) : null;
                entity = createGroupFieldEntity((ZCDelugeField) groupField, refEntity, app, isCurrentEntity);
            } else {
                entity = entitySet.getEntity(currentPk, isCurrentEntity);
                if (value instanceof Long) {
                    Entity refEntity = entitySet.getEntity((Long) value, isCurrentValue);
                    copyGroupFieldEntity((ZCDelugeField) groupField, refEntity, entity);
                }
            }
            // Runs after the copy from the referenced entity, so the explicit value overwrites
            // whatever the copy put in this column.
            if (groupComponent != null) {
                entity.addOrUpdateColumn(groupComponent.getColumnName(), value);
            }
        }
        return entity;
    }

    private Entity createGroupFieldEntity(ZCDelugeField groupField, Entity refEntity, RunTimeApp app, boolean isCurrentEntity) {
        String groupTableName = groupField.getRefNViewTableName();
        String groupTablePk = groupField.getRefNViewPK();
        Entity newEntity = new Entity(groupTableName, groupTablePk);
        // The PK is temporary and is also stored as a column, so the entity carries its own key
        // among its values.
        Long groupPk = ExecutionUtil.getNextTemporaryPK((LiveAppData) app, groupField);
        newEntity.setPK(groupPk);
        newEntity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(groupTableName), groupTablePk, groupPk));
        copyGroupFieldEntity(groupField, refEntity, newEntity);
        EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
        // Current entities go into the current set without the extra flag; all others are added as
        // plain entities.
        if (isCurrentEntity) {
            entitySet.addCurrentEntity(newEntity, false);
        } else {
            entitySet.addEntity(newEntity);
        }
        return newEntity;
    }

    private void copyGroupFieldEntity(ZCDelugeField groupField, Entity fromEntity, Entity toEntity) {
        // Copying an entity onto itself is skipped. A null fromEntity clears every group component
        // column of toEntity to null.
        if (!toEntity.equals(fromEntity)) {
            for (ZCDelugeField groupComponent : groupField.getGroupComponents()) {
                String columnName = groupComponent.getColumnName();
                Object value = fromEntity != null ? fromEntity.getValue(columnName) : null;
                toEntity.addOrUpdateColumn(columnName, value);
            }
        }
    }

    public Boolean isURLContainsXSSVector(String url) {
        return AppCreatorUtil.isURLContainsXSSVector(url);
    }

    /**
     * Never returns null. A missing form gives an empty list, and a failure part-way keeps the IDs
     * gathered so far.
     */
    public List<Long> getFormFieldsSortBySeqNo(Long formId) {
        List<Long> orderedFormComponent = new ArrayList<Long>();
        try{
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if(form != null){
                Iterator<ZCFormField> formComps = form.getFormFieldsSortBySeqNo();
                while (formComps.hasNext()) {
                    ZCFormField fc = formComps.next();
                    orderedFormComponent.add(fc.getFormComponentId());
                }
            }
        }catch (DataAccessException e){
            LOGGER.log(Level.SEVERE, "DBException Suppressed. Exception while using formid::::{0}", formId);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception while using formid::::{0}", formId);
            LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
        }
        return orderedFormComponent;
    }

    public boolean isOldPopBuiltinFunc() {
        return FeatureUtil.isFeatureEnabled(327);
    }

    public boolean isFeatureEnabled(int property) {
        return FeatureUtil.isFeatureEnabled(property);
    }

    public boolean isAttachmentFeatureEnabled() {
        // Defaults to false, so a failed plan lookup disables attachments rather than failing the
        // caller.
        boolean isAttachmentFeatureEnabled = false;
        try {
            isAttachmentFeatureEnabled = AccountProfile.isPaidPlan();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in isAttachmentFeatureEnabled check ::::", e);
        }
        return isAttachmentFeatureEnabled;
    }

    private List<Long> getSubformDisplayableFields(ZCDelugeField subFormComp) {
        try {
            // Unlike the other lookups here, failure returns null, not an empty list.
            return ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getSubformDisplayableFields check ::::", e);
        }
        return null;
    }

    public boolean isCPAEnabled() {
        return FeatureUtil.isFeatureEnabled(778);
    }

    public boolean isCPAFetchCriteriaEnabled() {
        return FeatureUtil.isFeatureEnabled(780);
    }

    public boolean isCPAFetchCriteriaFormerEnabled() {
        return FeatureUtil.isFeatureEnabled(781);
    }

    public boolean isCPAInsertEnabled() {
        return FeatureUtil.isFeatureEnabled(546);
    }

    public boolean isExpressionBasedFlow() {
        String property = ServerSettings.getProperty("is_deluge_caching_enabled");
        // Both the server setting and the feature flag must be on. A missing setting parses as
        // false.
        return Boolean.parseBoolean(property) && FeatureUtil.isFeatureEnabled(644);
    }

    @Override
    public boolean isPKRestrictionEnabled() {
        return FeatureUtil.isFeatureEnabled(603);
    }

    public Boolean isEmailConfirmed(String mailId) {
        return CreatorIAMUtil.isEmailConfirmed(mailId);
    }

    public boolean isCollectionObjectSizeSkipNeeded() {
        return FeatureUtil.isFeatureEnabled(350);
    }

    @Override
    public CustomFunctionDetail getFunctionDetail(Long sharedBy, Long functionId) throws Exception {
        // The owning app is found from the function itself, then fetched through the cache for
        // sharedBy.
        Long appId = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId).getApplicationId();
        ZCDelugeApp app = DelugeCacheUtil.getAppById(appId, sharedBy);
        return app.getFunctionDetail(functionId);
    }

    @Override
    public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames) {
        String scopeID = String.valueOf(systemProps.getAdminZuID());
        try{
        if (addedFileNames != null && !addedFileNames.isEmpty()) {
            BusinessUtil.updateFileCnt(scopeID, addedFileNames, true, true);
        }
        if (deletedFileNames != null && !deletedFileNames.isEmpty()) {
            BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false, true);
        }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Unable to update file size ::::", e);
        }
    }

    public String getFilePath(String fileName,Long fileSize) throws Exception {
        // The excluded-character pattern is applied as a regular expression before trimming, so
        // the length limit applies to the replaced name.
        String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
        //To avoid file name exceeds the limit
        return FileUtil.trimFileBasedonMaxChars(filePath,fileSize);
    }

    /**
     * Maps display values to stored IDs. A List gives one ID per element, and elements without an
     * ID are dropped. A single value gives a list of zero or one IDs. The one-ID list from List.of
     * cannot be modified.
     */
    public List<Long> getLinkFieldIDs(Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception
    {
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        if(field.isARField())
        {
            try
            {
                ARDetails arDetails = ARDetails.getInstance();
                if(expressionVal instanceof List)
                {
                    return ((List<?>) expressionVal).stream()
                            .map(optionVal -> {
                                try {
                                    // A failed lookup for one element is logged and that element
                                    // is dropped, so the rest of the list is still converted.
                                    return arDetails.getARModelID(optionVal.toString());
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE, "Exception captured while getting AR Model IDS ::::", e);
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                }
                else
                {
                    Long optionId = arDetails.getARModelID(expressionVal.toString());
                    return optionId != null ? List.of(optionId) : new ArrayList<>();
                }
            }
            catch(Exception exp)
            {
                LOGGER.log(Level.SEVERE, "Exception captured while getting link field IDS ::::", exp);
                // After the error is filed, control falls through to the empty list at the end.
                ErrorUtil.fileError(ExecutionException.getInstance(105,"invalidState","errorAccessingARField",new String[]{field.getLinkName()},-1,exp));
            }
        }
        else
        {
            try
            {
                Long appID = field.getForm().getAppID();
                // Without Blueprint V2 every non-AR link field is treated as a static picklist
                // resolved through its own options.
                if (!BlueprintUtil.isBlueprintV2Enabled(appID)) {
                    ZCFormField zcField = field.getZCField();
                    if(expressionVal instanceof List)
                    {
                        return ((List<?>) expressionVal).stream()
                                .map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                    }
                    else
                    {
                        Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                        return optionId != null ? List.of(optionId) : new ArrayList<>();
                    }
                }
                else
                {
                    //isBlueprintV2Enabled CURRENT_STAGE, NAME, STATUS
                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                    switch (jobField){
                        case CURRENT_STAGE:
                        case STATUS: {
                            ZCFormField zcField = field.getZCField();
                            if (expressionVal instanceof List) {
                                return ((List<?>) expressionVal).stream()
                                        .map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList());
                            } else {
                                Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                                return optionId != null ? List.of(optionId) : new ArrayList<>();
                            }
                        }
                        case NAME: {
                            // A single name is cast to String and wrapped in a modifiable list.
                            List<String> bpNames = expressionVal instanceof  List ? (List<String>) expressionVal : new ArrayList<>(Arrays.asList(((String) expressionVal)));
                            return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Errors here are only logged. The caller receives an empty list, the same as for
                // an unmatched value.
                LOGGER.log(Level.SEVERE, "Exception while getting ID for linkfield value ::::", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Builds a join alias from the component IDs in order, then the table name, then "_a".
     * Components 11 and 22 with table "T" give "11_22_T_a". The same table joined through
     * different fields gets distinct aliases, and the same field chain always gets the same alias.
     */
    private String getTableAlias(List<ZCDelugeField> fieldList, String tableName) {
        StringBuilder tableAlias = new StringBuilder();
        for (ZCDelugeField field : fieldList) {
            tableAlias.append(field.getComponentID()).append("_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }

    public String getModuleTableName(ZCDelugeField field) {
        ZCDLinkField linkField = (ZCDLinkField) field;
        String moduleName = linkField.getLinkFieldModuleName();
        return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
    }

    public Column constructColumnObjForLinkField(SelectQuery selQry, NView parentNView, NViewComponent nviewComp, NViewComponent parentNViewComp)
    {
        String mainTableName, mainTableAlias ;
        String mainTableColumn ;
        String childTableName = null, childTableAlias = null;
        String childTableColumn = null;
        Column columnObj = null;
        ZCDelugeForm form = (ZCDelugeForm) parentNView;
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        ZCDelugeField parentField = (ZCDelugeField) parentNViewComp;
        if(field.isARField())
        {
            mainTableName = form.getTableName();
            mainTableAlias = mainTableName;
            // AR fields join AR_Model on AR_MODEL_ID and select DISPLAY_NAME, aliased by the field
            // alone.
            childTableName = "AR_Model";
            List<ZCDelugeField> nviewCompList =  List.of(field);
            childTableAlias = getTableAlias(nviewCompList, "AR_Model");
            mainTableColumn = field.getColumnName();
            childTableColumn = "AR_MODEL_ID";
            columnObj = new Column(childTableAlias, "DISPLAY_NAME");
        }else
        {
            mainTableName = form.getTableName();
            mainTableAlias = mainTableName;
            mainTableColumn = field.getColumnName();
            List<ZCDelugeField> nviewCompList = new ArrayList<>();
            try {
                if(BlueprintUtil.isBlueprintV2Enabled(field.getNView().getAppID())) {
                    //BLUEPRINT MODULE JOIN
                    nviewCompList.add(parentField);
                    nviewCompList.add(field);
                    childTableName = getModuleTableName(field);
                    childTableAlias = getTableAlias(nviewCompList, childTableName);

                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                    switch (jobField){
                        case CURRENT_STAGE:
                        case STATUS: {
                            childTableColumn = "OPTION_ID";
                            columnObj = new Column(childTableAlias, "OPTION_VALUE");
                            break;
                        }
                        case NAME: {
                            childTableColumn = "BLUEPRINT_ID";
                            columnObj = new Column(childTableAlias, "LINK_NAME");
                            break;
                        }
                    }
                }else {
                    //STATIC PICKLIST - form_picklist_option JOIN
                    nviewCompList.add(field);
                    // Static picklists join Form_Picklist_Option on OPTION_ID and read
                    // OPTION_VALUE. The alias depends only on this field, as in
                    // buildCriteriaForLinkFieldOld.
                    childTableName = "Form_Picklist_Option";
                    childTableAlias = getTableAlias(nviewCompList, "Form_Picklist_Option");
                    childTableColumn = "OPTION_ID";
                    columnObj = new Column(childTableAlias, "OPTION_VALUE");
                }
            } catch (Exception e) {
                ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1,e);
                LOGGER.log(Level.SEVERE, "Exception captured while constructing column objects for link field ::::", e);
                ErrorUtil.fileError(eexp);
            }
        }
        // The join is added only once per alias, so repeated criteria on the same field reuse one
        // join instead of joining the table again.
        if(!selQry.isTableInJoin(childTableAlias))
        {
            Join refJoin = new Join(new Table(mainTableName, mainTableAlias),new Table(childTableName, childTableAlias),new String[]{mainTableColumn},new String[]{childTableColumn},1);
            selQry.addJoin(refJoin);
        }
        // The column data type comes from the joined child table, not the main table.
        QueryUtil.setColumnDataType(columnObj, childTableName);
        return columnObj;
    }

    /**
     * Link fields get a join-aware criteria whose form depends on Blueprint V2 for the field's
     * app. Every other field gets a plain criteria on the column.
     */
    public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp, String tableName, int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp)
    {
        ZCDelugeField field = (ZCDelugeField) nviewComp;
        Criteria mainCriteria = null;
        if(field.isLinkField())
        {
            try
            {
                if(BlueprintUtil.isBlueprintV2Enabled(field.getForm().getAppID()))
                {
                    //NEW CRITERIA
                    mainCriteria = buildCriteriaForLinkField(columnObj, expressionVal, field, opr, criteriaContext, (ZCDelugeField) parentNViewComp);
                }
                else
                {
                    //OLD CRITERIA
                    mainCriteria = buildCriteriaForLinkFieldOld(columnObj, expressionVal, field, tableName, opr, criteriaContext);
                }
            }
            catch (Exception e)
            {
                ExecutionException eexp = ExecutionException.getInstance(110,"invalidCriteria","invalidCriteriaDet",-1,e);
                LOGGER.log(Level.SEVERE, "Exception captured while building final criteria ::::", e);
                ErrorUtil.fileError(eexp);
            }
        }
        else
        {
            //NORMAL FIELD CRITERIA
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        return mainCriteria;
    }

    public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, ZCDelugeField field, String mainTableName, int opr, CriteriaUtil.CriteriaContext criteriaContext)
    {
        // A null value is compared against the stored column on the main table directly, so no
        // join alias is needed.
        if (expressionVal == null) {
            Column stageColumnObj = new Column(mainTableName, field.getColumnName());
            return ZCCriteria.get(stageColumnObj, null, opr);
        }
        Criteria mainCriteria;
        if(field.isARField()) {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }else{
            mainCriteria =  getProperCriteria(columnObj, expressionVal, opr, false);
            // In filters, the joined picklist rows are also restricted to this field's
            // FORM_COMPONENT_ID, ANDed before the value criteria.
            if (CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
                List<ZCDelugeField> nviewCompList = new ArrayList<>();
                nviewCompList.add(field);
                Column colObj = new Column(getTableAlias(nviewCompList,"Form_Picklist_Option"), "FORM_COMPONENT_ID");
                Criteria formCompIDCrit = ZCCriteria.get(colObj, field.getFormComponentId(), 0);
                //COMBINATION :: ANDING WITH ACTUAL CRITERIA
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }
    //NEW CRITERIA - BlueprintV2
    public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal,  ZCDelugeField field, int opr, CriteriaUtil.CriteriaContext criteriaContext, ZCDelugeField parentField)
    {
        //null - linkfield criteria
        if(expressionVal == null)
        {
            String blueprintTable = field.getForm().getTableName();
            Column stageColumnObj =  new Column(blueprintTable,field.getColumnName());
            return ZCCriteria.get(stageColumnObj, null, opr);
        }
        Criteria mainCriteria;
        if(field.isARField())
        {
            mainCriteria = getProperCriteria(columnObj, expressionVal, opr);
        }
        else{
            mainCriteria =  getProperCriteria(columnObj, expressionVal, opr, false);
            // In filters, the joined module rows are restricted as well. Stage and status use the
            // field's FORM_COMPONENT_ID; NAME uses the FORM_ID of the parent field's form.
            if (CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext))
            {
                List<ZCDelugeField> nviewCompList = new ArrayList<>();
                String moduleTableName = getModuleTableName(field);
                Column colObj;
                String columnName = "";
                Long value = field.getFormComponentId();
                nviewCompList.add(parentField);

                BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(field.getLabelName());
                switch (jobField){
                    case CURRENT_STAGE:
                    case STATUS: {
                        columnName = "FORM_COMPONENT_ID";
                        value = field.getFormComponentId();
                        break;
                    }
                    case NAME: {
                        columnName = "FORM_ID";
                        value = parentField.getForm().getFormID();
                        break;
                    }
                }
                // Added after the parent, so the alias equals the one built in
                // constructColumnObjForLinkField.
                nviewCompList.add(field);
                colObj = new Column(getTableAlias(nviewCompList,moduleTableName), columnName);
                Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
                //COMBINATION :: ANDING WITH ACTUAL CRITERIA
                mainCriteria = formCompIDCrit.and(mainCriteria);
            }
        }
        return mainCriteria;
    }

    public String sha1(String key) throws Exception {
        // Hex SHA-1 of the single key.
        return CodecUtil.sha1Hex(new String[]{key});
    }

}
