/*
 * Returns criteria builder JSON for a form, using the numeric form id given in the path. The
 * method first loads the form and refuses with custom error 563 while the form's
 * environment-enabled app is being published. It then configures a CriteriaBuilder from the
 * request's type parameter and serializes it with CriteriaBuilderResourceUtil. A failure in either
 * stage is logged and gives a null response.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaBuilder;
import com.zoho.creator.criteriabuilder.util.CriteriaBuilderResourceUtil;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CriteriaBuilderResource extends ICRESTResourceHandler
{	
	private static final Logger LOGGER = Logger.getLogger(CriteriaBuilderResource.class.getName());
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String id) throws ICRESTException
	{
		ZCForm form = null;
		boolean isAppCurrentlyInPublish = false;
		try
		{
			// A non-numeric id throws NumberFormatException, which the catch below turns into a
			// null response.
			form = MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(id));
			Long appId = form.getApplicationMetaId();
			// The && short-circuits, so the publish state is only queried for apps enabled for
			// environments.
			isAppCurrentlyInPublish = (EnvironmentUtil.isEnvironmentEnabledForApp(appId) && PackageUtil.isAppCurrentlyInPublish(appId));
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Error occured while getting criteria builder",e);
			return null;
		}
		
		// Block criteria building while the app's changes are being published
		if(isAppCurrentlyInPublish)
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("563");
			icrestException.setCustomErrorMessage("Changes are currently being published."
					+ "You can make further changes only after this publishing process is complete."
					+ "Please try again after sometime.");
			throw icrestException;
		}
		
		try
		{
			CriteriaBuilder cb = CriteriaBuilder.getInstance(form);
			// The type parameter is read from the current request, so a missing or non-numeric
			// value fails parseInt and ends in the catch below.
			int type = Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("type"));
			CriteriaBuilderResourceUtil.CriteriaBuilderDetails criteriaBuilderDetails = CriteriaBuilderResourceUtil.CriteriaBuilderDetails.getCriteriaBuilderDetails(type);
			if(criteriaBuilderDetails == null)
			{
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			}
			// Copies the shared base ignore list into a new set, so the per-type additions never
			// change CriteriaBuilderUtil.ignoreFieldList and duplicates collapse.
			Set<Integer> ignoreTypes = new HashSet<Integer>(CriteriaBuilderUtil.ignoreFieldList);
			if(criteriaBuilderDetails.getIgnoreTypesKey() != null)
			{
				ignoreTypes.addAll(criteriaBuilderDetails.getIgnoreTypesKey());
			}
			// The builder gets a list built from the set, so the order of the ignored types is not
			// preserved.
			cb.setIgnoreTypeList(new ArrayList<Integer>(ignoreTypes));
			cb.setSkipRelatedFields(criteriaBuilderDetails.isSkipRelatedFields());
			cb.setIgnoreSelfForm(criteriaBuilderDetails.isIgnoreSelfForm());
			cb.setIsFieldPermissionNeeded(criteriaBuilderDetails.isFieldPermissionNeeded());
			cb.setFormID(form.getFormId());
			JSONObject responseJson=CriteriaBuilderResourceUtil.getCriteriaBuilderJSON(cb);
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Error occured while getting criteria builder",e);
			return null;
		}
	}
}
