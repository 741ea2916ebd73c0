/*
 * Static helpers behind report layout templates. Two enums map integer ids to device and template
 * kinds. The default template JSON comes from WebReportTemplate and WebSummaryTemplate, and
 * Layout_Templates rows are read or inserted through persistence. Form and view fields are sorted
 * by component type into image, text and multi-line buckets, which feed placeholder
 * configurations. checkAndGetTemplateRow falls back to addAndGetTemplateRow when no row matches.
 * getReportTemplatesMeta joins the default template JSON with the rows from getReportTemplateDob.
 * getDefaultPlaceholderConfig uses the buckets from getViewFieldsMeta. The only shared state is
 * the static logger.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.objects.WebReportTemplate;
import com.zoho.creator.edit.view.objects.WebSummaryTemplate;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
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
	 * Template type codes: callers compare templateType with Integer.valueOf(2) directly, which is
	 * the SUMMARY_TEMPLATE value, and any other value is handled as a report template.
	 */
	public static final int REPORT_TEMPLATE = 1;
	public static final int SUMMARY_TEMPLATE = 2;
	/**
	 * Held as a Long so that getDefaultPlaceholderConfig can compare it with equals against a Long
	 * argument; an Integer 1 would not be equal.
	 */
	public static final Long DEFAULT_TEMPLATE_ID = 1L;

	/**
	 * Device kinds keyed by identifier 1 (web), 2 (mobile) and 3 (tablet);
	 * getExcludeFieldsForViewLayout uses the same numbering as plain ints.
	 */
	public static enum DeviceTypes {
		WEB(1, "Web"), MOBILE(2, "Mobile"), TABLET(3, "Tablet");

		private Integer identifier;
		private String name;
		/**
		 * Built once from values() so getType scans a fixed list instead of cloning the values
		 * array on each call.
		 */
		private static final List<DeviceTypes> LIST = Arrays.asList(values());

		private DeviceTypes(int identifier, String name) {
			this.identifier = identifier;
			this.name = name;
		}

		/**
		 * Scans in declaration order and returns the first constant whose identifier equals i. An
		 * unknown value, or null, matches nothing: the method logs at SEVERE and returns null, so
		 * callers must check the result.
		 */
		public static final DeviceTypes getType(Integer i) {
			Optional<DeviceTypes> dt = LIST.stream().filter(d -> d.identifier.equals(i)).findFirst();
			if (dt.isPresent()) {
				return dt.get();
			}
			logger.log(Level.SEVERE, "No DeviceType entity present for value " + i);
			return null;
		}
	}

	/**
	 * Template kinds 1 to 4, split into web and mobile/tablet listing and summary layouts.
	 */
	public static enum TemplateType {
		WEB_RECORD_LISTING(1), WEB_RECORD_SUMMARY(2), MOBILE_TABLET_RECORD_LISTING(3),
		MOBILE_TABLET_RECORD_SUMMARY(4);

		private Integer id;
		private static final List<TemplateType> LIST = Arrays.asList(values());

		private TemplateType(Integer id) {
			this.id = id;
		}

		/**
		 * Same lookup rule as DeviceTypes.getType: for example, 4 gives
		 * MOBILE_TABLET_RECORD_SUMMARY, while 5 or null logs and returns null.
		 */
		public static final TemplateType getType(Integer i) {
			Optional<TemplateType> dt = LIST.stream().filter(d -> d.id.equals(i)).findFirst();
			if (dt.isPresent()) {
				return dt.get();
			}
			logger.log(Level.SEVERE, "No TemplateType entity present for value " + i);
			return null;
		}

		public Integer getValue() {
			return id;
		}
	}

	public static final Collection<Integer> getDefaultReportTemplateKeys() {
		return WebReportTemplate.getDefaultReportTemplateKeys();
	}

	public static final Collection<Integer> getDefaultSummaryTemplateKeys() {
		return WebSummaryTemplate.getDefaultSummaryTemplateKeys();
	}

	/**
	 * The stored value is cast to JSONObject, so the entry for layoutKey must be a JSONObject or
	 * the cast fails.
	 */
	public static final JSONObject getDefaultSummaryTemplate(Integer layoutKey) {
		return (JSONObject) WebSummaryTemplate.getDefaultSummaryTemplates().get(layoutKey);
	}

	public static final JSONObject getDefaultReportTemplate(Integer layoutKey) {
		return (JSONObject) WebReportTemplate.getDefaultReportTemplates().get(layoutKey);
	}

	/**
	 * Returns the first Layout_Templates row whose LAYOUT_TYPE matches defaultTemplateId and
	 * inserts one when none exists. templateType is not part of the filter; it is only written
	 * into a newly inserted row.
	 */
	public static Row checkAndGetTemplateRow(Integer defaultTemplateId, Integer templateType)
			throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Layout_Templates"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria critera = new Criteria(Column.getColumn("Layout_Templates", "LAYOUT_TYPE"), defaultTemplateId, 0);
		sq.setCriteria(critera);
		ReadOnlyPersistence pers = MetaManagerBeanImpl.getPersistence();
		DataObject dob = pers.get(sq);
		// When no row matches, the table is absent from the DataObject, so control falls through
		// to the insert.
		if (dob.containsTable("Layout_Templates")) {
			return dob.getFirstRow("Layout_Templates");
		}
		return addAndGetTemplateRow(defaultTemplateId, templateType);

	}

	/**
	 * The new row carries only LAYOUT_TYPE and TEMPLATE_TYPE. It is written through the lite
	 * persistence, while the lookup in checkAndGetTemplateRow uses the read-only persistence.
	 */
	public static Row addAndGetTemplateRow(Integer defaultTemplateId, Integer templateType) throws DataAccessException {
		try {
			Persistence pers = ZohoCreatorUtil.getPersistenceLite();
			DataObject dob = null;
			Row r = new Row("Layout_Templates");
			r.set("LAYOUT_TYPE", defaultTemplateId);
			r.set("TEMPLATE_TYPE", templateType);
			// The metadata always comes from the default report templates, even when templateType
			// is the summary type.
			JSONObject defaultMeta = getDefaultReportTemplate(defaultTemplateId);
			// The value is discarded. The read still acts as a check: if the template JSON has no
			// templateName key, org.json throws JSONException and the method logs it and returns
			// null without writing anything.
			String.valueOf((Object) defaultMeta.get("templateName"));
			logger.info("Adding default report template to account.. Default template ID :: " + defaultTemplateId);
			dob = DataAccess.constructDataObject();
			dob.addRow(r);
			pers.update(dob);
			// Returns the row from the same DataObject that was passed to update, rather than
			// re-reading the table.
			return dob.getFirstRow("Layout_Templates");
		} catch (JSONException e) {
			logger.log(Level.SEVERE, "Exception while checking for defauult tempalte ::" + System.lineSeparator()
					+ e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Turns a parsed placeholder tree back into a map from placeholder name to view component id.
	 * Each child of the tree holds a quoted placeholder name, and that child's first child holds a
	 * quoted field link name.
	 */
	public static JSONObject revertFieldsConfig(Long ownerZid, Long viewId, CommonTree tree, Long defaultTemplateId,
			Long templateId) throws Exception {
		JSONObject obj = new JSONObject();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCView currentView = mmb.getView(viewId);
		ZCForm currentForm = currentView.getBaseForm();
		try {
			JSONArray placeholderMeta = new JSONArray();
			placeholderMeta.length();
			// A LinkedHashMap keeps tree order; if a placeholder name appears twice, the later
			// field link name replaces the earlier one.
			Map<String, String> placeholderToViewFieldsLinkName = new LinkedHashMap<>();
			int count = tree.getChildCount();
			for (int i = 0; i < count; i++) {
				placeholderToViewFieldsLinkName.put(ValidateTree.removeQuotes(tree.getChild(i).getText()),
						ValidateTree.removeQuotes(tree.getChild(i).getChild(0).getText()));
			}
			for (Map.Entry<String, String> entry : placeholderToViewFieldsLinkName.entrySet()) {
				Long l = null;
				// Link names that match no form component are skipped, so they produce no key in
				// the result.
				Form_Component formComponent = currentForm.getFormComponentEntity((String) entry.getValue());
				if (Objects.nonNull(formComponent)) {
					// Maps the form field to its component in this view; a null id is stored as
					// the string "null" because of String.valueOf.
					l = mmb.getFormField(formComponent.getFormComponentId()).getViewCompIdForFormCompId(
							currentView.getViewId());
					obj.put((String) entry.getKey(), String.valueOf(l));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while revertFieldsConfig ::" + System.lineSeparator() + e.getMessage(),
					e);
		}
		return obj;
	}

	/**
	 * Loads TEMPLATE_ID and LAYOUT_TYPE of every template with the given TEMPLATE_TYPE from the
	 * cache persistence; viewId does not affect the query.
	 */
	public static final DataObject getReportTemplateDob(Integer templateType, Long viewId) {
		try {
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Layout_Templates"));
			sq.addSelectColumns(Arrays.asList(new Column[]{
					Column.getColumn("Layout_Templates", "TEMPLATE_ID"),
					Column.getColumn("Layout_Templates", "LAYOUT_TYPE")}));
			sq.setCriteria(new Criteria(Column.getColumn("Layout_Templates", "TEMPLATE_TYPE"), templateType, 0));
			return MetaManagerBeanImpl.getCachePersistence().get(sq);
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception while getReportTemplateDob :: " + System.lineSeparator() + e.getMessage(), e);
		}
		// On a data access failure, an empty DataObject is returned instead of null, so callers
		// see no rows and their getRow lookups find nothing.
		return new WritableDataObject();
	}

	/**
	 * Buckets a view's fields by form component type. Custom actions go only to their own list,
	 * and IMAGE and SIGNATURE go to the image list. TEXT_AREA goes only to the multi-line list.
	 * Types such as NAME, ADDRESS or SUB_FORM go nowhere. Any other type lands in both the text
	 * and the multi-line list, so a single-line text field is counted twice across buckets.
	 */
	public static Map<String, Object> getViewFieldsMeta(ZCView view)
			throws DataAccessException, MissingMetaObjectException {
		Map<String, Object> map = new LinkedHashMap<>();
		List<ZCViewField> imageFields = new LinkedList<>();
		List<ZCViewField> textFields = new LinkedList<>();
		List<ZCViewField> multiLineTextFields = new LinkedList<>();
		List<ZCViewField> customActionFields = new LinkedList<>();
		// The view's fields are copied into a new LinkedList, so the lists handed out are mutable
		// and changing them does not go through the view's own collection.
		List<ZCViewField> viewFields = new LinkedList<>(view.getViewFields());
		viewFields.forEach(viewField -> {
			try {
				if (viewField.isCustomAction()) {
					customActionFields.add(viewField);
				} else {
					// If the type cannot be resolved, whether by an exception or by a null
					// switched on below, the exception is logged and that field is left out of
					// every bucket but stays in viewFields.
					ZCFormField.ComponentType compType = ZCFormField.ComponentType.fromValue(viewField.getFormCompType());
					switch (compType) {
					case IMAGE:
					case SIGNATURE:
						imageFields.add(viewField);
						break;
					case MULTI_SELECT:
					case RICH_TEXT_AREA:
					case ADDRESS:
					case NAME:
					case PHONE_NUMBER:
					case CHECK_BOX:
					case SUB_FORM:
					case SECTION:
						break;
					case TEXT_AREA:
						multiLineTextFields.add(viewField);
						break;

					default:
						textFields.add(viewField);
						multiLineTextFields.add(viewField);
						break;
					}
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		});
		// Keys read back by getDefaultPlaceholderConfig; renaming one breaks that lookup.
		map.put("viewFields", viewFields);
		map.put("viewImageFields", imageFields);
		map.put("viewTextFields", textFields);
		map.put("viewMultilineFields", multiLineTextFields);
		map.put("viewCustomActions", customActionFields);
		return map;
	}

	/**
	 * Builds a nested map under the key formFieldMeta. The entry User Defined Fields holds the
	 * base form's field buckets. Each SINGLE_SELECT, MULTI_SELECT or SUB_FORM field adds an entry
	 * keyed by its display name, which holds the buckets of its referenced form plus
	 * mappingFormCompId.
	 */
	public static Map<String, Object> getFormFieldsMeta(ZCView view)
			throws DataAccessException, MissingMetaObjectException {
		ZCForm form = view.getBaseForm();
		Map formFieldMeta = new LinkedHashMap();
		Map<String, Object> map = new LinkedHashMap();
		Map<String, List> fieldsObj = new LinkedHashMap();
		List<ZCFormField> imageFields = new LinkedList();
		List<ZCFormField> textFields = new LinkedList();
		List<ZCFormField> multiLineTextFields = new LinkedList();
		List<ZCFormField> formFields = new LinkedList();

		Iterator<ZCFormField> formField = form.getFormFields();
		List<ZCFormField> refFieldsList = new ArrayList<>();
		while (formField.hasNext()) {
			ZCFormField zcFormField = (ZCFormField) formField.next();
			formFields.add(zcFormField);
			ZCFormField.ComponentType compType = zcFormField.getComponentType();
			// Unlike getViewFieldsMeta, SECTION is not listed here, so it falls to the default and
			// is treated as a text field. The three reference types are held back for the second
			// pass instead of being bucketed.
			switch (compType) {
			case IMAGE:
			case SIGNATURE:
				imageFields.add(zcFormField);
				break;
			case RICH_TEXT_AREA:
			case ADDRESS:
			case NAME:
			case PHONE_NUMBER:
			case CHECK_BOX:
				break;
			case SINGLE_SELECT:
			case MULTI_SELECT:
			case SUB_FORM:
				refFieldsList.add(zcFormField);
				break;
			case TEXT_AREA:
				multiLineTextFields.add(zcFormField);
				break;

			default:
				textFields.add(zcFormField);
				multiLineTextFields.add(zcFormField);
				break;
			}
		}
		fieldsObj.put("formFields", formFields);
		fieldsObj.put("formImageFields", imageFields);
		fieldsObj.put("formTextFields", textFields);
		fieldsObj.put("formMultilineFields", multiLineTextFields);
		map.put("User Defined Fields", fieldsObj);

		// Each reference field adds one map entry keyed by display name. A later field with the
		// same display name, or one named User Defined Fields, replaces the earlier entry.
		for (Iterator iterator = refFieldsList.iterator(); iterator.hasNext();) {
			Map<String, Object> refFieldsObj = new LinkedHashMap();

			List<ZCFormField> refImageFields = new LinkedList();
			List<ZCFormField> refTextFields = new LinkedList();
			List<ZCFormField> refMultiLineTextFields = new LinkedList();
			ZCFormField refField = (ZCFormField) iterator.next();
			ZCForm refForm = refField.getRefForm();

			Iterator<ZCFormField> refformFields = refForm.getFormFields();
			while (refformFields.hasNext()) {
				ZCFormField refformField = (ZCFormField) refformFields.next();
				ZCFormField.ComponentType refCompType = refformField.getComponentType();
				// Inside a referenced form, MULTI_SELECT and SUB_FORM are dropped, while
				// SINGLE_SELECT is not listed and so falls to the default as a text field.
				switch (refCompType) {
				case IMAGE:
				case SIGNATURE:
					refImageFields.add(refformField);
					break;
				case MULTI_SELECT:
				case RICH_TEXT_AREA:
				case ADDRESS:
				case NAME:
				case PHONE_NUMBER:
				case CHECK_BOX:
				case SUB_FORM:
					break;
				case TEXT_AREA:
					refMultiLineTextFields.add(refformField);
					break;

				default:
					refTextFields.add(refformField);
					refMultiLineTextFields.add(refformField);
					break;
				}
			}
			refFieldsObj.put("formImageFields", refImageFields);
			refFieldsObj.put("formTextFields", refTextFields);
			refFieldsObj.put("formMultilineFields", refMultiLineTextFields);
			refFieldsObj.put("mappingFormCompId", refField.getFormComponentId());
			map.put(refField.getDisplayName(), refFieldsObj);
		}
		formFieldMeta.put("formFieldMeta", map);

		return formFieldMeta;
	}

	/**
	 * 
	 * @param form
	 *            from which the fields have to be found
	 * @param skipGroupSubfieldInList
	 *            true - to skip the fields grouped to subform otherwise false
	 * @param deviceType
	 *            1- web 2- mobile
	 * @return JSONArray of Object which have fields with values (displayName,
	 *         labelName, compId, fieldType, sequence, relatedFields
	 *         {@link #getFormMeta})
	 */
	public static JSONArray getFormMeta(ZCForm form, boolean skipGroupSubfieldInList, Integer deviceType) {
		// The exclusion list is always requested for device type 1, whatever deviceType holds.
		// SUB_FORM, SINGLE_SELECT, MULTI_SELECT, RICH_TEXT_AREA, PLAIN_TEXT and SECTION fields are
		// therefore filtered out at every level, and deviceType is only passed on to the recursive
		// call.
		List<ZCFormField.ComponentType> excludedFields = getExcludeFieldsForViewLayout(1);
		boolean isEmptyList = CollectionUtils.isEmpty(excludedFields);
		Collection<ZCFormField> formFields = Collections.emptyList();
		// If the fields cannot be fetched, including when form is null, the failure is logged and
		// the result is an empty array.
		try {
			formFields = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching form fields for form  " + (form == null ? "" : form.getFormId()) + " :: " + e.getMessage(), e);
		}
		List<ZCFormField.ComponentType> relatedFields = Arrays.asList(ZCFormField.ComponentType.SUB_FORM,
				ZCFormField.ComponentType.SINGLE_SELECT, ZCFormField.ComponentType.MULTI_SELECT);
		JSONArray metaArray = new JSONArray();
		formFields.stream().filter((ZCFormField field) -> {
			boolean isExcludedField = isEmptyList ? false : excludedFields.contains(field.getComponentType());
			if (isExcludedField) {
				return false;
			}
			// When skipGroupSubfieldInList is true, fields whose sequence number is -2104 are
			// dropped, per the parameter doc; otherwise the sequence number is not checked.
			boolean isGroupField = skipGroupSubfieldInList ? field.getSequenceNumber() == -2104 : false;
			if (isGroupField) {
				return false;
			}
			return true;
		}).sorted((first, second) -> Long.compare(first.getSequenceNumber(), second.getSequenceNumber()))
				.forEach((ZCFormField field) -> {
					JSONObject obj = new JSONObject();
					ZCFormField.ComponentType type = field.getComponentType();
					try {
						obj.put("displayName", field.getDisplayName());
						obj.put("labelName", field.getLabelName());
						obj.put("compId", String.valueOf(field.getFormComponentId()));
						obj.put("fieldType", type.toValue());
						obj.put("sequence", field.getSequenceNumber());
						if (relatedFields.contains(type)) {
							obj.put("relatedFields", getFormMeta(field.getRefForm(), true, deviceType));
						}
						metaArray.put(obj);
					} catch (JSONException | DataAccessException | MissingMetaObjectException e1) {
						logger.log(Level.SEVERE, "Exception while computing meta :: " + e1.getMessage(), e1);
					}
				});
		return metaArray;
	}

	/**
	 * Only device type 1 has exclusions; null, 2, 3 or any other value yields an empty list, so no
	 * component type is filtered out.
	 */
	public static final List<ZCFormField.ComponentType> getExcludeFieldsForViewLayout(Integer deviceType) {
		if ((deviceType != null)) {
			switch (deviceType) {
			case 1://Web
				return Arrays.asList(ZCFormField.ComponentType.SUB_FORM, ZCFormField.ComponentType.SINGLE_SELECT,
						ZCFormField.ComponentType.MULTI_SELECT, ZCFormField.ComponentType.RICH_TEXT_AREA,
						ZCFormField.ComponentType.PLAIN_TEXT, ZCFormField.ComponentType.SECTION);
			}
		}
		return Collections.emptyList();
	}

	public static Map<String, Object> getFormFieldMeta(ZCView view)
			throws DataAccessException, MissingMetaObjectException {
		ZCForm form = view.getBaseForm();
		Map formFieldMeta = new LinkedHashMap();
		Map<String, Object> map = new LinkedHashMap();
		Map<String, List> fieldsObj = new LinkedHashMap();
		List<ZCFormField> imageFields = new LinkedList();
		List<ZCFormField> textFields = new LinkedList();
		List<ZCFormField> multiLineTextFields = new LinkedList();
		List<ZCFormField> formFields = new LinkedList();

		Iterator<ZCFormField> formField = form.getFormFields();
		// Passing null yields the empty list, so the exclusion check below never skips a field
		// here.
		List<ZCFormField.ComponentType> excludedFields = getExcludeFieldsForViewLayout(null);
		List<ZCFormField> refFieldsList = new ArrayList<>();
		while (formField.hasNext()) {
			ZCFormField zcFormField = (ZCFormField) formField.next();
			ZCFormField.ComponentType compType = zcFormField.getComponentType();
			if (excludedFields.contains(compType)) {
				continue;
			}
			switch (compType) {
			case IMAGE:
			case SIGNATURE:
				imageFields.add(zcFormField);
				break;
			case RICH_TEXT_AREA:
			case ADDRESS:
			case NAME:
			case PHONE_NUMBER:
			case CHECK_BOX:
				break;
			case SINGLE_SELECT:
			case MULTI_SELECT:
			case SUB_FORM:
				refFieldsList.add(zcFormField);
				break;
			case TEXT_AREA:
				multiLineTextFields.add(zcFormField);
				break;

			default:
				textFields.add(zcFormField);
				multiLineTextFields.add(zcFormField);
				break;
			}
		}
		return formFieldMeta;
	}

	/**
	 * Returns an empty map unless the view's application is a Creator 5 app. The account-level
	 * flag is used only when the view, form or application lookup fails.
	 */
	public static Map<String, Object> getReportTemplatesMeta(Integer templateType, Long viewId) {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		try {
			ZCView zcView = mmb.getView(viewId);
			ZCForm zcForm = mmb.getForm(zcView.getBaseFormId());
			ZCApplication app = ZohoCreatorUtil.getZCAppFromForm(zcForm);
			isCreator5 = ZohoCreatorUtil.isCreator5App(app);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while Fetching META -- {0} {1}", new Object[]{e.getMessage(), e});
		}
		if (!isCreator5) {
			return Collections.emptyMap();
		}
		Map<String, Object> map = new LinkedHashMap();
		try {
			JSONObject templatesMeta = new JSONObject();
			DataObject dob = getReportTemplateDob(templateType, viewId);
			// Type 2 selects the summary template keys; every other value, including 1, selects
			// the report template keys. A null templateType throws here, is caught below, and
			// yields the empty fallback maps.
			Collection<Integer> templatesKeys = templateType.equals(Integer.valueOf(2))
					? getDefaultSummaryTemplateKeys()
					: getDefaultReportTemplateKeys();
			templatesKeys.forEach((key) -> {
				JSONObject obj = new JSONObject();
				JSONObject value = templateType.equals(Integer.valueOf(2)) ? getDefaultSummaryTemplate(key)
						: getDefaultReportTemplate(key);
				try {
					obj.put("layoutType", String.valueOf((Object) value.get("layoutType")));
					obj.put("templateName", String.valueOf((Object) value.get("fileName")));
					obj.put("previewClassName", String.valueOf((Object) value.get("previewClassName")));
					// obj is stored before the remaining keys are added. Because the same
					// JSONObject is referenced, the later puts still show up in templatesMeta. If
					// a later step throws, the stored entry keeps only the first three keys.
					templatesMeta.put(String.valueOf(key), obj);

					int layoutType = value.getInt("layoutType");

					// Layout types 3 and 4 are flagged as grids; for example, a template whose
					// layoutType is 2 gets isGrid false.
					obj.put("isGrid", (layoutType == 3) || (layoutType == 4));
					obj.put("defaultTemplateId", key);
					obj.put("isDefault", Boolean.valueOf(true));
					// Finds the persisted Layout_Templates row for this default key in the rows
					// loaded above. templateId is added only when such a row exists, as after
					// checkAndGetTemplateRow has inserted it.
					Row ltRow = dob.getRow("Layout_Templates",
							new Criteria(Column.getColumn("Layout_Templates", "LAYOUT_TYPE"), key, 0));
					if (ltRow != null) {
						obj.put("templateId", (Long) ltRow.get("TEMPLATE_ID"));
					}
				} catch (JSONException | DataAccessException e1) {
					logger.log(Level.SEVERE, e1.getMessage(), e1);
				}
			});
			map.put("templatesMeta", templatesMeta);
			map.put("templatesKeys", templatesKeys);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			map.clear();
			map.put("templatesMeta", new JSONObject());
			map.put("templatesKeys", Collections.emptyList());
		}
		return map;
	}

	public static String getTemplateLinkName(String actualName) {
		// Trims the display name, then derives a link name from it using the RT argument of
		// PopulationUtil.modifyForLinkName.
		return PopulationUtil.modifyForLinkName(PopulationUtil.trimFormString(actualName), "RT");
	}

	public static String getTemplateLinkName(String actualLinkName, String generatedLinkName, int counter,
			Integer templateType, Long viewId) throws DataAccessException {
		String linkName = generatedLinkName == null ? getTemplateLinkName(actualLinkName) : generatedLinkName;
		DataObject dob = getReportTemplateDob(templateType, viewId);
		counter++;
		return getTemplateLinkName(actualLinkName, linkName, counter, templateType, viewId);
	}

	public static JSONObject getDefaultPlaceholderConfig(ZCView view, Long templateId, Long ownerZid,
			Long defaulttemplateId, Integer templateType) {
		JSONObject defaultConfig = new JSONObject();
		try {
			// Summary templates built on the default template number the eligible view fields in
			// order as PC_T1, PC_T2, and so on. For example, fields A, a custom action, and B give
			// PC_T1 for A and PC_T2 for B. getMetaForDefalutTempate uses the same numbering, so
			// the placeholder ids match.
			if ((defaulttemplateId.equals(DEFAULT_TEMPLATE_ID)) && (templateType.equals(Integer.valueOf(2)))) {
				Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
				int count = 1;
				while (viewFields.hasNext()) {
					ZCViewField viewField = (ZCViewField) viewFields.next();
					if (!viewField.isCustomAction()) {
						if (!viewField.isSubformMergeField()) {
							String placeholderName = "PC_T" + count;
							ZCFormField formField = viewField.getFormField();
							String formComponetId = formField.getFormComponentId().toString();
							String viewCompId = viewField.getViewComponentId().toString();
							// Fields outside the local subview are keyed through their lookup
							// field. The stored view id becomes mappingFieldCompId.viewCompId, for
							// example 12.34.
							if (!viewField.isInLocalSubView()) {
								ZCFormField mappingSelectField = viewField.getMappingSelectField();
								formComponetId = mappingSelectField.getFormComponentId() + "." + formComponetId;
								viewCompId = mappingSelectField.getFormComponentId() + "." + viewCompId;
							}
							defaultConfig.put(placeholderName, viewCompId);
							count++;
						}
					}
				}
			} else {
				Map<String, Object> viewFieldsMeta = getViewFieldsMeta(view);
				List<ZCViewField> viewFields = (List) viewFieldsMeta.get("viewFields");
				List<ZCViewField> viewImageFields = (List) viewFieldsMeta.get("viewImageFields");
				List<ZCViewField> viewTextFields = (List) viewFieldsMeta.get("viewTextFields");
				int totalViewFields = viewTextFields.size();
				int totalImageFields = viewImageFields.size();
				int totalPlaceholders = viewFields.size();

				JSONArray placeholderMeta = new JSONArray();

				// Because useFieldsOnce is false, fields are drawn with replacement, so the same
				// field can fill several placeholders of one type.
				ThreadLocalRandom rand = ThreadLocalRandom.current();
				Boolean useFieldsOnce = Boolean.valueOf(false);

				// Picks a random field from the list, removing it when each field may be used only once
				BiFunction<List<ZCViewField>, Boolean, ZCViewField> getRandomField = (list, oneFieldComesOnce) -> {
					int size = Objects.isNull(list) ? 0 : list.size();
					if (size == 0) {
						return null;
					}
					// nextInt(0, size) returns an index from 0 to size minus 1; the size check
					// above keeps an empty list from reaching this call.
					int index = rand.nextInt(0, size);
					return oneFieldComesOnce ? list.remove(index) : list.get(index);
				};

				int length = placeholderMeta.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = placeholderMeta.getJSONObject(i);
					String placeholderName = String.valueOf((Object) obj.get("id"));
					String placeholderType = String.valueOf((Object) obj.get("type"));
					ZCViewField field = null;
					// Only IMAGE and TEXT placeholders are filled; other types leave field null,
					// so that placeholder gets no entry.
					switch (ViewConstants.CustomReportFieldTypes.getType(placeholderType)) {
					case IMAGE:
						field = getRandomField.apply(viewImageFields, useFieldsOnce);
						break;
					case TEXT:
						field = getRandomField.apply(viewTextFields, useFieldsOnce);
						break;
					}
					if (Objects.nonNull(field)) {
						defaultConfig.put(placeholderName, String.valueOf(field.getViewComponentId()));
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return defaultConfig;
	}

	/**
	 * Emits the fixed header template_config, a new line, two tabs, an opening parenthesis, three
	 * tabs and a new line. If the view cannot be loaded, the failure is logged and an empty string
	 * is returned.
	 */
	public static String getCustomReportConfigString(Long ownerZid, Long viewId) {
		StringBuffer sb = new StringBuffer();
		int tabTwo = 2;
		int tabThree = 3;
		int tabFour = 4;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView view = mmb.getView(viewId);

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
	 * Renames the page component found by oldLinkName. When the isADLMPublish flag is set, it also
	 * logs the rename. If postProcessQueue is present and isZCReport is true, it then moves the
	 * report's ReportBean in the pivot analytics data from the old link name to the new one.
	 */
	public static void renameViewLinkName(Long appId, String oldLinkName, String newLinkName, Boolean isZCReport,
			PostProcessQueue postProcessQueue) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// An unknown oldLinkName makes getPageComponentEntity return nothing usable here, so the
		// call fails before any rename.
		Long viewId = app.getPageComponentEntity(oldLinkName).getPageComponentId();
		PopulationUtil.renamePageComponent(viewId, newLinkName);
		if (((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue()) {
			logger.log(Level.SEVERE,
					"ADLMREPORTPOPULATION NON-DS REPORT SYSTEM RENAME :: REPORT OLDLINKNAME: {0} :: REPORT NEWLINKNAME: {1} :: IS ZOHO REPORT: {2}",
					new Object[]{ oldLinkName, newLinkName, isZCReport });
			if ((postProcessQueue != null) && (isZCReport.booleanValue())) {
				PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app.getApplicationId(),
						postProcessQueue.getPostProcessData());
				Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
				// Entries in reportsMap are keyed by the link name of the view the report is based
				// on, not by the report's own link name.
				String viewLinkName = app.getReport(viewId).getBasedOnView().getViewLinkName();
				if (reportsMap.size() != 0) {
					Object viewDetails = reportsMap.get(viewLinkName);
					if (viewDetails != null) {
						Map<String, ReportBean> reportBeanMap = (Map) ((Map) viewDetails).get("reportBeanMap");
						ReportBean reportBean = reportBeanMap.get(oldLinkName);
						if (reportBean != null) {
							// Remove and put re-key the same bean under newLinkName. If no bean is
							// stored under oldLinkName, the map is left unchanged.
							reportBeanMap.remove(oldLinkName);
							reportBeanMap.put(newLinkName, reportBean);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the placeholder list for the default template in the same order and with the same
	 * skips as getDefaultPlaceholderConfig. Each object has a PC_Tn id and type IMAGE when the
	 * form component type value is 20 or 36, and TEXT otherwise. For example, a text field, a
	 * custom action and a field of value 20 give PC_T1 TEXT and PC_T2 IMAGE.
	 */
	public static JSONArray getMetaForDefalutTempate(ZCView view, JSONArray placeholderMeta) throws Exception {
		JSONArray newPlaceholderMeta = new JSONArray();

		Iterator<ZCViewField> viewFields = view.getViewFields().iterator();
		int count = 1;
		while (viewFields.hasNext()) {
			ZCViewField viewField = (ZCViewField) viewFields.next();
			if (!viewField.isCustomAction()) {
				if (!viewField.isSubformMergeField()) {
					String placeholderName = "PC_T" + count;
					String type = "TEXT";

					int formCompType = viewField.getFormField().getComponentType().toValue();
					if ((formCompType == 20) || (formCompType == 36)) {
						type = "IMAGE";
					}
					JSONObject placeholderObj = new JSONObject();
					placeholderObj.put("id", placeholderName);
					placeholderObj.put("type", type);
					newPlaceholderMeta.put(placeholderObj);
					count++;
				}
			}
		}
		return newPlaceholderMeta;
	}

	public static Iterator<AppCreator_Views> getViewEntities(Page_Component pageComponent) {
		// Returns the AppCreator_Views child entities of the page component, with VIEW_ID passed
		// as the only column name.
		return pageComponent.getChildEntities("AppCreator_Views", new String[]{"VIEW_ID"});
	}

	public static Iterator<AppCreator_Reports> getReportEntities(Page_Component pageComponent) {
		// Same lookup as getViewEntities, for AppCreator_Reports children with ZC_REPORT_ID as the
		// column name.
		return pageComponent.getChildEntities("AppCreator_Reports", new String[]{"ZC_REPORT_ID"});
	}
}
