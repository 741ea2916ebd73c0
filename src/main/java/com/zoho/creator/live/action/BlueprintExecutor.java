/*
 * Runs one blueprint transition on a record, using appLinkName, relatedViewId, blueprintLinkName,
 * transitionLinkName and recLinkId from the current request. The blueprint is found through the
 * base form of the related view. An inactive blueprint or a non-success transition ends in the
 * error path. On success the response is the transition's WorkflowResponse array, or empty when
 * that key is absent.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.blueprint.execution.BlueprintExecution;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintExecutor extends FormContext{
	
	private Logger logger = Logger.getLogger(BlueprintExecutor.class.getName());
	
	/**
	 * Writing in the finally block means the response carries one array in every handled outcome:
	 * workflow output, connection data, a failure's own array, or a single Status error object.
	 */
	public void triggerTransition() throws Exception{
		JSONArray responseArray = new JSONArray();
		try {
			String appLinkName = ((Variables)AuthUtil.variables.get()).getRequest().getParameter("appLinkName");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// Long.parseLong throws NumberFormatException when relatedViewId is missing or not
			// numeric, and the general catch turns that into the error response.
			Long viewId = Long.parseLong(((Variables)AuthUtil.variables.get()).getRequest().getParameter("relatedViewId"));
			ZCForm form = app.getView(viewId).getBaseForm();
			Long blueprintId = form.getFormBlueprintDetails().getBlueprintId(((Variables)AuthUtil.variables.get()).getRequest().getParameter("blueprintLinkName"));
			ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);
			if(blueprint.getStatus()) {
				String transitionLinkName = ((Variables)AuthUtil.variables.get()).getRequest().getParameter("transitionLinkName");
				Long transitionId = blueprint.getTransitionMeta(transitionLinkName).getTransitionId();
				JSONObject connections = new JSONObject();
				if(SpaceUtil.isC6Account()) {
					ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(form.getApplicationId());
					// Only the chosen transition's post-transition workflow is checked, and only
					// when SpaceUtil.isC6Account() is true.
					connections = connectionRef.getReferencesInWorkflow(blueprint.getTransitionMeta(transitionId).getPostTransitionWorkflowId(),IntegrationErrorKeyGenerator.IntegContext.BLUEPRINT);
				}
				if (connections.has("hasInvalidConnections")) {
					JSONObject connectionData = new JSONObject();
					connectionData.put("connections", connections);
					responseArray.put(connectionData);
				} else {
					Long recordLinkId = Long.parseLong(((Variables)AuthUtil.variables.get()).getRequest().getParameter("recLinkId"));
					Long loginUserId = ((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId();
					// Public logins get a null profile id; otherwise the id is looked up from the
					// application's resource for the login user.
					Long loginUserProfileId = ((Variables)AuthUtil.variables.get()).getLogin().isPublic() ? null : AppUserHelperImpl.getInstance().getProfileId_Deprecated_DoNotUse(MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getResource(),loginUserId);
					// The context carries every input executeTransition reads and receives its
					// result, so the setters must run before the call and getResponseObject after
					// it.
					BlueprintContext blueprintContext = BlueprintContext.getInstance();
					blueprintContext.setLoginUserId(loginUserId);
					blueprintContext.setLoginUserProfileId(loginUserProfileId);
					blueprintContext.setRecordLinkId(recordLinkId);
					blueprintContext.setFormId(blueprint.getFormId());
					blueprintContext.setBlueprintId(blueprintId);
					blueprintContext.setTransitionId(transitionId);
					blueprintContext.setAppLinkName(appLinkName);
					BlueprintExecution.getInstance().executeTransition(blueprintContext);
	
					JSONObject blueprintResponse =  blueprintContext.getResponseObject();
					// Only the exact string "success" passes; any other value throws, and a
					// missing key makes get() throw JSONException, so both lead to the error
					// response.
					if("success".equals(blueprintResponse.get("TransitionStatus"))) {
						responseArray =  blueprintResponse.has("WorkflowResponse") ? blueprintResponse.getJSONArray("WorkflowResponse") : new JSONArray();
					}else {
						throw new Exception();
					}
				}
			}else {
				throw new Exception();
			}
		} catch (WorkflowExecutionFailure wef) {
			// Caught before the general handler so the failure's own response array reaches the
			// client.
			responseArray = wef.getResponseArray();
			logger.log(Level.SEVERE, "Transition execution failed", wef);
		} catch (Exception e) {
			// No throwing path has filled responseArray yet, so the result is
			// [{"Status":"Transition execution failed "}], trailing space included.
			JSONObject errResp = new JSONObject();
			errResp.put("Status", "Transition execution failed ");
			responseArray.put(errResp);
			logger.log(Level.SEVERE, "Transition execution failed", e);
		}finally {
			PrintWriter out = response.getWriter();
			responseArray.write(out);
		}
	}
}
