package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Grouping_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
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

/**
 * Static helpers for the report builder. Each getter returns a map of upper-case keys to values,
 * and callers read the values by those key names.
 */
public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	public static final String SHARED_ANALYTICS_SECTION_LINK_NAME = "SharedAnalytics_Section";

	public static final String SHARED_ANALYTICS_SECTION_DISPLAY_NAME = "Reports";

	public static final String SUCCESS = "success";

	public static final String ERROR = "error";
	/*
	 * Builds the custom sorting / grouping state for a view field.
	 */
	public static Map<String, Object> getCustomSorting(ZCView view, String viewComponentId, boolean isGroup)
			throws Exception {
		Map<String, Object> valueStack = new HashMap<>();
		ZCViewField viewField = view.getField(Long.parseLong(viewComponentId));

		ZCFormField formField = viewField.getFormField();
		valueStack.put("VIEWCOMPONENTID", viewComponentId);
		boolean isCustomSorting = false;
		LinkedHashMap<String, JSONObject> distinctValues = new LinkedHashMap<>();
		if (formField.isLookupField()) {
			distinctValues = getLookUpValues(formField, view);
		}
		List<String> customSortingList = new ArrayList<>();
		if (isGroup) {
			String customOrderValuesGrouping = null;
			View_Grouping viewGrouping = viewField.getViewGrouping();
			Iterator<View_Grouping_Custom_Config> viewGroupingConfigItr = viewGrouping.getChildEntities("View_Grouping_Custom_Config",
					new String[] { "VIEW_ID", "VIEW_COMPONENT_ID" });
			
			if (viewGroupingConfigItr.hasNext()) {
				View_Grouping_Custom_Config viewGroupingConfigRow = viewGroupingConfigItr.next();
				customOrderValuesGrouping = (String) viewGroupingConfigRow.get("CUSTOM_ORDER_VALUES");
			}
			// A stored config is listed only outside C6 accounts. ISCUSTOMSORTING follows the
			// group-by type alone, so it can be true while no values are listed.
			isCustomSorting = customOrderValuesGrouping != null && !SpaceUtil.isC6Account();
			valueStack.put("ISCUSTOMSORTING",
					viewGrouping.getGroupBy().intValue() == ViewConstants.SortType.CUSTOM.getValue());
			if (isCustomSorting) {
				String configStr = customOrderValuesGrouping;
				JSONArray customSortingArray = new JSONArray(configStr);
				// Only the first 10 stored values are listed, because the loop stops when i
				// reaches 10.
				for (int i = 0; i < customSortingArray.length() && i != 10; i++) {
					if (formField.isLookupField()) {
						// Stored values for lookup fields are record ids. An id missing from the
						// lookup map (which holds at most one query range of records) is left out
						// of the list and logged.
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if (lookupObj != null) {
							customSortingList.add(lookupObj.get("title").toString());
						} else {
							LOGGER.log(Level.SEVERE, "Custom Sorting Empty Value in Grouping Case");
						}
					} else if (formField.getComponentType().getIntValue() == 30) {
						// For component type 30, an all-digit entry is read as an account user id
						// and shown as an email id or a user name, depending on the display
						// template. Any other entry is shown as stored.
						if (String.valueOf(customSortingArray.get(i)).matches("\\d*")) {
							String lookupTemplate = formField.getSysteLookupDisplayEntity() != null
									? formField.getSysteLookupDisplayEntity().getTemplate()
									: null;
							if (lookupTemplate != null && lookupTemplate
									  	.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
								customSortingList
										.add(ZCAccountUsers.getInstance().getEmailId(customSortingArray.getLong(i)));
							} else {
								customSortingList
										.add(ZCAccountUsers.getInstance().getUserName(customSortingArray.getLong(i)));
							}
						} else {
							customSortingList.add(customSortingArray.getString(i));
						}
					} else {
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			valueStack.put("ISASCENDING",
					viewGrouping.getGroupBy().intValue() == ViewConstants.SortType.ASCENDING.getValue());
			valueStack.put("SORTBY", viewGrouping.getGroupBy());
		} else {
			String customOrderValuesSorting = null;
			View_Sorting viewSorting = viewField.getViewSorting();
			isCustomSorting = customOrderValuesSorting != null && !SpaceUtil.isC6Account();
			Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = viewSorting.getChildEntities("View_Sorting_Custom_Config",
					new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});			
			if (viewSortingConfigItr.hasNext()) {
				View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
				customOrderValuesSorting = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
			}
			// Unlike grouping, sorting lists stored values whether or not the account is C6.
			isCustomSorting = customOrderValuesSorting != null;
			valueStack.put("ISCUSTOMSORTING",
					viewSorting.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue());
			if (isCustomSorting) {
				String configStr = customOrderValuesSorting;
				JSONArray customSortingArray = new JSONArray(configStr);
				for (int i = 0; i < customSortingArray.length() && i != 10; i++) {
					if (formField.isLookupField()) {
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if (lookupObj != null) {
							customSortingList.add(lookupObj.get("title").toString());
						} else {
							LOGGER.log(Level.SEVERE, "Custom Sorting Empty Value in Sorting Case");
						}
					} else if (formField.getComponentType().getIntValue() == 30) {
						if (String.valueOf(customSortingArray.get(i)).matches("\\d*")) {
							String lookupTemplate = formField.getSysteLookupDisplayEntity() != null
									? formField.getSysteLookupDisplayEntity().getTemplate()
									: null;
							if (lookupTemplate != null && lookupTemplate
							  			.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
								customSortingList
										.add(ZCAccountUsers.getInstance().getEmailId(customSortingArray.getLong(i)));
							} else {
								customSortingList
										.add(ZCAccountUsers.getInstance().getUserName(customSortingArray.getLong(i)));
							}
						} else {
							customSortingList.add(customSortingArray.getString(i));
						}
					} else {
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			valueStack.put("ISASCENDING",
					viewSorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue());
			valueStack.put("SORTBY", viewSorting.getSortBy());
		}
		// Type 15 also counts as allowed when a custom order is already stored, even if
		// isCustomSortingAllowedField refuses it.
		boolean isCustomSortingAllowed = isCustomSortingAllowedField(formField)
				|| (isCustomSorting && formField.getComponentType().toValue() == 15);
		valueStack.put("ISCUSTOMSORTINGALLOWEDFIELD", isCustomSortingAllowed);
		valueStack.put("ISGROUP", isGroup);
		if (isCustomSortingAllowed) {
			/*
			 * New custom sorting is enabled for C6 accounts and platform
			 * developer accounts.
			 */
			valueStack.put("ISNEWCUSTOMSORTING",
					SpaceUtil.isC6Account()
							|| PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()));
		}
		boolean isCompositeField = formField.isCompositeComponent();
		valueStack.put("ISCOMPOSITEFIELD", isCompositeField);
		// The view gets the composite field's sibling components through its parent group.
		if (isCompositeField) {
			ZCFormField parentField = formField.getParentGroupField();
			SortedMap<Integer, ZCFormField> compositeComponents = parentField.getGroupFields();
			valueStack.put("COMPOSITECOMPONENTS", compositeComponents);
			valueStack.put("ZCVIEW", view);
		}
		return valueStack;
	}

	/*
	 * Checks whether Custom Sorting is allowed. If more than 2 fields are
	 * custom sorted then return false.
	 */
	public static boolean isCustomSortingAllowed(ZCApplication app, ViewBean viewBean, ZCViewField viewField)
			throws Exception {
		// The count starts at 1 because the field being edited counts itself.
		int customSortingCount = 1;
		List<Long> currViewCompIds = new ArrayList();
		List<Long> viewCompIds = new ArrayList();
		Long viewCompId = null;
		ZCView viewObj = app.getView(viewBean.getViewLinkName());
		// The edited field and its composite sub-components are never counted against the limit.
		currViewCompIds.add(viewField.getViewComponentId());
		if (viewField.isCompositeComponent()) {
			currViewCompIds.addAll(ViewUtil.getCompositeComponentIds(viewField.getViewComponentId()));
		}
		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		viewGroupingQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewField.getViewId(), 0)
									  .and(ZCCriteria.get(new Column("View_Grouping", "GROUP_BY"),
											  		ViewConstants.SortType.CUSTOM.getValue(),0)));
		DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
		Iterator<Row> viewGroupingRows = viewGroupingDO.getRows("View_Grouping");
		while (viewGroupingRows.hasNext()) {
			Row viewGroupingRow = viewGroupingRows.next();
			viewCompId = (Long) viewGroupingRow.getLong("VIEW_COMPONENT_ID");
			// Each other custom-grouped field counts once. Its ids, including composite
			// sub-components, are kept so that a custom sort on the same field is not counted a
			// second time.
			if (!currViewCompIds.contains(viewCompId)) {
				ZCViewField zcviewField = viewObj.getField(viewGroupingRow.getLong("VIEW_COMPONENT_ID"));
				if (zcviewField.isCompositeComponent()) {
					viewCompIds.addAll(ViewUtil.getCompositeComponentIds(zcviewField.getViewComponentId()));
				}
				viewCompIds.add(viewGroupingRow.getLong("VIEW_COMPONENT_ID"));
				customSortingCount++;
			}
		}
		SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortingQuery.addSelectColumn(new Column(null, "*"));
		viewSortingQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewField.getViewId(), 0)
									  .and(ZCCriteria.get(new Column("View_Sorting", "SORT_BY"),
									ViewConstants.SortType.CUSTOM.getValue(),0)));
		DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
		Iterator<Row> viewSortingRows = viewSortingDO.getRows("View_Sorting");
		while (viewSortingRows.hasNext()) {
			Row viewSortingRow = viewSortingRows.next();
			viewCompId = (Long) viewSortingRow.getLong("VIEW_COMPONENT_ID");
			// Sorting rows count only for fields not already counted by grouping or by the edited
			// field.
			if (!viewCompIds.contains(viewCompId) && !currViewCompIds.contains(viewCompId)) {
				customSortingCount++;
			}
		}
		// At most two fields may use a custom order. For example, one other custom-grouped field
		// gives a count of 2, which is allowed. Adding a custom-sorted third field gives 3, which
		// is refused.
		return customSortingCount <= 2;
	}

	public static LinkedHashMap<String, JSONObject> getLookUpValues(ZCFormField formField, ZCView view)
			throws Exception {
		LinkedHashMap<String, JSONObject> lookUpValues = new LinkedHashMap<String, JSONObject>();
		ZCFormField idField = formField.getRefFormField();
		// -1 leaves the lookup unsorted. 1 sorts ascending. Any other sort type on the field,
		// custom included, gives 0 and sorts descending.
		int isAsc = -1;
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		if (view_Sorting != null) {
			isAsc = view_Sorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue() ? 1 : 0;
		}
		try {
			RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
			List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();
			for (Form_Select_Fields fsf : fsfields) {
				query.addSelectField(FormFieldSet.getInstance(new Long[] { fsf.getFormComponentId() }));
				if (isAsc == 1) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),
							Boolean.TRUE);
					query.addSortField(sortField);
				} else if (isAsc == 0) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),
							Boolean.FALSE);
					query.addSortField(sortField);
				}
			}
			query.addSelectField(FormFieldSet.getInstance(new Long[] { idField.getFormComponentId() }));
			// Caps the records fetched. Custom-order ids outside this range get no title in
			// getCustomSorting.
			query.setRange(0, 51);
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(query);
			Iterator<Optional<Record>> recIter = recSet.getRecords();
			while (recIter.hasNext()) {
				Optional<Record> optRecord = recIter.next();
				if (optRecord.isPresent()) {
					Record rec = optRecord.get();
					// Records without an id display value are skipped, because the id is the map
					// key.
					if(rec.getDisplayValue(idField.getFormComponentId()) != null) {
						StringBuffer displayValue = new StringBuffer();
						for (Form_Select_Fields formSelField : fsfields) {
							ZCFormField formSelectField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
							// Each component adds its separator, then its trailing spaces, then
							// its value. With values "A" and "B", separators "[" and "-", and
							// trailing spaces 0 and 1, the title is "[A- B".
							displayValue.append(formSelField.getSeparator());
							if (formSelField.getTrailingSpace() != null) {
								for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) {
									displayValue.append(" ");
								}
							}
							// Type 30 uses the display value and other types use the formatted
							// value. A null becomes nothing, so a missing part does not break the
							// title.
							if (formSelectField.getComponentType().getIntValue() == 30) {
								displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? ""
										: rec.getDisplayValue(formSelField.getFormComponentId()));
							} else {
								displayValue
										.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? ""
												: rec.getFormattedValue(formSelField.getFormComponentId()));
							}
						}
						// Titles that are entirely blank are left out, so they never appear in a
						// custom order.
						if(StringUtils.isNotBlank(displayValue)) {
							JSONObject lookupObj = new JSONObject();
							lookupObj.put("title", displayValue);
							lookupObj.put("val", rec.getDisplayValue(idField.getFormComponentId()));
							// Entries keep the query's sort order. A repeated id overwrites the
							// earlier title but keeps its position.
							lookUpValues.put(rec.getDisplayValue(idField.getFormComponentId()) + "", lookupObj);
						}
					}					
				}
			}
		} catch (Exception ex) {
			// Any failure is only logged. The caller gets whatever was collected so far, possibly
			// an empty map.
			LOGGER.log(Level.SEVERE, "LOOKUP VALUES FETCH ::::::::: ", ex);
		}
		return lookUpValues;
	}

	/* Checks whether the field's type allows custom sorting. */
	public static boolean isCustomSortingAllowedField(ZCFormField formfield) {
		boolean isCustomSortingAllowedField = true;
		int formCompType = formfield.getComponentType().toValue();
		// The listed types never allow custom sorting. Type 15 refuses only old multi-line
		// formulas. Every other type refuses only integration fields.
		switch (formCompType) {
		case 13:
		case 49:
		case 24:
		case 37:
		case 48:
		case 20:
		case 44:
		case 137:
		case 138:
		case 42:
		case 46:
		case 43:
		case 36:
		case 21:
		case 47:
		case 18:
		case 39:
			isCustomSortingAllowedField = false;
			break;
		case 15:
			if (FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formfield.getExpDataType())) {
				isCustomSortingAllowedField = false;
			}
			break;
		default:
			/*
			 * Integration fields do not allow custom sorting.
			 */
			if (formfield.isIntegrationField()) {
				isCustomSortingAllowedField = false;
			} else {
				isCustomSortingAllowedField = true;
			}
			break;

		}
		return isCustomSortingAllowedField;
	}

	
	/*
	 * Collects the data block of a report template and its properties.
	 */
	public static Map<String, Object> getViewFieldProperties(int deviceType, int templateType, int fieldIndex,
			String tempidentifier, Long viewId) throws Exception {
		Map<String, Object> valueStack = new HashMap<>();
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewId, tempidentifier);
		valueStack.put("DATABLOCK", dataBlock);
		valueStack.put("FIELDINDEX", fieldIndex);
		valueStack.put("ZCAPP", zcView.getBaseForm().getApplication());
		valueStack.put("ZCFORM", zcView.getBaseForm());
		// Fields are offered only when the data block's layout type is positive.
		valueStack.put("ISALLOWEDFIELDS", dataBlock.getLayoutType().intValue() > 0);
		/*
		 * Whether the template is a detail view.
		 */
		valueStack.put("ISDETAILVIEW", LayoutConstants.isDetailView(templateType));
		/* Whether the view is a system component. */
		valueStack.put("ISRELATEDBLOCK", zcView.isSystemComponent());
		/*
		 * Decides whether the default mobile layout or a custom layout is
		 * used.
		 */
		if (dataBlock.getBaseLayoutType().intValue() == 9
				&& deviceType == 2 && zcView.getViewDeviceConfig(2) == null) {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", true);
		} else {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", false);
		}
		return valueStack;
	}

	/*
	 * Updates the JSON conditional formatting config from a style string.
	 */
	public static void updateCondFormMap(String formattingOptionsStr, JSONObject conditionalFormattingForRule) {
		// A null string throws here. The expected input is CSS-like declarations, for example
		// "font-weight:bold;color:#ff0000;".
		formattingOptionsStr = formattingOptionsStr.trim();
		// A string with no ';' is ignored, even if it holds one declaration. "color:#fff" changes
		// nothing, while "color:#fff;" sets zcFcolor to "fff".
		if (!formattingOptionsStr.equals("") && formattingOptionsStr.indexOf(";") != -1) {
			// split drops trailing empty pieces, so a closing ';' adds no extra declaration.
			String[] formatOptions = formattingOptionsStr.split(";");
			for (int i = 0; i < formatOptions.length; i++) {
				String formatOption = formatOptions[i];
				// Each declaration needs a ':'. Only the text up to a second ':' is used as the
				// value.
				String formatOptionkeyvalue[] = formatOption.split(":");
				String key = formatOptionkeyvalue[0].trim();
				String val = formatOptionkeyvalue[1].trim();
				// Keys are matched ignoring case. Unknown keys leave the config unchanged.
				if (key.equalsIgnoreCase("font-weight")) {
					conditionalFormattingForRule.put("zcBold", true);
				} else if (key.equalsIgnoreCase("font-style")) {
					conditionalFormattingForRule.put("zcItalic", true);
				} else if (key.equalsIgnoreCase("text-decoration")) {
					// One text-decoration value can set both underline and line-through.
					if (val.contains("underline") && val.contains("line-through")) {
						conditionalFormattingForRule.put("zcUnderline", true);
						conditionalFormattingForRule.put("zcLinethroug", true);
					} else if (val.contains("underline")) {
						conditionalFormattingForRule.put("zcUnderline", true);
					} else if (val.contains("line-through")) {
						conditionalFormattingForRule.put("zcLinethroug", true);
					}
				} else if (key.equalsIgnoreCase("color")) {
					// Colours are stored without '#', so "#ff0000" becomes "ff0000". The map-icon
					// value is kept as given.
					conditionalFormattingForRule.put("zcFcolor", val.replace("#", ""));
				} else if (key.equalsIgnoreCase("background-color")) {
					conditionalFormattingForRule.put("zc_Bgcolor", val.replace("#", ""));
				} else if (key.equalsIgnoreCase("map-icon")) {
					conditionalFormattingForRule.put("mapIcon", val);
				} else if (key.equalsIgnoreCase("map-icon-color")) {
					conditionalFormattingForRule.put("mapIconColor", val.replace("#", ""));
				}
			}
		}
	}
}
