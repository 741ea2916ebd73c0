/*
 * Serves the ButtonProxy contract for buttons by forwarding each call, with the same arguments, to
 * one ElementsImpl instance and returning its result unchanged, so any exception it throws reaches
 * the caller. The only exception is changeVarNameToId, which goes to PageVariablesUtil instead.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.dashboard.common.params.ButtonParam;
import com.zoho.dashboard.proxy.ButtonProxy;

import java.util.Map;

import org.json.JSONObject;

public class ButtonElementImpl implements ButtonProxy {

	/**
	 * Created once for each ButtonElementImpl and used by every forwarding method, so all calls
	 * made on one proxy reach the same ElementsImpl object.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();

	public ButtonElementImpl()
	{
	}

	@Override
	public JSONObject updateLinkData(JSONObject linkConfig)
	{
		// Unlike the other forwarding methods, this one declares no checked exception and takes no
		// ButtonParam or context map.
		return elementsImpl.updateLinkData(linkConfig);
	}

	@Override
	public JSONObject updateLinkDataEdit(ButtonParam btnParam, Map<String, Object> contextMap) throws Exception
	{
		return elementsImpl.updateLinkDataEdit(btnParam, contextMap);
	}

	@Override
	public Map<String, String> getLinkDataIds(ButtonParam btnParam, Map<String, Object> contextMap) throws Exception
	{
		return elementsImpl.getLinkDataIds(btnParam, contextMap);
	}

	@Override
	public JSONObject getLinkDataFromInlineMeta(ButtonParam btnParam) throws Exception
	{
		return elementsImpl.getLinkDataFromInlineMeta(btnParam);
	}

	@Override
	public void populateReferenceComps(ButtonParam btnParam,Map<String, Object> contextMap) throws Exception
	{
		elementsImpl.populateReferenceComps(btnParam, contextMap);
	}


	@Override
	public Map<String, Object> prepareLinkConfigForMobileZml(ButtonParam btnParam, Map<String, Object> contextMap) throws Exception
	{
		return elementsImpl.prepareLinkConfigForMobileZml(btnParam, contextMap);
	}

	@Override
	public JSONObject prepareLinkConfigForLive(ButtonParam btnParam, Map<String, Object> contextMap) throws Exception
	{
		return elementsImpl.prepareLinkConfigForLive(btnParam, contextMap);
	}

	@Override
	public Map<String, Object> updateLinkDataInParamMap(ButtonParam btnParam, Map<String, Object> contextMap) throws Exception
	{
		return elementsImpl.updateLinkDataInParamMap(btnParam, contextMap);
	}

	@Override
	public Map<String, Object> changeVarNameToId(ButtonParam btnParam, Map<String, Object> contextMap)
	{
		// Uses the constant ButtonParam.VARIABLE_PARAMS to select which button parameters have
		// their variable names converted.
		return PageVariablesUtil.changeVarNameToId(btnParam, ButtonParam.VARIABLE_PARAMS, contextMap);
	}
	
	@Override
	public Map<String, String> processColorVariation(ButtonParam buttonParam, Map<String, Object> contextMap)
	throws Exception {
		// The interface name processColorVariation maps to processThemeColorVariation on
		// ElementsImpl.
		return elementsImpl.processThemeColorVariation(buttonParam, contextMap);
	}	
}
