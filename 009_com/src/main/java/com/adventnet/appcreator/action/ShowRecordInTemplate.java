/*
 * Renders one record of a report through the report's selected HTML template for a live view. It
 * resolves the view from the sharer's bean and the link names in the request. Without a record
 * link id, it runs the inherited LiveViewHeader execute, reads the resulting "pkList" attribute
 * and maps the first primary key to its RECORD_LINK_ID. With a record link id, it checks that the
 * record falls within the view's criteria range. Either the rendered template or a fallback text
 * is stored in request attributes for the "success" forward.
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
import com.zoho.creator.metaobject.ZCTemplate;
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

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		Long formID = (Long) request.getAttribute("formID");
		Long viewID = (Long) request.getAttribute("viewID");
		Long sharedByID = (Long) request.getAttribute("sharedByID");
		String appLinkName = request.getParameter("appLinkName");
		String viewLinkName = request.getParameter("viewLinkName");
		// This parse sits outside the try block, so a non-numeric recLinkID throws
		// NumberFormatException out of execute instead of being logged.
		Long recID = request.getParameter("recLinkID") != null ? Long.valueOf(request.getParameter("recLinkID")) : null;
		String sharedBy = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String privateLink = request.getParameter("privatelink");
		// Both spellings of the parameter are accepted, and the lowercase one wins when both are
		// sent.
		privateLink = privateLink == null ? request.getParameter("privateLink") : privateLink; 
		request.setAttribute("privateLinkStr",privateLink);	
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
			ZCApplication application = zohoCreatorBean.getApplication(appLinkName);
			ZCView view = application.getView(viewLinkName);

			// With no selected template it forwards to "successnew" before any of the template,
			// view or recLinkID attributes are set.
			if(view.getSelectedTemplate() == null) {
				return mapping.findForward("successnew");
			}
			String template = "";
			Boolean isValidRange = true;
			if(recID == null) {
				// The flag is set before the inherited execute runs so that it is already on the
				// request during that call.
				request.setAttribute("isRecordSummaryTemplate",true);
				super.execute(mapping, form, request, response);
				List pklist = (List) request.getAttribute("pkList");
				// With no pkList there is nothing to show: the id becomes -1 and isValidRange
				// false, so the page gets "No Data Available" and recLinkID -1.
				if(pklist == null) {
					isValidRange = false;
					recID = -1L;
				}
				else {
					SelectQuery selQuery = new SelectQueryImpl(new Table(view.getBaseForm().getTableName()));
					// Only the first entry of pkList is looked up. An empty list throws, the
					// generic catch logs it, and "success" is still returned without the template
					// attributes.
					selQuery.setCriteria(new Criteria(new Column(view.getBaseForm().getTableName(), view.getBaseForm().getPKColumnName()), pklist.get(0), 0));
					selQuery.addSelectColumn(new Column(view.getBaseForm().getTableName(), view.getBaseForm().getPKColumnName()));
					selQuery.addSelectColumn(new Column(view.getBaseForm().getTableName(), "RECORD_LINK_ID"));
					DataObject recLinkDO = AppCreatorUtil.getPersistence().get(selQuery);
					recID = (Long) recLinkDO.getFirstValue(view.getBaseForm().getTableName(), "RECORD_LINK_ID");
				}
			}
			else {	
				String url = request.getRequestURI();
				// For the perma view header URI the inherited execute is skipped, but the range
				// check below still applies.
				if(!"/showPermaViewHeader.do".equals(url)){
					request.setAttribute("isRecordSummaryTemplate",true);
					super.execute(mapping, form, request, response);
				}
				BaseContext context = CommonUtil.getBaseContextFromRequest(request);
				isValidRange = CommonUtil.checkCriteriaRange(view, context, recID);
			}
			if(isValidRange){
				ZCTemplate zcTemplate = view.getSelectedTemplate();
				// Hashtable rejects null values, so any null put below (for example a missing
				// sharedByDisp or viewID attribute) throws NullPointerException, which the catch
				// logs. privateLink is guarded for this reason.
				Map<String, Object> contextMap = new Hashtable<String, Object>();
				contextMap.put("serverURL", request.getScheme() + "://" + request.getServerName());
				contextMap.put("sharedBy",sharedByDisp);
				contextMap.put("sharedByZUID", sharedBy);
				contextMap.put("viewLinkName", viewLinkName);
				contextMap.put("templateLinkName", zcTemplate.getLinkName());
				contextMap.put("recordLinkId", String.valueOf(recID));
				contextMap.put("viewId", viewID);
				contextMap.put("locale", request.getLocale());
				contextMap.put("adminuserid", (String)request.getAttribute("sharedByEmailID"));
				// Viewers who are not logged in fall back to the public-user email constant and
				// the display name "Public".
				contextMap.put("loginuserid", request.getAttribute("loginUserEmailID") != null ? request.getAttribute("loginUserEmailID") : DataModelConstants.PUBLIC_USER_EMAILID);
				contextMap.put("loginuser", request.getAttribute("loginUserDisp") != null ? request.getAttribute("loginUserDisp") : "Public");
				contextMap.put("appLinkName", appLinkName);
				contextMap.put("ipaddress", request.getRemoteAddr());

				if(privateLink != null) {
					contextMap.put("privateLink", privateLink);
				}
				contextMap.put("isLiveTemplate", Boolean.TRUE);
				template = zcTemplate.getLiveHTMLTemplate(recID, contextMap);
			}
			else{
				template = "No Data Available";
			}
			// These attributes are set on both the rendered and the "No Data Available" paths, so
			// the JSP always sees a record id and a template string.
			request.setAttribute("recLinkID", recID);
			request.setAttribute("viewEntity", view.getViewEntity());
			request.setAttribute("template", template);
			request.setAttribute("view", view);
		}
		catch(Exception e){
			// Any failure is only logged, and the request still forwards to "success" with
			// whatever attributes were set before it.
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return mapping.findForward("success");
	}
}
