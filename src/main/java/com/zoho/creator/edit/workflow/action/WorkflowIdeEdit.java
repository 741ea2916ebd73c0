/*
 * Serves the JSON endpoints of an in-browser script editor for one application: saving, loading,
 * running and validating function and workflow scripts, plus lookups of forms, fields, functions
 * and apps for the editor's side panels. Request state arrives through the bean setters (module,
 * component, namespace, moduleInfo, fileId) and, for save and run calls, through a JSON request
 * body read by getPayloadData. Most handlers decode moduleInfo into an IdeModuleInfo with
 * getModuleInfoBean, build an IdeOperationsUtil for the current application and owner, hand the
 * real work to it, and answer through writeJsonResponse, which sets the status code and adds a
 * "status" field. Script text comes either from a plain "snippet" or from a visual block array
 * turned into text by FilePopulation.generateScript, and custom functions are wrapped in a full
 * signature by getFunctionScriptWithSnippet before being saved or validated. The two save handlers
 * run hasEditAccessForApp before they read the body.
 */
package com.zoho.creator.edit.workflow.action;

import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMException;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.bean.IdeModuleInfo;
import com.zoho.creator.edit.workflow.crudoperations.IdeOperationsUtil;
import com.zoho.creator.edit.workflow.meta.WorkflowAppMetaService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action bean whose public void methods are request handlers; each writes its own JSON response to
 * the inherited response object and returns nothing, so callers get results only through the HTTP
 * body and status.
 */
public class WorkflowIdeEdit extends ApplicationEditBean {

    /** Script file id, filled from the request parameter "fileId". */
    private Long fileId;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

	/**
	 * Logger for the handlers of this class; the access-denied branches log through the inherited
	 * lowercase logger field instead.
	 */
	private static final Logger LOGGER = Logger.getLogger(WorkflowIdeEdit.class.getName());
    
    /**
     * Optional application link name; when set, the metadata handlers (getCurrentAppMeta,
     * getFunctionsInApp, getFormFields) look up that application instead of the one given by
     * getAppLinkName.
     */
    private String module;
    /**
     * Optional form link name for getFormFields; when null, the current component from moduleInfo
     * is used.
     */
    private String component;
    /**
     * Optional namespace filter for getFunctionsInApp; null asks for all functions plus
     * connections and namespaces.
     */
    private String namespace;
    /**
     * JSON object text describing the module being edited; getModuleInfoBean parses it again on
     * each call, so malformed text makes any handler that needs it throw and fall into its catch
     * branch.
     */
    private String moduleInfo;



    /**
     * Resolves the current application from getAppLinkName; handlers call this several times per
     * request, and each call asks MetaManagerBeanImpl again.
     */
    private ZCApplication getAppInstance() throws Exception {
    	return getAppInstance(getAppLinkName());
    }

    /**
     * Looks an application up by link name; the metadata handlers treat a null result as
     * "Application not found" with status 404.
     */
    private ZCApplication getAppInstance(String appLinkName) throws Exception {
    	return MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
    }

	

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String componentName) {
		this.component = componentName;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getModuleInfo() {
		return moduleInfo;
	}

	public void setModuleInfo(String moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

    /**
     * Writes JSON response to the HTTP response with the specified status code.
     *
     * @param jsonObject the JSON object to write
     * @param statusCode the HTTP status code to set
     */
    private void writeJsonResponse(JSONObject jsonObject, int statusCode) {
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        response.setStatus(statusCode);
        // Mutates the passed object: only status 200 yields "success", every other code, 400 and
        // 403 included, yields "failure".
        jsonObject.put("status", statusCode == 200 ? "success" : "failure");

        // The status and content type are set before the body is written, so a write failure
        // leaves them in place and is only logged.
        try (PrintWriter out = response.getWriter()) {
            out.print(jsonObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to write JSON response", e);
        }
    }

    /**
     * Wraps a metadata value as {"name": componentName, "meta": metaJSON}; for example "Forms"
     * plus the forms meta becomes the "components" entry of getCurrentAppMeta.
     */
    private JSONObject getFinalComponentResponse(String componentName, Object metaJSON) {
        JSONObject componentMeta = new JSONObject();
        componentMeta.put("name", componentName);
        componentMeta.put("meta", metaJSON);
        return componentMeta;
    }

    /**
     * Runs an already saved custom function by name without saving anything and without the
     * edit-access check. The body is expected as {"data":[{"name":...}],
     * "executionData":{"arguments":[{"value":...}, ...]}}, and the answer carries the run time and
     * the debug log lines.
     */
    public void executeScript(){
        JSONObject responseJson = new JSONObject();
        int statusCode = 500;
        try{
        	String payload = getPayloadData();
        	if(payload == null || payload.isEmpty()) {
        		JSONObject errorResponse = new JSONObject();
        	    errorResponse.put("error", new JSONObject("{message: Improper Script Details.}"));
        	    writeJsonResponse(errorResponse, 400);
        	    return;
        	}
        	// Only the namespace of moduleInfo is used here, to resolve the function name to an
        	// id.
        	IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
        	JSONObject scriptDataObject = new JSONObject(payload);
            JSONArray scriptDataArray = scriptDataObject.getJSONArray("data");           
            // Only the first entry of "data" is read; an empty array makes getJSONObject throw,
            // which ends in the generic 500 answer.
            JSONObject scriptMetaJSON = scriptDataArray.getJSONObject(0);

        	JSONObject executionData = scriptDataObject.getJSONObject("executionData");
			// A missing "arguments" key becomes an empty array, so the function is called with no
			// parameters.
			JSONArray argumentsArr = executionData.optJSONArray("arguments",new JSONArray());
			
			String functionName = scriptMetaJSON.getString("name");

			// These identity values (space id as admin, login user, display names, emails, app
			// link name, client IP) are packed by ExecutionUtil.getSystemProps into the system
			// properties the run sees.
			Long adminZUID = AppCreatorUtil.getZohoSpaceId();
			// parseLong throws on a non-numeric login ZUID string, which the catch below turns
			// into a 500.
			Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			String sharedByDisp = getSharedByDisp();
			String adminMail = AppCreatorUtil.getEmailFromZuid(adminZUID);
			String loginUserDisp = getLoginUserDisp();
			String loginMail = AppCreatorUtil.getLoginUserEmail();
			String appLinkName = getAppLinkName();
			String ipAddress = request.getRemoteAddr();
			IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
			// The function id is found from the body's name within the moduleInfo namespace; the
			// same id drives the parameter lookup and the run.
			Long functionId = WorkflowUtil.getFunctionIdFromName(getAppInstance().getApplicationId(),functionName,serviceModuleInfo.getNameSpace());

			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(adminZUID,loginUserZuid,sharedByDisp,adminMail,loginUserDisp,loginMail,appLinkName,ipAddress);
			Hashtable<String,Object> functionDetails = DelugeUtil.getCustomFunctionDetails(functionId);
			// The saved parameter list fixes both the order and the types; arguments from the body
			// are matched to it by position.
			List<Map<String, Object>> functionParamsMetaList = (List) functionDetails.get("paramDetail");
			// With isSchedule false fillParamDetail always returns a List, one converted value per
			// parameter that had a usable value, so the list can be shorter than the parameter
			// list.
			List<Object> paramsProvided = (List<Object>) fillParamDetail(argumentsArr, functionParamsMetaList, getAppInstance().getDateFormat(), Boolean.FALSE, Collections.EMPTY_MAP, Boolean.FALSE);
			Resultant resultant;
			// When no value was converted, null is passed to executeFunction rather than an empty
			// list.
			if (paramsProvided.size() > 0) {
				resultant = ideOperationsUtil.executeFunction(systemProps, paramsProvided, functionId, getAppLinkName());
			} else {
				resultant = ideOperationsUtil.executeFunction(systemProps, null, functionId, getAppLinkName());
			}
			if(resultant.isFailure()) {statusCode=500;}
			JSONObject resultantObject = new JSONObject();
			JSONArray loggerArray = new JSONArray();
			// Each debug log entry becomes {line, time, type, category, value}; the cast to Object
			// makes put pick its general Object overload for the message.
			resultant.getDebugLoggers().forEach(logger -> {
				
				JSONObject loggerObject = new JSONObject();
				loggerObject.put("line",logger.getLine())
				.put("time", logger.getLogTimeMilliseconds())
				.put("type", logger.getDataType())
				.put("category", logger.getType())
				.put("value", (Object) logger.getMessage());
				loggerArray.put(loggerObject);
			});
			resultantObject.put("timeTaken",resultant.getTimeTaken() );
			resultantObject.put("logs",loggerArray );
			responseJson.put("result", resultantObject);
        	statusCode = 200;
        	
        }catch (Exception e){
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in executing workflow script :: Exception :: {0}", e);
            responseJson.put("error","Error while executing the script");
            statusCode = 500;
            return;
		} finally{
			writeJsonResponse(responseJson,statusCode);
		}
    }

    /**
     * Saves a script from the JSON body. Custom functions are wrapped into a full function source
     * and sent as "script"; other workflow types send the raw text as "workflowString" with group
     * and task details. isUpdate decides whether the answer also carries moduleInfo for a newly
     * created module.
     */
    public void upsertScript() {
        JSONObject responseJson = new JSONObject();
        int statusCode = 500;
        try {
            JSONArray dataArray = new JSONArray();
            // The IAMException thrown on denial is caught below and answered with status 403 and
            // its error message.
            if(!hasEditAccessForApp()){
                logger.log(Level.SEVERE, "Function edit operation invoked by unauthorized user :: "+getLoginUserZuid());
                throw new IAMException(String.valueOf(403), "You are not allowed to perform this action", "UNAUTHORISED");
            }
        	String payload = getPayloadData();
        	if(payload == null || payload.isEmpty()) {
        		JSONObject errorResponse = new JSONObject();
        	    errorResponse.put("error", new JSONObject("{message: Improper Script Details.}"));
        	    writeJsonResponse(errorResponse, 400);
        	    return;
        	}
        	JSONObject scriptDataObject = new JSONObject(payload);           
            JSONObject scriptMetaJSON = scriptDataObject.getJSONArray("data").getJSONObject(0);
            JSONObject metaObject = scriptMetaJSON.getJSONObject("meta");
            String snippet;
            // visualJSON wins over snippet when both are present; it is itself a JSON string
            // holding a "visualBean" array, which generateScript turns into tab-indented script
            // text.
            if (metaObject.has("visualJSON")) {
                JSONObject visualJSONObj = new JSONObject(metaObject.getString("visualJSON"));
                JSONArray visualBeanArr = visualJSONObj.getJSONArray("visualBean");
                StringBuilder stringBuilder = FilePopulation.generateScript(visualBeanArr, "\t", false);           
                snippet = stringBuilder.toString();
            } else {
                snippet = metaObject.getString("snippet");
            }

        	IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
            JSONObject inputJSON = new JSONObject();
            boolean isUpdate = false;
            // The workflow type from moduleInfo is compared with the CUSTOM_FUNCTION value to
            // choose the input shape expected by IdeOperationsUtil.upsertScript.
            if(serviceModuleInfo.getWorkflowType().equals(IdeOperationsUtil.WorkflowType.CUSTOM_FUNCTION.getValue())){
            	String functionName = scriptMetaJSON.getString("name");
            	String returnType = metaObject.getString("returnType");
                // A missing nameSpace gives null, which getFunctionScriptWithSnippet treats like
                // "Default": no prefix before the name.
                String nameSpace = scriptMetaJSON.optString("nameSpace", null);
                JSONArray argumentsArr = metaObject.optJSONArray("params", new JSONArray());
                // The snippet is replaced by the full function source; a blank returnType makes
                // getFunctionScriptWithSnippet return an empty string, while a missing returnType
                // key already threw at getString.
                snippet = getFunctionScriptWithSnippet(functionName, returnType, nameSpace, argumentsArr, snippet);
                inputJSON.put("script", snippet);
                inputJSON.put("ipAddress", request.getRemoteAddr());
                inputJSON.put("loginZUID", getLoginUserZuid());
                inputJSON.put("ownerZUID", getSharedByZUID());
                inputJSON.put("locale", request.getLocale());
                // Custom function saves always count as updates, so their answer never carries
                // moduleInfo.
                isUpdate = true;
            }
            else{

                inputJSON.put("workflowString", snippet);
                inputJSON.put("isNewGroup", serviceModuleInfo.getIsNewGroup());
                inputJSON.put("groupName", serviceModuleInfo.getGroupName());
                inputJSON.put("loginZUID", getLoginUserZuid());
                inputJSON.put("applicationId", getAppInstance().getApplicationId());
                inputJSON.put("taskType", serviceModuleInfo.getTaskType());

                // A workflow with an action link name is an update of an existing action; without
                // one it is new, and the answer then carries the module info reported by
                // getModuleInfoJSONAfterSave.
                if (serviceModuleInfo.getActionLinkName() != null) { isUpdate = true; };
               
            }
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
            // The util's save result is the single entry of the "data" array.
            dataArray.put(ideOperationsUtil.upsertScript(inputJSON));

            responseJson.put("data", dataArray);
            if(!isUpdate){
                responseJson.put("moduleInfo", ideOperationsUtil.getModuleInfoJSONAfterSave());
            }
            statusCode = 200;

        } catch (PopulateException pex) {
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in upsert and execution of workflow script :: Exception :: {0}", pex);
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", pex.getOnlyMessage()).put("line", pex.getLineNumber()).put("blockId", pex.getBlockId());
            responseJson.put("error", errorObj);
            statusCode = 500;
        }catch(IAMException iamException){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in upsert and execution of workflow script :: Exception :: {0}", iamException);
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", iamException.getErrorMessage());
            responseJson.put("error", errorObj);
            statusCode = 403;
        }catch(Error e){
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in upsert and execution of workflow script :: Exception :: {0}", e);
			JSONObject errorObj = new JSONObject();
			errorObj.put("message", "Internal server error. Kindly contact "+DataModelConstants.SUPPORT_EMAILID).put("line",ConstrainedPopulation.getLineColNO(e));
			responseJson.put("error", errorObj);
            statusCode = 500;
		} catch (Exception e) {
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in upsert and execution of workflow script :: Exception :: {0}", e);
            JSONObject errorObj = new JSONObject();
            // getLineColNO supplies a line position taken from the exception itself.
            errorObj.put("message", "Internal server error. Kindly contact "+DataModelConstants.SUPPORT_EMAILID).put("line",ConstrainedPopulation.getLineColNO(e));
            responseJson.put("error", errorObj);
            statusCode = 500;
        } finally {
            writeJsonResponse(responseJson, statusCode);
        }
    }

    /**
     * Saves a custom function and runs it in one request; the snippet is always wrapped into a
     * function signature whatever the workflow type, and the answer holds both the save result
     * under "data" and the run result under "result".
     */
    public void upsertAndExecuteScript(){
        JSONObject responseJson = new JSONObject();
        int statusCode = 500;
        try{
            // The application lookup happens before the access check; a denied check here is
            // caught by the single Exception branch below, so it is answered as a 500 with the
            // save-and-run message.
            Long appId = getAppInstance().getApplicationId();
            if(!hasEditAccessForApp()){
                logger.log(Level.SEVERE, "Function edit operation invoked by unauthorized user :: "+getLoginUserZuid());
                throw new IAMException(String.valueOf(403), "You are not allowed to perform this action", "UNAUTHORISED");
            }
        	String payload = getPayloadData();
        	if(payload == null || payload.isEmpty()) {
        		JSONObject errorResponse = new JSONObject();
        	    errorResponse.put("error", new JSONObject("{message: Improper Script Details.}"));
        	    writeJsonResponse(errorResponse, 400);
        	    return;
        	}
        	JSONObject scriptDataObject = new JSONObject(payload);
            JSONArray scriptSaveArray = scriptDataObject.getJSONArray("data");                
            JSONObject scriptMetaJSON = scriptSaveArray.getJSONObject(0);
            JSONObject metaObject = scriptMetaJSON.getJSONObject("meta");
            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();

            String snippet;
            // Same text source rule as upsertScript: a visualJSON string with a "visualBean" array
            // wins over a plain snippet.
            if (metaObject.has("visualJSON")) {
                JSONObject visualJSONObj = new JSONObject(scriptMetaJSON.getJSONObject("meta").getString("visualJSON"));
                JSONArray visualBeanArr = visualJSONObj.getJSONArray("visualBean");                
                StringBuilder stringBuilder = FilePopulation.generateScript(visualBeanArr, "\t", false);
                snippet = stringBuilder.toString();
            } else {
                snippet = scriptMetaJSON.getJSONObject("meta").getString("snippet");
            }

            String functionName = scriptMetaJSON.getString("name");
			String returnType = metaObject.getString("returnType");
			// This handler reads the lowercase key "namespace"; a missing key gives null and so no
			// prefix in the generated signature.
			String nameSpace = scriptMetaJSON.optString("namespace", null);
			JSONArray argumentsArr = metaObject.optJSONArray("params",new JSONArray());
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
            String script = getFunctionScriptWithSnippet(functionName, returnType, nameSpace, argumentsArr, snippet);
            // The id is resolved from moduleInfo's workflowName and namespace, not from the name
            // in the body; that same id goes into the save input and is then executed.
            Long functionId = WorkflowUtil.getFunctionIdFromName(getAppInstance().getApplicationId(),serviceModuleInfo.getWorkflowName(),serviceModuleInfo.getNameSpace());
            JSONObject inputJSON = new JSONObject();
            inputJSON.put("appLinkName", getAppLinkName());
            inputJSON.put("applicationId", appId);
            inputJSON.put("script", script);
            inputJSON.put("functionId", functionId);
            inputJSON.put("ipAddress", request.getRemoteAddr());
            inputJSON.put("loginUserZUID", getLoginUserZuid());
            inputJSON.put("sharedByZUID", getSharedByZUID());
            inputJSON.put("locale", request.getLocale());

            JSONArray dataArray = new JSONArray();
            // The save runs before the arguments are converted or the function executed; if a
            // later step throws, the response already holds "data" and the catch adds "error" next
            // to it.
            JSONObject dataJson = ideOperationsUtil.upsertScript(inputJSON);
            dataArray.put(dataJson);
            responseJson.put("data", dataArray);

        	JSONObject executionData = scriptDataObject.getJSONObject("executionData");
			JSONArray argumentsArray = executionData.optJSONArray("arguments",new JSONArray());
            Long adminZUID = AppCreatorUtil.getZohoSpaceId();
			Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			String sharedByDisp = getSharedByDisp();
			String adminMail = AppCreatorUtil.getEmailFromZuid(adminZUID);
			String loginUserDisp = getLoginUserDisp();
			String loginMail = AppCreatorUtil.getLoginUserEmail();
			String appLinkName = getAppLinkName();
			String ipAddress = request.getRemoteAddr();
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(adminZUID,loginUserZuid,sharedByDisp,adminMail,loginUserDisp,loginMail,appLinkName,ipAddress);
			// Parameter details are fetched after the save, by the same id that was saved.
			Hashtable<String,Object> functionDetails = DelugeUtil.getCustomFunctionDetails(functionId);
			List<Map<String,Object>> functionParamsMetaList = (List) functionDetails.get("paramDetail");
            // Arguments are matched to the saved parameters by position, exactly as in
            // executeScript.
            List<Object> paramsProvided = (List<Object>) fillParamDetail(argumentsArray, functionParamsMetaList, getAppInstance().getDateFormat(), Boolean.FALSE, Collections.EMPTY_MAP, Boolean.FALSE);
			Resultant resultant;
			// With no converted argument, null is passed instead of an empty list.
			if(paramsProvided.size() > 0){
				resultant = ideOperationsUtil.executeFunction(systemProps, paramsProvided, functionId,getAppLinkName());
			}
            else{
                resultant = ideOperationsUtil.executeFunction(systemProps, null, functionId,getAppLinkName());
            }
            if(resultant.isFailure()) {statusCode=500;}
			JSONObject resultantObject = new JSONObject();
			JSONArray loggerArray = new JSONArray();
			// Same log entry shape as executeScript: {line, time, type, category, value}.
			resultant.getDebugLoggers().forEach(logger -> {
				JSONObject loggerObject = new JSONObject();
				loggerObject.put("line",logger.getLine())
				.put("time", logger.getLogTimeMilliseconds())
				.put("type", logger.getDataType())
				.put("category", logger.getType())
				.put("value", (Object) logger.getMessage());
				loggerArray.put(loggerObject);
			});
			resultantObject.put("timeTaken",resultant.getTimeTaken());
			resultantObject.put("logs",loggerArray);
			responseJson.put("result", resultantObject);
        	statusCode = 200;
        }catch (Exception e){
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in upsert and execution of workflow script :: Exception :: {0}", e);
            responseJson.put("error","Error while saving and execution of the script");
            statusCode = 500;
            return;
		} finally{
			writeJsonResponse(responseJson,statusCode);
		}
    }

    /**
     * Loads the script text of the module described by moduleInfo and answers with it as the
     * single entry of "data".
     */
    public void fetchScript() {
        JSONObject responseJson = new JSONObject();
        int statusCode = 500;
        try{
            JSONArray data = new JSONArray();
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), getModuleInfoBean());
            data.put(ideOperationsUtil.fetchScript());

            responseJson.put("data", data);
            statusCode = 200;
            
        }catch (PopulateException pex) {
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in fetching workflow script :: PopulateException :: {0}", pex);
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", pex.getOnlyMessage()).put("line", pex.getLineNumber()).put("blockId", pex.getBlockId());
            // For the visual builder's unsupported-task message, the answer also sets
            // hasUnsupportedTasks and forces blockId to -1 instead of the exception's own block
            // id.
            if (pex.getMessageKey().contains("Unsupported task for visual builder")) {
                responseJson.put("hasUnsupportedTasks", true);
                errorObj.put("blockId", -1);
            }
            responseJson.put("error", errorObj);
            statusCode = 500;
        }catch (Exception e){
            // Any other failure gets a fixed message and status 500 without parse details.
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in fetching workflow script :: Exception :: {0}",new Object[]{e});
            responseJson.put("error","Error while fetching the script");
            statusCode = 500;
        }finally{
            writeJsonResponse(responseJson, statusCode);
        }
    }

    public void getScriptVersions() throws Exception{
        JSONArray versions = new JSONArray();
        Long fileId = getFileId();
        try{
			JSONObject responseJson = new JSONObject();
            responseJson.put("data", versions);
			writeJsonResponse(responseJson,200);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in fetching script vesions :: Script ID :: {0} :: Exception :: {1}", new Object[]{fileId,e});
			writeJsonResponse(new JSONObject(),500);
		}
    }

    /**
     * Checks that the "script" parameter is a single expression and reports its value type. The
     * text is parsed as the right side of an assignment, so "a + 1" becomes
     * "workflowStringForParsing = a + 1;"; input that yields more than one top-level node, such as
     * "1; x = 2", is rejected.
     */
    public void validateExpression() {
        JSONObject response = new JSONObject();
        int statusCode = 500;
        try {
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            // The app bean is built from the space id as text and the current application's link
            // name, and is used both by the tree walker and for the form lookup below.
            ApplicationBean appBean = BeanCreationUtil.getAppBean("" + scopeId, getAppInstance().getApplicationLinkName());
            // preDeclaredVariables must be a JSON array string; anything else throws and ends in
            // the generic "Invalid Expression" answer.
            JSONArray preDeclaredVariables = new JSONArray(request.getParameter("preDeclaredVariables"));
            String script = request.getParameter("script");

            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
            TreeWalker treeWalk = TreeWalker.getInstance(AppCreatorUtil.getOwnerZuid(), appBean);
            String workflowString = "workflowStringForParsing = "+script+";";
            CommonTree workflowTree = treeWalk.parseWorkflowString(workflowString);
            if(workflowTree.getChildCount() > 1){
                throw new Exception("Invalid expression. Please check the syntax.");
            }
            CommonTree statementTree = (CommonTree) workflowTree.getFirstChildWithType(7);
            // Walks from the statement node to its first child and then to that child's second
            // child, and treats that subtree as the expression to type-check.
            CommonTree variableDefTree = (CommonTree) statementTree.getChild(0);
            CommonTree expressionTree = (CommonTree) variableDefTree.getChild(1);
            DelugeFormBean formBean = null;
            // A form bean is passed only when moduleInfo names a current component that exists as
            // a form in the app; otherwise the expression is checked with null.
            if(serviceModuleInfo.getCurrentComponentName() != null && appBean.hasForm(serviceModuleInfo.getCurrentComponentName())){
                formBean = (DelugeFormBean) appBean.getFormBean(serviceModuleInfo.getCurrentComponentName());
            }
            String valueType = ideOperationsUtil.validateExpression(expressionTree, formBean, preDeclaredVariables);
            response.put("script", script);
            response.put("valueType", valueType);
            statusCode = 200;
        } catch (PopulateException pex) {
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", pex.getOnlyMessage()).put("line", pex.getLineNumber()).put("blockId", pex.getBlockId());
            response.put("error", errorObj);
            statusCode = 500;
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating expression :: PopulateException :: {0}", pex);
        }catch (Exception e) {
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", "Invalid Expression. Please check the syntax and try again.").put("line",ConstrainedPopulation.getLineColNO(e));
            response.put("error", errorObj);
            statusCode = 500;
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating expression :: Exception :: {0}", e);
        }finally{
            writeJsonResponse(response, statusCode);
        }
    }

    /**
     * Validates visual builder blocks: the "script" parameter is the block array itself, which is
     * turned into script text; custom functions are first wrapped in the signature from the
     * "functionDetails" parameter. IdeOperationsUtil.validateVisualBean writes its results
     * straight into the response object passed in.
     */
    public void validateVisualBean() {
        JSONObject response = new JSONObject();
        int statusCode = 500;
        try{
			JSONArray visualBeanArr = new JSONArray(request.getParameter("script"));
            JSONArray preDeclaredVariables = new JSONArray(request.getParameter("preDeclaredVariables"));
            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
			String snippet = FilePopulation.generateScript(visualBeanArr, "\t", false).toString();

			if (serviceModuleInfo.getWorkflowType().equals(IdeOperationsUtil.WorkflowType.CUSTOM_FUNCTION.getValue())) {
                // functionDetails is read only for custom functions, so other workflow types may
                // omit it.
                JSONObject functionDetails = new JSONObject(request.getParameter("functionDetails"));
                String functionName = functionDetails.getString("name");
                String returnType = functionDetails.getString("returnType");
                String nameSpace = functionDetails.optString("namespace", null);
                JSONArray argumentsArr = functionDetails.optJSONArray("params", new JSONArray());
				snippet = getFunctionScriptWithSnippet(functionName, returnType, nameSpace, argumentsArr, snippet);
			}
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
            ideOperationsUtil.validateVisualBean(getAppInstance(), snippet, preDeclaredVariables, response);
            statusCode = 200;
        } catch (PopulateException pex) {
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating visual bean :: Exception :: {0}", pex);
			// Each failure branch replaces the response object, so fields the util may already
			// have added are dropped from the error answer.
			response = new JSONObject();
            JSONObject errorObj = new JSONObject();
			errorObj.put("message", pex.getOnlyMessage()).put("line", pex.getLineNumber()).put("blockId", pex.getBlockId());
			response.put("error",errorObj);
            statusCode = 500;
        }catch(IAMException iamException){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating visual bean :: Exception :: {0}", iamException);
            response = new JSONObject();
            JSONObject errorObj = new JSONObject();
			errorObj.put("message", iamException.getErrorMessage());
			response.put("error",errorObj);
            statusCode = 403;
        }catch(Error e){
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating visual bean :: Exception :: {0}", e);
			response = new JSONObject();
            JSONObject errorObj = new JSONObject();
			errorObj.put("message", "Internal server error. Kindly contact "+DataModelConstants.SUPPORT_EMAILID).put("line",ConstrainedPopulation.getLineColNO(e));
			response.put("error",errorObj);
            statusCode = 500;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in validating visual bean :: Exception :: {0}", e);
			response = new JSONObject();
            JSONObject errorObj = new JSONObject();
			errorObj.put("message", "Internal server error. Kindly contact "+DataModelConstants.SUPPORT_EMAILID).put("line",ConstrainedPopulation.getLineColNO(e));
			response.put("error",errorObj);
            statusCode = 500;
		}finally{
            writeJsonResponse(response,statusCode);
        }
    }   

    /**
     * Returns the editor's app metadata: {"data":{"components":{"name":"Forms","meta":...},
     * "variables":[...], "modules":{"name":"Applications","meta":...}}}. The application is the
     * one named by module, else the current one.
     */
    public void getCurrentAppMeta() {
        JSONObject responseJSON = new JSONObject();
        try {
            JSONObject metaDataObject = new JSONObject();
            String appLinkName = getModule();

            // Only null falls back to the current app; an empty or blank module is kept and then
            // rejected with 400 by the next check.
            if(appLinkName == null){ appLinkName = getAppLinkName(); };

            if (appLinkName == null || appLinkName.trim().isEmpty()) {
                metaDataObject.put("error", "Missing or invalid appLinkName");
                writeJsonResponse(metaDataObject,400);
                return;
            }

            ZCApplication app = getAppInstance(appLinkName);
            if(app == null){
                metaDataObject.put("error", "Application not found");
                writeJsonResponse(metaDataObject,404);
                return;
            }

            WorkflowAppMetaService workflowAppMetaService = new WorkflowAppMetaService(app.getApplicationId());
            JSONObject formsMetaObject = getFinalComponentResponse("Forms",workflowAppMetaService.getFormsMetaObject(appLinkName));
            metaDataObject.put("components", formsMetaObject);
            
            metaDataObject.put("variables", workflowAppMetaService.getAppVariablesMetaArray());
            
            // The applications list also depends on the sharing owner and the login user.
            JSONObject modulesMetaObject = getFinalComponentResponse("Applications",workflowAppMetaService.getApplicationsMetaArray(appLinkName, getSharedBy(), getLoginUserZuid()));
            metaDataObject.put("modules", modulesMetaObject);

            responseJSON.put("data", metaDataObject);
            writeJsonResponse(responseJSON,200);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in getCurrentAppMeta", e);
            responseJSON.put("error", "Internal server error");
            writeJsonResponse(responseJSON,500);
        }
    }

    /**
     * Lists functions of the app named by module, else the current app; the namespace field
     * narrows the function list.
     */
    public void getFunctionsInApp() {
        JSONObject metaDataObject = new JSONObject();    
        try {
            String appLinkName = getModule();
            if(appLinkName == null){ appLinkName = getAppLinkName(); };
            String nameSpace = getNamespace();

            if (appLinkName == null || appLinkName.trim().isEmpty()) {
                metaDataObject.put("error", "Missing or invalid appLinkName");
                writeJsonResponse(metaDataObject,400);
                return;
            }

            ZCApplication app = getAppInstance(appLinkName);
            if(app == null){
                metaDataObject.put("error", "Application not found");
                writeJsonResponse(metaDataObject,404);
                return;
            }

            WorkflowAppMetaService workflowAppMetaService = new WorkflowAppMetaService(app.getApplicationId());
            metaDataObject.put("functions", workflowAppMetaService.getFunctionsMetaArray(nameSpace));
            // Connections and namespaces are added only when no namespace was given, so a
            // namespace request answers with functions alone.
            if(nameSpace == null){
                metaDataObject.put("connections", workflowAppMetaService.getConnectionsMetaArray());
                metaDataObject.put("namespaces", workflowAppMetaService.getNameSpacesArray());
            }

            JSONObject responseObject = new JSONObject();
            responseObject.put("data", metaDataObject);
            writeJsonResponse(responseObject,200);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in getFunctionsInApp", e);
            metaDataObject.put("error", "Internal server error");
            writeJsonResponse(metaDataObject,500);
        }
    }
        
    /**
     * Returns field metadata of one form as {"data":{"children":{"name":"Fields","meta":...}}};
     * the form comes from component, else from moduleInfo's current component.
     */
    public void getFormFields() {
        JSONObject responseJSON = new JSONObject();
        try {
            JSONObject fieldsMetaObject = new JSONObject();
            String appLinkName = getModule();
            String formLinkName = getComponent();

            if (appLinkName == null) appLinkName = getAppLinkName();
            if (formLinkName == null) {
                // moduleInfo is parsed only in this fallback, so requests that pass component do
                // not need it.
                IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
                formLinkName = serviceModuleInfo.getCurrentComponentName();
            }
            if (appLinkName == null || appLinkName.trim().isEmpty() || formLinkName == null || formLinkName.trim().isEmpty()) {
                fieldsMetaObject.put("error", "Missing or invalid appLinkName or formLinkName");
                writeJsonResponse(fieldsMetaObject,400);
                return;
            }
            ZCApplication app = getAppInstance(appLinkName);
            if(app == null){
                fieldsMetaObject.put("error", "Application not found");
                writeJsonResponse(fieldsMetaObject,404);
                return;
            }

            WorkflowAppMetaService workflowAppMetaService = new WorkflowAppMetaService(app.getApplicationId());
            JSONObject formFieldsJSON = workflowAppMetaService.getFieldsMetaObject(appLinkName, formLinkName);
            
            // When the service returns an empty object, "children" stays an empty object and the
            // answer is still 200.
            if (formFieldsJSON.length() > 0) {
                fieldsMetaObject = getFinalComponentResponse("Fields", formFieldsJSON.getJSONObject("fields"));
            }
            JSONObject responseObject = new JSONObject();
            responseObject.put("children", fieldsMetaObject);
            responseJSON.put("data", responseObject);
            writeJsonResponse(responseJSON,200);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in getFormFields", e);
            responseJSON.put("error", "Internal server error");
            writeJsonResponse(responseJSON,500);
        }
    }

    /**
     * Validates a criteria string, then tries to turn it into criteria-builder JSON only to learn
     * whether the builder can show it; the generated JSON itself is discarded. An
     * "unSupportedCriteriaBuilder" failure is answered with 200, isCriteriaBuilderSupported false
     * and the validated script.
     */
    public void validateCriteriaExpression(){
        JSONObject response = new JSONObject();
        int statusCode = 500;
        // Declared outside try so the catch can still return the script when only the builder
        // conversion failed; if validation itself threw, it is still null there.
        String validatedScript = null;
        try{
            String criteriaString = request.getParameter("script");
            JSONArray preDeclaredVariables = new JSONArray(request.getParameter("preDeclaredVariables"));
            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
            String refFormlinkname = request.getParameter("refFormlinkname") != null ? request.getParameter("refFormlinkname") : null;
            // A missing criteriaType falls back to the DEFAULT_CRITERIA value; a non-numeric one
            // throws and is answered by the generic branch with 500.
            int criteriaType = request.getParameter("criteriaType") != null ? Integer.parseInt(request.getParameter("criteriaType")) : IdeOperationsUtil.CriteriaType.DEFAULT_CRITERIA.getValue();
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(),getSharedByZUID(),serviceModuleInfo);
            validatedScript = ideOperationsUtil.validateCriteriaString(getAppInstance(), criteriaString, preDeclaredVariables, refFormlinkname, IdeOperationsUtil.CriteriaType.fromValue(criteriaType));
            ideOperationsUtil.generateCriteriaJSON(getAppInstance(), validatedScript, preDeclaredVariables, refFormlinkname, IdeOperationsUtil.CriteriaType.fromValue(criteriaType));
            response.put("isCriteriaBuilderSupported", true);
            response.put("script", validatedScript);
			statusCode = 200;

        }catch(PopulateException pex){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error while validating criteria string :: Exception :: {0}", pex);
            response = new JSONObject();
            if(pex.getMessageKey().equals("unSupportedCriteriaBuilder")){
                response.put("isCriteriaBuilderSupported", false);
                response.put("script", validatedScript);
                statusCode = 200;
                // The return still runs the finally block, which writes this response with status
                // 200.
                return;
            }else{
                JSONObject errorObj = new JSONObject();
                errorObj.put("message", pex.getOnlyMessage());
                errorObj.put("line", pex.getLineNumber());
                response.put("error", errorObj);
            }
			// Every other parse failure returns the message and line with status 500.
			statusCode = 500;
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error while validating criteria string :: Exception :: {0}",new Object[]{e});
            response = new JSONObject();
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", "Invalid Expression. Please check the syntax and try again.").put("line",ConstrainedPopulation.getLineColNO(e));
            response.put("error", errorObj);
            statusCode = 500;
        }finally{
            writeJsonResponse(response,statusCode);
        }
    }

    /**
     * Turns criteria-builder JSON from the "criteriaJSON" parameter back into a criteria script,
     * which the util both builds and validates, and answers it under "script".
     */
    public void generateCriteriaString(){
        JSONObject response = new JSONObject();
        int statusCode = 500;
        try{
            JSONArray criteriaJSONArray = new JSONArray(request.getParameter("criteriaJSON"));
            JSONArray preDeclaredVariables = new JSONArray(request.getParameter("preDeclaredVariables"));
            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
            String refFormlinkname = request.getParameter("refFormlinkname") != null ? request.getParameter("refFormlinkname") : null;
            int criteriaType = request.getParameter("criteriaType") != null ? Integer.parseInt(request.getParameter("criteriaType")) : IdeOperationsUtil.CriteriaType.DEFAULT_CRITERIA.getValue();
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(),getSharedByZUID(),serviceModuleInfo);
            response.put("script" , ideOperationsUtil.generateAndValidateCriteriaString(getAppInstance(), criteriaJSONArray, preDeclaredVariables, refFormlinkname, IdeOperationsUtil.CriteriaType.fromValue(criteriaType)));
			statusCode = 200;
        }catch(PopulateException pex){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error generating criteria string :: Exception :: {0}", pex);
            response = new JSONObject();
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", pex.getOnlyMessage());
            response.put("error", errorObj);
            statusCode = 500;
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in generating criteria string :: Exception :: {0}",new Object[]{e});
            // Non-parse failures answer an object holding only the "status" field added by
            // writeJsonResponse.
            response = new JSONObject();
            statusCode = 500;
        }finally{
            writeJsonResponse(response,statusCode);
        }
    }

    /**
     * Turns a criteria string into criteria-builder JSON; every answer is written inside the try
     * or the catch branches, so there is no shared status variable.
     */
    public void generateCriteriaJSON(){
        try{
            JSONObject criteriaData = new JSONObject();
            String criteriaString = request.getParameter("script");
            JSONArray preDeclaredVariables = new JSONArray(request.getParameter("preDeclaredVariables"));
            IdeModuleInfo serviceModuleInfo = getModuleInfoBean();
            String refFormlinkname = request.getParameter("refFormlinkname") != null ? request.getParameter("refFormlinkname") : null;
            int criteriaType = request.getParameter("criteriaType") != null ? Integer.parseInt(request.getParameter("criteriaType")) : IdeOperationsUtil.CriteriaType.DEFAULT_CRITERIA.getValue();
            IdeOperationsUtil ideOperationsUtil = IdeOperationsUtil.getInstance(getAppInstance(), getSharedByZUID(), serviceModuleInfo);
            criteriaData.put("criteriaJSON", ideOperationsUtil.generateCriteriaJSON(getAppInstance(), criteriaString, preDeclaredVariables, refFormlinkname, IdeOperationsUtil.CriteriaType.fromValue(criteriaType)));
            criteriaData.put("isCriteriaBuilderSupported", true);
            writeJsonResponse(criteriaData,200);

        }catch(PopulateException pex){
            JSONObject responseObj = new JSONObject();
            // Unlike validateCriteriaExpression, the unsupported-builder case still answers 500,
            // only adding the isCriteriaBuilderSupported flag next to the error.
            if(pex.getMessageKey().equals("unSupportedCriteriaBuilder")){
                responseObj.put("isCriteriaBuilderSupported", false);
            }
            JSONObject errorObj = new JSONObject();
            errorObj.put("message", pex.getOnlyMessage());
            responseObj.put("error", errorObj);
            writeJsonResponse(responseObj,500);
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "WorkflowIDEEdit :: Error in generating criteria JSON :: Exception :: {0}",new Object[]{e});
            // Non-parse failures answer an object holding only the "status" field.
            writeJsonResponse(new JSONObject(),500);
        }
        
    }

    /**
     * Parses moduleInfo into a map and lets BeanUtils.populate copy each entry onto the
     * IdeModuleInfo property of the same name, converting values to the property types. A new bean
     * is built on every call, so handlers never share one.
     */
    private IdeModuleInfo getModuleInfoBean() throws Exception{
		IdeModuleInfo moduleInfo = new IdeModuleInfo();
		Map<String, Object> moduleInfoMap =  new JSONObject(getModuleInfo()).toMap();
		BeanUtils.populate(moduleInfo, moduleInfoMap);
        return moduleInfo;
	}
    /**
     * Builds full function source from its parts: lowercased return type, optional namespace
     * prefix (none for null or "Default"), name, typed parameter list, then the snippet in braces.
     * For example "Void", "util", "sum", params [{type:"int",name:"a"},{type:"int",name:"b"}] and
     * snippet "return;" give "void util.sum(int a, int b)\n{\nreturn;\n}". Parameter types keep
     * their case; a blank return type gives an empty string.
     */
    private static String getFunctionScriptWithSnippet(String functionName,String returnType,String nameSpace,JSONArray argumentsArr,String snippet){

        String script = "";
        if(returnType != null && !returnType.trim().isEmpty()){
            StringBuilder completeFunctionScript = new StringBuilder();
            completeFunctionScript.append(returnType.toLowerCase())
            .append(" ") 
            .append((nameSpace != null && !nameSpace.equals("Default")) ? nameSpace+"." : "")
            .append(functionName)
            .append("(");

            for(int i=0;i<argumentsArr.length();i++){
                JSONObject argJSON = argumentsArr.getJSONObject(i);
                // A separator goes before every parameter but the first, so one parameter yields
                // "(int a)" and none yields "()".
                if(i>0){
                    completeFunctionScript.append(", "); 
                }
                completeFunctionScript.append(argJSON.getString("type"))
                .append(" ")
                .append(argJSON.getString("name"));
            }
            completeFunctionScript.append(")\n{\n")
            .append(snippet)
            .append("\n}");
    
            script = completeFunctionScript.toString();

        }
        return script;
    }

    /**
     * Reads the whole request body as one string; readLine drops the line breaks and they are not
     * put back, so the lines are joined with no separator.
     */
    private String getPayloadData() throws IOException{
    	try(BufferedReader reader=request.getReader()){
    		StringBuilder sb=new StringBuilder();
    		String line=null;		
    		while((line=reader.readLine())!=null){
    			sb.append(line);
    		}	
    	return sb.toString();
    	}
    }
    /**
     * Converts argument values to the types of the function's saved parameters, matching arguments
     * to parameters by position. argumentsDataArray must have an object with a "value" key for
     * every parameter index, or getJSONObject/get throws. A parameter with an nviewID is converted
     * as type NVIEW. With isSchedule true the first converted value is returned alone rather than
     * in a list; every caller here passes false and so gets the List.
     */
    private static Object fillParamDetail(JSONArray argumentsDataArray ,List<Map<String, Object>> paramsMeta , String dateFormat,boolean isSchedule, Map<String, Object> paramValueMap, boolean isServiceApi) throws Exception{
        List<Object> argVals = new ArrayList<>();
        if(paramsMeta != null){
            for(int argInd = 0; argInd < paramsMeta.size(); argInd++){
                Map<String, Object> paramDetail = paramsMeta.get(argInd);
                String type = (String) paramDetail.get("paramType");
                String paramName = (String) paramDetail.get("paramName");
                Object value = argumentsDataArray.getJSONObject(argInd).get("value");
                // The paramValueMap fallback looks the value up by parameter name, and only when
                // the map has entries.
                if(value == null && paramValueMap != null && !paramValueMap.isEmpty())
                {
                    value = paramValueMap.get(paramName);
                }
                // Outside service-API calls, a parameter still without a value is skipped, so
                // later values shift down in the returned list.
                if(!isServiceApi && value == null){
                    continue;
                }
                if(paramDetail.containsKey("nviewID")&&paramDetail.get("nviewID")!=null)
				{
					type="NVIEW";
				}
                if(isSchedule)
                {
                    return CustomWorkflow.getProperDataTypeValue(paramName,value,type,dateFormat,paramDetail.get("nviewID"),Boolean.TRUE);
                }
                else{
                    Object properValue = CustomWorkflow.getProperDataTypeValue(paramName,value,type,dateFormat,paramDetail.get("nviewID"),Boolean.FALSE);
                    argVals.add(properValue);
                }
            }
        }
        return argVals;
    }
    /**
     * Grants edit access only when all three checks pass: the login user may use edit mode on the
     * app; if environments are enabled for the app it must be the IDE app; and if a sandbox exists
     * it must be the sandbox app. The checks run in this order and stop at the first failure.
     */
    private boolean hasEditAccessForApp()throws Exception{
        Long appid = getAppInstance().getApplicationId();
        if (!ZohoCreatorUtil.isEditModeAccessible(appid, getLoginUserZuid())) {
            return false;
        } else if (EnvironmentUtil.isEnvironmentEnabledForApp(appid.longValue()) && !EnvironmentUtil.isIdeApp(appid)) {
            return false;
        } else if (SandboxUtil.isSandboxExist(appid) && !SandboxUtil.isSandboxApp(appid)) {
            return false;
        }
        return true;
    }
}
