package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the render map for chart reports (view type 5): the report's records, as for the other
 * report types, and the chart settings stored for the view (Chart_View_Config,
 * Chart_XYAxis_Config, Chart_YAxis_Config).
 */
public class ChartViewOperation extends ViewOperation
{
	private final ViewAttribute viewAttr;
	private final LiveViewConstants.ReportType reportType;

	public ChartViewOperation(ViewAttribute viewAttr) throws Exception
	{
		super(viewAttr);
		this.viewAttr = viewAttr;
		this.reportType = LiveViewConstants.ReportType.REPORT_CHART;
	}

	@Override
	protected void fillDataMap() throws Exception
	{
		Finder finder = Finder.getInstance(view, parentView, viewAttr);
		JSONArray masterArray = (JSONArray) finder.getData();
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		Integer totalRecords = finder.getTotalRecords();
		viewPropMap.put("totalRecords", totalRecords);
		viewPropMap.put("dataSize", finder.getDataLength());
		viewPropMap.put("fromIDX", finder.fromIDX());
		viewPropMap.put("toIDX", finder.toIDX());
		viewPropMap.put("isLastPage", finder.isLastPage());
		viewPropMap.put("isFirstPage", finder.isFirstPage());
		viewPropMap.put("isPrint", viewAttr.isPrint());
		viewPropMap.put("isHTML", viewAttr.getIsHTML());
		viewPropMap.put("reportType", reportType.name());
		viewPropMap.put("chartConfig", getChartConfig(view.getViewId()));
		addToMap(RendererCons.isAllowd, finder.isAllowed);
		addToMap(RendererCons.DATAJSONARRAY, masterArray);
		addToMap(RendererCons.DATALENGTH, masterArray.length());
		boolean hasCriteria = view.getCriteriaExpressionId() != null || view.getBaseCriteriaFileID() != null;
		String dataStatus = "hasData";
		if (masterArray.length() == 0) {
			dataStatus = hasCriteria ? "hasDataWithCriteria" : "hasDataWithOutCriteria";
		}
		addToMap(RendererCons.ISNODATAAVAILABLE, dataStatus);
	}

	/**
	 * The chart's type, title, size, legend, x axis and y axes as stored for the view. Empty when
	 * the view has no chart settings.
	 */
	private JSONObject getChartConfig(Long viewId) throws Exception
	{
		JSONObject config = new JSONObject();
		Criteria viewCriteria = new Criteria(new Column("Chart_View_Config", "VIEW_ID"), viewId, 0);
		DataObject chartDO = AppCreatorUtil.getPersistence().get("Chart_View_Config", viewCriteria);
		Row chartRow = chartDO.getRow("Chart_View_Config");
		if (chartRow == null) {
			return config;
		}
		config.put("chartType", chartRow.get("CHART_TYPE"));
		config.put("chartTitle", chartRow.get("CHART_TITLE"));
		config.put("chartHeight", chartRow.get("CHART_HEIGHT"));
		config.put("chartWidth", chartRow.get("CHART_WIDTH"));
		config.put("showLegend", chartRow.get("SHOW_LEGEND"));
		DataObject xyDO = AppCreatorUtil.getPersistence().get("Chart_XYAxis_Config", new Criteria(new Column("Chart_XYAxis_Config", "VIEW_ID"), viewId, 0));
		Row xyRow = xyDO.getRow("Chart_XYAxis_Config");
		if (xyRow != null) {
			config.put("xAxisId", xyRow.get("X_AXIS_ID"));
			config.put("xTitle", xyRow.get("X_TITLE"));
			config.put("yTitle", xyRow.get("Y_TITLE"));
		}
		JSONArray yAxisIds = new JSONArray();
		DataObject yDO = AppCreatorUtil.getPersistence().get("Chart_YAxis_Config", new Criteria(new Column("Chart_YAxis_Config", "VIEW_ID"), viewId, 0));
		Iterator<?> yRows = yDO.getRows("Chart_YAxis_Config");
		while (yRows.hasNext()) {
			yAxisIds.put(((Row) yRows.next()).get("Y_AXIS_ID"));
		}
		config.put("yAxisIds", yAxisIds);
		return config;
	}
}
