/*
 * Packages one application page, referred to here as a section, and applies it to the target
 * application as an add, a modify or a delete. generate records the page's display name, link
 * name, hidden flag and, when the page has components, each component's name and sequence number.
 * preInstall applies link-name renames and, for deleted patches, suffixes the link name with
 * "#Deleted", recording each rename through addSectionLinkNames. install then deletes, updates or
 * creates the page, using componentName as the lookup key and keeping AppDetails' section map in
 * step. postInstall, for added or modified patches, resolves the stored component names through
 * AppDetails and reorders the page's components.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SectionPatch extends Patch {

	private static Logger logger = Logger.getLogger(SectionPatch.class.getName());

	/**
	 * Private constructor fixes the component type to SECTION; instances come from getInstance.
	 */
	private SectionPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.SECTION, componentId);
	}

	protected static SectionPatch getInstance(Long componentId) {
		return new SectionPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is cached after the first call. Deleted patches take it from PackageUtil; all
		// others use the name of the page whose id is componentId.
		if (displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId, getComponentType());
			}
			else {
				displayName = mainContext.getZCApplication().getApplicationPageEntity(componentId).getPageName();
			}
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		Application_Page page = app.getApplicationPageEntity(componentId);
		JSONObject sectionJson = new JSONObject();
		sectionJson.put("displayName", page.getPageName());
		sectionJson.put("linkName", page.getPageLinkName());
		sectionJson.put("isHidden", page.getIsHidden());
		JSONObject pageCompIdVsSeqNo = new JSONObject();
		// Every page component of the application is scanned, and only those on this page are
		// kept. Keys are component names, so a repeated name keeps the last sequence number seen.
		Iterator<Page_Component> pageComps = app.getPageComponents();
		while (pageComps.hasNext()) {
			Page_Component pageComp = pageComps.next();
			if (pageComp.getPageId().equals(page.getPageId())) {
				pageCompIdVsSeqNo.put(pageComp.getComponentName(), pageComp.getSequenceNumber());
			}
		}
		// The key is left out when the page has no components; postInstall checks has() before
		// reading it.
		if (pageCompIdVsSeqNo.length() > 0) {
			sectionJson.put("pageCompIdVsSeqNo", pageCompIdVsSeqNo);
		}
		content = sectionJson.toString();
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// This runs when the action is not INSTALL, or when it is SYNCSERVICE. Deleted patches
		// leave displayName unset here.
		if (!mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			if (!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				ZCApplication zcapp = mainContext.getZCApplication();
				Application_Page page = zcapp.getApplicationPageEntity(componentId);
				displayName = page.getPageName();
			} 
		}
	}

	@Override
	public void validate() throws Exception {
	}

	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
		// Deleted patches are registered with addLazyPatch before any renaming.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			mainContext.addLazyPatch(this);
		}
		// updateLinkName acts only for MODIFIED or DELETED patches whose old and new link names
		// are both set and differ. After it succeeds, componentName follows the new name so
		// install and postInstall look the page up under it.
		boolean isLinkNameUpdated = updateLinkName();
		if (isLinkNameUpdated) {
			mainContext.addSectionLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
		}
		// A deleted page's link name is changed to componentName plus "#Deleted", so "orders"
		// becomes "orders#Deleted". oldLinkName and newLinkName are overwritten first so that
		// updateLinkName performs this rename; its return value is ignored here.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			updateLinkName();
			mainContext.addSectionLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
		}
	}

	@Override
	public void install() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		AppDetails appDetails = mainContext.getAppDetails();
		// On the delete path, the page is looked up by componentName, which preInstall has already
		// suffixed. The page is deleted through PopulationBean, dropped from AppDetails, and its
		// id is kept in oldComponentId. If no page matches, nothing is changed, and content is
		// never parsed.
		if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
			app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			if (app.getApplicationPageEntity(componentName) != null) {
				Long pageId = app.getApplicationPageEntity(componentName).getPageId();
				PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
				populatePageDetails.deletePage(appBean, pageId,appDetails.getAppId());
				appDetails.deleteSection(componentName);
				oldComponentId = pageId;
			}
			return;
		}
		JSONObject sectionJson = new JSONObject(content);
		// On the modify path, the stored displayName is written straight into PAGE_NAME of
		// Application_Page and SECTION_NAME of Application_Section.
		if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {

			app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			Application_Page appPage = app.getApplicationPageEntity(componentName);
			// The page id comes from AppDetails under componentName, not from appPage.
			Long pageId = appDetails.getSectionId(componentName);

			UpdateQuery updateQuery = new UpdateQueryImpl("Application_Page");
			updateQuery.setCriteria(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, 0));
			updateQuery.setUpdateColumn("PAGE_NAME", String.valueOf(sectionJson.get("displayName")));
			updateQuery.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));

			ZohoCreatorUtil.getPersistence().update(updateQuery);
			// The section row is found by the page's link name for device type 1 only.
			Long sectionId = app.getApplicationSectionDeviceEntity(appPage.getPageLinkName(), 1).getSectionId();
			updateQuery = new UpdateQueryImpl("Application_Section");
			updateQuery.setCriteria(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, 0));
			updateQuery.setUpdateColumn("SECTION_NAME", String.valueOf(sectionJson.get("displayName")));
			// When getLoginUserZuid returns "-100", getCurrentUserId is called with null;
			// otherwise it is called with that zuid parsed as a long.
			Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid())));
			updateQuery.setUpdateColumn("MODIFIED_BY", modifiedBy);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME" ,System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			appBean.setOwnerZUID(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			// Visibility is always reset. A stored isHidden of true makes the page invisible,
			// while false or a missing flag makes it visible.
			if (sectionJson.has("isHidden") && sectionJson.getBoolean("isHidden")) {
				populatePageDetails.updatePageVisibility(appBean , pageId , false);
			}else {
				populatePageDetails.updatePageVisibility(appBean , pageId , true);
			}
			// newComponentId is set for modified pages only when PackageConstants.isInterDCSync
			// yields true.
			if (PackageConstants.isInterDCSync.get()) {
				newComponentId = pageId;
			}
		} else if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			// The new page is created with the stored display name and componentName as link name.
			// Its PAGE_ID becomes newComponentId and is registered in AppDetails so postInstall
			// can find it.
			Row row = populatePageDetails.addPage(app, sectionJson.get("displayName").toString(), componentName);
			newComponentId = (Long) row.get("PAGE_ID");
			appDetails.addSection(componentName, newComponentId);
			// A new page is changed only when it must be hidden; the owner here is the sharedBy
			// user, not the account space id used on the modify path.
			if (sectionJson.has("isHidden") && sectionJson.getBoolean("isHidden")) {
				ApplicationBean appBean = new ApplicationBean();
				appBean.setAppLinkName(appDetails.getAppLinkName());
				appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
				populatePageDetails.updatePageVisibility(appBean,newComponentId ,false);
			}
		} 
	}

	/**
	 * Renames the page and its device-1 section from oldLinkName to newLinkName and returns true;
	 * it returns false without changes otherwise. The page id is read from AppDetails under the
	 * old name, then the AppDetails entry is moved to the new name. The section is looked up by
	 * the old name on the application object loaded before the page update.
	 */
	public boolean updateLinkName() throws Exception{
		if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			if (oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {
				ZCApplication app = mainContext.getZCApplication();
				app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
				Long pageId = mainContext.getAppDetails().getSectionId(oldLinkName);
				UpdateQuery updateQuery = new UpdateQueryImpl("Application_Page");
				updateQuery.setCriteria(new Criteria(new Column("Application_Page", "PAGE_ID"), pageId, 0));
				updateQuery.setUpdateColumn("PAGE_LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				mainContext.getAppDetails().deleteSection(oldLinkName);
				mainContext.getAppDetails().addSection(newLinkName, pageId);
				logger.info("Updating Application_Section linkName in Section Patch.. ");
				Long sectionId = app.getApplicationSectionDeviceEntity(oldLinkName, 1).getSectionId();
				updateQuery = new UpdateQueryImpl("Application_Section");
				updateQuery.setCriteria(new Criteria(new Column("Application_Section", "SECTION_ID"), sectionId, 0));
				updateQuery.setUpdateColumn("SECTION_LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				if (logger.isLoggable(Level.INFO)) {
					logger.info("Old LinkName is "+oldLinkName+" ... New LinkName is "+newLinkName+" ... Query is "+System.lineSeparator()+updateQuery.toString());
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void postInstall() throws Exception {
		// Deleted patches skip reordering. The page id is read from AppDetails under
		// componentName, which install or preInstall has kept current.
		if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			JSONObject sectionJson = new JSONObject(content);
			AppDetails appDetails = mainContext.getAppDetails();
			Long pageId =  appDetails.getSectionId(componentName);
			Map<Long,Integer> pageCompIdVsSeqNo = new HashMap<Long, Integer> ();
			if (sectionJson.has("pageCompIdVsSeqNo") ) {
				Object js = sectionJson.get("pageCompIdVsSeqNo");
				// The stored order is either a JSON object or its toString text. For example,
				// "{button=2, chart=1}" is stripped of its braces and split into "button"→2 and
				// "chart"→1.
				if (js instanceof JSONObject) {
					JSONObject pageCompVsSeqJSON = (JSONObject)js;
					Iterator iter = pageCompVsSeqJSON.keys();
					while (iter.hasNext()) {
						String key = ((String)iter.next()).trim();
						Integer value = pageCompVsSeqJSON.getInt(key);
						// Only component names that AppDetails knows are mapped to target
						// component ids; the others are dropped.
						if (appDetails.getPageComponentsMap().keySet().contains(key)) {
							pageCompIdVsSeqNo.put(appDetails.getPageComponentId(key), value);
						}
					}
				}else {
					// Value stored as a map string of the form {name=seq, ...}
					String pageCompVsSeq = js.toString();
					logger.info("pageid --- "+pageId+" pageCompIdVsSeqNo::"+pageCompVsSeq);
					String pageCompVsSeqString = pageCompVsSeq.substring(1, pageCompVsSeq.length() -1).trim();

					if (pageCompVsSeqString != null && !pageCompVsSeqString.equals("")) {
						String[] pageComppairs = pageCompVsSeqString.split(",");
						for (int i = 0; i < pageComppairs.length; i++) {
							String pageComppair = pageComppairs[i];
							String[] pageCompSplit = pageComppair.split("=");
							Integer value = Integer.parseInt(pageCompSplit[1]);
							if (appDetails.getPageComponentsMap().keySet().contains(pageCompSplit[0].trim())) {
								pageCompIdVsSeqNo.put(appDetails.getPageComponentId(pageCompSplit[0].trim()), value);
							}
						}
					}
				}
				ApplicationBean appBean = new ApplicationBean();
				appBean.setAppLinkName(appDetails.getAppLinkName());
				appBean.setOwnerZUID(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
				// Components are reordered only when at least one stored name resolved to a
				// component id.
				if(!pageCompIdVsSeqNo.isEmpty()) {
					PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
					logger.info("Update page Component order ::: PAGE ID:"+pageId+" pageCompIdVsSeqNo::"+pageCompIdVsSeqNo);
					populatePageDetails.updatePageComponentsOrder(appBean, pageId, pageCompIdVsSeqNo);
				}
			}
		}


	}
}
