/*
 * Creates or links one portal user in the IAM portal org as one step of a per-user command chain,
 * and writes the resulting zuid back onto the shared PortalUserBean for the later upsert steps.
 * Email users are created by email, or are added as app-account members when a ZohoOneOrg exists
 * and the invitation is already accepted. Mobile users are created from their parsed phone number.
 * A failure sets an error code and FAILURE status on the bean and returns true, which ends that
 * user's chain.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddUserInIAM implements Command {

	private static final Logger LOGGER = Logger.getLogger(AddUserInIAM.class.getName());
	
	/**
	 * These are the error codes the catch block treats as an existing user; they are tolerated
	 * unless the configuration asks for that error to be raised.
	 */
	private static final List<String> DUPLICATE_ERROR_CODES =  List.of(IAMException.IAMErrorCode.Z102.getErrorCode(), IAMException.IAMErrorCode.AA128.getErrorCode());
	
    private Configuration configuration;
	private PortalUserBean portalUser;
	private ZohoOneOrg zohoOneOrg;
	
	public AddUserInIAM(PortalUserBean portalUser, Configuration configuration, ZohoOneOrg zohoOneOrg) {
		this.portalUser = portalUser;
		this.configuration = configuration;
		this.zohoOneOrg = zohoOneOrg;
		
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Configuration.PortalConfig portalConfig = configuration.getPortalConfig();
		
		Long appId = configuration.getPortalConfig().getApplicationId();
		
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
    	
    	String portalUrl = ClientPortalUtil.getPortalURL(appId);
    	
    	// This is true only when notifications are enabled and no ZohoOneOrg is set, so enabled
    	// notifications with a non-null org still give false.
    	boolean sendNotifications = (!configuration.getNotificationConfig().isSendNotification()) ? false : zohoOneOrg == null;
	    
	    IAMClientPortal clientPortal = IAMIntegrator.getInstance().getClientPortal(portalConfig.getPortalZaaid(), AppCreatorUtil.getZohoSpaceId());
	    
	    TemplateMessageProto.TemplateMessage template = configuration.getNotificationConfig().getEmailInvitationTemplate() != null ? configuration.getNotificationConfig().getEmailInvitationTemplate().getIAMTemplate(portalUrl) : null;
    	
	    try 
    	{
	    	
	    	switch(portalUser.getIdentifierType()) 
    		{
	    		case EMAILID: 
	    			
	    			// AddUserInZohoOne sets ACCEPTED together with the zuid when the org reports a
	    			// confirmed client, so that account is added as a member instead of being
	    			// created.
	    			if(zohoOneOrg != null && portalUser.getInvitationStatus().equals(User.InvitationStatus.ACCEPTED) ) 
	    			{
	    				
	    				LOGGER.log(Level.SEVERE, "Calling AppAccount.addMember() for zuid {0}", new Object[] {portalUser.getZuid()});
	    				
	    				IAMIntegrator.getInstance().getIAMAppAccount(portalConfig.getPortalZaaid()).addMember(portalUser.getZuid());
	    				
	    			}
	    			else 
	    			{
	    			
	    				LOGGER.log(Level.SEVERE, "Calling ClientPortal.addUser() for email {0}", new Object[] {portalUser.getEmail()});
	    				
	    				String zuid = clientPortal.addPortalUserByEmailId(portalUser.getName(), portalUser.getEmail(), template, configuration.getIpAddress(), sendNotifications);
	    				
	    				portalUser.setZuid(Long.valueOf(zuid));
	    				
	    			}
	    			
	    			break;
	    		case MOBILE_NUMBER:
	    			
	    			String appLinkName = null;
	    			
	    			// Application property 1209, when present, supplies the link name sent with a
	    			// mobile invitation.
	    			if(application.getApplicationProperty(1209) != null) 
	    			{
	    				appLinkName = application.getApplicationProperty(1209).getValue();
	    			}
	    			else 
	    			{
	    				appLinkName = portalUrl;
	    			}
	    			int signupType = portalConfig.getPortal().getAllowedSignupTypes();
	    			// Mobile-only signup portals never send this notification, whatever was
	    			// decided above.
	    			if(signupType == PortalConstants.Allowed_User_Types.MOBILE_ONLY.getValue()) 
	    			{
	    				sendNotifications = false;
	    			}
	    			
	    			String mobileNum = portalUser.getMobileNumber();
	    			
	    			// The IAM call takes the national digits and a region code separately, so the
	    			// parsed country code, for example 44, is turned into a region code.
	    			Phonenumber.PhoneNumber phNumber =	ClientPortalUtil.getPhoneNumber(mobileNum,null);
	    			
	    			int countryCode = phNumber.getCountryCode();
	    			
	    			String phoneNumber = Long.valueOf(phNumber.getNationalNumber()).toString();
					
	    			String zuid = clientPortal.addPortalUserByMobileNumber(portalUser.getName(), phoneNumber, ClientPortalUtil.getRegionCode(countryCode), appLinkName, sendNotifications);
	    			
	    			portalUser.setZuid(Long.valueOf(zuid));
	    			
	    			break;
	    		// Other identifier types add nothing, and the chain continues.
	    		default: 
	    			break;
    		}
	    
	    }
	    catch(IAMException exception) 
	    {
	    	// Non-duplicate errors, and duplicates when throwUserExistsError is set, are mapped to
	    	// a portal error code and return true. Returning true stops the ChainBase, so the
	    	// upsert commands do not run for this user.
	    	if(!DUPLICATE_ERROR_CODES.contains(exception.getErrorCode()) || configuration.getErrorConfig().isThrowUserExistsError()) 
	    	{
	    		LOGGER.log(Level.SEVERE, "IAMException ::", exception);
		    	
	    		com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode errorCode = com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.getErrorCodeFromIAMCode(exception.getErrorCode());
		    	
	    		portalUser.setErrorCode(errorCode);
		    	
		    	portalUser.setAdditionStatus(PortalUserBean.AdditionStatus.FAILURE);
		    	return true;
	    	}
	    	
	    	// A tolerated duplicate can leave the zuid unset, so the existing portal user is
	    	// looked up by identifier to supply it.
	    	if(portalUser.getZuid() == null)
	    	{
	    		
	    		CreatorUser user = CreatorIAMUtil.getPortalUser(String.valueOf(portalConfig.getPortalZaaid()), portalUser.getIdentifier());
	    		
	    		portalUser.setZuid(user.getZuid());   
	    		
	    	}
	    }
	    catch(NumberFormatException | NumberParseException exception) 
	    {
	    	LOGGER.log(Level.SEVERE, "Mobile number Exception ::", exception);
	    	
	    	portalUser.setErrorCode(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.INVALID_MOBILE_NUMBER);
	    	
	    	portalUser.setAdditionStatus(PortalUserBean.AdditionStatus.FAILURE);
	    	return true;
	    }
	    
		return false;
	}

}
