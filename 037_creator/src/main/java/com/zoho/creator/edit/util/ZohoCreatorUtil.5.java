package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.exception.PopulateException;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZohoCreatorUtil {
	private static final Logger LOGGER = ZohoCreatorUtil.out;
	public static List<Integer> onValidateScriptTypes;
	public static List<Integer> onSuccessScriptTypes;
	public static List<Integer> onUserInputScriptTypes;
	public static List<Integer> onSubformUserInputScriptTypes;
	public static List<Integer> onSubformAddRowScriptTypes;
	public static List<Integer> onSubformDeleteRowScriptTypes;

	@Deprecated
	public static String getZFSFileContent(String ownerZUID, Long fileId) throws IOException {
		return getZFSFileContent(ownerZUID, fileId, false);
	}

	@Deprecated
	public static String getZFSFileContent(String ownerZUID, Long fileId, boolean isUTFEncodingNeeded)
			throws IOException {
		// A null fileId or a missing stream both return null. A read failure is logged and also
		// returns null, so callers cannot tell it apart from an absent file.
		if (fileId == null) {
			return null;
		}
		InputStream inputStream = getZFSFileStream(ownerZUID, fileId);

		if (inputStream == null) {
			return null;
		}
		String fileContent = null;
		try {
			// Without the flag, IOUtils reads with the platform default charset.
			if (isUTFEncodingNeeded) {
				fileContent = IOUtils.toString(inputStream, "UTF-8");
			} else {
				fileContent = IOUtils.toString(inputStream);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in reading file stread : " + e.getMessage(), e);
		} finally {
			// The stream is closed whether or not the read succeeded.
			AppCreatorUtil.closeResource(new Closeable[] { inputStream });
		}
		return fileContent;
	}

	public static Map<Object, Object> getActionDescriptionMap(ZCForm form, TaskBuilderForm taskBuilderForm,
			App_Workflow_Actions action) throws Exception {
		Map<Object, Object> stringsMap = new HashMap<>();
		// With neither an action nor a taskBuilderForm the text is empty, so both map entries come
		// out empty.
		String actionString = action != null ? getActionDescription(form, null, action)
				: (taskBuilderForm != null) ? taskBuilderForm.getDescription() : "" ;
		// "010" separates the two parts of the description
		String[] separated = actionString.split("010", 2);
		// Only the first "010" splits, so "Hide fields 010a, b" gives "Hide fields " and "a, b". A
		// text without the marker puts everything in subStr1 and leaves subStr2 empty.
		stringsMap.put("subStr1", separated[0]);
		stringsMap.put("subStr2", separated.length == 1 ? "" : separated[1]);
		return stringsMap;
	}

	/**
	 * Resolves form, application, workflow and action from their ids and describes the action with
	 * no task builder form.
	 */
	public static String getActionDescription(Long workflowId, Long formId, Long actionId) throws Exception {
		MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
		ZCForm form = meta.getForm(formId);
		ZCApplication app = form.getApplication();
		ZCWorkflows workflow = app.getWorkflow(workflowId);
		App_Workflow_Actions appWfAction = workflow.getActionEntity(actionId);
		return ZohoCreatorUtil.getActionDescription(form, null,appWfAction);
	}

	/**
	 * Builds a short, readable label for one workflow action. When a taskBuilderForm is given, its
	 * task JSON, type and names take precedence over the action entity.
	 */
	public static String getActionDescription(ZCForm form, TaskBuilderForm taskBuilderForm,
			App_Workflow_Actions action) throws Exception {
		JSONObject actionJson = new JSONObject();
		if (taskBuilderForm != null) {
			actionJson = taskBuilderForm.getTaskJson();
		}
		else if (action.getConfig() != null) {
			actionJson = new JSONObject(action.getConfig());
		}
		int actionType = taskBuilderForm !=null ? taskBuilderForm.getTaskType() : action.getType();
		Long dataAccessCritId = taskBuilderForm != null
									? taskBuilderForm.getDataAccessCriteriaId() : null;
		Long appId = null;
		// The application id comes from the action first, then the form, then the taskBuilderForm.
		if (action != null) {
			appId = action.getGroupIdBean().getWorkflowIdBean().getApplicationId();
		}
		else if (form != null) {
			appId = form.getApplicationId();
		}
		else if (taskBuilderForm != null) {
			appId = taskBuilderForm.getApplicationId();
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		boolean isWorkflowV2 = WorkflowUtil.isWorkflowV2Enabled(app);
		// Task builder JSON is used as it is. Type 16 reads nothing from the config, so it gets an
		// empty object instead of a reverted one.
		JSONObject actionConfigObj = (taskBuilderForm != null) ? actionJson 
									: (actionType != 16)
									  ? revertTaskConfig(form, actionJson, actionType, dataAccessCritId, app)
									: new JSONObject();

		String taskDesc = "Action";
		switch (actionType) {
			case 1:
				// The FIELDS list is flattened for display. ["a","b"] becomes [a,b] once the
				// quotes are removed, then [a, b] after a space follows each punctuation mark and
				// whitespace runs are collapsed.
				taskDesc = "Hide fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 2:
				taskDesc = "Disable  fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 3:
				taskDesc = "Enable fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 4:
				taskDesc = "Show fields 010" + actionConfigObj.getJSONArray("FIELDS").toString().replace("\"", "")
						.replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 5:
				taskDesc = "Show success message, 010" + actionConfigObj.get("SUCCESS_MESSAGE");
				break;
			case 6:
				String redirect = actionConfigObj.has("component")
						? String.valueOf(actionConfigObj.get("component"))
						: String.valueOf(actionConfigObj.get("URL"));
				String type = actionConfigObj.has("type")
						? String.valueOf(actionConfigObj.get("type"))
						: "";
				// "html" is shown as "page" and "url" drops the label, so a URL target reads
				// "Redirect to  - 010 x".
				type = type.equals("html")
						? "page"
						: (type.equals("url") ? "" : type);
				taskDesc = "Redirect to " + StringUtils.capitalize(type) + " - 010 " + redirect;
				break;
			case 7:
				taskDesc = "Send mail to 010" + actionConfigObj.get("TO").toString();
				break;
			case 8:
				taskDesc = "Send SMS to 010" + actionConfigObj.get("toNumber");
				break;
			case 9:
				taskDesc = "Hide subform add entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 10:
				taskDesc = "Show subform add entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 11:
				taskDesc = "Hide subform delete entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 12:
				taskDesc = "Show subform delete entry 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 14:
				taskDesc = "Set field values of 010" + actionConfigObj.getJSONArray("FIELDS").toString()
						.replace("\"", "").replaceAll("[,.!?;:]", "$0 ").replaceAll("\\s+", " ");
				break;
			case 15:
				taskDesc = "Send notification to 010" + actionConfigObj.get("sendTo");
				break;
			case 16:
				String serviceName = "Other Service";
				if(action != null) {
                    Integration_Service_Meta integAction = action.getServiceMetaIdBean();
                    serviceName = integAction.getServiceName();
                } else {
                	serviceName = taskBuilderForm.getServiceName();
                }
				taskDesc = "Push data to 010" + serviceName;
				break;
			case 17:
				// Under workflow V2 only the script kind is named, with no trigger. Type 100 is a
				// function and every other type is a script.
				if (isWorkflowV2) {
					int scriptType;
					if (taskBuilderForm != null) {
						scriptType = actionConfigObj.getInt("scripttype");
					}
					else {
						scriptType = action.getCustomProcessType();
					}
					if (scriptType == 100) {
						taskDesc = "Deluge function";
					}
					else {
						taskDesc = "Deluge script";
					}
					break;
				}
				taskDesc = "Deluge script - ";
				int scriptType;
				String fieldCompName;
				String subFormCompName;
				if(taskBuilderForm != null) {
					scriptType = actionConfigObj.getInt("scripttype");
					fieldCompName = actionConfigObj.optString("formCompLinkName");
					subFormCompName = actionConfigObj.optString("subFormCompLinkName");
				}
				else {
					scriptType = action.getCustomProcessType();
					fieldCompName = actionConfigObj.optJSONArray("FIELDS") != null ? actionConfigObj.optJSONArray("FIELDS").optString(0) : null;
					subFormCompName = actionConfigObj.optJSONArray("SUBFORMCOMPONENT") != null ? actionConfigObj.optJSONArray("SUBFORMCOMPONENT").optString(0) : null;
				}
				
				// These static type lists must be filled before this runs. Checks go in order, so
				// a type found in several lists takes the first match, and a type matching nothing
				// keeps "on load".
				String append = "on load";
				if (onSuccessScriptTypes.contains(scriptType)) {
					append = "on success";
				} else if (onValidateScriptTypes.contains(scriptType)) {
					append = "on validate";
				} else if (onUserInputScriptTypes.contains(scriptType)) {
					append = "on user input in 010" + fieldCompName;
				} else if (scriptType == 10) {
					append = "on update in 010" + fieldCompName;
				} else if (onSubformUserInputScriptTypes.contains(scriptType)) {
					append = "on user input in  010" + fieldCompName + " -> " + subFormCompName;
				} else if (onSubformAddRowScriptTypes.contains(scriptType)) {
					append = "on add row in 010" + fieldCompName;
				} else if (onSubformDeleteRowScriptTypes.contains(scriptType)) {
					append = "on delete row in 010" + fieldCompName;
				} else if (scriptType == 51) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 19) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 101) {
					taskDesc = "Execute deluge script";
					append = "";
				} else if (scriptType == 100) {
					taskDesc = "Execute deluge function";
					append = "";
				}
				taskDesc = taskDesc + append;
				break;
			case 18:
				taskDesc = "Custom function ";
				String functionName = null;
				String namespace = null;
				// If the function lookup fails, the error is logged and the label stays "Custom
				// function " without a name.
				if (taskBuilderForm == null) {
					try {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						// functionId is parsed from its string form, so it may be stored as a
						// number or as text.
						ZCFunctions function = mmb.getFunction(Long.parseLong(actionConfigObj.get("functionId").toString()), false);
						functionName = function.getFunctionName();
						namespace = function.getNameSpace();
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				}
				else {
					functionName = taskBuilderForm.getFnName();
					namespace = taskBuilderForm.getNamespace();
				}
				// Both name and namespace are needed. For example, this gives "Custom function
				// 'f' of the namespace 'ns' ", with two spaces after "function".
				if (functionName != null && namespace != null) {
					taskDesc = taskDesc + " '" + functionName + "' of the namespace '" + namespace + "' ";
				}
				break;
			case 20:
				String addFormId = null;
				if (taskBuilderForm == null) {
					addFormId = String.valueOf(actionConfigObj.get("FORMID"));
				}
				else {
					addFormId = taskBuilderForm.getDataAccessFormId();
				}
				ZCForm addFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(addFormId));
				taskDesc = "Add Record to " + addFormObj.getFormLinkName();
				break;
			case 21:
				String updFormId = null;
				Long updateCritId = 0l;
				if (taskBuilderForm == null) {
					updFormId = String.valueOf(actionConfigObj.get("FORMID"));
					// The action's own criteria id is preferred. The CRITERIAID key in the config
					// is only read when it is null, and org.json throws if that key is absent.
					updateCritId = action.getCriteriaId();
					if(updateCritId == null) {
						updateCritId = actionConfigObj.getLong("CRITERIAID");
					}
				}
				else {
					updFormId = taskBuilderForm.getDataAccessFormId();
					updateCritId = taskBuilderForm.getDataAccessCriteriaId();
				}
				ZCForm updateFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(updFormId));
				// The criterion is rendered back into script text and shown inside the brackets.
				String updateCritStr = FilePopulationUtil.generateScript(updateCritId, AppCreatorUtil.getZohoSpaceId(), updateFormObj.getApplicationId());
				taskDesc = "Update Record to " + updateFormObj.getFormLinkName() + " if [" + updateCritStr + "]";
				
				break;
			case 22:
				String delFormId = null;
				Long deleteCritId = 0l;
				if (taskBuilderForm == null) {
					delFormId = String.valueOf(actionConfigObj.get("FORMID"));
					// Same precedence as for update: the action's criteria id first, then
					// CRITERIAID from the config.
					deleteCritId = action.getCriteriaId();
					if (deleteCritId == null) {
						deleteCritId = actionConfigObj.getLong("CRITERIAID");
					}
				}
				else {
					delFormId = taskBuilderForm.getDataAccessFormId();
					deleteCritId = taskBuilderForm.getDataAccessCriteriaId();
				}
				ZCForm deleteFormObj = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(delFormId));
				String delCritStr = FilePopulationUtil.generateScript(deleteCritId, AppCreatorUtil.getZohoSpaceId(), deleteFormObj.getApplicationId());
				taskDesc = "Delete Record in " + deleteFormObj.getFormLinkName() + " if [" + delCritStr + "]";
				break;
			default:
				break;
		}
		// Labels are cut to at most 250 characters. Shorter ones are returned unchanged.
		return taskDesc.substring(0, Math.min(taskDesc.length(), 250));
	}
	

	public static JSONObject modifyTaskConfig(ZCForm form, JSONObject taskConfig, int taskType) throws PopulateException, Exception {
		// Delegates with a zero id and null for the remaining optional arguments.
		return modifyTaskConfig(form, 0l, taskConfig, taskType, null, null, null);
	}
}
