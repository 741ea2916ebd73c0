/*
 * Defines the shared base for invitation mail senders, with two abstract send methods for
 * subclasses to implement. It also provides one concrete eligibility check, validate, which
 * branches on the action reported by templateResource. The helper fields are obtained once when an
 * instance is constructed. The request, application and template fields are left for subclasses or
 * callers to assign.
 */
package com.zoho.creator.authz.notification;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;

import javax.servlet.http.HttpServletRequest;

public abstract class MailNotifier {

      protected final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      protected final IAMHelper iamHelper = IAMHelperImpl.getInstance();
      protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();
      protected final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
      /**
       * None of these three fields is set here. templateResource must be assigned before validate
       * is called, and zcApplication must be assigned before validate runs for an app invite, or
       * the dereference throws NullPointerException.
       */
      protected HttpServletRequest request; 
      protected ZCApplication zcApplication;
      protected TemplateResource templateResource;

      public boolean validate() throws Exception
      {
    	  // A null action makes this switch throw NullPointerException.
    	  switch (templateResource.getAction()) {
		case ORG_INVITE_AS_USER:
			return Boolean.TRUE;
		case APP_INVITE_AS_USER:
			// The && short-circuits, so the space type is looked up only when the application has
			// domain restriction on. The space type must equal 1.
			boolean isDomainRestrictionEnabled = (zcApplication.isDomainRestrictionEnabled()) && (SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()) == 1);
			// When the restriction check is false, the domain comparison is skipped and the method
			// returns false.
			return isDomainRestrictionEnabled && AuthUtil.isSameDomain(templateResource.targetUserEmail(),zcAccountUsers.getSuperAdminEmail());
		// APP_INVITE_AS_GROUP, the only remaining action, lands here and yields false.
		default:
			break;
		}
    	return Boolean.FALSE;
      }
      
      
      public abstract void sendAppInvite(NotificationResource notificationResource) throws Exception;
      
      /**
       * Declares the narrower ResourceException, whereas sendAppInvite may throw any Exception.
       */
      public abstract void sendOrginvite(NotificationResource notificationResource) throws ResourceException;

}
