/*
 * Builds an in-memory model of a configured data view from rows of a preloaded application
 * DataObject. The constructor copies the view's settings and creates ViewComponents from the
 * View_Component rows. It takes the form ID and table name from the base Sub_View and loads base
 * and custom criteria from either the classic or the workflow tables, as
 * BusinessUtil.isNewPopulation() decides. Callers then run setForm before setFormComponents, which
 * dereferences form. setCriteriaComponents reads criteria components from the cached persistence
 * layer instead of the DataObject.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class View extends PageComponent{

	private static Logger logger = Logger.getLogger(View.class.getName());
	
	/**
	 * These defaults stay in place when the constructor gets a null viewRow, or when the ID-only
	 * constructor is used.
	 */
	public int viewType = 1;
	public int pageSize = 10;
	public Long formID = null;
	public Long viewID = null;
	public Long subviewID = null;
	public Long viewLinkID = null;
	/**
	 * Holds CRITERIA_EXPRESSION_ID in classic mode but FILE_ID in new-population mode;
	 * setCriteriaComponents matches it against BOOLEAN_EXPRESSION_ID either way.
	 */
	public Long criteriaExpressionID = null;
	public boolean allowAdd = false;
	public boolean allowEdit = false;
	public boolean allowDelete = false;
	public boolean allowBulkEdit = false;
	public boolean allowDuplicate = false;
        public boolean hasLiveVariable = true;
	public String tableName = null;
	public List criteriaComponents = new ArrayList();
	public List viewComponentNames = new ArrayList();
	/**
	 * Parallel to viewComponents: every add to one list is paired with an add to the other, here
	 * and in ViewComponent's merge handling, so one index names the same component in both;
	 * getViewComponent depends on this.
	 */
	public List viewComponentIDs = new ArrayList();
	public List viewComponents = new ArrayList();
	public List sortColumns = new ArrayList();
	/**
	 * Maps each custom criteria ID (FILE_ID in new-population mode) to its HAS_LIVE_VARIABLE flag;
	 * a repeated key keeps the last row's flag.
	 */
	public Map<Long,Boolean> viewCustomCritMap=new HashMap(); 
	public Form form = null;
			
	public View(DataObject appDetailsDO,Row pageCompRow, Row viewRow, ApplicationPage applicationPage) throws Exception{
		setProperties(pageCompRow,applicationPage);
		if(viewRow != null){
			viewType = (Integer)viewRow.get("VIEW_TYPE");
			pageSize = (Integer)viewRow.get("PAGE_SIZE");
			viewID = (Long)viewRow.get("VIEW_ID");
			viewLinkID = (Long)viewRow.get("VIEW_LINK_ID");
			allowAdd = (Boolean)viewRow.get("ALLOW_ADD");
			allowEdit = (Boolean)viewRow.get("ALLOW_EDIT");
			allowDelete = (Boolean)viewRow.get("ALLOW_DELETE");
			allowBulkEdit = (Boolean)viewRow.get("ALLOW_BULKEDIT");
			allowDuplicate = (Boolean)viewRow.get("ALLOW_DUPLICATE");
		}
		Iterator viewCompsItr = appDetailsDO.getRows("View_Component", viewRow);
		Row viewCompRow =null;
		while(viewCompsItr.hasNext()){
			viewCompRow = (Row)viewCompsItr.next();
			// Skips rows already registered because an earlier component pulled them in as merge
			// fields. Example: component 5 merges 7, so building 5 yields IDs [7, 5], and row 7 is
			// not built again when reached.
			if(!viewComponentIDs.contains(viewCompRow.get("VIEW_COMPONENT_ID"))){
				ViewComponent viewCompObj = new ViewComponent(appDetailsDO,viewCompRow,this);
				viewComponents.add(viewCompObj);
				viewComponentIDs.add(viewCompObj.viewComponentID);
			}
		}
		// The Sub_View with VIEW_ORDER 1 is the base subview: its FORM_ID becomes formID for
		// setForm and its Form row gives tableName; without it both stay null.
		Criteria subViewCri = new Criteria(new Column("Sub_View", "VIEW_ID"),viewID,0);
		subViewCri = subViewCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"),1,0));
		Row subViewRow = appDetailsDO.getRow("Sub_View", subViewCri);
		if(subViewRow != null){
			this.formID = (Long)subViewRow.get("FORM_ID");
			this.subviewID = (Long)subViewRow.get("SUBVIEW_ID");
			Row baseFormRow = appDetailsDO.getRow("Form", subViewRow);
			if(baseFormRow != null){
				tableName = (String)baseFormRow.get("TABLE_NAME");
			}
		}
		// Only one criteria source is read per view; the _Workflow tables store FILE_ID where the
		// classic ones store CRITERIA_EXPRESSION_ID.
		if(!BusinessUtil.isNewPopulation()){
		setBaseCritID(appDetailsDO);
		setCustomCritID(appDetailsDO);
		}
		else
		{
			setBaseCritIDNew(appDetailsDO);
			setCustomCritIDNew(appDetailsDO);
		}
		setSortColumns(appDetailsDO);
	}
	
	public View(Long pageCompID) {
		
	}

	/**
	 * Reads at most one base-criteria row; with none, criteriaExpressionID stays null and
	 * hasLiveVariable keeps its default true.
	 */
	private void setBaseCritID(DataObject appDetailsDO) throws Exception{
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), viewID, 0);
		Row baseCritRow = appDetailsDO.getRow("View_To_BaseCriteria", viewIDCri);
		if(baseCritRow != null){
			criteriaExpressionID = (Long)baseCritRow.get("CRITERIA_EXPRESSION_ID");
                        hasLiveVariable = (Boolean)baseCritRow.get("HAS_LIVE_VARIABLE");
		}
	}
	
        private void setBaseCritIDNew(DataObject appDetailsDO) throws Exception{
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), viewID, 0);
		Row baseCritRow = appDetailsDO.getRow("View_To_BaseCriteria_Workflow", viewIDCri);
		if(baseCritRow != null){
			criteriaExpressionID = (Long)baseCritRow.get("FILE_ID");
                        hasLiveVariable = (Boolean)baseCritRow.get("HAS_LIVE_VARIABLE");
		}
	}
	
	private void setCustomCritID(DataObject appDetailsDO) throws Exception{
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria", "VIEW_ID"), viewID, 0);
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria", viewIDCri);
		Row customCritRow;
		while(customCritRowItr.hasNext()){
			customCritRow = (Row)customCritRowItr.next();
			viewCustomCritMap.put((Long)customCritRow.get("CRITERIA_EXPRESSION_ID"),(Boolean)customCritRow.get("HAS_LIVE_VARIABLE"));
		}
	}
        
        private void setCustomCritIDNew(DataObject appDetailsDO) throws Exception{
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewID, 0);
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria_Workflow", viewIDCri);
		Row customCritRow;
		while(customCritRowItr.hasNext()){
			customCritRow = (Row)customCritRowItr.next();
			viewCustomCritMap.put((Long)customCritRow.get("FILE_ID"),(Boolean)customCritRow.get("HAS_LIVE_VARIABLE"));
		}
	}
	
	// Grouped and sorted rows are iterated but not collected into sortColumns.
	private void setSortColumns(DataObject appDetailsDO) throws Exception{
		Criteria viewIDVSCri = new Criteria(new Column("View_Sorting", "VIEW_ID"), viewID, 0);
		Criteria viewGroupCri = viewIDVSCri.and(new Criteria(new Column("View_Sorting", "IS_GROUPED"), true, 0));
		Criteria viewSortCri = viewIDVSCri.and(new Criteria(new Column("View_Sorting", "IS_GROUPED"), false, 0));
		Iterator viewGroupItr = appDetailsDO.getRows("View_Sorting", viewGroupCri);
		Row row;
		while(viewGroupItr.hasNext()){
			row = (Row)viewGroupItr.next();
		}
		Iterator viewSortItr = appDetailsDO.getRows("View_Sorting", viewSortCri);
		while(viewSortItr.hasNext()){
			row = (Row)viewSortItr.next();
		}
	}
	
	/**
	 * Reuses the Form already registered with the web application under formID; only when none is
	 * found is a new Form built from the Form row and its Page_Component row.
	 */
	public void setForm(DataObject appDetailsDO) throws Exception{
		Form formObj = null;
		WebApplication webApp = getWebApplication();
		if(webApp != null){
			formObj = (Form)webApp.getPageComponent(formID);
		}
		if(formObj == null){
			Row formRow = appDetailsDO.getRow("Form", new Criteria(new Column("Form", "FORM_ID"),formID,0));
			Row formPCRow = appDetailsDO.getRow("Page_Component",formRow);
			formObj = new Form(appDetailsDO,formPCRow,formRow);
		}
		form = formObj;
	}
	
	/**
	 * Base-subview components (viewOrder 1) use this view's form; others look up their own formID
	 * in form.refFormsMap and fall back to the web application's registry.
	 */
	public void setFormComponents(DataObject appDetailsDO) throws Exception{
		WebApplication webApp = getWebApplication();
		Iterator viewComponentItr = viewComponents.iterator();
		while(viewComponentItr.hasNext()){
			ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
			Form formObj = form;
			if(viewComponent.viewOrder != 1){
				formObj = form.refFormsMap.get(viewComponent.formID);
				if(formObj == null){
					formObj = (Form)webApp.getPageComponent(viewComponent.formID);
				}
			}
			FormComponent formCompObj = formObj.getFormComponent(viewComponent.formComponentID);
			viewComponent.setFormComponent(formCompObj);
		}
	}
	
	/**
	 * Does nothing when no base criteria was found; each call appends, so calling it twice repeats
	 * the IDs.
	 */
	public void setCriteriaComponents() throws Exception{
		if(criteriaExpressionID != null){
			SelectQuery critCompQuery = new SelectQueryImpl(new Table("Criteria_Components"));
			critCompQuery.addSelectColumn(new Column(null, "*"));
			critCompQuery.setCriteria(new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"), criteriaExpressionID, 0));
			DataObject critCompDO = AppCreatorUtil.getCachedPer().get(critCompQuery);
			Iterator critCompRowItr = critCompDO.getRows("Criteria_Components");
			Row critCompRow;
			while(critCompRowItr.hasNext()){
				critCompRow = (Row)critCompRowItr.next();
				criteriaComponents.add((Long)critCompRow.get("FORM_COMPONENT_ID"));
			}
		}
	}
	
	/**
	 * Returns the component at the first index of the ID in viewComponentIDs, or null when the ID
	 * is absent.
	 */
	public ViewComponent getViewComponent(Long viewCompID){
		ViewComponent viewCompObj = null;
		if(viewComponentIDs.contains(viewCompID)){
			viewCompObj = (ViewComponent)viewComponents.get(viewComponentIDs.indexOf(viewCompID));
		}
		return viewCompObj;
	}
	
	/**
	 * Matches display names exactly and keeps list order, merge fields included; returns an empty
	 * list when none match.
	 */
	public List getVCForDisplayName(String displayName){
		List<ViewComponent> viewCompsList = new ArrayList();
		Iterator viewCompsItr = viewComponents.iterator();
		while(viewCompsItr.hasNext()){
			ViewComponent viewComponent = (ViewComponent)viewCompsItr.next();
			if(viewComponent.displayName.equals(displayName)){
				viewCompsList.add(viewComponent);
			}
		}
		return viewCompsList;
	}
	
}
