/*
 * Takes a posted requirement text and emails it to the support address from the signed-in user's
 * primary email. The mail service's JSON response is logged. A result is returned only when that
 * response carries the expected code, so the caller gets null both when the mail is rejected and
 * when anything throws.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
	private static final Logger LOGGER=Logger.getLogger(AIModelsPostRequirementResource.class.getName());
	
	private static final String MODEL_TYPE = "model_type";
	private static final String REQUIREMENT = "requirement";
	
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		try {
			String requirement=resourceObject.get(REQUIREMENT).toString();
			
			ServiceDetailsImpl serviceDetailsImpl=ServiceDetailsImpl.getInstance();	
			String fromAddress=CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
			List<String> toAddress=new ArrayList<String>();
			toAddress.add(DataModelConstants.SUPPORT_EMAILID);
			String subject="AI Modeler : Requirement";
			// The requirement becomes the mail body, prefixed with a tab and a space.
			String message="\t " + requirement;
			Mail mail=serviceDetailsImpl.getMailInstance(fromAddress,toAddress,subject);
			mail.setMailType(2);
			mail.setMessage(message);
			JSONObject resp = mail.send();
			LOGGER.log(Level.INFO, resp.toString());
			// Only a response whose code field equals EM_104 produces a result; any other code, or
			// no code at all, leaves writeResourceObject null.
			if(resp.has("code") && resp.getString("code").equals("EM_104")) {
				writeResourceObject = new WriteResourceObject(restURI, Boolean.TRUE);
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
		return writeResourceObject;
	}
	
}
