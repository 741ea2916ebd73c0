package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.PanelFieldParam;
import java.util.Map;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface PanelFieldProxy {

	default String changeLinkNametoIDs(PanelFieldParam panelFieldParam, Map<String,Object> contextDataMap) throws Exception {
		throw new UnsupportedOperationException("changeLinkNametoIDs is not available");
	}

	default String changeIdToLinkName(PanelFieldParam panelFieldParam) throws Exception {
		throw new UnsupportedOperationException("changeIdToLinkName is not available");
	}

	default String getMobileFieldConf(PanelFieldParam panelFieldParam) throws Exception {
		throw new UnsupportedOperationException("getMobileFieldConf is not available");
	}

	default String getLiveFieldConf(PanelFieldParam panelFieldParam) throws Exception {
		throw new UnsupportedOperationException("getLiveFieldConf is not available");
	}

}
