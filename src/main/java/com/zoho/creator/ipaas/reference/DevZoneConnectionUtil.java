/*
 * Assesses and migrates user connections for a developer workspace whose apps are shipped as
 * packages to client workspaces. fetchReferences gathers the developer's custom apps and keeps
 * those with a published package version. It maps each package to its newest version and to the
 * clients that installed it, then compares each client's installed-app connections with the
 * developer app's. The results go into shared maps and sets, which become JSON stats plus a
 * category, a solution text and a migration status. Per-client work runs inside MangoBean.newBiter
 * keyed by the client space id, and the installed-package queries made there filter only by
 * package or app id. migrateToInstalledConnections walks the same package-to-client path and
 * registers each installed app's unmanaged connections as managed.
 */
package com.zoho.creator.ipaas.reference;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and a logger with no instance state, so results move between methods
 * through arguments and through the mutable maps and sets that fetchReferences passes down.
 */
public class DevZoneConnectionUtil {

	/**
	 * Records exceptions swallowed while building reused-connection stats, and null arguments
	 * given to the migration methods.
	 */
	private static Logger logger = Logger.getLogger(DevZoneConnectionUtil.class.getName());
	
	/**
	 * Returns an error JSON with status and message when scopeId is not a C5 DevZone account, when
	 * no custom app is found, or when no app has a published package version; otherwise returns
	 * the stats object built below. scopeId must parse as a long, or Long.parseLong throws before
	 * any query runs.
	 */
	public static JSONObject fetchReferences(String scopeId) throws Exception {
		JSONObject respJson = new JSONObject();
		
		if(!DevZoneWorkspaceUtil.isC5DevZoneAccount(Long.parseLong(scopeId))) {
			respJson.put("status", "error");
			respJson.put("message", "Provided SpaceId is not a Devzone C5 Account.");
			return respJson;
		}
		
		// Both flags are recomputed after the client loop, and hasCorruption is forced true later
		// when any developer connection is shared by more than one app.
		boolean hasConnection = false;
		boolean hasCorruption = false;
		int c5Clients = 0;
		
		JSONObject overallStatsJson = new JSONObject();
		JSONArray devZoneStatsArr = new JSONArray();
		JSONArray clientStatsArr = new JSONArray();
		JSONArray developerStatsArr = new JSONArray();
		
		// The case texts name the category; the decision tree near the end pairs each one with a
		// sol text and a status string.
		String case1 = "No Corruption - Developer has no unpublished changes and the client has latest version.";
		String case2 = "No Corruption - Developer has unpublished changes and the client has latest version.";
		String case3 = "No Corruption - Developer has no unpublished changes and the client has lowest version.";
		String case4 = "No Corruption - Developer has unpublished changes and the client has lowest version.";
		String case5 = "Corruption - Developer has no unpublished changes and the client has latest version.";
		String case6 = "Corruption - Developer has unpublished changes and the client has latest version.";
		String case7 = "Corruption - Developer has no unpublished changes and the client has lowest version.";
		String case8 = "Corruption - Developer has unpublished changes and the client has lowest version.";
		String case9 = "No Connection - No Corruption";
		String case10 = "Client Account is in C5 Version";
		
		String sol1 = "After the C6 migration, the user must recreate connections and publish the changes. The client should update to the latest version for the connections to work properly. (No backend changes required.)";
		String sol2 = "During the C6 migration, an intermediate version will be created to hold connections and their components from backend. Connections will be tracked as added, and their components will be marked as modified if they have not been modified. The client should update to the latest version in which all connections used in the developer app will be recreated. (Need confirmation from ADLM.)";
		String sol3 = "Migrate connection to installed connection in Client from backend using java method.(Further Connections should be tracked as modified in upcoming versions in Developer Account by ADLM.";
		String sol4 = "Not Possible - Since connection has no tracking we cannot determine which version has connection references.";
		String sol5 = "No Changes Required.";
		String sol6 = "Not Possible to Migrate";
		
		// Every branch of the decision tree below reassigns all three, so these initial values are
		// never returned.
		String category = "";
		String solution = "";
		String connectionMigrationStatus = "NotPossible";
		
		// An empty set ends the call with an error response before any package work starts.
		Set<Long> allAppIds = getC5CustomAppIds();
		
		if (allAppIds.isEmpty()) {
			respJson.put("status", "error");
			respJson.put("message", "Application not found.");
			return respJson;
		}
		
		// Only apps whose package has at least one version row count as published.
		Set<Long> publishedAppIds = getPackagePublishedAppIds(allAppIds);
		
		if (publishedAppIds.isEmpty()) {
			respJson.put("status", "error");
			respJson.put("message", "Published Application not found.");
			return respJson;
		}
		
		// Package ids feed both lookups, and the BidiMap lets the client loop turn a package id
		// back into its developer app id via getKey.
		BidiMap<Long, Long> appVsPackageIdMap = getAppIdVsPackageId(publishedAppIds);
		// Each value maps client space id to installed app id; the id is null for a client skipped
		// on the UserDomains lookup error, and the loop below skips such clients.
		Map<Long, Map<Long, Long>> packageIdVsInstalledClients = getPackageIdVsInstalledClients(appVsPackageIdMap.values());
		Map<Long, Long> packageIdVsLatestPackageVersionId = getPackageIdVsLatestPackageVersionId(appVsPackageIdMap.values());
		
		// All user-type connections keyed by connection id, read with no app filter; the next call
		// fills allUsedCnx and connectionVsAppIds as out-parameters in the same pass that builds
		// allAppVsConnectionMap.
		Map<Long, ConnectionInfo> connectionIdVsInfoMap = getAllUserConnectionMap();
		HashSet<Long> allUsedCnx = new HashSet<Long>();
		Map<Long, HashSet<Long>> connectionVsAppIds = new HashMap<Long, HashSet<Long>>();
		Map<Long, Map<String, ConnectionInfo>> allAppVsConnectionMap = getAllAppConnectionMap(allAppIds, connectionIdVsInfoMap, allUsedCnx, connectionVsAppIds);
		// Counts connections referenced by more than one app. Example: {c1:{a1,a2}, c2:{a3}} gives
		// 1, since only c1's set has more than one app.
		long reusedCnx = connectionVsAppIds.values().stream().filter(appIds -> appIds.size() > 1).count();
		
		// Keeps the connection maps of published apps only; apps without any connection are absent
		// from both maps.
		Map<Long, Map<String, ConnectionInfo>> publishedAppVsConnectionMap = allAppVsConnectionMap.entrySet().stream().filter(entry ->  publishedAppIds.contains(entry.getKey())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		
		// Each ConnectionInfo instance comes from connectionIdVsInfoMap and is shared by every app
		// that uses it, so a connection used by two published apps is counted once.
		Set<ConnectionInfo> allPublishedCnx = publishedAppVsConnectionMap.values().stream().flatMap(map -> map.values().stream()).collect(Collectors.toCollection(HashSet::new));
		
		// Counts distinct clients across the Patch rows of custom apps and the Client_Details
		// table, independent of the installation map used below.
		int totalClients = getTotalNoOfCustomAppClients();
		// The per-client maps count issues per client space id and accumulate over every package
		// that client installed; the sets collect ids for the summary counts and the decision
		// tree.
		Map<Long, Integer> clientsVsMissingCnx = new HashMap<Long, Integer>();
		Map<Long, Integer> clientsVsAddedCnx = new HashMap<Long, Integer>();
		Map<Long, Integer> clientsVsPermissionMismatchCnx = new HashMap<Long, Integer>();
		Map<Long, Integer> clientsVsDisplayMismatchCnx = new HashMap<Long, Integer>();
		Map<Long, Long> clientsVsReusedCnx = new HashMap<Long, Long>();
		Set<Long> corruptedAppIds = new HashSet<Long>();
		Set<Long> corruptedClientSpaceIds = new HashSet<Long>();
		Set<Long> corruptedClientSpaceIdsWithLatestVersion = new HashSet<Long>();
		Set<Long> clientSpaceIdsWithLeastVersion = new HashSet<Long>();
		Set<Long> noOfClientsWithC5Account = new HashSet<Long>();
		Set<Long> noOfAppWithUnpublishedChanges = new HashSet<Long>();
		
		// Runs a patch comparison for each published app, so its cost grows with the number of
		// published apps.
		BidiMap<Long, Long> unPublishedAppVsPackageIdMap = getUnPublishedAppIdVsPackageId(appVsPackageIdMap);
		
		// Counts only apps that both reference a user connection and have unpublished changes,
		// because the loop walks allAppVsConnectionMap.
		if(!unPublishedAppVsPackageIdMap.isEmpty()) {
			for (Map.Entry<Long, Map<String, ConnectionInfo>> allAppVsConnection : allAppVsConnectionMap.entrySet()) {
	            if(unPublishedAppVsPackageIdMap.containsKey(allAppVsConnection.getKey())) {
	            	noOfAppWithUnpublishedChanges.add(allAppVsConnection.getKey());
	            }
	        }
		}
		
		// Every app id in allAppIds gets an entry, null when it has no package row, so lookups
		// below never miss a key but may yield null.
		Map<Long, String> appIdVsType = getAppIdVsAppDistributionType(Long.parseLong(scopeId), allAppIds, publishedAppIds);		

		Set<Long> allInstalledClientSpaceIds = new HashSet<Long>();
        // Includes clients whose installed app id is null, so TotalInstalledClients can exceed the
        // number of clients actually compared.
        packageIdVsInstalledClients.values().forEach(installedClients -> allInstalledClientSpaceIds.addAll(installedClients.keySet()));
        
		for (Map.Entry<Long, Map<Long, Long>> entry : packageIdVsInstalledClients.entrySet()) {
			Map<Long, Long> clientIdVsInstalledAppId = entry.getValue();
			
			Long packageId = entry.getKey();
			Long developerAppId = appVsPackageIdMap.getKey(packageId);
			// Any installed version other than this id makes the client count as not on the latest
			// version.
			Long latestVersionId = packageIdVsLatestPackageVersionId.get(packageId);
			String appType = appIdVsType.get(developerAppId);
			// Copied into every client row written for this package.
			boolean hasUnPublishedChanges = unPublishedAppVsPackageIdMap.containsKey(developerAppId);
			
			// A published app without connections yields an empty map, so every connection the
			// client references is then reported as added.
			Map<String, ConnectionInfo> developerConnections = publishedAppVsConnectionMap.getOrDefault(developerAppId, new HashMap<String, ConnectionInfo>());
			
			for (Map.Entry<Long,Long> clientVsAppId : clientIdVsInstalledAppId.entrySet()) {
				
				Long clientSpaceId = clientVsAppId.getKey();
				Long installedAppId = clientVsAppId.getValue();
				
				// Clients whose installed-app lookup hit the UserDomains error keep a null id and
				// are left out of the comparison.
				if(installedAppId == null) {
					continue;
				}
				
				// Each client's comparison runs in a biter keyed by its space id; any exception is
				// rethrown unchecked through sneakyThrow instead of being caught here.
				MangoBean.newBiter(String.valueOf(clientSpaceId))
				.bite(rethrow(() -> {
					try {
						doClientMigration(installedAppId, appType, clientSpaceId, packageId, developerAppId, latestVersionId, developerConnections, clientsVsMissingCnx, clientsVsAddedCnx, clientsVsPermissionMismatchCnx, clientsVsDisplayMismatchCnx, clientsVsReusedCnx, corruptedAppIds, corruptedClientSpaceIds, corruptedClientSpaceIdsWithLatestVersion, clientStatsArr, noOfClientsWithC5Account, clientSpaceIdsWithLeastVersion, hasUnPublishedChanges);
					} catch (Throwable throwable) {
						throw sneakyThrow(throwable);
					}
				}));
			}
		}
		
		// hasConnection reflects user connections present in the developer workspace, whether or
		// not any app uses them.
		hasConnection = !connectionIdVsInfoMap.isEmpty();
		hasCorruption = !corruptedClientSpaceIds.isEmpty();
		
		// These summary counts are read from the collections after every client has been
		// processed.
		int noOfUserCnx = connectionIdVsInfoMap.size();
		int usedCnx = allUsedCnx.size();
		int publishedCnx = allPublishedCnx.size();		
		int totalApps = allAppIds.size();
		int appWithCnx = allAppVsConnectionMap.size();
		int publishedApps = publishedAppIds.size();
		int publishedAppWithCnx = publishedAppVsConnectionMap.size();
		int corruptedApp = corruptedAppIds.size();
		int corruptedClients = corruptedClientSpaceIds.size();
		int corruptedClientsWithLatestVersion = corruptedClientSpaceIdsWithLatestVersion.size();
		int totalInstalledClients = allInstalledClientSpaceIds.size();
		
		// Each is the number of clients with at least one issue of that kind, not the total number
		// of issues held in the map values.
		int noOfClientsWithMissingCnx = clientsVsMissingCnx.size();
		int noOfClientsWithPermissionMismatch = clientsVsPermissionMismatchCnx.size();
		int noOfClientsWithDisplayMismatch = clientsVsDisplayMismatchCnx.size();
		int noOfClientsWithAddedCnx = clientsVsAddedCnx.size();
		int noOfClientsWithReusedCnx = clientsVsReusedCnx.size();
		
		// Reuse inside the developer workspace alone marks corruption, even when every client
		// matched. Each shared connection gets a developerStatsArr row with its app count split by
		// distribution type.
		if(reusedCnx > 0) {
			hasCorruption = true;
			connectionVsAppIds.forEach(
					(connectionId,appIds) -> {
						
						ConnectionInfo connectionInfo = connectionIdVsInfoMap.get(connectionId);
						
						try {
							if(appIds.size() > 1) {
								
								int noOfPrivateShareApps1 = 0;
								int noOfMarketPlaceApps1 = 0;
								
								for (Long appId : appIds) {
									// Apps with no package map to null, which matches neither type
									// and is counted in neither column.
									String type = appIdVsType.containsKey(appId) ? appIdVsType.get(appId) : "";
									
									if ("PRIVATESHARE".equals(type)) {
							    		noOfPrivateShareApps1++;
									}else if ("MARKETPLACE".equals(type)) {
										noOfMarketPlaceApps1++;
									}
								}
								
								JSONObject developerJson = new JSONObject();
								developerJson.put("ConnectionDisplayName", connectionInfo.getDisplayName());
								developerJson.put("ConnectionLinkName", connectionInfo.getLinkName());
								developerJson.put("NoOfApps", appIds.size());
								developerJson.put("NoOfPrivateShareApps", noOfPrivateShareApps1);
								developerJson.put("NoOfMarketPlaceApps", noOfMarketPlaceApps1);
								
								developerStatsArr.put(developerJson);
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE,"EXCEPTION IN MIGRATION WRITER",e);
						}
					}
				);
			}
		
		
		int noOfPrivateShareApps = 0;
		int noOfMarketPlaceApps = 0;
		
		// Counts corrupted developer apps by distribution type; OTHERS, UNPUBLISHED_APP and null
		// fall into neither count.
		for (Long appId : corruptedAppIds) {
			String type = appIdVsType.containsKey(appId) ? appIdVsType.get(appId) : "";
			
			if ("PRIVATESHARE".equals(type)) {
	    		noOfPrivateShareApps++;
			}else if ("MARKETPLACE".equals(type)) {
				noOfMarketPlaceApps++;
			}
		}
		
		// A single summary object, wrapped in a one-element array to match the array shape of the
		// client and developer stats.
		JSONObject devZoneJson = new JSONObject();
		devZoneJson.put("HasConnection", hasConnection);
		devZoneJson.put("HasCorruption", hasCorruption);
		devZoneJson.put("NoOfUserCnx", noOfUserCnx);
		devZoneJson.put("UsedCnx", usedCnx);
		devZoneJson.put("PublishedCnx", publishedCnx);
		devZoneJson.put("ReusedCnx", reusedCnx);
		devZoneJson.put("TotalApps", totalApps);
		devZoneJson.put("PublishedApps", publishedApps);
		devZoneJson.put("AppWithCnx", appWithCnx);
		devZoneJson.put("PublishedAppWithCnx", publishedAppWithCnx);
		devZoneJson.put("CorruptedApp", corruptedApp);
		devZoneJson.put("NoOfPrivateShareApps", noOfPrivateShareApps);
		devZoneJson.put("NoOfMarketPlaceApps", noOfMarketPlaceApps);
		devZoneJson.put("TotalClients", totalClients);
		devZoneJson.put("TotalInstalledClients", totalInstalledClients);
		devZoneJson.put("CorruptedClients", corruptedClients);
		devZoneJson.put("CorruptedClientsWithLatestVersion", corruptedClientsWithLatestVersion);
		devZoneJson.put("NoOfClientsWithMissingCnx", noOfClientsWithMissingCnx);
		devZoneJson.put("NoOfClientsWithPermissionMismatch", noOfClientsWithPermissionMismatch);
		devZoneJson.put("NoOfClientsWithDisplayMismatch", noOfClientsWithDisplayMismatch);
		devZoneJson.put("NoOfClientsWithAddedCnx", noOfClientsWithAddedCnx);
		devZoneJson.put("NoOfClientsWithReusedCnx", noOfClientsWithReusedCnx);
		devZoneJson.put("NoOfClientsWithC5Account", noOfClientsWithC5Account.size());
		devZoneStatsArr.put(devZoneJson);
		
		overallStatsJson.put("devZoneStatsArr", devZoneStatsArr);
		overallStatsJson.put("clientStatsArr", clientStatsArr);
		overallStatsJson.put("developerStatsArr", developerStatsArr);
		
		// Decision order: any C5 client wins, then corruption, then the unpublished-changes and
		// least-version flags pick the case. Example: with user connections, all clients on C6, no
		// corruption, no unpublished changes and every client on the newest version, the result is
		// case1, sol3 and Possible.
		if(hasConnection) {
			if(!noOfClientsWithC5Account.isEmpty()) {
				category = case10;
				solution = sol6;
				connectionMigrationStatus = "NotPossible";
			}else if(hasCorruption) {
				// With corruption the status is NotPossible and the solution is sol6 whatever the
				// two flags are; the flags only change the category text.
				if(noOfAppWithUnpublishedChanges.isEmpty()) {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case5;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}else {
						category = case7;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}
				}else {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case6;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}else {
						category = case8;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}
				}
			}else {
				// Without corruption migration is Possible and the solution is sol3 in all four
				// sub-cases; the flags again choose only the category.
				if(noOfAppWithUnpublishedChanges.isEmpty()) {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case1;
						solution = sol3;
						connectionMigrationStatus = "Possible";
					}else {
						category = case3;
						solution = sol3;
						connectionMigrationStatus = "Possible";
					}
				}else {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case2;
						solution = sol3;
						connectionMigrationStatus = "Possible";
					}else {
						category = case4;
						solution = sol3;
						connectionMigrationStatus = "Possible";
					}
				}
			}
		}else {
			// Here corruption can come only from client comparisons, because
			// getAllAppConnectionMap returns early and fills no reuse data when there are no user
			// connections.
			if(hasCorruption) {
				if(noOfAppWithUnpublishedChanges.isEmpty()) {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case5;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}else {
						category = case7;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}
				}else {
					if(clientSpaceIdsWithLeastVersion.isEmpty()) {
						category = case6;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}else {
						category = case8;
						solution = sol6;
						connectionMigrationStatus = "NotPossible";
					}
				}
			}else {
				// With neither connections nor corruption there is nothing to migrate, and the
				// status is N/A.
				category = case9;
				solution = sol5;
				connectionMigrationStatus = "N/A";
			}
		}
		
		overallStatsJson.put("category", category);
		overallStatsJson.put("solution", solution);
		overallStatsJson.put("connectionMigrationStatus", connectionMigrationStatus);

		return overallStatsJson;
	}
	
	/**
	 * Compares one client's installed app with the developer app for one package and records the
	 * outcome in the caller's maps and sets and in clientStatsArr. It writes three kinds of rows:
	 * connections only the client has, developer connections that are missing or differ on the
	 * client, and reused client connections that neither earlier pass reported. It is called
	 * inside the biter keyed by the client space id.
	 */
	private static void doClientMigration(Long installedAppId, String appType, Long clientSpaceId, Long packageId,
			Long developerAppId, Long latestVersionId, Map<String, ConnectionInfo> developerConnections,
			Map<Long, Integer> clientsVsMissingCnx, Map<Long, Integer> clientsVsAddedCnx,
			Map<Long, Integer> clientsVsPermissionMismatchCnx, Map<Long, Integer> clientsVsDisplayMismatchCnx,
			Map<Long, Long> clientsVsReusedCnx, Set<Long> corruptedAppIds, Set<Long> corruptedClientSpaceIds,
			Set<Long> corruptedClientSpaceIdsWithLatestVersion, JSONArray clientStatsArr, 
			Set<Long> clientsWithC5Account, Set<Long> clientSpaceIdsWithLeastVersion, boolean hasUnPublishedChanges
			) throws Exception {

		// Called with no argument inside the client's biter; a non-C6 client lands in the set that
		// makes the final category case10.
		boolean isC6Account = SpaceUtil.isC6Account();
		
		if (!isC6Account) {
			clientsWithC5Account.add(clientSpaceId);
		}
		
		// A null installed version never equals latestVersionId, so such a client also counts as
		// not on the latest version.
		Long installedVersionId = getInstalledPackageVersionId(packageId);
		boolean hasLatestVersion = latestVersionId.equals(installedVersionId);
		
		if (!hasLatestVersion) {
			clientSpaceIdsWithLeastVersion.add(clientSpaceId);
		}
		
		// reusedConnectionMap holds per-link-name app stats for reused client connections;
		// capturedReusedCnxList records which of them already went into a row, so the closing loop
		// reports only the rest.
		Map<String, JSONObject> reusedConnectionMap = new HashMap<String, JSONObject>();
		Map<String, String> additionalConnectionMap = new HashMap<String, String>();
		Set<String> capturedReusedCnxList = new HashSet<String>();
		
		// Client connections are keyed by link name, so matching against the developer app below
		// is by link name, not by connection id.
		Map<String, ConnectionInfo> clientConnections = getAppConnectionMap(installedAppId);
		
		// For each client link name, lists the apps referencing a user connection of that name.
		// Example: {crm:{a1,a2}, mail:{a1}} gives reusedCnx 1.
		Map<String, HashSet<Long>> connectionVsAppIds = getConnectionVsAppIds(clientConnections.keySet());
		long reusedCnx = connectionVsAppIds.values().stream().filter(appIds -> appIds.size() > 1).count();
		
		if (reusedCnx > 0) {
			
			// Reuse alone is enough to mark both the developer app and the client as corrupted.
			clientsVsReusedCnx.put(clientSpaceId, reusedCnx);
			
			corruptedAppIds.add(developerAppId);
			corruptedClientSpaceIds.add(clientSpaceId);
			
			connectionVsAppIds.forEach(
				(linkName,appIds) -> {
					
					ConnectionInfo connectionInfo = clientConnections.get(linkName);
					
					try {
						if(appIds.size() > 1) {
							
							int noOfPrivateShareApps1 = 0;
							int noOfMarketPlaceApps1 = 0;
							int noOfNormalApps = 0;
							
							for (Long appId : appIds) {
								
								// Looks up each app as an installed app; an app with no
								// Installed_Packages row returns null and is counted in
								// noOfNormalApps, as NORMAL is.
								String type = getAppDistributionType(appId);
								
								if ("PRIVATESHARE".equals(type)) {
		                    		noOfPrivateShareApps1++;
								}else if ("MARKETPLACE".equals(type)) {
									noOfMarketPlaceApps1++;
								}else {
									noOfNormalApps++;
								}
								
							}
							
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("NoOfApps",appIds.size());
							jsonObject.put("PrivateShareApps",noOfPrivateShareApps1);
							jsonObject.put("MarketPlaceApps",noOfMarketPlaceApps1);
							jsonObject.put("NormalApps",noOfNormalApps);
							
							// Keyed by the connection's own link name, which equals the map key
							// used to fetch it.
							reusedConnectionMap.put(connectionInfo.getLinkName(),jsonObject);
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE,"EXCEPTION IN MIGRATION WRITER",e);
					}
				});
		}
		
		// First pass: client connections with no developer counterpart by link name are counted as
		// added. Example: two such connections add 2 to this client's clientsVsAddedCnx on top of
		// any count from earlier packages.
		for (Map.Entry<String, ConnectionInfo> connection : clientConnections.entrySet()) {
			if (!developerConnections.containsKey(connection.getKey())) {

				int addedCnxCount = clientsVsAddedCnx.containsKey(clientSpaceId) ? clientsVsAddedCnx.get(clientSpaceId)
						: 0;
				addedCnxCount++;

				clientsVsAddedCnx.put(clientSpaceId, addedCnxCount);

				corruptedAppIds.add(developerAppId);
				corruptedClientSpaceIds.add(clientSpaceId);

				ConnectionInfo connectionInfo = connection.getValue();

				additionalConnectionMap.put(connectionInfo.getLinkName(), connectionInfo.getDisplayName());

				boolean isReusedConnection = false;
				int noOfApps = 0;
				int noOfPrivateShareApps = 0;
				int noOfMarketPlaceApps = 0;
				int noOfInstalledApps = 0;

				// If the added connection is also reused, its stats are copied and it is marked
				// captured so the last loop skips it.
				if (reusedConnectionMap.containsKey(connectionInfo.getLinkName())) {
					isReusedConnection = true;
					JSONObject json = reusedConnectionMap.get(connectionInfo.getLinkName());
					noOfApps = json.getInt("NoOfApps");
					noOfPrivateShareApps = json.getInt("PrivateShareApps");
					noOfMarketPlaceApps = json.getInt("MarketPlaceApps");
					// Installed apps are all apps minus the normal ones. Example: NoOfApps 3 with
					// 1 normal app gives 2.
					noOfInstalledApps = noOfApps - json.getInt("NormalApps");

					capturedReusedCnxList.add(connectionInfo.getLinkName());
				}

				// The developer fields hold "-" because the developer app has no connection with
				// this link name.
				JSONObject clientJson = new JSONObject();
				clientJson.put("ClientSpaceId", "" + clientSpaceId);
				clientJson.put("DeveloperConnectionName", "-");
				clientJson.put("DeveloperLinkName", "-");
				clientJson.put("ClientConnectionName", connectionInfo.getDisplayName());
				clientJson.put("ClientLinkName", connectionInfo.getLinkName());
				clientJson.put("InstalledAppId", "" + installedAppId);
				clientJson.put("AppType", appType);
				clientJson.put("NoOfApps", noOfApps);
				clientJson.put("NoOfInstalledApps", noOfInstalledApps);
				clientJson.put("NoOfPrivateShareApps", noOfPrivateShareApps);
				clientJson.put("NoOfMarketPlaceApps", noOfMarketPlaceApps);
				clientJson.put("PermissionMismatch", false);
				clientJson.put("DisplayMismatch", false);
				clientJson.put("MissingConnection", false);
				clientJson.put("AdditionalConnection", true);
				clientJson.put("ReusedConnection", isReusedConnection);
				clientJson.put("HasLatestVersion", hasLatestVersion);
				clientJson.put("HasUnPublishedChanges", hasUnPublishedChanges);
				clientJson.put("isC6Account", isC6Account);

				clientStatsArr.put(clientJson);
			}
		}

		// Second pass: checks each developer connection on the client for being missing, having a
		// different display name, or having different permissions.
		for (Map.Entry<String, ConnectionInfo> connectionMap : developerConnections.entrySet()) {
			String connectionLinkName = connectionMap.getKey();
			ConnectionInfo developerConnection = connectionMap.getValue();

			boolean hasCorruptedConnection = false;
			boolean hasPermissionMisMatch = false;
			boolean hasDisplayMismatch = false;
			boolean hasMissingConnection = false;
			boolean hasAdditionalConnection = false;
			boolean hasReusedConnection = false;

			int noOfApps = 0;
			// The default app count comes from the reuse lookup, but a row is written only when
			// the connection turns out corrupted.
			noOfApps = connectionVsAppIds.get(connectionLinkName) != null
					? connectionVsAppIds.get(connectionLinkName).size()
					: 0;
			int noOfPrivateShareApps = 0;
			int noOfMarketPlaceApps = 0;
			int noOfInstalledApps = 0;

			String clientDisplayName = "";
			String clientLinkName = "";

			if (clientConnections.containsKey(connectionLinkName)) {
				// Client installed App and connection is present.
				ConnectionInfo clientConnection = clientConnections.get(connectionLinkName);

				// Display names are compared exactly. Both this check and the permission check can
				// fire for the same connection, and each bumps its own counter.
				if (!developerConnection.getDisplayName().equals(clientConnection.getDisplayName())) {
					hasCorruptedConnection = true;
					int mismatchCount = clientsVsDisplayMismatchCnx.containsKey(clientSpaceId)
							? clientsVsDisplayMismatchCnx.get(clientSpaceId)
							: 0;
					mismatchCount++;

					clientsVsDisplayMismatchCnx.put(clientSpaceId, mismatchCount);

					corruptedAppIds.add(developerAppId);
					corruptedClientSpaceIds.add(clientSpaceId);

					clientDisplayName = clientConnection.getDisplayName();
					clientLinkName = clientConnection.getLinkName();
					hasDisplayMismatch = true;
				}

				// Permissions are compared only when both sides have a non-null permission set;
				// otherwise no permission mismatch is recorded.
				if (developerConnection.getPermissionSet() != null && clientConnection.getPermissionSet() != null
						&& !developerConnection.getPermissionSet().equals(clientConnection.getPermissionSet())) {
					hasCorruptedConnection = true;
					int mismatchCount = clientsVsPermissionMismatchCnx.containsKey(clientSpaceId)
							? clientsVsPermissionMismatchCnx.get(clientSpaceId)
							: 0;
					mismatchCount++;

					clientsVsPermissionMismatchCnx.put(clientSpaceId, mismatchCount);

					corruptedAppIds.add(developerAppId);
					corruptedClientSpaceIds.add(clientSpaceId);

					clientDisplayName = clientConnection.getDisplayName();
					clientLinkName = clientConnection.getLinkName();
					hasPermissionMisMatch = true;
				}

			} else {
				// Missing Connection
				hasCorruptedConnection = true;
				hasMissingConnection = true;
				// No client connection has this link name, so it is counted as missing and always
				// gets a row.
				int missingCnxCount = clientsVsMissingCnx.containsKey(clientSpaceId)
						? clientsVsMissingCnx.get(clientSpaceId)
						: 0;
				missingCnxCount++;

				clientsVsMissingCnx.put(clientSpaceId, missingCnxCount);

				corruptedAppIds.add(developerAppId);
				corruptedClientSpaceIds.add(clientSpaceId);
			}

			// Reads the shared set, so corruption recorded for this client earlier, in this call
			// or under an earlier package, also qualifies it once it is on the latest version
			// here.
			if (hasLatestVersion && corruptedClientSpaceIds.contains(clientSpaceId)) {
				corruptedClientSpaceIdsWithLatestVersion.add(clientSpaceId);
			}

			if (hasCorruptedConnection) {
				// A corrupted connection that is also reused takes the reuse stats and is marked
				// captured.
				if (reusedConnectionMap.containsKey(developerConnection.getLinkName())) {
					hasReusedConnection = true;
					JSONObject json = reusedConnectionMap.get(developerConnection.getLinkName());
					noOfApps = json.getInt("NoOfApps");
					noOfPrivateShareApps = json.getInt("PrivateShareApps");
					noOfMarketPlaceApps = json.getInt("MarketPlaceApps");
					noOfInstalledApps = noOfApps - json.getInt("NormalApps");

					capturedReusedCnxList.add(developerConnection.getLinkName());
				}

				JSONObject clientJson = new JSONObject();
				clientJson.put("ClientSpaceId", "" + clientSpaceId);
				clientJson.put("DeveloperConnectionName", developerConnection.getDisplayName());
				clientJson.put("DeveloperLinkName", developerConnection.getLinkName());
				// The client names stay empty for a missing connection and hold the client's
				// values when a mismatch was found.
				clientJson.put("ClientConnectionName", clientDisplayName);
				clientJson.put("ClientLinkName", clientLinkName);
				clientJson.put("InstalledAppId", "" + installedAppId);
				clientJson.put("AppType", appType);
				clientJson.put("NoOfApps", noOfApps);
				clientJson.put("NoOfInstalledApps", noOfInstalledApps);
				clientJson.put("NoOfPrivateShareApps", noOfPrivateShareApps);
				clientJson.put("NoOfMarketPlaceApps", noOfMarketPlaceApps);
				clientJson.put("PermissionMismatch", hasPermissionMisMatch);
				clientJson.put("DisplayMismatch", hasDisplayMismatch);
				clientJson.put("MissingConnection", hasMissingConnection);
				clientJson.put("AdditionalConnection", hasAdditionalConnection);
				clientJson.put("ReusedConnection", hasReusedConnection);
				clientJson.put("HasLatestVersion", hasLatestVersion);
				clientJson.put("HasUnPublishedChanges", hasUnPublishedChanges);
				clientJson.put("isC6Account", isC6Account);

				clientStatsArr.put(clientJson);
			}
		}

		// Third pass: reused client connections that neither pass reported get a row of their own
		// and still mark the client corrupted.
		if (!reusedConnectionMap.isEmpty()) {
			for(Map.Entry<String, JSONObject> reusedCnxMap : reusedConnectionMap.entrySet()) {
				if(!capturedReusedCnxList.contains(reusedCnxMap.getKey())) {
					corruptedAppIds.add(developerAppId);
					corruptedClientSpaceIds.add(clientSpaceId);
					
					JSONObject json = reusedConnectionMap.get(reusedCnxMap.getKey());
					int noOfApps = json.getInt("NoOfApps");
					int noOfPrivateShareApps = json.getInt("PrivateShareApps");
					int noOfMarketPlaceApps = json.getInt("MarketPlaceApps");
					int noOfInstalledApps = noOfApps - json.getInt("NormalApps");
					
					// The key came from the link names of clientConnections, so the lookup finds
					// the connection, and its values fill both the developer and client columns.
					ConnectionInfo connectionInfo = clientConnections.get(reusedCnxMap.getKey());
					
					JSONObject clientJson = new JSONObject();
					clientJson.put("ClientSpaceId", "" + clientSpaceId);
					clientJson.put("DeveloperConnectionName", connectionInfo.getDisplayName());
					clientJson.put("DeveloperLinkName", connectionInfo.getLinkName());
					clientJson.put("ClientConnectionName", connectionInfo.getDisplayName());
					clientJson.put("ClientLinkName", connectionInfo.getLinkName());
					clientJson.put("InstalledAppId", "" + installedAppId);
					clientJson.put("AppType", appType);
					clientJson.put("NoOfApps", noOfApps);
					clientJson.put("NoOfInstalledApps", noOfInstalledApps);
					clientJson.put("NoOfPrivateShareApps", noOfPrivateShareApps);
					clientJson.put("NoOfMarketPlaceApps", noOfMarketPlaceApps);
					clientJson.put("PermissionMismatch", false);
					clientJson.put("DisplayMismatch", false);
					clientJson.put("MissingConnection", false);
					clientJson.put("AdditionalConnection", false);
					clientJson.put("ReusedConnection", true);
					clientJson.put("HasLatestVersion", hasLatestVersion);
					clientJson.put("HasUnPublishedChanges", hasUnPublishedChanges);
					clientJson.put("isC6Account", isC6Account);

					clientStatsArr.put(clientJson);
				}
			}
		}
	}
	
	/**
	 * Returns each package id mapped to its most recently created version id, or null when the
	 * package has no version; an empty input returns an empty map without querying.
	 */
	public static Map<Long, Long> getPackageIdVsLatestPackageVersionId(Set<Long> packageIds) throws Exception {
		Map<Long, Long> packageIdVsLatestPackageVersionId = new HashMap<>();
        if (packageIds.isEmpty()) {
            return packageIdVsLatestPackageVersionId;
        }
        // Pre-seeding with null keeps every requested package in the result even if no row
        // matches.
        packageIds.forEach(packageId -> packageIdVsLatestPackageVersionId.put(packageId, null));
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
        selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
        // Sorting CREATION_DATE descending with a one-row range picks the newest version. Example:
        // versions created first, second and third map the package to the third.
        selectQuery.addSortColumn(new SortColumn("Package_Versions", "CREATION_DATE", false));
        selectQuery.setRange(new Range(0, 1));

        // Runs one query per package, reusing the same query object and replacing only its
        // criteria; put here only replaces values of keys being iterated, which is not a
        // structural change.
        for(Long packageId : packageIdVsLatestPackageVersionId.keySet()) {
        	selectQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, ZCCriteria.EQUAL));
        	try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
	            while (zcDataSet.next()) {
                	packageIdVsLatestPackageVersionId.put(packageId, (Long)zcDataSet.getValue(1));
                }
	        }
        }
       
        return packageIdVsLatestPackageVersionId;
    }
	
	/**
	 * Reads all user-type connections joined to their connector configuration and permission rows.
	 * The permission join yields one row per permission, so rows are merged by connection id:
	 * name, link name and id come from the first row, and each non-null permission value is added
	 * to that connection's set. Example: a connection with two permission rows returns two rows
	 * and ends with both values.
	 */
	private static Map<Long, ConnectionInfo> getAllUserConnectionMap() throws Exception {
		
		Map<Long, ConnectionInfo> connectionIdVsInfoMap = new HashMap<Long, ConnectionInfo>();
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "PERMISSION_VALUE"));

		Join connectorConfigJoin = new Join("Connection_Details", "Connector_Configuration",
				new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigJoin);

		Join connectedServiceJoin = new Join("Connector_Configuration", "Connected_Service",
				new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectedServiceJoin);

		Join connectorConfigPermissionJoin = new Join("Connector_Configuration", "Connector_Config_Permission",
				new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigPermissionJoin);

		Criteria criteria = ZCCriteria.get(new Column("Connection_Details", "TYPE"),
				ZCConnection.ConnectionType.USER.getValue(), ZCCriteria.EQUAL);
		connectionDetailsQry.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess()
				.getDataSet(connectionDetailsQry, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (dataSet.next()) {
				Long connectionId = (Long) dataSet.getValue("CONNECTION_ID");
				String permissionValue = (String) dataSet.getValue("PERMISSION_VALUE");

				// A connection already seen reuses its ConnectionInfo, so later rows only add
				// permissions.
				ConnectionInfo connectionInfo = (connectionIdVsInfoMap.containsKey(connectionId))
						? connectionIdVsInfoMap.get(connectionId)
						: new ConnectionInfo(ZCConnection.ConnectionType.USER);

				if (!connectionIdVsInfoMap.containsKey(connectionId)) {
					connectionInfo.setDisplayName((String) dataSet.getValue("CONNECTION_NAME"));
					connectionInfo.setLinkName((String) dataSet.getValue("LINK_NAME"));
					connectionInfo.setConnectionId(connectionId);
				}

				if (permissionValue != null) {
					HashSet<String> permissionSet = connectionInfo.getPermissionSet();
					// A null or empty set is replaced with a fresh one before the value is added.
					if (permissionSet == null || permissionSet.isEmpty()) {
						permissionSet = new HashSet<String>();
					}

					permissionSet.add(permissionValue);
					connectionInfo.setPermissionSet(permissionSet);
				}

				connectionIdVsInfoMap.put(connectionId, connectionInfo);
			}
		}

		return connectionIdVsInfoMap;
	}
	
	/**
	 * Uses the same merge as getAllUserConnectionMap but is limited, by an inner join, to user
	 * connections the given app references with IS_REFERENCED true, and is keyed by link name
	 * instead of id. If two such connections share a link name, the first row's name and id are
	 * kept and both connections' permissions end up in one set.
	 */
	private static Map<String, ConnectionInfo> getAppConnectionMap(Long appId) throws Exception {

		Map<String, ConnectionInfo> connectionInfoMap = new HashMap<>();
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "PERMISSION_VALUE"));
		connectionDetailsQry.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));

		Join connectorConfigJoin = new Join("Connection_Details", "Connector_Configuration",	new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigJoin);

		Join connectedServiceJoin = new Join("Connector_Configuration", "Connected_Service",new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectedServiceJoin);

		Join connectorConfigPermissionJoin = new Join("Connector_Configuration", "Connector_Config_Permission",	new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigPermissionJoin);
		
		// The INNER join drops connections the app does not reference; the Application_Connection
		// column is spelled CONNENCTION_ID and is used that way in every query here.
		Join appConnectionJoin = new Join("Connection_Details", "Application_Connection", new String[] { "CONNECTION_ID" }, new String[] { "CONNENCTION_ID" }, Join.INNER_JOIN);
		connectionDetailsQry.addJoin(appConnectionJoin);

		Criteria criteria = ZCCriteria.get(new Column("Connection_Details", "TYPE"),
				ZCConnection.ConnectionType.USER.getValue(), ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), appId, ZCCriteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Connection", "IS_REFERENCED"), true, ZCCriteria.EQUAL));
		
		connectionDetailsQry.setCriteria(criteria);
		
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(connectionDetailsQry, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			
			while (dataSet.next()) {
				Long connectionId  = (Long) dataSet.getValue("CONNECTION_ID");
				String connectionLinkName = (String) dataSet.getValue("LINK_NAME");
				String permissionValue = (String) dataSet.getValue("PERMISSION_VALUE");

				ConnectionInfo connectionInfo = (connectionInfoMap.containsKey(connectionLinkName)) ? connectionInfoMap.get(connectionLinkName) : new ConnectionInfo(ZCConnection.ConnectionType.USER);

				if (!connectionInfoMap.containsKey(connectionLinkName)) {
					connectionInfo.setDisplayName((String) dataSet.getValue("CONNECTION_NAME"));
					connectionInfo.setLinkName((String) connectionLinkName);
					connectionInfo.setConnectionId(connectionId);
				}

				if (permissionValue != null) {
					HashSet<String> permissionSet = connectionInfo.getPermissionSet();
					if (permissionSet == null || permissionSet.isEmpty()) {
						permissionSet = new HashSet<String>();
					}

					permissionSet.add(permissionValue);
					connectionInfo.setPermissionSet(permissionSet);
				}

				connectionInfoMap.put(connectionLinkName, connectionInfo);
			}
		}

		return connectionInfoMap;
	}
	
	/**
	 * Maps each given link name to the ids of every app the query returns as referencing a user
	 * connection of that name, with no app filter, so the result shows how widely a link name is
	 * shared. Names that no app references are absent from the map.
	 */
	private static Map<String, HashSet<Long>> getConnectionVsAppIds(Set<String> installedConnectionLinkNames) throws Exception {

		Map<String, HashSet<Long>> appVsConnectionMap = new HashMap<>();
		SelectQuery appConnectionQry = new SelectQueryImpl(new Table("Application_Connection"));
		appConnectionQry.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		appConnectionQry.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));
		appConnectionQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		
		Join appConnectionJoin = new Join("Application_Connection", "Connection_Details", new String[] { "CONNENCTION_ID" }, new String[] { "CONNECTION_ID" }, Join.INNER_JOIN);
		appConnectionQry.addJoin(appConnectionJoin);
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Connection", "IS_REFERENCED"), true, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.USER.getValue(), ZCCriteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("Connection_Details", "LINK_NAME"), installedConnectionLinkNames.toArray(), ZCCriteria.IN));
		appConnectionQry.setCriteria(criteria);
		
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appConnectionQry, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (dataSet.next()) {
				Long appId= (Long) dataSet.getValue("APPLICATION_ID");
				String connectionLinkName = (String) dataSet.getValue("LINK_NAME");
				
				HashSet<Long> appIds = (appVsConnectionMap.containsKey(connectionLinkName)) ? appVsConnectionMap.get(connectionLinkName) : new HashSet<Long>();
				appIds.add(appId);
				
				appVsConnectionMap.put(connectionLinkName, appIds);
			}
		}

		return appVsConnectionMap;
	}	

	/**
	 * For the given apps, returns app id to (link name to ConnectionInfo) for every referenced
	 * user connection. As side effects it adds each connection id to allUsedCnx and each app id to
	 * connectionVsAppIds under its connection id. Empty apps or connections return an immutable
	 * empty map and leave both out-parameters untouched.
	 */
	private static Map<Long,Map<String, ConnectionInfo>> getAllAppConnectionMap(Set<Long> appIds, Map<Long,ConnectionInfo> allConnections, HashSet<Long> allUsedCnx, Map<Long, HashSet<Long>> connectionVsAppIds) throws Exception {

		if (appIds.isEmpty() || allConnections.isEmpty()) {
			return Collections.emptyMap();
		}
		Map<Long, Map<String, ConnectionInfo>> appVsConnectionMap = new HashMap<>();
		
		SelectQuery appConnectionQry = new SelectQueryImpl(new Table("Application_Connection"));
		appConnectionQry.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		appConnectionQry.addSelectColumn(new Column("Application_Connection", "CONNENCTION_ID"));

		Join appConnectionJoin = new Join("Application_Connection", "Connection_Details",new String[] { "CONNENCTION_ID" }, new String[] { "CONNECTION_ID" }, Join.INNER_JOIN);
		appConnectionQry.addJoin(appConnectionJoin);
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Connection", "IS_REFERENCED"), true, ZCCriteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), appIds.toArray(), ZCCriteria.IN));
		criteria = criteria.and(ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.USER.getValue(), ZCCriteria.EQUAL));
		appConnectionQry.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(appConnectionQry, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (dataSet.next()) {
				Long appId = (Long) dataSet.getValue("APPLICATION_ID");
				Long connectionId = (Long) dataSet.getValue("CONNENCTION_ID");
				
				allUsedCnx.add(connectionId);

				Map<String, ConnectionInfo> connectionMap = (appVsConnectionMap.containsKey(appId)) ? appVsConnectionMap.get(appId) : new HashMap<>();
						
				// The TYPE filter matches getAllUserConnectionMap's. If two connections in one app
				// share a link name, the later row replaces the earlier one in connectionMap.
				ConnectionInfo connectionInfo = allConnections.get(connectionId);
				
				connectionMap.put(connectionInfo.getLinkName(), connectionInfo);
				appVsConnectionMap.put(appId, connectionMap);
				
				HashSet<Long> appIdsSet = (connectionVsAppIds.containsKey(connectionId)) ? connectionVsAppIds.get(connectionId) : new HashSet<>();
				appIdsSet.add(appId);
				
				connectionVsAppIds.put(connectionId, appIdsSet);
			}
		}

		return appVsConnectionMap;
	}

	/**
	 * Selects every application id that passes the excludable-apps filter, has APP_TYPE 1 and one
	 * of the two listed service types; the query itself carries no workspace criterion.
	 */
	private static Set<Long> getC5CustomAppIds() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, ZCCriteria.EQUAL))
				.and(ZCCriteria.get(new Column("WebApplication", "SERVICE"),new int[] {ServiceUtil.SERVICE_TYPE_ZOHOCREATOR, ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE},ZCCriteria.IN));
		selectQuery.setCriteria(criteria);
		// Read through DataAccess.get and streamed as rows, unlike the dataset-based queries
		// elsewhere here.
		return DataAccess.get(selectQuery).getRowsAsStream("WebApplication")
				.map(row -> row.getLong("APPLICATION_ID")).collect(Collectors.toSet());
	}

	/**
	 * Returns the distinct app ids among appIds whose package has at least one Package_Versions
	 * row; an empty input short-circuits.
	 */
	private static Set<Long> getPackagePublishedAppIds(Set<Long> appIds) throws Exception {
		if (appIds.isEmpty()) {
			return Collections.emptySet();
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
		selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID").distinct());
		selectQuery.addJoin(Package_Versions.getPackageIdJoin(Join.INNER_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appIds.toArray(), ZCCriteria.IN));
		Set<Long> packagePublishedAppIds = new HashSet<>();
		// No data source option is set here, unlike most of the other queries in this class.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				packagePublishedAppIds.add((Long)zcDataSet.getValue(1));
			}
		}
		return packagePublishedAppIds;
	}

	/**
	 * Maps app id to package id from Packages. A DualHashBidiMap keeps keys and values unique: a
	 * second package for the same app replaces the first, and re-putting a package id removes its
	 * earlier app.
	 */
	public static BidiMap<Long, Long> getAppIdVsPackageId(Set<Long> appIds) throws ZCLSQLException {
		BidiMap<Long, Long> appIdVsPackageId = new DualHashBidiMap<>();
		if (appIds.isEmpty()) {
			return appIdVsPackageId;
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
		selectQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appIds.toArray(), ZCCriteria.IN));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			while (zcDataSet.next()) {
				// Column 1 is PACKAGE_ID and column 2 is APPLICATION_ID, following the
				// addSelectColumn order, so the app id goes in as the key.
				appIdVsPackageId.put((Long)zcDataSet.getValue(2), (Long)zcDataSet.getValue(1));
			}
		}
		return appIdVsPackageId;
	}

	/*UnPublished Indicator */
	public static BidiMap<Long, Long> getUnPublishedAppIdVsPackageId(Map<Long, Long> appIdVsPackageIdMap) throws Exception {
		// Keeps only the entries whose app has pending changes according to
		// isChangesPresentForAnyApps, running one patch computation per entry.
		BidiMap<Long, Long> appIdVsPackageId = new DualHashBidiMap<>();
    	for(Map.Entry<Long, Long> entry : appIdVsPackageIdMap.entrySet()) {
    		if (isChangesPresentForAnyApps(entry.getKey(), entry.getValue())) {
    			appIdVsPackageId.put(entry.getKey(),entry.getValue());
    		}
    	}
		return appIdVsPackageId;
	}

    /**
     * Builds a SHOWCOMPONENTS patch context for the developer app and package and lets
     * PatchProcessor fill in its patches. Any patch whose status is not NONE, or any unpicked
     * component for the package, counts as unpublished changes.
     */
    private static boolean isChangesPresentForAnyApps(Long appId, Long packageId) throws Exception {
    	PatchContext patchContext =	 new PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		patchContext.setZCApplication(zcApplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.showComponents();
		for (Patch patch : patchContext.getPatchesSortedByStatus()) {
			if (!patch.status.equals(PackageConstants.PackageComponentStatus.NONE)) {
				return true;
			}
		}
		List<HashMap<String, Object>> unPickedComponentsList = PackageUtil.getUnpickedComponents(null, packageId, true);	
		if (!unPickedComponentsList.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns package id to (client space id to installed app id), with clients taken from the
	 * Patch rows of each package's versions. Clients whose space is not valid, or whose
	 * installed-app lookup returns null, are removed. A client that hits the UserDomains error
	 * stays with a null app id.
	 */
	public static Map<Long, Map<Long, Long>> getPackageIdVsInstalledClients(Set<Long> packageIds) throws Exception {
		Map<Long, Map<Long, Long>> packageIdVsInstalledClients = new HashMap<>();
        if (packageIds.isEmpty()) {
            return packageIdVsInstalledClients;
        }

		// Seeding every package with an empty map keeps packages that have no clients in the
		// result.
		packageIds.forEach(packageId -> packageIdVsInstalledClients.put(packageId, new HashMap<Long, Long>()));
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
        selectQuery.addSelectColumn(new Column("Patch", "CLIENT_ID").distinct());
        selectQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
        selectQuery.addJoin(Package_Versions.getPackageIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(com.zoho.creator.entitymodel.appcreator.Patch.getPackageVersionIdJoin(Join.INNER_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "PACKAGE_ID"), packageIds.toArray(), ZCCriteria.IN));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            while (zcDataSet.next()) {
                long clientSpaceId = (Long)zcDataSet.getValue(1);
                long packageId = (Long)zcDataSet.getValue(2);
                // get never returns null here because every PACKAGE_ID in the result was in the IN
                // list and was seeded above; values stay null until the installed-app lookup.
                packageIdVsInstalledClients.get(packageId).put(clientSpaceId, null);
            }
        }
        
        // Flattened across packages, so a client of several packages appears more than once; the
        // returned set removes duplicates.
        List<Long> allClientSpaceIds = packageIdVsInstalledClients.values().stream().flatMap(installedClients -> installedClients.keySet().stream()).collect(Collectors.toList());
        // Space validation runs in a biter keyed by the literal Public.
        Set<Long> validClientSpaceIds = MangoBean.newBiter("Public").bite(rethrow(() -> getValidSpaceIds(allClientSpaceIds)));
        
        for(Map.Entry<Long, Map<Long, Long>> entry : packageIdVsInstalledClients.entrySet()) {
        	Long packageId = entry.getKey();
        	Map<Long, Long> installedClients = entry.getValue();
        	// An explicit iterator is used because entries are removed during iteration; put on an
        	// existing key only replaces the value and is allowed mid-iteration.
        	Iterator<Long> installedClientsItr = installedClients.keySet().iterator();
        	while (installedClientsItr.hasNext()) {
        		Long clientSpaceId = installedClientsItr.next();
        		Long clientAppId = null;
        		if (validClientSpaceIds.contains(clientSpaceId)) {
        			try {
        				// Looked up inside the client's biter, since the query filters only by
        				// package id.
        				clientAppId = MangoBean.newBiter(String.valueOf(clientSpaceId)).bite(rethrow(() -> getInstalledApplicationId(packageId)));
        			}
        			catch (Exception e) {
        				// The DataAccessException may arrive directly or as the cause of a wrapper
        				// exception.
        				DataAccessException dataAccessException = null;
        				if (e instanceof DataAccessException) {
        					dataAccessException = (DataAccessException) e;
        				}
        				else if (e.getCause() instanceof DataAccessException){
        					dataAccessException = (DataAccessException) e.getCause();
        				}
        				// Only this exact message is tolerated; continue skips both the put and
        				// the remove, so the client stays with a null app id. Any other exception
        				// propagates.
        				if (Objects.nonNull(dataAccessException) && Objects.equals(dataAccessException.getMessage(), "No rows found for the table UserDomains in this DataObject")) {
        					continue;
        				}
        				throw e;
					}
        		}
        		// Invalid spaces reach here with clientAppId still null and are removed.
        		if (clientAppId != null) {
        			installedClients.put(clientSpaceId, clientAppId);
        		}else {
        			installedClientsItr.remove();
        		}
        	}
        }
       
        return packageIdVsInstalledClients;
    }

	/**
	 * Returns those space ids whose Spaceids ACCESS_STATUS is one of the listed values, querying
	 * in partitions of 1000 ids to bound each IN list. Example: 2500 ids run three queries of
	 * 1000, 1000 and 500.
	 */
	private static Set<Long> getValidSpaceIds(List<Long> spaceIds) throws ZCLSQLException {
		Set<Long> validSpaceIds = new HashSet<>();
		if (spaceIds.isEmpty()) {
			return validSpaceIds;
		}
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(Join.INNER_JOIN));
		int[] activeAccountStatus = { 
				SpaceUtil.SPACE_ACTIVE, 7, 6
		};	
		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), activeAccountStatus, ZCCriteria.IN);
		List<List<Long>> spaceIdsPartitions = Lists.partition(spaceIds, 1000);
		for (List<Long> spaceIdsPartition : spaceIdsPartitions) {
			Criteria spaceIdsCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIdsPartition.toArray(), ZCCriteria.IN);
			// Each partition reuses the same query object and ANDs the status filter with that
			// partition's IN list.
			selectQuery.setCriteria(criteria == null ? spaceIdsCriteria : criteria.and(spaceIdsCriteria));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
				while (zcDataSet.next()) {
					validSpaceIds.add((Long)zcDataSet.getValue(1));
				}
			}
		}
		return validSpaceIds;
	}

	/**
	 * Returns the version id from the first Installed_Packages row for the package, or null; the
	 * query has no space filter, so its caller runs it inside the client's biter.
	 */
	private static Long getInstalledPackageVersionId(Long packageId) throws ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "PACKAGE_ID"), packageId, ZCCriteria.EQUAL));
		try (ZCDataSet zcDataSet = (CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE)))) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue(1);
			}
		}
        
        return null;
	}

	/**
	 * Like getInstalledPackageVersionId but returns the installed APPLICATION_ID, or null when the
	 * package is not installed.
	 */
	private static Long getInstalledApplicationId(Long packageId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "PACKAGE_ID"), packageId, ZCCriteria.EQUAL));
		try (ZCDataSet zcDataSet = (CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE)))) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue(1);
			}
		}
		return null;
	}
	
	/**
	 * Returns the ZIDs of spaces whose Spaceids STATUS, TYPE and VERSION equal the
	 * DATASPACE_RESERVED, CREATOR_PLATFORM_DEVELOPER and CREATOR_5 values.
	 */
	public static ArrayList<Long> getSpaceIds() throws Exception {
		
		ArrayList<Long> spaceIds = new ArrayList<Long>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(2));
		
		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), Workspace.ReservationStatus.DATASPACE_RESERVED.getIntValue(),
				0).and(ZCCriteria.get(new Column("Spaceids", "TYPE"), Workspace.AccountType.CREATOR_PLATFORM_DEVELOPER.getIntValue(), 0))
			.and(ZCCriteria.get(new Column("Spaceids", "VERSION"), Workspace.CreatorVersion.CREATOR_5.getIntValue(), 0));

        selectQuery.setCriteria(criteria);
        
        try (ZCDataSet zcDataSet = (CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE)))) {
			while (zcDataSet.next()) {
				spaceIds.add((Long) zcDataSet.getValue(1));
			}
		}
        
        return spaceIds;
	}
	
	/**
	 * Counts distinct client space ids from two sources merged into one set, so a client found in
	 * both counts once. Example: Patch gives {1,2} and Client_Details gives {2,3}, so the result
	 * is 3.
	 */
	private static int getTotalNoOfCustomAppClients() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Patch"));
        selectQuery.addSelectColumn(new Column("Patch", "CLIENT_ID").distinct());
        selectQuery.addJoin(com.zoho.creator.entitymodel.appcreator.Patch.getReversedPackageVersionIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(Package_Versions.getReversedPackageIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(Packages.getReversedApplicationIdJoin(Join.INNER_JOIN));
    	Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria().and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1, ZCCriteria.EQUAL))
    			.and(ZCCriteria.get(new Column("WebApplication", "SERVICE"),
				new int[] { ServiceUtil.SERVICE_TYPE_ZOHOCREATOR, ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE }, ZCCriteria.IN));
        selectQuery.setCriteria(criteria);
        Set<Long> clientSpaceIds = new HashSet<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            while (zcDataSet.next()) {
                clientSpaceIds.add((Long)zcDataSet.getValue(1));
            }
        }

        // Reassigns the query variable; the first data set is already closed by its try block.
        selectQuery = new SelectQueryImpl(new Table("Client_Details"));
        selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            while (zcDataSet.next()) {
                clientSpaceIds.add((Long)zcDataSet.getValue(1));
            }
        }

        return clientSpaceIds.size();
    }
	
	/**
	 * Classifies each app by its package: MARKETPLACE if the package is in the developer's partner
	 * extension mapping, otherwise, for MANAGED packages, PRIVATESHARE when published or
	 * UNPUBLISHED_APP when not, and OTHERS for anything else. An app with several packages keeps
	 * the last row's type.
	 */
	private static Map<Long, String> getAppIdVsAppDistributionType(Long developerSpaceId, Set<Long> appIds, Set<Long> publishedAppIds) throws Exception {
        Map<Long, String> results = new HashMap<>();
        if (appIds == null || appIds.isEmpty()) return results;
        // Mapping ids are read in a biter keyed by Public.
        Set<Long> partnerExtensionMappingPackageIds = MangoBean.newBiter("Public").bite(rethrow(() -> getPartnerExtensionMappingPackageIds(developerSpaceId)));
        SelectQuery selectQuery =  new SelectQueryImpl(new Table("Packages"));
        selectQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Packages", "TYPE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appIds.toArray(), ZCCriteria.IN));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            while (zcDataSet.next()) {
                Long appId = (Long)zcDataSet.getValue("APPLICATION_ID");
                Long packageId = (Long)zcDataSet.getValue("PACKAGE_ID");
                Integer packageType = (Integer)zcDataSet.getValue("TYPE");
                String distributionType;
                if (partnerExtensionMappingPackageIds.contains(packageId)) {
                    distributionType = "MARKETPLACE";
                }
                else if (Objects.equals(packageType, PackageConstants.PackageType.MANAGED.getIntValue())) {
                    // Example: a MANAGED package whose app is in publishedAppIds gives
                    // PRIVATESHARE, and the same package for an app without a version row gives
                    // UNPUBLISHED_APP.
                    distributionType = (publishedAppIds.contains(appId)) ? "PRIVATESHARE" : "UNPUBLISHED_APP";
                }else {
                	distributionType = "OTHERS";
                }
                results.put(appId, distributionType);
            }
        }
        // putIfAbsent keeps computed types and adds null only for apps that no Packages row
        // matched.
        appIds.forEach(appId -> results.putIfAbsent(appId, null));
        return results;
    }
	
	/**
	 * Two-step lookup: first the developer space's CREATOR_USER_ID from Creator_Zids, then every
	 * PACKAGE_ID mapped to that user; no user row yields an empty set.
	 */
	private static Set<Long> getPartnerExtensionMappingPackageIds(Long developerSpaceId) throws ZCLSQLException {
        Set<Long> packageIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Zids", "ZID"), developerSpaceId, ZCCriteria.EQUAL));
        Long creatorUserId = null;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            if (zcDataSet.next()) {
                creatorUserId = (Long)zcDataSet.getValue(1);
            }
        }
        if (creatorUserId != null) {
            selectQuery = new SelectQueryImpl(new Table("Partner_Extension_Mapping"));
            selectQuery.addSelectColumn(new Column("Partner_Extension_Mapping", "PACKAGE_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"), creatorUserId, ZCCriteria.EQUAL));
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
                while (zcDataSet.next()) {
                    packageIds.add((Long)zcDataSet.getValue(1));
                }
            }
        }
        return packageIds;
    }
	
	/**
	 * Classifies an installed app from the developer account and version on its Installed_Packages
	 * row; returns null when the app has no such row.
	 */
	private static String getAppDistributionType(Long installedApplicationId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), installedApplicationId, ZCCriteria.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            if (!zcDataSet.next()) {
                return null;
            }
            // Column 1 is DEVELOPER_ACCOUNT and is passed as the developer space id.
            return getAppDistributionType((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2));
        }
    }
	
	/**
	 * Reads the version's status and package type inside the developer's biter. A null argument,
	 * an unknown version or a non-managed package gives NORMAL; a managed one gives MARKETPLACE
	 * when its status is in the listed set and PRIVATESHARE otherwise. Example: a managed version
	 * with status Waiting for Approval gives MARKETPLACE.
	 */
	private static String getAppDistributionType(Long developerSpaceId, Long packageVersionId) throws ZCLSQLException {
        if (developerSpaceId == null || packageVersionId == null) {
            return "NORMAL";
        }
        Set<String> marketplaceStatus = Set.of("Not Submitted", "Waiting for Approval C4", "Published to Marketplace C4", "Submit to Marketplace", "Waiting for Approval", "Published to Marketplace");
        return MangoBean.newBiter(developerSpaceId.toString())
                .bite(rethrow(() -> {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
                    selectQuery.addSelectColumn(new Column("Package_Versions", "STATUS"));
                    selectQuery.addSelectColumn(new Column("Packages", "TYPE"));
                    selectQuery.addJoin(Package_Versions.getReversedPackageIdJoin(Join.INNER_JOIN));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_VERSION_ID"), packageVersionId, ZCCriteria.EQUAL));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
                        if (!zcDataSet.next()) {
                            return "NORMAL";
                        }
                        String status = (String)zcDataSet.getValue(1);
                        Integer packageType = (Integer)zcDataSet.getValue(2);
                        if (!Objects.equals(PackageConstants.PackageType.MANAGED.getIntValue(), packageType)) {
                            return "NORMAL";
                        }
                        else if (marketplaceStatus.contains(status)) {
                            return "MARKETPLACE";
                        }
                        return "PRIVATESHARE";
                    }
                }));
    }

	/**
	 * Registers a managed connection for the installed app under originalLinkName, then sets
	 * IS_MANAGED on the Connection_Details row reached through the installed app. A null argument
	 * is logged and nothing changes. The registration comes first, so if it throws the flag stays
	 * false and a later run picks the connection up again.
	 */
	public static void migrateToInstalledConnection(Long connectionId, Long installedAppId, String originalLinkName) throws Exception {
		if (connectionId == null || installedAppId == null || originalLinkName == null) {
			logger.log(Level.SEVERE, "#DevZoneConnectionUtil:: Argument is null :: {0} :: {1} :: {2}", new Object[] {connectionId, installedAppId, originalLinkName});
			return;
		}

		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setApplicationId(installedAppId);
		connectionInfo.setOriginalLinkName(originalLinkName);
		connectionInfo.setResourceType(Util.ResourceType.APPLICATION.getValue());
		connectionInfo.setCreatedBy(CommonUtil.getCurrentUserId());

		// Add Managed Connection
		ZCUserConnectionProcessor.getInstance().addManagedConnection(connectionInfo);

		// Update isManagedCnx
		UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Details");
		Join appConnectionJoin = new Join("Connection_Details", "Application_Connection",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNENCTION_ID" }, Join.INNER_JOIN);
		updateQuery.addJoin(appConnectionJoin);
		Join webAppJoin = new Join("Application_Connection", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		updateQuery.addJoin(webAppJoin);
		Join installedAppJoin = new Join("WebApplication", "Installed_Application", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		updateQuery.addJoin(installedAppJoin);

		// The update applies only when the connection is linked to this installed app through the
		// three inner joins.
		Criteria connectedDetailsCri = ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionId,
				ZCCriteria.EQUAL);
		connectedDetailsCri = connectedDetailsCri.and(ZCCriteria
				.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, ZCCriteria.EQUAL));
		updateQuery.setCriteria(connectedDetailsCri);
		updateQuery.setUpdateColumn("IS_MANAGED", true);
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Migrates every connection attached to the installed app whose IS_MANAGED is false; because
	 * each migration sets the flag true, a rerun skips connections already done. A null id is
	 * logged and ignored.
	 */
	public static void migrateToInstalledConnection(Long installedAppId) throws Exception {
		if (installedAppId == null) {
			logger.log(Level.SEVERE, "#DevZoneConnectionUtil:: installedAppId is null");
			return;
		}

		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Application_Connection", "APPLICATION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));

		Join appConnectionJoin = new Join("Connection_Details", "Application_Connection",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNENCTION_ID" }, Join.INNER_JOIN);
		connectionDetailsQry.addJoin(appConnectionJoin);
		Join webAppJoin = new Join("Application_Connection", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		connectionDetailsQry.addJoin(webAppJoin);
		Join installedAppJoin = new Join("WebApplication", "Installed_Application", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, Join.INNER_JOIN);
		connectionDetailsQry.addJoin(installedAppJoin);

		Criteria isManagedCri = ZCCriteria.get(new Column("Connection_Details", "IS_MANAGED"), false, ZCCriteria.EQUAL);
		isManagedCri = isManagedCri.and(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"),
				installedAppId, ZCCriteria.EQUAL));
		connectionDetailsQry.setCriteria(isManagedCri);
		// Loaded as a DataObject so rows can be read per table; only the Connection_Details rows
		// are iterated.
		DataObject dataObject = persistence.get(connectionDetailsQry);
		Iterator<Row> connectionRowItr = dataObject.getRows("Connection_Details");
		while (connectionRowItr.hasNext()) {
			Row connectionRow = connectionRowItr.next();
			Long connectionId = connectionRow.getLong("CONNECTION_ID");
			String linkName = connectionRow.getString("LINK_NAME");
			migrateToInstalledConnection(connectionId, installedAppId, linkName);
		}
	}

	/**
	 * Repeats the discovery steps of fetchReferences (C5 check, custom apps, published apps,
	 * packages, installed clients), then migrates each installed app inside its client's biter. An
	 * exception from any client ends the run without a response, leaving clients already processed
	 * migrated.
	 */
	public static JSONObject migrateToInstalledConnections(Long developerSpaceId) throws Exception {
		JSONObject response = new JSONObject();
		if(!DevZoneWorkspaceUtil.isC5DevZoneAccount(developerSpaceId)) {
			response.put("status", "error");
			response.put("message", "Provided SpaceId is not a Devzone C5 Account.");
			return response;
		}
		
		Set<Long> allAppIds = getC5CustomAppIds();

		if (allAppIds.isEmpty()) {
			response.put("status", "error");
			response.put("message", "No Application Found.");
			return response;
		}

		Set<Long> publishedAppIds = getPackagePublishedAppIds(allAppIds);

		if (publishedAppIds.isEmpty()) {
			response.put("status", "error");
			response.put("message", "No Application Published.");
			return response;
		}

		BidiMap<Long, Long> appVsPackageIdMap = getAppIdVsPackageId(publishedAppIds);
		Map<Long, Map<Long, Long>> packageIdVsInstalledClients = getPackageIdVsInstalledClients(
				appVsPackageIdMap.values());

		for (Map.Entry<Long, Map<Long, Long>> entry : packageIdVsInstalledClients.entrySet()) {
			Map<Long, Long> clientIdVsInstalledAppId = entry.getValue();

			for (Map.Entry<Long, Long> clientVsAppId : clientIdVsInstalledAppId.entrySet()) {

				Long clientSpaceId = clientVsAppId.getKey();
				Long installedAppId = clientVsAppId.getValue();

				if (installedAppId == null) {
					continue;
				}
				MangoBean.newBiter(String.valueOf(clientSpaceId))
					.bite(rethrow(() -> {
						try {
							migrateToInstalledConnection(installedAppId);
						} catch (Throwable throwable) {
							// Lets any throwable from the migration leave the lambda unchecked.
							throw sneakyThrow(throwable);
						}
					}));
			}
		}
		response.put("status", "success");
		response.put("message", "Migration Completed");

		return response;
	}

	// Rethrows any throwable without having to declare it as a checked exception.
	@SuppressWarnings("unchecked")
	/**
	 * The managed (per app) connection of the app under its original link name.
	 */
	public static ZCConnection getManagedInstance(Long appId, String linkName) throws Exception {
		return ZCConnection.getManagedInstance(appId, linkName);
	}

	/**
	 * True while the given stage app is being written by an ADLM publish on this thread.
	 */
	public static boolean isStagingProcess(Long appId) {
		// Boolean.TRUE.equals treats a null flag as false, so both a set publish flag and a stage
		// app are required.
		return Boolean.TRUE.equals(AppScriptUtil.isADLMPublish.get()) && EnvironmentUtil.isStageApp(appId);
	}

	/**
	 * True when the production app references a connection of this link name and the stage app does not.
	 */
	public static boolean isConnectionOnlyInProduction(String linkName, Long stageAppId, Long productionAppId) throws Exception {
		// Production is checked first; when it lacks the link name, the stage query is never run.
		return getAppConnectionMap(productionAppId).containsKey(linkName) && !getAppConnectionMap(stageAppId).containsKey(linkName);
	}

	/**
	 * True when the app references at least one user connection.
	 */
	public static boolean hasConnectionReferences(Long appId) throws Exception {
		// Runs the full joined connection query even though only emptiness is needed.
		return !getAppConnectionMap(appId).isEmpty();
	}

	/**
	 * Callers write "throw sneakyThrow(t)": T is inferred as RuntimeException, so no throws clause
	 * is required, and because the cast is erased at runtime the throwable propagates unchanged.
	 * The return type exists only so the call can follow throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
