/*
 * Answers a request with a JSON body holding the row count of the table behind a view's base form,
 * plus a map of search option codes to labels. The view is found from the appLinkName and
 * viewLinkName parameters. Its base form gives the table name, and a COUNT(DISTINCT <table>_PK)
 * query run through RelationalAPI gives the count. That count then decides whether five more
 * options join the map. The JSON is written straight to the response, and no forward is returned.
 */
package com.adventnet.appcreator.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class GetTableRecordCount extends DispatchAction
{
	/**
	 * Shared by all requests; the catch below logs only the exception message, not the stack
	 * trace.
	 */
	private static Logger logger = Logger.getLogger(GetTableRecordCount.class.getName());
	
	/**
	 * Overrides execute, so every request to this mapping lands here and DispatchAction's
	 * parameter-based dispatch is not used. Every path returns null, which tells Struts the
	 * response is already handled. On any exception nothing is written to the body and the error
	 * is only logged.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		try
		{
			String viewLinkName = request.getParameter("viewLinkName");
			String appLinkName = request.getParameter("appLinkName");
			// If the application or view lookup gives back null, the following call throws, and
			// the outer catch leaves the response body empty.
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app =  mmbi.getApplication(appLinkName);
			ZCView zcView = app.getView(viewLinkName);
			ZCForm zcForm = zcView.getBaseForm();
			Connection conn = null;
			DataSet dataSet = null;
			// Stays -1 when the query yields no rows, and since -1 <= 10000 the extra options
			// further down are then still added.
			Integer count = -1;
			try	
			{
				// Counts distinct primary-key values: for a table named t1 the column is t1_PK,
				// read back below under the alias cnt.
				SelectQuery dataQuery = new SelectQueryImpl(new Table(zcForm.getTableName()));
				Column cc = new Column(zcForm.getTableName(),zcForm.getTableName()+"_PK");
				cc = cc.distinct();
				cc = cc.count();
				cc.setColumnAlias("cnt");
				dataQuery.addSelectColumn(cc);
				RelationalAPI relAPI = RelationalAPI.getInstance();
				conn = relAPI.getConnection();
				dataSet = relAPI.executeQuery(dataQuery, conn);
				// A single aggregate column yields one row; if several rows came back, the last
				// value read would be the one kept.
				while(dataSet.next()) {
					Integer cnt = (Integer) dataSet.getValue("cnt");
					count = cnt;
				}
			}
			finally
			{
				// The nested finally closes the connection even when closing the data set throws.
				try {
					if(dataSet != null){
						dataSet.close();
					}
				} finally {
					if(conn != null) {
						conn.close();
					}
				}
			}
			// Result shape: {"recordCount": n, "searchOptions": {code: value, ...}}.
			JSONObject returnMsg = new JSONObject();
			returnMsg.put("recordCount",count);
			// Keys are option codes written as strings. Most values come from
			// TranslationUtil.getValue with a matching zc.viewlive message key and the request.
			// The keys "-1", "49" and "50" hold fixed values instead.
			JSONObject searchObj = new JSONObject();
			searchObj.put("-1", "");
			searchObj.put("49", true);
			searchObj.put("50", false);
			// JSONObject.put replaces an existing key's value, so this false is overwritten
			// further down and "25" ends up holding the endswith label.
			searchObj.put("25", false);
			searchObj.put("20", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lessthan", request, "zc.viewlive.lessthan"));
			searchObj.put("21",  TranslationUtil.getValue("Miscellaneous.zc.viewlive.greaterthan", request, "zc.viewlive.greaterthan"));
			searchObj.put("22", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lessthanorequalto", request, "zc.viewlive.lessthanorequalto"));
			searchObj.put("23", TranslationUtil.getValue("Miscellaneous.zc.viewlive.greaterthanorequalto", request, "zc.viewlive.greaterthanorequalto"));
			searchObj.put("58", TranslationUtil.getValue("Miscellaneous.zc.viewlive.between", request, "zc.viewlive.between"));
			searchObj.put("31", TranslationUtil.getValue("Miscellaneous.zc.viewlive.yesterday", request, "zc.viewlive.yesterday"));
			searchObj.put("32", TranslationUtil.getValue("Miscellaneous.zc.viewlive.today", request, "zc.viewlive.today"));
			searchObj.put("33", TranslationUtil.getValue("Miscellaneous.zc.viewlive.tomorrow", request, "zc.viewlive.tomorrow"));
			searchObj.put("34", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last7days", request, "zc.viewlive.last7days"));
			searchObj.put("35", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last30days", request, "zc.viewlive.last30days"));
			searchObj.put("36", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last60days", request, "zc.viewlive.last60days"));
			searchObj.put("37", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last90days", request, "zc.viewlive.last90days"));
			searchObj.put("38", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last120days", request, "zc.viewlive.last120days"));
			searchObj.put("64", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastndays", request, "zc.viewlive.lastndays"));
			searchObj.put("39", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next7days", request, "zc.viewlive.next7days"));
			searchObj.put("40", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next30days", request, "zc.viewlive.next30days"));
			searchObj.put("41", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next60days", request, "zc.viewlive.next60days"));
			searchObj.put("42", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next90days", request, "zc.viewlive.next90days"));
			searchObj.put("43", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next120days", request, "zc.viewlive.next120days"));
			searchObj.put("65", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextndays", request, "zc.viewlive.nextndays"));
			searchObj.put("60", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastweek", request, "zc.viewlive.lastweek"));
			searchObj.put("59", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisweek", request, "zc.viewlive.thisweek"));
			searchObj.put("61", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextweek", request, "zc.viewlive.nextweek"));
			searchObj.put("62", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandprevweek", request, "zc.viewlive.thisandprevweek"));
			searchObj.put("63", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandnextweek", request, "zc.viewlive.thisandnextweek"));
			searchObj.put("66", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastnweek", request, "zc.viewlive.lastnweek"));
			searchObj.put("67", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextnweek", request, "zc.viewlive.nextnweek"));
			searchObj.put("44", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastmonth", request, "zc.viewlive.lastmonth"));
			searchObj.put("45", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thismonth", request, "zc.viewlive.thismonth"));
			searchObj.put("46", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextmonth", request, "zc.viewlive.nextmonth"));
			searchObj.put("47", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandprevmonth", request, "zc.viewlive.thisandprevmonth"));
			searchObj.put("48", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandnextmonth", request, "zc.viewlive.thisandnextmonth"));
			searchObj.put("68", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastnmonth", request, "zc.viewlive.lastnmonth"));
			searchObj.put("69", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextnmonth", request, "zc.viewlive.nextnmonth"));
			searchObj.put("51", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastyear", request, "zc.viewlive.lastyear"));
			searchObj.put("52", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisyear", request, "zc.viewlive.thisyear"));
			searchObj.put("53", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextyear", request, "zc.viewlive.nextyear"));
			searchObj.put("54", TranslationUtil.getValue("Miscellaneous.zc.viewlive.last2years", request, "zc.viewlive.last2years"));
			searchObj.put("55", TranslationUtil.getValue("Miscellaneous.zc.viewlive.next2years", request, "zc.viewlive.next2years"));
			searchObj.put("56", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandprevyear", request, "zc.viewlive.thisandprevyear"));
			searchObj.put("57", TranslationUtil.getValue("Miscellaneous.zc.viewlive.thisandnextyear", request, "zc.viewlive.thisandnextyear"));
			searchObj.put("70", TranslationUtil.getValue("Miscellaneous.zc.viewlive.lastnyears", request, "zc.viewlive.lastnyears"));
			searchObj.put("71", TranslationUtil.getValue("Miscellaneous.zc.viewlive.nextnyears", request, "zc.viewlive.nextnyears"));
			searchObj.put("26", TranslationUtil.getValue("Miscellaneous.zc.viewlive.contains", request, "zc.viewlive.contains"));
			searchObj.put("28", TranslationUtil.getValue("Miscellaneous.zc.viewlive.like", request, "zc.viewlive.like"));
			searchObj.put("24", TranslationUtil.getValue("Miscellaneous.zc.viewlive.startswith", request, "zc.viewlive.startswith"));
			searchObj.put("25", TranslationUtil.getValue("Miscellaneous.zc.viewlive.endswith", request, "zc.viewlive.endswith"));
			// Options that are costly on large tables are offered only for smaller ones
			if(count <= 10000) {
				// At the boundary, a count of exactly 10000 still adds these five entries and
				// 10001 skips them.
				searchObj.put("18", TranslationUtil.getValue("Miscellaneous.zc.viewlive.is", request, "zc.viewlive.is"));
				searchObj.put("19", TranslationUtil.getValue("Miscellaneous.zc.viewlive.isnot", request, "zc.viewlive.isnot"));
				searchObj.put("29", TranslationUtil.getValue("Miscellaneous.zc.viewlive.isempty", request, "zc.viewlive.isempty"));
				searchObj.put("30", TranslationUtil.getValue("Miscellaneous.zc.viewlive.isnotempty", request, "zc.viewlive.isnotempty"));
				searchObj.put("27", TranslationUtil.getValue("Miscellaneous.zc.viewlive.notcontains", request, "zc.viewlive.notcontains"));
			}
			returnMsg.put("searchOptions",searchObj);
			// Set before getWriter is called, because a character encoding set after the writer
			// has been obtained no longer applies to it.
			response.setCharacterEncoding("UTF-8");
			response.setContentType("application/json");
			PrintWriter out = response.getWriter();
			out.print(returnMsg);
		}
		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage());
		}
		return null;
	}
}
