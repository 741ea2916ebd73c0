/*
 * Answers a list request with the known field types and their operators plus the full set of
 * operator names, while create, update, fetch and delete do nothing.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.util.builtin.connector.FieldOperatorsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AllowedFieldOperatorsAction extends ActionExecutor{
	private static Logger LOGGER = Logger.getLogger(AllowedFieldOperatorsAction.class.getName());
	
	@Override
	public void create() throws Exception {
	}

	@Override
	public void update() throws Exception {		
	}

	@Override
	public void fetch() throws Exception {		
	}

	@Override
	public void fetchAll() throws Exception {		
		// This call sits outside the try block, so a failure here propagates to the caller instead
		// of becoming an error result.
		JSONObject responseObj = FieldOperatorsUtil.getFieldTypesAndOperators();
		
		try {
			this.responseJson.put("field_operators", responseObj);
			this.responseJson.put("allowed_operators", ZCConnector.FieldOperators.getAllFieldOperators());
			this.responseJson.put(RESULT, SUCCESS);	
		}
		catch(Exception exc) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching field types and operators", exc);
			this.responseJson.put(RESULT, "error" + exc.getMessage());
		}
		
	}

	@Override
	public void delete() throws Exception {	
	}
}
