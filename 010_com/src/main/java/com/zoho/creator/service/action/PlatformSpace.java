/*
 * Two request handlers that read parameters from the inherited request and write JSON to the
 * inherited response. The first resolves a developer scope from a custom service domain. It
 * queries Service_Branding joined to Platform_Service and WebApplication by the domain's first
 * label, then looks up the service for the matching application. The second maps each workspace
 * shared with a user to its owner's screen name. On any exception, each handler logs the error and
 * writes a fixed error JSON.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlatformSpace extends ServiceAction {

	protected static Logger logger = Logger.getLogger(PlatformSpace.class
			.getName());

	

	public void getWorkSpaceNames() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			JSONObject result = new JSONObject();
			// A zuid parameter, when present, must parse as a long; otherwise the exception falls
			// to the catch block and the error JSON is written.
			Long zuid = request.getParameter("zuid") != null ? Long.parseLong(request.getParameter("zuid"))
							: CreatorIAMUtil.getCurrentUser().getZuid();
			String serviceDomainName = request.getParameter("serviceDomainName");
			// Defaults are set before the lookup so the early return below still emits a complete
			// error payload.
			result.put("status", "error");
			result.put("workspaceName", "");
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serviceDomainName);
			if (zidDetails == null) {
				out.print(result.toString());
				return;
			}
			String developerScopeId = String.valueOf(zidDetails.getZid());
			// The subdomain is the text before the first dot, so "acme.example.com" gives "acme".
			// A name with no dot is used whole.
			String subdomain = serviceDomainName.split("\\.")[0];
			SelectQuery selQry = new SelectQueryImpl(new Table(
					"Service_Branding"));
			selQry.addSelectColumn(new Column(null, "*"));
			selQry.addJoin(new Join("Service_Branding", "Platform_Service",
					new String[] { "SERVICE_ID" },
					new String[] { "SERVICE_ID" }, Join.INNER_JOIN));
			selQry.addJoin(new Join("Platform_Service", "WebApplication",
					new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			Criteria c = new Criteria(new Column("Service_Branding",
					"SUBDOMAIN"), subdomain, QueryConstants.EQUAL);
			selQry.setCriteria(c);

			// The query runs against the cached persistence for this developer scope, so only that
			// scope's branding rows are searched.
			DataObject dobj = ZohoCreatorUtil.getCachedPer(developerScopeId)
					.get(selQry);
			// The table is absent when no branding row matched the subdomain; in that case no
			// service lookup happens.
			if (dobj.containsTable("Platform_Service")) {
				// If several rows matched, only the first row's application id is used.
				Long appId = (Long) dobj.getRow("Platform_Service").get(
						"APPLICATION_ID");
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil
						.lookup("ZohoCreatorBeanST", developerScopeId);
				zcBean.getService(appId);
			}

			out.print(result.toString());
		} catch (Exception ex) {
			logger.log(Level.SEVERE,
					"[ZCP] GET WORKSPACE NAMES - ERROR :: " + ex.getMessage(),
					ex);
			// out is still null when getWriter itself threw, so nothing can be written.
			if (out != null) {
				out.print("{\"status\":\"error\",\"workspaceName\":\"\"}");
			}
		}
	}

	public void getWorkSpaces() {
		PrintWriter out = null;
		try {
			out = response.getWriter();
			JSONObject result = new JSONObject();
			logger.log(Level.INFO, " Entering GetallUsers ");
			// This handler requires zuid; a missing or non-numeric value throws and yields the
			// error status.
			Long zuid = Long.parseLong(request.getParameter("zuid"));
			Map<String,Long> orgsListMap = new HashMap<String,Long>();
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean
					.getInstance();
			logger.log(Level.INFO, " Entering GetallUsers2 ");
			for (Long spaceId : sharedWorkSpacesFnBean
					.getWorkspacesForUser(zuid)) {
				logger.log(Level.INFO, " spaceId " + spaceId);
				ZCUsers user = pMmbi.getZCUsersBySpaceId(spaceId);
				// Entries are keyed by screen name, so two spaces sharing a screen name keep only
				// the id seen last.
				orgsListMap.put(user.getScreenName(), spaceId);
			}
			logger.log(Level.INFO, " GetallUsers " + orgsListMap);
			result.put("status", "success");
			// The value is the map's toString, such as "{acme=123}", so clients receive a string
			// rather than a nested JSON object.
			result.put("response", orgsListMap.toString());
			out.print(result.toString());
		} catch (Exception ex) {
			logger.log(Level.SEVERE,
					"[ZCP] GET WORKSPACES - ERROR :: " + ex.getMessage(), ex);
			if (out != null) {
				out.print("{\"status\":\"error\"}");
			}
		}
	}
}
