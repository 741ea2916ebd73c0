package com.zoho.creator.service.deluge.util;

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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("PMD.GodClass")
public class ZCPScriptUtil {

    private static final Logger LOGGER = Logger.getLogger(ZCPScriptUtil.class.getName());

    /**
     * This method is used to get the handler function id of the given type for the application.
     *
     * @param serviceConfigType set the type of function id we need to fetch.
     * @return returns the function id if exist else null
     **/
    public static Long getHelperFunctionID(String devSpaceID, Long appID, int serviceConfigType) {
        try {

            SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
            handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "APPLICATION_ID"));
            handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "TYPE"));
            handlerQuery.addSelectColumn(new Column("Service_Handler_Functions", "FUNCTION_ID"));


            Criteria criteria = ZCCriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceConfigType, 0).and(ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), appID, 0));
            handlerQuery.setCriteria(criteria);

            // Reads go through the cached persistence for the given dev space. The criteria match
            // on both TYPE and APPLICATION_ID.
            DataObject handlerDetails = ZohoCreatorUtil.getCachedPer(devSpaceID).get(handlerQuery);
            if(handlerDetails.isEmpty()) {
                return null;
            }

            // If several rows match, only the row getRow returns is used.
            Row handlerFuncRow = handlerDetails.getRow("Service_Handler_Functions");
            if(handlerFuncRow == null) {
                return null;
            }
            return (Long) handlerFuncRow.get("FUNCTION_ID");
        }
        catch(Exception ex) {
            // Errors and the absence of a row both come back as null, so callers cannot tell them
            // apart.
            LOGGER.log(Level.SEVERE, String.format("[ZCP] GET HANDLER FUNCTION ID - ERROR ::  %s", ex.getMessage()), ex);
            return null;
        }
    }
    /**
     * This method is used to create a new service config for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param serviceConfigType type of the service configuration to be created.
     * @return returns the ID of the newly created service configuration.
     * @throws Exception if an error occurs during the creation process.
     **/
    public static Long createServiceConfig(String appLinkName, Long appId, String ownerZuid, ZCPScriptConstants.ServiceConfigType serviceConfigType) throws Exception {
        // A create always starts from the type's default script and passes no function id.
        return addOrUpdateServiceConfig(appLinkName, appId, ownerZuid,serviceConfigType, serviceConfigType.getDefaultScript(), null, false).getFunctionID();
    }
    /**
     * This method is used to update an existing service config for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param serviceConfigType type of the service configuration to be updated.
     * @param script the deluge script content of the service config function file.
     * @param functionId ID of the function to be updated. 
     * @return the updated workflow bean containing the details of the service configuration.
     * @throws Exception if an error occurs during the update process.
     **/
    public static WorkflowBean updateServiceConfig(String appLinkName, Long appId, String ownerZuid, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId) throws Exception {
        return addOrUpdateServiceConfig(appLinkName, appId, ownerZuid, serviceConfigType, script, functionId, true);
    }
    /**
     * This method is used to add or update a service config function for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param serviceConfigType type of the service configuration.
     * @param script the deluge script content of the service config function.
     * @param functionId id of the function being updated (null if creating a new function)
     * @param isUpdate a boolean flag indicating whether the operation is an update to an existing function.
     * @return the updated workflow bean containing the details of the service configuration.
     * @throws Exception if an error occurs during the process.
     **/
    private static WorkflowBean addOrUpdateServiceConfig(String appLinkName, Long appId, String ownerZuid, ZCPScriptConstants.ServiceConfigType serviceConfigType, String script, Long functionId, boolean isUpdate) throws Exception {
        WorkflowBean wfBean = new WorkflowBean();
        // This requires a current HTTP request, because the caller's remote address is read from
        // it.
        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        // The login ZUID and ownerZuid must be numeric strings, or Long.parseLong throws
        // NumberFormatException.
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(ownerZuid));
        wfBean.setWorkflowTypeAsInt(serviceConfigType.getIntValue());
        wfBean.setUpdate(isUpdate);
        wfBean.setHandlerFunction(true);
        // The function id is set only for updates. On create, populateFunctionToFile supplies the
        // id.
        if (isUpdate) {
            wfBean.setFunctionID(functionId);
        }
        Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
        // The id returned by populateFunctionToFile replaces any earlier value, so the returned
        // bean carries the persisted id.
        wfBean.setFunctionID(handlerFunctionId);
        return wfBean;
    }
    /**
     * This method is used to create a new handler function for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param handlerType type of the handler function to be created.
     * @return the ID of the newly created handler function.
     * @throws Exception if an error occurs during the creation process.
     **/
    public static Long createHandlerFunction(String appLinkName, Long appId, String ownerZuid, ZCPScriptConstants.ServiceHandlerType handlerType, Long packageId) throws Exception {
        // Handler creation also starts from the default script. Its packageId is used only when a
        // new unique component row is written.
        return addOrUpdateHandlerFunction(appLinkName, appId, ownerZuid, handlerType.getDefaultScript(), packageId, handlerType, null, false).getFunctionID();
    }
    /**
     * This method is used to update an existing handler function for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param handlerType type of the handler function to be updated.
     * @param script the deluge script content of the handler function.
     * @param functionId id of the function to be updated.
     * @return the updated workflow bean containing the details of the handler function.
     * @throws Exception if an error occurs during the update process.
     **/
    public static WorkflowBean updateHandlerFunction(String appLinkName, Long appId, String ownerZuid, ZCPScriptConstants.ServiceHandlerType handlerType, String script, Long functionId) throws Exception {
        // Updates pass no package id, so a package row written from this path has a null
        // PACKAGE_ID.
        return addOrUpdateHandlerFunction(appLinkName, appId, ownerZuid, script, null, handlerType, functionId, true);
    }
    /**
     * This method is used to add or update a handler function for the application.
     *
     * @param appLinkName the link name of the application.
     * @param appId id of the application.
     * @param ownerZuid zuid of the owner of the application.
     * @param script is the deluge script content of the handler function.
     * @param handlerType type of the handler function.
     * @param functionId id of the function being updated (null if creating a new function).
     * @param isUpdate a boolean flag indicating whether the operation is an update to an existing function.
     * @return the updated workflow bean containing the details of the handler function.
     * @throws Exception if an error occurs during the process.
     */
    private static WorkflowBean addOrUpdateHandlerFunction(String appLinkName, Long appId, String ownerZuid, String script, Long packageId, ZCPScriptConstants.ServiceHandlerType handlerType, Long functionId, boolean isUpdate) throws Exception {
        WorkflowBean wfBean = new WorkflowBean();
        CreatorRequest populateRequest = new CreatorRequest(SecurityUtil.getCurrentRequest().getRemoteAddr(), AppCreatorUtil.getLoginUserZuid());
        wfBean.setScript(script);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appId);
        wfBean.setLoginZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        wfBean.setOwnerZUID(Long.parseLong(ownerZuid));
        // Handler functions set both the component type's string and the handler's own int value.
        // Service configs set only the int value.
        wfBean.setWorkflowType(handlerType.getComponentType().getStringValue());
        wfBean.setWorkflowTypeAsInt(handlerType.getIntValue());
        wfBean.setHandlerFunction(true);
        wfBean.setUpdate(isUpdate);
        if (isUpdate) {
            wfBean.setFunctionID(functionId);
        }
        // The unique component and package bookkeeping below runs only after the function file has
        // been populated. If population throws, no component rows are written.
        Long handlerFunctionId = ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
        wfBean.setFunctionID(handlerFunctionId);

        DataObject dobj = DataAccess.constructDataObject();
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
        // This check keeps repeated creates or updates of the same function from inserting a
        // second unique component row and a second package row.
        boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(handlerFunctionId, handlerType.getComponentType().getIntValue());
        if(!hasUniqueComponent) {
            Row uniqueComponentRow = new Row("Unique_Components");
            uniqueComponentRow.set("COMPONENT_ID", handlerFunctionId);
            uniqueComponentRow.set("TYPE", handlerType.getComponentType().getIntValue());
            uniqueComponentRow.set("APPLICATION_ID", appId);
            uniqueComponentRow.set("STATUS", "Released");
            // Each timestamp calls currentTimeMillis separately, so ADDED_DATE and MODIFIED_DATE
            // can differ by a few milliseconds.
            uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
            uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(uniqueComponentRow);

            Row packageComponentRow = new Row("Package_Components");
            packageComponentRow.set("PACKAGE_ID", packageId);
            // The package row takes UNIQUE_COMPONENT_ID from the unique component row in the same
            // data object, so both rows must go in one add for the link to hold.
            packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
            packageComponentRow.set("ADDED_BY", loginUserId);
            packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.ADDED.getStringValue());
            packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(packageComponentRow);
            ZohoCreatorUtil.getPersistence().add(dobj);
        }
        // On update, TYPE and MODIFIED_DATE are rewritten for every unique component row with this
        // COMPONENT_ID, including a row inserted just above.
        if (isUpdate) {
            UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
            updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "COMPONENT_ID"), handlerFunctionId, 0));
            updateQuery.setUpdateColumn("TYPE", handlerType.getComponentType().getIntValue());
            updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
            ZohoCreatorUtil.getPersistence().update(updateQuery);
        }
        return wfBean;
    }
    /**
     * This method is used to get a data object containing the details of the service config for the application.
     *
     * @param devSpaceId id of the developer space.
     * @param ideAppId id of the ide application region.
     * @param serviceConfigType type of the service configuration.
     * @return a data object containing the details of the service configuration.
     **/
    public static DataObject getServiceConfigDataObject(String devSpaceId, Long ideAppId, ZCPScriptConstants.ServiceConfigType serviceConfigType)  {
        try {

            SelectQuery handlerQuery = new SelectQueryImpl(new Table("Service_Handler_Functions"));
            handlerQuery.addSelectColumns(Arrays.asList(
                new Column("Service_Handler_Functions", "APPLICATION_ID"),
                new Column("Service_Handler_Functions", "TYPE"),
                new Column("Service_Handler_Functions", "FUNCTION_ID"),
                new Column("Custom_Workflow", "FUNCTION_ID"),
                new Column("Custom_Workflow", "FUNCTION_NAME"),
                new Column("Custom_Workflow", "FILE_ID"),
                new Column("Workflow_Files", "WORKFLOW_ID"),
                new Column("Workflow_Files", "CONTENT")
            ));
            Join customWorkFlowJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
            // This join starts from Custom_Workflow, so it depends on the first join. FILE_ID is
            // matched to WORKFLOW_ID, not to a column of the same name.
            Join workFlowFilesJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
            // Unlike getHelperFunctionID, the type here comes from the enum's int value rather
            // than a raw int.
            Criteria criteria = ZCCriteria.get(new Column("Service_Handler_Functions", "TYPE"), serviceConfigType.getIntValue(), 0).and(ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), ideAppId, 0));
            handlerQuery.setCriteria(criteria);
            handlerQuery.addJoin(customWorkFlowJoin);
            handlerQuery.addJoin(workFlowFilesJoin);

            // A missing config gives an empty data object. Null is returned only when the query
            // fails.
            return ZohoCreatorUtil.getCachedPer(devSpaceId).get(handlerQuery);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, String.format("[ZCP] GET SERVICE CONFIG DATA OBJECT - ERROR %s", ex.getMessage()), ex);
            return null;
        }
    }
    /**
     * This method is used to extract and process cookie information from the HTTP request for booking.
     * 
     * @return a JSON object containing the processed cookie information.
     **/
    public static JSONObject fetchCookieInfoForBookings() {
        JSONObject cookie_data = new JSONObject();
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        // Without a current request, the method returns an empty object.
        if (request != null) {
            Cookie[] cookies = request.getCookies();
            try {
                if (cookies != null) {
                    // Only cookie names are logged; values may hold session secrets
                    String cookieString = Arrays.stream(cookies).map(cookie -> cookie.getName()).reduce("", (acc, cookie) -> acc.isEmpty() ? cookie : acc + ", " + cookie);
                    LOGGER.log(Level.SEVERE, "bookings cookies :: {0}", new Object[]{cookieString});
                    for (Cookie cookie : cookies) {
                        String cookieName = cookie.getName();
                        String cookieVal = cookie.getValue();
                        if (StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {
                            // Split on '|' if present, otherwise on ':'
                            String[] cookieSrc = cookieVal.contains("|") ? cookieVal.split("\\|") :
                                cookieVal.contains(":") ? cookieVal.split(":") : null;

                            // At least three parts are needed, and any parts after the third are
                            // ignored. For example, "a|b|c|d" keeps a, b and c. Shorter values
                            // fall to the else branch, where only the referral and uid cookies are
                            // read.
                            if (cookieSrc != null && cookieSrc.length > 2) {
                                if (cookieName.equals("ZohoMarkSrc")) {
                                    JSONObject marketingSrc = new JSONObject();
                                    marketingSrc.put("Marketing_Src", cookieSrc[0]);
                                    marketingSrc.put("Lead_Src", cookieSrc[1]);
                                    marketingSrc.put("Marketing_Last_Src", cookieSrc[2]);
                                    cookie_data.put("ZohoMarkSrc", marketingSrc);
                                }
                                else if (cookieName.equals("creator_cd")) {
                                    JSONObject creatorCD = new JSONObject();
                                    creatorCD.put("adCampaign", cookieSrc[0]);
                                    creatorCD.put("keyword", cookieSrc[1]);
                                    creatorCD.put("MarketingReferralPage", cookieSrc[2]);
                                    cookie_data.put("creator_cd", creatorCD);
                                }
                            }
                            else {
                                if (cookieName.equals("ZohoMarkRef")) {
                                    // Referral values are cut to their first 240 characters. A
                                    // 300-character value keeps characters 0 to 239.
                                    cookieVal = (cookieVal.length() > 240) ? cookieVal.substring(0, 240) : cookieVal;
                                    cookie_data.put("ZohoMarkRef", cookieVal);
                                }
                                else if (cookieName.equals("cookie-uid")) {
                                    cookie_data.put("cookie-uid", cookieVal);
                                }
                            }
                        }
                    }
                }
    			
    			// Query parameters are applied after the cookies, so a valid msrc replaces the
    			// marketing source taken from the cookie. A malformed percent escape throws here,
    			// which skips the referrer and device fields and adds the error key.
    			String msrc = request.getParameter("msrc")!=null?URLDecoder.decode(request.getParameter("msrc"),"UTF-8"):"";
    		    String[] msrcVal = msrc.contains("|") ? msrc.split("\\|") : msrc.contains(":") ? msrc.split(":") : null;
    			if ( msrcVal != null && msrcVal.length > 2 ) {
    				JSONObject marketingSrc = new JSONObject();
    				marketingSrc.put("Marketing_Src", msrcVal[0]);
    				marketingSrc.put("Lead_Src", msrcVal[1]);
    				marketingSrc.put("Marketing_Last_Src", msrcVal[2]);
    				cookie_data.put("ZohoMarkSrc", marketingSrc);
    			}
    			
    			// Like msrc, this parameter replaces the referral value taken from the cookie. Its
    			// value is truncated to 240 characters in the same way.
    			String mref = request.getParameter("mref")!=null?URLDecoder.decode(request.getParameter("mref"),"UTF-8"):null;
    			if(mref!=null) {
    				mref = (mref.length() > 240) ? mref.substring(0, 240) : mref;
    				cookie_data.put("ZohoMarkRef", mref);
    			}
                // org.json removes the key when the value is null, so a request with no Referer
                // header has no referrer entry.
                cookie_data.put("referrer", request.getHeader("Referer"));
    			
    			String userAgent = request.getHeader("User-Agent");
    			// This stays empty when there is no User-Agent header, so Mobile_Device is then
    			// written as an empty string.
    			String mobileDevice="";
    			
    			if (userAgent != null) {
    				// The order of these checks matters. Android is tested first and counts as a
    				// tablet unless "Mobile" also appears, and iPad is tested before iPhone.
    				if (userAgent.contains("Android")) {
    					mobileDevice = userAgent.contains("Mobile") ? "Mobile - Android" : "Tablet - Android";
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
    			cookie_data.put("Mobile_Device" , mobileDevice);
            }
            catch (Exception ex) {
                // The JSON built before the failure is still returned, along with an error entry.
                LOGGER.log(Level.SEVERE, "[ZCP] FETCH COOKIE INFO - ERROR :: while getting lead source param:: {0} ", new Object[] { ex.getMessage() });
                try {
                    cookie_data.put("error", "Error while fetching" + ex.getMessage());
                }
                catch (JSONException jex) {
                    LOGGER.log(Level.SEVERE, "Error while writing exception data");
                }
            }
        }
        return cookie_data;
    }
    /**
     * This method is used to fetch CRM-related cookie information for bookings.
     * 
     * @param zuid the ZUID of the user.
     * @param email the email address of the user.
     * @return a JSON object containing the processed CRM cookie information.
     **/
    public static JSONObject fetchCRMCookieForBookings(Long zuid, String email) {
        JSONObject cookie = new JSONObject();
        JSONObject cookie_data = null;
        try {
            ZohoOneOrg org1 = ZohoOneUtil.getCurrentZohoOneOrg();
            ZohoOneOrg directoryAccount = ZohoDirectoryUtil.getCurrentDirectoryAccount();
            // Marketing data is collected only when neither org lookup returns an account.
            // Otherwise the result holds just the Crm_Push_Disabled flag.
            if(org1 == null && directoryAccount == null) {
                cookie_data = fetchCookieInfoForBookings();
                CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
                Properties iamProps = AppCreatorUtil.getIamDetails(email);
                Iterator<String> cookie_keys = cookie_data.keys();
                String marketing_source = "";
                String marketing_last_source = "";
                String marketing_lead_source = "";
                String campaign_name = "";
                String keyword = "";
                String refferal_url = "";
                String marketing_user_id = "";
                String mobileDevice = "";
                // Keys that are missing from the cookie data leave their fields as empty strings.
                // The referrer and error entries, and the third part of creator_cd, are never
                // read.
                while(cookie_keys.hasNext()) {
                   String cookie_key = cookie_keys.next();
                   if(cookie_key.equals("ZohoMarkSrc")) {
                       JSONObject cookie_value = (JSONObject) cookie_data.get(cookie_key);
                       marketing_source = cookie_value.get("Marketing_Src").toString();
                       marketing_lead_source = cookie_value.get("Lead_Src").toString();
                       marketing_last_source = cookie_value.get("Marketing_Last_Src").toString();
                   }
                   else if(cookie_key.equals("creator_cd")) {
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
        		cookie.put("Edition_Registered", "Premium V2 Trial");
        		cookie.put("Marketing_User_id", marketing_user_id);
        		cookie.put("Signup_URL", refferal_url);
        		// A property missing from iamProps is passed as null, which org.json treats as
        		// removing the key.
        		cookie.put("IP_Address", iamProps.get("IP_ADDRESS"));
        		cookie.put("Address_Country", iamProps.get("COUNTRY_NAME"));
        		cookie.put("Address_State", iamProps.get("REGION"));
        		cookie.put("Address_City", iamProps.get("CITY"));
        		cookie.put("Language", "English (United States)");
        		cookie.put("Phone", creatorUser.getMobileNumber());
        		cookie.put("Registration_Source", "Registration Product");
        		cookie.put("Referral_Url", refferal_url);
        		cookie.put("Lead_Source", "Registration Product");
        		cookie.put("Marketing_Referral_URL", refferal_url);
        		cookie.put("Marketing_Source", marketing_source);
        		cookie.put("Marketing_Lead_Source", marketing_lead_source);
        		cookie.put("Marketing_Last_Source", marketing_last_source);
        		cookie.put("Search_Ads_Ad_Campaign", campaign_name);
        		cookie.put("Search_Ads_Keyword", keyword);
        		cookie.put("Mobile_Device", mobileDevice);
            }
            else {
                cookie.put("Crm_Push_Disabled", true);
            }
            LOGGER.log(Level.SEVERE, "[ZCP] FETCH CRM COOKIE INFO :: {0} ",new Object[] { cookie });
        }
        catch (Exception ex) {
            // Any failure, including a user lookup that returns null, is only logged. The caller
            // then gets whatever fields were put before the failure.
            LOGGER.log(Level.SEVERE, "[ZCP] FETCH CRM COOKIE INFO - ERROR :: {0} ", new Object[] { ex.getMessage() });
        }
        return cookie;
    }
    private ZCPScriptUtil() {
        // Utility class, not instantiated
    }
}
