/*
 * Returns app-wise record count details for one page of results, where the page comes from the
 * current request's "current_page" parameter. The details are wrapped as a single resource object.
 * Any failure is logged and reported as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pricing.util.BillingMetricsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordsMetricsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(RecordsMetricsResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			// Integer.parseInt throws when current_page is missing (null) or not a number, and the
			// catch below turns that into GENERAL_ERROR.
			int currentPage = Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("current_page"));
			List<ResourceObject> resultObjList = new ArrayList<>();
			// The list holds exactly one object, which carries the whole page's details.
			resultObjList.add(new DefaultResourceObject(BillingMetricsUtil.getAppRecordCountDetails(currentPage)));
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occurred while fetching app-wise record usage stats.", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
