/*
 * Splits an uploaded batch of CSV rows into records to add and records to update, hands both to
 * Api.doUpsert, and turns the outcome into a JSON response. getInstance captures the rows, header
 * first, together with the request options. upsertOperation removes the header and lets splitCSV
 * match rows against existing records by the criteria column. It then configures the request
 * parser and record processor before calling doUpsert. Because the header is removed from the
 * shared fileData list, an instance serves a single upsertOperation call.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.bean.Api;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.v2.actions.ApiUrlHandler;
import com.zoho.creator.zcapi.v2.processor.ApiRecordProcessor;
import com.zoho.logs.common.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpsertAPI {

  private static Logger logger = Logger.getLogger(ApiUrlHandler.class.getName());

  private String appLinkName;
  private String viewLinkName;
  private String formLinkName;
  private String apiType;
  private JSONObject inputJson;
  private BaseContext baseContext;

  /**
   * Rows of CSV cells, the first being the header; splitCSV reports the last cell of each data row
   * as that row's number in errors.
   */
  private List<String[]> fileData;

  private UpsertAPI(
      String appLinkName,
      String viewLinkName,
      String formLinkName,
      String apiType,
      JSONObject inputJson,
      List<String[]> fileData,
      BaseContext baseContext) {
    this.appLinkName = appLinkName;
    this.viewLinkName = viewLinkName;
    this.formLinkName = formLinkName;
    this.apiType = apiType;
    this.inputJson = inputJson;
    this.fileData = fileData;
    this.baseContext = baseContext;
  }

  public static UpsertAPI getInstance(
      String appLinkName,
      String viewLinkName,
      String formLinkName,
      String apiType,
      JSONObject inputJson,
      List<String[]> fileData,
      BaseContext baseContext) {
    return new UpsertAPI(
        appLinkName, viewLinkName, formLinkName, apiType, inputJson, fileData, baseContext);
  }

  /**
   * inputJson must hold is_update, need_data, on_import_error, execute_workflow and is_last_batch,
   * because getBoolean and getString throw when a key is missing. The result carries code 3000 on
   * full success, or 3001 with failure_data when rows failed, unless doUpsert set its own code.
   */
  public JSONObject upsertOperation() throws Exception {

    JSONObject finalJson = new JSONObject();

    boolean isUpdateOnly = inputJson.getBoolean("is_update");
    String agentType = inputJson.optString("agent-type");

    boolean needCountObj = new IntegrationServiceAgentTypeHandler.UpsertApi().isCountObjNeeded;

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp = mmb.getApplication(appLinkName);

    ZCView zcView = null;

    ZCForm zcForm;
    // A form link name takes precedence; otherwise the view's base form is used and zcView stays
    // set, which enables per-record view permission checks and passes the view id to doUpsert.
    if (formLinkName != null) {
      zcForm = zcApp.getForm(formLinkName);
    } else {
      zcView = zcApp.getView(viewLinkName);
      zcForm = zcView.getBaseForm();
    }

    try {

      // Removing the header here means splitCSV and doUpsert see only data rows, so fileData must
      // hold at least one row and must allow removal.
      String headerArr[] = fileData.remove(0);
      List<String> headerList = Arrays.asList(headerArr);

      String criteriaColumn = inputJson.optString("criteria_column", null);

      ZCFormField criteriaField = null;

      int criteriaIndex = -1;

      if (criteriaColumn != null) {
        criteriaField = zcForm.getFormField(criteriaColumn);

        // The criteria column must be a form field that is unique or whose component type value is
        // 31, otherwise INVALID_CRITERIA_ERROR is thrown. A valid field that is absent from the
        // header gives CRITERIA_COLUMN_MISSING.
        if (criteriaField == null || !criteriaField.isUnique() && criteriaField.getComponentType().toValue() != 31) {
          throw new APIV2Exception(
              APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_ERROR);
        }

        criteriaIndex = headerList.indexOf(criteriaColumn);
        if (criteriaIndex == -1) {
          throw new APIV2Exception(
              APIV2Exception.ApiV2ErrorCodes.CRITERIA_COLUMN_MISSING, criteriaColumn);
        }
      }

      List<String[]> addList = new ArrayList<>();
      List<String[]> updateList = new ArrayList<>();
      List<Long> recList = new ArrayList<>();

      // Without a criteria column every row goes to addList, and recList receives record ids in
      // the same order as updateList.
      splitCSV(criteriaField, zcForm, addList, updateList, criteriaIndex, zcApp, zcView, recList);

      // In update-only mode a batch that matched no existing record fails rather than doing
      // nothing.
      if (isUpdateOnly && updateList.isEmpty()) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_TO_UPDATE);
      }

      ApiRequestDataParser apiRequestDataParser =
          ApiRequestDataParser.getInstance(
              this.baseContext,
              agentType,
              this.appLinkName,
              this.viewLinkName != null ? this.viewLinkName : this.formLinkName,
              this.apiType);
      apiRequestDataParser.setHeaderData(headerList);

      apiRequestDataParser.setNeedEntireData(inputJson.getBoolean("need_data"));

      apiRequestDataParser.setErrorAction(inputJson.getString("on_import_error"));

      apiRequestDataParser.setExecuteWorkflow(inputJson.getBoolean("execute_workflow"));

      ApiRecordProcessor recPro = ApiRecordProcessor.getInstance(this.baseContext);

      recPro.setRecList(recList);

      JSONArray responseArray = new JSONArray();
      try {
        // batch_import_id is optional, but when present it must be a valid UUID string or
        // UUID.fromString throws. The view id is null when the target is a form.
        Api.getInstance().doUpsert(needCountObj,
            addList,
            updateList,
            apiRequestDataParser,
            recPro,
            headerArr,
            criteriaColumn,
            isUpdateOnly,
            apiRequestDataParser.getErrorAction(),
            responseArray,
            finalJson,
            inputJson.getBoolean("is_last_batch"),
            inputJson.has("batch_import_id")
                ? UUID.fromString(inputJson.getString("batch_import_id"))
                : null,
            IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App,
            AuthModel.getInstance(
                    zcApp.getApplicationId(),
                    new AuthModelContext(baseContext.getLoginUser().getZuid())),
            zcForm.getFormId(),
            zcView != null ? zcView.getViewId() : null);

        // Only when doUpsert left no code is one derived from responseArray, which collects the
        // per-row failures.
        if (!finalJson.has("code")) {
          if (!responseArray.isEmpty()) {
            finalJson.put("code", 3001);
            finalJson.put("failure_data", responseArray);
          } else {
            finalJson.put("code", 3000);
          }
        }
      } catch (APIV2Exception exp) {
        // An import chain error still yields a 3001 response with the failures gathered so far,
        // while every other API error propagates after the outer catch logs it.
        if (exp.getDataErrCode().getErrorCode()
            == APIV2Exception.ApiV2ErrorCodes.IMPORT_CHAIN_ERROR.getErrorCode()) {
          finalJson.put("code", 3001);
          finalJson.put("failure_data", responseArray);
        } else {
          throw exp;
        }
      }
      return finalJson;

    } catch (Exception ex) {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
      throw ex;
    }
  }

  /**
   * Rows with an empty criteria value are dropped entirely, and when two rows share a key the
   * later row replaces the earlier one. For number criteria, non-numeric values are reported
   * together, e.g. rows numbered 4 and 9 give the argument "4,9". Existing records are then
   * fetched in batches of a thousand by an IN query on the normalized keys. Each matched key is
   * removed from the map, and the rows still left become addList.
   */
  private void splitCSV(
      ZCFormField criteriaField,
      ZCForm form,
      List<String[]> addList,
      List<String[]> updateList,
      int criteriaIndex,
      ZCApplication zcApp,
      ZCView zcView,
      List recList)
      throws Exception {

    if (criteriaField == null) {
      addList.addAll(fileData);
      return;
    }

    boolean isCriteriaNumberField =
        criteriaField.isNumberField()
            || criteriaField.getComponentType().getIntValue() == 31;

    Map<String, String[]> upsertMap = new HashMap<String, String[]>();

    List<String> errorRowNumberList = new ArrayList<String>();

    for (String rowData[] : fileData) {
      // Keys are lowercased and trimmed, so " ABC " and "abc" match the same record, and existing
      // values get the same treatment below.
      String criteriaValue = rowData[criteriaIndex].toLowerCase().trim();
      if (criteriaValue.equals("")) {
        continue;
      }

      if (isCriteriaNumberField && !NumberUtil.isNumber(criteriaValue)) {
        errorRowNumberList.add(rowData[rowData.length - 1]);
        continue;
      }

      upsertMap.put(normalizeKey(criteriaValue, isCriteriaNumberField),
          rowData);
    }

    if (!errorRowNumberList.isEmpty()) {
      throw new APIV2Exception(
          APIV2Exception.ApiV2ErrorCodes.INVALID_CRITERIA_FIELD_VALUE,
          StringUtils.join(errorRowNumberList, ","));
    }

    // These component ids locate the record id and the criteria value within each returned record.
    long recFormCompID = form.getFormField("ID").getFormComponentId();
    long criteriaFieldCompId = criteriaField.getFormComponentId();
    RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
    FieldCriteria fieldCriteria =
        new FieldCriteria(
            FormField.getInstance(criteriaFieldCompId),
            upsertMap.keySet().toArray(),
            BasicFieldOperator.IN);
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] {criteriaFieldCompId}));
    recordQuery.setCriteria(fieldCriteria);

    RecordSet recordSet =
        QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
    // The do-while handles the batch already loaded first, and fillNextBatch then loads each
    // further batch until none remain.
    do {
      Iterator<Optional<Record>> iterator = recordSet.getRecords();
      while (iterator.hasNext()) {
        Optional<Record> existingRecord = iterator.next();
        if (!existingRecord.isPresent()) {
          continue;
        }
        String recValue = existingRecord.get().getValue(criteriaFieldCompId).toString();
        if (recValue == null) {
          continue;
        }
        String recordKey = normalizeKey(recValue.toLowerCase().trim(), isCriteriaNumberField);

        long recId = (long) existingRecord.get().getValue(recFormCompID);

        // With a view, a record the caller cannot reach through it is neither updated nor added,
        // because its key is still removed from the map.
        if (zcView == null || ViewUtil.checkRecordPermission(zcApp, zcView, recId)) {
          updateList.add(upsertMap.get(recordKey));
          recList.add(recId);
        }
        upsertMap.remove(recordKey);
      }
    } while (recordSet.fillNextBatch());
    addList.addAll(upsertMap.values());
  }

  /**
   * Makes numeric keys compare by value: "10.50" and "10.5" both become "10.5", and "1e2" becomes
   * "100". Non-numeric keys, and text that BigDecimal rejects, are returned unchanged.
   */
  private static String normalizeKey(String value, boolean isNumber) {
    if (!isNumber) {
      return value;
    }
    try {
      return new BigDecimal(value).stripTrailingZeros().toPlainString();
    } catch (NumberFormatException e) {
      return value;
    }
  }
}
