package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Builds the files a mobile app build needs and stores code-signing file records. In those records
 * FILE_TYPE 1 is a p12 certificate, 2 a provisioning profile, 3 an APNs p12 and 5 a Firebase file;
 * keystores use a type chosen by the caller.
 */
public class MobileAppsUtil { 

	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	/**
	 * Writes ZCAppInfo.plist into tempDir as one flat dict of string values. csAppType 1 is a
	 * plain app and 2 a portal app; any other value yields an empty dict.
	 */
	private static File createPList(ZCApplication app, String sharedByDisp, File tempDir, int csAppType, HttpServletRequest request) throws Exception{
		File newFile = new File(tempDir+File.separator+"ZCAppInfo.plist");
		String appLinkName = app.getApplicationLinkName();
		Map<String, String> map = new HashMap<String, String>();
		if(csAppType == 1){
			String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
			iamurl = iamurl.replace("http://", "");
			map.put("AccountsDomain", iamurl);
			map.put("CreatorDomain", request.getServerName());
			map.put("AppOwnerName", sharedByDisp);
			map.put("AppLinkName", appLinkName);
			map.put("AppDisplayName", app.getApplicationName());
			JSONObject clientDetails = getClientDetails(app.getApplicationId(),csAppType);
			// A plain app cannot be built without a redirect URL for its URL scheme, so a missing
			// one aborts the whole plist.
			if(!clientDetails.has("redirect_url")){
				throw new Exception("IAMException");
			}
			map.put("URLScheme", clientDetails.getString("redirect_url"));
		}
		else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			Iterator<?> keys = portalObj.keys();
			while( keys.hasNext() ) {
			    String key = (String)keys.next();
			    String value = portalObj.get(key).toString();
			    if(key.equals("portalUrl") && portalObj.getBoolean("appendLinkName")){
			    	value = value+"/portal/"+appLinkName;
			    }
				map.put(key, value);
			}
			
			String setup = PropertiesUtil.ZCProperties.get("setup");
			// Reads portalUrl from portalObj, not from the map, so accountsDomain never carries
			// the "/portal/<link>" suffix. A "local" setup uses the client server URL instead.
			String accountsDomain = "local".equals(setup)?IAMProxy.getClientServerURL():portalObj.getString("portalUrl");
			accountsDomain= accountsDomain.replace("https://", "");
			accountsDomain = accountsDomain.replace("http://", "");
			map.put("accountsDomain", accountsDomain);
			
			JSONObject clientDetails = ClientPortalUtil.getPortalClient(csAppType,portalObj.get("IAMPortalId").toString());
			map.put("URLScheme", clientDetails.getString("redirect_uri"));
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt =  di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc =  di.createDocument("", "plist", dt);
		doc.setXmlStandalone(true);
		Element root = doc.getDocumentElement();
		root.setAttribute("version", "1.0");

		Element rootDict = doc.createElement("dict");
		root.appendChild(rootDict);

		// HashMap order is unspecified, so key order in the plist may vary. Each key is followed
		// directly by its string value, as a plist dict pairs them.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element sampleKey = doc.createElement("key");
			sampleKey.setTextContent(entry.getKey());
			rootDict.appendChild(sampleKey);
			
			Element sampleValue = doc.createElement("string");
			sampleValue.setTextContent(entry.getValue());
			rootDict.appendChild(sampleValue);
		}

		DOMSource domSource = new DOMSource(doc);
		TransformerFactory tf = TransformerFactory.newInstance();
		// Blocks external DTD and stylesheet fetches during output. The Apple DOCTYPE is still
		// written through the output properties below.
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer t = tf.newTransformer();
		t.setOutputProperty (OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
		t.setOutputProperty (OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		// Non-standard indent property honoured by the JDK's built-in transformer; others may
		// ignore it.
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter stringWriter = new StringWriter();
		StreamResult streamResult = new StreamResult(stringWriter);
		t.transform(domSource, streamResult);
		String xml = stringWriter.toString();
		OutputStream stream = new FileOutputStream(newFile);
		// Encoded as UTF-8 to match the encoding declared in the XML header.
		Writer writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write(xml);		
		writer.close();
		return newFile;
	}
	/**
	 * Gives "<scheme>://<creator host>/userhome/<sharedByDisp>/getCodeSignFile", using the
	 * rebranded server name and not the request host.
	 */
	private static String getCallbackURL(HttpServletRequest request, String sharedByDisp){
		String callbackURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
		callbackURL = callbackURL+"/userhome/"+sharedByDisp+"/getCodeSignFile";
		return callbackURL;
	}
	/**
	 * Adds the file under its bare name, dropping its directory. Failure to open the file
	 * propagates; errors while copying are only logged.
	 */
	private static void addIconToZipFile(File iconFile ,ZipOutputStream zipOS) throws IOException{
		FileInputStream  fis = new FileInputStream(iconFile.getAbsolutePath());
		try {
			ZipEntry zipEntry = new ZipEntry(iconFile.getName());
			zipOS.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of stream; a zero-length read just writes nothing.
			while ((length = fis.read(bytes)) >= 0) {
				zipOS.write(bytes, 0, length);
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		finally {
			// The entry is closed even after a copy error, so the next entry can still be added.
			fis.close();
			zipOS.closeEntry();		
		}
	}
	/**
	 * Writes propertyFile.txt as newline-separated key=value lines. csAppType 1 adds app details,
	 * 2 replaces everything with portal settings.
	 */
	private static File createPropertyFile(File tmpDir, ZCApplication app, String sharedByDisp, int csAppType, HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception{
		File newFile = new File(tmpDir+File.separator+"propertyFile"+".txt");
		String creatorurl = request.getServerName();
		
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		String appLinkName = app.getApplicationLinkName();
		String str = "AccountsURL="+iamurl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\nServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\nscope=creatorapi\n";
		if(csAppType == 1){
			str = str + "ApplicationDisplayName="+app.getApplicationName()+"\nApplicationName="+appLinkName+"\nApplicationOwner="+sharedByDisp+"\n";
		}else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			String portalUrl = portalObj.get("portalUrl").toString().replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			// For portal apps the string is rebuilt rather than appended to, so AccountsURL
			// becomes the portal host instead of the IAM host.
			str = "AccountsURL="+portalUrl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\nServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\nscope=creatorapi\nPortalAppDisplayName="+app.getApplicationName()+"\nPortalAppLinkName="+appLinkName+"\nPortalSharedBy="+sharedByDisp+"\ncustomerportal=true\nisPortalDetailsFromFile=true\nisCustomizedPortalApp=true\nPortalID="+portalObj.get("IAMPortalId")+"\nPortalSelfSignUp="+portalObj.get("selfSignup")+"\nPortalURL="+portalUrl+"\nPortalDomain="+creatorurl+"\n";
			// PortalMobileAppID mirrors the plist's portalUrl rule: "host" with link "crm" gives
			// "host/portal/crm" only when appendLinkName is true.
			if(portalObj.getBoolean("appendLinkName")){
				str = str + "PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
			}
			else{
				str = str + "PortalMobileAppID="+portalUrl+"\n";
			}
		}
		// Refuses to write unless the resolved file lies under tmpDir; failure is logged and
		// thrown with no message.
		if(!newFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())){
			out.log(Level.SEVERE,"File Path error");
			throw new Exception();
		}
		FileUtils.writeStringToFile(newFile, str, "utf-8");
		return newFile;
	}
	/**
	 * Inserts one Code_Sign_Files row and returns its FILE_ID. Returns null on any failure,
	 * including an expiry that does not parse.
	 */
	public static Long storeCodeSignFiles(String sharedByDisp,InputStream fileStream,String certName,String expiry,int fileType){
		try{
			String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
			String path = certName.replaceAll(pattern, "_");
			if(fileType == 1 || fileType ==3){
				path = "certFile.p12";
			}
			else if(fileType == 2){
				path = "mobileprovisionFile.mobileprovision";
			}
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Code_Sign_Files");
			fileRow.set("FILE_NAME",certName);
			fileRow.set("FILE_TYPE",fileType);
			String certFilePath = "";
			// FILEPATH is always stored as an empty string here.
			fileRow.set("FILEPATH", certFilePath);
			// Expiry is "yyyy-MM-dd HH:mm:ss" in the server's default time zone, stored as epoch
			// milliseconds. A null expiry leaves the column unset.
			if(expiry != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(expiry);
				long expiryDate = date.getTime();	
				fileRow.set("FILE_EXPIRY", expiryDate);
				
			}
			dobj.addRow(fileRow);					
			pers.update(dobj);							
			return (Long) fileRow.get("FILE_ID");
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	/**
	 * Links a provisioning profile file to its bundle id. Errors are logged, not thrown, so
	 * callers cannot tell if the insert failed.
	 */
	public static void storeProvisioningProfile(Long fileId,String budleId){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row profileRow = new Row("Provisioning_Profiles");
			profileRow.set("FILE_ID", fileId);
			profileRow.set("BUNDLE_ID",budleId);
			dobj.addRow(profileRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Records the alias of a keystore file. Errors are logged, not thrown.
	 */
	public static void storeKeystoreFile(Long fileId,String aliasName){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row keystoreRow = new Row("Keystore_Files");
			keystoreRow.set("FILE_ID", fileId);
			keystoreRow.set("KEYSTORE_ALIAS",aliasName);
			dobj.addRow(keystoreRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	/**
	 * Maps a file to a signed app; the get*Json lookups below depend on this row. Errors are
	 * logged, not thrown.
	 */
	public static void mapSignedAppTofile(Long signedAppId,Long fileId){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Signed_App_File_Mapping");
			fileRow.set("SIGNEDAPP_ID", signedAppId);
			fileRow.set("FILE_ID",fileId);
			dobj.addRow(fileRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	/**
	 * Returns the FILE_TYPE 1 file for the app, or an empty object when none exists or the query
	 * fails.
	 */
	public static JSONObject getP12CertificateJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 1, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			// A null FILE_EXPIRY fails on unboxing after the first three keys are set, so the
			// caller gets them without certExpiry.
			Long expiryMillisec = (Long)row.get("FILE_EXPIRY");
			resultJson.put("certExpiry", new Date(expiryMillisec));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	
	/**
	 * Returns the FILE_TYPE 2 file plus its bundle id, or an empty object when none is found.
	 */
	public static JSONObject getProvisioningProfileJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			squery.addJoin(new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));	
			squery.addJoin(new Join("Signed_App_File_Mapping","Provisioning_Profiles",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 2, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("profileId", fileId);
			resultJson.put("profileName", row.get("FILE_NAME"));
			resultJson.put("profilePath", row.get("FILEPATH"));
			Long expiryMillisec = (Long)row.get("FILE_EXPIRY");
			resultJson.put("profileExpiry", new Date(expiryMillisec));
			// Without a Provisioning_Profiles row this throws, leaving bundleId out of an
			// otherwise filled result.
			Row profileRow = dob.getRow("Provisioning_Profiles");
			resultJson.put("bundleId",profileRow.get("BUNDLE_ID"));
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}	
	
	public static JSONObject getP12ApnsJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 3, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			// Unlike getP12CertificateJson, expiry is returned as raw milliseconds, not as a Date.
			resultJson.put("certExpiry", row.get("FILE_EXPIRY"));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	/**
	 * Returns the FILE_TYPE 5 file; expiry is given as raw milliseconds.
	 */
	public static JSONObject getFirebaseJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 5, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("fileId", row.get("FILE_ID"));
			resultJson.put("fileName", row.get("FILE_NAME"));
			resultJson.put("filePath", row.get("FILEPATH"));
			resultJson.put("fileExpiry", row.get("FILE_EXPIRY"));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	/**
	 * keyStoreType picks the FILE_TYPE to match. Without a Keystore_Files row, aliasName is left
	 * out of the result.
	 */
	public static JSONObject getKeystoreFileJson(Long signedAppId,int keyStoreType){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			squery.addJoin(new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));	
			squery.addJoin(new Join("Signed_App_File_Mapping","Keystore_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), keyStoreType, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("keystoreId", fileId);
			resultJson.put("keystoreName", row.get("FILE_NAME"));
			resultJson.put("keystorePath", row.get("FILEPATH"));
			Row keystoreRow = dob.getRow("Keystore_Files");
			resultJson.put("aliasName",keystoreRow.get("KEYSTORE_ALIAS"));
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
}
