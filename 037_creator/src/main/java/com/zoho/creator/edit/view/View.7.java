package com.zoho.creator.edit.view;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View {
	
	private static final Logger LOGGER = Logger.getLogger(View.class.getName()); 
	private ViewBean viewBean = null;
	
	/**
	 * Returns only the fields not yet placed in the given subview. For related fields, the deluge
	 * name is prefixed with the lookup or subform name.
	 */
	public static List<ColumnPropertyFields> getFieldsList(Iterator<ZCFormField>zcFormFieldItr,Long subViewId, ZCView zcView,ZCFormField mappingFormField) throws Exception{
		// component types that are never offered as view fields
		List<Integer> skipFieldList = Arrays.asList(11, 13, 24, 20, 35, 14, 137, 138, 40);
		List<ColumnPropertyFields> columnPropFields = new ArrayList<ColumnPropertyFields>();
		
		while(zcFormFieldItr.hasNext()) {
			ZCFormField formField = zcFormFieldItr.next();
			int componentType = formField.getComponentType().getIntValue();
			String delugeName = formField.getDelugeName();
			if(formField.isBlueprintJobLookupfield()){
				// blueprint job lookup fields are skipped
				continue;
			}
			boolean isRelatedField = false;
			Long mappingFormCompId = null;
			if(mappingFormField != null) {
				//lookup field or subform 
				isRelatedField = true;
				// For example, mapping field "Customer" and field "Email" give "Customer.Email".
				delugeName = mappingFormField.getDelugeName()+"."+delugeName;
				mappingFormCompId = mappingFormField.getFormComponentId();
			}
			if(!skipFieldList.contains(componentType) && !formField.getLabelName().equals("Record_Status")) {
				boolean isCompositeField = formField.isCompositeField();
				// A composite field counts as present when its primary field is present, so the
				// whole group is offered or hidden together.
				Long formCompId = isCompositeField ? formField.getPrimaryField().getFormComponentId() : formField.getFormComponentId();
				boolean isPresent = zcView.chkFormCompPresentInView(subViewId, formCompId);
				if(!isPresent) {
					// For a composite field, the primary field's id is passed along; otherwise
					// null is passed.
					formCompId = isCompositeField ? formField.getPrimaryField().getFormComponentId() : null;
					columnPropFields.add(getColumnPropertyFields(formField.getFormComponentId(), formField.getColumnName(), formField.getDisplayName(), isCompositeField, formCompId, isRelatedField, mappingFormCompId, delugeName));
				}
			}
		}
		return columnPropFields;
	}
	
	/**
	 * Fields without a form field are left out. Each composite entry lists every group member and
	 * whether that member already has its own view field in the report's parent page.
	 */
	public static List<ViewFieldsList> getPivotViewFields(ZCAnalyticsReport report) throws Exception{
		Iterator<ZCViewField> viewComps = report.getBasedOnView().getViewFields().iterator();
		ViewFieldsList viewFieldData = null;
		List<ViewFieldsList>viewFieldList = new ArrayList<ViewFieldsList>();
		List<LinkedHashMap<String, String>>compositeList = null;
		while(viewComps.hasNext()) {
			ZCViewField viewField = viewComps.next();
			viewFieldData = new ViewFieldsList();
			if(viewField.getFormField() != null) {
				if(!viewField.isCompositeComponent()) {
					viewFieldData.setViewCompDispName(viewField.getDisplayName());
					viewFieldData.setViewCompId(viewField.getViewComponentId());
					viewFieldData.setCompositeComponent(Boolean.FALSE);
					viewFieldList.add(viewFieldData);
				}
				else {
					if(viewField.getFormField().isPrimaryGroupField()) {
						viewFieldData.setViewCompDispName(viewField.getFormField().getParentGroupField().getDisplayName());
						viewFieldData.setViewCompId(viewField.getViewComponentId());
						viewFieldData.setCompositeComponent(Boolean.TRUE);
					}
					else {
						// Non-primary members are skipped so that each composite group appears
						// once, under its primary field's entry.
						continue;
					}
					LinkedHashMap<String, String> compositeFieldData = null;
					compositeList = new ArrayList<LinkedHashMap<String, String>>();
					Iterator<ZCFormField> zcFormComp = viewField.getFormField().getParentGroupField().getCompositeGroupFields().values().iterator();
					while(zcFormComp.hasNext()) {
						ZCFormField zcCompField = zcFormComp.next();
						compositeFieldData = new LinkedHashMap<String, String>();
						compositeFieldData.put("formcompid", zcCompField.getFormComponentId().toString());
						compositeFieldData.put("isprimaryField", Boolean.toString(zcCompField.isPrimaryGroupField()));
						compositeFieldData.put("primaryviewcompid", viewField.getViewComponentId().toString());
						ZCViewField zcViewField = zcCompField.getViewField(report.getReportTable().getZCParentPageCompId());
						if( zcViewField != null && (zcViewField.isPrimaryViewField() || zcViewField.isSubformMergeField() || zcViewField.getFormField().isPrimaryGroupField())) {
							compositeFieldData.put("isFieldPresentInView", Boolean.TRUE.toString());
							compositeFieldData.put("viewcompid", zcCompField.getViewField(report.getReportTable().getZCParentPageCompId()).getViewComponentId().toString());
							compositeFieldData.put("viewcompdispname", zcCompField.getViewField(report.getReportTable().getZCParentPageCompId()).getDisplayName() );
						}
						else {
							compositeFieldData.put("isFieldPresentInView", Boolean.FALSE.toString());
							// When a member has no usable view field, the name falls back to
							// "Group.Member".
							compositeFieldData.put("viewcompdispname", viewField.getFormField().getParentGroupField().getDisplayName()+"."+zcCompField.getDisplayName());
						}
						compositeList.add(compositeFieldData);
					}
					viewFieldData.setCompositeList(compositeList);
					viewFieldList.add(viewFieldData);
				}
			}
		}
		return viewFieldList;
	}
	/**
	 * Groups are returned in this order: form fields, then one group per single-select lookup
	 * (except in sandbox apps), then system fields.
	 */
	public static List<FieldGroup> getRemainingUserFieldsInView(ZCView zcView, boolean isSandboxApp) throws Exception{
		
		ZCForm zcForm = zcView.getBaseForm();
		List<ColumnPropertyFields> columnPropFields = new ArrayList<ColumnPropertyFields>();
		Iterator<ZCFormField>zcFormField = zcForm.getUserFields().values().iterator();
		List<FieldGroup> groupFieldsList = new ArrayList<FieldGroup>();
		Long subViewId = zcView.getLocalSubView().getSubviewId();
		columnPropFields = getFieldsList(zcFormField, subViewId, zcView, null);
		groupFieldsList.add(getFieldGroup("Form Fields",columnPropFields));
		
		if(!isSandboxApp) {
			List<ZCFormField> lookupFormField = zcForm.getLookupFields();
			for(int i=0;i<lookupFormField.size();i++) {
				ZCFormField zcLookupField = lookupFormField.get(i);
				if(zcLookupField.isSingleSelectField()) {
					ZCForm zcRefForm = zcLookupField.getRefForm();
					zcFormField = zcRefForm.getUserFields().values().iterator();
					SubView_Path subViewPath = zcView.getSubViewPathForMappingSelectComp(zcLookupField.getFormComponentId());
					if(subViewPath != null) {
						// When the lookup has no subview path, the subview id from the previous
						// iteration stays in effect.
						subViewId = subViewPath.getReferenceSubviewId();
					}
					columnPropFields = getFieldsList(zcFormField, subViewId, zcView, zcLookupField);
					groupFieldsList.add(getFieldGroup(zcLookupField.getDisplayName()+" -> "+zcRefForm.getDisplayName(),columnPropFields));
				}
			}
		}
		zcFormField = zcForm.getSystemFields().values().iterator();
		// The subview id is reset because the lookup loop may have replaced it.
		subViewId = zcView.getLocalSubView().getSubviewId();
		columnPropFields = getFieldsList(zcFormField, subViewId, zcView, null);
		groupFieldsList.add(getFieldGroup("System Fields",columnPropFields));
		return groupFieldsList;
	}
	public static Iterator<Row> getViewCompRows(Long viewId) throws Exception
	{
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("View_Component","VIEW_ID"), viewId, 0);
		viewCompQuery.setCriteria(criteria);
		
		DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompQuery);
		LOGGER.log(Level.SEVERE,"viewCompDo "+viewCompDO);
		return viewCompDO.getRows("View_Component");
		
	}
	
	/**
	 * Returns DISPLAY_ORDER of the last row the iterator yields, or 1 when there are no merge
	 * rows. The query requests no ordering.
	 */
	public static int getViewCompMergeDisplayOrder(Long primaryViewCompId) throws Exception
	{
		SelectQuery viewCompMergeQuery = new SelectQueryImpl(new Table("View_Component_Merge"));
		viewCompMergeQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"), primaryViewCompId, 0);
		viewCompMergeQuery.setCriteria(criteria);
		
		DataObject viewCompMergeDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompMergeQuery);
		LOGGER.log(Level.SEVERE,"viewCompMergeDo "+viewCompMergeDO);
		Iterator<Row> viewCompRows = viewCompMergeDO.getRows("View_Component_Merge");
		
		int lastDispOrder = 1;
		while(viewCompRows.hasNext())
		{
			Row row = viewCompRows.next();
			
			lastDispOrder = (Integer) row.get("DISPLAY_ORDER");
		}
		
		return lastDispOrder;
	}
	/**
	 * Names longer than 100 characters are cut to 90, leaving room for a numeric suffix. Suffixes
	 * are appended to the base name, so if "Amount" and "Amount1" exist, the result is "Amount2".
	 */
	public static String getVCAddColumnName(ZCAnalyticsReport report, String zcColumnName) throws Exception {
		if(zcColumnName.length() > 100){
			zcColumnName = zcColumnName.substring(0, 90);
		}
		String zrColumnName = zcColumnName;
		int appendInt = 0;
		List<String> addedColumns = new ArrayList<String>();
		Collection<ZCAnalyticsTableField> reportFields = MetaManagerBeanImpl.getInstance().getAnalyticsTableFields(report.getZcTableId());
		Iterator<ZCAnalyticsTableField>itr = reportFields.iterator();
		while(itr.hasNext()) {
			ZCAnalyticsTableField reportField = itr.next();
			addedColumns.add(reportField.getColumnName());
		}
		while(addedColumns.contains(zrColumnName)) {
			zrColumnName = zcColumnName+(++appendInt);
		}
		return zrColumnName;
	}
	/**
	 * Returns null when the component has no select-columns row.
	 */
	public static Row getPivotZrtableSelectColumns(long viewCompId) throws Exception {
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("ZRTable_Select_Columns"));
		viewCompQuery.addSelectColumn(new Column(null,"*"));
		Criteria criteria = new Criteria(new Column("ZRTable_Select_Columns","VIEW_COMPONENT_ID"),Long.valueOf(viewCompId),0);
		viewCompQuery.setCriteria(criteria);
		DataObject viewCompDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompQuery);
		LOGGER.log(Level.SEVERE,"viewCompDO "+viewCompDO);
		Row viewCompRow = viewCompDO.getRow("ZRTable_Select_Columns");
		if(viewCompRow != null) {
			return viewCompRow;	
		}
		else {
			return null;
		}
	}
	
	/**
	 * Dependent rows (conditional formatting, merges, subview) are removed before the view
	 * component row itself.
	 */
	public void deleteViewComponents(ViewComponentBean viewComponent) throws Exception
	{
		//deleting conditional formatting related details if exist.
		deleteConditionalFormatting((Long)viewComponent.getViewComponentID());
		deleteViewCompMergeFields(viewComponent);
		deleteSubView(viewComponent);
		deleteViewComponent(viewComponent);
	}
	
	/**
	 * A composite group's members share one display slot. If no member is still used, the group's
	 * merges and formatting are removed. If a member is still used and the field is leaving the
	 * layout, the merges are rebuilt around the primary field and display names are reset.
	 */
	private void deleteCompositeFieldViewComponent(ZCView zcView,Long viewCompId, boolean isDeleteFieldFromLayout) throws Exception {
		ZCViewField deleteViewField = zcView.getField(viewCompId);
		List<Long> formCompIds=new ArrayList<Long>();
		boolean isViewComponentPresent=false;
		// Defaults to the field being deleted and is replaced by the group's primary view field
		// when one is found among the members.
		ZCViewField primaryViewField=deleteViewField;
		if(deleteViewField!=null && deleteViewField.isCompositeComponent()) {
			ZCFormField baseField = deleteViewField.getFormField().getGroupField();

			SortedMap<Integer, ZCFormField> compositeGroupFields = baseField.getCompositeGroupFields();
			if(compositeGroupFields !=null) {
				for (ZCFormField subField : compositeGroupFields.values()) {
					ZCViewField subZCViewField=zcView.getViewField(subField.getFormComponentId());
					if(subZCViewField!=null) {
						if(subZCViewField.isPrimaryViewField()) {
							primaryViewField= subZCViewField;
						}
						isViewComponentPresent = isViewComponentPresent(subZCViewField, zcView);
						if(isViewComponentPresent) {
							break;
						}
						// Ids are collected only for members seen before the first member still in
						// use. The break ends collection, and the ids gathered so far are then
						// left alone.
						formCompIds.add(subZCViewField.getFormField().getFormComponentId());
					}
					
				}
			}
		}

		if(!isViewComponentPresent){
			ZCFormField mappingSelectField = deleteViewField.getMappingSelectField();
			if(mappingSelectField != null && mappingSelectField.isSubForm()) {
				View view = new View(viewBean);
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setViewComponentID(viewCompId);
				view.deleteViewComponents(viewComponent);
			}
			else {
				deleteConditionalFormatting(deleteViewField.getViewComponentId());
				deleteViewComponentMergeForComposite(formCompIds,deleteViewField.getSubviewID());
			}
		}
		else{
			if(isDeleteFieldFromLayout) {
				List<ZCViewField> mergeFields = primaryViewField.getSubViewCompsMergeFields();
				List<Long> deleteMergeFieldIds = new ArrayList<Long>();
				for(int i=0;i<mergeFields.size();i++) {
					deleteMergeFieldIds.add(mergeFields.get(i).getViewComponentId());
				}
				// Existing merge rows for the primary field's merged components are deleted before
				// the merges are re-added below. This delete goes straight through persistence;
				// the additions wait for commitToDB.
				Criteria viewComponentMergeCrit = ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), deleteMergeFieldIds.toArray(), 8);
				ZohoCreatorUtil.getPersistenceLite().delete(viewComponentMergeCrit);
				// merging the group's sub fields into its primary view component again
				View view = new View(viewBean);
				int mergeOrder = 1;
				int index = 0;
				Object groupPrimaryViewCompId = null;
				ZCFormField baseField = deleteViewField.getFormField().getGroupField();
				SortedMap<Integer, ZCFormField> compositeGroupFields = baseField.getGroupFieldsByPrimaryField();
				if(compositeGroupFields != null){
					for (ZCFormField subField : compositeGroupFields.values()) {
						Long formComponentId = subField.getFormComponentId();
						ViewComponentBean viewComponent = new ViewComponentBean();
						Long viewComponentId = null;
						if(primaryViewField.isInLocalSubView()) {
							viewComponentId  = subField.getViewCompIdForFormCompId(zcView.getViewId());
						}
						else {
							Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
							viewComponentId=zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
						}
						// The first member in primary-field order becomes the group's primary
						// component and the rest merge into it in turn. For example, with three
						// members, the second gets merge order 1 and the third gets 2.
						if(index != 0) {
							viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
							viewComponent.setMergeViewComponentId(viewComponentId);
							viewComponent.setTrailingSpace(1);
							viewComponent.setSeparator("");
							viewComponent.setMergeCompDisplayOrder(mergeOrder);
							view.addViewComponentMerge(viewComponent);
							mergeOrder++;
						}
						else {
							groupPrimaryViewCompId = viewComponentId;
						}
						index++;
					}

				}
				for (ZCFormField subField : compositeGroupFields.values()) {
					Long viewComponentId = null;
					Long formComponentId = subField.getFormComponentId();
					if(primaryViewField.isInLocalSubView()) {
						viewComponentId  = subField.getViewCompIdForFormCompId(zcView.getViewId());
					}
					else {
						Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
						viewComponentId=zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
					}
					// The primary member shows the group's name; every other member shows
					// "Group.Member", for example "Address.City".
					String displayName = viewComponentId.equals(groupPrimaryViewCompId) ? primaryViewField.getDisplayName() : (primaryViewField.getDisplayName()+"."+subField.getDisplayName());
					ViewComponentBean viewComponentBean = new ViewComponentBean();
					viewComponentBean.setViewComponentID(viewComponentId);
					viewComponentBean.setComponentDisplayName(displayName);
					view.updateViewCompDisplayName(viewComponentBean);
				}
				// Commits the merges and display-name updates queued on this View.
				view.commitToDB();

			}
		}
	}

	/**
	 * Returns true when the component is used by grouping, sorting, a template config, a field
	 * mapping, or, through its subview component, by a calendar's start, end or display field or a
	 * kanban grouping. Each check can only set the result to true, never back to false.
	 */
	private boolean isViewComponentPresent(ZCViewField deleteViewField, ZCView zcView) throws Exception {
		Long viewComponentId = deleteViewField.getViewComponentId();
		boolean isViewComponentPresent= false;
		isViewComponentPresent=zcView.getViewGroupforViewComp(viewComponentId) == null ? isViewComponentPresent : true;
		isViewComponentPresent=zcView.getViewSortforViewComp(viewComponentId) == null ? isViewComponentPresent : true;
		isViewComponentPresent=ViewBlockUtil.getTempConfigFieldViewComp(zcView, viewComponentId) == null ? isViewComponentPresent : true;
		isViewComponentPresent=zcView.getFieldMappingEntity(viewComponentId) == null ? isViewComponentPresent : true;


		Long subViewComponentId = deleteViewField.getSubViewComponentId();
		Calendar_View_Conf calendarViewConfiguration = zcView.getCalViewConfEntity();
		if(calendarViewConfiguration != null) {
			// Only the calendar end date may be null here, so it alone is null-checked before
			// comparing.
			boolean isPresentedInCalendar = calendarViewConfiguration.getSubviewComponentId().equals(subViewComponentId) || 
					calendarViewConfiguration.getEnddateComponentId() != null && calendarViewConfiguration.getEnddateComponentId().equals(subViewComponentId) || calendarViewConfiguration.getDisplayComponentId().equals(subViewComponentId);
			isViewComponentPresent= isPresentedInCalendar ? true : isViewComponentPresent;
		}
		Kanban_View_Conf kanbanViewConfiguration = zcView.getKanbanConfEntity();
		if(kanbanViewConfiguration != null) {
			isViewComponentPresent= kanbanViewConfiguration.getGroupingComponentId().equals(subViewComponentId) ? true : isViewComponentPresent;
		}
		return isViewComponentPresent;
	}
	
	/**
	 * Properties are removed unless a template config still refers to the component. The component
	 * itself is deleted only when nothing else uses it. Custom actions and non-composite fields
	 * are deleted directly, while composites go through group handling.
	 */
	public void checkAndDeleteViewcomponent(Long viewComponentId, ZCView zcView, boolean isDeleteFieldFromLayout) throws Exception {
		ZCViewField deleteViewField = zcView.getField(viewComponentId);
		if(deleteViewField != null) {
			boolean isViewComponentPresent = isViewComponentPresent(deleteViewField, zcView);
			Template_Config_Fields templateConfigFields=ViewBlockUtil.getTempConfigFieldViewComp(zcView, viewComponentId);
			if(templateConfigFields == null) {
				deleteViewComponentProperties(viewComponentId);
			}
			if(!isViewComponentPresent){
				if(deleteViewField.isCustomAction() || !deleteViewField.isCompositeComponent()) {
					View view = new View(viewBean);
					ViewComponentBean viewComponent = new ViewComponentBean();
					viewComponent.setViewComponentID(viewComponentId);
					view.deleteViewComponents(viewComponent);
				}
				else{
					deleteCompositeFieldViewComponent(zcView, viewComponentId,isDeleteFieldFromLayout);
				}
			}
			/*composite field still used by grouping, sorting or field mapping*/
			if(!deleteViewField.isCustomAction() && deleteViewField.isCompositeComponent() && templateConfigFields == null && isViewComponentPresent) {
				// Only grouping, sorting or field mapping lead to regrouping here. A component
				// kept alive only by a calendar or kanban setting is left as it is.
				if(zcView.getViewGroupforViewComp(viewComponentId) != null || zcView.getViewSortforViewComp(viewComponentId) != null || zcView.getFieldMappingEntity(viewComponentId) != null) {
					deleteCompositeFieldViewComponent(zcView, viewComponentId, isDeleteFieldFromLayout);
				}
			}
		}
	}
}
