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
	 * Builds the value stack for editing sorting or grouping on one view field. viewComponentId
	 * must parse as a long.
	 */
	public static Map<String,Object> getCustomSorting(ZCView view,String viewComponentId,boolean isGroup) throws Exception{
		Map<String,Object> valueStack = new HashMap<String,Object>();
		ZCViewField viewField = view.getField(Long.parseLong(viewComponentId));
		ZCFormField formField = viewField.getFormField();
		valueStack.put("VIEWCOMPONENTID", viewComponentId);
		boolean isCustomSorting = false;
		LinkedHashMap<String, JSONObject> distinctValues = new LinkedHashMap<String, JSONObject>();
		if(formField.isLookupField()) {
			distinctValues = getLookUpValues(formField, view);
		}
		
		List<String> customSortingList = new ArrayList<String>();
		if(isGroup) {
			View_Grouping viewGrouping = viewField.getViewGrouping();
			isCustomSorting = viewGrouping.getCustomSortingConf() != null;
			if(isCustomSorting) {
				String configStr = viewGrouping.getCustomSortingConf();
				JSONArray customSortingArray = new JSONArray(configStr);
				// Only the first ten configured values are read, whatever the array length.
				for(int i=0;i<customSortingArray.length() && (i!=10);i++) {
					if(formField.isLookupField()) {
						// Configured values are referenced record ids kept as strings. Ids not
						// among the fetched lookup values are logged and dropped, so the list can
						// be shorter than the configuration.
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if(lookupObj != null) {
							customSortingList.add( lookupObj.get("title").toString());
						}
						else {
							LOGGER.log(java.util.logging.Level.SEVERE, "Custom Sorting Empty Value in Grouping Case");
						}
					}else {
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			valueStack.put("ISASCENDING", viewGrouping.getIsAscending());
		} else {
			View_Sorting viewSorting = viewField.getViewSorting();
			isCustomSorting = viewSorting.getCustomSortingConf() != null;
			if(isCustomSorting) {
				String configStr = viewSorting.getCustomSortingConf();
				JSONArray customSortingArray = new JSONArray(configStr);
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
		// Custom sorting is offered only for allowed field types. On a C6 account it also needs
		// the app to have environments disabled and at least one resolved value.
		valueStack.put("ISCUSTOMSORTINGALLOWEDFIELD", isCustomSortingAllowedField(formField) && (
				(!SpaceUtil.isC6Account()) || (!EnvironmentUtil.isEnvironmentEnabledForApp(view.getApplicationId().longValue()) && !customSortingList.isEmpty())));
		valueStack.put("ISCUSTOMSORTING", isCustomSorting);
		valueStack.put("ISGROUP", isGroup);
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
	 * Returns lookup entries keyed by the referenced record's id as a string. Each holds "title",
	 * the joined selected-field values, and "val", the id. Entries are in query order.
	 */
	public static LinkedHashMap<String, JSONObject> getLookUpValues(ZCFormField formField,ZCView view) throws Exception {
		LinkedHashMap<String, JSONObject> lookUpValues = new LinkedHashMap<String, JSONObject>();
		ZCFormField idField = formField.getRefFormField();
		
		// -1 means the view has no sorting row for this field, and then no sort fields are added.
		int isAsc = -1;
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		if(view_Sorting != null) {
			isAsc = view_Sorting.getIsAscending() ? 1: 0;
		}
		
		
		try {
			RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
			List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();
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
			query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
			// Only this range of referenced records is fetched, so custom sorting entries outside
			// it find no title.
			query.setRange(0, 51);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>>  recIter = recSet.getRecords();
			while(recIter.hasNext()) {
				Optional<Record> optRecord = recIter.next();
				if(optRecord.isPresent()) {
					Record rec = optRecord.get();
					if(rec.getDisplayValue(idField.getFormComponentId()) != null) {
						StringBuffer displayValue = new StringBuffer();
						for(Form_Select_Fields formSelField :fsfields){
							ZCFormField formSelectField = MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
							// The separator and trailing spaces come before every value, the first
							// included.
							displayValue.append(formSelField.getSeparator());
							if(formSelField.getTrailingSpace() != null) {
								for(int i=0;i<formSelField.getTrailingSpace();i++) {
									displayValue.append(" ");
								}
							}
							if(formSelectField.getComponentType().getIntValue() == 30) {
								displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
								continue;
							}
							displayValue.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
						}
						// isNotBlank only ignores whitespace, so a separator that is not
						// whitespace keeps an otherwise empty entry.
						if(StringUtils.isNotBlank(displayValue)) {
							JSONObject lookupObj = new JSONObject();
							lookupObj.put("title", displayValue);
							lookupObj.put("val", (Object) rec.getDisplayValue(idField.getFormComponentId()));
							// If a key repeats, the later record overwrites the value but keeps
							// the first insertion position.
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
	 * The listed component types return false, and every other type returns true.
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

	public static Map<String, Object> getViewFieldProperties(int deviceType, int templateType, int fieldIndex, String identifier, Long viewId) throws Exception {
		Map<String, Object> valueStack = new HashMap<String, Object>();
		
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewId, identifier);

		valueStack.put("DATABLOCK", dataBlock);
		valueStack.put("FIELDINDEX", fieldIndex);

		valueStack.put("ZCAPP", zcView.getBaseForm().getApplication());
		valueStack.put("ZCFORM", zcView.getBaseForm());

		// Fields are allowed only when the layout type is positive.
		valueStack.put("ISALLOWEDFIELDS", (dataBlock.getLayoutType().intValue() > 0));

		valueStack.put("ISDETAILVIEW", LayoutConstants.isDetailView(templateType));
		// A page id of 0 marks the view as a related block.
		valueStack.put("ISRELATEDBLOCK", (zcView.getPageId().longValue() == 0L));
		// Device 2 with base layout type 9 and no device configuration for 2 counts as the mobile
		// default layout.
		if (dataBlock.getBaseLayoutType().intValue() == 9 && deviceType == 2 && zcView.getViewDeviceConfig(2) == null) {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", true);
		} else {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", false);
		}
		return valueStack;
	}
		
		/**
		 * Adds view components for the form's fields and places them in every device layout of
		 * viewBean. calendarViewBaseFields is modified.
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
				HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
				Integer groupCount = 0;
				// seqNo counts only non-composite fields that were added, and both quick and
				// detail view numbering start at 1.
				int seqNo = 1;
				HashMap<String, Integer> seqNoInfo = new HashMap<>();
				seqNoInfo.put("quick_view", 1);
				seqNoInfo.put("detail_view", 1);
				while (formUserFields.hasNext()) {
					ZCFormField formField = formUserFields.next();
					
					boolean isFieldAccessible = isFieldAccessible(formField, isAdmin+"");
					if (!isFieldAccessible) {
						continue;
					}
					
					Long formCompId = formField.getFormComponentId();
					boolean isKanbanGroupField = (viewBean.getGroupingField() != null && viewBean.getGroupingField().equals(formCompId));
					// With isAddAllFields, at most seven plain fields are added. Otherwise, once
					// past 100, only calendar base fields and the kanban grouping field get
					// through. System fields pass only as calendar base fields. Composite
					// components are skipped here because their parent composite field adds them.
					if ((isAddAllFields && seqNo > 7) || (seqNo > 100 && !calendarViewBaseFields.contains(formCompId) && !isKanbanGroupField) || (formField.isSystemField() && !calendarViewBaseFields.contains(formCompId)) || formField.isCompositeComponent()) {
						continue;
					}
					if (calendarViewBaseFields.contains(formCompId)) {
						// This removes the field from the caller's list, so the list is consumed
						// as base fields are placed. A base field that appears only once is exempt
						// from the count and system-field limits one time.
						calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
					}
					ZCFormField.ComponentType compType = formField.getComponentType();
					// Type 40 is always skipped. Outside an auto view, section, plain text,
					// subform and external link fields are skipped. In an auto view, text area,
					// rich text, image, URL, plain text, external link, section, multi select and
					// subform fields are skipped.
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
					viewComponent.setComponentLinkName(formComponent.getLabelName());
					viewComponent.setComponentDisplayName(formComponent.getDisplayName());
					// Updating view comp seq no
					viewComponent.setSeqNo(seqNo + groupCount.intValue());
					FormComponentBean frmComponentBean = new FormComponentBean(null, null);
					frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
					viewComponent.setFormComponentBean(frmComponentBean);
					Object thisSubViewId = viewBean.getSubViewID();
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
							// The first sub-field shows the composite's display name. Later ones
							// show "Parent.Child".
							String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
							viewComponent.setComponentDisplayName(groupDisplayName);
							// Updating view comp seq no
							viewComponent.setSeqNo(viewCompSeqNo.intValue() + groupCount.intValue());
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
							viewComponent.setFormComponentBean(groupFormCompBean);
							Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);
							Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
							Object groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");
							// The first sub-field becomes the primary view component. Each later
							// one is merged into it with merge order 1, 2, and so on, an empty
							// separator and one trailing space.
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
						// Only the primary view component is placed in the layout, once per device
						// type.
						for (Integer deviceType : viewLayoutInfo.keySet()) {
							HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
							seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compType.getIntValue(), viewBean.getViewType(), groupPrimaryViewCompId, view, deviceSpecificLayoutInfo, app);
						}
						if (formField.getComponentType().getIntValue() == 34) {
							viewComponent.setViewComponentID(groupPrimaryViewCompId);
							viewComponent.setSubViewComponentID(groupPrimarySubViewCompId);
							DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
							if (vcProp == null) {
								view.addToViewComponentProperties(viewComponent, 14, 6);
							}
						}
						// Composite fields leave here, so seqNo is not incremented and no kanban
						// configuration is written for them.
						continue;
					}
					Row subViewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);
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
						// For link fields, the layout type comes from the parent module name.
						if (resolvedCompType == 39) {
							// In case of link field send parent module name.
							resolvedCompType = ZohoCreatorUtil.getLinkFieldType(formField.getLinkFieldMeta().getParentModuleName());
						}
						for (Integer deviceType : viewLayoutInfo.keySet()) {
							HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
											seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, resolvedCompType, viewBean.getViewType(), viewComponent.getViewComponentID(), view, deviceSpecificLayoutInfo, app);
						}
					}
					
					if (viewBean.getViewType() == 16 && (isKanbanGroupField)) {
						Integer grpFldSortOrdr = 1;
						if (formField.getFormSelectEntity().getSortEnabled()) {
							// When sorting is off, the bean's existing sort order is kept.
							viewBean.setKanbanGrpFieldSortOrder(1);
						}
						int featurePropertyValue = 0;
		            	
		            	KanbanProperty prop;
		            	if(viewBean.getIsShowEmptyCategory()) {
		            		prop = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), featurePropertyValue);
		            		// Each property starts from the previous value, so the enabled
		            		// features add up in one value.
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
					seqNo++;
				}
			} catch (Exception e) {
				throw e;
			}
		}


}
