/*
 * Builds the application-level customize block, holding layout width, layout, theme and color, as
 * script text in content. Only generate does any work: validation, references and every install
 * hook are empty, and getDisplayName returns null.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.logging.Logger;

public class CustomizePatch extends Patch{

	private static Logger logger = Logger.getLogger(CustomizePatch.class.getName());
	
	private CustomizePatch(Long componentId){
		super(PackageConstants.PackageComponentType.CUSTOMIZE,componentId);
	}
	
	protected static CustomizePatch getInstance(Long componentId){
		return new CustomizePatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		return null;
	}

	@Override
	public void validate() throws PatchException, Exception {
		
	}

	@Override
	public void fillRefPatches() throws PatchException, Exception {
		
	}

	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		DataObject appDO = AppScriptUtil.getAppToLayout(app.getApplicationId());
		Row appRow = appDO.getRow("Application_To_Layout");
		boolean isCustomizePropsPresent= false;
		// This is the indent level for the outer braces, and each inner line is written one level
		// deeper.
		int tabLength = 0;
		// A width of -1 means no width is set. With no width and no Application_To_Layout row,
		// nothing is appended, and content ends up as an empty string.
		if(app.getScreenWidth() != -1 || appRow != null) {
			isCustomizePropsPresent = true;
		}
		StringBuffer sb = new StringBuffer();
		if(isCustomizePropsPresent){
			sb.append(GenerationUtil.getTabString(tabLength)+"customize\n");
			sb.append(GenerationUtil.getTabString(tabLength)+"{\n");
		}
		if(app.getScreenWidth() != -1) {
			sb.append(GenerationUtil.getTabString(tabLength+1) + "layout width = " + app.getScreenWidth() + "\n");
		}
		// Layout, theme and color are each loaded by the id stored in the row. The theme generator
		// takes the indent itself instead of having a tab prefix added.
		if(appRow != null) {
			DataObject layoutDO = AppScriptUtil.getLayoutDetail((Long)appRow.get("LAYOUT_ID"));
			sb.append(GenerationUtil.getTabString(tabLength+1) + AppScriptUtil.generatedLayout(layoutDO) + "\n");
			DataObject themeDO = AppScriptUtil.getThemeDetail((Long)appRow.get("THEME_ID"));
			sb.append(AppScriptUtil.generateTheme(themeDO, tabLength+1) + "\n");
			DataObject colorDO = AppScriptUtil.getColorDetail((Long)appRow.get("COLOR_ID"));
			sb.append(GenerationUtil.getTabString(tabLength+1) + AppScriptUtil.generateColor(colorDO) + "\n");
		}
		if(isCustomizePropsPresent){
			sb.append(GenerationUtil.getTabString(tabLength)+"}\n");
		}
		// For example, width 1200 with no layout row gives "customize", "{", an indented "layout
		// width = 1200", then "}", each on its own line.
		content = sb.toString();
	}
	
	@Override
	public void preInstall() throws Exception {
		
	}

	@Override
	public void install() throws Exception {
		
	}

	@Override
	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
}
