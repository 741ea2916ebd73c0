package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.file.Files;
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class MobileAppsUtil {
    private static Logger               out = Logger.getLogger(MobileAppsUtil.class.getName());

    	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp, String bundleId, String apnPwd, int appType)
    	{
    		JSONObject resultJSON = new JSONObject();
            ResourceBundle rb=ResourceBundle.getBundle("MessageResources", request.getLocale());
    		try
    		{	
    			int errorMsgType;
				HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
    			ContentPart fields = new ContentPart();
                fields.setStringPart("serviceName", "ZohoCreator");
                fields.setStringPart("certPwd", apnPwd);
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
				{
					List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while (fileListItr.hasNext()) 
					{
						UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
						File uploadedFile = fileItem.getUploadedFile();
						String labelName = fileItem.getFieldName();
						if (labelName.contains("[")) 
						{
							// Takes the part between the brackets, so "files[apn_file]" becomes
							// "apn_file". A name with '[' but no later ']' throws
							// StringIndexOutOfBoundsException, which the catch below turns into an
							// empty result.
							labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
						}
						if(labelName.contentEquals("apn_file")){
							labelName="apnFile";
						}
						InputStream inputStream = new FileInputStream(uploadedFile);
						fileMap.put(labelName, inputStream);
					}
				}
                HttpClientResponse httpResp=null;
                errorMsgType = enablePushNotification(fileMap, fields, httpResp, null, apnPwd, appType, sharedByDisp, bundleId);
    			// 0 means success. 4 and 6 have their own certificate and password messages, and
    			// every other code gets the general error text.
    			if (errorMsgType == 0) 
				{
    				// The second argument is 1 here and 2 in the Android method, matching the
    				// platform values passed elsewhere in this class.
    				updatePushNotificationStatusSdk(app.getApplicationId(), 1, appType, bundleId);
    				resultJSON.put("status", 0);
    				resultJSON.put("message", bundleId);
                }
    			else
    			{
    				resultJSON.put("status", 1);
    				if (errorMsgType == 4) 
    				{
    					resultJSON.put("message", rb.getString("zc.mobilesettings.error.certificate"));
					}
	            	else if (errorMsgType == 6) 
					{
						resultJSON.put("message", rb.getString("zc.mobilesettings.error.invalidpass"));
					}
					else
					{
						resultJSON.put("message", rb.getString("zc.edit.generalerrmsg"));
					}
				}
    		}
    		catch (Exception e)
    		{
    		  // After an exception the JSON may be empty or only partly filled, so callers cannot
    		  // rely on a status key.
    		  out.log(Level.SEVERE," exception while enabling PN for iOS : " + e.getMessage(),e);
    		}
    		return resultJSON;
    	}

    	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp) throws Exception
    	{
    		// A missing or non-numeric appType throws NumberFormatException, and a missing
    		// bundleId throws on trim. Both reach the caller. A missing apnPwd becomes "".
    		int appType = Integer.parseInt(request.getParameter("appType"));
    		String bundleId = request.getParameter("bundleId");
			bundleId=bundleId.trim();
    		String apnPwd = (request.getParameter("apnPwd") == null ? "" : request.getParameter("apnPwd"));	
			apnPwd = apnPwd.trim();
    		return enableiOSPushNotificationSdk(request, app, sharedByDisp, bundleId, apnPwd, appType);
    	}

	/**
	 * The result has returnMsg "success" or "failure". Only success updates the push status.
	 */
	public static JSONObject enableAndroidPushNotificationSdk(HttpServletRequest request, Long applicationId, String packageName, int sdkAppType)
    	{
		out.log(Level.SEVERE,"Upload Firebase Service Account File for SDK");
    		JSONObject resultJSON = new JSONObject();
    		try
    		{
				boolean isSuccess = false;
				try
				{
					HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
					if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
					{
						List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
						Iterator fileListItr = filesList.iterator();
						while (fileListItr.hasNext()) 
						{
							UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
							File uploadedFile = fileItem.getUploadedFile();
							String labelName = fileItem.getFieldName();
							if (labelName.contains("[")) 
							{
								labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
							}
							if(labelName.contentEquals("firebase_service_account_file")){
								labelName="firebaseServiceFile";
							}
							InputStream inputStream = new FileInputStream(uploadedFile);
							fileMap.put(labelName, inputStream);
						}
					}
					// With no file labelled firebaseServiceFile this stream is null and
					// toByteArray throws NullPointerException. That is caught just below and
					// reported as failure.
					InputStream fcmJsonStream =  fileMap.get("firebaseServiceFile");
					byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
					PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray), packageName);
					isSuccess = true;
				}
				catch(Exception wmsException)
				{
					out.log(Level.SEVERE,"\n\n\n Error while Calling updateGCMKey ::: {0}", packageName);
				}
	    		if (isSuccess)
	    		{
					updatePushNotificationStatusSdk(applicationId, 2, sdkAppType, packageName);
					// This replaces the earlier object, so a success result is the SDK app JSON
					// plus returnMsg.
					resultJSON = getSdkAppJson(applicationId, sdkAppType, 2);
					resultJSON.put("returnMsg", "success");
	    		}
	    		else
	    		{
					resultJSON.put("returnMsg", "failure");
	    		}
    		}
    		catch (Exception e)
    		{
    		  out.log(Level.SEVERE," exception while enabling PN for Android : " + e.getMessage(),e);
    		}
    		return resultJSON;

    	}

	public static byte[] createSDKPList(String appLinkName, String sharedByDisp, int appType) throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		map.put("AccountsDomain", iamurl);
		map.put("CreatorDomain", DomainUtil.getRebrandDomainForKey("creatorservername"));
		map.put("AppLinkName", appLinkName);
		map.put("AppOwnerName", sharedByDisp);
		if(appType == 4) {
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj ios :::: {0} ", portalObj);
			String portalUrl = String.valueOf(portalObj.get("portalUrl"));
			boolean isAppend = portalObj.getBoolean("appendLinkName");
			if(isAppend)
			{
				portalUrl = portalUrl + "/portal/" + appLinkName;
			}		
			map.put("PortalURL", portalUrl );
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt= di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc = di.createDocument("","plist", dt);
		doc.setXmlStandalone(true);
		Element root = doc.getDocumentElement();
		root.setAttribute("version","1.0");
		Element rootDict = doc.createElement("dict");
		root.appendChild(rootDict);
		// HashMap order is unspecified, so the dict's key order can differ between calls. Each key
		// element must be followed directly by its string element to form a pair.
		for(Map.Entry<String, String> entry: map.entrySet())
		{
			Element sampleKey = doc.createElement("key");
			sampleKey.setTextContent(entry.getKey());
			rootDict.appendChild(sampleKey);
			Element sampleValue = doc.createElement("string");
			sampleValue.setTextContent(entry.getValue());
			rootDict.appendChild(sampleValue);
		}
		DOMSource domSource = new DOMSource(doc);
		TransformerFactory tf = TransformerFactory.newInstance();
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer t = tf.newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The DocumentType node is not written out by the identity transform, so the DOCTYPE is
		// set again as output properties.
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
		t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		// Without an explicit amount, INDENT=yes can still produce lines with no leading spaces.
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter stringWriter = new StringWriter();
		StreamResult streamResult = new StreamResult(stringWriter);
		t.transform(domSource, streamResult);

	String xml = stringWriter.toString();
	return xml.getBytes();
		}

    public static byte[] createSDKPropertyFile(String creatorurl, String appLinkName, String sharedByDisp, int appType)
	    throws DataAccessException, MissingMetaObjectException, Exception
    {
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
	// Java properties format, with one key=value per line. CreatorDomain comes from the caller
	// here, not from the rebrand lookup used for the plist.
	String str = "AccountsDomain=" + iamurl + "\n";
	str = str + "CreatorDomain=" + creatorurl + "\n";
	str = str + "AppLinkName=" + appLinkName + "\n";
	str = str + "AppOwnerName=" + sharedByDisp + "\n";
	if (appType == 4) {
		JSONObject jsonObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
		out.log(Level.SEVERE, "SDK jsonObj android :::: {0}", jsonObj);
		String portalUrl = jsonObj.get("portalUrl").toString();
		boolean isAppend = jsonObj.getBoolean("appendLinkName");
		if (isAppend) {
			str = str + "PortalURL=" + portalUrl + "/portal/" + appLinkName + "\n";
		} else {
			str = str + "PortalURL=" + portalUrl + "\n";
		}
	}
	return str.getBytes();
	}

    public static boolean isSignedAppIdPresent(Long signedAppId) 
	{
	   boolean isPresent = false;
	   try
	   {
	       Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
	       SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
	       selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
	       Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
	       selectQuery.setCriteria(criteria);
	       DataObject result = pers.get(selectQuery);
	       if (result.containsTable("Signed_Apps"))
	       {
		   isPresent = true;
	       }
	   }
	   catch (Exception e)
	   {
		   out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
	   }
	   // A failed query is reported the same as no matching row.
	   return isPresent;
    }

    public static Long getSdkAppId(Long appId, int platform, int sdkAppType)
 	{
 	   try
 	   {
 	       Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
 	       SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
 	       selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
 	       Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0);
 	       criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
 	       criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), sdkAppType, 0));
 	       selectQuery.setCriteria(criteria);
 	       DataObject result = pers.get(selectQuery);

 	       // No match gives null, and several matches give the first row's id. Null is also
 	       // returned on any exception, so it does not separate "absent" from "lookup failed".
 	       if (!result.containsTable("Sdk_App"))
		{
 	    	   return null;
 	       }
 	       Row sdkAppRow = result.getFirstRow("Sdk_App");
 	       return (Long) sdkAppRow.get("SDKAPP_ID");
 	   }
 	   catch (Exception e)
 	   {
 		   out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
 		   return null;
 	   }
 	}
 	/**
 	 * Returns 0 when the request was sent, 2 on a general failure, or the verifier's errorMsg code
 	 * when the certificate check fails.
 	 */
 	public static int generateApkFromAAB(ZCApplication app, int csAppType,HashMap<String, InputStream> fileMap,String keystoreName,String aliasName,String keystorePwd,String keyPwd, String sharedByDisp, HttpServletRequest request) throws Exception {
 		ContentPart fields = new ContentPart();
 	    ContentPart codeSignFields = new ContentPart();
 		HashMap<String, Object> tableVal = new HashMap<String, Object>();
 		boolean isError=true;
 		int errorMsgType=0;
 		fields.setStringPart("serviceName", "ZohoCreator");
 	    codeSignFields.setStringPart("serviceName", "ZohoCreator");
 		codeSignFields.setStringPart("exportType",String.valueOf(4));
 		File tmpDir = Files.createTempDirectory("codesign").toFile();

 		fields.setStringPart("keyPassword",keyPwd);
 		fields.setStringPart("aliasName",aliasName);
 		
 		String labelName = "appSignKeystoreFile";
 		ByteArrayOutputStream keystoreBaos=new ByteArrayOutputStream();;
 		// If no entry has this label, copy() throws and the exception leaves the method before any
 		// status is recorded.
 		InputStream keystoreStream=fileMap.get(labelName);
 		IOUtils.copy(keystoreStream, keystoreBaos);
 		byte[] p12Bytes = keystoreBaos.toByteArray();
 		// An empty upload attaches no keystore part to either request.
 		if(keystoreBaos.size()>0)
 		{
 			File tmpFile = new File(tmpDir + File.separator + keystoreName);
 			// keystoreName comes from the caller; a name like "../x.p12" would resolve outside
 			// tmpDir, so any path not under the canonical tmpDir aborts before anything is
 			// written.
 			if(!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
 			{
 				out.log(Level.SEVERE,"File Path error");
 				throw new Exception();
 			}
 			OutputStream outputStream = new FileOutputStream(tmpFile);
 			keystoreBaos.writeTo(outputStream);				
 			outputStream.flush();
 			outputStream.close();
 			fields.setFilePart("keystoreFile",tmpFile);
 			codeSignFields.setFilePart(labelName,tmpFile);
 		}
        // copy() drained the uploaded stream, so the map gets a fresh stream over the same bytes;
        // tableVal carries this map on the executing path. Closing a ByteArrayInputStream has no
        // effect, so the stream stays readable after close.
        keystoreStream=new ByteArrayInputStream(p12Bytes);
        fileMap.put(labelName, keystoreStream);
 	    keystoreBaos.flush();
 	    keystoreBaos.close();
 	    keystoreStream.close();

 		getLatestMobileAppVersion(app.getApplicationId(), csAppType, 2);
 		JSONObject paramJson=new JSONObject();
 		paramJson.put("appDispName", app.getApplicationName());

 		paramJson.put("appSignKeystorePassword", keystorePwd);
 		paramJson.put("appSignKeyPassword", keyPwd);
 		paramJson.put("appSignKeystoreAliasName", aliasName);
 		codeSignFields.setStringPart("propJson",paramJson.toString(),HttpClientFactory.ContentType.PLAINTEXT,"UTF-8");
 		Long signedAppId = getActiveSignedAppId(app.getApplicationId(), csAppType, 2);
 		try {
 			String encryptedID = getEncryptedValue(keystorePwd);
 			fields.setStringPart("encryptedID", encryptedID);
 			// A null signedAppId throws here. It is caught, the error is marked, and 2 is
 			// returned.
 			String encryptedAppID = getEncryptedValue(signedAppId.toString());
 			codeSignFields.setStringPart("encryptedID", encryptedAppID);
 		} catch(Exception e) {
 			markCodesignStatusError(signedAppId, 2);
 			out.log(Level.SEVERE, e.getMessage(), e);
 			out.log(Level.SEVERE,"Error in Getting Encrypted Value");	
 			return 2;
 		}

 		String callbackUrl = getAabToApkCallbackURL(request, sharedByDisp); 
 		codeSignFields.setStringPart("callbackUrl",callbackUrl); 

 		tableVal.put("signedAppId", signedAppId);
 		tableVal.put("signedAppPlatform", 2);

 		String url = BusinessUtil.getRebrandValForKey("macserverurl");
 		String voURL = url + "/verifyAndroidCertificate";

 		HttpClientResponse httpResp=null;
 		HttpClientFactory httpClient =null;
 		try {			
 			isError=verifyAndroidCertificate(fields, tableVal, true);
 			if(isError)
 			{
 				tableVal.put("status", 6);
 				updateSignedAppDetails(tableVal);
 				FileUtils.deleteDirectory(tmpDir);
 				// This needs verifyAndroidCertificate to have put an Integer under errorMsg; if it
 				// is absent, unboxing the null throws and the outer catch returns 2 instead.
 				return (Integer) tableVal.get("errorMsg");
 			}
 			String filePath=getActiveSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
 			if (!filePath.equals(null)) 
 			{
 				labelName = "aabFile";
 				// The name after the first underscore gets ".aab", so "123_release" gives
 				// "release.aab". Without an underscore the whole path is used.
 				String fileName = filePath.substring(filePath.indexOf("_")+1)+ ".aab";
 				ByteArrayOutputStream aabBaos=new ByteArrayOutputStream();;
 				InputStream aabStream=AppCreatorUtil.getFileAsStream(null,sharedByDisp,("/"+filePath+"/"+fileName),false);
 				IOUtils.copy(aabStream, aabBaos);
 				aabBaos.toByteArray();
 				if(aabBaos.size()>0)
 				{
 					File tmpFile = new File(tmpDir + File.separator + fileName);
 					if(!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
 					{
 						out.log(Level.SEVERE,"File Path error");
 						throw new Exception();
 					}
 					OutputStream outputStream = new FileOutputStream(tmpFile);
 					aabBaos.writeTo(outputStream);
 					outputStream.flush();
 					outputStream.close();
 					codeSignFields.setFilePart(labelName,tmpFile);	
 				}
 				aabBaos.flush();
 				aabBaos.close();
 				aabStream.close();
 			}
 			httpClient =HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
 			voURL = url + "/codeSignAndroidApp";
 			out.log(Level.SEVERE,"generate apk from aab URL {0}",voURL);
 			try {
 				httpClient =HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
 				httpClient.setContentPart(codeSignFields);
 				// 240000 ms is a four-minute socket timeout for the signing call.
 				httpClient.setSocketTimeout(240000);
 				httpClient.setProxy(false);
 				httpResp=httpClient.execute();
 				int respStatus=httpResp.getStatusCode();
 				out.log(Level.SEVERE,"code sign Response Status {0}",respStatus);
 				// Any non-200 reply goes to the outer catch, which stores status 6 and returns 2.
 				if(respStatus != 200)
 				{
 					throw new Exception();
 				}
 				String respHeader=(String)httpResp.getResponseHeader().get("content-type");
 				// The status JSON is only read when the content type is text/html. Any other type,
 				// or any status besides failure and executing, leaves the signed app row unchanged
 				// and returns 0. A missing content-type header throws here and ends as status 6,
 				// return 2.
 				if(respHeader.contains("text/html"))
 				{
 					String jsonResponse=httpResp.getResponse();
 					JSONObject jsonObj=new JSONObject(jsonResponse);
 					if(((String)jsonObj.get("status")).equals("failure"))
 					{
 						throw new Exception();
 					}
 					else if(((String)jsonObj.get("status")).equals("executing")) {
 						out.log(Level.SEVERE,"Andriod app has been codesigned.");
 						tableVal.put("keystoreName", keystoreName);
 						tableVal.put("keystorePassword", keystorePwd);
 						tableVal.put("aliasName", aliasName);
 						tableVal.put("fileMap", fileMap);
 						tableVal.put("sharedByDisp", sharedByDisp);
 						tableVal.put("status", 5);
 						updateSignedAppDetails(tableVal);
 						FileUtils.deleteDirectory(tmpDir);
 					}
 				}
 			}
 			catch(Exception exception)
 			{
 				throw exception;
 			}
 			finally
 			{
 				// The response is closed whether the request succeeded or threw.
 				HttpClientFactory.closeResource(new Closeable[]{httpResp});
 			}
 			// The directory may already be gone after the executing branch. deleteDirectory
 			// returns quietly when the directory no longer exists.
 			FileUtils.deleteDirectory(tmpDir);
 		}
 		catch(Exception e)
 		{
 			out.log(Level.SEVERE,e.getMessage(),e);
 			tableVal.put("status", 6);
 			updateSignedAppDetails(tableVal);
 			FileUtils.deleteDirectory(tmpDir);
 			return 2;
 		}
 		return errorMsgType;
 	}
 }
