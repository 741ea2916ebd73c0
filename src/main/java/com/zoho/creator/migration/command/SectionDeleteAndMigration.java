/*
 * Clears the application's section rows and rebuilds them through
 * ZohoCreatorUtil.migrateOldAppToWebCreatorFive. It then links the icon entries of the first theme
 * to the new sections. The app is fetched again after the delete and again after the migration, so
 * each step reads the state the previous step left behind. The icon step reads the theme config
 * from the entity or from ZFS. It sets a sectionid on type 0 icons whose page has a matching web
 * section, and writes the config back only if something changed.
 */
package com.zoho.creator.migration.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SectionDeleteAndMigration implements ModuleMigration
{

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception
	{
		LOGGER.info("Starting section migration..");
		ZCApplication app = context.getApplication();
		List<Long> deviceIds = new ArrayList<Long>();
		
		// Device configs 1, 2 and 3 are each checked, and an id is added only when that config
		// exists, so the list can hold zero to three ids.
		if(app.getAppDeviceConfigEntity(1)!=null)
		{
			deviceIds.add(app.getAppDeviceConfigEntity(1).getAppDeviceConfigId());
		}
		
		if(app.getAppDeviceConfigEntity(2)!=null)
		{
			deviceIds.add(app.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
		}
		if(app.getAppDeviceConfigEntity(3)!=null)
		{
			deviceIds.add(app.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
		}
		
		// 8 is the IN comparator: delete the sections of all device configs found above
		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), deviceIds.toArray(), 8));
		// Fetches the application again so that the migration below works on data without the
		// deleted sections.
		app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
		
		ZohoCreatorUtil.migrateOldAppToWebCreatorFive(app);
		LOGGER.info("Starting Icons migration..");
		app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
		if (app.getThemes().hasNext())
		{
			Long sharedBy = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			// A login zuid of 0 is passed to CustomThemeBean together with the space id.
			Long loginZuid = 0L;
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
			JSONObject fileContent = new JSONObject();
			try
			{
				// The config stored on the theme entity is used when present, and the ZFS file is
				// read only when it is null.
				if(themeEntity.getConfig()==null)
				{
					fileContent = new JSONObject(CustomThemeUtil.getFileContentFromZFS(bean));
				}
				else
				{
					fileContent = new JSONObject(themeEntity.getConfig());
				}
			}
			catch (Exception e)
			{
				// On any failure here fileContent stays an empty object, so it has no ICONS and
				// the whole icon step is skipped without an error being raised.
				LOGGER.info("Exception while fetching file from ZFS during Icon Migration for scopeId :" + sharedBy + ",Application Id :" + app.getApplicationId());
			}
			if (fileContent.has("ICONS"))
			{
				JSONArray array = (JSONArray) fileContent.get("ICONS");
				boolean iconConfigFlag = false;
				for (int index = 0; index < array.length(); index++)
				{
					JSONObject iconConfig = array.getJSONObject(index);
					// equals(0) matches only an Integer 0, so a type held as a Long or as the
					// string "0" is not treated as a page icon.
					if (iconConfig.get("type").equals(0))
					{
						String pageId= String.valueOf(iconConfig.get("id"));
	
						// Only an empty string is caught here, and parseLong below throws on any
						// non-numeric id, ending execute with that exception.
						if (StringUtils.isEmpty(pageId))
						{
							LOGGER.info("ICON MIGRATION : Page_Id is empty : " + iconConfig);
						}
						else
						{
							Application_Page page = app.getApplicationPageEntity(Long.parseLong(pageId));
							LOGGER.info("SECTION MIGRATION ::: ICON CONFIGURATION " + iconConfig);
							if (page != null)
							{
								String linkName = page.getPageLinkName();
								
								Application_Section section = app.getApplicationSectionWebEntity(linkName);
								
								if (section != null)
								{
									Long sectionId = section.getSectionId();
									// The section id is stored as a string, for example 42 becomes
									// "42".
									iconConfig.put("sectionid", String.valueOf(sectionId));
									iconConfigFlag = true;
									array.put(index, iconConfig);
									LOGGER.info("SECTION MIGRATION :::CHANGED ICON CONFIGURATION " + iconConfig);
								}
								else
								{
									LOGGER.info("WARNING ::: APPLICATION_SECTION FOR LINK NAME " + linkName + " IS NOT FOUND");
								}
							}
						}
					}
				}
				// The file is written back only if at least one icon got a sectionid, which avoids
				// a ZFS update when nothing changed.
				if (iconConfigFlag)
				{
					fileContent.put("ICONS", array);
					bean.setConfig(fileContent.toString());
					CustomThemeUtil.updateZFSFile(bean);
					LOGGER.info("SECTION MIGRATION ::: CHANGED FILE CONTENT " + fileContent);
				}
			}
			LOGGER.info("Completed Icons migration..");
		}
		// Returning false lets the chain run the next command.
		return false;
	}	
}
