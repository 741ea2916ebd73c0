/*
 * Answers an AJAX request by e-mailing an invitation to addresses given directly and to the
 * members of the selected groups. It first gathers every recipient address and then sends one text
 * mail per address. In each mail, "$EMAIL$" in the message is replaced by that recipient's
 * URL-encoded address. Afterwards it prints a localized success message, or "errorMsg:" plus a
 * failure message when anything throws. The method always returns null, so the printed text is the
 * whole response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.xss.IAMEncoder;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * To handle ajax requests for sending invitation emails
 * 
 */
public class SendInviteNew extends DispatchAction {

    private static final Logger LOGGER = Logger.getLogger(SendInviteNew.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String loginUser = "";
        String emailId = "";
        String sub = "";
        String msg = "";
        String from = "";
        String errorMsg = "";
        String userType = "";

        // Set the Response Type
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        // The writer is taken before the try block so that both the success path and the failure
        // path print to the same response.
        PrintWriter pw = response.getWriter();

        loginUser = AppCreatorUtil.getLoginUserZuid(request);

        try {
            // The sender address comes from the logged-in user's ZUID. If this lookup fails, the
            // catch is reached before any mail goes out.
            from = AppCreatorUtil.getEmailFromUserName(loginUser);

            sub = request.getParameter("subField");
            msg = request.getParameter("msgField");

            String[] groupIdArr = request.getParameterValues("groupIdList");
            String[] emailIdArr = request.getParameterValues("emailIdList");

            List<String> grpEmailList = new ArrayList<String>();
            if (groupIdArr != null) {
                for (int i = 0; i < groupIdArr.length; i++) {
                    // Each group ID goes through new Long, so a non-numeric value fails the whole
                    // request before any mail is sent. An address that appears directly and in a
                    // group, or in two groups, is mailed once for each time it appears.
                    List<GroupMember> grpMemberList = AppCreatorUtil.getGroupMemberEmailsByZGID(new Long(groupIdArr[i]));
                    for (int lst = 0; lst < grpMemberList.size(); lst++) {
                        GroupMember gMember = grpMemberList.get(lst);
                        Long zuid = gMember.getZUID();
                        UserAPI usrApi = IAMProxy.getInstance().getUserAPI();
                        Map emailObj = gMember.getData();
                        String memberEmail = emailObj.get("EMAIL_ID").toString();
                        // Use the primary email when the stored value is not an address
                        if (memberEmail.indexOf("@") == -1) {
                            grpEmailList.add(usrApi.getPrimaryEmail(zuid).getEmailId());
                        } else {
                            grpEmailList.add(memberEmail);
                        }
                    }
                }
            }
            // The array is sized to the direct addresses plus the group addresses. For example, 2
            // direct addresses and 3 group members give 5 slots, filled with the direct addresses
            // first and then the group addresses in order.
            int emailAddLeng = 0;
            if (emailIdArr != null) {
                emailAddLeng += emailIdArr.length;
            }

            emailAddLeng += grpEmailList.size();
            String[] emailToAddress = new String[emailAddLeng];
            int emailcount = 0;

            if (emailIdArr != null) {
                for (int i = 0; i < emailIdArr.length; i++) {
                    emailToAddress[emailcount] = emailIdArr[i];
                    emailcount++;
                }
            }
            for (int i = 0; i < grpEmailList.size(); i++) {
                emailToAddress[emailcount] = grpEmailList.get(i);
                emailcount++;
            }

            Hashtable curUserProps = GeneralUtil.getCurrentUserProps();
            String curUserTicket = (String) curUserProps.get("curTicket");
            String curZUID = (String) curUserProps.get("curZUID");

            // comments is reset to the original message for each recipient, so each replacement
            // starts from the unmodified text. A missing msgField leaves msg null and makes
            // replace throw. A failure partway through leaves earlier mails sent but still prints
            // the failure message.
            for (int i = 0; i < emailToAddress.length; i++) {
                String comments = msg;
                String toAddress = emailToAddress[i];
                String toAddressMsg = IAMEncoder.encodeURL(toAddress);
                comments = comments.replace("$EMAIL$", toAddressMsg);

                SendMailUtil.sendUserNotificationMails(from, toAddress, sub, comments, null, null, "TEXT", "Notification", request, curZUID, curUserTicket, true);
            }
            // The success message is printed only after every send call has returned.
            errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.invitemailsent");

            pw.print(errorMsg);
        } catch (Exception ee) {
            LOGGER.log(Level.SEVERE, "Exception", ee);
            errorMsg = "errorMsg:" + AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.share.invitemailfailed");
            pw.print(errorMsg);
        }
        return null;
    }
}
