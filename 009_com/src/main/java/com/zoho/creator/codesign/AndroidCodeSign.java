/*
 * Runs one Android code-signing task from a map of inputs. It verifies the keystore certificates,
 * attaches an optional Firebase config file, posts the signing request to the configured server,
 * and records the outcome through MobileAppsUtil.updateSignedAppDetails. A failed verification
 * records status 4 alone, any later failure records status 4 with errorMsg 2, and an executing
 * response records status 1. Each of these outcomes also deletes the temporary directory.
 */
package com.zoho.creator.codesign;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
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

public class AndroidCodeSign{
	private static Logger out = Logger.getLogger(AndroidCodeSign.class.getName());
	/**
	 * Verifies the Android certificates, sends the app to the code sign server
	 * and records the resulting status of the signed app.
	 * @param defTaskInputList list whose first element is the map of task inputs
	 */
	public static void execute(List defTaskInputList) {
		try
		{
			// tableVal collects the values that updateSignedAppDetails writes, and it is also
			// handed to each certificate verification.
			HashMap tableVal = new HashMap();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap<String, Object>) defTaskInputList.get(0);
			boolean isError = true;
			ContentPart uploadKeyStoreFields = (ContentPart) defTaskInputMap.get("uploadKeyStoreFields");
			ContentPart fields = (ContentPart) defTaskInputMap.get("fields");
			ContentPart codeSignFields = (ContentPart) defTaskInputMap.get("codeSignFields");
			String sharedByDisp = (String) defTaskInputMap.get("sharedByDisp");
			Long signedAppId = (Long) defTaskInputMap.get("signedAppId");
			File tempDir = (File) defTaskInputMap.get("fileDir");
			String fcmKey = (String) defTaskInputMap.get("fcmKey");
			HashMap fileMap = (HashMap) defTaskInputMap.get("fileMap");
			
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyAndroidCertificate";
			out.log(Level.SEVERE, "codesign mac url android ::: {0}", voURL);
				
			tableVal.put("signedAppId", signedAppId);
			tableVal.put("signedAppPlatform", 2);
			tableVal.put("exportType", defTaskInputMap.get("exportType"));
			HttpClientResponse httpResp = null;
			try {
				// Export type 1 checks only the fields keystore. Any other type checks the upload
				// keystore, and type 3 then also checks the fields keystore if that passes. A true
				// result from verification means an error.
				int exportType = Integer.parseInt(defTaskInputMap.get("exportType").toString());
				if (exportType != 1) {
					isError = MobileAppsUtil.verifyAndroidCertificate(uploadKeyStoreFields, tableVal, false);
					if (!isError && exportType == 3) {
						isError = MobileAppsUtil.verifyAndroidCertificate(fields, tableVal, true);
					}
				}
				else
				{
					isError = MobileAppsUtil.verifyAndroidCertificate(fields, tableVal, true);
				}
				// The early return still runs the finally block below, with httpResp still null.
				if (isError) {
			
						tableVal.put("status", 4);
						MobileAppsUtil.updateSignedAppDetails(tableVal);
						FileUtils.deleteDirectory(tempDir);
						return;
				}

				tableVal.put("fcmKey", fcmKey);
				tableVal.put("packageName", (String) defTaskInputMap.get("packageName"));
				// The config file is attached only when one was uploaded and the FCM key is
				// non-empty.
				if (fileMap.containsKey("firebaseConfigFile") && !fcmKey.equals(""))
				{
					String apnsLabelName = "apnFile";
					ByteArrayOutputStream apnsBaos = new ByteArrayOutputStream();
					InputStream pnsStream = (InputStream) fileMap.get("firebaseConfigFile");
					// Copying drains the original stream, so the bytes are kept in memory. They
					// are written to apnFile.json for the request when non-empty, and re-wrapped
					// as a new stream stored under apnFile in fileMap. Closing a
					// ByteArrayInputStream has no effect, so that stream can still be read later.
					IOUtils.copy(pnsStream, apnsBaos);
					byte[] apnsBytes = apnsBaos.toByteArray();
					if (apnsBaos.size() > 0) {
						File tmpFile = new File(tempDir + File.separator + "apnFile.json");
						OutputStream outputStream = new FileOutputStream(tmpFile);
						apnsBaos.writeTo(outputStream);
						outputStream.flush();
						outputStream.close();
						codeSignFields.setFilePart(apnsLabelName, tmpFile);
						tableVal.put("firebaseConfigFileName",(String)defTaskInputMap.get("firebaseConfigFileName"));
					}
					pnsStream = new ByteArrayInputStream(apnsBytes);
					fileMap.put(apnsLabelName, pnsStream);
					pnsStream.close();
				}
				
				voURL = url + "/codeSignAndroidApp";
				out.log(Level.SEVERE, "code sign URL {0}", voURL);
				try {
					HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL,HttpClientFactory.HttpMethod.POST);
					httpClient.setContentPart(codeSignFields);
					httpClient.setProxy(false);
					httpResp = httpClient.execute();
					int respStatus = httpResp.getStatusCode();
					out.log(Level.SEVERE, "code sign Response Status {0}", respStatus);
					// Any status other than 200 is thrown, so the catch below records the failure.
					if (respStatus != 200) {
						throw new Exception();
					}

					String respHeader = (String) httpResp.getResponseHeader().get("content-type");
						
					// Only a text/html response is parsed, as JSON with a status field. A status
					// of failure is turned into an exception, and executing records status 1 along
					// with whichever keystore names were supplied. Any other status or content
					// type leaves the record and the temporary directory unchanged.
					if (respHeader.contains("text/html")) {
							
						String jsonResponse = httpResp.getResponse();
						JSONObject jsonObj = new JSONObject(jsonResponse);

						if (((String)jsonObj.get("status")).equals("failure")) {
							throw new Exception();
						}
						else if(((String)jsonObj.get("status")).equals("executing")) {
								out.log(Level.SEVERE,"Andriod app has been codesigned.");
								if (defTaskInputMap.containsKey("appSignKeystoreName")) {
									tableVal.put("appSignKeystoreName", (String)defTaskInputMap.get("appSignKeystoreName"));
								}
								if (defTaskInputMap.containsKey("uploadKeystoreName")) {
									tableVal.put("uploadKeystoreName", (String)defTaskInputMap.get("uploadKeystoreName"));
								}
								if (defTaskInputMap.containsKey("appSignKeystoreAliasName")) {
									tableVal.put("appSignKeystoreAliasName", (String)defTaskInputMap.get("appSignKeystoreAliasName"));
								}
								if (defTaskInputMap.containsKey("uploadKeystoreAliasName")) {
									tableVal.put("uploadKeystoreAliasName", (String)defTaskInputMap.get("uploadKeystoreAliasName"));
								}
								tableVal.put("fileMap", fileMap);
								tableVal.put("sharedByDisp", sharedByDisp);
								tableVal.put("status", 1);
								MobileAppsUtil.updateSignedAppDetails(tableVal);
								FileUtils.deleteDirectory(tempDir);
						}
					}
							
				}catch(Exception exec) {
					// Rethrown so that the failure handling in the catch below also covers request
					// errors.
					throw exec;
				}
			}catch(Exception e) {
				out.log(Level.SEVERE,e.getMessage(),e );
				tableVal.put("status", 4);
				tableVal.put("errorMsg", 2);
				MobileAppsUtil.updateSignedAppDetails(tableVal);
				FileUtils.deleteDirectory(tempDir);
			}
			finally {
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
		}
		catch(Exception e)
		{
			// Errors from reading the inputs, or from the failure handling itself, end here and
			// are only logged.
			out.log(Level.SEVERE, " exception message : " +e.getMessage(),e);
		}
	}

	public long getTimeout() {
		return 5000;
	}
}
