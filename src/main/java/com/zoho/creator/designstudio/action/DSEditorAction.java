/*
 * Struts action that serves Design Studio editor requests: it loads editor content through a
 * per-module handler and runs AI updates on single components. Struts fills the single
 * `dsEditorContentBean` through `ModelDriven` and injects the servlet request and response before
 * an action method runs. `initialize` sets response headers and copies the request attributes
 * `sharedBy`, `loginUser` and `appLinkName` into the bean, so it must run before bean fields such
 * as the app link name are read. `updateComponent` turns the JSON body into a `ComponentAIContext`
 * and passes it to an executor chosen by editor type. Errors go out either as a 400 body from
 * `sendErrorResponse` or as a 500 body from `handleException`.
 */
package com.zoho.creator.designstudio.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.executor.DSAIExecutorRegistry;
import com.zoho.creator.designstudio.aiservice.executor.DSComponentUpdateExecutor;
import com.zoho.creator.designstudio.aiservice.model.ComponentAIContext;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DSErrorCode;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.exception.ErrorCode;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.registry.DSModuleHandlerRegistry;
import com.zoho.creator.designstudio.service.DSService;
import com.zoho.creator.designstudio.service.generator.DSEditorJsonProcessor;
import com.zoho.creator.designstudio.service.handler.DSModuleHandler;
import com.zoho.creator.designstudio.util.CommonUtil;
import com.zoho.creator.designstudio.util.DSEditorUtil;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.simple.JSONObject;

/**
 * Generic action for DS editors.
 */
public class DSEditorAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<DSEditorContentBean> {

	private static final Logger LOGGER = Logger.getLogger(DSEditorAction.class.getName());

	/**
	 * One bean per action instance; `getModel` exposes it, and `initialize` and `updateComponent`
	 * then write request-derived values into it.
	 */
	private final DSEditorContentBean dsEditorContentBean = new DSEditorContentBean();
	/**
	 * Injected by `withServletRequest`; every attribute getter and `readRequestBody` read from it,
	 * so it must be set before any action method runs.
	 */
	protected HttpServletRequest request;
    protected HttpServletResponse response;

    @Override
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    @Override
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }
    
    /**
     * Gets the sharedBy value from request attributes.
     */
    public String getSharedBy() {
        // Returns null when the attribute is absent, and throws `ClassCastException` if whatever
        // set it stored a non-String value.
        return (String) request.getAttribute("sharedBy");
    }

    /**
     * Takes the target bean as an argument instead of acting as a property setter, and copies the
     * request attribute into that bean.
     */
    public void setSharedBy(DSEditorContentBean dsEditorContentBean) {
        dsEditorContentBean.setSharedBy(getSharedBy());
    }
    
    public void setApplicationLinkName(DSEditorContentBean dsEditorContentBean) {
    	dsEditorContentBean.setAppLinkName(getApplicationLinkName());
    }
    
    /**
     * Gets the application link name from request attributes.
     */
    public String getApplicationLinkName() {
        return (String) request.getAttribute("appLinkName");
    }
    
    public String getLoginUserZUID() {
    	return (String) request.getAttribute("loginUser");
    }
    
	public void setLoginUserZUID(DSEditorContentBean dsEditorContentBean) {
		dsEditorContentBean.setLoginUserZUID(getLoginUserZUID());
	}
	
	/**
     * Centralized exception handling: logs the exception and writes a JSON error body.
     */
    protected void handleException(String methodName, Exception e) {
        
        // Log based on type
        if (e instanceof DesignStudioException) {
            DesignStudioException dse = (DesignStudioException) e;
            LOGGER.log(Level.SEVERE, "DesignStudioException in {0} | code={1} | metadata={2}", new Object[]{methodName, dse.getErrorCode().getCode(), dse.getMetadata()});
        } else {
            LOGGER.log(Level.SEVERE, "Exception in " + methodName, e);
        }
        
        // Try to send error response to client
        try {
            // Response state checks
            if (response.isCommitted()) {
                LOGGER.log(Level.WARNING, "Response already committed in {0} \u00e2\u0080\u0094 cannot send error body to client", methodName);
                return;
            }
            
            // Clean any partial output
            response.reset();
            
            // Build error response
            String errorCode = null;
            String errorMessage = null;
            
            if (e instanceof DesignStudioException) {
                ErrorCode code = ((DesignStudioException) e).getErrorCode();
                errorCode = code.getCode();
                errorMessage = code.getMessage();
            }
            
            // Send proper error response to client
            JSONObject errorBody = new JSONObject();
            errorBody.put("success", false);
            errorBody.put("code", errorCode);
            errorBody.put("message", errorMessage);
            response.setStatus(500);
            CommonUtil.writeJsonResponse(response, errorBody);
            
        } catch (Exception writeError) {
            LOGGER.log(Level.SEVERE, "Failed to write error response in " + methodName, writeError);
        }
    }
    
    /**
     * Headers are set only when a response was injected; the attribute copy below always runs and
     * needs a non-null request.
     */
    protected void initialize(DSEditorContentBean dsEditorContentBean) {
    	if (response != null) {
    		String responseType = request.getParameter("responseType");
			// Only the exact value "json" selects application/json; an absent or any other value
			// gives text/html.
			if (responseType != null && Objects.equals(responseType, "json")) {
				response.setContentType("application/json");
			} else {
				response.setContentType("text/html");
			}
			response.setCharacterEncoding("UTF-8");
    	}
    	
    	setSharedBy(dsEditorContentBean);
    	setLoginUserZUID(dsEditorContentBean);
    	setApplicationLinkName(dsEditorContentBean);
    	
    	// The bean's app link name is replaced by the value `DSEditorUtil` returns, so later
    	// readers see the converted name, not the raw attribute.
    	String productionAppLinkName = DSEditorUtil.getProductionAppLinkName(dsEditorContentBean.getAppLinkName());
    	dsEditorContentBean.setAppLinkName(productionAppLinkName);
    }
    
    @Override
    public DSEditorContentBean getModel() {
    	return dsEditorContentBean;
    }
    
    // AI update of a single component
    // sample request body: { componentId: " child_0_1_0_text", userPrompt:"update this desc about some app"}
    public void updateComponent() {
    	// `initialize` runs first so the bean carries the app link name and `sharedBy` copied into
    	// the context below. Validation failures return early with a 400 body. Otherwise the
    	// executor's result is written as 200 with the result JSON, or as 404 with a failure JSON.
    	try {
    		initialize(dsEditorContentBean);
    		org.json.JSONObject requestBody = readRequestBody();
            // `optString` gives an empty string for an absent key, so the `isEmpty` checks below
            // are what reject missing fields.
            String componentId = requestBody.optString("componentId");
            String userPrompt = requestBody.optString("userPrompt");
            String portalPageId = requestBody.optString("portalPageId");
            String pageId = requestBody.optString("pageId");
            
            // Validate required parameters
            if (componentId == null || componentId.isEmpty()) {
            	sendErrorResponse("Missing required parameter: componentId");
                return ;
            }
            
            if (userPrompt == null || userPrompt.isEmpty()) {
            	sendErrorResponse("Missing required parameter: userPrompt");
                return ;
            }
            
            ComponentAIContext context = new ComponentAIContext(DSAIConstants.IntentType.UPDATE_COMPONENT);
            
            // Set properties
            context.setComponentId(componentId);
            context.setPrompt(userPrompt);
            // A non-empty `pageId` wins; otherwise `portalPageId` is used even if it is empty. For
            // example, {pageId:"", portalPageId:"p1"} sets page "p1".
            if (pageId != null && !pageId.isEmpty()) {
            	context.setPageId(pageId);
            } else {
            	context.setPageId(portalPageId);
            }
            
            // The app link name and `sharedBy` are copied into the context only when present,
            // leaving the context's own defaults otherwise.
            String appLinkName = dsEditorContentBean.getAppLinkName();
            if (appLinkName != null && !appLinkName.isEmpty()) {
            	context.setAppLinkName(appLinkName);
            }
            
            String sharedBy = dsEditorContentBean.getSharedBy();
            if (sharedBy != null) {
            	context.setSharedBy(sharedBy);
            }
            
            // The editor type comes from the module name populated on the bean; an unknown name
            // makes `fromName` throw, which lands in the catch block below.
            dsEditorContentBean.setEditorType(DSConstants.EditorType.fromName(dsEditorContentBean.getModuleName()).getType());
          
            DSAIExecutorRegistry aiRegistry = DSAIExecutorRegistry.getInstance();
            DSComponentUpdateExecutor<ComponentAIContext> executor = aiRegistry.getExecutor(dsEditorContentBean.getEditorType());
            executor.initialise(context);
            Map<String, Object> result = executor.execute();
            // Any status other than "success", for example "failure", produces a 404 whose body
            // carries the executor's message.
            boolean isSuccess = result.get("status").equals("success");
            response.setStatus(isSuccess ? 200 : 404);
          
            try(PrintWriter out = response.getWriter()) {
            	if (isSuccess) {
            		org.json.JSONObject resultJson = (org.json.JSONObject) result.get("resultJson");
            		// Image URLs in the result are rewritten with this path prefix before the JSON
            		// is written.
            		DSEditorJsonProcessor.updateStaticImageURLSForComponents(resultJson, "appbuilder/images/designstudio/");
            		out.println(resultJson);
            	} else {
            		org.json.JSONObject failureJson = new org.json.JSONObject();
            		failureJson.put("status", DSAIConstants.ResponseKeys.FAILURE);
            		failureJson.put("message", result.get("message").toString());
            		out.println(failureJson);
            	}
            }
            
    	} catch(Exception e) {
    		// The client gets a 400 body containing the caught exception's message, and a generic
    		// `DesignStudioException` is then thrown to the framework.
    		sendErrorResponse("Failed to update component: " + e.getMessage());
            throw new DesignStudioException.Builder(DSErrorCode.DS_GENERIC).withMessage("Failed to update AI suggestions for the component").build();
    	}
    }
    
    /**
     * Lines are joined without separators, which JSON parsing tolerates because newlines there are
     * only whitespace. An empty body yields an empty object, so validation reports a missing
     * `componentId` instead of a parse error. Malformed JSON throws here and reaches the caller's
     * catch block.
     */
    private org.json.JSONObject readRequestBody() throws Exception {
        StringBuilder requestBody = new StringBuilder();
        
        try (BufferedReader reader = request.getReader()) {
            String line;
            while ((line = reader.readLine()) != null) {
                requestBody.append(line);
            }
        }
        
        String bodyString = requestBody.toString();
        if (bodyString.isEmpty()) {
            return new org.json.JSONObject();
        }
        
        return new org.json.JSONObject(bodyString);
    }
    
    /**
     * Writes a 400 JSON body {status:"error", message} and closes the writer. Write failures are
     * only logged, and "error" is returned in every case.
     */
    private String sendErrorResponse(String errorMessage) {
        try {
            org.json.JSONObject errorJson = new org.json.JSONObject();
            errorJson.put("status", "error");
            errorJson.put("message", errorMessage);
            
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            
            try (PrintWriter writer = response.getWriter()) {
                writer.write(errorJson.toString());
                writer.flush();
            }
            
            return "error";
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error writing error response", e);
            return "error";
        }
    }
	/**
	 * Delegates directly to `DSService` and writes nothing to the response.
	 */
	public void initializeImageGalleryJson() {
		DSService.initializeImageGalleryJson();
	}
	
    /**
     * Loads the DS Editor content.
     * 
     * This method:
     * 1. Resolves the appropriate module handler based on moduleType
     * 2. Delegates the request to the resolved handler
     * 3. Uses centralized exception handling for errors
     */
    public void loadEditorContent() {
        // The module name on the bean selects the handler. An unknown or unregistered module only
        // logs a warning and returns with nothing written. Exceptions are logged here with a stack
        // trace and then again by `handleException`, which writes the 500 body.
        try {	
            DSEditorContentBean model = getModel();
            String moduleType = model.getModuleName();
            
            DSModuleHandler handler = getHandler(moduleType);
            
            if (handler == null) {
                LOGGER.log(Level.WARNING, "No handler registered for moduleType: " + moduleType);
                return;
            }
            
            // The handler writes the response itself, using the raw request and response.
            handler.handleGetContentRequest(this.request, this.response);
            
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in DSEditorAction#loadEditorContent()", e);          
            handleException("loadEditorContent", e);
        }
    }
    
    /**
     * Returns null in two cases: when `fromName` rejects the module name, or when the registry has
     * no handler for that editor type. The caller treats both the same way. Every resolved request
     * is logged at INFO level.
     */
    private DSModuleHandler getHandler(String moduleType) {
    	DSConstants.EditorType editorType = null;
        try {
            editorType = DSConstants.EditorType.fromName(moduleType);
        } catch (IllegalArgumentException e) {
            LOGGER.log(Level.WARNING, "Called with unknown moduleType: " + moduleType);
            return null;
        }
        
        DSModuleHandler handler = DSModuleHandlerRegistry.get(editorType);
        LOGGER.log(Level.INFO, "DS editor content request received :: moduleType=" + moduleType + " | sharedBy=" + getModel().getSharedBy() + " | appLinkName=" + getModel().getAppLinkName());
        return handler;
    }
}
