/*
 * Deletes a view from a page and answers with plain text. The action first decides whether the
 * caller may edit, and redirects to the server root if not. With no views linked to this one, it
 * deletes the page component; otherwise it lists the linking views as the error. The response body
 * is the HTML-encoded error or the word success.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class DeleteView extends DispatchAction {
    private static final Logger LOGGER = Logger.getLogger(DeleteView.class.getName());
    
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,IOException
	{
		String errorMsg = null;
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		String isSavedView = request.getParameter("isSavedView");
		
		String viewid = request.getParameter("viewid");
		String pageid = request.getParameter("pageid");
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);

		try
		{ 
			boolean allowed = false;
			String loginUser = AppCreatorUtil.getLoginUserZuid(request);
			// Only the first branch that applies decides. A user in role "2" is allowed. If
			// allowtoedit is set, only its value counts, and the saved-view check is skipped even
			// when that value is false. Otherwise a Saved_Views row must tie viewid to the login
			// user's ID.
			if(request.isUserInRole("2"))
			{
				allowed=true;
			}
			else if(request.getAttribute("allowtoedit") != null)
			{
					String val = (String)request.getAttribute("allowtoedit"); 
					if(val.equalsIgnoreCase("true"))
					{
						allowed=true;
					}
			}
			else if("true".equals(isSavedView)){
				Long userId = AppCreatorAuthUtil.getUserID(loginUser);
				Criteria viewIDCri = new Criteria(new Column("Saved_Views", "CHILD_VIEW_ID"), viewid, 0).and(new Criteria(new Column("Saved_Views", "USER_ID"), userId, 0));
				DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get("Saved_Views", viewIDCri);
				if(savedViewsDO.containsTable("Saved_Views")){
					allowed = true;
				}
			}
			if(!allowed)
			{
				// The redirect happens before anything is written to the response.
				return new ActionForward(serverPrefix+"/", true);
			}
			
			SelectQuery sql = new SelectQueryImpl(new Table("Linked_View_Components"));
			sql.addSelectColumn(new Column(null,"*"));
			sql.addJoin(new Join("Linked_View_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
			// The joins reach the page component of each linking view so that its DISPLAY_NAME can
			// be read.
			sql.addJoin(new Join("View_Component", "Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
			sql.addGroupByColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			sql.setCriteria(new Criteria(new Column("Linked_View_Components","LINKED_TO"),viewid,0));
			DataObject linkedviewDo = AppCreatorUtil.getCachedPer().get(sql);
			int isLinkedView = linkedviewDo.size("Linked_View_Components");
			// A size of -1 is treated as no links, so deletion goes ahead. A viewid or pageid that
			// is not numeric throws and lands in the catch below.
			if(isLinkedView == -1)
			{
				zohoBean.deletePageComponent(new Long(viewid),new Long(pageid));
			}
			else
			{
				errorMsg = AppCreatorUtil.getMessage(request.getLocale(),"zc.viewedit.unabletodeletesubform") ;
				errorMsg = errorMsg + "\n";
				int count = 1;
				Iterator<Row> linkedViewItr = linkedviewDo.getRows("Linked_View_Components");
				
				while(linkedViewItr.hasNext())
				{
					Row linkedViewRow = linkedViewItr.next();
					Row viewCompRow = linkedviewDo.getRow("View_Component",linkedViewRow);
					Row pageCompRow = linkedviewDo.getRow("Page_Component",viewCompRow);
					String viewName = (String) pageCompRow.get("DISPLAY_NAME");
					// For linking views A and B the message reads: header, a blank line, "1. A",
					// "2. B", a blank line, then the second message.
					errorMsg = errorMsg + "\n" + count + ". " + viewName;
					count ++;
				}
				errorMsg = errorMsg + "\n\n"+AppCreatorUtil.getMessage(request.getLocale(),"zc.viewedit.unabletodeleteview");
			}
		}
		catch(Exception dae)
		{
			
			// Any failure replaces an earlier message with this generic one.
			errorMsg = AppCreatorUtil.getMessage(request.getLocale(),"zc.viewedit.unabletodelete");
			LOGGER.log(Level.SEVERE,"Exception",dae);
		}
		response.setContentType("text");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		if(errorMsg != null)
		{
			out.print(IAMEncoder.encodeHTML(errorMsg));
		}
		else
		{
			out.print("success");
		}
		// Returning null means Struts forwards nowhere, since the body is already written.
		return null;
	}
}
