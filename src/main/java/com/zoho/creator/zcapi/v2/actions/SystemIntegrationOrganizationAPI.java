/*
 * Endpoints for linking an existing organization to a system integration of the current
 * application. update associates the org_id given in the request body. get lists the organizations
 * that can be linked, or passes back the failure details. The integration is chosen from this
 * class's own entityReference field, which overrides the inherited accessor. The add, delete,
 * options and head handlers return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemIntegrationOrganizationAPI extends ApiExecutor {

    private String entityReference;

    /**
     * Overrides the inherited getter, so every integration lookup in this class reads only what
     * setEntityReference stored, which is null until that setter runs.
     */
    public String getEntityReference() {
        return entityReference;
    }

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        JSONObject respObj = new JSONObject();
        Connections.SystemIntegration systemIntegration =  Connections.SystemIntegration.fromIdentifier(getEntityReference());
        JSONObject data = (JSONObject)  reqProcessor.getData();
        // The body must hold an auth_param object, or getJSONObject throws. A missing org_id
        // becomes "" through optString. The reply always has code 3000, with status success or
        // error depending on whether the association returned true.
        JSONObject authParamObj = data.getJSONObject("auth_param");
        String orgIdToBeAssociated = authParamObj.optString("org_id");
        boolean isOrgAssociated = SystemIntegrationUtil.associateExistingOrg(systemIntegration.getSystemService(), orgIdToBeAssociated, getAppLinkName());
        String status = isOrgAssociated ? "success": "error";
        respObj.put("code", 3000);
        respObj.put("status",status);
        return respObj;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        JSONObject respObj = new JSONObject();
        Connections.SystemIntegration systemIntegration =  Connections.SystemIntegration.fromIdentifier(getEntityReference());
        JSONObject orgDetails = SystemIntegrationUtil.fetchExistingOrgs(systemIntegration.getSystemService());
        JSONArray orgsListArray = new JSONArray();
        // optString yields "" for a missing status, which counts as failure. On success the
        // existing_orgs array is returned, or an empty array if absent. On failure the whole
        // response object becomes the single element of organizations.
        if(orgDetails.optString("status").equals("success")) {
            orgsListArray = orgDetails.optJSONArray("existing_orgs", new JSONArray());
        } else {
            orgsListArray.put(orgDetails);
        }
        respObj.put("code", 3000);
        respObj.put("organizations",orgsListArray);
        return respObj;
    }


    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }
}
