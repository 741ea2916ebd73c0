/*
 * Builds one JSON record about the logged-in user, with account details and a set of help, store,
 * account, logout, profile image and API documentation links, for a REST resource nested under a
 * space. fetchAll reads the current plan, the login identity and the current request, fills a
 * single JSONObject and returns it wrapped in a one-element list. Any failure is logged and
 * reported as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserDetailsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(UserDetailsResource.class.getName());
	
	private static final String ZUID="zuid";
	private static final String EMAIL_ID = "email_id";
	private static final String LOGOUT_URL = "logout_url";
	private static final String USER_NAME = "user_name";
	private static final String MY_ACCOUNTS = "my_accounts";
	private static final String HELP = "help";
	private static final String WEBINAR = "webinar";
	private static final String WHATS_NEW = "whats_new";
	private static final String IOS = "ios_app";
	private static final String ANDROID = "android_app";
	private static final String REFERRALURL = "referral_url";
	private static final String USER_IMAGE = "image_url";
	private static final String API_DOC = "api_doc";

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		List<ResourceObject> resultObjList = new ArrayList<>();
		JSONObject userDetJson =new JSONObject();
		try {
			// The parent identifier is the space id, and it is used only as the sharedBy parameter
			// of the logout link.
			String spaceId = (String) restURI.getParentIdentifier();
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			boolean isPaidPlan = AccountProfile.isPaidPlan(planNo);
			String zuid = AppCreatorUtil.getLoginUserZuid();
			userDetJson.put(ZUID, zuid);
			userDetJson.put(EMAIL_ID, AppCreatorUtil.getLoginUserEmail());
			userDetJson.put(HELP, DataModelConstants.HelpUrlConstants.HELPLINKURL);
			userDetJson.put(WEBINAR, DataModelConstants.HelpUrlConstants.WEBINARURL);
			userDetJson.put(WHATS_NEW, DataModelConstants.HelpUrlConstants.RELEASENOTESURL);
			// On free plans the referral_url key is left out entirely rather than set to null, so
			// clients must check that it exists.
			if(isPaidPlan){
				userDetJson.put(REFERRALURL, DataModelConstants.HelpUrlConstants.REFERRALURL);
			}
			userDetJson.put(IOS, DataModelConstants.StoreUrls.APPSTOREURL);
			userDetJson.put(ANDROID, DataModelConstants.StoreUrls.PLAYSTOREURL);
			userDetJson.put(MY_ACCOUNTS, IAMProxy.getIAMServerURL() + "/u/h#profile/personal/");
			userDetJson.put(LOGOUT_URL, "/logoutpage.jsp?sharedBy=" + spaceId);
			// The contacts server URL depends on whether the current request is secure, and the
			// zuid read above is reused as the thumbnail ID.
			userDetJson.put(USER_IMAGE, IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=" + zuid);
			userDetJson.put(USER_NAME, CreatorIAMUtil.getCurrentUser().getDisplayName());
			// The host of the API documentation link comes from the rebranding value for
			// maindomainname.
			userDetJson.put(API_DOC, "https://" + BusinessUtil.getRebrandValForKey("maindomainname") + "/creator/help/api/v2/");
			resultObjList.add(new DefaultResourceObject(userDetJson));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception occured while fetching User Details :: ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return resultObjList;
	}

}
