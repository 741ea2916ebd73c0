/*
 * Serves the option list of a lookup field as the user searches or scrolls it. The list is written
 * straight to the response: an HTML table of rows, or, for view types 4 and 6, a JSON array of
 * value/text pairs. execute reads the request. For field type 30 it lists application users
 * through getQueryList. Otherwise getFormComponentMetaData builds a SelectQuery over the
 * referenced form's table plus a map of the fields that make up each option's label, and
 * generateSQLQuery turns that into SQL text or a ranged SelectQuery, depending on feature flag
 * 207. Each call writes at most 200 options; a 201st row is fetched only to tell whether more
 * remain.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.adapter.SQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides execute rather than relying on DispatchAction's method dispatch, so every request to
 * this action runs the same code. The only field is the static logger, so no request data is kept
 * between calls and one instance can serve concurrent requests.
 */
public class LoadLookupValues extends DispatchAction
{

	private static Logger logger = Logger.getLogger(LoadLookupValues.class.getName());

	/**
	 * Every path that reaches the try ends in the success forward. Exceptions inside it are logged
	 * and swallowed, so the client may receive an empty body rather than an error.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	{
		String searchVal = request.getParameter("searchValue");
		// formCompId, formid and noOfRecsInCache must be present and numeric, and appnedRows must
		// be present, because these are parsed before the try. A missing or malformed value throws
		// out of execute instead of being logged.
		Long formCompId = Long.parseLong(request.getParameter("formCompId"));
		Long formId = Long.parseLong(request.getParameter("formid"));
		// A null subFormId means the field sits on the main form, so getFormComponentMetaData
		// matches the component on formid; otherwise it matches on the subform id.
		Long subFormId = request.getParameter("subFormId") != null ? Long.parseLong(request.getParameter("subFormId")) : null;
		String sharedBy = (String) request.getAttribute("sharedBy");
		String loginUser = (String) request.getAttribute("loginUser");
		// appnedRows=true means the client is scrolling and already holds noOfRecsInCache rows.
		// The queries skip that many rows, row numbers continue from noOfRecsInCache + 1, and no
		// table wrapper is written, so the new rows can be added to the existing table.
		boolean appendRows = request.getParameter("appnedRows").equals("true") ? Boolean.TRUE : Boolean.FALSE;
		int noOfRecsInCache = Integer.parseInt(request.getParameter("noOfRecsInCache"));
		String dateFormat = (String) request.getAttribute("dateFormat");
		String timeZone = (String) request.getAttribute("timeZone");
		String loginUserDisp = (String) request.getAttribute("loginUserDisp");
		// Encoded because it is written into HTML attributes of every row. For every field type
		// other than 30 it is replaced below by the component's own label name.
		String labelName = IAMEncoder.encodeHTML(request.getParameter("labelName"));
		String fType = request.getParameter("fType");
		// View types 4 and 6 get the JSON array; an absent parameter gives 0 and the HTML table.
		int viewType = (request.getParameter("viewType") != null)? Integer.parseInt(request.getParameter("viewType")): 0;
		// Declared outside the try so the outer finally can close whichever of them were opened.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		DataSet ds = null;
		try
		{
			// Field type "30" lists the application's users instead of records of a referenced
			// form, and returns before the lookup path below.
			if(fType != null && fType.equals(String.valueOf(30)))
			{
				String template = "";
				// The template row is looked up by form component. If it is missing, template
				// stays "" and the user name column is used.
				Criteria templateCrit = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), formCompId, 0);
				DataObject dob = AppCreatorUtil.getPersistence().get("System_Lookup_Template", templateCrit);
				Row templateRow = dob.getRow("System_Lookup_Template");
				if (templateRow != null)
				{
					template = (String) templateRow.get("TEMPLATE");
				}

				// colName is both the column searched with LIKE and the text shown in each row, so
				// e-mail templates search and display e-mail addresses.
				String colName = "USER_NAME";
				if(template.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))
				{
					colName = "EMAIL_ID";
				}
				StringBuilder autoCompleteBuilder = new StringBuilder();

				Long appId = (Long) request.getAttribute("appID");
				// Each query's SQL text is run on its own and the rows are concatenated. count
				// holds the rows fetched so far, so each later query asks only for what is left
				// under the 201-row ceiling.
				ArrayList<StringBuffer> queryList = getQueryList(formCompId, appId);
				Integer count = 0;
				// When appending, the same offset of noOfRecsInCache is applied to each query in
				// the list separately, not to their combined output.
				int startRange = appendRows ? noOfRecsInCache : 0;

				boolean isSatureated = false;
				// searchCounter counts rows across all queries. It drives both the row numbers and
				// the 201-row cutoff.
				int searchCounter = 0;
				for (int i=0;i<queryList.size(); i++)
				{
					// Once more than 200 rows have been counted, the remaining queries are
					// skipped. Each query's own limit of 201 - count keeps the total at 201 or
					// below.
					if (count <= 200)
					{
						StringBuffer fullQuery = new StringBuffer();
						StringBuffer query = queryList.get(i);
						if(query != null)
						{
							try
							{
								if (searchVal != null && !searchVal.isEmpty())
								{
									// The generated SQL may already contain a WHERE from its
									// criteria, in which case the search joins with AND. The value
									// itself is bound as a parameter wrapped in % for a contains
									// match.
									String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";
									String srchCriteria = condition + colName + " like ? ";
									query = query.append(srchCriteria);
								}
								fullQuery.append("(" + query + ")");
								// Example: with no append, the first query returns 150 rows, so
								// count becomes 150 and the second query runs with "limit 0,51".
								// Together they reach at most 201 rows, and the 201st only marks
								// that more exist.
								fullQuery.append(" limit " + startRange + "," + (201-count));
								RelationalAPI relAPI = RelationalAPI.getInstance();
								// Each query gets its own connection, statement and result set,
								// and the finally below closes them after every iteration.
								con = relAPI.getConnection();
								ps = con.prepareStatement(fullQuery.toString());
								if (searchVal != null && !searchVal.isEmpty())
								{
									ps.setString(1, "%" + searchVal + "%");        
								}
								rs = ps.executeQuery();
								// Jumping to the last row makes getRow the number of rows this
								// query returned. That number is added to count, and beforeFirst
								// rewinds so the rows can be read.
								rs.last();
								// Row numbers carry on from searchCounter so numbering runs across
								// the queries. When appending they also start past the cached
								// rows; for example, with noOfRecsInCache 200 the first new row is
								// 201.
								int rowNo = searchCounter + 1;
								if(appendRows)
								{
									rowNo = noOfRecsInCache + searchCounter + 1;
								}
								count = count + rs.getRow();
								rs.beforeFirst();

								while (rs.next())
								{
									// Pre-increment: the 201st row overall is never written. It
									// only pushes searchCounter to 201, which turns isSaturated
									// false below.
									if((++searchCounter) == 201 ){
										break;
									}
									// The row's value attribute is the User_Id column and its cell
									// shows colName, both HTML-encoded.
									autoCompleteBuilder.append("<tr rowNo=\"" + rowNo + "\" value=\""  + IAMEncoder.encodeHTML(rs.getString("User_Id")) + "\" elName=\"srchValtr\" labelName=\"" + labelName + "\"><td>");
									autoCompleteBuilder.append(IAMEncoder.encodeHTML(rs.getString(colName)));
									autoCompleteBuilder.append("</td></tr>");
									rowNo++;
								}
							}
							catch(Exception e)
							{
								// A failing query is only logged; the loop continues with the next
								// query, so a partial list can still be written.
								logger.log(Level.SEVERE, "Exception", e);
							}
							finally
							{
								// Each close is in its own try, so a failure closing one resource
								// does not stop the others from being closed.
								try {
									if(rs!=null)
										rs.close();
								}
								catch(Exception e) {
									logger.severe("Exception occurred while closing the Resultset :: "+e.getMessage());
								}
								try {
									if(ps!=null)
										ps.close();
								}
								catch(Exception e) {
									logger.severe("Exception occurred while closing the Prepare statement :: "+e.getMessage());										}
								try {
									if(con!=null)
										con.close();
								}
								catch(Exception e) {
									logger.severe("Exception occurred while closing the Connection :: "+e.getMessage());
								}
							}
						}
					}
				}
				// Only the first page gets the table wrapper; appended pages are bare rows.
				// isSaturated is true when no row beyond the 200th was seen, meaning the client
				// has the whole list.
				if(!appendRows)
				{
					isSatureated=searchCounter <= 200?true:false;
					autoCompleteBuilder.insert(0, "<table id=\"" + labelName + "_valTable\" cellpadding=\"0\" cellspacing=\"0\" style=\"width:100%\"  isSaturated=\""+isSatureated+"\">");
					autoCompleteBuilder.append("</table>");
				}
				// The response is completed and returned here, so the lookup path below never runs
				// for field type 30.
				response.setContentType("text");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = response.getWriter();
				out.print(autoCompleteBuilder);
				return mapping.findForward("success");
			}
			//Fetch the meta data details of the Form Component as well as the select criteria/criteria workflow/workflow or list of all records.
			HashMap formCompMetaData = getFormComponentMetaData(request, form, sharedBy, loginUserDisp, loginUser, formId, formCompId, subFormId);
			// The label comes from the component's LABEL_NAME in the metadata and overrides the
			// request parameter. It is encoded because it goes into HTML attributes.
			labelName = IAMEncoder.encodeHTML((String) formCompMetaData.get("labelName"));
			// The referenced form's lookup column, aliased "t_<refFormId>_<column>". Its value is
			// each option's value.
			Column baseColumn = (Column) formCompMetaData.get("baseColumn");
			// Combined display fields keyed by display order. The map is empty when the option has
			// no display fields configured, and then the label is the base value itself.
			SortedMap allCombinedFldsMap = (SortedMap) formCompMetaData.get("allCombinedFldsMap");
			RelationalAPI relAPI = RelationalAPI.getInstance();
			// One connection serves the query in either branch below; the outer finally closes it.
			con = relAPI.getConnection();
			StringBuilder autoCompleteBuilder = new StringBuilder();
			JSONArray dataValueArray = new JSONArray();
			// With feature 207 off, generateSQLQuery returns SQL text with ? placeholders to bind
			// here. With it on, it returns a SelectQuery that already carries its criteria and
			// range.
			if (! FeatureUtil.isFeatureEnabled(207))
			{
				ps = con.prepareStatement((String) generateSQLQuery(formCompMetaData, searchVal, noOfRecsInCache, appendRows));
				int limitParamIndex = 1;
				// The text is a UNION of the same SELECT twice, each half with one search
				// placeholder when searching. The first half is bound "value%" for a prefix match
				// and the second "%value%" for a contains match. The limit placeholder exists only
				// when appending and comes after them, so it is index 3 with a search and 1
				// without.
				if (searchVal != null && !searchVal.isEmpty()) {
					ps.setString(1, searchVal + "%");
					ps.setString(2, "%" + searchVal + "%");
					limitParamIndex = 3;
				}
				if(appendRows)
				{
					ps.setInt(limitParamIndex, noOfRecsInCache);
				}
				rs = ps.executeQuery();
				// Jumping to the last row gives the total row count, taken before the 200-row
				// cutoff is applied. beforeFirst below rewinds the cursor for reading.
				rs.last();
				int recCount = rs.getRow();
				boolean isSatureated = false;
				// Up to 200 rows means nothing is left beyond this page. The query fetches 201
				// rows, so 201 marks more.
				if(recCount <= 200){
					isSatureated = true;
				}

				// The opening tag is written first because the count is already known here. The
				// flag-207 branch instead inserts it at position 0 after its loop.
				if(!appendRows)
				{
					autoCompleteBuilder.append("<table id=\"" + labelName + "_valTable\" cellpadding=\"0\" cellspacing=\"0\" style=\"width:100%\"  isSaturated=\""+isSatureated+"\">");
				}
				int rowNo = 1;
				if(appendRows)
				{
					rowNo = noOfRecsInCache + 1;
				}
				int searchCounter = 0;
				rs.beforeFirst();
				while (rs.next())
				{
					// Pre-increment: the 201st row only marks that more exist and is not written.
					if((++searchCounter) == 201 ){
						break;
					}
					String value = rs.getString(baseColumn.getColumnAlias());
					String combinedValue = "";
					// With no combined fields the label is the base value. Otherwise the label
					// starts empty and is built only from the combined fields, so the base value
					// appears in it only if it is one of them.
					if(allCombinedFldsMap.isEmpty())
					{
						combinedValue = value;
					}

					// The TreeMap yields fields in ascending display order. Example: order 1 with
					// separator "" and order 2 with separator "-" and TRAIL_SPACE 1 give "" +
					// "Ann" + "- " + "Smith" = "Ann- Smith".
					Iterator itr1 = allCombinedFldsMap.keySet().iterator();
					while(itr1.hasNext())
					{
						HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
						Column col = (Column) combinedFldMap.get("combinedFldColumn");
						String val = rs.getString(col.getColumnAlias());
						// A database null and the literal strings "null" and "NULL" all become "",
						// so a missing part leaves only its separator in the label.
						if(val != null && !val.equals("null") && !val.equals("NULL"))
						{
							int fldType = (Integer) combinedFldMap.get("combinedFldType");
							// For field types 5, 6 and 7 whose display type is set and is neither
							// NUMBER nor Simple, the text is reparsed as a double. For example,
							// "12" becomes "12.0".
							if(fldType == 5||fldType == 6||fldType == 7)
							{
								String fldDiplayType = (String) combinedFldMap.get("fldDiplayType");
								if (fldDiplayType != null && !fldDiplayType.equals("NUMBER") && !fldDiplayType.equals("Simple"))
								{
									Double doubleVal = Double.parseDouble(val);
									val = doubleVal.toString();
								}
							}

							if(fldType == 10 || fldType == 22)
							{
								// Field types 10 and 22 are passed to DateTimeUtil with the
								// request's dateFormat and timeZone and the pattern yyyy-MM-dd.
								val = DateTimeUtil.getDisplayDateValue(val, fldType, dateFormat, timeZone, "yyyy-MM-dd");
							}
						}
						else
						{
							val = "";
						}
						String sep = (String) combinedFldMap.get("SEPARATOR");
						// TRAIL_SPACE is the number of spaces added after the separator; 0 leaves
						// the separator unchanged.
						int trainCount = (Integer) combinedFldMap.get("TRAIL_SPACE");
						for (int i=0; i<trainCount; i++)
						{
							sep = sep + " ";
						}
						combinedValue = combinedValue + sep + val;
					}
					// JSON output is HTML-encoded the same way as the table cells, so both outputs
					// carry the same encoded text.
					if(viewType == 4 || viewType == 6){
						JSONObject eachOption = new JSONObject();
						eachOption.put("value", IAMEncoder.encodeHTML(value));
						eachOption.put("text", IAMEncoder.encodeHTML(combinedValue));
						dataValueArray.put(eachOption);
					}
					else
					{
						// The row's value attribute carries the base value and its cell carries
						// the combined label.
						autoCompleteBuilder.append("<tr rowNo=\"" + rowNo + "\" value=\"" + IAMEncoder.encodeHTML(value) + "\" elName=\"srchValtr\" labelName=\"" + labelName + "\"><td>");
						autoCompleteBuilder.append(IAMEncoder.encodeHTML(combinedValue));
						autoCompleteBuilder.append("</td></tr>");
					}
					rowNo++;
				}
				if(!appendRows)
				{
					autoCompleteBuilder.append("</table>");
				}
			}
			else
			{
				// The SelectQuery already holds the search criteria and Range(start, 201) set by
				// generateSQLQuery, so there is nothing to bind.
				SelectQuery query = (SelectQuery) generateSQLQuery(formCompMetaData, searchVal, noOfRecsInCache, appendRows);
				ds =  relAPI.executeQuery(query, con);
				int rowNo = 1;
				if(appendRows)
				{
					rowNo = noOfRecsInCache + 1;
				}
				int searchCounter = 0;
				// The DataSet is read forward only, so the row count comes from searchCounter
				// after the loop rather than from a jump to the end.
				while (ds.next())
				{
					if((++searchCounter) == 201 ){
						break;
					}
					String value = ds.getString(baseColumn.getColumnAlias());
					String combinedValue = "";
					// Same label building as the SQL-text branch above; the two blocks must be
					// changed together to keep both outputs alike.
					if(allCombinedFldsMap.isEmpty())
					{
						combinedValue = value;
					}

					Iterator itr1 = allCombinedFldsMap.keySet().iterator();
					while(itr1.hasNext())
					{
						HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
						Column col = (Column) combinedFldMap.get("combinedFldColumn");
						String val = ds.getString(col.getColumnAlias());
						// Null and the strings "null" and "NULL" give an empty part, as in the
						// branch above.
						if(val != null && !val.equals("null") && !val.equals("NULL"))
						{
							int fldType = (Integer) combinedFldMap.get("combinedFldType");
							if(fldType == 5||fldType == 6||fldType == 7)
							{
								String fldDiplayType = (String) combinedFldMap.get("fldDiplayType");
								if (fldDiplayType != null && !fldDiplayType.equals("NUMBER") && !fldDiplayType.equals("Simple"))
								{
									// Non-NUMBER, non-Simple display types of fields 5, 6 and 7
									// are reprinted through Double, for example "7" becomes "7.0".
									Double doubleVal = Double.parseDouble(val);
									val = doubleVal.toString();
								}
							}

							if(fldType == 10 || fldType == 22)
							{
								val = DateTimeUtil.getDisplayDateValue(val, fldType, dateFormat, timeZone, "yyyy-MM-dd");
							}
						}
						else
						{
							val = "";
						}
						String sep = (String) combinedFldMap.get("SEPARATOR");
						int trainCount = (Integer) combinedFldMap.get("TRAIL_SPACE");
						for (int i=0; i<trainCount; i++)
						{
							sep = sep + " ";
						}
						combinedValue = combinedValue + sep + val;
					}
					if(viewType == 4 || viewType == 6){
						JSONObject eachOption = new JSONObject();
						eachOption.put("value", IAMEncoder.encodeHTML(value));
						eachOption.put("text", IAMEncoder.encodeHTML(combinedValue));
						dataValueArray.put(eachOption);
					}
					else
					{
						autoCompleteBuilder.append("<tr rowNo=\"" + rowNo + "\" value=\"" + IAMEncoder.encodeHTML(value) + "\" elName=\"srchValtr\" labelName=\"" + labelName + "\"><td>");
						autoCompleteBuilder.append(IAMEncoder.encodeHTML(combinedValue));
						autoCompleteBuilder.append("</td></tr>");
					}
					rowNo++;
				}

				if(!appendRows)
				{
					// searchCounter reaches 201 only if a 201st row arrived, so true means the
					// list is complete. The opening tag goes in at position 0 because the count is
					// known only after the loop.
					boolean isSatureated = searchCounter <= 200;
					autoCompleteBuilder.insert(0, "<table id=\"" + labelName + "_valTable\" cellpadding=\"0\" cellspacing=\"0\" style=\"width:100%\"  isSaturated=\""+isSatureated+"\">");
					autoCompleteBuilder.append("</table>");                    
				}
			}
			// The content type is "text" whether the body is JSON or HTML.
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			if(viewType == 4 || viewType == 6){
				out.print(dataValueArray); 
			}
			else
			{
				out.print(autoCompleteBuilder);
			}
		}
		catch (Exception e) {
			// Any failure in metadata loading, query building or reading is only logged, and
			// nothing further is written.
			logger.log(Level.SEVERE, "Exception", e);
		}
		finally
		{
			// Each resource is closed in its own try so one failing close does not leave the
			// others open; ds is set only in the flag-207 branch and ps only in the other.
			try {
				if(rs!=null)
					rs.close();
			}
			catch(Exception e)
			{
				logger.severe("Exception occurred while closing the Resultset :: "+e.getMessage());
			}
			try {
				if(ds!=null)
					ds.close();
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception", e);
			}
			try {
				if(ps!=null)
					ps.close();
			}
			catch(Exception e) {
				logger.severe("Exception occurred while closing the Prepare statement :: "+e.getMessage());
			}
			try {
				if(con!=null)
					con.close();
			}
			catch(Exception e) {
				logger.severe("Exception occurred while closing the Connection :: "+e.getMessage());
			}
		}

		return mapping.findForward("success");
	}

	/**
	 * Returns the SQL text of the queries that list users for a type-30 field. If the component
	 * has no System_Lookup_Values rows, there is one query over all users of the application.
	 * Otherwise there are two that reach users granted through Unique_Resources, first by USER_ID
	 * and then by ROLE_ID, both limited to this component and application. Text is returned so
	 * execute can add a search condition and a limit. Exceptions are logged and the list built so
	 * far, possibly empty, is returned.
	 */
	ArrayList<StringBuffer> getQueryList(Long formCompId, Long appId)
	{
		ArrayList<StringBuffer> queryList = new ArrayList<>();
		try 
		{
			// This first fetch only checks whether the component has its own list of allowed
			// users.
			SelectQuery allUsersQuery = new SelectQueryImpl(new Table("System_Lookup_Values"));
			allUsersQuery.addSelectColumn(new Column(null, "*"));		       
			allUsersQuery.setCriteria(new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formCompId, 0));
			DataObject dob = AppCreatorUtil.getPersistence().get(allUsersQuery);
			if (dob.size("System_Lookup_Values") <= 0)
			{
				SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
				myAppUsersQuery.addSelectColumn(new Column(null, "*"));		       
				// MyUsers is joined on USER_ID so its name and e-mail columns are available for
				// searching and display.
				myAppUsersQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
				Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
				myAppUsersQuery.setCriteria(cri);
				SQLGenerator sqlGen = com.adventnet.db.api.RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
				StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(myAppUsersQuery));
				queryList.add(query);

			}
 			else
 			{ 
				SelectQuery metaDataQuery1 = new SelectQueryImpl(new Table("System_Lookup_Values"));
				// Only MyUsers columns are selected, so both queries return the same columns,
				// which execute reads by name.
				metaDataQuery1.addSelectColumn(new Column("MyUsers", "*"));  
				metaDataQuery1.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, 1));
				metaDataQuery1.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
				metaDataQuery1.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
	
				SelectQuery metaDataQuery2 = new SelectQueryImpl(new Table("System_Lookup_Values"));
				metaDataQuery2.addSelectColumn(new Column("MyUsers", "*"));  
				metaDataQuery2.addJoin(new Join("System_Lookup_Values", "Unique_Resources", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, 1));
				// Differs from the first query only in matching MyAppUsers on ROLE_ID, which
				// reaches users through their role rather than directly.
				metaDataQuery2.addJoin(new Join("Unique_Resources", "MyAppUsers", new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"}, 1));
				metaDataQuery2.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1));
	
				// One criteria object is shared by both queries: this form component and this
				// application.
				Criteria metaDataFetchCrit = new Criteria(new Column("System_Lookup_Values", "FORM_COMPONENT_ID"), formCompId, 0);
				metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
				metaDataQuery1.setCriteria(metaDataFetchCrit);
				metaDataQuery2.setCriteria(metaDataFetchCrit);
	
				// Both queries are rendered with the database adapter's SQL generator so execute
				// can edit the text.
				SQLGenerator sqlGen = com.adventnet.db.api.RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
				StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(metaDataQuery1));
				StringBuffer query2 = new StringBuffer(sqlGen.getSQLForSelect(metaDataQuery2));
				queryList.add(query);
				queryList.add(query2);
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Exception",  e);
		}
		
		return queryList;
	}

	/**
	 * Loads the lookup component's configuration and builds the query over the referenced form's
	 * table "t_<refFormId>". It returns that query with the label name, the base lookup column and
	 * the combined display fields. The row filter comes from at most one of three sources, checked
	 * in order: a stored criteria expression, a workflow or a criteria workflow. Each is evaluated
	 * with the owner (sharedBy) and the logged-in user. Display fields become select columns, with
	 * extra joins when a field is itself a lookup or belongs to a composite group.
	 */
	HashMap getFormComponentMetaData(HttpServletRequest request, ActionForm form, String sharedBy, String loginUserDisp, String loginUser, Long formId, Long formCompId, Long subFormId) throws Exception
	{
		//Query to fetch form component meta data details.
		SelectQuery metaDataQuery = new SelectQueryImpl(new Table("Form_Component"));
		// All option and criteria tables are joined to Form_Component, so one cached fetch returns
		// every row needed below. Rows that may be absent are null-checked before use.
		metaDataQuery.addSelectColumn(new Column(null, "*"));
		metaDataQuery.addJoin(new Join("Form_Component", "Form_Select", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Criteria", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Workflow", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		metaDataQuery.addJoin(new Join("Form_Component", "Form_Select_Criteria_Workflow", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		// Page_Component is matched on FORM_ID = PAGE_COMPONENT_ID. Its PAGE_ID later decides
		// whether the form is inline.
		metaDataQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		// The ReferenceFormComponent alias is the component this lookup points to.
		// RelatedFormComponent joins the other components of that same form.
		metaDataQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "ReferenceFormComponent"), new String[] {"REF_FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
		metaDataQuery.addJoin(new Join(new Table("ReferenceFormComponent"), new Table("Form_Component", "RelatedFormComponent"), new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 1));

		metaDataQuery.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", new String[] {"OPTION_ID"}, new String[] {"OPTION_ID"}, 1));
		// Sorting Form_Select_Fields by DISPLAY_ORDER fixes which row getRow returns first for the
		// option.
		metaDataQuery.addSortColumn(new SortColumn(new Column("Form_Select_Fields", "DISPLAY_ORDER"), Boolean.TRUE));

		Criteria metaDataFetchCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0);
		// A subform field is stored under the subform's id, so the component is matched on
		// subFormId instead of formId.
		if(subFormId == null)
		{
			metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
		}
		else
		{
			metaDataFetchCrit = metaDataFetchCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0));
		}
		metaDataQuery.setCriteria(metaDataFetchCrit);

		//fetch form component meta details for the selected form component(Referencing form component)
		DataObject metaDataDo = AppCreatorUtil.getCachedPer().get(metaDataQuery);
		Row formCompRow = metaDataDo.getRow("Form_Component");
		String labelName = (String) formCompRow.get("LABEL_NAME");
		Row refFormCompRow = metaDataDo.getRow("ReferenceFormComponent");
		Long refFormCompID = (Long) refFormCompRow.get("FORM_COMPONENT_ID");
		Long refFormId = (Long) refFormCompRow.get("FORM_ID");
		String refCompColName = (String) refFormCompRow.get("COLUMN_NAME");
		// Example: a referenced form with id 1234 has its records read from table "t_1234".
		String refTableName = "t_"+refFormId;

		//fetch details of the 'select' field which is selected in the configuration.
		Row formSelRow = metaDataDo.getRow("Form_Select");
		// SORT_ENABLED decides whether display fields, or else the lookup column, become ORDER BY
		// columns.
		boolean isSortEnabled = (Boolean) formSelRow.get("SORT_ENABLED");
		Row formSelOptRow = metaDataDo.getRow("Form_Select_Option");
		Row formSelCriRow = metaDataDo.getRow("Form_Select_Criteria");
		Row formSelWorkflowRow = metaDataDo.getRow("Form_Select_Workflow");
		Row formSelCriWorkflowRow = metaDataDo.getRow("Form_Select_Criteria_Workflow");

		//Check and apply the select type criteria
		String groupByColumnName = request.getParameter("groupByColumnName");
		// The group-by names come straight from the request and are used only if both pass the
		// word-character check further down.
		String groupByTableName = request.getParameter("groupByTableName");
		Criteria formSelCrit = null;
		List crJoinList = null;
		// First source: a stored boolean expression is turned into a Criteria. The admin and login
		// details are placed in workflowTempHash and HAS_LIVE_VARIABLE is passed along. It yields
		// no join list, so tables it mentions are found later by scanning the criteria.
		if(formSelCriRow != null)
		{
			Hashtable workflowTempHash  = new Hashtable();
			Long formSelCritExpId = (Long)formSelCriRow.get("CRITERIA_EXPRESSION_ID");
			boolean hasLiveVariables = (boolean)formSelCriRow.get("HAS_LIVE_VARIABLE");
			// sharedBy is parsed as a number here for the screen name and used as a user name for
			// the e-mail, so it must be a numeric string.
			AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)), AppCreatorUtil.getEmailFromUserName(sharedBy), loginUserDisp, AppCreatorUtil.getEmailFromUserName(loginUser), AppCreatorUtil.getIPAddress(request));
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), (Long)formCompRow.get("FORM_ID"), new Long(sharedBy), null);
			ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
			formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId, workflowTempHash, clientObject, hasLiveVariables,connectionInterface);
			logger.log(Level.SEVERE,"Fetching criteria from Oldest table. IsNewPopulation - ", BusinessUtil.isNewPopulation());

		}
		else if(formSelWorkflowRow != null)
		{
			// Second source: a workflow is run and the criteria and joins it produced are read
			// from its message.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), (Long)formCompRow.get("FORM_ID"), new Long(sharedBy), null);
			ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			Hashtable workflowTempHash  = new Hashtable();
			AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)), AppCreatorUtil.getEmailFromUserName(sharedBy), loginUserDisp, AppCreatorUtil.getEmailFromUserName(loginUser), AppCreatorUtil.getIPAddress(request));
			Long workflowID = (Long)formSelWorkflowRow.get("WORKFLOW_ID");
			// For a dynamic workflow, workflowTempHash is filled from the submitted form before
			// the run, using the date format and time zone of the referenced form's application. A
			// main form goes through GenerateJS; a subform goes through CalculateFormula with its
			// label name and record id from the request.
			if((Boolean)formSelWorkflowRow.get("IS_DYNAMIC")){
				if(subFormId == null){
					DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
					String dateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
					String timezone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
					Hashtable webAppsHash = new Hashtable();
					webAppsHash.put("dateFormat", dateFormat);
					webAppsHash.put("timeZone", timezone);
					DataObject formDO = PersistenceUtil.getFormDetails((Long) formCompRow.get("FORM_ID"), false);
					DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
					GenerateJS.fillWorkFlowTempHash(request, form, formDO, formLCDO, workflowTempHash, clientObject, webAppsHash);
				}
				else{
					DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
					String dateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
					String timezone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
					Hashtable webAppsHash = new Hashtable();
					webAppsHash.put("dateFormat", dateFormat);
					webAppsHash.put("timeZone", timezone);
					String subFormLabelName = request.getParameter("subFormLabelName");
					String recLinkID = request.getParameter("subFormRecID");
					DataObject formDO = PersistenceUtil.getFormDetails(subFormId, false);
					DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
					CalculateFormula.fillWorkFlowHash(form, subFormLabelName, recLinkID, formDO, formLCDO, workflowTempHash, clientObject, webAppsHash);
				}
			}
			// The criteria and joins are available only after start, through getMessage. The join
			// list sits inside the nested "joindetails" map.
			exec.start("appcreatorgen",workflowID, workflowTempHash, clientObject, true, false, connectionInterface);
			WorkFlowMessage wfMessage = exec.getMessage();
			Map crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
			formSelCrit = (Criteria) crAndJoinMap.get("criteria");
			Map joinDetails = (Map) crAndJoinMap.get("joindetails");
			crJoinList = (List) joinDetails.get("joinlist");
			logger.log(Level.SEVERE,"Fetching criteria from Old table. IsNewPopulation - ", BusinessUtil.isNewPopulation());

		}
		else if(formSelCriWorkflowRow != null)
		{
			// Third source: a criteria workflow identified by FILE_ID and its lookup component is
			// evaluated by DelugeCriteria. The system properties are merged into the hash and also
			// passed on separately.
			Long fileID = (Long) formSelCriWorkflowRow.get("FILE_ID");
			Long lookupCompID = (Long)formSelCriWorkflowRow.get("FORM_COMPONENT_ID");
			Hashtable workflowTempHash  = new Hashtable();
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), (Long)formCompRow.get("FORM_ID"), new Long(sharedBy), null);
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
			String appLinkName = clientObject.getAppLinkName();
			// loginUser as well as sharedBy is parsed as a number on this path.
			HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(Long.parseLong(sharedBy), Long.parseLong(loginUser), AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(sharedBy)), AppCreatorUtil.getEmailFromUserName(sharedBy), loginUserDisp, AppCreatorUtil.getEmailFromUserName(loginUser), appLinkName, AppCreatorUtil.getIPAddress(request));
			workflowTempHash.putAll(systemProps);
			DelugeAppBean appBean = BeanCreationUtil.getAppBean(clientObject.getAdminZUID().toString(), appLinkName);
			DelugeFormBean formBean = null;
			// The form bean comes from the subform when there is one, so the criteria are
			// evaluated against the form that holds the field.
			if(subFormId != null)
			{
				formBean = appBean.getNView(subFormId);
			}
			else
			{
				formBean = appBean.getNView(formId);
			}
			if((Boolean)formSelCriWorkflowRow.get("IS_DYNAMIC")){
				if(subFormId == null){
					DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
					String dateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
					String timezone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
					Hashtable webAppsHash = new Hashtable();
					webAppsHash.put("dateFormat", dateFormat);
					webAppsHash.put("timeZone", timezone);
					DataObject formDO = PersistenceUtil.getFormDetails((Long) formCompRow.get("FORM_ID"), false);
					DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
					GenerateJS.fillWorkFlowTempHash(request, form, formDO, formLCDO, workflowTempHash, clientObject, webAppsHash);
				}
				else{
					DataObject appDO = AppCreatorUtil.getApplicationDetails(AppCreatorUtil.getAppIdForPageCompId(refFormId));
					String dateFormat = (String) appDO.getRow("WebApplication").get("DATE_FORMAT");
					String timezone = (String) appDO.getRow("WebApplication").get("TIME_ZONE");
					Hashtable webAppsHash = new Hashtable();
					webAppsHash.put("dateFormat", dateFormat);
					webAppsHash.put("timeZone", timezone);
					String subFormLabelName = request.getParameter("subFormLabelName");
					String recLinkID = request.getParameter("subFormRecID");
					DataObject formDO = PersistenceUtil.getFormDetails(subFormId, false);
					DataObject formLCDO = GenerateJS.getFormLCDO(formDO);
					CalculateFormula.fillWorkFlowHash(form, subFormLabelName, recLinkID, formDO,  formLCDO, workflowTempHash, clientObject, webAppsHash);
				}
			}
			Row pageCompWorkflowRow = metaDataDo.getRow("Page_Component");
			// A page component whose PAGE_ID is 0 marks the form as inline, which is passed to
			// DelugeCriteria.
			boolean isInlineForm = ((Long) pageCompWorkflowRow.get("PAGE_ID")).longValue() == 0;
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm zcForm = app.getForm(formBean.getFormID());
			Map crAndJoinMap = DelugeCriteria.getCriteriaAndJoin(fileID, clientObject.getAdminZUID(), app, zcForm, lookupCompID, WFHashHolder.getInstance(workflowTempHash), systemProps, 3, isInlineForm);
			formSelCrit = (Criteria) crAndJoinMap.get("criteria");
			// Here "joindetails" is the join list itself, unlike the workflow branch where it is
			// nested under "joinlist".
			crJoinList = (List) crAndJoinMap.get("joindetails");	
		}
		//prepare the query which is used to fetch the records of the referenced form
		SortedMap allCombinedFldsMap = new TreeMap();
		// Filled only for select type 4. It names the referenced form's components whose target
		// tables get an id-prefixed alias.
		List<Long> aliasedFCList = new ArrayList<>();
		// The first primary-key column of the referenced table is used for its own select column
		// and for the mapping-table joins.
		String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
		SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
		// Each select column is aliased "<table>_<column>", which is the name execute and
		// generateSQLQuery use to read it back.
		refTableQuery.addSelectColumn(new Column(refTableName, refTablePKName, refTableName + "_" + refTablePKName));
		refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID", refTableName + "_RECORD_LINK_ID"));
		refTableQuery.addSelectColumn(new Column(refTableName, refCompColName, refTableName + "_" + refCompColName));

		// Stays empty unless the select-type-4 branch loads the referenced form's details.
		DataObject refFormCompDO = DataAccess.constructDataObject();
		// Criteria and display fields are applied only when the select type is 4 and at least one
		// of them exists.
		int selectType = (Integer) formSelRow.get("SELECT_TYPE");
		// The first display-field row of the option; null means no display fields are configured.
		Row formSelFldsRow = metaDataDo.getRow("Form_Select_Fields", formSelOptRow);
		if(selectType == 4 && (formSelFldsRow != null || formSelCrit != null))
		{

			List<String> critTableList = new ArrayList<>();
			aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormId);
			Long refFormSelOptionID = (Long) formSelOptRow.get("OPTION_ID");
			Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), refFormSelOptionID, 0);
			// The criteria go on the query. If they came with a join list, those joins are added
			// directly. Otherwise the tables the criteria mention are collected so the lookup
			// tables they need are joined below.
			if(formSelCrit != null)
			{
				refTableQuery.setCriteria(formSelCrit);
				if(crJoinList == null)
				{
					ViewManager.getTableListInCriteria(formSelCrit, critTableList);
				}
				else
				{
					for (int i = 0; i < crJoinList.size(); i++)
					{
						refTableQuery.addJoin((Join) crJoinList.get(i));
					}
				}
			}
			//fetch details of the form components of the referenced form
			refFormCompDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormId, 0), false, true, true, false);

			//Iterate and prepare the sql Query objects for fetching the reference data
			  SortedMap<Integer, Column> sortCombinedFields = new TreeMap<>();
			// Composite table aliases already joined, so each composite group is joined and
			// selected once.
			List<String> compositeAliasList = new ArrayList<String>();
			// Only components that belong to the referenced form itself are considered.
			Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), refFormId, 0));
			while(refFormFCRowItr.hasNext())
			{
				//iterate the form components of the referenced form
				Row refFormFCRow = (Row) refFormFCRowItr.next();
				Long refFormFCID = (Long) refFormFCRow.get("FORM_COMPONENT_ID");
				String refFormFCColName = (String) refFormFCRow.get("COLUMN_NAME");
				// A row exists only when this component is one of the option's display fields.
				Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), refFormFCID, 0));
				Row currFormSelFldsRow = metaDataDo.getRow("Form_Select_Fields", formSelFldsCri);
				int refFldFCType = (Integer) refFormFCRow.get("COMPONENT_TYPE");
				// Types 12 and 13 are handled as references to another form. Their shown value
				// lives in that form's table, reached through the mapping table named in their
				// select option.
				if(refFldFCType == 12 || refFldFCType == 13)
				{
					//select form components details from reference form using Form_Select and Form_Select_Option.
					Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);		
					Row refFormFSORow =  refFormCompDO.getRow("Form_Select_Option", refFormFSRow);
					Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");

					//select form id from reference form component details(Form_Component, REF_FORM_COMPONENT_ID)
					Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
					Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);

					//create join between the reference form and the client from.
					String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");
					// Example: component 555 pointing to table "t_99" and listed in aliasedFCList
					// gets alias "555_t_99"; otherwise the plain table name is used. This alias is
					// what critTableList is compared with.
					String refFormRefTblAlias = refFormRefTblName;
					if(aliasedFCList.contains(refFormFCID)){
						refFormRefTblAlias = refFormFCID+"_"+refFormRefTblName;
					}
					// The target table is joined when the component is displayed or when the
					// criteria refer to its alias.
					if(currFormSelFldsRow != null || critTableList.contains(refFormRefTblAlias))
					{
						String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");
						String refFormRefTblPKName = MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0).toString();
						// Joins are added once per alias and skipped when the workflow's join list
						// already holds an equal join.
						if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(), refFormRefTblAlias))
						{
							// The first join links the referenced table to the mapping table on
							// the referenced primary key. The second links the mapping table to
							// the target table, under its alias, on the target's primary key.
							Join join = new Join(refTableName, refFormRefMappTblName, new String[] {refTablePKName}, new String[] {refTablePKName}, 1);
							if(crJoinList == null || !crJoinList.contains(join))
							{
								refTableQuery.addJoin(join);
							}
							join = new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName, refFormRefTblAlias), new String[] {refFormRefTblPKName}, new String[] {refFormRefTblPKName}, 1);
							if(crJoinList == null || !crJoinList.contains(join))
							{
								refTableQuery.addJoin(join);
							}
							refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefTblPKName, refFormRefTblAlias + "_" + refFormRefTblPKName));
						}
						String refFormRefColName = (String) refFormRefFCRow.get("COLUMN_NAME");                

						//add each configured field from the reference form to the select clause of the select query conditionally.
						if(currFormSelFldsRow != null)
						{
							Column selectColumn = new Column(refFormRefTblAlias, refFormRefColName, refFormRefTblAlias + "_" + refFormRefColName);
							// Skips a column already selected, for example through the workflow
							// joins.
							if(!refTableQuery.getSelectColumns().contains(selectColumn))
							{
								refTableQuery.addSelectColumn(selectColumn);
							}
							//add identified columns to the map to be used in the query generation
							if(isSortEnabled)
								sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
							// Each field map holds the separator, trailing spaces, column and
							// field type that execute and generateSQLQuery use to build the label.
							HashMap combineFldMap = new HashMap();
							Long fcid = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");
							int dispOrder = (Integer) currFormSelFldsRow.get("DISPLAY_ORDER");
							combineFldMap.put("FCID", fcid);
							combineFldMap.put("SEPARATOR", currFormSelFldsRow.get("SEPARATOR"));
							combineFldMap.put("ORDER", dispOrder);
							combineFldMap.put("TRAIL_SPACE", currFormSelFldsRow.get("TRAILING_SPACE"));
							combineFldMap.put("combinedFldColumn", selectColumn);
							combineFldMap.put("combinedFldType", refFldFCType);
							// Keyed by display order, so a later field with the same order
							// replaces the earlier one.
							allCombinedFldsMap.put(dispOrder, combineFldMap);
						}
					}
				}
				else if(currFormSelFldsRow != null && refFldFCType != 14 && ((Integer) refFormFCRow.get("SEQUENCE_NUMBER")) != -2104)
				{
					// A plain field stored in the referenced form's own table. Type 14 is skipped
					// entirely, and a component with SEQUENCE_NUMBER -2104 falls to the composite
					// branch below.
					Column selectColumn = new Column(refTableName, refFormFCColName, refTableName + "_" + refFormFCColName);
					if(!refTableQuery.getSelectColumns().contains(selectColumn))
					{
						refTableQuery.addSelectColumn(selectColumn);
					}
					//add identified columns to the map to be used in the query generation
					if(isSortEnabled)
						sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
					HashMap combineFldMap = new HashMap();
					Long fcid = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");
					int dispOrder = (Integer) currFormSelFldsRow.get("DISPLAY_ORDER");
					combineFldMap.put("FCID", fcid);
					combineFldMap.put("SEPARATOR", currFormSelFldsRow.get("SEPARATOR"));
					combineFldMap.put("ORDER", dispOrder);
					combineFldMap.put("TRAIL_SPACE", currFormSelFldsRow.get("TRAILING_SPACE"));
					combineFldMap.put("combinedFldColumn", selectColumn);
					combineFldMap.put("combinedFldType", refFldFCType);
					// For types 5, 6 and 7 the number field's DISPLAY_TYPE is kept, since execute
					// decides from it whether to reprint the value as a double.
					if(refFldFCType == 5||refFldFCType == 6||refFldFCType == 7)
					{
						Criteria formNumFieldCri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), refFormFCID, 0);
						Row formNumFieldRow = refFormCompDO.getRow("Form_Number_Field", formNumFieldCri);
						String fldDiplayType = (String) formNumFieldRow.get("DISPLAY_TYPE");
						combineFldMap.put("fldDiplayType", fldDiplayType);
					}
					allCombinedFldsMap.put(dispOrder, combineFldMap);
				}
				else if(currFormSelFldsRow != null && refFldFCType != 14){
					//fields grouped in a composite field are read from the composite field's table
					Row formCompGroup =  refFormCompDO.getRow("REV_Form_Component_Group", new Criteria(new Column("REV_Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), refFormFCID, 0));
					// The group component is found through REV_Form_Component_Group, and the
					// grouped field's value is read from the table that getALTableName returns for
					// the group's type.
					Row groupFormCompRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroup.get("FORM_COMPONENT_ID"), 0));
					Long groupFormCompID = (Long) groupFormCompRow.get("FORM_COMPONENT_ID");
					Integer groupFormCompType = (Integer) groupFormCompRow.get("COMPONENT_TYPE");
					String groupFormCompColName = (String) groupFormCompRow.get("COLUMN_NAME");
					String alTableName = AppCreatorUtil.getALTableName(groupFormCompType);
					// Example: group component 700 gives alias "700_" followed by that table's
					// name, so separate groups never share a join.
					String alTableAlias = groupFormCompID+"_"+alTableName;
					if(!compositeAliasList.contains(alTableAlias)){
						// The referenced table's group column is joined to the composite table's
						// "_PK" column. Both keys are selected once for each alias.
						Join compositeJoin = new Join(refTableName, alTableName, new String[] {groupFormCompColName}, new String[] {alTableName+"_PK"}, refTableName, alTableAlias, 1);
						refTableQuery.addJoin(compositeJoin);
						Column alTablePKColumn = new Column(alTableAlias, alTableName+"_PK", alTableAlias+"_"+alTableName+"_PK");
						refTableQuery.addSelectColumn(alTablePKColumn);
						refTableQuery.addSelectColumn(new Column(refTableName, groupFormCompColName, refTableName + "_" + groupFormCompColName));
						compositeAliasList.add(alTableAlias);
					}
					Column selectColumn = new Column(alTableAlias, refFormFCColName, alTableAlias + "_" + refFormFCColName);
					if(!refTableQuery.getSelectColumns().contains(selectColumn))
					{
						refTableQuery.addSelectColumn(selectColumn);
					}
					//add identified columns to the map to be used in the query generation
					if(isSortEnabled)
						sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
					HashMap combineFldMap = new HashMap();
					Long fcid = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");
					int dispOrder = (Integer) currFormSelFldsRow.get("DISPLAY_ORDER");
					combineFldMap.put("FCID", fcid);
					combineFldMap.put("SEPARATOR", currFormSelFldsRow.get("SEPARATOR"));
					combineFldMap.put("ORDER", dispOrder);
					combineFldMap.put("TRAIL_SPACE", currFormSelFldsRow.get("TRAILING_SPACE"));
					combineFldMap.put("combinedFldColumn", selectColumn);
					combineFldMap.put("combinedFldType", refFldFCType);
					if(refFldFCType == 5||refFldFCType == 6||refFldFCType == 7)
					{
						Criteria formNumFieldCri = new Criteria(new Column("Form_Number_Field", "FORM_COMPONENT_ID"), refFormFCID, 0);
						Row formNumFieldRow = refFormCompDO.getRow("Form_Number_Field", formNumFieldCri);
						String fldDiplayType = (String) formNumFieldRow.get("DISPLAY_TYPE");
						combineFldMap.put("fldDiplayType", fldDiplayType);
					}
					allCombinedFldsMap.put(dispOrder, combineFldMap);
				}
			}

			// TreeMap keys are ascending, so ORDER BY follows display order.
			if(isSortEnabled){
				//add sort columns to the query
				Iterator<Integer> dispOrderItr = sortCombinedFields.keySet().iterator();
				while (dispOrderItr.hasNext()) {
					int dispOrder = dispOrderItr.next();
					Column sortColumn = sortCombinedFields.get(dispOrder);
					refTableQuery.addSortColumn(new SortColumn(sortColumn, Boolean.TRUE));
				}
			}
		}


		// With no display fields and sorting enabled, the options are ordered by the lookup column
		// itself.
		if (isSortEnabled && formSelFldsRow == null)
		{
			refTableQuery.addSortColumn(new SortColumn(new Column(refTableName, refCompColName, refTableName + "_" + refCompColName), Boolean.TRUE));
		}

		//Adding Group by column when requested; the names end up in the SQL text, so only plain identifiers are accepted
		if (groupByColumnName != null && groupByTableName != null && !groupByColumnName.isEmpty() && !groupByTableName.isEmpty()
				&& groupByColumnName.matches("\\w+") && groupByTableName.matches("\\w+"))
		{
			// Only word characters reach this point, since the names are written into the SQL
			// text.
			Column groupByColumn = new Column(groupByTableName, groupByColumnName);
			refTableQuery.addGroupByColumn(groupByColumn);
		}

		// generateSQLQuery later changes the stored refTableQuery in place.
		HashMap metaDataMap = new HashMap();
		metaDataMap.put("baseColumn", new Column(refTableName, refCompColName, refTableName + "_" + refCompColName));
		metaDataMap.put("labelName", labelName);
		metaDataMap.put("allCombinedFldsMap", allCombinedFldsMap);
		metaDataMap.put("refTableQuery", refTableQuery);
		return metaDataMap;
	}

	/*------ Generate the query for the lookup component: a SelectQuery when lookup search is enabled, otherwise MySQL query text ------*/
	Object generateSQLQuery(HashMap formCompMetaData, String searchVal, int startLimit, boolean isAppendRows) throws Exception
	{
		// Changes the SelectQuery held in the metadata map: its select, sort and group-by columns
		// and its criteria. A map should therefore go through here once.
		Column baseColumn = (Column) formCompMetaData.get("baseColumn");
		SortedMap allCombinedFldsMap = (SortedMap) formCompMetaData.get("allCombinedFldsMap");
		SelectQuery selQuery = (SelectQuery) formCompMetaData.get("refTableQuery");
		/*------To avoid duplicate columns added to the selectquery------ */
		List selectColumnList = new ArrayList();
		// Each column is removed and re-added only the first time it is seen, so every distinct
		// select column remains once.
		List tempColList = selQuery.getSelectColumns();
		Iterator itr = tempColList.iterator();
		while(itr.hasNext())
		{
			Column selCol = (Column) itr.next();
			selQuery.removeSelectColumn(selCol);
			if(!selectColumnList.contains(selCol))
			{
				selectColumnList.add(selCol);
				selQuery.addSelectColumn(selCol);
			}
		}
		// Flag 207 on: the search becomes criteria on the SelectQuery instead of LIKE text.
		if(FeatureUtil.isFeatureEnabled(207))
		{
			// Separators are trimmed and blank ones dropped, so spaces alone never count as a
			// delimiter when splitting the search text.
			Set<String> sepratorSet = new HashSet<>();
			Iterator itr1 = allCombinedFldsMap.keySet().iterator();
			while(itr1.hasNext())
			{
				HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
				String sep = (String) combinedFldMap.get("SEPARATOR");
				sep = sep.trim();
				if (StringUtils.isNotBlank(sep))
				{
					sepratorSet.add(sep);
				}
			}
			// A null search gives no terms and no search criteria. An empty string still gives the
			// single term "*".
			Set<String> searchTerms = searchVal != null ? getSearchTerms(searchVal,sepratorSet) : new HashSet<String>();
			Criteria criteria = null;
			logger.log(Level.INFO, "THE SEARCH TERM IS :: {0}", searchTerms);
			if(searchTerms.size() > 0)
			{
				itr1 = allCombinedFldsMap.keySet().iterator();
				while(itr1.hasNext())
				{
					HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
					Column col = (Column) combinedFldMap.get("combinedFldColumn");
					int combinedFldType = (int) combinedFldMap.get("combinedFldType");
					// Field types 5, 6, 7 and 10 are wrapped in CAST_CHAR so the text terms can be
					// matched against them.
					if(combinedFldType == 5 || combinedFldType == 6 || combinedFldType == 7 || combinedFldType == 10)
					{
						col = Column.createFunction("CAST_CHAR", new Object[]{col});
					}
					// Each field gets one criteria holding all the terms, and the per-field
					// criteria are joined with OR.
					Criteria searchCriteria = new Criteria(col, searchTerms.toArray(new String[searchTerms.size()]), 2, false);
					criteria = criteria == null ? searchCriteria : criteria.or(searchCriteria);
				}
				
			}
			int startRange = (isAppendRows? startLimit:0);
			Criteria queryCriteria = selQuery.getCriteria();
			if(criteria!=null)
			{
				// ANDed with the lookup's own criteria from getFormComponentMetaData, so the
				// configured filter still holds while searching.
				queryCriteria = queryCriteria == null? criteria : queryCriteria.and(criteria);
			}
			selQuery.setCriteria(queryCriteria);
			logger.log(Level.INFO,"ALEX THE NEW CRITERIA IS :::: {0}", queryCriteria);
			// 201 rows starting at noOfRecsInCache when appending, otherwise at 0; the 201st row
			// only marks that more exist.
			selQuery.setRange(new Range(startRange, 201));
			return selQuery;
		}
		// Flag off: sort columns are taken out of the query and kept as ORDER BY text, so they can
		// follow the UNION built below.
		List sortColumnsList = selQuery.getSortColumns();
		String orderBy = "";
		if(sortColumnsList.size() > 0)
		{
			orderBy = " ORDER BY " ;
			Iterator itr1 = sortColumnsList.iterator();
			while(itr1.hasNext())
			{
				SortColumn sc = (SortColumn) itr1.next();
				// Sort columns are named by their aliases, such as "t_1234_NAME", because the
				// ORDER BY applies to the UNION result.
				orderBy = orderBy + sc.getColumnAlias() + (itr1.hasNext()?",":"");
				selQuery.removeSortColumn(sc);
			}
		}
		List groupByColumnList = selQuery.getGroupByColumns();
		String groupBy = "";
		if(groupByColumnList.size() > 0)
		{
			groupBy = " GROUP BY ";
			Iterator itr1 = groupByColumnList.iterator();
			while(itr1.hasNext())
			{
				Column groupByColumn = (Column) itr1.next();
				// Group-by columns are written as table alias "." column alias and removed from
				// the query, so GROUP BY can be appended after the search condition.
				groupBy = groupBy + groupByColumn.getTableAlias() + "." + groupByColumn.getColumnAlias() + (itr1.hasNext()?",":"");
				selQuery.removeGroupByColumn(groupByColumn);
			}

		}

		SQLGenerator sqlGen = com.adventnet.db.api.RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
		// Rendered without sort and group-by columns, so only WHERE conditions are added to this
		// text.
		StringBuffer query = new StringBuffer(sqlGen.getSQLForSelect(selQuery));


		StringBuffer fullQuery = new StringBuffer();

		Boolean isStringExists = false;
		Boolean isNumberExists = false;
		// The label is rebuilt in SQL so the search matches the text shown. Example: separators ""
		// and "," with one trailing space give concat('',IFNULL(t_1.A,''),', ',IFNULL(t_1.B,'')).
		// With no combined fields this expression is not used.
		String concatStr =  "concat(";
		Iterator itr1 = allCombinedFldsMap.keySet().iterator();
		while(itr1.hasNext())
		{
			HashMap combinedFldMap = (HashMap) allCombinedFldsMap.get(itr1.next());
			String sep = (String) combinedFldMap.get("SEPARATOR");
			int trainCount = (Integer) combinedFldMap.get("TRAIL_SPACE");
			Column col = (Column) combinedFldMap.get("combinedFldColumn");
			int combinedFldType = (int) combinedFldMap.get("combinedFldType");
			for (int i=0; i<trainCount; i++)
			{
				sep = sep + " ";
			}
			//the separator is written into the SQL text as a string literal, so it is escaped
			concatStr = concatStr +"'"+ sep.replace("\\", "\\\\").replace("'", "''") + "',IFNULL(" + col.getTableAlias()+"."+col.getColumnName() + ",'')";
			if(itr1.hasNext())
			{
				concatStr = concatStr + ",";
			}
			// Types 5, 6, 7, 10 and 15 count as numeric. If numeric and other fields are mixed,
			// the whole concat is cast to char.
			if(combinedFldType == 5 || combinedFldType == 6||combinedFldType == 7 || combinedFldType == 10 || combinedFldType == 15)
			{
				isNumberExists = true;
			}
			else{
				isStringExists = true;
			}

		}
		concatStr = concatStr + ")";
		if(isNumberExists && isStringExists)
		{
			concatStr = "cast( "+concatStr+"as char)";
		}

		if (searchVal != null && !searchVal.isEmpty())
		{
			// The generated text may already hold a WHERE from the lookup criteria, so the search
			// joins it with AND.
			String condition = query.indexOf("WHERE") == -1 ? " WHERE " : " AND ";

			String srchCriteria = "";
			// With display fields the search runs against the concat label; without them it runs
			// against the base lookup column.
			if(!allCombinedFldsMap.isEmpty()){
				srchCriteria = condition + concatStr + " like ? "; 
			}
			else{
				srchCriteria = condition + baseColumn.getTableAlias() + "." + baseColumn.getColumnName() + " like ? "; 
			}
			// The search condition is inserted before any ORDER BY so it stays inside the WHERE
			// clause.
			if(query.indexOf("ORDER BY")!=-1)
			{
				query.insert(query.indexOf("ORDER BY")-1, srchCriteria);
			}
			else{
				query = query.append(srchCriteria);
			}
		}
		// GROUP BY is appended after the search condition, where SQL requires it.
		if(!groupBy.isEmpty()) {
			query.append(groupBy);
		}

		// The same text is used twice so execute can bind a prefix pattern to the first half and a
		// contains pattern to the second. UNION drops rows returned by both halves.
		fullQuery.append("(" + query.toString() + ")");
		fullQuery.append(" UNION ");
		fullQuery.append("(" + query.toString() + ")");
		fullQuery.append(orderBy);
		// The offset is either fixed at 0 or a placeholder that execute binds to noOfRecsInCache.
		// Both fetch 201 rows.
		if(!isAppendRows)
		{
			fullQuery.append(" limit 0,201");
		}
		else
		{
			fullQuery.append(" limit ?,201");
		}
		logger.severe("\n********Query for fetching Lookup records ******** \n"+ fullQuery.toString() +"\n *********************************************");
		return fullQuery.toString();	
	}

	/**
	 * Turns search text into prefix terms. Each delimiter becomes a space, runs of whitespace
	 * collapse, the text splits on spaces and "*" is appended to each piece. Example: "Ann -
	 * Smith" with delimiters {"-"} gives {"Ann*", "Smith*"}. A leading space or empty text yields
	 * the term "*", and repeated words collapse into one term because a set is returned.
	 */
	public static Set<String> getSearchTerms(String searchVal , Set<String> delimitars )
	{
	       logger.log(Level.INFO,"THE SEARCH TERM IS : {0}",searchVal);
			for (String delimitar : delimitars)
			{
				searchVal = searchVal.replace(delimitar, " ");
			}
			searchVal = searchVal.replaceAll("(\\s)+", " ");
			String[] searchTerms = searchVal.split(" ");
			Set<String> set = new HashSet<>();
			for(String searchTerm : searchTerms)
			{
				set.add(searchTerm+"*");
			}
			return set;
	}

}
