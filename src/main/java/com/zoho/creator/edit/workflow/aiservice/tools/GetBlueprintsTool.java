/*
 * Lists the blueprints attached to one form of an application as an agent tool, optionally
 * narrowed to a single blueprint link name. The JSON entry point reads the arguments and delegates
 * to the string overload. That overload resolves the form, queries the Blueprint table by form id
 * in sequence order, and builds each entry through BlueprintService.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBlueprintsTool extends Tool {

	/**
	 * Registers the tool name, description and parameters, with appLinkName and formLinkName
	 * required and bpLinkName optional.
	 */
	public GetBlueprintsTool() {
		super("getBlueprints", "Get blueprints for a form in an application", 
				List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
						new ToolParameter("formLinkName", "the form link name", "string", true),
						new ToolParameter("bpLinkName", "link name of the specific blueprint", "string", false)));
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		
		// A null default lets an absent bpLinkName reach the overload as null, which skips the
		// link-name filter; getString throws when a required argument is missing.
		String bpLinkName = functionArgs.optString("bpLinkName", null);	
		String appLinkName = functionArgs.getString("appLinkName");
		String formLinkName = functionArgs.getString("formLinkName");
		return execute(appLinkName, formLinkName, bpLinkName);
	}
	
	public JSONObject execute(String appLinkName, String formLinkName, String bpLinkName) throws Exception {
		JSONObject jsonObject = new JSONObject();
		
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);

		ZCForm form;
		// Only a missing form becomes a status/reason failure object; other exceptions propagate
		// to the caller.
		try {
			form = zcApplication.getForm(formLinkName);
		}
		catch (MissingMetaObjectException e) {
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("reason", e.getMessage());
			errorResponse.put("status", "failure");
			return errorResponse;
		}

		SelectQuery bpQuery = new SelectQueryImpl(new Table("Blueprint"));
		bpQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		bpQuery.addSelectColumn(new Column("Blueprint", "LINK_NAME"));
		bpQuery.addSelectColumn(new Column("Blueprint", "SEQUENCE_NUMBER"));
		bpQuery.addSelectColumn(new Column("Blueprint", "FORM_ID"));
		// The ascending sort keeps the output array in the blueprints' sequence order.
		bpQuery.addSortColumn(new SortColumn("Blueprint", "SEQUENCE_NUMBER",true));
		bpQuery.setCriteria(
				ZCCriteria.get(new Column("Blueprint", "FORM_ID"), form.getFormId(), 0));
		// The name is ANDed onto the form-id criterion, so an unknown name yields an empty array
		// rather than a failure.
		if(bpLinkName!=null) {
			bpQuery.setCriteria(bpQuery.getCriteria().and(
					ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), bpLinkName, 0)));
		}
		DataObject blueprintDob = AppCreatorUtil.getPersistenceLite().get(bpQuery);
		Iterator<Row> blueprintItr = blueprintDob.getRows("Blueprint");

		JSONArray blueprintAry = new JSONArray();
		while (blueprintItr.hasNext()) {
			Row blueprintRow = blueprintItr.next();
			// Only the link name is taken from each row; BlueprintService supplies the full
			// properties.
			String blueprintLinkName = String.valueOf(blueprintRow.get("LINK_NAME"));
			BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
			JSONObject blueprintObject = blueprintService.getAllProperties(appLinkName, form.getLinkName(), blueprintLinkName);
			blueprintAry.put(blueprintObject);
		}

		// Success responses carry only the blueprints key, with no status field.
		jsonObject.put("blueprints", blueprintAry); // No I18N
		return jsonObject;
	}
}
