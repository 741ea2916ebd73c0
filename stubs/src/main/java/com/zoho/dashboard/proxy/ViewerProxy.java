package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ViewerParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface ViewerProxy {

	default Map<String, Object> getViewerEditorContent(ViewerParam viewerParam, Map<String,Object> maps) throws Exception {
		throw new UnsupportedOperationException("getViewerEditorContent is not available");
	}

	default Map<String, Object> getModelIdFromName(ViewerParam viewerParam, Map<String,Object> maps) throws Exception {
		throw new UnsupportedOperationException("getModelIdFromName is not available");
	}

	default JSONObject getViewerLiveConfig(ViewerParam viewerParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getViewerLiveConfig is not available");
	}

	default void populateReferenceComps(ViewerParam viewerParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

}
