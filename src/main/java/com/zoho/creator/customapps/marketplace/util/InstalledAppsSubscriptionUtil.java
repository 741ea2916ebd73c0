/*
 * Looks up license or subscription status for installed marketplace apps, keyed by package id or
 * developer app id. The package and developer-app paths work in two steps: map each id to an
 * extension UUID through a table read via the "Public" persistence, then read
 * Extension_License_Subscriptions rows for those UUIDs through DataAccess and map each row's
 * STATUS back to the original id. getDevAppIdVsLicense instead reads private-share rows inside
 * each developer's scope and derives a status from share type and expiry.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.constants.PrivateShareConstants;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import java.util.HashMap;
import java.util.Iterator;

public class InstalledAppsSubscriptionUtil {

	/**
	 * Gets the package id vs subscription.
	 *
	 * @param packageIds the package ids
	 * @return the package id vs subscription
	 * @throws DataAccessException the data access exception
	 */
	public static Map<Long, Integer> getPackageIdVsSubscription(List<Long> packageIds) throws DataAccessException {

		// The UUID map is the bridge back from subscription rows to package ids, so it is built
		// first.
		Map<String, Long> uuidVsPkgId = getUUIDVsPackageId(packageIds);
		
		String[] uuids = uuidVsPkgId.keySet().toArray(new String[0]);
		
		DataObject extensionLicenseSubscriptions = getExtensionLicenseSubscriptions(uuids);

		// Collectors.toMap throws IllegalStateException if two subscription rows resolve to the
		// same package id; packages with no subscription row are simply absent from the result.
		Map<Long, Integer> pkgVsSubscription = extensionLicenseSubscriptions
				.getRowsAsStream("Extension_License_Subscriptions")
				.collect(Collectors.toMap(
						row -> uuidVsPkgId.get(row.getString("EXTENSION_UUID")), 
						row -> row.getInt("STATUS")
						));

		return pkgVsSubscription;

	}

	/**
	 * Maps each Partner_Extension_Mapping EXTENSION_UUID to its PACKAGE_ID for the given packages;
	 * the same UUID on two rows makes toMap throw IllegalStateException.
	 */
	private static Map<String, Long> getUUIDVsPackageId(List<Long> packageIds) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(Table.getTable("Partner_Extension_Mapping"));
		query.addSelectColumns(Arrays.asList(
				Column.getColumn("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"),
				Column.getColumn("Partner_Extension_Mapping", "PACKAGE_ID"),
				Column.getColumn("Partner_Extension_Mapping", "EXTENSION_UUID")
				));

		query.setCriteria(ZCCriteria.get(
				Column.getColumn("Partner_Extension_Mapping", "PACKAGE_ID"), 
				packageIds.toArray(new Long[0]), 
				8
				));

		// Mappings are read through the "Public" persistence, while subscriptions are read through
		// DataAccess in getExtensionLicenseSubscriptions.
		DataObject dobj = ZohoCreatorUtil.getPersistence("Public").get(query);
		
		Map<String, Long> uuidVsPkgId = dobj.getRowsAsStream("Partner_Extension_Mapping")
				.collect(Collectors.toMap(
						row -> row.getString("EXTENSION_UUID"), 
						row -> row.getLong("PACKAGE_ID")
						));

		return uuidVsPkgId;

	}
	
	/**
	 * Gets the dev app id vs subscription.
	 *
	 * @param devAppIds the dev app ids
	 * @return the dev app id vs subscription
	 * @throws DataAccessException the data access exception
	 */
	public static Map<Long, Integer> getDevAppIdVsSubscription(List<Long> devAppIds) throws DataAccessException {

		// Same two-step path as getPackageIdVsSubscription, but UUIDs come from
		// Marketplace_Published_App.
		Map<String, Long> uuidVsDevAppId = getUUIDVsDevAppId(devAppIds);
		
		String[] uuids = uuidVsDevAppId.keySet().toArray(new String[0]);
		
		DataObject extensionLicenseSubscriptions = getExtensionLicenseSubscriptions(uuids);

		// Each subscription STATUS is keyed by the developer app id owning its UUID; a repeated
		// app id makes toMap throw IllegalStateException.
		Map<Long, Integer> devAppVsSubscription = extensionLicenseSubscriptions
				.getRowsAsStream("Extension_License_Subscriptions")
				.collect(Collectors.toMap(
						row -> uuidVsDevAppId.get(row.getString("EXTENSION_UUID")), 
						row -> row.getInt("STATUS")
						));

		return devAppVsSubscription;

	}

	/**
	 * Maps each APPLICATION_UUID to its APPLICATION_ID for the given developer apps; a UUID on two
	 * rows makes toMap throw.
	 */
	private static Map<String, Long> getUUIDVsDevAppId(List<Long> devAppIds) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(Table.getTable("Marketplace_Published_App"));
		query.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App", "ZC_ACCOUNT_ID"),
				Column.getColumn("Marketplace_Published_App", "APPLICATION_UUID"),
				Column.getColumn("Marketplace_Published_App", "APPLICATION_ID")
				));

		query.setCriteria(ZCCriteria.get(
				Column.getColumn("Marketplace_Published_App", "APPLICATION_ID"), 
				devAppIds.toArray(new Long[0]), 
				8
				));

		DataObject dobj = ZohoCreatorUtil.getPersistence("Public").get(query);
		
		Map<String, Long> uuidVsDevAppId = dobj.getRowsAsStream("Marketplace_Published_App")
				.collect(Collectors.toMap(
						row -> row.getString("APPLICATION_UUID"), 
						row -> row.getLong("APPLICATION_ID")
						));

		return uuidVsDevAppId;

	}

	/**
	 * Returns the raw rows; callers read only EXTENSION_UUID and STATUS from them.
	 */
	private static DataObject getExtensionLicenseSubscriptions(String[] uuids) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(Table.getTable("Extension_License_Subscriptions"));
		query.addSelectColumns(Arrays.asList(
				Column.getColumn("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID"),
				Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"),
				Column.getColumn("Extension_License_Subscriptions", "STATUS")
				));

		query.setCriteria(ZCCriteria.get(
				Column.getColumn("Extension_License_Subscriptions", "EXTENSION_UUID"),
				uuids, 
				8
				));

		return DataAccess.get(query);

	}


	/**
	 * Input maps each developer scope to the app ids published from it, e.g. {5: [11, 12]}; if
	 * scope 5 has a private-share row only for app 11, the result is {11: status}, and app 12 is
	 * left out.
	 */
	public static Map<Long, Integer> getDevAppIdVsLicense(Map<Long, List<Long>> devScopeVsdevAppIds) throws DataAccessException {
		Map<Long, Integer> devAppIdVsLicense = new HashMap<Long, Integer>();
		// Read once in the caller's own space, before any scope switch, so every scope is queried
		// for the same client.
		long clientScope = AppCreatorUtil.getZohoSpaceId();
		for (Map.Entry<Long, List<Long>> entry : devScopeVsdevAppIds.entrySet()) {
			long devScope = entry.getKey();
			List<Long> devAppIdsList = entry.getValue();
			// Inside the developer's scope via MangoBean, the current space id is first resolved
			// to that developer's private-share client id, which the next call needs.
			long clientId = MangoBean.newBiter(String.valueOf(devScope)).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope)));
			// A second call in the same developer scope fetches the share rows linking those apps
			// to this client.
			Iterator<Row> privateShareAppAssociatedClientRows = MangoBean.newBiter(String.valueOf(devScope)).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRows(devAppIdsList, clientId)));
			while(privateShareAppAssociatedClientRows.hasNext()) {
				Row privateShareAppAssociatedClientRow = privateShareAppAssociatedClientRows.next();
				long devAppId = privateShareAppAssociatedClientRow.getLong("APPLICATION_ID");
				// The status comes from SHARE_TYPE and EXPIRY_DATETIME; a later row for the same
				// app id overwrites an earlier one.
				devAppIdVsLicense.put(devAppId, PrivateShareConstants.getLicenseStatus(privateShareAppAssociatedClientRow.getInt("SHARE_TYPE"), privateShareAppAssociatedClientRow.getLong("EXPIRY_DATETIME")));
			}
		}
		// Apps with no share row, and empty scope entries, contribute nothing, so the map can be
		// empty.
		return devAppIdVsLicense;
	      
    }	
}
