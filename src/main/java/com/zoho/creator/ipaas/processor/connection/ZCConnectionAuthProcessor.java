/*
 * Gives callers one lazily created, shared instance that forwards token refresh to the
 * ZCConnectionAuthBean looked up under the name ZCConnectionAuthBean-NT. Both overloads return
 * whatever access token the bean returns; the two-argument form passes null mandatory params.
 */
package com.zoho.creator.ipaas.processor.connection;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.ipaas.processor.connection.bean.ZCConnectionAuthBean;

import org.json.JSONObject;

public class ZCConnectionAuthProcessor {

	private static ZCConnectionAuthProcessor zcConnectionAuthProcessor;
	/**
	 * Looked up once, when the instance is constructed.
	 */
	private final ZCConnectionAuthBean authBean = (ZCConnectionAuthBean) BeanUtil.lookup("ZCConnectionAuthBean-NT");

	public static ZCConnectionAuthProcessor getInstance() throws Exception {
		if(zcConnectionAuthProcessor == null) {
			zcConnectionAuthProcessor = new ZCConnectionAuthProcessor();
		}
		return zcConnectionAuthProcessor;
	}

	public ZCConnectionAuthProcessor() throws Exception {
	}

	/**
	 * Equivalent to the three-argument form with null mandatoryParams.
	 */
	public String refreshAuthInfo(Long authorizationId, ZCConnector serviceVersion) throws Exception {
		return authBean.refreshAuthInfo(authorizationId, serviceVersion, null);
	}
	
	public String refreshAuthInfo(Long authorizationId, ZCConnector serviceVersion, JSONObject mandatoryParams) throws Exception {
		return authBean.refreshAuthInfo(authorizationId, serviceVersion, mandatoryParams);
	}
}
