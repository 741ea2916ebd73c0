/*
 * Sends lead-enrichment requests as JSON to the LEAD_ENRICH internal API; each getInstance call
 * returns a new integrator with no shared state.
 */
package com.zoho.creator.iengine.integrator.scrapy;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.scrapy.ScrapyInternalAPI;

import java.util.logging.Logger;

import org.json.JSONObject;

public class ScrapyIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator<ScrapyInternalAPI> {

	private static final Logger LOGGER = Logger.getLogger(ScrapyIntegrator.class.getName());

	public static ScrapyIntegrator getInstance() throws Exception {
		return new ScrapyIntegrator();
	}

	public BaseQuery initQuery() {
		return null;
	}

	public IntegResponseInfo enrichLeads(JSONObject data) throws Exception {
		// String concatenation turns the JSONObject into its JSON text, which is sent with a JSON
		// content type; a null argument becomes the text null.
		setRequestBody(data+"", HttpClientFactory.ContentType.JSON);
		return connectAndExecute(ScrapyInternalAPI.LEAD_ENRICH,ScrapyInternalAPI.LEAD_ENRICH.get());
	}

}
