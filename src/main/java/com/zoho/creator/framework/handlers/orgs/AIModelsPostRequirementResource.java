/*
 * Sends the current user's model type and requirement to the support address as a mail and reports
 * success from the mail response. create reads both fields, builds the message, sends it from the
 * user's primary email and returns TRUE only for a response code of EM_104.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.deluge.mail.Mail;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIModelsPostRequirementResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(AIModelsPostRequirementResource.class.getName());
	private static final String MODEL_TYPE = "model_type";
	private static final String REQUIREMENT = "requirement";

	/**
	 * Mails the user's model type and requirement to support
	 */
	 @Override
	  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)	throws ICRESTException{
	    WriteResourceObject writeResourceObject = null;
	    try {
	    	// Both fields must be present; a missing one throws, is logged and leaves the result
	    	// null.
	    	String modelType = resourceObject.get(MODEL_TYPE).toString();
	    	String requirement = resourceObject.get(REQUIREMENT).toString();
	    
	    	ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
	    	String fromAddress = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
	    	List<String> toAddress = new ArrayList<String>();
	    	toAddress.add(DataModelConstants.SUPPORT_EMAILID);
			String subject = "AI Modeler : Requirement";
			// Message layout: model type "X" and requirement "Y" give "X\n\n\t Y".
			String message = modelType+"\n\n";
			message = message+"\t "+requirement;
			Mail mail = serviceDetailsImpl.getMailInstance(fromAddress, toAddress, subject);
			// Mail type 3 is set before the body and send, as passed to this mail API.
			mail.setMailType(3);
			mail.setMessage(message);
			JSONObject resp = mail.send();
			LOGGER.log(Level.INFO,resp.toString());
				
			// Any other or missing code leaves the result null, with the response only logged.
			if(resp.has("code") && resp.getString("code").equals("EM_104")) {
				writeResourceObject = new WriteResourceObject(restURI, Boolean.TRUE);
			}
	    } catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	    }
	    return writeResourceObject;
	  }
}
