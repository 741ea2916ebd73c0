/*
 * Adds users to the login user's account, or to the sharing owner's account in an organisation,
 * from a list of email addresses and a role. The emailids parameter is split into trimmed,
 * lower-cased addresses, and the role is mapped to an account status. AppCreatorAuthUtil.addUser
 * creates the entries, and each address's MyUsers row supplies the name and id for the reply. The
 * reply is a JSON-like object built by string concatenation and printed to the response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class AddUsers extends DispatchAction
{
	private static final Logger LOGGER = Logger.getLogger(AddUsers.class.getName());
	
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
			throws ServletException,IOException
	{
		// The opening brace is written here; the closing brace is added only together with the
		// count.
		String responsemsg = "{";
		String emails=request.getParameter("emailids");
		String userRole = request.getParameter("role");
		String status = "";
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
		// An absent isOrg attribute counts as false; in an organisation the users are added under
		// the sharedBy owner.
		boolean isOrg = request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
		if(isOrg){
			loginUser = (String)request.getAttribute("sharedBy");
		}
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw = response.getWriter();
		try
		{
			StringTokenizer st = new StringTokenizer(emails,"\n");
			if(st.countTokens()==1 && emails.indexOf(",")>0){
				st = new StringTokenizer(emails,",");
			}
			if(!DataModelConstants.ZC_EMAIL_IDS.contains(emails)){
				st.countTokens();
			}

			// The match ignores case: Developer gives Active, User gives InActive, and any other
			// role leaves the status empty.
			if(userRole.equalsIgnoreCase("Developer"))
			{
				status = "Active";
			}
			else if(userRole.equalsIgnoreCase("User"))
			{
				status = "InActive";
			}
			List<String> emailIdList = new ArrayList<String>();
			while(st.hasMoreTokens())
			{
				// Each token is trimmed and lower-cased, and duplicates are kept.
				String email = st.nextToken();
				email = email.trim();
				email = email.toLowerCase();
				emailIdList.add(email);
			}
			DataObject dobj = AppCreatorAuthUtil.addUser(emailIdList, loginUser, status);
			if(dobj == null)
			{
				// With no DataObject, the body is only the opening brace.
				pw.print(responsemsg);
				return null;
			}

			String username ="";
			Long userId = 0L;
			List<String> userNameList = new ArrayList<String>();
			List<Long> userIdList = new ArrayList<Long>();
			for(int i = 0; i < emailIdList.size(); i++)
			{
				// Rows are matched by email address, and the list position sets the rowN key.
				Row myusers_entry=dobj.getRow("MyUsers",new Criteria(new Column("MyUsers","EMAIL_ID"),emailIdList.get(i),0));
				username = (String)myusers_entry.get("USER_NAME");
				userId = (Long) myusers_entry.get("USER_ID");
				userNameList.add(IAMEncoder.encodeHTML(username));
				userIdList.add(userId);
				// Each entry is a one-element array, and commas go between entries only, so two
				// addresses give row0, row1, then "count":"2".
				responsemsg = responsemsg+"\"row"+i+"\":[{ \"emailId\":\""+IAMEncoder.encodeHTML(emailIdList.get(i))+"\",\"name\":\""+userNameList.get(i);
				responsemsg=responsemsg+"\",\"sharedBy\":\""+loginUser+"\",\"userId\":\""+userIdList.get(i)+"\"}]";
				if(i < emailIdList.size()-1)
				{
					responsemsg=responsemsg+",";
				}
			}

			if(emailIdList.size() > 0)
			{
				responsemsg=responsemsg+",\"count\":\""+emailIdList.size()+"\"}";
			}
		}

		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
			// Any failure sets status 500 and returns without printing the partly built reply.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		}
		pw.print(responsemsg);
		return null;
	}
}
