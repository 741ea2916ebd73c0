/*
 * Static helpers behind the report builder: they read view, form and analytics report metadata to
 * fill value maps for editor pages, and they write view components, sorting, grouping, layout
 * fields and component properties. Most write paths build a View from a ViewBean, queue changes on
 * it, call commitToDB, and several then renumber component sequences with
 * ViewUtil.sortViewCompSeqNum. Request-facing methods print a JSON object or the text error to the
 * servlet response instead of throwing. Pivot report methods pair a base view with an analytics
 * report and pass the permitted column names to the report editor URL. Dependency filling walks a
 * view's fields, criteria files, templates and sections and records them on a DependencyHolder,
 * split between the current application and related ones.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.integrator.analytics.FieldIntegrator;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.Collection;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.themes.CustomThemeUtil;
import javax.servlet.http.HttpServletRequest;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import java.io.PrintWriter;
import java.util.Arrays;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.SortColumn;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import org.apache.commons.beanutils.BeanUtils;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.OperationInfo;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import java.util.stream.Collectors;

/*
 * Static helpers that build report sorting, lookup values, custom sorting eligibility,
 * view field properties and default view components.
 */
public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	public static final String SHARED_ANALYTICS_SECTION_LINK_NAME = "SharedAnalytics_Section";
	public static final String SHARED_ANALYTICS_SECTION_DISPLAY_NAME = "Reports";

	public static final String SUCCESS = "success";

	public static final String ERROR = "error";
	
	/**
	 * Builds the map that a custom sorting dialog reads for one view column. isGroup picks the
	 * field's grouping row or its sorting row. That row's configuration and ascending flag are
	 * read without a null check, so the row must exist. Keys written are VIEWCOMPONENTID,
	 * ISASCENDING, ISCUSTOMSORTINGALLOWEDFIELD, ISCUSTOMSORTING, ISGROUP and ISCOMPOSITEFIELD.
	 * CUSTOMSORTINGARRAY is added only when a configuration is stored. COMPOSITECOMPONENTS and
	 * ZCVIEW are added only for composite sub fields.
	 */
	public static Map<String,Object> getCustomSorting(ZCView view,String viewComponentId,boolean isGroup) throws Exception{
		Map<String,Object> valueStack = new HashMap<String,Object>();
		// viewComponentId is parsed as a long, so text that is not a number throws
		// NumberFormatException before anything is put in the map.
		ZCViewField viewField = view.getField(Long.parseLong(viewComponentId));
		ZCFormField formField = viewField.getFormField();
		valueStack.put("VIEWCOMPONENTID", viewComponentId);
		boolean isCustomSorting = false;
		// Lookup fields need their stored record ids turned into display titles. For other fields
		// this map stays empty and is never read.
		LinkedHashMap<String, JSONObject> distinctValues = new LinkedHashMap<String, JSONObject>();
		if(formField.isLookupField()) {
			distinctValues = getLookUpValues(formField, view);
		}
		
		List<String> customSortingList = new ArrayList<String>();
		if(isGroup) {
			View_Grouping viewGrouping = viewField.getViewGrouping();
			// Any non-null configuration string counts as custom sorting. The string is then
			// parsed as a JSON array of stored sort values.
			isCustomSorting = viewGrouping.getCustomSortingConf() != null;
			if(isCustomSorting) {
				String configStr = viewGrouping.getCustomSortingConf();
				JSONArray customSortingArray = new JSONArray(configStr);
				// At most the first ten entries are read. With twelve stored entries, indexes 0 to
				// 9 are copied and 10 and 11 are dropped.
				for(int i=0;i<customSortingArray.length() && (i!=10);i++) {
					if(formField.isLookupField()) {
						// For a lookup, the stored entry is a record id of the referenced form. It
						// is matched against the keys built by getLookUpValues, which are capped
						// by the query range set there. Ids that are not found are logged and left
						// out of the list, so the list can be shorter than the configuration.
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if(lookupObj != null) {
							customSortingList.add( lookupObj.get("title").toString());
						}
						else {
							LOGGER.log(java.util.logging.Level.SEVERE, "Custom Sorting Empty Value in Grouping Case");
						}
					}else {
						// Values of non-lookup fields are shown exactly as stored.
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			// The ascending flag is taken from the grouping row whether or not custom sorting is
			// set.
			valueStack.put("ISASCENDING", viewGrouping.getIsAscending());
		} else {
			View_Sorting viewSorting = viewField.getViewSorting();
			isCustomSorting = viewSorting.getCustomSortingConf() != null;
			if(isCustomSorting) {
				String configStr = viewSorting.getCustomSortingConf();
				JSONArray customSortingArray = new JSONArray(configStr);
				// The same ten-entry cap and lookup resolution as in the grouping branch, applied
				// to the sorting row.
				for(int i=0;i<customSortingArray.length() && (i!=10);i++) {
					if(formField.isLookupField()) {
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if(lookupObj != null) {
							customSortingList.add( lookupObj.get("title").toString());
						}
						else {
							LOGGER.log(java.util.logging.Level.SEVERE, "Custom Sorting Empty Value in Sorting Case");
						}
					}else {
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			valueStack.put("ISASCENDING", viewSorting.getIsAscending());
		}
		// The option is allowed when the field type passes isCustomSortingAllowedField and either
		// the account is not a C6 account, or environments are off for the application and at
		// least one sort value was resolved. So on a C6 account where every stored lookup id is
		// missing from the fetched records, the option is turned off.
		valueStack.put("ISCUSTOMSORTINGALLOWEDFIELD", isCustomSortingAllowedField(formField) && (
				(!SpaceUtil.isC6Account()) || (!EnvironmentUtil.isEnvironmentEnabledForApp(view.getApplicationId().longValue()) && !customSortingList.isEmpty())));
		valueStack.put("ISCUSTOMSORTING", isCustomSorting);
		valueStack.put("ISGROUP", isGroup);
		// For a composite sub field, the sibling fields of its parent group and the view go into
		// the map so the dialog can list them.
		boolean isCompositeField = formField.isCompositeComponent();
		valueStack.put("ISCOMPOSITEFIELD", isCompositeField);
		if(isCompositeField) {
			ZCFormField parentField = formField.getParentGroupField();
			SortedMap<Integer, ZCFormField> compositeComponents = parentField.getGroupFields();
			valueStack.put("COMPOSITECOMPONENTS", compositeComponents);
			valueStack.put("ZCVIEW", view);
		}
		return valueStack;
	}

	/**
	 * Fetches records of the form that a lookup field refers to. Each record's id display value,
	 * as a string, maps to a JSON object with title and val. The title joins, for each configured
	 * lookup display field in order, its separator, its trailing spaces and its value. Records are
	 * sorted on every display field in the direction of the view's sorting row for this field, or
	 * left unsorted when there is no such row. A failure inside the query block is logged and
	 * returns the entries built so far, which may be none.
	 */
	public static LinkedHashMap<String, JSONObject> getLookUpValues(ZCFormField formField,ZCView view) throws Exception {
		LinkedHashMap<String, JSONObject> lookUpValues = new LinkedHashMap<String, JSONObject>();
		ZCFormField idField = formField.getRefFormField();
		
		// -1 means no sort clause, 1 means ascending and 0 means descending. Only a sorting row on
		// this field's own view component changes it.
		int isAsc = -1;
		// These metadata reads sit outside the try block, so their exceptions reach the caller
		// instead of giving an empty map.
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		if(view_Sorting != null) {
			isAsc = view_Sorting.getIsAscending() ? 1: 0;
		}
		
		
		try {
			RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
			List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();
			// Each display field is both selected and, when a direction is known, added as a sort
			// field. The record order therefore follows the display fields in configuration order.
			for(Form_Select_Fields fsf : fsfields) {
				query.addSelectField(FormFieldSet.getInstance(new Long[]{fsf.getFormComponentId()}));
				if(isAsc == 1) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), true);
					query.addSortField(sortField);
				}
				else if(isAsc == 0) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), false);
					query.addSortField(sortField);
				}
			}
			// The referenced id field is selected last, so every record carries the key used
			// below.
			query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
			// The range 0 to 51 caps how many records feed the map. Values beyond that range
			// cannot be resolved by callers such as getCustomSorting.
			query.setRange(0, 51);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>>  recIter = recSet.getRecords();
			while(recIter.hasNext()) {
				Optional<Record> optRecord = recIter.next();
				if(optRecord.isPresent()) {
					Record rec = optRecord.get();
					// Records without an id display value are skipped because they could not be
					// keyed.
					if(rec.getDisplayValue(idField.getFormComponentId()) != null) {
						StringBuffer displayValue = new StringBuffer();
						for(Form_Select_Fields formSelField :fsfields){
							ZCFormField formSelectField = MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
							// The separator and trailing spaces come before each value, so the
							// title starts with the first field's separator. Example: two fields,
							// each with separator "-" and one trailing space, and values A and B,
							// give "- A- B".
							displayValue.append(formSelField.getSeparator());
							if(formSelField.getTrailingSpace() != null) {
								for(int i=0;i<formSelField.getTrailingSpace();i++) {
									displayValue.append(" ");
								}
							}
							// Display fields whose component type value is 30 use the display
							// value. All others use the formatted value. A null value adds
							// nothing.
							if(formSelectField.getComponentType().getIntValue() == 30) {
								displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
								continue;
							}
							displayValue.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
						}
						// A title made only of whitespace, for example empty values with empty
						// separators, is left out of the map.
						if(StringUtils.isNotBlank(displayValue)) {
							JSONObject lookupObj = new JSONObject();
							lookupObj.put("title", displayValue);
							lookupObj.put("val", (Object) rec.getDisplayValue(idField.getFormComponentId()));
							// Keys are the id's string form. A duplicate id overwrites the earlier
							// entry but keeps its first insertion position in the LinkedHashMap.
							lookUpValues.put(rec.getDisplayValue(idField.getFormComponentId())+"", lookupObj);
						}
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "LOOKUP VALUES FETCH ::::::::: ", ex);
		}
		return lookUpValues;
	}


	/**
	 * Returns false for the component type values listed in the switch and true for every other
	 * type. The comparison uses the component type's toValue result. getCustomSorting combines
	 * this with account and environment checks before offering custom sorting.
	 */
	public static boolean isCustomSortingAllowedField(ZCFormField formfield) {
		boolean isCustomSortingAllowedField = true;
		int formCompType = formfield.getComponentType().toValue();
		switch(formCompType) {
		case 13: case 18: case 24: case 20: case 21: case 36: case 137: case 138: case 39:
			isCustomSortingAllowedField = false;
			break;
		default:
			isCustomSortingAllowedField = true;
			break;
		}
		return isCustomSortingAllowedField;
	}

	/**
	 * Collects what a field property panel needs for one field slot of a data block. It gathers
	 * the block found by identifier in the template for deviceType and templateType, the field
	 * index, the base form and its application, and several flags. A missing view, template or
	 * block is not guarded, so it shows up as an exception.
	 */
	public static Map<String, Object> getViewFieldProperties(int deviceType, int templateType, int fieldIndex, String identifier, Long viewId) throws Exception {
		Map<String, Object> valueStack = new HashMap<String, Object>();
		
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewId, identifier);

		valueStack.put("DATABLOCK", dataBlock);
		valueStack.put("FIELDINDEX", fieldIndex);

		// The application is taken from the base form, not looked up separately.
		valueStack.put("ZCAPP", zcView.getBaseForm().getApplication());
		valueStack.put("ZCFORM", zcView.getBaseForm());

		// Fields can be chosen only when the block's layout type value is positive.
		valueStack.put("ISALLOWEDFIELDS", (dataBlock.getLayoutType().intValue() > 0));

		valueStack.put("ISDETAILVIEW", LayoutConstants.isDetailView(templateType));
		// A view whose page id is 0 is flagged as a related block.
		valueStack.put("ISRELATEDBLOCK", (zcView.getPageId().longValue() == 0L));
		// The mobile default layout flag is true only for device type 2, when the block's base
		// layout type value is 9 and the view has no stored configuration for device 2.
		if (dataBlock.getBaseLayoutType().intValue() == 9 && deviceType == 2 && zcView.getViewDeviceConfig(2) == null) {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", true);
		} else {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", false);
		}
		return valueStack;
	}
		
		/**
		 * Adds view components for a form's fields to a view being built. Each one is placed in
		 * the layout of every device in the view bean's layout info. Fields come from the form's
		 * user fields in iteration order. They are skipped when the user cannot access them, when
		 * they are past the count limits, when they are system fields the calendar does not need,
		 * when they are composite sub fields, or when their type is excluded by the filter below.
		 * Ids in calendarViewBaseFields are removed from the caller's list as they are reached.
		 */
		public static void addDefaultViewComp(boolean isAddAllFields, ViewBean viewBean, View view, ZCForm form, boolean isCreatorAutoView, List<Long> calendarViewBaseFields, ZCApplication app, boolean isAdmin) throws Exception {
			try {
				Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
				// add all the composite components fields. It was not adding if they didn't
				// check the composite comp.
				if (!calendarViewBaseFields.isEmpty()) {
					for (int i = 0; i < calendarViewBaseFields.size(); i++) {
						Form_Component frmcomp = form.getFormComponentEntity(calendarViewBaseFields.get(i));
						if (frmcomp.getSequenceNumber().equals(-3) || frmcomp.getSequenceNumber().equals(-1)) {
							formUserFields = form.getFormFields();
						}
					}
				}
				// The layout info maps each device type to its view blocks. Every added component
				// is placed once per device entry.
				HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
				// groupCount counts composite sub field components added so far, and seqNo counts
				// plain fields added. A plain component's sequence is seqNo plus groupCount.
				// Example: after one plain field seqNo is 2; a composite with three sub fields
				// raises groupCount to 3, so the next plain field gets 5.
				Integer groupCount = 0;
				int seqNo = 1;
				// These are running sequence numbers for the quick view and detail view layouts.
				// Every call to ViewBlockUtil.addToLayoutFields receives them and returns the
				// updated values.
				HashMap<String, Integer> seqNoInfo = new HashMap<>();
				seqNoInfo.put("quick_view", 1);
				seqNoInfo.put("detail_view", 1);
				while (formUserFields.hasNext()) {
					ZCFormField formField = formUserFields.next();
					
					// isAdmin is passed as a string, and isFieldAccessible parses it back. A
					// non-admin field check that fails counts as not accessible.
					boolean isFieldAccessible = isFieldAccessible(formField, isAdmin+"");
					if (!isFieldAccessible) {
						continue;
					}
					
					Long formCompId = formField.getFormComponentId();
					boolean isKanbanGroupField = (viewBean.getGroupingField() != null && viewBean.getGroupingField().equals(formCompId));
					// Skip rules. With isAddAllFields, only the first seven plain fields are
					// taken, while seqNo is 1 to 7. Beyond 100 fields, only calendar base fields
					// and the kanban grouping field get through. System fields pass only when they
					// are calendar base fields. Composite sub fields never pass here; their parent
					// brings them in.
					if ((isAddAllFields && seqNo > 7) || (seqNo > 100 && !calendarViewBaseFields.contains(formCompId) && !isKanbanGroupField) || (formField.isSystemField() && !calendarViewBaseFields.contains(formCompId)) || formField.isCompositeComponent()) {
						continue;
					}
					if (calendarViewBaseFields.contains(formCompId)) {
						// Each calendar base field id is removed once reached. The list then holds
						// only ids this loop did not reach.
						calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
					}
					ZCFormField.ComponentType compType = formField.getComponentType();
					// Type filter. Type value 40 is always skipped. Outside an auto view,
					// sections, plain text, sub forms and external link fields are skipped. In an
					// auto view, those same types plus text area, rich text, image, URL and multi
					// select are skipped.
					if (compType.getIntValue() == 40 ||
							((isCreatorAutoView || compType == ZCFormField.ComponentType.SECTION || compType == ZCFormField.ComponentType.PLAIN_TEXT
							|| formField.isSubForm()) || compType == ZCFormField.ComponentType.EXTERNAL_LINK_FIELD) && (!isCreatorAutoView
							|| (compType == ZCFormField.ComponentType.TEXT_AREA || compType == ZCFormField.ComponentType.RICH_TEXT_AREA
								|| (compType == ZCFormField.ComponentType.IMAGE) || (compType == ZCFormField.ComponentType.URL)
								|| (compType == ZCFormField.ComponentType.PLAIN_TEXT) || compType == ZCFormField.ComponentType.EXTERNAL_LINK_FIELD
								|| (compType == ZCFormField.ComponentType.SECTION) || (compType == ZCFormField.ComponentType.MULTI_SELECT) || formField.isSubForm()))) {
						continue;
					}
					Form_Component formComponent = formField.getFormComponentEntity();
					ViewComponentBean viewComponent = new ViewComponentBean();
					// This bean is used as is for plain fields. A composite field replaces it with
					// one bean per sub field below.
					viewComponent.setComponentLinkName(formComponent.getLabelName());
					viewComponent.setComponentDisplayName(formComponent.getDisplayName());
					// Updating view comp seq no
					viewComponent.setSeqNo(seqNo + groupCount.intValue());
					FormComponentBean frmComponentBean = new FormComponentBean(null, null);
					frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
					viewComponent.setFormComponentBean(frmComponentBean);
					Object thisSubViewId = viewBean.getSubViewID();
					// A composite field adds one component per sub field, in primary field order.
					// The first becomes the primary. Each later one is linked to it by a merge row
					// with one trailing space, an empty separator and merge order 1, 2 and so on.
					if (formField.isCompositeField()) {
						Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
						int mergeOrder = 1;
						Integer viewCompSeqNo = formComponent.getSequenceNumber();
						int index = 0;
						Object groupPrimaryViewCompId = null, groupPrimarySubViewCompId = null;
						while (fieldsItr.hasNext()) {
							ZCFormField groupField = fieldsItr.next();
							viewComponent = new ViewComponentBean();
							viewComponent.setComponentLinkName(groupField.getLabelName());
							// The first sub field takes the composite's own display name, and
							// later ones are named parent.sub.
							String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
							viewComponent.setComponentDisplayName(groupDisplayName);
							// Updating view comp seq no
							viewComponent.setSeqNo(viewCompSeqNo.intValue() + groupCount.intValue());
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
							viewComponent.setFormComponentBean(groupFormCompBean);
							// The component row is needed at once, because its ids link the merge
							// rows and pick the primary component.
							Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);
							Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
							Object groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");
							if (index != 0) {
								// every field after the primary one is merged into the primary view component
								viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
								viewComponent.setMergeViewComponentId(groupViewCompId);
								viewComponent.setTrailingSpace(1);
								viewComponent.setSeparator("");
								viewComponent.setMergeCompDisplayOrder(mergeOrder);
								view.addViewComponentMerge(viewComponent);
								mergeOrder++;
							} else {
								groupPrimaryViewCompId = groupViewCompId;
								groupPrimarySubViewCompId = groupSubViewCompId;
							}
							index++;
							groupCount = groupCount + 1;
						}
						// Only the primary component id is passed to each device's layout, with
						// the composite's component type.
						for (Integer deviceType : viewLayoutInfo.keySet()) {
							HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
							seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compType.getIntValue(), viewBean.getViewType(), groupPrimaryViewCompId, view, deviceSpecificLayoutInfo, app);
						}
						// For a composite of component type value 34, property 14 is set to 6 on
						// the primary component, unless it already has properties.
						if (formField.getComponentType().getIntValue() == 34) {
							viewComponent.setViewComponentID(groupPrimaryViewCompId);
							viewComponent.setSubViewComponentID(groupPrimarySubViewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
							if (vcProp == null) {
								view.addToViewComponentProperties(viewComponent, 14, 6);
							}
						}
						// Composite fields do not advance seqNo, so the isAddAllFields limit of
						// seven counts plain fields only.
						continue;
					}
					Row subViewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);
					// For type value 8, the new row's ids are copied onto the bean so existing
					// properties can be looked up. Property 14 is set to 2 when there are none.
					if (formField.getComponentType().getIntValue() == 8) {
						Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
						Object subviewcompId = subViewCompRow.get("SUBVIEW_COMPONENT_ID");
						viewComponent.setViewComponentID(viewCompId);
						viewComponent.setSubViewComponentID(subviewcompId);
						DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
						if (vcProp == null) {
							view.addToViewComponentProperties(viewComponent, 14, 2);
						}
					}
					if (!formField.isCompositeComponent()) {
						int resolvedCompType = compType.getIntValue();
						if (resolvedCompType == 39) {
							// In case of link field send parent module name.
							resolvedCompType = ZohoCreatorUtil.getLinkFieldType(formField.getLinkFieldMeta().getParentModuleName());
						}
						for (Integer deviceType : viewLayoutInfo.keySet()) {
							HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
											seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, resolvedCompType, viewBean.getViewType(), viewComponent.getViewComponentID(), view, deviceSpecificLayoutInfo, app);
						}
					}
					
					// For view type 16, the kanban grouping field also writes a kanban
					// configuration on its sub view component, with a sort order, a filter type
					// and a feature value built from the three show options.
					if (viewBean.getViewType() == 16 && (isKanbanGroupField)) {
						Integer grpFldSortOrdr = 1;
						// When the grouping field's select entity has sorting enabled, the kanban
						// sort order on the bean becomes 1 before it is written.
						if (formField.getFormSelectEntity().getSortEnabled()) {
							viewBean.setKanbanGrpFieldSortOrder(1);
						}
						// featurePropertyValue starts at 0. Each enabled option passes the current
						// value into a new KanbanProperty, and its enableFeature result replaces
						// the value, so the options build up in one number.
						int featurePropertyValue = 0;
		            	
		            	KanbanProperty prop;
		            	if(viewBean.getIsShowEmptyCategory()) {
		            		prop = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), featurePropertyValue);
		            		featurePropertyValue = prop.enableFeature();
		            	}
		            	if(viewBean.getIsShowOtherCategory()) {
		            		prop = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), featurePropertyValue);
		            		featurePropertyValue = prop.enableFeature();
		            	}
		            	if(viewBean.getIsKanbanShowCountEnabled()) {
		            		prop = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(), featurePropertyValue);
		            		featurePropertyValue = prop.enableFeature();
		            	}
						view.addToKanbanViewConf(viewComponent.getSubViewComponentID(), false, featurePropertyValue, 
                                 viewBean.getKanbanGrpFieldSortOrder(), viewBean.getKanbanGrpFilterType());
					}
					// Only plain fields that were actually added reach this increment.
					seqNo++;
				}
			} catch (Exception e) {
				throw e;
			}
		}


    /**
     * Loads, in one DataObject, the device configuration rows of the given ids together with their
     * template configuration rows and layout template ids. The joins use the device config id and
     * the template id. The parameter is named for page component ids, but its values are matched
     * against View_Device_Config.VIEW_ID.
     */
    public static DataObject getLayoutTemplate(Object pageComponentId[]) throws Exception {
        DataObject viewDeviceDO = null;
        Persistence pers = ZohoCreatorUtil.getPersistence();
        SelectQuery viewDeviceQuery = new SelectQueryImpl(new Table("View_Device_Config"));
        viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
        viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
        viewDeviceQuery.addSelectColumn(new Column("View_Template_Config", "*"));
        viewDeviceQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_ID"));

        viewDeviceQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
        viewDeviceQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));

        viewDeviceQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), pageComponentId, 8));
        viewDeviceDO = pers.get(viewDeviceQuery);

        return viewDeviceDO;
    }

    /**
     * Applies a batch of grouping or sorting edits from viewBean.getColIdVsPropsMap, keyed by view
     * component id strings. The key 1 marks a column that is not yet a view component and must be
     * added first. Entries flagged delgroupsortcomp are deleted, and others are written unless
     * isAdded is true. Deleted ids are then passed to checkAndDeleteViewcomponent, changes are
     * committed, and every grouping or sorting row is saved. Returns the id of the last newly
     * added view component, or -1 when none was added.
     */
    public static Object addGroupOrSort(ViewBean viewBean, ZCApplication app, boolean isGroup) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Collection<Long> delSrtList = new ArrayList<>();
        View view = new View(viewBean);
        // viewObj is the metadata as it was before this batch; it is read again after the loop.
        ZCView viewObj = app.getView(viewBean.getViewLinkName());
        HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
        Iterator iter = viewSortingDetails.keySet().iterator();
        Object viewComponentId = -1;
        while (iter.hasNext()) {
            Object vcId = (String) iter.next();
            ViewBean val = (ViewBean) viewSortingDetails.get(vcId);
            HashMap colPropsMap = val.getColPropsMap();
            // formComponentId is read through string concatenation, so any value whose text parses
            // as a long works.
            Long fcId = Long.parseLong(colPropsMap.get("formComponentId") + "");
            boolean isDelcomp = Boolean.valueOf((String) colPropsMap.get("delgroupsortcomp"));
            if (!isDelcomp) {
                ZCForm zcForm = viewObj.getBaseForm();
                ZCFormField zcField = mmb.getFormField(fcId);
                Boolean isComposite = false;
                if (zcField.isCompositeComponent()) {
                    isComposite = true;
                }
                // For a new column the client may send a sub view component id. For an existing
                // one, that id is replaced by the view field's own.
                Object subviewcompid = (colPropsMap.get("subViewComponentId") != null) ? colPropsMap.get("subViewComponentId") : null;
                boolean isComponentAdded = false;
                // Any key other than 1 is an existing view component, and isComponentAdded is then
                // true.
                if (Long.parseLong((String) vcId) != 1) {
                    ZCViewField viewField = mmb.getViewField(Long.parseLong(vcId + ""));
                    subviewcompid = viewField.getSubViewComponentId();
                    isComponentAdded = true;
                } else {
                    String mappingformComponentId = null;
                    String mappingcomplinkname = null;
                    if (colPropsMap.get("mappingformComponentId") != null) {
                        mappingformComponentId = colPropsMap.get("mappingformComponentId") + "";
                        mappingcomplinkname = colPropsMap.get("mappingcomplinkname") + "";
                    }
                    // A plain field is added under its own display name, with the optional mapping
                    // ids that come with related columns.
                    String displayName = zcField.getDisplayName();
                    // For a composite sub field, the view is searched for any sibling already
                    // present, and the last one found in group order decides the name. If none is
                    // present, the parent composite field is added instead under its own name.
                    // Otherwise the sub field is added as primaryName.subName. For a sub form
                    // merge field, primaryName is the display name of its primary component.
                    if (zcField.isCompositeComponent()) {
                        ZCViewField primaryViewField = null;
                        SortedMap<Integer, ZCFormField> compositeGroupFields = zcField.getParentGroupField().getCompositeGroupFields();
                        for (ZCFormField subField : compositeGroupFields.values()) {
                            ZCViewField subZCViewField = viewObj.getViewField(subField.getFormComponentId());
                            if (subZCViewField != null) {
                                primaryViewField = subZCViewField;
                            }
                        }
                        if (primaryViewField == null) {
                            zcField = zcField.getParentGroupField();
                            displayName = zcField.getDisplayName();
                        } else {
                            String viewDisplayName = primaryViewField.getDisplayName();
                            if (primaryViewField.isSubformMergeField()) {
                                Long primaryViewCompId = primaryViewField.getPrimaryViewComponentId(primaryViewField.getViewComponentId());
                                ZCViewField viewField = mmb.getViewField(primaryViewCompId);
                                viewDisplayName = viewField.getDisplayName();
                            }
                            displayName = viewDisplayName + "." + zcField.getDisplayName();
                        }
                    }
                    // The new component's ids replace the key, so the grouping or sorting row
                    // below refers to the added component.
                    ViewComponentBean vcBean = view.addViewComponent(zcForm, viewObj, view, zcField.getLabelName(), displayName, mappingformComponentId, mappingcomplinkname);
                    vcId = vcBean.getViewComponentID();
                    viewComponentId = vcId;
                    subviewcompid = vcBean.getSubViewComponentID();

                }
                // When isAdded is true, no grouping or sorting row is written for this entry.
                boolean isAdded = Boolean.parseBoolean(colPropsMap.get("isAdded") + "");
                if (!isAdded) {
                    // sortOrder must be a numeric string. A missing value makes Integer.parseInt
                    // throw NumberFormatException.
                    Integer sortOrder = Integer.parseInt((String) colPropsMap.get("sortOrder"));
                    boolean isAsc = Boolean.valueOf((String) colPropsMap.get("isAsc"));
                    if (isGroup) {
                        view.addToGrouping(vcId, subviewcompid, sortOrder, Boolean.valueOf(isAsc), Boolean.valueOf(isComponentAdded));
                    } else {
                        view.addToSorting(vcId, subviewcompid, sortOrder, isAsc);
                    }
                    // syncSortGroup is skipped when the id is a UniqueValueHolder instead of a
                    // concrete value.
                    if (!(vcId instanceof UniqueValueHolder)) {
                        view.syncSortGroup(isGroup, vcId, isComposite);
                    }
                }
            } else {
                // Deleted rows are queued, and their ids are kept so the components themselves can
                // be checked after the loop.
                Long viewCompId = Long.parseLong(vcId + "");
                if (viewCompId != null) {
                    if (isGroup) {
                        view.deleteGroupingRow(viewCompId);
                    } else {
                        view.deleteSortingRow(viewCompId);
                    }
                    delSrtList.add(viewCompId);
                }
            }
        }
        Iterator<Long> delsrtListItr = delSrtList.iterator();
        // The view is reloaded from the application before the deletion checks.
        viewObj = app.getView(viewBean.getViewLinkName());
        while (delsrtListItr.hasNext()) {
            Long vcId = delsrtListItr.next();
            view.checkAndDeleteViewcomponent(vcId, viewObj, false);
        }
        // Changes are committed before saveAllGrouping or saveAllSorting runs.
        view.commitToDB();
        if (isGroup) {
            view.saveAllGrouping();
        } else {
            view.saveAllSorting();
        }
        return viewComponentId;
    }

    /**
     * Returns only the joined column names, with the plain ";" separator.
     */
    public static String getPermissionBasedFields(ZCAnalyticsTable reportTable) throws Exception {
        Map<String, Object> permissionMap = getPermissionBasedFields(reportTable, false);
        return (String) permissionMap.get("permissionBasedColumns");
    }

    /**
     * Walks the report table's fields. For select fields only, it asks ViewOperation whether the
     * current user may access the underlying view field. Permitted column names are joined with a
     * separator after each one: ";" normally, or the token @#zc_semicolon#@ when isLiveURL is
     * true. For example, permitted columns A and B give "A;B;". With no select fields the list is
     * empty, the count is 0 and isAllFieldsAccessible stays true.
     */
    public static Map<String, Object> getPermissionBasedFields(ZCAnalyticsTable reportTable, Boolean isLiveURL) throws Exception {
        Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
        Map<String, Object> returnMap = new HashMap<>();
        Boolean isAllFieldsAccessible = true;
        String permissionBasedColumns = "";
        int permittedColumnsCount = 0;
        for (ZCAnalyticsTableField reportField : reportFields) {
            if (reportField.isSelectField()) {
                // The access answer is read from the hasAccess entry of the permission details and
                // unboxed as a boolean.
                boolean hasAccess = (boolean) ViewOperation.getPermissionDetails(reportField.getViewField()).get("hasAccess");
                if (hasAccess) {
                    permittedColumnsCount++;
                    permissionBasedColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
                } else {
                    isAllFieldsAccessible = false;
                }
            }
        }
        returnMap.put("isAllFieldsAccessible", isAllFieldsAccessible);
        returnMap.put("permissionBasedColumns", permissionBasedColumns);
        returnMap.put("permittedColumnsCount", permittedColumnsCount);
        return returnMap;
    }

    /**
     * Runs the same access check for every field of a view, with no select field filter. It joins
     * display names instead of column names, each followed by ";".
     */
    public static String getPermissionBasedFields(ZCView zcView) throws Exception {
        Collection<ZCViewField> reportFields = zcView.getViewFields();
        String permissionBasedColumns = "";
        for (ZCViewField zcViewField : reportFields) {
            boolean hasAccess = (boolean) ViewOperation.getPermissionDetails(zcViewField).get("hasAccess");
            if (hasAccess) {
                permissionBasedColumns += zcViewField.getDisplayName() + ";";
            }
        }
        return permissionBasedColumns;
    }
    

    /**
     * Builds the value map for opening an existing pivot report in the builder. The map holds
     * component names and ids, the base view fields, the editor URL carrying the permitted
     * columns, report options, and a per-device legend position or table layout type. Stored
     * report type 1 becomes reportType 8 in the mobile content JSON, and any other type becomes 7.
     * This is the reverse of the mapping in addPivotReport.
     */
    public static Map<String, Object> getPivotReportProperties(ZCApplication app, String viewLinkName, int deviceType, boolean isBuilderComponent) throws Exception {
        Map<String, Object> valueStack = new HashMap<>();
        
        AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);
        JSONObject mobileContent = new JSONObject();
        JSONObject viewJson = new JSONObject();
        if (appCreatorReport.getReportType() == 1) {
            viewJson.put("reportType", 8);
        } else {
            viewJson.put("reportType", 7);
        }
        viewJson.put("componentType", "report");
        // viewJson is stored in mobileContent here and filled further below with chartLayoutType
        // or tableLayoutType. Those later puts still reach the map because the same object is
        // referenced.
        mobileContent.put("MainContent", viewJson);
        valueStack.put("mobileContent", mobileContent);
        
        ZCAnalyticsReport report = app.getReport(viewLinkName);
        // The page component of the stored report supplies the names and ids the editor uses.
        Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
        String displayName = pageComponent.getDisplayName();
        valueStack.put("compLinkName", pageComponent.getComponentName());
        valueStack.put("compType", 2);
        valueStack.put("compDispName", displayName);
        valueStack.put("pageCompId", pageComponent.getPageComponentId());
        valueStack.put("pageId", pageComponent.getPageId());
        valueStack.put("deviceType", deviceType);
        valueStack.put("mobileCompsJSON", SectionUtil.getDeviceComponentDetails(app, deviceType));
        
        ZCAnalyticsReport zReport = MetaManagerBeanImpl.getInstance().getAnalyticsReport(appCreatorReport.getZcReportId());
        Long tableId = zReport.getReportTable().getZRTableId();
        List columnList;
        try {
            columnList = FieldIntegrator.getInstance().getColumnDet(tableId);
            for (int colIndex = 0; colIndex < columnList.size(); colIndex++) {
                Object[] os = (Object[]) columnList.get(colIndex);
            }
        } catch (Exception e) {
            throw e;
        }
        ZCView zcView = report.getBasedOnView();
        List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(zcView, SandboxUtil.isSandboxApp(app));
        valueStack.put("ZCCOLUMNPROPFIELDS", columnPropFields);
        valueStack.put("ZCVIEW", zcView);

        // Permissions are computed on the analytics report's table, with the plain separator.
        Map<String, Object> permissionMap = getPermissionBasedFields(zReport.getReportTable(), false);
        String permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
        int permittedColumnsCount = (Integer) permissionMap.get("permittedColumnsCount");
        // Above 30 permitted columns, the column list is encrypted with the analytics service key
        // only so its encrypted length can be logged, along with the table, report, scope, user
        // and plan.
        if(permittedColumnsCount > 30) {
            String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false); 
            LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: GET PROPERTIES :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", new Object[]{permittedColumnsCount, zReport.getReportTable().getZRTableId(), zReport.getZrReportId(), ((Variables)AuthUtil.variables.get()).getScope().getScopeId(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()), encryptedValue.length()});
        }

        valueStack.put("ZCAPP", app);
        valueStack.put("PRIVATELINK", report.getPrivateLink());
        valueStack.put("ZRPRIVATELINK", zReport.getPrivateLink());
        valueStack.put("ZCREPORTID", appCreatorReport.getZcReportId());
        // The editor URL receives the permitted columns in their plain ";" form.
        valueStack.put("ZREDITORURL", ReportIntegClient.getReportEditorURL(app, appCreatorReport, true, permissionBasedColumns));
        valueStack.put("ZCREPORTNAME", pageComponent.getDisplayName());
        valueStack.put("ZCREPORTLINKNAME", pageComponent.getComponentName());
        valueStack.put("ZCREPORTTYPE", appCreatorReport.getReportType());
        valueStack.put("ZCREPORTPARENTID", report.getReportTable().getZCParentPageCompId());
        // The new edit mode flag is derived from the parent page component of the report table.
        valueStack.put("ISNEWEDITMODEREPORT", ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
        valueStack.put("ZRCRITERIA", appCreatorReport.getZrCriteria());
        valueStack.put("ZCREPORTPAGEID", pageComponent.getPageId());
        valueStack.put("ZCREPORTSECTIONID", app.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
        valueStack.put("ZCREPORTSTATUS", appCreatorReport.getEnabled());
        valueStack.put("ZCREPOEREXPORTOPTION", appCreatorReport.getExportOption());
        valueStack.put("ZCREPORTUNDERLYING", appCreatorReport.getViewUnderlyingData());
        // The insights option is exposed only when the current plan enables that feature.
        if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
            valueStack.put("ZCREPORTZIAINSIGHTS", appCreatorReport.getAllowZiaInsights());
        }
        valueStack.put("ZCFORM", report.getBasedOnView().getBaseForm());
        valueStack.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
        valueStack.put("ISNEWREPORT", false);
        valueStack.put("DEVICETYPE", deviceType);

        // For stored type 1, the legend position for deviceType is used. When it is missing on
        // device 2 or 3, the device 1 position is used instead, and on device 2 a RIGHT or LEFT
        // position becomes BOTTOMCENTER. With no row at all, the position stays null.
        if (appCreatorReport.getReportType() == 1) {
            Long reportId = app.getComponentId(viewLinkName);
            ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
            String zcLpType = null;
            if (ZCReportLegendPosition != null) {
                zcLpType = ZCReportLegendPosition.getLegendPosition();
            } else if (deviceType == 2 || deviceType == 3) {
                ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
                if (ZCReportLegendPosition != null) {
                    zcLpType = ZCReportLegendPosition.getLegendPosition();
                    if (deviceType == 2) {
                        if (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT")) {
                            zcLpType = "BOTTOMCENTER";
                        }
                    }
                }
            }
            viewJson.put("chartLayoutType", zcLpType);
            valueStack.put("zcLpType", zcLpType);
        } else if (appCreatorReport.getReportType() == 2) {
            Long reportId = app.getComponentId(viewLinkName);
            ZC_Report_Layout ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
            int themeType = 0;
            if (ZCReportLayout != null) {
                themeType = ZCReportLayout.getZcReportLayoutType();
            } else if (deviceType == 2 || deviceType == 3) {
                ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
                if (ZCReportLayout != null) {
                    themeType = ZCReportLayout.getZcReportLayoutType();
                }
            }
            viewJson.put("tableLayoutType", themeType);
            valueStack.put("themeType", themeType);
        }
        // Builder components also get the base form and report names, every user profile of the
        // application, and the profiles that already share this report.
        if (isBuilderComponent) {
            valueStack.put("VIEWDISPLAYNAME", displayName);
            valueStack.put("FORMDISPLAYNAME", zcView.getBaseForm().getDisplayName());
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            valueStack.put("PROFILES", mmb.getResource(app.getApplicationId()).getUserProfileEntitiesList());
            valueStack.put("SELECTEDPROFILES", getSharedProfilesToView(app.getApplicationId(), appCreatorReport.getZcReportId()));
        }
        valueStack.put("isBuilderComponent", isBuilderComponent);
        valueStack.put("modulename", "reportbuilder");
        return valueStack;
    }

    /**
     * Lists the profiles that may access a shared analytics component. pageCompId is resolved as a
     * view or a report of the application. If it is neither, or it is not marked as shared
     * analytics, the list is empty. Otherwise the result holds every profile that is not
     * predefined and whose permissions grant ACCESS_RECORD on the component.
     */
    public static List<Long> getSharedProfilesToView(Long appId, Long pageCompId) throws Exception {
        List<Long> profileIds = new ArrayList<>();
        boolean isSharedAnalyticsReport = false;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp = mmb.getApplication(appId);
        if (zcApp.getAppComponentsDetails().isView(pageCompId)) {
            ZCView zcView = mmb.getView(pageCompId);
            isSharedAnalyticsReport = zcView.isSharedAnalyticsReport();
        } else if (zcApp.getAppComponentsDetails().isReport(pageCompId)) {
            ZCAnalyticsReport zcAnalyticsReport = mmb.getAnalyticsReport(pageCompId);
            isSharedAnalyticsReport = zcAnalyticsReport.isSharedAnalyticsReport();
        }
        // The owner's ids and email build the auth context, not the logged-in user's.
        if (isSharedAnalyticsReport) {
            ZCAppResource zcAppResource = mmb.getResource(appId);
            List<Profiles> profileList = zcAppResource.getUserProfileEntitiesList();
            ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
            Long zuid = mmb.getOwnerZuid();
            Long userID = zcAccountUser.getUserIdFromZuid(zuid);
            AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
            AuthModel.getInstance(appId, authModelContext);
            for (Profiles profile : profileList) {
                Long profileId = profile.getProfileId();
                // Predefined profiles are never listed, whatever their permissions.
                if (!zcAppResource.getIsPreDefined(profileId)) {
                    ZCPermission perm = zcAppResource.getProfilePermissions(profileId);
                    if (perm != null && perm.isPermitted(pageCompId, ProfileConstants.ACCESS_RECORD)) {
                        profileIds.add(profileId);
                    }
                }
            }
        }
        return profileIds;
    }

	/**
	 * Creates a new pivot report for a form or a base view and returns the value map for the
	 * editor. When it cannot, it returns a JSON object whose value is duplicateReport, noColumns
	 * or noFields. The base is the view named by reportLinkName, unless that is null or "1". In
	 * that case the form's view with page id 0 is used, and it is built as an auto view first if
	 * it does not exist. The report itself is created remotely through ReportIntegClient.
	 */
	public static Object addPivotReport(int deviceType, ZCApplication app, ZCForm form, Long zcPageId, ViewBean viewBean, String reportLinkName, HttpServletRequest request) throws Exception
	{
		Integer zcReportType = viewBean.getViewType();
		String zcReportName = viewBean.getViewDisplayName();
		Long formId=form.getFormId();
		// Loads every report page component of the application, so a duplicate display name can be
		// caught before anything is created.
		SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportsQuery.addSelectColumn(new Column(null,"*"));
		reportsQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		reportsQuery.addJoin(new Join("Tab_Layout","Page_Component",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		reportsQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		reportsQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),app.getApplicationId(),0));			
		DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);
		Criteria repPageCompCri = new Criteria(new Column("Page_Component","DISPLAY_NAME"),zcReportName,0);
		if(zcReportDO.getRow("Page_Component",repPageCompCri)!=null){
			JSONObject returnMsg=new JSONObject();
			returnMsg.put("value", "duplicateReport");
			// The returned name is HTML encoded for display.
			returnMsg.put("reportName", IAMEncoder.encodeHTML(zcReportName));
			return returnMsg;
		}			
		Boolean isBasedOnView=false;			
		DataObject dobj=null;
		Long zcReportParentID = null;
		String zcRepParentLinkName = null;						
		if(reportLinkName!=null && !("1".equals(reportLinkName))){
			ZCView view=app.getView(reportLinkName);
			// A base view without fields cannot back a report.
			if(view.getViewFields().isEmpty()){
				JSONObject returnMsg=new JSONObject();
				returnMsg.put("value", "noColumns");
				return returnMsg;
			}
			zcReportParentID=view.getViewId();
			zcRepParentLinkName=view.getLinkName();
			isBasedOnView=true;									
		} else {						
			// A form without fields cannot back a report either.
			if(!form.getFormFieldsSortBySeqNo().hasNext()){
				JSONObject returnMsg=new JSONObject();
				returnMsg.put("value", "noFields");
				return returnMsg;
			}
			// This finds the form's view whose page id is 0. When none exists, both parent values
			// stay null.
			SelectQuery selectQuery=new  SelectQueryImpl(new Table("Page_Component"));	
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"},2));
			Criteria ctr=new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
			ctr=ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
			selectQuery.setCriteria(ctr);				
			dobj=ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Row pageCompRow=dobj.getRow("Page_Component");
			if(pageCompRow!=null){
				zcReportParentID     = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				zcRepParentLinkName  = (String)pageCompRow.get("COMPONENT_NAME");
			} 
		}			
		// No such view exists yet, so one is built. Its name is Autoview_, then the current
		// millis, an underscore and the form link name. The name is cut to 48 characters, then
		// passed through replaceSpace, trimNumbers and trimEdges. The link name replaces spaces
		// with underscores, and the link id is one past the last one.
		if(zcReportParentID==null){
			viewBean.setPageID(0L);
			long curMillsec=System.currentTimeMillis();
			String autoviewname="Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
			if(autoviewname.length()>48){
				autoviewname=autoviewname.substring(0, 48);
			}
			autoviewname= AppCreatorUtil.replaceSpace(autoviewname);
			autoviewname=AppCreatorUtil.trimNumbers(autoviewname);
			autoviewname=AppCreatorUtil.trimEdges(autoviewname);
			viewBean.setViewDisplayName(autoviewname);
			viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ", "_"));
			viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
			viewBean.setViewType(1);
			View view=new View(viewBean);
			view.addOrModifyViewProps();
			view.setPermissionsAndDisplayOpt();
			view.addAutoView();
			view.addView();
			// addDefaultViewComp runs with the auto view flag and an empty calendar list, so the
			// auto view type filter applies.
			view.addDefaultViewComp(viewBean,form,true,new ArrayList<>(),app,false);									 
			view.commitToDB();						
			// After commit, the same query runs again to read back the id and link name of the new
			// view.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));	
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"},2));
			Criteria ctr = new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
			ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
			selectQuery.setCriteria(ctr);				
			DataObject dobj1=ZohoCreatorUtil.getCachedPer().get(selectQuery);
			Row pageCompRow=dobj1.getRow("Page_Component");
			zcReportParentID     = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
			zcRepParentLinkName  = (String)pageCompRow.get("COMPONENT_NAME");			
		}						
		// The sharing scope and the logged-in user's name, email and IP address are passed to the
		// remote report creation.
		String scopeName = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
		HashMap<String, String> userDetailMap = new HashMap<String, String>();		
		userDetailMap.put("sharedByDisp", scopeName);		
		userDetailMap.put("sharedByEmailID", ZohoCreatorUtil.getEmailFromUserName(((Variables)AuthUtil.variables.get()).getScope().getScopeId() + ""));		
		userDetailMap.put("loginUserDisp",(String)request.getAttribute("loginUserDisp"));		
		userDetailMap.put("loginUserEmailID", (String)request.getAttribute("loginUserEmailID"));		
		userDetailMap.put("loginUserIPAddress",ZohoCreatorUtil.getIPAddress(request));		
		Long zuid = ((Variables)AuthUtil.variables.get()).getScope().getScopeId();						
		String zrEditorUrl = ReportIntegClient.createZCReport(app,zcReportParentID,zcRepParentLinkName,zcReportType,userDetailMap,request,zuid,isBasedOnView,true);
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();		
		// A page id of 1 asks for a new page named by viewBean.getPageName. The application is
		// reloaded so the new page and its web section can be found.
		if (zcPageId.longValue() == 1L) {
			zcPageId = (Long) zcBean.createPage(viewBean.getPageName(), viewBean.getPageName(), app.getApplicationId());
			app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			Application_Page page = app.getApplicationPageEntity(zcPageId);			
			Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();						
			viewBean.setSectionID(sectionId);
			viewBean.setPageID(zcPageId);
		}				
		// View types 8 and 7 become report types 1 and 2, and any other value passes through
		// unchanged.
		if(zcReportType.intValue()==8){
			zcReportType=1;
		}else if(zcReportType.intValue()==7){
			zcReportType=2;
		}		
		Map<String, Object> valueStack = new HashMap<String, Object>();
		valueStack.put("ZCAPP",app);
		valueStack.put("ZREDITORURL",zrEditorUrl);
		valueStack.put("ZCREPORTNAME",zcReportName);
		valueStack.put("ZCREPORTTYPE",zcReportType);
		valueStack.put("ZCREPORTPARENTID",zcReportParentID);
		valueStack.put("ZCREPORTPAGEID",zcPageId);
		valueStack.put("ZCREPORTSECTIONID",viewBean.getSectionID());
		valueStack.put("ZCREPORTSTATUS", true);
		valueStack.put("ZCREPOEREXPORTOPTION",false);
		valueStack.put("ZCREPORTUNDERLYING", false);
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
			valueStack.put("ZCREPORTZIAINSIGHTS", false);
		}
		valueStack.put("ZCFORMID",formId);
		valueStack.put("ISNEWREPORT", true);
		valueStack.put("sharedByDisp", scopeName);
		valueStack.put("DEVICETYPE",deviceType);
		// a sequence number of -1 marks a report added as hidden
		boolean isHiddenReport = viewBean.getSeqNo() == -1;
		if(!isHiddenReport) {
			ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), viewBean.getSectionIdMap());
		}
		return valueStack ;
	}

	/**
	 * Saves the report configuration remotely and returns a JSON array of status entries. An
	 * existing report is found through the view link name. Otherwise saveZCReport creates one, and
	 * its id is read back from the reloaded application. Only such a new report has its visibility
	 * set to 1 and is mapped to its section. A ReportsException gives FAILED with ZRERRMSG built
	 * from the error code and message. Any other exception gives FAILED with ZCERRMSG.
	 */
	public static JSONArray saveReport(ViewBean viewBean, View view, ZCApplication app, Long sharedBy)
	{
		String errorMsg = null;
		JSONArray respJSONArr=new JSONArray();
		try{
			AppCreator_Reports appCreatorReport=null;		
			Long zcReportPageID = viewBean.getPageID();
			Long zcReportParentID = viewBean.getZcReportParentID();
			Long zcReportID=null;						
			Integer zcReportType = viewBean.getViewType();
			String zcReportName = viewBean.getViewDisplayName();
			String zrConfigXML = viewBean.getZrConfigXML();
			String viewLinkName=viewBean.getViewLinkName();					
			if(viewLinkName!=null){
				appCreatorReport=app.getAppCreatorReport(viewLinkName);
				if(appCreatorReport!=null){
					zcReportID=appCreatorReport.getZcReportId();
				}				
			}				
			// The link name returned here is what finds a newly created report in the reloaded
			// application below.
			String zcReportLinkName = ReportIntegClient.saveZCReport(app,zcReportPageID,zcReportParentID,zcReportID,zcReportType,zcReportName,zrConfigXML);
			boolean isOrg = true;
			Long compId = 0L;
			ZCApplication zcApp	= MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			if(zcReportID==null){
				compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
			} else {
				compId = zcReportID;
			}
			if (isOrg && zcReportID==null) {
				viewBean.setVisibilityTo(1);
				view.updateVisibility(compId);
			}				
			// SUCCESS is set before the icon steps, and icon failures are only logged, so they
			// never change the status.
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","SUCCESS");					
			if(appCreatorReport!=null){
				JSONUtil.setInJSONArr(respJSONArr,"EXISTREPORT","TRUE");
			} else {
				viewBean.setViewID(compId);
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), compId, viewBean.getSectionID(), viewBean.getSectionIdMap());
				try {
					// Icons are set only when the application has themes. In apps where
					// isCreator5App is true, the section icon is also set. Suggested icons are
					// then requested for the report name, and also for the section name when the
					// section holds at most one component. The application is reloaded after each
					// icon write, so the next step reads fresh metadata.
					if (app.getThemes().hasNext()) {
						CustomThemeUtil.setDefaultIconInConfig(sharedBy, zcApp, compId);
						zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
						if (ZohoCreatorUtil.isCreator5App(app)) {
							CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, zcApp, viewBean.getSectionID(), viewBean.getPageID(),"");
							zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
							String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
							int numberOfSecComps = 0;
							Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
						    while (secIter.hasNext()) {
						    	numberOfSecComps++;
						    	secIter.next();
						    }
							List<String> namesList = new ArrayList<String>();
							Map<Long, String> namesMap = new HashMap<Long, String>();
							namesList.add(viewBean.getViewDisplayName());
							namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
							if (numberOfSecComps <= 1) {
								namesList.add(sectionName);
							    namesMap.put(viewBean.getSectionID(), sectionName);
							}
							CustomThemeUtil.setSuggestedIcon(zcApp, sharedBy, namesList, namesMap);
						}
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while setting default icon :: " + e.getMessage(), e);
				}					
				JSONUtil.setInJSONArr(respJSONArr,"EXISTREPORT","FALSE");
				JSONUtil.setInJSONArr(respJSONArr,"REPORTLINKNAME",zcReportLinkName);
			}
		} catch (ReportsException serverExcp) {
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","FAILED");
			JSONUtil.setInJSONArr(respJSONArr,"ZRERRMSG",serverExcp.getErrorCode()+". "+serverExcp.getMessage());
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
			errorMsg = exp.getMessage();
			JSONUtil.setInJSONArr(respJSONArr,"ZCSTATUS","FAILED");
			JSONUtil.setInJSONArr(respJSONArr,"ZCERRMSG",errorMsg);
		}
		return respJSONArr;
	}


	/**
	 * Checks whether every sub field in the composite group of primaryViewField has a view
	 * component in zcView. Returns null when all are present. Otherwise it returns a bean holding
	 * only the primary field's view component id and sub view id, which callers treat as the
	 * signal to stop without changes.
	 */
	public static ViewComponentBean checkCompSubFields(ZCView zcView, ZCViewField primaryViewField) throws DataAccessException, MissingMetaObjectException, Exception {
		ZCFormField formField=primaryViewField.getFormField();
		ZCFormField parentField = formField.getParentGroupField();					
		
		Iterator<ZCFormField> gropuFieldsItr=parentField.getCompositeGroupFields().values().iterator();

		while(gropuFieldsItr.hasNext()){
			ZCFormField groupField=gropuFieldsItr.next();
			ZCViewField zcViewField=zcView.getViewField(groupField.getFormComponentId());
			if(zcViewField==null){
				ViewComponentBean existingPrimaryViewCompBean=new ViewComponentBean();
				existingPrimaryViewCompBean.setViewComponentID(primaryViewField.getViewComponentId());
				existingPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
				return existingPrimaryViewCompBean;
			}
		}
		return null;
	}
	/**
	 * For each device in DataModelConstants.DEVICELIST that has a device configuration, records
	 * the template field identifiers that show this field. Both templates of the device are
	 * covered: the ones getTemplateType returns for false and for true. The map is keyed by
	 * template configuration id and filled in place.
	 */
	public static void setPrimaryFieldDetails(ZCViewField zcViewField,HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception{
		ZCView zcView=zcViewField.getView();
		List<Integer> deviceList=DataModelConstants.DEVICELIST;
		for(int deviceIndex=0;deviceIndex<deviceList.size();deviceIndex++){
			Integer deviceType=deviceList.get(deviceIndex);
			View_Device_Config viewDeviceConfig=zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig!=null){
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType, false),deviceSpecificPrimaryFieldIdentifiers);
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType, true),deviceSpecificPrimaryFieldIdentifiers);
			}
		}
	}

	/**
	 * Puts the identifiers of template fields bound to viewComponentId under the template config
	 * id. An existing entry for the same id is replaced, and an empty list is still stored.
	 */
	public static void addPrimaryFieldIdentifiers(ZCView viewObj,Integer deviceType,Long viewComponentId,Integer templateType,HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception {
		ZCViewTemplate zcReportTemplate=viewObj.getReportTemplate(deviceType, templateType);
		Long templateConfigId=zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		List<Template_Config_Fields> templateConfigFields=zcReportTemplate.getTempConfigFieldViewCompList(viewComponentId);
		List<String> fIdentifier=new ArrayList<String>();
		for(int fIndex=0;fIndex<templateConfigFields.size();fIndex++){
			fIdentifier.add(templateConfigFields.get(fIndex).getFieldIdentifier());
		}
		deviceSpecificPrimaryFieldIdentifiers.put(templateConfigId, fIdentifier);
	}
	

	
	/**
	 * Attaches an application bean for sharedBy and appLinkName to the view bean. When form is not
	 * null, it also attaches a form bean with the form's link name, id, display name and the same
	 * application bean. Callers pass either the application name or its link name as appLinkName.
	 */
	public static void initCommonParams(ViewBean viewBean, ZCForm form, Long sharedBy,String appLinkName) {
		ApplicationBean appBean = new DelugeAppBean(sharedBy, appLinkName);
		viewBean.setAppBean(appBean);		
		if(form !=null) {
			FormBean formBean = new FormBean();
			formBean.setFormLinkName(form.getFormLinkName());
			formBean.setFormID(form.getFormId());
			formBean.setFormDisplayName(form.getDisplayName());
			formBean.setAppBean(appBean);
			viewBean.setFormBean(formBean);
		}	
	}	

  /**
   * Rebuilds how a composite field is shown in a view. The enabled sub fields are merged into the
   * first enabled one, which becomes the primary component. The old primary's layout slots,
   * conditional formatting, column width and properties are moved to it. If a sub field has no
   * view component, the check bean from checkCompSubFields is returned without changes. paramsMap
   * must hold primaryViewComponentId and displayName, and may hold property and value to add one
   * more property.
   */
  public static ViewComponentBean updateCompositeFields(ZCApplication app,ViewBean viewBean,Long sharedBy,Map<String,Object> paramsMap,ZCView zcView,List<Long>enabledFormCompIds) throws Exception{
    Long primaryViewComponentId=(Long)paramsMap.get("primaryViewComponentId");
    String primaryFieldDisplayName=(String)paramsMap.get("displayName");
    ZCViewField primaryViewField=zcView.getField(primaryViewComponentId);
    ZCForm form=zcView.getBaseForm();
    // A non-null result means some sub field lacks a view component, so nothing is changed.
    ViewComponentBean primaryViewCompBean = checkCompSubFields(zcView, primaryViewField);
    if(primaryViewCompBean!=null){
      LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
      return primaryViewCompBean;
    }
    initCommonParams(viewBean,form,sharedBy,app.getApplicationName());
    View view=new View(viewBean);
    HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers=new HashMap<>();
    // Layout identifiers are captured before anything is deleted, so the new primary can take the
    // same slots.
    setPrimaryFieldDetails(primaryViewField, deviceSpecificPrimaryFieldIdentifiers);
    // Properties are read before the delete below, and a null map becomes an empty one.
    Map<Integer,String>viewComponentProperties=primaryViewField.getViewComponentProperties();
    viewComponentProperties=viewComponentProperties==null?new HashMap<>():primaryViewField.getViewComponentProperties();
    ViewComponentBean primaryViewComponent=new ViewComponentBean();
    primaryViewComponent.setViewComponentID(primaryViewField.getViewComponentId());
    // The ids of the currently merged fields are collected so their merge rows can be removed.
    List<ZCViewField> mergeFields=primaryViewField.getSubViewCompsMergeFields();
    List<Long> deleteMergeFieldIds=new ArrayList<>();
    for(int mergeFieldIndex=0;mergeFieldIndex<mergeFields.size();mergeFieldIndex++)
    {
      ZCViewField mergeViewField=mergeFields.get(mergeFieldIndex);
      deleteMergeFieldIds.add(mergeViewField.getViewComponentId());
    }
    // The old primary's properties, the merge rows of its merged fields, its conditional
    // formatting and its column width rows are deleted at once through persistence, not queued on
    // the View.
    Criteria viewComponentPropertyCrit = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(viewComponentPropertyCrit);
    if(deleteMergeFieldIds.size()>0){
      Criteria viewComponentMergeCrit = ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), deleteMergeFieldIds.toArray(),8);
      ZohoCreatorUtil.getPersistenceLite().delete(viewComponentMergeCrit);
    }
    // The rule iterator is taken before the formatting rows are deleted; its rules are attached to
    // the new primary further down.
    Iterator<Conditional_Formatting_Rule>conditionalFormatListItr=primaryViewField.getConditionalFormattingRule();
    Criteria conditionalFormattingCriteria=new Criteria(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(conditionalFormattingCriteria);
    Criteria fieldWidthCriteria=ZCCriteria.get(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), primaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(fieldWidthCriteria);
    // A fresh View collects the new rows, which are written only by commitToDB below.
    view=new View(viewBean);
    int mergeOrder=1;
    int index=0;
    Object groupPrimaryViewCompId=null;
    // the first enabled sub field becomes the group's primary component, the others are merged into it
    for(int i=0;i<enabledFormCompIds.size();i++){
      Long formComponentId=enabledFormCompIds.get(i);
      ViewComponentBean viewComponent=new ViewComponentBean();
      Long viewComponentId=null;
      // Fields in the local sub view find their component by view id. Otherwise the id is looked
      // up together with the mapping select field's form component id.
      if(primaryViewField.isInLocalSubView()){
        viewComponentId=MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());
      }
      else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
      }

      // Example: enabled ids [a, b, c] make a the primary and add merges for b with order 1 and c
      // with order 2, each with one trailing space and an empty separator.
      if(index!=0){
        viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
        viewComponent.setMergeViewComponentId(viewComponentId);
        viewComponent.setTrailingSpace(1);
        viewComponent.setSeparator("");
        viewComponent.setMergeCompDisplayOrder(mergeOrder);
        view.addViewComponentMerge(viewComponent);
        mergeOrder++;
      }else{
        groupPrimaryViewCompId=viewComponentId;
      }
      index++;
    }
    // Every sub field is renamed, enabled or not. The primary keeps the given display name, and
    // the others become displayName.subName.
    SortedMap<Integer, ZCFormField> compositeGroupFields = primaryViewField.getFormField().getParentGroupField().getCompositeGroupFields();
    for(ZCFormField subField: compositeGroupFields.values()){
      Long viewComponentId=null;
      Long formComponentId=subField.getFormComponentId();
      if(primaryViewField.isInLocalSubView()){
        viewComponentId=subField.getViewCompIdForFormCompId(zcView.getViewId());
      }
      else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId, mappingFormComponentId);
      }
      String displayName=viewComponentId.equals(groupPrimaryViewCompId)? primaryFieldDisplayName: primaryFieldDisplayName +"."+subField.getDisplayName();
      ViewComponentBean viewComponentBean=new ViewComponentBean();
      viewComponentBean.setViewComponentID(viewComponentId);
      viewComponentBean.setComponentDisplayName(displayName);
      view.updateViewCompDisplayName(viewComponentBean);
    }
    // Each captured template field identifier is rebound to the new primary component in its
    // template configuration.
    for (Map.Entry<Long, List<String>> entry : deviceSpecificPrimaryFieldIdentifiers.entrySet()) {
      List<String> fIdentifier=entry.getValue();
      for (int fIndex=0;fIndex<fIdentifier.size();fIndex++) {
      DataBlockField dataBlockField=ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex),groupPrimaryViewCompId);
      view.addOrUpdateTemplateField(Arrays.asList(new DataBlockField[]{dataBlockField}), entry.getKey());
      }
    }
    // Conditional formatting rules read before the delete are attached to the new primary by rule
    // id.
    while (conditionalFormatListItr.hasNext()) {
      Row condFormattingRuleRow=new Row("Conditional_Formatting_Rule");
      condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
      view.addToConFormatting(condFormattingRuleRow, groupPrimaryViewCompId);
    }
    ViewComponentBean groupPrimaryViewCompBean=new ViewComponentBean();
    groupPrimaryViewCompBean.setViewComponentID(groupPrimaryViewCompId);
    groupPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
    groupPrimaryViewCompBean.setSubViewComponentID(primaryViewField.getSubViewComponentId());
    // Column width is copied only when the old primary had one.
    if(!primaryViewField.getColumnWidth().isEmpty()){
      groupPrimaryViewCompBean.setColumnWidth(primaryViewField.getColumnWidth());
      groupPrimaryViewCompBean.setUnitOfWidth(primaryViewField.getUnitofColumnWidth()+"");
      view.addToViewColumnWidthConfig(groupPrimaryViewCompBean);
    }
    // A passed property replaces any stored value under the same key before all properties are
    // written to the new primary.
    if(paramsMap.containsKey("property") && paramsMap.containsKey("value"))
      viewComponentProperties.put((Integer)paramsMap.get("property"),(String)paramsMap.get("value"));
    
    for(Map.Entry<Integer, String> propEntry:viewComponentProperties.entrySet()){
      view.addToViewComponentProperties(groupPrimaryViewCompBean,propEntry.getKey(),propEntry.getValue());
    }
    view.commitToDB();
    // Sequence numbers are renumbered after commit, because merging changes which components stand
    // alone.
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    return groupPrimaryViewCompBean;
  }

  /**
   * Request handler that runs updateCompositeFields and prints JSON to the response. For a view
   * that has a report table, nothing is changed and only the isZohoReportBaseView flag set to true
   * is printed. Otherwise modifiedViewComponentId holds the new primary id as text. Any failure
   * prints "error".
   */
  public static void saveCompositeDisplayValues(ZCApplication app,Long sharedBy,HttpServletResponse response, ViewBean viewBean,Long primaryViewComponentId,String displayName,List<Long>enabledFormCompIds){
    PrintWriter out=null;
    try {
      out=response.getWriter();
      JSONObject responseJson=new JSONObject();
      ZCView zcView=MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
      boolean isZohoReportBaseView = zcView.getReportTable()!=null;
      responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
      
      if(isZohoReportBaseView){
        LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
        out.print(responseJson);
        return;
      }
      
      Map<String,Object>paramsMap=new HashMap<>();
      paramsMap.put("primaryViewComponentId", primaryViewComponentId);
      paramsMap.put("displayName", displayName);
      ViewComponentBean viewComponentBean = updateCompositeFields(app,viewBean,sharedBy,paramsMap,zcView,enabledFormCompIds);
      Object viewComponentId = null;
      // The id may be wrapped in a UniqueValueHolder, in which case its value is printed.
      if(viewComponentBean.getViewComponentID() instanceof UniqueValueHolder){

        viewComponentId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
      }
      else
      {
        viewComponentId = (Long)viewComponentBean.getViewComponentID();
      }

      responseJson.put("modifiedViewComponentId", viewComponentId+"");
      out.print(responseJson);
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      out.print("error");
    }
  }
  
  /**
   * Turns a JSON array of layout fields into DataBlockField objects. identifier is required.
   * viewcompid must be a string that parses as a long, and actionId may be any value whose text
   * parses. Any failure, such as a numeric viewcompid or a missing identifier, is logged, and null
   * is returned instead of a partial list.
   */
  public static List<DataBlockField> getFields(JSONArray fields)
  {
    try
    {
      List<DataBlockField> dataBlockFields = new ArrayList<>();
      for (int i = 0; i < fields.length(); i++)
      {
        DataBlockField dataBlockField = new DataBlockField();
        JSONObject field = fields.getJSONObject(i);
        dataBlockField.setIdentifier(field.get("identifier").toString());
        if (field.has("viewcompid"))
        {
          dataBlockField.setViewComponentId(Long.parseLong((String)field.get("viewcompid")));
        }
        if (field.has("actionId"))
        {
          dataBlockField.setActionId(Long.parseLong(field.get("actionId").toString()));
        }
        dataBlockFields.add(dataBlockField);
      }
      return dataBlockFields;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(),e);
    }
    return null;
  }
  
  /**
   * Removes the posted layout fields from a template. Returns a map that holds
   * iscustomactionpresent set to true when the first removed field refers to a custom action of
   * this view. When the edited view is the parent view, or the parent has its own configuration
   * for the device, the view object is built from viewBean. Otherwise it is built from a parent
   * bean that uses the template type getTemplateType gives for true, has no view block change and
   * carries the device type, with viewBean passed along.
   */
  public static Map<String,Object> deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,ViewBean viewBean) throws Exception{
    Map<String,Object> valueStack = new HashMap<>();
    View view=null;
    ZCView zcParentView=app.getView(viewBean.getViewLinkName());
    Long parentViewId = zcParentView.getViewId();
    if(parentViewId.equals(viewBean.getViewID()) || zcParentView.getViewDeviceConfig(deviceType)!=null){
      view = ReportEdit.getViewObject(app,sharedBy+"",viewBean,deviceType,request,null);
    }else{
      ViewBean parentViewBean = new ViewBean();
      parentViewBean.setViewID(parentViewId);
      parentViewBean.setViewLinkName(viewBean.getViewLinkName());
      parentViewBean.setTemplateType(LayoutConstants.getTemplateType(deviceType, true));
      parentViewBean.setIsViewBlockChange(false);
      parentViewBean.setDeviceType1(deviceType);
      view = ReportEdit.getViewObject(app,sharedBy,parentViewBean,deviceType,request,viewBean);
    }
    // The helper commits the deletion and returns a rebuilt view. Reordering, commit and
    // renumbering then run on that rebuilt view.
    List<DataBlockField> deletedDataBlockFields = getFields(viewBean.getLayoutFields());
    view = deleteTemplateField(sharedBy,deviceType,request,app,zcView,view,deletedDataBlockFields);
    view.reorderTemplateFieldIdentifiers(viewBean.getViewTemplateConfigId(),viewBean.getDataBlockIdentifier());
    view.commitToDB();
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    // When a different view was edited, the parent's tracking is updated with component type 3 for
    // this device.
    if(!parentViewId.equals(viewBean.getViewID())){
      updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(deviceType), null);
    }
    // The posted fields are parsed a second time, and only the first one is checked for an action
    // id.
    DataBlockField deleteField = getFields(viewBean.getLayoutFields()).get(0);
    if(deleteField.getActionId()!=null){
      SelectQuery sql=new SelectQueryImpl(new Table("View_Actions"));
      sql.addSelectColumn(new Column(null, "*"));
      DataObject actionObj=ZohoCreatorUtil.getPersistence().get(sql);

      Criteria viewActionCri =new Criteria(new Column("View_Actions", "ACTION_ID"),deleteField.getActionId(),0);
        viewActionCri =viewActionCri.and(new Criteria(new Column("View_Actions", "VIEW_ID"),viewBean.getViewID(),0));
      Row viewActionRow=actionObj.getRow("View_Actions", viewActionCri);
      
      if(viewActionRow!=null)
      {
      valueStack.put("iscustomactionpresent", true);
      }
    }
    return valueStack;
  }
  
  /**
   * Deletes the given fields from the view bean's template config and commits. It then rebuilds
   * the view object and reloads the view metadata, so checkAndDeleteViewcomponent sees the state
   * after the deletion. Returns the rebuilt View, whose pending changes are not committed here.
   */
  public static View deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,View view,List<DataBlockField> deletedDataBlockFields) throws Exception{
    ViewBean viewBean=view.getViewBean();
    List<Long> deletedViewComponentIds=new ArrayList<>();
    // View component ids are collected before the fields are deleted, because the same ids are
    // checked afterwards.
    for(int fieldIndex=0;fieldIndex<deletedDataBlockFields.size();fieldIndex++){
      DataBlockField dataBlockField=deletedDataBlockFields.get(fieldIndex);
      deletedViewComponentIds.add((Long)dataBlockField.getViewComponentId());
    }
    view.deleteTemplateField(deletedDataBlockFields,viewBean.getViewTemplateConfigId(),app,true,deletedViewComponentIds);
    view.commitToDB();
    view = ReportEdit.getViewObject(app,sharedBy+"",viewBean,deviceType,request,null);
    zcView=MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
    for(int viewCompIndex=0;viewCompIndex<deletedViewComponentIds.size();viewCompIndex++){
      Long viewComponentId=deletedViewComponentIds.get(viewCompIndex);
      view.checkAndDeleteViewcomponent(viewComponentId,zcView,true);
    }
    return view;
  }
  
  /**
   * Request handler that stores one view component property and prints a JSON result. Property 10
   * also clears properties 8 and 9. Property 23 on a composite sub field changes its display
   * format. That change is refused, with success still printed, when the view has a report table
   * or a sub field lacks a component. For an address group it rebuilds the composite through
   * updateCompositeFields. Failures print "error".
   */
  public static void saveCompositeFieldProperty(ZCView viewObj,ZCViewField viewFieldObj,int property,String value,HttpServletResponse response, ViewBean viewBean,ZCApplication app,Long sharedBy){
    PrintWriter out=null;
    try {
      out=response.getWriter();
      JSONObject responseJson=new JSONObject();
      viewBean.setViewID(viewObj.getViewId());
      initCommonParams(viewBean,viewObj.getBaseForm(),sharedBy,app.getApplicationLinkName());
      View view=new View(viewBean);
      ViewComponentBean viewComponent=new ViewComponentBean();
      viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
      viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
      viewComponent.setProperty(property);
      if(viewFieldObj.isCompositeComponent() && (property == 23)){
        boolean isZohoReportBaseView = viewObj.getReportTable()!=null;
        ViewComponentBean primaryViewCompBean = checkCompSubFields(viewObj, viewFieldObj);
        if(primaryViewCompBean!=null || isZohoReportBaseView){
          if(isZohoReportBaseView){
            LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
          }
          if(primaryViewCompBean!=null){
            LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
          }
          responseJson.put("result","success");
          responseJson.put("modifiedViewComponentId", viewFieldObj.getViewComponentId()+"");
          responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
          out.print(responseJson);
          return;
        }
      }
      // The old value is removed before the new one is added, so the property is not left with two
      // rows.
      view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
      if(property == 10){
        view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 8);
        view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 9);
      }
      if(viewFieldObj.isCompositeComponent() && (property == 23))
      {
        ZCFormField parentGrpField = viewFieldObj.getFormField().getParentGroupField();
        // With an empty value or a group that is not an address, no new property is added in this
        // branch.
        if((value!=null && StringUtils.isNotEmpty(value)) && (parentGrpField.getComponentType() == ZCFormField.ComponentType.ADDRESS))
        {
          int val = Integer.parseInt(value);
          Map<String,ZCFormField> subfieldMap = parentGrpField.getGroupFieldsByColNameInOrder();
          Iterator<String> subfieldMapItr = subfieldMap.keySet().iterator();
          List<Long>formCompIdList=new ArrayList<Long>();
          // SHOW_AS_ADDRESS_TEXT keeps every sub field in column order. Any other format keeps
          // only the latitude and longitude sub fields, which must exist in the map.
          if(val == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue())
          {
            while(subfieldMapItr.hasNext())
            {
              ZCFormField zcFormField = subfieldMap.get(subfieldMapItr.next());
              formCompIdList.add(zcFormField.getFormComponentId());
            }
          }
          else
          {
            formCompIdList.add(subfieldMap.get("latitude").getFormComponentId());
            formCompIdList.add(subfieldMap.get("longitude").getFormComponentId());
          }
          Map<String,Object>params=new HashMap<String,Object>();
          params.put("primaryViewComponentId", viewFieldObj.getViewComponentId());
          params.put("displayName", viewFieldObj.getDisplayName());
          // property and value go through the params map, so updateCompositeFields writes them on
          // the new primary component.
          params.put("property", property);
          params.put("value", value);
          ViewComponentBean viewComponentBean = updateCompositeFields(app,viewBean,sharedBy,params,viewObj,formCompIdList);
          viewComponent.setViewComponentID(viewComponentBean.getViewComponentID());
          Object viewCompId = null;
          if(viewComponentBean.getViewComponentID() instanceof UniqueValueHolder)
          {
            viewCompId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
          }
          else
          {
            viewCompId = (Long)viewComponentBean.getViewComponentID();
          }
          responseJson.put("modifiedViewComponentId", viewCompId+"");
        }
      }
      else{
        view.addToViewComponentProperties(viewComponent,property,value);
        view.commitToDB();
        ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
      }
      responseJson.put("result","success");
      out.print(responseJson);
    } catch (Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      out.print("error");
    }
  }

    /**
     * Writes a view field's encryption display properties from a JSON object with
     * encr_displayformat, and, when needed, mask_char_count and show_on_click. Existing rows for
     * properties 19, 20 and 21 are loaded first and passed along, so each one is either updated in
     * place or added. All changes land in one DataObject that is updated once at the end. Any
     * failure, including a missing JSON key, is only logged at INFO level.
     */
    public static void saveEncryptionProperty( ZCViewField zcViewField , ViewBean viewBean , JSONObject encryptionProperties, ZCApplication app, Long sharedBy)
    {
        try
        {    
            initCommonParams( viewBean, zcViewField.getView().getBaseForm(), sharedBy, app.getApplicationName() );
            
            View view = new View( viewBean );
            
            ViewComponentBean viewComponentBean = new ViewComponentBean();
            viewComponentBean.setViewComponentID( zcViewField.getViewComponentId() );
            viewComponentBean.setSubViewComponentID( zcViewField.getSubViewComponentId() );
            
            // Property ids: 19 = mask char count, 20 = display format, 21 = show on click
            Map< Integer, Row > propertyRowMap = new HashMap< Integer, Row >() {{ 
                // All three keys start as null, so a property with no stored row is passed as null
                // and added instead of updated.
                put( 19, null);
                put( 20, null );
                put( 21, null );
            }};
            
            // Only rows of this view component whose property is one of 19, 20 or 21 are loaded.
            Criteria criteria = ZCCriteria.get( new Column("View_Component_Properties","VIEW_COMPONENT_ID"),
                             viewComponentBean.getViewComponentID(), 0);
            criteria = criteria.and(ZCCriteria.get( new Column("View_Component_Properties","PROPERTY"),
                                    new int[]{19,20,21}, 8));

            DataObject viewCompPropDetails = ZohoCreatorUtil.getPersistence().get("View_Component_Properties", criteria);
            Iterator<Row> rowIterator = viewCompPropDetails.getRows("View_Component_Properties");
            while(rowIterator.hasNext())
            {
                Row row = rowIterator.next();
                propertyRowMap.put((Integer)row.get( "PROPERTY" ), row);
            }
            
            int encrDisplayFormat = encryptionProperties.getInt("encr_displayformat");
            int value = encrDisplayFormat;

            
            // The display format is always written, whatever its value.
            Row encrFormatRow = propertyRowMap.get(20);
            view.addOrUpdateViewComponentProperty( viewComponentBean , 20 ,value , encrFormatRow, viewCompPropDetails );
            
            // The mask count is kept only for the show-last-N and show-first-N formats. For any
            // other format, a stored count row is deleted.
            if  (encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
                value = encryptionProperties.getInt("mask_char_count");
                Row charCountRow =  propertyRowMap.get(  19  );
                view.addOrUpdateViewComponentProperty( viewComponentBean , 19 , value ,charCountRow, viewCompPropDetails );
            }
            else
            {   
              if(propertyRowMap.get(19)!=null)
              {
                Row charCountRow = propertyRowMap.get(19);
                viewCompPropDetails.deleteRow(charCountRow);
              }
            } 

            // Show on click is written for every format except SHOWALL. With SHOWALL, a stored row
            // for 21 is left as it is.
            if ( encrDisplayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()){
              boolean isShowOnClickEnabled = encryptionProperties.getBoolean("show_on_click");
              value = isShowOnClickEnabled ? 1 : 0;
              Row showOnClickRow =  propertyRowMap.get( 21 );
              view.addOrUpdateViewComponentProperty( viewComponentBean , 21 , value ,showOnClickRow, viewCompPropDetails );
            }
            ZohoCreatorUtil.getPersistence().update(viewCompPropDetails);
            
        }
        catch (Exception e)
        {
            LOGGER.log(Level.INFO, e.getMessage(),e);
        }
    }
    
    /**
     * Adds or updates a field in a data block, then deletes view components that dropped out of
     * the block. The block's fields are captured before the change, so
     * compareAndDeleteNotParticipatedViewFields can compare old and new. The request's criteria
     * parameters are bound to a CriteriaBuilderForm, and the resulting criteria string is set on
     * the bean before the field is written.
     */
    public static void addField( ZCApplication app,ZCView zcView,View view,String sharedBy,int deviceType,int templateType,ViewBean viewBean,HttpServletRequest request) throws Exception
    {
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
      DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock( zcView.getViewId(), viewBean.getDataBlockIdentifier());
      List<DataBlockField> previousLayoutFields = dataBlock.getFields();
      CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
      BeanUtils.populate( criteriaBuilderForm, request.getParameterMap() );
      String criteria = criteriaBuilderForm.getCriteriaString();
      viewBean.setCriteria( criteria );
      ViewBlockUtil.addOrUpdateField( app, zcView, view, viewBean );
      // The change is committed before the comparison, which reloads the view from metadata.
      view.commitToDB();
      ViewUtil.sortViewCompSeqNum( zcView.getViewId() );
      compareAndDeleteNotParticipatedViewFields(app, previousLayoutFields, sharedBy, viewBean,request,deviceType);   
    }
    
    /**
     * Rebuilds the view object and reloads the block after the change. It then marks every
     * previous field whose view component id no longer appears in the block. Fields without a view
     * field on either side are ignored. Each marked id goes to checkAndDeleteViewcomponent on the
     * rebuilt view, and nothing is committed in this method.
     */
    public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,HttpServletRequest request,int deviceType) throws Exception
    {
      View view = ReportEdit.getViewObject(app, sharedBy, viewBean, deviceType,request,null);
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, viewBean.getTemplateType());
      DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewBean.getViewID(),viewBean.getDataBlockIdentifier());
      List<DataBlockField> dataBlockFields = dataBlock.getFields();
      
     
      List<Long> deleteViewComponentIds = new ArrayList<Long>();
      for( int previousLayoutIndex = 0; previousLayoutIndex < previousLayoutFields.size();previousLayoutIndex++)
      {
        DataBlockField previousDataBlockField = previousLayoutFields.get(previousLayoutIndex);
        if(previousDataBlockField.getZCViewField() != null)
        {
          ZCViewField prevLayoutZCViewField = previousDataBlockField.getZCViewField();
          boolean isPresented = false;
          for( int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++)
          {
            DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
            if(dataBlockField.getZCViewField() != null)
            {
              ZCViewField zcViewField = dataBlockField.getZCViewField();
              if(zcViewField.getViewComponentId().equals(prevLayoutZCViewField.getViewComponentId()))
              {
                isPresented = true;
                break;
              }
            }
          }
          
          // Example: previous fields with ids 5, 6 and 7 and current fields 5 and 7 mark only 6.
          if(!isPresented)
          {
            deleteViewComponentIds.add(prevLayoutZCViewField.getViewComponentId());
          }
        }
      }
      for(int viewCompIndex = 0;viewCompIndex < deleteViewComponentIds.size(); viewCompIndex++)
      {
        Long viewComponentId = deleteViewComponentIds.get(viewCompIndex);
        view.checkAndDeleteViewcomponent(viewComponentId, zcView,true);
      }
    }
    
    /**
     * Links a view field to the view whose id is viewBean.getViewLinkID. When the field comes
     * through a mapping select field whose referenced form has page id 0, blankSubformLink is
     * called with the field's sub view id, and its result replaces the linked id. The link details
     * are queued on a new View built from viewBean.
     */
    public static void addLinkedView( ViewBean viewBean,ZCViewField viewFieldObj, String sharedBy) throws Exception
    {
        ZCView viewObj = viewFieldObj.getView();
        View view = new View( viewBean );
        
        Long linkedViewId = viewBean.getViewLinkID(); 
        if(viewFieldObj.getMappingSelectField() != null)
        {
          ZCForm refForm = viewFieldObj.getMappingSelectField().getRefForm();
          if( refForm.getPageId().longValue() == 0L )
          {
            linkedViewId = view.blankSubformLink(sharedBy,refForm, linkedViewId, viewObj.getSubViewComponentEntity(viewFieldObj.getSubViewComponentId()).getSubviewId());
          }
        }
        
        ViewComponentBean viewComponent = new ViewComponentBean();
        viewComponent.setViewComponentID( viewFieldObj.getViewComponentId() );
        viewComponent.setSubViewComponentID( viewFieldObj.getSubViewComponentId() );
        viewComponent.setLinkedTo( linkedViewId );
        view.addOrUpdateLinkedViewDetails( viewComponent );
    }
            
    /**
     * Request handler that returns true once a link is saved. It returns false when no view
     * component id is available or when any step fails, and failures are logged. After linking,
     * tracking and the report's package modified time are updated.
     */
    public static Boolean saveLinkedView( ViewBean viewBean, ZCApplication app ,String sharedBy)
    {
        PrintWriter out = null;
        ActionContext ctx = ActionContext.getContext();

        try
        {
           
            ZCView viewObj = app.getView( viewBean.getViewLinkName() );
                                 
            viewBean.setViewID(viewObj.getViewId());

            Long viewComponentId = null;
            Long linkedViewId = null;
            
            // Without a viewCompId value, both ids come from the bean's view component. When
            // viewCompId is sent, linkedToCompId must be sent too, since both are parsed as longs.
            if( ctx.getParameters().get("viewCompId").getValue() == null)
            {
                ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
                viewComponentId = (Long)viewCompBean.getViewComponentID();
                linkedViewId = viewCompBean.getLinkedTo();
            }
            else
            {
                viewComponentId = Long.parseLong(ctx.getParameters().get("viewCompId").getValue());
                linkedViewId = Long.parseLong(ctx.getParameters().get("linkedToCompId").getValue());
            }

            if (viewComponentId != null)
            {
                ZCViewField viewFieldObj = viewObj.getField( viewComponentId );    
                // No form bean is attached here, because the form argument is null.
                initCommonParams( viewBean,null,Long.parseLong(sharedBy), app.getApplicationLinkName() );
                viewBean.setViewLinkID(linkedViewId);
                addLinkedView( viewBean, viewFieldObj ,sharedBy);

                updateTrackingInfo( viewObj.getViewId() );
                
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
                 return true;
            }
        }
        catch (Exception exp)
        {
            LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
        }
        return false;
    }
    
    /**
     * Updates only the page component tracking of the view, using the current time.
     */
    public static void updateTrackingInfo(Long viewId)
    {
        updateTrackingInfo(null, viewId, null, null, null);
    }
    
    /**
     * Same as above, but with a given modified time instead of now.
     */
    public static void updateTrackingInfo(Long viewId, Long timeInMillis) {
      updateTrackingInfo(null, viewId, null, null, timeInMillis);
    }
    
    /**
     * Request handler that prints JSON telling whether a workflow is used by the view's templates
     * and how many view field template entries use it. A missing or non-numeric workflowId or
     * viewId is logged, and nothing is printed.
     */
    public static void isCustomActionPresent(HttpServletRequest request, HttpServletResponse response) {
      try {
      	PrintWriter out = response.getWriter();
	    Long workFlowId = Long.parseLong(request.getParameter("workflowId"));
	    Long viewId = Long.parseLong( request.getParameter("viewId") );
        JSONObject responseJson = new JSONObject();
	    JSONObject templateActions = View.getTemplateActionsSize( workFlowId, viewId );
          responseJson.put("iscustomactionpresent",View.isWorkFlowUsed(templateActions));
          responseJson.put("viewFieldCustomActionCount",templateActions.get("templateConfFieldSize"));
          out.print(responseJson);
      }catch(Exception e) {
    	  LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    
    /**
     * Sets modified-by and modified time on the page component of viewId. When deviceTypeInt is
     * given, it does the same on that device's configuration row. compType 3 selects
     * View_Device_Config keyed by VIEW_ID, and any other type selects ZC_Report_Device_Config
     * keyed by ZC_REPORT_ID. A non-null timeInMillis replaces the current time for the page
     * component only; the device row always gets the current time. Every failure is logged and
     * swallowed.
     */
    public static void updateTrackingInfo(ZCApplication app, Long viewId, Integer compType, Integer deviceTypeInt, Long timeInMillis) {
      try {
          Long currentTime = System.currentTimeMillis();
          Long loginUserId = getCurrentUser();
          String pk = null;
          String table = null;
          String modifiedBy = null;
          String modifiedDateTime = null;
          String id = null;
          String deviceType = null;
          
          if(deviceTypeInt != null) {
            if(compType.intValue() == 3) {
              pk = "VIEW_DEVICE_CONFIG_ID";
              table = "View_Device_Config";
              modifiedBy = "MODIFIED_BY";
              modifiedDateTime = "MODIFIED_DATETIME";
              id = "VIEW_ID";
              deviceType = "DEVICE_TYPE";
          } else {
            pk = "ZC_REPORT_DEVICE_CONFIG_ID";
            table = "ZC_Report_Device_Config";
            modifiedBy = "MODIFIED_BY";
            modifiedDateTime = "MODIFIED_DATETIME";
            id = "ZC_REPORT_ID";
            deviceType = "DEVICE_TYPE";
          }
        }
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
        List<Column> columnList = new ArrayList<Column>();
        columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        columnList.add(new Column("Page_Component", "MODIFIED_BY"));
        columnList.add(new Column("Page_Component", "MODIFIED_DATETIME"));
        
        if(deviceTypeInt != null) {
          columnList.add(new Column(table, pk));
          columnList.add(new Column(table, id));
          columnList.add(new Column(table, modifiedBy));
          columnList.add(new Column(table, modifiedDateTime));
          columnList.add(new Column(table, deviceType));
      }
      selectQuery.addSelectColumns(columnList);
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
          
      if(deviceTypeInt != null) {
        // The device table is joined to the page component on its id column and filtered to the
        // one device type.
        selectQuery.addJoin(new Join("Page_Component",table, new String[]{"PAGE_COMPONENT_ID"}, new String[]{id}, 1));
        criteria = criteria.and(ZCCriteria.get(new Column(table, deviceType), deviceTypeInt, 0 ));
      }
      selectQuery.setCriteria(criteria);
          
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
      if(deviceTypeInt != null) {
        Row deviceConfigRow = dataObject.getRow(table);
      
        deviceConfigRow.set(modifiedBy, loginUserId);
        deviceConfigRow.set(modifiedDateTime, currentTime);
        dataObject.updateRow(deviceConfigRow);
      }
      Row pageCompRow = dataObject.getRow("Page_Component");
      pageCompRow.set("MODIFIED_BY", loginUserId);
      pageCompRow.set("MODIFIED_DATETIME", timeInMillis != null ? timeInMillis : currentTime);
      dataObject.updateRow(pageCompRow);
      ZohoCreatorUtil.getPersistence().update(dataObject);
          
      // For a given app and a device other than 1, default device section components are populated
      // after the update.
      if(app != null && deviceTypeInt != null && deviceTypeInt.intValue() != 1) {
        SectionUtil.populateDefaultDeviceSectionPageComps(app, deviceTypeInt);
      } 
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in ReportBuilderUtil basic tracking... "+e.getMessage(), e);
    }
  }
    
    /**
     * Returns created-by and created time of a view's device configurations, keyed by device type,
     * in query order. With a device type, only that device is read. Without one, every device is
     * read, sorted on modified time with the false sort flag. Failures are logged and return what
     * was read, which may be nothing. restoreViewDeviceConfigTrackingInfo takes this map back.
     */
    public static Map<Integer,Map<String,Long>> getViewDeviceConfig(Long viewId, Integer deviceType){
      Map<Integer, Map<String,Long>> viewDeviceConfigMap = new LinkedHashMap<Integer, Map<String,Long>>();
      try {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria viewDeviceConfigCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
        if(deviceType != null) {
          viewDeviceConfigCriteria = viewDeviceConfigCriteria.and(ZCCriteria.get(new Column("View_Device_Config","DEVICE_TYPE"), deviceType, 0));
        }
        selectQuery.setCriteria(viewDeviceConfigCriteria);
        
        if(deviceType == null) {
          selectQuery.addSortColumn(new SortColumn(new Column("View_Device_Config","MODIFIED_DATETIME"),false));
        }
        DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Iterator iterator = dataObject.getRows("View_Device_Config"); 
        while(iterator.hasNext()) {
          Row row = (Row) iterator.next();
          Map<String,Long> infoMap = new HashMap<String, Long>();
          infoMap.put("CREATED_BY", (Long)row.get("CREATED_BY"));
          infoMap.put("CREATED_DATETIME", (Long)row.get("CREATED_DATETIME"));
          // A device type appearing twice keeps the values of the later row.
          viewDeviceConfigMap.put((Integer)row.get("DEVICE_TYPE"), infoMap);
        }
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching view device config creation info"+e.getMessage(), e);
    }
    return viewDeviceConfigMap;
  }
  
  /**
   * Writes created-by and created time, as saved by getViewDeviceConfig, back onto the view's
   * device configuration rows. It also sets modified-by to the current user on those rows and on
   * the page component. Device types in infoMap that have no row are skipped, and failures are
   * only logged.
   */
  public static void restoreViewDeviceConfigTrackingInfo(Long viewId, Map<Integer,Map<String,Long>> infoMap) {
    try {
      SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
      List<Column> columnList = new ArrayList<Column>();
      columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      columnList.add(new Column("Page_Component", "MODIFIED_BY"));
      columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
      columnList.add(new Column("View_Device_Config", "VIEW_ID"));
      columnList.add(new Column("View_Device_Config", "MODIFIED_BY"));
      columnList.add(new Column("View_Device_Config", "CREATED_BY"));
      columnList.add(new Column("View_Device_Config", "CREATED_DATETIME"));
      columnList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
      selectQuery.addSelectColumns(columnList);
      selectQuery.addJoin(new Join("Page_Component", "View_Device_Config", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
      selectQuery.setCriteria(criteria);
      
      Long loginUserId = getCurrentUser();
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
        
      for(Map.Entry<Integer, Map<String, Long>> entry : infoMap.entrySet()) {
        int deviceType = entry.getKey();
        Criteria deviceTypeCriteria = ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0);
        Row viewDeviceConfigRow = dataObject.getRow("View_Device_Config", deviceTypeCriteria);
        if(viewDeviceConfigRow == null) {
          continue;
        }
        Map<String, Long> creationInfoMap = entry.getValue();
        // With no logged-in user, the stored creator also becomes the modifier. That value then
        // stays in loginUserId for later entries and for the page component.
        if(CreatorIAMUtil.getCurrentUser() ==  null) {
          loginUserId = creationInfoMap.get("CREATED_BY");
        }
        viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
        viewDeviceConfigRow.set("CREATED_BY", creationInfoMap.get("CREATED_BY"));
        viewDeviceConfigRow.set("CREATED_DATETIME", creationInfoMap.get("CREATED_DATETIME"));
        dataObject.updateRow(viewDeviceConfigRow);
      }
      Row pageCompRow = dataObject.getRow("Page_Component");
      pageCompRow.set("MODIFIED_BY", loginUserId);
      dataObject.updateRow(pageCompRow);
      ZohoCreatorUtil.getPersistence().update(dataObject);
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while restoring view device config tracking info... "+e.getMessage(), e);
    }
  }
  
  /**
   * Reads created-by and created time of a page component. Any failure, including no row for the
   * id, is logged and gives an empty map.
   */
  public static Map<String,Long> getPageCompCreationInfo(Long reportId) {
    Map<String, Long> pageCompCreationInfoMap = new HashMap<String, Long>();
    try {
      SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
      List<Column> columnList = new ArrayList<Column>();
      columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
      columnList.add(new Column("Page_Component", "CREATED_BY"));
      columnList.add(new Column("Page_Component", "CREATED_DATETIME"));
      pageCompSelectQuery.addSelectColumns(columnList);
      
      Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0);
      pageCompSelectQuery.setCriteria(criteria);
      DataObject dataObject = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
      Row pageCompRow = dataObject.getRow("Page_Component");
        
      pageCompCreationInfoMap.put("CREATED_BY", (Long)pageCompRow.get("CREATED_BY"));
      pageCompCreationInfoMap.put("CREATED_DATETIME", (Long)pageCompRow.get("CREATED_DATETIME"));
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching page component creation info"+e.getMessage(), e);
    }
    return pageCompCreationInfoMap;  
  }

	/**
	 * Maps the ZUID of the current user, or of the owner when no user is logged in, to a user id
	 * through AppCreatorAuthUtil.getUserID.
	 */
	public static Long getCurrentUser() throws DataAccessException, MissingMetaObjectException 
	{
		// Resolve the current logged-in user, falling back to the owner.
		String userName;
		if(CreatorIAMUtil.getCurrentUser()!=null){
			userName = CreatorIAMUtil.getCurrentUser().getZUID()+"";
		}
		else{
			userName= MetaManagerBeanImpl.getInstance().getOwnerZuid()+"";
		}
		 
		Long userId = AppCreatorAuthUtil.getUserID(userName);
	return userId;
	}
	/**
	 * Decides whether a view field has settings of its own, from its component properties, column
	 * width and linked view. Encryption properties are counted apart: 20, 21, and 19 unless the
	 * component type value is 13. Only properties beyond them count toward the general rule, and
	 * encryption properties count only when the form field is encrypted.
	 */
	public static boolean hasFieldDefinition(ZCViewField zcViewField) throws Exception
	{
		Boolean hasViewComponentProperty = false;
		if (zcViewField.hasViewComponentProperties()) {
				int componentType = zcViewField.getComponentType().getIntValue();
				Map viewCompPropMap = zcViewField.getViewComponentProperties();
				int encryptionPropCount = 0;
				if(viewCompPropMap.containsKey(20)) {
					encryptionPropCount++;
				}
				if(viewCompPropMap.containsKey(19) && componentType != 13) {
					encryptionPropCount++;
				}
				if(viewCompPropMap.containsKey(21)) {
					encryptionPropCount++;
				}
				// Example: properties {20, 19} on a type 13 field give a count of 1, and the size
				// 2 is greater, so the rule runs. Properties {20, 21} on any field give 2 out of
				// 2, so it does not.
				if (viewCompPropMap.size() > encryptionPropCount) {
					// Number fields, and type 15 with generic types 5, 6, 7 or 19, count only when
					// sum, average, min or max is on.
					if (zcViewField.getFormField().isNumberField() || (componentType == 15 && (zcViewField.getGenericComponentType().getIntValue() == 5 ||
							zcViewField.getGenericComponentType().getIntValue() == 6 || zcViewField.getGenericComponentType().getIntValue() == 7 || zcViewField.getGenericComponentType().getIntValue() == 19))) {
						Boolean isNumberPropertyEnabled = zcViewField.isSumEnabled() || zcViewField.isAverageEnabled() || zcViewField.isMinEnabled() || zcViewField.isMaxEnabled();
						if(isNumberPropertyEnabled) {
							hasViewComponentProperty = true;
						}
					}
					else if(zcViewField.getComponentType().getIntValue() != 3 && (zcViewField.getMappingSelectField() == null || !zcViewField.getMappingSelectField().isSubForm() || zcViewField.getSubViewCompsMergeFileds().size() != 0) || !zcViewField.hasViewComponentProperty(14)) {
						hasViewComponentProperty = true;
					}
				}
				// Encryption properties make the field count only when its form field is
				// encrypted.
				if (zcViewField.getFormField().isEncrypted()) {
					if(encryptionPropCount > 0) {
						hasViewComponentProperty = true;
					}
				}
			}
			// Final rule: the field has no merged sub fields; it has a column width, a linked view
			// id other than -1 or a flag from above; and it is not a composite sub field unless it
			// is mapped through a sub form.
			if ((zcViewField.getSubViewCompsMergeFileds().size() == 0 && 
					(zcViewField.hasColumnWidthAvail() || (zcViewField.getLinkedViewCompId().longValue() != -1L || hasViewComponentProperty)) && 
					(!zcViewField.getFormField().isCompositeComponent() || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm() ) ))) {
				return true;
			}
			return false;
	}
	
	/**
	 * Returns the display name of the stored date preview property, or fulldate when none is
	 * stored.
	 */
	public static String getDateFormat(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDatePreviewProperty();
		if (propValue != null) {
			return ViewConstants.DateDisplayFormat.getDisplayNameforPropValue(propValue);
		}
		return "fulldate";
	}
	
	
	/**
	 * Returns the display text of the stored choice delimiter, or newline when none is stored.
	 */
	public static String getChoiceDelimiterText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getChoiceDelimiterProperty();
		if (propValue != null) {
			return ViewConstants.ChoiceDelimiter.getDisplayTextforPropValue(propValue);
		}	
		return "newline";
	}
	
	/**
	 * Returns the rich text display format name, or html when no formatting value is stored.
	 */
	public static String getDisplayFormatForRichText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDisplayFormattingValue();
		if (propValue != null) {
			return ViewConstants.RichTextDisplayFormat.getDisplayNameforPropValue(propValue);
		}
		return "html";
	}
	
	/**
	 * Returns the phone number properties for the stored formatting value. With no stored value,
	 * the defaults are plainnumber and enable.
	 */
	public static List<String> getPhoneNumberProperties(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getDisplayFormattingValue();
		if (propValue != null) {
			return ViewConstants.PhoneNumberFieldProperty.getPropertyforValue(propValue);
		}
		List<String> defaultPropertyList = new ArrayList<String>();
		defaultPropertyList.add("plainnumber");
		defaultPropertyList.add("enable");
		return defaultPropertyList;
	}
	
	/**
	 * Returns the image preview dimension for the stored value, or thumbnail when none is stored.
	 */
	public static String getImagePreviewText(ZCViewField zcViewField) throws DataAccessException {
		String propValue = zcViewField.getImagePreviewProperty();
		if(propValue != null) {
			return ViewConstants.ImagePreviewDimension.getDimensionforValue(propValue);
		}
		return "thumbnail";
	}
	
	/**
	 * When isAdmin parses as true, ignoring case, returns true with no check. Otherwise it builds
	 * an auth context for the logged-in user within the field's application and form, and returns
	 * the model's field access answer. Any failure is logged and gives false.
	 */
	public static boolean isFieldAccessible(ZCFormField formField, String isAdmin) {
		//implementing role based access control to form fields
		AuthModel authModel;
		Boolean isAdminAccess = Boolean.parseBoolean(isAdmin);
		try{
			if(!isAdminAccess){
				MetaManagerBeanImpl.getInstance();
				ZCForm zcForm = formField.getForm();
				ZCApplication zcApp = zcForm.getApplicationMeta();
				ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
				Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				Long loginUserId = zcAccountUser.getUserIdFromZuid(loginUserZuid);
				String loginEmailId = zcAccountUser.getEmailFromZuid(loginUserZuid);
				AuthModelContext authModelContext  = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
				Variables variables = new Variables(zcApp.getApplicationLinkName(), zcForm.getFormLinkName());
				authModelContext.setApplication(variables.getApplication());
				authModel = AuthModel.getInstance(zcApp.getApplicationId(), authModelContext);
				return authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId());
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isFieldAccessible ");
		}
		return isAdminAccess;
	}
	
	/**
	 * Resolves pageComponentId as a view and returns its shared analytics flag. Any failure to
	 * resolve is logged and gives false.
	 */
	public static boolean isSharedAnalyticsReport(Long pageComponentId){
		boolean isSharedAnalyticsReport = false;
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView zcView = mmb.getView(pageComponentId);
			return zcView.isSharedAnalyticsReport();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isSharedAnalyticsReport ");
		}
		return isSharedAnalyticsReport;
	}
	

	/**
	 * Records on dependencyHolderObj the components a report depends on. Page component type 5 is
	 * read as an analytics report: its base view is used, and it is added as a dependent view when
	 * it has a page of its own. For a view, the related blocks of the device's template add
	 * criteria and form field dependencies. Devices other than 1 record only those, plus the view,
	 * and return. Otherwise custom actions, criteria, templates, the base form, the fields with
	 * their linked views and rules, and the device sections are added.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appId = dependencyHolderObj.getAppId();
		Long viewId =dependencyHolderObj.getComponentId();
		int deviceType =dependencyHolderObj.getDeviceType(); 
		LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL :: appId: {0} :: viewId: {1} :: deviceType: {2}", new Object[]{appId, viewId, deviceType});
		ZCApplication app = mmb.getApplication(appId);
		ZCView zcView = null;
		ZCAnalyticsReport zcAnalyticsReport = null;
		boolean isZohoReport = false;
		Map<Long,List<Long>> dependentReportMap = new HashMap<>();
		if(app.getPageComponentType(viewId) == 5){
			isZohoReport = true;
			zcAnalyticsReport = app.getReport(viewId);
			zcView=zcAnalyticsReport.getBasedOnView();
			 if(zcView.getPageId() != 0){
				 List<Long> currAppReportList = new ArrayList<>();
				 currAppReportList.add(zcView.getViewId());
				 dependentReportMap.put(appId, currAppReportList);
			 }
		}else{
			zcView = app.getView(viewId);
		}
		// Form field ids are split into the current application's list and per-application lists
		// keyed by application id. Fields of inline sub forms count under the application of the
		// parent field's form.
		Map<Long,List<Long>> relatedAppFormFieldIdMap = new HashMap<Long, List<Long>>();
		List<Long> currFormFieldIdList = new ArrayList<Long>();
		if(!isZohoReport){
			// fill related report dependencies
			if(zcView.getViewDeviceConfig(deviceType) != null){
				// The template is the one DeviceTypeVsLayoutTemplateTypes gives for this device
				// with true.
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, true));
				ViewBlock detailViewBlock=zcReportTemplate.getViewBlock();
				List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
				
				for (int i = 0; i < detailViewDataBlocks.size(); i++)
				{
					DataBlock dataBlock =detailViewDataBlocks.get(i);
					if (dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK))
					{	
						
						// A related block's own base criteria adds the fields and functions its
						// criteria file uses.
						if (dataBlock.getZCView().getBaseCriteriaFileID() != null)
						{
							fillCriteriaDependency(mmb,app.getApplicationId(),dataBlock.getZCView().getBaseCriteriaFileID(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
						}
						// A related block from another application adds its related form component
						// to that application's list once. Otherwise the component is added once
						// to the current list.
						if(dataBlock.getRelatedAppName() != null  && !dataBlock.getRelatedAppName().equals(app.getApplicationLinkName())){
								ZCApplication relatedApp = mmb.getApplication(dataBlock.getRelatedAppName());
								Long relatedAppId = relatedApp.getApplicationId();
								List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(relatedAppId);
								if(relatedFormFieldIdList == null || !relatedFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
									if(relatedFormFieldIdList == null ){
										relatedFormFieldIdList = new ArrayList<Long>();
										relatedAppFormFieldIdMap.put(relatedAppId, relatedFormFieldIdList);
									}
									relatedFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
								}
						}else if(!currFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
			
							currFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
						}
						
						for(DataBlockField dataBlockField :dataBlock.getFields()){
							ZCFormField zcFormField = dataBlockField.getZCFormField();
							if(zcFormField == null){
									LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL formfield null in related block case :: dataBlock identifier: {0}", dataBlock.getIdentifier());
									continue;
							}
							// Composite sub fields are recorded as their parent group field.
							if(zcFormField.isCompositeComponent()){
								 zcFormField = zcFormField.getParentGroupField();
							}
							ZCForm relatedForm = zcFormField.getForm();
							Long formFieldAppId = null;
							if(relatedForm.isInlineSubForm()){
								formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
							}else{
								formFieldAppId = relatedForm.getApplicationId();
							}
							// Unlike fillCriteriaDependency, these adds do not check for
							// duplicates, so an id can appear more than once.
							if(appId.equals(formFieldAppId)){
								// this has to be added to components in currentApp
								currFormFieldIdList.add(zcFormField.getFormComponentId());
							}else{
								// this has to be added to components in current relatedApp
								List<Long> relatedFormFieldIdList =  relatedAppFormFieldIdMap.get(formFieldAppId);
								if(relatedFormFieldIdList == null){
									relatedFormFieldIdList = new ArrayList<Long>();
									relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
								}
								relatedFormFieldIdList.add(zcFormField.getFormComponentId());
							}
						}
					}
				}
			}			
		
			// Devices other than 1 record only the related block fields and the view, then return.
			if(deviceType != 1){
				if(!relatedAppFormFieldIdMap.isEmpty()){
						for(Map.Entry<Long,List<Long>> relatedAppformFieldIdMapEntry :relatedAppFormFieldIdMap.entrySet() ){
							dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
						}
				}
				if (currFormFieldIdList.size() > 0){
							dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, currFormFieldIdList);
				}
				dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, zcView.getViewId());
				return;
			}
			
			Iterator<? extends View_Actions> customActionList = zcView.getViewActionCustomTypeIterator();
			List<Long> workflowIdList = new ArrayList<>();
			while(customActionList.hasNext()){
				workflowIdList.add(customActionList.next().getActionId());
			}
			// The custom action id list is recorded even when it is empty.
			dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT_WORKFLOW, workflowIdList);
			// for base criteria
			if(zcView.getBaseCriteriaFileID() != null){
					fillCriteriaDependency(mmb,app.getApplicationId(),zcView.getBaseCriteriaFileID(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
			
			// for custom filter
			Iterator<View_To_Criteria_Workflow> customFilterIterator = zcView.getCustomFiltersFromFile();
			while(customFilterIterator.hasNext()){
					View_To_Criteria_Workflow viewToCriteriaWorkflow = customFilterIterator.next();
					fillCriteriaDependency(mmb,app.getApplicationId(),viewToCriteriaWorkflow.getFileId(),dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
			// for print and record templates
			ZCRecordTemplate zcPrintTemplate = zcView.getSelectedPrintTemplate();
			if( zcPrintTemplate != null){
					dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, zcPrintTemplate.getTemplateId());
			}
			ZCRecordTemplate zcRecordTemplate = zcView.getSelectedTemplate();
			if( zcRecordTemplate != null){
					dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, zcRecordTemplate.getTemplateId());
			}
			
		}
		
		// From here the code runs for both views and analytics reports.
		Long formId = zcView.getBaseFormId();
		dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORM, formId);
		Collection<ZCViewField> viewCompList = zcView.getViewFields();
		for (ZCViewField viewField : viewCompList) {
			// Custom action columns are skipped, so only columns backed by form fields are
			// recorded.
			if (viewField.isCustomAction()) 
				{
				continue;
				}
	     ZCFormField formField = viewField.getFormField();
         ZCFormField mappingSelectFormField = null;
        
		// Fields outside the local sub view carry a mapping select field, which is also recorded
		// in the current list below.
		if (!viewField.isInLocalSubView()) {
			mappingSelectFormField = viewField.getMappingSelectField();
		}
		if (formField.isCompositeComponent()){
			formField = formField.getParentGroupField();
		}
        // Fields without a mapping go to the current list. Mapped fields are filed under the
        // application of their form.
        if (!currFormFieldIdList.contains(formField.getFormComponentId())) {
        	if (mappingSelectFormField == null) {
        			currFormFieldIdList.add(formField.getFormComponentId());
        	}else{        		
        		ZCForm relatedForm = formField.getForm();
        		Long  formFieldAppId = null;
                if(relatedForm.isInlineSubForm()){
    				formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
    			}else{
    				formFieldAppId = relatedForm.getApplicationId();
    			}
                if(app.getApplicationId().equals(formFieldAppId)){
                		// this has to be added to components in currentApp
                	currFormFieldIdList.add(formField.getFormComponentId());
                }else{
                		// this has to be added to components in current relatedApp
                		List<Long> relatedFormFieldIdList =  relatedAppFormFieldIdMap.get(formFieldAppId);
                		if(relatedFormFieldIdList == null){
                			relatedFormFieldIdList = new ArrayList<Long>();
							relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
                		}
                		relatedFormFieldIdList.add(formField.getFormComponentId());
                }
        	
        	}
        	
		}
        // The mapping field itself always goes to the current application's list.
        if (mappingSelectFormField != null && !currFormFieldIdList.contains(mappingSelectFormField.getFormComponentId())) {
        		currFormFieldIdList.add(mappingSelectFormField.getFormComponentId());
		}
     
        // Linked views, conditional formatting and custom action criteria are followed only for
        // views.
        if(!isZohoReport){
       
        Long linkedViewId = viewField.getLinkedViewCompId();
		// A linked view is recorded under its own application, unless it is reached through a
		// mapping whose referenced form is an inline sub form.
		if ((linkedViewId.longValue() != -1L) && ((mappingSelectFormField == null) || (!mappingSelectFormField.getRefForm().isInlineSubForm())))
		{
			Long linkedViewAppId =mmb.getView(linkedViewId).getApplicationId();
			List<Long> linkedViewAppReportList = dependentReportMap.get(linkedViewAppId);
			if (linkedViewAppReportList == null)
			{
				linkedViewAppReportList = new ArrayList<Long>();
				dependentReportMap.put(linkedViewAppId, linkedViewAppReportList);
			}
			linkedViewAppReportList.add(linkedViewId);
		}


		Iterator<Conditional_Formatting_Rule> conditionalRules = viewField.getConditionalFormattingRule();
		while (conditionalRules.hasNext()) 
			{
				Conditional_Formatting_Rule rule = conditionalRules.next();
				Long fileId=rule.getFileId();
				fillCriteriaDependency(mmb,app.getApplicationId(),fileId,dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
			}
        
        Long fileId = null;
		CustomAction_Criteria_Workflow customActionWorkflowCrit = viewField.getCustomActionWorkFlowCriteria();
			if (customActionWorkflowCrit != null) {
				 fileId = customActionWorkflowCrit.getFileId();
				 if(fileId != null){
					 fillCriteriaDependency(mmb,app.getApplicationId(),fileId,dependencyHolderObj,currFormFieldIdList,relatedAppFormFieldIdMap);
				 }
			
			}
		}
        
		}
		if(!relatedAppFormFieldIdMap.isEmpty()){
				for(Map.Entry<Long,List<Long>> relatedAppformFieldIdMapEntry :relatedAppFormFieldIdMap.entrySet() ){
					dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
				}
		}
		// The current list is recorded even when it is empty.
		dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, currFormFieldIdList);
		
		if(!dependentReportMap.isEmpty()){
			for(Map.Entry<Long,List<Long>> dependentReportMapEntry :dependentReportMap.entrySet()){
					dependencyHolderObj.addReflectiveComponent(dependentReportMapEntry.getKey(), com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.VIEW, dependentReportMapEntry.getValue());
			}
		}
		
		// section ids per device: 1 web, 2 phone, 3 tablet
		Long compIdForSection = isZohoReport?zcAnalyticsReport.getReportId():zcView.getViewId();
		// Analytics reports look up their sections with the report id, and views with the view id.
		Long webSectionId = app.getPageCompSectionId(compIdForSection, 1);
		if(webSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.SECTION, webSectionId);
		}
		 Long phoneSectionId = app.getPageCompSectionId(compIdForSection, 2);
		 if(phoneSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.MOBILESECTION, phoneSectionId);
		 }
		 Long tabSectionId = app.getPageCompSectionId(compIdForSection, 3);
		 if(tabSectionId != null){
			 dependencyHolderObj.addReflectiveComponent(appId, com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.TABLETSECTION, tabSectionId);
		 } 
	}

		/**
		 * Adds the form fields and functions used by a criteria file. Fields are deduplicated and
		 * split by application, with inline sub form fields counted under the parent form's
		 * application. Each function is recorded under the application that getAppIdForFunctionId
		 * returns.
		 */
		private static void fillCriteriaDependency(MetaManagerBean mmb, Long appId, Long workflowId, DependencyHolder dependencyHolderObj,
				List<Long> currFormFieldIdList, Map<Long, List<Long>> relatedAppFormFieldIdMap) throws Exception {
			List<Long> usedFormCompIDList = FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId);
			for(Long formComponentId : usedFormCompIDList) {
				ZCFormField zcFormfield = mmb.getFormField(formComponentId);
				ZCForm relatedForm = zcFormfield.getForm();
				Long formFieldAppId = null;
				if(relatedForm.isInlineSubForm()) {
					formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
				} else {
					formFieldAppId = relatedForm.getApplicationId();
				}
				
				if(formFieldAppId.equals(appId)) {
					if(!currFormFieldIdList.contains(formComponentId)) {
						currFormFieldIdList.add(formComponentId);
					}
				} else {
					List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
					// A field already listed for that application is skipped, so repeated criteria
					// add nothing twice.
					if(relatedFormFieldIdList != null && relatedFormFieldIdList.contains(formComponentId)) {
						continue;
					}
					
					if (relatedFormFieldIdList == null) {
						relatedFormFieldIdList = new ArrayList<Long>();
						relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
					}
					relatedFormFieldIdList.add(formComponentId);
				}
			}
			List<Long> usedFunctionIdList = FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId);
			for (Long functionId : usedFunctionIdList) {
				Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
				dependencyHolderObj.addReflectiveComponent(refAppId,
						com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FUNCTION, functionId);
			}
		}
	
		/**
		 * Lists custom sorting, kanban custom sort order and kanban manual filter settings in the
		 * views of up to ten applications. Each entry is a map with the reference type, the
		 * application and view names and an edit URL. More than ten ids throw an exception with no
		 * message. One joined query fetches every candidate row, and each application's rows are
		 * then picked out of the DataObject.
		 */
		public static List<HashMap> getReportCustomSortingAndKanbanCustomSortingRef(List<Long> appIdList) throws Exception {	
			
			if(appIdList.size()>10) {			
				LOGGER.log(Level.SEVERE, "CUSTOMSORTING REFERENCE CHECK :: No.of apps is more than 10");
				throw new Exception();
			}
			
			List<Column> columnList = new ArrayList<Column>();
			columnList.add(new Column("WebApplication", "APPLICATION_ID"));
			columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
			columnList.add(new Column("WebApplication", "LINK_NAME"));
			columnList.add(new Column("WebApplication", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "PAGE_ID"));
			columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
			columnList.add(new Column("Page_Component", "DISPLAY_NAME"));
			columnList.add(new Column("Page_Component", "PAGE_ID"));
			columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
			columnList.add(new Column("View_Sorting", "VIEW_ID"));
			columnList.add(new Column("View_Sorting", "VIEW_COMPONENT_ID"));
			columnList.add(new Column("View_Sorting", "CUSTOM_SORTING_CONF"));
			columnList.add(new Column("Kanban_View_Conf", "VIEW_ID"));
			columnList.add(new Column("Kanban_View_Conf", "KANBAN_CONF_ID"));
			columnList.add(new Column("Kanban_View_Conf", "SORT_ORDER"));
			columnList.add(new Column("Kanban_View_Conf", "FILTER_TYPE"));
			List<HashMap> customSortingRefList = new ArrayList<HashMap>();
			SelectQuery viewSelectQuery = null;
			viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
			viewSelectQuery.addSelectColumns(columnList);
			viewSelectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
			viewSelectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
					2));
			viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "VIEW_ID" }, 2));
			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_Sorting", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
					1));
			viewSelectQuery.addJoin(new Join("AppCreator_Views", "Kanban_View_Conf", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
					1));
			
			// Views of the given apps that have a custom sorting, or a Kanban custom sort order or manual filter (type 3)
			Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdList.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), 0L, 1));
			criteria = criteria.and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)
					.or(ZCCriteria.get(new Column("Kanban_View_Conf", "SORT_ORDER"), 3, 0))
					.or(ZCCriteria.get(new Column("Kanban_View_Conf", "FILTER_TYPE"), 3, 0)));
			viewSelectQuery.setCriteria(criteria);
			List<Long> viewIdList = new ArrayList<Long>();
			DataObject customSortingDo = PopulationUtil.getPersistence().get(viewSelectQuery);
			// The scope's screen name comes from the current space id and goes into every edit
			// URL.
			String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
			for(Long appId : appIdList) {	
				Criteria appIdCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
				Row webApplicationRow = customSortingDo.getRow("WebApplication", appIdCriteria);
				if(webApplicationRow == null) {
					continue;
				}
				// An application's pages come from its tab layout rows. Its view rows are then
				// matched by those page ids.
				Iterator<Row> tabLayoutRows = customSortingDo.getRows("Tab_Layout", ZCCriteria.get(new Column("Tab_Layout", "LAYOUT_ID"), webApplicationRow.get("LAYOUT_ID"), 0));
				List<Long> currAppPageIds = new ArrayList<Long>();	
				while(tabLayoutRows.hasNext()) {
					Row tabLayoutRow = tabLayoutRows.next();		
					currAppPageIds.add((Long)tabLayoutRow.get("PAGE_ID"));
				}
				Iterator<Row> iteratorRows = customSortingDo.getRows("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), currAppPageIds.toArray(), 8));					
				while(iteratorRows.hasNext()) {
					Row pageCompRow = iteratorRows.next();
					Long viewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
					// Display names are HTML encoded. Link names are used raw when building the
					// URL.
					String appDisplayName = IAMEncoder.encodeHTML((String) webApplicationRow.get("APPLICATION_NAME"));
					String appLinkName = (String) webApplicationRow.get("LINK_NAME");

					String viewDisplayName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
					String viewLinkName = (String) pageCompRow.get("COMPONENT_NAME");
					
					String viewUrl = "/appbuilder/" + scopeName + "/" + appLinkName + "/report" + "/" + viewLinkName + "/edit";

					Row viewSortingRow = customSortingDo.getRow("View_Sorting", ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0).and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)));
	
					// A view can give up to three entries: one for custom sorting, and one each
					// for kanban sort order 3 and kanban filter type 3.
					if (viewSortingRow != null) {
						HashMap valueMap = new HashMap();
						valueMap.put("referenceType", "customSorting");
						valueMap.put("appDisplayName", appDisplayName);
						valueMap.put("appLinkName", appLinkName);
						valueMap.put("appId", appId);
						valueMap.put("viewDisplayName", viewDisplayName);
						valueMap.put("viewLinkName", viewLinkName);
						valueMap.put("viewUrl", viewUrl);
						customSortingRefList.add(valueMap);
					}
		
					Row kanbanViewConfRow = customSortingDo.getRow("Kanban_View_Conf", ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0));
					if (kanbanViewConfRow != null) {
						if ((int) (kanbanViewConfRow.get("SORT_ORDER")) == 3) {
							HashMap valueMap = new HashMap();
							valueMap.put("referenceType", "kanbanCustomSorting");
							valueMap.put("appDisplayName", appDisplayName);
							valueMap.put("appLinkName", appLinkName);
							valueMap.put("appId", appId);
							valueMap.put("viewDisplayName", viewDisplayName);
							valueMap.put("viewLinkName", viewLinkName);
							valueMap.put("viewUrl", viewUrl);
							customSortingRefList.add(valueMap);
						}
		
						if ((int) (kanbanViewConfRow.get("FILTER_TYPE")) == 3) {
							HashMap values = new HashMap();
							values.put("referenceType", "kanbanManualFilter");
							values.put("appDisplayName", appDisplayName);
							values.put("appLinkName", appLinkName);
							values.put("appId", appId);
							values.put("viewDisplayName", viewDisplayName);
							values.put("viewLinkName", viewLinkName);
							values.put("viewUrl", viewUrl);
							customSortingRefList.add(values);
						}
					}
				}
			}
			return customSortingRefList;
		}
	
		// Maps the criteria workflow file ids of reports and of related lists to their application id
		public static void getDepAppRefForReportsCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
			// Report rows are read first, then related list rows. A file id met twice keeps the
			// application id of the later row.
			Boolean isRelatedList = false;
			SelectQuery viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
	
			fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);
	
			isRelatedList = true;
			viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
			fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);
		}
	
		/**
		 * Reads rows through a ZCDataSet that try-with-resources closes, and puts each non-null
		 * criteria file id with its base application id. Exceptions are rethrown after the data
		 * set is closed.
		 */
		private static void fillCriteriaIDMap(SelectQuery viewSelectQuery, Map<Long, Long> criteriaIDMap, Boolean isRelatedList) throws Exception {
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewSelectQuery)) {
				while (dataSet.next()) {
					Long baseAppId = (Long) dataSet.getValue("APPLICATION_ID");
					
					Long workflowId = null;
					if (dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID") != null) {
						workflowId = (Long) dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID");
						criteriaIDMap.put(workflowId, baseAppId);
					} 
				
					// Only the report query selects these columns
					if (!isRelatedList) {
						if (dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}
	
						if (dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}
	
						if (dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}
					}
				}
			} 
			catch (Exception e) {
				throw e;
			}
		}
	
		/**
		 * Builds the query for getDepAppRefForReportsCriteria. Report mode starts from
		 * applications and joins each view's criteria, formatting and custom action tables with
		 * join type 1. Related list mode starts from internal related lists and walks the template
		 * and device configuration back to the view, page and application, joining the base
		 * criteria of the related list's auto view. File id columns get aliases so the data set
		 * can tell them apart.
		 */
		private static SelectQuery getSelectQueryForReportsCriteria(Boolean isRelatedList) {
			SelectQuery viewSelectQuery = null;

			List<Column> columnList = new ArrayList<Column>();
			columnList.add(new Column("WebApplication", "APPLICATION_ID"));
			columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
			columnList.add(new Column("WebApplication", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "LAYOUT_ID"));
			columnList.add(new Column("Tab_Layout", "PAGE_ID"));
			columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
			columnList.add(new Column("Page_Component", "PAGE_ID"));
			
			if (isRelatedList) {
				viewSelectQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
				columnList.add(new Column("Internal_Related_List", "RELATED_LIST_ID"));
				columnList.add(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
				columnList.add(new Column("Related_List", "RELATED_LIST_ID"));
				columnList.add(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
				columnList.add(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
				columnList.add(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
				columnList.add(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));
				columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
				columnList.add(new Column("View_Device_Config", "VIEW_ID"));
			} else {
				viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
				columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
				columnList.add(new Column("View_To_Criteria_Workflow", "VIEW_ID"));
				columnList.add(new Column("View_To_Criteria_Workflow", "FILE_ID", "VIEW_TO_CRITERIA_WORKFLOW_FILE_ID"));
				columnList.add(new Column("Conditional_Formatting_Rule", "VIEW_ID"));
				columnList.add(new Column("Conditional_Formatting_Rule", "FILE_ID", "CONDITIONAL_FORMATTING_RULE_FILE_ID"));
				columnList.add(new Column("CustomAction_Criteria_Workflow", "VIEW_ID"));
				columnList.add(new Column("CustomAction_Criteria_Workflow", "FILE_ID", "CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID"));
			}
			
			// Both modes select the base criteria file id under the same alias, which
			// fillCriteriaIDMap reads in either mode.
			columnList.add(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"));
			columnList.add(new Column("View_To_BaseCriteria_Workflow", "FILE_ID", "VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID"));
			
			viewSelectQuery.addSelectColumns(columnList);
			
			if (isRelatedList) {
				viewSelectQuery.addJoin(new Join("Internal_Related_List", "Related_List", new String[] { "RELATED_LIST_ID" },
						new String[] { "RELATED_LIST_ID" }, 2));
				viewSelectQuery.addJoin(new Join("Related_List", "Template_Config_Related_List", new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config", new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
						new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 2));
				viewSelectQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[] { "VIEW_DEVICE_CONFIG_ID" },
						new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
				viewSelectQuery.addJoin(new Join("View_Device_Config", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Internal_Related_List", "View_To_BaseCriteria_Workflow", new String[] { "AUTO_VIEW_ID" },
						new String[] { "VIEW_ID" }, 2));
			} else {
				viewSelectQuery.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
				viewSelectQuery.addJoin(new Join("Tab_Layout", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" },
						2));
				viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
						new String[] { "VIEW_ID" }, 2));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_Criteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "Conditional_Formatting_Rule", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
						1));
				viewSelectQuery.addJoin(new Join("AppCreator_Views", "CustomAction_Criteria_Workflow", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" },
						1));
			}
			return viewSelectQuery;
		}

    /**
     * Request handler that stores one encryption property from the request parameters viewCompId,
     * property and value, then prints success or error. When property is 20, the mask count 19 is
     * removed. Otherwise property 20 is replaced with the displaytype parameter. The requested
     * property is then replaced with the new value, tracking is updated unless the view is a
     * shared analytics report, and everything is committed.
     */
    public static void saveEncryptionProperties(HttpServletRequest request,ViewBean viewBean,HttpServletResponse response,ZCApplication app,ZCView viewObj,Long sharedBy)
    {
    	PrintWriter out = null;
    	try
    	{
        	out = response.getWriter();
    		viewBean.setViewID(viewObj.getViewId());
        	Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));

        	ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
        	initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);

			int property = Integer.parseInt(request.getParameter("property"));

			if(property == 20){//property value = 20 for displaytype
    			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 19);
    		}
			else {
    			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 20);
    			ViewComponentBean vc = new ViewComponentBean();
    			vc.setViewComponentID(viewFieldObj.getViewComponentId());
    			vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
    			// displaytype must be numeric whenever property is not 20.
    			int displayType = Integer.parseInt(request.getParameter("displaytype"));
    			vc.setProperty(displayType);
    			view.addToViewComponentProperties(vc, 20, displayType);//property value = 20 for displaytype
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			String value=request.getParameter("value");
			
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent, property, value);
			if(!viewObj.isSharedAnalyticsReport())
			{
				view.updateTrackingInfo();
			}
    		
			view.commitToDB();
			out.print("success");
    	}
    	catch(Exception exp)
    	{
    		LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
    		out.print("error");
    	}
		
    	
    }
    
	/**
	 * Resets the template of type 2 to a single fields block when its view block's layout type
	 * value is 2. The related lists presented in the block are deleted, the blocks are replaced by
	 * one block named datablock1 and titled Overview, and the layout template is updated and
	 * committed. Other layout types are left unchanged.
	 */
	public static void changeLayoutWhileRecordSummaryMapping(ZCView zcView,View view,int deviceType) throws Exception{
    	Integer templateType = 2;
    	ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
    	ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
    	if(detailViewBlock.getLayoutType().intValue() == 2){
			Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
			List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
			
			view.deleteRelatedList(null,ReportEdit.isPresentedRelatedBlockInfo(deviceType,zcView,false,null));
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
			detailViewDataBlocks.add(dataBlock);
			detailViewBlock.setDataBlocks(detailViewDataBlocks);
			view.updateLayoutTemplate(templateType, 1, layoutTemplateId, ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
			view.commitToDB();
		}
    }

	/**
	 * Collects the view component ids of report table fields that are bound to a view field;
	 * unbound fields are skipped.
	 */
	public static List<Long> getReportFieldViewCompIdList(ZCAnalyticsReport zcAnalyticsReportReport) throws Exception {
		List<Long> viewCompIdList = new ArrayList<>();
		Collection<ZCAnalyticsTableField> reportFields = zcAnalyticsReportReport.getReportTable().getFields();
		for (ZCAnalyticsTableField reportField : reportFields) {
			ZCViewField zcViewField = reportField.getViewField();
			if (zcViewField != null) {
				viewCompIdList.add(zcViewField.getViewComponentId());
			}
		}
		return viewCompIdList;
	}

	/**
	 * Returns the fields shown for a composite column in a pivot report. These are the field and
	 * its merged sub fields, in that order, kept only when their view component id is among the
	 * report's. For a composite sub field, siblings in the same sub view that are in the report
	 * but were not found through the merge list are appended and logged. A failed sibling lookup
	 * is logged and skipped.
	 */
	public static List<ZCViewField> getCompositeDisplaySubFieldsInPivot(ZCViewField zcViewField, List<Long> reportFieldsViewCompIdList) throws Exception {
		List<ZCViewField> compSubFieldList = zcViewField.getSubViewCompsMergeFields();
		// The field itself goes first, so the filtered result starts with it whenever it is in the
		// report.
		compSubFieldList.add(0, zcViewField);
		List<ZCViewField> displayFieldList = compSubFieldList.stream().filter(subField -> reportFieldsViewCompIdList.contains(subField.getViewComponentId())).collect(Collectors.toList());
		ZCFormField zcFormField = zcViewField.getFormField();
		if (zcFormField.isCompositeComponent()) {
			ZCView zcView = zcViewField.getView();
			Long subViewId = zcViewField.getSubviewID();
			ZCFormField groupField = zcFormField.getGroupField();
			SortedMap<Integer, ZCFormField> allSubFieldsMap = groupField.getCompositeGroupFields();
			allSubFieldsMap.values().stream().forEach(subField -> {
				Long viewCompId = subField.getViewCompIdForSubViewId(subViewId);
				if (viewCompId != null) {
					try {
						ZCViewField viewField = zcView.getField(viewCompId);
						if(!displayFieldList.contains(viewField) && reportFieldsViewCompIdList.contains(viewField.getViewComponentId())) {
							displayFieldList.add(viewField);
							LOGGER.log(Level.SEVERE, "Merge field missed case handling :::: {0}", viewField.getViewComponentId().toString());
						}
					} catch (DataAccessException | MissingMetaObjectException e) {
						LOGGER.log(Level.INFO, "Exception occurred when fetching view field");
					}
				}
			});
		}
		return displayFieldList;
	}

	/**
	 * Sets default and suggested icons for a report placed in a section, with the same steps as
	 * the icon block in saveReport. sharedBy must parse as a long. Every failure is logged and
	 * ignored.
	 */
	public static void suggestReportIcon(ZCApplication app,String sharedBy,ViewBean viewBean) {
		LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called");
		try {
			Long sharedById = Long.parseLong(sharedBy);
			if(app.getThemes().hasNext()) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
				CustomThemeUtil.setDefaultIconInConfig(sharedById,zcApp,viewBean.getViewID());
				zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
				if(ZohoCreatorUtil.isCreator5App(app)) {
					CustomThemeUtil.setDefaultSectionIconConfig(sharedById, zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
					zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
					String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
					int numberOfSecComps = 0;
					Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
					while (secIter.hasNext()) {
						numberOfSecComps++;
						secIter.next();
					}
					List<String> namesList = new ArrayList<>();
					Map<Long, String> namesMap = new HashMap<>();
					namesList.add(viewBean.getViewDisplayName());
					namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());
					if (numberOfSecComps <= 1) {
						namesList.add(sectionName);
						namesMap.put(viewBean.getSectionID(), sectionName);
					}
					LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called namesList {0} ", namesList);
					LOGGER.log(Level.SEVERE, "SuggestReportIcon :: Called namesMap {0} ", namesMap);
					CustomThemeUtil.setSuggestedIcon(zcApp, sharedById, namesList, namesMap);
				}
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while setting default icon :: "+e.getMessage(), e);
		}
	}
	
	/**
	 * Collects TEMPLATE_ID from every View_Template_Config row among the data object's operations,
	 * comparing table names without regard to case. It then deletes the Layout_Templates rows with
	 * those ids. Nothing is deleted when no ids are found.
	 */
	public static void deleteLayoutTemplateRow(OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> templateIdList = new ArrayList<Long>();
		for (Iterator itr = actionInfoList.iterator(); itr.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) itr.next();
			Row actionRow = actionInfo.getValue();
			if (actionRow.getTableName().equalsIgnoreCase("View_Template_Config")) {
				templateIdList.add((Long)actionRow.get("TEMPLATE_ID"));
			}
		}
		if (!templateIdList.isEmpty()) {
			Criteria templateIdCrit = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"), templateIdList.toArray(), 8);
			AppCreatorUtil.getPersistence().delete(templateIdCrit);
		}
	}
	
	/**
	 * Super admins are always permitted. Others are permitted only when the live report system
	 * connection exists and its auth details are not empty.
	 */
	public static boolean isCreatePivotPermitted() throws Exception {
		boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
		if(!isSuperAdmin) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection !=null) {
				JSONObject authInfo = systemConnection.getAuthDetails();
				return authInfo !=null && authInfo.length() > 0;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Marks each report as a deleted package component under formId. Its device configurations for
	 * devices 2 and 3, when they exist, are also marked deleted under the report id.
	 */
	public static void updateDeletedTrackingForViewBasedReport(List<Long> reportIDs,Long formId,Long appID) throws Exception {
		AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
		for(Long reportID : reportIDs) {
			appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT, reportID,formId);
			ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID);
			ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
			ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
			if (mob_Device != null) {
				appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device.getZcReportDeviceConfigId(),reportID);
			}
			if (tab_Device != null) {
				appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device.getZcReportDeviceConfigId(),reportID);
			}
		}
	}
}
