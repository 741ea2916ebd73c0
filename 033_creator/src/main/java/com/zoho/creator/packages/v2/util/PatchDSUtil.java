/*
 * Supports installing package patches into an app's data stores. It builds external-app
 * placeholder tags and maps each tag to an app ID. It folds an AppMeta's patch contents into a bit
 * mask that names the data stores needing work. It also marks form fields, buttons, print
 * templates, pages and profiles read from parsed Deluge trees as new or existing, by looking them
 * up in the current app metadata. The form helper changes beans held by the tree and its app bean
 * in place, so callers read those beans afterwards.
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
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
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
	 * Builds "${TAG_ZC_SB_EXT_APP" + splitter + ID + "}"; for example, ID 42 with splitter "_"
	 * gives "${TAG_ZC_SB_EXT_APP_42}".
	 */
	public static final BiFunction<Long, String,String> EXT_APP_REPLACE_TAG = (appID,splitter) -> "${TAG_ZC_SB_EXT_APP" +splitter+ appID+"}";

	/**
	 * Matches only tags built with the "_" splitter and a decimal ID, so tags made with another
	 * splitter are not found by this pattern.
	 */
	public static final Pattern REGEX_EXTERNAL_APP_TAG = Pattern.compile("\\$\\{TAG\\_ZC\\_SB\\_EXT\\_APP\\_[0-9]+\\}");

	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception {
		// The default "_" splitter yields tags that REGEX_EXTERNAL_APP_TAG can match.
		return getDependentEnvironmentTag(sandboxAppLinkName, "_");
	}
	
	public static String getDependentEnvironmentTag(String sandboxAppLinkName, String splitterStr) throws Exception {
		
		// Each underscore becomes a hyphen before the ID lookup, so "my_app" is looked up as
		// "my-app". replaceAll reads "_" as a regex, but it has no special meaning there.
		sandboxAppLinkName = sandboxAppLinkName.contains("_")?sandboxAppLinkName.replaceAll("_", "-"):sandboxAppLinkName;
		
		Long  appID=AppCreatorUtil.getAppId(sandboxAppLinkName, true);
		return EXT_APP_REPLACE_TAG.apply(appID, splitterStr);

	}

	
	/**
	 * Maps the tag of every application row that passes the basic excludable-apps criteria to that
	 * row's APPLICATION_ID. Each key comes from a separate ID lookup on the row's link name. If
	 * two rows give the same tag, the later row overwrites the earlier one.
	 */
	public static HashMap<String,Long> getAppNamesWithTag(AppVersionBean appVersionBean) throws Exception{
		
		HashMap<String,Long> appNamesZCTag=new HashMap<String, Long>();
		
		SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication","LINK_NAME"));
		
	    Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		
		selQuery.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Iterator it = dobj.getRows("WebApplication");
		
		Row row;
		while(it.hasNext()){
			row = (Row)it.next();
			
			String str=PatchDSUtil.getDependentEnvironmentTag((String) row.get("LINK_NAME"));
			appNamesZCTag.put(str,(Long) row.get("APPLICATION_ID"));
		
		}
		return 	appNamesZCTag;
	}

	/**
	 * ORs data-store codes into one mask, so conditions that set the same code, such as the
	 * several APP_DS checks, do not add up. For example, a web config whose sections were not all
	 * deleted plus a mobile config gives APP_DS | DEVICE_MOBILE_DS. A meta with no patches returns
	 * 0.
	 */
	public static int calculateTaskActualCode(AppMeta appMeta) throws Exception {

		int toRet = 0;
		/**
		 * ADD THE TASK ACCORDING TO ENTITIES
		 */
		if (appMeta.getDeivceConfigMetas() != null) {

			Set<Integer> deviceTypes = appMeta.getDeivceConfigMetas().keySet();
			for (Integer eachType : deviceTypes) {

				PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.getDeviceType(eachType);
				// A device key mapped to null adds nothing to the mask.
				if (appMeta.getDeivceConfigMetas().get(eachType) == null) {
					continue;
				}
				switch (deviceType) {

					case WEB:

						DeviceConfigMeta weBdeviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(eachType);
						
						if(!weBdeviceConfigMeta.isAllSectionDeleted()){
							toRet |= AppDSOperations.DSNames.APP_DS.code;
						}

						// The web menu flag depends only on the app menu patch, whether or not all
						// web sections were deleted.
						if (((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue())).isAppMenuPatchPresentForDeviceType()) {
							toRet |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
						}
						break;
					case MOBILE:
						toRet |= AppDSOperations.DSNames.DEVICE_MOBILE_DS.code;
						break;
					case TABLET:
						toRet |= AppDSOperations.DSNames.DEVICE_TABLET_DS.code;
						break;
					default:
						break;
				}
			}
		}
		// App variables and page presets also need the app data store, even when there is no web
		// device config.
		if (appMeta.hasAppVariablesPatch()) {
			toRet |= AppDSOperations.DSNames.APP_DS.code;
		}
		if (!appMeta.getPagePresets().isEmpty()) {
			toRet |= AppDSOperations.DSNames.APP_DS.code;
		}
		if (appMeta.getPermissionDsMeta()!=null) {
			toRet |= AppDSOperations.DSNames.PERMISSIONS_DS.code;
		}
		// A workflow meta that holds only deleted BP entries does not mark the workflow store.
		if (appMeta.getWorkflowDsMeta()!=null && !appMeta.getWorkflowDsMeta().hasOnlyDeletedBP()) {
			toRet |= AppDSOperations.DSNames.WORKFLOW_DS.code;
		}
		// Either a localization selection or any language patch is enough to mark translations.
		if (appMeta.getLocalizationSelectionPatch()!=null || !appMeta.getLanguagePatches().isEmpty()) {
			toRet |= AppDSOperations.DSNames.TRANSLATION_DS.code;
		}
		if(!appMeta.getContextualMessages().isEmpty()){
			toRet |= AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.code;
		}


		return toRet;

	}

	/**
	 * With isUpdate set, loads the stored form and marks each field, button and print template in
	 * the tree as an add or an update, depending on whether the stored form already has it.
	 * Without isUpdate, the whole form bean is registered with its app bean as a new form.
	 */
	public static void checkAndUpdateFormBean(FormTree frmTreeObj, boolean isUpdate) throws Exception {
		CommonTree frmTree = frmTreeObj.getFormTree();
		DelugeFormBean frmBean = (DelugeFormBean) frmTreeObj.getClientObject();
		// 2 = stateless form, 1 = normal form
		int formType = frmBean.isStatelessForm() ? 2 : 1;
		if (isUpdate) {
			ZCForm formObj = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(frmBean.getFormID());
			// Each child of the columns subtree is one display column, and each column's children
			// are field nodes whose quoted text is the field link name.
			CommonTree columnsTree = (CommonTree) frmTree.getFirstChildWithType(64);
			if (columnsTree != null) {
				// seqNo keeps counting across columns and only counts fields found in the bean.
				// Two columns with 2 and 3 such fields get sequence numbers 1 to 5 and display
				// columns 1, 1, 2, 2, 2.
				int seqNo = 1;
				int totalCols = columnsTree.getChildCount();
				for (int colInd = 0; colInd < totalCols; colInd++) {
					CommonTree fieldsTree = (CommonTree) columnsTree.getChild(colInd);
					for (int fieldInd = 0; fieldInd < fieldsTree.getChildCount(); fieldInd++) {
						CommonTree fieldTree = (CommonTree) fieldsTree.getChild(fieldInd);
						String linkName = ValidateTree.removeQuotes(fieldTree.getText());
						if (frmBean.hasFormComponent(linkName)) {
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(linkName);
							Form_Component fc = formObj.getFormComponentByLabelName(linkName);
							if (fc != null) {
								formCompBean.setAdd(false);
								formCompBean.setIsUpdate(true);
							} else {
								formCompBean.setAdd(true);
								formCompBean.setIsUpdate(false);
							}
							// Group components still get a column and a sequence number but are
							// left out of the modified list.
							if (!((FormComponentBean) formCompBean).isGroupFormComponent()) {
								frmBean.addModifiedFormComps(formCompBean);
							}
							formCompBean.setDisplayColumn(colInd + 1);
							formCompBean.setSequenceNumber(seqNo++);
						}
					}
				}
			}
			CommonTree actionsTree = (CommonTree) frmTree.getFirstChildWithType(57);
			if (actionsTree != null) {
				int totalActions = actionsTree.getChildCount();
				// In a stateless form, each action's first child is the button node itself. In a
				// normal form, each action holds several buttons whose names sit one level deeper,
				// which updateButtonCompBean handles through its isStateless flag.
				if (formType == 2) {
					for (int actionInd = 0; actionInd < totalActions; actionInd++) {
						CommonTree actionTree = (CommonTree) actionsTree.getChild(actionInd);
						CommonTree buttonTree = (CommonTree) actionTree.getChild(0);
						updateButtonCompBean(buttonTree, true, frmBean, formObj);
					}
				} else {
					for (int actionInd = 0; actionInd < totalActions; actionInd++) {
						CommonTree actionTree = (CommonTree) actionsTree.getChild(actionInd);
						for (int buttonsInd = 0; buttonsInd < actionTree.getChildCount(); buttonsInd++) {
							CommonTree buttonTree = (CommonTree) actionTree.getChild(buttonsInd);
							updateButtonCompBean(buttonTree, false, frmBean, formObj);
						}
					}
				}
			}
			CommonTree printTemplateTree = (CommonTree) frmTree.getFirstChildWithType(179);
			if (printTemplateTree != null) {
				HashMap<String, RecordSummaryEditBean> templatesMap = frmBean.getTemplates();
				int totalPrintTempl = printTemplateTree.getChildCount();
				for (int i = 0; i < totalPrintTempl; i++) {
					CommonTree eachTemplateTree = (CommonTree) printTemplateTree.getChild(i);
					// The template's link name is the text of the entry's first child.
					eachTemplateTree = (CommonTree) eachTemplateTree.getChild(0);
					String templateLinkName = new String(eachTemplateTree.getText());
					if (frmBean.hasTemplate(templateLinkName)) {
						RecordSummaryEditBean recSummaryBean = frmBean.getTemplate(templateLinkName);
						ZCRecordTemplate zcTemplate = formObj.getTemplate(templateLinkName);
						if (zcTemplate != null) {
							recSummaryBean.setAdd(false);
							recSummaryBean.setIsUpdate(true);
							recSummaryBean.setContentUpdate(true);
						} else {
							recSummaryBean.setAdd(true);
							recSummaryBean.setIsUpdate(false);
							recSummaryBean.setContentUpdate(false);
						}
						// Stores the bean under its link name in the bean's template map.
						templatesMap.put(templateLinkName, recSummaryBean);
					}
				}
			}
		} else {
			frmBean.getAppBean().addForm(frmBean);
			frmBean.setUpdate(false);
		}
	}

	/**
	 * Reads the button name from the node itself for stateless forms, or from its first child
	 * otherwise. Buttons unknown to the form bean are ignored. Known buttons are marked as add or
	 * update by checking the stored form, then queued as modified.
	 */
	private static void updateButtonCompBean(CommonTree buttonTree, boolean isStateless, DelugeFormBean frmBean, ZCForm formObj) {
		String btnLinkName = isStateless ? buttonTree.getText() : buttonTree.getChild(0).getText();
		if (frmBean.hasButton(btnLinkName)) {
			ButtonComponentBean btnCompBean = frmBean.getButton(btnLinkName);
			if (formObj.getButton(btnLinkName) != null) {
				btnCompBean.setAdd(false);
				btnCompBean.setIsUpdate(true);
			} else {
				btnCompBean.setAdd(true);
				btnCompBean.setIsUpdate(false);
			}
			frmBean.addModifiedFormComps(btnCompBean);
		}
	}

	/**
	 * Builds a page bean for the page named by the tree's first child. When the app already has a
	 * page with that link name, its ID is set as both page ID and zcpages ID and the bean is
	 * marked as an update. Otherwise the bean carries no ID and is marked as new.
	 */
	public static PageDSBean checkandupdatePageBean(PagesTree pgTree, Long appID) throws Exception {

		CommonTree pageTree = (CommonTree) pgTree.getOriginalTree();
		String pageLinkName = pageTree.getChild(0).getText();

		ZCApplication app = (ZCApplication) MetaManagerBeanImpl.getInstance().getApplication(appID);
		PageDSBean pageBean = new PageDSBean();
		pageBean.setAppLinkName(app.getApplicationLinkName());

		Long pageID = app.getPageComponentEntity(pageLinkName) != null ? app.getPageComponentEntity(pageLinkName).getPageComponentId() : null;

		if (pageID != null) {
			pageBean.setPageID(pageID);
			pageBean.setIsUpdate(true);
			pageBean.setZcpagesId(pageID);
		} else {
			pageBean.setIsUpdate(false);
		}

		return pageBean;
	}

	public static Long checkandupdateProfile(CommonTree profileTree, DelugeAppBean appBean) throws Exception {
		// The name node's first child holds the profile name in quotes. The substring strips the
		// first and last characters, so "\"Admin\"" becomes "Admin".
		CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(572);
		String profileName = profileNameTree.getChild(0).getText();
		profileName = profileName.substring(1, profileName.length() - 1);
		CommonTree profileTypetree = (CommonTree) profileTree.getFirstChildWithType(594);
		// The type node's text picks user profiles or portal profiles. The method returns null for
		// any other type and for a name the app bean does not have.
		if (profileTypetree.getChild(0).getText().equals("Users_Permissions")) {
			if (appBean.hasUserProfile(profileName)) {
				Long profileId = appBean.getUserProfileId(profileName);
				return profileId;
			}

		} else if (profileTypetree.getChild(0).getText().equals("Customer_Portal")) {
			if (appBean.hasPortalProfile(profileName)) {
				Long profileId = appBean.getPortalProfileId(profileName);
				return profileId;
			}
		}
		return null;
	}

	/**
	 * Writes one SEVERE log entry per data store, with the tag, the app, the store name and its
	 * content on a new line. An empty map logs nothing, and Hashtable gives no fixed order.
	 */
	public static void logPatchDS(String logTag, String appLinkName, Hashtable<String, String> mapPatchDS) {

		for (Map.Entry<String, String> eachDS : mapPatchDS.entrySet()) {

			PatchDSInstall.LOGGER.log(Level.SEVERE, "{0} ::: {1} ::: {2} :::\n{3}", new Object[] { logTag, appLinkName, eachDS.getKey(), eachDS.getValue() });

		}
	}
}
