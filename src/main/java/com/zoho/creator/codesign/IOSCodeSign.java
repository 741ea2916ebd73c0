/*
 * Drives iOS code signing against a remote signing server whose base URL comes from the
 * "macserverurl" rebrand key. executeVerification posts certificate and profile fields to the
 * verification endpoint. It turns the server's flags into a JSON result that holds either
 * certificate and profile details or an error_msg_type code. execute expects that result under
 * "verificationResponse" in its input map. It posts the signing fields, optionally verifies an
 * uploaded push certificate, and records the outcome through
 * MobileAppsUtil.updateSignedAppDetails. Both methods read their inputs from the first element of
 * the list they receive.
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

public class IOSCodeSign {
	private static Logger out = Logger.getLogger(IOSCodeSign.class.getName());

	/**
	 * Status 1 is recorded when the signing server answers "executing". A failed request, a
	 * non-200 status or a "failure" body records status 4 with errorMsg 2. A 200 reply with a
	 * non-HTML content type, or with any other status text, records nothing.
	 */
	public static void execute(List defTaskInputList) {
		try {
			HashMap<String, Object> tableVal = new HashMap<String, Object>();
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap<String, Object>) defTaskInputList.get(0);
			boolean isError = true;
			ContentPart codeSignFields = (ContentPart) defTaskInputMap.get("codeSignFields");
			String sharedByDisp = (String) defTaskInputMap.get("sharedByDisp");
			Long signedAppId = (Long) defTaskInputMap.get("signedAppId");
			File tempDir =(File)defTaskInputMap.get("fileDir");
			String apnPwd = (String) defTaskInputMap.get("apnPwd");
			HashMap<String, Object> fileMap = (HashMap<String, Object>) defTaskInputMap.get("fileMap");
			JSONObject verificationResponse = (JSONObject)defTaskInputMap.get("verificationResponse");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyiOSCertificate";

			out.log(Level.SEVERE, "codesign mac url ios ::: {0}", voURL);
			// verificationResponse must be a success result from executeVerification. A failure
			// result lacks these keys, so getString throws, the outer catch only logs it, and no
			// record is written.
			tableVal.put("certName", verificationResponse.getString("certName"));
			tableVal.put("certExpiry", verificationResponse.getString("certExpiry"));
			tableVal.put("profileName", verificationResponse.getString("profileName"));
			tableVal.put("profileExpiry", verificationResponse.getString("profileExpiry"));
			tableVal.put("bundleID", verificationResponse.getString("bundleID"));
			tableVal.put("signedAppId", signedAppId);
			// Platform value 1 is set on every record this method writes.
			tableVal.put("signedAppPlatform", 1);
			
			HttpClientResponse httpResp = null;
			try {
				HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
				voURL = url + "/codeSigniOSApp";
				try {
					httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
					httpClient.setContentPart(codeSignFields);
					httpClient.setProxy(false);
					httpResp = httpClient.execute();
					int respStatus = httpResp.getStatusCode();
					// Throwing here reaches the catch below, which records the failure status.
					if (respStatus != 200) {
						throw new Exception();
					} else {
						String respHeader = (String) httpResp.getResponseHeader().get("content-type");
						// The server labels its JSON replies as text/html, so the body is parsed
						// only when the header says so.
						if (respHeader.contains("text/html")) {
							String jsonResp = httpResp.getResponse();
							JSONObject jsonObject = new JSONObject(jsonResp);
							if (jsonObject.get("status").equals("failure")) {
								throw new Exception();
							}
							else if (jsonObject.get("status").equals("executing")) {
								out.log(Level.SEVERE, "iOS app has been codesigned.");
								// Push certificate handling runs only when the caller supplied an
								// "apnFile" stream. Without one the record is still written with
								// status 1.
								if (fileMap.containsKey("apnFile")) {
									ContentPart contentPart = new ContentPart();
									contentPart.setStringPart("serviceName", "ZohoCreator");
									String p12LabelName = "certFile";
									ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
									InputStream pnsStream = (InputStream) fileMap.get("apnFile");
									// The stream is read fully into memory because the copy
									// consumes it. The bytes are then both written to a temporary
									// .p12 file and put back into fileMap as a fresh
									// ByteArrayInputStream.
									IOUtils.copy(pnsStream, p12Baos);
									byte p12Bytes[] = p12Baos.toByteArray();
									// An empty stream sends no certFile part, only the password.
									if(p12Baos.size() > 0) {
										File tmpFile = new File(tempDir+File.separator+ "apnFile"+".p12");
										OutputStream outputStream =  new FileOutputStream(tmpFile);
										p12Baos.writeTo(outputStream);
										outputStream.flush();
										outputStream.close();
										contentPart.setFilePart(p12LabelName, tmpFile);
									}
									contentPart.setStringPart("certPwd", apnPwd);
									pnsStream = new ByteArrayInputStream(p12Bytes);
									fileMap.put("apnFile", pnsStream);
									voURL = url + "/verifyiOSCertificate";
									// The signing response is closed before httpResp is reused,
									// since the finally block closes only the last response.
									HttpClientFactory.closeResource(new Closeable[]{httpResp});
									httpResp = null;
									httpClient = HttpClientFactory.getInstance(voURL,
											HttpClientFactory.HttpMethod.POST);
									httpClient.setContentPart(contentPart);
									httpClient.setProxy(false);
									httpResp = httpClient.execute();
									respStatus = httpResp.getStatusCode();
									if (respStatus == 200) {
										respHeader = (String) httpResp.getResponseHeader().get("content-type");
										if (respHeader.contains("text/html")) {
											String jsonResponse = httpResp.getResponse();
											JSONObject jsonObj = new JSONObject(jsonResponse);
											// Push certificate details are added only when
											// verification reports no errorMsg. A rejected
											// certificate or a non-200 status still leads to
											// status 1, just without the apn fields.
											if (!jsonObj.has("errorMsg")) {
												tableVal.put("apnExpiry",
														(String) jsonObj.get("CERTIFICATE_EXPIRY_DATE"));
												tableVal.put("apnName", (String) jsonObj.get("CERTIFICATE_NAME"));
												tableVal.put("apnPwd", apnPwd);
											}
										}

									}
									// Closing a ByteArrayInputStream has no effect, so the copy
									// placed in fileMap stays readable for updateSignedAppDetails.
									pnsStream.close();
								}
								tableVal.put("sharedByDisp", sharedByDisp);
								tableVal.put("fileMap", fileMap);
								tableVal.put("status", 1);
								MobileAppsUtil.updateSignedAppDetails(tableVal);
							}
						}
					}
				}catch (Exception exec) {
					throw exec;
				}
			} catch (Exception e) {
				// Every exception from the signing steps ends here, including a missing
				// content-type header or unparsable JSON. It records status 4, errorMsg 2 and a
				// fixed appFilePath.
				out.log(Level.SEVERE, e.getMessage(), e);
				tableVal.put("status", 4);
				tableVal.put("appFilePath", "DummyPath");
				tableVal.put("errorMsg", 2);
				MobileAppsUtil.updateSignedAppDetails(tableVal);
			}finally {
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
			
		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : "+e.getMessage(), e);
		}
	}

	/**
	 * On success it returns codesign_status "success" with certName, certExpiry, profileName,
	 * profileExpiry and bundleID. Otherwise it returns "failure" with error_msg_type: 1 for a
	 * server errorMsg, 2 for a request error or non-200 status, 3 for a wildcard profile, 6 for a
	 * bad password, 4 for an expired certificate, 5 for an expired profile, 10 for a profile and
	 * certificate mismatch. A 200 reply that is not text/html gives "failure" with no code.
	 */
	public static JSONObject executeVerification(List defTaskInputList) {
		JSONObject verificationResponse = new JSONObject();
		try {
			HashMap<String, Object> defTaskInputMap = new HashMap<String, Object>();
			defTaskInputMap = (HashMap<String, Object>) defTaskInputList.get(0);
			boolean isError = true;
			ContentPart fields = (ContentPart) defTaskInputMap.get("fields");
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL = url + "/verifyiOSCertificate";
			out.log(Level.SEVERE, "codesign mac url ios ::: {0}", voURL);
			
			HttpClientResponse httpResp = null;
			try {
				HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
				httpClient.setContentPart(fields);
				httpClient.setProxy(false);
				httpResp = httpClient.execute();
				int respStatus = httpResp.getStatusCode();
				if (respStatus != 200) {
					throw new Exception();
				} else {
					String respHeader = (String) httpResp.getResponseHeader().get("content-type");
					if (respHeader.contains("text/html")) {
						String jsonResponse = httpResp.getResponse();
						JSONObject jsonObj = new JSONObject(jsonResponse);
						if (jsonObj.has("errorMsg")) {
							verificationResponse.put("error_msg_type", 1);
						} else {
							// Flags arrive as strings. Boolean.valueOf is true only for "true",
							// ignoring case, so any other text counts as false. A missing key
							// makes get throw, which ends in error code 2.
							Boolean isWildCard = Boolean.valueOf((String)jsonObj.get("IS_WILCARD_PROFILE"));
							Boolean hasProfileExpired = Boolean.valueOf((String)jsonObj.get("HAS_PROFILE_EXPIRED"));
							Boolean hasCertificateExpired = Boolean.valueOf((String)jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
							Boolean isPasswordValid = Boolean.valueOf((String)jsonObj.get("IS_PASSWORD_VALID"));
							Boolean isCertificateMatch = Boolean.valueOf((String)jsonObj.get("HAS_PROFILE_AND_CERTIFICATE_MATCH"));
							// Checks run in a fixed order and only the first failing one is
							// reported. For example, a wildcard profile with a wrong password
							// reports 3, not 6.
							if(isWildCard) {
								verificationResponse.put("error_msg_type", 3);
							}
							else if(!isPasswordValid) {
								verificationResponse.put("error_msg_type", 6);
							}
							else if(hasCertificateExpired) {
								verificationResponse.put("error_msg_type", 4);
							}
							else if(hasProfileExpired) {
								verificationResponse.put("error_msg_type", 5);
							}
							else if (!isCertificateMatch){
								verificationResponse.put("error_msg_type", 10);
							}
							else {
								isError = false;
								verificationResponse.put("certName", (String) jsonObj.get("CERTIFICATE_NAME"));
								verificationResponse.put("certExpiry", (String) jsonObj.get("CERTIFICATE_EXPIRY_DATE"));
								verificationResponse.put("profileName", (String) jsonObj.get("PROVISIONING_NAME"));
								verificationResponse.put("profileExpiry", (String) jsonObj.get("PROVISIONING_EXPIRY_DATE"));
								verificationResponse.put("bundleID", (String) jsonObj.get("APP_ID"));
							}
						}
						
					}
					// isError stays true unless every check passed, including when the body was
					// not parsed at all.
					if (isError) {
						verificationResponse.put("codesign_status", "failure");
					} else {
						verificationResponse.put("codesign_status", "success");
					}
					
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, e.getMessage(), e);
				verificationResponse.put("codesign_status", "failure");
				verificationResponse.put("error_msg_type", 2);
			}finally {
				// Runs on every path, so the response is released even when parsing throws.
				HttpClientFactory.closeResource(new Closeable[]{httpResp});
			}
			
		} catch (Exception e) {
			out.log(Level.SEVERE, " exception message : "+e.getMessage(), e);
		}
		return verificationResponse;
	}

	/**
	 * Returns the same constant on every call, independent of any input.
	 */
	public long getTimeout() {
		return 5000l;
	}
}
