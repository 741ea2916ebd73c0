/*
 * Builds the rendered HTML for one related-list block of a report. getRelatedList reads the block
 * identifier and start index from the request and finds the matching DataBlock in the base view's
 * template. It then gets a relatedlist client from getRelatedListClient, lets it write the block
 * metadata, and fetches its rows. The block JSON is stored with addToMap and rendered from
 * getDataMap through the related-view template. getReturnDataType is a separate helper that
 * converts a string argument by a declared type name.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p> This Class is responsible for creating related list for related list view
 * 
 */
public class RelatedList extends ViewOperation
{
	
	private static final Logger LOGGER = Logger.getLogger(RelatedList.class.getName());
	
	private ViewAttribute viewAttr;
	private ZCApplication app;
	private ZCView baseView;
	private ZCView relatedView;
	private ZCForm relatedForm;
	
	private ExecuteWorkFlow exec = new ExecuteWorkFlow();
	private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
	private ClientInterfaceImpl clientObject;
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	HttpServletRequest request;
	
	public RelatedList(ZCApplication app, ZCView baseView, ZCView relatedView, ViewAttribute viewAttr, HttpServletRequest request) throws Exception
	{
		super(viewAttr, baseView);
		this.viewAttr = viewAttr;
		this.app = app;
		this.baseView = baseView;
		this.relatedView = relatedView;
		this.request = request;
		// relatedForm is derived once here and is null when no related view is passed.
		this.relatedForm = relatedView != null ? relatedView.getBaseForm() : null;
	}


	/**
	 * Left empty because getRelatedList fills the data map itself through addToMap before
	 * rendering.
	 */
	@Override
	protected void fillDataMap() throws Exception {

	}

	
	public JSONObject getRelatedList() throws Exception
	{
		String blockIdentifier = request.getParameter("blockIdentifier");
		// The template is looked up with fixed arguments, not with the request's device type.
		ZCReportTemplate zcReportTemplate = baseView.getReportTemplate(1,2);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(relatedView.getViewId(),blockIdentifier);
		
		// This local ViewAttribute, built for the block's own view and base view, hides the field
		// of the same name; the client and the record link id both come from it.
		ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request,dataBlock.getZCView(),dataBlock.getBaseZCView());
		com.zoho.creator.live.report.relatedlist.RelatedList relatedClient = getRelatedListClient(baseView,dataBlock,viewAttr);
		JSONObject dataBlockJSONObject = new JSONObject();
		JSONObject conFormatMap = new JSONObject();
		relatedClient.fillRelatedBlockInfo(dataBlockJSONObject);
		dataBlockJSONObject.put("ISSHOW_LOADING", false);
		JSONArray dataJson = relatedClient.getRelatedListDataMap();
		// The record link id is parsed from its string form, so a non-numeric value throws
		// NumberFormatException.
		fillDataBlockInfo(Long.parseLong(viewAttr.getRecLinkID().toString()), dataBlock,conFormatMap,dataBlockJSONObject,dataJson);
		// fromIDX defaults to 1 when absent; a non-numeric value throws NumberFormatException.
		Integer fromIndex =  request.getParameter("fromIDX") == null ? 1 : Integer.parseInt(request.getParameter("fromIDX"));
		
		// This is where the next page would begin: fromIDX 1 with 50 rows returned gives 51, which
		// is sent back in both the block JSON and the response.
		Integer startIndex = dataJson.length()+fromIndex;
		dataBlockJSONObject.put("FROMINDEX",startIndex);
		
		addToMap(RendererCons.DATABLOCK,dataBlockJSONObject);
			
			
		JSONObject response = new JSONObject();
		response.put("HTML", CreatorTemplate.getRelatedViewTemplate().render(getDataMap()));
		response.put("FROMINDEX", startIndex);
		return response;
		
	}
	
	
	/**
	 * Type names match case-insensitively, and an unknown type falls back to a string like
	 * STRING_TYPE. Bad numbers throw NumberFormatException, and bad dates throw ParseException.
	 * For example, "12.5" with DECIMAL_TYPE yields the Float 12.5.
	 */
	public Object getReturnDataType(String argumentType, String argumentValue) throws Exception
	{
		Object arg2Obj = null;
		if (argumentType.equalsIgnoreCase(DataModelConstants.STRING_TYPE))
		{
			// Concatenating with "" turns a null argument into the string "null".
			arg2Obj = argumentValue + "";
		}
		else if (argumentType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE))
		{
			arg2Obj = Long.parseLong(argumentValue);
		}
		else if (argumentType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE))
		{
			arg2Obj = Float.parseFloat(argumentValue);
		}
		else if (argumentType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE))
		{
			// Date-times are parsed with the application's date format, not a fixed pattern.
			DateFormat format = new SimpleDateFormat(app.getDateFormat());
			Date date = format.parse(argumentValue);
			arg2Obj = date;
		}
		else if (argumentType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE))
		{
			arg2Obj = Boolean.parseBoolean(argumentValue);
		}
		else
		{
			arg2Obj = argumentValue + "";
		}
		return arg2Obj;
	}

	
}
