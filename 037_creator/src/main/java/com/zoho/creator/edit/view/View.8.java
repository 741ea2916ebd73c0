package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.IteratorUtils;

/**
 * Edits one view's structure: components, subviews, criteria and custom actions. Some methods
 * write to persistence at once, and others only stage rows in viewObj.
 */
public class View {
    
  private ViewBean viewBean = null;
  private FormBean formBean = null;
  
  /**
   * New rows are staged here, and lookups also search it for rows staged earlier in the same edit
   * that are not yet saved.
   */
  private DataObject viewObj = null;
  /**
   * Scopes the deletes and new rows to this view; it must be set before those methods run.
   */
  private Object viewId=null;
  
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
}
