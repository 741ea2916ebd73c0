/*
 * Sends an Android app signing request to a remote server, records the outcome, and separately
 * checks supplied keystores. execute reads its inputs from the first map in the task list. It may
 * write the Firebase config stream to a temp file attached to the multipart form, then posts the
 * form. On an "executing" reply it stores keystore details with status 1 through
 * MobileAppsUtil.updateSignedAppDetails, and on failure it stores status 4 instead.
 * executeVerification chooses which keystore fields to verify from exportType and returns a JSON
 * status object. Both methods log and swallow outer errors.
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
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AndroidCodeSign {
	private static Logger out = Logger.getLogger(AndroidCodeSign.class.getName());
	/**
	 * Reports results only through updateSignedAppDetails, never by return value or exception; the
	 * list's first element must be a HashMap holding codeSignFields, fileDir, fileMap and the
	 * other keys read below.
	 */
	public static void execute(List defTaskInputList) {
		try {
			HashMap<String, Object> tableVal = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap) defTaskInputList.get(0);
			ContentPart codeSignFields = (ContentPart) defTaskInputMap
					.get("codeSignFields");
			String sharedByDisp = (String) defTaskInputMap
					.get("sharedByDisp");
			Long signedAppId = (Long) defTaskInputMap
					.get("signedAppId");
			File tempDir = (File) defTaskInputMap.get("fileDir");
			HashMap fileMap = (HashMap) defTaskInputMap.get("fileMap");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			// tableVal is the single record passed to updateSignedAppDetails; values put before
			// the inner try reach both the success and the failure update.
			tableVal.put("signedAppId", signedAppId);
			tableVal.put("signedAppPlatform",
					2);
			tableVal.put("exportType",
					defTaskInputMap.get("exportType"));
			HttpClientResponse httpResp = null;
			try {
				tableVal.put("packageName",
						(String) defTaskInputMap.get("packageName"));
				// The config file is attached only when fileMap holds both Firebase entries,
				// though only the config stream is read here.
				if (fileMap.containsKey("firebaseConfigFile")
						&& fileMap.containsKey("firebaseServiceAccountFile")) {
					String apnsLabelName = "apnFile";
					ByteArrayOutputStream apnsBaos = new ByteArrayOutputStream();
					InputStream pnsStream = (InputStream) fileMap
							.get("firebaseConfigFile");
					// Copying drains the original stream, which is why the bytes are kept for the
					// replacement stream below.
					IOUtils.copy(pnsStream, apnsBaos);
					byte apnsBytes[] = apnsBaos.toByteArray();
					// An empty config stream adds no file part and no Firebase file-name fields.
					if (apnsBaos.size() > 0) {
						File tmpFile = new File(
								tempDir + File.separator + "apnFile.json");
						OutputStream outputStream = new FileOutputStream(
								tmpFile);
						apnsBaos.writeTo(outputStream);
						outputStream.flush();
						outputStream.close();
						codeSignFields.setFilePart(apnsLabelName, tmpFile);
						tableVal.put("firebaseConfigFileName",
								(String) defTaskInputMap
										.get("firebaseConfigFileName"));
						tableVal.put("firebaseServiceAccountFileName",
								(String) defTaskInputMap
										.get("firebaseServiceAccountFileName"));
					}
					// The drained stream is replaced under "apnFile" by a fresh stream over the
					// same bytes; closing a ByteArrayInputStream has no effect, so it stays
					// readable for whoever later reads fileMap from tableVal.
					pnsStream = new ByteArrayInputStream(apnsBytes);
					fileMap.put(apnsLabelName, pnsStream);
					pnsStream.close();
				}
				String voURL = url + "/codeSignAndroidApp";
				out.log(Level.SEVERE, "code sign URL {0}", voURL);
				try {
					HttpClientFactory httpClient = HttpClientFactory
							.getInstance(voURL,
									HttpClientFactory.HttpMethod.POST);
					httpClient.setContentPart(codeSignFields);
					httpClient.setProxy(false);
					httpResp = httpClient.execute();
					int respStatus = httpResp.getStatusCode();
					out.log(Level.SEVERE, "code sign Response Status {0}",
							respStatus);
					// Only HTTP 200 goes on; any other status throws into the failure branch,
					// which writes status 4.
					if (respStatus == HttpURLConnection.HTTP_OK) {
						String respHeader = (String) (httpResp.getResponseHeader())
								.get("content-type");
						// The body is parsed as JSON only when the content type contains
						// text/html; a 200 reply with another type writes no update at all.
						if (respHeader.contains("text/html")) {
							String jsonResponse = httpResp.getResponse();
							org.json.JSONObject jsonObj = new org.json.JSONObject(jsonResponse);
							// A "failure" status throws into the status 4 path, "executing" counts
							// as success, and any other status value writes nothing.
							if (((String) jsonObj.get("status")).equals("failure")) {
								throw new Exception();
							} else if (((String) jsonObj.get("status"))
									.equals("executing")) {
								out.log(Level.SEVERE,
										"Andriod app has been codesigned.");
								// Each keystore field is copied only when present in the input, so
								// absent keys stay absent in the update.
								if (defTaskInputMap
										.containsKey("appSignKeystoreName")) {
									tableVal.put(
											"appSignKeystoreName",
											(String) defTaskInputMap
													.get("appSignKeystoreName"));
								}
								if (defTaskInputMap
										.containsKey("uploadKeystoreName")) {
									tableVal.put(
											"uploadKeystoreName",
											(String) defTaskInputMap
													.get("uploadKeystoreName"));
								}
								if (defTaskInputMap
										.containsKey("appSignKeystoreAliasName")) {
									tableVal.put(
											"appSignKeystoreAliasName",
											(String) defTaskInputMap
													.get("appSignKeystoreAliasName"));
								}
								if (defTaskInputMap
										.containsKey("uploadKeystoreAliasName")) {
									tableVal.put(
											"uploadKeystoreAliasName",
											(String) defTaskInputMap
													.get("uploadKeystoreAliasName"));
								}
								if (defTaskInputMap
										.containsKey("appSignKeystorePassword")) {
									tableVal.put(
											"appSignKeystorePassword",
											(String) defTaskInputMap
													.get("appSignKeystorePassword"));
								}
								tableVal.put("fileMap", fileMap);
								tableVal.put("sharedByDisp", sharedByDisp);
								tableVal.put("status",
										1);
								MobileAppsUtil.updateSignedAppDetails(tableVal);
							}
						}
					} else {
						throw new Exception();
					}
				} catch (Exception exec) {
					// Rethrowing only hands the error to the outer failure handler below.
					throw exec;
				}
			} catch (Exception e) {

				// The failure update reuses tableVal, so the IDs, package name and any Firebase
				// names already set are written along with status 4 and errorMsg 2.
				out.log(Level.SEVERE, e.getMessage(), e);
				tableVal.put("status",
						4);
				tableVal.put("errorMsg",
						2);
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			} finally {
				// Runs on both paths; httpResp is still null if the request was never sent.
				HttpClientFactory.closeResource(httpResp);
			}
		} catch (Exception e) {
			// Catches errors before the inner try, such as bad casts of the inputs, and errors
			// thrown by the failure-path update; these are only logged.
			out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
		}
	}

	/**
	 * Returns codesign_status "success" or "failure", with error_msg_type on failure; an error
	 * before the inner try yields an empty object.
	 */
	public static org.json.JSONObject executeVerification(List defTaskInputList) {
		org.json.JSONObject verificationResponse = new org.json.JSONObject();
		try {
			HashMap<String, Object> verifyMap = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap) defTaskInputList.get(0);
			boolean isError = true;
			ContentPart uploadKeyStoreFields = (ContentPart) defTaskInputMap.get("uploadKeyStoreFields");
			ContentPart fields = (ContentPart) defTaskInputMap.get("fields");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyAndroidCertificate";
			out.log(Level.SEVERE, "codesign mac url android ::: {0}", voURL);
			HttpClientResponse httpResp = null;
			try {
				// Parsing the string form accepts either an Integer or a String; a missing key
				// throws and is reported as failure with error_msg_type 2.
				int exportType = Integer.parseInt(defTaskInputMap.get("exportType").toString());
				// Example: exportType 1 verifies only fields with the flag set to true, and 2
				// verifies only uploadKeyStoreFields. With 3, uploadKeyStoreFields is checked
				// first and fields only if that check passed.
				if (exportType != 1) {
					isError = MobileAppsUtil.verifyAndroidCertificate(uploadKeyStoreFields, verifyMap, false);		
					if (!isError && exportType == 3) {
						isError = MobileAppsUtil.verifyAndroidCertificate(fields, verifyMap, true);
					}
				} else {
					isError = MobileAppsUtil.verifyAndroidCertificate(fields, verifyMap, true);
				}
				if (isError) {
					verificationResponse.put("codesign_status", "failure");
					// The message type is whatever the verification calls left in verifyMap under
					// errorMsg.
					verificationResponse.put("error_msg_type", verifyMap.get("errorMsg"));
				} else {
					verificationResponse.put("codesign_status", "success");
				}
			}catch(Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				verificationResponse.put("codesign_status", "failure");
				verificationResponse.put("error_msg_type", 2);
			} finally {
				HttpClientFactory.closeResource(httpResp);
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e);
		}
		return verificationResponse;
	}

		
	public long getTimeout() {
		return 5000;
	}
}
