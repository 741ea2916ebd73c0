/*
 * Brings a page's stored dependency links into line with what a saved draft says the page uses,
 * then stores the draft's content and records who changed it and when. update first reads every
 * current set of linked ids for the page, then compares each set with the matching set in the
 * draft. Ids found only in the draft become new rows, which are all collected in one DataObject
 * and written in a single call near the end. Ids found only in storage are removed right away by
 * criteria deletes or helper calls. Scripts dropped from the page are moved to trash through
 * deleteScriptReference, and trackPageUpdate runs last, after the page content is written.
 */
package com.zoho.creator.page.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl.AppEnvironmentType;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.json.JSONObject;

public class PageDraftBeanImpl implements PageDraftBean{

	@Override
	public boolean update(PageDraftDAO draftDAO) throws Exception{
		ZCPage page = draftDAO.getPage();
		Long zuid = draftDAO.getzuid();
		Long pageId = page.getPageId();
		
		// All stored sets are read before anything changes, so every later add-or-delete decision
		// compares the draft against the state from before this call.
		Set<Long> pageComps = PageQueryUtil.getUsedPageComps(pageId);
		Set<Long> formComps = PageQueryUtil.getUsedFormComps(pageId);
		Set<Long> criteriaComps = PageQueryUtil.getUsedCriteriaComps(pageId);
		Set<Long> scriptComps = PageQueryUtil.getUsedScriptComps(pageId);
		Set<Long> funcComps =  PageQueryUtil.getUsedFunctionComps(pageId);
		Set<Long> oldFuncComps =  PageQueryUtil.getUsedOldFunctionComps(pageId);
		Set<Long> pageWidgets =  PageQueryUtil.getUsedPageWidgets(pageId);
		boolean isUIBlockPresentInPage = PageQueryUtil.isUIBlockPresentInPage(pageId);
		Set<Long> connections =  PageQueryUtil.getUsedConnectionIds(pageId);
		Set<Long> arModelSetIds = PageQueryUtil.getUsedARModelSetIds(pageId);
		Set<Long> presets =  PageQueryUtil.getUsedPresetComps(pageId);
		
		draftDAO.getElemUsageMap();
		// Holds every row to insert or update across all link tables; when nothing is stored yet,
		// an empty DataObject is built so the addRow and updateRow calls below still have a
		// target.
		DataObject draftDO = PageQueryUtil.getUsedPageCompsDO(pageId);
		if(draftDO == null) {
			draftDO = DataAccess.constructDataObject();
		}
		
		Set<Long> delScriptIDS = new HashSet<>();
		
		// Scripts are only handled in one direction: ids stored for the page but absent from the
		// draft are removed, and nothing is added for scripts that are new in the draft.
		for(Long pageScriptCompId : scriptComps) {
			if(!draftDAO.getScriptComps().contains(pageScriptCompId)) {
				delScriptIDS.add(pageScriptCompId);
			}
		}
		
		if(delScriptIDS.size() > 0) {
			// The trash step runs before the Page_Script rows are deleted; the delete criteria
			// matches on SCRIPT_ID alone, with no page condition.
			deleteScriptReference(delScriptIDS, page, zuid);
			Criteria cri = new Criteria(new Column("Page_Script","SCRIPT_ID"), delScriptIDS.toArray(new Long[delScriptIDS.size()]), QueryConstants.IN);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		
		// Every draft component gets a row. Stored ones go through updateRow and new ones through
		// addRow. Example: stored {1,2} and draft {2,3} give an add for 3, an update for 2, and a
		// delete of 1 in the next loop.
		for(Long pageCompId : draftDAO.getPageComps()){
			
			Row pageCompRow = new Row("Page_Comp_In_ZCPage");
			pageCompRow.set("ZCPAGES_ID", pageId);
			pageCompRow.set("PAGE_COMPONENT_ID", pageCompId);
			
			if (!pageComps.contains(pageCompId)) {
				draftDO.addRow(pageCompRow);
			} else {
				draftDO.updateRow(pageCompRow);
			}
			
		}
		
		Set<Long> delRow = new HashSet<>();
		
		for(Long pageCompId : pageComps) {
			if (!draftDAO.getPageComps().contains(pageCompId)) {
				delRow.add(pageCompId);
			}
		}
		
		if(delRow.size() > 0) {
			// The IN condition is ANDed with ZCPAGES_ID, so only this page's links to the removed
			// components are deleted.
			Criteria cri = new Criteria(new Column("Page_Comp_In_ZCPage","PAGE_COMPONENT_ID"), delRow.toArray(new Long[delRow.size()]), QueryConstants.IN);
			cri = new Criteria(new Column("Page_Comp_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		
		// Unlike page components, form components already stored get no row at all; only missing
		// ones are added.
		for(Long pageFormCompId : draftDAO.getFormComps()){
			if (!formComps.contains(pageFormCompId)) {
					Row pageFormCompRow = new Row("Form_Comp_In_ZCPage");
					pageFormCompRow.set("ZCPAGES_ID", page.getPageId());
					pageFormCompRow.set("FORM_COMPONENT_ID", pageFormCompId);
					draftDO.addRow(pageFormCompRow);
			}
			
		}
		
		Set<Long> delFormRow = new HashSet<>();
		
		for(Long pageFormCompId : formComps) {
			if (!draftDAO.getFormComps().contains(pageFormCompId)) {
				delFormRow.add(pageFormCompId);
			}
		}
		
		if(delFormRow.size() > 0) {
			
			Criteria cri = new Criteria(new Column("Form_Comp_In_ZCPage","FORM_COMPONENT_ID"), delFormRow.toArray(new Long[delFormRow.size()]), QueryConstants.IN);
			cri = new Criteria(new Column("Form_Comp_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		
		for(Long pageFuncId : draftDAO.getFunctions()){
			if (!funcComps.contains(pageFuncId)) {
				Row pageFuncRow = new Row("Function_In_ZCPage");
				pageFuncRow.set("ZCPAGES_ID", page.getPageId());
				pageFuncRow.set("FUNCTION_ID", pageFuncId);
				draftDO.addRow(pageFuncRow);
			}
			
		}
		
		Set<Long> delFuncRow = new HashSet<>();
		
		for(Long pageFuncId : funcComps) {
			if (!draftDAO.getFunctions().contains(pageFuncId)) {
				delFuncRow.add(pageFuncId);
			}
		}
		
		if(delFuncRow.size() > 0) {
			
			Criteria cri = new Criteria(new Column("Function_In_ZCPage","FUNCTION_ID"), delFuncRow.toArray(new Long[delFuncRow.size()]), QueryConstants.IN);
			cri = new Criteria(new Column("Function_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		
		Long appId = page.getApplication().getApplicationId();
		// A connection new to the page is also registered at the application level before its page
		// link row is queued.
		for(Long connectionsId : draftDAO.getConnections()){
			if (!connections.contains(connectionsId)) {
				ConnectionReferenceUtil.addEditApplicationConnection(appId, connectionsId, null);
				Row pageConnectionRow = new Row("Connections_In_Pages");
				pageConnectionRow.set("ZCPAGES_ID", pageId);
				pageConnectionRow.set("CONNECTION_ID", connectionsId);
				draftDO.addRow(pageConnectionRow);
			}
			
		}
		
		List<Long> delConnRow = new ArrayList<>();
		
		for(Long connectionId : connections) {
			if (!draftDAO.getConnections().contains(connectionId)) {
				delConnRow.add(connectionId);
			}
		}
		
		if(delConnRow.size() > 0) {
			
			Criteria delCriteria = ZCCriteria.get(new Column("Connections_In_Pages","CONNECTION_ID"), delConnRow.toArray(new Long[delConnRow.size()]), QueryConstants.IN);
			delCriteria = ZCCriteria.get(new Column("Connections_In_Pages","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(delCriteria);
			AppCreatorUtil.getPersistenceLite().delete(delCriteria);			
			// After the page links are deleted, the removed ids are passed as the removal list,
			// with an empty addition list, so the application-level connection references are
			// updated as well.
			ConnectionReferenceUtil.populateApplicationConnection(new ArrayList<>(), delConnRow, appId);
		}
		
		for(Long pageOldFuncId : draftDAO.getOldFunctions()){
			if (!oldFuncComps.contains(pageOldFuncId)) {
				Row pageOldFuncRow = new Row("OLDFunction_In_ZCPage");
				pageOldFuncRow.set("ZCPAGES_ID", page.getPageId());
				pageOldFuncRow.set("FUNCTION_ID", pageOldFuncId);
				draftDO.addRow(pageOldFuncRow);
			}
			
		}
		
		Set<Long> delOldFuncRow = new HashSet<>();
		
		for(Long pageFuncId : oldFuncComps) {
			if (!draftDAO.getOldFunctions().contains(pageFuncId)) {
				delOldFuncRow.add(pageFuncId);
			}
		}
		
		if(delOldFuncRow.size() > 0) {
			
			Criteria cri = new Criteria(new Column("OLDFunction_In_ZCPage","FUNCTION_ID"), delOldFuncRow.toArray(new Long[delOldFuncRow.size()]), QueryConstants.IN);
			cri = new Criteria(new Column("OLDFunction_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		
		AppEnvironmentType appEnvironmentType = page.getApplication().getAppEnvironmentType();
        boolean isNonEnvironmentApp = appEnvironmentType == null;
        // Extensions are only installed for apps with no environment type or in DEVELOPMENT; in
        // any other environment this block is skipped.
        if(isNonEnvironmentApp || appEnvironmentType == AppEnvironmentType.DEVELOPMENT) {
        	Set<Long> appExtensions = InstalledExtensionUtil.getAppExtensionsForApp(appId);
        	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(draftDAO.getzuid());
        	for(Long installedExtensionId : draftDAO.getPageExtensions()) {
        		// Each draft extension not yet installed on the app gets a new
        		// application-extension row. In DEVELOPMENT, any tracking entry that marks that
        		// extension configuration as deleted is cleared first.
        		if(!appExtensions.contains(installedExtensionId)) {
        			if(appEnvironmentType == AppEnvironmentType.DEVELOPMENT) {
        				if(PackageUtil.isComponentDeletedQuery(appId, CreatorComponentType.EXTENSION_CONFIGURATION, installedExtensionId)) {
        					PackageUtil.deletedCompTrackingEntryDelete(appId, CreatorComponentType.EXTENSION_CONFIGURATION, new Long[]{installedExtensionId});
        				}
        			}
    				Optional<Long> recentVersionId = InstalledExtensionUtil.getLatestVersionId(installedExtensionId);
    				// Optional.get throws NoSuchElementException when no version is found, so
    				// every extension added here must already have a version.
    				draftDO.addRow(ApplicationExtensionUtil.constructApplicationExtensionRow(appId, installedExtensionId, recentVersionId.get(), loginUserId));
    			}
        	}
        }
        
		// Widget links use ZCPAGE_ID rather than ZCPAGES_ID as the page column.
		for(Long widgetsId : draftDAO.getPageWidgets()){
			if (!pageWidgets.contains(widgetsId)) {
				Row pageWidgetsRow = new Row("Page_Widget");
				pageWidgetsRow.set("ZCPAGE_ID", page.getPageId());
				pageWidgetsRow.set("APP_PROXY_WIDGET_ID", widgetsId);
				draftDO.addRow(pageWidgetsRow);
			}
			
		}
		
		
		Set<Long> delUsedPageWidgetsRow = new HashSet<>();
		
		for(Long widgetsId : pageWidgets) {
			if (!draftDAO.getPageWidgets().contains(widgetsId)) {
				delUsedPageWidgetsRow.add(widgetsId);
			}
		}
		
		if(delUsedPageWidgetsRow.size() > 0) {
			// The extension widget mapping cleanup runs before the Page_Widget rows for the same
			// ids are deleted below.
			InstalledExtensionUtil.deleteExtensionWidgetMappingIfUnused(delUsedPageWidgetsRow,appId);
		}
		
		if(delUsedPageWidgetsRow.size() > 0) { 
			Criteria cri = ZCCriteria.get(new Column("Page_Widget","APP_PROXY_WIDGET_ID"), delUsedPageWidgetsRow.toArray(new Long[delUsedPageWidgetsRow.size()]), QueryConstants.IN);
			cri = ZCCriteria.get(new Column("Page_Widget","ZCPAGE_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);			
		}
		// The App_Studio_Associated_ZCPage row follows whether the draft has routes. It is added
		// when there are routes and the earlier check found none, and deleted when there are no
		// routes and the check found one.
		boolean hasRoute = draftDAO.getRoutesInPage().size() > 0;
		
		if(hasRoute) {
			if(!isUIBlockPresentInPage) {
				Row pageWidgetsRow = new Row("App_Studio_Associated_ZCPage");
				pageWidgetsRow.set("ZCPAGES_ID", page.getPageId());
				draftDO.addRow(pageWidgetsRow);
			}
		}
		else {
			if(isUIBlockPresentInPage) {
				Criteria cri = ZCCriteria.get(new Column("App_Studio_Associated_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL);
				AppCreatorUtil.getPersistenceLite().delete(cri);

			}
		}
		
		// Criteria components removed from the page are not deleted by a criteria on
		// Criteria_In_ZCPage; each one goes through FilePopulation.deleteWorkflowRows instead.
		for(Long criteriaCompId : draftDAO.getCriteriaComps()){
			if (!criteriaComps.contains(criteriaCompId)) {
				Row pageCriteriaCompRow = new Row("Criteria_In_ZCPage");
				pageCriteriaCompRow.set("ZCPAGES_ID", page.getPageId());
				pageCriteriaCompRow.set("WORKFLOW_ID", criteriaCompId);
				draftDO.addRow(pageCriteriaCompRow);
			}
			
		}
		
		for(Long pageFormCompId : criteriaComps) {
			if (!draftDAO.getCriteriaComps().contains(pageFormCompId)) {
				FilePopulation.deleteWorkflowRows(pageFormCompId);
			}
		}
		
		for(Long arModelSetId : draftDAO.getARModelSetIds()) {
			if(!arModelSetIds.contains(arModelSetId)) {
				Row pagePresetsRow = new Row("AR_Model_Set_In_ZCPage");
				pagePresetsRow.set("ZCPAGES_ID", page.getPageId());
				pagePresetsRow.set("AR_MODEL_SET_ID", arModelSetId);
				draftDO.addRow(pagePresetsRow);
			}
		}
		
		Set<Long> delPageARModelRow = new HashSet<>();
		
		for(Long arModelSetId : arModelSetIds) {
			if (!draftDAO.getARModelSetIds().contains(arModelSetId)) {
				delPageARModelRow.add(arModelSetId);
			}
		}
		
		if(delPageARModelRow.size() > 0) {
			// toArray() without a typed argument yields Object[], which the IN criteria accepts
			// just as well as the Long[] used elsewhere.
			Criteria cri = ZCCriteria.get(Column.getColumn("AR_Model_Set_In_ZCPage","AR_MODEL_SET_ID"), delPageARModelRow.toArray(), QueryConstants.IN);
			cri = ZCCriteria.get(Column.getColumn("AR_Model_Set_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);
		}
		
		for(Long presetId : draftDAO.getPagePresets()){
			if (!presets.contains(presetId)) {
				Row pagePresetsRow = new Row("Panel_Preset_In_ZCPage");
				pagePresetsRow.set("ZCPAGES_ID", page.getPageId());
				pagePresetsRow.set("PRESET_ID", presetId);
				draftDO.addRow(pagePresetsRow);

			}
		}
		
		Set<Long> delPagePresetsRow = new HashSet<>();
		
		for(Long presetId : presets) {
			if (!draftDAO.getPagePresets().contains(presetId)) {
				delPagePresetsRow.add(presetId);
			}
		}
		
		if(delPagePresetsRow.size() > 0) {
			Criteria cri = ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage","PRESET_ID"), delPagePresetsRow.toArray(), QueryConstants.IN);
			cri = ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage","ZCPAGES_ID"), pageId, QueryConstants.EQUAL).and(cri);
			AppCreatorUtil.getPersistenceLite().delete(cri);
		}
		
		// The single write for all queued additions and updates happens after every delete above
		// has already run.
		AppCreatorUtil.getPersistenceLite().update(draftDO);
		
		
		// The draft content replaces the CONTENT column of the page's own ZCPages row, matched by
		// page id.
		UpdateQuery updateLayoutQuery = new UpdateQueryImpl("ZCPages");
		updateLayoutQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), draftDAO.getPage().getPageId(), QueryConstants.EQUAL));
		updateLayoutQuery.setUpdateColumn("CONTENT", draftDAO.getPageContent());
        AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);

        // The modification stamp is written only after the links and the content have been stored.
        trackPageUpdate(draftDAO);
        return Boolean.TRUE;
        
	}
	
	/**
	 * Walks the page's Workflow_Page entities whose workflow page ids are in the given set and
	 * moves each one to trash. The entity whose id equals the page id itself is tagged MIGPID in
	 * its JSON, and all others are tagged WFPID. The method always returns true.
	 */
	public boolean deleteScriptReference(Set<Long> delScriptIds, ZCPage page, Long zuid) throws Exception {
		
		BeanPredicate predicate = Workflow_Page.workflowPageIdIn(new ArrayList<>(delScriptIds));
		JSONObject jsonObj = null;
		Iterator<Workflow_Page> it = page.getWorkFlowPageEntity(predicate);
		while(it.hasNext()) {
			Workflow_Page currentVal = it.next();
			if(page.getPageId().equals(currentVal.getWorkflowPageId())) {
				jsonObj = DelugeUtil.constructJsonObj(currentVal.getFileId(), currentVal.getWorkflowPageId(), currentVal.getParamListId(), "", "MIGPID");
			}
			else {
				jsonObj = DelugeUtil.constructJsonObj(currentVal.getFileId(), currentVal.getWorkflowPageId(), currentVal.getParamListId(), "", "WFPID");
 			}
			// A FilePopulation instance for the caller's zuid is fetched on each pass, and every
			// move uses the WFPID type whatever tag was put in the JSON.
			FilePopulation population = FilePopulation.getInstance(zuid);
			population.moveToTrash(jsonObj, page.getApplication().getApplicationId(), currentVal.getWorkflowPageId(), "WFPID");

		}
		return Boolean.TRUE;
	}
	
	/**
	 * Stamps the Page_Component row whose PAGE_COMPONENT_ID equals the page id with the current
	 * epoch milliseconds and the user id resolved from the draft's zuid. It is static, so it can
	 * be called without an instance.
	 */
	public static void trackPageUpdate(PageDraftDAO draftDAO) throws Exception {

    	Long pageId = draftDAO.getPage().getPageId();
    	Long currentTime = System.currentTimeMillis();
    	Long loginUserId =AppCreatorUtil.getCurrentUserId(draftDAO.getzuid());
    	UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Page_Component");
		updateLayoutQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageId, QueryConstants.EQUAL));
		updateLayoutQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
		updateLayoutQuery.setUpdateColumn("MODIFIED_BY", loginUserId);

		AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
    }

}
