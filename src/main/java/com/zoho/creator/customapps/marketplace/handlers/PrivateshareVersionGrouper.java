/*
 * Builds two JSON lists for an app a client installed through private sharing, and stores them in
 * the inherited fields: a version history with stage and production install details for each
 * version, and an ordered list of update groups the client can move to. fillUpdates gathers the
 * deployment requests for this app and client and picks a window of deployment app versions by
 * package creation time. It then walks those versions, closing a group at a mandatory request, at
 * a version already deployed to the stage environment, or before the group's component count would
 * pass the limit. Each closed group becomes one row, and the first mandatory row can set
 * mustUpdateVersionNo.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.IteratorUtils;
import org.json.JSONObject;

public class PrivateshareVersionGrouper extends VersionGrouper {

	private static final Logger LOGGER = Logger.getLogger(PrivateshareVersionGrouper.class.getName());

	// Maximum total number of components in a single update group.
	private static final int MAX_COMPONENTS_LIMIT = 1000;

	/**
	 * developerSpaceId is kept as a string and parsed with Long.parseLong in both fill methods, so
	 * a non-numeric value makes them throw NumberFormatException.
	 */
	public PrivateshareVersionGrouper(String developerSpaceId, boolean isEnvApp) {
		this.developerSpaceId = developerSpaceId;
		this.isEnvApp = isEnvApp;
	}

	@Override
	public PrivateshareVersionGrouper fillVersionHistory(long developerAppId, long installedDepPkgId, long installedApplicationId) throws Exception {
		// The order of this list decides which production details are carried forward below.
		List<Map<String, Object>> installedPackageDetails = PackageUtil.getInstalledPackagesByDeveloperAppId(developerAppId, Long.parseLong(developerSpaceId));
		JSONObject prevProductionVersion = new JSONObject();
		for (Map<String, Object> installedPackage : installedPackageDetails) {
			JSONObject version = new JSONObject();
			String versionNo = (String) installedPackage.get("versionNo");

			// formatDetails returns an empty object when the environment key is absent, so "not
			// installed there" shows up as an empty JSON object.
			JSONObject stage = formatDetails((Map) installedPackage.get(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName()));
			JSONObject production = formatDetails((Map) installedPackage.get(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName()));

			if (!production.isEmpty()) {
				prevProductionVersion = production;
			}

			version.put("version_title", versionNo);
			version.put(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), stage);
			// Carries production details forward: if 1.0 was installed in production and the next
			// entry 1.1 only in stage, 1.1 shows 1.0's production details instead of an empty
			// object.
			version.put(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName(), production.isEmpty() && !prevProductionVersion.isEmpty() ? prevProductionVersion : production);
			versionHistory.put(version);
		}

		return this;
	}

	@Override
	public PrivateshareVersionGrouper fillUpdates(long developerAppId, long installedDepPkgId, long appId) throws Exception {
		long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
		long developerSpaceIdLong = Long.parseLong(developerSpaceId);
		long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
		// stageVersionNo and isStageAppCreated keep their defaults for non-environment apps;
		// constructPrivateShareUpdateRow reads isStageAppCreated, so this must run before any rows
		// are built.
		if (isEnvApp) {
			long stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(appId);
			Row stageAppRow = PackageUtil.getInstalledAppRow(stageAppId);
			if (stageAppRow == null) {
				stageVersionNo = "";
				isStageAppCreated = false;
			} else {
				stageVersionNo = PackageUtil.getInstalledVersionNo(stageAppId);
				isStageAppCreated = true;
			}
		}

		List<Long> deploymentRequestVersionIds = new ArrayList<>();
		Set<Long> mandatoryRequestVersionIds = new HashSet<>();
		List<Long> stageInstalledDeploymentRequestVersionIds = new ArrayList<>();
		long latestDeploymentPackageCreatedDateTime = -1, lastC5DeploymentRequestVersionCreationTime = -1;

		PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceIdLong, TransactionType._SUPPORTS);

		long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(clientSpaceId);

		Long packageId = DeveloperUtil.getApplicationPackageId(developerSpaceId, developerAppId);

		boolean isC5UpdateAvailable = false;

		String lastC5DeploymentRequestVersion = null;
		// Without a package id the C5 lookup is skipped, and the window start falls back to the
		// installed package's creation time.
		if (packageId != null) {
			lastC5DeploymentRequestVersion = MangoBean
				.newBiter(developerSpaceId)
				.<String, Exception>sourBite(() -> { return PrivateShareUtil.getC5LastDeploymentRequestVersion(clientSpaceId, packageId); });

			isC5UpdateAvailable = lastC5DeploymentRequestVersion != null;
		}

		// The C5 row is put into updates before any grouped row, and its package creation time
		// becomes the start of the version window.
		if (isC5UpdateAvailable) {
			String upgradeURL = DeveloperUtil.getInstalledAppUpdatePageURI(developerSpaceIdLong, packageId);
			JSONObject c5Update = new JSONObject();
			c5Update.put(GROUP_TITLE, lastC5DeploymentRequestVersion);
			c5Update.put("version_no", lastC5DeploymentRequestVersion);
			c5Update.put("upgrade_url", upgradeURL);
			updates.put(c5Update);
			// Effectively final copy, so the lambda below can capture the value.
			String _lastC5DeploymentRequestVersion = lastC5DeploymentRequestVersion;
			lastC5DeploymentRequestVersionCreationTime = 
				MangoBean
				.newBiter(developerSpaceId)
				.<Long>bite(LuckyLambdas.rethrow(
					() -> PackageUtil.getDeploymentPackageCreatedTimeFromVersionNo(developerAppId, _lastC5DeploymentRequestVersion)));
		}

		PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(developerAppId).setClientId(clientId).build();
		DataObject deploymentRequestDO = privateShareBean.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, true, true);

		// One pass over the requests collects every requested version id, the ids already deployed
		// to stage, the mandatory ids, and the newest package creation time.
		Iterator<Row> deploymentRequestRows = deploymentRequestDO.getRows("Private_Share_App_Deployment_Request");
		while (deploymentRequestRows.hasNext()) {
			Row row = deploymentRequestRows.next();
			Row deploymentAppVersionRow = deploymentRequestDO.getRow("Deployment_App_Version", row);
			Row deploymentPackageRow = deploymentRequestDO.getRow("Deployment_Package", deploymentAppVersionRow);
			long deploymentPackageCreatedDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
			long deploymentPackageId = deploymentPackageRow.getLong("DEPLOYMENT_PACKAGE_ID");
			long deploymentAppVersionId = row.getLong("DEPLOYMENT_APP_VERSION_ID");
			deploymentRequestVersionIds.add(deploymentAppVersionId);
			if (isEnvApp && MetaManagerBeanImpl.getInstance().getInstalledPackagesMeta(stageEnvId).getDeployedPackageIds().contains(deploymentPackageId)) {
				stageInstalledDeploymentRequestVersionIds.add(deploymentAppVersionId);
			}
			if (Objects.equals(row.getInt("TYPE"), PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY.getValue())) {
				mandatoryRequestVersionIds.add(deploymentAppVersionId);
			}
			// The newest creation time becomes the end of the window; it stays -1 when there are
			// no request rows.
			if (latestDeploymentPackageCreatedDateTime < deploymentPackageCreatedDateTime) {
				latestDeploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
			}
		}

		long startPackageCreationTime;
		if (isC5UpdateAvailable) {
			startPackageCreationTime = lastC5DeploymentRequestVersionCreationTime;
		} else {
			DataObject privateShareAppInstalledClientDO = privateShareBean.getPrivateShareAppInstalledClientDO(developerAppId, clientId, true);
			Row installedDeploymentPackageRow = privateShareAppInstalledClientDO.getRow("Deployment_Package");
			startPackageCreationTime = installedDeploymentPackageRow.getLong("CREATED_DATETIME");
		}

		// The grouping loop walks these rows by index, so a group always covers consecutive rows
		// and the index can be rewound.
		List<Row> deploymentAppVersionRows = IteratorUtils.toList(DevZoneADLMUtil.getDeploymentAppVersionRowsByPackageCreationTimeFrame(developerSpaceIdLong, developerAppId, startPackageCreationTime, latestDeploymentPackageCreatedDateTime, true));

		int iterationCount = 1;
		// Guards the rewinding loop: it allows n squared steps, so 4 rows allow 16 before
		// throwing.
		int maxIteration = deploymentAppVersionRows.size() * deploymentAppVersionRows.size();

		// Running total over all rows, never reset, unlike currentGroupTotalNoOfComponents, which
		// is cleared at every group boundary.
		long totalComponentsSoFar = 0l;

		int currentGroupTotalNoOfComponents = 0;
		boolean canUpdateGroupToStage = true;
		boolean canUpdateGroup = true;
		List<Long> currentGroupDeploymentAppVersionIds = new ArrayList<>();
		for (int i = 0; i < deploymentAppVersionRows.size(); i++) {
			Row deploymentAppVersionRow = deploymentAppVersionRows.get(i);
			long deploymentAppVersionId = deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
			int totalNoOfComponents = deploymentAppVersionRow.getInt("TOTAL_NO_OF_COMPONENTS");
			totalComponentsSoFar += totalNoOfComponents;

			boolean isMaxComponentLimitExceededForGroup = currentGroupTotalNoOfComponents + totalNoOfComponents > MAX_COMPONENTS_LIMIT;
			boolean isMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(deploymentAppVersionId);
			boolean isInstalledInStage = isEnvApp && stageInstalledDeploymentRequestVersionIds.contains(deploymentAppVersionId);

			// A group stays updatable while the cumulative total is within the limit, or for
			// environment apps while no non-stage group has been emitted and this row is not in
			// stage.
			canUpdateGroup = totalComponentsSoFar <= MAX_COMPONENTS_LIMIT || (canUpdateGroupToStage && isEnvApp && !isInstalledInStage);

			// A group closes before the limit would be passed, at any mandatory request, or at a
			// version already deployed to stage.
			if (isMaxComponentLimitExceededForGroup || isMandatoryDeploymentReq || isInstalledInStage) {
				int validDeploymentAppVersionIndex = -1;
				if (isMaxComponentLimitExceededForGroup) {
					// If total components count goes beyond the limit, we need to find valid previous version which has deployment request and add it as a group. If there is no valid version, we are forced to create group beyond max components limit.
					for (int j = currentGroupDeploymentAppVersionIds.size() - 1; j >= 0; j--) {
						long groupedDeploymentAppVersionId = currentGroupDeploymentAppVersionIds.get(j);
						if (deploymentRequestVersionIds.contains(groupedDeploymentAppVersionId)) {
							// The group holds the rows just before i, so position j maps back to a
							// row index: with 3 grouped rows and a match at j = 1, the index is i
							// - 1 - (3 - 1 - 1) = i - 2.
							validDeploymentAppVersionIndex = i - 1 - (currentGroupDeploymentAppVersionIds.size() - 1 - j);
							break;
						}
					}
					if (validDeploymentAppVersionIndex == -1) {
						// No version in the group has a deployment request, so the group goes beyond the components limit.
						validDeploymentAppVersionIndex = currentGroupDeploymentAppVersionIds.isEmpty() ? i : i - 1;
					}
				} else {
					validDeploymentAppVersionIndex = i;
				}

				Row validDeploymentAppVersionRow = deploymentAppVersionRows.get(validDeploymentAppVersionIndex);
				long validDeploymentAppVersionId = validDeploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");

				boolean isValidMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(validDeploymentAppVersionId);
				// canUpdateGroup comes from the current row i, even when the emitted row is an
				// earlier one.
				updates.put(constructPrivateShareUpdateRow(validDeploymentAppVersionRow, isValidMandatoryDeploymentReq, canUpdateGroup, isInstalledInStage));
				if (!isInstalledInStage) {
					// After the first group that is not in stage, later groups can no longer use
					// the stage exception in canUpdateGroup.
					canUpdateGroupToStage = false;
				}

				// The loop's i++ resumes at the row after the emitted one, so rows past it are
				// evaluated again with cleared counters; when the index is i - 1, row i itself is
				// re-checked against an empty group.
				i = validDeploymentAppVersionIndex; // Continue with the version after the one just grouped.
				currentGroupTotalNoOfComponents = 0;
				currentGroupDeploymentAppVersionIds.clear();
			} else {
				currentGroupTotalNoOfComponents += totalNoOfComponents;
				currentGroupDeploymentAppVersionIds.add(deploymentAppVersionId);
			}

			// Each pass counts as one step, including the ones repeated by rewinds.
			if (iterationCount > maxIteration) {
				LOGGER.log(Level.SEVERE, "[ZCP] Possible infinite loop detected in PrivateshareVersionGrouper.fillUpdates() for developerAppId: {0}, installedDepPkgId: {1}", new Object[] {developerAppId, installedDepPkgId});
				throw new RuntimeException("Possible infinite loop");
			}
			iterationCount++;
		}

		// Rows still pending after the loop form the last group, titled by their final version; it
		// is always marked as not installed in stage and uses the last computed canUpdateGroup.
		if (!currentGroupDeploymentAppVersionIds.isEmpty()) {
			long deploymentAppVersionId = currentGroupDeploymentAppVersionIds.get(currentGroupDeploymentAppVersionIds.size() - 1);
			// findFirst().get() throws NoSuchElementException when no row matches.
			Row deploymentAppVersionRow = deploymentAppVersionRows.stream().filter(e -> e.getLong(1) == deploymentAppVersionId).findFirst().get();
			boolean isMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(deploymentAppVersionId);
			updates.put(constructPrivateShareUpdateRow(deploymentAppVersionRow, isMandatoryDeploymentReq, canUpdateGroup, false));
		}
		return this;
	}

	/**
	 * Builds one group row; mustUpdateVersionNo is set once, from the first mandatory row built
	 * while updateStatus is HAS_MANDATORY_UPDATE, and later rows never overwrite it.
	 */
	private JSONObject constructPrivateShareUpdateRow(Row deploymentAppVersion, boolean isMandatoryDeployment, boolean canUpdateVersion, boolean isInstalledInStage) {
		long deploymentAppVersionId = deploymentAppVersion.getLong("DEPLOYMENT_APP_VERSION_ID");
		String versionNo = deploymentAppVersion.getString("VERSION_NO");
		if (mustUpdateVersionNo == null && DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equals(updateStatus) && isMandatoryDeployment) {
			mustUpdateVersionNo = versionNo;
		}
		JSONObject row = new JSONObject();
		row.put(GROUP_TITLE, versionNo);
		row.put("version_no", versionNo);
		row.put("is_mandatory", isMandatoryDeployment);
		row.put("deployment_app_version_id", String.valueOf(deploymentAppVersionId));
		row.put("can_update_group", canUpdateVersion);

		// Status is written only for environment apps whose stage app exists: 1 when the version
		// is already in stage (production pending), otherwise 0.
		if (isEnvApp && isStageAppCreated) {
			row.put("status", isInstalledInStage ? VersionUpdateStatus.YET_TO_UPDATE_IN_PRODUCTION.getIntVal() : VersionUpdateStatus.YET_TO_UPDATE_IN_STAGE.getIntVal());
		}
		return row;
	}

	/**
	 * A null map yields an empty object; a map missing createdTimeMillis or installedBy makes the
	 * unboxing cast throw NullPointerException.
	 */
	private JSONObject formatDetails(Map<String, Object> installationDetails) throws Exception {
		if (installationDetails == null) {
			return new JSONObject();
		}
		long createdTime = (long) installationDetails.get("createdTimeMillis");
		long userId = (long) installationDetails.get("installedBy");
		JSONObject details = new JSONObject();
		details.put("installed_by", ZCAccountUsers.getInstance().getEmailId(Long.valueOf(userId)));
		// Hours use a 12-hour clock with an AM/PM marker.
		details.put("installed_on", DateTimeUtil.getDateString(new Timestamp(createdTime), "dd-MMM-yyyy hh:mm a"));
		return details;
	}

}
