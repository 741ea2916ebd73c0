/*
 * Wraps the cloud-function endpoints of ZCloudFunctionAPI: create, update, read code, download,
 * delete, deploy, test, execute, and read or change the deploy configuration. Each public method
 * follows one pattern. It checks portalName and the key field of the request, fills the request
 * through the inherited setContentPart, setRequestParams or setRequestParameter, calls
 * connectAndExecute, reads a code and message from the reply, and in most methods copies results
 * back onto the given ZCloudFunctionInfo. In every method a finally block throws ResourceException
 * whenever the recorded code is not 200, so callers get either a success result or that exception.
 * deployFunction obtains the microservice id that executeFunction and the deploy-config methods
 * require.
 */
package com.zoho.creator.iengine.integrator.zohocloud;

import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.dto.zohocloud.ZCloudFunctionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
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

/**
 * The type argument ties connectAndExecute to ZCloudFunctionAPI constants, whose get call takes
 * the portal name (and, for execution, the microservice id) to form its second argument.
 */
public class ZCloudFunctionIntegrator extends ZohoCloudIntegrator<ZCloudFunctionAPI>{

	/**
	 * Every step, successes included, is logged at SEVERE level through this one shared logger.
	 */
	private static Logger logger = Logger.getLogger(ZCloudFunctionIntegrator.class.getName());
	
	/**
	 * Private so instances come only from getInstance; obtainOrgId runs here, before any request
	 * method can be called, and a failure in it aborts construction.
	 */
	private ZCloudFunctionIntegrator() throws Exception{
		obtainOrgId();
	}
	
	/**
	 * Returns a new instance on each call, so each caller gets its own request and response state
	 * and its own obtainOrgId call.
	 */
	public static ZCloudFunctionIntegrator getInstance() throws Exception{
		return new ZCloudFunctionIntegrator();
	}
	
	/**
	 * Creates functions with the name and other basic information given in zCloudFunctionInfo obj.
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */

	public ZCloudFunctionInfo createFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		// respCode starts at -1 and reaches 200 only on a successful reply; finally decides on it,
		// so each early return of null below ends in ResourceException instead.
		int respCode = -1;
		String respMessage = "";
		try{
			// The portal name and the link name must both be non-empty; if either is missing,
			// finally throws with no error response because respMessage is still empty.
			if(!StringUtils.isNotEmpty(portalName) || !StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				return null;
			}
			// With a code stream the request is multipart, and the zip is sent as the code part
			// named after the link name, so link name orders gives orders.zip; functionType is
			// sent only in the parameter branch below.
			if(zCloudFunctionInfo.getInputStream() != null){
				ContentPart contentPart = new ContentPart();
				contentPart.setFilePart("code", zCloudFunctionInfo.getInputStream(), zCloudFunctionInfo.getFunctionLinkname()+".zip");
				contentPart.setStringPart("name",zCloudFunctionInfo.getFunctionLinkname());
				// Whatever getLanguage returns is sent in its string form through concatenation.
				contentPart.setStringPart("stackID",""+zCloudFunctionInfo.getLanguage());
				contentPart.setStringPart("reponame",zCloudFunctionInfo.getRepoName());
				// args is added only for a non-empty parameter string, so no empty args part is
				// sent.
				if(StringUtils.isNotEmpty(zCloudFunctionInfo.getParamString())){
					contentPart.setStringPart("args", zCloudFunctionInfo.getParamString());
				}
				setContentPart(contentPart);
				logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_NAME {1, e}", new Object[]{portalName, zCloudFunctionInfo.getFunctionLinkname()});
			}
			else{
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("name", zCloudFunctionInfo.getFunctionLinkname());
				functionDetails.put("stackID", ""+zCloudFunctionInfo.getLanguage());
				functionDetails.put("reponame", zCloudFunctionInfo.getRepoName());
				functionDetails.put("functionType", ""+zCloudFunctionInfo.getFunctionType());
				if(StringUtils.isNotEmpty(zCloudFunctionInfo.getParamString())){
					functionDetails.put("args", zCloudFunctionInfo.getParamString());
				}
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
			}
			// The content part or parameters set above must be in place before this call, whose
			// reply is kept in the inherited responseInfo field.
			responseInfo = connectAndExecute(ZCloudFunctionAPI.CREATE_FUNCTION,ZCloudFunctionAPI.CREATE_FUNCTION.get(new String[]{portalName}));
			String respStr = responseInfo.getData();
			JSONObject respObj = new JSONObject(respStr);
			// optInt gives 0 for a missing code and optString gives an empty string, so a body
			// without them counts as a failure with no message.
			respCode = respObj.optInt(Common.CODE.getKey());
			respMessage = respObj.optString(Common.MESSAGE.getKey());
			logger.log(Level.SEVERE, "ZOHOCLOUD CREATE FUNCTION RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
			// Only a body code of exactly 200 counts as success; a body with code 400 and some
			// message returns null here, and finally then throws with that message.
			if(respCode != 200){
				return null;
			}
			else{
				zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
				zCloudFunctionInfo.setMessage(respMessage);
				// When data is absent, the caller's id and link name stay as they were; otherwise
				// the reply's resource id and function name overwrite them, and optLong gives 0
				// for a missing id.
				JSONObject dataJson = respObj.optJSONObject(Common.DATA.getKey());
				if(dataJson != null){
					zCloudFunctionInfo.setResourceId(dataJson.optLong("ZCLOUDRESOURCEID"));
					zCloudFunctionInfo.setFunctionLinkname(dataJson.optString("functionName"));
				}
				return zCloudFunctionInfo;
			}
		}
		catch(Exception ex){
			// Any exception, including a body that is not JSON, is logged and becomes the
			// ResourceException thrown by finally; the cause is not attached to that exception.
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function creation :: ",ex);
			return null;
		}
		finally{
			// Throwing from finally discards the pending return value, so callers never receive
			// null; the error response is set only when the service sent a message.
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}	
		}
	}

	/**
	 * Updates the function with the new function code zip given in the zCloudFunctionInfo
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	
	public ZCloudFunctionInfo updateFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			// Unlike creation, update needs a code stream but does not check the link name;
			// without a stream or portal name nothing is sent and the method ends in
			// ResourceException.
			if(StringUtils.isNotEmpty(portalName) && zCloudFunctionInfo.getInputStream() != null){
				ContentPart contentPart = new ContentPart();
				contentPart.setFilePart("code", zCloudFunctionInfo.getInputStream(), zCloudFunctionInfo.getFunctionLinkname()+".zip");
				// Update names its fields functionName and repositoryName, not the name and
				// reponame keys that creation sends.
				contentPart.setStringPart("functionName",zCloudFunctionInfo.getFunctionLinkname());
				contentPart.setStringPart("repositoryName", zCloudFunctionInfo.getRepoName());
				setContentPart(contentPart);
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_NAME {1, e}", new Object[]{portalName, zCloudFunctionInfo.getFunctionLinkname()});
				responseInfo = connectAndExecute(ZCloudFunctionAPI.UPDATE_FUNCTION,ZCloudFunctionAPI.UPDATE_FUNCTION.get(new String[]{portalName}));
				JSONObject respObj = new JSONObject(responseInfo.getData());
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE FUNCTION RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
				if(respCode == 200){
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(respMessage);
					return zCloudFunctionInfo;
				}
				else{
					return null;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function update :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Gets the function code of the function given with the name and repository name in the zCloudFunctionInfo
	 * @param zCloudFunctionInfo
	 * @return function code if success else throws ResourceException.
	 */

	public String getFunctionCode(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("repositoryName", zCloudFunctionInfo.getRepoName());
				functionDetails.put("functionName", zCloudFunctionInfo.getFunctionLinkname());
				// getResourceId is converted with toString, so a null resource id throws here, and
				// the catch leads to ResourceException before any request is sent.
				functionDetails.put("functionID", zCloudFunctionInfo.getResourceId().toString());
				functionDetails.put("fileName", zCloudFunctionInfo.getFileName());
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				responseInfo = connectAndExecute(ZCloudFunctionAPI.GET_FUNCTION_CODE,ZCloudFunctionAPI.GET_FUNCTION_CODE.get(new String[]{portalName}));
				// Here the HTTP status is checked rather than a code in the body, because a
				// successful reply is the function code itself, not a JSON envelope.
				if(responseInfo.getStatusCode() != 200){
					String respStr = responseInfo.getData();
					logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE ERROR RESPONSE :: ERROR {0}", new Object[]{respStr});
					// Error bodies are parsed as JSON so their code and message reach the
					// exception; an error body that is not JSON goes to the catch and yields an
					// exception with no message.
					JSONObject respObj = new JSONObject(respStr);
					respCode = respObj.optInt(Common.CODE.getKey());
					respMessage = respObj.optString(Common.MESSAGE.getKey());
					return null;
				}
				else{
					logger.log(Level.SEVERE, "ZOHOCLOUD GET FUNCTION CODE RESPONSE :: SUCCESS");
					String respStr = responseInfo.getData();
					// A null body with status 200 leaves respCode at -1, so it is treated as a
					// failure.
					if(respStr == null){
						return null;
					}
					// Set by hand because the success body is never parsed for a code; without
					// this line finally would throw even on success.
					respCode = 200;
					return respStr;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in Getting ZohoCloud function code :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Downloads the function code zip for the given function in the zCloudFunctionInfo
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	
	public ZCloudFunctionInfo downloadFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("repositoryName", zCloudFunctionInfo.getRepoName());
				functionDetails.put("functionName", zCloudFunctionInfo.getFunctionLinkname());
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				// The three-argument connectAndExecute returns an HttpClientResponse whose status
				// and stream are read directly, because the result is a zip rather than JSON.
				HttpClientResponse httpResp = connectAndExecute(ZCloudFunctionAPI.DOWNLOAD_FUNCTION,ZCloudFunctionAPI.DOWNLOAD_FUNCTION.get(new String[]{portalName}),false);
				// On a non-200 status the body is only logged; respMessage stays empty, so the
				// exception carries no error response.
				if(httpResp.getStatusCode() != 200){
					logger.log(Level.SEVERE, "ERROR IN ZOHOCLOUD FUNCTION DOWNLOAD {0, e}", new Object[]{httpResp.getResponse()});
					return null;
				}
				else{
					// respCode is set before the stream is fetched so that finally lets the result
					// through.
					respCode = 200;
					logger.log(Level.SEVERE, "ZOHOCLOUD DOWNLOAD FUNCTION RESPONSE SUCCESS");
					InputStream functionStream = httpResp.getResponseStream();
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(Common.SUCCESS.getKey());
					// The stream is handed over unread and is not closed here; the caller holding
					// the returned info reads and closes it.
					zCloudFunctionInfo.setInputStream(functionStream);
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function download :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Deletes the function given by the given name and repository name in zCloudFunctionInfo.
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	
	public ZCloudFunctionInfo deleteFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("repositoryName", zCloudFunctionInfo.getRepoName());
				functionDetails.put("functionName", zCloudFunctionInfo.getFunctionLinkname());
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD DELETE FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				// Delete identifies the function only by repository and function name; the
				// resource id is not sent.
				responseInfo = connectAndExecute(ZCloudFunctionAPI.DELETE_FUNCTION,ZCloudFunctionAPI.DELETE_FUNCTION.get(new String[]{portalName}));
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD DELETE FUNCTION RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
				if(respCode != 200){
					return null;
				}
				else{
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(respMessage);
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function delete :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Deploys the function given with the name and repo name in zCloudFunctionInfo.
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	
	public ZCloudFunctionInfo deployFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("repositoryName", zCloudFunctionInfo.getRepoName());
				functionDetails.put("functionName", zCloudFunctionInfo.getFunctionLinkname());
				// microServiceConfiguration is sent only when isDeployConfigNeeded is true, in its
				// toString form, so a null configuration with the flag set throws and ends in
				// ResourceException.
				if(zCloudFunctionInfo.isDeployConfigNeeded()){
					functionDetails.put("microServiceConfiguration",zCloudFunctionInfo.getMicroServiceConfiguration().toString());
				}
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD DEPLOY FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				responseInfo = connectAndExecute(ZCloudFunctionAPI.DEPLOY_FUNCTION,ZCloudFunctionAPI.DEPLOY_FUNCTION.get(new String[]{portalName}));
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD DEPLOY FUNCTION RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
				if(respCode != 200){
					return null;
				}
				else{
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(respMessage);
					// The microservice id from the reply is the one that executeFunction and the
					// deploy-config methods require; if data is missing it stays unset, and a
					// later executeFunction call ends in ResourceException.
					JSONObject dataJson = respObj.optJSONObject(Common.DATA.getKey());
					if(dataJson != null){
						zCloudFunctionInfo.setMicroServiceId(dataJson.optString("microServiceID"));
					}
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function deploy :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Test the function given with the name and repo name in zCloudFunctionInfo with the argument to be passed.
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	public ZCloudFunctionInfo testFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getFunctionLinkname())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("repositoryName", zCloudFunctionInfo.getRepoName());
				// The resource id is added by concatenation, so a null id is sent as the text null
				// rather than throwing as it does in getFunctionCode.
				functionDetails.put("functionID",""+zCloudFunctionInfo.getResourceId());
				functionDetails.put("functionName", zCloudFunctionInfo.getFunctionLinkname());
				// This log line runs before args is added, so the logged map never shows the
				// arguments.
				logger.log(Level.SEVERE, "ZOHOCLOUD TEST FUNCTION PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				// args is sent only for a non-null argument object whose length is above zero; an
				// empty one is left out.
				if(zCloudFunctionInfo.getArgumentObj() != null && zCloudFunctionInfo.getArgumentObj().length() > 0){
					functionDetails.put("args", zCloudFunctionInfo.getArgumentObj().toString());
				}
				setRequestParams(functionDetails);
				responseInfo = connectAndExecute(ZCloudFunctionAPI.TEST_FUNCTION,ZCloudFunctionAPI.TEST_FUNCTION.get(new String[]{portalName}));
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD TEST FUNCTION RESPONSE CODE :: {0, e} MESSAGE :: {1, e}",new Object[]{respCode,respMessage});
				if(respCode != 200){
					return null;
				}
				else{
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(respMessage);
					// The whole data object is kept on the info for the caller, without picking
					// fields from it.
					JSONObject dataJson = respObj.optJSONObject(Common.DATA.getKey());
					if(dataJson != null){
						zCloudFunctionInfo.setDataJson(dataJson);
					}
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function testing :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				else{
					// Only test and execute fall back to this message-resource key when the
					// service gave no message, so these two always set an error response on the
					// exception.
					resourceException.setErrorResponse("MessageResources","zc.workflow.functions.cloudfuctionfailed");
				}
				throw resourceException;
			}	
		}
	}

	/**
	 * Executes a function with the given micro service id in the zCloudFunctionInfo
	 * @param zCloudFunctionInfo
	 * @return zCloudFunctionInfo - success for success case else throws ResourceException.
	 */
	
	public ZCloudFunctionInfo executeFunction(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			// Execution is keyed by the microservice id from deployment, not the link name;
			// without that id nothing is sent.
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getMicroServiceId())){
				if(zCloudFunctionInfo.getArgumentObj() != null && zCloudFunctionInfo.getArgumentObj().length() > 0){
					// A single request parameter is set here instead of a map, and only when
					// arguments are present.
					setRequestParameter("args", zCloudFunctionInfo.getArgumentObj().toString());
				}
				logger.log(Level.SEVERE, "ZOHOCLOUD EXECUTE FUNCTION PORTAL_NAME {0, e} :: MICRO_SERVICE_ID {1, e}", new Object[]{portalName, zCloudFunctionInfo.getMicroServiceId()});
				// The microservice id goes to get as the second value, after the portal name.
				responseInfo = connectAndExecute(ZCloudFunctionAPI.EXECUTE_FUNCTION,ZCloudFunctionAPI.EXECUTE_FUNCTION.get(new String[]{portalName, zCloudFunctionInfo.getMicroServiceId()}));
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD EXECUTE FUNCTION RESPONSE CODE :: {0, e} MESSAGE :: {1, e}",new Object[]{respCode,respMessage});
				if(respCode != 200){
					return null;
				}
				else{
					JSONObject dataJson = respObj.optJSONObject(Common.DATA.getKey());
					if(dataJson != null){
						// function_output holds JSON as text, so it is parsed a second time; a
						// value with a log array of two entries whose data are a and b, plus an
						// output of 5, gives output logs [a, b] and output data 5.
						String outputStr = dataJson.optString("function_output");
						JSONObject outputObj = new JSONObject(outputStr);
						// A missing log array, or a log entry without data, makes these calls
						// throw after respCode is already 200; the catch resets it, so the method
						// still ends in ResourceException.
						JSONArray logArray = outputObj.optJSONArray("log");
						JSONArray outputLogs = new JSONArray();
						for(int i=0;i<logArray.length();i++){
							JSONObject logObj = logArray.getJSONObject(i);
							Object logData = logObj.get("data");
							outputLogs.put(logData);
						}
						// get throws when output is absent, so a reply with logs but no output
						// fails as a whole rather than returning partial results.
						Object output = outputObj.get("output");
						zCloudFunctionInfo.setOutputLogs(outputLogs);
						zCloudFunctionInfo.setOutputData(output);
					}
					// A reply with no data object still counts as success, with the output fields
					// left unchanged.
					zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
					zCloudFunctionInfo.setMessage(respMessage);
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			// This reset matters here: respCode was already 200 when output parsing can fail, and
			// without it finally would let a half-filled result through.
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"Error in ZohoCloud function execution :: ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				else{
					resourceException.setErrorResponse("MessageResources","zc.workflow.functions.cloudfuctionfailed");
				}
				throw resourceException;
			}	
		}
	}

	/**
	 * Sends a new microServiceConfiguration for the microservice id under the key
	 * microserviceName. Although the method returns a boolean, false never reaches the caller:
	 * each path that returns false leaves respCode other than 200, so finally throws instead. A
	 * null configuration throws at toString and takes the same route.
	 */
	public boolean updateDeployConfig(ZCloudFunctionInfo zCloudFunctionInfo) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(zCloudFunctionInfo.getMicroServiceId())){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("microserviceName", zCloudFunctionInfo.getMicroServiceId());
				functionDetails.put("microServiceConfiguration", zCloudFunctionInfo.getMicroServiceConfiguration().toString());
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE DEPLOY CONFIG PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				responseInfo = connectAndExecute(ZCloudFunctionAPI.UPDATE_DEPLOY_CONFIG,ZCloudFunctionAPI.UPDATE_DEPLOY_CONFIG.get(new String[]{portalName}));
				JSONObject respObj = new JSONObject(responseInfo.getData());
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD UPDATE DEPLOY CONFIG RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
				if(respCode == 200){
					return true;
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"ERROR WHILE UPDATING DEPLOY CONFIG ",ex);
			return false;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}

	/**
	 * Reads the deploy configuration for the given microservice id into a new ZCloudFunctionInfo
	 * rather than into one passed in.
	 */
	public ZCloudFunctionInfo showDeployConfig(String microServiceId) throws ResourceException{
		int respCode = -1;
		String respMessage = "";
		try{
			if(StringUtils.isNotEmpty(portalName) && StringUtils.isNotEmpty(microServiceId)){
				Map<String, String> functionDetails = new HashMap<String, String>();
				functionDetails.put("microserviceName", microServiceId);
				setRequestParams(functionDetails);
				logger.log(Level.SEVERE, "ZOHOCLOUD SHOW DEPLOY CONFIG PORTAL_NAME {0, e} :: FUNCTION_ARGS {1, e}", new Object[]{portalName, functionDetails});
				responseInfo = connectAndExecute(ZCloudFunctionAPI.SHOW_DEPLOY_CONFIG,ZCloudFunctionAPI.SHOW_DEPLOY_CONFIG.get(new String[]{portalName}));
				JSONObject respObj = new JSONObject(responseInfo.getData());
				respCode = respObj.optInt(Common.CODE.getKey());
				respMessage = respObj.optString(Common.MESSAGE.getKey());
				logger.log(Level.SEVERE, "ZOHOCLOUD SHOW DEPLOY CONFIG RESPONSE :: CODE {0, e} :: MESSAGE {1, e}", new Object[]{respCode, respMessage});
				if(respCode != 200){
					return null;
				}
				else{
					ZCloudFunctionInfo zCloudFunctionInfo = new ZCloudFunctionInfo();
					JSONObject dataJson = respObj.optJSONObject(Common.DATA.getKey());
					// SUCCESS status and the configuration are set only when data is present; a
					// 200 reply without data returns an empty info and no exception.
					if(dataJson != null){
						zCloudFunctionInfo.setResponseStatus(ResponseStatus.SUCCESS);
						zCloudFunctionInfo.setDeployConfigJson(dataJson);
					}
					return zCloudFunctionInfo;
				}
			}
			else{
				return null;
			}
		}
		catch(Exception ex){
			respCode = -1;
			respMessage = "";
			logger.log(Level.SEVERE,"ERROR WHILE GETTING DEPLOY CONFIG ",ex);
			return null;
		}
		finally{
			if(respCode != 200){
				ResourceException resourceException = new ResourceException();
				if(!respMessage.isEmpty()){
					resourceException.setErrorResponse(respMessage);
				}
				throw resourceException;
			}
		}
	}
}
