/*
 * Stores and maintains an application's pages in the database: it creates pages from parsed script
 * imports, updates them from re-imported script, duplicates, migrates and deletes them, and
 * manages their parameters, script links, device styles and panel presets. Import runs in two
 * stages on a shared PageDSBean. handlePageDSImport inserts the Page_Component and ZCPages rows
 * and stores the generated id on the bean. DSPostProcessing then writes parameters, the page
 * function and the processed content under that id. The parameter methods share getParaArgSeqNo,
 * which returns the current highest SEQUENCE_ID so that new rows continue the numbering. Page
 * metadata is read back through MetaManagerBean after rows change.
 */
package com.zoho.creator.page.bean;

import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.File;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PageDataBeanImpl implements PageDataBean {

	static final Logger LOGGER = Logger.getLogger(PageDataBeanImpl.class.getName());
	/**
	 * Absolute directory of the page template files, built from the normalized root directory and
	 * ending in a separator. importPageFromTemplate uses it both to build a template path and as
	 * the prefix that the resolved path must start with.
	 */
	private static final String TEMPLATEPATH = Paths.get(ConfigUtil.getRootDir()).normalize() + File.separator + "appbuilder"+File.separator+"server"+File.separator+"jsp"+File.separator+"pages"+File.separator+"ftl"+File.separator+"templateZml"+File.separator;

	public boolean DSPostProcessing(PageDSBean pageBean) throws Exception {
		// Passes no symbol table, so the connection details and the app-restore flag are left out
		// of the processing context.
		return DSPostProcessing(pageBean, null);
	}

	/**
	 * Second stage of a script import: it expects the page rows to exist already and the new page
	 * id to be on the bean. It writes the page arguments, registers any page function and its id,
	 * and then post-processes the page's stored content with a context built from the application
	 * and page metadata.
	 */
	public boolean DSPostProcessing(PageDSBean pageBean, SymbolTable symbolTable) throws Exception {

		HtmlPageBuilderForm htmlPageBean = new HtmlPageBuilderForm(); // required ip param
		htmlPageBean.setSharedBy(pageBean.getSharedBy()); //IP
		htmlPageBean.setAppLinkName(pageBean.getAppLinkName()); //IP
		htmlPageBean.setViewName(pageBean.getPageLinkName());
		htmlPageBean.setHtmlPageId(pageBean.getZcpagesId());

		Map<String, Object> contextMap = new HashMap<String, Object>();
		contextMap.put("pagesId", pageBean.getZcpagesId()); //IP
		contextMap.put("sharedBy", pageBean.getSharedBy()); //IP
		contextMap.put("editBean", pageBean); //WorkflowBean
		contextMap.put("appId", pageBean.getAppId());  //IP
		contextMap.put("symbolTable", symbolTable);    //WorkflowBean
		if(pageBean.isPackageInstall()) {
			contextMap.put("isPkgInstall", pageBean.isPackageInstall());  //IP
		}

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(pageBean.appId); //IP
		// Casting the symbol table to DelugeAppBean lets its restore flag mark this import as part
		// of an application restore.
		if(symbolTable != null && ((DelugeAppBean) symbolTable).getIsRestoreApp()) {
			contextMap.put("isAppRestore", true);
		}

		// Must run before the content and page-function steps, because it stores each argument's
		// generated PARAM_ID back into the bean's parameter map as varId, and later steps read
		// that map.
		addNewPageArgs(pageBean);	

		PageDelugeContent content = new PageDelugeContent();
		contextMap.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pageBean));
		// The returned map replaces contextMap, so anything getPageID adds is kept alongside the
		// entries put in above.
		contextMap = content.getPageID(contextMap, pageBean.getPageContent());  //IP
		ZCPage htmlPage = app.getZCPage(pageBean.getPageLinkName());

		if(pageBean.getPageFunction() != null) {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setPageLinkName(pageBean.getPageLinkName()); //IP
			wfBean.setAppLinkName(pageBean.getAppLinkName());
			wfBean.setAppID(pageBean.appId);  //IP
			wfBean.setFromDS(true);
			// sharedBy is held as a string, so it must hold a numeric id or Long.valueOf throws
			// NumberFormatException.
			wfBean.setOwnerZUID(Long.valueOf(pageBean.getSharedBy()));   
			wfBean.setVariableStore(PageVariablesUtil.getVariableStore(pageBean.getPageParams()));   //IP
			// Stores the page function as a workflow and returns its id, which is then recorded
			// against the page through a PageDataManager initialised from the same bean.
			Long pageFuncWFId =  ConstrainedPopulation.populatePageFunction(wfBean, pageBean.getPageFunction());  //WorkflowBean

			PageDataManager pageObj = new PageDataManager();
			pageObj.initParams(pageBean); //IP
			pageObj.populatePageFunctionId(pageFuncWFId);  
		}
		Map<String, Object> context = new HashMap<String, Object>();

		if(symbolTable != null) {
			context.put("connectionDetails", symbolTable.getConnections());   //WorkflowBean
		}
		context.put("pageLinkName", htmlPage.getLinkName());  //IP
		context.put("pageDisplayName", htmlPage.getPageComponentTable().getDisplayName());  //IP
		context.put("TemDisplayName", htmlPage.getPageComponentTable().getDisplayName());  //IP
		context.put("sharedBy", pageBean.getSharedBy()); //IP
		context.put("isNewPages", Boolean.TRUE);
		context.put("codeEditor", Boolean.TRUE);
		context.put("appLinkName",app.getApplicationLinkName());
		context.put("Forms", app.getFormIds());  //IP
		context.put("Reports", app.getViewIds());  //IP
		context.put("zcapp", app);
		context.put("zcpage", htmlPage);
		context.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pageBean));
		context.put("pageVariablesWithId",PageVariablesUtil.getNameWithIdForImport(pageBean));  //IP

		// Environment flags are set only for C6 accounts, and at most one of them is set because
		// the IDE check takes priority over the stage check.
		if(SpaceUtil.isC6Account()) {
			if(EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				context.put("isC6IdeApp", Boolean.TRUE);
			}
			else if(EnvironmentUtil.isStageApp(app.getApplicationId())) {
				context.put("isC6StageApp", Boolean.TRUE);
			}
		}

		// The content processed is what is already stored on the page as read from metadata, not
		// the raw script on the bean.
		StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
		PageContent page = new com.zoho.creator.page.content.PageContent(fileContent, context, htmlPage);  //IP
		page.postProcessForDSImport();
		return Boolean.TRUE;
	}

	/**
	 * First stage of a script import: it inserts the Page_Component row and its ZCPages row in one
	 * add, writes the generated PAGE_COMPONENT_ID to the bean as zcpagesId, and then attaches the
	 * page to a menu section.
	 */
	public boolean handlePageDSImport(PageDSBean bean) throws Exception {
		DataObject pageDataObj = DataAccess.constructDataObject();
		Row pageCompRow = new Row("Page_Component");
		pageCompRow.set("PAGE_ID", bean.getPageID());
		pageCompRow.set("COMPONENT_NAME", bean.getPageLinkName());
		pageCompRow.set("DISPLAY_NAME", bean.getDisplayName());
		pageCompRow.set("SEQUENCE_NUMBER", bean.getSeqNo());
		// One clock reading feeds both creation columns, so the Timestamp and the
		// epoch-millisecond value always agree.
		long currentTimeSec = System.currentTimeMillis();
		pageCompRow.set("CREATION_TIME", new Timestamp((currentTimeSec)));
		pageCompRow.set("CREATED_DATETIME", currentTimeSec);
		pageCompRow.set("CREATED_BY", AppCreatorUtil.getCurrentUserId(null));
		pageCompRow.set("APPLICATION_ID", bean.getAppBean().getAppID());
		pageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.FALSE);
		pageDataObj.addRow(pageCompRow);
		Row newpageRow = new Row("ZCPages");
		// The ZCPages key is taken from the Page_Component row's key value before the add, which
		// ties the two rows together when they are saved in the same DataObject.
		newpageRow.set("ZCPAGES_ID", pageCompRow.get("PAGE_COMPONENT_ID"));  //lookup
		newpageRow.set("COMPONENT_TYPE", 1);
		pageDataObj.addRow(newpageRow);

		pageDataObj = AppCreatorUtil.getPersistenceLite().add(pageDataObj);
		// Reads the id as it stands after the add, which is the value the rest of the import uses.
		Long pagesId = (Long)pageDataObj.getFirstValue("Page_Component","PAGE_COMPONENT_ID");
		bean.setZcpagesId(pagesId);

		// A device-section bean takes priority. Otherwise a plain section id links the page only
		// when the import is not a package install, and the section rows are saved through the
		// DataObject returned by the add.
		if(bean.isAppDeviceSectionBeanPresent()) {
			AppMenuBuilderUtil.mapPageCompToAppDeviceSection(bean.getAppBean().getAppID(), 
					1, 
					(Long)bean.getSectionId(), pagesId,null);
		}
		else if(bean.getSectionId() != null && !bean.isPackageInstall()) {
			HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
			pageCompMap.put("viewid", pagesId);
			SectionUtil.populateSectionComponents((Long) bean.getSectionId(), pageCompMap, bean.getIsHidden(), pageDataObj);
			PopulationUtil.getPersistence().update(pageDataObj);
		}

		return Boolean.TRUE;
	}

	/**
	 * Applies re-imported script to an existing page: it rebuilds the edit bean from the stored
	 * page, syncs arguments, rewrites the content and display name, and stores the page function.
	 * When no ApplicationBean is passed, one is built from the owner id in sharedBy and the page's
	 * application link name.
	 */
	public boolean handlePageDSUpdate(PageDSBean bean, ApplicationBean appBean) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPage page = mmb.getZCPage(bean.getPageID());
		Long appId = page.getApplication().getApplicationId();
		PagesEditBean pageBean = new PagesEditBean();
		appBean = (appBean != null )? appBean : new DelugeAppBean(Long.valueOf(bean.getSharedBy()), page.getApplication().getApplicationLinkName());

		pageBean.setPage(page);
		pageBean.setPageId(bean.getPageID());
		pageBean.setAppBean(appBean);
		// The incoming script content carries Java-style escapes, which are removed before the
		// content is stored.
		pageBean.setPageContent(StringEscapeUtils.unescapeJava(bean.getPageContent()));
		pageBean.setPageLinkName(bean.getPageLinkName());
		pageBean.setDisplayName(bean.getDisplayName());
		pageBean.setSharedBy(bean.getSharedBy());
		pageBean.setIsCodeEditor(true);
		pageBean.setIsDsUpdate(true);
		pageBean.setAppLinkName(bean.getAppLinkName());

		// The request is fetched from the edit bean only outside package installs.
		if(!bean.isPackageInstall()) {
			pageBean.getRequest();
		}
		updatePageArgsFromDS(page, bean);
		// The page is fetched again after the argument rows change, so PageDataManager works with
		// the page as it stands after the sync.
		pageBean.setPage(mmb.getZCPage(bean.getPageID()));
		PageDataManager pageObj = new PageDataManager();
		pageObj.initParams(pageBean, bean);
		pageObj.updateTemplateContent();
		pageObj.updatePageDisplayName(page.getPageId());

		if(bean.getPageFunction() != null) {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setPageLinkName(bean.getPageLinkName());
			wfBean.setAppLinkName(bean.getAppLinkName());
			wfBean.setAppID(appId);
			wfBean.setFromDS(true);
			wfBean.setOwnerZUID(appBean.getOwnerZUID());
			wfBean.setVariableStore(PageVariablesUtil.getVariableStore(bean.getPageParams()));

			// If the page already has an onload script, the function is written into that same
			// file id and no new link is recorded. The new workflow id is linked to the page only
			// when none existed.
			if(page.getOnloadScriptId() != null){
				wfBean.setFileID(page.getOnloadScriptId());
			}
			Long pageFuncWFId =  ConstrainedPopulation.populatePageFunction(wfBean, bean.getPageFunction());
			if(page.getOnloadScriptId() == null){
				pageObj.populatePageFunctionId(pageFuncWFId);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Creates a page through PageDataManager and copies the results back onto the form: the new
	 * link name goes to both link-name fields, and the component id, section id and application
	 * page id are copied only when present in the returned map.
	 */
	public boolean addNewPage(HtmlPageBuilderForm htmlPageBean) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(htmlPageBean.getAppLinkName());

		PageDataManager zcPage = new PageDataManager();
		zcPage.initParams(htmlPageBean);
		Map<String,Object> zcPageMap = zcPage.addNewPage(app);
		String newPagesLink = (String)zcPageMap.get("pageLinkName");
		htmlPageBean.setComponentLinkName(newPagesLink);
		htmlPageBean.setPageLinkName(newPagesLink);
		if(zcPageMap.get("pageComponentId") !=null){
			long pageComponentId = (Long)zcPageMap.get("pageComponentId");

			// A new component id also records the page as an added component for package update
			// tracking.
			AppUpdateManager.getInstance(app.getApplicationId())
			.updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5.getIntValue(), 
					pageComponentId, PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			htmlPageBean.setPageID(pageComponentId);
		}
		if(zcPageMap.get("sectionId") !=null){
			htmlPageBean.setSectionId((Long)zcPageMap.get("sectionId"));
		}	
		if(zcPageMap.get("applicationPageId") !=null) {
			htmlPageBean.setApplicationPageId((Long)zcPageMap.get("applicationPageId"));
		}
		return true;
	}

	/**
	 * Links a script to a page by inserting one Page_Script row. The workflow id argument is not
	 * written.
	 */
	public boolean addNewScriptElement(Long parentPageID, Long htmlpage_id, Long workflowId) throws Exception{
		Row pageScriptRow = new Row("Page_Script");
		pageScriptRow.set("ZCPAGES_ID",parentPageID);
		pageScriptRow.set("SCRIPT_ID",htmlpage_id);
		DataObject scriptDo = DataAccess.constructDataObject();
		scriptDo.addRow(pageScriptRow);
		AppCreatorUtil.getPersistenceLite().add(scriptDo);
		return Boolean.TRUE;
	}

	/**
	 * Same as the three-argument form, but also records whether the script belongs to the newer
	 * population model.
	 */
	public boolean addNewScriptElement(Long parentPageID, Long htmlpage_id, Long workflowId, Boolean isNewPopulation) throws Exception{
		Row pageScriptRow = new Row("Page_Script");
		pageScriptRow.set("ZCPAGES_ID",parentPageID);
		pageScriptRow.set("SCRIPT_ID",htmlpage_id);
		pageScriptRow.set("IS_NEWPOPULATION",isNewPopulation);
		DataObject scriptDo = DataAccess.constructDataObject();
		scriptDo.addRow(pageScriptRow);
		AppCreatorUtil.getPersistenceLite().add(scriptDo);
		return Boolean.TRUE;
	}

	/**
	 * Removes every script of the page whose id is not listed in wfID. For example, if page
	 * scripts 11, 12 and 13 exist and wfID is [11], scripts 12 and 13 are unlinked and their
	 * workflow rows are deleted.
	 */
	public void handleScriptDeletion(JSONArray wfID,Long pageId) throws Exception{
		List workflowList = new ArrayList();
		for(int i=0;i<wfID.length();i++){
			workflowList.add(wfID.get(i));
		}
		SelectQuery delQuery = new SelectQueryImpl(new Table("Page_Script"));
		delQuery.addSelectColumn(new Column(null,"*"));
		Criteria deletionCrit = new Criteria(new Column("Page_Script","ZCPAGES_ID"),pageId,QueryConstants.EQUAL);
		// NOT_IN against the kept ids selects only the scripts that have to go. The array holds
		// the JSON values exactly as read from wfID.
		deletionCrit = deletionCrit.and(new Column("Page_Script","SCRIPT_ID"),workflowList.toArray(),QueryConstants.NOT_IN);
		delQuery.setCriteria(deletionCrit);
		DataObject pageDelDO = AppCreatorUtil.getPersistence().get(delQuery);
		Iterator<Row> wfRows = pageDelDO.getRows("Page_Script");
		MetaManagerBeanImpl.getInstance().getZCPage(pageId);

		while(wfRows.hasNext()){
			Row row = wfRows.next();
			Long wfid = (Long)row.get("SCRIPT_ID");
			SelectQuery selQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			selQuery.addSelectColumn(new Column(null,"*"));
			Criteria selCrit = new Criteria(new Column("Workflow_Page","WORKFLOW_PAGE_ID"),wfid,QueryConstants.EQUAL);
			selQuery.setCriteria(selCrit);
			DataObject workflowPageDO = AppCreatorUtil.getPersistence().get(selQuery);
			// This delete filters only on SCRIPT_ID, so it removes that script's Page_Script rows
			// for all pages, not only this page.
			Criteria delCrit = new Criteria(new Column("Page_Script","SCRIPT_ID"),wfid,QueryConstants.EQUAL);
			ZohoCreatorUtil.getPersistence().delete(delCrit);
			// Workflow rows are deleted only when a matching Workflow_Page row exists. A null
			// parameter list id is passed on as 0.
			if(workflowPageDO.containsTable("Workflow_Page")){
				Long fileId = (Long)workflowPageDO.getFirstValue("Workflow_Page","FILE_ID");
				Long paramListId = (Long)workflowPageDO.getFirstValue("Workflow_Page","PARAM_LIST_ID");
				if(paramListId == null){
					paramListId = 0l;
				}
				FilePopulation.deleteWorkflowRows(fileId);
				FilePopulation.deleteWorkflowPageRows(wfid,paramListId);
			}
		}
	}

	/**
	 * Deletes a page's dependent data in a fixed order: onload script workflow, legacy HTML page
	 * components and their workflow threads, newer script pages (moved to trash), the page itself
	 * through PagesUtil, connection usage, and criteria component workflows. Returns true when it
	 * completes.
	 */
	public boolean handlePagesDeletion(Long pageId,Long ownerZUID,Long appID,String viewLinkName) throws Exception {
		SelectQuery pageScriptQuery = new SelectQueryImpl(new Table("Page_Onload_Script"));
		pageScriptQuery.addSelectColumn(new Column(null,"*"));
		pageScriptQuery.setCriteria(ZCCriteria.get(new Column("Page_Onload_Script","ZCPAGES_ID"),pageId,QueryConstants.EQUAL));
		DataObject pageScriptDO = AppCreatorUtil.getPersistence().get(pageScriptQuery);
		if(pageScriptDO.containsTable("Page_Onload_Script")){
			Long pageScriptId = (Long)pageScriptDO.getFirstValue("Page_Onload_Script","WORKFLOW_ID");
			FilePopulation.deleteWorkflowRows(pageScriptId);
		}	
		SelectQuery delQuery = new SelectQueryImpl(new Table("Page_Script"));
		delQuery.addSelectColumn(new Column(null,"*"));
		delQuery.setCriteria(new Criteria(new Column("Page_Script","ZCPAGES_ID"),pageId,QueryConstants.EQUAL)); 
		// Page_Script is joined to both Html_Page and Workflow_Page on SCRIPT_ID, so one query
		// returns the scripts of both kinds, each under its own table.
		Join join1 = new Join("Page_Script","Html_Page",new String[]{"SCRIPT_ID"},new String[]{"HTML_PAGE_ID"},1);
		delQuery.addJoin(join1);
		join1 = new Join("Page_Script","Workflow_Page",new String[]{"SCRIPT_ID"},new String[]{"WORKFLOW_PAGE_ID"},1);
		delQuery.addJoin(join1);
		DataObject pageDelDO = AppCreatorUtil.getPersistence().get(delQuery);
		Iterator<Row> oldPageRows = pageDelDO.getRows("Html_Page");
		List<Long> oldRowList = new ArrayList<Long>();
		List<Long> workflowList = new ArrayList<Long>();
		while(oldPageRows.hasNext()){
			Row row = oldPageRows.next();
			oldRowList.add((Long)row.get("HTML_PAGE_ID"));
			// The workflow ids are gathered in the same pass so that their threads can be deleted
			// after the components are removed.
			workflowList.add((Long)row.get("WORKFLOW_ID"));
		}
		if(oldRowList.size() > 0 ){
			Criteria delViewCrit = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),oldRowList.toArray(new Long[oldRowList.size()]),QueryConstants.IN);
			ZohoCreatorUtil.getPersistence().delete(delViewCrit);
		}
		for(Long workflowID:workflowList){
			 AppScriptUtil.deleteWorkflowThread(workflowID);
		}
		Iterator<Row> newScriptRows = pageDelDO.getRows("Workflow_Page");
		while(newScriptRows.hasNext()) {
			Row newRow = newScriptRows.next();
			Long fileId = (Long)newRow.get("FILE_ID");
			Long viewId = (Long)newRow.get("WORKFLOW_PAGE_ID");
			Long paramId = null;
			if(newRow.get("PARAM_LIST_ID") !=null) {
				paramId = (Long)newRow.get("PARAM_LIST_ID");
			}
			// A Workflow_Page whose id equals the page id is recorded as MIGPID, and any other as
			// WFPID. The type travels with the trash entry.
			String workflowType = viewId.equals(pageId) ? "MIGPID" : "WFPID" ;
			JSONObject jsonObj = DelugeUtil.constructJsonObj( fileId, viewId, paramId, viewLinkName, workflowType);
			FilePopulation population = FilePopulation.getInstance(ownerZUID);
			population.moveToTrash(jsonObj, appID, viewId, Integer.valueOf(17));
		}

		PagesUtil.handlePagesDeletion(pageId);
		// Connection usage is removed for this page only, and the application's connection
		// references are then recomputed with those ids as removed ones.
		Set<Long> usedConnectionIds = PageQueryUtil.getUsedConnectionIds(pageId);
		if(usedConnectionIds.size()>0){
			Criteria delCriteria = ZCCriteria.get(new Column("Connections_In_Pages","CONNECTION_ID"),usedConnectionIds.toArray(new Long[usedConnectionIds.size()]),QueryConstants.IN);
			delCriteria = ZCCriteria.get(new Column("Connections_In_Pages","ZCPAGES_ID"),pageId,QueryConstants.EQUAL).and(delCriteria);
			AppCreatorUtil.getPersistence().delete(delCriteria);
			ConnectionReferenceUtil.populateApplicationConnection(new ArrayList(),new ArrayList<Long>(usedConnectionIds),appID);  //Page Deletion
		}

		// Criteria components used by the page each own workflow rows, which are deleted by
		// component id.
		Set<Long> criteriaComps = PageQueryUtil.getUsedCriteriaComps(pageId);
		for(Long pageFormCompId: criteriaComps) {
			FilePopulation.deleteWorkflowRows(pageFormCompId);
		}
		return Boolean.TRUE;
	}

	/**
	 * Deletes the page's argument rows with the given name. Returns true even when no row matched.
	 */
	public Boolean deleteArgument(ZCPage page, String arg) throws DataAccessException{
		Criteria delCri = ZCCriteria.get(new Column("Page_Params","ZCPAGES_ID"),page.getPageId(),QueryConstants.EQUAL);
		delCri = delCri.and(new Criteria(new Column("Page_Params","PARAM_NAME"),arg,QueryConstants.EQUAL));
		ZohoCreatorUtil.getPersistence().delete(delCri);
		return Boolean.TRUE;
	}

	/**
	 * Adds one argument after the page's current highest sequence number, for example 6 when the
	 * highest is 5. Returns false without writing if the page already has an argument with that
	 * name, compared case-sensitively.
	 */
	public Boolean addNewPageArg(ZCPage page, String name, String type) throws DataAccessException{
		for(PageParam pageParam:page.getPageParams().values()) {
			if(pageParam.getParamName().equals(name)) {
				return false;
			}
		}
		DataObject pageParamDO = DataAccess.constructDataObject();
		Row newparamRow = new Row("Page_Params");
		newparamRow.set("ZCPAGES_ID",page.getPageId());
		newparamRow.set("PARAM_NAME", name);
		newparamRow.set("SEQUENCE_ID", getParaArgSeqNo(page.getPageId())+1);
		newparamRow.set("DATATYPE", type);
		newparamRow.set("CREATED_DATETIME", System.currentTimeMillis());
		newparamRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		pageParamDO.addRow(newparamRow);
		AppCreatorUtil.getPersistenceLite().add(pageParamDO);
		return true;
	}

	/**
	 * Renames the argument with the given PARAM_ID. Returns false when any argument of the page
	 * already has newArgName, which includes renaming an argument to its own current name.
	 */
	public boolean updateArgument(ZCPage page, String paramId, String newArgName) throws DataAccessException {
		for(PageParam pageParam:page.getPageParams().values()) {
			if(pageParam.getParamName().equals(newArgName)) {
				return false;
			}
		}
		UpdateQuery paramUpdateQuery = new UpdateQueryImpl("Page_Params");
		paramUpdateQuery.setUpdateColumn("PARAM_NAME", newArgName);
		paramUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		Criteria updateCri = ZCCriteria.get(new Column("Page_Params","ZCPAGES_ID"),page.getPageId(),QueryConstants.EQUAL);
		updateCri = updateCri.and(ZCCriteria.get(new Column("Page_Params","PARAM_ID"),paramId,QueryConstants.EQUAL));
		paramUpdateQuery.setCriteria(updateCri);

		AppCreatorUtil.getPersistenceLite().update(paramUpdateQuery);
		return true;
	}
	/**
	 * Inserts every argument on the bean with sequence numbers counting from 1, in the iteration
	 * order of the HashMap. Each generated PARAM_ID is then written back into that argument's JSON
	 * as varId, matched by PARAM_NAME.
	 */
	public void addNewPageArgs(PageDSBean pageBean) throws DataAccessException{
		DataObject pageParamDO = DataAccess.constructDataObject();
		HashMap<String,JSONObject> argsList = pageBean.getPageParams();
		Iterator<String> itr = argsList.keySet().iterator();
		int index = 1;
		while(itr.hasNext()) {
			String paramName = itr.next();
			Row newparamRow = new Row("Page_Params");
			// zcpagesId is filled in by handlePageDSImport, so this must run after the page rows
			// are added.
			newparamRow.set("ZCPAGES_ID",pageBean.getZcpagesId());// will get after page insert
			newparamRow.set("PARAM_NAME", paramName);
			newparamRow.set("SEQUENCE_ID", index);
			newparamRow.set("DATATYPE", argsList.get(paramName).get("dataType"));
			newparamRow.set("CREATED_DATETIME", System.currentTimeMillis());
			newparamRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			pageParamDO.addRow(newparamRow);
			index++;
		}
		DataObject DO = AppCreatorUtil.getPersistenceLite().add(pageParamDO);
		if(DO.containsTable("Page_Params")){
			Iterator<Row> rows = DO.getRows("Page_Params");
			while(rows.hasNext()){
				Row row = rows.next();
				argsList.get(row.get("PARAM_NAME")).put("varId",row.get("PARAM_ID"));
			}
		}
	}

	/**
	 * Syncs stored arguments with the incoming map. An argument whose name and type, compared
	 * without case, both match is kept with its existing id. Every other stored argument is
	 * deleted, and the incoming names not kept are inserted. For example, stored a:STRING and
	 * b:NUMBER with incoming a:string, b:STRING and c gives: a kept, b deleted and re-added under
	 * a new id, c added.
	 */
	public void updatePageArgsFromDS(ZCPage page, PageDSBean bean) throws DataAccessException {
		DataObject pageParamDO = DataAccess.constructDataObject();
		HashMap<String,JSONObject> argsList = bean.getPageParams();
		List<String> unModifiedParams = new ArrayList<String>();
		Map<String,Long> populatedParamsWithId = new HashMap<String,Long>();
		for(PageParam param :page.getPageParams().values() ) {
			populatedParamsWithId.put(param.getParamName(), param.getParamId());
			if(argsList.containsKey(param.getParamName())) {
				// The type is compared as text, and the stored type is turned into a string with
				// +"" so that non-string values can be compared too.
				String dataType = (String)argsList.get(param.getParamName()).get("dataType").toString();
				if(dataType.equalsIgnoreCase(param.getDataType()+"")) {
					argsList.get(param.getParamName()).put("varId",param.getParamId());
					unModifiedParams.add(param.getParamName());
				}
			}
		}
		ArrayList<String> newArgs = new ArrayList<String>(argsList.keySet());
		// After this removal, the map holds only the stored arguments to delete, whether they were
		// dropped or their type changed.
		populatedParamsWithId.keySet().removeAll(unModifiedParams);
		Criteria deletedParamCriteria = ZCCriteria.get(Column.getColumn("Page_Params", "PARAM_ID"), populatedParamsWithId.values().toArray(), QueryConstants.IN);
		deletedParamCriteria = deletedParamCriteria.and(Column.getColumn("Page_Params", "ZCPAGES_ID"), page.getPageId(), QueryConstants.EQUAL);
		AppCreatorUtil.getPersistenceLite().delete(deletedParamCriteria);
		newArgs.removeAll(unModifiedParams);
		// The sequence is read after the delete, so new arguments continue from the highest
		// sequence number that remains.
		int seq = getParaArgSeqNo(page.getPageId());
		for(String paramName: newArgs) {
			Row newparamRow = new Row("Page_Params");
			newparamRow.set("ZCPAGES_ID",page.getPageId());
			newparamRow.set("PARAM_NAME", paramName);
			newparamRow.set("SEQUENCE_ID", ++seq);
			newparamRow.set("DATATYPE", argsList.get(paramName).get("dataType"));
			newparamRow.set("CREATED_DATETIME", System.currentTimeMillis());
			newparamRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			pageParamDO.addRow(newparamRow);
		}
		DataObject DO = AppCreatorUtil.getPersistenceLite().add(pageParamDO);
		// Every inserted row's PARAM_NAME is a key of argsList, so each lookup finds the JSON
		// object that receives the new varId.
		Iterator<Row> rows = DO.getRows("Page_Params");
		while(rows.hasNext()){
			Row row = rows.next();
			argsList.get(row.get("PARAM_NAME")).put("varId",row.get("PARAM_ID"));
		}
	}

	/**
	 * Returns the highest SEQUENCE_ID among the page's arguments, or 0 when it has none. It sorts
	 * in descending order and limits the result to one row, so sequences 1, 2 and 5 give 5.
	 */
	public int getParaArgSeqNo(Long pageId) throws DataAccessException{
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Page_Params"));
		selQuery.setCriteria(new Criteria(new Column("Page_Params","ZCPAGES_ID"),pageId,QueryConstants.EQUAL));
		selQuery.addSelectColumn(new Column("Page_Params","*"));
		SortColumn sortCol = new SortColumn(new Column("Page_Params","SEQUENCE_ID"),false);
		selQuery.addSortColumn(sortCol);
		selQuery.setRange(new Range(0,1));
		DataObject seqDO = AppCreatorUtil.getPersistence().get(selQuery);
		if(seqDO.containsTable("Page_Params")){
			return (Integer)seqDO.getFirstValue("Page_Params","SEQUENCE_ID");
		}
		return 0;
	}

	/**
	 * Copies a page. It creates an empty page under a new link name, reads the original's script
	 * text, parses it as if it were an import into a PageDSBean pointed at the new page, stores
	 * the content as the new page's draft, and runs DSPostProcessing. Returns the new link name.
	 */
	public String duplicatePage(HtmlPageBuilderForm pageBuilderForm, Map context) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String origLinkName = pageBuilderForm.getHtmlPageLinkName();
		// addNewPage writes the generated link name onto the form, and the next line reads it from
		// there.
		addNewPage(pageBuilderForm);
		String newLinkName = pageBuilderForm.getComponentLinkName();
		ZCApplication app = mmb.getApplication(pageBuilderForm.getAppLinkName());
		ZCPage origPage = app.getZCPage(origLinkName);
		ZCPage duplicatedPage = app.getZCPage(newLinkName);
		AccessLog accesslog = LogContext.getAccessLog();
		// The access log, when the current context has one, is tagged with the new page's id and
		// name.
		if(accesslog!=null){
			accesslog.setAppId(app.getApplicationId());
			accesslog.setComponentId(duplicatedPage.getPageId());
			accesslog.setComponentDisplayName(duplicatedPage.getDisplayName());
		}
		String oldContent = PageDelugeContent.getDSString(origPage.getPageId(), "");
		PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
		String ipAddr = (String) context.get("ipAddr");
		
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(app.getApplicationLinkName());
		wfBean.setOwnerZUID(Long.valueOf(pageBuilderForm.getSharedBy()));
		wfBean.setIpAddress(ipAddr);
		wfBean.setViewLinkName(newLinkName);
		wfBean.setLoginZUID((Long) context.get("loginUsrZuid"));
		wfBean.setViewDisplayName(newLinkName);
		wfBean.setScript(oldContent);
		wfBean.setUpdate(true);
		wfBean.setPageLinkName(newLinkName);
		TreeWalker walker = TreeWalker.getInstance(wfBean);
		// The parse result is expected to be a PagesTree whose client object is a PageDSBean. Any
		// other result fails these casts.
		PagesTree pageTree = (PagesTree)walker.parseNewPage(oldContent, true, true);
		PageDSBean pageBean = (PageDSBean) pageTree.getClientObject();
		//PageDS bean set
		pageBean.setAppId(app.getApplicationId());
		pageBean.setAppLinkName(app.getApplicationLinkName());
		pageBean.setSharedBy(pageBuilderForm.getSharedBy());
		pageBean.setPageID(pageBuilderForm.getSectionId());
		pageBean.setPageLinkName(newLinkName);
		pageBean.setZcpagesId(duplicatedPage.getPageId());
		pageBean.setIsUpdate(false);
		PageDraftDAO pageDAO = new PageDraftDAO();
		pageDAO.setPage(duplicatedPage);
		// The draft receives the parsed content with Java-style escapes removed, in the same way
		// as handlePageDSUpdate.
		pageDAO.setPageContent(StringEscapeUtils.unescapeJava(pageBean.getPageContent()));
		PageDraftBean bean = (PageDraftBean) BeanUtil.lookup("PageDraftBean");
		bean.update(pageDAO);
		// Post-processing is called on the bean found by lookup, and it reads the zcpagesId set
		// just above.
		pageDataBean.DSPostProcessing(pageBean);
		return newLinkName;
	}

	@Override
	public void updatePageDeviceConfig(ZCPage page, String style, int deviceType) throws Exception {
		long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		long currentTimeSec = System.currentTimeMillis();
		if(deviceType == 1) {
			PopulationUtil.updatePageComponentModifiedDetails(page.getPageId());
		}
		Criteria cri = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), page.getPageId(), QueryConstants.EQUAL);
		// All device rows of the page are loaded, and the one for this device type is picked from
		// them in memory. The DataObject is then saved with the change.
		DataObject dobj = AppCreatorUtil.getPersistenceLite().get("Page_Device_Config", cri);
		Criteria cri2 = new Criteria(new Column("Page_Device_Config", "DEVICE_TYPE"), deviceType, QueryConstants.EQUAL);
		Row existingRow = dobj.getRow("Page_Device_Config", cri2);
		if(existingRow != null) {
			existingRow.set("STYLE_CONFIG", style);
			existingRow.set("MODIFIED_BY", loginUserId);
			existingRow.set("MODIFIED_DATETIME", currentTimeSec);
			dobj.updateRow(existingRow);
		} else {
			Row DeviceConfigRow = new Row("Page_Device_Config");
			DeviceConfigRow.set("ZCPAGES_ID", page.getPageId());
			DeviceConfigRow.set("DEVICE_TYPE", deviceType);
			DeviceConfigRow.set("STYLE_CONFIG", style);
			DeviceConfigRow.set("CREATED_BY", loginUserId);
			DeviceConfigRow.set("CREATED_DATETIME", currentTimeSec);
			DeviceConfigRow.set("MODIFIED_BY", loginUserId);
			DeviceConfigRow.set("MODIFIED_DATETIME", currentTimeSec);
			dobj.addRow(DeviceConfigRow);
		}
		AppCreatorUtil.getPersistence().update(dobj);
		AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5.getIntValue(), 
				page.getPageId(), true);
	}

	@Override
	public boolean importPageFromTemplate(HtmlPageBuilderForm pageBuilderForm, Map<String, Object> context)
			throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(pageBuilderForm.getAppLinkName());
		PageDataManager pageObj = new PageDataManager();
		ZCPage newPage = MetaManagerBeanImpl.getInstance().getZCPage(pageBuilderForm.getPageID());
		PagesEditBean pageBean = new PagesEditBean();
		// The ApplicationBean is built for the application owner, not for the current user.
		ApplicationBean appBean = new DelugeAppBean(app.getResource().getApplicationOwner().getUserId(),app.getApplicationLinkName());
		pageBean.setAppBean(appBean);
		pageBean.setAppLinkName(pageBuilderForm.getAppLinkName());
		pageBean.setPage(newPage);
		pageBean.setSharedBy(pageBuilderForm.getSharedBy());
		pageBean.setRequest((HttpServletRequest)context.get("request"));
		String path = TEMPLATEPATH + pageBuilderForm.getFromTemplate() + ".ftl";
		File file = new File(path);
		// The template is read only when its canonical path starts with the template directory.
		// Otherwise the content is set to null and no file is read.
		if(file.getCanonicalPath().startsWith(TEMPLATEPATH)) {
			pageBean.setPageContent(FileUtils.readFileToString(file,"UTF-8"));
		}else {
			pageBean.setPageContent(null);
		}
		pageObj.initParams(pageBean);
		return pageObj.updateTemplateContent();
	}

	@Override
	public Long handlePresetDSImport(PresetDSBean presetDSBean) throws DataAccessException {
		DataObject presetDO = DataAccess.constructDataObject();
		Row presetRow = new Row("Page_Panel_Preset");
		presetRow.set("APPLICATION_ID", presetDSBean.getAppBean().getAppID());
		presetRow.set("PRESET_NAME", presetDSBean.getPresetName());
		presetRow.set("LINK_NAME", presetDSBean.getLinkName());
		presetRow.set("PRESET_TYPE", 1);
		Long loginUserId = AppCreatorUtil.getCurrentUserId(null), currentTime = System.currentTimeMillis();
        presetRow.set("CREATED_BY", loginUserId);
        presetRow.set("MODIFIED_BY", loginUserId);
        presetRow.set("CREATED_DATETIME", currentTime);
        presetRow.set("MODIFIED_DATETIME", currentTime);
		presetDO.addRow(presetRow);
		presetDO = AppCreatorUtil.getPersistenceLite().add(presetDO);
		return (Long) presetDO.getFirstValue("Page_Panel_Preset", "PRESET_ID");
	}


	/**
	 * Adds the arguments listed in the JSON array, where each entry carries argName and paramType,
	 * numbering them after the current highest sequence. Each name is checked only against the
	 * page's existing names. One clash returns false with nothing written, because no row is added
	 * until the loop ends.
	 */
	public boolean bulkAddPageArgs(ZCPage page, JSONArray variablesList) throws DataAccessException {
		Iterator<PageParam> itr = page.getPageParams().values().iterator();
		List<String> oldNameList = new ArrayList<String>();
		while(itr.hasNext()) {
			oldNameList.add(itr.next().getParamName());
		}
		DataObject pageParamDO = DataAccess.constructDataObject();
		// rows are only persisted after the loop, so the sequence is advanced locally
		int seq = getParaArgSeqNo(page.getPageId());
		for(int index = 0; index < variablesList.length(); index++) {
			if(oldNameList.contains(variablesList.getJSONObject(index).getString("argName"))) {
				return false;
			}
			Row newparamRow = new Row("Page_Params");
			newparamRow.set("ZCPAGES_ID", page.getPageId());
			newparamRow.set("PARAM_NAME", variablesList.getJSONObject(index).getString("argName"));
			newparamRow.set("SEQUENCE_ID", ++seq);
			newparamRow.set("DATATYPE", variablesList.getJSONObject(index).getString("paramType"));
			newparamRow.set("CREATED_DATETIME", System.currentTimeMillis());
			newparamRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			pageParamDO.addRow(newparamRow);
		}
		AppCreatorUtil.getPersistenceLite().add(pageParamDO);
		return true;
	}


	/**
	 * Turns an old page into a new page: its markup (one script element pointing at the old page)
	 * is stored as the content of a ZCPages row keyed by the page's component id, and the old page
	 * is kept as that page's script element.
	 */
	public Boolean handlePageMigration(PageMigrationBean bean) throws Exception {
		// The content file id is resolved before any rows are built, and it is stored on the new
		// ZCPages row.
		Long fileId = com.zoho.creator.page.util.PageMigrationUtil.getc5PageContentId(bean);
		boolean isNewPopulation = com.adventnet.appcreator.util.BusinessUtil.isNewPopulation();
		// The old page's id comes from the workflow page entity under the newer population model,
		// and from the HTML page entity otherwise. Its IS_NEWPOPULATION flag records which of the
		// two applies.
		Long oldPageId = isNewPopulation ? bean.getWorkflowPageEntity().getWorkflowPageId() : bean.getPageEntity().getHtmlPageId();
		Long pagesId = bean.getPage().getPageComponentEntity().getPageComponentId();
		DataObject pageDO = DataAccess.constructDataObject();
		Row zcPagesRow = new Row("ZCPages");
		zcPagesRow.set("ZCPAGES_ID", pagesId);
		zcPagesRow.set("FILE_ID", fileId);
		zcPagesRow.set("CONTENT", bean.getPageContent());
		zcPagesRow.set("COMPONENT_TYPE", 1);
		pageDO.addRow(zcPagesRow);
		Row pageScriptRow = new Row("Page_Script");
		pageScriptRow.set("ZCPAGES_ID", pagesId);
		pageScriptRow.set("SCRIPT_ID", oldPageId);
		pageScriptRow.set("IS_NEWPOPULATION", isNewPopulation);
		pageDO.addRow(pageScriptRow);
		// Both rows are added in one DataObject, so the ZCPages row and its script link are
		// written together.
		AppCreatorUtil.getPersistenceLite().add(pageDO);
		// The bean is marked as migrated only after the add succeeds, because an exception from
		// the add skips this line.
		bean.setIsMigratedPage(true);
		LOGGER.log(java.util.logging.Level.INFO, "Page {0} migrated to new page {1}", new Object[]{bean.getPageLinkName(), pagesId});
		return Boolean.TRUE;
	}

}
