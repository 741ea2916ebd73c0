package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every action resolves the view by link name and sets its ID on the bean before initCommonParams.
 * View is built from that bean, so this order must be kept.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean> {
	ViewBean viewBean = new ViewBean();
	public String editKanbanFieldFilter(){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView zcView = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(zcView.getViewId());
			initCommonParams(viewBean,zcView.getBaseForm());
			View view = new View(viewBean);
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			int filterType = Integer.parseInt(request.getParameter("filterType"));
			Integer sortOrder =  zcView.getKanbanGroupFieldSorting();			
			int prevFilterType = zcView.getKanbanGroupFieldFilter();
			// A custom filter left over from filter type 2 has its criteria file deleted before
			// the new filter type is stored.
			if (prevFilterType == 2 && zcView.getKanbanCustomFilterEntity() != null) {
				Kanban_Custom_Filter_Criteria kanbanCustomFilter = zcView.getKanbanCustomFilterEntity();
				Long fileId = kanbanCustomFilter.getFileId();
				view.deleteKanbanCustomFilterCriteria(fileId);
			}
			ZCViewField viewField = zcView.getField(viewCompId);
			ZCFormField formField = viewField.getFormField();
			JSONArray kanbanCustomConf = null;
			// The stored category config is rewritten only when neither sorting nor filtering is
			// type 3. A null result removes the config entirely.
			if ( sortOrder != 3 && filterType != 3) {
				kanbanCustomConf = deleteKanbanCustomConfigString(zcView, sortOrder, filterType);
				if(kanbanCustomConf == null) {
					view.deleteKanbanCateogryConfig(zcView);
				} else {
					view.addOrUpdateKanbanCategoryConfig(zcView.getKanbanConfEntity().getKanbanConfId(), kanbanCustomConf);
				}
			}
			view.addOrUpdateKanbanFilter(viewField.getSubViewComponentId(),filterType); 
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,zcView.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			// Category values are rendered only for custom sorting (3). With filter type 1 they
			// are skipped when the lookup criteria use live variables.
			if(sortOrder == 3 && (filterType != 1 || !formField.doesLookupCriteriaHaveLiveVariables())) {
				CustomSorting customSortObj = new CustomSorting();
				List<JSONObject> distinctValues = customSortObj.getKanbanCategoryDistinctValues(zcView.getField(viewCompId).getFormField(), zcView, filterType, sortOrder, new ArrayList<JSONObject>());
				addToValueStack("VIEWCOMPONENTID", viewCompId);
				addToValueStack("DISTINCTVALUES", distinctValues);
				addToValueStack("kanbanGroupFieldSort", sortOrder);
				addToValueStack("kanbanGroupFieldFilter", filterType);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "showkanbanCustomColumn";
	}

	public void setKanbanGroupCount() throws Exception{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			int groupcount = 0;
			if(request.getParameter("kanbanGroupCount")!= null) {
				groupcount = Integer.parseInt(getParam("kanbanGroupCount"));
			}
			Long subViewCompId = viewObj.getKanbanConfEntity().getGroupingComponentId();
			// Only a value of exactly 1 turns the group count on. An absent or different value
			// turns it off.
			boolean needToShow = (groupcount == 1);
			updateKanbanFeatureProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT, viewObj.getViewId(),subViewCompId,needToShow);
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		// "success" is printed even when the update above failed and was logged.
		out.print("success");
	}

	public void updateKanbanCustomColumnConfig() throws Exception{
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			JSONArray customSortingArray = new JSONArray();
			if(request.getParameter("customColumnConf")!= null) {
				customSortingArray = new JSONArray(request.getParameter("customColumnConf"));
			}
			String emptyColIndex = request.getParameter("emptyColIndex");
			String otherColIndex = request.getParameter("otherColIndex");
			// An existing empty/other entry is reused with any supplied indexes overriding its
			// values, and it is appended after the column entries.
			JSONObject kanbanEmptyConfiguration = view.getKanbanEmptyOtherConfig(viewObj);
			if(kanbanEmptyConfiguration != null) {
				if(emptyColIndex != null) {
					kanbanEmptyConfiguration.put("EMPTY_INDEX", emptyColIndex);
				}
				if(otherColIndex != null) {
					kanbanEmptyConfiguration.put("OTHER_INDEX", otherColIndex);
				}
				customSortingArray.put(kanbanEmptyConfiguration);
			} else if(emptyColIndex != null || otherColIndex != null) {
				JSONObject kanbanIndexConfig = new JSONObject();
				if(emptyColIndex != null) {
					kanbanIndexConfig.put("EMPTY_INDEX", emptyColIndex);
				}
				if(otherColIndex != null) {
					kanbanIndexConfig.put("OTHER_INDEX", otherColIndex);
				}
				customSortingArray.put(kanbanIndexConfig);
			}
						
			// When nothing was supplied and no empty/other entry exists, the stored config is left
			// untouched.
			if(customSortingArray.length() > 0) {
				view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), customSortingArray);
			}
			
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		out.print("success");
	}
	
	public String addNewKanbanCategory() throws Exception{
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean,viewObj.getBaseForm());
			View view = new View(viewBean);
			JSONArray selectedKanbanCategory = new JSONArray();
			JSONArray finalCustomConfig = new JSONArray();
			List<JSONObject> finalKanbanCategoryList = new ArrayList<JSONObject>();
			Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
			viewObj.getFormFieldFromViewCompID(viewCompId);
			if(request.getParameter("selectedKanbanCategory") != null) {
				selectedKanbanCategory = new JSONArray(request.getParameter("selectedKanbanCategory"));
			}
			boolean isEmptyConfigAvailable = false;
			if(view.getKanbanEmptyOtherConfig(viewObj) !=null) {
				isEmptyConfigAvailable = true;
			}
			if(viewObj.getKanbanCategoryConfig() !=null) {
				JSONArray customColumnConfig = new JSONArray(viewObj.getKanbanCategoryConfig());
				// When an empty/other entry exists, it is taken to be the last element of the
				// stored config and is dropped here. It is re-appended after the new categories so
				// that it stays last.
				if(isEmptyConfigAvailable) {
					int iterateLength = customColumnConfig.length();
					iterateLength = isEmptyConfigAvailable ? iterateLength -1 : iterateLength;
					for(int i=0; i<iterateLength; i++) {
						finalCustomConfig.put(customColumnConfig.get(i));
					}
					
				} else {
					finalCustomConfig = customColumnConfig;
				}
			}
			for(int j=0; j<selectedKanbanCategory.length(); j++) {
				// Only the key is stored in the column config. The full selected object, including
				// its title, goes to the list used for rendering.
				JSONObject selectedCategoryObj = new JSONObject(selectedKanbanCategory.get(j).toString());
				JSONObject addedObj = new JSONObject();
				addedObj.put("key", selectedCategoryObj.get("key"));
				finalCustomConfig.put(addedObj);
				finalKanbanCategoryList.add(new JSONObject(selectedKanbanCategory.get(j).toString()));
			}
			// Re-adding the empty/other entry at the end keeps it behind every column entry,
			// matching the layout built in updateKanbanCustomColumnConfig.
			if(isEmptyConfigAvailable) {
				finalCustomConfig.put(view.getKanbanEmptyOtherConfig(viewObj));
			}
			view.addOrUpdateKanbanCategoryConfig(viewObj.getKanbanConfEntity().getKanbanConfId(), finalCustomConfig);
			view.updateTrackingInfo();
			view.commitToDB();
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			addToValueStack("VIEWCOMPONENTID", viewCompId);
			// DISTINCTVALUES carries only the categories added in this request, not the whole
			// column list.
			addToValueStack("DISTINCTVALUES", finalKanbanCategoryList);
			addToValueStack("kanbanGroupFieldSort", viewObj.getKanbanGroupFieldSorting());
			addToValueStack("kanbanGroupFieldFilter", viewObj.getKanbanGroupFieldFilter());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return "showkanbanCustomColumn";
	}
	
	/**
	 * Lists the grouping field's choices that are not yet kanban columns, for the add-category
	 * dialog. Lookup and old inline single-select fields are paged 48 at a time.
	 */
	public String getKanbanAllCategoriesValue() throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
		ZCView viewObj = app.getView(viewBean.getViewLinkName());
		viewBean.setViewID(viewObj.getViewId());
		List<JSONObject> finalDistinctValues = new ArrayList<JSONObject>();
		List<String> kanbanColumnList = new ArrayList<String>();
		Long viewCompId = Long.valueOf(request.getParameter("viewCompId"));
		String searchValue = request.getParameter("searchValue") != null ? request.getParameter("searchValue").toString() : null;
		// Without a search, a supplied fetchReq is advanced to the next page. With a search it is
		// kept as sent, because paging then follows searchFetchReq. When fetchReq is absent, the
		// first page (1) is assumed.
		int fetchReq = request.getParameter("fetchReq") != null ? searchValue == null ? Integer.parseInt(request.getParameter("fetchReq").toString()) + 1 : Integer.parseInt(request.getParameter("fetchReq").toString()) : 1;
		// A supplied searchFetchReq is advanced by one, so a first search request sending 0
		// becomes page 1. When it is absent the value is 0.
		int searchFetchReq = request.getParameter("searchFetchReq") != null ? Integer.parseInt(request.getParameter("searchFetchReq").toString()) + 1 : 0;
		boolean hasMoreChoice = request.getParameter("hasMoreChoice") != null ? Boolean.parseBoolean(request.getParameter("hasMoreChoice").toString()) : false;
		boolean searchMoreChoice = request.getParameter("searchMoreChoice") != null ? Boolean.parseBoolean(request.getParameter("searchMoreChoice").toString()) : false;
		if(request.getParameter("kanbanColumnList") != null) {
			JSONArray kanbanColumnArray = new JSONArray(request.getParameter("kanbanColumnList"));
			for (int i=0; i < kanbanColumnArray.length(); i++) {
				kanbanColumnList.add(kanbanColumnArray.get(i).toString());
			}
		}
		int fromIndex = 0;
		int perFetchLimit = 48;
		// Offsets are 1-based per page of 48. Page 2 starts at 48 * 1 + 1 = 49 and page 3 at 97.
		// Page 1 keeps fromIndex 0.
		if(searchValue != null && searchFetchReq != 1) {
			 fromIndex = perFetchLimit * (searchFetchReq - 1) + 1;
		} else if (searchValue == null && fetchReq != 1) {
			fromIndex = perFetchLimit * (fetchReq - 1) + 1;
		}
		ZCFormField kanbanGrpFormField = viewObj.getKanbanGroupingField().getFormField();
		Integer sortOrder = viewObj.getKanbanGroupFieldSorting();
		/*
		 * Collect the choices not yet shown as columns, sorted by the group field's sort order
		 */
		if(kanbanGrpFormField.isInlineSingleSelct()) {
			// Choices default to sequence-number order. Sort order 1 sorts option values ascending
			// and 2 descending.
			SortColumn sortColumn = new SortColumn(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), Boolean.TRUE);
			if(sortOrder == 1) {
				sortColumn = new SortColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"), Boolean.TRUE);
			} else if (sortOrder == 2) {
				sortColumn = new SortColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"), Boolean.FALSE);
			}
			// Only choices with a sequence number above zero that are not already columns are
			// listed. This branch neither pages nor applies the search value.
			BeanPredicate predicate = BeanPredicate.allPredicate(Form_Picklist_Value.optionValueNotIn(kanbanColumnList)
 ,Form_Picklist_Value.sequenceNumberGreaterThan(0));
			Iterator<Form_Picklist_Value> optionIter = kanbanGrpFormField.getNonNegativePickListValuesWithChoices(predicate,sortColumn );
			while(optionIter.hasNext()){
				Form_Picklist_Value pickListChoiceRow = optionIter.next();
				String choiceValue = pickListChoiceRow.getOptionValue();
				JSONObject distinctValueObj = new JSONObject();
				distinctValueObj.put("title", choiceValue);
				distinctValueObj.put("key", choiceValue);
				finalDistinctValues.add(distinctValueObj);
			}
		} else if (kanbanGrpFormField.isLookupField()) {
			ZCFormField idField = kanbanGrpFormField.getRefFormField();
			RecordQuery query=RecordQuery.getInstance(kanbanGrpFormField.getRefFormID());
			List<Form_Select_Fields> fsfields=kanbanGrpFormField.getCombinedLookupComponents();
			FieldCriteria fieldKanbanCrit = new FieldCriteria(FormField.getInstance(idField.getFormComponentId()),kanbanColumnList.toArray(),BasicFieldOperator.NOT_IN);
			for(Form_Select_Fields fsf:fsfields) 
			{
				query.addSelectField(FormFieldSet.getInstance(new Long[]{fsf.getFormComponentId()}));
				// For sort orders other than 1 and 2 no sort field is added, and lookup records
				// come back in the query's default order.
				if(sortOrder == 1) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.TRUE);
					query.addSortField(sortField);
				} else if (sortOrder == 2){
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()), Boolean.FALSE);
					query.addSortField(sortField);
				}
				if(searchValue != null) {
					// The search criterion is ANDed once per combined lookup field, so a record
					// matches only when every displayed field contains the search value.
					fieldKanbanCrit = fieldKanbanCrit.and(new FieldCriteria(FormField.getInstance(fsf.getFormComponentId()), searchValue, BasicFieldOperator.CONTAINS));
				}
			}
			query.addSelectField(FormFieldSet.getInstance(new Long[]{idField.getFormComponentId()}));
			// One row more than the page size is fetched, 48 + 1 = 49, so the loop below can tell
			// whether another page exists without a separate count query.
			query.setRange(fromIndex,perFetchLimit + 1);
			query.setCriteria(fieldKanbanCrit);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>> recIter = recSet.getRecords();
			while(recIter.hasNext()) {
				// This check runs before the next record is read, so reaching 48 choices with a
				// record still pending is what marks more results. Plain browsing sets
				// hasMoreChoice and search sets searchMoreChoice.
				if(finalDistinctValues.size() == perFetchLimit) {
					if(searchValue == null) {
						hasMoreChoice = true;
						break;
					} else {
						searchMoreChoice = true;
						break;
					}
				}
				Optional<Record> optRecord=recIter.next();
				if(optRecord.isPresent())
				{
					Record rec=optRecord.get();
					// Records without a key value are skipped. Records whose joined display text
					// is empty are skipped below.
					if(rec.getDisplayValue(idField.getFormComponentId())==null){continue;}
					StringBuffer displayValue = new StringBuffer();
					for (Form_Select_Fields formSelField : fsfields) 
					{
						ZCFormField formSelectField = MetaManagerBeanImpl.getInstance().getFormField((formSelField.getFormComponentId()));
						displayValue.append(formSelField.getSeparator());
						if(formSelField.getTrailingSpace() != null) {
							for(int i=0;i<formSelField.getTrailingSpace();i++){displayValue.append(" ");}
						}
						// Components of type 30 contribute their display value and all others
						// their formatted value. A null value contributes an empty string, so
						// separators and padding are still appended.
						if(formSelectField.getComponentType().getIntValue() == 30) {
							displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? "" : rec.getDisplayValue(formSelField.getFormComponentId()));
						} else {
							displayValue.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? "" : rec.getFormattedValue(formSelField.getFormComponentId()));
						}
					}
					if(displayValue.length() != 0) {
						JSONObject distinctValueObj = new JSONObject();
						distinctValueObj.put("title", displayValue.toString());
						distinctValueObj.put("key", rec.getDisplayValue(idField.getFormComponentId()));
						finalDistinctValues.add(distinctValueObj);
					}
				}
			}
		} else if (kanbanGrpFormField.isOldInlineSingleSelect()) {
			Long formId = kanbanGrpFormField.getRefFormID();
			RecordQuery query = RecordQuery.getInstance(formId);
			Long sortedFormCompId = kanbanGrpFormField.getRefForm().getFormField("SEQUENCE_NUMBER").getFormComponentId();
			Long formComponentId = kanbanGrpFormField.getRefFormComponentId();
			FormField refFormField = FormField.getInstance(formComponentId);
			FormField seqNoFormField = FormField.getInstance(sortedFormCompId);
			FieldCriteria fieldKanbanCrit = new FieldCriteria(seqNoFormField, 0, BasicFieldOperator.GREATER_THAN);
			if(searchValue != null) {
				fieldKanbanCrit = fieldKanbanCrit.and(new FieldCriteria(refFormField, searchValue, BasicFieldOperator.CONTAINS));
			}
			SortField sortField = SortField.getInstance(FormField.getInstance(sortedFormCompId), Boolean.TRUE);
			if(sortOrder == 2) {
				sortField = SortField.getInstance(FormField.getInstance(formComponentId), false);
			} else if(sortOrder == 1) {
				sortField = SortField.getInstance(FormField.getInstance(formComponentId), true);
			}
			query.addSortField(sortField);
			query.setCriteria(fieldKanbanCrit);
			query.addSelectField(FormFieldSet.getInstance(new Long[]{sortedFormCompId}));
			query.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
			query.setRange(fromIndex,perFetchLimit + 1);
			RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
			Iterator<Optional<Record>> recordsItr = recSet.getRecords();
			while (recordsItr.hasNext()) {
				Optional<Record> optRecord = recordsItr.next();
				if(optRecord.isPresent()) {
					Record record = optRecord.get();
					// Existing columns are filtered here in memory rather than in the query. A
					// page can therefore yield fewer than 48 choices, and this branch never sets a
					// more-results flag.
					if(!kanbanColumnList.contains(record.getValue(formComponentId))) {
						Long seqNo = (Long) record.getValue(sortedFormCompId);
						JSONObject distinctValueObj = new JSONObject();
						distinctValueObj.put("title", record.getValue(formComponentId).toString());
						distinctValueObj.put("key", record.getValue(formComponentId).toString());
						finalDistinctValues.add(distinctValueObj);
					}
				}
			}
		}
		addToValueStack("kanbanCategoryAllChoices", finalDistinctValues);
		addToValueStack("fetchReq", fetchReq);
		addToValueStack("hasMoreChoice", hasMoreChoice);
		addToValueStack("searchFetchReq", searchFetchReq);
		addToValueStack("searchMoreChoice", searchMoreChoice);
		return "kanbanaddcategories";
	}
	
}
