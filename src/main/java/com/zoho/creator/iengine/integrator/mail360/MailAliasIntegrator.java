/*
 * Adds and removes mail aliases for the current scope through the remote alias API, and keeps a
 * service-org email record beside each alias. Both operations send the Creator org type and
 * service name as request parameters and run the call through the inherited request state. They
 * report success only when the response status code is 200. Other outcomes are logged and return
 * false.
 */
package com.zoho.creator.iengine.integrator.mail360;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.iengine.resource.mail360.AliasMailAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MailAliasIntegrator extends Mail360Integrator {
	private static Logger logger = Logger.getLogger(MailAliasIntegrator.class.getName());

	/**
	 * Resolves the org id at construction, so each instance is ready for requests; getInstance
	 * builds a fresh instance on every call.
	 */
	private MailAliasIntegrator() throws Exception {
		obtainOrgId();
	}

	public static MailAliasIntegrator getInstance() throws Exception {
		return new MailAliasIntegrator();
	}

	/**
	 * email_id is read before the try, so a missing key throws to the caller instead of returning
	 * false. Only a 200 status returns true; any other status or exception falls through to the
	 * cleanup and returns false.
	 */
	public boolean addMailAlias(JSONObject aliasObj) {
		String aliasEmail = aliasObj.getString("email_id");
		boolean created = false;
		try {
			Map <String,String> params = new HashMap<String,String>();
			// The record is made before the remote alias call, as for the mailbox, and is removed
			// again below when that call fails.
			created = createServiceOrgEmailIfNotExist(userInfo.getScopeId(), aliasEmail, null);
			params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			setRequestParams(params);
			JSONObject aliasEmailJson = new JSONObject();
			aliasEmailJson.put("emailid", aliasEmail);
			setRequestBody(aliasEmailJson.toString());
			responseInfo = connectAndExecute(AliasMailAPI.ADD_EMAIL_ALIAS, AliasMailAPI.ADD_EMAIL_ALIAS.get(new String[0]));
			JSONObject response = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE,"MAIL360 ADD_EMAIL_ALIAS RESPONSE :: {0,e}",new Object[]{ response });
			if (response.optJSONObject("status").optInt("code") == 200) return true;
		} catch(Exception e) {
			logger.log(Level.SEVERE,":: Exception occurred while adding mail alias :: Alias Email ::: {0} ::: exception ::: {1,e} ::: ",new Object[]{aliasEmail,e});
		}
		// created is true only when this call made the record, so a record that already existed is
		// left in place.
		if (created) {
			try {
				deleteServiceOrgEmail(userInfo.getScopeId(), aliasEmail);
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Exception occurred while removing service org email of mail alias", e);
			}
		}
		return false;
	}

	/**
	 * The remote alias is removed first and the local record only after a 200 status, so the
	 * result reflects both steps; a failed remote delete leaves the record as it was.
	 */
	public boolean deleteMailAlias(String aliasEmail) {
		try {
			Map < String, String > params = new HashMap < String, String > ();
			params.put("type", String.valueOf(AccountsConstants.OrgType.CREATOR.getType()));
			params.put("servicename", AccountsConstants.OrgType.CREATOR.getServiceName());
			params.put("emailid", aliasEmail);
			setRequestParams(params);
			responseInfo = connectAndExecute(AliasMailAPI.DELETE_EMAIL_ALIAS, AliasMailAPI.DELETE_EMAIL_ALIAS.get(new String[0]));
			JSONObject resp = new JSONObject(responseInfo.getData());
			logger.log(Level.SEVERE, "MAIL360 DELETE MAIL ALIAS RESPONSE :: {0,e}", new Object[] {
				resp
			});
			JSONObject status = resp.optJSONObject("status");
			if (status == null || status.optInt("code") != 200) return false;
			return deleteServiceOrgEmail(userInfo.getScopeId(), aliasEmail);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while deleting mail alias :: {0}", e);
		}
		return false;
	}

}
