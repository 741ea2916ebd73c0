/*
 * Serves REST create, list, search, count, fetch, update and delete calls for code-signed mobile
 * app builds. Each call delegates to MobileAppsUtil. create reads request fields into an Android
 * or iOS code-sign bean and passes it on with the current space id and its screen name. The list,
 * search and fetch calls turn Signed_Apps rows or JSON into DefaultResourceObject results. update
 * marks a signed app inactive, may reset an app property for Android, and deletes the matching MDM
 * app. Every method logs its exceptions and returns null, -1 or false, except fetchAll, which
 * rethrows any ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.codesign.bean.AndroidCodeSignBean;
import com.zoho.creator.codesign.bean.IOSCodeSignBean;
import com.zoho.creator.edit.util.MDMUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SignedAppsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(SignedAppsResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) {
		try {
			// The current space id, as a string, and the screen name resolved from it are passed
			// to every signing call below.
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			WriteResourceObject wro;
			DefaultResourceObject response;

			// A missing or non-numeric mobile_platform throws, and the outer catch makes create
			// return null; platform values other than 1 or 2 also end in null.
			int mobilePlatform = Integer.parseInt((String) resourceObject.get("mobile_platform"));
			String appLinkName = (String) resourceObject.get("app_link_name");
			// When enable_apptics is absent, tracking defaults to false; otherwise its string form
			// is parsed, so only "true", in any letter case, enables it.
			boolean enableApptics = resourceObject.get("enable_apptics") != null?
											Boolean.parseBoolean(resourceObject.get("enable_apptics").toString()):
											false;

			// platform 2 is Android, platform 1 is iOS
			if(mobilePlatform == 2) {
				AndroidCodeSignBean codeSignBean = new AndroidCodeSignBean();

				codeSignBean.setPlatformType(mobilePlatform);
				codeSignBean.setPackageName((String) resourceObject.get("package_name"));
				codeSignBean.setCsAppType(Integer.parseInt((String) resourceObject.get("cs_app_type")));
				codeSignBean.setExportType(Integer.parseInt((String) resourceObject.get("export_type")));
				codeSignBean.setIsMobileAppTrackingEnabled(enableApptics);
				
				String fcmKey = (String) resourceObject.get("fcm_key");
				// A missing fcm_key becomes an empty string, and a given key is trimmed.
				fcmKey = fcmKey!=null?fcmKey.trim():"";

				codeSignBean.setFcmKey(fcmKey);

				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				JSONObject paramJson = new JSONObject();
				JSONObject responseObj = new JSONObject();

				// Export type 4 is sent to generateApk with only the app-signing keystore data;
				// every other export type goes to androidCodeSign.
				if(codeSignBean.getExportType()==4) {
					paramJson.put("appSignKeystoreAliasName", (String) resourceObject.get("app_sign_keystore_alias_name"));
					String appSignKeystorePwd = (String)resourceObject.get("app_sign_keystore_pwd");

					// The keystore password is required here: a null value throws and create
					// returns null. The key password on the next line is optional and defaults to
					// an empty string.
					appSignKeystorePwd = appSignKeystorePwd.trim();
					String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null? (String) resourceObject.get("app_sign_key_pwd"): "";
					appSignKeyPwd = appSignKeyPwd.trim();

					paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
					paramJson.put("appSignKeyPassword", appSignKeyPwd);

					responseObj = MobileAppsUtil.generateApk(request, sharedBy, appLinkName, codeSignBean.getCsAppType(), sharedByDisp, paramJson);
				} else {
					// The two checks pick the key data by export type. Type 1 sends only the
					// app-signing keystore and type 2 sends only the upload keystore; any other
					// type, such as 3, sends both.
					if(codeSignBean.getExportType() != 1) {
						paramJson.put("uploadKeystoreAliasName", (String) resourceObject.get("upload_keystore_alias_name"));
						// As with the app-signing password, a missing upload_keystore_pwd throws
						// and create returns null.
						paramJson.put("uploadKeystorePassword", ((String) resourceObject.get("upload_keystore_pwd")).trim());

						String uploadKeyPwd = resourceObject.get("upload_key_pwd") != null? (String) resourceObject.get("upload_key_pwd"): "";
						uploadKeyPwd = uploadKeyPwd.trim();
						paramJson.put("uploadKeyPassword", uploadKeyPwd);
					}

					if(codeSignBean.getExportType() != 2) {
						paramJson.put("appSignKeystoreAliasName", (String) resourceObject.get("app_sign_keystore_alias_name"));
						String appSignKeystorePwd = (String)resourceObject.get("app_sign_keystore_pwd");

						appSignKeystorePwd = appSignKeystorePwd.trim();
						String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null? (String) resourceObject.get("app_sign_key_pwd"): "";
						appSignKeyPwd = appSignKeyPwd.trim();

						paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
						paramJson.put("appSignKeyPassword", appSignKeyPwd);
					}

					responseObj = MobileAppsUtil.androidCodeSign(request, sharedBy, appLinkName, sharedByDisp, paramJson, codeSignBean);
				}

				response = new DefaultResourceObject(responseObj);
				wro = new WriteResourceObject(uri);
				wro.setResourceObject(response);
				return wro;
			} else if(mobilePlatform == 1) {
				IOSCodeSignBean codeSignBean = new IOSCodeSignBean();

				codeSignBean.setPlatformType(mobilePlatform);
				codeSignBean.setCsAppType(Integer.parseInt((String) resourceObject.get("cs_app_type")));
				String certFilePwd = (String) resourceObject.get("cert_pwd");
				// The iOS certificate and APN passwords are optional: null becomes an empty
				// string, and other values are trimmed.
				certFilePwd = certFilePwd == null?"":certFilePwd.trim();
				codeSignBean.setCertFilePwd(certFilePwd);
				String apnPwd = (String) resourceObject.get("apn_pwd");
				apnPwd = apnPwd == null?"":apnPwd.trim();
				codeSignBean.setApnPwd(apnPwd);
				codeSignBean.setIsMobileAppTrackingEnabled(enableApptics);

				HttpServletRequest request = SecurityUtil.getCurrentRequest();

				response = new DefaultResourceObject(MobileAppsUtil.iOSCodeSign(request, sharedBy, appLinkName, sharedByDisp, codeSignBean));
				wro = new WriteResourceObject(uri);
				wro.setResourceObject(response);
				return wro;
			}
		} catch (Exception dex) {
			LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		// Reached after a logged exception or when the platform value is neither 1 nor 2.
		return null;
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// This check runs only in fetchAll, not in search. When the plan lacks the feature,
			// the call fails with UNSUPPORTED_OPERATION and custom code "808", which the first
			// catch logs and rethrows.
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.IPA_AND_APK_FILES)){
				ICRESTException featureExcep =  new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			
			String appId = restURI.filter("filter_app_id");
			// A criteria value of -1 marks an absent filter_criteria; a non-numeric value throws
			// and fetchAll returns null.
			int filterCri = restURI.filter("filter_criteria") == null ? -1 : Integer.parseInt(restURI.filter("filter_criteria"));
			boolean isActive = true;
			// Only the exact string "true" keeps active rows. Any other given value selects
			// inactive ones, and an absent filter defaults to active.
			if (restURI.filter("filter_active") != null) {
				isActive = (restURI.filter("filter_active").equals("true")) ? true : false;
			}
			int pageCnt = restURI.getPage();
			int perPageCnt = restURI.getPerPage();
			// The offset is (page - 1) * (perPage - 1), and one is added when it is passed on. For
			// example, page 3 with 10 per page gives 2 * 9 = 18, so the query starts at 19.
			int startRange = ((pageCnt - 1) * (perPageCnt - 1));
			
			DataObject dobj = MobileAppsUtil.getSignedAppsListWithCriteria(startRange + 1, perPageCnt, "", filterCri,
					isActive, appId != null ? Long.valueOf(Long.parseLong(appId)) : null);
			Iterator<Row> signedAppRows = dobj.getRows("Signed_Apps");
			
			while (signedAppRows.hasNext()) {
				Row row = signedAppRows.next();
				JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
				DefaultResourceObject response = new DefaultResourceObject(responseJson);
				resultObjList.add(response);
			}
			return resultObjList;
		} catch(ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,"IPA and APK files feature disabled ",icrestException);
			throw icrestException;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured ::: ", e);
		}
		return null;
	}
	
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			String searchValue = restURI.getSearchValue();
			String appId = restURI.filter("filter_app_id");
			// Counts only with the active flag set to true, narrowed by the search text and
			// optional app id; -1 is returned if anything throws.
			long count = MobileAppsUtil.getSignedAppsCount(searchValue, appId != null ? Long.valueOf(Long.parseLong(appId)) : null, true);
			return count;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getting total codesign apps count", e);
		}
		return -1;
	}

	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try {
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			int pageCnt = restURI.getPage();
			int perPageCnt = restURI.getPerPage();
			// Uses the same offset formula as fetchAll, so page 1 always starts at 1.
			int startRange = ((pageCnt - 1) * (perPageCnt - 1));
			String searchValue = restURI.getSearchValue();
			int filterCri = restURI.filter("filter_criteria") == null ? -1 : Integer.parseInt(restURI.filter("filter_criteria"));

			// Search always asks for active rows and never filters by app, whatever filters the
			// URI carries.
			DataObject dobj = MobileAppsUtil.getSignedAppsListWithCriteria(startRange + 1, perPageCnt, searchValue, filterCri, true, null);
			Iterator<Row> signedAppRows = dobj.getRows("Signed_Apps");
			
			while (signedAppRows.hasNext()) {
				Row row = signedAppRows.next();
				JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
				DefaultResourceObject response = new DefaultResourceObject(responseJson);
				resultObjList.add(response);
			}
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured in search:::  ", ex);
		}
		return null;
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		DefaultResourceObject response;
		try {
			// A non-numeric identifier throws and fetch returns null. The flag passed here is
			// false, whereas update passes true.
			JSONObject responseJson = MobileAppsUtil.getSignedJson(Long.parseLong(identifier), false);
			response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching", e);
		}
		return null;
	}

	@Override
	public WriteResourceObject update(ICRESTUri restURI , String identifier , ResourceObject resourceObject) throws ICRESTException {
		try {
			long signedAppId = Long.parseLong(identifier);
			// The app is marked inactive before its type, application id and platform are read
			// through getActiveSignedAppPropValue.
			boolean isMarkedInactive = MobileAppsUtil.markSignedAppAsInactive(signedAppId);

			int CSappType = Integer.parseInt(MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_TYPE"));
			Long appId = Long.parseLong(MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "APPLICATION_ID")); 
			int mobilePlatform = Integer.parseInt(MobileAppsUtil.getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_PLATFORM"));

			if(isMarkedInactive && mobilePlatform==2) {
				// The property key depends on the signed app type: 615 for type 1, otherwise 616.
				// It is changed from "true" to "false" only when marking inactive succeeded on
				// Android (platform 2).
				String fcmMigrationProperty = ApplicationProperties.getAppProperty(null, appId, (CSappType==1) ? 615 : 616);
				if(fcmMigrationProperty != null && fcmMigrationProperty.equals("true")) {
					ApplicationProperties.addOrUpdateAppProperty(null, appId, (CSappType==1) ? 615 : 616, "false");

				}
			}

			// The MDM app is deleted whether or not marking inactive succeeded, using the org
			// access token for the MDM connection.
			MDMUtil.deleteMdmApp(signedAppId, MDMUtil.getOrgAccessTokenForMdmConnection());

			// The response is rebuilt from the signed app's JSON with the flag set to true, after
			// the changes above.
			DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.getSignedJson((Long)signedAppId, true));
			WriteResourceObject wro = new WriteResourceObject(restURI);
			wro.setResourceObject(response);
			return wro;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured on update", e);
		}
		return null;
	}

	@Override
	public boolean delete(ICRESTUri restURI , String identifier) throws ICRESTException {
		try {
			String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
			// Deletion is scoped to the current space id; false is returned when the call throws,
			// including for a non-numeric identifier.
			return MobileAppsUtil.deleteSignedApp(sharedBy, Long.parseLong(identifier));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured on delete", e);
		}
		return false;
	}
}
