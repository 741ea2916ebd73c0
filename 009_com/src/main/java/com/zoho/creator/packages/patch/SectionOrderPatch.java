/*
 * Records the order of an application's pages, and for Creator 5 apps the order of its sections on
 * each device, as a JSON string, then applies that order to the installed app. generate() builds
 * the JSON into the inherited content field, and postInstall() parses that same string and sends
 * the resolved page-id and section-id sequence maps to PopulationBean. preInstall() registers the
 * patch as lazy and install() does nothing, so all install-side work happens in postInstall().
 * validate() fails the patch when any section of the app has no matching patch key in the shared
 * context.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionOrderPatch extends Patch {

	private static Logger logger = Logger.getLogger(SectionOrderPatch.class.getName());

	/**
	 * The constructor is private, so instances come only from getInstance, and the component type
	 * is always SECTIONORDER.
	 */
	private SectionOrderPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.SECTIONORDER, componentId);
	}


	protected static SectionOrderPatch getInstance(Long componentId) {
		return new SectionOrderPatch(componentId);
	}

	@Override
	public void generate() throws Exception {
		JSONObject appJSON = new JSONObject();
		ZCApplication app = mainContext.getZCApplication();
		// Each tab layout is keyed by its page's link name. If two layouts resolve to the same
		// link name, JSONObject.put keeps only the later sequence number.
		Iterator<Tab_Layout> appTabLayouts = app.getOrderedTabLayouts();
		JSONObject pageNameVsSeqNo = new JSONObject();
		while (appTabLayouts.hasNext()) {
			Tab_Layout tabLayout = appTabLayouts.next();
			Application_Page appPage = app.getApplicationPageEntity(tabLayout.getPageId());
			pageNameVsSeqNo.put(appPage.getPageLinkName(), tabLayout.getSequenceNumber());
		}
		appJSON.put("pageNameVsSeqNo", pageNameVsSeqNo); 
		// appSections is written only for Creator 5 apps. postInstall reads it only when the key
		// is present.
		if (ZohoCreatorUtil.isCreator5App(app)) {
			JSONArray appSections = new JSONArray();
			// Every device type in DEVICELIST gets an entry, even when it has no sections, in
			// which case its sections array is empty.
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				JSONArray sections = new JSONArray();
				List<Application_Section> applicationSections  = app.getApplicationSectionList(deviceType);
				for(Application_Section section : applicationSections) {
					JSONObject sectionObj = new JSONObject();
					sectionObj.put("sectionLinkName", section.getSectionLinkName());
					sectionObj.put("sequenceNumber", section.getSequenceNumber());
					sections.put(sectionObj);
				}
				JSONObject deviceSections = new JSONObject();
				deviceSections.put("deviceType", deviceType);
				deviceSections.put("sections", sections);
				appSections.put(deviceSections);
			}
			appJSON.put("appSections", appSections);
		}
		// This string is the only state carried from generate to postInstall, so its key names
		// must match the ones postInstall reads.
		content = appJSON.toString();

	}

	@Override
	public String getDisplayName() throws Exception {
		// The name is computed once and cached. fillPatchVariables may already have set it, in
		// which case it is not recomputed.
		if (displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId, getComponentType());
			}
			else {
				displayName = mainContext.getZCApplication().getApplicationName();

			}
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// For any action other than INSTALL or SYNCSERVICE, the display name is overwritten with
		// the current application name.
		if (!mainContext.getAction().equals(PackageConstants.Action.INSTALL) && !mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			ZCApplication zcapp = mainContext.getZCApplication();
			displayName = zcapp.getApplicationName();
		}
	}

	@Override
	public void validate() throws Exception {
		if (ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) {
			// The component id is used as the application id here, while the Creator 5 check above
			// uses the context's application.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getComponentId());
			for (Integer deviceType : DataModelConstants.DEVICELIST) {
				List<Application_Section>  appSection = app.getApplicationSectionList(deviceType);
				PackageConstants.PackageComponentType packageComponentType = PackageUtil.getPackageComponentTypeForDevice(deviceType);
				for (Application_Section section : appSection) {
					// Each device type maps to its own component type, so a section must have a
					// patch key under its device's type. When includedByPatch is set, the
					// exception names that including patch instead of this one.
					if (!mainContext.hasPatchKey(packageComponentType.getIntValue(), section.getSectionId())) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue()).setComponentId(section.getSectionId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
		}
	}

	@Override
	public void fillRefPatches() throws Exception {

	}

	@Override
	public void preInstall() throws Exception {
		// Only registration happens here. The page and section ids the order refers to are
		// resolved later, in postInstall.
		mainContext.addLazyPatch(this);
	}

	@Override
	public void install() throws Exception {

	}

	@Override
	public void postInstall() throws Exception {
		AppDetails appDetails = mainContext.getAppDetails();
		Map<Long,Integer> pageIdVsSeqNo = new HashMap<Long, Integer> ();
		JSONObject appJson = new JSONObject(content);
		if (appJson.has("pageNameVsSeqNo")) {
			logger.log(Level.INFO, "Application Patch:::"+appJson);
			// maxVal keeps the highest sequence number seen, even for names that match no page, so
			// unlisted pages can be numbered after it.
			int maxVal = 0;
			Object js = appJson.get("pageNameVsSeqNo");
			if(js instanceof JSONObject){
				JSONObject pageVsSeqNumJSON = (JSONObject)js;
				Iterator iter = pageVsSeqNumJSON.keys();
				while (iter.hasNext()) {
					// Keys are trimmed before lookup, and names missing from the section map are
					// skipped without error.
					String key = ((String)iter.next()).trim();
					Integer value = pageVsSeqNumJSON.getInt(key);
					if (value > maxVal) {
						maxVal = value;
					}
					if ((appDetails.getSectionMap().get(key)) != null) {
						pageIdVsSeqNo.put(appDetails.getSectionMap().get(key), value);
					}
				}
			}
			else{
				// Value stored as a map string of the form {name=seq, ...}
				String pageVsSeqNum = js.toString();
				// The first and last characters are dropped as braces. For example,
				// "{home=1,report=2}" becomes "home=1,report=2", then the pairs ["home","1"] and
				// ["report","2"], giving maxVal 2. An input of "{}" leaves an empty string, so no
				// pairs are read.
				String pageVsSeqString = pageVsSeqNum.substring(1, pageVsSeqNum.length() -1).trim();

				if (pageVsSeqString != null && !pageVsSeqString.equals("")) {
					String[] pagepairs = pageVsSeqString.split(",");
					for (int i = 0; i < pagepairs.length; i++) {
						String pagepair = pagepairs[i];
						String[] pageSplit = pagepair.split("=");
						Integer value = Integer.parseInt(pageSplit[1]);
						if (value > maxVal) {
							maxVal = value;
						}
						if ( (appDetails.getSectionMap().get(pageSplit[0].trim())) != null) {
							pageIdVsSeqNo.put(appDetails.getSectionMap().get(pageSplit[0].trim()), value);
						}
					}
				}
			}
			// Pages of the installed app that were not matched get numbers after maxVal, in
			// iterator order. With maxVal 3 and two unmatched pages, they get 4 and 5.
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			Iterator<Application_Page> applicationPages = app.getApplicationPage();
			while(applicationPages.hasNext()) {
				Application_Page applicationPage = applicationPages.next();
				if(!pageIdVsSeqNo.containsKey(applicationPage.getPageId())) {
					Long pageId =  applicationPage.getPageId();

					pageIdVsSeqNo.put(pageId,++maxVal);
				}
			}
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(appDetails.getAppLinkName());
			// sharedBy must be a numeric string, or Long.parseLong throws NumberFormatException
			// before any order is written.
			appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
			logger.log(Level.INFO, "Application Patch pageIdVsSeqNo :::"+pageIdVsSeqNo);
			
				PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
				// When no page was resolved and the app has no pages, the page-order update is
				// skipped.
				if(!pageIdVsSeqNo.isEmpty()) {
				populatePageDetails.updatePageOrder(appBean, pageIdVsSeqNo);
				}
		
		}
		// Section order is applied only when the target app is Creator 5 and the content carries
		// appSections. Content generated from a non-Creator 5 app has no appSections key, so it
		// skips this block.
		if(ZohoCreatorUtil.isCreator5App(appDetails.getAppId()) && appJson.has("appSections")) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			JSONArray appSections = appJson.getJSONArray("appSections");
			for (int i = 0 ; i< appSections.length() ; i++) {
				JSONObject deviceSectionObj = appSections.getJSONObject(i);
				Integer deviceType = deviceSectionObj.getInt("deviceType");
				JSONArray deviceSections = deviceSectionObj.getJSONArray("sections");
				Map<Long, Integer> sectionIdVsSeqNumber = new HashMap<Long, Integer>();
				for (int index =0 ; index < deviceSections.length() ; index++) {
					JSONObject sectionJson = deviceSections.getJSONObject(index);
					// Sections are matched by link name within the stored device type. A section
					// missing in the target app is logged and left out instead of failing the
					// install.
					Application_Section section = app.getApplicationSectionDeviceEntity(sectionJson.get("sectionLinkName").toString(), deviceType);
					if(section == null) {
						logger.log(Level.SEVERE, "Application section null in postinstall :::  sectionJson   :::: {0}  ,  with Device type :: {1}", new Object[]{  sectionJson ,  deviceType  });
					}else {
					sectionIdVsSeqNumber.put(section.getSectionId(), sectionJson.getInt("sequenceNumber"));
					}
				}
				// The update runs once per device, and only when at least one section of that
				// device resolved to an id.
				if (sectionIdVsSeqNumber.size() > 0) {
					ApplicationBean appBean = new ApplicationBean();
					appBean.setAppLinkName(appDetails.getAppLinkName());
					appBean.setOwnerZUID(Long.parseLong(mainContext.getSharedBy()));
					PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
					populatePageDetails.updateSectionOrder(appBean, sectionIdVsSeqNumber, deviceType);
				}
			}
		}
	}

}
