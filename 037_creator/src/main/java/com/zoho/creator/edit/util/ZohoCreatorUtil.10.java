package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreatorUtil {
	private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());
	public static Map<String, String> colorsToHex;

	public static String getPreviewURL(String webProtocol, String sharedByDisp, String appLinkName, String componentLinkName, String component_type) throws DataAccessException {
		String previewURL = webProtocol + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/preview/" + sharedByDisp + "/" + appLinkName + "/";
		String frameOrigin = "frameorigin=" + webProtocol + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
		if (component_type != null && !"".equals(component_type)) {
			if (component_type.equals("form")) {
				previewURL = previewURL + "#Form:" + componentLinkName;
			} else if(component_type.equals("report")){
				previewURL = previewURL + "#Report:" + componentLinkName;
			}else {
				previewURL = previewURL + "#Page:" + componentLinkName;
			}
			return previewURL + "?" + frameOrigin;
		}
		return previewURL + "?" + frameOrigin;
	}

	/**
	 * Returns null when the domain has no space id, no mapped creator user, no ZID details, or any
	 * lookup throws. Callers must handle null rather than an empty map.
	 */
	public static Map getDomainMap(String domainName) {
		Map<String, String> domainAdminDetails = null;
		try {
			ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
			if (zcDomain.getSpaceId() != null) {
				Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zcDomain.getSpaceId());
				if (userId != null) {
					ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
					if (zidDetails != null) {
						domainAdminDetails = new HashMap<>();
						domainAdminDetails.put("domainType", String.valueOf(zidDetails.getDomainType()));
						domainAdminDetails.put("status", String.valueOf(zidDetails.getDomainStatus()));
						domainAdminDetails.put("adimZId", String.valueOf(zidDetails.getZid()));
						domainAdminDetails.put("screenName", String.valueOf(zidDetails.getScreenName()));
					}
				}
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "DOMAIN EXCEPTION CAUGHT", e);
		}
		return domainAdminDetails;
	}

	 /**
	  * The Layout element is always written, but the Theme element only appears when a theme row
	  * exists for this device config and platform.
	  */
	 public static String getDeviceThemeLayoutDetails(Long appId, Integer device,Integer platform) throws DataAccessException {
		Long deviceConfigId = getDeviceConfigId(appId,device);
		Row themeRow = getThemeConfigRow(deviceConfigId,platform);
		StringBuffer sb = new StringBuffer("<Layout>");
		sb.append("<Type>"+getDeviceLayout(deviceConfigId)+"</Type>");
		sb.append("</Layout>");
		if(themeRow!=null){
			sb.append("<Theme>");
			sb.append("<Font_Face>"+themeRow.get("FONTFACE")+"</Font_Face>");
			sb.append("<Font_Size>"+themeRow.get("FONTSIZE")+"</Font_Size>");
			sb.append("<Color>"+themeRow.get("COLOR")+"</Color>");
			Integer style = (Integer) themeRow.get("STYLE");
			// Dark grey always forces style 1, whatever style is stored on the row.
			if((Integer) themeRow.get("COLOR")==DataModelConstants.APP_THEME_COLOUR.DARKGREY.getValue()){
				style=1;
			}
			sb.append("<Style>"+style+"</Style>");
			sb.append("</Theme>");
		}
		return sb.toString();
	}	

	 /**
	  * Each section map must hold non-null "section_components" and "hidden_section_components"
	  * lists, or the loops fail. Only names, link names and hidden component types are escaped;
	  * ids, flags, times and sequences are written as stored.
	  */
	 public static String getDeviceSectionCompDetails(List<HashMap<String,Object>> sectionList) {
		StringBuffer sb  = new StringBuffer("");
		for(int i=0;i<sectionList.size();i++){
			HashMap<String,Object> applicationSection = sectionList.get(i);
			sb.append("<Section>");
			sb.append("<Display_Name>"+escapeXml(applicationSection.get("section_name"))+"</Display_Name>");
			sb.append("<Is_Hidden>"+applicationSection.get("section_ishiddden")+"</Is_Hidden>");
			sb.append("<Link_Name>"+escapeXml(applicationSection.get("section_linkname"))+"</Link_Name>");
			sb.append("<Section_ID>"+applicationSection.get("section_id")+"</Section_ID>");
			sb.append("<Modified_Time>"+applicationSection.get("modified_time")+"</Modified_Time>");
			
			sb.append("<Components>");
			List<Map<String,Object>> compArray = (List) applicationSection.get("section_components");
			
			for(Map<String,Object> Sectioncomp : compArray){
				int type=(Integer)Sectioncomp.get("type");
				// 2 is a form component, 4 a page component, anything else a view
				if(type==2){
					sb.append("<Component type=\"form\">");
				}else if(type==4){
					sb.append("<Component type=\"page\">");
				}
				else{
					sb.append("<Component type=\"view\">");
				}
				sb.append("<Is_Hidden>false</Is_Hidden>");
				sb.append("<Display_Name>"+escapeXml(Sectioncomp.get("comp_name"))+"</Display_Name>");
				sb.append("<Link_Name>"+escapeXml(Sectioncomp.get("comp_link_name"))+"</Link_Name>");
				sb.append("<Secquence>"+Sectioncomp.get("sequence")+"</Secquence>");
				sb.append("<Component_ID>"+Sectioncomp.get("comp_id")+"</Component_ID>");
				sb.append("</Component>");
			}
			// Hidden components use their stored comp_type as the type attribute instead of the
			// numeric mapping above, and are always marked hidden.
			List<Map<String,Object>> hiddenCompArray = (List) applicationSection.get("hidden_section_components");
			
			for(Map<String,Object> Sectioncomp : hiddenCompArray){
				sb.append("<Component type=\""+escapeXml(Sectioncomp.get("comp_type"))+"\">");
				sb.append("<Is_Hidden>true</Is_Hidden>");
				sb.append("<Display_Name>"+escapeXml(Sectioncomp.get("comp_name"))+"</Display_Name>");
				sb.append("<Link_Name>"+escapeXml(Sectioncomp.get("comp_link_name"))+"</Link_Name>");
				sb.append("<Secquence>"+Sectioncomp.get("sequence")+"</Secquence>");
				sb.append("<Component_ID>"+Sectioncomp.get("comp_id")+"</Component_ID>");
				sb.append("</Component>");
			}
			
			sb.append("</Components>");
			sb.append("</Section>");
		}
		return sb.toString();
	}

	/**
	 * A null value becomes the text "null" through String.valueOf, not an empty element.
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The name must contain a non-space character, because each word's first character is read.
	 * With several words the result is up to three initials, so "my sales app" gives "MSA". A
	 * single word gives its first three letters, so "Inventory" gives "INV".
	 */
	public static String getAppAlphaIconText(String appDispName) {
		String alphabetIconText = "";
		int i = 0;
		appDispName = appDispName.replaceAll("\\s+", " ");
		appDispName = appDispName.trim();
		for (String s : appDispName.split(" ")) {
			alphabetIconText = alphabetIconText + s.charAt(0);
			i++;
		}
		if (i == 1) {
			int endIndex = appDispName.length();
			if (endIndex > 3)
				endIndex = 3;
			alphabetIconText = appDispName.substring(0, endIndex).toUpperCase();
		} else {
			if (i > 3) {
				i = 3;
			}
			alphabetIconText = alphabetIconText.substring(0, i).toUpperCase();
		}
		return alphabetIconText;
	}

	/**
	 * The list order is fixed (type, name, background, foreground), and callers read it by
	 * position.
	 */
	public static List<String> getAppIconDetails(ZCApplication app) throws Exception {
		List<String> iconDetails = new ArrayList();
		String iconName = "";
		String iconTheme = "";
		String iconType = "";

		Application_Properties property = app.getApplicationProperty(15);
		iconType = property != null ? property.getValue() : null;
		// With no icon type stored, the app gets type "3" with an alphabet icon and a colour
		// derived from it. Otherwise properties 16 and 17 must both exist.
		if (iconType == null) {
			iconType = "3";
			iconName = getAlphabetIcon(app.getApplicationName());
			iconTheme = getDefaultIconColor(iconName);
		} else {
			iconName = app.getApplicationProperty(16).getValue();
			iconTheme = app.getApplicationProperty(17).getValue();
		}
		iconDetails.add(iconType);
		iconDetails.add(iconName);
		// Themes not given as "#" hex are looked up by name in colorsToHex, and an unknown name
		// yields null.
		if (!iconTheme.startsWith("#")) {
			iconTheme = colorsToHex.get(iconTheme);
		}
		iconDetails.add(iconTheme);
		String foregroundTheme = app.getApplicationProperty(19) != null
				? app.getApplicationProperty(19).getValue()
				: "#FFFFFF";
		iconDetails.add(foregroundTheme);
		return iconDetails;

	}

	public static String getNewIconName(String appIconName, String appIconType) {
		String newIconName = "";
		// Only type "1" names whose first dash-separated part starts with "icon" are rewritten.
		// The name must contain a digit run, since index 1 of the split is read.
		if (appIconType.equals("1") && appIconName.split("-")[0].startsWith("icon")) {
			// split at letter/digit boundaries, e.g. "icon12" -> "icon", "12"
			String iconNameP1 = appIconName.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")[0];
			newIconName = (String) iconNameList.get(iconNameP1);
			// The mapped letter part is joined to the first digit run, so "icon12" gives the
			// mapped value for "icon" followed by "12".
			newIconName = newIconName + appIconName.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")[1];
		} else {
			newIconName = appIconName;
		}
		return newIconName;
	}
	
	private static HashMap iconNameList;
	
	/**
	 * This picks a link name that is unique within the app and device, so the lookup by config id
	 * and link name below finds exactly the new row.
	 */
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj) throws DataAccessException {
		
		String sectionLinkName = SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, device);
		return createDefaultSection(appid, loginUserZuid, sectionName, device, pageCompMap, isHidden, dobj, sectionLinkName);
	}
	
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj, String sectionLinkName) throws DataAccessException {
		// The new section goes after the current last sequence number of this device's config.
		Integer lastSectionLinkId = getLastSequenceNumber(getDeviceConfigId(appid, device));
		return createDefaultSection(appid, loginUserZuid, sectionName, device, pageCompMap, isHidden, dobj, sectionLinkName, lastSectionLinkId);
	}
	
	/**
	 * This only adds the row to dobj and does not persist it; the caller must update dobj. dobj
	 * must already hold the App_Device_Config row for this device.
	 */
	public static Object createDefaultSection(Long appid, String loginUserZuid, String sectionName, int device, HashMap pageCompMap, boolean isHidden, DataObject dobj, String sectionLinkName, int lastSequenceNo) throws DataAccessException {
		String sectionDesc = "";
		Object sectionId = null;
		Row sectionRow = new Row("Application_Section");

		sectionRow.set("SECTION_NAME", sectionName);

		sectionRow.set("DESCRIPTION", sectionDesc);

		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);

		lastSequenceNo++;
		sectionRow.set("SEQUENCE_NUMBER", lastSequenceNo);

		// A login zuid of "-100" resolves the current user with null instead of parsing it as a
		// number.
		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null)
				: AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY", currentUserMyUsersId);

		sectionRow.set("MODIFIED_BY", currentUserMyUsersId);

		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());

		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("IS_HIDDEN", isHidden);
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0);

		
		Object appDeviceConfigId = dobj.getRow("App_Device_Config",cr).get("APP_DEVICE_CONFIG_ID");

		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);

		dobj.addRow(sectionRow);
		Criteria cr1 = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
				0);
		Criteria cr2 = cr1.and(new Criteria(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName,
				0));
		
		// The new row is found again by config id and link name to read its SECTION_ID.
		Row updpageRow = dobj.getRow("Application_Section", cr2);
		sectionId = updpageRow.get("SECTION_ID");

		return sectionId;
	}
	
	/**
	 * Unlike createDefaultSection, this loads its own data object, persists it, and records the
	 * modification time for the device's package component type.
	 */
	public static Object createDefaultAppSection(Long appid, String sectionName, int device, boolean isHidden) throws DataAccessException {
		String sectionLinkName = SectionUtil.getUniqueAppSectionLinkName(appid, sectionName, device);
		Integer lastSequenceNo = getLastSequenceNumber(getDeviceConfigId(appid, device));
		DataObject dobj = getAppSectionDO(appid);
		String sectionDesc = "";
		Object sectionId = null;
		Row sectionRow = new Row("Application_Section");
		sectionRow.set("SECTION_NAME", sectionName);
		sectionRow.set("DESCRIPTION", sectionDesc);
		sectionRow.set("SECTION_LINK_NAME", sectionLinkName);
		sectionRow.set("SEQUENCE_NUMBER", ++lastSequenceNo);

		Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null)
				: AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
		sectionRow.set("CREATED_BY", currentUserMyUsersId);
		sectionRow.set("MODIFIED_BY", currentUserMyUsersId);
		sectionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		sectionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		sectionRow.set("IS_HIDDEN", isHidden);
		Criteria cr = new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0);

		
		Object appDeviceConfigId = dobj.getRow("App_Device_Config",cr).get("APP_DEVICE_CONFIG_ID");
		sectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		dobj.addRow(sectionRow);
		
		Criteria cr1 = new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
				0);
		Criteria cr2 = cr1.and(new Criteria(new Column("Application_Section", "SECTION_LINK_NAME"), sectionLinkName,
				0));
		Persistence per = AppCreatorUtil.getPersistence();
		// The update must run before SECTION_ID is read back and before the modified-time update,
		// which casts it to Long.
		per.update(dobj);
		Row updpageRow = dobj.getRow("Application_Section", cr2);
		sectionId = updpageRow.get("SECTION_ID");
		AppUpdateManager.getInstance().updateModifiedTime(PackageUtil.getPackageComponentTypeForDevice(device).getIntValue(),((Long) sectionId).longValue(),false);
		return sectionId;
	}
	
	public static void mapPageCompToSection(Long appId, Long pageCompId, Long pageId, HashMap<String, Object> secIdMap) throws MissingMetaObjectException, DataAccessException, Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId.longValue());
		
		HashMap<String, Object> pageCompMap = new HashMap<String, Object>();
		
		pageCompMap.put("formid", pageCompId);
		
		Application_Page page = (Application_Page) app.getApplicationPageEntity(pageId);
		String pageLinkName = page.getPageLinkName();
		boolean isHidden = page.getIsHidden();
		DataObject dobj = getAppSectionDO(appId);
		
		// The explicit ids are used only when all three keys are present. The web id is always
		// used, while phone and tablet are skipped when their value is null.
		if (secIdMap != null && secIdMap.containsKey("webSectionId") && secIdMap.containsKey("phoneSectionId") && secIdMap.containsKey("tabSectionId")) {
			Object websectionId = secIdMap.get("webSectionId");
			SectionUtil.populateSectionComponents(websectionId, pageCompMap, isHidden, dobj);
			Object phoneSectionId = secIdMap.get("phoneSectionId");
			if(phoneSectionId!=null)
			SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj);
			Object tabletSectionId = secIdMap.get("tabSectionId");
			if(tabletSectionId!=null)
			SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj);
		} else {
			// Otherwise sections are found by the page's link name. The web section must exist,
			// but phone and tablet sections are optional.
			Object webSectionId = app.getApplicationSectionWebEntity(pageLinkName).getSectionId();
			SectionUtil.populateSectionComponents(webSectionId, pageCompMap, isHidden, dobj);
			// device 2 is phone, 3 is tablet
			Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 2);
			if(appSection != null) {
				Object phoneSectionId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(phoneSectionId, pageCompMap, isHidden, dobj);
			}
			appSection = app.getApplicationSectionDeviceEntity(pageLinkName, 3);
			if(appSection != null) {
				Object tabletSectionId = appSection.getSectionId();
				SectionUtil.populateSectionComponents(tabletSectionId, pageCompMap, isHidden, dobj);
			}
		}
		
		// One update writes the component rows added for every device.
		Persistence per = AppCreatorUtil.getPersistence();
		per.update(dobj);
		
	}

	/**
	 * Returns the first matching config id, or null when the app has no config for that device.
	 */
	public static Long getDeviceConfigId(Long appID,int device) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Device_Config", "APPLICATION_ID"), appID, 0);
		criteria = criteria.and(new Criteria(new Column("App_Device_Config", "DEVICE_TYPE"), device, 0));

		DataObject dobj = pers.get("App_Device_Config", criteria);
		if (dobj.containsTable("App_Device_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Device_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				return (Long) row.get("APP_DEVICE_CONFIG_ID");
			}
		}
		return null;
	}

	/**
	 * Returns the first theme row for the config and platform, or null when none exists.
	 */
	public static Row getThemeConfigRow(Long deviceConfigId,int platform) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(new Criteria(new Column("App_Theme_Config", "PLATFORM"), platform, 0));

		DataObject dobj = pers.get("App_Theme_Config", criteria);
		if (dobj.containsTable("App_Theme_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Theme_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				return row;
			}
		}
		return null;
	}
	
	public static Integer getDeviceLayout(Long deviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = new Criteria(new Column("App_Layout_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		

		DataObject dobj = pers.get("App_Layout_Config", criteria);
		if (dobj.containsTable("App_Layout_Config")) {
			Iterator<Row> itr = dobj.getRows("App_Layout_Config");
			if (itr.hasNext()) {
				Row row = itr.next();
				Integer layoutType = (Integer) row.get("LAYOUT_TYPE");
				// BOTTOMBAR is reported as TABABR, so callers never receive BOTTOMBAR.
				if(layoutType==DataModelConstants.APP_THEME_LAYOUT.BOTTOMBAR.getValue()){
					layoutType=DataModelConstants.APP_THEME_LAYOUT.TABABR.getValue();
				}
				return layoutType;
			}
		}
		// With no layout row, layout type 1 is returned.
		return 1;
	}

}
