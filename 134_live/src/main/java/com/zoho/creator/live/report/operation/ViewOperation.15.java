package com.zoho.creator.live.report.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.LayoutUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.action.ZMLIntegLive;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewOperation {
	protected ViewAttribute viewAttr;
	protected ZCView parentView;
	protected ZCApplication app;
	private int viewType = 1;

	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());

	public JSONObject fillLayoutInfo(JSONArray masterArray) throws Exception {
		
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
		DataBlock quickDataBlockView = (DataBlock) quickViewBlock.getDataBlocks().get(0);
		boolean isDataBlockResetNeeded = false;
		int actualLayoutType = quickDataBlockView.getLayoutType();
		String actualDataBlockHtml = quickDataBlockView.getHtml();
		JSONArray actualPlaceHolderMeta = quickDataBlockView.getPlaceHolderMeta();
		int layoutType = actualLayoutType;

		// For these view types a layout type of 0 is handled as -1
		if(layoutType == 0 && (viewType == 16 || viewType == 2 || viewType == 15 || viewType == 20)) {
			layoutType = -1;
		}

		if (viewAttr.isReset() && quickViewBlock.getViewType().intValue() == 9 && layoutType == -1) {
			layoutType = 0;
			Long templateId = quickDataBlockView.getTemplateId();
			quickDataBlockView.setLayoutType(layoutType);
			quickDataBlockView.setHtml(parentView.getCustomLayoutContent(templateId));
			isDataBlockResetNeeded = true;
			logger.log(Level.SEVERE, "Reset changes layout type and html setting done");
		}			
		if (ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)) {
				quickDataBlockView.setIsSwitch(true);
				quickDataBlockView.setLayoutType(layoutType);
				ViewBlockUtil.setSuitableLayoutInfo(quickDataBlockView, 1);
				Map<Integer, JSONObject> report_templates = ViewBlockUtil.getReport_templates();
				JSONArray placeHolderMeta = report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONArray("placeholderMeta") : new JSONArray();
				quickDataBlockView.setPlaceHolderMeta(placeHolderMeta);
				String dataBlockHtml = report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
				quickDataBlockView.setHtml(dataBlockHtml);
				quickDataBlockView.setLayoutType(layoutType);
				isDataBlockResetNeeded = true;
		} 
		
		Map cardLayoutInfo = getCardLayoutInfo(quickDataBlockView);
		
		
		boolean isCustomLayout = quickDataBlockView.getLayoutType().intValue() == 0;
		boolean isMultiLinePresented = Boolean.parseBoolean(cardLayoutInfo.get("isMultiLinePresented").toString());
		Map<String, String> viewIdsToLinkname = (Map<String, String>) cardLayoutInfo.get("viewIdsToLinkname");
		
		
		String layoutHtml = "";
		
		JSONArray recordsArray = new JSONArray();
		int datalength = 0;
		if (viewType == 16) {
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject kanbanData = masterArray.getJSONObject(i);
				JSONArray groupData = kanbanData.getJSONArray("kanbanData");
				
				for(int k = 0; k < groupData.length(); k++) {
					JSONObject recordsObj = groupData.getJSONObject(k);
					JSONArray dataJSONArray = recordsObj.getJSONArray("data");
					JSONArray oneHtmlArray = new JSONArray();
					for (int j = 0; j < dataJSONArray.length(); j++) {
						JSONObject data = dataJSONArray.getJSONObject(j);
						
						layoutHtml = quickDataBlockView.getHtml();
						layoutHtml = processTemplateWithData(layoutHtml, data, viewIdsToLinkname);
						Long recLinkId = ((Variables) AuthUtil.variables.get()).isPreviewAction() ? -1L : data.has("ID") ? Long.parseLong(data.get("ID").toString()) : -1L;
						layoutHtml = LayoutUtil.customizeHTMLContent(recLinkId, layoutHtml, isMultiLinePresented, quickDataBlockView);
						
						
						oneHtmlArray.put(layoutHtml);
						datalength++;
					}
					recordsObj.put("html",oneHtmlArray);
				}
			}
		}
		else if(viewType == 20 || viewType == 2 || viewType == 15) {
			
			if(ZohoCreatorUtil.isCreator5App(app)) {
				int length = masterArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject recordsObj = masterArray.getJSONObject(i);
					String recLinkId = String.valueOf(recordsObj.get("unformattedID"));
					recordsObj.put("recordLinkId", recLinkId);
					recordsArray.put(recordsObj);
				}
			}
			
			
		} else if (isCustomLayout) {
			
			JSONObject outResp = new JSONObject();
			HttpServletRequest request = ((Variables) AuthUtil.variables.get()).getRequest();
			request.setAttribute("sharedBy", "" + viewAttr.getScopeZuid());
			request.setAttribute("sharedByDisp", viewAttr.getScopeName());
			CommonUtil.getBaseContextFromRequest(request);
			String customReportHtml = "";
			
			outResp.put("layouts", ViewBlockUtil.getZmlForApi(Integer.valueOf(1), parentView, "json", Boolean.valueOf(false), null));
		
			if(masterArray.length() == 0) {
				outResp.put("data", new JSONArray());
				customReportHtml = ZMLIntegLive.getLiveContent(outResp);
			}
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				outResp.put("data", masterArray.getJSONObject(i).get("data"));
				customReportHtml = ZMLIntegLive.getLiveContent(outResp);
				JSONObject recordsObj = masterArray.getJSONObject(i);
				JSONArray dataJSONArray = recordsObj.getJSONArray("data");
				datalength += dataJSONArray.length();
				if (this.isGroupedReport()) {
					recordsObj.put("title", recordsObj.getString("groupheadervalue"));
				}
				recordsObj.put("html", customReportHtml.toString());
			}
		} else {
			int length = masterArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject recordsObj = masterArray.getJSONObject(i);
				JSONArray dataJSONArray = recordsObj.getJSONArray("data");
				datalength += dataJSONArray.length();
				if (this.isGroupedReport()) {
					recordsObj.put("title", recordsObj.getString("groupheadervalue"));
				}
				StringBuffer customReportHtml = new StringBuffer();
				for (int j = 0; j < dataJSONArray.length(); j++) {
					JSONObject data = dataJSONArray.getJSONObject(j);
					
					layoutHtml = quickDataBlockView.getHtml();
					Long recLinkId = ((Variables) AuthUtil.variables.get()).isPreviewAction() ? -1L : data.has("ID") ? Long.parseLong(data.get("ID").toString()) : -1L;
					layoutHtml = LayoutUtil.customizeHTMLContent(recLinkId, layoutHtml, isMultiLinePresented, quickDataBlockView);
					layoutHtml = processTemplateWithData(layoutHtml, data, viewIdsToLinkname);
					customReportHtml.append(layoutHtml);			
				}
				recordsObj.put("html", customReportHtml.toString());
			}
		}
		
		
		
		if (ZohoCreatorUtil.isCreator5App(app) && (viewType == 20 || viewType == 2 || viewType == 15)) {
				layoutHtml = quickDataBlockView.getHtml();
				layoutHtml = LayoutUtil.customizeHTMLContent(-1L, layoutHtml,isMultiLinePresented,  quickDataBlockView);
				cardLayoutInfo.put("viewIdsToLinknameJson", new JSONObject((Map<String, String>) cardLayoutInfo.get("viewIdsToLinkname")));
				cardLayoutInfo.put("layout", layoutHtml);
				cardLayoutInfo.remove("viewIdsToLinkname");
				cardLayoutInfo.remove("isMultiLinePresented");
				addToMap(RendererCons.LAYOUT_INFO,cardLayoutInfo);
		}
		JSONObject layoutInfo = new JSONObject();
		layoutInfo.put("length", datalength);
		layoutInfo.put("records", recordsArray);
		
		
		if(isDataBlockResetNeeded) {
			quickDataBlockView.setPlaceHolderMeta(actualPlaceHolderMeta);
			quickDataBlockView.setHtml(actualDataBlockHtml);
			quickDataBlockView.setLayoutType(actualLayoutType);
		}
		
		return layoutInfo;
	}

	private void addCardLayoutFieldDetails() throws Exception {
		JSONArray columnHeadingArray = new JSONArray();
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		Collection<DataBlockField> fields = viewBlock.getFirstDataBlock().getFields();
		Integer layoutType = viewBlock.getLayoutType();
		if(!fields.isEmpty()){
			Iterator<DataBlockField> fieldsItr = fields.iterator();
			while(fieldsItr.hasNext()){
				
				ZCViewField viewField = fieldsItr.next().getZCViewField();
				if(viewField == null || viewField.isCustomAction() || viewField.isSubformMergeField()) {
					continue;
				}


				ZCFormField formField = viewField.getFormField();
				JSONObject viewFieldMap = new JSONObject();
				String keyValue = null;
				if(formField.isCompositeComponent()){
					if(layoutType.intValue() == 0) {
						keyValue = formField.getParentGroupField().getFormComponentId().toString();
					} else {
						keyValue = formField.getParentGroupField().getDelugeName();
					}
				}
				else {
					if(layoutType.intValue() == 0) {
						keyValue = formField.getFormComponentId().toString();
					} else {
						keyValue = viewField.getFormComponentLabelName();	
					}
				}
				if(viewField.getMappingSelectField() != null){
					ZCFormField mappingSelectField = viewField.getMappingSelectField();
					keyValue = (layoutType.intValue() == 0 ? mappingSelectField.getFormComponentId() : mappingSelectField.getDelugeName()) + "." + keyValue;
				}
				viewFieldMap.put(keyValue, viewField.getDisplayName());
				columnHeadingArray.put(viewFieldMap);
			}
		}
		addToMap(RendererCons.HEADINGNAMELIST, columnHeadingArray);
	}

	// Replaces each ${key} placeholder with the record's value, or &nbsp; when it is missing or empty
	private String processTemplateWithData(String oneTemplateSkeleton, JSONObject oneRecordData, Map<String, String> viewIdsToLinkname) throws Exception {
		for (Map.Entry<String, String> entry : viewIdsToLinkname.entrySet()) {
			Object data = oneRecordData.has(entry.getValue()) ? oneRecordData.get(entry.getValue()) : null;

			if (data == null || data.equals("")) {
				data = "&nbsp;";
			} else {
				data = String.valueOf(data);
			}
			oneTemplateSkeleton = oneTemplateSkeleton.replace("${" + entry.getKey() + "}", data.toString());
		}
		return oneTemplateSkeleton;
	}

	
	
	protected boolean showSortGroupDeprecationBanner() {
			return viewAttr.isGroupSortDepricated() && viewAttr.isAdmin() && !((Variables) AuthUtil.variables.get()).isPublicComponent() && !((Variables) AuthUtil.variables.get()).isPerma() && !((Variables) AuthUtil.variables.get()).isEmbed() && !viewAttr.isPageEmbed() ;
	}
}
