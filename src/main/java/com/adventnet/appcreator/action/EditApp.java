/*
 * Redirects a request that names an application by its link name either to the editor of one of
 * that application's forms or, when no form is found, to the new-form page. execute builds one
 * query that joins WebApplication through Layout, Tab_Layout, Application_Page and Page_Component
 * to Form, filters it by the applink parameter and orders it by FORM_LINK_ID. It reads the result
 * through the cached persistence from AppCreatorUtil. Both redirect URLs start with the server
 * prefix and the sharedByDisp request attribute.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class EditApp extends DispatchAction
{
	private static Logger logger = Logger.getLogger(EditApp.class.getName());
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    	String sharedByZUID = (String)request.getAttribute("sharedBy");
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		boolean allowForSharedView=false;
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
		
		if(request.isUserInRole("2")){
			allowForSharedView=true;
			
		}
  	String applinkname = request.getParameter("applink");
		request.setAttribute("type","Application");
		request.setAttribute("loginUser",loginUser);
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		
		try {
			Table table = new Table("WebApplication");
			SelectQueryImpl	selectQuery = new SelectQueryImpl(table);
			// The "*" column selects the columns of every joined table, so the Form rows carry
			// FORM_LINK_ID.
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String [] baseTableColumns = {"LAYOUT_ID"};
			String [] referencedTableColumns = {"LAYOUT_ID"};
			Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String [] {"LAYOUT_ID"};
			referencedTableColumns = new String [] {"LAYOUT_ID"};
			join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String [] {"PAGE_ID"};
			referencedTableColumns = new String [] {"PAGE_ID"};
			join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String [] {"PAGE_ID"};
			referencedTableColumns = new String [] {"PAGE_ID"};
			join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			// Page_Component's PAGE_COMPONENT_ID is matched against Form's FORM_ID, so only page
			// components that are forms yield Form rows.
			baseTableColumns = new String [] {"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String [] {"FORM_ID"};
 			join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			
			// Form rows come back in ascending FORM_LINK_ID order, and this order decides which
			// form getFirstRow picks below.
			selectQuery.addSortColumn(new SortColumn (new Column("Form","FORM_LINK_ID"), true ));
			
			Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), applinkname, 0);
			selectQuery.setCriteria(c);
			
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			Row formRow = null;
			// If no application matches, or the application has no forms, the result may lack a
			// Form table; formRow then stays null and control falls through to the new-form
			// redirect.
			if(dobj.containsTable("Form"))
			{
				formRow = dobj.getFirstRow("Form");
			}
			if(formRow != null)
			{
				Long flinkId = (Long)formRow.get("FORM_LINK_ID");
				// The true argument makes this a client redirect, for example
				// prefix/owner/form/42/edit/ when the first form has FORM_LINK_ID 42.
				return new ActionForward(serverPrefix + "/" + sharedByDisp + "/form/" + flinkId + "/edit/", true);
			}
		} catch (DataAccessException exp) {
			logger.log(Level.SEVERE, "Exception", exp);
			// A database failure is wrapped in a ServletException and passed to the container, so
			// no redirect is sent.
			throw new ServletException(exp);
		}
		
		// This fallback URL uses the applink parameter, for example prefix/owner/myapp/form/new/.
		return new ActionForward(serverPrefix + "/" + sharedByDisp + "/" + applinkname + "/form/new/", true);
	}
}
