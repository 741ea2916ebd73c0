/*
 * Describes one request to an ML module: its query string parameters, the module that handles it,
 * the HTTP method, and optional multipart body parts given as files, text or streams.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

public interface MLQuery {
	static final Logger LOGGER = Logger.getLogger(MLQuery.class.getName());
	
	/**
	 * A null result means no parts of this kind are sent; implementations override only the kinds
	 * they use.
	 */
	default Map<String, File>getBodyFilesMap(){return null;}
	
	default Map<String, String>getBodyTextsMap(){return null;}
	
	default Map<String, InputStream> getBodyStreamsMap(){return null;}
	
	Map<String, String> getQueryParamsMap();
	
	MLUtils.MLResources.MLModule getModule();
	
	MLConnection.HttpMethod getRequestMethod();
}
