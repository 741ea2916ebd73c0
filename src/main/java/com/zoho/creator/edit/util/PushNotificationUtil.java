/*
 * Offers the push notification entry points as static methods that keep no state and reach no
 * external service. Callers get a new empty JSONObject or Hashtable, null for string lookups, or
 * false from the send methods. Some methods write their identifying arguments to the shared logger
 * at SEVERE level, and the rest do nothing at all.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.edit.bean.PushNotificationBean;

import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Push notification operations are currently disabled; the methods only log or return empty results.
 */
public class PushNotificationUtil {

	/**
	 * The one logger shared by every method in this class.
	 */
	private static Logger out = Logger.getLogger(PushNotificationUtil.class.getName());

	public static final String PNSMODE_PRODUCTION = "PRD";

	/**
	 * Builds a new empty object on every call, so a caller can fill it in without affecting other
	 * callers.
	 */
	public static JSONObject getInstallationId() throws Exception
	{
		JSONObject pnsResponse = new JSONObject();
		return pnsResponse;
	}

	/**
	 * Like getInstallationId, for the creator app itself: a new empty object.
	 */
	public static JSONObject getAcsInstallationId() {
		return new JSONObject();
	}

	/**
	 * The count is boxed with Integer.valueOf so it can sit in the Object array of log parameters.
	 */
	public static void resetBadge(PushNotificationBean pushNotificationBean, String zuid, String groupid, int count) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling resetbadgecount zuid : {0} || groupid : {1} || count : {2}", new Object[]{zuid, groupid, Integer.valueOf(count)});
	}

	public static void revertCredentials(String scopeId, String uniqueAppId, String mode) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling revertCredentials scopeId: {0} || uniqueAppId: {1} || mode : {2}", new Object[]{scopeId, uniqueAppId, mode});
	}

	public static void removeCredentials(String scopeId, String uniqueAppId, String mode) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling removeCredentials scopeId: {0} || uniqueAppId: {1,e} || mode : {2}", new Object[]{scopeId, uniqueAppId, mode});
	}


	/**
	 * Returns null whatever mode is passed in, so callers must handle null.
	 */
	public static String getMode(String mode) {
		return null;
	}

	/**
	 * Only the bundle id reaches the log; the certificate bytes and the password are never read.
	 */
	public static void updateAPNCertificate(String bundleid, ByteBuffer certBuffer, String password) throws Exception
	{
		out.log(Level.SEVERE, "\n\n\n PushNotificationUtil Exception while updating the certificate to WMS bundleid: {0}", bundleid);
	}

	/**
	 * Logs the bundle id only; the key itself is not written to the log.
	 */
	public static void updateGCMKey(String gcmkey, String bundleid) throws Exception {
		out.log(Level.SEVERE,"PushNotificationUtil Exception while updating the GCM key to WMS bundleid:  {0} ",bundleid);
	}
	
	public static void updateServiceAccountFile(ByteBuffer jsonFile, String bundleid) throws Exception {
		out.log(Level.SEVERE,"PushNotificationUtil Exception while updating the ServiceAccount FILE to WMS bundleid:  {0} ",bundleid);
	}
	
	/**
	 * Returns null for every bundle id and os value.
	 */
	public static String getAppUniqueID(String bundleid, int os) {
		return null;
	}

	
	public static String getPNID(String insid, String pnskey) {
		return null;
	}

	/**
	 * This overload does nothing, not even logging, unlike the eleven-argument overload below.
	 */
	public static void sendPushNotification(String zuid, UUID notificationId, String title, String message, JSONObject notificationDetails, String appUniqueId, String scopeId, int badgeCount)
	{
	}

	public static void sendPushNotification(String zuid, String scopeId, String appuniqueid, String message, String title, UUID uuid, String sharedBy, int pnType, int mobilePlatformToSend, JSONObject additionalInfo, int badgeCount)
	{
		out.log(Level.SEVERE, "PushNotificationUtil Exception while sending push notification for scopeId: {0} || zuid: {1} || appuniqueid: {2} ", new Object[]{scopeId,zuid,appuniqueid});
	}

	public static JSONObject registerDeviceForIndividualApp(PushNotificationBean pushNotificationBean, String action) throws Exception
	{
		return new JSONObject();
	}

	public static JSONObject registerDeviceForCreator(PushNotificationBean pushNotificationBean, String action,String remoteAddr) throws Exception
	{
		return new JSONObject();
	}

	/**
	 * Returns a new, empty raw Hashtable, so any count lookup by key finds nothing.
	 */
	public static Hashtable getBadgetCountForCreator(String zuid,String nfchannel) throws Exception
	{
		return new Hashtable<>();
	}
	
	public static void resetBadgeCountForCreator(String zuid,String nfchannel) throws Exception
	{
	}
	
	/**
	 * Each sendMessage overload returns false without reading its arguments.
	 */
	public static boolean sendMessage(String sendTo, String message, UUID uuid, String sharedBy, String title, int pnType) {
		return false;
	}

	public static boolean sendMessage(String sendTo,UUID uuid, String title, String message,
			JSONObject notificationDetails, String sharedBy, int badgeCount) {

		return false;
	}

	public static boolean sendMessage(String sendTo, String message, UUID uuid, String sharedBy, String title, int pnType, int mobilePlatformToSend, JSONObject additionalInfo, int badgeCount) {
		return false;
	}
	
	public static boolean sendMessageForCreatorPlatform(String sendTo,String sharedBy,String notificationId,String title, String message, JSONObject additionalInfo, int pnType, int badgeCount) {
		return false;
	}

	/**
	 * Does nothing and reads neither argument.
	 */
	public static void resetCustomNotification(String zuid, PushNotificationBean pushNotificationBean) {
	}

	public static void resetBadgeCountForCreatorApp(String zuid) {
	}

}
