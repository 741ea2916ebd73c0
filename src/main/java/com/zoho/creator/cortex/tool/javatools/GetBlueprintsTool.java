/*
 * Returns the blueprints defined on a form of the current application, each expanded into its full
 * properties by BlueprintService. It gets the app from the app_link_name scoped variable and the
 * form from the formLinkName argument. It then queries the Blueprint table for that form's rows,
 * narrowed to one blueprintLinkName if one is given, and puts one properties object per row under
 * blueprints.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.workflow.aiservice.blueprint.service.BlueprintService;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBlueprintsTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetBlueprintsTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		// formLinkName must be present and not JSON null, while blueprintLinkName is optional.
		return arguments != null && arguments.has("formLinkName") && !arguments.isNull("formLinkName");
	}
	
	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
		String appLinkName = (String) getScopedVariables().get("app_link_name");
		String formLinkName = arguments.getString("formLinkName");
		String bpLinkName = arguments.optString("blueprintLinkName",null);
        JSONObject jsonObject = new JSONObject();
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
		ZCForm form;
				// A missing form gets its own error message starting with Form not found, apart
				// from the general handler below.
				try {
					form = zcApplication.getForm(formLinkName);
				} catch (MissingMetaObjectException e) {
					return ToolResponse.error(GetBlueprintsTool.class.getName(), e.hashCode(), "Form not found: " + e.getMessage(), null, null);
				}
		SelectQuery bpQuery=new SelectQueryImpl(new Table("Blueprint"));
		bpQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		bpQuery.addSelectColumn(new Column("Blueprint","LINK_NAME"));
		bpQuery.addSelectColumn(new Column("Blueprint","SEQUENCE_NUMBER"));
		bpQuery.addSelectColumn(new Column("Blueprint","FORM_ID"));
		// Rows are sorted on SEQUENCE_NUMBER, so the blueprints array follows that order.
		bpQuery.addSortColumn(new SortColumn("Blueprint", "SEQUENCE_NUMBER", true));
		bpQuery.setCriteria(ZCCriteria.get(new Column("Blueprint","FORM_ID"),form.getFormId(),0));
		// The form criterion is set first so that getCriteria is not null here; an absent or empty
		// blueprintLinkName leaves the query covering every blueprint of the form.
		if(bpLinkName!=null && !bpLinkName.isEmpty())
		{
			bpQuery.setCriteria(bpQuery.getCriteria().and(ZCCriteria.get(new Column("Blueprint","LINK_NAME"),bpLinkName,0)));
		}
		DataObject blueprintDob=AppCreatorUtil.getPersistenceLite().get(bpQuery);
		Iterator<Row> blueprintItr = blueprintDob.getRows("Blueprint");
		JSONArray blueprintAry = new JSONArray();
		while(blueprintItr.hasNext()) {
			Row blueprintRow = blueprintItr.next();
			// String.valueOf turns a null LINK_NAME into the text null instead of throwing.
			String blueprintLinkName = String.valueOf(blueprintRow.get("LINK_NAME"));
			BlueprintService blueprintService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
			JSONObject blueprintObject = blueprintService.getAllProperties(appLinkName,form.getLinkName(),blueprintLinkName);
			blueprintAry.put(blueprintObject);
            }
        // When no rows match, the result is still a success, with an empty blueprints array.
        jsonObject.put("blueprints",blueprintAry);
		return ToolResponse.success(GetBlueprintsTool.class.getName(),jsonObject.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetBlueprintsTool execution", e);
			return ToolResponse.error(GetBlueprintsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
   
}
