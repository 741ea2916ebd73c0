/*
 * Sends JSON parameters to two remote endpoints through the shared REST integrator. Each public
 * call first flattens its JSON input into request parameters with CommonUtil.jsonToMap and stores
 * them on the instance. It then passes the chosen resource constant and its URL to
 * connectAndExecute, so the parameters must be set before that call.
 */
package com.zoho.creator.iengine.integrator.scrapy;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.scrapy.CaasAPI;
import com.zoho.creator.iengine.resource.scrapy.ScrapyInternalAPI;
import com.zoho.creator.iengine.util.CommonUtil;

import org.json.JSONObject;

public class ScrapyIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator{
	
	/**
	 * Returns a new raw-typed instance on every call; no method shown here uses the type parameter
	 * R.
	 */
	public static ScrapyIntegrator getInstance() throws Exception {
		return new ScrapyIntegrator();
	}

	@Override
	public BaseQuery initQuery() {
		// Supplies no query object; both calls work only from request parameters and a fixed URL.
		return null;
	}
	
	public IntegResponseInfo enrichLeads(JSONObject leads) throws Exception{
		setRequestParams(CommonUtil.jsonToMap(leads));
		return connectAndExecute(ScrapyInternalAPI.LEAD_ENRICH, ScrapyInternalAPI.LEAD_ENRICH.get());
	}

	public IntegResponseInfo crawlService(JSONObject params) throws Exception{
		// Same sequence as enrichLeads, aimed at the CRAWL resource instead of LEAD_ENRICH.
		setRequestParams(CommonUtil.jsonToMap(params));
		return connectAndExecute(CaasAPI.CRAWL, CaasAPI.CRAWL.get());
	}
}
