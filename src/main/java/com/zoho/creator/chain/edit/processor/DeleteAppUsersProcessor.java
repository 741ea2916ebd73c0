/*
 * Builds and runs a two-step command chain that deletes application users: UpdateUsersInDB, then
 * UserSync, both executed against one shared UsersUpdateContext. The context is either passed in
 * ready-made or built from an HTTP request with the DELETEAPPUSER action and the request's base
 * context. In the request path, processRequest first copies the email list and the app identifier
 * from request parameters into the context. Each process call appends its commands to this chain
 * before executing it.
 */
package com.zoho.creator.chain.edit.processor;

import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.command.UpdateUsersInDB;
import com.zoho.creator.chain.edit.command.UserSync;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ChainBase;

public class DeleteAppUsersProcessor extends ChainBase {
	UsersUpdateContext mainContext;

	public DeleteAppUsersProcessor(HttpServletRequest request) {
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
		mainContext.setRequest(request);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		mainContext.setBaseContext(baseContext);
		this.mainContext = mainContext;
	}

	public DeleteAppUsersProcessor(UsersUpdateContext mainContext) {
		this.mainContext = mainContext;
	}

	public void process() throws Exception {
		addCommand(new UpdateUsersInDB());
		addCommand(new UserSync());
		execute(mainContext);
	}

	public void processRequest() throws Exception {
		// The emailIds parameter is copied only when deleteAll is absent or does not parse as
		// true, so deleteAll=true leaves the email list unset.
		if (mainContext.getRequest().getParameter("deleteAll") == null
				|| Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll")) != true) {
		String emailIds = mainContext.getRequest().getParameter("emailIds");
		mainContext.setEmailIds(emailIds);
		}
		addCommand(new UpdateUsersInDB());
		if (mainContext.getRequest().getParameter("appId") != null) {

			Long appId = Long.parseLong(mainContext.getRequest().getParameter("appId"));
			mainContext.setAppId(appId);
		} else {
			mainContext.setAppLinkName(mainContext.getRequest().getParameter("appLinkName"));
		}
		addCommand(new UserSync());
		execute(mainContext);
	}
}
