package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ViewUtil {
  private static Logger logger = Logger.getLogger(ViewUtil.class.getName());
  
	/**
	 * Renders an encrypted column cell as HTML. Type "1" shows the first nValue characters
	 * followed by asterisk icons. Type "0" shows asterisk icons followed by the last nValue
	 * characters. Type "2" shows the whole value, and null or any other type shows only five
	 * icons. onDemVal is always unboxed, so it must not be null. For types "0" and "1", nValue
	 * must be non-null and non-negative.
	 */
	public static String encryptionFieldHandling(Object val,String viewLinkName,String recordLinkID,String columnName,String labelName,String encrColDispType,Integer nValue,Boolean onDemVal) {
		// null and the "&nbsp;" placeholder are both treated as an empty value.
		val=(val!=null && !"&nbsp;".equals(val))? val:"";
		String value=val.toString();
		String spannedVal="";
		String asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
		String encAncStr=asteriskStr;
		if(onDemVal)
		{
			// Ids and names sit in single-quoted attributes, while the view link name sits in a
			// JavaScript string inside one, so each gets its own escaping.
			encAncStr="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+asteriskStr+"</a>";
		}
		if(encrColDispType!=null)
		{
			//check Number of Characters
			if(encrColDispType.equals("1") && nValue<value.length())
			{
				// Example: "abcdef" with nValue 2 becomes "ab". A value no longer than nValue is
				// kept whole.
				value=value.substring(0, nValue);
			}
			else if(encrColDispType.equals("0") && nValue<value.length())
			{
				// Example: "abcdef" with nValue 2 becomes "ef".
				value=value.substring(value.length()-nValue,value.length());
			}
			spannedVal=!value.isEmpty()?"<span>"+escapeHtml(value)+"</span>":value;
		}
		if(encrColDispType!=null && encrColDispType.equals("2"))
		{
			return spannedVal;
		}
		else if(encrColDispType!=null && encrColDispType.equals("1"))
		{
			asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			// nValue 0 hides the value behind five icons, the same count as the default mask.
			if(nValue.equals(0))
			{
				spannedVal=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			}
			else if(value.length()==0)
			{
				spannedVal=asteriskStr;
			}
			else if(nValue<=value.length())
			{
				spannedVal=spannedVal+asteriskStr;
			}
			// Unlike the default mask, this link also wraps the visible characters.
			if(onDemVal)
			{
				spannedVal="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+spannedVal+"</a>";
			}
			return spannedVal;
		}
		else if(encrColDispType!=null && encrColDispType.equals("0"))
		{
			asteriskStr="<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			if(nValue.equals(0))
			{
				spannedVal=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i><i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			}
			else if(value.length()==0)
			{
				spannedVal=asteriskStr;
			}
			else if(nValue<=value.length())
			{
				spannedVal=asteriskStr+spannedVal;
			}
			if(onDemVal)
			{
				spannedVal="<a href='javascript:void(0);' id='encodedVal_"+escapeHtml(columnName)+"_"+escapeHtml(recordLinkID)+"' recLinkId='"+escapeHtml(recordLinkID)+"' colName='"+escapeHtml(columnName)+"' labelName='"+escapeHtml(labelName)+"' elname='decryptedVal' onclick='ZCView.showDecryptedValues(\""+escapeJsString(viewLinkName)+"\");'>"+spannedVal+"</a>";
			}
			return spannedVal;
		}
		// Null or unrecognised display types fall back to the full mask, wrapped in the decrypt
		// link when onDemVal is true.
		spannedVal=encAncStr;
		return spannedVal;
	}

	/**
	 * Escapes all five HTML-significant characters, covering both quote styles. A null argument
	 * becomes the text "null".
	 */
	private static String escapeHtml(Object obj) {
		String str = String.valueOf(obj);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(Object obj) {
		String str = String.valueOf(obj);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Plain-text counterpart of encryptionFieldHandling for exports, using "*" instead of icons
	 * and never producing a link. For types "0" and "1", an empty value with a positive nValue
	 * returns an empty string rather than asterisks.
	 */
	public static String encryptionFieldHandlingExport(Object val,String viewLinkName,String recordLinkID,String columnName,String encrColDispType,Integer nValue,Boolean onDemVal)
	{
		val=(val!=null && !"&nbsp;".equals(val))? val:"";
		String value=val.toString();
		String asteriskStr="*****";
		if(encrColDispType!=null)
		{
			if(encrColDispType.equals("1") && nValue<value.length())
			{
				value=value.substring(0, nValue);
			}
			else if(encrColDispType.equals("0") && nValue<value.length())
			{
				value=value.substring(value.length()-nValue,value.length());
			}
		}
		if(encrColDispType!=null && encrColDispType.equals("2"))
		{
			return value;
		}
		else if(encrColDispType!=null && encrColDispType.equals("1"))
		{
			asteriskStr="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=value+asteriskStr;
			}
			return value;
		}
		else if(encrColDispType!=null && encrColDispType.equals("0"))
		{
			asteriskStr="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=asteriskStr+value;
			}
			return value;
		}
		value=asteriskStr;
		return value;
	}
	
	 /**
	  * Returns "enable", "disable" or "notpublished", or null when the feed is already in the
	  * requested state. The feed table is written even when nothing changed. A Page_Component_Link
	  * row for the view marks the report as published.
	  */
	 public static String setIcalFeedStatus(long viewId, String loginuser, boolean isEnable) throws Exception {
	    String action = null;
		  Persistence pers = AppCreatorUtil.getPersistence(loginuser);
		SelectQuery pageCompsql = new SelectQueryImpl(new Table("Page_Component_Link"));
		pageCompsql.addSelectColumn(new Column(null,"*"));
		
		Criteria pageCompCriteria = ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), viewId, 0);
		pageCompsql.setCriteria(pageCompCriteria);
		DataObject pageComp_dobj = pers.get(pageCompsql);
		Row pageComprow = pageComp_dobj.getRow("Page_Component_Link");
		if(isEnable && pageComprow== null){
			action = "notpublished";
			logger.info("ICal feed has not been enabled for the user "+loginuser+" due to report not published");
		}
		else {
		// This method toggles feed type 1. setViewExportStatus toggles type 2 on the same table.
		SelectQuery sql = new SelectQueryImpl(new Table("View_Feeds"));
	    sql.addSelectColumn(new Column(null, "*"));
		  Criteria criteria = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		  	criteria = criteria.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), 1, 0));
			sql.setCriteria(criteria);
			DataObject feeds_dobj = pers.get(sql);
	    Row row = feeds_dobj.getRow("View_Feeds");
	    if (row != null){
	    	if(!isEnable){
	    		feeds_dobj.deleteRow(row);
	    		action = "disable";
	    		if(pageComprow!= null)
	    		{
	    		    ByteArrayInputStream publish_config_bytearr = (ByteArrayInputStream)pageComprow.get("CONFIG");
	    		    if(publish_config_bytearr != null){
	                      	// readAllBytes consumes the stream, and new String decodes with the
	                      	// platform default charset.
	                      	String publish_config = new String(publish_config_bytearr.readAllBytes());
	                      	JSONObject publish_config_list = new JSONObject(publish_config);
	                      	// The flag is cleared only when the key already exists, so configs
	                      	// without it stay untouched.
	                      	if(publish_config_list.length()>0 && publish_config_list.has("zc_iCalFeed")){
		                        publish_config_list.put("zc_iCalFeed", false);
		                        publish_config = publish_config_list.toString();
		                        pageComprow.set("CONFIG",publish_config);
		                        pageComp_dobj.updateRow(pageComprow);
		                        pers.update(pageComp_dobj);
	                      	}
	                    }
	    		}
	    	}
	    }else if(isEnable){
	    	Row enableIcalFeed = new Row("View_Feeds");
	    	enableIcalFeed.set("VIEW_ID", viewId);
	    	enableIcalFeed.set("FEED_TYPE", 1);
	    	feeds_dobj.addRow(enableIcalFeed);
	    	action = "enable";
	    	 // pageComprow cannot be null here, because enabling an unpublished report already
	    	 // returned "notpublished".
	    	 ByteArrayInputStream publish_config_bytearr = (ByteArrayInputStream)pageComprow.get("CONFIG");
		      	  if(publish_config_bytearr != null){
		        	String publish_config = new String(publish_config_bytearr.readAllBytes());
		        	JSONObject publish_config_list = new JSONObject(publish_config);
		        	// An empty config is left as it is, without the flag.
		        	if(publish_config_list.length()>0){
		            publish_config_list.put("zc_iCalFeed", true);
		            publish_config = publish_config_list.toString();
		            pageComprow.set("CONFIG",publish_config);
		            pageComp_dobj.updateRow(pageComprow);
		            pers.update(pageComp_dobj);
	        }
	      }
	    }
			// Page config changes are persisted before the feed row change.
			pers.update(feeds_dobj);		 
			logger.info("ICal feed "+action+" for the user"+loginuser);
		}
		return action;
	}
	
	/**
	 * Same toggle as setIcalFeedStatus for feed type 2, with no publish check. Returns null when
	 * nothing changed.
	 */
	public static String setViewExportStatus(long viewId, String loginuser, boolean isEnable) throws Exception {
	    String action = null;
		Persistence pers = AppCreatorUtil.getPersistence(loginuser);
		SelectQuery sql = new SelectQueryImpl(new Table("View_Feeds"));
	    sql.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0); 
		criteria = criteria.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), 2, 0));
		sql.setCriteria(criteria);		 
		DataObject feeds_dobj = pers.get(sql); 	
	    Row row = feeds_dobj.getRow("View_Feeds");
	    if (row != null){
	    	if(!isEnable){
	    		feeds_dobj.deleteRow(row);
	    		action = "disable";
	    	}
	    }else if(isEnable){
	    	Row enableExportFeed = new Row("View_Feeds");
	    	enableExportFeed.set("VIEW_ID", viewId);
	    	enableExportFeed.set("FEED_TYPE", 2);
	    	feeds_dobj.addRow(enableExportFeed);
	    	action = "enable";
	    }
		pers.update(feeds_dobj);
		logger.info("Export "+action+" for the user"+loginuser);
		return action;
	}

	/**
	 * The sub view with VIEW_ORDER 1 supplies the base form. If viewDetailsDO has no such row for
	 * viewID, this throws a NullPointerException.
	 */
	public static Long getFormIDFromViewDetails(DataObject viewDetailsDO, Long viewID) throws Exception {
		Criteria subViewCri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0);
    subViewCri = subViewCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
    Row subViewRow = viewDetailsDO.getRow("Sub_View", subViewCri);
    return (Long)subViewRow.get("FORM_ID");
	}

	public static Integer getPageSize(HttpServletRequest request, HashMap viewParamsMap, HashMap viewPropsMap) throws Exception {
		// A pageSize request attribute must be a String, and otherwise the stored view setting is
		// used. viewType must be present, since it is unboxed.
		Integer pageSize = (request.getAttribute("pageSize") != null)?Integer.parseInt((String)request.getAttribute("pageSize")):(Integer) viewPropsMap.get("pageSize");
		// On view type 4, a size above 30 falls back to 10, not 30. Example: 50 becomes 10 there,
		// while 500 on any view is capped at 200 below.
		if ((Integer) viewPropsMap.get("viewType") == 4 && pageSize > 30) {
			pageSize = 10;
		}
		if(pageSize > 200) {
			pageSize = 200;
		}
		viewParamsMap.put("pageSize", pageSize);
		return pageSize;
	}
	
	/**
	 * fromIDX is 1-based. "next" has no upper bound, and "previous" clamps to 1: with size 10,
	 * fromIDX 5 gives 1 and fromIDX 21 gives 11. Any other showPage keeps the requested index. A
	 * non-numeric fromIDX throws NumberFormatException.
	 */
	public static void setPaginationIndices(HttpServletRequest request, HashMap viewParamsMap, HashMap viewPropsMap,String showPage) throws Exception {
		Integer pageSize = getPageSize(request, viewParamsMap, viewPropsMap);
		
		Integer fromIDX = (request.getParameter("fromIDX") != null)?Integer.parseInt(request.getParameter("fromIDX")):1;
		
  	if("next".equals(showPage)) {
  		fromIDX = fromIDX + pageSize;
  	} else if("first".equals(showPage)) {
  		fromIDX = 1;
  	} else if("previous".equals(showPage)) {
  		fromIDX = (fromIDX - pageSize)>0 ? fromIDX - pageSize : 1;
  	}
  	
  	viewParamsMap.put("fromIDX", fromIDX);
	}
	 
	/**
	 * Grouping entries are added before sorting entries, so group columns come first in the
	 * ordering. groupByIDs receives entries only from the grouping pass.
	 */
	public static List getOrderByList(DataObject viewDetailsDO,DataObject formDetailsDO,Long formID, Long viewID,List groupByIDs,HashMap viewParamsMap,HttpServletRequest request,String nViewName,HashMap tableAliasNameVsPathObj) throws Exception {		
		List orderByList = new ArrayList();
		String sortBy = (String) request.getAttribute("sortBy");
		String groupBy = (String) request.getAttribute("groupBy");
		boolean newLivePdfExport = (request.getParameter("zc_Pdf") != null)?  Boolean.parseBoolean((String) request.getParameter("zc_Pdf")):false;
		boolean isNewSchedulePdf = (request.getParameter("isNewSchedulePdf") != null)? Boolean.parseBoolean(request.getParameter("isNewSchedulePdf")):false;

		if (nViewName == null) {
            nViewName = AppCreatorUtil.getNViewName(formID);
        }
		ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		ZCApplication app = null;
		if (zcForm.isInlineSubForm()) {
			app=BeanCreationUtil.getInlineSubFormApp(zcForm);
		} else {
			app=zcForm.getApplication();
		}
		boolean isCreator5App=ZohoCreatorUtil.isCreator5App(app);
		// Grouping: stored view settings unless a live group by is requested
		if (groupBy == null) {
			if (isCreator5App) {
				setC5EditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, true);
			} else {
				setEditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, true);
			}
		} else {
			viewParamsMap.put("groupBy", (String) groupBy);
			setLiveModeOrderBy(request, formDetailsDO, formID, orderByList, groupByIDs, (String) groupBy, nViewName, tableAliasNameVsPathObj, true);
		}
		// Sorting: stored view settings unless a live sort by is requested
		if (sortBy == null) {
			if (isCreator5App) {
				setC5EditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, false);
			} else {
				setEditModeOrderBy(request, viewDetailsDO, viewID, orderByList, groupByIDs, nViewName, tableAliasNameVsPathObj, false);
			}
		} else {
			viewParamsMap.put("sortBy", (String) sortBy);
			setLiveModeOrderBy(request, formDetailsDO, formID, orderByList, groupByIDs, (String) sortBy, nViewName, tableAliasNameVsPathObj, false);
		}
		return orderByList;
	}

	private static void setEditModeOrderBy(HttpServletRequest request,DataObject viewDetailsDO, Long viewID, List orderByList, List groupByIDs, String nViewName,HashMap tableAliasNameVsPathObj,boolean isGrouped)
			throws Exception {
		// isSavedView must be set on the request, since it is unboxed. A saved view reads the sort
		// and group settings of its child view.
		Long sortViewID = ((Boolean) request.getAttribute("isSavedView")) ? (Long)request.getAttribute("childViewID") : viewID;
		String  tableName = "View_Grouping";
		Criteria orderByCri;
		if(isGrouped) {
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID,0);
		}
		else {
			tableName = "View_Sorting";
			orderByCri = new Criteria(new Column(tableName, "VIEW_ID"), sortViewID,0);
		}
		Row viewSortRow = null;
		Iterator viewSortItr = viewDetailsDO.getRows(tableName,orderByCri);
		while (viewSortItr.hasNext()) {
			Hashtable orderByHash = new Hashtable();
			viewSortRow = (Row) viewSortItr.next();
			Long viewCompId = null;
			if(tableName.equals("View_Sorting")) {
				viewCompId = (Long)viewSortRow.get("VIEW_COMPONENT_ID");
			}
			else {
				viewCompId = (Long)viewSortRow.get("VIEW_COMPONENT_ID");
			}
			Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId,0);
			Row subViewCompRow = viewDetailsDO.getRow("SubView_Components", subViewCompCrit);
			// Sort or group rows without a matching view component are skipped.
			if(subViewCompRow != null) {
				Long formCompID = (Long) subViewCompRow.get("FORM_COMPONENT_ID");
				Row fcRow = GetRow.formComponent(viewDetailsDO, formCompID);
				String refLabelName = (String) fcRow.get("LABEL_NAME");
				Integer compType = (Integer) fcRow.get("COMPONENT_TYPE");
				int seqNo = (int) fcRow.get("SEQUENCE_NUMBER");
				// Component type 13 marks the request to hide the grand total
				if(compType == 13){
					request.setAttribute("hideGrandTotal", true);
				}
				HashMap groupByDetails = new HashMap();
				groupByDetails.put("formcompid", formCompID);
				
				Long subViewId = (Long) subViewCompRow.get("SUBVIEW_ID");
				String mappingLabelName = null;
				Row subViewPathRow = GetRow.get(viewDetailsDO, "SubView_Path", "REFERENCE_SUBVIEW_ID", subViewId);
				if(subViewPathRow!=null) {
					Long mappingCompId = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
					mappingLabelName = AppCreatorUtil.getLabelNameForFcid(mappingCompId);
					groupByDetails.put("mappingformcompid", mappingCompId);
					orderByHash.put("mappingformcompid", mappingCompId);
				}
				// Example: field "Name" reached through lookup "Customer" is sorted as
				// "Customer.Name".
				String labelNameToSort = (mappingLabelName != null) ? mappingLabelName + "." + refLabelName : refLabelName;
				String tableAliasName = "";
				// A component with sequence number -2104 is resolved through its component group.
				// The alias is built from the parent group component: parent id 42 under lookup
				// "Customer" gives "Customer_42_" followed by the alias table name.
				if (seqNo == -2104) {
						SelectQuery compositeQuery = new SelectQueryImpl(new Table("Form_Component_Group"));
						compositeQuery.addSelectColumn(new Column(null, "*"));
						compositeQuery.addJoin(new Join("Form_Component_Group", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
						compositeQuery.setCriteria(new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompID, 0));
						DataObject compositeDO = AppCreatorUtil.getCachedPer().get(compositeQuery);
						Row parentFCRow = compositeDO.getRow("Form_Component");
						Long parentFCID= (Long)parentFCRow.get("FORM_COMPONENT_ID");
						 Integer parentCompType = (Integer)parentFCRow.get("COMPONENT_TYPE");
						 String alTableName=AppCreatorUtil.getALTableName(parentCompType);
						tableAliasName=mappingLabelName != null ? mappingLabelName+"_"+parentFCID+"_"+ alTableName:parentFCID+"_"+alTableName;
				} else {
					DataObject pathDobj = DataAccess.constructDataObject();
					tableAliasName = getTableAliasFromDelugeName(labelNameToSort,nViewName,pathDobj);
					// A repeated alias replaces the earlier path object in the map.
					tableAliasNameVsPathObj.put(tableAliasName, pathDobj);
				}
				orderByHash.put("tablealiasname", tableAliasName);
				if(tableName.equals("View_Sorting")) {
				// isasc is stored as the string "true" or "false", and sorttype keeps the stored
				// value as text.
				orderByHash.put("isasc", String.valueOf(viewSortRow.getInt("SORT_BY") == ViewConstants.SortType.ASCENDING.getValue()));
				orderByHash.put("sorttype", viewSortRow.get("SORT_BY").toString());
				}else {
					orderByHash.put("isasc", String.valueOf(viewSortRow.getInt("GROUP_BY") == ViewConstants.SortType.ASCENDING.getValue()));
					orderByHash.put("sorttype", viewSortRow.get("GROUP_BY").toString());
				}
				orderByHash.put("formcompid", formCompID);
				orderByList.add(orderByHash);
				if (isGrouped) {
					groupByIDs.add(groupByDetails);
				}
			}
		}
	}

}
