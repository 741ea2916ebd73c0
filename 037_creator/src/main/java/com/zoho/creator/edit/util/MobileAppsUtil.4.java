package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.zcapi.v2.PlatformPortalClientDetails;

import java.awt.image.BufferedImage;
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
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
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

public class MobileAppsUtil {
	private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
	
	/**
	 * Expects at least four entries in this order: type, name, theme, foreground theme. Type "1"
	 * builds a themed default icon and type "3" an alphabet icon. Any other number returns null,
	 * and a non-numeric type throws NumberFormatException. sharedBy must parse as a long.
	 */
	private static File getAppIconFilePart (List<String> iconDetails, File tmpDir, ZCApplication app, int platform, String sharedBy) throws Exception {
		String iconType = iconDetails.get(0);
		String iconName = iconDetails.get(1);
		String iconTheme = iconDetails.get(2);
		String iconForegroundTheme = iconDetails.get(3);
		if (Integer.parseInt(iconType) == 1) {
			// Only platform 1 swaps "blue" (any case) for "lightblue", and the swapped theme is
			// used for both the file lookup and the resize.
			if ( iconTheme.equalsIgnoreCase("blue") && platform==1) {
				iconTheme = "lightblue";
			}
			BufferedImage image;		
			image = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconName,iconTheme, Long.valueOf(sharedBy)));
			// The target size is the source image's own width and height.
			image = AppIconUtil.resize(image, image.getWidth(), image.getHeight(), iconTheme, iconForegroundTheme, platform);
			// The icon name becomes the file name, so a second icon with the same name in tmpDir
			// overwrites the first.
			File newFile = new File(tmpDir+File.separator+iconName+".png");
			ImageIO.write(image, "png", newFile);
			return newFile;
		}else if (Integer.parseInt(iconType) == 3) {
			return ZohoCreatorUtil.createAlphabetIconImage(tmpDir, iconName, iconTheme, iconForegroundTheme, platform);
		}	
		return null;
	}
		
	/**
	 * Builds a property list of string pairs for csAppType 1, 2 or 11. Any other type yields an
	 * empty dict. Keys come out in HashMap order, so readers must look values up by key, not by
	 * position.
	 */
	private static File createPList (ZCApplication app, String sharedByDisp, File tempDir, int csAppType, HttpServletRequest request) throws Exception {
		File newFile = new File(tempDir + File.separator +"ZCAppInfo.plist");			
		
		String appLinkName = app.getApplicationLinkName();
		Map<String,String> map = new HashMap<String,String>();
				
				if(csAppType == 1){
					String iamurl = IAMProxy.getIAMServerURL();
					iamurl = iamurl.replace("https://", "");
					iamurl = iamurl.replace("http://", "");
					
					map.put("AccountsDomain", iamurl);
					map.put("CreatorDomain", request.getServerName());
					
					map.put("AppOwnerName", sharedByDisp);  
					map.put("AppLinkName", appLinkName); 
					
					map.put("AppDisplayName", app.getApplicationName());
					
					JSONObject clientDetails = getClientDetails(app.getApplicationId(), csAppType);
					
					// Type 1 reads "redirect_url", while type 2 reads "redirect_uri" from a
					// different source. The two key names are not interchangeable.
					map.put("URLScheme", clientDetails.getString("redirect_url"));
				}else if(csAppType == 2){
					JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
					
					
					Iterator<?> keys = portalObj.keys();
					while( keys.hasNext()) {
						String key = (String)keys.next();
					    String value = portalObj.get(key).toString();
					    if(key.equals("portalUrl") && portalObj.getBoolean("appendLinkName")){
							value = value+"/portal/"+appLinkName;			 	 
						}
					    
					    map.put(key, value);
					}

					String setup = PropertiesUtil.ZCProperties.get("setup");
					// In the "local" setup the accounts host comes from the IAM client URL,
					// otherwise from the raw portalUrl without the "/portal/" suffix. The key
					// "accountsDomain" differs in case from type 1's "AccountsDomain".
					String accountsDomain = "local".equals(setup) ? IAMProxy.getClientServerURL() : portalObj.getString("portalUrl");
					accountsDomain = accountsDomain.replace("https://", "");
					accountsDomain = accountsDomain.replace("http://", "");
					map.put("accountsDomain", accountsDomain);
					
					JSONObject clientDetails = ClientPortalUtil.getPortalClient(csAppType, portalObj.get("IAMPortalId").toString());
					map.put("URLScheme", clientDetails.getString("redirect_uri"));
				}else if(csAppType == 11){
					JSONObject portalObj = PlatformPortalClientDetails.getPortalInfo(app.getApplicationLinkName());
					
					Iterator<?> keys = portalObj.keys();
					while( keys.hasNext()) {
						String key = (String)keys.next();
					    String value = portalObj.get(key).toString();
					    map.put(key, value);
					}

					String setup = PropertiesUtil.ZCProperties.get("setup");
					String accountsDomain = "local".equals(setup) ? IAMProxy.getClientServerURL()
							: portalObj.getString("portalUrl");
					accountsDomain = accountsDomain.replace("https://", "");
					accountsDomain = accountsDomain.replace("http://", "");
					map.put("accountsDomain", accountsDomain);
					map.put("sharedBy", sharedByDisp);
					String redirectURL = portalObj.get("subdomain").toString() + "://";
				    map.put("URLScheme", redirectURL);
				}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    DOMImplementation di = builder.getDOMImplementation();

	    // Add the document type
	    DocumentType dt = di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
	    // Uses an empty namespace and the plist document type so the output carries the
	    // property-list DOCTYPE.
	    Document doc = di.createDocument("", "plist", dt);
	    doc.setXmlStandalone(true);
	    Element root = doc.getDocumentElement();
	    root.setAttribute("version", "1.0");
	    
	    Element rootDict = doc.createElement("dict");
	    root.appendChild(rootDict);
	    
	    // Each pair is written as a key element followed directly by its string element. The two
	    // must stay adjacent and in this order.
	    for (Map.Entry<String,String> entry : map.entrySet()) {
	    	Element sampleKey = doc.createElement("key");
	    	sampleKey.setTextContent(entry.getKey());
		    rootDict.appendChild(sampleKey);
		    
		    Element sampleValue = doc.createElement("string");
		    sampleValue.setTextContent(entry.getValue());
		    rootDict.appendChild(sampleValue);
	    }
	    
	    // Add the transform
	    DOMSource domSource = new DOMSource(doc);
	    TransformerFactory tf = TransformerFactory.newInstance();
		// Empty access lists stop the transformer from fetching any external DTD or stylesheet, so
		// the DTD URL is only written out and never loaded.
		tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
	    Transformer t = tf.newTransformer();

	    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");     
	    // An identity transform does not copy the DocumentType node, so the DOCTYPE must be passed
	    // again as output properties.
	    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());     
	    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());     
	    t.setOutputProperty(OutputKeys.INDENT, "yes");     
	    // This indent property is understood by Xalan-derived transformers, including the JDK
	    // default. A transformer that does not recognise it throws IllegalArgumentException.
	    t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	    
	
	    // To convert the DOM Tree to XML
	    StringWriter stringWriter = new StringWriter();
	    StreamResult streamResult = new StreamResult(stringWriter);
	    t.transform(domSource, streamResult);
	    String xml = stringWriter.toString();
		
		// The file is written as UTF-8 to match the encoding declared in the XML header. Closing
		// the writer also closes the stream.
		OutputStream stream = new FileOutputStream(newFile);
		Writer writer = new OutputStreamWriter(stream,"UTF-8");
		writer.write(xml);
		writer.close();
		return newFile;
	}
	
	private static String getCallbackURL(HttpServletRequest request, String sharedByDisp) {
		String callbackURL = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
		callbackURL = callbackURL + "/userhome/" + sharedByDisp + "/getCodeSignFile";
		return callbackURL;
	}
	
	/**
	 * The entry is named by the bare file name, so adding two icons with the same name to one zip
	 * throws ZipException. Copy errors are logged and swallowed, the entry is still closed, and
	 * the zip stream stays open for the caller.
	 */
	private static void addIconToZipFile (File iconFile, ZipOutputStream zipOS) throws IOException {		
		FileInputStream fis = new FileInputStream(iconFile.getAbsolutePath());
		try {
			ZipEntry zipEntry = new ZipEntry(iconFile.getName());
			zipOS.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop.
			while((length = fis.read(bytes)) >= 0) {
				zipOS.write(bytes, 0, length);
			}
		} catch(Exception ex){
			out.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			fis.close();
			zipOS.closeEntry();
		}
	}
	
	/**
	 * Writes newline-separated key=value lines. Types 2 and 11 rebuild the content from scratch,
	 * replacing the base lines. Type 11 points both AccountsURL and CreatorURL at the portal host,
	 * while PortalDomain stays the request host. Other types get only the base lines.
	 */
	private static File createPropertyFile (File tmpDir , ZCApplication app, String sharedByDisp, int csAppType, HttpServletRequest request ) throws DataAccessException, MissingMetaObjectException, Exception {
		File newFile = new File(tmpDir + File.separator +"propertyFile.txt");
		String creatorurl = request.getServerName();		
		String iamurl = IAMProxy.getIAMServerURL();
		iamurl = iamurl.replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		
		String appLinkName = app.getApplicationLinkName();

		String propertyContent = "AccountsURL="+iamurl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\n"
								+"ServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\n"
								+"scope=creatorapi\n";
		if(csAppType == 1){
			
			propertyContent = propertyContent + "ApplicationDisplayName="+app.getApplicationName()+"\nApplicationName="+appLinkName+"\nApplicationOwner="+sharedByDisp+"\n";
		}else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
			
			String portalUrl = (portalObj.get("portalUrl").toString()).replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			
			propertyContent = "AccountsURL="+portalUrl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\n"
					+"ServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\n"
					+"scope=creatorapi\n"
					+"PortalAppDisplayName="+app.getApplicationName()+"\nPortalAppLinkName="+appLinkName+"\nPortalSharedBy="+sharedByDisp+"\n"
					+"customerportal=true\n"
					+"isPortalDetailsFromFile=true\nisCustomizedPortalApp=true\n"
					+"PortalID="+portalObj.get("IAMPortalId")+"\nPortalSelfSignUp="+portalObj.get("selfSignup")+"\n"
					+"PortalURL="+portalUrl+"\nPortalDomain="+creatorurl+"\n";
					if(portalObj.getBoolean("appendLinkName")){
						propertyContent = propertyContent +	"PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
					}else{
						propertyContent = propertyContent + "PortalMobileAppID="+portalUrl+"\n";
					}
		} else if (csAppType == 11) {
			JSONObject portalDetails = PlatformPortalClientDetails.getPortalInfo(appLinkName);
			String portalUrl = (portalDetails.get("portalUrl").toString()).replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			propertyContent = "AccountsURL=" + portalUrl + "\nCreatorURL=" + portalUrl + "\n" + "prefix=" + request.getScheme() + "\n" + "ServiceName=" + PropertiesUtil.IAMProperties.getServiceName()+ "\n"
					+ "scope=creatorapi\n" + "PortalAppDisplayName=" + app.getApplicationName() + "\nPortalAppLinkName="+ appLinkName + "\nPortalSharedBy=" + sharedByDisp + "\n" + "customerportal=true\n"
					+ "isPortalDetailsFromFile=true\nisCustomizedPortalApp=true\n" + "PortalID=" + portalDetails.get("IAMPortalId") + "\nPortalSelfSignUp=" + portalDetails.get("selfSignup") + "\n"
					+ "PortalURL=" + portalUrl + "\nPortalDomain=" + creatorurl + "\n";
			if(portalDetails.getBoolean("appendLinkName")){
				propertyContent = propertyContent +	"PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
			} else {
				propertyContent = propertyContent + "PortalMobileAppID="+portalUrl+"\n";
			}
		}
		// Refuse to write outside tmpDir
		if(!newFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())){
			out.log(Level.SEVERE, "File Path error");
			throw new Exception(); 
		}
		FileUtils.writeStringToFile(newFile, propertyContent, "utf-8");
		return newFile;
	}
	
	/**
	 * Returns the FILE_ID read back from the row after the update, or null on any failure,
	 * including an expiry that does not parse. The readers below look up FILE_TYPE 1, 2, 3 and 5.
	 */
	public static Long storeCodeSignFiles(String sharedByDisp, InputStream fileStream, String certName, String expiry, int fileType) {
		try {
			String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",\']";
			String path = certName.replaceAll(pattern, "_");
			

			if(fileType == 1 || fileType == 3){
				path = "certFile.p12";
			}else if(fileType == 2){
				path = "mobileprovisionFile.mobileprovision";
			}
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Code_Sign_Files");
			fileRow.set("FILE_NAME", certName);
			fileRow.set("FILE_TYPE", fileType);
			String certFilePath = "";
			fileRow.set("FILEPATH", certFilePath);
			// Expiry must match "yyyy-MM-dd HH:mm:ss" and is read in the server's default time
			// zone. A null expiry leaves FILE_EXPIRY unset. The two readers that wrap it in a Date
			// then return JSON holding only the fields put before it.
			if (expiry!=null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(expiry);
				long expiryDate = date.getTime();
				fileRow.set("FILE_EXPIRY", expiryDate);
			}
			dobj.addRow(fileRow);
			pers.update(dobj);
			return (Long) fileRow.get("FILE_ID");
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Failures here, and in the two store methods below, are only logged, so the caller gets no
	 * signal.
	 */
	public static void storeProvisioningProfile(Long fileId, String budleId) {
		try {			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row profileRow = new Row("Provisioning_Profiles");
			profileRow.set("FILE_ID", fileId);
			profileRow.set("BUNDLE_ID", budleId);
			dobj.addRow(profileRow);
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}			
	}
	
	public static void storeKeystoreFile(Long fileId, String aliasName) {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row keystoreRow = new Row("Keystore_Files");
			keystoreRow.set("FILE_ID", fileId);
			keystoreRow.set("KEYSTORE_ALIAS", aliasName);			
			dobj.addRow(keystoreRow);
			pers.update(dobj);			
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public static void mapSignedAppTofile(Long signedAppId, Long fileId) {
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Signed_App_File_Mapping");
			fileRow.set("SIGNEDAPP_ID", signedAppId);
			fileRow.set("FILE_ID", fileId);
			dobj.addRow(fileRow);
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	
	/**
	 * Returns the FILE_TYPE 1 file mapped to the signed app, or an empty object when none matches
	 * or an error occurs. If several match, only the first row is reported.
	 */
	public static JSONObject getP12CertificateJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 1, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			Long expiryMillisec =  (Long)row.get("FILE_EXPIRY");
			// certExpiry is a Date here, whereas getP12ApnsJson returns the raw epoch
			// milliseconds.
			resultJson.put("certExpiry", new java.util.Date(expiryMillisec));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	
	public static JSONObject getProvisioningProfileJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			join = new Join("Signed_App_File_Mapping", "Provisioning_Profiles", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 2, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("profileId", fileId);
			resultJson.put("profileName", row.get("FILE_NAME"));
			resultJson.put("profilePath", row.get("FILEPATH"));
			Long expiryMillisec =  (Long)row.get("FILE_EXPIRY");
			resultJson.put("profileExpiry", new java.util.Date(expiryMillisec));
			// If no Provisioning_Profiles row joined, this throws, and the result lacks bundleId
			// while keeping the fields already put.
			Row profileRow = dob.getRow("Provisioning_Profiles");
			resultJson.put("bundleId", profileRow.get("BUNDLE_ID"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	
	/**
	 * Same shape as getP12CertificateJson but for FILE_TYPE 3, with the expiry left as stored.
	 */
	public static JSONObject getP12ApnsJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 3, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			resultJson.put("certExpiry", row.get("FILE_EXPIRY"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}
	/**
	 * Reads FILE_TYPE 5 under file-prefixed keys, with the expiry left as stored.
	 */
	public static JSONObject getFirebaseJson(Long signedAppId) {
		JSONObject resultJson = new JSONObject();
		try {
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Signed_App_File_Mapping", "Code_Sign_Files", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), 5, 0));
			squery.setCriteria(criteria);
			
			// using local cache to fetch records
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if (row == null) {
				return resultJson;
			}
			resultJson.put("fileId", row.get("FILE_ID"));
			resultJson.put("fileName", row.get("FILE_NAME"));
			resultJson.put("filePath", row.get("FILEPATH"));
			resultJson.put("fileExpiry", row.get("FILE_EXPIRY"));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultJson;
	}

}
