/*
 * Stores and edits custom API definitions spread over several tables keyed by CUSTOM_API_ID: a
 * Custom_Api row for basic inputs, status and audit fields, plus request, authorization,
 * private-key, body, function, response and response-code tables. Most public methods take a link
 * name and resolve it to an id through getCustomApiIdFromLinkName, which throws error 1001 when
 * the name is unknown unless told to return null. Each config update deletes that id's existing
 * rows in the table it replaces, inserts new rows in one batch, then stamps the modified time and
 * user on Custom_Api. enableCustomApi and the preview flag depend on fetchCompletedPages, which
 * reports which config tables already hold a row for the link name.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomApiBeanImpl implements CustomApiBean {

	/**
	 * Returns whatever implementation is registered under the bean name "CustomApiBean", cast to
	 * the interface.
	 */
	public static CustomApiBean getInstance() throws Exception {
		return (CustomApiBean) BeanUtil.lookup("CustomApiBean");
	}

	@Override
	public String addBasicInputs(JSONObject customApiInfo) throws Exception {
		// With org.json, get throws JSONException when link_name is absent, and the cast fails if
		// the value is not a String.
		String customApiLinkName = (String) customApiInfo.get("link_name");
		// The literal "customapi" is refused with error 1003 before any database lookup is made.
		if("customapi".equals(customApiLinkName)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("1003");
			icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
			throw icrestException;
		}
		// The lenient lookup returns null for an unused name, so a non-null id means the link name
		// is taken and creation stops with error 1000.
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName,true);
		if(customApiId != null) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("1000");
			icrestException.setCustomErrorMessage("Custom API with linkname already exists. Please choose different linkname");
			throw icrestException;
		}
		
		// One timestamp feeds both CREATED_DATETIME and MODIFIED_DATETIME, so the two are equal on
		// a freshly created row.
		Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        Long zcAccountID = (MetaManagerBeanImpl.getInstance().getAccount()).getAccountId();
        DataObject dataObject = new WritableDataObject();  
        Row customApiRow =  new Row("Custom_Api");
        customApiRow.set("DISPLAY_NAME",customApiInfo.get("display_name"));
        customApiRow.set("LINK_NAME",customApiInfo.get("link_name"));
        customApiRow.set("DESCRIPTION",customApiInfo.get("description"));
        // Every new API starts as DRAFT; in this class only enableCustomApi and the status branch
        // of updateMenuConfig change STATUS afterwards.
        customApiRow.set("STATUS",ApiConstants.CustomApiStatus.DRAFT.getIntValue());
        customApiRow.set("ZC_ACCOUNT_ID", zcAccountID);
        customApiRow.set("CREATED_DATETIME",currentTime);
        customApiRow.set("MODIFIED_DATETIME",currentTime);
        customApiRow.set("CREATED_BY",loginUserID);
        customApiRow.set("MODIFIED_BY",loginUserID);
        dataObject.addRow(customApiRow);
        // The link name is read back from the data object that persistence returns after the
        // insert, not from the input JSON.
        dataObject = ZohoCreatorUtil.getPersistence().add(dataObject);  
        customApiLinkName = (String) dataObject.getFirstRow("Custom_Api").getString("LINK_NAME");
		return customApiLinkName;
	}

	@Override
	public boolean deleteCustomApi(String customApiLinkName) throws Exception {
		// Deletes the Custom_Api rows whose LINK_NAME matches; the delete result is not checked,
		// so true is returned even when nothing matched.
		DeleteQuery  deleteQuery = new DeleteQueryImpl("Custom_Api");	
		Criteria deleteCriteria = ZCCriteria.get(new Column("Custom_Api", "LINK_NAME"),customApiLinkName, 0);   
		deleteQuery.setCriteria(deleteCriteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery); 
		return true;
	}

	@Override
	public boolean updateBasicInputs(JSONObject customApiInfo, String customApiLinkName) throws Exception {
		
		// Called only for its strict behaviour: it throws 1001 when the current link name does not
		// exist, and the returned id is discarded.
		getCustomApiIdFromLinkName(customApiLinkName);
		String newCustomApiLinkName = (String) customApiInfo.get("link_name");
		if("customapi".equals(newCustomApiLinkName)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("1003");
			icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
			throw icrestException;
		}
		// The clash check ignores a rename to the same name: "orders" to "orders" finds its own id
		// but the names are equal so it passes, while "orders" to "sales" with "sales" already
		// present throws 1000.
		if(getCustomApiIdFromLinkName(newCustomApiLinkName,true) != null && !customApiLinkName.equals(newCustomApiLinkName)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("1000");
			icrestException.setCustomErrorMessage("Custom API with linkname already exists. Please choose different linkname");
			throw icrestException;
		}
		
		// Rows are matched by the old link name because LINK_NAME itself is overwritten by this
		// update; STATUS and the creation fields are left as they are.
		UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Api");
        Criteria updateCriteria = ZCCriteria.get(new Column("Custom_Api","LINK_NAME"), customApiLinkName,0);
        updateQuery.setCriteria(updateCriteria);
        Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        updateQuery.setUpdateColumn("DISPLAY_NAME", customApiInfo.get("display_name"));
        updateQuery.setUpdateColumn("LINK_NAME", newCustomApiLinkName);
        updateQuery.setUpdateColumn("DESCRIPTION", customApiInfo.get("description"));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
        updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}

	@Override
	public boolean updateRequestConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception {
		
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName);
		// The stored key is read before anything is deleted, so a key that already exists is
		// reused below instead of a new one being generated.
		String privateKey = getCurrentPrivateKey(customApiId);

		// Clears this API's previous request row so the batch insert below always writes a fresh
		// one.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Custom_Api_Request");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Custom_Api_Request","CUSTOM_API_ID"), customApiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		
		// getInt and getString throw JSONException when authentication_type or http_method is
		// missing.
		int authenticationType = customApiInfo.getInt("authentication_type");
		String httpMethod = customApiInfo.getString("http_method");
		DataObject dataObject = new WritableDataObject(); 
		Row customApiRequesRow =  new Row("Custom_Api_Request");
		customApiRequesRow.set("CUSTOM_API_ID",customApiId);
		// The method string is mapped through findByStringValue, and its integer code is what gets
		// stored.
		customApiRequesRow.set("HTTP_METHOD",ApiConstants.CustomApiHttpMethods.findByStringValue(httpMethod).getIntValue());
		customApiRequesRow.set("AUTHENTICATION_TYPE", authenticationType);
        dataObject.addRow(customApiRequesRow);
		// OAuth2 adds a Custom_Api_Authorization row recording which kind of users may call the
		// API; authorized_users is required in this branch.
		if(authenticationType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
			int authorizationUsers = customApiInfo.getInt("authorized_users");
			Row customApiAuthorizedUsers =  new Row("Custom_Api_Authorization");
			customApiAuthorizedUsers.set("CUSTOM_API_ID",customApiId);
			customApiAuthorizedUsers.set("AUTHORIZED_USERS",authorizationUsers);
	        dataObject.addRow(customApiAuthorizedUsers);
	        // A per-user list is stored only for ADMIN_AND_SELECT_USERS and only when the request
	        // carries authorized_users_list.
	        if(authorizationUsers ==  ApiConstants.CustomApiAuthorizationUsers.ADMIN_AND_SELECT_USERS.getIntValue() && customApiInfo.has("authorized_users_list")) {
				JSONArray emailIdList = customApiInfo.getJSONArray("authorized_users_list");
				ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
				for (Object emailId : emailIdList) {
					// Emails that do not resolve to an account user are skipped: three emails with
					// one unknown produce two rows.
					Long userId = accUsers.getUserIdFromEmailid((String) emailId);
					if(userId != null) {
						Row customApiAuthorizedUsersList =  new Row("Custom_Api_Authorized_Users");
						customApiAuthorizedUsersList.set("CUSTOM_API_ID",customApiId);
						// Concatenating with "" and parsing back yields the same long value as
						// userId.
						customApiAuthorizedUsersList.set("USER_ID",Long.parseLong(""+userId));
						dataObject.addRow(customApiAuthorizedUsersList);
					}
				}
			} 
		} else if(authenticationType == ApiConstants.CustomApiAuthenticationTypes.PRIVATE_KEY.getIntValue()) {
			// The private-key row takes the current account id and a fresh PUBLISHED_DATETIME on
			// every save, even when the key itself is reused.
			Long currentTime = System.currentTimeMillis();
	        Long zcAccountID = (MetaManagerBeanImpl.getInstance().getAccount()).getAccountId();
			Row customApiPrivateAuthRow =  new Row("Custom_Api_Private_Authentication");
			customApiPrivateAuthRow.set("CUSTOM_API_ID",customApiId);
			customApiPrivateAuthRow.set("ZC_ACCOUNT_ID",zcAccountID);
			// Both sources give the encrypted form: getCurrentPrivateKey returns the stored column
			// value and generateNewPrivateKey returns its encrypted result.
			customApiPrivateAuthRow.set("PRIVATE_KEY",privateKey != null ? privateKey : generateNewPrivateKey());
			customApiPrivateAuthRow.set("PUBLISHED_DATETIME",currentTime);
	        dataObject.addRow(customApiPrivateAuthRow);
		}
       
		 // A request body row is written only for POST or PUT, and only when content_type is
		 // supplied; other methods never get one.
		 if(ApiConstants.CustomApiHttpMethods.POST.getHTTPMethod().equals(httpMethod) || ApiConstants.CustomApiHttpMethods.PUT.getHTTPMethod().equals(httpMethod)) {
			 if(customApiInfo.has("content_type")) {
				 int contentType = ApiConstants.CustomApiRequestContentTypes.findByStringValue(customApiInfo.getString("content_type")).getIntValue();
				 Row customApiRequestBodytRow =  new Row("Custom_Api_Request_Body");
				 customApiRequestBodytRow.set("CUSTOM_API_ID",customApiId);
				 customApiRequestBodytRow.set("CONTENT_TYPE",contentType);
				 // CONTENT_PARSING_TYPE is required and stored only for the JSON content type;
				 // other content types leave it unset.
				 if(contentType ==  ApiConstants.CustomApiRequestContentTypes.APPLICATION_JSON.getIntValue()) {
					customApiRequestBodytRow.set("CONTENT_PARSING_TYPE",customApiInfo.getInt("content_parsing_type"));
				 }
	       		dataObject.addRow(customApiRequestBodytRow);
			 }
		 }
        // All rows built above go in one add call, after which the parent's modified time and user
        // are refreshed.
        dataObject = ZohoCreatorUtil.getPersistence().add(dataObject); 
		updateCustomApiModifiedInfo(customApiId);
		
		return true;
	}
	
	@Override
	public boolean updateFunctionConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception {
		 
		// Replaces the single function link for this API: old Custom_Api_Function rows are
		// deleted, then one row with the given function_id is added.
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Custom_Api_Function");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Custom_Api_Function","CUSTOM_API_ID"), customApiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
        DataObject dataObject = new WritableDataObject();  
        Row customApiFunctionRow =  new Row("Custom_Api_Function");
        customApiFunctionRow.set("CUSTOM_API_ID",customApiId);
        // getLong throws JSONException when function_id is missing or not numeric.
        customApiFunctionRow.set("FUNCTION_ID",customApiInfo.getLong("function_id"));
        dataObject.addRow(customApiFunctionRow);
        dataObject = ZohoCreatorUtil.getPersistence().add(dataObject); 
        updateCustomApiModifiedInfo(customApiId);
		return true;
	}
	
	@Override
	public boolean updateResponseConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception {
		
		// Response config follows the same delete-then-insert pattern on Custom_Api_Response.
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Custom_Api_Response");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Custom_Api_Response","CUSTOM_API_ID"), customApiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		int contentParsingType = customApiInfo.getInt("content_parsing_type");
		DataObject dataObject = new WritableDataObject();  
		Row customApiResponseRow =  new Row("Custom_Api_Response");
		customApiResponseRow.set("CUSTOM_API_ID",customApiId);
		// The response content type is always stored as APPLICATION_JSON; the input has no say in
		// it.
		customApiResponseRow.set("CONTENT_TYPE",ApiConstants.CustomApiResponseContentTypes.APPLICATION_JSON.getIntValue());
		customApiResponseRow.set("CONTENT_PARSING_TYPE",contentParsingType);
		dataObject.addRow(customApiResponseRow);
		// Custom response codes are written only for the CUSTOM parsing type and only when
		// response_code_map is present.
		if(contentParsingType == ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue() && customApiInfo.has("response_code_map")) {
			JSONObject responseCodeMap = customApiInfo.getJSONObject("response_code_map");
			// Each key is an HTTP status code mapped to an array of custom codes, with one row per
			// pair: {"400":[1,2],"404":[3]} yields rows (400,1), (400,2) and (404,3).
			Iterator<String> iterator = responseCodeMap.keys();
			while (iterator.hasNext()) {
				String httpStatusCode = iterator.next();
				JSONArray customCodeList = responseCodeMap.getJSONArray(httpStatusCode);
				for (Object customCode : customCodeList) {
					Row customApiResponsCodeRow =  new Row("Custom_Api_Custom_Response_Codes");
					customApiResponsCodeRow.set("CUSTOM_API_ID",customApiId);
					// Integer.parseInt throws NumberFormatException for a key or code that is not
					// a decimal integer.
					customApiResponsCodeRow.set("HTTP_STATUS_CODE",Integer.parseInt(httpStatusCode));
					customApiResponsCodeRow.set("CUSTOM_RESPONSE_CODE",Integer.parseInt(""+customCode));
					dataObject.addRow(customApiResponsCodeRow);
				}
			}
		}
        dataObject = ZohoCreatorUtil.getPersistence().add(dataObject); 
        updateCustomApiModifiedInfo(customApiId);
		return true;
	}
	
	@Override
	public boolean enableCustomApi(String customApiLinkName) throws Exception {
		
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName);
		// Enabling requires all four pages to be complete; if any is missing, error 1002 is thrown
		// and nothing is written.
		HashMap<String,Boolean> completedPages = fetchCompletedPages(customApiLinkName);
		if(completedPages.get("basic_inputs") && completedPages.get("request") && completedPages.get("function") && completedPages.get("response")) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Api");
	        Criteria updateCriteria = ZCCriteria.get(new Column("Custom_Api","CUSTOM_API_ID"), customApiId,0);
	        updateQuery.setCriteria(updateCriteria);
	        Long currentTime = System.currentTimeMillis();
	        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
	        // STATUS is set to ENABLED whatever its current value, along with the modified time
	        // and user.
	        updateQuery.setUpdateColumn("STATUS", ApiConstants.CustomApiStatus.ENABLED.getIntValue());
	        updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
	        updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);
	        ZohoCreatorUtil.getPersistence().update(updateQuery);
		} else {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("1002");
			icrestException.setCustomErrorMessage("Custom API configuration needs to be completed, before it can be enabled/disabled.");
			throw icrestException;
		}
		return true;
	}
	
	@Override
	public boolean updateMenuConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception {
		
		Long customApiId = getCustomApiIdFromLinkName(customApiLinkName);
		// status takes precedence: when both status and authorized_users_list are sent, only the
		// status is applied.
		if(customApiInfo.has("status")) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Api");	
			Criteria updateCriteria = ZCCriteria.get(new Column("Custom_Api","CUSTOM_API_ID"), customApiId,0);
			updateQuery.setCriteria(updateCriteria);
			Long currentTime = System.currentTimeMillis();
			Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			// The value is turned into a string and parsed, so both 2 and "2" are accepted; it is
			// not checked against the status enum.
			updateQuery.setUpdateColumn("STATUS", Integer.parseInt(""+customApiInfo.get("status")));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
			updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		} else if(customApiInfo.has("authorized_users_list")) {
			// Both checks must hold: authorized users set to ADMIN_AND_SELECT_USERS and request
			// authentication OAUTH2; otherwise the list is ignored and true is still returned.
			boolean isOauthSelectUsers = checkAuthorizationForOauth(customApiId) && checkAuthorizedUsersForSelectUsers(customApiId);
			if(isOauthSelectUsers) {
				// The stored list is replaced wholesale: every existing user row for this API is
				// deleted before the resolved emails are re-added.
				DeleteQuery deleteQuery = new DeleteQueryImpl("Custom_Api_Authorized_Users");
				Criteria deleteCriteria = ZCCriteria.get(new Column("Custom_Api_Authorized_Users","CUSTOM_API_ID"), customApiId, 0);
				deleteQuery.setCriteria(deleteCriteria);
				ZohoCreatorUtil.getPersistence().delete(deleteQuery);
				JSONArray emailIdList = customApiInfo.getJSONArray("authorized_users_list");
				DataObject dataObject = new WritableDataObject();
				ZCAccountUsers accUsers = ZCAccountUsers.getInstance();
				for (Object emailId : emailIdList) {
					Long userId = accUsers.getUserIdFromEmailid((String) emailId);
					if(userId != null) {
						Row customApiAuthorizedUsersList =  new Row("Custom_Api_Authorized_Users");
						customApiAuthorizedUsersList.set("CUSTOM_API_ID",customApiId);
						customApiAuthorizedUsersList.set("USER_ID",Long.parseLong(""+userId));
						dataObject.addRow(customApiAuthorizedUsersList);
					}
				}
				dataObject = ZohoCreatorUtil.getPersistence().add(dataObject);
			}
		} 
		return true;
	}
	
	/**
	 * Reads this API's request row and returns true only when its AUTHENTICATION_TYPE is OAUTH2;
	 * false when there is no request row.
	 */
	private boolean checkAuthorizedUsersForSelectUsers(Long customApiId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Request"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "AUTHENTICATION_TYPE"));
		Criteria crit = ZCCriteria.get(new Column("Custom_Api_Request", "CUSTOM_API_ID"),customApiId, 0);
		selectQuery.setCriteria(crit);
		DataObject dataObj = AppCreatorUtil.getReadPersistence().get( selectQuery);
		if (!dataObj.isEmpty()) {
			Row row = dataObj.getFirstRow("Custom_Api_Request");
			int authType = (int) row.getInt("AUTHENTICATION_TYPE");
			return authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue();
		}
		return false;
	}

	/**
	 * Reads this API's authorization row and returns true only when AUTHORIZED_USERS is
	 * ADMIN_AND_SELECT_USERS; false when there is no such row.
	 */
	private boolean checkAuthorizationForOauth(Long customApiId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Authorization"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "AUTHORIZED_USERS"));
		Criteria crit = ZCCriteria.get(new Column("Custom_Api_Authorization", "CUSTOM_API_ID"),customApiId, 0);
		selectQuery.setCriteria(crit);
		DataObject dataObj = AppCreatorUtil.getReadPersistence().get( selectQuery);
		if (!dataObj.isEmpty()) {
			Row row = dataObj.getFirstRow("Custom_Api_Authorization");
			int authorizedUsersType = (int) row.getInt("AUTHORIZED_USERS");
			return authorizedUsersType ==  ApiConstants.CustomApiAuthorizationUsers.ADMIN_AND_SELECT_USERS.getIntValue();
		}
		return false;
	}
	
	/**
	 * Stamps MODIFIED_DATETIME and MODIFIED_BY on the parent row; the request, function and
	 * response updaters call it after their insert.
	 */
	private boolean updateCustomApiModifiedInfo(Long customApiId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Api");
		Criteria updateCriteria = ZCCriteria.get(new Column("Custom_Api","CUSTOM_API_ID"), customApiId,0);
		updateQuery.setCriteria(updateCriteria);
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
		updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		return true;
	}
	
	/**
	 * Strict lookup: an unknown link name raises RESOURCE_NOT_FOUND with code 1001 instead of
	 * returning null.
	 */
	private Long getCustomApiIdFromLinkName(String customApiLinkName) throws Exception {
		return getCustomApiIdFromLinkName(customApiLinkName,false);
	}
	
	/**
	 * Selects CUSTOM_API_ID by link name; with skipErrorAndReturnNull true an unknown name yields
	 * null, otherwise it throws 1001.
	 */
	private Long getCustomApiIdFromLinkName(String customApiLinkName, boolean skipErrorAndReturnNull) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		Criteria crit = ZCCriteria.get(new Column("Custom_Api", "LINK_NAME"),customApiLinkName, 0);
		selectQuery.setCriteria(crit);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get( selectQuery);
		if (!dataObject.isEmpty()) {
			// Only the first matching row is used; the 1000 checks in create and rename keep link
			// names from repeating.
			return (Long) dataObject.getFirstRow("Custom_Api").getLong("CUSTOM_API_ID");
		} 
		if(skipErrorAndReturnNull) {
			return null;
		}
		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
		icrestException.setCustomErrorCode("1001");
		icrestException.setCustomErrorMessage("Custom API with given linkname doesn't exist");
		throw icrestException;
	}
	
	/**
	 * Produces a private key whose encrypted form no stored row already holds, and returns that
	 * encrypted form, which is what the request config stores.
	 */
	private  String generateNewPrivateKey() throws Exception{
		String privateKey = null;
		String encryptedPrivateKey;
		DataObject dataObject;
		// Regenerate until the encrypted key is not already in use
		do { 
			// A new plain key is drawn on every pass with argument 25, then encrypted under the
			// CUSTOM_API_PRIVATE_KEY service key.
			privateKey = AppCreatorUtil.getEncryptedString(25);
			encryptedPrivateKey = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY,privateKey);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Private_Authentication"));
			selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
			// The PRIVATE_KEY column is queried with the encrypted value, matching the form that
			// is stored there.
			Criteria crit = ZCCriteria.get(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"),encryptedPrivateKey, 0);
			selectQuery.setCriteria(crit);
			dataObject = AppCreatorUtil.getReadPersistence().get( selectQuery);
		} while(!dataObject.isEmpty());
		
		return encryptedPrivateKey;
	}
	
	/**
	 * Returns the PRIVATE_KEY value stored for this API exactly as stored, or null when the API
	 * has no private-key row.
	 */
	private String getCurrentPrivateKey(Long customApiId) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Private_Authentication"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"));
		Criteria crit = ZCCriteria.get(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"),customApiId, 0);
		selectQuery.setCriteria(crit);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get( selectQuery);
		if (!dataObject.isEmpty() && dataObject.getFirstRow("Custom_Api_Private_Authentication") != null) {
			return (String) dataObject.getFirstRow("Custom_Api_Private_Authentication").getString("PRIVATE_KEY");
		} 
		return null;
	}
	
	@Override
	public HashMap<String,Boolean> fetchCompletedPages(String customApiLinkName)throws Exception {
		// An unknown link name leaves the map empty, with no keys at all.
		HashMap<String,Boolean> map= new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
        selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Request",new String[] {"CUSTOM_API_ID"},new String[] {"CUSTOM_API_ID"},1));
        selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function",new String[] {"CUSTOM_API_ID"},new String[] {"CUSTOM_API_ID"},1));
        selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Response",new String[] {"CUSTOM_API_ID"},new String[] {"CUSTOM_API_ID"},1));
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "STATUS"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "CUSTOM_API_ID"));
        selectQuery.addSelectColumn(new Column("Custom_Api_Response", "CUSTOM_API_ID"));
		Criteria crit = ZCCriteria.get(new Column("Custom_Api", "LINK_NAME"),customApiLinkName, 0);
		selectQuery.setCriteria(crit);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get( selectQuery);
		if (!dataObject.isEmpty() ) {
			// A page counts as complete when its table contributes a row to the result;
			// basic_inputs corresponds to the Custom_Api row itself.
			boolean isCustomApiRowPresent = dataObject.getRow("Custom_Api") != null;
			boolean isCustomApiRequestRowPresent = dataObject.getRow("Custom_Api_Request") != null;
			boolean isCustomApiFunctionRowPresent = dataObject.getRow("Custom_Api_Function") != null;
			boolean isCustomApiResponseRowPresent = dataObject.getRow("Custom_Api_Response") != null;
			map.put("basic_inputs",isCustomApiRowPresent);
			map.put("request",isCustomApiRequestRowPresent);
			map.put("function", isCustomApiFunctionRowPresent);
			map.put("response", isCustomApiResponseRowPresent);
			// preview is true only when all four pages are complete and the Custom_Api STATUS is
			// not 1.
			map.put("preview", isCustomApiRowPresent && isCustomApiRequestRowPresent && isCustomApiFunctionRowPresent && isCustomApiResponseRowPresent &&
					dataObject.getRow("Custom_Api").getInt("STATUS").intValue() != 1);
			
		} 
		return map;
	}
	
	
}
