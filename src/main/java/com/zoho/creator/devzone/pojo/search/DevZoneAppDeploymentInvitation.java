/*
 * Describes an invitation to deploy a developer app from a developer space, either as a private
 * share or from the marketplace, and round-trips it through a delimited string. Two factories
 * build it from the private-share request or the marketplace record. toDelimitedString writes five
 * fields in a fixed order: space id, app id, distribution type value, expiry in epoch millis, and
 * client id. fromDelimitedString reads them back by position, and an empty field stands for a null
 * value.
 */
package com.zoho.creator.devzone.pojo.search;

import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.entitymodel.appcreator.Private_Share_App_Deployment_Request;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class DevZoneAppDeploymentInvitation {
	private final long developerSpaceId;
	private final long developerAppId;
	private final DevZoneConstants.DevZoneAppDistributionType appDistributionType;
	private final Instant expireDateTime;
	private final Long privateShareClientId;

	/**
	 * Leaves the expiry and the client id null. The marketplace factory uses this constructor.
	 */
	private DevZoneAppDeploymentInvitation(long developerSpaceId, long developerAppId, DevZoneConstants.DevZoneAppDistributionType appDistributionType) {
		this(developerSpaceId, developerAppId, appDistributionType, null,null);
	}

	private DevZoneAppDeploymentInvitation(long developerSpaceId, long developerAppId, DevZoneConstants.DevZoneAppDistributionType appDistributionType, Instant expireDateTime,Long privateShareClientId) {
		this.developerSpaceId = developerSpaceId;
		this.developerAppId = developerAppId;
		this.appDistributionType = appDistributionType;
		this.expireDateTime = expireDateTime;
		this.privateShareClientId = privateShareClientId;
	}

	/**
	 * The expiry is set only for an installation, to the current time plus the configured
	 * private-share invitation duration. Otherwise it stays null. The client id always comes from
	 * the request.
	 */
	public static DevZoneAppDeploymentInvitation getDevZoneAppDeploymentInvitation(long developerSpaceId, Private_Share_App_Deployment_Request privateShareAppDeploymentRequest,boolean isInstallation) {
		Duration expireDateTimeDuration = DevZoneConstants.DevZoneDuration.PRIVATE_SHARE_APP_INSTALLATION_INVITATION.getDuration();
		return new DevZoneAppDeploymentInvitation(developerSpaceId, privateShareAppDeploymentRequest.getApplicationId(), DevZoneConstants.DevZoneAppDistributionType.PRIVATE_SHARE, isInstallation ? Instant.now().plusMillis(expireDateTimeDuration.toMillis()) : null,privateShareAppDeploymentRequest.getClientId());
	}

	public static DevZoneAppDeploymentInvitation getDevZoneAppDeploymentInvitation(long developerSpaceId, Marketplace_Published_App_Version marketplacePublishedAppVersion) {
		return new DevZoneAppDeploymentInvitation(developerSpaceId, marketplacePublishedAppVersion.getApplicationId(), DevZoneConstants.DevZoneAppDistributionType.MARKETPLACE);
	}

	public static DevZoneAppDeploymentInvitation fromDelimitedString(String delimitedString) {
		String deliminator = DevZoneConstants.DevZoneDeliminator.DELIMINATOR_HASH.getDeliminator();
		// keep trailing empty fields so that missing optional values still occupy their positions
		List<String> data = Stream.of(delimitedString.split(deliminator, -1)).collect(Collectors.toList());
		// Fields 3 and 4 are optional. Example: space 10, app 20 and a type, with no expiry and no
		// client id, splits into five items, and the last two are empty, so both become null. If
		// the -1 limit were dropped, data.get(3) would throw. String.split also treats the
		// delimiter as a regular expression.
		Instant expireDateTime = StringUtils.isEmpty(data.get(3)) ? null : Instant.ofEpochMilli(Long.parseLong(data.get(3)));
		Long privateShareClientId = StringUtils.isEmpty(data.get(4)) ? null : Long.parseLong(data.get(4));
		// Fields 0 and 1 must be numeric, or Long.parseLong throws NumberFormatException. The type
		// is resolved from its stored value through fromValue.
		return new DevZoneAppDeploymentInvitation(Long.parseLong(data.get(0)), Long.parseLong(data.get(1)), DevZoneConstants.DevZoneAppDistributionType.fromValue(data.get(2)), expireDateTime,privateShareClientId);
	}

	public long getDeveloperSpaceId() {
		return this.developerSpaceId;
	}

	public long getDeveloperAppId() {
		return this.developerAppId;
	}

	public DevZoneConstants.DevZoneAppDistributionType getAppDistributionType() {
		return this.appDistributionType;
	}

	public Instant getExpireDateTime() {
		return this.expireDateTime;
	}

	public Long getPrivateShareClientId() {
		return this.privateShareClientId;
	}

	/**
	 * Writes the fields in the order fromDelimitedString reads them. A null expiry or client id
	 * becomes an empty field, so both positions are kept and the string parses back to equal
	 * values.
	 */
	public String toDelimitedString() {
		String deliminator = DevZoneConstants.DevZoneDeliminator.DELIMINATOR_HASH.getDeliminator();
		return this.developerSpaceId + deliminator +
				this.developerAppId + deliminator +
				this.appDistributionType.getValue() + deliminator +
				(this.expireDateTime == null ? "" : this.expireDateTime.toEpochMilli()) + deliminator +
				(this.privateShareClientId == null ? "" : this.privateShareClientId);
	}
}
