/*
 * Serves the current account's installed custom applications over REST. getInstalledApplications
 * builds one page of entries in two passes. First it reads rows of Installed_Packages filtered
 * against PackageConstants.DUMMY_PACAKGEID. Only if that pass leaves the page short does it fill
 * the remaining slots from installed applications whose source is a private share or the
 * marketplace. Both passes emit the same JSON fields and fetch subscriptions in one batch per
 * pass, falling back to the FREE value. update installs a chosen version for a super admin, and
 * getInstalledApplication wraps the details of a single app.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapps.marketplace.pojo.InstalledCustomApp;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsSubscriptionUtil;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class InstalledAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(InstalledAppsResource.class.getName());
	
	/**
	 * Keys of each JSON entry built by the list method; TARGET_VERSION_ID is instead read from the
	 * request body in update.
	 */
	private static final String APP_ID = "app_id", APP_NAME = "app_name", APP_LINK_NAME = "app_link_name", STATUS = "status", SUBSCRIPTION = "subscription", VERSION_NO = "version_no", TARGET_VERSION_ID = "target_version_id";

	/**
	 * Wraps the details InstalledCustomApp loads for the given application id into a single
	 * resource.
	 */
	public static ResourceObject getInstalledApplication(ICRESTUri restURI, Long applicationId) throws Exception {
		InstalledCustomApp installedCustomApp = InstalledCustomApp.getInstance(applicationId);
		return new DefaultResourceObject(installedCustomApp.getDetails());
	}
	
	public static List<ResourceObject> getInstalledApplications(ICRESTUri restURI) throws Exception {
		
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		
		int currentPageNo=restURI.getPage();
		int perPageCount=restURI.getPerPage();
		// Pages hold one fewer item than the requested per-page count, and the start index is
		// 1-based. Example: page 3 with perPage 11 gives startIndex 2*10+1 = 21 and 10 objects;
		// pages 0 and 1 both start at 1.
		int startIndex = currentPageNo <= 1 ? 1 : ((currentPageNo -1)*(perPageCount-1))+1;
		int numberOfObjects = perPageCount - 1;
		
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		
		SelectQuery installedPackagesQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		installedPackagesQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Packages","INSTALLED_PACKAGE_ID"),Column.getColumn("Installed_Packages","PACKAGE_ID"),Column.getColumn("Installed_Packages","PACKAGE_VERSION_ID"),Column.getColumn("Installed_Packages","APPLICATION_ID"),Column.getColumn("Installed_Packages","DEVELOPER_ACCOUNT")));
		installedPackagesQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Packages","PACKAGE_ID"),  PackageConstants.DUMMY_PACAKGEID ,1));
		installedPackagesQuery.setRange(new Range(startIndex,numberOfObjects));
		DataObject dobj = DataAccess.get(installedPackagesQuery);		
		// Package ids are collected up front so that the subscription lookup below is one batch
		// call rather than one call per row.
		List<Long> packageIds = dobj.getRowsAsStream("Installed_Packages")
								    .map(installedPackage -> installedPackage.getLong("PACKAGE_ID"))
								    .collect(Collectors.toList());

		Map<Long, Integer> pkgIdVsSubscription = InstalledAppsSubscriptionUtil.getPackageIdVsSubscription(packageIds);

		Iterator<Row> it = dobj.getRows("Installed_Packages");
		
		while(it.hasNext()) {
			
			Row installed_Packages = it.next();
			JSONObject installedPackageJson = new JSONObject();
			Long packageId = (Long) installed_Packages.get("PACKAGE_ID");
			Long applicationId = (Long) installed_Packages.get("APPLICATION_ID");
			ZCApplication zcapp = mmbi.getApplication(applicationId);
			
			// The package and its version label belong to the developer's account, so that
			// account's bean is resolved from the row's DEVELOPER_ACCOUNT before
			// PACKAGE_VERSION_ID is turned into a version number.
			String developerSpaceId=String.valueOf(installed_Packages.get("DEVELOPER_ACCOUNT"));
			ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
			ZCPackage zcPackage = zcDevBean.getPackage(packageId);
			
			installedPackageJson.put(APP_NAME, zcapp.getApplicationName() );
			installedPackageJson.put(APP_LINK_NAME, zcapp.getApplicationLinkName());
			installedPackageJson.put(APP_ID, applicationId.toString() );
			installedPackageJson.put(VERSION_NO, zcPackage.getPackageVersion((Long)installed_Packages.get("PACKAGE_VERSION_ID")));
			installedPackageJson.put(STATUS, zcapp.getStatus());
			// A package with no subscription entry is reported with the FREE status value.
			installedPackageJson.put(SUBSCRIPTION,pkgIdVsSubscription.getOrDefault(packageId, ExtensionConstants.ExtensionStatus.FREE.getIntValue()));

			ResourceObject response = new DefaultResourceObject(installedPackageJson);
			resultObjList.add(response);
		}
		
		// This total comes from the account's installed packages. The second pass subtracts it
		// from the start index, so that installed applications page as if they followed the
		// packages in one list.
		int installedPackageCount = zcaccount.getInstalledPackages().values().size();
		List<EnvironmentUtil.InstallationSource> installationSources = List.of(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP,EnvironmentUtil.InstallationSource.MARKETPLACE);
		
		// Runs only when packages did not fill the page, and asks only for the slots still open.
		// Example: startIndex 21 with 25 installed packages and 4 rows found gives start
		// max(21-25, 1) = 1 and 10-4 = 6 objects; with 5 packages the start would be 16.
		if(resultObjList.size() < numberOfObjects) {
			startIndex = Math.max(startIndex-installedPackageCount,1);
			numberOfObjects = numberOfObjects - resultObjList.size();
			Range range = new Range(startIndex, numberOfObjects);
			DataObject dataObject = InstalledAppsUtil.getInstalledApplicationsBySource(installationSources,range);
			
			List<Long> devAppIds = dataObject.getRowsAsStream("Installed_Application")
											 .map(installedApplication -> installedApplication.getLong("DEVELOPER_APPLICATION_ID"))
											 .collect(Collectors.toList());
			// A release number keyed by the installed app id wins; the row's own VERSION_NO is
			// used only when the map has no entry for that id.
			Map<Long, String> appIdVsReleaseNo = InstalledAppsUtil.getAppIdVsReleaseNo();
			// Subscriptions in this pass are keyed by the developer application id, not the
			// installed one, and again default to FREE.
			Map<Long, Integer> devAppIdVsSubscription = InstalledAppsSubscriptionUtil.getDevAppIdVsSubscription(devAppIds);
			
			Iterator<Row> rows = dataObject.getRows("Installed_Application");
			while(rows.hasNext()) {
				Row row = rows.next();
				JSONObject installedApplicationJson = new JSONObject();
				
				long appId = row.getLong("APPLICATION_ID");
				long devAppId = row.getLong("DEVELOPER_APPLICATION_ID");
				ZCApplication zcApp = mmbi.getApplication(appId);
				installedApplicationJson.put(APP_ID,zcApp.getApplicationId().toString());
				installedApplicationJson.put(APP_LINK_NAME,zcApp.getApplicationLinkName());
				installedApplicationJson.put(APP_NAME,zcApp.getApplicationName());
				installedApplicationJson.put(VERSION_NO, appIdVsReleaseNo.getOrDefault(appId, row.getString("VERSION_NO")));
				installedApplicationJson.put(STATUS, zcApp.getStatus());
				installedApplicationJson.put(SUBSCRIPTION,devAppIdVsSubscription.getOrDefault(devAppId, ExtensionConstants.ExtensionStatus.FREE.getIntValue()));
				
				ResourceObject resource = new DefaultResourceObject(installedApplicationJson);

				resultObjList.add(resource);
			}
		}
		return resultObjList;
	}

	/**
	 * The identifier is the installed app id. It is mapped to its developer space, and that space,
	 * together with the body's target_version_id, is passed to installAppInClientAccount. Only a
	 * super admin reaches the install call. Any exception, including a non-numeric identifier or a
	 * missing body field, is logged and surfaced as GENERAL_ERROR.
	 */
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		try {
			long appId = Long.parseLong(identifier);
			long devSpaceId = InstalledAppsUtil.getDeveloperSpaceId(appId);
			long targetAppVersionId = resourceObject.getLong(TARGET_VERSION_ID);
			if(!ZohoCreatorUtil.isSuperAdmin()) {
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			clientSCBean.installAppInClientAccount(devSpaceId,targetAppVersionId);
			return new WriteResourceObject(uri).addCustomProperty("status", Boolean.TRUE);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in updating app ",e );
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
