/*
 * Creates, updates and looks up an app's script functions that serve as service configs and
 * handler functions, and builds marketing-attribution JSON from the current HTTP request. The
 * public create and update methods pass through two private routines that fill a WorkflowBean,
 * write the script with ConstrainedPopulation.populateFunctionToFile, and then record the returned
 * function ID in Service_Handler_Functions or in Unique_Components and Package_Components. The
 * lookup methods query Service_Handler_Functions by type and application ID through the dev
 * space's cached persistence, and they log failures and return null. fetchCRMCookieForBookings
 * builds its payload from the ref_value request parameter, or from fetchCookieInfoForBookings when
 * that parameter is unusable. The class keeps no state of its own apart from a logger, so every
 * call reads the current request and the persistence layer afresh.
 */
package com.zoho.creator.service.deluge.util;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Properties;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static utility class; every method reads the current servlet request or the persistence layer
 * directly.
 */
public class ZCPScriptUtil {
	private static final Logger LOGGER = Logger.getLogger(ZCPScriptUtil.class.getName());
	
	/**
	 * The private constructor stops instantiation, because every member is static.
	 */
	private ZCPScriptUtil() {}
	
	/**
	 * Returns FUNCTION_ID from the Service_Handler_Functions row that matches both type and appID.
	 * It returns null when nothing matches or when any exception is caught and logged, so callers
	 * cannot tell "not found" from "lookup failed".
	 */
	public static Long getHelperFunctionID(String devSpaceID, Long appID, int type) {

		try {
			// SELECT * FROM Service_Handler_Functions WHERE TYPE =  'comp_type' AND APPLICATION_ID = 'app_id'
			SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "APPLICATION_ID"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "TYPE"));
			handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "FUNCTION_ID"));

			Criteria criteria = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"), type, 0)
					.and(CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), appID, 0));
			handlerQuery.setCriteria(criteria);
			// devSpaceID is not part of the criteria; it only picks which cached persistence
			// answers the query.
			DataObject handlerDetails = ZohoCreatorUtil.getCachedPer(devSpaceID).get(handlerQuery);
			if (handlerDetails.isEmpty()) {
				return null;
			}
			// If several rows match, only the row that getRow returns is read.
			Row handlerFuncRow = handlerDetails.getRow("Service_Handler_Functions");
			if (handlerFuncRow == null) {
				return null;
			}
			// The cast expects FUNCTION_ID to be stored as a Long; any other type throws, and the
			// catch below turns that into a logged null.
			return (Long) handlerFuncRow.get("FUNCTION_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("[ZCP] GET HANDLER FUNCTION ID - ERROR ::  %s", ex.getMessage()), ex);
		}

		return null;
	}

	/**
	 * Creates the function with the default script for serviceConfigType and no function ID, and
	 * returns only the new function ID rather than the bean.
	 */
	public static Long createServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType) throws Exception {

		return addOrUpdateServiceConfig(appLinkName, appId, sharedBy, serviceConfigType, serviceConfigType.getDefaultScript(), null, false).getFunctionID();
    }

	/**
	 * Rewrites the script of an existing function identified by functionId, and returns the whole
	 * bean so callers can read the final ID and settings.
	 */
	public static WorkflowBean updateServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId) throws Exception {

		return addOrUpdateServiceConfig(appLinkName, appId, sharedBy, serviceConfigType, script, functionId, true);
	}

	/**
	 * Requires a current request from SecurityUtil, because the remote address is read without a
	 * null check. sharedBy and the login ZUID must parse as longs, otherwise NumberFormatException
	 * propagates to the caller.
	 */
	private static WorkflowBean addOrUpdateServiceConfig(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId, boolean isUpdate) throws Exception {
		WorkflowBean wfBean = new WorkflowBean();
		CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(),AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(sharedBy));
        wfBean.setWorkflowTypeAsInt(serviceConfigType.getIntValue());
        wfBean.setUpdate(isUpdate);
		wfBean.setHandlerFunction(true);
		// The function ID is set only on update; on create the bean has none, and the ID comes
		// back from populateFunctionToFile.
		if(isUpdate) {
			wfBean.setFunctionID(functionId);
		}
		Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);

        // The ID returned by populate replaces whatever was set, so the returned bean always
        // carries the ID that was actually written.
        wfBean.setFunctionID(handlerFunctionId);

		// Only the create path inserts the Service_Handler_Functions row linking app, function and
		// type; getHelperFunctionID and getServiceConfigDataObject find the function later through
		// this row, and updates reuse it untouched.
		if(!isUpdate) {
			DataObject dataObject = ZohoCreatorUtil.getPersistence().constructDataObject();

			Row serviceFunctionRow = new Row("Service_Handler_Functions");
			serviceFunctionRow.set("APPLICATION_ID", appId);
			serviceFunctionRow.set("FUNCTION_ID", handlerFunctionId);
			serviceFunctionRow.set("TYPE", serviceConfigType.getIntValue());
			serviceFunctionRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			ServiceCreatorUtils.addTrackingDetails(true, true, serviceFunctionRow);
			
			dataObject.addRow(serviceFunctionRow);
			ZohoCreatorUtil.getPersistence().add(dataObject);
		}
		return wfBean;
	}
	
	/**
	 * Uses handlerType's default script and links the new function to packageId, returning just
	 * the new function ID.
	 */
	public static Long createHandlerFunction(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceHandlerType handlerType, Long packageId) throws Exception {
		return addOrUpdateHandlerFunction(appLinkName, appId, sharedBy, handlerType.getDefaultScript(), packageId, handlerType, null, false).getFunctionID();
	}

	public static WorkflowBean updateHandlerFunction(String appLinkName, Long appId, String sharedBy, ZCPScriptConstants.ServiceHandlerType handlerType, String script, Long functionId) throws Exception {
		// The update path passes a null packageId, so any Package_Components row it inserts has no
		// package.
		return addOrUpdateHandlerFunction(appLinkName, appId, sharedBy, script, null, handlerType, functionId, true);
	}

	/**
	 * Works like addOrUpdateServiceConfig, but also sets the string workflow type from the
	 * handler's component type. It records the function in Unique_Components instead of
	 * Service_Handler_Functions.
	 */
	private static WorkflowBean addOrUpdateHandlerFunction(String appLinkName, Long appId, String sharedBy, String script, Long packageId, ZCPScriptConstants.ServiceHandlerType handlerType, Long functionId, boolean isUpdate) throws Exception {

		WorkflowBean wfBean = new WorkflowBean();
        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(),AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(sharedBy));
        wfBean.setWorkflowType(handlerType.getComponentType().getStringValue());
        wfBean.setWorkflowTypeAsInt(handlerType.getIntValue());
        wfBean.setHandlerFunction(true);
        wfBean.setUpdate(isUpdate);
		if(isUpdate) {
			wfBean.setFunctionID(functionId);
		}
		Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);

        wfBean.setFunctionID(handlerFunctionId);
        
        DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
        // Rows are inserted only when the app's unique components do not already hold this
        // function ID under the handler's component type; this keeps a repeated create or update
        // from adding duplicates.
        boolean hasUniqueComponent= zcUniqueComponents.hasUniqueComponent(handlerFunctionId,handlerType.getComponentType().getIntValue() );
        if(!hasUniqueComponent) {
            Row uniqueComponentRow = new Row("Unique_Components");
            uniqueComponentRow.set("COMPONENT_ID", handlerFunctionId);
            uniqueComponentRow.set("TYPE", handlerType.getComponentType().getIntValue());
            uniqueComponentRow.set("APPLICATION_ID", appId);
            uniqueComponentRow.set("STATUS", "Released");
            uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
            uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(uniqueComponentRow);
            
            Row packageComponentRow = new Row("Package_Components");
            packageComponentRow.set("PACKAGE_ID", packageId);
            packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
            packageComponentRow.set("ADDED_BY", loginUserId);
            packageComponentRow.set("STATUS",  PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            packageComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
            dobj.addRow(packageComponentRow);
            
            // Both the unique-component row and the package row go in one add call on a single
            // DataObject.
            ZohoCreatorUtil.getPersistence().add(dobj);
        }
        // On update, TYPE and MODIFIED_DATE are reset on every Unique_Components row with this
        // COMPONENT_ID. This happens even when rows were just inserted above.
        if(isUpdate) {
	        UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
	        updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), handlerFunctionId, 0));
	        updateQuery.setUpdateColumn("TYPE", handlerType.getComponentType().getIntValue());
	        updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
        
		return wfBean;
	}
	
	/**
	 * Returns the matching Service_Handler_Functions rows joined to Custom_Workflow on FUNCTION_ID
	 * and to Workflow_Files on FILE_ID = WORKFLOW_ID, so the caller gets the function name and
	 * script content in one DataObject. Any exception is logged and yields null, so callers must
	 * check for it.
	 */
	public static DataObject getServiceConfigDataObject(String devSpaceId, Long ideAppId, ZCPScriptConstants.ServiceConfigType serviceConfigType) {
		try {
			//SELECT * FROM Service_Handler_Functions JOIN Custom_Workflow ON Service_Handler_Functions.FUNCTION_ID = Custom_Workflow.FUNCTION_ID JOIN Workflow_Files on Custom_Workflow.FILE_ID = Workflow_Files.WORKFLOW_ID where Service_Handler_Functions.TYPE ='config_type' AND Service_Handler_Functions.APPLICATION_ID = 'app_id'
			SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
			handlerQuery.addSelectColumns(Arrays.asList(new Column("Service_Handler_Functions", "APPLICATION_ID"), new Column("Service_Handler_Functions", "TYPE"), new Column("Service_Handler_Functions", "FUNCTION_ID"), new Column("Custom_Workflow", "FUNCTION_ID"), new Column("Custom_Workflow", "FUNCTION_NAME"), new Column("Custom_Workflow", "FILE_ID"), new Column("Workflow_Files", "WORKFLOW_ID"), new Column("Workflow_Files", "CONTENT")));
	
			Join customWorkFlowJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
			Join workFlowFilesJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
			Criteria criteria = CDACriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceConfigType.getIntValue(), 0).and(CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), ideAppId, 0));
			handlerQuery.setCriteria(criteria);
			handlerQuery.addJoin(customWorkFlowJoin);
			handlerQuery.addJoin(workFlowFilesJoin);
	
			return ZohoCreatorUtil.getCachedPer(devSpaceId).get(handlerQuery);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, String.format("[ZCP] GET SERVICE CONFIG DATA OBJECT - ERROR %s", ex.getMessage()), ex);
		}
		return null;
	}

	/**
	 * Fetch cookies for Bookings.
	 *
	 * @return
	 */
	public static JSONObject fetchCookieInfoForBookings() {
		// The object stays empty when there is no current request; every key below is added only
		// if its source is present.
		JSONObject cookie_data = new JSONObject();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if(null != request) {
			Cookie[] cookies = request.getCookies();
			try {
				if(null != cookies) {
					// only cookie names are logged; values may hold session tickets
					String cookieString = Arrays.stream(cookies)
							.map(cookie1 -> cookie1.getName())
							.reduce("", (acc, cookie1) -> acc.isEmpty() ? cookie1 : acc + ", " + cookie1);
					// Cookie names are joined with ", ", for example "a, b, c"; the empty seed
					// keeps a leading separator off the result.
					LOGGER.log(Level.SEVERE,"bookings cookies :: {0}",new Object[]{cookieString});
			
					for (Cookie cookie : cookies) {
						String cookieName = cookie.getName();
						String cookieVal = cookie.getValue();
						if (StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {
							// A value is split on "|" first and on ":" only when no "|" is
							// present, so "x|y|z" gives three parts. A value such as "x:y" gives
							// two parts and fails the length check below.
							String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|") : (cookieVal.contains(":") ? cookieVal.split(":") : null);
							// ZohoMarkSrc and creator_cd are used only with at least three parts,
							// and any parts past the third are ignored. With fewer parts they
							// reach the else branch, which handles neither name, so they are
							// dropped.
							if (cookieSrc != null && cookieSrc.length > 2 && (cookieName.equals("ZohoMarkSrc") || cookieName.equals("creator_cd"))) {
								if (cookieName.equals("ZohoMarkSrc")) {
									JSONObject marketingSrc = new JSONObject();
									marketingSrc.put("Marketing_Src", cookieSrc[0]);
									marketingSrc.put("Lead_Src", cookieSrc[1]);
									marketingSrc.put("Marketing_Last_Src", cookieSrc[2]);
									cookie_data.put("ZohoMarkSrc", marketingSrc);
								}  else if (cookieName.equals("creator_cd")) {
									JSONObject creatorCD = new JSONObject();
									creatorCD.put("adCampaign", cookieSrc[0]);
									creatorCD.put("keyword", cookieSrc[1]);
									creatorCD.put("MarketingReferralPage", cookieSrc[2]);
									cookie_data.put("creator_cd", creatorCD);
								}
							} else {
								// The referral value is cut to its first 240 characters.
								if (cookieName.equals("ZohoMarkRef")) {
									cookieVal = cookieVal.length() > 240
											? cookieVal.substring(0, 240)
											: cookieVal;
									cookie_data.put("ZohoMarkRef", cookieVal);
								} else if (cookieName.equals("cookie-uid")) {
									cookie_data.put("cookie-uid", cookieVal);
								}
	
							}
						}
					}
				}
				// This runs after the cookie loop, so a valid msrc parameter overwrites a
				// ZohoMarkSrc taken from cookies. An absent parameter becomes "", which has no
				// separator and so adds nothing.
				String msrc = request.getParameter("msrc") != null
						? URLDecoder.decode(request.getParameter("msrc"), "UTF-8")
						: "";
				
				String[] msrcVal = msrc.contains("|") ? msrc.split("\\|") : (msrc.contains(":") ? msrc.split(":") : null);
				if (msrcVal != null && msrcVal.length > 2) {
					JSONObject marketingSrc = new JSONObject();
					marketingSrc.put("Marketing_Src", msrcVal[0]);
					marketingSrc.put("Lead_Src", msrcVal[1]);
					marketingSrc.put("Marketing_Last_Src", msrcVal[2]);
					cookie_data.put("ZohoMarkSrc", marketingSrc);
				}
				
				// An mref parameter likewise overrides the ZohoMarkRef cookie and is also cut to
				// 240 characters.
				String mref = (request.getParameter("mref") != null)
						? URLDecoder.decode(request.getParameter("mref"), "UTF-8")
						: null;
				if (mref != null) {
					mref = (mref.length() > 240) ? mref.substring(0, 240)
							: mref;
					cookie_data.put("ZohoMarkRef", mref);
				}
				
				// When the Referer header is missing, org.json's put with a null value leaves no
				// referrer key.
				cookie_data.put("referrer", request.getHeader("Referer"));
				
				String userAgent = request.getHeader("User-Agent");

				// Mobile_Device is "" when no User-Agent header is sent.
				String mobileDevice = "";

				// Order matters. Android is tested first, so "Android ... Mobile" gives "Mobile -
				// Android", while Android without "Mobile" counts as a tablet. iPad is tested
				// before iPhone, and anything unmatched counts as Desktop.
				if(userAgent != null) {
					if (userAgent.contains("Android")) {
						mobileDevice = userAgent.contains("Mobile") ? "Mobile - Android" 
								: "Tablet - Android";
					} else if (userAgent.contains("iPad")) {
						mobileDevice = "Tablet - iPad";
					} else if (userAgent.contains("iPhone")) {
						mobileDevice = "Mobile - iPhone";
					} else if (userAgent.matches(".*(?:webOS|iPod|BlackBerry|IEMobile|MeeGo|Opera Mini).*")) {
						mobileDevice = "Mobile";
					} else {
						mobileDevice = "Desktop";
					}
				}

				cookie_data.put("Mobile_Device", mobileDevice);
			} catch (Exception ex) {
				// A failure keeps any keys already added and adds an "error" key, so callers may
				// get a partial object.
				LOGGER.log(Level.SEVERE,"[ZCP] FETCH COOKIE INFO - ERROR :: while getting lead source param:: {0} ",new Object[]{ex.getMessage()});
				try {
					cookie_data.put("error", "Error while fetching" + ex.getMessage());
				} catch (JSONException jex) {
					LOGGER.log(Level.SEVERE,"Error while writing exception data");
				}
			}
		}
		return cookie_data;
	}

	/**
	 * Fetch CRM cookies for Booking Acc.
	 *
	 * @param zuid
	 * @param email
	 * @return
	 */
	public static JSONObject fetchCRMCookieForBookings(Long zuid, String email) {
		// Returns attribution fields only when there is neither a current org nor a directory
		// account. Otherwise it returns just Crm_Push_Disabled=true. Exceptions are logged and the
		// object built so far is returned.
		JSONObject cookie = new JSONObject();
		JSONObject cookie_data = null;
		boolean getValueFromCookies = true;
		try {
			ZohoOneOrg org1 = ZohoOneUtil.getCurrentZohoOneOrg();
			ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getCurrentDirectoryAccount();
			if(org1==null && directoryAccount==null){
				Properties iamProps = AppCreatorUtil.getIamDetails(email);

				CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);

				String marketing_source = "";
				String marketing_last_source = "";
				String marketing_lead_source = "";
				String campaign_name = "";
				String keyword = "";
				String refferal_url = "";
				String marketing_user_id = "";
				String mobileDevice = "";
				String signupURL = "";
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				// ref_value is comma-separated with at least five parts, the first holding
				// pipe-separated sources. For example, "s|l|t,u,id,Desktop,su" gives sources s, l
				// and t, referral u, user ID id, device Desktop and signup URL su.
				String ref_value = request.getParameter("ref_value");
				if (ref_value != null && !ref_value.isEmpty()) {
					getValueFromCookies = false;
					String[] data = ref_value.split(",");
					if(data.length > 4) {
						String[] marketingDetails = data[0].split("\\|");
						if(marketingDetails.length > 2) {
							marketing_source = marketingDetails[0];
							marketing_lead_source = marketingDetails[1];
							marketing_last_source = marketingDetails[2];
						}
						else {
							// With fewer than three source pieces the cookies are read as well.
							// The four other ref_value fields stay set unless a cookie key
							// overwrites them.
							getValueFromCookies = true;
						}
						refferal_url = data[1];
						marketing_user_id = data[2];
						mobileDevice = data[3];
						signupURL = data[4];
					}
					else  {
						getValueFromCookies = true;
					}
				}
				
				// Only keys present in the cookie data overwrite the local values. Missing keys
				// leave the ref_value results or the empty-string defaults in place.
				if(getValueFromCookies) {
					cookie_data = fetchCookieInfoForBookings();
					Iterator<String> cookie_keys = cookie_data.keys();
					while (cookie_keys.hasNext()) {
						String cookie_key = cookie_keys.next();
						if (cookie_key.equals("ZohoMarkSrc")) {
							JSONObject cookie_value = (JSONObject) cookie_data.get(cookie_key);
							// Values are turned to strings with toString, so a null JSON value
							// becomes the text "null".
							marketing_source = cookie_value.get("Marketing_Src").toString();
							marketing_lead_source = cookie_value.get("Lead_Src").toString();
							marketing_last_source = cookie_value.get("Marketing_Last_Src").toString();
						}
						else if (cookie_key.equals("creator_cd")) {
							JSONObject cookie_value = (JSONObject) cookie_data.get(cookie_key);
							campaign_name = cookie_value.get("adCampaign").toString();	
							keyword = cookie_value.get("keyword").toString();	
						}
						else if(cookie_key.equals("ZohoMarkRef")) {
							refferal_url = cookie_data.get(cookie_key).toString();
						}
						else if(cookie_key.equals("cookie-uid")) {
							marketing_user_id = cookie_data.get(cookie_key).toString();
						}
						else if(cookie_key.equals("Mobile_Device")) {
							mobileDevice = cookie_data.get(cookie_key).toString();
						}
					}
				}
				String leadSource = "";
				// The lead source depends on the request path. The account-creation path gives the
				// web label only for "Desktop" and the mobile label otherwise, including an empty
				// device; other paths use fixed labels.
				if("/service/app/createBookingsAccount".equals(request.getRequestURI())) {
					leadSource = "Desktop".equals(mobileDevice) ? "Other Zoho - Web" : "Other Zoho - Mobile";
				}
				else if("/service/api/v3/users/info".equals(request.getRequestURI())) {
					leadSource = "Other Zoho - Mobile";
				}
				else {
					leadSource = "Registration Product";
				}
				cookie.put("Edition_Registered", "Premium V2 Trial");
				cookie.put("Marketing_User_id", marketing_user_id);
				// An empty signup URL falls back to the referral URL, so for cookie-only requests
				// Signup_URL equals Referral_Url.
				cookie.put("Signup_URL", !"".equals(signupURL) ? signupURL : refferal_url);
				// The IP address comes from the IAM properties looked up by email, not from the
				// request.
				cookie.put("IP_Address", iamProps.get("IP_ADDRESS"));
				cookie.put("Language", "English (United States)");
				cookie.put("Phone", creatorUser.getMobileNumber());
				cookie.put("Registration_Source", "Registration Product");
				cookie.put("Referral_Url", refferal_url);
				cookie.put("Lead_Source", leadSource);
				cookie.put("Marketing_Referral_URL", refferal_url);
				cookie.put("Marketing_Source", marketing_source);
				cookie.put("Marketing_Lead_Source", marketing_lead_source);
				cookie.put("Marketing_Last_Source", marketing_last_source);
				cookie.put("Search_Ads_Ad_Campaign", campaign_name);
				cookie.put("Search_Ads_Keyword", keyword);
				cookie.put("Mobile_Device", mobileDevice);	
			} else {
				cookie.put("Crm_Push_Disabled", true);
			}
			// The log records the payload together with whether cookie data was used.
			LOGGER.log(Level.SEVERE,"[ZCP] FETCH CRM COOKIE INFO :: {0} : {1} ",new Object[]{cookie, getValueFromCookies});
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"[ZCP] FETCH CRM COOKIE INFO - ERROR :: {0} ",new Object[]{ex.getMessage()});
		}
		return cookie;
	}

}
