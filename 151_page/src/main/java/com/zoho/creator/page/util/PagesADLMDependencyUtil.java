/*
 * Gathers the dependency data used when packaging pages. fillDependency walks one page's sections,
 * functions, form fields, embedded components, script and criteria workflows, and widgets, and
 * registers each on the given DependencyHolder under the app that owns it. getPageEmbedDeps,
 * getPageFunctionDeps and getPageHtmlSnippetFunctionsDeps scan whole link tables and feed
 * base-app/referenced-app pairs into a shared map through
 * ADLMDependencyUtil.addOrUpdateDependentApps, using a caller-built pageidvsappid map.
 * getPageCriteriaFunctionDeps only records criteria workflow ids against their page's app.
 * renameSBPageLinkName and deleteSBPage resolve a page by link name and hand the work to
 * PageDataManager or the PopulationBean.
 */
package com.zoho.creator.page.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Function_In_ZCPage;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class PagesADLMDependencyUtil 
{
	/**
	 * Shared by the table-scanning methods, which log one INFO line per dependency row found.
	 */
	private static Logger logger = Logger.getLogger(PagesADLMDependencyUtil.class.getName());
	
	/**
	 * The component id is the page id. The local appId starts as the page's app but is overwritten
	 * inside the loops, so each block looks up the owning app of its own item.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
	    
	    Long compId  = dependencyHolderObj.getComponentId();
		Long appId   = dependencyHolderObj.getAppId();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appId);
		ZCPage page = mmb.getZCPage(compId);
		
		// Sections: 1 = web, 2 = phone, 3 = tablet
		Long webSectionId    = zcapp.getPageCompSectionId(compId, 1);
		// The web section is registered without a null check, while the phone and tablet sections
		// are added only when the app reports one.
		dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.SECTION, webSectionId);

		Long phnSectionId    = zcapp.getPageCompSectionId(compId, 2);
		if(phnSectionId != null) {
		    dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.MOBILESECTION, phnSectionId);
		}
		Long tabSectionId    = zcapp.getPageCompSectionId(compId, 3);
		if(tabSectionId != null) {
		    dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.TABLETSECTION, tabSectionId);
		}
        // A page may call functions from another application, so each function's app id is
        // resolved separately rather than reusing the page's app.
        Set<Long> functionIds = PageQueryUtil.getUsedFunctionComps(compId);                 
        Long functionId = null;
        Iterator<Long> itr = functionIds.iterator();
        while (itr.hasNext()) 
        {
            functionId = itr.next();
            // Reassigning appId here means later code must not assume it still holds the page's
            // app.
            appId = AppCreatorUtil.getAppIdForFunctionId(functionId);
            dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.FUNCTION, functionId);
        }                   

        Set<Long> formCompInZCPage = PageQueryUtil.getUsedFormComps(compId);                
        Long formFieldId = null;
        Iterator<Long> itr1 = formCompInZCPage.iterator();
        while (itr1.hasNext()) 
        {
            formFieldId = itr1.next();
            // The field's app is reached through its form, since a field id alone does not carry
            // an application id.
            ZCFormField field = mmb.getFormField(formFieldId);
            appId = field.getForm().getApplicationMeta().getApplicationId();
            dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.FORMFIELD, formFieldId);
        }
        
        Set<Long> pageCompInZCPage = PageQueryUtil.getUsedPageComps(compId);                
        Long pageCompId = null;
        Iterator<Long> itr2 = pageCompInZCPage.iterator();
        while (itr2.hasNext()) 
        {
            pageCompId = itr2.next();
            // The owning app is read from the WebApplication row of the component's details, and
            // that app's metadata is reloaded to classify the component.
            DataObject dobj = AppCreatorUtil.getAppDetailsForCompId(pageCompId);
            Row row = dobj.getRow("WebApplication");
            appId = (Long) row.get("APPLICATION_ID");
            zcapp = mmb.getApplication(appId);
            // Checks run in order form, page, report, view, and the first match wins. A component
            // matching none of them is silently not registered.
            if (zcapp.getAppComponentsDetails().isForm(pageCompId)) {
                dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.FORM, pageCompId);
            } else if (zcapp.getAppComponentsDetails().isPage(pageCompId)) {
                dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.PAGE, pageCompId);
            } else if (zcapp.getAppComponentsDetails().isReport(pageCompId)) {
                dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.REPORT, pageCompId);
            } else if (zcapp.getAppComponentsDetails().isView(pageCompId)) {
                dependencyHolderObj.addReflectiveComponent(appId, PackageConstants.PackageComponentTypes.VIEW, pageCompId);
            }           
        }

        // Each script element is mapped to its workflow id through the page object. Collecting
        // them in a HashSet drops duplicates when two scripts resolve to the same workflow.
        Set<Long> scriptCompsInZCPage = PageQueryUtil.getUsedScriptComps(compId);
        Set<Long> scriptCompWorkflowIds = new HashSet<Long>();
        PageDataManager pageDataManager = new PageDataManager();
        for(Long scriptCompId : scriptCompsInZCPage) {
            scriptCompWorkflowIds.add(pageDataManager.getWorkFlowIdForScriptElement(scriptCompId, page));
        }
        Map<String, List<Object>> functionsInSnippets = new HashMap<String,List<Object>>();
        // Fills the map with what the script workflows reference, and the next call copies those
        // entries into the holder. The set is converted to a list only because that is the type
        // the call takes.
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(functionsInSnippets, scriptCompWorkflowIds.stream().collect(Collectors.toList()));
        
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, functionsInSnippets);
        
        // Criteria component ids are passed straight in as workflow ids, with no lookup step like
        // the one used for scripts.
        Set<Long> criteriaCompsInZCPage = PageQueryUtil.getUsedCriteriaComps(compId);
        Map<String, List<Object>> functionsInCriteria = new HashMap<String,List<Object>>();
        WorkflowReferenceUtil.fillDelugeWorkflowDependency(functionsInCriteria, criteriaCompsInZCPage.stream().collect(Collectors.toList()));
        WorkflowReferenceUtil.addWFDependenciesToHolder(dependencyHolderObj, functionsInCriteria);
        
        Set<Long> widgetInZCPage = PageQueryUtil.getUsedPageWidgets(compId);                   
        Iterator<Long> itr3 = widgetInZCPage.iterator();
        while(itr3.hasNext())
        {
            // Widgets are attributed to the holder's app id, not to appId, which by now may hold
            // whichever app the last loop resolved.
            dependencyHolderObj.addReflectiveComponent(dependencyHolderObj.getAppId(), PackageConstants.PackageComponentTypes.WIDGET, itr3.next());
        }
	}
	
	/**
	 * The page is found by its old link name, so this must run while the application metadata
	 * still knows that name. Only the page id and the new name reach handlePageLinkRename.
	 */
	public static void renameSBPageLinkName(Long appId,String oldLinkName,String newLinkName) throws Exception
	{
		ZCApplication zcapp =MetaManagerBeanImpl.getInstance().getApplication(appId);
	    Long zcPageId = zcapp.getZCPage(oldLinkName).getPageId();

	    PageDataManager dataMngr=new PageDataManager();
	    dataMngr.handlePageLinkRename(newLinkName, zcPageId);
	}
	/**
	 * Resolves the page and the space id used as owner, then delegates the whole deletion to the
	 * PopulationBean looked up by name.
	 */
	public static void deleteSBPage(Long appId, String pageLinkName) throws Exception
	{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCPage page = zcapp.getZCPage(pageLinkName); 
		Long ownerZuid = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.deleteHtmlPage(page,appId,ownerZuid,pageLinkName,true);
	}
	
	/**
	 * Reads every row of Page_Comp_In_ZCPage with no filter. Both the page id and the embedded
	 * component id are looked up in pageidvsappid, so that map must cover component ids too. A
	 * missing id yields null, and that null is passed on as it is.
	 */
	public static void getPageEmbedDeps(Map<Long, Set<Long>> dependentAppIDsMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));                
        wfQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"));
        wfQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"));
        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(wfQuery)){
			while (dataSet.next()) {
			    Long pageId = (Long)dataSet.getValue(1);
			    Long pageCompId = (Long)dataSet.getValue(2);
			    Long baseAppId = pageidvsappid.get(pageId);
			    Long refAppId = pageidvsappid.get(pageCompId);
			    // The log line is tagged PageEmbed so these rows can be told apart from the
			    // function and snippet scans, which use the same format.
			    logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}",new Object[] {"PageEmbed", pageId, pageCompId, baseAppId, refAppId});
			    ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
        }catch (Exception e) {
			// The exception is rethrown unchanged. try-with-resources has already closed the data
			// set by the time this runs.
			throw e;
		}
	}

	public static void getPageFunctionDeps(Map<Long, Set<Long>> dependentAppIDsMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		// Joins each page-to-function link through Custom_Workflow to Application_Functions to
		// find the app that owns the called function. One row means one page calling one function.
		SelectQuery selQuery = new SelectQueryImpl(new Table("Function_In_ZCPage"));                
        selQuery.addSelectColumn(new Column("Function_In_ZCPage", "ZCPAGES_ID"));
        selQuery.addSelectColumn(new Column("Function_In_ZCPage", "FUNCTION_ID"));
        selQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        selQuery.addJoin(Function_In_ZCPage.getReversedFunctionIdJoin(2));
        selQuery.addJoin(Application_Functions.getFunctionIdJoin(2));
        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selQuery)){
			while (dataSet.next()) {
			    Long pageId = (Long)dataSet.getValue(1);
			    // The base app comes from the caller's map, not from the query, so pages absent
			    // from the map give a null base app.
			    Long baseAppId = pageidvsappid.get(pageId);
			    // APPLICATION_ID is the last selected column
			    Long refAppId = (Long)dataSet.getValue(dataSet.getColumnCount());
			    // No referenced component id is logged here, only apps, because dependencies are
			    // tracked at the app level.
			    logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}",new Object[] {"PageFunction", pageId, null, baseAppId, refAppId});
			    ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
        }catch (Exception e) {
			throw e;
		}
	}
	
	public static void getPageHtmlSnippetFunctionsDeps(Map<Long, Set<Long>> dependentAppIDsMap,
			Map<Long, Long> pageidvsappid) throws Exception {
		// Follows each page script through its Workflow_Page entry and file to the functions that
		// file uses, ending at the app owning each function. A script that uses several functions
		// yields several rows.
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Script"));
        selQuery.addSelectColumn(new Column("Page_Script", "ZCPAGES_ID"));
        selQuery.addSelectColumn(new Column("Page_Script", "SCRIPT_ID"));
        selQuery.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
        selQuery.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
        selQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
        selQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
        selQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
        selQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
        selQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
        // A hand-built join is used because a script's SCRIPT_ID matches
        // Workflow_Page.WORKFLOW_PAGE_ID, a link the entity helpers used below do not provide.
        selQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[] { "SCRIPT_ID" }, new String[] { "WORKFLOW_PAGE_ID" }, 2));
        selQuery.addJoin(Workflow_Page.getReversedFileIdJoin(2));
        selQuery.addJoin(Workflow_In_Function.getFileIdJoin(2));
        selQuery.addJoin(Workflow_In_Function.getReversedFunctionIdJoin(2));
        selQuery.addJoin(Application_Functions.getFunctionIdJoin(2));
        
        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selQuery)){
			while (dataSet.next()) {
			    Long pageId = (Long)dataSet.getValue(1);
			    Long baseAppId = pageidvsappid.get(pageId);
			    // APPLICATION_ID is the last selected column
			    Long refAppId = (Long)dataSet.getValue(dataSet.getColumnCount());
			    logger.log(Level.INFO, "C6 - ADLM :: ZCPAGE Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}",new Object[] {"PageHtmlFunc", pageId, null, baseAppId, refAppId});
			    ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refAppId, dependentAppIDsMap);
			}
        }catch (Exception e) {
			throw e;
		}
		
	}

	/**
	 * Unlike the other scans, this one does not resolve referenced apps. It maps each criteria
	 * workflow id to its page's app. If a workflow id appears on several pages, the last row read
	 * overwrites the earlier ones.
	 */
	public static void getPageCriteriaFunctionDeps(Map<Long, Long> criteriaIDMap, Map<Long, Long> pageidvsappid) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Criteria_In_ZCPage"));                
        wfQuery.addSelectColumn(new Column("Criteria_In_ZCPage", "ZCPAGES_ID"));
        wfQuery.addSelectColumn(new Column("Criteria_In_ZCPage", "WORKFLOW_ID"));
        try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(wfQuery)){
			while (dataSet.next()) {
				// The raw value goes to the map without a cast. Map.get accepts any Object, so a
				// lookup only succeeds if the stored key type matches.
				Long baseAppId = pageidvsappid.get(dataSet.getValue(1));
				Long workflowId = (Long)dataSet.getValue(2);
				criteriaIDMap.put(workflowId, baseAppId);
			}
        }catch (Exception e) {
			throw e;
		}		
	}
	
}
