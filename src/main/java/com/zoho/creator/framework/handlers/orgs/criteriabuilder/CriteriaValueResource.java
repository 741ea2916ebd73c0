/*
 * Reads the current servlet request's parameters into a CriteriaBuilderForm and returns the
 * criteria string it builds, under the key CRITERIA, as the body of a REST write response. Any
 * failure is logged and yields null rather than an exception.
 */
package com.zoho.creator.framework.handlers.orgs.criteriabuilder;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class CriteriaValueResource extends ICRESTResourceHandler {
	
	 private static final Logger LOGGER = Logger.getLogger(CriteriaValueResource.class.getName());
	 private static final String CRITERIA = "CRITERIA";
	 
	 @Override
	    public  WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException{
		 Map criteriaMap = null;
		 try {
			 
	    	HttpServletRequest request = SecurityUtil.getCurrentRequest();
	  		// Parameters come from the live servlet request, not from the passed resourceObject;
	  		// the map holds String arrays keyed by parameter name.
	  		criteriaMap = request.getParameterMap();
	  		CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
	  		// BeanUtils copies each entry whose key matches a writable form property, converting
	  		// the String arrays to the property types.
	  		BeanUtils.populate(criteriaBuilderForm, criteriaMap);
	  		String criteria = criteriaBuilderForm.getCriteriaString();
	  		JSONObject responseJson = new JSONObject();
	  		
	  		responseJson.put(CRITERIA, criteria);
	        ResourceObject response = new DefaultResourceObject(responseJson);
	        WriteResourceObject wro = new WriteResourceObject(restURI);
	        wro.setResourceObject(response);
	        return wro;
	        
		 }
		 catch (Exception e) {
			 // The map is logged as null if the failure happened before the request was read.
			 LOGGER.log(Level.SEVERE,"Error occured while constructing criteria value for criteria map {0}",new Object[] {criteriaMap, e});
		 }
	 	return null;
	 }

}
