/*
 * Static helpers for the live report layer: they build localized labels for view types and search
 * operators, look up filter and alias metadata through the persistence layer, and render RSS and
 * image HTML fragments. A user's unsaved changes to a view are kept as one JSON row per view and
 * user in View_Unsaved_Changes; updateViewChangeLogs writes or clears that row, getViewChangeLogs
 * reads it back into a map, and deleteViewChangeLogs removes it. The RSS helpers produce fragments
 * meant to be joined in order: start snippet, any number of item snippets, then end snippet.
 * getBaseContextFromRequest and isC5LayoutConfigured read the per-request Variables held in
 * AuthUtil.variables, so they only work on a thread where that value has been set.
 */
package com.zoho.creator.live.report;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.parser.urlex.ParseException;
import com.adventnet.appcreator.parser.urlex.TokenMgrError;
import com.adventnet.appcreator.parser.urlex.URLExpressionParser;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ReportsUtil {
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
	/**
	 * Turns "&quot;", "zohohash" and the ampersand constant back into their characters. Null, ""
	 * and "undefined" become "All". The replacements run before that check.
	 */
	public static String getFilterVal(String filterVal) throws Exception {
		filterVal = AppCreatorUtil.findReplace(filterVal, "&quot;", "\"");
		filterVal = AppCreatorUtil.findReplace(filterVal, "zohohash","#");
		if(filterVal != null && filterVal.indexOf(DataModelConstants.FILTER_AMPERSAND_CONSTANT) != -1){
			filterVal = AppCreatorUtil.findReplace(filterVal,DataModelConstants.FILTER_AMPERSAND_CONSTANT,"&" );
		}
		if(filterVal == null || filterVal.equals("undefined") || filterVal.equals("")){
			filterVal = "All";
		}
		return filterVal;
	}

	/**
	 * Returns true when the view already has a saved filter whose CRITERIA_NAME equals
	 * displayname. The table and the id column depend on BusinessUtil.isNewPopulation(), and the
	 * same flag picks the table read back from the result, so both branches must stay in step.
	 */
	public static boolean isCustomFilterNameExist(Long viewId, String displayname,Long criteriaExprID) throws DataAccessException {
		List tableList = new ArrayList();
		SelectQuery query;
		Criteria criteria;
		if(BusinessUtil.isNewPopulation()) {
			tableList.add("View_To_Criteria_Workflow");
			query = QueryConstructor.get(tableList, (Criteria)null);
			criteria = new Criteria(new Column("View_To_Criteria_Workflow", "CRITERIA_NAME"), displayname, 0);
			criteria = criteria.and(new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewId, 0));
			// The id condition is added only when an id is given; with null, any filter with this
			// name on the view counts as a match.
			if(criteriaExprID != null) {
				criteria = criteria.and(new Criteria(new Column("View_To_Criteria_Workflow", "FILE_ID"), criteriaExprID, 1));
			}
		} else {
			tableList.add("View_To_Criteria");
			query = QueryConstructor.get(tableList, (Criteria)null);
			criteria = new Criteria(new Column("View_To_Criteria", "CRITERIA_NAME"), displayname, 0);
			criteria = criteria.and(new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewId, 0));
			if(criteriaExprID != null) {
				criteria = criteria.and(new Criteria(new Column("View_To_Criteria", "CRITERIA_EXPRESSION_ID"), criteriaExprID, 1));
			}
		}

		query.setCriteria(criteria);
		// The query runs through the cached persistence from ZohoCreatorUtil, so the answer can
		// come from that cache rather than from a fresh read.
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
		Row row;
		if(BusinessUtil.isNewPopulation()) {
			row = dataObject.getRow("View_To_Criteria_Workflow");
		} else {
			row = dataObject.getRow("View_To_Criteria");
		}

		if (row != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resolves a deluge field name in the named view to the alias of the table that holds it. When
	 * the resolver returns a path object (the field is reached through related tables), that path
	 * is merged into the caller's pathDobj, or adopted if pathDobj is null. In that case the alias
	 * comes from the last path step. Otherwise the resolver's plain "tablealias" entry is
	 * returned.
	 */
	public static String getTableAliasFromDelugeName(String delugeName,String nViewName,DataObject pathDobj) throws Exception {
		SymbolAliasImpl symbImpl = new SymbolAliasImpl();
		Hashtable infoHash = new Hashtable();
		// getTableColFromNView fills infoHash as a side effect; only its "pathobject" and
		// "tablealias" entries are read here.
		symbImpl.getTableColFromNView(nViewName, delugeName, AppCreatorUtil.getPersistence().constructDataObject(), 0, infoHash);

		if (infoHash.get("pathobject") != null) {
			// Merging changes the caller's DataObject in place, so later calls that pass the same
			// object build on the path collected so far.
			if(pathDobj != null){
				pathDobj.merge((DataObject)infoHash.get("pathobject"));
			}else{
				pathDobj = (DataObject)infoHash.get("pathobject");
			}
			int noOfRows = pathDobj.size("Rename_Table_In_Path");
			// Picks the row whose SEQUENCE_ID is the row count minus one, which is the last step
			// when sequences are numbered from zero. For example, three Rename_Table_In_Path rows
			// give SEQUENCE_ID 2.
			Criteria pathCrit = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"),(noOfRows - 1), 0);
			Row tableAliasRow = pathDobj.getRow("Rename_Table_In_Path", pathCrit);
			String tableAlisName = (String)tableAliasRow.get("TABLE_ALIAS");
			return tableAlisName;
		}
		else {
			return (String)infoHash.get("tablealias");
		}
	}

	/**
	 * Maps a view type code to its localized label. Codes 4 and 6 both give the spreadsheet label,
	 * and any unlisted code falls back to the same list label as code 1.
	 */
	public static String getViewTypeString(int viewType, HttpServletRequest request) throws Exception {
		switch (viewType) {
		case 1:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.list");
		case 2:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.calendar");
		case 3:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.summary");
		case 4:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.spreadsheet");
		case 15:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.timeline");
		case 16:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.kanban");
		case 5:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.chart");
		case 6:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.spreadsheet");
		case 20:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.map");
		default:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.list");
		}
	}

	/**
	 * Maps a search operator code to its localized label for the request's locale. critVal is used
	 * only by code 58 and codes 64 to 71, whose messages take it as a parameter; every other code
	 * ignores it, and unknown codes give the "equals" label.
	 */
	public static String getSearchOperString(int operator, HttpServletRequest request, String critVal) throws Exception {
		switch (operator) {

		case 18:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isequalto");
		case 19:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isnotequalto");
		case 20:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.islessthan");
		case 21:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isgreaterthan");
		case 22:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.islessthanorequalto");
		case 23:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isgreaterthanorequalto");
		case 24:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.startswithtext");
		case 25:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.endswithtext");
		case 26:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.containstext");
		case 27:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.doesnotcontain");
		case 28:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.liketext");
		case 29:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isemptytext");
		case 30:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isnotemptytext");
		case 31:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.yesterdaydate");
		case 32:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.todaydate");
		case 33:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.tomorrowdate");
		case 34:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last7daysdate");
		case 35:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last30daysdate");
		case 36:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last60daysdate");
		case 37:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last90daysdate");
		case 38:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last120daysdate");
		case 39:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next7daysdate");
		case 40:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next30daysdate");
		case 41:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next60daysdate");
		case 42:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next90daysdate");
		case 43:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next120daysdate");
		case 44:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.lastmonthdate");
		case 45:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.thismonthdate");
		case 46:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.nextmonthdate");
		case 47:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.currentandpreviousm");
		case 48:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.currentandnextm");
		case 49:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.istrue");
		case 50:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.isfalse");
		case 51:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.lastyeardate");
		case 52:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.currentyeardate");
		case 53:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.nextyeardate");
		case 54:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.last2yearsdate");
		case 55:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.next2yearsdate");
		case 56:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.currentandpreviousy");
		case 57:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.currentandnexty");
		case 58:
			// These parameterized cases call the Locale overload so that critVal can be placed
			// into the message, for example as the N in the "last N days" style labels.
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.between", new String[]{critVal});
		case 59:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.thisweekdate");
		case 60:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.lastweekdate");
		case 61:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.nextweekdate");
		case 62:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.thisandprevweekdate");
		case 63:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.thisandnextweekdate");
		case 64:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.lastndaysdate",new String[]{critVal});
		case 65:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.nextndaysdate",new String[]{critVal});
		case 66:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.lastnweekdate",new String[]{critVal});
		case 67:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.nextnweekdate",new String[]{critVal});
		case 68:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.lastnmonthdate",new String[]{critVal});
		case 69:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.nextnmonthdate",new String[]{critVal});
		case 70:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.lastnyeardate",new String[]{critVal});
		case 71:
			return AppCreatorUtil.getMessage(request.getLocale(), "zc.viewlive.nextnyeardate",new String[]{critVal});
		default:
			return AppCreatorUtil.getMessage(request, "zc.viewlive.equals");

		}
	}

	/**
	 * Saves viewLog as JSON in the single View_Unsaved_Changes row for this view and user, adding
	 * the row if it is missing. An empty map instead deletes the row, so an empty change set is
	 * never stored.
	 */
	public static void updateViewChangeLogs(String sharedBy, Long loginUserID, Long viewID, HashMap viewLog) throws DataAccessException{
		// The whole map is written at SEVERE on every call, including the empty case, before any
		// check.
		logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES DATA : "+viewLog.toString());
		if(viewLog.size()>0) {
			Persistence pers = AppCreatorUtil.getPersistence(sharedBy);
			JSONObject jsonObj = new JSONObject(viewLog);
			String logString = jsonObj.toString();
			Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
			ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
			DataObject logDObj = pers.get("View_Unsaved_Changes", ct);
			Row row = logDObj.getRow("View_Unsaved_Changes");
			// Reading first and then adding or updating keeps at most one row per view and user
			// pair, as long as callers go through this method.
			if(row == null) {
				row = new Row("View_Unsaved_Changes");
				row.set("VIEW_ID", viewID);
				row.set("USER_ID", loginUserID);
				row.set("CHANGE_LOG", logString);
				logDObj.addRow(row);
			} else {
				row.set("CHANGE_LOG", logString);
				logDObj.updateRow(row);
			}
			pers.update(logDObj);
			// Only the map's length goes into this extra log line, and only when its toString form
			// is longer than 500 characters.
			if(viewLog.toString().length() > 500) {
				logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES LOG LENGTH ::: {0}", viewLog.toString().length());
			}
		} else {
			deleteViewChangeLogs(sharedBy, loginUserID, viewID);
		}
	}

	/**
	 * Rebuilds the map saved by updateViewChangeLogs. Without a row it returns an empty map, never
	 * null. Each JSON value is cast to String, so a stored value of any other type throws a
	 * ClassCastException from this method, because the cast sits outside the try.
	 */
	public static HashMap getViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws Exception{
		HashMap viewLog = new HashMap();
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		DataObject logDObj = AppCreatorUtil.getPersistence(sharedBy).get("View_Unsaved_Changes", ct);
		Row row = logDObj.getRow("View_Unsaved_Changes");
		if(row != null) {
			String logString = (String) row.get("CHANGE_LOG");
			JSONObject jsonval = new JSONObject(logString);
			Iterator itr = jsonval.keys();
			while(itr.hasNext()){
				String key = (String) itr.next();
				String val = (String) jsonval.get(key);
				viewLog.put(key,val);
				try {
					// For an operator key such as "Name_op", the value under "Name" is split on
					// commas. For example, "a,b,c" counts 3, and only counts above 6 are logged.
					// Failures here are caught so that logging can't stop the map from being
					// built.
					if(key.endsWith("_op")) {
						String delugeName = key.substring(0,key.length() - 3);
						int count = jsonval.optString(delugeName).split(",").length;
						if (count > 6) {
							logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES LOG LENGTH : {0}, DELUGE_NAME : {1}, SEARCH_VALUE : {2} ", new Object[] {count, delugeName, jsonval.optString(delugeName)});
						}
					}
				}catch (Exception e) {
					logger.log(Level.SEVERE, "VIEW_UNSAVED_CHANGES Exception ::: {0}", e);
				}
			}
		}
		return viewLog;
	}

	/**
	 * Decides whether the view's unsaved-change sync should be skipped. When request is null or
	 * has no "device_type" attribute, the device type stays 1 and the device-config lookup is
	 * skipped. loginUserID is not read.
	 */
	public static boolean isC5LayoutConfigured(String sharedBy, Long loginUserID, Long viewID,HttpServletRequest request) throws Exception{
		Integer deviceType = 1;
		if(request != null && request.getAttribute("device_type") != null) {
			deviceType = Integer.parseInt(request.getAttribute("device_type").toString());
		}
		boolean skipSync = false;
		// For other device types, skipping is chosen when View_Device_Config holds a row for this
		// view with device type 2 or 3, or when the current application, taken from the
		// thread-local Variables, is a Creator 5 app.
		if(deviceType != 1) {
			Criteria ct = new Criteria(new Column("View_Device_Config", "VIEW_ID"), viewID, 0);
			Criteria ct1 = new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"),2, 0);
			ct1 = ct1.or(new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"),3, 0));
			ct = ct.and(ct1);
			DataObject logDObj = AppCreatorUtil.getPersistence(sharedBy).get("View_Device_Config", ct);
			Row viewDeviceConfig = logDObj.getRow("View_Device_Config");
			if(viewDeviceConfig != null) {
				skipSync = true;
			} else {
				skipSync = false;
			}
			skipSync = skipSync || (ZohoCreatorUtil.isCreator5App(((Variables) AuthUtil.variables.get()).getApplication().getAppId()));
		}
		// These cases force true whatever happened above: a call with no request at all, or a
		// request whose "accessMode" attribute equals "restApiMode".
		if((request == null && deviceType == 1) || (request != null && request.getAttribute("accessMode") != null &&
				request.getAttribute("accessMode").equals("restApiMode"))) {
			skipSync = true;
		}
		return skipSync;
	}

	/**
	 * Removes the stored unsaved-change row for this view and user. updateViewChangeLogs also
	 * calls this when it gets an empty map.
	 */
	public static void deleteViewChangeLogs(String sharedBy, Long loginUserID, Long viewID) throws DataAccessException {
		Criteria ct = new Criteria(new Column("View_Unsaved_Changes", "VIEW_ID"), viewID, 0);
		ct = ct.and(new Criteria(new Column("View_Unsaved_Changes", "USER_ID"), loginUserID, 0));
		AppCreatorUtil.getPersistence(sharedBy).delete(ct);
	}

	/**
	 * Strips one pair of outer brackets only when '[' is the first character and ']' is the last.
	 * For example, "[a,b]" becomes "a,b", "[]" becomes "", and "x[a]" or a lone "[" is returned
	 * unchanged. The input must not be null.
	 */
	public static String formatMultiselectData(String multiSelectVal){
		int openBracIDX = multiSelectVal.indexOf("[");
		int closedBracIDX = multiSelectVal.lastIndexOf("]");
		if(openBracIDX == 0 && closedBracIDX == (multiSelectVal.length() - 1)){
			multiSelectVal = multiSelectVal.substring(openBracIDX + 1, multiSelectVal.length() - 1);
		}
		return multiSelectVal;
	}
	/**
	 * Opens the rss and channel elements and declares the zc namespace as
	 * DataModelConstants.CREATORURL plus "/rss/", which is the prefix the item snippets use. Title
	 * and link are XML-escaped. The channel stays open until getRssEndSnippet's text is appended.
	 */
	public static String getRssStartSnippet(String title, String link){
		StringBuffer startbuf = new StringBuffer();
		String xmlnsUrl = DataModelConstants.CREATORURL;
		startbuf.append("<rss version=\"2.0\" "+"xmlns:zc=\""+ xmlnsUrl +"/rss/\">");
		startbuf.append("<channel>");
		startbuf.append("<title>"+ StringEscapeUtils.escapeXml(title)+ "</title>");
		startbuf.append("<link>"+ StringEscapeUtils.escapeXml(link) +"</link>");
		String toRet = startbuf.toString();
		return toRet;
	}
	public static String getRssEndSnippet(){
		StringBuffer endBuf = new StringBuffer();
		endBuf.append("</channel>");
		endBuf.append("</rss>");
		String toRet = endBuf.toString();
		return toRet;
	}
	/**
	 * Builds one RSS item. A null itemList yields "" rather than an item. The title goes into
	 * CDATA, while link and description are XML-escaped, and the link is also written as a
	 * permalink guid.
	 */
	public static String getRssItemSnippet(String title, String link,String desc, List itemList){
		if(itemList != null){
			StringBuffer itemBuf = new StringBuffer();
			itemBuf.append("<item>");
			itemBuf.append("<title><![CDATA[" + escapeCData(title)+ "]]></title>");
			itemBuf.append("<link>" + StringEscapeUtils.escapeXml(link)+ "</link>");
			itemBuf.append("<description>" + StringEscapeUtils.escapeXml(desc) + "</description>");
			itemBuf.append("<guid isPermaLink=\"true\">" + StringEscapeUtils.escapeXml(link) +"</guid>");
			final int size = itemList.size();
			// itemList holds alternating element names and values, so its size must be even. For
			// example, ["city","Paris"] becomes <zc:city><![CDATA[Paris]]></zc:city>. Names are
			// written as given, without escaping.
			for(int i=0; i<size; i=i+2){
				final Object key = itemList.get(i);
				itemBuf.append("<zc:"+key+"><![CDATA[" + escapeCData(itemList.get(i+1)) + "]]></zc:"+key+">");
			}
			itemBuf.append("</item>");
			return itemBuf.toString();
		}
		return "";
	}

	/**
	 * A literal "]]>" would end the CDATA section early, so it is split across two sections. For
	 * example, "a]]>b" becomes "a]]]]><![CDATA[>b", which an XML reader joins back to "a]]>b".
	 * Null becomes "null" through String.valueOf.
	 */
	private static String escapeCData(Object value){
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Returns null for a null list and an empty array for an empty list. A null element throws
	 * when unboxed.
	 */
	public static long[] getPrimitiveLongArray(List<Long> list){
		if(list ==null){
			return null;
		}
		final int len = list.size();
		long[] toRet = new long[len];
		for(int i=0; i< len; i++){
			toRet[i] = list.get(i).longValue();
		}
		return toRet;
	}

	/**
	 * Turns a stored image field value into HTML. A value carrying the downqual, medqual and
	 * lowqual markers is treated as compressed. Its first src is swapped for the lowqual URL, and
	 * it is returned XSS-filtered after the image's file name has been shielded from that filter.
	 * Any other value is parsed into zc* parts and rebuilt as an img tag, wrapped in a link when a
	 * link is present.
	 */
	public static String encodeImgString(String value) throws Exception{
		Hashtable splitHash = new Hashtable();
		String modImgString = value;
		boolean isCompressed = false;
		String lowQual = "";
		String fileName = "";
		if(value.contains("downqual") && value.contains("medqual") && value.contains("lowqual")){
			isCompressed = true;
			// modImgString keeps everything before "lowqual" and, when present, the text from
			// "border" onward; otherwise the tag is closed directly. This cut-down form is what
			// Jsoup and the URL parser read.
			if(value.indexOf("border") != -1) {
				modImgString = value.substring(0,value.indexOf("lowqual")) + value.substring(value.indexOf("border"),value.length());
			} else {
				modImgString = value.substring(0,value.indexOf("lowqual")) + "></img>";
			}
			// lowQual is the text between the lowqual and medqual markers, cut at fixed offsets
			// from each.
			lowQual = value.substring(value.indexOf("lowqual")+ 11,value.indexOf("medqual")- 2);
			// zfsFileId runs from after the last '/' through the last '_' of lowQual. For example,
			// ".../abc_low" gives "abc_". If the original src is "/x/abc_photo.png", fileName
			// becomes "photo.png".
			final String zfsFileId = lowQual.substring(lowQual.lastIndexOf("/") + 1,lowQual.lastIndexOf("_") + 1);
			final Document doc = Jsoup.parse(modImgString);
			final Element img = doc.select("img").first();
			if(img!=null){
				final String imgSrc = img.attr("src");
				fileName = imgSrc.substring(imgSrc.indexOf(zfsFileId) + zfsFileId.length());
				// Pattern.quote and Matcher.quoteReplacement keep regex characters in the URLs
				// literal. Only the first match is replaced.
				value = value.replaceFirst(Pattern.quote(imgSrc),Matcher.quoteReplacement(lowQual));
				// Every occurrence of the file name is replaced with the ZC_FILENAME placeholder,
				// so that filterXssContent on the whole value can't change it; the name is
				// filtered on its own later and put back.
				value = value.replace(fileName,"ZC_FILENAME");
			}
		}
		// On a parse or token error the failure is logged at FINE and splitHash stays empty.
		// Without a source, urlBuff stays empty and the method returns the filtered empty string.
		try{
			URLExpressionParser urlpa = new URLExpressionParser(new StringReader(modImgString));
			splitHash = urlpa.Input(true);
		}
		catch(ParseException pe)
		{
			logger.log(Level.FINE,"EncodeImage Error", pe);
		}
		catch (TokenMgrError tme) {
			logger.log(Level.FINE,"EncodeImage Error", tme);
		}

		StringBuffer urlBuff = new StringBuffer();
		String target = (String) splitHash.get("zctarget-");
		String urllink = (String)splitHash.get("zcfieldlink-");
		String source = (String)splitHash.get("zcsource-");
		String title = (String)splitHash.get("zctitle-");
		String alttext = (String)splitHash.get("zcalttext-");
		// A link is built only when both the link and the source are non-blank. A source alone
		// gives a bare img tag, and neither gives nothing.
		if(StringUtils.isNotBlank(urllink) && StringUtils.isNotBlank(source))
		{
			if(!urllink.startsWith("http://") && !urllink.startsWith("https://"))
			{
				urlBuff.append("<a href= \"http://");
			}
			else
			{
				urlBuff.append("<a href= \"");
			}

			urlBuff.append(IAMEncoder.encodeHTMLAttribute(urllink));
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			if("new".equals(target))
			{
				urlBuff.append(" target = \"");
				urlBuff.append("_blank");
				urlBuff.append("\"");
			}
			urlBuff.append(" rel=\"noreferrer\" ");

			urlBuff.append(">");

			urlBuff.append("<img src = \"");
			urlBuff.append(source);
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			if(StringUtils.isNotBlank(alttext))
			{
				urlBuff.append(" alt = \"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
				urlBuff.append("\"");
			}
			urlBuff.append(" border = \"0\"");
			urlBuff.append("></img>");
			urlBuff.append("</a>");
		}
		else if(StringUtils.isNotBlank(source))
		{
			urlBuff.append("<img src = \"");
			urlBuff.append(source);
			urlBuff.append("\"");
			if(StringUtils.isNotBlank(title))
			{
				urlBuff.append(" title =\"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(title));
				urlBuff.append("\"");
			}
			if(StringUtils.isNotBlank(alttext))
			{
				urlBuff.append(" alt = \"");
				urlBuff.append(IAMEncoder.encodeHTMLAttribute(alttext));
				urlBuff.append("\"");
			}
			urlBuff.append(" rel=\"noreferrer\" "); //to prevent passing of referrer information
			urlBuff.append(" border = \"0\"");
			urlBuff.append("></img>");
		}
		// Compressed values return the rewritten value and never use urlBuff. When no file name
		// was captured (no img element, or an empty name), the value is filtered as it is.
		if(isCompressed){
			if(!fileName.isEmpty()){
				value = AppScriptUtil.filterXssContent(value);
				fileName = AppCreatorUtil.filterXssWithNewAntisamy(fileName);
				value = value.replace("ZC_FILENAME",fileName);
				return value;
			}else{
				return AppScriptUtil.filterXssContent(value);
			}
		}
		return AppScriptUtil.filterXssContent(urlBuff.toString());
	}

	/**
	 * Runs a query for the form's primary key and RECORD_LINK_ID under the given criteria,
	 * narrowed by the criteria expression's own conditions and joins. Returns null when
	 * criteriaExpressionId is null or when anything fails; failures are logged at INFO rather than
	 * thrown.
	 */
	public static DataObject checkCriteriaRange(ZCForm form,BaseContext mainContext,Criteria criteria,Long criteriaExpressionId){
		if(criteriaExpressionId == null) {
			return null;
		}
		try {
			Criteria baseCriteria = null;
			SelectQuery baseQuery = new SelectQueryImpl(new Table(form.getTableName()));
			baseQuery.addSelectColumn(new Column(form.getTableName(),form.getPKColumnName()));
			baseQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));
			if(criteriaExpressionId != null){
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(),null,new Long(mainContext.getSharedBy()));
				// The client object carries the application's time zone, and the temp hash carries
				// the admin and login details taken from mainContext, for the WorkEngineUtil call
				// that builds the expression's criteria and joins.
				clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
				HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId, workflowTempHash, clientObject);
				JoinDetail joinDetail = (JoinDetail) criteriaDetails.get("joindetails");
				baseCriteria = (Criteria) criteriaDetails.get("criteria");
				// JoinUtil turns the expression's join details into Join objects starting from
				// this form, and each one is added so that the criteria can refer to related
				// tables.
				HashMap joinMap = JoinUtil.addJoinDetails(null,form.getFormId().toString(),joinDetail);

				List joinList =  (List) joinMap.get("joinlist");
				for(int i = 0; i < joinList.size(); i++)
				{
					Join join = (Join)joinList.get(i);
					baseQuery.addJoin(join);
				}
			}
			// When the expression gives criteria, the caller's criteria is ANDed to it; otherwise
			// the caller's criteria is used alone.
			criteria = baseCriteria != null ? baseCriteria.and(criteria) : criteria;
			baseQuery.setCriteria(criteria);
			DataObject dobj = AppCreatorUtil.getPersistence().get(baseQuery);
			return dobj;
		} catch(Exception e) {
			logger.log(Level.INFO, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Builds a BaseContext from the thread-local Variables. The scope becomes the admin user and
	 * the login becomes the login user, and the IP address, org flag and user ids are copied in.
	 * Both user ids are looked up through AppCreatorAuthUtil.getUserID.
	 */
	public static BaseContext getBaseContextFromRequest() throws DataAccessException {
		Variables variables = (Variables) AuthUtil.variables.get();
		String sharedByZuid = variables.getScope().getScopeId() + "";
		String sharedByDisp = variables.getScope().getScopeName();
		String sharedByEmailID = AppCreatorUtil.getEmailFromZuid(variables.getScope().getScopeId());
		String loginUserZuid = variables.getLogin().getLoginZuid() + "";
		String loginUserDisp = variables.getLogin().getLoginName();
		String loginUserEmailID = variables.getLogin().getLoginEmail();

		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser =  baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
		BaseContext.ZCUser loginUser =  baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setIpAddress(variables.getIPAddress());
		boolean isPortal = variables.isCustomerPortal();
		boolean isOrg = variables.getScope().isOrg();
		baseContext.setIsOrg(isOrg);
		// The portal flag is set only for customer portal requests outside an org scope. Otherwise
		// it is left at BaseContext's default.
		if(isPortal & !isOrg){
			baseContext.setIsPortal(true);
		}
		Long loginUserId = variables.getLogin().getLoginUserId();
		// A missing login user id is filled from the "-100" lookup only for perma or embed access.
		// In every other case it stays null.
		if(loginUserId == null) {
			if(variables.isPerma() || variables.isEmbed()){
				loginUserId = AppCreatorAuthUtil.getUserID("-100");
			}
		}
		baseContext.setLoginUserId(loginUserId);
		Long sharedById = AppCreatorAuthUtil.getUserID(variables.getScope().getScopeId() + "");
		baseContext.setSharedById(sharedById);
		return baseContext;
	}
	/**
	 * Formats a time in milliseconds with the application's date format, a space, and a 24-hour
	 * "HH:mm:ss" or 12-hour "hh:mm:ss a" time, in the application's time zone. For example, a
	 * "dd-MM-yyyy" app set to 12-hour time uses the pattern "dd-MM-yyyy hh:mm:ss a".
	 */
	public static String getFormattedDate(Long appId,Long timeInMillis) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Date date = new Date(timeInMillis);
		String timeFormat = app.is24HourFormat() ? "HH:mm:ss"  : "hh:mm:ss a";
		DateFormat appDateFormatter = new SimpleDateFormat(app.getDateFormat() + " " + timeFormat);
		appDateFormatter.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		String dateTimeStr = appDateFormatter.format(date);
		return dateTimeStr;
	}
	
	/**
	 * Returns three JSON strings under "scopeDetails", "loginDetails" and "componentDetails", in
	 * that insertion order. Scope data comes from the current space; login data comes from
	 * zcAccountUser for loginUserId.
	 */
	public static LinkedHashMap<String,String> getVariablesInfo(ZCApplication app,ZCView view,ZCAccountUsers zcAccountUser,long loginUserId){
		LinkedHashMap<String,String> variablesInfo = new LinkedHashMap<>();
		try {
			JSONObject scopeDetails = new JSONObject();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			String scopeName = AppCreatorUtil.getScreenNameFromZuid(scopeId);
			scopeDetails.put("scopeId", scopeId);
			scopeDetails.put("scopeName", scopeName);
			scopeDetails.put("isOrg", AppCreatorUtil.isOrgSpace());
			variablesInfo.put("scopeDetails", scopeDetails.toString());
			
			MyUsers loginUser = zcAccountUser.getMyUserEntity(loginUserId);
			Long loginUserZuid = loginUser.getZuid();
			JSONObject loginDetails = new JSONObject();
			loginDetails.put("loginZuid", loginUserZuid);
			loginDetails.put("loginEmail", zcAccountUser.getEmailFromZuid(loginUserZuid));
			loginDetails.put("loginUserId", loginUserId);
			loginDetails.put("loginName", zcAccountUser.getUserName(Long.valueOf(loginUserId)));
			variablesInfo.put("loginDetails", loginDetails.toString());
			
			JSONObject componentDetails = new JSONObject();
			componentDetails.put("appLinkName", app.getApplicationLinkName());
			componentDetails.put("viewLinkName", view.getViewLinkName());
			componentDetails.put("appId", app.getApplicationId());
			componentDetails.put("reportId", view.getViewId());
			variablesInfo.put("componentDetails", componentDetails.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception in getting variableInfo :::: ",e);
		}
		return variablesInfo;
	}
	

	/**
	 * Deletes the User_View_Comps rows for oldAdminId, but only when the join finds at least one
	 * of that user's rows paired with a Page_Component whose PAGE_ID passes the check against 0.
	 * Exceptions, including a non-numeric id, are logged rather than thrown.
	 */
	public static void deleteOldUserComps(String oldAdminId) throws Exception {

		try {
			Persistence persistence = ZohoCreatorUtil.getPersistenceLite();

			List<Column> colList = new ArrayList<Column>();
			SelectQuery userViewComponentQuery = new SelectQueryImpl(new Table("Page_Component"));

			colList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			colList.add(new Column("User_View_Comps", "VIEW_COMPONENT_ID"));
			colList.add(new Column("User_View_Comps", "USER_ID"));
			colList.add(new Column("User_View_Comps", "VIEW_ID"));
			colList.add(new Column("Page_Component", "PAGE_ID"));

			userViewComponentQuery.addSelectColumns(colList);
			// Page_Component.PAGE_COMPONENT_ID is joined to User_View_Comps.VIEW_ID, so only a
			// user's components that are linked to page components are fetched.
			userViewComponentQuery.addJoin(new Join("Page_Component", "User_View_Comps",
						new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"},2));

			Criteria wCriteria = CDACriteria.get(new Column("User_View_Comps", "USER_ID"), Long.parseLong(oldAdminId),0);

			wCriteria = wCriteria.and(CDACriteria.get(new Column("Page_Component", "PAGE_ID"), Long.valueOf(0), 1));
			userViewComponentQuery.setCriteria(wCriteria);

			DataObject userViewComponentDO = persistence.get(userViewComponentQuery);

			if(!userViewComponentDO.isEmpty()) {
				// The delete runs on the fetched DataObject and is written back by
				// persistence.update, so only rows that the query loaded can be removed.
				userViewComponentDO.deleteRows("User_View_Comps", CDACriteria.get(new Column("User_View_Comps", "USER_ID"), Long.parseLong(oldAdminId),0));
				persistence.update(userViewComponentDO);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		} finally {
			// The SAS thread-local is cleared on every path, including after an exception, so the
			// next work on this thread starts without it.
			SASThreadLocal.setThreadLocal(null);
		}
	}
	
	/**
	 * Returns true for eight listed component type codes and false for every other code.
	 */
	public static boolean isExcludeField(int componentType) {
		switch(componentType) {
			case 9:
			case 13:
			case 14:
			case 18:
			case 20:
			case 21:
			case 35:
			case 36:
				return true;
		}
		return false;
	}
	
}
