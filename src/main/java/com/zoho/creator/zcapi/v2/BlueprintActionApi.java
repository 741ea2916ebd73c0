/*
 * Serves two API actions on one record of a report's base form: listing the blueprint transitions
 * the record can take, and running one chosen transition. Both resolve application, view and base
 * form from the request's link names, then check that the record exists before checking the
 * caller's permission on it. executeTransition reads a JSON body whose "data" object names the
 * record, the blueprint and the transition. It checks that the blueprint belongs to the form and
 * the transition to the blueprint, validates the post-transition workflow's connections, fills a
 * BlueprintContext and runs BlueprintExecution. The workflow response is formatted into the reply,
 * including when the workflow itself fails.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.chain.liveupdate.command.task.BlueprintStrip;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.blueprint.execution.BlueprintExecution;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BlueprintActionApi extends ApiActionBean {
	
	public void getTransitionsForRecord() throws Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		ZCForm form = view.getBaseForm();
		Long recordId = Long.parseLong(getRecordLinkId());
		
		if(!ApiUtil.hasRecordId(form, recordId)) {
			throw new APIV2Exception(ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, "" + recordId);
		}
		
		if(!ViewUtil.checkRecordPermission(app, view, recordId)) {
			throw new APIV2Exception(ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND, "" + recordId);
		}
		
		if(form.getFormBlueprintDetails().hasBlueprint()) {
			
			BlueprintStrip blueprintStrip = new BlueprintStrip(form, recordId);
			JSONObject blueprintInfoObj = blueprintStrip.getStripDataForAPI();
			// isNull is true both when "transitions" is absent and when it holds JSON null, so
			// either case is reported as no transition available.
			if(blueprintInfoObj.isNull("transitions")) {
				throw new APIV2Exception(ApiV2ErrorCodes.TRANSITION_NOT_AVAILABLE);
			}
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 3000);
			responseObj.put("blueprint_info", blueprintInfoObj);			
			writeToStream(responseObj);
		}
		else {
			throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_NOT_ENABLED);
		}
	}
	
	public void executeTransition() throws Exception {

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(getViewLinkName());
		ZCForm form = view.getBaseForm();

		JSONObject dataObj = new JSONObject(new JSONTokener(request.getInputStream())).getJSONObject("data");
		Long recordId = dataObj.getLong("ID");

		if(! ApiUtil.hasRecordId(form, recordId)) {
			throw new APIV2Exception(ApiV2ErrorCodes.RECORD_ID_NOT_FOUND, "" + recordId);
		}

		if(! ViewUtil.checkRecordPermission(app, view, recordId)) {
			throw new APIV2Exception(ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
		}

		// When both keys are sent, "blueprint_link_name" wins over "blueprint_id"; with neither,
		// blueprintId stays null and is still passed to ZCBlueprint.getInstance.
		Long blueprintId = null;
		if(dataObj.has("blueprint_link_name")) {
			String blueprintLinkName = dataObj.getString("blueprint_link_name");
			blueprintId = form.getFormBlueprintDetails().getBlueprintId(blueprintLinkName);
		}
		else if(dataObj.has("blueprint_id")) {
			blueprintId = dataObj.getLong("blueprint_id");
		}

		ZCBlueprint zcBlueprint;
		try {
			zcBlueprint = ZCBlueprint.getInstance(blueprintId);
		} catch (Exception ex) {
			throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_NOT_FOUND);
		}

		// Without this check a caller could run a blueprint of another form against this record
		// through this report.
		if(!form.getFormId().equals(zcBlueprint.getFormId())) {
			throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_NOT_AVAILABLE_REPORT);
		}

		ZCTransition zcTransition;
		Long transitionId;
		// A transition link name takes precedence over a transition id; a request with neither is
		// rejected below as TRANSITION_NOT_FOUND.
		if(dataObj.has("transition_link_name")) {
			String transitionLinkName = dataObj.getString("transition_link_name");

			if(zcBlueprint.getTransitionMeta(transitionLinkName) == null) {
				throw new APIV2Exception(ApiV2ErrorCodes.TRANSITION_NOT_FOUND);
			}

			zcTransition = zcBlueprint.getTransitionMeta(transitionLinkName);
			transitionId =  zcTransition.getTransitionId();
		}
		else if( dataObj.has("transition_id")) {
			transitionId = dataObj.getLong("transition_id");

			if(! zcBlueprint.hasTransition(transitionId)) {
				throw new APIV2Exception(ApiV2ErrorCodes.TRANSITION_NOT_FOUND);
			}

			zcTransition = zcBlueprint.getTransitionMeta(transitionId);
		}
		else {
			throw new APIV2Exception(ApiV2ErrorCodes.TRANSITION_NOT_FOUND);
		}

		// Transitions with a during action are refused here, before any connection check or
		// execution.
		if(zcTransition.hasDuringAction()) {
			throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_DURING_AVAILABLE_ERROR);
		}

		String agentType = request.getHeader("AGENT-TYPE") != null ? request.getHeader("AGENT-TYPE") : "";
		ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
		// Only connections referenced in the transition's post-transition workflow are examined.
		JSONObject connections = connectionRef.getReferencesInWorkflow(zcBlueprint.getTransitionMeta(transitionId).getPostTransitionWorkflowId(),IntegrationErrorKeyGenerator.IntegContext.BLUEPRINT);
		// The invalid-connection handling applies only to non-mobile agents or to mobile versions
		// that pass the MOBILE_CONNECTIONS_ENHANCEMENT check.
		if(MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT)) {
			if(connections.has("hasInvalidConnections")){
				ApiUtil.connectionExceptionHandler(connections);
			}
		}

		BlueprintContext blueprintContext = BlueprintContext.getInstance();

		Long formId = form.getFormId();
		// A user whose zuid equals -100 gets isPublicUser true, and no profile id is looked up for
		// them.
		Boolean isPublicUser = ZCAccountUsers.getInstance().getMyUserEntity(getLoginUserId()).getZuid().equals(-100L);
		Long loginUserProfileId = isPublicUser ? null : AppUserHelperImpl.getInstance().getProfileId_Deprecated_DoNotUse(app.getResource(), getLoginUserId());

		// The context carries record, application, transition, blueprint, user, profile and form
		// into BlueprintExecution; its response object is read back after the run.
		blueprintContext.setRecordLinkId(recordId);
		blueprintContext.setAppLinkName(getAppLinkName());
		blueprintContext.setTransitionId(transitionId);
		blueprintContext.setBlueprintId(blueprintId);
		blueprintContext.setLoginUserId(getLoginUserId());
		blueprintContext.setLoginUserProfileId(loginUserProfileId);
		blueprintContext.setFormId(formId);

		ZCForm blueprintForm = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
		JSONArray responseArray = new JSONArray();
		try {
			BlueprintExecution.getInstance().executeTransition(blueprintContext);
			JSONObject blueprintResponse = blueprintContext.getResponseObject();
			// A non-success status is turned into an API error: "invalidTransition" and
			// "transitionNotAvailable" become TRANSITION_NOT_FOUND, "blueprintNotAvailable"
			// becomes BLUEPRINT_NOT_AVAILABLE_REPORT, and any other failure type becomes
			// BLUEPRINT_EXECUTION_FAILED.
			if (!"success".equals(blueprintResponse.get("TransitionStatus"))) {
				if("invalidTransition".equals(blueprintResponse.getString("failureType")) || "transitionNotAvailable".equals(blueprintResponse.getString("failureType"))) {
					throw new APIV2Exception(ApiV2ErrorCodes.TRANSITION_NOT_FOUND);
				}
				else if("blueprintNotAvailable".equals(blueprintResponse.getString("failureType"))) {
					throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_NOT_AVAILABLE_REPORT);
				}
				else {
					throw new APIV2Exception(ApiV2ErrorCodes.BLUEPRINT_EXECUTION_FAILED);
				}
			}
			// A success without "WorkflowResponse" leaves the empty array, so an empty workflow
			// result is formatted.
			responseArray = blueprintResponse.has("WorkflowResponse") ? blueprintResponse.getJSONArray("WorkflowResponse") : responseArray;
		} catch (WorkflowExecutionFailure wef) {
			// A workflow failure is logged, not rethrown; its response array is still formatted
			// and written, so the caller receives the workflow's messages.
			responseArray = wef.getResponseArray();
			logger.log(Level.SEVERE,"Error in executing transition action",wef);
		}
		JSONObject responseObj = ApiResponseParser.getInstance().formatWorkflowResponse(responseArray, blueprintForm, getZCVersion());
		writeToStream(responseObj);
	}
}
