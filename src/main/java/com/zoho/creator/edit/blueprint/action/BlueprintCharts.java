/*
 * Serves blueprint analytics for the application named by this bean's link name. It lists the
 * application's blueprint forms and their blueprints for the page, returns chart data as JSON, and
 * renders posted HTML into a PDF or image download. Listing and lookup both walk the app's forms,
 * keeping only forms of type 1 whose id is in the app's blueprint form id set. Chart data is
 * fetched only after the requested blueprint id is found in that walk.
 */
package com.zoho.creator.edit.blueprint.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintChartsAPI;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintCharts extends ApplicationEditBean {

  /**
   * Every action here works on this one application, resolved from the link name held by the bean.
   */
  private ZCApplication getAppInstance() throws Exception {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName());
    return app;
  }

  /**
   * Uses the same form filter as listChartDetails, so a blueprint is accepted only if it would
   * appear in that list. It returns true at the first match and false once every qualifying form
   * is scanned. Long.equals compares values, so distinct Long objects for the same id still match.
   */
  private boolean isBlueprintInApp(ZCApplication app, Long blueprintId) throws Exception {
    Set<Long> blueprintFormIds = BlueprintUtil.getBlueprintsInApp(app.getApplicationId());
    Iterator<Form> forms = app.getFormEntitiesList().iterator();
    while(forms.hasNext()){
      Form form = forms.next();
      if(form.getFormType() != 1 || !blueprintFormIds.contains(form.getFormId())){
        continue;
      }
      Iterator<Blueprint> blueprints = app.getForm(form.getFormId()).getFormBlueprintDetails().getBlueprints();
      while(blueprints.hasNext()){
        if(blueprintId.equals(blueprints.next().getBlueprintId())){
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Puts three values on the view. formsList holds {id, displayName, linkName} per qualifying
   * form, and blueprintList maps each form id string to its {id, text} blueprints. hasBlueprints
   * is true when any form qualified. For example, form 12 with blueprints 5 and 7 gives
   * blueprintList {"12":[{"id":"5",...},{"id":"7",...}]}.
   */
  public String listChartDetails() throws Exception{
    ZCApplication app = getAppInstance();
    JSONArray formsList = new JSONArray();
    JSONObject blueprintData = new JSONObject();
    Set<Long>blueprintFormIds = BlueprintUtil.getBlueprintsInApp(app.getApplicationId());
    Iterator<Form> forms = app.getFormEntitiesList().iterator();
    while(forms.hasNext()){
      Form form = forms.next();
      Page_Component formPageComp =  form.getFormIdBean();
      if(form.getFormType() != 1){
        continue;
      }
      Long formId = form.getFormId();
      if(blueprintFormIds.contains(formId)){
        JSONObject formObj = new JSONObject();
        formObj.put("id",formId.toString());
        formObj.put("displayName",IAMEncoder.encodeHTML(formPageComp.getDisplayName()));
        formObj.put("linkName",formPageComp.getComponentName());
        formsList.put(formObj);
        Iterator<Blueprint> blueprints = app.getForm(formId).getFormBlueprintDetails().getBlueprints();
        JSONArray blueprintList = new JSONArray();
        while(blueprints.hasNext()){
          Blueprint blueprint = blueprints.next();
          JSONObject blueprintObj = new JSONObject();
          blueprintObj.put("id",blueprint.getBlueprintId().toString());
          blueprintObj.put("text",blueprint.getDisplayName());
          blueprintList.put(blueprintObj);
        }
        // A qualifying form with no blueprints still gets an entry, mapped to an empty array.
        blueprintData.put(formId.toString(),blueprintList);
      }
    }
    addToValueStack("formsList",formsList);
    addToValueStack("blueprintList", blueprintData);
    addToValueStack("hasBlueprints", formsList.length() > 0);
    return "success";
  }

  /**
   * The finally block writes the JSON body whether or not a step threw, so the client always gets
   * a reply. That reply is either status success with chartData, or status failure with no
   * chartData; the exception itself is only logged.
   */
  public void getChartData() throws Exception{
    JSONObject responseJson = new JSONObject();
    try{
      // All four numeric parameters are required; a missing or non-numeric value throws and ends
      // in the failure response.
      int chartType = Integer.parseInt(request.getParameter("chartType"));
      Long blueprintId = Long.parseLong(request.getParameter("blueprintId"));
      Long fromTimeRange = Long.parseLong(request.getParameter("fromTimeRange"));
      Long toTimeRange = Long.parseLong(request.getParameter("toTimeRange"));
      String usageChartInfo = request.getParameter("usageChartInfo");
      Object chartData = new Object();
      // Checking membership before loading refuses a blueprint that belongs to another
      // application.
      if(!isBlueprintInApp(getAppInstance(), blueprintId)){
        throw new Exception("Blueprint " + blueprintId + " not found in application");
      }
      ZCBlueprint zcBlueprint = ZCBlueprint.getInstance(blueprintId);
      BlueprintChartsAPI blueprintChartsAPI = BlueprintChartsAPI.getInstance(zcBlueprint);
      // The range is set only when both bounds are positive, so from=0 with to=1700 makes no
      // setTimeRange call.
      if(fromTimeRange > 0L && toTimeRange > 0L){
        blueprintChartsAPI.setTimeRange(fromTimeRange,toTimeRange);
      }
      BlueprintConstants.BLUEPRINT_CHART_TYPE chart_type = BlueprintConstants.BLUEPRINT_CHART_TYPE.fromIntValue(chartType);
      switch (chart_type) {
        case AVG_BLUEPRINT_DURATION:
          chartData = blueprintChartsAPI.getAverageTimePerBlueprint();
          break;
        case AVG_STAGE_DURATION:
          chartData = blueprintChartsAPI.getAverageTimePerStages();
          break;
        case AVG_TRANSITION_DURATION :
          chartData = blueprintChartsAPI.getAverageTimePerTransitions();
          break;
        case RECORDS_ENTERED_BLUEPRINT :
          chartData = blueprintChartsAPI.getEnteredRecordsPerBlueprint();
          break;
        case RECORDS_EXITED_BLUEPRINT :
          chartData = blueprintChartsAPI.getExitedRecordsPerBlueprint();
          break;
        case ACTIVE_RECORDS_DISTRIBUTION :
          chartData = blueprintChartsAPI.getActiveRecordsDistribution();
          break;
        case STAGE_IMPRESSIONS :
          chartData = blueprintChartsAPI.getRecordsPassedThroughStages();
          break;
        case INSTANCES_OF_TRANSITION:
          chartData = blueprintChartsAPI.getTransitionOccurrences();
          break;
        // A missing usageChartInfo throws here and yields the failure response.
        case AGGREGATE_BLUEPRINT_ANALYSIS:
          if(usageChartInfo.equals("blueprintDetails")){
            // Pairs the blueprint's chartPositions, fetched with the current space id, with its
            // usage data so the client gets layout and counts in one object.
            JSONObject bpDetails = BlueprintBuilderImpl.getInstance().getBlueprintDetails(blueprintId,AppCreatorUtil.getZohoSpaceId());
            JSONObject blueprintDetails = new JSONObject();
            blueprintDetails.put("metaData",bpDetails.getJSONObject("chartPositions"));
            blueprintDetails.put("usageData",blueprintChartsAPI.getBlueprintUsageDetails());
            chartData = blueprintDetails;
          }
          else if(usageChartInfo.equals("transitionDetails")){
            chartData = blueprintChartsAPI.getTransitionUsageDetails();
          }
          else if(usageChartInfo.equals("stageDetails")){
            chartData = blueprintChartsAPI.getStageUsageDetails();
          }
          break;
        default :
          break;
      }
      responseJson.put("status", "success");
      responseJson.put("chartData", chartData);
    }
    catch(Exception e){
      responseJson.put("status", "failure");
      logger.log(Level.SEVERE, "EXCEPTION IN FETCHING BLUEPRINT CHART DATA", e);
    }
    finally{
      PrintWriter out = response.getWriter();
      response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
      out.print(responseJson);
    }
  }

  /**
   * Renders posted HTML as a landscape file with 0.10 margins on all four sides. pdf goes to PDF
   * generation under the key export_type, and any other type goes to image generation under the
   * key format with resize false. The generator receives the request and response and writes the
   * file itself. Errors inside the try are only logged, but a missing exportType throws before it.
   */
  public void exportChart() throws Exception{
    String htmlContent = request.getParameter("htmlContent");
    String exportType = request.getParameter("exportType").toString();
    String fileName = request.getParameter("fileName");
    try{
      Map<Object,Object> fileProperties = new HashMap<>();
      JSONObject margin = new JSONObject();
      margin.put("top", "0.10");
      margin.put("left", "0.10");
      margin.put("bottom", "0.10");
      margin.put("right", "0.10");
      fileProperties.put((exportType.equals("pdf")) ? "export_type" : "format", exportType);
      fileProperties.put("orientation", "landscape");
      fileProperties.put("margin", margin);
      fileProperties.put("fileName", fileName);
      fileProperties.put("html-content", htmlContent);
      fileProperties.put("request", request);
      fileProperties.put("response", response);
      if(exportType.equals("pdf")) {
        SasPdfGenUtil.generateSASPdf(fileProperties);
      }
      else{
        fileProperties.put("resize",false);
        SasPdfGenUtil.generateSASImage(fileProperties);
      }
    }
    catch (Exception ex) {
      logger.log(Level.SEVERE,"SAS_PDF : Html Page exception ", ex);
    }
  }
}
