/*
 * Answers a REST fetch with a one-element list whose only object carries the country names from
 * CertificateUtil under countryList; no other operation is overridden.
 */
package com.zoho.creator.framework.handlers.onpremise.setup;

import com.zoho.creator.cert.CertificateUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CSRResource extends ICRESTResourceHandler {

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject();
		// The list is fetched anew on each call; nothing is cached in this handler.
		jsonObject.put("countryList", CertificateUtil.getCountriesName());
		ResourceObject resourceObject = new DefaultResourceObject(jsonObject);
		resourceObjectList.add(resourceObject);
		return resourceObjectList;
	}
}
