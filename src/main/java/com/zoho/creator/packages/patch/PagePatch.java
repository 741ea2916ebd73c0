/*
 * Packages, validates and installs HTML page components. On export, generate() turns a page into
 * script text, either from its stored script file or by rebuilding the workflow text from the
 * Page_Component and Html_Page rows behind a header. fillPatchVariables then fills the section and
 * sequence, and fillRefPatches and validate check that the parent section, the form fields, the
 * forms and the functions the page uses are themselves in the patch set. On install, preInstall
 * resolves renamed section link names and renames the page's link name before install adds,
 * modifies or deletes the page. Every step keeps the link-name-to-id maps in AppDetails in step,
 * and install reads componentName as preInstall leaves it.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patch for the PAGE component type. Instances come only from getInstance, because the constructor
 * is private.
 */
public class PagePatch extends Patch {
	private static Logger logger = Logger.getLogger(PagePatch.class.getName());
		
	/**
	 * Id of the section holding the page. On export it is read from the live page entity, and
	 * getComponentJson writes it out under "sectionId".
	 */
	private Long sectionId;
	/**
	 * Position of the page in its section. It comes from the component JSON on install or sync,
	 * and from the live application otherwise.
	 */
	private Integer sequenceNumber;
	private String newLinkName; // Used for new link name when component modified
	/**
	 * Link name before a rename. updateLinkName acts only when this differs from newLinkName.
	 */
	private String oldLinkName;
	/**
	 * Section link name on the target side. preInstall may swap it for a renamed section's name,
	 * and install uses it to look up the target section id through AppDetails.
	 */
	private String sectionLinkName; // Section Link Name
	/**
	 * Set by install only for pages it adds without the file-based population, from the
	 * WORKFLOW_ID of the newly created Html_Page row.
	 */
	private Long workFlowId;

	public Long getWorkFlowId() {
		return workFlowId;
	}

	public void setWorkFlowId(Long workFlowId) {
		this.workFlowId = workFlowId;
	}

	/**
	 * Fixes the component type to PAGE, so getComponentType reports a page for every instance.
	 */
	private PagePatch(Long componentId){
		super(PackageConstants.PackageComponentType.PAGE,componentId);
	}
	
	/**
	 * Factory used in place of the private constructor.
	 */
	protected static PagePatch getInstance(Long componentId){
		return new PagePatch(componentId);
	}
	
	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}
	
	public Long getSectionId() {
		return sectionId;
	}
	
	public void setSectionLinkName(String sectionLinkName) {
		this.sectionLinkName = sectionLinkName;
	}

	public String getSectionLinkName() {
		return sectionLinkName;
	}
	
	@Override
	public void setNewLinkName(String newLinkName){
		this.newLinkName = newLinkName;
	}

	@Override
	public String getNewLinkName(){
		return newLinkName;
	}

	@Override
	public void setOldLinkName(String oldLinkName){
		this.oldLinkName = oldLinkName;
	}

	@Override
	public String getOldLinkName(){
		return oldLinkName;
	}
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	
	@Override
	public String getDisplayName() throws Exception{
		if(displayName == null){
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else{
				this.displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}
	
	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		ZCPage pageMeta = app.getZCPage(componentId);
		if(isNewPopulation) {
			Long fileId = app.getAppComponentsDetails().getHtmlPageFileId(componentId);
			// Script text is rendered from the stored file with a tab indent, on behalf of the
			// sharing user.
			content = GenerateScript.getWorkflowString(Long.valueOf(mainContext.getSharedBy()), app.getApplicationId(), fileId,"\t", false);
			displayName = app.getPageComponentDisplayName(componentId);
		} else {
			// Both row lookups below use the page's pages id as the key, because the
			// Page_Component row and the Html_Page row share that id.
			Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageMeta.getPagesID(), 0);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get("Page_Component", cr);
			Row pagecompRow = dataObject.getRow("Page_Component");
			String dispName = (String)pagecompRow.get("DISPLAY_NAME");
			String compName = (String)pagecompRow.get("COMPONENT_NAME");
			Criteria htmlPageCr = new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), pageMeta.getPagesID(), 0);
			DataObject htmlPageObject = AppCreatorUtil.getCachedPer().get("Html_Page", htmlPageCr);
			Row htmlPageRow = htmlPageObject.getRow("Html_Page");
			int printOpt = (Integer)htmlPageRow.get("HEADER_OPTIONS");
			int pdfOpt = (Integer)htmlPageRow.get("PDF_OPTIONS");
			// The header gets a displayname line only when the display name differs from the link
			// name, then a print line and a pdf line when each stored option is 1. A "content"
			// line is added only if any of those came first. For example, link name "orders",
			// display name "Orders List", print 1 and pdf 0 give "displayname = \"Orders
			// List\"\nprint = true\ncontent\n". A page whose two names match, with both options 0,
			// keeps an empty header.
			String htmlPageStr = "htmlpage " + compName;
			String headerStr = "";
			if(!dispName.equals(compName)) {
				headerStr = "displayname = \"" + dispName + "\"\n";
			}
			if(printOpt == 1) {
				headerStr = headerStr + "print = true\n";
			}
			if(pdfOpt == 1) {
				headerStr = headerStr + "pdf = true\n";
			}
			if(!headerStr.equalsIgnoreCase("")) {
				headerStr = headerStr + "content\n";
			}
			GenerateWorkFlow genWFlow = new GenerateWorkFlow();
			genWFlow.setHeaderShow(false);
			genWFlow.setTypeShow(false);
			Vector sbVector = new Vector();
			StringBuffer sb1 = new StringBuffer();
			sbVector.addAll(genWFlow.generateHtmlPageWorkflow(app.getApplicationId(), pageMeta.getWorkFlowId(), htmlPageStr, headerStr));
			GenerationUtil.generateBufferFromVector(sb1, sbVector, 0);
			String sb1Str = sb1.toString();
			// Removes empty "<%%>" markers from the generated text before the body is checked.
			sb1Str = sb1Str.replaceAll("<%%>", "");
			// tempStr is everything after the first line, the "htmlpage ..." line. When that is
			// exactly an empty block "<%{\n}%>\n", the block is rewritten as "<%{%>\n<%}%>" so the
			// empty body is kept as an explicit open and close pair.
			String tempStr = sb1Str.substring(sb1Str.indexOf("\n") + 1, sb1Str.length());
			if("<%{\n}%>\n".equals(tempStr)) {
				sb1Str = sb1Str.replace("<%{\n}%>", "<%{%>\n<%}%>");
			}
			content = sb1Str;
		}
	}
	
	@Override	
	public void fillPatchVariables() throws PatchException,Exception {
		// Install and sync read the section and sequence from the incoming component JSON. Every
		// other action reads them from the live application. Deleted patches skip both paths, so
		// their section and sequence stay unset.
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)){
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				// Inter-DC sync carries the section link name in the JSON as-is. Any other install
				// maps the JSON's section id through unique components to this package's component
				// and takes that component's link name from a version entity.
				if (PackageConstants.isInterDCSync.get()) {
					if (componentJson.has("sectionLinkName")) {
						setSectionLinkName(componentJson.get("sectionLinkName").toString());
					}
				} else {
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("sectionId"), PackageConstants.PackageComponentType.SECTION.getIntValue());
					if (uniqueComponentId == null) {
						logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: "+componentId+" Type :: Page");
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					String sectionLinkName = null;
					// When a previous version exists, its link name is preferred. If that version
					// has no entity for the section, the current version's entity is used instead.
					if (mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						}
						sectionLinkName = packageComponentVersion.getLinkName();
					} else {
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						sectionLinkName = packageComponentVersion.getLinkName();
					}
					setSectionLinkName(sectionLinkName);
				}
				// getInt throws when "sequenceNumber" is absent, so an install JSON for a
				// non-deleted page must carry the key written by getComponentJson.
				setSequenceNumber(componentJson.getInt("sequenceNumber"));
			}
		} else {
			if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				ZCApplication zcapp = mainContext.getZCApplication();
				Page_Component page = zcapp.getPageComponentEntity(componentId);
				sequenceNumber = zcapp.getSequenceNumber(componentId);
				// The page entity's page id is what this class keeps as its section id.
				// fillRefPatches and validateSection later look it up as a SECTION patch key.
				sectionId = page.getPageId();
			}
		}
	}

	@Override
	public void validate() throws PatchException,Exception {
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateSection();
			validatePage();
			validateLinkNames();	
		}
	}

	@Override
	public void preInstall() throws Exception {
		// The map holds section link names renamed by earlier patches, old to new. Remapping here
		// means install looks up the target section under its current name.
		if(mainContext.getSectionLinkNamesMap().containsKey(sectionLinkName)){
			sectionLinkName = (String) mainContext.getSectionLinkNamesMap().get(sectionLinkName);
		}
		mainContext.getAppDetails();
		// When a rename is written, the page's old and new link names are recorded in the shared
		// context. componentName is then switched to the new name, because updateLinkName has
		// already re-keyed AppDetails under it.
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated){
			mainContext.addPageLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
		}
		// A deleted page is first renamed to a tombstone name, for example "orders" becomes
		// "orders#Deleted". install then finds the page under that name through componentName.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			oldLinkName = componentName;
			newLinkName = componentName+"#Deleted";
			updateLinkName();
			componentName = newLinkName;
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTION.getIntValue(), sectionId));
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCPage pageMeta = zcapp.getZCPage(componentId);
		Long workflowId = pageMeta.getWorkFlowId();
		if(isNewPopulation) {
			Long fileId = zcapp.getAppComponentsDetails().getHtmlPageFileId(componentId);
			// File-based pages take their form fields from the script file. Ignored fields are
			// skipped, and each remaining field is keyed by the component type that getFieldStatus
			// picks for it.
			for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(PackageUtil.isIgnoreField(zcrefformfield)){
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
				addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
			}
			// Only functions belonging to the current application become references. Calls to
			// functions outside it are left out.
			for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)){
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
					addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId));
				}
			}
		} else {
			// Pages without the file-based population list their form fields in
			// Workflow_FormComponents, keyed by the page's workflow id. Fields whose form belongs
			// to another application are skipped as well as ignored fields.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents",new Criteria(new Column("Workflow_FormComponents","WORKFLOW_ID"), workflowId, 0));		
			Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
			new JSONObject();
			while (workflowFormComponents.hasNext()){
				Row workflowFormComponent = workflowFormComponents.next();
				Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
				ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(PackageUtil.isIgnoreField(zcformfield)){
					continue;
				}
				if(zcformfield.getForm().getApplicationId() != mainContext.getZCApplication().getApplicationId()){
					continue;
				}
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcformfield);
				addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
			}
			// Task templates of the page's workflow are joined with Workflow_Task. The
			// WORKFLOW_TEMPLATE_ID on each joined Workflow_Task row is treated as a function id.
			SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
			query.addSelectColumn(new Column(null,"*"));
			query.addJoin(new Join("Task_Templates","Workflow_Task", new String[] {"TASK_TEMPLATE_ID"},new String[] {"TASK_TEMPLATE_ID"},1));
			query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
			Iterator<Row> taskRows = dobj.getRows("Task_Templates");
			while(taskRows.hasNext()){
				Row taskRow = taskRows.next();
				// Finds the Workflow_Task row joined to this task template inside the fetched
				// DataObject. The result is null when the template has no joined row, and such
				// templates are skipped.
				Row row = dobj.getRow("Workflow_Task",new Criteria(new Column("Workflow_Task","TASK_TEMPLATE_ID"),(Long)taskRow.get("TASK_TEMPLATE_ID"),0));
				if(row != null){
					Long workflowTemplateId  = (Long)row.get("WORKFLOW_TEMPLATE_ID");
					if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
						addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId));
					}
				}
			}
		}
	}
	
	@Override
	public void install() throws Exception {
		AppDetails appdetails = mainContext.getAppDetails();
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
		// Scheduled runs take the IP address stored in the context. Interactive runs take the
		// remote address of the current HTTP request.
		CreatorRequest populateRequest = new CreatorRequest((mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr()),mainContext.getLoginUserZuid());
		if(isNewPopulation) {
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(appdetails.getAppLinkName());
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setIpAddress((mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr()));
				wfBean.setViewLinkName(componentName);
				// The workflow id starts as the source component id. For MODIFIED it is replaced
				// below by the id of the existing target page found under componentName.
				wfBean.setWorkflowID(componentId);
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(mainContext.getLoginUser().getZuid());
				wfBean.setViewDisplayName(getDispNameFromContent());
				wfBean.setIsNewPopulation(true);
				wfBean.setScript(content);
				wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
				// The section id is resolved from sectionLinkName after preInstall has applied any
				// section rename.
				wfBean.setPageID(appdetails.getSectionId(sectionLinkName));
				wfBean.setPageLinkName(sectionLinkName);
				if(getWorkflowModifiedTime()!=null){
					wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
				}
				if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
					wfBean.setViewID(appdetails.getPageComponentId(componentName));
					wfBean.setWorkflowID(appdetails.getPageComponentId(componentName));
				}
				// populateWorkflowPage creates or updates the page from the script in content.
				// Only a newly added page is then registered in AppDetails under componentName,
				// because a modified page is already mapped.
				ConstrainedPopulation.populateWorkflowPage(wfBean, populateRequest);			
				newComponentId = wfBean.getComponentId();
				if(status.equals(PackageConstants.PackageComponentStatus.ADDED)){
					appdetails.addPageComponent(componentName, newComponentId);
				}
			} else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				AppDetails appDetails = mainContext.getAppDetails();
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
				// componentName here is the tombstone name that preInstall set. oldComponentId
				// keeps the id of the page being removed.
				ZCPage pageMeta = app.getZCPage(componentName);
				Long	componentId1=	 pageMeta.getPagesID();
				PopulationBean	population=	(PopulationBean)BeanUtil.lookup("PopulationBean");
				population.deleteHtmlPage(pageMeta, app.getApplicationId(), mainContext.getAdminUser().getZuid(), componentName);
				oldComponentId = componentId1; 
			}
		} else {
			// Without file-based population, an ADDED page is first created empty. Its new page id
			// and workflow id are recorded so the shared add-or-modify block below can load the
			// script into it.
			Long appPageId ;
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED)){
				appPageId = appdetails.getSectionId(sectionLinkName);
				DataObject dobj = zcBean.addNewHtmlPage(mainContext.getApplicationId(), appPageId, mainContext.getSharedBy(), componentName, "" ,populateRequest,"");
				newComponentId = (Long) dobj.getRow("Html_Page").get("HTML_PAGE_ID");
				workFlowId = (Long) dobj.getRow("Html_Page").get("WORKFLOW_ID");
				appdetails.addPageComponent(componentName,newComponentId);
				appdetails.addHtmlWorkflowId(newComponentId, workFlowId);	
			}
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				Long htmlPageId = appdetails.getPageComponentId(componentName);
				
				// The display name is written straight into Page_Component only when the script
				// declares one. The name is parsed out of content by getDispNameFromContent.
				if(content.contains("displayname")){
					UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
					Criteria criteria = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),htmlPageId,0);
					updateQuery.setCriteria(criteria);
					updateQuery.setUpdateColumn("DISPLAY_NAME", getDispNameFromContent());
					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
				
				// For a page added just above, getHtmlWorkflowId returns the workflow id stored by
				// addHtmlWorkflowId a few lines earlier.
				ConstrainedPopulation.modifyHtmlPage(appdetails.getAppLinkName(), htmlPageId, appdetails.getHtmlWorkflowId(htmlPageId), content, populateRequest,mainContext.getSharedBy());
			} else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				AppDetails appDetails = mainContext.getAppDetails();
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
				ZCPage pageMeta = app.getZCPage(componentName);
				Long	componentId1=	 pageMeta.getPagesID();
				PopulationBean	population=	(PopulationBean)BeanUtil.lookup("PopulationBean");
				population.deleteHtmlPage(pageMeta, app.getApplicationId(), mainContext.getAdminUser().getZuid(), newLinkName);
				oldComponentId = componentId1;
				// After the html page is deleted, its link name mapping is removed so later
				// patches no longer resolve the deleted page.
				appdetails.deletePageComponent(componentName);
			}
		}
	}

	/**
	 * Parses the display name from the script: it takes the text from "displayname" up to the next
	 * newline, then the part between its first two double quotes. It also caches the result in
	 * displayName. For example, content with the line displayname = "Orders List" yields Orders
	 * List. Without a displayname line, or without a quote pair, substring throws and
	 * componentName is returned instead.
	 */
	private String getDispNameFromContent() {
		try {
			String script = content.substring(content.indexOf("displayname"), content.indexOf("\n", content.indexOf("displayname")+1));
			displayName = script.substring(script.indexOf("\"")+1, script.indexOf("\"",script.indexOf("\"")+1));
			return displayName;
		} catch (Exception e) {
			return componentName;
		}
	}

	@Override
	public void postInstall() throws Exception {
		
	}
	
	@Override
	public JSONObject getComponentJson() throws Exception {
		// Adds the two keys that fillPatchVariables reads back on install and sync:
		// "sequenceNumber" and "sectionId".
		return super.getComponentJson().put("sequenceNumber",sequenceNumber)
										.put("sectionId", sectionId);
	}
	
	/**
	 * Appends count to linkName and recurses with count plus one until AppDetails has no page
	 * under the result. For example, "orders" with count 1 yields "orders1", or "orders2" when
	 * "orders1" is taken.
	 */
	private String renameLink(String linkName,AppDetails appDetails,int count){
		String newLinkName = linkName + count;
		if(appDetails.getPageComponentId(newLinkName) != null){
			count++;
			newLinkName = renameLink(linkName, appDetails, count);
		}
		return newLinkName;
	}
	
	private void validateLinkNames() throws PatchException{
	}
	
	/**
	 * Checks that every dependency the page uses is in the patch set, throwing
	 * DEPENDENT_COMPONENT_NOT_FOUND for the first one missing. Fields are grouped into
	 * formFieldJson by form id. Each form id becomes a key even when all its fields are ignored,
	 * so the DEVELOPER check requires every such form. SANDBOX checks instead each non-ignored
	 * field on a form whose page id is non-zero.
	 */
	private void validatePage(){
		try {
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCPage pageMeta = zcapp.getZCPage(componentId);
				Long workflowId = pageMeta.getWorkFlowId();
				if(isNewPopulation) {
					Long fileId = zcapp.getAppComponentsDetails().getHtmlPageFileId(componentId);
					JSONObject formFieldJson = new JSONObject();
					for (Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId)) {
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						Long formId = zcformfield.getFormId();
						JSONArray formComponents;
						if(formFieldJson.has(formId.toString())){
							formComponents=formFieldJson.getJSONArray(formId.toString());
						}else{
							formComponents = new JSONArray();
						}
						if(!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0){
							formComponents.put(formComponentId);
						}
						formFieldJson.put(formId.toString(), formComponents);
						if((mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) && !PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0){
							PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
							if(!isFieldAvailable){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								// When this page was itself pulled in by another patch, the error
								// names that patch as the includer rather than this page.
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
					if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)){
						for(Iterator<String> formIds = formFieldJson.keys();formIds.hasNext();){
							Long formId = Long.parseLong(formIds.next());
							if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
					// A used function missing from the patch set is an error only if it belongs to
					// the current application. Functions from elsewhere are skipped.
					for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)){
						if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId)){
							if(!PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)){
								continue;
							}
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = status;
							if(includedByPatch != null){
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId)
						.setIncludedBy(includedBy)
						.setIncludedByType(includedByType)
						.setIncludedByStatus(includedByStatus);
						}
					}
				} else {
					DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents",new Criteria(new Column("Workflow_FormComponents","WORKFLOW_ID"), workflowId, 0));		
					Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");
					JSONObject formFieldJson = new JSONObject();
					while (workflowFormComponents.hasNext()){
						Row workflowFormComponent = workflowFormComponents.next();
						Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");
						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						// The form id here is taken through the field's form. The file-based
						// branch above reads it from the field directly.
						Long formId = zcformfield.getForm().getFormId();
						JSONArray formComponents;
						if(formFieldJson.has(formId.toString())){
							formComponents=formFieldJson.getJSONArray(formId.toString());
						}else{
							formComponents = new JSONArray();
						}
						if(!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0){
							formComponents.put(formComponentId);
						}
						formFieldJson.put(formId.toString(), formComponents);
						if((mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) && !PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0){
							PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packageComponentType.getIntValue(), formComponentId);
							if(!isFieldAvailable){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(formComponentId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
					if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)){
						for(Iterator<String> formIds = formFieldJson.keys();formIds.hasNext();){
							Long formId = Long.parseLong(formIds.next());
							if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)){
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
					SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
					query.addSelectColumn(new Column(null,"*"));
					query.addJoin(new Join("Task_Templates","Workflow_Task", new String[] {"TASK_TEMPLATE_ID"},new String[] {"TASK_TEMPLATE_ID"},1));
					query.setCriteria(new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0));
					DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
					Iterator<Row> taskRows = dobj.getRows("Task_Templates");
					while(taskRows.hasNext()){
						Row taskRow = taskRows.next();
						Row row = dobj.getRow("Workflow_Task",new Criteria(new Column("Workflow_Task","TASK_TEMPLATE_ID"),(Long)taskRow.get("TASK_TEMPLATE_ID"),0));
						if(row != null){
							Long workflowTemplateId  = (Long)row.get("WORKFLOW_TEMPLATE_ID");
							if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)){
								if(!PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
									continue;
								}
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
					// This branch also checks functions the page's workflow calls inside
					// expressions, listed in WorkFlow_Expr_In_Workflow rows with this workflow as
					// CALLING_WORKFLOW_ID.
					SelectQuery query1 = new SelectQueryImpl(new Table("WorkFlow_Expr_In_Workflow"));
					query1.addSelectColumn(new Column(null,"*"));
					query1.setCriteria(new Criteria(new Column("WorkFlow_Expr_In_Workflow","CALLING_WORKFLOW_ID"),workflowId,0));
					DataObject dobj1 = ZohoCreatorUtil.getPersistence().get(query1);
					Iterator<Row> rows = dobj1.getRows("WorkFlow_Expr_In_Workflow");
					while(rows.hasNext()){
						Row row = rows.next();
						if(row != null){
							Long workflowTemplateId  = (Long)row.get("FUNC_WORKFLOW_ID");
							if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId)){
								if(!PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)){
									continue;
								}
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageConstants.PackageComponentStatus includedByStatus = status;
								if(includedByPatch != null){
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId)
							.setIncludedBy(includedBy)
							.setIncludedByType(includedByType)
							.setIncludedByStatus(includedByStatus);
							}
						}
					}
				}
		} catch (PatchException pe) {
			throw pe;
		} catch (DataAccessException dae) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		} catch (MissingMetaObjectException mmoe) {
			throw new PatchException(PatchException.ErrorCode.PAGE_NOT_FOUND);
		} catch (Exception e) {
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
		}
	}

	/**
	 * Fails with DEPENDENT_COMPONENT_NOT_FOUND, naming the SECTION type and sectionId, when the
	 * page's section is not among the patch keys. The includer is reported the same way as in
	 * validatePage.
	 */
	private void validateSection() throws PatchException{
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.SECTION.getIntValue(), sectionId)){
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			if(includedByPatch != null){
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.SECTION.getIntValue()).setComponentId(sectionId)
			.setIncludedBy(includedBy)
			.setIncludedByType(includedByType)
			.setIncludedByStatus(includedByStatus);
		}
	}
	
	/**
	 * Renames the page only for MODIFIED or DELETED patches whose old and new link names are both
	 * set and differ. It writes the new COMPONENT_NAME to the row found under the current
	 * componentName, then re-keys AppDetails from componentName to newLinkName. A true result
	 * tells the caller to switch componentName to the new name, and false means nothing was
	 * written.
	 */
	public boolean updateLinkName() throws Exception{
		if((status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName!= null && !oldLinkName.equals(newLinkName)){
			Long pageComponentId = mainContext.getAppDetails().getPageComponentId(componentName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
			updateQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), pageComponentId, 0));
			updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			mainContext.getAppDetails().deletePageComponent(componentName);
			mainContext.getAppDetails().addPageComponent(newLinkName, pageComponentId);
			return true;
		}
		return false;
	}
}
