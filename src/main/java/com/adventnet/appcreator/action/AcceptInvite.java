/*
 * Handles the link a user follows to accept an invitation into a space. It decrypts the invited
 * email from the request, then routes the request by whether that email belongs to an existing
 * user and whether it is the signed-in user's own. When it is, the pending MyUsers row in the
 * inviter's space is marked ACCEPTED; for C6 accounts this happens only after confirmPendingUser
 * succeeds. The browser then goes to redirectUrl or to "/". A signed-in user with a different
 * email is sent to sign-in through getRedirectUrl, and an email with no user goes to the account
 * page keyed by accountDigest.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.accounts.AccountsConstants;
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

public class AcceptInvite extends DispatchAction {

	private static Logger logger = Logger.getLogger(AcceptInvite.class.getName());

	/**
	 * Builds a sign-in URL whose serviceurl leads back to this action with the same sharedByDisp,
	 * email and, when present, redirectUrl and ear, so the invite is retried after the user signs
	 * in as the invited address. The email keeps the encrypted form it arrived in. String.valueOf
	 * turns a missing sharedByDisp or email into the text "null" instead of failing, while
	 * redirectUrl is appended only when present.
	 */
	private static String getRedirectUrl(HttpServletRequest request) {
		String serviceUrl = "/AcceptInvite.do";
		String sharedBy = request.getParameter("sharedByDisp");
		String email = request.getParameter("email");
		String redirectUrl = request.getParameter("redirectUrl");
		serviceUrl = serviceUrl + "?sharedByDisp=" + URLEncoder.encode(String.valueOf(sharedBy)) + "&email=" + URLEncoder.encode(String.valueOf(email)) + (redirectUrl != null ? "&redirectUrl=" + URLEncoder.encode(redirectUrl) : "");
		// ear is appended without encoding, and execute later parses it with Integer.parseInt.
		serviceUrl = request.getParameter("ear") != null ? serviceUrl + "&ear=" + request.getParameter("ear") : serviceUrl;
		String requestURL = CreatorIAMUtil.getIAMServerURL() + "/signin?servicename=ZohoCreator&serviceurl="; //No I18N
		// The whole return address, which is the server prefix plus the path and query, is encoded
		// once more so that it travels as a single serviceurl value.
		requestURL = requestURL + URLEncoder.encode(AppCreatorUtil.getServerPrefix(request) + serviceUrl);
        logger.log(Level.SEVERE, "<<REQUESTURL>> ==> {0} in ACCEPTINVITE.DO", requestURL); //No I18N
		return requestURL;
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {				 
            logger.log(Level.SEVERE, "Entered ACCEPTINVITE.do"); //No I18N
        	String sharedBy = request.getParameter("sharedByDisp");
    		IAMUtil.clearTicketCache(request, "ZohoCreator"); //No I18N
    		// ear selects the variant passed to CreatorEncryptAgent.decrypt, and 2 is used when it
    		// is absent; a non-numeric ear throws NumberFormatException, which the outer catch
    		// turns into a redirect to "/".
    		int encryptionConstant = request.getParameter("ear") != null ? Integer.parseInt(request.getParameter("ear")) : 2; //No I18N
    		String decryptedText = request.getParameter("email") != null ? CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, request.getParameter("email"), encryptionConstant) : null;
    		// A decrypted value that fails isValidEmail is treated like a missing one, so the user
    		// lookup is skipped and the request falls into the new-user branch.
    		String email = decryptedText != null && CreatorIAMUtil.isValidEmail(decryptedText)? decryptedText : null;
    		String redirectURL = request.getParameter("redirectUrl"); //No I18N
    		logger.log(Level.SEVERE, "<<EMAIL>> -> {0,e},<<REDIRECTURL>> -> {1,e},<<SHAREDBY>> -> {2,e}", new String[] { email, redirectURL, sharedBy }); //No I18N
        	CreatorUser user = email != null ? CreatorUser.getUserByEmail(email) : null;
        	if(user != null) {
        		logger.log(Level.SEVERE, "EXISTING ZOHO USER!!"); //No I18N
        		// Only a signed-in user whose email equals the invited address may accept; anyone
        		// else is sent back through sign-in.
        		if(email.equals(AppCreatorUtil.getLoginUserEmail())) {
        			logger.log(Level.SEVERE, "LOGIN USER EMIALID MATCHES THE EMAILID IN URL!!"); //No I18N
        			// The inviter's screen name is resolved to the space id whose MyUsers table
        			// holds the pending invite and whose persistence is updated below.
        			Long spaceId = AppCreatorUtil.getZuidFromScreenName(sharedBy);
            		String screenName = CreatorIAMUtil.getUserName(user, email);
    				logger.log(Level.SEVERE, "USERNAME_PERSIST ACCEPT_INVITE :: {0,e} ZUID :: {1} EMAIL :: {2,e} SPACEID :: {3}", new Object[] { screenName, user.getZUID(), user.getPrimaryEmail(), spaceId }); //No I18N
    				int result = 0;
    				// C6 spaces must first confirm the pending user; the local row changes only
    				// when the response has is_confirmed set to true, and in that case the ZUID
    				// and an Active org-member entry are stored as well.
    				if (SpaceUtil.isC6Account(spaceId)) {
						logger.log(Level.INFO, "C6 Account Accept Invite"); //No I18N
						ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
						if (zoOrg != null) {
							logger.log(Level.INFO, "C6 Account Accept Invite ZOne Org {0}", zoOrg); //No I18N
							JSONObject confirmPendingUserResponse = null;
							// Failures in this block are logged and swallowed, so result stays 0
							// and the user is later sent to "/" rather than to redirectURL.
							try {
								confirmPendingUserResponse = ZohoOneAPIUtil.confirmPendingUser(zoOrg,
										"creator", spaceId, user.getPrimaryEmail(), null); //No I18N
								logger.log(Level.SEVERE, "C6 Account Accept Invite  confirmPendingUser {0}", confirmPendingUserResponse); //No I18N
								if (confirmPendingUserResponse != null && confirmPendingUserResponse.has("is_confirmed")
										&& confirmPendingUserResponse.getBoolean("is_confirmed")) {
									logger.log(Level.INFO, "C6 Account Accept Invite  confirmPendingUser isConfirmed {0}", confirmPendingUserResponse); //No I18N
                					UpdateQuery updatequery = new UpdateQueryImpl("MyUsers");
                					// The criteria match EMAIL_ID with comparator 0 and ROLE "4"
                					// with comparator 6, and update returns the number of rows it
                					// changed.
                					Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0); //No I18N
                					cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 6)); //No I18N
                					updatequery.setCriteria(cri);
                					updatequery.setUpdateColumn("USER_NAME", screenName); //No I18N
                					updatequery.setUpdateColumn("ZUID", user.getZUID()); //No I18N
                					updatequery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED"); //No I18N						
                					result = AppCreatorUtil.getPersistence(spaceId.toString()).update(updatequery);
									logger.log(Level.INFO, "C6 Account Accept Invite  confirmPendingUser updated {0}", confirmPendingUserResponse); //No I18N
									SpaceUtil.addOrUpdateServiceOrgMember(spaceId,user.getZUID(), 4, "Active");
								}
							} catch (Exception e) {
								logger.log(Level.SEVERE, "HomePageAccessInterceptor Exception occurred in C6 Accept invite", e); //No I18N
							}
						}
					} else {
						// Non-C6 spaces update the row directly, without confirmation and without
						// storing the ZUID.
						Persistence persistObj = AppCreatorUtil.getPersistence(spaceId.toString());
                		UpdateQuery updatequery = new UpdateQueryImpl("MyUsers");
                		Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0); //No I18N
                		cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), "4", 6)); //No I18N
                		updatequery.setCriteria(cri);
                		updatequery.setUpdateColumn("USER_NAME", screenName); //No I18N
                		updatequery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED"); //No I18N
                		result=persistObj.update(updatequery);
					}
                	// result counts the updated rows. For example, 0 means no row matched or the
                	// C6 confirmation failed, and then the user lands on "/" even when a redirect
                	// URL was given.
                	if(redirectURL != null && result != 0) {
                		URL url = new URL(redirectURL);
                		String host = url.toURI().getHost();
                		// redirectUrl is followed only when its host equals the configured
                		// creatorservername or DomainUtil.isNewLiveDomain accepts it; any other
                		// host is sent to "/".
                		if (host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host)) {
                			logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", redirectURL);
                			response.sendRedirect(redirectURL);
                		}else{
                			logger.log(Level.SEVERE, "<<EMAILID MATCHES WITH LOGINUSEREMAIL>> <<HOST_NAME_MISMATCH>>");
                			response.sendRedirect("/");
                		}
                	} else {
                		logger.log(Level.SEVERE, "<<EMAILID MATCHES WITH LOGINUSEREMAIL>> REDIRECT URL IS NULL!!"); //No I18N
                		response.sendRedirect("/");
                	}
        		} else {
        			logger.log(Level.SEVERE, "LOGIN_USER_EMAIL AND URL_EMAIL MISMATCHES!!"); //No I18N
        			String signInURL = getRedirectUrl(request);
        			if (signInURL != null) {
                		URL url = redirectURL != null ? new URL(redirectURL) : null;
                		String host = url != null ? url.toURI().getHost() : null;
                		// A missing redirectUrl is allowed here because the browser is sent to the
                		// sign-in URL rather than to redirectUrl, but a supplied redirectUrl must
                		// still pass the same host check.
                		if (url == null || host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host)) {
                			logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", signInURL);
                			response.sendRedirect(signInURL);
                		}else{
                			logger.log(Level.SEVERE, "<<EMAILID MISMATCHES WITH LOGINUSEREMAIL>> <<HOST_NAME_MISMATCH>>");
                			response.sendRedirect("/");
                		}
        			} else {
        				logger.log(Level.SEVERE, "<<EMAILID MISMATCHES WITH LOGINUSEREMAIL>> REDIRECT URL IS NULL!!"); //No I18N
        				response.sendRedirect("/");
        			}
        		}
        	} else {
    			logger.log(Level.SEVERE, "NEW ZOHO USER"); //No I18N
        		String IAMServer = IAMProxy.getIAMServerURL();
    			String accdigest = request.getParameter("accountDigest");
    			// accountDigest is passed through unchanged as the digest parameter of the account
    			// page.
    			String accounturl = IAMServer+"/accounts/i/p/a?servicename=ZohoCreator&digest="+accdigest; //No I18N
            	logger.log(Level.SEVERE, "NON-ZOHO USER REDIRECTED TO ==> {0} <IAM HOST NAME> ==> {1}", new String[] { accounturl, IAMServer }); //No I18N
            	// Both redirectURL and a valid email are required, and the host of redirectURL is
            	// checked even though the browser is sent to accounturl rather than to
            	// redirectURL.
            	if(redirectURL != null && email != null) {
            		URL url = new URL(redirectURL);
            		String host = url.toURI().getHost();
            		if (host.equals(BusinessUtil.getRebrandValForKey("creatorservername")) || DomainUtil.isNewLiveDomain(host)) {
            			logger.log(Level.SEVERE, "REDIRECTING TO --> {0}", accounturl);
            			response.sendRedirect(accounturl);
            		}else{
            			logger.log(Level.SEVERE, "<<NEW ZOHO USER>> <<HOST_NAME_MISMATCH>>");
            			response.sendRedirect("/");
            		}
            	} else {
        			logger.log(Level.SEVERE, "REDIRECTING_AS_EITHER_VALUE_IS_NULL <<REDIRECTURL>> {0,e},<<EMAIL>> {1,e}", new String[] { redirectURL, email }); //No I18N
        			response.sendRedirect("/");
            	}
        	}
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE DECRYPTING IN ACCEPTINVITE!!! ", ex);
            if (!response.isCommitted()) {
            	response.sendRedirect("/");
            }
		}	
        // Every branch writes its own redirect, so returning null tells Struts there is nothing
        // left to forward to.
        return null;
    }
	
}
