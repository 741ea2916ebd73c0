/*
 * Exposes task queues, called pipelines in the responses and log messages, as a REST resource:
 * reading one queue as a summary or as one builder page, listing them, creating, updating,
 * deleting and counting. Every method forwards the real work to the task queue client singleton
 * and resolves a queue's numeric id from its link name through the current account. The results
 * are turned into JSON resource objects. The public API URLs are built from the "sharedBy"
 * attribute of the current request, so that attribute must be set before fetch or fetchAll runs.
 * Failures are logged and surface as GENERAL_ERROR, except the UNSUPPORTED_OPERATION errors that
 * create and update raise themselves.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.DomainUtil;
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

/**
 * REST handler whose resource id is the queue's link name; the view fetch returns is chosen by a
 * request parameter, while update chooses its operation from the "page" key of the body.
 */
public class TaskQueueResource extends ICRESTResourceHandler {

    private static final Logger LOGGER=Logger.getLogger(TaskQueueResource.class.getName());
    /**
     * Request parameter naming the view fetch should build; when it is absent, fetch uses
     * "summary".
     */
    private static final String PARAM_TASK_QUEUE_PAGE="task_queue_page";

    @Override
    public ResourceObject fetch(ICRESTUri uri, String taskQueueLinkName) throws ICRESTException {
        HttpServletRequest request = SecurityUtil.getCurrentRequest();
        // Any value other than "basic_inputs", "function" or "summary" reaches the default branch
        // and fails.
        String page=request.getParameter(PARAM_TASK_QUEUE_PAGE)!=null?request.getParameter(PARAM_TASK_QUEUE_PAGE):"summary";
        ResourceObject response;
        // Every exception raised in this block is caught below and replaced by a fresh
        // GENERAL_ERROR, including the ones the switch throws itself, so callers never see a more
        // specific code from fetch.
        try {
            switch (page){
                case "basic_inputs":
                    TQBasicPage basicPage=TQClientApiImpl.getInstance().getTQBasicPage(taskQueueLinkName);
                    // When the client returns no basic page, the switch breaks and fetch ends by
                    // returning null instead of throwing.
                    if(basicPage!=null){
                        response=getBasicResourceObject(basicPage);
                        // The completed-pages map of page name to flag is attached to the
                        // representation, not to the returned object, so the client receives it
                        // beside the page data.
                        uri.getRESTRepresentation().addCustomProperty("completed_pages",new JSONObject(fetchPipelineBuilderCompletedPages(taskQueueLinkName)));
                        return response;
                    }
                    break;
                case "function":
                    TQActionPage actionPage=TQClientApiImpl.getInstance().getTQActionPage(taskQueueLinkName);
                    // Unlike the basic page, a null action page is not an error here: the helper
                    // then returns an empty "function" object.
                    response=getFunctionResourceObject(taskQueueLinkName,actionPage);
                    uri.getRESTRepresentation().addCustomProperty("completed_pages",new JSONObject(fetchPipelineBuilderCompletedPages(taskQueueLinkName)));
                    uri.getRESTRepresentation().addCustomProperty("filter_entire_json", true);
                    uri.getRESTRepresentation().addCustomProperty("filter_custom_response", false);
                    return response;
                case "summary":
                    // The summary combines the basic page, the authentication settings and the
                    // action page into one object with "basic_inputs", "request" and "function"
                    // sections.
                    TaskQueue taskQueue = TQClientApiImpl.getInstance().getTaskQueuePage(taskQueueLinkName);
                    if(taskQueue!=null){
                        TQBasicPage basicPage1 = taskQueue.getBasicPage();
                        JSONObject pipelineInfo = new JSONObject();
                        JSONObject basicInfo = new JSONObject();
                        JSONObject requestInfo = new JSONObject();
                        basicInfo.put("display_name",basicPage1.getDispName());
                        basicInfo.put("link_name",basicPage1.getLinkName());
                        basicInfo.put("description",basicPage1.getDescription());
                        // With public-key authentication the api_url carries the public key as a
                        // query parameter, while url_preview is the same address without it.
                        basicInfo.put("api_url",basicPage1.getAuthentication() instanceof TQBasicPage.TQPublicAuthentication ? getTaskQueueApiUrl(taskQueueLinkName,((TQBasicPage.TQPublicAuthentication) basicPage1.getAuthentication()).getPublicKey()) : getTaskQueueApiUrl(taskQueueLinkName));
                        basicInfo.put("url_preview",getTaskQueueApiUrl(taskQueueLinkName));
                        // Status and queue type are sent as their integer codes, the same codes
                        // create and update accept.
                        basicInfo.put("status",basicPage1.getStatus().getIntValue());
                        basicInfo.put("queue_type",basicPage1.getType().getIntValue());
                        basicInfo.put("installed_on",PublishUtil.getDateInAccountsFormat(basicPage1.getCreatedTime(), ""));
                        basicInfo.put("updated_on",PublishUtil.getDateInAccountsFormat(basicPage1.getModifiedTime(), ""));
                        // Creator and modifier are stored as user ids and are turned into email
                        // ids for display.
                        basicInfo.put("installed_by", ZCAccountUsers.getInstance().getEmailId(basicPage1.getCreatedBy()));
                        basicInfo.put("updated_by", ZCAccountUsers.getInstance().getEmailId(basicPage1.getModifiedBy()));
                        pipelineInfo.put("basic_inputs",basicInfo);
                        // The HTTP method reported for a queue is always POST, whatever its other
                        // settings.
                        requestInfo.put("http_method", ApiConstants.CustomApiHttpMethods.POST.getHTTPMethod());
                        TaskQueueMeta.AuthType authType = basicPage1.getAuthType();
                        // A null auth type leaves the request section with only the HTTP method.
                        if(authType!=null)
                        {
                            // The cast below relies on an OAUTH2 auth type always being paired
                            // with an OAuth2 authentication object; a mismatch would throw
                            // ClassCastException and end as GENERAL_ERROR.
                            if(authType == TaskQueueMeta.AuthType.OAUTH2) {
                                TQBasicPage.TQOAuth2Authentication auth2Authentication = (TQBasicPage.TQOAuth2Authentication) basicPage1.getAuthentication();
                                TaskQueueMeta.AuthorizedUsers authorizedUsers = auth2Authentication.getAuthorizedUsers();
                                requestInfo.put("authorized_users", authorizedUsers.getIntValue());
                                // The administrator list and the user list are added only when
                                // access is limited to selected users; other modes send just the
                                // mode code.
                                if(authorizedUsers == TaskQueueMeta.AuthorizedUsers.SELECTED_USERS){
                                    // The administrator emails are the values of the map returned
                                    // for the account.
                                    JSONArray adminMailIds = new JSONArray(ShareSettingsUtil.getAccountAdministrators(false,true).values());
                                    requestInfo.put("admin_user_list",adminMailIds);
                                    JSONArray users = new JSONArray();
                                    // With no stored user ids, an empty array is still sent, so
                                    // the key is always present for selected-user queues.
                                    if(!auth2Authentication.getUserIds().isEmpty()){
                                        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                                        for (Long aLong : auth2Authentication.getUserIds()) {
                                            users.put(zcAccountUsers.getEmailId(aLong));
                                        }
                                    }
                                    requestInfo.put("authorized_users_list",users);
                                }
                            } else if(authType == TaskQueueMeta.AuthType.PUBLIC_KEY) {
                                // For public-key queues the key stored in the authentication
                                // object is sent under the "private_key" name.
                                requestInfo.put("private_key",((TQBasicPage.TQPublicAuthentication) basicPage1.getAuthentication()).getPublicKey());
                            }
                        }
                        pipelineInfo.put("request",requestInfo);
                        TQActionPage actionPage1 = taskQueue.getActionPage();
                        JSONObject functionInfo = new JSONObject();
                        // The cast to TQFunctionPage runs only after the action type is confirmed
                        // as FUNCTION, because && short-circuits; otherwise the "function" section
                        // stays an empty object.
                        if(actionPage1!= null && actionPage1.getActionType() == TaskQueueMeta.ActionType.FUNCTION && ((TQFunctionPage) actionPage1).getFunctionId()!=null){
                            TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage1;
                            functionInfo.put("function_display_name",tqFunctionPage.getFunctionName());
                            functionInfo.put("app_display_name",tqFunctionPage.getAppDisplayName());
                            functionInfo.put("app_link_name",tqFunctionPage.getAppLinkName());
                            String namespace=tqFunctionPage.getNameSpace();
                            String  namespacePrefix="";
                            // The "Default" namespace, in any case, adds no prefix; for namespace
                            // "billing" and function "notify" the path segment becomes
                            // "billing.notify", while in the default namespace it is just
                            // "notify".
                            if(!namespace.equalsIgnoreCase("Default")){
                                namespacePrefix=namespace+".";
                            }
                            // The editor link uses the rebranded server name and the screen name
                            // of the "sharedBy" user, the same owner used for the API URL.
                            String functionUrl=("https://" +
                                    DomainUtil.getRebrandDomainForKey("creatorservername")
                                    + "/appbuilder/" + SpaceUtil.getScreenNameFromZid(SecurityUtil.getCurrentRequest().getAttribute("sharedBy").toString())
                                    + "/" + tqFunctionPage.getAppLinkName() + "/customFunction"
                                    + "/" + namespacePrefix + tqFunctionPage.getFunctionName() + "/edit"
                            );
                            functionInfo.put("function_url",functionUrl);
                            functionInfo.put("language",tqFunctionPage.getLanguage());
                            functionInfo.put("return_type",tqFunctionPage.getReturnType());
                            Long appId=tqFunctionPage.getApplicationId();
                            ZCAccount account= MetaManagerBeanImpl.getInstance().getAccount();
                            AccountAppsMeta accountAppsMeta=account.getAppsDetails();
                            // The application environment is looked up by the function's
                            // application id; with no environment entity, neither environment flag
                            // is added.
                            App_Environment appEnvironment=accountAppsMeta.getApplicationEnvironmentEntity(appId);
                            if(appEnvironment!=null) {
                                Environment environment = appEnvironment.getEnvironmentIdBean();
                                EnvironmentUtil.EnvironmentType environmentType=EnvironmentUtil.EnvironmentType.getEnvironmentType(environment.getType());
                                // Only development and stage apps get a flag, each set to true;
                                // any other environment type adds no key, so a missing flag reads
                                // as neither.
                                if(environmentType.equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT)){
                                    functionInfo.put("is_development_app",true);
                                }else if(environmentType.equals(EnvironmentUtil.EnvironmentType.STAGE)){
                                    functionInfo.put("is_stage_app",true);
                                }
                            }
                        }
                        pipelineInfo.put("function",functionInfo);
                        pipelineInfo.put("link_name",basicPage1.getLinkName());
                        pipelineInfo.put("status",basicPage1.getStatus().getIntValue());
                        response=new DefaultResourceObject(pipelineInfo);
                        return response;
                    }else{
                        // A missing queue is thrown here but, being inside the try, is logged and
                        // rethrown as a new GENERAL_ERROR by the catch below.
                        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    }
                default:
                    LOGGER.log(Level.SEVERE, "Invalid page name");
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,"Error occurred while fetching Event Pipeline summary ",e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return null;
    }

    /**
     * Lists queues in the order the client returns their ids, one summary object per queue, with
     * the "page" field naming the builder page to reopen.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        List<ResourceObject> resultObjList = new ArrayList<>();
        try {
            // When the URI has no includes, at most 100 queues are returned; otherwise the URI's
            // per-page value is the cap. For example, with 250 queue ids and no includes, only the
            // first 100 ids are read.
            int perPage=uri.getIncludes()!=null?uri.getPerPage():100;
            MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

            Iterator<Long> queueIdsItr = TQClientApiImpl.getInstance().getTaskQueueIds().iterator();
            while (queueIdsItr.hasNext() && perPage>0) {

                Long taskQueueId = queueIdsItr.next();
                // The counter drops before any lookup, so each id taken counts against the cap
                // even if building its entry then fails.
                perPage--;

                TaskQueueMeta taskQueueMeta = metaManagerBean.getTaskQueueMeta(taskQueueId);
                Task_Queue taskQueue = taskQueueMeta.getTaskQueueEntity();
                JSONObject taskQueueInfo = new JSONObject();
                // A queue with no action entity yet reopens on the basic inputs page; once an
                // action exists the page becomes "function".
                String page="basic_inputs";

                taskQueueInfo.put("display_name", taskQueue.getDisplayName());
                taskQueueInfo.put("link_name", taskQueue.getLinkName());
                // The listing always builds the API URL with the decrypted public key appended,
                // whatever the queue's authentication type.
                taskQueueInfo.put("api_url", getTaskQueueApiUrl(taskQueue.getLinkName(), taskQueueMeta.getDecryptedApiPublicKey()));
                taskQueueInfo.put("status", taskQueue.getStatus());
                taskQueueInfo.put("queue_type", taskQueue.getType());
                // Unlike the summary, the listing reports the raw authentication type of the
                // authentication entity.
                taskQueueInfo.put("authentication_type", taskQueueMeta.getTaskQueueAuthenticationEntity().getAuthenticationType());
                taskQueueInfo.put("http_method", "POST");
                if(taskQueueMeta.getTaskQueueActionEntity()!=null){
                    page="function";
                }
                taskQueueInfo.put("page",page);
                ResourceObject response = new DefaultResourceObject(taskQueueInfo);
                resultObjList.add(response);
            }

            return resultObjList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while fetching all task queues ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Creates a queue from the "basic_inputs" object of the body; the queue starts as a DRAFT with
     * public-key authentication and a shared topic type.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            JSONObject basicInputs = resourceObject.toJSONObject().getJSONObject("basic_inputs");

            // A missing queue_type is read as 0 by optInt and handed to fromIntValue unchanged.
            TaskQueueMeta.Type queueType = TaskQueueMeta.Type.fromIntValue(basicInputs.optInt("queue_type"));

            // FIFO queues cannot be created
            if(queueType.equals(TaskQueueMeta.Type.FIFO)){

                ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("1004");
                icrestException.setCustomErrorMessage("FIFO type pipeline creation is not supported");
                throw icrestException;

            }

            // Only the display name, link name and description come from the request; optString
            // turns a missing value into an empty string.
            TQBasicInput tqBasicInput = new TQBasicInput()
                    .setDispName(basicInputs.optString("display_name"))
                    .setLinKName(basicInputs.optString("link_name"))
                    .setDescription(basicInputs.optString("description"))
                    .setAuthentication(new TQBasicInput.TQPublicAuthentication())
                    .setStatus(TaskQueueMeta.Status.DRAFT)
                    .setTopicType(TaskQueueMeta.TopicType.SHARED)
                    .setType(queueType);

            TQClientApiImpl.getInstance().addBasicInput(tqBasicInput);
            uri.getRESTRepresentation().setMessage("Task Queue has been created successfully");
            // The new resource is identified by the link name from the request body, read again
            // with getString, which throws JSONException when the key is absent.
            WriteResourceObject writeResourceObject=new WriteResourceObject(uri,basicInputs.getString("link_name"));
            return writeResourceObject;
        } catch (ICRESTException e){
            throw e;
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "Error occured while add task queue basic inputs ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Applies one kind of change per call, chosen by the body's "page" value: basic inputs, the
     * function action, or the status sent under "menu".
     */
    public WriteResourceObject update(ICRESTUri uri, String taskQueueLinkName, ResourceObject resourceObject) throws ICRESTException {
        try {
            ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
            JSONObject taskQueueInfo = resourceObject.toJSONObject();

            // A body without "page" makes get throw, which ends as GENERAL_ERROR rather than the
            // "No operation found" error.
            String operation = taskQueueInfo.get("page").toString();
            switch (operation) {
                case "basic_inputs":
                    JSONObject basicObj = taskQueueInfo.getJSONObject("basic_inputs");

                    TaskQueueMeta.Type queueType = null;
                    // A queue_type of 0 or no queue_type at all leaves queueType null, and null is
                    // what setType receives below.
                    if (basicObj.optInt("queue_type") != 0) {
                        queueType = TaskQueueMeta.Type.fromIntValue(basicObj.getInt("queue_type"));
                    }
                    // The id is resolved before the FIFO check because the current type of the
                    // stored queue decides whether the change is rejected.
                    Long taskQueueId = zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName);
                    // A standard queue cannot be changed to FIFO
                    if (queueType != null && queueType.equals(TaskQueueMeta.Type.FIFO) && Objects.equals(TQUtil.getQueueType(taskQueueId),TaskQueueMeta.Type.STANDARD)) {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                        icrestException.setCustomErrorCode("1004");
                        icrestException.setCustomErrorMessage("FIFO type pipeline creation is not supported");
                        throw icrestException;
                    }

                    // Here display_name and link_name are required, since getString throws when
                    // they are missing, while the description may be absent.
                    TQBasicInput tqBasicInput = new TQBasicInput()
                            .setDispName(basicObj.getString("display_name"))
                            .setLinKName(basicObj.getString("link_name"))
                            .setDescription(basicObj.optString("description"))
                            .setType(queueType);

                    TQClientApiImpl.getInstance().updateBasicInput(taskQueueId, tqBasicInput);
                    break;
                case "function":
                    JSONObject actionObj = taskQueueInfo.getJSONObject("function");

                    // Only the function id is sent for the action; a missing or non-numeric
                    // "function_id" makes getLong throw.
                    TQActionInput actionInput = new TQFunctionInput.Builder()
                            .setFunctionId(actionObj.getLong("function_id"))
                            .build();

                    TQClientApiImpl.getInstance().updateActionInput(zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName), actionInput);
                    break;
                case "menu":
                    JSONObject menuObj = taskQueueInfo.getJSONObject("menu");

                    // The status code is turned into the enum before the change is sent to the
                    // client.
                    TaskQueueMeta.Status status = TaskQueueMeta.Status.fromIntValue(menuObj.getInt("status"));

                    TQClientApiImpl.getInstance().changeStatus(zcAccount.getTaskQueueIdFromLinkName(taskQueueLinkName), status);
                    break;
                default:
                    throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION,"No operation found");
            }

            // The operation name from the body is put into the success message, for example "Task
            // Queue menu config has been updated successfully".
            uri.getRESTRepresentation().setMessage("Task Queue "+operation+" config has been updated successfully");
            WriteResourceObject writeResourceObject=new WriteResourceObject(uri,taskQueueLinkName);
            return writeResourceObject;
        } catch (ICRESTException e){
            throw e;
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Resolves the queue id from the link name and deletes it; returns true only when no exception
     * occurs, since every failure is turned into GENERAL_ERROR.
     */
    public boolean delete(ICRESTUri uri, String taskQueueLinkName) throws ICRESTException {
        try {
            TQClientApiImpl.getInstance().delete(MetaManagerBeanImpl.getInstance().getAccount().getTaskQueueIdFromLinkName(taskQueueLinkName));
            uri.getRESTRepresentation().setMessage("Task Queue has been deleted successfully.");
            return true;
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Returns the queue count straight from the client; any failure becomes GENERAL_ERROR.
     */
    public long count(ICRESTUri restURI) throws ICRESTException {
        try {
            return TQClientApiImpl.getInstance().getTaskQueueCount();
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Builds the function page view; the "function" key is always present and stays empty unless
     * the action is a function with an id set.
     */
    private static ResourceObject getFunctionResourceObject(String taskQueueLinkName, TQActionPage actionPage) {
        JSONObject functionInfo = new JSONObject();
        if (actionPage != null && actionPage.getActionType() == TaskQueueMeta.ActionType.FUNCTION && ((TQFunctionPage) actionPage).getFunctionId() != null) {
            TQFunctionPage tqFunctionPage = (TQFunctionPage) actionPage;
            Long functionId = tqFunctionPage.getFunctionId();
            // The function and application ids are sent as strings, not as JSON numbers.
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
     * Builds the basic inputs page view with the queue type as its integer code; the link name is
     * repeated at the top level as in the function page view.
     */
    private static ResourceObject getBasicResourceObject(TQBasicPage  basicPage) {
        JSONObject basicInputs = new JSONObject();
        basicInputs.put("display_name", basicPage.getDispName());
        basicInputs.put("link_name", basicPage.getLinkName());
        basicInputs.put("description", basicPage.getDescription());
        basicInputs.put("queue_type", basicPage.getType().getIntValue());
        JSONObject pipelineInfo = new JSONObject();
        pipelineInfo.put("basic_inputs", basicInputs);
        pipelineInfo.put("link_name", basicPage.getLinkName());
        return new DefaultResourceObject(pipelineInfo);
    }

    /**
     * Returns the map of builder page name to completion flag that fetch attaches as
     * "completed_pages" for the basic and function pages.
     */
    private Map<String,Boolean> fetchPipelineBuilderCompletedPages(String taskQueueLinkName) throws Exception {
        return TQClientApiImpl.getInstance().fetchCompletedPages(taskQueueLinkName);
    }

    private String getTaskQueueApiUrl(String linkName) throws Exception {
        String screenName = SpaceUtil.getScreenNameFromZid(SecurityUtil.getCurrentRequest().getAttribute("sharedBy").toString());
        return CCommon.concatenate(new String[]{"https://www.", CEEndPoint.ZOHOAPIS.getDomainValue(),"/creator/pipeline/",screenName,"/",linkName,"/addevent"});
    }


    /**
     * Appends "?publickey=" and the key to the plain URL, with the key added as it is.
     */
    private String getTaskQueueApiUrl(String linkName, String publicKey) throws Exception {
        return CCommon.concatenate(new String[]{getTaskQueueApiUrl(linkName),"?publickey=",publicKey});
    }

}
