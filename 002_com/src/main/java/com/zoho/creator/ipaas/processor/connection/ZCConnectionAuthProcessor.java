/*
 * Forwards requests to refresh a connection's authorization info to a bean looked up under the
 * name "ZCConnectionAuthBean-NT", and hands out one shared instance that is created on the first
 * getInstance call. The two refreshAuthInfo overloads differ only in that the shorter one passes
 * null config params.
 */
package com.zoho.creator.ipaas.processor.connection;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.processor.connection.bean.ZCConnectionAuthBean;

import org.json.JSONObject;

public class ZCConnectionAuthProcessor {

	private final ZCConnectionAuthBean authBean = (ZCConnectionAuthBean) BeanUtil.lookup("ZCConnectionAuthBean-NT");
	private static ZCConnectionAuthProcessor zcConnectionAuthProcessor = null;
	
	public ZCConnectionAuthProcessor() throws Exception {
	}
	
	public static ZCConnectionAuthProcessor getInstance() throws Exception {
		if(zcConnectionAuthProcessor == null) {
			zcConnectionAuthProcessor = new ZCConnectionAuthProcessor();
		}
		return zcConnectionAuthProcessor;
	}
	
	public String refreshAuthInfo(Long authorizationId, ZCConnection connection) throws Exception {
		return authBean.refreshAuthInfo(authorizationId, connection, null);
	}
	
	public String refreshAuthInfo(Long authorizationId, ZCConnection connection, JSONObject configParams) throws Exception {
		return authBean.refreshAuthInfo(authorizationId, connection, configParams);
	}
}
