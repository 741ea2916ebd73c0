/*
 * Describes a GET request to the object detection categories module that has no parameters and no
 * body; it only names the module and method and keeps the interface defaults for body parts.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.util.Collections;
import java.util.Map;

public class ODCQuery implements MLQuery {

	@Override
	public Map<String, String> getQueryParamsMap() {
		return Collections.emptyMap();
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.OBJECT_DETECTION_CATEGORIES;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return MLConnection.HttpMethod.GET;
	}

}
