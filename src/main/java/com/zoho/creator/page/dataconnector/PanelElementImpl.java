/*
 * Gives the panel proxy its Creator-specific pieces: it writes a PageDraftDAO and the service type
 * "creator" into the caller's context map. It also converts variable names to ids for PanelParam's
 * variable params.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.dashboard.common.params.PanelParam;
import com.zoho.dashboard.proxy.PanelProxy;

import java.util.Map;

public class PanelElementImpl implements PanelProxy {
	@Override
	public void getDaoAndService(Map<String, Object> contextMap) {
		contextMap.put("drafDao", new PageDraftDAO());
		contextMap.put("serviceType", "creator");
	}

	public Map<String, Object> changeLinkNameToId(PanelParam panelParam, Map<String, Object> contextMap) {
		return PageVariablesUtil.changeVarNameToId(panelParam,PanelParam.VARIABLE_PARAMS,contextMap);
	}
}
