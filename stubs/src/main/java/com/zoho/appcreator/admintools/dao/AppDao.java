// Stand-in for the maker's admin-tools record-count queries over every application's form tables. Small working
// replacement: it counts on this installation's own database, as its callers ask. A page of the production
// applications (not deleted, not of type 4) with each form's records (AppDBQueryUtil.getApplicationRecordCount, the
// program's own listing, which asks recordCountForApp per application), and on the first page their number.
package com.zoho.appcreator.admintools.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

public class AppDao {

	private AppDao() {
	}

	public static JSONObject fetchRecordCountForProductionApps(int startIndex, int count, boolean firstPage) {
		try {
			JSONObject result = new JSONObject();
			result.put("ApplicationRecordDetails", AppDBQueryUtil.getApplicationRecordCount(startIndex, count));
			if (firstPage) {
				result.put("TotalAppCount", AppDBQueryUtil.getApplicationCount(ZCCriteria.get(new Column("WebApplication", "STATUS"),
						DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1).and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 4, 1))));
			}
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** {"forms": [{"linkName", "recordCount"}]}: the application's forms (as RecordCountUtil.fetchForms walks them), a stateless form's count "Stateless", an integration form's "Integration". */
	public static Map<String, Object> recordCountForApp(String appLinkName, Long appId) {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addJoin(new Join("WebApplication", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		query.addJoin(new Join("Layout", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
		query.addJoin(new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		query.addJoin(new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
		query.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		query.addJoin(new Join("Form", "Third_Party_Form", new String[]{"FORM_ID"}, new String[]{"THIRD_PARTY_FORM_ID"}, 1));
		query.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		query.addSelectColumn(new Column("Form", "TABLE_NAME"));
		query.addSelectColumn(new Column("Form", "FORM_TYPE"));
		query.addSelectColumn(new Column("Third_Party_Form", "THIRD_PARTY_FORM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0)
				.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), Integer.valueOf(0), 1)));
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		List<Map<String, Object>> forms = new ArrayList<>();
		try (Connection connection = relationalAPI.getConnection()) {
			List<Object[]> rows = new ArrayList<>();
			try (DataSet ds = relationalAPI.executeQuery(query, connection)) {
				while (ds.next()) {
					rows.add(new Object[]{ds.getValue(1), ds.getValue(2), ds.getValue(3), ds.getValue(4)});
				}
			}
			for (Object[] row : rows) {
				Map<String, Object> form = new HashMap<>();
				form.put("linkName", row[0]);
				form.put("recordCount", row[3] != null ? "Integration" : !Integer.valueOf(1).equals(row[2]) ? "Stateless"
						: RecordCountUtil.getRecordCountForTable((String) row[1], relationalAPI, connection));
				forms.add(form);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Record count of " + appLinkName, e);
		}
		Map<String, Object> details = new HashMap<>();
		details.put("forms", forms);
		return details;
	}
}
