/*
 * Returns, as a JSON array, the select fields in other forms that draw their options from a
 * component of the requested form. Those other forms are limited to ones that this form embeds as
 * subforms. The request is refused unless the logged-in user is the sharing user. A first query
 * collects the form IDs referenced by this form's type 23 components through Sub_Form_Field, and a
 * second query uses them to find matching Form_Select rows.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubFormEdit extends DispatchAction
{

	private static Logger logger = Logger.getLogger(SubFormEdit.class.getName() ); 
	
	/**
	 * Returns null after writing the JSON body or an error status. It returns the "noaccess"
	 * forward only for a user who does not match the sharing user.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws ServletException, IOException
	{
		String sharedByZuid = (String)request.getAttribute("sharedBy");
		String sharedByDisp = (String)request.getAttribute("sharedByDisp");
		boolean allowed = false;
	    String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
	    AppCreatorUtil.getLocale(request);
	    // Access requires the sharedBy attribute to equal the login user's zuid, ignoring case.
	    if(sharedByZuid.equalsIgnoreCase(loginUserZuid))
	    {
	    	allowed=true;
	    }
	    request.setAttribute("type","form");
	    request.setAttribute("loginUser",loginUserZuid);
	    // The redirect URL points back to this form's edit page and is built from the sharedByDisp
	    // attribute and the formLinkId parameter.
	    if(!allowed){
	    	request.setAttribute("redirecturl","/"+sharedByDisp+"/form/"+request.getParameter("formLinkId")+"/edit/");
	    	return mapping.findForward("noaccess");
	    }
	    
	    HttpSession session =request.getSession();
	    session.setAttribute("mode","GUI");
	    
		DataObject appDetails = null;
		Long formLinkId = null;
		Long loginUserId = null;
		Long formid = null;
		List respArr = new ArrayList();
		try{
			// A missing or non-numeric formLinkId throws here and is answered with status 500 by
			// the catch below.
			formLinkId = Long.valueOf(request.getParameter("formLinkId"));
			appDetails = AppCreatorUtil.getAppDetailsForFormLinkId(formLinkId,true);
			formid = (Long)appDetails.getRow("Form").get("FORM_ID");
			// This query selects the form's components of type 23. It joins each one to its
			// Sub_Form_Field row and, through REF_FORM_COMPONENT_ID, to the referenced component
			// under the alias refferringFCTab.
			SelectQuery subFormQuery = new SelectQueryImpl(new Table("Form_Component"));
			subFormQuery.addSelectColumn(new Column(null, "*"));
			Criteria formIDCri = new Criteria( new Column("Form_Component", "FORM_ID"),
					formid, 0);
			Criteria fieldTypeCri = new Criteria( new Column("Form_Component", "COMPONENT_TYPE"),
					Integer.valueOf(23), 0);
			subFormQuery.setCriteria(formIDCri.and(fieldTypeCri));
			subFormQuery.addJoin(new Join("Form_Component", "Sub_Form_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
			subFormQuery.addJoin(new Join(new Table("Sub_Form_Field"), new Table("Form_Component", "refferringFCTab"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
			DataObject subFormDetails = AppCreatorUtil.getPersistence().get(subFormQuery);
			List subFormRefList = new ArrayList();
			Iterator itrSubForm = subFormDetails.getRows("Form_Component");
			while(itrSubForm.hasNext())
			{
				Row subFormCompRow =(Row) itrSubForm.next();
				Row refSubFormRow = subFormDetails.getRow("Sub_Form_Field", subFormCompRow);
				Row refferringCompRow= subFormDetails.getRow("refferringFCTab", refSubFormRow);
				// Each referenced component's FORM_ID is kept only once, so the list holds
				// distinct form IDs.
				if(!subFormRefList.contains(refferringCompRow.get("FORM_ID")))
				{
					subFormRefList.add(refferringCompRow.get("FORM_ID"));
				}
			}
			// This query starts from Form_Select rows and reaches each one's own component, form
			// and page component. It also reaches, through Form_Select_Option, the component its
			// options refer to, under the alias refFormCompTable.
			SelectQuery refferedCompQuery = new SelectQueryImpl(new Table("Form_Select"));
			refferedCompQuery.addSelectColumn(new Column(null, "*"));
			refferedCompQuery.addJoin(new Join("Form_Select", "Form_Single_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},1));
			refferedCompQuery.addJoin(new Join("Form_Single_Select", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
			refferedCompQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"},2));
			refferedCompQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},2));
			refferedCompQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
			Table refFormCompTab = new Table("Form_Component","refFormCompTable");
			refferedCompQuery.addJoin(new Join(new Table("Form_Select_Option"), refFormCompTab, new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},1));
			// The three conditions are ANDed: the option source must belong to the requested form,
			// SELECT_TYPE must be 4, and the select's own form must be one of the collected form
			// IDs, passed as an array with comparator 9.
			Criteria c1 = new Criteria( new Column("refFormCompTable", "FORM_ID"),
					formid, 0);
			Criteria c2 = new Criteria( new Column("Form_Select", "SELECT_TYPE"),
					Integer.valueOf(4), 0);
			Criteria c3 = new Criteria( new Column("Form", "FORM_ID"),
					subFormRefList.toArray(), 9);
			refferedCompQuery.setCriteria(c1.and(c2.and(c3)));
            DataObject refferedCompDetails = AppCreatorUtil.getPersistence().get(refferedCompQuery);
            Iterator itrRefferedComp = refferedCompDetails.getRows("Form_Select");
            while(itrRefferedComp.hasNext())
			{
            	Row refferedCompSelRow =(Row) itrRefferedComp.next();
            	Row refferedCompRow = refferedCompDetails.getRow("Form_Select_Option", refferedCompSelRow);
				Row refferedFormCompRow = refferedCompDetails.getRow("refFormCompTable", refferedCompRow);
				Row subFormRow = refferedCompDetails.getRow("SFTable", refferedFormCompRow);
				refferedCompDetails.getRow("refferringFCTable", subFormRow);
				Row FormCompRow = refferedCompDetails.getRow("Form_Component", refferedCompSelRow);
				Row FormRow = refferedCompDetails.getRow("Form", FormCompRow);
				Row PageCompRow = refferedCompDetails.getRow("Page_Component", FormRow);
				// Each entry holds the IDs as strings together with the display names of the
				// source component, the referring form (taken from its page component) and the
				// referring select field.
				JSONObject refferedComps= new JSONObject();
				refferedComps.put("RefFCId",String.valueOf(refferedFormCompRow.get("FORM_COMPONENT_ID")));
				refferedComps.put("ReferringFmID",String.valueOf(FormRow.get("FORM_ID")));
				refferedComps.put("RefferringFCId",String.valueOf(FormCompRow.get("FORM_COMPONENT_ID")));
				refferedComps.put("RefFCName",refferedFormCompRow.get("DISPLAY_NAME"));
				refferedComps.put("ReferringFmName",PageCompRow.get("DISPLAY_NAME"));
				refferedComps.put("RefferringFCName",FormCompRow.get("DISPLAY_NAME"));
				respArr.add(refferedComps);
			}    
		}
		catch(Exception ee){
			logger.log(Level.SEVERE, "Exception", ee);
			// Any failure in either query or in building the result is logged and answered with
			// status 500, and no JSON is written.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		}
		// When nothing matches, the body is an empty JSON array.
		response.getWriter().print(new JSONArray(respArr).toString());
		return null;
	}//end of execute
}
