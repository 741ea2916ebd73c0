package com.zoho.creator.edit.view;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.ZCView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class View {

	private static final Logger LOGGER = Logger.getLogger(View.class.getName());
	private static Logger out = Logger.getLogger(View.class.getName());
	private boolean isUpdate = false;
	private ViewBean viewBean = null;
	private FormBean formBean = null;
	private DataObject viewObj = null;
	private Object viewId = null;
	private Object subViewId = null;
	private List<Object> modifiedCompIDs = new ArrayList<>();
	private List<Object> addedCompIDs = new ArrayList<>();
	private List<Object> subViewIDs = new ArrayList<>();
	private HashMap<String, ViewComponentBean> addedViewComponentBeans = new HashMap<>();
	private List<Object> unmergedCompositeCompIDs = new ArrayList<>();
	private List<PivotColumn> renamePivotColumnsList = null;
	private List<PivotColumn> deletePivotColumnsList = null;
	private Long pivotCriteriaID = null;
	DataObject zrTableDetailsDO = null;
	private boolean isLazyAdd = false;

	/**
	 * The view and sub view IDs come from the ZCView, and the update starts from an empty
	 * DataObject rather than loaded metadata.
	 */
	public View(ZCView view, FormBean formBean) throws DataAccessException, Exception {
		isUpdate = true;
		viewId = view.getViewId();
		subViewId = view.getSubViewId();
		viewObj = DataAccess.constructDataObject();
	}

	/**
	 * On update, the stored view metadata for the owner, device type and view ID is loaded so
	 * changes apply to the existing rows. Otherwise an empty DataObject is used and every row is
	 * added as new.
	 */
	public View(ViewBean viewBean) throws DataAccessException {
		this.viewBean = viewBean;
		this.formBean = viewBean.getFormBean();
		viewId = viewBean.getViewID();
		subViewId = viewBean.getSubViewID();
		addedViewComponentBeans = viewBean.getAddedViewComponentBeans();
		isUpdate = viewBean.isUpdate();
		if(isUpdate){
			viewObj = PopulationUtil.getViewMetaDataObject(viewBean.getOwnerZUID(),viewBean.getDeviceType(),viewBean.getViewID(),false);
		}
		else{
			viewObj = DataAccess.constructDataObject();
		}
	}

	public ViewBean getViewBean() {
		return viewBean;
	}
	
	public List<Object> getAddedCompIDs() {
		return addedCompIDs;
	}

	public void process()throws Exception {
		// View properties and permissions are written only for a view without an ID yet, or when
		// the bean is an update.
		if(viewId == null || viewBean.isUpdate()){
			addOrModifyViewProps();
			setPermissionsAndDisplayOpt();
		}
		if(IAMUtil.getCurrentRequest()!=null) {
			// A missing isOrg request attribute counts as false.
			boolean isOrg = IAMUtil.getCurrentRequest().getAttribute("isOrg")==null?false:(Boolean)IAMUtil.getCurrentRequest().getAttribute("isOrg");
			if(isOrg && viewBean.isAutoView()) {
				setVisibility();
			}
		}
		
		if(viewBean.isAutoView()) {
			addAutoView();
			// Auto views are forced to right alignment before addMenuAlignment reads isLeftAligned
			// further down.
			viewBean.setIsLeftAligned(false);
		}
		
		// The view row itself is added only when there is no sub view ID.
		if(viewBean.getSubViewID() == null){
			addView();
		}
		if(viewBean.isC5BasedReport()) {
			 List<LayoutConstants.Actions> defaultActions = new ArrayList<LayoutConstants.Actions>();
			 defaultActions.add(LayoutConstants.Actions.EDIT);
			 defaultActions.add(LayoutConstants.Actions.DELETE);
			 defaultActions.add(LayoutConstants.Actions.DUPLICATE);
			 defaultActions.add(LayoutConstants.Actions.VIEWRECORD);
			 defaultActions.add(LayoutConstants.Actions.BULKEDIT);
			 addDefaultActionstoViewAction(defaultActions,viewId);
		}
		// View components are added before the later steps because updateViewPorperties looks up
		// their SubView_Components rows in viewObj by form component ID.
		addViewComponents(viewBean.getViewCompsList());
		// If any component is lazy, the criteria, filter, layout options, calendar, kanban, map
		// and flat settings and the formatting are not written here.
		if(!viewBean.hasLazyComp()){
			addCriteria(viewBean.getCriteriaTree());
			addFilter();
			addMenuAlignment(viewBean.isLeftAligned());
			addShowApprovalProcess(viewBean.isApprovalProcess());
			addRecordLayoutType(viewBean.getRecordLayoutType());
						
			updateViewPorperties();
			addConditionalFormatting(viewBean.getConditionalFormattingComp());
			addRelatedGroups(viewBean.getRelatedGroupsMap());
		}
		if(ZohoCreatorUtil.isCreator5App(viewBean.getAppBean().getAppID())) {
			addViewProp(20, "true");
		}
		if(!viewBean.isHasCustomLazyComponent()){
			populateLayoutInfo();
		}
		if(viewBean.isThirdPartyReport()){
			addThirdPartyReport(viewId, viewBean.getFormBean().getFormID());
		}
	}

	private void updateViewPorperties() throws Exception {
		// view types 2 and 15 are calendar reports
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15){
			FormComponentBean formCompBean = null;
			Object dispSubViewCompID = null;
			String dispField = viewBean.getCalendayDispField();
			if( dispField != null){
				formCompBean = formBean.getFormComponentBean(dispField);
				// composite fields (34: address, 33: name) are displayed through one of their sub fields
				if(formCompBean.getComponentType().intValue() == 34 || formCompBean.getComponentType().intValue() == 33){
					String compositeCompColumnType = formCompBean.getComponentType().intValue() == 34 ? ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_1.getColumnName() : ZohoCreatorUtil.CompositeDetails.FIRST_NAME.getColumnName();
					// The loop keeps the last sub field whose column matches. If none matches, the
					// composite field itself is used.
					for (FormComponentBean eachSubFieldBean : formCompBean.getGroupComponents()) {
						if(eachSubFieldBean.getColumnName().equals(compositeCompColumnType)){
							formCompBean = eachSubFieldBean;
						}
					}
				}
				// The display field must already have a SubView_Components row in viewObj;
				// otherwise getRow yields no row to read the ID from.
				dispSubViewCompID = viewObj.getRow("SubView_Components", new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
			}
			// The start date field is required. The end date and display components are optional
			// and stay null when not given.
			formCompBean = formBean.getFormComponentBean(viewBean.getStartDateField());
			Object startSubViewCompID = viewObj.getRow("SubView_Components", new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
			Object endSubViewCompID = null;
			if(viewBean.getEndDateField() != null){
				formCompBean = formBean.getFormComponentBean(viewBean.getEndDateField());
				endSubViewCompID =  viewObj.getRow("SubView_Components", new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
			}
			Row calendarViewConf = new Row("Calendar_View_Conf");
			calendarViewConf.set("DISPLAY_COMPONENT_ID", dispSubViewCompID);
			calendarViewConf.set("DISPLAY_VIEW_TYPE", viewBean.getCalendarDispType());
			calendarViewConf.set("ENDDATE_COMPONENT_ID", endSubViewCompID);
			calendarViewConf.set("SUBVIEW_COMPONENT_ID", startSubViewCompID);
			calendarViewConf.set("VIEW_ID", viewId);
			calendarViewConf.set("WEEK_STARTS_ON", ViewConstants.getDayInteger(viewBean.getWeekly()));
            
            if(viewBean.getAllowedViewsList()!=null && viewBean.getAllowedViewsList().length > 0 ) {
                Integer allowedOptions = 0;
                String[] allowedViewsArr = viewBean.getAllowedViewsList();
                
                for(int i=0; i< allowedViewsArr.length; i++) {
                    String viewType = allowedViewsArr[i];
                    // Each allowed view type's value is ORed into one mask. For example, values 1
                    // and 4 give 5.
                    allowedOptions =(LiveViewConstants.CalendarViewType.getCalendarViewType(viewType).getIntValue() | allowedOptions);
                }
                calendarViewConf.set("ALLOWED_VIEWS", allowedOptions);
            }
            if(viewBean.getDefaultYearType() !=null) {
                // The default type strings must be numeric, or parseInt throws
                // NumberFormatException.
                calendarViewConf.set("DEFAULT_YEAR_TYPE", Integer.parseInt(viewBean.getDefaultYearType()));
            }
            // A value of -1 means unset, and the column is then left untouched.
            if(viewBean.getDefaultYearValue() != -1) {
            	 calendarViewConf.set("DEFAULT_YEAR_VALUE", viewBean.getDefaultYearValue());
            }
            if(viewBean.getDefaultMonthType() !=null) {
                calendarViewConf.set("DEFAULT_MONTH_TYPE", Integer.parseInt(viewBean.getDefaultMonthType()));
            }
            if(viewBean.getDefaultMonthValue() != -1) {
            	 calendarViewConf.set("DEFAULT_MONTH_VALUE", viewBean.getDefaultMonthValue());
           }
            if(viewBean.getDefaultDayType() !=null) {
                calendarViewConf.set("DEFAULT_DAY_TYPE", Integer.parseInt(viewBean.getDefaultDayType()));
            }
            if(viewBean.getDefaultDayValue() != -1) {
            	 calendarViewConf.set("DEFAULT_DAY_VALUE", viewBean.getDefaultDayValue());
            }
			
            addOrUpdateChildRow(calendarViewConf);
        }
		else if(viewBean.getViewType() == 16) {
			FormComponentBean formCompBean = formBean.getFormComponentBean(viewBean.getKanbanGroupFieldLinkName());
			// The grouping field ID is stored back on the view bean here.
			viewBean.setGroupingField(formCompBean.getFormComponentId());
			Object dispSubViewCompID = viewObj.getRow("SubView_Components", new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"), formCompBean.getFormComponentId(), 0)).get("SUBVIEW_COMPONENT_ID");
			// The value is passed into each KanbanProperty, so every enabled flag builds on the
			// previous result, starting from 0.
			int featurePropertyValue = 0;
			if(viewBean.getIsShowEmptyCategory() == true) {
				KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(),featurePropertyValue);
				featurePropertyValue = emptyCategoryProp.enableFeature();
			}
			if(viewBean.getIsShowOtherCategory() == true) {
				KanbanProperty otherCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(),featurePropertyValue);
				featurePropertyValue = otherCategoryProp.enableFeature();
			}
			if(viewBean.getIsKanbanShowCountEnabled() == true) {
				KanbanProperty categoryCountProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(),featurePropertyValue);
				featurePropertyValue = categoryCountProp.enableFeature();
			}
			addToKanbanViewConf(dispSubViewCompID,false,featurePropertyValue,viewBean.getKanbanGrpFieldSortOrder(),viewBean.getKanbanGrpFilterType());
			// Only non-null category names go into the config object, and the array always holds
			// exactly that one object.
			if(viewBean.getKanbanEmptyCategoryName() !=null || viewBean.getKanbanOtherCategoryName() != null) {
				JSONObject configObj = new JSONObject();
				if(viewBean.getKanbanEmptyCategoryName() !=null) {
					configObj.put("ZC_EMPTY", viewBean.getKanbanEmptyCategoryName());
				}
				if(viewBean.getKanbanOtherCategoryName() != null) {
					configObj.put("ZC_OTHER", viewBean.getKanbanOtherCategoryName());
				}
				JSONArray categoryConfigArray = new JSONArray();
				// This reads the Kanban_View_Conf row that addToKanbanViewConf put into viewObj
				// just above, so it has to stay after that call.
				Row kanbanConfRow = viewObj.getRow("Kanban_View_Conf");
				Object kanbanConfId = kanbanConfRow.get("KANBAN_CONF_ID");
				categoryConfigArray.put(configObj);
				addOrUpdateKanbanCategoryConfig(kanbanConfId,categoryConfigArray,viewObj);
			}
		}
		else if(viewBean.getViewType() == 20) {
			FormComponentBean formCompBean = formBean.getFormComponentBean(viewBean.getMappingFieldLinkName());
			// The mapping field ID is set on the bean before addToMapViewConf runs.
			viewBean.setMappingField(formCompBean.getFormComponentId());
			addToMapViewConf();
		}
		else if(viewBean.getViewType() == 3){
			addToFlatViewConfiguration();
		}
	}
}
