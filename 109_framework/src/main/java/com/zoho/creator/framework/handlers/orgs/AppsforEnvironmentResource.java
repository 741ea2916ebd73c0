/*
 * Lists the applications an account admin or application admin may pick for environment work, with
 * each app's icon and a set of status flags. fetchAll first rejects non-admins, then builds one
 * query on WebApplication from an app-type criterion, the basic exclusion criteria and, when any
 * exist, the production app IDs, and lets the app-admin filter act on it. Each row becomes a JSON
 * object with the name and link name, while two maps record the app's ID. A second pass uses those
 * maps to find each app's ID again, adds icon fields from one bulk lookup, and sets a flag for
 * each ID set the app belongs to.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.json.JSONObject;

public class AppsforEnvironmentResource extends ICRESTResourceHandler{ 
	private static final Logger LOGGER = Logger.getLogger(AppsforEnvironmentResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try
		{
			Long loginUserID =  AppCreatorAuthUtil.getUserID( String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// A caller counts as admin if it is an account admin or an admin of at least one
			// application; anyone else gets UNAUTHORIZED before any query is built.
			boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);
			
			if(!isAdmin) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
			Set<Long> allADLMProductionAppIds = EnvironmentUtil.getAllADLMProductionAppIds();
			
			SelectQuery webAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
			webAppsQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
			Criteria criteria =  ZCCriteria.get(new Column("WebApplication","APP_TYPE"), 1, 0).and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			// With an empty set no ID criterion is added, so the query is then limited only by app
			// type and the exclusion criteria.
			if(!allADLMProductionAppIds.isEmpty()) {
				criteria= criteria.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), allADLMProductionAppIds.toArray(), 9));
			}

			webAppsQuery.setCriteria(criteria);
			// Called after setCriteria, so it receives the query with its criteria already in
			// place.
			AppCreatorUtil.applyAppFilterIfAppAdmin(webAppsQuery);
			
			// Maps application ID to link name in both directions. The JSON built below carries no
			// ID, so the second pass recovers the ID from the link name with getKey. A
			// bidirectional map keeps values unique: putting a link name that is already present
			// drops the older ID's entry.
			BidiMap map = new  DualHashBidiMap();
			// ID to display name, collected so the icons for all apps can be fetched in one call
			// after the loop.
			Map<Long,String> appIds_vs_displayNames = new HashMap<>();
			
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			// try-with-resources closes the data set even when reading a row throws.
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppsQuery)){
				while (dataSet.next()) 
				{
					appIds_vs_displayNames.put(  (Long)dataSet.getValue("APPLICATION_ID"),(String) dataSet.getValue("APPLICATION_NAME"));
					map.put((Long)dataSet.getValue("APPLICATION_ID"),(String) dataSet.getValue("LINK_NAME"));
					JSONObject json = new JSONObject();

					json.put("appname", dataSet.getValue("APPLICATION_NAME"));
					json.put("applinkname", dataSet.getValue("LINK_NAME"));

					ResourceObject response = new DefaultResourceObject(json);

					resultObjList.add(response);
				}
			}
			// One bulk icon lookup for every collected app; the result is keyed by the same
			// application IDs used in the maps above.
			Map<Long,JSONObject> appIconsJson =  EnvironmentUtil.getAppIcons(appIds_vs_displayNames);
			Set<Long> c4PaymentConfiguredAppIds = PaymentFeatureUtil.getC4PaymentConfiguredAppIds();
			Set<Long> c5ManagedAppIds = PackageUtil.getC5ManagedAppIds();
                        Set<Long> privateShareBlockedAppIds = DevZoneWebAppUtil.getAllPrivateShareBlockedAppIds();
                        Set<Long> installationInProgressAppIds = EnvironmentUtil.getBlockingInstallationInProgressApps();
                        Set<Long> c6ManagedAppsInC5Package = DevZoneADLMUtil.getC6ManagedAppsInC5Package();
			// Each flag below is added only when its value is true, so an app outside a set simply
			// has no such key rather than a false value.
			for (ResourceObject resourceObject : resultObjList) {
				JSONObject appJson = resourceObject.toJSONObject();
				String appLinkName = appJson.getString("applinkname");
				// Example: a row with ID 42 and link name "crm" was stored as 42 <-> "crm", so
				// getKey("crm") gives back 42 for the icon and flag lookups.
				Long appId = (Long)map.getKey(appLinkName);
				JSONObject iconJson = appIconsJson.get(appId);
				appJson.put("app_icon_value", iconJson.get("app_icon_value"));
				appJson.put("app_icon_theme", iconJson.get("app_icon_theme"));
				appJson.put("app_icon_type", iconJson.get("app_icon_type"));
				appJson.put("app_icon_foreground_theme", iconJson.get("app_icon_foreground_theme"));
				if(c4PaymentConfiguredAppIds.contains(appId)) {
					appJson.put("has_c4_payment", true);
				}
				if(c5ManagedAppIds.contains(appId)) {
					appJson.put("is_c5_managed_app", true);
				}
                                if(installationInProgressAppIds.contains(appId)) {
					appJson.put("is_update_in_progress", true);
				}
                                if(privateShareBlockedAppIds.contains(appId)) {
					appJson.put("is_private_share_blocked_app", true);
				}
                                if(c6ManagedAppsInC5Package.contains(appId)){
                                    appJson.put("is_c6_managed_app_in_c5_package", true);
                                }
			}
			return resultObjList;
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
