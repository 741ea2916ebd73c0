/*
 * Struts action that relays function-management requests (create, update, delete, execute, list,
 * gallery, install, details, builder view) to backend endpoints through DelugeFunctionUtil. Most
 * handlers follow one path: pick an endpoint path (prefixed with "/zcp" for the VerticalCRM
 * service), build parameters with getParamMap, add client-IP headers with getHeaders, call
 * getUrlResponse, then on success strip per-action keys with getDisplayJson and write the JSON to
 * the servlet response. getBuilder instead fills the Struts value stack through addToValueStack
 * and returns a result name for a view. The request and response fields are injected through the
 * ServletRequestAware and ServletResponseAware setters, and every handler reads them, so injection
 * must happen before any handler runs.
 */
package com.zoho.creator.deluge.action;

import com.adventnet.iam.IAMUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class DelugeActions extends ActionSupport implements ServletRequestAware,ServletResponseAware 
{

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private static final long serialVersionUID = 1L;
	public static final String REMOTE_USER_IP = "REMOTE_USER_IP";
	
	private static Logger logger = Logger.getLogger(DelugeActions.class.getName());
	// Keys stripped from the response JSON before it is written out, per action
	private static HashMap<String, String[]> removeParam = new HashMap<String, String[]>();
	/**
	 * Every action name passed to getDisplayJson needs an entry here, because getDisplayJson
	 * iterates the looked-up array without a null check.
	 */
	static
	{
		removeParam.put("createOrg", new String[] {"ZOID", "OrgName"});
		removeParam.put("createFunction", new String[] {"WorkflowLinkID", "NameSpace", "FunctionName"});
		removeParam.put("updateFunction", new String[] {"WorkflowLinkID"});
		removeParam.put("deleteFunction", new String[] {"#text"});
		removeParam.put("getFunctionDetail", new String[] {"namespace"});
		removeParam.put("executeFunction", new String[] {"status"});
		removeParam.put("installFunction", new String[] {"WorkflowLinkID"});
	}
	
	/**
	 * Both start null and are created on the first addToValueStack call, so each action instance
	 * pushes at most one map onto the stack.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * The first call takes the current ActionContext value stack and pushes one shared HashMap
	 * onto it. Later calls only add to that map, which is already on the stack, so the view sees
	 * every key. A repeated key overwrites the earlier value.
	 */
	protected void addToValueStack(String key,Object value){
		stack = (stack == null) ? ActionContext.getContext().getValueStack(): stack;
		if(context == null){
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}



	public HttpServletRequest getServletRequest() {
		return request;
	}

	public void setServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	
	/**
	 * A request attribute takes precedence over the request parameter of the same name. The result
	 * is null when neither is set.
	 */
	public String getSharedBy()
	{
		if(request.getAttribute("sharedBy") != null)
		{
			return (String)request.getAttribute("sharedBy");
		}
		return request.getParameter("sharedBy");
	}

	
	public String getAppLinkName(){
		return "myfunctions";
	}
	
	/**
	 * Builds its own parameter map instead of using getParamMap, so no sharedBy, zcOrgId or IAM
	 * ticket is sent. The ZOID parameter doubles as linkName and displayName.
	 */
	public void createOrgSpace() throws JSONException,IOException
	{
		String url = "/CreateOrg.do";
		String zoid  = request.getParameter("ZOID");
		String fromService  = request.getParameter("serviceName");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("ZOID", zoid);
		paramMap.put("fromService", fromService);
		paramMap.put("linkName", zoid);
		paramMap.put("emailId", request.getParameter("emailId"));
		paramMap.put("displayName", zoid);
		paramMap.put("authtoken", request.getParameter("authtoken"));
		Map<String,Object> headers = getHeaders(request);
		JSONObject json =  DelugeFunctionUtil.getUrlResponse(url, paramMap , headers);
		// forUser is the same object as json, not a copy, so the puts below change the backend
		// response itself.
		JSONObject forUser = json;
		// ZOID is copied into sharedBy before getDisplayJson removes ZOID and OrgName.
		// JSONObject.get throws JSONException if the backend omits ZOID.
		String sharedBy = (String)forUser.get("ZOID");
		forUser.put("sharedBy", sharedBy);
		PrintWriter out = response.getWriter();
		String result = getDisplayJson(forUser, "createOrg");
		out.write(result);
		out.close();
	}


	/**
	 * Works in two modes. A non-empty script parameter is sent as-is with clone=true. Otherwise a
	 * declaration is generated from functionName, returnType and args, with clone=false.
	 */
	public void createFunction() throws JSONException,IOException
	{
		String url = "/TPICreateFunction.do" ;
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			url = "/zcp" + url;
		}
		Map<String,Object> paramDetail = getParamMap();
		
		String script = request.getParameter("script");
		String nameSpace = request.getParameter("namespace");
		// A missing namespace is sent as an empty string, never null.
		if(nameSpace==null)
		{
			nameSpace = "";
		}
		paramDetail.put("namespace", nameSpace);
		if((script != null  && !script.equals("")))
		{
			script = request.getParameter("script");
			paramDetail.put("clone", true);				

		}
		else
		{
			String functionName = request.getParameter("functionName");
			String returnType = request.getParameter("returnType");
			// The args parameter must be JSON object text mapping argument names to their types.
			JSONObject argsList = new JSONObject(request.getParameter("args"));

		    String args = getArgsString(argsList);
			HashMap<String, Object> detailsMap = new HashMap<String, Object>();
			// These placeholder keys are substituted into the declaration template by
			// getSyntaxDef. The namespace placeholder is only supplied when a namespace was given.
			detailsMap.put("<RETURNTYPE>", returnType);
			if(nameSpace != null && !nameSpace.equals(""))
			{
				detailsMap.put("<NAMESPACE>", nameSpace);
			}
			detailsMap.put("<FUCTIONNAME>", functionName);
			detailsMap.put("<PARAMETERS>", args);
			String syntax = DelugeFunctionUtil.getFunctionDeclSyntax();
			script = DelugeFunctionUtil.getSyntaxDef(syntax, detailsMap);
			paramDetail.put("functionName", functionName);
			paramDetail.put("clone", false);
		}
		paramDetail.put("isNew", true);
		paramDetail.put("script", script);
		paramDetail.put("fromService", request.getParameter("serviceName"));
		String description = request.getParameter("description");
		paramDetail.put("description", description);

		Map<String,Object> headers = getHeaders(request);
		PrintWriter out = response.getWriter();
		JSONObject json =  DelugeFunctionUtil.getUrlResponse(url, paramDetail , headers);
		JSONObject forUser = json;
		String result = forUser.toString();
		// isFailure must be present in the backend response, because get throws JSONException when
		// the key is missing.
		if(!Boolean.valueOf(forUser.get("isFailure").toString()))
		{
			// WorkflowLinkID is exposed as functionID before getDisplayJson strips WorkflowLinkID,
			// NameSpace and FunctionName.
			String workflowLinkID = (String)forUser.get("WorkflowLinkID");
			forUser.put("functionID", workflowLinkID);
			result = getDisplayJson(forUser, "createFunction");
		}
		else
		{
			// On failure the backend JSON is written unfiltered, with a fixed message added.
			forUser.put("message", "Provide proper param values");
			result = forUser.toString();
		}
		out.write(result);
		out.close();
	}

	/**
	 * Renders the function builder page instead of writing JSON. The serviceName parameter is
	 * required, because it is compared with equals on the instance.
	 */
	public String getBuilder() throws Exception
	{
		String fromService = request.getParameter("serviceName");
		String url = "/GetFunctionMetaData.do";
		if(fromService.equals("VerticalCRM"))
		{
			url = "/zcp" + url;
		}
		String workflowLinkID = request.getParameter("functionID");
		String ticket = IAMUtil.getCurrentTicket();
		boolean isGallery = false;
		boolean displaySave = false;
		boolean displayExecute=false;
		String clientFunctionName = (String)request.getParameter("clientFunctionName");
		String clientURL = DelugeFunctionUtil.getClientURL(fromService);
		boolean isOpenUrl = request.getParameter("isOpenUrl") != null ? Boolean.parseBoolean(request.getParameter("isOpenUrl")) :false;
		boolean hideInCRM = request.getParameter("hideOption") != null ? Boolean.parseBoolean(request.getParameter("hideOption")) : false;
		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("workflowLinkID", workflowLinkID);
		paramDetail.put("fromService", fromService);
		paramDetail.put("isGallery", isGallery);
		Map<String,Object> headers = getHeaders(request);
		// For services other than VerticalCRM the IAM ticket travels as a parameter. For
		// VerticalCRM it is sent as the Authorization header, appdomain is also sent as a header,
		// and appdomain replaces the client URL.
		if(!fromService.equals("VerticalCRM"))
		{
			paramDetail.put("ticket", ticket);
		}
		else
		{
			clientURL = request.getParameter("appdomain");
			IAMUtil.getCurrentTicket();
			headers.put("Authorization", IAMUtil.getCurrentTicket());
			headers.put("appdomain", clientURL);
			paramDetail.remove("ticket");
		}
		String serverName = request.getServerName();
		boolean isZohoPlatform = fromService.equals("VerticalCRM");
		// This overload returns the raw response text, which is parsed here. The server name and
		// platform flag are passed through to the utility.
		String responsetext = (String) DelugeFunctionUtil.getUrlResponse(url, paramDetail, Boolean.FALSE,headers,isZohoPlatform,serverName);
		JSONObject responseJSON = new JSONObject(responsetext);
		// Function metadata reaches the value stack only on success. On failure the page still
		// gets the integration and ticket values pushed below.
		if(responseJSON != null && (!Boolean.valueOf(responseJSON.get("isFailure").toString())))
		{
			String appid = (String) responseJSON.get("appid");
			JSONObject nameSpaceJson = (JSONObject)responseJSON.get("namespace");
			JSONObject functionJson = (JSONObject) nameSpaceJson.get("function");
			addToValueStack("appid", appid);
			addToValueStack("appLinkName", getAppLinkName());
			addToValueStack("workflowID", functionJson.get("workflowid"));
			addToValueStack("workflowName", functionJson.get("name"));
			addToValueStack("args", functionJson.get("arguments"));
			addToValueStack("fromService", fromService);
			addToValueStack("isOpenUrl", isOpenUrl);
			addToValueStack("hideInCRM", hideInCRM);
			// displaySave and displayExecute are pushed only when the parameter is present, so the
			// view must handle their absence.
			if(request.getParameter("displaySave")!=null)
			{
				String saveVal = request.getParameter("displaySave");
				displaySave = Boolean.parseBoolean(saveVal);
				addToValueStack("displaySave", displaySave);
			}
			if(request.getParameter("displayExecute")!=null)
			{
				String executeVal = request.getParameter("displayExecute");
				displayExecute = Boolean.parseBoolean(executeVal);
				addToValueStack("displayExecute", displayExecute);
			}
		}

		// The second backend call reuses the headers map from the first, including the
		// Authorization and appdomain headers added for VerticalCRM.
		url = "/GetIntegrationFunctions.do";
		if(fromService.equals("VerticalCRM"))
		{
			url = "/zcp" + url;
		}
		// A fresh map replaces the metadata one. For VerticalCRM the ticket parameter it may
		// contain is removed again, so the ticket goes only through the header.
		paramDetail = getParamMap();
		if(fromService.equals("VerticalCRM"))
		{
			paramDetail.remove("ticket");
		}
		// This local String shadows the servlet response field for the rest of the method.
		String response = (String)DelugeFunctionUtil.getUrlResponse(url, paramDetail, Boolean.valueOf(false),headers,isZohoPlatform,serverName);
		JSONObject json = new JSONObject(response);
		// Both function lists are stored as JSON strings, and a missing key throws JSONException.
		addToValueStack("integrationDetails", json.get("zohoFunctions").toString());
		addToValueStack("connectionDetails",json.get("connectionFunctions").toString());
		addToValueStack("dateFormat", json.get("dateFormat"));
		addToValueStack("clientFunctionName", clientFunctionName);
		addToValueStack("clientURL", clientURL);
		addToValueStack("ticket", ticket);
		// The Struts result name that selects the builder view.
		return "success";
	}

	public void deleteFunction() throws JSONException,IOException
	{
		String workflowLinkID = request.getParameter("functionID");
		String urlString = "/TPIDeleteFunction.do";
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			urlString = "/zcp" + urlString;
		}
		
		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("workflowLinkID", workflowLinkID);
		paramDetail.put("fromService", request.getParameter("serviceName"));
		Map<String,Object> headers = getHeaders(request);
		JSONObject finalOutput = DelugeFunctionUtil.getUrlResponse(urlString,paramDetail,headers);
		PrintWriter out = response.getWriter();
		String result = finalOutput.toString();
		// Success adds a fixed message and strips "#text". Failure writes the backend JSON
		// unchanged.
		if(!Boolean.valueOf(finalOutput.get("isFailure").toString()))
		{
			finalOutput.put("message", "Function deleted successfully");
			result = getDisplayJson(finalOutput, "deleteFunction");
		}
		out.write(result);
		out.close();
	}
	/**
	 * The script parameter is required, because indexOf is called on it directly.
	 */
	public void updateFunction() throws JSONException,IOException
	{

		String url = "/TPIModifyFunction.do" ;
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			url = "/zcp" + url;
		}
		String workflowLinkID = request.getParameter("functionID");
		String description = request.getParameter("description");
		String namespace = request.getParameter("namespace");
		String script = request.getParameter("script");

		// modify the script
		int index = script.indexOf("(");
		// Qualifies the declared name with the namespace. For script "int add(int a)" and
		// namespace "math": index=7, genScript="int add", spaceIndex=3, functionName="add",
		// nameStart=4, and the result is "int math.add(int a)". If no space precedes the
		// parenthesis, spaceIndex is -1 and substring throws.
		if(namespace != null && !namespace.equals("") && index >= 0)
		{
			String genScript = script.substring(0, index);
			int spaceIndex = genScript.indexOf(" ");
			String functionName = genScript.substring(spaceIndex).trim();
			String newFunctionName = namespace + "." + functionName;
			int nameStart = script.indexOf(functionName, spaceIndex);
			script = script.substring(0, nameStart) + newFunctionName + script.substring(nameStart + functionName.length());
		}



		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("script", script);
		paramDetail.put("description", description);
		paramDetail.put("workflowLinkID", workflowLinkID);
		paramDetail.put("fromService", request.getParameter("serviceName"));
		Map<String,Object> headers = getHeaders(request);
		JSONObject json = DelugeFunctionUtil.getUrlResponse(url, paramDetail , headers);
		PrintWriter out = response.getWriter();
		String result = json.toString();
		if(!Boolean.valueOf(json.get("isFailure").toString()))
		{
			json.put("message", "Function updated successfully");
			result = getDisplayJson(json, "updateFunction");
		}
		out.write(result);
		out.close();

	}


	/**
	 * Forwards the call with each argument as its own parameter and returns the result or a
	 * plain-text error.
	 */
	public void executeFunction() throws Exception
	{
		String urlString = "/callfunction.do";
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			urlString = "/zcp" + urlString;
		}
		String workflowLinkID = request.getParameter("functionID");
		
		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("workflowLinkID", workflowLinkID);

		String args = request.getParameter("argDetail");
		// Each key of the argDetail JSON becomes a parameter named "args-" plus the key. For
		// example, {"x":5} yields args-x=5. A missing argDetail sends no arguments.
		if(args != null)
		{
			JSONObject argsJson = new JSONObject(args);

			Iterator argIter = argsJson.keys();
			while(argIter.hasNext())
			{
				String key = (String)argIter.next();
				Object val = (Object) argsJson.get(key);
				paramDetail.put("args-"+key,val);
			}
		}
		Map<String,Object> headers = getHeaders(request);
		JSONObject responseObj = DelugeFunctionUtil.getUrlResponse(urlString,paramDetail,headers);
		String result = responseObj.toString();
		// Both branches strip "status". On failure, errormessage must be present, and Jsoup
		// reduces its HTML to plain text before it is moved to message.
		if(!Boolean.valueOf(responseObj.get("isFailure").toString()))
		{
			JSONObject forUser = responseObj;
			result = getDisplayJson(forUser, "executeFunction");
		}
		else
		{
			JSONObject forUser = responseObj;
			String errorMessage = (String)forUser.get("errormessage");
			errorMessage = Jsoup.parse(errorMessage).text();
			forUser.put("message", errorMessage);
			forUser.remove("errormessage");
			result = getDisplayJson(forUser, "executeFunction");
		}
		PrintWriter out = response.getWriter();
		out.write(result);
		out.close();
	}


	/**
	 * The backend returns raw text, and parseFunctionList turns it into the output written to the
	 * client. A missing namespace parameter is forwarded as null.
	 */
	public void getFunctionsList() throws Exception{
		String urlString = "/getfunctionslist.do";
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			urlString = "/zcp" + urlString;
		}
		
		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("fromService", request.getParameter("serviceName"));
		paramDetail.put("namespace", request.getParameter("namespace"));
		Map<String,Object> headers = getHeaders(request);
		String functionString = (String) DelugeFunctionUtil.getUrlResponse(urlString,paramDetail,Boolean.FALSE,headers);
		PrintWriter out = response.getWriter();
		out.write(DelugeFunctionUtil.parseFunctionList(functionString));
		out.close();
	}

	public void getFunctionDetails() throws Exception
	{
		String urlString = "/GetFunctionMetaData.do";
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			urlString = "/zcp" + urlString;
		}
		String workflowLinkID = request.getParameter("functionID");
		String isGallery = request.getParameter("isGallery");
		
		Map<String,Object> paramDetail = getParamMap();
		paramDetail.put("workflowLinkID", workflowLinkID);
		paramDetail.put("fromService", request.getParameter("serviceName"));
		paramDetail.put("isGallery", isGallery);
		Map<String,Object> headers = getHeaders(request);
		String responsetext = (String)DelugeFunctionUtil.getUrlResponse(urlString, paramDetail, Boolean.FALSE,headers);
		JSONObject responseJSON = new JSONObject(responsetext);
		String result = responseJSON.toString();
		// optBoolean treats a missing isFailure as false, so such a response takes the success
		// branch and needs a namespace.function object.
		if(!responseJSON.optBoolean("isFailure"))
		{
			JSONObject nameSpaceJson = (JSONObject)responseJSON.get("namespace");
			JSONObject functionJson = (JSONObject) nameSpaceJson.get("function");
			// Copies the nested function fields to top-level client names. getDisplayJson then
			// removes the "namespace" object they came from.
			JSONObject forUser = responseJSON;
			forUser.put("functionID", functionJson.get("workflowlinkid"));
			forUser.put("functionName", functionJson.get("name"));
			forUser.put("script", functionJson.get("script"));
			forUser.put("returnType", functionJson.get("returntype"));
			forUser.put("argDetails", functionJson.get("arguments"));
			forUser.put("description", functionJson.get("description"));
			result =  getDisplayJson(forUser, "getFunctionDetail");
		}
		PrintWriter out = response.getWriter();
		out.write(result);
		out.close();
	}
	
	
	/**
	 * Builds parameters without getParamMap, so neither authtoken nor ticket is sent. The owner
	 * comes from the zfgalleryzuid rebrand value, and the namespace is fixed to "support".
	 */
	public void getFunctionGallery() throws Exception
	{
		String urlString = "/getGalleryFunctions.do";
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			urlString = "/zcp" + urlString;
		}
		Map<String,Object> detail = new HashMap<String,Object>();

	    String zuid = DelugeFunctionUtil.getRebrandValForKey("zfgalleryzuid");
	    
	    detail.put("sharedBy", zuid);
		detail.put("fromService", request.getParameter("serviceName"));
		detail.put("isGallery", Boolean.TRUE);
		detail.put("namespace", "support");
		Map<String,Object> headers = getHeaders(request);
		String functions  = (String) DelugeFunctionUtil.getUrlResponse(urlString, detail,Boolean.FALSE,headers);
		PrintWriter out = response.getWriter();
		out.write(DelugeFunctionUtil.parseFunctionList(functions));
		out.close();
	}
	
	
	public void installFunction() throws JSONException,IOException
	{
		String url = "/TPIInstallFunction.do" ;
		if("VerticalCRM".equals(request.getParameter("serviceName")))
		{
			url = "/zcp" + url;
		}
		Map<String,Object> paramDetail = getParamMap();
		
		String nameSpace = request.getParameter("namespace");
		String workflowLinkID = request.getParameter("functionID");
		paramDetail.put("workflowLinkID", workflowLinkID);
		paramDetail.put("namespace", nameSpace);
		paramDetail.put("isNew", true);
		paramDetail.put("fromService", request.getParameter("serviceName"));
		// An explicit ticket parameter overrides the one getParamMap may have set from IAM.
		if(request.getParameter("ticket") != null)
		{
			paramDetail.put("ticket", request.getParameter("ticket"));
		}
		
		Map<String,Object> headers = getHeaders(request);
		PrintWriter out = response.getWriter();
		JSONObject json =  DelugeFunctionUtil.getUrlResponse(url, paramDetail , headers);
		JSONObject forUser = json;
		String result = forUser.toString();
		if(!Boolean.valueOf(forUser.get("isFailure").toString()))
		{
			// On success the installed copy's WorkflowLinkID is exposed as functionID before the
			// original key is stripped.
			String newWorkflowLinkID = (String)forUser.get("WorkflowLinkID");
			forUser.put("functionID", newWorkflowLinkID);
			result = getDisplayJson(forUser, "installFunction");
		}
		else
		{
			forUser.put("message", "Provide proper param values");
			result = forUser.toString();
		}
		out.write(result);
		out.close();
	}





	/**
	 * Turns a name-to-type JSON map into a declaration parameter list of "type name" pairs joined
	 * by commas. For {"a":"int","b":"string"} the loop builds "int a,string b,", and the trailing
	 * comma is then cut. The order follows JSONObject key iteration. An empty object yields "".
	 */
	private String getArgsString(JSONObject argsList) throws JSONException
	{
		String retVal = "";
		if(argsList.length() > 0)
		{
			Iterator iter = argsList.keys();
			while(iter.hasNext())
			{
				String key = (String) iter.next();
				String value = String.valueOf(argsList.get(key));
				retVal = retVal + value +" "+key +",";
			}
			retVal = retVal.substring(0,retVal.lastIndexOf(","));
		}
		return retVal;
	}


	/**
	 * Builds the base parameters shared by most handlers. The sharedBy value is sent both as
	 * sharedBy and as zcOrgId. An authtoken parameter takes precedence, and only without it is the
	 * current IAM ticket added.
	 */
	private Map<String,Object> getParamMap()
	{
		String sharedBy = getSharedBy();
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("sharedBy", sharedBy);
		paramMap.put("zcOrgId", sharedBy);
		if(request.getParameter("authtoken")!=null)
		{
			paramMap.put("authtoken", request.getParameter("authtoken"));
		}
		else
		{
			paramMap.put("ticket", IAMUtil.getCurrentTicket());
		}
		return paramMap;
	}


    /**
     * Removes the listed keys from forUser in place and serialises the result. Keys missing from
     * the object are simply ignored by remove.
     */
    private String getDisplayJson(JSONObject forUser,String methodName)
    {
    	String[] params = removeParam.get(methodName);
    	for(int i = 0 ; i < params.length;i++)
    	{
    		forUser.remove( (String)params[i] );
    	}
    	return forUser.toString();
    }


	/**
	 * Sends the client address together with an IAM signature of it. Any exception is logged and
	 * whatever headers were already added are returned, so the IP may arrive without its
	 * signature.
	 */
	private Map<String,Object> getHeaders(HttpServletRequest request){
		Map<String, Object> headers = new HashMap<>();
		try {
			if(request.getRemoteAddr() != null) {
					headers.put(REMOTE_USER_IP, request.getRemoteAddr());
					headers.put("Z-SIGNED_"+REMOTE_USER_IP, IAMUtil.generateRemoteUserIPSignature(request));
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return headers;
	}
}
