package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.encryption.KeyPair;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.function.RunTimeArg;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {
  private final DelugeSystemProps systemProps;
  private final TriggerComponentMetaInfo triggerComponentMetaInfo;
  private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

  public String getSystemAppName(String appLinkName) {
    try {
      // An environment app maps to its production link name. If the lookup fails, the given name
      // is returned unchanged.
      return EnvironmentUtil.isEnvironmentApp(appLinkName) ? EnvironmentUtil.getProductionAppLinkName(appLinkName) : appLinkName;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception Occurred while fetching App Environment LinkName ::::", e);
      return appLinkName;
    }
  }

  public boolean isFileSizeLimitation() {
    return DelugeUtil.isFileSizeLimitation();
  }

  public Map<String, Object> loadAndGetBuiltInLimitations() {
    return getExecutionDetails().getBuiltInTasksLimitation();
  }

  public void pushMessage(String to, String title, String message) throws Exception {
  }

  public FieldCriteria getCPACriteria(NView refNView, CriteriaFormer criteriaFormer, SymbolTable appBean) {
    return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this);
  }

  public boolean isListBracketsNeeded() {
    return false;
  }

  public String BASE16_ENCODE(byte[] input) {
    return IAMUtil.BASE16_ENCODE(input);
  }

  public MessageDigest MD() {
    return IAMUtil.MD();
  }

  public String getISCTicket(String functionName) {
    return null;
  }

  public boolean isBlueprintV2Enabled(Long appId) throws Exception {
    return BlueprintUtil.isBlueprintV2Enabled(appId);
  }

  public Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
    BlueprintContext blueprintcontext = new BlueprintContext();
    blueprintcontext.setResultant(mainResultant);
    // A non-numeric form, blueprint or stage ID throws NumberFormatException here, before any
    // stage change runs. Both the raw strings and the parsed IDs are stored on the context.
    blueprintcontext.setFormId(Long.parseLong(formId));
    blueprintcontext.setFormParam(formId);
    blueprintcontext.setBlueprintParam(blueprintWfID);
    blueprintcontext.setTargetStageParam(stageID);
    blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
    blueprintcontext.setTargetStageId(Long.parseLong(stageID));
    blueprintcontext.setRecordLinkId(recordID);
    blueprintcontext.setLineno(line);
    return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
  }

  public Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
    BlueprintContext blueprintcontext = new BlueprintContext();
    blueprintcontext.setResultant(mainResultant);
    blueprintcontext.setFormId(Long.parseLong(formID));
    blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
    blueprintcontext.setTransitionId(Long.parseLong(transitionID));
    blueprintcontext.setLineno(line);
    blueprintcontext.setFormParam(formID);
    blueprintcontext.setBlueprintParam(blueprintWfID);
    blueprintcontext.setTransitionParam(transitionID);
    blueprintcontext.setRecordLinkId(recordID);
    return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
  }

  public boolean hasSecretKeyPair(String secretKeyPairName) {
    return false;
  }

  public KeyPair getSecretKeyPair(String secretKeyPairName) {
    return null;
  }

  public CreatorUserExecutionDetailsImpl getExecutionDetails() {
    // Assumes the system properties hold CreatorUserExecutionDetailsImpl; any other type fails the
    // cast.
    return (CreatorUserExecutionDetailsImpl) systemProps.getUserExecutionDetails();
  }

  public boolean isEnvironmentEnabled(Long appId) {
    return EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue());
  }

  public boolean isEnvironmentEnabled(String appLinkName) {
    return EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName);
  }

  public TriggerComponentMetaInfo getTriggerComponentMetaInfo() {
    return triggerComponentMetaInfo;
  }

  /**
   * Runs the "insert" and "clear" subform tasks; any other function name does nothing. A
   * DataAccessException is filed as error 999 at the function's line. An ExecutionException is
   * passed to the execution restrictions. Any other exception is only logged, and the script
   * continues.
   */
  public void evalSubFormTask(ExecutionReferencer referencer, String functionName, ValueInterface valObj, List vals, CommonTree functionTree) {
    try {
      CommonTree fieldTree = (CommonTree) functionTree.getChild(0);
      LiveAppData liveAppData = (LiveAppData) referencer.getRunTimeApp();
      Entity currentMainFormEntity;
      // When the field node's type is 28, the record comes from the variable named by its first
      // child, and only that variable's first PK is used. Otherwise the running form's current
      // entity is the main record.
      if (fieldTree.getType() == 28) {
        ValueInterface valueObject = (ValueInterface) referencer.getWfResult().getVariables().get(fieldTree.getChild(0).getText());
        currentMainFormEntity = liveAppData.getForm(valueObject.getReferenceForm().getFormID()).getEntitySet().getEntity((Long) valueObject.getPKs().get(0));
      }
      else {
        currentMainFormEntity = ((LiveFormData) referencer.getRunTimeForm()).getCurrentEntity();
      }
      DelugeFormComponentBean subformComp = (DelugeFormComponentBean) valObj.getNViewComponent();
      if (functionName.equalsIgnoreCase("insert")) {
        List<Long> newPKs = new ArrayList<>();
        // A single argument may be a collection of rows or one row; the PKs of every row are
        // gathered in order. With several arguments, each must be a LocalValueObject, and anything
        // else is logged and skipped. An empty argument list gathers nothing.
        if (vals.size() == 1) {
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
        // If no PKs were gathered, the insert does nothing.
        if (!newPKs.isEmpty()) {
          DelugeAppBean delugeAppBean = (DelugeAppBean) referencer.getSymbolTable();
          DelugeFormBean formBean = (DelugeFormBean) delugeAppBean.getNView(subformComp.getRefNViewID());
          EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(formBean.getAppID())).getForm(formBean.getFormID()).getEntitySet();
          // Only type 812 under a client-based or validation-based action takes this path. The
          // rows are cloned in memory and sent to the client as an "insertrow" task, with no
          // database write. Every other case inserts real rows.
          if (fieldTree.getType() == 812 && (getSystemProperties().isClientBasedAction() || getSystemProperties().isValidationBasedAction())) {
            List pks = (List) currentMainFormEntity.getValue(subformComp.getRelTableName());
            // Row numbers continue after the existing rows. With 3 rows already present and 2 new
            // ones, the new rows get "t::row_4" and "t::row_5" in the entity, and rowNo 4 and 5 in
            // the client map.
            int rowCount = pks.size();
            int rowincrement = 1;
            List<Map<String, Object>> subFormRows = new ArrayList<Map<String, Object>>();
            for (Long pk : newPKs) {
              // Each source row is cloned so the original record is not modified. From here on, pk
              // holds the clone's key, not the source key.
              pk = eset.cloneAndAddToCurrEntity(eset.getEntity(pk));
              pks.add(pk);
              Entity newEntity = eset.getCurrentEntity(pk);
              newEntity.addOrUpdateColumn("rowNo", "t::row_" + (rowCount + rowincrement));
              List<Long> groupIDs = formBean.getGroupFieldIDs();
              if (groupIDs != null) {
                for (Long groupField : groupIDs) {
                  DelugeFormComponentBean groupComp = (DelugeFormComponentBean) formBean.getFormComponentBean(groupField);
                  if (newEntity.hasColumn(groupComp.getColumnName()) && newEntity.getValue(groupComp.getColumnName()) != null) {
                    Long groupPk = (Long) newEntity.getValue(groupComp.getColumnName());
                    EntitySet groupEntitySet = ((LiveAppData) referencer.getRunTimeApp(groupComp.getFormBean().getApplicationId())).getForm(groupComp.getGroupFormId()).getEntitySet();
                    Entity groupEntity = groupEntitySet.getEntity(groupPk);
                    // The group value is cloned too, so the new row points at its own copy.
                    // convertEntityToUIJSON later finds that copy through getCurrentEntity.
                    groupPk = groupEntitySet.cloneAndAddToCurrEntity(groupEntity);
                    newEntity.addOrUpdateColumn(groupComp.getColumnName(), groupPk);
                  }
                }
              }
              // Files, Zia fields, formula fields and barcodes are attached before the row is
              // converted for the client. The converted map reads its values from the entity at
              // that point.
              DelugeUtil.uploadSubformFilesTemporary(formBean, newEntity, referencer);
              addZiaFieldsToEntities(formBean, pk, liveAppData);
              CalculateFormula.addFormulaFieldsToEntitySet(formBean, pk, liveAppData, getSystemProperties(), getDelugeFileSource());
              CalculateFields.addBarcodeFieldsToSubFormInsertRowEntity(referencer, formBean, pk);
              try {
                Map<String, Object> eachRow = convertEntityToUIJSON(referencer, newEntity, subformComp);
                eachRow.put("rowNo", rowCount + rowincrement);
                subFormRows.add(eachRow);
              }
              catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception in Client Subform Insert/Clear ", e);
              }
              // This increment sits outside the try, so a row that fails conversion still uses up
              // a row number. That row stays in pks but is missing from subFormRows.
              rowincrement++;
            }
            currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), pks);
            NView parentNView = subformComp.getNView();
            CalculateFormula.addFormulaFieldsToClientTaskHolder(formBean, subformComp, referencer, functionTree, systemProps);
            FieldDetails field = new FieldDetails(parentNView.getFormLinkName(), subformComp.getLinkName());
            field.setErrorLine(fieldTree.getLine());
            referencer.getResultant().getClientHolder().addTask(field, "insertrow", subFormRows);
          }
          else {
            LOGGER.log(Level.SEVERE, "Mainform Record Update :: New Subform Row Inserted to DB");
            // The valObj PK list is extended in place. It is then written back as the relation
            // column value.
            List<Long> recIDS = (List<Long>) valObj.getPKs();
            List<Long> newRecIDs = new ArrayList<Long>();
            for (Entity entity : eset.getEntity(newPKs)) {
              HashMap<Long, Object> subformComps = DelugeUtil.getCompIdVSvalue(formBean, entity);
              DelugeUtil.uploadSubformFilesPermanent(formBean, subformComps, referencer);
              com.zoho.deluge.query.InsertQuery subInsertQuery = new com.zoho.deluge.query.InsertQuery(new com.zoho.deluge.query.Table(formBean.getTableName()));
              newRecIDs.add((Long) referencer.getQueryInterface().insertRecords(formBean, subformComps, subInsertQuery, new HashMap<>(), false, functionTree.getLine(), referencer).get("pk"));
            }
            recIDS.addAll(newRecIDs);
            ((MickyImpl) referencer.getQueryInterface()).populateRecToRelTable(subformComp, currentMainFormEntity.getPK(), newRecIDs);
            currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), recIDS);
            updateFormula(referencer, subformComp, currentMainFormEntity);
          }
        }
      }
      else if (functionName.equalsIgnoreCase("clear")) {
        // Unlike insert, clear stays client-only only for a client-based action; a
        // validation-based action falls through to the database branch. The client branch only
        // empties the in-memory list and queues a "clear" task.
        if (getSystemProperties().isClientBasedAction() && fieldTree.getType() == 812) {
          currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
          FieldDetails field = new FieldDetails(subformComp.getFormBean().getFormLinkName(), subformComp.getLinkName());
          field.setErrorLine(fieldTree.getLine());
          referencer.getResultant().getClientHolder().addTask(field, "clear", null);
        }
        else {
          ((MickyImpl) referencer.getQueryInterface()).removeSubFormEntries(subformComp, currentMainFormEntity);
          currentMainFormEntity.addOrUpdateColumn(subformComp.getRelTableName(), new ArrayList<Long>());
          updateFormula(referencer, subformComp, currentMainFormEntity);
        }
      }
    }
    catch (DataAccessException ex) {
      LOGGER.log(Level.SEVERE, "DataAccessException:", ex);
      ErrorConstants.fileError(999, "sqlErrorCause", "sqlException", functionTree.getLine());
    }
    catch (ExecutionException eex) {
      // Only the log message depends on whether the cause is an SQLException; both cases go to
      // throwError.
      if (eex.getCause() instanceof java.sql.SQLException) {
        LOGGER.log(Level.SEVERE, "SQL Exception occurred in Subform Insert/Clear ", eex.getCause());
      }
      else {
        LOGGER.log(Level.SEVERE, "Execution Exception occurred in Subform Insert/Clear", eex.getCause());
      }
      ((DelugeExecutionRestriction) referencer.getExecutionRestrictions()).throwError(eex);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred in Subform Insert/Clear ", e);
    }
  }

  /**
   * Builds the client map for one subform row, keyed by field link name. A field whose column is
   * absent or null is left out. The column is the relation table name when there is one, otherwise
   * the column name.
   */
  private Map<String, Object> convertEntityToUIJSON(ExecutionReferencer referencer, Entity entity, DelugeFormComponentBean nViewComp) throws Exception {
    DelugeFormBean subFormNView = (DelugeFormBean) nViewComp.getRefNView();
    List<Long> subFormComponents = getSubformDisplayableFields(nViewComp);
    Map<String, Object> eachEntityMap = new HashMap<String, Object>();
    for (Long subCompID : subFormComponents) {
      DelugeFormComponentBean subComp = (DelugeFormComponentBean) subFormNView.getNViewCompDetail(subCompID);
      String compName = subComp.getLinkName();
      String colName = subComp.getRelTableName() == null ? subComp.getColumnName() : subComp.getRelTableName();
      if (entity.hasColumn(colName) && entity.getValue(colName) != null) {
        Object value = entity.getValue(colName);
        if (subComp.isGroupField()) {
          Entity groupEntity = ((LiveAppData) referencer.getRunTimeApp()).getForm(subComp.getGroupFormId()).getEntitySet().getCurrentEntity((Long) value);
          Map<String, Object> groupValueMap = new HashMap<String, Object>();
          List<FormComponentBean> groupComponents = subComp.getGroupComponents();
          for (FormComponentBean groupComponent : groupComponents) {
            DelugeFormComponentBean groupComp = (DelugeFormComponentBean) groupComponent;
            Object subFieldValue = groupEntity.getValue(groupComp.getColumnName());
            subFieldValue = DataTypesUtil.typecastBasedOnNViewComp(groupComp, subFieldValue, referencer);
            groupValueMap.put(groupComp.getLinkName(), subFieldValue);
          }
          value = groupValueMap;
        }
        else if (subComp.isFileBasedComponent() && value != null) {
          value = getDelugeFileSource().getStratusFileDetails(value, subComp.getComponentType());
        }
        else if (subComp.isUsersField() || subComp.getRelTableName() == null) {
          // Users fields and plain fields are converted to their script types. System lookups keep
          // the raw stored value.
          if (!subComp.isSystemLookup()) {
            Object handledValue = getHandledValue(subComp, value);
            value = DataTypesUtil.typecastBasedOnNViewComp(subComp, handledValue, referencer);
          }
        }
        else {
          value = getRelatedValue(referencer, subComp, value);
        }
        eachEntityMap.put(compName, value);
      }
    }
    return eachEntityMap;
  }

  /**
   * A list of keys becomes a list of the referenced column's values; a single key becomes a single
   * value. A null value is returned unchanged.
   */
  private Object getRelatedValue(ExecutionReferencer referencer, DelugeFormComponentBean nViewComp, Object value) {
    DelugeFormBean refNView = (DelugeFormBean) nViewComp.getRefNView();
    EntitySet eset = ((LiveAppData) referencer.getRunTimeApp(refNView.getAppID())).getForm(refNView.getFormID()).getEntitySet();
    if (value != null) {
      if (value instanceof List) {
        List returnVals = new ArrayList();
        for (Entity entity : eset.getEntity((List<Long>) value)) {
          returnVals.add(entity.getValue(nViewComp.getColumnName()));
        }
        return returnVals;
      }
      else {
        return eset.getEntity((Long) value).getValue(nViewComp.getColumnName());
      }
    }
    return value;
  }

  /**
   * Recomputes the main form's formula fields that depend on the changed subform component. It
   * writes them with a single UPDATE keyed on the main record's pk column. The main entity is
   * registered under its own table name so the formula update can read it.
   */
  private void updateFormula(ExecutionReferencer referencer, DelugeFormComponentBean nviewComp, Entity currentMainFormEntity) throws Exception {
    DelugeFormBean formBean = (DelugeFormBean) nviewComp.getFormBean();
    String tableName = formBean.getTableName();
    String tablePk = formBean.getPk();
    HashMap<String, EntitySet> relatedEntities = new HashMap<String, EntitySet>();
    populateCompValues((LiveAppData) referencer.getRunTimeApp(), nviewComp, currentMainFormEntity, relatedEntities);
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntity(currentMainFormEntity, true);
    relatedEntities.put(currentMainFormEntity.getTableName(), entitySet);
    UpdateQuery updateQuery = new UpdateQuery(new com.zoho.deluge.query.Table(tableName));
    Criteria updCri = new Criteria(new Column(tableName, tablePk), currentMainFormEntity.getValue(tablePk), 0);
    updateQuery.setCriteria(updCri);
    updateFormulaFields(formBean, updateQuery, formBean.getScriptComponentIds(), currentMainFormEntity, List.of(nviewComp.getComponentID()), relatedEntities);
    ((MickyImpl) referencer.getQueryInterface()).fireWriteQueries(List.of(updateQuery));
  }

  /**
   * Edits the list in argument 0 in place, using argument 1 as the operand. "add" and "addall"
   * skip values already present. "remove" returns the removed element, "sort" returns the list,
   * and every other case returns null. An unknown function name leaves the list unchanged, but the
   * list is still written back.
   */
  public Object updateMultiSelectCheckBoxComponent(ExecutionReferencer referencer, String functionName, NViewComponent nviewComp, RunTimeArg valuelist, RunTimeApp runTimeApp, RunTimeForm runtimeForm) throws DataAccessException {
    DelugeFormComponentBean nView = (DelugeFormComponentBean) nviewComp;
    String selectColumn = nView.getColumnName();
    Object val = valuelist.getArgValue(1);
    List value = (List) valuelist.getArgValue(0);
    Object returnval = null;
    switch (functionName) {
      case "add": {
        if (!value.contains(val)) {
          value.add(val);
        }
        break;
      }
      case "addall": {
        for (Object temp : (List) val) {
          if (!value.contains(temp)) {
            value.add(temp);
          }
        }
        break;
      }
      case "remove": {
        // The argument is parsed as a long, then narrowed, so "2" removes index 2. A non-integer
        // string throws NumberFormatException, and an out-of-range index throws
        // IndexOutOfBoundsException.
        int index = Long.valueOf(val.toString()).intValue();
        returnval = value.remove(index);
        break;
      }
      case "removeall": {
        value.removeAll((List) val);
        break;
      }
      case "clear": {
        value.clear();
        break;
      }
      case "sort": {
        // Only an explicit Boolean false sorts in descending order; anything else sorts ascending.
        if (val instanceof Boolean && (boolean) val == false) {
          value.sort(Collections.reverseOrder());
        }
        else {
          Collections.sort(value);
        }
        returnval = value;
        break;
      }
      case "removeelement": {
        // Removes the first element equal to val, by value rather than by index.
        value.remove(val);
        break;
      }
    }
    // The lookup value goes into the current entity's relation column. Every client set-value
    // entry for this field is then pointed at the edited list so the client shows the same values.
    val = updateLookupEntity(runTimeApp, nView, value, selectColumn);
    runtimeForm.getCurrentEntity().addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(nView.getFormBean().getTableName()), nView.getRelTableName(), val));
    Map<FieldDetails, Object> setValueMap = referencer.getResultant().getClientHolder().getSetValue();
    for (FieldDetails field : setValueMap.keySet()) {
      if (field.getFieldName().equals(nView.getLinkName())) {
        setValueMap.put(field, value);
      }
    }
    return returnval;
  }
}
