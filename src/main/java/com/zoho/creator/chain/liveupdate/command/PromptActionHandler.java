/*
 * Runs a blueprint transition as the action behind a prompt on a live update, as one filter in a
 * command chain. execute dispatches on the prompt's access type, and only the blueprint-during-add
 * and blueprint-during-edit types reach executeTransition. That method resolves the report, form,
 * blueprint and transition from the prompt config, fills the BlueprintContext and runs the manual
 * transition. Client tasks from the workflow response, or from a failure's response, are copied
 * into the record's on-commit results as info messages, generated JavaScript or success messages.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.Resultant;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromptActionHandler implements Filter
{
	private static Logger logger = Logger.getLogger(PromptActionHandler.class.getName());

	@Override
	public boolean execute(Context context) throws Exception
	{
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		FormRecordContext recordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = recordContext.getMainContext();
		LiveUpdateContext.PromptActionConfig promptActionConfig = mainContext.getPromptActionConfig();
		try
		{
			// Any other access type leaves the record untouched and simply lets the chain
			// continue.
			switch(LiveUtil.AccessType.fromInt(promptActionConfig.getAccessType()))
			{
				case BLUEPRINT_DURING_ADD :
				case BLUEPRINT_DURING_EDIT :
					executeTransition(recordContext);
					break;
				default:
					break;
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"EXCEPTION WHILE EXECUTING PROMPT ACTION ::: ",e);
			// Logs and rethrows, so the failure still reaches the chain and postprocess.
			throw e;
		}
		return false;
	}
	private void executeTransition(FormRecordContext recordContext) throws Exception
	{
		LiveUpdateContext mainContext = recordContext.getMainContext();
		LiveUpdateContext.PromptActionConfig promptActionConfig = mainContext.getPromptActionConfig();
		ZCApplication app = mainContext.getApplication();
		// The base form comes from the report named in the prompt config, not from the form of the
		// current record.
		ZCView baseReport = app.getView(promptActionConfig.getBaseReportLinkName());
		ZCForm baseForm = baseReport.getBaseForm();
		
		String blueprintLinkName = promptActionConfig.getParentComponent();
		String transitionLinkName = promptActionConfig.getComponent();
		
		// BlueprintContext.getInstance supplies the context object that ManualTransition reads,
		// and every field set below is filled before the transition runs.
		BlueprintContext blueprintContext = BlueprintContext.getInstance();
		Long blueprintId = baseForm.getFormBlueprintDetails().getBlueprintId(blueprintLinkName);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
		ZCTransition transitionMeta = blueprint.getTransitionMeta(transitionLinkName);
		Long transitionId = transitionMeta.getTransitionId();
		Long recordLinkId = promptActionConfig.getBaseRecordLinkID();
		
		Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
		// Public logins have no profile, so for them the profile ID stays null.
		Long loginUserProfileId = AuthUtil.variables.get().getLogin().isPublic() ? null : AppUserHelperImpl.getInstance().getProfileId_Deprecated_DoNotUse(app.getResource(), loginUserId);
		String appLinkName = app.getApplicationLinkName();
		
		blueprintContext.setLoginUserId(loginUserId);
		blueprintContext.setLoginUserProfileId(loginUserProfileId);
		blueprintContext.setRecordLinkId(recordLinkId);
		blueprintContext.setFormId(baseForm.getFormId());
		blueprintContext.setBlueprintId(blueprintId);
		blueprintContext.setTransitionId(transitionId);
		blueprintContext.setAppLinkName(appLinkName);
		
		RecordContextResult.OnCommitResults onCommitResults = recordContext.getRecordContextResult().getOnCommitResults();
		
		try
		{
			ManualTransition.getInstance().executeTransitionOnPromptAction(blueprintContext);
			JSONObject blueprintResponse = blueprintContext.getResponseObject();
			// Client tasks are read from the WorkflowResponse array of the blueprint's response
			// object.
			setClientTasksInOnCommitResults((JSONArray) blueprintResponse.get("WorkflowResponse"), onCommitResults);
		}
		catch(WorkflowExecutionFailure exception)
		{
			// Client tasks from the failed workflow are still applied before the error is judged.
			setClientTasksInOnCommitResults(exception.getResponseArray(), onCommitResults);
			Resultant resultant = exception.getResultant();
			// Only a failure carrying an execution exception becomes an error message and an
			// OnSubmitException. Other workflow failures are swallowed after their tasks are
			// applied.
			if (resultant != null && resultant.isFailure() && resultant.getExecException() != null) 
			{
				// Admin status, taken from the resultant's system properties, is passed to the
				// error builder along with a fixed heading.
				boolean isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), app.getApplicationId());
				String errorMsg = ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Error in executing <i>Blueprint transition workflow</i>");
				onCommitResults.setErrorMsg(errorMsg);
				throw new OnSubmitException();
			}
		}
	}
	private void setClientTasksInOnCommitResults(JSONArray workflowResponseArray, RecordContextResult.OnCommitResults onCommitResults)
	{
		int noOfTasks = workflowResponseArray.length();
		for(int i = 0; i < noOfTasks; i++)
		{
			JSONObject taskJSON = workflowResponseArray.getJSONObject(i);
			if(taskJSON.has("task"))
			{
				int taskType = taskJSON.getInt("task");
				// Task codes other than 71, 280 and 2020 are ignored.
				switch(taskType)
				{
					// info message task
					case 71:
						JSONObject infoJSON = new JSONObject();
						// HeaderMsg is set only when no info message is stored yet. A later info
						// task replaces the stored object with one that holds only its UserMsgs.
						if(onCommitResults.getInfoMessage() == null)
						{
							infoJSON.put("HeaderMsg", taskJSON.get("headerMsg"));
						}
						infoJSON.put("UserMsgs", taskJSON.getJSONArray("infoValue"));
						onCommitResults.setInfoMessage(infoJSON);
						break;
					// open window task
					case 280:
						String urlString = taskJSON.getString("urlString");
						String windowType = taskJSON.optString("windowType");
						// A missing windowSpecificArgument becomes the literal text "null" inside
						// the generated call.
						String windowSpecificArgument = taskJSON.has("windowSpecificArgument") ? taskJSON.getString("windowSpecificArgument") : "null";
						// The three values are JavaScript-encoded unless the request is a V1 API
						// call or the login variables mark it as a V2 API call.
						if(!ApiUtil.isV1Api() && (AuthUtil.variables.get() == null || !AuthUtil.variables.get().isV2Api()))
						{
							urlString = IAMEncoder.encodeJavaScript(urlString);
							windowType = IAMEncoder.encodeJavaScript(windowType);
							windowSpecificArgument = IAMEncoder.encodeJavaScript(windowSpecificArgument);
						}
						// Each open-window task replaces any earlier generated JavaScript, so the
						// last one wins.
						onCommitResults.setGeneratedJs("function doaction(recType)\n" + "{\n" + "openWindowTask('" + urlString + "','" + windowType + "','" + windowSpecificArgument + "');" + "\n}");
						break;
					// success message task
					case 2020:
						onCommitResults.setSuccessMsg(taskJSON.getString("successMsg"));
						break;
				}
			}
			else if(taskJSON.has("FUNCTION_NAME") && "SUCCESSMESSAGE".equals(taskJSON.optString("FUNCTION_NAME")))
			{
				// Entries without a task code are used only when their function is SUCCESSMESSAGE,
				// with the text taken from MESSAGE inside fieldValue.
				JSONObject successMsgObj = taskJSON.getJSONObject("fieldValue");
				onCommitResults.setSuccessMsg(successMsgObj.optString("MESSAGE"));
			}
		}
	}
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		// Returning false leaves any exception unhandled by this filter.
		return false;
	}
}
