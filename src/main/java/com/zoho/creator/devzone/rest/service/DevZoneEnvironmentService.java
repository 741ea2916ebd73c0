/*
 * Lists the versions of one app for a user who is its developer or who can publish to at least one
 * of its environments. Rows come from DevZoneEnvironmentDAOUtil. Each row becomes a DTO holding
 * only the version id and version number.
 */
package com.zoho.creator.devzone.rest.service;

import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.util.DevZoneEnvironmentDAOUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DevZoneEnvironmentService {

	private DevZoneEnvironmentService() {		
	}
	
	public static List<DeploymentAppVersionDTO> getAppVersions(DeploymentAppVersionSearchTerms appVersionSearchTerms) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();
		long appId = appVersionSearchTerms.getAppId();
		boolean isDeveloperOrHasPublishAccessToAnyEnvironment = DevZonePermissionUtil.isDeveloperOrHasPublishAccessToAnyEnvironment(appId, loginUserId);
		// Any other user gets UNAUTHORIZED_ACCESS before any version rows are read.
		if(!isDeveloperOrHasPublishAccessToAnyEnvironment) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
		}
		List<DeploymentAppVersionDTO> appVersions = new ArrayList<>();
		// Rows are converted one at a time. If none match, the method returns an empty list rather
		// than null.
		Iterator<Row> rows = DevZoneEnvironmentDAOUtil.getDeploymentAppVersionRows(appVersionSearchTerms, false);
		while(rows.hasNext()) {
			Row row = rows.next();
			DeploymentAppVersionDTO appVersion = new DeploymentAppVersionDTO();
			appVersion.setDeploymentAppVersionId(row.getLong("DEPLOYMENT_APP_VERSION_ID"));
			appVersion.setVersionNo(row.getString("VERSION_NO"));
			appVersions.add(appVersion);
		}
		return appVersions;
	}
}
