/*
 * Returns the HA health status JSON from HATask as a one-element list, or null instead of a list
 * when high availability is not enabled. The uri argument is not used.
 */
package com.zoho.creator.framework.handlers.onpremise.setup.ha;

import com.zoho.creator.onpremise.ha.CreatorHAUtil;
import com.zoho.creator.onpremise.ha.HATask;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;

public class HAHealthStatusResource extends ICRESTResourceHandler {

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
	{
		if(CreatorHAUtil.isHAEnabled() == false) {
			return null;
		}
		List<ResourceObject> resultObjList = new ArrayList<>();

		resultObjList.add(new DefaultResourceObject(HATask.getHealthStatusJSON()));
		return resultObjList;
	}

}
