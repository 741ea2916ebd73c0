/*
 * Turns the two invitation kinds into opaque digest strings and back. Each invitation is written
 * as its delimited string and encrypted with the service key of its own secret label; decoding
 * decrypts with that key and parses the delimited string. Encoding failures are logged and
 * reported as INTERNAL_ERROR; any decoding failure is reported as INVALID_DIGEST.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.customapp.pojo.PrivateShareClientInvitation;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.ear.common.util.EARException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DevZoneEncryptionUtil {
	
	public static final Logger LOGGER = Logger.getLogger(DevZoneEncryptionUtil.class.getName());
	
	private DevZoneEncryptionUtil() {
	}
	
	public static String getPrivateShareClientInvitationDigest(PrivateShareClientInvitation privateShareClientInvitation) throws DevZoneException {
		try {
			// The digest holds the whole delimited form, so fromDelimitedString has to read back
			// whatever toDelimitedString writes.
			String data = privateShareClientInvitation.toDelimitedString();
			return CreatorEncryptAgent.encrypt(DevZoneConstants.DevZoneEARSecretLabel.DEVZONE_PRIVATESHARE_CLIENT_INVITE.getServiceKey(), data);
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error while encrypting client invitation digest", exception);
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.INTERNAL_ERROR);
		}
	}
	
	public static PrivateShareClientInvitation getPrivateShareClientInvitationFromDigest(String digest) throws DevZoneException {
		try {
			String data = CreatorEncryptAgent.decrypt(DevZoneConstants.DevZoneEARSecretLabel.DEVZONE_PRIVATESHARE_CLIENT_INVITE.getServiceKey(), digest);
			return PrivateShareClientInvitation.fromDelimitedString(data);
		}
		catch (Exception exception) {
			// An EARException from decryption becomes INVALID_DIGEST without a log entry; any
			// other failure, such as in parsing the decrypted text, is logged and mapped to the
			// same code.
			if (exception instanceof EARException) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.INVALID_DIGEST);
			}
			LOGGER.log(Level.SEVERE, "Error while decrypting client invitation digest", exception);
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.INVALID_DIGEST);
		}
	}
	
	public static String getDevZoneAppInstallationInviteDigest(DevZoneAppDeploymentInvitation devZoneAppDeploymentInvitation) throws DevZoneException {
		try {
			String data = devZoneAppDeploymentInvitation.toDelimitedString();
			// Uses the install-invite secret label, which differs from the label used for
			// private-share invitations.
			return CreatorEncryptAgent.encrypt(DevZoneConstants.DevZoneEARSecretLabel.DEVZONE_APPLICATION_INSTALL_INVITE.getServiceKey(), data);
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error while encrypting custom app version invitation", exception);
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.INTERNAL_ERROR);
		}
	}
	
	public static DevZoneAppDeploymentInvitation getDevZoneAppInstallationInviteFromDigest(String digest) throws DevZoneException {
		try {
			String data = CreatorEncryptAgent.decrypt(DevZoneConstants.DevZoneEARSecretLabel.DEVZONE_APPLICATION_INSTALL_INVITE.getServiceKey(), digest);
			return DevZoneAppDeploymentInvitation.fromDelimitedString(data);
		}
		catch (Exception exception) {
			// Same mapping as the private-share decode: EARException becomes INVALID_DIGEST
			// silently, while anything else is logged first.
			if (exception instanceof EARException) {
				throw new DevZoneException(DevZoneException.DevZoneErrorCode.INVALID_DIGEST);
			}
			LOGGER.log(Level.SEVERE, "Error while decrypting custom app version invitation", exception);
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.INVALID_DIGEST);
		}
	}
	
}
