/*
 * Lists every environment returned by the meta manager as a REST resource holding its display
 * name, link name and type value. When the request names fields, each is mapped to an info key and
 * EnvironmentUtil.putInfo adds those details, but only for environments that are not development
 * environments.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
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

import org.json.JSONObject;

public class EnvironmentsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(EnvironmentsResource.class.getName());
	
	private static final String FEATURE_TAG = "_ENV_";
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

		try {
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			// Stays empty when no fields parameter is sent, which skips putInfo so that only the
			// three base keys are returned.
			List<EnvironmentUtil.EnvironmentInfoKeys> envInfoKeysList = new ArrayList<EnvironmentUtil.EnvironmentInfoKeys>();
			if (restURI.getFields() != null) {
				for (String field : restURI.getFields()) {
					envInfoKeysList.add(EnvironmentUtil.EnvironmentInfoKeys.get(field));
				}
			}
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Iterator<Environment> envsIter = envMeta.getEnvironments();
			while (envsIter.hasNext()) {
				Environment environment = envsIter.next();
				JSONObject envJson = new JSONObject();
				envJson.put("name", environment.getDisplayName());
				envJson.put("linkname", environment.getLinkName());
				envJson.put("type", environment.getType().getValue());
				if (!envInfoKeysList.isEmpty() && !environment.isDevelopmentEnvironment()) {
					EnvironmentUtil.putInfo(envJson, environment, envInfoKeysList);
				}
				ResourceObject response = new DefaultResourceObject(envJson);
				resultObjList.add(response);
			}
			return resultObjList;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
