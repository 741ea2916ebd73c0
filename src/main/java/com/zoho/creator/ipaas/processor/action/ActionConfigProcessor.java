/*
 * Declares how an action's config is created from an action, customer id and JSON meta info, then
 * read back as JSON.
 */
package com.zoho.creator.ipaas.processor.action;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;

import org.json.JSONObject;

public interface ActionConfigProcessor {
	public Long createActionConfig(ZCIntegServiceAction action, Long customerId, JSONObject metaInfo) throws Exception;
	public JSONObject getActionConfigData(Long metaId) throws Exception;
}
