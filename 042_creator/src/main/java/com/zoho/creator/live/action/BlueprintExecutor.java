/*
 * Runs one blueprint transition on a record and writes the outcome to the response as a JSON
 * array. The handler reads blueprintId, recLinkId, transitionId and appLinkName from the request
 * and loads the blueprint. It fills a BlueprintContext with those ids, the login user, and that
 * user's profile in the form's application, then hands the context to BlueprintExecution. The
 * result is read back from the same context: on a "success" status the array holds the workflow
 * responses, or is empty. Any exception along the way is logged, and the reply becomes a
 * one-element array carrying a failure status.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.blueprint.execution.BlueprintExecution;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintExecutor extends FormContext
{
	private Logger logger = Logger.getLogger(BlueprintExecutor.class.getName());
	public void triggerTransition() throws Exception
	{
		JSONArray responseArray = new JSONArray();
		try
		{
			BlueprintContext blueprintContext = BlueprintContext.getInstance();
			Long blueprintId = Long.parseLong(((Variables) AuthUtil.variables.get()).getRequest().getParameter("blueprintId"));
			ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
			// A blueprint whose status is false is refused. The bare exception goes to the catch
			// below, like every other failure.
			if (!blueprint.getStatus())
			{
				throw (new Exception());
			}
			else
			{
				Long recordLinkId = Long.parseLong(((Variables) AuthUtil.variables.get()).getRequest().getParameter("recLinkId"));
				ZCForm form=blueprint.getForm();
				Long loginUserId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId();
				// The profile is looked up in the application that owns the blueprint's form, not
				// in the one named by appLinkName.
				Long loginUserProfileId = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getProfileId(loginUserId);
				blueprintContext.setLoginUserId(loginUserId);
				blueprintContext.setLoginUserProfileId(loginUserProfileId);
				blueprintContext.setRecordLinkId(recordLinkId);
				blueprintContext.setFormId(blueprint.getFormId());
				blueprintContext.setBlueprintId(blueprintId);
				// A missing or non-numeric transitionId makes Long.parseLong throw after the
				// earlier setters have already run, which ends in the failure response.
				blueprintContext.setTransitionId(Long.parseLong(((Variables) AuthUtil.variables.get()).getRequest().getParameter("transitionId")));
				blueprintContext.setAppLinkName(((Variables) AuthUtil.variables.get()).getRequest().getParameter("appLinkName"));
				BlueprintExecution.getInstance().executeTransition(blueprintContext);
				JSONObject blueprintResponse = blueprintContext.getResponseObject();
				// Any status other than the exact string "success" counts as failure. A response
				// without TransitionStatus makes get throw, with the same result.
				if("success".equals(blueprintResponse.get("TransitionStatus")))
				{
					if(blueprintResponse.has("WorkflowResponse"))
					{
						responseArray = blueprintResponse.getJSONArray("WorkflowResponse");
					}
					else
					{
						responseArray = new JSONArray();
					}
				}
				else
				{
					throw (new Exception());
				}
			}
		}
		catch(Exception e)
		{
			// At this point responseArray is still the empty array created at the start, so the
			// failure reply has exactly one element.
			JSONObject errResp = new JSONObject();
			errResp.put("Status", "Transition execution failed ");
			responseArray.put(errResp);
			logger.log(Level.SEVERE,"Transition execution failed",e);
		}
		finally
		{
			// This runs in finally, so the client gets an array on both success and failure.
			PrintWriter out = response.getWriter();
			out.print(responseArray);
		}
	}
}
