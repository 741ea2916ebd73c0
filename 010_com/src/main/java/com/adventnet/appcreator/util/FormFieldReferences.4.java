package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queries and helpers that look up form field references across applications, and build schedule
 * and workflow related data for form components.
 */
public class FormFieldReferences 
{
	private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

	// Collects lookup fields of other, non-deleted applications whose options point at fields of the given application.
	public static JSONArray getOtherAppLookupReferences(Long appId) throws Exception 
	{
		JSONArray lookupRef = new JSONArray();
		SelectQuery lookupQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option")); // Option rows store the referenced field id in REF_FORM_COMPONENT_ID
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","OPTION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","REF_FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","PAGE_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","APPLICATION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_FORM","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_FORM","CATEGORY"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","APPLICATION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","STATUS"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","APPLICATION_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","LINK_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","COMPONENT_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","LABEL_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("Page_Component","PAGE_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID"));
		Table refFormCompTable=Table.getTable("Form_Component", "REF_Form_Component");
		Table refFormTable=Table.getTable("Form", "REF_FORM");
		Table refPageCompTable=Table.getTable("Page_Component", "REF_Page_Component");
		Table refWebAppTable=Table.getTable("WebApplication", "REF_WebApplication");
		// Join from option row -> lookup field -> its form -> its page component -> owning application
		lookupQuery.addJoin(new Join(Table.getTable("Form_Select_Option"),refFormCompTable,new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join(refFormCompTable,refFormTable,new String[] {"FORM_ID"},new String[] {"FORM_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join(refFormCompTable,refPageCompTable,new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join(refPageCompTable,refWebAppTable,new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},Join.INNER_JOIN));
		//same as above but for the current field which is having the lookup references as options
		lookupQuery.addJoin(new Join("Form_Select_Option","Form_Component",new String[] {"REF_FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join("Form_Component","Page_Component",new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join("Page_Component","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},Join.INNER_JOIN));
		Criteria criteria=ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId, 0);
		criteria=criteria.and(ZCCriteria.get(Column.getColumn("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));	//ignore references from system components
		// Lookups in deleted applications are left out. The current application's own status is
		// not filtered here.
		criteria=criteria.and(ZCCriteria.get(Column.getColumn("REF_WebApplication","STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),QueryConstants.NOT_EQUAL));
		lookupQuery.setCriteria(criteria);
		fillLookupReferences(lookupQuery, lookupRef);
		return lookupRef;
	}
	
	/**
	 * Expects a query shaped like the one in getOtherAppLookupReferences, with the same table
	 * aliases, and appends one JSON object per cross-app lookup to lookupRef. An empty result
	 * leaves lookupRef untouched.
	 */
	public static void fillLookupReferences(SelectQuery lookupQuery, JSONArray lookupRef) throws Exception
	{
		DataObject dobj = AppCreatorUtil.getPersistenceLite().get(lookupQuery);
		// No WebApplication row means the query matched nothing, so there are no references to
		// add.
		if(dobj.getRow("WebApplication") ==  null) {
			return;
		}
		// The criteria pin WebApplication to a single application, so the first row gives the
		// current app id used to drop same-app references.
		Long curAppId = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
		String screenName = null;
		for(Iterator iter1 = dobj.getRows("REF_Form_Component");iter1.hasNext();) {
			Row refFormCompRow = (Row) iter1.next();
			Long refFormId = refFormCompRow.getLong("FORM_ID");
			Row refFormRow = dobj.getRow("REF_FORM",ZCCriteria.get(Column.getColumn("REF_FORM", "FORM_ID"), refFormId, QueryConstants.EQUAL));
			Row refPageCompRow = dobj.getRow("REF_Page_Component",ZCCriteria.get(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"), refFormId, QueryConstants.EQUAL));
			Row refWebAppRow = dobj.getRow("REF_WebApplication",refPageCompRow);
			DataObject refDO = null;

			// For an inline form, the page component and application are taken from the parent
			// form's details and replace the rows found through the join.
			if(FormEnums.FormCategory.isInlineForm((Integer) refFormRow.get("CATEGORY")))
			{
				try 
				{
					refDO=FormDBQueryUtil.getParentFormDetails(refFormId);
					refPageCompRow = refDO.getRow("REF_Page_Component");
					refWebAppRow = refDO.getRow("REF_WebApplication");
				} 
				catch (Exception exp) 
				{
					// Logged with both rows for diagnosis, then rethrown so the whole lookup fails
					// rather than returning a partial list.
					out.log(Level.SEVERE, "Exception while trying to delete App with refFormCompRow -> {0,e} in dataobject {1,e}::::", new Object[] { refFormCompRow, dobj });
					throw exp;
				}
			}
			try 
			{
				// A lookup inside the same application is not an "other app" reference. Any
				// failure while comparing is logged with every involved DataObject and rethrown.
				if(curAppId.equals((Long)refWebAppRow.get("APPLICATION_ID")))
				{
					continue; // same app references are skipped
				}
			} 
			catch (Exception appEx) 
			{
				out.log(Level.SEVERE, "Exception while trying to ignore delete App with curAppId -> {0} and refFormCompRow-{1,e} refWebAppRow {2,e}  where the mainform dataObject is {3,e}  && referenceForm dataObject is {4,e}::::", new Object[] { curAppId, refFormCompRow, refWebAppRow, dobj, refDO });
				throw appEx;
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ComponentName","lookup");
			jsonObj.put("ReferredTagType","Lookup Field");
			// The screen name is fetched at most once per call, and only when at least one
			// cross-app reference survives the filters.
			if(StringUtils.isBlank(screenName)) {
				screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			}
			String refAppLinkName = refWebAppRow.get("LINK_NAME").toString();
                        // ViewLink is added only for apps without environments or for IDE apps;
                        // other entries carry no ViewLink key.
                        if(!EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName) || EnvironmentUtil.isIdeApp(refAppLinkName)) {
			// Each path part is HTML-encoded. For example, screen name "s", app link "app1", form
			// "Orders" and field "Qty" give
			// "/appbuilder/s/app1/formbuilder/Orders/edit#field:Qty".
			jsonObj.put("ViewLink",String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s",screenName,IAMEncoder.encodeHTML(refWebAppRow.get("LINK_NAME").toString()),IAMEncoder.encodeHTML(refPageCompRow.get("COMPONENT_NAME").toString()),IAMEncoder.encodeHTML(refFormCompRow.get("LABEL_NAME").toString())));
                        }
			jsonObj.put("ReferredAppDisplayName", refWebAppRow.get("APPLICATION_NAME"));
			jsonObj.put("ReferredFormDisplayName", refPageCompRow.get("DISPLAY_NAME"));
			jsonObj.put("ReferredFieldDisplayName", refFormCompRow.get("DISPLAY_NAME"));		
			// Walks back through the DataObject's joins: from the lookup field to its option row,
			// then to the current field that the option points at.
			Row curFormSelectOptionRow = dobj.getRow("Form_Select_Option",refFormCompRow);
			Row curFormCompRow = dobj.getRow("Form_Component",curFormSelectOptionRow);
			jsonObj.put("CurrentFieldDisplayName", curFormCompRow.get("DISPLAY_NAME"));
			lookupRef.put(jsonObj);
		}
	}

	// Subform fields that refer to the given form component and live in a non-system page component.
	public static DataObject getSubFormFields(Long formCompID)throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_Form_Field"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Sub_Form_Field","REF_FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
        // Subform fields in excludable applications are filtered out along with those in system
        // components.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        ct = ct.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));	//ignore references from system components
        selectQuery.setCriteria(ct);
        String []baseTableColumns = {"FORM_COMPONENT_ID"};
        String []refTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Sub_Form_Field","Form_Component",baseTableColumns,refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"APPLICATION_ID"};
        refTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Page_Component", "WebApplication",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	// Workflows that reference this form component, together with their form events, custom events and events.
	public static DataObject getScheduleActionsThroughWC(Long formCompID) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
		selectQuery.setCriteria(ct);
		String []baseTableColumns = {"WORKFLOW_ID"};
        String []referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    	Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		// Left joins keep workflows that have no form event or no custom event; those simply add
		// no event ids.
		join = new Join("Workflow_Templates", "ZC_Form_Event",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join = new Join("Workflow_Templates", "ZC_Custom_Event",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		selectQuery.addJoin(join);

		DataObject dataObject=(DataObject)AppCreatorUtil.getCachedPer().get(selectQuery).clone();
		List eventIDList = new ArrayList();
		Row row = null;
		Iterator<Row> itr=dataObject.getRows("ZC_Form_Event");
		while (itr.hasNext()) {
			row = itr.next();
			eventIDList.add(row.get("EVENT_ID"));
		}
		itr=dataObject.getRows("ZC_Custom_Event");
		while (itr.hasNext()) {
			row = itr.next();
			eventIDList.add(row.get("EVENT_ID"));
		}	

		// Event ids come from both form events and custom events. A single ZC_Event fetch then
		// covers all of them.
		Criteria cr=new Criteria(new Column("ZC_Event","EVENT_ID"), eventIDList.toArray(), QueryConstants.IN);
		dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event",cr));
		return dataObject;
	}
	
	// Criteria components bound to this field, with their boolean expressions, form events and events.
	public static DataObject getScheduleCriteria(Long formCompID) throws DataAccessException
	{
		Table btable = new Table("Criteria_Components");
		SelectQueryImpl bselectQuery = new SelectQueryImpl(btable);
		bselectQuery.addSelectColumn(new Column(null, "*"));
		
		String []bbaseTableColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []breferencedTableColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join bjoin = new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns,breferencedTableColumns, Join.INNER_JOIN);
		bselectQuery.addJoin(bjoin);
		
		bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		// Inner joins here mean a criteria component is returned only when its boolean expression
		// is used by a form event that has an event row.
		bjoin = new Join("Boolean_Expressions", "ZC_Form_Event",bbaseTableColumns,breferencedTableColumns,Join.INNER_JOIN);	
		bselectQuery.addJoin(bjoin);
		
		bbaseTableColumns = new String[]{"EVENT_ID"};
		breferencedTableColumns = new String[]{"EVENT_ID"};
		bjoin = new Join("ZC_Form_Event", "ZC_Event",bbaseTableColumns,breferencedTableColumns,Join.INNER_JOIN);	
		bselectQuery.addJoin(bjoin);
		
		Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
		bselectQuery.setCriteria(bct);
		DataObject bdobj=AppCreatorUtil.getCachedPer().get(bselectQuery);
		return bdobj;
	}
	
	// Events of the given form whose schedule start or end date (ZC_Scheduler_CDate) refers to this field;
	//     when <excludeForm> equals the form, the field filter is skipped and all of the form's events are returned.
	public static DataObject getScheduleConfiguration(Long formID, Long formCompID, Long excludeForm) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("ZC_Form_Event"));
		// Only ZC_Event columns are selected; the other tables serve only for joining and
		// filtering.
		query.addSelectColumn(new Column("ZC_Event",  "*"));

		String[] baseTableColumns = { "EVENT_ID" };
		String[] referencedTableColumns = { "EVENT_ID" };
		Join join = new Join("ZC_Form_Event", "ZC_Event", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		query.addJoin(join);
		
		baseTableColumns = new String[]{"DEVENT_ID"};
		referencedTableColumns = new String[]{"DEVENT_ID"};
		join = new Join("ZC_Form_Event", "ZC_Data_Event",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);	
		query.addJoin(join);
		
	    baseTableColumns = new String[]{"START_DATE"};
		referencedTableColumns = new String[]{"COMPONENT_ID"};
		// Left joins let an event match through either its start date or its end date even when
		// the other date has no ZC_Scheduler_CDate row.
		join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		query.addJoin(join);
		
		baseTableColumns = new String[]{"END_DATE"};
		referencedTableColumns = new String[]{"COMPONENT_ID"};
		// The second join to the same table is aliased END_DATE_ZC_Scheduler_CDate, so end-date
		// conditions test a separate row from the start-date ones.
		join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate",baseTableColumns,referencedTableColumns,"ZC_Data_Event","END_DATE_ZC_Scheduler_CDate",Join.LEFT_JOIN);	
		query.addJoin(join);	
		Criteria cr,baseCr = new Criteria(new Column("ZC_Form_Event", "FORM_ID"), formID, QueryConstants.EQUAL);
		// A null excludeForm, or one different from formID, keeps the field filter; only an equal
		// value returns every event of the form.
		if(excludeForm == null || !excludeForm.equals(formID))
		{
			cr = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL);
			cr = cr.or(new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
			cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL));
			cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
			baseCr = baseCr.and(cr);
		}
		query.setCriteria(baseCr);
		return AppCreatorUtil.getCachedPer().get(query);
	}
	
}
