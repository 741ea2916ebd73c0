/*
 * Links stored blueprints to the JSON used by the AI editing flow. Instance methods act on one
 * blueprint named by the app, form and blueprint link names passed at construction. The static
 * helpers work on whole JSON payloads. fillBlueprintsJSONToAppBean turns form-keyed blueprint JSON
 * into BlueprintBean entries on a DelugeAppBean, and getBlueprintDSFromAppBean renders those beans
 * into a workflow definition string. processAIAgentBlueprintsJSON merges an agent's blueprint
 * changes onto what is stored and writes the result into the application JSON, clearing chart
 * layout for stored blueprints that have chart data.
 */
package com.zoho.creator.edit.workflow.aiservice;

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

    private static final Logger LOGGER = Logger.getLogger(BlueprintService.class.getName());

    /**
     * These three fields are read by deleteBlueprint; getAllProperties and getDisplayName take
     * their own link-name arguments and ignore the fields.
     */
    private String appLinkName;
    private String formLinkName;
    private String blueprintLinkName;

    public BlueprintService(String appLinkName, String formLinkName, String blueprintLinkName) {
        this.appLinkName = appLinkName;
        this.formLinkName = formLinkName;
        this.blueprintLinkName = blueprintLinkName;
    }

    /**
     * Flags the payload as a creation before delegating, and this changes the caller's JSON object
     * in place.
     */
    public void addBlueprint(JSONObject blueprintDetailsJSON) throws Exception {
        blueprintDetailsJSON.put("isCreationFlow", true);
        updateBlueprint(blueprintDetailsJSON);
    }

    public void updateBlueprint(JSONObject blueprintDetailsJSON) throws Exception {
    }

    public void deleteBlueprint() throws Exception {
        // Resolves the app ID from the link name held since construction, then deletes by that ID
        // plus the stored form and blueprint link names.
        Long appID = AppCreatorUtil.getAppId(appLinkName, true);
        BlueprintUtil.deleteBlueprint(appID, formLinkName, blueprintLinkName);
    }


    /**
     * Loads the stored blueprint bean for the given arguments and converts it to the full property
     * JSON through BlueprintJSONResponse.
     */
    public JSONObject getAllProperties(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception {
        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprintLinkName);
        BlueprintBean blueprintBean =  blueprintAIEditImpl.getBlueprintBean();
        return new BlueprintJSONResponse(blueprintBean).getAllProperties();
    }

    public String getDisplayName(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception {

        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprintLinkName);
        return blueprintAIEditImpl.getBlueprintBean().getBlueprintDisplayName();
    }

    /**
     * Expects blueprintJSON shaped as {formLinkName: [blueprint, ...]}, with each blueprint
     * carrying LINK_NAME. Each entry becomes a bean that is added to the app bean under its form
     * key. On any failure the error is logged and rethrown, and beans added before the failure
     * stay in the app bean.
     */
    public static void fillBlueprintsJSONToAppBean(DelugeAppBean appBean, JSONObject blueprintJSON) throws Exception {
        try{
            Iterator<String> forms = blueprintJSON.keys();
            while(forms.hasNext()) {
                String formLinkName =forms.next();
                JSONArray blueprintsArray = blueprintJSON.getJSONArray(formLinkName);
                for(int i = 0; i < blueprintsArray.length(); i++) {
                    JSONObject currentBlueprintJSON = blueprintsArray.getJSONObject(i);
                    BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appBean.getAppLinkName(), formLinkName, currentBlueprintJSON.getString(BlueprintPropertyConstants.LINK_NAME));
                    BlueprintBean blueprintBean = blueprintAIEditImpl.getBlueprintBeanFromJSON(currentBlueprintJSON);
                    appBean.addToBlueprintBeanMapContainer(formLinkName, blueprintBean);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while filling blueprints to app bean", e);
            throw e;
        }
    }


    /**
     * Reads actionJSON.blueprints as {formKey: [blueprint, ...]} and rebuilds each entry. If the
     * blueprint exists in storage, its stored properties are loaded and the incoming values laid
     * over them; otherwise getUpdatedComponent supplies it. Storage lookups use the outer form
     * key, but results are grouped by each entry's own form_link_name. Any existing "workflows"
     * value on applicationJSON is replaced by {"blueprints": grouped}. Throws when actionJSON has
     * no "blueprints" key.
     */
    public static void processAIAgentBlueprintsJSON(JSONObject actionJSON, JSONObject applicationJSON) throws Exception {
        try {
            if(!actionJSON.has("blueprints")) {
                throw new Exception("No Blueprints are found");
            }
            JSONObject formVsBlueprintsObj = actionJSON.getJSONObject("blueprints");
            Iterator<String> blueprintKeyItr = formVsBlueprintsObj.keys();
            JSONObject formVSBlueprintsJSON = new JSONObject();
            while (blueprintKeyItr.hasNext()) {
                String formLinkName = blueprintKeyItr.next();
                Iterator formVsBlueprintsObjItr = formVsBlueprintsObj.getJSONArray(formLinkName).iterator();
                while (formVsBlueprintsObjItr.hasNext()) {
                    JSONObject formVsBlueprints = (JSONObject) formVsBlueprintsObjItr.next();
                    String currentFormLinkName = formVsBlueprints.getString("form_link_name");
                    JSONObject formattedBlueprintJSON = new JSONObject();
                    String appLinkName = applicationJSON.getString("link_name");
                    // The application is looked up again for every blueprint entry, using the
                    // link_name from applicationJSON.
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    Long blueprintId = null;
                    try {
                        // A lookup failure is only logged, so blueprintId stays null and the entry
                        // is built by the else branch as a blueprint not in storage.
                        blueprintId = BlueprintUtil.getBlueprintId(app.getApplicationId(), formLinkName, formVsBlueprints.getString("link_name"));
                    } catch (Exception e) {
                        LOGGER.log(Level.INFO, "Skipping db fetch as the blueprint is not available in db", e);
                    }
                    if(blueprintId != null) {
                        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
                        // When the stored blueprint has chart data, its saved flowchart positions
                        // row is blanked to an empty object and persisted before the properties
                        // are reloaded.
                        if(blueprint.getChartData() != null) {
                            SelectQuery selectQuery = new SelectQueryImpl(new Table("Blueprint_Flowchart"));
                            selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"));
                            selectQuery.addSelectColumn(new Column("Blueprint_Flowchart", "FLOWCHART_POSITIONS"));
                            Criteria criteria = ZCCriteria.get(new Column("Blueprint_Flowchart", "BLUEPRINT_ID"), blueprint.getBlueprintId(), 0);
                            selectQuery.setCriteria(criteria);
                            DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
                            // getRow gives null when no flowchart row exists for this blueprint,
                            // and then only the JSON chart data is reset.
                            Row row = dataObject.getRow("Blueprint_Flowchart");
                            if(row != null) {
                                row.set("FLOWCHART_POSITIONS", new JSONObject());
                                dataObject.updateRow(row);
                                ZohoCreatorUtil.getPersistence().update(dataObject);
                            }
                            resetChartData(formattedBlueprintJSON);
                        }
                        BlueprintAIEditImpl blueprintAIEditImpl = new BlueprintAIEditImpl(appLinkName, formLinkName, blueprint.getLinkName());
                        BlueprintBean blueprintBean = blueprintAIEditImpl.getBlueprintBean();
                        BlueprintJSONResponse blueprintJSONResponse = new BlueprintJSONResponse(blueprintBean);
                        // formattedBlueprintJSON is replaced here by the stored properties, so the
                        // chart reset that follows is what clears layout in the returned JSON.
                        formattedBlueprintJSON = blueprintJSONResponse.getAllProperties();
                        if(blueprint.getChartData() != null) {
                            resetChartData(formattedBlueprintJSON);
                        }

                        // Overlay the incoming values on the stored blueprint; stages and transitions are merged by name
                        for(String key : formVsBlueprints.keySet()) {
                            if(key.equalsIgnoreCase(BlueprintPropertyConstants.FORM_LINK_NAME)) {
                                continue;
                                // Do not add form link name to the blueprint JSON
                            }
                            // Stage and transition keys match case-insensitively but are written
                            // under the constant names. Each named stage or transition is replaced
                            // as a whole, not field by field. Example: stored stages A and B with
                            // incoming B and C give A, the incoming B, and C.
                            if(key.equalsIgnoreCase(BlueprintPropertyConstants.STAGE_MAP) || key.equalsIgnoreCase(BlueprintPropertyConstants.TRANSITION_LIST)) {
                                String mapKey = key.equalsIgnoreCase(BlueprintPropertyConstants.STAGE_MAP) ? BlueprintPropertyConstants.STAGE_MAP : BlueprintPropertyConstants.TRANSITION_LIST;
                                // Falls back to a new object when the stored JSON lacks this map,
                                // and the put that follows attaches it so the merged entries end
                                // up in the result.
                                JSONObject existingStageOrTransitionMap = formattedBlueprintJSON.optJSONObject(mapKey, new JSONObject());
                                formattedBlueprintJSON.put(mapKey, existingStageOrTransitionMap);
                                JSONObject newStageOrTransitionMap = formVsBlueprints.getJSONObject(key);
                                for(String stageOrTransitionName : newStageOrTransitionMap.keySet()) {
                                    existingStageOrTransitionMap.put(stageOrTransitionName, newStageOrTransitionMap.getJSONObject(stageOrTransitionName));
                                }
                                continue;
                            }
                            // Any other incoming key overwrites the stored top-level value with
                            // the incoming value as given, including nested objects.
                            formattedBlueprintJSON.put(key, formVsBlueprints.get(key));
                        }
                    } else {
                        // For a blueprint not in storage, the JSON comes from getUpdatedComponent
                        // with the outer form key and the entry's link_name; the incoming values
                        // are not laid over it here.
                        formattedBlueprintJSON = BlueprintAIEditImpl.getUpdatedComponent(formLinkName, formVsBlueprints.getString("link_name"));
                    }
                    // Entries with the same form_link_name collect in one array in input order,
                    // even when they came from different outer keys.
                    if(formVSBlueprintsJSON.has(currentFormLinkName)) {
                        JSONArray formVsBlueprintsArray = formVSBlueprintsJSON.getJSONArray(currentFormLinkName);
                        formVsBlueprintsArray.put(formattedBlueprintJSON);
                    } else {
                        JSONArray formVsBlueprintsArray = new JSONArray();
                        formVsBlueprintsArray.put(formattedBlueprintJSON);
                        formVSBlueprintsJSON.put(currentFormLinkName, formVsBlueprintsArray);
                    }
                }

            }
            JSONObject finalBlueprintJSON = new JSONObject();
            finalBlueprintJSON.put("blueprints", formVSBlueprintsJSON);
            applicationJSON.put("workflows", finalBlueprintJSON);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while processing AI agent blueprints JSON", e);
            throw e;
        }
    }

    /**
     * Blanks layout data in place: the top-level CHART_DATA, each stage's stageVsChartPosition and
     * each transition's chartData become empty objects. Every value in the stage map and
     * transition list must be a JSON object, or getJSONObject throws.
     */
    private static void resetChartData(JSONObject blueprintJSON) {
        // Reset the chart data in the blueprint JSON
        blueprintJSON.put(BlueprintPropertyConstants.CHART_DATA, new JSONObject());
        // Reset the chart data in the stage map and transition list
        if(blueprintJSON.has(BlueprintPropertyConstants.STAGE_MAP)) {
            JSONObject stageMap = blueprintJSON.getJSONObject(BlueprintPropertyConstants.STAGE_MAP);
            for(String stageName : stageMap.keySet()) {
                JSONObject stageData = stageMap.getJSONObject(stageName);
                stageData.put("stageVsChartPosition", new JSONObject());
            }
        }
        if(blueprintJSON.has(BlueprintPropertyConstants.TRANSITION_LIST)) {
            JSONObject transitionList = blueprintJSON.getJSONObject(BlueprintPropertyConstants.TRANSITION_LIST);
            for(String transitionName : transitionList.keySet()) {
                JSONObject transitionData = transitionList.getJSONObject(transitionName);
                transitionData.put("chartData", new JSONObject());
            }
        }
    }

    /**
     * Flattens the beans of every form in the app bean's container into one WorkflowDSMeta, then
     * renders that meta with LLMWorkflowDSGeneration. Template and IO failures propagate to the
     * caller.
     */
    public static String getBlueprintDSFromAppBean(DelugeAppBean appBean) throws TemplateException, IOException {
        WorkflowDSMeta workflowDSMeta = new WorkflowDSMeta();
        Map<String, Map<String, BlueprintBean>> blueprintBeanMapContainer = appBean.getBlueprintBeanMapContainer();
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
