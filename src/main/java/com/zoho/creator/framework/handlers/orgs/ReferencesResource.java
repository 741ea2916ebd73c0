/*
 * Answers dependency-reference queries over REST. fetchAll builds one JSON object whose keys are
 * the requested fields, and it computes only the sections whose field names appear. fetch takes a
 * source application link name and returns that app's references for deletion, optionally narrowed
 * to one environment and to components that refer to one consuming app. When app or environment
 * references are asked for, a user who is not an account admin is limited to the apps they
 * administer. Every failure is logged and rethrown as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.DependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.EnvDependentAppsMetaImpl;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReferencesResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());
	public static final String APP_REFERENCES = "appReferences";
	public static final String ENV_REFERENCES = "envReferences";
	private static final String OLD_PAYMENT = "oldPayment";
	private static final String HYBRID_DEPLOYMENT = "hybridDeployment";
	public static final String STACKED_PACKAGES = "stackedPackages";
	private static final String ENV_APP_CREATION = "envAppCreation";
	private static final String MANAGED_CONNECTION_RESTRICTION = "managedConnectionRestriction";
	
	@SuppressWarnings("unchecked")
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			JSONObject respJson = new JSONObject();
			// With no fields in the URI only appReferences is computed, so every other section is
			// left out of the response.
			List<String> fields = uri.getFields() == null ? List.of(APP_REFERENCES) : uri.getFields();
			// This stays null when neither reference section is requested, because no user lookup
			// is needed then.
			Set<Long> toBeIncludedAppIds = null;
			if(fields.contains(APP_REFERENCES) || fields.contains(ENV_REFERENCES)) {
				Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
				boolean isAccountAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
				// Account admins pass null to the meta builders; every other user passes the set
				// of app ids they administer.
				toBeIncludedAppIds = isAccountAdmin ? null : new HashSet<>(ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(loginUserID));
			}
			if(fields.contains(ENV_REFERENCES)) {
				EnvDependentAppsMetaImpl envDependentAppsMeta = EnvDependentAppsMetaImpl.getInstance(toBeIncludedAppIds);
				respJson.put(ENV_REFERENCES, envDependentAppsMeta.getAppReferences());
				// When environment references are requested, stacked packages come from the same
				// environment meta. The later fallback then sees the key already set and skips its
				// own lookup.
				if(fields.contains(STACKED_PACKAGES)) {
					respJson.put(STACKED_PACKAGES, envDependentAppsMeta.getStackedPackageReferences());
				}
			}
			if(fields.contains(APP_REFERENCES)) {
				DependentAppsMeta dependentAppsMeta = DependentAppsMetaImpl.getInstance(toBeIncludedAppIds);
				respJson.put(APP_REFERENCES, dependentAppsMeta.getAppReferences());
			}
			if(fields.contains(OLD_PAYMENT)) {
				Set<Long> c4PaymentConfiguredAppIds = PaymentFeatureUtil.getC4PaymentConfiguredAppIds();
		        respJson.put(OLD_PAYMENT, PaymentFeatureUtil.getC4PaymentFormDetailsByAppIds(c4PaymentConfiguredAppIds));
			}
			if(fields.contains(HYBRID_DEPLOYMENT)) {
				respJson.put(HYBRID_DEPLOYMENT, HDUtil.getAppHybridDeploymentEnabledAppLinkNames());
			}
			// The has() check keeps an earlier value. For example, fields [envReferences,
			// stackedPackages] keep the value from the environment meta, while [stackedPackages]
			// alone uses PackageUtil.
			if(fields.contains(STACKED_PACKAGES) && !respJson.has(STACKED_PACKAGES)) {//If only stacked packages are required
				respJson.put(STACKED_PACKAGES, PackageUtil.getStackedPackageDependencies());
			}
			if(fields.contains(ENV_APP_CREATION)) {
				respJson.put(ENV_APP_CREATION, getEnvAppCreationDependencies());
			}
			if (fields.contains(MANAGED_CONNECTION_RESTRICTION)) {
				respJson.put(MANAGED_CONNECTION_RESTRICTION, PackageUtil.getManagedConnectionRestrictedEnvironmentApps());
			}
			// All requested sections go back together in one resource object.
			return List.of(new DefaultResourceObject(respJson));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri,String sourceAppLinkName) throws ICRESTException {
		try {
			Long sourceAppId = MetaManagerBeanImpl.getInstance().getApplication(sourceAppLinkName).getApplicationId();
			boolean isEnvApp = EnvironmentUtil.isEnvironmentEnabledForApp(sourceAppId);
			// The environment filter is honoured only for environment-enabled apps; for other apps
			// it is ignored and the unfiltered lookup runs.
			String envLinkNameToBeFiltered = isEnvApp ? uri.filter("filter_env_link_name"):null;
			JSONObject appReferencesForDeletion;
			if(envLinkNameToBeFiltered == null) {
				appReferencesForDeletion = DashboardApiUtil.getAppReferencesForDeletion(sourceAppId);
			}
			else {
				Environment environment = MetaManagerBeanImpl.getInstance().getEnvironments().getEnvironmentwithEnvironmentLinkName(envLinkNameToBeFiltered);
				// The single environment is wrapped as a one-element iterator to fit the
				// multi-environment lookup.
				appReferencesForDeletion = DashboardApiUtil.getEnvironmentAppReferences(sourceAppId, IteratorUtils.singletonIterator(environment));
			}
			// A null lookup result gives an empty resource object rather than an error.
			if(appReferencesForDeletion == null) {
				return new DefaultResourceObject();
			}
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			// The optional "from" parameter names the consuming app. Its display name is what the
			// component entries are matched against.
			String consumingFromAppLinkName = request.getParameter("from");
			String consumingFromAppDisplayName;
			if(consumingFromAppLinkName != null) {
				consumingFromAppDisplayName = MetaManagerBeanImpl.getInstance().getApplication(consumingFromAppLinkName).getApplicationDisplayName();
			}
			else {
				consumingFromAppDisplayName = null;
			}
			// With neither filter present, the lookup result is returned as is.
			if(envLinkNameToBeFiltered == null && consumingFromAppDisplayName == null) {
				return new DefaultResourceObject(appReferencesForDeletion);
			}
			// If only the environment filter was given, the data is already environment-scoped and
			// skips this pruning.
			if(consumingFromAppDisplayName != null) {
				// The loop runs over a copy of the keys so that groups can be removed from the
				// JSON object while looping.
				for(String compsGroupName : new HashSet<>(appReferencesForDeletion.keySet())) {
					// For environment apps each group maps environment link names to component
					// arrays. For other apps each group maps straight to an array.
					if(isEnvApp) {
						JSONObject compsGroupVsEnvJson = appReferencesForDeletion.getJSONObject(compsGroupName);
						for(String envLinkName: new HashSet<>(compsGroupVsEnvJson.keySet())) {
							JSONArray componentsArray = compsGroupVsEnvJson.getJSONArray(envLinkName);
							filterComponentsArray(componentsArray, consumingFromAppDisplayName);
							if(componentsArray.isEmpty()) {
								compsGroupVsEnvJson.remove(envLinkName);
							}
							// A group is dropped as soon as its last environment has been removed.
							// The loop keeps working on its local reference, so later iterations
							// are unaffected.
							if(compsGroupVsEnvJson.isEmpty()) {
								appReferencesForDeletion.remove(compsGroupName);
							}
						}
					}
					else {
						JSONArray componentsArray = appReferencesForDeletion.getJSONArray(compsGroupName);
						filterComponentsArray(componentsArray, consumingFromAppDisplayName);
						if(componentsArray.isEmpty()) {
							appReferencesForDeletion.remove(compsGroupName);
						}
					}
				}
			}
			return new DefaultResourceObject(appReferencesForDeletion);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error Occurred", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Removes, in place, every component whose ReferredAppDisplayName differs from the given name.
	 * It walks from the end so a removal never shifts an index still to be visited. For example,
	 * in [A,B,A] kept for A, index 1 is removed and index 0 is still read correctly. getString
	 * throws on an entry lacking the key, and fetch turns that into GENERAL_ERROR.
	 */
	private static void filterComponentsArray(JSONArray compsArray, String appDisplayNameToBeIncluded) {
		for(int i=compsArray.length()-1; i>=0; i--) {
			JSONObject compObj = compsArray.getJSONObject(i);
			String appDisplayName = compObj.getString("ReferredAppDisplayName");
			if(!appDisplayName.equals(appDisplayNameToBeIncluded)) {
				compsArray.remove(i);
			}
		}
	}
	
	/**
	 * Collects the apps of the development environment that have installation progress rows naming
	 * a blocking application. It groups their link names by that blocking app id and returns only
	 * the groups, without the ids.
	 */
	private static JSONArray getEnvAppCreationDependencies() throws MissingMetaObjectException, DataAccessException {
		Long devEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));
		//SELECT IAP.BLOCKING_APPLICATION_ID, IAP.APPLICATION_ID
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installation_App_Progress", "BLOCKING_APPLICATION_ID"));
		//LEFT JOIN App_Environment AE ON AE.APPLICATION_ID = IAP.APPLICATION_ID
		selectQuery.addJoin(new Join("Installation_App_Progress", "App_Environment", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, Join.LEFT_JOIN));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
		//LEFT JOIN WebApplication WA ON WA.APPLICATION_ID = AE.BASE_APPLICATION_ID
		selectQuery.addJoin(App_Environment.getReversedBaseApplicationIdJoin(Join.LEFT_JOIN));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		//WHERE AE.ENVIRONMENT_ID=$DEVELOPMENT_ENV_ID
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnvId, QueryConstants.EQUAL));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> iapRows = dataObject.getRows("Installation_App_Progress");
		Map<Long/*BLOCKING_APPLICATION_ID*/, Set<String>/*isolated apps*/> blockingAppId_vs_isolatedSet = new HashMap<>();
		while(iapRows.hasNext()) {
			Row iapRow = iapRows.next();
			Long blockingAppId = (Long) iapRow.get("BLOCKING_APPLICATION_ID");
			// Progress rows with no blocking application do not belong to any group.
			if(blockingAppId == null) {
				continue;
			}
			// This finds the App_Environment row joined to this progress row, then the
			// WebApplication row of its base application, to get the link name.
			Row appEnvRow = dataObject.getRow("App_Environment", iapRow);
			Row waRow = dataObject.getRow("WebApplication", appEnvRow);
			String appLinkName = waRow.getString("LINK_NAME");
			// Sets collapse duplicate link names that appear under the same blocking app.
			blockingAppId_vs_isolatedSet.computeIfAbsent(blockingAppId, key -> new HashSet<>()).add(appLinkName);
		}
		// HashMap order is not fixed, so the group order varies. For example, {5:{a,b}, 9:{c}}
		// becomes [["a","b"],["c"]] in some order.
		return new JSONArray(blockingAppId_vs_isolatedSet.values());
	}
}
