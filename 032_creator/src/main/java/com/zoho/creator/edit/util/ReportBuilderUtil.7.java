package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless helper: its single static method reads a view and returns a new JSON object on each
 * call.
 */
public class ReportBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	/**
	 * Turns a report view into its JSON description: fields and their display settings, filters,
	 * grouping, sorting, report-type properties, custom actions, conditional formatting and the
	 * per-device layout configurations.
	 */
	public static JSONObject getViewDetailsToJSON(ZCView zcView) throws Exception {
		JSONObject returnJSON = new JSONObject();
		returnJSON.put("linkName", zcView.getViewLinkName());
		returnJSON.put("reportType", zcView.getDelugeType());
		returnJSON.put("displayName", zcView.getDisplayName());
		// The view must have a base form; a null one throws NullPointerException here.
		returnJSON.put("basedOn", zcView.getBaseForm().getLinkName());
		returnJSON.put("reportCriteria", zcView.getBaseCriteiraString());
		JSONObject fieldsJSON = new JSONObject();
		Iterator<ZCViewField> viewFields = zcView.getViewFields().iterator();
		new ArrayList<>();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			ZCFormField formField = viewField.getFormField();
			ZCFormField mappingSelectField = viewField.getMappingSelectField();
			String labelName = formField.getLabelName();
			Boolean isSubForm = false;
			if (mappingSelectField != null) {
				isSubForm = mappingSelectField.isSubForm();
				// The subform or lookup label is prefixed with no separator, e.g. "Customer" +
				// "Name" gives the key "CustomerName".
				labelName = mappingSelectField.getLabelName() + labelName;
			}
			JSONObject fieldPropertiesJSON = new JSONObject();
			if (viewField.isCustomAction()) {
				fieldPropertiesJSON.put("isAction", true);
				// A custom action column is keyed by the action's display name and carries only
				// isAction. It skips the link, aggregate and display-format properties below.
				fieldsJSON.put(zcView.getCustomAction(viewField.getViewComponentId())
						.getString("displayName"), fieldPropertiesJSON);
				continue;
			} else if (viewField.isCompositeComponent()) {
				// only the primary field of a composite component is described
				if (!viewField.isPrimaryViewField()) {
					continue;
				}
				ZCFormField parentField = formField.getParentGroupField();
				if (mappingSelectField != null) {
					labelName = mappingSelectField.getLabelName() + parentField.getLabelName();
				} else {
					labelName = parentField.getLabelName();
				}
				viewField.getViewFieldDisplayLabelName();
				Integer compType = parentField.getComponentType().getIntValue();
				if (mappingSelectField != null) {
					String linkName = viewField.getMappingSelectField().getLabelName() + "."
							+ parentField.getLabelName();
					viewField.getDisplayName();
					fieldPropertiesJSON.put("displayFields", viewField.getSubViewCompsMergeFieldsLabelName());
					viewField.getDisplayFormattingValue();
					// 34: address field
					if (compType.intValue() == 34) {
						fieldPropertiesJSON.put("isLinkToMap", !viewField.isLinkToMapDisabledForAddress());
						fieldPropertiesJSON.put("isShowMapPreview", viewField.isMapPreviewEnabledForAddress());
						String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
						// An absent display format defaults to address text. A value that matches
						// none of the three formats leaves showAs unset. A non-numeric property
						// makes Integer.parseInt throw NumberFormatException.
						int locationDisplayFormat = locationDisplayFormatPropVal != null
								? Integer.parseInt(locationDisplayFormatPropVal)
								: ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
						if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "text");
						} else if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "decimalCoordinates");
						} else if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "dmsCoordinates");
						}
					} else {
						String namePriority = viewField.getNamePriorityProperty();
						// An absent name priority counts as 0, which gives lastName-firstName. Any
						// non-zero value gives firstName-lastName.
						Integer priorityFormat = namePriority != null ? Integer.parseInt(namePriority) : 0;
						if (priorityFormat.intValue() == 0) {
							fieldPropertiesJSON.put("priorityOrder", "lastName-firstName");
						} else {
							fieldPropertiesJSON.put("priorityOrder", "firstName-lastName");
						}
					}
				}
			} else if (isSubForm) {
				List<ZCViewField> subformMergeFields = viewField.getSubViewCompsMergeFields();
				Iterator<ZCViewField> subformMergeFieldsItr = subformMergeFields.iterator();
				// Fields for which isARField is true are left out. Composite subform fields are
				// listed under their group label, e.g. "Name, Email".
				StringJoiner subformFields = new StringJoiner(", ");
				while (subformMergeFieldsItr.hasNext()) {
					ZCViewField subformMergeField = subformMergeFieldsItr.next();
					ZCFormField subViewFormField = subformMergeField.getFormField();
					if (!ZCFormFieldWrapper.getInstance(subViewFormField).isARField()) {
						if (subformMergeField.isCompositeComponent()) {
							subformFields.add(subViewFormField.getGroupField().getLabelName());
						} else {
							subformFields.add(subViewFormField.getLabelName());
						}
					}
				}
				fieldPropertiesJSON.put("displayFields", subformFields);
			}
			if (viewField.getMappingSelectField() != null) {
				Long linkedViewCompId = viewField.getLinkedViewCompId();
				// -1 means no linked component, so neither link key is written. An empty component
				// name yields the isLinkEnabled flag instead of a linkedTo name.
				if (linkedViewCompId.longValue() != -1L) {
					String linkCompName = GenerateScript.getLinkedComponentName(linkedViewCompId);
					if (linkCompName.isEmpty()) {
						fieldPropertiesJSON.put("isLinkEnabled", true);
					} else {
						fieldPropertiesJSON.put("linkedTo", linkCompName);
					}
				}
			}
			fieldPropertiesJSON.put("displayName", viewField.getDisplayName());
			// numeric field types get aggregate options
			if (viewField.getComponentType().getIntValue() == 5
					|| viewField.getComponentType().getIntValue() == 19
					|| viewField.getComponentType().getIntValue() == 7
					|| viewField.getComponentType().getIntValue() == 6) {
				fieldPropertiesJSON.put("isSumEnabled", viewField.isSumEnabled());
				fieldPropertiesJSON.put("isAverageEnabled", viewField.isAverageEnabled());
				fieldPropertiesJSON.put("isMinEnabled", viewField.isMinEnabled());
				fieldPropertiesJSON.put("isMaxEnabled", viewField.isMaxEnabled());
			}
			if (hasFieldDefinition(viewField)) {
				if ((ZohoCreatorUtil.isCreator5App(zcView.getApplication()))
						&& (formField.isEncrypted())) {
					fieldPropertiesJSON.put("isEncrypted", true);
					JSONObject encryptionJSON = new JSONObject();
					// An unlisted display type leaves EncryptionFormat unset. For the partial
					// formats the count is embedded in the text, e.g. n = 4 gives
					// "showLast4Characters".
					Integer encryptDispType = Integer.valueOf(viewField.getEncrColDispType());
					if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
						encryptionJSON.put("EncryptionFormat", "showAll");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.HIDEALL.getIntValue()) {
						encryptionJSON.put("EncryptionFormat", "hideAll");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()) {
						encryptionJSON.put("EncryptionFormat",
								"showLast" + viewField.getNVal() + "Characters");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
						encryptionJSON.put("EncryptionFormat",
								"showFirst" + viewField.getNVal() + "Characters");
					}
					// showValueOnClick is written only when some characters are hidden and
					// property 21 exists on the field. It is "enable" only when the stored value
					// is exactly "1".
					if (encryptDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL
							.getIntValue() && viewField.hasViewComponentProperty(21)) {
						if (viewField.isDisplayEncryptedValueEnabled().equals("1")) {
							encryptionJSON.put("showValueOnClick", "enable");
						} else {
							encryptionJSON.put("showValueOnClick", "disable");
						}
					}
					fieldPropertiesJSON.put("encryptionPropeties", encryptionJSON);
				}
				if (viewField.hasColumnWidthAvail()) {
					// The number is followed directly by the unit text with no space between them.
					fieldPropertiesJSON.put("columnWidth", viewField.getColumnWidth()
							+ ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
				}
				// Subform fields never get the type-specific display settings below, even when
				// they have view component properties.
				if ((viewField.hasViewComponentProperties()) && !isSubForm) {
					if ((viewField.getComponentType().getIntValue() == 10)
							|| (viewField.getComponentType().getIntValue() == 22)) {
						fieldPropertiesJSON.put("displayFormat", getDateFormat(viewField));
					} else if (viewField.getComponentType().getIntValue() == 13) {
						fieldPropertiesJSON.put("delimiter", getChoiceDelimiterText(viewField));
					} else if ((viewField.getComponentType().getIntValue() == 24)
							|| (viewField.getComponentType().getIntValue() == 3)) {
						// An empty rich-text display format or truncation value means that key is
						// omitted.
						if ((viewField.getComponentType().getIntValue() == 24)
								&& (!getDisplayFormatForRichText(viewField).isEmpty())) {
							fieldPropertiesJSON.put("displayFormat", getDisplayFormatForRichText(viewField));
						}
						if (!getTruncationValue(viewField).isEmpty()) {
							fieldPropertiesJSON.put("isTruncated", getTruncationValue(viewField));
						}
					} else if (viewField.getComponentType().getIntValue() == 8) {
						// The list is read by position: index 0 is the display format and index 1
						// is the dial-link flag. It must have at least two entries.
						List<String> propList = getPhoneNumberProperties(viewField);
						fieldPropertiesJSON.put("displayFormat", propList.get(0));
						fieldPropertiesJSON.put("isLinkToDial", propList.get(1));
					} else if (viewField.getComponentType().getIntValue() == 9) {
						if ((viewField.getSelectedDecision() != null)
								&& (!viewField.getSelectedDecision().isEmpty())) {
							fieldPropertiesJSON.put("displayTrueAs", viewField.getSelectedDecision());
						}
						if ((viewField.getUnSelectedDecision() != null)
								&& (!viewField.getUnSelectedDecision().isEmpty())) {
							fieldPropertiesJSON.put("displayFalseAs", viewField.getUnSelectedDecision());
						}
					} else if ((viewField.getComponentType().getIntValue() == 20)
							|| (viewField.getComponentType().getIntValue() == 42)) {
						// "custom" is used only when both height and width are set, each suffixed
						// with "px", e.g. 120 gives "120px". Otherwise the preset preview text is
						// used.
						if ((viewField.getImageHeight() != null)
								&& (viewField.getImageWidth() != null)) {
							fieldPropertiesJSON.put("dimension", "custom");
							fieldPropertiesJSON.put("imageWidth", viewField.getImageWidth() + "px");
							fieldPropertiesJSON.put("imageHeight", viewField.getImageHeight() + "px");
						} else {
							fieldPropertiesJSON.put("dimension", getImagePreviewText(viewField));
						}
					}
				}
			}
			// The label is the key, so a later field whose label equals an earlier one replaces
			// that earlier entry. Subform labels are joined without a separator, e.g. "Orders" +
			// "Total" becomes "OrdersTotal".
			fieldsJSON.put(labelName, fieldPropertiesJSON);
		}
		returnJSON.put("fieldProperties", fieldsJSON);
		JSONArray filterArray = new JSONArray();
		List<ZCFormField> autoFiltersList = zcView.getAutoFilters();
		Iterator<ZCFormField> autoFiltersItr = autoFiltersList.iterator();
		while (autoFiltersItr.hasNext()) {
			filterArray.put(autoFiltersItr.next().getLabelName());
		}
		returnJSON.put("autoFilterFields", filterArray);
		filterArray = new JSONArray();
		List<View_To_Criteria_Workflow> customFiltersList = zcView.getCustomFiltersFromFileList();
		Iterator<View_To_Criteria_Workflow> customFiltersItr = customFiltersList.iterator();
		while (customFiltersItr.hasNext()) {
			View_To_Criteria_Workflow viewToCrit = customFiltersItr.next();
			JSONObject criteriaJSON = new JSONObject();
			criteriaJSON.put("filterName", viewToCrit.getCriteriaName());
			criteriaJSON.put("criteria",
					GenerateScript.getViewCustomFilterString(zcView, viewToCrit, false));
			filterArray.put(criteriaJSON);
		}
		returnJSON.put("customFilters", filterArray);
		JSONArray groupArray = new JSONArray();
		Iterator groupItr = zcView.getGroupingList().iterator();
		while (groupItr.hasNext()) {
			View_Grouping viewGroupingEntity = (View_Grouping) groupItr.next();
			// Grouping and sorting entities hold their values as strings, which are parsed here. 2
			// maps to descending, 3 to custom, and any other value to ascending.
			Long viewCompId = Long.valueOf((String) viewGroupingEntity.get("VIEW_COMPONENT_ID"));
			Integer orderTypeInt = Integer.valueOf((String) viewGroupingEntity.get("GROUP_BY"));
			String orderType = "ascending";
			if (orderTypeInt.intValue() == 2) {
				orderType = "descending";
			} else if (orderTypeInt.intValue() == 3) {
				orderType = "custom";
			}
			ZCViewField zcViewField = zcView.getField(viewCompId);
			String fieldName = getFormCompLabelName(zcViewField, false);
			JSONObject eachGroupJson = new JSONObject();
			eachGroupJson.put("field", fieldName);
			eachGroupJson.put("sortOrder", orderType);
			groupArray.put(eachGroupJson);
		}
		returnJSON.put("groupByFields", groupArray);
		// The group record count is reported only when at least one group-by field exists.
		if (!groupArray.isEmpty()) {
			returnJSON.put("showGroupRecCount", zcView.isDisplayGroupRecCount());
		}
		JSONArray sortArray = new JSONArray();
		Iterator sortItr = zcView.getSortingList().iterator();
		while (sortItr.hasNext()) {
			View_Sorting viewSortingEntity = (View_Sorting) sortItr.next();
			Long viewCompId = Long.valueOf((String) viewSortingEntity.get("VIEW_COMPONENT_ID"));
			Integer orderTypeInt = Integer.valueOf((String) viewSortingEntity.get("SORT_BY"));
			String orderType = "ascending";
			if (orderTypeInt.intValue() == 2) {
				orderType = "descending";
			} else if (orderTypeInt.intValue() == 3) {
				orderType = "custom";
			}
			ZCViewField zcViewField = zcView.getField(viewCompId);
			String fieldName = getFormCompLabelName(zcViewField, false);
			JSONObject eachSortJson = new JSONObject();
			eachSortJson.put("field", fieldName);
			eachSortJson.put("sortOrder", orderType);
			sortArray.put(eachSortJson);
		}
		returnJSON.put("sortByFields", sortArray);
		JSONObject reportPropertiesJson = new JSONObject();
		// report types: 16 kanban, 20 map, 2 calendar, 15 timeline, 3 flat
		if (zcView.getType() == 16) {
			String basedOn = zcView.getKanbanGroupingField().getFormComponentLabelName();
			reportPropertiesJson.put("basedOn", basedOn);
			Map<String, String> kanbanConf = zcView.getKanbanEmptyOtherConf();
			// A missing "emptycolumn" or "othercolumn" entry yields null, and org.json's put with
			// a null value stores no key.
			if (!kanbanConf.isEmpty()) {
				reportPropertiesJson.put("renameEmptyColumnAs", kanbanConf.get("emptycolumn"));
				reportPropertiesJson.put("renameOtherColumnAs", kanbanConf.get("othercolumn"));
			}
			Integer filterType = zcView.getKanbanGroupFieldFilter();
			if (filterType.intValue() == 1) {
				reportPropertiesJson.put("filterType", "lookupCriteria");
			} else if (filterType.intValue() == 2) {
				reportPropertiesJson.put("filterType", "customCriteria");
			}
			// A non-empty criteria string is always written, whatever the filter type. "manual" is
			// set only when there is no criteria string and the filter type is 3.
			String criteriaString = zcView.getKanbanCustomFilterCriteriaString();
			if ((criteriaString != null) && (!criteriaString.isEmpty())) {
				reportPropertiesJson.put("filterCriteria", criteriaString);
			} else if (zcView.getKanbanGroupFieldFilter().intValue() == 3) {
				reportPropertiesJson.put("filterType", "manual");
			}
			// Sort values other than 1, 2 and 3 leave sortOrder unset. recordCount appears only
			// when enabled and is never written as disabled.
			if (zcView.getKanbanGroupFieldSorting().intValue() == 1) {
				reportPropertiesJson.put("sortOrder", "ascending");
			} else if (zcView.getKanbanGroupFieldSorting().intValue() == 2) {
				reportPropertiesJson.put("sortOrder", "descending");
			} else if (zcView.getKanbanGroupFieldSorting().intValue() == 3) {
				reportPropertiesJson.put("sortOrder", "custom");
			}
			if (zcView.getKanbanGroupCountStat()) {
				reportPropertiesJson.put("recordCount", "enable");
			}
		} else if (zcView.getType() == 20) {
			Maps_View_Conf mapsConf = zcView.getMapsViewConfEntity();
			String basedOn = zcView.getBaseForm().getFormField(mapsConf.getMappingComponentId()).getLabelName();
			reportPropertiesJson.put("basedOn", basedOn);
			// A custom centre is emitted only for location type 2. Units value 2 means kilometres,
			// and every other value is reported as miles.
			if (mapsConf.getLocationType().intValue() == 2) {
				JSONObject customLocationJSON = new JSONObject();
				customLocationJSON.put("latitude", mapsConf.getLatitude());
				customLocationJSON.put("longitude", mapsConf.getLongitude());
				reportPropertiesJson.put("customLocation", customLocationJSON);
			}
			reportPropertiesJson.put("radius", mapsConf.getRadius());
			if (mapsConf.getUnits().intValue() == 2) {
				reportPropertiesJson.put("radiusUnit", "Kms");
			} else {
				reportPropertiesJson.put("radiusUnit", "Miles");
			}
		} else if ((zcView.getType() != 2)
				&& (zcView.getType() != 15)) {
			if (zcView.getType() == 3) {
				Flat_View_Configuration flatViewConf = zcView.getFlatViewEntity();
				Integer columnSize = flatViewConf.getColumnSize();
				// A stored column size of 20 is reported as 2 records per row. The same mapping is
				// applied to quick-view layouts further down.
				if (columnSize.intValue() == 20) {
					columnSize = 2;
				}
				reportPropertiesJson.put("recordsPerRow", columnSize);
				Integer labelWidth = flatViewConf.getLabelWidth();
				// -1 means no label width, and then neither label key is written. An empty unit
				// string falls back to "%".
				if (labelWidth.intValue() != -1) {
					reportPropertiesJson.put("labelWidth", labelWidth);
					String widthUnit = ViewConstants.getWidthUnit(flatViewConf.getLabelWidthsel());
					if (widthUnit.isEmpty()) {
						widthUnit = "%";
					}
					reportPropertiesJson.put("labelWidthUnit", widthUnit);
				}
			}
		} else {
			// Calendar and timeline reports share one configuration entity. Its values are stored
			// as strings and parsed, so a non-numeric entry throws NumberFormatException.
			Calendar_View_Conf calConf = zcView.getCalViewConfEntity();
			if (zcView.getType() == 2) {
				reportPropertiesJson
						.put("displayType",
								ViewConstants.getCalendarDisplayName(
										Integer.valueOf((String) calConf.get("DISPLAY_VIEW_TYPE")).intValue()));
			} else {
				reportPropertiesJson
						.put("displayType",
								ViewConstants.getTimeLineReportDisplayName(
										Integer.valueOf((String) calConf.get("DISPLAY_VIEW_TYPE")).intValue()));
			}
			reportPropertiesJson.put("weekStartDay",
					ViewConstants.getDayString(Integer.valueOf((String) calConf.get("WEEK_STARTS_ON")).intValue()));
			ZCFormField calFormField = zcView
					.getFormComponentForSubViewComponent(zcView.getSubViewComponentEntity(
							Long.valueOf((String) calConf.get("DISPLAY_COMPONENT_ID"))).getSubviewComponentId());
			// A display field that belongs to a composite group is reported under the group's
			// label.
			if (calFormField.getGroupField() != null) {
				calFormField = calFormField.getGroupField();
			}
			String basedOn = calFormField.getLabelName();
			reportPropertiesJson.put("displayField", basedOn);
			String startDate = zcView
					.getField(zcView.getSubViewComponentEntity(calConf.getSubviewComponentId())
							.getViewComponentId())
					.getFormComponentLabelName();
			reportPropertiesJson.put("startDate", startDate);
			String endDate = zcView
					.getField(zcView.getSubViewComponentEntity(calConf.getEnddateComponentId())
							.getViewComponentId())
					.getFormComponentLabelName();
			reportPropertiesJson.put("endDate", endDate);
			Map<String, String> defaultDateMap = zcView.getCalDefaultDateMap();
			// Default dates are exported only for Creator 5 apps. A full "VALUE" entry takes
			// precedence over the separate day, month and year entries.
			if ((ZohoCreatorUtil.isCreator5App(zcView.getApplication()))
					&& (!defaultDateMap.isEmpty())) {
				if (defaultDateMap.containsKey("VALUE")) {
					reportPropertiesJson.put("defaultValue", defaultDateMap.get("VALUE"));
				} else {
					reportPropertiesJson.put("defaultDay", defaultDateMap.get("DAY"));
					reportPropertiesJson.put("defaultMonth", defaultDateMap.get("MONTH"));
					reportPropertiesJson.put("defaultYear", defaultDateMap.get("YEAR"));
				}
			}
		}
		if (!reportPropertiesJson.isEmpty()) {
			returnJSON.put("reportProperties", reportPropertiesJson);
		}
		List<ViewMetaImpl.Permission> permissions = zcView.getPermissions();
		Iterator permissionsItr = permissions.iterator();
		JSONObject permissionsJSON = new JSONObject();
		while (permissionsItr.hasNext()) {
			// Permission names are lower-cased and underscores become spaces, e.g. "BULK_EDIT"
			// becomes "bulk edit".
			permissionsJSON.put(((String) permissionsItr.next()).toLowerCase().replace("_", " "),
					"true");
		}
		JSONObject actionsJSON = new JSONObject();
		Collection<JSONObject> customActionRows = null;
		// Creator 5 apps keep their custom action rows in a different source from older apps.
		if (ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
			customActionRows = zcView.getC5CustomActionRow();
		} else {
			customActionRows = zcView.getCustomActionWORow();
		}
		Iterator<JSONObject> customActionsItr = customActionRows.iterator();
		while (customActionsItr.hasNext()) {
			JSONObject customActionDetailsJSON = customActionsItr.next();
			Hashtable funcDetails = null;
			// For apps that are not Creator 5, a row that has a functionId is dropped from
			// customActions entirely. The function lookup result is never read, because the loop
			// continues straight away.
			if (customActionDetailsJSON.has("functionId")) {
				if (!ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
					funcDetails = zcView
							.getCustomActionFunction(customActionDetailsJSON.getLong("functionId"));
					continue;
				}
			}
			JSONObject customActionJSON = new JSONObject();
			String customActionName = zcView.getApplication()
					.getWorkflow(
							Long.valueOf(customActionDetailsJSON.getLong("workflowId"))).getLinkName();
			customActionJSON.put("isHeaderAction", customActionDetailsJSON.getBoolean("isHeaderAction"));
			customActionJSON.put("isMenuAction", customActionDetailsJSON.getBoolean("isMenuAction"));
			// Rows with execType 1 or 9 are flagged as multi-record actions. For any other value
			// the flag is absent rather than false.
			if ((customActionDetailsJSON.getInt("execType") == 1)
					|| (customActionDetailsJSON.getInt("execType") == 9)) {
				customActionJSON.put("isMultipleRecAction", true);
			}
			// For row actions, the action's display name becomes the column header.
			if (customActionDetailsJSON.getBoolean("isRowAction")) {
				customActionJSON.put("columnHeader", customActionDetailsJSON.getString("displayName"));
			}
			customActionJSON.put("successMsg", customActionDetailsJSON.getString("successMsg"));
			// Every row that reaches this point must carry both "functionId" and "workflowId".
			// org.json's getLong throws a JSONException when a key is absent, and the non-Creator
			// 5 rows that do have a functionId were already skipped above.
			if (zcView.getCustomActionFileCriString(customActionDetailsJSON.getLong("functionId")) != null) {
				customActionJSON.put("condition",
						GenerateScript.getCustomActionFileCriString(
								zcView,
								Long.valueOf(customActionDetailsJSON
										.getLong("functionId")),
								false));
			}
			if (zcView.getCustomActionForActionId(customActionDetailsJSON.getLong("workflowId")) != null) {
				Actions actions = zcView
						.getCustomActionForActionId(customActionDetailsJSON.getLong("workflowId"));
				if ((actions != null)
						&& ((actions
								.isSingleRecConfirmMsgPresent()) || (actions
										.isBulkRecConfirmMsgPresent()))) {
					// Single-record and bulk messages write to the same "confirmButtonText" and
					// "cancelButtonText" keys. When both messages are present, the bulk texts
					// written below replace the single-record ones.
					if (actions.isSingleRecConfirmMsgPresent()) {
						ActionMessage singleRecActionMsg = actions.getSingleRecConfirmMsg();
						customActionJSON.put(
								"singleRecordConfirmationMessage",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getFormattedMessageContent()));
						customActionJSON.put(
								"confirmButtonText",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getConfirmButtonText()));
						customActionJSON.put(
								"cancelButtonText",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getCancelButtonText()));
					}
					if (actions.isBulkRecConfirmMsgPresent()) {
						ActionMessage bulkRecActionMsg = actions.getBulkRecConfirmMsg();
						customActionJSON.put("bulkRecordConfirmationMessage",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getFormattedMessageContent()));
						customActionJSON.put("confirmButtonText",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getConfirmButtonText()));
						customActionJSON.put("cancelButtonText",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getCancelButtonText()));
					}
				}
			}
			actionsJSON.put(customActionName, customActionJSON);
		}
		returnJSON.put("customActions", actionsJSON);
		JSONArray condFormatArray = new JSONArray();
		Collection<HashMap<String, Object>> condFormatList = zcView.getConditionalFormatting();
		Iterator<HashMap<String, Object>> condFormatItr = condFormatList.iterator();
		while (condFormatItr.hasNext()) {
			JSONObject condFormatJSON = new JSONObject();
			HashMap<String, Object> condFormatMap = condFormatItr.next();
			// The criteria is written only when an expression id exists. "viewCompLinkList" must
			// be present, because iterating a null list throws NullPointerException.
			if (condFormatMap.containsKey("criteriaExpressionId")) {
				condFormatJSON.put("criteria",
						GenerateScript.getCondFormattingCriString(
								zcView, (Long) condFormatMap
										.get("criteriaExpressionId"),
								false));
			}
			List<String> viewCompNameList = (List) condFormatMap.get("viewCompLinkList");
			JSONArray fieldsArray = new JSONArray();
			for (String viewCompName : viewCompNameList) {
				fieldsArray.put(viewCompName);
			}
			condFormatJSON.put("fields", fieldsArray);
			condFormatJSON.put("format", condFormatMap.get("formattingOptions"));
			condFormatJSON.put("name", condFormatMap.get("ruleName"));
			condFormatArray.put(condFormatJSON);
		}
		returnJSON.put("conditionalFormatting", condFormatArray);
		// One entry is written per device, keyed by the device name followed by "LayoutConfig".
		List<Integer> devicesList = DataModelConstants.DEVICELIST;
		for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
			Integer deviceType = devicesList.get(deviceIndex);
			JSONObject eachDeviceJSON = new JSONObject();
			String deviceName = DataModelConstants.getDeviceNameString(deviceType);
			JSONObject qvJSON = new JSONObject();
			Integer qvTemplateType = LayoutConstants.getTemplateType(deviceType, false);
			ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
			ViewBlock qvViewBlock = qvReportTemplate.getViewBlock();
			Integer layoutType = qvViewBlock.getLayoutType();
			// -1, -4 and -5 are list layouts with 0, 1 and 2 frozen columns
			if (layoutType.intValue() == -1) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 0);
			} else if (layoutType.intValue() == -4) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 1);
			} else if (layoutType.intValue() == -5) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 2);
			} else if (layoutType.intValue() == -5) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 2);
			} else {
				qvJSON.put("layoutType", "card");
			}
			// Field alignment is set only for the listed card layout types. List layouts (negative
			// types) never get it.
			if ((layoutType.intValue() == 1)
					|| (layoutType.intValue() == 4)
					|| (layoutType.intValue() == 7)
					|| (layoutType.intValue() == 11)
					|| (layoutType.intValue() == 15)) {
				qvJSON.put("fieldAlignment", "left");
			} else if ((layoutType.intValue() == 2)
					|| (layoutType.intValue() == 5)) {
				qvJSON.put("fieldAlignment", "center");
			} else if ((layoutType.intValue() == 3)
					|| (layoutType.intValue() == 6)
					|| (layoutType.intValue() == 8)
					|| (layoutType.intValue() == 12)
					|| (layoutType.intValue() == 16)) {
				qvJSON.put("fieldAlignment", "right");
			}
			DataBlock qvDataBlock = qvViewBlock.getFirstDataBlock();
			JSONObject qvDataBlockJson = getDataBlockJson(qvDataBlock, false);
			Integer recordsPerRow = qvDataBlock.getRecordsPerRow();
			Integer viewType = zcView.getType();
			// records per row applies to desktop card (9) and flat (3) reports
			if ((deviceType.intValue() == 1) && (recordsPerRow.intValue() != 0)
					&& ((viewType.intValue() == 9) || (viewType.intValue() == 3))) {
				if ((viewType.intValue() == 3) && (recordsPerRow.intValue() == 20)) {
					recordsPerRow = 2;
				}
				if (recordsPerRow.intValue() == -1) {
					qvJSON.put("recordsPerRow", "custom");
					qvJSON.put("recordWidth", qvViewBlock.getFirstDataBlock().getWidth() + " px");
				} else {
					qvJSON.put("recordsPerRow", recordsPerRow);
				}
			}
			qvJSON.put("datablock", qvDataBlockJson);
			JSONObject qvActionJSON = new JSONObject();
			qvActionJSON.put("headerActions", new JSONArray(
					getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.HEADERMENU)));
			qvActionJSON.put("recordActions", new JSONArray(
					getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.BOTTOMMENU)));
			// Device type 1 gets click and right-click actions. Every other device gets tap,
			// long-press and swipe actions instead.
			if (deviceType.intValue() == 1) {
				qvActionJSON.put("onClickActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONCLICK)));
				qvActionJSON.put("onRightClickActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONRIGHTCLICK)));
			} else {
				qvActionJSON.put("onTapActions",
						new JSONArray(getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONTAP)));
				qvActionJSON.put("onLongPressActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONLONGPRESS)));
				qvActionJSON.put("onLeftSwipeActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONLEFTSWIPE)));
				qvActionJSON.put("onRightSwipeActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONRIGHTSWIPE)));
			}
			qvJSON.put("actions", qvActionJSON);
			eachDeviceJSON.put("quickView", qvJSON);
			JSONObject dvJSON = new JSONObject();
			Integer dvTemplateType = LayoutConstants.getTemplateType(deviceType, false);
			ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
			ViewBlock dvViewBlock = dvReportTemplate.getViewBlock();
			dvJSON.put("layoutType", qvViewBlock.getLayoutType());
			List<DataBlock> dvDataBlockList = qvViewBlock.getDataBlocks();
			Iterator<DataBlock> dvDataBlockItr = dvDataBlockList.iterator();
			JSONArray dataBlocksArray = new JSONArray();
			while (dvDataBlockItr.hasNext()) {
				DataBlock dataBlock = dvDataBlockItr.next();
				JSONObject dvDataBlockJson = getDataBlockJson(dataBlock, true);
				dataBlocksArray.put(dvDataBlockJson);
			}
			dvJSON.put("dataBlocks", dataBlocksArray);
			JSONObject dvActionJSON = new JSONObject();
			dvActionJSON.put("headerActions", new JSONArray(
					getActionsList(dvViewBlock, null, LayoutConstants.ActionContext.HEADERMENU)));
			dvJSON.put("actions", dvActionJSON);
			eachDeviceJSON.put("detailView", dvJSON);
			returnJSON.put(deviceName + "LayoutConfig", eachDeviceJSON);
		}
		LOGGER.log(Level.SEVERE, "returnJSON :: " + returnJSON.toString(3));
		return returnJSON;
	}

}
