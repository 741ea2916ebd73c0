/*
 * Builds the data map that renders a custom-layout report. fillDataMap either uses generated
 * preview rows for a preview action, or fetches real records through Finder and copies its paging,
 * filter, search and export details into the VIEWPROPMAP, VIEWVARIABLESMAP and VIEWACTIONMAP
 * entries it reads back from the map. Both paths then share the layout, no-data and last-page
 * bookkeeping. getSampleDataArray yields one bucket of ten identical placeholder rows whose cells
 * show field display names wrapped in preview markup picked by layout pattern. It relies on view,
 * parentView and the map helpers inherited from ViewOperation, and it writes into the property
 * maps it looks up without creating them.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomViewOperation extends ViewOperation
{
	private static final Logger LOGGER = Logger.getLogger(CustomViewOperation.class.getName());
	/**
	 * Request attributes read for filter value, locale, print/HTML flags and the dataSize
	 * parameter.
	 */
	private ViewAttribute viewAttr;
	/**
	 * Both constructors set this to REPORT_CUSTOM.
	 */
	private LiveViewConstants.ReportType reportType;

	public CustomViewOperation(ViewAttribute viewAttr) throws Exception
	{
		super(viewAttr);
		reportType = LiveViewConstants.ReportType.REPORT_CUSTOM;
		this.viewAttr = viewAttr;
	}

	/**
	 * parentView supplies the base form checked for third-party data and, in preview, the custom
	 * layout HTML.
	 */
	public CustomViewOperation(ViewAttribute viewAttr, ZCView parentView) throws Exception
	{
		super(viewAttr, parentView);
		reportType = LiveViewConstants.ReportType.REPORT_CUSTOM;
		this.viewAttr = viewAttr;
	}

	@Override
	protected void fillDataMap() throws Exception
	{
		JSONArray masterArray = new JSONArray();
		// The preview flag comes from the thread-local authorization Variables; in preview the
		// three formatting entries are empty strings instead of computed values.
		if (((Variables) AuthUtil.variables.get()).isPreviewAction()) {
			masterArray = getSampleDataArray();
			addToMap(RendererCons.CONDITIONFORMATEMAP, "");
			addToMap(RendererCons.SUBFORMDATAOBJ, "");
			addToMap(RendererCons.CONDITIONFORMATEARRAY, "");
		}
		else {	

			ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
			ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
			DataBlock dataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
			// Finder runs the record query; its paging indexes, criteria and counts are read from
			// it after getData returns.
			Finder finder = Finder.getInstance(view, parentView, viewAttr);
			masterArray = (JSONArray) finder.getData();
			getCustomActionInfo(finder);
			JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
			JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
			HashMap viewActionMap = (HashMap) getToMap("VIEWACTIONMAP");
			viewVariableMap.put("isSearchCriteia", finder.isSearchCriteriaEnabled());
			viewPropMap.put("filterVal", viewAttr.getFilterVal());
			viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
			// With a custom filter in effect, the action map records the filter name and marks the
			// view as modified.
			if (finder.getCustomFilterCritExprId() != null)
			{
				viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
				viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
				viewActionMap.put("viewModified", "true");
			}
			viewVariableMap.put("critStr", finder.getCritStr());
			viewPropMap.put("previousfromIDX", finder.prevFromIDX());
			viewPropMap.put("previoustoIDX", finder.prevToIDX());
			viewPropMap.put("fromIDX", finder.fromIDX());
			viewPropMap.put("toIDX", finder.toIDX());
			viewPropMap.put("isLastPage", finder.isLastPage());
			viewPropMap.put("isFirstPage", finder.isFirstPage());
			// Each search criterion's properties are flattened into viewPropMap, so a key repeated
			// across criteria keeps the value from the last one iterated.
			if(finder.isSearchCriteriaEnabled())
			{
				LinkedHashMap<String,LinkedHashMap> searchCriteria = finder.getSearchCriteria();
				for( Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet())
				{
					LinkedHashMap<String, Object> value = entry.getValue();

					for( Map.Entry<String, Object> prop : value.entrySet())
					{
						viewPropMap.put(prop.getKey(), prop.getValue());
					}
				}
			}
			addToMap(RendererCons.isAllowd, finder.isAllowed);
			// Third-party forms count only the rows fetched; other forms use Finder's total.
			Integer totalRecords = parentView.getBaseForm().isThirdpartyForm() ? masterArray.length() : finder.getTotalRecords();
			viewPropMap.put("totalRecords", totalRecords);
			// Formats with the request locale, e.g. 12345 becomes "12,345" in US English.
			addToMap(RendererCons.formattedTotalRecords, NumberFormat.getNumberInstance(viewAttr.getLocale()).format(totalRecords));
			if (viewAttr.getParameterValue("dataSize") != null)
			{
				// Adds the incoming dataSize parameter to this fetch's length, e.g. 50 rows plus
				// "100" gives 150.
				viewPropMap.put("dataSize", finder.getDataLength() + Integer.parseInt(viewAttr.getParameterValue("dataSize").toString()));
			}
			else
			{
				viewPropMap.put("dataSize", finder.getDataLength());
			}
			viewPropMap.put("isPrint", viewAttr.isPrint());
			viewPropMap.put("isHTML", viewAttr.getIsHTML());
			viewPropMap.put("aggrColSize", finder.getAggrColSize());
			addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
			viewVariableMap.put("showGroupSortDeprecationBanner", showSortGroupDeprecationBanner());
			// Export and print requests also record the count, columns and criteria that were
			// exported.
			if (finder.getFinderAttribute().isExportOrPrint()) 
			{
				addToMap(RendererCons.EXPORTEDRECORDCOUNT, totalRecords);
				addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
				addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
			}
		}
		JSONObject layoutInfo = fillLayoutInfo(masterArray);
		// The row count used from here on comes from fillLayoutInfo, not directly from
		// masterArray.
		int datalength = layoutInfo.getInt("length");
		addToMap(RendererCons.DATAJSONARRAY, masterArray);
		addToMap(RendererCons.ISONERECPERPAGE, viewAttr.isoneRecPerPage());
		addToMap(RendererCons.ISUPDATERECORDS, viewAttr.isUpdateRecords());
		addToMap( RendererCons.isShowSummaryOptions, viewAttr.isShowSummaryOptions());
		addToMap(RendererCons.DATALENGTH, datalength);
		JSONObject templateMeta = new JSONObject();
		templateMeta.put("isGrouped", isGroupedReport());
		addToMap(RendererCons.TEMPLATEMETA, templateMeta);
		String isNoDateAvaiable = "hasData";
		// Criteria count as present when either a criteria expression or a base criteria file is
		// set.
		boolean hasCriteria=(view.getCriteriaExpressionId() != null || view.getBaseCriteriaFileID() != null) ? true : false;
		// Zero rows picks the empty-state variant, depending on whether criteria may have filtered
		// everything out.
		if(datalength == 0){
			isNoDateAvaiable=hasCriteria ? "hasDataWithCriteria" : "hasDataWithOutCriteria" ;
		}
		addToMap(RendererCons.ISNODATAAVAILABLE, isNoDateAvaiable);
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		// A missing total, as on the preview path, is treated as 0.
		Integer totalRecord = viewPropMap.opt("totalRecords") != null ? (Integer) viewPropMap.opt("totalRecords") : 0;
		// Fewer than 50 rows, or a total of exactly 50, forces the last-page flag, e.g. 37 rows
		// marks the page as last.
		if (datalength < 50 || totalRecord == 50) {
			viewPropMap.put("isLastPage", true);
		}		
	}

	/**
	 * The report template's first data block defines which fields appear and how each preview cell
	 * is styled.
	 */
	private JSONArray getSampleDataArray() throws Exception {
		JSONArray masterArray = new JSONArray();
		JSONArray sampleDataArray = new JSONArray();
		JSONObject jobj = new JSONObject();
		ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
		ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
		DataBlock dataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
		// View type 9 with layout type -1 is switched to custom layout 0, taking its HTML from the
		// parent view's layout template; this changes the data block itself.
		if (quickViewBlock.getViewType().intValue() == 9 && dataBlock.getLayoutType().intValue() == -1) {
			Long templateId = dataBlock.getTemplateId();
			dataBlock.setLayoutType(0);
			dataBlock.setHtml(parentView.getCustomLayoutContent(templateId));
		}
		int aggrColSize = 0 ;
	
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		// Matches the ten sample rows added further down.
		viewPropMap.put("dataSize", 10);
		viewPropMap.put("previousfromIDX", 1);
		List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(dataBlock.getLayoutType());
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		// Pad missing layout slots with placeholder fields so every preview pattern has a field
		if (dataBlock.getLayoutType().intValue() != 0 && previewLayoutPatterns.size() != dataBlockFields.size()) {
			LinkedHashMap<Integer, DataBlockField> datablockFieldsMap = new LinkedHashMap<Integer, DataBlockField>();
			for (int i= 0;i < dataBlockFields.size();i++) {
				DataBlockField dataBlockField = dataBlockFields.get(i);
				if (dataBlockField.getZCViewField() != null) {
					// The second dot-separated part of the identifier is the slot number, e.g.
					// "f.3" gives 3; an identifier with no dot throws here.
					Integer fieldIdentifier = Integer.parseInt(dataBlockField.getIdentifier().split("\\.")[1]);
					datablockFieldsMap.put(fieldIdentifier, dataBlockField);
				}
			}
			// Slots are numbered from 1; inserting at index i keeps the field list aligned with
			// the pattern list, e.g. with three patterns and fields in slots 1 and 3, a
			// placeholder goes in at index 1.
			for (int i= 0;i < previewLayoutPatterns.size();i++) {
				Integer previewFieldIdentifier = (i+1);
				if (!datablockFieldsMap.containsKey(previewFieldIdentifier)) {
					DataBlockField noneFieldObject = new DataBlockField();
					noneFieldObject.setIsNone(true);
					dataBlockFields.add(i,noneFieldObject);
				}
			}
		}
		boolean isCustomLayout = dataBlock.getLayoutType().intValue() == 0;
		for (int i= 0;i < dataBlockFields.size();i++) {
			DataBlockField dataBlockField = dataBlockFields.get(i);
			if (dataBlockField.isNone()) {
				// Every placeholder uses the same "-zc_none-" key, so one row holds at most one
				// such cell.
				jobj.put("-zc_none-", "<div class='zc-dem-preview-display-name'>" + "<span class='cont-span'></span>" + "<div class='zc-dem-display-type'>&nbsp;</div></div>");
			}
			else {
				ZCViewField viewField = dataBlockField.getZCViewField();
				ZCFormField formField = dataBlockField.getZCFormField();
				String formCompIdKey = "" + formField.getFormComponentId();
				boolean isLocalSubView = viewField.isInLocalSubView();
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				String lableName = dataBlockField.getLinkName();
				// Composite fields in a local subview are keyed and labelled by their parent group
				// field.
				if (isLocalSubView && formField.isCompositeComponent()) {
					ZCFormField parentField = formField.getParentGroupField();
					formCompIdKey = "" + parentField.getFormComponentId();
					lableName = parentField.getLabelName();
				}
				// Fields reached through a related form are keyed "selectId.fieldId" and labelled
				// "SelectLabel.FieldLabel", e.g. "10.20"; composites use their group field.
				if (!isLocalSubView) {
					if (formField.isCompositeComponent()) {
						ZCFormField groupFld = formField.getParentGroupField();
						formCompIdKey = mappingSelectField.getFormComponentId() + "." + groupFld.getFormComponentId();
						lableName = mappingSelectField.getLabelName() + "." + (groupFld.getLabelName());
					}
					else {
						formCompIdKey = mappingSelectField.getFormComponentId() + "." + formField.getFormComponentId();
						lableName = viewField.getMappingSelectField().getLabelName() + "." + lableName;
					}
				}
				// Display names are HTML-encoded before being placed inside the preview markup.
				String displayName = IAMEncoder.encodeHTML(viewField.getDisplayName());
				if (isCustomLayout) {
					// In custom layout, type-39 AR fields and type-20 fields outside a subform
					// show a no-image placeholder instead of their name.
					if ((formField.getComponentType().getIntValue() == 39 && ZCFormFieldWrapper.getInstance(formField).isARField()) || (formField.getComponentType().getIntValue() == 20 && (mappingSelectField == null || !mappingSelectField.isSubForm()))) {
						jobj.put(formCompIdKey, "<div class='noRecImage'>" +
								"   <div class='noRecImageCrop'>" +
								"   <i class='fa fa-image'></i>" +
								"   <span class='noRecImageLabel'> No image available</span>" +
								"</div></div>");
					}
					else {
						jobj.put(formCompIdKey, displayName);
					}
				}
				else {
					// The pattern is picked by list index, which depends on the padding above;
					// patterns other than T, I, D and TT add no cell.
					String previewPattern = previewLayoutPatterns.get(i);
					if (previewPattern.equals("T")) {
						jobj.put(lableName, "<div class='zc-dem-preview-display-name'>" + "<span class='cont-span'></span>" + "<div class='zc-dem-display-type'>" + displayName + "</div></div>");
					}
					else if (previewPattern.equals("I")) {
						jobj.put(lableName, "<div class='zc-dem-img-placeholder'><div class='zc-dem-display-type'>" + displayName + "</div></div>");
					}
					else if (previewPattern.equals("D")) {
						jobj.put(lableName, "<div class='zc-dem-preview-display-name'>" + "<span class='cont-span'></span><span class='cont-span'></span><span class='cont-span'></span>" + "<div class='zc-dem-display-type'>" + displayName
								+ "</div></div>");
					}
					else if (previewPattern.equals("TT")) {
						jobj.put(lableName, "<small>" + displayName + "</small>");
					}
				}
			}
		}
		viewPropMap.put("isPrint", viewAttr.isPrint());
		viewPropMap.put("isHTML", viewAttr.getIsHTML());
		viewPropMap.put("aggrColSize", aggrColSize);
		// The record id -1 marks each row as sample data.
		jobj.put("zohoRecId", "-1");
		// The same object is added ten times, so all ten rows share one set of cells.
		for (int i= 0;i < 10;i++) {
			sampleDataArray.put(jobj);
		}
		JSONObject sampleBucket = new JSONObject();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String groupHeaderValue = "";
		if (isGroupedReport()) {
			Iterator<Object> groups = view.getGrouping();
			while(groups.hasNext()) {
				View_Grouping group = (View_Grouping) groups.next();
				ZCViewField zcViewField = mmb.getViewField(group.getViewComponentId());
				// Group display names are joined in grouping order with an arrow entity, e.g.
				// "Region &#8594; City".
				groupHeaderValue += IAMEncoder.encodeHTML(zcViewField.getDisplayName()) + " &#8594; ";
			}
			// Drop the trailing " &#8594; " separator
			if (groupHeaderValue.length() > 0) {
				// 9 is the length of " &#8594; ", the separator appended after each group name.
				groupHeaderValue = groupHeaderValue.substring(0, groupHeaderValue.length() - 9);
			}
		}
		sampleBucket.put("data", sampleDataArray);
		sampleBucket.put("groupheadervalue", groupHeaderValue);
		// The bucket key is the hash code of its data array.
		sampleBucket.put("key", sampleDataArray.hashCode());
		// The preview always yields one bucket.
		masterArray.put(sampleBucket);
		return masterArray;
	}

}
