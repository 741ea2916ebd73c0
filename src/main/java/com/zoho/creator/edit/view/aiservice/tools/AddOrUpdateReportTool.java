/*
 * Validates a report add or update request coming from the model and, if every check passes,
 * returns a JSON action descriptor instead of changing the application. Checks run in a fixed
 * order: required properties, declared dependencies, criteria syntax against the base form, then,
 * for a non-list add, the type's base config field, that field's config dependencies and its form
 * component type. The first failing check returns a JSON object with status "failure" and stops.
 * On success the properties are stamped with a component status and wrapped with the action name,
 * link names and display name.
 */
package com.zoho.creator.edit.view.aiservice.tools;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.aiservice.view.ViewProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.ViewConfigProperty;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateReportTool extends Tool {
  public AddOrUpdateReportTool() {
    // All four parameters are marked required, and the reportPropObj schema is tied to the
    // ViewProperty descriptors.
    super("addOrUpdateReport", "Add or update a new report in an application",
        List.of(
            new ToolParameter("isAdd", "true if adding a new report, false if updating an existing report", "boolean",
                true),
            new ToolParameter("appLinkName", "the application link name", "string", true),
            new ToolParameter("viewLinkName", "the report link name", "string", true),
            new ToolParameter("reportPropObj", "key value json object holding report properties", "object", true,
                ViewProperty.class)));
  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    String appLinkName = functionArgs.getString("appLinkName");
    // The application is fetched once and reused to resolve the base form for the criteria check
    // and for the field type checks.
    ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
    boolean isAdd = functionArgs.getBoolean("isAdd");
    JSONObject reportPropObj = functionArgs.getJSONObject("reportPropObj");
    // Both helper checks are inherited from Tool; a non-null result is already a complete failure
    // response and is returned as is.
    JSONObject errorResponse = validateRequiredProperties(isAdd, reportPropObj, ViewProperty.PROPERTIES);
    if (errorResponse != null) {
      return errorResponse;
    }
    errorResponse = checkMissingDependencies(reportPropObj, ViewProperty.PROPERTIES);

    if (errorResponse != null) {
      return errorResponse;
    }
    // Criteria are checked only when the request supplies them.
    if (reportPropObj.has("report_base_criteria")) {
      String reportCriteria = reportPropObj.getString("report_base_criteria");

      // The bean lookup takes the scope id as a string, while the tree walker takes it as a long.
      ApplicationBean appBean =  BeanCreationUtil.getAppBean("" + AuthUtil.getScopeId(),appLinkName);
      TreeWalker treeWalker =TreeWalker.getInstance(AuthUtil.getScopeId().longValue(),appBean);
      ZCForm zcForm = null;
      // On add the base form comes from based_on_form in the request; on update it comes from the
      // existing view named by viewLinkName.
      if(isAdd)
      {
        zcForm = zcApplication.getForm(reportPropObj.getString("based_on_form"));
      }
      else
      {
        zcForm = zcApplication.getView(functionArgs.getString("viewLinkName")).getBaseForm();
      }
      // Any exception from criteria validation becomes a failure whose reason is the criteria
      // property's description, so the caller gets the expected syntax rather than the exception
      // text.
      try {
        treeWalker.validateCriteria(reportCriteria, appBean.getAppID(), zcForm.getFormId());
      } catch (Exception ex) {
        errorResponse = new JSONObject();
        LLMProperty<?> property = ViewProperty.PROPERTIES.get("report_base_criteria");
        errorResponse.put("Issue", "Wrong syntax in Criteria");
        errorResponse.put("reason", property.getDescription());
        errorResponse.put("status", "failure");
        return errorResponse;
      }
    }

    // getString throws when report_type is absent, so every request, update included, must carry
    // it.
    String reportType = reportPropObj.getString("report_type");
    // List reports and all updates skip the base field checks below.
    if(isAdd && !reportType.equals("list"))
    {
      String baseProperty = null;
      // Maps the report type to the config key of its base field, for example "timeline" to
      // "timeline_start_datetime"; any other type leaves it null and skips the checks.
      if(reportType.equals("calendar"))
      {
        baseProperty = "calender_start_date";
      }
      else if(reportType.equals("timeline"))
      {
        baseProperty = "timeline_start_datetime";
      }
      else if(reportType.equals("map"))
      {
        baseProperty = "map_based_on_address";
      }
      else if(reportType.equals("kanban"))
      {
        baseProperty = "kanban_based_on_catagory";
      }
      // When config is absent, the base field checks are skipped entirely.
      if(baseProperty != null && reportPropObj.has("config"))
      {
        JSONObject configJSON = reportPropObj.getJSONObject("config");

        // A missing base field is reported under its registered identifier, wrapped in an array.
        if(!configJSON.has(baseProperty))
        {
          JSONArray missingProperties = new JSONArray();
          LLMProperty<?> property = ViewConfigProperty.PROPERTIES.get(baseProperty);
          missingProperties.put(property.getMethodNameIdentifier());
          errorResponse = new JSONObject();
          errorResponse.put("Missing required properties", missingProperties);
          errorResponse.put("reason","These properties are required for updating this component and are missing.");
          errorResponse.put("status", "failure");
          return errorResponse;
        }
        // Only the dependencies declared on the base property are checked here, not those of other
        // config keys.
        errorResponse = checkMissingConfigDependencies(configJSON, ViewConfigProperty.PROPERTIES,
                baseProperty);
        if (errorResponse != null) {
          return errorResponse;
        }
          // isAdd is true on this path, so based_on_form is read; the config value is treated as a
          // field label on that form.
          ZCForm zcForm = zcApplication.getForm(reportPropObj.getString("based_on_form"));
          Integer compType = zcForm.getFormComponentByLabelName(configJSON.getString(baseProperty)).getComponentType();
          // component type codes: 10 date, 22 datetime, 34 address, 29 and 12 dropdown or lookup
          if (reportType.equals("calendar")) {
            JSONArray propertyArray = new JSONArray();
              // The start field must be type 10 and the end field is checked only if given; for
              // example a date start with a datetime end (22) yields ["calender_end_date"] and a
              // failure.
              if(compType != 10) {
                  propertyArray.put(baseProperty);
              }
              if(configJSON.has("calender_end_date") && zcForm.getFormComponentByLabelName(configJSON.getString("calender_end_date")).getComponentType() != 10) {
                propertyArray.put("calender_end_date");
              }
              if(propertyArray.length()>0) {
            errorResponse = new JSONObject();
            errorResponse.put("Error in property", propertyArray);
            errorResponse.put("reason", "Start date or end date of calendar report should be a date type field.");
            errorResponse.put("status", "failure");
            return errorResponse;
          }
        }
          else if(reportType.equals("timeline")) {
            JSONArray propertyArray = new JSONArray();
              // Same rule as calendar, with type 22 required for both ends.
              if(compType != 22) {
                propertyArray.put(baseProperty);
              }
              if(configJSON.has("timeline_end_datetime") && zcForm.getFormComponentByLabelName(configJSON.getString("timeline_end_datetime")).getComponentType() != 22){
                propertyArray.put("timeline_end_datetime");
              }
              if(propertyArray.length() > 0) {
                errorResponse = new JSONObject();
                errorResponse.put("Error in property", propertyArray);
                errorResponse.put("reason", "Start datetime or end datetime of timeline report should be a datetime type field.");
                errorResponse.put("status", "failure");
                return errorResponse;
              }
          }
          else if(reportType.equals("map")) {
              // Unlike calendar and timeline, the failing property is reported as a plain string,
              // not an array.
              if (compType != 34) {
                  errorResponse = new JSONObject();
                  errorResponse.put("Error in property", baseProperty);
                  errorResponse.put("reason", "Based on address of map report should be an address type field.");
                  errorResponse.put("status", "failure");
                  return errorResponse;
              }
          }
          else if(reportType.equals("kanban")) {
              // Kanban accepts either type 29 or type 12 for its base field.
              if(compType != 29 && compType != 12){
                  errorResponse = new JSONObject();
                  errorResponse.put("Error in property", baseProperty);
                  errorResponse.put("reason", "Based on field of kanban report should be a dropdown or lookup type field.");
                  errorResponse.put("status", "failure");
                  return errorResponse;
              }
          }
        }
    }
    JSONObject addReportProperties = new JSONObject();
    // The status is written into reportPropObj itself, so the returned descriptor carries the
    // stamped properties.
    if (isAdd) {
      reportPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
      addReportProperties.put("action", "addReport");
    } else {
      reportPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
      addReportProperties.put("action", "updateReport");
    }
    addReportProperties.put("appLinkName", appLinkName);
    addReportProperties.put("viewLinkName", functionArgs.getString("viewLinkName"));
    addReportProperties.put("reportPropObj", reportPropObj);
    addReportProperties.put("componentType","report");
    // Falls back to viewLinkName when the request has no display_name.
    addReportProperties.put("componentName",reportPropObj.has("display_name") ? reportPropObj.getString("display_name") : (functionArgs.getString("viewLinkName")));
    addReportProperties.put("status", "success");

    return addReportProperties;
  }

  /**
   * Collects each dependency of the property named by componentType, which here receives a config
   * key, that is absent from propertyObject, mapped to its description. It returns null when
   * nothing is missing or the key has no descriptor.
   */
  private JSONObject checkMissingConfigDependencies(JSONObject propertyObject,
                                                  HashMap<String, LLMProperty<?>> allowedConveraProperties,
                                                  String componentType) {

    JSONObject missingDependencies = new JSONObject();

    LLMProperty<?> property = allowedConveraProperties.get(componentType);
    if (property != null) {
      if (property.getDependencies() != null && !property.getDependencies().isEmpty()) {
        for (String dependency : property.getDependencies()) {
          if (!propertyObject.has(dependency)) {
            String description = (allowedConveraProperties.get(dependency)).getDescription();
            missingDependencies.put(dependency, description);
          }
        }
      }
    }

    // An empty collection means nothing is missing, which the caller reads as success through the
    // null return.
    if(!missingDependencies.isEmpty()) {
      JSONObject errorResponse = new JSONObject();
      errorResponse.put("missingDependencies", missingDependencies);
      errorResponse.put("reason", "dependent properties are missing.");
      errorResponse.put("status", "failure");
      return errorResponse;
    }
    return null;
  }
}
