/*
 * Builds the JSON that drives a canvas layout editor for a report's record view, and writes the
 * editor's changes back into view metadata. On the read side, getAllFields asks getCanvasFields
 * for the field menu groups (user fields, one group per lookup's referenced form, system fields,
 * custom actions, custom components), then asks getRelatedBlocksForCanvas for related block
 * entries with rendered table and summary previews. The instance shares three caches keyed by form
 * id with canvasLayout, so getCanvasFields must run before the related block code that reads the
 * base form's data fetcher and the cached field groups. On the write side, the update and populate
 * methods turn the saved canvas component ids into view fields, conditional formatting rules,
 * related list edits and data blocks, and commit them through View. The remaining helpers build
 * per-field-type property JSON for the editor, pick display names and tooltips, rewrite component
 * ids inside canvas JSON, and name new layouts.
 */
package com.zoho.creator.canvas;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.google.common.collect.Iterators;
import com.zoho.canvas.pojo.CanvasParameters;
import com.zoho.canvas.process.CustomizedViewParser;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one canvas session's context plus caches that live as long as the instance. Cached field
 * groups and data fetchers are keyed only by form id, so an instance reused for another layout or
 * record would hand back entries built for the first one.
 */
public class CanvasOperations {
	private static Logger logger = Logger.getLogger(CanvasOperations.class.getName());
	/**
	 * Supplies the form, application, parent view and current related view that almost every
	 * method reads; only getParsedJsonTemplate works without it, so the two constructors that
	 * leave it null suit that call alone.
	 */
	private CanvasLayout canvasLayout;
	/**
	 * Filled by getRelatedBlockTableTemplate and keyed by the related field's form component id,
	 * not by a form id. Each value lists the base form component ids shown in that related list's
	 * auto view, and an entry exists only when the related list row was found.
	 */
	private Map<Long, JSONArray> baseFormCompIdVsparticipatedFieldIds = new HashMap<>();
	/**
	 * Caches getCanvasFields output per form id. The first call for a form decides the array's
	 * shape, so later calls for the same form with different isTemplate, isRelatedBlock or
	 * isRlblockProps flags get that first array back unchanged.
	 */
	private Map<Long, JSONArray> formIdVsFieldsJSON = new HashMap<>();
	/**
	 * Data fetchers per form id: getAllFields registers the base form's fetcher and
	 * getRelatedCanvasFields registers one per lookup's referenced form. When two lookups point at
	 * the same form, the later one replaces the earlier one; getRelatedBlocksForCanvas reads both
	 * kinds of entry.
	 */
	private Map<Long, CanvasDataFetcher> formIdVsDataFetcher = new HashMap<Long, CanvasDataFetcher>();

	private ResourceBundle resourceBundle;
	/**
	 * Metadata lookups for forms, fields and views go through this one shared MetaManagerBean
	 * instance.
	 */
	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

	/**
	 * Loads message bundle labels in the JVM default locale; canvasLayout stays null, so the field
	 * and layout methods cannot be used with this instance.
	 */
	public CanvasOperations() {
		resourceBundle = ResourceBundle.getBundle("MessageResources");
	}

	/**
	 * Same as the default constructor but with localized labels; canvasLayout is still null here.
	 */
	public CanvasOperations(Locale locale) {
		resourceBundle = ResourceBundle.getBundle("MessageResources", locale);
	}

	/**
	 * The only constructor that sets canvasLayout; a null locale falls back to the default-locale
	 * bundle instead of failing in getBundle.
	 */
	public CanvasOperations(CanvasLayout canvasLayout, Locale locale) {
		this.canvasLayout = canvasLayout;
		resourceBundle = locale == null ? ResourceBundle.getBundle("MessageResources") : ResourceBundle.getBundle("MessageResources", locale);
	}

	/**
	 * Hands the raw template to CustomizedViewParser and returns its canvas JSON; it reads no
	 * instance state, so it works with any constructor.
	 */
	public JSONObject getParsedJsonTemplate(JSONObject unparsedJson) throws Exception {
		CustomizedViewParser cvParser = new CustomizedViewParser();
		return cvParser.getCanvasJson(unparsedJson, true);
	}

	/**
	 * Entry point for the editor's full field menu: it reuses or creates the base form's data
	 * fetcher, builds the field groups, then appends one related blocks group when
	 * getRelatedBlocksForCanvas returns one. The order matters, because getRelatedBlocksForCanvas
	 * reads the base form fetcher from formIdVsDataFetcher and the lookup fetchers that
	 * getCanvasFields registers while walking lookup fields.
	 */
	public JSONArray getAllFields(Boolean isOpenCanvas, Boolean isTemplate, JSONObject templateJson, Boolean isLoadTemplate) throws Exception {
		ZCForm zcBaseForm = canvasLayout.getZcForm();
		Long zcBaseFormId = zcBaseForm.getFormId();
		CanvasDataFetcher canvasDataFetcher = null;
		// A fetcher stored earlier for the base form is reused, so record values come from the
		// same fetcher across repeated calls on this instance.
		if (formIdVsDataFetcher.containsKey(zcBaseFormId)) {
			canvasDataFetcher = formIdVsDataFetcher.get(zcBaseFormId);
		}
		else {
			canvasDataFetcher = new CanvasDataFetcher(canvasLayout.getZcApp(), zcBaseForm, canvasLayout.getParentView());
			formIdVsDataFetcher.put(zcBaseFormId, canvasDataFetcher);
		}
		// Called as a base-form, non-related-block, non-rlblock request, so custom action and
		// custom component groups are included when a parent view exists.
		JSONArray canvasFieldsJSON = getCanvasFields(zcBaseForm, false, isTemplate, false, canvasDataFetcher, isLoadTemplate);
		JSONObject relBlockJSON = getRelatedBlocksForCanvas(isOpenCanvas, isTemplate, templateJson);
		logger.log(Level.SEVERE, "CanvasViewUtil: Exception while relBlockJSON ::: {0}", relBlockJSON);
		// A null result means no related block passed the filters, so the menu then has no related
		// blocks group at all.
		if (relBlockJSON != null) {
			canvasFieldsJSON.put(relBlockJSON);
		}
		// The finished array is also stored on canvasLayout, so other code reading the layout sees
		// the same groups, related blocks included.
		canvasLayout.setAllFieldsArray(canvasFieldsJSON);
		return canvasFieldsJSON;
	}

	/**
	 * Builds the menu groups for one form and caches them by form id. Slot 0 holds the user fields
	 * group, slots 1..n hold one group per lookup field (added by getRelatedCanvasFields), then
	 * come the system fields group and, only for the base view, the custom actions and custom
	 * components groups. For example, with two lookups the array is [null, L1, L2] before put(0,
	 * ...) fills slot 0, and the system group lands at index 3. isRlblockProps switches every
	 * entry to a lean shape with display and custom names, used by related block property editing.
	 */
	public JSONArray getCanvasFields(ZCForm zcBaseForm, Boolean isRelatedBlock, Boolean isTemplate, Boolean isRlblockProps, CanvasDataFetcher canvasDataFetcher, Boolean isLoadTemplate) throws Exception {
		Long zcBaseFormId = zcBaseForm.getFormId();

		// if formIdVsFieldsJSON map already has the required JSON, then reuse
		// it.
		if (formIdVsFieldsJSON.get(zcBaseFormId) == null) {
			ZCView zcView = canvasLayout.getParentView();
			JSONArray canvasFieldsJSON = new JSONArray();
			JSONObject fieldsJSONObj = new JSONObject();
			JSONArray fieldsJSONArray = new JSONArray();
			JSONArray systemFieldsJSONArray = new JSONArray();
			JSONObject systemFieldsJSONObj = new JSONObject();
			List<String> fieldLabelNames = new ArrayList<String>();
			List<String> compositeList = new ArrayList<String>();
			// Starts at 1 because slot 0 is kept for the user fields group, which is put there
			// only after all lookups have been inserted.
			Integer index = 1;
			for (ZCFormField zcFormField : zcBaseForm.getUserFields().values()) {
				JSONObject eachFieldJSON = new JSONObject();
				// Section fields, component type 14 and subforms whose referenced form has no user
				// fields get no entry; every other user field is recorded in fieldLabelNames for
				// the third-party dedup further down.
				if (!zcFormField.isSectionField() && zcFormField.getComponentType().getIntValue() != 14 && !(zcFormField.isSubForm() && zcFormField.getRefForm().getUserFields().isEmpty())) {
					fieldLabelNames.add(zcFormField.getLabelName());
					// Only plain lookups get a related-field group; subform, integration, integ
					// and third-party lookups are listed as ordinary fields.
					if (zcFormField.isLookupField() && !zcFormField.isSubForm() && !zcFormField.isIntegrationField() && !zcFormField.isIntegField() && !zcFormField.isThirdpartyField()) {
						Boolean isSameFormLookup = zcBaseFormId.equals(zcFormField.getRefFormID());
						getRelatedCanvasFields(canvasDataFetcher, canvasFieldsJSON, zcFormField, zcView, isRelatedBlock, isRlblockProps, isTemplate, index, isSameFormLookup, isLoadTemplate);
						// index moves only for lookups that produced a group, so the groups take
						// consecutive slots 1, 2, 3 with no holes.
						index++;
					}
					eachFieldJSON.put("id", zcFormField.getFormComponentId().toString());
					String viewDisplayName = getViewFieldDisplayName(zcFormField, isRelatedBlock);
					String labelName = zcFormField.getLabelName();
					// Composite sub-components are listed under the parent group's label, so first
					// and last name parts both map to the name field's label.
					if (zcFormField.isCompositeComponent())
						labelName = zcFormField.getParentGroupField().getLabelName();
					// compositeList keeps just the first sub-component seen for each composite, so
					// the composite shows once, carrying that sub-component's id.
					if (zcFormField.isCompositeComponent()) {
						if (compositeList.contains(labelName)) {
							continue;
						}
						else {
							compositeList.add(labelName);
						}
					}
					eachFieldJSON.put("labelname", labelName);
					// Subforms are tagged 97 when inline and 99 otherwise;
					// getRelatedBlockTableTemplate uses these two codes to leave subforms out of
					// default previews.
					if (zcFormField.isSubForm()) {
						eachFieldJSON.put("componenttype", zcFormField.getRefForm().isInlineSubForm() ? 97 : 99);
					}
					else {
						eachFieldJSON.put("componenttype", zcFormField.getComponentType().getIntValue());
					}
					// Lean rlblock entries carry isSubForm, which getDatablockProperties reads to
					// skip subforms when picking default table fields.
					if (isRlblockProps) {
						eachFieldJSON.put("displayName", zcFormField.getDisplayName());
						eachFieldJSON.put("customName", zcFormField.getDisplayName());
						eachFieldJSON.put("isSubForm", zcFormField.isSubForm());
						fieldsJSONArray.put(eachFieldJSON);
					}
					else {
						eachFieldJSON.put("type", "field");
						// The label comes from the view's field name when the view shows the
						// field, otherwise from the form, and is HTML-encoded.
						eachFieldJSON.put("label", IAMEncoder.encodeHTML(viewDisplayName));
						eachFieldJSON.put("customlabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
						String canvasDataType = CanvasUtil.getCanvasDataTypeForField(zcFormField, null);
						// Template mode adds the zc-prefixed keys the template menu reads,
						// grouping these entries under the localized form fields heading.
						if (isTemplate) {
							eachFieldJSON.put("zclabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
							eachFieldJSON.put("zcscope", 5);
							eachFieldJSON.put("group", resourceBundle.getString("zc.canvas.customlayout.formfield"));
							eachFieldJSON.put("fieldContainer", "#zcanvas_menu");
							eachFieldJSON.put("zctype", canvasDataType);
							eachFieldJSON.put("zcvalue", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), isRelatedBlock.booleanValue()));
						}

						eachFieldJSON.put("datatype", canvasDataType);
						// value is fetched in related-block mode when isRelatedBlock is true;
						// component type 44 also gets actual_value, fetched with that flag forced
						// to false, plus a Canvas Carousel layout config.
						eachFieldJSON.put("value", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), isRelatedBlock.booleanValue()));
						if (zcFormField.getComponentType().toValue() == 44) {
							eachFieldJSON.put("actual_value", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), false));
							JSONObject config = new JSONObject();
							config.put("layout", "Canvas Carousel");
							eachFieldJSON.put("config", config);
						}
						fieldsJSONArray.put(eachFieldJSON);
					}
				}
			}
			// The group name is the localized heading with spaces turned into underscores, so a
			// heading of "Form Fields" becomes the name "Form_Fields" while displayname keeps the
			// spaces.
			fieldsJSONObj.put("name", resourceBundle.getString("zc.canvas.customlayout.formfield").replaceAll(" ", "_"));
			fieldsJSONObj.put("displayname", resourceBundle.getString("zc.canvas.customlayout.formfield"));
			fieldsJSONObj.put("data", fieldsJSONArray);
			// Fills the slot kept free while lookup groups were inserted at 1..n; with no lookups
			// this is simply the first element.
			canvasFieldsJSON.put(0, fieldsJSONObj);
			// For third-party forms the system group lists the third-party user fields whose label
			// name was not already listed as a user field, so a field appears in only one of the
			// two groups.
			if (zcBaseForm.isThirdpartyForm()) {

				for (ZCFormField zcFormField : zcBaseForm.getTpFormUserFields().values()) {
					if (!(fieldLabelNames.contains(zcFormField.getLabelName()))) {
						JSONObject eachFieldJSON = new JSONObject();
						eachFieldJSON.put("id", zcFormField.getFormComponentId().toString());
						eachFieldJSON.put("labelname", zcFormField.getLabelName());
						eachFieldJSON.put("componenttype", zcFormField.getComponentType().getIntValue());
						String viewDisplayName = getViewFieldDisplayName(zcFormField, isRelatedBlock);
						if (isRlblockProps) {
							eachFieldJSON.put("displayName", zcFormField.getDisplayName());
							eachFieldJSON.put("customName", zcFormField.getDisplayName());
						}
						else {
							eachFieldJSON.put("type", "field");
							eachFieldJSON.put("label", IAMEncoder.encodeHTML(viewDisplayName));
							eachFieldJSON.put("customlabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
							String canvasDataType = CanvasUtil.getCanvasDataTypeForField(zcFormField, null);
							if (isTemplate) {
								eachFieldJSON.put("zclabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
								eachFieldJSON.put("zcscope", 5);
								eachFieldJSON.put("group", resourceBundle.getString("zc.canvas.customlayout.systemfields"));
								eachFieldJSON.put("fieldContainer", "#zcanvas_menu");
								eachFieldJSON.put("zctype", canvasDataType);
								// Third-party entries get an empty template value, while their
								// value key is still fetched below.
								eachFieldJSON.put("zcvalue", "");
							}
							eachFieldJSON.put("datatype", canvasDataType);
							eachFieldJSON.put("value", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), isRelatedBlock.booleanValue()));
						}
						systemFieldsJSONArray.put(eachFieldJSON);
					}
				}
			}
			else {

				// Other forms list their system fields, leaving out blueprint job lookup fields
				// and component types 40 and 38; each of these is typed as plain text.
				for (ZCFormField zcFormField : zcBaseForm.getSystemFields().values()) {
					if (!zcFormField.isBlueprintJobLookupfield()) {
						if (zcFormField.getComponentType().toValue() == 40 || zcFormField.getComponentType().toValue() == 38) {
							continue;
						}
						JSONObject eachFieldJSON = new JSONObject();
						eachFieldJSON.put("id", "" + zcFormField.getFormComponentId());
						eachFieldJSON.put("labelname", IAMEncoder.encodeHTML(zcFormField.getLabelName()));
						eachFieldJSON.put("componenttype", zcFormField.getComponentType().getIntValue());
						String viewDisplayName = getViewFieldDisplayName(zcFormField, isRelatedBlock);
						if (isRlblockProps) {
							eachFieldJSON.put("displayName", zcFormField.getDisplayName());
							eachFieldJSON.put("customName", zcFormField.getDisplayName());
						}
						else {
							eachFieldJSON.put("type", "field");
							eachFieldJSON.put("label", IAMEncoder.encodeHTML(viewDisplayName));
							eachFieldJSON.put("customlabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
							eachFieldJSON.put("datatype", "text");
							eachFieldJSON.put("value", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), isRelatedBlock.booleanValue()));
							if (isTemplate) {
								eachFieldJSON.put("zclabel", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
								eachFieldJSON.put("zcscope", 5);
								eachFieldJSON.put("zctype", "text");
								eachFieldJSON.put("fieldContainer", "#zcanvas_menu");
								eachFieldJSON.put("group", resourceBundle.getString("zc.canvas.customlayout.systemfields"));
								eachFieldJSON.put("zcvalue", canvasDataFetcher.getValue(zcFormField, zcView.getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), isRelatedBlock.booleanValue()));
							}
						}
						systemFieldsJSONArray.put(eachFieldJSON);
					}
				}
			}
			systemFieldsJSONObj.put("name", resourceBundle.getString("zc.canvas.customlayout.systemfields").replaceAll(" ", "_"));
			systemFieldsJSONObj.put("displayname", resourceBundle.getString("zc.canvas.customlayout.systemfields"));
			systemFieldsJSONObj.put("data", systemFieldsJSONArray);
			canvasFieldsJSON.put(systemFieldsJSONObj);

			// Custom actions and custom components apply only to the base record view, so related
			// block menus and calls without a parent view stop after the system group.
			if (zcView != null && !isRelatedBlock) {
				JSONArray actionsJSONArray = new JSONArray();
				JSONObject actionsJSONObj = new JSONObject();
				actionsJSONObj.put("displayname", resourceBundle.getString("zc.canvas.customlayout.customaction"));
				actionsJSONObj.put("name", "custom actions");
				JSONObject createCustomAction = new JSONObject();
				createCustomAction.put("name", resourceBundle.getString("zc.canvas.customlayout.newaction.button"));
				createCustomAction.put("norecordtext", resourceBundle.getString("zc.canvas.customlayout.noactionconfigured"));
				actionsJSONObj.put("action", createCustomAction);

				// Each custom action becomes a button entry whose id is the workflow id plus
				// "_action", for example 123 becomes "123_action", keeping action ids apart from
				// numeric field ids.
				Collection<JSONObject> json = zcView.getCustomActions();
				for (JSONObject each : json) {
					JSONObject eachFieldJSON = new JSONObject();
					Long workflowId = each.getLong("workflowId");
					eachFieldJSON.put("id", workflowId.toString() + "_action");
					eachFieldJSON.put("type", "action");
					eachFieldJSON.put("labelname", IAMEncoder.encodeHTML(each.getString("displayName")));
					eachFieldJSON.put("label", IAMEncoder.encodeHTML(each.getString("displayName")));
					eachFieldJSON.put("value", IAMEncoder.encodeHTML(each.getString("displayName")));
					eachFieldJSON.put("datatype", CanvasConstants.CanvasFieldTypes.BUTTON.getStringValue());
					actionsJSONArray.put(eachFieldJSON);
				}
				actionsJSONObj.put("data", actionsJSONArray);
				canvasFieldsJSON.put(actionsJSONObj);

				// Slot 0 is the record comments label and slot 1 the blueprints label; the loop
				// below indexes this array with the same numbers.
				String[] strAr2 = { resourceBundle.getString("zc.canvas.customlayout.customfunc.record.comment"), resourceBundle.getString("zc.canvas.customlayout.customfunc.blueprints") };
				JSONArray customCompJSONArray = new JSONArray();
				JSONObject customCompJSON = new JSONObject();
				JSONObject inputTemplatesArray = CanvasUtil.getTemplatesJSON();
				Boolean isBlueprintPresent = false;
				if (BlueprintUtil.getFormsWithBlueprintInApp(zcBaseForm.getApplicationId()).contains(zcBaseForm.getFormId())) {
					isBlueprintPresent = true;
				}
				Boolean isRecordCommentsEnabled = false;
				if (BusinessUtil.isRecordCommentsEnabled(zcBaseForm.getApplicationId())) {
					isRecordCommentsEnabled = true;
				}
				// Slot 0 is kept only when record comments are enabled for the application, and
				// slot 1 only when this form is among the application's blueprint forms.
				for (int i = 0; i < 2; i++) {
					if ((i == 0 && !isRecordCommentsEnabled) || (i == 1 && !isBlueprintPresent))
						continue;
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("layouts", new JSONArray());
					eachFieldJSON.put("type", "relatedlist");
					eachFieldJSON.put("labelname", strAr2[i]);
					eachFieldJSON.put("label", strAr2[i]);
					eachFieldJSON.put("datatype", "static_rel");
					eachFieldJSON.put("data", new JSONObject());
					eachFieldJSON.put("value", strAr2[i]);
					if (isTemplate) {
						eachFieldJSON.put("zclabel", strAr2[i]);
						eachFieldJSON.put("group", resourceBundle.getString("zc.canvas.customlayout.customfunc"));
						eachFieldJSON.put("fieldContainer", "#zcanvas_menu");
						eachFieldJSON.put("zctype", "relatedlist");
						eachFieldJSON.put("zcvalue", strAr2[i]);
					}

					// Each custom component is a static related-list entry whose own template is
					// the content, so its title bar is hidden.
					eachFieldJSON.put("hideTitle", true);
					if (i == 1) {
						eachFieldJSON.put("id", "Blueprint");
						eachFieldJSON.put("contexttools", inputTemplatesArray.get("blueprintConfig"));
						// The blueprint entry uses a fixed HTML preview with sample stage and
						// transition markup instead of record data.
						eachFieldJSON.put("template", "<div class=\"clearfix zc-blue-print-admit-status\" elname=\"blueprint-container\">\n" + "    <div class=\"zc-blue-print-admit-left\" elname=\"blueprint-separator\">\n" + "        <p class=\"zc-bp-admit-status-title\" elname=\"blueprint-title\">Blueprint Stage</p>\n"
								+ "        <p class=\"zc-bp-admit-candit-name\" elname=\"blueprint-stage\">Stage1</p>\n" + "    </div>\n" + "    <div class=\"flLeft zc-status-list\">\n" + "        <ul class=\"clearfix\" elname=\"bp-transitions-list-container\">\n"
								+ "            <li class=\"flLeft\"><a elname=\"zc-blueprint-el\" href=\"javascript:;\" transitionid=\"57716000002483413\"\n                    reclinkid=\"57716000002484003\" class=\"zc-tooltip-el zc-outline-secondary-btn\"><span>Trans1</span></a>\n"
								+ "            </li>\n" + "        </ul>\n" + "    </div>\n" + "</div>");
					}
					else {
						eachFieldJSON.put("contexttools", inputTemplatesArray.get("commentConfig"));
						eachFieldJSON.put("id", "Comment");
						eachFieldJSON.put("template", CanvasConstants.COMMENT_TEMPLATE);
					}
					customCompJSONArray.put(eachFieldJSON);

				}
				// The custom components group is added only when at least one component survived,
				// and unlike the other groups it carries no displayname key.
				if (customCompJSONArray.length() > 0) {
					customCompJSON.put("name", resourceBundle.getString("zc.canvas.customlayout.customfunc"));
					customCompJSON.put("data", customCompJSONArray);
					canvasFieldsJSON.put(customCompJSON);
				}
			}

			// Cached even when empty groups were produced, so later calls for the same form never
			// rebuild.
			formIdVsFieldsJSON.put(zcBaseFormId, canvasFieldsJSON);
		}
		return formIdVsFieldsJSON.get(zcBaseFormId);
	}

	/**
	 * Builds the group for one lookup's referenced form and inserts it at canvasFieldsJSON[index].
	 * Entry ids are "<lookupCompId>_<refFieldCompId>", for example lookup 100 and referenced field
	 * 200 give "100_200", which the update and populate methods later split on "_" with the first
	 * part as the mapping id. A fresh fetcher for the related record is registered under the
	 * referenced form's id, where getRelatedBlocksForCanvas looks it up.
	 */
	private void getRelatedCanvasFields(CanvasDataFetcher canvasDataFetcher, JSONArray canvasFieldsJSON, ZCFormField zcFormField, ZCView zcView, Boolean isRelatedBlock, Boolean isRlblockProps, Boolean isTemplate, Integer index, Boolean isSameFormLookup, Boolean isLoadTemplate) throws Exception {
		JSONObject refFieldJSON = new JSONObject();
		Long relRecLinkId = canvasDataFetcher.getRelatedRecordId(zcFormField.getFormComponentId());
		JSONArray refFieldsArray = new JSONArray();
		// The fetcher is keyed to the record that the base record's lookup points at; building it
		// here replaces any fetcher stored earlier for the same referenced form.
		CanvasDataFetcher relBlockCanvasDataFetcher = new CanvasDataFetcher(zcFormField.getRefForm(), relRecLinkId, false, false, null);
		formIdVsDataFetcher.put(zcFormField.getRefForm().getFormId(), relBlockCanvasDataFetcher);
		for (ZCFormField refField : zcFormField.getRefForm().getUserFields().values()) {
			// Subforms, section fields and component type 14 are left out of lookup groups.
			if (!refField.isSubForm() && !refField.isSectionField() && refField.getComponentType().getIntValue() != 14) {
				String viewDisplayName = getViewFieldDisplayName(refField, isRelatedBlock);
				JSONObject refFormJSONObject = new JSONObject();
				// labelname prefixes the lookup's label, so a referenced email field under a
				// customer lookup reads "customer.email".
				refFormJSONObject.put("labelname", zcFormField.getLabelName() + "." + refField.getLabelName());
				refFormJSONObject.put("componenttype", refField.getComponentType().getIntValue());
				if (isRlblockProps) {
					String displayName = refField.getDisplayName();
					refFormJSONObject.put("id", zcFormField.getFormComponentId() + "_" + refField.getFormComponentId());
					refFormJSONObject.put("displayName", displayName);
					refFormJSONObject.put("customName", displayName);
					refFormJSONObject.put("relatedFieldDisplayName", zcFormField.getDisplayName() + "-" + displayName);
					refFieldsArray.put(refFormJSONObject);
				}
				else {
					if (isTemplate) {
						refFormJSONObject.put("zclabel", IAMEncoder.encodeHTML(refField.getDisplayName()));
						refFormJSONObject.put("zcscope", 5);
						refFormJSONObject.put("zctype", "text");
						refFormJSONObject.put("group", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
						refFormJSONObject.put("fieldContainer", "#zcanvas_menu");
						// User-field values are fetched with the lookup field and the base
						// record's link id, so they resolve through the lookup from the current
						// record.
						refFormJSONObject.put("zcvalue", relBlockCanvasDataFetcher.getValue(refField, zcFormField, canvasDataFetcher.getRecLinkId(), zcView.getViewLinkName(), zcFormField.getRefForm().getApplication().getApplicationLinkName(), isRelatedBlock.booleanValue()));
					}
					refFormJSONObject.put("id", zcFormField.getFormComponentId() + "_" + refField.getFormComponentId());
					refFormJSONObject.put("type", "field");
					String canvasDataType = CanvasUtil.getCanvasDataTypeForField(refField, null);
					// When loading a template, a field reached through a multi-select lookup that
					// is typed as profile image or layouts is reported as "other"; every other
					// case keeps its own canvas data type.
					if (isLoadTemplate) {
						refFormJSONObject.put("datatype", zcFormField.isMultiSelectField() ? (canvasDataType.equals(CanvasConstants.CanvasFieldTypes.PROFILEIMAGE.getStringValue()) || canvasDataType.equals(CanvasConstants.CanvasFieldTypes.LAYOUTS.getStringValue())) ? "other" : canvasDataType : canvasDataType);
					}
					else {
						refFormJSONObject.put("datatype", canvasDataType);
					}
					refFormJSONObject.put("value", relBlockCanvasDataFetcher.getValue(refField, zcFormField, canvasDataFetcher.getRecLinkId(), zcView.getViewLinkName(), zcFormField.getRefForm().getApplication().getApplicationLinkName(), isRelatedBlock.booleanValue()));
					// Component type 44 gets the same extra actual_value and carousel config as in
					// the user fields group.
					if (refField.getComponentType().toValue() == 44) {
						refFormJSONObject.put("actual_value", relBlockCanvasDataFetcher.getValue(refField, zcFormField, canvasDataFetcher.getRecLinkId(), zcView.getViewLinkName(), zcFormField.getRefForm().getApplication().getApplicationLinkName(), false));
						JSONObject config = new JSONObject();
						config.put("layout", "Canvas Carousel");
						refFormJSONObject.put("config", config);
					}

					refFormJSONObject.put("label", IAMEncoder.encodeHTML(viewDisplayName));
					refFormJSONObject.put("customlabel", IAMEncoder.encodeHTML(refField.getDisplayName()));
					refFieldsArray.put(refFormJSONObject);
				}
			}
		}

		// System fields of the referenced form use the same filters as the base form: no blueprint
		// job lookups and no component types 40 or 38.
		for (ZCFormField refField : zcFormField.getRefForm().getSystemFields().values()) {
			if (!refField.isBlueprintJobLookupfield()) {
				if (refField.getComponentType().toValue() == 40 || refField.getComponentType().toValue() == 38) {
					continue;
				}
				String viewDisplayName = getViewFieldDisplayName(refField, isRelatedBlock);
				JSONObject refFormJSONObject = new JSONObject();
				refFormJSONObject.put("labelname", zcFormField.getLabelName() + "." + refField.getLabelName());
				refFormJSONObject.put("componenttype", refField.getComponentType().getIntValue());
				if (isRlblockProps) {
					String displayName = refField.getDisplayName();
					refFormJSONObject.put("id", zcFormField.getFormComponentId() + "_" + refField.getFormComponentId());
					refFormJSONObject.put("displayName", displayName);
					refFormJSONObject.put("customName", displayName);
					refFormJSONObject.put("relatedFieldDisplayName", zcFormField.getDisplayName() + "-" + displayName);
					refFieldsArray.put(refFormJSONObject);
				}
				else {
					refFormJSONObject.put("id", zcFormField.getFormComponentId() + "_" + refField.getFormComponentId());
					refFormJSONObject.put("type", "field");
					refFormJSONObject.put("label", IAMEncoder.encodeHTML(viewDisplayName));
					refFormJSONObject.put("customlabel", IAMEncoder.encodeHTML(refField.getDisplayName()));
					refFormJSONObject.put("datatype", "text");
					// System field values use the shorter getValue form without the lookup field
					// or base record link id, unlike user fields above.
					refFormJSONObject.put("value", relBlockCanvasDataFetcher.getValue(refField, zcView.getViewLinkName(), zcFormField.getRefForm().getApplication().getApplicationLinkName(), isRelatedBlock.booleanValue()));
					if (isTemplate) {
						refFormJSONObject.put("zclabel", IAMEncoder.encodeHTML(refField.getDisplayName()));
						refFormJSONObject.put("zcscope", 5);
						refFormJSONObject.put("zctype", "text");
						refFormJSONObject.put("group", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
						refFormJSONObject.put("fieldContainer", "#zcanvas_menu");
						refFormJSONObject.put("zcvalue", relBlockCanvasDataFetcher.getValue(refField, zcView.getViewLinkName(), zcFormField.getRefForm().getApplication().getApplicationLinkName(), isRelatedBlock.booleanValue()));
					}

					refFieldsArray.put(refFormJSONObject);
				}
			}
		}
		refFieldJSON.put("data", refFieldsArray);
		refFieldJSON.put("name", IAMEncoder.encodeHTML(zcFormField.getLabelName()));
		refFieldJSON.put("displayname", IAMEncoder.encodeHTML(zcFormField.getDisplayName()));
		// Put at the reserved slot; since the array starts empty, the first put(1, ...) leaves
		// slot 0 padded until getCanvasFields fills it.
		canvasFieldsJSON.put(index, refFieldJSON);
	}

	/**
	 * Renders the HTML preview of a related block; callers pass -1 for the table layout and -2 for
	 * the summary layout. When a related list row exists for this field under the parent view,
	 * fields and title come from the auto view's first data block, and their ids are recorded in
	 * baseFormCompIdVsparticipatedFieldIds. Otherwise up to 7 user fields are taken from the
	 * cached getCanvasFields result for formId, so that cache must already hold formId.
	 * isTitleConfigured is replaced by the auto view's setting in the first case.
	 */
	public String getRelatedBlockTableTemplate(Long formId, Long formComponentId, int layoutType, Boolean isTitleConfigured, CanvasDataFetcher relBlockCanvasDataFetcher) throws Exception {
		// Read only in the fallback branch, where a missing cache entry for formId would stop the
		// method with an exception.
		JSONArray formFieldsArray = formIdVsFieldsJSON.get(formId);

		Long parentViewId = canvasLayout.getParentView().getViewId();
		Row relatedListRow = ReportBuilderUtil.getInternalRelatedListRow(formComponentId, parentViewId, 1);
		Long autoViewId = null;
		JSONObject blockDataJson = new JSONObject();
		JSONArray blockDataArray = new JSONArray();
		JSONArray fieldsArray = new JSONArray();

		JSONObject dataBlockJSONObject = new JSONObject();
		String datablockName = null;
		if (relatedListRow != null) {
			// The auto view holds the related list's own field layout and title, which the preview
			// reproduces.
			autoViewId = relatedListRow.getLong("AUTO_VIEW_ID");
			ZCView zcAutoView = mmb.getView(autoViewId);
			ZCViewTemplate zcAutoViewReportTemplate = zcAutoView.getReportTemplate(1, 2);
			ViewBlock zcAutoViewViewBlock = zcAutoViewReportTemplate.getViewBlock();
			DataBlock zcAutoViewDataBlock = zcAutoViewViewBlock.getFirstDataBlock();
			datablockName = zcAutoViewDataBlock.getTitle();
			isTitleConfigured = zcAutoViewDataBlock.isTitleConfigured();
			List<DataBlockField> zcAutoViewDataBlockFields = zcAutoViewDataBlock.getFields();
			ZCForm zcForm = zcAutoView.getBaseForm();
			JSONArray participatedFormCompIds = new JSONArray();
			for (DataBlockField eachDataBlockField : zcAutoViewDataBlockFields) {
				JSONObject dataBlockFieldJson = new JSONObject();
				// Placeholder fields marked none take no column in the preview.
				if (eachDataBlockField.isNone()) {
					continue;
				}
				ZCFormField baseFormField = eachDataBlockField.getZCFormField();
				int componentType = baseFormField.getComponentType().toValue();
				// When the field sits under a subform mapping, the subform field stands in for it,
				// and its type becomes 97 for an inline subform or 99 otherwise.
				if (eachDataBlockField.getMappingFormCompId() != null) {
					ZCFormField mappingField = (ZCFormField) mmb.getFormField(eachDataBlockField.getMappingFormCompId());
					if (mappingField.isSubForm()) {
						baseFormField = mappingField;
						componentType = baseFormField.getRefForm().isInlineSubForm() ? 97 : 99;
					}

				}
				Long formCompId = baseFormField.getFormComponentId();

				// FIELD_ID is the plain component id, or "<mappingId>_<compId>" for mapped fields,
				// for example 300 and 400 give "300_400", the same shape as the menu entry ids.
				dataBlockFieldJson.put("FIELD_ID", eachDataBlockField.getMappingFormCompId() == null ? formCompId : (eachDataBlockField.getMappingFormCompId() + "_" + formCompId));
				dataBlockFieldJson.put("IS_VISIBLE", true);
				dataBlockFieldJson.put("VIEW_COMP_TYPE", 1);
				dataBlockFieldJson.put("FORMATTING_OPTION", 1);
				dataBlockFieldJson.put("LINK_NAME", eachDataBlockField.getDelugeName());
				dataBlockFieldJson.put("IDENTIFIER", "${1}");
				dataBlockFieldJson.put("IS_TO_BE_MERGED", false);
				dataBlockFieldJson.put("DISPLAY_NAME", IAMEncoder.encodeHTML(eachDataBlockField.getDisplayName()));
				dataBlockFieldJson.put("FORM_COMP_TYPE", componentType);
				if (ReportBuilderUtil.isRelatedBlockSortingRestricted(baseFormField)) {
					dataBlockFieldJson.put("IS_SORTING_RESTRICTED", true);
				}
				fieldsArray.put(dataBlockFieldJson);
				participatedFormCompIds.put(baseFormField.getFormComponentId());
				// The single preview row is keyed by each field's getDelugeName value, and values
				// are fetched in related-block mode.
				blockDataJson.put(eachDataBlockField.getDelugeName(), relBlockCanvasDataFetcher.getValue(baseFormField, zcAutoView.getViewLinkName(), zcForm.getApplicationMeta().getApplicationLinkName(), true));
			}
			// Recorded only in this branch; getRelBlockCanvasInfo returns these ids to the editor
			// as participatedFields.
			baseFormCompIdVsparticipatedFieldIds.put(formComponentId, participatedFormCompIds);
		}
		else {
			ZCForm zcBaseForm = (ZCForm) mmb.getForm(formId);
			ZCFormField basedFormField = (ZCFormField) mmb.getFormField(formComponentId);
			// With no related list yet, the title is the field's display name when the base form
			// is a system component or the field points back at this form, and the form's display
			// name otherwise.
			if (zcBaseForm.isSystemComponent() || basedFormField.getRefForm().getFormId().equals(formId)) {
				datablockName = basedFormField.getDisplayName();
			}
			else {
				datablockName = zcBaseForm.getDisplayName();
			}

			// Element 0 is the user fields group because getCanvasFields always puts it there.
			JSONObject userFieldsJSONObject = (JSONObject) formFieldsArray.get(0);

			JSONArray userFieldsJSONArray = (JSONArray) userFieldsJSONObject.get("data");

			// Caps the default preview at 7 columns; for example 10 user fields give 7 columns,
			// while 4 fields of which one is a subform give 3, since the loop also stops at the
			// end of the array.
			int maxFieldCount = userFieldsJSONArray.length() < 7 ? userFieldsJSONArray.length() : 7;
			int addedFieldsCount = 0;

			for (int i = 0; i < userFieldsJSONArray.length() && addedFieldsCount < maxFieldCount; i++) {
				JSONObject eachFieldJSON = (JSONObject) userFieldsJSONArray.get(i);
				int componentType = (int) eachFieldJSON.get("componenttype");
				// Subform entries, tagged 97 or 99 by getCanvasFields, are skipped and do not
				// count toward the cap.
				if (componentType == 97 || componentType == 99) {
					continue;
				}
				JSONObject dataBlockFieldJson = new JSONObject();

				dataBlockFieldJson.put("FIELD_ID", eachFieldJSON.get("id"));
				dataBlockFieldJson.put("IS_VISIBLE", true);
				dataBlockFieldJson.put("VIEW_COMP_TYPE", 1);
				dataBlockFieldJson.put("FORMATTING_OPTION", 1);
				dataBlockFieldJson.put("LINK_NAME", eachFieldJSON.get("labelname"));
				dataBlockFieldJson.put("IDENTIFIER", "${1}");
				dataBlockFieldJson.put("IS_TO_BE_MERGED", false);
				dataBlockFieldJson.put("DISPLAY_NAME", eachFieldJSON.get("customlabel"));
				dataBlockFieldJson.put("FORM_COMP_TYPE", componentType);
				// The menu id is a numeric string; org.json's getLong parses it, and the looked-up
				// field decides whether sorting is restricted.
				if (ReportBuilderUtil.isRelatedBlockSortingRestricted((ZCFormField) mmb.getFormField(eachFieldJSON.getLong("id")))) {
					dataBlockFieldJson.put("IS_SORTING_RESTRICTED", true);
				}

				fieldsArray.put(dataBlockFieldJson);
				// This fetch goes by component id and passes the component type, since only the
				// cached menu entry is at hand here, not a ZCFormField.
				blockDataJson.put((String) eachFieldJSON.get("labelname"), relBlockCanvasDataFetcher.getValue(Long.valueOf((String) eachFieldJSON.get("id")), null, null, canvasLayout.getParentView().getViewLinkName(), zcBaseForm.getApplicationMeta().getApplicationLinkName(), componentType, true));
				addedFieldsCount++;
			}
		}
		// The preview always has exactly one row of block data.
		blockDataArray.put(blockDataJson);
		DataMap dataMap = new DataMap();

		// The rest of the data block uses fixed values for a one-record, multi-card related block
		// preview with no criteria, sorting or add-record strip.
		dataBlockJSONObject.put("LAYOUT_TYPE", layoutType);
		dataBlockJSONObject.put("TITLE", datablockName);
		dataBlockJSONObject.put("ISSHOW_TITLE", isTitleConfigured);
		dataBlockJSONObject.put("ISSHOW_LOADING", false);
		dataBlockJSONObject.put("BLOCK_DATA", blockDataArray);
		dataBlockJSONObject.put("HAS_CONTENT", true);
		dataBlockJSONObject.put("HAS_CRITERIA", false);
		dataBlockJSONObject.put("FIELDS", fieldsArray);
		dataBlockJSONObject.put("BLOCK_TYPE", 2);
		dataBlockJSONObject.put("RECORD_LINK_ID", 2000000855315L);
		dataBlockJSONObject.put("BLOCK_IDENTIFIER", "datablock1");
		dataBlockJSONObject.put("BLOCK_BASEIDENTIFIER", "datablock2");
		dataBlockJSONObject.put("ISADD_MORE_RECORD_STRIP", false);
		dataBlockJSONObject.put("FROMINDEX", 1);
		dataBlockJSONObject.put("ISMULTICARD", true);
		dataBlockJSONObject.put("IS_ONERECORD_PER_PAGE", true);
		dataBlockJSONObject.put("VISIBILITY", true);
		dataBlockJSONObject.put("ISRELATEDBLOCK", true);
		dataBlockJSONObject.put("RELATED_APP_LINK_NAME", "");
		dataBlockJSONObject.put("RELATED_VIEW_ID", "");
		dataBlockJSONObject.put("RELATED_FORM_LINK_NAME", "");
		dataBlockJSONObject.put("RELATED_FIELD_DELUGE_NAME", "");
		dataBlockJSONObject.put("RELATED_FIELD_FORM_COMPONENT_ID", 0L);
		dataBlockJSONObject.put("ISSAMEFORMRELATION", false);
		dataBlockJSONObject.put("BLOCK_AUTO_FILTER", "");
		dataBlockJSONObject.put("ISSHOW_ADDRECORD", false);
		dataBlockJSONObject.put("ISVIEW_SORTING", false);

		// These renderer flags select the canvas preview path of the related view template.
		dataMap.put(RendererCons.isShowSummaryOptions, true);
		dataMap.put(RendererCons.ISCREATORFIVE, true);
		dataMap.put(RendererCons.ISCANVAS, true);
		dataMap.put(RendererCons.DATABLOCK, dataBlockJSONObject);
		dataMap.put(RendererCons.ISPREVIEWACTION, false);

		return CreatorTemplate.getRelatedViewTemplate().render(dataMap);
	}

	/**
	 * Despite the parameter name, the key is the related field's form component id; null means no
	 * related list row was found for it.
	 */
	public JSONArray getParticipatedFields(Long formId) {
		return baseFormCompIdVsparticipatedFieldIds.get(formId);
	}

	/**
	 * Builds one relatedlist menu entry per relation that the base form's getRelatedListFields
	 * reports, skipping those that fail the filters below. Entries are sorted into a "from" list
	 * for same-form relations and a "to" list for the others, under localized keys, and null comes
	 * back when both are empty. Side effects: the canvas id is stored on canvasLayout, and in
	 * template mode canvasLayout's current view is switched per block. The base form's data
	 * fetcher must already be in formIdVsDataFetcher.
	 */
	public JSONObject getRelatedBlocksForCanvas(Boolean isOpenCanvas, Boolean isTemplate, JSONObject templateJson) throws Exception {
		ZCView zcView = canvasLayout.getParentView();
		JSONObject relBlockJSONObj = new JSONObject();
		JSONArray fromRelBlocksArray = new JSONArray();
		JSONArray toRelBlocksArray = new JSONArray();
		JSONObject fromRelBlockJSONObj = new JSONObject();
		JSONObject toRelBlockJSONObj = new JSONObject();
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(1, 2);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		// The canvas id is taken from the first data block of the view's template, so the template
		// needs at least one data block.
		canvasLayout.setCanvasId(dataBlocks.get(0).getTemplateId());

		List<Long> relatedFormCompIds = new ArrayList<Long>();
		List<String> participatedRelatedBlocks = new ArrayList<>();
		// On an open canvas, the ids of related blocks already placed are collected from the keys
		// of each relatedlist element, taken from the template JSON in template mode and otherwise
		// from the saved layout; those blocks get full previews below.
		if (isOpenCanvas) {
			JSONArray customComponents = new JSONArray();
			customComponents.put("Blueprint");
			customComponents.put("Comment");
			JSONObject canvasTypeVsIds = isTemplate ? CanvasUtil.getCanvasTypeVsIds(templateJson, "_") : canvasLayout.getCanvasTypeVsIds();
			if (canvasTypeVsIds != null) {
				JSONArray canvasRelBlock = canvasTypeVsIds.getJSONArray("relatedlist");
				int len = canvasRelBlock.length();
				for (int i = 0; i < len; i++) {
					JSONObject eachBlock = (JSONObject) canvasRelBlock.get(i);
					for (String key : eachBlock.keySet()) {
						participatedRelatedBlocks.add(key);
					}
				}
			}

		}

		ZCForm form = zcView.getBaseForm();
		JSONArray lookupReferences = form.getRelatedListFields();
		for (int i = 0, len = lookupReferences.length(); i < len; i++) {
			JSONObject lookupReference = (JSONObject) lookupReferences.get(i);
			JSONObject creatorData = new JSONObject();
			Long baseFormComponentId = lookupReference.getLong("baseFormComponentId");
			Long dependentFormComponentId = lookupReference.getLong("dependentFormComponentId");
			Long dependentFormId = lookupReference.getLong("dependentFormId");
			boolean isSameFormRelation = lookupReference.getBoolean("isSameFormRelation");
			Boolean isTitleConfigured = false;
			Boolean isMultiSelect = false;
			ZCForm dependentForm = (ZCForm) mmb.getForm(dependentFormId);
			ZCFormField dependentField = dependentForm.getFormField(dependentFormComponentId);
			// Left out: relations into stateless forms, relations whose dependent form is the base
			// form itself, inline subform forms on cross-form relations, dependent fields that are
			// subforms, and ids already present in relatedFormCompIds.
			if (dependentForm.isStatelessForm() || dependentFormId.equals(form.getFormId()) || (!isSameFormRelation && dependentForm.isInlineSubForm()) || dependentField.isSubForm() || relatedFormCompIds.contains(baseFormComponentId) || relatedFormCompIds.contains(dependentFormComponentId)) {
				continue;
			}
			creatorData.put("baseFormComponentId", baseFormComponentId.toString());
			creatorData.put("dependentFormComponentId", dependentFormComponentId.toString());
			creatorData.put("dependentFormId", dependentFormId.toString());
			creatorData.put("isSameFormRelation", isSameFormRelation);
			String displayName = dependentForm.getDisplayName();
			String fieldName = dependentField.getDisplayName();

			Boolean isShowAddRecord = false;
			Boolean isSelectedRecord = false;
			String criteria = "";
			// The Add Record action is offered only on cross-form relations whose dependent field
			// is not a subform.
			if (!isSameFormRelation && form.getFormId() != dependentForm.getFormId() && !dependentField.isSubForm()) {
				isShowAddRecord = true;
			}
			creatorData.put("isShowAddRecord", isShowAddRecord);
			// For same-form relations the block is named after the base-side field, an inline
			// subform also uses that field's name as the display name, and integration, integ or
			// third-party fields drop the relation.
			if (isSameFormRelation) {
				ZCFormField basedFormField = (ZCFormField) mmb.getFormField(baseFormComponentId);
				fieldName = basedFormField.getDisplayName();
				if (basedFormField.isSubForm() && dependentForm.isInlineSubForm()) {
					displayName = basedFormField.getDisplayName();
				}
				if (basedFormField.isIntegrationField() || basedFormField.isIntegField() || basedFormField.isThirdpartyField()) {
					continue;
				}
			}
			// The title defaults to the form name for same-form relations and to the field name
			// otherwise; an existing related list's own title replaces it below.
			String datablockName = isSameFormRelation ? displayName : fieldName;
			creatorData.put("dependentFieldName", fieldName + " (" + displayName + ")");
			creatorData.put("dependentFormName", displayName);
			// The field that owns the relation: the base-side field for same-form relations and
			// the dependent field for the others.
			Long formComponentID = isSameFormRelation ? baseFormComponentId : dependentFormComponentId;
			creatorData.put("relatedFieldId", "" + formComponentID);
			JSONObject relBlockJSON = new JSONObject();
			ZCFormField zcRelatedFormField = (ZCFormField) mmb.getFormField(formComponentID);
			if (zcRelatedFormField.isMultiSelectField()) {
				isMultiSelect = true;
			}
			creatorData.put("isMultiSelect", isMultiSelect);
			// An existing related list gives the id "<relatedListId>_relBlock" plus the auto
			// view's title and base criteria. Without one the id is synthesized as
			// "<dependentFormId>_<fieldId>_relBlock", prefixed by the dependent form's application
			// id when that form is in another application; for example form 5, field 9 and
			// application 3 give "3_5_9_relBlock".
			Row relatedListRow = ReportBuilderUtil.getInternalRelatedListRow(formComponentID, zcView.getViewId(), 1);
			String relatedListId = relatedListRow == null ? null : "" + relatedListRow.getLong("RELATED_LIST_ID");
			Long autoViewId = null;
			if (relatedListId != null) {
				relBlockJSON.put("id", relatedListId + "_relBlock");
				autoViewId = relatedListRow.getLong("AUTO_VIEW_ID");
				creatorData.put("viewId", autoViewId.toString());
				ZCView zcAutoView = mmb.getView(autoViewId);
				ZCViewTemplate zcAutoViewReportTemplate = zcAutoView.getReportTemplate(1, 2);
				ViewBlock zcAutoViewViewBlock = zcAutoViewReportTemplate.getViewBlock();
				DataBlock zcAutoViewDataBlock = zcAutoViewViewBlock.getFirstDataBlock();
				datablockName = zcAutoViewDataBlock.getTitle();
				isTitleConfigured = zcAutoViewDataBlock.isTitleConfigured();
				if (zcAutoView.getBaseCriteiraString() != null) {
					isSelectedRecord = true;
					criteria = zcAutoView.getBaseCriteiraString();
				}
			}
			else {
				relatedListId = dependentFormId + "_" + formComponentID + "_relBlock";
				if (!isSameFormRelation && !zcView.getApplicationId().equals(dependentForm.getApplicationId())) {
					relatedListId = dependentForm.getApplicationId() + "_" + relatedListId;
				}
				relBlockJSON.put("id", relatedListId);
				creatorData.put("viewId", "0");
				isTitleConfigured = true;
			}
			// In template mode the title flag is forced to false unless the canvas is open and the
			// block is not yet placed; outside template mode the value found above is kept.
			isTitleConfigured = isTemplate && (!isOpenCanvas || (isOpenCanvas && participatedRelatedBlocks.contains("" + relatedListId))) ? false : isTitleConfigured;
			creatorData.put("isTitleConfigured", isTitleConfigured);
			creatorData.put("isSelectedRecord", isSelectedRecord);
			creatorData.put("criteria", criteria);
			CanvasDataFetcher baseFormCanvasDataFetcher = formIdVsDataFetcher.get(canvasLayout.getZcForm().getFormId());
			// The record link id comes from a fetcher registered for the dependent form if there
			// is one, otherwise from the base fetcher's related record for this field. When
			// non-null, cross-form relations switch to the base record's own link id, since their
			// related records are found from the current record.
			Long relBlockRecLinkId = formIdVsDataFetcher.containsKey(dependentFormId) ? formIdVsDataFetcher.get(dependentFormId).getRecLinkId() : baseFormCanvasDataFetcher.getRelatedRecordId(formComponentID);
			if (relBlockRecLinkId != null) {
				relBlockRecLinkId = isSameFormRelation ? relBlockRecLinkId : baseFormCanvasDataFetcher.getRecLinkId();
				creatorData.put("recLinkId", "" + relBlockRecLinkId);
			}

			relBlockJSON.put("layouts", new JSONArray());
			relBlockJSON.put("datatype", "relatedlist");
			relBlockJSON.put("type", "relatedlist");
			relBlockJSON.put("hideTitle", true);

			relBlockJSON.put("label", IAMEncoder.encodeHTML(datablockName));
			relBlockJSON.put("value", IAMEncoder.encodeHTML(datablockName));
			String blockRelation = fieldName + " (" + displayName + ")";
			relBlockJSON.put("customlabel", IAMEncoder.encodeHTML(blockRelation));
			creatorData.put("blockRelation", blockRelation);
			creatorData.put("datablockName", datablockName);
			relBlockJSON.put("creatordata", creatorData);
			ZCForm relForm = (ZCForm) mmb.getForm(dependentFormId);
			CanvasDataFetcher relBlockCanvasDataFetcher = null;

			// Full block info is built in template mode, or when a fetcher already exists for the
			// dependent form on a same-form relation, as one registered by getRelatedCanvasFields
			// for a lookup.
			if (isTemplate || (formIdVsDataFetcher.containsKey(relForm.getFormId()) && isSameFormRelation)) {
				relBlockCanvasDataFetcher = formIdVsDataFetcher.containsKey(relForm.getFormId()) ? formIdVsDataFetcher.get(relForm.getFormId()) : new CanvasDataFetcher(relForm, relBlockRecLinkId, !isSameFormRelation, isMultiSelect, dependentFormComponentId);
				// Setting the current view makes getViewFieldDisplayName resolve this block's
				// labels against the auto view; null, when no related list exists, makes it fall
				// back to form field names.
				canvasLayout.setZcView(autoViewId == null ? null : mmb.getView(autoViewId));
				JSONObject relBlockCanvasInfo = getRelBlockCanvasInfo(dependentFormId, formComponentID, isTitleConfigured, isMultiSelect, isSameFormRelation, relBlockCanvasDataFetcher);
				relBlockJSON.put("relBlockCanvasInfo", relBlockCanvasInfo);
			}
			JSONObject inputTemplatesArray = CanvasUtil.getTemplatesJSON();

			JSONObject templatesJSON = new JSONObject();
			// The dependent form is scanned for an image field, because gallery templates 3 and 4
			// are offered only when one exists; without one only templates 1 and 2 are added.
			Iterator fields = dependentForm.getFormFields();
			Boolean hasImage = false;
			while (fields.hasNext()) {
				ZCFormField zcFormField = (ZCFormField) fields.next();
				if (zcFormField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.IMAGE.getIntValue()) {
					hasImage = true;
					break;
				}
			}

			for (int templateId = 1; templateId <= 4; templateId++) {
				if (hasImage || (templateId != 3 && templateId != 4)) {
					templatesJSON.put("Template " + templateId, inputTemplatesArray.get("Template " + templateId));
				}
			}
			JSONObject tableJSON = new JSONObject();
			JSONObject summaryJSON = new JSONObject();
			// The Table layout exists only for multi-select or cross-form relations; Summary is
			// always offered.
			if (isMultiSelect || !isSameFormRelation) {
				tableJSON.put("data", new JSONObject());
				tableJSON.put("noneditable", true);
				tableJSON.put("id", relBlockJSON.get("id"));
				tableJSON.put("hideTitleSection", true);
			}
			summaryJSON.put("data", new JSONObject());
			summaryJSON.put("noneditable", true);
			summaryJSON.put("theme_type", "Summary");
			summaryJSON.put("id", relBlockJSON.get("id"));

			// Previews are rendered when a fetcher is at hand or the block is already placed on
			// the open canvas; otherwise both layouts show a "Loading template..." placeholder.
			if (relBlockCanvasDataFetcher != null || (isOpenCanvas && participatedRelatedBlocks.contains("" + relatedListId))) {
				if (relBlockCanvasDataFetcher == null) {
					relBlockCanvasDataFetcher = new CanvasDataFetcher(relForm, relBlockRecLinkId, !isSameFormRelation, isMultiSelect, dependentFormComponentId);
				}
				// The block's menu comes from getCanvasFields in related-block mode, which caches
				// per form id, so a form that was built earlier returns its earlier array.
				relBlockJSON.put("menu", getCanvasFields(relForm, true, isTemplate, false, relBlockCanvasDataFetcher, false));
				if (isMultiSelect || !isSameFormRelation) {
					tableJSON.put("template", getRelatedBlockTableTemplate(dependentFormId, formComponentID, -1, isTitleConfigured, relBlockCanvasDataFetcher));
				}
				summaryJSON.put("template", getRelatedBlockTableTemplate(dependentFormId, formComponentID, -2, isTitleConfigured, relBlockCanvasDataFetcher));
			}
			else {
				if (isMultiSelect || !isSameFormRelation) {
					tableJSON.put("template", "Loading template...");
				}
				summaryJSON.put("template", "Loading template...");
			}
			// Blocks not yet placed on the canvas get a fixed 400px height.
			if (!isOpenCanvas || (isOpenCanvas && !participatedRelatedBlocks.contains("" + relatedListId))) {
				relBlockJSON.put("height", "400px");
			}
			summaryJSON.put("hideTitleSection", true);

			if (isMultiSelect || !isSameFormRelation) {
				templatesJSON.put("Table", tableJSON);
			}

			templatesJSON.put("Summary", summaryJSON);
			relBlockJSON.put("gallery", templatesJSON);
			relBlockJSON.put("contexttools", inputTemplatesArray.get("rlConfig"));
			// The Add Record button carries the block id in its relBlockId attribute, tying the
			// action to its block; its UI styling is a fixed JSON literal.
			if (isShowAddRecord) {
				JSONArray actionsJSONArray = new JSONArray();
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("id", "addRecord");
				eachFieldJSON.put("type", "action");
				eachFieldJSON.put("label", "Add Record");
				eachFieldJSON.put("value", "<div relBlockId='" + relBlockJSON.getString("id") + "'>Add</div>");
				eachFieldJSON.put("datatype", CanvasConstants.CanvasFieldTypes.BUTTON.getStringValue());
				eachFieldJSON.put("ui", new JSONObject("{\"value\":{\"style\":{\"default\":{\"background-color\":'rgba(255,255,255,1)',\"color\":'rgba(0,0,0,1)'}, \"hover\":{\"background-color\":'rgba(255,255,255,1)',\"color\":'var(--canvas_theme_color)',\"border-color\":'var(--canvas_theme_color)'}},\"position\":{\"start_x\":1214,\"start_y\":12,\"end_x\":1319,\"width\":54,\"height\":25},\"class\":\"zcanvas-field zcanvas-no-img-default zc-ta-center zccbutton zccrlaction zc-rl-field zccbuttonicon zccbuttonnotext\"},\"holder\":{\"style\":{},\"class\":\"\"},\"field\":{\"style\":{},\"class\":\"\"},\"icon\":{\"style\":{\"default\":{}},\"class\":\"\",\"icon\":\"zc-li-solid ui-2-fat-add\"}}"));
				eachFieldJSON.put("formationclass", "zccrlaction");
				eachFieldJSON.put("group", "action");
				actionsJSONArray.put(eachFieldJSON);
				relBlockJSON.put("actions", actionsJSONArray);
			}
			relBlockJSON.put("rellistdata", new JSONArray());

			// The data key is set on the first block added to each list; the isNull checks after
			// the loop rely on that to tell whether a list is empty.
			if (isSameFormRelation) {
				fromRelBlocksArray.put(relBlockJSON);
				fromRelBlockJSONObj.put("data", fromRelBlocksArray);
			}
			else {
				toRelBlocksArray.put(relBlockJSON);
				toRelBlockJSONObj.put("data", toRelBlocksArray);
			}
		}

		if (!fromRelBlockJSONObj.isNull("data")) {
			relBlockJSONObj.put(resourceBundle.getString("zc.canvas.customlayout.relatedblocks.from"), fromRelBlockJSONObj);
		}
		if (!toRelBlockJSONObj.isNull("data")) {
			relBlockJSONObj.put(resourceBundle.getString("zc.canvas.customlayout.relatedblocks.to"), toRelBlockJSONObj);
		}
		if (fromRelBlockJSONObj.isNull("data") && toRelBlockJSONObj.isNull("data")) {
			return null;
		}
		relBlockJSONObj.put("name", resourceBundle.getString("zc.canvas.customlayout.relatedblocks.title"));
		return relBlockJSONObj;
	}

	/**
	 * Returns a related block's field menu in template mode together with its rendered table and
	 * summary previews. The menu must be built first, because the fallback branch of
	 * getRelatedBlockTableTemplate reads the cached menu for formId, and participated fields are
	 * read last because the template rendering is what records them.
	 */
	public JSONObject getRelBlockCanvasInfo(Long formId, Long formComponentId, Boolean isTitleConfigured, Boolean isMultiSelect, Boolean isSameFormRelation, CanvasDataFetcher relBlockCanvasDataFetcher) throws Exception {
		JSONObject relBlockJSON = new JSONObject();
		relBlockJSON.put("fields", getCanvasFields((ZCForm) mmb.getForm(formId), true, true, false, relBlockCanvasDataFetcher, false));
		// The table preview is built only for multi-select or cross-form relations, matching the
		// layouts offered in the gallery.
		if (isMultiSelect || !isSameFormRelation) {
			relBlockJSON.put("tableTemplate", getRelatedBlockTableTemplate(formId, formComponentId, -1, isTitleConfigured, relBlockCanvasDataFetcher));
		}

		relBlockJSON.put("summaryTemplate", getRelatedBlockTableTemplate(formId, formComponentId, -2, isTitleConfigured, relBlockCanvasDataFetcher));
		JSONArray participatedFields = getParticipatedFields(formComponentId);
		if (participatedFields != null) {
			relBlockJSON.put("participatedFields", participatedFields);
		}
		return relBlockJSON;
	}

	/**
	 * Returns the parent view's stored canvas layout, adding theme defaults under ui.theme only
	 * when a ui object is present; the object is changed in place.
	 */
	public JSONObject getSelectedCanvasJSON() throws Exception {
		JSONObject canvasJSON = canvasLayout.getParentView().getCanvasLayoutContent();
		if (canvasJSON.has("ui"))
			canvasJSON.getJSONObject("ui").put("theme", getThemeDefaults());
		return canvasJSON;
	}

	/**
	 * Builds theme defaults by layering each component's theme-specific "default" values over the
	 * common defaults, then adding every entry of the themes JSON. The layout type comes from the
	 * application's device-1 layout and color data and stays 1 when that data is empty.
	 */
	public JSONObject getThemeDefaults() throws Exception {
		JSONObject canvasThemeJSON = new JSONObject();
		Integer themeLayoutType = 1;
		JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(canvasLayout.getZcApp().getApplicationId(), 1);
		if (layoutAndColor.length() != 0) {
			themeLayoutType = (Integer) layoutAndColor.get("layoutType");
		}
		JSONObject defaultsJSON = CanvasUtil.getDefaultsJSON();
		JSONObject themesJSON = CanvasUtil.getThemesJSON();
		JSONObject commonDefaultsJSON = defaultsJSON.getJSONObject("commontheme");
		JSONObject themeDefaultsJSON = new JSONObject();
		// The override set is looked up as "theme" plus the layout type, for example "theme2";
		// when that key is missing, the common defaults are used unchanged.
		if (defaultsJSON.has("theme" + themeLayoutType)) {
			themeDefaultsJSON = defaultsJSON.getJSONObject("theme" + themeLayoutType);
		}
		JSONObject combinedComponentJSON, themeComponentJSON;
		for (Iterator<String> commonKeys = (commonDefaultsJSON.keys()); commonKeys.hasNext();) {
			String component = commonKeys.next();
			combinedComponentJSON = commonDefaultsJSON.getJSONObject(component);
			// Overrides replace keys one at a time, so common button defaults {color:a, size:s}
			// with theme2 defaults {color:b} become {color:b, size:s}. Components found only in
			// the theme set are not added.
			if (themeDefaultsJSON.has(component)) {
				themeComponentJSON = themeDefaultsJSON.getJSONObject(component).getJSONObject("default");
				for (Iterator<String> themeComponentKeys = themeComponentJSON.keys(); themeComponentKeys.hasNext();) {
					String themeComponentKey = themeComponentKeys.next();
					combinedComponentJSON.getJSONObject("default").put(themeComponentKey, themeComponentJSON.get(themeComponentKey));
				}
			}
			canvasThemeJSON.put(component, combinedComponentJSON);
		}
		// Theme classes are added after the merged components, so a theme class with the same key
		// as a component replaces it.
		for (Iterator<String> themeKeys = (themesJSON.keys()); themeKeys.hasNext();) {
			String customClass = themeKeys.next();
			canvasThemeJSON.put(customClass, themesJSON.getJSONObject(customClass));
		}
		return canvasThemeJSON;
	}

	/**
	 * Builds one field entry for a report field and its value. A subform mapping makes the entry
	 * use the subform's id and label. A dotted key "parent.child" is split into parent_id and id,
	 * for example "100.200" gives parent_id 100 and id 200, and the name is prefixed with the
	 * mapping field's label. isFormattedField is set when a formatting rule id is given, except
	 * for component type 44.
	 */
	public JSONObject getCanvasData(String formCompIdKey, ZCViewField zcViewField, ZCFormField zcFormField, Object value, Long ruleId) throws Exception {
		JSONObject eachFieldJSON = new JSONObject();
		eachFieldJSON.put("type", "field");
		String fieldDisplayName = zcViewField.getDisplayName();
		String fieldLabelName = zcFormField.getLabelName();
		// Composite fields are named after their group field rather than the sub-component.
		if (zcFormField.isCompositeComponent())
			fieldLabelName = zcFormField.getGroupField().getLabelName();
		Boolean isSubform = zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm();
		if (isSubform) {
			formCompIdKey = "" + zcViewField.getMappingSelectField().getFormComponentId();
			fieldLabelName = zcViewField.getMappingSelectField().getLabelName();
		}
		// A dotted key expects the view field to have a mapping select field, whose label becomes
		// the name's prefix.
		if (formCompIdKey.contains(".")) {
			fieldLabelName = zcViewField.getMappingSelectField().getLabelName() + "." + fieldLabelName;
			eachFieldJSON.put("parent_id", formCompIdKey.split("\\.")[0]);
			eachFieldJSON.put("id", formCompIdKey.split("\\.")[1]);
		}
		else {
			eachFieldJSON.put("id", formCompIdKey);
		}
		// The label goes through the rebrand lookup keyed "ReportField.<viewComponentId>", with
		// the view display name as fallback, and its tags are encoded.
		eachFieldJSON.put("label", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField." + zcViewField.getViewComponentId(), fieldDisplayName)));
		eachFieldJSON.put("name", IAMEncoder.encodeHTML(fieldLabelName));
		eachFieldJSON.put("datatype", CanvasUtil.getCanvasDataTypeForField(zcFormField, zcViewField));
		if (ruleId != null && zcFormField.getComponentType().toValue() != 44) {
			eachFieldJSON.put("isFormattedField", true);
		}
		eachFieldJSON.put("value", value);
		return eachFieldJSON;
	}

	/**
	 * Applies related block property edits keyed by block. Each entry's relatedFieldId locates the
	 * related list under the parent view for the device. The entry is skipped when no row exists
	 * or when the related list id does not appear in the serialized relatedlist array of the saved
	 * canvas. Then the auto view's title, header status, fields and record criteria are updated,
	 * each committed separately, so a failure in a later key leaves earlier commits in place.
	 */
	public void updateRelatedBlockProperties(ViewBean viewBean, JSONObject canvasFields, JSONObject relatedBlockPropsJson, Long sharedBy, ReportEdit reportEditObj) throws Exception {
		String relatedBlocks = canvasFields.getJSONArray("relatedlist").toString();
		String creatorLayouts = canvasFields.getJSONArray("table_relatedlist").toString();
		ZCApplication app = canvasLayout.getZcApp();
		for (Iterator<String> keys = relatedBlockPropsJson.keys(); keys.hasNext();) {
			ViewBean newViewBean = new ViewBean();
			newViewBean.setDeviceType1(viewBean.getDeviceType());
			newViewBean.setAppBean(viewBean.getAppBean());
			newViewBean.setTemplateType(viewBean.getTemplateType());
			String key = keys.next();
			JSONObject propertieJSON = relatedBlockPropsJson.getJSONObject(key);
			Long relatedFieldId = propertieJSON.getLong("relatedFieldId");

			DataObject relatedListDO = ReportBuilderUtil.getRelatedListDO(relatedFieldId, canvasLayout.getParentView().getViewId(), newViewBean.getDeviceType());
			Row relatedListRow = relatedListDO == null ? null : relatedListDO.getRow("Internal_Related_List");
			if (relatedListRow == null) {
				continue;
			}
			String relatedListId = relatedListRow.getLong("RELATED_LIST_ID").toString();
			// Membership is a text search for the id within the serialized relatedlist array, not
			// a parse of its keys.
			if (!relatedBlocks.contains(relatedListId)) {
				continue;
			}
			Long autoViewId = relatedListRow == null ? null : relatedListRow.getLong("AUTO_VIEW_ID");
			ZCView zcView = mmb.getView(autoViewId);
			newViewBean.setViewID(autoViewId);
			// View wraps the related list's auto view, so the edits below change that view rather
			// than the parent report.
			View view = ReportEdit.getViewObject(app, sharedBy.toString(), newViewBean, newViewBean.getDeviceType(), null, null);
			ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(newViewBean.getDeviceType(), newViewBean.getTemplateType());
			DataBlock datablock = zcReportTemplate.getViewBlock().getFirstDataBlock();
			newViewBean.setDataBlockIdentifier(datablock.getIdentifier());
			Long layoutTemplateId = zcReportTemplate.getViewBlock().getLayoutTemplateId();
			if (propertieJSON.has("datablockName")) {
				String datablockTitle = propertieJSON.getString("datablockName");
				// An empty title or one longer than DATABLOCK_MAX_TITLE_LENGTH throws a plain
				// Exception, ending the loop for all remaining keys.
				if (datablockTitle.length() == 0 || datablockTitle.length() > ViewConstants.DATABLOCK_MAX_TITLE_LENGTH) {
					throw new Exception();
				}
				view.renameDataBlockHeaderTitle(layoutTemplateId, "datablock1", datablockTitle);
				view.commitToDB();
			}
			if (propertieJSON.has("isTitleConfigured")) {
				newViewBean.setIsTitleConfigured(propertieJSON.getBoolean("isTitleConfigured"));
				view.changeDataBlockHeaderStatus(layoutTemplateId);
				view.commitToDB();
			}
			// Field replacement is done only for blocks listed in table_relatedlist: the current
			// fields are captured, the old template fields deleted, the new ones added and
			// resequenced, then view fields no longer taking part are removed after the commit.
			if (propertieJSON.has("addedFields") && creatorLayouts.contains(relatedListId)) {
				JSONArray existingLayoutFields = new JSONArray();
				for (DataBlockField eachField : datablock.getFields()) {
					JSONObject fieldJSON = new JSONObject();
					fieldJSON.put("identifier", eachField.getIdentifier());
					fieldJSON.put("display_name", IAMEncoder.encodeHTML(eachField.getDisplayName()));
					fieldJSON.put("link_name", eachField.getLinkName());
					existingLayoutFields.put(fieldJSON);
				}
				JSONArray addedFieldsArray = propertieJSON.getJSONArray("addedFields");
				// Added fields are renumbered in order as datablock1.1, datablock1.2 and so on,
				// for example three fields get identifiers .1 to .3, whatever identifiers they
				// arrived with.
				for (int i = 0; i < addedFieldsArray.length(); i++) {
					JSONObject eachField = addedFieldsArray.getJSONObject(i);
					eachField.put("identifier", "datablock1." + (i + 1));
					addedFieldsArray.put(i, eachField);
				}
				newViewBean.setLayoutFields(addedFieldsArray.toString());
				/* delete existing view fields */
				view.deleteTemplateField(ReportBuilderUtil.getFields(existingLayoutFields), newViewBean.getViewTemplateConfigId(), app, false);
				/* add the selected fields to the view */
				ViewBlockUtil.addOrUpdateField(app, zcView, view, newViewBean);
				ViewUtil.sortViewCompSeqNum(zcView.getViewId());
				view.commitToDB();
				ReportBuilderUtil.compareAndDeleteNotParticipatedViewFields(app, view, datablock.getFields(), sharedBy.toString(), newViewBean, newViewBean.getDeviceType());
			}
			// The record criteria flag is saved with the criteria text when given and null
			// otherwise.
			if (propertieJSON.has("isSelectedRecord")) {
				String criteria = null;
				if (propertieJSON.has("criteria")) {
					criteria = propertieJSON.getString("criteria");
				}
				reportEditObj.saveRelatedListCriteriaImpl(app, zcView, zcView.getBaseForm(), propertieJSON.getBoolean("isSelectedRecord"), null, criteria, true);
			}
		}
	}

	/**
	 * Applies conditional formatting edits per field key, skipping keys that do not appear in the
	 * serialized fields array. For each field it resolves the view component id, then handles
	 * deletions first, then creations, then updates; everything is committed once at the end,
	 * after all fields.
	 */
	public void updateConditionalFormatting(ViewBean viewBean, JSONObject canvasFields, JSONObject conditionalFormattingProps, Long sharedBy, String appLinkName) throws Exception {
		String participatedFields = canvasFields.getJSONArray("fields").toString();
		View view = new View(viewBean);
		ZCView zcView = mmb.getView(viewBean.getViewID());
		ZCApplication app = mmb.getApplication(appLinkName);
		for (Iterator<String> keys = conditionalFormattingProps.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!participatedFields.contains(key)) {
				continue;
			}
			Long mappingFormCompId = null;
			// A key of the form "<mappingId>_<fieldId>" names a field reached through a relation;
			// the part before "_" is kept as the mapping id.
			if (key.indexOf("_") != -1) {
				String[] relField = key.split("\\_");
				mappingFormCompId = Long.parseLong(relField[0]);
				key = relField[1];
			}
			JSONObject eachField = conditionalFormattingProps.getJSONObject(key);
			JSONArray createConditionalFormattingArray = eachField.getJSONArray("createConditionalFormatting");
			JSONArray updateConditionalFormattingArray = eachField.getJSONArray("updateConditionalFormatting");
			JSONArray deleteConditionalFormattingArray = eachField.getJSONArray("deleteConditionalFormatting");
			List<Long> deletedRuleIds = new ArrayList<Long>();
			for (int i = 0; i < deleteConditionalFormattingArray.length(); i++) {
				JSONObject condFormObj = (JSONObject) deleteConditionalFormattingArray.get(i);
				Long ruleId = condFormObj.getLong("ruleId");
				deletedRuleIds.add(ruleId);
			}
			Long fieldId = Long.parseLong(key);
			ZCFormField baseField = (ZCFormField) mmb.getFormField(fieldId);
			// Name and address fields are stored as composite view fields, so the id is swapped
			// for the composite field id under the same mapping.
			if (baseField.getComponentType() == ZCDBFormField.ComponentType.NAME || baseField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS) {
				fieldId = ViewBlockUtil.getCompositeFieldId(zcView, fieldId, mappingFormCompId);
			}
			else if (baseField.isSubForm()) {
				Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
				ZCViewField parentZCViewField = null;
				while (subFormFields.hasNext()) {
					ZCFormField subField = subFormFields.next();
					Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), fieldId);
					if (subViewCompId == null) {
						continue;
					}
					ZCViewField subZCViewField = zcView.getField(subViewCompId);
					if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
						parentZCViewField = subZCViewField;
						break;
					}
					parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
				}
				mappingFormCompId = fieldId;
				fieldId = parentZCViewField.getFormField().getFormComponentId();
			}
			// Unmapped fields look up their own view component in this view; mapped ones look it
			// up through the relation.
			Long viewComponentId = mappingFormCompId == null ? mmb.getFormField(fieldId).getViewCompIdForFormCompId(zcView.getViewId()) : zcView.getRelFieldViewCompIdForFormCompId(fieldId, mappingFormCompId);
			// A single query loads the rule rows joined to their formatting rows for all deleted
			// rule ids at once.
			Criteria conForRuleRowCriteria = ZCCriteria.get(new Column("Conditional_Formatting", "RULE_ID"), deletedRuleIds.toArray(), 8);
			SelectQuery conForRuleQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			conForRuleQuery.addSelectColumn(new Column(null, "*"));
			conForRuleQuery.addJoin(new Join("Conditional_Formatting_Rule", "Conditional_Formatting", new String[] { "RULE_ID" }, new String[] { "RULE_ID" }, 1));
			conForRuleQuery.setCriteria(conForRuleRowCriteria);
			DataObject conditionalFormattingRuleDO = PopulationUtil.getPersistence().get(conForRuleQuery);
			for (int i = 0; i < deletedRuleIds.size(); i++) {
				Long ruleId = deletedRuleIds.get(i);
				Row row = conditionalFormattingRuleDO.getRow("Conditional_Formatting_Rule");
				Long criteriaExpId = row.getLong("FILE_ID");
				boolean isExistingFormattingRule = false;
				if (!conditionalFormattingRuleDO.isEmpty()) {
					isExistingFormattingRule = Iterators.size(conditionalFormattingRuleDO.getRows("Conditional_Formatting")) > 1;
				}
				// A rule tied to more than one formatting row only loses this view component's
				// link. Otherwise the rule's rows are deleted, and its stored criteria expression
				// is removed through FilePopulation or WorkEngineUtil, depending on
				// isNewPopulation.
				if (isExistingFormattingRule) {
					Criteria criteria = ZCCriteria.get(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), viewComponentId, 0);
					criteria = criteria.and(ZCCriteria.get(new Column("Conditional_Formatting", "RULE_ID"), ruleId, 0));
					PopulationUtil.getPersistence().delete(criteria);
				}
				else {
					PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column("Conditional_Formatting", "RULE_ID"), ruleId, 0));
					if (criteriaExpId != null) {
						if (BusinessUtil.isNewPopulation()) {
							FilePopulation.deleteWorkflowRows(criteriaExpId);
						}
						else {
							WorkEngineUtil.deleteExpression(criteriaExpId);
						}
					}
				}
			}
			// New rules flagged isDeleted are ignored. A non-empty criteria is parsed against the
			// view's form bean, to a file for isCreator5App applications and as an expression
			// otherwise. A PopulateException returns at once, skipping the remaining fields and
			// the final commit.
			for (int i = 0; i < createConditionalFormattingArray.length(); i++) {
				JSONObject condFormObj = (JSONObject) createConditionalFormattingArray.get(i);
				Boolean isDeleted = condFormObj.optBoolean("isDeleted");
				if (!isDeleted) {
					String styleStr = condFormObj.getString("formattingStyle");
					String ruleName = condFormObj.getString("ruleName");
					String criteria = condFormObj.has("criteria") ? condFormObj.getString("criteria") : null;
					HashMap<String, Object> criteriaDetails = null;
					if (criteria != null && !criteria.isEmpty()) {
						try {
							FormBean formBean = BeanCreationUtil.getFormBean("" + sharedBy, appLinkName, viewBean.getFormLinkName(), null, true);
							viewBean.setFormBean(formBean);
							if (ZohoCreatorUtil.isCreator5App(app)) {
								criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, viewBean.getFormBean());
							}
							else {
								criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean, 27);
							}
						}
						catch (PopulateException pe) {
							return;
						}
					}
					// A created rule applies only to this field's view component.
					String viewComponentArray[] = new String[1];
					viewComponentArray[0] = "" + viewComponentId;
					view.createConditionalFormatting(styleStr, criteriaDetails, viewBean.getFormatType(), ruleName, viewComponentArray);
				}
			}

			for (int i = 0; i < updateConditionalFormattingArray.length(); i++) {
				JSONObject condFormObj = (JSONObject) updateConditionalFormattingArray.get(i);
				Boolean isDeleted = condFormObj.optBoolean("isDeleted");
				if (!isDeleted) {
					String styleStr = condFormObj.getString("formattingStyle");
					String ruleName = condFormObj.getString("ruleName");
					Long ruleId = condFormObj.getLong("ruleId");
					String criteriaOption = condFormObj.getString("criteriaOption");
					Long criteriaExpId = condFormObj.has("criteriaExpId") ? condFormObj.getLong("criteriaExpId") : null;
					String criteria = condFormObj.has("criteria") ? condFormObj.getString("criteria") : null;
					HashMap<String, Object> criteriaDetails = null;
					if (criteria != null && !criteria.isEmpty()) {
						try {
							FormBean formBean = BeanCreationUtil.getFormBean("" + sharedBy, appLinkName, viewBean.getFormLinkName(), null, true);
							viewBean.setFormBean(formBean);
							if (ZohoCreatorUtil.isCreator5App(app)) {
								criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteria, viewBean.getFormBean());
							}
							else {
								criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteria, (DelugeFormBean) formBean, 27);
							}
						}
						catch (PopulateException pe) {
							return;
						}
					}
					// An update may name its own comma-separated view component ids, for example
					// "11,12"; without them it applies only to this field's view component.
					String viewComponentArray[];
					if (condFormObj.has("viewCompIds")) {
						viewComponentArray = condFormObj.getString("viewCompIds").split(",");
					}
					else {
						viewComponentArray = new String[1];
						viewComponentArray[0] = "" + viewComponentId;
					}
					view.updateConditionalFormatting(styleStr, criteriaDetails, ruleId, criteriaOption, criteriaExpId, viewBean.getFormatType(), ruleName, viewComponentArray);
				}
			}

		}
		view.commitToDB();
	}

	/**
	 * Applies field property edits from the editor, one key per field. Each entry's fieldDetails
	 * gives a field id, optionally "<mappingId>_<fieldId>", and for related block fields the
	 * relatedFieldId whose related list's auto view is edited instead of the parent view. After
	 * checking the field still shows in the canvas, the field is resolved to its view component
	 * and each property kind is saved through ReportBuilderUtil, ReportEdit or View.
	 */
	public void updateFieldProperties(ViewBean viewBean, JSONObject canvasFields, JSONObject fieldPropsJSON, Long sharedBy) throws Exception {
		ZCApplication app = canvasLayout.getZcApp();
		ZCView parentView = canvasLayout.getParentView();
		for (Iterator<String> eachFieldItr = fieldPropsJSON.keys(); eachFieldItr.hasNext();) {
			String key = eachFieldItr.next();
			JSONObject propertiesJSON = fieldPropsJSON.getJSONObject(key);
			JSONObject fieldInfo = propertiesJSON.getJSONObject("fieldDetails");
			// The canvas texts used for membership tests are rebuilt from canvasFields on every
			// field.
			String participatedFields = canvasFields.getJSONArray("fields").toString();
			String relatedBlockFields = canvasFields.getJSONArray("relatedlist").toString();
			String creatorLayouts = canvasFields.getJSONArray("table_relatedlist").toString();
			ViewBean newViewBean = new ViewBean();
			newViewBean.setViewID(parentView.getViewId());
			newViewBean.setDeviceType1(viewBean.getDeviceType());
			newViewBean.setAppBean(viewBean.getAppBean());
			newViewBean.setViewLinkName(parentView.getViewLinkName());
			String fieldId = fieldInfo.getString("fieldId");
			Long formCompId = null;
			Long mappingFormCompId = null;
			// For example "100_200" gives mapping id 100 and field 200.
			if (fieldId.indexOf("_") != -1) {
				String[] idsArr = fieldId.split("\\_");
				formCompId = Long.parseLong(idsArr[1]);
				mappingFormCompId = Long.parseLong(idsArr[0]);
			}
			else {
				formCompId = Long.parseLong(fieldId);
			}
			ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formCompId);
			// Related block fields are resolved against the related list's auto view
			Long relatedListId = null;
			// A related block field must have a related list row under the parent view; its auto
			// view becomes the view edited for this field.
			if (fieldInfo.getBoolean("isRelatedBlock")) {
				Long relatedFieldId = fieldInfo.getLong("relatedFieldId");
				Row relatedListRow = ReportBuilderUtil.getInternalRelatedListRow(relatedFieldId, newViewBean.getViewID(), 1);
				relatedListId = relatedListRow.getLong("RELATED_LIST_ID");
				newViewBean.setViewID(relatedListRow.getLong("AUTO_VIEW_ID"));
			}
			ZCView zcView = mmb.getView(newViewBean.getViewID());
			// For table-layout related blocks the field must be in the auto view's first data
			// block, matched either as a subform through the mapping id or by its own component
			// id.
			if (relatedListId != null && creatorLayouts.contains(relatedListId.toString())) {
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(newViewBean.getDeviceType(), viewBean.getTemplateType());
				List<DataBlockField> dataBlockFields = zcReportTemplate.getViewBlock().getFirstDataBlock().getFields();
				boolean isPresented = false;
				for (int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++) {
					DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
					if (dataBlockField.getZCFormField() != null) {
						if ((dataBlockField.getMappingFormCompId() != null) && zcFormField != null && zcFormField.isSubForm() && dataBlockField.getMappingFormCompId().equals(formCompId)) {
							isPresented = true;
							break;
						}
						else if (dataBlockField.getZCFormField().getFormComponentId().equals(formCompId)) {
							isPresented = true;
							break;
						}

					}
				}
				// A field missing from the layout ends the whole method with return, so later
				// field keys are not processed.
				if (!isPresented) {
					return;
				}
			}
			else if (!(participatedFields.contains(fieldId)) && !(relatedBlockFields.contains(fieldId))) {
				return;
			}
			// Composite and subform fields are resolved to the view component that represents
			// them, the same way as in updateConditionalFormatting.
			if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.NAME || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS) {
				formCompId = ViewBlockUtil.getCompositeFieldId(zcView, formCompId, mappingFormCompId);
			}
			else if (zcFormField.isSubForm()) {
				Iterator<ZCFormField> subFormFields = zcFormField.getRefForm().getFormFields();
				ZCViewField parentZCViewField = null;
				while (subFormFields.hasNext()) {
					ZCFormField subField = subFormFields.next();
					Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), formCompId);
					if (subViewCompId == null) {
						continue;
					}
					ZCViewField subZCViewField = zcView.getField(subViewCompId);
					if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
						parentZCViewField = subZCViewField;
						break;
					}
					parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
				}
				mappingFormCompId = formCompId;
				formCompId = parentZCViewField.getFormField().getFormComponentId();
			}
			Long viewComponentId = mappingFormCompId == null ? mmb.getFormField(formCompId).getViewCompIdForFormCompId(zcView.getViewId()) : zcView.getRelFieldViewCompIdForFormCompId(formCompId, mappingFormCompId);
			ZCViewField zcViewField = zcView.getField(viewComponentId);
			for (Iterator<String> propertiesItr = propertiesJSON.keys(); propertiesItr.hasNext();) {
				String propertyName = propertiesItr.next();
				// fieldDetails only located the field; every other key names a kind of property to
				// save.
				if (propertyName.equals("fieldDetails")) {
					continue;
				}
				else if (propertyName.equals("property")) {
					JSONObject eachPropertyJSON = propertiesJSON.getJSONObject(propertyName);
					for (Iterator<String> eachPropertyItr = eachPropertyJSON.keys(); eachPropertyItr.hasNext();) {
						String propertyValue = eachPropertyItr.next();
						JSONObject curProperty = eachPropertyJSON.getJSONObject(propertyValue);
						// Keys inside property are numeric property codes; each value is turned
						// into a string and saved through saveCompositeFieldProperty.
						Integer property = Integer.parseInt(propertyValue);
						String value = curProperty.get("value").toString();
						ReportBuilderUtil.saveCompositeFieldProperty(zcView, zcViewField, property, value, null, newViewBean, app, sharedBy, true);
					}
				}
				else if (propertyName.equals("linkedToCompId")) {
					Long linkedViewId = propertiesJSON.getLong("linkedToCompId");
					newViewBean.setViewLinkID(linkedViewId);
					ReportBuilderUtil.addLinkedView(newViewBean, zcViewField, sharedBy.toString());
				}
				else if (propertyName.equals("mergeFields")) {
					JSONObject curProperty = propertiesJSON.getJSONObject(propertyName);
					// An empty primaryViewCompId means the enabled ids are positions in the
					// composite's group fields. They are turned into component ids, for example
					// positions [0,2] over components 501, 502, 503 give [501,503], and the
					// field's own view component becomes the primary.
					Long primaryViewCompId = curProperty.get("primaryViewCompId").toString().equals("") ? null : Long.parseLong(curProperty.get("primaryViewCompId").toString());
					String displayName = curProperty.get("displayName").toString();
					JSONArray enabledFormCompIdsJSON = curProperty.getJSONArray("enabledFormCompIds");
					List<Long> enabledFormCompIds = new ArrayList<Long>();
					for (int j = 0; j < enabledFormCompIdsJSON.length(); j++) {
						enabledFormCompIds.add(enabledFormCompIdsJSON.getLong(j));
					}
					if (primaryViewCompId == null) {
						Long index = 0L;
						for (ZCFormField subField : zcFormField.getCompositeGroupFields().values()) {
							Long subFieldCompId = subField.getFormComponentId();
							// indexOf with the Long counter matches by value, since Long.equals
							// compares values.
							if (enabledFormCompIds.indexOf(index) != -1) {
								enabledFormCompIds.set(enabledFormCompIds.indexOf(index), subFieldCompId);
							}
							index++;
						}
						primaryViewCompId = viewComponentId;
					}
					ReportBuilderUtil.saveCompositeDisplayValues(app, sharedBy, null, newViewBean, primaryViewCompId, displayName, enabledFormCompIds, true);
				}
				else if (propertyName.equals("subFormProps")) {
					JSONObject curProperty = propertiesJSON.getJSONObject(propertyName);
					// Each merged sub-field's properties, together with the shared delimiter, go
					// into a ViewBean handed to getColIdVsProps under the 1-based position j+1.
					for (int j = 0; j < curProperty.getJSONArray("mergedFieldInfo").length(); j++) {
						JSONObject eachFieldJSON = curProperty.getJSONArray("mergedFieldInfo").getJSONObject(j);
						ViewBean bean = new ViewBean();
						for (Iterator<String> prop = eachFieldJSON.keys(); prop.hasNext();) {
							String keyName = prop.next();
							bean.setColProps(keyName, eachFieldJSON.get(keyName).toString());
						}
						bean.setColProps("separator", curProperty.getString("delimiterval"));
						newViewBean.getColIdVsProps(String.valueOf(j + 1), bean);
					}
					// The related view id is passed only for related block fields and linkedToComp
					// only for the parent view. mappingFormCompId must be set, as it is after the
					// subform branch above.
					String relatedViewId = relatedListId == null ? null : newViewBean.getViewID().toString();
					String subformMappingFormCompId = mappingFormCompId.toString();
					String subFormCompLinkName = mmb.getFormField(mappingFormCompId).getLabelName();
					String linkedToComp = relatedListId == null && curProperty.has("linkedToCompId") ? curProperty.get("linkedToCompId").toString() : null;
					ReportEdit.addField(sharedBy.toString(), newViewBean.getDeviceType(), newViewBean, app.getApplicationLinkName(), null, false, true, false, false, subformMappingFormCompId, subFormCompLinkName, relatedViewId, linkedToComp, null, null, true);
				}
				else if (propertyName.equals("encryptionProperty")) {
					JSONObject eachPropertyJSON = propertiesJSON.getJSONObject(propertyName);
					// The casts need property and selectedType to be JSON integers.
					int property = (int) eachPropertyJSON.get("property");
					String value = eachPropertyJSON.get("value").toString();
					int displayType = (int) eachPropertyJSON.get("selectedType");
					ReportBuilderUtil.saveEncryptionProperties(newViewBean, null, app, zcView, sharedBy, viewComponentId, property, displayType, value, true);
				}
				else if (propertyName.equals("displayName")) {
					// A display name change commits its own View for this field right away.
					String displayName = propertiesJSON.getString("displayName");
					View view = new View(newViewBean);
					ViewComponentBean viewComponent = new ViewComponentBean();
					viewComponent.setViewComponentID(viewComponentId);
					viewComponent.setComponentDisplayName(displayName);
					view.updateViewCompDisplayName(viewComponent);
					view.commitToDB();
				}
			}
		}
	}

	/**
	 * Saves which fields and actions the canvas shows: first for the parent view, then for each
	 * related block's auto view. The relatedlist entries are objects keyed by related list id
	 * whose values are field id arrays; unknown ids are skipped.
	 */
	public void populateCanvasFields(ViewBean viewBean, JSONObject canvasFields, Long scopeId) throws Exception {
		try {
			ApplicationBean appBean = viewBean.getAppBean();
			// The application id is written onto the view bean's app bean before anything is
			// persisted.
			appBean.setAppID(canvasLayout.getZcApp().getApplicationId());
			viewBean.setAppBean(appBean);
			JSONObject componentsJSON = new JSONObject();
			componentsJSON.put("fields", canvasFields.getJSONArray("fields"));
			componentsJSON.put("action", canvasFields.getJSONArray("action"));
			populateCanvasFieldsImpl(viewBean, componentsJSON, scopeId);
			JSONArray relBlockJSON = canvasFields.getJSONArray("relatedlist");
			for (int index = 0; index < relBlockJSON.length(); index++) {
				JSONObject eachBlock = (JSONObject) relBlockJSON.get(index);
				for (String key : eachBlock.keySet()) {
					JSONObject relBlockCompJSON = new JSONObject();
					relBlockCompJSON.put("fields", eachBlock.getJSONArray(key));
					relBlockCompJSON.put("action", new JSONArray());
					Long relListId = Long.parseLong(key);
					Row autoViewRow = ReportBuilderUtil.getInternalRelatedListRow(relListId);
					if (autoViewRow == null)
						continue;
					ViewBean relBlockViewBean = new ViewBean();
					relBlockViewBean.setViewID(autoViewRow.getLong("AUTO_VIEW_ID"));
					relBlockViewBean.setAppBean(viewBean.getAppBean());
					relBlockViewBean.setDeviceType1(viewBean.getDeviceType());
					relBlockViewBean.setTemplateType(viewBean.getTemplateType());
					// canvasLayout's form is switched to each related view's base form and stays
					// switched after this method returns.
					canvasLayout.setZcForm(mmb.getView(relBlockViewBean.getViewID()).getBaseForm());
					populateCanvasFieldsImpl(relBlockViewBean, relBlockCompJSON, scopeId);
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Turns canvas field and action ids into layout field JSON for one view and hands it to
	 * PopulationBean.updateCanvasLayout. Field ids may be "<mappingId>_<fieldId>"; unknown fields
	 * and unknown mapping fields are dropped. Actions are looked up against the parent view, and
	 * only those with an action id are kept.
	 */
	public void populateCanvasFieldsImpl(ViewBean viewBean, JSONObject componentsJSON, Long scopeId) throws Exception {
		JSONArray fieldsJSONArray = new JSONArray();
		JSONArray formComponentIds = componentsJSON.getJSONArray("fields");
		List<Long> participatedFields = new ArrayList<Long>();
		JSONArray customActionIDs = componentsJSON.getJSONArray("action");
		for (int index = 0; index < formComponentIds.length(); index++) {
			String fieldId = formComponentIds.get(index).toString();
			Long mappingFormCompId = null;
			// Placeholder ids are skipped: anything containing "zc_none", plain "0" or "0.0", and
			// ids starting with "0." or ending with ".0".
			if (fieldId.contains("zc_none") || fieldId.contentEquals("0") || fieldId.contentEquals("0.0") || fieldId.startsWith("0.") || fieldId.endsWith(".0") || participatedFields.contains(fieldId)) {
				continue;
			}
			if (fieldId.indexOf("_") != -1) {
				String[] relField = fieldId.split("\\_");
				mappingFormCompId = Long.parseLong(relField[0]);
				fieldId = relField[1];
			}
			Long formComponentId = Long.parseLong(fieldId);
			ZCFormField zcFormField = (ZCFormField) mmb.getFormField(formComponentId);
			if (zcFormField == null) {
				continue;
			}
			// A subform serves as its own mapping so the layout treats it as a subform column.
			if (zcFormField.isSubForm()) {
				mappingFormCompId = formComponentId;
			}
			JSONObject formCompJSON = new JSONObject();
			formCompJSON.put("link_name", zcFormField.getLabelName());
			formCompJSON.put("display_name", zcFormField.getDisplayName());
			formCompJSON.put("formComponentId", formComponentId);
			// For a field reached through another field, the mapping field's label is added as
			// mappingCompLinkName; when that mapping field is not found, the whole entry is
			// dropped.
			if (mappingFormCompId != null) {
				formCompJSON.put("mappingFormCompId", mappingFormCompId);
				if (!zcFormField.isSubForm()) {
					zcFormField = (ZCFormField) mmb.getFormField(mappingFormCompId);
					if (zcFormField == null) {
						continue;
					}
					formCompJSON.put("mappingCompLinkName", zcFormField.getLabelName());
				}
			}
			fieldsJSONArray.put(formCompJSON);
			participatedFields.add(formComponentId);
		}
		for (int index = 0; index < customActionIDs.length(); index++) {
			Long actionId = Long.parseLong(customActionIDs.get(index).toString());
			Actions action = ReportBuilderUtil.getCustomAction(actionId, "ACTION_ID", canvasLayout.getParentView().getViewId());
			// getCustomAction gives back an Actions object whose action id is null when nothing
			// matched; only matched actions are kept.
			if (action.getActionId() != null) {
				JSONObject actionJSON = new JSONObject();
				actionJSON.put("link_name", "");
				actionJSON.put("display_name", action.getName());
				actionJSON.put("actionId", actionId);
				if (action.getViewCompBean() != null) {
					actionJSON.put("viewcompid", action.getViewCompBean().getViewComponentID());
				}
				fieldsJSONArray.put(actionJSON);
			}
		}
		// Layout fields are always set on the bean, but persisting happens only when at least one
		// field or action survived.
		viewBean.setLayoutFields(fieldsJSONArray.toString());
		if (fieldsJSONArray.length() != 0) {
			PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populationBean.updateCanvasLayout(scopeId, viewBean);
		}
	}

	/**
	 * Deletes the listed custom actions from the view template by id. The delete runs only when
	 * the list is non-empty, while the commit always runs.
	 */
	public void deleteCustomActions(View view, ViewBean viewBean, JSONArray deletedCustomActions, JSONArray usedCustomActions) throws Exception {
		Object viewTemplateConfigId = viewBean.getViewTemplateConfigId();
		List<Actions> deletedActions = new ArrayList<Actions>();
		for (int index = 0; index < deletedCustomActions.length(); index++) {
			Actions action = new Actions();
			action.setActionId(Long.parseLong(deletedCustomActions.get(index).toString()));
			deletedActions.add(action);
		}
		if (deletedActions.size() > 0) {
			viewBean.setIsDeleteViewAction(true);
			view.deleteTemplateAction(deletedActions, viewTemplateConfigId, canvasLayout.getZcApp(), viewBean.isDeleteViewAction());
		}
		view.commitToDB();
	}

	/**
	 * For each table related list with a row, collects its auto view's template config id. It
	 * reads every Template_Config_Fields row for those ids first, deletes the rows whose
	 * identifier matches "datablock1.*", then adds the rows read earlier back. Reading before
	 * deleting is what lets the add restore them.
	 */
	public void deleteAndAddTemplateFields(JSONObject componentsJSON) throws Exception {
		List<Long> viewTemplateConfigIdList = new ArrayList<Long>();
		JSONArray tableRelBlockIds = componentsJSON.getJSONArray("table_relatedlist");
		for (int index = 0; index < tableRelBlockIds.length(); index++) {
			Long relatedListId = tableRelBlockIds.getLong(index);
			Row autoViewRow = ReportBuilderUtil.getInternalRelatedListRow(relatedListId);
			if (autoViewRow != null) {
				ZCView zcView = mmb.getView(autoViewRow.getLong("AUTO_VIEW_ID"));
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(1, 2);
				viewTemplateConfigIdList.add(zcReportTemplate.getViewTemplateConfigId());
			}
		}
		if (!viewTemplateConfigIdList.isEmpty()) {

			SelectQuery tempConfFieldsQuery = new SelectQueryImpl(new Table("Template_Config_Fields"));
			tempConfFieldsQuery.addSelectColumn(new Column(null, "*"));
			Criteria templateConfigFieldCri = ZCCriteria.get(new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigIdList.toArray(), 8);
			tempConfFieldsQuery.setCriteria(templateConfigFieldCri);
			DataObject tempConfFieldsDO = PopulationUtil.getPersistence().get(tempConfFieldsQuery);
			templateConfigFieldCri = templateConfigFieldCri.and(ZCCriteria.get(new Column("Template_Config_Fields", "FIELD_IDENTIFIER"), "datablock1.*", 2));
			PopulationUtil.getPersistence().delete(templateConfigFieldCri);
			PopulationUtil.getPersistence().add(tempConfFieldsDO);
		}
	}

	/**
	 * Removes each listed related list's data block from the report template, taking the device 1,
	 * type 2 template when none is given. Every id needs a template config related list row and an
	 * internal related list, and one commit follows only when the list is non-empty.
	 */
	public void deleteUnusedRelatedList(List<Long> relatedListIds, ZCView zcView, View view, ZCViewTemplate zcReportTemplate) throws Exception {
		if (zcReportTemplate == null) {
			zcReportTemplate = zcView.getReportTemplate(1, 2);
		}
		for (Long relatedListId : relatedListIds) {
			Row relListRow = ReportBuilderUtil.getTemplateConfRelatedListRow(relatedListId);
			String dataBlockIdentifier = relListRow.getString("IDENTIFIER");
			InternalRelatedList internalRelatedList = zcReportTemplate.getInternalRelatedList(dataBlockIdentifier);
			Long autoViewID = internalRelatedList.getAutoViewId();
			/* remove related list from the template */
			view.deleteRelatedList(dataBlockIdentifier, ReportEdit.isPresentedRelatedBlockInfo(1, zcView, true, autoViewID));
		}
		if (relatedListIds.size() > 0) {
			view.commitToDB();
		}
	}

	/**
	 * Related lists present in the old canvas but not the new one are handed on for deletion; for
	 * example old [1,2,3] and new [2] leave [1,3].
	 */
	public void compareAndDeleteRelatedList(JSONObject oldComponentsJSON, JSONObject newComponentsJSON, View view) throws Exception {
		List<Long> oldRelatedListIds = CanvasUtil.getRelatedListIdsInCanvas(oldComponentsJSON);
		List<Long> newRelatedListIds = CanvasUtil.getRelatedListIdsInCanvas(newComponentsJSON);
		oldRelatedListIds.removeAll(new HashSet<Long>(newRelatedListIds));
		if (oldRelatedListIds.size() > 0) {
			compareAndDeleteRelatedList(oldRelatedListIds, view, null);
		}
	}

	/**
	 * Only ids whose auto views are unused under the parent view are deleted, and canvasLayout is
	 * flagged for a refresh when any were.
	 */
	public void compareAndDeleteRelatedList(List<Long> oldRelatedListIds, View view, ZCViewTemplate zcReportTemplate) throws Exception {
		List<Long> relatedListIds = CanvasUtil.getUnusedAutoviewIds(oldRelatedListIds, canvasLayout.getParentView().getViewId(), null);
		if (relatedListIds.size() > 0) {
			deleteUnusedRelatedList(relatedListIds, canvasLayout.getParentView(), view, zcReportTemplate);
			canvasLayout.setIsRefreshRequired(true);
		}
	}

	/**
	 * Proposes the next "Custom Layout N" name among the canvas views of this tab. Each matching
	 * name's suffix after the 14-character "Custom Layout " prefix is parsed, non-numeric suffixes
	 * and 0 are ignored, and the highest number plus one is used. For example existing 1 and 3
	 * give "Custom Layout 4", and none gives "Custom Layout 1".
	 */
	public String getDefaultCanvasName(Long viewId) throws Exception {
		String newTemplateName = null;
		try {
			CanvasParameters canvasParams = new CanvasParameters();
			CanvasIntegration canvasIntegration = new CanvasIntegration();
			canvasParams.setTabId(viewId);
			canvasParams.setFeatureType(1);
			DataObject canvasTemplateDO = canvasIntegration.getCanvasViewDOBasedOnConditions(canvasParams);
			newTemplateName = "Custom Layout ";
			Criteria criteria = ZCCriteria.get(new Column("CrmViewSettings", "VIEWNAME"), "Custom Layout ", 10);
			criteria = criteria.and(ZCCriteria.get(new Column("CrmViewSettings", "VIEWNAME"), "Custom Layout ", 1));
			Iterator<Row> canvasTemplateRows = canvasTemplateDO.getRows("CrmViewSettings", criteria);
			TreeSet<Integer> seqList = new TreeSet<Integer>();
			while (canvasTemplateRows.hasNext()) {
				Row row = canvasTemplateRows.next();
				String templateName = (String) row.get("VIEWNAME");
				try {
					Integer seqNumber = Integer.valueOf(templateName.substring(14));
					if (seqNumber != 0)
						seqList.add(seqNumber);
				}
				catch (Exception e) {
				}
			}
			// seqList is a TreeSet, so last() is the highest number found, not the most recent.
			newTemplateName += seqList.size() > 0 ? seqList.last() + 1 : 1;
		}
		catch (Exception e) {
			throw e;
		}
		return newTemplateName;
	}

	/**
	 * Picks the label the view shows for a form field, using the current related view when
	 * isRelatedBlock is true and the parent view otherwise. It falls back to the form field's
	 * display name when there is no view or the field is not in the view. Name and address fields
	 * resolve to the composite view field when any sub-field has a primary view field, and to the
	 * primary sub-field otherwise. Subforms resolve to their primary, or last found, view field.
	 */
	public String getViewFieldDisplayName(ZCFormField zcFormField, Boolean isRelatedBlock) throws Exception {
		ZCView zcView = isRelatedBlock ? canvasLayout.getZcView() : canvasLayout.getParentView();
		Long formComponentId = zcFormField.getFormComponentId();
		if (zcView == null) {
			return zcFormField.getDisplayName();
		}
		else if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.NAME || zcFormField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS) {
			Boolean hasViewComp = false;
			for (ZCFormField subField : zcFormField.getCompositeGroupFields().values()) {
				Long subFieldCompId = subField.getFormComponentId();
				Long subViewCompId = subField.getViewCompIdForFormCompId(zcView.getViewId());
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					hasViewComp = true;
					break;
				}
			}
			formComponentId = hasViewComp ? ViewBlockUtil.getCompositeFieldId(zcView, formComponentId, null) : zcFormField.getPrimaryField().getFormComponentId();
		}
		else if (zcFormField.isSubForm()) {
			Iterator<ZCFormField> subFormFields = zcFormField.getRefForm().getFormFields();
			ZCViewField parentZCViewField = null;
			while (subFormFields.hasNext()) {
				ZCFormField subField = subFormFields.next();
				Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(), formComponentId);
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					parentZCViewField = subZCViewField;
					break;
				}
				parentZCViewField = subZCViewField == null ? parentZCViewField : subZCViewField;
			}
			// When no subform field is in the view, the subform's own id is looked up and usually
			// falls back to its form display name.
			if (parentZCViewField != null) {
				formComponentId = parentZCViewField.getFormField().getFormComponentId();
			}
		}
		ZCViewField zcViewField = zcView.getViewField(formComponentId);
		return zcViewField == null ? zcFormField.getDisplayName() : zcViewField.getDisplayName();
	}

	/**
	 * Precedence is the edited name in propsJSON, then the view field's name, then the form
	 * field's name.
	 */
	public String getDisplayName(ZCFormField zcFormField, ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		String displayName = zcViewField == null ? zcFormField.getDisplayName() : zcViewField.getDisplayName();
		if (propsJSON != null && propsJSON.has("displayName")) {
			displayName = propsJSON.getString("displayName");
		}
		return displayName;
	}

	/**
	 * Starts from the view field's aggregate flags and applies edits by property code: 1 sum, 2
	 * average, 6 min, 7 max; other codes are ignored. For example {"1":{"value":false}} turns only
	 * isSumEnabled off.
	 */
	public JSONObject getNumericFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		if (zcViewField != null) {
			canvasFieldProps.put("isSumEnabled", zcViewField.isSumEnabled());
			canvasFieldProps.put("isAverageEnabled", zcViewField.isAverageEnabled());
			canvasFieldProps.put("isMaxEnabled", zcViewField.isMaxEnabled());
			canvasFieldProps.put("isMinEnabled", zcViewField.isMinEnabled());
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				for (Iterator<String> propertyItr = propertyJSON.keys(); propertyItr.hasNext();) {
					String propertyValue = propertyItr.next();
					JSONObject curProperty = propertyJSON.getJSONObject(propertyValue);
					Boolean value = curProperty.getBoolean("value");
					switch (Integer.parseInt(propertyValue)) {
						case 1:
							canvasFieldProps.put("isSumEnabled", value);
							break;
						case 2:
							canvasFieldProps.put("isAverageEnabled", value);
							break;
						case 6:
							canvasFieldProps.put("isMinEnabled", value);
							break;
						case 7:
							canvasFieldProps.put("isMaxEnabled", value);
							break;
					}
				}
			}
		}
		return canvasFieldProps;
	}

	/**
	 * Reads the display format from the view field, or from property code 14 when edited. It is
	 * decoded by two rules: 2 or more links to dial, even values are plain numbers. For example 0
	 * gives plain and no dial, 2 gives both, and 3 gives dial only.
	 */
	public JSONObject getPhoneFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		Integer displayFormat = 0;
		if (zcViewField != null) {
			// getDisplayFormattingValue must hold an integer string, since Integer.parseInt throws
			// otherwise.
			displayFormat = Integer.parseInt(zcViewField.getDisplayFormattingValue());
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(14);
				JSONObject curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					displayFormat = curProperty.getInt("value");
				}
			}
		}
		canvasFieldProps.put("isLinkToDial", displayFormat >= 2);
		canvasFieldProps.put("isPlainNumber", displayFormat % 2 == 0);
		return canvasFieldProps;
	}

	/**
	 * Image preview settings: format 1 means original size, and a width present means a custom
	 * size. Stored width and height are read only when the stored format is 3. Once a property
	 * object is given, width and height are reset to null unless codes 8 and 9 are present, so a
	 * partial edit drops the stored size.
	 */
	public JSONObject getImageFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		Integer displayFormat = 0;
		String width = null;
		String height = null;
		if (zcViewField != null) {
			displayFormat = zcViewField.getImagePreviewProperty() == null ? 0 : Integer.parseInt(zcViewField.getImagePreviewProperty());
			if (displayFormat == 3) {
				width = zcViewField.getImageWidth();
				height = zcViewField.getImageHeight();
			}
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String property = String.valueOf(10);
				JSONObject curProperty = propertyJSON.has(property) ? propertyJSON.getJSONObject(property) : null;
				if (curProperty != null) {
					displayFormat = curProperty.getInt("value");
				}
				property = String.valueOf(8);
				curProperty = propertyJSON.has(property) ? propertyJSON.getJSONObject(property) : null;
				if (curProperty != null) {
					width = curProperty.getString("value");
				}
				else {
					width = null;
				}
				property = String.valueOf(9);
				curProperty = propertyJSON.has(property) ? propertyJSON.getJSONObject(property) : null;
				if (curProperty != null) {
					height = curProperty.getString("value");
				}
				else {
					height = null;
				}
			}
		}
		canvasFieldProps.put("isOriginal", displayFormat == 1);
		canvasFieldProps.put("isCustom", width != null);
		if (width != null)
			canvasFieldProps.put("width", width);
		if (height != null)
			canvasFieldProps.put("height", height);
		return canvasFieldProps;
	}

	/**
	 * The date preview comes from the view field, or from property code 18 when edited, and stays
	 * an empty string when neither is present.
	 */
	public JSONObject getDateFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		String datePreview = "";
		if (zcViewField != null) {
			datePreview = zcViewField.getDatePreviewProperty();
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(18);
				JSONObject curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					datePreview = curProperty.getString("value");
				}
			}
		}
		canvasFieldProps.put("datePreview", datePreview);
		return canvasFieldProps;
	}

	/**
	 * An edited linkedToCompId replaces the view field's linked view component id.
	 */
	public JSONObject getLookUpFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		if (zcViewField != null) {
			canvasFieldProps.put("linkedViewCompId", zcViewField.getLinkedViewCompId());
		}
		if (propsJSON != null && propsJSON.has("linkedToCompId")) {
			canvasFieldProps.put("linkedViewCompId", propsJSON.getLong("linkedToCompId"));
		}
		return canvasFieldProps;
	}

	/**
	 * Labels shown for a decision box's checked and unchecked states default to "true" and "false"
	 * and are overridden by codes 11 and 12.
	 */
	public JSONObject getDecisionFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		String selectedDecision = "true";
		String unSelectedDecision = "false";
		if (zcViewField != null) {
			selectedDecision = zcViewField.getSelectedDecision() == null ? "true" : zcViewField.getSelectedDecision();
			unSelectedDecision = zcViewField.getUnSelectedDecision() == null ? "false" : zcViewField.getUnSelectedDecision();
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				for (Iterator<String> propertyItr = propertyJSON.keys(); propertyItr.hasNext();) {
					String propertyValue = propertyItr.next();
					JSONObject curProperty = propertyJSON.getJSONObject(propertyValue);
					String value = curProperty.getString("value");
					switch (Integer.parseInt(propertyValue)) {
						case 11:
							selectedDecision = value;
							break;
						case 12:
							unSelectedDecision = value;
							break;
					}
				}
			}
		}
		canvasFieldProps.put("selectedDecision", selectedDecision);
		canvasFieldProps.put("unSelectedDecision", unSelectedDecision);
		return canvasFieldProps;
	}

	/**
	 * Without a view field the defaults are display type "2", mask count 3 and display flag "0".
	 * An encryptionProperty edit replaces the type and mask count, property code 21 replaces the
	 * display flag, and isEncAllowed is always true.
	 */
	public JSONObject getEncryptionProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		String encryptionProp = "2";
		int maskChar = 3;
		String isDisplayEncryptedValueEnabled = "0";
		if (zcViewField != null) {
			encryptionProp = zcViewField.getEncrColDispType();
			maskChar = zcViewField.getNVal();
			isDisplayEncryptedValueEnabled = zcViewField.isDisplayEncryptedValueEnabled();
		}
		if (propsJSON != null) {
			JSONObject encryptionProps = propsJSON.has("encryptionProperty") ? propsJSON.getJSONObject("encryptionProperty") : null;
			if (encryptionProps != null) {
				encryptionProp = String.valueOf(encryptionProps.get("selectedType"));
				maskChar = encryptionProps.getInt("value");
			}
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(21);
				JSONObject curProp = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProp != null) {
					isDisplayEncryptedValueEnabled = curProp.getString("value");
				}
			}
		}
		canvasFieldProps.put("isEncAllowed", true);
		canvasFieldProps.put("encryptionProp", encryptionProp);
		canvasFieldProps.put("maskChar", maskChar);
		canvasFieldProps.put("isDisplayEncryptedValueEnabled", isDisplayEncryptedValueEnabled);
		return canvasFieldProps;
	}

	public JSONObject getRichTextFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		if (zcViewField != null) {
			// Truncation is the value of the first view component property with code 24, or null
			// when there is none.
			String truncationValue = zcViewField.getViewComponentProperties(24).hasNext() ? ((View_Component_Properties) zcViewField.getViewComponentProperties(24).next()).getValue() : null;
			canvasFieldProps.put("displayFormat", zcViewField.getDisplayFormattingValue());
			canvasFieldProps.put("truncationOption", truncationValue);
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(14);
				JSONObject curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					// Property code 14 overrides the display format and code 24 the truncation
					// option.
					canvasFieldProps.put("displayFormat", curProperty.getString("value"));
				}
				propertyKey = String.valueOf(24);
				curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					canvasFieldProps.put("truncationOption", curProperty.getString("value"));
				}
			}
		}
		return canvasFieldProps;
	}

	/**
	 * Only the truncation option, view component property code 24, applies to multi-line fields.
	 */
	public JSONObject getMultiLineFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		if (zcViewField != null) {
			String truncationValue = zcViewField.getViewComponentProperties(24).hasNext() ? ((View_Component_Properties) zcViewField.getViewComponentProperties(24).next()).getValue() : null;
			canvasFieldProps.put("truncationOption", truncationValue);
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(24);
				JSONObject curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					canvasFieldProps.put("truncationOption", curProperty.getString("value"));
				}
			}
		}
		return canvasFieldProps;
	}

	/**
	 * The delimiter comes from the view field or property code 19. The linked view component id is
	 * reported for lookup-based multi-selects from the view, or whenever an edit supplies
	 * linkedToCompId.
	 */
	public JSONObject getMultiSelectFieldProperty(ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		if (zcViewField != null) {
			canvasFieldProps.put("selectedDelimiter", zcViewField.getChoiceDelimiterProperty());
			if (zcViewField.getFormField().isLookupField()) {
				canvasFieldProps.put("linkedViewCompId", zcViewField.getLinkedViewCompId());
			}
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				String propertyKey = String.valueOf(19);
				JSONObject curProperty = propertyJSON.has(propertyKey) ? propertyJSON.getJSONObject(propertyKey) : null;
				if (curProperty != null) {
					canvasFieldProps.put("selectedDelimiter", curProperty.getString("value"));
				}
			}
			if (propsJSON.has("linkedToCompId")) {
				canvasFieldProps.put("linkedViewCompId", propsJSON.getLong("linkedToCompId"));
			}
		}
		return canvasFieldProps;
	}

	/**
	 * Builds composite properties: name fields report a name priority, address fields a location
	 * format and the link-to-map flag. Merge field entries carry the sub-form field and whether it
	 * is mapped, all mapped when the view does not show the field.
	 */
	public JSONObject getCompositeFieldProperty(ZCFormField zcFormField, ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		List<JSONObject> mergeFieldsJSON = new ArrayList<JSONObject>();
		if (zcViewField == null) {
			for (ZCFormField subField : zcFormField.getCompositeGroupFields().values()) {
				JSONObject eachFieldInfo = new JSONObject();
				eachFieldInfo.put("isMapped", true);
				eachFieldInfo.put("formField", subField);
				mergeFieldsJSON.add(eachFieldInfo);
			}
			canvasFieldProps.put("isLinkToMapDisabled", false);
		}
		else {
			if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.NAME) {
				canvasFieldProps.put("namePriority", zcViewField.getNamePriorityProperty());
			}
			else {
				canvasFieldProps.put("locationDisplayFormat", zcViewField.getLocationDisplayFormat());
				canvasFieldProps.put("isLinkToMapDisabled", zcViewField.isLinkToMapDisabledForAddress());
			}
			List<HashMap<String, Object>> mergeFields = zcViewField.getSubViewCompsMergeFieldsForComposite();
			for (int index = 0; index < mergeFields.size(); index++) {
				JSONObject eachFieldInfo = new JSONObject();
				eachFieldInfo.put("isMapped", mergeFields.get(index).get("isMapped"));
				eachFieldInfo.put("formField", mergeFields.get(index).get("formField"));
				mergeFieldsJSON.add(eachFieldInfo);
			}
		}
		if (propsJSON != null) {
			JSONObject propertyJSON = propsJSON.has("property") ? propsJSON.getJSONObject("property") : null;
			if (propertyJSON != null) {
				for (Iterator<String> propertyItr = propertyJSON.keys(); propertyItr.hasNext();) {
					String propertyValue = propertyItr.next();
					JSONObject curProperty = propertyJSON.getJSONObject(propertyValue);
					switch (Integer.parseInt(propertyValue)) {
						case 14:
							if (zcFormField.getComponentType() == ZCDBFormField.ComponentType.NAME) {
								canvasFieldProps.put("namePriority", curProperty.getString("value"));
							}
							else {
								// For address fields, code 14 disables link-to-map only when its
								// value is 6; name fields store the value as the name priority.
								canvasFieldProps.put("isLinkToMapDisabled", curProperty.getInt("value") == 6);
							}
							break;
						case 23:
							canvasFieldProps.put("locationDisplayFormat", String.valueOf(curProperty.get("value")));
							break;
					}
				}
			}
			JSONObject mergeFieldsProps = propsJSON.has("mergeFields") ? propsJSON.getJSONObject("mergeFields") : null;
			if (mergeFieldsProps != null) {
				// Edits are matched by searching each sub-field's component id in the serialized
				// enabled and disabled arrays; enabled wins, then disabled, otherwise the earlier
				// flag is kept.
				String enabledFormCompIdsJSON = mergeFieldsProps.getJSONArray("enabledFormCompIds").toString();
				String disabledFormCompIdsJSON = mergeFieldsProps.getJSONArray("disabledFormCompIds").toString();
				for (int index = 0; index < mergeFieldsJSON.size(); index++) {
					JSONObject eachFieldInfo = mergeFieldsJSON.get(index);
					Boolean isMapped = eachFieldInfo.getBoolean("isMapped");
					ZCFormField formField = (ZCFormField) eachFieldInfo.get("formField");
					String formCompId = formField.getFormComponentId().toString();
					eachFieldInfo.put("isMapped", enabledFormCompIdsJSON.contains(formCompId) ? true : disabledFormCompIdsJSON.contains(formCompId) ? false : isMapped);
				}
			}
		}
		canvasFieldProps.put("mergeFields", mergeFieldsJSON);
		return canvasFieldProps;
	}

	/**
	 * Collects a subform column's merged sub-fields, their labels, the text delimiter and the
	 * linked view component id, returning them under three fixed keys. Edits in subFormProps take
	 * precedence. Without a view field, the first user field that is not a section, type 14 or an
	 * AR field is used. Otherwise the view field and its merged sub view fields are used, leaving
	 * out AR fields.
	 */
	public HashMap<String, Object> getSubFormFieldProperty(ZCFormField zcFormField, ZCViewField zcViewField, JSONObject propsJSON) throws Exception {
		JSONObject canvasFieldProps = new JSONObject();
		HashMap<String, Object> subFormInfo = new HashMap<String, Object>();
		List<ZCFormField> subFormViewFields = new ArrayList<ZCFormField>();
		List<String> subFormViewFieldLabelNames = new ArrayList<String>();
		String delimiter = " ";
		Long linkedViewCompId = -1L;
		if (propsJSON != null && propsJSON.has("subFormProps")) {
			JSONObject propertyJSON = propsJSON.getJSONObject("subFormProps");
			JSONArray subFormFields = propertyJSON.getJSONArray("mergedFieldInfo");
			for (int index = 0; index < subFormFields.length(); index++) {
				JSONObject eachField = subFormFields.getJSONObject(index);
				String formCompLinkName = eachField.getString("formCompLinkName");
				subFormViewFields.add(zcFormField.getRefForm().getFormField(formCompLinkName));
				subFormViewFieldLabelNames.add(formCompLinkName);
			}
			delimiter = propertyJSON.getString("delimiterval");
			linkedViewCompId = propertyJSON.getLong("linkedToCompId");
			// A linked id of 2 is stored as -1, the same as the no-link default.
			linkedViewCompId = linkedViewCompId.equals(2L) ? -1L : linkedViewCompId;
		}
		else {
			if (zcViewField == null) {
				SortedMap<Integer, ZCFormField> subformFields = zcFormField.getRefForm().getUserFields();
				for (Integer index : subformFields.keySet()) {
					ZCFormField subViewFormField = subformFields.get(index);
					if (subViewFormField.isSectionField() || subViewFormField.getComponentType().getIntValue() == 14 || ZCFormFieldWrapper.getInstance(subViewFormField).isARField()) {
						continue;
					}
					subFormViewFields.add(subViewFormField);
					subFormViewFieldLabelNames.add(subViewFormField.getLabelName());
					// Only one sub-field is taken as the default when the subform is not yet in
					// the view.
					break;
				}
			}
			else {
				List<ZCViewField> viewFieldsList = new ArrayList<ZCViewField>();
				viewFieldsList.add(zcViewField);
				viewFieldsList.addAll(zcViewField.getSubViewCompsMergeFields());
				for (int index = 0; index < viewFieldsList.size(); index++) {
					ZCViewField subViewField = viewFieldsList.get(index);
					ZCFormField subViewFormField = subViewField.getFormField();
					if (!ZCFormFieldWrapper.getInstance(subViewFormField).isARField()) {
						subFormViewFields.add(subViewFormField);
						subFormViewFieldLabelNames.add(subViewField.isCompositeComponent() ? subViewFormField.getGroupField().getLabelName() : subViewFormField.getLabelName());
					}
					// Every sub view field sets the delimiter, so the last one's separator is what
					// gets returned.
					delimiter = subViewField.getMergeSeparator();
				}
				linkedViewCompId = zcViewField.getLinkedViewCompId();
			}
		}
		canvasFieldProps.put("linkedViewCompId", linkedViewCompId);
		canvasFieldProps.put("textDelimiter", delimiter);
		subFormInfo.put("CANVASFIELDPROPS", canvasFieldProps);
		subFormInfo.put("SUBFORMVIEWFIELDS", subFormViewFields);
		subFormInfo.put("SUBFORMVIEWFIELDLABELNAMES", subFormViewFieldLabelNames);
		return subFormInfo;
	}

	/**
	 * Walks canvas JSON recursively and rewrites component ids in place. Modes are chosen by keys
	 * in mappingObj: isFileExport replaces ids with placeholders, related_lists,
	 * related_lists_fields, fields and actions map old ids to new ones, and addParentIds splits or
	 * joins composite ids. Field nodes inside a related list are marked isUpdated so the later
	 * visit skips them and removes the mark. Any exception is logged and null is returned instead
	 * of the JSON.
	 */
	public JSONObject updateCanvasJSONIds(JSONObject canvasJSON, JSONObject mappingObj) {
		try {
			JSONArray children = canvasJSON.getJSONArray("children");
			for (int i = 0, length = children.length(); i < length; i++) {
				JSONObject childObj = children.getJSONObject(i);
				String type = childObj.getString("type");
				String theme = childObj.optString("theme");
				JSONArray subChildren = new JSONArray();
				// Only components themed Custom Layout or Canvas Carousel are looked into, and
				// within them only the first relatedlist child.
				if (type.equals("component") && (theme != null && ("Custom Layout".equals(theme) || "Canvas Carousel".equals(theme)))) {
					subChildren = childObj.getJSONArray("children");
					ArrayList<String> arrList = new ArrayList<String>();
					for (int j = 0; j < subChildren.length(); j++) {
						String subType = subChildren.getJSONObject(j).getString("type");
						arrList.add(subType);
					}
					if (arrList.indexOf("relatedlist") >= 0) {
						int relIndex = arrList.indexOf("relatedlist");
						String jsonRelId = subChildren.getJSONObject(relIndex).getString("id");
						// Comment and Blueprint blocks keep their ids, and continue also skips the
						// child descent at the end of the loop.
						if (jsonRelId.equals("Comment") || jsonRelId.equals("Blueprint")) {
							continue;
						}
						if (mappingObj.has("isFileExport")) {
							subChildren.getJSONObject(relIndex).put("id", "zc_relatedList");
						}
						else if (mappingObj.has("related_lists")) {
							JSONObject mapRelObj = mappingObj.getJSONObject("related_lists");
							if (mapRelObj.has(jsonRelId)) {
								String actualRelId = mapRelObj.getString(jsonRelId);
								subChildren.getJSONObject(relIndex).put("id", actualRelId);
							}
						}
						JSONArray relChildren = subChildren.getJSONObject(relIndex).getJSONArray("children");
						String relatedBlockId = subChildren.getJSONObject(relIndex).getString("id");
						String curId = null;
						String curParentId = null;
						for (int curIndex = 0; curIndex < relChildren.length(); curIndex++) {
							JSONObject curFieldObj = relChildren.getJSONObject(curIndex);
							if (curFieldObj.getString("type").equals("field")) {
								curId = curFieldObj.has("id") ? curFieldObj.getString("id") : null;
								curParentId = curFieldObj.has("parent_id") ? curFieldObj.getString("parent_id") : null;
								if (mappingObj.has("isFileExport")) {
									curFieldObj.put("id", "zc_field");
									if (curFieldObj.has("parent_id")) {
										curFieldObj.put("parent_id", "zc_field");
									}
								}
								else if (mappingObj.has("related_lists_fields")) {
									JSONObject mapRelFieldObj = mappingObj.getJSONObject("related_lists_fields");
									JSONObject curBlockFields = mapRelFieldObj.getJSONObject(relatedBlockId);
									String curSeparator = mappingObj.getString("curSeparator");
									String newSeparator = mappingObj.getString("newSeparator");
									// Mapping keys join parent and child with curSeparator. For
									// example parent 10 and child 20 with "." give "10.20", and a
									// mapped value "5_30" with newSeparator "_" keeps only "30".
									String fieldId = curParentId == null ? curId : curParentId + curSeparator + curId;
									if (curBlockFields.has(fieldId)) {
										String actualRlFieldId = curBlockFields.getString(fieldId);
										if (actualRlFieldId.indexOf(newSeparator) != -1) {
											actualRlFieldId = actualRlFieldId.split(Pattern.quote(newSeparator))[1];
										}
										curFieldObj.put("id", actualRlFieldId);
										if (curParentId != null && curBlockFields.has(curParentId)) {
											String actualRLFieldParentId = curBlockFields.getString(curParentId);
											curFieldObj.put("parent_id", actualRLFieldParentId);
										}
									}
								}
								else if (mappingObj.has("addParentIds")) {
									addOrRemoveParentIds(curFieldObj, mappingObj, curId, curParentId);
								}
								// The mark tells the recursive visit of this node to skip the
								// rewrite, since it was already done here.
								relChildren.getJSONObject(curIndex).put("isUpdated", true);
							}
						}
					}
					else {
						// Components without a related list are walked recursively like any
						// container.
						updateCanvasJSONIds(childObj, mappingObj);
					}
				}
				else if ("field".equals(type)) {
					if (childObj.has("isUpdated")) {
						childObj.remove("isUpdated");
					}
					else {
						String curId = childObj.has("id") ? childObj.getString("id") : null;
						String curParentId = childObj.has("parent_id") ? childObj.getString("parent_id") : null;
						if (mappingObj.has("isFileExport")) {
							childObj.put("id", "zc_field");
							if (curParentId != null) {
								childObj.put("parent_id", "zc_field");
							}
						}
						else if (mappingObj.has("fields")) {
							JSONObject mapFieldObj = mappingObj.getJSONObject("fields");
							String curSeparator = mappingObj.getString("curSeparator");
							String newSeparator = mappingObj.getString("newSeparator");
							String fieldId = curParentId == null ? curId : curParentId + curSeparator + curId;
							if (mapFieldObj.has(fieldId)) {
								String actualId = mapFieldObj.getString(fieldId);
								if (actualId.indexOf(newSeparator) != -1) {
									actualId = actualId.split(Pattern.quote(newSeparator))[1];
								}
								childObj.put("id", actualId);
								if (curParentId != null && mapFieldObj.has(curParentId)) {
									String actualParentId = mapFieldObj.getString(curParentId);
									childObj.put("parent_id", actualParentId);
								}
							}
						}
						else if (mappingObj.has("addParentIds")) {
							addOrRemoveParentIds(childObj, mappingObj, curId, curParentId);
						}
					}
				}
				else if ("action".equals(type)) {
					if (mappingObj.has("isFileExport")) {
						childObj.put("id", "zc_action");
					}
					else if (mappingObj.has("actions")) {
						JSONObject mapActionObj = mappingObj.getJSONObject("actions");
						if (childObj.has("id") && mapActionObj.has(childObj.getString("id"))) {
							childObj.put("id", mapActionObj.getString(childObj.getString("id")));
						}
					}
				}
				// Every child must have a children array, otherwise getJSONArray throws and the
				// whole call returns null.
				if (childObj.getJSONArray("children").length() > 0) {
					updateCanvasJSONIds(childObj, mappingObj);
				}
			}
			return canvasJSON;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "CanvasViewUtil: Exception while replaceParentIdWithRelId ::: ", e);
			return null;
		}
	}

	/**
	 * With addParentIds true, an id "10_20" becomes id 20 with parent_id 10, and ids without "_"
	 * stay as they are. With false, parent and child are joined back as "10_20" and parent_id is
	 * removed.
	 */
	public void addOrRemoveParentIds(JSONObject children, JSONObject mappingObj, String fieldId, String parentId) {
		if (mappingObj.getBoolean("addParentIds")) {
			if (fieldId.indexOf("_") != -1) {
				String[] fieldIds = fieldId.split("\\_");
				children.put("id", fieldIds[1]);
				children.put("parent_id", fieldIds[0]);
			}
		}
		else {
			String curJsonId = parentId == null ? fieldId : parentId + "_" + fieldId;
			children.put("id", curJsonId);
			if (children.has("parent_id")) {
				children.remove("parent_id");
			}
		}
	}

	/**
	 * Writes a saved canvas into the report's detail layout template. It may first delete related
	 * data blocks no longer on the canvas, then builds the data block list: datablock1 for fields
	 * and actions, one related data block per related list with a row, or a Title placeholder when
	 * nothing else exists. The layout template and template config are then updated and committed.
	 */
	public void addToLayoutTemplates(ViewBean viewBean, ZCView zcView, View view, Long canvasId, JSONObject canvasJSON) throws Exception {
		// fields, action, relatedlist, table_relatedlist
		JSONObject componentsJSON = CanvasUtil.getCanvasTypeVsIds(canvasJSON, "_");
		JSONArray fieldsJSON = componentsJSON.getJSONArray("fields");
		JSONArray actionsJSON = componentsJSON.getJSONArray("action");
		JSONArray relBlockJSON = componentsJSON.getJSONArray("relatedlist");
		// isFromAppIDE assumes the app bean is a DelugeAppBean; with no app bean it is false.
		Boolean isFromAppIDE = viewBean.getAppBean() != null ? ((DelugeAppBean) viewBean.getAppBean()).isFromAppIDE() : false;
		// When the view has a selected template, the record summary setting is saved as enabled
		// for it.
		if (zcView.getSelectedTemplate() != null) {
			RecordSummary summary = new RecordSummary();
			summary.saveRecordSummarySetting(zcView.getViewId(), true, zcView.getApplication().getApplicationLinkName());
		}
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(viewBean.getDeviceType(), viewBean.getTemplateType());
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		// For a non-zero layout type, related data blocks whose related list id is missing from
		// the new canvas are deleted.
		if (detailViewBlock.getLayoutType() != 0) {
			/* compare and delete if there are any extra related list */
			List<Long> oldRelatedListIds = new ArrayList<>();
			List<Long> presentedRLBlocks = CanvasUtil.getRelatedListIdsInCanvas(componentsJSON);
			List<DataBlock> dataBlocks = detailViewBlock.getDataBlocks();
			for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
				DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
				if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
					InternalRelatedList internalRelatedList = zcReportTemplate.getInternalRelatedList(dataBlock.getBaseIdentifier());
					Long relListId = internalRelatedList.getRelatedListId();
					if (!presentedRLBlocks.contains(relListId)) {
						oldRelatedListIds.add(relListId);
					}
				}
			}
			if (oldRelatedListIds.size() > 0) {
				compareAndDeleteRelatedList(oldRelatedListIds, view, zcReportTemplate);
			}
		}
		detailViewBlock.setCustomLayoutTemplateId(canvasId);
		detailViewBlock.setCustomLayoutTemplateName(canvasJSON.optString("name"));
		Object viewTemplateConfigId = zcReportTemplate.getViewBlock().getViewTemplateConfigId();
		Integer layoutType = viewBean.getLayoutType();
		Integer templateType = viewBean.getTemplateType();
		Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
		List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
		// Related blocks opened from the application IDE get fresh identifiers from datablock2
		// upward, because datablock1 is the fields block.
		Integer datablockIndex = 2;
		if (fieldsJSON.length() > 0 || actionsJSON.length() > 0) {
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", viewBean.getTemplateType(), 0, ViewConstants.FIELDSBLOCK, "Overview", true);
			dataBlock.setTemplateId(canvasId);
			detailViewDataBlocks.add(dataBlock);
		}
		String customRelBlockJSONString = !componentsJSON.has("table_relatedlist") ? "" : componentsJSON.getJSONArray("table_relatedlist").toString();
		for (int index = 0; index < relBlockJSON.length(); index++) {
			String identifier = null;
			Boolean isCustomLayout = false;
			String lookupId = "";
			JSONObject eachBlock = (JSONObject) relBlockJSON.get(index);
			// Each relatedlist element is expected to hold one key; with more, the last key read
			// is used.
			for (String key : eachBlock.keySet()) {
				lookupId = key;
			}
			Row internalRelListRow = ReportBuilderUtil.getInternalRelatedListRow(Long.valueOf(Long.parseLong(lookupId)));
			if (internalRelListRow != null) {
				// A block becomes custom HTML when its id appears in the serialized
				// table_relatedlist array.
				if (customRelBlockJSONString.contains(lookupId)) {
					isCustomLayout = true;
				}
				/*
				 * For handling canvas view from forms IDE side
				 */
				if (isFromAppIDE) {
					identifier = "datablock" + datablockIndex++;
					view.addToTemplateConfigRelatedList(viewTemplateConfigId, lookupId, identifier);
				}
				else {
					// Outside the IDE the identifier comes from the existing template config
					// related list row.
					Row relListRow = ReportBuilderUtil.getTemplateConfRelatedListRow(Long.parseLong(lookupId));
					identifier = relListRow.getString("IDENTIFIER");
				}
				DataBlock relatedDataBlock = new DataBlock();
				// A related block that comes first gets sequence 0 and carries the canvas id;
				// later blocks get -1.
				if (detailViewDataBlocks.isEmpty()) {
					relatedDataBlock = ViewBlockUtil.getDataBlock(identifier, viewBean.getTemplateType(), 0, ViewConstants.RELATEDDATABLOCK, "RelatedBlock" + index, true);
					relatedDataBlock.setTemplateId(canvasId);
				}
				else {
					relatedDataBlock = ViewBlockUtil.getDataBlock(identifier, viewBean.getTemplateType(), -1, ViewConstants.RELATEDDATABLOCK, "RelatedBlock" + index, true);
				}
				relatedDataBlock.setIsCanvasCustomHTML(isCustomLayout);
				detailViewDataBlocks.add(relatedDataBlock);
			}
		}
		// A template with no blocks gets a placeholder Title fields block carrying the canvas id,
		// so the view block is never empty.
		if (detailViewDataBlocks.isEmpty()) {
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", viewBean.getTemplateType(), 0, ViewConstants.FIELDSBLOCK, "Title", true);
			dataBlock.setTemplateId(canvasId);
			detailViewDataBlocks.add(dataBlock);
		}
		detailViewBlock.setDataBlocks(detailViewDataBlocks);
		viewBean.setViewTemplateConfigId(viewTemplateConfigId);
		viewBean.setViewLinkName(zcView.getViewLinkName());
		view.updateLayoutTemplate(templateType, layoutType, layoutTemplateId, ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
		view.addOrUpdateToViewTemplateConfig(viewBean.getViewDeviceConfigId(), detailViewBlock.getLayoutTemplateId());
		view.commitToDB();
	}

	/**
	 * Gathers a related block's editor state: its data block, existing fields keyed by label name,
	 * all available fields and criteria. A new block starts from an empty data block titled from
	 * the relation, and an existing one reads the current view's first data block and base
	 * criteria. Edits in datablockPropsJSON then override title, header flag and criteria. Field
	 * lists are filled only for table layouts, and every label name is also appended to
	 * existingFieldLabelNames.
	 */
	public JSONObject getDatablockProperties(Boolean isNewRelatedBlock, Boolean isTableLayout, Long formComponentId, JSONObject datablockPropsJSON, List<String> existingFieldLabelNames, Boolean isTitleConfigured) throws Exception {
		ZCForm zcForm = canvasLayout.getZcForm();
		ZCView zcView = canvasLayout.getZcView();
		JSONObject propertiesJSON = new JSONObject();
		JSONArray allFieldsArray = new JSONArray();
		JSONObject existingFieldsJSON = new JSONObject();
		DataBlock dataBlock = new DataBlock();
		String criteria = "";
		Boolean isCriteriaEnabled = false;

		if (isNewRelatedBlock) {
			ZCFormField baseFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			String displayName = baseFormField.getDisplayName();
			// The title is the field's name when it points back at this form, and the form's
			// display name otherwise.
			if (!baseFormField.getRefForm().getFormId().equals(zcForm.getFormId())) {
				displayName = zcForm.getDisplayName();
			}
			dataBlock.setIsTitleConfigured(isTitleConfigured);
			dataBlock.setTitle(displayName);
		}
		else {
			ViewBlock viewBlock = zcView.getReportTemplate(1, 2).getViewBlock();
			dataBlock = viewBlock.getFirstDataBlock();
			if (zcView.getBaseCriteiraString() != null) {
				isCriteriaEnabled = true;
				criteria = zcView.getBaseCriteiraString();
			}
		}
		if (datablockPropsJSON.length() > 0) {
			if (datablockPropsJSON.has("isTitleConfigured")) {
				dataBlock.setIsTitleConfigured(datablockPropsJSON.getBoolean("isTitleConfigured"));
			}
			if (datablockPropsJSON.has("datablockName")) {
				dataBlock.setTitle(datablockPropsJSON.getString("datablockName"));
			}
			if (datablockPropsJSON.has("isSelectedRecord")) {
				isCriteriaEnabled = datablockPropsJSON.getBoolean("isSelectedRecord");
			}
			if (datablockPropsJSON.has("criteria")) {
				criteria = datablockPropsJSON.getString("criteria");
			}
		}

		if (isTableLayout) {
			// Lean rlblock entries are asked for, but a form already cached on this instance comes
			// back in its cached shape.
			allFieldsArray = getCanvasFields(zcForm, true, false, true, new CanvasDataFetcher(zcForm), false);
			if (datablockPropsJSON.has("addedFields")) {
				JSONArray addedFields = datablockPropsJSON.getJSONArray("addedFields");
				for (int index = 0; index < addedFields.length(); index++) {
					JSONObject curField = addedFields.getJSONObject(index);
					JSONObject field = new JSONObject();
					// Mapped fields are labelled "<mappingLabel>.<fieldLabel>" and get ids
					// "<mappingId>_<formCompId>", matching the menu entries.
					String labelName = curField.has("mappingCompLinkName") ? curField.getString("mappingCompLinkName") + "." + curField.getString("link_name") : curField.getString("link_name");
					field.put("labelName", labelName);
					field.put("displayName", curField.has("relatedFieldDisplayName") ? curField.getString("relatedFieldDisplayName") : curField.getString("display_name"));
					field.put("id", curField.has("mappingFormCompId") ? curField.getLong("mappingFormCompId") + "_" + curField.getLong("formCompId") : curField.getLong("formCompId"));
					existingFieldsJSON.put(labelName, field);
					existingFieldLabelNames.add(labelName);
				}
			}
			else if (isNewRelatedBlock) {
				// A new block with no edits takes the first 7 non-subform user fields as its
				// default columns, the same cap as the preview.
				JSONArray addedFields = allFieldsArray.getJSONObject(0).getJSONArray("data");
				int maxFieldCount = addedFields.length() < 7 ? addedFields.length() : 7;
				int addedFieldsCount = 0;
				for (int index = 0; index < addedFields.length() && addedFieldsCount < maxFieldCount; index++) {
					JSONObject curField = addedFields.getJSONObject(index);
					if (curField.has("isSubForm") && curField.getBoolean("isSubForm")) {
						continue;
					}
					JSONObject field = new JSONObject();
					String labelName = curField.getString("labelname");
					field.put("labelName", labelName);
					field.put("displayName", curField.getString("displayName"));
					field.put("id", curField.getLong("id"));
					existingFieldsJSON.put(labelName, field);
					existingFieldLabelNames.add(labelName);
					addedFieldsCount++;
				}
			}
			else {
				// Existing blocks list their current fields; a subform mapping replaces the label
				// and the field, and other mappings prefix the display name as
				// "<mapping>-<field>".
				List<DataBlockField> viewFields = dataBlock.getFields();
				for (DataBlockField eachField : viewFields) {
					ZCFormField zcFormField = eachField.getZCFormField();
					String displayName = eachField.getDisplayName();
					String labelName = eachField.getDelugeName();
					Long mappingFormCompId = eachField.getMappingFormCompId();
					if (mappingFormCompId != null) {
						ZCFormField mappingField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormCompId);
						if (mappingField.isSubForm()) {
							labelName = mappingField.getLabelName();
							zcFormField = mappingField;
						}
						else {
							displayName = mappingField.getDisplayName() + "-" + displayName;
						}
					}
					JSONObject field = new JSONObject();
					existingFieldLabelNames.add(labelName);
					field.put("labelName", labelName);
					field.put("displayName", displayName);
					field.put("id", mappingFormCompId != null && !zcFormField.isSubForm() ? mappingFormCompId + "_" + zcFormField.getFormComponentId() : zcFormField.getFormComponentId());
					existingFieldsJSON.put(labelName, field);
				}
			}
		}

		propertiesJSON.put("dataBlock", dataBlock);
		propertiesJSON.put("existingFieldsJSON", existingFieldsJSON);
		propertiesJSON.put("allFieldsArray", allFieldsArray);
		propertiesJSON.put("isCriteriaEnabled", isCriteriaEnabled);
		propertiesJSON.put("criteria", criteria);
		return propertiesJSON;
	}

	/**
	 * Builds tooltip rows in insertion order. Related blocks show only the block relation; fields
	 * show whether the display name was changed, the referenced form of a plain lookup, and for a
	 * field reached through a non-subform mapping, that mapping field and its form.
	 */
	public Map<String, Object> getToolTip(ZCFormField zcFormField, String displayName, Long mappingFormComponentId, JSONObject propsJSON, Boolean isRelatedBlock) throws Exception {
		Map<String, Object> toolTipMap = new LinkedHashMap<String, Object>();
		if (isRelatedBlock) {
			toolTipMap.put(resourceBundle.getString("zc.dem.report.detailview.datablock.blockrelation"), displayName);
		}
		else {
			if (!zcFormField.getDisplayName().equals(displayName)) {
				toolTipMap.put("isDisplayNameUpdated", true);
			}
			if (zcFormField.isLookupField() && !zcFormField.isSubForm()) {
				toolTipMap.put(resourceBundle.getString("zc.reportedit.tooltip.relatedform"), zcFormField.getRefFormName());
			}
			if (mappingFormComponentId != null) {
				ZCFormField refFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(mappingFormComponentId);
				if (!refFormField.isSubForm()) {
					toolTipMap.put(resourceBundle.getString("zc.reportedit.tooltip.relatedfield"), refFormField.getDisplayName());
					toolTipMap.put(resourceBundle.getString("zc.reportedit.tooltip.relatedform"), refFormField.getRefFormName());
				}
			}
		}
		return toolTipMap;
	}

}
