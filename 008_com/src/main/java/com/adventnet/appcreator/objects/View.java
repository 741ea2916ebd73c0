/*
 * Builds an in-memory model of one view from rows already loaded in a DataObject. The constructor
 * copies the view settings, collects the view's components, finds the base form through the first
 * sub-view, and loads base and custom criteria from either the classic or the workflow tables,
 * depending on BusinessUtil.isNewPopulation(). Form linking happens later and in a fixed order:
 * setForm must run before setFormComponents, which reads this.form and its refFormsMap to attach a
 * FormComponent to each ViewComponent. setCriteriaComponents separately queries the cached
 * persistence for the form component IDs used by the base criteria expression.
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
	 * The defaults below stay in place when the constructor gets a null view row or finds no
	 * matching sub-view or criteria rows; hasLiveVariable in particular stays true unless a base
	 * criteria row sets it.
	 */
	public int viewType = 1;
	public int pageSize = 10;
	public Long formID = null;
	public Long viewID = null;
	public Long subviewID = null;
	public Long viewLinkID = null;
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
	 * viewComponentIDs and viewComponents are parallel lists: the ID at index n belongs to the
	 * component at index n. getViewComponent relies on this, so both must be appended together.
	 */
	public List viewComponentIDs = new ArrayList();
	public List viewComponents = new ArrayList();
	public List sortColumns = new ArrayList();
	
	/**
	 * Maps each custom criteria ID (FILE_ID in the workflow tables) to its HAS_LIVE_VARIABLE flag;
	 * a repeated ID keeps the flag from the last row read.
	 */
	public Map<Long, Boolean> viewCustomCritMap = new HashMap<Long, Boolean>();

	public Form form = null;
	
	public View(DataObject appDetailsDO, Row pageCompRow, Row viewRow, WebApplication webApplication) throws Exception
	{
		setProperties(pageCompRow, webApplication);
		
		if(viewRow != null)
		{
			this.viewType = (Integer)viewRow.get("VIEW_TYPE");
			this.pageSize = (Integer)viewRow.get("PAGE_SIZE");
			this.viewID = (Long)viewRow.get("VIEW_ID");
			this.viewLinkID = (Long)viewRow.get("VIEW_LINK_ID");
			this.allowAdd = (Boolean)viewRow.get("ALLOW_ADD");
			this.allowEdit = (Boolean)viewRow.get("ALLOW_EDIT");
			this.allowDelete = (Boolean)viewRow.get("ALLOW_DELETE");
			this.allowBulkEdit = (Boolean)viewRow.get("ALLOW_BULKEDIT");
			this.allowDuplicate = (Boolean) viewRow.get("ALLOW_DUPLICATE");
		}
		
		// Rows are fetched through their relation to viewRow. The ID check skips a component that
		// was already added, so a duplicate row yields a single ViewComponent.
		Iterator viewCompsItr = appDetailsDO.getRows("View_Component", viewRow);
		
		while(viewCompsItr.hasNext())
		{
			Row viewCompRow = (Row)viewCompsItr.next();
			if(!viewComponentIDs.contains(viewCompRow.get("VIEW_COMPONENT_ID")))
			{
				ViewComponent viewCompObj = new ViewComponent(appDetailsDO,viewCompRow,this);
				this.viewComponents.add(viewCompObj);
				this.viewComponentIDs.add(viewCompObj.viewComponentID);
			}
		}
		
		// The sub-view with VIEW_ORDER 1 supplies the base form: its FORM_ID is what setForm later
		// resolves, and its Form row gives the table name. Without such a row, formID, subviewID
		// and tableName stay null.
		Criteria subViewCri = new Criteria(new Column("Sub_View","VIEW_ID"),this.viewID,0);
		subViewCri = subViewCri.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
		Row subViewRow = appDetailsDO.getRow("Sub_View",subViewCri);
		
		if(subViewRow != null)
		{
			this.formID = (Long)subViewRow.get("FORM_ID");
			this.subviewID = (Long)subViewRow.get("SUBVIEW_ID");
			Row baseFormRow = appDetailsDO.getRow("Form",subViewRow);
			if(baseFormRow != null)
			{
				this.tableName = (String)baseFormRow.get("TABLE_NAME");
			}
		}
		// Both branches fill criteriaExpressionID and viewCustomCritMap; the workflow variants
		// read FILE_ID where the classic ones read CRITERIA_EXPRESSION_ID.
		if(!BusinessUtil.isNewPopulation()) {
			setBaseCritID(appDetailsDO);
			setCustomCritID(appDetailsDO);
		} else {
			setBaseCritIDNew(appDetailsDO);
			setCustomCritIDNew(appDetailsDO);
		}
	}
	
	/**
	 * Leaves every field at its default; the argument is not used.
	 */
	public View(Long pageCompID) {
	}

	private void setBaseCritID(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"),this.viewID,0);
		Row baseCritRow= appDetailsDO.getRow("View_To_BaseCriteria", viewIDCri);
		if(baseCritRow != null) {
			this.criteriaExpressionID = (Long)baseCritRow.get("CRITERIA_EXPRESSION_ID");
			this.hasLiveVariable = (Boolean)baseCritRow.get("HAS_LIVE_VARIABLE");
		}
	}
	
	private void setBaseCritIDNew(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"),this.viewID,0);
		Row baseCritRow= appDetailsDO.getRow("View_To_BaseCriteria_Workflow", viewIDCri);
		if(baseCritRow != null) {
			this.criteriaExpressionID = (Long)baseCritRow.get("FILE_ID");
			this.hasLiveVariable = (Boolean)baseCritRow.get("HAS_LIVE_VARIABLE");
		}
	}
	
	/**
	 * Each matching View_To_Criteria row adds one map entry; no rows leaves the map empty.
	 */
	private void setCustomCritID(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria","VIEW_ID"),this.viewID,0);
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria", viewIDCri);
		while(customCritRowItr.hasNext()) {
			Row customCritRow = (Row)customCritRowItr.next();
			viewCustomCritMap.put((Long)customCritRow.get("CRITERIA_EXPRESSION_ID"),(Boolean)customCritRow.get("HAS_LIVE_VARIABLE"));
		}
	}
	
	private void setCustomCritIDNew(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"),this.viewID,0);
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria_Workflow", viewIDCri);
		while(customCritRowItr.hasNext()) {
			Row customCritRow = (Row)customCritRowItr.next();
			viewCustomCritMap.put((Long)customCritRow.get("FILE_ID"),(Boolean)customCritRow.get("HAS_LIVE_VARIABLE"));
		}
	}
	
	/**
	 * Reuses the Form the web application already holds for formID. A new Form is built from the
	 * Form and Page_Component rows only when there is no web application or it returns null. This
	 * must run before setFormComponents.
	 */
	public void setForm(DataObject appDetailsDO) throws Exception
	{
		Form formObj = null;
		WebApplication webApp = this.getWebApplication();
		if(webApp != null)
		{
			formObj = (Form)webApp.getPageComponent(this.formID);
		}
		if(formObj == null)
		{
			Row formRow = appDetailsDO.getRow("Form",new Criteria(new Column("Form","FORM_ID"),this.formID,0));
			Row formPCRow = appDetailsDO.getRow("Page_Component",formRow);
			formObj = new Form(appDetailsDO,formPCRow,formRow);
		}
		this.form = formObj;
	}
	
	public void setFormComponents(DataObject appDetailsDO) throws Exception
	{
		WebApplication webApp = this.getWebApplication();
		Iterator viewComponentItr = viewComponents.iterator();
		while(viewComponentItr.hasNext())
		{
			ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
			Form formObj = this.form;
			// Components with view order 1 belong to the base form. The others come from a
			// referenced form, looked up first in the base form's refFormsMap and then in the web
			// application.
			if(viewComponent.viewOrder != 1)
			{
				formObj = this.form.refFormsMap.get(viewComponent.formID);
				if(formObj == null)
				{
					formObj = (Form)webApp.getPageComponent(viewComponent.formID);
				}
			}
			FormComponent formCompObj = formObj.getFormComponent(viewComponent.formComponentID);
			viewComponent.setFormComponent(formCompObj);
		}
	}
	
	/**
	 * Does nothing when no base criteria expression was found. Each call appends, so a second call
	 * adds the same IDs again.
	 */
	public void setCriteriaComponents() throws Exception
	{
		if(criteriaExpressionID != null)
		{
			SelectQuery critCompQuery = new SelectQueryImpl(new Table("Criteria_Components"));
			critCompQuery.addSelectColumn(new Column(null, "*"));
			critCompQuery.setCriteria(new Criteria(new Column("Criteria_Components","BOOLEAN_EXPRESSION_ID"),criteriaExpressionID,0));
			DataObject critCompDO = AppCreatorUtil.getCachedPer().get(critCompQuery);
			Iterator critCompRowItr = critCompDO.getRows("Criteria_Components");
			while(critCompRowItr.hasNext())
			{
				Row critCompRow = (Row)critCompRowItr.next();
				this.criteriaComponents.add((Long)critCompRow.get("FORM_COMPONENT_ID"));
			}
		}
	}
	
	/**
	 * Returns null for an unknown ID; the ID's position in viewComponentIDs is used as the index
	 * into viewComponents.
	 */
	public ViewComponent getViewComponent(Long viewCompID)
	{
		ViewComponent viewCompObj = null;
		if(this.viewComponentIDs.contains(viewCompID))
		{
			viewCompObj = (ViewComponent)this.viewComponents.get(this.viewComponentIDs.indexOf(viewCompID));
		}
		return viewCompObj;
	}
	
	/**
	 * Collects every component whose display name equals the argument exactly; an empty list means
	 * no match.
	 */
	public List getVCForDisplayName(String displayName)
	{
		List<ViewComponent> viewCompsList = new ArrayList<ViewComponent>();
		Iterator viewCompsItr = this.viewComponents.iterator();
		while(viewCompsItr.hasNext())
		{
			ViewComponent viewComponent = (ViewComponent) viewCompsItr.next();
			if(viewComponent.displayName.equals(displayName))
			{
				viewCompsList.add(viewComponent);
			}
		}
		return viewCompsList;
	}
}
