/*
 * Adapts a generic module-record interface to a CRM service. Each operation reads field names, the
 * paging range, record ids or search values from the shared ServiceModuleQuery, builds request
 * parameters or a JSON body, and passes them to the ZohoCRMIntegrator obtained for that query.
 * Outgoing field labels are translated to API link names, and values are reshaped by
 * fieldValueTransformation when the query asks for it. Incoming records go the other way: the "id"
 * key is renamed to the identifier field, nested objects are reduced to their name, and results
 * are keyed by label. Read paths fold no-data into SUCCESS and authentication failure into
 * FAILURE, while write paths turn invalid data into a ResourceException carrying the field's
 * display name.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.integrator.service.ZohoCRMIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public operation catches its own failures and reports them through IntegResponseInfo,
 * except the ResourceException that addRecord and updateRecord rethrow on purpose.
 */
public class ZohoCRMAdapter implements ModuleManager {
  /**
   * Query parameter names for the page size and the one-based page number that getRecords and
   * searchRecords derive from the query range.
   */
  private static final String PER_PAGE = "per_page";
  private static final String PAGE = "page";
  /**
   * Date pattern for values sent to the service; the next constant is the pattern for values read
   * back, and each is passed to AdapterUtil together with the application id.
   */
  private static final String CRM_POST_DATE_FORMAT = "yyyy-MM-dd";
  private static final String CRM_GET_DATE_FORMAT = "yyyy-MM-dd";
  /**
   * Key read from a nested object in a response field, so the nested value is shown only by its
   * name.
   */
  private static final String NAME = "name";
  /**
   * Message key for the ResourceException raised on invalid data; the offending field's display
   * name fills its single argument.
   */
  private static final String INTEGFORM_INVALID_INPUT =
      "zc.forms.live.integform.invalidinput.errormsg";
  /**
   * Key under which each response record carries its id; modifyPrimaryID moves that value to the
   * identifier field's API link name.
   */
  private static final String ID = "id";
  private static Logger logger = Logger.getLogger(ZohoCRMAdapter.class.getName());
  /**
   * The query supplies field names, range, ids and search values for every call; the datasource
   * below is taken from it once and may be null, which some paths check for.
   */
  private ServiceModuleQuery moduleQuery;
  private ZCDataSource datasource;

  /**
   * The query must be non-null because its datasource is read immediately.
   */
  public ZohoCRMAdapter(ServiceModuleQuery moduleQuery) {
    this.moduleQuery = moduleQuery;
    this.datasource = this.moduleQuery.getDatasource();
  }

  @Override
  public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {
    // One record is built from every key of paramObj and sent as {"data":[record],"trigger":"[]"},
    // with the trigger value being the string "[]".
    JSONObject actualDataJsonObj = new JSONObject();
    JSONObject finalJsonObj = new JSONObject();
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    JSONArray jsonArrayData = new JSONArray();

    try {

      Iterator entryObjects = paramObj.keys();

      while (entryObjects.hasNext()) {
        String labelName = entryObjects.next().toString();

        /*
         * The Field Name may be apiLinkName or LabelName This method will change the LabelName to
         * ApiLinkName in the service metadata.
         */

        String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
        /*
         * If null or empty then an empty value is sent in the request
         */
        if (CommonUtil.isNotEmpty(paramObj.get(labelName))) {
          // The raw value is stored under the API link name first because fieldValueTransformation
          // reads it back from actualDataJsonObj by that name and overwrites it in place; for
          // example, "a,b" for a field of type 13 becomes ["a","b"].
          actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
          /*
           * If the Field includes Bool/Date/Multi-select Field
           */
          if (moduleQuery.isValueTransformationNeeded()) {
            fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
          }
        } else {
          // Null or empty inputs are sent as an empty string, so the field is still present in the
          // request body.
          actualDataJsonObj.put(apiLinkName, "");
        }
      }
      jsonArrayData.put(actualDataJsonObj);
      finalJsonObj.put("data", jsonArrayData);
      finalJsonObj.put("trigger", "[]");
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      responseInfo = crmIntegrator.createModuleRecord(finalJsonObj);

      // Invalid data becomes a ResourceException unless the query context is 16, in which case the
      // response is returned with its INVALID_DATA status unchanged. The response message is taken
      // as the API link name of the rejected field.
      if ((responseInfo.getResponseStatus() == ResponseStatus.INVALID_DATA)
          && (moduleQuery.getContext() != 16)) {
        ResourceException resourceException = new ResourceException();
        String fieldApiLinkName = responseInfo.getMessage();
        // Without a datasource, the raw API link name is shown to the user instead of a display
        // name.
        String displayName = datasource == null ? fieldApiLinkName
            : datasource.getFieldForApiLinkName(fieldApiLinkName).getDisplayName();
        resourceException.setErrorResponse("AppMessageResources", INTEGFORM_INVALID_INPUT,
            new String[] {displayName});
        throw resourceException;
      }
      // Logged at SEVERE on success too; a null log info would throw here and end in the generic
      // catch as FAILURE.
      logger.log(Level.SEVERE, "ZOHOCRM ADD RECORD LOG  :::  {0}  :::  ",
          new Object[] {responseInfo.getLogInfo().toString()});
    } catch (ResourceException resourceException) {
      // Rethrown before the generic catch, so the invalid-input message reaches the caller instead
      // of being replaced by FAILURE.
      throw resourceException;
    } catch (Exception e) {
      logger.log(Level.SEVERE,
          "ZOHOCRM ADD RECORD FAILED  :::  " + e.getMessage() + "  :::  ", e);
      // Any other failure, including one thrown while mapping fields, returns FAILURE with the
      // contact-support message instead of propagating.
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
    }
    return responseInfo;
  }
  

  @Override
  public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception {
    JSONObject actualDataJsonObj = new JSONObject();
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    JSONObject finalJsonObj = new JSONObject();
    JSONArray jsonArrayData = new JSONArray();
    try {
      Iterator entryObjects = paramObj.keys();
      while (entryObjects.hasNext()) {
        String labelName = entryObjects.next().toString();

        /*
         * The Field Name may be apiLinkName or LabelName This method will change the LabelName to
         * ApiLinkName in the service metadata.
         */

        String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
        /*
         * If null or empty then an empty value is sent in the request
         */
        if (CommonUtil.isNotEmpty(paramObj.get(labelName))) {
          // Same label-to-API mapping and in-place transformation as addRecord.
          actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));

          /*
           * If the Field includes Bool/Date/Multi-select Field
           */
          if (moduleQuery.isValueTransformationNeeded()) {
            fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
          }
        } else {
          actualDataJsonObj.put(apiLinkName, "");
        }
      }
      jsonArrayData.put(actualDataJsonObj);
      finalJsonObj.put("data", jsonArrayData);
      finalJsonObj.put("trigger", "[]");
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      responseInfo = crmIntegrator.updateModuleRecord(finalJsonObj);

      // Unlike addRecord, INVALID_DATA here always becomes a ResourceException, whatever the query
      // context.
      if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.INVALID_DATA) {
        ResourceException resourceException = new ResourceException();
        String fieldApiLinkName = responseInfo.getMessage();
        String displayName = datasource == null ? fieldApiLinkName
            : datasource.getFieldForApiLinkName(fieldApiLinkName).getDisplayName();
        resourceException.setErrorResponse("AppMessageResources", INTEGFORM_INVALID_INPUT,
            new String[] {displayName});
        throw resourceException;
      }
      logger.log(Level.SEVERE, "ZOHOCRM UPDATE RECORD LOG  :::  {0}  :::  ",
          new Object[] {responseInfo.getLogInfo().toString()});
    } catch (ResourceException resourceException) {
      throw resourceException;
    } catch (Exception e) {
      logger.log(Level.SEVERE, "ZOHOCRM UPDATE RECORD FAILED FOR ID :::  "
          + moduleQuery.getRecordLinkId() + e.getMessage() + "  :::  ", e);
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
    }
    return responseInfo;
  }

  @Override
  public IntegResponseInfo getRecords() throws Exception {
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    Map<String, String> parameters = new HashMap<>();
    try {
      // Only the query's fields are requested, comma-joined, so [First_Name, Email] gives
      // "First_Name,Email".
      List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
      String columnList = String.join(",", reqApiLinkNames);
      parameters.put("fields", columnList);
      parameters.put(PER_PAGE, moduleQuery.getRange().getNumOfObjects() + "");
      // Converts the zero-based start index to a one-based page by integer division. Start 40 with
      // 20 per page gives page 3, and start 30 gives page 2 because 30/20 truncates to 1. A page
      // size of zero throws ArithmeticException, which the catch turns into FAILURE.
      Integer index =
          (moduleQuery.getRange().getStartIndex() / moduleQuery.getRange().getNumOfObjects()) + 1;
      parameters.put(PAGE, index + "");
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);

      responseInfo = crmIntegrator.fetchModuleRecords(parameters, null);
      // Rewrites responseInfo in place: its data becomes a JSON array of label-keyed records and
      // its status is normalized.
      getFormatterResponse(responseInfo, reqApiLinkNames);

    } catch (Exception e) {
      // The status is set on whatever responseInfo holds at that point, which may already be the
      // integrator's response.
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
      logger.log(Level.SEVERE, "ZOHOCRM GET RECORDS FAILED  :::  " + e.getMessage()
          + "  :::  ", e);
    }
    return responseInfo;
  }

  /**
   * Search only on Conditional Operator with Assumption Conditional Operator would be All(AND)
   */
  @Override
  public IntegResponseInfo searchRecords() throws Exception {
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    JSONObject extraParamObj = new JSONObject();
    Map<String, String> parameters = new HashMap<>();
    try {
      List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
      // The identifier field is left out of the criteria below; datasource is used without a null
      // check here, so a null datasource ends in the catch with FAILURE.
      String primaryId = datasource.getIdentifierField().getApiLinkName();
      String columnList = String.join(",", reqApiLinkNames);
      Integer index =
          (moduleQuery.getRange().getStartIndex() / moduleQuery.getRange().getNumOfObjects()) + 1;
      parameters.put(PER_PAGE, moduleQuery.getRange().getNumOfObjects() + "");
      parameters.put(PAGE, index + "");
      parameters.put("fields", columnList);
      // optString yields "" for a missing key, so an entry without a value is skipped by the
      // empty-value test below.
      JSONArray searchValues = moduleQuery.getSearchValues();
      StringBuilder criteria = new StringBuilder();
      // Criteria take the form ((a:op:v)AND(b:op:v)); for example, Last_Name starting with Smi
      // plus a type-5 field equal to 5 gives ((Last_Name:starts_with:Smi)AND(Amount:equals:5)).
      criteria.append("(");
      for (int i = 0; i < searchValues.length(); i++) {
        JSONObject dispFieldMeta = searchValues.getJSONObject(i);
        String labelName = dispFieldMeta.optString("labelName");
        String searchValue = dispFieldMeta.optString("value");
        String apiLinkName = this.moduleQuery.getApiLinkNameForLabelName(labelName);
        /*
         * If its Standard PrimaryKey or the search value is empty just move on , Not need to
         * consider it as Criteria.
         */
        if (primaryId.equals(apiLinkName) || "".equals(searchValue)) {
          continue;
        }
        int fieldType = datasource.getFieldForApiLinkName(apiLinkName).getFieldType();
        JSONObject criteriaMeta = criteriaMetaForFieldType(fieldType);
        criteria.append("(");
        // Parentheses in the search value are backslash-escaped so they are not read as grouping,
        // so a(b) is sent as a\(b\).
        criteria.append(
            apiLinkName + ":" + criteriaMeta.optString(APIConstants.Common.CRITERIA_OPERATOR.getKey()) + ":"
                + searchValue.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)"));
        criteria.append(")");
        criteria.append(CONDITIONAL_OPERATOR_AND);
      }
      // Removes the trailing AND left by the loop, which lastIndexOf finds because it was appended
      // last. If every entry was skipped, there is no AND, lastIndexOf returns -1, delete throws,
      // and the search returns FAILURE.
      criteria.delete(criteria.lastIndexOf(CONDITIONAL_OPERATOR_AND), criteria.length());
      criteria.append(")");
      parameters.put("criteria", criteria.toString());
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      responseInfo = crmIntegrator.searchModuleRecords(parameters);
      getFormatterResponse(responseInfo, reqApiLinkNames);
    } catch (Exception e) {
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
      logger.log(Level.SEVERE, "ZOHOCRM GET RECORDS FAILED  :::  " + e.getMessage()
          + "  :::  ", e);
    }
    return responseInfo;
  }


  @Override
  public IntegResponseInfo getRecordsForIds() throws Exception {
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    Map<String, String> parameters = new HashMap<>();
    try {
      List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
      String selColumns = String.join(",", reqApiLinkNames);
      // Ids are sent comma-joined, and no page or per_page parameters are added on this path.
      String idList = String.join(",", moduleQuery.getRecordIds());
      parameters.put("ids", idList);
      parameters.put("fields", selColumns);
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      responseInfo = crmIntegrator.fetchModuleRecords(parameters, null);
      getFormatterResponse(responseInfo, reqApiLinkNames);
    } catch (Exception e) {
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
      logger.log(Level.SEVERE, "ZOHOCRM GET RECORDS FOR IDS FAILED  :::  " + e.getMessage()
          + "  :::  ", e);
    }
    return responseInfo;
  }

  @Override
  public IntegResponseInfo getRecordsForReport() throws Exception {
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    JSONArray recordsForReport = new JSONArray();
    Map<String, String> parameters = new HashMap<>();
    Map<String, String> headerMap = new HashMap<>();
    try {
      String primaryId = datasource.getIdentifierField().getApiLinkName();
      List<String> requiredApiLinkNames = moduleQuery.getApiLinkNames();
      String columnList = String.join(",", requiredApiLinkNames);
      parameters.put("fields", columnList);
      // Paging goes through an inclusive Range header instead of page parameters, so start 0 with
      // 50 records gives "0-49".
      headerMap.put("Range",
          moduleQuery.getRange().getStartIndex() + "-" + (moduleQuery.getRange().getStartIndex()
              + moduleQuery.getRange().getNumOfObjects() - 1));
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      responseInfo = crmIntegrator.fetchModuleRecords(parameters, headerMap);
      // No data counts as success with an empty array, and authentication failure becomes FAILURE.
      // Any other non-success status keeps its value, but its data is still replaced by the empty
      // array at the end.
      if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
      } else if (responseInfo
          .getResponseStatus() == ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE) {
        responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      } else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        JSONArray response = new JSONArray(responseInfo.getData());
        for (int i = 0; i < response.length(); i++) {
          JSONObject recForReport = new JSONObject();
          JSONObject temp = response.getJSONObject(i);
          // Output records are keyed by field label, filled in one pass per requested field, in
          // list order.
          for (int j = 0; j < requiredApiLinkNames.size(); j++) {
            String apiLinkName = requiredApiLinkNames.get(j);
            String fieldLabelName = moduleQuery.getLabelNameForApiLinkName(apiLinkName);
            // The response carries the record key under id, and it is moved to the identifier
            // field's name before the has check below so that field is found.
            if (apiLinkName.equals(primaryId)) {
              modifyPrimaryID(temp);
            }
            if (temp.has(apiLinkName)) {
              Object temp1 = temp.get(apiLinkName);
              // A nested object is reduced to its name field, giving "" when it has none.
              if (temp1 instanceof JSONObject) {
                JSONObject nested = (JSONObject) temp1;
                String name = nested.optString(NAME);
                recForReport.put(fieldLabelName, name);
              } else {
                String value = temp.optString(apiLinkName);
                // A JSON null comes back from optString as the text "null"; it is treated as empty
                // and stored as JSONObject.NULL.
                value = !value.equals("null") ? value : "";
                if (requiredApiLinkNames.contains(apiLinkName)) {
                  if (value.isEmpty()) {
                    recForReport.put(fieldLabelName, JSONObject.NULL);
                  } else {
                    recForReport.put(fieldLabelName, value);
                  }
                  // Transformation runs on the label-keyed copy, so fieldValueTransformation maps
                  // the label back to its API link name to find the type; the identifier and empty
                  // values are left untouched.
                  if (moduleQuery.isValueTransformationNeeded() && (!primaryId.equals(apiLinkName))
                      && (!value.isEmpty())) {
                    fieldValueTransformation(fieldLabelName, recForReport, false);
                  }
                }
              }
              // Being inside the has branch, this fills absent labels with JSONObject.NULL only
              // once a record has at least one requested field, so a record with none of them is
              // added as an empty object.
              postProcessRecordForReport(recForReport, moduleQuery.getLabelNames());
            }
          }
          recordsForReport.put(recForReport);
        }
        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
      }
      // Reached for every status, so the caller always gets a JSON array string, possibly empty.
      responseInfo.setData(recordsForReport.toString());
    } catch (Exception e) {
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      // Records mapped before the failure are still returned alongside FAILURE.
      responseInfo.setData(recordsForReport.toString());
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
      logger.log(Level.SEVERE, "ZOHOCRM GET RECORDS FOR REPORT FAILED  :::  " + e.getMessage()
          + "  :::  ", e);
    }
    return responseInfo;
  }

  @Override
  public IntegResponseInfo getRecordForEdit() throws Exception {
    JSONArray recordsForReport = new JSONArray();
    IntegResponseInfo responseInfo = new IntegResponseInfo();
    Map<String, String> parameters = new HashMap<>();
    // Read before the try so the failure log can name the record.
    String recordLinkId = moduleQuery.getRecordLinkId();
    try {
      String primaryId = datasource.getIdentifierField().getApiLinkName();
      List<String> requiredApiLinkNames = moduleQuery.getApiLinkNames();
      String columnList = String.join(",", requiredApiLinkNames);
      parameters.put("fields", columnList);
      ZohoCRMIntegrator crmIntegrator = ZohoCRMIntegrator.getInstance(moduleQuery);
      // Fetches one record by link id, then maps it the same way getRecordsForReport does.
      responseInfo = crmIntegrator.fetchModuleRecordById(parameters, recordLinkId);
      if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
      } else if (responseInfo
          .getResponseStatus() == ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE) {
        responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      } else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        JSONArray response = new JSONArray(responseInfo.getData());
        for (int i = 0; i < response.length(); i++) {
          JSONObject recForReport = new JSONObject();
          JSONObject temp = response.getJSONObject(i);
          for (int j = 0; j < requiredApiLinkNames.size(); j++) {
            String apiLinkName = requiredApiLinkNames.get(j);
            String fieldLabelName = moduleQuery.getLabelNameForApiLinkName(apiLinkName);
            if (apiLinkName.equals(primaryId)) {
              modifyPrimaryID(temp);
            }
            if (temp.has(apiLinkName)) {
              Object temp1 = temp.get(apiLinkName);
              if (temp1 instanceof JSONObject) {
                JSONObject nested = temp.getJSONObject(apiLinkName);
                String name = nested.optString(NAME);
                recForReport.put(fieldLabelName, name);
              } else {
                String value = temp.optString(apiLinkName);
                // Unlike the report and list paths, an empty or null value is kept here as ""
                // instead of JSONObject.NULL.
                value = !value.equals("null") ? value : "";
                if (requiredApiLinkNames.contains(apiLinkName)) {
                  recForReport.put(fieldLabelName, value);
                  if (moduleQuery.isValueTransformationNeeded() && (!primaryId.equals(apiLinkName))
                      && (!value.isEmpty())) {
                    fieldValueTransformation(fieldLabelName, recForReport, false);
                  }
                }
              }
              postProcessRecordForReport(recForReport, moduleQuery.getLabelNames());
            }
          }
          recordsForReport.put(recForReport);
        }
        responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
      }
      responseInfo.setData(recordsForReport.toString());
    } catch (Exception e) {
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
      responseInfo.setData(recordsForReport.toString());
      responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
      logger.log(Level.SEVERE,
          "ZOHOCRM GET RECORDS FOR EDIT FAILED FOR ID :::  " + recordLinkId + e.getMessage()
              + "  :::  ",
          e);
    }
    return responseInfo;
  }

  /**
   * Converts checkbox, date and multi-select values between Creator and CRM formats. Forward
   * Mapping converts the value into the CRM format, Backward Mapping into the Creator format.
   */
  private void fieldValueTransformation(String linkName, JSONObject paramObj,
      boolean isForwardMapping) throws Exception {
    // A null or empty name is thrown as JSONException, which each caller's generic catch turns
    // into FAILURE.
    if ((linkName == null) || linkName.isEmpty()) {
      throw new JSONException("Field Identifier is Empty / Null :  " + linkName);
    }
    // Forward callers pass the API link name directly; backward callers pass the field label,
    // which is mapped back here.
    String apiLinkName =
        isForwardMapping ? linkName : moduleQuery.getApiLinkNameForLabelName(linkName);
    // The field type comes from the datasource when there is one, otherwise from AdapterUtil using
    // the query.
    int fieldType = this.datasource != null
        ? this.datasource.getFieldForApiLinkName(apiLinkName).getFieldType()
        : AdapterUtil.getFieldType(this.moduleQuery, apiLinkName);
    // The value is read back as text, so booleans and arrays already in paramObj are handled
    // through their string forms.
    String valToParse = paramObj.get(linkName).toString();

    if (isForwardMapping) {
      // Types other than 10, 9 and 13 match no case in either direction and keep the value as
      // stored.
      switch (fieldType) {
        case 10:
          String crmFormattedDateStr = AdapterUtil.convertDateStrToFormat(valToParse,
              moduleQuery.getApplicationId(), CRM_POST_DATE_FORMAT);
          paramObj.put(linkName, crmFormattedDateStr);
          break;
        case 9:
          // parseBoolean gives true only for "true", ignoring case; any other text becomes false.
          boolean checkBoxValue = Boolean.parseBoolean(valToParse);
          paramObj.put(linkName, checkBoxValue);
          break;
        case 13:
          // Splits on commas without trimming, so "a, b" becomes ["a", " b"].
          JSONArray value = new JSONArray(Arrays.asList(valToParse.split(",")));
          paramObj.put(linkName, value);
          break;
      }
    } else {
      switch (fieldType) {
        case 10:
          String creatorFormatterDateStr = AdapterUtil.convertDateStrToCreatorFormat(valToParse,
              CRM_GET_DATE_FORMAT, moduleQuery.getApplicationId());
          paramObj.put(linkName, creatorFormatterDateStr);
          break;
        case 9:
          // The backward direction keeps the checkbox text as a string, so "true" is not turned
          // back into a boolean.
          paramObj.put(linkName, valToParse);
          break;
        case 13:
          // Parses the array text back into a JSONArray; a value that is not array text throws,
          // and the caller reports FAILURE.
          paramObj.put(linkName, new JSONArray(valToParse));
          break;
      }
    }
  }

  /**
   * Moves the value under "id" to the identifier field's API link name as a string; a record
   * without "id" throws JSONException.
   */
  public void modifyPrimaryID(JSONObject resp) throws Exception {
    String valToParse = resp.get(ID).toString();
    resp.put(datasource.getIdentifierField().getApiLinkName(), valToParse);
    resp.remove(ID);
  }

  /**
   * Used by getRecords, searchRecords and getRecordsForIds to normalize status and replace data
   * with label-keyed records, mapping each field as getRecordsForReport does.
   */
  private void getFormatterResponse(IntegResponseInfo responseInfo,
      List<String> requiredApiLinkNames) throws Exception {
    String primaryId = datasource.getIdentifierField().getApiLinkName();
    JSONArray recordsForReport = new JSONArray();
    if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
      responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
    } else if (responseInfo
        .getResponseStatus() == ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE) {
      responseInfo.setResponseStatus(ResponseStatus.FAILURE);
    } else if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
      JSONArray responseData = new JSONArray(responseInfo.getData());
      for (int i = 0; i < responseData.length(); i++) {
        JSONObject recForReport = new JSONObject();
        JSONObject temp = responseData.getJSONObject(i);
        for (int j = 0; j < requiredApiLinkNames.size(); j++) {
          String apiLinkName = requiredApiLinkNames.get(j);
          String fieldLabelName = moduleQuery.getLabelNameForApiLinkName(apiLinkName);
          if (apiLinkName.equals(primaryId)) {
            modifyPrimaryID(temp);
          }
          if (temp.has(apiLinkName)) {
            Object temp1 = temp.get(apiLinkName);
            if (temp1 instanceof JSONObject) {
              JSONObject nested = temp.getJSONObject(apiLinkName);
              String name = nested.optString(NAME);
              recForReport.put(fieldLabelName, name);
            } else {
              String value = temp.optString(apiLinkName, "");
              value = !value.equals("null") ? value : "";
              if (requiredApiLinkNames.contains(apiLinkName)) {
                if (value.isEmpty()) {
                  recForReport.put(fieldLabelName, JSONObject.NULL);
                } else {
                  recForReport.put(fieldLabelName, value);
                }
                if (moduleQuery.isValueTransformationNeeded() && (!primaryId.equals(apiLinkName))
                    && (!value.isEmpty())) {
                  fieldValueTransformation(fieldLabelName, recForReport, false);
                }
              }
            }
            postProcessRecordForReport(recForReport, moduleQuery.getLabelNames());
          }
        }
        recordsForReport.put(recForReport);
      }
      responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
    }
    responseInfo.setData(recordsForReport.toString());
  }

  /**
   * CriteriaMetaInfo will be different for Different Fields. Field types 5, 10 and 19 : equals,
   * all others : starts_with
   */
  @Override
  public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
    JSONObject criteriaMeta = new JSONObject();
    switch (fieldType) {
      case 5:
      case 10:
      case 19:
        criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), CRITERIA_EQUALS);
        break;
      default:
        criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), CRITERIA_STARTS_WITH);
    }
    return criteriaMeta;
  }

  private void postProcessRecordForReport(JSONObject recForReport,
      List<String> requiredFieldLabelNames) throws JSONException {
    // Labels already present keep their value and only missing ones get JSONObject.NULL, so after
    // a call every listed label appears in the record.
    for (String labelName : requiredFieldLabelNames) {
      if (!recForReport.has(labelName)) {
        recForReport.put(labelName, JSONObject.NULL);
      }
    }
  }

  private static final String DATA = "data";
  /**
   * Joiner between criteria groups in searchRecords; the last one is trimmed after the loop.
   */
  private static final String CONDITIONAL_OPERATOR_AND = "AND";
  /**
   * Operator values written into the criteria string, as in Last_Name:starts_with:Smi.
   */
  private static final String CRITERIA_EQUALS = "equals";
  private static final String CRITERIA_STARTS_WITH = "starts_with";
}
