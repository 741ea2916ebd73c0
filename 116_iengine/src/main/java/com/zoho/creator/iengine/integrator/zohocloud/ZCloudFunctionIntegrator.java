/*
 * Wraps a cloud function service's REST calls for one portal: create, update, fetch code,
 * download, delete, deploy, test and execute. Each method loads request state through inherited
 * helpers (a multipart content part or a parameter map), calls connectAndExecute with an API
 * constant and the URL built from portalName, reads the JSON body's code and message, and on code
 * 200 writes results back into the passed ZCloudFunctionInfo and returns it. Every method shares
 * one failure pattern: respCode starts at -1 and the finally block throws a ResourceException
 * unless it became 200. Skipped preconditions, non-200 codes and caught exceptions therefore all
 * surface as that exception, carrying the server message only when one was read. deployFunction
 * stores the micro service id that executeFunction requires, so a function must be deployed before
 * it can be executed.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.zohocloud.ZCloudFunctionAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCloudFunctionIntegrator extends ZohoCloudIntegrator<ZCloudFunctionAPI>{
	
	/**
	 * Shared by every instance; all progress and error logging in this class goes through it at
	 * SEVERE level.
	 */
	private static Logger logger = Logger.getLogger(ZCloudFunctionIntegrator.class.getName());
	
	/**
	 * Private so instances come only from getInstance; obtainOrgId runs once per instance, and any
	 * exception it throws propagates out of getInstance.
	 */
	private ZCloudFunctionIntegrator() throws Exception {
		
		obtainOrgId();
	}
	
	/**
	 * Returns a new instance on each call, so the request state set by one operation is not
	 * carried over to an instance obtained later.
	 */
	public static ZCloudFunctionIntegrator getInstance() throws Exception {
		return new ZCloudFunctionIntegrator();
	}
	
	public ZCloudFunctionInfo createFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		// -1 is the failure sentinel read by the finally block; only a parsed code of 200 lets the
		// method return normally.
		int respCode = -1;
		String respMessage = "";
		
		try {
			// Both portalName and the link name must be non-empty; otherwise no request is sent
			// and the finally block throws a ResourceException with no message.
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				// With a code stream the function is sent as a multipart upload; without one it is
				// sent as plain parameters, and only that form adds functionType.
				if(functionInfo.getInputStream() != null) {
					
					ContentPart contentPart = new ContentPart();
					// The uploaded file part is named after the link name, e.g. link name "calc"
					// gives "calc.zip".
					contentPart.setFilePart("code",  functionInfo.getInputStream(), functionInfo.getFunctionLinkname()+".zip");
					contentPart.setStringPart("name",  functionInfo.getFunctionLinkname());
					// Concatenating with an empty string turns the language value into its text
					// form for the string part.
					contentPart.setStringPart("stackID", functionInfo.getLanguage()+"");
					contentPart.setStringPart("reponame", functionInfo.getRepoName());
					
					// args is sent only when the parameter string is non-empty, so an empty string
					// and a missing one are treated alike.
					if(StringUtils.isNotEmpty(functionInfo.getParamString())) {
						contentPart.setStringPart("args", functionInfo.getParamString());
					}
					
					setContentPart(contentPart);
					
					logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_NAME {1, e}", new Object[]{portalName, functionInfo.getFunctionLinkname()});
				}
				else {
					Map<String, String> functionDetails = new HashMap<String, String>();
					
					functionDetails.put("name",  functionInfo.getFunctionLinkname());
					functionDetails.put("stackID", functionInfo.getLanguage()+"");
					functionDetails.put("reponame", functionInfo.getRepoName());
					functionDetails.put("functionType", functionInfo.getFunctionType()+"");
					
					if(StringUtils.isNotEmpty(functionInfo.getParamString())) {
						functionDetails.put("args", functionInfo.getParamString());
					}
					
					setRequestParams(functionDetails);
					
					logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				}
				
				// responseInfo is an inherited field, reassigned on every call; connectAndExecute
				// sends whichever content part or parameter map was set just above.
				responseInfo = connectAndExecute(ZCloudFunctionAPI.CREATE_FUNCTION, ZCloudFunctionAPI.CREATE_FUNCTION.get(portalName));
				
				// The cast assumes the response data is a String; any other type throws inside the
				// try and ends as a ResourceException without a message.
				String respStr = (String) responseInfo.getData();
				
				logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION RESPONSE :: {0, e}", new Object[]{respStr});
				
				JSONObject respObj = new JSONObject(respStr);
				
				// optInt yields 0 when the code key is missing or not numeric, so a body without a
				// code counts as a failure.
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());

				// Success is judged by the code inside the JSON body, not by the HTTP status.
				if(respCode == 200) {
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
					
					if(dataJson != null) {
						// optLong gives 0 and optString gives an empty string when a key is
						// absent, so a data object lacking functionName blanks the link name on
						// the returned info.
						functionInfo.setResourceId(dataJson.optLong("ZCLOUDRESOURCEID"));
						functionInfo.setFunctionLinkname(dataJson.optString("functionName"));
					}
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			// Resetting respMessage here means an exception never carries a server message, even
			// if one was parsed before the failure.
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function creation :: ", ex);
		}
		finally {
			// Throwing from finally runs whether the try returned or not; on the success path
			// respCode is 200 so the pending return goes through.
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				// An empty message leaves the exception without an error response rather than
				// setting an empty one.
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo updateFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			// Unlike create, this needs a code stream and does not check the link name; without a
			// stream nothing is sent and the method fails.
			if(StringUtils.isNotEmpty(portalName) && functionInfo.getInputStream() != null) {
				ContentPart contentPart = new ContentPart();
				contentPart.setFilePart("code",  functionInfo.getInputStream(), functionInfo.getFunctionLinkname()+".zip");
				// The part names here are functionName and repositoryName, not the name and
				// reponame used by createFunction.
				contentPart.setStringPart("functionName",  functionInfo.getFunctionLinkname());
				contentPart.setStringPart("repositoryName",  functionInfo.getRepoName());
				
				setContentPart(contentPart);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_NAME {1, e}", new Object[]{portalName, functionInfo.getFunctionLinkname()});
				
				responseInfo = connectAndExecute(ZCloudFunctionAPI.UPDATE_FUNCTION, ZCloudFunctionAPI.UPDATE_FUNCTION.get(portalName));
				
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE FUNCTION RESPONSE :: {0, e}", new Object[]{responseInfo.getData()});
				
				JSONObject respObj = new JSONObject((String)responseInfo.getData());
				
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());

				if(respCode == 200) {
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function update :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public String getFunctionCode(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				Map<String, String> functionDetails = new HashMap<String, String>();
				
				functionDetails.put("repositoryName", functionInfo.getRepoName());
				functionDetails.put("functionName",  functionInfo.getFunctionLinkname());
				// Calling toString on the resource id means a null id throws inside the try and
				// ends as a ResourceException without a message.
				functionDetails.put("functionID", functionInfo.getResourceId().toString());
				functionDetails.put("fileName", functionInfo.getFileName());
				
				setRequestParams(functionDetails);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				
				responseInfo = connectAndExecute(ZCloudFunctionAPI.GET_FUNCTION_CODE, ZCloudFunctionAPI.GET_FUNCTION_CODE.get(portalName));
				
				// This method, unlike the JSON-based ones, checks the HTTP status first; only a
				// failed response is parsed for code and message.
				if(responseInfo.getStatusCode() != 200) {
					String respStr = (String) responseInfo.getData();
					logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE ERROR RESPONSE :: ERROR {0}", new Object[] {respStr});
					
					JSONObject respObj = new JSONObject(respStr);
					
					// The code comes from the error body, so if that body reports 200 while the
					// HTTP status does not, no exception is thrown and the method returns null.
					respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
					respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
					
				}
				else {
					logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE RESPONSE :: SUCCESS");
					String respStr = (String) responseInfo.getData();
					
					// A successful status with null data leaves respCode at -1, so the finally
					// block throws.
					if(respStr != null) {
						// respCode must be set before returning, or the finally block would throw
						// over the return.
						respCode = 200;
						return respStr;
					}
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in Getting ZohoCloud function code :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo downloadFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				Map<String, String> functionDetails = new HashMap<String, String>();
				
				functionDetails.put("repositoryName", functionInfo.getRepoName());
				functionDetails.put("functionName",  functionInfo.getFunctionLinkname());
				
				setRequestParams(functionDetails);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				
				
				// The false argument makes this call return the raw HttpClientResponse, so the zip
				// body can be handed on as a stream instead of being read as text.
				HttpClientResponse httpResp = connectAndExecute(ZCloudFunctionAPI.DOWNLOAD_FUNCTION, ZCloudFunctionAPI.DOWNLOAD_FUNCTION.get(portalName), false);
				
				// On a non-200 status the body is only logged; respCode stays -1 and respMessage
				// empty, so the exception has no message.
				if(httpResp.getStatusCode() != 200) {
					logger.log(Level.SEVERE, "ERROR IN ZOHOCLOUD FUNCTION DOWNLOAD {0, e}", new Object[]{httpResp.getResponse()});
				}
				else {
					respCode = 200;
					logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD FUNCTION RESPONSE SUCCESS");
					
					InputStream functionStream = httpResp.getResponseStream();
					
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					// There is no JSON body to take a message from, so the message is the SUCCESS
					// constant's key.
					functionInfo.setMessage(APIConstants.Common.SUCCESS.getKey());
					// The response stream is stored on the info object unread, for the caller to
					// consume.
					functionInfo.setInputStream(functionStream);
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE, "Error in ZohoCloud function download :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo deleteFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				Map<String, String> functionDetails = new HashMap<String, String>();
				
				functionDetails.put("repositoryName", functionInfo.getRepoName());
				functionDetails.put("functionName",  functionInfo.getFunctionLinkname());
				
				setRequestParams(functionDetails);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD DELETE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				
				responseInfo = connectAndExecute(ZCloudFunctionAPI.DELETE_FUNCTION, ZCloudFunctionAPI.DELETE_FUNCTION.get(portalName));
				
				String respStr = (String) responseInfo.getData();
				
				logger.log(Level.SEVERE, "ZOHOCLOUD DELETE FUNCTION RESPONSE :: {0, e}", new Object[]{respStr});
				
				JSONObject respObj = new JSONObject(respStr);
				
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());

				// Delete follows the same body-code rule as create: only code 200 marks the info
				// as successful.
				if(respCode == 200) {
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function delete :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo deployFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				Map<String, String> functionDetails = new HashMap<String, String>();
				
				functionDetails.put("repositoryName", functionInfo.getRepoName());
				functionDetails.put("functionName",  functionInfo.getFunctionLinkname());
				
				setRequestParams(functionDetails);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD DEPLOY FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				
				responseInfo = connectAndExecute(ZCloudFunctionAPI.DEPLOY_FUNCTION, ZCloudFunctionAPI.DEPLOY_FUNCTION.get(portalName));
				
				String respStr = (String) responseInfo.getData();
				
				logger.log(Level.SEVERE, "ZOHOCLOUD DEPLOY FUNCTION RESPONSE :: {0, e}", new Object[]{respStr});
				
				JSONObject respObj = new JSONObject(respStr);
				
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				
				if(respCode == 200) {
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
					
					if(dataJson != null) {
						// The stored micro service id is what executeFunction later checks and
						// puts into its URL.
						functionInfo.setMicroServiceId(dataJson.optString("microServiceID"));
					}
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function deploy :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo testFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getFunctionLinkname())) {
				Map<String, String> functionDetails = new HashMap<String, String>();
				
				functionDetails.put("repositoryName", functionInfo.getRepoName());
				// Concatenation turns a null resource id into the text "null" instead of failing,
				// unlike getFunctionCode.
				functionDetails.put("functionID", functionInfo.getResourceId()+"");
				functionDetails.put("functionName",  functionInfo.getFunctionLinkname());
				
				// args is sent only when the argument object has at least one entry.
				if(functionInfo.getArgumentObj() != null && functionInfo.getArgumentObj().length() > 0) {
					functionDetails.put("args", functionInfo.getArgumentObj().toString());
				}
				 
				setRequestParams(functionDetails);
				
				logger.log(Level.SEVERE, "ZOHOCLOUD TEST FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				
				responseInfo = connectAndExecute(ZCloudFunctionAPI.TEST_FUNCTION, ZCloudFunctionAPI.TEST_FUNCTION.get(portalName));
				
				String respStr = (String) responseInfo.getData();
				
				logger.log(Level.SEVERE, "ZOHOCLOUD TEST FUNCTION RESPONSE :: {0, e}", new Object[]{respStr});
				
				JSONObject respObj = new JSONObject(respStr);
				
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				
				if(respCode == 200) {
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
				
					if(dataJson != null) {
						functionInfo.setDataJson(dataJson);
					}
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function testing :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				else {
					// Only test and execute fall back to this resource bundle key when the server
					// gave no message.
					resourceException.setErrorResponse("MessageResources", "zc.workflow.functions.cloudfuctionfailed");
				}
				throw resourceException;
			}
		}
		
		return null;
	}
	
	public ZCloudFunctionInfo executeFunction(ZCloudFunctionInfo functionInfo) throws ResourceException {
		
		int respCode = -1;
		String respMessage = "";
		
		try {
			// Requires a micro service id, normally set by deployFunction; without it no request
			// is sent and the call fails.
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(functionInfo.getMicroServiceId())) {
				if(functionInfo.getArgumentObj() != null && functionInfo.getArgumentObj().length() > 0) {
					// A single request parameter is set here instead of a full parameter map, and
					// only when arguments are present.
					setRequestParameter("args",  functionInfo.getArgumentObj().toString());
				}
				
				logger.log(Level.SEVERE, "ZOHOCLOUD EXECUTE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionInfo.getArgumentObj()});
				
				// This URL takes the micro service id as well as the portal name.
				responseInfo = connectAndExecute(ZCloudFunctionAPI.EXECUTE_FUNCTION, ZCloudFunctionAPI.EXECUTE_FUNCTION.get(portalName, functionInfo.getMicroServiceId()));
				
				String respStr = (String) responseInfo.getData();
				
				logger.log(Level.SEVERE, "ZOHOCLOUD EXECUTE FUNCTION RESPONSE :: {0, e}", new Object[]{respStr});
				
				JSONObject respObj = new JSONObject(respStr);
				
				respCode = respObj.optInt(APIConstants.Common.CODE.getKey());
				respMessage = respObj.optString(APIConstants.Common.MESSAGE.getKey());
				
				if(respCode == 200) {
					JSONObject dataJson = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
					
					if(dataJson != null) {
						// function_output is itself a JSON string nested inside data; optString
						// gives an empty string when it is absent, and parsing that throws, which
						// ends in the catch block.
						String outputStr = dataJson.optString("function_output");
						
						JSONObject outputObj = new JSONObject(outputStr);
						
						// The output must hold a log array: optJSONArray returns null without one,
						// and the length call below then throws into the catch block.
						JSONArray logArray = outputObj.optJSONArray("log");
						JSONArray outputLogs = new JSONArray();
						
						// Keeps only each entry's data value, e.g. log [{"data":"a"},{"data":1}]
						// gives outputLogs ["a",1]; an entry without data throws.
						for(int i=0; i<logArray.length(); i++) {
							JSONObject logObj = logArray.getJSONObject(i);
							
							Object logData = logObj.get("data");
							
							outputLogs.put(logData);
						}
						
						// get throws when the output key is missing, so both log and output are
						// required for a successful result.
						Object output = outputObj.get("output");
						
						functionInfo.setOutputLogs(outputLogs);
						functionInfo.setOutputData(output);
					}
					
					// Success is marked even when the response had no data object, leaving output
					// logs and data unset.
					functionInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					functionInfo.setMessage(respMessage);
					
					return functionInfo;
				}
			}
		}
		catch(Exception ex) {
			respCode = -1;
			respMessage = "";
			
			logger.log(Level.SEVERE, "Error in ZohoCloud function execution :: ", ex);
		}
		finally {
			if(respCode != 200) {
				ResourceException resourceException = new ResourceException();
				
				if(!respMessage.isEmpty()) {
					resourceException.setErrorResponse(respMessage);
				}
				else {
					resourceException.setErrorResponse("MessageResources", "zc.workflow.functions.cloudfuctionfailed");
				}
				
				throw resourceException;
			}
		}
		
		return null;
	}
	
}
