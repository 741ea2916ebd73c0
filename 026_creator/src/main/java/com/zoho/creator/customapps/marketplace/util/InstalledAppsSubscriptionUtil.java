/*
 * Looks up subscription or license status for marketplace apps installed in the current client
 * account. The two subscription methods share one flow: a private query on the public database
 * maps each extension or application UUID to its package or developer app id. Each UUID is then
 * looked up in the account's client package metadata, and the subscriptions found are returned as
 * id to status. The license method reads private-share rows per developer scope and turns each
 * row's share type and expiry into a license status per developer app id.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.constants.PrivateShareConstants;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountClientPackageMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class InstalledAppsSubscriptionUtil {

	/**
	 * Returns package id to subscription status; null or empty input, or packages with no mapped
	 * UUID, give an empty map, and a package whose UUID has no subscription is left out of the
	 * result.
	 */
	public static Map<Long, Integer> getPackageIdVsSubscription(List<Long> packageIds) throws DataAccessException {
		if (packageIds == null || packageIds.isEmpty()) {
			return Collections.emptyMap();
		}
		Map<String, Long> uuidVsPackageId = getUUIDVsPackageId(packageIds);
		if (uuidVsPackageId.isEmpty()) {
			return Collections.emptyMap();
		}
		AccountClientPackageMeta clientPackageMeta = MetaManagerBeanImpl.getInstance().getAccount().getClientAccountPackages();
		Map<Long, Integer> packageIdVsSubscription = new HashMap<Long, Integer>();
		for(Map.Entry<String, Long> entry: uuidVsPackageId.entrySet()) {
			Extension_License_Subscriptions extensionLicenseSubscriptions = clientPackageMeta.getExtnLicenseSubscription(entry.getKey());
			if(extensionLicenseSubscriptions!=null) {
					// The result key is looked up by the subscription's own UUID, which selects
					// the package id mapped to that UUID.
					packageIdVsSubscription.put(uuidVsPackageId.get(extensionLicenseSubscriptions.getExtensionUuid()), extensionLicenseSubscriptions.getStatus());
			}
		}
		return packageIdVsSubscription;
	}

	/**
	 * Reads the Partner_Extension_Mapping rows whose PACKAGE_ID is in the list and keys each
	 * package id by its EXTENSION_UUID.
	 */
	private static Map<String, Long> getUUIDVsPackageId(List<Long> packageIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Partner_Extension_Mapping"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"), Column.getColumn("Partner_Extension_Mapping", "PACKAGE_ID"), Column.getColumn("Partner_Extension_Mapping", "EXTENSION_UUID")));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Partner_Extension_Mapping", "PACKAGE_ID"), packageIds.toArray(new Long[0]), 8));
		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		// Collectors.toMap throws IllegalStateException if two rows share one EXTENSION_UUID.
		return dataObject.getRowsAsStream("Partner_Extension_Mapping").collect(Collectors.toMap(
				    row -> row.getString("EXTENSION_UUID"),
					row -> row.getLong("PACKAGE_ID")));
	}

	/**
	 * Same flow as getPackageIdVsSubscription, but keyed by developer app id, with the id resolved
	 * through the APPLICATION_UUID in Marketplace_Published_App.
	 */
	public static Map<Long, Integer> getDevAppIdVsSubscription(List<Long> devAppIds) throws DataAccessException {
		if (devAppIds == null || devAppIds.isEmpty()) {
			return Collections.emptyMap();
		}
		Map<String, Long> uuidVsDevAppId = getUUIDVsDevAppId(devAppIds);
		if (uuidVsDevAppId.isEmpty()) {
			return Collections.emptyMap();
		}
		AccountClientPackageMeta clientPackageMeta = MetaManagerBeanImpl.getInstance().getAccount().getClientAccountPackages();
		Map<Long, Integer> devAppIdVsSubscription = new HashMap<Long, Integer>();
		for(Map.Entry<String, Long> entry: uuidVsDevAppId.entrySet()) {
			Extension_License_Subscriptions extensionLicenseSubscriptions = clientPackageMeta.getExtnLicenseSubscription(entry.getKey());
			if(extensionLicenseSubscriptions!=null) {
				devAppIdVsSubscription.put(uuidVsDevAppId.get(extensionLicenseSubscriptions.getExtensionUuid()), extensionLicenseSubscriptions.getStatus());
			}
		}
		return devAppIdVsSubscription;
	}

	/**
	 * Maps APPLICATION_UUID to APPLICATION_ID for the given developer app ids; as in the package
	 * lookup, duplicate UUIDs make toMap throw.
	 */
	private static Map<String, Long> getUUIDVsDevAppId(List<Long> devAppIds) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App"));
		selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Marketplace_Published_App", "ZC_ACCOUNT_ID"), Column.getColumn("Marketplace_Published_App", "APPLICATION_UUID"), Column.getColumn("Marketplace_Published_App", "APPLICATION_ID")));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Marketplace_Published_App", "APPLICATION_ID"), devAppIds.toArray(new Long[0]), 8));
		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		return dataObject.getRowsAsStream("Marketplace_Published_App").collect(Collectors.toMap(
				row -> row.getString("APPLICATION_UUID"),
				row -> row.getLong("APPLICATION_ID")));
	}
	
	/**
	 * The input groups developer app ids by developer scope, and an empty input map gives an empty
	 * result. Each app id gets the license status of its private-share row, and a later row for
	 * the same app id overwrites an earlier one.
	 */
	public static Map<Long, Integer> getDevAppIdVsLicense(Map<Long, List<Long>> devScopeVsdevAppIds) throws DataAccessException {
		Map<Long, Integer> devAppIdVsLicense = new HashMap<Long, Integer>();
		// Read once before the loop, since the same client space id is used for every developer
		// scope.
		long clientScope = AppCreatorUtil.getZohoSpaceId();
		for (Map.Entry<Long, List<Long>> entry : devScopeVsdevAppIds.entrySet()) {
			long devScope = entry.getKey();
			List<Long> devAppIdsList = entry.getValue();
			// Resolves this client's private-share client id from its space id; the call runs
			// through MangoBean.newBiter keyed by the developer scope, and it is repeated for each
			// scope.
			long clientId = MangoBean.newBiter(String.valueOf(devScope)).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope)));
			Iterator<Row> privateShareAppAssociatedClientRows = MangoBean.newBiter(String.valueOf(devScope)).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRows(devAppIdsList, clientId)));
			while(privateShareAppAssociatedClientRows.hasNext()) {
				Row privateShareAppAssociatedClientRow = privateShareAppAssociatedClientRows.next();
				long devAppId = privateShareAppAssociatedClientRow.getLong("APPLICATION_ID");
				devAppIdVsLicense.put(devAppId, PrivateShareConstants.getLicenseStatus(privateShareAppAssociatedClientRow.getInt("SHARE_TYPE"), privateShareAppAssociatedClientRow.getLong("EXPIRY_DATETIME")));
			}
		}
		return devAppIdVsLicense;
	      
    }	
}
