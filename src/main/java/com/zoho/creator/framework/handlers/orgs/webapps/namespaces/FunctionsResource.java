/*
 * Lists the functions of one namespace in one web application as REST resources, with filter
 * parameters choosing the source: task-queue functions, AI-skill functions, or the general
 * function list, which alone honours the entire-JSON and custom-response flags. Each JSON entry
 * becomes one resource object.
 */
package com.zoho.creator.framework.handlers.orgs.webapps.namespaces;

import com.zoho.creator.ai.agent.util.AIAgentUtils;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.taskqueue.util.TQUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER= Logger.getLogger(FunctionsResource.class.getName());
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			// A non-numeric "webapps" segment throws NumberFormatException, which the catch below
			// reports as a general error.
			Long appId = Long.valueOf((String)uri.getResourceIdentifer("webapps"));
			String namespace = (String)uri.getResourceIdentifer("namespaces");
			// Each filter defaults to false when absent; Boolean.parseBoolean treats any value
			// other than "true" (case-insensitive) as false.
			boolean entireJson = uri.filter("filter_entire_json") != null ? Boolean.parseBoolean(uri.filter("filter_entire_json")) : false ;
			boolean customResponse = uri.filter("filter_custom_response") != null ? Boolean.parseBoolean(uri.filter("filter_custom_response")) : false;
			boolean isTaskQueue = uri.filter("filter_task_queue") != null ? Boolean.parseBoolean(uri.filter("filter_task_queue")) : false;
			boolean isAISkill = uri.filter("filter_ai_skills") != null ? Boolean.parseBoolean(uri.filter("filter_ai_skills")) : false;
			JSONArray functionList;
			// filter_task_queue wins over filter_ai_skills when both are true.
			if (isTaskQueue) {
				functionList = TQUtil.getTQFunctionsInNameSpace(appId, namespace);
			} else if (isAISkill) {
				functionList = AIAgentUtils.getFunctionsInNameSpace(appId, namespace);
			} else {
				functionList = DelugeUtil.getFunctionsInNameSpace(appId, namespace, null, entireJson, customResponse);
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			for(Object function : functionList) {
				// Each entry is cast to JSONObject; a non-object entry throws ClassCastException
				// and ends in the general error below.
				resultObjList.add(new DefaultResourceObject((JSONObject)function));
			}
		return resultObjList;
		}
		catch (Exception ex) {
			// Every failure, including bad identifiers, is logged and returned only as a general
			// error.
			LOGGER.log(Level.SEVERE,"Error occurred while fetching all functions of the application ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
