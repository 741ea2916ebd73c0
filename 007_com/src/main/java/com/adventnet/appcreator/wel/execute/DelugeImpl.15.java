package com.adventnet.appcreator.wel.execute;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.CalculateFields;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.DelugeExecutionRestriction;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.DotExpression;
import com.zoho.deluge.execute.expression.FunctionExpression;
import com.zoho.deluge.execute.expression.ReferenceIDExpression;
import com.zoho.deluge.execute.expression.ThisAppVariableExpression;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {

    private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
    private final DelugeSystemProps systemProps;
    private final TriggerComponentMetaInfo triggerComponentMetaInfo;

    @Override
    public String getSystemAppName(String appLinkName) {
        try {
            // An environment app resolves to its production link name. Any lookup failure falls
            // back to the name passed in.
            return EnvironmentUtil.isEnvironmentApp(appLinkName) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
            return appLinkName;
        }
    }

    @Override
    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    @Override
    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return getExecutionDetails().getBuiltInTasksLimitation();
    }

    @Override
    public void pushMessage(String to, String title, String message) throws Exception {

    }

    @Override
    public FieldCriteria getCPACriteria(NView referencedForm, CriteriaFormer criteriaFormer, SymbolTable appBean) {
        return CPACriteriaBuilder.getCPACriteria((ZCDelugeForm) referencedForm, criteriaFormer, (ZCDelugeApp) appBean, this);
    }

    @Override
    public boolean isListBracketsNeeded() {
        return false;
    }

    @Override
    public String BASE16_ENCODE(byte[] input) {
        return IAMUtil.BASE16_ENCODE(input);
    }

    @Override
    public MessageDigest MD() {
        return IAMUtil.MD();
    }

    @Override
    public String getISCTicket(String functionName) {
        return null;
    }

    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }

    private Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, Object stageID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // Both formId and blueprintWfID must parse as long; the context keeps both the raw
        // parameters and the parsed IDs.
        blueprintcontext.setFormId(Long.parseLong(formId));
        blueprintcontext.setFormParam(formId);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTargetStageParam(stageID);
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTargetStageId(stageID);
        blueprintcontext.setRecordLinkId(recordID);
        blueprintcontext.setLineno(line);
        return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
    }

    private Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, Object transitionID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        // The same parsing rule applies here: formID and blueprintWfID must be numeric strings.
        blueprintcontext.setFormId(Long.parseLong(formID));
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTransitionId(transitionID);
        blueprintcontext.setLineno(line);
        blueprintcontext.setFormParam(formID);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTransitionParam(transitionID);
        blueprintcontext.setRecordLinkId(recordID);
        return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
    }

    @Override
    public boolean hasSecretKeyPair(String secretKeyPairName) {
        return false;
    }

    @Override
    public KeyPair getSecretKeyPair(String secretKeyPairName) {
        return null;
    }

    public CreatorUserExecutionDetailsImpl getExecutionDetails() {
        // The user execution details are expected to be the Creator implementation, so the cast
        // succeeds.
        return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
    }

    public boolean isEnvironmentEnabled(Long appId) {
        // appId must not be null, because it is unboxed here.
        return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
    }

    public boolean isEnvironmentEnabled(String appLinkName) {
        return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
    }

    @Override
    public Object getThisAppData(SymbolTable symbolTable, CommonTree thisAppTree, ExecutionReferencer reference) throws ExecutionException {
        // The second token is lowercased here because the comparisons in the string overload use
        // lowercase text.
        return getThisAppData(symbolTable, thisAppTree.getChild(0).getText().toLowerCase(), thisAppTree.getChild(1).getText(), reference);
    }

    @Override
    public Object getThisAppData(SymbolTable symbolTable, ThisAppVariableExpression thisAppVariableExpression, ExecutionReferencer reference) throws ExecutionException {
        return getThisAppData(symbolTable, thisAppVariableExpression.getSecondToken(), thisAppVariableExpression.getThirdToken(), reference);
    }

    public Object getThisAppData(SymbolTable symbolTable, String secondToken, String thirdToken, ExecutionReferencer reference) throws ExecutionException {
        // The second token must already be lowercase to match. The third token is lowercased, so
        // "Type" and "LINKNAME" are both accepted.
        if (secondToken.equals("environment")) {
            ZCDelugeApp app = (ZCDelugeApp) symbolTable;
            try {
                switch (thirdToken.toLowerCase()) {
                    case "type":
                        return app.getEnvironmentType();
                    case "linkname":
                        return app.getEnvironmentLinkName();
                    default:
                        // Any other environment property is rejected with error 141. This
                        // exception is not caught by the DataAccessException handler below.
                        throw ExecutionException.getInstance(141, "invalidENVVariable", "invalidEnvironmentVariable", -1);
                }
            }
            catch (DataAccessException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
                throw ExecutionException.getInstance(1, "ENVVariableFetchFailure", "environmentVariableFetchFailed", -1);
            }
        }
        else if (secondToken.equals("VARIABLES".toLowerCase()) && reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable(Long.valueOf(thirdToken))) {
            LOGGER.log(Level.SEVERE, "Code entered into evalThisFieldConstant :: thisapp.variables");
            SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable(Long.valueOf(thirdToken));
            return variable.getSpecialValue();
        }
        // Unknown second tokens, or variable IDs with no special variable, yield null.
        return null;
    }

    @Override
    public boolean isValidThisAppVariable(String secondToken) {
        return DelugeUtil.isValidThisAppVariable(secondToken);
    }

    @Override
    public TriggerComponentMetaInfo getTriggerComponentMetaInfo() {
        return triggerComponentMetaInfo;
    }

    @Override
    public void evalSubFormTask(ExecutionReferencer referencer, String functionName, ValueInterface valObj, List vals, CommonTree functionTree, FunctionExpression functionExpression) {
        // Exactly one of functionTree and functionExpression drives execution; when the tree is
        // null, the expression must be non-null.
        boolean isTreeBasedExecution = functionTree != null;
        CommonTree fieldTree = null;
        DelugeExpression fieldExpression = null;
        int functionLineNo;
        if (isTreeBasedExecution) {
            fieldTree = (CommonTree) functionTree.getChild(0);
            functionLineNo = functionTree.getLine();
        }
        else {
            fieldExpression = functionExpression.getFirstChildExpression().getExpression();
            functionLineNo = functionExpression.getLine();
        }

        try {
            LiveAppData liveAppData = (LiveAppData) referencer.getRunTimeApp();
            Entity currentMainFormEntity;
            // token type 28 is the tree form of a dotted variable access (see DotExpression below)
            if (isTreeBasedExecution && fieldTree.getType() == 28) {
                ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(fieldTree.getChild(0).getText());
                // Only the first key of the dotted variable's record is used to find the main-form
                // entity.
                currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
            }
            else if(fieldExpression instanceof DotExpression) {
                DotExpression appliedExpression = (DotExpression) fieldExpression;
                ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(appliedExpression.getChild(0).getText());
                currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
            }
            else {
                // When there is no dotted access, the subform belongs to the record of the form
                // currently running.
                currentMainFormEntity = ((LiveFormData) referencer.getRunTimeForm()).getCurrentEntity();
            }
            ZCDelugeField subformComp = (ZCDelugeField) valObj.getNViewComponent();

            if (functionName.equalsIgnoreCase("insert")) {
                List<Long> newPKs = new ArrayList<>();
                // A single argument may be a collection of rows or one row. When there are several
                // arguments, each one must be a single row. Anything else is logged and skipped,
                // so an empty or all-invalid argument list inserts nothing.
                if (vals.size() == 1) {  //to handle insert task as the below code to work also for single zcObject case
                    Object val = vals.get(0);
                    if (val instanceof TSCollection) {
                        List<ValueInterface> rows = (ArrayList) ((TSCollection) val).collObj;
                        if (rows != null) {
                            for (ValueInterface row : rows) {
                                newPKs.addAll(row.getPKs());
                            }
                        }
                    }
                    else if (val instanceof LocalValueObject) {
                        newPKs.addAll(((ValueInterface) val).getPKs());
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "Invalid Argument for subform insert task with single value.");
                    }
                }
                else {
                    for (Object val : vals) {
                        if (val instanceof LocalValueObject) {
                            newPKs.addAll(((ValueInterface) val).getPKs());
                        }
                        else {
                            LOGGER.log(Level.SEVERE, "Invalid Argument for subform insert task with no or more than 1 value..");
                        }
                    }
                }

                // Nothing happens when no keys were collected.
                if (!newPKs.isEmpty()) {
                    ZCDelugeApp app = (ZCDelugeApp) referencer.getSymbolTable();
                    ZCDelugeForm subform = app.getForm(subformComp.getRefNViewID());
                    EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(subform.getAppID())).getForm(subform.getFormID()).getEntitySet();
                    // token type 815 is the tree form of a reference id (see ReferenceIDExpression); client or validation actions only update the live entities
                    if (((isTreeBasedExecution && fieldTree.getType() == 815) || fieldExpression instanceof ReferenceIDExpression) && (getSystemProperties().isClientBasedAction() || getSystemProperties().isValidationBasedAction())) {
                        List pks = (List) currentMainFormEntity.getValue(subformComp.getRelTableName());
                        // The row count is taken before any new row is added, so numbering
                        // continues after the existing rows. With 3 rows already present and 2
                        // inserted, the new rows get t::row_4 and t::row_5.
                        int rowCount = pks.size();
                        int rowincrement = 1;
                        List<Map<String, Object>> subFormRows = new ArrayList<>();
                        for (Long pk : newPKs) {
                            // The clone returns a new key, and that key replaces the source key
                            // for the rest of the loop. The source entity is left untouched.
                            pk = eset.cloneAndAddToCurrEntity(eset.getEntity(pk));
                            pks.add(pk);

                            Entity newEntity = eset.getCurrentEntity(pk);
                            // The entity stores the prefixed row label, while the client map at
                            // the end of the loop carries the plain number.
                            newEntity.addOrUpdateColumn("rowNo", "t::row_" + (rowCount + rowincrement));
                            for (ZCDelugeField groupField : subform.getGroupFields()) {
                                if (newEntity.hasColumn(groupField.getColumnName()) && newEntity.getValue(groupField.getColumnName()) != null) {
                                    Long groupPk = (Long) newEntity.getValue(groupField.getColumnName());
                                    EntitySet groupEntitySet = ((LiveAppData) referencer.getRunTimeApp(groupField.getForm().getAppID())).getForm(groupField.getGroupFormId()).getEntitySet();
                                    Entity groupEntity = groupEntitySet.getEntity(groupPk);
                                    // Each group value is cloned as well, so the new row gets its
                                    // own copy of the group entity.
                                    groupPk = groupEntitySet.cloneAndAddToCurrEntity(groupEntity);
                                    newEntity.addOrUpdateColumn(groupField.getColumnName(), groupPk);
                                }
                            }

                            //Handling file fields for insertedRow
                            DelugeUtil.uploadSubformFilesTemporary(subform, newEntity, referencer);//To Handle File Field ;Stratuspath in Client Side.
                            addZiaFieldsToEntities(subform, pk, liveAppData);
                            // To handle formula fields for newly inserted rows
                            CalculateFormula.addFormulaFieldsToEntitySet(subform, pk, liveAppData, getSystemProperties(), this.getDelugeFileSource());
                            CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, subform, pk);
                            // If one row fails to convert, only its client map is skipped. Its key
                            // has already been added to pks, and rowincrement still advances, so
                            // later rows keep their numbers.
                            try {
                                Map<String, Object> eachRow = convertEntityToUIJSON(referencer, newEntity, subformComp);
                                eachRow.put("rowNo", rowCount + rowincrement);
                                subFormRows.add(eachRow);
                            }
                            catch (Exception e) {
                                LOGGER.log(Level.SEVERE, "Exception in Client Subform Insert/Clear ", e);
                            }
                            rowincrement++;
                        }
                        // pks was already changed in place, and it is written back here so the
                        // column holds the updated list.
                        currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), pks);

                        NView parentNView = subformComp.getNView();
                        CalculateFormula.addFormulaFieldsToClientTaskHolder(subform, subformComp, referencer, functionLineNo, systemProps);
                        FieldDetails field = new FieldDetails(parentNView.getFormLinkName(), subformComp.getLinkName());
                        field.setErrorLine(functionLineNo);
                        referencer.getResultant().getClientHolder().addTask(field, "insertrow", subFormRows);
                    }
                    else {
                        LOGGER.log(Level.SEVERE, "Mainform Record Update :: New Subform Row Inserted to DB");
                        // The caller's key list is extended in place with the new record IDs.
                        List<Long> recIDS = valObj.getPKs();
                        List<Long> newRecIDs = new ArrayList<>();
                        for (Entity entity : eset.getEntity(newPKs)) {
                            HashMap<Long, Object> subformComps = MickyImpl.getCompIdvsValue(subform, entity);
                            DelugeUtil.uploadSubformFilesPermanent(subform, subformComps, referencer);
                            InsertQuery subInsertQuery = new InsertQuery(new com.zoho.deluge.query.Table(subform.getTableName()));
                            // The insert returns a map whose "pk" entry is the new subform record
                            // ID.
                            newRecIDs.add((Long) referencer.getQueryInterface().insertRecords(subform, subformComps, subInsertQuery, new HashMap<>(), false, functionLineNo, referencer).get("pk"));
                        }
                        recIDS.addAll(newRecIDs);
                        ((MickyImpl) referencer.getQueryInterface()).populateRecToRelTable(subformComp, currentMainFormEntity.getPK(), newRecIDs);
                        currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), recIDS);

                        if (DelugeUtil.isFormulaCalculationNeeded(subformComp.getComponentID())) {
                            updateFormulaForSubform(referencer, subformComp, currentMainFormEntity);
                        }
                    }
                }
            }
            else if (functionName.equalsIgnoreCase("clear")) {
                // Unlike insert, a validation-based action does not take this client-only branch;
                // it goes through the database path below.
                if (getSystemProperties().isClientBasedAction() && ((isTreeBasedExecution && fieldTree.getType() == 815) || fieldExpression instanceof ReferenceIDExpression)) {
                    currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
                    FieldDetails field = new FieldDetails(subformComp.getForm().getFormLinkName(), subformComp.getLinkName());
                    field.setErrorLine(functionLineNo);
                    referencer.getResultant().getClientHolder().addTask(field, "clear", null);
                }
                else {
                    ((MickyImpl) referencer.getQueryInterface()).removeSubFormEntries(subformComp, currentMainFormEntity);
                    currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
                    if (DelugeUtil.isFormulaCalculationNeeded(subformComp.getComponentID())) {
                        updateFormulaForSubform(referencer, subformComp, currentMainFormEntity);
                    }
                }
            }
        }
        catch (DataAccessException ex) {
            LOGGER.log(Level.SEVERE, "DataAccessException:", ex);
            // A data access failure is filed as error 999 and not rethrown, so the task ends
            // without further changes.
            ErrorConstants.fileError(999, "sqlErrorCause", "sqlException", functionLineNo);
        }
        catch (ExecutionException eex) {
            if (eex.getCause() instanceof SQLException) {
                LOGGER.log(Level.SEVERE, "SQL Exception occurred in Subform Insert/Clear ", eex);
            }
            else {
                LOGGER.log(Level.SEVERE, "Execution Exception occurred in Subform Insert/Clear", eex);
            }
            ((DelugeExecutionRestriction) referencer.getExecutionRestrictions()).throwError(eex);
        }
        catch (Exception e) {
            // Any other exception is only logged, and the task ends quietly at whatever step it
            // had reached.
            LOGGER.log(Level.SEVERE, "Exception occurred in Subform Insert/Clear ", e);
        }
    }

    /**
     * This builds the client row map, keyed by subform field link names, for the displayable
     * fields only.
     */
    private Map<String, Object> convertEntityToUIJSON(ExecutionReferencer referencer, Entity entity, ZCDelugeField field) throws Exception {
        ZCDelugeForm subform = field.getReferencedForm();
        List<Long> subFormComponents = getSubformDisplayableFields(field);
        Map<String, Object> eachEntityMap = new HashMap<>();
        for (Long subCompID : subFormComponents) {
            ZCDelugeField subComp = subform.getFormField(subCompID);
            String compName = subComp.getLinkName();
            // Notes components are keyed by link name plus component ID, for example "memo_42".
            // Relation fields use their relation table, and all other fields use their column.
            String colName = subComp.isNotesComponent() ? compName + "_" + subCompID : subComp.getRelTableName() == null ? subComp.getColumnName() : subComp.getRelTableName();
            // Fields with no column or a null value are left out of the map entirely.
            if (entity.hasColumn(colName) && entity.getValue(colName) != null) {
                Object value = entity.getValue(colName);
                if (subComp.isGroupField()) {
                    // A group field's value is its group entity key, and it is expanded into a map
                    // of group component link names to typecast values.
                    Entity groupEntity = ((LiveAppData) referencer.getRunTimeApp()).getForm(subComp.getGroupFormId()).getEntitySet().getCurrentEntity((Long) value);
                    Map<String, Object> groupValueMap = new HashMap<>();
                    for (ZCDelugeField groupComponent : subComp.getGroupComponents()) {
                        Object subFieldValue = groupEntity.getValue(groupComponent.getColumnName());
                        subFieldValue = DataTypesUtil.typecastBasedOnNViewComp(groupComponent, subFieldValue, referencer);
                        groupValueMap.put(groupComponent.getLinkName(), subFieldValue);
                    }
                    value = groupValueMap;
                }
                else if (subComp.isFileBasedComponent() && value != null) {
                    value = this.getDelugeFileSource().getStratusFileDetails(value, subComp.getComponentType());
                }
                else if (!subComp.isUsersField() && subComp.getRelTableName() != null) {
                    value = getRelatedValue(referencer, subComp, value);
                }
                else if (!subComp.isSystemLookup()) {
                    Object handledValue = getHandledValue(subComp, value);
                    value = DataTypesUtil.typecastBasedOnNViewComp(subComp, handledValue, referencer);
                }
                eachEntityMap.put(compName, value);
            }
        }
        return eachEntityMap;
    }

    /**
     * The result mirrors the input. A list of keys gives a list of column values from the
     * referenced form, a single Long key gives one value, and null stays null.
     */
    private Object getRelatedValue(ExecutionReferencer referencer, ZCDelugeField field, Object value) {
        ZCDelugeForm referencedForm = field.getReferencedForm();
        EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(referencedForm.getAppID())).getForm(referencedForm.getFormID()).getEntitySet();
        if (value != null) {
            if (value instanceof List) {
                List returnVals = new ArrayList();
                for (Entity entity : (List<Entity>) (List) eset.getEntity((List) value)) {
                    returnVals.add(entity.getValue(field.getColumnName()));
                }
                return returnVals;
            }
            else {
                return eset.getEntity((Long) value).getValue(field.getColumnName());
            }
        }
        else {
            return value;
        }
    }
}
