/*
 * Turns one application component into Deluge script text and back into a parse tree, driven by
 * the action on the shared AppDSContext. getInstance binds an instance to one component kind and
 * an input map. For EXPORT, execute loads the application, fills a template value map and stores
 * the generated text in the context's DS meta-string map. For PARSE, it reads that text back under
 * the same key and stores the parser's CommonTree in the context. Keys take the form
 * kind#linkName, so both phases must build each key the same way.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Each instance describes one component; compType and inputs are public and are filled by
 * getInstance before execute reads them.
 */
public class AppComponentDSProcessor implements Filter {
	private static Logger logger = Logger
			.getLogger(AppComponentDSProcessor.class.getName());
	/**
	 * Selects the branch in both the EXPORT and PARSE switches and is the first part of every
	 * meta-string and tree key.
	 */
	public DSComponentType compType;
	/**
	 * The keys read depend on compType, e.g. formLinkName for FORM, or wfLinkName and wfType for
	 * workflows; values are cast directly, so a value of another type throws ClassCastException.
	 */
	public HashMap<String, Object> inputs;

	/**
	 * EXPORT handles every kind except REPORT, SECTION and ROLES; PARSE handles only FORM, VIEW,
	 * NEW_PAGE, APP_WORKFLOW, FORM_FIELD, FUNCTION and PROFILE, and the rest fall to default and
	 * do nothing.
	 */
	public enum DSComponentType {
		FORM, VIEW, REPORT, DEVICE, SECTION, PROFILE, ROLES, FUNCTION, NEW_PAGE, FORM_FIELD, APP_WORKFLOW, APPROVAL_WORKFOW, SHARING_RULE, PRINT_TEMPLATE;
	}

	/**
	 * The map is kept as given rather than copied, so entries the caller adds later are still seen
	 * by execute.
	 */
	public static AppComponentDSProcessor getInstance(DSComponentType compType,
			HashMap<String, Object> inputs) {

		AppComponentDSProcessor toRet = new AppComponentDSProcessor();
		toRet.compType = compType;
		toRet.inputs = inputs;
		return toRet;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		// The chain context must be an AppDSContext, otherwise the cast throws ClassCastException.
		AppDSContext mainContext = (AppDSContext) context;

		switch (mainContext.action) {

		case EXPORT:
			Long appID = (Long) inputs.get("appID");
			Long scopeID = (Long) inputs.get("scopeID");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			// Starts from the shared initial template values for this scope and application; each
			// branch below adds its own object and flags before calling a generator.
			HashMap<String, Object> values = GenerateScript
					.loadInitialValues(mainContext.sharedByDispName, scopeID,
							app);
			String content;
			switch (compType) {
			case FORM:
				String formLinkName = (String) inputs.get("formLinkName");
				ZCForm form = app.getForm(formLinkName);
				values.put("form", form);
				values.put("isDefinition", true);
				// Passed to getFormDefinitionStr under hideShowProperty; formaction, fields and
				// recordsummary are on, and the other three are off.
				HashMap<String, Boolean> hideShowProp = new HashMap<>();
				hideShowProp.put("formaction", true);
				hideShowProp.put("formcompaction", false);
				hideShowProp.put("fields", true);
				hideShowProp.put("payment", false);
				hideShowProp.put("recordsummary", true);
				hideShowProp.put("formrules", false);
				values.put("hideShowProperty", hideShowProp);
				content = GenerateScript.getFormDefinitionStr(values);
				// Only non-empty text is stored, e.g. form "orders" goes under "FORM#orders"; when
				// nothing is stored, PARSE later finds no text and skips the form.
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + formLinkName, content);
				break;
			case VIEW:
				String viewLinkName = (String) inputs.get("viewLinkName");
				ZCView zcview = app.getView(viewLinkName);
				values.put("view", zcview);
				values.put("isDefinition", true);
				values.put("isTemplate", true);
				values.put("isSandbox", true);
				content = GenerateScript.getViewDefinitionStr(values);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + viewLinkName, content);
				break;
			case NEW_PAGE:
				String pageLinkName = (String) inputs.get("pageLinkName");
				// Page text comes from the page component id, not from the values map;
				// getPageComponentEntity's result is dereferenced directly.
				content = PageDelugeContent
						.getDSString(
								app.getPageComponentEntity(pageLinkName)
										.getPageComponentId(), "");
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + pageLinkName, content);
				break;
			case APPROVAL_WORKFOW:
			case APP_WORKFLOW:
				formLinkName = (String) inputs.get("formLinkName");
				String wfType = (String) inputs.get("wfType");
				String wfLinkName = (String) inputs.get("wfLinkName");
				// Trace: wfType "approval" with a form gives wfType 2 plus formLinkName;
				// "approval" without a form falls to the else branch and gives 1; "payment" gives
				// 7; anything else gives 1.
				if ("approval".equals(wfType) && formLinkName != null) {
					values.put("formLinkName", formLinkName);
					values.put("wfType", 2);
				} else if ("payment".equals(wfType)) {
					values.put("wfType", 7);
				} else {
					values.put("wfType", 1);
				}
				values.put("zcworkflowname", wfLinkName);
				values.put("isDefinition", true);
				content = GenerateScript.getAppWFDefinition(values);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + wfLinkName, content);
				break;
			case FORM_FIELD:
				formLinkName = (String) inputs.get("formLinkName");
				String fieldLinkName = (String) inputs.get("fieldLinkName");
				ZCFormField field = app.getForm(formLinkName).getFormField(
						fieldLinkName);
				values.put("formField", field);
				values.put("isDefinition", true);
				values.put("isActionNeeded", false);
				content = DelugeScriptUtil.getFieldDefinitionStr(values);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + formLinkName + "#"
									+ fieldLinkName, content);
				break;

			case FUNCTION:
				String funName = (String) inputs.get("funName");
				String nameSpace = (String) inputs.get("nameSpace");
				String completFunctionName = (String) inputs.get("compName");
				// The function is found by funName and nameSpace, while compName is used only as
				// the storage key.
				Custom_Workflow customWf = app.getFunctionRow(funName,
						nameSpace);
				Long functionID = customWf.getFunctionId();
				content = GenerateScript.getWorkflowStringForFuncId(scopeID,
						appID, functionID, 0, "", false);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + completFunctionName,
							content);
				break;
			case PROFILE:
				String profileName = (String) inputs.get("profileName");
				// Profiles are read from the application resource; when no profile has this name,
				// nothing is stored.
				ZCAppResource zcRes = mmb.getResource(appID);
				Profiles profile = zcRes.getProfileEntity(profileName);
				if (profile != null) {
					HashMap<String, Object> profileMeta = ShareUtil
							.getProfilesMeta(profile, app);
					values.put("profileName", profileName);
					values.put("isProfileDefinition", true);
					values.put("profileObj", profileMeta);
					content = GenerateScript.getProfileDefinitionStr(values);
					if (content != null && !content.isEmpty())
						mainContext.dSZipMetaEntity.getDsMetaString().put(
								compType.toString() + "#" + profileName,
								content);

				}
				break;
			case SHARING_RULE:
				String ruleName = (String) inputs.get("ruleName");
				formLinkName = (String) inputs.get("formLinkName");
				ZCApplication zcApp = mmb.getApplication(appID);
				// Created once before the loop, so rules gathered for an earlier matching form
				// stay in the list that later searches see.
				List<Sharing_Rules> rulesList = new ArrayList<>();
				for (Form f : zcApp.getFormEntitiesList()) {
					// A form matches when its page component name equals formLinkName.
					if (zcApp.getPageComponentName(f.getFormId()).equals(
							formLinkName)) {
						mmb.getComponent(f.getFormId(), true)
								.getSharingRuleEntities()
								.forEachRemaining(rulesList::add);
						// Keeps the first collected rule whose name equals ruleName, or null if
						// none does.
						Sharing_Rules sharingRule = rulesList.stream()
								.filter(rule -> rule.getRuleName().equals(
										ruleName)).findFirst().orElse(null);
						if (sharingRule != null) {
							HashMap<String, Object> ruleMeta = ShareUtil
									.getSharingRuleDetailsMap(sharingRule,
											zcApp, formLinkName);
							values.put("ruleName", ruleName);
							values.put("isSharingRuleDefinition", true);
							values.put("eachRuleObj", ruleMeta);
							// The same generator as profiles; the isSharingRuleDefinition flag and
							// eachRuleObj select the sharing-rule output.
							content = GenerateScript
									.getProfileDefinitionStr(values);
							if (content != null && !content.isEmpty())
								mainContext.dSZipMetaEntity.getDsMetaString()
										.put(compType.toString() + "#"
												+ ruleName, content);
						}
					}
				}
				break;
			case DEVICE:
				String deviceType = (String) inputs.get("deviceType");
				String deviceTitle = (String) inputs.get("deviceTitle");
				values.put("isDeviceDefinition", true);
				// Unlike the other branches, isDefinition is false here; the key uses deviceType,
				// so deviceTitle only reaches the template.
				values.put("isDefinition", false);
				values.put("deviceType", deviceType);
				values.put("deviceName", deviceTitle);
				content = GenerateScript.getDeviceDefinition(values);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + deviceType, content);
				break;
			case PRINT_TEMPLATE:
				formLinkName = (String) inputs.get("formLinkName");
				String templateLinkName = (String) inputs
						.get("templateLinkName");
				// The key is built from templateLinkName alone, without the form name.
				ZCRecordTemplate template = app.getForm(formLinkName)
						.getTemplate(templateLinkName);
				values.put("template", template);
				values.put("isPrintTempDefinition", true);
				values.put("customlayout", false);
				content = GenerateScript.getTemplateDefinitionStr(values);
				if (content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(
							compType.toString() + "#" + templateLinkName,
							content);
				break;

			default:
				break;
			}

			break;
		case PARSE:
			// Falls back to false when the input has no enableCustomAdaptor entry.
			boolean enableCustomAdaptor = (boolean) inputs.getOrDefault(
					"enableCustomAdaptor", Boolean.FALSE);
			switch (compType) {
			case FORM:
				String formLinkName = (String) inputs.get("formLinkName");
				// String concatenation calls the enum's toString, so this key matches the one
				// EXPORT built for the same link name.
				String dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(compType + "#" + formLinkName);
				// Missing text stores no tree and raises no error.
				if (dsContent != null) {
					// Every parsed kind uses the same parser setup; only the grammar rule called
					// afterwards differs.
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.form_return treeObj = parser.form();
					CommonTree formTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#"
							+ formLinkName, formTree);
				}
				break;
			case VIEW:
				String viewLinkName = (String) inputs.get("viewLinkName");
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(compType + "#" + viewLinkName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.view_return treeObj = parser.view();
					CommonTree viewTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#"
							+ viewLinkName, viewTree);
				}
				break;
			case NEW_PAGE:
				String pageLinkName = (String) inputs.get("pageLinkName");
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(compType + "#" + pageLinkName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.pages_return treeObj = parser.pages();
					CommonTree newPageTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#"
							+ pageLinkName, newPageTree);
				}
				break;
			case APP_WORKFLOW:
				String wfLinkName = (String) inputs.get("wfLinkName");
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(compType + "#" + wfLinkName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.appWorkFlow_return treeObj = parser.appWorkFlow();
					CommonTree wfTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#" + wfLinkName,
							wfTree);
				}
				break;
			case FORM_FIELD:
				formLinkName = (String) inputs.get("formLinkName");
				String fieldLinkName = (String) inputs.get("fieldLinkName");
				// Must match the three-part key written during EXPORT, or no text is found.
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(
								compType + "#" + formLinkName + "#"
										+ fieldLinkName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.fieldDefAlone_return treeObj = parser.fieldDefAlone();
					CommonTree fieldTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#" + formLinkName
							+ "#" + fieldLinkName, fieldTree);
				}
				break;

			case FUNCTION:
				String completFunctionName = (String) inputs.get("compName");
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(
								compType + "#" + completFunctionName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					// This rule's return type is declared on ApplicationParser_ExpressionParser
					// but is reached through the same ApplicationParser instance.
					ApplicationParser_ExpressionParser.functionDefinition_alone_return treeObj = parser
							.functionDefinition_alone();
					CommonTree funTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#"
							+ completFunctionName, funTree);
				}
				break;
			case PROFILE:
				String profileName = (String) inputs.get("profileName");
				dsContent = (String) mainContext.dSZipMetaEntity
						.getDsMetaString().get(compType + "#" + profileName);
				if (dsContent != null) {
					ApplicationParser parser = DSUtil.getParser(dsContent,
							enableCustomAdaptor, false, mainContext);
					ApplicationParser.profile_return treeObj = parser.profile();
					CommonTree wfTree = (CommonTree) treeObj.getTree();
					mainContext.putIntoCompTreeObj(compType + "#" + profileName,
							wfTree);
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
			
		// Returning false lets the commons-chain chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false reports that any exception passed in was not handled here.
		return false;
	}

}
