/*
 * Handles admin requests that create, update, list and delete the global parameters of the public
 * connector named by getConnectorLinkName. Create and update read a JSON body and take the
 * "param_all" array path when that key is present, otherwise the single "param" object. Both paths
 * look up the connector's version id through ZCConnector and pass ApiParamInfo objects built by
 * ConnectorUtil to ConnectorProcessor. Failures inside the private helpers are logged and reported
 * by putting "result" "error" into responseJson instead of being thrown.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GlobalParamAction extends ActionExecutor {
    private static final Logger LOGGER = Logger.getLogger(GlobalParamAction.class.getName());

    @Override
    public void create() throws Exception {
        // The request body is parsed here, before any try block, so malformed JSON, or a body with
        // neither "param_all" nor "param", throws out of create instead of producing the "error"
        // result.
        JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
        if (paramInput.has("param_all")) {
        	createAll(paramInput.getJSONArray("param_all"));
        } else {
        	createOne(paramInput.getJSONObject("param"));
        }
    }

    @Override
    public void update() throws Exception {
    	// Uses the same key choice as create: "param_all" wins even if "param" is also present.
    	JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if (paramInput.has("param_all")) {
		    updateMulti(paramInput.getJSONArray("param_all"));
		} else {
		    updateOne(paramInput.getJSONObject("param"));
		}    }

    @Override
    public void fetch() throws Exception {

    }

    @Override
	public void fetchAll() throws Exception {
		// Errors are only logged, so the response carries no "result" marker, and keys put before
		// the failing call stay set; for example, "param" can be present while "logo_url" is
		// missing.
		try {
	    	ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
    		responseJson.put("param", connector.getGlobalParamsJson());
	    	responseJson.put("logo_url", connector.getLogoUrl());
	    	responseJson.put("display_name", connector.getDisplayName());
    	} catch (Exception exception) {
    		LOGGER.log(Level.SEVERE, "Error occured while fetching resources", exception);
    	}
	}

    @Override
    public void delete() throws Exception {
    	String param = getEntityReference();
    	// Chooses between single and bulk deletion: "42" is numeric and deletes one parameter,
    	// while "4,7" fails isNumeric because of the comma and is split into ["4", "7"].
    	if (StringUtils.isNumeric(param)) {
        	delete(param);
        } else {
        	deleteMulti(param.split(","));
        }
    }

    /**
     * All elements are parsed before populateGlobalParams runs, so a non-object element adds
     * nothing. Failures are logged and answered with "result" "error".
     */
    private void createAll(JSONArray paramInputs) {
    	try {
    		ConnectorInfo connectorInfo = new ConnectorInfo();
    		// The version id is read from the connector at each call, so every element in the
    		// batch is stored against the connector's current version.
    		connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
	    	List<ApiParamInfo> paramList = new ArrayList<>();
	        for (Object param : paramInputs) {
	        	// Each element is cast to JSONObject, so a string or number element throws
	        	// ClassCastException, which the catch below handles.
	        	paramList.add(ConnectorUtil.populateApiParamDto((JSONObject) param));
	        }
	        connectorInfo.setGlobalParams(paramList);
        	ConnectorProcessor.getInstance().populateGlobalParams(connectorInfo);
    	} catch(Exception exception) {
    		LOGGER.log(Level.SEVERE, "Global Param addition failed", exception);
    		responseJson.put("result", "error");
    	}
    }

    private void createOne(JSONObject paramInput) {
    	try {
        	ConnectorProcessor.getInstance().populateGlobalParam(ConnectorUtil.populateApiParamDto(paramInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
    	} catch(Exception exception) {
    		LOGGER.log(Level.SEVERE, "Global Param addition failed", exception);
    		responseJson.put("result", "error");
    	}
    }

    /**
     * Mirrors createAll: the whole list is built first, then sent to updateGlobalParams in a
     * single call.
     */
    private void updateMulti(JSONArray paramInputs) {
        try {
        	ConnectorInfo connectorInfo = new ConnectorInfo();
            connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
            List<ApiParamInfo> paramList = new ArrayList<>();
            for (Object param : paramInputs) {
            	paramList.add(ConnectorUtil.populateApiParamDto((JSONObject) param));
            }
            connectorInfo.setGlobalParams(paramList);
        	ConnectorProcessor.getInstance().updateGlobalParams(connectorInfo);
        } catch(Exception exception) {
        	LOGGER.log(Level.SEVERE, "Global Param update failed", exception);
        	responseJson.put("result", "error");
        }
    }

    private void updateOne(JSONObject paramInput) {
    	try {
    		// The DTO is built before the version id is fetched, so a bad parameter object fails
    		// without touching the connector lookup.
    		ConnectorProcessor.getInstance().updateGlobalParam(ConnectorUtil.populateApiParamDto(paramInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
    	} catch (Exception exception) {
    		LOGGER.log(Level.SEVERE, "Global Param update failed", exception);
    		responseJson.put("result", "error");
    	}
    }

    private void deleteMulti(String[] paramIds) {
    	try {
    		// The ids are passed exactly as split, so an entry such as " 7" keeps its leading
    		// space.
    		ConnectorProcessor.getInstance().deleteGlobalParam(paramIds);
    	} catch (Exception exception) {
    		LOGGER.log(Level.SEVERE, "Bulk delete global params failed", exception);
    		responseJson.put("result", "error");
    	}
    }

    private void delete(String paramId) {
    	try {
    		// Deletion by id needs no connector version lookup, unlike create and update.
    		ConnectorProcessor.getInstance().deleteGlobalParam(paramId);
    	} catch (Exception exception) {
    		LOGGER.log(Level.SEVERE, "Delete global param failed", exception);
    		responseJson.put("result", "error");
    	}
    }
}
