package com.zoho.creator.edit.util;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

// This file is an excerpt of the ZohoCreatorUtil class. It holds a group of static helpers that
// convert workflow task configurations between stored and exported forms, and that convert
// user-facing message text to and from Deluge script notation.
// Members used here but declared elsewhere in the class:
//   private static Logger out
//   public static JSONObject revertTaskConfig(ZCForm form, JSONObject taskConfig, int taskType) throws Exception
public class ZohoCreatorUtil {
    private static final Logger LOGGER = ZohoCreatorUtil.out;

    /**
     * Turns a stored task config, which refers to fields, buttons, templates, reports, views and
     * functions by numeric id, into a name-based form; taskType picks the conversion. Some
     * branches edit the passed object and others return a new one, so callers must use the return
     * value. dataAccessCritId is used only by types 21 and 22, and app only by type 7. The
     * field-based types dereference form without checking it.
     */
    public static JSONObject revertTaskConfig(ZCForm form, JSONObject taskConfig, int taskType, Long dataAccessCritId, ZCApplication app) throws Exception {
        Long formId = null;
        switch (taskType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 12:
              {
                // FIELDS is required here, while BUTTONS may be missing. Field ids not on the form
                // and buttons not found are dropped, so the result can be shorter than the input.
                // Button labels come after field names.
                JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
                JSONArray componentsArray = new JSONArray();
                for (int i = 0; i < actionFields.length(); i++) {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(form.getFormComponentIds().contains(componentId)){
                    componentsArray.put(WorkflowUtil.getFieldName(componentId, form));
                    }
                }
                JSONArray buttonFields = taskConfig.has("BUTTONS") ? taskConfig.getJSONArray("BUTTONS") : new JSONArray();
                for (int i = 0; i < buttonFields.length(); i++) {
                    Long componentId = Long.parseLong(buttonFields.get(i).toString());
                    Form_Button button = form.getButton(componentId);
                    if ( button != null) {
                    componentsArray.put(button.getLabelName());
                    }
                }
                taskConfig.put("FIELDS", componentsArray);
                break;
            }
            case 5:
            case 7:
            case 8:
            case 13:
            case 15: {
                // Only these task types are handled below; 5 just forces SUCCESS_MESSAGE to a
                // string.
                if(taskType == 5) {
                	taskConfig.put("SUCCESS_MESSAGE", String.valueOf(taskConfig.get("SUCCESS_MESSAGE")));
                }
                else if(taskType == 7)
                {
                	if(taskConfig.has("TEMPLATE") && form!=null)
                	{
                		Object templateIdObj = taskConfig.get("TEMPLATE");
                		ZCRecordTemplate template = null;
                		Object templateDefault = 0L;
                		if(templateIdObj instanceof Long)
                		{
                			Long templateId = taskConfig.getLong("TEMPLATE");
                			template = form.getTemplate(templateId);
                		}
                		else if ( templateIdObj instanceof String )
                		{
                			String templateLinkName = taskConfig.getString("TEMPLATE");
                			template = form.getTemplate(templateLinkName);
                		}
                		else if(templateIdObj instanceof Integer)
                		{
                			templateDefault = 1L;
                		}
                		// An Integer TEMPLATE marks the default template, and the key is kept. A
                		// Long or String that does not match a template on this form, or any other
                		// type, removes the key.
                		if(template == null && !templateDefault.equals(1L))
                		{
                			taskConfig.remove("TEMPLATE");
                		}
                	}
                    
                	if(taskConfig.has("reportAttachment"))
                	{
                		String reportLinkName =  taskConfig.get("reportAttachment").toString();
                		Page_Component pageComp = app.getPageComponentEntity(reportLinkName);
                		if ( pageComp == null ){
                			LOGGER.log(Level.SEVERE, "The report, {0}, is not present in this application.", reportLinkName);
                			taskConfig.remove("reportAttachment");
                			taskConfig.remove("fileType");
                		}
                		
                	}

                }
                else if(taskType == 8)
                {
                    // optLong gives 0 when connectionId is missing. connectionName is empty when
                    // the connection is not available.
                    Long connectionId = taskConfig.optLong("connectionId");
                    taskConfig.put("connectionId",connectionId);
                    taskConfig.put("connectionName",ConnectionUtil.isConnectionAvailable(connectionId) ? ZCConnection.getInstance(connectionId).getConnectionLinkName() : "");
                    taskConfig.put("messageContent",taskConfig.get("messageContent").toString().replace("<br>","\n"));
                }
                else if(taskType == 13)
                {
                    if(!taskConfig.has("action")){
                        taskConfig.put("action","feed");
                    }
                    Long recordSummaryId = Long.parseLong(taskConfig.get("recordSummary").toString());
                    taskConfig.put("recordSummary","default");
                    // Ids 0 and 1 are reserved. 0 stays "default" and 1 becomes "default2". Any
                    // other id is looked up as a template config on the form and falls back to
                    // "default" when nothing matches.
                    if((recordSummaryId != 0) && (recordSummaryId != 1))
                    {
                        Iterator<Template_Config> templates = form.getFormLayoutDetails().getTemplateConfigEntities(Template_Config.templateIdEqual(recordSummaryId));
                        if (templates.hasNext()){
                            Template_Config templateConfig = templates.next();
                            taskConfig.put("recordSummary", templateConfig.getLinkName());
                        }
                    }
                    else if (recordSummaryId == 1)
                    {
                        taskConfig.put("recordSummary", "default2");
                    }
                }
                else if (taskType == 15)
                {
                	String viewLinkName = "";
                    Long viewId = Long.parseLong(taskConfig.get("view").toString());
                    Page_Component pageComponent = form.getApplication().getPageComponentEntity(viewId);
                    if ( pageComponent != null )
                	{
                    	viewLinkName = pageComponent.getComponentName();
                	}
                	taskConfig.put("view",viewLinkName);
                }
                
                // After the per-type edits, the whole config is serialized, ${...} placeholders
                // named in the form's component-id map are replaced by field names, and the text
                // is parsed again. This step is skipped when form is null.
                String content = taskConfig.toString();

                if(form != null){						
					StrSubstitutor sub = new StrSubstitutor(form.getFormCompIdToNameParamMap());
					content = sub.replace(content);
				}
				
                
				taskConfig = new JSONObject(content);
				
                break;
            }
            case 6: {
				if (taskConfig.has("COMPONENTS")) {
					JSONArray components = taskConfig.getJSONArray("COMPONENTS");
					if (components.length() > 0) {
						// Only the first component is kept. Its name is written both as a
						// one-element COMPONENTS array and as "component", and it is empty when no
						// page component matches.
						Long componentId = Long.parseLong(components.get(0).toString());
						String compLinkName = "";
						if (form.getApplication().getPageComponentEntity(componentId) != null) {
							compLinkName = form.getApplication().getPageComponentEntity(componentId).getComponentName();
						}
						taskConfig.put("COMPONENTS", new JSONArray().put(compLinkName));
						taskConfig.put("component", compLinkName);
					}
				}
				String urlRedirectioncontent = taskConfig.toString();
				if (form != null) {
					StrSubstitutor sub = new StrSubstitutor(form.getFormCompIdToNameParamMap());
					urlRedirectioncontent = sub.replace(urlRedirectioncontent);
				}
				taskConfig = new JSONObject(urlRedirectioncontent);
				break;
			}
            case 14: {
                JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
                // FIELDS entries are replaced in place, and VALUES is re-keyed from the id string
                // to the label, with the value converted to a string. Ids not on the form stay as
                // ids in both.
                JSONObject values = (JSONObject)taskConfig.get("VALUES");
                for (int i = 0; i < actionFields.length(); i++) {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(form.getFormComponentIds().contains(componentId)){
                    String labelName = WorkflowUtil.getFieldName(componentId, form);
                    actionFields.put(i, labelName);
                    values.put(labelName,values.get(componentId.toString()).toString());
                    values.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                taskConfig.put("VALUES", values);
                break;
            }
            
            case 16:
            {
				JSONArray fieldsArr = taskConfig.optJSONArray("FIELDS");
				
				if (fieldsArr != null) {
					
					// FIELDS is taken out before the text replacement so that its own ids stay
					// numeric, then put back unchanged. Every occurrence of each id's digits in
					// the remaining text is replaced with the field name.
					taskConfig.remove("FIELDS");
					
					String tmpTaskConfig = taskConfig.toString();
					for (int i = 0; i < fieldsArr.length(); i++) {
						Long componentId = Long.parseLong(fieldsArr.get(i).toString());

						tmpTaskConfig = tmpTaskConfig.replace(componentId.toString(), WorkflowUtil.getFieldName(componentId, form));
					}
					taskConfig = new JSONObject(tmpTaskConfig);
					
					taskConfig.put("FIELDS", fieldsArr);
				} 
				else {
					// Without FIELDS, every value in the config must parse as a long field id,
					// otherwise Long.parseLong throws.
					Iterator<String> mapkeys = taskConfig.keys();
					while (mapkeys.hasNext()) {
						String key = (String) mapkeys.next();
						
						Long fieldID = Long.parseLong(taskConfig.optString(key));
						
						taskConfig.put(key, WorkflowUtil.getFieldName(fieldID, form));
					}
				}
                break;
            }
            case 17: {
               	if ( taskConfig.has("functionid") || taskConfig.has("appFunctionId") )
                {
               		// appFunctionId defaults to 0 when only functionid is present. Arguments that
               		// match no field become an empty string.
               		Long appFunctionId = 0L;
               		if(taskConfig.has("appFunctionId"))
               		{
               			appFunctionId =  Long.parseLong( String.valueOf(taskConfig.get("appFunctionId")) );
               		}
               		taskConfig.put("appFunctionId", appFunctionId);
                    JSONArray argumentList = taskConfig.getJSONArray("arguments");
                    for(int i=0;i<argumentList.length();i++)
        			{
        				Long componentId = Long.parseLong(argumentList.get(i).toString());
        				ZCFormField field = form.getFormField(componentId);
        				String linkName = field != null ? field.getLabelName() : "";
        				argumentList.put(i,linkName);
        			}
                    taskConfig.put("arguments", argumentList);
        		}
        		else if (taskConfig.has("FIELDS"))
        		{
                
					JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
					if (actionFields.length() != 0) {
						Long componentId = Long.parseLong(actionFields.get(0).toString());
						ZCFormField field = form.getFormField(componentId);
						taskConfig.put("FIELDS", new JSONArray().put(0, field.getLabelName()));

						if (taskConfig.has("SUBFORMCOMPONENT")) {
							// The subform component is resolved against the form referenced by the
							// first field, not against form.
							Long subFormCompID = Long.parseLong(taskConfig.getJSONArray("SUBFORMCOMPONENT").get(0).toString());
							ZCForm refForm = field.getRefForm();
							field = refForm.getFormField(subFormCompID);
							taskConfig.put("SUBFORMCOMPONENT", new JSONArray().put(0, field.getLabelName()));
						}
					}
        		}
        		break;
            }
            case 18: {
            	// functionId must arrive as a String and is stored back as a Long, while
            	// applicationId goes the other way.
            	Long functionId = Long.parseLong((String)taskConfig.get("functionId") );
            	taskConfig.put("functionId", functionId);
            	taskConfig.put("applicationId", String.valueOf(taskConfig.getLong("applicationId")));
            	break;
            }
            case 20 :
            {
            	JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
            	JSONObject addVal = (JSONObject)taskConfig.get("VALUES");
                // Field ids are resolved against the form named by FORMID. The passed form is used
                // only to rename placeholders inside VALUES.
                formId = taskConfig.getLong("FORMID");
                ZCForm targetForm = MetaManagerBeanImpl.getInstance().getForm(formId);
                
                for (int i = 0; i < actionFields.length(); i++) 
                {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(targetForm.getFormComponentIds().contains(componentId))
                    {
                    	String labelName = WorkflowUtil.getFieldName(componentId, targetForm);
                    	actionFields.put(i, labelName);
                    	addVal.put(labelName, String.valueOf(addVal.get(componentId.toString())));
                    	addVal.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                
				if (form != null) {
					String taskValue = addVal.toString();
					Map<String, String> formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(form);
					for (Map.Entry<String, String> entry : formFieldsMap.entrySet()) {
						if (taskValue.contains(entry.getKey())) {
							taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
						}
					}
					addVal = new JSONObject(taskValue);
				}
                
                taskConfig.put("VALUES", addVal);
                String addRecContent = taskConfig.toString();
                taskConfig = new JSONObject(addRecContent);
                break;
            }
            case 21 : {
            	JSONArray actionFields = taskConfig.getJSONArray("FIELDS");
            	JSONObject updateVal = (JSONObject)taskConfig.get("VALUES");
                formId = taskConfig.getLong("FORMID");
                ZCForm targetForm = MetaManagerBeanImpl.getInstance().getForm(formId);
                
                for (int i = 0; i < actionFields.length(); i++) 
                {
                    Long componentId = Long.parseLong(actionFields.get(i).toString());
                    if(targetForm.getFormComponentIds().contains(componentId))
                    {
                    	String labelName = WorkflowUtil.getFieldName(componentId, targetForm);
                    	actionFields.put(i, labelName);
                    	updateVal.put(labelName, updateVal.get(componentId.toString()).toString());
                    	updateVal.remove(componentId.toString());
                    }
                }
                taskConfig.put("FIELDS", actionFields);
                
				if (form != null) {
					String taskValue = updateVal.toString();
					Map<String, String> formFieldsMap = ComponentUtil.getFormCompIdToNameParamMap(form);
					for (Map.Entry<String, String> entry : formFieldsMap.entrySet()) {
						if (taskValue.contains(entry.getKey())) {
							taskValue = taskValue.replaceAll(entry.getKey(), entry.getValue());
						}
					}
					updateVal = new JSONObject(taskValue);
				}
				
                taskConfig.put("VALUES", updateVal);
                // CRITERIAID is added only when a data-access criteria id is supplied.
                if(dataAccessCritId != null)
                {
                	taskConfig.put("CRITERIAID", dataAccessCritId);
                }
                String updateRecContent = taskConfig.toString();
                taskConfig = new JSONObject(updateRecContent);
                break;
            }
            case 22 : {
                if(dataAccessCritId != null)
                {
                	taskConfig.put("CRITERIAID", dataAccessCritId);
                }
                break;
            }
            default:
                break;
        }
        
        return taskConfig;
    }
	
	public static JSONObject getFunctionDetailsForExportDS(ZCWorkflows zcworkflow, App_Workflow_Actions action, boolean isPatchExport) throws Exception {
		String config = "";
        if (action.getConfig() != null) {
            config = action.getConfig();
        }
        JSONObject revertJson = ZohoCreatorUtil.revertTaskConfig(zcworkflow.getForm(), new JSONObject(config), action.getType().intValue());
		// The reverted config must contain an "arguments" array.
		JSONArray argumentList = revertJson.getJSONArray("arguments");
		Criteria funcCri = new Criteria(new Column( "Custom_Workflow", "FILE_ID"), action.getCustomProcessId(), 0);
		Hashtable<String, Object> functionDetails = DelugeUtil.getUserDefinedFunctionDetailsFromFile(AppCreatorUtil.getOwnerZuid(), null, funcCri, false, false);
		JSONArray delugeArgumentList = new JSONArray();
		if (argumentList.length() > 0) {
			@SuppressWarnings("unchecked")
			Hashtable<Integer, String> argTypes = (Hashtable<Integer, String>) functionDetails.get("params");
			argTypes.keySet().toArray();
			
			for(int index = 0; index < argumentList.length(); index++)
			{
				// A record-link-id argument is replaced by the declared parameter type at the same
				// position when that type is not a Deluge type. This relies on params being keyed
				// by argument index.
				if(argumentList.optString(index).equals(DataModelConstants.LABEL_RECORDLINKID) && (!OperatorConstants.isDelugeType(argTypes.get(index)))) {
					delugeArgumentList.put(index,argTypes.get(index));
				}
				else {
					delugeArgumentList.put(index,argumentList.optString(index));
				}

			}
		}
		// Underscores become hyphens before the comparison with the workflow's own application
		// link name.
		String applicationLinkName = ((String) functionDetails.get("appLinkName")).replace("_", "-"); // No I18N
		// For non-patch exports, a function that belongs to another application which is an
		// environment app is reported under its base application's Deluge name.
		if(!isPatchExport)
		{
			if(!applicationLinkName.equalsIgnoreCase(zcworkflow.getApplication().getApplicationLinkName()))
			{
				if(EnvironmentUtil.isEnvironmentApp(applicationLinkName)) {
		    		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		    		Long baseAppID = EnvironmentUtil.getBaseAppID(mmb.getApplication(applicationLinkName).getApplicationId());
		    		functionDetails.replace("appLinkName", AppScriptUtil.getDelugeAppNameFromLinkName(mmb.getApplication(baseAppID).getApplicationLinkName()));
				}
			}
		}
		revertJson.put("delugeArguments", delugeArgumentList);
		revertJson.put("functionDetails", functionDetails);
		return revertJson;
	}
    
    public static JSONObject changeUINotationToScriptNotation(JSONObject taskConfig) throws Exception {
        Iterator<String> keys = taskConfig.keys();
        
        while(keys.hasNext()){
            String key = keys.next();
            String value = String.valueOf(taskConfig.get(key));
            if(key.equals("messageContent") && value.contains("\n")){
                // Newlines in messageContent are stored as <br>. This is the reverse of the
                // messageContent step in revertTaskConfig, which turns <br> back into \n.
                value= value.replace("\n", "<br>");
            }
            if(key.equals("SUCCESS_MESSAGE")){
                value= value.replace("\"", "\\\"");
            }
            if((key.equals("connectMessage") || key.equals("pushMessage") || key.equals("messageContent") || key.equals("SUBJECT") || key.equals("MESSAGE")) && value.contains("\""))
            {
                // Quotes are escaped before the value is wrapped, so they stay literal inside the
                // generated string. SUCCESS_MESSAGE is left out of this list because its quotes
                // were already escaped above.
                value = value.replaceAll("\"","\\\\\"");
            }
            if(key.equals("connectMessage") || key.equals("pushMessage") || key.equals("SUBJECT") || key.equals("MESSAGE") || key.equals("SUCCESS_MESSAGE") || key.equals("messageContent")){
                Pattern p = Pattern.compile("\\$\\{(.*?)}");
                StringBuilder tempValue = new StringBuilder(value);
                Matcher m = p.matcher(tempValue);
                while(m.find()){
                    // Each ${expr} becomes "+expr+" so that, once the whole value is wrapped in
                    // quotes, the placeholder turns into a concatenated expression. The matcher is
                    // rebuilt after every edit because the buffer length has changed. For example,
                    // Hi ${Name}! becomes Hi "+Name+"!, and after wrapping it reads "Hi
                    // "+Name+"!".
                    tempValue.replace(m.start(),m.end(),"\"+"+tempValue.substring(m.start()+2, m.end() - 1)+"+\"");
                    m = p.matcher(tempValue);
                }
                value = tempValue.toString();
                value = "\"" + value + "\"";
                // Adjacent placeholders leave an empty literal between them. ${A}${B} first gives
                // ""+A+""+B+"", and this step collapses it to ""+A+B+"".
                value = value.replace("+\"\"+", "+");
            }else{
                // For keys other than the message keys, every "${" and every "}" is rewritten on
                // its own, whether or not the two form a pair.
                value = value.replace("${", "\"+");
                value = value.replace("}", "+\"");
                value = "\"" + value + "\"";
                // These two steps remove empty literals anywhere in the value. A value of ${X}
                // becomes ""+X+"" and ends as X; a${X}b ends as "a"+X+"b".
                value = value.replace("\"\"+", "");
                value = value.replace("+\"\"","");
            }
            taskConfig.put(key,value);
        }
        return taskConfig;
    }
    
    /**
     * Unlike changeUINotationToScriptNotation, only the message keys are rewritten, with quoting
     * done by GenerationUtil.addQuotes. Every other value is replaced by its string form.
     */
    public static JSONObject convertToDelugeCode(JSONObject taskObject) throws Exception {
        Iterator<String> keys = taskObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = taskObject.get(key).toString();
            if (key.equals("connectMessage") || key.equals("pushMessage") || key.equals("SUBJECT") || key.equals("MESSAGE") || key.equals("SUCCESS_MESSAGE") || key.equals("messageContent") ) {
                value = GenerationUtil.addQuotes(value);
                Pattern p = Pattern.compile("\\$\\{(.*?)}");
                StringBuilder tempValue = new StringBuilder(value);
                Matcher m = p.matcher(tempValue);
                while (m.find()) {
                    tempValue.replace(m.start(),m.end(),"\"+"+tempValue.substring(m.start()+2, m.end() - 1)+"+\"");
                    m = p.matcher(tempValue);
                }
                value = tempValue.toString();
                value = value.replace("+\"\"+", "+");
            }
            taskObject.put(key,value);
        }
        return taskObject;
    }
    public static Map JsonToMap(JSONObject json) throws Exception {
        Map hm = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()){
            String key = keys.next();
            if(json.get(key) instanceof String) {
                // In string values, the platform line separator becomes a literal \n and any
                // remaining \r is dropped. Non-string values are copied as they are.
                hm.put(key, json.get(key).toString().replaceAll(System.getProperty("line.separator"), "\\\\n").replaceAll("\r", ""));
            }
            else{
                hm.put(key, json.get(key));
            }
        }
        return hm;
    }
}
