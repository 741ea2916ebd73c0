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
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.Hashtable;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import java.util.Arrays;
import java.util.TreeSet;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.sql.Timestamp;
import com.adventnet.ds.query.Join;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.SortedMap;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.LinkedList;
import org.antlr.runtime.tree.CommonTree;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import freemarker.ext.beans.BeansWrapper;
import java.util.Enumeration;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import java.util.Collections;
import java.util.Comparator;
import com.adventnet.ds.query.GroupByClause;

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

    private void addViewComponents(List<ViewComponentBean> viewComponentsList)
            throws Exception {
        int seqNo = 1;
        Integer groupCount = 0;
        
    	for (int viewInd = 0; viewInd < viewComponentsList.size(); viewInd++) {
            ViewComponentBean viewComponentBean = viewComponentsList.get(viewInd);
            if(viewComponentBean.getViewComponentID() != null) {
                if(viewComponentBean.isCustomComponent()) {
                    addCustomAction(viewComponentBean);
                }
                else {
                    FormComponentBean formComponentBean = viewComponentBean.getFormComponentBean();
                    // Group fields live in the view's own subview; other fields use the
                    // field-level subViewId unless the referenced field is not a group field.
                    Object thisSubViewId = (formComponentBean.isGroupField()) ? viewBean.getSubViewID() : subViewId;
                    String refCompLinkName = viewComponentBean.getReferenceCompLinkName();
                    if(refCompLinkName != null) {
                        DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(refCompLinkName);
                        if(!refFormCompBean.isGroupField()) {
                            thisSubViewId = viewComponentBean.getSubViewId();
                        }
                    }
                    // Pending IDs are unwrapped to their value so the criteria can match stored
                    // rows.
                    if(viewComponentBean.getViewComponentID() != null && viewComponentBean.getViewComponentID() instanceof UniqueValueHolder) {
                        viewComponentBean.setViewComponentID(((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue());
                    }
                    if(thisSubViewId != null && thisSubViewId instanceof UniqueValueHolder) {
                        thisSubViewId = ((UniqueValueHolder)thisSubViewId).getValue();
                    }
                    Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), viewComponentBean.getFormComponentID(), 0);
                    subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), thisSubViewId, 0));
                    Row subViewCompRow = viewObj.getRow("SubView_Components", subViewCompCrit);
                    updateViewComponentProperties(viewComponentBean, subViewCompRow);
                }
            }
            else {
                if(viewComponentBean.isCustomComponent()) {
                    addCustomAction(viewComponentBean);
                }
                else {
                	// In lazy add, each bean already carries its position, so the running counter
                	// restarts from it.
                	if(isLazyAdd) {
                		seqNo = viewComponentBean.getSeqNo();
                	}
                    // A seqNo of -1 means no position was given, so the running counter is used.
                    int viewComponentBeanSeqNo = viewComponentBean.getSeqNo() == -1 ? seqNo : viewComponentBean.getSeqNo();
                    // groupCount shifts this field past the sub field rows already added for
                    // earlier composite fields. For example, after one composite with two visible
                    // sub fields, a field with seqNo -1 and counter 2 is stored as 4.
                    viewComponentBean.setSeqNo(viewComponentBeanSeqNo + groupCount);
                    FormComponentBean formComponentBean = viewComponentBean.getFormComponentBean();

                    // A label such as "Name.First" selects one sub field of a composite field.
                    String[] groupSubField = formComponentBean.getLabelName().split("\\.");
                    if(groupSubField.length > 1) {
                        if(formComponentBean.isGroupField()) {
                            formComponentBean = ((FormComponentBean)formComponentBean.getGroupFieldsByLabelName().get(groupSubField[1]));
                        }
                    }
                    else if(formComponentBean.isGroupField() && viewComponentBean.getReferenceCompLinkName() != null) {
                        DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(viewComponentBean.getReferenceCompLinkName());
                        if(refFormCompBean.isSubForm()) {
                            viewComponentBean.setParentCompositeFormCompBean(formComponentBean);
                            // For a composite field reached through a subform, the sub field under
                            // key 1 is used, and the composite is kept as the parent.
                            formComponentBean = ((FormComponentBean)formComponentBean.getGroupFieldsByPrimaryField().get(1));
                        }
                    }
                    // fcBean holds the field as given, before any sub field substitution, for the
                    // reference check and form lookup.
                    FormComponentBean fcBean = viewComponentBean.getFormComponentBean();
                    viewComponentBean.setFormComponentBean(formComponentBean);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(formComponentBean.getFormComponentId());
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setFormComponentBean(frmComponentBean);
                    Object thisSubViewId = (Object) viewBean.getSubViewID();
                    Object refSubViewID = subViewId;
                    // A referenced non-group field is placed in the referenced form's subview,
                    // which replaces both subview IDs.
                    if(viewComponentBean.getReferenceCompLinkName() != null && !fcBean.isGroupFormComponent()) {
                        Row subViewPath = addReferenceForm(viewComponentBean, fcBean.getFormBean());
                        refSubViewID = subViewPath.get("REFERENCE_SUBVIEW_ID");
                        thisSubViewId = refSubViewID;
                        viewComponentBean.setSubViewId(refSubViewID);
                    }
                    if(formComponentBean.isGroupField()) {
                        // Each sub field of a composite field gets its own view component; visible ones are merged into the first
                        String displayFormatCode = viewComponentBean.getDisplayValue();
                        int locationDisplayFormat = viewComponentBean.getLocationDisplayFormat();
                        Iterator<FormComponentBean> fieldsItr = formComponentBean.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int index = 0;
                        Object groupPrimaryViewCompId = null;
                        Map<String, ViewComponentBean> compositeViewCompBeanMap = new HashMap<String, ViewComponentBean>();
                        ViewComponentBean primaryViewCompBean = null;
                        DataObject mergeCompDO = DataAccess.constructDataObject();
                        while(fieldsItr.hasNext()) {
                            FormComponentBean groupComponentBean = fieldsItr.next();
                            boolean populateViewCompOnly = false;
                            ZohoCreatorUtil.CompositeDetails subFieldCompositeDetail = ZohoCreatorUtil.CompositeDetails.getCompositeDetail(groupComponentBean.getColumnName());
                            // A sub field other than latitude or longitude gets a view component
                            // only, and is not merged, when its character in displayFormatCode at
                            // position seqNo-1 is '0' or when any location display format is set.
                            // displayFormatCode must therefore have at least as many characters as
                            // the highest sub field seqNo.
                            if(!groupComponentBean.getColumnName().equals("latitude") && !groupComponentBean.getColumnName().equals("longitude") && ( ( displayFormatCode != null && displayFormatCode.charAt(subFieldCompositeDetail.getSeqNo()-1) == '0') || locationDisplayFormat > 0) ) {
                                populateViewCompOnly = true;
                            }
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupComponentBean.getLabelName());
                            String groupDisplayName = "";
                            Map<String, String> groupFieldsDisplayMap = viewComponentBean.getGroupFieldsDisplayNameMap();
                            if(groupFieldsDisplayMap != null && groupFieldsDisplayMap.containsKey(groupComponentBean.getLabelName())) {
                                groupDisplayName = groupFieldsDisplayMap.get(groupComponentBean.getLabelName());
                            }
                            else {
                                groupDisplayName = index != 0 ? formComponentBean.getDisplayName() + "." + groupComponentBean.getDisplayName() : viewComponentBean.getComponentDisplayName() != null ? viewComponentBean.getComponentDisplayName() : formComponentBean.getDisplayName(); 
                                groupDisplayName = index == 0 && populateViewCompOnly ? formComponentBean.getDisplayName() + "." + groupComponentBean.getDisplayName() : groupDisplayName;
                            }
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            // Dropping seqNo from 1 to 0 makes the first sub field land at
                            // seqNo+groupCount = 1, not 2.
                            if(seqNo == 1) {
                            	seqNo = 0;
                            }
                            groupCount++;
                            viewComponent.setSeqNo(seqNo+groupCount);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupComponentBean.getFormComponentId());
                            if(index == 0) {
                                viewComponent.setDisplayFormatValue(viewComponentBean.getDisplayFormatValue());
                                viewComponent.setDisplayValue(viewComponentBean.getDisplayValue());
                                viewComponent.setParentCompositeFormCompBean(viewComponentBean.getFormComponentBean());
                                viewComponent.setColumnWidth(viewComponentBean.getColumnWidth());
                                viewComponent.setUnitOfWidth(viewComponentBean.getUnitOfWidth());
                                if(formComponentBean.getComponentType().intValue() == 34) {
                                    viewComponent.setLocationDisplayFormat(viewComponentBean.getLocationDisplayFormat());
                                }
                            }
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            viewComponent.setCompositeComponent(true);
                            Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
                            Object groupViewCompId = viewComponent.getViewComponentID();
                            // A Long ID means an existing row was reused, so its merge links and
                            // stored properties are cleared and then rebuilt below. The first sub
                            // field keeps its column width config.
                            if(groupViewCompId instanceof Long) {
                            	if(index != 0) {
                            		deleteViewColumnWidthConfig((Long) groupViewCompId);
								}
                                deleteViewComponentProperties((Long)groupViewCompId, 14);
                            	deleteViewComponentProperties((Long)groupViewCompId, 23);
                                deleteViewComponentMergeByPrimaryComp((Long)groupViewCompId);
                            }
                            // Only the first visible sub field carries the column properties of
                            // the composite.
                            if(!viewComponent.isLazyComp() && index == 0 && !populateViewCompOnly) {
                                updateViewComponentProperties(viewComponent, groupSubviewCompRow);
                            }
                            if(!populateViewCompOnly) {
                                // IDs not yet present in ZRTable_Select_Columns are collected as
                                // newly added columns.
                                if(viewComponent.getViewComponentID() instanceof Long && zrTableDetailsDO != null) {
                          	  Row selCompRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0));
                          	  if(selCompRow == null) {
                          		  addedCompIDs.add(viewComponent.getViewComponentID());
                          	  }
							}
                                groupPrimaryViewCompId = index != 0 ? groupPrimaryViewCompId : groupViewCompId; 
                            }
                            else {
                                // Hidden sub fields are tracked separately and lose any column
                                // width config, since they show as no column of their own.
                                if(viewComponent.getViewComponentID() instanceof Long) {
                                    unmergedCompositeCompIDs.add(viewComponent.getViewComponentID());
                                    deleteViewColumnWidthConfig((Long) viewComponent.getViewComponentID());
                                }
                            }
                            // Visible sub fields after the first are merged into the primary with
                            // display orders 1, 2, 3 and so on. Merges on existing rows are
                            // batched into mergeCompDO and added in one call after the loop.
                            if(index != 0 && !populateViewCompOnly) {
                                viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                viewComponent.setMergeViewComponentId(groupViewCompId);
                                viewComponent.setTrailingSpace(1);
                                viewComponent.setSeparator("");
                                viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                if(groupViewCompId instanceof Long) {
                                    addToMergeComponentsDO(viewComponent, mergeCompDO);
                                }
                                else {
                                    addViewComponentMerge(viewComponent);
                                }
                                mergeOrder++;
                            }
                            else if(!populateViewCompOnly && index == 0) {
                                // The original bean takes on the primary sub field's IDs, so later
                                // lookups by its link name resolve to the merged column.
                                viewComponentBean.setViewComponentID(groupPrimaryViewCompId);
                                viewComponentBean.setFormComponentBean(viewComponent.getFormComponentBean());
                                viewComponentBean.setSubViewComponentID(viewComponent.getSubViewComponentID());
                                primaryViewCompBean = viewComponent;
                                // Keys use "reference.link" for fields reached through a
                                // reference, and the plain link name otherwise.
                                addedViewComponentBeans.put(viewComponentBean.getReferenceCompLinkName() == null ? viewComponentBean.getComponentLinkName() : viewComponentBean.getReferenceCompLinkName() + "." + viewComponentBean.getComponentLinkName(), viewComponent);
                            }
                            compositeViewCompBeanMap.put(groupComponentBean.getColumnName(), viewComponent);
                            if(!populateViewCompOnly) {
                                // index counts only visible sub fields, so the first visible one
                                // becomes index 0 and the primary, even if hidden fields come
                                // before it.
                                index++;
                            }
                        }
                        if(!mergeCompDO.isEmpty()) {
                            ZohoCreatorUtil.getPersistence().add(mergeCompDO);
                        }
                        // primaryViewCompBean is set only when at least one sub field was visible.
                        primaryViewCompBean.setCompositeViewCompBeans(compositeViewCompBeanMap);
                    }
                    else {
                        Row subViewCompRow = (Row) addToViewComponent(viewComponentBean,refSubViewID);
                        if(!viewComponentBean.isLazyComp()) {
                            updateViewComponentProperties(viewComponentBean, subViewCompRow);
                        }
                        addedViewComponentBeans.put(viewComponentBean.getReferenceCompLinkName() == null ? viewComponentBean.getComponentLinkName() : viewComponentBean.getReferenceCompLinkName() + "." + viewComponentBean.getComponentLinkName(), viewComponentBean);
                        // Only plain fields advance seqNo; composite fields advance through
                        // groupCount.
                        seqNo++;
                    }
                }
            }
        }
    	// The map is a field and is never cleared here, so it holds beans from every call on this
    	// instance.
    	viewBean.setAddedViewComponentBeans(addedViewComponentBeans);
    }
    
    /**
     * Reuses the path joining this subview to the lookup field. If there is none, it creates a
     * subview of type 2 and a path to it. Every call appends the reference subview ID, so repeated
     * calls add duplicates.
     */
    public Row addReferenceForm(ViewComponentBean viewCompBean, FormBean frmBean) throws Exception {
        Long mappingCompId = BeanCreationUtil.getForm(formBean.getFormID()).getFormField(viewCompBean.getReferenceCompLinkName()).getFormComponentId();
        Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "LOCAL_SUBVIEW_ID"), subViewId, 0);
        subViewPathCrit = subViewPathCrit.and(new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingCompId, 0));
        Row subViewPathRow = viewObj.getRow("SubView_Path", subViewPathCrit);
        if(subViewPathRow == null) {
            Row refSubView = (Row) addToSubView(frmBean.getFormID(), 2);
            subViewPathRow = (Row) addToSubViewPath(refSubView.get("SUBVIEW_ID"), mappingCompId);
        }
        subViewIDs.add(subViewPathRow.get("REFERENCE_SUBVIEW_ID"));
        return subViewPathRow;
    }

    public void populateLazyComponents(List<ViewComponentBean> viewComponentsList) throws Exception {
    	boolean isADLMPublish = ((Boolean)AppScriptUtil.isADLMPublish.get()).booleanValue();

    	if(isADLMPublish)
    	{
    		out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTS :: STARTED "+ " :: ViewLinkName: {0}", viewBean.getViewLinkName());
    	}
        out.log(Level.INFO, "VIEWBEAN LINK NAME populateLazyComponents {0}", viewBean.getViewLinkName());
        populateLazyComponentsOnUpdate(viewComponentsList);
        // Sorting and grouping are added after the components have been committed by the call
        // above.
        addSortingOrGrouping(viewBean.getSortComps(), false);
        addSortingOrGrouping(viewBean.getGroupComps(), true);
        if(isADLMPublish)
    	{
    		out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTS :: ENDED");
    	}
    }
    
    public void populateLazyComponentsOnUpdate(List<ViewComponentBean> viewComponentsList) throws Exception {
		boolean isADLMPublish = ((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue();
		if (isADLMPublish)
		{
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTSONUPDATE :: STARTED :: ViewLinkName: {0}", viewBean.getViewLinkName());
		}

		// isLazyAdd is true only while components are added, so seqNo comes from the beans only in
		// that pass.
		isLazyAdd = true;
		addViewComponents(viewComponentsList);
		isLazyAdd = false;
		addCriteria(viewBean.getCriteriaTree());
		addFilter();
		updateViewPorperties();
		addConditionalFormatting(viewBean.getConditionalFormattingComp());
		// Commits only after components, criteria, filter, properties and formatting are all in
		// place.
		commitToDB();
		if (isADLMPublish)
		{
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTSONUPDATE :: ENDED");
		}
    }

	/**
	 * Rewrites one view component's stored properties from its bean. Each property is deleted
	 * before it is added again only when the component ID is a Long, meaning it is already stored;
	 * a component without a Long ID gets adds only.
	 */
	private void updateViewComponentProperties(ViewComponentBean viewComponentBean, Row subViewCompRow) throws Exception 
	{
		if(viewComponentBean.getComponentType() == 99)
		{
			FormComponentBean refFormCompBean = viewComponentBean.getFormComponentBean();
			addToSubView(refFormCompBean.getFormBean().getFormID(), 2);
			ViewBean refViewBean = ((DelugeAppBean)viewBean.getAppBean()).getViewBean(viewComponentBean.getRefViewLinkName());
			addToSubViewPath(refViewBean.getSubViewID(), refFormCompBean.getFormComponentId());
		}
		// Codes 1, 2, 6 and 7 are always cleared for a stored component and re-added below only if
		// sum, average, min or max is still enabled, so turning a flag off removes its property.
		if(viewComponentBean.getViewComponentID() instanceof Long) {
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),1);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),2);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),6);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),7);
		}
		if(viewComponentBean.getProperty() != -1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getProperty());
				// Code 10 also clears codes 8 and 9. They come back further down only if a column
				// width or height is set.
				if(viewComponentBean.getProperty() == 10){
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),8);
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),9);
				}
			}

			addToViewComponentProperties(viewComponentBean, viewComponentBean.getProperty(),viewComponentBean.getPropValue());
		}
		if(viewComponentBean.isEnableSum()){
			addToViewComponentProperties(viewComponentBean,  1, "true");
		}
		if(viewComponentBean.isEnableAverage()){
			addToViewComponentProperties(viewComponentBean, 2, "true");
		}
		if(viewComponentBean.isEnableMin()){
			addToViewComponentProperties(viewComponentBean, 6, "true");
		}
		if(viewComponentBean.isEnableMax()){
			addToViewComponentProperties(viewComponentBean, 7, "true");
		}
		if(viewComponentBean.getSelectedDecision() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),11);
			}
			addToViewComponentProperties(viewComponentBean, 11, viewComponentBean.getSelectedDecision());
		}
		if(viewComponentBean.getUnSelectedDecision() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),12);
			}
			addToViewComponentProperties(viewComponentBean, 12, viewComponentBean.getUnSelectedDecision());
		}
		// True if either format is set. The location format (code 23) is written only for a
		// composite child whose parent has type 34. Code 14 is written only when the display
		// format is not -1.
		if(viewComponentBean.getDisplayFormatValue() != -1 || viewComponentBean.getLocationDisplayFormat() >= 0) 
		{
			if(viewComponentBean.isCompositeComponent())
			{
				FormComponentBean parentFormCompBean = viewComponentBean.getParentCompositeFormCompBean();
				if(parentFormCompBean != null && parentFormCompBean.getComponentType().intValue() == 34) {
					int locationDisplayFormat = viewComponentBean.getLocationDisplayFormat();
					if(viewComponentBean.getViewComponentID() instanceof Long) {
						deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),23);
					}
					addToViewComponentProperties(viewComponentBean, 23, locationDisplayFormat);
				}
			}
			
			int fmtValue = viewComponentBean.getDisplayFormatValue();
			if(fmtValue != -1) {
				if(viewComponentBean.getViewComponentID() instanceof Long) {
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),14);
				}
				addToViewComponentProperties(viewComponentBean, 14, fmtValue);
			}
		}
		if(viewComponentBean.getEncrColDispType() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),20);
			}
			addToViewComponentProperties(viewComponentBean, 20,viewComponentBean.getEncrColDispType());
		}
		if(viewComponentBean.getEncrNVal() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),19);
			}
			addToViewComponentProperties(viewComponentBean, 19,viewComponentBean.getEncrNVal());
		}
		if(viewComponentBean.getOnDemVal() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),21);
			}
			addToViewComponentProperties(viewComponentBean, 21,viewComponentBean.getOnDemVal());
		}
		if(viewComponentBean.getShowEncrValueOnClick() != -1) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),21);
			}
			addToViewComponentProperties(viewComponentBean, 21,viewComponentBean.getShowEncrValueOnClick());
		}
		if(viewComponentBean.getImageHeightProperty()	!=	-1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getImageHeightProperty());
			}
			addToViewComponentProperties(viewComponentBean, viewComponentBean.getImageHeightProperty(),viewComponentBean.getImageHeight());
		}
		if(viewComponentBean.getImageWidthProperty()	!=	-1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getImageWidthProperty());
			}
			addToViewComponentProperties(viewComponentBean, viewComponentBean.getImageWidthProperty(),viewComponentBean.getImageWidth());
		}
		// Code 8 needs both width and height to be non-null, while code 9 needs only the height.
		if(viewComponentBean.getColumnWidth() != null && viewComponentBean.getColumnHeight() != null)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),8 );
			}
			addToViewComponentProperties(viewComponentBean, 8 ,viewComponentBean.getColumnWidth());
		}
		if(viewComponentBean.getColumnHeight() != null)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),9 );
			}
			addToViewComponentProperties(viewComponentBean, 9 ,viewComponentBean.getColumnHeight());
		}
		// For an integrated type 25 external component, the referenced app comes from its related
		// component's reference form. Otherwise a reference component link name, if given,
		// replaces the component, and the component is cast to RelatedFormComponentBean.
		if(viewComponentBean.getRefViewLinkName() != null) {
			ApplicationBean refAppBean = null;
			FormComponentBean refFormCompBean = viewComponentBean.getFormComponentBean();
			if((refFormCompBean.getComponentType().intValue() == 25) && ((ExternalComponentBean)refFormCompBean).isIntegratedComp())
			{
				refAppBean = ((ExternalComponentBean)refFormCompBean).getRelCompBean().getReferenceFormBean().getAppBean();
			}
			else
			{
				if(viewComponentBean.getReferenceCompLinkName() != null)
				{
					refFormCompBean = formBean.getFormComponentBean(viewComponentBean.getReferenceCompLinkName());
				}
				refAppBean = ((RelatedFormComponentBean)refFormCompBean).getReferenceFormBean().getAppBean();
			}
			ViewBean refViewBean = ((DelugeAppBean)refAppBean).getViewBean(viewComponentBean.getRefViewLinkName());
			viewComponentBean.setLinkedTo(refViewBean.getViewID());
			addToLinkedViewComponents(viewComponentBean);
		}
		if(viewComponentBean.getIsLinkEnabled()) {
			FormComponentBean formCompBean = viewComponentBean.getFormComponentBean();
			// For a group component, the form is taken from its parent composite component.
			if(formCompBean.isGroupFormComponent()) {
				formCompBean =  viewComponentBean.getParentCompositeFormCompBean();
			}
			// The starting value 1 is passed into blankSubformLink, and whatever that call returns
			// becomes the link target.
			Long linkedViewId = 1l;
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(formCompBean.getFormBean().getFormID());
			linkedViewId = blankSubformLink(""+viewComponentBean.getOwnerZUID(),form,linkedViewId,subViewCompRow.get("SUBVIEW_ID"));
			viewComponentBean.setLinkedTo(linkedViewId);
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),4);
			}
			addToLinkedViewComponents(viewComponentBean);
		}
		// With no reference view and no link enabled, an existing Linked_View_Components row means
		// the link was dropped, so its code 4 property and link details are removed.
		if(viewComponentBean.getViewComponentID() instanceof Long && viewComponentBean.getRefViewLinkName() == null && viewComponentBean.getIsLinkEnabled() == false) {
			Row linkedComp = viewObj.getRow( "Linked_View_Components", ZCCriteria.get(new Column( "Linked_View_Components","VIEW_COMPONENT_ID"), viewComponentBean.getViewComponentID(), 0));
			if(linkedComp != null) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),4);
				deleteLinkedViewDetails((Long) viewComponentBean.getViewComponentID());
			}
		}
		// Old merge rows keyed by each merged component's own ID are removed first, so saving
		// again does not add them twice. The primary ID is the owning component's ID, and the
		// merge ID is the field's own ID.
		if(viewComponentBean.getSubFormMergeFields() != null)
		{
			List<ViewComponentBean> subFormMergeFields = viewComponentBean.getSubFormMergeFields();
			for(int i=0;i<subFormMergeFields.size();i++)
			{
				ViewComponentBean viewCB = subFormMergeFields.get(i);
				Object viewCompId = viewCB.getViewComponentID();
				if(viewCompId instanceof Long) {
					deleteViewComponentMergeByPrimaryComp((Long) viewCompId);
				}
				viewCB.setPrimarayViewComponentId(viewComponentBean.getViewComponentID());
				viewCB.setMergeViewComponentId(viewCB.getViewComponentID());
				addViewComponentMerge(viewCB);
			}
		}
		// Width config is skipped for type 20 when a height is also set. With no width at all, a
		// stored component's width config is deleted.
		if(viewComponentBean.getColumnWidth()!=null)
		{
			if(!(viewComponentBean.getFormComponentBean().getComponentType().intValue() == 20 && viewComponentBean.getColumnHeight()!=null))
			{
				addToViewColumnWidthConfig(viewComponentBean);
			}
		}
		else if((viewComponentBean.getViewComponentID() instanceof Long))
		{
			deleteViewColumnWidthConfig((Long) viewComponentBean.getViewComponentID());
		}

	}
	/**
	 * The component and workflow IDs are read out first because the View_Function rows holding
	 * them are deleted next. The size checks keep empty lists out of the delete criteria.
	 * Workflows are deleted only for apps that are not Creator 5 apps.
	 */
	private void deleteCustomAction() throws DataAccessException 
	{
		List<Long> customActCompID = new ArrayList<Long>();
		List<Long> workflowIDList = new ArrayList<Long>();
		Iterator<Row> viewFnRowIter = viewObj.getRows( "View_Function", new Criteria(new Column( "View_Function", "VIEW_COMPONENT_ID"), null,1));
		while(viewFnRowIter.hasNext())
		{
			Row viewFnRow = viewFnRowIter.next();
			customActCompID.add((Long) viewFnRow.get( "VIEW_COMPONENT_ID"));
			workflowIDList.add((Long) viewFnRow.get( "APP_WORKFLOW_ID"));
		}
		viewObj.deleteRows( "View_Function", new Criteria(new Column( "View_Function", "VIEW_ID"), viewId, 0));


		if(customActCompID.size()>0)
		{
			viewObj.deleteRows( "View_Component", new Criteria(new Column( "View_Component", "VIEW_COMPONENT_ID"), customActCompID.toArray(), 8));
		}

		if( !ZohoCreatorUtil.isCreator5App( this.viewBean.getAppBean().getAppID() ) && workflowIDList.size()>0 )
		{
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column( "App_Workflows", "WORKFLOW_ID"), workflowIDList.toArray(), 8));
		}
	}
	
	private void addCustomAction(ViewComponentBean viewComponentBean) throws Exception 
	{
		Object viewCompID = null;

		// Lazy components are skipped completely, and their IDs are not recorded in
		// modifiedCompIDs.
		if(viewComponentBean.isLazyComp())
		{
			return;
		}
		
		// A new per-record action first gets its own View_Component row. The generated ID is read
		// back after addOrUpdateChildRow and stored on the bean.
		if( viewComponentBean.isEnableCustomActEachRec() && ( viewComponentBean.getViewComponentID() == null ) )
		{
			Row viewComponentRow = new Row( "View_Component" );
			viewComponentRow.set( "DISPLAY_NAME" , viewComponentBean.getComponentDisplayName() );
			viewComponentRow.set( "SEQUENCE_NUMBER" , viewComponentBean.getSeqNo() );
			viewComponentRow.set( "VIEW_ID" , viewId );
			addOrUpdateChildRow( viewComponentRow );
			viewCompID = viewComponentRow.get( "VIEW_COMPONENT_ID" );
			viewComponentBean.setViewComponentID( viewCompID );
		}
		// When per-record actions are off, viewCompID stays null for both the View_Function row
		// and modifiedCompIDs.
		if( viewComponentBean.isEnableCustomActEachRec() )
		{
			viewCompID = viewComponentBean.getViewComponentID();
		}
		
		Object workflowID = null;
		boolean isFileBased = false;

		
		// The lookup runs only when there is no workflow bean. A "functionID" key marks a
		// file-based function; otherwise the value under "workflowID" is used, and it is null if
		// that key is absent.
		if(viewComponentBean.getAppWorkflowBean() == null)
		{
			Hashtable<String, Object> functionDet = getWorkflowIDForFunction(viewComponentBean);
			if(functionDet.containsKey("functionID"))
			{
				isFileBased = true;
				workflowID = functionDet.get("functionID");
			}
			else
			{
				workflowID = functionDet.get("workflowID");
			}
		}
		
		Row viewFunciton = addToViewFunction( viewComponentBean, viewCompID, workflowID, isFileBased, viewComponentBean.isEnableCustomActEditMenu() );
		if(viewComponentBean.getViewBean().isC5BasedReport())
		{
			addCustomActionsToViewActions(viewComponentBean);
		}
		
		if(viewComponentBean.getComponentCriteriaTree() != null)
		{
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			if(isNewPopulation)
			{
				addConditionCriteriaToFile(viewComponentBean.getComponentCriteriaTree(),viewFunciton);
			}
			else
			{
				addConditionCriteria( viewComponentBean.getComponentCriteriaTree(), viewFunciton );
			}
		}

		List<FormComponentBean> argsList = viewComponentBean.getCustomActArgList();
		if( argsList != null )
		{
			// argInd is the sequence position used by both config rows of an argument. For
			// example, the third argument gets position 2.
			for( int argInd=0; argInd<argsList.size(); argInd++ )
			{
				addToViewFnSeqConfig( viewFunciton, argInd );
				addToFnSeqComponentConfig( viewFunciton, argInd, argsList.get(argInd) );
			}
		}
		
		if( viewComponentBean.isEnableCustomActEachRec() )
		{
			addToCustomActionRowConfig( viewFunciton );
		}
		if( viewComponentBean.isEnableCustomActHeader() )
		{
			addToCustomActionGroupConfig( viewFunciton );
		}
		if( viewComponentBean.isEnableCustomActEditMenu() )
		{
			addToCustomActionEditMenuConfig( viewFunciton );
		}
		modifiedCompIDs.add(viewCompID);
	}
	
	/**
	 * Stages one Maps_View_Conf row for this view in viewObj.
	 */
	public void addToMapViewConf() throws Exception
	{
		Row mapViewConf = new Row( "Maps_View_Conf" );
		mapViewConf.set( "VIEW_ID" , viewId );
		mapViewConf.set( "MAPPING_COMPONENT_ID" , viewBean.getMappingField() );
		mapViewConf.set( "LOCATION_TYPE" , viewBean.getLocationType() );
		// Latitude and longitude are parsed only for location type 2. Double.parseDouble throws on
		// null or non-numeric text.
		if( viewBean.getLocationType().intValue() == 2 )
		{
			mapViewConf.set( "LATITUDE", Double.parseDouble(viewBean.getLatitude() ));
			mapViewConf.set( "LONGITUDE", Double.parseDouble(viewBean.getLongitude() ));
		}
		// Radius and units are stored only as a pair.
		if( ( viewBean.getRadius() != null ) && ( viewBean.getUnits() != null ) )
		{
			mapViewConf.set( "RADIUS" , viewBean.getRadius() );
			mapViewConf.set( "UNITS" , viewBean.getUnits() );
		}
		viewObj.addRow(mapViewConf);
	}
	
	private Hashtable<String, Object> getWorkflowIDForFunction(ViewComponentBean viewCompBean) throws Exception
	{
		String appLinkName = viewCompBean.getCustomActAppName();
		String nameSpace = viewCompBean.getCustomActNamespace();
		String functionName =  viewCompBean.getCustomActFuncName();

		DelugeAppBean symTable = (DelugeAppBean)  viewBean.getAppBean();

		// The given app link name is lowercased before it is compared with the current app's link
		// name. A different name switches to that participating app's symbol table.
		if ( ( appLinkName != null ) && !appLinkName.toLowerCase().equals(symTable.getAppLinkName()) )
		{
			symTable = (DelugeAppBean) symTable.getParticipatingSymbolTable( appLinkName );
		}

		Hashtable<String, Object> functionDet = symTable.getFunction(functionName, nameSpace);

		return functionDet;
	}

	/**
	 * Only device layouts whose quick_view block has layout type 0 are rewritten. Within each, the
	 * templateid attribute of datablock1 in the CONTENT of the matching Layout_Templates row is
	 * replaced.
	 */
	public void updateCustomLayoutTemplateId() throws Exception
	{
		boolean hasCustomLayout = false;
		HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
		for(Integer deviceType : viewLayoutInfo.keySet())
		{
			HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
			if(!deviceSpecificLayoutInfo.isEmpty())
			{
				ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
				if(quickViewBlock != null && quickViewBlock.getLayoutType().intValue() == 0)
				{	
					hasCustomLayout = true;
					Row layoutTempRow = viewObj.getRow("Layout_Templates", ZCCriteria.get( new Column("Layout_Templates" , "TEMPLATE_TYPE"), Integer.valueOf(quickViewBlock.getTemplateType()), 0) );
					Long customLayoutTemplateId = (Long) getTemplateIdForCustomLayout(quickViewBlock.getCustomLayoutTemplateName());
					String content = ViewBlockUtil.changeZmlAttributeValue("datablock1", "templateid", customLayoutTemplateId, (String) layoutTempRow.get("CONTENT"));
					layoutTempRow.set("CONTENT", content);
					addOrUpdateChildRow(layoutTempRow);
				}
			}
		}
		// Commits only if at least one layout was changed.
		if(hasCustomLayout)
		{
			commitToDB();
		}
	}

	/**
	 * @methodName : add()
	 * @functionality : Method is used to add the new report by calling some other 
	 * methods necessary for it
	 * @return void
	 */

	public void add() throws Exception {
		

		// The flag is unboxed from Boolean, so a null value throws here rather than reading as
		// false.
		boolean isADLMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();

		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT ADD :: STARTED :: ViewLinkName: {0} :: hasLazyComp: {1} :: hasCustomLazyComponent: {2}",
					new Object[]{viewBean.getViewLinkName(), viewBean.hasLazyComp(), viewBean.isHasCustomLazyComponent()});
		}		
		
		out.log(Level.INFO, "VIEWBEAN LINK NAME " + viewBean.getViewLinkName());
		// A lazy-component report without an id gets only its properties, permissions and view
		// row. It returns early, skipping sorting, templates, section mapping and translation.
		if (viewBean.hasLazyComp() && viewBean.getViewID() == null) {
			addOrModifyViewProps();
			setPermissionsAndDisplayOpt();
			// The view row is added only for a top-level report tied to a form, meaning no
			// sub-view id and a form id present.
			if (viewBean.getSubViewID() == null && viewBean.getFormID() != null) {
				addView();
			}
			commitToDB();
			return;
		}

		process();
		commitToDB();
		// isUpdate is set before the call so the template id update runs in update mode.
		if (!viewBean.isHasCustomLazyComponent()) {
			isUpdate = true;
			updateCustomLayoutTemplateId();
		}

		if (!viewBean.hasLazyComp()) {
			addSortingOrGrouping(viewBean.getSortComps(), false);
			addSortingOrGrouping(viewBean.getGroupComps(), true);
		}
		Long viewId = viewBean.getViewID();
		// When the bean has no id yet, the id is taken from the Page_Component row whose
		// COMPONENT_NAME equals the link name, which exists once the commit above has run.
		if(viewId == null ) {
			Row pageCompRow = viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getViewLinkName(), 0));
			viewId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
		}
		String templateLinkName = viewBean.getTemplateLinkName();
		String printTemplateName = viewBean.getActivePrintTemplateName();
		if (templateLinkName != null || printTemplateName != null) {
			ApplicationBean appBean = new ApplicationBean();
			appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
			appBean.setAppLinkName(viewBean.getAppBean().getAppLinkName());
			if (templateLinkName != null) {
				RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(templateLinkName);
				recordSummaryEditBean.setAppBean(appBean);
				recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
				TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, appBean.getAppLinkName());
			}
			if (printTemplateName != null) {
				RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(printTemplateName);
				recordSummaryEditBean.setAppBean(appBean);
				recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
				TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
			}			
		}
		
		// Writes the resolved id back so the section mapping and later steps see it.
		viewBean.setViewID(viewId);
		// A sequence number of -1 marks an auto-hidden report, which is never mapped to a page
		// section.
		boolean isAutoHiddenReport = viewBean.getSeqNo() == -1;
		if (isAutoHiddenReport == false) {
			if (viewBean.getPageID() != null && viewBean.getPageID() != 0) {
				if(((DelugeAppBean)viewBean.getAppBean()).isFromAppImportDs()){
					// Sections use a position one lower than seqNo; seqNo 3 is passed as 2.
					ZohoCreatorUtil.mapPageCompToSectionForDS(viewBean.getAppBean().getAppID(), viewBean.getViewID(), viewBean.getPageLinkName(), viewBean.getPageName(), viewBean.getSectionID(), viewBean.isHidden(), viewBean.getSeqNo()-1);
				}else {
					ZohoCreatorUtil.mapPageCompToSection(viewBean.getAppBean().getAppID(), viewBean.getViewID(), viewBean.getPageID(), viewBean.getSectionIdMap(), viewBean.isHidden(), viewBean.getSeqNo()-1);
				}
				if(viewBean.isDuplicateView()) {
					// The three section ids are used only when all three are present. Otherwise
					// every section of the page is marked modified.
					if(viewBean.getSectionIdMap() != null && viewBean.getSectionIdMap().containsKey("webSectionId") && viewBean.getSectionIdMap().containsKey("phoneSectionId") && viewBean.getSectionIdMap().containsKey("tabSectionId")) {
						SectionUtil.updateSectionAsModified(viewBean.getAppBean().getAppID(), viewBean.getSectionIdMap());
					} else {
						SectionUtil.updateSectionAsModifiedUsingPageId(viewBean.getAppBean().getAppID(), viewBean.getPageID());
					}
				}
			}
		}
		
		// Modified time is tracked only when an update is pending and the report sits on a real
		// page (page id not null or 0).
		if(com.zoho.creator.packages.util.AppUpdateManager.getInstance().getIsUpdateNeeded() && viewBean.getPageID() != null && viewBean.getPageID() != 0L) {
			com.zoho.creator.packages.util.AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewId,false);
		}
		// The translation key is "Report." plus the id, e.g. "Report.42" for id 42.
		TranslationUtil.doTranslation(viewBean.getAppBean().getAppID(), new String[]{viewBean.getViewDisplayName()}, new String[]{"Report."+viewId}, String.valueOf(viewBean.getOwnerZUID()), null);
		
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT ADD :: ENDED");
		}    	
	}

	/**
	 * With no templateId, a new row gets the next free "Custom Layout N" name. Otherwise the
	 * existing row with that id has its content replaced.
	 */
	public Row addOrUpdateCustomLayoutTemplate(String layoutContent, Object templateId, Long previewFileId) throws DataAccessException {
		Row customLayoutTemplate = null;
		if (templateId == null) {
			Criteria criteria = ZCCriteria.get(new Column("Custom_Layout_Templates","VIEW_ID"), viewId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Layout_Templates","TEMPLATE_NAME"), "Custom Layout ", 10));
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Layout_Templates","TEMPLATE_NAME"), "Custom Layout ",  1));
			Iterator iter = viewObj.getRows("Custom_Layout_Templates", criteria);
			TreeSet<Integer> seqList = new TreeSet<Integer>();
			while (iter.hasNext()) {
				Row row = (Row)iter.next();
				String templateName = (String)row.get("TEMPLATE_NAME");
				try {
					// The prefix "Custom Layout " is 14 characters, so the rest is the number.
					// Non-numeric suffixes are skipped by the catch, and 0 is ignored.
					Integer seqNumber = Integer.valueOf(templateName.substring(14));
					if (seqNumber != 0) {
						seqList.add(seqNumber);
					} 
 				} catch (Exception e) {
				}
			}
			// Numbering continues after the highest, and gaps are not reused: existing 2 and 5
			// give "Custom Layout 6". With none found the name is "Custom Layout 1".
			String newTemplateName = "Custom Layout "+(seqList.size() > 0 ? seqList.last() + 1 : 1);
			customLayoutTemplate = new Row("Custom_Layout_Templates");
			customLayoutTemplate.set("VIEW_ID", viewId);
			customLayoutTemplate.set("TEMPLATE_NAME", newTemplateName);
			customLayoutTemplate.set("LAYOUT_PREVIEW_FILE_ID", previewFileId);
			customLayoutTemplate.set("CREATED_DATETIME", System.currentTimeMillis());

		} else {
			customLayoutTemplate = viewObj.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_ID"), templateId, 0));
		}
		
		customLayoutTemplate.set("CONTENT", layoutContent);
		addOrUpdateChildRow(customLayoutTemplate);
		return customLayoutTemplate;
	}

	public void addCustomLayoutTemplate(String layoutContent, String templateName, Long previewFileId) throws DataAccessException {
		Row customLayoutTemplate = constructCustomLayoutTemplateRow(layoutContent, templateName, previewFileId, viewId);
		addOrUpdateChildRow(customLayoutTemplate);
	}

	/**
	 * Only builds the row. The caller must add it to a data object for it to be stored.
	 */
	public static Row constructCustomLayoutTemplateRow(String layoutContent, String templateName, Long previewFileId, Object viewId) {
		Row customLayoutTemplate = new Row("Custom_Layout_Templates");
		customLayoutTemplate.set("VIEW_ID", viewId);
		customLayoutTemplate.set("CONTENT", layoutContent);
		customLayoutTemplate.set("LAYOUT_PREVIEW_FILE_ID", previewFileId);
		customLayoutTemplate.set("TEMPLATE_NAME", templateName);
		customLayoutTemplate.set("CREATED_DATETIME", System.currentTimeMillis());
		return customLayoutTemplate;
	}

	/**
	 * Removes matching rows from viewObj. They are deleted in the database only when the data
	 * object is committed.
	 */
	public void deleteViewDeviceConfig(Long deleteToViewId, int deviceType) throws DataAccessException {
		Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_ID"), deleteToViewId, 0);
		criteria = criteria.and(new Criteria(new Column("View_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), 0));
		viewObj.deleteRows("View_Device_Config",criteria);
	}

	public void updateLayoutInfo() throws Exception {
		// Tracking info is read before the configs are deleted and recreated below.
		Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
		HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			deleteViewDeviceConfig(viewBean.getViewID(), deviceType.intValue());
		}
		populateLayoutInfo();
		commitToDB();
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			// Every device type in the layout inherits the tracking info recorded for device type
			// 1.
			viewDevConfCreationInfomap.put(deviceType, viewDevConfCreationInfomap.get(1));
		}
		// Key 1 is dropped after the copy, so only the other device types are passed to the
		// restore.
		viewDevConfCreationInfomap.remove(Integer.valueOf(1));
		ReportBuilderUtil.restoreViewDeviceConfigTrackingInfo(viewBean.getViewID(), viewDevConfCreationInfomap);
		updateCustomLayoutTemplateId();
	}		
	
	/**
	 * @methodName : populateLayoutInfo()
	 * @functionality : Method is used to add the new Row in the table for required informations
	 * of layout.
	 * @return map of device type to its view device config id
	 * @throws Exception 
	 * @throws DataAccessException 
	 */
	public HashMap<Integer,Object> populateLayoutInfo() throws DataAccessException, Exception {
		boolean isADLMPublish = (Boolean) AppScriptUtil.isADLMPublish.get();
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: STARTED");
		}		

		out.log(Level.INFO, "PopulateLayoutInfo VIEWBEAN LINK NAME {0}", viewBean.getViewLinkName());
		HashMap<Integer, HashMap<String,ViewBlock>> viewLayoutInfo =  viewBean.getLayoutInfo();
		HashMap<Integer,Object> viewDeviceConfigMap = new HashMap<Integer,Object>();    
		for (Integer deviceType : viewLayoutInfo.keySet()) {
			
			if (isADLMPublish) {
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: Populating Layout Info for device type: {0}", deviceType);
			}
			
			HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
			// A device type with an empty layout gets no config row and no entry in the returned
			// map.
			if (deviceSpecificLayoutInfo.isEmpty()) continue;
			Object viewDeviceConfigId = addToViewDeviceConfig(deviceType);
			ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
			if (quickViewBlock != null) {
				// Custom layout templates are stored only for device type 1. They are added before
				// populateViewBlock so getTemplateIdForCustomLayout can find them.
				if (deviceType.equals(1)) {
					Map<String, Map<String, Object>> customLayoutMap = viewBean.getQVCustomLayouts();
					if (customLayoutMap != null) {
						populateCustomLayoutTemplates(viewBean.getQVCustomLayouts());
					}
				}
				populateViewBlock(viewDeviceConfigId, quickViewBlock);
			}
			ViewBlock detailViewBlock = deviceSpecificLayoutInfo.get("detail_view");
			populateViewBlock(viewDeviceConfigId, detailViewBlock);
			viewDeviceConfigMap.put(deviceType, viewDeviceConfigId);
		}
		
		// populateDataBlocks checks this flag to reuse an already populated related view instead
		// of building it again.
		viewBean.setLayoutInfoPopulated(true);
		
		if (isADLMPublish) {
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT POPULATELAYOUTINFO :: ENDED :: ViewLinkName: {0}", viewBean.getViewLinkName());
		}		
		
		return viewDeviceConfigMap;
	}

	private void populateViewBlock(Object viewDeviceConfigId, ViewBlock viewBlock)	throws Exception {
		String zml = viewBlock.getAbstractZML();
		// Only a quick view with layout type 0 gets the custom layout template id written into the
		// "datablock1" element.
		if (viewBlock.isQuickView() && viewBlock.getLayoutType().intValue() == 0) {
			Object customLayoutTemplateId = getTemplateIdForCustomLayout(viewBlock.getCustomLayoutTemplateName());
			if (customLayoutTemplateId != null) {
				zml = ViewBlockUtil.changeZmlAttributeValue("datablock1", "templateid", customLayoutTemplateId, zml);
			}
		}
		Object layoutTemplateId = addLayoutTemplate(zml, viewBlock.getLayoutType(), viewBlock.getTemplateType());
		Object viewTemplateConfigId = addViewTemplateConfig(viewDeviceConfigId, layoutTemplateId);
		viewBlock.setViewTemplateConfigId(viewTemplateConfigId);//setting view config id which is used for zml attribute values
		// The layout template is created before its config exists, so the config id is written
		// back afterwards.
		updateViewTemplateConfigIdInLayoutTemplates(layoutTemplateId, viewTemplateConfigId);

		Map<Integer, List<Actions>> viewBlockActions = viewBlock.getActions();
		for (Integer contextType : viewBlockActions.keySet()) {
			List<Actions> actions = viewBlockActions.get(contextType);
			addTemplateAction(actions, viewTemplateConfigId);
		}
		populateDataBlocks(viewTemplateConfigId, viewBlock);
	}

	private void populateDataBlocks(Object viewTemplateConfigId, ViewBlock viewBlock) throws Exception {
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for (int i=0; i < dataBlocks.size(); i++) {
			DataBlock dataBlock = dataBlocks.get(i);
			Map<Integer, List<Actions>> dataBlockActions = dataBlock.getActions();
			for (Integer contextType : dataBlockActions.keySet()) {
				List<Actions> actions = dataBlockActions.get(contextType);
				addTemplateAction(actions, viewTemplateConfigId);
			}
			List<DataBlockField> fields = dataBlock.getFields();
			boolean isRelatedBlock = dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK;
			ViewBean relateViewBean = dataBlock.getRelatedViewBean();

			if (isRelatedBlock && relateViewBean!=null) {
				// A related view is built at most once: each populate flag is cleared before the
				// work it triggers.
				if (relateViewBean.isPopulateRelatedView() || relateViewBean.isPopulateRelatedViewFields()) {
					View relatedViewObj = new View(relateViewBean);
					Long relatedViewId = null;
					if (relateViewBean.isLayoutInfoPopulated()) {
						relatedViewId = relateViewBean.getViewID();
					} else if (relateViewBean.isPopulateRelatedView()) {
						relateViewBean.setIsPopulateRelatedView(false);
						// The related view takes the next view link id after the last one issued.
						relateViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
						// On update, the related view's device config for this block's device type
						// and its view-based criteria workflows are removed before it is added
						// again.
						if (viewBean.isUpdate() && relateViewBean.getViewID() != null) {
							relatedViewObj.deleteViewDeviceConfigForDevice(relateViewBean.getViewID(), ViewConstants.getDeviceTypeFromTemplateType(dataBlock.getTemplateType()));
							relatedViewObj.deleteViewBasedCriWFBasedViewID();
						}
						relatedViewObj.add();
						relatedViewId = relateViewBean.getViewID();
					} else if (relateViewBean.isPopulateRelatedViewFields()) {
						relateViewBean.setIsPopulateRelatedViewFields(false);
						relatedViewObj.populateLayoutInfo();
						relatedViewObj.commitToDB();
						relatedViewId = relateViewBean.getViewID();
					}
					
					FormComponentBean relatedFormComponentBean = dataBlock.getRelatedFormComponentBean();
					String relatedListName = relatedFormComponentBean.getDisplayName();
					List<String> relatedListLinkNames = Arrays.asList(new String[]{relatedFormComponentBean.getDisplayName()});
					String relatedListLinkName = ZohoCreatorUtil.replaceSpace(relatedListName);
					Integer type = 1;
					relatedListLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(null, relatedListName, relatedListLinkNames, "rlist");

					relateViewBean.setViewID(relatedViewId);
					relateViewBean.setUpdate(true);
					// Related-list rows belong to the parent report, so a View over the parent
					// bean stages and commits them.
					relatedViewObj = new View(viewBean);
					
					Row relatedListRow = relatedViewObj.addToRelatedList(relatedListName, relatedListLinkName, type);
					Object relatedListId = relatedListRow.get("RELATED_LIST_ID");
					relatedViewObj.addToInternalRelatedList(relatedListId, relatedViewId, relatedFormComponentBean.getFormComponentId());
					relatedViewObj.commitToDB();
					addToTemplateConfigRelatedList(viewTemplateConfigId, relatedListId, dataBlock.getBaseIdentifier());
				}
			} else {
				for (int fieldIndex=0; fieldIndex < fields.size(); fieldIndex++) {
					DataBlockField dataBlockField = fields.get(fieldIndex);
					if (dataBlockField.getViewCompBean() == null) {
						// Fields are matched to added view components by
						// "mappingLinkName.delugeName", or by the deluge name alone when there is
						// no mapping name.
						ViewComponentBean viewComponentBean = (ViewComponentBean) viewBean.getAddedViewComponentBeans().get(dataBlockField.getMappingCompLinkName() == null ? dataBlockField.getDelugeName() : dataBlockField.getMappingCompLinkName()+"."+dataBlockField.getDelugeName());
						if (viewComponentBean != null && viewComponentBean.getViewComponentID() != null) {
							Object viewComponentId = viewComponentBean.getViewComponentID();
							dataBlockField.setViewComponentId(viewComponentId);
							addTemplateField(dataBlockField, viewTemplateConfigId);
						} else if (viewBean.getAddedViewComponentBeans().isEmpty()){
							addTemplateField(dataBlockField, viewTemplateConfigId);
						}
					} else {
						// A field carrying its own component bean is a custom action. It is linked
						// to the CUSTOM-type View_Actions row for its workflow through
						// View_Component_Action.
						ViewComponentBean viewComponentBean = dataBlockField.getViewCompBean();
						Object viewComponentId = viewComponentBean.getViewComponentID();
						AppWorkflowBean appWorkFlowBean = viewComponentBean.getAppWorkflowBean();
						Object appWorkFlowId = appWorkFlowBean.getWorkflowID();
						Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), LayoutConstants.Actions.CUSTOM.getType(),0);
						actionCri = actionCri.and(new Criteria(new Column("View_Actions","ACTION_ID"), appWorkFlowId, 0));
						Row viewActionRow = viewObj.getRow("View_Actions", actionCri);
						Object viewActionId = viewActionRow.get("VIEW_ACTION_ID");
						Row viewComponentAction = new Row("View_Component_Action");
						viewComponentAction.set("VIEW_COMPONENT_ID", viewComponentId);
						viewComponentAction.set("VIEW_ID", viewId);
						viewComponentAction.set("WORKFLOW_ID", appWorkFlowId);
						viewComponentAction.set("VIEW_ACTION_ID", viewActionId);
						addOrUpdateChildRow(viewComponentAction);
						dataBlockField.setViewComponentId(dataBlockField.getViewCompBean().getViewComponentID());
						addTemplateField(dataBlockField, viewTemplateConfigId);
					}
				}
			}
		}		
	}

	/**
	 * Each template's content is first run through the data-source import step. Then every subform
	 * field reference written as "parent.child" is collapsed to the parent id before the template
	 * is stored.
	 */
	public void populateCustomLayoutTemplates(Map<String, Map<String, Object>> customLayoutsMap) throws Exception {
		Iterator<String> customLayoutsMapItr = customLayoutsMap.keySet().iterator();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	        ZCForm zcForm = mmb.getForm((Long) viewBean.getFormID());
		while (customLayoutsMapItr.hasNext()) {
			String templateName = customLayoutsMapItr.next();
			Map<String, Object> clMap = customLayoutsMap.get(templateName);
                        String content = (String) clMap.get("content");
			content = PagesIntegUtil.processDSImportQV(content, viewBean, null).getString("content");
			JSONArray usedFields = PagesIntegUtil.getUsedFieldsFromZML(content, viewBean);	
			for(int k=0; k<usedFields.length(); k++)
			{
				JSONObject fieldObj = (JSONObject)usedFields.get(k);
				if(fieldObj.has("mappingFormCompId"))
				{
					String mappingFormCompId = fieldObj.get("mappingFormCompId").toString();
					// Only mappings to subform fields are rewritten. Other mapped fields keep
					// their references as they are.
					if(zcForm.getFormField(Long.valueOf(Long.parseLong(mappingFormCompId))).isSubForm())
					{
						String subformId = mappingFormCompId + "." + fieldObj.get("formComponentId").toString();	
						content = content.replaceAll(subformId, mappingFormCompId); 
					}
				}
			}	
			addCustomLayoutTemplate(content, templateName, null);
		}
	}

        private Object getTemplateIdForCustomLayout(String customLayoutName) throws DataAccessException{
                // Matches by template name among rows already in viewObj. Returns null when no
                // template of that name is present.
                Row customLayoutRow = viewObj.getRow("Custom_Layout_Templates", ZCCriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_NAME"), customLayoutName, 0));
                if(customLayoutRow != null) {
                        return customLayoutRow.get("TEMPLATE_ID");
                }
                return null;
        }

	/**
	 * Rebuilds the view definition in a fixed order. Old child rows are deleted first, then
	 * process() repopulates viewObj and commitToDB writes it. Sorting, grouping and
	 * analytics-table columns are handled only after that commit. Any exception is logged and
	 * rethrown unchanged.
	 */
	public void update() throws Exception {
		try {
			Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
			Boolean isInvalidPivotEntry = false;
			if(isADLMPublish)
			{
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: STARTED :: ViewLinkName: {0} :: hasLazyComp: {1} :: hasCustomLazyComponent: {2}", new Object[]{viewBean.getViewLinkName(),viewBean.hasLazyComp(),viewBean.isHasCustomLazyComponent()} );
			}
			ReportOperationsBean rob = (ReportOperationsBean)BeanUtil.lookup("ReportOperationsBean");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCView zcview = mmb.getView(viewBean.getViewID());
			ZCAnalyticsTable reportTable = zcview.getReportTable();

			// In an ADLM publish with a report table, a page id that is set but fails the feature
			// check marks the pivot entry invalid. That flag later skips all analytics-table
			// column work.
			if(isADLMPublish && reportTable != null) {
				zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO((Long) viewId, false);
                		if(viewBean.getPageID() != null && !viewBean.getPageID().equals(0l)) {
                        		if(FeatureUtil.isFeatureEnabled(37)) {
                                		PivotReport.handleReportsMapUpdate(viewBean, zrTableDetailsDO);
                        		}
					else {
						isInvalidPivotEntry = true;
						out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: INVALID ZCANALYTICSTABLE PRESENT :: ViewLinkName: {0} :: App ID: {1}", new Object[]{viewBean.getViewLinkName(), viewBean.getAppBean().getAppID()} );
					}
				}
			}

			// Only older apps whose owner is not a new live user are checked. Any View_Function
			// row without an APP_WORKFLOW_ID aborts the update here, before deleteCustomAction
			// runs, so the stored custom actions are left in place rather than lost.
			if(!(ZohoCreatorUtil.isCreator5App(viewBean.getAppBean().getAppID())) && !(FeatureStatusUtil.isNewLiveUser(viewBean.getAppBean().getOwnerZUID().toString()))){
				Iterator<Row> viewFunctionItr = viewObj.getRows("View_Function", new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
				while (viewFunctionItr.hasNext()){
					Row viewFnRow = viewFunctionItr.next();
					if(viewFnRow.get("APP_WORKFLOW_ID") == null){
						LOGGER.log(Level.SEVERE, "OLD LIVE USER TRYING TO SAVE VIEW DEFINITION IN C4 - CORRUPTED CUSTOM ACTION WILL BE LOST");
						throw new Exception();
					}
				}
			}
			
			deleteCustomAction();
                	deleteViewBaseCriteria();
                	deleteViewBasedCriWFBasedViewID();
                	deleteViewAutoCriteria();
                	deleteViewCustCriteria();
                	deleteViewCustCriteriaWorkflow();
                	deleteViewSorting();
                	deleteViewGrouping();
                	deleteViewProperties();
                	deleteConditionalFormatting();
                	deleteRelatedGroup();
                	
                	// This query only logs other device configs. It runs only for updates outside
                	// ADLM publish, and all View_Device_Config rows are deleted right after either
                	// way.
                	if(!isADLMPublish)
                	{
                		if(viewBean.isUpdate()){
		                	Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		                	ArrayList<Column> colList = new ArrayList<Column>();
		                	SelectQuery viewDeviceConfigQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		                	colList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
		                	colList.add(new Column("View_Device_Config", "VIEW_ID"));
		                	colList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		                	viewDeviceConfigQuery.addSelectColumns(colList);
		                	Criteria wCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewBean.getViewID(), 0);
		                	wCriteria = wCriteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), 1, 1));
		                	viewDeviceConfigQuery.setCriteria(wCriteria);
		                	DataObject viewDeviceConfigDO = persistence.get(viewDeviceConfigQuery);
		                	if(!viewDeviceConfigDO.isEmpty())
		                	{
		                		Iterator<Row> rows = viewDeviceConfigDO.getRows("View_Device_Config");
		                		List<Integer> deviceTypes = new ArrayList<Integer>(); 
		                		while(rows.hasNext())
		                		{
		                			Row r = rows.next();
		                			deviceTypes.add((Integer) r.get("DEVICE_TYPE"));
		                		}
		                		out.log(Level.SEVERE, "REPORT UPDATE :: REPORT HAS OTHER DEVICE CONFIGS: {0} :: ViewID: {1} :: PlanName: {2}" , new Object[]{deviceTypes, viewBean.getViewID().toString(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo())});
		                	}
                		}
                	}
                	deleteViewDeviceConfig(viewBean.getViewID());

        		deleteViewActions(viewBean.getViewID());
                	deleteViewGrouping();
                	deleteKanbanView();
                	deleteSummaryView();
                	deleteMapView();
			deleteCustomLayoutTemplates();
                	// The record summary and print configs are deleted only when no template is
                	// named. A named template is saved again further down instead.
                	if(viewBean.getTemplateLinkName() == null) {
                        	ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Record_Summary_Config", "VIEW_ID"), (Object) viewId, 0));
	        	}
		        if(viewBean.getActivePrintTemplateName() == null) {
        	        	ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Record_Print_Config", "VIEW_ID"), (Object) viewId, 0));
		        }

                	process();
                	deleteViewComponents();
			commitToDB();
			addSortingOrGrouping(viewBean.getSortComps(), false);
			addSortingOrGrouping(viewBean.getGroupComps(), true);
	                // Outside ADLM publish, pivotAnalyticsApp stays null and is passed as null to
	                // deleteColumn and addColumn.
	                if(reportTable!=null && !isInvalidPivotEntry){
				PivotAnalyticsApp pivotAnalyticsApp = null;
				if(isADLMPublish) {
					pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(viewBean.getAppBean());
					out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: hasPivotReport");
				}
		                // Columns for composite components no longer merged are removed before any
		                // added component is turned into a column.
		                if(unmergedCompositeCompIDs.size()>0){
					rob.deleteColumn(reportTable,unmergedCompositeCompIDs, viewBean.getViewLinkName(), pivotAnalyticsApp);
                		}
					//here if criteria is present, make pivot table for report to resync data
					if(isADLMPublish && reportTable.getZRTableId() != 0l)
					{
						// A pivot criteria id only flags the report for data sync. Renames
						// additionally copy each column's new name into the reports map.
						if(pivotCriteriaID != null || renamePivotColumnsList != null)
						{
							if(pivotCriteriaID != null)
							{
								pivotAnalyticsApp.getViewBean(viewBean.getViewLinkName()).setDataSyncRequired(true);
							}

							if(renamePivotColumnsList != null)
							{
								// Reloaded rather than reusing the copy from the start of
								// update(), which was read before commitToDB. The rename pass
								// therefore sees the column names after this update.
								zrTableDetailsDO = ReportsUtil.getZRTableDetailsDO((Long)viewId, false);
								for (PivotColumn renamePivotColumn : renamePivotColumnsList) {
									Long updateViewCompId = renamePivotColumn.getViewCompId();
									Row zrTableColumn = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), updateViewCompId, 0)) ;
									String newColumnName = (String)zrTableColumn.get("COLUMN_NAME");
									renamePivotColumn.setNewColumnName(newColumnName);
									ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewBean.getViewLinkName(), renamePivotColumn, 2);
								}
							}
						}
						if(deletePivotColumnsList != null)
						{
							for (PivotColumn deletePivotColumn : deletePivotColumnsList) {
								ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewBean.getViewLinkName(), deletePivotColumn, 4);
							}
						}
					}
//NORMAL REPORT UPDATE // HANDLE ADD COLUMNS TO ZCANALYTICSTABLE SCHEMA
					for (int i = 0; i < addedCompIDs.size(); i++) {
						Object viewCompId = addedCompIDs.get(i);
						// Component ids recorded before the commit may still be UniqueValueHolder
						// instances. Their held value is read as the Long id, so the list can mix
						// both kinds.
						Long viewComponentId =viewCompId instanceof Long?(Long) viewCompId:(Long) ((UniqueValueHolder)viewCompId).getValue();
						ZCViewField viewField = mmb.getViewField(viewComponentId);
						// Plain fields are always added as report columns. Composite parts are
						// added only when they are the primary view field, a subform merge field
						// or a primary group field.
						if(!viewField.isCompositeComponent() || viewField.isPrimaryViewField() || viewField.isSubformMergeField()
								|| viewField.getFormField().isPrimaryGroupField() ) {
							rob.addColumn(zcview, reportTable, viewField, false, pivotAnalyticsApp);
						}
					}
	                }
			if(viewBean.getTemplateLinkName() !=null || viewBean.getActivePrintTemplateName() !=null) {
				// This bean carries only the current space id as owner and the app link name. The
				// template savers receive that, not the view's own app bean.
				ApplicationBean appBean = new ApplicationBean();
				appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
				appBean.setAppLinkName(viewBean.getAppBean().getAppLinkName());
				if (viewBean.getTemplateLinkName() != null) {
					RecordSummaryEditBean recordSummaryEditBean = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(viewBean.getTemplateLinkName());
					recordSummaryEditBean.setAppBean(appBean);
					recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
					TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, appBean.getAppLinkName());

				}
				if (viewBean.getActivePrintTemplateName() != null) {
					RecordSummaryEditBean recordSummaryEditBean  = ((DelugeFormBean) viewBean.getFormBean()).getTemplate(viewBean.getActivePrintTemplateName());
					recordSummaryEditBean.setAppBean(appBean);
					recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
					TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
				}
			}
			if(isADLMPublish)
			{
				out.log(Level.SEVERE, "ADLMREPORTPOPULATION REPORT UPDATE :: ENDED");
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
			throw ex;
		}
		
        }

	/**
	 * A new view is added as a whole. The view id is then taken from the Page_Component row
	 * matching the view link name, so later steps use the id assigned on insert. An existing view
	 * is updated in place.
	 */
	public void commitToDB() throws DataAccessException {
		Persistence pers=ZohoCreatorUtil.getPersistence();
		if(!isUpdate){
			pers.add(viewObj);
			Row pageCompRow = viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewBean.getViewLinkName(), 0));
			if (pageCompRow != null) {
                        	viewBean.setViewID((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
                	}
		} else {
			pers.update(viewObj);
		}
		// The package modified time is touched only for Creator 5 apps that need an update and
		// whose view sits on a page with a nonzero id.
		if(viewBean!=null && ZohoCreatorUtil.isCreator5App(viewBean.getAppBean().getAppID()) && AppUpdateManager.getInstance().getIsUpdateNeeded() && viewBean.getPageID()!=null && viewBean.getPageID()!=0l) {
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT.getIntValue(), viewBean.getViewID(), true);
		}
	}

	public void doTranslation(ZCApplication app, String ownerZuid) throws DataAccessException {
		try {
			for (Row viewComponentRow : getViewComponentRows()) {
				// One translation key per report field, built from its component id. For example,
				// component 42 gives "ReportField.42", with DISPLAY_NAME as the text.
				String key = "ReportField." + (Long) viewComponentRow.get("VIEW_COMPONENT_ID");
				String value = (String) viewComponentRow.get("DISPLAY_NAME");
				TranslationUtil.doTranslation(app, new String[]{value}, new String[]{key}, ownerZuid, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reuses the AppCreator_Views row when viewObj already holds that table. Otherwise it starts a
	 * new row keyed by the view link id. VIEW_ID is always set from viewId, so a new row follows
	 * the page component created in the same DataObject.
	 */
	public void setPermissionsAndDisplayOpt() throws DataAccessException{
		Row appCreatorViews =null;
		if(viewObj.containsTable("AppCreator_Views")){
			appCreatorViews=viewObj.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewBean.getViewID(), 0));
		}else{
			appCreatorViews=new Row("AppCreator_Views");
			appCreatorViews.set("VIEW_LINK_ID",viewBean.getViewLinkID());
		}
		appCreatorViews.set("ALLOW_ADD",viewBean.isAllowToAdd());
		appCreatorViews.set("ALLOW_EDIT",viewBean.isAllowToEdit());
		appCreatorViews.set("ALLOW_BULKEDIT",viewBean.isAllowToBulkEdit());
		appCreatorViews.set("ALLOW_DELETE",viewBean.isAllowToDelete());
		appCreatorViews.set("ALLOW_DUPLICATE",viewBean.isAllowToDuplicate());
		appCreatorViews.set("PAGE_SIZE",viewBean.getPageSize());
		appCreatorViews.set("VIEW_TYPE",viewBean.getViewType());
		appCreatorViews.set("VIEW_ID",viewId);
		addOrUpdateChildRow(appCreatorViews);
	}
	
	
	public void setVisibility() throws MissingMetaObjectException, Exception{
        	ReadOnlyPersistence pers=AppCreatorUtil.getReadPersistence();
		String permissions=Integer.toHexString(ProfileConstants.ALLOW_ALL_USERS|ProfileConstants.getActionsMap().get("all"));
		boolean rowNotPresent=true;
		// A viewId that is not yet a Long means the view is unsaved. The lookup is skipped and the
		// settings row is always added.
		if (viewId instanceof Long) {

			Criteria compSettCri=ZCCriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"),viewId,0).and(new Column("Component_Settings", "SETTINGS"),permissions,0);
			rowNotPresent=pers.get("Component_Settings",compSettCri).isEmpty();
		}
		if(rowNotPresent){
			Row viewSettings= new Row("Component_Settings");
			viewSettings.set("SETTINGS",permissions);
			viewSettings.set("PAGE_COMPONENT_ID",viewId);
			viewObj.addRow(viewSettings);
		}
		Long userID=AppCreatorAuthUtil.getAppUserId();
		// The customer row is ensured before the customer id is read on the next line.
		ClientPortalUtil.addAppCustomerRow();
		Long customerID=AppCreatorAuthUtil.getAppCustomerId();
		DataObject userCompDobj = new WritableDataObject();
		Criteria userCri=ZCCriteria.get(new Column("User_Components", "USER_ID"), userID, 0);
		Criteria customerCri=ZCCriteria.get(new Column("User_Components", "USER_ID"), customerID, 0);
		if(viewId instanceof Long){
			Criteria userCompCri=ZCCriteria.get(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId, 0).and(userCri.or(customerCri));
			userCompDobj=pers.get("User_Components", userCompCri);
		}
		// Each of the app user and the app customer gets one User_Components row for this view,
		// added only when theirs is missing. For an unsaved view the result set stays empty, so
		// both rows are added.
		if (userCompDobj.isEmpty()||userCompDobj.getRow("User_Components",userCri)==null) {
			Row userRow = new Row("User_Components");
			userRow.set("PAGE_COMPONENT_ID", viewId);
			userRow.set("USER_ID", userID);
			viewObj.addRow(userRow);
		}
		if(userCompDobj.isEmpty()||userCompDobj.getRow("User_Components",customerCri)==null){
			Row appCustomerRow = new Row("User_Components");
			appCustomerRow.set("PAGE_COMPONENT_ID", viewId);
			appCustomerRow.set("USER_ID", customerID);
			viewObj.addRow(appCustomerRow);
		}
	}
	
	/**
	 * An existing Page_Component row keeps its creator fields. A new row gets sequence number,
	 * creator and creation time. With no current IAM user, the modifier falls back to the original
	 * creator.
	 */
	public void addOrModifyViewProps() throws DataAccessException, MissingMetaObjectException{
		Row pageCompRow=null;
		Long currentTime=System.currentTimeMillis();
		Long loginUserId = ReportBuilderUtil.getCurrentUser();
		if(viewObj.containsTable("Page_Component")){
			pageCompRow=viewObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewBean.getViewID(), 0));
			if(CreatorIAMUtil.getCurrentUser() == null){
				loginUserId=(Long)pageCompRow.get("CREATED_BY");
			}
		}else{
			pageCompRow=new Row("Page_Component");
			pageCompRow.set("SEQUENCE_NUMBER",viewBean.getSeqNo());
			pageCompRow.set("CREATED_BY",loginUserId);
			pageCompRow.set("CREATED_DATETIME",currentTime);
			pageCompRow.set("APPLICATION_ID",viewBean.getAppBean().getAppID());
			pageCompRow.set("IS_SYSTEM_COMPONENT",viewBean.isSystemComponent());
		}
		pageCompRow.set("COMPONENT_NAME",viewBean.getViewLinkName());
		pageCompRow.set("CREATION_TIME",new Timestamp(System.currentTimeMillis()));
		pageCompRow.set("MODIFIED_BY",loginUserId);
		pageCompRow.set("MODIFIED_DATETIME",currentTime);
		pageCompRow.set("DISPLAY_NAME",viewBean.getViewDisplayName());
		pageCompRow.set("PAGE_ID",viewBean.getPageID());
		// viewId is read back from this row, so every child row added afterwards points at the
		// same page component.
		viewId=pageCompRow.get("PAGE_COMPONENT_ID");
		addOrUpdateChildRow(pageCompRow);
	}

    public void addAutoView() throws DataAccessException //To map form with view.
    {
    	Row formToViews=new Row("Form_To_View"); //No I18N
		formToViews.set("FORM_ID", viewBean.getFormID()); //No I18N
		formToViews.set("VIEW_ID", viewId); //No I18N
		addOrUpdateChildRow(formToViews);
    }
    
    /**
     * Each action is written back with the VIEW_ACTION_ID read from its row after
     * addOrUpdateChildRow, so callers can refer to the view action later.
     */
    public void addViewActions(List<Actions> viewActions) throws DataAccessException
    {
    	for(int i=0; i<viewActions.size(); i++)
    	{
    		Actions action = viewActions.get(i);
    		Row viewActionRow = getViewActionRow(action);
    		addOrUpdateChildRow(viewActionRow);
    		action.setViewActionId(viewActionRow.get("VIEW_ACTION_ID")); //No I18N
    	}
    }
    
    
    public Row getViewActionRow(Actions action)
    {
    	Row viewActionRow = new Row("View_Actions");
    	viewActionRow.set("VIEW_ID", viewId); //No I18N
		viewActionRow.set("TYPE", action.getType()); //No I18N
		viewActionRow.set("ACTION_ID", action.getActionId()); //No I18N
		// The base action name wins when present. The display name is used only when no base name
		// is set.
		viewActionRow.set("ACTION_NAME", action.getBaseActionName() == null ? action.getName() : action.getBaseActionName()); //No I18N
		return viewActionRow;
    }
    
    public Object getViewActionId(Integer type , Long actionId) throws DataAccessException
    {
    	// For TYPE 0 the action id also has to match. For any other type the first View_Actions
    	// row of that type is returned.
    	Criteria viewActionCri=new Criteria(new Column("View_Actions", "TYPE"), type, 0); //No I18N
    	if(type.intValue()==0)
    		viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0)); //No I18N
    	Row viewActionRow=viewObj.getRow("View_Actions", viewActionCri); //No I18N
    	return viewActionRow.get("VIEW_ACTION_ID"); //No I18N
    }
    
    /**
     * The new sub view always gets VIEW_ORDER 1. Its SUBVIEW_ID is kept in subViewId, which
     * addToSubViewPath uses as the local side, so this must run first.
     */
    public Row addView() throws DataAccessException 
    {
    	Row subView=addToSubView(viewBean.getFormID(), 1);
    	subViewId=subView.get("SUBVIEW_ID"); //No I18N
    	viewBean.setSubViewID(subViewId);
    	return subView;
    }
    
    public Row addToSubView(Object refFormID, int lastViewOrder) throws DataAccessException 
    {
    	Row subView=new Row("Sub_View"); //No I18N
		subView.set("FORM_ID", refFormID); //No I18N
		subView.set("VIEW_ID", viewId); //No I18N
		subView.set("VIEW_ORDER", lastViewOrder); //No I18N
		viewObj.addRow(subView);
		return subView;
    }
    
	/**
	 * Returns the SubView_Components id that links this form field to the view's sub view. If no
	 * link exists yet, a View_Component and a SubView_Components row are created.
	 */
	public Long getSubViewComponentIdForFCId(ZCFormField formCompField, Long viewId) throws DataAccessException
	{
		Criteria criteria = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0); //No I18N
		Row subViewRow = viewObj.getRow("Sub_View", criteria); //No I18N
		Criteria criteria1 = new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), subViewRow.get("SUBVIEW_ID"), 0); //No I18N
		Row svcRow = viewObj.getRow("SubView_Components",criteria1.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompField.getFormComponentId(), 0))); //No I18N
		// An existing link is returned as is, so repeated calls do not add duplicate components.
		if(svcRow != null)
		{
			return (Long)svcRow.get("SUBVIEW_COMPONENT_ID"); //No I18N
		}
		Criteria criteria2 = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0); //No I18N
		Iterator<Row> viewCompRows = viewObj.getRows("View_Component", criteria2); //No I18N
		// Existing View_Component rows are counted so the new one goes last. For example, three
		// existing rows give SEQUENCE_NUMBER 4.
		Integer seqNo = 0;
		while(viewCompRows.hasNext())
		{
			viewCompRows.next();
			seqNo++;
		}
		Row viewCompRow = new Row("View_Component"); //No I18N
		viewCompRow.set("VIEW_ID", viewId); //No I18N
		viewCompRow.set("SEQUENCE_NUMBER", seqNo+1); //No I18N
		viewCompRow.set("DISPLAY_NAME", formCompField.getDisplayName()); //No I18N
		viewObj.addRow(viewCompRow);
		// viewObj is persisted here, before the SubView_Components row reads VIEW_COMPONENT_ID
		// from viewCompRow.
		PopulationUtil.getPersistence().update(viewObj);
		
		svcRow = new Row("SubView_Components"); //No I18N
		svcRow.set("VIEW_COMPONENT_ID",viewCompRow.get("VIEW_COMPONENT_ID")); //No I18N
		svcRow.set("SUBVIEW_ID",subViewRow.get("SUBVIEW_ID")); //No I18N
		svcRow.set("FORM_COMPONENT_ID", formCompField.getFormComponentId()); //No I18N
		viewObj.addRow(svcRow);
		PopulationUtil.getPersistence().update(viewObj);
		

		// The id is read back from viewObj with the same criteria as the first lookup, after the
		// second update.
		return (Long)viewObj.getRow("SubView_Components",criteria1.and(new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompField.getFormComponentId(), 0))).get("SUBVIEW_COMPONENT_ID"); //No I18N
	}
	
	public Row addToSubViewPath(Object refSubViewID, Long mappingFormCompID) throws DataAccessException 
	{
		Criteria subViewPathCri=new Criteria(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"), refSubViewID , 0); //No I18N
		subViewPathCri=subViewPathCri.and(new Criteria(new Column("SubView_Path","LOCAL_SUBVIEW_ID"), subViewId , 0)); //No I18N
		// A path for the same reference and local sub view is reused. An existing row keeps its
		// MAPPING_SELECT_COMPONENT; mappingFormCompID is set only on a new row.
		Row subViewPathRow = viewObj.getRow("SubView_Path",subViewPathCri); //No I18N
		if(subViewPathRow == null){
			subViewPathRow = new Row("SubView_Path"); //No I18N
			subViewPathRow.set("LOCAL_SUBVIEW_ID", subViewId); //No I18N
			subViewPathRow.set("REFERENCE_SUBVIEW_ID", refSubViewID); //No I18N
			subViewPathRow.set("MAPPING_SELECT_COMPONENT", mappingFormCompID); //No I18N
			viewObj.addRow(subViewPathRow);
		}
		return subViewPathRow;
	}
    
	public void hideViewComponent(ViewComponentBean viewComponent) throws DataAccessException
	{
		// Rows are matched by VIEW_COMPONENT_ID alone, not by user or view. At most the first
		// matching row is deleted, and the update runs even when nothing was found.
		SelectQuery viewFunQuery = new SelectQueryImpl(new Table("User_View_Comps"));
		viewFunQuery.addSelectColumn(new Column(null, "*"));
		viewFunQuery.setCriteria(new Criteria(new Column("User_View_Comps", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0));
		DataObject viewFunDO = PopulationUtil.getPersistence().get(viewFunQuery);
		Row viewFunRow = viewFunDO.getRow("User_View_Comps");
		if(viewFunRow != null){
			viewFunDO.deleteRow(viewFunRow);
		}
		PopulationUtil.getPersistence().update(viewFunDO);
	}
	
	public void showViewComponent(Object viewComponentID, Long userId) throws DataAccessException
	{
		Row tabViewCompRow = new Row("User_View_Comps");
		tabViewCompRow.set("VIEW_COMPONENT_ID", viewComponentID); //No I18N
		tabViewCompRow.set("VIEW_ID", viewId); //No I18N
		// This is null when the lookup fails or finds no row, because getSubViewComponentId logs
		// and swallows the exception.
		tabViewCompRow.set("SUBVIEW_COMPONENT_ID", getSubViewComponentId(viewComponentID)); //No I18N
		tabViewCompRow.set("USER_ID", userId); //No I18N
		viewObj.addRow(tabViewCompRow);
		// The whole viewObj is persisted at once, including any other pending changes on it.
		PopulationUtil.getPersistence().update(viewObj);
	}
	
	private Object getSubViewComponentId(Object viewCompId) {
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("SubView_Components"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), viewCompId, 0); //No I18N
			query.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getPersistence().get(query);
			Row rw = dObj.getRow("SubView_Components");
			return rw.get("SUBVIEW_COMPONENT_ID"); //No I18N
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e); //No I18N
        }
        return null;
	}
		
	/**
	 * Adds the user's User_View_Comps row for a view component given by ids; the row is written with
	 * the view's other pending rows.
	 */
	public void addToUserViewCompRow(Object viewID, Object userId, Object viewComponentId, Object subViewComponentId) throws Exception
	{
		Row userViewCompRow = new Row("User_View_Comps");
		userViewCompRow.set("VIEW_COMPONENT_ID", viewComponentId); //No I18N
		userViewCompRow.set("VIEW_ID", viewID); //No I18N
		userViewCompRow.set("SUBVIEW_COMPONENT_ID", subViewComponentId); //No I18N
		userViewCompRow.set("USER_ID", userId); //No I18N
		addOrUpdateChildRow(userViewCompRow);
	}

	public Row addToTabViewComponent(ViewComponentBean viewComponent, Long userId) throws Exception
	{
		Row tabViewCompRow = new Row("User_View_Comps");
		tabViewCompRow.set("VIEW_COMPONENT_ID", viewComponent.getViewComponentID()); //No I18N
		tabViewCompRow.set("VIEW_ID", viewId); //No I18N
		tabViewCompRow.set("SUBVIEW_COMPONENT_ID", viewComponent.getSubViewComponentID()); //No I18N
		tabViewCompRow.set("USER_ID", userId); //No I18N
		addOrUpdateChildRow(tabViewCompRow);
		return tabViewCompRow;
	}
	
	/**
	 * Returns VIEW_COMPONENT_IDs from User_View_Comps rows of this view for every user. On any
	 * failure the list is empty or partly filled, and the error is logged.
	 */
	public List getRecordListingFields(ZCView view) {
		List<Long>  showFields = new ArrayList<Long>();
        try
        {
            SelectQuery query = new SelectQueryImpl(new Table("User_View_Comps"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria criteria = new Criteria(new Column("User_View_Comps", "VIEW_ID"), view.getViewId(), 0); //No I18N
			query.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getPersistence().get(query);
			if(dObj.size("User_View_Comps") > 0){
				Iterator<Row> baseViewRws = dObj.getRows("User_View_Comps");
				if(baseViewRws.hasNext()){
					while(baseViewRws.hasNext()) {
						Row baseViewRw = baseViewRws.next();
						Long viewCompID = (Long) baseViewRw.get("VIEW_COMPONENT_ID"); //No I18N
						showFields.add(viewCompID);
					}
				}
			}
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e); //No I18N
        }
        return showFields;
	}
	
	/** A plain column of the given form field (its link and display name, at the given place) for addToViewComponent. */
	public ViewComponentBean constructDefaultViewComponent(String componentLinkName, String displayName, int seqNo, Long formComponentId)
	{
		FormComponentBean formComponentBean = new FormComponentBean(null, null);
		formComponentBean.setFormComponentId(formComponentId);
		ViewComponentBean viewComponent = new ViewComponentBean();
		viewComponent.setFormComponentBean(formComponentBean);
		viewComponent.setComponentLinkName(componentLinkName);
		viewComponent.setComponentDisplayName(displayName);
		viewComponent.setSeqNo(seqNo);
		return viewComponent;
	}

	public Row addToViewComponent(ViewComponentBean viewComponent, Object subViewID) throws Exception 
	{
		Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),viewComponent.getFormComponentID(), 0);
		subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"),subViewID, 0));
		// A SubView_Components row that already exists for this form component and sub view is
		// reused. Otherwise a new View_Component / SubView_Components pair is built.
		Row subViewCompRow = viewObj.getRow("SubView_Components",subViewCompCrit); //No I18N	
		Row viewComponentRow = null;
		if(subViewCompRow == null)
		{
			subViewCompRow = new Row("SubView_Components"); //No I18N
			viewComponentRow = new Row("View_Component"); //No I18N
			
			addedCompIDs.add(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		}
		else
		{
			Criteria viewCompCri = new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"), subViewCompRow.get("VIEW_COMPONENT_ID"), 0);
			viewComponentRow = viewObj.getRow("View_Component", viewCompCri);
			Object viewCompId = viewComponentRow.get("VIEW_COMPONENT_ID");
			// Renames are tracked only when table details were loaded and the component already
			// has a Long id. Only a changed display name queues a pivot column rename.
			if(zrTableDetailsDO != null && viewCompId instanceof Long)
			{
				Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", 
						ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"),viewCompId,0));
				if(zrTableColumnRow != null)
				{
					String zrColumnName = (String) zrTableColumnRow.get("COLUMN_NAME");
					String columnName = (String) viewComponentRow.get("DISPLAY_NAME");
					String newColumnName = viewComponent.getComponentDisplayName();
					if(!columnName.equals(newColumnName))
					{
						PivotColumn pivotColumn = new PivotColumn(zrColumnName);
						pivotColumn.setViewCompId((Long)viewCompId);
						// renamePivotColumnsList stays null until the first rename is queued.
						if(renamePivotColumnsList == null)
						{
							renamePivotColumnsList = new ArrayList<PivotColumn>();
						}
						renamePivotColumnsList.add(pivotColumn);
					}
				}
			}
		}
		// Both new and reused component ids go to modifiedCompIDs. Only new ones also go to
		// addedCompIDs.
		modifiedCompIDs.add(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		
		viewComponentRow.set("DISPLAY_NAME",viewComponent.getComponentDisplayName());  //No I18N
		viewComponentRow.set("SEQUENCE_NUMBER",viewComponent.getSeqNo()); //No I18N
		viewComponentRow.set("VIEW_ID", viewId); //No I18N
		// The View_Component row is saved first because its VIEW_COMPONENT_ID is copied into the
		// SubView_Components row below.
		addOrUpdateChildRow(viewComponentRow);
		viewComponent.setViewComponentID(viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
				
		subViewCompRow.set("SUBVIEW_ID",subViewID); //No I18N
		subViewCompRow.set("VIEW_COMPONENT_ID",viewComponentRow.get("VIEW_COMPONENT_ID")); //No I18N
		subViewCompRow.set("FORM_COMPONENT_ID",viewComponent.getFormComponentID()); //No I18N
		addOrUpdateChildRow(subViewCompRow);
		viewComponent.setSubViewComponentID(subViewCompRow.get("SUBVIEW_COMPONENT_ID")); //No I18N

		addViewComponentRow(viewComponentRow);
		return subViewCompRow;
	}
	
	public Row getViewConfigRow(Integer deviceType) 
	{
		Row viewDeviceConfigRow = new Row("View_Device_Config"); //No I18N
		viewDeviceConfigRow.set("VIEW_ID", viewId); //No I18N
		viewDeviceConfigRow.set("DEVICE_TYPE", deviceType); //No I18N
		return viewDeviceConfigRow;
	}
	
	public Row addTemplates()
	{
		Row templateRow = new Row("Layout_Templates"); //No I18N
		try
		{
			if(viewBean.isCustomLayout())
			{
				// This fixed file id is used only for custom layouts. Other layouts get none.
				templateRow.set("ZFS_FILE_ID", "2000000006025"); //No I18N
			}
			else
			{
				templateRow.set("ZFS_FILE_ID", null); //No I18N
			}
			// With no layout name set, both display and link name default to "Template" plus the
			// layout type, for example "Template3" for type 3.
			if(viewBean.getLayoutDisplayName()==null){
				viewBean.setLayoutDisplayName("Template"+viewBean.getLayoutType()); //No I18N
				viewBean.setLayoutLinkName("Template"+viewBean.getLayoutType()); //No I18N
			}
			templateRow.set("CONTENT", viewBean.getLayoutContent()); //No I18N
			templateRow.set("CACHE_CONTENT", viewBean.getLayoutCacheContent()); //No I18N
			templateRow.set("LINK_NAME", viewBean.getLayoutLinkName()); //No I18N
			templateRow.set("DISPLAY_NAME", viewBean.getLayoutDisplayName()); //No I18N
			templateRow.set("LAYOUT_TYPE", viewBean.getLayoutType()); //No I18N
			templateRow.set("TEMPLATE_TYPE", viewBean.getTemplateType()); //No I18N
			addOrUpdateChildRow(templateRow);
		}
		catch(DataAccessException e)
		{
			// On failure the error is only logged and the unsaved row is still returned, so
			// callers get whatever TEMPLATE_ID it holds.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return templateRow;
	}
	
	public void setViewDeviceConfig()
	{
		Criteria viewDeviceConfigCri = new Criteria(new Column("View_Device_Config","VIEW_ID"), viewBean.getViewID(), 0);
		viewDeviceConfigCri= viewDeviceConfigCri.and(new Criteria(new Column("View_Device_Config","DEVICE_TYPE"), Integer.valueOf(viewBean.getDeviceType()), 0));
		try
		{
			Row viewDeviceConfigRow = viewObj.getRow("View_Device_Config", viewDeviceConfigCri);
			// A new config row is read back from viewObj with the same criteria so the
			// VIEW_DEVICE_CONFIG_ID it now holds is returned.
			if(viewDeviceConfigRow == null)
			{
				viewDeviceConfigRow = new Row("View_Device_Config"); //No I18N
				viewDeviceConfigRow.set("VIEW_ID", viewId); //No I18N
				viewDeviceConfigRow.set("DEVICE_TYPE", viewBean.getDeviceType()); //No I18N
				addOrUpdateChildRow(viewDeviceConfigRow);
				viewDeviceConfigRow = viewObj.getRow("View_Device_Config", viewDeviceConfigCri);
			}
			viewBean.setViewDeviceConfigId(viewDeviceConfigRow.get("VIEW_DEVICE_CONFIG_ID")); //No I18N
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	public void setLayoutTemplates()
	{
		Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","LAYOUT_TYPE"), Integer.valueOf(viewBean.getLayoutType()), 0);
		layoutTemplatesCri= layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"), Integer.valueOf(viewBean.getTemplateType()), 0));
		try
		{
			// A template is matched by layout type and template type together. Only when none
			// matches is a new one added.
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if(layoutTemplatesRow == null)
			{
				layoutTemplatesRow = addTemplates();
			}
			viewBean.setTemplateId(layoutTemplatesRow.get("TEMPLATE_ID")); //No I18N
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * This always returns a new empty list.
	 */
	public List<Object> getActionsViewCompIds() {
		List<Object> viewCompIds = new ArrayList<Object>();
		return viewCompIds;
	}
	/**
	 * Holds every View_Component row passed to addToViewComponent, in call order.
	 */
	private List<Row> viewComponentRows = new ArrayList<Row>();
	public void addViewComponentRow(Row viewComponentRow)
	{
		viewComponentRows.add(viewComponentRow);
	}
    public List<Row> getViewComponentRows() {
		return viewComponentRows;
	}
    /**
     * Renumbers DISPLAY_ORDER of the merged components to 1..n in row order, marking only rows
     * whose value changes. For example, orders 1, 3, 4 become 1, 2, 3.
     */
    public static void chknUpdateDisplayOrder(Long primaryViewCompId) throws Exception {
		SelectQuery viewCompMergeQuery = new SelectQueryImpl(new Table("View_Component_Merge"));
		viewCompMergeQuery.addSelectColumn(new Column(null,"*"));
		viewCompMergeQuery.setCriteria(new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"),primaryViewCompId,0));
		DataObject viewCompMergeDO = ZohoCreatorUtil.getPersistenceLite().get(viewCompMergeQuery);
		Iterator<Row> viewCompMergeRows = viewCompMergeDO.getRows("View_Component_Merge");
		int count = 0;
		while (viewCompMergeRows.hasNext()){
			Row row = viewCompMergeRows.next();
			if(row != null){
				count++;
				int dispOrder = (Integer)row.get("DISPLAY_ORDER");
				if(count != dispOrder){
					row.set("DISPLAY_ORDER", count);
					viewCompMergeDO.updateRow(row);
				}
			}
		}
		LOGGER.log(Level.SEVERE, "viewCompMergeDO " + viewCompMergeDO); //No I18N
		ZohoCreatorUtil.getPersistence().update(viewCompMergeDO);
		
		
	}
	/**
	 * Looks up the members grouped under the field's group component and returns the
	 * FORM_COMPONENT_ID of the one whose COLUMN_NAME equals criteriaColName.
	 */
	public static Long getMappingFormCompId(ZCFormField compositeFormField, ZCForm zcForm,
			String criteriaColName) throws Exception {
		Form_Component_Group formCompGroup = compositeFormField.getGroupComponentEntity();
		Long origMappingFormCompId = (Long) formCompGroup.get("FORM_COMPONENT_ID"); //No I18N
		zcForm.getFormField(origMappingFormCompId);
		SelectQuery formCompsGroup = new SelectQueryImpl(new Table("Form_Component"));
		formCompsGroup.addSelectColumn(new Column(null,"*"));
		formCompsGroup.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"GROUPED_FORM_COMPONENT_ID"},2));
		Criteria criteria = new Criteria(new Column("Form_Component_Group","FORM_COMPONENT_ID"), origMappingFormCompId,0) ;
		formCompsGroup.setCriteria(criteria);
		DataObject FormCompGroupDO = ZohoCreatorUtil.getPersistenceLite().get(formCompsGroup);

		Row row = FormCompGroupDO.getRow("Form_Component",new Criteria(new Column("Form_Component","COLUMN_NAME"),criteriaColName,0));
		return (Long) row.get("FORM_COMPONENT_ID");
	}
	public static FieldGroup getFieldGroup(String groupName,List<ColumnPropertyFields> fields){
		FieldGroup fieldGroup = new FieldGroup();
		fieldGroup.setGroupName(groupName);
		fieldGroup.setFields(fields);
		return fieldGroup;
	}
	public static ColumnPropertyFields getColumnPropertyFields(Long formCompId,String columnName, String displayName, boolean groupedComp,
			Long mappingFormCompId, boolean isRelatedField,Long mappingSelCompId, String delugeName){
		ColumnPropertyFields columnFields = new ColumnPropertyFields();
		columnFields.setFormCompId(formCompId);
		columnFields.setFieldLinkName(columnName);
		columnFields.setFieldDisplayName(displayName);
		columnFields.setGroupedComp(groupedComp);
		columnFields.setMappingFormCompId(mappingFormCompId);
		columnFields.setRelatedField(isRelatedField);
		columnFields.setDelugeName(delugeName);
		// The mapping select component id is applied only to related fields. Otherwise
		// mappingSelCompId is ignored.
		if(isRelatedField){
			columnFields.setMappingSelectCompId(mappingSelCompId);
		}
		return columnFields;
	}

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

    public ViewComponentBean addViewComponent(ZCForm form, ZCView zcView, View view, String fieldLinkName, 
                              String viewCompDispName, String mappingFormCompID, 
                              String mappingCompLinkName) throws Exception {
    Object thisSubviewId = zcView.getSubViewId();
    // With a mapping link name, fieldLinkName is looked up in the form that the mapping field
    // refers to, not in the given form.
    if(mappingCompLinkName != null) {
      ZCFormField relatedField = form.getFormField(mappingCompLinkName);
      form = relatedField.getRefForm();
    }
    ZCFormField field = form.getFormField(fieldLinkName);
    // New columns go after the view's last one, so last 4 gives 5.
    int viewCompSeqNo = zcView.lastColumnSeqNumber();
    viewCompSeqNo = viewCompSeqNo+1;
    // A subform field is added through its first related field. When that related field is
    // composite, the referenced form's ID field is used instead.
    if(field.isSubForm()) {
      if(field.getFirstRelatedField().isCompositeField()) {
        field = field.getRefForm().getFormField("ID");
      } else {
        field = field.getFirstRelatedField();
      }
    }
    
    ViewComponentBean viewComponentBean = new ViewComponentBean();
    viewComponentBean.setComponentLinkName(field.getLabelName());
    viewComponentBean.setComponentDisplayName(viewCompDispName);
    viewComponentBean.setSeqNo(viewCompSeqNo);
    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
    frmComponentBean.setFormComponentId(field.getFormComponentId());
    viewComponentBean.setFormComponentBean(frmComponentBean);
 
    if(null != mappingFormCompID) {
      // Long.parseLong throws NumberFormatException when mappingFormCompID is not a number.
      Long mapFormCompID = Long.parseLong(mappingFormCompID);
      SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
      subViewQuery.addSelectColumn(new Column(null, "*"));
      subViewQuery.addJoin(new Join("Sub_View", "SubView_Path", new String[] {"SUBVIEW_ID"}, new String[] {"LOCAL_SUBVIEW_ID"}, 1));
      subViewQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), zcView.getViewId(), 0));
      // Sorted descending, so the first row holds the highest VIEW_ORDER. A new subview goes right
      // after it, so highest 3 gives 4.
      subViewQuery.addSortColumn(new SortColumn(new Column("Sub_View","VIEW_ORDER"), false));
      DataObject subviewDO = ZohoCreatorUtil.getPersistence().get(subViewQuery);
      Row firstRow = subviewDO.getFirstRow("Sub_View");
      Integer lastViewOrder = ((Integer) firstRow.get("VIEW_ORDER")).intValue();
      // The path may already be saved, or only staged in viewObj earlier in this edit. Both are
      // checked before a new subview is created.
      Row subViewPathRow = subviewDO.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
      if(subViewPathRow == null) {
        subViewPathRow = viewObj.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mapFormCompID, 0));
      }
      if(subViewPathRow == null) {
        SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
        formCompQuery.addSelectColumn(new Column(null, "*"));
        formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 1));
        formCompQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), mappingFormCompID, 0));
        DataObject formCompDO = ZohoCreatorUtil.getPersistence().get(formCompQuery);
        Row formSelOptionRow = formCompDO.getRow("Form_Select_Option");
        Long refFormCompID = null;
        // Without a select option row nothing is created, and the component goes into the subview
        // id read from zcView at the top.
        if(formSelOptionRow != null) {
          refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
          SelectQuery formCompQuery1 = new SelectQueryImpl(new Table("Form_Component"));
          formCompQuery1.addSelectColumn(new Column(null, "*"));
          formCompQuery1.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0));		
          DataObject formCompDO1 = ZohoCreatorUtil.getPersistence().get(formCompQuery1);
          Row formCompRow = formCompDO1.getRow("Form_Component");
        
          Row subViewRow = view.addToSubView((Long) formCompRow.get("FORM_ID"),lastViewOrder.intValue()+1);
          thisSubviewId = subViewRow.get("SUBVIEW_ID");
          view.addToSubViewPath(thisSubviewId, mapFormCompID);
        }
      } else {
        thisSubviewId = subViewPathRow.get("REFERENCE_SUBVIEW_ID");
        // For a subform mapping, the field is replaced by the component listed for the reused
        // subview in viewObj's SubView_Components rows.
        if(zcView.getBaseForm().getFormField(mapFormCompID).isSubForm()){
	        Criteria subViewCompCrit = new Criteria(new Column("SubView_Components","SUBVIEW_ID"),thisSubviewId,0);
	        Row subViewCompRow = viewObj.getRow("SubView_Components",subViewCompCrit);
	        Object formCompId = subViewCompRow.get("FORM_COMPONENT_ID");
	        field = field.getForm().getFormField((Long)formCompId);
	        viewComponentBean.setComponentLinkName(field.getLabelName());
	        frmComponentBean.setFormComponentId(field.getFormComponentId());
	        viewComponentBean.setFormComponentBean(frmComponentBean);
        }
  
      }
    }
    // A composite field becomes one view component per group field, in the key order of the
    // SortedMap. The first is the primary and shows the field's own display name. Each later one
    // is shown as "Field.Group" and merged into the primary with merge order 1, 2, 3 and so on, a
    // trailing space of 1 and an empty separator.
    if(field.isCompositeField()) {
      SortedMap<Integer, ZCFormField> groupFieldMap = field.getGroupFieldsByPrimaryField();
      Iterator<ZCFormField> fieldsItr = groupFieldMap.values().iterator();
      int mergeOrder = 1;
      // The sequence number is bumped once more before the loop, so a composite skips a slot. With
      // lastColumnSeqNumber 4, the group fields get 6, 7 and 8 instead of 5, 6 and 7.
      viewCompSeqNo = viewCompSeqNo+1;
      int index = 0;
      Object groupPrimaryViewCompId = null;
      Object groupPrimarySubViewCompId = null;
      while(fieldsItr.hasNext()) {
        ZCFormField groupField = fieldsItr.next();
        viewComponentBean = new ViewComponentBean();
        viewComponentBean.setComponentLinkName(groupField.getLabelName());
        String groupDisplayName = (index != 0) ? (field.getDisplayName() + "." + groupField.getDisplayName()) : field.getDisplayName();
        viewComponentBean.setComponentDisplayName(groupDisplayName);
        viewComponentBean.setSeqNo(viewCompSeqNo);
        FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
        groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
        viewComponentBean.setFormComponentBean(groupFormCompBean);
        Row groupSubviewCompRow = view.addToViewComponent(viewComponentBean, thisSubviewId);
        Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
        Object groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");
        if(index != 0) {
          viewComponentBean.setPrimarayViewComponentId(groupPrimaryViewCompId);
          viewComponentBean.setMergeViewComponentId(groupViewCompId);
          viewComponentBean.setTrailingSpace(1);
          viewComponentBean.setSeparator("");
          viewComponentBean.setMergeCompDisplayOrder(mergeOrder);
          view.addViewComponentMerge(viewComponentBean);
          mergeOrder = mergeOrder + 1;
        } else {
          groupPrimaryViewCompId = groupViewCompId;
          groupPrimarySubViewCompId = groupSubViewCompId;
        }
        viewCompSeqNo = viewCompSeqNo + 1;
        index = index + 1;
      }
  	  // The bean returned for a composite is the last group field's bean. Its view and subview
  	  // component ids are set to the primary's, so callers get the primary's ids.
  	  Object viewCompId = groupPrimaryViewCompId;
      viewComponentBean.setViewComponentID(viewCompId);
      viewComponentBean.setSubViewComponentID(groupPrimarySubViewCompId);
      
        // Properties for this type are added only when the primary has none yet, so adding again
        // keeps earlier settings.
        if(field.getComponentType().getIntValue() == 34){
        DataObject vcProp=ViewUtil.getViewComponentProperties(viewComponentBean);
        if(null ==vcProp || null == vcProp.getRow("View_Component_Properties"))
        view.addToViewComponentProperties(viewComponentBean,14, 0x6);
       
        }
        
    } else {
      viewComponentBean.setSeqNo(viewCompSeqNo);
      Row subViewCompRow = view.addToViewComponent(viewComponentBean, thisSubviewId);
      Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
      Object subviewcompId = subViewCompRow.get("SUBVIEW_COMPONENT_ID");
      viewCompSeqNo = viewCompSeqNo + 1;
      viewComponentBean.setViewComponentID(viewCompId);
      viewComponentBean.setSubViewComponentID(subviewcompId);
      
      // Only a null result is checked here, not an empty row set.
      if(field.getComponentType().getIntValue() == 8){
        DataObject vcProp=ViewUtil.getViewComponentProperties(viewComponentBean);
        if(null ==vcProp )
          view.addToViewComponentProperties(viewComponentBean,14,0x2);
        }
      }
    return viewComponentBean;
  }
  
  /**
   * Deletes every component merged into this one, found through PRIMARY_VIEW_COMPONENT_ID. The
   * primary component itself stays.
   */
  public void deleteViewCompMergeFields(ViewComponentBean viewComponent)throws Exception{
    Criteria crit = new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(),0);
    DataObject viewcompMergeDobj = ZohoCreatorUtil.getPersistence().get("View_Component_Merge",crit);
    Iterator<Row> viewCompMergeItr = viewcompMergeDobj.getRows("View_Component_Merge");
    while(viewCompMergeItr.hasNext()){
      Row viewCompMergeRow = viewCompMergeItr.next();
      ViewComponentBean viewComp = new ViewComponentBean();
      viewComp.setViewComponentID((Long)viewCompMergeRow.get("MERGE_VIEW_COMPONENT_ID"));
      
      deleteViewComponent(viewComp);
      
    }
	
  } 
  
  private void deleteViewComponent(ViewComponentBean viewComponent) throws Exception {  
    SelectQuery viewFunQuery = new SelectQueryImpl(new Table("View_Function")); 
    viewFunQuery.addSelectColumn(new Column(null,"*"));
    viewFunQuery.addJoin(new Join("View_Function","CustomAction_Group_Config",new String[]{"FUNCTION_ID"},
                                  new String[]{"FUNCTION_ID"},1));
    viewFunQuery.addJoin(new Join("View_Function","CustomAction_Row_Config",new String[]{"FUNCTION_ID"},
                                  new String[]{"FUNCTION_ID"},1));
    viewFunQuery.setCriteria(new Criteria(new Column("View_Function","VIEW_COMPONENT_ID"),
                                         viewComponent.getViewComponentID() , 0));
    DataObject viewFunDO = PopulationUtil.getPersistence().get(viewFunQuery); 
    Row viewFunRow = viewFunDO.getRow("View_Function");
    if(viewFunRow != null) {
      Row customGroupConf = viewFunDO.getRow("CustomAction_Group_Config");
      boolean isShowInRowMenu = (Boolean) viewFunRow.get("SHOW_IN_RECORD_MENU");
      // Such functions outlive the component: they are only detached from it, and their row config
      // is dropped.
      if(customGroupConf != null || isShowInRowMenu) {
        viewFunRow.set("VIEW_COMPONENT_ID", null);
        viewFunDO.updateRow(viewFunRow);
        Row customRowConf = viewFunDO.getRow("CustomAction_Row_Config");
        viewFunDO.deleteRow(customRowConf);
      }
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView((Long) viewId);
      ZCApplication app = zcView.getApplication();
      // Remove this view's action mapping; the workflow itself goes when no other view uses it
      if (!ZohoCreatorUtil.isCreator5App(app) && viewFunRow.get("VIEW_COMPONENT_ID") != null && viewFunRow.get("APP_WORKFLOW_ID") != null){
        Long appWorkFlowId = (Long) viewFunRow.get("APP_WORKFLOW_ID");
        SelectQuery viewActionQuery = new SelectQueryImpl(new Table("View_Actions"));
        viewActionQuery.addSelectColumn(new Column(null, "*"));
        Criteria viewActionCrit = new Criteria(new Column("View_Actions", "ACTION_ID"), appWorkFlowId, 0);
        viewActionQuery.setCriteria(viewActionCrit);
        DataObject viewActionDO = PopulationUtil.getPersistence().get(viewActionQuery);
        Iterator viewActionItr = viewActionDO.getRows("View_Actions");
        // The count covers every view using this action and is taken before this view's row is
        // deleted. A count of 1 therefore means no other view is left.
        Integer viewActionCount = IteratorUtils.toList(viewActionItr).size();
        viewActionCrit = viewActionCrit.and(new Criteria(new Column("View_Actions", "VIEW_ID"), viewId, 0));
        Row viewActionRow = viewActionDO.getRow("View_Actions", viewActionCrit);
        viewActionDO.deleteRow(viewActionRow);
        PopulationUtil.getPersistence().update(viewActionDO);
        if (viewActionCount == 1) {
          ZCWorkflows workflow = app.getWorkflow(appWorkFlowId);
          PopulationBean populationBean = PopulationBeanImpl.getInstance();
          populationBean.deleteWorkflow(workflow);
        }
      }
    }
    // This runs even when no View_Function row matched. It writes the detach and row-config delete
    // from above before the component row itself is deleted.
    PopulationUtil.getPersistence().update(viewFunDO);
    Criteria criteria = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0);
    criteria = criteria.and(new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"),viewComponent.getViewComponentID(),0));
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteSubView(ViewComponentBean viewComponent) throws DataAccessException {
    Long subViewId = null;
    Criteria subViewCompCriteria = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewComponent.getViewComponentID(),0);
    DataObject subViewCompDobj = ZohoCreatorUtil.getPersistence().get("SubView_Components",subViewCompCriteria);
    Row subViewCompRow = subViewCompDobj.getRow("SubView_Components");
    if(null != subViewCompRow) {
      subViewId = (Long) subViewCompRow.get("SUBVIEW_ID");
    }
    SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
    subViewQuery.addSelectColumn(new Column(null,"*"));
    subViewQuery.addJoin(new Join("Sub_View","SubView_Components",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},1));
    Criteria subViewCriteria = new Criteria(new Column("Sub_View","SUBVIEW_ID"),subViewId,0);
    subViewCriteria = subViewCriteria.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,5));
    subViewQuery.setCriteria(subViewCriteria);
    DataObject subViewDobj = ZohoCreatorUtil.getPersistence().get(subViewQuery);
    Iterator subViewCompItr = subViewDobj.getRows("SubView_Components");
    List<Long>subViewCompList = new ArrayList<Long>();
    CollectionUtils.addAll(subViewCompList, subViewCompItr);
    // The Sub_View row is deleted only when this component is the last one in its subview.
    // Otherwise the update below writes no change.
    if(subViewCompList.size() == 1) {
      subViewDobj.deleteRows("Sub_View", (Criteria)null);
    }
    ZohoCreatorUtil.getPersistence().update(subViewDobj);
  }
  
public void deleteViewBaseCriteria() throws DataAccessException {
Criteria criteria = new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),viewId,0);
ZohoCreatorUtil.getPersistence().delete(criteria);
}
  
  public void deleteViewBaseCriteriaWorkflow(Long fileID) throws Exception {
	Criteria criteria = new Criteria(new Column("View_To_BaseCriteria_Workflow","FILE_ID"),fileID,0);
	ZohoCreatorUtil.getPersistence().delete(criteria);
	// The criteria rows are deleted either way. The ZFS file under the app owner's ZUID is deleted
	// only for a non-null id.
	if(fileID!=null)
	FilePopulation.deleteFromZFS(viewBean.getAppBean().getOwnerZUID().toString(), fileID, false);
	}
  
  public void deleteKanbanCustomFilterCriteria(Long fileID) throws Exception {
    Criteria criteria = new Criteria(new Column("Kanban_Custom_Filter_Criteria","FILE_ID"),fileID,0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
    if(fileID!=null)
    FilePopulation.deleteFromZFS(viewBean.getAppBean().getOwnerZUID().toString(), fileID, false);
    }
  public void deleteViewBasedCriWFBasedViewID() throws Exception
  {
    FilePopulation.deleteViewBaseCrFile(viewId,viewBean.getAppBean().getOwnerZUID());
  }
 public void deleteViewCustCriteriaWorkflow() throws Exception
  {
    FilePopulation.deleteViewFilterCriFile(viewId,viewBean.getAppBean().getOwnerZUID());
  }
    
/**
 * The map must hold booleanExpressionID, usedComponents, usedFunctions and hasLiveVariable.
 * hasLiveVariable must be a non-null Boolean because it is unboxed.
 */
public void addToViewBaseCriteria(HashMap<String,Object> criteriaDetails) throws DataAccessException, Exception{
    Object boolExprID = criteriaDetails.get("booleanExpressionID");
    addToViewBaseCriteria(boolExprID,(Boolean)criteriaDetails.get("hasLiveVariable"));
    List<String> criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
    markUsedCriteriaComponents(criteriaComps,boolExprID);
	  Hashtable<Long,Hashtable<String,Object>> usedFunctions = (Hashtable<Long,Hashtable<String,Object>>)criteriaDetails.get("usedFunctions");
      markFunctionAsUsed(usedFunctions, 1);
  }
  /**
   * This only stages the row in viewObj; nothing is written to persistence here.
   */
  public void addToViewBaseCriteriaWorkflow(Object fileID,boolean hasLiveVariable) throws DataAccessException
  {
    Row viewBaseCriteriaWorkflow = new Row("View_To_BaseCriteria_Workflow");
    viewBaseCriteriaWorkflow.set("FILE_ID", fileID);
    viewBaseCriteriaWorkflow.set("VIEW_ID", viewId);
    viewBaseCriteriaWorkflow.set("HAS_LIVE_VARIABLE", hasLiveVariable);
    viewObj.addRow(viewBaseCriteriaWorkflow);
  }
  
  
  public void addToKanbanCustomFilterCriteria(Object fileID, Long kanbanConfID) throws DataAccessException {
    SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
    kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
    Criteria kanbanCrit = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0);
    kanbanViewConfQuery.setCriteria(kanbanCrit);
    DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
    Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
    // FILTER_TYPE is saved at once, while the criteria row below is only staged in viewObj.
    if(kanbanViewRow != null) {
      kanbanViewRow.set("FILTER_TYPE", 2);
      kanbanViewDO.updateRow(kanbanViewRow);
      PopulationUtil.getPersistence().update(kanbanViewDO);
    }
    // The KANBAN_CONF_ID stored comes from the view's Kanban_View_Conf row.
    Long kanbanConfId = Long.parseLong(kanbanViewRow.get("KANBAN_CONF_ID").toString());
    Row kanbanCustomFilterCrit = new Row("Kanban_Custom_Filter_Criteria");
    kanbanCustomFilterCrit.set("KANBAN_CONF_ID",kanbanConfId);
    kanbanCustomFilterCrit.set("FILE_ID", fileID);
    viewObj.addRow(kanbanCustomFilterCrit);
  }
  
  public void addToViewBaseCriteria(Object booleanExprID,boolean hasLiveVariable) throws DataAccessException {
    Row viewBaseCriteria = new Row("View_To_BaseCriteria");
    viewBaseCriteria.set("CRITERIA_EXPRESSION_ID", booleanExprID);
    viewBaseCriteria.set("VIEW_ID", viewId);
    viewBaseCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
    viewObj.addRow(viewBaseCriteria);
  }
  
  public void addToViewCustomActionCriteria(HashMap<String,Object> criteriaDetails,Row viewFunRow) throws DataAccessException, Exception {
    addToCustomActionCriteria(criteriaDetails,viewFunRow.get("FUNCTION_ID"));
  }
  
    /**
     * formBean is reloaded from viewBean on every call. The map keys are the same as for
     * addToViewBaseCriteria.
     */
    public void addToCustomActionCriteria(HashMap<String,Object> criteriaDetails, Object functionID) throws DataAccessException, Exception {
      formBean = viewBean.getFormBean();
      Object booleanExprID = criteriaDetails.get("booleanExpressionID");
      Boolean hasLiveVariable = (Boolean) criteriaDetails.get("hasLiveVariable");
      Row viewBaseCriteria = new Row("CustomAction_Criteria");
      viewBaseCriteria.set("CRITERIA_EXPRESSION_ID", booleanExprID);
      viewBaseCriteria.set("VIEW_ID", viewId);
      viewBaseCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
      viewBaseCriteria.set("FUNCTION_ID", functionID);
      viewObj.addRow(viewBaseCriteria);
      List<String> criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
      markUsedCriteriaComponents(criteriaComps,booleanExprID);
      Hashtable<Long,Hashtable<String,Object>> usedFunctions = (Hashtable<Long,Hashtable<String,Object>>)criteriaDetails.get("usedFunctions");
      markFunctionAsUsed(usedFunctions, 1);	
    } 

    public void addToCustomActionCriteriaToFile(HashMap<String, Object> criteriaDetails,Row viewFunRow) throws DataAccessException {
    	addToCustomActionCriteriaToFile(criteriaDetails,viewFunRow.get("FUNCTION_ID"));	
    }
    /**
     * As a side effect this sets the formBean field from viewBean. The row is only staged in
     * viewObj.
     */
    public void addToCustomActionCriteriaToFile(HashMap<String, Object> criteriaDetails,Object functionID) throws DataAccessException {
    	Object fileID = criteriaDetails.get("fileID");
    	formBean = viewBean.getFormBean();
		// Null if the details carry no "hasLiveVariable" entry.
		Boolean hasLiveVariable = (Boolean) criteriaDetails.get("hasLiveVariable");
		Row viewBaseCriteria = new Row("CustomAction_Criteria_Workflow");
		viewBaseCriteria.set("FILE_ID", fileID);
		viewBaseCriteria.set("VIEW_ID", viewId);
		viewBaseCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
		viewBaseCriteria.set("FUNCTION_ID", functionID);
		viewObj.addRow(viewBaseCriteria);
    }
    
    public void addCriteria(CommonTree criteriaTree) throws Exception
    {
        if(criteriaTree == null)
        {
            return;
        }
        
        // Without a symbol table for the base criteria, nothing is stored and pivotCriteriaID
        // stays unchanged.
        WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails("ZCVIEW-|-BASE-|-CRITERIA");
        if(wfSymTable == null)
        {
        	return;
        }
		// Only an update with zrTableDetailsDO set records pivotCriteriaID. It holds the id of
		// whichever form the criteria took: the file id if it went to a file, the boolean
		// expression id otherwise. Both are cast to Long.
		Boolean isADLMPublishUpdate = zrTableDetailsDO != null && viewBean.isUpdate();
        HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteriaTree, viewBean.getFormBean(), wfSymTable,viewObj);
        
        // A "fileID" key means the criteria was stored as a file. That case goes to the workflow
        // table; otherwise the expression id and the components it uses are written.
        if (criteriaDetails.containsKey("fileID")) {
	        addToViewBaseCriteriaWorkflow((Long) criteriaDetails.get("fileID"), (Boolean) criteriaDetails.get("hasLiveVariable"));
			if(isADLMPublishUpdate)
			{
				pivotCriteriaID = (Long) criteriaDetails.get("fileID");
			}
		} else {
			addToViewBaseCriteria(criteriaDetails);
			if(isADLMPublishUpdate)
			{
				pivotCriteriaID = (Long) criteriaDetails.get("booleanExpressionID");
			}
		}
    }
    
    public void addConditionCriteria(CommonTree criteriaTree, Row viewFunRow) throws Exception
    {	
        if(criteriaTree == null)
        {
            return;
        }
        // The key is the prefix, the display name and the suffix joined with no separator between
        // prefix and name. It has to equal the key under which the view bean keeps this symbol
        // table.
        WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails("ZCVIEW-|-CUSTOM_ACTION" + viewFunRow.get("DISPLAY_NAME") + "-|-CRITERIA");
        
        HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToDB(criteriaTree, viewBean.getFormBean(), wfSymTable, viewObj);
        addToViewCustomActionCriteria(criteriaDetails, viewFunRow);
    
    }
    
	public void addConditionCriteriaToFile(CommonTree criteriaTree, Row viewFunRow) throws Exception {
        WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails("ZCVIEW-|-CUSTOM_ACTION" + viewFunRow.get("DISPLAY_NAME") + "-|-CRITERIA");
        HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaTree, viewBean.getFormBean(), wfSymTable);
        addToCustomActionCriteriaToFile(criteriaDetails, viewFunRow);
	}

    public void addFilter() throws Exception
    {
        LinkedList<String> filterComps = viewBean.getFilterComps();
        FormBean formBean = viewBean.getFormBean();
        // Auto filters are numbered 1, 2, 3… in list order. Custom filters below are numbered
        // separately from 1, in the insertion order of the LinkedHashMap.
        int autoSeqNo = 1;
        if(filterComps != null)
        {
            for (int filterInd = 0; filterInd < filterComps.size(); filterInd++)
            {
                String fieldLinkName = filterComps.get(filterInd);
                ViewComponentBean viewCompBean = new ViewComponentBean();
                viewCompBean.setFormComponentBean(formBean.getFormComponentBean(fieldLinkName));
                addToViewAutoCriteria(viewCompBean, autoSeqNo);
                autoSeqNo++;
            }
        }
        
        LinkedHashMap<String, CommonTree> customComps = viewBean.getCustomFilters();
        
        int seqNo = 1;
        if(customComps != null)
        {
            Iterator<String> customCompNames = customComps.keySet().iterator();
            
            for (int i = 0; customCompNames.hasNext(); i++)
            {
                String filterName = customCompNames.next();
                CommonTree expressionTree = customComps.get(filterName);
                WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails(filterName);
                HashMap<String, Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpression(expressionTree, formBean, wfSymTable, viewObj);
                if (criteriaDetails.containsKey("fileID")) {
    				addToViewCustCriteriaWorkflow(filterName, (Long) criteriaDetails.get("fileID"), (Boolean) criteriaDetails.get("hasLiveVariable"), seqNo);
    			} else {
    				addToViewCustCriteria(filterName, criteriaDetails, seqNo);
    			}
                seqNo++;
            }
        }
    }
    
    public void markUsedCriteriaComponents(List<String> criteriaComponents, Object boolExprID) throws  DataAccessException, Exception
    {
        for (int criComp = 0; criComp < criteriaComponents.size(); criComp++)
        {
            String fieldLinkName = criteriaComponents.get(criComp);
            Long formComponentID = null;
            // A field of this form is matched first. A "lookup.child" name is tried only when no
            // field has that exact name, and only its first two parts are used. If neither
            // resolves, the row is still added with a null FORM_COMPONENT_ID.
            if(formBean.hasFormComponent(fieldLinkName))
            {
                formComponentID = formBean.getFormComponentBean(fieldLinkName).getFormComponentId();
            }
            else if(fieldLinkName.contains("."))
            {
                // "lookupField.childField" refers to a field of the related form
                String[] fieldDetails = fieldLinkName.split("\\.");
                fieldLinkName = fieldDetails[0];
                String childLinkName = fieldDetails[1];
                
                if(formBean.hasFormComponent(fieldLinkName))
                {
                    // Any field named before a dot is assumed to be a RelatedFormComponentBean.
                    // Another type throws ClassCastException here.
                    RelatedFormComponentBean formCompBean = (RelatedFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
                    if(formCompBean.getReferenceFormBean().hasFormComponent(childLinkName))
                    {
                        FormBean refFormBean = formCompBean.getReferenceFormBean();
                        FormComponentBean refFormCompBean =  refFormBean.getFormComponentBean(childLinkName);
                        formComponentID = refFormCompBean.getFormComponentId();
                    }
                }
            }
            addToCriteriaComponents(formComponentID, boolExprID);
        }
    }
    
    private Row addToCriteriaComponents(Long formComponentID, Object boolExprID) throws DataAccessException
    {
        Row criteriaRow = new Row("Criteria_Components");
        criteriaRow.set("FORM_COMPONENT_ID", formComponentID);
        criteriaRow.set("BOOLEAN_EXPRESSION_ID", boolExprID);
        
        // A pair of component and expression is staged only once, so a field used twice in one
        // expression still gives a single row.
        Row criteriaComp = viewObj.findRow(criteriaRow);
        if(criteriaComp == null)
        {
            criteriaComp = new Row("Criteria_Components");
            criteriaComp.set("FORM_COMPONENT_ID", formComponentID);
            criteriaComp.set("BOOLEAN_EXPRESSION_ID", boolExprID);
            
            viewObj.addRow(criteriaComp);
        }
        return criteriaComp;
    }
    
    public void addToViewAutoCriteria(ViewComponentBean viewComponentBean, Integer seqNo) throws DataAccessException
    {
        Row viewAutoCriteria = new Row("View_To_AutoCriteria");
        viewAutoCriteria.set("FORM_COMPONENT_ID",viewComponentBean.getFormComponentID());
        viewAutoCriteria.set("VIEW_ID", viewId);
        viewAutoCriteria.set("SEQUENCE_NUMBER", seqNo);
        viewObj.addRow(viewAutoCriteria);
    }
	
    /**
     * Marks the used components, then writes the View_To_Criteria row, then records each function
     * the expression refers to, all under the same expression id.
     */
    public void addToViewCustCriteria(String filterName, HashMap<String, Object> criteriaDetails, Integer seqNo) throws DataAccessException, Exception
    {
    	List<String> criteriaComps = (List<String>) criteriaDetails.get("usedComponents");
    	Object boolExprID = criteriaDetails.get("booleanExpressionID");
    	markUsedCriteriaComponents(criteriaComps, boolExprID);
        
        addToViewCustCriteria(filterName, boolExprID, (Boolean) criteriaDetails.get("hasLiveVariable"), seqNo);
        
        Hashtable<Long, Hashtable<String, Object>> usedFunctions = (Hashtable<Long, Hashtable<String, Object>>) criteriaDetails.get("usedFunctions");
    	markFunctionAsUsed(usedFunctions, 2);
	}
	
	public void addToViewCustCriteriaWorkflow(String filterName, Long fileID, boolean hasLiveVariable, Integer seqNo) throws DataAccessException {
        Row viewCustCriteria = new Row("View_To_Criteria_Workflow");
        viewCustCriteria.set("VIEW_ID", viewId);
        viewCustCriteria.set("FILE_ID", fileID);
        viewCustCriteria.set("CRITERIA_NAME", filterName);
        viewCustCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
        // With a null seqNo, SEQUENCE_NUMBER is left unset.
        if(seqNo != null)
        {
            viewCustCriteria.set("SEQUENCE_NUMBER", seqNo);
        }
        viewObj.addRow(viewCustCriteria);
	}
    
    public void addToViewCustCriteria(String filterName, Object booleanExprID, boolean hasLiveVariable, Integer seqNo) throws DataAccessException
    {
        Row viewCriteria = new Row("View_To_Criteria");
        viewCriteria.set("VIEW_ID", viewId);
        viewCriteria.set("CRITERIA_EXPRESSION_ID", booleanExprID);
        viewCriteria.set("CRITERIA_NAME", filterName);
        viewCriteria.set("HAS_LIVE_VARIABLE", hasLiveVariable);
        if(seqNo != null)
        {
            viewCriteria.set("SEQUENCE_NUMBER", seqNo);
        }
        viewObj.addRow(viewCriteria);
    }
	
    public void updateViewCustomAction(ViewComponentBean viewCompBean) throws Exception
    {
        updateViewCustomAction(viewCompBean,null);
    }
    public void updateViewCustomAction(ViewComponentBean viewCompBean, Object viewCompID) throws Exception
    {
        PopulationUtil.getWorkflowID(viewBean.getAppBean().getAppLinkName(), viewCompBean.getCustomActNamespace(), viewCompBean.getCustomActFuncName());
        updateViewCustomAction(viewCompBean, viewCompID, null);
    }
    public void updateViewCustomAction(ViewComponentBean viewCompBean, Object viewCompID, Object workflowID) throws Exception
    {
    	// Always passes false as the fourth argument. The edit menu flag comes from the bean.
    	addToViewFunction(viewCompBean, viewCompID, workflowID,false,viewCompBean.isEnableCustomActEditMenu());
    }
    public void addToViewAutoCriteria(Long formCompId, Integer seqNo) throws DataAccessException
    {
        Row viewAutoCriteria = new Row("View_To_AutoCriteria");
        viewAutoCriteria.set("FORM_COMPONENT_ID",formCompId);
        viewAutoCriteria.set("VIEW_ID", viewId);
        viewAutoCriteria.set("SEQUENCE_NUMBER", seqNo);
        viewObj.addRow(viewAutoCriteria);
    }

    public void addViewSortingGrouping(CommonTree orderTree, boolean isSorting)
    {
    }

    private void markFunctionAsUsed(Hashtable<Long, Hashtable<String, Object>> functionDetails, int criteriaType) throws DataAccessException
    {
    	Iterator<Long> refWorkflowIDs = functionDetails.keySet().iterator();
    	while (refWorkflowIDs.hasNext()) {
			Long workflowID = refWorkflowIDs.next();
			Hashtable<String, Object> refFunctionDetail = functionDetails.get(workflowID);
			// The workflow id is taken from inside each detail entry, not from the map key.
			addToWorkflowExprInView(criteriaType, refFunctionDetail.get("expressionID"), refFunctionDetail.get("workflowID"));
    	}
	}
    
    private void addToWorkflowExprInView(int criteriaType, Object expressionID, Object workflowID) throws DataAccessException {
        Row workflowExprInView = new Row("WorkFlow_Expr_In_View");
        workflowExprInView.set("CRITERIA_TYPE", criteriaType);
        workflowExprInView.set("EXPRESSION_ID", expressionID);
        workflowExprInView.set("FUNC_WORKFLOW_ID", workflowID);
        workflowExprInView.set("VIEW_ID", viewId);
        viewObj.addRow(workflowExprInView);
	}

	public void addToCustCriteriaSeqNo(Row viewToCriteria, Integer seqNo) throws DataAccessException
	{
		viewToCriteria.set("SEQUENCE_NUMBER", seqNo);
		viewObj.updateRow(viewToCriteria);
	}
	
	public void deleteViewAutoCriteria()throws DataAccessException
	{
		Criteria criteria = new Criteria(new Column("View_To_AutoCriteria", "VIEW_ID"), viewId, 0);
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        persistence.delete(criteria);
	}
	
	public void deleteViewCustCriteria()throws DataAccessException
	{
        Criteria criteria = new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewId, 0);
        PopulationUtil.getPersistence().delete(criteria);
	}
	public void deleteConditionalFormatting()throws Exception
	{
        // FILE_ID is read from the rule row before the rows are deleted. Deleting first would lose
        // the id of the file to remove.
        DataObject cfdo = PopulationUtil.getPersistence().get("Conditional_Formatting_Rule", new Criteria(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
        Row cfRow = cfdo.getRow("Conditional_Formatting_Rule");
        if(cfRow != null && cfRow.get("FILE_ID") != null)
		{
			Long fileID = (Long)cfRow.get("FILE_ID");
			FilePopulation.deleteFromZFS(viewBean.getAppBean().getOwnerZUID()+"", fileID, false);
		}
        PopulationUtil.getPersistence().delete(new Criteria(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
	}
	public void deleteRelatedGroup()throws Exception
	{
        PopulationUtil.getPersistence().delete(new Criteria(new Column("Related_Group", "VIEW_ID"), viewId, 0));
	}

	public void deleteViewCustCriteria(Long boolID) throws DataAccessException
	{
	    Persistence persistence = ZohoCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewId, 0);
	    // Only this view's link to the expression is removed before the expression itself is
	    // deleted.
	    criteria = criteria.and(new Criteria(new Column("View_To_Criteria", "CRITERIA_EXPRESSION_ID"), boolID, 0));
		persistence.delete(criteria);
		
		WorkEngineUtil.deleteExpression(boolID);
	}
	
	public void deleteCustActionCriteria(Long functionID, Long boolID) throws DataAccessException
    {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // Removes every CustomAction_Criteria row of the function. With a null boolID the
        // expression itself is kept.
        Criteria criteria = new Criteria(new Column("CustomAction_Criteria", "FUNCTION_ID"), functionID, 0);
        persistence.delete(criteria);
		if(boolID != null)
		{
			WorkEngineUtil.deleteExpression(boolID);
		}
    }
	
	public void deleteCustActCriFile(Long functionID, Long fileID) throws Exception
    {
        // The rows are removed first. The stored file is deleted only when fileID is not null.
        Criteria cri = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), functionID, 0);
		cri = cri.and(new Criteria(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileID, 0));
		PopulationUtil.getPersistence().delete(cri);
		
		if(fileID != null)
		{
			FilePopulation.deleteFromZFS(viewBean.getAppBean().getOwnerZUID()+"", fileID,false);
		}
    }

	public void deleteViewCustCriteriaWorkflow(Long fileID) throws Exception
	{
		Criteria criteria = new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewId, 0); 
	    criteria = criteria.and(new Criteria(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileID, 0)); 
	    PopulationUtil.getPersistence().delete(criteria);
		
		if(fileID != null)
		{
			FilePopulation.deleteFromZFS(viewBean.getAppBean().getOwnerZUID().toString(), fileID,false);
        }
	}
	
	/**
	 * findRow decides between adding and updating, so calling this twice with the same row updates
	 * it instead of duplicating it.
	 */
	public void addOrUpdateChildRow(Row row) throws DataAccessException
	{
			if(viewObj.findRow(row) == null)
			{
				viewObj.addRow(row);
			}
			else
			{
				viewObj.updateRow(row);
			}
	}
	public void addSortingOrGrouping(Long viewComponentID, Long subViewCompId,boolean isAsc,boolean isGrouping,Integer sortOrder)throws DataAccessException
	{
			if(isGrouping)
			{
				// A component is grouped at most once. An existing View_Grouping row makes this a
				// no-op.
				Criteria crit = new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentID , 0);
				Row row =viewObj.getRow("View_Grouping",crit);
				if(row == null)
				{
					addToGrouping(viewComponentID,subViewCompId,sortOrder, isAsc);
				}
			}
			else
			{
				Criteria crit = new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentID , 0);
				// Only ungrouped sort rows count here, so a component can have a grouped sort row
				// and a plain one.
				crit = crit.and(new Criteria(new Column("View_Sorting", "IS_GROUPED"), false , 0));
				Row row =viewObj.getRow("View_Sorting",crit);
				if(row == null)
				{
					addToSorting(viewComponentID,subViewCompId,sortOrder, isAsc);
				}
			}
	}
	private void addSortingOrGrouping(List<ViewComponentBean> sortComps, boolean isGrouping) throws Exception
    {
        DataObject sortingObj = DataAccess.constructDataObject();
        if(sortComps == null)
        {
            return;
        }
		if(isGrouping){
            int propKey = 17;
            // Stored as the text "true" or "false".
            String propVal = String.valueOf(viewBean.isdisplayGroupRecCount());
            sortingObj.addRow(addViewProp(propKey, propVal));
		}
        for (int sortInd = 0; sortInd < sortComps.size(); sortInd++)
        {
            ViewComponentBean viewCompBean = sortComps.get(sortInd);
            // With a reference link name, the form field is the lookup. The component link name
            // then names the field in the referenced form, which is looked up through the cast
            // below.
            String compLinkName = viewCompBean.getReferenceCompLinkName() == null? viewCompBean.getComponentLinkName(): viewCompBean.getReferenceCompLinkName();
            FormComponentBean sortCompBean = formBean.getFormComponentBean(compLinkName);
            if(viewCompBean.getReferenceCompLinkName() != null)
            {
                FormBean refFormBean = ((RelatedFormComponentBean) sortCompBean).getReferenceFormBean();
                sortCompBean = refFormBean.getFormComponentBean(viewCompBean.getComponentLinkName());
            }
            Long compID = 0L;
            // The view component id may still be a UniqueValueHolder, so it is unwrapped to its
            // Long value before being used in the criteria.
            if(viewCompBean.getViewComponentID() instanceof UniqueValueHolder){
                compID = (Long) ((UniqueValueHolder)viewCompBean.getViewComponentID()).getValue();   
            }
            else{
                compID = (Long) viewCompBean.getViewComponentID();
            }
            Criteria cr = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), sortCompBean.getFormComponentId(), 0);
            cr = cr.and(new Criteria(new Column("SubView_Components", "VIEW_COMPONENT_ID"), compID, 0));
            // Group fields are matched on the chosen sub-field's component id alone, replacing the
            // criteria above. Grouping always uses entry 1 of the primary-field map. Sorting uses
            // the named sub-field column when one is given.
            if(sortCompBean.isGroupField())
            {
                Long formCompId =  0L;
                if(isGrouping)
                {
                    formCompId =  ((FormComponentBean) sortCompBean.getGroupFieldsByPrimaryField().get(1)).getFormComponentId();
                }
                else
                {
                    Map<String, FormComponentBean> grpFieldMap =  sortCompBean.getGroupFieldsByColName();
                    String subFieldColName = viewCompBean.getSubFldSortCompColName();
                    if(subFieldColName != null)
                    {
                        formCompId = (grpFieldMap.get(subFieldColName)).getFormComponentId();
                    }
                    else
                    {
                        formCompId =  ((FormComponentBean) sortCompBean.getGroupFieldsByPrimaryField().get(1)).getFormComponentId();
                    }
                }
                cr = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0);
            }
            // The SubView_Components row must already be in viewObj. If it is not, subViewComp is
            // null and the next line throws.
            Row subViewComp = viewObj.getRow("SubView_Components", cr);
            // The bean's ids are overwritten with the row's, so the sorting and grouping rows
            // built next point at the staged sub-view component.
            viewCompBean.setSubViewComponentID(subViewComp.get("SUBVIEW_COMPONENT_ID"));
            viewCompBean.setViewComponentID(subViewComp.get("VIEW_COMPONENT_ID"));
            // sortInd is the 0-based position in sortComps, so the first component gets 0.
            sortingObj.addRow(getViewSortingOrGroupingRow(viewCompBean, sortInd, isGrouping));
			// For apps that are not Creator 5, each grouping also gets a row in the sorting table,
			// numbered the same as the grouping row.
			if(isGrouping && !ZohoCreatorUtil.isCreator5App(formBean.getAppBean().getAppID()))
			{
	    	sortingObj.addRow(getViewGroupingRowInSortingTable((Long) viewCompBean.getViewComponentID(),(Long)viewCompBean.getSubViewComponentID(), sortInd, viewCompBean.isAscending()));
			}
        }
		// These rows are written to persistence right away, then merged so viewObj also holds
		// them. Removing the merge leaves viewObj out of step with the stored rows.
		Persistence pers= ZohoCreatorUtil.getPersistence();
		pers.add(sortingObj);
        viewObj.merge(sortingObj);
    }
	private void addMenuAlignment(boolean isLeftAligned) throws Exception{
		addViewProp(16,String.valueOf(isLeftAligned));	
	}
	
	private void addShowApprovalProcess(boolean isShowAprovalProcess) throws Exception{
		addViewProp(19,String.valueOf(isShowAprovalProcess));	
	}
	
	private void addRecordLayoutType(String recordLayoutType) throws Exception{
	// A null layout type writes no property.
	if(recordLayoutType!=null)
	{
		// stored as a code: 2 = linear, 3 = compact, 1 = any other layout
		String recordLayoutTypeInt="1";
		if(recordLayoutType.equals("linear")){
		recordLayoutTypeInt="2";
		}else if(recordLayoutType.equals("compact")){
		recordLayoutTypeInt="3";
		}	            
		addViewProp(18,recordLayoutTypeInt);
	}
	}

	/**
	 * Returns the first group field whose subview component is a primary in View_Component_Merge;
	 * otherwise falls back to the component of the last field visited, so the map's iteration
	 * order decides that fallback.
	 */
	private Object getCompositeFieldConditionalFormattingViewCompID(DelugeFormComponentBean formCompBean, Object refSubViewId) throws DataAccessException, MissingMetaObjectException {
		Map<String, FormComponentBean> groupFormComponentBeans = formCompBean.getGroupFieldsByLabelName();
		FormComponentBean groupFieldFormComponent = null;
		for (String fieldLinkName : groupFormComponentBeans.keySet()) {
			groupFieldFormComponent = groupFormComponentBeans.get(fieldLinkName);
			if (groupFieldFormComponent != null) {
				Object subViewTableViewComponentId = getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
				Criteria primaryVCCriteria = ZCCriteria.get(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0);
				Row primaryViewCompRow = viewObj.getRow("View_Component_Merge",primaryVCCriteria);
				if(primaryViewCompRow != null){
					return primaryViewCompRow.get("PRIMARY_VIEW_COMPONENT_ID");
				}
			}
		}
		return getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
	}

	@Deprecated
	private Object getCompositeFieldConditionalFormattingViewCompID(DelugeFormComponentBean formCompBean, String fieldLinkName, Object refSubViewId) throws DataAccessException, MissingMetaObjectException {
		Map<String, FormComponentBean> groupFormComponentBeans = formCompBean.getGroupFieldsByLabelName();
		FormComponentBean groupFieldFormComponent = groupFormComponentBeans.get(fieldLinkName);
		if (groupFieldFormComponent != null) {
			Object subViewTableViewComponentId = getConditionalFormattingViewComponentId(groupFieldFormComponent.getFormComponentId(), refSubViewId);
			Criteria primaryVCCriteria = ZCCriteria.get(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0);
			primaryVCCriteria = primaryVCCriteria.or(ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), subViewTableViewComponentId, 0));
			Row primaryViewCompRow = viewObj.getRow("View_Component_Merge",primaryVCCriteria);
			return primaryViewCompRow == null ? subViewTableViewComponentId : primaryViewCompRow.get("PRIMARY_VIEW_COMPONENT_ID");
		}
		return null;
	}

	/**
	 * Searches only the rows already held in viewObj, not the database; null when this subview has
	 * no row for the form component.
	 */
	private Object getConditionalFormattingViewComponentId(Long formCompId, Object refSubViewId) throws DataAccessException {
		Criteria subViewComponentCriteria = ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0);
		subViewComponentCriteria = subViewComponentCriteria.and(ZCCriteria.get(new Column("SubView_Components", "SUBVIEW_ID"), refSubViewId , 0));
		Row subViewComponentRow = viewObj.getRow("SubView_Components", subViewComponentCriteria);
		if (subViewComponentRow != null) {
			return subViewComponentRow.get("VIEW_COMPONENT_ID");
		}
		return null;
	}

	/**
	 * A holder with no value yet is returned as the holder, not null, so the reference is still
	 * set on the row; any other non-null value must already be a Long or the cast throws.
	 */
	private Object getActualValueFromUHVValue(Object uvhValue) {
		Object actualValue = null;
		//uvhValue is a DO ID, a UniqueValueHolder or null
		if(uvhValue instanceof UniqueValueHolder){
			actualValue =  (Long)(((UniqueValueHolder)uvhValue).getValue());
			return actualValue == null ? uvhValue : actualValue;
		}
		else{
			return uvhValue = (Long)uvhValue;
		}
	}

	private void addConditionalFormatting(HashMap<String, ViewComponentBean> conditionalFormattingComp ) throws Exception
	{
		if(conditionalFormattingComp!= null){
			// Each key is the rule's sequence number as text and is parsed with Integer.parseInt
			// below, so a non-numeric key throws NumberFormatException.
			Iterator<String> conditionalFormsattingItr = conditionalFormattingComp.keySet().iterator();
			while(conditionalFormsattingItr.hasNext())
			{
				String count =  conditionalFormsattingItr.next();
				ViewComponentBean viewComp = conditionalFormattingComp.get(count);
				HashMap<String, Object> criteriaDetails =null;

				if(viewComp.getComponentCriteriaTree() != null)
				{
					CommonTree criteriaTree = viewComp.getComponentCriteriaTree();
					// The symbol table key joins rule name and map key; rule "R" with key "2"
					// gives "ZCVIEW-|-CONDITIONAL-R-2-|-CRITERIA".
					WorkFlowSymbolTable wfSymTable = viewBean.getWorkflowDetails("ZCVIEW-|-CONDITIONAL-"+viewComp.getRuleName()+"-"+count+"-|-CRITERIA");
					criteriaDetails = DelugePopulationUtil.populateBooleanExpression(criteriaTree, viewBean.getFormBean() , wfSymTable , viewObj);
				}

				Object booleanExprID =null;
				Object fileID =null;
				boolean hasLiveVariable =false;
				if(criteriaDetails != null)
				{
					// A criteria result carries either an expression id or a file id; only one of
					// them is stored on the rule.
					if(criteriaDetails.containsKey("booleanExpressionID")){
						booleanExprID = criteriaDetails.get("booleanExpressionID");
					}else{
						fileID  = criteriaDetails.get("fileID");
					}
					hasLiveVariable = (Boolean) criteriaDetails.get("hasLiveVariable");
				}

				int formatType = ViewConstants.ConditionalFormatType.FIELD_FORMAT_TYPE.getIntValue();//Field
				// No formatting fields means the whole row is formatted, and the row format type
				// depends on the view type.
				if(viewComp.getFormattingFields() ==null)//Row
				{
					formatType = ViewUtil.getContionalFormatType(viewBean.getViewType());
				}

				// The rule row is created first so every field entry below can point at it.
				Row conForRuleRow = addToConFormattingRule(viewComp.getRuleName(),booleanExprID,fileID,hasLiveVariable,Integer.parseInt(count),viewComp.getFormat(),formatType);

				if(viewComp.getFormattingFields() != null){
					String[] formattingFieldsArray=viewComp.getFormattingFieldsArray();
					for(int i =0; i< formattingFieldsArray.length; i++){
						// An entry is "field" or "field.subfield"; the dot is escaped because
						// split takes a regex, so "Address.City" gives ["Address", "City"].
						String[] fieldLinkArr = formattingFieldsArray[i].split("\\.");
						String fieldLinkName = fieldLinkArr[0];
						Object viewCompId = null;
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
						Object subViewId = null;
						ViewComponentBean viewComponentBean = (ViewComponentBean)viewBean.getViewCompByLabelMap().get(formattingFieldsArray[i]);
						// A plain field with no sub-field path is looked up in the view's own
						// subview.
						if(fieldLinkArr.length <= 1 && !formCompBean.isGroupComponent()){
							subViewId = getActualValueFromUHVValue(viewBean.getSubViewID());
							viewCompId = getConditionalFormattingViewComponentId(formCompBean.getFormComponentId() , subViewId );
						}
						else{
							// relfieldLink stays empty when a composite field is named without a
							// sub-field; one sub-field is then chosen below.
							String relfieldLink = fieldLinkArr.length > 1 ? fieldLinkArr[1] : "";
							String displayFormat = "";
							Integer index = 0;
							/*
							 * relfieldLink refers to the main form if it has the composite field, otherwise to the composite field of the related form
							 */
							if(formCompBean.isGroupComponent()){
								/*
								 *  If conditional formatting is for composite field and it does not have simple field,
								 *  then I have to choose one simple field from it,so set any field in that feild
								 */
								if(fieldLinkArr.length == 1){
									/*
									 * We have to select any one index(display format) in that
									 */
									if((formCompBean.getComponentType().intValue() == 34) && viewComponentBean.getLocationDisplayFormat() !=  ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() ){
                                                                            index = formCompBean.getSequenceNumber() < 0 ? 4 : 6;
                                                                        }
									else{
                                                                            if(formCompBean.getSequenceNumber() >= 0){
                                                                                // The display value is a string of flags where '1'
                                                                                // marks a shown sub-field; for "0011" the first '1'
                                                                                // is at 2, so group component 2 is used.
                                                                                displayFormat = viewComponentBean.getDisplayValue();
                                                                                // take the first shown sub-field; a name field uses index 1 when that part is shown
                                                                                index = formCompBean.getComponentType().intValue() == 33 && displayFormat.charAt(1) == '1' ? 1 :  displayFormat.indexOf('1');
                                                                            }
									}
									// The label of the chosen group component replaces the empty
									// sub-field name.
									relfieldLink = ((FormComponentBean)formCompBean.getGroupComponents().get(index)).getLabelName();
								}


								// A composite field of the main form resolves within the view's
								// own subview.
								subViewId = getActualValueFromUHVValue(viewBean.getSubViewID());
								viewCompId =getCompositeFieldConditionalFormattingViewCompID( formCompBean, relfieldLink, subViewId);
							}
							else
							{
								// For a lookup field, relfieldLink names a field on the referenced
								// form.
								DelugeFormComponentBean relformCompBean = (DelugeFormComponentBean)formCompBean.getRefNView().getFormComponentBean(relfieldLink);

								// The SubView_Path row mapped to this lookup field gives the
								// subview that holds the related form's components.
								Row subviewPathRow = viewObj.getRow("SubView_Path",ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompBean.getFormComponentId(),0));
								Object refSubViewId = subviewPathRow.get("REFERENCE_SUBVIEW_ID");
								String relatedCompositeFieldLinkName = "";
								if(relformCompBean.isGroupComponent()){
									// In the subform branch index is never recomputed, so a
									// non-name composite always resolves to its group component at
									// index 0.
									if(formCompBean.isSubForm()){
										if(relformCompBean.getComponentType().intValue() == 33){
											relatedCompositeFieldLinkName = ZohoCreatorUtil.CompositeDetails.FIRST_NAME.getLabelName();
										}
										else{
											relatedCompositeFieldLinkName = ((FormComponentBean)relformCompBean.getGroupComponents().get(index)).getLabelName();
										}
									}
									else{
										if((relformCompBean.getComponentType().intValue() == 34) && viewComponentBean.getLocationDisplayFormat() !=  ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() ){
                                                                                    index = relformCompBean.getSequenceNumber() < 0 ? 4 : 6;
                                                                                }
										else{
                                                                                    if(relformCompBean.getSequenceNumber() >= 0){
                                                                                        displayFormat = viewComponentBean.getDisplayValue();
                                                                                        // take the first shown sub-field; a name field uses index 1 when that part is shown
                                                                                        index = (relformCompBean.getComponentType().intValue() == 33 && displayFormat.charAt(1) == '1')  ? 1 : displayFormat.indexOf('1');
                                                                                    }
										}
										relatedCompositeFieldLinkName =((FormComponentBean)relformCompBean.getGroupComponents().get(index)).getLabelName();
									}
									viewCompId = getCompositeFieldConditionalFormattingViewCompID( relformCompBean, relatedCompositeFieldLinkName, refSubViewId);
								}
								else{
									viewCompId = getConditionalFormattingViewComponentId(relformCompBean.getFormComponentId() , refSubViewId );
								}
							}
						}
						// Holders are unwrapped to a Long where a value exists before the entry is
						// stored.
						viewCompId = getActualValueFromUHVValue(viewCompId);
						// Every formatting field adds its own entry under the same rule row.
						addToConFormatting(conForRuleRow, viewCompId);
					}
				}

			}
		}
	}

	/**
	 * Returns a new, unattached row only when viewObj has no matching row yet; null means one
	 * already exists, and the caller must add any returned row itself.
	 */
	private Row getViewSortingOrGroupingRow(ViewComponentBean viewComponent, int sortOrder, boolean isGrouping) throws DataAccessException {
		if (isGrouping) {
			Criteria crit = new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), (Long) viewComponent.getViewComponentID(), 0);
			Row row = viewObj.getRow("View_Grouping", crit);
			if (row == null) {
				return getViewGroupingRow((Long) viewComponent.getViewComponentID(), (Long) viewComponent.getSubViewComponentID(), sortOrder, viewComponent.isAscending());
			}
		} else {
			Criteria crit = new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), (Long) viewComponent.getViewComponentID(), 0);
			// Grouping also writes a mirror row into View_Sorting with IS_GROUPED true, so this
			// lookup must exclude those rows or a grouped component would look already sorted.
			crit = crit.and(new Criteria(new Column("View_Sorting", "IS_GROUPED"), false, 0));
			Row row = viewObj.getRow("View_Sorting", crit);
			if (row == null) {
				return getViewSortingRow((Long) viewComponent.getViewComponentID(), (Long) viewComponent.getSubViewComponentID(), sortOrder, viewComponent.isAscending());
			}
		}
		return null;
	}

	public Row getViewGroupingRow(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc) throws DataAccessException {

		Row viewGroupingRow = new Row("View_Grouping");
		viewGroupingRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewGroupingRow.set("VIEW_COMPONENT_ID", viewComponentID);
		viewGroupingRow.set("VIEW_ID", viewId);
		viewGroupingRow.set("GROUP_ORDER", groupOrder);
		viewGroupingRow.set("IS_ASCENDING", isAsc);
		return viewGroupingRow;
	}

	/**
	 * Grouping is mirrored in the sorting table, flagged IS_GROUPED, with the group order used as
	 * the sort order.
	 */
	public Row getViewGroupingRowInSortingTable(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc)throws DataAccessException {

		Row viewGroupingInSorting = new Row("View_Sorting");
		viewGroupingInSorting.set("VIEW_COMPONENT_ID", viewComponentID);
		viewGroupingInSorting.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewGroupingInSorting.set("VIEW_ID", viewId);
		viewGroupingInSorting.set("IS_ASCENDING", isAsc);
		viewGroupingInSorting.set("SORT_ORDER", groupOrder);
		viewGroupingInSorting.set("IS_GROUPED", true);

		return viewGroupingInSorting;
	}

	public Row getViewSortingRow(Object viewComponentID,Object subViewCompId,Integer sortOrder,Boolean isAsc) throws DataAccessException {
		Row viewSortingRow = new Row("View_Sorting");
		viewSortingRow.set("SUBVIEW_COMPONENT_ID", subViewCompId);
		viewSortingRow.set("VIEW_COMPONENT_ID", viewComponentID);
		viewSortingRow.set("VIEW_ID", viewId);
		viewSortingRow.set("IS_ASCENDING", isAsc);
		viewSortingRow.set("SORT_ORDER", sortOrder);
		return viewSortingRow;
	}

	/**
	 * Always writes both the grouping row and its sorting mirror.
	 */
	public void addToGrouping(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc)throws DataAccessException {
		viewObj.addRow(getViewGroupingRow(viewComponentID,subViewCompId,groupOrder,isAsc));
		viewObj.addRow(getViewGroupingRowInSortingTable(viewComponentID,subViewCompId,groupOrder,isAsc));
	}

	public void addToGrouping(Object viewComponentID,Object subViewCompId,Integer groupOrder,Boolean isAsc,Boolean isComponentAdded)throws DataAccessException {
		viewObj.addRow(getViewGroupingRow(viewComponentID,subViewCompId,groupOrder,isAsc));

		if(isComponentAdded){
			// Reads from persistence, not viewObj, so a sorting row present only in viewObj is not
			// seen here.
			DataObject sortingDO = PopulationUtil.getPersistence().get("View_Sorting",new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"),viewComponentID,0));
			// The mirror row is added only when this fetch brings back a View_Component row.
			Row viewSortingRow = sortingDO.getRow("View_Component");
			if(viewSortingRow != null){
				viewObj.addRow(getViewGroupingRowInSortingTable(viewComponentID,subViewCompId,groupOrder,isAsc));
			}
		}
	}


	/**
	 * Add view component to Kanban view conf table
	 * @param subViewComponentId
	 * @param showGroupCount
	 * @param featureProperty
	 * @param grpFieldSort
	 * @param grpFilterFilter
	 * @throws DataAccessException
	 */
	public void addToKanbanViewConf(Object subViewComponentId,Boolean showGroupCount, Integer featureProperty, Integer grpFieldSort, Integer grpFilterFilter )throws DataAccessException {
		// The row is only added to viewObj; nothing is written to the database here.
		Row kanbanViewConfRow = new Row("Kanban_View_Conf");
		kanbanViewConfRow.set("VIEW_ID", viewId);
		kanbanViewConfRow.set("GROUPING_COMPONENT_ID", subViewComponentId);
		kanbanViewConfRow.set("SHOW_GROUP_COUNT", showGroupCount);
		kanbanViewConfRow.set("FEATURE_PROPERTY", featureProperty);
		kanbanViewConfRow.set("FILTER_TYPE", grpFilterFilter);
		kanbanViewConfRow.set("SORT_ORDER", grpFieldSort);
		viewObj.addRow(kanbanViewConfRow);
	}

	/**
	 * Update the sort order of the Kanban view conf row of a grouping component, if it exists
	 * @param subViewCompId
	 * @param sortOrder
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanSorting(Object subViewCompId, int sortOrder )throws DataAccessException, MissingMetaObjectException {
		//search for whether row exist or not
		SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
		kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
		Criteria kanbanCrit = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0);
		kanbanCrit = kanbanCrit.and(new Criteria(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewCompId, 0));
		kanbanViewConfQuery.setCriteria(kanbanCrit);
		// Reads and writes straight through persistence, independent of viewObj; when no row
		// exists nothing is added despite the method name.
		DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
		if(kanbanViewRow != null){
			kanbanViewRow.set("SORT_ORDER", sortOrder);
			kanbanViewDO.updateRow(kanbanViewRow);
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

	/**
	 * Get Kanban empty/other config from the last entry of the view's category config
	 * @param view
	 * @return JSONObject
	 */
	public JSONObject getKanbanEmptyOtherConfig(ZCView view) {
		JSONObject lastColumnConfig = new JSONObject();
		try {
			if (view.getKanbanCategoryConfig() == null) {
				return null;
			}
			JSONArray kanbanConfColArray = new JSONArray(view.getKanbanCategoryConfig());
			if (kanbanConfColArray.length() <= 0) {
				return null;
			}
			// The last entry is re-parsed from its string form; an entry that is not an object
			// throws, is logged, and gives null.
			lastColumnConfig = new JSONObject(kanbanConfColArray.get(kanbanConfColArray.length() - 1).toString());
			// The last entry counts only if it carries one of the empty/other keys; otherwise
			// null.
			if (lastColumnConfig.has("ZC_EMPTY") || lastColumnConfig.has("ZC_OTHER") || lastColumnConfig.has("EMPTY_INDEX") || lastColumnConfig.has("OTHER_INDEX")) {
				return lastColumnConfig;
			}
			return null;
		} catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION IN KANBAN_EMPTY_CONFIG", e);
		}
		return null;
	}

	/**
	 * Add or update Category config
	 * @param kanbanConfId
	 * @param customConfig
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanCategoryConfig(Object kanbanConfId, JSONArray customConfig) throws DataAccessException, MissingMetaObjectException {
		// Passing no data object makes this overload always fetch and persist.
		addOrUpdateKanbanCategoryConfig(kanbanConfId, customConfig, null);
	}

	/**
	 * Add or update Category config; persists only when no data object is given
	 * @param kanbanConfId
	 * @param customConfig
	 * @param dataObject
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	private void addOrUpdateKanbanCategoryConfig(Object kanbanConfId, JSONArray customConfig, DataObject dataObject) throws DataAccessException, MissingMetaObjectException {
		// With a caller's data object, changes stay in that object and the caller must persist
		// them.
		DataObject kanbanViewDO = null;
		if (dataObject == null) {
			SelectQuery kanbanViewConfigQuery = new SelectQueryImpl(new Table("Kanban_Category_Config"));
			kanbanViewConfigQuery.addSelectColumn(new Column(null, "*"));
			Criteria kanbanCrit = new Criteria(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), kanbanConfId, 0);
			kanbanViewConfigQuery.setCriteria(kanbanCrit);
			kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfigQuery);
		} else {
			kanbanViewDO = dataObject;
		}
		// Only the first category config row is updated; with none, a new row is added.
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_Category_Config");
		if (kanbanViewRow != null) {
			kanbanViewRow.set("CATEGORY_LIST", customConfig);
			kanbanViewDO.updateRow(kanbanViewRow);
		} else {
			Row addKanbanCategoryConfigRow = new Row("Kanban_Category_Config");
			addKanbanCategoryConfigRow.set("KANBAN_CONF_ID", kanbanConfId);
			addKanbanCategoryConfigRow.set("CATEGORY_LIST", customConfig);
			kanbanViewDO.addRow(addKanbanCategoryConfigRow);
		}
		if (dataObject == null) {
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

	/**
	 * Delete the Kanban category config of the view
	 * @param view
	 * @throws Exception
	 */
	public void deleteKanbanCateogryConfig(ZCView view) throws Exception {
		// The view must have a kanban conf entity; every category config row for that conf id is
		// deleted directly through persistence.
		Long KanbanConfId = view.getKanbanConfEntity().getKanbanConfId();
		Criteria criteria = new Criteria(new Column("Kanban_Category_Config", "KANBAN_CONF_ID"), KanbanConfId, 0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	/**
	 * Update the filter type of the Kanban view conf row of a grouping component, if it exists
	 * @param subViewCompId
	 * @param filterType
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public void addOrUpdateKanbanFilter(Object subViewCompId, int filterType) throws DataAccessException, MissingMetaObjectException {
		// Same lookup as the sorting update; with no matching row nothing changes.
		SelectQuery kanbanViewConfQuery = new SelectQueryImpl(new Table("Kanban_View_Conf"));
		kanbanViewConfQuery.addSelectColumn(new Column(null, "*"));
		Criteria kanbanCrit = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0);
		kanbanCrit = kanbanCrit.and(new Criteria(new Column("Kanban_View_Conf", "GROUPING_COMPONENT_ID"), subViewCompId, 0));
		kanbanViewConfQuery.setCriteria(kanbanCrit);
		DataObject kanbanViewDO = PopulationUtil.getPersistence().get(kanbanViewConfQuery);
		Row kanbanViewRow = kanbanViewDO.getRow("Kanban_View_Conf");
		if (kanbanViewRow != null) {
			kanbanViewRow.set("FILTER_TYPE", filterType);
			kanbanViewDO.updateRow(kanbanViewRow);
			PopulationUtil.getPersistence().update(kanbanViewDO);
		}
	}

	/**
	 * The row is only staged in viewObj. Nothing reaches the database until viewObj is saved.
	 */
	public void addToSorting(Object viewComponentID, Object subViewCompId, Integer sortOrder, Boolean isAsc) throws DataAccessException{
		viewObj.addRow(getViewSortingRow(viewComponentID, subViewCompId, sortOrder, isAsc));
	}

	public void deleteSortingRow(Object viewComponentID) throws DataAccessException{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewComponentID,0));
	}

	/**
	 * Removes the component's grouping rows, plus only those sorting rows flagged IS_GROUPED.
	 * Plain sorting rows for the same component stay.
	 */
	public void deleteGroupingRow(Object viewComponentID) throws DataAccessException{
		PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Grouping","VIEW_COMPONENT_ID"), viewComponentID,0));
        PopulationUtil.getPersistence().delete(new Criteria(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewComponentID,0).and(new Criteria(new Column("View_Sorting","IS_GROUPED"),Boolean.valueOf(true),0)));
	}

	/**
	 * With isGroup, the fetched sort settings are copied onto a staged grouping row; without it,
	 * the fetched grouping settings are copied onto a staged sorting row. vcId must print as a
	 * long, or parseLong throws. A null isGroup or isComposite throws on unboxing.
	 */
	public void syncSortGroup(Boolean isGroup,Object vcId,Boolean isComposite) throws Exception{
        Boolean isAsc=false;
        String customSorting = "";
        Long viewCompId=Long.parseLong(vcId.toString());
        ArrayList<Long> viewCompIds = new ArrayList<Long>();
        // A composite field covers several component ids. Any of them may own the sorting or
        // grouping row.
        if(isComposite){
           viewCompIds =ViewUtil.getCompositeComponentIds(viewCompId);
        }
        else {
            viewCompIds.add(viewCompId);
        }
        if(isGroup){//copy the sort order of the sorting row to the grouping row
            // The criteria is built over every id in viewCompIds, not only viewCompId.
            Criteria sortCrit = ZCCriteria.get(new Column("View_Sorting","VIEW_COMPONENT_ID"), viewCompIds.toArray(), 8);
            DataObject sortingDO=PopulationUtil.getPersistence().get("View_Sorting", sortCrit);
            // Only the first fetched sorting row is used. If there is none, nothing changes.
            Row viewSortingRow=sortingDO.getRow("View_Sorting");
            if(viewSortingRow != null) {
                isAsc=(Boolean)viewSortingRow.get("IS_ASCENDING");
                customSorting=(String)viewSortingRow.get("CUSTOM_SORTING_CONF");
                Row row;
                Long id;
                for(Iterator<Row> rows = viewObj.getRows("View_Grouping");rows.hasNext();){
                    row=rows.next();
                    // The stored id is normalized through its string form to a Long. This lets
                    // indexOf, which compares with Long.equals, match whatever number type the
                    // column returns.
                    id=Long.parseLong(String.valueOf(row.get("VIEW_COMPONENT_ID")));
                    if(viewCompIds.indexOf(id) != -1) {
                        row.set("IS_ASCENDING",isAsc);
                        row.set("CUSTOM_SORTING_CONF",customSorting);
                        viewObj.updateRow(row);
                        // Only the first matching grouping row in viewObj is updated.
                        break;
                    }
                }
            }
        } else {//copy the sort order of the grouping row to the sorting row
            // The grouping lookup uses viewCompId alone, even for a composite. Matching sorting
            // rows are still searched across all composite ids.
            Criteria groupCrit = ZCCriteria.get(new Column("View_Grouping","VIEW_COMPONENT_ID"), viewCompId.toString(), 0);
            DataObject groupingDO=PopulationUtil.getPersistence().get("View_Grouping", groupCrit);
            Row viewGroupingRow=groupingDO.getRow("View_Grouping");
            if(viewGroupingRow != null) {
                isAsc=(Boolean)viewGroupingRow.get("IS_ASCENDING");
                customSorting=(String)viewGroupingRow.get("CUSTOM_SORTING_CONF");
				Row row;
                Long id;
                for(Iterator<Row> rows = viewObj.getRows("View_Sorting");rows.hasNext();) {
                    row=rows.next();
                    id=Long.parseLong(String.valueOf(row.get("VIEW_COMPONENT_ID")));
                    if(viewCompIds.indexOf(id) != -1) {
                        row.set("IS_ASCENDING",isAsc);
                        row.set("CUSTOM_SORTING_CONF",customSorting);
                        viewObj.updateRow(row);
                        // Only the first matching sorting row in viewObj is updated.
                        break;
                    }
                }
            }
        }

    }

	/**
	 * Stored through addOrUpdateChildRow rather than a plain viewObj.addRow.
	 */
	public void addToViewColumnWidthConfig(ViewComponentBean viewComponent) throws DataAccessException{
		Row viewColumnWidthConfig=new Row("View_Column_Width_Config");
		viewColumnWidthConfig.set("COLUMN_WIDTH", viewComponent.getColumnWidth());
		viewColumnWidthConfig.set("SUBVIEW_COMPONENT_ID", viewComponent.getSubViewComponentID());
		viewColumnWidthConfig.set("UNIT_OF_WIDTH", viewComponent.getUnitOfWidth());
		viewColumnWidthConfig.set("VIEW_COMPONENT_ID", viewComponent.getViewComponentID());

		addOrUpdateChildRow(viewColumnWidthConfig);
	}

	/**
	 * This method is used to add Default Actions to View_Actions table.
	 *
	 * @param defaultActions List of Default Actions.
	 * @param viewId View ID of the View.
	 * @return void.
	 * */
	public void addDefaultActionstoViewAction(List<LayoutConstants.Actions> defaultActions, Object viewId) throws DataAccessException{
		// The viewId parameter, not the field, is written to each row. An empty list adds nothing.
		Iterator<LayoutConstants.Actions> defaultActionItr = defaultActions.iterator();
		while(defaultActionItr.hasNext()){
			LayoutConstants.Actions defaultAction = defaultActionItr.next();
			Row viewActionRow=new Row("View_Actions");
			viewActionRow.set("VIEW_ID", viewId);
			viewActionRow.set("ACTION_ID", null);
			viewActionRow.set("TYPE", defaultAction.getType());
			viewActionRow.set("ACTION_NAME", defaultAction.getName());

			viewObj.addRow(viewActionRow);
		}
	}

	/**
	 * This method is used to add Custom Actions to View_Actions table.
	 *
	 * @param viewComponentBean VIewComponent Bean for each record that contains details of Custom Action.
	 * @return void.
	 * */
	public void addCustomActionsToViewActions(ViewComponentBean viewComponentBean) throws DataAccessException, MissingMetaObjectException{
		// Beans without an app workflow add nothing.
		if(viewComponentBean.getAppWorkflowBean() != null) {
			Object actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
			Criteria viewActionCrit = new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0);
			// Duplicates are checked only against rows already in viewObj. The action is skipped
			// entirely, messages included, if a row with this ACTION_ID is staged.
			Row viewActRow = viewObj.getRow("View_Actions", viewActionCrit);
			if (viewActRow == null) {
				Row viewActionRow = new Row("View_Actions");
				viewActionRow.set("VIEW_ID", viewId);
				viewActionRow.set("ACTION_ID", actionId);
				viewActionRow.set("TYPE", ViewConstants.Actions.CUSTOM.getType());
				viewActionRow.set("ACTION_NAME", viewComponentBean.getCustomActName());

				addOrUpdateChildRow(viewActionRow);
				Actions action = viewComponentBean.getAction();

				if (action.isSingleRecConfirmMsgPresent()) {
					ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
					Row confirmMessageRow = new Row("View_CustomAction_Message");
					// Each message row points at this action's VIEW_ACTION_ID, so the action row
					// is handed to addOrUpdateChildRow first.
					confirmMessageRow.set("VIEW_ACTION_ID", viewActionRow.get("VIEW_ACTION_ID"));
					// MESSAGE_TYPE 1 holds the single-record confirmation; the bulk one below uses
					// 2.
					confirmMessageRow.set("MESSAGE_TYPE", 1);
					confirmMessageRow.set("MESSAGE_DETAILS", singleRecMsg.getMessageDetailsJson());
					addOrUpdateChildRow(confirmMessageRow);
					if (singleRecMsg.isConfirmMsgFieldMappingPresent()) {
						Map<Integer, Object> fieldJsonMap = singleRecMsg.getFieldMappingJson();
						Iterator<Integer> fieldJsonItr = fieldJsonMap.keySet().iterator();
						while (fieldJsonItr.hasNext()) {
							int identifier = fieldJsonItr.next();
							ViewComponentBean fieldViewCompBean = (ViewComponentBean) fieldJsonMap.get(identifier);
							// The mapped field is resolved by complete link name among the view's
							// added components. A name not added there gives null and fails below.
							ViewComponentBean msgViewComponentBean = (ViewComponentBean) viewBean.getAddedViewComponentBeans().get(fieldViewCompBean.getCompleteLinkName());
							FormComponentBean formComponentBean = msgViewComponentBean.getFormComponentBean();

							ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formComponentBean.getFormComponentId());
							if(formField.isCompositeComponent()){
								String colName = ((ZCFormField)formField.getParentGroupField().getGroupFieldsByPrimaryField().get(1)).getColumnName();
								Map<String,ViewComponentBean> compositeViewCompBeanMap = msgViewComponentBean.getCompositeViewCompBeans();
								msgViewComponentBean = compositeViewCompBeanMap.get(colName);
							}

							Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
							// Links the mapping to the message row just stored, so that row must
							// be stored first.
							fieldMappingRow.set("MESSAGE_ID", confirmMessageRow.get("MESSAGE_ID"));
							fieldMappingRow.set("FIELD_IDENTIFIER", identifier);
							fieldMappingRow.set("VIEW_COMPONENT_ID", msgViewComponentBean.getViewComponentID());
							addOrUpdateChildRow(fieldMappingRow);
						}
					}
				}
				if (action.isBulkRecConfirmMsgPresent()) {
					Row confirmMessageRow = new Row("View_CustomAction_Message");
					confirmMessageRow.set("VIEW_ACTION_ID", viewActionRow.get("VIEW_ACTION_ID"));
					confirmMessageRow.set("MESSAGE_TYPE", 2);
					confirmMessageRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
					addOrUpdateChildRow(confirmMessageRow);
				}
			}
		}
	}

	/**
	 * This method is used to add Custom Actions to View Function.
	 *
	 * @param viewCompBean VIewComponent Bean that contains details of target records for Custom Action.
	 * @param viewCompID ViewComponent Id.
	 * @param workflowID Workflow Id.
	 * @param isFileBased Whether the layout is form based or file based.
	 * @param isPresentInEditMenu Whether this function is available in Edit Menu for single records or not.
	 * @return the added View_Function row.
	 * */
	public Row addToViewFunction(ViewComponentBean viewCompBean,Object viewCompID, Object workflowID,boolean isFileBased,boolean isPresentInEditMenu) throws Exception {
		// EXECUTION_TYPE is 0 by default and 1 when the action runs on the record collection.
		int executeType=0;
		if (viewCompBean.isCollectionRecExecute()) {
			executeType=1;
		} 
		Row viewFNRow = new Row("View_Function");
		viewFNRow.set("VIEW_ID", viewId);
		viewFNRow.set("VIEW_COMPONENT_ID", viewCompID);
		viewFNRow.set("DISPLAY_NAME", viewCompBean.getCustomActName());
		viewFNRow.set("SEQUENCE_ID", viewCompBean.getCustomSeqNo());
		viewFNRow.set("EXECUTION_TYPE", executeType);
		viewFNRow.set("SUCCESS_MSG", viewCompBean.getCustomActSuccessMsg());
		// Exactly one workflow column is filled. With an app workflow bean, APP_WORKFLOW_ID wins
		// and workflowID is ignored. Otherwise CUSTOM_WF_ID is used for file-based layouts and
		// WORKFLOW_ID for the rest.
		if(viewCompBean.getAppWorkflowBean() == null){
			if(isFileBased){
				viewFNRow.set("CUSTOM_WF_ID", workflowID);
			}else{
				viewFNRow.set("WORKFLOW_ID", workflowID);
			}
		}else{
			viewFNRow.set("APP_WORKFLOW_ID", viewCompBean.getAppWorkflowBean().getWorkflowID());
		}

		if(isPresentInEditMenu){
			viewFNRow.set("SHOW_IN_RECORD_MENU", true);
		}else{
			viewFNRow.set("SHOW_IN_RECORD_MENU", false);
		}
		
		viewObj.addRow(viewFNRow);
		// Returned so callers can pass it to addToViewFnSeqConfig and addToFnSeqComponentConfig,
		// which read its FUNCTION_ID.
		return viewFNRow;
	}

	/**
	 * This method is used to add Custom Actions to View_Fn_Seq_Config table.
	 *
	 * @param viewFunction View_Function row of the Custom Action.
	 * @param seq Function sequence.
	 * @return void.
	 * */
	public void addToViewFnSeqConfig(Row viewFunction,int seq) throws DataAccessException{
		Row viewFnSeqConfig = new Row("View_Fn_Seq_Config");
		// FUNCTION_ID is taken from the View_Function row returned by addToViewFunction.
		viewFnSeqConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
		viewFnSeqConfig.set("SEQUENCE_ID",seq);
		viewObj.addRow(viewFnSeqConfig);
	}

	/**
	 * This method is used to add Composite Input fields of Custom Actions to Fn_Seq_Component_Config table.
	 *
	 * @param viewFunction View_Function row of the Custom Action.
	 * @param seq Function sequence.
	 * @param formCompBean Form component of the input field.
	 * @return void.
	 * */
	public void addToFnSeqComponentConfig(Row viewFunction,int seq,FormComponentBean formCompBean) throws DataAccessException{
		Row fnSeqComponentConfig = new Row("Fn_Seq_Component_Config");
		// FUNCTION_ID is taken from the View_Function row returned by addToViewFunction.
		fnSeqComponentConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
		fnSeqComponentConfig.set("SEQUENCE_ID",seq);
		fnSeqComponentConfig.set("FORM_COMPONENT_ID",formCompBean.getFormComponentId());
		viewObj.addRow(fnSeqComponentConfig);
	}

	/**
	 * This method is used to change display names of ViewComponent.
	 *
	 * @param viewComponent VIewComponent Bean that contains details of report field component.
	 * @return void.
	 * */
	public void updateViewCompDisplayName(ViewComponentBean viewComponent) throws  DataAccessException{
		// Reads and writes the database directly rather than viewObj. If the component is not
		// found, nothing happens.
		Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
		DataObject viewDetails = PopulationUtil.getPersistence().get("View_Component", viewCompCrit);
		Row viewCompRow = viewDetails.getRow("View_Component");
		if(viewCompRow != null) {
			viewCompRow.set("DISPLAY_NAME", viewComponent.getComponentDisplayName());
			viewDetails.updateRow(viewCompRow);
			ZohoCreatorUtil.getPersistence().update(viewDetails);
			// Called only after the new name has been written to the database.
			addViewComponentRow(viewCompRow);
		}

	}

	/**
	 * This method is used to add or update the Value of Properties of ViewComponent.
	 *
	 * @param viewComponentBean VIewComponent Bean that contains details of report field component.
	 * @param property Property Id.
	 * @param value Value of the property.
	 * @param viewPropRow Existing property row, or null if none exists.
	 * @param viewPropDataObj DataObject the property row is added to or updated in.
	 * @return void.
	 * */
	public void addOrUpdateViewComponentProperty(ViewComponentBean viewComponentBean,int property,int value,Row viewPropRow, DataObject viewPropDataObj) throws DataAccessException{
		// viewPropRow null means no property row exists yet, so a new one is added to
		// viewPropDataObj.
		if(viewPropRow == null) {
			viewPropRow = new Row("View_Component_Properties");
			viewPropRow.set("PROPERTY",property);
			viewPropRow.set("VIEW_COMPONENT_ID", viewComponentBean.getViewComponentID());
			viewPropRow.set("SUBVIEW_COMPONENT_ID",viewComponentBean.getSubViewComponentID());
			viewPropRow.set("VALUE",value);
			viewPropDataObj.addRow(viewPropRow);
		} else {
			// The stored VALUE is read as a String holding an integer. The row is marked updated
			// only when the value actually changes.
			if(Integer.parseInt((String) viewPropRow.get("VALUE")) != value){
				viewPropRow.set("VALUE",value);
				viewPropDataObj.updateRow(viewPropRow);
			}
		}
	}

	/**
	 * This method is used to delete Properties of ViewComponent.
	 *
	 * @param viewComponentId View Component ID of the field whose Properties should be deleted.
	 * @param property Property Id.
	 * @return void.
	 * */
	public void deleteViewComponentProperties(Long viewComponentId, int property) throws DataAccessException{
		// Deletes only the given property. The one-argument overload below deletes every property
		// of the component.
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		viewCompCrit = viewCompCrit.and(new Criteria(new Column("View_Component_Properties", "PROPERTY"), property, 0));
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	public void deleteViewComponentProperties(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	/**
	 * This method is used to delete the row of View_Component_Merge table.
	 *
	 * @param viewComponentId View Component ID of the field whose row of merge table should be deleted.
	 * @return void.
	 * */
	public void deleteViewComponentMerge(Long viewComponentId) throws DataAccessException{
		// Removes merges where the component is on either side, primary or merged.
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), viewComponentId, 0);
		viewCompCrit = viewCompCrit.or(new Criteria(new Column("View_Component_Merge","MERGE_VIEW_COMPONENT_ID"),viewComponentId,0));
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	public void deleteZRTableColumn(Long columnId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("ZRTable_Columns", "COLUMN_ID"), columnId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}

	/**
	 * This method is used to delete the row of View_Component_Merge table based on primary view component id.
	 *
	 * @param viewComponentId View Component ID of the field whose row of merge table should be deleted.
	 * @return void.
	 * */
	public void deleteViewComponentMergeByPrimaryComp(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	
	
	/**
	 * An empty list queries and deletes nothing.
	 */
	public void deleteViewComponentMergeForComposite(List<Long> viewCompIds, Long subViewId) throws DataAccessException {
		if (viewCompIds.size() > 0) {
			SelectQuery selQuery = new SelectQueryImpl(new Table("SubView_Components"));
			selQuery.addSelectColumn(new Column(null, "*"));
			// The ids in viewCompIds are matched against FORM_COMPONENT_ID, limited to the given
			// subview.
			Criteria crit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), viewCompIds.toArray(), 8);
			crit = crit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), subViewId, 0));
			selQuery.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
			selQuery.addJoin(new Join("SubView_Components", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"MERGE_VIEW_COMPONENT_ID"}, 1));
			selQuery.setCriteria(crit);
			DataObject viewComp = ZohoCreatorUtil.getPersistence().get(selQuery);
			// A null criteria clears each table within the fetched object only, which holds just
			// the query's results. The merge and subview rows are removed before the
			// View_Component rows they refer to.
			viewComp.deleteRows("View_Component_Merge", (Criteria) null);
			viewComp.deleteRows("SubView_Components", (Criteria) null);
			viewComp.deleteRows("View_Component", (Criteria) null);
			ZohoCreatorUtil.getPersistence().update(viewComp);
		}
	}

	/**
	 * Deletes every width config row for the component, whatever its subview.
	 */
	public void deleteViewColumnWidthConfig(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		ZohoCreatorUtil.getPersistence().delete(viewCompCrit);
	}
	/**
	 * The custom group order of the view component (its View_Grouping_Custom_Config row), or null when it has none.
	 */
	public static Row getViewGroupingConfig(Long viewComponentId) throws DataAccessException{
		Criteria viewCompCrit = new Criteria(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"), viewComponentId, 0);
		return ZohoCreatorUtil.getPersistence().get("View_Grouping_Custom_Config", viewCompCrit).getRow("View_Grouping_Custom_Config");
	}

	/**
	 * A new custom group order row of this view for the component: the values in their order, and where the others go.
	 */
	public Row getViewGroupingConfigRow(Long viewComponentId, String customOrderValues, Integer remainingValuesOrder){
		Row viewGroupingConfig = new Row("View_Grouping_Custom_Config");
		viewGroupingConfig.set("VIEW_ID", viewId);
		viewGroupingConfig.set("VIEW_COMPONENT_ID", viewComponentId);
		viewGroupingConfig.set("CUSTOM_ORDER_VALUES", customOrderValues);
		viewGroupingConfig.set("REMAINING_VALUES_ORDER", remainingValuesOrder);
		return viewGroupingConfig;
	}

	/**
	 * A new custom sort order row of this view for the component (its id as text).
	 */
	public Row getViewSortingConfigRow(String viewComponentId, String customOrderValues, Integer remainingValuesOrder){
		Row viewSortingConfig = new Row("View_Sorting_Custom_Config");
		viewSortingConfig.set("VIEW_ID", viewId);
		viewSortingConfig.set("VIEW_COMPONENT_ID", Long.valueOf(viewComponentId));
		viewSortingConfig.set("CUSTOM_ORDER_VALUES", customOrderValues);
		viewSortingConfig.set("REMAINING_VALUES_ORDER", remainingValuesOrder);
		return viewSortingConfig;
	}

	/**
	 * Deletes the custom sort and group orders of the component in this view.
	 */
	public void deleteSortGroupConfigRow(Long viewComponentId) throws DataAccessException{
		for(String tableName : new String[]{"View_Sorting_Custom_Config", "View_Grouping_Custom_Config"})
		{
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column(tableName, "VIEW_ID"), viewId, 0).and(new Column(tableName, "VIEW_COMPONENT_ID"), viewComponentId, 0));
		}
	}

	/**
	 * Same row as addToMergeComponentsDO, but stored through addOrUpdateChildRow instead of a
	 * caller-supplied DataObject.
	 */
	public void addViewComponentMerge(ViewComponentBean viewComponent) throws DataAccessException{
		Row viewComponentMerge=new Row("View_Component_Merge");
		viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID",viewComponent.getPrimarayViewComponentId());
		viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponent.getMergeViewComponentId());
		viewComponentMerge.set("SEPARATOR",viewComponent.getSeparator());
		viewComponentMerge.set("DISPLAY_ORDER",viewComponent.getMergeCompDisplayOrder());
		viewComponentMerge.set("TRAILING_SPACE",viewComponent.getTrailingSpace());
		addOrUpdateChildRow(viewComponentMerge);
	}
	
	public void addToMergeComponentsDO(ViewComponentBean viewComponent,DataObject mergeCompDo) throws DataAccessException{
		Row viewComponentMerge=new Row("View_Component_Merge");
		viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID",viewComponent.getPrimarayViewComponentId());
		viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponent.getMergeViewComponentId());
		viewComponentMerge.set("SEPARATOR",viewComponent.getSeparator());
		viewComponentMerge.set("DISPLAY_ORDER",viewComponent.getMergeCompDisplayOrder());
		viewComponentMerge.set("TRAILING_SPACE",viewComponent.getTrailingSpace());
		mergeCompDo.addRow(viewComponentMerge);
	}
	
	public void addCompositeViewComponent(ViewComponentBean viewComponent,FormComponentBean formComponent,int displayOrder,int seqNo) throws DataAccessException{
		// Builds a new component and makes it a merged child of viewComponent. All three rows
		// share the new View_Component row's VIEW_COMPONENT_ID, so that row is added first and
		// read afterward.
		Row viewComponentRow=new Row("View_Component");
		Row subViewComponentRow=new Row("SubView_Components");
		Row viewCompMerge=new Row("View_Component_Merge");
		viewComponentRow.set("VIEW_ID",viewId);
		viewComponentRow.set("SEQUENCE_NUMBER",seqNo);
		viewComponentRow.set("DISPLAY_NAME",formComponent.getDefaultDisplayName());
		viewObj.addRow(viewComponentRow);
		subViewComponentRow.set("SUBVIEW_ID",viewComponent.getSubViewId());
		subViewComponentRow.set("FORM_COMPONENT_ID", formComponent.getFormComponentId());
		subViewComponentRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));
		viewObj.addRow(subViewComponentRow);
		viewCompMerge.set("PRIMARY_VIEW_COMPONENT_ID", viewComponent.getViewComponentID());
		viewCompMerge.set("MERGE_VIEW_COMPONENT_ID",viewComponentRow.get("VIEW_COMPONENT_ID"));
		// The new part has an empty separator, TRAILING_SPACE 1, and the caller's displayOrder.
		viewCompMerge.set("SEPARATOR", "");
		viewCompMerge.set("TRAILING_SPACE", 1);
		viewCompMerge.set("DISPLAY_ORDER", displayOrder);
		viewObj.addRow(viewCompMerge);
	}
	public void addOrUpdateLinkedViewDetails(ViewComponentBean viewComponent) throws DataAccessException{
		Criteria linkedCompCrit = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
		// A LINKED_TO of 1 removes the link row instead of storing it.
		if(viewComponent.getLinkedTo()!=1) {
			DataObject linkedViewDetails=PopulationUtil.getPersistence().get("Linked_View_Components", linkedCompCrit);
			Row linkedViewRow=linkedViewDetails.getRow("Linked_View_Components");
			if(linkedViewRow != null) {
				linkedViewRow.set("LINKED_TO", viewComponent.getLinkedTo());
				linkedViewDetails.updateRow(linkedViewRow);
				// An existing link row is updated in the database at once.
				PopulationUtil.getPersistence().update(linkedViewDetails);
			} else {
				// With no existing row, the new one is added and committed in the same call.
				addToLinkedViewComponents(viewComponent);
				commitToDB();
			}
		} else {
			PopulationUtil.getPersistence().delete(linkedCompCrit);
			// This branch also deletes every View_Component_Properties row of the component, not
			// just link-related ones.
			Criteria viewCompPropCrit = new Criteria(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0);
			PopulationUtil.getPersistence().delete(viewCompPropCrit);
		}
	}

  public void deleteLinkedViewDetails(Long viewComponentId) throws DataAccessException 
  {
    // Deletes straight through persistence, not through viewObj.
    Criteria criteria = new Criteria(new Column("Linked_View_Components", "VIEW_COMPONENT_ID"), viewComponentId, 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteViewSorting() throws DataAccessException 
  {
    // Removes every sorting row of the view, grouped ones included; deleteGroupingInViewSorting
    // removes only the grouped ones.
    Criteria criteria = new Criteria(new Column("View_Sorting", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteGroupingInViewSorting()
    throws DataAccessException
  {
    Criteria criteria = new Criteria(new Column("View_Sorting", "VIEW_ID"), View.this.viewId, 0);
    criteria = criteria.and(new Column("View_Sorting", "IS_GROUPED"), Boolean.valueOf(true), 0);
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteViewGrouping() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("View_Grouping", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteKanbanView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Kanban_View_Conf", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
  
  public void deleteSummaryView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Flat_View_Configuration", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);  
  }
  
  public void deleteMapView() throws DataAccessException 
  {
    Criteria criteria = new Criteria(new Column("Maps_View_Conf", "VIEW_ID"), View.this.viewId, 0);
    
    ZohoCreatorUtil.getPersistence().delete(criteria);    
  }
  
  private void deleteViewComponents()
    throws DataAccessException
  {
    List<Long> deleteComps = new ArrayList<Long>();
    Iterator<Row> itr = viewObj.getRows("View_Component");
    while (itr.hasNext()) {
      Row viewComp = itr.next();
      Object viewCompID = viewComp.get("VIEW_COMPONENT_ID");
      // Components not listed as modified are removed from viewObj in memory only; nothing is
      // written to the database here.
      if (!modifiedCompIDs.contains(viewCompID)) {
        deleteComps.add((Long)viewCompID);
        // Pivot columns are collected only when table details were loaded; otherwise
        // deletePivotColumnsList stays untouched.
        if (zrTableDetailsDO != null)
        {
          Row zrTableColumnRow = zrTableDetailsDO.getRow("ZRTable_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewCompID, 0));
          
          if (zrTableColumnRow != null)
          {
            PivotColumn pivotColumn = new PivotColumn((String)viewComp.get("DISPLAY_NAME"));
            
            if (deletePivotColumnsList == null) {
              deletePivotColumnsList = new ArrayList<PivotColumn>();
            }
            
            deletePivotColumnsList.add(pivotColumn);
          }
        }
      }
    }
    
    // Skipped when the list is empty so no criteria is built from an empty array.
    if (deleteComps.size() > 0) {
      viewObj.deleteRows("View_Component", new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), deleteComps.toArray(), 8));
    }
    
    deleteComps = new ArrayList<Long>();
    itr = viewObj.getRows("Sub_View");
    while (itr.hasNext()) {
      Row subViewRow = itr.next();
      int viewOrder = (Integer)subViewRow.get("VIEW_ORDER");
      Object subViewID = subViewRow.get("SUBVIEW_ID");
      // The sub view with VIEW_ORDER 1 is never removed, even when its id is absent from
      // subViewIDs. A null VIEW_ORDER fails on unboxing.
      if ((viewOrder != 1) && (!subViewIDs.contains(subViewID))) {
        deleteComps.add((Long)subViewID);
      }
    }
    
    if (deleteComps.size() > 0) {
      viewObj.deleteRows("Sub_View", new Criteria(new Column("Sub_View", "SUBVIEW_ID"), deleteComps.toArray(), 8));
    }
  }
  
  /**
   * Copies the sequence numbers from the form onto each criterion linked to this view. Criteria
   * whose form entry has no sequence number keep their stored value.
   */
  public void updateCustomSeqNo(CriteriaBuilderForm criteriaBuilderForm)
    throws DataAccessException
  {
    boolean isNewPopulation = BusinessUtil.isNewPopulation();
    
    // Both branches do the same work. The new population model keys criteria by FILE_ID in
    // View_To_Criteria_Workflow; the old one keys them by CRITERIA_EXPRESSION_ID in
    // View_To_Criteria.
    if (isNewPopulation) {
      SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
      viewToCriQuery.addSelectColumn(new Column(null, "*"));
      viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), View.this.viewId, 0));
      
      DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
      
      Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria_Workflow");
      
      while (viewCompsItr.hasNext()) {
        Row viewToCricRow = viewCompsItr.next();
        Long criteriaExpID = (Long)viewToCricRow.get("FILE_ID");
        // The form is keyed by the id's decimal string, e.g. 1234 is looked up as "1234". The
        // result is dereferenced without a check.
        String seqNo = criteriaBuilderForm.getConditionMap(criteriaExpID + "").getSeqNo();
        
        if (seqNo != null) {
          viewToCricRow.set("SEQUENCE_NUMBER", seqNo);
          viewToCricDO.updateRow(viewToCricRow);
        }
      }
      
      // All changed rows are written in one update call.
      PopulationUtil.getPersistence().update(viewToCricDO);
    }
    else
    {
      SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
      viewToCriQuery.addSelectColumn(new Column(null, "*"));
      viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria", "VIEW_ID"), View.this.viewId, 0));
      
      DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
      
      Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria");
      
      while (viewCompsItr.hasNext()) {
        Row viewToCricRow = viewCompsItr.next();
        Long criteriaExpID = (Long)viewToCricRow.get("CRITERIA_EXPRESSION_ID");
        String seqNo = criteriaBuilderForm.getConditionMap(criteriaExpID + "").getSeqNo();
        
        if (seqNo != null) {
          viewToCricRow.set("SEQUENCE_NUMBER", seqNo);
          viewToCricDO.updateRow(viewToCricRow);
        }
      }
      
      PopulationUtil.getPersistence().update(viewToCricDO);
    }
  }
  
  /**
   * Sets the direction for one component in both grouping and sorting. A component may have a row
   * in either table, both or neither, and a missing row is skipped.
   */
  public void updateAutoFilterAscOrDesc(Long viewComponentID, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      // The custom sort configuration is cleared so the plain ascending or descending flag decides
      // the order.
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
    
    SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
    viewSortingQuery.addSelectColumn(new Column(null, "*"));
    viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
    
    Row viewSortingRow = viewSortingDO.getRow("View_Sorting");
    if (viewSortingRow != null) {
      viewSortingRow.set("IS_ASCENDING", isAsc);
      
      viewSortingRow.set("CUSTOM_SORTING_CONF", null);
      viewSortingDO.updateRow(viewSortingRow);
      PopulationUtil.getPersistence().update(viewSortingDO);
    }
  }
  
  public void updateSortGroupAscOrDesc(ArrayList<Long> viewComponentIDs, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentIDs.toArray(), 8));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
    
    SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
    viewSortingQuery.addSelectColumn(new Column(null, "*"));
    viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_COMPONENT_ID"), viewComponentIDs.toArray(), 8));
    
    DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
    
    Row viewSortingRow = viewSortingDO.getRow("View_Sorting");
    if (viewSortingRow != null) {
      viewSortingRow.set("IS_ASCENDING", isAsc);
      
      viewSortingRow.set("CUSTOM_SORTING_CONF", null);
      viewSortingDO.updateRow(viewSortingRow);
      PopulationUtil.getPersistence().update(viewSortingDO);
    }
  }
  
  /**
   * Same as updateAutoFilterAscOrDesc, but leaves View_Sorting unchanged.
   */
  public void updateAutoFilterAscOrDescForGrouping(Long viewComponentID, Boolean isAsc)
    throws DataAccessException
  {
    SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
    viewGroupingQuery.addSelectColumn(new Column(null, "*"));
    viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_COMPONENT_ID"), viewComponentID, 0));
    
    DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
    
    Row viewGroupingRow = viewGroupingDO.getRow("View_Grouping");
    if (viewGroupingRow != null) {
      viewGroupingRow.set("IS_ASCENDING", isAsc);
      
      viewGroupingRow.set("CUSTOM_SORTING_CONF", null);
      viewGroupingDO.updateRow(viewGroupingRow);
      PopulationUtil.getPersistence().update(viewGroupingDO);
    }
  }
  
  /**
   * The view id doubles as the page component id.
   */
  public void updateVisibility()
    throws MissingMetaObjectException, Exception
  {
    Long pageComponentId = viewBean.getViewID();
    updateVisibility(pageComponentId);
  }
  
  /**
   * Rebuilds the settings, shared resources and user mappings of the component
   * according to its visibility type (1: all users, 2: current user only,
   * 3: selected groups, roles and users).
   */
  public void updateVisibility(Long pageComponentId)
    throws MissingMetaObjectException, Exception
  {
    DataObject viewDO = DataAccess.constructDataObject();
    List<String> groupIdsList = new ArrayList<String>();
    List<String> roleIdsList = new ArrayList<String>();
    List<String> userIdsList = new ArrayList<String>();
    Row row = new Row("Component_Settings");
    row.set("PAGE_COMPONENT_ID", pageComponentId);
    if (viewBean.getVisibilityTo() == 1) {
      // EnabledActions is a hex string. It is parsed in base 16, the all-users flag is OR-ed in,
      // and the result is written back as lowercase hex without leading zeros, so "00ff" is stored
      // as at least "ff". An empty string, or a value above "7fffffff", throws
      // NumberFormatException.
      row.set("SETTINGS", Integer.toHexString(Integer.parseInt(viewBean.getEnabledActions(), 16) | ProfileConstants.ALLOW_ALL_USERS.intValue()));
      // When every user may see the component, the portal customer user is mapped too, if one
      // exists.
      Row portalUserRow = ClientPortalUtil.addAppCustomerRow().getRow("MyUsers");
      if (portalUserRow != null) {
        String userID = portalUserRow.get("USER_ID").toString();
        userIdsList.add(userID);
      }
    }
    else {
      row.set("SETTINGS", viewBean.getEnabledActions());
    }
    viewDO.addRow(row);
    if (viewBean.getVisibilityTo() == 3) {
      String[] sharedGroupIds = viewBean.getSharedGroupIds().split(",");
      String[] sharedRoleIds = viewBean.getSharedRoleIds().split(",");
      String[] sharedUserIds = viewBean.getSharedUserIds().split(",");
      Criteria criteria = null;
      // Splitting "" gives one empty element, not an empty array, so the raw string is tested
      // before its ids are used.
      if (!viewBean.getSharedGroupIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "GROUP_ID"), sharedGroupIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        groupIdsList = Arrays.asList(sharedGroupIds);
      }
      if (!viewBean.getSharedRoleIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedRoleIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        roleIdsList = Arrays.asList(sharedRoleIds);
      }
      if (!viewBean.getSharedUserIds().equals("")) {
        Criteria ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedUserIds, 8);
        
        criteria = criteria != null ? criteria.or(ct) : ct;
        // Copied into a growable list because the user list is appended to further down for role
        // members, portal users and app users. The fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on add.
        userIdsList = new ArrayList<String>(Arrays.asList(sharedUserIds));
      }
      SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
      selQry.addSelectColumn(new Column("Unique_Resources", "*"));
      selQry.setCriteria(criteria);
      DataObject dobj = PopulationUtil.getPersistence().get(selQry);
      // Resources are looked up in the single prefetched result instead of one query per id. Each
      // id must parse as a long, or NumberFormatException is thrown.
      for (String groupId : groupIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "GROUP_ID"), Long.valueOf(Long.parseLong(groupId)), 0);
        
        // Group resources are matched with TYPE 1, role resources with TYPE 2 and user resources
        // with TYPE 4. New rows are created with the same pairing so later lookups find them.
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(1), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("GROUP_ID", groupId);
          sharedRow.set("TYPE", 1);
          viewDO.addRow(sharedRow);
        }
        // The share row takes RESOURCE_ID from whichever resource row was found or newly added
        // above.
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
      for (String roleId : roleIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "ROLE_ID"), Long.valueOf(Long.parseLong(roleId)), 0);
        
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(2), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("ROLE_ID", roleId);
          sharedRow.set("TYPE", 2);
          viewDO.addRow(sharedRow);
        }
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
      for (String userId : userIdsList) {
        Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "USER_ID"), Long.valueOf(Long.parseLong(userId)), 0);
        
        sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), Integer.valueOf(4), 0));
        Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
        if (sharedRow == null) {
          sharedRow = new Row("Unique_Resources");
          sharedRow.set("USER_ID", userId);
          sharedRow.set("TYPE", 4);
          viewDO.addRow(sharedRow);
        }
        Row sharedComponentRow = new Row("Shared_Components");
        sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
        sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
        viewDO.addRow(sharedComponentRow);
      }
    } else if (viewBean.getVisibilityTo() == 2) {
      // The current user's ZUID is turned into an app user id, and that single user is shared
      // with.
      Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZUID() + "");
      userIdsList.add(loginUserId.toString());
      Criteria criteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
      SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
      selQry.addSelectColumn(new Column("Unique_Resources", "*"));
      selQry.setCriteria(criteria);
      DataObject dobj = PopulationUtil.getPersistence().get(selQry);
      Row sharedRow = dobj.getRow("Unique_Resources");
      if (sharedRow == null) {
        sharedRow = new Row("Unique_Resources");
        sharedRow.set("USER_ID", loginUserId);
        sharedRow.set("TYPE", 4);
        viewDO.addRow(sharedRow);
      }
      Row sharedComponentRow = new Row("Shared_Components");
      sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
      sharedComponentRow.set("PAGE_COMPONENT_ID", pageComponentId);
      viewDO.addRow(sharedComponentRow);
    }
    if (viewBean.getVisibilityTo() == 3) {
      SelectQuery selQry = new SelectQueryImpl(new Table("MyAppUsers"));
      selQry.addSelectColumn(new Column("MyAppUsers", "*"));
      Criteria criteria = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleIdsList.toArray(), 8);
      criteria = criteria.and(new Criteria(new Column("MyAppUsers", "ROLE_ID"), null, 1));
      selQry.setCriteria(criteria);
      DataObject roleDobj = PopulationUtil.getPersistence().get(selQry);
      Iterator<Row> roleUsers = roleDobj.getRows("MyAppUsers");
      while (roleUsers.hasNext()) {
        Row roleUser = roleUsers.next();
        String userId = ((Long)roleUser.get("USER_ID")).toString();
        // A user who belongs to several selected roles, or who was also listed directly, is mapped
        // only once.
        if (!userIdsList.contains(userId)) {
          userIdsList.add(userId);
        }
      }
      // Portal and app user entries are added on top of the chosen groups, roles and users.
      if (viewBean.isAllPortalusers()) {
        Row portalUserRow = ClientPortalUtil.addAppCustomerRow().getRow("MyUsers");
        if (portalUserRow != null) {
          String userID = portalUserRow.get("USER_ID").toString();
          userIdsList.add(userID);
        }
      }
      if (viewBean.isAllAppusers()) {
        userIdsList.add(AppCreatorAuthUtil.getAppUserId().toString());
      }
    } else if (viewBean.getVisibilityTo() == 1) {
      // For all-users visibility, the app user entry is mapped alongside the portal user added
      // earlier.
      userIdsList.add(AppCreatorAuthUtil.getAppUserId().toString());
    }
    for (String userId : userIdsList) {
      Row userRow = new Row("User_Components");
      userRow.set("PAGE_COMPONENT_ID", pageComponentId);
      userRow.set("USER_ID", Long.parseLong(userId));
      viewDO.addRow(userRow);
    }
    // Existing user mappings are cleared except the one for the public user, so that mapping
    // survives every rebuild.
    Criteria deleteCriteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);
    deleteCriteria = deleteCriteria.and(new Criteria(new Column("User_Components", "USER_ID"), AppCreatorAuthUtil.getPublicUserID(), 1));
    
    PopulationUtil.getPersistence().delete(deleteCriteria);
    PopulationUtil.getPersistence().delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    
    PopulationUtil.getPersistence().delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    
    // The new rows gathered in viewDO are written only after the old settings, shares and user
    // mappings are deleted. This way a rebuild replaces the previous state instead of adding to
    // it.
    PopulationUtil.getPersistence().update(viewDO);
  }

	/**
	 * Writes property 15 only when no AppCreator_Reports row has this view's id as ZC_REPORT_ID;
	 * views with such a row are left unchanged.
	 */
	public void updateEditOnlyVisibleFieldView() throws MissingMetaObjectException,Exception{
		Long pageComponentId = viewBean.getViewID();
		Row reportRow = AppCreatorUtil.getPersistence().get("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"),pageComponentId,0)).getRow("AppCreator_Reports");
		if(reportRow == null){
			SelectQuery propQuery = new SelectQueryImpl(new Table("View_Properties"));
			propQuery.addSelectColumn(new Column(null, "*"));
			Criteria propCrit = new Criteria(new Column("View_Properties", "VIEW_ID"),pageComponentId,0);
			// property 15: allow editing only visible fields
			propCrit = propCrit.and(new Criteria(new Column("View_Properties", "PROPERTY"),Integer.valueOf(15),0));
			propQuery.setCriteria(propCrit);
			DataObject viewPropsDO = PopulationUtil.getPersistence().get("View_Properties",propCrit);
			ViewUtil.addUpdateViewProps(viewPropsDO, pageComponentId, 15, String.valueOf(viewBean.isAllowToEditOnlyVisibleFields()));
			PopulationUtil.getPersistence().update(viewPropsDO);
		}
	}
	
	/**
	 * Saves the add, edit, bulk edit, delete and duplicate flags, and keeps a property 15 row only
	 * while both edit and edit-only-visible-fields are on.
	 */
	public void updatePermissions() throws DataAccessException {

		SelectQuery viewQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		viewQuery.addSelectColumn(new Column(null, "*"));
		viewQuery.setCriteria(new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0));
		// Property 15 is part of the join condition, so a View_Properties row for any other
		// property is never attached to the view row.
		Criteria joincriteria = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), new Column("View_Properties", "VIEW_ID"), 0);
		joincriteria = joincriteria.and(new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(15), 0));
		viewQuery.addJoin(new Join("AppCreator_Views", "View_Properties", joincriteria, 1));
		DataObject viewDO = PopulationUtil.getPersistence().get(viewQuery);
    	
    	Row viewRow = viewDO.getRow("AppCreator_Views");
    	viewRow.set("ALLOW_ADD", viewBean.isAllowToAdd());
    	viewRow.set("ALLOW_EDIT", viewBean.isAllowToEdit());
    	viewRow.set("ALLOW_BULKEDIT", viewBean.isAllowToBulkEdit());
    	viewRow.set("ALLOW_DELETE", viewBean.isAllowToDelete());
    	viewRow.set("ALLOW_DUPLICATE", viewBean.isAllowToDuplicate());
    	viewDO.updateRow(viewRow);

    	Row viewPropRow = viewDO.getRow("View_Properties");
    	if(viewPropRow != null) {
	    	// Turning off either flag removes the row instead of storing false.
	    	if(!viewBean.isAllowToEditOnlyVisibleFields() || !viewBean.isAllowToEdit()) {
	    		viewDO.deleteRow(viewPropRow);
	    	}else {
	    		if(viewBean.isAllowToEdit()) {
	    			viewPropRow.set("VALUE", viewBean.isAllowToEditOnlyVisibleFields());
	    			viewDO.updateRow(viewPropRow);
	    		}
	    	}
    	}else {
    		// A view without the row gets one only when both flags are on.
    		if(viewBean.isAllowToEditOnlyVisibleFields() && viewBean.isAllowToEdit()) {
    			viewPropRow = new Row("View_Properties");
    			viewPropRow.set("VIEW_ID", viewBean.getViewID());
    			viewPropRow.set("PROPERTY", 15);
    			viewPropRow.set("VALUE", viewBean.isAllowToEditOnlyVisibleFields()+"");
    			viewDO.addRow(viewPropRow);
    		}
    	}
    	
		PopulationUtil.getPersistence().update(viewDO);
	
	}

	/**
	 * Rewrites SEQUENCE_NUMBER for every component that has an entry in the bean's column map;
	 * components without an entry keep their number. All rows are saved in one update at the end.
	 */
	public void saveAllComponents() throws Exception {
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.setCriteria(new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0));
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DataObject viewCompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get(viewCompQuery);
		Iterator<Row> viewCompsItr = viewCompDO.getRows("View_Component");
		while(viewCompsItr.hasNext()) {
			Row viewCompRow = viewCompsItr.next();
			Long viewCompID = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
			if(viewCompID != null) {
				ZCViewField viewField = mmb.getViewField((Long) viewCompRow.get("VIEW_COMPONENT_ID"));
				// Merged composite subform fields are skipped here because the primary field's
				// loop below numbers them.
				if(viewField.isSubformMergeField() && viewField.isCompositeComponent()) {
					continue;
				}
				// The column map is keyed by the component id as a string.
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewCompID+"");
				if(updateViewBean != null) {
					HashMap viewCompDetailMap = updateViewBean.getColPropsMap();
					// Throws NumberFormatException when seqNo is missing or not numeric.
					Integer viewComponentSeqNo = Integer.parseInt((String) viewCompDetailMap.get("seqNo"));
					// adding one to the zero-based sequence number
					int actualSeqNo = viewComponentSeqNo+1;
					viewCompRow.set("SEQUENCE_NUMBER", actualSeqNo);
					
					ZCViewField primaryViewField = mmb.getViewField((Long) viewCompRow.get("VIEW_COMPONENT_ID"));
					int groupCount = 1;
					// Merge fields take the numbers right after their primary field, in list
					// order: for seqNo "3", the primary gets 4 and two merge fields get 5 and 6.
					for(ZCViewField mergeField:primaryViewField.getSubViewCompsMergeFields()) {
						int mergeSeqNo = actualSeqNo+groupCount;
						Row mergeViewCompRow = viewCompDO.getRow("View_Component",new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),mergeField.getViewComponentId(),0));
						mergeViewCompRow.set("SEQUENCE_NUMBER", mergeSeqNo);
						viewCompDO.updateRow(mergeViewCompRow);
						groupCount++;
					}

					viewCompDO.updateRow(viewCompRow);
				}
			}
		}
		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).update(viewCompDO);
	
	}

	/**
	 * The Page_Component update is sent even when no row matched, but the report's modified time
	 * is recorded only when a row was renamed.
	 */
	public void renameViewDispName() throws DataAccessException {
	
//		renaming the display name for reports
		DataObject pagecompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
		Row pageCompRow = pagecompDO.getRow("Page_Component");
		if(pageCompRow != null) {
			pageCompRow.set("DISPLAY_NAME", viewBean.getViewDisplayName());
			pagecompDO.updateRow(pageCompRow);
		}
		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).update(pagecompDO);

		if(pageCompRow != null) {
  	    	AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
		}
	
	}

	/**
	 * The viewId parameter, not the field, scopes this query and the new rows. Arguments are form
	 * component ids and are turned into subview component ids of this view before saving.
	 */
	public void addToCalenderViewConf(Long viewId,Long calDisplayfield, Long calStartDate, Long calEndDate,Integer displayViewType,Object viewDeviceConfigId) throws Exception {
		SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
		viewCompQuery.addSelectColumn(new Column(null, "*"));
		viewCompQuery.setCriteria(new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0));
		viewCompQuery.addJoin(new Join("View_Component", "SubView_Components", new String[] {
						"VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" },
				2));
		DataObject viewCompDO = PopulationUtil.getPersistence(viewBean.getOwnerZUID()).get(viewCompQuery);
		
		if(calDisplayfield!=null) {
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(calDisplayfield);
			// For a composite field, the group field at index 1 is shown instead of the field
			// itself.
			if(formField.isCompositeField()) {
				calDisplayfield = ((ZCFormField) formField.getGroupFieldsByPrimaryField().get(1)).getFormComponentId();
			}
			
			calDisplayfield = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calDisplayfield, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		if(calStartDate!=null) {
			calStartDate = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calStartDate, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		// Both null and -1 mean the calendar has no end date field.
		if(calEndDate==null || calEndDate==-1) {
			calEndDate = null;
		}else {
		calEndDate = (Long) viewCompDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndDate, 0)).get("SUBVIEW_COMPONENT_ID");
		}
		DataObject calViewConfDo = DataAccess.constructDataObject();
		Row calViewConf = new Row("Calendar_View_Conf");
		calViewConf.set("VIEW_ID", viewId);
		calViewConf.set("SUBVIEW_COMPONENT_ID", calStartDate);
		calViewConf.set("ENDDATE_COMPONENT_ID",calEndDate);
		
		calViewConf.set("DISPLAY_COMPONENT_ID", calDisplayfield);
		calViewConf.set("DISPLAY_VIEW_TYPE", displayViewType);
		// New calendars always start the week on Sunday and get these fixed default values.
		calViewConf.set("WEEK_STARTS_ON", ViewConstants.SUNDAY_INT);
		calViewConf.set("DEFAULT_YEAR_TYPE", 1);
		calViewConf.set("DEFAULT_YEAR_VALUE", 2);
		calViewConf.set("DEFAULT_MONTH_TYPE", 1);
		calViewConf.set("DEFAULT_MONTH_VALUE", 6);
		calViewConf.set("DEFAULT_DAY_TYPE", 1);
		calViewConf.set("DEFAULT_DAY_VALUE", 10);
		calViewConfDo.addRow(calViewConf);
		
		// The device mapping row repeats the calendar's display view type.
		Row calViewDeviceMappingWeb = new Row("Calendar_View_Device_Mapping");
		calViewDeviceMappingWeb.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId);
		calViewDeviceMappingWeb.set("DISPLAY_VIEW_TYPE", displayViewType);
		calViewConfDo.addRow(calViewDeviceMappingWeb);

		PopulationUtil.getPersistence(viewBean.getOwnerZUID()).add(calViewConfDo);
		
	}
	
	/**
	 * Reads through the cached persistence and matches application id, workflow path and workflow
	 * name together.
	 */
	public static Long getWorkflowidforFunction(long appID, String nameSpace,String fName) throws DataAccessException {

		List tableList = new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");

		Criteria cr = new Criteria(
				new Column("Application_Workflows",
						"APPLICATION_ID"), Long.valueOf(appID), 0);
		cr = cr.and(new Criteria(new Column("Workflow_Path",
				"PATH"), nameSpace, 0));
		cr = cr.and(new Criteria(new Column("Workflow_Templates",
				"WORKFLOW_NAME"), fName, 0));

		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(tableList, cr);
		Row workflowRow = dataObject.getRow("Workflow_Templates");
		return (Long) workflowRow
				.get("WORKFLOW_TEMPLATE_ID");

	}
	
	/**
	 * Returns true when another function in the same view already has this display name. The name
	 * is trimmed before comparing, so it must not be null.
	 */
	public boolean alreadyDisplayNameExist(String displayname, Long functionid, Long viewid) throws DataAccessException {
		List tableList = new ArrayList();
		int seq_no=0;
		tableList.add("View_Function");
		SelectQuery query = QueryConstructor.get(tableList, (Criteria) null);
		Criteria cr = new Criteria(new Column("View_Function", "DISPLAY_NAME"), displayname.trim(), 0);
		cr = cr.and(new Criteria(new Column("View_Function", "VIEW_ID"),
				viewid, 0));
		// exclude the function itself when it already exists
		if(functionid!=null)
		cr = cr.and(new Criteria(new Column("View_Function", "FUNCTION_ID"),
				functionid, 1));
		query.setCriteria(cr);
		DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(query);
		Row functionRow = dataObject.getRow("View_Function");
		if(functionRow!=null) {
			return true;
		
		}
		return false;
		
	}

    @SuppressWarnings("unchecked")
    public Row createCustomAction(HttpServletRequest request, Long viewId, ViewBean viewBean) throws Exception{
        Boolean dispViewHeader = Boolean.valueOf(request.getParameter("dispViewHeader"));
        Boolean dispEachRec    = Boolean.valueOf(request.getParameter("dispEachRec"));
        Boolean dispEditMenu   = Boolean.valueOf(request.getParameter("dispEditMenu"));
        
        int execType = 0;
        String execTypefromReq = request.getParameter("fnExecType");
        String successmsg      = request.getParameter("successMsg");
        String operation       = request.getParameter("operation");
        
        // EXECUTION_TYPE is 1 only for "single", after trimming; anything else, including a
        // missing parameter, gives 0.
        if(execTypefromReq != null && execTypefromReq.trim().equals("single")){
            execType = 1;
        }
        if(operation !=null && !operation.equalsIgnoreCase("createCustomAction")){
            if ( operation.equalsIgnoreCase("editCustomAction") ){
                Long applicationId = Long.valueOf(request.getParameter("applicationId"));
                String nameSpace   = request.getParameter("namespace");
                // The namespace parameter must be present. "default namespace" is looked up as a
                // null namespace.
                nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
                
                String fnName      = request.getParameter("fnName");
                String actionName  = request.getParameter("actionName");
                DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
                symTable.setAppID(applicationId);
                Hashtable<String, Object> functionDet = symTable.getFunction(fnName,nameSpace);
                Enumeration enum1 = request .getParameterNames();

                boolean isFileBased = false;
                Object workflowID = null;

                // A "functionID" entry marks a file-based function; its id goes to CUSTOM_WF_ID
                // instead of WORKFLOW_ID.
                if ( functionDet.containsKey("functionID") ) {
                    isFileBased = true;
                    workflowID = functionDet.get("functionID");
                } else {
                    workflowID = functionDet.get("workflowID");
                }
                
                Long function_id = Long.valueOf(request.getParameter("functionId"));
                Long viewComponentID = Long.valueOf(request.getParameter("viewCompId"));
                // The View_Component and View_Actions joins are left joins, so either joined row
                // may be absent. View_Actions is matched on APP_WORKFLOW_ID = ACTION_ID.
                SelectQuery sql = new SelectQueryImpl(new Table("View_Function"));
                sql.addSelectColumn(new Column(null,"*"));
                // join type 1: left join
                sql.addJoin(new Join("View_Function","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
                sql.addJoin(new Join("View_Function","View_Actions",new String[]{"APP_WORKFLOW_ID"},new String[]{"ACTION_ID"},1));
                Criteria functionCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"),function_id,0);
                functionCriteria = functionCriteria.and(new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
                sql.setCriteria(functionCriteria);
                DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sql);
                Row functionRow = dataObject.getRow("View_Function");
                // The edit only proceeds when the function belongs to this view, because the query
                // filters on both FUNCTION_ID and VIEW_ID. The new display name must also not be
                // used by another action of the view; passing function_id excludes this function
                // itself from that check.
                if ( functionRow != null && !alreadyDisplayNameExist(actionName,function_id,viewId) ){
                    Row viewCompRow = dataObject.getRow("View_Component");
                    // If the action was in the record menu earlier but is no longer wanted there, remove it.
                    if ( !dispEachRec && viewCompRow !=null ) {
                        //remove in recordmenu	
                        dataObject.deleteRowIgnoreFK(viewCompRow);
                        // After the record-menu component is deleted, the function must not keep
                        // pointing at it.
                        functionRow.set("VIEW_COMPONENT_ID", null);
                    }
                    else if (dispEachRec) {
                        //If view record menu was not added earlier add it now
                        if(viewCompRow == null){
                            //Add the view component
                            viewCompRow = new Row("View_Component");
                            viewCompRow.set("DISPLAY_NAME", actionName);
                            viewCompRow.set("SEQUENCE_NUMBER", AppCreatorUtil.getLastViewCompSeqNumber(viewId) + 1);
                            viewCompRow.set("VIEW_ID", viewId);
                            dataObject.addRow(viewCompRow);
                            // The function is linked through the id that the new component row
                            // carries inside dataObject. Both rows are written together by the
                            // update at the end.
                            functionRow.set("VIEW_COMPONENT_ID", viewCompRow.get("VIEW_COMPONENT_ID"));
                        }
                        else{
                            //If already exists just update the row
                            viewCompRow.set("VIEW_ID", viewId);
                            dataObject.updateRow(viewCompRow);
                        }
                    }
                    functionRow.set("VIEW_ID", viewId);

                    if(isFileBased) {
                        functionRow.set("CUSTOM_WF_ID", workflowID);
                    }else {
                        functionRow.set("WORKFLOW_ID", workflowID);
                    }

                    functionRow.set("DISPLAY_NAME", actionName);
                    functionRow.set("STATUS",0);
                    functionRow.set("EXECUTION_TYPE", execType);
                    functionRow.set("SUCCESS_MSG", successmsg);

                    // Reset first, so an edit that unticks the edit menu clears the flag.
                    functionRow.set("SHOW_IN_RECORD_MENU",false);
                    if(dispEditMenu){
                        functionRow.set("SHOW_IN_RECORD_MENU",true);
                    }
                    dataObject.updateRow(functionRow);

                    //update the action name of the linked View_Actions row
                    Row viewActionRow = dataObject.getRow("View_Actions");
                    // This expects a View_Actions row to have been joined for the function.
                    viewActionRow.set("ACTION_NAME", actionName);
                    dataObject.updateRow(viewActionRow);
                    // On edit, the existing sequence, group and row config rows for this function
                    // are deleted straight away, outside dataObject. The rows added below then
                    // replace them when dataObject is saved at the end.
                    Criteria delCriteria = new Criteria(new Column("View_Fn_Seq_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);
                    delCriteria = new Criteria(new Column("CustomAction_Group_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);
                    delCriteria = new Criteria(new Column("CustomAction_Row_Config", "FUNCTION_ID"), function_id, 0);
                    PopulationUtil.getPersistence().delete(delCriteria);

                    if(dispViewHeader){
                        Row groupConfigRow = new Row("CustomAction_Group_Config");
                        groupConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                        dataObject.addRow(groupConfigRow);
                    }
                    if(dispEachRec){
                        Row rowConfigRow = new Row("CustomAction_Row_Config");
                        rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                        dataObject.addRow(rowConfigRow);
                    }
                    boolean hasArgument = false;
                    
                    // Parameters named "label@seq" carry the action's arguments. The part after
                    // the first "@" becomes SEQUENCE_ID and the parameter value is parsed as
                    // FORM_COMPONENT_ID. For example, "amount@2" with value "1234" gives
                    // SEQUENCE_ID "2" and FORM_COMPONENT_ID 1234. A name like "x@" splits to one
                    // element and is skipped. A non-numeric value throws NumberFormatException.
                    while (enum1.hasMoreElements()) {
                        String labelname = (String) enum1.nextElement();
                        if ( labelname.indexOf("@") != -1 ) {
                            String fcid = request.getParameter(labelname);
                            String[] label_seq = labelname.split("@");
                            if (label_seq.length > 1) {
                                hasArgument = true;
                                Row configRow = new Row("View_Fn_Seq_Config");
                                configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                                configRow.set("SEQUENCE_ID", label_seq[1]);
                                dataObject.addRow(configRow);
                                //arguments label Name
                                Row fcConfigRow = new Row("Fn_Seq_Component_Config");
                                fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                                fcConfigRow.set("SEQUENCE_ID", label_seq[1]);
                                fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid));
                                dataObject.addRow(fcConfigRow);
                            }
                        }
                    }
                    // This single update writes all rows added, updated and deleted in dataObject.
                    PopulationUtil.getPersistence().update(dataObject);
                    return functionRow;
                }
            }
            else if(operation.equalsIgnoreCase("deleteCustomAction")){
                String[] functionId = null;
                if(request.getParameterValues("deletegroup") != null){
                    functionId = request.getParameterValues("deletegroup");
                    // comparator 8: IN
                    Criteria delCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, 8);
                    delCriteria = delCriteria.and(new Criteria(new Column("View_Function", "VIEW_ID"), viewId, 0));
                    DataObject viewFunctionDobj = ZohoCreatorUtil.getPersistence().get("View_Function", delCriteria);
                    Row functionRow = viewFunctionDobj.getRow("View_Function");
                    if(functionRow != null){
                        Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
                        if(viewCompId != null){ //Check to see if view comp id is present in it.
                            Criteria viewCompDelCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompId, 0);
                            //Delete the view Component
                            ZohoCreatorUtil.getPersistence().delete(viewCompDelCrit);
                            //Sort the ViewComponentSequence number after deleting the view comp....
                            ViewUtil.sortViewCompSeqNum(viewId);
                        }
                        viewFunctionDobj.deleteRow(functionRow);
                        PopulationUtil.getPersistence().update(viewFunctionDobj);
                    }
                }
            }
        }
        else{
            // A null operation also lands here, so create is the default. Every row in this branch
            // is only added to viewObj; nothing is persisted here. viewObj must be set before this
            // is called, and the caller has to save it.
            Long applicationId = Long.valueOf(request.getParameter("applicationId"));
            String nameSpace = request.getParameter("namespace");
            String fnName = request.getParameter("fnName");
            String actionName = request.getParameter("actionName");
            Enumeration enum1 = null;
            Row functionRow = new Row("View_Function");
            
            enum1 = request.getParameterNames();
            
            DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
            symTable.setAppID(applicationId);
            nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
            Hashtable<String, Object> functionDet = symTable.getFunction(fnName,nameSpace);
            
            DataAccess.constructDataObject();
            
            // With a null function id, the name is checked against every action of the view.
            if(!alreadyDisplayNameExist(actionName,null,viewId)){
                int lastSeq = 0;
                //Get the last view component
                SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
                viewCompQuery.addSelectColumn(new Column("View_Component","*"));
                Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_ID"), viewId, 0);
                viewCompQuery.setCriteria(viewCompCrit);
                // Sorting SEQUENCE_NUMBER descending makes the first row the highest. With no
                // components lastSeq stays 0, so the new component gets 1; with a maximum of 5 it
                // gets 6.
                viewCompQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), false));
                DataObject viewCompDobj = PopulationUtil.getPersistence().get(viewCompQuery);
                Row viewCompRow = viewCompDobj.getFirstRow("View_Component");
                if( viewCompRow != null ){
                    lastSeq  = (Integer)viewCompRow.get("SEQUENCE_NUMBER");
                }

                boolean isFileBased=false;
                Object workflowID=null;
                
                if ( functionDet.containsKey("functionID") ) {
                    isFileBased = true;
                    workflowID = functionDet.get("functionID");
                } else {
                    workflowID = functionDet.get("workflowID");
                }
                functionRow.set("VIEW_ID", viewId);
                if(isFileBased) {
                    functionRow.set("CUSTOM_WF_ID", workflowID);
                }else {
                    functionRow.set("WORKFLOW_ID", workflowID);
                }
                functionRow.set("DISPLAY_NAME", actionName);
                functionRow.set("SEQUENCE_ID", AppScriptUtil.getNextSequenceNumberforFunctionConfiguration(viewId));
                functionRow.set("EXECUTION_TYPE", execType);
                functionRow.set("SUCCESS_MSG", successmsg);
                // Cleared explicitly, so the function has no record-menu component unless
                // dispEachRec adds one below.
                functionRow.set("VIEW_COMPONENT_ID",null);                    
                if(dispEachRec){
                    Row newViewCompRow = new Row("View_Component");
                    newViewCompRow.set("DISPLAY_NAME", actionName);
                    newViewCompRow.set("VIEW_ID", viewId);
                    //New seqNumber will be max+1
                    lastSeq ++;
                    newViewCompRow.set("SEQUENCE_NUMBER", lastSeq );
                    this.viewObj.addRow(newViewCompRow);                   
                    functionRow.set("VIEW_COMPONENT_ID", newViewCompRow.get("VIEW_COMPONENT_ID") );                    
                }
                
                // Insert the group config row when the action is shown under the view header.
                if(dispViewHeader){
                    Row groupConfigRow = new Row("CustomAction_Group_Config");
                    // The config rows take FUNCTION_ID from functionRow before it is added. They
                    // reference it within the same viewObj.
                    groupConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                    this.viewObj.addRow(groupConfigRow);
                }
                if(dispEachRec){
                    Row rowConfigRow = new Row("CustomAction_Row_Config");
                    rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                    this.viewObj.addRow(rowConfigRow);
                }
                if(dispEditMenu){
                    functionRow.set("SHOW_IN_RECORD_MENU", true);
                }
                this.viewObj.addRow(functionRow);
                
                
                // Same "label@seq" argument parsing as in the edit branch. Here the rows go into
                // viewObj instead of a local DataObject.
                while (enum1.hasMoreElements()) {
                    String labelname = (String) enum1.nextElement();
                    if ( labelname.indexOf("@") != -1 ) {
                        String fcid = request.getParameter(labelname);
                        String[] label_seq = labelname.split("@");
                        if (label_seq.length > 1) {
                            Row configRow = new Row("View_Fn_Seq_Config");
                            configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                            configRow.set("SEQUENCE_ID", label_seq[1]);
                            this.viewObj.addRow(configRow);
                            //arguments label Name
                            Row fcConfigRow = new Row("Fn_Seq_Component_Config");
                            fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
                            fcConfigRow.set("SEQUENCE_ID", label_seq[1]);
                            fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid));
                            this.viewObj.addRow(fcConfigRow);
                        }
                    }
                }
                return functionRow;
            }
        }        
        return null;
    }
    
    private void addToCustomActionRowConfig(Row viewFunction) throws DataAccessException{
            Row customActConfig = new Row("CustomAction_Row_Config");
            customActConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
            this.viewObj.addRow(customActConfig);
    }

    private void addToCustomActionGroupConfig(Row viewFunction) throws DataAccessException{
            Row customActGrpConfig = new Row("CustomAction_Group_Config");
            customActGrpConfig.set("FUNCTION_ID", viewFunction.get("FUNCTION_ID"));
            this.viewObj.addRow(customActGrpConfig);
            
    }

    /**
     * Marks an existing function row in viewObj for the record edit menu.
     */
    private void addToCustomActionEditMenuConfig(Row viewFunction) throws DataAccessException{
        viewFunction.set("SHOW_IN_RECORD_MENU", true);
        this.viewObj.updateRow(viewFunction);
    }
    
    
    /**
     * This function is used to create a new row in Flat_View_Configuration table.
     * @throws DataAccessException 
     */
    public void addToFlatViewConfiguration() throws DataAccessException{
        // Uses the viewId and viewBean fields, which must be set first. The row is only added to
        // viewObj.
        Row flatViewRow = new Row("Flat_View_Configuration");
        flatViewRow.set("VIEW_ID",viewId);
        flatViewRow.set("COLUMN_SIZE",viewBean.getRecordsPerRow());
        flatViewRow.set("LABEL_WIDTH",viewBean.getLabelWidth());
        flatViewRow.set("LABEL_WIDTHSEL",viewBean.getLabelWidthSel());
        this.viewObj.addRow(flatViewRow);
    }
    
    /**
     * This function sets the default year, month and day values of the calendar view configuration.
     * @throws DataAccessException 
     */
    public void updateCalendarViewConf() throws DataAccessException{
        // This only changes an existing Calendar_View_Conf row in viewObj; if there is none,
        // nothing happens.
        Row calendarViewConf = this.viewObj.getRow("Calendar_View_Conf");
        if(calendarViewConf != null){
            calendarViewConf.set("DEFAULT_YEAR_TYPE",1);
            calendarViewConf.set("DEFAULT_YEAR_VALUE",2);
            calendarViewConf.set("DEFAULT_MONTH_TYPE",1);
            calendarViewConf.set("DEFAULT_MONTH_VALUE",6);
            calendarViewConf.set("DEFAULT_DAY_TYPE", 1);
            calendarViewConf.set("DEFAULT_DAY_VALUE", 10);
            this.addOrUpdateChildRow(calendarViewConf);
        }
    }
    
    
    
    /**
     * This method will be used to add a particular property for the view component.
     * @param viewCompBean   This is required, from this bean the view component ID and the subview component id will be got.
     * @param propertyName   Property of the view component. 
     * @param value          value for the particular property.
     * @throws DataAccessException
     */
    public void addToViewComponentProperties(ViewComponentBean viewCompBean, int propertyName, Object value) throws DataAccessException{
        Row viewCompProp = new Row("View_Component_Properties");
        viewCompProp.set("PROPERTY", propertyName);
        viewCompProp.set("VIEW_COMPONENT_ID", viewCompBean.getViewComponentID());
        viewCompProp.set("SUBVIEW_COMPONENT_ID", viewCompBean.getSubViewComponentID());
        viewCompProp.set("VALUE", value);
        this.viewObj.addRow(viewCompProp);
    }
    
    public void addToLinkedViewComponents(ViewComponentBean viewCompBean) throws DataAccessException{
        Row linkedViewDetails = new Row("Linked_View_Components");
        linkedViewDetails.set("VIEW_COMPONENT_ID",viewCompBean.getViewComponentID());
        linkedViewDetails.set("SUBVIEW_COMPONENT_ID",viewCompBean.getSubViewComponentID());
        linkedViewDetails.set("LINKED_TO",viewCompBean.getLinkedTo());
        // Adding a linked view component also records a property row for the same component.
        addToViewComponentProperties(viewCompBean, 4, "true");
        addOrUpdateChildRow(linkedViewDetails);
    }

    // Used in Duplicate option
    public String duplicateReport(HttpServletRequest request,Long appID,ZCView viewObj,CreatorRequest populateRequest,String loginUser,
            HashMap<String,Object> sectionIdMap,String criteriaString) throws Exception{
        String newViewName = request.getParameter("viewDisplayName");
        if(newViewName == null){
            newViewName = viewObj.getDisplayName();
            newViewName = "Copy of "+newViewName;
        }
        // The name is cut to 48 characters after the "Copy of " prefix is added. A 60-character
        // name keeps only its first 48.
        if(newViewName.length()>48){
            newViewName = newViewName.substring(0,48);
        }
        int viewType = viewObj.getType();
        Long pageId = viewObj.getPageId();
        GenerateView genViewObj = new GenerateView(viewObj.getViewId(),newViewName);
        String newViewStr = "";
        Map<Integer,String> deviceScriptMap = new HashMap<>();
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        // The display name is kept before spaces are replaced. The returned link name is built
        // from the version with spaces replaced, scoped to appID.
        String newViewDispName = newViewName;
        newViewName = AppCreatorUtil.replaceSpace(newViewName);
        newViewName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, newViewName, "view");
        // New population builds the script from templates and also scripts the phone and tablet
        // definitions. The other path uses GenerateView and passes no device scripts.
        if(isNewPopulation){
            HashMap<String, Object> values = new HashMap<>();
            values.put("sharedByDisp",IAMEncoder.encodeHTML((String)request.getAttribute("sharedByDisp")));
            // The "sharedBy" request attribute must be a numeric string, or parseLong throws.
            values.put("sharedBy",Long.parseLong((String)request.getAttribute("sharedBy")));
            values.put("statics",BeansWrapper.getDefaultInstance().getStaticModels());
            values.put("app",viewObj.getApplication());
            values.put("tab","\t");
            values.put("view",viewObj);
            values.put("isDefinition",true);
            values.put("duplicateReport",true);
            values.put("duplicateReportDispName", newViewDispName);
            values.put("reportCriteriaString", criteriaString);
            newViewStr = DelugeScriptUtil.getViewDefinitionStr(values);
            // device type 2: phone, 3: tablet
            if(viewObj.getViewDeviceConfig(2) != null || viewObj.getViewDeviceConfig(3) != null){
                String modifiedOldLinkName = viewObj.getLinkName();
                HashMap<String, Object> values2 = GenerateScript.loadInitialValues((String)values.get("sharedByDisp"),(Long)values.get("sharedBy"),viewObj.getApplication());
                values2.put("isDeviceBasedViewDefinition",true);
                values2.put("isDefinition",false);
                values2.put("duplicateReport", true);
                values2.put("viewObj", viewObj);
                
                // The loop starts at index 1, so the first DEVICELIST entry never gets a device
                // script. Only device types with a View_Device_Config produce an entry in
                // deviceScriptMap.
                for (int deviceIndex = 1; deviceIndex < DataModelConstants.DEVICELIST.size(); deviceIndex++) {
                    Integer deviceType = (Integer) DataModelConstants.DEVICELIST.get(deviceIndex);
                    View_Device_Config viewDeviceConfig = viewObj.getViewDeviceConfig(deviceType);
                    if(viewDeviceConfig != null){
                        if(deviceType.intValue() == 2){
                            values2.put("deviceType",2);
                            values2.put("deviceName","Phone");
                        }else {
                            values2.put("deviceType",3);
                            values2.put("deviceName","Tablet");
                        }
                        String definition = DelugeScriptUtil.getDeviceDefinitionStr(values2);
                        // Device scripts get the same first-line handling: they need a newline,
                        // and only the first line is rewritten. String.replace swaps every
                        // occurrence of the old link name on that line, not just the first.
                        String firstLine = definition.substring(0, definition.indexOf("\n"));
                        definition = definition.substring(firstLine.length());
                        firstLine = firstLine.replace(modifiedOldLinkName, newViewName);
                        deviceScriptMap.put(deviceType,firstLine+definition);
                    }
                }
            }
        }else{
            genViewObj.setDupReportCriteria(criteriaString);        
            genViewObj.setDupReport(true);
            newViewStr = genViewObj.getViewString();
        }
        // The generated script must contain a newline: tempStr is everything before the first one,
        // and the rest, newline included, is kept. Without a newline, indexOf returns -1 and
        // substring throws StringIndexOutOfBoundsException.
        String tempStr = newViewStr.substring(0,newViewStr.indexOf("\n"));
        newViewStr = newViewStr.substring(tempStr.length());
        // Replace the first line with the report type keyword and the new name
        if(viewType == 1){
            tempStr = "list \""+newViewName+"\"";
        }else if(viewType == 16){
            tempStr = "kanban \""+newViewName+"\"";
        }else if(viewType == 2){
            tempStr = "calendar \""+newViewName+"\"";
        }else if(viewType == 15){
            tempStr = "timeline \""+newViewName+"\"";
        }else if(viewType == 3){
            tempStr = "summary \""+newViewName+"\"";
        }else if(viewType == 4){
            tempStr = "grid \""+newViewName+"\"";
        }else if(viewType == 6){
            tempStr = "spreadsheet \""+newViewName+"\"";
        }else if(viewType == 9){
            tempStr = "custom \""+newViewName+"\"";
        }else if(viewType == 20){
            tempStr = "map \""+newViewName+"\"";
        }
        newViewStr  = tempStr+newViewStr;
        
        String appLinkName = AppCreatorUtil.getAppLinkName(appID);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setOwnerZUID(populateRequest.getAdminZuid());
        wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
        wfBean.setAppLinkName(appLinkName);
        wfBean.setAppID(appID);
        wfBean.setScript(newViewStr);
        wfBean.setViewLinkName(newViewName);
        // The duplicated view is persisted by this call. The method returns the link name, not the
        // display name.
        DelugePopulationUtil.duplicateView(wfBean, pageId,sectionIdMap,deviceScriptMap);
        
        return newViewName;
    }

	/**
	 * Returns true only when the loaded expression holds both Bool_Neg_Expr and Bool_Composed_Expr
	 * rows; either alone is not an advanced filter.
	 */
	public static Boolean isAdvanceFilter(ZCView viewObj,Long customBooleanExprID)throws Exception
	{	
		Boolean isAdvanceFilter=false;
		
		Long exprIdArr[]=new Long[1];
		exprIdArr[0]=customBooleanExprID;
		
		WorkFlowStructure wfc=WorkEngineUtil.loadExpression(exprIdArr);
		DataObject exprDO=wfc.mergeAll();
		List tableList = exprDO.getTableNames();
		if(tableList.contains("Bool_Neg_Expr") && tableList.contains("Bool_Composed_Expr")){
			isAdvanceFilter = true;
		}
		
		return isAdvanceFilter;
	}
	/**
	 * Stages every change in one DataObject and writes it with a single update. viewType, pageSize
	 * and, per type, the calendar or flat parameters must be numeric or parseInt throws before
	 * anything is saved.
	 */
	public void changeDisplayProp(ZCView viewObj, HttpServletRequest request)throws Exception
	{
		Integer viewType=Integer.parseInt(request.getParameter("viewType"));
		String isLeftAlignment = request.getParameter("isLeftAlignment");
		SelectQuery ViewQuery=new SelectQueryImpl(new Table("AppCreator_Views"));
		ViewQuery.addSelectColumn(new Column(null,"*"));
		ViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewId,0));
		ViewQuery.addJoin(new Join("AppCreator_Views","View_Properties",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","Flat_View_Configuration",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","Calendar_View_Conf",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("Calendar_View_Conf","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","View_Device_Config",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("View_Device_Config","Calendar_View_Device_Mapping",new String[]{"VIEW_DEVICE_CONFIG_ID"},new String[]{"VIEW_DEVICE_CONFIG_ID"},1));
		
		DataObject ViewDetailDO=PopulationUtil.getPersistence().get(ViewQuery);
		
		Row appViewRow=ViewDetailDO.getRow("AppCreator_Views");
		appViewRow.set("VIEW_TYPE",viewType);
		Row calViewRow=null;
		boolean calViewAdd=false;

		Row flatViewRow=null;
		boolean flatViewAdd=false;
		
	    Row customLayoutRow=null;
		boolean customReportAdd=false;
		
		// For calendar views a request attribute wins over the parameter of the same name. The
		// attribute must already be a Long.
		if(viewType==2)//type Calendar View
		{
			Long calStartDate=request.getAttribute("calStartDate")!=null?(Long)request.getAttribute("calStartDate"):Long.parseLong(request.getParameter("calStartDate"));
			Long calEndDate=request.getAttribute("calEndDate")!=null?(Long)request.getAttribute("calEndDate"):Long.parseLong(request.getParameter("calEndDate"));
			Long calDisplayField=request.getAttribute("calDisplayField")!=null?(Long)request.getAttribute("calDisplayField"):Long.parseLong(request.getParameter("calDisplayField"));
			Integer calDefaultView=Integer.parseInt(request.getParameter("calDefaultView"));
			Integer calWeekStartsOn=Integer.parseInt(request.getParameter("calWeekStartsOn"));

			// The calendar row is missing when switching from another type; calViewAdd makes it be
			// added instead of updated below.
			calViewRow=ViewDetailDO.getRow("Calendar_View_Conf");
			if(calViewRow==null)
			{
				//User is changing from other view type to Calendar view and doesn't have the row so newly added row
				calViewRow=new Row("Calendar_View_Conf");
				calViewRow.set("VIEW_ID",appViewRow.get("VIEW_ID"));
				calViewAdd=true;
			
			}

			// Only the start, end and display form components are loaded, so the lookups below
			// search just these three.
			Long frmCompArr[]={calStartDate,calEndDate,calDisplayField};
			SelectQuery query=new SelectQueryImpl(new Table("Sub_View"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewId,0).and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),frmCompArr,8)));
			query.addSortColumn(new SortColumn("View_Component","SEQUENCE_NUMBER",false));
			query.addJoin(new Join("Sub_View","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
			query.addJoin(new Join("Sub_View","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			query.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			DataObject subViewCompDO=ZohoCreatorUtil.getCachedPer().get(query);
			
			// An id of -1 stores null, meaning no field. The same form component passed twice
			// reuses the row created by the first call, because that call added it to
			// ViewDetailDO.
			calViewRow.set("SUBVIEW_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calStartDate));
			calViewRow.set("ENDDATE_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calEndDate));
			calViewRow.set("DISPLAY_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calDisplayField));
			calViewRow.set("DISPLAY_VIEW_TYPE",calDefaultView);
			calViewRow.set("WEEK_STARTS_ON",calWeekStartsOn);
			updateCalendarProperties(request,viewObj.getCalViewConfEntity(), calViewRow);
			// Keep the device mapping's display view type in step with Calendar_View_Conf
			Row calViewDeviceMapRow = ViewDetailDO.getRow("Calendar_View_Device_Mapping");
			// The device mapping row is only updated here, never created.
			if (calViewDeviceMapRow != null) {
				calViewDeviceMapRow.set("DISPLAY_VIEW_TYPE",calDefaultView);
				ViewDetailDO.updateRow(calViewDeviceMapRow);
			}
		}
		else
		{
			Integer pageSize=Integer.parseInt(request.getParameter("pageSize"));
			appViewRow.set("PAGE_SIZE",pageSize);
			if(viewType==3)
			{
				Integer columnSize=Integer.parseInt(request.getParameter("columnSize"));
				Integer labelWidth=Integer.parseInt(request.getParameter("labelWidth"));
				Integer labelWidthSel=Integer.parseInt(request.getParameter("labelWidthSel"));

				flatViewRow=ViewDetailDO.getRow("Flat_View_Configuration");
				if(flatViewRow==null)
				{
					flatViewRow=new Row("Flat_View_Configuration");
					flatViewRow.set("VIEW_ID",appViewRow.get("VIEW_ID"));
					flatViewAdd=true;
				}
			
				flatViewRow.set("COLUMN_SIZE",columnSize);
				flatViewRow.set("LABEL_WIDTH",labelWidth);
				flatViewRow.set("LABEL_WIDTHSEL",labelWidthSel);
			}
		}
		// The property row is updated when present, otherwise added; isLeftAlignment is stored as
		// given, including null when the parameter is absent.
		Row viewPropRow = ViewDetailDO.getRow("View_Properties", new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(16), 0));
		if (viewPropRow != null)
		{
			viewPropRow.set("VALUE", isLeftAlignment);
			ViewDetailDO.updateRow(viewPropRow);
		}
		else
		{
			viewPropRow = new Row("View_Properties");
			viewPropRow.set("VIEW_ID",viewId);
			viewPropRow.set("PROPERTY",16);
			viewPropRow.set("VALUE", isLeftAlignment);
			ViewDetailDO.addRow(viewPropRow);
		}
		ViewDetailDO.updateRow(appViewRow);
		if(flatViewRow!=null)
		{
			if(flatViewAdd)
			{
				ViewDetailDO.addRow(flatViewRow);
			}
			else
			{
				ViewDetailDO.updateRow(flatViewRow);
			}
		}
		if(calViewRow!=null)
		{
			if(calViewAdd)
			{
				ViewDetailDO.addRow(calViewRow);
			}
			else
			{
				ViewDetailDO.updateRow(calViewRow);
			}
		}
		if(customLayoutRow!=null)
		{
			if(customReportAdd)
			{
				ViewDetailDO.addRow(customLayoutRow);
			}
			else
			{
				ViewDetailDO.updateRow(customLayoutRow);
			}
		}
		ZohoCreatorUtil.getPersistence().update(ViewDetailDO);

		// Update the modified_time for custom view, when type is changed.
		if (customLayoutRow != null) {
			TableUpdateManager.getInstance().updateModifiedTime((Long) appViewRow.get("VIEW_ID"));
		}
		//Automatically add/update the component fields in to the templates
		viewObj = viewObj.getApplication().getView(viewObj.getViewId());
		if(calViewRow!=null)
		{
			Object startDate=calViewRow.get("SUBVIEW_COMPONENT_ID");
			List<ZCViewField> calenderViewFields=new ArrayList<ZCViewField>();
			// Ids that resolved to null are skipped, so the list may hold fewer than three fields.
			if(startDate!=null)
			{
				ZCViewField startViewField= viewObj.getViewFieldForSubViewComponent((Long) startDate);
				calenderViewFields.add(startViewField);
			}
			
			Object endDate=calViewRow.get("ENDDATE_COMPONENT_ID");
			if(endDate!=null)
			{
				ZCViewField endViewField= viewObj.getViewFieldForSubViewComponent((Long) endDate);
				calenderViewFields.add(endViewField);
			}
			
			Object displayField=calViewRow.get("DISPLAY_COMPONENT_ID");
			if(displayField!=null)
			{
				ZCViewField displayViewField= viewObj.getViewFieldForSubViewComponent((Long) displayField);
				calenderViewFields.add(displayViewField);
			}
			List<Integer> devicesList=ViewConstants.DEVICELIST;
			for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) 
			{
				Integer deviceType =devicesList.get(deviceIndex);
				Integer quickViewTemplateType=LayoutConstants.getTemplateType(deviceType, false);
				Integer detailViewTemplateType=LayoutConstants.getTemplateType(deviceType, true);
				View_Device_Config viewDeviceConfig=viewObj.getViewDeviceConfig(deviceType);
				if(viewDeviceConfig!=null)
				{
					ZCViewTemplate qvReportTemplate=viewObj.getReportTemplate(deviceType, quickViewTemplateType);
					// A device with a config is expected to have both templates, each with at
					// least one data block; only the first block receives fields.
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
					Object	qvViewTemplateConfigId=quickViewBlock.getViewTemplateConfigId();
					DataBlock quickViewDataBlock = (DataBlock)quickViewBlock.getDataBlocks().get( 0 );

					//Detailed View
					ZCViewTemplate dvReportTemplate=viewObj.getReportTemplate(deviceType, detailViewTemplateType);
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					Object	dvViewTemplateConfigId=detailViewBlock.getViewTemplateConfigId();
					DataBlock detailViewDataBlock = (DataBlock)detailViewBlock.getDataBlocks().get( 0 );
					
					// New identifiers continue after the block's existing fields: with 4 fields
					// the first added one is "identifier.5". The counter grows only when a field
					// is actually added, so numbers stay contiguous.
					Integer qvDataFieldSeqNo =quickViewDataBlock.getFields().size()+1;
					Integer dvDataFieldSeqNo =detailViewDataBlock.getFields().size()+1;
					for (int calenderViewFieldIndex = 0; calenderViewFieldIndex < calenderViewFields.size(); calenderViewFieldIndex++) 
					{	
						ZCViewField zcViewField = calenderViewFields.get(calenderViewFieldIndex);
						Long viewComponentId = zcViewField.getViewComponentId();
						Template_Config_Fields qvTemplateConfigField = qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
						// Fields already in the template are left alone, so saving the same
						// calendar twice adds nothing.
						if(qvTemplateConfigField==null)
						{
							String identifier=quickViewDataBlock.getIdentifier();
							DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + qvDataFieldSeqNo, viewComponentId);
							addTemplateField(dataBlockField,qvViewTemplateConfigId);
							qvDataFieldSeqNo++;
						}
						Template_Config_Fields dvTemplateConfigField = dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
						if(dvTemplateConfigField==null)
						{
							String identifier=detailViewDataBlock.getIdentifier();
							DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dvDataFieldSeqNo, viewComponentId);
							addTemplateField(dataBlockField,dvViewTemplateConfigId);
							dvDataFieldSeqNo++;
						}
		
					}		
				}
			}
			// Called once, after the fields of every device have been added.
			commitToDB();
		}
	}
	
	/**
	 * Returns the SUBVIEW_COMPONENT_ID for the form component, adding View_Component and
	 * SubView_Components rows to dobj when none exists. Returns null for -1 or when any step
	 * throws; the exception is logged, not rethrown.
	 */
	public static Object subViewComponentIdFromCompId(DataObject dobj,DataObject subViewCompDO,Long formCompId)
	{
		if(formCompId==-1)
		{
			return null;
		}
		try
		{
			Row subViewRow=subViewCompDO.getRow("Sub_View");
			Long subViewID=(Long)subViewRow.get("SUBVIEW_ID");
			Long viewID=(Long)subViewRow.get("VIEW_ID");
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
			Long baseFcId = formCompId;
			// A composite field is looked up by its primary group field, keyed 1. baseFcId keeps
			// the original id for the display-name lookup.
			if(formField.isCompositeField())
			{
				ZCFormField primaryGroupField = (ZCFormField) formField.getGroupFieldsByPrimaryField().get(1);
				formCompId = primaryGroupField.getFormComponentId();
			}
			
			Criteria svIDCri=new Criteria(new Column("SubView_Components", "SUBVIEW_ID"),subViewID,0);
			Criteria fcIDCri=new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompId,0);
			Row svcRow=subViewCompDO.getRow("SubView_Components",svIDCri.and(fcIDCri));
			// The query result is searched first, then dobj, which also holds rows added by
			// earlier calls during the same save.
			if(svcRow==null)
			{
				svcRow=dobj.getRow("SubView_Components",svIDCri.and(fcIDCri));
			}
			if(svcRow==null)
			{
				Criteria frmCompCri=new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),baseFcId,0);

				Row formCompRow=subViewCompDO.getRow("Form_Component",frmCompCri);
				
				// The base sequence comes from the first View_Component row in the query's sort
				// order, plus the View_Component rows already in dobj: first row 3 and 2 rows in
				// dobj give 5, so the new row gets 6.
				Row subViewCompRow=subViewCompDO.getFirstRow("View_Component");
				Integer sequNo=(Integer)subViewCompRow.get("SEQUENCE_NUMBER");
				if(dobj.containsTable("View_Component"))
				{
					sequNo+=dobj.size("View_Component");
				}
				String displayName=(String)formCompRow.get("DISPLAY_NAME");
				displayName= AppCreatorUtil.trimDisplayNameForView(displayName);	
              if(formField.isCompositeField()){
            	    Row viewSeqRow;
            	    // The composite branch replaces that base with the dobj row count alone. With
            	    // 4 rows and three group fields the new rows get 5, 6 and 7; a count of 1 is
            	    // reset to 0, giving 1, 2 and 3.
            	    sequNo = dobj.size("View_Component");
            	    Row viewComponentMerge;
            	    Object groupViewCompId;
            	    Integer groupCount = 0;
            	    int mergeOrder=1;
            	    int index=0;
            	    Object groupPrimaryViewCompId=null;
            	    Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
					while(fieldsItr.hasNext())
					{
						ZCFormField groupField = fieldsItr.next();
						ViewComponentBean viewComponent = new ViewComponentBean();
                        viewComponent.setComponentLinkName(groupField.getLabelName());
                        // The first group field is labelled with the composite's own name; later
                        // ones as "composite.group".
                        String groupDisplayName = index!=0?formField.getDisplayName()+"."+groupField.getDisplayName():formField.getDisplayName();
                        if(sequNo==1){
							sequNo=0;
                        }
                        groupCount++;
						viewSeqRow=new Row("View_Component");
	                    viewSeqRow.set("VIEW_ID",viewID);
	                    viewSeqRow.set("DISPLAY_NAME",groupDisplayName);
	                    viewSeqRow.set("SEQUENCE_NUMBER",sequNo+groupCount);
	                    dobj.addRow(viewSeqRow);
	                   
	                    // Only the first group field's SubView_Components row is kept in svcRow,
	                    // so its id is the one returned.
	                    if(index==0){
	                    	svcRow=new Row("SubView_Components");
	                        svcRow.set("SUBVIEW_ID",subViewID);
	                        svcRow.set("FORM_COMPONENT_ID",groupField.getFormComponentId());
	                        svcRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
	                        dobj.addRow(svcRow);
	                        
	                   }else {
		 					Row svcSecondaryRow=new Row("SubView_Components");
		 					svcSecondaryRow.set("SUBVIEW_ID",subViewID);
							svcSecondaryRow.set("FORM_COMPONENT_ID",groupField.getFormComponentId());
							svcSecondaryRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
		                	dobj.addRow(svcSecondaryRow);
	                   }
						
		                groupViewCompId = viewSeqRow.get("VIEW_COMPONENT_ID");
		                groupPrimaryViewCompId = index!=0?groupPrimaryViewCompId:groupViewCompId;
		                
		                // Each later group field is merged into the first one's view component,
		                // with DISPLAY_ORDER counting 1, 2 and so on.
		                if(index!=0)
		                {
		                	viewComponentMerge = new Row("View_Component_Merge");
			                viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID", groupPrimaryViewCompId);
			                viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID", groupViewCompId);
			                viewComponentMerge.set("SEPARATOR", "");
			                viewComponentMerge.set("DISPLAY_ORDER", mergeOrder);
			                viewComponentMerge.set("TRAILING_SPACE", 1);
			                dobj.addRow(viewComponentMerge);
			                mergeOrder++;
		                }
				      index++;
					}
            }
            else {
						Row viewSeqRow=new Row("View_Component");
						viewSeqRow.set("VIEW_ID",viewID);
						viewSeqRow.set("DISPLAY_NAME",displayName);
						viewSeqRow.set("SEQUENCE_NUMBER",sequNo+1);
						dobj.addRow(viewSeqRow);
					
						svcRow=new Row("SubView_Components");
						svcRow.set("SUBVIEW_ID",subViewID);
						svcRow.set("FORM_COMPONENT_ID",formCompId);
						svcRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
						dobj.addRow(svcRow);
            }
			}
			
			// svcRow is either the row that was found or the one just added for the field, or for
			// the first group field of a composite.
			return svcRow.get("SUBVIEW_COMPONENT_ID");
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"Exception",ex);
		}
		return null;

	}
	
	/**
	 * The page component is matched by the view id; sequence numbers on the view's page are
	 * adjusted after the delete.
	 */
	public void deleteReport(ZCView viewObj)throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewObj.getViewId(), 0);
		pers.delete(delViewCrit);
		ZohoCreatorUtil.adjustPageComponentSequenceNumber(viewObj.getPageId());
	}

    public static void deleteReport(Long appId, String viewLinkName, PostProcessQueue postProcessQueue) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Long pageComponentId = app.getPageComponentEntity(viewLinkName).getPageComponentId();
        Long pageId = app.getPageComponentEntity(viewLinkName).getPageId();
        Long zcTableID = null;
        Long zrReportID = null;
        String reportDisplayName = null;
        // Page component type 5 is what this method handles as a report. Its ids and name must be
        // read now, before the component is deleted.
        Boolean isZohoReport = (app.getPageComponentType(viewLinkName) == 5);
        if (isZohoReport) {
            ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewLinkName);
            zcTableID = zcAnalyticsReport.getZcTableId();
            zrReportID = zcAnalyticsReport.getZrReportId();
            reportDisplayName = zcAnalyticsReport.getReportName();
        }
        // Deferred ADLM handling needs both the publish flag and a queue. Without a queue,
        // deletion of the linked report happens immediately.
        Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get() && postProcessQueue != null;
        PivotAnalyticsApp pivotAnalyticsApp = null;
        if (isADLMPublish) {
            LOGGER.log(Level.SEVERE, "ADLMREPORTPOPULATION NON-DS REPORT DELETION :: REPORT LINKNAME: {0} :: IS ZOHO REPORT: {1}", new Object[]{viewLinkName, isZohoReport});
            if (isZohoReport) {
                pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(appId, postProcessQueue.getPostProcessData());
                Map<Long, String> reportsRenameMap = pivotAnalyticsApp.getReportsRenameMap();
                // If this report also has a pending rename in the same publish, its pending name
                // is kept as the display name. The rename is then dropped so a deleted report is
                // not renamed later.
                if (reportsRenameMap.containsKey(zrReportID)) {
                    reportDisplayName = reportsRenameMap.get(zrReportID);
                    reportsRenameMap.remove(zrReportID);
                }
                Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
                // Pending report beans are grouped by the link name of the view the report is
                // based on.
                String autoviewLinkName = app.getReport(pageComponentId).getBasedOnView().getViewLinkName();
                if (reportsMap.size() != 0) {
                    Object viewDetails = reportsMap.get(autoviewLinkName);
                    if (viewDetails != null) {
                        Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) ((Map<String, Object>) viewDetails).get("reportBeanMap");
                        if (reportBeanMap.containsKey(viewLinkName)) {
                            // The pending bean is removed so the deleted report is not populated
                            // later in the publish.
                            reportBeanMap.remove(viewLinkName);
                        }
                    }
                }
            }
        }
        deleteReport(isZohoReport, pageComponentId, pageId, zcTableID, reportDisplayName, pivotAnalyticsApp);
    }

    /** The report actions' form: the menu, app, form and report-database ids are their callers'; the component goes as the builder deletes it. */
    public static void deleteReport(boolean isAppMenuEnabled, boolean isZohoReport, Long appId, Long pageComponentId, String reportDisplayName, Long formId, Long pageId, Long zcTableID, Long zrDBID) throws Exception {
        deleteReport(isZohoReport, pageComponentId, pageId, zcTableID, reportDisplayName, null);
    }

    public static void deleteReport(boolean isZohoReport, Long pageComponentId, Long pageId, Long zcTableID, String reportDisplayName, PivotAnalyticsApp pivotAnalyticsApp) throws Exception {

        if (isZohoReport) {
            Boolean isADLMPublish = AppScriptUtil.isADLMPublish.get() && pivotAnalyticsApp != null;
            Map<Long, String> reportsDeleteMap = null;
            List<Long> tablesDeleteList = null;
            if (isADLMPublish) {
                reportsDeleteMap = pivotAnalyticsApp.getUserDeletedReportsMap();
                tablesDeleteList = pivotAnalyticsApp.getTablesDeleteList();
            }

            // All reports based on the same table are read in one snapshot before anything is
            // deleted. The later steps read from this snapshot, so they still see the rows this
            // method removes.
            SelectQuery appCreatorQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
            appCreatorQuery.addSelectColumn(new Column(null, "*"));
            appCreatorQuery.addJoin(new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[]{"BASED_ON"}, new String[]{"ZC_TABLE_ID"}, 1));
            appCreatorQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
            appCreatorQuery.setCriteria(new Criteria(new Column("AppCreator_Reports", "BASED_ON"), zcTableID, 0));

            DataObject reportDetObj = ZohoCreatorUtil.getPersistence().get(appCreatorQuery);
            // This counts the reports based on zcTableID, including this one. A value of 1 means
            // this report is the last one on the table, so the table link is also cleaned up
            // below.
            int noofrows = reportDetObj.size("AppCreator_Reports");
            // The report row must be in the snapshot. Its ZR_REPORT_ID is read from memory after
            // the Page_Component row is gone.
            Row actionRow = reportDetObj.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), pageComponentId, 0));

            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);

            ZohoCreatorUtil.getPersistenceLite().delete(delViewCrit);
            Long zrReportID = (Long) actionRow.get("ZR_REPORT_ID");
            Row zcCompVsRepTblRow = reportDetObj.getRow("ZCComp_Vs_ReportsTable");

            // A ZR_REPORT_ID of 0 means no linked report exists, so nothing is removed outside.
            // During an ADLM publish the removal is deferred by recording the id and display name
            // in the user-deleted map instead of calling ReportsUtil.
            if (zcCompVsRepTblRow != null && !zrReportID.equals(0L)) {
                if (isADLMPublish) {
                    reportsDeleteMap.put(zrReportID, reportDisplayName);
                } else {
                    ReportsUtil.deleteReportFromZohoReports(null, zrReportID);
                }
            }
            if (noofrows == 1) {
                Long zrTableID = (Long) zcCompVsRepTblRow.get("ZR_TABLE_ID");
                Row pageCompRow = reportDetObj.getRow("Page_Component");

                // An auto view's Page_Component row is deleted as a whole. Otherwise only the
                // mapping row is dropped and the component stays.
                boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
                if (isCreatorAutoView) {
                    ZohoCreatorUtil.getPersistenceLite().delete(reportDetObj.getRow("Page_Component"));
                } else {
                    if (zcCompVsRepTblRow != null) {
                        ZohoCreatorUtil.getPersistenceLite().delete(zcCompVsRepTblRow);
                    }
                }
                if (!zrTableID.equals(0L)) {
                    if (isADLMPublish) {
                        // The delete list is created lazily and attached to pivotAnalyticsApp, so
                        // later post-processing sees the ids added here.
                        if (tablesDeleteList == null) {
                            tablesDeleteList = new ArrayList();
                            pivotAnalyticsApp.setTablesDeleteList(tablesDeleteList);
                        }
                        tablesDeleteList.add(zrTableID);
                    } else {
                        ReportsUtil.deleteTableFromZohoReports(null, zrTableID);
                    }
                }

            }
        } else {
            Set<Long> pageComponentIds = new HashSet<Long>();
            pageComponentIds.add(pageComponentId);
            // Layout templates are fetched before the component is deleted, while they can still
            // be found by its id.
            DataObject layoutTemplateDO = ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
            Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);
            ZohoCreatorUtil.getPersistenceLite().delete(delViewCrit);
            // Rows are removed from the DataObject and then written back with update, which
            // applies the removals.
            layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
            ZohoCreatorUtil.getPersistenceLite().update(layoutTemplateDO);
        }
        // This runs for both branches, so the remaining components on the page are renumbered
        // after every removal.
        ZohoCreatorUtil.adjustPageComponentSequenceNumber(pageId);
    }

    /**
     * No queue is passed, so pending ADLM report beans are never re-keyed from this entry point.
     */
    public static String renameReportLinkName(Long appId, String oldLinkName, String newLinkName) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Boolean isZCReport = (app.getPageComponentType(oldLinkName) == 5);
        return renameReportLinkName(app, oldLinkName, newLinkName, isZCReport, null);
    }
    
    public static String renameReportLinkName(ZCApplication app, String oldLinkName, String newLinkName, Boolean isZCReport, PostProcessQueue postProcessQueue) throws Exception {
        Long viewId = app.getPageComponentEntity(oldLinkName).getPageComponentId();
        DataObject dataObject = PopulationUtil.getPersistence().get("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
        Row pageCompRow = dataObject.getRow("Page_Component");
        // An empty string is returned when the name is null, unchanged, or the row is missing. A
        // non-empty result means the rename was written.
        if (newLinkName != null && pageCompRow != null && !newLinkName.equals((String) pageCompRow.get("COMPONENT_NAME"))) {
        	// The stored name can differ from the requested one, so the generated name is used for
        	// the row, the returned value and the map key.
        	newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), newLinkName, isZCReport.booleanValue() ? "report" : "view");
            pageCompRow.set("COMPONENT_NAME", newLinkName);
            dataObject.updateRow(pageCompRow);
            PopulationUtil.getPersistence().update(dataObject);
            if(AppScriptUtil.isADLMPublish.get()) {
                LOGGER.log(Level.SEVERE, "ADLMREPORTPOPULATION NON-DS REPORT RENAME :: REPORT OLDLINKNAME: {0} :: REPORT NEWLINKNAME: {1} :: IS ZOHO REPORT: {2}", new Object[]{oldLinkName, newLinkName, isZCReport});
                // isZCReport is unboxed here and must not be null.
                if (postProcessQueue != null && isZCReport) {
                    PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app.getApplicationId(), postProcessQueue.getPostProcessData());
                    Map<String, Object> reportsMap = pivotAnalyticsApp.getReportsMap();
                    String viewLinkName = app.getReport(viewId).getBasedOnView().getViewLinkName();
                    if (reportsMap.size() != 0) {
                        Object viewDetails = reportsMap.get(viewLinkName);
                        if (viewDetails != null) {
                            Map<String, ReportBean> reportBeanMap = (Map<String, ReportBean>) ((Map<String, Object>) viewDetails).get("reportBeanMap");
                            ReportBean reportBean = reportBeanMap.get(oldLinkName);
                            if (reportBean != null) {
                                // The pending bean is moved under the new link name so later
                                // population finds it.
                                reportBeanMap.remove(oldLinkName);
                                reportBeanMap.put(newLinkName, reportBean);
                            }
                        }
                    }
                }
            }
            return newLinkName;
        }
        return "";
    }


    public void addDefaultViewComp(ViewBean viewbean, ZCForm form, boolean isCreatorAutoView, List<Long> calendarViewBaseFields, ZCApplication app, boolean isFromSandbox) throws Exception {

        try {
            Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
            int fcount = 0;
            int seqNo = 1;
            HashMap<String, Integer> seqNoInfo = new HashMap<>();
            seqNoInfo.put("quick_view", 1);
            seqNoInfo.put("detail_view", 1);
            HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewbean.getLayoutInfo();
            while (formUserFields.hasNext()) {
                ZCFormField formField = formUserFields.next();
                Long formCompId = formField.getFormComponentId();
                // This is checked at the top of each pass. A composite field can still push seqNo
                // past 40 within a single pass.
                if (isCreatorAutoView && seqNo > 40) {
                    break;
                }
                // To skip System Fields.
                if (!(formField.isSystemField()) || calendarViewBaseFields.contains(formCompId)) {
                    if (calendarViewBaseFields.contains(formCompId)) {
                        calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
                    }
                } else {
                    continue;
                }
                // fcount counts single-select fields before the type filter below, so fields
                // excluded there still use up the 30 slots. From the 31st on they are skipped.
                if (formField.isSingleSelectField() && ((++fcount) > 30)) {
                    continue;
                }

                ComponentType compType = formField.getComponentType();
                // For auto views a text area is allowed only when isFromSandbox is set. Every
                // other type passes this check.
                boolean isAllowMultiLine = ((isFromSandbox && compType == ComponentType.TEXT_AREA) ? true : (compType != ComponentType.TEXT_AREA));
                if ((!isCreatorAutoView && ((compType == ComponentType.PLAIN_TEXT) || (compType == ComponentType.SECTION) || formField.isSubForm() || (compType == ComponentType.EXTERNAL_LINK_FIELD)))
                        || (isCreatorAutoView && (!(isAllowMultiLine && compType != ComponentType.AUDIO && compType != ComponentType.VIDEO && compType != ComponentType.SECTION && compType != ComponentType.RICH_TEXT_AREA && compType != ComponentType.IMAGE && compType != ComponentType.PLAIN_TEXT && compType != ComponentType.EXTERNAL_LINK_FIELD && compType != ComponentType.MULTI_SELECT && !formField.isSubForm()) || ((compType == ComponentType.SYSTEM_LOOKUP) && (formField.getSystemDisplayType() == 101))))) {
                    // field is not shown in this view
                } else {
                    Form_Component formComponent = formField.getFormComponentEntity();
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setComponentLinkName(formComponent.getLabelName());
                    viewComponent.setComponentDisplayName(formComponent.getDisplayName());
                    viewComponent.setSeqNo(seqNo);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
                    viewComponent.setFormComponentBean(frmComponentBean);
                    // The subview id comes from this instance's viewBean, not from the viewbean
                    // argument.
                    Object thisSubViewId = viewBean.getSubViewID();
                    // The bean built above is discarded for composites. Each group field gets its
                    // own component and seqNo.
                    if (formField.isCompositeField()) {
                        Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int index = 0;
                        Object groupPrimaryViewCompId = null;
                        while (fieldsItr.hasNext()) {
                            ZCFormField groupField = fieldsItr.next();
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupField.getLabelName());
                            // The first group field is the primary and gets the field's own name.
                            // The rest are named "parent.child", for example "Name" and
                            // "Name.Last".
                            String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            viewComponent.setSeqNo(seqNo++);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
                            Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
                            // Only the first group field becomes the primary. Later fields are
                            // merged into it in order 1, 2 and so on.
                            groupPrimaryViewCompId = (index != 0) ? groupPrimaryViewCompId : groupViewCompId;
                            if (index != 0) {
                                viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                viewComponent.setMergeViewComponentId(groupViewCompId);
                                viewComponent.setTrailingSpace(1);
                                viewComponent.setSeparator("");
                                viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                addViewComponentMerge(viewComponent);
                                mergeOrder++;
                            }
                            index++;
                        }
                        if (viewLayoutInfo != null) {
                            for (Integer deviceType : viewLayoutInfo.keySet()) {
                                HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
                                // Only the primary component is placed in the layout, once per
                                // device type.
                                seqNoInfo = ViewBlockUtil.addToLayoutFields(false, seqNoInfo, compType.getIntValue(), viewbean.getViewType(), groupPrimaryViewCompId, this, deviceSpecificLayoutInfo);
                            }
                        }

                        continue;
                    }
                    addToViewComponent(viewComponent, thisSubViewId);
                    if (viewLayoutInfo != null) {
                        for (Integer deviceType : viewLayoutInfo.keySet()) {
                            HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
                            seqNoInfo = ViewBlockUtil.addToLayoutFields(false, seqNoInfo, compType.getIntValue(), viewbean.getViewType(), viewComponent.getViewComponentID(), this, deviceSpecificLayoutInfo);
                        }
                    }
                    seqNo++;
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    public Long blankSubformLink(String sharedBy, ZCForm refForm, Long linkedViewId, 
                                Object subviewID) throws Exception {
        // Only an id of 1 triggers the lookup or creation. Any other value is replaced by 1.
        if (linkedViewId.longValue() == 1) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
            Criteria ctr = new Criteria(new Column("Form_To_View", "FORM_ID"), refForm.getFormId(), 0);
            // This looks for an existing view of the referenced form with PAGE_ID 0.
            ctr = ctr.and(new Criteria(new Column("Page_Component", "PAGE_ID"), 0L, 0));
            selectQuery.setCriteria(ctr);
            DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
            Row pageCompRow = dobj.getRow("Page_Component");
            if (pageCompRow != null) {
                linkedViewId = ((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
            } else {
                // viewObj must already hold a SubView_Path row for subviewID, since its mapping
                // field selects the application.
                Row subViewPathRow = viewObj.getRow("SubView_Path", new Criteria(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"), subviewID, 0));
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                FormBean refFormBean = BeanCreationUtil.getFormBean(sharedBy, refForm, false);
                ViewBean newViewBean = new ViewBean();
                String appLinkName = zohoCreatorBean.getApplicationLinkNameFromFormField((Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT"));
                newViewBean.setAppBean(BeanCreationUtil.getAppBean(sharedBy, appLinkName));
                newViewBean.setUpdate(false);
                newViewBean.setPageID(0L);
                newViewBean.setFormBean(refFormBean);
                String autoviewname = refForm.getLinkName()+"_Report";
                // This caps the name at 48 characters. A 45-character form link name gives 52
                // characters with "_Report", cut to 48.
                if(autoviewname.length() > 48)
                {
                	autoviewname = autoviewname.substring(0, 48);
                }  
                newViewBean.setViewDisplayName(autoviewname);
                newViewBean.setViewLinkName(autoviewname);
                // This takes the next id after the last one in use.
                newViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId() + 1L);
                newViewBean.setViewType(1);
                View view = new View(newViewBean);
                // The view is built in this order: properties, permissions, auto view, then view.
                // Layout info must be set before populateLayoutInfo, and components are added
                // after it so they land in layout blocks.
                view.addOrModifyViewProps();
                view.setPermissionsAndDisplayOpt();
                view.addAutoView();
                view.addView();
                ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = new HashMap<Integer, HashMap<String, ViewBlock>>();
                HashMap<String, ViewBlock> deviceSpecificLayoutInfo = ViewBlockUtil.getDeviceSpecificDefaultLayoutInfo(1, 1, app.getApplicationId());
                layoutInfo.put(1, deviceSpecificLayoutInfo);
                newViewBean.setLayoutInfo(layoutInfo);
                view.populateLayoutInfo();
                view.addDefaultViewComp(newViewBean, refForm, false, new ArrayList<>(), app, false);
                view.commitToDB();
                // The new view's id is only available after commitToDB.
                linkedViewId = view.viewBean.getViewID();                                
            }
        } else {
            linkedViewId = 1L;
        }
        return linkedViewId;
    }

	/**
	 * Builds the CSS-like style string, resolves the rule's criteria, computes the next sequence
	 * number, and stages the rule row plus one Conditional_Formatting row per action field in
	 * viewObj.
	 */
	public void createConditionalFormatting(HashMap<String, Object> criteriaDetails) throws Exception{
		// Collecting the infos from bean
		String ruleName = viewBean.getRuleName();
		String zc_Bold = viewBean.getZc_Bold();
		String zc_Italic = viewBean.getZc_Italic();
		String zc_Underline = viewBean.getZc_Underline();
		String zc_Linethroug = viewBean.getZc_Linethroug();
		String zc_Fcolor = viewBean.getZc_Fcolor();
		String zc_Bgcolor = viewBean.getZc_Bgcolor();
		String mapIcon = viewBean.getMap_Icon();
		String mapIconColor = viewBean.getMap_IconColor();
		int formatType = viewBean.getFormatType();
		formBean =  viewBean.getFormBean();
		
		String styleStr = "";
		boolean zc_UnderlineSel = false;
		if(zc_Bold != null && zc_Bold.equals("true")){
			styleStr = styleStr + ("font-weight:bold;");
		}
		
		if(zc_Italic != null && zc_Italic.equals("true")){
			styleStr = styleStr + ("font-style:italic;");
		}
		
		if(zc_Underline != null && zc_Underline.equals("true")){
			styleStr = styleStr + ("text-decoration:underline;");
			zc_UnderlineSel = true;
		}
		
		if(zc_Linethroug != null && zc_Linethroug.equals("true")){
			// CSS keeps only the last text-decoration, so when both are set the separate underline
			// declaration is removed and one combined value is written. Bold, underline and
			// line-through give "font-weight:bold;text-decoration:underline line-through;".
			if(zc_UnderlineSel){
				styleStr = styleStr.replace("text-decoration:underline;", "");
				styleStr = styleStr + ("text-decoration:underline line-through;");
			}else{
				styleStr = styleStr + ("text-decoration:line-through;");
			}
		}
		
		// Colour values are appended after "#", so they are expected without a leading hash. Any
		// non-null value is used as given.
		if(zc_Fcolor != null){
			styleStr = styleStr + ("color:#" + zc_Fcolor + ";");
		}
		 
		if(zc_Bgcolor != null){
			styleStr = styleStr + ("background-color:#" + zc_Bgcolor + ";");
		}
		
		if(mapIcon != null) {
			styleStr = styleStr + ("map-icon:" + mapIcon + ";");
		}
		
		if(mapIconColor != null) {
			styleStr = styleStr + ("map-icon-color:#" + mapIconColor + ";");
		}
		
	
		createConditionalFormatting(styleStr, criteriaDetails, formatType, ruleName, viewBean.getActionFields().isEmpty() ? new String[0] : viewBean.getActionFieldsArray());
	}

	// Adds a rule whose style string, format type, name and formatted view components are given directly.
	public void createConditionalFormatting(String styleStr, HashMap<String, Object> criteriaDetails, int formatType, String ruleName, String[] actionFields) throws Exception{
		Object booleanExprID = null;
 		Object fileID = null;
 		boolean hasLiveVariable = false;
 		List<String> criteriaComps = null;
 		if(criteriaDetails != null){
 			// A booleanExpressionID key takes precedence. fileID is read only when that key is
 			// absent, even if the key is present with a null value.
 			if(criteriaDetails.containsKey("booleanExpressionID")){
 				booleanExprID = criteriaDetails.get("booleanExpressionID");
 			}else{
 				fileID = criteriaDetails.get("fileID"); 
 			}
 			// criteriaDetails must carry hasLiveVariable. A missing value fails this unboxing cast
 			// with a NullPointerException.
 			hasLiveVariable = (boolean)criteriaDetails.get("hasLiveVariable");
 			criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
 		}
 		
 		if(booleanExprID != null && criteriaComps != null){	
 			markUsedCriteriaComponents(criteriaComps,booleanExprID);
 		}
		// Setting sequence number
		int lastSeq = 0;
		SelectQuery conFormatQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conFormatQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","*"));
		Criteria conFormatQueryCrit = new Criteria(new Column("Conditional_Formatting_Rule","VIEW_ID"),viewId,0);
		conFormatQuery.setCriteria(conFormatQueryCrit);
		// Rules are sorted by descending SEQUENCE_NUMBER, so the first row holds the highest
		// number. With existing numbers 0, 1 and 4 the new rule gets 5. A view with no rules
		// starts at 0.
		conFormatQuery.addSortColumn(new SortColumn(new Column("Conditional_Formatting_Rule","SEQUENCE_NUMBER"),false));
		DataObject conFormatDobj = PopulationUtil.getPersistence().get(conFormatQuery);
		if(conFormatDobj != null && conFormatDobj.getRow("Conditional_Formatting_Rule") != null){
			Row conFormatRow = conFormatDobj.getFirstRow("Conditional_Formatting_Rule");
			if(conFormatRow != null){
				lastSeq = (Integer)conFormatRow.get("SEQUENCE_NUMBER");
				lastSeq++;
			}
		}		
		// Adding into to Conditional_Formatting_Rule table
		Row conForRuleRow = addToConFormattingRule(ruleName,booleanExprID,fileID,hasLiveVariable,lastSeq,styleStr,formatType);

		// Adding into Conditional_Formatting table
		if(actionFields.length > 0){
			// Each formatting row takes RULE_ID from the staged rule row returned above.
			for(int i=0; i<actionFields.length;i++){
				addToConFormatting(conForRuleRow,actionFields[i]);
			}
		}
		
	}

	/**
	 * Rewrites an existing rule in place. It keeps its sequence number, replaces its formatting
	 * rows and criteria components, and then drops the criteria expression it used before.
	 */
	public void updateConditionalFormatting(HashMap<String, Object> criteriaDetails, HttpServletRequest request) throws Exception{
		// Collecting infos from bean
		String ruleName = viewBean.getRuleName();
		String zc_Bold = viewBean.getZc_Bold();
		String zc_Italic = viewBean.getZc_Italic();
		String zc_Underline = viewBean.getZc_Underline();
		String zc_Linethroug = viewBean.getZc_Linethroug();
		String zc_Fcolor = viewBean.getZc_Fcolor();
		String zc_Bgcolor = viewBean.getZc_Bgcolor();
		String mapIcon = viewBean.getMap_Icon();
		String mapIconColor = viewBean.getMap_IconColor();
		int formatType = viewBean.getFormatType();
		Long ruleId = viewBean.getRuleId();
		/**
		 * Old Boolean expression id which can be deleted.
		 */
		Long criteriaExpId = viewBean.getCriteriaExpId();
		String criteriaOption  = request.getParameter("criteriaOption");
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		formBean =  viewBean.getFormBean();
		
		String styleStr = "";
		boolean zc_UnderlineSel = false;
		if(zc_Bold != null && zc_Bold.equals("true")){
			styleStr = styleStr + ("font-weight:bold;");
		}
		
		if(zc_Italic != null && zc_Italic.equals("true")){
			styleStr = styleStr + ("font-style:italic;");
		}
		
		if(zc_Underline != null && zc_Underline.equals("true")){
			styleStr = styleStr + ("text-decoration:underline;");
			zc_UnderlineSel = true;
		}
		
		if(zc_Linethroug != null && zc_Linethroug.equals("true")){
			if(zc_UnderlineSel){
				styleStr = styleStr.replace("text-decoration:underline;", "");
				styleStr = styleStr + ("text-decoration:underline line-through;");
			}else{
				styleStr = styleStr + ("text-decoration:line-through;");
			}
		}
		
		if(zc_Fcolor != null){
			styleStr = styleStr + ("color:#" + zc_Fcolor + ";");
		}
		 
		if(zc_Bgcolor != null){
			styleStr = styleStr + ("background-color:#" + zc_Bgcolor + ";");
		}
		
		if(mapIcon != null) {
			styleStr = styleStr + ("map-icon:" + mapIcon + ";");
		}
		
		if(mapIconColor != null) {
			styleStr = styleStr + ("map-icon-color:#" + mapIconColor + ";");
		}
		
		updateConditionalFormatting(styleStr, criteriaDetails, ruleId, criteriaOption, criteriaExpId, formatType, ruleName, viewBean.getActionFields().isEmpty() ? new String[0] : viewBean.getActionFieldsArray());
	}

	// Rewrites a rule from values given directly; criteriaOption is what the request would carry.
	public void updateConditionalFormatting(String styleStr, HashMap<String, Object> criteriaDetails, Long ruleId, String criteriaOption, Long criteriaExpId, int formatType, String ruleName, String[] actionFields) throws Exception{
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		Object booleanExprID = null;
 		Object fileID = null;
 		boolean hasLiveVariable = false;
		List<String> criteriaComps = null;
		if(criteriaDetails != null){
			booleanExprID = criteriaDetails.get("booleanExpressionID");
			hasLiveVariable = (boolean)criteriaDetails.get("hasLiveVariable");
			// Under new population the criteria are file based: only fileID is read and
			// criteriaComps stays null. Otherwise fileID stays null.
			if(isNewPopulation){
				/**
				 * No criteria components if it is new population.
				 */
				fileID = criteriaDetails.get("fileID");
			}else{
				criteriaComps = (List<String>)criteriaDetails.get("usedComponents");
			}
		}
		
		// Deleting the old associated conditional formatting
		Criteria conForCrit = new Criteria(new Column("Conditional_Formatting","RULE_ID"),ruleId,0);
		// The old Conditional_Formatting rows for this rule are deleted and written before the
		// rule is reloaded, so the reloaded object holds none of them. The rows added below become
		// the rule's only formatting rows.
		PopulationUtil.getPersistence().delete(conForCrit);
		
		// Editing the rule information
		Criteria conForRuleRowCriteria = new Criteria(new Column("Conditional_Formatting_Rule","RULE_ID"),ruleId,0);
		SelectQuery conForRuleQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		conForRuleQuery.addSelectColumn(new Column(null,"*"));
		conForRuleQuery.addJoin(new Join("Conditional_Formatting_Rule","Conditional_Formatting",new String[]{"RULE_ID"},new String[]{"RULE_ID"},1));
		conForRuleQuery.setCriteria(conForRuleRowCriteria);
		DataObject conForRuleDO = PopulationUtil.getPersistence().get(conForRuleQuery);
		
		// Editing the criteria components information
		DataObject critComp = DataAccess.constructDataObject();
		
		
		// criteriaOption comes from the request and must be present. In the restricted,
		// non-new-population case criteriaComps must be non-null.
		if(criteriaOption.equals("restricted") && !isNewPopulation){
			for(int criComp= 0;criComp<criteriaComps.size();criComp++){
				String fieldLinkName = criteriaComps.get(criComp);
				Long formComponentID =  null;
				if(formBean.hasFormComponent(fieldLinkName)){
					formComponentID =  viewBean.getFormBean().getFormComponentBean(fieldLinkName).getFormComponentId();
				}else if(fieldLinkName.contains(".")){
					// split takes a regex, so the dot is escaped. "Customer.Name" resolves field
					// Customer, then Name in its reference form. Segments after the second are
					// ignored.
					String[] fieldDetails = fieldLinkName.split("\\.");
					fieldLinkName = fieldDetails[0];
					String childLinkName = fieldDetails[1];
					if(formBean.hasFormComponent(fieldLinkName)){
						// This cast requires the parent field to be a related-form component. Any
						// other kind throws ClassCastException.
						RelatedFormComponentBean formCompBean = (RelatedFormComponentBean)viewBean.getFormBean().getFormComponentBean(fieldLinkName);
						if(formCompBean.getReferenceFormBean().hasFormComponent(childLinkName)){
							FormBean refFormBean = formCompBean.getReferenceFormBean();
							FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(childLinkName);
							formComponentID = refFormCompBean.getFormComponentId();
						}
					}
				}
				Row criteriaRow = new Row("Criteria_Components");
				criteriaRow.set("FORM_COMPONENT_ID",formComponentID);
				criteriaRow.set("BOOLEAN_EXPRESSION_ID",booleanExprID);
				// findRow with a template row collapses duplicates, so a component used twice in
				// the criteria yields one Criteria_Components row.
				Row criteriaComp = critComp.findRow(criteriaRow);
				if(criteriaComp == null){
					criteriaComp = new Row("Criteria_Components");
					criteriaComp.set("FORM_COMPONENT_ID",formComponentID);
					criteriaComp.set("BOOLEAN_EXPRESSION_ID",booleanExprID);
					critComp.addRow(criteriaComp);
				}
			}
		}
		
		// Updating the rule
		Row conForRuleRow = conForRuleDO.getRow("Conditional_Formatting_Rule");
		conForRuleRow.set("RULE_NAME",ruleName);
		// Both columns are overwritten on every update, so whichever of expression id or file id
		// is not in use becomes null.
		conForRuleRow.set("CRITERIA_EXPRESSION_ID",booleanExprID);
		conForRuleRow.set("FILE_ID",fileID);
		conForRuleRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
		conForRuleRow.set("FORMATTING_STYLE",styleStr);
		conForRuleRow.set("FORMAT_TYPE",formatType);
		conForRuleDO.updateRow(conForRuleRow);
		
		// Updating the rule components
		if(actionFields.length > 0){
			for(int i=0; i<actionFields.length;i++){
				// Blank entries in the action field list are skipped.
				if(!actionFields[i].equals("")){
					Row conForRow = new Row("Conditional_Formatting");
					conForRow.set("RULE_ID",conForRuleRow.get("RULE_ID"));
					conForRow.set("VIEW_COMPONENT_ID",actionFields[i]);
					conForRuleDO.addRow(conForRow);
				}
			}
		}
		// Merging the criteria components into the rule object lets one update persist the rule,
		// its formatting rows and its criteria components together.
		conForRuleDO.merge(critComp);
		PopulationUtil.getPersistence().update(conForRuleDO);
		// The old expression is removed only after the update has pointed the rule at the new
		// expression. Removing it earlier would leave a stored rule referring to a deleted
		// expression.
		if(criteriaExpId != null){
			if(BusinessUtil.isNewPopulation()){
				FilePopulation.deleteWorkflowRows(criteriaExpId);
			}else{
				WorkEngineUtil.deleteExpression(criteriaExpId);
			}
		}
	
	}

	/**
	 * The rule row is only staged here. Its RULE_ID is what addToConFormatting copies into each
	 * formatting row.
	 */
	public Row addToConFormattingRule(String ruleName, Object booleanExprID,Object fileID, boolean hasLiveVariable,int lastSeq, String formattingOpt, int formatType) throws Exception{
		Row conForRuleRow = new Row("Conditional_Formatting_Rule");
		conForRuleRow.set("VIEW_ID",viewId);
		conForRuleRow.set("RULE_NAME",ruleName);
		conForRuleRow.set("CRITERIA_EXPRESSION_ID",booleanExprID);
		conForRuleRow.set("FILE_ID",fileID);
		conForRuleRow.set("HAS_LIVE_VARIABLE",hasLiveVariable);
		conForRuleRow.set("SEQUENCE_NUMBER",lastSeq);
		conForRuleRow.set("FORMATTING_STYLE",formattingOpt);
		conForRuleRow.set("FORMAT_TYPE",formatType);
		viewObj.addRow(conForRuleRow);
		return conForRuleRow;
	}	
	
	public void addToConFormatting(Row conForRuleRow, Object viewCompId) throws DataAccessException{
		Row conForRow = new Row("Conditional_Formatting");
		conForRow.set("RULE_ID",conForRuleRow.get("RULE_ID"));
		conForRow.set("VIEW_COMPONENT_ID",viewCompId);
		viewObj.addRow(conForRow);
	}

	/**
	 * Removes every property of this view at once. deleteViewProp removes a single property key.
	 */
	public void deleteViewProperties() throws DataAccessException{
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		ZohoCreatorUtil.getPersistence().delete(viewPropCrit);
	}
	
	public void deleteViewProp(int propKey) throws DataAccessException{
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		viewPropCrit = viewPropCrit.and(new Criteria(new Column("View_Properties","PROPERTY"), propKey, 0));
		PopulationUtil.getPersistence().delete(viewPropCrit);
	}
	
	public Row addViewProp(int propKey, String propVal) throws DataAccessException{
		Row viewPropRow = new Row("View_Properties");
		viewPropRow.set("VIEW_ID",viewId);
		viewPropRow.set("PROPERTY",propKey);
		viewPropRow.set("VALUE",propVal);
		viewObj.addRow(viewPropRow);
		return viewPropRow;
	}

	public Row addToRelatedGroup(String displayName, String linkName, Integer seqNo) throws Exception{
		Row relatedGroupRow = new Row("Related_Group");
		relatedGroupRow.set("DISPLAY_NAME",displayName);
		relatedGroupRow.set("LINK_NAME",linkName);
		relatedGroupRow.set("SEQUENCE_NUMBER",seqNo);		
		relatedGroupRow.set("VIEW_ID",viewId);
		viewObj.addRow(relatedGroupRow);
		return relatedGroupRow;
	}
	public Row addToRelatedList(String displayName, String linkName, Integer type) throws Exception{
		Row relatedListRow = new Row("Related_List");
		relatedListRow.set("DISPLAY_NAME",displayName);
		relatedListRow.set("LINK_NAME",linkName);
		relatedListRow.set("TYPE",type);
		viewObj.addRow(relatedListRow);
		return relatedListRow;
	}
	
	public Row addToTemplateConfigRelatedList(Object viewTemplateConfigId,Object relatedListId, String identifier) throws Exception{
		Row templateConfigRelatedListRow = new Row("Template_Config_Related_List");
		templateConfigRelatedListRow.set("VIEW_TEMPLATE_CONFIG_ID",viewTemplateConfigId);
		templateConfigRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		templateConfigRelatedListRow.set("IDENTIFIER",identifier);
		viewObj.addRow(templateConfigRelatedListRow);
		return templateConfigRelatedListRow;
	}
	
	public Row addToInternalRelatedList(Object relatedListId, Object autoViewId, Long fromComponentId) throws Exception{
		Row internalRelatedListRow = new Row("Internal_Related_List");
		internalRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		internalRelatedListRow.set("AUTO_VIEW_ID",autoViewId);
		internalRelatedListRow.set("FORM_COMPONENT_ID",fromComponentId);
		viewObj.addRow(internalRelatedListRow);
		return internalRelatedListRow;
	}

	/**
	 * isFileBased is unboxed and must not be null. Exactly one of CUSTOM_WF_ID or WORKFLOW_ID is
	 * set.
	 */
	public Row addToCustomRelatedList(Object relatedListId, Object workflowId, Object customWorkflowId, Boolean isFileBased) throws Exception{
		Row customRelatedListRow = new Row("Custom_Related_List");
		customRelatedListRow.set("RELATED_LIST_ID",relatedListId);
		if(isFileBased){
			customRelatedListRow.set("CUSTOM_WF_ID",customWorkflowId);
		}else{
			customRelatedListRow.set("WORKFLOW_ID",workflowId);
		}
		viewObj.addRow(customRelatedListRow);
		return customRelatedListRow;
	}
	
	public Row addToRelatedListArgument(Object customRelatedListId, Integer arugSeqNo, Integer arugType, String arugValue) throws Exception{
		Row relatedListArugRow = new Row("RL_Argument_Conf");
		relatedListArugRow.set("RELATED_LIST_ID",customRelatedListId);
		relatedListArugRow.set("SEQUENCE_NUMBER",arugSeqNo);
		// Types 1 and 3 store a form component id and need a numeric value, since parseLong throws
		// NumberFormatException otherwise. Every other type is stored as constant text.
		if(arugType==1||arugType==3){
			relatedListArugRow.set("FORM_COMPONENT_ID",Long.parseLong(arugValue));
			relatedListArugRow.set("ARGUMENT_TYPE",arugType);
		}else{
			relatedListArugRow.set("CONSTANT_VALUE", arugValue);
			relatedListArugRow.set("ARGUMENT_TYPE",arugType);
		}
		viewObj.addRow(relatedListArugRow);
		return relatedListArugRow;
	}
	
	/**
	 * The viewId parameter shadows the field. It is matched against PAGE_COMPONENT_ID, and a null
	 * value skips that delete.
	 */
	public void deleteRelatedList(Long relatedListId,Long viewId) throws DataAccessException{
		Criteria criteria = new Criteria(new Column("Related_List","RELATED_LIST_ID"),relatedListId,0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
		// Also remove the given view's row from Page_Component
		if(viewId != null){
			Criteria deleteViewCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewId,0);
			ZohoCreatorUtil.getPersistence().delete(deleteViewCri);
		}
	}
	
	public void deleteRelatedListArgument(Long customRelatedListid) throws DataAccessException{
		Criteria criteria = new Criteria(new Column("RL_Argument_Conf","RELATED_LIST_ID"),customRelatedListid,0);
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	public void updateRelatedListSeqNo() throws DataAccessException{
		Iterator<Row> relatedListItr = null;		
		Row relatedListRow = null;
		DataObject relatedDataObj = null;
		ViewBean updateViewBean = null;
		Integer seqNo = null;
		HashMap relatedHashMap = null;
		Long relatedListId = null;
		SelectQuery relatedQuery = new SelectQueryImpl(new Table("Related_Group"));
		relatedQuery.addSelectColumn(new Column(null,"*"));
		Criteria relatedListCrit = new Criteria(new Column("Related_Group","VIEW_ID"),viewId,0);
		relatedQuery.setCriteria(relatedListCrit);
		relatedDataObj = PopulationUtil.getPersistence().get(relatedQuery);
		relatedListItr = (Iterator<Row>)relatedDataObj.getRows("Related_List");
		while(relatedListItr.hasNext()){
			relatedListRow = relatedListItr.next();
			relatedListId = (Long)relatedListRow.get("RELATED_LIST_ID");
			if(relatedListId != null){
				// The map is keyed by the related list id as a string. Lists without an entry keep
				// their stored sequence number. An entry without a "seqNo" value makes parseInt
				// throw.
				updateViewBean = (ViewBean)viewBean.getColIdVsPropsMap().get(relatedListId+"");
				if(updateViewBean != null){
					relatedHashMap = updateViewBean.getColPropsMap();					
					seqNo = Integer.parseInt((String)relatedHashMap.get("seqNo"));
					relatedListRow.set("SEQUENCE_NUMBER",seqNo);
					relatedDataObj.updateRow(relatedListRow);
				}
			}
		}
		PopulationUtil.getPersistence().update(relatedDataObj);
	}

	/**
	 * Returns the highest stored related-list sequence number plus one, so a highest of 3 gives 4.
	 * With no related lists it returns 1.
	 */
	public Integer getRelatedListSeqNo() throws DataAccessException{
		Row relatedRow = null;
		DataObject relatedDataObj = null;
		Integer seqNo = 1;
		SelectQuery relatedQuery = new SelectQueryImpl(new Table("Related_Group"));
		relatedQuery.addSelectColumn(new Column(null,"*"));
		Criteria relatedListCrit = new Criteria(new Column("Related_Group","VIEW_ID"),viewId,0);
		relatedQuery.setCriteria(relatedListCrit);
		relatedQuery.addSortColumn(new SortColumn(new Column("Related_List","SEQUENCE_NUMBER"),false));
		relatedDataObj = PopulationUtil.getPersistence().get(relatedQuery);
		if(relatedDataObj.size("Related_List") > 0){
			relatedRow = relatedDataObj.getFirstRow("Related_List");
			seqNo = Integer.parseInt(relatedRow.get("SEQUENCE_NUMBER")+"")+1;
		}
		return seqNo;
	}
	
	/**
	 * Updates the value when this view already has the property, and adds a row otherwise. Either
	 * way the result is written with one update.
	 */
	public void addOrUpdateViewProps(Object layoutType,Integer propKey) throws Exception{
		SelectQuery viewPropQuery = new SelectQueryImpl(new Table("View_Properties"));
		viewPropQuery.addSelectColumn(new Column(null,"*"));
		Criteria viewPropCrit = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
		viewPropCrit = viewPropCrit.and(new Criteria(new Column("View_Properties","PROPERTY"), propKey, 0));
		viewPropQuery.setCriteria(viewPropCrit);
		DataObject viewPropObj = (DataObject)PopulationUtil.getPersistence().get(viewPropQuery);
		Row viewPropRow = (Row)viewPropObj.getRow("View_Properties");
		
		if(viewPropRow != null){
			viewPropRow.set("VALUE",layoutType);
			viewPropObj.updateRow(viewPropRow);
		}else{
			viewPropRow = new Row("View_Properties");
			viewPropRow.set("VIEW_ID",viewId);
			viewPropRow.set("PROPERTY",propKey);
			viewPropRow.set("VALUE",layoutType);
			viewPropObj.addRow(viewPropRow);
		}
		PopulationUtil.getPersistence().update(viewPropObj);
	}

	/**
	 * Adds the related groups and their related lists. Custom lists get a function reference and
	 * arguments, and other lists get a new auto view plus an internal link to it.
	 */
	private void addRelatedGroups(HashMap<String, ViewBean> relatedGropusMap) throws Exception
	{
		ApplicationBean appBean = new ApplicationBean();
		appBean.setOwnerZUID(AppCreatorUtil.getZohoSpaceId());
		if(relatedGropusMap != null)
		{
			Iterator<String> relatedGropusMapItr = relatedGropusMap.keySet().iterator();
			while(relatedGropusMapItr.hasNext())
			{
				String count = relatedGropusMapItr.next();
				ViewBean relatedGroupBean = relatedGropusMap.get(count);
				String relatedGroupLinkName = relatedGroupBean.getRelatedGroupLink();
				String relatedGroupDisplayName = relatedGroupBean.getRelatedGroupName();
				// The group map key is the group's order and must be a decimal integer string, or
				// parseInt throws NumberFormatException. HashMap iteration means groups are not
				// added in key order.
				addToRelatedGroup(relatedGroupDisplayName,relatedGroupLinkName,Integer.parseInt(count));
				HashMap<String,ViewBean> relatedListsMap = relatedGroupBean.getRelatedLists();
				if(relatedListsMap != null)
				{
					Iterator<String> relatedListMapItr = relatedListsMap.keySet().iterator();
					while(relatedListMapItr.hasNext())
					{
						String listCount = relatedListMapItr.next();
						ViewBean relatedListBean = relatedListsMap.get(listCount);
						String relatedListLinkName = relatedListBean.getRelatedListLink();
						String relatedListDisplayName = relatedListBean.getRelatedListName();
						boolean isCustomRelatedList = relatedListBean.isCustomRelatedList();
						// Every related list is added with 1 here, whatever its key in
						// relatedListsMap.
						Row relatedListRow = addToRelatedList(relatedListDisplayName,relatedListLinkName,1);
						if(isCustomRelatedList)
						{
							Hashtable<String, Object> functionDet = getWorkflowIDForCustomRelFunction(relatedListBean);
							boolean isFileBased = false;
							Object workflowId = null;
							Object customWorkflowId = null;
							// A functionID entry marks a file-based function. Exactly one of
							// workflowId and customWorkflowId is set, and the other stays null.
							if(functionDet.containsKey("functionID"))
							{
								isFileBased = true;
								customWorkflowId = functionDet.get("functionID");
							}
							else
							{
								workflowId = functionDet.get("workflowID");
							}
							Row customRelatedListRow = addToCustomRelatedList(relatedListRow.get("RELATED_LIST_ID"),workflowId, customWorkflowId,isFileBased);
							List<FormComponentBean> argsList = relatedListBean.getCustomRlFuncArgList();
							if(argsList != null){
								for(int argInd = 0;argInd<argsList.size();argInd++){
									FormComponentBean formCompBean = argsList.get(argInd);
									// The same list element is used as both types, so every
									// argument must be a DelugeFormComponentBean or this cast
									// throws ClassCastException.
									DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)argsList.get(argInd);
									Integer arugType = delugeFormCompBean.getArgumentType();
									
									// getFormComponentId() is dereferenced before the type check,
									// so every argument needs a form component ID, even one of
									// type 2 whose value comes from getArgumentValue().
									String arugValue = formCompBean.getFormComponentId().toString();
									if(arugType==2)
									{
										arugValue = delugeFormCompBean.getArgumentValue();
									}
									// Arguments are stored by their position in the list, starting
									// at 0.
									addToRelatedListArgument(customRelatedListRow.get("RELATED_LIST_ID"),argInd,arugType,arugValue);
								}
							}
						}
						else
						{
							String relatedListFormLinkName = relatedListBean.getRelatedListFormLinkName();
							relatedListBean.getRelatedListFieldLinkName();
							FormComponentBean formCompBean = relatedListBean.getRelatedFormCompBean();
							Long formComponentId = formCompBean.getFormComponentId();
							ViewBean autoViewBean = relatedListBean.getAutoViewBean();
							long curMillsec = System.currentTimeMillis();
							// "Autoview_" plus a 13-digit millisecond time plus "_" is 23
							// characters, so at most 25 characters of the form link name survive
							// the 48-character cut. Two auto views made in the same millisecond
							// for the same form get the same name.
							String autoviewname = "Autoview_"+curMillsec+"_"+relatedListFormLinkName;
							if (autoviewname.length() > 48) 
							{
								autoviewname = autoviewname.substring(0, 48);
							}
							autoViewBean.setViewDisplayName(autoviewname);
							autoViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
							autoViewBean.setUpdate(false);
							autoViewBean.setAppBean(appBean);
							Long linkID = autoViewBean.getViewLinkID();
							if(linkID == null)
							{
								// A new link ID is taken only when the bean has none, so a given
								// link ID is kept.
								autoViewBean.setViewLinkID(PopulationUtil.getLastViewLinkId());
							}
							
							autoViewBean.setPageID(0L);
							
							
							// The auto view is added before the internal related list row, because
							// that row links to it through autoViewBean.getViewID().
							View autoView = new View(autoViewBean);
							autoView.add();

							
							addToInternalRelatedList(relatedListRow.get("RELATED_LIST_ID"),autoViewBean.getViewID(),formComponentId);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds default view components for a related list. It takes up to five user fields, skipping
	 * component types 14 and 35. If none is added, it falls back to the record ID, added user and
	 * added time system fields.
	 */
	public void addDefaultViewCompForRelatedList(ViewBean viewbean,ZCForm form) throws Exception{
		try {
			
			Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
			Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
			
			
			
			Integer groupCount = 0;
			int seqNo=1;	
			int noOfFieldAdded = 0;
			while(formUserFields.hasNext())
			{
				ZCFormField formField=formUserFields.next();
				// The check comes before the field is handled, so at most five user fields are
				// added. A composite field counts as one of the five, however many sub-fields it
				// adds.
				if(noOfFieldAdded >= 5)
				{
					break;
				}
				if((formField.getComponentType().toValue() != 14) &&
						(formField.getComponentType().toValue() != 35))
				{
					Form_Component formComponent = formField.getFormComponentEntity();
					ViewComponentBean viewComponent=new ViewComponentBean();
					viewComponent.setComponentLinkName(formComponent.getLabelName());
					viewComponent.setComponentDisplayName(formComponent.getDisplayName());
					// groupCount moves later columns past the sub-fields of composite fields. For
					// example, after a composite with three sub-fields, the next plain field with
					// seqNo 1 gets 1 + 3 = 4.
					viewComponent.setSeqNo(seqNo + groupCount);
					FormComponentBean frmComponentBean = new FormComponentBean(null, null);
					frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
					viewComponent.setFormComponentBean(frmComponentBean);
					Object thisSubViewId =viewBean.getSubViewID();
					if(formField.isCompositeField())
					{
						Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
						int mergeOrder = 1;
						Integer viewCompSeqNo = formComponent.getSequenceNumber();
						int index = 0;

						Object groupPrimaryViewCompId = null;
						while(fieldsItr.hasNext())
						{
							ZCFormField groupField = fieldsItr.next();
							viewComponent = new ViewComponentBean();
							viewComponent.setComponentLinkName(groupField.getLabelName());
							// The first sub-field shows only the parent's display name. Later ones
							// show "Parent.Sub".
							String groupDisplayName = (index != 0)? formField.getDisplayName()+"."+groupField.getDisplayName() : formField.getDisplayName(); //NO I18N
							viewComponent.setComponentDisplayName(groupDisplayName);
							viewComponent.setSeqNo(viewCompSeqNo+groupCount);
							FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
							groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
							viewComponent.setFormComponentBean(groupFormCompBean);
							Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
							Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
							// later group fields are merged into the first one
							if(index != 0)
							{
								// Each later sub-field is merged into the first sub-field's view
								// component, with merge order counting up from 1.
								viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
								viewComponent.setMergeViewComponentId(groupViewCompId);
								viewComponent.setTrailingSpace(1);
								viewComponent.setSeparator(""); //NO I18N
								viewComponent.setMergeCompDisplayOrder(mergeOrder);
								addViewComponentMerge(viewComponent);
								mergeOrder++;
							}
							else
							{
								// The first sub-field's component ID is kept as the merge target
								// for the rest of the group.
								groupPrimaryViewCompId = groupViewCompId;
							}
							index++;
							groupCount ++;

						}
						noOfFieldAdded ++;
					}
					else
					{
						noOfFieldAdded ++;
						addToViewComponent(viewComponent, thisSubViewId);
						seqNo++;
					}
				}
			}
			
			// no user field added: fall back to record id, added user and added time
			if(noOfFieldAdded == 0)
			{
				int systemSeqNo = 1;
				while(formSystemFields.hasNext())
				{
					ZCFormField formField=formSystemFields.next();
					Form_Component formComponent = formField.getFormComponentEntity();
					if(formField.getColumnName().equals("RECORD_LINK_ID") || formField.getColumnName().equals("ADDED_USER") || //No I18N
							formField.getColumnName().equals("ADDED_USER_ID") || formField.getColumnName().equals("ADDED_TIME")){
						// Fixed positions: record ID is 1, added user (either column) is 2, added
						// time is 3. This keeps the order the same whatever order the system
						// fields come in.
						systemSeqNo = (formField.getColumnName().equals("RECORD_LINK_ID")) ? 1 : systemSeqNo;
						systemSeqNo = (formField.getColumnName().equals("ADDED_USER") || formField.getColumnName().equals("ADDED_USER_ID")) ? 2 : systemSeqNo;
						systemSeqNo = (formField.getColumnName().equals("ADDED_TIME")) ? 3 : systemSeqNo;
						ViewComponentBean viewComponent=new ViewComponentBean();
						viewComponent.setComponentLinkName(formComponent.getLabelName());
						viewComponent.setComponentDisplayName(formComponent.getDisplayName());
						viewComponent.setSeqNo(systemSeqNo);
						FormComponentBean frmComponentBean = new FormComponentBean(null, null);
						frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
						viewComponent.setFormComponentBean(frmComponentBean);
						Object thisSubViewId =viewBean.getSubViewID();
						addToViewComponent(viewComponent, thisSubViewId);
					}
				}
			}
		
		}
		catch (Exception e) 
		{
			throw e;
		}
		
	}
	
	public void updateRelatedListName(Long relatedListId, String relatedListName) throws Exception
	{
		SelectQuery relatedListQuery = new SelectQueryImpl(new Table("Related_List")); // No I18N
		relatedListQuery.addSelectColumn(new Column(null, "*")); // No I18N
		Criteria relatedListCrit = new Criteria(new Column("Related_List", "RELATED_LIST_ID"), relatedListId, 0); // No I18N
		relatedListQuery.setCriteria(relatedListCrit);
		DataObject relatedListObj = PopulationUtil.getPersistence().get(relatedListQuery);
		Row relatedListRow = relatedListObj.getRow("Related_List");// No I18N
		relatedListRow.set("DISPLAY_NAME",relatedListName);
		relatedListObj.updateRow(relatedListRow);
		PopulationUtil.getPersistence().update(relatedListObj);
	}
	private Hashtable<String, Object> getWorkflowIDForCustomRelFunction(ViewBean customViewBean) throws Exception{
		String appLinkName = customViewBean.getCustomRlFuncAppName();
		String nameSpace = customViewBean.getCustomRlFuncNamespace();
		String functionName = customViewBean.getCustomRlFuncName();
		DelugeAppBean symTable = (DelugeAppBean) viewBean.getAppBean();
		// The symbol table is switched only when the function belongs to another application. Only
		// the given name is lowercased for the comparison.
		if(appLinkName!=null && !appLinkName.toLowerCase().equals(symTable.getAppLinkName()))
		{
			symTable = (DelugeAppBean) symTable.getParticipatingSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDet = symTable.getFunction(functionName, nameSpace);
		return functionDet;
	}
	public void updateCalendarProperties(HttpServletRequest request,Calendar_View_Conf calendarViewConf,Row calendarViewConfRow) throws Exception {
		// Boolean.valueOf gives false for a missing parameter, so an absent flag counts as off.
		Boolean isCalendar=Boolean.valueOf(request.getParameter("isCalendar"));
		Boolean isTimeline=Boolean.valueOf(request.getParameter("isTimeline"));
		Boolean isMonth=Boolean.valueOf(request.getParameter("isMonth"));
		Boolean isWeek=Boolean.valueOf(request.getParameter("isWeek"));
		Boolean isDay=Boolean.valueOf(request.getParameter("isDay"));
		Integer allowedViews= 0;
		if(isCalendar)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.CALENDAR.getIntValue();
		if(isTimeline)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.TIMELINE.getIntValue();
		if(isMonth)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.MONTH.getIntValue();
		if(isWeek)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.WEEK.getIntValue();
		if(isDay)
			allowedViews=allowedViews | LiveViewConstants.CalendarViewType.DAY.getIntValue();
			
		// When every flag is off, ALLOWED_VIEWS is left unchanged rather than set to 0. Otherwise
		// it is the OR of the chosen view bits.
		if(allowedViews != 0)
			calendarViewConfRow.set("ALLOWED_VIEWS", allowedViews);

		// Each default is overwritten only when its parameter is present. An empty value is still
		// written.
		if(request.getParameter("defaultYearType") != null)
		calendarViewConfRow.set("DEFAULT_YEAR_TYPE",request.getParameter("defaultYearType")); 
		if(request.getParameter("defaultYearValue") != null)
		calendarViewConfRow.set("DEFAULT_YEAR_VALUE",request.getParameter("defaultYearValue"));
		if(request.getParameter("defaultMonthType") != null)
		calendarViewConfRow.set("DEFAULT_MONTH_TYPE",request.getParameter("defaultMonthType"));
		if(request.getParameter("defaultMonthValue") != null)
		calendarViewConfRow.set("DEFAULT_MONTH_VALUE",request.getParameter("defaultMonthValue"));
		if(request.getParameter("defaultDayType") != null)
		calendarViewConfRow.set("DEFAULT_DAY_TYPE",request.getParameter("defaultDayType"));
		if(request.getParameter("defaultDayValue") != null)
		calendarViewConfRow.set("DEFAULT_DAY_VALUE",request.getParameter("defaultDayValue"));	
	}

	public void addSharedAnalytics(Long userId) throws Exception {
		Row sharedAnalyticsRow = new Row("Shared_Analytics"); // No I18N
		sharedAnalyticsRow.set("USER_ID", userId); // No I18N
		// The shared analytics row uses this view's ID as its page component.
		sharedAnalyticsRow.set("PAGE_COMPONENT_ID", viewId); // No I18N
		addOrUpdateChildRow(sharedAnalyticsRow);
	}

	private void addThirdPartyReport(Object viewId, Long formId) throws Exception {
		Row thirdPartyReportRow = new Row("Third_Party_Report"); // No I18N
		thirdPartyReportRow.set("THIRD_PARTY_REPORT_ID", viewId);// No I18N
		thirdPartyReportRow.set("THIRD_PARTY_FORM_ID", formId); // No I18N
		thirdPartyReportRow.set("THIRD_PARTY_VIEW_ID", "none"); // No I18N
		addOrUpdateChildRow(thirdPartyReportRow);
	}
	public Object addToViewDeviceConfig(Integer deviceType) throws DataAccessException, MissingMetaObjectException
	{
		// One timestamp and one user fill both the created and the modified columns, so a new
		// config starts with them equal.
		Long currentTime = System.currentTimeMillis();
		Long loginUserId = ReportBuilderUtil.getCurrentUser();
		Row viewDeviceConfigRow = new Row("View_Device_Config"); // No I18N
		viewDeviceConfigRow.set("VIEW_ID", viewId); // No I18N
		viewDeviceConfigRow.set("DEVICE_TYPE", deviceType); // No I18N
		viewDeviceConfigRow.set("CREATED_BY", loginUserId); // No I18N
		viewDeviceConfigRow.set("CREATED_DATETIME", currentTime); // No I18N
		viewDeviceConfigRow.set("MODIFIED_BY", loginUserId); // No I18N
		viewDeviceConfigRow.set("MODIFIED_DATETIME", currentTime); // No I18N
		addOrUpdateChildRow(viewDeviceConfigRow);
		return viewDeviceConfigRow.get("VIEW_DEVICE_CONFIG_ID"); // No I18N
	}
	public void deleteViewDeviceConfig(Long deleteToViewId) throws DataAccessException {
		viewObj.deleteRows("View_Device_Config",new Criteria(new Column("View_Device_Config","VIEW_ID"),deleteToViewId,0));
	}
	private void deleteViewDeviceConfigForDevice(Long deleteToViewId,Integer deviceType) throws DataAccessException{
		// Removes only the config for one device type, leaving the other device types of the view.
		Criteria criteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"),deleteToViewId,0);
		criteria = criteria.and(ZCCriteria.get(new Column("View_Device_Config","DEVICE_TYPE"),deviceType,0));
		viewObj.deleteRows("View_Device_Config",criteria);
	}
	public void deleteViewActions(Long deleteToViewId) throws DataAccessException{
		viewObj.deleteRows("View_Actions",new Criteria(new Column("View_Actions","VIEW_ID"),deleteToViewId,0));
	}
	public void deleteCustomLayoutTemplates() throws Exception{
		Criteria criteria = ZCCriteria.get(new Column("Custom_Layout_Templates","VIEW_ID"),viewId,0);
		// Unlike the other deletes, this goes straight to persistence instead of through viewObj,
		// and it is keyed by this view's viewId.
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}
	public Object addViewTemplateConfig(Object viewDeviceConfigId,Object templateId) throws DataAccessException
	{
		Row viewTemplateConfigRow = new Row("View_Template_Config"); // No I18N
		viewTemplateConfigRow.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId); // No I18N
		viewTemplateConfigRow.set("TEMPLATE_ID", templateId); // No I18N
		addOrUpdateChildRow(viewTemplateConfigRow);
		return viewTemplateConfigRow.get("VIEW_TEMPLATE_CONFIG_ID"); // No I18N
	}
	
	public Object addOrUpdateToViewTemplateConfig(Object viewDeviceConfigId,Object layoutTemplateId) throws DataAccessException
	{
		// This looks up the row by the bean's template config ID. An existing row keeps its own
		// VIEW_DEVICE_CONFIG_ID, and viewDeviceConfigId is used only for a new row.
		Criteria viewTemplateConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		Row viewTemplateConfigRow = viewObj.getRow("View_Template_Config", viewTemplateConfigCri);
		if(viewTemplateConfigRow == null){
			viewTemplateConfigRow = new Row("View_Template_Config"); // No I18N
			viewTemplateConfigRow.set("VIEW_DEVICE_CONFIG_ID", viewDeviceConfigId); // No I18N
		}
		viewTemplateConfigRow.set("TEMPLATE_ID", layoutTemplateId); // No I18N
		addOrUpdateChildRow(viewTemplateConfigRow);
		return viewTemplateConfigRow.get("VIEW_TEMPLATE_CONFIG_ID"); // No I18N
	}
	
	
	public Object addLayoutTemplate(String layoutContent,Integer layoutType, Integer templateType)
			throws DataAccessException {
		Row layoutTemplatesRow = new Row("Layout_Templates"); // No I18N
		layoutTemplatesRow.set("CONTENT",layoutContent); // NO I18N
		layoutTemplatesRow.set("CACHE_CONTENT",null); // NO I18N
		// Names come from the layout type, for example layoutType 3 gives link name "Template3"
		// and display name "Template 3".
		layoutTemplatesRow.set("LINK_NAME","Template"+layoutType); // NO I18N
		layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType); // No I18N
		layoutTemplatesRow.set("LAYOUT_TYPE",layoutType); // No I18N
		layoutTemplatesRow.set("TEMPLATE_TYPE",templateType); // No I18N
		addOrUpdateChildRow(layoutTemplatesRow);
		return layoutTemplatesRow.get("TEMPLATE_ID"); // No I18N
	}
	public void updateLayoutTemplate(int templateType, int layoutType, Long templateId,String layoutContent)
			throws DataAccessException {
		// The row must match both the template type and the ID. getRow can return null, as checked
		// in addOrUpdateToViewTemplateConfig, and then the set below throws NullPointerException.
		Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"),templateType,0); // No I18N
		layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),templateId,0)); // No I18N
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates",layoutTemplatesCri); // No I18N
		layoutTemplatesRow.set("CONTENT",layoutContent); // No I18N
		layoutTemplatesRow.set("LINK_NAME","Template"+layoutType); // No I18N
		layoutTemplatesRow.set("DISPLAY_NAME","Template "+layoutType); // No I18N
		layoutTemplatesRow.set("LAYOUT_TYPE",layoutType); // No I18N
		addOrUpdateChildRow(layoutTemplatesRow);
	}
	public void addCalendarViewDeviceMapping(Object viewDeviceConfigId,int displayType) throws DataAccessException{
		Row calViewDeviceMappingRow = new Row("Calendar_View_Device_Mapping");
		calViewDeviceMappingRow.set("VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId);
		calViewDeviceMappingRow.set("DISPLAY_VIEW_TYPE",displayType);
		addOrUpdateChildRow(calViewDeviceMappingRow);
	}

  /**
   * Finds or creates this view's View_Actions row for the action and returns its VIEW_ACTION_ID.
   * The match is always on TYPE, narrowed by VIEW_ACTION_ID when given, and by ACTION_ID for
   * custom actions that carry one.
   */
  public Object populateViewAction(Actions action) throws DataAccessException {
    Integer actionType = action.getType();
    Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
    if (action.getViewActionId() != null) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "VIEW_ACTION_ID"), action.getViewActionId(), 0));
    }
    if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
    }
    Row actionRow = viewObj.getRow("View_Actions", actionCri);
    
    if (actionType == ViewConstants.Actions.CUSTOM.getType()) {
      // With a component bean, the workflow id from its workflow bean narrows the match further.
      // When no row carries that id, a new row is built with it as ACTION_ID.
      ViewComponentBean viewComponentBean = action.getViewCompBean();
      if (viewComponentBean != null ) {
        Object actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
        actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        if (actionRow == null) {
          actionRow = new Row("View_Actions");
          actionRow.set("VIEW_ID", viewId);
          actionRow.set("TYPE", action.getType());
          actionRow.set("ACTION_ID", actionId);
          actionRow.set("ACTION_NAME", action.getBaseActionName());
          addOrUpdateChildRow(actionRow);
        }
      } else if (actionRow == null) {
        // The row is added first and then looked up again with the same criteria, so it must match
        // them. ACTION_ID is set only after that lookup.
        addViewActions(Arrays.asList(action));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        actionRow.set("ACTION_ID", action.getActionId());
        if (action.getActionId() != null) {
          addDummyC4CustomAction(action);
        }
        addOrUpdateChildRow(actionRow);
      } else if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        updateDummyC4CustomAction(action);
      }
    } else if (actionRow == null) {
      // Non-custom actions get a row only when none of that type exists yet. An existing row is
      // returned unchanged.
      actionRow = getViewActionRow(action);
      addOrUpdateChildRow(actionRow);
    }
    return actionRow.get("VIEW_ACTION_ID");
  }

  /**
   * Links each action to the template config. A Template_Config_Actions row is added per action,
   * under the same VIEW_TEMPLATE_CONFIG_ID.
   */
  public void addTemplateAction(List<Actions> actions, Object viewTemplateConfigId) throws DataAccessException {
    for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
      Actions action = actions.get(actionIndex);
      boolean isThirdParty = viewBean.isThirdPartyReport();
      Object viewActionId;
      
      // When a component bean is present, the View_Actions row is expected to exist already and is
      // only looked up, never created.
      if(action.getViewCompBean() != null) {
        ViewComponentBean viewComponentBean = action.getViewCompBean();
        Object actionId = null;
        if(viewComponentBean != null ) {
          actionId = viewComponentBean.getAppWorkflowBean().getWorkflowID();
        }
        Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), action.getType(), 0);
        if (action.getType().equals(ViewConstants.Actions.CUSTOM.getType()) && (actionId != null)) {
          actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), actionId, 0));
        }
        Row actionRow = viewObj.getRow("View_Actions", actionCri);
        viewActionId = actionRow.get("VIEW_ACTION_ID");
      }
      else {
        viewActionId = populateViewAction(action);
      }
      
      // Third-party reports get template rows only for action types 2 and 12. The view action row
      // above is still resolved for every type.
      if (!isThirdParty || (action.getType().intValue() == 2 || action.getType().intValue() == 12)) {
        Row templateConfigActionRow = new Row("Template_Config_Actions");
        templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
        templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
        templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
        templateConfigActionRow.set("ACTION_NAME", action.getName());
        addOrUpdateChildRow(templateConfigActionRow);
      }
    }
  }
  
  public void addTemplateConfigAction(Object viewActionId, String identifier,String actionName, Object viewTemplateConfigId) throws DataAccessException {
    Row templateConfigActionRow = new Row("Template_Config_Actions");
    templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
    templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
    templateConfigActionRow.set("ACTION_IDENTIFIER", identifier);
    templateConfigActionRow.set("ACTION_NAME", actionName);
    addOrUpdateChildRow(templateConfigActionRow);
  }

  /**
   * Reads from persistence, not viewObj, so only stored rows count. Returns true when this view
   * already has an action with exactly this name.
   */
  public static Boolean checkActionName(Long viewId, String actionName) throws DataAccessException {
    SelectQuery viewActionSelQuery = new SelectQueryImpl(new Table("View_Actions"));
    viewActionSelQuery.addSelectColumn(new Column(null, "*"));
    Criteria viewActionCrit = new Criteria(new Column("View_Actions", "VIEW_ID"), viewId, 0);
    viewActionCrit = viewActionCrit.and(new Criteria(new Column("View_Actions",
                   "ACTION_NAME"), actionName, 0));
    viewActionSelQuery.setCriteria(viewActionCrit);
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(viewActionSelQuery);
    Iterator<Row> viewActionItr = dataObject.getRows("View_Actions");
    return viewActionItr.hasNext();
  }
  
  public void updateViewActionName(Actions action, JSONObject responseJson) throws DataAccessException, JSONException {
    Criteria viewActionCriteria = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0);
    Row viewActionRow = viewObj.getRow("View_Actions", viewActionCriteria);
    String previousViewActionName = (String)viewActionRow.get("ACTION_NAME");
    Long viewActionId = (Long)viewActionRow.get("VIEW_ACTION_ID");
    
    // Comparator 1 selects rows whose name differs from the old one. If any exist, the rename is
    // sent back for confirmation instead of being applied to template rows.
    Criteria tempActionsCriteria = new Criteria(new Column("Template_Config_Actions", "ACTION_NAME"), previousViewActionName, 1);
    Iterator<Row> tempConfigActionsItr = viewObj.getRows("Template_Config_Actions", tempActionsCriteria);
    if (tempConfigActionsItr.hasNext()) {
      responseJson.put("confirmRenameAction", true);
      responseJson.put("viewActionId", viewActionId.toString());
    }
    else {
      // Here every template action row still carries the old name, or there are none, so all of
      // them take the new name.
      tempConfigActionsItr = viewObj.getRows("Template_Config_Actions");
      while (tempConfigActionsItr.hasNext()) {
        Row tempConfigActionRow = tempConfigActionsItr.next();
        tempConfigActionRow.set("ACTION_NAME", action.getBaseActionName());
        addOrUpdateChildRow(tempConfigActionRow);
      }
      // Only the first View_Component row is checked. Its label follows the rename only if it
      // matched the old action name.
      Row viewComponentRow = viewObj.getRow("View_Component");
      if (viewComponentRow != null) {
        if (viewComponentRow.get("DISPLAY_NAME").equals(previousViewActionName)) {
          viewComponentRow.set("DISPLAY_NAME", action.getBaseActionName());
          addOrUpdateChildRow(viewComponentRow);
          responseJson.put("updateColumnName", true);
        }
      }
    }
    // The action row and its View_Function row are renamed in both branches. The View_Function row
    // is matched by APP_WORKFLOW_ID equal to the action id.
    viewActionRow.set("ACTION_NAME", action.getBaseActionName());
    addOrUpdateChildRow(viewActionRow);
    Criteria viewFunctionCriteria = new Criteria(new Column("View_Function", "APP_WORKFLOW_ID"), action.getActionId(), 0);
    Row viewFunctionRow = viewObj.getRow("View_Function", viewFunctionCriteria);
    viewFunctionRow.set("DISPLAY_NAME", action.getBaseActionName());
    addOrUpdateChildRow(viewFunctionRow);
    responseJson.put("nameUpdateResult", "SUCCESS");
  }
  
  /**
   * Reconciles stored confirm messages with the action. MESSAGE_TYPE 1 is the single-record
   * message and 2 the bulk one. Returns true when view components were added or removed.
   */
  public boolean updateConfirmMessage(String executionType, Actions action, ZCView zcView, int invokedTemplateType, int invokedContextType) throws MissingMetaObjectException, Exception {
    boolean sortViewComp = false;
    Criteria viewActionCriteria = new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0);
    Row viewActionRow = viewObj.getRow("View_Actions", viewActionCriteria);
    Object viewActionId = viewActionRow.get("VIEW_ACTION_ID");
    
    Criteria viewActionMsgCriteria = new Criteria(new Column("View_CustomAction_Message", "VIEW_ACTION_ID"), viewActionId, 0);
    Iterator<Row> confirmMsgItr = viewObj.getRows("View_CustomAction_Message", viewActionMsgCriteria);
    // With no stored messages, only "afterConfirmation" adds them. "atOnce" then does nothing.
    if(!confirmMsgItr.hasNext()) {
      if (executionType.equals("afterConfirmation")) {  //add customaction confirm messages if previously not present
        addCustomActionConfirmMessage(action, viewActionId, zcView, false);
        sortViewComp = true;
      }
    } else {
      int count = 0;
      boolean isSingleRecMsgUpdated = false, isBulkRecMsgUpdated = false;
      while (confirmMsgItr.hasNext()) {
        count++;
        Row customActionMsgRow = confirmMsgItr.next();
        int messageType = (int) customActionMsgRow.get("MESSAGE_TYPE");
        if (messageType == 1 ) {
          SelectQuery msgFieldQuery = new SelectQueryImpl(new Table("Action_Message_Field_Mapping"));
          msgFieldQuery.addSelectColumn(new Column(null, "*"));
          Criteria fieldMappingCrit = new Criteria(new Column("Action_Message_Field_Mapping", "MESSAGE_ID"), customActionMsgRow.get("MESSAGE_ID"), 0);
          msgFieldQuery.setCriteria(fieldMappingCrit);
          // Field mappings for this message are read from persistence, not from viewObj.
          DataObject msgFieldsDO = ZohoCreatorUtil.getPersistence().get(msgFieldQuery);
          if (executionType.equals("afterConfirmation")) {
            // A type-1 row stays unchanged when the action carries no single-record message.
            if (action.isSingleRecConfirmMsgPresent()) {
            ActionMessage singleRecConfirmMsg = action.getSingleRecConfirmMsg();
            boolean isFieldMappingPresent = singleRecConfirmMsg.isConfirmMsgFieldMappingPresent();
            Map<Integer,Object> fieldJsonMap = null;
            if (isFieldMappingPresent) {
              fieldJsonMap = singleRecConfirmMsg.getFieldMappingJson();
            }
            customActionMsgRow.set("MESSAGE_DETAILS", singleRecConfirmMsg.getMessageDetailsJson());
            addOrUpdateChildRow(customActionMsgRow);
            isSingleRecMsgUpdated = true;
            Iterator<Row> fieldMappingItr = msgFieldsDO.getRows("Action_Message_Field_Mapping", fieldMappingCrit);
            if (!fieldMappingItr.hasNext()) {
              addConfirmMessageFields(singleRecConfirmMsg, customActionMsgRow, zcView);
              sortViewComp = true;
            } else {
              boolean isFieldChanged = false;
              // Collects component ids that no new mapping still points to. When the new message
              // has no mapping at all, every existing id is collected.
              List<Object> viewCompList = new ArrayList<Object>();
              while (fieldMappingItr.hasNext()) {
                Row fieldMappingRow = fieldMappingItr.next();
                Integer fieldId = (Integer) fieldMappingRow.get("FIELD_IDENTIFIER");
                Object existingViewCompId = fieldMappingRow.get("VIEW_COMPONENT_ID");
                if (isFieldMappingPresent) {
                  Iterator<Integer> fieldJsonMapItr = fieldJsonMap.keySet().iterator();
                  boolean isViewCompPresent = false;
                  while (fieldJsonMapItr.hasNext()) {
                    int newFieldId = fieldJsonMapItr.next();
                    JSONObject fieldDetail = (JSONObject) fieldJsonMap.get(newFieldId);
                    Object newViewCompId = fieldDetail.get("viewCompId");
                    if (existingViewCompId.equals(newViewCompId)) {
                      isViewCompPresent = true;
                    }
                  }
                  if (!isViewCompPresent) {
                    viewCompList.add(existingViewCompId);
                  }
                } else {
                  viewCompList.add(existingViewCompId);
                }
              }
              // Order matters: mappings are deleted and stored first, then the view is fetched
              // again. Only then are orphaned components checked on the fresh view, before new
              // mappings are added.
              msgFieldsDO.deleteRows("Action_Message_Field_Mapping", fieldMappingCrit);
              ZohoCreatorUtil.getPersistence().update(msgFieldsDO);
              zcView = zcView.getApplication().getView(viewBean.getViewLinkName());
              sortViewComp = true;
              Iterator<Object> viewCompItr = viewCompList.iterator();
              while(viewCompItr.hasNext()) {
                checkAndDeleteViewcomponent((Long)viewCompItr.next(), zcView,false);
              }
              if (isFieldMappingPresent) {
                addConfirmMessageFields(singleRecConfirmMsg, customActionMsgRow, zcView);
              }
            }
          }
        } else if (executionType.equals("atOnce")) {
          // In "atOnce" mode the single-record message is kept for template types 1, 3 and 5 in
          // the header menu. Otherwise it is deleted with its mapped components.
          if ((invokedTemplateType == 1 || invokedTemplateType == 3 || invokedTemplateType == 5) && invokedContextType == ViewConstants.ActionContext.HEADERMENU.getContext()) { // don't delete for these template types in the header menu
              continue;
          }
          Iterator<Row> fieldMappingItr = msgFieldsDO.getRows("Action_Message_Field_Mapping", fieldMappingCrit);
          List<Object> viewCompList = new ArrayList<Object>();
          while (fieldMappingItr.hasNext()) {
            viewCompList.add(fieldMappingItr.next().get("VIEW_COMPONENT_ID"));
          }
          viewActionMsgCriteria = viewActionMsgCriteria.and(new Criteria(new Column("View_CustomAction_Message", "MESSAGE_TYPE"), messageType, 0));
          // This delete goes straight to persistence, by VIEW_ACTION_ID and MESSAGE_TYPE.
          ZohoCreatorUtil.getPersistence().delete(viewActionMsgCriteria);
          zcView = zcView.getApplication().getView(viewBean.getViewLinkName());
     		  sortViewComp = true;
		      Iterator<Object> viewCompItr = viewCompList.iterator();
          while(viewCompItr.hasNext()) {
            checkAndDeleteViewcomponent((Long)viewCompItr.next(), zcView,false);
          }
       }
      } else if (messageType == 2) {
        if (executionType.equals("afterConfirmation")) {
          if (action.isBulkRecConfirmMsgPresent()) {
            customActionMsgRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
            addOrUpdateChildRow(customActionMsgRow);
            isBulkRecMsgUpdated = true;
          } else {
            // A stored bulk message is dropped when the action no longer carries one.
            viewObj.deleteRow(customActionMsgRow);
          }
        }
        else if (executionType.equals("atOnce")) {
          // The reverse of the single-record rule: in "atOnce" mode the bulk message is deleted
          // only for template types 1, 3 and 5 in the header menu.
          if ((invokedTemplateType == 1 || invokedTemplateType == 3 || invokedTemplateType == 5) && invokedContextType == ViewConstants.ActionContext.HEADERMENU.getContext()) {
            viewObj.deleteRow(customActionMsgRow);
          }
        }
      }
    }
    // Runs only when exactly one message was stored. The missing counterpart is then added if the
    // action carries it. With two stored messages nothing is added.
    if (count == 1) {
      if (action.isSingleRecConfirmMsgPresent() && !isSingleRecMsgUpdated) { //add single record message if missing
        if (action.isSingleRecConfirmMsgPresent()) {
          ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
          Row confirmMessageRow = new Row("View_CustomAction_Message");
          confirmMessageRow.set("VIEW_ACTION_ID", viewActionId);
          confirmMessageRow.set("MESSAGE_TYPE", 1);
          confirmMessageRow.set("MESSAGE_DETAILS", singleRecMsg.getMessageDetailsJson());
          // Added before the field mappings, which copy this row's MESSAGE_ID.
          addOrUpdateChildRow(confirmMessageRow);
          
          if (singleRecMsg.isConfirmMsgFieldMappingPresent()) {
            addConfirmMessageFields(singleRecMsg, confirmMessageRow, zcView);
            sortViewComp = true;
          }
        }
      }
      if (action.isBulkRecConfirmMsgPresent() && !isBulkRecMsgUpdated) {
        if (action.isBulkRecConfirmMsgPresent()) {
          Row confirmMessageRow = new Row("View_CustomAction_Message");
          confirmMessageRow.set("VIEW_ACTION_ID", viewActionId);
          confirmMessageRow.set("MESSAGE_TYPE", 2);
          confirmMessageRow.set("MESSAGE_DETAILS", action.getBulkRecConfirmMsg().getMessageDetailsJson());
          addOrUpdateChildRow(confirmMessageRow);
        }
      }
    }
    }
    return sortViewComp;
  }
  
  /**
   * Makes sure the action row exists, finds it again by TYPE and ACTION_ID, and attaches its
   * confirm messages.
   */
  public void populateCustomAction(Actions action, ZCView zcView) throws MissingMetaObjectException, Exception {
    populateViewAction(action);
    Integer actionType = action.getType();
    Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
    if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
      actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
    }
    Row actionRow = viewObj.getRow("View_Actions", actionCri);
    Object viewActionId = actionRow.get("VIEW_ACTION_ID");
    addCustomActionConfirmMessage(action, viewActionId, zcView, false);
  }
  
  /**
   * For each action, finds or creates its View_Actions row and then upserts its template row. The
   * template row is keyed by config id and ACTION_IDENTIFIER.
   */
  public void updateTemplateAction(List<Actions> actions, Object viewTemplateConfigId, ZCView zcView) throws MissingMetaObjectException, Exception {
    for (int actionIndex = 0; actionIndex < actions.size(); actionIndex++) {
      Actions action = actions.get(actionIndex);
      Integer actionType = action.getType();
      Criteria actionCri = new Criteria(new Column("View_Actions", "TYPE"), actionType, 0);
      if (action.getViewActionId() != null) {
         actionCri = actionCri.and(new Criteria(new Column("View_Actions", "VIEW_ACTION_ID"), action.getViewActionId(), 0));
      }
      if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        actionCri = actionCri.and(new Criteria(new Column("View_Actions", "ACTION_ID"), action.getActionId(), 0));
      }
      Row actionRow = viewObj.getRow("View_Actions", actionCri);
      
      // Only newly created action rows get confirm messages here. Existing custom rows only have
      // their companion action updated.
      if (actionRow == null) {
        addViewActions(Arrays.asList(action));
        actionRow = viewObj.getRow("View_Actions", actionCri);
        actionRow.set("ACTION_ID", action.getActionId());
        if (action.getActionId() != null) {
          addDummyC4CustomAction(action);
        }
        addOrUpdateChildRow(actionRow);
        Object viewActionId = actionRow.get("VIEW_ACTION_ID");
        addCustomActionConfirmMessage(action, viewActionId, zcView, false);
      } else if (actionType.equals(ViewConstants.Actions.CUSTOM.getType()) && (action.getActionId() != null)) {
        updateDummyC4CustomAction(action);
      }
      Object viewActionId = actionRow.get("VIEW_ACTION_ID");
      Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId, 0);
      templateConfigActionCri = templateConfigActionCri.and(new Criteria(new Column("Template_Config_Actions", "ACTION_IDENTIFIER"), action.getIdentifier(), 0));
      Row templateConfigActionRow = viewObj.getRow("Template_Config_Actions", templateConfigActionCri);
      if (templateConfigActionRow == null) {
        templateConfigActionRow = new Row("Template_Config_Actions");
        templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", viewBean.getViewTemplateConfigId());
      }
      // An existing template row is overwritten with the current action id, identifier and name.
      templateConfigActionRow.set("VIEW_ACTION_ID", viewActionId);
      templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
      templateConfigActionRow.set("ACTION_NAME", action.getName());
      addOrUpdateChildRow(templateConfigActionRow);
    }
  }
  
  /**
   * Adds one mapping row per entry in the message's field map. An empty map adds none.
   */
  public void addConfirmMessageFields(ActionMessage singleRecMsg, Row confirmMessageRow, ZCView zcView) throws DataAccessException, MissingMetaObjectException, Exception {
    Map<Integer,Object> fieldJsonMap = singleRecMsg.getFieldMappingJson();
    Iterator<Integer> fieldJsonItr = fieldJsonMap.keySet().iterator();
    while (fieldJsonItr.hasNext()) {
      Integer fieldIdentifier = fieldJsonItr.next();
      JSONObject fieldDetail = (JSONObject) fieldJsonMap.get(fieldIdentifier);
      Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
      fieldMappingRow.set("MESSAGE_ID", confirmMessageRow.get("MESSAGE_ID"));
      fieldMappingRow.set("FIELD_IDENTIFIER", fieldIdentifier);
      // A non-empty viewCompId is stored as its string form. An empty one means a new view
      // component is built from the base form. Empty mapping ids become null.
      Object viewComponentId = fieldDetail.get("viewCompId").toString().isEmpty() ? null : fieldDetail.get("viewCompId").toString();
      if (viewComponentId == null) {
        String mappingFormCompID = fieldDetail.get("mappingFormCompId").toString().isEmpty() ? null : fieldDetail.get("mappingFormCompId").toString();
        String mappingCompLinkName = fieldDetail.get("mappingCompLinkName").toString().isEmpty() ? null : fieldDetail.get("mappingCompLinkName").toString();
        // org.json throws JSONException for a missing key. So fieldLinkName, fieldDisplayName and
        // both mapping keys must be present whenever viewCompId is empty.
        ViewComponentBean viewCompBean = addViewComponent(zcView.getBaseForm(), zcView, this, fieldDetail.getString("fieldLinkName"), fieldDetail.getString("fieldDisplayName"), mappingFormCompID, mappingCompLinkName);
        viewComponentId = viewCompBean.getViewComponentID();
      }
      fieldMappingRow.set("VIEW_COMPONENT_ID", viewComponentId);
      addOrUpdateChildRow(fieldMappingRow);
    }
  }

	/**
	 * <p> Adds the confirm message rows of the custom action.</p>
	 *			 
	 * @param action the  action data object
	 * @param viewActionId the view action id
	 * @param zcView the view
	 * @param isSaveNewReport true when saving a new report and false when modifying existing report
	 * @exception MissingMetaObjectException
	 * @exception Exception
	 */   
	public void addCustomActionConfirmMessage(Actions action,Object viewActionId,ZCView zcView,boolean isSaveNewReport) throws MissingMetaObjectException,Exception	{
		
		// Type 1 stores the single-record confirm message, and only it can carry field mappings.
		// Type 2 stores the bulk message.
		if(action.isSingleRecConfirmMsgPresent())	{
			
			ActionMessage singleRecMsg = action.getSingleRecConfirmMsg();
			Row confirmMessageRow = new Row("View_CustomAction_Message");
			confirmMessageRow.set("VIEW_ACTION_ID",viewActionId);
			confirmMessageRow.set("MESSAGE_TYPE",1);
			confirmMessageRow.set("MESSAGE_DETAILS",singleRecMsg.getMessageDetailsJson());
			addOrUpdateChildRow(confirmMessageRow);
			
			if(singleRecMsg.isConfirmMsgFieldMappingPresent()){
				
				if(isSaveNewReport){
					
					Map<Integer,ZCViewField> fieldMap = singleRecMsg.getFieldMap();
					Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
					while(fieldMapItr.hasNext()){
						
						Integer fieldIdentifier = fieldMapItr.next();
						ZCViewField existingMsgField = fieldMap.get(fieldIdentifier);
						Row fieldMappingRow = new Row("Action_Message_Field_Mapping");
						// The mapping takes MESSAGE_ID from the message row added above, so that
						// row must be created first.
						fieldMappingRow.set("MESSAGE_ID",confirmMessageRow.get("MESSAGE_ID"));
						fieldMappingRow.set("FIELD_IDENTIFIER",fieldIdentifier);
						// For a new report the form field is resolved against this view's id. The
						// mapping then points at this view's component, not the one referenced by
						// the source message.
						ZCViewField newMsgField = (existingMsgField.getFormField()).getViewField((Long)viewId);
						Object viewComponentId = newMsgField.getViewComponentId();
						fieldMappingRow.set("VIEW_COMPONENT_ID",viewComponentId);
						addOrUpdateChildRow(fieldMappingRow);
						
					}
				}
				else{
					// For an existing report, the field mappings are handled by
					// addConfirmMessageFields instead of being rebuilt here.
					addConfirmMessageFields(singleRecMsg,confirmMessageRow,zcView);
				}
			}
		}
		
		if(action.isBulkRecConfirmMsgPresent()){
			
			Row confirmMessageRow = new Row("View_CustomAction_Message");
			confirmMessageRow.set("VIEW_ACTION_ID",viewActionId);
			confirmMessageRow.set("MESSAGE_TYPE",2);
			confirmMessageRow.set("MESSAGE_DETAILS",action.getBulkRecConfirmMsg().getMessageDetailsJson());
			addOrUpdateChildRow(confirmMessageRow);
		}
	}
	
	/**
	 * Adds a View_Function row for the action's workflow. A bottom-menu action is flagged for the
	 * record menu. A header-menu action gets a group config row. Any criteria other than "always"
	 * is written to a file.
	 */
	public void addDummyC4CustomAction(Actions action) {
		try {
			int contextType = action.getContextType();
			ZCView zcview = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCApplication app = zcview.getApplication();
			app.getWorkflow(action.getActionId());
				Row functionRow = new Row("View_Function");
				functionRow.set("VIEW_ID",viewBean.getViewID());
				functionRow.set("APP_WORKFLOW_ID",action.getActionId());
				functionRow.set("DISPLAY_NAME",action.getName());
				if(contextType == ViewConstants.ActionContext.BOTTOMMENU.getContext()){
					functionRow.set("SHOW_IN_RECORD_MENU",true);
				} else if(contextType == ViewConstants.ActionContext.HEADERMENU.getContext()){
					Row groupConfigRow = new Row("CustomAction_Group_Config");
					// The group config is linked through the function row's FUNCTION_ID.
					groupConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));
					viewObj.addRow(groupConfigRow);
				}
				viewObj.addRow(functionRow);
				String criteriaStr = action.getCriteriaString();
				// A null criteria or "always" stores no criteria row.
				if(criteriaStr!=null && !criteriaStr.equals("always")){
					FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(viewBean.getOwnerZUID()),app.getApplicationLinkName(), viewBean.getFormLinkName(),null,true);
					HashMap<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
					addToCustomActionCriteriaToFile(criteriaDetails,functionRow.get("FUNCTION_ID"));
				}
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	/**
	 * Updates an existing custom action found by its workflow id. The criteria is replaced, and
	 * the menu placement is updated.
	 */
	public void updateDummyC4CustomAction(Actions action) {
		try {
			int contextType = action.getContextType();
			ZCView zcview = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			ZCApplication app = zcview.getApplication();
			Long functionId = zcview.getFunctionIdForWorkflowId(action.getActionId());
			String criteriaStr = action.getCriteriaString();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(String.valueOf(viewBean.getOwnerZUID()), app);
			if(criteriaStr!=null){
				SelectQueryImpl	CriteriaQuery = new SelectQueryImpl( new Table("CustomAction_Criteria_Workflow"));
				CriteriaQuery.addSelectColumn( new Column(null, "*"));
					Criteria crit = new Criteria(new Column("CustomAction_Criteria_Workflow","FUNCTION_ID"), functionId , 0);
					CriteriaQuery.setCriteria(crit);
					DataObject criobj = ZohoCreatorUtil.getPersistence().get(CriteriaQuery);	
					Row critRow = criobj.getRow("CustomAction_Criteria_Workflow");
					// The old criteria row is deleted, and its file is removed from ZFS only when
					// FILE_ID is set. This happens before any new criteria is written, so a
					// function keeps at most one.
					if(critRow != null){
						Long critFileID = (Long)critRow.get("FILE_ID");
						PopulationUtil.getPersistence().delete(crit);
						if(critFileID!=null){
							FilePopulation.deleteFromZFS(appBean.getOwnerZUID() + "", critFileID, false);
						}
					}
				// "allRecords" clears the criteria without writing a new one.
				if(!criteriaStr.equals("allRecords")){
					FormBean formBean = appBean.getFormBean(viewBean.getFormLinkName());
					HashMap<String,Object> criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaStr,formBean);
					addToCustomActionCriteriaToFile(criteriaDetails,functionId);
				}
			}
			if(contextType == ViewConstants.ActionContext.BOTTOMMENU.getContext()){
				Row functionRow = viewObj.getRow("View_Function",new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0));
				// If no function row is loaded in viewObj, the bottom-menu flag is left unchanged.
				if(functionRow != null){
					functionRow.set("SHOW_IN_RECORD_MENU",true);
					addOrUpdateChildRow(functionRow);
				}
			}
			if(contextType == ViewConstants.ActionContext.HEADERMENU.getContext()){
				SelectQuery sql = new SelectQueryImpl( new Table("CustomAction_Group_Config"));
				sql.addSelectColumn( new Column(null, "*"));
				sql.setCriteria(new Criteria(new Column("CustomAction_Group_Config","FUNCTION_ID"), functionId , 0));
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get( sql );
				Row groupConfigRow = dataObject.getRow("CustomAction_Group_Config");
				// The group config row is created only when absent, so repeated updates add no
				// duplicates.
				if(groupConfigRow == null){
					groupConfigRow = new Row("CustomAction_Group_Config");
					groupConfigRow.set("FUNCTION_ID",functionId);
					addOrUpdateChildRow(groupConfigRow);
				}
				
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, ex.getMessage());
		}
	}	
	
	/**
	 * <p> Used to delete the confirm messages</p>.
	 * 
	 * @param viewActionId the view action id
	 * @param invokedRecActionType the action type
	 * @param zcView
	 * @exception Exception
	 */   
	public void deleteConfirmMessage(Long viewActionId,int invokedRecActionType,ZCView zcView)throws DataAccessException,MissingMetaObjectException,Exception{
		
		// Counts the remaining uses of this view action across all template configs held in
		// viewObj.
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_ACTION_ID"),viewActionId,0);
		Iterator<Row> tempActionsItr = (viewObj.getRows("Template_Config_Actions",templateConfigActionCri));
		
		int singleRecContextAction = 0;
		int bulkContextAction = 0;
		
		while(tempActionsItr.hasNext()){
				
			Row templateAction = tempActionsItr.next();
			String identifier = (String) templateAction.get("ACTION_IDENTIFIER");
			Long viewTempConfigId = (Long)templateAction.get("VIEW_TEMPLATE_CONFIG_ID");
			
			Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfigId,0);
			Row viewTempConfigRow = viewObj.getRow("View_Template_Config",viewTempConfigCri);
			
			// The view template config and layout template rows must be in viewObj, and
			// TEMPLATE_TYPE must be set, or this throws.
			Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewTempConfigRow.get("TEMPLATE_ID"),0);
			Row layoutTemplateRow = viewObj.getRow("Layout_Templates",layoutTemplateCri);
			int templateType = (Integer)layoutTemplateRow.get("TEMPLATE_TYPE");
			
			// Identifiers containing "header" in template types 1, 3 or 5 count as bulk use. Every
			// other identifier counts as single-record use.
			if( identifier.contains("header") && (templateType == 1 
					|| templateType == 3 || templateType == 5)){
				
				bulkContextAction ++;
			}
			else{
				singleRecContextAction ++;
			}
		}
		
		Criteria viewCompActionCri = new Criteria(new Column("View_Component_Action","VIEW_ACTION_ID"),viewActionId,0);
		Row viewCompActionRow = viewObj.getRow("View_Component_Action",viewCompActionCri);
		Long viewCompId = null;
		if(viewCompActionRow != null){
			
			viewCompId =  (Long)viewCompActionRow.get("VIEW_COMPONENT_ID");
			Criteria viewCompCri = new Criteria(new Column("Template_Config_Fields","VIEW_COMPONENT_ID"),viewCompId,0);
			Iterator<Row> tempFieldsItr = (viewObj.getRows("Template_Config_Fields",viewCompCri));
			
			int templateFieldsCount = 0;
			while(tempFieldsItr.hasNext()){
			
				tempFieldsItr.next();
				templateFieldsCount ++;
			}	
			// Template fields bound to the action's view component also count as single-record
			// uses.
			singleRecContextAction = singleRecContextAction + templateFieldsCount; 
		}
		
		Criteria confirmMsgCrit = new Criteria(new Column("View_CustomAction_Message","VIEW_ACTION_ID"),viewActionId,0);
		
		// Message type 1 (single record) is dropped only when nothing single-record still uses the
		// action. Type 2 (bulk) is dropped only when no bulk use remains. Otherwise the message
		// stays.
		if(singleRecContextAction == 0 && invokedRecActionType == 1){
			
			confirmMsgCrit = confirmMsgCrit.and(new Criteria(new Column("View_CustomAction_Message","MESSAGE_TYPE"),
																Integer.valueOf(1),0));
			Row messageRow = viewObj.getRow("View_CustomAction_Message",confirmMsgCrit);
			
			if(messageRow != null){
				
				SelectQuery msgFieldQuery = new SelectQueryImpl(new Table("Action_Message_Field_Mapping"));
				msgFieldQuery.addSelectColumn(new Column(null, "*"));
				Criteria messageFieldsCrit = new Criteria(new Column("Action_Message_Field_Mapping","MESSAGE_ID"),messageRow.get("MESSAGE_ID"),0);
				msgFieldQuery.setCriteria(messageFieldsCrit);
				
				DataObject msgFieldsDO = ZohoCreatorUtil.getPersistence().get(msgFieldQuery);
				// The component ids are read before the message rows are deleted, so each linked
				// view component can still be checked afterwards.
				List<Long> viewCompIdList = new ArrayList<>();
				Iterator<Row> messageFieldsItr = msgFieldsDO.getRows("Action_Message_Field_Mapping",messageFieldsCrit);
				
				while(messageFieldsItr.hasNext()){
					viewCompIdList.add((Long)(messageFieldsItr.next().get("VIEW_COMPONENT_ID")));
				}
				
				ZohoCreatorUtil.getPersistence().delete(confirmMsgCrit);
				// Reload the view after the message rows are deleted
				zcView=zcView.getApplication().getView(viewBean.getViewID());
				Iterator<Long> viewCompItr = viewCompIdList.iterator();
				while(viewCompItr.hasNext()){
					checkAndDeleteViewcomponent(viewCompItr.next(),zcView,false);
				}
			}
		}
		else if(bulkContextAction == 0 && invokedRecActionType == 2){
			
			confirmMsgCrit = confirmMsgCrit.and(new Criteria(new Column("View_CustomAction_Message","MESSAGE_TYPE"),
																Integer.valueOf(2),0));
			viewObj.deleteRows("View_CustomAction_Message",confirmMsgCrit);
		}	
	}	
	
	/**
	 * <p> Persist the deleted template action identifiers</p>.
	 * 
	 * @param actions the actions to delete
	 * @param viewTemplateConfigId the template config id
	 * @param app the requested application
	 * @param isDeleteAction true when deleting an action and false for template action
	 * @exception Exception
	 */   
	public void deleteTemplateAction(List<Actions> actions,Object viewTemplateConfigId,ZCApplication app,boolean isDeleteAction)throws Exception{
		
		String deletedActionIdentifier = null;
		Long viewActionId = null;
		Long workFlowId = null;
		Long functionId = null;
		ZCView zcview = app.getView(viewBean.getViewID());
		
		// Each action is handled on its own. It is looked up by template config id plus its
		// identifier.
		for(int actionIndex = 0 ; actionIndex < actions.size();actionIndex++){
			
			Actions action = actions.get(actionIndex);
			Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigActionCri = templateConfigActionCri.and(new Criteria(new Column("Template_Config_Actions","ACTION_IDENTIFIER"),action.getIdentifier(),0));
			Row templateConfigActionRow = viewObj.getRow("Template_Config_Actions", templateConfigActionCri);
			
			Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			Row viewTempConfigRow = viewObj.getRow("View_Template_Config",viewTempConfigCri);
			
			Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewTempConfigRow.get("TEMPLATE_ID"),0);
			Row layoutTemplateRow = viewObj.getRow("Layout_Templates",layoutTemplateCri);
			int templateType = (Integer)layoutTemplateRow.get("TEMPLATE_TYPE");
			
			deletedActionIdentifier = action.getIdentifier();
			viewActionId = (Long) templateConfigActionRow.get("VIEW_ACTION_ID");
			
			int invokedRecActionType;
			
			if( deletedActionIdentifier.contains("header") && (templateType == 1 
					|| templateType == 3 || templateType == 5)){
				
				invokedRecActionType = 2;
			}
			else{
				invokedRecActionType = 1;
			}
			
			// The row is removed from viewObj before deleteConfirmMessage runs, so the usage
			// counts there no longer include this action.
			if(templateConfigActionRow != null){
				viewObj.deleteRow(templateConfigActionRow);
			}
			
			// Confirm messages and the workflow are cleaned up only for custom actions that have
			// an action id.
			if(action.getType().equals(LayoutConstants.Actions.CUSTOM.getType()) && action.getActionId() != null){
				
				if(isDeleteAction){
					deleteConfirmMessage(viewActionId,invokedRecActionType,zcview);
				}
				
				workFlowId = action.getActionId();
				functionId = zcview.getFunctionIdForWorkflowId(workFlowId);
				JSONObject templateActions = getTemplateActionsSize(workFlowId,zcview.getViewId());
				
				// The custom action itself is removed only once no other template action or field
				// in this view uses the workflow.
				if(!isWorkFlowUsed(templateActions)){
					deleteCustomActionInC4andC5(workFlowId,functionId,app);
				}
			}
				
		}
	}		
	
	/**
	  * <p> The template action count and template field count of the workflow are passed as a JSONObject.
	  * The workflow is treated as unused when it has at most one template action and no template field,
	  * or at most one template field and no template action.</p>
	  * @param templateActions It has templateConfActionSize and templateConfFieldSize values.
	  * @return false if the workflow is unused.
	  * @throws Exception
	  */
	public static Boolean isWorkFlowUsed(JSONObject templateActions) throws Exception {
		
		Integer templateConfActionSize = (Integer)templateActions.get("templateConfActionSize");
		Integer templateConfFieldSize = (Integer)templateActions.get("templateConfFieldSize");
		// A workflow counts as used only if both clauses hold. For example, 1 action and 0 fields
		// gives false, so it is unused. 0 actions and 1 field is also unused. 2 actions and 0
		// fields, 1 and 1, or 0 and 2 are all used. Both keys must be present and non-null, or the
		// lookup or unboxing throws.
		if((templateConfActionSize > 1 || templateConfFieldSize >= 1) && (templateConfFieldSize > 1 || templateConfActionSize >= 1)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns how many template actions and template fields in the view refer to the workflow,
	 * under the keys read by isWorkFlowUsed. Each count is 0 when nothing matches.
	 */
	public static JSONObject getTemplateActionsSize(Long workFlowId, Long viewId) throws Exception {
		
		JSONObject templateActions = new JSONObject();

		SelectQuery sql = new SelectQueryImpl( new Table("View_Actions"));
		sql.addSelectColumn( new Column( null, "*"));
		// Template actions are reached through the view's View_Actions rows for this workflow.
		sql.addJoin( new Join("View_Actions", "Template_Config_Actions", new String[]{"VIEW_ACTION_ID"}, new String[]{"VIEW_ACTION_ID"}, 1));
		Criteria viewActionCrit = new Criteria(new Column("View_Actions", "VIEW_ID"),viewId, 0 );
		viewActionCrit = viewActionCrit.and(new Criteria(new Column("View_Actions", "ACTION_ID"),workFlowId, 0));
		sql.setCriteria(viewActionCrit);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sql);
		
		Iterator<Row> templateConfigItr = (dataObject.getRows("Template_Config_Actions"));
		Integer templateConfActionSize = IteratorUtils.toList(templateConfigItr).size();
		templateActions.put("templateConfActionSize", templateConfActionSize);
		
		sql = new SelectQueryImpl( new Table("View_Component_Action"));
		sql.addSelectColumn( new Column(null, "*"));
		// Template fields are reached through the view components whose WORKFLOW_ID is this
		// workflow.
		sql.addJoin( new Join("View_Component_Action", "Template_Config_Fields", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 1));
		Criteria viewCompActionCrit = new Criteria(new Column("View_Component_Action", "VIEW_ID"),viewId, 0 );
		viewCompActionCrit = viewCompActionCrit.and(new Criteria(new Column("View_Component_Action", "WORKFLOW_ID"),workFlowId, 0));
		sql.setCriteria(viewCompActionCrit);
		dataObject = ZohoCreatorUtil.getPersistence().get(sql);
		
		templateConfigItr = (dataObject.getRows("Template_Config_Fields"));
		Integer templateConfFieldSize = IteratorUtils.toList(templateConfigItr).size();
		templateActions.put("templateConfFieldSize", templateConfFieldSize);
		
		return templateActions;
	}
	
	
	/**
	  * <p> Deletes the view function and view action rows of the workflow when the view bean allows deleting view actions</p>.
	  * @param workFlowId workflow
	  * @param functionId functionId of the workflow
	  * @param app application
	  * @throws MissingMetaObjectException
	  * @throws Exception
	  */
	public void deleteCustomActionInC4andC5(Long workFlowId,Long functionId,ZCApplication app) throws MissingMetaObjectException,Exception{
		
		// Nothing is deleted unless the view bean has view-action deletion enabled.
		boolean isDeleteViewAction = viewBean.isDeleteViewAction();
		if(isDeleteViewAction){
			deleteViewFunctionandViewAction(functionId , workFlowId);
		}
	}
	
	/**
	 * <p> Deletes the data block actions of the workflow in the quick view and detail view templates of
	 * every configured device, then deletes the workflow</p>.
	 * 
	 * @param view the view
	 * @param appWorkflowId the workflow id
	 * @param functionId the function id
	 * @exception Exception
	 */   
	public static void deleteCustomActionInC4andC5(ZCView view,Long appWorkflowId,Long functionId) throws Exception{
		
		List<Integer> devicesList = DataModelConstants.DEVICELIST;
		ZCApplication app = view.getApplication();
		PopulationBean populationBean = PopulationBeanImpl.getInstance();
		
		// Devices without a device config are skipped. For each configured device, both the quick
		// view and detail view templates are cleaned.
		for(int deviceIndex = 0 ; deviceIndex < devicesList.size() ; deviceIndex++){
			
			Integer deviceType = devicesList.get(deviceIndex);
			View_Device_Config viewDeviceConfig = view.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig != null){
				
				Integer quickViewTemplateType = LayoutConstants.getTemplateType(deviceType,false);
				ZCViewTemplate qvReportTemplate = view.getReportTemplate(deviceType,quickViewTemplateType);
				deleteDataBlockCustomActions(app,populationBean,appWorkflowId,qvReportTemplate);
				
				Integer detailViewTemplateType = LayoutConstants.getTemplateType(deviceType,true);
				ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType,detailViewTemplateType);
				deleteDataBlockCustomActions(app,populationBean,appWorkflowId,dvReportTemplate);
			}
		}
		
		// The workflow is deleted only after its data block actions are gone from every template.
		ZCWorkflows workflow = app.getWorkflow(appWorkflowId);
		populationBean.deleteWorkflow(workflow);
	}
	
	/**
	 * Removes the first data block action in each context list that matches the workflow. It then
	 * reorders the remaining action identifiers of the template config and persists them.
	 */
	private static void deleteDataBlockAction(Map<Integer,List<Actions>> actionsMap,Long appWorkflowId,Persistence persistence,Long viewTemplateConfigId,String identifier)throws Exception{
		
		for(Integer contextType : actionsMap.keySet()){
			
			List<Actions> actions = actionsMap.get(contextType);
			for(int actionIndex = 0 ; actionIndex < actions.size() ; actionIndex++){
				
				Actions dataBlockAction = actions.get(actionIndex);
				// Actions without an action id never match.
				if(dataBlockAction.getActionId() != null && appWorkflowId.equals(dataBlockAction.getActionId())){
					
					Criteria viewActDelCrit = new Criteria(new Column("View_Actions","ACTION_ID"),appWorkflowId,0);
					// This deletes every View_Actions row with this action id. The criteria does
					// not limit it to one view.
					persistence.delete(viewActDelCrit);
					identifier = identifier+LayoutConstants.ActionContext.getContextNameForType(dataBlockAction.getContextType().intValue());
					
					Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),
							viewTemplateConfigId,0);
					DataObject templateConfigActionsDO = persistence.get("Template_Config_Actions",templateConfigActionCri);
					// All of the config's action rows are loaded, so reordering and the update
					// apply to the whole set.
					reorderTemplateActionIdentifiers(viewTemplateConfigId, identifier,templateConfigActionsDO);
					persistence.update(templateConfigActionsDO);
					// The break only ends this context's list. The other context types are still
					// scanned.
					break;
				}
			}
		}
	}

	/**
	 * This method deletes the custom action of the given workflow from the header actions, the data block actions
	 * and the fields of the given template.
	 * @param app - an instance of ZCApplication,  
	 * @param populationBean - an instance of PopulationBean of the given app, 
	 * @param appWorkflowId - workflow id of the custom action to be deleted,
	 * @param zcReportTemplate - an instance of ZCViewTemplate need to be delete the custom actions from this view template,
	 * @throws Exception - if any exception occurs.
	 */
	private static void deleteDataBlockCustomActions (ZCApplication app, PopulationBean populationBean ,Long appWorkflowId, ZCViewTemplate zcReportTemplate) throws Exception{
		ViewBlock viewBlockBlock = zcReportTemplate.getViewBlock();
		Long viewTemplateConfigId = zcReportTemplate.getViewTemplateConfigEntity().getViewTemplateConfigId();
		// Only the first data block of the view block is inspected.
		DataBlock dataBlock = (DataBlock)viewBlockBlock.getDataBlocks().get(0);
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		Map<Integer, List<Actions>> headerActions= viewBlockBlock.getActions();
		// Header actions sit at view block level, so their identifiers carry no prefix; data block
		// actions below are prefixed with the block identifier and a dot.
		deleteDataBlockAction(headerActions, appWorkflowId, persistence, viewTemplateConfigId, "");

		// Fields and data block actions are checked only for a fields block; other block types
		// lose only their header actions.
		if(dataBlock.getBlockType() == ViewConstants.FIELDSBLOCK){
			Map<Integer, List<Actions>> dataBlockActions= dataBlock.getActions();
			deleteDataBlockAction(dataBlockActions, appWorkflowId, persistence, viewTemplateConfigId, dataBlock.getIdentifier()+".");
			List<DataBlockField> fields = dataBlock.getFields();
			for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
			{
				DataBlockField dataBlockField = fields.get(fieldIndex);
				if(dataBlockField!=null && !dataBlockField.isNone())
				{
					if(dataBlockField.getZCViewField().isCustomAction())
					{
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						Long actionWorkFlowId = MetaManagerBeanImpl.getInstance().getView(zcViewField.getViewId()).getViewComponentActionWorkflowId(zcViewField.getViewComponentId());

						if(actionWorkFlowId.equals(appWorkflowId))
						{
							Criteria viewComponentCrit = new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),zcViewField.getViewComponentId(),0);
							persistence.delete(viewComponentCrit);

							Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
							// Template_Config_Fields is read again from persistence after the
							// View_Component delete, so the renumbering and the update run on the
							// rows that remain.
							DataObject templateConfigFieldsDO = persistence.get("Template_Config_Fields", templateConfigFieldCri);

							reorderTemplateFieldIdentifiers(viewTemplateConfigId, dataBlock.getIdentifier(), templateConfigFieldsDO);

							persistence.update(templateConfigFieldsDO);
							// Stops after the first matching field, so at most one custom action
							// field is removed per call even if more fields use the workflow.
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * This method delete the view function row and related view action row.
	 * @param functionId - functionId to be delete
	 * @param workFlowId - workflowId to be delete
	 * @throws DataAccessException - if any error occurs while perform persistence operation.
	 */
	public void deleteViewFunctionandViewAction(Long functionId, Long workFlowId) throws DataAccessException{
		Criteria delCriteria = new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0);
		DataObject viewFunctionDobj = ZohoCreatorUtil.getPersistence().get("View_Function", delCriteria);
		Row functionRow = viewFunctionDobj.getRow("View_Function");
		Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
		if(viewCompId!=null)
		{
			Criteria viewCompDelCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"),viewCompId, 0);
			ZohoCreatorUtil.getPersistence().delete(viewCompDelCrit);
			// Sequence numbers of the remaining view components are rebuilt right after the
			// delete, before the function row goes.
			ViewUtil.sortViewCompSeqNum(viewBean.getViewID());
		}
		viewFunctionDobj.deleteRow(functionRow);
		// The function row is written through PopulationUtil's persistence, while the component
		// and action deletes go through ZohoCreatorUtil's.
		PopulationUtil.getPersistence().update(viewFunctionDobj);

		Criteria viewActionDelCrit = new Criteria(new Column("View_Actions","ACTION_ID"),workFlowId,0);
		// The View_Actions delete is limited to this object's viewId field, so the same action id
		// under another view is kept.
		viewActionDelCrit = viewActionDelCrit.and( new Criteria(new Column("View_Actions","VIEW_ID"),viewId,0));
		ZohoCreatorUtil.getPersistence().delete(viewActionDelCrit);

	}

	/**
	 * This method delete the templates actions based on the given context.
	 * @param contextType - contextType like, blank, blank.[SequenceId].
	 * @throws DataAccessException
	 */
	public void deleteContextTemplateAction(String contextType) throws DataAccessException{
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		Iterator<Row> templateConfigActionRows = viewObj.getRows("Template_Config_Actions",templateConfigActionCri);
		while(templateConfigActionRows.hasNext()){
			Row templateConfigActionRow = templateConfigActionRows.next();
			// Rows are only removed from viewObj here; nothing reaches persistence until viewObj
			// is saved. Only direct children of contextType with one to three trailing digits
			// match.
			if(templateConfigActionRow.get("ACTION_IDENTIFIER").toString().matches(contextType+"."+"[0-9]{1,3}")){
				viewObj.deleteRow(templateConfigActionRow);
			}
		}
	}

	/**
	 * This method used to reorder the template field identifier.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param identifier - an instance of identifier.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public void reorderTemplateFieldIdentifiers(Object viewTemplateConfigId, String identifier) throws DataAccessException{
		// Renumbers within viewObj, so the change is kept only when viewObj is saved.
		reorderTemplateFieldIdentifiers(viewTemplateConfigId, identifier, viewObj);
	}

	/**
	 * This method used to reorder the template field identifier in the given data object.
	 * The rows are sorted by the last number of their identifier and renumbered from 1.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param identifier - an instance of identifier.
	 * @param viewDO - data object holding the Template_Config_Fields rows.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public static void reorderTemplateFieldIdentifiers(Object viewTemplateConfigId, String identifier, DataObject viewDO) throws DataAccessException{
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		Iterator<Row> templateConfigFieldItr = viewDO.getRows("Template_Config_Fields",templateConfigFieldCri);
		List<Row> templateConfigFieldList = IteratorUtils.toList(templateConfigFieldItr);
		// Collections.sort is stable, so rows with the same trailing number keep their data object
		// order and are renumbered in that order.
		Collections.sort(templateConfigFieldList, new Comparator<Row>() {
			@Override
			public int compare(Row tca1, Row tca2) {
				// The comparator parses the last dot-separated part of every row of this config,
				// not only the rows under identifier, so each FIELD_IDENTIFIER must end in a
				// number or the sort throws NumberFormatException.
				String[] parte = tca1.get("FIELD_IDENTIFIER").toString().split("\\.");
				int index = parte.length - 1;
				Integer inttac1 = Integer.parseInt(parte[index]);
				parte = tca2.get("FIELD_IDENTIFIER").toString().split("\\.");
				index = parte.length - 1;
				Integer inttac2 = Integer.parseInt(parte[index]);
				return inttac1.compareTo(inttac2);
			}
		});
		templateConfigFieldItr = Collections.unmodifiableList(templateConfigFieldList).iterator();
		Integer seqNo = 1;
		while(templateConfigFieldItr.hasNext()){
			Row templateConfigFieldRow = templateConfigFieldItr.next();
			// Only direct children are renumbered: matches() needs the whole value to be
			// identifier, one more character and one to three digits. With identifier "b", rows
			// "b.2", "b.5", "b.9" become "b.1", "b.2", "b.3", while "b.1.4" is left as it is.
			if(templateConfigFieldRow.get("FIELD_IDENTIFIER").toString().matches(identifier+"."+"[0-9]{1,3}")){
				templateConfigFieldRow.set("FIELD_IDENTIFIER", identifier+"."+seqNo);
				viewDO.updateRow(templateConfigFieldRow);
				seqNo++;
			}
		}
	}

	/**
	 * This method used to reorder the template actions identifier.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param actionIdentifier - an instance of identifier.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public void reorderTemplateActionIdentifiers(Object viewTemplateConfigId, String actionIdentifier) throws DataAccessException{
		// Renumbers within viewObj, so the change is kept only when viewObj is saved.
		reorderTemplateActionIdentifiers(viewTemplateConfigId, actionIdentifier, viewObj);
	}

	/**
	 * This method used to reorder the template actions identifier in the given data object.
	 * The rows are sorted by the last number of their identifier and renumbered from 1.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @param actionIdentifier - an instance of identifier.
	 * @param viewDO - data object holding the Template_Config_Actions rows.
	 * @throws DataAccessException - if a data operation fails.
	 */
	public static void reorderTemplateActionIdentifiers(Object viewTemplateConfigId, String actionIdentifier, DataObject viewDO) throws DataAccessException{
		Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		Iterator<Row> templateConfigActionsItr = viewDO.getRows("Template_Config_Actions",templateConfigActionCri);
		List<Row> templateConfigActionsList = IteratorUtils.toList(templateConfigActionsItr);
		Collections.sort(templateConfigActionsList, new Comparator<Row>() {
			@Override
			public int compare(Row tca1, Row tca2) {
				// Same rule as the field reorder: every ACTION_IDENTIFIER of this config must end
				// in a number, or parseInt throws while sorting.
				String[] parte = tca1.get("ACTION_IDENTIFIER").toString().split("\\.");
				int index = parte.length - 1;
				Integer inttac1 = Integer.parseInt(parte[index]);
				parte = tca2.get("ACTION_IDENTIFIER").toString().split("\\.");
				index = parte.length - 1;
				Integer inttac2 = Integer.parseInt(parte[index]);
				return inttac1.compareTo(inttac2);
			}
		});
		templateConfigActionsItr = Collections.unmodifiableList(templateConfigActionsList).iterator();
		Integer seqNo = 1;
		while(templateConfigActionsItr.hasNext()){
			Row templateConfigActionRow = templateConfigActionsItr.next();
			// Actions under actionIdentifier with one to three trailing digits are renumbered from
			// 1 in sorted order, so "a.3", "a.8" become "a.1", "a.2".
			if(templateConfigActionRow.get("ACTION_IDENTIFIER").toString().matches(actionIdentifier+"."+"[0-9]{1,3}")){
				templateConfigActionRow.set("ACTION_IDENTIFIER", actionIdentifier+"."+seqNo);
				viewDO.updateRow(templateConfigActionRow);
				seqNo++;
			}
		}
	}

	/**
	 * This method adds or update the fields by creating rows in Template_Config_Fields table.
	 * @param fields - an instance of fields.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @throws DataAccessException - exception occurs while insert value in persistence.
	 */
	public void addOrUpdateTemplateField(List<DataBlockField> fields,Object viewTemplateConfigId) throws DataAccessException{
		for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
		{
			DataBlockField dataBlockField = fields.get(fieldIndex);

			Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),dataBlockField.getIdentifier(),0));
			// An existing row with the same config id and identifier is reused, so calling this
			// again for a field updates its component instead of adding a second row.
			Row templateConfigFieldRow = viewObj.getRow("Template_Config_Fields", templateConfigFieldCri);
			if(templateConfigFieldRow == null) {
				templateConfigFieldRow  = new Row("Template_Config_Fields");
				templateConfigFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
			}
			templateConfigFieldRow.set("VIEW_COMPONENT_ID",dataBlockField.getViewComponentId());
			templateConfigFieldRow.set("FIELD_IDENTIFIER",dataBlockField.getIdentifier());
			addOrUpdateChildRow(templateConfigFieldRow);
		}
	}

	/**
	 * This method adds fields by creating rows in Template_Config_Fields table.
	 * @param dataBlockField - an instance of dataBlockField.
	 * @param viewTemplateConfigId - an instance of viewTemplateConfigId.
	 * @throws DataAccessException - exception occurs while insert value in persistence.
	 */
	public void addTemplateField(DataBlockField dataBlockField,Object viewTemplateConfigId) throws DataAccessException{
		// Always creates a new row, with no lookup for an existing row under the same identifier.
		Row templateConfigFieldRow  = new Row("Template_Config_Fields");
		templateConfigFieldRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
		templateConfigFieldRow.set("VIEW_COMPONENT_ID",dataBlockField.getViewComponentId());
		templateConfigFieldRow.set("FIELD_IDENTIFIER",dataBlockField.getIdentifier());
		addOrUpdateChildRow(templateConfigFieldRow);

	}

	/**
	 * This method adds a row in View_Component_Action table, creating the custom view action first if it does not exist.
	 * @param customActionDispName - customActionDispName of the view component.
	 * @param viewComponentId - an id of viewComponentId.
	 * @param viewId - an id of viewId.
	 * @param workFlowId - an id of workFlowId.
	 * @throws DataAccessException - exception occurs while insertion in persistence. 
	 */
	public void addViewComponentAction(String customActionDispName,Object viewComponentId,Object viewId,Object workFlowId) throws DataAccessException{

		Criteria actionCri = new Criteria(new Column("View_Actions","TYPE"),LayoutConstants.Actions.CUSTOM.getType(),0);
		actionCri = actionCri.and(new Criteria(new Column("View_Actions","ACTION_ID"),workFlowId,0));
		// The custom View_Actions row for the workflow is created only once in viewObj; later
		// components using the same workflow share its VIEW_ACTION_ID.
		Row viewActionRow = viewObj.getRow("View_Actions",actionCri);
		if(viewActionRow == null)
		{
			Actions customAction = ViewBlockUtil.getAction(customActionDispName, LayoutConstants.Actions.CUSTOM.getType(), LayoutConstants.Actions.CUSTOM.getName(), (Long)workFlowId);
			viewActionRow = getViewActionRow(customAction);
			addOrUpdateChildRow(viewActionRow);
		}
		// Read after addOrUpdateChildRow, so a newly created action row has been added before its
		// id is used.
		Object viewActionId = viewActionRow.get("VIEW_ACTION_ID") ;

		Row viewComponentAction = new Row("View_Component_Action");
		viewComponentAction.set("VIEW_COMPONENT_ID",viewComponentId);
		viewComponentAction.set("VIEW_ID",viewId);
		viewComponentAction.set("WORKFLOW_ID",workFlowId);
		viewComponentAction.set("VIEW_ACTION_ID",viewActionId);
		addOrUpdateChildRow(viewComponentAction);
	}

	/**
	 * This method get the length of the populated fields in Template_Config_Fields table.
	 * @return tempFieldLength - length of temp fields.
	 * @throws DataAccessException - misc error.
	 */
	public Integer getLengthTemplateConfFields() throws DataAccessException {
		Integer tempFieldLength =0;
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// Counts only the rows held in viewObj for the current template config, 0 when there are
		// none.
		Iterator templateConfigFieldItr = viewObj.getRows("Template_Config_Fields",templateConfigFieldCri);
		while(templateConfigFieldItr.hasNext())
		{
			templateConfigFieldItr.next();
			tempFieldLength++;
		}
		return  tempFieldLength;
	}

	/**
	 * Same as the full form with no list of deleted view component ids to update.
	 */
	public void deleteTemplateField(List<DataBlockField> fields,Object viewTemplateConfigId,ZCApplication app,boolean isDeleteCustomAction) throws Exception{

		deleteTemplateField(fields, viewTemplateConfigId, app, isDeleteCustomAction, null);
	}
	
	/**
	 * This method deletes the template field rows of the given fields and removes their custom actions
	 * when no other template action uses the workflow.
	 */
	public void deleteTemplateField(List<DataBlockField> fields, Object viewTemplateConfigId, ZCApplication app, boolean isDeleteCustomAction, List<Long> deletedViewComponentIds) throws Exception
	{

		for(int fieldIndex=0;fieldIndex<fields.size();fieldIndex++)
		{
			DataBlockField dataBlockField = fields.get(fieldIndex);
			Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
			templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),dataBlockField.getIdentifier(),0));
			Row templateConfigFieldRow  = viewObj.getRow("Template_Config_Fields",templateConfigFieldCri);
			if(templateConfigFieldRow != null){ 
				// The field row is dropped from viewObj even when the field has no action id.
				viewObj.deleteRow(templateConfigFieldRow);
			}

			if(dataBlockField.getActionId()!=null)
			{
				ZCView zcview = app.getView(viewBean.getViewID());


				Long workFlowId = dataBlockField.getActionId();
				if(isDeleteCustomAction)
				{
					View_Actions viewActions = zcview.getViewActionEntityforActionId(workFlowId);	
					if(viewActions!=null)
					{
						Long viewActionId = viewActions.getViewActionId();
						// The confirm message is removed only when the caller asks for it and the
						// workflow has a View_Actions entry in this view.
						deleteConfirmMessage(viewActionId,1, zcview);
					}
				}

				JSONObject templateActions = getTemplateActionsSize(workFlowId, zcview.getViewId());
				// The custom action itself is removed only when no other template action of this
				// view still uses the workflow.
				if(!isWorkFlowUsed(templateActions))
				{
					Long functionId = zcview.getFunctionIdForWorkflowId(workFlowId);
					View_Function viewFunction = zcview.getCustomActionForFunctionId(functionId);
					
					Object viewCompId = viewFunction.get("VIEW_COMPONENT_ID");
					// The function's view component id is taken out of the caller's list before
					// deleteCustomActionInC4andC5 runs; a null list is skipped.
					if(viewCompId!=null && deletedViewComponentIds!=null)
					{
						deletedViewComponentIds.remove(viewCompId);
					}
					deleteCustomActionInC4andC5(workFlowId, functionId, app);	
				}
			}
		}

	}

	public void deleteTemplateConfig() throws DataAccessException {
		// Both the device config id and the template config id must match, so only the current
		// template config row is removed.
		Criteria templateConfigCri =  new Criteria(new Column("View_Template_Config","VIEW_DEVICE_CONFIG_ID"),viewBean.getViewDeviceConfigId(),0);
		templateConfigCri =  templateConfigCri.and(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		viewObj.deleteRows("View_Template_Config",templateConfigCri);
	}

	/**
	 * This method delete the view_component_action for the given viewid.
	 * @param viewId - an viewid.
	 * @throws DataAccessException - misc error.
	 */
	public void deleteViewCompAction(Object viewId) throws DataAccessException {
		// This viewId parameter hides the field of the same name; every View_Component_Action row
		// of the given view is removed from viewObj.
		Criteria viewCompActionsCri = new Criteria(new Column("View_Component_Action","VIEW_ID"),viewId,0);
		viewObj.deleteRows("View_Component_Action",viewCompActionsCri);

	}

	/**
	 * This method delete the template fields for the given config id.
	 * @param templateConfigId - an instance of temp config id.
	 * @throws DataAccessException - misc error.
	 */
	public void deleteTemplateFields(Object templateConfigId) throws DataAccessException {
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),templateConfigId,0);
		viewObj.deleteRows("Template_Config_Fields",templateConfigFieldCri);
	}

	/**
	 * This method used to delete the related lists of the template.
	 * @param identifier - an instance of identifier.
	 * @param presentedRelatedBlockViewDeviceConfigIds - view device config ids of the related blocks.
	 * @throws DataAccessException - read or insert operation failed
	 */
	public void deleteRelatedList(String identifier, List<Long> presentedRelatedBlockViewDeviceConfigIds) throws DataAccessException{

		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Related_List","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// A null identifier selects every related list of the current template config.
		if(identifier != null) {
			templateConfigFieldCri = templateConfigFieldCri.and(
					new Criteria(new Column("Template_Config_Related_List","IDENTIFIER") , identifier ,0));
		}
		Iterator<Row> templateConfigRelatedListItr = viewObj.getRows("Template_Config_Related_List",templateConfigFieldCri);

		while (templateConfigRelatedListItr.hasNext()) {
			Row tcrl =  templateConfigRelatedListItr.next();
			Long relatedListId = (Long)tcrl.get("RELATED_LIST_ID");
			Criteria relatedListCri = new Criteria(new Column("Related_List", "RELATED_LIST_ID"), relatedListId, 0);
			Row relatedListRow = viewObj.getRow("Related_List", relatedListCri); 
			Integer relatedListType = (Integer)relatedListRow.get("TYPE");

			if(relatedListType.equals(1)) {
				// With no related block device configs, the Page_Component of the auto view is
				// deleted straight through persistence; otherwise every listed View_Device_Config
				// row is deleted in one call.
				if(presentedRelatedBlockViewDeviceConfigIds.size() == 0) {
					Criteria internalRelatedListCri = new Criteria(new Column("Internal_Related_List", "RELATED_LIST_ID"), relatedListId, 0);
					Row internalRelatedListRow = viewObj.getRow("Internal_Related_List", internalRelatedListCri);
					Criteria deleteViewCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), internalRelatedListRow.get("AUTO_VIEW_ID"), 0);
					ZohoCreatorUtil.getPersistence().delete(deleteViewCri); 
				} else {
					Criteria criteria = new Criteria(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), presentedRelatedBlockViewDeviceConfigIds.toArray(), 8);
					ZohoCreatorUtil.getPersistence().delete(criteria);
				}

			} else if(relatedListType.equals(2)) {
				// A type 2 related list ends the whole method, so later rows in the iterator are
				// not visited and this Related_List row is kept.
				return;
			} else if(relatedListType.equals(3)) {
				// Type 3 behaves the same as type 2 and stops the loop at once.
				return;
			}
			// Type 1 and any type other than 2 or 3 reach here, and the Related_List row is only
			// removed from viewObj.
			viewObj.deleteRow(relatedListRow);
		}
	}

	/**
	 * This method used to delete the template fields.
	 * @param identifier - an instance of identifier.
	 * @throws DataAccessException - if face any error during the data operation.
	 */
	public void deleteTemplateFields(String identifier) throws DataAccessException{
		Criteria templateConfigFieldCri = new Criteria(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewBean.getViewTemplateConfigId(),0);
		// Uses match type 2 with a trailing "*" instead of an equality match, so the identifier
		// works as a pattern over the field identifiers of the current config.
		templateConfigFieldCri = templateConfigFieldCri.and(new Criteria(new Column("Template_Config_Fields","FIELD_IDENTIFIER"),identifier+"."+"*",2));
		viewObj.deleteRows("Template_Config_Fields",templateConfigFieldCri);
	}

	/**
	 * This method used to delete the layout template based on the given template id.
	 * @param templateId - template id to be delete.
	 * @throws DataAccessException - if exception occurs during the data operation.
	 */
	public void deleteLayoutTemplate(Object templateId) throws DataAccessException{
		Criteria templateCri = new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),templateId,0);
		viewObj.deleteRows("Layout_Templates", templateCri);
	}

	/**
	 * This method update the layout templates with the given layout content.
	 * @param layoutContent - layoutContent to be update.
	 */
	public void updateLayoutTemplates(String layoutContent) {
		try {
			Criteria layoutTemplatesCri = new Criteria(new Column("Layout_Templates","LAYOUT_TYPE"),Integer.valueOf(viewBean.getLayoutType()),0);
			layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_TYPE"),Integer.valueOf(viewBean.getTemplateType()),0));
			layoutTemplatesCri = layoutTemplatesCri.and(new Criteria(new Column("Layout_Templates","TEMPLATE_ID"),viewBean.getTemplateId(),0));
			// The row must match layout type, template type and template id; when none matches,
			// nothing changes.
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates",layoutTemplatesCri);
			if(layoutTemplatesRow !=  null) {
				layoutTemplatesRow.set("CONTENT",layoutContent);
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			// A data access failure is only logged, and the caller does not learn that the content
			// was not stored.
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}	

	/**
	 * A missing template row is a no-op. DataAccessException is only logged; a null CONTENT raises
	 * a NullPointerException that is not caught.
	 */
	public void rearrangeDataBlock(Long templateId, String seqDataBlockIdentifiers) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.rearrangeDataBlock(layoutTemplatesRow.get("CONTENT").toString(), seqDataBlockIdentifiers));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Unlike the other block edits, this method throws. Config fields are deleted only when the
	 * template row exists.
	 */
	public void deleteDataBlock(Long templateId,Long viewTemplateConfigId, String dataBlockIdentifier) throws Exception {
		Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
		Criteria templateConfigFieldsCri = new Criteria( new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), viewTemplateConfigId, 0);
		// The compared value is the block identifier followed by a dot, not the bare identifier.
		templateConfigFieldsCri = templateConfigFieldsCri.and(new Criteria( new Column("Template_Config_Fields", "FIELD_IDENTIFIER"), (dataBlockIdentifier+"."), 10));
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
		if (layoutTemplatesRow != null) {
			layoutTemplatesRow.set("CONTENT", ViewBlockUtil.deleteDataBlock(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier));
			addOrUpdateChildRow(layoutTemplatesRow);
			// CONTENT is rewritten before the config rows are removed. Both changes stay in
			// viewObj.
			viewObj.deleteRows("Template_Config_Fields", templateConfigFieldsCri);
		}
	}

	public void renameDataBlockHeaderTitle(Long templateId, String dataBlockIdentifier, String changedTitle) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.renameDataBlockTitle(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier, changedTitle));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	public void saveLayoutDisplayType(Long templateId, String dataBlockIdentifier, int displayType) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.saveLayoutDisplayType(layoutTemplatesRow.get("CONTENT").toString(), dataBlockIdentifier, displayType));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}
	
	/**
	 * Depends on viewBean already holding the block identifier and title flag.
	 */
	public void changeDataBlockHeaderStatus(Long templateId) {
		try {
			Criteria layoutTemplatesCri = new Criteria( new Column("Layout_Templates", "TEMPLATE_ID"), templateId, 0);
			Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
			if (layoutTemplatesRow != null) {
				layoutTemplatesRow.set("CONTENT", ViewBlockUtil.changeDataBlockHeaderStatus(layoutTemplatesRow.get("CONTENT").toString(), viewBean.getDataBlockIdentifier(), viewBean.isTitleConfigured()));
				addOrUpdateChildRow(layoutTemplatesRow);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
	}	

	/**
	 * Reads the view's sorting rows from persistence rather than from viewObj and writes them back
	 * in one update at the end. A NumberFormatException from a bad sortOrder therefore aborts
	 * before anything is written.
	 */
	public void saveAllSorting() throws Exception {
		SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortingQuery.addSelectColumn(new Column(null, "*"));
		viewSortingQuery.setCriteria(new Criteria(new Column("View_Sorting", "VIEW_ID"), viewId, 0));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
		Iterator<Row> viewSortingItr =  viewSortingDO.getRows("View_Sorting");
		while(viewSortingItr.hasNext()) {
			Row viewSortingRow = viewSortingItr.next();
			ZCViewField viewField = mmb.getViewField((Long)viewSortingRow.get("VIEW_COMPONENT_ID"));
			ZCFormField formField = viewField.getFormField();
			if(formField != null) {
				// Column props are keyed by the view component id in string form.
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId() + "");
				if (updateViewBean != null) {
					HashMap detailMap = updateViewBean.getColPropsMap();
					if(detailMap.get("sortOrder") != null ){
						Integer sortOrder = Integer.parseInt((String) detailMap.get("sortOrder"));
						viewSortingRow.set("SORT_ORDER", sortOrder);
						viewSortingDO.updateRow(viewSortingRow);
					}
				}
			}
		}
		// Rows with no form field, no bean or no sortOrder keep their stored SORT_ORDER.
		PopulationUtil.getPersistence().update(viewSortingDO);
	}
	
	public void saveAllGrouping() throws Exception {
		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		viewGroupingQuery.setCriteria(new Criteria(new Column("View_Grouping", "VIEW_ID"), viewId, 0));
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
		Iterator<Row> viewGroupingItr =  viewGroupingDO.getRows("View_Grouping");
		while(viewGroupingItr.hasNext()) {
			Row viewGroupingRow = viewGroupingItr.next();
			ZCViewField viewField = mmb.getViewField((Long)viewGroupingRow.get("VIEW_COMPONENT_ID"));
			ZCFormField formField = viewField.getFormField();
			if(formField != null) {
				ViewBean updateViewBean = (ViewBean) viewBean.getColIdVsPropsMap().get(viewField.getViewComponentId() + "");
				if (updateViewBean != null) {
					HashMap detailMap = updateViewBean.getColPropsMap();
					if(detailMap.get("sortOrder") != null) {
						// GROUP_ORDER is taken from the same "sortOrder" property that
						// saveAllSorting uses.
						Integer groupOrder = Integer.parseInt((String) detailMap.get("sortOrder"));
						viewGroupingRow.set("GROUP_ORDER", groupOrder);
						viewGroupingDO.updateRow(viewGroupingRow);
					}
				}
			}
		}
		PopulationUtil.getPersistence().update(viewGroupingDO);
	}
	
	public ViewComponentBean addViewComponentforCustomActions(ViewComponentBean viewComponentBean, Long viewId, Long functionId) throws Exception {
		Row functionRow =  viewObj.getRow("View_Function", new Criteria(new Column("View_Function","FUNCTION_ID"), functionId, 0));
		Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
		Row viewComponentRow;
		if(viewCompId != null){				
			viewComponentRow = viewObj.getRow("View_Component", new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"), viewCompId, 0));
		}				
		else{											
			viewComponentRow = new Row("View_Component");
			viewComponentRow.set("DISPLAY_NAME", viewComponentBean.getComponentDisplayName());
			viewComponentRow.set("SEQUENCE_NUMBER", viewComponentBean.getSeqNo());
			viewComponentRow.set("VIEW_ID", viewId);
			addOrUpdateChildRow(viewComponentRow);	
		}
		if(functionRow != null){	
			functionRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));				
			addOrUpdateChildRow(functionRow);				
		}
		// A new CustomAction_Row_Config row is added on every call, even when the component is
		// reused.
		Row rowConfigRow = new Row("CustomAction_Row_Config");
		rowConfigRow.set("FUNCTION_ID", functionId);
		addOrUpdateChildRow(rowConfigRow);

		viewComponentBean.setViewComponentID(viewComponentRow.get("VIEW_COMPONENT_ID"));

		return viewComponentBean;
	}
	
	public Object addCustomActionViewCompInSavedReport(String displayName, int seqNo, Long actionId) throws Exception {
		Criteria viewFunctionCriteria = new Criteria(new Column("View_Function","APP_WORKFLOW_ID"), actionId, 0);
		Row viewFunctionRow = viewObj.getRow("View_Function",viewFunctionCriteria);
		if(viewFunctionRow.get("VIEW_COMPONENT_ID") == null) {
			Row viewComponentRow = new Row("View_Component");
			viewComponentRow.set("DISPLAY_NAME", displayName);
			viewComponentRow.set("SEQUENCE_NUMBER", seqNo);
			viewComponentRow.set("VIEW_ID", viewId);
			addOrUpdateChildRow(viewComponentRow);	
			Row functionRow =  viewObj.getRow("View_Function", new Criteria(new Column("View_Function","APP_WORKFLOW_ID"), actionId, 0));
			if(functionRow != null){	
				functionRow.set("VIEW_COMPONENT_ID", viewComponentRow.get("VIEW_COMPONENT_ID"));				
				addOrUpdateChildRow(functionRow);				
			}
			Row rowConfigRow = new Row("CustomAction_Row_Config");
			// Reads FUNCTION_ID from functionRow whether or not the check above passed.
			rowConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID"));
			addOrUpdateChildRow(rowConfigRow);

			Object viewComponentId = viewComponentRow.get("VIEW_COMPONENT_ID");
			addViewComponentAction(displayName, viewComponentId, viewId, actionId);
			return viewComponentId;
		}
		else
			return viewFunctionRow.get("VIEW_COMPONENT_ID");
	}
	
	/**
	 * Stamps only the page component. No device row is touched and no sections are populated.
	 */
	public void updateTrackingInfo() {
		updateDeviceTrackingInfo(null, null);
	}
	
	/**
	 * When deviceType is given, its View_Device_Config row must exist in viewObj. Every exception
	 * is logged and swallowed, so stamping is best effort.
	 */
	public void updateDeviceTrackingInfo(ZCApplication app, Integer deviceType) {
		try {
			// A single timestamp is shared by the device row and the page component row.
			Long currentTime = System.currentTimeMillis();
			Long loginUserId = ReportBuilderUtil.getCurrentUser();
			
			if(deviceType != null) {
				Criteria criteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
				Row viewDeviceConfigRow = viewObj.getRow("View_Device_Config",criteria);
				viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
				viewDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
				viewObj.updateRow(viewDeviceConfigRow);
			}
			
			// The view id is used directly as the Page_Component key.
			Row pageCompRow = viewObj.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
			pageCompRow.set("MODIFIED_BY", loginUserId);
			pageCompRow.set("MODIFIED_DATETIME", currentTime);
			viewObj.updateRow(pageCompRow);
			
			// A null app, a null type, or device type 1 never triggers default section population.
			if (app != null && deviceType != null && deviceType != 1) {
				SectionUtil.populateDefaultDeviceSectionPageComps(app,deviceType);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in view basic tracking... "+ex.getMessage(), ex);
		}
	}
	
	/**
	 * Renumbers the view's filters to 1..n, keeping their stored order. For example, 2, 5, 9
	 * become 1, 2, 3. Only rows whose number changes are marked for update.
	 */
	public void updateCustomFilterSeqNumber()throws DataAccessException {
		SelectQuery viewToCriQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewToCriQuery.addSelectColumn(new Column(null, "*"));
		viewToCriQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewId, 0));
		viewToCriQuery.addSortColumn(new SortColumn(new Column("View_To_Criteria_Workflow","SEQUENCE_NUMBER"), true));
		DataObject viewToCricDO = PopulationUtil.getPersistence().get(viewToCriQuery);
		
		int updatedSeqNo = 1;
		Iterator<Row> viewCompsItr = viewToCricDO.getRows("View_To_Criteria_Workflow");
		while(viewCompsItr.hasNext()) {
        	Row viewToCricRow =  viewCompsItr.next();
        	// A null SEQUENCE_NUMBER throws a NullPointerException on unboxing.
        	int seqNo = (Integer)viewToCricRow.get("SEQUENCE_NUMBER");
        	if(seqNo != updatedSeqNo){
        		viewToCricRow.set("SEQUENCE_NUMBER", updatedSeqNo);
        		viewToCricDO.updateRow(viewToCricRow);
        	}
        	updatedSeqNo++;
        }
		PopulationUtil.getPersistence().update(viewToCricDO);
	}
	/**
	 * Any exception, including one from the file deletions, is logged at SEVERE and not rethrown.
	 * Callers never see a failure from this method.
	 */
	public void deleteConditionalFormatting(Long viewComponentId) throws Exception{
		try{
			// Rules of this view component that no other component shares (grouped by rule, count == 1)
			SelectQuery conditionalFormattingQuery = new SelectQueryImpl(new Table("Conditional_Formatting","Conditional_Formatting_1"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_1","RULE_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_1","VIEW_COMPONENT_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_2","RULE_ID"));
			conditionalFormattingQuery.addSelectColumn(new Column("Conditional_Formatting_2","VIEW_COMPONENT_ID"));
			// The self-join on RULE_ID pairs this component's rows with every row using the same
			// rule, so the grouped count is the number of components sharing it. For example, a
			// rule used by components 10 and 11 counts 2 and is kept.
			conditionalFormattingQuery.addJoin(new Join(new Table("Conditional_Formatting","Conditional_Formatting_1"),
					new Table("Conditional_Formatting","Conditional_Formatting_2"),new String[]{"RULE_ID"},new String[]{"RULE_ID"},2));
			Criteria conditionalFormattingCrit = ZCCriteria.get(new Column("Conditional_Formatting_1","VIEW_COMPONENT_ID"),viewComponentId,0);
			conditionalFormattingQuery.setCriteria(conditionalFormattingCrit);
			Criteria havingCriteria = ZCCriteria.get(new Column("Conditional_Formatting_1","RULE_ID").count(),new Integer(1),0);
			List grpColumns = new ArrayList();
			grpColumns.add(new Column("Conditional_Formatting_1","RULE_ID"));
			GroupByClause grpClause = new GroupByClause(grpColumns,havingCriteria);
			conditionalFormattingQuery.setGroupByClause(grpClause);
			DataObject conditionalFormattingDO = PopulationUtil.getPersistence().get(conditionalFormattingQuery);
			Iterator conditionalFormattingItr = conditionalFormattingDO.getRows("Conditional_Formatting_1");
			// With no unshared rules, nothing is deleted and no rule or file query runs.
			if(!conditionalFormattingItr.hasNext()){
				return;
			}
			List<Long> ruleIds = new ArrayList<Long>();
			while(conditionalFormattingItr.hasNext()){
				Row r = (Row)conditionalFormattingItr.next();
				Long ruleId = (Long)r.get("RULE_ID");
				ruleIds.add(ruleId);
			}
			SelectQuery conditionalFormattingRuleQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			conditionalFormattingRuleQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","RULE_ID"));
			conditionalFormattingRuleQuery.addSelectColumn(new Column("Conditional_Formatting_Rule","FILE_ID"));
			Criteria conditionalFormattingRuleCrit = ZCCriteria.get(new Column("Conditional_Formatting_Rule","RULE_ID"),ruleIds.toArray(),8);
			conditionalFormattingRuleQuery.setCriteria(conditionalFormattingRuleCrit);
			DataObject conditionalFormattingRuleDO = PopulationUtil.getPersistence().get(conditionalFormattingRuleQuery);
			Iterator conditionalFormattingRuleItr = conditionalFormattingRuleDO.getRows("Conditional_Formatting_Rule");
			List<Long> fileIds = new ArrayList<Long>();
			while(conditionalFormattingRuleItr.hasNext()){
				Row r = (Row)conditionalFormattingRuleItr.next();
				if(r.get("FILE_ID") != null){
					fileIds.add((Long)r.get("FILE_ID"));
				}
			}
			// Only Conditional_Formatting_Rule rows are removed here. The Conditional_Formatting
			// link rows are left as they are.
			conditionalFormattingRuleDO.deleteRows("Conditional_Formatting_Rule",conditionalFormattingRuleCrit);
			PopulationUtil.getPersistence().update(conditionalFormattingRuleDO);
			LOGGER.log(Level.INFO,"Conditional formatting rule {0} deleted workflow files {1} for viewComponent {2}", new Object[]{ruleIds, fileIds, viewComponentId.toString()});
			// The flag is read once, so every collected FILE_ID goes through the same deletion
			// path.
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			for (Long fileId : fileIds) {
				if (isNewPopulation) {
					FilePopulation.deleteWorkflowRows(fileId);
				}else{	
					WorkEngineUtil.deleteExpression(fileId);						
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception deleteConditionalFormatting");
		}
	}
	/**
	 * The template row must exist in viewObj, or setting the config id throws a
	 * NullPointerException.
	 */
	public void updateViewTemplateConfigIdInLayoutTemplates(Object layoutTemplateId,Object viewTemplateConfigId)throws DataAccessException {
		Criteria layoutTemplatesCri = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"), layoutTemplateId, 0);
		Row layoutTemplatesRow = viewObj.getRow("Layout_Templates", layoutTemplatesCri);
		layoutTemplatesRow.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
		addOrUpdateChildRow(layoutTemplatesRow);
	}
}
