/*
 * Turns a layout DataBlock into one of two forms. The first is a DataBlockBean copying its
 * settings, with each field converted to a ViewComponentBean through BeanCreationUtil. The second
 * is a JSONObject naming its display type, list or card layout, title, field link names and
 * related-block base field. Both static methods read the same DataBlock. For a related block, both
 * resolve the same label from the base view's base form. The instance members are plain bean state
 * filled by getInstance or the setters.
 */
package com.zoho.creator.edit.view.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBlockBean {
    
    private String identifier;

    private String baseIdentifier;

    private Integer blockType;
    
    /**
     * These defaults hold only for a bean built with new; getInstance replaces each of them with
     * whatever the DataBlock returns.
     */
    private Integer recordsPerRow = 0;

    private Integer width = 350;
    
    private Integer baseLayoutType = -2;
    
    private Integer layoutType = -2;
    
    private Integer displayType;
    
    private Boolean isTitleConfigured = false;
    
    private String title = "datablock1";
    
    private Boolean isSameFormRelation = false;
    
    /**
     * Filled by getInstance only for related data blocks, together with
     * relatedFormComponentLabelName.
     */
    private ViewBean baseView;
    
    private Long relatedFormComponentId;
    
    private String relatedFormComponentLabelName;

    /**
     * Starts empty; getInstance replaces it with a new list built from the block's fields.
     */
    private List<ViewComponentBean> fields = new ArrayList<ViewComponentBean>();

    /**
     * Copies the block's scalar settings first. For a related block it then loads the base view as
     * a ViewBean and looks up the related component's label in that view's base form. Finally it
     * converts the block's fields, keeping their iteration order.
     */
    public static DataBlockBean getInstance(DelugeAppBean appBean, DataBlock dataBlock,Integer deviceType) throws Exception {
        DataBlockBean dataBlockBean = new DataBlockBean();
        dataBlockBean.setIdentifier(dataBlock.getIdentifier());
        dataBlockBean.setBaseIdentifier(dataBlock.getBaseIdentifier());
        dataBlockBean.setBlockType(dataBlock.getBlockType());
        dataBlockBean.setRecordsPerRow(dataBlock.getRecordsPerRow());
        dataBlockBean.setWidth(dataBlock.getWidth());
        dataBlockBean.setBaseLayoutType(dataBlock.getBaseLayoutType());
        dataBlockBean.setLayoutType(dataBlock.getLayoutType());
        dataBlockBean.setDisplayType(dataBlock.getDisplayType());
        dataBlockBean.setIsTitleConfigured(dataBlock.isTitleConfigured());
        dataBlockBean.setTitle(dataBlock.getTitle());
        dataBlockBean.setSameFormRelation(dataBlock.isSameFormRelation());
        
        if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK){
        	ViewBean baseViewBean = BeanCreationUtil.getViewBean(dataBlock.getBaseZCView(), false, false);
        	dataBlockBean.setBaseView(baseViewBean);
        	dataBlockBean.setRelatedFormComponentLabelName(dataBlock.getBaseZCView().getBaseForm().getFormComponentLabelName(dataBlock.getRelatedFormComponentId()));
        }

        Collection<DataBlockField> dataBlockFields = dataBlock.getFields();
        List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
        // getFields must not return null; an empty collection skips the loop and still leaves an
        // empty, non-null fields list.
        if(!dataBlockFields.isEmpty()){
            for(Iterator<DataBlockField> fieldsItr = dataBlockFields.iterator();fieldsItr.hasNext();)
            {
                ZCViewField viewField = fieldsItr.next().getZCViewField();
                // Fields without a ZCViewField are dropped, so the bean's list can be shorter than
                // the block's field collection.
                if(viewField != null){
                    ViewComponentBean viewCompBean = BeanCreationUtil.getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(), viewField);
                    viewCompList.add(viewCompBean);
                }
            }
        }
        dataBlockBean.setFields(viewCompList);
        return dataBlockBean;
    }
    
    /**
     * deviceType and the block's layout type must be non-null, as intValue is called on both.
     * isDetailView must be non-null too, as it is unboxed for the title check.
     */
    public static JSONObject getDatablockJSON(DelugeAppBean appBean, DataBlock dataBlock,Integer deviceType,Boolean isDetailView) throws Exception {
    	JSONObject dataBlockJSON = new JSONObject();
    	
    	// Device type 1 gets no display_type key and every other device gets one. Because org.json
    	// removes a key when put with a null value, a display type matching none of the three
    	// constants also leaves the key out.
    	if(deviceType.intValue() != 1){
    		Integer displayTypeInt = dataBlock.getDisplayType();
    		String displayType = null;
	    	if(displayTypeInt == ViewConstants.DISPLAY_AUTO){
	    		displayType = "auto";
	    	}else if(displayTypeInt == ViewConstants.DISPLAY_LIST){
	    		displayType = "list";
	    	}else if(displayTypeInt == ViewConstants.DISPLAY_CARD){
	    		displayType = "card";
	    	}
	    	dataBlockJSON.put("display_type", displayType);
    	}
    	
    	// Codes -1, -4 and -5 are list layouts that differ only in frozen columns: -1 gives 0, -4
    	// gives 1, -5 gives 2. For example, -4 yields layout_type list with
    	// number_of_freeze_columns 1. Every other code, including the default -2, becomes a card
    	// layout.
    	Integer layoutType = dataBlock.getLayoutType();
    	if(layoutType.intValue() == -1)
    	{
			dataBlockJSON.put("layout_type", "list");
			dataBlockJSON.put("number_of_freeze_columns", 0);
    	}
    	else if(layoutType.intValue() == -4)
    	{
			dataBlockJSON.put("layout_type", "list");
			dataBlockJSON.put("number_of_freeze_columns", 1);
    	}
    	else if(layoutType.intValue() == -5)
    	{
			dataBlockJSON.put("layout_type", "list");
			dataBlockJSON.put("number_of_freeze_columns", 2);
    	}
    	else
    	{
    		dataBlockJSON.put("layout_type", "card");
    		// Alignment and image placement are picked independently. In each chain the first
    		// LayoutConstants set that contains the code wins, and no key is written when none
    		// does.
    		if(LayoutConstants.LEFTTEXTLAYOUTS.contains(layoutType))
    		{
    			dataBlockJSON.put("field_alignment", "left");
    		}
            else if(LayoutConstants.CENTERTEXTLAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("field_alignment", "center");
            }
            else if(LayoutConstants.RIGHTTEXTLAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("field_alignment", "right");
            }
            
            if(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("image_placement", "bottom");
            }
            else if(LayoutConstants.TOPIMAGELAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("image_placement", "top");
            }
            else if(LayoutConstants.LEFTIMAGELAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("image_placement", "left");
            }
            else if(LayoutConstants.RIGHTIMAGELAYOUTS.contains(layoutType)){
    			dataBlockJSON.put("image_placement", "right");
            }
    	}
        
        // The title is written only for detail views whose block has a configured title.
        if(isDetailView && dataBlock.isTitleConfigured()){
    		dataBlockJSON.put("datablock_title",dataBlock.getTitle());
        }
    	
    	dataBlockJSON.put("datablock_link_name", dataBlock.getIdentifier());

        Collection<DataBlockField> dataBlockFields = dataBlock.getFields();
        JSONArray fieldsArray = new JSONArray();
        if(!dataBlockFields.isEmpty()){
            for(Iterator<DataBlockField> fieldsItr = dataBlockFields.iterator();fieldsItr.hasNext();)
            {
            	DataBlockField dataBlockField = fieldsItr.next();
                ViewComponentBean viewCompBean = BeanCreationUtil.getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(), dataBlockField.getZCViewField());
                // Blueprint stage fields are left out of the array, although their component bean
                // was already built above.
                if(dataBlockField.getZCFormField() != null && dataBlockField.getZCFormField().isBlueprintStageField()){
                	continue;
                }
                // A non-empty mapping component name prefixes the raw link name with a dot:
                // mapping Customer and link Name give Customer.Name. Otherwise a custom action
                // uses its action name, and any other field uses the component bean's complete
                // link name in place of the raw one.
                String linkName = dataBlockField.getLinkName();
                if(dataBlockField.getMappingCompLinkName() != null && !dataBlockField.getMappingCompLinkName().isEmpty())
                {
                	linkName =  dataBlockField.getMappingCompLinkName()+"."+linkName;
                }
                else
                {
                	if(dataBlockField.isCustomAction())
                	{
                		linkName = ViewUtil.getCustomActionName(dataBlockField.getZCViewField());
                	}
                	else
                	{
                		linkName =  viewCompBean.getCompleteLinkName();
                	}
                }
                // Array order follows the block's field order.
                fieldsArray.put(linkName);
            }
        }
        dataBlockJSON.put("fields",fieldsArray);
        
        // Related blocks add is_related_block and based_on_field, the label of the related form
        // component in the base view's base form. Other blocks omit both keys rather than writing
        // false.
        Boolean isRelatedBlock = dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK;
        if(isRelatedBlock){
            dataBlockJSON.put("is_related_block",true);
            dataBlockJSON.put("based_on_field",dataBlock.getBaseZCView().getBaseForm().getFormComponentLabelName(dataBlock.getRelatedFormComponentId()));
        }
        
        return dataBlockJSON;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public String getBaseIdentifier() {
        return baseIdentifier;
    }

    public void setBaseIdentifier(String baseIdentifier) {
        this.baseIdentifier = baseIdentifier;
    }

    public Integer getBlockType() {
        return blockType;
    }

    public void setBlockType(Integer blockType) {
        this.blockType = blockType;
    }

    public Integer getRecordsPerRow() {
        return recordsPerRow;
    }

    public void setRecordsPerRow(Integer recordsPerRow) {
        this.recordsPerRow = recordsPerRow;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getBaseLayoutType() {
        return baseLayoutType;
    }

    public void setBaseLayoutType(Integer baseLayoutType) {
        this.baseLayoutType = baseLayoutType;
    }

    public Integer getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(Integer layoutType) {
        this.layoutType = layoutType;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public Boolean isTitleConfigured() {
        return isTitleConfigured;
    }

    public void setIsTitleConfigured(Boolean isTitleConfigured) {
        this.isTitleConfigured = isTitleConfigured;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean isSameFormRelation() {
        return isSameFormRelation;
    }

    public void setSameFormRelation(Boolean isSameFormRelation) {
        this.isSameFormRelation = isSameFormRelation;
    }

    public List<ViewComponentBean> getFields() {
        return fields;
    }

    public void setFields(List<ViewComponentBean> fields) {
        this.fields = fields;
    }

	public ViewBean getBaseView() {
		return baseView;
	}

	public void setBaseView(ViewBean baseView) {
		this.baseView = baseView;
	}

	public Long getRelatedFormComponentId() {
		return relatedFormComponentId;
	}

	public void setRelatedFormComponentId(Long relatedFormComponentId) {
		this.relatedFormComponentId = relatedFormComponentId;
	}

	public String getRelatedFormComponentLabelName() {
		return relatedFormComponentLabelName;
	}

	public void setRelatedFormComponentLabelName(String relatedFormComponentLabelName) {
		this.relatedFormComponentLabelName = relatedFormComponentLabelName;
	}
    
}
