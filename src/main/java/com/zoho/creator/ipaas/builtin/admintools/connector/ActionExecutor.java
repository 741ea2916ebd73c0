/*
 * Base for the connector admin actions. execute maps the HTTP method to one of the five abstract
 * handlers, which put their output into the shared responseJson, and then writes that object to
 * the response as UTF-8 JSON.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class ActionExecutor extends ConnectorActionBean{
	
	/*
	 * All Action Executors (Action classes) extending this class will be having responseJson append operation
	 * So they can add any keys and its values in responsejson
	 */
	
	public static final String SUCCESS="success";
	
	public static final String ERROR="error";
	
	public static final String RESULT="result";
	
	JSONObject responseJson = new JSONObject();

	@Override
	public String execute() throws Exception {
	
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		
		HttpClientFactory.HttpMethod reqMethod = HttpClientFactory.HttpMethod.fromValue(request.getMethod());
		
		// Requests for a named connector are refused with 403 when the PUBLIC connector is in one
		// of the four statuses below. GET skips the check, but HEAD and the other methods do not,
		// and any other status falls through to normal dispatch.
		if(getConnectorLinkName() != null && reqMethod.getId() != HttpClientFactory.HttpMethod.GET.getId()){
				
			switch(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getStatus()){

				case APPROVED :
				case HARD_DEPRECATION :
				case EVALUATION : 
				case NOT_YET_APPROVED : {
					responseJson.put("message", "Can't update a published connector, create a clone & request for patch");
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					out.print(responseJson);
					// Returning null tells Struts to render no result, since the response has
					// already been written.
					return null;
				}
			}
		}
		
		// Methods with no case here run no handler and just print responseJson, which is then
		// empty.
		switch (reqMethod) {

			case POST : 
				create();
				break;
		
			case GET : 
				if(this.getEntityReference() != null)
					fetch();
				else 
					fetchAll(); 
				break;
			
			case PUT : 
				update();
				break;
				
			case DELETE : 
				delete();
				break;
			
			case HEAD : 
				fetch(); 	
				break; 
		}
		if(responseJson != null)
			out.print(responseJson);
		
		return null;
	}
	
	public abstract void create() throws Exception;
	
	public abstract void update() throws Exception;
	
	public abstract void fetch() throws Exception;
	
	public abstract void fetchAll() throws Exception;

	public abstract void delete() throws Exception;

}
