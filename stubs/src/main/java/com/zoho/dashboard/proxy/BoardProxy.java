package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.BoardParam;
import com.zoho.dashboard.common.params.ElementParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface BoardProxy {

	default String getBoardImageUrl(String pgImageUrl, Map<String,Object> map) {
		throw new UnsupportedOperationException("getBoardImageUrl is not available");
	}

	default JSONObject getUpdatedCriteria(BoardParam bparam) throws Exception {
		throw new UnsupportedOperationException("getUpdatedCriteria is not available");
	}

	default Map<String,Object> changeLinkNametoIDs(BoardParam bparam, Map<String,Object> context) throws Exception {
		throw new UnsupportedOperationException("changeLinkNametoIDs is not available");
	}

	default void populateReferenceComps(BoardParam bparam, Map<String,Object> context) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String,Object> changeIDstoLinkName(BoardParam bparam, Map<String,Object> context) throws Exception {
		throw new UnsupportedOperationException("changeIDstoLinkName is not available");
	}

	default String getBoardImageUrlForLive(String pgImageUrl, Map<String,Object> context) throws Exception {
		throw new UnsupportedOperationException("getBoardImageUrlForLive is not available");
	}

	default JSONObject getBoardLiveData(BoardParam boardParam, Map<String,Object> context) {
		throw new UnsupportedOperationException("getBoardLiveData is not available");
	}

	default boolean isLookUpFieldGroupingUsedInBoard(BoardParam boardParam) throws Exception {
		throw new UnsupportedOperationException("isLookUpFieldGroupingUsedInBoard is not available");
	}

	default Map<String,String> processColorVariation(ElementParam eParam, Map<String,Object> context) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

}
