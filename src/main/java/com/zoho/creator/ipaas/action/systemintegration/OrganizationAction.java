/*
 * Serves two integration requests for the system service named by the entity reference: create
 * links an existing org, taken from the org_id field of the auth_param JSON, to the current app,
 * and fetch lists the service's existing orgs. Each writes its JSON reply in a finally block, so a
 * body goes out even when the work fails. The edit, fetchAll and delete methods do nothing.
 */
package com.zoho.creator.ipaas.action.systemintegration;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationAction extends IntegrationExecutor {

  private static final Logger LOGGER = Logger.getLogger(OrganizationAction.class.getName());

  @Override
  public void create() throws Exception {
    
    JSONObject resp = new JSONObject();
    // Starts as error, so an empty entity reference or any failure replies with status error.
    String status = "error";
    try {
      if (StringUtils.isNotEmpty(getEntityReference())) {
        Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
        // With no auth_param, authParam is null and the next line throws; the catch then leaves
        // status as error.
        JSONObject authParam = request.getParameter("auth_param") != null ? new JSONObject(request.getParameter("auth_param")) : null;
        // A missing org_id gives an empty string, which is what gets passed on for association.
        String orgIdToBeAssociated = authParam.optString("org_id"); 
        boolean isOrgAssociated =  SystemIntegrationUtil.associateExistingOrg(systemIntegration.getSystemService(), orgIdToBeAssociated, getAppLinkName());
        status = isOrgAssociated ? "success" : "error";
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in associating existing org ", exception);
      // This return still runs the finally block, so the client receives {"status":"error"}.
      return;
    } finally {
      resp.put("status", status);
      PrintWriter out = response.getWriter();
      response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
      out.print(resp);
    }
  }

  @Override
  public void edit() throws Exception {

  }

  @Override
  public void fetch() throws Exception {
    
    // With an empty entity reference this stays empty and the reply is [].
    JSONArray listOrgResp = new JSONArray();
    try {

      if (StringUtils.isNotEmpty(getEntityReference())) {
        Connections.SystemIntegration systemIntegration = Connections.SystemIntegration.fromIdentifier(getEntityReference());
        JSONObject respObj = SystemIntegrationUtil.fetchExistingOrgs(systemIntegration.getSystemService());
        if (respObj.optString("status").equals("success")) {
          // On success the reply is the existing_orgs array itself; any other status wraps the
          // whole response object as the only element.
          listOrgResp = respObj.optJSONArray("existing_orgs");  
        } else {
          listOrgResp.put(respObj);
        }
      }

    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error in fetching existing orgs ", exception);
      // On failure an {"error":true} object is appended to whatever array is current before the
      // finally block prints it.
      listOrgResp.put(new JSONObject().put("error", true));
      return;
    } finally {
      PrintWriter out = response.getWriter();
      response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
      out.print(listOrgResp);
    }
  }

  @Override
  public void fetchAll() throws Exception {
  }

  @Override
  public void delete() throws Exception {

  }

}
