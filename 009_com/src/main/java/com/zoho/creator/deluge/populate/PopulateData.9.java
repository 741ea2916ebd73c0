package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.NamingResult;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulateData
{
	/**
	 * Set from the first form's app bean that addForm places on a page, and never reset.
	 * updateForm casts and dereferences it without a null check, so it must be set before
	 * updateForm runs.
	 */
	private SymbolTable symTable = null;
	private List<FormTree> criteriaComps = new ArrayList<FormTree>();
	private boolean isNewPopulation = false;

	public Form addForm(FormBean frmObj) throws Exception
	{
		Long pageID = null;
		Object sectionID = null;


		// A link ID is taken from the app bean's counter only when the bean has none, so a preset
		// ID is kept.
		if(Objects.isNull(frmObj.getFormLinkID())) {
			frmObj.setFormLinkID(FormPopulationUtil.incrementAndGetFormLinkIdFromBean((DelugeAppBean)frmObj.getAppBean()));
		}

		// Third-party and system-section forms get no page, section or sequence number here.
		if(!frmObj.getIsThirdPartyForm() && !frmObj.isSystemSectionComponent()){
			if(symTable == null){
				symTable = (DelugeAppBean)frmObj.getAppBean();
			}

			if(frmObj.createSectionFromForm()){
				Long appId = frmObj.getAppBean().getAppID();
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				
				String sectionDisplayName = frmObj.getFormDisplayName();

				// Suggested names are used only on this account type with ML configured. An empty
				// suggestion leaves the form's display name as the section name.
				if(ZohoCreatorUtil.isAccountCreator5() && MLUtils.isGeneralMLConfigured()){
					NamingResult namings = Zia.getNameGenerator().generateNames(frmObj.getFormDisplayName());
					if (StringUtils.isNotEmpty(namings.getSuccessMessage())) {
						frmObj.setSuccessMsg(namings.getSuccessMessage());
					}
					if(StringUtils.isNotEmpty(namings.getSectionName())) {
						sectionDisplayName = namings.getSectionName();
					}
					frmObj.setZiaSuggestedNames(namings);
				}
				String sectionLinkName = NameUtil.getPageLinkName(app, sectionDisplayName);

				PopulationBean populatePageDetails = PopulationBeanImpl.getInstance();

				Row pageRow = populatePageDetails.addPage(app, sectionDisplayName, sectionLinkName, Boolean.FALSE);
				// Later lookups use the link name stored in the page row, while frmObj keeps
				// sectionLinkName from before the insert.
				String pageLinkName = (String) pageRow.get("PAGE_LINK_NAME");
				
				// The application is fetched again after addPage so the new page and section are
				// looked up on the application loaded after the page row was added.
				app = MetaManagerBeanImpl.getInstance().getApplication(appId);
				Application_Page appPage = app.getApplicationPageEntity(pageLinkName);
				Application_Section section = app.getApplicationSectionWebEntity(pageLinkName);

				pageID = appPage.getPageId();
				sectionID = section.getSectionId();

				frmObj.setPageName(sectionDisplayName);
				frmObj.setPageLinkName(sectionLinkName);
				
			}else{
				// With no page name, the form goes to the first page. An explicit section ID wins;
				// otherwise section 1 of the named page is used, or null when no page is named.
				pageID = (frmObj.getPageName() == null ? ((DelugeAppBean)symTable).getFirstPageID() : symTable.getPageID((frmObj.getPageName())));
				sectionID = (frmObj.getSectionID() != null ? frmObj.getSectionID() : ((frmObj.getPageName() != null ? ((DelugeAppBean)symTable).getSectionID(Integer.valueOf(1), frmObj.getPageName()) : null)));
			}
			frmObj.setPageID(pageID);
			frmObj.setSectionID(sectionID);
			
			// A sequence number of zero or less counts as unassigned. The form goes after the last
			// component on the page, e.g. last 7 gives 8.
			if(frmObj.getSequenceNumber() <=0) {
				frmObj.setSequenceNumber((PopulationUtil.getLastCompSeqNumber(pageID).intValue() + 1));
			}
			
		}
		// Null unless a new Blueprint_Stage field is being added; an existing stage field only
		// being updated skips the hidden form.
		JSONObject blueprintObj = null;
		if (frmObj.hasBluePrintStageField() && !frmObj.getFormComponentBean("Blueprint_Stage").getIsUpdate()) {
			blueprintObj = FormsBluePrintUtil.createBluePrintHiddenForm((DelugeAppBean)frmObj.getAppBean(), frmObj, false, false);
		}
		// The hidden-form wiring below uses frmObj.getFormID() and the Blueprint_Stage component
		// ID, so it runs after form.add().
		Form form = new Form(frmObj);		
		form.add();
		if (blueprintObj != null && blueprintObj.has("blueprintHiddenFormBean")) {
			DelugeFormBean hiddenBlueprintFormBean = (DelugeFormBean) blueprintObj.get("blueprintHiddenFormBean");
			JSONObject configObj = new JSONObject();
			configObj.put("labelName", BlueprintConstants.JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
			configObj.put("seqNo", 1);
			FieldPopulationUtil.addSSLookupFieldToFormBean(frmObj, hiddenBlueprintFormBean, configObj);
			Form hiddenForm = new Form(hiddenBlueprintFormBean);
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.BLUEPRINT_ID.getLabelname(), "_Form", frmObj.getFormID());
			Long blueprintStageFormCompId = frmObj.getFormComponentBean("Blueprint_Stage").getFormComponentId();
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.ENTERED_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			hiddenForm.checkAndAddLinkJoinConstant(BlueprintConstants.JOB_FIELDS.EXIT_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			hiddenForm.update();
			Form stageLogsFormObj = (Form) blueprintObj.get("stageLogsFormObj");
			stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.FROM_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			stageLogsFormObj.checkAndAddLinkJoinConstant(BlueprintConstants.STAGE_LOGS.TO_STAGE.getLabelname(), "_FormComponent", blueprintStageFormCompId);
			stageLogsFormObj.commitFormDataObject();
		}
		return form;
	}

	public void updateForm(FormTree formTree, boolean withAction) throws Exception
	{
		// Only the older population flow clears lazy marks before saving.
		if(!BusinessUtil.isNewPopulation())
		{
			formTree.unMarkLazyComps();
		}

		FormBean formBean = formTree.getClientObject();
		formBean.setIsWithAction(withAction);
		Form populationObj = updateForm(formBean);


		String formName = formBean.getFormLinkName();

		// When updating, any lazy or criteria components end the call here. That skips action
		// population, persistence and print templates.
		if(((DelugeAppBean)symTable).isUpdate() && (formTree.hasLazyComp() || formTree.hasCriteriaComps() || ((DelugeAppBean)symTable).isLazyComp(formName)))
		{
			return;
		}

		if(formTree.hasLazyComp() && BusinessUtil.isNewPopulation())
		{
			formBean.setUpdate(true);
			populationObj = new Form(formBean);
			HashMap<String, FormComponentBean> modifiedlazyCompList = new HashMap<String, FormComponentBean>();
			HashMap<String, FormComponentBean> lazyCompList = formTree.getLazyComponents();
			HashMap<String, FormComponentBean> modifyCompList = ((DelugeFormBean) formBean).getModifiedFormComps();
			Iterator<String> lazyKeySet = lazyCompList.keySet().iterator();

			// Only lazy components that also appear in the modified set are repopulated.
			while(lazyKeySet.hasNext())
			{
				String linkName = lazyKeySet.next();
				if(modifyCompList.containsKey(linkName))
				{
					FormComponentBean formCompBean = modifyCompList.get(linkName);
					modifiedlazyCompList.put(linkName, formCompBean);
				}
			}
			populationObj.populateLayzeComp(modifiedlazyCompList);
		}

		HashMap<DelugeFormBean, HashMap<String,HashMap<String,FormComponentBean>>> inlineSubFormLazyStack = formTree.getInlineSubFormLazyStack();
		if(!inlineSubFormLazyStack.isEmpty())
		{
			for(Map.Entry<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> entry : inlineSubFormLazyStack.entrySet())
			{
				DelugeFormBean inlineSubFormBean = entry.getKey();
				HashMap<String,FormComponentBean> inlineSubFormLazyFieldsMap = entry.getValue().get("inlineSubFormLazyFields");
				if(inlineSubFormLazyFieldsMap != null && !inlineSubFormLazyFieldsMap.isEmpty())
				{
					inlineSubFormBean.setUpdate(true);
					Form populateObj = new Form(inlineSubFormBean);
					for(FormComponentBean frmComp : inlineSubFormLazyFieldsMap.values())
					{
						// Fields not newly added are flagged as updates so populateLayzeComp
						// changes them in place.
						if(!frmComp.isAdd())
						{
							frmComp.setIsUpdate(true);
						}
					}
					populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
				}
			}
		}

		if(formTree.hasCriteriaComps())
		{
			HashMap<String, FormComponentBean> criteriaComps = formTree.getCriteriaComp();
			populationObj = new Form(formTree.getClientObject());

			populationObj.populateLayzeComp(criteriaComps);
			populationObj.populateFormSetting();
		}


		// Actions are rebuilt only when asked for and not during a zip data-source import.
		if(!symTable.isZipDSImport() && withAction)
		{
			Persistence pers = PopulationUtil.getPersistence();
			DataObject dataObject = pers.constructDataObject();

			HashMap<String, FormComponentBean> comps = formBean.getFormComponents();

			Collection<FormComponentBean> formCompBeans = comps.values();
			Iterator<FormComponentBean> formcomps = formCompBeans.iterator();
			List<Long> formCompIds = new ArrayList<Long>();

			List<Long> subformCompIds = new ArrayList<Long>();
			while (formcomps.hasNext())
			{
				FormComponentBean eachComp = formcomps.next();
				// Components without an ID have no stored action rows, so they are left out of the
				// queries.
				if(eachComp.getFormComponentId() != null)
				{
					if(eachComp.getComponentType().intValue() == 13)
					{
						subformCompIds.add(eachComp.getFormComponentId());
					}
					formCompIds.add(eachComp.getFormComponentId());
				}
			}

			List buttonComps = formBean.getButtonsList();
			List buttonIds = new ArrayList();
			List buttonLinkNames = new ArrayList();
			for (int i = 0; i < buttonComps.size(); i++)
			{
				ButtonTree eachComp = (ButtonTree) buttonComps.get(i);
				ButtonComponentBean butCompBean = eachComp.getButtomCompBean();
				buttonLinkNames.add(butCompBean.getLinkName());
				buttonIds.add(butCompBean.getButtonId());
			}
			// The newer population keeps actions in file-action tables keyed by button ID. The
			// older one uses the per-form action tables.
			if(isNewPopulation())
			{
				getAllActionForFormFile(formBean.getFormID(), formCompIds, dataObject, buttonIds);
			}
			else
			{
				getAllActionForForm(formBean.getFormID(), formCompIds, buttonLinkNames, dataObject);
			}

			// Existing action rows are merged into dataObject first, so the populate calls below
			// work against them. The deletion lists are then computed from the same object.
			CommonTree actionTree = (CommonTree) formTree.getFirstChildWithType(56);
			populateFormAction(actionTree, formBean, dataObject);

			populateFormCompAction(formTree, formBean, dataObject);

			CommonTree preCommitTree = (CommonTree) formTree.getFirstChildWithType(444);
			populateFormPreAction(preCommitTree, formBean, dataObject);
			
			// Deletions are worked out only after all populate calls have recorded their added
			// actions. Running them earlier would drop actions that are being kept.
			if(isNewPopulation())
			{
				List<String> formActionList = getFormFileDetailForDeletion(dataObject,"form",formBean);
				List<String> formCompActionList = getFormFileDetailForDeletion(dataObject,"formcomponent",formBean);
				List<String> subformCompActionList = getFormFileDetailForDeletion(dataObject,"subformcomponent",formBean);
				List<String> buttonActionList = getFormFileDetailForDeletion(dataObject,"buttoncomponent",formBean);
				deleteFormFileAction(formActionList);
				deleteCompFileAction(formCompActionList);
				deleteSubformCompFileActionRows(subformCompActionList);
				deleteButtonFileActionRows(buttonActionList);
			}
			else
			{
				List<String> formActionList = getFormDetailForDeletion(dataObject,"form",formBean);
				List<String> formCompActionList = getFormDetailForDeletion(dataObject,"formcomponent",formBean);
				List<String> subformCompActionList = getFormDetailForDeletion(dataObject,"subformcomponent",formBean);
				deleteFormAction(formActionList,formBean);
				deleteCompAction(formCompActionList,formBean);
				deleteSubformCompActionRows(subformCompActionList,formBean);
			}
			deleteFormPreAction(formBean);
			// All inserts, changes and deletions gathered in dataObject are written in this single
			// update.
			pers.update(dataObject);
		}
		// Runs whenever the early return above is not taken, including when withAction is false.
		TemplatesUtil.updatePrintTemplates(formTree);
	}

	/**
	 * Loads every stored action row of the form, its components, subform components and buttons
	 * into dataObject. buttonLinkNames is not used in the queries.
	 */
	public void getAllActionForForm(Long formId, List formCompIds, List buttonLinkNames, DataObject dataObject) throws Exception {
		SelectQuery faction = new SelectQueryImpl(new Table("FormAction"));
		faction.addSelectColumn(new Column(null, "*"));
		faction.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formId, 0));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(faction));
		SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompAction"));
		fcaction.addSelectColumn(new Column(null, "*"));
		fcaction.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fcaction));
		SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
		fscaction.addSelectColumn(new Column(null, "*"));
		fscaction.setCriteria(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fscaction));
		SelectQuery fbaction = new SelectQueryImpl(new Table("Form_Button"));
		fbaction.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Form_Button", "FORM_ID"), formId, 0);
		fbaction.setCriteria(crit);
		fbaction.addJoin(new Join("Form_Button", "Form_Button_WFlow", new String[] { "BUTTON_ID" }, new String[] { "BUTTON_ID" }, 1));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fbaction));
	}
	
	/**
	 * File-action counterpart of getAllActionForForm. Button actions are selected by button ID
	 * instead of by form.
	 */
	public void getAllActionForFormFile(Long formId, List formCompIds, DataObject dataObject, List buttonIds) throws Exception {
		SelectQuery faction = new SelectQueryImpl(new Table("FormFileAction"));
		faction.addSelectColumn(new Column(null, "*"));
		faction.setCriteria(new Criteria(new Column("FormFileAction", "FORM_ID"), formId, 0));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(faction));
		SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompFileAction"));
		fcaction.addSelectColumn(new Column(null, "*"));
		fcaction.setCriteria(new Criteria(new Column("FormCompFileAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fcaction));
		SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormCompFileAction"));
		fscaction.addSelectColumn(new Column(null, "*"));
		fscaction.setCriteria(new Criteria(new Column("SubFormCompFileAction", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(fscaction));
		SelectQuery buttonFileAction = new SelectQueryImpl(new Table("ButtonFileAction"));
		buttonFileAction.addSelectColumn(new Column(null, "*"));
		buttonFileAction.setCriteria(new Criteria(new Column("ButtonFileAction", "BUTTON_ID"), buttonIds.toArray(), 8));
		dataObject.merge(AppCreatorUtil.getCachedPer().get(buttonFileAction));
	}
	/**
	 * Returns the action keys present in dataObject but not re-added during population, i.e. the
	 * ones to delete. Form keys are "FORM_ID-EVENT"; component and subform keys are "ID-TYPE".
	 * Example: stored "101-1" and "101-2" with only "101-1" added gives ["101-2"]. Any other
	 * action value gives an empty list.
	 */
	public List<String> getFormDetailForDeletion(DataObject dataObject,String action,FormBean formBean) throws Exception {
		DelugeFormBean delugefomBean = (DelugeFormBean) formBean;
		List<String> existingFormActions = new ArrayList<String>();
		List<String> existingFormCompActions = new ArrayList<String>();
		List<String> existingSubformCompActions = new ArrayList<String>();
		List<String> unwantedIds = new ArrayList<String>();
		if(action.equals("form"))
		{
			Iterator formAction = dataObject.getRows("FormAction");
			Row row1;
			while (formAction.hasNext())
			{
				row1 = (Row) formAction.next();
				existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));
			}
			unwantedIds = existingFormActions;
			// removeAll drops every occurrence, so duplicate stored rows with a kept key are all
			// kept.
			unwantedIds.removeAll(delugefomBean.getAddedFormActions());
		}
		else if(action.equals("formcomponent"))
		{
			Iterator formCompAction = dataObject.getRows("FormCompAction");
			Row row1;
			while (formCompAction.hasNext())
			{
				row1 = (Row) formCompAction.next();
				existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("TYPE"));
			}
			unwantedIds = existingFormCompActions;
			unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
		}
		else if(action.equals("subformcomponent"))
		{
			// The key uses SUB_FORM_COMP_COMPONENT_ID, not the SUB_FORM_COMPONENT_ID column used
			// to select these rows.
			Iterator subformCompAction = dataObject.getRows("SubFormComp_CompAction");
			Row row1;
			while (subformCompAction.hasNext())
			{
				row1 = (Row) subformCompAction.next();
				existingSubformCompActions.add(row1.get("SUB_FORM_COMP_COMPONENT_ID")+"-"+row1.get("TYPE"));
			}
			unwantedIds = existingSubformCompActions;
			unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
		}
		
		return unwantedIds;
	}

}
