package com.zoho.creator.migration.command;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.themes.CustomThemeBean;
import com.zoho.creator.themes.CustomThemeUtil;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Migrates Application Sections to Creator5.0
 */
public class SectionMigration implements ModuleMigration
{

	/**
	 * Migrates Sections and assign sectionid to ICON configuration.
	 */
	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception
	{
		LOGGER.info("Starting section migration..");
		ZCApplication app = context.getApplication();
		// Unlike the delete-and-migrate variant, this converts sections without first deleting the
		// existing section rows.
		ZohoCreatorUtil.migrateOldAppToCreatorFive(app);
		LOGGER.info("Starting Icons migration..");
		// Fetches the application again so the icon step sees the sections the migration created.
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
				// The entity's stored config takes priority, and the ZFS file is read only when
				// that config is null.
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
				// If reading or parsing fails, fileContent stays empty, so the ICONS check fails
				// and no icon is changed.
				LOGGER.info("Exception while fetching file from ZFS during Icon Migration for scopeId :" + sharedBy + ",Application Id :" + app.getApplicationId());
			}
			if (fileContent.has("ICONS"))
			{
				JSONArray array = (JSONArray) fileContent.get("ICONS");
				boolean iconConfigFlag = false;
				for (int index = 0; index < array.length(); index++)
				{
					JSONObject iconConfig = array.getJSONObject(index);
					// Only icons whose type is an Integer 0 are handled, since equals(0) compares
					// against a boxed Integer.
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
								
								// The section is matched by the page's link name, so a page
								// without a same-named web section leaves its icon unchanged.
								Application_Section section = app.getApplicationSectionWebEntity(linkName);
								
								if (section != null)
								{
									Long sectionId = section.getSectionId();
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
				// ZFS is written only when at least one icon was given a sectionid.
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
		// Returning false lets the chain continue with the next command.
		return false;
	}

}
