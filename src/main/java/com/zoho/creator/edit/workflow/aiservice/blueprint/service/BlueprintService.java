/*
 * Groups operations on one blueprint, named by application, form and blueprint link names, with
 * static helpers for AI-agent blueprint JSON. processAIAgentBlueprintsJSON loads each existing
 * blueprint's full properties through BlueprintAIEditImpl and BlueprintJSONResponse. It clears
 * stored flowchart positions when the blueprint has chart data, merges the incoming values over
 * the stored ones, and writes the result into the application JSON grouped by form.
 * fillBlueprintsJSONToAppBean turns a form-to-blueprint-array JSON into BlueprintBeans held by a
 * DelugeAppBean. getBlueprintDSFromAppBean renders those beans into one workflow definition string
 * through LLMWorkflowDSGeneration.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.blueprint.response.BlueprintJSONResponse;
import com.zoho.creator.edit.workflow.llm.templateutils.LLMWorkflowDSGeneration;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintService {
    private String appLinkName;
    private String formLinkName;
    private String blueprintLinkName;
    private static final Logger LOGGER = Logger.getLogger(BlueprintService.class.getName());
    
    
    /**
     * The three link names are set only here. Of the instance methods, only deleteBlueprint reads
     * them; getAllProperties and getDisplayName use their own parameters instead.
     */
    public BlueprintService(String appLinkName, String formLinkName, String blueprintLinkName) {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.blueprintLinkName = blueprintLinkName;
    }
    
    /**
     * Mutates the caller's JSON by setting isCreationFlow to true before passing it to
     * updateBlueprint, so the same object carries that flag afterwards.
     */
    public void addBlueprint(JSONObject blueprintDetailsJSON) throws Exception{
        blueprintDetailsJSON.put("isCreationFlow",true);
        updateBlueprint(blueprintDetailsJSON);
    }
    
    public void updateBlueprint(JSONObject blueprintDetailsJSON) throws Exception{
    }
    
    public void deleteBlueprint() throws Exception{
        // BlueprintUtil.deleteBlueprint works by application id, so the link name is resolved to
        // an id first.
        Long appID = AppCreatorUtil.getAppId(appLinkName, true);
        BlueprintUtil.deleteBlueprint(appID, formLinkName, blueprintLinkName);
    }
    
    /**
     * Builds the BlueprintBean through BlueprintAIEditImpl and converts it to JSON with
     * BlueprintJSONResponse. This is the same path processAIAgentBlueprintsJSON uses for
     * blueprints that already exist.
     */
    public JSONObject getAllProperties(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception {
        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprintLinkName);
        BlueprintBean blueprintBean = blueprintAIEditImpl.getBlueprintBean();
        return new BlueprintJSONResponse(blueprintBean).getAllProperties();
    }

    public String getDisplayName(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception {
        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprintLinkName);
        return blueprintAIEditImpl.getBlueprintBean().getBlueprintDisplayName();
    }

    /**
     * blueprintJSON maps each form link name to an array of blueprint objects, and each object
     * must have "link_name". getJSONArray and getString throw when a value is not an array or the
     * key is missing. Each resulting bean is added under its form in the app bean's container. Any
     * exception is logged at SEVERE and rethrown, so the caller still sees the failure.
     */
    public static void fillBlueprintsJSONToAppBean(DelugeAppBean appBean, JSONObject blueprintJSON) throws Exception {
        try {
            Iterator<String> forms = blueprintJSON.keys();
            while (forms.hasNext()) {
                String formLinkName = forms.next();
                JSONArray blueprintsArray = blueprintJSON.getJSONArray(formLinkName);
                for(int i=0; i < blueprintsArray.length(); i++){
                    JSONObject currentBlueprintJSON = blueprintsArray.getJSONObject(i);
                    BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appBean.getAppLinkName(), formLinkName, currentBlueprintJSON.getString("link_name"));
                    BlueprintBean blueprintBean = blueprintAIEditImpl.getBlueprintBeanFromJSON(currentBlueprintJSON);
                    appBean.addToBlueprintBeanMapContainer(formLinkName, blueprintBean);
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while filling blueprints to app bean", e);
            throw e;
        }

    }

    /**
     * actionJSON must hold a "blueprints" object that maps form link names to arrays of blueprint
     * objects; without it the method throws at once. On success, applicationJSON's "workflows" is
     * replaced by an object with one key, "blueprints", that maps each form to its merged or new
     * blueprint JSONs.
     */
    public static void processAIAgentBlueprintsJSON(JSONObject actionJSON, JSONObject applicationJSON) throws Exception {
        try {
            if (!actionJSON.has("blueprints")) {
                throw new Exception("No Blueprints are found");
            }

            JSONObject formVsBlueprintsObj = actionJSON.getJSONObject("blueprints");
            Iterator<String> blueprintKeyItr = formVsBlueprintsObj.keys();
            JSONObject formVSBlueprintsJSON = new JSONObject();

            while (blueprintKeyItr.hasNext()) {
                String formLinkName = blueprintKeyItr.next();
                // Raw iterator: each element is cast to JSONObject, so a non-object entry in the
                // array throws ClassCastException.
                Iterator formVsBlueprintsObjItr = formVsBlueprintsObj.getJSONArray(formLinkName).iterator();
                while (formVsBlueprintsObjItr.hasNext()) {
                    JSONObject formVsBlueprints = (JSONObject) formVsBlueprintsObjItr.next();
                    // The result is grouped by the blueprint's own form_link_name, while the
                    // stored-blueprint lookup below uses the outer key formLinkName.
                    String currentFormLinkName = formVsBlueprints.getString("form_link_name");

                    JSONObject formattedBlueprintJSON = new JSONObject();

                    String appLinkName = applicationJSON.getString("link_name");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

                    // Stays null when the blueprint does not exist yet
                    Long blueprintId = null;
                    // A failed lookup is logged at INFO and leaves blueprintId null, so the
                    // blueprint is treated as new instead of aborting the whole batch.
                    try {
                        blueprintId = BlueprintUtil.getBlueprintId(app.getApplicationId(), formLinkName, formVsBlueprints.getString("link_name"));
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.INFO, "Skipping db fetch as the blueprint is not available in db", e);
                    }

                    if (blueprintId != null) {
                        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
                            // When the stored blueprint has chart data, the FLOWCHART_POSITIONS of
                            // its Blueprint_Flowchart row is set to an empty JSON object and
                            // persisted. Only the row that getRow returns is changed, and nothing
                            // is written when no row matches.
                            if(blueprint.getChartData() != null)   {
                                SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Flowchart"));
                                selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"));
                                selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "FLOWCHART_POSITIONS"));

                                Criteria criteria = ZCCriteria.get(new Column("Blueprint_Flowchart","BLUEPRINT_ID"),blueprint.getBlueprintId() , 0);
                                selectQuery.setCriteria(criteria);

                                DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

                                Row row = dataObject.getRow("Blueprint_Flowchart");

                                if(row != null)   {
                                    row.set("FLOWCHART_POSITIONS",new JSONObject());
                                    dataObject.updateRow(row);
                                    ZohoCreatorUtil.getPersistence().update(dataObject);
                                }
                            }

                        // The stored blueprint's own link name is used to load its bean, which
                        // supplies the full property JSON that incoming values are merged into.
                        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprint.getLinkName());
                        BlueprintBean blueprintBean = blueprintAIEditImpl.getBlueprintBean();
                        BlueprintJSONResponse blueprintJSONResponse = new BlueprintJSONResponse(blueprintBean);
                        formattedBlueprintJSON = blueprintJSONResponse.getAllProperties();
                        // Clears the position data in the returned JSON as well, so it matches the
                        // emptied FLOWCHART_POSITIONS written above.
                        if(blueprint.getChartData() != null)   {
                            resetChartData(formattedBlueprintJSON);
                        }

                        // compare both values and set it
                        for (String key : formVsBlueprints.keySet()) {
                            if (key.equalsIgnoreCase("form_link_name")) {
                                continue;
                            } else if (key.equalsIgnoreCase("stage_map") || key.equalsIgnoreCase("transition_list")) {
                                //Merge the new stage or transition values into the existing ones, retaining the old values
                                String mapKey = key.equalsIgnoreCase("stage_map") ? "stage_map" : "transition_list";
                                // optJSONObject supplies an empty map when the stored JSON has
                                // none. Putting it back makes the entries added below land in
                                // formattedBlueprintJSON.
                                JSONObject existingStageOrTransitionMap = formattedBlueprintJSON.optJSONObject(mapKey, new JSONObject());
                                formattedBlueprintJSON.put(mapKey, existingStageOrTransitionMap);
                                JSONObject newStageOrTransitionMap = formVsBlueprints.getJSONObject(key);
                                for(String stageOrTransitionName : newStageOrTransitionMap.keySet()){
                                    if(existingStageOrTransitionMap.has(stageOrTransitionName)){
                                        JSONObject newStageOrTransition = newStageOrTransitionMap.getJSONObject(stageOrTransitionName);
                                        JSONObject existingStageOrTransition = existingStageOrTransitionMap.getJSONObject(stageOrTransitionName);
                                        // Field-level overwrite of one stage or transition. Stored
                                        // {"A":{"x":1,"y":2}} merged with incoming
                                        // {"A":{"y":3},"B":{...}} gives
                                        // {"A":{"x":1,"y":3},"B":{...}}. A nested object inside an
                                        // entry is replaced whole, not merged.
                                        for(String stageOrTransitionKey : newStageOrTransition.keySet()){
                                            existingStageOrTransition.put(stageOrTransitionKey, newStageOrTransition.get(stageOrTransitionKey));
                                        }
                                    }
                                    else{
                                        //New stage or transition added
                                        existingStageOrTransitionMap.put(stageOrTransitionName, newStageOrTransitionMap.getJSONObject(stageOrTransitionName));
                                    }
                                }
                            } else {
                                formattedBlueprintJSON.put(key, formVsBlueprints.get(key));
                            }
                        }
                    }
                    else {
                        // Blueprint creation
                        formattedBlueprintJSON = formVsBlueprints;
                    }

                    // Several blueprints for one form are appended to the same array in input
                    // order.
                    if (formVSBlueprintsJSON.has(currentFormLinkName)) {
                        JSONArray formVsBlueprintsArray = formVSBlueprintsJSON.getJSONArray(currentFormLinkName);
                        formVsBlueprintsArray.put(formattedBlueprintJSON);
                    }
                    else {
                        JSONArray formVsBlueprintsArray = new JSONArray();
                        formVsBlueprintsArray.put(formattedBlueprintJSON);
                        formVSBlueprintsJSON.put(currentFormLinkName, formVsBlueprintsArray);
                    }
                }
            }

            JSONObject finalBlueprintJSON = new JSONObject();
            finalBlueprintJSON.put("blueprints",formVSBlueprintsJSON);
            applicationJSON.put("workflows", finalBlueprintJSON);

        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while processing AI agent blueprints JSON", e);
            throw e;
        }

    }

    /**
     * Empties the top-level chart_data, each stage's stageVsChartPosition and each transition's
     * chartData. getJSONObject throws if any stage or transition entry is not an object.
     */
    private static void resetChartData(JSONObject blueprintJSON)  {
        blueprintJSON.put("chart_data",new JSONObject());
        if(blueprintJSON.has("stage_map"))    {
            JSONObject stageMap = blueprintJSON.getJSONObject("stage_map");
            for(String stageName: stageMap.keySet()){
                JSONObject stageData = stageMap.getJSONObject(stageName);
                stageData.put("stageVsChartPosition",new JSONObject());
            }
        }
        if(blueprintJSON.has("transition_list"))    {
            JSONObject transitionList = blueprintJSON.getJSONObject("transition_list");
            for(String transitionName: transitionList.keySet()){
                JSONObject transitionData = transitionList.getJSONObject(transitionName);
                transitionData.put("chartData",new JSONObject());
            }
        }
    }

    /**
     * Adds every BlueprintBean from every form's map to one WorkflowDSMeta, in the maps' iteration
     * order, then renders them with a single template call. Template and IO errors propagate to
     * the caller.
     */
    public static String getBlueprintDSFromAppBean(DelugeAppBean appBean) throws TemplateException, IOException {
        WorkflowDSMeta workflowDSMeta = new WorkflowDSMeta();
        Map<String,Map<String, BlueprintBean>> blueprintBeanMapContainer = appBean.getBlueprintBeanMapContainer();

        blueprintBeanMapContainer.entrySet().iterator().forEachRemaining(entry -> {
            Map<String, BlueprintBean> blueprintBeanMap = entry.getValue();
            Iterator<BlueprintBean> blueprintBeanIterator = blueprintBeanMap.values().iterator();

            while(blueprintBeanIterator.hasNext()) {
                BlueprintBean blueprintBean = blueprintBeanIterator.next();
                workflowDSMeta.addBlueprint(blueprintBean);
            }
        });

        String content = LLMWorkflowDSGeneration.getAppWorkflowDefinition(workflowDSMeta);
        return content;
    }
}
