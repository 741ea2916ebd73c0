/*
 * Reads report (view) metadata and turns it into the editor's two output shapes: a ViewBean object
 * graph, or a snake_case JSON document built from the same data. The JSON/bean helpers share one
 * pattern: each takes a nullable ViewBean and an isJSONRequired flag, fills whichever targets are
 * requested, and returns a JSONArray or JSONObject. loadViewInfo runs them in order and
 * getViewComponentDetails builds each field. The rest manages layout templates: it looks up or
 * inserts Layout_Templates rows, lists the default web report and summary templates, and maps
 * template placeholders (PC_T1, PC_T2, …) to view component ids. It also sorts view and form
 * fields into image, text and multi-line buckets for the layout pickers.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.view.aiservice.contextaction.ContextActionPropertyConstants;
import com.zoho.creator.edit.view.aiservice.view.ViewPropertyConstants;
import com.zoho.creator.edit.view.bean.ActionBean;
import com.zoho.creator.edit.view.bean.ConditionalFormattingBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.edit.view.objects.WebReportTemplate;
import com.zoho.creator.edit.view.objects.WebSummaryTemplate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

	private static Logger logger = Logger.getLogger(ReportUtil.class.getName());
	/**
	 * REPORT_TEMPLATE and SUMMARY_TEMPLATE are the templateType values compared in
	 * getReportTemplatesMeta and getDefaultPlaceholderConfig; a summary type selects the
	 * WebSummaryTemplate defaults, any other value selects the WebReportTemplate defaults.
	 * DEFAULT_TEMPLATE_ID is a Long so that it can be compared with equals against Long template
	 * ids.
	 */
	public static final int REPORT_TEMPLATE = 1;
	public static final int SUMMARY_TEMPLATE = 2;
	public static final Long DEFAULT_TEMPLATE_ID = 1l;
	
	/**
	 * Pairs a numeric device identifier with a display name; getType maps a stored identifier back
	 * to the constant.
	 */
	public enum DeviceTypes {

		WEB(1, "Web"),
		MOBILE(2, "Mobile"),
		TABLET(3, "Tablet");

		private Integer identifier;
		private String name;
		/**
		 * Snapshot of values() taken once at class initialisation so that getType does not
		 * allocate a new array on every lookup.
		 */
		private static final List<DeviceTypes> LIST = Arrays.asList(values());

		private DeviceTypes(int identifier, String name) {
			this.identifier = identifier;
			this.name = name;
		}

		/**
		 * Linear search by identifier using Integer.equals, so a null argument simply matches
		 * nothing. An unknown value such as 4 is logged at SEVERE and null is returned, so callers
		 * must null-check the result instead of expecting an exception.
		 */
		public static final DeviceTypes getType(Integer i) {
			Optional<DeviceTypes> dt = LIST.stream().filter(d -> d.identifier.equals(i)).findFirst();
			if(dt.isPresent()) {
				return dt.get();
			}
			logger.log(Level.SEVERE, "No DeviceType entity present for value " + i);
			return null;
		}
	}
	
	/**
	 * Numeric template kinds, with web and mobile/tablet variants of record listing and record
	 * summary; getValue exposes the stored id and getType reverses it.
	 */
	public enum TemplateType {

		WEB_RECORD_LISTING(1),
		WEB_RECORD_SUMMARY(2),
		MOBILE_TABLET_RECORD_LISTING(3),
		MOBILE_TABLET_RECORD_SUMMARY(4);

		private Integer id;
		private static final List<TemplateType> LIST = Arrays.asList(values());

		private TemplateType(Integer id) {
			this.id = id;
		}

		/**
		 * Same lookup contract as DeviceTypes.getType: the first constant whose id equals i is
		 * returned, and an unmatched or null i is logged and yields null.
		 */
		public static final TemplateType getType(Integer i) {
			Optional<TemplateType> dt = LIST.stream().filter(d -> d.id.equals(i)).findFirst();
			if(dt.isPresent()) {
				return dt.get();
			}
			logger.log(Level.SEVERE, "No TemplateType entity present for value " + i);
			return null;
		}
		
		public Integer getValue() {
			return id;
		}
	}

	/**
	 * These four helpers delegate to the static default-template registries; the report and
	 * summary key sets drive the loop in getReportTemplatesMeta.
	 */
	public static final Collection<Integer> getDefaultReportTemplateKeys(){
		return WebReportTemplate.getDefaultReportTemplateKeys();
	}
	
	public static final Collection<Integer> getDefaultSummaryTemplateKeys(){
		return WebSummaryTemplate.getDefaultSummaryTemplateKeys();
	}

	/**
	 * The registry value is cast to JSONObject; a key that the registry does not hold returns
	 * null, which callers such as getReportTemplatesMeta then dereference.
	 */
	public static final JSONObject getDefaultSummaryTemplate(Integer layoutKey) {
		return (JSONObject) WebSummaryTemplate.getDefaultSummaryTemplates().get(layoutKey);
	}

	public static final JSONObject getDefaultReportTemplate(Integer layoutKey) {
		return (JSONObject) WebReportTemplate.getDefaultReportTemplates().get(layoutKey);
	}
	
	/**
	 * Get-or-create for the account's Layout_Templates row of a default layout. It reads through
	 * the read-only persistence, filtering LAYOUT_TYPE on defaultTemplateId, and returns the first
	 * matching row. Only when the table is absent from the result does it insert a new row through
	 * addAndGetTemplateRow, which uses the writable lite persistence.
	 */
	public static Row checkAndGetTemplateRow(Integer defaultTemplateId,Integer templateType) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Layout_Templates"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria critera = new Criteria(Column.getColumn("Layout_Templates", "LAYOUT_TYPE"), defaultTemplateId, 0);
		sq.setCriteria(critera);
		ReadOnlyPersistence pers = MetaManagerBeanImpl.getPersistence();
		DataObject dob = pers.get(sq);
		// containsTable is false when the query matched no rows, so an empty result falls through
		// to the insert path instead of returning null.
		if(dob.containsTable("Layout_Templates")) {
			return dob.getFirstRow("Layout_Templates");
		}
		return ReportUtil.addAndGetTemplateRow(defaultTemplateId,templateType);
	}

	/**
	 * Builds a new Layout_Templates row carrying LAYOUT_TYPE and TEMPLATE_TYPE, wraps it in a
	 * fresh DataObject and persists it. The row is then re-read from the same DataObject after
	 * update, so any values the persistence layer fills in (such as a generated TEMPLATE_ID) come
	 * back to the caller. If the default template JSON cannot be read, a JSONException is logged
	 * and null is returned.
	 */
	public static Row addAndGetTemplateRow(Integer defaultTemplateId,Integer templateType) throws DataAccessException {
		try {
			Persistence pers = ZohoCreatorUtil.getPersistenceLite();
			DataObject dob = null;
			Row r = new Row("Layout_Templates");
			r.set("LAYOUT_TYPE", defaultTemplateId);
			r.set("TEMPLATE_TYPE", templateType);
			JSONObject defaultMeta = getDefaultReportTemplate(defaultTemplateId);
			String templateName = String.valueOf(defaultMeta.get("templateName"));
			logger.info("Adding default report template to account.. Default template ID :: " + defaultTemplateId);
			dob = DataAccess.constructDataObject();
			dob.addRow(r);
			pers.update(dob);
			return dob.getFirstRow("Layout_Templates");
		} catch (JSONException e) {
			logger.log(Level.SEVERE, "Exception while checking for defauult tempalte ::" + System.lineSeparator() + e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Converts a parsed template_config tree back into a placeholder-to-view-component-id map for
	 * the view. Each child of tree is a placeholder name and its first child is a field link name;
	 * quotes are stripped from both. Lookup of the view and its base form happens before the try,
	 * so a missing view throws. Failures inside the try are logged and return whatever was mapped
	 * so far.
	 */
	public static JSONObject revertFieldsConfig(Long ownerZid, Long viewId, CommonTree tree,Long defaultTemplateId,Long templateId)
			throws Exception {
		JSONObject obj = new JSONObject();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView currentView = mmb.getView(viewId);
		ZCForm currentForm = currentView.getBaseForm();
		try {
			JSONArray placeholderMeta = new JSONArray();
			Integer length =placeholderMeta.length();
			Map<String, String> placeholderToViewFieldsLinkName = new LinkedHashMap<>();
			// A LinkedHashMap keeps placeholder order; if the same placeholder appears twice, the
			// later field link name wins.
			int count = tree.getChildCount();
			for (int i = 0; i < count; i++) {
				placeholderToViewFieldsLinkName.put(ValidateTree.removeQuotes(tree.getChild(i).getText()),
						ValidateTree.removeQuotes(tree.getChild(i).getChild(0).getText()));
			}

			for (Map.Entry<String, String> entry : placeholderToViewFieldsLinkName.entrySet()) {
				Long l = null;
				// Fields are resolved by link name in the base form only; an unknown name is
				// silently skipped. For a known one the stored value is String.valueOf of the view
				// component id, so a missing mapping becomes the text "null".
				Form_Component formComponent = currentForm.getFormComponentEntity(entry.getValue());
				if (Objects.nonNull(formComponent)) {
					l = mmb.getFormField(formComponent.getFormComponentId()).getViewCompIdForFormCompId(currentView.getViewId());
					obj.put(entry.getKey(), String.valueOf(l));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception while revertFieldsConfig ::" + System.lineSeparator() + e.getMessage(), e);
		}
		return obj;
	}
	
	/**
	 * Reads TEMPLATE_ID and LAYOUT_TYPE of every Layout_Templates row whose TEMPLATE_TYPE matches,
	 * through the cache persistence. On a DataAccessException it logs and returns an empty
	 * WritableDataObject, so callers see "no rows" rather than an error.
	 */
	public static final DataObject getReportTemplateDob(Integer templateType, Long viewId) {
		try {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Layout_Templates"));
			sq.addSelectColumns(Arrays.asList(Column.getColumn("Layout_Templates", "TEMPLATE_ID"),
					Column.getColumn("Layout_Templates", "LAYOUT_TYPE")));
			sq.setCriteria(new Criteria(Column.getColumn("Layout_Templates", "TEMPLATE_TYPE"), templateType, 0));
			return MetaManagerBeanImpl.getCachePersistence().get(sq);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception while getReportTemplateDob :: " + System.lineSeparator() + e.getMessage(),e);
		}
		return new WritableDataObject();
	}
	
	/**
	 * Splits the view's fields into the lists the layout pickers consume and returns them under
	 * fixed keys. Custom action fields go to their own list. IMAGE and SIGNATURE go to images, and
	 * TEXT_AREA goes only to multi-line. The listed rich text, composite, choice, subform,
	 * checkbox and section types go nowhere. Every other type is added to both the text and
	 * multi-line lists. "viewFields" holds the full copied list, including the skipped ones.
	 */
	public static Map<String, Object> getViewFieldsMeta(ZCView view) throws DataAccessException, MissingMetaObjectException {
		Map<String, Object> map = new LinkedHashMap<>();
		List<ZCViewField> imageFields = new LinkedList<>();
		List<ZCViewField> textFields = new LinkedList<>();
		List<ZCViewField> multiLineTextFields = new LinkedList<>();
		List<ZCViewField> customActionFields = new LinkedList<>();
					
			// For each view field, segregate into different list 
			List<ZCViewField> viewFields = new LinkedList<ZCViewField>(view.getViewFields());
			viewFields.forEach(viewField -> {
				try {
					// Custom actions are tested before the component type switch, so they never
					// reach the type buckets.
					if (viewField.isCustomAction()) {
						customActionFields.add(viewField);
					}
					else {
						switch (ComponentType.fromValue(viewField.getFormCompType())) {
						case IMAGE:
						case SIGNATURE:
							imageFields.add(viewField); // image & signature fields list
							break;
						// Not considering the following component types for report layout
						case RICH_TEXT_AREA:
						case NAME:
						case ADDRESS:
						case PHONE_NUMBER:
						case MULTI_SELECT:
						case SUB_FORM:
						case CHECK_BOX:
						case SECTION:
							break;
						case TEXT_AREA:
							multiLineTextFields.add(viewField); // textarea fields
							break;
						default:
							textFields.add(viewField); // single line text fields
							multiLineTextFields.add(viewField); // single line fields are also allowed where multiline fields are used
							break;
						}
					}
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
			});
			map.put("viewFields", viewFields);
			map.put("viewImageFields", imageFields);
			map.put("viewTextFields", textFields);
			map.put("viewMultilineFields", multiLineTextFields);
			map.put("viewCustomActions", customActionFields);
		return map;
	}
	
	/**
	 * Like getViewFieldsMeta but over the base form's fields, returned as formFieldMeta → {"User
	 * Defined Fields": buckets, <related field display name>: buckets}. Unlike the view version,
	 * SINGLE_SELECT, MULTI_SELECT and SUB_FORM fields are collected as references, and the
	 * referenced form's fields are then bucketed separately.
	 */
	public static Map<String, Object> getFormFieldsMeta(ZCView view) throws DataAccessException, MissingMetaObjectException {
		
		// Initialize a mapping object
		ZCForm form = view.getBaseForm();
		Map formFieldMeta = new LinkedHashMap<String, Object>();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Map<String, List> fieldsObj = new LinkedHashMap<String, List>();

		List<ZCFormField> imageFields = new LinkedList<>();
		List<ZCFormField> textFields = new LinkedList<>();
		List<ZCFormField> multiLineTextFields = new LinkedList<>();
		List<ZCFormField> formFields = new LinkedList<>();

		Iterator<ZCFormField> formField = form.getFormFields();

		List<ZCFormField> refFieldsList = new ArrayList<ZCFormField>();

		while (formField.hasNext()) {
			ZCFormField zcFormField = formField.next();
			formFields.add(zcFormField);

			ZCDBFormField.ComponentType compType = zcFormField.getComponentType();
			switch (compType) {
			case IMAGE:
			case SIGNATURE:
				imageFields.add(zcFormField); // image & signature fields list
				break;
			// Not considering the following component types for report layout
			case RICH_TEXT_AREA:
			case NAME:
			case ADDRESS:
			case PHONE_NUMBER:
			case CHECK_BOX:
				break;
			// These reference fields are not added to any bucket of the base form; their
			// referenced forms are expanded in the second loop below.
			case SINGLE_SELECT:
			case MULTI_SELECT:
			case SUB_FORM:
				refFieldsList.add(zcFormField);
				break;
			case TEXT_AREA:
				multiLineTextFields.add(zcFormField); // textarea fields
				break;
			default:
				textFields.add(zcFormField); // single line text fields
				multiLineTextFields.add(zcFormField); // single line fields are also allowed where multiline fields are used
				break;
			}
		}

		fieldsObj.put("formFields", formFields);
		fieldsObj.put("formImageFields", imageFields);
		fieldsObj.put("formTextFields", textFields);
		fieldsObj.put("formMultilineFields", multiLineTextFields);
		map.put("User Defined Fields", fieldsObj);
		
		// For each reference field, the referenced form's fields are bucketed again. Here
		// MULTI_SELECT and SUB_FORM are dropped, while SINGLE_SELECT falls to the default text
		// bucket, so nesting stops after one level.
		Iterator<ZCFormField> formfield = refFieldsList.iterator();
		while (formfield.hasNext()) {
			Map<String, Object> refFieldsObj = new LinkedHashMap<String, Object>();
			List<ZCFormField> refImageFields = new LinkedList<>();
			List<ZCFormField> refTextFields = new LinkedList<>();
			List<ZCFormField> refMultiLineTextFields = new LinkedList<>();

			ZCFormField refField = formfield.next();
			ZCForm refForm = refField.getRefForm();

			Iterator<ZCFormField> refformFields = refForm.getFormFields();
			while (refformFields.hasNext()) {
				ZCFormField refformField = refformFields.next();

				ZCDBFormField.ComponentType refCompType = refformField.getComponentType();
				switch (refCompType) {
				case IMAGE:
				case SIGNATURE:
					refImageFields.add(refformField); // image & signature fields list
					break;
				// Not considering the following component types for report layout
				case RICH_TEXT_AREA:
				case NAME:
				case ADDRESS:
				case PHONE_NUMBER:
				case MULTI_SELECT:
				case SUB_FORM:
				case CHECK_BOX:
					break;
				case TEXT_AREA:
					refMultiLineTextFields.add(refformField); // textarea fields
					break;
				default:
					refTextFields.add(refformField); // single line text fields
					refMultiLineTextFields.add(refformField); // single line fields are also allowed where multiline fields are used
					break;
				}
			}

			refFieldsObj.put("formImageFields", refImageFields);
			refFieldsObj.put("formTextFields", refTextFields);
			refFieldsObj.put("formMultilineFields", refMultiLineTextFields);
			refFieldsObj.put("mappingFormCompId", refField.getFormComponentId());
			// Entries are keyed by the reference field's display name, so two reference fields
			// with the same display name leave only the later one. mappingFormCompId records which
			// base-form field led to this group.
			map.put(refField.getDisplayName(), refFieldsObj);
		}
		formFieldMeta.put("formFieldMeta", map);
		return formFieldMeta;
	}
	
	/**
	 * Returns the form's fields as a JSON array of {displayName, labelName, compId, fieldType,
	 * sequence}, sorted by sequence number. Component types returned by
	 * getExcludeFieldsForViewLayout(1) are filtered out. For a type in relatedFields, the
	 * referenced form's meta is nested under relatedFields through a recursive call with
	 * skipGroupSubfieldInList set to true.
	 */
	public static JSONArray getFormMeta(ZCForm form, boolean skipGroupSubfieldInList, Integer deviceType){
		List<ComponentType> excludedFields = getExcludeFieldsForViewLayout(1);
		boolean isEmptyList = CollectionUtils.isEmpty(excludedFields);
		Collection<ZCFormField> formFields = Collections.emptyList();
		try {
			// A null form or a failed fetch is logged and leaves formFields as the empty list, so
			// the method returns an empty array instead of throwing.
			formFields = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching form fields for form  " + (form == null?"":form.getFormId()) + " :: "+ e.getMessage(),e);
		}
		List<ComponentType> relatedFields = Arrays.asList(ComponentType.SUB_FORM,ComponentType.SINGLE_SELECT,ComponentType.MULTI_SELECT);
		JSONArray metaArray = new JSONArray();
		formFields.stream()
		.filter(field -> {
			boolean isExcludedField = isEmptyList ? false : excludedFields.contains(field.getComponentType());
			if(isExcludedField) {
				return false;
			}
			// When skipGroupSubfieldInList is true, fields whose sequence number equals -2104 are
			// dropped; otherwise the sequence number is not used for filtering.
			boolean isGroupField = skipGroupSubfieldInList ? field.getSequenceNumber() == -2104 : false;
			if(isGroupField) {
				return false;
			}
			return true;
		})
		.sorted((first,second) -> Integer.compare(first.getSequenceNumber(), second.getSequenceNumber()))
		.forEach(field -> {
			JSONObject obj =  new JSONObject();
			ComponentType type = field.getComponentType();
			try {
				obj.put("displayName",field.getDisplayName());
				obj.put("labelName",field.getLabelName());
				obj.put("compId",String.valueOf(field.getFormComponentId()));
				obj.put("fieldType", type.toValue());
				obj.put("sequence",field.getSequenceNumber());
				// compId is written as a string, so large ids keep their exact value when the JSON
				// is read by clients.
				if(relatedFields.contains(type)) {
					obj.put("relatedFields",getFormMeta(field.getRefForm(), true,deviceType));	
				}
				metaArray.put(obj);
			} catch (JSONException | DataAccessException | MissingMetaObjectException e1) {
				logger.log(Level.SEVERE, "Exception while computing meta :: " + e1.getMessage(),e1);
			}
		});
		return metaArray;
	}
	
	/**
	 * Only device type 1 has an exclusion list; null or any other value returns an immutable empty
	 * list. The returned Arrays.asList list is fixed-size, so callers must not add to it.
	 */
	public static final List<ComponentType> getExcludeFieldsForViewLayout(Integer deviceType){
		if(deviceType != null) {
			switch (deviceType) {
			case 1:
				return Arrays.asList(ComponentType.SUB_FORM,ComponentType.SINGLE_SELECT,ComponentType.MULTI_SELECT,ComponentType.RICH_TEXT_AREA,ComponentType.PLAIN_TEXT,ComponentType.SECTION);
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Variant of getFormFieldsMeta that returns only the "User Defined Fields" group without
	 * expanding referenced forms. The exclusion list is requested with a null device type, which
	 * yields an empty list, so the contains check excludes nothing.
	 */
	public static Map<String, Object> getFormFieldMeta(ZCView view) throws DataAccessException, MissingMetaObjectException {
		
		// Initialize a mapping object
		ZCForm form = view.getBaseForm();
		Map formFieldMeta = new LinkedHashMap<String, Object>();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Map<String, List> fieldsObj = new LinkedHashMap<String, List>();

		List<ZCFormField> imageFields = new LinkedList<>();
		List<ZCFormField> textFields = new LinkedList<>();
		List<ZCFormField> multiLineTextFields = new LinkedList<>();
		List<ZCFormField> formFields = new LinkedList<>();
		
		Iterator<ZCFormField> formField = form.getFormFields();
		List<ComponentType> excludedFields = getExcludeFieldsForViewLayout(null);

		List<ZCFormField> refFieldsList = new ArrayList<ZCFormField>();
		while (formField.hasNext()) {
			ZCFormField zcFormField = formField.next();

			ZCDBFormField.ComponentType compType = zcFormField.getComponentType();
			if(excludedFields.contains(compType)) {
				continue;
			}
			switch (compType) {
			case IMAGE:
			case SIGNATURE:
				imageFields.add(zcFormField); // image & signature fields list
				break;
			// Not considering the following component types for report layout
			case RICH_TEXT_AREA:
			case NAME:
			case ADDRESS:
			case PHONE_NUMBER:
			case CHECK_BOX:
				break;
			case SINGLE_SELECT:
			case MULTI_SELECT:
			case SUB_FORM:
				refFieldsList.add(zcFormField);
				break;
			case TEXT_AREA:
				multiLineTextFields.add(zcFormField); // textarea fields
				break;
			default:
				textFields.add(zcFormField); // single line text fields
				multiLineTextFields.add(zcFormField); // single line fields are also allowed where multiline fields are used
				break;
			}
		}

		fieldsObj.put("formFields", formFields);
		fieldsObj.put("formImageFields", imageFields);
		fieldsObj.put("formTextFields", textFields);
		fieldsObj.put("formMultilineFields", multiLineTextFields);
		map.put("User Defined Fields", fieldsObj);
		formFieldMeta.put("formFieldMeta", map);
		return formFieldMeta;
	}
	
	
	/**
	 * @param templateType
	 * @param viewId
	 * @return template meta from JSON.
	 */
	public static Map<String, Object> getReportTemplatesMeta(Integer templateType, Long viewId) {
		// The account-level Creator 5 flag is the fallback; it is replaced by the flag of the
		// view's application when that lookup succeeds. When the lookup fails, the error is logged
		// and the account value stands. If the result is not Creator 5, an immutable empty map is
		// returned with neither key present.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		try {
			ZCView zcView = mmb.getView(viewId);
			ZCForm zcForm = (ZCForm) mmb.getForm(zcView.getBaseFormId());
			ZCApplication app = ZohoCreatorUtil.getZCAppFromForm(zcForm);
			isCreator5 = ZohoCreatorUtil.isCreator5App(app);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while Fetching META -- {0} {1}",new Object[] {e.getMessage(),e});
		}
		if(!isCreator5) {
			return Collections.emptyMap();
		}
		Map<String, Object> map = new LinkedHashMap<>();
		try {
			JSONObject templatesMeta = new JSONObject();
			DataObject dob = getReportTemplateDob(templateType, viewId);
			// Both the key collection and each template's JSON come from the same registry
			// (summary or report) chosen by templateType, so every key looked up below exists in
			// that registry.
			Collection<Integer> templatesKeys = templateType.equals(SUMMARY_TEMPLATE)? getDefaultSummaryTemplateKeys() : getDefaultReportTemplateKeys();
			templatesKeys.forEach(key -> {
				JSONObject obj  = new JSONObject();
				JSONObject value = templateType.equals(SUMMARY_TEMPLATE) ? getDefaultSummaryTemplate(key) : getDefaultReportTemplate(key);
				try {
					obj.put("layoutType", String.valueOf(value.get("layoutType")));
					obj.put("templateName", String.valueOf(value.get("fileName")));
					obj.put("previewClassName", String.valueOf(value.get("previewClassName")));
					// obj is stored in templatesMeta before its remaining properties are set;
					// because the same object reference is stored, the later puts still appear in
					// the result.
					templatesMeta.put(String.valueOf(key), obj);
					int layoutType = value.getInt("layoutType");
					// layoutType values 3 and 4 are flagged as grid layouts; for example, a
					// template with layoutType 3 gets isGrid true and one with 1 gets false.
					obj.put("isGrid", layoutType == 3 || layoutType == 4);
					obj.put("defaultTemplateId", key);
					obj.put("isDefault", Boolean.TRUE);
					// A templateId is attached only when the account already has a
					// Layout_Templates row for this default key; templates not yet materialised by
					// checkAndGetTemplateRow carry only defaultTemplateId.
					Row ltRow = dob.getRow("Layout_Templates",new Criteria(Column.getColumn("Layout_Templates", "LAYOUT_TYPE"), key, 0));
					if (ltRow != null) {
						obj.put("templateId",(Long)ltRow.get("TEMPLATE_ID"));
					}
				} catch (JSONException | DataAccessException e1) {
					logger.log(Level.SEVERE,e1.getMessage(),e1);
				}
			});
			map.put("templatesMeta", templatesMeta);
			map.put("templatesKeys", templatesKeys);
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			map.clear();
			map.put("templatesMeta", new JSONObject());
			map.put("templatesKeys", Collections.emptyList());
		}
		return map;
	}
	
	/**
	 * Trims the display name, then converts it to a link name with the "RT" argument passed to
	 * PopulationUtil.modifyForLinkName.
	 */
	public static String getTemplateLinkName(String actualName) {
		return PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(actualName), "RT");
	}
	
	public static String getTemplateLinkName(String actualLinkName,String generatedLinkName,int counter,Integer templateType, Long viewId) throws DataAccessException {
		String linkName =  generatedLinkName == null ? getTemplateLinkName(actualLinkName) : generatedLinkName;
		DataObject dob = getReportTemplateDob(templateType, viewId);
		counter++;
		return getTemplateLinkName(actualLinkName, linkName, counter,templateType,viewId);
	}
	
	
	/**
	 * Builds the placeholder-to-view-component-id config for a new template. For the default
	 * template of summary type, each eligible view field in order gets the next PC_T<n>
	 * placeholder. Otherwise placeholders listed in the template meta are filled with randomly
	 * chosen fields of the matching kind. Any exception is logged and the config built so far is
	 * returned.
	 */
	public static JSONObject getDefaultPlaceholderConfig(ZCView view,Long templateId, Long ownerZid, Long defaulttemplateId, Integer templateType) {
		
		JSONObject defaultConfig = new JSONObject();
		try {
				// DEFAULT_TEMPLATE_ID and SUMMARY_TEMPLATE are boxed, so equals compares values; a
				// null defaulttemplateId or templateType throws a NullPointerException, which is
				// caught below and yields an empty config.
				if(defaulttemplateId.equals(DEFAULT_TEMPLATE_ID) && templateType.equals(SUMMARY_TEMPLATE)) {
					Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
					int count = 1;
					while (viewFields.hasNext()) {
						ZCViewField viewField = viewFields.next();
						if(viewField.isCustomAction() || viewField.isSubformMergeField()) {
							continue;
						}
						String placeholderName = "PC_T"+count;
						ZCFormField formField = viewField.getFormField();
						
						String formComponetId = formField.getFormComponentId().toString();
						String viewCompId = viewField.getViewComponentId().toString();
						// Fields from a related form (not in the local sub-view) are qualified
						// with the mapping select field's form component id. For example, mapping
						// field 55 and view component 900 give "55.900"; a local field stays
						// "900".
						if(!viewField.isInLocalSubView()) {
							ZCFormField mappingSelectField = viewField.getMappingSelectField();
							formComponetId = mappingSelectField.getFormComponentId() + "." + formComponetId;
							viewCompId = mappingSelectField.getFormComponentId() + "." + viewCompId;
						}
						
						defaultConfig.put(placeholderName, viewCompId);
						// count advances only for fields that received a placeholder. Custom
						// actions and subform merge fields are skipped here exactly as in
						// getMetaForDefalutTempate, so PC_T numbering matches the placeholder meta
						// that method generates.
						count++;
					}
				} else {
					Map<String, Object> viewFieldsMeta = getViewFieldsMeta(view);
					List<ZCViewField> viewFields = (List<ZCViewField>) viewFieldsMeta.get("viewFields");
					List<ZCViewField> viewImageFields = (List<ZCViewField>) viewFieldsMeta.get("viewImageFields");
					List<ZCViewField> viewTextFields = (List<ZCViewField>) viewFieldsMeta.get("viewTextFields");
					
					int textFieldsLength = viewTextFields.size();
					int imageFieldsLength = viewImageFields.size();
					int fieldsLength = viewFields.size();
					
					JSONArray placeholderMeta = new JSONArray();
					
					ThreadLocalRandom rand = ThreadLocalRandom.current();
					Boolean useFieldsOnce = false;

					// Picks a random element of the list, with index drawn from 0 inclusive to
					// size exclusive, or returns null for a null or empty list. When the flag is
					// true the element is removed, so repeated calls never return the same field
					// twice and the list shrinks by one each time.
					BiFunction<List<ZCViewField>, Boolean, ZCViewField> getRandomField = (list,oneFieldComesOnce) -> {
						int length1 = Objects.isNull(list) ? 0 : list.size();
						if (length1 < 1) {
							return null;
						}
						int random = rand.nextInt(0, length1);
						ZCViewField field1 = null;
						if (oneFieldComesOnce) {
							field1 = list.remove(random); // removed so that the same field is not picked again
						}
						else {
							field1 = list.get(random);
						}
						return field1;
					};
					
					int length = placeholderMeta.length();
					
					// Each placeholder's type selects the pool it draws from: IMAGE from image
					// fields, TEXT from single-line text fields, anything else leaves the
					// placeholder unmapped. Only placeholders that received a field are written to
					// the config.
					for(int i = 0; i < length; i++) {
						JSONObject obj = placeholderMeta.getJSONObject(i);
						String placeholderName = String.valueOf(obj.get("id"));
						String placeholderType = String.valueOf(obj.get("type"));
						ZCViewField field = null;
						switch (ViewConstants.CustomReportFieldTypes.getType(placeholderType)) {
						case IMAGE:
							field = getRandomField.apply(viewImageFields, useFieldsOnce);
							break;
						case TEXT:
							field = getRandomField.apply(viewTextFields, useFieldsOnce);
							break;
						default:
							break;
						}
						if(Objects.nonNull(field)) {
							defaultConfig.put(placeholderName, String.valueOf(field.getViewComponentId()));							
						}
					}
				}
				
				
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return defaultConfig;
	}
	
	/**
	 * Builds the leading "template_config" line, a newline, two tabs and an opening parenthesis,
	 * followed by three tabs and a newline, using GenerationUtil's whitespace helpers. The view is
	 * fetched first so that an unknown viewId makes the method log and return an empty string.
	 */
	public static String getCustomReportConfigString(Long ownerZid, Long viewId) {
		StringBuffer sb = new StringBuffer();
		int tabTwo = 2;
		int tabThree = 3;
		int tabFour = 4;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getView(viewId);

			sb.append("template_config").append(GenerationUtil.getNewLineString())
					.append(GenerationUtil.getTabString(tabTwo)).append("(");
			sb.append(GenerationUtil.getTabString(tabThree)).append(GenerationUtil.getNewLineString());

		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception while generating custom layout script::" + System.lineSeparator() + e.getMessage(), e);
			return "";
		}
		return sb.toString();
	}

	/**
	 * Renames the page component behind oldLinkName. The follow-up only runs while the
	 * thread-local ADLM publish flag is set and only for reports with a post-process queue. It
	 * then moves the ReportBean from oldLinkName to newLinkName in the pivot analytics map, under
	 * the link name of the view the report is based on.
	 */
	public static void renameViewLinkName(Long appId, String oldLinkName, String newLinkName, Boolean isZCReport, PostProcessQueue postProcessQueue) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Long viewId = app.getPageComponentEntity(oldLinkName).getPageComponentId();
		PopulationUtil.renamePageComponent(viewId, newLinkName);
		// isADLMPublish is a thread-local whose value is cast to Boolean; it must hold a value on
		// this thread, or the unboxing throws.
		if ((Boolean) AppScriptUtil.isADLMPublish.get()) {
			logger.log(Level.SEVERE,"ADLMREPORTPOPULATION NON-DS REPORT SYSTEM RENAME :: REPORT OLDLINKNAME: {0} :: REPORT NEWLINKNAME: {1} :: IS ZOHO REPORT: {2}", new Object[]{oldLinkName, newLinkName, isZCReport});
			if(postProcessQueue!=null && isZCReport){
				PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app.getApplicationId(), postProcessQueue.getPostProcessData());
				Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
				String viewLinkName = app.getReport(viewId).getBasedOnView().getViewLinkName();
				if(reportsMap.size()!=0){
					Object viewDetails = reportsMap.get(viewLinkName);
					if(viewDetails!=null){
						Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) ((Map<String, Object>) viewDetails).get("reportBeanMap");
						ReportBean reportBean = reportBeanMap.get(oldLinkName);
						if(reportBean!=null){
							// Removing before putting keeps the bean under exactly one key; if
							// newLinkName equals oldLinkName the bean simply stays under that key.
							reportBeanMap.remove(oldLinkName);
							reportBeanMap.put(newLinkName, reportBean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Generates placeholder meta for the default summary template: one {id, type} object per
	 * eligible view field, with ids PC_T1, PC_T2, … in view field order. The placeholderMeta
	 * argument is not read.
	 */
	public static JSONArray getMetaForDefalutTempate(ZCView view,JSONArray placeholderMeta) throws Exception {
		JSONArray newPlaceholderMeta = new JSONArray();
		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
		int count = 1;
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			if (viewField.isCustomAction() || viewField.isSubformMergeField()) {
				continue;
			}
			String placeholderName = "PC_T" + count;
			String type = "TEXT";
			int formCompType = viewField.getFormField().getComponentType().toValue();
			// Form component types 20 and 36 are labelled IMAGE; every other type is labelled
			// TEXT.
			if(formCompType == 20 || formCompType == 36) {
				type = "IMAGE";
			}
			JSONObject placeholderObj = new JSONObject();
			placeholderObj.put("id", placeholderName);
			placeholderObj.put("type", type);
			newPlaceholderMeta.put(placeholderObj);
			count++;
		}
		return newPlaceholderMeta;
	}
	
	/**
	 * Both entity helpers return the page component's child rows of one table, ordered by the
	 * given id column.
	 */
	public static Iterator<AppCreator_Views> getViewEntities(Page_Component pageComponent) {
		return pageComponent.getChildEntities("AppCreator_Views", new String[] {"VIEW_ID"});
	}
	
	public static Iterator<AppCreator_Reports> getReportEntities(Page_Component pageComponent) {
		return pageComponent.getChildEntities("AppCreator_Reports", new String[] {"ZC_REPORT_ID"});
	}
	
	/**
	 * Shorthand that loads only the basic view details into a bean, with no layout info and no
	 * custom layouts.
	 */
	public static ViewBean getViewBean(ZCView view) throws Exception {
		return getViewBean(view, false, false);
	}
	
	public static ViewBean getViewBean(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired)
			throws Exception {
		return (ViewBean)loadViewInfo(zcView, new ViewBean(), isLayoutInfoRequired, isCustomLayoutsRequired, false);
	}
	
	/**
	 * JSON counterpart of getViewBean. It passes isWebOnly true, so only the web device layout is
	 * added to the JSON.
	 */
	public static JSONObject getViewJSON(ZCView zcView, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired)
			throws Exception {
		return (JSONObject)loadViewInfo(zcView, new JSONObject(), isLayoutInfoRequired, isCustomLayoutsRequired, true);
	}
	
	/**
	 * Shared builder for getViewBean and getViewJSON; returnObj's runtime type selects the mode.
	 * In JSON mode viewBean stays null, and in bean mode viewJSON stays null, so every later
	 * branch must check the mode before touching either. Each helper called below accepts the null
	 * bean and fills only the target its flag asks for.
	 */
	private static Object loadViewInfo(ZCView zcView, Object returnObj, Boolean isLayoutInfoRequired, Boolean isCustomLayoutsRequired, Boolean isWebOnly) throws Exception {
		Boolean isJSONFormat = returnObj instanceof JSONObject;
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", zcView.getApplication());
		ZCForm baseForm = zcView.getBaseForm();
		
		JSONObject viewJSON = null;
		ViewBean viewBean = null;
		
		if(isJSONFormat) {
			viewJSON = (JSONObject)returnObj;
			viewJSON.put("report_link_name", zcView.getViewLinkName());
			// The stored deluge type "list" is renamed to "default_list" in the JSON; every other
			// type string is copied unchanged.
			String viewType = zcView.getDelugeType().equals("list") ? "default_list" : zcView.getDelugeType();
			viewJSON.put("report_type", viewType);
			viewJSON.put("report_display_name", zcView.getDisplayName());
			viewJSON.put("based_on_form_link_name", zcView.getBaseForm().getLinkName());
			viewJSON.put("report_base_criteria", zcView.getBaseCriteiraString());
		}
		else {
			viewBean = (ViewBean)returnObj;
			viewBean.setViewID(zcView.getViewId());
			viewBean.setSubViewID(zcView.getSubViewId());
			viewBean.setViewType(zcView.getType());
			viewBean.setViewLinkName(zcView.getViewLinkName());
			viewBean.setViewDisplayName(zcView.getDisplayName());
			viewBean.setPageID(zcView.getPageId());
			viewBean.setCriteria(GenerateScript.getViewBaseCriteriaString(zcView, false));
			viewBean.setActivePrintTemplateName(null);
			viewBean.setIsDefaultView(null);
			// Only bean mode loads the base form's details, which later steps such as
			// getDefaultViewComp can use to resolve field display names.
			FormBean formBean = BeanCreationUtil.loadFormDetailsToBean(baseForm, false, appBean);
			viewBean.setFormBean(formBean);
		}
		
		if (isLayoutInfoRequired) {
			if(!isJSONFormat) {
				viewBean.setIsDefaultView(zcView.isDefaultView());
			}
			ZCApplication app = zcView.getApplication();
			JSONArray fieldsArray = getViewFieldProperties(zcView, appBean, viewBean, isJSONFormat);
			
			if(isJSONFormat) {
				viewJSON.put("all_participated_report_field_properties", fieldsArray);
			}
			
			LinkedList<String> filterComps = new LinkedList<String>();
			List<ZCFormField> autoFiltersList = zcView.getAutoFilters();
			Iterator<ZCFormField> autoFiltersItr = autoFiltersList.iterator();
			while (autoFiltersItr.hasNext()) {
				ZCFormField autoFilter = autoFiltersItr.next();
				filterComps.add(autoFilter.getLabelName());
			}
			
			if(isJSONFormat) {
				viewJSON.put("quick_filters", new JSONArray(filterComps));
			}
			else {
				viewBean.setFilterComps(filterComps);
			}

			JSONArray customFiltersArray = getCustomFiltersConfig(zcView, viewBean, isJSONFormat);
			
			if(isJSONFormat) {
				viewJSON.put("custom_filters", customFiltersArray);
			}

			
			// Grouping is read only for view types 9, 1, 2 and 15. The group-count flag is exposed
			// only when at least one grouping exists.
			if(zcView.getType() == 9 ||  zcView.getType() == 1 ||  zcView.getType() == 2 ||  zcView.getType() == 15) {
				JSONArray groupArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, false);
				if(isJSONFormat) {
					viewJSON.put("grouping", groupArray);
				}
				if(groupArray.length() > 0) {
					if(isJSONFormat) {
						viewJSON.put("is_show_group_count", zcView.isDisplayGroupRecCount());
					}
					else {
						viewBean.setDisplayGroupRecCount(zcView.isDisplayGroupRecCount());
					}
				}
			
			}
			
			// Sorting is read for view types 9, 1 and 16, a different set from grouping, so a type
			// 2 or 15 view has grouping but no sorting output.
			if (zcView.getType() == 9 ||  zcView.getType() == 1|| zcView.getType() == 16) {
				JSONArray sortArray = getGroupSortConfig(zcView, viewBean, isJSONFormat, true);
				if(isJSONFormat) {
					viewJSON.put("sorting", sortArray);
				}
			}
			
			

			JSONObject reportPropertiesJson = getReportProperties( zcView, viewBean, isJSONFormat);
			// getReportProperties writes into its JSON only when JSON is requested, so in bean
			// mode it stays empty and these viewJSON puts run only in JSON mode. Each view type
			// goes under its own key, and other types get no entry.
			if(!reportPropertiesJson.isEmpty()) {
				if(zcView.getType() == 16) {
					viewJSON.put("kanban_report_config", reportPropertiesJson);
				}
				else if(zcView.getType() == 20) {
					viewJSON.put("map_report_config", reportPropertiesJson);
				}
				else if(zcView.getType() == 2) {
					viewJSON.put("calendar_report_config", reportPropertiesJson);
				}
				else if(zcView.getType() == 15) {
					viewJSON.put("timeline_report_config", reportPropertiesJson);
				}
				else if(zcView.getType() == 3) {
					viewJSON.put("summary_report_config", reportPropertiesJson);
				}
			}
			
			if(!isJSONFormat) {
				viewBean.setPermissionsList(zcView.getPermissions());
			}
			
			JSONArray actionsJSON = getViewActionProperties(zcView, viewBean, isJSONFormat);
			if(isJSONFormat) {
				viewJSON.put("all_participated_custom_action_properties", actionsJSON);
			}
			

			JSONArray condFormatArray = getConditionalFormatConfig(zcView, viewBean, isJSONFormat);
			if(isJSONFormat) {
				viewJSON.put("fields_conditional_formatting", condFormatArray);
			}
			
			Map<Integer, HashMap<Integer,ViewBlockBean>> layoutInfoMap = new HashMap<Integer, HashMap<Integer,ViewBlockBean>>();
			
			List<Integer> devicesList = DataModelConstants.DEVICELIST;
			for(int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
				Integer deviceType = devicesList.get(deviceIndex);
				// only the web layout is read when isWebOnly is set
				if((!isWebOnly || deviceType.intValue() == 1) && (zcView.getViewDeviceConfig(deviceType) != null)) {
					// For each device with a stored config, the quick-view and detail-view
					// templates are read. In bean mode they go into a map keyed 1 and 2, which is
					// registered with the bean only after both are filled.
					HashMap<Integer,ViewBlockBean> deviceLayoutInfo = new HashMap<Integer,ViewBlockBean>();
					Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType, false);
					ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, quickViewTemplateType);
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, false), ViewBlockBean.getViewBlockJSON(appBean, zcView, quickViewBlock, deviceType, false));
					}
					else {
						ViewBlockBean quickViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, quickViewBlock, false);
						deviceLayoutInfo.put(1, quickViewBlockBean);
					}
					
					Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType, true);
					ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, detailViewTemplateType);
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					
					if(isJSONFormat) {
						viewJSON.put(ViewPropertyConstants.getConfig(deviceType, true), ViewBlockBean.getViewBlockJSON(appBean, zcView, detailViewBlock, deviceType, true));
					}
					else {
						ViewBlockBean detailViewBlockBean = ViewBlockBean.getInstance(appBean, zcView, detailViewBlock, false);
						deviceLayoutInfo.put(2, detailViewBlockBean);
						viewBean.addToLayoutInfoNew(deviceType, deviceLayoutInfo);
					}
				}
			}
		}
	
		// Custom and canvas layouts are loaded into viewBean, which is null in JSON mode.
		if(isCustomLayoutsRequired) {
			BeanCreationUtil.loadCustomLayouts(zcView, viewBean);
			BeanCreationUtil.loadCanvasLayouts(zcView, viewBean);
		}
		
		
		if(isJSONFormat) {
			return viewJSON;
		}
		
		return viewBean;
	}
	
	/**
	 * Emits one entry per saved custom filter, with its name and generated criteria string. The
	 * JSON array and the bean list are filled independently, so both can be produced in one call.
	 * When a bean is given, its list is replaced even if there are no filters, leaving it empty
	 * rather than stale.
	 */
	public static JSONArray getCustomFiltersConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray customFiltersArray = new JSONArray();
		
		List<HashMap<String, String>> customFiltersList = new LinkedList<HashMap<String, String>>();
		
		List<View_To_Criteria_Workflow> customComps = zcView.getCustomFiltersFromFileList();
		Iterator<View_To_Criteria_Workflow> customFiltersItr = customComps.iterator();
		while (customFiltersItr.hasNext()) {
			View_To_Criteria_Workflow viewToCrit = customFiltersItr.next();

			if (isJSONRequired) {
				JSONObject criteriaJSON = new JSONObject();
				criteriaJSON.put("filter_name", viewToCrit.getCriteriaName());
				criteriaJSON.put("filter_criteria", GenerateScript.getViewCustomFilterString(zcView, viewToCrit, false));
				customFiltersArray.put(criteriaJSON);
			}
			
			if(viewBean != null) {
				HashMap<String, String> customFiltersMap = new HashMap<String, String>();
				customFiltersMap.put("filterName", viewToCrit.getCriteriaName());
				customFiltersMap.put("criteria", GenerateScript.getViewCustomFilterString(zcView, viewToCrit, false));
				customFiltersList.add(customFiltersMap);
			}
		}
		if(viewBean != null) {
			viewBean.setCustomFiltersList(customFiltersList);
		}
		
		return customFiltersArray;
	}
	
	/**
	 * Converts calendar event formatting rules. Criteria text is produced only when
	 * CRITERIA_EXPRESSION_ID holds a Long; the instanceof check also excludes null. For a bean,
	 * each rule is appended with addConditionalFormattingBean rather than replacing the existing
	 * list, so calling twice duplicates entries.
	 */
	public static JSONArray getEventFormatConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray eventFormatArray = new JSONArray();
		
		List<HashMap> eventFormatList = zcView.getConditionalFormattingEventList();

		Iterator<HashMap> eventFormatItr = eventFormatList.iterator();
		while (eventFormatItr.hasNext()) {
			JSONObject eventFormatJSON = new JSONObject();
			ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
			HashMap<String, Object> eventFormatMap = eventFormatItr.next();

			if (eventFormatMap.containsKey("CRITERIA_EXPRESSION_ID")
					&& eventFormatMap.get("CRITERIA_EXPRESSION_ID") != null
					&& eventFormatMap.get("CRITERIA_EXPRESSION_ID") instanceof Long) {
				if(isJSONRequired) {
					eventFormatJSON.put("criteria", GenerateScript.getCondFormattingCriString(zcView,
						(Long) eventFormatMap.get("CRITERIA_EXPRESSION_ID"), false));
				}
				if(viewBean != null) {
					conditionalFormattingBean.setCondition(GenerateScript.getCondFormattingCriString(zcView, (Long) eventFormatMap.get("CRITERIA_EXPRESSION_ID"), false));
				}
			}
			if(isJSONRequired) {
				eventFormatJSON.put("format", eventFormatMap.get("FORMATTING_OPTIONS"));
				eventFormatJSON.put("format_name", eventFormatMap.get("RULE_NAME"));
				eventFormatArray.put(eventFormatJSON);
			}
			
			if(viewBean != null) {
				conditionalFormattingBean.setFormattingOptions((String) eventFormatMap.get("FORMATTING_OPTIONS"));
				conditionalFormattingBean.setRuleName((String) eventFormatMap.get("RULE_NAME"));
				viewBean.addConditionalFormattingBean(conditionalFormattingBean);
			}
		}
		
		return eventFormatArray;
	}
	
	/**
	 * Converts field conditional formatting rules to JSON and/or appends
	 * ConditionalFormattingBeans. Rules whose formatType is 2 are skipped here;
	 * getEventFormatConfig reads the event formatting rules from a separate list. The criteria
	 * handling mirrors that method, and fields are the view component link names of the rule.
	 */
	public static JSONArray getConditionalFormatConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray condFormatArray = new JSONArray();

		Collection<HashMap<String, Object>> condFormatList = zcView.getConditionalFormatting();

		Iterator<HashMap<String, Object>> condFormatItr = condFormatList.iterator();
		while (condFormatItr.hasNext()) {
			JSONObject condFormatJSON = new JSONObject();
			ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
			HashMap<String, Object> condFormatMap = condFormatItr.next();

			// formatType is cast and unboxed, so every rule map must carry an Integer formatType.
			if(((Integer) condFormatMap.get("formatType")).intValue() == 2) {
				continue;
			}
			if (condFormatMap.containsKey("criteriaExpressionId") && condFormatMap.get("criteriaExpressionId") != null
					&& condFormatMap.get("criteriaExpressionId") instanceof Long) {
				if(isJSONRequired) {
					condFormatJSON.put("criteria", GenerateScript.getCondFormattingCriString(zcView,
						(Long) condFormatMap.get("criteriaExpressionId"), false));
				}
				if(viewBean != null) {
					conditionalFormattingBean.setCondition(GenerateScript.getCondFormattingCriString(zcView, (Long) condFormatMap.get("criteriaExpressionId"), false));
				}
			}

			List<String> fields = (List<String>) condFormatMap.get("viewCompLinkList");
			if(isJSONRequired) {
				condFormatJSON.put("fields", new JSONArray(fields));
				condFormatJSON.put("format", condFormatMap.get("formattingOptions"));
				condFormatJSON.put("format_name", condFormatMap.get("ruleName"));
				condFormatArray.put(condFormatJSON);
			}
			
			if(viewBean != null) {
				conditionalFormattingBean.setFields((List<String>) condFormatMap.get("viewCompLinkList"));
				conditionalFormattingBean.setFormattingOptions((String) condFormatMap.get("formattingOptions"));
				conditionalFormattingBean.setRuleName((String) condFormatMap.get("ruleName"));
				viewBean.addConditionalFormattingBean(conditionalFormattingBean);
			}
		}
		
		return condFormatArray;
	}
	
	
	/**
	 * Reads either the sorting list (isSorting true) or the grouping list of the view. Each entry
	 * becomes {field, sort_order} in JSON and/or a ViewComponentBean holding the label path and
	 * the raw order code. Labels come from getGroupSortFieldLabel, which qualifies composite
	 * fields differently for sorting and grouping.
	 */
	public static JSONArray getGroupSortConfig(ZCView zcView, ViewBean viewBean, Boolean isJSONRequired, Boolean isSorting) throws Exception {
		JSONArray groupSortArray = new JSONArray();
		
		if(isSorting) {
			Iterator sortItr = zcView.getSortingList().iterator();
			List<ViewComponentBean> sortComps = new ArrayList<ViewComponentBean>();
			while (sortItr.hasNext()) {
				View_Sorting viewSortingEntity = (View_Sorting) sortItr.next();
				Long viewCompId = (Long) viewSortingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer) viewSortingEntity.get("SORT_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				String fieldName = getGroupSortFieldLabel(zcViewField, isSorting);
				
				if(isJSONRequired) {
					// Order codes map as 2 → descending and 3 → custom; every other value,
					// including 1, is reported as ascending.
					String orderType = "ascending";
					if (orderTypeInt == 2) {
						orderType = "descending";
					} else if (orderTypeInt == 3) {
						orderType = "custom";
					}
					JSONObject eachSortJson = new JSONObject();
					eachSortJson.put("field", fieldName);
					eachSortJson.put("sort_order", orderType);
					groupSortArray.put(eachSortJson);
					
				}
				
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					sortComps.add(viewComponentBean);
				}
				
			}
			// The bean's list is replaced with the freshly built one, even when empty.
			if(viewBean != null) {
				viewBean.setSortComps(sortComps);
			}
		}
		else {
			Iterator groupItr = zcView.getGroupingList().iterator();
			List<ViewComponentBean> groupComps = new ArrayList<ViewComponentBean>();
			while (groupItr.hasNext()) {
				View_Grouping viewGroupingEntity = (View_Grouping) groupItr.next();
				Long viewCompId = (Long) viewGroupingEntity.get("VIEW_COMPONENT_ID");
				Integer orderTypeInt = (Integer) viewGroupingEntity.get("GROUP_BY");
				ZCViewField zcViewField = zcView.getField(viewCompId);
				String fieldName = getGroupSortFieldLabel(zcViewField, false);
				
				if(isJSONRequired) {
					String orderType = "ascending";
					if (orderTypeInt == 2) {
						orderType = "descending";
					} else if (orderTypeInt == 3) {
						orderType = "custom";
					}
					JSONObject eachGroupJson = new JSONObject();
					eachGroupJson.put("field", fieldName);
					eachGroupJson.put("sort_order", orderType);
					groupSortArray.put(eachGroupJson);
				}
				if(viewBean != null) {
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setCompleteLinkName(fieldName);
					viewComponentBean.setOrderBy(orderTypeInt);
					groupComps.add(viewComponentBean);
				}
				
			}
			if(viewBean != null) {
				viewBean.setGroupComps(groupComps);
			}
		}
		
		return groupSortArray;
	}
	
	/**
	 * Builds the field path used in sort and group definitions. For a composite sub-field, sorting
	 * uses "Group.Sub" while grouping uses only "Group". For example, sub-field First_Name of
	 * group Name gives "Name.First_Name" when sorting and "Name" when grouping. A non-composite
	 * field reached through a mapping select field is prefixed, e.g. "Customer.Email".
	 */
	public static String getGroupSortFieldLabel(ZCViewField zcViewField, Boolean isSorting) throws Exception {
		ZCFormField zcFormField = zcViewField.getFormField();
		String labelName = zcFormField.getLabelName();
		
		if (zcFormField.isCompositeComponent()) {
			if(isSorting) {
				labelName = zcFormField.getParentGroupField().getLabelName() + "." + labelName;
			}
			else {
				labelName = zcFormField.getParentGroupField().getLabelName();
			}
		} else {
			if (zcViewField.getMappingSelectField() != null) {
				labelName =  zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
			}
		}
		return labelName;
	}
	
	
	/**
	 * Collects type-specific settings: kanban (16), map (20), calendar (2) or timeline (15), and
	 * summary (3). Other types return an empty object. JSON keys are written only when
	 * isJSONRequired is true, while bean setters run whenever a bean is given, so a caller can
	 * request either or both.
	 */
	public static JSONObject getReportProperties(ZCView zcView,  ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONObject reportPropertiesJson = new JSONObject();
		
		if (zcView.getType() == 16) {
			
			String basedOn = zcView.getKanbanGroupingField().getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("based_on_catagory", basedOn);
			}
			if(viewBean != null) {
				viewBean.setKanbanGroupFieldLinkName(basedOn);
			}
		
			Map<String, String> kanbanConf = zcView.getKanbanEmptyOtherConf();
			if(!kanbanConf.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("rename_empty_column_as", kanbanConf.get("emptycolumn"));
					reportPropertiesJson.put("rename_deleted_column_as", kanbanConf.get("othercolumn"));
				}
				if(viewBean != null) {
					viewBean.setKanbanEmptyCategoryName(kanbanConf.get("emptycolumn"));
					viewBean.setKanbanOtherCategoryName(kanbanConf.get("othercolumn"));
				}
			}
			
			// Filter types 1, 2 and 3 map to lookupCriteria, customCriteria and manual; any other
			// value leaves filter_type out of the JSON, while the bean still receives the raw
			// value.
			Integer filterType = zcView.getKanbanGroupFieldFilter();
			if(isJSONRequired) {
				if (filterType == 1) {
					reportPropertiesJson.put("filter_type", "lookupCriteria");
				} else if (filterType == 2) {
					reportPropertiesJson.put("filter_type", "customCriteria");
				} else if (filterType == 3) {
					reportPropertiesJson.put("filter_type", "manual");
				}
			}
			String criteriaString = zcView.getKanbanCustomFilterCriteriaString();
			if(criteriaString != null && !criteriaString.isEmpty()) {
				if(isJSONRequired) {
					reportPropertiesJson.put("filter_criteria", criteriaString);
				}
				if(viewBean != null) {
					viewBean.setKanbanFilterCriteriaStr(criteriaString);
				}
			}
			
			if(isJSONRequired) {
				if (zcView.getKanbanGroupFieldSorting() == 1) {
					reportPropertiesJson.put("columns_sort_order", "ascending");
				} else if (zcView.getKanbanGroupFieldSorting() == 2) {
					reportPropertiesJson.put("columns_sort_order", "descending");
				} else if (zcView.getKanbanGroupFieldSorting() == 3) {
					reportPropertiesJson.put("columns_sort_order", "custom");
				}
				reportPropertiesJson.put("is_show_each_column_record_count", zcView.getKanbanGroupCountStat());
			}
			if(viewBean != null) {
				viewBean.setKanbanGrpFilterType(filterType);
				viewBean.setKanbanGrpFieldSortOrder(zcView.getKanbanGroupFieldSorting());
				viewBean.setIsKanbanShowCountEnabled(zcView.getKanbanGroupCountStat());
			}
		}
		else if (zcView.getType() == 20) {	//Map Report 
			Maps_View_Conf mapsConf = zcView.getMapsViewConfEntity();
			
			String basedOn = zcView.getBaseForm().getFormField(mapsConf.getMappingComponentId()).getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("based_on_address", basedOn);
			}
			if(viewBean != null) {
				viewBean.setMappingFieldLinkName(basedOn);
			}
			
			// Latitude and longitude are exposed only for location type 2; other location types
			// carry no fixed coordinates.
			if(mapsConf.getLocationType() == 2) {
				if(isJSONRequired) {
					reportPropertiesJson.put("latitude", mapsConf.getLatitude());
					reportPropertiesJson.put("longitude", mapsConf.getLongitude());
				}
				if(viewBean != null) {
					viewBean.setLatitude("" + mapsConf.getLatitude());
					viewBean.setLongitude("" + mapsConf.getLongitude());
				}
			}
			
			if(isJSONRequired) {
				reportPropertiesJson.put("radius", mapsConf.getRadius());
				// Unit 2 is reported as Kms and every other unit value as Miles.
				if (mapsConf.getUnits() == 2) {
					reportPropertiesJson.put("radius_unit", "Kms");
				} else {
					reportPropertiesJson.put("radius_unit", "Miles");
				}
			}
			if(viewBean != null) {
				// The bean stores the radius rounded to a whole number; for example 12.6 becomes
				// 13 and 12.4 becomes 12.
				viewBean.setRadius(Integer.valueOf("" + Math.round(mapsConf.getRadius().doubleValue())));
				viewBean.setUnits(mapsConf.getUnits());
			}
		}
		else if (zcView.getType() == 2 || zcView.getType() == 15) {	//Calendar/Timeline Report
			Calendar_View_Conf calConf = zcView.getCalViewConfEntity();
			
			
			if(isJSONRequired) {
				if(zcView.getType() == 2) {
					reportPropertiesJson.put("calendar_display_type", ViewConstants.getCalendarDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				}
				else {
					reportPropertiesJson.put("timeline_display_type", ViewConstants.getTimeLineReportDisplayName((Integer)calConf.get("DISPLAY_VIEW_TYPE")));
				}
				
				reportPropertiesJson.put("week_start_day", ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			if(viewBean != null) {
				viewBean.setCalendarDispType((Integer)calConf.get("DISPLAY_VIEW_TYPE"));
				viewBean.setWeekly(ViewConstants.getDayString((Integer)calConf.get("WEEK_STARTS_ON")));
			}
			
			
			// The event display field is resolved from its sub-view component back to the form
			// field. A sub-field of a composite field is replaced by its group field, so the
			// group's label is reported.
			ZCFormField calFormField = zcView.getFormComponentForSubViewComponent(
					zcView.getSubViewComponentEntity((Long) calConf.get("DISPLAY_COMPONENT_ID")).getSubviewComponentId());
			if (calFormField.getGroupField() != null) {
				calFormField = calFormField.getGroupField();
			}
			String basedOn = calFormField.getLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("event_display_field", basedOn);
			}
			if(viewBean != null) {
				viewBean.setCalendayDispField(basedOn);
			}
			
			String startDate = zcView
					.getField(zcView.getSubViewComponentEntity(calConf.getSubviewComponentId())
							.getViewComponentId())
					.getFormComponentLabelName();
			if(isJSONRequired) {
				reportPropertiesJson.put("start_date", startDate);
			}
			if(viewBean != null) {
				viewBean.setStartDateField(startDate);
			}
			
			
			// The end date is optional; without an end-date component only start_date is set.
			if (calConf.getEnddateComponentId() != null) {
				String endDate = zcView
						.getField(zcView.getSubViewComponentEntity(calConf.getEnddateComponentId())
								.getViewComponentId())
						.getFormComponentLabelName();
				if(isJSONRequired) {
					reportPropertiesJson.put("end_date", endDate);
				}
				if(viewBean != null) {
					viewBean.setEndDateField(endDate);
				}
			}
			
			Map<String, String> defaultDateMap = zcView.getCalDefaultDateMap();
			// Default dates are read only for Creator 5 applications. A VALUE key means an
			// absolute date. Otherwise the DAY, MONTH and YEAR entries form a relative date; the
			// bean receives them converted through LiveViewConstants.DEFAULT_DATE.
			if(ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
				if(!defaultDateMap.isEmpty()) {
					if(defaultDateMap.containsKey("VALUE")) {
						if(isJSONRequired) {
							reportPropertiesJson.put("default_date_type", "absolute");
							reportPropertiesJson.put("default_date_value", defaultDateMap.get("VALUE"));
						}
						if(viewBean != null) {
							viewBean.setDefalutDateValue(defaultDateMap.get("VALUE"));
						}
					}
					else {
						if(isJSONRequired) {
							reportPropertiesJson.put("default_date_type", "relative");
							reportPropertiesJson.put("default_day", defaultDateMap.get("DAY"));
							reportPropertiesJson.put("default_month", defaultDateMap.get("MONTH"));
							reportPropertiesJson.put("default_year", defaultDateMap.get("YEAR"));
						}
						if(viewBean != null) {
							viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("DAY")));
							viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("MONTH")));
							viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(defaultDateMap.get("YEAR")));
						}
					}
				}
			}
			
			JSONArray eventFormatArray = getEventFormatConfig(zcView, viewBean, isJSONRequired);
			if(isJSONRequired) {
				reportPropertiesJson.put("event_formatting", eventFormatArray);
			}
		
		}
		else if (zcView.getType() == 3) {	//Summary Report
			if(viewBean != null) {
				viewBean.setPageSize(zcView.getViewEntity().getPageSize());
			}
			Flat_View_Configuration flatViewConf = zcView.getFlatViewEntity();
			Integer columnSize = flatViewConf.getColumnSize();
			// A stored column size of 20 is reported as 2 records per row; any other value is
			// passed through unchanged.
			if (columnSize == 20) {
				columnSize = 2;
			}
			if(isJSONRequired) {
				reportPropertiesJson.put("summary_view_records_per_row", columnSize);
			}
			if(viewBean != null) {
				viewBean.setRecordsPerRow(columnSize);
			}
			
			Integer labelWidth = flatViewConf.getLabelWidth();
			// A label width of -1 leaves the bean's label width unset; label width is not written
			// to the JSON at all.
			if (labelWidth != -1) {
				if(viewBean != null) {
					viewBean.setLabelWidth(labelWidth);
					viewBean.setLabelWidthSel(flatViewConf.getLabelWidthsel());
				}
			}
		}
		
		
		return reportPropertiesJson;
	}
	
	/**
	 * Builds one entry per report custom action. The Actions objects returned by the view are
	 * updated in place with workflow name, success message and the header, menu, row and
	 * multi-record flags. When a bean is given, each one is wrapped in an ActionBean. The JSON
	 * array is filled only when isJSONRequired is true.
	 */
	public static JSONArray getViewActionProperties(ZCView zcView,  ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		JSONArray actionsArray = new JSONArray();
		
		List<Actions> customActions = zcView.getReportCustomActions();
		
		for(Actions customAction:customActions) {
			JSONObject customActionJSON = new JSONObject();

			String customActionName = customAction.getBaseActionName();
			// The workflow is looked up by the action's id in the view's application; the method
			// has no null check, so the id must resolve to a workflow.
			customAction.setWorkflowName(zcView.getApplication().getWorkflow(customAction.getActionId()).getLinkName());

			JSONObject customActionDetailsJSON = zcView.getCustomAction(customActionName);
			if (customActionDetailsJSON.has("successMsg")) {
				if(isJSONRequired) {
					customActionJSON.put("success_message", customActionDetailsJSON.getString("successMsg"));
				}
				customAction.setSuccessMsg(customActionDetailsJSON.getString("successMsg"));
			}
			if(isJSONRequired) {
				customActionJSON.put("action_name", customAction.getBaseActionName());
				customActionJSON.put("based_on_workflow", customAction.getWorkflowName());
			}
			
			Integer actionType = customAction.getType();
			if(actionType != -1) {
				customActionJSON.put("action_type", ViewConstants.Actions.getNameForType(customAction.getType()));
			}
			if (customActionDetailsJSON.has("isHeaderAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_header_action", customActionDetailsJSON.getBoolean("isHeaderAction"));
				}
				customAction.setIsHeaderAction(customActionDetailsJSON.getBoolean("isHeaderAction"));
			}
			
			if (customActionDetailsJSON.has("isMenuAction")) {
				if(isJSONRequired) {
					customActionJSON.put("is_menu_action", customActionDetailsJSON.getBoolean("isMenuAction"));
				}
				customAction.setIsMenuAction(customActionDetailsJSON.getBoolean("isMenuAction"));
			}

			// execType 1 or 9 marks the action as applicable to multiple records; any other value
			// leaves the flag untouched.
			if (customActionDetailsJSON.has("execType")
					&& (customActionDetailsJSON.getInt("execType") == 1 || customActionDetailsJSON.getInt("execType") == 9)) {
				if(isJSONRequired) {
					customActionJSON.put("is_multiple_record_action", true);
				}
				customAction.setIsMultipleRecAction(true);
			}
			if (customActionDetailsJSON.has("isRowAction")) {
				if (customActionDetailsJSON.getBoolean("isRowAction")) {
					if(isJSONRequired) {
						customActionJSON.put("is_row_action", true);
					}
					customAction.setIsRowAction(true);
				} 
			}
			if (zcView.getCustomActionFileCriString(customActionDetailsJSON.getLong("functionId")) != null) {
				String criteria = GenerateScript.getCustomActionFileCriString(zcView,
						customActionDetailsJSON.getLong("functionId"), false);
				if(isJSONRequired) {
					customActionJSON.put("action_criteria", criteria);
				}
				customAction.setCriteriaString(criteria);
			}
			if (customActionDetailsJSON.has("viewCompId")) {
				customAction.setViewCompId(customActionDetailsJSON.getLong("viewCompId"));
			}

			if(isJSONRequired) {
				// Single and bulk confirmation messages write the same confirm and cancel button
				// text keys, so when both are present the bulk message's texts are the ones kept.
				if (customAction != null && (customAction.isSingleRecConfirmMsgPresent() || customAction.isBulkRecConfirmMsgPresent())) {
					if (customAction.isSingleRecConfirmMsgPresent()) {
						ActionMessage singleRecActionMsg = customAction.getSingleRecConfirmMsg();
						customActionJSON.put("single_record_action_confirmation_message", singleRecActionMsg.getUnescapedContent(singleRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text", singleRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text", singleRecActionMsg.getCancelButtonText());
					}
					if (customAction.isBulkRecConfirmMsgPresent()) {
						ActionMessage bulkRecActionMsg = customAction.getBulkRecConfirmMsg();
						customActionJSON.put("bulk_record_action_confirmation_message", bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg.getFormattedMessageContent()));
						customActionJSON.put("confirm_button_text", bulkRecActionMsg.getConfirmButtonText());
						customActionJSON.put("cancel_button_text", bulkRecActionMsg.getCancelButtonText());
					}
				}
				customActionJSON.put("action_name", customActionName);
				actionsArray.put(customActionJSON);
			}
			
			if(viewBean != null) {
				viewBean.addCustomActionBean(new ActionBean(customAction));
			}
		}
		return actionsArray;
	}
	
	/**
	 * Iterates the view's fields, skipping custom actions and keeping one copy per composite
	 * field. For JSON it adds each non-subform field's properties, but only entries that have a
	 * field_link_name. For a bean it builds the component list and a lookup map, then installs
	 * both on the bean at the end.
	 */
	public static JSONArray getViewFieldProperties(ZCView zcView, DelugeAppBean appBean, ViewBean viewBean, Boolean isJSONRequired) throws Exception {
		Iterator<ZCViewField> viewFields = zcView.getViewFields().iterator();
		List<ViewComponentBean> viewCompBeans = new ArrayList<ViewComponentBean>();
		HashMap<String, ViewComponentBean> viewCompBeansMap = new HashMap<String, ViewComponentBean>();
		JSONArray fieldsArray = new JSONArray();
		Map<String, ZCViewField> compositeFieldMap = ViewBlockUtil.getCompositeFieldsInViewLayout(zcView);
		while(viewFields.hasNext()) {
			ViewComponentBean viewCompBean;
			ZCViewField viewField = viewFields.next();
			if(viewField.isCustomAction() || viewField.isSubformMergeField()) {
				continue;	//Subform merge fields are handled from the subform field itself
			}
			if(viewField.isCompositeComponent() && compositeFieldMap.containsKey(viewField.getViewFieldDisplayLabelName()) && !compositeFieldMap.get(viewField.getViewFieldDisplayLabelName()).getViewComponentId().equals(viewField.getViewComponentId())) {
				continue;	//Only the version of the composite field that is shown in the view layout is picked
			}
			
			// Subform fields are left out of the JSON field list; in bean mode they are still
			// built below.
			if(isJSONRequired && !viewField.getFormField().isSubForm()) {
				JSONObject fieldPropertiesJSON = getViewComponentDetailsJSON(appBean, AppCreatorUtil.getZohoSpaceId(), viewField, true);
				
				if(fieldPropertiesJSON.has("field_link_name")) {
					String fieldLinkName = fieldPropertiesJSON.getString("field_link_name");
					fieldsArray.put(fieldPropertiesJSON);
				}
			}
			
			// The map is keyed by componentLinkName for subform fields and by completeLinkName
			// otherwise; two fields with the same key leave only the later one in the map, while
			// the list keeps both.
			if(viewBean != null) {
				viewCompBean = getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(), viewField, true);
				viewCompBeans.add(viewCompBean);
				if(viewCompBean.isSubform()) {
					viewCompBeansMap.put(viewCompBean.getComponentLinkName(), viewCompBean);
				}
				else {
					viewCompBeansMap.put(viewCompBean.getCompleteLinkName(), viewCompBean);
				}
			}
			
		}
		if(viewBean != null) {
			viewBean.setViewCompsList(viewCompBeans);
			viewBean.setViewCompByLabelMap(viewCompBeansMap);
		}
		
		return fieldsArray;
	}
	
	/**
	 * Wrappers over getViewComponentDetails: a null JSON argument selects bean output and a fresh
	 * JSONObject selects JSON output.
	 */
	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField) throws Exception {
		return getViewComponentBean(appbean, scopeID, viewField, false);
	}
	
	public static ViewComponentBean getViewComponentBean(DelugeAppBean appbean, Long scopeID, ZCViewField viewField, Boolean isLoadProperties) throws Exception {
		return (ViewComponentBean)getViewComponentDetails(appbean, scopeID, viewField, isLoadProperties, null);
	}
	
	public static JSONObject getViewComponentDetailsJSON(DelugeAppBean appbean, Long scopeID, ZCViewField viewField, Boolean isLoadProperties) throws Exception {
		return (JSONObject)getViewComponentDetails(appbean, scopeID, viewField, isLoadProperties, new JSONObject());
	}
	
	/**
	 * Builds one view field's description as a ViewComponentBean or a JSON object, depending on
	 * whether fieldPropertiesJSON is supplied. It derives the field's link names from composite
	 * and related-form structure, then, when isLoadProperties is true, adds display properties.
	 * Non-primary composite fields return before the link, aggregate, encryption and per-type
	 * properties are read.
	 */
	private static Object getViewComponentDetails(DelugeAppBean appbean, Long scopeID, ZCViewField viewField, Boolean isLoadProperties, JSONObject fieldPropertiesJSON) throws Exception {
		Boolean isJSONFormat = fieldPropertiesJSON != null;
		ViewComponentBean viewCompBean = new ViewComponentBean();
		ZCView zcView = viewField.getView();

		ZCFormField formField = viewField.getFormField(); // can be a composite field
		ZCFormField mappingSelectField = viewField.getMappingSelectField();
				

		if(isJSONFormat) {
			fieldPropertiesJSON.put("field_display_name", viewField.getDisplayName());
		}
		else {
			
			viewCompBean.setComponentDisplayName(viewField.getDisplayName());
			viewCompBean.setSeqNo(viewField.getSequenceNumber());
			viewCompBean.setViewComponentID(viewField.getViewComponentId());
		}
		
		// A field with no view component id gets the placeholder name "-zc_none-" for both link
		// and display name, and nothing else is read.
		if (viewField.getViewComponentId() == null) {
			if(isJSONFormat) {
				fieldPropertiesJSON.put("field_link_name", "-zc_none-");
				fieldPropertiesJSON.put("field_display_name", "-zc_none-");
			}
			else {
				viewCompBean.setComponentDisplayName("-zc_none-");
				viewCompBean.setComponentLinkName("-zc_none-");
			}
		} else {
			// Custom action fields only get the custom flag and, when the action's workflow has a
			// link name, a workflow bean plus the action name; no link names or properties are set
			// for them.
			if (viewField.isCustomAction()) {
				zcView.getCustomAction(viewField.getViewComponentId());

				viewCompBean.setCustomComponent(true);
				
				ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId()));
				if (zcWorkflow.getLinkName() != null) {
					viewCompBean.setAppWorkflowBean(BeanCreationUtil.getAppWorkFlowBean(scopeID + "",
							appbean.getAppID(), zcWorkflow.getLinkName()));
					String actionLinkName = zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId())+"";
					viewCompBean.setCustomActionName(viewField.getCustomAction().getActionName());
				}
				
			} else {
				String labelName = formField.getLabelName();
				String completeLinkName = formField.getLabelName();
				Boolean isSubForm = false;

				ComponentType compType = viewField.getComponentType();
				
				
				// For a composite sub-field, both names come from the parent group's deluge name;
				// otherwise they come from the view field's form component label.
				if (formField.isCompositeComponent()) {
					labelName = formField.getParentGroupField().getDelugeName();
					completeLinkName = formField.getParentGroupField().getDelugeName();
				}
				else {
					labelName = viewField.getFormComponentLabelName();
					completeLinkName = viewField.getFormComponentLabelName();
				}
				
				// A field reached through a mapping select field is qualified by that field's
				// deluge name, e.g. "Customer" and "Email" give "Customer.Email". For a subform
				// mapping, completeLinkName becomes just the subform's name.
				if(mappingSelectField != null) {
					isSubForm = mappingSelectField.isSubForm();
					if(isSubForm) {
						viewCompBean.setIsSubformField(true);
						completeLinkName = mappingSelectField.getDelugeName();
					}
					else {
						completeLinkName = mappingSelectField.getDelugeName() +  "." + completeLinkName;
					}
				}
				
				
				
				if (isLoadProperties) {
					viewCompBean.setIsMappingSelectFieldSubform(isSubForm);
					
					// For a subform field, the merged sub-fields are gathered into a list of names
					// and a display expression. The first name comes from the field itself, the
					// rest from its merge fields, and AR fields are skipped.
					if(isSubForm) {
						//This viewcomp is a subformfield
						
						List<ZCViewField> subformMergeFields = viewField.getSubViewCompsMergeFields();
						
						
						
						Iterator<ZCViewField> subformMergeFieldsItr = subformMergeFields.iterator();
						
						JSONArray subformFieldsArray = new JSONArray();
						
						StringJoiner subformFieldsStrJoiner = null;
						if(subformMergeFieldsItr.hasNext()) {
							
							String firstFieldLinkName = null;
							
							if(viewField.isCompositeComponent()) {
								firstFieldLinkName = viewField.getFormField().getGroupField().getLabelName();
							}
							else {
								firstFieldLinkName = viewField.getFormField().getLabelName();
							}
							
							subformFieldsArray.put(firstFieldLinkName);
							
							
							while(subformMergeFieldsItr.hasNext()) {
								ZCViewField subformMergeField = subformMergeFieldsItr.next();
								ZCFormField subViewFormField = subformMergeField.getFormField();
								
								//AR field need to be avoided
								if(ZCFormFieldWrapper.getInstance(subViewFormField).isARField()) {
									continue;
								}
								
								// The joiner is created on the first non-AR merge field, using
								// that field's separator; later merge fields reuse it. For
								// example, subform Items with Product and Qty joined by "," gives
								// Items.Product + "," + Items.Qty.
								if(subformFieldsStrJoiner == null ) {
									subformFieldsStrJoiner = new StringJoiner(" + \"" + subformMergeField.getMergeSeparator() + "\" + ");
									subformFieldsStrJoiner.add(viewField.getMappingSelectField().getLabelName() + "." + firstFieldLinkName);
									if(isJSONFormat) {
										String separator = subformMergeField.getMergeSeparator();
										// In JSON the separators " " and "," are written as space
										// and comma; any other separator string is written as-is.
										if(separator.equals(" ")) {
											separator = "space";
										}
										else if(separator.equals(",")) {
											separator = "comma";
										}
										fieldPropertiesJSON.put("subfields_separator", separator);
									}
									else {
										viewCompBean.setSeparator(subformMergeField.getMergeSeparator());
									}
								}
								
								String subfieldLinkName = null;
								
								if(subformMergeField.isCompositeComponent()) {
									subfieldLinkName = subViewFormField.getGroupField().getLabelName();
								}
								else {
									subfieldLinkName = subViewFormField.getLabelName();
								}
								
								subformFieldsStrJoiner.add(viewField.getMappingSelectField().getLabelName() + "." + subfieldLinkName);
								subformFieldsArray.put(subfieldLinkName);
							}
							if(isJSONFormat) {
								fieldPropertiesJSON.put("subfields", subformFieldsArray);
							}
							else {
								// If every merge field was an AR field, the joiner was never
								// created and the display falls back to the first field alone,
								// e.g. "Items.Product".
								viewCompBean.setFormattedDisplayFields(subformFieldsStrJoiner == null ? viewField.getMappingSelectField().getLabelName() + "." + firstFieldLinkName : subformFieldsStrJoiner.toString());
							}
							viewCompBean.setComponentLinkName(mappingSelectField.getDelugeName());
						}
						else {
							if(isJSONFormat) {
								if(viewField.isCompositeComponent()) {
									subformFieldsArray.put(viewField.getFormField().getGroupField().getLabelName());
								}
								else {
									subformFieldsArray.put(viewField.getFormField().getLabelName());
								}
								fieldPropertiesJSON.put("subfields", subformFieldsArray);
							}
							viewCompBean.setComponentLinkName(mappingSelectField.getDelugeName()+"."+labelName);
						}
						viewCompBean.setCompleteLinkName(mappingSelectField.getDelugeName()+"."+labelName);	// used to identify duplicate fields
					
					}
					else {
						// For a non-subform composite field, compType switches to the parent group
						// field's type. Which sub-fields and formats are reported then depends on
						// that type and on the output mode.
						if(viewField.isCompositeComponent()) {
							viewCompBean.setCompositeComponent(true);
							ZCFormField parentField = formField.getParentGroupField();
							String displayName = viewField.getViewFieldDisplayLabelName();
							compType = parentField.getComponentType();
							
							Boolean isDisplayFieldsRequired = false;
							
							String displayFields = viewField.getSubViewCompsMergeFieldsLabelName();
							if(isJSONFormat) {
								if (compType.getIntValue() == 34) {
									// link to map is shown only for the address field
									fieldPropertiesJSON.put("is_link_to_map_enabled", viewField.isLinkToMapDisabledForAddress());
									String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat(); 
									int locationDisplayFormat = locationDisplayFormatPropVal != null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
									
									if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
										fieldPropertiesJSON.put("address_format", "text");
										isDisplayFieldsRequired = true;
									}
									else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES.getIntValue()) {
										fieldPropertiesJSON.put("address_format", "decimal");
									}
									else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()) {
										fieldPropertiesJSON.put("address_format", "dms");
									}
								} else {
									isDisplayFieldsRequired = true;
									// Any other composite type is treated as a name field: a
									// missing or "0" priority property gives firstName-lastName,
									// and any other number gives lastName-firstName.
									Integer priorityFormat = viewField.getNamePriorityProperty() == null ? 0 : Integer.parseInt(viewField.getNamePriorityProperty());
									
									if(priorityFormat == 0) {
										fieldPropertiesJSON.put("name_priority_order", "firstName-lastName");
									}
									else {
										fieldPropertiesJSON.put("name_priority_order", "lastName-firstName");
									}
								}
							}
							else {
								StringJoiner compositeFieldPropertyStringJoiner = new StringJoiner(", ");
								// The bean receives the display formats as a comma-separated
								// string. The Show_As_Text and Static_Map_plot entries are
								// replaced by the location display format's link name, which
								// defaults to the address-text format when none is stored.
								List<ViewConstants.FieldDisplayFormat> fieldDisplayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(compType.getIntValue(), viewField.getDisplayFormattingValue());
								
								Iterator<ViewConstants.FieldDisplayFormat> fieldDisplayFormatsItr = fieldDisplayFormats.iterator();
								while (fieldDisplayFormatsItr.hasNext()) {
									ViewConstants.FieldDisplayFormat fieldDisplayFormat = fieldDisplayFormatsItr.next();
									String formatLinkName = fieldDisplayFormat.getLinkName();
									if (formatLinkName.equals("Show_As_Text") || formatLinkName.equals("Static_Map_plot")) {
										Integer locDispFormattingValue = viewField.getLocationDisplayFormat() == null ? ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() : Integer.valueOf(viewField.getLocationDisplayFormat());
										formatLinkName = ViewConstants.LocationDisplayFormat.getLinkName(locDispFormattingValue);
									}

									compositeFieldPropertyStringJoiner.add(formatLinkName);
								}
								if(!compositeFieldPropertyStringJoiner.toString().isEmpty()) {
									viewCompBean.setCompositeFieldPropertyString(compositeFieldPropertyStringJoiner.toString());
								}
								
							}
							
							if(isDisplayFieldsRequired) {
								if(isJSONFormat) {
									// Merge field labels are stored joined by +""+, so splitting
									// on that token yields the sub-field names; for example
									// First_Name+""+Last_Name gives [First_Name, Last_Name].
									fieldPropertiesJSON.put("subfields", new JSONArray(displayFields.split("\\+\"\"\\+")));
								}
								else {
									viewCompBean.setFormattedDisplayFields(displayFields);
								}
							}
							
							// A non-primary composite field returns here with only its identity
							// and type. The primary one continues and, in bean mode, records its
							// parent group field as a FormComponentBean.
							if(!viewField.isPrimaryViewField()) {
								if(isJSONFormat) {
									fieldPropertiesJSON.put("field_link_name", completeLinkName);
									fieldPropertiesJSON.put("component_type", FieldEnums.FieldUISpecificComponentType.getFieldUISpecificCompTypeObj(FormBuilderUtil.getFieldUISpecificComponentType(formField.getParentGroupField())).getName());
									return fieldPropertiesJSON;
								}
								else {
									viewCompBean.setComponentLinkName(labelName); //Actually labelName equals groupfieldLabelName
									viewCompBean.setCompleteLinkName(completeLinkName);
									viewCompBean.setComponentType(compType.getIntValue());
									return viewCompBean;
								}
							}
							else {
								if(!isJSONFormat) {
									Boolean isSubformMergeField = viewField.isSubformMergeField();
									viewCompBean.setIsPrimaryViewField(true);
									viewCompBean.setIsSubformMergeField(isSubformMergeField);
									ZCFormField parentGroupField = viewField.getFormField().getParentGroupField();
									FormComponentBean frmComponentBean = new FormComponentBean(null, null);
									frmComponentBean.setFormComponentId(parentGroupField.getFormComponentId());
									frmComponentBean.setComponentType(parentGroupField.getComponentType().getIntValue());
									frmComponentBean.setLabelName(parentGroupField.getLabelName());
									viewCompBean.setParentCompositeFormCompBean(frmComponentBean);
								}
							}
						}
					}
					
					
					Long linkedViewCompId = viewField.getLinkedViewCompId();
					// -1 means the field has no linked view component. Otherwise an empty linked
					// component name enables the link, and a non-empty name is reported as the
					// linked report.
					if (linkedViewCompId != -1) {
						String linkCompName = GenerateScript.getLinkedComponentName(linkedViewCompId);
						if (linkCompName != null && linkCompName.isEmpty()) {
							if(isJSONFormat) {
								fieldPropertiesJSON.put("is_link_to_view_enabled", true);
							}
							else {
								viewCompBean.setIsLinkEnabled(true);
							}
							
						} else {
							if(isJSONFormat) {
								fieldPropertiesJSON.put("linked_to_report", linkCompName);
							}
							else {
								viewCompBean.setRefViewLinkName(linkCompName);
							}
						}
					}
					
					// Sum, average, min and max flags are read only for component types 5, 19, 7
					// and 6.
					if(viewField.getComponentType().getIntValue() == 5 || viewField.getComponentType().getIntValue() == 19
							|| viewField.getComponentType().getIntValue() == 7 || viewField.getComponentType().getIntValue() == 6) {
					
						if(isJSONFormat) {
							fieldPropertiesJSON.put("is_sum_enabled", viewField.isSumEnabled());
							fieldPropertiesJSON.put("is_average_enabled", viewField.isAverageEnabled());
							fieldPropertiesJSON.put("is_min_enabled", viewField.isMinEnabled());
							fieldPropertiesJSON.put("is_max_enabled", viewField.isMaxEnabled());
						}
						else {
							viewCompBean.setEnableSum(viewField.isSumEnabled());
							viewCompBean.setEnableAverage(viewField.isAverageEnabled());
							viewCompBean.setEnableMin(viewField.isMinEnabled());
							viewCompBean.setEnableMax(viewField.isMaxEnabled());
						}
						
						
						}
					
					
					if(ReportBuilderUtil.hasFieldDefinition(viewField)) {
						if(ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
							// Encryption settings are read only for encrypted fields of Creator 5
							// applications. The JSON maps the display type to showAll, hideAll,
							// showLast<n>Chars or showFirst<n>Chars, using the field's N value;
							// the bean stores the raw display type and mask count.
							if(formField.isEncrypted()) {
								if(isJSONFormat) {
									fieldPropertiesJSON.put("is_encrypted", true);
									Integer encryptDispType = Integer.valueOf(viewField.getEncrColDispType());
									if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
										fieldPropertiesJSON.put("encryption_format", "showAll");
									}
									else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.HIDEALL.getIntValue()) {
										fieldPropertiesJSON.put("encryption_format", "hideAll");
									}
									else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()) {
										fieldPropertiesJSON.put("encryption_format", "showLast" + viewField.getNVal() + "Chars");
									}
									else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
										fieldPropertiesJSON.put("encryption_format", "showFirst" + viewField.getNVal() + "Chars");
									}
									
									// The show-on-click setting is read only when values are
									// masked (anything but show-all) and view component property
									// 21 exists; a stored "1" becomes enable and any other value
									// disable.
									if (encryptDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL.getIntValue() && viewField.hasViewComponentProperty(21)) {
										if (viewField.isDisplayEncryptedValueEnabled().equals("1")) {
											fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", "enable");
										}
										else {
											fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", "disable");
										}
									}
								}
								else {
									viewCompBean.setIsEncrypted(formField.isEncrypted());
									viewCompBean.addToViewCompPropertyMap("encr_displayformat", viewField.getEncrColDispType());
									if (Integer.valueOf(viewField.getEncrColDispType()).intValue() != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()
											&& viewField.hasViewComponentProperty(21)) {
										viewCompBean.addToViewCompPropertyMap("show_on_click", viewField.isDisplayEncryptedValueEnabled());
									}
									viewCompBean.addToViewCompPropertyMap("mask_char_count", viewField.getNVal() + "");
								}
							}
						}
					
						// Column width is reported with its unit appended, e.g. a width of 150
						// with a pixel unit gives "150" followed by that unit string in the JSON;
						// the bean keeps the number and unit apart.
						if(viewField.hasColumnWidthAvail()) {
							if(isJSONFormat) {
								fieldPropertiesJSON.put("column_width",  viewField.getColumnWidth() + ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
							}
							else {
								viewCompBean.setColumnWidth(viewField.getColumnWidth());
								viewCompBean.setUnitOfWidth(ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
							}
						}
						
						// view component properties are not read for subform fields
						if (viewField.hasViewComponentProperties() && !isSubForm) {

							// Each component type reads its own property set. Date types 10 and 22
							// read a date format and type 13 a choice delimiter. Types 24 and 3
							// read rich-text format and truncation, type 8 phone format and dial
							// link, type 9 true/false labels, and types 20 and 42 image
							// dimensions.
							if (viewField.getComponentType().getIntValue() == 10
									|| viewField.getComponentType().getIntValue() == 22) {
								if(isJSONFormat) {
									fieldPropertiesJSON.put("date_display_format",ReportBuilderUtil.getDateFormat(viewField));
								}
								else {
									viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT",ReportBuilderUtil.getDateFormat(viewField));
								}
							} else if (viewField.getComponentType().getIntValue() == 13) {

								if(isJSONFormat) {
									fieldPropertiesJSON.put("delimiter", ReportBuilderUtil.getChoiceDelimiterText(viewField));
								}
								else {
									viewCompBean.addToViewCompPropertyMap("DELIMITER", ReportBuilderUtil.getChoiceDelimiterText(viewField));
								}
							} else if (viewField.getComponentType().getIntValue() == 24 
									|| viewField.getComponentType().getIntValue() == 3) {
								if (viewField.getComponentType().getIntValue() == 24 
										&& ReportBuilderUtil.getDisplayFormatForRichText(viewField) != null  
										&& !ReportBuilderUtil.getDisplayFormatForRichText(viewField).isEmpty()) {
									if(isJSONFormat) {
										fieldPropertiesJSON.put("richtext_display_format",ReportBuilderUtil.getDisplayFormatForRichText(viewField));
									}
									else{
										viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", ReportBuilderUtil.getDisplayFormatForRichText(viewField));
									}
								}
								if (ReportBuilderUtil.getTruncationValue(viewField) != null 
										&& !ReportBuilderUtil.getTruncationValue(viewField).isEmpty()) {
									if(isJSONFormat) {
										if (ReportBuilderUtil.getTruncationValue(viewField).equals(ViewConstants.TruncationProperty.TRUNC_ENABLE.name())) {
											fieldPropertiesJSON.put("is_truncated", true);
										} else {
											fieldPropertiesJSON.put("is_truncated", false);
										}
									}
									else {
										viewCompBean.addToViewCompPropertyMap("FOLDCONTENT", ReportBuilderUtil.getTruncationValue(viewField));
									}
								}
								
							} else if (viewField.getComponentType().getIntValue() == 8) {
								// The phone properties list is read positionally: index 0 is the
								// display format and index 1 the dial-link setting, where only
								// "enable" counts as true in the JSON.
								List<String> propList = ReportBuilderUtil.getPhoneNumberProperties(viewField);
								
								if(isJSONFormat) {
									fieldPropertiesJSON.put("phone_display_format",propList.get(0));
									fieldPropertiesJSON.put("is_link_to_dial_enabled", propList.get(1).equals("enable"));
								}
								else {
									viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT",propList.get(0));
									viewCompBean.addToViewCompPropertyMap("Link to dial", propList.get(1));
								}
								
							} else if (viewField.getComponentType().getIntValue() == 9) {
								if (viewField.getSelectedDecision() != null && !viewField.getSelectedDecision().isEmpty()) {
									if(isJSONFormat) {
										fieldPropertiesJSON.put("display_true_as",viewField.getSelectedDecision());
									}
									else {
										viewCompBean.addToViewCompPropertyMap("DISPLAYTRUE",viewField.getSelectedDecision());
									}
								}
								if (viewField.getUnSelectedDecision() != null && !viewField.getUnSelectedDecision().isEmpty()) {
									if(isJSONFormat) {
										fieldPropertiesJSON.put("display_false_as",viewField.getUnSelectedDecision());
									}
									else {
										viewCompBean.addToViewCompPropertyMap("DISPLAYFALSE",viewField.getUnSelectedDecision());
									}
								}
							} else if (viewField.getComponentType().getIntValue() == 20 || viewField.getComponentType().getIntValue() == 42) {
								// Explicit width and height, when both are present, give a custom
								// dimension in pixels; otherwise the preview text from
								// ReportBuilderUtil is used as the dimension.
								if (viewField.getImageHeight() != null && viewField.getImageWidth() != null) {
									if(isJSONFormat) {
										fieldPropertiesJSON.put("dimension", "custom");
										fieldPropertiesJSON.put("image_width", viewField.getImageWidth() + "px");
										fieldPropertiesJSON.put("image_height", viewField.getImageHeight() + "px");
									}
									else {
										viewCompBean.addToViewCompPropertyMap("DIMENSION", "custom");
										viewCompBean.addToViewCompPropertyMap("IMAGEWIDTH", viewField.getImageWidth() + "px");
										viewCompBean.addToViewCompPropertyMap("IMAGEHEIGHT", viewField.getImageHeight() + "px");
									}
								}
								else {
									if(isJSONFormat) {
										fieldPropertiesJSON.put("dimension", ReportBuilderUtil.getImagePreviewText(viewField));
									}
									else {
										viewCompBean.addToViewCompPropertyMap("DIMENSION", ReportBuilderUtil.getImagePreviewText(viewField));
									}
								}
							}
						}
					}
				}
				
				// component_type is chosen in order: subform first, then composite (which uses the
				// parent group field's type), then the field's own type.
				if(isJSONFormat) {
					fieldPropertiesJSON.put("field_link_name", completeLinkName);
					if(isSubForm) {
						fieldPropertiesJSON.put("component_type",  FieldEnums.FieldUISpecificComponentType.SUB_FORM.getName());
					}
					else if (viewCompBean.isCompositeComponent()) {
						fieldPropertiesJSON.put("component_type", FieldEnums.FieldUISpecificComponentType.getFieldUISpecificCompTypeObj(FormBuilderUtil.getFieldUISpecificComponentType(formField.getParentGroupField())).getName());
					}
					else {
						fieldPropertiesJSON.put("component_type", FieldEnums.FieldUISpecificComponentType.getFieldUISpecificCompTypeObj(FormBuilderUtil.getFieldUISpecificComponentType(formField)).getName());
					}
				}
				else {
					// Subform beans keep the component link name set in the subform branch above;
					// they are not overwritten with the label-based names.
					if(!isSubForm) {
						viewCompBean.setComponentLinkName(labelName);
						viewCompBean.setCompleteLinkName(completeLinkName);
					}
					viewCompBean.setComponentType(compType.getIntValue());
				}
				
				
			}
		}
		
		if(isJSONFormat) {
			return fieldPropertiesJSON;
		}
		
		return viewCompBean;
	}
	
	/**
	 * Wraps the actions for one context together with the context key. That key also depends on
	 * the view block, since it is looked up with the negated quick-view flag (true for a detail
	 * view).
	 */
	public static JSONObject constructActionJsonForContext(ViewBlock viewBlock, DataBlock dataBlock,LayoutConstants.ActionContext actionContext) {

		JSONObject returnJson = new JSONObject();
		returnJson.put("action_context", ContextActionPropertyConstants.getKey(actionContext, !viewBlock.isQuickView()));
		returnJson.put("actions", getActionsJsonArrayForContext(viewBlock, dataBlock, actionContext));
		return returnJson;
	}
	
	
	/**
	 * Header menu actions are read from the view block; every other context reads from the data
	 * block. Each action becomes a single-key object mapping its type name to the action's name;
	 * custom actions use their base action name as the key, so two custom actions stay
	 * distinguishable.
	 */
	public static JSONArray getActionsJsonArrayForContext(ViewBlock viewBlock, DataBlock dataBlock, LayoutConstants.ActionContext actionContext) {

		List<Actions> actions = null;
		if(actionContext.context == LayoutConstants.ActionContext.HEADERMENU.context) {
			actions = viewBlock.getActions(actionContext.context);
		}
		else {
			actions = dataBlock.getActions(actionContext.context);
		}
			
		Iterator<Actions> actionsItr = actions.iterator();
		JSONArray actionsJsonArray = new JSONArray();
		
		while(actionsItr.hasNext()) {
			Actions eachAction = actionsItr.next();
			Integer actionType = eachAction.getType();
			String actionName = ViewConstants.Actions.getNameForType(actionType);
			if(actionType.equals(ViewConstants.Actions.CUSTOM.getType())) {
				actionName = eachAction.getBaseActionName();
			}
			JSONObject actionJson = new JSONObject();
			actionJson.put(actionName, eachAction.getName());
			actionsJsonArray.put(actionJson);
		}
		return actionsJsonArray;
	}
	
	/**
	 * Returns the component bean for a field link name, reusing one from existingViewCompBeansMap
	 * when present. Otherwise it creates a bean, marking names in parentheses as custom actions,
	 * e.g. "(Approve)" becomes custom action Approve. It then resolves the display name from the
	 * form bean, falling back to the link name with underscores replaced by spaces, e.g.
	 * "Order_Date" becomes "Order Date".
	 */
	public static ViewComponentBean getDefaultViewComp(String fieldLinkName, ViewBean viewBean, HashMap<String, ViewComponentBean> viewCompBeansMap, List<ViewComponentBean> viewCompsList, HashMap<String, ViewComponentBean> existingViewCompBeansMap, FormBean formBean) throws Exception {
		ViewComponentBean viewComponentBean = null;
		if (existingViewCompBeansMap != null && existingViewCompBeansMap.containsKey(fieldLinkName)) {
			viewComponentBean = existingViewCompBeansMap.get(fieldLinkName);
		} else {
			viewComponentBean = new ViewComponentBean();
			
			if (fieldLinkName.startsWith("(") && fieldLinkName.endsWith(")")) { // Identify custom action fields from local variable
				fieldLinkName = fieldLinkName.substring(1, fieldLinkName.length() - 1);
				viewComponentBean.setCustomComponent(true);
				viewComponentBean.setCustomActionName(fieldLinkName);
			}
			viewComponentBean.setComponentLinkName(fieldLinkName);
			viewComponentBean.setCompleteLinkName(fieldLinkName);
			String displayName = null;
			if(!viewComponentBean.isCustomComponent() && formBean != null) {
				// A dotted name such as "Customer.Email" refers to a related form. The first part
				// must be a RelatedFormComponentBean of the form, and the second part is looked up
				// in its reference form. Component type 13 of the first part marks the bean as a
				// subform field.
				if(fieldLinkName.contains(".")) {	//field of a related form
					String mappingSelectField = fieldLinkName.split("\\.")[0];
					FormComponentBean formComponentBean = formBean.getFormComponentBean(mappingSelectField); 
					if(formComponentBean != null) {
						viewComponentBean.setIsSubformField(formComponentBean.getComponentType() == 13);
						FormBean referenceFormBean = ((RelatedFormComponentBean)formBean.getFormComponentBean(mappingSelectField)).getReferenceFormBean();
						String relatedField = fieldLinkName.split("\\.")[1];
						if(referenceFormBean != null && referenceFormBean.getFormComponentBean(relatedField) != null) {
							displayName = referenceFormBean.getFormComponentBean(relatedField).getDisplayName();
						}
					}
					
					
				}
				else {
					if(formBean.getFormComponentBean(fieldLinkName) != null)
						displayName = formBean.getFormComponentBean(fieldLinkName).getDisplayName();
				}
			}
			if(displayName == null) {
				displayName = fieldLinkName.replace("_", " ");
			}
			viewComponentBean.setComponentDisplayName(displayName);
			
			if(viewComponentBean.isSubform()) {
				if(viewComponentBean.getFormattedDisplayFields() != null) {
					// For a subform bean with formatted display fields, the complete link name
					// becomes the text before the first + … + separator. For example Items.Product
					// + "," + Items.Qty gives Items.Product.
					String firstSubField = viewComponentBean.getFormattedDisplayFields().split("\\s*\\+\\s*.*?\\s*\\+\\s*")[0];
					viewComponentBean.setCompleteLinkName(firstSubField);
				}			
			}
		}

		// fields are added only when no form bean is given or it is the view's own form
		if (!viewComponentBean.isCustomComponent() && viewCompBeansMap.containsKey(fieldLinkName)==false && (formBean == null || formBean.getFormLinkName().equals(viewBean.getFormLinkName()))) {
			// The list and map are set back on the bean after each addition, so the bean always
			// refers to the caller's current collections; a link name already in the map is not
			// added a second time.
			viewCompsList.add(viewComponentBean);
			viewBean.setViewCompsList(viewCompsList);

			viewCompBeansMap.put(fieldLinkName, viewComponentBean);
			viewBean.setViewCompByLabelMap(viewCompBeansMap);
		}

		return viewComponentBean;
	}
}
