package com.adventnet.appcreator.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveViewHeader extends LiveViewInterceptor{
	private static Logger logger = Logger.getLogger(LiveViewHeader.class.getName());
	
	private static String searchListStr(String displayName, int oper, HttpServletRequest request, String critVal) throws Exception{
		String tempStr = "";
		// For these operator codes the value appears only inside the operator text. Every other
		// code also appends the value, quoted and HTML-encoded, after the operator.
		if((oper == 64) || (oper == 68) || (oper == 66) || (oper == 70) || (oper == 65) || (oper == 69) || (oper == 67) || (oper == 71)){
			tempStr = ("<b>"+IAMEncoder.encodeHTML(displayName)+"</b> " + "<b>" + ViewUtil.getSearchOperString(oper,request,IAMEncoder.encodeHTML(critVal)) + "</b> " + "<br />");
		}else{
			tempStr = ("<b>"+IAMEncoder.encodeHTML(displayName)+"</b> " + ViewUtil.getSearchOperString(oper,request,IAMEncoder.encodeHTML(critVal)) + " <b>\"" + IAMEncoder.encodeHTML(critVal) + "\"</b> " + "<br />");
		}
		return tempStr;
	}
	
	private static String getViewTypeString(HttpServletRequest request,int viewType) throws Exception{
		switch(viewType){
			case 1:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
			case 2:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.calendar");
			case 3:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.summary");
			case 4:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.grid");
			case 5:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.chart");
			case 6:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.spreadsheet");
			// Any unknown view type falls back to the list label.
			default:
				return AppCreatorUtil.getMessage(request,"zc.viewlive.list");
		}
	}
	
	private static List getOrderByActionList(HttpServletRequest request, DataObject viewDetailsDO, DataObject formDetailsDO, Long formID, String orderByStr) throws Exception{
		List orderByList = new ArrayList();
		// Each entry has the form "delugeName:isAsc". For example, "Name:true;Age:false" yields
		// two entries, one "Asc" and one "Desc". An entry with no colon, including an empty
		// orderByStr, throws StringIndexOutOfBoundsException at the substring below.
		String[] orderByArr = orderByStr.split(";");
		for(int orderByCount = 0; orderByCount < orderByArr.length; orderByCount++){
			String orderBy = orderByArr[orderByCount];
			int colonIDX = orderBy.indexOf(":");
			String isAsc = orderBy.substring(colonIDX+1);
			String delugeName = orderBy.substring(0, colonIDX);
			// Any value other than the exact text "true" sorts descending.
			String ascDescStr = ("true".equals(isAsc) ? "Asc" : "Desc");
			Criteria formCompCri = ViewUtil.getFormCompCriFromDelugeName(delugeName, formDetailsDO, formID);
			Row formCompRow = formDetailsDO.getRow("Form_Component", formCompCri);
			// Names that match no form component are skipped silently, so the result can be
			// shorter than the number of entries.
			if(formCompRow != null){
				Long formCompID = (Long)formCompRow.get("FORM_COMPONENT_ID");
				Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", new Criteria( new Column("SubView_Components","FORM_COMPONENT_ID"), formCompID, 0 ));
				Row viewCompsRow = GetRow.viewComponent(viewDetailsDO, subViewCompRow);
				String orderByDispName = (String) viewCompsRow.get("DISPLAY_NAME");
				orderByList.add(new String[]{orderByDispName,ascDescStr,delugeName});
			}
		}
		return orderByList;
	}
	
	/**
	 * Keys are child view component names and values are display names. If two saved views share a
	 * component name, the one read later wins.
	 */
	private static HashMap getSavedViewsMap(Long loginUserID, Long viewID) throws Exception{
		HashMap savedViewsMap = new HashMap();
		
		Criteria savedViewsCri = new Criteria(new Column("Saved_Views","USER_ID"),loginUserID,0);
		savedViewsCri = savedViewsCri.and(new Criteria(new Column("Saved_Views","PARENT_VIEW_ID"),viewID,0));
		
		SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null, "*"));
		savedViewsQuery.addSortColumn(new SortColumn("Saved_Views","SEQUENCE_NUMBER", true));
		savedViewsQuery.addJoin(new Join("Saved_Views", "AppCreator_Views",new String[] { "CHILD_VIEW_ID" },new String[] { "VIEW_ID" }, 2));
		savedViewsQuery.addJoin(new Join("AppCreator_Views","Page_Component", new String[] { "VIEW_ID" },new String[] { "PAGE_COMPONENT_ID" }, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get(savedViewsQuery);
		Iterator savedViewsItr = savedViewsDO.getRows("Saved_Views");
		while(savedViewsItr.hasNext()){
			Row savedViewsRow = (Row) savedViewsItr.next();
			Long savedViewID = (Long) savedViewsRow.get("CHILD_VIEW_ID");
			Row pageCompRow = GetRow.get(savedViewsDO, "Page_Component", "PAGE_COMPONENT_ID", savedViewID);
			savedViewsMap.put(pageCompRow.get("COMPONENT_NAME"), pageCompRow.get("DISPLAY_NAME"));
		}
		
		return savedViewsMap;
	}

	/**
	 * The user's existing sort rows for this view are deleted before the new ones are written, so
	 * the call replaces them rather than adding to them. An empty list simply clears them.
	 */
	private static void saveLiveModeSorting(Long loginUserID, Long viewID, List liveModeOrderByList) throws Exception{
		Criteria delCri = new Criteria(new Column("Sort_Columns","VIEW_ID"),viewID,0);
		delCri = delCri.and(new Criteria(new Column("Sort_Columns","USER_ID"),loginUserID,0));
		AppCreatorUtil.getPersistence().delete(delCri);
			
		DataObject sortColumnsDO = DataAccess.constructDataObject();	
		Iterator orderByItr = liveModeOrderByList.iterator();
		while(orderByItr.hasNext()){
			// Each element must be a Hashtable holding a Long "subViewCompID" and a Boolean
			// "isAsc".
			Hashtable orderByHash = (Hashtable) orderByItr.next();
			Long subViewCompID = (Long) orderByHash.get("subViewCompID");
			Boolean isAsc = (Boolean) orderByHash.get("isAsc");
			Row sortColumnRow = new Row("Sort_Columns");
			sortColumnRow.set("VIEW_ID",viewID);
			sortColumnRow.set("USER_ID",loginUserID);
			sortColumnRow.set("SUBVIEW_COMPONENT_ID",subViewCompID);
			sortColumnRow.set("IS_ASCENDING",isAsc);
			sortColumnsDO.addRow(sortColumnRow);
		}
		sortColumnsDO = AppCreatorUtil.getPersistence().update(sortColumnsDO);
	}
	
	public static void fillSearchCriteriaDisplayList(ZCViewField viewField, HttpServletRequest request, List<String> searchCritList) throws Exception{
		boolean isCompositeAdvSearch = isCompositeAdvancedSearch(viewField, request);
		// A composite subform merge field adds no display text unless an advanced-search value or
		// operator was sent for it.
		if(viewField.isCompositeComponent() && viewField.isSubformMergeField() && !isCompositeAdvSearch) {
			return ;
		}
		String delugeName = com.zoho.creator.live.report.data.Criteria.constructDelugeName(viewField, isCompositeAdvSearch);
		int compType = com.zoho.creator.live.report.data.Criteria.getComponentType(viewField);
		String critValue = (String) request.getAttribute("" + delugeName);
		String critOper = (String) request.getAttribute(delugeName + "_op");
		String critVal = com.zoho.creator.live.report.data.Criteria.getFormattedCriteriaValue(delugeName, viewField, false, critValue);
		int oper = com.zoho.creator.live.report.data.Criteria.getCriteriaOperator(delugeName, compType,critVal, critOper);
		
		boolean isDate = compType == 10 || compType == 22 || compType == 11;
		// If only an operator was sent, the text shows the display name and operator with no
		// value. If neither was sent, nothing is added.
		if(critVal == null && critOper != null){
			String criteriaStr = viewField.getDisplayName() + " " + ViewAttribute.getSearchOperString(oper, request);
			searchCritList.add(criteriaStr);
		}else if(critVal != null) {
			String criteriaStr = ViewAttribute.searchListStr(viewField.getDisplayName(), oper, critVal, false, isDate, request);
			searchCritList.add(criteriaStr);
		}
	}

	private static boolean isCompositeAdvancedSearch(ZCViewField viewField, HttpServletRequest request) throws Exception{
		String delugeName = com.zoho.creator.live.report.data.Criteria.constructDelugeName(viewField, true);
		// This uses the composite form of the deluge name, so it detects only attributes sent
		// under that name.
		return request.getAttribute("" + delugeName) != null || request.getAttribute(delugeName + "_op") != null;
	}
	
	
	private static void fillExportColumns(JSONObject exportedColumns, String displayName, ZCFormField formField) throws JSONException {
		// EPHI is checked first, so a field that is both EPHI and PII is listed only under
		// "ephiFields". Each array is created the first time a field of its kind appears.
		if (formField.isEphi()) {
			if (exportedColumns.has("ephiFields")) {
				exportedColumns.getJSONArray("ephiFields").put(displayName);
			}
			else {
				JSONArray ephiFieldsList = new JSONArray();
				ephiFieldsList.put(displayName);
				exportedColumns.put("ephiFields", ephiFieldsList);
			}
		}
		else if (formField.isPii()) {
			if (exportedColumns.has("piiFields")) {
				exportedColumns.getJSONArray("piiFields").put(displayName);
			}
			else {
				JSONArray piiFieldsList = new JSONArray();
				piiFieldsList.put(displayName);
				exportedColumns.put("piiFields", piiFieldsList);
			}
		} 
	}
	
	private boolean shouldGoToNewLive(ActionMapping mapping, HttpServletRequest request) {
		// Mobile and internal requests always stay on this action and are never redirected.
		if(Boolean.parseBoolean(request.getParameter("zc-mobile")))	{
			return false;
		}
		if (Boolean.parseBoolean(request.getParameter("zc_internalRequest"))) {
			logger.severe("The request parameter zc_internalRequest is present...");
			return false;
		}
		Integer redirectFlag = (Integer) request.getAttribute("zcRedirectionFlag");
		// A missing redirection flag counts as 0, which means no redirect.
		if (redirectFlag == null) {
			redirectFlag=0;
		}
		// Redirection needs both flag value 1 and a "newLiveRedirect" forward in the mapping.
		if (redirectFlag.equals(1)) {
			ActionForward redirectionMapping = mapping.findForward("newLiveRedirect");
			logger.info("New live flag is set.. Action mapping present is " + (redirectionMapping != null));
			if (redirectionMapping != null) {
				return true;
			}
			logger.info(" ActionMapping with name \"newLiveRedirect\" is not present for the request URI " + request.getRequestURI());
		}
		return false;
	} 
	
}
