/*
 * Static helpers for the extension feature; the only state is a logger and a path-separator
 * constant. One group reads local tables (Extension, Extension_App_Based, Sigma_Workspace,
 * ZC_Account), either through the default DataAccess or through the persistence of a given scope
 * id. A second group sends HTTP requests to the Sigma service or the marketplace and parses the
 * reply as JSON. A third checks access by combining the login user's workspace role with an
 * extension lookup. Most Sigma calls unwrap getSigmaWorkspaceName or getExtensionUUID with get(),
 * so the matching row must already exist.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionUtil {

 /**
  * Separator used to join URL paths, here and in SigmaRequestHandler.
  */
 public static final String FORWARD_SLASH = "/";
 private static final Logger LOGGER = Logger.getLogger(ExtensionUtil.class.getName());
 
 /**
  * Finds a workspace of zuid that is marked as an extension developer account and where zuid is
  * SUPER_ADMIN. Returns the first match in the order the workspaces are returned, or empty when
  * none qualifies.
  */
 public static Optional<Long> getDeveloperSpaceId(Long zuid) throws Exception {
  SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
  for(Long spaceId : sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid)) {
   // The space id itself is passed as the zuid key, so the flag is read from the workspace's own
   // user record.
   ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
   if(user!=null && user.isCreatorExtensionDeveloperAccount()) {
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
    Integer role = zcBean.getRoleFromZuid(zuid);
    if(role.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())) {
     return Optional.of(spaceId);
    }
   }
  }
  return Optional.empty();
 }
 
 /**
  * Derives a link name that is free in scopeId by appending a growing counter to appName. For
  * example, if "Sales" is taken, "Sales1" is tried next, then "Sales2", and so on until
  * AppCreatorUtil reports no app for that link name.
  */
 public static String generateUniqueAppLinkName(String appName,String scopeId) {
  String appLinkName = DeveloperUtil.generateLinkNameforAppName(appName);
  int num = 1;
  while(AppCreatorUtil.isAppPresentForLinkName(appLinkName, scopeId)) {
   appLinkName = DeveloperUtil.generateLinkNameforAppName(appName+num);
   num++;
  }
  return appLinkName;
 }
 
 /**
  * POSTs a sync request for extension extnID to the Sigma app uuid within this account's Sigma
  * workspace and returns the parsed reply. It must run inside a request, because the headers and
  * the ticket come from the current request and session.
  */
 public static JSONObject createNewVersionInSigma(String extnID,String uuid) throws Exception {
  JSONObject json = new JSONObject();
  json.put("extension_id",extnID);
  json.put("service_number", 16);
  
  Map<String,String> header = new HashMap<String,String>();
  // The caller's IP, signed, and its user agent are forwarded as headers taken from the current
  // servlet request.
  String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
  header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
  header.put("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
  
  
  Map<String,String> params= new HashMap<String,String>();
  params.put("sync_extension", json.toString());
  params.put("is_private_publish",Boolean.TRUE.toString());
  params.put("ticket",IAMUtil.getCurrentTicket());
  
  // get() throws NoSuchElementException when no Sigma_Workspace row exists, before any request is
  // sent.
  String createVersionUrl = ZohoApps.SIGMA_BASE_URI + getSigmaWorkspaceName().get() +"/apps/"+uuid;
  HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(createVersionUrl, HttpClientFactory.HttpMethod.POST);
  httpClientFactory.setParams(params);
  httpClientFactory.setHeaders(header);
  
  LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version url :: {0,e}",httpClientFactory.getUrl());
  
  // Try-with-resources closes the response. A reply that is not JSON makes the constructor throw
  // to the caller.
  try(HttpClientResponse response = httpClientFactory.execute()) {
   String sigmaResponse = response.getResponse();
   LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version response :: {0,e}",sigmaResponse);
   return new JSONObject(sigmaResponse);
  }
 }
 
 /**
  * Looks up the extension's Sigma app id through the internal endpoint and returns the browser URL
  * of its page, or "" if the request or parsing fails.
  */
 public static String getSigmaPageURL(long extnID) throws Exception {
  // The UUID lookup and getSigmaZSOID run outside the try below, so a missing Extension row or a
  // database error is thrown to the caller instead of giving "".
  String getExtensionURL = ZohoApps.SIGMA_BASE_URI + getSigmaZSOID() + "/apps/internal_get/" + getExtensionUUID(extnID).get() + "?iscsignature="+ SecurityUtil.sign();
  LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma get extensions url :: {0,e}",getExtensionURL);
  
  HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(getExtensionURL, HttpClientFactory.HttpMethod.GET);
  String sigmaPageURL = "";
  try(HttpClientResponse response = httpClientFactory.execute()){
   String sigmaResponse = response.getResponse();
   LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma extn details response :: {0,e}",sigmaResponse);
   String appId = (String)(new JSONObject(sigmaResponse).getJSONObject("appObj").get("appId"));
   
   // The leading empty element makes the joined path start with a slash. For workspace "ws" and
   // appId "42" it becomes "/workspace/ws/apps/42".
   String path = new StringJoiner(FORWARD_SLASH)
      .add("")
      .add("workspace")
      .add(getSigmaWorkspaceName().get())
      .add("apps")
      .add(appId).toString();
   
   
   sigmaPageURL = ZohoApps.SIGMA_DOMAIN + path;
  }catch(Exception e) {
   LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during sigma page url construction ",e);
  }
  
  return sigmaPageURL;
 }
 
 /**
  * Reads SIGMA_ZSOID with no criteria from the default DataAccess. The overload taking scopeId
  * reads the same columns from that scope's persistence.
  */
 private static Long getSigmaZSOID() throws Exception {
  SelectQuery sq = new SelectQueryImpl(Table.getTable("Sigma_Workspace"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));
  
  DataObject dataObject = DataAccess.get(sq);
  return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
 }
 
 /**
  * Asks the Sigma marketplace action endpoint to move version of extnUUID to the DEPRECATED stage
  * and returns the parsed reply.
  */
 public static JSONObject deprecateVersionInSigma(String extnUUID,Float version) throws Exception {
  JSONObject json = new JSONObject();
  json.put("stage", "DEPRECATED");
  json.put("app_uuid", extnUUID);
  json.put("version", version);
  
  Map<String,String> params= new HashMap<String,String>();
  params.put("action_name", "update_stage");
  // The JSON payload is URL-encoded before it is passed as a parameter; the request is
  // authenticated by the iscsignature value.
  params.put("action_params", IAMEncoder.encodeURL(json.toString()));
  params.put("iscsignature", SecurityUtil.sign());
  
  String updateStageUrl = ZohoApps.SIGMA_DOMAIN + "/marketplace_action";
  
  HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(updateStageUrl, HttpClientFactory.HttpMethod.POST);
  httpClientFactory.setParams(params);
  
  try(HttpClientResponse response = httpClientFactory.execute()) {
   return new JSONObject(response.getResponse());
  }
 }
 
 /**
  * Sets STATUS to 0 on every Installed_Extension row with this UUID. If no row matches, nothing
  * changes.
  */
 public static void disableInstalledExtension(String extension_UUID) throws Exception {
  UpdateQuery installedExtensionUq = new UpdateQueryImpl("Installed_Extension");
  installedExtensionUq.setUpdateColumn("STATUS",0);
  installedExtensionUq.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), extension_UUID, 0));
  ZohoCreatorUtil.getPersistence().update(installedExtensionUq);
 }
 
 /**
  * Fetches the marketplace entry for extnUUID and returns the first element of its
  * extensionDetails array.
  */
 public static JSONObject getExtensionDetailsFromMarketplace(String extnUUID) throws Exception {
        String marketplaceUrl = DataModelConstants.MARKETPLACE_GET_EXTENSION_URL+"?ext_uuid="+extnUUID;
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(marketplaceUrl,HttpClientFactory.HttpMethod.GET);
        
        try(HttpClientResponse response = httpClientFactory.execute()){
         // org.json throws JSONException when extensionDetails is absent or empty. The element is
         // re-parsed from its string form into a new JSONObject.
         return new JSONObject(new JSONObject(response.getResponse()).getJSONArray("extensionDetails").get(0).toString());
        }
 }
 
 /**
  * Maps a UUID to its EXTENSION_ID through the default DataAccess, returning empty when no
  * Extension row matches.
  */
 public static Optional<Long> getExtensionId(String extensionUUID) throws Exception {
  SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
  extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
  extensionSq.addSelectColumn(Column.getColumn("Extension", "UUID"));
  extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"),extensionUUID,0));
  
  DataObject dataObj = DataAccess.get(extensionSq);
  return dataObj.isEmpty() ? Optional.empty() :Optional.of(dataObj.getRow("Extension").getLong("EXTENSION_ID"));
 }
 
 /**
  * Reverse of getExtensionId: returns the UUID for an id, or empty when no row matches.
  */
 public static Optional<String> getExtensionUUID(Long extensionId) throws Exception {
  SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
  extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
  extensionSq.addSelectColumn(Column.getColumn("Extension", "UUID"));
  extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"),extensionId,0));

  DataObject dataObj = DataAccess.get(extensionSq);
  return dataObj.isEmpty() ? Optional.empty() :Optional.of(dataObj.getRow("Extension").getString("UUID"));
 }
 
 /**
  * Reads the application id linked to an extension. Unlike the lookups above, it makes no empty
  * check before reading the row.
  */
 public static Long getApplicationIdForExtension(Long extensionId) throws Exception {
  SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
  extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
  extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
  extensionAppBasedSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension_App_Based", "EXTENSION_ID"), extensionId, 0));
  DataObject dataObj = DataAccess.get(extensionAppBasedSq);
  return dataObj.getRow("Extension_App_Based").getLong("APPLICATION_ID");
 }

 
 /**
  * Reads ZC_ACCOUNT_ID from the ZC_Account table of the default DataAccess, with no criteria.
  */
 public static Long getZCAccountId() throws Exception {
  SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
  accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
  return DataAccess.get(accountQuery).getRow("ZC_Account").getLong("ZC_ACCOUNT_ID");
 }
 
 /**
  * Returns empty when the table has no row. Otherwise it returns the name from the first row,
  * which the Sigma URLs in this class embed as the workspace segment.
  */
 public static Optional<String> getSigmaWorkspaceName() throws Exception {
  SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "WORKSPACE_NAME"));
  DataObject dataObject = DataAccess.get(sq);
  return dataObject.isEmpty() ? Optional.empty() :
         Optional.of(dataObject.getFirstRow("Sigma_Workspace").getString("WORKSPACE_NAME"));
 }
 

 /**
  * Reads the extension's display name from the developer scope's persistence, returning "" rather
  * than null when the UUID is unknown there.
  */
 public static String getExtensionNameFromAppUUID(String appUUID,Long developerScope) throws Exception {
  SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension", "DISPLAY_NAME"));
  extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));

  // The Long is turned into the scope string by concatenation, so a null scope becomes "null".
  DataObject extensionDO = ZohoCreatorUtil.getPersistence(developerScope+"").get(extensionQuery);
  if(!extensionDO.isEmpty()) {
   Row extensionRow = extensionDO.getFirstRow("Extension");
   return extensionRow.getString("DISPLAY_NAME");
  }
  else {
   return "";
  }
 }
 
 /**
  * Joins Extension to Extension_App_Based on EXTENSION_ID within developerScope and returns the
  * linked APPLICATION_ID, or null when the join yields nothing.
  */
 public static Long getExtensionHiddenAppIdFromAppUUID(String appUUID,Long developerScope) throws Exception {
  SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension", "UUID"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
  extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
  extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));
  extensionQuery.addJoin(new Join("Extension", "Extension_App_Based", new String [] {"EXTENSION_ID"}, 
           new String [] {"EXTENSION_ID"} , 2));

  DataObject extensionDO = ZohoCreatorUtil.getPersistence(developerScope+"").get(extensionQuery);
  if(!extensionDO.isEmpty()) {
   Row extensionRow = extensionDO.getFirstRow("Extension_App_Based");
   return extensionRow.getLong("APPLICATION_ID");
  }
  else {
   return null;
  }
 }
 
 /**
  * True only when the login user's role code in the scopeId workspace equals 1. The login zuid is
  * parsed as a long, so a non-numeric value throws NumberFormatException.
  */
 public static boolean hasAccessToWorkspace(String scopeId) throws Exception {
  long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
  boolean isSuperAdmin =  AppCreatorUtil.getZohoCreatorBeanST(scopeId).getRoleFromZuid(loginUserZuid) == 1;
  return isSuperAdmin;
 }
 
 public static boolean hasAccessToExtension(String scopeId,Long extensionId) throws Exception {
  // Short-circuit order matters: a null id stops before any lookup, and the role check runs before
  // the extension query.
  return extensionId != null && hasAccessToWorkspace(scopeId) && isExtensionInWorkspace(scopeId, extensionId);
 }

 /**
  * Queries the scope's own persistence, so the id counts only if it exists in that workspace's
  * Extension table.
  */
 private static boolean isExtensionInWorkspace(String scopeId,Long extensionId) throws Exception {
  SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
  extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
  extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"),extensionId,0));
  DataObject dataObj = ZohoCreatorUtil.getPersistence(scopeId).get(extensionSq);
  return !dataObj.isEmpty();
 }

 /**
  * Scoped counterpart of the private getSigmaZSOID, reading Sigma_Workspace from scopeId's
  * persistence instead of the default DataAccess.
  */
 public static long getSigmaZSOID(String scopeId) throws Exception {
  SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
  sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));
  
  DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(sq);
  return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
 }
}
