/*
 * Checks an iOS signing certificate and provisioning profile with a remote signing server, asks
 * that server to sign the app, and records the outcome through
 * MobileAppsUtil.updateSignedAppDetails. execute takes every input from the first map in the list
 * and posts the verification fields. It then turns the server's flags into a numeric errorMsg code
 * and stops with status 4 if a check fails. Otherwise it posts codeSignFields to the signing
 * endpoint; when the reply says "executing", it checks any uploaded push certificate and stores
 * status 1. An exception or a non-200 reply along the way stores status 4 with errorMsg 2.
 */
package com.zoho.creator.codesign;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class IOSCodeSign {

	private static Logger out = Logger.getLogger(IOSCodeSign.class.getName());

	/**
	 * The only result is the record written through updateSignedAppDetails. The first list element
	 * must be a HashMap, or the cast fails and the outer catch only logs it.
	 */
	public static void execute(List defTaskInputList) {

		try {
			HashMap<String, Object> tableVal = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();

			defTaskInputMap = (HashMap) defTaskInputList.get(0);
			// isError starts true, so status 4 is stored for any reply that does not parse as a
			// passed check: a non-html content type, an errorMsg key, or a failed flag.
			boolean isError = true;
			ContentPart fields = (ContentPart) defTaskInputMap.get("fields");
			ContentPart codeSignFields = (ContentPart) defTaskInputMap.get("codeSignFields"); 
			String sharedByDisp = (String) defTaskInputMap.get("sharedByDisp");
			String appDisplayName = (String)defTaskInputMap.get("appDisplayName");
			Long signedAppId = (Long) defTaskInputMap.get("signedAppId");
			File tempDir = (File) defTaskInputMap.get("fileDir");
			String apnPwd = (String) defTaskInputMap.get("apnPwd");

			HashMap fileMap = (HashMap) defTaskInputMap.get("fileMap");
			String subject = (String) defTaskInputMap.get("subject");
			String message = (String) defTaskInputMap.get("message");
			String to = (String) defTaskInputMap.get("to");
			String cc = (String) defTaskInputMap.get("cc");


			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyiOSCertificate";

			out.log(Level.SEVERE,"codesign mac url ios ::: {0}", voURL);

			// Every record written by this method carries signedAppId and signedAppPlatform 1,
			// including the error records.
			tableVal.put("signedAppId", signedAppId);
			tableVal.put("signedAppPlatform", 1);

			HttpClientResponse httpResp = null;
			try {
				HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);

				httpClient.setContentPart(fields);
				httpClient.setProxy(false);

				httpResp = httpClient.execute();

				int respStatus = httpResp.getStatusCode();

				if(respStatus != 200)
				{
					// A bare exception is thrown so that the outer catch records status 4 with
					// errorMsg 2.
					throw new Exception();
				}

				String respHeader = (String) httpResp.getResponseHeader().get("content-type");
				// Only a text/html reply is parsed as JSON; any other content type skips parsing
				// and leaves isError true.
				if(respHeader.contains("text/html"))
				{

					String jsonResponse = httpResp.getResponse();

					JSONObject jsonObj = new JSONObject(jsonResponse);

					if(jsonObj.has("errorMsg")){
						tableVal.put("errorMsg", 1);
					}
					else {
						
						// A missing key makes JSONObject.get throw, which leads to errorMsg 2.
						// Boolean.valueOf gives true only for the string "true", ignoring case.
						Boolean isWildCard = Boolean.valueOf((String)jsonObj.get("IS_WILCARD_PROFILE"));
						Boolean hasProfileExpired = Boolean.valueOf((String)jsonObj.get("HAS_PROFILE_EXPIRED"));
						Boolean hasCertificateExpired = Boolean.valueOf((String)jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
						Boolean isPasswordValid = Boolean.valueOf((String)jsonObj.get("IS_PASSWORD_VALID"));
						Boolean isCertificateMatch = Boolean.valueOf((String)jsonObj.get("HAS_PROFILE_AND_CERTIFICATE_MATCH"));

						// Only the first failing check sets the code, in this order: a wildcard
						// profile that also has an expired certificate stores 3, not 4.
						if(isWildCard){
							tableVal.put("errorMsg", 3);
						}
						else if(!isPasswordValid){
							tableVal.put("errorMsg", 6);
						}
						else if(hasCertificateExpired){
							tableVal.put("errorMsg", 4);
						}
						else if(hasProfileExpired){
							tableVal.put("errorMsg", 5);
						}
						else if(!isCertificateMatch){
							tableVal.put("errorMsg", 10);
						}
						else {
							// isError is cleared only here. The stored details come from the
							// verification reply, plus apnPwd from the input map.
							isError = false;
							tableVal.put("certName", (String)jsonObj.get("CERTIFICATE_NAME"));
							tableVal.put("apnPwd", apnPwd);
							tableVal.put("certExpiry", (String)jsonObj.get("CERTIFICATE_EXPIRY_DATE"));
							tableVal.put("profileName", (String)jsonObj.get("PROVISIONING_NAME"));
							tableVal.put("profileExpiry", (String)jsonObj.get("PROVISIONING_EXPIRY_DATE"));
							tableVal.put("bundleID", (String)jsonObj.get("APP_ID"));
						}
					}

				}

				if(isError){
					tableVal.put("status", 4);
					MobileAppsUtil.updateSignedAppDetails(tableVal);

					// The temp directory is removed before returning; the finally block still
					// closes the response.
					FileUtils.deleteDirectory(tempDir);
					return;
				}

				voURL = url + "/codeSigniOSApp";
				try {
					// The first response is closed here because httpResp is reassigned, and the
					// finally block only closes the last one assigned.
					HttpClientFactory.closeResource(httpResp);
					httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);

					httpClient.setContentPart(codeSignFields);
					httpClient.setProxy(false);

					httpResp = httpClient.execute();

					respStatus = httpResp.getStatusCode();

					if(respStatus != 200)
					{
						throw new Exception();
					}

					respHeader = (String) httpResp.getResponseHeader().get("content-type");
					if(respHeader.contains("text/html"))
					{
						String jsonResp = httpResp.getResponse();
						JSONObject jsonObject = new JSONObject(jsonResp);
						// A "failure" status throws and ends in errorMsg 2; only "executing" goes
						// on to store status 1.
						if(jsonObject.get("status").equals("failure"))
						{
							throw new Exception();
						}
						else if(jsonObject.get("status").equals("executing"))
						{
							out.log(Level.SEVERE,"iOS app has been codesigned.");

							// Verify the push notification certificate, if one was uploaded
							if(fileMap.containsKey("apnFile")){
								ContentPart contentPart = new ContentPart();
								contentPart.setStringPart("serviceName", "ZohoCreator");

								String p12LabelName = "certFile";
								// The upload is read into memory because the original stream is
								// used up by the copy. The same bytes are then written to the temp
								// file and stored back in fileMap as a new stream.
								ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
								InputStream pnsStream = (InputStream)fileMap.get("apnFile");
								IOUtils.copy(pnsStream, p12Baos);
								byte[] p12Bytes = p12Baos.toByteArray();
								// An empty stream adds no certFile part, but the request is still
								// sent with only serviceName and certPwd.
								if(p12Baos.size() > 0)
								{
									File tmpFile = new File(tempDir+File.separator+"apnFile.p12");
									OutputStream outputStream = new FileOutputStream(tmpFile);
									p12Baos.writeTo(outputStream);
									outputStream.flush();
									outputStream.close();
									contentPart.setFilePart(p12LabelName,tmpFile);
								}
								contentPart.setStringPart("certPwd", apnPwd);
								pnsStream = new ByteArrayInputStream(p12Bytes);
								fileMap.put("apnFile", pnsStream);


								voURL = url + "/verifyiOSCertificate";
								HttpClientFactory.closeResource(httpResp);

								httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);

								httpClient.setContentPart(contentPart);
								httpClient.setProxy(false);

								httpResp = httpClient.execute();

								respStatus = httpResp.getStatusCode();

								// A failed push-certificate check is not an error here: apnExpiry
								// and apnName are left out and signing is still recorded as status
								// 1.
								if(respStatus == 200)
								{
									respHeader = (String) httpResp.getResponseHeader().get("content-type");
									if(respHeader.contains("text/html"))
									{

										String jsonResponse = httpResp.getResponse();

										JSONObject jsonObj = new JSONObject(jsonResponse);

										if(!jsonObj.has("errorMsg")){
											tableVal.put("apnExpiry", (String)jsonObj.get("CERTIFICATE_EXPIRY_DATE"));
											tableVal.put("apnName", (String)jsonObj.get("CERTIFICATE_NAME"));
										}
									}

								}
								// Closing a ByteArrayInputStream has no effect, so the stream put
								// into fileMap stays readable for the record below.
								pnsStream.close();
							}
							tableVal.put("sharedByDisp", sharedByDisp);
							tableVal.put("fileMap", fileMap);
							tableVal.put("status", 1);
							MobileAppsUtil.updateSignedAppDetails(tableVal);

							FileUtils.deleteDirectory(tempDir);

						}
						
					}
				} 
				catch (Exception exec) {
					// Rethrown so that the outer handler records the failure and deletes the temp
					// directory.
					throw exec;
				}
			} 
			catch (Exception e) {
				
				out.log(Level.SEVERE, e.getMessage(), e);
				tableVal.put("status", 4);
				tableVal.put("appFilePath", "DummyPath");
				tableVal.put("errorMsg", 2);
				MobileAppsUtil.updateSignedAppDetails(tableVal);

				FileUtils.deleteDirectory(tempDir);
				return;
			}
			finally{
				// This runs on the early returns as well, closing whichever response was assigned
				// last.
				HttpClientFactory.closeResource(httpResp);
			}
		} 
		catch (Exception e) {
			// This catch only logs, so failures here (before the HTTP block or inside the error
			// handler) leave no record.
			out.log(Level.SEVERE," exception message : " + e.getMessage(), e);
		}
	}

	public long getTimeout() 
	{
		return 5000;
	}
}
