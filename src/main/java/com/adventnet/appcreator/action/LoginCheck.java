/*
 * A Struts action that returns an ActionForward with an empty path when CreatorIAMUtil reports a
 * current user, and null when it does not.
 */
package com.adventnet.appcreator.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class LoginCheck extends DispatchAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if (user != null) {
			String loginUser = Long.toString(user.getZuid());
			if (loginUser != null) {
				// The empty-path forward is the only signal to the caller that a user is logged
				// in.
				ActionForward af = new ActionForward("");
				return af;
			}
		}
		return null;

	}
}
