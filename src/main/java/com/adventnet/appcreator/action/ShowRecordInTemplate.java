/*
 * Renders one record of a view through the view's selected record template and stores the
 * resulting HTML for the "success" forward. The record comes from the recLinkID parameter or, when
 * that is absent, from the first primary key that the inherited header action leaves in pkList;
 * that key is translated to its RECORD_LINK_ID by a query on the base form's table. The template
 * is rendered only when the record is found or passes the criteria range check; otherwise the
 * template text is "No Data Available". A view with no selected template goes straight to the
 * "successnew" forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;

import java.io.IOException;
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

public class ShowRecordInTemplate extends LiveViewHeader {

	private static final Logger LOGGER = Logger.getLogger(ShowRecordInTemplate.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		Long formID = (Long) request.getAttribute("formID");
		Long viewID = (Long) request.getAttribute("viewID");
		Long sharedByID = (Long) request.getAttribute("sharedByID");

		String appLinkName = request.getParameter("appLinkName");
		String viewLinkName = request.getParameter("viewLinkName");
		// recLinkID is optional. A non-numeric value is treated as -1, which matches no record.
		Long recID = parseRecID(request.getParameter("recLinkID")); 
		String sharedBy = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String privateLink = request.getParameter("privatelink");
		// The lowercase parameter takes precedence; the camelCase name is read only when it is
		// absent.
		privateLink = (privateLink == null ? request.getParameter("privateLink") : privateLink);
		
		// This is stored on the request so the forwarded page can read it.
		request.setAttribute("privateLinkStr", privateLink);
		
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			ZCApplication application = zohoCreatorBean.getApplication(appLinkName);
			ZCView view = application.getView(viewLinkName);
			// This returns before the inherited execute runs, so none of the header attributes are
			// set on this path.
			if(view.getSelectedTemplate() == null) {
				return mapping.findForward("successnew");
			}
			
			String template = "";
			Boolean isValidRange = true;
			
			// recID is null only when the parameter is absent; a non-numeric value arrives as -1
			// and takes the else branch.
			if(recID == null) {
				request.setAttribute("isRecordSummaryTemplate", true);
				super.execute(mapping, form, request, response);
				List pklist = (List) request.getAttribute("pkList");   //No I18N
				if(pklist == null){
					isValidRange = false;
					recID = -1L;
				}
				else {
					SelectQuery selQuery = new SelectQueryImpl(new Table(view.getBaseForm().getTableName())); //No I18N
					// Only the first key in pkList is used; the query selects its primary key and
					// RECORD_LINK_ID columns.
					selQuery.setCriteria(new Criteria(new Column(view.getBaseForm().getTableName(),view.getBaseForm().getPKColumnName()),pklist.get(0),0));
					selQuery.addSelectColumn(new Column(view.getBaseForm().getTableName(),view.getBaseForm().getPKColumnName()));
					selQuery.addSelectColumn(new Column(view.getBaseForm().getTableName(),"RECORD_LINK_ID")); //No I18N
			
					DataObject recLinkDO = AppCreatorUtil.getPersistence().get(selQuery);
					// From here on, recID holds the record link ID read back from the base table.
					recID = (Long) recLinkDO.getFirstValue(view.getBaseForm().getTableName(),"RECORD_LINK_ID");  //No I18N
				}
			}
			else {
				
				String url = request.getRequestURI();
				// Requests to /showPermaViewHeader.do skip the inherited header execute; every
				// other URI runs it with the summary-template flag set.
				if(!"/showPermaViewHeader.do".equals(url)) {
					request.setAttribute("isRecordSummaryTemplate", true);
					super.execute(mapping, form, request, response);
				}
				BaseContext context = CommonUtil.getBaseContextFromRequest(request);
				// The check result alone decides whether the template is rendered for an explicit
				// recID, including -1.
				isValidRange = CommonUtil.checkCriteriaRange(view, context, recID);
			}
			
			if(isValidRange) {
	
				ZCRecordTemplate zcTemplate = view.getSelectedTemplate();
	
				// Hashtable rejects null values, so each value put here must be non-null or a
				// NullPointerException ends up in the catch below.
				Map<String, Object> contextMap = new Hashtable<String, Object>();
	
				contextMap.put("serverURL", request.getScheme() + "://" + request.getServerName());   //No I18N
				contextMap.put("sharedBy", sharedByDisp);  //No I18N
				contextMap.put("sharedByZUID", sharedBy);  //No I18N
				contextMap.put("viewLinkName", viewLinkName);  //No I18N
				contextMap.put("templateLinkName", zcTemplate.getLinkName());  //No I18N
				contextMap.put("recordLinkId", String.valueOf(recID));  //No I18N
				contextMap.put("viewId", viewID);  //No I18N
				contextMap.put("locale", request.getLocale());  //No I18N
				
				contextMap.put("adminuserid", (String)request.getAttribute("sharedByEmailID"));  //No I18N
				// The login email and display name fall back to the public user constants when
				// they are not on the request.
				contextMap.put("loginuserid",(request.getAttribute("loginUserEmailID") != null ?request.getAttribute("loginUserEmailID"):DataModelConstants.PUBLIC_USER_EMAILID));  //No I18N
				contextMap.put("loginuser", (request.getAttribute("loginUserDisp") != null ? request.getAttribute("loginUserDisp"):"Public"));  //No I18N
				contextMap.put("appLinkName",appLinkName);  //No I18N
				contextMap.put("ipaddress",request.getRemoteAddr());  //No I18N
				
				// privateLink is added only when it is present, which keeps null out of the
				// Hashtable.
				if(privateLink != null)  {
					contextMap.put("privateLink", privateLink);  //No I18N
				}
				
				contextMap.put("isLiveTemplate", Boolean.TRUE);
				
				template = zcTemplate.getLiveHTMLTemplate(recID, contextMap);
			}
			else {
				template = "No Data Available";
			}
			
			// These are set on both branches, so the page receives recID even when no data is
			// shown.
			request.setAttribute("recLinkID", recID);
			request.setAttribute("viewEntity", view.getViewEntity());
			request.setAttribute("template", template);
			request.setAttribute("view", view);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		
		return mapping.findForward("success");
	}

	/**
	 * A missing value returns null, and a non-numeric value returns -1, for example "abc" gives -1
	 * and "42" gives 42.
	 */
	private static Long parseRecID(String value) {
		if(value == null) {
			return null;
		}
		try {
			return Long.valueOf(value);
		} catch(NumberFormatException e) {
			return -1L;
		}
	}
}
