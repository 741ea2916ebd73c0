package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.creator.authorization.RoleHierarchy.HierarchyProcessor;
import com.zoho.creator.authorization.SharingRules.RulesProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.objects.ProfileTree;
import com.zoho.creator.deluge.objects.RoleHiearchyTree;
import com.zoho.creator.deluge.objects.RoleTree;
import com.zoho.creator.deluge.objects.SharingRuleTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Writes the share settings parsed from a Deluge application tree (roles, profiles, sharing rules,
 * role hierarchy) and upserts form workflow rows into a DataObject.
 */
public class PopulateData {
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());

	/**
	 * Used as admin user, login user and sharedBy in the contexts built for roles and profiles.
	 */
	private Long ownerZUID = null;

	private SymbolTable symTable = null;

	private boolean isNewPopulation = false;

	/**
	 * Maps a template name found in pre-action XML to the link name written back in its place.
	 */
	private HashMap<String, String> templateLinkNames = new HashMap<String, String>();

	/**
	 * Populates roles, profiles, sharing rules and the role hierarchy found
	 * in the share settings tree.
	 * @param shareSettingsTree
	 * @throws Exception 
	 */
	public void populateProfilesAndRoles(CommonTree shareSettingsTree) throws Exception {
		// Domain restriction is turned on before any role, profile or rule is populated.
		if (ShareSettingsUtil.isIntranetAccounts(String.valueOf(AppCreatorUtil.getZohoSpaceId()))) {
			ShareSettingsUtil.enableDomainRestrictionForApp(symTable.getAppLinkName());
		}
		// Runs even when shareSettingsTree is null, unlike every step below it.
		OrgUtil.populateC5ShareAppEntries(symTable.getAppID(), AppCreatorUtil.getZohoSpaceId().toString());
		// Roles are populated only off the platform server. The child of this type is cast to
		// RoleTree, so it must be one.
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(731) != null && !DataModelConstants.IS_PLATFORM_SERVER) {
			CommonTree rolesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(731);
			RoleTree roleTree = (RoleTree) rolesTree;
			RolesUpdateContext rootRoleBean = roleTree.getClientObject();
			populateRoles(rootRoleBean);
		}
		if(shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(278) != null && !((DelugeAppBean) symTable).isUserAcceptedDSCompatiblityRestrictions()) {
			CommonTree profilesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(278);
			ProfileTree profTree = (ProfileTree) profilesTree;
			List<ProfilesUpdateContext> profileBeanList = profTree.getUpdateContextListObject();
			for (ProfilesUpdateContext profileBean : profileBeanList) {
				populateProfiles(profileBean);
			}
		}
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(734) != null) {
			CommonTree sharingRulesTree = (CommonTree) shareSettingsTree.getFirstChildWithType(734);
			SharingRuleTree ruleTree = (SharingRuleTree) sharingRulesTree;
			List<SharingRulesUpdateContext> sharingruleBeanList = ruleTree.getUpdateContextListObject();
			for (SharingRulesUpdateContext sharingruleBean : sharingruleBeanList) {
				populateSharingRules(sharingruleBean);
			}
		}
		
		// The role hierarchy is populated last, after roles, profiles and sharing rules.
		if (shareSettingsTree != null && shareSettingsTree.getFirstChildWithType(49) != null) {
			CommonTree hierarchyTree = (CommonTree) shareSettingsTree.getFirstChildWithType(49);
			RoleHiearchyTree roleHierarchyTree = (RoleHiearchyTree) hierarchyTree;
			populateRoleHierarchy(roleHierarchyTree.getHierarchyBean());
		}
	}
	
	public void populateProfiles(ProfilesUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
		// The owner acts as both admin and login user; portal mode is always off here.
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(loginUser);
		baseContext.setLoginUser(loginUser);
		ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID);
		baseContext.setIsOrg(zcUsers.getIsOrg());
		baseContext.setIsPortal(false);
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
		baseContext.setLoginUserId(loginUserId);
		baseContext.setSharedById(ownerZUID);
		mainContext.setBaseContext(baseContext);
		mainContext.setAppId(appId);
		mainContext.setFormEntities(app.getFormEntitiesList());
		mainContext.setReportEntities(app.getViewsAndReportsPageComps());
		Iterator<com.zoho.creator.entitymodel.appcreator.Form> formList = app.getFormEntitiesList().iterator();
		// Keyed by form id, then by component name. Forms whose getViewsAndReports() is null get
		// no entry. Duplicate component names keep the last one seen.
		Map<Long, Map<String, Page_Component>> formReportsMap = new HashMap<>();
	    while (formList.hasNext()) {
	        com.zoho.creator.entitymodel.appcreator.Form form = formList.next();
	        if(app.getViewsAndReports(form.getFormId()) != null) {
	        	Iterator<Page_Component> viewsAndReports = new ArrayList<>(app.getViewsAndReports(form.getFormId())).iterator();
	    	    Map<String, Page_Component> reports = new HashMap<>();
	    	    while(viewsAndReports.hasNext()) {
	    	    	Page_Component view = viewsAndReports.next();
	    	    	reports.put(view.getComponentName(), view);
				}
	    	    formReportsMap.put(form.getFormId(), reports);
	        }
	    }
	    
	    mainContext.setFormReportsMap(formReportsMap);
		mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
		mainContext.setPageEntities(app.getPagesList());
		mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());
		// Collects the components of every form into one flat list for the processor.
		Iterator<ZCForm> forms = app.getForms();
		List<Form_Component> formField = new ArrayList<Form_Component>();
		while(forms.hasNext()) {
			ZCForm form = forms.next();
			formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
		}
		mainContext.setFormComponentEntities(formField);
		ProfilesProcessor processor = new ProfilesProcessor(mainContext);
		processor.process();
		
	}
	
	public void populateSharingRules(SharingRulesUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);
		mainContext.setAppId(appId);
		// The rule context takes the current login user's id, while roles and profiles are built
		// for ownerZUID.
		mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
		List<Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		app.getPageComponents().forEachRemaining(pageCompIds::add);
		app.getFormEntities().forEachRemaining(formsList::add);
		// Only page components whose id equals some form id are kept, in their original order; the
		// rest are removed.
		Predicate<Long> isForm = componentId -> formsList.stream()
                .anyMatch(form -> componentId.equals(form.getFormId()));
		pageCompIds.retainAll(pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
                .collect(Collectors.toList()));
		mainContext.setFormEntities(pageCompIds);
		RulesProcessor ruleProcessor = new RulesProcessor(mainContext);
		// processRuleContext() is called before process() on the same processor.
		ruleProcessor.processRuleContext();
		ruleProcessor.process();
	}
	
	public void populateRoleHierarchy(HiearchyUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		mainContext.setAppId(appId);
		Map<String, Long> pageCompLinkNameIdMap = new HashMap<>();
		com.zoho.creator.metaobject.ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		zcapp.getPageComponents().forEachRemaining(pageCompIds::add);
		zcapp.getFormEntities().forEachRemaining(formsList::add);
		Predicate<Long> isForm = componentId -> formsList.stream()
                .anyMatch(form -> componentId.equals(form.getFormId()));
		pageCompIds.retainAll(pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
                .collect(Collectors.toList()));
		// If two form components share a name, the later one's id replaces the earlier in the map.
		pageCompIds.forEach(comp -> pageCompLinkNameIdMap.put(comp.getComponentName(), comp.getPageComponentId()));
		mainContext.setPageCompDetailsMap(pageCompLinkNameIdMap);
		HierarchyProcessor hierarchyProcessor = new HierarchyProcessor(mainContext);
		hierarchyProcessor.process();
	}
	/**
	 * To populate the root RolesUpdateContext object and pass it to RolesProcessor for processing.
	*/
	public void populateRoles(RolesUpdateContext ceoRoleBean) throws Exception {
		// A null root skips everything, including the role list population.
		if (ceoRoleBean != null) {
			String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
			String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
			BaseContext baseContext = new BaseContext();
			Long appId = symTable.getAppID();
			
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);

			MetaManagerBeanImpl.getInstance();
			baseContext.setAdminUser(loginUser);
			baseContext.setLoginUser(loginUser);
			ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(ownerZUID);
			baseContext.setIsOrg(zcUsers.getIsOrg());
			baseContext.setIsPortal(false);
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
			baseContext.setLoginUserId(loginUserId);
			baseContext.setSharedById(ownerZUID);
			ceoRoleBean.setBaseContext(baseContext);
			ceoRoleBean.setAppId(appId);
			RolesProcessor processor = new RolesProcessor(ceoRoleBean);
			processor.process();
			
			// Runs after the processor, with the same base context and app id.
			RolesUpdateContext.populateListOfRoles(ceoRoleBean, baseContext, appId);
		}
	}
	
	/**
	 * Reuses the row found for this form and event and updates it in place, or adds a new one.
	 * Repeated calls therefore keep a single row per pair, holding the latest workflow id.
	 */
	private Row addToFormAction(Object formID, int actionType, Object workflowID, DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCrit = formActCrit.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		Row formAction = appDobj.getRow("FormAction", formActCrit);
		if(formAction == null) {
			isUpdate = false;
			formAction = new Row("FormAction");
		}
		formAction.set("FORM_ID", formID);
		formAction.set("EVENT", actionType);
		formAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formAction);
		}
		else {
			appDobj.updateRow(formAction);
		}
		return formAction;
	}
	
	private Row addToFormPreAction(Object formID, int actionType, Object worflowID, DataObject dataObj,
			String xmlString) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formPreActCrit = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
		formPreActCrit = formPreActCrit.and(new Criteria(new Column("FormPreAction", "EVENT"), actionType, 0));
		Row formPreAction = dataObj.getRow("FormPreAction", formPreActCrit);
		if(formPreAction == null) {
			isUpdate = false;
			formPreAction = new Row("FormPreAction");
		}
		// Only the first template element is rewritten, to the link name mapped in
		// templateLinkNames and wrapped in CDATA. If parsing or transforming fails, the error is
		// logged and the original xmlString is stored unchanged.
		if (xmlString.contains("<template>")) {     
            DocumentBuilderFactory.newInstance();
            try
            {
                DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new StringReader(xmlString)));
                // The profiles branch needs symTable to be a DelugeAppBean and runs only while
                // isUserAcceptedDSCompatiblityRestrictions() is false; any other symbol table
                // class throws ClassCastException here.
                String templateName = doc.getElementsByTagName("template").item(0).getTextContent();
                String newTemplateName = templateLinkNames.get(templateName);
                Element childNodeEle = (Element)doc.getElementsByTagName("template").item(0);
                childNodeEle.setTextContent("");
                CDATASection valCdata = doc.createCDATASection(newTemplateName);
                childNodeEle.appendChild(valCdata);
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                Transformer transformer = transformerFactory.newTransformer();
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
                xmlString = writer.toString();
            }
            catch (Exception e) {
            	logger.log(Level.SEVERE, "Exception occured ::: "+e.getMessage(), e);
			}
        }
		formPreAction.set("FORM_ID", formID);
		// EVENT is stored as 22 whatever actionType is passed; actionType only reaches the
		// FormAction row written further down.
		formPreAction.set("EVENT", 22);
		// Emoji are stripped from the XML before it is stored.
		formPreAction.set("CONTENT", CommonUtil.detectAndRemoveEmoji(xmlString));
		if(!isUpdate) {
			dataObj.addRow(formPreAction);
		}
		else {
			dataObj.updateRow(formPreAction);
		}
		// A failure to update the modified time is logged and not rethrown, so the pre-action row
		// changes above stay in the data object.
		try {
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm((Long) formID);
			Long appId = zcform.getApplicationId();
			AppUpdateManager.getInstance(appId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), (Long) formID, true);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception occured ::: "+e.getMessage(), e);
		}
		// The matching FormAction row is written only when isNewPopulation() is false.
		if(!isNewPopulation()) {
			addToFormAction(formID, actionType, worflowID, dataObj);
		}
		return formPreAction;
	}
	
	/**
	 * Same upsert as addToFormAction, keyed on component id and TYPE.
	 */
	private Row addToFormCompAction(Object formCompID, int workflowType, Object workflowID, DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID, 0);
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("FormCompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("FormCompAction", formCompActCrit);
		if(formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("FormCompAction");
		}
		formCompAction.set("FORM_COMPONENT_ID", formCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formCompAction);
		}
		else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}
	
	/**
	 * Mind the argument order: formCompID goes to SUB_FORM_COMP_COMPONENT_ID and subFormCompID to
	 * SUB_FORM_COMPONENT_ID. Together with TYPE they pick the row to reuse.
	 */
	private Row addToSubFormCompAction(Object subFormCompID, Object formCompID, int workflowType, Object workflowID, DataObject appDobj) throws DataAccessException{
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), formCompID, 0);
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), subFormCompID, 0));
		formCompActCrit = formCompActCrit.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("SubFormComp_CompAction", formCompActCrit);
		if(formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("SubFormComp_CompAction");
		}
		formCompAction.set("SUB_FORM_COMP_COMPONENT_ID", formCompID);
		formCompAction.set("SUB_FORM_COMPONENT_ID", subFormCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			appDobj.addRow(formCompAction);
		}
		else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}
	
	/**
	 * Same upsert, keyed on button id and EVENT.
	 */
	private Row addToFormButtonWflow(Object buttonID, int event, Object workflowID,DataObject dobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0);
		formActCrit = formActCrit.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), event, 0));
		Row frmButtonWflow = dobj.getRow("Form_Button_WFlow", formActCrit);
		if(frmButtonWflow == null) {
			isUpdate = false;
			frmButtonWflow = new Row("Form_Button_WFlow");
		}
		frmButtonWflow.set("BUTTON_ID", buttonID);
		frmButtonWflow.set("EVENT", event);
		frmButtonWflow.set("WORKFLOW_ID", workflowID);
		if(!isUpdate) {
			dobj.addRow(frmButtonWflow);
		}
		else {
			dobj.updateRow(frmButtonWflow);
		}
		return frmButtonWflow;
	}
}
