/*
 * Lists the applications an account administrator can pick from for environments, each with its
 * name, link name, eligibility flag and icon settings. fetchAll first rejects non-admins and
 * gathers every application that appears in the dependency map. It then builds a skip list and
 * queries the remaining web applications. A second query fills icon properties into the
 * per-application JSON collected by the first, and any application lacking an icon type gets a
 * letter-based default before each JSON is wrapped as a resource.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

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

			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			DependentAppsMeta deps = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			// Both the applications that have dependents and the dependents themselves go into
			// this set, so an application on either side of any dependency is later marked not
			// eligible.
			Set<Long> appsHavingDependency = new HashSet<Long>();
			Map<Long, Set<Long>> AppsEnvDependentAppsMap = deps.getDependentAppsMap();
			for (Map.Entry<Long, Set<Long>> entry : AppsEnvDependentAppsMap.entrySet()) {
				Long appId = entry.getKey();
				Set<Long> depAppIds = entry.getValue();
				appsHavingDependency.add(appId);
				appsHavingDependency.addAll(depAppIds);
			}

			// Apps already in the production environment or maintained by packages are not listed
			List<Long> appsToBeSkipped = new ArrayList<Long>();
			boolean isEnvironmentsEnabled = EnvironmentUtil.isEnvironmentsEnabled();
			// Production applications are collected only when environments are enabled;
			// package-maintained ones are added in either case.
			if (isEnvironmentsEnabled) {
				Long prodEnvID = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment()
						.getEnvironmnetID();
				SelectQuery appsEnvQuery = new SelectQueryImpl(new Table("App_Environment"));
				appsEnvQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
				appsEnvQuery.setCriteria(CDACriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), prodEnvID,
						0));
				try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(appsEnvQuery)) {
					while (dataSet.next()) {
						appsToBeSkipped.add((Long) dataSet.getValue("APPLICATION_ID"));
					}
				}
			}
			appsToBeSkipped.addAll(PackageUtil.getMaintainedAppIds());

			SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			webAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			// Rows are limited to APP_TYPE 1 and by the shared excludable-app filter. The
			// skip-list criterion is added only when the list has entries.
			Criteria criteria = CDACriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0)
					.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			if (!appsToBeSkipped.isEmpty()) {
				criteria = criteria.and(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"),
						appsToBeSkipped.toArray(), 9));
			}
			webAppsQuery.setCriteria(criteria);

			// LinkedHashMap keeps the order of the rows returned by the query, and that order
			// becomes the order of the response. Keying by id lets the property query attach each
			// value to the right application.
			Map<Long, JSONObject> appMap = new LinkedHashMap<Long, JSONObject>();
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(webAppsQuery)) {
				while (dataSet.next()) {
					JSONObject envJson = new JSONObject();
					envJson.put("appname", dataSet.getValue("APPLICATION_NAME"));
					envJson.put("applinkname", dataSet.getValue("LINK_NAME"));
					// eligible is false when the application takes part in any dependency. For
					// example, with the dependency map {10: {20}}, both 10 and 20 come out false.
					boolean isEligible = !appsHavingDependency.contains((Long) dataSet.getValue("APPLICATION_ID"));
					envJson.put("eligible", isEligible);
					appMap.put((Long) dataSet.getValue("APPLICATION_ID"), envJson);
				}

			}

			SelectQuery app_prop_qry = new SelectQueryImpl(new Table("Application_Properties"));
			app_prop_qry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
			app_prop_qry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
			app_prop_qry.addSelectColumn(new Column("Application_Properties", "VALUE"));
			// Icon type, icon name and icon theme properties
			Integer[] iconArray = { 15, 16, 17 };
			Criteria app_prop_cri = CDACriteria.get(new Column("Application_Properties", "PROPERTY"), iconArray,
					8);
			// Because property rows are limited to the ids already in appMap, every row read below
			// finds a JSON entry to write into.
			app_prop_cri = app_prop_cri.and(CDACriteria.get(new Column("Application_Properties", "APPLICATION_ID"),
					appMap.keySet().toArray(), 8));
			app_prop_qry.setCriteria(app_prop_cri);

			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(app_prop_qry)) {
				while (dataSet.next()) {
					Long appId = (Long) dataSet.getValue("APPLICATION_ID");
					Integer property = (Integer) dataSet.getValue("PROPERTY");
					String value = (String) dataSet.getValue("VALUE");
					JSONObject envJson = appMap.get(appId);
					// Values are stored as the raw strings from the VALUE column. The property
					// criterion keeps other property numbers from arriving.
					if (property.equals(15)) {
						envJson.put("app_icon_type", value);
					} else if (property.equals(16)) {
						envJson.put("app_icon_name", value);
					} else if (property.equals(17)) {
						envJson.put("app_icon_theme", value);
					}
				}
			}catch(Exception exception){
				throw exception;
			}

			for (Map.Entry<Long, JSONObject> entry : appMap.entrySet()) {
				JSONObject json = entry.getValue();
				// Only a missing icon type triggers the default. An application with a stored type
				// keeps whatever name and theme rows were found, even if one of them is absent.
				// The default icon name is derived from the application name, and the colour is
				// derived from that icon name.
				if (!json.has("app_icon_type")) {
					String defIconName = DashboardUtil.AppListingUtil.getAlphabetIcon(json.getString("appname"));
					json.put("app_icon_name", defIconName);
					json.put("app_icon_theme", DashboardUtil.AppListingUtil.getDefaultIconColor(defIconName));
					json.put("app_icon_type", "3");
				}
				ResourceObject response = new DefaultResourceObject(json);
				resultObjList.add(response);
			}

			return resultObjList;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
