package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Writes, updates and removes form actions, forms and views in persistence.
 */
public class PopulateData {

  

  private Long ownerZUID  = null;
  private SymbolTable symTable = null;

  public List<String> getFormFileDetailForDeletion(DataObject dataObject, String action, FormBean formBean) throws Exception {
    DelugeFormBean delugefomBean = (DelugeFormBean) formBean;
    List<String> existingFormActions = new ArrayList<>();
    List<String> existingFormCompActions = new ArrayList<>();
    List<String> existingSubformCompActions = new ArrayList<>();
    List<String> existingButtonFileActions = new ArrayList<>();
    List<String> unwantedIds = new ArrayList<>();
    if (action.equals("form")) {
      Iterator formAction = dataObject.getRows("FormFileAction");
      while (formAction.hasNext()) {
        Row row1 = (Row) formAction.next();
        existingFormActions.add(row1.get("FORM_ID") + "-" +row1.get("EVENT"));
      }
      // unwantedIds is the same list as the existing actions, so removeAll changes it in place.
      // Entries are compared as "id-event" strings, so the added-action lists must use the same
      // format. Any other action value returns an empty list.
      unwantedIds = existingFormActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormActions());
    } else if (action.equals("formcomponent")) {
      Iterator formCompAction = dataObject.getRows("FormCompFileAction");
      while (formCompAction.hasNext()) {
        Row row1 = (Row) formCompAction.next();
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if (action.equals("subformcomponent")) {
      Iterator subformCompAction = dataObject.getRows("SubFormComp_CompAction");
      while (subformCompAction.hasNext()) {
        Row row1 = (Row) subformCompAction.next();
        existingSubformCompActions.add(row1.get("FORM_COMPONENT_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    } else if (action.equals("buttoncomponent")) {
      Iterator buttonFileAction = dataObject.getRows("ButtonFileAction");
      while (buttonFileAction.hasNext()) {
        Row row1 = (Row) buttonFileAction.next();
        existingButtonFileActions.add(row1.get("BUTTON_ID") + "-" +row1.get("EVENT"));
      }
      unwantedIds = existingButtonFileActions;
      unwantedIds.removeAll(delugefomBean.getAddedButtonActions());
    }
    return unwantedIds;
  }

  /**
   * Deletes every FormAction row of the form without moving any script draft to trash.
   */
  public void deleteFormAction(Long formId) throws Exception {
    PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
  }

  public void deleteFormAction(List<String> formIdDetail, FormBean formBean) throws Exception {
    for(int i=0; i<formIdDetail.size(); i++) {
      // Each entry must be "id-event" with two numeric parts, as built by
      // getFormFileDetailForDeletion.
      Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
      Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formid, 0).and(new Column("FormAction", "EVENT"), type, 0));
      DataObject dobj = PopulationUtil.getPersistence().get(sq);
      Row r = dobj.getRow("FormAction");
      if(r != null) {
        Long workflowid = (Long) r.get("WORKFLOW_ID");
        JSONObject trashFileJSONInfo = new JSONObject();
        trashFileJSONInfo.put("FID", formid);
        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
        // The script draft is moved to trash before its row is deleted, while the workflow ID can
        // still be read. Entries with no matching row are skipped.
        ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
        PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formid,0).and(new Column("FormAction", "EVENT"), type, 0));
      }
    }
  }

  public void deleteFormCompAction(List<Long> formCompIds) throws Exception {
    // Deletes in one call every row whose FORM_COMPONENT_ID is among the given IDs. No drafts are
    // trashed.
    PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  }

  public void deleteCompAction(List<String> formCompIds, FormBean formBean) throws Exception {
    for(int i=0; i<formCompIds.size(); i++) {
      Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
      Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("FormCompAction"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0).and(new Column("FormCompAction", "TYPE"), type, 0));

      DataObject dobj = PopulationUtil.getPersistence().get(sq);

      Row r = dobj.getRow("FormCompAction");
      if(r != null) {
        Long workflowid = (Long) r.get("WORKFLOW_ID");
        JSONObject trashFileJSONInfo = new JSONObject();
        trashFileJSONInfo.put("FCID", fcid);
        trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
        ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
        PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),fcid,0).and(new Column("FormCompAction", "TYPE"), type, 0));
      }
    }
  }

  public void deleteSubformCompAction(List<Long> subformCompIds) throws Exception {
    // Deletes in one call every row whose SUB_FORM_COMPONENT_ID is among the given IDs. No drafts
    // are trashed.
    PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),subformCompIds.toArray(),8));
  }

  public void deleteSubformCompActionRows(List<String> subformCompIds, FormBean formBean) throws Exception {
    for(int i=0; i<subformCompIds.size(); i++) {
      Long sfcid = Long.valueOf(subformCompIds.get(i).split("-")[0]);
      Integer type = Integer.valueOf(subformCompIds.get(i).split("-")[1]);
      SelectQuery sq = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
      sq.addSelectColumn(new Column(null, "*"));
      // The row is looked up by SUB_FORM_COMP_COMPONENT_ID. The trash info's FCID comes from that
      // row's SUB_FORM_COMPONENT_ID.
      sq.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), sfcid, 0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
      DataObject dobj = PopulationUtil.getPersistence().get(sq);
      Row r = dobj.getRow("SubFormComp_CompAction");
      if(r != null) {
      Long workflowid = (Long) r.get("WORKFLOW_ID");
      Long formcompid = (Long) r.get("SUB_FORM_COMPONENT_ID");
      JSONObject trashFileJSONInfo = new JSONObject();
      trashFileJSONInfo.put("FCID", formcompid);
      trashFileJSONInfo.put("SFCID", sfcid);
      trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
      ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
      PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),sfcid,0).and(new Column("SubFormComp_CompAction", "TYPE"), type, 0));
    }
    }
  }

  public Form updateForm(FormBean formBean) throws Exception {
    JSONObject blueprintObj = null;
    // The blueprint hidden forms are built before the update, and only when the Blueprint_Stage
    // field is not itself being updated.
    if(formBean.hasBluePrintStageField() && !formBean.getFormComponentBean("Blueprint_Stage").getIsUpdate()) { //For Blueprint
      blueprintObj = FormsBluePrintUtil.createBluePrintHiddenForm((DelugeAppBean)formBean.getAppBean(), formBean, true, false);
    }
    formBean.setUpdate(true);
    Form form = new Form(formBean);
    form.update();
    // The link constants are added after form.update(). They point at this form and at the
    // Blueprint_Stage component, and each form is committed separately.
    if(blueprintObj != null && blueprintObj.has("stageLogsFormObj")) {
      Form hiddenForm = (Form)blueprintObj.get("hiddenFormObj");
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), "_Form", formBean.getFormID());
      Long blueprintStageFormCompId = formBean.getFormComponentBean("Blueprint_Stage").getFormComponentId();
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      hiddenForm.commitFormDataObject();
      Form stageLogsFormObj = (Form)blueprintObj.get("stageLogsFormObj");
      stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
      stageLogsFormObj.commitFormDataObject();
    }
    if(formBean.getAppBean().isUpdate() && formBean.getFormID() != null) {
      // Refresh the form's modified time after an application update
      TableUpdateManager.getInstance().updateModifiedTime(formBean.getFormID());
    }
    return form;
  }

  public void addFormComponent(FormComponentBean formComponentBean, FormBean formBean) throws Exception{
    PopulationController pop = new PopulationController(formComponentBean);
    pop.triggerPopulation();
  }

  public void addView(ViewBean viewObj) throws Exception {
    Long linkID = viewObj.getViewLinkID();
    if( linkID == null ) {
      viewObj.setViewLinkID(getViewLinkID());
    }
    Long pageID = viewObj.getPageID();
    // A page ID of 0 marks an auto view and is kept as given.
    if( pageID != null && pageID == 0 ) {
      viewObj.setPageID(pageID);
      viewObj.setAutoView(true);
    }
    else {
      if( pageID == null ) {
        // Because && binds tighter than ||, a view that populates in a form section takes this
        // branch even when it has lazy components. Only third-party reports need to have no lazy
        // components.
        if ( !viewObj.hasLazyComp() && viewObj.isThirdPartyReport() || viewObj.populateViewInFormSection() ) {
          FormBean formBean = viewObj.getFormBean();
          // Zia names are used only on Creator 5 accounts with general ML configured. Names stored
          // on the form bean are reused before any new names are generated.
          if(ZohoCreatorUtil.isAccountCreator5() && viewObj.populateViewInFormSection() && MLUtils.isGeneralMLConfigured()) {
            NamingResult namingResult = formBean.getZiaSuggestedNames();
            if(namingResult == null) {
              namingResult = Zia.getNameGenerator().generateNames(formBean.getFormDisplayName());
            }
            // If no default report name is suggested, the view keeps its existing link and display
            // names.
            if(StringUtils.isNotEmpty(namingResult.getDefaultReportName())) {
              ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppLinkName());
              String reportDisplayName = namingResult.getDefaultReportName();
              String reportLinkName = NameUtil.getReportLinkName(zcApp, reportDisplayName);
              viewObj.setViewLinkName(reportLinkName);
              viewObj.setViewDisplayName(reportDisplayName);
            }
          }
          ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
          Long appId  = viewObj.getAppBean().getAppID();
          ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
          ZCForm relatedTpForm = app.getForm(formBean.getFormID());
          pageID = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 1, true);
          // A result of 1 means no fitting section was found. A page with only a web section is
          // then created, named after the form. The application is fetched again so that the new
          // page can be looked up below.
          if(pageID == 1)
          {
        	  viewObj.setPageName(relatedTpForm.getDisplayName());
        	  pageID = (Long) zohoCreatorBean.createPageWithWebSecOnly(viewObj.getPageName(),viewObj.getPageName(),appId);
        	  app = MetaManagerBeanImpl.getInstance().getApplication(appId);
          }
          String pageLinkName = app.getApplicationPageEntity(pageID).getPageLinkName();
          Long webSectionId = app.getApplicationSectionDeviceEntity(pageLinkName,1).getSectionId();
          // Phone (2) and tablet (3) sections are chosen on their own. They are not taken from the
          // page that supplies the web section.
          Long phoneSectionId = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 2,false);
          Long tabSectionId = ZohoCreatorUtil.chooseSectionForReport(app, relatedTpForm.getFormId(), 3,false);
          viewObj.setSectionID(webSectionId);
          HashMap<String, Object> sectionIdMap = new HashMap<String, Object>();
          sectionIdMap.put("webSectionId", webSectionId);
          sectionIdMap.put("phoneSectionId", phoneSectionId);
          sectionIdMap.put("tabSectionId", tabSectionId);
          viewObj.setSectionIdMap(sectionIdMap);
        }
        else {
          // With no page name the symbol table is cast to DelugeAppBean, so it must be one on this
          // path.
          pageID = viewObj.getPageName() == null ? ((DelugeAppBean) symTable).getFirstPageID() : symTable.getPageID(viewObj.getPageName());
        }
      }
      viewObj.setPageID(pageID);
    }
    // A sequence number of zero or less places the view after the last component on the page.
    if( viewObj.getSeqNo() <= 0 ) {
      viewObj.setSeqNo(PopulationUtil.getLastCompSeqNumber(pageID).intValue()+1);
    }
    View view = new View(viewObj);
    view.add();
  }

  public void updateView(ViewTree viewTree) throws Exception{
    ViewBean viewBean = (ViewBean)viewTree.getClientObject();
    View view = new View(viewBean);
    // The device config tracking info is read before view.update() and restored at the end, so it
    // survives the update.
    Map<Integer, Map<String, Long>> viewDevConfCreationInfomap = ReportBuilderUtil.getViewDeviceConfig(viewBean.getViewID(), 1);
    view.update();
    // Set after the first update, so that every View built below sees the bean as an update.
    viewBean.setUpdate(true);
    if(!viewBean.isHasCustomLazyComponent()) {
      view = new View(viewBean);
      view.updateCustomLayoutTemplateId();
    }
    if(viewBean.hasLazyComp()) {
      List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
      View viewObj = new View(viewBean);
      viewObj.populateLazyComponentsOnUpdate(viewCompLazyStack);
    }
    // Custom lazy layouts are populated and committed before the template ID is updated.
    if(viewBean.isHasCustomLazyComponent()) {
      View viewObj = new View(viewBean);
      viewObj.populateLayoutInfo();
      viewObj.commitToDB();
    	viewObj.updateCustomLayoutTemplateId();
    }  
    ReportBuilderUtil.restoreViewDeviceConfigTrackingInfo(viewBean.getViewID(), viewDevConfCreationInfomap);
    MetaManagerBean mmb = (MetaManagerBean)MetaManagerBeanImpl.getInstance();
    ZCView zcview = mmb.getView(viewBean.getViewID());
    ViewBlockUtil.triggerInServiceMigration(zcview, viewBean.getAppBean().getOwnerZUID());
  }

  /**
   * viewID is matched against WORKFLOW_PAGE_ID. Parameter lists, their values and parameters are
   * joined in alongside the page component.
   */
  private DataObject fetchWorkflowPageRows(Long viewID) throws DataAccessException {
    SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), viewID, 0));
    sq.addJoin(new Join("Workflow_Page", "Page_Component", new String[] { "WORKFLOW_PAGE_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1));
    sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[] { "PARAM_LIST_ID" }, new String[] { "PARAM_LIST_ID" }, 1));
    sq.addJoin(new Join("ParameterListValue", "Parameter", new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1));
    return PopulationUtil.getPersistence().get(sq);
  }

  public void populateHtmlView(CommonTree viewTree, String pageName) throws Exception {
    // All HTML view rows are collected into one data object and written with a single update.
    Persistence pers = PopulationUtil.getPersistence(ownerZUID);
    DataObject htmlObj = pers.constructDataObject();
    populateHtmlView(viewTree, pageName, htmlObj);
    pers.update(htmlObj);
  }
}
