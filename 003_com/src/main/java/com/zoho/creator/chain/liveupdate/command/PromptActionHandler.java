/*
 * Runs a blueprint transition for a live-update prompt action and copies the transition's workflow
 * task results into the record's on-commit results. execute reads the prompt action config from
 * the main context and calls executeTransition only for the blueprint-during-add and
 * blueprint-during-edit access types. executeTransition resolves the base report, base form,
 * blueprint and transition, fills the shared BlueprintContext, and runs ManualTransition. It then
 * reads the response back from that same context and walks its WorkflowResponse array. Failures
 * are logged and rethrown, and both execute and postprocess return false.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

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
		logger.log(Level.INFO, "executing "+this.getClass().getName());	
		FormRecordContext recordContext = (FormRecordContext)context;
		LiveUpdateContext mainContext = recordContext.getMainContext();
		LiveUpdateContext.PromptActionConfig promptActionConfig = mainContext.getPromptActionConfig();
		try
		{	
			// Any access type other than the two blueprint ones passes through with no work.
			switch(LiveUtil.AccessType.fromInt(promptActionConfig.getAccessType()))
			{
				case BLUEPRINT_DURING_ADD:
				case BLUEPRINT_DURING_EDIT:
						executeTransition(recordContext);
						break;
				default:
						break;
			}
		}
		catch(Exception e)
		{
				// The exception is rethrown after logging so the chain sees the failure and hands
				// it to postprocess.
				logger.log(Level.SEVERE,"EXCEPTION WHILE EXECUTING PROMPT ACTION ::: ",e);
				throw e;
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}
	
	private void executeTransition(FormRecordContext recordContext) throws Exception
	{
		LiveUpdateContext mainContext = recordContext.getMainContext();
		LiveUpdateContext.PromptActionConfig promptActionConfig = mainContext.getPromptActionConfig();
			
		ZCApplication app =mainContext.getApplication();
		ZCView baseReport = app.getView(promptActionConfig.getBaseReportLinkName());
		// The blueprint is looked up through the base form of the configured base report. Parent
		// component is read as the blueprint link name and component as the transition link name.
		ZCForm baseForm =baseReport.getBaseForm();
		
		String blueprintLinkName =promptActionConfig.getParentComponent();
		String transitionLinkName = promptActionConfig.getComponent();
	
		BlueprintContext blueprintContext =BlueprintContext.getInstance();
		Long blueprintId=baseForm.getFormBlueprintDetails().getBlueprintId(blueprintLinkName);
		ZCBlueprint blueprint=ZCBlueprint.getInstance(blueprintId);
		ZCTransition transitionMeta=blueprint.getTransitionMeta(transitionLinkName);
		Long transitionId=transitionMeta.getTransitionId();
		Long recordLinkId  =promptActionConfig.getBaseRecordLinkID();
		// The login user comes from the thread-bound AuthUtil variables, and its profile id is
		// looked up in the application's resource.
		Long loginUserId =AuthUtil.variables.get().getLogin().getLoginUserId();
		Long loginUserProfileId =app.getResource().getProfileId(loginUserId);
		String appLinkName=app.getApplicationLinkName(); 
		
		// Every setter must run before executeTransitionOnPromptAction, which reads these ids from
		// the context.
		blueprintContext.setLoginUserId(loginUserId);
		blueprintContext.setLoginUserProfileId(loginUserProfileId);
		blueprintContext.setRecordLinkId(recordLinkId);
		blueprintContext.setFormId(baseForm.getFormId());
		blueprintContext.setBlueprintId(blueprintId);
		blueprintContext.setTransitionId(transitionId);
		blueprintContext.setAppLinkName(appLinkName);
		
		ManualTransition.getInstance().executeTransitionOnPromptAction(blueprintContext);
		
		// The transition reports its outcome through the same context object it was given.
		JSONObject blueprintResponse =blueprintContext.getResponseObject();
		// Any TransitionStatus other than "success" records nothing and raises no exception.
		if("success".equals(blueprintResponse.get("TransitionStatus")))
		{
			RecordContextResult.OnCommitResults onCommitResults = recordContext.getRecordContextResult().getOnCommitResults();
			JSONArray WFResponseArray=(JSONArray) blueprintResponse.get("WorkflowResponse");
			
			int noOfTasks=WFResponseArray.length();
			for(int i=0;i< noOfTasks;i++)
			{
				JSONObject taskJSON =WFResponseArray.getJSONObject(i);			
				// Each entry is either a numbered task or a function entry keyed by FUNCTION_NAME.
				if(taskJSON.has("task"))
				{
					int taskType=taskJSON.getInt("task");
					switch(taskType)
					{
						// info message task
						case 71:
							JSONObject infoJSON =new JSONObject();	
							// Only the first info task sets the header. A later info task stores a
							// new object that holds just its own UserMsgs, replacing the earlier
							// one.
							if(onCommitResults.getInfoMessage() == null)
							{
								infoJSON.put("HeaderMsg", taskJSON.get("headerMsg"));
							}
							infoJSON.put("UserMsgs", taskJSON.getJSONArray("infoValue"));
							onCommitResults.setInfoMessage(infoJSON);
							break;

						// success message task
						case 2020:
							// Each success task overwrites the previous message, so the last one
							// wins.
							onCommitResults.setSuccessMsg(taskJSON.getString("successMsg"));
							break;
							
						// open window task
						case 280:
							String urlString = taskJSON.getString("urlString");
				        	String windowType = taskJSON.optString("windowType");
				        	// A missing argument becomes the literal text "null" inside the
				        	// generated call.
				        	String windowSpecificArgument = taskJSON.has("windowSpecificArgument") ? taskJSON.getString("windowSpecificArgument"):"null";
				        	// Values are JavaScript-encoded unless the request is a V1 API call or
				        	// the thread variables mark it as V2. They end up inside single-quoted
				        	// literals in the generated function.
				        	if(!ApiUtil.isV1Api() && ( com.zoho.creator.authorization.util.AuthUtil.variables.get() ==null || !com.zoho.creator.authorization.util.AuthUtil.variables.get().isV2Api()))
				        	{
				                urlString = IAMEncoder.encodeJavaScript(urlString);
				                windowType = IAMEncoder.encodeJavaScript(windowType);
				                windowSpecificArgument = IAMEncoder.encodeJavaScript(windowSpecificArgument);
				        	}
				        	// Each open-window task replaces the generated script, so only the
				        	// last one survives.
				        	onCommitResults.setGeneratedJs("function doaction(recType)\n{\nopenWindowTask('"+urlString+"','"+windowType+"','"+windowSpecificArgument+"');\n}");
							break;
							
						default:
								break;
					}
				}
				else if(taskJSON.has("FUNCTION_NAME") && "SUCCESSMESSAGE".equals(taskJSON.optString("FUNCTION_NAME")))
				{
					// optString gives an empty message when MESSAGE is absent.
					JSONObject successMsgObj =taskJSON.getJSONObject("fieldValue");
					onCommitResults.setSuccessMsg(successMsgObj.optString("MESSAGE"));
				}

			}
		}
	}
	
	
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		// Returning false leaves any exception unhandled, so the chain still propagates it.
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());	
		return false;
	}

	
	
	
}
