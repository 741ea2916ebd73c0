package com.zoho.creator.edit.view.util;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the related-block listing of a report as JSON for API responses.
 */
public class ReportsApiUtil 
{
	public ReportsApiUtil()
	{
	
	}
	/**
	 * 
	 * LOGGER to log the error message
	 */
	private static final Logger LOGGER = Logger.getLogger(ReportsApiUtil.class.getName());
	/**
	 * getRelatedBlocks is used to get the related block details of the report
	 * @param zcView View POJO of an report
	 * @param deviceType device type whose report template is used
	 * @return Related block details in a JSON array with keys title, related view id and block identifier, or null on error
	 */
	public static JSONArray getRelatedBlocks(ZCView zcView,Integer deviceType) 
	{
		try 
		{
			JSONArray relatedBlockArray = new JSONArray();
			// The template is chosen by device type plus the type LayoutConstants.getTemplateType
			// derives from it with true. A missing template or view block ends in the catch below.
			ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType,LayoutConstants.getTemplateType(deviceType,true));
			ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
			List<DataBlock> dataBlockList = detailViewBlock.getDataBlocks();
			for(DataBlock dataBlock : dataBlockList)
			{
				JSONObject relatedBlockJSON = new JSONObject();
				// Only related data blocks are added, so a report without them yields an empty
				// array, not null.
				if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK))
				{
					relatedBlockJSON.put("title", dataBlock.getTitle());
					// The related view id is sent as a string.
					relatedBlockJSON.put("relatedviewid", dataBlock.getZCView().getViewId().toString());
					relatedBlockJSON.put("blockidentifier", dataBlock.getIdentifier());
					relatedBlockArray.put(relatedBlockJSON);
				}
			}
			return relatedBlockArray;
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while constructing related block response -- Exception -- ", e);
			// Any failure returns null instead of a partial array, so callers must check for null.
			return null;
		}
	}
}
