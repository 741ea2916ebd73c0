/*
 * Registers and removes webhook integrations for one form, which is picked by the executor's app
 * and form link names. add checks webhook_url and the events array, then builds one
 * Webhook_Integration row plus one Webhook_Event row per distinct accepted event, saves them with
 * a single persistence add and returns a new random UUID as webhook_id. delete takes that UUID
 * back, looks it up together with the form id, and removes the matching rows or fails with
 * INVALID_WEBHOOK_ID.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebhookIntegApi extends ApiExecutor {

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject requestData=(JSONObject)reqProcessor.getData();
		JSONObject responseJson=new JSONObject();
		
		// A missing key leaves the URL null. A non-string value fails the cast, and the trim means
		// that a value of only spaces becomes empty and is rejected below as invalid.
		String integrationUrl = requestData.has("webhook_url")?((String)requestData.get("webhook_url")).trim():null;
		
		if(integrationUrl!=null && (integrationUrl.startsWith("http://")  || integrationUrl.startsWith("https://"))){
	    	// An empty name is passed to getService when no agent type is set.
	    	String serviceName = getAgentType()!=null? getAgentType():"";
	    	List<String> eventTypeList = Arrays.asList("add","update","delete");
			JSONArray inputEventTypeArray = requestData.has("events")?requestData.getJSONArray("events"):null;
			if(inputEventTypeArray!=null && inputEventTypeArray.length()>0) {
				// keep only known event types, without duplicates
				List<String> validEventList=new ArrayList<String>();
				for(int ind=0; ind<inputEventTypeArray.length(); ind++) {
					// Each element must be a string or the cast throws; for example, ["Add", " add
					// ", "edit", "delete"] leaves ["add", "delete"].
					String eventValue = ((String)inputEventTypeArray.get(ind)).toLowerCase().trim();
					if(eventTypeList.contains(eventValue) && !validEventList.contains(eventValue)) {
						validEventList.add(eventValue);
					}
				}
				// An array that holds entries but no accepted event ends in
				// INVALID_WEBHOOK_EVENTS, while an absent or empty array ends in
				// MISSING_WEBHOOK_EVENTS.
				if(validEventList.size()>0) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCApplication app = mmb.getApplication(this.getAppLinkName());
					ZCForm form = app.getForm(this.getFormLinkName());
					
					DataObject dObj = DataAccess.constructDataObject();
					// This UUID, not WEBHOOK_ID, is the identifier handed to the caller and later
					// matched by delete.
					String webHookUUID = UUID.randomUUID().toString();
					Row webhookIntegRow = new Row("Webhook_Integration");
					webhookIntegRow.set("FORM_ID", form.getFormId());
					webhookIntegRow.set("URL", integrationUrl);
					webhookIntegRow.set("WEBHOOK_UUID", webHookUUID);
					// PROPERTIES is stored as the hex string "1".
					webhookIntegRow.set("PROPERTIES", Integer.toHexString(1));
					webhookIntegRow.set("SERVICE_TYPE", DataModelConstants.WEBHOOK_SERVICE_TYPE.getService(serviceName).getType());
					dObj.addRow(webhookIntegRow);	
					
					for(int i=0;i<validEventList.size();i++) {
						// The lowercase event name is turned into a FormRecordContext.Action, and
						// that action's int value becomes EVENT_TYPE.
						FormRecordContext.Action action = FormRecordContext.Action.fromStringValue(validEventList.get(i));
						Row webhookEventRow = new Row("Webhook_Event");
						// The event rows link to the integration row through its WEBHOOK_ID, which
						// is read before anything is persisted; all rows share one DataObject and
						// are written by one add call.
						webhookEventRow.set("WEBHOOK_ID", webhookIntegRow.get("WEBHOOK_ID"));
						webhookEventRow.set("EVENT_TYPE", action.getIntValue());
						dObj.addRow(webhookEventRow);
					}
					AppCreatorUtil.getPersistence().add(dObj);
					
					responseJson.put("code", 3000);
					responseJson.put("webhook_id", webHookUUID);
					return responseJson;
				}
				else {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_WEBHOOK_EVENTS);
				}
			}
			else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MISSING_WEBHOOK_EVENTS);
			}
		}
		else {
			// A null URL means the key was absent; anything else reaching here had the wrong
			// scheme.
			if(integrationUrl==null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MISSING_WEBHOOK_URL);
			}
			else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_WEBHOOK_URL);
			}
		}
	}
	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		String webhookId = reqProcessor.getAttribute("webhook_id");
		JSONObject responseJson=new JSONObject();
		
		Long formId = MetaManagerBeanImpl.getInstance().getApplication(this.getAppLinkName()).getForm(this.getFormLinkName()).getFormId();
		// The form id in the criteria stops a UUID from being found or deleted through another
		// form's endpoint.
		Criteria cri=ZCCriteria.get(new Column("Webhook_Integration", "FORM_ID"), formId, 0);
		cri=cri.and(ZCCriteria.get(new Column("Webhook_Integration", "WEBHOOK_UUID"), webhookId, 0));

		DataObject dObj = AppCreatorUtil.getPersistence().get("Webhook_Integration", cri);
		// The lookup runs first so that an unknown UUID throws INVALID_WEBHOOK_ID instead of
		// silently deleting nothing; the delete then reuses the same criteria.
		int size=dObj.size("Webhook_Integration");
		if(size>0) {
			AppCreatorUtil.getPersistence().delete(cri);
			responseJson.put("code", 3000);
			responseJson.put("message", "Webhook deleted successfully!");
		}
		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_WEBHOOK_ID);
		}
		
		return responseJson;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor)
			throws Exception {
		return null;
	}
}
