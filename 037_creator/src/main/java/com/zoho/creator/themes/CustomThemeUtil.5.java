package com.zoho.creator.themes;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomThemeUtil {
  static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
   
    /**
     * Each theme kind has a numeric id and the template used to generate its CSS.
     */
    public static enum ThemeType {
        APP_THEME(1,"app.ftl"),
        FORM_THEME(2,"form.ftl"),
        VIEW_THEME(3,"view.ftl")
        ;
		
        @SuppressWarnings("unused")
		int type;
		private String cssGenTemplateName;
		
		ThemeType(int typeId, String templateName){
		    cssGenTemplateName = templateName;
		    type = typeId;
		}
		
		String getCssGenFileName(){
		    return cssGenTemplateName;
		}
    }
	
	/**
	 * Adds a default icon entry for a section to the app's first theme and saves the theme file.
	 * Returns the added entry, or an empty object when the app has no theme, the config has no
	 * "ICONS", the section already has an icon, or saving fails.
	 */
	public static JSONObject setDefaultSectionIconConfig(Long sharedBy, ZCApplication app, Long sectionId , Long pageId , String iconName) throws DataAccessException {
	    JSONObject sectionIcon = new JSONObject();
	    
	    if(app.getThemes().hasNext()){
		    App_Themes theme = (App_Themes) app.getThemes().next();
		    CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L, theme);
		    String sectionId_String = String.valueOf(sectionId);
            String applicationPageId = String.valueOf(pageId);
            boolean isNucleoMigrated = false;
		    
		    try{
                JSONObject configJSON = null;
                // A stored config takes precedence. The bean's config is used only when the theme
                // has none.
                configJSON = theme.getConfig() != null ? new JSONObject(theme.getConfig()) : bean.getJsonConfig();
                boolean isSectionPresent = false;

                isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;

                if(configJSON.has("ICONS")) {
                    JSONArray configIcons = configJSON.getJSONArray("ICONS");
                    for(int i = 0;i < configIcons.length();i++){
                        JSONObject oneIconObj = configIcons.getJSONObject(i);
                        if(oneIconObj.has("sectionid")) {
                            String sectionIdObj = String.valueOf(oneIconObj.get("sectionid"));
                            // Sections are matched by id string alone, so an icon for the same
                            // section under another page still counts as present.
                            if(sectionId_String.equalsIgnoreCase(sectionIdObj) ) {
                                isSectionPresent = true;
                                break;
                            }
                        }
                    }

                    if(!isSectionPresent) {
                        if (StringUtils.isEmpty(iconName)) {
                            // Migrated configs use a different icon set, so the default name
                            // depends on the flag.
                            iconName = isNucleoMigrated ? "tech-desktop" : "fa-desktop";
                        }
                        sectionIcon.put("icon", iconName);
                        sectionIcon.put("type", 0);
                        sectionIcon.put("id", applicationPageId);
                        sectionIcon.put("sectionid", sectionId_String);
                        configIcons.put(sectionIcon);
                        configJSON.put("ICONS", configIcons);
                        // Both the string and the JSON form are set on the bean before the file is
                        // written.
                        bean.setConfig(String.valueOf(configJSON));
                        bean.setJsonConfig(configJSON);

                        updateZFSFile(bean);
                    }
                    return sectionIcon;
                }
            }catch(Exception e){
                LOGGER.log(Level.SEVERE,"Exception occurred while setting suggested icon in Section Icon Config :: "+e.getMessage(),e);
            }
        }
	    return sectionIcon;
	}
	
	/**
	 * Returns the theme's config as JSON. A theme with no stored config gets the bean's config,
	 * which is also saved to the database. A failed save or an unparsable config yields an empty
	 * object instead.
	 */
	public static JSONObject getOrMigrateGetAppthemeConfig(long sharedBy, Long loginUserZuid,
		    App_Themes theme) {
		JSONObject configJSON = null;
		String config = theme != null ? theme.getConfig() : null;
		if (config == null) {
		    CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L,
			    theme);
		    configJSON = bean.getJsonConfig();
		    try {
			ZohoCreatorUtil.updateConfigAppThemes(theme.getAppThemeId(), theme.getApplicationId(), bean.getConfig());
		    } catch (Exception e) {
			configJSON = new JSONObject();
			LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
		    }
		    
		} else {
		    try {
			configJSON = new JSONObject(config);
		    } catch (Exception e) {
			configJSON = new JSONObject();
			LOGGER.log(Level.SEVERE,
				"Exception occurres while parsing Config" + e.getMessage(), e);
		    }
		}
		return configJSON;
    }
	
	 /**
	  * Returns the config plus the icon set for web, mobile and tablet. Defaults are
	  * "zc-li-outline" for migrated configs and "fa" otherwise. The map is empty if anything
	  * fails.
	  */
	 public static Map<String, Object> getConfigDetails(long sharedBy, long loginUserZuid, App_Themes theme){
			Map<String, Object> configInfo = new HashMap<String, Object>();
			try {
			    JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginUserZuid, theme);
			    boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
			    String iconSelectionType; String mobileIconSelectionType; String tabletIconSelectionType;
			    if(isNucleoMigrated) {
				iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "zc-li-outline" ;
				mobileIconSelectionType = configJSON.has("mobileIconType") ?configJSON.getString("mobileIconType"): "zc-li-outline";
				tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType"): "zc-li-outline";
			    } else {
				iconSelectionType =  configJSON.has("iconType") ? configJSON.getString("iconType") : "fa" ;
				mobileIconSelectionType = configJSON.has("mobileIconType") ?configJSON.getString("mobileIconType"): "fa";
				tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType"): "fa";
			    }
			    configInfo.put("iconConfig", configJSON);
			    configInfo.put("iconSelectionType", iconSelectionType);
			    configInfo.put("mobileIconSelectionType", mobileIconSelectionType);
			    configInfo.put("tabletIconSelectionType", tabletIconSelectionType);
			} catch (Exception e) {
			    LOGGER.log(Level.SEVERE,
				    "Exception occurred while processing icons : " + e.getMessage(), e);
			}
			return configInfo;
	 }
	 
	/**
	 * Nothing changes, including the modified time, unless the theme and colour pair is valid. All
	 * exceptions are logged and swallowed.
	 */
	public static void setTheme(Long sharedBy,Long appId,int theme,int color){ 
	    try {
        	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        	
        	CustomThemeBean bean=null; 
    		PopulationBean populationBean = PopulationBeanImpl.getInstance();
        	ApplicationThemeUtil applicationthemeutil=ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId());
        	
        	if(ApplicationThemeUtil.DefaultThemes.isValidThemeColorCode(theme, color)) {
        		applicationthemeutil.setDefaultTheme(theme);
        		if(app.getThemes().hasNext()) {
                	App_Themes themeEntity = (App_Themes) app.getThemes().next();
                	bean = CustomThemeBean.getInstance(sharedBy, 1L, themeEntity);
        		    // Falls back to the ZFS file when the database config is null. Only
        		    // THEMECOLORCODE is changed in the config.
        		    JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(getFileContentFromZFS(bean)) : new JSONObject(themeEntity.getConfig());
        		    fileContent.put("THEMECOLORCODE", color);
        		    bean.setConfig(fileContent.toString());
        		    updateZFSFile(bean); 
        		}else {
        		    bean = CustomThemeBean.getInstance(sharedBy, 1L, app.getApplicationId(), ThemeType.APP_THEME);
        		    bean.setThemeName("Theme Created In C5");
        		    bean.setThemeLinkName(getThemeLinkName(bean, app, null , 1));
        		    bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
        		    JSONObject Config = getDefaultAppThemeConfig(app);
        		    Config.put("THEMECOLORCODE", color);
        		    bean.setConfig(Config.toString());
        		    // The file must exist before its id is stored on the bean and the theme is
        		    // added.
        		    bean.setFileId(saveContentAsFileInZFS(bean));
        		    updateZFSFile(bean);
        		    populationBean.addTheme(bean, false);
        		}
	    		AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(),app.getApplicationId(),true);

	        }
	    }
	    catch (Exception e) {
	    	LOGGER.log(Level.SEVERE,"Exception occurred while setting themes : "+e.getMessage(),e);
		}
	}
	
	// Replaces the ids in the theme icon config with link names so the config can be published to another app
	public static JSONObject getAppThemesDetails(AppMeta appMeta,HashMap<Integer,List<Long>> deletedUnselectedComps,HashMap<Integer,List<Long>> addedUnselectedComps) throws Exception {
		Long appId = appMeta.getApplicationId();
		JSONObject appThemeJson = new JSONObject();
		try {
    	ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

		Iterator<App_Themes> appThemeItr = app.getThemes();
		while(appThemeItr.hasNext()) {
    		JSONObject obj  = new JSONObject();
			App_Themes appTheme = appThemeItr.next();
			String config = appTheme!=null? appTheme.getConfig():null;
				JSONObject configJson = new JSONObject();
				if(config != null) {
					configJson = new JSONObject(config);
					JSONArray IconArray = (JSONArray) configJson.get("ICONS");
					for(int index = 0; index < IconArray.length(); index++ ) {
						JSONObject object = (JSONObject) IconArray.get(index);
						if(object.has("type")) {
			                boolean isInAddedUnselectedComps = false,isInDeletedUnselectedComps=false ;
			                int compType = -1;
			               // equals(0) only matches an Integer, so a type stored as a string or a
			               // long is left untouched, like icons with no "type".
			               if(object.get("type").equals(0)) {
							   // A type 0 icon with no "sectionid" is a section icon whose "id" is
							   // the section id. With "sectionid" it is a page icon whose "id" is
							   // the page id.
							   if(!object.has("sectionid")) { 
							       Long sectionId = Long.parseLong((String) object.get("id")) ;
								   Application_Section section = app.getApplicationSectionEntity(sectionId);
								    // Per component type the deleted list is checked before the
								    // added list, and the first hit wins. compType stays -1 when
								    // the section is in neither list.
								    for(int type : PackageConstants.allSections) {
					                	if(deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(sectionId)) {
					                		isInDeletedUnselectedComps = true;
					                		compType = type;
					                		break;
					                	}
					                	else if(addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(sectionId)) {
					                		isInAddedUnselectedComps = true;
					                		compType = type;
					                		break;
					                	}
					                }
					                // Sections that still exist are published by link name unless
					                // they are in the added unselected list or are the shared
					                // analytics section. Those cases fall through and are removed.
					                if(section!=null && !isInAddedUnselectedComps && !section.getSectionLinkName().equals("SharedAnalytics_Section")){
					                	
										String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta,app,sectionId);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType());
										object.remove("id");
					                }
					                else if(isInDeletedUnselectedComps) {
					                	String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta,sectionId, compType);
					                	object.put("linkName", sectionLinkName);
					                	// Any compType other than SECTION or MOBILESECTION is
					                	// treated as TABLETSECTION.
					                	CreatorComponentType packageCompType = compType == CreatorComponentType.SECTION.getIntValue() ?CreatorComponentType.SECTION:
					                											compType == CreatorComponentType.MOBILESECTION.getIntValue() ?CreatorComponentType.MOBILESECTION:
					                																										CreatorComponentType.TABLETSECTION;
					                	object.put("deviceType", PackageConstants.getDeviceType(packageCompType).getIntValue());
					                	object.remove("id");
					                }
					                else {
					                	// Removing shifts later icons down by one, so the index
					                	// steps back to avoid skipping the icon that moved into
					                	// this slot.
					                	IconArray.remove(index);
					                	index--;
					                }
							   }
							   else {
								   Application_Page page = app.getApplicationPageEntity(Long.parseLong((String) object.get("id")));
								   Long sectionId = Long.parseLong((String) object.get("sectionid"));
								   Application_Section section = app.getApplicationSectionEntity(sectionId);
				                   // Page icons are only looked up under the web SECTION type,
				                   // which is why deviceType is always written as 1 below.
				                   if(deletedUnselectedComps.containsKey(CreatorComponentType.SECTION.getIntValue()) && deletedUnselectedComps.get(CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
				                		isInDeletedUnselectedComps = true;
				                		compType = CreatorComponentType.SECTION.getIntValue();
				                	}
				                	else if(addedUnselectedComps.containsKey(CreatorComponentType.SECTION.getIntValue()) && addedUnselectedComps.get(CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
				                		isInAddedUnselectedComps = true;
				                		compType = CreatorComponentType.SECTION.getIntValue();
				                	}
								   if(page!=null && section!=null && !isInAddedUnselectedComps && !section.getSectionLinkName().equals("SharedAnalytics_Section")){
										String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta,app,sectionId);
										// The section link name is stored under "Application Page"
										// as well. populateAppThemeDetails uses the presence of
										// that key to tell page icons from section icons.
										object.put("Application Page", sectionLinkName);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", 1);
										object.remove("sectionid");
										object.remove("id");
								    }
								    else if(isInDeletedUnselectedComps) {
								    	String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta,sectionId, compType);
										object.put("Application Page", sectionLinkName);
										object.put("linkName", sectionLinkName);
										object.put("deviceType", 1);
										object.remove("sectionid");
										object.remove("id");
								    }
								    else {
							           // Same step back as above, so the next icon is still
							           // visited after this one is removed.
							           IconArray.remove(index);
							           index--;
								    }
							   }
							}	
							else if(object.get("type").equals(1)) {
								Long pageCompId = Long.parseLong((String) object.get("id")) ;
								Page_Component pageComp = app.getPageComponentEntity(pageCompId);
				                for(int type : PackageConstants.pageComps) {
				                	if(deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(pageCompId)) {
				                		isInDeletedUnselectedComps = true;
				                		compType = type;
				                		break;
				                	}
				                	else if(addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(pageCompId)) {
				                		isInAddedUnselectedComps = true;
				                		compType = type;
				                		break;
				                	}
				                }
								if(pageComp!=null && !isInAddedUnselectedComps && !app.getSharedAnalyticsComponenet().contains(pageCompId)) {
									String componentLinkName=getPageComponentForPublishOperations(appMeta,app,pageCompId);
									object.put("componentName", componentLinkName);
	                                object.remove("id");
								}
								else if(isInDeletedUnselectedComps){
									object.put("componentName", PackageUtil.getLinkNameofDeletedComponent(appMeta,pageCompId, compType));
	                                object.remove("id");
								}
								else {
			                        // Same step back after removal, so no page component icon is
			                        // skipped.
			                        IconArray.remove(index);
			                        index--;
								}
							}	
						}
					}
				}
				obj.put("isSelected", appTheme.getIsSelected());
				obj.put("themename", appTheme.getThemeName());
				obj.put("config",configJson);				
				appThemeJson.put(appTheme.getThemeLinkName(), obj);
		}
		    return appThemeJson;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in getting themes :: "+e.getMessage(),e);
			throw e;
		}
  }
	  
	  // Resolves the link names in the published icon config back to ids of this app and stores the theme
	  public static void populateAppThemeDetails(Long appId,JSONObject appThemeJson,Long ownerZuid) throws Exception {
	  	try {
	  		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
	  		Iterator<String> appThemeItr = appThemeJson.keys();
	  		while(appThemeItr.hasNext()) {
	  			String themeLinkName = appThemeItr.next();
		    	JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
				JSONObject configJson = obj.getJSONObject("config");
				if(configJson!=null) {
					JSONArray IconArray = (JSONArray) configJson.get("ICONS");
					for(int index = 0; index < IconArray.length(); index++) {
						JSONObject object = (JSONObject) IconArray.get(index);
						if(object.has("type")) {
							if(object.get("type").equals(0)) {
								if(object.has("Application Page")) {
									// The lookup is by name, so an unknown page or section link
									// name fails here and the exception is rethrown to the caller.
									object.put("id", app.getApplicationPageEntity((String) object.get("Application Page")).getPageId()+"");
									object.put("sectionid",app.getApplicationSectionWebEntity((String) object.get("linkName")).getSectionId()+"");
									object.remove("Application Page");
									object.remove("linkName");
									object.remove("deviceType");
								}
								else {
									// deviceType must be an Integer for this cast, as written by
									// getAppThemesDetails.
									Application_Section section = app.getApplicationSectionDeviceEntity((String) object.get("linkName"), (int) object.get("deviceType"));
									object.put("id",section.getSectionId()+"");
								    object.remove("linkName");
									object.remove("deviceType");
								}
							}
							else if(object.get("type").equals(1)) {
				                	object.put("id",app.getPageComponentEntity((String) object.get("componentName")).getPageComponentId()+"");
				                	object.remove("componentName");
							}
						}
					}
				}
		    	Persistence pers=PopulationUtil.getPersistence(ownerZuid);
				SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Themes"));
				selectQuery.addSelectColumn(new Column("App_Themes", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), appId, 0));
				
				// Only the first App_Themes row of the app is read. Every key of appThemeJson is
				// written to that same row.
				DataObject dobj=pers.get(selectQuery);
				Row appThemeRow = dobj.getRow("App_Themes");
				if(appThemeRow != null) {
					JSONObject configObj = new JSONObject((String) appThemeRow.get("CONFIG"));
					// These three keys are dropped from the incoming config, so the existing row
					// keeps its own colour code and section layout. All other incoming keys
					// overwrite the stored ones.
					if(configJson.has("THEMECOLORCODE")) {
						configJson.remove("THEMECOLORCODE");
					}
					if(configJson.has("THEMESHOWSECTIONS")) {
						configJson.remove("THEMESHOWSECTIONS");
					}
					if(configJson.has("THEMESECTIONALIGN")) {
						configJson.remove("THEMESECTIONALIGN");
					}
					
					Iterator<String> configKeys = configJson.keys();
					while(configKeys.hasNext()){
						String key = configKeys.next();
						configObj.put(key, configJson.get(key));
					 }
					appThemeRow.set("THEME_NAME", obj.get("themename"));
					appThemeRow.set("THEME_LINK_NAME",themeLinkName);
					appThemeRow.set("CONFIG",configObj);
					appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
					// When the login zuid is "-100" the current user is resolved with null,
					// instead of parsing the zuid as a number.
					Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					appThemeRow.set("MODIFIED_BY", modifiedBy);
					appThemeRow.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(appThemeRow);
					pers.update(dobj);
				}
				else {
					// A row created here has no theme file, so FILE_ID is 0. Created and modified
					// times share one timestamp.
					long fileId=0L ;
                    appThemeRow=new Row("App_Themes");
					appThemeRow.set("FILE_ID", fileId);
					appThemeRow.set("THEME_NAME", obj.get("themename"));
					appThemeRow.set("THEME_LINK_NAME",themeLinkName);
					appThemeRow.set("APPLICATION_ID", appId);
					appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
					appThemeRow.set("CONFIG",configJson);
					Long currentUser = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					appThemeRow.set("CREATED_BY", currentUser);
					appThemeRow.set("MODIFIED_BY", currentUser);
					Long currentTimeSec = System.currentTimeMillis();
					appThemeRow.set("CREATED_DATETIME", currentTimeSec);
					appThemeRow.set("MODIFIED_DATETIME", currentTimeSec);
		      		DataObject dao=DataAccess.constructDataObject();
		    		dao.addRow(appThemeRow);
		    		pers.update(dao);		
				}
		    }
	  	}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in populating themes :: "+e.getMessage(),e);
			throw e;
		}
    }
}
