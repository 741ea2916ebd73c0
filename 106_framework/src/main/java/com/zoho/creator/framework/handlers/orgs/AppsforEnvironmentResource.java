/*
 * Lists production applications for account administrators, each with its name, link name and icon
 * details. A non-admin caller is rejected with UNAUTHORIZED, which the catch rethrows unchanged,
 * while every other failure becomes GENERAL_ERROR. The work runs in two passes: a database scan
 * that builds the result objects and a two-way map between application ID and link name, then a
 * single icon lookup keyed by ID whose fields are merged into each result.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.json.JSONObject;

public class AppsforEnvironmentResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AppsforEnvironmentResource.class.getName());
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (!isAdmin) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// When this set is empty, no APPLICATION_ID condition is added, so every type-1
			// application passing the basic exclusion criteria is listed.
			Set<Long> allADLMProductionAppIds = EnvironmentUtil.getAllADLMProductionAppIds();
			SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
			Criteria criteria = ZCCriteria.get(new Column("WebApplication","APP_TYPE"),1,0).and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			if(!allADLMProductionAppIds.isEmpty()) {
				criteria = criteria.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),allADLMProductionAppIds.toArray(), 9));
			}
			webAppsQuery.setCriteria(criteria);
			
			// application id <-> link name, used to look up each app's icon
			BidiMap map = new DualHashBidiMap();
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			// try-with-resources closes the data set before the icon lookup runs, so the second
			// pass works only from the map and the collected results.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)) {
				while(dataSet.next()) {
					// A BidiMap keeps values unique as well as keys, so a second application with
					// the same link name would replace the first one's entry.
					map.put((Long)dataSet.getValue("APPLICATION_ID"), (String)dataSet.getValue("LINK_NAME"));
					JSONObject json = new JSONObject();
					json.put("appname", dataSet.getValue("APPLICATION_NAME"));
					json.put("applinkname", dataSet.getValue("LINK_NAME"));
					ResourceObject response = new DefaultResourceObject(json);
					resultObjList.add(response);
				}
			}
			// Icons are fetched in one call for all collected IDs rather than one call per
			// application.
			Map<Long, JSONObject> appIconsJson = EnvironmentUtil.getAppIcons(map);
			for(ResourceObject resourceObject : resultObjList) {
				JSONObject appJson = resourceObject.toJSONObject();
				String appLinkName = appJson.getString("applinkname");
				// Uses the reverse direction of the map to recover the application ID from the
				// link name stored in the result JSON.
				Long appId = (Long) map.getKey(appLinkName);
				JSONObject iconJson = appIconsJson.get(appId);
				// Copies the three icon fields into the result JSON for this application.
				appJson.put("app_icon_name",iconJson.get("app_icon_name"));
				appJson.put("app_icon_theme",iconJson.get("app_icon_theme"));
				appJson.put("app_icon_type",iconJson.get("app_icon_type"));
			}
			return resultObjList;
		}catch(ICRESTException e) {
			throw e;
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Error Occured",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
