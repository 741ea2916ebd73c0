/*
 * Sends one plain-text notification mail built from the request: the sender is the creator_EMAILID
 * attribute, the subject is the subject parameter plus the sharer's display name, and the current
 * user's ticket and ZUID go with the send.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Sends a notification mail with the requested subject and content.
 */
public class SendMail extends  DispatchAction
{


    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String sharedBy=(String)request.getAttribute("sharedBy");
        String sharedByDisp=(String)request.getAttribute("sharedByDisp");
        Hashtable curUserProps = GeneralUtil.getCurrentUserProps();
        String curUserTicket = (String)curUserProps.get("curTicket");       
    String curZUID=(String)curUserProps.get("curZUID");
        try
        {
            // The recipient is not taken from the request but from the text of the message key
            // zc.general.emailidlocale for the request's locale, so the address depends only on
            // that locale.
            String to = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.general.emailidlocale");
            SendMailUtil.sendUserNotificationMails((String)request.getAttribute("creator_EMAILID"),to,request.getParameter("subject")+" - "+sharedByDisp,request.getParameter("content"),null,null,"TEXT","Notification",request,curZUID,curUserTicket,true);
        }catch(Exception oo)
        {
            log.error("Unable to send notification mail", oo);
            // Rethrowing ends the call before the success reply, so a failed send shows up as a
            // servlet error rather than as "success".
            throw new ServletException(oo);
        }
        
        BusinessUtil.writeMsg(response,"success","text");
        // Returning null tells Struts not to forward, since the reply has already been written to
        // the response.
        return null;
    }

}
