package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.DeleteQuery;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface
{
    SystemProperties systemProps;
    DataSource datasource = null;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());

    @Override
    @SuppressWarnings("unchecked")
    public List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent nviewComp, Long subVarID, UpdateQuery updQry, Object updateValue, RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry) throws Exception {
        List<Query> queries = null;
        Long mainPK = mainEntity.getPK();
        NView refNView = nviewComp.getNView();
        // Holds the key of the grouped row the main record points to, or null when the column is
        // absent or unset.
        Object obj = mainEntity.hasColumn(nviewComp.getColumnName()) ? mainEntity.getValue(nviewComp.getColumnName()) : null;
        String columnName = null;
        queries = new ArrayList<>();
        if (obj != null) {
            Long pk = (Long) obj;
            // From here refNView is the grouped table's view. The insert branch still uses the
            // main view taken above.
            refNView = nviewComp.getRefNView();
            String altTableName = refNView.getTableName();
            Criteria criteria = new Criteria(new Column(altTableName, refNView.getPk()), pk, 0);
            // Both null means the whole group field is cleared. The grouped row is deleted, and
            // the link column is nulled in both the query and the cached main entity.
            if (updateValue == null && subVarID == null) {
                DeleteQuery delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
                queries.add(delQry);
                mainQry.addColumn(nviewComp.getColumnName(), null);
                mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
            } else {
                // The cached grouped entity is updated together with the queries so that later
                // statements in the same run read the new values.
                Entity refEntity = runTimeApp.getForm(refNView.getGroupFormID()).getEntitySet().getEntity(pk);
                updQry.setCriteria(criteria);
                if(updateValue instanceof Map) {
                    HashMap<String, Object> valMap = (HashMap)updateValue;
                    if(nviewComp.isAddressComponent()) {
                        // A missing latitude or longitude key is passed to the pair check as an
                        // empty string.
                        String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
                        String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
                        validateLatLongValues(latValue, longValue, statementTree.getLine());
                    }
                    Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
                    while (iter.hasNext()) {
                        NViewComponent subComp = refNView.getNViewCompDetail(iter.next());
                        String colName = subComp.getColumnName();
                        // Every sub-component is written, so keys missing from the map clear their
                        // columns.
                        String colValue = valMap.get(colName) == null ? null : valMap.get(colName).toString();
                        Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue; 
                        updQry.addColumn(colName, escapeQuotesForUpdateQry(val));
                        refEntity.addOrUpdateColumn(colName, val);
                    }
                    queries.add(updQry);
                }
                else {
                    DeleteQuery delQry = null;
                    boolean toDelete = false;
                    NViewComponent subComp = refNView.getNViewCompDetail(subVarID);
                    columnName = subComp.getColumnName();
                    String colValue = updateValue == null ? null : updateValue.toString();
                    if(nviewComp.isAddressComponent()) {
                        // A single coordinate is checked together with the other coordinate
                        // already stored on the grouped row.
                        validateLatLongValues(refEntity, columnName, colValue, statementTree.getLine());
                    }
                    Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue; 
                    // This must happen before the emptiness scan below, which reads refEntity and
                    // has to see this column as cleared.
                    refEntity.addOrUpdateColumn(columnName, val);
                    updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
                    if (updateValue == null) {
                        // The grouped row is deleted only when all of its sub-fields are empty
                        toDelete = true;
                        Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
                        while(iter.hasNext() && toDelete) {
                            columnName = refNView.getNViewCompDetail(iter.next()).getColumnName();
                            // Assumes every sub-field value held in the entity is a String or
                            // null.
                            String colvalue = (String) refEntity.getValue(columnName);
                            toDelete = (colvalue == null || colvalue.equals("")) ? true : false;
                        }
                    }
                    if (toDelete){
                        // When the row is deleted, updQry is not returned, even though its
                        // criteria and columns are already set.
                        delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
                        mainQry.addColumn(nviewComp.getColumnName(), null);
                        mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
                    }
                    queries.add(toDelete ? delQry : updQry);
                }
                Util.updateEntitySetMap(relatedEntities, refEntity);
            }

        } else if (updateValue != null) {
            NView altNView = nviewComp.getRefNView();
            String altTableName = altNView.getTableName();
            InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(altTableName));
            // refNView is still the main form's view here, so this update targets the main row by
            // mainPK.
            UpdateQuery upQuery = new UpdateQuery(new com.zoho.deluge.query.Table(refNView.getTableName()));
            upQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
            Entity newEntity = new Entity(altTableName, altNView.getPk());
            // The new grouped row's key is generated here and then written into the main row's
            // link column.
            Object altPk = updatePKColumnHandling(altNView, insQry, true, newEntity);
            mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), altPk);
            upQuery.addColumn(nviewComp.getColumnName(), altPk);
            if (updateValue instanceof Map ) {
                HashMap<String, Object> valMap = (HashMap)updateValue;
                if(nviewComp.isAddressComponent()) {
                    String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
                    String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
                    validateLatLongValues(latValue, longValue, statementTree.getLine());
                }
                Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
                while (iter.hasNext()) {
                    NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
                    String colName = subComp.getColumnName();
                    // Components missing from the value map get a null value
                    Object colVal = valMap.getOrDefault(colName, null);
                    // Null values are left out of the insert but still recorded as null on the new
                    // entity, so it has every sub-column.
                    if(colVal != null) {
                        colVal = validateAndGetValue(subComp, colVal, true, false);
                        insQry.addColumn(colName, escapeCharactersForInsertQry(colVal));
                    }
                    newEntity.addOrUpdateColumn(colName, colVal);
                }
            } 
            else {
                Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
                while (iter.hasNext()) {
                    NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
                    // Only the sub-field named by subVarID gets a value. The others are null on
                    // the entity and absent from the insert.
                    if(subComp.getComponentID().equals(subVarID)) {
                        String colName = subComp.getColumnName();
                        String colValue = updateValue.toString();
                        
                        // With no stored partner coordinate, a lone latitude or longitude is
                        // checked only against its own range.
                        if(colName.equals("latitude")) {
                            validateLatValue(colValue, statementTree.getLine());
                        }
                        else if(colName.equals("longitude")) {
                            validateLongValue(colValue, statementTree.getLine());
                        }
                        
						// colValue is never null here, because this branch requires updateValue to
						// be non-null.
						Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue;
                        insQry.addColumn(colName, escapeCharactersForInsertQry(val));
                        newEntity.addOrUpdateColumn(colName, val);
                    }
                    else {
                        newEntity.addOrUpdateColumn(subComp.getColumnName(),null);
                    }
                }
            }
            Util.updateEntitySetMap(relatedEntities, newEntity);
            // The new entity is registered with the group form's cached set so that later lookups
            // by its key find it.
            runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
            ((List) queries).add(insQry);
            queries.add(upQuery);
        }
        return queries;
    }

    /**
     * Returns "alt_" plus the form ID only for group-field forms, so 5 gives "alt_5". Any other ID
     * gives null.
     */
    public static String getALTableFromFormID(Long formID){
        String altableName = null;
        if(isGroupFieldFormID(formID)){
            altableName = "alt_" + formID;
            return altableName;
        }
        return null;
    }

    /**
     * Compares the ID with the numeric suffix of the table names held under 33 and 34. Lookup or
     * parse failures give false.
     */
    public static boolean isGroupFieldFormID(Long formID){
        try{
            if(AppCreatorUtil.hasALTableName(33)){
                if(formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(33).replace("alt_","")))){
                    return true;
                }
            }
            return AppCreatorUtil.hasALTableName(34) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(34).replace("alt_","")));
        }
        catch (NumberFormatException | DataAccessException de){
            logger.log(Level.INFO," Unable to get tableName ");
            return false;
        }
    }

    /**
     * Parses the text after the first underscore, so "alt_12" gives 12. A non-numeric suffix
     * throws NumberFormatException.
     */
    public static Long getFormIDFromALTableName(String altableName){
        return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
    }

    /**
     * Same check as isGroupFieldFormID, but on the full table name.
     */
    public static boolean isGroupTable(String tableName){
        try{
            if(AppCreatorUtil.hasALTableName(33)){
                if(tableName.equals(AppCreatorUtil.getALTableName(33))){
                    return true;
                }
            }
            return AppCreatorUtil.hasALTableName(34) && tableName.equals(AppCreatorUtil.getALTableName(34));
        }
        catch (NumberFormatException | DataAccessException e){
            logger.log(Level.INFO," Unable to get tableName ");
            return false;
        }
    }

    /**
     * Returns component IDs in sequence order. On any failure the error is logged and the IDs
     * collected so far, possibly none, are returned.
     */
    public List<Long> getFormFieldsSortBySeqNo(Long formId) {
        List<Long> orderedFormComponent = new ArrayList<>();
        try {
            ZCForm formObject = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            if (formObject != null) {
                Iterator<ZCFormField> formComps = formObject.getFormFieldsSortBySeqNo();
                while (formComps.hasNext()) {
                    ZCFormField fc = formComps.next();
                    orderedFormComponent.add(fc.getFormComponentId());
                }
            }
        } catch (DataAccessException e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        } catch (MissingMetaObjectException e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
        }

        return orderedFormComponent;
    }

    public boolean isOldPopBuiltinFunc() {
        return FeatureUtil.isFeatureEnabled(327);
    }

    public boolean isFeatureEnabled(int property) {
        return FeatureUtil.isFeatureEnabled(property);
    }

    /**
     * Defaults to false when the current plan cannot be read.
     */
    public boolean isAttachmentFeatureEnabled() {
        boolean isAttachmentFeatureEnabled = false;
        try{
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo(); 
            isAttachmentFeatureEnabled = AccountProfile.isPaidPlan(planNo);
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Error in isAttachmentFeatureEnabled check ", e);   
        }
        return isAttachmentFeatureEnabled;
    }

    /**
     * Returns null, not an empty list, when the lookup fails.
     */
    public List getSubformDisplayableFields(NViewComponent subFormComp) {
        List listOfCompIds = null;
        try{
            listOfCompIds =  ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Error in getSubformDisplayableFields check ", e);   
        }
        return listOfCompIds;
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

    /**
     * Always false while no datasource is set, whatever the feature flag says.
     */
    public boolean isCPAInsertEnabled() {
        if (datasource != null) {
            return FeatureUtil.isFeatureEnabled(546);
        } else {
            return false;
        }
    }

    /**
     * Always false while no datasource is set, whatever the feature flag says.
     */
    public boolean isCPACrudEnabled() {
        if (datasource != null) {
            return FeatureUtil.isFeatureEnabled(532);
        } else {
            return false;
        }
    }

    public Boolean isEmailConfirmed(String mailid) {
        if (CreatorIAMUtil.isEmailConfirmed(mailid)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCollectionObjectSizeSkipNeeded() {
        return FeatureUtil.isFeatureEnabled(350);
    }

    @Override
    public void validateLatLongValues(String latValue, String longValue, int errorLine) {
        // The bounds are passed only as message arguments. The actual range check is done by
        // isValidLatLon.
        if (!CommonUtil.isValidLatLon(latValue, longValue)) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue",
                    new String[]{"-90", "+90", "-180", "+180"}, errorLine);
        }
    }

    /**
     * Validates the changed coordinate against its stored partner when that partner is non-empty.
     * Otherwise only its own range is checked. Column names other than latitude and longitude are
     * not checked.
     */
    public void validateLatLongValues(Entity refEntity, String colName, String value, int errorLine) {
        String latValue = refEntity.getValue("latitude") != null ? (String) refEntity.getValue("latitude") : "";
        String longValue = refEntity.getValue("longitude") != null ? (String) refEntity.getValue("longitude") : "";
        if (colName.equals("latitude") && !longValue.isEmpty()) {
            validateLatLongValues(value, longValue, errorLine);
        } else if (colName.equals("longitude") && !latValue.isEmpty()) {
            validateLatLongValues(latValue, value, errorLine);
        } else if (colName.equals("latitude")) {
            validateLatValue(value, errorLine);
        } else if (colName.equals("longitude")) {
            validateLongValue(value, errorLine);
        }
    }
    
    /**
     * An unparsable or null value raises the same limit error as an out-of-range one, because
     * every exception is caught and rethrown as it.
     */
    public void validateLatValue(String latValue, int errorLine){
        try {
            Double lat = Double.parseDouble(latValue);
            if (lat < -90.0 || lat > 90.0)
                throw new Exception();
        } catch (Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
                    new String[]{"latitude", "latitude", "-90", "+90"}, errorLine);
        }
    }
    
    /**
     * An unparsable or null value raises the same limit error as an out-of-range one.
     */
    public void validateLongValue(String longValue, int errorLine){
        try {
            Double lon = Double.parseDouble(longValue);
            if (lon < -180.0 || lon > 180.0)
                throw new Exception();
        } catch (Exception ex) {
            throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue",
                    new String[]{"longitude", "longitude", "-180", "+180"}, errorLine);
        }
    }

    /**
     * Returns the symbol table of the app that owns the function. A cached function-to-app mapping
     * is used first. Otherwise the detail is read from file, the mapping is cached, and the detail
     * is added to the owning app's table. A cache hit adds no detail, so it relies on the first
     * load having done so.
     */
    public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception
    {
        DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
        String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
        if(appLinkName!= null){
            return appLinkName.equals(currentSymTable.getAppLinkName()) ? currentSymTable : currentAppSymTable.getSymbolTable(appLinkName);
        }
        else{
            Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(),functionID);
            appLinkName = (String)functionDetail.get("appLinkName");
            // Underscores in the stored name become hyphens, so "my_app" becomes "my-app", before
            // comparing with the current app's link name.
            appLinkName = appLinkName.replaceAll("_", "-");
            currentAppSymTable.setfunctionIDsVsAppName(functionID, appLinkName);
            if(appLinkName.equals(currentSymTable.getAppLinkName())){
                FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
                currentAppSymTable.addFunctionDetail(functionInterface);
                return currentSymTable;
            }
            else{
                DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppSymTable.getSymbolTable(appLinkName);
                FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
                participatingAppBean.addFunctionDetail(functionInterface);
                return participatingAppBean;
            }
            
        }
       
    }

    @Override
    public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames) {
        // Counts are kept per admin ZUID. Failures are only logged, so the file counts may not
        // match the files.
        String scopeID = "" + systemProps.getAdminZuID();
        try {
            if (addedFileNames != null && addedFileNames.size() > 0) {
                BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
            }
            if (deletedFileNames != null && deletedFileNames.size() > 0) {
                BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Unable to update file size");
        }
    }

    @Override
    public String getFilePathForImage(String imageUrl){
        return FormFieldElementUtil.getImageName(imageUrl);
    }

    @Override
    public Object escapeCharactersForInsertQry(Object actualObject) {
        return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
    }

    @Override
    public Object escapeQuotesForUpdateQry(Object actualObject) {
        return WorkFlowInfoImpl.escapeQuotesForUpdateQry(actualObject);
    }

    public String getFilePath(String fileName, Long fileSize) throws Exception {
        // Characters matching the excluded-parameter pattern become "_" before the name is trimmed
        // by size.
        String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
        return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
    }
    
    /**
     * Maps option values to their IDs. Unresolved values are dropped. Errors and unsupported job
     * fields give an empty list.
     */
    public List<Long> getLinkFieldIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp, Long formID) throws Exception {
        
        if(nviewComp.isARField()) {
            try{
                ARDetails arDetails = ARDetails.getInstance();
                if(expressionVal instanceof List) {
                    return (List) ((List)expressionVal).stream().map(optionVal -> {
                        try {
                            // A failed lookup for one value becomes null and is filtered out, so
                            // one bad value doesn't fail the rest.
                            return arDetails.getARModelID(optionVal.toString());
                        } catch(Exception e1) {
                            return null;
                        }
                    }).filter(Objects::nonNull).collect(Collectors.toList());
                }
                Long optionId = arDetails.getARModelID(expressionVal.toString());
                return optionId != null ? Arrays.asList(optionId) : new ArrayList<>();
            }catch(Exception exp){
                // If fileError returns, control falls through to the empty list at the end.
                ErrorUtil.fileError(ExecutionException.getInstance(105, "invalidState", "errorAccessingARField",
                        new String[]{nviewComp.getLinkName()}, -1));
            }
            
        }
        else {
            try {
                Long appID = nviewComp.getNView().getAppID();
                if(!BlueprintUtil.isBlueprintV2Enabled(appID)) {
                    ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                    if(expressionVal instanceof List) {
                        return (List) ((List)expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
                    }
                    Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                    return optionId != null ? Arrays.asList(optionId): new ArrayList<>();
                }
                else {
                    BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
                    switch(jobField) {
                        case STATUS :
                        case CURRENT_STAGE: {
                            ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
                            if(expressionVal instanceof List) {
                                return (List) ((List)expressionVal).stream().map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString())).filter(Objects::nonNull).collect(Collectors.toList());
                            }
                            Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
                            return optionId != null ? Arrays.asList(optionId): new ArrayList<>();
                        }
                        case NAME:{
                            // A single value must be a String. It is wrapped in a mutable
                            // one-element list.
                            List<String> bpNames = (expressionVal instanceof List) ? (List)expressionVal : new ArrayList<>(Arrays.asList((String)expressionVal));
                            return BlueprintUtil.getBlueprintsMatchedWithDispName(formID, bpNames);
                        }
                        // Other job fields fall through to an empty list.
                        default:
                            break;
                    }
                }
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Exception while getting ID for linkfield value", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Joins each component ID followed by "_", then the table name, then "_a". IDs 7 and 9 with
     * table "t" give "7_9_t_a", and an empty list gives "t_a".
     */
    public static String getTableAlias(List<NViewComponent> nviewCompList, String tableName){
        StringBuilder tableAlias = new StringBuilder() ;
        for(NViewComponent nviewComp : nviewCompList) {
            tableAlias.append(nviewComp.getComponentID() + "_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }
    
    public String getModuleTableName(NViewComponent nviewComp) {
        // The component must be a LinkComponentBean, otherwise this cast throws
        // ClassCastException.
        LinkComponentBean linkCompBean = (LinkComponentBean) nviewComp;
        String moduleName = linkCompBean.getLinkFieldModuleName();
        return ZohoCreatorUtil.getLinkFieldMetaTableNameFormModule(moduleName);
    }
}
