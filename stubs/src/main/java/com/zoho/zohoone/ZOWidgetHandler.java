package com.zoho.zohoone;

import java.util.List;

import org.json.JSONObject;

import com.zoho.zohoone.vo.ZODResourceObject;
import com.zoho.zohoone.vo.widget.ZODFieldOption;
import com.zoho.zohoone.vo.widget.ZODWidgetDataFilter;
import com.zoho.zohoone.vo.widget.ZOWidgetAggregatedData;

// Stand-in for the suite's data widget handler base (the suite is not available here).
public abstract class ZOWidgetHandler {

	public List<ZODResourceObject> getWidgetData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<ZODResourceObject> getWidgetData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<String> identifiers, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<ZODFieldOption> getFieldOptions(ZohoOneURI zohoOneURI, long zid, String widgetName, String fieldId, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<ZODFieldOption> getFieldOptions(ZohoOneURI zohoOneURI, long zid, String widgetName, List<String> optionIds, String fieldId, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public int getWidgetEntityDataCount(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}

	public List<ZOWidgetAggregatedData> getWidgetEntityAggregateData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException {
		throw ZohoOneException.notAvailable();
	}
}
