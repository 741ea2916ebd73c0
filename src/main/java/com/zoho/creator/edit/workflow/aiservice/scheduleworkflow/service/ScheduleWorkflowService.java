/*
 * Moves schedule workflows between three shapes: stored application data, action JSON sent by an
 * AI agent, and a DelugeAppBean. An instance holds the app, form and workflow link names plus a
 * schedule type, and getAllProperties uses them to read one stored schedule through
 * ScheduleWorkflowAIEditImpl and render it with ScheduleWorkflowJSONResponse. The two process
 * methods handle each incoming entry the same way: if a workflow with that link name already
 * exists, they start from its stored properties and overlay non-empty incoming values; otherwise
 * they build the entry from required incoming keys. Each process call writes its result to
 * applicationJSON under "workflows", so a later call replaces an earlier one. The fill methods
 * turn such JSON into beans and register them on the app bean.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.service;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.response.ScheduleWorkflowJSONResponse;
import com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.tools.ScheduleWorkflowAIEditImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.llm_interface.bean.workflow.CustomScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state is used only by getAllProperties; every other method is static and takes what it
 * needs as arguments.
 */
public class ScheduleWorkflowService {
	private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowService.class.getName());
	/**
	 * Identifiers handed unchanged to ScheduleWorkflowAIEditImpl; formLinkName and
	 * workflowLinkName may be null depending on the constructor used.
	 */
	private String appLinkName, formLinkName, workflowLinkName;
	/**
	 * Selects the branch in getAllProperties; the two-argument constructor leaves it null.
	 */
	private WorkflowConstants.WorkflowType scheduleType;
	
	public ScheduleWorkflowService(String appLinkName, String formLinkName, String workflowLinkName, WorkflowConstants.WorkflowType scheduleType) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.workflowLinkName = workflowLinkName;
		this.scheduleType = scheduleType;
	}
	/**
	 * Leaves scheduleType null, so getAllProperties matches neither branch and returns null,
	 * although it still constructs the editor first.
	 */
	public ScheduleWorkflowService(String appLinkName, String formLinkName) {
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		this.workflowLinkName = null;
	}
	/**
	 * Builds an editor for the stored workflow, fetches the bean that matches scheduleType and
	 * returns its full property JSON; any other type, including null, yields null.
	 */
	public JSONObject getAllProperties() throws Exception {
		ScheduleWorkflowAIEditImpl scheduleWorkflowAIEdit = new ScheduleWorkflowAIEditImpl(appLinkName, formLinkName, workflowLinkName, scheduleType);
		if(scheduleType == WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES) {
			CustomScheduleBean customScheduleBean = scheduleWorkflowAIEdit.getCustomScheduleBean();
			return new ScheduleWorkflowJSONResponse(customScheduleBean).getAllCustomEventProperties();
		}
		else if(scheduleType == WorkflowConstants.WorkflowType.FORM_SCHEDULES) {
			FormScheduleBean formScheduleBean = scheduleWorkflowAIEdit.getFormScheduleBean();
			return new ScheduleWorkflowJSONResponse(formScheduleBean).getAllFormEventProperties();
		}
		return null;
	}
	/**
	 * Expects actionJson to hold a "custom_schedule" array of objects, each carrying at least
	 * "link_name". Output entries keep input order and end up as {"custom_schedule": [...]} under
	 * applicationJSON's "workflows".
	 */
	public static void processAIAgentCustomScheduleJSON(JSONObject actionJson, JSONObject applicationJSON) throws Exception {
		try {
	        if(!actionJson.has("custom_schedule")) {
	        	throw new Exception("No custom schedules found");
	        }
	        JSONArray customScheduleArr = actionJson.getJSONArray("custom_schedule");
	        // Each element is cast to JSONObject, so a non-object element throws
	        // ClassCastException, which the outer catch logs and rethrows.
	        Iterator<Object> customScheduleItr = customScheduleArr.iterator();
	        JSONArray customScheduleList = new JSONArray();
	        while(customScheduleItr.hasNext()){
	        	JSONObject customSchWf = (JSONObject) customScheduleItr.next();
	        	String wfLinkName = customSchWf.getString("link_name");
	        	JSONObject formattedCustomSchWf = new JSONObject();
	        	// The app link name and application are read again for every entry; the value is
	        	// the same each time.
	        	String appLinkName = applicationJSON.getString("link_name");
	        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	        	App_Workflows app_workflows = null;
	        	// Any exception from the lookup counts as "not found": app_workflows stays null
	        	// and the entry takes the create branch below.
	        	try {
	        		app_workflows = app.getAppWorkflowDetails().getWorkflowEntity(wfLinkName);
	        	} catch (Exception e) {
	        		LOGGER.log(Level.INFO, "Workflow doesn't exist, creating new workflow (custom schedule)");
				}
	        	// Existing workflow: the stored properties are the base, so any key the incoming
	        	// entry omits keeps its stored value.
	        	if(app_workflows != null) {
	        		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflows.getWorkflowId());
					ScheduleWorkflowAIEditImpl scheduleWorkflowAIEdit = new ScheduleWorkflowAIEditImpl(appLinkName, null, workflow.getLinkName(), WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES);
					CustomScheduleBean customScheduleBean = scheduleWorkflowAIEdit.getCustomScheduleBean();
					ScheduleWorkflowJSONResponse customScheduleJSONResponse = new ScheduleWorkflowJSONResponse(customScheduleBean);
					formattedCustomSchWf = customScheduleJSONResponse.getAllCustomEventProperties();
					// Only the keys in this switch are applied; others, such as "link_name" or
					// "workflow_type", are ignored. Text fields and group_list overwrite only when
					// non-empty, so an empty string or empty array cannot clear a stored value.
					for(String key : customSchWf.keySet()){
						switch (key) {
							case "display_name": {
								String name = customSchWf.optString(key, "");
								if(!name.isEmpty()) {
									formattedCustomSchWf.put(key, name);
								}
								break;
							}

							// Normalizes status to 1 or 0. A Boolean is used as is. A Number
							// counts as true only when intValue() is 1, so 1.9 gives 1 and 2 gives
							// 0. A String is trimmed and matched, so " TRUE " or "1" gives 1 and
							// "yes" gives 0. JSON null or any other type gives 0.
							case "status": {
								Object statusVal = customSchWf.opt(key);

								boolean statusBool;

								if (statusVal instanceof Boolean) {
									statusBool = (Boolean) statusVal;
								}
								else if (statusVal instanceof Number) {
									statusBool = ((Number) statusVal).intValue() == 1;
								}
								else if (statusVal instanceof String) {
									String s = ((String) statusVal).trim();
									statusBool = s.equalsIgnoreCase("true") || s.equals("1");
								}
								else {
									statusBool = false;
								}

								formattedCustomSchWf.put(key, statusBool ? 1 : 0);
								break;
							}

							case "description": {
								String description = customSchWf.optString(key, "");
								if(!description.isEmpty()) {
									formattedCustomSchWf.put(key, description);
								}
								break;
							}

							case "group_list": {
								// optJSONArray falls back to the empty default when the value is
								// missing or is not an array, so a non-array group_list is
								// ignored.
								JSONArray grpList = customSchWf.optJSONArray(key, new JSONArray());
								if(!grpList.isEmpty()) {
									formattedCustomSchWf.put(key, grpList);
								}
								break;
							}

							case "eventDate": {
								String date = customSchWf.optString(key, "");
								if(!date.isEmpty()) {
									formattedCustomSchWf.put(key, date);
								}
								break;
							}

							case "eventTime": {
								String time = customSchWf.optString(key, "");
								if(!time.isEmpty()) {
									formattedCustomSchWf.put(key, time);
								}
								break;
							}

							case "frequency": {
								String frequency = customSchWf.optString(key, "");
								if(!frequency.isEmpty()) {
									formattedCustomSchWf.put(key, frequency);
								}
								break;
							}
						}
					}
				} else {
					// New workflow: link_name, display_name, description, status, eventDate,
					// eventTime and frequency are required. A missing key or wrong type throws
					// JSONException and aborts the whole call. getBoolean accepts only booleans or
					// "true"/"false" strings, so here a numeric status such as 1 throws.
					formattedCustomSchWf.put("link_name", customSchWf.getString("link_name"));
					formattedCustomSchWf.put("display_name", customSchWf.getString("display_name"));
					formattedCustomSchWf.put("description", customSchWf.getString("description"));
					formattedCustomSchWf.put("status", customSchWf.getBoolean("status") ? 1 : 0);
					WorkflowConstants.WorkflowType wfType = WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES;
					// workflow_type is written only for new entries; the update branch keeps
					// whatever the stored properties contain.
					formattedCustomSchWf.put("workflow_type", wfType.getStringValue());
					formattedCustomSchWf.put("eventDate", customSchWf.getString("eventDate"));
					formattedCustomSchWf.put("eventTime", customSchWf.getString("eventTime"));
					formattedCustomSchWf.put("frequency", customSchWf.getString("frequency"));

					// Optional and copied only when it is an array; unlike the update branch, an
					// empty array is kept.
					JSONArray groupList = customSchWf.optJSONArray("group_list");
					if (groupList != null) {
						formattedCustomSchWf.put("group_list", groupList);
					}
				}
	        	// Exactly one output object per input entry, in input order.
	        	customScheduleList.put(formattedCustomSchWf);
	        }
	        JSONObject finalCustomSchWfJSON = new JSONObject();
	        finalCustomSchWfJSON.put("custom_schedule", customScheduleList);
	        
	        // The put is the last step, so a failure earlier leaves applicationJSON unchanged; on
	        // success any previous "workflows" value is replaced.
	        applicationJSON.put("workflows", finalCustomSchWfJSON);
		} catch (Exception e) {
			// Logged and rethrown unchanged, so callers still see the original exception type.
			LOGGER.log(Level.SEVERE, "Exception while processing AI agent custom schedule JSON", e);
			throw e;
		}
	}
	
	/**
	 * Expects "form_schedule" to be an object mapping form keys to arrays of schedule objects. The
	 * outer key is passed to the editor for stored lookups, but output is grouped by each entry's
	 * own "form_link_name". For example, an entry under "orders" whose form_link_name is
	 * "invoices" is output under "invoices".
	 */
	public static void processAIAgentFormScheduleJSON(JSONObject actionJson, JSONObject applicationJSON) throws Exception {
		try {
	        if(!actionJson.has("form_schedule")) {
	        	throw new Exception("No form schedules are found");
	        }
	        JSONObject formSchdulesObj = actionJson.getJSONObject("form_schedule");
	        // Forms are visited in JSONObject key order, which need not match the order in the
	        // input text.
	        Iterator<String> formScheduleItr = formSchdulesObj.keys();
	        JSONObject formScheduleJSON = new JSONObject();
	        while(formScheduleItr.hasNext()){
	        	String formLinkName = formScheduleItr.next(); 
	        	// getJSONArray throws if the value under a form key is not an array.
	        	Iterator<Object> formScheduleObjItr = formSchdulesObj.getJSONArray(formLinkName).iterator();
		        while(formScheduleObjItr.hasNext()) {
		        	JSONObject formSchedule = (JSONObject) formScheduleObjItr.next();
		        	String currentFormLinkName = formSchedule.getString("form_link_name");
		        	String workflowLinkName = formSchedule.getString("link_name");
		        	JSONObject formattedFormSchedules = new JSONObject();
		        	String appLinkName = applicationJSON.getString("link_name");
		        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		        	App_Workflows app_workflows = null;
		        	try {
		        		// The workflow is looked up by link name across the whole app; any
		        		// exception sends the entry to the create branch.
		        		app_workflows = app.getAppWorkflowDetails().getWorkflowEntity(workflowLinkName);
		        	} catch (Exception e) {
		        		LOGGER.log(Level.INFO, "Skipping db fetch as the form schedule is not available");
					} 
		        	if(app_workflows != null) {
		        		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_workflows.getWorkflowId());
						// The editor receives the outer key from form_schedule, not
						// currentFormLinkName.
						ScheduleWorkflowAIEditImpl scheduleWorkflowAIEdit = new ScheduleWorkflowAIEditImpl(appLinkName, formLinkName, workflow.getLinkName(), WorkflowConstants.WorkflowType.FORM_SCHEDULES);
						FormScheduleBean formScheduleBean = scheduleWorkflowAIEdit.getFormScheduleBean();
						ScheduleWorkflowJSONResponse scheduleWorkflowJSONResponse = new ScheduleWorkflowJSONResponse(formScheduleBean);
						formattedFormSchedules = scheduleWorkflowJSONResponse.getAllFormEventProperties();

						// Same overlay rules as custom schedules. Scheduling fields go through
						// optString, so a numeric executeByCount of 3 is stored as "3", and JSON
						// null becomes "" and is skipped.
						for(String key : formSchedule.keySet()){
							switch (key) {
								case "display_name": {
									String name = formSchedule.optString(key, "");
									if(!name.isEmpty()) {
										formattedFormSchedules.put(key, name);
									}
									break;
								}

								case "status": {
									Object statusVal = formSchedule.opt(key);

									boolean statusBool;

									if (statusVal instanceof Boolean) {
										statusBool = (Boolean) statusVal;
									}
									else if (statusVal instanceof Number) {
										statusBool = ((Number) statusVal).intValue() == 1;
									}
									else if (statusVal instanceof String) {
										String s = ((String) statusVal).trim();
										statusBool = s.equalsIgnoreCase("true") || s.equals("1");
									}
									else {
										statusBool = false;
									}

									formattedFormSchedules.put(key, statusBool ? 1 : 0);
									break;
								}

								case "description": {
									String description = formSchedule.optString(key, "");
									if(!description.isEmpty()) {
										formattedFormSchedules.put(key, description);
									}
									break;
								}

								case "group_list": {
									JSONArray grpList = formSchedule.optJSONArray(key, new JSONArray());
									if(!grpList.isEmpty()) {
										formattedFormSchedules.put(key, grpList);
									}
									break;
								}

								case "startDateFieldLinkName": {
									String startFieldLinkName = formSchedule.optString("startDateFieldLinkName", "");
									if(!startFieldLinkName.isEmpty()) {
										formattedFormSchedules.put(key, startFieldLinkName);
									}
									break;
								}

								case "atTime": {
									String atTime = formSchedule.optString("atTime", "");
									if(!atTime.isEmpty()) {
										formattedFormSchedules.put(key, atTime);
									}
									break;
								}

								case "frequency": {
									String frequency = formSchedule.optString("frequency", "");
									if(!frequency.isEmpty()) {
										formattedFormSchedules.put(key, frequency);
									}
									break;
								}

								case "executeOn": {
									String executeOn = formSchedule.optString("executeOn", "");
									if(!executeOn.isEmpty()) {
										formattedFormSchedules.put(key, executeOn);
									}
									break;
								}

								case "executeByCount": {
									String executeByCount = formSchedule.optString("executeByCount", "");
									if(!executeByCount.isEmpty()) {
										formattedFormSchedules.put(key, executeByCount);
									}
									break;
								}

								case "executeOnUnit": {
									String executeOnUnit = formSchedule.optString("executeOnUnit", "");
									if(!executeOnUnit.isEmpty()) {
										formattedFormSchedules.put(key, executeOnUnit);
									}
									break;
								}

								case "endDateFieldLinkName" : {
									String endFieldLinkName = formSchedule.optString("endDateFieldLinkName", "");
									if(!endFieldLinkName.isEmpty()) {
										formattedFormSchedules.put(key, endFieldLinkName);
									}
									break;
								}

								case "executeTill" : {
									String executeTill = formSchedule.optString("executeTill", "");
									if(!executeTill.isEmpty()) {
										formattedFormSchedules.put(key, executeTill);
									}
									break;
								}

								case "executeTillCount" : {
									String executeTillCount = formSchedule.optString("executeTillCount", "");
									if(!executeTillCount.isEmpty()) {
										formattedFormSchedules.put(key, executeTillCount);
									}
									break;
								}

								case "executeTillUnit" : {
									String executeTillUnit = formSchedule.optString("executeTillUnit", "");
									if(!executeTillUnit.isEmpty()) {
										formattedFormSchedules.put(key, executeTillUnit);
									}
									break;
								}
							}
						}
					} else {
						// New form schedule: form_link_name, link_name, display_name,
						// startDateFieldLinkName, frequency, status and description are required.
						// getString throws on non-string values, so here a numeric executeByCount
						// such as 3 aborts the call instead of being converted.
						formattedFormSchedules.put("form_link_name", formSchedule.getString("form_link_name"));
						formattedFormSchedules.put("link_name", formSchedule.getString("link_name"));
						formattedFormSchedules.put("display_name", formSchedule.getString("display_name"));
						WorkflowConstants.WorkflowType wfType = WorkflowConstants.WorkflowType.FORM_SCHEDULES;
						formattedFormSchedules.put("workflow_type", wfType.getStringValue());

						formattedFormSchedules.put("startDateFieldLinkName", formSchedule.getString("startDateFieldLinkName"));
						formattedFormSchedules.put("frequency", formSchedule.getString("frequency"));

						// Optional scheduling keys that are absent or JSON null are left out of
						// the output.
						if (formSchedule.has("atTime") && !formSchedule.isNull("atTime")) {
							formattedFormSchedules.put("atTime", formSchedule.getString("atTime"));
						}

						if (formSchedule.has("executeOn") && !formSchedule.isNull("executeOn")) {
							formattedFormSchedules.put("executeOn", formSchedule.getString("executeOn"));
						}

						if (formSchedule.has("executeByCount") && !formSchedule.isNull("executeByCount")) {
							formattedFormSchedules.put("executeByCount", formSchedule.getString("executeByCount"));
						}

						if (formSchedule.has("executeOnUnit") && !formSchedule.isNull("executeOnUnit")) {
							formattedFormSchedules.put("executeOnUnit", formSchedule.getString("executeOnUnit"));
						}

						if (formSchedule.has("endDateFieldLinkName") && !formSchedule.isNull("endDateFieldLinkName")) {
							formattedFormSchedules.put("endDateFieldLinkName", formSchedule.getString("endDateFieldLinkName"));
						}

						if (formSchedule.has("executeTill") && !formSchedule.isNull("executeTill")) {
							formattedFormSchedules.put("executeTill", formSchedule.getString("executeTill"));
						}

						if (formSchedule.has("executeTillCount") && !formSchedule.isNull("executeTillCount")) {
							formattedFormSchedules.put("executeTillCount", formSchedule.getString("executeTillCount"));
						}

						if (formSchedule.has("executeTillUnit") && !formSchedule.isNull("executeTillUnit")) {
							formattedFormSchedules.put("executeTillUnit", formSchedule.getString("executeTillUnit"));
						}

						// Same getBoolean rule as for custom schedules: only a boolean or a
						// "true"/"false" string is accepted.
						formattedFormSchedules.put("status", formSchedule.getBoolean("status") ? 1 : 0);
						formattedFormSchedules.put("description", formSchedule.getString("description"));

						// Copied only when it is an array, even if empty.
						JSONArray groupList = formSchedule.optJSONArray("group_list");
						if (groupList != null) {
							formattedFormSchedules.put("group_list", groupList);
						}
					}
		        	// Appends to this form's array or creates it on first use; entries keep their
		        	// input order within each form.
		        	if(formScheduleJSON.has(currentFormLinkName)) {
		        		JSONArray formVsScheduleArray = formScheduleJSON.getJSONArray(currentFormLinkName);
		        		formVsScheduleArray.put(formattedFormSchedules);
		        	}
		        	else {
		        		JSONArray formVsScheduleArray = new JSONArray();
		        		formVsScheduleArray.put(formattedFormSchedules);
		        		formScheduleJSON.put(currentFormLinkName, formVsScheduleArray);
		        	}
		        }
	        }
	        JSONObject finalFormScheduleJSON = new JSONObject();
	        finalFormScheduleJSON.put("form_schedule", formScheduleJSON);
	        // Replaces any existing "workflows" value, including one written by
	        // processAIAgentCustomScheduleJSON.
	        applicationJSON.put("workflows", finalFormScheduleJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while processing AI agent form schedule JSON", e);
			throw e;
		}
	}
	
	/**
	 * Each entry is turned into a bean and added to appBean in order. If one entry fails, the rest
	 * are skipped, but beans already added stay in appBean. The exception is logged and rethrown.
	 */
	public static void fillCustomScheduleJSONToAppBean(DelugeAppBean appBean, JSONArray workflowArr) throws Exception {
		// A null workflowArr throws here, outside the try, so that failure is not logged.
		Iterator<Object> customWfItr = workflowArr.iterator();
		try {
			while (customWfItr.hasNext()) {
				JSONObject customWfJSON = (JSONObject) customWfItr.next();
				// Each entry needs a string "link_name"; the form link name is null for custom
				// schedules.
				ScheduleWorkflowAIEditImpl scheduleWorkflowAIEdit = new ScheduleWorkflowAIEditImpl(appBean.getAppLinkName(), null, customWfJSON.getString("link_name"), WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES);
				// The bean comes from the entry JSON itself, not from stored workflow data.
				CustomScheduleBean customScheduleBean = scheduleWorkflowAIEdit.getCustomScheduleBeanFromJson(customWfJSON);
				appBean.addToCustomScheduleBeanMapContainer(customScheduleBean);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while filling custom schedule workflow to app bean", e);
			throw e;
		}		
	}
	
	/**
	 * For each form key, every schedule object in its array becomes a bean registered under that
	 * outer key, not under the entry's own form_link_name. As with custom schedules, beans added
	 * before a failure remain on appBean, and the exception is logged and rethrown.
	 */
	public static void fillFormScheduleJSONToAppBean(DelugeAppBean appBean, JSONObject workflowJSON) throws Exception {
		try {
			Iterator<String> forms = workflowJSON.keys();
			while(forms.hasNext()) {
				String formLinkName = forms.next();
				JSONArray formSchedules = workflowJSON.getJSONArray(formLinkName);
				// getJSONObject throws if an array element is not an object, ending the fill at
				// that point.
				for(int i = 0; i< formSchedules.length(); i++) {
					JSONObject formSchedule = formSchedules.getJSONObject(i);
					ScheduleWorkflowAIEditImpl scheduleWorkflowAIEdit = new ScheduleWorkflowAIEditImpl(appBean.getAppLinkName(), formLinkName, formSchedule.getString("link_name"), WorkflowConstants.WorkflowType.FORM_SCHEDULES);
					FormScheduleBean formScheduleBean = scheduleWorkflowAIEdit.getFormScheduleBeanFromJson(formSchedule);
					appBean.addToFormScheduleBeanMapContainer(formLinkName, formScheduleBean);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while filling form schedule workflow to app bean", e);
			throw e;
		}
	}
}
