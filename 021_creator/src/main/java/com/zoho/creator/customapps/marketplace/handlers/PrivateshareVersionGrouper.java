/*
 * Builds the update groups and install history for a privately shared app by filling the inherited
 * updates and versionHistory arrays, and returns itself. fillUpdates gathers the current client's
 * deployment requests and takes the app versions whose packages fall in the creation-time frame
 * from the installed package to the newest requested one. It splits those versions into groups
 * capped at a fixed component total and cuts early at mandatory requests. Each cut emits one
 * version through constructPrivateShareUpdateRow, which may also record the first mandatory
 * version. fillVersionHistory emits one entry per installed package.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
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

import org.apache.commons.collections4.IteratorUtils;
import org.json.JSONObject;

public class PrivateshareVersionGrouper extends VersionGrouper {

    /**
     * Cap on the summed TOTAL_NO_OF_COMPONENTS within one update group; a version that would push
     * the running sum past it forces a cut.
     */
    private static final int MAX_COMPONENTS_LIMIT = 1000;

    public PrivateshareVersionGrouper(String developerSpaceId) {
        this.developerSpaceId = developerSpaceId;
    }

    @Override
    public PrivateshareVersionGrouper fillVersionHistory(long developerAppId, long latestVersionDepPkgId) throws Exception {
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        // The space id is held as a string and parsed here, so a non-numeric id throws
        // NumberFormatException.
        List<Map<String, Object>> installedPackageDetails = PackageUtil.getInstalledPackagesByDeveloperAppId(developerAppId, Long.parseLong(developerSpaceId));
        for (Map<String, Object> installedPackage : installedPackageDetails) {
            long createdTime = (Long) installedPackage.get("createdTimeMillis");
            String versionNo = (String) installedPackage.get("versionNo");
            long userId = (Long) installedPackage.get("installedBy");
            JSONObject version = new JSONObject();
            version.put("version_title", versionNo);
            version.put("installed_by", zcAccountUsers.getEmailId(userId));
            version.put("installed_on", DateTimeUtil.getDateString(new Timestamp(createdTime), "dd-MMM-yyyy hh:mm a"));
            versionHistory.put(version);
        }
        return this;
    }

    @Override
    public PrivateshareVersionGrouper fillUpdates(long developerAppId, long latestVersionDepPkgId) throws Exception {
        // The current space is mapped to its private-share client id, which selects the deployment
        // requests together with the app id.
        long clientSpaceId = AppCreatorUtil.getZohoSpaceId();
        long developerSpaceIdLong = Long.parseLong(developerSpaceId);

        List<Long> deploymentRequestVersionIds = new ArrayList<>();
        Set<Long> mandatoryRequestVersionIds = new HashSet<>();
        // Stays -1 when no deployment request rows are returned.
        long latestDeploymentPackageCreatedDateTime = -1;

        PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceIdLong, TransactionType._SUPPORTS);
        long clientId = privateShareBean.getPrivateShareClientIdBySpaceId(clientSpaceId);

        PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
                .setAppId(developerAppId)
                .setClientId(clientId)
                .build();
        DataObject deploymentRequestDO = privateShareBean.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, true, true);
        Iterator<Row> deploymentRequestRows = deploymentRequestDO.getRows("Private_Share_App_Deployment_Request");
        while (deploymentRequestRows.hasNext()) {
            Row row = deploymentRequestRows.next();
            Row deploymentAppVersionRow = deploymentRequestDO.getRow("Deployment_App_Version", row);
            Row deploymentPackageRow = deploymentRequestDO.getRow("Deployment_Package", deploymentAppVersionRow);

            long deploymentPackageCreatedDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
            long deploymentAppVersionId = row.getLong("DEPLOYMENT_APP_VERSION_ID");
            // Each requested version id is kept, because an over-limit cut prefers a version that
            // has a request; mandatory ones are also kept apart, since they force a cut.
            deploymentRequestVersionIds.add(deploymentAppVersionId);

            if (Objects.equals(row.getInt("TYPE"), PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY.getValue())) {
                mandatoryRequestVersionIds.add(deploymentAppVersionId);
            }

            if (latestDeploymentPackageCreatedDateTime < deploymentPackageCreatedDateTime) {
                latestDeploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
            }
        }

        DataObject privateShareAppInstalledClientDO = privateShareBean.getPrivateShareAppInstalledClientDO(developerAppId, clientId, true);
        Row installedDeploymentPackageRow = privateShareAppInstalledClientDO.getRow("Deployment_Package");
        // This creation time and the newest requested package time form the creation-time frame
        // for the candidate versions.
        long installedVersionPackageCreationTime = installedDeploymentPackageRow.getLong("CREATED_DATETIME");

        List<Row> deploymentAppVersionRows = IteratorUtils.toList(DevZoneADLMUtil.getDeploymentAppVersionRowsByPackageCreationTimeFrame(
                developerSpaceIdLong,
                developerAppId,
                installedVersionPackageCreationTime,
                latestDeploymentPackageCreatedDateTime,
                true
        ));

        int iterationCount = 1;
        // Guard for the loop below, which can move i backwards: with n rows at most n*n passes run
        // before the exception. With one row the single pass still succeeds, because the check is
        // strict.
        int maxIteration = deploymentAppVersionRows.size() * deploymentAppVersionRows.size();
        // JSON GROUPIFY ALGO START
        int currentGroupTotalNoOfComponents = 0;
        List<Long> currentGroupDeploymentAppVersionIds = new ArrayList<>();
        for (int i = 0; i < deploymentAppVersionRows.size(); i++) {
            Row deploymentAppVersionRow = deploymentAppVersionRows.get(i);
            long deploymentAppVersionId = deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID");
            int totalNoOfComponents = deploymentAppVersionRow.getInt("TOTAL_NO_OF_COMPONENTS");

            // The limit is tested before adding the current row, so a row that would overflow is
            // never part of the group it closes.
            boolean isMaxComponentLimitExceededForGroup = currentGroupTotalNoOfComponents + totalNoOfComponents > MAX_COMPONENTS_LIMIT;
            boolean isMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(deploymentAppVersionId);

            // When both conditions hold, the over-limit branch wins. The mandatory row is then
            // usually not emitted here; i moves back before it, and the row is scanned again later
            // with an empty group.
            if (isMaxComponentLimitExceededForGroup || isMandatoryDeploymentReq) {
                // Quote Row and clear the group
                int validDeploymentAppVersionIndex = -1;
                if (isMaxComponentLimitExceededForGroup) {
                    for (int j = currentGroupDeploymentAppVersionIds.size() - 1; j >= 0; j--) {
                        long groupedDeploymentAppVersionId = currentGroupDeploymentAppVersionIds.get(j);
                        if (deploymentRequestVersionIds.contains(groupedDeploymentAppVersionId)) {
                            // Group members sit in rows i-size through i-1, so member j is at row
                            // i-(size-j). With a limit of 1000 and rows A(400, requested), B(500),
                            // C(300): at C, 900+300 exceeds the limit. B has no request, so A at
                            // j=0 with size 2 gives index 0. A is emitted and scanning resumes at
                            // B with an empty group.
                            validDeploymentAppVersionIndex = i - ((currentGroupDeploymentAppVersionIds.size() - 1) + 1 - j);
                            break;
                        }
                    }
                    if (validDeploymentAppVersionIndex == -1) {
                        // No grouped version has a request, so the cut falls at the last grouped
                        // row, or at i itself when the group is empty because this row alone
                        // exceeds the limit.
                        validDeploymentAppVersionIndex = currentGroupDeploymentAppVersionIds.isEmpty() ? i : i - 1;
                    }
                } else {
                    // A mandatory request is a cut point at its own row and absorbs the rows
                    // grouped before it.
                    validDeploymentAppVersionIndex = i;
                }

                Row validDeploymentAppVersionRow = deploymentAppVersionRows.get(validDeploymentAppVersionIndex);
                long validDeploymentAppVersionId = validDeploymentAppVersionRow
                        .getLong("DEPLOYMENT_APP_VERSION_ID");
                boolean isValidMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(validDeploymentAppVersionId);
                updates.put(constructPrivateShareUpdateRow(validDeploymentAppVersionRow, isValidMandatoryDeploymentReq));

                // The loop increment resumes right after the emitted row, so rows grouped after a
                // requested cut point are scanned again.
                i = validDeploymentAppVersionIndex;
                currentGroupTotalNoOfComponents = 0;
                currentGroupDeploymentAppVersionIds.clear();
            } else {
                currentGroupTotalNoOfComponents += totalNoOfComponents;
                currentGroupDeploymentAppVersionIds.add(deploymentAppVersionId);
            }

            if (iterationCount > maxIteration) {
                throw new RuntimeException("Possible infinite loop");
            }
            iterationCount++;
        }

        // Closes the last open group with its final version, only when rows remain after the last
        // cut.
        if (!currentGroupDeploymentAppVersionIds.isEmpty()) {
            long deploymentAppVersionId = currentGroupDeploymentAppVersionIds.get(currentGroupDeploymentAppVersionIds.size() - 1);
            Row deploymentAppVersionRow = deploymentAppVersionRows.stream().filter(e -> e.getLong(1).longValue() == deploymentAppVersionId).findFirst().get();
            boolean isMandatoryDeploymentReq = mandatoryRequestVersionIds.contains(deploymentAppVersionId);
            updates.put(constructPrivateShareUpdateRow(deploymentAppVersionRow, isMandatoryDeploymentReq));
        }

        // JSON GROUPIFY ALGO END

        return this;
    }

    private JSONObject constructPrivateShareUpdateRow(Row deploymentAppVersion, boolean isMandatoryDeployment) {
        long deploymentAppVersionId = deploymentAppVersion.getLong("DEPLOYMENT_APP_VERSION_ID");
        String versionNo = deploymentAppVersion.getString("VERSION_NO");

        // Records only the first mandatory row emitted while the status is HAS_MANDATORY_UPDATE.
        // Rows are emitted in list order, so later mandatory versions leave it unchanged.
        if (mustUpdateVersionNo == null && DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equals(updateStatus) && isMandatoryDeployment) {
            mustUpdateVersionNo = versionNo;
        }

        JSONObject row = new JSONObject();
        row.put("group_title", versionNo);
        row.put("is_mandatory", isMandatoryDeployment);
        row.put("deployment_app_version_id", String.valueOf(deploymentAppVersionId));
        return row;
    }
}
