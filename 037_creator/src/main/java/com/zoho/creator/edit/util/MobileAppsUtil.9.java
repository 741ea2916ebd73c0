package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONObject;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class MobileAppsUtil {
	
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Returns false when no Sdk_App row has this id. If several match, only the first row is used.
	 */
	public static boolean removeSdkPushNotification(String scopeId, Long sdkAppId) throws Exception
	{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
		selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
		Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"), sdkAppId, 0);
		selectQuery.setCriteria(criteria);
		DataObject result = (DataObject)pers.get(selectQuery);
		if(result.containsTable("Sdk_App"))
		{
			Row row = result.getFirstRow("Sdk_App");
			Long appId = (Long)row.get("APPLICATION_ID");
			int platform = ((Integer)row.get("SDKAPP_PLATFORM")).intValue();
			removeSDKPN(result, appId, platform, scopeId);
			return true;
		}
		return false;
	}
	
	/**
	 * Expects result to hold the Sdk_App row already loaded by the caller. Stored credentials are
	 * removed only when pnConfigurationAlreadyPresent finds no row matching this package name and
	 * application id. The row is then blanked and saved either way.
	 */
	public static void removeSDKPN(DataObject result,Long appId, int platform, String scopeId) throws Exception
	{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		if(result.containsTable("Sdk_App")) {
			Row row = result.getFirstRow("Sdk_App");
			String packageName = (String)row.get("PACKAGE_NAME");
			// The check must run before pers.update, because the package name is read from this
			// row before it is blanked, and the query reads the stored rows.
			if(!pnConfigurationAlreadyPresent(packageName, appId))
			{
				String uniqueAppId = PushNotificationUtil.getAppUniqueID(packageName, platform);  
				PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, "PRD");
			}
			row.set("PACKAGE_NAME", "");
			row.set("PUSHNOTIFICATION_STATUS", false);
			result.updateRow(row);
			pers.update(result);
		}
	}
	
	/**
	 * Returns true when at least one Sdk_App row matches both criteria, and false when none match
	 * or the query fails.
	 */
	public static boolean pnConfigurationAlreadyPresent(String packageName, Long appId)
	{
		boolean isPresent = false;
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "PACKAGE_NAME"), packageName, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId,1));
			selectQuery.setCriteria(criteria);
			DataObject result = (DataObject)pers.get(selectQuery);
			Iterator rows = result.getRows("Sdk_App");
			if(rows.hasNext())
			{
				isPresent = true;
			}
		}
		catch (Exception e) {
			// Any failure is logged and reported as not present, so removeSDKPN then goes on to
			// remove the credentials.
			out.log(Level.SEVERE, " Exception while removing checking push notification configuration : {0}", e);
		}
		return isPresent;
	}
	
	/**
	 * Each call adds a new row. Nothing here checks for an existing one.
	 */
	public static void addPortalClientConfigToDB(ZCApplication app, String clientZID) throws Exception{
		Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
		row.set("APPLICATION_ID",app.getApplicationId());
		row.set("SIGNEDAPP_TYPE",4);
		row.set("CLIENT_ZID",clientZID);
		dobj.addRow(row);
		pers.update(dobj);
	} 
	
	@Deprecated
	public static JSONObject getPortalClientDetails(Long loginZUID, String portalZAID) throws Exception{
		JSONObject clientDetails = null;
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		String clients = clientPortal.getClientPortalConfiguration(portalZAID, "ZOHOCREATOR_SDK_CLIENTID");
		// checkAndAddPortalAdmin is true only when the user was newly added, so a user who is
		// already an admin gets null here. Only on success are the client keys renamed, for
		// example client_id to clientID.
		if(checkAndAddPortalAdmin(loginZUID.toString(), portalZAID)){
			clientDetails = new JSONObject(clients);
			clientDetails.put("clientID", clientDetails.getString("client_id"));
			clientDetails.put("clientSecretID", clientDetails.getString("client_secret"));
			clientDetails.put("redirectUri", clientDetails.getString("redirect_uri"));
			clientDetails.remove("client_id");
			clientDetails.remove("client_secret");
			clientDetails.remove("redirect_uri");
		}
		return clientDetails;
	}

	@Deprecated
	public static void addPortalClientAdminDetails(Long appID,String loginZUID,String domain,String portalZAID) throws Exception{
		List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(domain);
		Long scopeid = 0l;
		if(userDetails.size()>0){
			scopeid = userDetails.get(0)!=null?Long.parseLong(userDetails.get(0)):0l;
		}
		else{
			HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
			scopeid = domainMap.size()>0 && domainMap.get("SHAREDBY")!=null?Long.parseLong(domainMap.get("SHAREDBY")):0l;
		}
		String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid)!=null?SpaceUtil.getAdminZuidForSpaceId(scopeid).longValue()+"":"";
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = (ZCAppResource)mmbi.getResource(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		// An empty adminZuid means the space has no admin, so the application owner's zuid is used
		// as the first portal admin.
		if(adminZuid.isEmpty()){
			adminZuid = zcAccountUsers.getMyUserEntity(zcAppResource.getApplicationOwner().getUserId()).getZuid().toString();
		}
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		clientPortal.addPortalAdminUser(portalZAID,adminZuid,1);
		// The ids are compared as strings. The login user becomes a second admin only when
		// different from the first one and a developer of the app.
		if(!loginZUID.equals(adminZuid) && zcAppResource.isDeveloper(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)))){
			clientPortal.addPortalAdminUser(portalZAID,loginZUID,1);
		}
		out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+clientPortal.getAllPortalAdminUsers(portalZAID).toString());
	}
	
	@Deprecated
	public static void removePortalClientAdminDetails(String userID,Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		// userID is the internal user id. It is converted to a zuid for the portal API, and the
		// user name identifies the portal owner.
		String zuid = zcAccountUsers.getMyUserEntity(Long.parseLong(userID)).getZuid().toString();
		String sharedBy = zcAccountUsers.getUserName(Long.parseLong(userID));
		JSONObject clientPortalDetails = ClientPortalUtil.getPortalInfo(sharedBy,app.getApplicationLinkName());
		out.log(Level.SEVERE, "REMOVE USERS FROM CLIENT PORTAL :: APP :: {0} ; zuid :: {1} ; sharedBy :: {2} ; IAMPortalId :: {3}", new Object[]{app.getApplicationDisplayName(),zuid,sharedBy,clientPortalDetails.getString("IAMPortalId")});
		clientPortal.deletePortalAdminUser(clientPortalDetails.getString("IAMPortalId"),zuid+"");
		out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+clientPortal.getAllPortalAdminUsers(clientPortalDetails.getString("IAMPortalId")).toString());
	}
	
	@Deprecated
	public static boolean checkAndAddPortalAdmin(String loginZUID, String portalZAID) throws Exception{
		boolean isAdded = false;
		Long appID = ClientPortalUtil.getApplicationFromPortalZAID(portalZAID).getApplicationId();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAppResource zcAppResource = (ZCAppResource)mmbi.getResource(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
		// The user is added only when not already listed as a portal admin and is an administrator
		// or developer of the app. isPortalAdmin reports false on any API error, so a failed
		// lookup still lets the add go ahead.
		if(!isPortalAdmin(loginZUID,portalZAID) && zcAppResource.isAdministratorOrDeveloper(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)))){
			clientPortal.addPortalAdminUser(portalZAID,loginZUID,1);
			isAdded = true;
		}
		return isAdded;
	}
	
	@Deprecated
	public static boolean isPortalAdmin(Long userId, Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		mmbi.getAccount();
		ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
		String loginZUID = zcAccountUsers.getMyUserEntity(userId).getZuid().toString();
		// The portal is looked up by the current space id and the app link name.
		String portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()),app.getApplicationLinkName()).getString("IAMPortalId");
		return isPortalAdmin(loginZUID,portalZAID);
	}
	
	@Deprecated
	public static boolean isPortalAdmin(String loginZUID, Long appID) throws Exception{
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appID);
		Long portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()),app.getApplicationLinkName()).getLong("IAMPortalId");
		return isPortalAdmin(loginZUID,portalZAID+"");
	}
	
	@Deprecated
	public static boolean isPortalAdmin(String loginZUID, String portalZAID) {
		boolean isAdmin = false;
		try{
			ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
			List<User> adminUsers = clientPortal.getAllPortalAdminUsers(portalZAID);
			for (User user : adminUsers) {
				// Every admin is checked, with no early exit. Any error leaves the result false.
				if(user.getZuid().equals(loginZUID)) {
					isAdmin = true;
				}
			}
			out.log(Level.SEVERE, "isPortalAdmin ZUID :: {0} :: {1} ", new Object[]{loginZUID,isAdmin});
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return isAdmin;
	}
	
	/**
	 * Returns status 0 with the bundle id as the message on success, and status 1 with a localized
	 * message on any error code. If an exception is thrown, it is logged and an empty object
	 * without a status key is returned.
	 */
	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp, String bundleId, String apnPwd, int appType){
		JSONObject resultJSON = new JSONObject();
		ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
		try{
			HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
			ContentPart fields = new ContentPart();
			fields.setStringPart("serviceName", "ZohoCreator");
			fields.setStringPart("certPwd", apnPwd);
			// One input stream is opened per uploaded file, keyed by its form field name. A later
			// file with the same field name replaces the earlier one in the map.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				List<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
				Iterator fileListItr = filesList.iterator();
				while(fileListItr.hasNext()) {
					UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
		            File uploadedFile = fileItem.getUploadedFile();
		            String labelName = fileItem.getFieldName();
		            String fileName = fileItem.getFileName();
		            fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+","_");
		            InputStream inputStream = new FileInputStream(uploadedFile);
		            fileMap.put(labelName, inputStream);
		        }
			}
			HttpClientResponse httpResp = null;
			int errorMsgType = MobileAppsUtil.enablePushNotification(fileMap, fields, httpResp, null, apnPwd, appType, sharedByDisp, bundleId);
			if(errorMsgType == 0)
			{
				// This iOS path records the platform value 1. The Android path records 2.
				MobileAppsUtil.updatePushNotificationStatusSdk(app.getApplicationId(), 1, appType, bundleId);
				resultJSON.put("status", 0);
				resultJSON.put("message", bundleId);
			}
			else
			{
				resultJSON.put("status", 1);
				if(errorMsgType==4){//certificate error
					resultJSON.put("message", rb.getString("zc.mobilesettings.error.certificate"));
				}
				else if(errorMsgType==6){
					// Error code 6 maps to the invalid-password message.
					resultJSON.put("message", rb.getString("zc.mobilesettings.error.invalidpass"));
				}
				else{
					resultJSON.put("message", rb.getString("zc.edit.generalerrmsg"));
				}
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE," exception while enabling PN for iOS : "+e.getMessage(),e);
		}
		return resultJSON;
	}

	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp) throws Exception
	{
		// appType and bundleId are required. A missing appType makes parseInt throw, and a missing
		// bundleId fails on trim. A missing password becomes "".
		int appType = Integer.parseInt(request.getParameter("appType"));
		String bundleId = request.getParameter("bundleId");
		bundleId = bundleId.trim();
		String apnPwd = request.getParameter("apnPwd")==null?"":request.getParameter("apnPwd");
		apnPwd = apnPwd.trim();
		return enableiOSPushNotificationSdk(request, app, sharedByDisp,bundleId,apnPwd,appType);
	}

	/**
	 * Only a failure in updateGCMKey gives returnMsg "failure". Any other exception is logged and
	 * leaves an empty object.
	 */
	public static JSONObject enableAndroidPushNotificationSdk(ZCApplication app,String fcmKey, String packageName, int sdkAppType)
	{
		JSONObject resultJSON = new JSONObject();
		try
		{
			boolean isSuccess = true;
			packageName = packageName.trim();
			fcmKey = fcmKey.trim();
			try {
				PushNotificationUtil.updateGCMKey(fcmKey,packageName);	
			} catch (Exception wmsException) {
				isSuccess = false;
				out.log(Level.SEVERE,"\n\n\n Error while Calling updateGCMKey ::: {0}", packageName);		
			} 
			if(isSuccess)
			{
				MobileAppsUtil.updatePushNotificationStatusSdk(app.getApplicationId(), 2, sdkAppType, packageName);
				// On success the JSON is replaced by the stored SDK app details, and then the
				// success marker is added.
				resultJSON = MobileAppsUtil.getSdkAppJson(app.getApplicationId(), sdkAppType, 2);
				resultJSON.put("returnMsg", "success");
			}
			else
			{
				resultJSON.put("returnMsg", "failure");
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE," exception while enabling PN for Android : "+e.getMessage(),e);
		}
		return resultJSON;
	}
	
	public static byte[] createSDKPList(String appLinkName,String sharedByDisp, int appType) throws Exception{
		
		Map<String,String> map = new HashMap<String,String>();
		// Both schemes are stripped, so the value is the host and whatever follows it, whichever
		// scheme the IAM URL uses.
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		map.put("AccountsDomain",iamurl);
        map.put("CreatorDomain",BusinessUtil.getRebrandValForKey("creatorservername"));
		map.put("AppLinkName",appLinkName);
		map.put("AppOwnerName",sharedByDisp);
		// For appType 4 a PortalURL entry is added. With portalUrl "P", appLinkName "orders" and
		// appendLinkName true, the value is "P/portal/orders".
		if(appType==4){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj ios :::: {0} ",portalObj);
			String portalUrl = String.valueOf(portalObj.get("portalUrl"));
			if(portalObj.getBoolean("appendLinkName")){
				portalUrl = portalUrl+"/portal/"+appLinkName;
			}
			map.put("PortalURL",portalUrl);
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();	
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt = di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc = di.createDocument("", "plist", dt);
		// Marking the document standalone drops standalone="no" from the XML declaration.
		doc.setXmlStandalone(true);
		Element  root = doc.getDocumentElement();
		root.setAttribute("version", "1.0");
	    Element rootDict = doc.createElement("dict");
        root.appendChild(rootDict);
        
        // A plist dict must alternate a key element and its value element, so each entry appends
        // exactly one of each. The map is a HashMap, so the order of the entries in the output is
        // not fixed.
        for (Map.Entry<String, String> entry : map.entrySet()) {
        	Element sampleKey = doc.createElement("key");
	    			sampleKey.setTextContent(entry.getKey());
	    			rootDict.appendChild(sampleKey);
	    			
	    			//create a sample_value element and append it to the dict
	    			Element sampleValue = doc.createElement("string");
	    			sampleValue.setTextContent(entry.getValue());
	    			rootDict.appendChild(sampleValue);
	    }
        
        // define DOMSource object
        DOMSource domSource = new DOMSource(doc);
        TransformerFactory tf = TransformerFactory.newInstance();
        // An empty string allows no protocol for external DTD or stylesheet access. The plist
        // doctype is still written out through the output properties below.
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
        t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // This property name is understood by the JDK's built-in transformer and sets two-space
        // indentation.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        
        // define StreamResult object
        StringWriter stringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(stringWriter);
        t.transform(domSource, streamResult);
        String xml = stringWriter.toString();
        
        return xml.getBytes();

	}
	
	/**
	 * Builds a key=value file, one pair per line, ending with a newline. Unlike createSDKPList,
	 * the creator domain comes from the caller. For appType 4 the PortalURL value follows the same
	 * "/portal/" rule as the plist.
	 */
	public static byte[] createSDKPropertyFile(String creatorurl, String appLinkName,String sharedByDispName, int appType) throws DataAccessException,MissingMetaObjectException,Exception{
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		String str = "AccountsDomain="+iamurl+"\nCreatorDomain="+creatorurl+"\n";
		str+="AppLinkName="+appLinkName+"\nAppOwnerName="+sharedByDispName+"\n";
		if(appType==4){
			JSONObject jsonObj = ClientPortalUtil.getPortalInfo(sharedByDispName, appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj android :::: {0}", jsonObj);
		String appName = jsonObj.get("portalUrl").toString();
		if(jsonObj.getBoolean("appendLinkName")){
				str+="PortalURL="+appName+"/portal/"+appLinkName+"\n";
			}else{
				str+="PortalURL="+appName+"\n";
			}
		}
		return str.getBytes();
	}

	
	/**
	 * True when any Signed_Apps row matches. A query failure is logged and gives false.
	 */
	public static boolean isSignedAppIdPresent(Long signedAppId)
	{
		boolean isPresent = false;
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			selectQuery.setCriteria(criteria);
			DataObject result = (DataObject)pers.get(selectQuery);
			if(result.containsTable("Signed_Apps"))
			{
				isPresent = true;
			}	
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
		}
		return isPresent;
	}
	
	/**
	 * Returns the first matching SDKAPP_ID, or null when nothing matches or the query fails.
	 */
	public static Long getSdkAppId(Long appId, int platform, int sdkAppType)
	{
		try {
			Persistence pers = (Persistence)AppCreatorUtil.getPersistence();
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), sdkAppType, 0));
			selectQuery.setCriteria(criteria);
			
			DataObject result = (DataObject)pers.get(selectQuery);
			if(result.containsTable("Sdk_App"))
			{
				Row sdkAppRow = result.getFirstRow("Sdk_App");
				return (Long)sdkAppRow.get("SDKAPP_ID");
			}
			return null;
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
			return null;
		}
	}
}
