/*
 * Lists the limits defined on a solution's plans. The URI's parent identifier is parsed as the
 * application id and resolved to its ZCService. The service id then selects the ZCServicePlan
 * whose limits are read. Each limit becomes an entry holding its id and name; any failure is
 * logged and rethrown as GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LimitsResource extends ICRESTResourceHandler {

	public static final Logger LOGGER = Logger.getLogger(LimitsResource.class.getName());
	/**
	 * Key for the limit id in each returned entry.
	 */
	public static final String SERVICE_LIMIT_ID = "service_limit_id";
	private static final String NAME = "name";
	
	@Override
	@SuppressWarnings("unchecked")
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		try
		{
			List<ResourceObject> limits = new ArrayList<>();
			// A non-numeric parent identifier throws NumberFormatException here, which the catch
			// below reports as GENERAL_ERROR.
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCService zcService = mmb.getService(appId);
			ZCServicePlan zcServicePlan = mmb.getZCServicePlan(zcService.getServiceId());
			// Limits are copied in iterator order; a plan set with no limits yields an empty list
			// rather than an error.
			Iterator<Service_Limit> serviceLimitIterator = zcServicePlan.getServiceLimits();
			while (serviceLimitIterator.hasNext()) {
				Service_Limit serviceLimit = serviceLimitIterator.next();
				DefaultResourceObject limit = new DefaultResourceObject();
				limit.putOpt(SERVICE_LIMIT_ID, serviceLimit.getServiceLimitId());
				limit.putOpt(NAME, serviceLimit.getName());
				limits.add(limit);
			}
            return limits;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while fetching limits", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}
	
}
