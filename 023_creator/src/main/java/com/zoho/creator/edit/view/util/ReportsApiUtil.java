/*
 * Builds a JSON array that describes the related-data blocks in a report's detail-view layout for
 * one device type. It fetches the report template that LayoutConstants.getTemplateType picks for
 * that device and walks the data blocks of the template's view block. It emits one object for each
 * block whose type equals ViewConstants.RELATEDDATABLOCK.
 */
package com.zoho.creator.edit.view.util;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsApiUtil
{
	private static final Logger LOGGER = Logger.getLogger(ReportsApiUtil.class.getName());
		public static JSONArray getRelatedBlocks(ZCView zcView,Integer deviceType)
		{
			try 
	    	{
                JSONArray relatedBlockArray = new JSONArray();
	        	
	        	// Any exception here or in the loop is caught below and logged, and the method
	        	// then returns null instead of an array. This includes a null template or view
	        	// block.
	        	ZCReportTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, LayoutConstants.getTemplateType(deviceType, true));
				ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
        		List<DataBlock> dataBlockList = detailViewBlock.getDataBlocks();
        		      		
				for(DataBlock dataBlock : dataBlockList) 
				{
					JSONObject relatedBlockJSON = new JSONObject();

					if (dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK))
					{
						relatedBlockJSON.put("title",dataBlock.getTitle());
						// The related view id is stored as its toString text, so a view id of 42
						// becomes "42".
						relatedBlockJSON.put("relatedviewid",dataBlock.getZCView().getViewId().toString());
						relatedBlockJSON.put("blockidentifier",dataBlock.getIdentifier());
						relatedBlockArray.put(relatedBlockJSON);
					}
				}
				return relatedBlockArray;
			} 
	    	catch (Exception e) 
	    	{
				LOGGER.log(Level.SEVERE,"Error occured while constructing related block response -- Exception -- ", e);
			}
			return null;
		}
}
