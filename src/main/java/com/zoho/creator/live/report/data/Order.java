/*
 * Orders, groups and totals the rows of a report. The constructor works out which view components
 * the report groups and sorts by, taking request parameters first and the view's saved settings
 * otherwise, and lists the fields that carry sum, min, max or average totals. sort adds those
 * orderings to a RecordQuery. Each fetched row is then passed to group, which files it into a tree
 * of buckets keyed by its group values, writes group header rows and keeps running totals that
 * become a total row when the next group starts. getOrderedData closes the last group and, for
 * grouped output, replaces the first and last groups' counts and totals with database aggregates
 * over every record that matches those groups' values.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Merge;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Order 
{
   
	private ZCView view=null;
	private ZCView parentView = null;
	private ZCForm baseForm=null;
	private Criteria criteria=null;
	private ZCApplication app=null;
	private ViewAttribute viewAttr = null;
	private LinkedHashMap<String, ZCViewField> viewFieldMap = null;
	/**
	 * View component id mapped to its ascending flag, in the order the sort fields are applied.
	 * constructOrder fills it, and composite fields add their sub-fields here.
	 */
	private LinkedHashMap<Long, Boolean> sortColumns = new LinkedHashMap<Long, Boolean> ();
	/**
	 * Group columns that are actually used for bucketing and group ordering. Multi-select fields
	 * and fields reached through a multi-select mapping stay out of it; composite fields are
	 * replaced by their sub-fields.
	 */
	private LinkedHashMap<Long, Boolean> groupColumns = new LinkedHashMap<Long, Boolean> ();
	/**
	 * Every saved group column that passed the deprecation check, including multi-select ones kept
	 * out of groupColumns. Dynamic grouping adds only the columns it also puts in groupColumns.
	 */
	private LinkedHashMap<Long, Boolean> overGroupColumns = new LinkedHashMap<Long, Boolean> ();
	/**
	 * View component id mapped to the JSON array of values that gives a custom order. addSort uses
	 * it only while at most two columns have one.
	 */
	private LinkedHashMap<Long, JSONArray> customSortingColumns = new LinkedHashMap<Long, JSONArray> ();
	/**
	 * Keyed by field name. Each value is a property map that holds the enabled operations and the
	 * running SUMVAL, MINVAL, MAXVAL, AVGVAL and LENGTH accumulators, which are cleared after each
	 * total row.
	 */
	private LinkedHashMap<String, LinkedHashMap> aggreagateFields = new LinkedHashMap<String, LinkedHashMap> ();
	private FinderAttribute finderAttr = null;
	private int aggrColSize=0;
	/**
	 * Output rows in display order: group header rows, record rows and total rows are appended
	 * here as records are grouped.
	 */
	private JSONArray data = new JSONArray();
	/**
	 * Cached database totals for the first and last group, keyed by form component id, plus a
	 * grpValue entry that GBucket.add compares to decide whether to reuse them.
	 */
	private JSONObject firstGrpAggrData = null;
	private JSONObject lastGrpAggrData = null;
	/**
	 * Scratch per-field totals object shared by calculateRowAggregateAPI, checkForGrpRows and
	 * createAggregateQuery; createAggregateQuery's checks read this field.
	 */
	private JSONObject grpOneAggr = null;
	/**
	 * Row ids in output order. With grouping, group header ids and total-row markers are placed
	 * between the record ids.
	 */
	public JSONArray recLinkIDArray = new JSONArray();
	public List<String> recLinkIDList = new ArrayList<String>();
	/**
	 * Collects the records instead of data when the finder asks for list data.
	 */
	private List<JSONObject> listData = new ArrayList<>();
	/**
	 * Maps a group header label to the group number it was given, so a label seen again keeps the
	 * same number.
	 */
	private LinkedHashMap<String, Integer> grpId = new LinkedHashMap<String, Integer>();
	private Buckets buckets=null;
	/**
	 * Space-separated group values of the current group. It is rebuilt when a header is written
	 * and compared with the cached grpValue.
	 */
	private String lastGrpValue = "";
	/**
	 * Query-string fragment that records the requested groupBy and sortBy.
	 */
	private String critStr = "";
	/**
	 * 1-based position of the latest header row in data; checkForGrpRows reads that header at this
	 * value minus one.
	 */
	private int lastGrpHeaderIndex = -1;
	/**
	 * Index in data of the first total row written, or -1 until one is written.
	 */
	private int firstGrpAggrIndex = -1;
	/**
	 * Next group number used in header ids. It starts at the view attribute's data size.
	 */
	private Integer grpIndex;
	private int viewType = -1;
	/**
	 * Set once addKanbanDefaultSorting adds its Modified_Time sort.
	 */
	public boolean isKanbanDefaultSorting = false;
	private MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	/**
	 * For each composite sorting component, maps its parent view component id (or its own id when
	 * it has no parent) to that sorting component id.
	 */
	Map<Long, Long> groupSortCompositeMap = new HashMap<Long, Long>();
	/**
	 * Composite fields of the view layout, looked up by the parent group field's name in
	 * getCompositeFieldsForView.
	 */
	Map<String, ZCViewField> compositeFieldsMap = new HashMap<String, ZCViewField>();
	private static Logger logger = Logger.getLogger(Order.class.getName());
	/**
	 * Fixed sub-field orders used to expand composite fields; constructCompositeFieldsOrder fills
	 * them.
	 */
	ArrayList<String> addressOrder = new ArrayList<String>();
	ArrayList<String> nameOrder = new ArrayList<String>();
	/**
	 * Opening tag of the group count span, which is inserted before the header's first <input>.
	 */
	private static final String COUNT_ELEMENT = "<span class='zc-list-grpcount'>";
	
	/**
	 * The steps run in a fixed order. viewFieldMap must exist before constructOrder, because
	 * getGroupColumnsMap and getSortColumnsMap look up requested fields in it. buckets must exist
	 * before any sort or group call. Totals are set up only when the finder needs aggregates and
	 * the view's sum row is on.
	 */
	private Order(ZCView view,ZCView parentView,ViewAttribute viewAttr,Criteria criteria,FinderAttribute finderAttr) throws Exception 
	{
		this.criteria = criteria;
		this.view = view;
		this.parentView = parentView;
		this.viewAttr = viewAttr;
		// A view type on the request overrides the view's own type; -1 means none was given.
		this.viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType() : view.getType();
		this.baseForm = parentView.getBaseForm();
		this.app = parentView.getApplication();
		this.finderAttr = finderAttr;
		this.grpIndex = viewAttr.getDataSize();

		// Linked views read records from their own base form, not the parent's.
		if(this.finderAttr.isLinkedView()){
			this.baseForm = this.view.getBaseForm();
		}
		
		viewFieldMap=getDelugeNameViewFieldMap();
		buckets=new Buckets();
		constructOrder();

		if(this.finderAttr.isAggregateNeeded() && viewAttr.getZc_SumRow())
		{
		fillAggregateColumns();
		aggrColSize = aggreagateFields.size();
		}
	}
	
	/**
	 * Returns the live map, not a copy, so changes to it affect later sorting and bucketing.
	 */
	public LinkedHashMap<Long, Boolean> getGroupCols(){
		return this.groupColumns;
	}
	
	public int getAggrColSize(){
		return aggrColSize;
	}

	public JSONObject getFirstGrpAggrData(){
		return firstGrpAggrData;
	}

	public void setFirstGrpAggrData(JSONObject firstGrpAggrData){
		this.firstGrpAggrData = firstGrpAggrData;
	}

	public JSONObject getLastGrpAggrData(){
		return lastGrpAggrData;
	}

	public void setLastGrpAggrData(JSONObject lastGrpAggrData){
		this.lastGrpAggrData = lastGrpAggrData;
	}

	public String getCritStr(){
		return this.critStr;
	}
	
	/**
	 * The template type follows the device. Device 1, the default, gives template 1, or 2 in
	 * summary mode; device 2 gives 3 or 4; device 3 gives 5 or 6. Each layout field with sum, min,
	 * max or average enabled gets a property map. Custom actions and encrypted fields are skipped.
	 */
	private void fillAggregateColumns() throws Exception
	{
		Integer templateType=viewAttr.getZc_Summary()?2:1;
		Integer deviceType=viewAttr.getAttrVal("deviceType")!=null?Integer.parseInt(viewAttr.getAttrVal("deviceType")+""):1;
		if(deviceType.equals(2)){
			deviceType = 2;
			templateType=viewAttr.getZc_Summary()?4:3;
		}
		else if(deviceType.equals(3)){
			templateType=viewAttr.getZc_Summary()?6:5;
			deviceType = 3;
		}
		
		Iterator<ZCViewField> iter = parentView.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout().iterator();
		
		// A linked view replaces the parent template's fields with those of its own template.
		if(viewAttr.isLinkedView()){
			iter = view.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout().iterator();
		}

		while(iter.hasNext())
		{
			ZCViewField viewField=iter.next();
			if(!viewField.isCustomAction() && !viewField.getFormField().isEncrypted() )
			{
				if(viewField.isSumEnabled() || viewField.isMinEnabled() || viewField.isMaxEnabled() || viewField.isAverageEnabled())
				{
					LinkedHashMap<String, Object> prop = new LinkedHashMap<String, Object>();
					prop.put("SUM", viewField.isSumEnabled());
					prop.put("MAX", viewField.isMaxEnabled());
					prop.put("MIN", viewField.isMinEnabled());
					prop.put("AVG", viewField.isAverageEnabled()); 
					prop.put("FORM_COMPONENT_ID", viewField.getFormField().getFormComponentId());
					// An empty string marks an accumulator that has no value yet;
					// calculateAggregate tests for it before combining values.
					prop.put("SUMVAL", "");
					prop.put("MINVAL", "");
					prop.put("MAXVAL", "");
					prop.put("AVGVAL", "");
					prop.put("COMPONENT_TYPE",viewField.getFormField().getComponentType().getIntValue());
					prop.put("DISPLAY_TYPE",viewField.getFormField().getDisplayType());
					prop.put("SIZE", "");
					prop.put("LENGTH", "");
					prop.put("TYPE", "");
					prop.put("COL_NAME", viewField.getFormField().getDelugeName());
					// Only currency fields get TYPE and CURRENCY_FORMAT. The branches elsewhere
					// that parse CURRENCY_FORMAT depend on this entry being present.
					if(viewField.getFormField().getComponentType() ==  ZCDBFormField.ComponentType.CURRENCY)
					{
						prop.put("TYPE", ZCDBFormField.CurrencyTypes.fromIntValue(viewField.getFormField().getFormCurrencyEntity().getCurrencyType()).getScriptValue());
						prop.put("CURRENCY_FORMAT",viewField.getFormField().getFormNumberFieldEntity().getFormat());
					}
					prop.put("DECIMAL_LENGTH",viewField.getFormField().getDecimalLength());
					// Formula fields whose expression type is DOUBLE take their decimal length
					// from ViewUtil instead of from the field.
					if(viewField.getFormField().getComponentType()== ZCDBFormField.ComponentType.SCRIPT && "DOUBLE".equalsIgnoreCase(viewField.getFormField().getExpDataType() ))
					{
						prop.put("DECIMAL_LENGTH",ViewUtil.getFormulaFieldDecimalLength(viewField.getFormField()));
					}
					// The map is keyed by field name, so a later layout field with the same name
					// replaces the earlier one.
					aggreagateFields.put(viewField.getFormField().getDelugeName(), prop);
				}
			}
		}
		
	}
	/**
	 * Fixed orders used to expand name and address fields: a sort or group on one sub-field also
	 * adds the sub-fields that follow it in this order.
	 */
	private void constructCompositeFieldsOrder (){
		
		nameOrder.add("PREFIX");
		nameOrder.add("FIRST_NAME");
		nameOrder.add("LAST_NAME");
		nameOrder.add("SUFFIX");
		addressOrder.add("ADDRESS_LINE_1");
		addressOrder.add("ADDRESS_LINE_2");
		addressOrder.add("DISTRICT_CITY");
		addressOrder.add("STATE_PROVINCE");
		addressOrder.add("POSTAL_CODE");
		addressOrder.add("COUNTRY");
	}
	/**
	 * Requested grouping takes priority over the view's saved grouping, and the saved grouping is
	 * read only when no requested column was accepted; sorting follows the same rule. Unsaved-log
	 * mode and attachment generation ignore requested columns. For each saved column, deprecated
	 * fields are skipped, multi-select fields stay out of groupColumns, and composite fields are
	 * expanded into sub-fields.
	 */
	private void constructOrder() throws Exception 
	{
		// Records which parent each composite sorting component belongs to. Grouping on that
		// composite can then reuse the sub-field the sort configuration chose.
		Iterator<Long> sortingCompIds = view.getSortingCompIds();
		while (sortingCompIds.hasNext()) {
			Long compId = sortingCompIds.next();
			ZCViewField viewField = this.mmb.getViewField(compId);
		if(viewField.isCompositeComponent()) {
			Long primaryViewCompid = viewField.getParentFieldViewComponentId();
			if(primaryViewCompid != null)
				groupSortCompositeMap.put(primaryViewCompid, compId);
			if(primaryViewCompid == null )
				groupSortCompositeMap.put(compId, compId);
		}
	}
	compositeFieldsMap = ViewBlockUtil.getCompositeFieldsInViewLayout(view);
	constructCompositeFieldsOrder();
	// addDynamicGrouping fills groupColumns, and its size decides below whether saved grouping is
	// read. getGroupColumnsMap runs before getSortColumnsMap, so groupBy comes before sortBy in
	// critStr.
	if(!finderAttr.isViewUnSavedLogsNeeded() && !this.viewAttr.isAttachmentGeneration()){
		this.addDynamicGrouping(this.getGroupColumnsMap());		
	}
	Iterator<Object> groups = view.getGrouping();
	if(groupColumns.size() == 0){
		while(groups.hasNext()) 
		{
			Object obj=groups.next();
			// Saved grouping entries can be View_Sorting or View_Grouping rows. Both are handled
			// the same way, except for the isSort flag passed when a composite field is expanded.
			if(obj instanceof View_Sorting)
			{
				View_Sorting group=(View_Sorting)obj;
			
				ZCViewField viewField=this.mmb.getViewField(group.getViewComponentId());
			
			ZCFormField formField=viewField.getFormField();
			if(ViewUtil.isSortGroupDeprecation(formField))
			{
				continue;
			}
			
			//Handled for group by multiselect field (X sub-field condition), removed from group by if primary field is multiselect 
			ZCFormField  mappingField = viewField.getMappingSelectField();
			boolean flag=true;
			if(mappingField!=null && mappingField.isMultiSelectField())
				flag=false;
			
			if(formField.isMultiSelectField() || formField.isMultiSelectSystemLookupField())
				flag=false;
				
			if(formField.isCompositeComponent()) {
				// isSort is true here, so the composite's sub-fields go into sortColumns, not
				// groupColumns.
				addCompositeFieldsForView(viewField, true, group.getIsAscending(), false);
				flag = false;
			}
				
			if(flag)
				groupColumns.put(group.getViewComponentId(),group.getIsAscending());
			
			// Clause to separate grouping columns as overGroup and groupColumns so we can do correct grouping
			// for records in the grid view even when field having multi-select field as primary is in group by clause
			overGroupColumns.put(group.getViewComponentId(), group.getIsAscending());
			// The custom order is stored even when the column was kept out of groupColumns.
			if(group.getCustomSortingConf() != null){
				String configStr = group.getCustomSortingConf();
				customSortingColumns.put(group.getViewComponentId(), new JSONArray(configStr));
			}
			
			}
			else if(obj instanceof View_Grouping)
			{
				View_Grouping group=(View_Grouping)obj;
				
				ZCViewField viewField=this.mmb.getViewField(group.getViewComponentId());
			
			ZCFormField formField=viewField.getFormField();
			if(ViewUtil.isSortGroupDeprecation(formField))
			{
				continue;
			}
			//Handled for group by multiselect field (X sub-field condition), removed from group by if primary field is multiselect 
			ZCFormField  mappingField = viewField.getMappingSelectField();
			boolean flag=true;
			if(mappingField!=null && mappingField.isMultiSelectField())
				flag=false;
			
			if(formField.isMultiSelectField() || formField.isMultiSelectSystemLookupField())
				flag=false;
			
			if(formField.isCompositeComponent()) {
				addCompositeFieldsForView(viewField, false,group.getIsAscending(),  false);
				flag = false;
			}	
				
			if(flag)
				groupColumns.put(group.getViewComponentId(),group.getIsAscending());
			
			// Clause to separate grouping columns as overGroup and groupColumns so we can do correct grouping
			// for records in the grid view even when field having multi-select field as primary is in group by clause
			overGroupColumns.put(group.getViewComponentId(), group.getIsAscending());
			
			if(group.getCustomSortingConf() != null){
				String configStr = group.getCustomSortingConf();
				customSortingColumns.put(group.getViewComponentId(), new JSONArray(configStr));
			}
			
			}
		}
	}
	if(!finderAttr.isViewUnSavedLogsNeeded() && !this.viewAttr.isAttachmentGeneration()){
		this.addDynamicSorting(this.getSortColumnsMap());		
	}
	if(sortColumns.size() == 0){
		Iterator<View_Sorting> sorts=view.getSorting();
		while(sorts.hasNext()) 
		{
			View_Sorting sort=sorts.next();
			ZCViewField viewField=this.mmb.getViewField(sort.getViewComponentId());
			ZCFormField formField=viewField.getFormField();
		
			if(ViewUtil.isSortGroupDeprecation(formField))
			{
				continue;
			}
			//Handled for sort by multiselect field (X sub-field condition), removed from sorting if primary field is multiselect 
			ZCFormField  mappingField = viewField.getMappingSelectField();
			boolean flag=true;
			if(mappingField!=null && mappingField.isMultiSelectField())
				flag=false;
			
			if(formField.isMultiSelectField() || formField.isMultiSelectSystemLookupField())
				flag=false;
			if(formField.isCompositeComponent()) {
				addCompositeFieldsForView(viewField, true,sort.getIsAscending(),  false);
				flag = false;
			}
				
			if(flag)
				sortColumns.put(sort.getViewComponentId(),sort.getIsAscending());
			if(sort.getCustomSortingConf() != null){
				String configStr = sort.getCustomSortingConf();
				customSortingColumns.put(sort.getViewComponentId(), new JSONArray(configStr));
			}
		}
	}
	}

	/**
	 * Takes view component ids with ascending flags in the caller's order. Unlike saved grouping,
	 * a rejected column stays out of overGroupColumns as well. Composite fields are expanded with
	 * isDynamic true, which adds every sub-field in the fixed order instead of only those after
	 * the chosen one.
	 */
	public void addDynamicGrouping(LinkedHashMap<Long, Boolean> dynamicGroupColumns) throws Exception{
		if(dynamicGroupColumns != null){
			Iterator<Long> keys  = dynamicGroupColumns.keySet().iterator();
			while(keys.hasNext()){
				Long key = keys.next();
				ZCViewField viewField = this.mmb.getViewField(key);
				ZCFormField formField = viewField.getFormField();
				if(ViewUtil.isSortGroupDeprecation(formField)){
					continue;
				}
				ZCFormField mappingField = viewField.getMappingSelectField();
				boolean flag = true;
				if(mappingField != null && formField.isMultiSelectField()){
					flag = false;
				}
				if(formField.isMultiSelectField() || formField.isMultiSelectSystemLookupField()){
					flag = false;
				}
				if(formField.isCompositeComponent()) {
					addCompositeFieldsForView(viewField, false, dynamicGroupColumns.get(key), true);
					flag = false;
				}
				if(flag){
					groupColumns.put(key, dynamicGroupColumns.get(key));
					overGroupColumns.put(key, dynamicGroupColumns.get(key));
				}
			}
		}
	}

	/**
	 * Same acceptance rules as addDynamicGrouping, but accepted columns and expanded composite
	 * sub-fields go into sortColumns.
	 */
	public void addDynamicSorting(LinkedHashMap<Long, Boolean> dynamicSortColumns) throws Exception{
		if(dynamicSortColumns != null){
			Iterator<Long> keys  = dynamicSortColumns.keySet().iterator();
			while(keys.hasNext()){
				Long key = keys.next();
				ZCViewField viewField = this.mmb.getViewField(key);
				ZCFormField formField = viewField.getFormField();
				if(ViewUtil.isSortGroupDeprecation(formField)){
					continue;
				}
				ZCFormField mappingField = viewField.getMappingSelectField();
				boolean flag = true;
				if(mappingField != null && formField.isMultiSelectField()){
					flag = false;
				}
				if(formField.isMultiSelectField() || formField.isMultiSelectSystemLookupField()){
					flag = false;
				}
				if(formField.isCompositeComponent()) {
					addCompositeFieldsForView(viewField,true, dynamicSortColumns.get(key),  true);
					flag = false;
				}
				if(flag){
					sortColumns.put(key, dynamicSortColumns.get(key));
				}
			}
		}
	}

	/**
	 * Each entry from getOrderByList(false) is read as an array: index 1 holds the direction and
	 * index 2 the field key. Only the exact string "Asc" counts as ascending, and keys missing
	 * from viewFieldMap are dropped. It also records groupBy in critStr: with an empty critStr and
	 * groupBy "Region" it becomes "groupBy=Region", and a later sortBy "Amount" makes it
	 * "groupBy=Region&sortBy=Amount".
	 */
	private LinkedHashMap<Long, Boolean> getGroupColumnsMap() throws Exception{

		List<String[]> groupByOrder = viewAttr.getOrderByList(false);
		String grpBy = viewAttr.getGroupBy();
		if(!critStr.equals("") && !grpBy.equals("")){
			critStr = critStr+"&groupBy="+grpBy;
		} else if(!grpBy.equals("")){
			critStr = critStr+"groupBy="+grpBy;
		}
		logger.log(Level.INFO, "\n\n\nGrp By List "+groupByOrder);
		LinkedHashMap<Long, Boolean> groupColumn = new LinkedHashMap<Long, Boolean>();
		for(int i=0;i<groupByOrder.size();i++){
			String[] sortBy = groupByOrder.get(i);
			String tempDelugeName = sortBy[2];
			Boolean isAsc = "Asc".equals(sortBy[1]);
			if(viewFieldMap.get(tempDelugeName) != null) {
				groupColumn.put(viewFieldMap.get(tempDelugeName).getViewComponentId(),isAsc);
			}
		}
		return groupColumn;
	}

	/**
	 * Works like getGroupColumnsMap on the list from getOrderByList(true), and appends the
	 * requested sortBy to critStr after any groupBy.
	 */
	private LinkedHashMap<Long, Boolean> getSortColumnsMap() throws Exception{

		List<String[]> sortByOrder = viewAttr.getOrderByList(true);
		String srtBy = viewAttr.getSortBy();
		if(!critStr.equals("") && !srtBy.equals("")){
			critStr = critStr+"&sortBy="+srtBy;
		} else if(!srtBy.equals("")){
			critStr = critStr+"sortBy="+srtBy;
		}
		logger.log(Level.INFO, "\n\n\nsort By List "+sortByOrder);
		LinkedHashMap<Long, Boolean> sortColumn = new LinkedHashMap<Long, Boolean>();
		for(int i=0;i<sortByOrder.size();i++){
			String[] sortBy = sortByOrder.get(i);
			String tempDelugeName = sortBy[2];
			Boolean isAsc = "Asc".equals(sortBy[1]);
			if(viewFieldMap.get(tempDelugeName) != null) {
				sortColumn.put(viewFieldMap.get(tempDelugeName).getViewComponentId(),isAsc);
			}
		}
		return sortColumn;
	}

	/**
	 * Builds the key-to-view-field map that links record JSON keys and requested sort or group
	 * names to view fields. Keys are field names, or form component ids as strings when the finder
	 * sets that mode. Composite sub-fields use their parent's label or id, so they share one key
	 * and the last one wins. Fields from a related form are prefixed with the mapping field's
	 * label or id and a dot, for example "Customer.City".
	 */
	private LinkedHashMap<String, ZCViewField> getDelugeNameViewFieldMap() throws Exception 
	{
		LinkedHashMap<String, ZCViewField> map=new LinkedHashMap<String, ZCViewField>();
		Integer templateType=viewAttr.getZc_Summary()?2:1;
		Iterator<ZCViewField> viewFields = null;

		boolean isKeyAsFormCompId=this.finderAttr.isSetKeyAsFormCompId();

		// Where the fields come from: normally the parent's device-1 template, the linked view's
		// own fields for a linked view, or the layout for the request's device in API mode.
		if(!this.finderAttr.isApiMode()){
			viewFields=parentView.getReportTemplate(1, templateType).getViewFieldsBasedOnLayout().iterator();
		}

		if(this.finderAttr.isLinkedView() & !this.finderAttr.isApiMode()){
			viewFields=view.getViewFields().iterator();
		}
		if(this.finderAttr.isApiMode()){
			viewFields =view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType());
		}

		while(viewFields.hasNext()){
			ZCViewField viewField=viewFields.next();
			if(viewField.isCustomAction()){
				continue;
			}

			String delugeName = isKeyAsFormCompId  ? (viewField.getFormField().getFormComponentId()+"") : viewField.getFormField().getDelugeName();
			// Multi-select fields, and fields reached through a multi-select mapping, get no entry
			// here, so they cannot be requested by name.
			if(viewField.getFormField().isMultiSelectField()){
				continue;
			}

			if(viewField.isCompositeComponent())
			{
				ZCFormField parentField = viewField.getForm().getFormField(viewField.getFormField().getGroupComponentEntity().getFormComponentId());
				delugeName=isKeyAsFormCompId ? (parentField.getFormComponentId()+"") : parentField.getLabelName();
			}

			if(!viewField.isInLocalSubView()){
				delugeName = isKeyAsFormCompId?viewField.getMappingSelectField().getFormComponentId()+"."+delugeName:(viewField.getMappingSelectField().getLabelName()+"."+delugeName);
				if(viewField.getMappingSelectField().isMultiSelectField()){
					continue;
				}
			}
			map.put(delugeName, viewField);
		}

		//This piece of code merges ViewFields of ViewLayout and ZC_View_Grouping to make sure every field is iterated on mapping vs grouping
		Iterator<Long> groupCompId= parentView.getGroupingCompIds();
		// A grouping field is added only when its key is not already present, so layout fields
		// take precedence over grouping fields.
		while(groupCompId.hasNext()){
			ZCViewField grpViewField = parentView.getField(groupCompId.next());
			String delugeName = isKeyAsFormCompId?(grpViewField.getFormField().getFormComponentId()+""):grpViewField.getFormField().getDelugeName();

			if(grpViewField.getFormField().isMultiSelectField()){
				continue;
			}
			if(!grpViewField.isInLocalSubView()){
				delugeName = isKeyAsFormCompId?(grpViewField.getMappingSelectField().getFormComponentId()+"."+delugeName):(grpViewField.getMappingSelectField().getLabelName()+"."+delugeName);
				if(grpViewField.getMappingSelectField().isMultiSelectField()){
					continue;
				}
			}else if(grpViewField.getFormField().isCompositeComponent()){
				ZCFormField parentField = grpViewField.getForm().getFormField(grpViewField.getFormField().getGroupComponentEntity().getFormComponentId());
				delugeName=isKeyAsFormCompId?(parentField.getFormComponentId()+""):parentField.getLabelName();
			}
			// This loop does the same check as map.containsKey(delugeName).
			int flag = 0;
			Iterator<String> mapItr = map.keySet().iterator();
			while(mapItr.hasNext()){
				String key = mapItr.next();
				if(delugeName.equals(key)){
					flag = 1;
					break;
				}
			}
			if(flag == 0 ){
				map.put(delugeName, grpViewField);
			}
		}
		return map;
	}

	/**
	 * All setup happens in the constructor, so the returned instance is ready for sort and group.
	 */
	public static Order getInstance(ZCView view,ZCView parentView,ViewAttribute viewAttr,Criteria criteria,FinderAttribute finderAttr) throws Exception 
	{
		return new Order(view,parentView,viewAttr,criteria,finderAttr);
	}
	
	/**
	 * Adds one or more sort fields per column, in the map's order. The kinds are: custom order,
	 * related-form path, external field with its linked component, date function, or plain field.
	 * After the loop, map output outside export mode adds the view's map expression ascending, and
	 * a related view with no sort columns gets default sort fields.
	 */
	private void addSort(RecordQuery query,LinkedHashMap<Long, Boolean> sortColumns) throws Exception 
	{
		Iterator<Long> sortKeys=sortColumns.keySet().iterator();
			while(sortKeys.hasNext()) 
			{
				Long sortKey=sortKeys.next();
	
			ZCViewField viewField = this.mmb.getViewField(sortKey);
			ZCFormField formField=viewField.getFormField();
			// Some component types are resolved to their display or generic component type before sorting
			int componentType = formField.getComponentType().getIntValue();
			if (componentType == 5){
				componentType = formField.getDisplayType();
			}
			if (componentType == 15){
				componentType = formField.getGenericComponentType().getIntValue();
			}

			// Custom order applies only while at most two columns have one; with three or more,
			// every column falls through to a normal sort. Each configured value is converted to
			// the type the resolved component compares with: for 5 a Long, for 6, 7 or 19 a
			// Double, for 12 a string for picklists and a Long otherwise, and a string for
			// anything else.
			if(customSortingColumns.containsKey(sortKey) && customSortingColumns.size() <= 2){
				List<Object> customValuesList = new ArrayList<Object>();
				JSONArray sortOrderList = customSortingColumns.get(sortKey);
				FormField formFieldIns = FormField.getInstance(formField.getFormComponentId());
				// Fields outside the local sub view are reached through the relationship path of
				// their mapping field.
				if(!viewField.isInLocalSubView()){
					ZCFormField mField=viewField.getMappingSelectField();
					formFieldIns = FormField.getInstance(RelationshipPath.getInstance(new Long[]{mField.getFormComponentId()}),formField.getFormComponentId());
				}
				for (int i = 0; i < sortOrderList.length(); i++) {
					switch (componentType) {
						case 5 :
							customValuesList.add(Long.parseLong(sortOrderList.get(i).toString()));
							break;
						case 6 :
						case 7 :
						case 19 :
							customValuesList.add(Double.parseDouble(sortOrderList.get(i).toString()));
							break;
						case 12 :
							if(formField.isPicklist()){
								customValuesList.add(sortOrderList.get(i).toString());
							}else{
								customValuesList.add(Long.parseLong(sortOrderList.get(i).toString()));
							}
							break;
						default :
							customValuesList.add(sortOrderList.get(i).toString());
					}
				}
				CustomSortParams customSortParams = new CustomSortParams(formFieldIns,customValuesList.toArray());
				ExpressionField customSortExpField = ExpressionField.getInstance(ExpressionField.AdvancedFunction.CUSTOM_SORT,customSortParams);
				customSortExpField.setAlias("custom_sort_field"+sortKey);
				// The custom-sort expression is always ascending; the order of the configured
				// values sets the sequence.
				SortField sortField=SortField.getInstance(customSortExpField,true);
				query.addSortField(sortField);
				continue;
			}
	
			SortField sortField;
			if(!viewField.isInLocalSubView())
			{
				ZCFormField mField=viewField.getMappingSelectField();
				sortField=SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{mField.getFormComponentId()}),formField.getFormComponentId()),sortColumns.get(sortKey));
				query.addSortField(sortField);
			}
			// For external fields, sort on both the primary and the external form component id
			else if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView())
				{
					sortField=SortField.getInstance(FormField.getInstance(formField.getFormComponentId()),sortColumns.get(sortKey));
					query.addSortField(sortField);
					SortField sortField1=SortField.getInstance(FormField.getInstance(formField.getExternalLinkFormComponent().getFormComponentId()), sortColumns.get(sortKey));
					query.addSortField(sortField1);
					continue;
				}

				
				else if(viewField.getFormField().getComponentType()== ZCDBFormField.ComponentType.DATE && ViewUtil.getDateFieldExpression(viewField)!=null)
				{
					// When the view shows only part of a date, the sort uses the value of that
					// date function instead of the full date. Preview property "5" adds a MONTH
					// sort after it.
					ExpressionField.DateFunction dateExp = ViewUtil.getDateFieldExpression(viewField);
					ExpressionField expressionField = ExpressionField.getInstance(dateExp, new DateFunctionParams(FormField.getInstance(formField.getFormComponentId())));
					expressionField.setAlias("date_sort_field"+sortKey);
					sortField=SortField.getInstance(expressionField,sortColumns.get(sortKey));
					query.addSortField(sortField);
					if(viewField.getDatePreviewProperty().equals("5")){
						dateExp = ExpressionField.DateFunction.MONTH;
						expressionField = ExpressionField.getInstance(dateExp, new DateFunctionParams(FormField.getInstance(formField.getFormComponentId())));
						expressionField.setAlias("date_sort_year_field_"+sortKey);
						sortField=SortField.getInstance(expressionField,sortColumns.get(sortKey));
						query.addSortField(sortField);
					}
					continue;
				}
				else
				{
					sortField=SortField.getInstance(FormField.getInstance(formField.getFormComponentId()),sortColumns.get(sortKey));
					query.addSortField(sortField);
				}
			}
		
			// Map output ends with an ascending sort on the view's map expression, except in
			// export mode.
			if(this.finderAttr.isMapFormat() && !this.finderAttr.isExportMode())
			{
				SortField sortField = SortField.getInstance(this.viewAttr.getMapExpressionField(), true);
				query.addSortField(sortField);
			}
	
			// Default order for related views: the subform's configured sort fields if it has any,
			// otherwise Added_Time and then ID, both ascending. The check reads the instance's
			// sortColumns, not the map passed in.
			if(this.viewAttr.getIsRelatedView() && this.sortColumns.size() ==0 ) {
				ZCFormField relatedFormField = this.viewAttr.getAttrVal("relatedFormField") == null ? null : (ZCFormField)this.viewAttr.getAttrVal("relatedFormField");
	
				if (relatedFormField != null && relatedFormField.isSubForm()) {
					List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFieldlist = ZCFormFieldWrapper.getInstance(relatedFormField.getFormComponentId()).getSubFormSortingFields();
					if (!subFormSortingFieldlist.isEmpty()) {
						for (ZCFormFieldWrapper.SubFormSortingField subFormSortingField : ZCFormFieldWrapper.getInstance(relatedFormField.getFormComponentId()).getSubFormSortingFields()) {
	
							if (subFormSortingField.isLookupField()) {
								query.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{subFormSortingField.getRelatedSortingField().getFormComponentId()}),subFormSortingField.getSortingField().getFormComponentId()), subFormSortingField.getIsAscending()));
							}
							else {
								query.addSortField(SortField.getInstance(FormField.getInstance(subFormSortingField.getSortingField().getFormComponentId()), subFormSortingField.getIsAscending()));
	
							}
						}
					}
					else {
						query.addSortField(SortField.getInstance(FormField.getInstance(this.view.getBaseForm().getFormField("Added_Time").getFormComponentId()), true));
						query.addSortField(SortField.getInstance(FormField.getInstance(this.view.getBaseForm().getFormField("ID").getFormComponentId()), true));
					}
				}
				else {
					query.addSortField(SortField.getInstance(FormField.getInstance(this.view.getBaseForm().getFormField("Added_Time").getFormComponentId()), true));
					query.addSortField(SortField.getInstance(FormField.getInstance(this.view.getBaseForm().getFormField("ID").getFormComponentId()), true));
				}
			}
	}
	
	/**
	 * For plain grouping this must run before group, because generateKeys here fills the bucket
	 * key list that groupify walks. Group columns are sorted first so that all rows of one group
	 * arrive together, since Buckets only detects the end of a group when a new key appears.
	 * Kanban output skips the group ordering and adds a default Modified_Time sort when at most
	 * one sort column is set.
	 */
	public void sort(RecordQuery query) throws Exception 
	{
		buckets.generateKeys();
		// Grouping columns are not added to the query for the kanban view
		if(!finderAttr.isKanbanReportFormat()) {
			addSort(query,groupColumns);
		}
		addSort(query,sortColumns);
		// Adds the modified time sort field as the default sort of the kanban view
		if(finderAttr.isKanbanReportFormat() && sortColumns.size() <= 1){
			addKanbanDefaultSorting(query,sortColumns);
		}
	}
	/**
	 * Adds Modified_Time with the ascending flag false when there is no sort column, or when the
	 * only sort column is the kanban grouping field. For view type 16 the grouping field comes
	 * from the kanban configuration through the parent view; otherwise it comes from the grpField
	 * request attribute, parsed as a form field id.
	 */
	public void addKanbanDefaultSorting(RecordQuery query,LinkedHashMap<Long, Boolean> sortColumns) throws Exception {
		ZCFormField sortingFormField = null;
		if(sortColumns.size()==1) {
			Iterator<Long> keys = sortColumns.keySet().iterator();
			Long viewCompId = keys.next();
			sortingFormField = this.mmb.getViewField(viewCompId).getFormField();
		}
		ZCFormField kanbanGrpField = null;
		if(this.view.getType() == 16){
			Kanban_View_Conf kvc = this.view.getKanbanConfEntity();
			ZCViewField viewField= parentView.getViewFieldForSubViewComponent(kvc.getGroupingComponentId());
			kanbanGrpField = viewField.getFormField();
		}
		else {
			kanbanGrpField = (ZCFormField)this.mmb.getFormField(Long.parseLong(viewAttr.getAttrVal("grpField").toString()));
		}
		
			if(sortColumns.size()==0 || (sortingFormField!=null && kanbanGrpField!=null && (sortingFormField.getFormComponentId().equals(kanbanGrpField.getFormComponentId())))) {
			ZCFormField modifiedTime = baseForm.getFormField("Modified_Time");
			SortField sortField=SortField.getInstance(FormField.getInstance(modifiedTime.getFormComponentId()),false);
			query.addSortField(sortField);
			isKanbanDefaultSorting = true;
		}
		
	}
	
	/**
	 * Tree of GBucket nodes with one level per group column; top-level buckets keep their
	 * first-seen order. keysList holds the record key for each level, or only ALL when there is no
	 * grouping. firstGrpInfo and lastGrpInfo keep the raw group values of the first and latest
	 * records, which later become the criteria for database totals.
	 */
	private class Buckets
	{
		/**
		 * Single bucket key used when there are no group columns, and for kanban or linked-view
		 * output, where group values do not split records.
		 */
		private static final String ALL = "zc_all";
		private LinkedHashMap<Object, GBucket> buckets=new LinkedHashMap<Object, GBucket>(); 
		private LinkedHashSet<String> keysList=new LinkedHashSet<String>();
		private LinkedHashMap<String, Object> lastGrpInfo=new LinkedHashMap<String, Object>();
		private LinkedHashMap<String, Object> firstGrpInfo=new LinkedHashMap<String, Object>();
		/**
		 * Most recently inserted top-level bucket. When a new group starts, its deepest latest
		 * child gets the total row.
		 */
		private GBucket lastInserted=null;
		
		public LinkedHashMap<String, Object> getLastGrpInfo(){
			return lastGrpInfo;
		}

		public LinkedHashMap<String, Object> getFirstGrpInfo(){
			return firstGrpInfo;
		}
		
		private GBucket getNewBucket(Object key)
		{
			return new GBucket(key);
		}
		
		/**
		 * Adds one key per group column: the field's label or id, prefixed by the mapping field
		 * for related fields, or the composite group field's label or id. groupify looks these
		 * keys up in the record JSON and in viewFieldMap. keysList is a set, so a second call from
		 * group adds no duplicates.
		 */
		public void generateKeys() throws Exception 
		{
			Iterator<Long> keys=groupColumns.keySet().iterator();
			if(!keys.hasNext()) 
			{
				keysList.add(ALL);
				return;
			}
			while(keys.hasNext()) 
			{
				boolean isKeyAsFormCompId=finderAttr.isSetKeyAsFormCompId();
				ZCViewField vField=mmb.getViewField(keys.next());
				ZCFormField fField=vField.getFormField();
				String key=isKeyAsFormCompId  ? (fField.getFormComponentId()+"") : fField.getLabelName();
				
				if(!vField.isInLocalSubView())
				{
					ZCFormField mField=vField.getMappingSelectField();
					key=isKeyAsFormCompId  ? (mField.getFormComponentId()+"."+fField.getFormComponentId()) : (mField.getLabelName()+"."+fField.getLabelName());
				}
				if(fField.isCompositeComponent())
				{
					key = isKeyAsFormCompId  ? (fField.getGroupField().getFormComponentId()+"") : fField.getGroupField().getLabelName();
				}
				keysList.add(key);
			}
		}
		
		/**
		 * Walks or extends the bucket path level by level, recursing with index+1 until every key
		 * is used, and returns the leaf. Before it enters a key not yet seen at a level that
		 * already has buckets, and grouping is on, it closes the previous group by asking the
		 * latest bucket there for totals. Example: rows keyed [East,a], [East,b], [West,a] emit
		 * totals for East/a at the second row and for East/b at the third.
		 */
		private GBucket getIndexedBucket(Object[] keys,int index,GBucket bucket) throws Exception
		{
			if(index>keys.length-1)
			{
				return bucket;
			}
			if(groupColumns.size() >0 && finderAttr.isGroupingEnabled()){
				if(index >0) {
						GBucket lastBucket = bucket.getInnerBucket(keys[index]);
						if(lastBucket == null && bucket.hasInnerBuckets()) {
							if(finderAttr.isExportDataFormat()) {
								bucket.lastInserted.addAggregateforAPI();
							}
							else {
							bucket.lastInserted.addAggregate();
							}
						}
						
					}
				else {
					GBucket isBucketExist = buckets.get(keys[index]);
					if(isBucketExist == null && buckets.size()>0) {
						if(finderAttr.isExportDataFormat()) {
							lastInserted.addAggregateforAPI();
						}
						else {
						lastInserted.addAggregate();
					}
					}
				}
		}

			Object key=keys[index];
			// The top level looks in the root map and deeper levels look in the parent. An
			// existing bucket is reused, so put and addBucket only register it again and update
			// lastInserted.
			GBucket storedbucket=(bucket==null)?buckets.get(key):bucket.getInnerBucket(key);
			if(storedbucket==null)
			{
				storedbucket=getNewBucket(key);
			}
			if(bucket==null)
			{
				buckets.put(key, storedbucket);
				lastInserted=storedbucket;
			}
			else 
			{
				bucket.addBucket(storedbucket);
			}
			return getIndexedBucket(keys, ++index, storedbucket);
		}
		
		/**
		 * Returns null when no keys are given. groupify uses the result directly, so keysList must
		 * already have been filled by generateKeys.
		 */
		private GBucket getBucket(Object ...keys) throws Exception
		{
			if(keys.length==0)
			{
				return null;
			}
			return getIndexedBucket(keys, 0, null);
		}
		
		/**
		 * Works out the record's bucket path. For each key, the value shown in recObj, stripped of
		 * formatting markup, becomes the bucket key and the title. The raw value from the Record,
		 * or the joined lookup display, goes into firstGrpInfo and lastGrpInfo. Kanban output,
		 * linked views and the ALL key put every record under ALL.
		 */
		private GBucket groupify(JSONObject recObj,Record rec) throws Exception 
		{	
			Record locRec = rec;
			Iterator<String> keys=keysList.iterator();
			List<Object> bucketKeys=new ArrayList<Object>();
			
			// Ordered title
			LinkedHashMap<String, String> title = new LinkedHashMap<String, String>(); 
			Map<String, String> titleUnFormattedMap = new LinkedHashMap<String, String>();
			while(keys.hasNext()) 
			{
				String key=keys.next();
				if(key!=ALL && !(finderAttr.isKanbanReportFormat()) && !viewAttr.isLinkedView()) 
				{
					Object value=recObj.get(key);
					ZCViewField viewField=viewFieldMap.get(key);
					
					ZCFormField ff=viewField.getFormField();
					Object grpVal=null;
					boolean isRelated = false;
					JSONObject lookupValues = null;
					locRec = rec;
					Boolean isARField = (ff.getComponentType().toValue()==39 && ZCFormFieldWrapper.getInstance(ff).isARField());
					// Related fields are read from the record reached through the mapping field;
					// if that record is missing, grpVal stays null.
					if(!viewField.isInLocalSubView()){
						isRelated = true;
						locRec= rec.getRelatedRecord(viewField.getMappingSelectField().getFormComponentId());
						//changes for custom grouping sorting
						if(locRec!=null) {
							grpVal=locRec.getValue(ff.getFormComponentId());	
						}
					}
					// Lookup parts are joined with "-" in the order of
					// getCombinedLookupComponents: "Ann" and "Lee" give "Ann-Lee", and a missing
					// part leaves an empty piece, as in "Ann-". With more than one part, each is
					// also stored by form component id in lookupValues, which getAggregateCriteria
					// matches part by part.
					if(ff.isLookupField() && locRec != null){
						Record rel = locRec.getRelatedRecord(ff.getFormComponentId());
						StringBuffer displayValue=new StringBuffer();
						int i = 0;
						int size = ff.getCombinedLookupComponents().size();
						if(rel != null){
							if(size > 1){
								lookupValues = new JSONObject();
							}
							for(Form_Select_Fields formSelField : ff.getCombinedLookupComponents()){
								displayValue.append((rel.getValue(formSelField.getFormComponentId())==null)?"":rel.getValue(formSelField.getFormComponentId()));
								if( rel.getValue(formSelField.getFormComponentId()) == null && lookupValues != null){
									lookupValues.put(formSelField.getFormComponentId()+"", "");
								}else if( lookupValues != null){
									lookupValues.put(formSelField.getFormComponentId()+"", rel.getValue(formSelField.getFormComponentId()));
								}
								if(i<size-1){
									displayValue.append("-");
								}
								i++;
							}
						}
						grpVal=displayValue.toString();
					}else{
						if(!isRelated){
							grpVal=locRec.getValue(ff.getFormComponentId());	
						}
					}
					if(value == null)
					{
						logger.log(Level.SEVERE,"------- NULL value on group field ------ ");
					}
					String titleVal = value.toString();
					Object bucketVal = value;
					Object keyVal = grpVal;
					Boolean hasCondFormatting = false;
					// The shown value may be HTML. jsoup parses it to find the wrappers handled
					// below; until then the title and bucket key are the shown value and keyVal is
					// the raw value.
					if(value!=null && value!="") {
						Document doc = Jsoup.parse(value.toString());
						Elements elementText=doc.select("DIV"); 
						Elements elementAR=doc.select("A");
						// In API mode the value is a JSON object and its model_name becomes the
						// title. In page mode, the anchor's displayname, or an empty value when a
						// span has elName noARImage, replaces both the title and the bucket key.
						if(isARField) {
							if(finderAttr.isApiMode()) {
								JSONObject valueJson = (JSONObject) value;
								titleVal = (String) valueJson.get("model_name");
							}
							else if(!finderAttr.isRestApiMode() && !finderAttr.isExportMode()) {
								if(!elementAR.toString().equals("") && elementAR.hasAttr("displayname")) {
									titleVal = elementAR.attr("displayname");
									bucketVal = titleVal;
								}
								else {
									Elements elementARNoImg=doc.select("SPAN");
									if(!elementARNoImg.toString().equals("") && elementARNoImg.hasAttr("elName") && 
											elementARNoImg.attr("elName").equals("noARImage")) {
										titleVal = "";
										bucketVal= titleVal;
									}
								}
							}
						}
						else if(finderAttr.isCondFormatNeed() && (!elementText.toString().equals(""))) {
								// Conditional formatting wraps the value in a div. The text
								// between the first ">" and the last "</div>" is kept, so "<div
								// style='c'>42</div>" gives "42". A div with isEmpty="true" blanks
								// the title, the bucket key and the raw key.
								int valueSt = value.toString().indexOf(">")+1;
								int valueEnd = value.toString().lastIndexOf("</div>");
								bucketVal = value.toString().substring(valueSt,valueEnd);
								titleVal = bucketVal.toString();
								hasCondFormatting = true;
								if(elementText.hasAttr("isEmpty") && (elementText.attr("isEmpty").equals("true"))) {
									bucketVal = "";
									titleVal = "";
									keyVal="";
								}
						}
						// For a lookup that links to a view, in page mode the bucket key is the
						// text of the link span, so the markup around it does not split groups.
						if(!finderAttr.isApiMode() && !finderAttr.isRestApiMode() && !finderAttr.isExportMode() && ff.isLookupField() && viewField.getLinkedViewCompId() != -1L){
							Element element = hasCondFormatting ? elementText.select("span[elname=zc-linkViewDataEl]").first() : doc.select("span[elname=zc-linkViewDataEl]").first();
							bucketVal = element!=null ? element.text() : bucketVal;
						}
					}
					bucketKeys.add(bucketVal);
					
		              title.put(key, titleVal);
					titleUnFormattedMap.put(key, bucketVal.toString());
					// firstGrpInfo keeps the first record's value for each key. lastGrpInfo is
					// overwritten on every record, so it ends up holding the latest record's
					// values.
					if(!firstGrpInfo.containsKey(key))
					{
						firstGrpInfo.put(key, keyVal);
					}
					lastGrpInfo.put(key, keyVal);
					
					// Raw data for currency formatting
					String keyForRawData = key+"-rawdata";
					// Currency fields that have a raw-data entry add a second level to the bucket
					// path, keyed by the raw value, and a matching -rawdata title entry.
					// getAggregateCriteria skips the -rawdata and _lookupValues helper keys.
					if(ff.getFormCurrencyEntity()!=null && recObj.has(keyForRawData)) {
						value = recObj.get(key+"-rawdata");
						title.put(keyForRawData,value.toString());
						titleUnFormattedMap.put(keyForRawData,value.toString());
						if(!firstGrpInfo.containsKey(keyForRawData))
						{
							firstGrpInfo.put(keyForRawData, grpVal);
						}
						lastGrpInfo.put(keyForRawData, grpVal);
						bucketKeys.add(value);
					}
					// Lookup values
					if(lookupValues != null ){
						if(!firstGrpInfo.containsKey(key+"_lookupValues")){
							firstGrpInfo.put(key+"_lookupValues", lookupValues);
						}
						lastGrpInfo.put(key+"_lookupValues", lookupValues);
						try{
							logger.log(Level.INFO,"\n\n\n\nLookup Values For Grp Rows:::"+lookupValues);	
						} catch (Exception e){
							logger.log(Level.SEVERE,"Lookup Values For Grp Rows:::NULL");
						}
					}
					
				}
				else 
				{
					bucketKeys.add(ALL);
				}
			}
			GBucket bucket = getBucket(bucketKeys.toArray());
			bucket.setTittle(title,titleUnFormattedMap);
			return bucket;
		}
		
		/**
		 * Files the record into its leaf bucket, which writes headers, rows and running totals.
		 * Without active grouping, record ids are collected here; with grouping, GBucket.add
		 * collects them so that they follow their group's header id.
		 */
		public void add(JSONObject recObj,Record rec) throws Exception 
		{
			GBucket bucket=groupify(recObj,rec);
			bucket.add(recObj);
			
			// Support for REC_LINK_ID
			if(finderAttr.isRecLinkIdListNeed() && !(groupColumns.size() >0 && finderAttr.isGroupingEnabled())){
				Object recLinkId = recObj.get("ID");
				// For view type 1, a second id key replaces ID in the array when the record has
				// it; the list always gets ID.
				if(viewType == 1 && recObj.has("zohoRecId")){
					recLinkId = recObj.get("zohoRecId");
				}
				recLinkIDArray.put(recLinkId);
				recLinkIDList.add(recObj.optString("ID"));
			}
		}
		/**
		 * Copies the top-level buckets into a list in insertion order.
		 */
		public Iterator<GBucket> getBuckets() throws Exception 
		{
			List<GBucket> blist=new ArrayList<GBucket>();
			Iterator<Object> keys=buckets.keySet().iterator();
			while(keys.hasNext()) 
			{
				blist.add(buckets.get(keys.next()));
			}
			return blist.iterator();
		}
		
		@Override
		public String toString()
		{
			return buckets.toString();
		}
	}
	
	/**
	 * One node of the bucket tree. A leaf holds its records in bucket and builds its group's
	 * header row, running totals and total row. An inner node only holds children and passes total
	 * requests on to its latest child.
	 */
	private class GBucket 
	{
		private LinkedHashMap<String, String> title = new LinkedHashMap<String, String>();
		private Map<String, String> titleUnFormattedMap = new LinkedHashMap<String, String>();
		private Object key;
		/**
		 * The header is written once, on the leaf's first record.
		 */
		private boolean isGroupHeaderAdded = false;
		private JSONArray bucket = new JSONArray();
		private JSONObject aggreateRow = new JSONObject();
		private JSONArray  aggregateRowApi = new JSONArray();
		private LinkedHashMap<Object, GBucket> innerBuckets=new LinkedHashMap<Object, GBucket>();
		private GBucket lastInserted=null;
		/**
		 * 1-based position of this group's header row in data; the header itself is at
		 * grpHeaderIndex-1.
		 */
		private int grpHeaderIndex = -1;
		/**
		 * Set when this group's values match cached totals, so addAggregate shows the cached
		 * figures instead of the running ones.
		 */
		private boolean isSameGrp = false;
		
		
		public GBucket(Object key)
		{
			this.key=key;
		}
		
		public GBucket getInnerBucket(Object key)
		{
			return innerBuckets.get(key);
		}
		
		public void addBucket(GBucket newbucket)
		{
			innerBuckets.put(newbucket.getKey(), newbucket);
			lastInserted=newbucket;
		}
		
		public void setTittle(LinkedHashMap<String, String> title,Map<String, String> titleUnFormattedMap)
		{
			this.title = title;
			this.titleUnFormattedMap = titleUnFormattedMap;
		}

		/**
		 * Export version of addAggregate. For the latest leaf, it formats each field's enabled
		 * operations with the view locale into a JSON object with min, max, avg, sum and
		 * column_name. It appends that object to aggregateRowApi and then clears the accumulators.
		 * The average is the running sum divided by LENGTH, which defaults to 1: a sum of 60 over
		 * LENGTH 3 gives 20.
		 */
		public void addAggregateforAPI() throws Exception 
		{
			if(hasInnerBuckets()) 
			{
				lastInserted.addAggregateforAPI();
						}
			else{
		
			Iterator<String> jsonIter= aggreagateFields.keySet().iterator();
			while(jsonIter.hasNext()) 
			{
				LinkedHashMap<String, Object> prop=aggreagateFields.get(jsonIter.next());
				Locale locale=viewAttr.getLocale();
				String value="";
				String totVal="";
				String minVal="";
				String maxVal="";
				String avgVal="";
				Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
				int currencyFormat = 0 ;
				boolean needCurrencyFormat = false;
				if((int)prop.get("COMPONENT_TYPE") == 6)
					{
					currencyFormat = Integer.parseInt(prop.get("CURRENCY_FORMAT").toString());
					needCurrencyFormat = currencyFormat != 0 ;
				}
				minVal=prop.get("MINVAL")+"";
				maxVal=prop.get("MAXVAL")+"";
				totVal=prop.get("SUMVAL")+"";
				avgVal=prop.get("AVGVAL")+"";
				JSONObject colData = new JSONObject();
				if((Boolean)prop.get("MIN"))
				{
					value=AppCreatorUtil.currencyFormatByLocale(locale, minVal, decimalLength, prop.get("TYPE")+"");
					colData.put("min", value);
					}
				if((Boolean)prop.get("MAX"))
					{
					value=AppCreatorUtil.currencyFormatByLocale(locale, maxVal, decimalLength, prop.get("TYPE")+"");
					colData.put("max", value);
					}
				if((Boolean)prop.get("AVG"))
					{
						if(prop.get("AVGVAL")!="")
						{
						if(prop.get("LENGTH") == null || prop.get("LENGTH")=="" )
						{
							prop.put("LENGTH", 1);
						}
						int length=Integer.parseInt(prop.get("LENGTH")+"");
						BigDecimal sumVal=new BigDecimal(Double.valueOf(avgVal)/length);
						value=AppCreatorUtil.currencyFormatByLocale(locale, sumVal.toString(), decimalLength, prop.get("TYPE")+"");
						colData.put("avg", value);
						}
					else
					{
						colData.put("avg", "");
					}
				}
				if((Boolean)prop.get("SUM"))
				{
					value=AppCreatorUtil.currencyFormatByLocale(locale, totVal, decimalLength, prop.get("TYPE")+"");
					colData.put("sum", value);

				}
					colData.put("column_name", prop.get("COL_NAME")+"");
					aggregateRowApi.put(colData);
				// Clearing the accumulators after output makes the next group's totals start
				// empty.
				prop.put("SUMVAL", "");
				prop.put("MINVAL", "");
				prop.put("MAXVAL", "");
				prop.put("AVGVAL", "");
				prop.put("LENGTH", "");
			}

		}
}
		
		/**
		 * Closes the current leaf group in page output. When record counts are on (view property
		 * 17 is "true") and grouping is active, the header row gets zc_RecordGroupCount and a
		 * count span. Each aggregate field then gets HTML for its enabled operations, taken from
		 * the running accumulators or, when isSameGrp is set, from the cached group totals. The
		 * total row is appended to data.
		 */
		public void addAggregate() throws Exception 
		{
			if(hasInnerBuckets()) 
			{
				lastInserted.addAggregate();
			}
			else
			{
			Iterator<String> jsonIter= aggreagateFields.keySet().iterator();
			boolean flag=false;
			boolean grpFlag = false;
			if(groupColumns.size() >0 && finderAttr.isGroupingEnabled() && !finderAttr.isExportDataFormat())
			{
				grpFlag = true;
				
				String recordCountEnabled = view.getViewProperty(17);
				if(recordCountEnabled != null && "true".equals(recordCountEnabled))
				{
					// grpHeaderIndex is 1-based, so subtracting one gives the header row's index
					// in data.
					JSONObject grpData = data.getJSONObject(grpHeaderIndex-1);
					String grpValue = String.valueOf(grpData.get("zc_RecordGroupData"));
					String editRecord = grpData.optString("zc_EditRecord");
					String key = "zc_EditRecord";
					if(viewAttr.getShowHTMLOnly())
					{
						key = finderAttr.getGroupHeader();
						editRecord = grpData.optString(key);
					}
					// Example: "North<input type='hidden'…>" with 5 rows becomes "North<span
					// class='zc-list-grpcount'>5</span><input…>". If a count span is already
					// present, the text from it up to the <input> is replaced, so the count is not
					// duplicated.
					if(editRecord != "")
					{
						int input = editRecord.indexOf("<input");
						int countElIndex = editRecord.indexOf(COUNT_ELEMENT);
						int splitIndex = countElIndex == -1 ? input : countElIndex;
						editRecord = editRecord.substring(0,splitIndex)+COUNT_ELEMENT+bucket.length()+"</span>"+editRecord.substring(input);
						grpData.put(key, editRecord);
					}
					
					grpData.put("zc_GroupCountEnabled", true);
					grpData.put("zc_RecordGroupCount", bucket.length());
					grpData.put("zc_RecordGroupData", grpValue);
					data.put(grpHeaderIndex-1, grpData);
				}
			}

			// Previous-record paging uses the first group's cache; otherwise the last group's
			// cache is used.
			JSONObject grpAggrData = viewAttr.isPreviousRecord() ? firstGrpAggrData : lastGrpAggrData;

			while(jsonIter.hasNext()) 
			{
				// this flag handles the aggregate rows weather single record is selected for report view or group is selected for PDF view 
				flag=true;
				
				String fieldKey = jsonIter.next();
				LinkedHashMap<String, Object> prop=aggreagateFields.get(fieldKey);
				JSONObject grpData = null;
				// Cached totals are keyed by the field's form component id.
				if(isSameGrp){
					grpData = grpAggrData.getJSONObject(prop.get("FORM_COMPONENT_ID").toString());
				}
				Locale locale=viewAttr.getLocale();
				// A field with only sum enabled is shown as a bare number with a translated
				// tooltip. Any other combination is shown as labelled lines such as "Min : …<br>".
				if((Boolean)prop.get("SUM") && !(Boolean)prop.get("MAX") && !(Boolean)prop.get("MIN") && !(Boolean)prop.get("AVG"))
				{
					Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
					String val = prop.get("SUMVAL")+"";
					if(isSameGrp){
						val = String.valueOf(grpData.get("SUM"));
					}
					String value="<a href='javascript:;' class='zc_transition' zc-tooltip='true'><span class=\"zc-summation-text-cutter zc-aggregate-no\">"+AppCreatorUtil.currencyFormatByLocale(locale, val, decimalLength, prop.get("TYPE")+"")+"</span><span class='hide zc-tooltip zc-tooltip-top'>"+LiveUtil.getTranslatedValue("zc.viewlive.total", "Miscellaneous", locale,false)+"</span></a><br>";
					aggreateRow.put(fieldKey, value);
				}
				else
				{
					String value="";
					String totVal="";
					String minVal="";
					String maxVal="";
					String avgVal="";
					Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
					int currencyFormat = 0 ;
					boolean needCurrencyFormat = false;
					// A non-zero CURRENCY_FORMAT, which fillAggregateColumns stores only for
					// currency fields, switches to symbol formatting with that format.
					if((int)prop.get("COMPONENT_TYPE") == 6)
						{
						currencyFormat = Integer.parseInt(prop.get("CURRENCY_FORMAT").toString());
						needCurrencyFormat = currencyFormat != 0 ;
					}

					if(isSameGrp){
						minVal = grpData.optString("MIN");
						maxVal = grpData.optString("MAX");
						totVal = grpData.optString("SUM");
						avgVal = grpData.optString("AVG");
					} else {
						minVal = prop.get("MINVAL")+"";
						maxVal = prop.get("MAXVAL")+"";
						totVal = prop.get("SUMVAL")+"";
						avgVal = prop.get("AVGVAL")+"";
					}

					if((Boolean)prop.get("MIN"))
					{
						minVal = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(minVal, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, minVal, decimalLength, prop.get("TYPE")+"");
						value=value+LiveUtil.getTranslatedValue("zc.viewlive.min", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+minVal+"</span><br>";
					}
					if((Boolean)prop.get("MAX"))
					{
							maxVal = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(maxVal, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, maxVal, decimalLength, prop.get("TYPE")+"");
							value=value+LiveUtil.getTranslatedValue("zc.viewlive.max", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+maxVal+"</span><br>";
						}
					// The average divides the running sum by LENGTH, or by 1 if LENGTH is unset:
					// 10, 20 and 30 give 60/3 = 20. With no running value, a cached average for
					// the same group is shown as it is; otherwise only the label is shown.
					if((Boolean)prop.get("AVG"))
					{
						if(prop.get("AVGVAL")!="")
						{
						if(prop.get("LENGTH") == null || prop.get("LENGTH")=="" )
						{
							prop.put("LENGTH", 1);
						}
						int length=Integer.parseInt(prop.get("LENGTH")+"");
						BigDecimal sumVal=new BigDecimal(Double.valueOf(avgVal)/length);
						avgVal = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(sumVal.toString(), currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, sumVal.toString(), decimalLength, prop.get("TYPE")+"");
						value=value+LiveUtil.getTranslatedValue("zc.viewlive.avg", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+avgVal+"</span><br>";
						}
						else if(isSameGrp)
						{
							avgVal=needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(avgVal, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, avgVal, decimalLength, prop.get("TYPE")+"");
							value=value+LiveUtil.getTranslatedValue("zc.viewlive.avg", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+avgVal+"</span><br>";
						}
						else
						{
							value=value+LiveUtil.getTranslatedValue("zc.viewlive.avg", "Miscellaneous", locale,false)+" : <br>";
						}
					}
					if((Boolean)prop.get("SUM"))
					{
							totVal = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(totVal, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, totVal, decimalLength, prop.get("TYPE")+"");
							value=value+LiveUtil.getTranslatedValue("zc.viewlive.total", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+totVal+"</span><br>";
						}
					aggreateRow.put(fieldKey, value);
				}
				// Clears the accumulators for the next group.
				prop.put("SUMVAL", "");
				prop.put("MINVAL", "");
				prop.put("MAXVAL", "");
				prop.put("AVGVAL", "");
				prop.put("LENGTH", "");
			}
			if(viewAttr.getZc_SecHeader() && viewAttr.getZc_RecSelect())
			{
				aggreateRow.put("zc_CheckBox", "&nbsp;");
			}
			// flag is true only if at least one aggregate field exists, so no total row is added
			// without one. The index of the first total row is kept for checkForGrpRows.
			if(flag){
				data.put(aggreateRow);
				firstGrpAggrIndex = (firstGrpAggrIndex == -1)?data.length()-1:firstGrpAggrIndex;
			} 
			// The total row's id uses the latest group number, grpIndex-1.
			if(flag && grpFlag){
				recLinkIDArray.put("groupsumid"+(grpIndex-1));
			}
			}
		}
		
		/**
		 * Appends one record to this leaf. With page grouping active, the leaf's first record
		 * writes a header row built from the title, and the record is then added to data. Without
		 * grouping, the record goes to data or to listData. Running totals are updated unless
		 * cached totals for this group apply.
		 */
		public void add(JSONObject rec) throws Exception 
		{
			JSONObject grpAggrData = viewAttr.isPreviousRecord() ? firstGrpAggrData : lastGrpAggrData;
			view.getViewProperty(17);
			if(groupColumns.size() >0 && finderAttr.isGroupingEnabled() && !finderAttr.isExportDataFormat())
			{
				if(!isGroupHeaderAdded) 
				{	
					// lastGrpValue is rebuilt from lastGrpInfo, one value and a space per title
					// key, so it can be compared with the cached grpValue.
					lastGrpValue="";
					JSONObject grpData = new JSONObject();
					String grpValue = "";
					String grpValueUnFormatted = "";
					int k=0;
					for(Map.Entry<String, String> entry:title.entrySet())
					{
						String key=entry.getKey();
						String value=entry.getValue();
						String unFormatetdValue = titleUnFormattedMap.get(key);
						// Levels are joined with an angle icon: titles "East" and "Retail" give
						// "East <i class='fa fa-angle-right'></i> Retail".
						grpValueUnFormatted += (k>0?" <i class='fa fa-angle-right'></i> "+unFormatetdValue:unFormatetdValue);
						grpValue += (k>0?" <i class='fa fa-angle-right'></i> "+value:value);
						lastGrpValue=lastGrpValue+buckets.lastGrpInfo.get(key)+" ";
						k++;
					}
					
					Integer grpInd;
					// A label already seen reuses its group number; a new label takes grpIndex,
					// which then advances.
					if(grpId.get(grpValue) != null){
						grpInd = grpId.get(grpValue);
					}else{
						grpInd = grpIndex;
						grpId.put(grpValue, grpIndex++);
					}
					
					String isChecked = viewAttr.isSelectAllRecord()?"checked='checked'":"";
					String randStr = viewAttr.getRandomString();
					String chekcBocValue = viewAttr.getZc_SecHeader() && viewAttr.getZc_RecSelect()?
							"<input type='checkbox' grpId='groupid"+grpInd+"' id='groupid"+grpInd+"_"+randStr+"' elname='zc-groupSelectionEl' "+isChecked+" class='customCheckbox'>"
							+"<label for='groupid"+grpInd+"_"+randStr+"' grpId='groupid"+grpInd+"' ></label>"
							:"<input type='hidden' elname='zc-groupSelectionEl'>";
					String zc_GroupRecordCheckbox = grpValue+chekcBocValue;
					grpData.put("zc_GroupCountEnabled", false);
					grpData.put("zc_GroupRecordCheckbox", chekcBocValue);
					grpData.put("zc_RecordGroupData", grpValueUnFormatted);
					// Interactive pages put the header in zc_EditRecord; print and HTML-only
					// output put it under the finder's group header key.
					if(!viewAttr.isPrint() && !viewAttr.getShowHTMLOnly())
					{
						grpData.put("zc_EditRecord", zc_GroupRecordCheckbox);
					}
					else
					{
						grpValue = grpValue + "<input type='hidden' elname='zc-groupSelectionEl'>";
						grpData.put(finderAttr.getGroupHeader(), grpValue);
					}
					isGroupHeaderAdded = true;
					data.put(grpData);
					// Stored 1-based, so it is the header's index plus one.
					grpHeaderIndex = data.length();
					// Support for REC_LINK_ID
					recLinkIDArray.put("groupid"+grpInd+"_"+randStr);
					if(finderAttr.isRecLinkIdListNeed()){
						Object recLinkId = rec.get("ID");
						if(viewType == 1 && rec.has("zohoRecId")){
							recLinkId = rec.get("zohoRecId");
						}
						recLinkIDArray.put(recLinkId);
						recLinkIDList.add(rec.optString("ID"));
					}
					lastGrpHeaderIndex = data.length();
				} else {
					// Support for REC_LINK_ID
					if(finderAttr.isRecLinkIdListNeed()){
						Object recLinkId = rec.get("ID");
						if(viewType == 1 && rec.has("zohoRecId")){
							recLinkId = rec.get("zohoRecId");
						}
						recLinkIDArray.put(recLinkId);
						recLinkIDList.add(rec.optString("ID"));
					}
				}
				// Totals accumulate only when there are aggregate fields and no cached totals for
				// the same group value. When the cached grpValue matches, or when there are no
				// fields and no cache, isSameGrp is set instead.
				if(aggreagateFields.size() > 0 && (grpAggrData == null || (grpAggrData != null && !grpAggrData.get("grpValue").toString().equals(lastGrpValue)))){
					calculateAggregate(rec);
				} else if(grpAggrData == null || (grpAggrData != null && grpAggrData.get("grpValue").toString().equals(lastGrpValue))){
					isSameGrp = true;
				}
				// The record is kept in the bucket, which supplies counts and export data, and in
				// data for display.
				bucket.put(rec);
				data.put(rec);
			}
			else 
			{
				bucket.put(rec);
				if(aggreagateFields.size() > 0) {
					calculateAggregate(rec);
				} 
				
				if(finderAttr.isListDataNeeded()){
					listData.add(rec);
				}else{
					data.put(rec);
				}
			}
		}
		/**
		 * Adds one record's values to the running accumulators of every aggregate field among its
		 * keys. Each value is cleaned first: "&nbsp;" and "" count as 0, a conditional-format div
		 * is removed, and currency text is reduced to a plain number. Results are rounded
		 * HALF_DOWN to DECIMAL_LENGTH: with 2, 1.005 stays 1.00 and 1.006 becomes 1.01. It also
		 * sets the total row's fixed keys. Exceptions are logged and rethrown.
		 */
		private void calculateAggregate(JSONObject rec) throws Exception 
		{
			try 
			{
			JSONObject jsonObject=rec;
			Iterator<String> jsonIter= jsonObject.keys();
			while(jsonIter.hasNext()) 
			{
				String key=jsonIter.next();
				LinkedHashMap<String, Object> prop=aggreagateFields.get(key);
				if(prop!=null)
				{
					BigDecimal sumVal=null;
					Object sum=jsonObject.get(key);
					// recVal keeps the original text. Only an empty recVal skips the accumulators;
					// a bare "&nbsp;" still counts as 0.
					String recVal = jsonObject.get(key).toString();
					sum = "&nbsp;".equals(sum.toString()) ? 0 : sum;
					sum = "".equals(sum.toString()) ? 0 : sum;
					
					String sumStr = sum.toString();
					// A conditionally formatted value arrives wrapped in a div. The wrapper is
					// stripped from both copies before parsing, and "&nbsp;" inside it counts as
					// 0.
					if(sumStr.indexOf("</div>")!=-1) {
						sumStr = sumStr.replace("</div>", "");
						recVal = recVal.replace("</div>", "");
						sumStr = sumStr.substring(sumStr.indexOf(">")+1);
						recVal = recVal.substring(recVal.indexOf(">")+1);
						sum = (sumStr.isEmpty() || sumStr=="")?0:sumStr;
						sum = "&nbsp;".equals(sumStr.toString()) ? 0 : sumStr;
						recVal = "&nbsp;".equals(recVal.toString()) ? "" : recVal;
					}
					// For currency values, the symbol and the space after it are removed, then
					// U+202B, U+202C and spaces. Format 0 parses with the view locale, so
					// "1,234.50" in an English locale gives 1234.5. Other formats remove the first
					// separator and turn the second into a decimal point: with "." and "," the
					// text "1.234,50" gives "1234.50".
					if((int)prop.get("COMPONENT_TYPE") == 6)
					{
						String curtype = (String) prop.get("TYPE");
						if(curtype != null)
						{
						String currencySymbol = (String) BusinessUtil.ZCCURRENCYHASHCODE.get(curtype);
						int currencyFormat = Integer.parseInt(prop.get("CURRENCY_FORMAT").toString());
						sum = sum.toString().replace(currencySymbol + " ", "");
						sum = sum.toString().replaceAll("[\u202b\u202c ]",""); // Remove embedding marks and spaces
						if(currencyFormat == 0)
						{
							NumberFormat nf = NumberFormat.getNumberInstance(viewAttr.getLocale());
							nf.setGroupingUsed(true); // Turning on grouping 
							sum = nf.parse(sum.toString()).doubleValue();
							sum = sum.toString().replaceAll("\\s+", "");
						}
						else
						{
							ArrayList<String> separatorsList = ZohoCreatorUtil.getCurrencySeparatorsForFormat(currencyFormat);
							sum = sum.toString().replaceAll("\\" + separatorsList.get(0).toString(), "").replace(separatorsList.get(1).toString(), ".");
						}
						}
					}
						// SUM adds the value to the previous total; for currency, both sides are
						// converted through double first.
						if(prop.get("SUM")!=null && (Boolean)prop.get("SUM") && recVal != "")
						{
							if(prop.get("SUMVAL")!=null && prop.get("SUMVAL")!="")
							{
								Object prevSumObj=prop.get("SUMVAL");
								BigDecimal prevSum;
								BigDecimal currSum;
								if((int)prop.get("COMPONENT_TYPE") == 6)
								{
								prevSum=new BigDecimal(Double.valueOf(prevSumObj.toString()));
								currSum=new BigDecimal(Double.valueOf(sum.toString()));
								}
								else
								{
									prevSum=new BigDecimal(prevSumObj.toString());
									currSum=new BigDecimal(sum.toString());
								}
								sumVal= prevSum.add(currSum);
								prop.put("SUMVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());
							}
							else
							{
								sumVal=new BigDecimal(sum.toString());
								prop.put("SUMVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());
							}
						}
					 // MAX and MIN keep the larger or the smaller of the stored value and the new
					 // one.
					 if(prop.get("MAX")!=null && (Boolean)prop.get("MAX") && recVal != "")
					 {
						 if(prop.get("MAXVAL")!=null && prop.get("MAXVAL")!="")
						 {
							 Object prevSumObj=prop.get("MAXVAL");
							 BigDecimal prevSum=new BigDecimal(prevSumObj.toString());
							 BigDecimal currSum=new BigDecimal(sum.toString());
							sumVal=prevSum;
							 if(currSum.compareTo(prevSum) == 1)
							 {
								 sumVal=currSum;
							 }
							 prop.put("MAXVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());
						 }
						 else
						 {
							sumVal=new BigDecimal(sum.toString());
							prop.put("MAXVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());

						 }
					 }
					 if(prop.get("MIN")!=null && (Boolean)prop.get("MIN") && recVal != "")
					 {
						 if(prop.get("MINVAL")!=null && prop.get("MINVAL")!="")
						 {
							 Object prevSumObj=prop.get("MINVAL");
							 BigDecimal prevSum=new BigDecimal(prevSumObj.toString());
							 BigDecimal currSum=new BigDecimal(sum.toString());
							 sumVal=prevSum;
							 if(currSum.compareTo(prevSum) == -1)
							 {
								 sumVal=currSum;
							 }
							 prop.put("MINVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());
						 }
						 else
						 {
							sumVal=new BigDecimal(sum.toString());
							prop.put("MINVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());
						 }
					 }
					 // AVGVAL holds a running sum and LENGTH counts the values; the division
					 // happens when the total row is written.
					 if(prop.get("AVG")!=null && (Boolean)prop.get("AVG") && recVal != "")
						{
							if(prop.get("AVGVAL")!=null && prop.get("AVGVAL")!="")
							{
								Object prevSumObj=prop.get("AVGVAL");
								BigDecimal prevSum;
								BigDecimal currSum;
								if((int)prop.get("COMPONENT_TYPE") == 6)
								{
								prevSum=new BigDecimal(Double.valueOf(prevSumObj.toString()));
								currSum=new BigDecimal(Double.valueOf(sum.toString()));
								}
								else
								{
									prevSum=new BigDecimal(prevSumObj.toString());
									currSum=new BigDecimal(sum.toString());
								}
								sumVal= prevSum.add(currSum);
								prop.put("AVGVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());

							}
							else
							{
								sumVal=new BigDecimal(sum.toString());
								prop.put("AVGVAL", sumVal.setScale(Integer.parseInt(prop.get("DECIMAL_LENGTH")+""), BigDecimal.ROUND_HALF_DOWN).toString());

							}
							if(prop.get("LENGTH") != null && prop.get("LENGTH")!="")
							{
							prop.put("LENGTH", ((int)prop.get("LENGTH"))+1);
							}
							else
							{
								prop.put("LENGTH", 1);
							}
						}
				}
				else 
				{
					// Record keys that are not aggregate fields get an empty cell in the total
					// row.
					aggreateRow.put(key, "");
				}
			}
			if(viewAttr.getZc_SecHeader() && viewAttr.getZc_RecSelect())
			{
			aggreateRow.put("zc_CheckBox", "&nbsp;");
			}
			// Marks the row as a total row and attaches its group title.
			aggreateRow.put("zc_EditRecord", "&nbsp;<span elname='zc_sumTrRow'></span>");
			aggreateRow.put("zc_groupdata", title);
			aggreateRow.put("zc_sumrow", "true");
		} catch (Exception e) 
			{
			logger.log(Level.INFO, "\n\nJSONException in CalculateAggregateRows excep "+e);
			throw e;
		}
		}
		public boolean hasInnerBuckets()
		{
			return (innerBuckets.size()!=0); 
		}
		
		public Map<String, String> getTitle() 
		{
			return title;
		}
		public Object getKey() 
		{
			return key;
		}
		
		public JSONArray getData()
		{
			return bucket;
		}
		public Iterator<GBucket> getInnerBuckets()
		{
			return innerBuckets.values().iterator();
		}
		
		public String toString()
		{
			if(hasInnerBuckets())
			{
				return innerBuckets.toString();
			}
			return key+" - "+bucket.length();
		}
	}

	/**
	 * Turns leaf buckets into export JSON with key, title, data and, when enabled, aggregate_data
	 * and count. API mode keeps the title map, with its key order in ordered_title. Otherwise the
	 * titles are XSS-filtered and joined with " &#8594; " into groupheadervalue. For grouped
	 * output with totals, the first and last entries then get database totals and counts from
	 * calculateRowAggregateAPI.
	 */
	private JSONArray getBucketData(Iterator<GBucket> buckets) throws Exception 
	{
		JSONArray dataarray=new JSONArray();
		String recordCountEnabled = view.getViewProperty(17);

		while(buckets.hasNext()) 
		{
			GBucket bucket=buckets.next();
			JSONObject obj=new JSONObject();
			obj.put("key", bucket.getKey());
			if(finderAttr.isApiMode())
			{
			Map<String, String> titleMap = bucket.getTitle();
			obj.put("title", titleMap);

			JSONArray keys = new JSONArray();
			Iterator keysItr = titleMap.keySet().iterator();

			while(keysItr.hasNext()){
				keys.put(keysItr.next());
			}
			// Ordered title
			obj.put("ordered_title",keys);
			}
			else {
				Map<String, String> groupTitltMap = bucket.getTitle();
				Iterator<String> groupMapItr = groupTitltMap.keySet().iterator();
				String groupHeaderValue = "";
				while(groupMapItr.hasNext())
				{
					String groupKey = groupMapItr.next();
					String groupTitle = groupTitltMap.get(groupKey);
					// The filtered title is written back into the bucket's own title map.
					groupTitle = AppCreatorUtil.filterXss(groupTitle);
					groupTitltMap.put(groupKey, groupTitle);
					groupHeaderValue += groupTitle+" &#8594; ";
				}
				if(groupHeaderValue.length()>0) {
					// This drops the trailing " &#8594; ", which is 9 characters. "A &#8594; x
					// &#8594; " becomes "A &#8594; x".
					groupHeaderValue = groupHeaderValue.substring(0,groupHeaderValue.length()-9);
				}
				obj.put("title", groupTitltMap);
				obj.put("groupheadervalue", groupHeaderValue);
			}
			obj.put("data", bucket.getData());
			if(groupColumns.size() >0 && finderAttr.isGroupingEnabled() && aggreagateFields.size() > 0) {
			obj.put("aggregate_data", bucket.aggregateRowApi);
				}
			if(recordCountEnabled != null && "true".equals(recordCountEnabled)){
				obj.put("count",bucket.bucket.length());
			}
			dataarray.put(obj);
		}

		if(groupColumns.size() >0 && finderAttr.isGroupingEnabled() && aggreagateFields.size() > 0 && dataarray.length()>0){
			calculateRowAggregateAPI(true);
			calculateRowAggregateAPI(false);

			JSONArray lastAggregateRow = lastGrpAggrData.optJSONArray("aggregate_data");
			JSONArray firstAggregateRow = firstGrpAggrData.optJSONArray("aggregate_data");
			dataarray.getJSONObject(0).put("aggregate_data", firstAggregateRow);
			dataarray.getJSONObject(dataarray.length()-1).put("aggregate_data", lastAggregateRow);
			if(recordCountEnabled != null && "true".equals(recordCountEnabled)){
				dataarray.getJSONObject(0).put("count",firstGrpAggrData.optInt("count"));
				dataarray.getJSONObject(dataarray.length()-1).put("count",lastGrpAggrData.optInt("count"));
			}
		}
		return dataarray;
	}

	/**
	 * Runs one aggregate query on the base form for the given field and operation, within the
	 * report's criteria and ANDed with crit when it is given. The result is column 1 of the last
	 * row returned, or "" when there is no row or the value is null.
	 */
	private String calculate(String formCompId,AggregateField.Operation oper,FieldCriteria crit) throws Exception 
	{
		try 
		{
		AggregateQuery aq=AggregateQuery.getInstance(baseForm.getFormId());
		AggregateField aggField=AggregateField.getInstance(FormField.getInstance(Long.parseLong(formCompId)),oper);
		aq.addAggregateField(aggField);
		QueryManager qMgr=QueryManager.getInstance();
			criteria.filter(aq);
			if(crit != null){
				FieldCriteria whrCriteria = aq.getWhereCriteria();
				whrCriteria = (whrCriteria != null) ? whrCriteria.and(crit) : crit;
				aq.setCriteria(whrCriteria);
			}
		logger.log(Level.INFO, "\n\n\nAggregate Query "+aq);
		AggregateSet valueSet=qMgr.getAggregateSet(aq);
			Object val = "";
			for(AggregateRow row : valueSet)
			{
				val = row.getValue(1);
			val = val==null?"":val;
			}
			return val.toString();
		} catch (Exception e) 
		{
			logger.log(Level.INFO, "\n\nCalculating AggregateSum "+e);
			throw e;
		}
	}

	/**
	 * Maps 1 to SUM, 2 to AVG, 3 to COUNT, 6 to MIN and 7 to MAX; any other code falls back to
	 * SUM.
	 */
	private AggregateField.Operation getOperation(int oper)
	{
		switch (oper)
		{
		case 1:
			return AggregateField.Operation.SUM;
		case 2:
			return AggregateField.Operation.AVG;
		case 3:
			return AggregateField.Operation.COUNT;
		case 6:
			return AggregateField.Operation.MIN;
		case 7:
			return AggregateField.Operation.MAX;
		default:
			break;
		}
		return AggregateField.Operation.SUM;
	}
	
	/**
	 * Depth-first list of leaf buckets in insertion order: a tree East{a,b}, West gives East/a,
	 * East/b, West.
	 */
	private List<GBucket> getFlatBuckets(Iterator<GBucket> itr) throws Exception
	{
		List<GBucket> flatBuckets=new ArrayList<GBucket>();
		while(itr.hasNext()) 
		{
			GBucket bk=itr.next();
			if(bk.hasInnerBuckets())
			{
				flatBuckets.addAll(getFlatBuckets(bk.getInnerBuckets()));
			}
			else 
			{
				flatBuckets.add(bk);
			}
		}
		return flatBuckets;
	}
	
	/**
	 * Files one fetched record. When a record cursor is set, the bucket keys are generated here as
	 * well; otherwise they come from sort.
	 */
	public void group(JSONObject recObj,Record record) throws Exception 
	{
		if(viewAttr.getRecordCursor()!=null) 
		{
			buckets.generateKeys();
		}
		buckets.add(recObj,record);
	}

	/**
	 * Rebuilds firstGrpAggrData or lastGrpAggrData for export from the database. The criteria come
	 * from the first or latest record's group values. The count, when enabled, comes from a COUNT
	 * on the base form's field 0. Min, max, avg and sum come from one aggregate query whose column
	 * positions createAggregateQuery stores in the property map. The result holds grpValue,
	 * aggregate_data and, optionally, count.
	 */
	private void calculateRowAggregateAPI(boolean firstGrp) throws Exception {
		if(firstGrp){
			firstGrpAggrData = new JSONObject();
		} else {
			lastGrpAggrData = new JSONObject();
		}
		JSONArray aggregateRows = new JSONArray();
		String grpValue = "";
		Map<String, Object> grpCols = firstGrp?buckets.getFirstGrpInfo():buckets.getLastGrpInfo();
		FieldCriteria fieldCrit = null;
		HashMap map = getAggregateCriteria(grpCols);
		fieldCrit = (FieldCriteria)map.get("aggCrit");
		grpValue = (String)map.get("grpValue");
		String recordCountEnabled = view.getViewProperty(17);
		if(recordCountEnabled != null && "true".equals(recordCountEnabled))
		{
			int count=0;
			String countVal = calculate(baseForm.getFormField(0).getFormComponentId()+"",getOperation(3),fieldCrit);
			if(countVal.length() > 0)
			{
			count = Integer.parseInt(countVal);
			}
			
			if(firstGrp)
			{
				firstGrpAggrData.put("count",count);
			}
			else
			{
				lastGrpAggrData.put("count",count);
			}
		}
		AggregateQuery aggrQuery=AggregateQuery.getInstance(baseForm.getFormId());
		AggregateSet aggrSet= null;
		AggregateRow aggrRow = null;
		for(Map.Entry<String, LinkedHashMap> entry:aggreagateFields.entrySet())
		{
			String delugeName = entry.getKey();
			LinkedHashMap<String, Object> prop=entry.getValue();
			// grpOneAggr is created once and left empty, so createAggregateQuery adds every
			// enabled operation.
			if(grpOneAggr==null)
			{
				grpOneAggr = new JSONObject();
			}
			this.createAggregateQuery(aggrQuery,prop,grpOneAggr);
		}
		if(aggrQuery.getAggregateFields().size()>0)
		{
			QueryManager qMgr=QueryManager.getInstance();
			criteria.filter(aggrQuery);
			if(fieldCrit != null)
			{
				FieldCriteria whrCriteria = aggrQuery.getWhereCriteria();
				whrCriteria = (whrCriteria != null) ? whrCriteria.and(fieldCrit) : fieldCrit;
				aggrQuery.setCriteria(whrCriteria);
			}
			aggrSet=qMgr.getAggregateSet(aggrQuery);
			// Only the first row is read; its columns are located through the *_IDX positions.
			aggrRow = (AggregateRow)aggrSet.iterator().next();
		}

		logger.log(Level.INFO, "\n\n\nAggr Query For Grp Rows "+aggrSet+" "+aggrQuery);
		for(Map.Entry<String, LinkedHashMap> entry:aggreagateFields.entrySet())
		{
			JSONObject colData = new JSONObject();
			String delugeName = entry.getKey();
			LinkedHashMap<String, Object> prop=entry.getValue();
			
			if((Boolean)prop.get("SUM") && !(Boolean)prop.get("MAX") && !(Boolean)prop.get("MIN") && !(Boolean)prop.get("AVG"))
			{
				Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
				String sumValue = "";
				if(sumValue == "" && aggrRow!=null)
				{
					sumValue=aggrRow.getValue(Integer.parseInt(prop.get("SUM_IDX")+""))+"";
					// A null column becomes the text "null" through concatenation, so that text is
					// turned back into an empty value.
					sumValue = (sumValue!=null&&(sumValue!=null&&!sumValue.equals("null")))?sumValue:"";
				}
				String value=AppCreatorUtil.currencyFormatByLocale(viewAttr.getLocale(), sumValue, decimalLength, prop.get("TYPE")+"");
				colData.put("sum", value);
			}
			else
			{
				String value="";
				Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
				Locale locale=viewAttr.getLocale();
				int currencyFormat = 0 ;
				boolean needCurrencyFormat = false;
				if((int)prop.get("COMPONENT_TYPE") == 6)
				{
					currencyFormat = Integer.parseInt(prop.get("CURRENCY_FORMAT").toString());
					needCurrencyFormat = currencyFormat != 0 ;
				}
				if((Boolean)prop.get("MIN"))
				{
					String minValue = "";
					if(aggrRow!=null){
						minValue = aggrRow.getValue(Integer.parseInt(prop.get("MIN_IDX")+""))+"";
						minValue = (minValue!=null&&(minValue.equals("null")==false))?minValue:"";
					}
					value=AppCreatorUtil.currencyFormatByLocale(locale, minValue, decimalLength, prop.get("TYPE")+"");
					colData.put("min", value);
					}
				if((Boolean)prop.get("MAX"))
					{
					String maxValue = "";
					if(aggrRow!=null)
						{
						maxValue = aggrRow.getValue(Integer.parseInt(prop.get("MAX_IDX")+""))+"";
						maxValue = (maxValue!=null&&(maxValue.equals("null")==false))?maxValue:"";
					}
					value=AppCreatorUtil.currencyFormatByLocale(locale, maxValue, decimalLength, prop.get("TYPE")+"");
					colData.put("max", value);
					}
				if((Boolean)prop.get("AVG"))
					{
					String avgValue = "";
					if(aggrRow!=null)
					{
						avgValue = aggrRow.getValue(Integer.parseInt(prop.get("AVG_IDX")+""))+"";
						avgValue = (avgValue!=null&&(avgValue.equals("null")==false))?avgValue:"";
					}
					value=AppCreatorUtil.currencyFormatByLocale(locale, avgValue, decimalLength, prop.get("TYPE")+"");
					colData.put("avg", value);

				}
				if((Boolean)prop.get("SUM"))
				{
					String sumValue = "";
					if(aggrRow!=null)
				{
						sumValue = aggrRow.getValue(Integer.parseInt(prop.get("SUM_IDX")+""))+"";
						sumValue = (sumValue!=null&&(sumValue.equals("null")==false))?sumValue:"";
					}
					value=AppCreatorUtil.currencyFormatByLocale(locale, sumValue, decimalLength, prop.get("TYPE")+"");
					colData.put("sum", value);
				}
			}
			colData.put("column_name", prop.get("COL_NAME")+"");
			aggregateRows.put(colData);
		}
		if(firstGrp)
		{
			firstGrpAggrData.put("grpValue",grpValue);
			firstGrpAggrData.put("aggregate_data", aggregateRows);
		}
		else
		{
			lastGrpAggrData.put("grpValue",grpValue);
			lastGrpAggrData.put("aggregate_data", aggregateRows);
		}
	}

	// Adds the aggregate fields not yet computed for the group and records their result indices
	public void createAggregateQuery(AggregateQuery aggrQuery,LinkedHashMap prop,JSONObject grpAggrData)
	{
		// The checks read the shared grpOneAggr field, not the grpAggrData argument, so callers
		// assign that field first. The stored indices are 1-based positions in the query: if MIN
		// and SUM are the first enabled operations, MIN_IDX is 1 and SUM_IDX is 2, which matches
		// AggregateRow.getValue. Later fields continue the count, because all of them share one
		// query.
		Long formCompId = Long.parseLong(prop.get("FORM_COMPONENT_ID")+"");
		if((Boolean)prop.get("MIN") && grpOneAggr.optString("MIN",null) == null)
		{
			AggregateField aggField=AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.MIN);
			aggrQuery.addAggregateField(aggField);
			prop.put("MIN_IDX", aggrQuery.getAggregateFields().size());
		}
		if((Boolean)prop.get("MAX") && grpOneAggr.optString("MAX",null) == null)
		{
			AggregateField aggField=AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.MAX);
			aggrQuery.addAggregateField(aggField);
			prop.put("MAX_IDX", aggrQuery.getAggregateFields().size());
		}
		if((Boolean)prop.get("SUM") && grpOneAggr.optString("SUM",null) == null)
			{
			AggregateField aggField=AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.SUM);
			aggrQuery.addAggregateField(aggField);
			prop.put("SUM_IDX", aggrQuery.getAggregateFields().size());
			}
		if((Boolean)prop.get("AVG") && grpOneAggr.optString("AVG",null) == null)
		{
			AggregateField aggField=AggregateField.getInstance(FormField.getInstance(formCompId),AggregateField.Operation.AVG);
			aggrQuery.addAggregateField(aggField);
			prop.put("AVG_IDX", aggrQuery.getAggregateFields().size());
		}
	}

	
	/**
	 * Replaces the first or last group's header count and total row with database results over
	 * every record that matches that group's values. The first group's header is data[0] and its
	 * total row is at firstGrpAggrIndex. The last group's header is at lastGrpHeaderIndex-1, and
	 * its total row is taken as the final entry of data. The values are cached per field, with
	 * grpValue, in firstGrpAggrData or lastGrpAggrData for GBucket.add to reuse.
	 */
	public void checkForGrpRows(boolean isFirstGrp) throws Exception 
	{
		String grpValue = "";
		
		// The value 1 is 1-based, like lastGrpHeaderIndex, so the header read for the first group
		// is data[0].
		int grpHeaderIndex = isFirstGrp ? 1 : lastGrpHeaderIndex;
		int aggrRowInd = isFirstGrp ? firstGrpAggrIndex : data.length()-1;
		
		Map<String, Object> grpCols = isFirstGrp ? buckets.getFirstGrpInfo() : buckets.getLastGrpInfo();
		
		JSONObject grpAggrData = null;
		FieldCriteria fieldCrit = null;
		HashMap map = getAggregateCriteria(grpCols);
		fieldCrit = (FieldCriteria)map.get("aggCrit");
		grpValue = (String)map.get("grpValue");
		// grpAggrData is still null here, so a new cache object is made whenever there are
		// aggregate fields. Without them it stays null and the loops below do not run.
		if((grpAggrData == null || (grpAggrData != null && !grpAggrData.get("grpValue").toString().equals(grpValue))) && aggreagateFields.size() > 0){
			grpAggrData = new JSONObject();
		}
		String recordCountEnabled = view.getViewProperty(17);
		if(recordCountEnabled != null && "true".equals(recordCountEnabled))
		{
			int count=0;
			String countVal = calculate(baseForm.getFormField(0).getFormComponentId()+"",getOperation(3),fieldCrit);
			if(countVal.length() > 0)
			{
			count = Integer.parseInt(countVal);
			}
			JSONObject grpHeader = data.getJSONObject(grpHeaderIndex-1);
			String grpHeaderValue = String.valueOf(grpHeader.get("zc_RecordGroupData"));
			String editRecord = grpHeader.optString("zc_EditRecord");
			String key = "zc_EditRecord";
			if(viewAttr.getShowHTMLOnly())
			{
				key = finderAttr.getGroupHeader();
				editRecord = grpHeader.optString(key);
			}
			if(editRecord != "")
			{
				int input = editRecord.indexOf("<input");
				int countElIndex = editRecord.indexOf(COUNT_ELEMENT);
				int splitIndex = countElIndex == -1 ? input : countElIndex;
				editRecord = editRecord.substring(0,splitIndex)+COUNT_ELEMENT+count+"</span>"+editRecord.substring(input);
				grpHeader.put(key, editRecord);
			}
			
			grpHeader.put("zc_GroupCountEnabled", true);
			grpHeader.put("zc_RecordGroupCount", count);
			grpHeader.put("zc_RecordGroupData", grpHeaderValue);
			data.put(grpHeaderIndex-1, grpHeader);
		}
		AggregateQuery aggrQuery=AggregateQuery.getInstance(baseForm.getFormId());
		AggregateSet aggrSet= null;
		AggregateRow aggrRow = null;
		for(Map.Entry<String, LinkedHashMap> entry:aggreagateFields.entrySet())
		{
			String delugeName = entry.getKey();
			LinkedHashMap<String, Object> prop=entry.getValue();
			// A new cache has no per-field entry, so grpOneAggr becomes empty and every enabled
			// operation is queried.
			grpOneAggr = grpAggrData.optJSONObject(prop.get("FORM_COMPONENT_ID").toString());
			if(grpOneAggr==null)
			{
				grpOneAggr = new JSONObject();
			}
			this.createAggregateQuery(aggrQuery, prop, grpOneAggr);
		}
		if(aggrQuery.getAggregateFields().size()>0)
		{
		QueryManager qMgr=QueryManager.getInstance();
		criteria.filter(aggrQuery);
			if(fieldCrit != null)
			{
				FieldCriteria whrCriteria = aggrQuery.getWhereCriteria();
				whrCriteria = (whrCriteria != null) ? whrCriteria.and(fieldCrit) : fieldCrit;
				aggrQuery.setCriteria(whrCriteria);
			}
		aggrSet=qMgr.getAggregateSet(aggrQuery);
			aggrRow = (AggregateRow)aggrSet.iterator().next();
		}

		logger.log(Level.INFO, "\n\n\nAggr Query For Grp Rows "+aggrSet+" "+aggrQuery);
		// The total row written by addAggregate is updated in place.
		JSONObject grpRecord = aggreagateFields.size() > 0 ? data.getJSONObject(aggrRowInd) : null;
		for(Map.Entry<String, LinkedHashMap> entry:aggreagateFields.entrySet())
		{
			String delugeName = entry.getKey();
			LinkedHashMap<String, Object> prop=entry.getValue();
			grpOneAggr = grpAggrData.optJSONObject(prop.get("FORM_COMPONENT_ID").toString());
			if(grpOneAggr==null)
			{
				grpOneAggr = new JSONObject();
			}
			if((Boolean)prop.get("SUM") && !(Boolean)prop.get("MAX") && !(Boolean)prop.get("MIN") && !(Boolean)prop.get("AVG"))
			{
				Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
				// A cached value is used first; otherwise the query column is read.
				String sumValue = grpOneAggr.optString("SUM","");
				if(sumValue == "" && aggrRow!=null)
				{
					sumValue=aggrRow.getValue(Integer.parseInt(prop.get("SUM_IDX")+""))+"";
					sumValue = (sumValue!=null&&(sumValue!=null&&!sumValue.equals("null")))?sumValue:"";
				}
				String value="<a href='javascript:;' class='zc_transition' zc-tooltip='true'><span class=\"zc-summation-text-cutter zc-aggregate-no\">"+AppCreatorUtil.currencyFormatByLocale(viewAttr.getLocale(), sumValue, decimalLength, prop.get("TYPE")+"")+"</span><span class='hide zc-tooltip zc-tooltip-top'>"+LiveUtil.getTranslatedValue("zc.viewlive.total", "Miscellaneous", viewAttr.getLocale(),false)+"</span></a><br>";
				grpRecord.put(delugeName, value);
				grpAggrData.put(prop.get("FORM_COMPONENT_ID").toString(), grpOneAggr);
				grpOneAggr.put("SUM", sumValue);
				}
			else
			{
				String value="";
				Integer decimalLength = Integer.parseInt(prop.get("DECIMAL_LENGTH")+"");
				Locale locale=viewAttr.getLocale();
				int currencyFormat = 0 ;
				boolean needCurrencyFormat = false;
				if((int)prop.get("COMPONENT_TYPE") == 6)
				{
					currencyFormat = Integer.parseInt(prop.get("CURRENCY_FORMAT").toString());
					needCurrencyFormat = currencyFormat != 0 ;
				}
				if((Boolean)prop.get("MIN"))
				{
					String minValue = grpOneAggr.optString("MIN","");
					if(minValue == "" && aggrRow!=null)
					{
						minValue = aggrRow.getValue(Integer.parseInt(prop.get("MIN_IDX")+""))+"";
						minValue = (minValue!=null&&(minValue.equals("null")==false))?minValue:"";
					}
					
					String formattedMinValue = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(minValue, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, minValue, decimalLength, prop.get("TYPE")+"");
					value=value+LiveUtil.getTranslatedValue("zc.viewlive.min", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+formattedMinValue+"</span><br>";
					grpOneAggr.put("MIN",minValue);
				}
				if((Boolean)prop.get("MAX"))
				{
					String maxValue = grpOneAggr.optString("MAX","");
					if(maxValue == "" && aggrRow!=null)
					{
						maxValue = aggrRow.getValue(Integer.parseInt(prop.get("MAX_IDX")+""))+"";
						maxValue = (maxValue!=null&&(maxValue.equals("null")==false))?maxValue:"";
					}
					String formattedMaxValue = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(maxValue, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, maxValue, decimalLength, prop.get("TYPE")+"");
					value=value+LiveUtil.getTranslatedValue("zc.viewlive.max", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+formattedMaxValue+"</span><br>";
					grpOneAggr.put("MAX", maxValue);
				}
				if((Boolean)prop.get("AVG"))
				{
					String avgValue = grpOneAggr.optString("AVG","");
					if(avgValue == "" && aggrRow!=null)
					{
						avgValue = aggrRow.getValue(Integer.parseInt(prop.get("AVG_IDX")+""))+"";
						avgValue = (avgValue!=null&&(avgValue.equals("null")==false))?avgValue:"";
					}
					String formattedAvgValue = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(avgValue, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, avgValue, decimalLength, prop.get("TYPE")+"");
					value=value+LiveUtil.getTranslatedValue("zc.viewlive.avg", "Miscellaneous", locale,false)+" : <span class=\"grpAggrCls\">"+formattedAvgValue+"</span><br>";
					grpOneAggr.put("AVG", avgValue);
				}
				if((Boolean)prop.get("SUM"))
				{
					String sumValue = grpOneAggr.optString("SUM","");
					if(sumValue == "" && aggrRow!=null)
					{
						sumValue = aggrRow.getValue(Integer.parseInt(prop.get("SUM_IDX")+""))+"";
						sumValue = (sumValue!=null&&(sumValue.equals("null")==false))?sumValue:"";
					}
					String formattedSumValue = needCurrencyFormat ? ZohoCreatorUtil.getFormattedCurrencyWithSymbol(sumValue, currencyFormat,prop.get("TYPE")+"",decimalLength) : AppCreatorUtil.currencyFormatByLocale(locale, sumValue, decimalLength, prop.get("TYPE")+"");
					value=value+LiveUtil.getTranslatedValue("zc.viewlive.total", "Miscellaneous",locale,false)+" : <span class=\"grpAggrCls\">"+formattedSumValue+"</span><br>";
					grpOneAggr.put("SUM", sumValue);
				}
				grpAggrData.put(prop.get("FORM_COMPONENT_ID").toString(), grpOneAggr);
				grpRecord.put(delugeName,value);
			}
			}
			
			if(aggreagateFields.size() > 0){
				grpAggrData.put("grpValue",grpValue);
			}

			if(isFirstGrp)
			{
				firstGrpAggrData = grpAggrData;
			}
			else
			{
				lastGrpAggrData = grpAggrData;
			}
	}

	/**
	 * Turns a group's stored values into query criteria that match the records of that group. It
	 * returns the criteria under "aggCrit" and the values joined by spaces under "grpValue"; for
	 * values East and 2 that is "East 2 ". Each group column gets a list of form component ids,
	 * and each id becomes a condition whose value is converted by component type. Conditions for
	 * one column are ORed, or ANDed for multi-part lookups, and the columns are ANDed together.
	 */
	private HashMap getAggregateCriteria(Map<String, Object> grpCols) throws Exception
	{
		FieldCriteria fieldCrit = null;
		String grpValue = "";
		for(Map.Entry<String, Object> entry:grpCols.entrySet())
		{
			if(entry.getKey().contains("_lookupValues") || entry.getKey().contains("-rawdata"))
			{
				continue;
			}
			ZCViewField viewField=viewFieldMap.get(entry.getKey());
			ZCFormField formField=viewField.getFormField();
			int componentType=formField.getComponentType().getIntValue();
			ZCFormField mField=viewField.getMappingSelectField();
			int limit=1;
			List<Long> fcIdList=new ArrayList<Long>();
			Long critFCID=formField.getFormComponentId();
			fcIdList.add(critFCID);
			boolean islookUpVal = false;
			JSONObject lookupValues = null;

			// Select fields add the ids of their displayed components from getFormSelectFields.
			if(formField.isSelectField())
			{
				Form_Select_Option formSelectOption=formField.getFormSelectOptionEntity();
				critFCID=formSelectOption.getRefFormComponentId();
				List<Map<String, Object>> formSelectFields= formField.getFormSelectFields();
				
				// Lookup values
				if(formSelectFields.size() >1 && grpCols.get(entry.getKey()+"_lookupValues")!=null){
					islookUpVal = true;
					lookupValues = new JSONObject (grpCols.get(entry.getKey()+"_lookupValues")+"");
				}
				for(Map<String, Object> map:formSelectFields)
				{
					Long refFCID=(Long) map.get("FORM_COMPONEMT_ID");
					fcIdList.add(refFCID);
				}
			}
			// A single- or multi-select mapping field goes first, so it can start the relationship
			// path.
			if(mField!=null && (mField.isMultiSelectField() || mField.isSingleSelectField())){
				fcIdList.add(0,mField.getFormComponentId());
			}
			// For a lookup reached through a mapping field, the first two ids form the path and
			// are not matched themselves.
			if(formField.isLookupField() && mField!=null)
			{
				limit=2;
			}
			grpValue+=entry.getValue()+" ";
	
			FieldCriteria crit=null;
			for(int i=0;i<fcIdList.size();i++) 
			{
				FormField ff=null;
				// With one id the field is matched directly. With more, the first limit ids only
				// build the path. Example: a lookup with parts p1 and p2 and no mapping gives
				// [field, p1, p2] with limit 1, so conditions on p1 and p2 are built through the
				// path [field].
				if(fcIdList.size()<=1) 
				{
					ff=FormField.getInstance(fcIdList.get(i));
				}
				else 
				{
					if(i<limit) continue;
					RelationshipPath rr = null;
					if(limit==2) {
						rr=RelationshipPath.getInstance(new Long[]{fcIdList.get(0),fcIdList.get(1)});
					} else {
						rr=RelationshipPath.getInstance(new Long[]{fcIdList.get(0)});
					}
					ff=FormField.getInstance(rr,fcIdList.get(i));
				}
			
				Object val=entry.getValue();
				ZCFormField lookFormField= (ZCFormField)this.mmb.getFormField(fcIdList.get(i));
				componentType=lookFormField.getComponentType().getIntValue();
				BasicFieldOperator oper = BasicFieldOperator.EQUAL;
				if(componentType == 15){
					Integer parentType = lookFormField.getGenericComponentType().getIntValue();
					if(parentType != null && (parentType == 22 || parentType == 9)){
						componentType = parentType;
					}
				}
				boolean isScriptNumeric = false;
				// Lookup condition
				if(islookUpVal){
					val = lookupValues.get(""+lookFormField.getFormComponentId());
				}
				// Blank values of these types, and of lookups, become null. Script fields with
				// DOUBLE or BIGINT columns are flagged so that the null condition is kept below.
				if((componentType == 4 || componentType == 15  || componentType == 30 || formField.isLookupField()) && (val!=null && (val.equals("")) || val==null))  
				{
					val=null;
					if(componentType == 15 && (lookFormField.getColumnDataType().equals("DOUBLE") || lookFormField.getColumnDataType().equals("BIGINT")))
					{
						isScriptNumeric = true;
					}
				}
				// Date values are parsed with the application's date format.
				if(componentType == 22) 
				{
					Timestamp theDate=null;
					if(val!=null && !"".equals(val)) 
					{
						theDate=DateTimeUtil.getDateAndTimeObject(val.toString(), app.getDateFormat());
						val=theDate;
					}
					else 
					{
						val=null;
					}
				}
				else if(componentType == 10) 
				{
					Timestamp theDate=null;
					if(val!=null && !"".equals(val)) 
					{
						theDate=DateTimeUtil.getDateAndTimeObject(val.toString(), app.getDateFormat());
						val=theDate;
					}
					else 
					{
						val=null;
					}
				}
				else if(componentType == 30 && val != null) 
				{
					// A non-empty value for this type is matched with IN against a one-element
					// Long array.
					if (val != "") {
						Long[] valueArray = new Long[1];
						valueArray[0] = Long.parseLong(val.toString());

						val = valueArray;
						oper = BasicFieldOperator.IN;
					}else {
						val = null;
					}
				}
				else if(componentType == 38){
					// The value text is mapped to the integer of its lock constant.
					val = Fields.RECORD_STATUS.LOCK_CONST.getLockContant(val.toString()).getIntValue();
				}
				else if(componentType == 6 && val != null && StringUtils.isNotBlank(val.toString()))
				{
					//criteria assesment- validate with DB format
					Locale locale = AppCreatorUtil.getCurrencyLocale(lookFormField.getFormCurrencyEntity().getCurrencyType());
					// Every character except digits, dots and commas is removed, and the text is
					// parsed as a BigDecimal in the currency's locale: "USD 1,234.50" becomes
					// "1,234.50" and then 1234.50 in an English locale.
					NumberFormat format = NumberFormat.getNumberInstance(locale);
					if (format instanceof DecimalFormat) 
					{
					    ((DecimalFormat) format).setParseBigDecimal(true);
					}
					BigDecimal number = (BigDecimal) format.parse(val.toString().replaceAll("[^\\d.,]",""));
					val = number;
				}
				else if((componentType == 6 || componentType == 5 || componentType == 7 || componentType == 19) && val != null && val.equals(""))  
				{
					val=null;
				}
				FieldCriteria fCrit=new FieldCriteria(ff, val, oper);
				
				//To handle group based on calculated date field year issue
				if(componentType == 10 && ViewUtil.getDateFieldExpression(viewField)!=null && val!=null)
				{
					// The condition compares the grouped value through the view's date function
					// instead of the full timestamp; preview property "5" also ANDs a MONTH
					// condition.
					ExpressionField.DateFunction dateExp = ViewUtil.getDateFieldExpression(viewField);
					int dateVal = ViewUtil.getDateFieldValue((Timestamp)val, dateExp);
					ExpressionField expressionField = ExpressionField.getInstance(dateExp, new DateFunctionParams(FormField.getInstance(formField.getFormComponentId())));
					expressionField.setAlias("date_sort_field_"+formField.getFormComponentId());
					fCrit=new FieldCriteria(expressionField, dateVal, oper);

					if(viewField.getDatePreviewProperty().equals("5")){
						dateExp = ExpressionField.DateFunction.MONTH;
						dateVal = ViewUtil.getDateFieldValue((Timestamp)val, dateExp);
						expressionField = ExpressionField.getInstance(dateExp, new DateFunctionParams(FormField.getInstance(formField.getFormComponentId())));
						expressionField.setAlias("date_sort_year_field_"+formField.getFormComponentId());
						fCrit = fCrit.and(new FieldCriteria(expressionField, dateVal, oper));
					}
				}

				// Handling of empty values: for the listed types, a null value keeps the plain
				// condition, except type 30, which also ORs a match on 0. Otherwise an empty
				// string ORs a null match, a blueprint stage field ORs an empty picklist option,
				// and any other null ORs a match on "".
				if((val!=null && val!="") || (componentType == 22 || componentType == 9 || componentType == 10 || componentType == 5 || componentType == 6 || componentType == 7 || componentType == 31 || componentType == 19 || componentType == 30 || isScriptNumeric))
				{
					if((val==null || val=="") && componentType == 30)
					{
						fCrit = fCrit != null ? fCrit.or(new FieldCriteria(ff,0,oper)): new FieldCriteria(ff,0,oper);
					}
				}
				else if(val=="")
				{
					fCrit = fCrit != null ? fCrit.or(new FieldCriteria(ff,null,oper)): new FieldCriteria(ff,null,oper);
				}
				else if(componentType == 39 && formField.isBlueprintStageField()){
					val = new ZCMFormPicklistOption(new ZCMFormComponent(formField.getFormComponentId()),"");
					fCrit = fCrit != null ? fCrit.or(new FieldCriteria(ff,val,oper)): new FieldCriteria(ff,val,oper);
				}
				else
				{
					val = "";
					fCrit = fCrit != null ? fCrit.or(new FieldCriteria(ff,val,oper)): new FieldCriteria(ff,val,oper);
				}
				// Lookup fields match on all of their parts
				if(islookUpVal){
					crit = (crit != null) ? crit.and(fCrit) : fCrit;
				} else {
					crit = (crit != null) ? crit.or(fCrit) : fCrit;	
				}	
			}
			// Columns combine with AND.
			if(crit!= null){
				fieldCrit = (fieldCrit != null) ? fieldCrit.and(crit) : crit;
			}
		}
		HashMap hashMap = new HashMap();
		hashMap.put("aggCrit",fieldCrit);
		hashMap.put("grpValue",grpValue);
		return hashMap;
	}
	
	/**
	 * Finishes grouping and returns the result. Export data closes the last group with
	 * addAggregateforAPI and returns one JSON object per leaf bucket; list mode returns listData.
	 * Otherwise the last group is closed with addAggregate, and its count and totals are replaced
	 * from the database; the first group is replaced too unless it has the same values as the
	 * last. It appends the last total row to data, so it belongs after the last group call.
	 */
	public Object getOrderedData() throws Exception
	{
		
		if(finderAttr.isExportDataFormat() ) {
			if (groupColumns.size() > 0 && finderAttr.isGroupingEnabled() && data.length() > 0){
				buckets.lastInserted.addAggregateforAPI();
			}
			return getBucketData(getFlatBuckets(buckets.getBuckets()).iterator());
		}else if(finderAttr.isListDataNeeded()){
			return listData;
		}else{
			if (groupColumns.size() > 0 && finderAttr.isGroupingEnabled() && data.length() > 0){
				buckets.lastInserted.addAggregate();
			}
			if(groupColumns.size() >0 && finderAttr.isGroupingEnabled() && data.length() > 0 )
			{         
				checkForGrpRows(false);
				if(!isSameGroup()){
					checkForGrpRows(true);
			}
			}
			return data;
		}		
	}
	
	/**
	 * Puts each expanded sub-field into sortColumns when isSort is true, otherwise into
	 * groupColumns, with the same direction.
	 */
	private void addCompositeFieldsForView(ZCViewField viewField, boolean isSort, boolean isAsc, boolean isDynamic) throws Exception{
		ArrayList<ZCViewField> compositeFields = getCompositeFieldsForView(viewField,isSort,  isAsc,  isDynamic);
		for(ZCViewField field : compositeFields) {
			if(isSort) {
				sortColumns.put(field.getViewComponentId(), isAsc);
			}
			else {
				groupColumns.put(field.getViewComponentId(), isAsc);
			}
		}
	}
	
	/**
	 * Lists the sub-fields that a composite sort or group needs. Without isDynamic it takes the
	 * chosen field and then the sub-fields after its column in nameOrder or addressOrder; with
	 * isDynamic it takes all of them in that order. Example: a saved sort on FIRST_NAME gives
	 * FIRST_NAME, LAST_NAME and SUFFIX, where present. Errors are logged and the list built so far
	 * is returned.
	 */
	private ArrayList<ZCViewField> getCompositeFieldsForView(ZCViewField viewField,boolean isSort, boolean isAsc, boolean isDynamic){
		ArrayList<ZCViewField> compositeFields = new ArrayList<ZCViewField>();
		try {
			Long primaryVCId = viewField.getViewComponentId();
			// A grouping whose view component has no entry in groupSortCompositeMap is treated as
			// dynamic. One with an entry switches to the sub-field chosen by the sort
			// configuration.
			if(!isSort && !groupSortCompositeMap.containsKey(primaryVCId))
				isDynamic = true;
			if(!isSort && !isDynamic && groupSortCompositeMap.containsKey(primaryVCId)) {
				primaryVCId = groupSortCompositeMap.get(primaryVCId);
				viewField = this.mmb.getViewField(primaryVCId);
			}
			ZCViewField primaryViewField = null;
			if(!viewField.isPrimaryViewField()) {
				primaryViewField = compositeFieldsMap.get(viewField.getFormField().getParentGroupField().getDelugeName());
			}
			if(primaryViewField==null)
				primaryViewField = viewField;

			// Coordinate-format fields give nothing to group by.
			if(!isSort && primaryViewField.isCoordinateFormat()) {
				return compositeFields;
			}
			View_Component viewComponent = primaryViewField.getViewComponentEntity();
			// Merged sub-fields, in DISPLAY_ORDER, are indexed by column name together with the
			// primary field.
			Iterator<View_Component_Merge> viewCompMergeItr = viewComponent.getChildEntities("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",new SortColumn(new com.adventnet.ds.query.Column("View_Component_Merge","DISPLAY_ORDER"),true));
			ZCDBFormField.ComponentType fieldType = viewField.getFormField().getParentGroupField().getComponentType();
			if(!isDynamic) {
				compositeFields.add(viewField);
			}	
			boolean add = isDynamic;
			LinkedHashMap<String, ZCViewField> compositeFieldMap = new LinkedHashMap<String,ZCViewField>();
			while(viewCompMergeItr.hasNext())
			{
				View_Component_Merge mergeField = viewCompMergeItr.next();
				ZCViewField subFormMergeField = this.mmb.getViewField(mergeField.getMergeViewComponentId());
				compositeFieldMap.put(subFormMergeField.getFormField().getColumnName(), subFormMergeField);
			}
			compositeFieldMap.put(primaryViewField.getFormField().getColumnName(), primaryViewField);
			String addedColumnName = viewField.getFormField().getColumnName();

			switch(fieldType){

				case NAME:
					boolean isLastNameFirstEnabled = primaryViewField.isLastNameFirstEnabled();
					// nameOrder is shared, so the swap of FIRST_NAME and LAST_NAME for
					// last-name-first fields is undone after the loop.
					if(isLastNameFirstEnabled) {
						Collections.<String>swap(nameOrder, 1, 2);
					}
					for(String colName : nameOrder) {
						if(!add && addedColumnName.equals(colName)) {
							add = true;
							continue;
						}
						if(add) {
							if(compositeFieldMap.get(colName)!= null)
							compositeFields.add(compositeFieldMap.get(colName));
						}
					}
					if(isLastNameFirstEnabled) {
						Collections.<String>swap(nameOrder, 1, 2);
					}
					break;

				case ADDRESS:
					for(String colName : addressOrder) {
						if(!add && addedColumnName.equals(colName)) {
							add = true;
							continue;
						}
						if(add) {
							if(compositeFieldMap.get(colName)!= null)
							compositeFields.add(compositeFieldMap.get(colName));
						}
					}
					break;

				default:
					break;
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"Exception in getSortFieldsforCompositeField : "+e.getMessage(), e);
		}
		return compositeFields;
	}

	/**
	 * Compares the first and latest records' group values, each joined with null shown as a space.
	 * Equal strings mean one group spans the page, so checkForGrpRows runs only once.
	 */
	private boolean isSameGroup(){
		StringBuilder firstGroupVal = new StringBuilder();
		StringBuilder lastGroupVal = new StringBuilder();

		buckets.getFirstGrpInfo().values().forEach(value -> firstGroupVal.append(value != null ? value : " "));
		buckets.getLastGrpInfo().values().forEach(value -> lastGroupVal.append(value != null ? value : " "));

		return firstGroupVal.toString().equals(lastGroupVal.toString());
	}
}
