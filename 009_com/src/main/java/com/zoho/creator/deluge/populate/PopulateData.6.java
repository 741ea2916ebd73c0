package com.zoho.creator.deluge.populate;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.creator.authorization.RoleHierarchy.HierarchyProcessor;
import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.chain.edit.processor.RolesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Fills in sharing rules, role hierarchy, roles and workflow action rows for the application whose
 * id comes from symTable.
 */
public class PopulateData {
	private static Logger logger = Logger.getLogger(PopulateData.class.getName());
	private Long ownerZUID = null;
	private SymbolTable symTable = null;
	private boolean isNewPopulation = false;

	private HashMap<String, String> templateLinkNames = new HashMap<>();

	/**
	 * Populates the sharing rules of the application, restricted to the page
	 * components that are forms.
	 * 
	 * @throws Exception
	 */
	public void populateSharingRules(SharingRulesUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		com.zoho.creator.metaobject.MetaManagerBean mmbi = com.zoho.creator.metaobject.MetaManagerBeanImpl
				.getInstance();
		com.zoho.creator.metaobject.ZCApplication app = mmbi.getApplication(appId);
		mainContext.setAppId(appId);
		// The login user is resolved from the current login ZUID, not from ownerZUID.
		mainContext.setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())));
		List<com.zoho.creator.entitymodel.appcreator.Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		app.getPageComponents().forEachRemaining(pageCompIds::add);
		app.getFormEntities().forEachRemaining(formsList::add);
		Predicate<Long> isForm = componentId -> {
			return formsList.stream().anyMatch(
					form -> componentId.equals(form.getFormId()));
		};
		// Keeps only page components whose id equals some form's id. If none match, an empty list
		// is passed on.
		pageCompIds.retainAll(
			pageCompIds.stream()
				.filter(comp -> isForm.test(comp.getPageComponentId()))
				.collect(Collectors.toList())
		);
		mainContext.setFormEntities(pageCompIds);
		com.zoho.creator.authorization.SharingRules.RulesProcessor ruleProcessor 
				= new com.zoho.creator.authorization.SharingRules.RulesProcessor(mainContext);
		ruleProcessor.processRuleContext();
		ruleProcessor.process();
	}

	/**
	 * Hands the hierarchy processor a map from component name to page component id, built only
	 * from components that are forms.
	 */
	public void populateRoleHierarchy(HiearchyUpdateContext mainContext) throws Exception {
		Long appId = symTable.getAppID();
		mainContext.setAppId(appId);
		Map<String, Long> pageCompLinkNameIdMap = new HashMap<>();
		com.zoho.creator.metaobject.ZCApplication zcapp = com.zoho.creator.metaobject.MetaManagerBeanImpl
				.getInstance().getApplication(appId);

		List<com.zoho.creator.entitymodel.appcreator.Page_Component> pageCompIds = new ArrayList<>();
		List<com.zoho.creator.entitymodel.appcreator.Form> formsList = new ArrayList<>();
		zcapp.getPageComponents().forEachRemaining(pageCompIds::add);
		zcapp.getFormEntities().forEachRemaining(formsList::add);
		
		Predicate<Long> isForm = componentId -> {
			return formsList.stream().anyMatch(
					form -> componentId.equals(form.getFormId()));
		};
		
		pageCompIds.retainAll(
				pageCompIds.stream()
					.filter(comp -> isForm.test(comp.getPageComponentId()))
					.collect(Collectors.toList())
				);
		
		// If two form components share a name, the later one replaces the earlier in the map.
		pageCompIds.forEach(comp -> {
			Long l = pageCompLinkNameIdMap.put(comp.getComponentName(), comp.getPageComponentId());
		});
		mainContext.setPageCompDetailsMap(pageCompLinkNameIdMap);
		HierarchyProcessor hierarchyProcessor = new HierarchyProcessor(mainContext);
		hierarchyProcessor.process();
	}

	/**
	 * Processes the given roles context on behalf of the application owner and
	 * then populates the list of roles.
	 * 
	 * @throws Exception
	 */
	public void populateRoles(RolesUpdateContext ceoRoleBean) throws Exception {
		// A null context does nothing: no roles are processed or listed.
		if (ceoRoleBean != null) {
			final String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZUID);
			final String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(ownerZUID);
			BaseContext baseContext = new BaseContext();
			Long appId = symTable.getAppID();
			// The owner acts as both admin and login user, and the context is never a portal.
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(ownerZUID, loginUserDisp, loginUserEmailID);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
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
			// Roles are processed before the list is populated from the same context and base
			// context.
			RolesProcessor processor = new RolesProcessor(ceoRoleBean);
			processor.process();
			RolesUpdateContext.populateListOfRoles(ceoRoleBean, baseContext, appId);
		}
	}

	/**
	 * 
	 * This method is intended to create new entry for FormAction table, or to
	 * update it when the action already exists.
	 * 
	 * @param formID
	 * @param actionType
	 * @param workflowID
	 * @param appDobj
	 * @return
	 * @throws DataAccessException
	 */

	private Row addToFormAction(Object formID, int actionType, Object workflowID, DataObject appDobj)
			throws DataAccessException {
		// An existing row for this form and event is updated in place; otherwise a new row is
		// added.
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("FormAction", "FORM_ID"), formID, 0);
		formActCrit = formActCrit
				.and(new Criteria(new Column("FormAction", "EVENT"), actionType, 0));
		Row formAction = appDobj.getRow("FormAction", formActCrit);
		if (formAction == null) {
			isUpdate = false;
			formAction = new Row("FormAction");
		}

		formAction.set("FORM_ID", formID);
		formAction.set("EVENT", actionType);
		formAction.set("WORKFLOW_ID", workflowID);
		if (!isUpdate) {
			appDobj.addRow(formAction);
		} else {
			appDobj.updateRow(formAction);
		}
		return formAction;
	}

	/**
	 * Adds or updates the FormPreAction row found by formID and actionType, storing xmlString with
	 * its template name replaced through templateLinkNames.
	 */
	private Row addToFormPreAction(Object formID, int actionType, Object worflowID, DataObject dataObj,
			String xmlString) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formPreActCrit = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
		formPreActCrit = formPreActCrit
				.and(new Criteria(new Column("FormPreAction", "EVENT"), actionType, 0));
		Row formPreAction = dataObj.getRow("FormPreAction", formPreActCrit);
		if (formPreAction == null) {
			isUpdate = false;
			formPreAction = new Row("FormPreAction");
		}
		// Only a literal "<template>" tag triggers the rewrite, so a template element with
		// attributes is left as is. Only the first template element is changed. If parsing or
		// transforming fails, the error is logged and the original xmlString is stored unchanged.
		if (xmlString.contains("<template>")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
				String templateName = doc.getElementsByTagName("template").item(0).getTextContent();
				String newTemplateName = templateLinkNames.get(templateName);
				
				Element childNodeEle = (Element) doc.getElementsByTagName("template").item(0);
				// Clearing the text first drops the old name, so the CDATA section holding the
				// mapped name is the element's only content.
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
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occured ::: " + e.getMessage(), e);
			}
		}

		formPreAction.set("FORM_ID", formID);
		// EVENT is written as 22 whatever actionType is; actionType is used only for the lookup
		// above and for the FormAction row.
		formPreAction.set("EVENT", 22);
		// Emoji are removed just before storing, after any template rewrite.
		formPreAction.set("CONTENT", CommonUtil.detectAndRemoveEmoji(xmlString));
		if (!isUpdate) {
			dataObj.addRow(formPreAction);
		} else {
			dataObj.updateRow(formPreAction);
		}

		// A failure here is logged and not rethrown, so the FormPreAction row stays added or
		// updated. formID must be a Long; any other type also ends in this catch.
		try {
			ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm((Long) formID);
			Long appId = zcform.getApplicationId();
			AppUpdateManager.getInstance(appId).updateModifiedTime(
					Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), (Long) formID, true);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occured ::: " + e.getMessage(), e);
		}

		// The matching FormAction row for formID and actionType is written only when
		// isNewPopulation() is false.
		if(!isNewPopulation()){
			addToFormAction(formID, actionType, worflowID, dataObj);
		}
		return formPreAction;
	}

	/**
	 * This method is intended to add or update an entry in FormCompAction table.
	 * 
	 * @param formCompID
	 * @param workflowType
	 * @param workflowID
	 * @param appDobj
	 * @return Row
	 * @throws DataAccessException
	 */
	private Row addToFormCompAction(Object formCompID, int workflowType, Object workflowID, DataObject appDobj)
			throws DataAccessException {
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID,
				0);
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("FormCompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("FormCompAction", formCompActCrit);
		if (formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("FormCompAction");
		}

		formCompAction.set("FORM_COMPONENT_ID", formCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			appDobj.addRow(formCompAction);
		} else {
			appDobj.updateRow(formCompAction);
		}

		return formCompAction;
	}

	/**
	 * Adds or updates the SubFormComp_CompAction row keyed by both component ids and workflowType,
	 * then returns it.
	 */
	private Row addToSubFormCompAction(Object subFormCompID, Object formCompID, int workflowType, Object workflowID,
			DataObject appDobj) throws DataAccessException {
		boolean isUpdate = true;
		Criteria formCompActCrit = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
				formCompID, 0);
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), subFormCompID,
						0));
		formCompActCrit = formCompActCrit
				.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), workflowType, 0));
		Row formCompAction = appDobj.getRow("SubFormComp_CompAction", formCompActCrit);
		if (formCompAction == null) {
			isUpdate = false;
			formCompAction = new Row("SubFormComp_CompAction");
		}

		// SUB_FORM_COMP_COMPONENT_ID takes formCompID and SUB_FORM_COMPONENT_ID takes
		// subFormCompID, the same pairing the lookup criteria use.
		formCompAction.set("SUB_FORM_COMP_COMPONENT_ID", formCompID);
		formCompAction.set("SUB_FORM_COMPONENT_ID", subFormCompID);
		formCompAction.set("TYPE", workflowType);
		formCompAction.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			appDobj.addRow(formCompAction);
		} else {
			appDobj.updateRow(formCompAction);
		}
		return formCompAction;
	}

	/**
	 * Adds or updates the Form_Button_WFlow row keyed by buttonID and event; an existing row is
	 * changed in place, otherwise a new one is added.
	 */
	private Row addToFormButtonWflow(Object buttonID, int event, Object workflowID, DataObject dobj)
			throws DataAccessException {
		boolean isUpdate = true;
		Criteria formActCrit = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID,
				0);
		formActCrit = formActCrit.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), event, 0));
		Row frmButtonWflow = dobj.getRow("Form_Button_WFlow", formActCrit);
		if (frmButtonWflow == null) {
			isUpdate = false;
			frmButtonWflow = new Row("Form_Button_WFlow");
		}

		frmButtonWflow.set("BUTTON_ID", buttonID);
		frmButtonWflow.set("EVENT", event);
		frmButtonWflow.set("WORKFLOW_ID", workflowID);

		if (!isUpdate) {
			dobj.addRow(frmButtonWflow);
		} else {
			dobj.updateRow(frmButtonWflow);
		}
		return frmButtonWflow;
	}
}
