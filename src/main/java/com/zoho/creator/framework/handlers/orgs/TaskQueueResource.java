/*
 * Serves a REST resource for task queues (pipelines): fetch builds JSON views of one queue,
 * fetchAll lists queues, and create, update, delete and count pass changes to the task queue
 * client singleton. The handler keeps no state of its own; methods read the current servlet
 * request, account meta and queue data through static singletons. The request parameter
 * task_queue_page picks which view fetch builds, and the page field of the request body picks
 * which part update changes. Failures are logged and returned as a general REST error, except that
 * create and update let their own ICRESTExceptions through unchanged.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.entitymodel.appcreator.Environment;
import com.zoho.creator.entitymodel.appcreator.Task_Queue;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.taskqueue.client.TQClientApiImpl;
import com.zoho.creator.taskqueue.util.TQActionInput;
import com.zoho.creator.taskqueue.util.TQActionPage;
import com.zoho.creator.taskqueue.util.TQBasicInput;
import com.zoho.creator.taskqueue.util.TQBasicPage;
import com.zoho.creator.taskqueue.util.TQConstants;
import com.zoho.creator.taskqueue.util.TQFunctionInput;
import com.zoho.creator.taskqueue.util.TQFunctionPage;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.creator.taskqueue.util.TaskQueue;
import com.zoho.creator.zcapi.util.ApiConstants;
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
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskQueueResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(TaskQueueResource.class.getName());

	/**
	 * Query parameter that selects the view built by fetch; when it is absent the summary view is
	 * used.
	 */
	private static final String PARAM_TASK_QUEUE_PAGE = "task_queue_page";

	/**
	 * Builds one of three views of the queue named by taskQueueLinkName: a full summary, the basic
	 * inputs, or the function action. Any exception, including the ICRESTExceptions thrown inside
	 * the switch, is caught at the end, logged and replaced by GENERAL_ERROR.
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String taskQueueLinkName) throws ICRESTException {
		
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		
		String page = "summary";
		
		// Without the parameter, page keeps "summary". An unknown value reaches the default branch
		// and ends as a general error.
		if(request.getParameter(PARAM_TASK_QUEUE_PAGE) != null) {
			page = request.getParameter(PARAM_TASK_QUEUE_PAGE);
		}
		
		try {
			
			ResourceObject response = null;
			
			switch (page) {
				case "summary":
					// get task queue summary response
					TaskQueue taskQueue = TQClientApiImpl.getInstance().getTaskQueue(taskQueueLinkName);
					
					// A missing queue makes the summary view throw, while the basic_inputs view
					// returns null for a missing basic page.
					if (taskQueue != null) {
						
						TQBasicPage basicPage = taskQueue.getBasicPage();
						
						JSONObject pipelineInfo = new JSONObject();
						JSONObject basicInfo = new JSONObject();
						JSONObject requestInfo = new JSONObject();
						
						basicInfo.put("display_name", basicPage.getDispName());
						basicInfo.put("link_name", basicPage.getLinkName());
						basicInfo.put("description", basicPage.getDescription());
						// api_url carries the public key as a query parameter only when the
						// authentication is the public type. Other types get the plain URL.
						basicInfo.put("api_url", basicPage.getAuthentication() instanceof TQBasicPage.TQPublicAuthentication ? getTaskQueueApiUrl(taskQueueLinkName, ((TQBasicPage.TQPublicAuthentication)basicPage.getAuthentication()).getPublicKey()) : getTaskQueueApiUrl(taskQueueLinkName));
						// url_preview is always the keyless form of the same URL.
						basicInfo.put("url_preview", getTaskQueueApiUrl(taskQueueLinkName));
						basicInfo.put("status", basicPage.getStatus().getIntValue());
						basicInfo.put("queue_type", basicPage.getType().getValue());
						basicInfo.put("installed_on", PublishUtil.getDateInAccountsFormat(basicPage.getCreatedTime(), ""));
						basicInfo.put("updated_on", PublishUtil.getDateInAccountsFormat(basicPage.getModifiedTime(), ""));
						basicInfo.put("installed_by", ZCAccountUsers.getInstance().getEmailId(basicPage.getCreatedBy()));
						basicInfo.put("updated_by", ZCAccountUsers.getInstance().getEmailId(basicPage.getModifiedBy()));
						
						pipelineInfo.put("basic_inputs", basicInfo);
						
						// request type is always POST
						requestInfo.put("http_method", ApiConstants.CustomApiHttpMethods.POST.getHTTPMethod());
						
						// Authentication
						TQConstants.AuthType authType = basicPage.getAuthType();
						
						// With no auth type the request object holds only http_method.
						if(authType != null) {
							if(authType == TQConstants.AuthType.OAUTH2) {
								// The cast relies on an OAUTH2 auth type always coming with a
								// TQOAuth2Authentication. Any other object ends, through the outer
								// catch, in a general error.
								TQBasicPage.TQOAuth2Authentication auth2Authentication = (TQBasicPage.TQOAuth2Authentication) basicPage.getAuthentication();
								
								TQConstants.AuthorizedUsers authorizedUsers = auth2Authentication.getAuthorizedUsers();
								
								requestInfo.put("authorized_users", authorizedUsers.getIntValue());
								
								// Only the selected-users mode adds the administrator list and the
								// user list. Other modes report just the authorized_users number.
								if(authorizedUsers == TQConstants.AuthorizedUsers.SELECTED_USERS) {
									
									JSONArray adminMailIds = new JSONArray(ShareSettingsUtil.getAccountAdministrators(false, true).values());
									
									requestInfo.put("admin_user_list", adminMailIds);
									
									JSONArray users = new JSONArray();
									// An empty id list still yields an empty authorized_users_list
									// array rather than no key.
									if(!auth2Authentication.getUserIds().isEmpty()) {
										
										ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
										
										for (Long aLong : auth2Authentication.getUserIds()) {
											
											users.put(zcAccountUsers.getEmailId(aLong));
										}
									}
									
									requestInfo.put("authorized_users_list", users);
								}
								
							}else if(authType == TQConstants.AuthType.PUBLIC_KEY) {
								
								// The value is read from the same public authentication object
								// that supplies the key in api_url.
								requestInfo.put("private_key", ((TQBasicPage.TQPublicAuthentication)basicPage.getAuthentication()).getPublicKey());
							}
						}
						
						pipelineInfo.put("request", requestInfo);
						
						TQActionPage actionPage = taskQueue.getActionPage();
						JSONObject functionInfo = new JSONObject();
						
						// The cast in the third condition runs only after the action type has been
						// checked as FUNCTION, because && short-circuits. When any condition
						// fails, an empty function object is still added below.
						if (actionPage != null && 
								actionPage.getActionType() == TQConstants.ActionType.FUNCTION && 
								((TQFunctionPage)actionPage).getFunctionId() != null) {

							TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage;

							functionInfo.put("function_display_name", tqFunctionPage.getFunctionName());
							functionInfo.put("app_display_name", tqFunctionPage.getAppDisplayName());
							functionInfo.put("app_link_name", tqFunctionPage.getAppLinkName());
							
							String namespace = tqFunctionPage.getNameSpace();
							String namespacePrefix = "";
							// Only a namespace other than "Default", compared ignoring case, is
							// prefixed to the name. For example, namespace billing and function
							// notify give billing.notify/edit; the default namespace gives
							// notify/edit.
							if (!namespace.equalsIgnoreCase("Default")) {
								namespacePrefix = namespace + ".";
							}
							
							// The editor link combines the rebranded server name, the screen name
							// derived from the request's sharedBy attribute, the app link name and
							// the qualified function name.
							String functionUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") +
												"/appbuilder/" + 
												SpaceUtil.getScreenNameFromZid(SecurityUtil.getCurrentRequest().getAttribute("sharedBy").toString()) + "/" +
												tqFunctionPage.getAppLinkName() + 
												"/customFunction/" +
												namespacePrefix + tqFunctionPage.getFunctionName() + "/edit";
							
							functionInfo.put("function_url", functionUrl);
							functionInfo.put("language", tqFunctionPage.getLanguage());
							functionInfo.put("return_type", tqFunctionPage.getReturnType());
							

							// The application's environment is looked up in the account's app
							// details to flag development or stage apps.
							Long appId = tqFunctionPage.getApplicationId();
							ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
							AccountAppsMeta accountAppsMeta = account.getAppsDetails();
							App_Environment appEnvironment = accountAppsMeta.getApplicationEnvironmentEntity(appId);
							
							// An app with no environment entry, or one in another environment
							// type, gets neither flag.
							if (appEnvironment != null) {
								Environment environment = appEnvironment.getEnvironmentIdBean();
								EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.EnvironmentType.getEnvironmentType(environment.getType());
								if (environmentType.equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT)) {
									functionInfo.put("is_development_app", true);
								} else if (environmentType.equals(EnvironmentUtil.EnvironmentType.STAGE)) {
									functionInfo.put("is_stage_app", true);
								}
							}

						}
						
						pipelineInfo.put("function", functionInfo);
						
						// link_name and status are repeated at the top level next to the nested
						// basic_inputs copy.
						pipelineInfo.put("link_name", basicPage.getLinkName());
						
						pipelineInfo.put("status", basicPage.getStatus().getIntValue());
						
						response = new DefaultResourceObject(pipelineInfo);
						
					} else {
						throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					}
					
					break;
					
				case "basic_inputs":
					
					// This view returns only the editable basic fields, plus which builder pages
					// are complete.
					TQBasicPage basicPage = TQClientApiImpl.getInstance().getTQBasicPage(taskQueueLinkName);
					if(basicPage != null) {
						response = getBasicResourceObject(basicPage);
						
						// The completed-pages map is attached to the representation as a custom
						// property rather than to the resource body.
						uri.getRESTRepresentation().addCustomProperty("completed_pages", new JSONObject(fetchPipelineBuilderCompletedPages(taskQueueLinkName)));
						
					} else {
						return null;
					}
					
					break;
					
				case "function":
					// A null or non-function action page still yields a response with an empty
					// function object.
					TQActionPage actionPage = TQClientApiImpl.getInstance().getTQActionPage(taskQueueLinkName);
					response = getFunctionResourceObject(taskQueueLinkName, actionPage);
					
					uri.getRESTRepresentation().addCustomProperty("completed_pages", new JSONObject(fetchPipelineBuilderCompletedPages(taskQueueLinkName)));
					// Both flags are set as custom properties on the representation alongside
					// completed_pages.
					uri.getRESTRepresentation().addCustomProperty("filter_entire_json", true);
					uri.getRESTRepresentation().addCustomProperty("filter_custom_response", false);
					
					break;

				default:
					LOGGER.log(Level.SEVERE, "Invalid page name");
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					
			}

			return response;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching Event Pipeline summary ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Lists up to perPage queues in the order the client returns their ids, building each entry
	 * from the stored queue metadata rather than from the page objects used by fetch.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			int perPage = 100;
			
			// The URI's page size replaces the default of 100 only when the URI has includes set.
			if(uri.getIncludes() != null) {
				perPage = uri.getPerPage();
			}
			
			MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
			
			Iterator<Long> queueIdsItr = TQClientApiImpl.getInstance().getTaskQueueIds().iterator();
			
			// Each id consumes one slot, so with perPage 100 and 250 ids only the first 100 are
			// returned. A perPage of zero or less returns an empty list.
			while(queueIdsItr.hasNext() && perPage > 0) {

				Long taskQueueId = queueIdsItr.next();
				perPage--;
				TaskQueueMeta taskQueueMeta = metaManagerBean.getTaskQueueMeta(taskQueueId);
				Task_Queue taskQueue = taskQueueMeta.getTaskQueueEntity();
				
				JSONObject taskQueueInfo = new JSONObject();
				// page tells the client which builder step to open: function once an action entity
				// exists, basic_inputs otherwise.
				String page = "basic_inputs";
				
				taskQueueInfo.put("display_name", taskQueue.getDisplayName());
				taskQueueInfo.put("link_name", taskQueue.getLinkName());
				// Unlike the summary view, this always appends the decrypted public key to the
				// URL.
				taskQueueInfo.put("api_url", getTaskQueueApiUrl(taskQueue.getLinkName(), taskQueueMeta.getDecryptedApiPublicKey()));
				taskQueueInfo.put("status", taskQueue.getStatus());
				taskQueueInfo.put("queue_type", taskQueue.getType());
				taskQueueInfo.put("authentication_type", taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType());
				
				// The method is fixed as POST, as in the summary view.
				taskQueueInfo.put("http_method", "POST");
				
				if(taskQueueMeta.getTaskQueueActionEntity() != null) {
					page = "function";
				}

				taskQueueInfo.put("page", page);
				
				ResourceObject response = new DefaultResourceObject(taskQueueInfo);
				resultObjList.add(response);
			}
			
			return resultObjList;
		} catch (Exception e) {	
			LOGGER.log(Level.SEVERE, "Error occurred while fetching all task queues ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}	
	}

	/**
	 * Creates a draft queue from the basic_inputs object. It always uses public-key authentication
	 * and the shared topic type, and it rejects FIFO queues with custom error code 1004.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			
			JSONObject basicInputs = resourceObject.toJSONObject().getJSONObject("basic_inputs");
			// A missing queue_type reads as 0 through optInt before it is converted.
			TaskQueueMeta.Type queueType = TaskQueueMeta.Type.fromIntValue(basicInputs.optInt("queue_type"));
			
			if(queueType.equals(TaskQueueMeta.Type.FIFO)) {				
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				
				icrestException.setCustomErrorCode("1004");
				icrestException.setCustomErrorMessage("FIFO type pipeline creation is not supported");				
				throw icrestException;
			}
			
			TQBasicInput tqBasicInput = new TQBasicInput()
					.setDispName(basicInputs.optString("display_name"))					
					.setLinKName(basicInputs.optString("link_name"))
					.setDescription(basicInputs.optString("description"))
					.setAuthentication(new TQBasicInput.TQPublicAuthentication())
					.setStatus(TQConstants.Status.DRAFT)
					.setType(queueType)
					.setTopicType(TQConstants.TopicType.SHARED);
			
			TQClientApiImpl.getInstance().addBasicInput(tqBasicInput);

			uri.getRESTRepresentation().setMessage("Task Queue has been created successfully");

			// link_name is read with getString here, so a missing value fails after the queue was
			// already added, ending in a general error.
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri, basicInputs.getString("link_name"));
			
			return writeResourceObject;
			
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while add task queue basic inputs ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Applies one change chosen by the body's page field: basic inputs, the linked function, or
	 * the status from the menu. Each branch first resolves the link name to the account's task
	 * queue id.
	 */
	public WriteResourceObject update(ICRESTUri uri, String taskQueueLinkName, ResourceObject resourceObject) throws ICRESTException {
		try {
			
			ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			JSONObject taskQueueInfo = resourceObject.toJSONObject();

			// A body without page fails here and ends in a general error.
			String operation = taskQueueInfo.get("page").toString();
			
			switch (operation) {
			
			case "basic_inputs":
				
					JSONObject basicObj = taskQueueInfo.getJSONObject("basic_inputs");				
					// A queue_type of 0 or an absent one becomes null, and that null is passed on
					// to updateBasicInput.
					TaskQueueMeta.Type queueType = basicObj.optInt("queue_type") != 0 ? TaskQueueMeta.Type.fromIntValue(basicObj.getInt("queue_type")) : null;
					
					Long taskQueueId = zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName);
					
					// if the user chose fifo as queue type
					if(queueType != null && queueType.equals(TaskQueueMeta.Type.FIFO)) {						
						// if server type is standard and request type is fifo
						if(Objects.equals(TQUtil.getQueueType(taskQueueId), TaskQueueMeta.Type.STANDARD)) {							
							// FIFO is refused only when the stored queue type is STANDARD, with
							// the same custom code and message as create.
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							
							icrestException.setCustomErrorCode("1004");
							icrestException.setCustomErrorMessage("FIFO type pipeline creation is not supported");				
							throw icrestException;
						}
					}
				
					// display_name and link_name are required here, since getString throws when
					// either is missing; description may be absent.
					TQBasicInput tqBasicInput = new TQBasicInput()
							.setDispName(basicObj.getString("display_name"))					
							.setLinKName(basicObj.getString("link_name"))
							.setDescription(basicObj.optString("description"))
							.setType(queueType); 

					TQClientApiImpl.getInstance().updateBasicInput(taskQueueId, tqBasicInput);
					
					break;
			
			case "function":
				JSONObject actionObj = taskQueueInfo.getJSONObject("function");
				
				// The function input carries only function_id; a missing or non-numeric value
				// throws and ends in a general error.
				TQActionInput actionInput = new TQFunctionInput.Builder()
						.setFunctionId(actionObj.getLong("function_id"))
						.build();
				
				TQClientApiImpl.getInstance().updateActionInput(zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName), actionInput);
				
				break;
			
			case "menu":
				JSONObject menuObj = taskQueueInfo.getJSONObject("menu");
				// status is an integer converted to the client's Status value.
				TQConstants.Status status = TQConstants.Status.fromInt(menuObj.getInt("status"));
				
				TQClientApiImpl.getInstance().changeStatus(zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName), status);
				
				break;

			default:
				// This reaches the client unchanged through the ICRESTException catch below.
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, "No operation found");
			}
			
			// The message names the page, e.g. "Task Queue menu config has been updated
			// successfully".
			uri.getRESTRepresentation().setMessage("Task Queue "+operation+" config has been updated successfully");
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri, taskQueueLinkName);
			
			return writeResourceObject;
			
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Resolves the link name to an id and deletes through the client. It returns true on success;
	 * every failure is logged and becomes a general error.
	 */
	public boolean delete(ICRESTUri uri, String taskQueueLinkName) throws ICRESTException {
		try {
			
			TQClientApiImpl.getInstance().delete(MetaManagerBeanImpl.getInstance().getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName));
			uri.getRESTRepresentation().setMessage("Task Queue has been deleted successfully.");
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}


	/**
	 * Returns the client's queue count, with failures mapped to a general error.
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			return TQClientApiImpl.getInstance().getTaskQueueCount();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Builds the function view used by fetch: ids are written as strings, and the function object
	 * stays empty unless a function action with an id exists.
	 */
	private static ResourceObject getFunctionResourceObject(String taskQueueLinkName, TQActionPage actionPage) {
	
		JSONObject functionInfo = new JSONObject();

		if (actionPage != null && 
				actionPage.getActionType() == TQConstants.ActionType.FUNCTION && 
				((TQFunctionPage)actionPage).getFunctionId() != null) {

			TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage;

			Long functionId = tqFunctionPage.getFunctionId();

			functionInfo.put("function_id", functionId.toString());
			functionInfo.put("namespace", tqFunctionPage.getNameSpace());
			functionInfo.put("application_id", tqFunctionPage.getApplicationId().toString());
		}
		
		JSONObject pipelineInfo = new JSONObject();

		pipelineInfo.put("function", functionInfo);

		pipelineInfo.put("link_name", taskQueueLinkName);

		return new DefaultResourceObject(pipelineInfo);
	}
	
	/**
	 * Builds the basic_inputs view with the four editable fields and repeats link_name at the top
	 * level.
	 */
	private static ResourceObject getBasicResourceObject(TQBasicPage basicPage) {
		
		JSONObject basicInputs = new JSONObject();
		
		basicInputs.put("display_name", basicPage.getDispName());
		basicInputs.put("link_name", basicPage.getLinkName());
		basicInputs.put("description", basicPage.getDescription());
		basicInputs.put("queue_type", basicPage.getType().getValue());
		
		JSONObject pipelineInfo = new JSONObject();
		
		pipelineInfo.put("basic_inputs", basicInputs);
		pipelineInfo.put("link_name", basicPage.getLinkName());
		
		return new DefaultResourceObject(pipelineInfo);
	}	
	
	/**
	 * Returns page name to completion flag; callers wrap it in a JSONObject custom property.
	 */
	private Map<String, Boolean> fetchPipelineBuilderCompletedPages(String taskQueueLinkName) throws Exception {
		
		return TQClientApiImpl.getInstance().fetchCompletedPages(taskQueueLinkName);
	}
	
	/**
	 * Builds the keyless add-event URL from the API domain, the screen name of the request's
	 * sharedBy attribute and the link name. It needs that attribute on the current request;
	 * without it toString throws and the caller reports a general error.
	 */
	private String getTaskQueueApiUrl(String linkName) throws Exception {
		
		String screenName = SpaceUtil.getScreenNameFromZid(SecurityUtil.getCurrentRequest().getAttribute("sharedBy").toString());
		
		return CCommon.concatenate(new String[]{"https://www.", CEEndPoint.ZOHOAPIS.getDomainValue(),"/creator/pipeline/", screenName, "/", linkName, "/addevent"});
	}
	
	/**
	 * Appends publicKey as the publickey query parameter to the keyless URL.
	 */
	private String getTaskQueueApiUrl(String linkName, String publicKey) throws Exception {
		return CCommon.concatenate(new String[]{getTaskQueueApiUrl(linkName), "?publickey=", publicKey});
	}

}
