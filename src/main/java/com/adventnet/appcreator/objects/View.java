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

/**
 * Represents the View Page Component in the Application for Rendering
 * This object deal with the data of AppCreator_Views Table
 */

@SuppressWarnings("rawtypes")
public class View extends PageComponent {

	private static Logger logger = Logger.getLogger(View.class.getName());

	/**
	 * Defaults are kept only when viewRow is null.
	 */
	public int viewType = 1; //No I18N
	public int pageSize = 10; //No I18N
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
	/**
	 * Stays true when the view has no base criteria row.
	 */
	public boolean hasLiveVariable = true;
	public String tableName = null;
	/**
	 * Filled only by setCriteriaComponents, which appends on every call.
	 */
	public List criteriaComponents = new ArrayList();
	public List viewComponentNames = new ArrayList();
	public List viewComponentIDs = new ArrayList();
	public List viewComponents = new ArrayList();
	public List sortColumns = new ArrayList();
	public Map<Long,Boolean> viewCustomCritMap = new HashMap<Long,Boolean>();
	public Form form = null;

	/**
	 * Initializes View object from AppCreator_Views Row
	 */
	public View(DataObject appDetailsDO,Row pageCompRow,Row viewRow,WebApplication webApplication) throws Exception {
		setProperties(pageCompRow, webApplication);
		if(viewRow != null) {
			// These integer and boolean columns are unboxed, so none of them may be null when
			// viewRow is given.
			this.viewType = ((Integer) viewRow.get("VIEW_TYPE")).intValue(); //No I18N
			this.pageSize = ((Integer) viewRow.get("PAGE_SIZE")).intValue(); //No I18N
			this.viewID = (Long) viewRow.get("VIEW_ID"); //No I18N
			this.viewLinkID = (Long) viewRow.get("VIEW_LINK_ID"); //No I18N
			this.allowAdd = (((Boolean)viewRow.get("ALLOW_ADD"))).booleanValue(); //No I18N
			this.allowEdit = (((Boolean) viewRow.get("ALLOW_EDIT"))).booleanValue(); //No I18N
			this.allowDelete = (((Boolean) viewRow.get("ALLOW_DELETE"))).booleanValue(); //No I18N
			this.allowBulkEdit = (((Boolean) viewRow.get("ALLOW_BULKEDIT"))).booleanValue(); //No I18N
			this.allowDuplicate = (((Boolean) viewRow.get("ALLOW_DUPLICATE"))).booleanValue(); //No I18N
		}
		// viewComponents and viewComponentIDs grow together and share indexes; getViewComponent
		// relies on this pairing.
		Iterator viewCompsItr = appDetailsDO.getRows("View_Component",viewRow); //No I18N
		while(viewCompsItr.hasNext()) {
			Row viewCompRow = (Row)viewCompsItr.next();
			// A VIEW_COMPONENT_ID seen before is skipped, so each ID appears once and indexOf
			// finds the right element.
			if(!viewComponentIDs.contains(viewCompRow.get("VIEW_COMPONENT_ID"))) { //No I18N
				ViewComponent viewCompObj = new ViewComponent(appDetailsDO,viewCompRow,this);
				viewComponents.add(viewCompObj);
				viewComponentIDs.add(viewCompObj.viewComponentID);
			}
		}
		// Only the Sub_View row with VIEW_ORDER 1 supplies formID, subviewID and tableName; if
		// there is none they stay null.
		Criteria subViewCri = new Criteria(new Column("Sub_View","VIEW_ID"), viewID, 0); //No I18N
		subViewCri =  subViewCri.and(new Criteria(new Column("Sub_View","VIEW_ORDER"), 1, 0)); //No I18N
		Row subViewRow = appDetailsDO.getRow("Sub_View",subViewCri); //No I18N
		if(subViewRow != null) {
			this.formID = (Long) subViewRow.get("FORM_ID"); //No I18N
			this.subviewID = (Long)subViewRow.get("SUBVIEW_ID"); //No I18N
			Row baseFormRow = appDetailsDO.getRow("Form",subViewRow); //No I18N
			if(baseFormRow != null) {
				this.tableName = (String) baseFormRow.get("TABLE_NAME"); //No I18N
			}
		}
		// The workflow tables are read instead when the new population mode is on; both paths fill
		// the same fields.
		if(!BusinessUtil.isNewPopulation()){
		setBaseCritID(appDetailsDO);
		setCustomCritID(appDetailsDO);
		}else{
			setBaseCritIDNew(appDetailsDO);
			setCustomCritIDNew(appDetailsDO);
		}
		setSortColumns(appDetailsDO);
	}

	/**
	 * Creates an empty View; pageCompID is not used.
	 */
	public View(Long pageCompID) { 

	}

	/**
	 * To get the BaseCriteria ID for the View(Means filter used for the View)
	 * @param appDetailsDO
	 * @throws Exception
	 */
	private void setBaseCritID(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria","VIEW_ID"), viewID, 0); //No I18N
		Row baseCritRow = appDetailsDO.getRow("View_To_BaseCriteria",viewIDCri); //No I18N
		if(baseCritRow != null) {
			this.criteriaExpressionID = (Long)baseCritRow.get("CRITERIA_EXPRESSION_ID"); //No I18N
			this.hasLiveVariable = (((Boolean) baseCritRow.get("HAS_LIVE_VARIABLE"))).booleanValue(); //No I18N
		}
	}
	
	private void setBaseCritIDNew(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_BaseCriteria_Workflow","VIEW_ID"), viewID, 0); //No I18N
		Row baseCritRow = appDetailsDO.getRow("View_To_BaseCriteria_Workflow",viewIDCri); //No I18N
		if(baseCritRow != null) {
			// In the workflow table the ID comes from FILE_ID but is stored in the same field as a
			// criteria expression ID.
			this.criteriaExpressionID = (Long)baseCritRow.get("FILE_ID"); //No I18N
			this.hasLiveVariable = (((Boolean) baseCritRow.get("HAS_LIVE_VARIABLE"))).booleanValue(); //No I18N
		}
	}
	
	/**
	 * To get the Custom Criteria ID for the View(Means filter used during searching)
	 * @param appDetailsDO
	 * @throws Exception
	 */
	private void setCustomCritID(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria","VIEW_ID"), viewID, 0); //No I18N
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria",viewIDCri); //No I18N
		while(customCritRowItr.hasNext()) {
			Row customCritRow = (Row)customCritRowItr.next();
			// Keyed by criteria ID, so if two rows share an ID the last row's flag wins; the flag
			// is stored boxed and may be null.
			viewCustomCritMap.put((Long)customCritRow.get("CRITERIA_EXPRESSION_ID"), //No I18N
			(((Boolean)customCritRow.get("HAS_LIVE_VARIABLE")))); //No I18N
		}
	}
	
	private void setCustomCritIDNew(DataObject appDetailsDO) throws Exception {
		Criteria viewIDCri = new Criteria(new Column("View_To_Criteria_Workflow","VIEW_ID"), viewID, 0); //No I18N
		Iterator customCritRowItr = appDetailsDO.getRows("View_To_Criteria_Workflow",viewIDCri); //No I18N
		while(customCritRowItr.hasNext()) {
			Row customCritRow = (Row)customCritRowItr.next();
			viewCustomCritMap.put((Long)customCritRow.get("FILE_ID"), //No I18N
			(((Boolean)customCritRow.get("HAS_LIVE_VARIABLE")))); //No I18N
		}
	}

	/**
	 * To get the Group and sort column details of view
	 * @param appDetailsDO
	 * @throws Exception
	 */
	private void setSortColumns(DataObject appDetailsDO) throws Exception {
		// Grouping rows (IS_GROUPED true) and sorting rows (false) are read in two separate
		// passes.
		Criteria viewIDVSCri = new Criteria(new Column("View_Sorting","VIEW_ID"), viewID, 0); //No I18N
		Criteria viewGroupCri = viewIDVSCri.and(new Criteria(new Column("View_Sorting","IS_GROUPED"), true, 0)); //No I18N
		Criteria viewSortCri = viewIDVSCri.and(new Criteria(new Column("View_Sorting","IS_GROUPED"), false, 0)); //No I18N
		Row row = null;
		Iterator viewGroupItr = appDetailsDO.getRows("View_Sorting",viewGroupCri); //No I18N
		while(viewGroupItr.hasNext()) {
			row = (Row)viewGroupItr.next();
	}
		Iterator viewSortItr = appDetailsDO.getRows("View_Sorting",viewSortCri); //No I18N
		while(viewSortItr.hasNext()) {
			row = (Row)viewSortItr.next();
	}
	}

	/**
	 *  To set the Form for this View
	 * @param appDetailsDO
	 * @throws Exception
	 */
	public void setForm(DataObject appDetailsDO) throws Exception {
		// Uses the Form instance already held by the parent application, so both share one object;
		// otherwise one is built from appDetailsDO without a parent. formID must already be set
		// from Sub_View.
		Form formObj = null;
		WebApplication webApp = getWebApplication();
		if(webApp != null) {
			formObj =  (Form)webApp.getPageComponent(formID);
		}
		if(formObj == null) {
			Row formRow =  appDetailsDO.getRow("Form",new Criteria(new Column("Form","FORM_ID"), formID, 0)); //No I18N
			Row formPCRow = appDetailsDO.getRow("Page_Component",formRow); //No I18N
			formObj = new Form(appDetailsDO,formPCRow,formRow);
		}
		this.form = formObj;
	}

	/**
	 * To set the Form Component for each View Component
	 */
	public void setFormComponents(DataObject appDetailsDO) throws Exception {
		// Precondition: setForm has run, because this.form is dereferenced for every component.
		WebApplication webApp = getWebApplication();
		Iterator viewComponentItr = viewComponents.iterator();
		while(viewComponentItr.hasNext()) {
			ViewComponent viewComponent = (ViewComponent)viewComponentItr.next(); 
			Form formObj = this.form;
			// A view order other than 1 means the column belongs to a referenced form. That form
			// is looked up in the base form's refFormsMap first, then in the parent application,
			// which must then be set.
			if(viewComponent.viewOrder != 1) {
				formObj = (Form)this.form.refFormsMap.get(viewComponent.formID);
				if(formObj == null) {
					formObj = (Form)webApp.getPageComponent(viewComponent.formID);
				}
		}
			FormComponent formCompObj = formObj.getFormComponent(viewComponent.formComponentID);
			viewComponent.setFormComponent(formCompObj);
	}
	}

	/**
	 * To set the Criteria Components for the Base Criteria of the View
	 * @throws Exception
	 */
	public void setCriteriaComponents() throws Exception {
		// Nothing happens when the view has no base criteria.
		if(this.criteriaExpressionID != null) {
			SelectQuery critCompQuery = new SelectQueryImpl(new Table("Criteria_Components")); //No I18N
			critCompQuery.addSelectColumn(new Column(null,"*")); //No I18N
			critCompQuery.setCriteria(new Criteria(new Column("Criteria_Components","BOOLEAN_EXPRESSION_ID"), this.criteriaExpressionID, 0)); //No I18N
			// The query goes through the cached persistence layer; every call appends again, so
			// repeated calls add duplicate IDs.
			DataObject critCompDO = AppCreatorUtil.getCachedPer().get(critCompQuery); //No I18N
			Iterator critCompRowItr = critCompDO.getRows("Criteria_Components"); //No I18N
			while(critCompRowItr.hasNext()) {
				Row critCompRow = (Row) critCompRowItr.next(); 
				criteriaComponents.add((Long)critCompRow.get("FORM_COMPONENT_ID")); //No I18N
	}
		}
	}

	/**
	 * To get the View component from given component ID
	 */
	public ViewComponent getViewComponent(Long viewCompID) {
		ViewComponent viewCompObj = null;
		// Returns null for an unknown ID; lookup is by index in the parallel lists.
		if(viewComponentIDs.contains(viewCompID)) {
			viewCompObj = (ViewComponent)viewComponents.get(viewComponentIDs.indexOf(viewCompID));
		}
		return viewCompObj;
	}

	/**
	 * To get the View component list having given display name
	 */
	public List getVCForDisplayName(String displayName) {
		List viewCompsList = new ArrayList();
		Iterator viewCompsItr = viewComponents.iterator();
		while(viewCompsItr.hasNext()) {
			ViewComponent viewComponent = (ViewComponent)viewCompsItr.next();
			// Throws if a component has a null display name; the result is never null, only
			// possibly empty.
			if((viewComponent.displayName).equals(displayName)) {
				viewCompsList.add(viewComponent);
	}
		}
		return viewCompsList;
	}
}
