/*
 * Returns daily usage figures for one limit. The identifiers external_calls and ai_calls map to
 * the WEBHOOKS and AI_MODELER_EXECUTION limits, and any other identifier is resolved by link name.
 * The date_range request parameter is passed to BillingMetricsUtil unchanged, and any failure
 * becomes GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.BillingMetricsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UsageMetricsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(UsageMetricsResource.class.getName());
    public static final String DATE_RANGE = "date_range";

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try {
            Limit limit = "external_calls".equals(identifier) ? Limit.WEBHOOKS : "ai_calls".equals(identifier) ? Limit.AI_MODELER_EXECUTION : Limit.getLimitObjectFromLinkName(identifier);
            String dateRange=SecurityUtil.getCurrentRequest().getParameter(DATE_RANGE);
            return new DefaultResourceObject(BillingMetricsUtil.getDailyLimitUsageDetails(limit, dateRange));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error occurred while fetching limit usage stats.", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
