/*
 * Passes a metadata audit record to the action running in the current XWork context when that
 * action is an EditBean. For any other action the record is dropped and an error is logged.
 */
package com.zoho.creator.sandbox.util;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.zoho.creator.edit.action.EditBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MetaAuditUtil {

	private static final Logger LOGGER = Logger.getLogger(MetaAuditUtil.class.getName());
	
	public static void addMetaAutditData(MetaAuditRecord metaAuditRecord) {
		// Reads the per-thread ActionContext, so it must be called on the thread that is
		// processing the action.
		ActionContext context = ActionContext.getContext();
		ActionInvocation actionInvocation = context.getActionInvocation();
		Object action = actionInvocation.getAction();
		if(action instanceof EditBean) {
			EditBean editBean = (EditBean) action;
			editBean.addToMetaAuditData(metaAuditRecord);
		}else {
			LOGGER.log(Level.SEVERE,"Object is not an instance of SandboxActionTracker");
		}
	}
}
