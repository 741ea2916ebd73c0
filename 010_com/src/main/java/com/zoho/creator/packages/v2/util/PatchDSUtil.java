/*
 * Supports installing an app patch whose definition is split into named DS sections. It builds
 * `${TAG_ZC_SB_EXT_APP...}` placeholders from app link names and maps them to application IDs. It
 * folds an AppMeta into a bitmask of the DS sections it touches. It walks parsed form, page and
 * profile trees and marks each bean as an add or an update by checking what already exists in the
 * stored metadata. It also logs each patch DS body.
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
	 * Builds a tag from an app ID and a splitter; for example, ID 1200 with splitter "-" gives
	 * "${TAG_ZC_SB_EXT_APP-1200}".
	 */
	public static final BiFunction<Long,String, String> EXT_APP_REPLACE_TAG = (appID, splitter) -> "${TAG_ZC_SB_EXT_APP"+splitter+appID+"}";

//	${TAG_ZC_SB_EXT_APP_43353020}
	public static final Pattern REGEX_EXTERNAL_APP_TAG = Pattern.compile("\\$\\{TAG\\_ZC\\_SB\\_EXT\\_APP\\_[0-9]+\\}");

	/**
	 * Uses "_" as the splitter, so the result matches REGEX_EXTERNAL_APP_TAG.
	 */
	public static String getDependentEnvironmentTag(String sandboxAppLinkName) throws Exception{
		return getDependentEnvironmentTag(sandboxAppLinkName, "_");
	}
	
	/**
	 * 
	 * @param splitterStr - ${TAG_ZC_SB_EXT_APP"splitterStr"APP_ID} 
	 */
	public static String getDependentEnvironmentTag(String sandboxAppLinkName, String splitterStr) throws Exception{
		// The ID lookup gets the link name with every underscore turned into a hyphen, so "my_app"
		// is looked up as "my-app".
		sandboxAppLinkName = sandboxAppLinkName.contains("_")? sandboxAppLinkName.replaceAll("_", "-"): sandboxAppLinkName;
		Long appID = AppCreatorUtil.getAppId(sandboxAppLinkName, true);
		return EXT_APP_REPLACE_TAG.apply(appID,splitterStr);
	}

	/**
	 * Returns a map from each tag to an application ID, covering every WebApplication row that
	 * passes the basic excludable-apps criteria. The key's ID comes from a fresh lookup by link
	 * name, but the value is the row's APPLICATION_ID column. Rows that give the same tag
	 * overwrite one another, and the last row read wins.
	 */
	public static HashMap<String, Long> getAppNamesWithTag(AppVersionBean appVersionBean) throws Exception{
		HashMap<String,Long> appNamesZCTag = new HashMap<String,Long>();
		SelectQuery selQuery = new SelectQueryImpl(new Table("WebApplication"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("WebApplication","LINK_NAME"));
		Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
		selQuery.setCriteria(criteria);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Iterator it = dobj.getRows("WebApplication");
		while(it.hasNext()){
			Row row = (Row)it.next();
			// Each row costs one more ID lookup through getDependentEnvironmentTag.
			String str = PatchDSUtil.getDependentEnvironmentTag((String)row.get("LINK_NAME"));
			appNamesZCTag.put(str, (Long)row.get("APPLICATION_ID"));
		}
		return appNamesZCTag;
	}

	/**
	 * ORs together the code of each DS section the patch touches, so a section flagged by several
	 * checks is set only once. For example, a WEB config that is not all deleted plus connections
	 * gives APP_DS | UDS. Page presets, language patches, contextual messages and extension
	 * patches must be non-null collections, or this throws.
	 */
	public static int calculateTaskActualCode(AppMeta appMeta) throws Exception{
		int toRet =0;
		if(appMeta.getDeivceConfigMetas() != null) {
			Set<Integer> deviceTypes = appMeta.getDeivceConfigMetas().keySet();
			for (Integer eachType : deviceTypes) {
				PackageConstants.DeviceType deviceType = PackageConstants.DeviceType.getDeviceType(eachType);
				// Device types whose config entry is null add no bits.
				if(appMeta.getDeivceConfigMetas().get(eachType) == null) {
					continue;
				}
				switch (deviceType) {
				case WEB:
					DeviceConfigMeta weBdeviceConfigMeta = appMeta.getDeivceConfigMetas().get(eachType);
					if (!weBdeviceConfigMeta.isAllSectionDeleted()) {
						toRet |= AppDSOperations.DSNames.APP_DS.code;
					}
					// DEVICE_WEB_DS needs both the app menu to be enabled and a device config in
					// the WEB entry.
					if (appMeta.getZCApplication().getAppLayoutDetails().isAppMenuEnabled() && appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).isDeviceConfigPresent()) {
						toRet |= AppDSOperations.DSNames.DEVICE_WEB_DS.code;
					}
					break;
				case MOBILE:
					toRet |= AppDSOperations.DSNames.DEVICE_MOBILE_DS.code;
					break;
				case TABLET:
					toRet |= AppDSOperations.DSNames.DEVICE_TABLET_DS.code;
				default:
					break;
				}
			}
		}
		if (appMeta.hasConnections()) {
			toRet |= AppDSOperations.DSNames.UDS.code;
		}
		if (appMeta.hasAppVariablesPatch()) {
			toRet |= AppDSOperations.DSNames.APP_DS.code;
		}
		if (!appMeta.getPagePresets().isEmpty()) {
			toRet |= AppDSOperations.DSNames.APP_DS.code;
		}
		if (appMeta.getPermissionDsMeta() != null) {
			toRet |= AppDSOperations.DSNames.PERMISSIONS_DS.code;
		}
		// A workflow DS is counted unless it holds only deleted BPs or only deleted batch
		// workflows.
		if(appMeta.getWorkflowDsMeta() != null && !(appMeta.getWorkflowDsMeta().hasOnlyDeletedBP() || appMeta.getWorkflowDsMeta().hasOnlyDeletedBatchWF())) {
			toRet |= AppDSOperations.DSNames.WORKFLOW_DS.code;
		}
		if (appMeta.getLocalizationSelectionPatch() != null || !appMeta.getLanguagePatches().isEmpty()) {
			toRet |= AppDSOperations.DSNames.TRANSLATION_DS.code;
		}
		if (!appMeta.getContextualMessages().isEmpty()) {
			toRet |= AppDSOperations.DSNames.CONTEXTUAL_MESSAGE.code;
		}
		if (!appMeta.getExtensionConfigurationPatches().isEmpty()) {
			toRet |= AppDSOperations.DSNames.EXTENSION_RESOURCES.code;
		}
		return toRet;
	}

	/**
	 * On update, flags each field, button and print template named in the tree as add or update. A
	 * name counts as an update when the stored form already has an item by that name, and as an
	 * add otherwise. Names absent from the bean are skipped. On a new form, it only registers the
	 * bean with the app bean and marks the form as not an update.
	 */
	public static void checkAndUpdateFormBean(FormTree frmTreeObj,boolean isUpdate) throws Exception {
		CommonTree frmTree = frmTreeObj.getFormTree();
		DelugeFormBean frmBean = (DelugeFormBean) frmTreeObj.getClientObject();
		// 2: stateless form, 1: regular form
		int formType = frmBean.isStatelessForm() ? 2 : 1;
		if (isUpdate) {
			ZCForm formObj = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(frmBean.getFormID());
			CommonTree columnsTree = (CommonTree)frmTree.getFirstChildWithType(65);
			if (columnsTree != null) {
				// seqNo runs across all columns and grows only for fields found in the bean. For
				// example, fields a and b in column 0 and c in column 1 get sequence 1, 2, 3 with
				// display columns 1, 1 and 2.
				int seqNo = 1;
				int totalCols = columnsTree.getChildCount();
				for (int colInd=0;colInd < totalCols;colInd++) {
					CommonTree fieldsTree = (CommonTree)columnsTree.getChild(colInd);
					for (int fieldInd=0;fieldInd < fieldsTree.getChildCount();fieldInd++) {
						CommonTree fieldTree = (CommonTree)fieldsTree.getChild(fieldInd);
						String linkName = ValidateTree.removeQuotes(fieldTree.getText());
						if (frmBean.hasFormComponent(linkName)) {
							DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(linkName);
							// The link name from the tree is looked up as a label name on the
							// stored form.
							Form_Component fc = formObj.getFormComponentByLabelName(linkName);
							if (fc != null) {
								formCompBean.setAdd(false);
								formCompBean.setIsUpdate(true);
							} 
							else {
								formCompBean.setAdd(true);
								formCompBean.setIsUpdate(false);
							}
							// Group components still get a column and sequence number but are not
							// added to the modified list.
							if(!((FormComponentBean)formCompBean).isGroupFormComponent()){
								frmBean.addModifiedFormComps(formCompBean);
							}
							formCompBean.setDisplayColumn(colInd+1);
							formCompBean.setSequenceNumber(seqNo++);
						}
					}
				}
			}
			CommonTree actionsTree = (CommonTree) frmTree.getFirstChildWithType(58);
			if (actionsTree != null) {
				int totalActions = actionsTree.getChildCount();
				// In a stateless form each action's first child is the button node. In a regular
				// form every child of an action is a button node.
				if (formType == 2) {
					for (int actionInd=0;actionInd < totalActions;actionInd++) {
						CommonTree actionTree = (CommonTree)actionsTree.getChild(actionInd);
						CommonTree buttonTree = (CommonTree)actionTree.getChild(0);
						updateButtonCompBean(buttonTree,true,frmBean,formObj);
					}
				} 
				else {
					for (int actionInd=0;actionInd < totalActions;actionInd++) {
						CommonTree actionTree = (CommonTree)actionsTree.getChild(actionInd);
						for (int buttonsInd=0;buttonsInd < actionTree.getChildCount() ;buttonsInd++) {
							CommonTree buttonTree = (CommonTree)actionTree.getChild(buttonsInd);
							updateButtonCompBean(buttonTree,false,frmBean,formObj);
						}
					}
				}
			}
			CommonTree printTemplateTree = (CommonTree)frmTree.getFirstChildWithType(180);
			if (printTemplateTree != null) {
				HashMap<String,RecordSummaryEditBean> templatesMap = frmBean.getTemplates();
				int totalPrintTempl = printTemplateTree.getChildCount();
				for (int i=0;i < totalPrintTempl;i++) {
					CommonTree eachTemplateTree = (CommonTree)printTemplateTree.getChild(i);
					// The template's link name is the text of the first child of each template
					// node.
					eachTemplateTree = (CommonTree)eachTemplateTree.getChild(0);
					String templateLinkName = new String(eachTemplateTree.getText());
					if (frmBean.hasTemplate(templateLinkName)) {
						RecordSummaryEditBean recSummaryBean = frmBean.getTemplate(templateLinkName);
						ZCRecordTemplate zcTemplate = formObj.getTemplate(templateLinkName);
						if (zcTemplate != null) {
							recSummaryBean.setAdd(false);
							recSummaryBean.setIsUpdate(true);
							recSummaryBean.setContentUpdate(true);
						} 
						else {
							recSummaryBean.setAdd(true);
							recSummaryBean.setIsUpdate(false);
							recSummaryBean.setContentUpdate(false);
						}
						// The bean is put back into the form bean's template map under its link
						// name.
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
	private static void updateButtonCompBean(CommonTree buttonTree,boolean isStateless,DelugeFormBean frmBean,ZCForm formObj)  {
		// A stateless button takes its name from the node itself, and a regular button takes it
		// from the node's first child.
		String btnLinkName = isStateless ? buttonTree.getText() : buttonTree.getChild(0).getText();
		if (frmBean.hasButton(btnLinkName)) {
			ButtonComponentBean btnCompBean = frmBean.getButton(btnLinkName);
			if (formObj.getButton(btnLinkName) != null) {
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
	 * Builds a fresh PageDSBean for the page whose link name is the tree's first child. If the app
	 * already has that page, its ID is set as both pageID and zcpagesId and the bean is an update.
	 * If not, no ID is set and the bean is an add.
	 */
	public static PageDSBean checkandupdatePageBean(PagesTree pgTree,Long appID) throws Exception{
		CommonTree pageTree = pgTree.getOriginalTree();
		String pageLinkName = pageTree.getChild(0).getText();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		PageDSBean pageBean = new PageDSBean();
		pageBean.setAppLinkName(app.getApplicationLinkName());
		Long pageID = app.getPageComponentEntity(pageLinkName) != null ? app.getPageComponentEntity(pageLinkName).getPageComponentId() : null;
		if (pageID != null) {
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
	 * Returns the existing profile ID for the named profile, looked up in the user profiles or the
	 * portal profiles by the profile type text. It returns null for any other type or for a name
	 * the app bean does not hold.
	 */
	public static Long checkandupdateProfile(CommonTree profileTree,DelugeAppBean appBean) throws Exception {
		CommonTree profileNameTree = (CommonTree)profileTree.getFirstChildWithType(612);
		String profileName = profileNameTree.getChild(0).getText();
		// Drops the first and last characters, so "\"Admin\"" becomes Admin; a name shorter than
		// two characters would throw here.
		profileName = profileName.substring(1, profileName.length()-1);
		CommonTree profileTypetree = (CommonTree)profileTree.getFirstChildWithType(634);
		if(profileTypetree.getChild(0).getText().equals("Users_Permissions")) {
			if(appBean.hasUserProfile(profileName)) {
				Long profileId = appBean.getUserProfileId(profileName);
				return profileId;
			}
		}
		else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")) {
			if(appBean.hasPortalProfile(profileName)) {
				Long profileId = appBean.getPortalProfileId(profileName);
				return profileId;
			}
		}
		return null;
	}

	/**
	 * Writes one SEVERE record per DS entry with the tag, app link name, DS key and body; the
	 * order follows Hashtable iteration.
	 */
	public static void logPatchDS(String logTag,String appLinkName,Hashtable<String, String> mapPatchDS) {
		for(Map.Entry<String, String> eachDS:mapPatchDS.entrySet()) {
				PatchDSInstall.LOGGER.log(Level.SEVERE, "{0} ::: {1} ::: {2} :::\n{3}", new Object[] {
						logTag, appLinkName, eachDS.getKey(), eachDS.getValue() });
		}
	}
}
