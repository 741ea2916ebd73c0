/*
 * Helpers for applying a patch data structure (DS) to an application. They build placeholder tags
 * for references to other applications and compute a bitmask of the DS kinds a patch touches. They
 * also mark form fields, buttons, print templates, pages and profiles as new or updated by
 * checking parsed trees against stored metadata. The form check reads the FormTree's parse tree
 * and changes the beans held in its client object, so both must come from the same parse. Patch DS
 * text goes to the install logger.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.packages.v2.command.PatchDSInstall;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.antlr.runtime.tree.CommonTree;

public class PatchDSUtil {

	/**
	 * Concatenates the pieces, so app ID 42 with splitter "_" gives ${TAG_ZC_SB_EXT_APP_42}. Only
	 * tags built with "_" match REGEX_EXTERNAL_APP_TAG.
	 */
	public static final BiFunction<Long, String, String> EXT_APP_REPLACE_TAG = (appID, splitter) -> "${TAG_ZC_SB_EXT_APP" + splitter + appID + "}";
	/**
	 * The escapes make the dollar sign, braces and underscores literal, so a tag matches only when
	 * "_" is followed by one or more decimal digits.
	 */
	public static final Pattern REGEX_EXTERNAL_APP_TAG = Pattern.compile("\\$\\{TAG\\_ZC\\_SB\\_EXT\\_APP\\_[0-9]+\\}");

	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
		return getDependentEnvironmentTag(sandboxAppLinkName, "_");
	}

	/**
	 * Underscores in the link name become hyphens before the ID lookup, so "my_app" is looked up
	 * as "my-app". The tag holds the resolved numeric ID, not the link name.
	 */
	public static String getDependentEnvironmentTag(String sandboxAppLinkName, String splitterStr)throws Exception {
		sandboxAppLinkName = sandboxAppLinkName.contains("_") ? sandboxAppLinkName.replaceAll("_", "-") : sandboxAppLinkName;
		Long appID = AppCreatorUtil.getAppId(sandboxAppLinkName,true);
		return EXT_APP_REPLACE_TAG.apply(appID, splitterStr);
	}
	
	/**
	 * Maps each tag to its application ID, for applications that pass the basic excludable-apps
	 * filter. Each row makes a second ID lookup through getDependentEnvironmentTag. If two link
	 * names resolve to the same tag, the later row overwrites the earlier one.
	 */
	public static HashMap<String, Long> getAppNamesWithTag(AppVersionBean appVersionBean) throws Exception {
		HashMap<String,Long> appNamesZCTag = new HashMap<>();
		SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication", "LINK_NAME"));
		Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		selQuery.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Iterator it = dobj.getRows("WebApplication");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			String str = PatchDSUtil.getDependentEnvironmentTag((String) row.get("LINK_NAME"));
			appNamesZCTag.put(str, (Long) row.get("APPLICATION_ID"));
		}
		return appNamesZCTag;
	}
	
	/**
	 * ORs together one DSNames code per kind of content in the patch, and returns 0 when there is
	 * none. For example, a WEB config with sections plus a permissions meta gives APP_DS.code |
	 * PERMISSIONS_DS.code. The language patch and contextual message collections must not be null,
	 * because they are dereferenced without a check.
	 */
	public static int calculateTaskActualCode(AppMeta appMeta) {
		 int toRet = 0;
		if (appMeta.getDeivceConfigMetas() != null) {
			Set<Integer> deviceTypes = appMeta.getDeivceConfigMetas().keySet();
			for (Integer eachType : deviceTypes) {
				PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.getDeviceType(eachType);
				// A device type whose config value is null adds no code.
				if(appMeta.getDeivceConfigMetas().get(eachType) == null) {
					continue;
				}
				switch (deviceType) {
				case WEB: 
					DeviceConfigMeta weBdeviceConfigMeta =  appMeta.getDeivceConfigMetas().get(eachType);
					// A WEB config counts only when it has sections. MOBILE and TABLET entries add
					// their code whatever they contain.
					if(!weBdeviceConfigMeta.getSections().isEmpty()) {
						toRet = toRet | AppDSOperations.DSNames.APP_DS.code;
					}  
					break;
				case MOBILE: 
					 toRet = toRet | AppDSOperations.DSNames.DEVICE_MOBILE_DS.code;
					break;
				case TABLET:
					 toRet = toRet | AppDSOperations.DSNames.DEVICE_TABLET_DS.code;
					break;
				default:
					break;
				} 
			}
			
		}
		if(appMeta.getPermissionDsMeta() != null) {
			 toRet = toRet | AppDSOperations.DSNames.PERMISSIONS_DS.code;
		}
		
		if(appMeta.getWorkflowDsMeta() != null) {
			 toRet = toRet | AppDSOperations.DSNames.WORKFLOW_DS.code;
		}
		
		// Either a localization selection or at least one language patch is enough to set the
		// translation bit.
		if(appMeta.getLocalizationSelectionPatch() != null || !appMeta.getLanguagePatches().isEmpty()) {
			toRet = toRet | AppDSOperations.DSNames.TRANSLATION_DS.code;
		}
		
		if(!appMeta.getContextualMessages().isEmpty()) {
			toRet = toRet | AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.code;
		}
		return toRet;
	}
	
	/**
	 * With isUpdate false, the form is only registered with its app bean as new, and the tree is
	 * not read. With isUpdate true, the stored form is loaded by ID, and each named element in the
	 * tree is marked add or update by whether the stored form already has it.
	 */
	public static void checkAndUpdateFormBean(FormTree frmTreeObj, boolean isUpdate) throws Exception {
		CommonTree frmTree = frmTreeObj.getFormTree();
		DelugeFormBean frmBean = (DelugeFormBean)frmTreeObj.getClientObject();
		int formType = frmBean.isStatelessForm() ? 2 : 1;
		if(isUpdate) {
			ZCForm formObj = MetaManagerBeanImpl.getInstance().getForm(frmBean.getFormID());
			
			//Columns * Fields
			CommonTree columnsTree = (CommonTree)frmTree.getFirstChildWithType(63);
			if(columnsTree != null) {
				int seqNo = 1;
				int totalCols = columnsTree.getChildCount();
				for(int colInd=0;colInd<totalCols;colInd++) {
					CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
					for(int fieldInd=0;fieldInd<fieldsTree.getChildCount();fieldInd++) {
						CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
						String linkName = ValidateTree.removeQuotes(fieldTree.getText());
						// A field with no bean is skipped and uses no sequence number.
						if(frmBean.hasFormComponent(linkName)) {
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(linkName);
							Form_Component fc = formObj.getFormComponentByLabelName(linkName);
							if(fc != null) {
								formCompBean.setAdd(false);
								formCompBean.setIsUpdate(true);
							}
							else {
								formCompBean.setAdd(true);
								formCompBean.setIsUpdate(false);
							}
							// Group components still get a column and sequence, but they are not
							// added to the modified list.
							if(!formCompBean.isGroupFormComponent()) {
								frmBean.addModifiedFormComps(formCompBean);
							}
							formCompBean.setDisplayColumn(colInd+1);
							formCompBean.setSequenceNumber(seqNo++);
						}
					}
				}
			}
			
			//ACTIONS[ACTION*]
			//stateless-> name
			//child-> NAME [child0]
			CommonTree actionsTree = (CommonTree)frmTree.getFirstChildWithType(56);
			if(actionsTree != null) {
				int totalActions = actionsTree.getChildCount();
				if(formType == 2) { //Stateless
					for(int actionInd=0;actionInd<totalActions;actionInd++) {
						CommonTree actionTree = (CommonTree)actionsTree.getChild(actionInd);
						CommonTree buttonTree = (CommonTree)actionTree.getChild(0);
						updateButtonCompBean(buttonTree, true,frmBean,formObj);
					}
				}
				else {  //Stateful
					for(int actionInd=0;actionInd<totalActions;actionInd++) {
						CommonTree actionTree = (CommonTree)actionsTree.getChild(actionInd);
						for(int buttonsInd=0;buttonsInd<actionTree.getChildCount();buttonsInd++) {
							CommonTree buttonTree = (CommonTree)actionTree.getChild(buttonsInd);
							updateButtonCompBean(buttonTree, false,frmBean,formObj);
						}
					}
				}
			}
			
			//Print templates: first child of each template holds its name
 			CommonTree printTemplateTree = (CommonTree)frmTree.getFirstChildWithType(166);
 			if(printTemplateTree != null) {
 				HashMap<String,RecordSummaryEditBean> templatesMap = frmBean.getTemplates();
 				int totalPrintTempl = printTemplateTree.getChildCount();
 				for(int i=0;i<totalPrintTempl;i++) {
 					CommonTree eachTemplateTree = (CommonTree)printTemplateTree.getChild(i);
 					eachTemplateTree = (CommonTree) eachTemplateTree.getChild(0);   //template_name
 					String templateLinkName = new String(eachTemplateTree.getText());
 					if(frmBean.hasTemplate(templateLinkName)) {
 						RecordSummaryEditBean recSummaryBean = frmBean.getTemplate(templateLinkName);
 						ZCTemplate zcTemplate = formObj.getTemplate(templateLinkName);
 						if(zcTemplate != null) {  //Update
 							recSummaryBean.setAdd(false);
 							recSummaryBean.setIsUpdate(true);
 							// Content is flagged for update only when the template already exists
 							// on the form.
 							recSummaryBean.setContentUpdate(true);
 						}
 						else {
 							recSummaryBean.setAdd(true);
 							recSummaryBean.setIsUpdate(false);
 							recSummaryBean.setContentUpdate(false);
 						}
 						templatesMap.put(templateLinkName, recSummaryBean);
 					}
 				}
 			}
		}
		else {
			frmBean.getAppBean().addForm(frmBean);
			frmBean.setUpdate(false);
		}
	}
	
	/**
	 * For a stateless form the name is the node text; for a stateful form it is the first child's
	 * text. Buttons without a bean are ignored. Every matched button, new or existing, joins the
	 * modified list.
	 */
	private static void updateButtonCompBean(CommonTree buttonTree,boolean isStateless, DelugeFormBean frmBean, ZCForm formObj) {
		String btnLinkName = isStateless ? buttonTree.getText() : buttonTree.getChild(0).getText();
		if(frmBean.hasButton(btnLinkName)) {
			ButtonComponentBean btnCompBean = frmBean.getButton(btnLinkName);
			if(formObj.getButton(btnLinkName) != null) {
				btnCompBean.setAdd(false);
				btnCompBean.setIsUpdate(true);
			}
			else {
				btnCompBean.setAdd(true);
				btnCompBean.setIsUpdate(false);
			}
			frmBean.addModifiedFormComps(btnCompBean);
		}
	}
	
	/**
	 * The page link name is the text of the tree's first child. A fresh bean is built each call.
	 * When the application already has that page, its component ID serves as both the page ID and
	 * the zcpages ID.
	 */
	public static PageDSBean checkandupdatePageBean(PagesTree pgTree,Long appID) throws Exception {
		CommonTree pageTree = pgTree.getOriginalTree();
		String pageLinkName = pageTree.getChild(0).getText();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		PageDSBean pageBean = new PageDSBean();
		pageBean.setAppLinkName(app.getApplicationLinkName());
		Long pageID = app.getPageComponentEntity(pageLinkName) != null ? app.getPageComponentEntity(pageLinkName).getPageComponentId() : null;
		if(pageID != null) {
			pageBean.setPageID(pageID);
			pageBean.setIsUpdate(true);
			pageBean.setZcpagesId(pageID);
		}
		else {
			pageBean.setIsUpdate(false);
		}
		return pageBean;
	}

	
	/**
	 * Node type 513 carries the profile name as its first child, in quotes. Returns the app bean's
	 * ID for that profile, or null when the bean does not know it.
	 */
	public static Long checkandupdateProfile(CommonTree profileTree,DelugeAppBean appBean) throws Exception {
		CommonTree profileNameTree = (CommonTree)profileTree.getFirstChildWithType(513);
		String profileName = profileNameTree.getChild(0).getText();
		// strip the surrounding quotes
		profileName = profileName.substring(1,profileName.length()-1);
		if(appBean.hasProfile(profileName)) {
			Long profileID = appBean.getProfileID(profileName);
			return profileID;
		}
		return null;
	}

	/**
	 * Writes one SEVERE record per DS entry: tag, app link name and key on one line, then the DS
	 * text after a newline. Hashtable iteration order is unspecified, so the record order may
	 * vary.
	 */
	public static void logPatchDS(String logTag, String appLinkName, Hashtable<String, String> mapPatchDS) {
		for (Map.Entry<String, String> eachDS : mapPatchDS.entrySet()) {
			PatchDSInstall.LOGGER.log(Level.SEVERE, "{0} ::: {1} ::: {2} :::\n{3}", new Object[] { logTag,appLinkName,eachDS.getKey(), eachDS.getValue() });
		}
	}
}
