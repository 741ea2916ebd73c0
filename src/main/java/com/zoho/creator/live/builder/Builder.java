/*
 * Contract for factories that bind an HTML, JSON or client-JSON builder to a given renderer data
 * object.
 */
package com.zoho.creator.live.builder;

import com.zoho.creator.live.dao.RendererDao;

public interface Builder {

	HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception;

	JSONBuilder getJSONBuilder(RendererDao dao) throws Exception;

	ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception;
	
}
