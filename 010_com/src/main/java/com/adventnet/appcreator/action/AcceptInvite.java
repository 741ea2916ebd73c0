/*
 * Handles an invitation-acceptance link: it decrypts the invited email from the request, looks up
 * an existing account for it, and picks a redirect. If that account matches the logged-in user,
 * the invitation is accepted through a bean looked up for the inviting space, with a pending-user
 * confirmation first when SpaceUtil.isC6Account is true. A different login is sent to sign-in
 * through getRedirectUrl, which returns to this same action, and an unknown email is sent to an
 * account URL built from accountDigest. Each branch that has a redirectUrl sends its target only
 * if that URL's host equals the configured server name or passes DomainUtil.isNewLiveDomain, and
 * falls back to "/" otherwise.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * @summary AcceptInvite action. Mainly used to redirect user to signin if the
 *          registered Ids of invited user and logged in Ids are different.
 */
public class AcceptInvite extends DispatchAction {
	private static Logger logger = Logger.getLogger(AcceptInvite.class.getName());

	/**
	 * Builds the IAM sign-in URL whose serviceurl comes back to this action with the same three
	 * request parameters, each encoded into the return URL. The whole return URL is then encoded
	 * again as it is appended after serviceurl=.
	 */
	private static String getRedirectUrl(HttpServletRequest request) {
		String serviceUrl = "/AcceptInvite.do";
		String sharedBy = request.getParameter("sharedByDisp");
		String email = request.getParameter("email");
		String redirectUrl = request.getParameter("redirectUrl");
		// Each value is encoded on its own, so an email such as "a&b" becomes "a%26b" and cannot
		// split the query; a missing parameter gives null, which string concatenation writes as
		// the text "null".
		serviceUrl = serviceUrl + "?sharedByDisp=" + encodeParam(sharedBy) + "&email=" + encodeParam(email)
				+ "&redirectUrl=" + encodeParam(redirectUrl);
		String requestURL = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl=";
		// This second encoding turns the whole return path, query included, into one serviceurl
		// value, so its & and = become %26 and %3D and are not read as sign-in parameters.
		requestURL = requestURL + URLEncoder.encode(AppCreatorUtil.getServerPrefix(request) + serviceUrl);
		logger.log(Level.SEVERE, "<<REQUESTURL>> ==> {0} in ACCEPTINVITE.DO", requestURL);
		return requestURL;
	}

	private static String encodeParam(String value) {
		// A null value is passed through as null, so a missing parameter never reaches URLEncoder.
		return value == null ? null : URLEncoder.encode(value);
	}

	/**
	 * Overriding execute means every request runs this flow, whatever the dispatch parameter would
	 * have selected.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			logger.log(Level.SEVERE, "Entered ACCEPTINVITE.do");
			String sharedBy = request.getParameter("sharedByDisp");
			IAMUtil.clearTicketCache(request, "ZohoCreator");
			String decryptedText = null;
			if (request.getParameter("email") != null) {
				decryptedText = com.adventnet.appcreator.util.CreatorEncryptAgent.decrypt(
						com.adventnet.appcreator.util.CreatorEncryptAgent.ServiceKey.ORGINVITE,
						request.getParameter("email"));
			}
			// The email parameter carries an encrypted value; a decrypted result that is null or
			// not a valid address leaves email null, which sends the request to the new-user
			// branch.
			String email = decryptedText != null && CreatorIAMUtil.isValidEmail(decryptedText) ? decryptedText : null;
			String redirectURL = request.getParameter("redirectUrl");
			logger.log(Level.SEVERE, "<<EMAIL>> -> {0,e},<<REDIRECTURL>> -> {1,e},<<SHAREDBY>> -> {2,e}",
					new String[] { email, redirectURL, sharedBy });
			// user is null both when no email survived and when no account exists for it.
			CreatorUser user = email != null ? CreatorIAMUtil.getUserByEmailId(email) : null;
			if (user != null) {
				logger.log(Level.SEVERE, "EXISTING ZOHO USER!!");
				// Only a session whose own login email equals the invited email may accept; any
				// other session is sent to sign in again.
				if (email.equals(AppCreatorUtil.getLoginUserEmail())) {
					logger.log(Level.SEVERE, "LOGIN USER EMIALID MATCHES THE EMAILID IN URL!!");
					com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean
							.getInstance();
					// The space id comes from the inviter's screen name in sharedByDisp, and the
					// bean is looked up under that id as a string.
					Long spaceid = AppCreatorUtil.getZuidFromScreenName(sharedBy);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
							spaceid.toString());
					String screenName = CreatorIAMUtil.getUserName(user, email);
					logger.log(Level.SEVERE,
							"USERNAME_PERSIST ACCEPT_INVITE :: {0,e} ZUID :: {1} EMAIL :: {2,e} SPACEID :: {3}",
							new Object[] { screenName, user.getZuid(), user.getPrimaryEmail(), spaceid });
					// result stays false unless acceptInvitation runs and returns true, and false
					// ends at "/" even when a redirectUrl was given.
					boolean result = false;
					if (SpaceUtil.isC6Account(spaceid)) {
						logger.log(Level.INFO, "C6 Account Accept Invite");
						ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceid);
						if (zoOrg != null) {
							logger.log(Level.INFO, "C6 Account Accept Invite ZOne Org {0}", new Object[]{zoOrg});
							JSONObject confirmPendingUserResponse=null;
							try {
								confirmPendingUserResponse=ZohoOneAPIUtil.confirmPendingUser(zoOrg, "creator", spaceid, user.getPrimaryEmail(), null);
								logger.log(Level.SEVERE, "C6 Account Accept Invite  confirmPendingUser :: {0}, spaceId :: {1}",
										new Object[] { confirmPendingUserResponse, spaceid });	
								// Acceptance needs an explicit is_confirmed of true; no org, a
								// null response, a missing key or false all leave result false.
								if(confirmPendingUserResponse!=null && confirmPendingUserResponse.has("is_confirmed") && confirmPendingUserResponse.getBoolean("is_confirmed")) {
									logger.log(Level.INFO, "C6 Account Accept Invite  confirmPendingUser isConfirmed {0}", new Object[] { confirmPendingUserResponse});
									result = zohoCreatorBean.acceptInvitation(email);
								}
							} catch (Exception e) {
								logger.log(Level.SEVERE, "HomePageAccessInterceptor Exception occurred in C6 Accept invite", e);
							}
						}
					} else {
					 result = zohoCreatorBean.acceptInvitation(email);
					}
					if (redirectURL != null && result) {
						URL url = new URL(redirectURL);
						String Host_Name = url.toURI().getHost();
						if ((Host_Name.equals(BusinessUtil.getRebrandValForKey("creatorservername")))
								|| (DomainUtil.isNewLiveDomain(Host_Name))) {
							logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", redirectURL);
							response.sendRedirect(redirectURL);
						} else {
							logger.log(Level.SEVERE, "<<EMAILID MATCHES WITH LOGINUSEREMAIL>> <<HOST_NAME_MISMATCH>>");
							response.sendRedirect("/");
						}
					} else {
						logger.log(Level.SEVERE, "<<EMAILID MATCHES WITH LOGINUSEREMAIL>> REDIRECT URL IS NULL!!");
						response.sendRedirect("/");
					}
				} else {
					logger.log(Level.SEVERE, "LOGIN_USER_EMAIL AND URL_EMAIL MISMATCHES!!");
					// The sign-in URL is the target; redirectURL here only decides, through its
					// host, whether that URL or "/" is sent.
					String signInURL = getRedirectUrl(request);
					if (redirectURL != null) {
						URL url = new URL(redirectURL);
						String Host_Name = url.toURI().getHost();
						if ((Host_Name.equals(BusinessUtil.getRebrandValForKey("creatorservername")))
								|| (DomainUtil.isNewLiveDomain(Host_Name))) {
							logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", signInURL);
							response.sendRedirect(signInURL);
						} else {
							logger.log(Level.SEVERE, "<<EMAILID MISMATCHES WITH LOGINUSEREMAIL>> <<HOST_NAME_MISMATCH>>");
							response.sendRedirect("/");
						}
					} else {
						logger.log(Level.SEVERE, "<<EMAILID MISMATCHES WITH LOGINUSEREMAIL>> REDIRECT URL IS NULL!!");
						response.sendRedirect("/");
					}
				}
			} else {
				logger.log(Level.SEVERE, "NEW ZOHO USER");
				String IAM_Server = com.adventnet.iam.IAMProxy.getIAMServerURL();
				String accdigest = request.getParameter("accountDigest");
				// The digest is appended as received, so a missing accountDigest puts the text
				// "null" into the URL.
				String accounturl = IAM_Server + "/accounts/i/p/a?servicename=ZohoCreator&digest=" + accdigest;
				logger.log(Level.SEVERE, "NON-ZOHO USER REDIRECTED TO ==> {0} <IAM HOST NAME> ==> {1}",
						new String[] { accounturl, IAM_Server });
				// Both a redirectUrl and a valid decrypted email are required; as above, the
				// account URL is sent, and redirectURL only passes the host check.
				if (redirectURL != null && email != null) {
					URL url = new URL(redirectURL);
					String Host_Name = url.toURI().getHost();
					if ((Host_Name.equals(BusinessUtil.getRebrandValForKey("creatorservername")))
							|| (DomainUtil.isNewLiveDomain(Host_Name))) {
						logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", accounturl);
						response.sendRedirect(accounturl);
					} else {
						logger.log(Level.SEVERE, "<<NEW ZOHO USER>> <<HOST_NAME_MISMATCH>>");
						response.sendRedirect("/");
					}
				} else {
					logger.log(Level.SEVERE, "REDIRECTING_AS_EITHER_VALUE_IS_NULL <<REDIRECTURL>> {0,e},<<EMAIL>> {1,e}",
							new String[] { redirectURL, email });
					response.sendRedirect("/");
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "EXCEPTION WHILE DECRYPTING IN ACCEPTINVITE!!! ", ex);
		}
		// Returning null tells Struts not to forward, leaving whatever sendRedirect wrote as the
		// response.
		return null;
	}
}
