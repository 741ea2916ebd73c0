/*
 * Sends an Android app code-signing request to the signing server and records the outcome, and
 * separately checks Android keystore certificates before signing. Both static methods read their
 * inputs from the first map in the given list. execute posts the prepared multipart fields, adding
 * a Firebase config file when one is supplied, to /codeSignAndroidApp and passes a result map to
 * MobileAppsUtil.updateSignedAppDetails. executeVerification sends no request itself: it calls
 * MobileAppsUtil.verifyAndroidCertificate on one or two field sets, chosen by export type, and
 * returns a JSON result.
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

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AndroidCodeSign {

	private static Logger out = Logger.getLogger(AndroidCodeSign.class.getName());

	/**
	 * Builds tableVal, the map handed to updateSignedAppDetails. A failed request, a non-200
	 * status or a JSON status of failure records status 4 with errorMsg 2; a JSON status of
	 * executing records status 1. If the content type lacks text/html, or the status is any other
	 * value, nothing is recorded.
	 */
	public static void execute(List defTaskInputList) {
		try {
			HashMap<String, Object> tableVal = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			// Only the first list element is read; an empty list throws here and ends in the outer
			// catch, which only logs, so no record is written.
			defTaskInputMap = (HashMap<String, Object>) defTaskInputList.get(0);
			ContentPart codeSignFields = (ContentPart) defTaskInputMap.get("codeSignFields");
			String sharedByDisp = (String) defTaskInputMap.get("sharedByDisp");
			Long signedAppId = (Long) defTaskInputMap.get("signedAppId");
			File tempDir =(File)defTaskInputMap.get("fileDir");
			HashMap<String, Object> fileMap = (HashMap<String, Object>) defTaskInputMap.get("fileMap");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			tableVal.put("signedAppId", signedAppId);
			tableVal.put("signedAppPlatform", 2);
			tableVal.put("exportType", defTaskInputMap.get("exportType"));
			HttpClientResponse httpResp = null;
			try {
				
				tableVal.put("packageName", (String) defTaskInputMap.get("packageName"));
				
				// The file is attached only when both Firebase entries are present, but only
				// firebaseConfigFile's bytes are sent; the service account entry stays in fileMap
				// as it is.
				if (fileMap.containsKey("firebaseConfigFile") && fileMap.containsKey("firebaseServiceAccountFile")) {
					String apnsLabelName = "apnFile";
					ByteArrayOutputStream apnsBaos = new ByteArrayOutputStream();
					InputStream pnsStream = (InputStream) fileMap.get("firebaseConfigFile");
					IOUtils.copy(pnsStream, apnsBaos);
					byte apnsBytes[] = apnsBaos.toByteArray();
					// An empty stream attaches nothing and records neither file name, yet the
					// apnFile entry below is still added to fileMap.
					if(apnsBaos.size() > 0) {
						File tmpFile = new File(tempDir+File.separator +"apnFile"+".json");
						OutputStream outputStream =  new FileOutputStream(tmpFile);
						apnsBaos.writeTo(outputStream);
						outputStream.flush();
						outputStream.close();
						// The part is added to codeSignFields before the request is built from it,
						// so this file goes out with the signing request as the apnFile part.
						codeSignFields.setFilePart(apnsLabelName, tmpFile);
						tableVal.put("firebaseConfigFileName", (String) defTaskInputMap.get("firebaseConfigFileName"));
						tableVal.put("firebaseServiceAccountFileName", (String) defTaskInputMap.get("firebaseServiceAccountFileName"));
					}
					// IOUtils.copy read the original stream to its end, so a fresh stream over the
					// same bytes is stored under apnFile; closing a ByteArrayInputStream has no
					// effect, so the stored one stays readable.
					pnsStream = new ByteArrayInputStream(apnsBytes);
					fileMap.put(apnsLabelName, pnsStream);
					pnsStream.close();
				}
				String voURL = url + "/codeSignAndroidApp";
				out.log(Level.SEVERE, "code sign URL {0}", voURL);
				try {
					HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL,
							HttpClientFactory.HttpMethod.POST);
					httpClient.setContentPart(codeSignFields);
					httpClient.setProxy(false);
					httpResp = httpClient.execute();
					int respStatus = httpResp.getStatusCode();
					out.log(Level.SEVERE, "code sign Response Status {0}", respStatus);
					if (respStatus != 200) {
						throw new Exception();
					} else {
						// A missing content-type header makes respHeader null and the contains
						// call throws, which is recorded as a failure like any other exception.
						String respHeader = (String) httpResp.getResponseHeader().get("content-type");
						if (respHeader.contains("text/html")) {
							String jsonResponse = httpResp.getResponse();
							JSONObject jsonObj = new JSONObject(jsonResponse);
							if (((String) jsonObj.get("status")).equals("failure")) {
								throw new Exception();
							} else if (((String) jsonObj.get("status")).equals("executing")) {
								out.log(Level.SEVERE, "Andriod app has been codesigned.");
								if (defTaskInputMap.containsKey("appSignKeystoreName")) {
									tableVal.put("appSignKeystoreName",
											(String) defTaskInputMap.get("appSignKeystoreName"));
								}
								if (defTaskInputMap.containsKey("uploadKeystoreName")) {
									tableVal.put("uploadKeystoreName",
											(String) defTaskInputMap.get("uploadKeystoreName"));
								}
								if (defTaskInputMap.containsKey("appSignKeystoreAliasName")) {
									tableVal.put("appSignKeystoreAliasName", 
											(String) defTaskInputMap.get("appSignKeystoreAliasName"));
								}
								if (defTaskInputMap.containsKey("uploadKeystoreAliasName")) {
									tableVal.put("uploadKeystoreAliasName", 
											(String) defTaskInputMap.get("uploadKeystoreAliasName"));
								}
								tableVal.put("fileMap", fileMap);
								tableVal.put("sharedByDisp", sharedByDisp);
								tableVal.put("status", 1);
								MobileAppsUtil.updateSignedAppDetails(tableVal);
							}
						}
					}
				}catch (Exception exec) {
					throw exec;
				}
				} catch (Exception e) {
					out.log(Level.SEVERE, e.getMessage(), e);
					tableVal.put("status", 4);
					tableVal.put("errorMsg", 2);
					MobileAppsUtil.updateSignedAppDetails(tableVal);
				} finally {
					HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}

		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : "+e.getMessage(), e);
		}
	}

	/**
	 * Returns codesign_status success or failure, with error_msg_type on failure. exportType 1
	 * checks only fields with the flag true; any other value checks uploadKeyStoreFields with
	 * false, and exportType 3 then also checks fields with true if the first check passed. For
	 * example, exportType 3 with a failing upload keystore returns failure after one check.
	 */
	public static JSONObject executeVerification(List defTaskInputList) {
		JSONObject verificationResponse = new JSONObject();
		try {
			HashMap<String, Object> verifyMap = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap<String, Object>) defTaskInputList.get(0);
			boolean isError = true;
			ContentPart uploadKeyStoreFields = (ContentPart) defTaskInputMap.get("uploadKeyStoreFields");
			ContentPart fields = (ContentPart) defTaskInputMap.get("fields");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyAndroidCertificate";
			out.log(Level.SEVERE, "codesign mac url android ::: {0}", voURL);

			HttpClientResponse httpResp = null;
			try {
				// A missing exportType throws on toString and a non-numeric one on parseInt; both
				// land in the catch below and yield failure with error_msg_type 2.
				int exportType = Integer.parseInt(defTaskInputMap.get("exportType").toString());
				if (exportType != 1) {
					isError = MobileAppsUtil.verifyAndroidCertificate(uploadKeyStoreFields, verifyMap, false);
					if (!isError && exportType ==3) {
						isError = MobileAppsUtil.verifyAndroidCertificate(fields, verifyMap, true);
					}
				} else {
					isError = MobileAppsUtil.verifyAndroidCertificate(fields, verifyMap, true);
				}

				if (isError) {
					verificationResponse.put("codesign_status", "failure");
					verificationResponse.put("error_msg_type", verifyMap.get("errorMsg"));
				} else {
					verificationResponse.put("codesign_status", "success");
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				verificationResponse.put("codesign_status", "failure");
				verificationResponse.put("error_msg_type", 2);
			} finally {
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
			
		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : "+e.getMessage(), e);
		}
		return verificationResponse;
	}

	public long getTimeout() {
		return 5000l;
	}
}
