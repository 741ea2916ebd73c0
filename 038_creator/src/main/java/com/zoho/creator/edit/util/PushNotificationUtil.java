/*
 * Static push-notification helpers whose bodies do no sending, registering or credential work.
 * Some methods log their arguments at SEVERE level through the shared class logger, and some have
 * empty bodies. The rest return fixed values: null, false, "error", an empty JSONObject or
 * Hashtable, or a new Object. No state is shared beyond the logger and one constant, and no call
 * order is needed.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.edit.bean.PushNotificationBean;

import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushNotificationUtil {

	/**
	 * Messages below use MessageFormat-style placeholders: {0}, {1} and {2} take the Object array
	 * entries in order, or the single argument when only one value is passed.
	 */
	private static Logger out = Logger.getLogger(PushNotificationUtil.class.getName());
	public static final String PNSMODE_PRODUCTION = "PRD";
	
	/**
	 * Returns a new empty JSONObject on each call, so callers find no installation keys; nothing
	 * in the body throws.
	 */
	public static JSONObject getInstallationId() throws Exception
	{
		return new JSONObject();
	}
	
	
	/**
	 * Only logs; the bean is not read, and count is boxed into the argument array so it fills the
	 * third placeholder.
	 */
	public static void resetBadge(PushNotificationBean pushNotificationBean, String zuid,String groupid, int count) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling resetbadgecount zuid : {0} || groupid : {1} || count : {2}", new Object[]{zuid,groupid,count});
	
	}
	
	public static void revertCredentials(String scopeId,String uniqueAppId,String mode) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling revertCredentials scopeId: {0} || uniqueAppId: {1} || mode : {2}", new Object[]{scopeId,uniqueAppId,mode});
	}
	
	public static void removeCredentials(String scopeId,String uniqueAppId,String mode) throws Exception {
		out.log(Level.SEVERE, "PushNotificationUtil Calling removeCredentials scopeId: {0} || uniqueAppId: {1,e} || mode : {2}", new Object[]{scopeId,uniqueAppId,mode});
	
	}
	

	/**
	 * Returns null for every input, including PNSMODE_PRODUCTION, so callers must handle a null
	 * result.
	 */
	public static String getMode(String mode)
	{
		
		return null;
		
	}
	
	/**
	 * Logs only bundleid; the certificate bytes and the password are neither read nor logged.
	 */
	public static void updateAPNCertificate(String bundleid, ByteBuffer certBuffer, String password) throws Exception
	{
		out.log(Level.SEVERE, "\n\n\n PushNotificationUtil Exception while updating the certificate to WMS bundleid: {0}", bundleid);
		
	}
	public static void updateGCMKey(String gcmkey, String bundleid) throws Exception
	{
		out.log(Level.SEVERE, "PushNotificationUtil Exception while updating the GCM key to WMS bundleid:  {0} ", bundleid);
		
	}
	
	/**
	 * As with the GCM key method, only bundleid reaches the log and the buffer is not read.
	 */
	public static void updateServiceAccountFile(ByteBuffer jsonFile, String bundleid) throws Exception
	{
		out.log(Level.SEVERE, "PushNotificationUtil Exception while updating the ServiceAccount FILE to WMS bundleid:  {0} ", bundleid);
		
	}
	
	/**
	 * Yields null for any bundle id and OS code.
	 */
	public static String getAppUniqueID(String bundleid,int os){
	  
	  return null;
	  
  }
	
    public static String getPNID(String insid,String pnskey){
	  
	  return null;
	  
  }

	/**
	 * Empty body: calls with this signature have no effect and log nothing.
	 */
	public static void sendPushNotification( String zuid, UUID notificationId, String title, String message, JSONObject notificationDetails, String appUniqueId, String scopeId, int badgeCount ){
		
		
	}
	
	/**
	 * Only logs: scopeId fills {0}, zuid {1} and appuniqueid {2}; message, title and the other
	 * arguments are ignored.
	 */
	public static void sendPushNotification( String zuid, String scopeId, String appuniqueid, String message , String title, UUID uuid,String  sharedBy , int pnType,int mobilePlatformToSend  ,JSONObject additionalInfo, int badgeCount ){
		out.log(Level.SEVERE, "PushNotificationUtil Exception while sending push notification for scopeId: {0} || zuid: {1} || appuniqueid: {2} ", new Object[]{scopeId,zuid,appuniqueid});
	}

	
	public static JSONObject getAcsInstallationId() {
		
		return new JSONObject();
	}
	
	/**
	 * Returns the literal "error" whatever the bean or action passed.
	 */
	public static String registerDeviceForIndividualApp(PushNotificationBean pushNotificationBean,String action) throws Exception {
		
		return "error";
	}
	
	public static String registerDeviceForCreator(PushNotificationBean pushNotificationBean,String action,String remoteAddr) throws Exception {
	
		
	  return "error";
	}
	
	/**
	 * Returns a new, empty raw Hashtable, so any key lookup by the caller yields null.
	 */
	public static Hashtable getBadgetCountForCreator(String zuid, String nfchannel) throws Exception {
		 
		
	  return new Hashtable();
	}

	/**
	 * Returns a plain new Object that carries no data.
	 */
	public static Object resetBadgeCountForCreator(String zuid, String nfchannel) throws Exception {		
		
		return new Object();
	}
	
	/**
	 * All three sendMessage overloads return false without using their arguments, so callers see
	 * every message as not sent.
	 */
	public static boolean sendMessage(String sendTo, String message, UUID uuid,String sharedBy, String title,int  pnType ) {
		
		return false;
	}

	public static boolean sendMessage(String sendTo,UUID uuid,String title, String message, JSONObject notificationDetails, String sharedBy,int  badgeCount) {
		
		
	   return false;
	}

	public static boolean sendMessage(String sendTo, String message, UUID uuid, String sharedBy, String title, int pnType, int mobilePlatformToSend,JSONObject additionalInfo,int badgeCount) {
		
		return false;
	}

	/**
	 * Empty body; the bean passed in is left unchanged, and the same holds for
	 * resetBadgeCountForCreatorApp below.
	 */
	public static void resetCustomNotification(String zuid, PushNotificationBean pushNotificationBean) {
		
		
		
	}

	public static void resetBadgeCountForCreatorApp(String zuid) {
		
		
		
	}
}
