package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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

public class PopulateData {
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	private SymbolTable symTable = null;
	private List<FormTree> formLazyStack = new ArrayList<FormTree>();
	private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
	private List<Long> autoViewList = new ArrayList<Long>();
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private HashMap<String, String> templateLinkNames = new HashMap<>();

	/**
	 * Creates at most one hidden page per call and moves every hidden component of each visible
	 * section onto it. Any exception is only logged, so sections already updated stay updated and
	 * the remaining sections are skipped.
	 */
	private void mapHiddenCompsToHiddenPage(Long appId, Long ownerZuid) {
		boolean isHiddenCreated = false;
		try {
			if (logger.isLoggable(Level.INFO)) {
				logger.info("Checking to Map Hidden Comps");
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appId);
			List<Application_Section> appSecList = app.getApplicationSectionList(1);
			String pageLinkName = "Hidden_Application_Page_Section";
			Persistence pers = PopulationUtil.getPersistence(ownerZuid);
			Object pageId = null;
			int hiddenCompCount = 0;
			int secCompCount = 0;
			// Hidden sections are skipped entirely, so their hidden components are never moved.
			for (Application_Section oneSec : appSecList) {
				if (oneSec.getIsHidden()) {
					continue;
				}
				Iterator<Section_Components> itrSecComps = app.getSectionPageComponents(oneSec.getSectionId());
				hiddenCompCount = 0;
				secCompCount = 0;
				List<Long> hiddenSecComps = new ArrayList<Long>();
				while (itrSecComps.hasNext()) {
					Section_Components secComp = itrSecComps.next();
					if (secComp.getIsHidden()) {
						hiddenCompCount++;
						if (logger.isLoggable(Level.INFO)) {
							logger.info("secComp.getPageComponentId() :: " + secComp.getPageComponentId());
						}
						hiddenSecComps.add(secComp.getPageComponentId());
					}
					secCompCount++;
				}

				if (hiddenCompCount > 0) {
					// The page is created only when the first section with hidden components is
					// met. Its pageId is then reused for every later section, so a call with no
					// hidden components creates no page.
					if (!isHiddenCreated) {
						if (logger.isLoggable(Level.INFO)) {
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
						// The new link id is one past the last one; for example 20 becomes 21.
						pageRow.set("PAGE_LINK_ID", lastPageLinkId = lastPageLinkId + 1);
						pageRow.set("PAGE_LINK_NAME", pageLinkName);
						pageRow.set("IS_HIDDEN", true);
						pageRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
						// pageId is read from the row after it is added to the DataObject, and the
						// Tab_Layout row below refers to it. Keep this order.
						appDetails.addRow(pageRow);
						pageId = pageRow.get("PAGE_ID");
						Row layoutRow = new Row("Layout");
						appDetails.addRow(layoutRow);
						Row tabLayoutRow = new Row("Tab_Layout");
						tabLayoutRow.set("LAYOUT_ID", app.getWebApplicationEntity().getLayoutId());
						tabLayoutRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
						// Places the page after the existing pages; with 4 pages it gets sequence
						// 5.
						tabLayoutRow.set("SEQUENCE_NUMBER", IteratorUtils.toList(app.getApplicationPage()).size() + 1);
						tabLayoutRow.set("SUB_LAYOUT_ID", layoutRow.get("LAYOUT_ID"));
						appDetails.addRow(tabLayoutRow);
						appDetails = ZohoCreatorUtil.getPersistenceLite().add(appDetails);
						isHiddenCreated = true;
						if (logger.isLoggable(Level.INFO)) {
							logger.info("Hidden Page Creation Completed");
						}
					}
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery.addSelectColumn(new Column("Page_Component", "*"));
					Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(hiddenSecComps), 8);
					selectQuery.setCriteria(criteria);
					DataObject appDetails = pers.get(selectQuery);
					Iterator<Row> pageComponent = appDetails.getRows("Page_Component");
					while (pageComponent.hasNext()) {
						Row pageComp = pageComponent.next();
						if (logger.isLoggable(Level.INFO)) {
							logger.info("pageComp :: "+ pageComp.getOriginalValues());
							logger.info("pageId :: "+ pageId);
						}
						pageComp.set("PAGE_ID", pageId);
						appDetails.updateRow(pageComp);
					}
					// Commits once per section, so a later failure does not undo earlier sections.
					pers.update(appDetails);
					if (logger.isLoggable(Level.INFO)) {
						logger.info("Migration Complete for oneSec :: " + oneSec.getSectionId() + " :: " + oneSec.getSectionName());
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in mapping hidden components" + e.getMessage(), e);
		}
	}

	public void populateTemplate( CommonTree section, ApplicationBean appBean, int tabSeq, List<Long> autoViewList)  throws Exception {
		populatePages(section, appBean, tabSeq, autoViewList);
	}

	/**
	 * Creates at most one auto view per form. The form id is recorded in the given list only after
	 * addView succeeds, so a failed add can be retried by a later report on the same form.
	 */
	public void createAutoviewForReport(List<Long> autoViewList, ViewBean viewBean) throws Exception {
		Long formId = (Long) viewBean.getFormID();
		if(!autoViewList.contains(formId)) {
			// Lazy flags are cleared so the auto view is added in a single pass instead of being
			// queued.
			viewBean.setPageID(0L);
			viewBean.setViewDisplayName(viewBean.getViewLinkName());
			if(viewBean.hasLazyComp()) {
				List viewCompsList =  viewBean.getViewCompsList();
				for(int i = 0; i < viewCompsList.size(); i++) {
					ViewComponentBean viewCompBean = (ViewComponentBean) viewCompsList.get(i);
					if(viewCompBean.isLazyComp()) {
						viewCompBean.setLazyComp(false);
					}
				}
			}
			viewBean.setHasLazyComp(false);
			addView(viewBean);
			autoViewList.add((Long) viewBean.getFormID());
		}
	}

	/**
	 * The pivot page component is added before the lazy check, so reports that are deferred still
	 * get it. View-based reports get only the page component.
	 */
	public void addReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception {
		PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
		pivotReport.addPageComponent();
		ViewBean viewBean = reportBean.getViewBean();
		if(!reportBean.isViewBased()) {
			// A report is lazy if its tree, its view or any one view component is lazy. Lazy
			// reports are queued in reportLazyStack instead of being added now.
			boolean isLazy = reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || this.checkLazyComp(viewBean.getViewCompsList());
			if(isLazy) {
				reportLazyStack.add(reportObjTree);
			} else {
				createAutoviewForReport(autoViewList, viewBean);
				pivotReport.add();
			}
		}
	}

	public void updateReport(ApplicationBean appBean, ReportBean reportBean, ReportTree reportObjTree) throws Exception {
		// Uses the same lazy test as addReport, so a report that was lazy when added is also
		// deferred on update.
		if(reportObjTree.isLazyComp() || reportBean.getViewBean().hasLazyComp() || this.checkLazyComp(reportBean.getViewBean().getViewCompsList())) {
			reportLazyStack.add(reportObjTree);
		} else {
			PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
			pivotReport.update();
		}
	}

	/**
	 * Returns false for an empty list.
	 */
	private boolean checkLazyComp(List<ViewComponentBean> viewCompsList) {
		for(int i = 0; i < viewCompsList.size(); i++) {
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
		if(relCompsList != null) {
			for(int i = 0; i < relCompsList.size(); i++) {
				RelatedFormComponentBean relCompBean = relCompsList.get(i);
				FormBean subFormBean = relCompBean.getReferenceFormBean();
				// A subform with no link id gets the next id from the app bean's counter and a
				// generated "ZC_SUBFORM_<id>" link name. This happens before the parent form is
				// added.
				if(Objects.isNull(subFormBean.getFormLinkID())) {
					logger.severe("Message at FormLinkId construction for Subform in PopulateData.addForm method");
					Long subFormLinkID = FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)formBean.getAppBean());
					String refSubFormLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(formBean.getAppBean().getAppID(), "ZC_SUBFORM_"+subFormLinkID, "form");
					subFormBean.setFormLinkID(subFormLinkID);
					subFormBean.setFormLinkName(refSubFormLinkName);
				}
			}
		}
		Form populationObj = addForm(formBean);
		// The lazy components are added in a second pass, with the bean in update mode, on top of
		// the form that was just created.
		if(formTree.hasLazyComp()) {
			formBean.setUpdate(true);
			populationObj = new Form(formBean);
			populationObj.populateLayzeComp(formTree.getLazyComponents());
		}
		// processing lazy sub form 
		if(formTree.getInlineSubFormLazyStack() != null) {
			//Queue the form if the symbol table marks it as lazy.
			String componentLinkName = formBean.getFormLinkName();
			if(symTable.isLazyComp(componentLinkName)) {
				formLazyStack.add(formTree);
			} 
			//To iterate the formLazyStack.
			if(formLazyStack.size() > 0) {
				// Every queued form is walked, not only the one added by this call.
				for(int lazyCompInd = 0; lazyCompInd < formLazyStack.size(); lazyCompInd++) {
					FormTree formComp = formLazyStack.get(lazyCompInd);
					if(formComp.getInlineSubFormLazyStack() != null) {
						HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
						Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
						while(inlineSubFormLazyStackItr.hasNext()) {
							DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
							HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
							Form populateObj = new Form(inlineSubFormBean);
							HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = inlineSubFormFieldsCompsMap.get("inlineSubFormLazyFields");
							// A null "inlineSubFormLazyFields" entry would throw here, so each
							// queued subform map must hold that key.
							if(!inlineSubFormLazyFieldsMap.isEmpty()) {
								populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
							}
							HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
							if(inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
								Iterator inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
								while(inlineSubFormFieldsCriteriaItr.hasNext()) {
									String formCompName = (String)inlineSubFormFieldsCriteriaItr.next();
									FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);	
									// Criteria fields are marked as updates before they are
									// populated, because the subform fields already exist by this
									// point.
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
			HashMap<String, FormComponentBean> criteriaComps  = formTree.getCriteriaComp();
			populationObj = new Form(formTree.getClientObject());
			populationObj.populateLayzeComp(criteriaComps);
		}
		// Form settings are written again only when a deferred pass may have changed the form.
		if(formTree.hasLazyComp() || formTree.hasCriteriaComps() || formTree.hasTaskLazyComps()) {
			populationObj.populateFormSetting();
		}
		// Import the form's templates under their new link names
		HashMap<String, RecordSummaryEditBean> templatesMap = ((DelugeFormBean) formBean).getTemplates();
		Iterator<String> templatesItr = templatesMap.keySet().iterator();
		while(templatesItr.hasNext()){
		   String templateLinkName = templatesItr.next();
		   RecordSummaryEditBean recordSummaryEditBean = templatesMap.get(templateLinkName);
		   // The form id must be set before the new link name is built from it. The old-to-new
		   // name map builds up across forms in templateLinkNames.
		   recordSummaryEditBean.setFormId(formBean.getFormID());
		   String newTemplateLinkName = TemplatesUtil.getInstance().getDelugeNameForTemplate(formBean.getAppBean().getAppLinkName(), templateLinkName, formBean.getFormID());
		   recordSummaryEditBean.setTemplateLinkName(newTemplateLinkName);
		   templateLinkNames.put(templateLinkName, newTemplateLinkName);
		   Long templateId = TemplatesUtil.getInstance().importJSON(recordSummaryEditBean, true);
		   recordSummaryEditBean.setTemplateId(templateId.toString());
		}
		// All form, component and pre-commit actions go into one DataObject and are saved by a
		// single add at the end.
		Persistence pers = PopulationUtil.getPersistence() ;
		DataObject dataObject = pers.constructDataObject();
		CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(56);
		this.populateFormAction(actionTree, formBean, dataObject);
		this.populateFormCompAction(formTree, formBean, dataObject);
		CommonTree preCommitTree = (CommonTree) formTree.getFirstChildWithType(444);
		populateFormPreAction(preCommitTree, formBean, dataObject);
		pers.add(dataObject);
	}

}
