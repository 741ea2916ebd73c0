/*
 * Serves the REST endpoints of a step-by-step builder for account-level custom APIs, each
 * addressed by its link name. fetch reads one builder page from read persistence, or for the
 * summary page from the account's custom API meta. It returns that page as JSON together with the
 * link name, and most pages also attach a completed_pages map. fetchAll lists the APIs and marks
 * how far each one's configuration has got; create, update and delete hand the JSON body to
 * CustomApiBeanImpl; count runs a count query directly. Each public method logs an unexpected
 * exception and rethrows it as a general-error ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.CustomApiBeanImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request_Body;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Response;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.CustomApiQueryUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state besides the logger; every call reads the current servlet request and shared
 * singletons, so output depends on the request the call runs under.
 */
public class CustomAPIResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(CustomAPIResource.class.getName());

	/**
	 * Picks the page from the custom_api_page request parameter and builds that page's JSON. An
	 * unknown page, an empty query result or a missing Custom_Api row gives null. The summary page
	 * throws instead, but the catch at the end turns that throw, like any other exception, into a
	 * fresh GENERAL_ERROR after logging it.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String customApiLinkName) throws ICRESTException {

		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// With no parameter the summary page is served, so page is never null when the string
		// switch below runs.
		String page = request.getParameter("custom_api_page") != null ? request.getParameter("custom_api_page") : "summary";

		try {
			switch (page) {
				case "basic_inputs": {
					SelectQuery basicInputsQuery = CustomApiQueryUtil.getCustomApiBasicInputsQuery(customApiLinkName);
					DataObject basicInputsDO = AppCreatorUtil.getReadPersistence().get(basicInputsQuery);
					// An empty DataObject means no custom API matched the link name; the method
					// returns null rather than throwing.
					if (!basicInputsDO.isEmpty()) {
						Row row = basicInputsDO.getFirstRow("Custom_Api");
						if (row != null) {
							JSONObject basicInputs = new JSONObject();
							Long CUSTOM_API_ID = Long.valueOf(Long.parseLong("" + row.get("CUSTOM_API_ID")));
							basicInputs.put("display_name", row.get("DISPLAY_NAME"));
							basicInputs.put("link_name", row.get("LINK_NAME"));
							basicInputs.put("description", row.get("DESCRIPTION"));
							JSONObject customApiInfo = new JSONObject();
							customApiInfo.put("basic_inputs", basicInputs);
							customApiInfo.put("link_name", row.get("LINK_NAME"));
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);

							// The completed-pages map goes onto the REST representation as a
							// custom property, beside the resource body rather than inside it.
							uri.getRESTRepresentation()
									.addCustomProperty("completed_pages", new JSONObject(fetchCustomApiBuilderCompletedPages(customApiLinkName)));

							return resourceObject;
						}
					}
					return null;
				}

				case "request": {

					// Boolean.parseBoolean gives false for a missing parameter, so the normal
					// request-page fetch runs unless the caller asks for this check explicitly.
					boolean validateFunctionMappingForRequest = Boolean.parseBoolean(request.getParameter("validateFunctionMappingForRequest"));
					if (validateFunctionMappingForRequest) {
						// Unboxes the function entry of the completed-pages map; if the map has no
						// such entry, unboxing throws and the request ends in the general error.
						boolean hasFunctionConfig = fetchCustomApiBuilderCompletedPages(customApiLinkName).get("function");
						boolean allowEntireJsonSwitch = true;
						if (hasFunctionConfig) {
							SelectQuery query = CustomApiQueryUtil.getCustomApiFunctionConfigQuery(customApiLinkName);
							DataObject dataobj = AppCreatorUtil.getReadPersistence().get(query);
							Long functionId = dataobj.getFirstRow("Custom_Api_Function").getLong("FUNCTION_ID");
							Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionId);
							List<Map<String, Object>> params = (List<Map<String, Object>>) funcDet.get("paramDetail");
							// The entire-JSON switch stays allowed only when the mapped function
							// takes exactly one parameter whose type, upper-cased, is STRING. One
							// parameter of type "string" keeps it true; two parameters, none, or
							// one "int" make it false.
							if (params == null || params.size() != 1 || !("STRING".equals(params.get(0).get("paramType").toString().toUpperCase()))) {
								allowEntireJsonSwitch = false;
							}
							JSONObject customApiInfo = new JSONObject();
							JSONObject requestInfo = new JSONObject();
							// Only this flag is returned in validate mode, with no completed_pages
							// property; if the function page isn't complete, null is returned
							// instead.
							requestInfo.put("allow_entire_json_switch", allowEntireJsonSwitch);
							customApiInfo.put("request", requestInfo);
							customApiInfo.put("link_name", customApiLinkName);
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);
							return resourceObject;
						}
						return null;
					}

					SelectQuery requestQuery = CustomApiQueryUtil.getCustomApiRequestQuery(customApiLinkName);
					DataObject requestDO = AppCreatorUtil.getReadPersistence().get(requestQuery);
					if (!requestDO.isEmpty()) {
						Row row = requestDO.getFirstRow("Custom_Api");
						if (row != null) {
							JSONObject requestInfo = new JSONObject();
							Row requestConfigRow = requestDO.getRow("Custom_Api_Request");
							if (requestConfigRow != null) {
								// The stored HTTP_METHOD integer is turned into the method name
								// through the enum lookup, so an integer the enum doesn't know
								// fails the whole fetch.
								requestInfo.put("http_method",
										ApiConstants.CustomApiHttpMethods.findByIntValue(requestConfigRow.getInt("HTTP_METHOD")).getHTTPMethod());
								int authType = requestConfigRow.getInt("AUTHENTICATION_TYPE");
								requestInfo.put("authentication_type", authType);
								// Authorized-user details are read only for OAuth2 authentication;
								// other types emit just the authentication_type number.
								if (authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
									Row authRow = requestDO.getRow("Custom_Api_Authorization");
									if (authRow != null) {
										int authUsers = authRow.getInt("AUTHORIZED_USERS");
										requestInfo.put("authorized_users", authUsers);
										// Emails are listed only when the setting is admins plus
										// selected users; they come from the MyUsers rows that the
										// request query loads together with the API.
										if (authUsers == ApiConstants.CustomApiAuthorizationUsers.ADMIN_AND_SELECT_USERS.getIntValue()) {
											JSONArray users = new JSONArray();
											Iterator<Row> authUsersItr = requestDO.getRows("MyUsers");
											while (authUsersItr.hasNext()) {
												Row authUserRow = authUsersItr.next();
												users.put(authUserRow.get("EMAIL_ID"));
											}
											requestInfo.put("authorized_users_list", users);
										}
									}
								}

								// Body settings are emitted only if a request-body row was saved;
								// otherwise content_type and content_parsing_type are left out.
								Row reqBodyRow = requestDO.getRow("Custom_Api_Request_Body");
								if (reqBodyRow != null) {
									requestInfo.put("content_type", reqBodyRow.getInt("CONTENT_TYPE"));
									requestInfo.put("content_parsing_type", reqBodyRow.getInt("CONTENT_PARSING_TYPE"));
								}
							}
							JSONObject customApiInfo = new JSONObject();
							customApiInfo.put("request", requestInfo);
							customApiInfo.put("link_name", row.get("LINK_NAME"));
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);

							uri.getRESTRepresentation()
									.addCustomProperty("completed_pages", new JSONObject(fetchCustomApiBuilderCompletedPages(customApiLinkName)));
							return resourceObject;
						}
					}
					return null;
				}
				case "function": {
					SelectQuery functionQuery = CustomApiQueryUtil.getCustomApiFunctionQuery(customApiLinkName);
					DataObject functionDO = AppCreatorUtil.getReadPersistence().get(functionQuery);
					if (!functionDO.isEmpty()) {
						Row row = functionDO.getFirstRow("Custom_Api");
						if (row != null) {
							JSONObject functionInfo = new JSONObject();
							Long CUSTOM_API_ID = Long.valueOf(Long.parseLong("" + row.get("CUSTOM_API_ID")));
							Row functionRow = functionDO.getRow("Custom_Api_Function");
							if (functionRow != null) {
								// The function id goes through string concatenation and is emitted
								// as a JSON string, not a number.
								Long functionId = Long.parseLong("" + functionRow.get("FUNCTION_ID"));
								functionInfo.put("function_id", "" + functionId);
								Row custWfRow = functionDO.getRow("Custom_Workflow");
								if (custWfRow != null) {
									Long namespaceId = custWfRow.getLong("NAMESPACE_ID");
									// A workflow with no namespace id is reported as "Default";
									// one with an id but no NameSpace row loaded gets no namespace
									// key at all.
									if (namespaceId != null) {
										Row namespaceRow = functionDO.getRow("NameSpace");
										if (namespaceRow != null) {
											functionInfo.put("namespace", namespaceRow.get("NAMESPACE"));
										}
									} else {
										functionInfo.put("namespace", "Default");
									}
								}
								Row appFnRow = functionDO.getRow("Application_Functions");
								if (appFnRow != null) {
									functionInfo.put("application_id", "" + appFnRow.get("APPLICATION_ID"));
								}
							}

							// Three flags for the client, each left false when its source row is
							// absent.
							boolean filterEntireJson = false;
							boolean filterCustomResponse = false;
							boolean filterPortalApps = false;
							Row reqBodyContentRow = functionDO.getRow("Custom_Api_Request_Body");
							if (reqBodyContentRow != null) {
								// A null CONTENT_PARSING_TYPE counts as 0 before the comparison,
								// which avoids calling getInt on a null value.
								int contentParsingType = reqBodyContentRow.get("CONTENT_PARSING_TYPE") != null
										? reqBodyContentRow.getInt("CONTENT_PARSING_TYPE")
										: 0;
								// True only when the request body is parsed as the entire data,
								// that is, when the parsing type equals ENTIRE_DATA.
								filterEntireJson = ApiConstants.CustomApiRequestContentParsingTypes.ENTIRE_DATA.getIntValue() == contentParsingType;
							}

							Row responseRow = functionDO.getRow("Custom_Api_Response");
							if (responseRow != null) {
								int responseType = responseRow.get("CONTENT_PARSING_TYPE") != null ? responseRow.getInt("CONTENT_PARSING_TYPE") : 0;
								filterCustomResponse = ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue() == responseType;
							}

							Row reqAuthRow = functionDO.getRow("Custom_Api_Authorization");
							if (reqAuthRow != null) {
								int authType = reqAuthRow.get("AUTHORIZED_USERS") != null ? reqAuthRow.getInt("AUTHORIZED_USERS") : 0;
								// True only when the authorized users are app portal users; a null
								// AUTHORIZED_USERS counts as 0.
								filterPortalApps = ApiConstants.CustomApiAuthorizationUsers.APP_PORTAL_USERS.getIntValue() == authType;
							}

							JSONObject customApiInfo = new JSONObject();
							customApiInfo.put("function", functionInfo);
							customApiInfo.put("link_name", row.get("LINK_NAME"));
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);

							uri.getRESTRepresentation()
									.addCustomProperty("completed_pages", new JSONObject(fetchCustomApiBuilderCompletedPages(customApiLinkName)));
							// These flags ride on the representation as custom properties, next to
							// completed_pages, and not in the resource body.
							uri.getRESTRepresentation().addCustomProperty("filter_entire_json", filterEntireJson);
							uri.getRESTRepresentation().addCustomProperty("filter_custom_response", filterCustomResponse);
							uri.getRESTRepresentation().addCustomProperty("filter_portal_apps", filterPortalApps);
							return resourceObject;
						}
					}
					return null;
				}

				case "response": {

					// Same pattern as the request page: an absent parameter is false and leads to
					// the normal response-page fetch.
					boolean validateFunctionMappingForResponse = Boolean.parseBoolean(request.getParameter("validateFunctionMappingForResponse"));
					if (validateFunctionMappingForResponse) {
						boolean hasFunctionConfig = fetchCustomApiBuilderCompletedPages(customApiLinkName).get("function");
						boolean allowCustomResponseSwitch = true;
						if (hasFunctionConfig) {
							SelectQuery query = CustomApiQueryUtil.getCustomApiFunctionConfigQuery(customApiLinkName);
							DataObject dataobj = AppCreatorUtil.getReadPersistence().get(query);
							Long functionId = dataobj.getFirstRow("Custom_Api_Function").getLong("FUNCTION_ID");
							Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionId);
							String returnType = (String) funcDet.get("returnType");
							// Unlike the request check, this comparison is case-sensitive and has
							// no upper-casing: only the exact return type "MAP" allows the custom
							// response switch, and a null return type gives false.
							allowCustomResponseSwitch = "MAP".equals(returnType);
							JSONObject customApiInfo = new JSONObject();
							JSONObject requestInfo = new JSONObject();
							requestInfo.put("allow_custom_response_switch", allowCustomResponseSwitch);
							// The flag is placed under the "request" key, the same key the
							// request-page check uses, so clients read it from there.
							customApiInfo.put("request", requestInfo);
							customApiInfo.put("link_name", customApiLinkName);
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);
							return resourceObject;
						}
						return null;
					}

					SelectQuery responseQuery = CustomApiQueryUtil.getCustomApiResponseQuery(customApiLinkName);
					DataObject responseDO = AppCreatorUtil.getReadPersistence().get(responseQuery);
					if (!responseDO.isEmpty()) {
						Row row = responseDO.getFirstRow("Custom_Api");
						if (row != null) {
							JSONObject responseInfo = new JSONObject();
							Long CUSTOM_API_ID = Long.valueOf(Long.parseLong("" + row.get("CUSTOM_API_ID")));
							Row respConfRow = responseDO.getRow("Custom_Api_Response");
							if (respConfRow != null) {
								// The value is parsed from its string form, so a null
								// CONTENT_PARSING_TYPE becomes "null", fails to parse and ends in
								// the general error.
								int respParsingType = Integer.parseInt("" + respConfRow.get("CONTENT_PARSING_TYPE"));
								responseInfo.put("content_parsing_type", respParsingType);
								if (respParsingType == ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue()) {
									// Groups custom response codes by HTTP status. Rows (200,1),
									// (200,2), (400,5) become [{http_status_code:200,
									// custom_code_list:[1,2]}, {http_status_code:400,
									// custom_code_list:[5]}]; the order of the groups follows
									// HashMap iteration and is not fixed.
									HashMap<Integer, List> map = new HashMap();
									Iterator<Row> customCodeItr = responseDO.getRows("Custom_Api_Custom_Response_Codes");
									while (customCodeItr.hasNext()) {
										Row customCodeRow = customCodeItr.next();
										int httpStatusCode = customCodeRow.getInt("HTTP_STATUS_CODE");
										int customRespCode = customCodeRow.getInt("CUSTOM_RESPONSE_CODE");
										if (!map.containsKey(httpStatusCode)) {
											map.put(httpStatusCode, new ArrayList());
										}
										map.get(httpStatusCode).add(customRespCode);
									}
									JSONArray customCodeArray = new JSONArray();
									for (int key : map.keySet()) {
										JSONObject obj = new JSONObject();
										obj.put("http_status_code", key);
										obj.put("custom_code_list", new JSONArray(map.get(key)));
										customCodeArray.put(obj);
									}
									responseInfo.put("custom_code_map", customCodeArray);
								}
							}
							JSONObject customApiInfo = new JSONObject();
							customApiInfo.put("response", responseInfo);
							customApiInfo.put("link_name", row.get("LINK_NAME"));
							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);

							uri.getRESTRepresentation()
									.addCustomProperty("completed_pages", new JSONObject(fetchCustomApiBuilderCompletedPages(customApiLinkName)));
							return resourceObject;
						}
					}
					return null;
				}
				// Preview merges the basic, request, function and response pages into one object
				// and builds the public URL of the API.
				case "preview": {
					SelectQuery previewQuery = CustomApiQueryUtil.getCustomApiPreviewQuery(customApiLinkName);
					DataObject previewDO = AppCreatorUtil.getReadPersistence().get(previewQuery);
					if (!previewDO.isEmpty()) {
						Row row = previewDO.getFirstRow("Custom_Api");
						if (row != null) {
							JSONObject requestInfo = new JSONObject();
							JSONObject functionInfo = new JSONObject();
							JSONObject basicInputs = new JSONObject();
							basicInputs.put("display_name", row.get("DISPLAY_NAME"));
							basicInputs.put("link_name", row.get("LINK_NAME"));
							basicInputs.put("url_preview", getCustomApiUrl(row.getString("LINK_NAME")));

							Row requestConfigRow = previewDO.getRow("Custom_Api_Request");
							if (requestConfigRow != null) {
								requestInfo.put("http_method",
										ApiConstants.CustomApiHttpMethods.findByIntValue(requestConfigRow.getInt("HTTP_METHOD")).getHTTPMethod());
								int authType = requestConfigRow.getInt("AUTHENTICATION_TYPE");
								requestInfo.put("authentication_type", authType);
								if (authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
									Row authRow = previewDO.getRow("Custom_Api_Authorization");
									if (authRow != null) {
										int authUsers = authRow.getInt("AUTHORIZED_USERS");
										requestInfo.put("authorized_users", authUsers);
									}
								} else if (authType == ApiConstants.CustomApiAuthenticationTypes.PRIVATE_KEY.getIntValue()) {
									Row privateKeyRow = previewDO.getRow("Custom_Api_Private_Authentication");
									if (privateKeyRow != null) {
										String privateKey = "";
										try {
											privateKey = CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOM_API_PRIVATE_KEY,
													privateKeyRow.getString("PRIVATE_KEY"));
										} catch (Exception ex) {
											LOGGER.log(Level.SEVERE, "Error occurred while decrypting public key");
										}

										requestInfo.put("private_key", privateKey);
										// The key is appended to the URL that was built above with
										// getCustomApiUrl, as a publickey query parameter.
										basicInputs.put("url_preview", basicInputs.getString("url_preview") + "?publickey=" + privateKey);
									}
								}

								Row reqBodyRow = previewDO.getRow("Custom_Api_Request_Body");
								if (reqBodyRow != null) {
									requestInfo.put("content_type", reqBodyRow.getInt("CONTENT_TYPE"));
									requestInfo.put("content_parsing_type", reqBodyRow.getInt("CONTENT_PARSING_TYPE"));
								}
							}

							Row functionRow = previewDO.getRow("Custom_Api_Function");
							if (functionRow != null) {
								Row custWfRow = previewDO.getRow("Custom_Workflow");
								if (custWfRow != null) {
									functionInfo.put("function_name", custWfRow.getString("FUNCTION_NAME"));
									// Return type and language name are upper-cased; a null
									// RETURNTYPE or language name would throw and end in the
									// general error.
									functionInfo.put("return_type", custWfRow.getString("RETURNTYPE").toUpperCase());
									functionInfo.put("language",
											ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(custWfRow.getInt("LANGUAGE")).toUpperCase());
									// Arguments come from the function's own parameter details
									// through getFunctionParams, not from the custom API tables.
									functionInfo.put("arguments", getFunctionParams(custWfRow.getLong("FUNCTION_ID")));
								}
							}
							JSONObject responseInfo = new JSONObject();
							Row respConfRow = previewDO.getRow("Custom_Api_Response");
							if (respConfRow != null) {
								responseInfo.put("content_parsing_type", respConfRow.getInt("CONTENT_PARSING_TYPE"));
							}
							JSONObject customApiInfo = new JSONObject();
							customApiInfo.put("basic_inputs", basicInputs);
							customApiInfo.put("request", requestInfo);
							customApiInfo.put("function", functionInfo);
							customApiInfo.put("response", responseInfo);
							customApiInfo.put("link_name", row.get("LINK_NAME"));

							ResourceObject resourceObject = new DefaultResourceObject(customApiInfo);

							uri.getRESTRepresentation()
									.addCustomProperty("completed_pages", new JSONObject(fetchCustomApiBuilderCompletedPages(customApiLinkName)));
							return resourceObject;
						}
					}
					return null;
				}
				case "summary": {
					// The summary is built from the account's custom API meta objects rather than
					// a page query; only the authorized-users list below runs its own query.
					AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
					Long customApiId = customApiMeta.getCustomApiIdFromLinkName(customApiLinkName);
					Custom_Api customapi = customApiMeta.getCustomApiEntity(customApiId);
					// A missing entity is thrown as GENERAL_ERROR; the outer catch logs that throw
					// and raises a new GENERAL_ERROR.
					if (customapi != null) {
						JSONObject customApiInfo = new JSONObject();
						JSONObject basicInfo = new JSONObject();
						JSONObject requestInfo = new JSONObject();
						JSONObject responseInfo = new JSONObject();

						// basic info
						basicInfo.put("display_name", customapi.getDisplayName());
						basicInfo.put("link_name", customapi.getLinkName());
						basicInfo.put("description", customapi.getDescription());
						basicInfo.put("url_preview", getCustomApiUrl(customapi.getLinkName()));
						basicInfo.put("status", customapi.getStatus());
						// Creation and modification times are formatted with PublishUtil's account
						// date format, using an empty second argument.
						basicInfo.put("installed_on", PublishUtil.getDateInAccountsFormat(customapi.getCreatedDatetime(), ""));
						basicInfo.put("updated_on", PublishUtil.getDateInAccountsFormat(customapi.getModifiedDatetime(), ""));
						// Creator and modifier ids are resolved to email ids; a null id yields an
						// empty string rather than a lookup.
						basicInfo.put("installed_by", customapi.getCreatedBy() != null ? ZCAccountUsers.getInstance().getEmailId(customapi.getCreatedBy()) : "");
						basicInfo.put("updated_by", customapi.getModifiedBy() != null ? ZCAccountUsers.getInstance().getEmailId(customapi.getModifiedBy()) : "");
						customApiInfo.put("basic_inputs", basicInfo);

						// request info
						Custom_Api_Request requestConfig = customApiMeta.getCustomApiRequest(customApiId);
						requestInfo.put("http_method",
								ApiConstants.CustomApiHttpMethods.findByIntValue(requestConfig.getHttpMethod()).getHTTPMethod());
						// Body settings are read only for HTTP method codes 2 and 3.
						// content_parsing_type is added only when the content type is
						// APPLICATION_JSON.
						if (requestConfig.getHttpMethod() == 2 || requestConfig.getHttpMethod() == 3) {
							Custom_Api_Request_Body customApiRequestMeta = customApiMeta.getCustomApiRequestBody(customApiId);
							int contentType = customApiRequestMeta.getContentType();
							requestInfo.put("content_type", contentType);
							if (contentType == ApiConstants.CustomApiRequestContentTypes.APPLICATION_JSON.getIntValue()) {
								requestInfo.put("content_parsing_type", customApiRequestMeta.getContentParsingType());
							}
						}
						int authType = requestConfig.getAuthenticationType();
						requestInfo.put("authentication_type", authType);
						if (authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
							Custom_Api_Authorization authorization = customApiMeta.getCustomApiAuthorization(customApiId);
							int authorizedUsers = authorization.getAuthorizedUsers();
							requestInfo.put("authorized_users", authorizedUsers);
							if (authorizedUsers == ApiConstants.CustomApiAuthorizationUsers.ADMIN_AND_SELECT_USERS.getIntValue()) {
								// For admins plus selected users, the account administrators'
								// values are listed as admin_user_list, separately from the
								// selected users. The selected users are loaded by their own
								// query.
								JSONArray adminMailIds = new JSONArray(ShareSettingsUtil.getAccountAdministrators(false, true).values());
								requestInfo.put("admin_user_list", adminMailIds);
								JSONArray users = new JSONArray();
								SelectQuery authorizedUsersQuery = CustomApiQueryUtil.getCustomApiAuthorizedUsersQuery(customApiId);
								DataObject authorizedUsersDO = AppCreatorUtil.getReadPersistence().get(authorizedUsersQuery);
								if (!authorizedUsersDO.isEmpty()) {
									Iterator<Row> authUsersItr = authorizedUsersDO.getRows("MyUsers");
									while (authUsersItr.hasNext()) {
										Row authUserRow = authUsersItr.next();
										users.put(authUserRow.get("EMAIL_ID"));
									}
								}
								requestInfo.put("authorized_users_list", users);
							}
						} else if (authType == ApiConstants.CustomApiAuthenticationTypes.PRIVATE_KEY.getIntValue()) {
							// For private-key authentication the key is used as the meta object
							// returns it, both as private_key and as the publickey parameter of
							// url_preview.
							AccountCustomApiMeta.CustomApiPrivateAuthentication privateAuth = customApiMeta.getCustomApiPrivateAuthentication(customApiId);
							requestInfo.put("private_key", privateAuth.getPrivateKey());
							basicInfo.put("url_preview", basicInfo.getString("url_preview") + "?publickey=" + privateAuth.getPrivateKey());
						}
						customApiInfo.put("request", requestInfo);

						// function info
						Custom_Api_Function functionConfig = customApiMeta.getCustomApiFunction(customApiId);
						JSONObject functionInfo = new JSONObject();
						if (functionConfig != null) {
							Custom_Workflow wfConfig = customApiMeta.getCustomWorkflow(customApiId);
							if (wfConfig != null) {
								functionInfo.put("function_display_name", wfConfig.getFunctionName());
								// Takes the first Application_Functions child of the workflow to
								// find the application the function belongs to.
								Application_Functions appFnEntity = (Application_Functions) wfConfig
										.getChildEntities("Application_Functions", new String[] { "FUNCTION_ID" }).next();
								WebApplication app = appFnEntity.getApplicationIdBean();
								functionInfo.put("app_display_name", app.getApplicationName());
								functionInfo.put("app_id", app.getApplicationId());
								functionInfo.put("app_link_name", app.getLinkName());
								Long appId = app.getApplicationId();
								// At most one of is_development_app and is_stage_app is added; for
								// other apps neither key appears.
								if (EnvironmentUtil.isIdeApp(appId)) {
									functionInfo.put("is_development_app", true);
								} else if (EnvironmentUtil.isStageApp(appId)) {
									functionInfo.put("is_stage_app", true);
								}
								// The namespace becomes a dotted prefix. For example, namespace
								// "utils", function "calc" and app link "myapp" give a URL ending
								// in /myapp/customFunction/utils.calc/edit; without a namespace
								// the path ends in /customFunction/calc/edit.
								String namespace = wfConfig.getNamespaceIdBean() != null ? wfConfig.getNamespaceIdBean().getNamespace() : null;
								String namespacePrefix = namespace != null ? namespace + "." : "";
								// Built from the rebranded server domain and from the screen name
								// of the request's sharedBy attribute, so it needs that attribute
								// on the current request.
								String functionUrl = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/appbuilder/"
										+ SpaceUtil.getScreenNameFromZid("" + SecurityUtil.getCurrentRequest().getAttribute("sharedBy")) + "/"
										+ app.getLinkName() + "/customFunction/" + namespacePrefix + wfConfig.getFunctionName() + "/edit";
								functionInfo.put("function_url", functionUrl);
								functionInfo.put("arguments", getFunctionParams(wfConfig.getFunctionId()));
								functionInfo.put("return_type", wfConfig.getReturntype().toUpperCase());
								functionInfo.put("language",
										ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(wfConfig.getLanguage()).toUpperCase());
							}
						}
						customApiInfo.put("function", functionInfo);

						// response info
						Custom_Api_Response responseConfig = customApiMeta.getCustomApiResponse(customApiId);
						int respnseParsingType = responseConfig.getContentParsingType();
						responseInfo.put("content_parsing_type", respnseParsingType);
						if (respnseParsingType == ApiConstants.CustomApiResponseParsingType.CUSTOM.getIntValue()) {
							Iterator<Custom_Api_Custom_Response_Codes> responseCodesItr = customApiMeta.getCustomApiCustomResponseCodes(customApiId);
							// Same grouping of custom codes by HTTP status as on the response
							// page, built from meta entities instead of rows.
							HashMap<Integer, List> codeMap = new HashMap();
							while (responseCodesItr.hasNext()) {
								Custom_Api_Custom_Response_Codes row = responseCodesItr.next();
								int httpStatusCode = row.getHttpStatusCode();
								if (codeMap.containsKey(httpStatusCode)) {
									codeMap.get(httpStatusCode).add(row.getCustomResponseCode());
								} else {
									List customCodeList = new ArrayList<>();
									customCodeList.add(row.getCustomResponseCode());
									codeMap.put(httpStatusCode, customCodeList);
								}
							}
							JSONArray customCodesArray = new JSONArray();
							for (Integer httpStatusCode : codeMap.keySet()) {
								JSONObject codeObj = new JSONObject();
								codeObj.put("http_status_code", httpStatusCode);
								codeObj.put("custom_code_list", new JSONArray(codeMap.get(httpStatusCode)));
								customCodesArray.put(codeObj);
							}
							responseInfo.put("custom_code_map", customCodesArray);
						}
						customApiInfo.put("response", responseInfo);
						customApiInfo.put("link_name", customapi.getLinkName());
						// Status is repeated at the top level as well as inside basic_inputs.
						customApiInfo.put("status", customapi.getStatus());

						ResourceObject response = new DefaultResourceObject(customApiInfo);
						return response;
					} else {
						throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					}
				}
				default: {
					return null;
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching custom api summary ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}

	/**
	 * Lists custom APIs from the account meta, up to a page size: uri.getPerPage() when the URI
	 * has includes, otherwise 100. The loop stops when either the iterator runs out or the count
	 * reaches zero, so at most that many entries are returned, taken from the start of the
	 * iterator.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			int perPage = uri.getIncludes() != null ? uri.getPerPage() : 100;
			AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
			Iterator<Custom_Api> customApiItr = customApiMeta.getCustomApiEntities();

			while (customApiItr.hasNext() && perPage > 0) {
				perPage--;
				Custom_Api customapi = customApiItr.next();

				JSONObject customApiInfo = new JSONObject();
				// Marks the furthest builder step reached. Each later check overwrites the earlier
				// one, so the order runs basic_inputs, then request, then response, then function.
				// An API with request and function configs but no response config is reported as
				// "function".
				String page = "basic_inputs";
				Long customApiId = customapi.getCustomApiId();

				customApiInfo.put("display_name", customapi.getDisplayName());
				customApiInfo.put("link_name", customapi.getLinkName());
				customApiInfo.put("url_preview", getCustomApiUrl(customapi.getLinkName()));
				customApiInfo.put("status", customapi.getStatus());

				Custom_Api_Request requestConfig = customApiMeta.getCustomApiRequest(customApiId);
				if (requestConfig != null) {
					customApiInfo.put("http_method",
							ApiConstants.CustomApiHttpMethods.findByIntValue(requestConfig.getHttpMethod()).getHTTPMethod());
					int authType = requestConfig.getAuthenticationType();
					customApiInfo.put("authentication_type", authType);
					page = "request";
					// The public key is appended whenever a private-authentication config exists,
					// whatever the current authentication type.
					AccountCustomApiMeta.CustomApiPrivateAuthentication privateKeyConfig = customApiMeta.getCustomApiPrivateAuthentication(customApiId);
					if (privateKeyConfig != null) {
						customApiInfo.put("url_preview", customApiInfo.getString("url_preview") + "?publickey=" + privateKeyConfig.getPrivateKey());
					}
					if (authType == ApiConstants.CustomApiAuthenticationTypes.OAUTH2.getIntValue()) {
						Custom_Api_Authorization authorization = customApiMeta.getCustomApiAuthorization(customApiId);
						int authorizedUsers = authorization.getAuthorizedUsers();
						customApiInfo.put("authorized_users", authorizedUsers);
					}
				} else {
					// Without a request config, http_method is an empty string and no
					// authentication fields are written.
					customApiInfo.put("http_method", "");
				}

				Custom_Api_Response respConfig = customApiMeta.getCustomApiResponse(customApiId);
				if (respConfig != null) {
					page = "response";
				}
				Custom_Api_Function funcConfig = customApiMeta.getCustomApiFunction(customApiId);
				if (funcConfig != null) {
					page = "function";
				}
				customApiInfo.put("page", page);
				ResourceObject response = new DefaultResourceObject(customApiInfo);
				resultObjList.add(response);
			}
			return resultObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all custom apis ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Builds the public URL of an API from the endpoint domain, the screen name of the request's
	 * sharedBy attribute and the link name; it needs a current request.
	 */
	private String getCustomApiUrl(String linkName) throws Exception {
		String domain = CEEndPoint.ZOHOAPIS.getDomainValue();
		String scopename = SpaceUtil.getScreenNameFromZid("" + SecurityUtil.getCurrentRequest().getAttribute("sharedBy"));
		return CoreUtils.getInstance().getCustomApiUrl(domain, scopename, linkName);
	}

	/**
	 * Only the basic_inputs object of the body is used. The link name that addBasicInputs returns
	 * identifies the new resource in the write result. An ICRESTException passes through
	 * unchanged; any other exception becomes GENERAL_ERROR.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = null;
		try {
			JSONObject customApiInfo = resourceObject.toJSONObject();
			String customApiLinkName = CustomApiBeanImpl.getInstance().addBasicInputs(customApiInfo.getJSONObject("basic_inputs"));
			uri.getRESTRepresentation().setMessage("Custom API has been created successfully");
			writeResourceObject = new WriteResourceObject(uri, customApiLinkName);
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while creating custom api basic inputs ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return writeResourceObject;
	}

	public WriteResourceObject update(ICRESTUri uri, String customApiLinkName, ResourceObject resourceObject) throws ICRESTException {

		WriteResourceObject writeResourceObject = null;
		try {
			JSONObject customApiInfo = resourceObject.toJSONObject();
			// The body's "page" field selects which builder step to save. A body without it throws
			// and ends in GENERAL_ERROR, not UNSUPPORTED_OPERATION.
			String operation = customApiInfo.get("page").toString();
			switch (operation) {
				case "basic_inputs": {
					CustomApiBeanImpl.getInstance().updateBasicInputs(customApiInfo.getJSONObject("basic_inputs"), customApiLinkName);
					break;
				}
				case "request": {
					CustomApiBeanImpl.getInstance().updateRequestConfig(customApiInfo.getJSONObject("request"), customApiLinkName);
					break;
				}
				case "response": {
					CustomApiBeanImpl.getInstance().updateResponseConfig(customApiInfo.getJSONObject("response"), customApiLinkName);
					break;
				}
				case "function": {
					CustomApiBeanImpl.getInstance().updateFunctionConfig(customApiInfo.getJSONObject("function"), customApiLinkName);
					break;
				}
				// Saving the preview step enables the API and reads nothing from the body.
				case "preview": {
					CustomApiBeanImpl.getInstance().enableCustomApi(customApiLinkName);
					break;
				}
				case "menu": {
					CustomApiBeanImpl.getInstance().updateMenuConfig(customApiInfo.getJSONObject("menu"), customApiLinkName);
					break;
				}
				default: {
					// An unknown page throws UNSUPPORTED_OPERATION, which the first catch rethrows
					// unchanged.
					throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, "No operation found");
				}
			}
			// The message names the step; for page "request" it reads "Custom API request config
			// has been updated successfully".
			uri.getRESTRepresentation().setMessage("Custom API " + operation + " config has been updated successfully");
			writeResourceObject = new WriteResourceObject(uri, customApiLinkName);
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return writeResourceObject;
	}

	/**
	 * Returns true only after deleteCustomApi completes; any failure becomes GENERAL_ERROR instead
	 * of false.
	 */
	public boolean delete(ICRESTUri uri, String customApiLinkName) throws ICRESTException {

		try {
			CustomApiBeanImpl.getInstance().deleteCustomApi(customApiLinkName);
			uri.getRESTRepresentation().setMessage("Custom API has been deleted successfully.");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return true;
	}

	/**
	 * Runs the count query on its own connection. Try-with-resources closes the DataSet and then
	 * the Connection, even when reading fails.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			SelectQuery query = CustomApiQueryUtil.countCustomApiQuery();
			try (Connection con = RelationalAPI.getInstance().getConnection();
					DataSet ds = RelationalAPI.getInstance().executeQuery(query, con);) {
				long count = 0;
				if (ds.next()) {
					// The first column is cast to Integer before widening to long; with no result
					// row the count stays 0.
					count = ((Integer) ds.getValue(1));
				}
				return count;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Returns the builder's completion flags keyed by page name. Callers unbox the "function"
	 * entry directly and send the whole map to the client as completed_pages.
	 */
	private HashMap<String, Boolean> fetchCustomApiBuilderCompletedPages(String customApiLinkName) throws Exception {
		return CustomApiBeanImpl.getInstance().fetchCompletedPages(customApiLinkName);
	}

	/**
	 * Turns a function's parameter details into [{key, data_type}] pairs, in the order the details
	 * list holds them. A function with no parameter list yields an empty array, not null.
	 */
	private JSONArray getFunctionParams(long functionId) throws Exception {
		Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionId);
		List<Map<String, Object>> params = (List<Map<String, Object>>) funcDet.get("paramDetail");
		JSONArray args = new JSONArray();
		if (params != null) {
			for (Map param : params) {
				JSONObject obj = new JSONObject();
				obj.put("key", (String) param.get("paramName"));
				obj.put("data_type", (String) param.get("paramType"));
				args.put(obj);
			}
		}
		return args;
	}
}
