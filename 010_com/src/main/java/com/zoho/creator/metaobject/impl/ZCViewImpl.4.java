package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewPropertiesMeta;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCViewImpl extends ZCView {
	/**
	 * Records go under ZCView's logger name, not this class's.
	 */
	private static Logger out = Logger.getLogger(ZCView.class.getName());
	@Override
	@Deprecated
	public HashMap getSortedFormCompForFilter() throws DataAccessException, MissingMetaObjectException {
		HashMap fcMap = new HashMap();
		Iterator<ZCFormField> zcFormFieldItr = getBaseForm().getFormFields();
		List<ZCFormField> FormCompCollection = new ArrayList<>();
		List<ZCFormField> systemFields = new ArrayList<>();
		List<ZCFormField> relatedFields = new ArrayList<>();
		while (zcFormFieldItr.hasNext()) {
			ZCFormField zcFormField = zcFormFieldItr.next();
			if (isValidQuickFilterComp(zcFormField)) {
				if ((ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.toValue() == zcFormField.getComponentType().toValue() && zcFormField.isCompositeComponent()) || (zcFormField.isLinkField() && !(ZCFormFieldWrapper.getInstance(zcFormField).isARField()))) {
					continue;
				}
				if (zcFormField.isSystemField()) {
					systemFields.add(zcFormField);
				} else if (zcFormField.isRelatedField()) {
					relatedFields.add(zcFormField);
				} else {
					FormCompCollection.add(zcFormField);
				}
			}
		}
		Collections.sort(FormCompCollection, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		FormCompCollection.addAll(relatedFields);
		// Index where system fields begin: user fields sorted by lowercase display name, then
		// related fields. With 3 user and 2 related fields this is 5. Related fields are not
		// sorted.
		fcMap.put("sepearatorRange", FormCompCollection.size());
		FormCompCollection.addAll(systemFields);
		fcMap.put("formcompfilters", FormCompCollection);
		fcMap.put("relatedFields", relatedFields);
		return fcMap;
	}
	@Override
	@Deprecated
	public HashMap getFieldsForSortGroup(boolean isFromGrouping) throws Exception {
		HashMap fcMap = new HashMap();
		List<ZCFormField> userDefinedFields = new ArrayList<ZCFormField>();
		List<ZCFormField> systemFields = new ArrayList<ZCFormField>();
		List<ZCFormField> blueprintFields = new ArrayList<ZCFormField>();
		List<ZCFormField> relatedFields = new ArrayList<ZCFormField>();
		ZCForm form = getBaseForm();
		Iterator<ZCFormField> formfields = form.getFormFields();
		while (formfields.hasNext()) {
			ZCFormField formfield = formfields.next();
			if ((formfield.getComponentType().toValue()) == 40 || (((formfield.getComponentType().toValue()) == 15) && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formfield.getExpDataType())) || (formfield.getComponentType().toValue()) == 42) {
				continue;
			}
			if (formfield.isBlueprintJobLookupfield() ) {
				if(BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
					// Blueprint fields are appended unsorted, between the user and system
					// sections.
					blueprintFields.addAll(ZCFormWrapper.getInstance(form).getBlueprintFields());
				}
				continue;
			}
			// Kanban views leave out their own grouping field
			if (getType() == 16) {
				Long kanbanGroupFieldFCID = getKanbanGroupingField().getFormField().getFormComponentId();
				if (kanbanGroupFieldFCID == formfield.getFormComponentId()) {
					continue;
				}
			}
			if (ViewUtil.isSortGroupDeprecation(formfield) || (formfield.isCompositeComponent() && !formfield.isPrimaryGroupField())) {
				continue;
			}
			if (formfield.isSystemField() && !(formfield.isCompositeField())) {
				systemFields.add(formfield);
			} else if (formfield.isRelatedField() && !(formfield.isMultiSelectField())) {
				// Related fields land in both lists. They are sorted with the user fields and are
				// also returned on their own under "relatedFields".
				userDefinedFields.add(formfield);
				relatedFields.add(formfield);
			}
			
			else {
				if (!(formfield.isSubForm() || formfield.isCompositeField())) {
					userDefinedFields.add(formfield);
				}
			}
		}
		Collections.sort(userDefinedFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		// Index where blueprint fields begin. With 4 user fields, 1 blueprint field and 2 system
		// fields, this is 4, "secondSepearatorRange" is 5 and the list holds 7.
		fcMap.put("sepearatorRange", userDefinedFields.size());
		Collections.sort(systemFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		userDefinedFields.addAll(blueprintFields);
		fcMap.put("secondSepearatorRange", userDefinedFields.size());
		userDefinedFields.addAll(systemFields);
		fcMap.put("overallformfields", userDefinedFields);
		Collections.sort(relatedFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		fcMap.put("relatedFields", relatedFields);
		return fcMap;
	}
	@Override
	@Deprecated
	public Collection<View_Component> getFieldsForSortGroup() throws Exception {
		ViewPropertiesMeta viewPropertiesMeta = getViewPropertiesDetails();
		Iterator<View_Sorting> sortList = viewPropertiesMeta.getViewSortingEntities();
		Iterator<View_Grouping> groupList = viewPropertiesMeta.getViewGroupingEntities();
		List<Long> compInSortAndGroup = new ArrayList<Long>();
		while (sortList.hasNext()) {
			compInSortAndGroup.add(sortList.next().getViewComponentId());
		}
		while (groupList.hasNext()) {
			compInSortAndGroup.add(groupList.next().getViewComponentId());
		}
		List<View_Component> viewComponentList = new ArrayList<View_Component>();
		Set<Long> viewComponentIds = getViewFieldsMap().keySet();
		for (Long viewComponentId : viewComponentIds) {
			if (!compInSortAndGroup.contains(viewComponentId) && getViewActionsDetails().getCustomActionForComponent(viewComponentId) == null) {
				viewComponentList.add(getField(viewComponentId).getViewComponentEntity());
			}
		}
		viewComponentList.sort(Comparator.comparing(View_Component::getDisplayName));
		return viewComponentList;
	}
	@Override
	@Deprecated
	public boolean isFieldMappedforGroupOrSort(boolean isForGrouping, Long formcompId, String dName) throws Exception {
		Iterator usedFields = null;
		if (isForGrouping) {
			usedFields = getViewPropertiesDetails().getViewGroupingEntities();
		} else {
			usedFields = getViewPropertiesDetails().getViewSortingEntities();
		}
		// The iterator holds only grouping rows or only sorting rows, depending on the flag. The
		// cast to View_Grouping is tried first, and the sorting cast runs only when that fails.
		for (Iterator usedFieldsItr = usedFields; usedFieldsItr.hasNext();) {
			Object obj = usedFieldsItr.next();
			ZCViewField viewField = null;
			try {
				View_Grouping vgRow = (View_Grouping) obj;
				viewField = getField(vgRow.getViewComponentId());
			} catch (ClassCastException ex) {
				View_Sorting vgRow = (View_Sorting) obj;
				viewField = getField(vgRow.getViewComponentId());
			}
			String delugeName = "";
			// For sorting, a composite sub-field is matched by its parent's deluge name, so any
			// sub-field of a mapped parent matches.
			if (!isForGrouping && viewField.isCompositeComponent()) {
				delugeName = (String) ViewUtil.getFieldDetailsFromViewCompId(viewField.getViewComponentId(), getViewId()).get("parentDelugeName");
			} else {
				delugeName = (String) ViewUtil.getFieldDetailsFromViewCompId(viewField.getViewComponentId(), getViewId()).get("delugeName");
			}
			if (dName.equals(delugeName)) {
				return true;
			}
		}
		return false;
	}
	@Deprecated
	private HashMap<Long, List<Form_Component>> getFormComponentsNotInView() throws Exception {
		HashMap<Long, List<Form_Component>> formComponentsNotInView = new HashMap();
		Collection<ZCForm> forms = MetaManagerBeanImpl.getInstance().getForms(getBaseForm().getAllDependentForms());
		for (ZCForm form : forms) {
			Iterator<Form_Component> formComponents = form.getFormComponents();
			formComponentsNotInView.put(form.getFormId(), IteratorUtils.toList(formComponents));
		}
		return formComponentsNotInView;
	}
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ZCView)) {
			return false;
		}
		ZCView passedView = (ZCView) object;
		if (!(passedView.getViewId().equals(this.getViewId()))) {
			return false;
		}
		return true;
	}
	/**
	 * Starts at -1 and gains the view ID's hash once, then stays cached. A view whose ID is still
	 * null returns -1 and is recomputed on a later call. Two views with the same ID get the same
	 * value, which keeps this consistent with equals.
	 */
	private int hashCode = -1;
	@Override
	public int hashCode() {
		if (hashCode == -1 && this.getViewId() != null) {
			hashCode += this.getViewId().hashCode();
		}
		return hashCode;
	}
	@Override
	@Deprecated
	public String getCalDefaultDateString() throws Exception {
		Calendar_View_Conf calViewConf = getCalViewConfEntity();
		String calViewEntity = "";
		ZCForm form = getBaseForm();
		ZCApplication application = form.getApplication();
		// "Today" is read in the application's time zone, not the server's, so near midnight the
		// default day can differ from the server date.
		Calendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTimeZone(java.util.TimeZone.getTimeZone(application.getTimeZone()));
		Integer tyear = currentCalendar.get(Calendar.YEAR);
		Integer tmonth = currentCalendar.get(Calendar.MONTH);
		Integer tday = currentCalendar.get(Calendar.DAY_OF_MONTH);
		if (calViewConf != null && calViewConf.getDefaultDayValue() != null) {
			// Calendar.MONTH is zero-based while LocalDate wants 1-12, hence the +1. When no
			// default day is configured, the zero-based month is what gets printed.
			LocalDate d = LocalDate.of(tyear, (tmonth + 1), tday);
			// Day type 1: values are relative to today; otherwise they are a fixed date
			if (calViewConf.getDefaultDayType().intValue() == 1) {
				switch (calViewConf.getDefaultDayValue()) {
					case 10:
						tday = d.getDayOfMonth();
					break;
					case 11:
						tday = d.getDayOfMonth() + 1;
					break;
					case 9:
						tday = d.getDayOfMonth() - 1;
					break;
				}
				switch (calViewConf.getDefaultMonthValue()) {
					case 6:
						tmonth = d.getMonthValue();
					break;
					case 7:
						tmonth = d.getMonthValue() + 1;
					break;
					case 5:
						tmonth = d.getMonthValue() - 1;
					break;
				}
				switch (calViewConf.getDefaultYearValue()) {
					case 2:
						tyear = d.getYear();
					break;
					case 3:
						tyear = d.getYear() + 1;
					break;
					case 1:
						tyear = d.getYear() - 1;
					break;
				}
			} else {
				tyear = calViewConf.getDefaultYearValue();
				tmonth = calViewConf.getDefaultMonthValue();
				tday = calViewConf.getDefaultDayValue();
			}
		}
		// Parts are not zero-padded, so month 3 and day 5 print as "-3-5".
		calViewEntity += "defaultDate=\"" + tyear + "-" + tmonth + "-" + tday + "\"";
		return calViewEntity;
	}
	@Override
	@Deprecated
	public Map<String, String> getCalDefaultDateMap() throws Exception {
		HashMap<String, String> defaultDateMap = new HashMap<String, String>();
		Calendar_View_Conf calViewConf = getCalViewConfEntity();
		if (calViewConf != null) {
			// Type 1 stores relative codes, each mapped to its label. Otherwise the three values
			// form a fixed date. No calendar config gives an empty map.
			if (calViewConf.getDefaultDayType().intValue() == 1) {
				defaultDateMap.put("DAY", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultDayValue()));
				defaultDateMap.put("MONTH", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultMonthValue()));
				defaultDateMap.put("YEAR", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultYearValue()));
			} else {
				String dateStr = calViewConf.getDefaultDayValue() + "-" + calViewConf.getDefaultMonthValue() + "-" + calViewConf.getDefaultYearValue();
				String appDateFormat = "dd-MM-yyyy";
				// SimpleDateFormat is lenient by default, so out-of-range parts roll over rather
				// than fail; the result is then reformatted in the application's date format.
				SimpleDateFormat dateFormat = new SimpleDateFormat(appDateFormat);
				Date dateObj = (Date) (dateFormat.parse(dateStr));
				dateFormat = new SimpleDateFormat(getApplication().getDateFormat());
				dateStr = dateFormat.format(dateObj);
				defaultDateMap.put("VALUE", dateStr);
			}
		}
		return defaultDateMap;
	}
	@Override
	@Deprecated
	public ZCViewField getKanbanGroupingField() throws Exception {
		return getViewFieldForSubViewComponent(getKanbanConfEntity().getGroupingComponentId());
	}
	@Override
	@Deprecated
	public boolean getKanbanGroupCountStat() throws DataAccessException {
		Boolean groupCountStat = false;
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			int featurePropVal = kvf.getFeatureProperty();
			KanbanProperty showGroupProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(), featurePropVal);
			// A set SHOW_GROUP_COUNT feature bit wins; otherwise the separate showGroupCount
			// column decides. Without Kanban config this is false.
			groupCountStat = showGroupProp.isFeatureEnabled() ? showGroupProp.isFeatureEnabled() : kvf.getShowGroupCount();
		}
		return groupCountStat;
	}
	@Override
	@Deprecated
	public Integer getKanbanFeatureProperty() throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		return kvf != null ? kvf.getFeatureProperty() : 0;
	}
	@Override
	@Deprecated
	public Boolean getIsKanbanFeatureEnabled( String featureName) throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			KanbanProperty kanbanProp = new KanbanProperty(featureName, kvf.getFeatureProperty());
			return kanbanProp.isFeatureEnabled();
		}
		return false;
	}
	
	@Override
	@Deprecated
	public Integer getKanbanGroupFieldSorting() throws Exception {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			// An explicit Kanban sort order wins. Otherwise it is derived from the grouping
			// field's view sort: custom gives 3, ascending 1, any other 2. No config or no sort
			// gives 0.
			if (kvf.getSortOrder() != null) {
				return kvf.getSortOrder();
			}
			ZCViewField kanbanGrpViewField = getViewFieldForSubViewComponent(kvf.getGroupingComponentId());
			View_Sorting viewSort = getViewSortforViewComp(kanbanGrpViewField.getViewComponentId());
			if (viewSort != null) {
				if (viewSort.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) {
					return 3;
				}
				return (viewSort.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue()) ? 1 : 2;
			}
		}
		return 0;
	}
	@Override
	@Deprecated
	public Integer getKanbanGroupFieldFilter() throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		return kvf != null ? kvf.getFilterType() : 0;
	}
	@Override
	@Deprecated
	public String getKanbanCategoryConfig() throws Exception {
		return getViewPropertiesDetails().getKanbanCategoryConfig();
	}
	@Override
	@Deprecated
	public List getKanbanCategoryConfigKeys() throws Exception {
		List<String> categoryConfigValues = new ArrayList<String>();
		if (getKanbanCategoryConfig() != null) {
			JSONArray categoryConfigArr = new JSONArray(getKanbanCategoryConfig());
			if (categoryConfigArr.length() > 0) {
				// Only the last entry is checked for a bucket marker. With 4 entries and ZC_OTHER
				// in the last, 3 keys come back. Every counted entry must carry "key", or
				// getString throws.
				JSONObject lastConfigObj = new JSONObject(categoryConfigArr.get(categoryConfigArr.length() - 1).toString());
				int categoryConfigLength = categoryConfigArr.length();
				// A trailing empty/other bucket is not a category key
				if (lastConfigObj.has("ZC_EMPTY") || lastConfigObj.has("ZC_OTHER") || lastConfigObj.has("EMPTY_INDEX") || lastConfigObj.has("OTHER_INDEX")) {
					categoryConfigLength--;
				}
				for (int i = 0; i < categoryConfigLength; i++) {
					JSONObject eachConfigObj = new JSONObject(categoryConfigArr.get(i).toString());
					categoryConfigValues.add(eachConfigObj.getString("key"));
				}
				return categoryConfigValues;
			}
		}
		return categoryConfigValues;
	}
	@Override
	@Deprecated
	public Map getColumnPropFields() throws Exception {
		Map<ZCViewField, List> columnPropFieldsMap = new HashMap();
		try {
			List vcIds = new ArrayList();
			Iterator<Template_Config_Fields> tcfRows = getViewTemplatesDetails().getTemplateConfigFields();
			while (tcfRows.hasNext()) {
				Template_Config_Fields configFields = tcfRows.next();
				View_Template_Config vtcRow = getViewTemplatesDetails().getTemplateConfigForId(configFields.getViewTemplateConfigId());
				View_Device_Config vdcRow = getViewTemplatesDetails().getViewDeviceConfig(vtcRow.getViewDeviceConfigId());
				// Builds view field to the distinct device types whose template config references
				// it. Fields not in this view are looked up through MetaManagerBeanImpl.
				Object deviceType = vdcRow.get("DEVICE_TYPE");
				Object vcId = configFields.get("VIEW_COMPONENT_ID");
				if (vcId != null) {
					ZCViewField field = getField((Long) vcId);
					ZCViewField vField = (field != null) ? field : MetaManagerBeanImpl.getInstance().getViewField((Long) vcId);
					// De-duplication uses the raw component ID, so each field gets one list and
					// later rows only add device types not yet present.
					if (!(vcIds.contains(vcId))) {
						vcIds.add(vcId);
						List deviceList = new ArrayList();
						deviceList.add(deviceType);
						columnPropFieldsMap.put(vField, deviceList);
					} else {
						List devicesList = columnPropFieldsMap.get(vField);
						if (!(devicesList.contains(deviceType))) {
							devicesList.add(deviceType);
						}
						columnPropFieldsMap.put(vField, devicesList);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged at INFO and the map built so far is returned, possibly empty.
			this.out.log(Level.INFO, e.getMessage(), e);
		}
		return columnPropFieldsMap;
	}
}
