/*
 * Answers a field-metadata request for one form. execute looks up the application and form named
 * in the API context, copies optional flags from the context into a request-parameter table, and
 * passes both to FormFieldMeta. The JSON it returns is stored for getResponse. validate names the
 * required context keys, while prepare and configure do nothing.
 */
package com.zoho.creator.zcapi.v2.meta;

import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;
import com.zoho.creator.zcapi.v2.FormFieldMeta;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONObject;

class GetFieldsAPI extends CreatorAPI {

	/**
	 * Holds the field metadata built by execute; it stays null until execute has run.
	 */
	private JSONObject response;
	GetFieldsAPI(ApiContext apiContext) {
		super(apiContext);
	}

	@Override
	protected void validate() throws Exception {
		// These three keys are the ones execute reads without a null check of its own.
		Set<Object> keysToValidate = new HashSet<Object>();
		keysToValidate.add("base_context");
		keysToValidate.add("applinkname");
		keysToValidate.add("formlinkname");
		throwExceptionIfNull(keysToValidate);
	}

	@Override
	protected void prepare() throws Exception {
	}

	@Override
	protected void configure() throws Exception {
	}

	@Override
	protected void execute() throws Exception {
		Hashtable requestParamsHashTable;
		
		// A table supplied by the caller is reused and changed in place, so its existing entries
		// are kept and may be overwritten by the flags below.
		if(apiContext.get("request_params_hashtable") != null){
			requestParamsHashTable = (Hashtable) apiContext.get("request_params_hashtable");
		}else{
			requestParamsHashTable = new Hashtable();
		}
		
		if(apiContext.get("id_required") != null){
			requestParamsHashTable.put("id_required", ((Boolean) apiContext.get("id_required")).booleanValue());
		}
		if(apiContext.get("device_type") != null){
			requestParamsHashTable.put("device_type", (String) apiContext.get("device_type"));
		}
		
		// The context key uses a hyphen, but the value is stored under "agent_type".
		if(apiContext.get("agent-type") != null){
			requestParamsHashTable.put("agent_type", (String) apiContext.get("agent-type"));
		}
		if(apiContext.get("is_on_premise_api_admin") != null){
			requestParamsHashTable.put("is_on_premise_api_admin", ((Boolean) apiContext.get("is_on_premise_api_admin")).booleanValue());						
		}
		if(apiContext.get("lookup_details_required") != null){
			requestParamsHashTable.put("lookup_details_required", ((Boolean) apiContext.get("lookup_details_required")).booleanValue());
		}
		// This flag is stored as the string "true", while the flags above are stored as autoboxed
		// Booleans.
		requestParamsHashTable.put("field_api", "true");
		
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication((String) apiContext.get("applinkname"));
		
		FormFieldMeta formFieldMeta = new FormFieldMeta((BaseContext) apiContext.get("base_context"), zcApplication, zcApplication.getForm((String) apiContext.get("formlinkname")), null, requestParamsHashTable);
		response = formFieldMeta.getFieldsMetaObject();
	}

	@Override
	protected Object getResponse() throws Exception {
		return response;
	}

}
