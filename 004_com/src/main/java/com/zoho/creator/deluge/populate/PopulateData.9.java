package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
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
import com.zoho.creator.deluge.objects.ButtonTree;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class PopulateData 
{
  /**
   * Must hold a DelugeAppBean before updateForm runs, because updateForm casts it to that type.
   */
  private SymbolTable symTable = null;
  
  private List<FormTree> criteriaComps = new ArrayList<>();
  private boolean isNewPopulation = false;
  
  public void updateForm(FormTree formTree,boolean withAction) throws Exception 
	{
    // Lazy-component marks are cleared only in the old population mode. The new mode keeps them so
    // the lazy pass below can find them.
    if(!BusinessUtil.isNewPopulation()){
      formTree.unMarkLazyComps();
    }
    FormBean formBean = formTree.getClientObject();
    formBean.setIsWithAction(withAction);
    Form populationObj = updateForm(formBean);
    String formName = formBean.getFormLinkName();
    // In update mode a form with lazy or criteria components, or one the app marks as lazy, stops
    // here after the first population pass. Nothing below runs for it: no lazy re-population, no
    // action persistence and no print template update.
    if(((DelugeAppBean)symTable).isUpdate() && (formTree.hasLazyComp() || formTree.hasCriteriaComps() || ((DelugeAppBean)symTable).isLazyComp(formName))){
      return;
    }  
    // The new population mode re-populates only those lazy components that also appear among the
    // form's modified components. The form bean is switched to update mode first.
    if(formTree.hasLazyComp() && BusinessUtil.isNewPopulation()){
      formBean.setUpdate(true);
      populationObj = new Form(formBean);
      HashMap<String, FormComponentBean> modifiedlazyCompList = new HashMap<String, FormComponentBean>();
      HashMap<String, FormComponentBean> lazyCompList = formTree.getLazyComponents();
      HashMap<String, FormComponentBean> modifyCompList= ((DelugeFormBean)formBean).getModifiedFormComps();
      Iterator<String> lazyKeySet = lazyCompList.keySet().iterator();
      while(lazyKeySet.hasNext()){
        String linkName = lazyKeySet.next();
        if(modifyCompList.containsKey(linkName)){
          FormComponentBean formCompBean = modifyCompList.get(linkName);
          modifiedlazyCompList.put(linkName, formCompBean);
        }
      }
      populationObj.populateLayzeComp(modifiedlazyCompList);
    }
    HashMap<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> inlineSubFormLazyStack = formTree.getInlineSubFormLazyStack();
    if (!inlineSubFormLazyStack.isEmpty()) {
      Set<Map.Entry<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>>> entrySet = inlineSubFormLazyStack.entrySet();
      for (Map.Entry<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> entry : entrySet) {
        DelugeFormBean inlineSubFormBean = entry.getKey();
        // Only the "inlineSubFormLazyFields" entry of each inline subform is populated here. An
        // absent or empty entry leaves that subform untouched.
        HashMap<String, FormComponentBean> inlineSubFormLazyFieldsMap = entry.getValue().get("inlineSubFormLazyFields");
        if(inlineSubFormLazyFieldsMap != null && !inlineSubFormLazyFieldsMap.isEmpty()) {
          inlineSubFormBean.setUpdate(true);
          Form populateObj = new Form(inlineSubFormBean);
          Set<Map.Entry<String, FormComponentBean>> frmCompSet = inlineSubFormLazyFieldsMap.entrySet();
          for(Map.Entry<String, FormComponentBean> frmCompEntry: frmCompSet){
            FormComponentBean frmComp = frmCompEntry.getValue();
          // Components not newly added are flagged as updates so the lazy pass treats them as
          // existing fields.
          if(!frmComp.isAdd()){
            frmComp.setIsUpdate(true);
          }
        }
          populateObj.populateLayzeComp(inlineSubFormLazyFieldsMap);
        }
      }
    }
    HashMap<String, FormComponentBean> bidirectComps = formTree.getBidirectionalComp();
    if(bidirectComps.size() > 0){
      HashMap<String, FormComponentBean> modifiedBidirectComps = new HashMap<String, FormComponentBean>();
      Set<Map.Entry<String, FormComponentBean>> frmCompSet = bidirectComps.entrySet();
      for(Map.Entry<String, FormComponentBean> frmCompEntry: frmCompSet){
        FormComponentBean frmComp = frmCompEntry.getValue();
        // Only bidirectional components that were added or updated are re-populated. If none
        // qualify, no Form is built.
        if(frmComp.isAdd() || frmComp.getIsUpdate())
          modifiedBidirectComps.put(frmCompEntry.getKey(), frmComp);
      }
      if(modifiedBidirectComps.size() > 0){
        FormBean frmBean = formTree.getClientObject();
        frmBean.setUpdate(true);
        Form populateObj = new Form(frmBean);
        populateObj.populateLayzeComp(modifiedBidirectComps);
      }
    }
    if(formTree.hasCriteriaComps()){
      HashMap<String, FormComponentBean> criteriaComps = formTree.getCriteriaComp();
      // Criteria components are populated against a fresh Form, followed by the form settings.
      populationObj = new Form(formTree.getClientObject());
      populationObj.populateLayzeComp(criteriaComps);
      populationObj.populateFormSetting();
    }
		// Action rows are synchronised only when the caller asked for actions and this is not a
		// zip data-source import. Otherwise only the population steps above and the template
		// update run.
		if(!symTable.isZipDSImport() && withAction)
		{
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dataObject = DataAccess.constructDataObject();
		HashMap<String,FormComponentBean> comps=formBean.getFormComponents();
		Collection<FormComponentBean> formCompBeans=comps.values();
		Iterator<FormComponentBean> formcomps=formCompBeans.iterator();
		List<Long> formCompIds = new ArrayList<Long>();
		List<Long> subformCompIds = new ArrayList<Long>();
			while(formcomps.hasNext()){
				FormComponentBean eachComp=formcomps.next();
				// Components without an id have no stored rows yet and are left out of the action
				// lookups.
				if(eachComp.getFormComponentId() != null){
          // component type 13 is a subform
          if(eachComp.getComponentType().intValue() == 13){
            subformCompIds.add(eachComp.getFormComponentId());
          }
          formCompIds.add(eachComp.getFormComponentId());
        }
			}
      List buttonComps=formBean.getButtonsList();
      List buttonIds = new ArrayList();
      List buttonLinkNames = new ArrayList();
      for(int i=0 ; i<buttonComps.size() ; i++){
        ButtonTree eachComp = (ButtonTree)buttonComps.get(i);
        ButtonComponentBean butCompBean = eachComp.getButtomCompBean();
        buttonLinkNames.add(butCompBean.getLinkName());
        buttonIds.add(butCompBean.getButtonId());
      }
      // The new population mode reads the file action tables keyed by button id. The old mode
      // reads the legacy action tables.
      if(isNewPopulation()){
        getAllActionForFormFile(formBean.getFormID(),formCompIds,dataObject,buttonIds);
      } else {
        getAllActionForForm(formBean.getFormID(),formCompIds,buttonLinkNames,dataObject);
      }
      
     // 57: form action subtree, 492: pre-commit subtree
     CommonTree actionTree = (CommonTree)formTree.getFirstChildWithType(57);
     populateFormAction(actionTree, formBean,dataObject);
		 populateFormCompAction(formTree, formBean,dataObject);
     CommonTree preCommitTree = (CommonTree)formTree.getFirstChildWithType(492);
     populateFormPreAction(preCommitTree, formBean,dataObject);

       // Each deletion list holds the loaded rows whose key the bean does not report as added, so
       // an action that is no longer present gets removed.
       if(isNewPopulation()){
          List<String> formActionList = getFormFileDetailForDeletion(dataObject,"form",formBean);
          List<String> formCompActionList = getFormFileDetailForDeletion(dataObject,"formcomponent",formBean);
          List<String> subformCompActionList = getFormFileDetailForDeletion(dataObject,"subformcomponent",formBean);
          List<String> buttonActionList = getFormFileDetailForDeletion(dataObject,"buttoncomponent",formBean);

          deleteFormFileAction(formActionList);
		  	  deleteCompFileAction(formCompActionList);
		  	  deleteSubformCompFileActionRows(subformCompActionList);
          deleteButtonFileActionRows(buttonActionList);
       }else{
          List<String> formActionList = getFormDetailForDeletion(dataObject,"form",formBean);
          List<String> formCompActionList = getFormDetailForDeletion(dataObject,"formcomponent",formBean);
          List<String> subformCompActionList = getFormDetailForDeletion(dataObject,"subformcomponent",formBean);

          deleteFormAction(formActionList, formBean);
		  	  deleteCompAction(formCompActionList, formBean);
		  	  deleteSubformCompActionRows(subformCompActionList, formBean);
       }
       
		  
		  // Pre-commit actions are removed in both modes before the merged DataObject is written.
		  deleteFormPreAction(formBean);
		  
	  // Commits the rows merged and populated into dataObject in a single update.
	  pers.update(dataObject);
	  }
    TemplatesUtil.updatePrintTemplates(formTree);
	}
  
  /**
   * Merges the form's existing legacy action rows into dataObject so they can be compared and
   * deleted later.
   */
  public void getAllActionForForm(Long formId,List formCompIds, List buttonLinkNames, DataObject dataObject)throws Exception
	{
	SelectQuery faction = new SelectQueryImpl(new Table("FormAction"));
	faction.addSelectColumn(new Column(null,"*"));
	faction.setCriteria(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(faction)));
	
	SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompAction"));
	fcaction.addSelectColumn(new Column(null,"*"));
	fcaction.setCriteria(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fcaction)));
  
  SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
	fscaction.addSelectColumn(new Column(null,"*"));
	// The subform action rows are matched against all collected component ids, not only subform
	// components.
	fscaction.setCriteria(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fscaction)));
  
  SelectQuery fbaction = new SelectQueryImpl(new Table("Form_Button"));
	fbaction.addSelectColumn(new Column(null,"*"));
	Criteria crit = new Criteria(new Column("Form_Button","FORM_ID"),formId,0);
  fbaction.setCriteria(crit);
  // Button rows are loaded together with their Form_Button_WFlow rows, joined on BUTTON_ID.
  fbaction.addJoin(new Join("Form_Button","Form_Button_WFlow",new String[]{"BUTTON_ID"},new String[]{"BUTTON_ID"},1));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fbaction)));
  
	}
  
   /**
    * Merges the form's existing file action rows, including button actions by button id, into
    * dataObject.
    */
   public void getAllActionForFormFile(Long formId,List formCompIds,DataObject dataObject, List buttonIds)throws Exception
	{
	SelectQuery faction = new SelectQueryImpl(new Table("FormFileAction"));
	faction.addSelectColumn(new Column(null,"*"));
	faction.setCriteria(new Criteria(new Column("FormFileAction","FORM_ID"),formId,0));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(faction)));
	
	SelectQuery fcaction = new SelectQueryImpl(new Table("FormCompFileAction"));
	fcaction.addSelectColumn(new Column(null,"*"));
	fcaction.setCriteria(new Criteria(new Column("FormCompFileAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fcaction)));
  
  SelectQuery fscaction = new SelectQueryImpl(new Table("SubFormCompFileAction"));
	fscaction.addSelectColumn(new Column(null,"*"));
	fscaction.setCriteria(new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(fscaction)));

  SelectQuery buttonFileAction = new SelectQueryImpl(new Table("ButtonFileAction"));
	buttonFileAction.addSelectColumn(new Column(null,"*"));
	buttonFileAction.setCriteria(new Criteria(new Column("ButtonFileAction","BUTTON_ID"),buttonIds.toArray(),8));
  dataObject.merge((AppCreatorUtil.getCachedPer().get(buttonFileAction)));
	}
  /**
   * Returns the keys of legacy action rows in dataObject that the bean does not list as added.
   * Keys have the form "<id>-<event or type>"; for example, loaded "10-1" and "10-3" with added
   * "10-1" gives ["10-3"]. An unrecognised action name returns an empty list.
   */
  public List<String> getFormDetailForDeletion(DataObject dataObject, String action, FormBean formBean)throws Exception
  {
    DelugeFormBean delugefomBean = (DelugeFormBean)formBean;
    List<String> existingFormActions = new ArrayList<String>();
    List<String> existingFormCompActions = new ArrayList<String>();
    List<String> existingSubformCompActions = new ArrayList<String>();
    List<String> unwantedIds = new ArrayList<String>();
    if(action.equals("form")){
      Iterator formAction = dataObject.getRows("FormAction");
      while(formAction.hasNext()){
        Row row1 = (Row)formAction.next();
        existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));

      }
      // unwantedIds is the same list as the existing keys, and removeAll drops every occurrence of
      // a matching key.
      unwantedIds = existingFormActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormActions());
      
    }else if(action.equals("formcomponent")){
      Iterator formCompAction = dataObject.getRows("FormCompAction");
      while(formCompAction.hasNext()){
        Row row1 = (Row)formCompAction.next();
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("TYPE"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if(action.equals("subformcomponent")){
      Iterator subformCompAction = dataObject.getRows("SubFormComp_CompAction");
      while(subformCompAction.hasNext()){
        Row row1 = (Row)subformCompAction.next();
        // This key uses SUB_FORM_COMP_COMPONENT_ID, while the query that loaded these rows
        // filtered on SUB_FORM_COMPONENT_ID. The bean's added subform keys must be built from the
        // same column for removeAll to match.
        existingSubformCompActions.add(row1.get("SUB_FORM_COMP_COMPONENT_ID")+"-"+row1.get("TYPE"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    }
    return unwantedIds;
  }
		
  /**
   * File-based counterpart of getFormDetailForDeletion, which also handles "buttoncomponent". Keys
   * are "<id>-<event>" built from the file action tables.
   */
  public List<String> getFormFileDetailForDeletion(DataObject dataObject, String action, FormBean formBean)throws Exception
  {
    DelugeFormBean delugefomBean = (DelugeFormBean)formBean;
    List<String> existingFormActions = new ArrayList<String>();
    List<String> existingFormCompActions = new ArrayList<String>();
    List<String> existingSubformCompActions = new ArrayList<String>();
    List<String> existingButtonFileActions = new ArrayList<String>();
    List<String> unwantedIds = new ArrayList<String>();

    if(action.equals("form")){
      Iterator formAction = dataObject.getRows("FormFileAction");
      while(formAction.hasNext()){
        Row row1 = (Row)formAction.next();
        existingFormActions.add(row1.get("FORM_ID")+"-"+row1.get("EVENT"));
      }
     unwantedIds = existingFormActions;
     unwantedIds.removeAll(delugefomBean.getAddedFormActions());

    }else if(action.equals("formcomponent")){
      Iterator formCompAction = dataObject.getRows("FormCompFileAction");
      while(formCompAction.hasNext()){
        Row row1 = (Row)formCompAction.next();
        // Component file rows are keyed by EVENT, not TYPE as in the legacy table, so the bean's
        // added component keys have to use the same value.
        existingFormCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("EVENT"));
      }
      unwantedIds = existingFormCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedFormCompActions());
    } else if(action.equals("subformcomponent")){
      Iterator subformCompAction = dataObject.getRows("SubFormCompFileAction");
      while(subformCompAction.hasNext()){
        Row row1 = (Row)subformCompAction.next();
        existingSubformCompActions.add(row1.get("FORM_COMPONENT_ID")+"-"+row1.get("EVENT"));
      }
      unwantedIds = existingSubformCompActions;
      unwantedIds.removeAll(delugefomBean.getAddedSubformCompActions());
    } else if(action.equals("buttoncomponent")){
        Iterator buttonFileAction = dataObject.getRows("ButtonFileAction");
        while(buttonFileAction.hasNext()){
          Row row1 = (Row)buttonFileAction.next();
          existingButtonFileActions.add(row1.get("BUTTON_ID")+"-"+row1.get("EVENT"));
        }
      unwantedIds = existingButtonFileActions;
      unwantedIds.removeAll(delugefomBean.getAddedButtonActions());
    }
    return unwantedIds;
  }
  /**
   * Deletes every FormAction row of the form without moving any workflow draft to trash.
   */
  public void deleteFormAction(Long formId)throws Exception
	{
	PopulationUtil.getPersistence().delete(new Criteria(new Column("FormAction","FORM_ID"),formId,0));
	}
  
  /**
   * Each entry must be "<formId>-<event>" with a Long and an Integer part, because a malformed
   * entry throws on parsing. The workflow draft is moved to trash before the row is deleted, since
   * WORKFLOW_ID is read from that row. Keys with no matching row are skipped.
   */
  public void deleteFormAction(List<String> formIdDetail, FormBean formBean)throws Exception
	{
      for(int i=0; i<formIdDetail.size(); i++){
        Long formid = Long.valueOf(formIdDetail.get(i).split("-")[0]);
        Integer type = Integer.valueOf(formIdDetail.get(i).split("-")[1]);
        SelectQuery sq = new SelectQueryImpl(new Table("FormAction"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("FormAction", "FORM_ID"), formid, 0).and(new Column("FormAction", "EVENT"), type, 0));
        DataObject dobj = PopulationUtil.getPersistence().get(sq);
        Row r = dobj.getRow("FormAction");
        if (r != null) {
          Long workflowid = (Long) r.get("WORKFLOW_ID");
          JSONObject trashFileJSONInfo = new JSONObject();
          trashFileJSONInfo.put("FID", formid);
          trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
          ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
          // This delete goes straight to persistence and is separate from the later pers.update of
          // the merged DataObject.
          PopulationUtil.getPersistence().delete((new Criteria(new Column("FormAction", "FORM_ID"), formid, 0)).and(new Column("FormAction", "EVENT"), type, 0));

        }
      }
	  }
  
  /**
   * Deletes all FormCompAction rows for the given component ids without trashing drafts.
   */
  public void deleteFormCompAction(List<Long> formCompIds)throws Exception
	{
  	PopulationUtil.getPersistence().delete(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formCompIds.toArray(),8));
	}
  
  /**
   * Entries are "<formComponentId>-<type>". For each matching row the draft is trashed with the
   * component id and event display name, and then the row is deleted.
   */
  public void deleteCompAction(List<String> formCompIds, FormBean formBean)throws Exception
	{
      for(int i=0; i<formCompIds.size(); i++){
        Long fcid = Long.valueOf(formCompIds.get(i).split("-")[0]);
        Integer type = Integer.valueOf(formCompIds.get(i).split("-")[1]);
        SelectQuery sq = new SelectQueryImpl(new Table("FormCompAction"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0).and(new Column("FormCompAction", "TYPE"), type, 0));
        DataObject dobj = PopulationUtil.getPersistence().get(sq);
        Row r = dobj.getRow("FormCompAction");
        if (r != null) {
          Long workflowid = (Long) r.get("WORKFLOW_ID");
          JSONObject trashFileJSONInfo = new JSONObject();
          trashFileJSONInfo.put("FCID", fcid);
          trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(type));
          ScriptDraftUtil.getDraftMoveToTrash(workflowid, trashFileJSONInfo, formBean, null);
          PopulationUtil.getPersistence().delete((new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fcid, 0)).and(new Column("FormCompAction", "TYPE"), type, 0));
        }
      }
		}
  
  /**
   * Deletes all SubFormComp_CompAction rows for the given ids without trashing drafts.
   */
  public void deleteSubformCompAction(List<Long> subformCompIds)throws Exception
	{
  	PopulationUtil.getPersistence().delete(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),subformCompIds.toArray(),8));
	}}
