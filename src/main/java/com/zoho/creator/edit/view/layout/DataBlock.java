package com.zoho.creator.edit.view.layout;

import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * AppearanceInfo related properties
 * {@link #componentPosition}, {@link #componentShape}, {@link #layoutType}, 
 * {@link #circleLayoutType}, {@link #fullWidthLayoutType}, {@link #recordsPerRow}, {@link #width}   
 * 
 */

public class DataBlock implements Cloneable{
	/**
	 * A mutable layout bean for one block. Apart from actions, the fields list and the defaults
	 * below, the references start as null until they are set.
	 */
	private Integer templateType;
	/**
	 * Both layout types start at -2 rather than null, so their getters return a number unless null
	 * is set explicitly.
	 */
	private Integer baseLayoutType = -2;
	private Integer layoutType = -2;
	private Integer displayType;
	
	//Related App Info
	private String relatedAppName;
	private String relatedForm;
	private String relatedFormCompName;
	
	private Long templateId;
	private Integer circleLayoutType;
	private Integer fullWidthLayoutType;
	private String identifier;
	private String baseIdentifier;
	private Integer componentPosition;
	private Integer componentShape;
	private String popupClass;
	private Integer blockType;
	/**
	 * Without a setter call, recordsPerRow stays 0 and width stays 350.
	 */
	private Integer recordsPerRow = 0;
	private Integer width = 350;

	/**
	 * fields starts as an empty list. fieldGroups, segment lists and remainingActions stay null
	 * until their setters are called.
	 */
	private List<DataBlockField> fields = new ArrayList<DataBlockField>();
	private List<DataBlockFieldGroup> fieldGroups;

	//Key = context type, value = actions
	private Map<Integer, List<Actions>> actions = new HashMap<Integer, List<Actions>>();
	
	//Key = context type, value = actions
	private Map<Integer, List<Actions>> remainingActions;
	private String title;
	/**
	 * These flags are wrapper Booleans initialised to false. Passing null to a setter makes the
	 * matching getter return null, which throws if unboxed.
	 */
	private Boolean isTitleConfigured = false;
	private Boolean isBottomLayout = false;
	private Boolean isShowTableLayout = false;
	private Boolean isCanvasCustomHTML = false;
	private Boolean isShowLayoutDisplayType = false;
	private Boolean isShowImageLayout = false;
	private Boolean isShowLoading = false;
	private boolean isSameFormRelation = false;
	private Boolean isSwitch = false;
	private Boolean isMultiCard = false;
	private ZCView zcView;
	private ZCView baseZCView;
	private List<DataBlock> segmentBlocks;
	private List<DataBlock> segmentDataBlocks;
	private String blockRelation;
	private JSONArray placeHolderMeta;
	private String html;
	private HashMap<String, ViewBlock> relatedViewInfo = null;
	private ViewBean relatedViewBean = null;
	private Long relatedFormComponentId = null;
	private FormComponentBean relatedFormComponentBean;
	private Boolean isDisableFilter = false;
	private boolean islazy = false;
	/**
	 * This function is used to set template type for this instance
	 * @param templateType - Type of the instance
	 */
	public void setTemplateType(Integer templateType) {
		this.templateType = templateType;
	}
	
	/**
	 * This function returns template type of this instance
	 * @return - Template type of this instance
	 */
	public Integer getTemplateType() {
		return this.templateType;
	}
	
	/**
	 * This function sets component position to this instance
	 * @param componentPosition - Position where this instance should be placed
	 * 
	 */
	public void setComponentPosition(Integer componentPosition) {
		this.componentPosition = componentPosition;
	}
	
	/**
	 * This function is used to get the calculated position of this instance, based where this instance should be placed
	 * @return - the position of this instance
	 */
	public Integer getComponentPosition() {
		return this.componentPosition;
	}
	
	/**
	 * This funtion sets component shape to this instance 
	 * @param componentShape - This variable actually tell's the shape of the instance 
	 */
	public void setComponentShape(Integer componentShape) {
		this.componentShape = componentShape;
	}
	
	/**
	 * This function returns the shape of this instance
	 * @return	- the shape of this instance
	 */
	public Integer getComponentShape() {
		return this.componentShape;
	}
	
	/**
	 * This function is used to set the popup class for this instance
	 * @param componentPopupClass
	 */
	public void setPopupClass(String componentPopupClass) {
		this.popupClass = componentPopupClass;
	}
	
	/**
	 * This function is used to get the popup class of this instance  
	 * @return	- the popup class of this instance
	 */
	public String getPopupClass() {
		return this.popupClass;
	}
	
	/**
	 * This variable specifies the applied layout type
	 * @param layoutType - This variable is used to set the layout type
	 */
	public void setLayoutType(Integer layoutType) {
		this.layoutType = layoutType;
	}
	
	/**
	 * This function helps to get the layout type of the component
	 * @return - the layout type of the component
	 */
	public Integer getLayoutType() {
		return this.layoutType;
	}
	
	/**
	 * This variable is used to set the display type of the instance
	 * @param displayType - This variable is used to set the display type
	 */
	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}
	
	/**
	 * This funtion helps to get the display type of the instance
	 * @return	- the display type of the instance
	 */
	public Integer getDisplayType() {
		return this.displayType;
	}

	/**
	 * This function is used to set the actual component layout type to which this instance is associated
	 * @param baseLayoutType - Layout type to which this instance is associated
	 */
	public void setBaseLayoutType(Integer baseLayoutType) {
		this.baseLayoutType = baseLayoutType;
	}
	
	/**
	 * The function helps to get the actual component layout type to which this instance is associated
	 * @return - Layout type to which this instance is associated
	 */
	public Integer getBaseLayoutType() {
		return this.baseLayoutType;
	}
	
	/**
	 * This function is used to set the layout type in case of a circle layout
	 * @param circleLayoutType - the layout or shape type of the component
	 */
	public void setCircleLayoutType(Integer circleLayoutType) {
		this.circleLayoutType = circleLayoutType;
	}
	
	/**
	 * This function returns the layout or shape type of the component in case of circle layout
	 * @return - the layout or shape type of the component
	 */
	public Integer getCircleLayoutType() {
		return this.circleLayoutType;
	}
	
	/**
	 * This function is used to set the layout type applied to the component in case the component type is full width 
	 * @param fullWidthLayoutType - the layout type applied to the component in case the component type is full width
	 */
	public void setFullWidthLayoutType(Integer fullWidthLayoutType) {
		this.fullWidthLayoutType = fullWidthLayoutType;
	}
	
	/**
	 * This function returns the layout type applied to the component in case the component type is full width
	 * @return	- the layout type applied to the component in case the component type is full width 
	 */
	public Integer getFullWidthLayoutType() {
		return this.fullWidthLayoutType;
	}
	/**
	 * This variable holds the identifier of the instance
	 * @param identifier - the identifier of the instance
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	/**
	 * This function returns the identifier of the instance
	 * @return - the identifier of the instance 
	 */
	public String getIdentifier() {
		return this.identifier;
	}
	
	/**
	 * This variable is used to hold the base identifier of the component in case of templates
	 * A template instance will hold a different identifier other than the one defined for the component. 
	 * In that case the template instance will hold the original component identifier
	 * @param baseIdentifier - the base identifier of the component to which template instance is associated
	 */
	public void setBaseIdentifier(String baseIdentifier) {
		this.baseIdentifier = baseIdentifier;
	}
	
	/**
	 * This function helps to get the base identifier of the component to which this instance is related in case of templates
	 * @return	- the base identifier of the component to which this instance is related in case of templates
	 */
	public String getBaseIdentifier() {
		return this.baseIdentifier;
	}
	
	/**
	 * This function is used to set the block type for DataBlock
	 * @param blockType	- the type of the data block
	 */
	public void setBlockType(Integer blockType) {
		this.blockType = blockType;
	}
	
	/**
	 * This function is used to get the block type for DataBlock
	 * @return	- the DataBlock type
	 */
	public Integer getBlockType() {
		return this.blockType;
	}
	
	/**
	 * This function is used to set the number of records that can be displayed per row
	 * @param recordsPerRow - the number of records that can be displayed per row
	 */
	public void setRecordsPerRow(Integer recordsPerRow) {
		this.recordsPerRow = recordsPerRow;
	}
	
	/**
	 * This function returns the number of records that can be displayed per row
	 * @return - the number of records that can be displayed per row
	 */
	public Integer getRecordsPerRow() {
		return this.recordsPerRow;
	}
	
	/**
	 * This function is used to set the width for the instance
	 * @param width - The width based on which the instance needs to be created
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	/**
	 * This function is used to get the width of the instance
	 * @return	- the width of the instance
	 */
	public Integer getWidth() {
		return this.width;
	}
	
	/**
	 * This function is used to set the all the fields associated with the instance
	 * @param fields - Fields that needs to be associated with the instance
	 */
	public void setFields(List<DataBlockField> fields) {
		this.fields = fields;
	}
	
	/**
	 * This function is used to get the fields associated with the block
	 * @return	- the fields associated with the block
	 */
	public List<DataBlockField> getFields() {
		return this.fields;
	}
	
	public void setFieldGroups(List<DataBlockFieldGroup> fieldGroups) {
		this.fieldGroups = fieldGroups;
	}
	
	public List<DataBlockFieldGroup> getFieldGroups() {
		return this.fieldGroups;
	}

	/**
	 * This function is used to set the actions associated with the instance
	 * @param actions	- Actions keyed by context type
	 */
	public void setActions(Map<Integer, List<Actions>> actions) {
		// Replaces the map by reference, so later addAction calls mutate the caller's map. A null
		// map makes getActions(Integer) and addAction throw, while hasActions returns false.
		this.actions = actions;
	}
	
	/**
	 * This function is used to get the actions of the given context type associated with this instance
	 * @return	- list of actions for the context type, empty if there are none
	 */
	public List<Actions> getActions(Integer contextType) {
		// Returns a fresh, unattached list when the context type has no entry. Adding to that list
		// does not register actions; use addAction instead.
		return this.actions.get(contextType)==null?new ArrayList<Actions>():this.actions.get(contextType);
	}
	
	public Map<Integer, List<Actions>> getActions() {
		return this.actions;
	}

	/**
	 * Appends to the list for the action's context type in call order. Duplicates are not checked,
	 * so adding the same action twice lists it twice.
	 */
	public void addAction(Actions actionInstance) {
		Integer contextType = actionInstance.getContextType();
		List<Actions> listOfActions = this.actions.get(contextType);
		if (listOfActions == null) {
			listOfActions = new ArrayList<Actions>();
		}
		listOfActions.add(actionInstance);
		// The put is needed when a new list was just created. For an existing list it stores the
		// same reference again.
		this.actions.put(contextType, listOfActions);
	}

	public void setRemainingActions(Map<Integer, List<Actions>> actions) {
		this.remainingActions = actions;
	}
	
	/**
	 * Unlike getActions, this returns null for a missing context type. It throws if
	 * setRemainingActions was never called.
	 */
	public List<Actions> getRemainingActions(Integer contextType) {
		return this.remainingActions.get(contextType);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
	
	public void setIsTitleConfigured(Boolean isTitleConfigured) {
		this.isTitleConfigured = isTitleConfigured;
	}
	
	public Boolean isTitleConfigured() {
		return this.isTitleConfigured;
	}
	
	public void setSegmentBlocks(List<DataBlock> segmentBlocks) {
		this.segmentBlocks = segmentBlocks;
	}
	
	public List<DataBlock> getSegmentBlocks() {
		return this.segmentBlocks;
	}
	
	public void setSegmentDataBlocks(List<DataBlock> segmentDataBlocks) {
		this.segmentDataBlocks = segmentDataBlocks;
	}
	
	public List<DataBlock> getSegmentDataBlocks() {
		return this.segmentDataBlocks;
	}	

	public void setIsBottomLayout(Boolean isBottomLayout) {
		this.isBottomLayout = isBottomLayout;
	}
	
	public Boolean isBottomLayout() {
		return isBottomLayout;
	}
	
	public void setIsShowTableLayout(Boolean isShowTableLayout) {
		this.isShowTableLayout = isShowTableLayout;
	}
	
	public Boolean isShowTableLayout() {
		return isShowTableLayout;
	}
	
	public void setIsShowLayoutDisplayType(Boolean isShowLayoutDisplayType) {
		this.isShowLayoutDisplayType = isShowLayoutDisplayType;
	}
	
	public Boolean isShowLayoutDisplayType() {
		return isShowLayoutDisplayType;
	}

	public void setIsShowImageLayout(Boolean isShowImageLayout) {
		this.isShowImageLayout = isShowImageLayout;
	}
	
	public Boolean isShowImageLayout() {
		return isShowImageLayout;
	}

	public void setIsShowLoading(Boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}
	
	public Boolean isShowLoading() {
		return this.isShowLoading;
	}
	
	public void setIsSameFormRelation(boolean isSameFormRelation) {
		this.isSameFormRelation = isSameFormRelation;
	}
	
	/**
	 * Boxes the primitive field, so this getter never returns null.
	 */
	public Boolean isSameFormRelation() {
		return this.isSameFormRelation;
	}

	public void setIsMultiCard(Boolean isMultiCard) {
		this.isMultiCard = isMultiCard;
	}
	
	public Boolean isMultiCard() {
		return this.isMultiCard;
	}

	/**
	 * Scans the fields linearly and returns the first one with a matching sequence number, or null
	 * if none matches. fields must be non-null.
	 */
	public DataBlockField getDataBlockField(int seqNo) {
		List<DataBlockField> fields = this.getFields();
		for(int i=0; i<fields.size(); i++) {
			DataBlockField field = fields.get(i);
			if(field.getSeqNo() == seqNo) {
				return field;
			}
		}
		return null;
	}
	
	public ZCView getZCView () {
		return this.zcView;
	}
	
	public void setZCView (ZCView zcView) {
		this.zcView = zcView;
	}
	
	public ZCView getBaseZCView() {
		return baseZCView;
	}

	public void setBaseZCView(ZCView baseZCView) {
		this.baseZCView = baseZCView;
	}

	public void setBlockRelation(String related) {
		this.blockRelation = related;
	}
	
	public String getBlockRelation(){
		return this.blockRelation;
	}
	
	public JSONArray getPlaceHolderMeta() {
		return placeHolderMeta;
	}
	
	public void setPlaceHolderMeta(JSONArray placeHolderMeta) {
		this.placeHolderMeta = placeHolderMeta;
	}
	
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}

	public Boolean isDisableFilter() {
		return isDisableFilter;
	}

	public void setIsDisableFilter(Boolean isDisableFilter) {
		this.isDisableFilter = isDisableFilter;
	}


	public HashMap<String, ViewBlock> getRelatedViewInfo() {
		return relatedViewInfo;
	}

	public void setRelatedViewInfo(HashMap<String, ViewBlock> relatedViewInfo) {
		this.relatedViewInfo = relatedViewInfo;
	}

	public Long getRelatedFormComponentId() {
		return relatedFormComponentId;
	}

	public void setRelatedFormComponentId(Long relatedFormComponentId) {
		this.relatedFormComponentId = relatedFormComponentId;
	}
	
	public String getRelatedForm() {
		return this.relatedForm;
	}
	
	public void setRelatedForm(String relatedForm) {
		this.relatedForm = relatedForm;
	}

	public String getRelatedAppName() {
		return relatedAppName;
	}

	public void setRelatedAppName(String relatedAppName) {
		this.relatedAppName = relatedAppName;
	}


	public String getRelatedFormCompName() {
		return relatedFormCompName;
	}

	public void setRelatedFormCompName(String relatedFormCompName) {
		this.relatedFormCompName = relatedFormCompName;
	}

	public boolean isLazy() {
		return this.islazy;
	}
	
	public void setIsLazy(boolean isLazy) {
		this.islazy = isLazy;
	}
	
	public FormComponentBean getRelatedFormComponentBean() {
		return relatedFormComponentBean;
	}

	public void setRelatedFormComponentBean(FormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	public ViewBean getRelatedViewBean() {
		return relatedViewBean;
	}

	public void setRelatedViewBean(ViewBean relatedViewBean) {
		this.relatedViewBean = relatedViewBean;
	}

	public Boolean getIsSwitch() {
		return isSwitch;
	}

	public void setIsSwitch(Boolean isSwitch) {
		this.isSwitch = isSwitch;
	}
	
	/**
	 * Returns false instead of throwing when the map is null. It also returns false when the
	 * context type is absent or has an empty list.
	 */
	public boolean hasActions(Integer contextType) {
		return this.actions!=null && this.actions.containsKey(contextType) && !this.actions.get(contextType).isEmpty();
	}
	
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	/**
	 * This method is used to set if the block is type of canvasCustom HTML
	 * @param isCanvasCustomHTML
	 */
	public void setIsCanvasCustomHTML(Boolean isCanvasCustomHTML) {
		this.isCanvasCustomHTML = isCanvasCustomHTML;
	}

	/**
	 * This method is used to know if the layout is type of canvasCustomHTML
	 * @return Boolean - true if layout is type of canvasCustomHTML else returns false
	 */
	public Boolean isCanvasCustomHTML() {
		return isCanvasCustomHTML;
	}


	public Long getTemplateId() {
		return this.templateId;
	}
    /**
     * The copy is shallow: lists, maps, views and beans are shared. For example, addAction on a
     * clone whose context type already has a list also changes the original's list.
     */
    @Override
    public DataBlock clone() throws CloneNotSupportedException {
    	return (DataBlock) super.clone();
    }

}
