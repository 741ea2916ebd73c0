package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

/**
 * <p>
 * The AppScriptUtil class provides utility methods for scripts, such as
 * getting the record summary details of an application, finding form ids
 * and form component ids, and related lookups.
 * </p>
 * 
 */

public class AppScriptUtil {

	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

	

	/**
	 * Lists every record summary template of every form in the application. No forms or no
	 * templates gives an empty array. Any failure, including the bean lookup, is logged at FINE
	 * and gives null, so callers must handle both results.
	 */
	public static JSONArray getAllRecordSummaryDetails(Long appID, String sharedBy) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			List<Long> formIds = zohoCreatorBean.getFormIds(appID);

			org.json.JSONArray recordSummaryDetails = new org.json.JSONArray();

			for (Long formId : formIds) {
				java.util.Iterator<Template_Config> templates = zohoCreatorBean.getTemplates(formId);
				while (templates.hasNext()) {
					org.json.JSONObject templateObject = new org.json.JSONObject();
					Template_Config template = templates.next();
					templateObject.put("templateId", template.getTemplateId());
					templateObject.put("templateDisplayName", template.getDisplayName());
					templateObject.put("templateLinkName", template.getLinkName());
					templateObject.put("formId", template.getFormId());

					recordSummaryDetails.put(templateObject);
				}
			}
			return recordSummaryDetails;
		}  catch (Exception e) {
			out.log(java.util.logging.Level.FINE, "Error Occurred While retriving the record summary details:::::::"
					+ e.getMessage());
		}

		return null;
	}

	/**
	 * Falls back to DataModelConstants.DEFAULTTIMEZONE only when the application has no row. If
	 * the row exists, whatever TIME_ZONE holds is returned, including null.
	 */
	public static String getAppTimeZone(Long appid) throws com.adventnet.persistence.DataAccessException {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria cr1 = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
		selectQuery.setCriteria(cr1);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject.containsTable("WebApplication")) {
			Row appRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
			return (String) appRow.get("TIME_ZONE");
		}
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Gives form id from form link id
	 * 
	 * @param formLinkID
	 * @param appID
	 * @return the form id, or null if not found
	 */
	public static Long getFormIdForLinkId(Long formLinkID, Long appID) {
		// The join chain from application through layout, tab, page and page component limits the
		// match to forms of this application.
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "LAYOUT_ID" };
		String referencedTableColumns[] = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		// A form's FORM_ID equals its page component's PAGE_COMPONENT_ID, so the form id is read
		// from the Page_Component row below.
		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		

		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		c = c.and(new Criteria(new Column("Form", "FORM_LINK_ID"), formLinkID, 0));
		selectQuery.setCriteria(c);
		Long formId = null;
		Row pageCompRow = null;
		try {
			// A lookup failure is logged and gives null, the same as no match. If several rows
			// match, only the first row is used.
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getFirstRow("Page_Component");
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}

		if (pageCompRow != null) {
			formId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
		}
		return formId;
	}

	/**
	 * Gives form id from form name
	 * 
	 * @param appid
	 * @param formName
	 * @return the form id, or null if not found
	 */
	public static Long getFormIdForFormName(Long appid, String formName) {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "LAYOUT_ID" };
		String referencedTableColumns[] = { "LAYOUT_ID" };
		Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };
		join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };
		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		

		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
		// Matched by page component name within the application. If the name repeats, only the
		// first matching row is used.
		c = c.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
		selectQuery.setCriteria(c);
		Long formId = null;
		Row pageCompRow = null;
		try {
			// A lookup failure is logged and gives null, the same as no match.
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
			pageCompRow = dobj.getFirstRow("Page_Component");
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}

		if (pageCompRow != null) {
			formId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
		}
		return formId;
	}

	/**
	 * Gives form component id (internal name) from label
	 * 
	 * @param formID
	 * @param formComponentName
	 * @return the form component id, or null if not found
	 */
	public static Long getFormCompIDFromLabel(Long formID, String formComponentName) throws DataAccessException {
		// Labels are matched exactly within one form. Returns null when none match.
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentName, 0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Form_Component", cr);
		Row formComponentRow = dataObject.getRow("Form_Component");
		if (formComponentRow == null) {
			return null;
		}
		return (Long) formComponentRow.get("FORM_COMPONENT_ID");
	}

	/**
	 * Returns the value of the first cookie whose name matches exactly (case-sensitive). Returns
	 * "" when there are no cookies or none match, so a missing cookie and an empty value look the
	 * same.
	 */
	public static String getCookieValue(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		Cookie myCookie = null;
		String cookieVal = "";
		// getCookies returns null, not an empty array, when the request carries no cookies.
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(cookieName)) {
					myCookie = cookies[i];
					cookieVal = myCookie.getValue();
					break;
				}
			}
		}
		return cookieVal;
	}

	/**
	 * Maps a related table name to an alias for the form's paths. For each step-2 row (SEQUENCE_ID
	 * 2) whose alias differs from its table name, the key is the step-1 table on the same path.
	 * For example, a path with step 1 "Orders" and step 2 "Customer" aliased "Customer1" gives
	 * {Orders=Customer1}. Tables whose alias equals their name are left out, so an empty table
	 * means no renamed tables.
	 */
	public static Hashtable getAliasedLookupHash(Long formID) throws DataAccessException {

		Hashtable returnHash = new Hashtable();
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formID, 0);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);
		Criteria renameCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 2, 0);
		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path", renameCr);
		while (itr.hasNext()) {
			Row row = itr.next();
			String tableName = (String) row.get("TABLE_NAME");
			String tableNameAlias = (String) row.get("TABLE_ALIAS");
			if (!tableName.equals(tableNameAlias)) {
				// Every path with a renamed step-2 row is expected to hold a step-1 row as well.
				Criteria relRenameTableCr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 1, 0);
				relRenameTableCr = relRenameTableCr.and(new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), row.get("PATH_ID"), 0));
				Row relRenameTableRow = dataObject.getRow("Rename_Table_In_Path", relRenameTableCr);
				String relTableName = (String) relRenameTableRow.get("TABLE_NAME");
				// If two paths start from the same step-1 table, only the alias from the path read
				// last is kept.
				returnHash.put(relTableName, tableNameAlias);
			}
		}
		return returnHash;
	}

	/**
	 * Counts the rows matched by the query's joins and criteria. It works on a clone, so the
	 * caller's query keeps its select and group-by columns. Returns -1 when the result set yields
	 * no row.
	 */
	public static Integer getRowCount(SelectQuery query, String tableName) throws Exception {
		query = (SelectQuery) query.clone();
		Integer count = -1;
		List selList = query.getSelectColumns();
		// Select and group-by columns are dropped so that only the count column is selected, and
		// the result is one row instead of one row per group.
		for (int i = 0; i < selList.size(); i++) {
			query.removeSelectColumn((Column) selList.get(i));
		}
		selList = query.getGroupByColumns();
		for (int i = 0; i < selList.size(); i++) {
			query.removeGroupByColumn((Column) selList.get(i));
		}
		query.setGroupByClause(null);
		// Only the first primary key column is counted, as distinct values. For a composite key
		// with rows (1,a), (1,b) and (2,a), the count is 2, not 3.
		List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		String colName = (String) pkList.get(0);
		Column cc = new Column(tableName, colName);
		cc = cc.distinct();
		cc = cc.count();
		cc.setColumnAlias("cnt");
		query.addSelectColumn(cc);
		Connection conn = null;
		DataSet ds = null;
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			conn = relAPI.getConnection();
			relAPI.getSelectSQL(query);
			ds = relAPI.executeQuery(query, conn);
			// If several rows come back, the last row's value is returned.
			while (ds.next()) {
				Integer cnt = (Integer) ds.getValue("cnt");
				count = cnt.intValue();
			}
		} finally {
			// Each close has its own try, so a failure closing the data set still lets the
			// connection close. Errors here are only logged, so they never replace an exception
			// thrown by the query.
			try {
				if(ds != null) { 
	                ds.close();
	            }
			} catch (Exception dsCloseEx) {
			    out.log(Level.SEVERE, "Exception", dsCloseEx);
			} 
	        try {
			    if(conn != null) { 
			        conn.close();
			    }
			} catch (Exception connCloseEx) {
			    out.log(Level.SEVERE, "Exception", connCloseEx);
			}
		}

		return count;
	}

	/**
	 * Keys are event type codes. Several codes share one message key, so display names repeat
	 * across event types. The locale is resolved from the request for each entry.
	 */
	public static Hashtable getEventDispNameHash(HttpServletRequest request) {
		Hashtable eventDisplayNameHash = new Hashtable();
		eventDisplayNameHash.put(1, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(2, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(3, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onload"));
		eventDisplayNameHash.put(12, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(13, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(14, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onload"));
		eventDisplayNameHash.put(15, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.validate"));
		eventDisplayNameHash.put(16, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onsuccess"));
		eventDisplayNameHash.put(10, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onupdate"));
		eventDisplayNameHash.put(11, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onuserinput"));
		eventDisplayNameHash.put(51, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.onclick"));
		eventDisplayNameHash.put(18, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.webcall"));
		eventDisplayNameHash.put(19, AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.webcall"));
		return eventDisplayNameHash;
	}

	/**
	 * Holds the message, the throwable's own text and its frames only. Causes are not included.
	 */
	private static String getStackTraceString(Throwable throwable) {
		StackTraceElement[] errArr = throwable.getStackTrace();
		StringBuffer errbuf = new StringBuffer();
		errbuf.append(throwable.getMessage() + "\n");
		errbuf.append(throwable + "\n");
		for (int i = 0; i < errArr.length; i++) {
			errbuf.append(errArr[i] + "\n");
		}
		return errbuf.toString();
	}

	/**
	 * printStackTrace also writes the cause chain, unlike getStackTraceString. The bytes are
	 * decoded with the platform default charset.
	 */
	public static String getDeepStackTraceString(Throwable throwable) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(byteStream);
		throwable.printStackTrace(printStream);
		String stack = byteStream.toString();
		return stack;

	}

	/**
	 * Null when no page component has this id or the lookup fails. Failures are only logged.
	 */
	public static Row getFormOrViewNameFromID(Long compID) {
		Row compRow = null;
		try {
			Criteria cri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compID, 0);
			DataObject dob = AppCreatorUtil.getPersistence().get("Page_Component", cri);
			compRow = dob.getFirstRow("Page_Component");
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return compRow;
	}

	/**
	 * Null when no page has this id or the lookup fails. Failures are only logged.
	 */
	public static Row getPageDetailsFromPageID(Long pageID) {
		Row pageRow = null;
		try {
			Criteria cri = new Criteria(new Column("Application_Page", "PAGE_ID"), pageID, 0);
			DataObject dob = AppCreatorUtil.getPersistence().get("Application_Page", cri);
			pageRow = dob.getFirstRow("Application_Page");
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return pageRow;
	}

	/**
	 * Gives the form component id of the external display field of the form
	 * 
	 * @param appId
	 * @param formId
	 * @return the form component id, or null if not found
	 * @throws DataAccessException
	 */
	public static Long getDefaultField(Long appId, Long formId) throws DataAccessException {
		// Null when the form has no page component, or when no component carries the label
		// returned for its external display field.
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Row pagecompRow = dobj.getRow("Page_Component");
		if(pagecompRow != null){
			String formName = (String) pagecompRow.get("COMPONENT_NAME");
			String fieldName = IntegrationUtil.getExternalDisplayField(formName);

			Table table1 = new Table("Form_Component");
			SelectQueryImpl selectQuery1 = new SelectQueryImpl(table1);
			selectQuery1.addSelectColumn(new Column(null, "*"));
			Criteria cri = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
			cri = cri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));
			selectQuery1.setCriteria(cri);
			DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery1);
			Row formcompRow = dobj1.getRow("Form_Component");
			if (formcompRow != null) {
				return (Long) formcompRow.get("FORM_COMPONENT_ID");
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Returns the type of the first component bound to this table and column, or null if there is
	 * none. If several forms share the table, the result depends on row order.
	 */
	public static Integer getComponentTypefromTableName(String tableName, String colName) throws DataAccessException {
		Table table = new Table("Form");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		

		String baseTableColumns[] = { "FORM_ID" };
		String referencedTableColumns[] = { "FORM_ID" };
		Join join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		Criteria cri = new Criteria(new Column("Form", "TABLE_NAME"), tableName, 0);
		Criteria cri2 = new Criteria(new Column("Form_Component", "COLUMN_NAME"), colName, 0);
		cri = cri.and(cri2);
		selectQuery.setCriteria(cri);
		DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
		Row componentRow = dobj.getFirstRow("Form_Component");
		if (componentRow != null) {
			Integer compType = (Integer) componentRow.get("COMPONENT_TYPE");
			return compType;
		}
		return null;
	}

	/**
	 * This method retrieves the subform component details for the parent
	 * DataObject. As there is possibility for more than one subform for a
	 * parent form, a full DataObject is returned
	 * 
	 * @param parentPageObject
	 * @return the subform details, or an empty DataObject if there are none
	 * @throws DataAccessException
	 */
	public static DataObject getSubFormComponentDetailsForParentObject(DataObject parentPageObject) throws DataAccessException {
		// Get subform multiselect row based on display type
		Criteria cr = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new Integer[] { 99, 97 }, 8);
		// The first two steps read only rows already held in parentPageObject. Only the referenced
		// components are fetched from persistence.
		Iterator<Row> subFormMulSelRow = parentPageObject.getRows("Form_Multi_Select", cr);
		List formCompIDList = new ArrayList();
		while (subFormMulSelRow.hasNext()) {
			formCompIDList.add(subFormMulSelRow.next().get("FORM_COMPONENT_ID"));
		}

		cr = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompIDList.toArray(), 8);
		Iterator<Row> subFormFormSelOptRows = parentPageObject.getRows("Form_Select_Option", cr);
		List refFormComponentIds = new ArrayList();
		while (subFormFormSelOptRows.hasNext()) {
			refFormComponentIds.add(subFormFormSelOptRows.next().get("REF_FORM_COMPONENT_ID"));
		}

		cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormComponentIds.toArray(), 8);
		Iterator<Row> ComponentsRows = AppCreatorUtil.getPersistence().get("Form_Component", cr).getRows("Form_Component");
		List formIds = new ArrayList();
		while (ComponentsRows.hasNext()) {
			formIds.add(ComponentsRows.next().get("FORM_ID"));
		}

		// Returning early keeps an empty id list out of the Page_Component query below.
		if (formIds.size() == 0) {
			return DataAccess.constructDataObject();
		}

		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
		query.setCriteria(criteria);

		Table baseTable = new Table("Page_Component");
		Table refTable = new Table("Form");
		String baseCols[] = { "PAGE_COMPONENT_ID" };
		String refCols[] = { "FORM_ID" };
		Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);

		baseTable = new Table("Form");
		refTable = new Table("Form_Component");
		baseCols = new String[] { "FORM_ID" };
		refCols = new String[] { "FORM_ID" };
		join = new Join(baseTable, refTable, baseCols, refCols, 1);
		query.addJoin(join);

		return AppCreatorUtil.getPersistence().get(query);
	}
	
	public static boolean isSubformField(Row formCompRow) {
		return isSubformField(formCompRow, null);
	}

	/**
	 * Only components of type 13 go on to the multi-select check. When a DataObject is given, only
	 * its rows are read; when it is null, persistence is queried. Any exception is logged and
	 * treated as "not a subform".
	 */
	public static boolean isSubformField(Row formCompRow, DataObject dataObject) {
		try {
			if (!formCompRow.get("COMPONENT_TYPE").equals(13)) {
				return false;
			}
			Criteria cr1 = new Criteria(new Column("Form_Multi_Select", "DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), 8);
			Criteria cr2 = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"), 0);
			if (dataObject == null) {
				if (AppCreatorUtil.getPersistence().get("Form_Multi_Select", cr2.and(cr1)).containsTable("Form_Multi_Select")) {
					return true;
				} else {
					 return false;
				}
			} else {
				if (dataObject.getRow("Form_Multi_Select", cr2.and(cr1)) == null) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception while checking isSubFormField", e);
			return false;
		}
	}

	public static String generateAuthToken(String serviceName, String scope, String ticket) {
		return null;
	}
}
