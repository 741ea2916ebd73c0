/*
 * Shares application components with listed users, groups or the public through a Struts request,
 * then mails invitations and reports the outcome. The single execute method reads component ids,
 * group lists and user entries from the request. It checks the entries for secondary emails,
 * domain restriction and the admin's own address, then passes them to ShareUtil.shareUsersToComps.
 * Afterwards it can mark the app public, mails each recipient and group member, and finds group
 * members with no MyUsers row so the view can offer them. Status travels in one errorMsg string;
 * some failures instead write a prefixed plain-text reply and return null.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that runs behind LoginCheck; all of its work happens in execute, and the only
 * state it keeps is the static logger.
 */
public class ShareComponentsNew extends LoginCheck{

    private static Logger logger = Logger.getLogger(ShareComponentsNew.class.getName());
    
	/**
	 * Returns null when it has written a plain-text reply ("errorMsg:" or "shareerrorMsg:" prefix)
	 * and the "creategroup" forward when too many users are entered. Otherwise it forwards to
	 * /showShareEditNew.do with the errorMsg attribute set and then returns the "success" forward.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{

        // Despite its name, errorMsg starts as the success text and is overwritten by whichever
        // branch runs last, so the view gets a single status string.
        String errorMsg = com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successsharecomp");
        // Dispatcher used for the final render and for the early exit when public sharing is
        // disabled.
        RequestDispatcher rd = request.getRequestDispatcher("/showShareEditNew.do");
        
        // sharedBy is parsed as a number for group creation and the screen name lookup, and is
        // compared as a string with the ZUID from the domain map, so it is expected to hold a
        // numeric user id.
        String sharedBy = request.getParameter("sharedBy");
        String compType = request.getParameter("ajaxCompType");
        String appId = request.getParameter("appId");
        List<Long> shareComp = new ArrayList<Long>();
        List shareStrComp = new ArrayList();
        // compArr holds the component ids to share; it may be absent, which later yields a null
        // component list.
        String compArrStr[] = request.getParameterValues("compArr");
        ZohoOneOrg zorg = null;
        try
        {
            // A failure here is only logged; zorg stays null and the request is handled as an
            // ordinary account.
            zorg = ZohoOneUtil.getCurrentZohoOneOrg();
        }
        catch(Exception e1)
        {
            logger.log(Level.SEVERE,e1.getMessage(),e1);
        }
        // Sharing is refused outright for an org that redirects on adding users; see the final
        // else branch.
        boolean isZohoOne = zorg != null && zorg.canRedirectOnAddUser();
        // An unconfirmed owner account skips all sharing; only the unconfirmed message is shown,
        // under the "errorMsg : " prefix.
        if(!AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid()))
        {
            errorMsg = "errorMsg : "+ AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.unconfirmedusershare");
            request.setAttribute("errorMsg:", errorMsg);
        }
        
        else if(!isZohoOne){
        // The conversion below is outside any try block.
        if(compArrStr != null) {
            shareStrComp = Arrays.asList(compArrStr);
            int listSize = shareStrComp.size();
            for (int i = 0; i < listSize; i++) {
                // A non-numeric compArr entry throws NumberFormatException out of execute. For
                // example, {"12","40"} becomes [12L, 40L].
                shareComp.add(new Long((String) shareStrComp.get(i)));
            }
        }
        else {
            // With no compArr, null is passed through to the removal of user sharing and to
            // shareUsersToComps.
            shareComp = null;
        }

        // The id lists gather group ids from both group parameters; zohoGroupId also receives any
        // newly created group, and it is what the membership check near the end walks.
        List zohoGroups = new ArrayList();
        List googleGroups = new ArrayList();
        List<String> zohoGroupId = new ArrayList<String>();
        List<String> googleGroupId = new ArrayList<String>();
        String zohoGroupStr[] = request.getParameterValues("zohoGroupList");
        String googleGroupStr[] = request.getParameterValues("googleGroupList");
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();

        if(zohoGroupStr != null)
        {
            // The selected groups are echoed back comma-joined so the view can restore the
            // selection.
            request.setAttribute("zohoGroupList", StringUtils.join(zohoGroupStr, ","));
            zohoGroups  = Arrays.asList(zohoGroupStr);
            int listSize = zohoGroups.size();
            if(listSize>0)
            {
                // Selecting any group switches the status to the group-members success message.
                errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successaddgroupmembers" );
            }
            for(int i=0; i<listSize ; i++ )
            {
                zohoGroupId.add((String) zohoGroups.get(i));
            }
        }
        if(googleGroupStr != null)
        {
            request.setAttribute("googleGroupList", StringUtils.join(googleGroupStr, ","));
            googleGroups  = Arrays.asList(googleGroupStr);
            int listSize = googleGroups.size();
            if(listSize>0)
            {
                errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successaddgroupmembers" );
            }
            for(int i=0; i<listSize ; i++ )
            {
                googleGroupId.add((String) googleGroups.get(i));
            }
        }
        // createGrpList holds members for a new group named by the groupName parameter, created
        // before any sharing happens.
        String[] createGrpList   =   request.getParameterValues("createGrpList");
        if(createGrpList != null)
        {
            String groupName   =   request.getParameter("groupName");
            Long zgid = null;
            try {
                // The new group is owned by sharedBy, and its id joins the ids to share with.
                zgid = ShareUtil.createZohoGroup(groupName,new Long(sharedBy),Arrays.asList(createGrpList),request);
                zohoGroupId.add(String.valueOf(zgid));
                errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successaddgroupmembers" );
                // When no groups were selected, a one-slot array is created so the invitation loop
                // later mails the new group's members.
                if(zohoGroupStr == null)
                {
                    zohoGroupStr = new String[1];
                }
                // Slot 0 receives the first id in zohoGroupId. With no selected groups that is the
                // new group; with selected groups [7, 9] slot 0 stays 7 and the new group is not
                // in zohoGroupStr.
                zohoGroupStr[0] = zohoGroupId.get(0);
            } catch (Exception e) {

                // A failed group creation ends the request with a plain-text reply and no forward.
                PrintWriter	out		=	response.getWriter();
                response.setContentType("text");
                response.setCharacterEncoding("UTF-8");
                logger.log(Level.SEVERE, "Share ERROR: "+e.getMessage(),e);
                out.print("errorMsg:Sharing failed!");
                return null;
            }
        }
        List<String> shareUsers = new ArrayList<String>();
        String[] shareUserStr = request.getParameterValues("shareUserList");
        String adminEmail="";
        if(shareUserStr != null) {

            // Only the first entry is checked, so "Public" counts only when it is listed first;
            // any further entries are ignored on this path.
            if(shareUserStr[0].equals("Public")) {

                // Public sharing needs the global switch set to 1; otherwise the view is rendered
                // with the unable-to-make-public message and execute returns null.
                if(AppCreatorUtil.getEnablePublicStatus() == 1) {

                    // Existing user sharing on these components is removed before the "Public"
                    // marker is added as the only share target.
                    ShareUtil.removeUsersSharingForPublicSharing(appId,compType,shareComp);
                    shareUsers.add(shareUserStr[0]);
                    errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.successpublicshare" );
                }
                else {

                    errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.unabletomakepublic" );
                    request.setAttribute("errorMsg",errorMsg);
                    rd.forward(request,response);
                    return null;
                }
            }
            else {

                // The admin's email and user name are used to spot self-shares and to derive the
                // domain for the restriction check.
                Row adminRow = ShareUtil.getAdminUserRow();
                adminEmail = (String)adminRow.get("EMAIL_ID");
                String adminUserName = (String)adminRow.get("USER_NAME");

				String []arg=null;

                try {

                    ZCApplication app =  mmbi.getApplication(Long.valueOf(appId));
                    List<String> emailList = new ArrayList<>(Arrays.asList(shareUserStr));
                    Pattern pattern = IAMUtil.EMAIL_ID_PATTERN;
                    // Only entries matching the IAM email pattern are validated; user names and
                    // keyword entries skip the secondary-email and domain checks.
                    String[] testEmails = emailList.stream().filter(p -> pattern.matcher(p).find()).collect(Collectors.toList()).toArray(new String[0]);
                    //validating for secondaryEmails
                    List<String> secEmails = AuthUtil.getSecondaryEmails(testEmails); // No I18n
                    Locale locale = AppCreatorUtil.getLocale(request);
                    // Secondary addresses cannot be shared with. When several entries were given,
                    // the message also lists the offending addresses joined by <br>; a single
                    // entry gets the short message.
                    if(!secEmails.isEmpty()){
                        if(shareUserStr.length > 1) {
                            if(secEmails.size() >= 1) {
                                String secEmailString = StringUtils.join(secEmails, "<br>"); // No I18n
                                throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtryagain")+"<br>" + secEmailString);

                            }
                        }
                        else {
                            throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale,"zc.settings.addingsecndrymailfailmsg") + "<br>" + AppCreatorUtil.getMessage(locale, "zc.settings.sharingtosecndrymailsuggestmsg"));
                        }
                    }
                    // validate for domain restriction
                    if(app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount()){
                        // Domain restriction needs both the app setting and the account feature,
                        // and compares addresses against the admin's domain.
                        String adminDomain = ShareUtil.getDomainName(adminEmail);
                        List<String> mismatchEmails = AuthUtil.getMismatchDomainEmails(testEmails, adminDomain); // No I18n
                        // This counts the addresses that matched the domain. With 5 emails and 2
                        // mismatches it is 3, so the messages read "@domain", "2" and then "3".
                        int domainMismatchEmailsCnt = testEmails.length - mismatchEmails.size();
                        if(!mismatchEmails.isEmpty()){
                            // A single mismatched address gets the plain domainRestrictionMsg
                            // prefix. Any other mismatch uses the counted form, so the client can
                            // tell the two apart by prefix.
                            if(mismatchEmails.size() == 1 && testEmails.length == 1) { // Single email in share component and the email belongs to a different domain
                                throw new ZohoCreatorException("domainRestrictionMsg:" + AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabled"));
                            }
                            else if(mismatchEmails.size() >= 1) { // more than one email in share component and a few email ids are not from the same domain
                                throw new ZohoCreatorException("domainRestrictionMsgCnt:" + AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcount", new String[]{"@" + adminDomain, "" + mismatchEmails.size()}) + "<br><span>" + AppCreatorUtil.getMessage(locale,"zc.settings.builder.domainrestriction.cantbeenabledcountconfirmation",new String[]{"" + domainMismatchEmailsCnt}) + "</span>");
                            }
                        }
                    }
                }
                catch (Exception e){
                    // Only validation failures raised as ZohoCreatorException stop the request, as
                    // a "shareerrorMsg:" text reply. Other exceptions, such as an app lookup
                    // failure, are logged and sharing continues.
                    if(e instanceof ZohoCreatorException) {
                        PrintWriter out=response.getWriter();
                        response.setContentType("text");
                        response.setCharacterEncoding("UTF-8");
                        out.print("shareerrorMsg:" + e.getMessage());
                        return null;
                    }
                    logger.log(Level.SEVERE,"Share Secondary mail Exception: "+e.getMessage(),e);
                }

                for(int i=0; i<shareUserStr.length; i++ )
                {
                    String correctedEmail = shareUserStr[i].trim();
                    correctedEmail = correctedEmail.toLowerCase();
                    List<String> adminaccountUsers = new ArrayList<>();
                    adminaccountUsers.add(adminEmail);
                    boolean isAdmin = false;
                    // isOrg comes from a request attribute; when it is absent it counts as false.
                    boolean isOrg  = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
                    if(adminEmail.equals(correctedEmail) || adminUserName.equals(correctedEmail)) {

                        isAdmin = true;
                    }
                    // Skips blanks and duplicates, and skips the admin's own address or user name
                    // unless the account is an org.
                    if(!"".equals(correctedEmail) && !shareUsers.contains(correctedEmail) && (isOrg || !isAdmin)) {

                        // An entry with no "@" that is not one of the reserved keywords is treated
                        // as a user name and resolved to that user's primary email.
                        if(correctedEmail.indexOf("@")==-1 && !correctedEmail.equals(DataModelConstants.DOMAIN_USER_EMAILID) && !correctedEmail.equals("domain") && !correctedEmail.equals("editSupportAdminMailAddr") && !correctedEmail.equals("editSupportUserName")) {

                            String email = AppCreatorUtil.getPrimaryEmailFromUserName(correctedEmail);
                            // A resolved address containing "@" is shared with. Otherwise the
                            // sharefailed message, with the returned value as its argument,
                            // becomes the status.
                            if(email != "" && email != null && email.indexOf("@")!=-1)
                            {
                                shareUsers.add(email);
                            }
                            else if(email.indexOf("@")==-1)
                            {
								arg = new String[1];
								arg[0] = email;
								errorMsg	= "errorMsg : "+com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.sharefailed", arg );
								request.setAttribute("errorMsg:",errorMsg);
								mapping.findForward("success");
                            }
						}
						else {

                            // Email addresses and the reserved keywords are kept as entered, after
                            // lower-casing.
                            shareUsers.add(correctedEmail);
						}
					}
				}
				// When no entry survives, the status names every raw entry as failed, and the flow
				// still continues to the sharing step.
				if(shareUsers.size() <= 0 )
				{
					errorMsg = "errorMsg : "+com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.sharefailed", shareUserStr );
					request.setAttribute("errorMsg:",errorMsg);
					mapping.findForward("success");
				}
            }
        }
        // The DataAccessException handler at the end of this block sets the unable-to-share
        // status; other exceptions there are only logged.
        try
        {
				List<String> unConfirmedUserList = new ArrayList<String>();
				try {
					// Large lists must go through a group unless the domain map's ZUID equals
					// sharedBy and DOMAIN_TYPE is 1.
					boolean forceGrpShare = true;
					HashMap domainMap = GAppsIntegrationUtil.getGAppsDomainDetails(AppCreatorUtil.getZohoSpaceId());
					if(domainMap.get("ZUID") != null && sharedBy.equals((String)domainMap.get("ZUID")) && 1 == ((Integer)domainMap.get("DOMAIN_TYPE")).intValue())	//No I18N
					{
						forceGrpShare = false;
					}
					request.setAttribute("domainMap",domainMap);
					// More than 25 users, for example 26, sends the user to the create-group form.
					// The attributes set below let that form rebuild the share request with the
					// same components, invitation choice and mail text.
					if(shareUsers != null && forceGrpShare && shareUsers.size() > 25){
						request.setAttribute("errorMsg",com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.creategrouptoshare" ));
						request.setAttribute("createGrpList",shareUsers);
						request.setAttribute("compArrStr",StringUtils.join(compArrStr, ","));
						request.setAttribute("sendInvi",request.getParameter("sendInvi"));
						request.setAttribute("ajaxCompType",compType);
						request.setAttribute("isuserpresent","false");
						request.setAttribute("subField",request.getParameter("subField"));
						request.setAttribute("msgField",request.getParameter("msgField"));
						return mapping.findForward("creategroup");
					}

					// Reserved system addresses are dropped from the share list, except
					// DOMAIN_USER_EMAILID, which stays so sharing with the domain still works.
					List<String> defaultEmailsDomainEmailExcluded =  new ArrayList<String>();
					defaultEmailsDomainEmailExcluded.addAll(DataModelConstants.ZC_EMAIL_IDS);
					defaultEmailsDomainEmailExcluded.remove(DataModelConstants.DOMAIN_USER_EMAILID); //To avoid domain user email removal
					List<String> enteredEmails = shareUsers;
					shareUsers = enteredEmails.stream().filter(email -> !defaultEmailsDomainEmailExcluded.contains(email)).collect(Collectors.toList());

					// Returns the users the share could not apply to because they are unconfirmed;
					// the list is reported at the end.
					unConfirmedUserList = ShareUtil.shareUsersToComps(shareUsers,zohoGroupId,googleGroupId,shareComp, sharedBy);
				} catch (Exception e) {
					PrintWriter	out		=	response.getWriter();
					response.setContentType("text");
					response.setCharacterEncoding("UTF-8");
					logger.log(Level.SEVERE, "Share ERROR: "+e.getMessage(),e);
					// A ZohoCreatorException message reaches the client under "shareerrorMsg:";
					// any other failure gets the generic "errorMsg:" text.
					if(e instanceof ZohoCreatorException) {
						out.print("shareerrorMsg:"+e.getMessage());
						return null;
					}
					out.print("errorMsg:Sharing failed!");
					return null;
				}

				// isAppPublic marks the whole application public, separately from the component
				// list.
				if( Boolean.parseBoolean(request.getParameter("isAppPublic")) )
        {
            ShareUtil.changeApplicationPublicSharing(new Long(appId),true);
        }
				// Invitations go out only when something was shared and the sendInvi parameter is
				// true.
				if(shareUsers.size() > 0 || zohoGroupStr != null || googleGroupStr != null){
					if( Boolean.parseBoolean(request.getParameter("sendInvi")) ) {
						ArrayList<String> pushNotificationEmailIds = new ArrayList<String>();
						ZCApplication application = mmbi.getApplication(Long.parseLong(appId));
						boolean isOrg = (Boolean)request.getAttribute("isOrg") == null ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
						String from = "";
						String appLinkName = "";
						// In an org the mail comes from the app owner and the app link name is
						// used in invite URLs; otherwise it comes from the logged-in user and
						// appLinkName stays empty.
						if(isOrg){
							from = AppCreatorUtil.getAppOwner(mmbi.getResource(Long.parseLong(appId)));
							appLinkName = application.getApplicationLinkName();
						}
						else{
							from = AppCreatorUtil.getEmailFromUserName(AppCreatorUtil.getLoginUserZuid(request));
						}
						String sub = request.getParameter("subField");
						String msg = request.getParameter("msgField");
						String[] emailToAddress = shareUsers.toArray(new String[shareUsers.size()]);
						String sentEmailList = "";
						Hashtable curUserProps = GeneralUtil.getCurrentUserProps();
						String curUserTicket = (String)curUserProps.get("curTicket");
						String curZUID = (String) curUserProps.get("curZUID");
						ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
						String screenName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
						// Invitations are domain-restricted only when the app has restriction on
						// and the space type is 1, a separate test from the share-time check
						// above.
						boolean isDomainRestrictionEnabled = application.isDomainRestrictionEnabled() && ( 1 == SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId()));
						if( emailToAddress != null ) {
							for (int i = 0; i < emailToAddress.length; i++) {
								String comments = msg;
								String toAddress = emailToAddress[i];
								// Reserved system addresses get no mail. Under restriction, only
								// addresses in the super admin's domain are mailed.
								if (!DataModelConstants.ZC_EMAIL_IDS.contains(toAddress) && (!isDomainRestrictionEnabled || (isDomainRestrictionEnabled && AuthUtil.isSameDomain(toAddress, zcAccountUsers.getSuperAdminEmail())))){
									String link = comments.substring(comments.indexOf("http"), comments.lastIndexOf("$") + 1);
									// Org users who have not accepted yet get an AcceptInvite link
									// in place of the message link; all others get the message
									// with $EMAIL$ filled in.
									if(!(zcAccountUsers.isAccepted(zcAccountUsers.getUserIdFromEmailid(toAddress))) && isOrg){
										String redirectUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" + screenName + "/" + appLinkName;
										logger.log(Level.SEVERE, "<<USER_STATUS_INVITED>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[]{screenName, toAddress, redirectUrl});
										String confirmURL = "";
										// A recipient with no user record gets the new-account
										// template, whose link keeps the ${ztpl.DIGEST}
										// placeholder for the template to fill. Existing users get
										// a normal notification mail without it.
										if (CreatorUser.getUserByEmail(toAddress) == null) {
											// The recipient address is passed encrypted with the
											// ORGINVITE key, and redirectUrl points the user to
											// the app after acceptance.
											confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
											comments = comments.replace(link, confirmURL);
											SendMailUtil.newAccountsMailTemplate(toAddress, screenName, appLinkName, redirectUrl, screenName + " has invited you to access '" + appLinkName + "'", comments);
										}
										else {
											confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
											comments = comments.replace(link, confirmURL);
											SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
										}
									}
									else{
										// The address is URL-encoded before it replaces $EMAIL$,
										// because it lands inside the link.
										String toAddressMsg = IAMEncoder.encodeURL(toAddress);
										comments = comments.replace("$EMAIL$", toAddressMsg);
										SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
									}
									// Only mailed recipients are recorded here and in
									// sentEmailList, which is joined with ", ".
									pushNotificationEmailIds.add(toAddress);
									if (!(i == 0)) {
										sentEmailList += ", ";
									}
									sentEmailList += toAddress;
								}
							}
						}
						if(zohoGroupStr != null) {
							for (int i = 0; i < zohoGroupStr.length; i++) {
								// Each selected or newly created group is expanded to its members,
								// and each member is mailed under the same rules as direct users.
								List<GroupMember> grpMemberEmailList = AppCreatorUtil.getGroupMemberEmailsByZGID(new Long(zohoGroupStr[i]));
								for(int lst = 0;lst<grpMemberEmailList.size();lst++){
									String comments = msg;
									GroupMember grpMember = grpMemberEmailList.get(lst);
									Long zuid = grpMember.getZUID();
									UserAPI usrApi=IAMProxy.getInstance().getUserAPI();
									Map dt=grpMember.getData();
									// Member data may hold a non-email login in EMAIL_ID; that
									// case is swapped for the primary email. A lookup failure is
									// logged, and the raw value is used.
									String toAddress=dt.get("EMAIL_ID").toString();
									try {
										if(toAddress.indexOf("@")==-1){
											UserEmail usrEmail=usrApi.getPrimaryEmail(zuid);
											toAddress = usrEmail.getEmailId();
										}
									}
									catch (Exception e){
										logger.log(Level.SEVERE, "Exception", e);
									}
									String link = comments.substring(comments.indexOf("http"), comments.lastIndexOf("$") + 1);
									if (!isDomainRestrictionEnabled || (isDomainRestrictionEnabled && AuthUtil.isSameDomain(toAddress, zcAccountUsers.getSuperAdminEmail()))) {
										if (!(zcAccountUsers.isAccepted(zcAccountUsers.getUserIdFromEmailid(toAddress))) && isOrg) {
											String redirectUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" + screenName + "/" + appLinkName;
											logger.log(Level.SEVERE, "<<ZOHO GROUP SHARE>>PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[]{screenName, toAddress, redirectUrl});
											String confirmURL = "";
											if (CreatorUser.getUserByEmail(toAddress) == null) {
												confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
												comments = comments.replace(link, confirmURL);
												SendMailUtil.newAccountsMailTemplate(toAddress, screenName, appLinkName, redirectUrl, screenName + " has invited you to access '" + appLinkName + "'", comments);
											}
											else {
												confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
												comments = comments.replace(link, confirmURL);
												SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
											}
										}
										else {
											String toAddressMsg = IAMEncoder.encodeURL(toAddress);
											comments = comments.replace("$EMAIL$", toAddressMsg);
											SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
										}
										pushNotificationEmailIds.add(toAddress);
									}
								}
								// A separator is appended to sentEmailList after each group once
								// it is non-empty; group members themselves are not added to that
								// string.
								if (!(("").equals(sentEmailList))) {
									sentEmailList += ", ";
								}
					}
				}
						if(googleGroupStr != null) {
							for (int i = 0; i < googleGroupStr.length; i++) {
								// Entries of googleGroupList are used directly as recipient
								// addresses, with no member lookup.
								List grpMemberEmailList = Arrays.asList(googleGroupStr);
								for(int lst = 0;lst<grpMemberEmailList.size();lst++){
									String comments = msg;
									String toAddress = (String)grpMemberEmailList.get(lst);
									String link = comments.substring(comments.indexOf("http"), comments.lastIndexOf("$") + 1);
									if (!isDomainRestrictionEnabled || (isDomainRestrictionEnabled && AuthUtil.isSameDomain(toAddress, zcAccountUsers.getSuperAdminEmail()))) {
										if (!(zcAccountUsers.isAccepted(zcAccountUsers.getUserIdFromEmailid(toAddress))) && isOrg) {
											String redirectUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/" + screenName + "/" + appLinkName;
											logger.log(Level.SEVERE, "<<GOOGLE GROUP SHARE>> PARAMS SENT --> <<SHAREDBYDISP>> = {0,e} <<EMAIL>> = {1,e} <<REDIRECTURL>> = {2,e}", new String[]{screenName, toAddress, redirectUrl});
											String confirmURL = "";
											if (CreatorUser.getUserByEmail(toAddress) == null) {
												confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?accountDigest=${ztpl.DIGEST}&sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
												comments = comments.replace(link, confirmURL);
												SendMailUtil.newAccountsMailTemplate(toAddress, screenName, appLinkName, redirectUrl, screenName + " has invited you to access '" + appLinkName + "'", comments);
											}
											else {
												confirmURL = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/AcceptInvite.do?sharedByDisp=" + screenName + "&email=" + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.ORGINVITE, toAddress, 1) + "&redirectUrl=" + redirectUrl + "&ear=1";
												comments = comments.replace(link, confirmURL);
												SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
											}
										}
										else {
											// Unlike the other two loops, the address replaces
											// $EMAIL$ without URL encoding.
											comments = comments.replace("$EMAIL$", toAddress);
											SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, "Notification", request, curZUID, curUserTicket, true);
										}
										pushNotificationEmailIds.add(toAddress);
									}
					}
					if (!(("").equals(sentEmailList))) {
									sentEmailList += ", ";
					}
				}
			}
					}
				}
				//To Find Users Without Group Membership
						try{
							// Collects the ZUIDs of all members, including invited ones, of every
							// group in zohoGroupId, then reports those with no MyUsers row so the
							// view can offer to add them. Any failure is logged and leaves the
							// attributes as far as they were set.
							List<Long> zuidlist = new ArrayList<Long>();
							Long grpMemZUID = null;
							GroupMember gpmember = null;
							IAMProxy proxy = IAMProxy.getInstance();
							GroupAPI gpi=proxy.getGroupAPI();
							List<String> notaddeduserlst = new ArrayList<String>();
							for(int i = 0;i<zohoGroupId.size();i++){
								Long grpID = Long.parseLong(zohoGroupId.get(i));
								List<GroupMember> grplist = new ArrayList<GroupMember>();
								AppCreatorUtil.addToList(grplist,gpi.getGroupMembersIterator(grpID));
								UserAPI userApi=proxy.getUserAPI();
								// Invited members are not in the member iterator, so each invited
								// email is resolved to a user and its group-member record added.
								List<String> grpInvList = gpi.getInvitedMemberEmailIDs(grpID);
								if(grpInvList != null)
								{
									for(String mailId : grpInvList)
									{
										User usr = userApi.getUser(mailId);
										grplist.add(gpi.getGroupMember(grpID,usr.getZUID()));
									}
								}
								for(int grp = 0;grp<grplist.size();grp++){
									gpmember = (GroupMember)grplist.get(grp);
									grpMemZUID = gpmember.getZUID();
									// Drops duplicates across groups and members whose ZUID is -1.
									if(!zuidlist.contains(grpMemZUID) && !grpMemZUID.equals(-1L)){
										zuidlist.add(grpMemZUID);
									}
								}
							}
							SelectQuery myUsersQuery = new SelectQueryImpl(new Table("MyUsers"));
							myUsersQuery.addSelectColumn(new Column(null,"*"));
							// Builds the MyUsers query with the collected ZUIDs as the criteria
							// value, read through the cached persistence layer.
							Criteria mailCrit=new Criteria(new Column("MyUsers","ZUID"), com.adventnet.appcreator.util.AppCreatorUtil.getPrimitiveLongArray(zuidlist), 8);
							myUsersQuery.setCriteria(mailCrit);
							DataObject myUsersDobj = AppCreatorUtil.getCachedPer().get(myUsersQuery);
							int dObjsize = myUsersDobj.size("MyUsers");
							int grpzuidsize = zuidlist.size();
							// The emails are fetched only when the row count differs from the ZUID
							// count. For example, 4 ZUIDs and 3 rows leave one ZUID after the
							// removal below.
							if(dObjsize != grpzuidsize){
								Iterator<Row> myrows = myUsersDobj.getRows("MyUsers");
								while(myrows.hasNext()){
									Row myuserRow = myrows.next();
									// Removes by value rather than by index, so only ZUIDs with a
									// MyUsers row are taken out.
									zuidlist.remove(myuserRow.get("ZUID"));
								}
								UserAPI usrApi=IAMProxy.getInstance().getUserAPI();
								List<UserEmail> mails=usrApi.getPrimaryEmails(zuidlist.toArray(new Long[zuidlist.size()]));
								if(mails != null)
								{
									for(int maillt = 0;maillt < mails.size();maillt++)
									{
										UserEmail usremail = (UserEmail)mails.get(maillt);
										notaddeduserlst.add(usremail.getEmailId());
									}
								}
							}
							// Defaults to "false" and switches to "true" only when some group
							// member lacks a MyUsers row.
							request.setAttribute("isuserpresent","false");
							if(notaddeduserlst.size() > 0){
								request.setAttribute("createGrpList",notaddeduserlst);
								request.setAttribute("isuserpresent","true");
							}
						}
						catch (Exception e)
						{

							logger.log(Level.SEVERE, "Exception", e);
						}
				// Unconfirmed users replace the status message. Names are concatenated without a
				// separator, so ["a@x","b@y"] gives "a@xb@y".
				if(unConfirmedUserList != null && unConfirmedUserList.size() > 0){
					String unConfUsers = "";
					for(int i=0;i<unConfirmedUserList.size();i++)
					{
						unConfUsers = unConfUsers + (String) unConfirmedUserList.get(i);
					}
					errorMsg = "MSG : Sharing failed for unconfirmed users: "+unConfUsers; //No I18N
					request.setAttribute("errorMsg:",errorMsg);
					mapping.findForward("success");
				}
			}
			catch(DataAccessException dae) {

                logger.log(Level.SEVERE,"Exception",dae);
                // Persistence failures show the unable-to-share message; other exceptions below
                // are logged and leave the current status.
                errorMsg	= com.adventnet.appcreator.util.AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.unabletoshare" );
            }
            catch (Exception e) {

                logger.log(Level.SEVERE, "Share ERROR: "+e.getMessage(),e);
            }
        }
        else {
            // This branch runs only for an org that redirects on adding users; nothing is shared.
            errorMsg	= "errorMsg : Zoho One Users cannot use Component Sharing";
            request.setAttribute("errorMsg",errorMsg);
        }
        // Whatever status the path left in errorMsg is stored under "errorMsg" for the share edit
        // view.
        request.setAttribute("errorMsg",errorMsg);
        rd.forward(request,response);
        // The response has already been forwarded to /showShareEditNew.do before this forward is
        // returned.
        return mapping.findForward("success");
    }
}
