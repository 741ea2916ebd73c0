/*
 * Loads, once and at construction, the metadata for one tab layout into a single EntityDataSet,
 * then answers every lookup by filtering those rows in memory. The first query reads the layout's
 * Tab_Layout rows with their Application_Page rows. The page ids found there drive a second round:
 * the page components, the rows joined to them for each component kind, and the Shared_Analytics
 * rows. When that round finds forms, their ids drive a third round that loads the Sub_View and
 * Approval rows. No method reloads the set, so results reflect the data as it was when getInstance
 * ran.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Report;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Instances come only from getInstance, because the constructor is private.
 */
public class AppComponentsMetaImpl implements AppComponentsMeta{

	/**
	 * Holds every row loaded by fetchAllQueries and is assigned only in the constructor; all
	 * accessors read from it and none writes to it.
	 */
	private EntityDataSet eds;
	
	/**
	 * Package-private factory with no caching: each call runs all the queries again and builds a
	 * new data set.
	 */
	static AppComponentsMetaImpl getInstance(Long layoutId) {
		return new AppComponentsMetaImpl(layoutId);
	}
	
	private AppComponentsMetaImpl(Long layoutId) {
		eds = fetchAllQueries(layoutId);
	}
	
	/**
	 * Runs up to three fill rounds, and each round depends on ids taken from the one before. For
	 * example, a layout with no Tab_Layout rows stops after the first query, and every later
	 * lookup returns null or an empty iterator. The checked EntityConstructionException is wrapped
	 * in a RuntimeException, so neither the constructor nor getInstance declares it.
	 */
	private EntityDataSet fetchAllQueries(Long layoutId) {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery sq = new SelectQueryImpl( new Table("Tab_Layout") );
			// Joining Application_Page here supplies the page rows used by
			// getApplicationPageEntity, getApplicationPageEntities and the hidden-component check.
			sq.addJoin(Tab_Layout.getReversedPageIdJoin(1));
			sq.addSelectColumn(new Column("Tab_Layout","LAYOUT_ID"));
			sq.addSelectColumn(new Column("Tab_Layout","PAGE_ID"));
			sq.addSelectColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"));
			
			sq.addSelectColumn(new Column("Application_Page","PAGE_ID"));
			sq.addSelectColumn(new Column("Application_Page","PAGE_LINK_NAME"));
			sq.addSelectColumn(new Column("Application_Page","PAGE_LINK_ID"));
			sq.addSelectColumn(new Column("Application_Page","PAGE_NAME"));
			sq.addSelectColumn(new Column("Application_Page","IS_HIDDEN"));
			
			// Restricts the first round to rows of the requested layout id.
			sq.setCriteria( new Criteria(new Column("Tab_Layout","LAYOUT_ID"), layoutId, 0) );
			eds.fill(sq);
			
			List<SelectQuery> sqList = new ArrayList<SelectQuery>();
			Iterator<Tab_Layout> tabLayoutIter = eds.getEntities("Tab_Layout");
			// The later queries are built only when at least one page id exists, so their criteria
			// never receive an empty id array.
			if( tabLayoutIter.hasNext() ) {
				List<Long> pageIds = new ArrayList<Long>();
				while(tabLayoutIter.hasNext()) {
					pageIds.add(tabLayoutIter.next().getPageId());
				}
				
				// Page_Component is joined to one table per component kind. Callers later tell a
				// component's kind by which table holds a row with the same id; isForm, for
				// example, matches the component id against Form ids. Only the joined tables
				// listed in the select columns get filled.
				sq = new SelectQueryImpl( new Table("Page_Component") );
				sq.addJoin(Form.getFormIdJoin(1));
				sq.addJoin(Application_Search.getFormIdJoin(1));
				sq.addJoin(Page_Component_Link.getPageComponentIdJoin(1));
				sq.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
				sq.addJoin(AppCreator_Views.getViewIdJoin(1));
				sq.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1));
				sq.addJoin(AppCreator_Reports.getZcReportIdJoin(1));
				sq.addJoin(AppCreator_Reports.getReversedBasedOnJoin(1));
				sq.addJoin(Html_Page.getHtmlPageIdJoin(1));
				sq.addJoin(Workflow_Page.getWorkflowPageIdJoin(1));
				sq.addJoin(ZCPages.getZcpagesIdJoin(1));
				sq.addSelectColumn(new Column("Page_Component","*"));
				sq.addSelectColumn(new Column("Form","*"));
				sq.addSelectColumn(new Column("Application_Search","SEQ_NO"));
				sq.addSelectColumn(new Column("Application_Search","FORM_ID"));
				sq.addSelectColumn(new Column("Page_Component_Link","*"));
				sq.addSelectColumn(new Column("Third_Party_Form","*"));
				sq.addSelectColumn(new Column("AppCreator_Views","*"));
				sq.addSelectColumn(new Column("Third_Party_Report","THIRD_PARTY_REPORT_ID"));
				sq.addSelectColumn(new Column("AppCreator_Reports","*"));
				// ZCComp_Vs_ReportsTable is not joined directly here; its columns arrive through
				// the reversed based-on join of AppCreator_Reports.
				sq.addSelectColumn(new Column("ZCComp_Vs_ReportsTable","*"));
				sq.addSelectColumn(new Column("Html_Page","*"));
				sq.addSelectColumn(new Column("Workflow_Page","*"));
				sq.addSelectColumn(new Column("ZCPages","ZCPAGES_ID"));
				sq.addSelectColumn(new Column("ZCPages","FILE_ID"));
				sq.addSelectColumn(new Column("ZCPages","CACHE_FILE_ID"));
				sq.addSelectColumn(new Column("ZCPages","COMPONENT_TYPE"));
				sq.addSelectColumn(new Column("ZCPages","CSS_FILE_ID"));
				sq.addSelectColumn(new Column("ZCPages","THEME_ID"));
				sq.setCriteria( new Criteria(new Column("Page_Component","PAGE_ID"), pageIds.toArray(), 8) );
				sqList.add(sq);
				
				// Shared_Analytics rows are read in a separate query over the same page ids, and
				// both queries are filled in one call.
				sq = new SelectQueryImpl( new Table("Page_Component") );
				sq.addJoin(Shared_Analytics.getPageComponentIdJoin(1));
				sq.addSelectColumn(new Column("Shared_Analytics","*"));
				sq.setCriteria( new Criteria(new Column("Page_Component","PAGE_ID"), pageIds.toArray(), 8) );
				sqList.add(sq);
				eds.fill(sqList);
				
				// The form ids for the third round come from the Form rows loaded just above, so
				// the Sub_View and Approval queries run only when the layout's pages hold forms.
				if( eds.getEntities("Form").hasNext() ) {
					Iterator<Form> formIter = eds.getEntities("Form");
					List<Long> formIds = new ArrayList<Long>();
					while(formIter.hasNext()) {
						formIds.add(formIter.next().getFormId());
					}
					
					sqList = new ArrayList<SelectQuery>();
					sq = new SelectQueryImpl( new Table("Sub_View") );
					sq.addSelectColumn(new Column("Sub_View","*"));
					sq.setCriteria(new Criteria(new Column("Sub_View","FORM_ID"), formIds.toArray(), 8));
					sqList.add(sq);
					
					sq = new SelectQueryImpl( new Table("Approval") );
					// Only the approval id and form id are loaded, which is all getApprovalFormIds
					// reads.
					sq.addSelectColumn(Column.getColumn("Approval", "APPROVAL_ID"));
					sq.addSelectColumn(Column.getColumn("Approval", "FORM_ID"));
					sq.setCriteria(new Criteria(new Column("Approval","FORM_ID"), formIds.toArray(), 8));
					sqList.add(sq);
					
					eds.fill(sqList);
				}
			}
		}
		catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	@Override
	public Page_Component getPageComponentEntity( Long pageComponentId ) {
		return (Page_Component) eds.getEntity(Page_Component.pageComponentIdEqual(pageComponentId));
	}
	
	@Override
	public Page_Component getPageComponentEntity( String componentName ) {
		return (Page_Component) eds.getEntity(Page_Component.componentNameEqual(componentName));
	}
	
	@Override
	public Iterator<Page_Component> getPageComponentEntities( Long pageId ) {
		return eds.getEntities(Page_Component.pageIdEqual(pageId));
	}
	
	@Override
	public Iterator<Page_Component> getOrderedPageComponents( Long pageId ) {
		return eds.getEntities(Page_Component.pageIdEqual(pageId), new SortColumn(new Column("Page_Component","SEQUENCE_NUMBER"), true));
	}
	
	@Override
	public Iterator<Page_Component> getPageComponentEntities() {
		// Lists all loaded components except those on the hidden pages; the hidden list is rebuilt
		// on every call.
		return eds.getEntities(Page_Component.pageComponentIdNotIn(getHiddenPageComponentIds()));
	}
	
	@Override
	public List<Long> getApprovalFormIds() {
		// Keeps form ids in order of first appearance and skips repeats with a linear contains
		// check. For example, approvals on forms 5, 7, 5 give [5, 7].
		Iterator<Approval> approvalIterator = eds.getEntities("Approval");
		List<Long> formIds = new ArrayList<Long>();
		while(approvalIterator.hasNext()){
			Long formId = approvalIterator.next().getFormId();
			if(!formIds.contains(formId)){
				formIds.add(formId);
			}
		}
		return formIds;
	}
	
	@Override
	public Page_Component_Link getPageComponentLink( Long pageComponentId ) {
		return (Page_Component_Link) eds.getEntity(Page_Component_Link.pageComponentIdEqual(pageComponentId));
	}
	
	@Override
	public Iterator<Page_Component_Link> getPageComponentLinks() {
		return eds.getEntities("Page_Component_Link");
	}
	
	@Override
	public AppCreator_Views getAppCreatorViewsEntity( Long viewId ) {
		return (AppCreator_Views) eds.getEntity(AppCreator_Views.viewIdEqual(viewId));
	}
	
	@Override
	public boolean isView( Long pageComponentId ) {
		// The component id is matched against view ids, so a view is recognised when its id equals
		// the page component id.
		return eds.getEntities(AppCreator_Views.viewIdEqual(pageComponentId)).hasNext();
	}
	
	@Override
	public boolean isThirdPartyReport( Long viewId ) {
		return eds.getEntities(Third_Party_Report.thirdPartyReportIdEqual(viewId)).hasNext();
	}
	
	@Override
	public Boolean isSharedAnalyticsReport( Long reportId ) {
		// Returns a boxed Boolean that is never null, since hasNext always yields a value.
		return eds.getEntities(Shared_Analytics.pageComponentIdEqual(reportId)).hasNext();
	}
	
	@Override
	public Iterator<AppCreator_Views> getViews(List<Long> viewIds) {
		return eds.getEntities(AppCreator_Views.viewIdIn(viewIds));
	}
	
	@Override
	public Iterator<AppCreator_Views> getViewEntities() {
		return eds.getEntities("AppCreator_Views");
	}
	
	@Override
	public AppCreator_Reports getAppCreatorReportsEntity( Long zcReportId ) {
		return (AppCreator_Reports) eds.getEntity(AppCreator_Reports.zcReportIdEqual(zcReportId));
	}
	
	@Override
	public boolean isReport( Long pagComponentId ) {
		// The component id is matched against report ids in the same way as isView.
		return eds.getEntities(AppCreator_Reports.zcReportIdEqual(pagComponentId)).hasNext();
	}
	
	@Override
	public Iterator<AppCreator_Reports> getReportsBasedOnTable( Long tableId ) {
		// Filters the loaded reports by their based-on value, so it can only find reports on this
		// layout's pages.
		return eds.getEntities(AppCreator_Reports.basedOnEqual(tableId));
	}
	
	@Override
	public Iterator<AppCreator_Reports> getReportEntities() {
		return eds.getEntities("AppCreator_Reports");
	}
	
	@Override
	public Iterator<Shared_Analytics> getSharedAnalytics() {
		return eds.getEntities("Shared_Analytics");
	}
	
	@Override
	public Shared_Analytics getSharedAnalyticsReport( Long pageComponentId ) {
		return (Shared_Analytics) eds.getEntity(Shared_Analytics.pageComponentIdEqual(pageComponentId));
	}
	
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity( Long zcTableId ) {
		return (ZCComp_Vs_ReportsTable) eds.getEntity(ZCComp_Vs_ReportsTable.zcTableIdEqual(zcTableId));
	}
	
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId( Long pageComponentId ) {
		return (ZCComp_Vs_ReportsTable) eds.getEntity(ZCComp_Vs_ReportsTable.pageComponentIdEqual(pageComponentId));
	}

	@Override
	public Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities() {
		return eds.getEntities("ZCComp_Vs_ReportsTable");
	}

	@Override
	public Form getForm( Long formId ) {
		return (Form) eds.getEntity( Form.formIdEqual(formId) );
	}
	
	@Override
	public boolean isForm( Long pageComponentId ) {
		return eds.getEntities(Form.formIdEqual(pageComponentId)).hasNext();
	}
	
	@Override
	public boolean isThirdPartyForm( Long formId ) {
		return eds.getEntities( Third_Party_Form.thirdPartyFormIdEqual(formId) ).hasNext();
	}
	
	@Override
	public boolean isStatelessForm ( Long formId ) {
		// True only when a single Form row matches both this id and form type 2; a form of any
		// other type gives false.
		return eds.getEntity( BeanPredicate.allPredicate( Form.formIdEqual(formId), Form.formTypeEqual(2) )) != null ;
	}
	
	@Override
	public Iterator<Form> getFormsOfType( Integer type ) {
		// Excludes third-party forms and hidden-page components. getFormsForReport below differs
		// only by keeping third-party forms.
		return eds.getEntities( BeanPredicate.allPredicate(Form.formTypeEqual(type),Form.formIdNotIn( getThirdPartyFormIds() ),
						Form.formIdNotIn( getHiddenPageComponentIds() )) );
	}
	
	@Override
	public Iterator<Form> getFormsForReport( Integer type ) {
		return eds.getEntities(BeanPredicate.allPredicate(Form.formTypeEqual(type),
				Form.formIdNotIn(getHiddenPageComponentIds())));
	}
	
	@Override
	public Iterator<Form> getFormEntities() {
		List<Long> hiddenPageComponentIds = getHiddenPageComponentIds();
		return eds.getEntities( Form.formIdNotIn(hiddenPageComponentIds) );
	}
	
	@Override
	public Third_Party_Form getThirdPartyForm(Long formId) {
		return (Third_Party_Form) eds.getEntity( Third_Party_Form.thirdPartyFormIdEqual(formId) );
	}
	
	@Override
	public Iterator<Third_Party_Form> getThirdPartyForms(){
		return eds.getEntities("Third_Party_Form");
	}
	
	private List<Long> getThirdPartyFormIds(){
		List<Long> formIds = new ArrayList<Long>();
		// Collects the id of every loaded Third_Party_Form row; getFormsOfType uses this list to
		// exclude them.
		Iterator<Third_Party_Form> forms = getThirdPartyForms();
		while( forms.hasNext() ) {
			formIds.add( forms.next().getThirdPartyFormId() );
		}
		return formIds;
	}
	
	@Override
	public Iterator<Third_Party_Form> getHiddenThirdPartyForms() {
		// Selects the Third_Party_Form rows whose user-added flag is false.
		return eds.getEntities(Third_Party_Form.isUserAddedEqual(false));
	}
	
	private List<Long> getHiddenThirdPartyFormIds() {
		List<Long> formIds = new ArrayList<Long>();
		Iterator<Third_Party_Form> hiddenThirdPartyForms = getHiddenThirdPartyForms();
		while( hiddenThirdPartyForms.hasNext() ) {
			formIds.add( hiddenThirdPartyForms.next().getThirdPartyFormId() );
		}
		return formIds;
	}
	
	// Components placed on the Blueprint and Integration pages are treated as hidden
	private List<Long> getHiddenPageComponentIds(){
		// Only pages loaded for this layout can match the two link names. If the layout has
		// neither page, the list is empty and no component is excluded. The components are found
		// by page id among the rows already loaded.
		List<Long> pageComponentIds = new ArrayList<Long>();
		Iterator<Application_Page> pageIterator = eds.getEntities( Application_Page.pageLinkNameIn( Arrays.asList("Blueprint_Components" , "Integration_Components") ) );
		while( pageIterator.hasNext() ) {
			Iterator<Page_Component> hiddenPageComponents = eds.getEntities( Page_Component.pageIdEqual(pageIterator.next().getPageId()) );
			while( hiddenPageComponents.hasNext() ) {
				pageComponentIds.add( hiddenPageComponents.next().getPageComponentId() );
			}
		}
		return pageComponentIds;
	}

	@Override
	public Iterator<Application_Search> getApplicationSearchEntities() {
		// Search entries come back in ascending SEQ_NO order.
		return eds.getEntities("Application_Search", new SortColumn(new Column("Application_Search","SEQ_NO"), true));
	}

	@Override
	public Sub_View getLocalSubViewEntity( Long viewId ) {
		// Returns the Sub_View row of this view whose view order is 1, or null when none is
		// loaded.
		return (Sub_View) eds.getEntity(BeanPredicate.allPredicate(Sub_View.viewIdEqual(viewId), Sub_View.viewOrderEqual(1)));
	}
	
	@Override
	public Sub_View getSubViewEntity( Long viewId ) {
		// Ignores view order, so with several Sub_View rows for a view it returns whichever row
		// getEntity yields.
		return (Sub_View) eds.getEntity(Sub_View.viewIdEqual(viewId));
	}
	
	@Override
	public Iterator<Sub_View> getSubViewEntities(Integer viewOrder) {
		return getSubViewEntities(Sub_View.viewOrderEqual(viewOrder));
	}
	
	private Iterator<Sub_View> getSubViewEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}
	
	@Override
	public List<Long> getViewIdsForForm(Long formId){
		// Returns, in load order, the view ids of the form's Sub_View rows that have view order 1;
		// the list is empty when the form has none.
		Iterator<Sub_View> subViews = eds.getEntities(BeanPredicate.allPredicate(Sub_View.formIdEqual(formId),Sub_View.viewOrderEqual(1)));
		List<Long> viewIds = new ArrayList<Long>();
		while(subViews.hasNext()){
			viewIds.add(subViews.next().getViewId());
		}
		return viewIds;
	}
	
	@Override
	public boolean isPage(Long pageId) {
		// True when the id is found among Html_Page, Workflow_Page or ZCPages rows, checked in
		// that order and stopping at the first match.
		return isHtmlPage(pageId) || isNewHtmlView(pageId) || isNewPage(pageId);
	}
	 
	@Override
	public boolean isHtmlPage(Long pageId) {
		return eds.getEntities(Html_Page.htmlPageIdEqual(pageId)).hasNext();
	}
	
	@Override
	public Boolean isNewPage(Long pageId) {
		return eds.getEntities(ZCPages.zcpagesIdEqual(pageId)).hasNext();
	}
	
	@Override
	public boolean isNewHtmlView(Long pageId) {
		return eds.getEntities(Workflow_Page.workflowPageIdEqual(pageId)).hasNext();
	}
	
	@Override
	public Long getHtmlPageFileId(Long pageId) {
		// Reads the file id from the Workflow_Page row, and returns null when no row has this id.
		Workflow_Page page = (Workflow_Page) eds.getEntity(Workflow_Page.workflowPageIdEqual(pageId));
		return page != null ? page.getFileId() : null;
	}
	
	@Override
	public Iterator<Workflow_Page> getWorkflowPageEntities(){
		return eds.getEntities("Workflow_Page");
	}
	
	@Override
	public Iterator<Html_Page> getHtmlPageEntities(){
		return eds.getEntities("Html_Page");
	}
	
	@Override
	public Iterator<ZCPages> getZCPageEntities(){
		return eds.getEntities("ZCPages");
	}
	
	@Override
	public Iterator<Tab_Layout> getOrderedTabLayouts() {
		// Tabs come back in ascending SEQUENCE_NUMBER order.
		return eds.getEntities("Tab_Layout", new SortColumn(new Column("Tab_Layout","SEQUENCE_NUMBER"), true));
	}

	@Override
	public Application_Page getApplicationPageEntity(Long pageId) {
		return (Application_Page) eds.getEntity(Application_Page.pageIdEqual(pageId));
	}

	@Override
	public Application_Page getApplicationPageEntity(String pageLinkName) {
		return (Application_Page) eds.getEntity(Application_Page.pageLinkNameEqual(pageLinkName));
	}
	
	@Override
	public Iterator<Application_Page> getApplicationPageEntities() {
		// Pages come back sorted by PAGE_NAME in ascending order, not by tab sequence.
		return eds.getEntities("Application_Page", new SortColumn(new Column("Application_Page","PAGE_NAME"), true));
	}

	@Override
	public String getPageLinkName(Long pageComponentId) {
		// Returns null when the component is not among the loaded rows. Otherwise the link name is
		// read through the component's page bean.
		Page_Component component = getPageComponentEntity(pageComponentId);
		if (component != null) {
			return component.getPageIdBean().getPageLinkName();
		}
		return null;
	}
}
