/*
 * Turns a ViewBlock layout into an editable bean and also renders a view block as JSON.
 * getInstance copies the template fields, resolves the active custom layout template name, wraps
 * each DataBlock in a DataBlockBean and fills the actions map from the view block and its first
 * data block. getViewBlockJSON is static and reads none of the bean's state; it builds its output
 * from the same ViewBlock directly. Callers then read action lists back by context integer through
 * getActions and hasActions.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewBlockBean {

	private Long layoutTemplateId;
	private Long zfsFileId;
	private String layoutLinkName;
	private String layoutDisplayName;
	private Integer layoutType;
	private Integer templateType;
	private String abstractZML;
	private String cacheContent;

	private Long viewTemplateConfigId;
	private String activeCustomLayoutTemplateName;
	private List<DataBlockBean> dataBlockBeansList;
	/**
	 * Keyed by the context integer of a LayoutConstants.ActionContext; calling addActions again
	 * for the same key replaces the earlier list.
	 */
	private Map<Integer,List<Actions>> actions = new HashMap<Integer,List<Actions>>();

	/**
	 * Computation of lists for sake of convenience
	 */

	private List<String> headerActions;
	/**
	 * getInstance fills the actions map and not these string lists, so they only hold what callers
	 * pass to their setters.
	 */
	private List<String> recordActions;
	private List<String> onClickActions;
	private List<String> onRightClickActions;
	private List<String> onTapActions;
	private List<String> onLongPressActions;
	private List<String> onLeftSwipeActions;
	private List<String> onRightSwipeActions;
	
	/**
	 * Template types 2, 4 and 6 mark a detail view, which changes both where the custom layout
	 * name comes from and which action contexts are copied. isDefinition is used only in the
	 * canvas name lookup.
	 */
	public static ViewBlockBean getInstance(DelugeAppBean appBean,ZCView zcView, ViewBlock viewBlock, Boolean isDefinition) throws Exception {
	
		// For example, template type 4 gives true and type 3 gives false.
		Boolean isDetailView = viewBlock.getTemplateType() == 2 || viewBlock.getTemplateType() == 4 || viewBlock.getTemplateType() == 6;
		Integer deviceType = ViewConstants.getDeviceTypeFromTemplateType(viewBlock.getTemplateType());
		ViewBlockBean viewBlockBean = new ViewBlockBean();
		viewBlockBean.setLayoutType(viewBlock.getLayoutType());
		viewBlockBean.setTemplateType(viewBlock.getTemplateType());
		viewBlockBean.setAbstractZML(viewBlock.getAbstractZML());
		viewBlockBean.setViewTemplateConfigId((Long) viewBlock.getViewTemplateConfigId());
		
		String activeCustomLayoutTemplateName = null;
		// With no custom layout template id the name stays null; otherwise detail views look the
		// name up as a canvas and other views take it from the view's own template.
		if (viewBlock.getCustomLayoutTemplateId() != null) {
			if(isDetailView){
				activeCustomLayoutTemplateName = CanvasUtil.getCanvasName(zcView.getViewId(),viewBlock.getCustomLayoutTemplateId(), isDefinition);
			}
			else{
				activeCustomLayoutTemplateName = zcView.getCustomLayoutTemplate(viewBlock.getCustomLayoutTemplateId()).getTemplateName();
			}
		}
		viewBlockBean.setActiveCustomLayoutTemplateName(activeCustomLayoutTemplateName);
	
		List<DataBlockBean> dataBlocksList = new ArrayList<DataBlockBean>();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		// Beans keep the order of viewBlock.getDataBlocks(), and each is built for the device type
		// derived from the template type.
		for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
			DataBlockBean dataBlockBean=DataBlockBean.getInstance(appBean, dataBlock, deviceType);
			dataBlocksList.add(dataBlockBean);
		}
		viewBlockBean.setDataBlockBeansList(dataBlocksList);
		
		// Header actions come from the view block itself, while every other context is read from
		// the first data block only.
		DataBlock firstDataBlock = viewBlock.getFirstDataBlock();
		viewBlockBean.addActions(LayoutConstants.ActionContext.HEADERMENU.context, viewBlock.getActions( LayoutConstants.ActionContext.HEADERMENU.context));
		viewBlockBean.addActions(LayoutConstants.ActionContext.BOTTOMMENU.context, firstDataBlock.getActions( LayoutConstants.ActionContext.BOTTOMMENU.context));
		// Detail views keep only header and bottom menu actions; for other views device type 1
		// gets the click contexts and any other device type gets the four touch contexts.
		if(!isDetailView){
			if(deviceType == 1){
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONCLICK.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.context));
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONRIGHTCLICK.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.context));
			}
			else{
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONTAP.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONTAP.context));
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONLONGPRESS.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONLONGPRESS.context));
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONLEFTSWIPE.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONLEFTSWIPE.context));
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONRIGHTSWIPE.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTSWIPE.context));
			}
		}
		return viewBlockBean;
	}
	
	/**
	 * Builds the JSON from the ViewBlock passed in: a records-per-row setting, one entry per data
	 * block, a multi-block flag and the action lists for each context.
	 */
	public static JSONObject getViewBlockJSON(DelugeAppBean appBean,ViewBlock viewBlock,Integer deviceType,Boolean isDetailView)throws Exception{
		JSONObject viewBlockJSON = new JSONObject();
		DataBlock firstDataBlock = viewBlock.getFirstDataBlock();
		Integer recordsPerRow = firstDataBlock.getRecordsPerRow();
		Integer viewType = viewBlock.getViewType();
			
		// records_per_row is written only for device type 1, a nonzero count and view type 9 or 3;
		// otherwise the key is left out.
		if ((deviceType == 1 
				&& recordsPerRow != 0  
				&& (viewType == 9 || viewType == 3))) {
			// For view type 3 a stored value of 20 is written as 2, so 20 becomes records_per_row
			// 2.
			if(viewType == 3 && recordsPerRow == 20){
				recordsPerRow = 2;
			}
			// A count of -1 means custom width: records_per_row becomes "custom" and record_width
			// is the first block's width with a " px" suffix, such as "300 px" for a width of 300.
			if(recordsPerRow == -1){
				viewBlockJSON.put("records_per_row", "custom");
				viewBlockJSON.put("record_width", (firstDataBlock.getWidth()+" px"));
			}
			else{
				viewBlockJSON.put("records_per_row", recordsPerRow);
			}
		}
		
		List<DataBlock> dataBlockList = viewBlock.getDataBlocks();
		Iterator<DataBlock> dataBlockItr = dataBlockList.iterator();
		JSONArray dataBlocksArray = new JSONArray();
		while(dataBlockItr.hasNext()){
			DataBlock dataBlock = dataBlockItr.next();
			// Each data block becomes one JSON object, appended in list order.
			JSONObject dvDataBlockJson = DataBlockBean.getDatablockJSON(appBean,dataBlock,deviceType,isDetailView);
			dataBlocksArray.put(dvDataBlockJson);
		}
		viewBlockJSON.put("datablocks",dataBlocksArray);
		// True only when the view is a detail view and the layout type is 2.
		viewBlockJSON.put("is_multi_block_layout",isDetailView && viewBlock.getLayoutType() == 2);
		// Header menu actions go under multiple_records_actions and bottom menu actions under
		// single_record_actions, whatever the device type.
		viewBlockJSON.put("multiple_records_actions",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.HEADERMENU)));
		viewBlockJSON.put("single_record_actions",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.BOTTOMMENU)));
		// Unlike getInstance, this split does not check isDetailView, so detail views also get the
		// click or touch keys.
		if(deviceType == 1){
			viewBlockJSON.put("web_click_action",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONCLICK)));
			viewBlockJSON.put("web_right_click_actions",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONRIGHTCLICK)));
		}
		else{
			viewBlockJSON.put("phone_tap_actions",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONTAP)));
			viewBlockJSON.put("phone_long_press_actions",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONLONGPRESS)));
			viewBlockJSON.put("phone_left_swipe_action",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONLEFTSWIPE)));
			viewBlockJSON.put("phone_right_swipe_action",new JSONArray(ReportBuilderUtil.getActionsList(viewBlock,firstDataBlock,LayoutConstants.ActionContext.ONRIGHTSWIPE)));
		}
		return viewBlockJSON;
	}

	/**
	 * Replaces any list already stored for this context rather than merging with it.
	 */
	public void addActions(Integer context,List<Actions> actionsList){
		actions.put(context, actionsList);
	}
	
	public Long getLayoutTemplateId() {
		return layoutTemplateId;
	}

	public void setLayoutTemplateId(Long layoutTemplateId) {
		this.layoutTemplateId = layoutTemplateId;
	}

	public Long getZfsFileId() {
		return zfsFileId;
	}

	public void setZfsFileId(Long zfsFileId) {
		this.zfsFileId = zfsFileId;
	}

	public String getLayoutLinkName() {
		return layoutLinkName;
	}

	public void setLayoutLinkName(String layoutLinkName) {
		this.layoutLinkName = layoutLinkName;
	}

	public String getLayoutDisplayName() {
		return layoutDisplayName;
	}

	public void setLayoutDisplayName(String layoutDisplayName) {
		this.layoutDisplayName = layoutDisplayName;
	}

	public Integer getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(Integer layoutType) {
		this.layoutType = layoutType;
	}

	public Integer getTemplateType() {
		return templateType;
	}

	public void setTemplateType(Integer templateType) {
		this.templateType = templateType;
	}

	public String getAbstractZML() {
		return abstractZML;
	}

	public void setAbstractZML(String abstractZML) {
		this.abstractZML = abstractZML;
	}

	public String getCacheContent() {
		return cacheContent;
	}

	public void setCacheContent(String cacheContent) {
		this.cacheContent = cacheContent;
	}

	public Long getViewTemplateConfigId() {
		return viewTemplateConfigId;
	}

	public void setViewTemplateConfigId(Long viewTemplateConfigId) {
		this.viewTemplateConfigId = viewTemplateConfigId;
	}

	public List<DataBlockBean> getDataBlockBeansList() {
		return dataBlockBeansList;
	}

	public void setDataBlockBeansList(List<DataBlockBean> dataBlockBeansList) {
		this.dataBlockBeansList = dataBlockBeansList;
	}
	
	public String getActiveCustomLayoutTemplateName() {
		return activeCustomLayoutTemplateName;
	}

	public void setActiveCustomLayoutTemplateName(
			String activeCustomLayoutTemplateName) {
		this.activeCustomLayoutTemplateName = activeCustomLayoutTemplateName;
	}


	/**
	 * Returns null when the list was never set; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public DataBlockBean getFirstDataBlock(){
		if(dataBlockBeansList == null)return null;
		return dataBlockBeansList.get(0);
	}
	
	/**
	 * Linear search that returns the first bean whose identifier equals the argument, or null if
	 * none does; the bean list must be set first.
	 */
	public DataBlockBean getDataBlock(String identifier){
		for(DataBlockBean dataBlockBean:dataBlockBeansList){
			if(dataBlockBean.getIdentifier().equals(identifier)){
				return dataBlockBean;
			}
		}
		return null;
	}

	public List<String> getHeaderActions() {
		return headerActions;
	}

	public void setHeaderActions(List<String> headerActions) {
		this.headerActions = headerActions;
	}

	public List<String> getRecordActions() {
		return recordActions;
	}

	public void setRecordActions(List<String> recordActions) {
		this.recordActions = recordActions;
	}

	public List<String> getOnClickActions() {
		return onClickActions;
	}

	public void setOnClickActions(List<String> onClickActions) {
		this.onClickActions = onClickActions;
	}

	public List<String> getOnRightClickActions() {
		return onRightClickActions;
	}

	public void setOnRightClickActions(List<String> onRightClickActions) {
		this.onRightClickActions = onRightClickActions;
	}

	public List<String> getOnTapActions() {
		return onTapActions;
	}

	public void setOnTapActions(List<String> onTapActions) {
		this.onTapActions = onTapActions;
	}

	public List<String> getOnLongPressActions() {
		return onLongPressActions;
	}

	public void setOnLongPressActions(List<String> onLongPressActions) {
		this.onLongPressActions = onLongPressActions;
	}

	public List<String> getOnLeftSwipeActions() {
		return onLeftSwipeActions;
	}

	public void setOnLeftSwipeActions(List<String> onLeftSwipeActions) {
		this.onLeftSwipeActions = onLeftSwipeActions;
	}

	public List<String> getOnRightSwipeActions() {
		return onRightSwipeActions;
	}

	public void setOnRightSwipeActions(List<String> onRightSwipeActions) {
		this.onRightSwipeActions = onRightSwipeActions;
	}

	// get actions given context integer
	public List<Actions> getActions(Integer contextType){
		// Gives null for a context that was never added, so callers must check for null;
		// hasActions avoids that.
		if (actions.containsKey(contextType)) {
			return actions.get(contextType);
		}
		return null;
	}
	
	//action exists or not given context integer
	public Boolean hasActions(Integer contextType){
		// A context with an empty stored list counts the same as a missing one and returns false.
		if(actions.containsKey(contextType)){
			return actions.get(contextType).size() > 0;
		}
		return false;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the map also change this bean.
	 */
	public Map<Integer,List<Actions>> getActions() {
		return this.actions;
	}
	
	/**
	 * Replaces the whole map, dropping every context added before.
	 */
	public void setActions(Map<Integer,List<Actions>> actions) {
		this.actions = actions;
	}
}
