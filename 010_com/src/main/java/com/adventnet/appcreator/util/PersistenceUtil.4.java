package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistenceUtil {

	/**
	 * Reads every row and column of the data table generated for this form component, through the
	 * cached wrapper.
	 */
	public static DataObject getFormComponentData(Long formComponentID) throws DataAccessException {
		DataObject finalObject = DataAccess.constructDataObject();
		String tableName = TableGenerationUtil.getTableNameForFormComponent(formComponentID);
		SelectQuery selQuery = new SelectQueryImpl(new Table(tableName));
		selQuery.addSelectColumn(new Column(tableName, "*"));

		DataObject tableData = CachedPersistenceWrapper.get(selQuery);
		finalObject.merge(tableData);
		return finalObject;
	}

	/**
	 * Gets a view adventnet schema object corresponding to a view id.
	 * @param  viewID
	 * @return DataObject
	 * @throws DataAccessException
	 */

	public static DataObject getActualViewComponents(Long viewID) throws DataAccessException {
		// Builds the view configuration together with select-field option data, system lookup
		// templates and headers for every component the view uses.
		DataObject returnDOB = DataAccess.constructDataObject();
		List viewIDList = new ArrayList();
		viewIDList.add(viewID);

		returnDOB.merge(getViewPersonality(viewIDList));
		List<Long> critIDList = new ArrayList<Long>();
		Iterator its = returnDOB.getRows("SubView_Components");
		while(its.hasNext()) {
			Row viewCompRow = (Row) its.next();
			Long formComponentID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
			critIDList.add(formComponentID);
		}
		// Path rows add the select component used to map a referenced sub-view, so its options and
		// lookups are loaded as well.
		Iterator its1 = returnDOB.getRows("SubView_Path");
		while(its1.hasNext()) {
			Row subViewPathRow = (Row) its1.next();
			Long formComponentID = (Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT");
			critIDList.add(formComponentID);
		}

		SelectQuery query = new SelectQueryImpl(new Table("Form_Select"));
		query.addSelectColumn(new Column(null, "*"));

		String[] formIDs = {"FORM_ID"};
		String[] fcIDs = {"FORM_ID"};
		String[] formCompIDs = {"REF_FORM_COMPONENT_ID"};
		String[] refFormCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelOpCompIDs = {"FORM_COMPONENT_ID"};
		String[] formSelFieldOptions = {"OPTION_ID"};
		String[] formSelOptions = {"OPTION_ID"};
		String[] formComponentIDs = {"FORM_COMPONENT_ID"};
		String[] formSelFieldComp = {"FORM_COMPONENT_ID"};
		String[] formIntegFields = {"FORM_COMPONENT_ID"};
		String[] formIntegrationFields = {"FORM_COMPONENT_ID"};
		String[] formNumberFields = {"FORM_COMPONENT_ID"};
		String[] formCurrency = {"FORM_COMPONENT_ID"};
		query.addJoin(new Join("Form_Select","Form_Select_Option", formSelCompIDs, formSelOpCompIDs, 1));
		query.addJoin(new Join("Form_Select_Option", "Form_Component", formCompIDs, refFormCompIDs, 1));
		query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", formSelOptions, formSelFieldOptions, 1));
		query.addJoin(new Join("Form_Component", "Form", fcIDs, formIDs, 1));
		// Form_Component is joined a second time here under the alias REF_Form_Component, for the
		// component each Form_Select_Fields row points to. The joins that follow start from that
		// alias, not from the Form_Component joined on REF_FORM_COMPONENT_ID, so this join has to
		// stay ahead of them.
		query.addJoin(new Join("Form_Select_Fields", "Form_Component", formSelFieldComp, formComponentIDs, "Form_Select_Fields", "REF_Form_Component", 1));
		query.addJoin(new Join("Form_Select", "Form_Integ_Field", formSelCompIDs, formIntegFields, 1));
		query.addJoin(new Join("Form_Select", "Form_Integration_Field", formSelCompIDs, formIntegrationFields, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Number_Field"), formComponentIDs, formNumberFields, 1));
		// formNumberFields holds the same single column as formCurrency, so Form_Currency is
		// matched on FORM_COMPONENT_ID just like Form_Number_Field.
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Currency"), formComponentIDs, formNumberFields, 1));
		query.addJoin(new Join(Table.getTable("Form_Component","REF_Form_Component"), Table.getTable("Form_Component_Group"), formComponentIDs, new String[]{"GROUPED_FORM_COMPONENT_ID"}, 1));

		// The ID list mixes the view's component IDs with the SubView_Path mapping select
		// components, so one ID can appear twice. The same list also filters
		// System_Lookup_Template and the header lookup.
		Criteria ct = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
		query.setCriteria(ct);

		returnDOB.merge(AppCreatorUtil.getCachedPer().get(query));

		SelectQuery newQuery = new SelectQueryImpl(new Table("System_Lookup_Template"));
		newQuery.addSelectColumn(new Column(null, "*"));
		Criteria newCr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
		newQuery.setCriteria(newCr);
		returnDOB.merge(AppCreatorUtil.getCachedPer().get(newQuery));		
		// Getting the headers of the components also.
		returnDOB.merge(getFormComponentHeaders(critIDList));
		return returnDOB;
	}

	

	/**
	 * Headers are only loaded in edit mode; otherwise this returns just the view configuration.
	 */
	public static DataObject getViewComponents(Long viewID, boolean editMode) throws DataAccessException {
		DataObject returnDOB = DataAccess.constructDataObject();
		List viewIDList = new ArrayList();
		viewIDList.add(viewID);

		returnDOB.merge(getViewPersonality(viewIDList));
		if(editMode) {
			// Unlike getActualViewComponents, only SubView_Components IDs are collected here;
			// SubView_Path mapping components get no headers.
			List critIDList = new ArrayList();
			Iterator its = returnDOB.getRows("SubView_Components");
			while(its.hasNext()) {
				Row viewCompRow = (Row) its.next();
				Long formComponentID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
				critIDList.add(formComponentID);
			}
			DataObject tempObject = getFormComponentHeaders(critIDList);
			returnDOB.merge(tempObject);
		}
		return returnDOB;
	}

	/**
	 * Wraps the single ID in a list and delegates to the list version.
	 */
	@Deprecated
	public static DataObject getViewPersonality(Long viewID) throws DataAccessException {
		List viewIDList = new ArrayList() ;
		viewIDList.add(viewID);
		return getViewPersonality(viewIDList);
	}
	public static DataObject getViewPersonality(List viewIDList) throws DataAccessException {
		return getViewPersonality(viewIDList, false);
	}
	
	
	/**
	 * Loads the full configuration for every given view ID into one DataObject: the view and page
	 * rows, criteria, properties, formatting rules, sub-views with their components, and sorting
	 * and grouping settings.
	 */
	public static DataObject getViewPersonality(List viewIDList, boolean needUserViewComps) throws DataAccessException {
		
		long[] viewIDArr = AppCreatorUtil.getPrimitiveLongArray(viewIDList);

		SelectQuery appViewQuery = new SelectQueryImpl(new Table("Page_Component"));
		appViewQuery.addSelectColumn(new Column(null, "*"));
		// The view ID doubles as the page component ID, so each view row comes back with its
		// Page_Component row.
		appViewQuery.addJoin(new Join("Page_Component", "AppCreator_Views",new String[] {"PAGE_COMPONENT_ID"},new String[] {"VIEW_ID"}, 2));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Form_To_View",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow",new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Flat_View_Configuration", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_Feeds", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "View_Device_Config", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Calendar_View_Conf", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("AppCreator_Views", "Maps_View_Conf", new String[] {"VIEW_ID"},new String[] {"VIEW_ID"}, 1));
		appViewQuery.addJoin(new Join("View_Device_Config", "Calendar_View_Device_Mapping", new String[] {"VIEW_DEVICE_CONFIG_ID"},new String[] {"VIEW_DEVICE_CONFIG_ID"}, 1));
		appViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewIDArr, 8));

		SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
		subViewQuery.addSelectColumn(new Column(null, "*"));
		subViewQuery.addJoin(new Join("Sub_View", "SubView_Components",new String[] {"SUBVIEW_ID"},new String[] {"SUBVIEW_ID"}, 1));
		// Paths are matched on the sub-view they refer to, not on the sub-view that owns them.
		subViewQuery.addJoin(new Join("Sub_View", "SubView_Path",new String[] {"SUBVIEW_ID"},new String[] {"REFERENCE_SUBVIEW_ID"}, 1));
		subViewQuery.addJoin(new Join("SubView_Components", "View_Component",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "User_View_Comps",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "Sort_Columns",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "View_Component_Merge",new String[] {"VIEW_COMPONENT_ID"},new String[] {"PRIMARY_VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "Linked_View_Components",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		// This Page_Component is the linked target page, not the view's own page component loaded
		// by the view query.
		subViewQuery.addJoin(new Join("Linked_View_Components", "Page_Component",new String[] {"LINKED_TO"},new String[] {"PAGE_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "View_Component_Properties",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		subViewQuery.addJoin(new Join("View_Component", "View_Column_Width_Config",new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1));
		// Rows are sorted by sub-view order first, then by component sequence within each
		// sub-view.
		subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View", "VIEW_ORDER"), true));
		subViewQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), true));
		subViewQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewSortQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortQuery.addSelectColumn(new Column(null, "*"));
		viewSortQuery.addSortColumn(new SortColumn(new Column("View_Sorting", "SORT_ORDER"), true));
		viewSortQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		viewGroupingQuery.addSortColumn(new SortColumn(new Column("View_Grouping", "GROUP_ORDER"), true));
		viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_ID"), viewIDArr, 8));

		SelectQuery sortCustomConfQuery = new SelectQueryImpl(new Table("View_Sorting_Custom_Config"));
		sortCustomConfQuery.addSelectColumn(new Column(null, "*"));
		// These two custom-config queries build their criteria with ZCCriteria instead of
		// Criteria, but filter on the same view IDs.
		sortCustomConfQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting_Custom_Config", "VIEW_ID"), viewIDArr, 8));

		SelectQuery groupCustomConfQuery = new SelectQueryImpl(new Table("View_Grouping_Custom_Config"));
		groupCustomConfQuery.addSelectColumn(new Column(null, "*"));
		groupCustomConfQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping_Custom_Config", "VIEW_ID"), viewIDArr, 8));

		DataObject viewDetails = new WritableDataObject();
		SelectQuery viewToAutoCriteriaQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
		viewToAutoCriteriaQuery.addSelectColumn(new Column(null, "*"));
		viewToAutoCriteriaQuery.addSortColumn(new SortColumn(new Column("View_To_AutoCriteria", "SEQUENCE_NUMBER"), true));
		viewToAutoCriteriaQuery.setCriteria(new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewToCriteriaQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
		viewToCriteriaQuery.addSelectColumn(new Column(null, "*"));
		viewToCriteriaQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria", "SEQUENCE_NUMBER"), true));
		viewToCriteriaQuery.setCriteria(new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewToCriteriaWorkFlowQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewToCriteriaWorkFlowQuery.addSelectColumn(new Column(null, "*"));
		viewToCriteriaWorkFlowQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria_Workflow", "SEQUENCE_NUMBER"), true));
		viewToCriteriaWorkFlowQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewIDArr, 8));

		SelectQuery viewPropsQuery = new SelectQueryImpl(new Table("View_Properties"));
		viewPropsQuery.addSelectColumn(new Column(null, "*"));
		viewPropsQuery.setCriteria(new Criteria(new Column("View_Properties", "VIEW_ID"), viewIDArr, 8));

		SelectQuery conditionFormattingQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conditionFormattingQuery.addSelectColumn(new Column(null, "*"));
		conditionFormattingQuery.addJoin(new Join("Conditional_Formatting_Rule", "Conditional_Formatting", new String[]{"RULE_ID"}, new String[]{"RULE_ID"}, 1));
		conditionFormattingQuery.addSortColumn(new SortColumn(new Column("Conditional_Formatting_Rule", "SEQUENCE_NUMBER"), true));
		conditionFormattingQuery.setCriteria(new Criteria(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewIDArr, 8));
		

		// The view query's result becomes the base object, and every other result is merged into
		// it. These reads go through PersistenceWrapper, not the cached wrapper used elsewhere in
		// this class.
		viewDetails = PersistenceWrapper.get(appViewQuery);
		viewDetails.merge(PersistenceWrapper.get(viewToAutoCriteriaQuery));
		viewDetails.merge(PersistenceWrapper.get(viewToCriteriaQuery));
		viewDetails.merge(PersistenceWrapper.get(viewToCriteriaWorkFlowQuery));
		viewDetails.merge(PersistenceWrapper.get(viewPropsQuery));
		viewDetails.merge(PersistenceWrapper.get(conditionFormattingQuery));
		
		// If no AppCreator_Views row came back, or its VIEW_TYPE is null, the unboxing below fails
		// and the sub-view, sorting and grouping queries are never run.
		Row viewRow = viewDetails.getRow("AppCreator_Views");
		((Integer) viewRow.get("VIEW_TYPE")).intValue();
		
		viewDetails.merge(PersistenceWrapper.get(subViewQuery));
		viewDetails.merge(PersistenceWrapper.get(viewSortQuery));
		viewDetails.merge(PersistenceWrapper.get(viewGroupingQuery));
		viewDetails.merge(PersistenceWrapper.get(sortCustomConfQuery));
		viewDetails.merge(PersistenceWrapper.get(groupCustomConfQuery));
		return viewDetails;
	}
	
	/**
	 * Returns the TABLE_NAME of the form that owns the given component, read through the cached
	 * wrapper.
	 */
	public static String getTableName(Long formCompID) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form"));
		Column cc = new Column(null, "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2);
		sq.addJoin(join3);
		Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(ct);
		
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		// Expects the component to belong to a form that has a row here; if none matches, this
		// line fails instead of returning null.
		return (String) theResult.getRow("Form").get("TABLE_NAME");
	}
	
	public static String getDataTableName(Long formCompID) throws DataAccessException{
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		Column cc = new Column(null, "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		sq.addJoin(join3);
		Join join4 = new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2);
		sq.addJoin(join4);
		
		Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(ct);
		
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		
		String tblName = null;
		// A component with a select option takes its table from the form of the component it
		// references. Only the first option row is read. Otherwise the component's own form table
		// is used.
		if(theResult.containsTable("Form_Select_Option")) {
			Long refCmpId = (Long) theResult.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
			tblName = getTableName(refCmpId);
		}
		else {
			tblName = getTableName(formCompID);
		}
		
		return tblName;
	}
	/**
	 * Reads the component row without the cache and takes its label from FormUtil.
	 */
	public static String getLabelName(Long formCompID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Criteria crit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formCompID, 0);
		sq.setCriteria(crit);
		
		DataObject dob = AppCreatorUtil.getPersistence().get(sq);
		Row formCompRow = dob.getRow("Form_Component");
		return FormUtil.getLabelNameFromRow(formCompRow);
	}
}
