// Stand-in for the maker's admin-tools record-count queries over every application's form tables. Small working
// replacement: it counts on this installation's own database, as its callers ask. A page of the production
// applications (not deleted, not of type 4) with each form's records (AppDBQueryUtil.getApplicationRecordCount, the
// program's own listing, which asks recordCountForApp per application), and on the first page their number.
package com.zoho.appcreator.admintools.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.app.AppDBQueryUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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

	/** {"forms": [{"linkName", "recordCount"}]}: the application's forms that hold records (RecordCountUtil.fetchForms), each form's link name from the meta. */
	public static Map<String, Object> recordCountForApp(String appLinkName, Long appId) {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		List<Map<String, Object>> forms = new ArrayList<>();
		try (Connection connection = relationalAPI.getConnection()) {
			Iterator<Row> rows = RecordCountUtil.fetchForms(new RecordCountUtil.FormFetchConfig(appId)).getRows("Form");
			while (rows.hasNext()) {
				Row row = rows.next();
				Map<String, Object> form = new HashMap<>();
				form.put("linkName", CPAImplUtil.MMB.getForm((Long) row.get("FORM_ID")).getLinkName());
				form.put("recordCount", RecordCountUtil.getRecordCountForTable((String) row.get("TABLE_NAME"), relationalAPI, connection));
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
