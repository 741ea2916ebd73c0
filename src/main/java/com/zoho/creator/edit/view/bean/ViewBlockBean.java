/*
 * Builds the model of one layout block of a report view from a ViewBlock, either as a bean through
 * getInstance or straight to JSON through getViewBlockJSON. Both paths resolve the active custom
 * layout name: detail templates use a canvas lookup, and other templates use the view's custom
 * layout template. Both also convert the block's data blocks through DataBlockBean and collect
 * actions by context. The bean keeps those actions in a map keyed by context integer, which
 * getActions and hasActions read back. The lookups over data blocks work on the list that
 * getInstance or the setter fills.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ReportUtil;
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
	 * Keyed by the context integers of LayoutConstants.ActionContext. It starts as an empty map,
	 * so getActions and hasActions work before any action is added.
	 */
	private Map<Integer, List<Actions>> actions = new HashMap<Integer, List<Actions>>();
	/**
	 * These string lists are kept apart from the actions map, and in this class only their setters
	 * fill them.
	 */
	private List<String> headerActions;
	private List<String> recordActions;
	private List<String> onClickActions;
	private List<String> onRightClickActions;
	private List<String> onTapActions;
	private List<String> onLongPressActions;
	private List<String> onLeftSwipeActions;
	private List<String> onRightSwipeActions;

	/**
	 * Copies the layout type, template type, abstract ZML and config id, then converts every data
	 * block with the derived device type. Header menu actions are always recorded. Bottom menu
	 * actions are recorded only for non-detail templates, and click actions only when the device
	 * type is also 1.
	 */
	public static ViewBlockBean getInstance(DelugeAppBean appBean, ZCView zcView, ViewBlock viewBlock, Boolean isDefinition) throws Exception{
		// Template types 2, 4 and 6 take the detail-view path, and every other value takes the
		// quick-view path.
		Boolean isDetailView = viewBlock.getTemplateType() == 2 || viewBlock.getTemplateType() == 4 || viewBlock.getTemplateType() == 6;
		// ViewConstants derives the device type from the template type. It is passed to each
		// DataBlockBean and also decides whether click actions are gathered.
		Integer deviceType = ViewConstants.getDeviceTypeFromTemplateType(viewBlock.getTemplateType());
		String activeCustomLayoutTemplateName = null;
		ViewBlockBean viewBlockBean = new ViewBlockBean();
		viewBlockBean.setLayoutType(viewBlock.getLayoutType());
		viewBlockBean.setTemplateType(viewBlock.getTemplateType());
		viewBlockBean.setAbstractZML(viewBlock.getAbstractZML());
		viewBlockBean.setViewTemplateConfigId((Long) viewBlock.getViewTemplateConfigId());
		// With no custom layout id, the name stays null and is stored as null.
		if(viewBlock.getCustomLayoutTemplateId() != null){
			if(isDetailView){
				// Detail views look up the canvas name by view id and template id, forwarding
				// isDefinition. Other views take the template name from zcView.
				activeCustomLayoutTemplateName = CanvasUtil.getCanvasName(zcView.getViewId(), viewBlock.getCustomLayoutTemplateId(), isDefinition);
			}else{
				activeCustomLayoutTemplateName = zcView.getCustomLayoutTemplate(viewBlock.getCustomLayoutTemplateId()).getTemplateName();
			}
		}
		viewBlockBean.setActiveCustomLayoutTemplateName(activeCustomLayoutTemplateName);
		List<DataBlockBean> dataBlocksList = new ArrayList<DataBlockBean>();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for(DataBlock dataBlock : dataBlocks ){
			DataBlockBean dataBlockBean = DataBlockBean.getInstance(appBean, dataBlock, deviceType);
			dataBlocksList.add(dataBlockBean);
		}
		viewBlockBean.setDataBlockBeansList(dataBlocksList);
		
		// Bottom menu and click actions come from the first data block, while header menu actions
		// come from the view block itself.
		DataBlock firstDataBlock = viewBlock.getFirstDataBlock();
		viewBlockBean.addActions(LayoutConstants.ActionContext.HEADERMENU.context, viewBlock.getActions(LayoutConstants.ActionContext.HEADERMENU.context));
		if(!isDetailView)
		{
			viewBlockBean.addActions(LayoutConstants.ActionContext.BOTTOMMENU.context, firstDataBlock.getActions(LayoutConstants.ActionContext.BOTTOMMENU.context));
			if(deviceType == 1){
				List<Actions> onClickActionsList = firstDataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.context);
				// ONCLICK is stored only when its list is non-empty and its first entry's base
				// action name is not "No Action". Otherwise the map gets no ONCLICK key, so
				// getActions returns null and hasActions returns false for that context.
				if( !onClickActionsList.isEmpty() && !"No Action".equals(onClickActionsList.get(0).getBaseActionName()) ){
					viewBlockBean.addActions(LayoutConstants.ActionContext.ONCLICK.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONCLICK.context));
				}
				// Right-click actions are stored as returned, with no filter.
				viewBlockBean.addActions(LayoutConstants.ActionContext.ONRIGHTCLICK.context, firstDataBlock.getActions(LayoutConstants.ActionContext.ONRIGHTCLICK.context));
			}
		}
		
		return viewBlockBean;
	}

	/**
	 * JSON counterpart of getInstance. Here the caller supplies deviceType and isDetailView
	 * instead of deriving them from the template type, and the canvas lookup always passes false
	 * as the definition flag.
	 */
	public static JSONObject getViewBlockJSON(DelugeAppBean appBean, ZCView zcView, ViewBlock viewBlock, Integer deviceType, Boolean isDetailView) throws Exception{
		JSONObject viewBlockJSON = new JSONObject();
		DataBlock firstDataBlock = viewBlock.getFirstDataBlock();
		String activeCustomLayoutTemplateName = null;
		if(viewBlock.getCustomLayoutTemplateId() != null){
			if(isDetailView){
				activeCustomLayoutTemplateName = CanvasUtil.getCanvasName(zcView.getViewId(), viewBlock.getCustomLayoutTemplateId(), false);
			}else{
				activeCustomLayoutTemplateName = zcView.getCustomLayoutTemplate(viewBlock.getCustomLayoutTemplateId()).getTemplateName();
			}
		}
		viewBlockJSON.put("custom_layout_name", activeCustomLayoutTemplateName);
		
		// records_per_row is written only for device type 1, a non-zero value, and view type 9 or
		// 3. For example, view type 3 with a stored 20 is written as 2. A value of -1 is written
		// as "custom", together with the first data block's width as record_width. A value of 4 is
		// written as 4.
		Integer recordsPerRow = firstDataBlock.getRecordsPerRow(); 
		Integer viewType = viewBlock.getViewType();
		if(deviceType == 1 && recordsPerRow != 0 && (viewType == 9 || viewType == 3)){
			if(viewType == 3 && recordsPerRow == 20){
				recordsPerRow = 2;
			}
			
			if(recordsPerRow == -1){
				viewBlockJSON.put("records_per_row", "custom");
				viewBlockJSON.put("record_width", firstDataBlock.getWidth());
			}else{
				viewBlockJSON.put("records_per_row", recordsPerRow);
			}
		}
		
		List<DataBlock> dataBlockList = viewBlock.getDataBlocks();
		Iterator<DataBlock> dataBlockItr = dataBlockList.iterator();
		
		//View Block's datablocks or datablock
		if(isDetailView){
			JSONArray dvDataBlocksArray = new JSONArray();
			while(dataBlockItr.hasNext()){
				DataBlock dataBlock = dataBlockItr.next();
				JSONObject dvDataBlockJson = DataBlockBean.getDatablockJSON(appBean, viewBlock, dataBlock, deviceType, isDetailView);
				dvDataBlocksArray.put(dvDataBlockJson);
			}
			viewBlockJSON.put("datablocks", dvDataBlocksArray);
		}else{
			JSONObject qvDataBlockJson = DataBlockBean.getDatablockJSON(appBean, viewBlock, viewBlock.getFirstDataBlock(), deviceType, isDetailView);
			viewBlockJSON.put("datablock", qvDataBlockJson);
		}
		
		//Actions Construction
		if(isDetailView){
			// True exactly when the layout type is 2.
			viewBlockJSON.put("is_multi_block_layout", viewBlock.getLayoutType() == 2);
			viewBlockJSON.put("detail_view_header_actions", ReportUtil.getActionsJsonArrayForContext(viewBlock, firstDataBlock, LayoutConstants.ActionContext.HEADERMENU));
		}else{
			// Entries are put in a fixed order: header, then bottom menu, then on device type 1
			// the click and right-click actions. The array therefore holds 2 or 4 entries. Unlike
			// getInstance, this path applies no "No Action" check to click actions.
			JSONArray actionsArray = new JSONArray();
			
			//Header Actions
			actionsArray.put(ReportUtil.constructActionJsonForContext(viewBlock, firstDataBlock, LayoutConstants.ActionContext.HEADERMENU));
			actionsArray.put(ReportUtil.constructActionJsonForContext(viewBlock, firstDataBlock, LayoutConstants.ActionContext.BOTTOMMENU));
			if(deviceType == 1){
				actionsArray.put(ReportUtil.constructActionJsonForContext(viewBlock, firstDataBlock, LayoutConstants.ActionContext.ONCLICK));
				actionsArray.put(ReportUtil.constructActionJsonForContext(viewBlock, firstDataBlock, LayoutConstants.ActionContext.ONRIGHTCLICK));
			}
			
			viewBlockJSON.put("quick_view_actions", actionsArray);
		}
		
		return viewBlockJSON;
	}
	
	/**
	 * A second call with the same context replaces the earlier list instead of merging with it.
	 */
	public void addActions(Integer context, List<Actions> actionsList){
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
	public void setActiveCustomLayoutTemplateName(String activeCustomLayoutTemplateName) {
		this.activeCustomLayoutTemplateName = activeCustomLayoutTemplateName;
	}

	/**
	 * Returns null only when the list is unset. An empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public DataBlockBean getFirstDataBlock() {
		if(dataBlockBeansList == null){
			return null;
		}else{
			return dataBlockBeansList.get(0);
		}
	}
	
	/**
	 * Linear scan that returns the first bean whose identifier equals the argument. Returns null
	 * when there is no list or no match.
	 */
	public DataBlockBean getDataBlock(String identifier) {
		if(dataBlockBeansList == null){
			return null;
		}
		for(DataBlockBean dataBlockBean : dataBlockBeansList){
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

	/**
	 * Returns the stored list itself, not a copy. Returns null when the context was never added.
	 */
	public List<Actions> getActions(Integer contextType) {
		if(actions.containsKey(contextType)){
			return actions.get(contextType);
		}else{
			return null;
		}
	}
	
	/**
	 * True only when the context was added and its list has at least one entry.
	 */
	public Boolean hasActions(Integer contextType) {
		if(actions.containsKey(contextType)){
			return actions.get(contextType).size() > 0;
		}else{
			return false;
		}
	}
	
	public Map<Integer, List<Actions>> getActions() {
		return actions;
	}

	/**
	 * Replaces the whole map, so actions added earlier through addActions or getInstance are
	 * dropped.
	 */
	public void setActions(Map<Integer, List<Actions>> actions) {
		this.actions = actions;
	}

	
	
}
