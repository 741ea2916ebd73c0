package com.zoho.creator.edit.util;

import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import java.util.List;
import java.util.logging.Logger;

// Helpers that build a data block and the XML description of a view block.
public class ViewBlockUtil {
	
	private static Logger logger = Logger.getLogger(ViewBlockUtil.class.getName()); 

	public static DataBlock getDataBlock(String dataBlockIdentifier, Integer templateType, Integer layoutType, Integer blockType, String blockTitle, Boolean isTitleConfigured){
		DataBlock dataBlock = new DataBlock();
		dataBlock.setTemplateType(templateType);
		dataBlock.setTitle(blockTitle);
		// This must run before layoutType is reassigned below, so the base keeps the caller's
		// value rather than the derived one.
		dataBlock.setBaseLayoutType(layoutType);
		// the base layout type is kept as given; the block's layout type is derived from its shape pattern
		layoutType = LayoutConstants.LayoutPatterns.getLayoutType(LayoutConstants.LayoutPatterns.getShapePatterns(layoutType));
		dataBlock.setBlockType(blockType);
		dataBlock.setLayoutType(layoutType);
		dataBlock.setIdentifier(dataBlockIdentifier);
		dataBlock.setIsTitleConfigured(isTitleConfigured);
		// Display type is always the constant.
		dataBlock.setDisplayType(ViewConstants.DISPLAY_TYPE);
		return dataBlock;
	}
	

	/**
	 * Head always holds navigation, header and footer action tags in that order; body holds one
	 * tag per data block, in list order.
	 */
	public static String getAbstractZmlForViewBlock(ViewBlock viewBlock){
		StringBuffer zmlBuffer = new StringBuffer();
		zmlBuffer.append("<xml>");
		zmlBuffer.append("<head>");
		
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.NAVIGATIONMENU.getContext(), LayoutConstants.ActionContext.NAVIGATIONMENU.getName()));
		
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.HEADERMENU.getContext(), LayoutConstants.ActionContext.HEADERMENU.getName()));
		zmlBuffer.append(getActionsTagForBlock(LayoutConstants.ActionContext.FOOTERMENU.getContext(), LayoutConstants.ActionContext.FOOTERMENU.getName()));
		
		zmlBuffer.append("</head>");
		// The list must not be null; an empty list still yields an empty body element.
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		zmlBuffer.append("<body>");
		for(int i=0;i<dataBlocks.size();i++){
			DataBlock dataBlock = dataBlocks.get(i);
			zmlBuffer.append(ViewBlockUtil.getDataBlockTag(dataBlock));
		}
		zmlBuffer.append("</body>");
		zmlBuffer.append("</xml>");
		return zmlBuffer.toString();
	}
	
}
