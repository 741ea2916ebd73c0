package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;

public class PopulateData
{
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
  private SymbolTable symTable = null;
  private List<FormTree> formLazyStack = new ArrayList<FormTree>();
  private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
  private List<Long> autoViewList = new ArrayList<Long>();
  private List<FormTree> criteriaComps=new ArrayList<FormTree>();
  private HashMap<String, String> templateLinkNames = new HashMap<String, String>();
  
  /**
   * Maps all hidden components of the visible sections to a hidden page named Hidden_Application_Page_Section,
   * creating that page once if needed.
   */
  private void mapHiddenCompsToHiddenPage(Long appId, Long ownerZuid) {
    boolean isHiddenCreated = false;
    try {
      if(logger.isLoggable(Level.INFO)) {
        logger.info("Checking to Map Hidden Comps");
      }
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      com.zoho.creator.metaobject.ZCApplication app = mmb.getApplication(appId);
      List<Application_Section> appSecList = app.getApplicationSectionList(1);
      String pageLinkName = "Hidden_Application_Page_Section";
      Persistence pers = PopulationUtil.getPersistence(ownerZuid);
      Iterator<Section_Components> itrSecComps = null;
      Section_Components secComp = null;
      Iterator<Row> pageComponent = null;
      Row pageComp = null;
      Object pageId = null;
      int hiddenCompCount = 0;
      int secCompCount = 0;
      for (Application_Section oneSec : appSecList) {
        // Components of hidden sections are left where they are; only visible sections are
        // scanned.
        if(oneSec.getIsHidden() == true) {
          continue;
        }
        itrSecComps = app.getSectionPageComponents(oneSec.getSectionId());
        hiddenCompCount = 0;
        secCompCount = 0;
        List<Long> hiddenSecComps = new ArrayList<Long>();
        while(itrSecComps.hasNext()) {
          secComp = itrSecComps.next();
          if(secComp.getIsHidden() == true) {
            hiddenCompCount++;
            if(logger.isLoggable(Level.INFO)) {
              logger.info("secComp.getPageComponentId() :: " + secComp.getPageComponentId());
            }
            hiddenSecComps.add(secComp.getPageComponentId());
          }
          secCompCount++;
        }
        if(hiddenCompCount > 0) {
          // The hidden page is created only when the first section with hidden components is
          // found. If no visible section has a hidden component, no page is created and nothing is
          // updated.
          if(isHiddenCreated == false) {
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Hidden Page Creation");
          }
          Long lastPageLinkId = PopulationUtil.getLastPageLinkID();
          SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
          selectQuery.addSelectColumn(new Column("Application_Page", "*"));
          Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"), app.getApplicationLinkName(), 0);
          criteria = criteria.and(new Criteria(new Column("Application_Page", "PAGE_LINK_NAME"), pageLinkName, 0));
          selectQuery.setCriteria(criteria);
          Join join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);
          selectQuery.addJoin(join);
          join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2);
          selectQuery.addJoin(join);
          DataObject appDetails = pers.get(selectQuery);
          Row pageRow = new Row("Application_Page");
          pageRow.set("PAGE_NAME", pageLinkName);
          pageRow.set("DESCRIPTION", pageLinkName);
          // The new page's link id is one past the last issued id: if the last was 41, this page
          // gets 42.
          pageRow.set("PAGE_LINK_ID", ++lastPageLinkId);
          pageRow.set("PAGE_LINK_NAME", pageLinkName);
          pageRow.set("IS_HIDDEN", true);
          pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
          appDetails.addRow(pageRow);
          // This PAGE_ID is read before the DataObject is persisted. It is kept in pageId and used
          // for every later section's hidden components, so the page is created only once per
          // call.
          pageId = pageRow.get("PAGE_ID");
          Row layoutRow = new Row("Layout");
          appDetails.addRow(layoutRow);
          Row tabLayoutRow = new Row("Tab_Layout");
          tabLayoutRow.set("LAYOUT_ID", app.getWebApplicationEntity().getLayoutId());
          tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
          // The new page goes after all existing pages: with 4 pages, its sequence number is 5.
          tabLayoutRow.set("SEQUENCE_NUMBER", IteratorUtils.toList(app.getApplicationPage()).size() + 1);
          tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
          appDetails.addRow(tabLayoutRow);
          // The new Application_Page, Layout and Tab_Layout rows are added together with the
          // fetched rows in one persistence call.
          appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
          isHiddenCreated = true;
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Hidden Page Creation Completed");
          }
          }
          SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
          selectQuery.addSelectColumn(new Column("Page_Component", "*"));
          Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(hiddenSecComps), 8);
          selectQuery.setCriteria(criteria);
          DataObject appDetails = pers.get(selectQuery);
          pageComponent = appDetails.getRows("Page_Component");
          while(pageComponent.hasNext()) {
            pageComp = pageComponent.next();
            if(logger.isLoggable(Level.INFO)) {
              logger.info("pageComp :: " + pageComp.getOriginalValues());
              logger.info("pageId :: " + pageId);
            }
            // Each hidden component of this section is moved to the hidden page and saved in one
            // update per section.
            pageComp.set("PAGE_ID", pageId);
            appDetails.updateRow(pageComp);
          }
          pers.update(appDetails);
          if(logger.isLoggable(Level.INFO)) {
            logger.info("Migration Complete for oneSec :: " + oneSec.getSectionId() + " :: " + oneSec.getSectionName());
          }
        }
      }
      
    } catch(Exception e) {
      // Every failure is logged and swallowed, so a partial move (page created, some sections not
      // yet moved) is not reported to the caller.
      logger.log(Level.SEVERE, "Exception in mapping hidden components" + e.getMessage(), e);
    }
  }
  
  public void populateTemplate(CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList) throws Exception 
  {
      populatePages(section, appBean, tabSeq, autoViewList);
  }
  
  public void createAutoviewForReport(List<Long> autoViewList,ViewBean viewBean)throws Exception {
    
    Long formId = (Long)viewBean.getFormID();   
    
    // Only one auto view is created per form. The form id is recorded so later reports on the same
    // form skip this step.
    if(!autoViewList.contains(formId))
    {
      viewBean.setPageID(0L);
      viewBean.setViewDisplayName(viewBean.getViewLinkName());
      if(viewBean.hasLazyComp()) {
        List viewCompsList = viewBean.getViewCompsList();
        for(int i = 0; i < viewCompsList.size(); i++)
        {
        	ViewComponentBean viewCompBean = (ViewComponentBean)viewCompsList.get(i);
        	// Lazy flags are cleared so the auto view is added in a single pass with page id 0.
        	if(viewCompBean.isLazyComp()) {
        	  viewCompBean.setLazyComp(false);
        	}
        }
      }
      viewBean.setHasLazyComp(false);
      addView(viewBean);
      autoViewList.add((Long)viewBean.getFormID());
    }
  }
  
  public void addReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception 
  {
    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
    pivotReport.addPageComponent();
    ViewBean viewBean = reportBean.getViewBean();
    // Only non-view-based reports are added here. The page component is added even when the report
    // itself is deferred.
    if(!reportBean.isViewBased()) {
        boolean isLazy = false;
        isLazy = reportObjTree.isLazyComp()||reportBean.getViewBean().hasLazyComp() || checkLazyComp(viewBean.getViewCompsList());
        // A report with lazy parts, at tree, view or component level, is queued on reportLazyStack
        // instead of being added now.
        if(isLazy) {
          reportLazyStack.add(reportObjTree);
        }
        else {
        createAutoviewForReport(autoViewList,viewBean);
          pivotReport.add();
        }
    }
  }
  
  public void updateReport(ApplicationBean appBean, ReportBean reportBean,ReportTree reportObjTree) throws Exception 
  {

    // The same deferral rule as addReport: any lazy part queues the report instead of updating it.
    if(reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || checkLazyComp(reportBean.getViewBean().getViewCompsList())) {
      reportLazyStack.add(reportObjTree);
    }
    else {
    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
    pivotReport.update();
    }
  }
  
  /**
   * Reports whether any view component is lazy. An empty list gives false.
   */
  private boolean checkLazyComp(List<ViewComponentBean> viewCompsList) {
    for(int i = 0; i < viewCompsList.size(); i++)
    {
      ViewComponentBean viewCompBean = viewCompsList.get(i);
      if(viewCompBean.isLazyComp()) {
        return true;
      }
    }
    return false;
  }
  
  public void addForm(FormTree formTree) throws Exception {
    FormBean formBean = formTree.getClientObject();
    formBean.getAppBean().setResourceBundle(ResourceBundle.getBundle("AppMessageResources")); 
    formBean.setIsThirdPartyForm(formTree.isThirdPartyForm());
    formBean.setCreateSectionFromForm(formTree.createSectionFromForm());
    List<RelatedFormComponentBean> relCompsList = formTree.getInlineSubFormComponents();
    if(relCompsList!= null) {
      for(int i = 0; i < relCompsList.size(); i++) {
        RelatedFormComponentBean relCompBean = relCompsList.get(i);
        FormBean subFormBean = relCompBean.getReferenceFormBean();
        if(Objects.isNull(subFormBean.getFormLinkID())) {
          logger.severe("Message at FormLinkId construction for Subform in PopulateData.addForm method");
          // A subform without a link id gets the next id from the app bean's counter and a
          // ZC_SUBFORM_<id> link name. This happens before the parent form is added, so the
          // subform already has both values when the form is added.
          Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) formBean.getAppBean());
          String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(formBean.getAppBean().getAppID(), "ZC_SUBFORM_" + subFormLinkID, "form");
          subFormBean.setFormLinkID(subFormLinkID);
          subFormBean.setFormLinkName(refSubFormLinkName);
        }
      }
    }
    Form populationObj = addForm(formBean);
    if(formTree.hasLazyComp()) {
      // Lazy components refer to fields created by the first add, so they are populated in a
      // second pass with the bean switched to update mode.
      formBean.setUpdate(true);
      populationObj = new Form(formBean);
      populationObj.populateLayzeComp(formTree.getLazyComponents());
    }
    if(formTree.getInlineSubFormLazyStack() != null) {
      String componentLinkName = formBean.getFormLinkName();
      // The symbol table is first set inside addForm(FormBean) above, so it has to be called
      // before this lookup.
      if(symTable.isLazyComp(componentLinkName)) {
        formLazyStack.add(formTree);
      }
      if(formLazyStack.size() > 0) {
        int lazyCompInd = 0;
        FormTree formComp;
        // This walks every form queued so far, not only the current one, so earlier queued forms
        // get their inline subform lazy fields populated again on each call.
        for(lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
          formComp = formLazyStack.get(lazyCompInd);
          if(formComp.getInlineSubFormLazyStack() != null) {
            HashMap<DelugeFormBean, HashMap<String, HashMap<String,FormComponentBean>>> inlineSubFormLazyStack  = formComp.getInlineSubFormLazyStack();
            Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
            HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap;
            HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap;
            while (inlineSubFormLazyStackItr.hasNext())
            {
              DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
              inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
              Form populateObj = new Form(inlineSubFormBean);
              inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
              // The lazy-fields map is used without a null check, so every entry is expected to
              // carry an "inlineSubFormLazyFields" map, even an empty one.
              if (!inlineSubFormLazyFieldsMap.isEmpty()) {
                populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
              }
              HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
              if (inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
                Iterator inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
                while (inlineSubFormFieldsCriteriaItr.hasNext()) {
                  String formCompName = (String) inlineSubFormFieldsCriteriaItr.next();
                  FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);
                  // Criteria fields are flagged as updates so they are written as changes to
                  // components that already exist.
                  formCompBean.setIsUpdate(true);
                }
                populateObj = new Form(inlineSubFormBean);
                populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
              }
            }
          }
        }
      }
    }
    if(formTree.hasCriteriaComps()) {
      HashMap<String,FormComponentBean> criteriaComps = formTree.getCriteriaComp();
      populationObj = new Form(formTree.getClientObject());
      populationObj.populateLayzeComp(criteriaComps);
    }
    // Form settings are populated again only when one of the later passes changed the form.
    if(formTree.hasLazyComp() || formTree.hasCriteriaComps() || formTree.hasTaskLazyComps()) {
      populationObj.populateFormSetting();
    }
    HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean)formBean).getTemplates();
    Iterator<String> templatesItr = templatesMap.keySet().iterator();
    while (templatesItr.hasNext())
    {
      String templateLinkName = templatesItr.next();
      RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
      recordSummaryEditBean.setFormId(formBean.getFormID());
      recordSummaryEditBean.setFormLinkName(formBean.getFormLinkName());
      String newTemplateLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(formBean.getAppBean().getAppLinkName(), templateLinkName, formBean.getFormID());
      recordSummaryEditBean.setTemplateLinkName(newTemplateLinkName);
      // The original-to-new template name pairs are kept in templateLinkNames, which holds pairs
      // across all forms added through this instance.
      templateLinkNames.put(templateLinkName, newTemplateLinkName);
      Long templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
      recordSummaryEditBean.setTemplateId(templateId.toString());
    }
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = DataAccess.constructDataObject();
    {
    	//Populating actions
      CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
      populateFormAction(actionTree, formBean, dataObject);     
    }
    {
      //Populating field actions
    	CommonTree fieldsCompTree = formTree;
    	populateFormCompAction(fieldsCompTree, formBean, dataObject);     
    }
    {
    	//Populating pre submit actions
        CommonTree preCommitTree = (CommonTree)formTree.getFirstChildWithType(492);
        populateFormPreAction(preCommitTree, formBean, dataObject); 
    }

    // Form actions, field actions and pre-submit actions collect into one DataObject and are
    // persisted together in one add.
    pers.add(dataObject);
  }
  
  public Form addForm(FormBean frmObj) throws Exception
  {
    Object sectionID = null ;
    Long pageID = null;
    // A form without a link id gets the next id from the app bean's counter.
    if(Objects.isNull(frmObj.getFormLinkID())) {
      frmObj.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean) frmObj.getAppBean()));
    }
    if(!frmObj.getIsThirdPartyForm() && !frmObj.isSystemSectionComponent())
    {
      // The symbol table is taken from the first form that is neither third party nor a system
      // section component, and is kept for later calls.
      if(symTable == null) {
        symTable = (DelugeAppBean)frmObj.getAppBean();
      }
      if(frmObj.createSectionFromForm()) {
        Long appId = frmObj.getAppBean().getAppID();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        String sectionDisplayName = frmObj.getFormDisplayName();
        // Zia-suggested names are used only for Creator 5 accounts with general ML configured. An
        // empty suggestion leaves the form display name as the section name.
        if(ZohoCreatorUtil.isAccountCreator5() &&  MLUtils.isGeneralMLConfigured()) {
          NamingResult namings = Zia.getNameGenerator().generateNames(frmObj.getFormDisplayName());
          if(StringUtils.isNotEmpty(namings.getSuccessMessage())) {
            frmObj.setSuccessMsg(namings.getSuccessMessage());
          }
          if(StringUtils.isNotEmpty(namings.getSectionName())) {
            sectionDisplayName = namings.getSectionName(); 
          }
          frmObj.setZiaSuggestedNames(namings);
        }
        String sectionLinkName = SectionUtil.getUniquePageLinkName(app.getApplicationId(), sectionDisplayName);
        PopulationBean populatePageDetails = PopulationBeanImpl.getInstance();
        Row pageRow = populatePageDetails.addPage(app,sectionDisplayName,sectionLinkName,Boolean.FALSE.booleanValue());
        String pageLinkName = (String)pageRow.get("PAGE_LINK_NAME");
        // The application is fetched again after addPage so the new page and section can be found
        // by link name.
        app = MetaManagerBeanImpl.getInstance().getApplication(appId);
       Application_Page appPage = app.getApplicationPageEntity(pageLinkName);
       Application_Section section = app.getApplicationSectionWebEntity(pageLinkName);
        pageID = appPage.getPageId();
        sectionID = section.getSectionId();
        frmObj.setPageName(sectionDisplayName);
        frmObj.setPageLinkName(sectionLinkName);
      }
      else {
        // With no page link name, the form goes to the first page. The section is the explicit
        // one, otherwise section 1 of the named page, otherwise null.
        pageID = (frmObj.getPageLinkName() == null ? ((DelugeAppBean)symTable).getFirstPageID() : symTable.getPageID(frmObj.getPageLinkName()));
        sectionID = frmObj.getSectionID()!=null ? frmObj.getSectionID() : frmObj.getPageLinkName() != null ? ((DelugeAppBean)symTable).getSectionID(Integer.valueOf(1), frmObj.getPageLinkName()) : null;
      }
      frmObj.setPageID(pageID);
      frmObj.setSectionID(sectionID);
      
      // A sequence number of zero or less places the form after the last component on the page: if
      // the last is 3, the form gets 4.
      if(frmObj.getSequenceNumber() <= 0)
      {
        frmObj.setSequenceNumber(PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1); 
      }
    }
    Form form = new Form(frmObj);
    form.add();
    // The blueprint hidden form is populated after form.add(), using the bean referenced by the
    // "Blueprint" component.
    if(frmObj.hasBluePrintField()) {
      FormBean blueprintFormBean = ((RelatedFormComponentBean)frmObj.getFormComponentBean("Blueprint")).getReferenceFormBean();
      FormsBluePrintUtil.populateBluePrintHiddenForm(frmObj, blueprintFormBean, false);
    }
    return form;
  }
}
