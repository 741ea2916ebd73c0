package com.zoho.creator.edit.view.layout;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;

public class DataBlock implements Cloneable {
	
	private Integer templateType;
	/**
	 * Both layout types start at -2 until a setter runs. getFieldGroups tests layoutType against
	 * DEFAULT_LAYOUTS to decide which groups and fields to offer.
	 */
	private Integer baseLayoutType = -2;
	private Integer layoutType = -2;
	private Integer displayType;
	private Long templateId;
	private Integer circleLayoutType;
	private Integer fullWidthLayoutType;
	private String identifier;
	private String baseIdentifier;
	private Integer componentPosition;
    private Integer componentShape;
	private String popupClass;
	
	private Integer blockType;
	private Integer recordsPerRow = 0;
	private Integer width = 350;
	
	/**
	 * Starts as an empty list because getRemainingFields and getDataBlockField loop over it
	 * without a null check.
	 */
	private List<DataBlockField> fields = new ArrayList<>();
	private List<DataBlockFieldGroup> fieldGroups;
	private List<DataBlock> segmentBlocks;
	private List<DataBlock> segmentDataBlocks;
	/**
	 * Keyed by action context type. addAction groups new actions under the context type they
	 * report.
	 */
	private Map<Integer,List<Actions>> actions = new HashMap<>();
	private Map<Integer,List<Actions>> remainingActions;
	private String title;
	private Boolean isTitleConfigured=false;
	private Boolean isBottomLayout = false;
	private Boolean isShowTableLayout = false;
	private Boolean isCanvasCustomHTML = false;
	private Boolean isShowLayoutDisplayType = false;
	private Boolean isShowImageLayout = false;
	private Boolean isShowLoading = false;
	private boolean isSameFormRelation = false;
	private Boolean isSwitch = false;
	private Boolean isMultiCard=false;
	
	private ZCView zcView;
	private ZCView baseZCView;
	private String blockRelation;
	private JSONArray placeHolderMeta;
	private String html;
	private Boolean isDisableFilter = false;
	
	private HashMap<String,ViewBlock> relatedViewInfo=null;
	private ViewBean relatedViewBean=null;
	private Long relatedFormComponentId=null;
	private String relatedForm;
	private String relatedAppName;
	private String relatedFormCompName;
	private boolean islazy = false;
	private FormComponentBean relatedFormComponentBean;
	
	/**
	 * This method is used to set the type of template for the block
	 * @param templateType - type of template
	 */
	public void setTemplateType(Integer templateType){
		this.templateType = templateType;
	}
	
	/**
	 * This method is used to get the type of template for the block
	 * @return Integer - type of template
	 */
	public Integer getTemplateType(){
		return this.templateType;
	}
	
	/**
	 * This method is used to set the position of component type
	 * @param componentPosition
	 */
	public void setComponentPosition(Integer componentPosition) {
		this.componentPosition = componentPosition;
	}

	/**
	 * This method is used to get the position of component type
	 * @return Integer - position of component
	 */
	public Integer getComponentPosition() {
		return componentPosition;
	}

	/**
	 * This method is used to set the shape of component
	 * @param componentShape
	 */
    public void setComponentShape(Integer componentShape) {
        this.componentShape = componentShape;
    }
	
	/**
	 * This method is used to get the shape of component
	 * @return Integer - Shape of component
	 */
    public Integer getComponentShape() {
        return componentShape;
    }

	/**
	 * This method is used to set the popup class
	 * @param popupClass
	 */
	public void setPopupClass(String popupClass) {
		this.popupClass = popupClass;
	}

	/**
	 * This method is used to get the popup class
	 * @return String - popup class
	 */
	public String getPopupClass() {
		return popupClass;
	}

	/**
	 * This method is used to set the views layout type
	 * @param layoutType
	 */
	public void setLayoutType(Integer layoutType) {
		this.layoutType = layoutType;
	}

	/**
	 * This method is used to get the views layout type
	 * @return Integer
	 */
	public Integer getLayoutType() {
		return this.layoutType;
	}

	/**
	 * This method is used to set the views display type
	 * @param displayType
	 */
	public void setDisplayType(Integer displayType) {
		this.displayType = displayType;
	}

	/**
	 * This method is used to get the views display type
	 * @return Integer
	 */
	public Integer getDisplayType() {
		return this.displayType;
	}

	/**
	 * This method is used to set the base layout type of template
	 * @param baseLayoutType
	 */
	public void setBaseLayoutType(Integer baseLayoutType) {
		this.baseLayoutType = baseLayoutType;
	}

	/**
	 * @return the baseLayoutType
	 */
	public Integer getBaseLayoutType() {
		return baseLayoutType;
	}

	/**
	 * This method is used to set the circle layout type
	 * @param circleLayoutType
	 */
	public void setCircleLayoutType(Integer circleLayoutType) {
		this.circleLayoutType = circleLayoutType;
	}

	/**
	 * This method is used to get the circle layout type
	 * @return Integer - circle layout type
	 */
	public Integer getCircleLayoutType() {
		return this.circleLayoutType;
	}

	/**
	 * This method is used to set the fullwidth layout type
	 * @param fullWidthLayoutType
	 */
	public void setFullWidthLayoutType(Integer fullWidthLayoutType) {
		this.fullWidthLayoutType = fullWidthLayoutType;
	}

	/**
	 * This method is used to get the type of full width layout type
	 * @return Integer - full width layout type
	 */
	public Integer getFullWidthLayoutType() {
		return this.fullWidthLayoutType;
	}

	/**
	 * This method is used to set the identifier for the block
	 * @param identifier
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * This method is used to get the identifier for the block
	 * @return String - identifier for the block
	 */
	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * This method is used to set the base identifier for the block
	 * @param baseIdentifier
	 */
	public void setBaseIdentifier(String baseIdentifier) {
		this.baseIdentifier = baseIdentifier;
	}

	/**
	 * This method is used to get the base identifier for the block
	 * @return String - base identifier for the block
	 */
	public String getBaseIdentifier() {
		return this.baseIdentifier;
	}

	/**
	 * This method is used to set the type for the block
	 * @param blockType
	 */
	public void setBlockType(Integer blockType) {
		this.blockType = blockType;
	}

	/**
	 * This method is used to get the type for the block
	 * @return Integer - block type
	 */
	public Integer getBlockType() {
		return this.blockType;
	}

	/**
	 * This method is used to set the no. of records per row for the block
	 * @param recordsPerRow
	 */
	public void setRecordsPerRow(Integer recordsPerRow) {
		this.recordsPerRow = recordsPerRow;
	}

	/**
	 * This method is used to get the no. of records per row for the block
	 * @return Integer - no. of records per row
	 */
	public Integer getRecordsPerRow() {
		return this.recordsPerRow;
	}

	/**
	 * This method is used to set the width of the block
	 * @param width
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}

	/**
	 * This method is used to get the width of the block
	 * @return Integer - width of the block
	 */
	public Integer getWidth() {
		return this.width;
	}

	/**
	 * This method is used to set the fields for the block
	 * @param fields
	 */
	public void setFields(List<DataBlockField> fields) {
		this.fields = fields;
	}

	/**
	 * This method is used to get the fields of the block
	 * @return List<DataBlockField> - list of fields in the block
	 */
	public List<DataBlockField> getFields() {
		return this.fields;
	}
	
	/**
	 * This method is used to set the actions for the block based on context type
	 * @param actions
	 */
	public void setActions(Map<Integer, List<Actions>> actions){
		this.actions = actions;
	}
	
	/**
	 * This method is used to get the list of actions based on the context types
	 * @return List<Actions> - list of actions
	 */
	public List<Actions> getActions(Integer contextType){
		// With no actions for the context type, a new empty list is returned and not stored, so
		// adding to it does not change the block; use addAction instead.
		return this.actions.get(contextType) == null ? new ArrayList<Actions>() : this.actions.get(contextType);
	}

	/**
	 * This method is used to get the actions of the block
	 * @return Map<Integer, List<Actions>> - actions based on the context type of the block
	 */
	public Map<Integer, List<Actions>> getActions() {
		return this.actions;
	}
	
	/**
	 * This method is used to add the actions to the block
	 * @param actionInstance - action of the block
	 */
	public void addAction(Actions actionInstance){
		// Actions are kept in one list per context type and keep the order they were added in. The
		// list is put back into the map so that a list created for a new context type is actually
		// stored.
		Integer contextType = actionInstance.getContextType();
		List<Actions> listOfActions = this.actions.get(contextType);
		if(listOfActions == null){
			listOfActions = new ArrayList<Actions>();
		}
		listOfActions.add(actionInstance);
		this.actions.put(contextType, listOfActions);
	}

	/**
	 * This method is used to set the remaining actions in the block
	 * @param actions
	 */
	public void setRemainingActions(Map<Integer,List<Actions>> actions) {
		this.remainingActions = actions;
	}


	/**
	 * This method is used to get the remaining actions based on the context type
	 * @param contextType
	 * @return List<Actions>
	 */
	public List<Actions> getRemainingActions(Integer contextType){
		// Unlike getActions, this returns null for an unknown context type, and
		// setRemainingActions must have been called first.
		return this.remainingActions.get(contextType);
	}
	
	/**
	 * This method is used to set title of the block
	 * @param title - title of the block
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * This method is used to get the title of the block
	 * @return String - title of the block
	 */
	public String getTitle(){
		return this.title;
	}

	/**
	 * This method is used to set if the block title is configured by user
	 * @param isTitleConfigured - boolean
	 */
	public void setIsTitleConfigured(Boolean isTitleConfigured){
		this.isTitleConfigured = isTitleConfigured;
	}
	
	/**
	 * This method is used to get if the block title is configured by user
	 * @return boolean - true if the block title is configured by user else false
	 */
	public Boolean isTitleConfigured(){
		return this.isTitleConfigured;
	}

	/**
	 * This method is used to set the segmentBlocks if the block is page segment type
	 * @param segmentBlocks
	 */
	public void setSegmentBlocks(List<DataBlock> segmentBlocks) {
		this.segmentBlocks = segmentBlocks;
	}

	/**
	 * This method is used to get the segmentBlocks if the block is page segment type
	 * @return List<DataBlock>
	 */
	public List<DataBlock> getSegmentBlocks() {
		return segmentBlocks;
	}

	/**
	 * This method is used to set the segmentDataBlocks if the block is page segment type
	 * @param segmentDataBlocks
	 */
	public void setSegmentDataBlocks(List<DataBlock> segmentDataBlocks) {
		this.segmentDataBlocks = segmentDataBlocks;
	}

	/**
	 * This method is used to get the segmentDataBlocks if the block is page segment type
	 * @return List<DataBlock>
	 */
	public List<DataBlock> getSegmentDataBlocks() {
		return segmentDataBlocks;
	}

	/**
	 * This method is used to set the block a bottom layout or not
	 * @param isBottomLayout
	 */
	public void setIsBottomLayout(Boolean isBottomLayout) {
		this.isBottomLayout = isBottomLayout;
	}

	/**
	 * This method is used to get the block a bottom layout or not
	 * @return isBottomLayout
	 */
	public Boolean isBottomLayout() {
		return isBottomLayout;
	}

	/**
	 * This method is used to set if the view layout is type of showAsTable
	 * @param isShowTableLayout
	 */
	public void setIsShowTableLayout(Boolean isShowTableLayout) {
		this.isShowTableLayout = isShowTableLayout;
	}

	/**
	 * This method is used to know if the view layout is type of showAsTable
	 * @return Boolean - true if layout type is showAsTable
	 */
	public Boolean isShowTableLayout() {
		return isShowTableLayout;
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

	/**
	 * This method is used to set if the display type of layout is to be shown
	 * @param isShowLayoutDisplayType
	 */
	public void setIsShowLayoutDisplayType(Boolean isShowLayoutDisplayType) {
		this.isShowLayoutDisplayType = isShowLayoutDisplayType;
	}

	/**
	 * This method is used to know if the display type of layout is to be shown
	 * @return Boolean - true if the display type of layout is to be shown else false
	 */
	public Boolean isShowLayoutDisplayType() {
		return isShowLayoutDisplayType;
	}

	/**
	 * This method is used to set if the layout type is type of imagelayout
	 * @param isShowImageLayout
	 */
	public void setIsShowImageLayout(Boolean isShowImageLayout) {
		this.isShowImageLayout = isShowImageLayout;
	}

	/**
	 * This method is used to know if the layout type is type of imagelayout
	 * @return isShowImageLayout
	 */
	public Boolean isShowImageLayout() {
		return isShowImageLayout;
	}

	/**
	 * This method is used to set if loading is to be shown for the layout
	 * @param isShowLoading
	 */
	public void setIsShowLoading(Boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}

	/**
	 * This method is used to know if loading is to be shown for the layout
	 * @return isShowLoading
	 */
	public Boolean isShowLoading() {
		return isShowLoading;
	}
	
	public void setIsSameFormRelation(boolean isSameFormRelation){
		this.isSameFormRelation = isSameFormRelation;
	}
        public Boolean isSameFormRelation(){
        	return this.isSameFormRelation;
        } 
	/** This method is used to set the isMultiCard
	 * 
	 */
	public void setIsMultiCard(Boolean isMultiCard) {
		this.isMultiCard = isMultiCard;
	}

	/**
	 * This method is used to get the isMultiCard
	 * @return Boolean 
	 */
	public Boolean isMultiCard() {
		return isMultiCard;
	}

	/**
     * This methods is to get the DataBlockField using seqNo as query
     * @param seqNo
     * @return the matching field, or null if none matches
     */
    public DataBlockField getDataBlockField(int seqNo){
    	// Returns the first field with the given sequence number, or null if none matches.
    	List<DataBlockField> fields = getFields();
    	for (int i = 0; i < fields.size(); i++) {
    		DataBlockField field = fields.get(i);
			if(field.getSeqNo()==seqNo){
				return field;
			}
		}
    	return null;
    }

    /**
     * This method is used to get the zcView
     * @return
     */
	public ZCView getZCView() {
		return zcView;
	}

	/**
	 * This method is used to set the zcView
	 * @param zcView
	 */
	public void setZCView(ZCView zcView) {
		this.zcView = zcView;
	}

	/**
	 * This method is used to set the baseZCView
	 * @param baseZCView
	 */
	public void setBaseZCView(ZCView baseZCView) {
		this.baseZCView = baseZCView;
	}

	/**
	 * This method is used to get the baseZCView
	 * @return baseZCView
	 */
	public ZCView getBaseZCView() {
		return this.baseZCView;
	}

	/**
     * This method is used to get the block's relation
     * @return block's relation
     */
	public String getBlockRelation() {
		return blockRelation;
	}

	/**
     * This method is used to set the block's relation
     * @param blockRelation
     */
	public void setBlockRelation(String blockRelation) {
		this.blockRelation = blockRelation;
	}

	/**
	 * This method is used set the place holder meta
	 * @param placeHolderMeta
	 */
	public void setPlaceHolderMeta(JSONArray placeHolderMeta) {
		this.placeHolderMeta = placeHolderMeta;
	}

	/**
	 * This method is used to get the place holder meta
	 * @return JSONArray
	 */
	public JSONArray getPlaceHolderMeta() {
		return this.placeHolderMeta;
	}

	/**
	 * This method is used to set the custom action Html
	 * @param html
	 */
	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * This method is used to get the custom action Html
	 * @return
	 */
	public String getHtml() {
		return this.html;
	}

	/**
	 * This method is used to know if filtering is disabled for the block
	 * @return
	 */
	public Boolean isDisableFilter() {
		return isDisableFilter;
	}

	/**
	 * This method is used to set if filtering is disabled for the block
	 * @param isDisableFilter
	 */
	public void setIsDisableFilter(Boolean isDisableFilter) {
		this.isDisableFilter = isDisableFilter;
	}

	/**
	 * This method is used to store related view's block info
	 * @param relatedViewBlockInfo
	 */
	public void setRelatedViewInfo(HashMap<String,ViewBlock> relatedViewBlockInfo) {
		this.relatedViewInfo = relatedViewBlockInfo;
		
	}

	/**
	 * This method is used to return related view's block info
	 * @return relatedViewInfo
	 */
	public HashMap<String, ViewBlock> getRelatedViewInfo() {
		return this.relatedViewInfo;
	}
	

	/**
	 * Set the relatedFormComponentId
	 * @param relatedFormComponentId
	 */
	public void setRelatedFormComponentId(Long relatedFormComponentId) {
		this.relatedFormComponentId = relatedFormComponentId;
	}

	/**
	 * Get the relatedFormComponentId
	 * @return relatedFormComponentId
	 */
	public Long getRelatedFormComponentId() {
		return relatedFormComponentId;
	}

	public void setRelatedForm(String relatedForm) {
		this.relatedForm = relatedForm;
	}

	public String getRelatedForm() {
		return relatedForm;
	}

	public void setRelatedAppName(String relatedAppName) {
		this.relatedAppName = relatedAppName;
	}

	public String getRelatedAppName() {
		return relatedAppName;
	}
	
	public void setRelatedFormCompName(String relatedFormCompName) {
		this.relatedFormCompName = relatedFormCompName;
	}

	public String getRelatedFormCompName() {
		return relatedFormCompName;
	}
	public boolean isLazy() {
		return islazy;
	}

	
	public void setIsLazy(boolean islazy) {
		this.islazy = islazy;
	}
	public FormComponentBean getRelatedFormComponentBean() {
		return this.relatedFormComponentBean;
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
	 * Tells whether at least one action exists for the context type. Returns false when the map is
	 * null, the key is missing, or its list is empty.
	 */
	public boolean hasActions(Integer contextType){
		return actions != null && actions.containsKey(contextType) && !actions.get(contextType).isEmpty();
	}
	
	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}
	public Long getTemplateId(){
		 return this.templateId;
	}
	
	/**
	 * Object.clone is shallow: the fields list, action maps, segment blocks and views are shared
	 * with the original. Changing them through the copy also changes the original.
	 */
	@Override
	public DataBlock clone() throws CloneNotSupportedException {
		return (DataBlock) super.clone();
	}

	/**
	 * Wraps a name and a field list into a group. The list is stored as given, not copied.
	 */
	private DataBlockFieldGroup getDataBlockFieldGroup(String groupName, List<DataBlockField> fields) {
		DataBlockFieldGroup dataBlockFieldGroup = new DataBlockFieldGroup();
		dataBlockFieldGroup.setGroupName(groupName);
		dataBlockFieldGroup.setFields(fields);
		return dataBlockFieldGroup;
	}
	
	/**
	 * Returns every form field that may be placed in this block, not just the unused ones. A field
	 * already in the block is still returned, with its participated flag set, so the picker can
	 * mark it instead of hiding it.
	 */
	private List<DataBlockField> getRemainingFields(Iterator<ZCFormField> formFields, String identifier, Integer layoutType,ZCFormField parentFormField) throws Exception {
		List<DataBlockField> dataBlockFields=getFields();
		List<DataBlockField> remainingFields = new ArrayList<DataBlockField>();
		List<ZCFormField> groupFieldList = new ArrayList<ZCFormField>();
		while(formFields.hasNext()){
			ZCFormField formField = formFields.next();
			String delugeName=formField.getLabelName();
			if(parentFormField!=null) {
				// Fields reached through a lookup are named relative to it, e.g. parent "Customer"
				// and field "Name" give "Customer.Name". This matches the deluge names stored on
				// block fields.
				delugeName = parentFormField.getLabelName()+"."+delugeName;
			}
			// Fields that cannot be placed are dropped here: Record_Status, composite components,
			// backend-processing fields and component types 14 and 35. Under a lookup parent,
			// subforms and blueprint stage fields are also dropped, which stops nesting past one
			// level.
			if(formField.getLabelName().equals("Record_Status")||formField.isCompositeComponent()||ZCFormFieldUtil.getFieldGrouping(formField)==FieldEnums.FieldGrouping.BACKEND_PROCESSING||formField.getComponentType().toValue()==14||formField.getComponentType().toValue()==35 || (parentFormField!=null && parentFormField.getLabelName()!=null && (formField.isSubForm()||formField.isBlueprintStageField()))) {
				//Skipping fields that cannot be added to the block
				continue;
			}
			Boolean isPresented=false;
			// A form field counts as present when a block field with the same deluge name exists.
			// Block fields with no view field, and custom actions, are skipped because they have
			// no form field to match.
			for(int i=0;i<dataBlockFields.size();i++) {
				DataBlockField dataBlockField = dataBlockFields.get(i);
				if(dataBlockField.getZCViewField()==null) {
					continue;
				}
				ZCViewField zcViewField=dataBlockField.getZCViewField();
				if(zcViewField.isCustomAction()) {
					continue;
				}
				if(dataBlockField.getDelugeName().equals(delugeName)) {
					isPresented = true;
					break;
				}
			}
			if(formField.isSubForm()) {
				ZCForm refForm=formField.getRefForm();
				String subFormDelugeName=formField.getLabelName();
				Iterator<ZCFormField> subFormFields = refForm.getFormFields();
				while(subFormFields.hasNext()) {
					ZCFormField subFormField=subFormFields.next();
					// Subform children are only matched for layouts in DEFAULT_LAYOUTS. For other
					// layouts the subform can still be listed, but its children never mark it as
					// present.
					if(subFormField.isCompositeComponent()||subFormField.getComponentType().toValue()==14||subFormField.getComponentType().toValue()==35|| !ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)){
						continue;
					}
					for(int i=0;i<dataBlockFields.size();i++) {
						DataBlockField dataBlockField = dataBlockFields.get(i);
						if(dataBlockField.getZCViewField()==null || dataBlockField.getZCViewField().isCustomAction()) {
							continue;
						}
						ZCFormField dataBlockFormField = dataBlockField.getZCFormField();
						// A subform child in the block is stored as "subform.child", e.g.
						// "Items.Price". If any child is found, the subform is marked present and
						// takes that child's deluge name.
						String mergeFieldDelugeName=subFormDelugeName+"."+subFormField.getLabelName();
						if(mergeFieldDelugeName.equals(dataBlockField.getDelugeName())) {
							isPresented=true;
							delugeName = dataBlockField.getDelugeName();
							break;
						}
					}
				}

				// A subform whose referenced form has no fields is left out entirely.
				if(refForm.getFormFieldsSortBySeqNoAsList().size()==0) {
					continue;
				}
			}
			DataBlockField dataBlockField = new DataBlockField();
			dataBlockField.setZCFormField(formField);
			dataBlockField.setDisplayName(formField.getDisplayName());
			dataBlockField.setLinkName(formField.getLabelName());
			dataBlockField.setIsParticipatedField(isPresented);
			dataBlockField.setDelugeName(delugeName);
			if(parentFormField!=null) {
				if(formField.isCompositeComponent()) {
					ZCFormField groupFld = formField.getParentGroupField();
					delugeName = formField+"."+groupFld.getLabelName();
				}else {
					delugeName = formField+".."+delugeName;
				}
				// Fields reached through a lookup remember the lookup's link name and component
				// id, so the added field can be tied back to the lookup it came from.
				dataBlockField.setIsRelatedField(true);
				dataBlockField.setMappingCompLinkName(parentFormField.getLabelName());
				dataBlockField.setMappingFormCompId(parentFormField.getFormComponentId());
			}
			remainingFields.add(dataBlockField);
			if(formField.isLookupField()) {
				groupFieldList.add(formField);	
			}
		}
		return remainingFields;
	}

	/**
	 * Builds the picker groups in a fixed order: "Form Fields", one group per eligible lookup,
	 * "System Fields" for forms that are not third-party, then "Custom Action Item" for default
	 * layouts only. A ZCView must be set on the block before this is called, since its base form
	 * is read straight away.
	 */
	public List<DataBlockFieldGroup> getFieldGroups() throws Exception {
		ZCView zcView = getZCView();
		ZCForm form = zcView.getBaseForm();
		List<DataBlockFieldGroup> remainingFieldGroups = new ArrayList<>();
		Iterator<ZCFormField> formFields = form.getUserFields().values().iterator();
		if(form.isThirdpartyForm()){
			List<String> formFieldLabelNames = form.getUserFields().values().stream().map(field -> field.getLabelName()).collect(Collectors.toList());
			// For third-party forms, the third-party fields are appended only when no user field
			// has the same label name, so each label appears once. User fields come first.
			Collection<ZCFormField> tpFormFields = form.getTpFormUserFields().values().stream().filter(field -> !formFieldLabelNames.contains(field.getLabelName())).collect(Collectors.toList());
			Stream<ZCFormField> combinedStream = Stream.concat(form.getUserFields().values().stream(), tpFormFields.stream());
			formFields = combinedStream.iterator();
		}
		remainingFieldGroups.add(getDataBlockFieldGroup("Form Fields", getRemainingFields(formFields, identifier, layoutType,null)));
		List<ZCFormField> lookupFields = form.getLookupFields();
		// With blueprint v2 enabled for the app, the blueprint job lookup is also treated as a
		// lookup, so its group appears with the others.
		if(form.getApplicationId() != null && BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId()) && form.getBlueprintJobLookupField() != null) {
			lookupFields.add(form.getBlueprintJobLookupField());
		}
		for(int lookupFieldIndex = 0;lookupFieldIndex < lookupFields.size();lookupFieldIndex++ ) {
			ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
			// Subform, integration and third-party lookups get no group. Neither do lookups whose
			// referenced form is null.
			if(lookupField.isSubForm() || lookupField.isIntegrationField() || lookupField.isIntegField() || lookupField.isThirdpartyField() ){//Skip Subform, integration and 3rd party fields
				continue;
			}
			ZCForm refForm = lookupField.getRefForm();
			if(refForm == null) {
				continue;
			}
			// Lookups into a blueprint job form are grouped under "Blueprint Fields". Others are
			// titled "<lookup> -> <form>", e.g. "Customer -> Accounts".
			String name = BlueprintUtil.isBlueprintJobForm(refForm.getFormId()) ? "Blueprint Fields" : lookupField.getDisplayName() +" -> "+ refForm.getDisplayName();
			// Multi-select lookups are only offered for layouts in DEFAULT_LAYOUTS. Single-select
			// lookups are offered for every layout.
			if(ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) || !lookupField.isMultiSelectField()) {				
				List<ZCFormField> allFields = new ArrayList<ZCFormField>();
				if(!BlueprintUtil.isBlueprintJobForm(refForm.getFormId())){
					allFields.addAll(refForm.getUserFields().values());
					allFields.addAll(refForm.getSystemFields().values());
				} else{
					// For blueprint job forms, the fields come from the base form's blueprint
					// fields, not from the referenced form's user and system fields.
					allFields.addAll(ZCFormWrapper.getInstance(form).getBlueprintFields());
				}
				DataBlockFieldGroup dataBlockFieldGroup = getDataBlockFieldGroup(name,getRemainingFields(allFields.iterator(), identifier, layoutType, lookupField));
				dataBlockFieldGroup.setMappingCompId(lookupField.getFormComponentId());
				dataBlockFieldGroup.setMappingCompLinkName(lookupField.getLabelName());
				dataBlockFieldGroup.setIsLookupGroup(true);
				remainingFieldGroups.add(dataBlockFieldGroup);
			}
		}
		if(!form.isThirdpartyForm()) {
			Iterator<ZCFormField> formSystemFields= form.getSystemFields().values().iterator();
			remainingFieldGroups.add(getDataBlockFieldGroup("System Fields", getRemainingFields(formSystemFields, identifier, layoutType,null)));
		}
		Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
		Iterator<View_Component_Action> viewCompActionItr = zcView.getViewComponentActionsIterator();
    	// Custom actions can only be added to layouts in DEFAULT_LAYOUTS. The two action iterators
    	// are read only in that case.
    	if(ViewConstants.DEFAULT_LAYOUTS.contains(layoutType)){
    		remainingFieldGroups.add(getDataBlockFieldGroup("Custom Action Item", ViewBlockUtil.getRemainingCustomFields(viewCompActionItr,viewCustomActionItr,getFields(), zcView)));
    	}
		return remainingFieldGroups;
	}
}
