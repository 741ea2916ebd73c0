/*
 * Serves the page-builder actions of an app editor as a Struts action whose model is an
 * HtmlPageBuilderForm. It covers creating pages and script elements, rendering the edit,
 * appearance and preview screens, and deleting, duplicating, publishing and unpublishing pages.
 * Request parameters bind into the single pageBuilderForm, and many actions first call
 * initAppBeanParams, then load app metadata through MetaManagerBeanImpl and look pages up by link
 * name. Results reach the views in two ways: as result names with values on the value stack and
 * request attributes, or as text and JSON written straight to the response with a null result.
 * Creation and rendering often branch on BusinessUtil.isNewPopulation: the new path fills a
 * WorkflowBean from a script template for ConstrainedPopulation, the other hands the form to
 * PopulationBean.addHtmlPage.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.cql.FeatureStatus;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PageMigrationBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HtmlPageEdit extends ApplicationEditBean implements ModelDriven<HtmlPageBuilderForm>{
	
	private static final long serialVersionUID = -5880167410222807649L;
	
	/**
	 * One logger per action object; most messages here go out at SEVERE, including informational
	 * ones such as the ADD_PAGE line and the timing line in showNewPageEdit.
	 */
	Logger logger=Logger.getLogger(HtmlPageEdit.class.getName());
	
	/**
	 * Every action reads its inputs from this form, and several write derived values back into it,
	 * such as link names and ids, that later steps in the same action read.
	 */
	HtmlPageBuilderForm pageBuilderForm=new HtmlPageBuilderForm();
	
	Boolean isNewPage=false;
	
	/**
	 * Returned to the model-driven interceptor, which pushes this form onto the value stack so
	 * incoming request parameters set its properties.
	 */
	public HtmlPageBuilderForm getModel()
	{
		return pageBuilderForm;
	}
	
	/**
	 * Returns the same form object as getModel under a second property name.
	 */
	public HtmlPageBuilderForm getScriptBuilderForm()
	{
		return pageBuilderForm;
	}
	
	/**
	 * Copies the form's app link name into the bean, and the sharedBy and sharedByDisp request
	 * attributes into the form; isFreeFlow is set to the inverse of isC4ScriptBuilderEnabled.
	 * Actions call it first so their later steps see these values.
	 */
	private void initAppBeanParams()
	{
		setAppLinkName(pageBuilderForm.getAppLinkName());
		pageBuilderForm.setSharedBy((String)request.getAttribute("sharedBy"));
		pageBuilderForm.setSharedByDisp((String)request.getAttribute("sharedByDisp"));
		pageBuilderForm.setIsFreeFlow(!BusinessUtil.isC4ScriptBuilderEnabled());
	}
	
	/**
	 * Prepares the new-page dialog: it puts the app, the builder-component flag and the app's
	 * unmanaged section names on the value stack.
	 */
	public String newPage()
	{
		initAppBeanParams();
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()); 
			addToValueStack("ZCAPP",app);
			addToValueStack("isBuilderComponent",isBuilderComponent());
			// Names come from PackageUtil for the SECTION package component type and reach the
			// view as UNMANAGEDSECTIONS.
			Map<String,String> unmanagedSections = PackageUtil.getUnmanagedSectionNames(app.getApplicationId(), PackageConstants.PackageComponentType.SECTION.getIntValue());
			addToValueStack("UNMANAGEDSECTIONS", unmanagedSections);
		}
		catch(Exception e)
		{
			// Failures are only logged and the result is still success, so the view may find none
			// of the stack values above.
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Creates a page. Non-popup requests build a full page through PageDataBean and answer with a
	 * plain-text edit URL and a null result. Popup requests build a script page under the parent
	 * page given by parentPageID and end with a redirect, or with success in eval mode.
	 */
	public String addPage() 
	{
		PrintWriter out = null;
		initAppBeanParams();
		// Read once here; the popup branch below decides between WorkflowBean population and
		// PopulationBean by this value, while the eval-mode check calls isNewPopulation again.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if (!pageBuilderForm.getIsPopup())
		{
			try 
			{
				response.setContentType("text/plain");
				out = response.getWriter(); 
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				
				pageBuilderForm.setAppLinkName(getAppLinkName());
				// The creation flag tells addNewPage this form describes a new page; the component
				// link name, page id and section id read below are taken from the form after
				// addNewPage has run.
				pageBuilderForm.setIsNewPageCreation(true);
				pageDataBean.addNewPage(pageBuilderForm);
				
				String newPagesLink = pageBuilderForm.getComponentLinkName();
				// The segment depends on the app type: for example sharedByDisp "owner", an empty
				// env fragment and link name "orders" give
				// /appbuilder/owner/pagebuilder/orders/edit when the isCreator5App check holds,
				// and /appbuilder/owner/page/orders/edit otherwise.
				String res = "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment()+(ZohoCreatorUtil.isCreator5App(getAppLinkName())?"/pagebuilder/":"/page/")+ newPagesLink + "/edit";
				// The URL is written before the template import and icon setup, so it is already
				// in the response body when those steps run.
				out.print(res);
				
				if (pageBuilderForm.getFromTemplate() != null)
				{
					Map<String,Object> context=new HashMap<String,Object>();
					context.put("request", request);
					// Template import gets the request through a context map instead of the form.
					pageDataBean.importPageFromTemplate(pageBuilderForm, context);
				}
				// Log line with the current time, space id and app id, tagged ADD_PAGE.
				logger.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_PAGE",new Object[]{String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(AppCreatorUtil.getAppId(getAppLinkName(),getSharedBy()))});
				// Icon setup has its own try block, so a theme failure is only logged and does not
				// reach the outer catch.
				try
				{
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
					// Default icons are set only when the app has at least one theme.
					if(zcApp.getThemes().hasNext())
					{
						CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(getSharedBy()),zcApp,new Long[]{pageBuilderForm.getPageID()});
						
						// The app is fetched again after each icon call so the next step reads
						// metadata that includes the change just made.
						zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
						if(ZohoCreatorUtil.isCreator5App(zcApp)){
							CustomThemeUtil.setDefaultSectionIconConfig(Long.parseLong(getSharedBy()), zcApp, pageBuilderForm.getSectionId(), pageBuilderForm.getApplicationPageId(),  "");
							zcApp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
							String sectionName = zcApp.getApplicationSectionWebEntity(pageBuilderForm.getSectionId()).getSectionName();
							// Counts the section's page components by walking the iterator, since
							// only a count is needed.
							int numberOfSecComps = 0;
							Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(pageBuilderForm.getSectionId());
							while(secIter.hasNext()){
								numberOfSecComps++;
								secIter.next();
							}
							List<String> namesList = new ArrayList<String>();
							Map<Long,String> namesMap = new HashMap<Long,String>();
							namesList.add(pageBuilderForm.getPageName());
							namesMap.put(pageBuilderForm.getPageID(), pageBuilderForm.getPageName());
							// With at most one component in the section the section name is also
							// offered as an icon candidate; a section holding 3 components passes
							// only the page name.
							if(numberOfSecComps <= 1){
								namesList.add(sectionName);
								namesMap.put(pageBuilderForm.getSectionId(), sectionName);
							}
							CustomThemeUtil.setSuggestedIcon(zcApp,Long.valueOf(Long.parseLong(getSharedBy())),namesList,namesMap);
						}
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Exception while setting default icon :: "+e.getMessage(),e);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Error while creating a new page",e);
				out.print("error");
			}
			// Null result: the response body already holds the edit URL, so no view is rendered.
			return null;
		}
		else
		{
			try
			{
				// Popup branch: the remote address and login user form the CreatorRequest that
				// every population call below receives.
				String ipAddress = request.getRemoteAddr();
				CreatorRequest populateRequest = new CreatorRequest(ipAddress,getLoginUser());
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(getAppLinkName());
				
				String viewDispName = pageBuilderForm.getViewName();
				String inputStr = "";
				String params = "";
				// Eval mode builds a script element for the parent page named by
				// parentPageLinkName instead of an empty script page.
				if(pageBuilderForm.getIsEvalMode())
				{
					HashMap returnHash = null;
					ZCPage pageMeta = app.getZCPage(pageBuilderForm.getParentPageLinkName());
					// Eval mode proceeds only under the new population and for a sharer that
					// isNewLiveUser rejects; otherwise the view gets isNewLiveEvalMode false and
					// nothing is created.
					if (!BusinessUtil.isNewPopulation() || FeatureStatusUtil.isNewLiveUser(getSharedBy()))
					{
						addToValueStack("isNewLiveEvalMode", false);
						return "success";
					}
					else
					{
						returnHash = ConstrainedGeneration.generateWFPageScript(app.getApplicationId(),pageMeta.getWorkFlowId(),pageMeta.getPageComponentEntity().getPageComponentId(),getSharedBy());
						inputStr = (String)returnHash.get("htmlstr");
						// The parent's script is split by position: for "htmlpage
						// p(a,b)\n{\nbody\n}" params becomes "a,b", and the body runs from after
						// the first "{" up to one character before the last "}", here "\nbody"
						// without the final newline. A script lacking these characters makes
						// substring throw, which the outer catch logs.
						params = inputStr.substring(inputStr.indexOf("(")+1, inputStr.indexOf(")"));
						inputStr = inputStr.substring(inputStr.indexOf("{")+1, inputStr.lastIndexOf("}")-1);
						pageBuilderForm.setParentPageID(pageMeta.getPageId());

						//If a script element already exists, reuse it
						if(!PagesUtil.isFirstTimeEvaluation(pageMeta.getPageId())){
							addToValueStack("isNewLiveEvalMode", true);
							request.setAttribute("applicationId",app.getApplicationId());
							Iterator<Page_Script> pageScript = pageMeta.getPageScriptEntity();
							Long scriptId= null;
							// Keeps the id of the last script entity the iterator yields.
							while(pageScript.hasNext()){
								scriptId = (Long)pageScript.next().getScriptId();
							}
							request.setAttribute("workflowId",mmb.getZCPage(scriptId).getWorkFlowId());
							request.setAttribute("htmlViewId", scriptId);
							request.setAttribute("linkName",mmb.getZCPage(scriptId).getLinkName());
							return "success";
						}
					}
				}
				if(isNewPopulation)
				{
					String pageName = pageBuilderForm.getPageName();
					// A missing page link name is generated from the page display name for the
					// htmlview type.
					if(pageBuilderForm.getPageLinkName()==null || pageBuilderForm.getPageLinkName().equals("")){
						String pageLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),pageName,"htmlview");
						pageBuilderForm.setPageLinkName(pageLinkName);
					}
					ZCPage page = app.getZCPage(app.getPageComponentName(pageBuilderForm.getParentPageID()));
					// The new view link name is generated with the app's component names plus the
					// parent page's workflow component names passed in.
					List formNameList = AppScriptUtil.getCompNamesList(app.getApplicationId());
					formNameList.addAll(IteratorUtils.toList(page.getWorkFlowCompNames()));
					
					String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),viewDispName, formNameList, "htmlview");
					pageBuilderForm.setViewLinkName(viewLinkName);
					pageBuilderForm.setHtmlPageLinkName(viewLinkName);
					
					// WorkflowBean carries what ConstrainedPopulation needs: app, owner, login
					// user, address and the view's link and display names.
					WorkflowBean wfBean=new WorkflowBean();
					wfBean.setAppLinkName(getAppLinkName());
					wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
					wfBean.setIpAddress(ipAddress);
					wfBean.setViewLinkName(viewLinkName);
					// Replaces the owner set three lines above with the form's sharer.
					wfBean.setOwnerZUID(Long.valueOf(pageBuilderForm.getSharedBy()));
					wfBean.setLoginZUID(getLoginUserZuid());
					wfBean.setViewDisplayName(viewDispName);
					
					
					
					Long pageID = null;
					// Page resolution for a non-popup form: an existing page entity with this link
					// name supplies the id, else zcBean.createPage makes one.
					if(!pageBuilderForm.getIsPopup() && !pageBuilderForm.getPageLinkName().isEmpty())
					{
						wfBean.setPageLinkName(pageBuilderForm.getPageLinkName());
						wfBean.setPageDisplayName(pageBuilderForm.getPageName());
						
						Long selectedPageID = null;
						if(app.getApplicationPageEntity(pageBuilderForm.getPageLinkName())!=null){
							selectedPageID = app.getApplicationPageEntity(pageBuilderForm.getPageLinkName()).getPageId();
						}
						if(selectedPageID == null || selectedPageID == -1)
						{
							ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
							pageID = (Long)zcBean.createPage(pageBuilderForm.getPageLinkName(),pageBuilderForm.getPageLinkName(),app.getApplicationId());
						}
						if(selectedPageID!=null){
							pageID = selectedPageID;
						}else{
							// With no matching entity, the id finally used is the PAGE_ID of the
							// Application_Page row that getRow returns from the app's page
							// details.
							DataObject pageDobj = AppCreatorUtil.getAllPageDetails(app.getApplicationId());
							Row appPageRow = pageDobj.getRow("Application_Page");
							pageID = (Long)appPageRow.get("PAGE_ID");
						}
						wfBean.setPageID(pageID);
					}
					
					// Placeholder values for the workflow-page script template; the display name
					// is quoted, the link name is used as is.
					HashMap<String,Object> workflowPage=new HashMap<String,Object>();
					workflowPage.put("<DISPLAY_NAME>",GenerationUtil.addQuotes(viewDispName));
					workflowPage.put("<PAGENAME>",viewLinkName);
					//Script element
					workflowPage.put("<PARAMETERS>", page.getZCPageParamsAsString());
					// In eval mode the extracted body and parameters replace the defaults, so the
					// script element copies the parent's script, and it is flagged as not being a
					// script element.
					if(pageBuilderForm.getIsEvalMode()){
						workflowPage.put("<WORKFLOW>", inputStr);
						workflowPage.put("<PARAMETERS>", params);
						wfBean.setScriptElement(false);
					}
					// Populating the workflow page also yields the workflow id and component id,
					// which are stored back in the form for the redirect and eval-mode steps.
					if(!pageBuilderForm.getIsPopup())
					{
						DelugeSyntaxes template=new DelugeSyntaxes();
						inputStr = template.getSyntaxDef(template.getWorkflowPageSyntax(),workflowPage);
						wfBean.setScript(inputStr);
						ConstrainedPopulation.populateWorkflowPage(wfBean,populateRequest);
						pageBuilderForm.setWorkflowid(wfBean.getWorkflowID());
						pageBuilderForm.setHtmlPageId(wfBean.getComponentId());
					}
				}
				else
				{
					// Older population path: PopulationBean builds the page from the form.
					PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
					if(pageBuilderForm.getIsPopup()){
						List formNameList = AppScriptUtil.getCompNamesList(app.getApplicationId());
						ZCPage page = app.getZCPage(app.getPageComponentName(pageBuilderForm.getParentPageID()));
						formNameList.addAll(IteratorUtils.toList(page.getWorkFlowCompNames()));
					
						String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),viewDispName,formNameList, "htmlview");
						pageBuilderForm.setViewLinkName(viewLinkName);
						pageBuilderForm.setHtmlPageLinkName(viewLinkName);
						// For popups the view name is overwritten with the generated link name, so
						// addHtmlPage and the redirect URL both see the link name.
						pageBuilderForm.setViewName(viewLinkName);
						
						// The four-argument overload with true is used for popups; the
						// three-argument one for other pages.
						population.addHtmlPage(app,pageBuilderForm,populateRequest,true);
					}
					else
					{
						population.addHtmlPage(app,pageBuilderForm,populateRequest);
					}
					
				}
				// Eval mode records the new script element on the parent page and returns its ids
				// to the view through request attributes instead of redirecting.
				if(pageBuilderForm.getIsEvalMode()){
					//Set the script element id
					PageQueryUtil.updateSnippetIdInZCPage(pageBuilderForm.getParentPageID(), pageBuilderForm.getHtmlPageId());
					addToValueStack("isNewLiveEvalMode", true);
					request.setAttribute("applicationId",app.getApplicationId());
					request.setAttribute("workflowId",pageBuilderForm.getWorkflowid());
					request.setAttribute("htmlViewId", pageBuilderForm.getHtmlPageId());
					request.setAttribute("linkName",pageBuilderForm.getViewLinkName());
					return "success";
				}
				
				// Popup redirects reopen the editor in ajax popup mode, carrying the parent page
				// id and view name as query parameters.
				if(pageBuilderForm.getIsPopup() == true)
				{
					location = "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment()+ "/page/" + pageBuilderForm.getViewLinkName() + "/edit?ajax=true&isPopup=true&parentPageID="+pageBuilderForm.getParentPageID()+"&viewName="+pageBuilderForm.getViewName();
				}
				else
				{
					location = "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment()+ "/page/" + pageBuilderForm.getViewLinkName() + "/edit";
				}
				logger.log(Level.SEVERE,"[ML-INFO]-|-{0}-|-{1}-|-{2}-|-ADD_PAGE",new Object[]{String.valueOf(System.currentTimeMillis()),String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(AppCreatorUtil.getAppId(getAppLinkName(),getSharedBy()))});
				try
				{
					if(app.getThemes().hasNext())
					{
						// The app is fetched again by id so icon setup sees metadata that includes
						// the new page.
						ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
						// The icon is keyed by the form's view id, not the page id used in the
						// non-popup branch.
						CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(getSharedBy()),zcApp,new Long[]{pageBuilderForm.getViewID()});
					
						if(ZohoCreatorUtil.isCreator5App(zcApp)){
							List<String> namesList = new ArrayList<String>();
							Map<Long,String> namesMap = new HashMap<Long,String>();
							namesList.add(pageBuilderForm.getPageName());
							namesMap.put(pageBuilderForm.getPageID(), pageBuilderForm.getPageName());
							CustomThemeUtil.setSuggestedIcon(zcApp,Long.valueOf(Long.parseLong(getSharedBy())),namesList,namesMap);
						}
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Exception while setting default icon :: "+e.getMessage(),e);
				}
			}
			catch(Exception e)
			{
				// Any failure above is only logged and the method still returns redirect, with
				// location holding whatever was assigned before the failure.
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		return "redirect";
	}
	
	/**
	 * Creates a page in the older page format (isPage4 set) and then runs
	 * PageDataBean.handlePageMigration on the created component, ending in a redirect to its
	 * editor.
	 */
	public String addOldPage()
	{
		initAppBeanParams();
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		pageBuilderForm.setIsPage4(true);
		try
		{
			String ipAddress = request.getRemoteAddr();
			CreatorRequest populateRequest = new CreatorRequest(ipAddress,getLoginUser());
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			if(isNewPopulation)
			{
				String viewDispName = pageBuilderForm.getViewName();
				String pageName = pageBuilderForm.getPageName();
				
				// A missing page link name is generated from the page display name, as in addPage.
				if(pageBuilderForm.getPageLinkName()==null || pageBuilderForm.getPageLinkName().equals("")){
					String pageLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),pageName,"htmlview");
					pageBuilderForm.setPageLinkName(pageLinkName);
				}
				// Unlike addPage, the view link name is generated from the display name alone,
				// without a list of existing component names.
				String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),viewDispName, "htmlview");
				pageBuilderForm.setViewLinkName(viewLinkName);
				pageBuilderForm.setHtmlPageLinkName(viewLinkName);
				
				WorkflowBean wfBean=new WorkflowBean();
				wfBean.setAppLinkName(getAppLinkName());
				wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
				wfBean.setIpAddress(ipAddress);
				wfBean.setViewLinkName(viewLinkName);
				// Replaces the owner set three lines above with the form's sharer.
				wfBean.setOwnerZUID(Long.valueOf(pageBuilderForm.getSharedBy()));
				wfBean.setLoginZUID(getLoginUserZuid());
				wfBean.setViewDisplayName(viewDispName);
				
				Long pageID = null;
				// A popup becomes a script element with page id 0, attached to the parent page;
				// otherwise the workflow is tied to an existing or newly created page named by the
				// page link name.
				if(pageBuilderForm.getIsPopup())
				{
					wfBean.setPageID(0L);
					wfBean.setParentPageId(pageBuilderForm.getParentPageID());
					wfBean.setScriptElement(true);
				}
				else if(!pageBuilderForm.getPageLinkName().isEmpty())
				{
					wfBean.setPageLinkName(pageBuilderForm.getPageLinkName());
					wfBean.setPageDisplayName(pageBuilderForm.getPageName());
					
					Long selectedPageID = null;
					if(app.getApplicationPageEntity(pageBuilderForm.getPageLinkName())!=null){
						selectedPageID = app.getApplicationPageEntity(pageBuilderForm.getPageLinkName()).getPageId();
					}
					// A missing entity leaves selectedPageID null, and then a new page is created
					// for the link name.
					if(selectedPageID == null || selectedPageID == -1)
					{
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
						Long appId = app.getApplicationId();
						pageID = (Long)zcBean.createPage(pageBuilderForm.getPageLinkName(),pageBuilderForm.getPageLinkName(),appId);
					}
					if(selectedPageID!=null){
						pageID = selectedPageID;
					}
					wfBean.setPageID(pageID);
				}
				
				// Only display and page name are filled, so the template yields an empty workflow
				// page.
				HashMap<String,Object> workflowPage=new HashMap<String,Object>();
				workflowPage.put("<DISPLAY_NAME>",GenerationUtil.addQuotes(viewDispName));
				workflowPage.put("<PAGENAME>",viewLinkName);
				DelugeSyntaxes template=new DelugeSyntaxes();
				String inputStr = template.getSyntaxDef(template.getWorkflowPageSyntax(),workflowPage);
				wfBean.setScript(inputStr);
				ConstrainedPopulation.populateWorkflowPage(wfBean,populateRequest);
				// Both form ids get the component id, because getMigrationBean below looks the
				// page up by that id.
				pageBuilderForm.setWorkflowid(wfBean.getComponentId());
				pageBuilderForm.setHtmlPageId(wfBean.getComponentId());
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				// Migration runs after population, so the component already exists when
				// getMigrationBean loads its metadata.
				pageDataBean.handlePageMigration(getMigrationBean(pageBuilderForm.getWorkflowid()));
			}
			else
			{
				PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
				if(pageBuilderForm.getIsPopup())
				{
					population.addHtmlPage(app,pageBuilderForm,populateRequest,true);
				}
				else
				{
					population.addHtmlPage(app,pageBuilderForm,populateRequest);
				}
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				// Here the migration is keyed by the html page id the form holds after
				// addHtmlPage.
				pageDataBean.handlePageMigration(getMigrationBean(pageBuilderForm.getHtmlPageId()));
			}
			// Popup redirects pass the workflow and html view ids, which generateContent reads
			// back from request parameters.
			if(pageBuilderForm.getIsPopup() == true)
			{
				location = "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment()+ "/page/" + pageBuilderForm.getViewLinkName() + "/edit?ajax=true&isPopup=true&workflowid="+pageBuilderForm.getWorkflowid();
				location += "&htmlviewid="+pageBuilderForm.getHtmlPageId();
			}
			else
			{
				location = "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment()+ "/page/" + pageBuilderForm.getViewLinkName() + "/edit";
			}
			try
			{
				// Icon setup failures are logged on their own and leave the redirect in place.
				if(app.getThemes().hasNext())
				{
					CustomThemeUtil.setDefaultIconInConfig(Long.parseLong(getSharedBy()),MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId()),new Long[]{pageBuilderForm.getViewID()});
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while setting default icon :: "+e.getMessage(),e);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "redirect";
	}
	
	/**
	 * Gathers what PageDataBean.handlePageMigration needs for one component: its page metadata,
	 * html page and workflow page tables, app link name and sharer. The page link name comes from
	 * the form's htmlPageLinkName, not from the looked-up page, so callers must set it first; an
	 * unknown id fails in getZCPage and the exception reaches the caller.
	 */
	public PageMigrationBean getMigrationBean(Long componentId) throws Exception
	{
		ZCPage pageMeta = MetaManagerBeanImpl.getInstance().getZCPage(componentId);
		PageMigrationBean migBean = new PageMigrationBean();
		migBean.setAppLinkName(pageMeta.getApplication().getApplicationLinkName());
		migBean.setPageLinkName(pageBuilderForm.getHtmlPageLinkName());
		migBean.setPage(pageMeta);
		migBean.setPageEntity(pageMeta.getHtmlPageTable());
		migBean.setWorkflowPageEntity(pageMeta.getWorkflowPageTable());
		migBean.setSharedBy(pageBuilderForm.getSharedBy());
		
		return migBean;
	}
	
	/**
	 * Builds the script editor screen for a page or popup script element, returning getSuccess()
	 * with "_script" appended. Along the way it may instead return the appearance view,
	 * showNewPageEdit's result or actionForwardable. Failures inside the try are logged, and the
	 * common request attributes are still set from whatever was gathered; without a workflow id, a
	 * non-popup request ends in MissingMetaObjectException.
	 */
	public String generateContent() throws MissingMetaObjectException
	{
		initAppBeanParams();
		Long workflowid = null;
		pageBuilderForm.setIsHtmlView(true);
		Long appid=pageBuilderForm.getAppID();
		String viewName=pageBuilderForm.getViewName();
		Long pageid=null;
		String htmlpageLinkName = pageBuilderForm.getHtmlPageLinkName();
		String applink=getAppLinkName();
		Long htmlviewid=null;
		String loginUser=getLoginUser();
		String loginUserDisp = getLoginUserDisp();
		
		Locale locale = ZohoCreatorUtil.getLocale(request);
		
		boolean isAppPublic=false;
		int headerOpt=0;
		int pdfOpt=0;
		try
		{
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applink);
			// A missing app throws inside the try, so the catch below logs it and the method goes
			// on with the app id from the form.
			if(application==null)
			{
				throw new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
			}
			addToValueStack("ZCAPP",application);
			if(ZohoCreatorUtil.isCreator5App(application)){
				// On-premise installs never show the walkthrough; elsewhere it shows while the
				// feature status check for the login user returns false.
				boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false :!(FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500));
				addToValueStack("showWalkthrough", showWalkThrough);
				
				addToValueStack("userDetails",ZohoCreatorUtil.getUserDetails());
				
				// Beta feature details are loaded only when the app owner has an unseen beta
				// feature.
				boolean hasUnseenFeature = ZohoCreatorUtil.showBetaFeatureForAppOwner(application.getApplicationId());
				addToValueStack("showBetaFeaturePopup", hasUnseenFeature);
				if(hasUnseenFeature){
					addToValueStack("BETAFEATURES", ZohoCreatorUtil.getBetaFeatures(true));
				}
			}
			if(application.getUsedThemeEntity() != null)
			{
				// Theme config is read or migrated for the sharer with 0 as the second argument;
				// icon JSON and config details then go on the value stack.
				JSONObject config =CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(getSharedBy()),0L,application.getUsedThemeEntity());
				addToValueStack("customThemeMeta",CustomThemeUtil.computeCustomThemeIconsJSON(config));
				addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong(getSharedBy()),getLoginUserZuid(),application.getUsedThemeEntity()));
			}
			addToValueStack("isBuilderComponent",isBuilderComponent());
			appid =application.getApplicationId();
			isAppPublic=application.getIsAppPublic();
			ZCPage pageMeta=null;
			// A popup edits a script element: its ids come from the workflowid and htmlviewid
			// request parameters, and the page id is 0.
			if(pageBuilderForm.getIsPopup())
			{
				request.setAttribute("isPopup", true);
				
				workflowid=request.getParameter("workflowid")!=null?new Long(request.getParameter("workflowid")):null;
				viewName = pageBuilderForm.getHtmlPageLinkName();
				pageBuilderForm.setIsHtmlView(true);
				htmlviewid=request.getParameter("htmlviewid")!=null?new Long(request.getParameter("htmlviewid")):null;
				pageid=0L;
				// An existing script element is regenerated from stored data by the generator
				// matching the population mode.
				if(htmlviewid!=null)
				{
					HashMap returnHash = null;
					if(BusinessUtil.isNewPopulation())
					{
						returnHash = ConstrainedGeneration.generateWFPageScript(appid,workflowid,htmlviewid,getSharedBy());
					}
					else
					{
						Map<String, Boolean> argMap = new Hashtable<String ,Boolean>();
						argMap.put("isNewPageBuilder", true);
						returnHash=ConstrainedGeneration.generateHtmlPageScript(appid,workflowid,htmlviewid,argMap);
					}
					String workflowStr = (String)returnHash.get("htmlstr");
					String headerString = (String)returnHash.get("headerString");
					// Script text is HTML-encoded before it reaches the view; the header string is
					// passed on as it is.
					request.setAttribute("workflowStr", IAMEncoder.encodeHTML(workflowStr));
					request.setAttribute("headerString", headerString);
					request.setAttribute("linkName", returnHash.get("linkName"));
				}
				else
				{
					// Without an html view id, nothing is stored yet: a template script is built
					// for the view display name, with a link name generated against the app's and
					// parent page's component names.
					ZCPage page=application.getZCPage(application.getPageComponentName(pageBuilderForm.getParentPageID()));
					List formNameList = AppScriptUtil.getCompNamesList(appid);
					formNameList.addAll(IteratorUtils.toList(page.getWorkFlowCompNames()));
					String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appid,viewName,formNameList, "htmlview");
					HashMap<String,Object> workflowPage=new HashMap<String,Object>();
					workflowPage.put("<DISPLAY_NAME>",GenerationUtil.addQuotes(viewName));
					workflowPage.put("<PAGENAME>",viewLinkName);
					workflowPage.put("<PARAMETERS>", page.getZCPageParamsAsString());
					DelugeSyntaxes template=new DelugeSyntaxes();
					String  workflowStr = template.getSyntaxDef(template.getWorkflowPageSyntax(),workflowPage);
					request.setAttribute("workflowStr", IAMEncoder.encodeHTML(workflowStr));
					request.setAttribute("headerString", "");
					request.setAttribute("linkName", viewLinkName);
				}
				request.setAttribute("sharedBy", getSharedBy());
				// The connection check is made per workflow for popups, and per page link name in
				// the non-popup branch.
				request.setAttribute("isConnectionReferenced", ComponentReferenceUtil.getInstance(appid, workflowid).isConnectionReferencedInPS());
			}
			else
			{
				// Non-popup: the page is looked up by the form's link name, and its display name
				// replaces the form's page name.
				pageMeta=application.getZCPage(htmlpageLinkName);
				pageBuilderForm.setPageName(pageMeta.getDisplayName());
				addToValueStack("compLinkName", htmlpageLinkName);
				addToValueStack("compDispName", pageMeta.getDisplayName());
				addToValueStack("compType","3");
				addToValueStack("appLinkName",getAppLinkName());
				addToValueStack("sharedByDisp",getSharedByDisp());
				addToValueStack("modulename","pagebuilder");
				addToValueStack("isConnectionReferenced", ComponentReferenceUtil.getInstance(application.getApplicationId(), htmlpageLinkName).isConnectionReferenced(AppComponent.ComponentType.PAGE));
				setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf(getSharedBy()), application, getDeviceType()));
				addToValueStack("deviceType",getDeviceType());
				// Non-builder components get the appearance screen: showPageAppearance fills the
				// stack, and the module name follows the device type, with 2 or 3 giving
				// mobile-pageappearance and 1 giving web-pageappearance.
				if(!isBuilderComponent()) 
				{
					showPageAppearance();
					addToValueStack("componentsJson",SectionUtil.getDeviceComponentDetails(application,getDeviceType()));
					addToValueStack(ApplicationEdit.getMetaInfoForComponent(getAppLinkName(),htmlpageLinkName,3));
					if(getDeviceType()==2 || getDeviceType()==3){
						addToValueStack("modulename","mobile-pageappearance");
					} else if(getDeviceType()==1){
						addToValueStack("modulename","web-pageappearance");
					}
					return getSuccess();
				} else {
					// Pages in the newer format are handed to showNewPageEdit, whose result is
					// returned directly.
					if(pageMeta.isNewPages()){
						return showNewPageEdit();
					}
					workflowid = pageMeta.getWorkFlowId();
					headerOpt=pageMeta.getHeaderOptions();
					pdfOpt=pageMeta.getPDFOptions();
					viewName=pageMeta.getDisplayName();
					pageid=pageMeta.getPageComponentEntity().getPageId();
					htmlviewid=pageMeta.getPagesID();
					HashMap returnHash = null;
					String script = "";
					// The new population regenerates the script from stored files; otherwise
					// ConstrainedGeneration builds it with isNewPageBuilder false.
					if(BusinessUtil.isNewPopulation())
					{
						script = FilePopulationUtil.generateScript(workflowid, Long.valueOf(getSharedBy()), appid);
					}
					else
					{
						Map<String, Boolean> argMap = new Hashtable<String ,Boolean>();
						argMap.put("isNewPageBuilder", false);
						returnHash=ConstrainedGeneration.generateHtmlPageScript(appid,workflowid,htmlviewid,argMap);
						script = (String)returnHash.get("htmlstr");
					}
					addToValueStack("workflowStr", IAMEncoder.encodeHTML(script));
				}
			}
			
			// The source restriction of installed apps is skipped when the login display name
			// equals the rebrand value editSupportUserName. Status -1 leaves no restriction, 1
			// hides only the script, and any other value returns actionForwardable at once.
			if(!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)){
				ApplicationDao dao = ApplicationDao.getInstance();
				int status = dao.getInstalledAppSourceRestrictionStatus(getSharedBy(), loginUser, applink);
				if(status != -1)
				{
					request.setAttribute("installedApp_hideSource", true);
					if(status == 1)
					{
						request.setAttribute("installedApp_hideScriptOnly", true);
					}
					else
					{
						return "actionForwardable";
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		// Everything from here runs even after a logged failure, so values not gathered stay null
		// or zero.
		String arg[]={viewName};
		pageBuilderForm.setAppID(appid);
		
		String enc = AppCreatorUtil.getPageComponentLink(htmlviewid);
		AppCreatorUtil.setEditPageAttributes(appid,request,true);
		request.setAttribute("permaDialogHeader", ZohoCreatorUtil.getMessage(locale, "zc.formlive.permalinkforname", arg));
		request.setAttribute("userdefinedmode", true);
		request.setAttribute("pagetitle",(BusinessUtil.getRebrandValForKey("companyDispName")+": Html View - "+viewName));
		request.setAttribute("htmlviewmode",true);
		request.setAttribute("appid",appid);
		request.setAttribute("pageid",pageid);
		request.setAttribute("viewLinkName",htmlpageLinkName);
		request.setAttribute("viewName",viewName);
		request.setAttribute("htmlviewid",htmlviewid);
		request.setAttribute("viewID",htmlviewid);
		request.setAttribute("headerOpt",headerOpt);
		request.setAttribute("pdfOpt",pdfOpt);
		request.setAttribute("type","view");
		request.setAttribute("isAppPublic",isAppPublic);
		request.setAttribute("privateLink",enc);
		request.setAttribute("serverprefix",ZohoCreatorUtil.getServerPrefix(request));
		request.setAttribute("appLinkName",applink);
		request.setAttribute("isNewEditor",false);
		// Defaults to false when the request carries no such attribute; a true value drops the
		// powered-by footer from the embed snippet.
		boolean hideZohoPromo = request.getAttribute("hideZohoPromo")!=null?(Boolean)request.getAttribute("hideZohoPromo"):false;
		
		String serverPrefix = ZohoCreatorUtil.getServerPrefix(request);
		String zc_PoweredByLogo = BusinessUtil.getRebrandValForKey("poweredByLogo");
		String zc_EmbedBackLink = DataModelConstants.HelpUrlConstants.VIEWEMBEDBACKLINKURL;
		// The iframe's src is serverPrefix/sharedByDisp/applink/view-embed/link/ and is left open;
		// embedEndUrl closes the quote and the tag.
		String embedUrl = "<iframe height='500px' width='100%' name='pageEmbed-"+htmlpageLinkName+"' frameborder='0' scrolling='auto' allowTransparency ='true' src='" + serverPrefix + "/" + getSharedByDisp() + "/" + applink +"/view-embed/"+htmlpageLinkName + "/";
		String embedEndUrl = "'></iframe>";
		if(!hideZohoPromo){
			embedEndUrl = "'></iframe><small>Online Form powered by<a href='"+zc_EmbedBackLink+"' rel='nofollow' style='font-family: Arimo;font-size:11px;color:#a8a7a7;text-decoration:none;'><img src='" + serverPrefix + "/appcreator/live/01/images/" +zc_PoweredByLogo+"' style='display:block;padding-top:2px;'></a></small>";
		}
		request.setAttribute("embedUrl",embedUrl);
		request.setAttribute("embedEndUrl",embedEndUrl);
		// A missing workflow id is tolerated only for popups, whose new element has none yet;
		// other requests end in MissingMetaObjectException.
		if(workflowid!=null)
		{
            request.setAttribute("defaultworkflowid",workflowid);
        }
		else if(!pageBuilderForm.getIsPopup())
		{
            throw  new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
        }
		return getSuccess()+"_script";
	}
	
	/**
	 * Sets up the web appearance screen for the form's page, with component type 3, and returns
	 * getSuccess(); a missing app makes the exception leave the method.
	 */
	public String showAppearance() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		addToValueStack("ZCAPP",app);
		addToValueStack("modulename","web-pageappearance");
		addToValueStack("compLinkName", pageBuilderForm.getHtmlPageLinkName());
		addToValueStack("compDispName", pageBuilderForm.getPageName());
		addToValueStack("compType",3);
		return getSuccess();
	}
	
	/**
	 * Fills the widget dialog. isEdit is true only for the parameter text "true" in any case, and
	 * a missing or non-numeric widgetId then throws NumberFormatException out of the method.
	 */
	public String getCreateWidgetTemplate() throws Exception
	{
		initAppBeanParams();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		
		boolean isEdit = Boolean.parseBoolean(request.getParameter("isEdit"));
		if(isEdit)
		{
			Application_Widgets appWidget = app.getWidget(Long.parseLong(request.getParameter("widgetId")));
			addToValueStack("widgetName", appWidget.get("NAME"));
			addToValueStack("isExternalHosting", (Boolean)appWidget.get("IS_EXTERNAL_HOSTING"));
			addToValueStack("indexPath", appWidget.get("SOURCE_FILE_NAME"));
		}
		return getSuccess();
	}
	
	/**
	 * Writes a JSON preview of a page's edit markup straight to the response: {"HTML": markup,
	 * "MODEL": {"ISNEWPAGES": true, "ISPREVIEWACTION": true}}. The app and page link names come
	 * from AuthUtil's variables, not from the form, and errors are only logged, leaving the
	 * response empty.
	 */
	public void showEditPreview()
	{
		try
		{
			String htmlpageLinkName = 	((Variables)AuthUtil.variables.get()).getApplication().getPageLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName());
			
			JSONObject responseJson = new JSONObject();
			Map<String,Object> context = new HashMap<String,Object>();
			context.put("isPreview", true);
			context.put("request", request);
			request.setAttribute("sharedByDisp",((Variables)AuthUtil.variables.get()).getScope().getScopeName());
			ZCPage htmlPage=app.getZCPage(htmlpageLinkName);
			context.put("zcpage", htmlPage);
			StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
			// Content starting with "{" counts as the intermediate state, shown as a non-editable
			// placeholder div instead of being parsed by PageContent.
			if(fileContent.toString().startsWith("{"))
			{
				responseJson.put("HTML","<div class=\"zc-c4-noedit zc-c4-edit-container-align\" pagebuilder=\"intermediate\"> </div>");
			}
			else
			{	
				context.put("appLinkName", app.getApplicationLinkName());
				context.put("envUrlFragment", getEnvUrlFragment());
				PageContent page = new PageContent(fileContent, context, htmlPage);
				// Only the template entry of the edit content goes into the response.
				responseJson.put("HTML", (Object)page.getEditContent().get("template"));
			}
			JSONObject modelJson = new JSONObject();
			modelJson.put("ISNEWPAGES",true);
			modelJson.put("ISPREVIEWACTION",true);
			responseJson.put("MODEL",modelJson);
			
			response.getWriter().print(responseJson.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in retriving page preview",e);
		}
	}	
	
	/**
	 * Fills the value stack for the device appearance screen: the page's edit markup, the device
	 * component list, theme data and the layout settings. App and page link names come from
	 * request attributes, and errors are logged with getSuccess() returned anyway.
	 */
	public String showPageAppearance() 
	{
		try
		{
			// Defaults used when the page has no config for the current device.
			String liveStyle="onebyone";
			String displayType="card";
			boolean orientation = false;
			
			String htmlpageLinkName = 	(String)request.getAttribute("htmlPageLinkName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication((String)request.getAttribute("appLinkName"));
			addToValueStack("ZCAPP",app);
			
			// Device type is normalised for this app before it keys the component list and the
			// device config.
			setDeviceType(AppCreatorUtil.getCurrentDevice(Long.valueOf(getSharedBy()), app, getDeviceType()));
			
			ZCPage htmlPage=app.getZCPage(htmlpageLinkName);
			Map<String,Object> context = new HashMap<String,Object>();
			context.put("isPreview", true);
			context.put("zcpage", htmlPage);
			context.put("deviceType", getDeviceType());
			StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
			addToValueStack("mobileCompsJSON",SectionUtil.getDeviceComponentDetails(app,getDeviceType()));
			addToValueStack(ApplicationEdit.getMetaInfoForComponent((String)request.getAttribute("appLinkName"),htmlpageLinkName,3));
			JSONObject components = new JSONObject();
			if(fileContent.toString().startsWith("{")) {
				//Intermediate state
				components.put("mobileContent","<div class=\"zc-c4-noedit zc-c4-edit-container-align\" pagebuilder=\"intermediate\"> </div>");
			} else {
				context.put("request", request);
				context.put("appLinkName", app.getApplicationLinkName());
				context.put("envUrlFragment", getEnvUrlFragment());
				PageContent page = new PageContent(fileContent, context, htmlPage);
				components.put("mobileContent",(Object)page.getEditContent().get("template"));
			}
			components.put("componentType","page");
			String deviceConf = htmlPage.getDeviceConfig(getDeviceType());
			if(deviceConf != null ) {
				JSONObject deviceConfJson = new JSONObject(deviceConf);
				// Settings come from the config's layout object; forcedOrientation is optional and
				// stays false when absent.
				JSONObject deviceConfLayoutJson = deviceConfJson.getJSONObject("layout") != null ? deviceConfJson.getJSONObject("layout") : deviceConfJson;
				liveStyle = (String)deviceConfLayoutJson.get("design");
				displayType = (String)deviceConfLayoutJson.get("displayType");
				orientation = deviceConfLayoutJson.has("forcedOrientation") ? (Boolean)deviceConfLayoutJson.get("forcedOrientation") : false;
			}
			components.put("liveStyle",liveStyle);
			components.put("displayType",displayType);
			components.put("forcedOrientation",orientation);
			JSONObject mobileContent = new JSONObject();
			// The view reads the settings nested under MainContent of mobileContent.
			mobileContent.put("MainContent",components);
			addToValueStack("mobileContent",mobileContent);
			
			if(app.getUsedThemeEntity() != null)
			{
				JSONObject config =CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(getSharedBy()),0L,app.getUsedThemeEntity());
				addToValueStack("customThemeMeta",CustomThemeUtil.computeCustomThemeIconsJSON(config));
				addToValueStack(CustomThemeUtil.getConfigDetails(Long.parseLong(getSharedBy()),getLoginUserZuid(),app.getUsedThemeEntity()));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in retriving page preview",e);
		}
		return getSuccess();
	}
	
	/**
	 * Builds the editor context for pages in the newer format and pushes that map onto the value
	 * stack, so the view resolves its keys as properties. It returns getError() for
	 * intermediate-state content and getSuccess() otherwise, including after a logged failure.
	 */
	public String showNewPageEdit()
	{
		try
		{
			logger.log(Level.SEVERE,"New page accessed from the application :"+getAppLinkName()+" by the user :"+getSharedBy());
			String htmlpageLinkName = pageBuilderForm.getHtmlPageLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCPage htmlPage=app.getZCPage(htmlpageLinkName);
			ValueStack stack = ActionContext.getContext().getValueStack();
			Map<String,Object> context = new HashMap<String,Object>();
			addToValueStack("ZCPAGE",htmlPage);
			context.put("loginUser",getLoginUser());
			context.put("sharedBy",getSharedBy());
			context.put("zcapp",app);
			long bTime = System.currentTimeMillis();
			// PagesUtil.getApplications returns the map to use from here on.
			context = PagesUtil.getApplications(context);
			long aTime = System.currentTimeMillis();
			logger.log(Level.SEVERE,"C5 PageBuilder:Time Taken to getApplications"+(aTime-bTime));
			// URL the editor posts template changes to, built from the sharer, env fragment and
			// page link name.
			String updateUrl = "/appbuilder/"+getSharedByDisp()+getAppEnvUrlFragment()+"/"+htmlPage.getLinkName()+"/updateTemplateContent";
			context.put("updateUrl", updateUrl);
			context.put("pageLinkName",htmlpageLinkName);
			
			context.put("pageDisplayName",htmlPage.getPageComponentEnity().getDisplayName());
			context.put("TemDisplayName",htmlPage.getPageComponentEnity().getDisplayName());

			context.put("isNewPages",true);
			context.put("Forms", app.getFormIds());
			context.put("Reports", app.getViewIds());
			context.put("zcpage", htmlPage);
			// A page counts as published when its private link is non-empty.
			context.put("isCompPublished", !StringUtils.isEmpty(htmlPage.getPrivateLink()));
			context.put("request", request);
			context.put("isNewPopulation",BusinessUtil.isNewPopulation() );
			context.put("serviceType","creator");
			JSONArray params = new JSONArray();
			// Parameters become seq/name pairs in the map's iteration order: entries {1:"id",
			// 2:"name"} give [{"seqId":1,"paramName":"id"},{"seqId":2,"paramName":"name"}].
			for(Map.Entry<Integer,String> param : (htmlPage.getZCPageParamsEntitySortBySeqNO()).entrySet())
			{
				JSONObject paramObj = new JSONObject();
				paramObj.put("seqId",param.getKey());
				paramObj.put("paramName",param.getValue());
				params.put(paramObj);
			}
			context.put("parameters",params);
			StringBuffer fileContent = new StringBuffer(htmlPage.getPageContent());
			// Intermediate content gets the placeholder div and the error result, but the context
			// is still pushed so the view can render the rest.
			if(fileContent.toString().startsWith("{"))
			{
				//Intermediate state
				context.put("HtmlTemplate","<div class=\"zc-c4-noedit zc-c4-edit-container-align\" pagebuilder=\"intermediate\"> </div>");
				stack.push(context);
				return getError();
			}
			context.put("appLinkName", app.getApplicationLinkName());
			context.put("envUrlFragment", getEnvUrlFragment());
			PageContent page = new PageContent(fileContent, context, htmlPage);
			context.put("HtmlTemplate", page.getEditContent().get("template"));
			
			// Element palette of the editor; Widgets is added only when widgets are enabled,
			// together with the app's widget list.
			JSONArray pageElements = new JSONArray("['Panel','Chart','Gauge','Search','Form','Report','Snippets','Button']");
			if(FeatureStatusUtil.isWidgetEnabled()){
				context.put("WidgetsList", page.getWidgets(app.getApplicationId()));
				pageElements.put("Widgets");
			
			}
			context.put("pageElements", pageElements);
			
			stack.push(context);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in retriving the new pages",e);
		}
		return getSuccess();
	}
	/**
	 * Deletes a page after a reference check and answers in plain text. Possible answers are
	 * success, References: alone when checkOnlyReferences is set and nothing refers to the page,
	 * References: or ERROR: followed by the message when references exist, and error on failure.
	 */
	public void deletePage() 
	{
		PrintWriter out =  null;
		try
		{
			out = response.getWriter();
			ZCApplication app= MetaManagerBeanImpl.getInstance().getApplication(pageBuilderForm.getAppLinkName());
			ZCPage pageMeta = app.getZCPage(pageBuilderForm.getHtmlPageLinkName());
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("page", pageMeta);
			dataMap.put("pageBuilderObj", pageBuilderForm);
			dataMap.put("req", request);
			dataMap.put("references", ReferencesCheckUtil.References.PAGEDELETION);
			// The check returns an empty string when nothing refers to the page; any text means
			// deletion is refused.
			String errorMsg = (String)ReferencesCheckUtil.getReferences(dataMap);
			if((errorMsg.isEmpty()  && request.getParameter("checkOnlyReferences") == null))
			{
				// A popup script element is deleted by the workflowid request parameter instead of
				// the page metadata.
				if(pageBuilderForm.getIsPopup())
				{
					AppScriptUtil.deleteWorkflowThread(new Long(request.getParameter("workflowid")));
					out.print("success");
				}
				else
				{
					// In IDE apps with the new sandbox, the page's mobile (device type 2) and
					// tablet (device type 3) configs and the page itself are recorded as deleted
					// components. This runs before deleteHtmlPage, so the config rows are read
					// while they still exist.
					if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())){
						AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
						List<Integer> comptypes = new ArrayList<Integer>();
						comptypes.add(2);
						comptypes.add(3);
						Criteria cri = CDACriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"),pageMeta.getPagesID(),0);
						DataObject dobj = AppCreatorUtil.getPersistenceLite().get("Page_Device_Config",cri);	
						for(Integer compType : comptypes)
						{
							Criteria cri2 = CDACriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"),compType,0);
							Row row = dobj.getRow("Page_Device_Config", cri2);
							// A device without a config row is skipped.
							if(row != null){
								if(compType == 2){
									appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION, (Long)row.get("DEVICE_CONFIG_ID"), pageMeta.getPageId());
								}
								if(compType == 3){
									appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.PAGETABLETCONFIGURATION, (Long)row.get("DEVICE_CONFIG_ID"), pageMeta.getPageId());
								}
							}
						}
						appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes.PAGE, pageMeta.getPageId(), null);
					}
					
					PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
					population.deleteHtmlPage(pageMeta, app.getApplicationId(), getSharedByZUID(), pageBuilderForm.getHtmlPageLinkName());
					out.print("success");
				}
			}
			else if(errorMsg.isEmpty() && request.getParameter("checkOnlyReferences") != null)
			{
				out.print("References:");
			}
			else
			{
				// Apps passing the isCreator5App check get an HTML warning block with a localized
				// message ahead of the references; others get a plain-text explanation.
				if(ZohoCreatorUtil.isCreator5App(app))
				{
					ResourceBundle rb = ResourceBundle.getBundle("MessageResources",request.getLocale());
					errorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+PopulationUtil.getMessage(rb,"zc.edit.deleteerrmsg",new String []{rb.getString("zc.general.page")})+"</p></div>"+errorMsg;
					out.print("References:"+errorMsg);
				}
				else
				{
					errorMsg = "Page cannot be deleted.\n This Page is referred in the following places.\nPlease remove the reference, then try deleting the page."+errorMsg;
					out.print("ERROR:"+errorMsg);
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred while deleting page :::",e);
			out.print("error");
		}
	}
	
	/**
	 * Sets the component link name from the form before the shared logic of the superclass runs.
	 */
	@Override
	public void shareComponent(){
		initAppBeanParams();
		super.setComponentLinkName(pageBuilderForm.getComponentLinkName());
		super.shareComponent();
	} 
	
	/**
	 * Publishes a page, optionally with related components, and writes the publish metadata as
	 * JSON with a null result. There are two exceptions: after publishing related components it
	 * returns relatedCompsSuccess, and when publishable related components exist but were not
	 * requested it returns relatedCompsList without publishing.
	 */
	public String publishPage()
	{
		JSONObject returnObj=new JSONObject();
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(pageBuilderForm.getAppLinkName());
			ZCPage pageMeta = app.getZCPage(pageBuilderForm.getHtmlPageLinkName());
			returnObj=PublishUtil.getPublishMeta(getSharedBy(),pageBuilderForm.getAppLinkName(),pageMeta.getPageId(),"page",false);
			// When publishing is not allowed, the metadata from getPublishMeta is sent back
			// unchanged.
			boolean isPublishAllowed=returnObj.getBoolean("isPublishAllowed");
			if(isPublishAllowed)
			{
				// An unconfirmed owner gets an ERROR entry and nothing is published.
				if(!AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid()))
				{
					returnObj.put("ERROR",getText("zc.settings.unconfirmeduserpublish",new String[]{"Page"}));
				}
				else
				{
					if(pageBuilderForm.isPublishRelatedComps())
					{
						// The page is published first; its private key is returned only when no
						// related components were listed.
						JSONObject publishObj = PublishUtil.publishPageComponent(pageMeta.getPageId(), null);
						String pagePublishKey=publishObj.getString("privateKey");
						if(pageBuilderForm.getRelatedCompIdList()!=null && pageBuilderForm.getRelatedCompIdList().size()>0)
						{
							PagesUtil.publishPageComponents(app,pageBuilderForm.getRelatedCompIdList());
							addToValueStack(PagesUtil.getRelatedPageCompDtls(request.getLocale(),pageBuilderForm.getRelatedCompIdList(),pageMeta));
							addToValueStack("noOfRelatedCompPublished", String.valueOf(pageBuilderForm.getRelatedCompIdList().size()));
							response.setContentType("text/html");
							response.setCharacterEncoding("UTF-8");
							// The HTML result reports the related components published, so the
							// JSON below is not written.
							return "relatedCompsSuccess";
						}
						returnObj.put("PUBLISH_KEY",pagePublishKey);
					}
					else
					{
						// Publishable components make the user choose first; only a page without
						// any is published at once.
						List<Long> selectedComponentIds=PagesUtil.getPublishableZCPageComponents(app, pageMeta.getPageId());
						if(selectedComponentIds.size()>0)
						{
							addToValueStack(PagesUtil.getRelatedPageCompDtls(request.getLocale(),selectedComponentIds,pageMeta));
							response.setContentType("text/html");
							response.setCharacterEncoding("UTF-8");
							return "relatedCompsList";
						}
						else
						{
							JSONObject publishObj = PublishUtil.publishPageComponent(pageMeta.getPageId(), null);
							String pagePublishKey=publishObj.getString("privateKey");
							returnObj.put("PUBLISH_KEY",pagePublishKey);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		
		// Written even after a logged failure, then carrying whatever returnObj held.
		try
		{
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().write(returnObj.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		
		// Null result, since the JSON has already been written to the response.
		return null;
	}
	
	/**
	 * Unpublishes the form's page; failures are only logged and nothing is written to the
	 * response.
	 */
	public void unpublishPage() 
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(pageBuilderForm.getAppLinkName());
			ZCPage page = app.getZCPage(pageBuilderForm.getHtmlPageLinkName());
			PublishUtil.unpublishPageComponent("page", page.getPageId());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/**
	 * Fills the same request attributes as generateContent from the form's app id, view name and
	 * link name, with page and view ids left null and the header and PDF options at zero. Errors
	 * are logged and the method still returns success.
	 */
	public String generateContentForScriptElement()
	{
		initAppBeanParams();
		Long workflowid = null;
		pageBuilderForm.setIsHtmlView(true);
		Long appid=pageBuilderForm.getAppID();
		String viewName=pageBuilderForm.getViewName();
		Long pageid=null;
		String htmlpageLinkName = pageBuilderForm.getHtmlPageLinkName();
		String applink=getAppLinkName();
		Long htmlviewid=null;
		getLoginUser();
		
		getLoginUserDisp();
		
		Locale locale = ZohoCreatorUtil.getLocale(request);
		
		boolean isAppPublic=false;
		int headerOpt=0;
		int pdfOpt=0;
		try
		{
			String arg[]={viewName};
			pageBuilderForm.setAppID(appid);
			String enc = AppCreatorUtil.getPageComponentLink(htmlviewid);
			AppCreatorUtil.setEditPageAttributes(appid,request,true);
			request.setAttribute("permaDialogHeader", ZohoCreatorUtil.getMessage(locale, "zc.formlive.permalinkforname", arg));
			request.setAttribute("userdefinedmode", true);
			request.setAttribute("pagetitle",(BusinessUtil.getRebrandValForKey("companyDispName")+": Html View - "+viewName));
			request.setAttribute("htmlviewmode",true);
			request.setAttribute("appid",appid);
			request.setAttribute("pageid",pageid);
			request.setAttribute("viewLinkName",htmlpageLinkName);
			request.setAttribute("viewName",viewName);
			request.setAttribute("htmlviewid",htmlviewid);
			request.setAttribute("viewID",htmlviewid);
			request.setAttribute("headerOpt",headerOpt);
			request.setAttribute("pdfOpt",pdfOpt);
			request.setAttribute("type","view");
			request.setAttribute("isAppPublic",isAppPublic);
			request.setAttribute("privateLink",enc);
			request.setAttribute("serverprefix",ZohoCreatorUtil.getServerPrefix(request));
			request.setAttribute("appLinkName",applink);
			if(workflowid!=null)
			{
	            request.setAttribute("defaultworkflowid",workflowid);
	        }
			else
			{
	            throw  new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
	        }
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "success";
	}
	
	/**
	 * Creates an empty script element and returns success with an empty location. The new
	 * population populates a template workflow page named by the view display name; the older path
	 * adds an html page workflow through ZohoCreatorBean.
	 */
	public String addNewScriptElement()
	{
		initAppBeanParams();
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		try
		{
			String ipAddress = request.getRemoteAddr();
			CreatorRequest populateRequest = new CreatorRequest(ipAddress,getLoginUser());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			
			if(isNewPopulation)
			{
				String viewDispName = pageBuilderForm.getViewName();
				
				// Generated from the display name alone, without a list of existing names.
				String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(),viewDispName, "htmlview");
				pageBuilderForm.setViewLinkName(viewLinkName);
				pageBuilderForm.setHtmlPageLinkName(viewLinkName);
				
				WorkflowBean wfBean=new WorkflowBean();
				wfBean.setAppLinkName(getAppLinkName());
				wfBean.setOwnerZUID(Long.valueOf(getSharedBy()));
				wfBean.setIpAddress(ipAddress);
				wfBean.setViewLinkName(viewLinkName);
				// Replaces the owner set three lines above with the form's sharer.
				wfBean.setOwnerZUID(Long.valueOf(pageBuilderForm.getSharedBy()));
				wfBean.setLoginZUID(getLoginUserZuid());
				wfBean.setViewDisplayName(viewDispName);
				HashMap<String,Object> workflowPage=new HashMap<String,Object>();
				workflowPage.put("<DISPLAY_NAME>",GenerationUtil.addQuotes(viewDispName));
				workflowPage.put("<PAGENAME>",viewLinkName);
				DelugeSyntaxes template=new DelugeSyntaxes();
				String inputStr = template.getSyntaxDef(template.getWorkflowPageSyntax(),workflowPage);
				wfBean.setScript(inputStr);
				ConstrainedPopulation.populateWorkflowPage(wfBean,populateRequest);
			}
			else
			{
				Long appId = app.getApplicationId();
				String compLinkName = pageBuilderForm.getScriptComponentLinkName();
				// Literal empty script: link name "s1" gives the header htmlpage "s1"() followed
				// by a line with an empty script block.
				String inputStr = "htmlpage \""+compLinkName+"\"()\n<%{%><%}%>";
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				Hashtable  returnHash = zcBean.addHtmlPageWorkflow(appId,inputStr,populateRequest);
				Long workflowId = (Long)returnHash.get("workflowid");
			}
			location = "";
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return "success";
	}

	/**
	 * Duplicates a page through PageDataBean and answers with JSON holding newPageLinkName and
	 * duplicationStatus success. A failure gives status error, plus the exception message only for
	 * a PopulateException; the writer is closed in either case.
	 */
	public void duplicatePage() 
	{
		PrintWriter out = null;
		initAppBeanParams();
		try
		{
			response.setContentType("application/json");
			out = response.getWriter();
			Map<String,Object> context=new HashMap<String,Object>();
			pageBuilderForm.setIsDuplicate(true);
			PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
			
			pageBuilderForm.setAppLinkName(getAppLinkName());
			// Flags the duplication on the request as well as on the form for code that reads
			// request attributes.
			request.setAttribute("pageDuplication",true);
			
			context.put("ipAddr", request.getRemoteAddr());
			context.put("loginUsr", getLoginUser());
			context.put("loginUsrZuid", getLoginUserZuid());
			context.put("request", request);		
			
			String newLinkName = pageDataBean.duplicatePage(pageBuilderForm,context);
			
			JSONObject responseObject = new JSONObject();
			responseObject.put("newPageLinkName", newLinkName);
			responseObject.put("duplicationStatus","success");
			out.print(responseObject);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in duplication of the page",e);
			JSONObject responseObject = new JSONObject();
			responseObject.put("duplicationStatus","error");
			if(e instanceof PopulateException)
			{
				responseObject.put("errorMessage", e.getMessage());
			}
			out.print(responseObject);
		}
		finally
		{
			out.close();
		}
		return;
	}
	
	/**
	 * Copies an older-format workflow page under a new name and page, then migrates the copy,
	 * writing the new view link name or error as plain text. Setup before the try, such as the app
	 * and page lookups, throws out of the method instead of printing error.
	 */
	public void duplicateWorkflowPage() throws Exception
	{
		initAppBeanParams();
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		ZCApplication  app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		Long appID = app.getApplicationId();
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
		ZCPage pageMeta = app.getZCPage(pageBuilderForm.getHtmlPageLinkName());
		String ipAddr = request.getRemoteAddr();
		String loginUser = getLoginUser();        	
		Long loginZuid = getLoginUserZuid();
		
		try
		{	
			CreatorRequest populateRequest = new CreatorRequest(ipAddr, loginUser);
			// The new link name is generated from the form's page link name for the htmlview type.
			String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appID,pageBuilderForm.getPageLinkName(), "htmlview");
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setAppLinkName(pageBuilderForm.getAppLinkName());
			wfBean.setIpAddress(ipAddr);
			wfBean.setViewLinkName(viewLinkName);
			wfBean.setOwnerZUID(getSharedByZUID());
			wfBean.setLoginZUID(loginZuid);
			wfBean.setViewDisplayName(pageBuilderForm.getViewName());
			// Placeholder page id; it is replaced by the selected or created page id below.
			wfBean.setPageID(0L);
			HashMap returnHash = null;
			String inputStr = "";
			HashMap<String,Object> workflowPage=new HashMap<String,Object>();
			String params = "";
			String workflowStr = "";
			
			if(BusinessUtil.isNewPopulation())
			{
				returnHash = ConstrainedGeneration.generateWFPageScript(appID,pageMeta.getWorkFlowId(),pageMeta.getPageComponentEntity().getPageComponentId(),getSharedBy());
				workflowStr = (String)returnHash.get("htmlstr");
				// Same split as in addPage: params between the first "(" and the first ")", body
				// from after the first "{" to one character before the last "}".
				params = workflowStr.substring(workflowStr.indexOf("(")+1, workflowStr.indexOf(")"));
				workflowStr = workflowStr.substring(workflowStr.indexOf("{")+1, workflowStr.lastIndexOf("}")-1);
			}
			else
			{
				Map<String, Boolean> argMap = new Hashtable<String, Boolean>();
				argMap.put("isNewPageBuilder", true);
				returnHash=ConstrainedGeneration.generateHtmlPageScript(appID,pageMeta.getWorkFlowId(),pageMeta.getPageComponentEntity().getPageComponentId(),argMap);
				String headerString = (String)returnHash.get("headerString");
				// The older generator keeps parameters in the header string, and the body is cut
				// at the first "}": "{a}" gives "a".
				params = headerString.substring(headerString.indexOf("(")+1, headerString.indexOf(")"));
				workflowStr = (String)returnHash.get("htmlstr");
				workflowStr = workflowStr.substring(workflowStr.indexOf("{")+1, workflowStr.indexOf("}"));
			}
			
			List pcNameList = new ArrayList();
			DataObject pageDobj = AppCreatorUtil.getFormAndViewLinkIdsDataObject(app.getApplicationId());
			Iterator iter = pageDobj.getRows("Page_Component");
			while(iter.hasNext())
			{
				Row pcRow = (Row)iter.next();
				pcNameList.add((String)pcRow.get("DISPLAY_NAME"));
			}
			// The copy's display name is derived by getDupHtmlViewName from the display names of
			// all page components, so it can differ from the source's name.
			String viewDispName = AppCreatorUtil.getDupHtmlViewName(pcNameList,pageBuilderForm.getViewName());
			workflowPage.put("<DISPLAY_NAME>",GenerationUtil.addQuotes(viewDispName));
			workflowPage.put("<PAGENAME>",viewLinkName);
			workflowPage.put("<WORKFLOW>",workflowStr);
			workflowPage.put("<PARAMETERS>",params);
			DelugeSyntaxes template=new DelugeSyntaxes();
			inputStr = template.getSyntaxDef(template.getWorkflowPageSyntax(),workflowPage);
			wfBean.setScript(inputStr);
			Long selectedPageId = null;
			// A page id of null or 0 means no target page was chosen, so a page named after the
			// form's page name is created.
			if(pageBuilderForm.getPageID()!=null && pageBuilderForm.getPageID()!=0){
				selectedPageId = pageBuilderForm.getPageID();
			}else{
				selectedPageId = (Long)zcBean.createPage(pageBuilderForm.getPageName(),pageBuilderForm.getPageName(),appID);
			}
			wfBean.setPageID(selectedPageId);
			// Both modes end in handlePageMigration for the component id in wfBean; the older mode
			// feeds the built script to addHtmlPage as an import string.
			if(BusinessUtil.isNewPopulation())
			{
				ConstrainedPopulation.populateWorkflowPage(wfBean,populateRequest);
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				pageDataBean.handlePageMigration(getMigrationBean(wfBean.getComponentId()));
			}
			else
			{
				pageBuilderForm.setNewPagesImport(true);
				pageBuilderForm.setInputString(inputStr);
				PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
				population.addHtmlPage(app,pageBuilderForm,populateRequest,false);
				PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
				pageDataBean.handlePageMigration(getMigrationBean(wfBean.getComponentId()));
			}
			out.print(viewLinkName);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Error in duplication of the page",e);
			out.print("error");
		}
	}
	
	/**
	 * Older-format counterpart of generateContent that also routes pages in newer formats away. It
	 * returns showPageEdit's result or c5featurerestriction for such pages, actionForwardable for
	 * restricted installed apps, and success after setting the common request attributes. A
	 * missing workflow id always ends in MissingMetaObjectException, popups included.
	 */
	public String generateOldContent() throws MissingMetaObjectException
	{
		initAppBeanParams();
		Long workflowid = null;
		pageBuilderForm.setIsHtmlView(true);
		Long appid=pageBuilderForm.getAppID();
		String viewName=pageBuilderForm.getViewName();
		Long pageid=null;
		String htmlpageLinkName = pageBuilderForm.getHtmlPageLinkName();
		String applink=getAppLinkName();
		Long htmlviewid=null;
		String loginUser=getLoginUser();
		String loginUserDisp = getLoginUserDisp();
		
		Locale locale = ZohoCreatorUtil.getLocale(request);
		
		boolean isAppPublic=false;
		int headerOpt=0;
		int pdfOpt=0;
		try
		{
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applink);
			if(application==null)
			{
				throw new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
			}
			addToValueStack("ZCAPP",application);
			if(ZohoCreatorUtil.isCreator5App(application)){
				boolean showWalkThrough = ZohoCreatorUtil.IS_ONPREMISE ? false :!(FeatureStatus.getFeatureStatus(getLoginUserZuid(), 500));
				addToValueStack("showWalkthrough", showWalkThrough);
			}
			appid =application.getApplicationId();
			isAppPublic=application.getIsAppPublic();
			try{
				ZCPage pageMeta=application.getZCPage(htmlpageLinkName);
				// Only non-popup pages with a ZCPages entity are checked: html pages are routed
				// through showPageEdit and other pages get the restriction result.
				if(!pageBuilderForm.getIsPopup() && pageMeta.getZCPagesEntity() != null){
					String checkResp = pageMeta.isHtmlPage() ? showPageEdit() : "c5featurerestriction";
					if(checkResp == "oldPages") {
						//Do nothing
					} else if (checkResp == "c5featurerestriction") {
						// The restriction screen gets its parameters only when the message text
						// resolves; the result is returned either way.
						String infoMsg = (String)getText("zcpage.notsupported.text");
						if(infoMsg != null)
						{
							setAccessRestrictionParameters(infoMsg,"zc-c4-noedit-pagebuilder-icon",pageMeta.getDisplayName());
							return checkResp;
						}
						return checkResp;
					} else {
						return checkResp;
					}
				}
			} catch(MissingMetaObjectException e) {
				logger.log(Level.INFO,"Error while checking for a new page type");
			}
			if(pageBuilderForm.getIsPopup())
			{
				request.setAttribute("isPopup", true);
				
				workflowid=request.getParameter("workflowid")!=null?new Long(request.getParameter("workflowid")):null;
				viewName = pageBuilderForm.getHtmlPageLinkName();
				pageBuilderForm.setIsHtmlView(true);
				// htmlviewid is required for popups; a missing parameter throws
				// NumberFormatException, which the catch logs.
				htmlviewid=new Long(request.getParameter("htmlviewid"));
				Criteria cri=new Criteria(new Column("Html_Page","HTML_PAGE_ID"),htmlviewid,0);
				AppCreatorUtil.getPersistenceLite().get("Html_Page", cri);
				pageid=0L;
			}
			else
			{
				ZCPage pageMeta=application.getZCPage(htmlpageLinkName);
				if(pageMeta==null)
				{
					throw new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
				}
				// Pages that are not html pages are refused with the same exception as missing
				// ones; the catch logs it.
				if(!pageMeta.isHtmlPage())
				{
					throw new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
				}
				
				workflowid = pageMeta.getWorkFlowId();
				headerOpt=pageMeta.getHeaderOptions();
				pdfOpt=pageMeta.getPDFOptions();
				viewName=pageMeta.getDisplayName();
				pageid=pageMeta.getPageComponentEntity().getPageId();
				htmlviewid=pageMeta.getPagesID();
			}
			// Same installed-app source check as in generateContent.
			if(!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)){
				ApplicationDao dao = ApplicationDao.getInstance();
				int status = dao.getInstalledAppSourceRestrictionStatus(getSharedBy(), loginUser, applink);
				if(status != -1)
				{
					request.setAttribute("installedApp_hideSource", true);
					if(status == 1)
					{
						request.setAttribute("installedApp_hideScriptOnly", true);
					}
					else 
					{
						return "actionForwardable";
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		String arg[]={viewName};
		pageBuilderForm.setAppID(appid);
		String enc = AppCreatorUtil.getPageComponentLink(htmlviewid);
		AppCreatorUtil.setEditPageAttributes(appid,request,true);
		request.setAttribute("permaDialogHeader", ZohoCreatorUtil.getMessage(locale, "zc.formlive.permalinkforname", arg));
		request.setAttribute("userdefinedmode", true);
		request.setAttribute("pagetitle",(BusinessUtil.getRebrandValForKey("companyDispName")+": Html View - "+viewName));
		request.setAttribute("htmlviewmode",true);
		request.setAttribute("appid",appid);
		request.setAttribute("pageid",pageid);
		request.setAttribute("viewLinkName",htmlpageLinkName);
		request.setAttribute("viewName",viewName);
		request.setAttribute("htmlviewid",htmlviewid);
		request.setAttribute("viewID",htmlviewid);
		request.setAttribute("headerOpt",headerOpt);
		request.setAttribute("pdfOpt",pdfOpt);
		request.setAttribute("type","view");
		request.setAttribute("isAppPublic",isAppPublic);
		request.setAttribute("privateLink",enc);
		request.setAttribute("serverprefix",ZohoCreatorUtil.getServerPrefix(request));
		request.setAttribute("appLinkName",applink);
		request.setAttribute("isNewEditor",false);
		boolean hideZohoPromo = request.getAttribute("hideZohoPromo")!=null?(Boolean)request.getAttribute("hideZohoPromo"):false;
		
		String serverPrefix = ZohoCreatorUtil.getServerPrefix(request);
		String zc_PoweredByLogo = BusinessUtil.getRebrandValForKey("poweredByLogo");
		String zc_EmbedBackLink = DataModelConstants.HelpUrlConstants.VIEWEMBEDBACKLINKURL;
		String embedUrl = "<iframe height='500px' width='100%' name='pageEmbed-"+htmlpageLinkName+"' frameborder='0' scrolling='auto' allowTransparency ='true' src='" + serverPrefix + "/" + getSharedByDisp() + "/" + applink +"/view-embed/"+htmlpageLinkName + "/";
		String embedEndUrl = "'></iframe>";
		if(!hideZohoPromo){
			embedEndUrl = "'></iframe><small>Online Form powered by<a href='"+zc_EmbedBackLink+"' rel='nofollow' style='font-family: Arimo;font-size:11px;color:#a8a7a7;text-decoration:none;'><img src='" + serverPrefix + "/appcreator/live/01/images/" +zc_PoweredByLogo+"' style='display:block;padding-top:2px;'></a></small>";
		}
		request.setAttribute("embedUrl",embedUrl);
		request.setAttribute("embedEndUrl",embedEndUrl);
		if(workflowid!=null)
		{
            request.setAttribute("defaultworkflowid",workflowid);
        }
		else
		{
            throw  new MissingMetaObjectException("HTML Page not exists","HTML PAGE",htmlpageLinkName);
        }
		return "success";
	}
	
	/**
	 * Prepares the context map for pages in the newer format and pushes it onto the value stack
	 * before choosing the result. Pages with a file id get PagesUtil.checkIfSingleScript's answer,
	 * with intermediatePage turned into newPages. Pages without one, and any Throwable, give
	 * newPages.
	 */
	public String showPageEdit()
	{
		try
		{
			initAppBeanParams();
			logger.log(Level.SEVERE,"New page accessed from the application :"+getAppLinkName()+" by the user :"+getSharedBy());
			String htmlpageLinkName = pageBuilderForm.getHtmlPageLinkName();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCPage htmlPage=app.getZCPage(htmlpageLinkName);
			ActionContext.getContext().getValueStack();
			Map<String,Object> context = new HashMap<String,Object>();
			context.put("sharedBy",getSharedBy());
			context.put("zcapp",app);
			// PagesUtil.getApplications returns the map to use from here on.
			context = PagesUtil.getApplications(context);
			String updateUrl = "/appbuilder/"+getSharedByDisp()+getAppEnvUrlFragment()+"/"+htmlPage.getLinkName()+"/updateTemplateContent";
			context.put("updateUrl", updateUrl);
			context.put("pageLinkName",htmlpageLinkName);
			context.put("pageDisplayName",htmlPage.getPageComponentEnity().getDisplayName());
			context.put("TemDisplayName",htmlPage.getPageComponentEnity().getDisplayName());
			context.put("appLinkName", getAppLinkName());
			context.put("isNewPages",true);
			context.put("Forms", app.getFormIds());
			context.put("Reports", app.getViewIds());
			context.put("zcpage", htmlPage);
			context.put("request", request);
			String serverPrefix = AppCreatorUtil.getServerPrefix(request);
			context.put("serverPrefix", serverPrefix);
			// Image markup from RecordSummary is built against this builder URL prefix.
			String urlPrefix = serverPrefix + "/appbuilder/" + getSharedByDisp()+getAppEnvUrlFragment();
			RecordSummary summary = new RecordSummary();
			context.put("Images", summary.getImageHTML(urlPrefix,true,app));
			ActionContext.getContext().getValueStack().push(context);
			if(htmlPage != null && htmlPage.getFileId() != null) 
			{
				String resp = PagesUtil.checkIfSingleScript(htmlPage);
				if(resp.equals("intermediatePage")) {
					return "newPages";
				}
				return resp;
			} else {
				return "newPages";
			}
		}
		catch(Throwable e)
		{
			logger.log(Level.SEVERE,"Error in retriving the new pages",e);
			return "newPages"; 
		}
	}
	
}
