// Stand-in for the maker's sign-up hooks: checks and updates of sign-up fields; by default values pass unchanged.
package com.zoho.accounts;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

import com.adventnet.iam.AppAccount;

public abstract class CSHandler {
	public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] appAccounts, String userName, String zuid) {
		return appAccounts == null || appAccounts.length == 0 ? null : appAccounts[0].getAppAccountId();
	}

	public JSONObject updateFields(String service, JSONObject data) throws Exception {
		return data;
	}

	public JSONObject validateFields(String service, JSONObject data) throws Exception {
		return data;
	}
}
