/*
 * Base for API write operations. validate requires base_context and applinkname, and prepare
 * resolves the application and base context from them. Subclasses fill action, zcForm, mainContext
 * and formRecordContexts in their own phases. execute then runs Api.executeDataUpdate with these
 * fields and the request's skip options, setting thread-local state only for the length of the
 * call.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.bean.CreatorAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

abstract class WriteOperation extends CreatorAPI {

	protected ZCApplication zcApp;
	protected ZCForm zcForm;
	protected BaseContext baseContext;
	protected LiveUpdateContext mainContext;
	/**
	 * Subclasses append one context per record to update, and read the list back when building the
	 * response.
	 */
	protected final List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
	protected FormRecordContext.Action action;
	/**
	 * When true, this forces validate, success and field-update workflows to be skipped in
	 * execute.
	 */
	protected boolean isDuringSkipWorkflow;
	
	
	WriteOperation(ApiContext apiContext) {
		super(apiContext);
	}

	/** {@inheritDoc} */
	@Override
	protected void validate() throws Exception {
		Set<Object> keysToValidate = new HashSet<Object>();
		keysToValidate.add("base_context");
		keysToValidate.add("applinkname");
		throwExceptionIfNull(keysToValidate);
	}

	/** {@inheritDoc} */
	@Override
	protected void prepare() throws Exception {
		zcApp = MetaManagerBeanImpl.getInstance().getApplication((String) apiContext.get("applinkname"));
		baseContext = (BaseContext) apiContext.get("base_context");
	}

	/** {@inheritDoc} */
	@Override
	protected void execute() throws Exception {
		// The app link name is set only when no caller has set it, so a nested call never clears
		// an outer call's value in finally.
		boolean setThreadLocalVar = FunctionBeanConfig.CURRENT_APP_LINK_NAME.get()==null;
		try {
			AppScriptUtil.reuseAppBean.set(true);
			if(setThreadLocalVar) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zcApp.getApplicationLinkName());
			}
			// Each missing skip flag defaults to false and a missing record_type defaults to 4.
			// isDuringSkipWorkflow can turn on the validate, success and field-update skips, but
			// not the schedule skip.
			Api.executeDataUpdate(action, zcForm, mainContext, (apiContext.get("is_skip_on_validate") != null ? ((boolean) apiContext.get("is_skip_on_validate")) : false) || isDuringSkipWorkflow, (apiContext.get("is_skip_on_success") != null ? ((boolean) apiContext.get("is_skip_on_success")) : false) || isDuringSkipWorkflow, (apiContext.get("is_skip_on_field_update") != null ? ((boolean) apiContext.get("is_skip_on_field_update")) : false) || isDuringSkipWorkflow, apiContext.get("is_skip_schedules") != null ? ((boolean) apiContext.get("is_skip_schedules")) : false, apiContext.get("record_type") != null ? ((int) apiContext.get("record_type")) : 4, (String) apiContext.get("on_error"));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred during write operation.", e);
			// The exception is logged and then rethrown, so the caller still sees the failure.
			throw e;
		} finally {
			// Runs on success and failure alike, so the thread-local state never outlives this
			// call on a pooled thread.
			AppScriptUtil.reuseAppBean.remove();
			if(setThreadLocalVar) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
			}
		}
	}
}
