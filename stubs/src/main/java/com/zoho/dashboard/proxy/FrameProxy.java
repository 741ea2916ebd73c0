package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.FrameParam;
import java.util.Map;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface FrameProxy {

	default Map<String, Object> getLiveDetails(FrameParam frameParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLiveDetails is not available");
	}

	default Map<String, Object> getEditDetails(FrameParam frameParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getEditDetails is not available");
	}

	default Map<String, Object> changeVarNameToId(FrameParam frameParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default void populateReferenceComps(FrameParam frameParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> getMobileZml(FrameParam frameParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getMobileZml is not available");
	}

}
