// Stand-in for the maker's client-portal sign-in hooks: the local sign-in calls these for portal logins.
package com.zoho.accounts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.adventnet.iam.Org;
import com.adventnet.iam.User;

public abstract class ClientHandler {
	/** The portal id of the request: the "portalId" parameter. */
	public String getClientPortalZAID(HttpServletRequest request) {
		return request.getParameter("portalId");
	}

	public void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String zaid) {
	}

	public void handleClientUser(Org client, User user, HttpServletRequest request) {
	}

	public boolean isL7RedirectionEnabledForPortal(String portalId) {
		return false;
	}

	public String getClientServerContextPath() {
		return "";
	}

	public void presentPortalLogin(HttpServletRequest request, HttpServletResponse response, String portalId, String serviceURL) {
	}
}
