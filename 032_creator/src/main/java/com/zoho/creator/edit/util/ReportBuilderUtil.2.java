package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportBuilderUtil {
	/**
	 * Returns the FORM_ID of the sub-view with VIEW_ORDER 1 behind a page component. Returns null
	 * when the component is neither a view nor a report on a table, or has no such sub-view.
	 */
	public static Long getFormIDForPageComponentID(Long inpPageCompID) throws Exception {
		Long formID = null;
		Long pageComponentID = null;
		Join acvToSVJoin = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 1);
		Join acvToACRJoin = new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZC_REPORT_ID" }, 1);
		Join acrToZCRTJoin = new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[] { "BASED_ON" }, new String[] { "ZC_TABLE_ID" }, 1);

		Criteria svOrderCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0);
		Criteria acvIDCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), inpPageCompID, 0);

		SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
		pageCompSelectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));

		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "BASED_ON"));
		pageCompSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));

		pageCompSelectQuery.addJoin(acvToSVJoin);
		pageCompSelectQuery.addJoin(acvToACRJoin);
		pageCompSelectQuery.addJoin(acrToZCRTJoin);
		pageCompSelectQuery.setCriteria(acvIDCriteria);

		DataObject pcDO = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
		Iterator acvIterator = pcDO.getRows("AppCreator_Views");
		// A row in AppCreator_Views means the component is itself a view, so its id is used as it
		// is.
		if (acvIterator.hasNext()) {
			pageComponentID = inpPageCompID;
		} else {
			// a report: resolve the page component of the table it is based on
			Iterator zcrtIterator = pcDO.getRows("ZCComp_Vs_ReportsTable");
			// Only the first matching table row is used.
			if (zcrtIterator.hasNext()) {
				Row zcrtRow = (Row) zcrtIterator.next();
				pageComponentID = (Long) zcrtRow.get("PAGE_COMPONENT_ID");
			}
		}
		if (pageComponentID != null) {
			SelectQuery svSelectQuery = new SelectQueryImpl(new Table("Sub_View"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "SUBVIEW_ID"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			svSelectQuery.setCriteria(svOrderCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), pageComponentID, 0)));
			DataObject svDO = ZohoCreatorUtil.getPersistence().get(svSelectQuery);
			Iterator svIterator = svDO.getRows("Sub_View");
			if (svIterator.hasNext()) {
				Row svRow = (Row) svIterator.next();
				formID = (Long) svRow.get("FORM_ID");
			}
		}
		return formID;
	}

	/**
	 * Collects the ids of views, reports or both whose VIEW_ORDER 1 sub-view uses the form,
	 * leaving out those with a Shared_Analytics row. BOTH mixes both kinds in one set; any other
	 * type returns the set empty.
	 */
	public static Set<Long> getReportIDsforFormID(ViewConstants.ReportType repType, Long formID) throws Exception {
		Set<Long> reportIDs = new HashSet<Long>();

		Join svToPCJoin = new Join("Sub_View", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join svToZCRTJoin = new Join("Sub_View", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join acrToZCRTJoin = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] { "ZC_TABLE_ID" }, new String[] { "BASED_ON" }, 1);
		Join saToSVJoin = new Join("Sub_View", "Shared_Analytics", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Criteria svCriteria = ZCCriteria.get(new Column("Sub_View", "FORM_ID"), formID, 0);
		svCriteria = svCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0));

		SelectQuery svSelectQuery = new SelectQueryImpl(new Table("Sub_View"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "SUBVIEW_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ORDER"));
		svSelectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		svSelectQuery.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		svSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
		svSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));
		svSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		svSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "BASED_ON"));
		svSelectQuery.addSelectColumn(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"));
		svSelectQuery.addJoin(svToPCJoin);
		svSelectQuery.addJoin(svToZCRTJoin);
		svSelectQuery.addJoin(acrToZCRTJoin);
		svSelectQuery.addJoin(saToSVJoin);
		svSelectQuery.setCriteria(svCriteria);
		// A single query fetches all related rows, and the per-view lookups below run on this
		// DataObject.
		DataObject svDO = ZohoCreatorUtil.getPersistence().get(svSelectQuery);

		if (repType == ViewConstants.ReportType.VIEW || repType == ViewConstants.ReportType.BOTH) {
			Iterator viewIterator = svDO.getRows("Sub_View");
			while (viewIterator.hasNext()) {
				Row curRow = (Row) viewIterator.next();
				Long viewID = curRow.getLong("VIEW_ID");
				Row saRow = svDO.getRow("Shared_Analytics", ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), viewID, 0));
				Row pcRow = svDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));

				// A view with no Page_Component row counts as a system component and is left out.
				boolean isSystemComponent = pcRow != null ? ((Boolean) pcRow.get("IS_SYSTEM_COMPONENT")) : true;
				if (saRow == null && !isSystemComponent) {
					reportIDs.add(viewID);
				}
			}
		}
		if (repType == ViewConstants.ReportType.REPORT || repType == ViewConstants.ReportType.BOTH) {
			Iterator repIterator = svDO.getRows("AppCreator_Reports");
			while (repIterator.hasNext()) {
				Row curRow = (Row) repIterator.next();
				Long repID = curRow.getLong("ZC_REPORT_ID");
				Row saRow = svDO.getRow("Shared_Analytics", ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), repID, 0));
				if (saRow == null) {
					reportIDs.add(repID);
				}
			}
		}
		return reportIDs;
	}

	/**
	 * Adds view components for the form's fields to the view and to each device layout, in
	 * iteration order, and stores the kanban settings for the grouping field.
	 */
	public static void addDefaultViewComp(boolean isAddAllFields, ViewBean viewBean, View view, ZCForm form, boolean isCreatorAutoView, List<Long> calendarViewBaseFields, ZCApplication app, boolean isAdmin) throws Exception {
		try {
			Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
			// If any calendar base field has sequence number -3 or -1, every form field is walked
			// instead of only the user fields, so that base field can still be reached.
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
			int seqNo = 1;
			// These are the running sequence counters for the quick and detail layouts. Each
			// addToLayoutFields call returns the map that the next call uses.
			HashMap<String, Integer> seqNoInfo = new HashMap<>();
			seqNoInfo.put("quick_view", 1);
			seqNoInfo.put("detail_view", 1);
			while (formUserFields.hasNext()) {
				ZCFormField formField = formUserFields.next();
				// The admin flag is passed as the string "true" or "false".
				boolean isFieldAccessible = isFieldAccessible(formField, isAdmin + "");
				// skip the field if access to it is disabled for the current user type
				if (!isFieldAccessible) {
					continue;
				}
				Long formCompId = formField.getFormComponentId();

				boolean isKanbanGroupField = viewBean.getGroupingField() != null && viewBean.getGroupingField().equals(formCompId);
				// Fields are skipped here in four cases. With isAddAllFields, only the first 7
				// plain fields are added. Past 100, only calendar base fields and the kanban
				// grouping field still get in. System fields get in only when they are calendar
				// base fields. Composite components are always skipped.
				if ((isAddAllFields && seqNo > 7) || ((seqNo > 100) && !calendarViewBaseFields.contains(formCompId) && !isKanbanGroupField) || (formField.isSystemField() && !calendarViewBaseFields.contains(formCompId)) || formField.isCompositeComponent()) {
					continue;
				}
				if (calendarViewBaseFields.contains(formCompId)) {
					// This changes the caller's list by removing one occurrence of each base field
					// that reaches this point. What is left afterwards are the base fields the
					// loop never got this far with.
					calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
				}
				ZCDBFormField.ComponentType compType = formField.getComponentType();
				// Type 40 is always dropped. Otherwise a normal view drops sections, plain text,
				// subforms and external links, while an auto view drops those plus text areas,
				// rich text, images, URLs and multi-select fields.
				if ((compType.getIntValue() == 40) || ((isCreatorAutoView || (compType == ZCDBFormField.ComponentType.SECTION) || (compType == ZCDBFormField.ComponentType.PLAIN_TEXT) || (formField.isSubForm()) || (compType == ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD)) && (!isCreatorAutoView || compType == ZCDBFormField.ComponentType.TEXT_AREA || compType == ZCDBFormField.ComponentType.RICH_TEXT_AREA || compType == ZCDBFormField.ComponentType.IMAGE || compType == ZCDBFormField.ComponentType.URL || compType == ZCDBFormField.ComponentType.PLAIN_TEXT || compType == ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD || compType == ZCDBFormField.ComponentType.SECTION || compType == ZCDBFormField.ComponentType.MULTI_SELECT || formField.isSubForm()))) {
					continue;
				}
				Form_Component formComponent = formField.getFormComponentEntity();
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentLinkName(formComponent.getLabelName());
				viewComponent.setComponentDisplayName(formComponent.getDisplayName());
				// Group fields added so far shift the order. For example, after two plain fields
				// and one composite of three parts, seqNo is 3 and groupCount is 3, so the next
				// field gets 6.
				viewComponent.setSeqNo(seqNo + groupCount);
				FormComponentBean frmComponentBean = new FormComponentBean(null, null);
				frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
				viewComponent.setFormComponentBean(frmComponentBean);
				Object thisSubViewId = viewBean.getSubViewID();
				if (formField.isCompositeField()) {
					// add each grouped field and merge the later ones into the primary one
					Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();

					int mergeOrder = 1;

					Integer viewCompSeqNo = formComponent.getSequenceNumber();

					int index = 0;

					Object groupPrimaryViewCompId = null;
					Object groupPrimarySubViewCompId = null;

					while (fieldsItr.hasNext()) {
						ZCFormField groupField = fieldsItr.next();

						viewComponent = new ViewComponentBean();

						viewComponent.setComponentLinkName(groupField.getLabelName());
						// Later parts are labelled "Composite.Part", while the first part keeps
						// the composite's display name.
						String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
						viewComponent.setComponentDisplayName(groupDisplayName);
						// Every part of a composite uses the composite's own form sequence number
						// plus the number of parts added before it.
						viewComponent.setSeqNo(viewCompSeqNo + groupCount);

						FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
						groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
						viewComponent.setFormComponentBean(groupFormCompBean);

						Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);

						Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
						Object groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");

						// The first part becomes the primary view component. Each later part is
						// merged into it with merge order 1, 2 and so on, a single trailing space
						// and no separator.
						if (index != 0) {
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
					// Only the primary part is placed in each device's layout blocks.
					for (Integer deviceType : viewLayoutInfo.keySet()) {
						HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
						seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compType.getIntValue(), viewBean.getViewType(), groupPrimaryViewCompId, view, deviceSpecificLayoutInfo);
					}

					if (formField.getComponentType().getIntValue() == 34) {
						// The primary ids are set on the last part's bean so the property lookup
						// and insert apply to the primary component. An existing property is left
						// as it is.
						viewComponent.setViewComponentID(groupPrimaryViewCompId);
						viewComponent.setSubViewComponentID(groupPrimarySubViewCompId);
						DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
						if (vcProp == null) {
							view.addToViewComponentProperties(viewComponent, 14, 0x06);
						}
					}
					continue;
				}

				Row subViewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);

				if (formField.getComponentType().getIntValue() == 8) {
					Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
					Object subviewcompId = subViewCompRow.get("SUBVIEW_COMPONENT_ID");
					viewComponent.setViewComponentID(viewCompId);
					viewComponent.setSubViewComponentID(subviewcompId);
					DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
					// The property is added only when none exists yet.
					if (vcProp == null) {
						view.addToViewComponentProperties(viewComponent, 14, 0x02);
					}
				}
				if (!formField.isCompositeComponent()) {
					int compTypeForBlocks = compType.getIntValue();
					// Link fields are placed by the type derived from their parent module rather
					// than by their own type.
					if(FieldEnums.FieldUISpecificComponentType.isLinkField(compTypeForBlocks)) {
						compTypeForBlocks=ZohoCreatorUtil.getLinkFieldType(formField.getParentModuleName());
					}
					for (Integer deviceType : viewLayoutInfo.keySet()) {
						HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
						seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compTypeForBlocks, viewBean.getViewType(), viewComponent.getViewComponentID(), view, deviceSpecificLayoutInfo);
					}
				}
				// kanban view: store the configuration of the grouping field
				if (viewBean.getViewType() == 16 && isKanbanGroupField) {
					Integer fieldSortOrder = 1;
					// The sort order is set to 1 only when the select field has sorting enabled;
					// otherwise the bean keeps its current value.
					if (formField.getFormSelectEntity().getSortEnabled()) {
						viewBean.setKanbanGrpFieldSortOrder(1);
					}
					// Each KanbanProperty starts from the value built so far, so the enabled flags
					// accumulate in featurePropertyValue.
					int featurePropertyValue = 0;
					if (viewBean.getIsShowEmptyCategory()) {
						KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), featurePropertyValue);
						featurePropertyValue = emptyCategoryProp.enableFeature();
					}

					if (viewBean.getIsShowOtherCategory()) {
						KanbanProperty otherCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), featurePropertyValue);
						featurePropertyValue = otherCategoryProp.enableFeature();
					}

					if (viewBean.getIsKanbanShowCountEnabled()) {
						KanbanProperty categoryCountProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(), featurePropertyValue);
						featurePropertyValue = categoryCountProp.enableFeature();
					}

					view.addToKanbanViewConf(viewComponent.getSubViewComponentID(), false, featurePropertyValue, viewBean.getKanbanGrpFieldSortOrder(), viewBean.getKanbanGrpFilterType());
				}
				// Only plain fields raise seqNo. Composite parts are counted in groupCount
				// instead.
				seqNo++;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the device configs for all the given view ids, with their template config rows and
	 * template ids.
	 */
	public static DataObject getLayoutTemplate(Object[] pageComponentId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery viewDeviceQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
		viewDeviceQuery.addSelectColumn(new Column("View_Template_Config", "*"));
		viewDeviceQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_ID"));
		viewDeviceQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
		viewDeviceQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 2));
		viewDeviceQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), pageComponentId, 8));

		DataObject viewDeviceDO = pers.get(viewDeviceQuery);
		return viewDeviceDO;

	}

	/**
	 * Delegates with false and returns only the permissionBasedColumns entry, or null when the map
	 * has no such key.
	 */
	public static String getPermissionBasedFields(ZCAnalyticsTable reportTable) throws Exception {
		Map<String, Object> permissionMap = getPermissionBasedFields(reportTable, false);
		return (String) permissionMap.get("permissionBasedColumns");

	}
}
