/*
 * Writes a comma-joined list of the page component IDs shared with one user or group, limited to a
 * single page or a single application. execute reads compType, userType, compId and zcId from the
 * request and builds a join query. It runs that query through AppCreatorUtil's cached persistence
 * and concatenates the PAGE_COMPONENT_ID of each Page_Component row. The result is written as
 * text/html. Exceptions are logged and leave the body empty, and the method returns null.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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

public class GetUsersSharedDetails extends DispatchAction
{
	private static final Logger LOGGER = Logger.getLogger(GetUsersSharedDetails.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		// All four values pass into query criteria as received, with no checks in this method.
		String compType = request.getParameter("compType");
		String userType = request.getParameter("userType");
		String compId = request.getParameter("compId");
		String zcId = request.getParameter("zcId");

		try
		{
			DataObject compDObj = null;
			// In the page branch, Page_Component is joined to the sharing table for the principal
			// type. It is then filtered on PAGE_ID against compId and on the principal's ID
			// against zcId.
			if("page".equals(compType))
			{
				SelectQuery appShareQuery = new SelectQueryImpl(new Table("Page_Component"));
				appShareQuery.addSelectColumn(new Column("Page_Component", "*"));
				String[] baseTableColumns = null;
				String[] referencedTableColumns = null;
				Join join = null;
				Criteria ct1 = null;
				// Any userType other than "user", including a missing one, takes the group path,
				// which joins Group_Shared_Components and matches GROUP_ID.
				if("user".equals(userType))
				{
					baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
					appShareQuery.addJoin(join);
					ct1 = new Criteria(new Column("My_Shared_Components", "USER_ID"), zcId, 0);
				}
				else
				{
					baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					join = new Join("Page_Component", "Group_Shared_Components", baseTableColumns, referencedTableColumns, 1);
					appShareQuery.addJoin(join);
					ct1 = new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), zcId, 0);
				}
				Criteria ct2 = new Criteria(new Column("Page_Component", "PAGE_ID"), compId, 0);
				// ct1 is assigned on both sides of the if, so the and() call always has a criteria
				// object.
				appShareQuery.setCriteria(ct1.and(ct2));
				compDObj = AppCreatorUtil.getCachedPer().get(appShareQuery);

			}
			else if("app".equals(compType)) 
			{
				// In the app branch, components are reached from WebApplication through Tab_Layout
				// on LAYOUT_ID, then Page_Component on PAGE_ID. The same sharing join follows, and
				// the query is filtered on APPLICATION_ID against compId. Only Page_Component
				// columns are selected, and those are the only rows read below.
				SelectQuery appShareQuery = new SelectQueryImpl(new Table("WebApplication"));
				appShareQuery.addSelectColumn(new Column("Page_Component", "*"));
				String[] baseTableColumns = {"LAYOUT_ID"};
				String[] referencedTableColumns = {"LAYOUT_ID"};
				Join join = new Join("WebApplication", "Tab_Layout", baseTableColumns, referencedTableColumns, 1);
				appShareQuery.addJoin(join);
				baseTableColumns = new String[]{"PAGE_ID"};
				referencedTableColumns = new String[]{"PAGE_ID"};
				join = new Join("Tab_Layout", "Page_Component", baseTableColumns, referencedTableColumns, 1);
				appShareQuery.addJoin(join);
				Criteria ct1 = null;
				if("user".equals(userType))
				{
					baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
					appShareQuery.addJoin(join);
					ct1 = new Criteria(new Column("My_Shared_Components", "USER_ID"), zcId, 0);
				}
				else
				{
					baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
					join = new Join("Page_Component", "Group_Shared_Components", baseTableColumns, referencedTableColumns, 1);
					appShareQuery.addJoin(join);
					ct1 = new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), zcId, 0);
				}
				Criteria ct2 = new Criteria(new Column("WebApplication", "APPLICATION_ID"), compId, 0);
				appShareQuery.setCriteria(ct1.and(ct2));
				compDObj = AppCreatorUtil.getCachedPer().get(appShareQuery);
			}
			// If compType is neither "page" nor "app", compDObj is still null here, so getRows
			// throws and the catch logs it without writing a reply.
			String compArrStr = "";
			Iterator itr = compDObj.getRows("Page_Component");
			while(itr.hasNext()) {
				Row rowObj = (Row) itr.next();
				// A comma is written before every ID, so rows 5 and 9 give ",5,9" and no rows give
				// an empty string.
				compArrStr = compArrStr + "," + rowObj.get("PAGE_COMPONENT_ID");
			}
			String resultmsg = compArrStr;
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			PrintWriter pw = response.getWriter();
			pw.print(resultmsg);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return null;
	}

}
