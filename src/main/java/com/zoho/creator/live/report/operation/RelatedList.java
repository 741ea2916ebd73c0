/*
 * Builds the JSON reply for one related-list block of a report. It finds the block in the base
 * view's report template by the related view's id and the request's blockIdentifier, and builds
 * view attributes for the block's views. A related-list client then supplies the block metadata
 * and rows. Those go into the data map, which the related-view template renders to HTML. The reply
 * also carries the index of the next record to fetch. getReturnDataType separately turns a string
 * argument into a typed value chosen by a type name.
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
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedList extends ViewOperation
{
	  private static final Logger LOGGER = Logger.getLogger(RelatedList.class.getName());
	  private ViewAttribute viewAttr = null;
	  private ZCApplication app = null;
	  private ZCView baseView = null;
	  private ZCView relatedView = null;
	  private ZCForm relatedForm = null;
	  /**
	   * Request that getRelatedList reads blockIdentifier and fromIDX from.
	   */
	  HttpServletRequest request = null;
	  private ExecuteWorkFlow exec = new ExecuteWorkFlow();
	  private ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
	  private ClientInterfaceImpl clientObject;
	  private ClientTaskJSONConstructor clientTaskJSONConstructor;
	  public RelatedList(ZCApplication app, ZCView baseView, ZCView relatedView, ViewAttribute viewAttr,HttpServletRequest request)
	    throws Exception
	  {
	    super(viewAttr, baseView);
	    this.viewAttr = viewAttr;
	    this.app = app;
	    this.baseView = baseView;
	    this.relatedView = relatedView;
	    this.request = request;
	    // relatedForm is null when relatedView is null, but getRelatedList reads relatedView's
	    // view id and so needs a non-null relatedView.
	    relatedForm=relatedView!=null?relatedView.getBaseForm():null;
	  }
	  
	  /**
	   * Left empty because getRelatedList adds the data block to the data map itself before
	   * rendering.
	   */
	  @Override
	  protected void fillDataMap()
	    throws Exception
	  {}
	  
	  public JSONObject getRelatedList() throws Exception
	  {
	    String blockIdentifier = request.getParameter("blockIdentifier");
	    // Uses the fixed template arguments 1 and 2, whereas InternalRelatedList derives them from
	    // the request's device type.
	    ZCViewTemplate zcReportTemplate = baseView.getReportTemplate(1, 2);
	    DataBlock dataBlock=zcReportTemplate.getSpecificDataBlock(relatedView.getViewId(), blockIdentifier);
	    // Builds a new ViewAttribute for the block's own views, hiding the field of the same name;
	    // the record link id below comes from it.
	    ViewAttribute viewAttr=CreatorAttribute.getViewAttribute(request, dataBlock.getZCView(), dataBlock.getBaseZCView());
	    com.zoho.creator.live.report.relatedlist.RelatedList relatedClient = getRelatedListClient(baseView, dataBlock, viewAttr);
	    JSONObject dataBlockJSONObject=new JSONObject();
	    JSONObject conFormatMap=new JSONObject();
	    relatedClient.fillRelatedBlockInfo(dataBlockJSONObject);
	    dataBlockJSONObject.put("ISSHOW_LOADING", false);
	    JSONArray dataJson=relatedClient.getRelatedListDataMap();
	    // The record link id is parsed from its string form, so an id that is not a whole number
	    // throws here.
	    fillDataBlockInfo(Long.parseLong(viewAttr.getRecLinkID().toString()), dataBlock,
	            conFormatMap, dataBlockJSONObject, dataJson);
	    // Example: with no fromIDX the start is 1, and 50 returned rows give a next index of 51.
	    Integer fromIndex = request.getParameter("fromIDX") == null ? 1 : Integer.parseInt(request.getParameter("fromIDX"));
	    // Index of the next record to fetch after this batch
	    Integer startIndex=dataJson.length()+fromIndex;
	    dataBlockJSONObject.put("FROMINDEX", startIndex);
	    addToMap(RendererCons.DATABLOCK, dataBlockJSONObject);
	    JSONObject response=new JSONObject();
	    // The template sees the data block just added through addToMap.
	    response.put("HTML", CreatorTemplate.getRelatedViewTemplate().render(getDataMap()));
	    response.put("FROMINDEX", startIndex);
	    // hasArField appears only when the block JSON has a HAS_AR_FIELD key; otherwise the reply
	    // has no such entry.
	    if(dataBlockJSONObject.has("HAS_AR_FIELD"))
	    {
	      response.put("hasArField", true);
	    }
	    return response;
	  }
	 
	  /**
	   * Matches the type name case-insensitively and falls back to a string for unknown types,
	   * where a null value becomes "null". A number such as "12.5" makes Long.parseLong throw.
	   * Date-times are parsed with a new SimpleDateFormat built from the application's date format
	   * pattern.
	   */
	  public Object getReturnDataType(String argumentType, String argumentValue) throws Exception
	  {
	    if (argumentType.equalsIgnoreCase(DataModelConstants.STRING_TYPE)) {
	      return "" + argumentValue;
	    }
	    if (argumentType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE)) {
	      return Long.parseLong(argumentValue);
	    }
	    if (argumentType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE)) {
	      // Decimals are parsed as BigDecimal, so long or precise values keep their digits.
	      return new BigDecimal(argumentValue);
	    }
	    if (argumentType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE))
	    {
	      DateFormat userTimeZoneDateFormat = new SimpleDateFormat(app.getDateFormat());
	      return userTimeZoneDateFormat.parse(argumentValue);
	    }
	    if (argumentType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE)) {
	      return Boolean.parseBoolean(argumentValue);
	    }
	    return "" + argumentValue;
	  }
	}
