/*
 * Exposes an account's NGO verification state over REST. Reading it reports verified or unverified
 * from feature 806. Creating it validates a submitted agent token, turns that feature on and mails
 * a notification to configured recipients. Both paths first require NGO verification to be enabled
 * for the account, and otherwise fail with custom code 810. Feature 806 is the only state this
 * code keeps, so a successful create makes later reads report verified and makes any repeat create
 * fail with 811.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.mail.Mail;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.ngo.NGOValidator;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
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

public class NgoVerificationStatusResource extends ICRESTResourceHandler
{
  private static final Logger LOGGER = Logger.getLogger(NgoVerificationStatusResource.class.getName());
  public static final String TOKEN = "token";
  public static final String STATUS = "status";
  public static final String VERIFIED = "verified";
  public static final String UNVERIFIED = "unverified";
  
  /**
   * Returns a one-element list whose object holds only a status key. The NGO check runs before the
   * feature result is used, so an unsupported account gets the 810 error rather than a status.
   * Example: NGO enabled and feature 806 off gives [{status: unverified}].
   */
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList();
    boolean isNGO = BusinessUtil.enableNGOVerfication();
    boolean isVerified = FeatureUtil.isFeatureEnabled(806);
    JSONObject statusJSON = new JSONObject();
    if(!isNGO){
      ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      exception.setCustomErrorCode("810");
      exception.setCustomErrorMessage("NGO Verification is unsupported for this account");
      throw exception;
    }
    if(!isVerified){
      statusJSON.put(STATUS, UNVERIFIED);
      resultObjList.add(new DefaultResourceObject(statusJSON));
      return resultObjList;
    }
    statusJSON.put(STATUS, VERIFIED);
    resultObjList.add(new DefaultResourceObject(statusJSON));
    return resultObjList;
  }
  
  /**
   * The checks run in a fixed order: unsupported account (810), already verified (811), then token
   * validity (812). Only a valid token reaches the plan update, so a rejected token leaves feature
   * 806 off.
   */
  @Override
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        // The token is read and cast to String before any check and outside the try block, so a
        // non-string value throws ClassCastException without the general-error handling.
        String token = (String) resourceObject.get(TOKEN);
        if(!BusinessUtil.enableNGOVerfication()){
            ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            exception.setCustomErrorCode("810");
            exception.setCustomErrorMessage("NGO Verification is unsupported for this account");
            throw exception;
        } else if(FeatureUtil.isFeatureEnabled(806)){
            ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            exception.setCustomErrorCode("811");
            exception.setCustomErrorMessage("NGO verified already");
            throw exception;
        }
      try {
          NGOValidator validator = NGOValidator.getInstance();
          boolean isValid = validator.validateAgentToken(token);
          if(!isValid){
            ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            exception.setCustomErrorCode("812");
            exception.setCustomErrorMessage("Invalid Token");
            throw exception;
          }
          UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
          ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
          String scopeId = account.getZohoSpaceId().toString();
          // Enabling feature 806 is what later makes fetchAll report verified and create reject
          // with 811. It happens before the mail is built, so if the mail step fails afterward,
          // the caller gets the general error while the feature stays on.
          updatePlan.enableBetaFeature(806, 1);
          LOGGER.log(Level.SEVERE,"[ACCOUNTSETUP_NGO] Mark as verified NGO : {0}",scopeId);
          String userDetails = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/userDetails.jsp?userName="+scopeId;	
          String mailContent = "The following Creator Account is verified as Valid NGO by Techsoup.<br>"+""+"<br> Scope Id : "+scopeId+"<br>"+"For more details about the User, Refer the <a href=\""+userDetails+"\" target=\"_blank\">User Details page</a>";
          String fromEmail = DataModelConstants.MAILAPIEMAIL_KEY;
          // The recipient property is a comma-separated list. split keeps each entry as it is, so
          // "a, b" yields "a" and " b" with its leading space. A missing property throws on split
          // and ends in the general error.
          String toEmails = PropertiesUtil.ZCProperties.get("techsoupNotificationEmail");
          ArrayList<String> toEmailList = new ArrayList<String>(Arrays.asList(toEmails.split(",")));
          String subject = "Verified NGO Account Notification";
          ServiceDetailsImpl serviceDetailsImpl =  ServiceDetailsImpl.getInstance();
          Mail mail = serviceDetailsImpl.getMailInstance(fromEmail,toEmailList,subject);
          mail.setMessage(mailContent, Mail.ContentType.HTML);
	  mail.setMailType(2);
          JSONObject respObj = mail.send();
          LOGGER.log(Level.SEVERE,"[ACCOUNTSETUP_NGO] SEND MAIL RESP : {0,e}",respObj);
          return new WriteResourceObject(uri);
      }
      catch(ICRESTException e){
          throw e;
      } catch(Exception e){
          LOGGER.log(Level.SEVERE,"Exception occurred while verifying NGO Token",e);
          ICRESTCustomException.throwGeneralError();
      }
      return null;
  }
  
}
