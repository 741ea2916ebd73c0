/*
 * Lists the analytics workspaces of an organization. The org id from the URI selects the org's app
 * accounts, and the "reports" account is passed to DepartmentIntegrator. Every returned department
 * becomes one JSON resource, with its id under workspace_id and its name under workspace_name. An
 * empty department list yields an empty result. An ICRESTException passes through unchanged, and
 * any other failure becomes a GENERAL_ERROR with a fixed message.
 */
package com.zoho.creator.framework.handlers.orgs.services;

import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.integrator.directory.DepartmentIntegrator;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AnalyticsWorkspacesResource extends ICRESTResourceHandler {

	private static Logger logger = Logger.getLogger(AnalyticsWorkspacesResource.class.getName());
	public static final String RESOURCE = "analyticsworkspaces";
	public static final String WORKSPACE_ID = "workspace_id";
    public static final String WORKSPACE_NAME = "workspace_name";
    public static final String ROLE_ID = "role_id";
	public final static String WORKSPACE_ADMIN = "1";
	public final static String WORKSPACE_USER = "2";
	public final static String WORKSPACE_ORG_ADMIN = "3";
	
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		try {
			String orgId = uri.getResourceIdentifer("orgs").toString();
			Map<String, AppAccountBean> appAccounts =  ZohoOneAPIUtil.getAppAccounts(orgId);
            DepartmentIntegrator departmentIntegrator = DepartmentIntegrator.getInstance();
            // Departments are read from the org's "reports" app account only, so the workspace
            // list reflects that account alone.
            List<DepartmentBean> departmentList = departmentIntegrator.fetchAll(orgId, appAccounts.get("reports"));
            List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
            for (DepartmentBean workspace : departmentList) {
            	JSONObject workspaceJSON = new JSONObject();
            	workspaceJSON.put(WORKSPACE_ID, workspace.getDepartmentId());
            	workspaceJSON.put(WORKSPACE_NAME, workspace.getDepartmentName());
            	ResourceObject response = new DefaultResourceObject(workspaceJSON);
            	resultObjList.add(response);
            }
            return resultObjList;
		} catch(ICRESTException e) {
			logger.log(Level.SEVERE, "ICRESTException thrown- {0}", e);
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception thrown- {0}", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
}
