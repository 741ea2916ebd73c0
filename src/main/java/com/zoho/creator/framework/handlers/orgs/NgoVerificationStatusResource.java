/*
 * Reports and sets an account's NGO verification state, which is stored as feature 806. fetchAll
 * rejects with custom code 810 when NGO verification is disabled, and otherwise returns one object
 * whose status is "verified" or "unverified". create runs the same 810 check, rejects an already
 * verified account with 811 and validates the agent token, rejecting an invalid one with 812. It
 * then enables feature 806 and emails a notification to the addresses in a configured property.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.ngo.NGOValidator;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class NgoVerificationStatusResource extends ICRESTResourceHandler {   
   
   private static final Logger LOGGER = Logger.getLogger(NgoVerificationStatusResource.class.getName());
   /**
    * TOKEN names the request field carrying the agent token; STATUS is the response key holding
    * VERIFIED or UNVERIFIED.
    */
   public static final String TOKEN =   "token";
   public static final String STATUS   =  "status";
   public static final String VERIFIED  = "verified";
   public static final String UNVERIFIED   = "unverified";
   
   @Override
   public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException{
       List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
       boolean isNGO = BusinessUtil.enableNGOVerfication();
       // Read before the NGO check, but only used when NGO verification is enabled.
       boolean  isVerified      = FeatureUtil.isFeatureEnabled(806);
       JSONObject statusJSON = new JSONObject();
       // The list always holds exactly one status object when this method returns.
       if(!isNGO) {
           ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
           exception.setCustomErrorCode("810");
           exception.setCustomErrorMessage("NGO Verification is unsupported for this account");
           throw exception;
       }else if(!isVerified) {
           statusJSON.put(STATUS, UNVERIFIED);
           resultObjList.add(new DefaultResourceObject(statusJSON));
       }
       else {
           statusJSON.put(STATUS, VERIFIED);
           resultObjList.add(new DefaultResourceObject(statusJSON));
       }
       return resultObjList;
   }
   
   @Override
   public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException{
      String token   =  (String) resourceObject.get(TOKEN);
      if (!BusinessUtil.enableNGOVerfication()) {
          ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          exception.setCustomErrorCode("810");
          exception.setCustomErrorMessage("NGO Verification is unsupported for this account");
          throw exception;
      }else if (FeatureUtil.isFeatureEnabled(806)){
          ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          exception.setCustomErrorCode("811");
          exception.setCustomErrorMessage("NGO verified already");
          throw exception;
      }else {
          try {
            NGOValidator validator = NGOValidator.getInstance();
            // An invalid token throws 812 inside the try; the ICRESTException catch below rethrows
            // it unchanged, so it is not turned into a general error.
            boolean isValid  = validator.validateAgentToken(token);
            if(!isValid) {
                ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                exception.setCustomErrorCode("812");
                exception.setCustomErrorMessage("Invalid Token");
                throw exception;
            }
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
            ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
            String scopeId =  account.getZohoSpaceId().toString();
            // The feature is enabled before the mail is built. If mailing fails, the account stays
            // verified while the caller still gets a general error.
            updatePlan.enableBetaFeature(806, 1);
            LOGGER.log(Level.SEVERE,"[ACCOUNTSETUP_NGO] Mark as verified NGO : {0}", scopeId);
            
            // Admin user-details link searched by scope ID, embedded in the HTML mail body.
            String userDetails = "https://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/admin/home/userdetails?af_justification_code=Zoho_Initiated_Review&searchkey="+scopeId;
            String mailContent = "The following Creator Account is verified as Valid NGO by Techsoup.<br><br> Scope Id : "+scopeId+"<br> Data Center : "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+ "<br> For more details about the User, Refer the <a href=\""+userDetails+"\" target=\"_blank\">User Details page</a>";
			String fromEmail = DataModelConstants.mailApiEmailKey;
			// Comma-separated recipients; for example "a,b" yields two entries, with no trimming
			// of spaces. A missing property makes split throw, which ends in the general error.
			String toEmails = PropertiesUtil.ZCProperties.get("techsoupNotificationEmail");
			ArrayList<String> toEmailList = new ArrayList<String>(Arrays.asList(toEmails.split(",")));
			String subject = "Verified NGO Account Notification";
			 ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
			 Mail mail = serviceDetailsImpl.getMailInstance(fromEmail, toEmailList,subject);
             mail.setMessage(mailContent, Mail.ContentType.HTML);
             // The mail response is only logged; a failed send does not change the result returned
             // to the caller.
             mail.setMailType(2);
             JSONObject respObj = mail.send();
             LOGGER.log(Level.SEVERE,"[ACCOUNTSETUP_NGO] SEND MAIL RESP : {0,e}", respObj);
            return new WriteResourceObject(uri);
        }catch(ICRESTException e) {
            throw e;
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception occurred while verifying NGO Token",e);
            ICRESTCustomException.throwGeneralError();
        }
      }
      // Reached only if the general-error call returns without throwing.
      return null;
   }

}
