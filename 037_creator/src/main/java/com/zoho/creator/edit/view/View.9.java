package com.zoho.creator.edit.view;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

/**
 * Stages the stored rows of one view (criteria, filters, custom action criteria, sorting and
 * grouping) into viewObj. Most add methods only add rows to viewObj and leave writing it to the
 * caller. The delete methods act directly on persistence by viewId.
 */
public class View
{
    private ViewBean viewBean = null;
    private FormBean formBean = null;
    private DataObject viewObj = null;
    private Object viewId = null;
    private Long pivotCriteriaID = null;
    DataObject zrTableDetailsDO = null;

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
}
