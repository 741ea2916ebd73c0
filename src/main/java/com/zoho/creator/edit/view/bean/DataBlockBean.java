/*
 * Turns a layout DataBlock into either a DataBlockBean or a JSON description of that block.
 * getInstance copies the block's layout settings, resolves the base view and related-field name
 * for a related block, and wraps the fields it keeps as ViewComponentBeans. getDatablockJSON
 * instead maps the numeric display and layout codes to names and lists each field's link name.
 * Both skip blueprint stage fields and build the related-field name the same way, so a change to
 * that naming belongs in both. The other methods get or set single fields, apart from
 * hasImageField, which scans the stored field beans.
 */
package com.zoho.creator.edit.view.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBlockBean {

	private String identifier;
	/**
	 * These defaults only hold for beans filled by hand; getInstance overwrites each of them with
	 * the data block's own values.
	 */
	private String baseIdentifier = "datablock1";
	private Integer blockType;
	private Integer recordsPerRow = 0;
	private Integer width = 350;
	/**
	 * -2 is the code that getDatablockJSON writes out as the "summary" layout type.
	 */
	private Integer baseLayoutType = -2;
	private Integer layoutType = -2;
	private Integer displayType;
	private Boolean isTitleConfigured = false;
	private String title = null;
	private Boolean isSameFormRelation = false;
	private ViewBean baseView;
	private Long relatedFormComponentId;
	private String relatedFormComponentLabelName;
	private String relatedBlockCriteria;
	/**
	 * Starts as an empty list, so hasImageField can scan a fresh bean; setFields replaces it with
	 * the caller's list.
	 */
	private List<ViewComponentBean> fields = new ArrayList<ViewComponentBean>();

	public static DataBlockBean getInstance(DelugeAppBean appBean, DataBlock datablock, Integer deviceType) throws Exception
	{
		DataBlockBean dataBlockBean = new DataBlockBean();
		dataBlockBean.setIdentifier(datablock.getIdentifier());
		dataBlockBean.setBaseIdentifier(datablock.getBaseIdentifier());
		dataBlockBean.setBlockType(datablock.getBlockType());
		dataBlockBean.setRecordsPerRow(datablock.getRecordsPerRow());
		dataBlockBean.setWidth(datablock.getWidth());
		dataBlockBean.setBaseLayoutType(datablock.getBaseLayoutType());
		dataBlockBean.setLayoutType(datablock.getLayoutType());
		dataBlockBean.setDisplayType(datablock.getDisplayType());
		dataBlockBean.setIsTitleConfigured(datablock.isTitleConfigured());
		dataBlockBean.setTitle(datablock.getTitle());
		dataBlockBean.setSameFormRelation(datablock.isSameFormRelation());
		// Only related blocks get a base view, related-field name and criteria; for other block
		// types those bean fields stay null.
		Boolean isRelatedBlock = datablock.getBlockType() == ViewConstants.RELATEDDATABLOCK;
		if(isRelatedBlock)
		{
			ZCView baseZCView = datablock.getBaseZCView();
			ViewBean baseViewBean = ReportUtil.getViewBean(baseZCView, false, false);
			dataBlockBean.setBaseView(baseViewBean);
			ZCForm baseZCForm = baseZCView.getBaseForm();
			// The related field name gains prefixes by case. A same-form relation keeps the bare
			// label; otherwise it becomes form.label, and if the form's application differs from
			// the view's, app.form.label. Example: label Customer on form Orders in application
			// Sales, shown from a view in another application, gives Sales.Orders.Customer.
			String relatedField = baseZCForm.getFormComponentLabelName(datablock.getRelatedFormComponentId());
			if (!datablock.isSameFormRelation()) {
				relatedField = baseZCForm.getFormLinkName() + "." + relatedField;
				if (!baseZCForm.getApplicationMeta().getApplicationLinkName().equals(baseZCView.getApplication().getApplicationLinkName())) {
					relatedField = baseZCForm.getApplicationMeta().getApplicationLinkName() + "." + relatedField;
				}
			}
			dataBlockBean.setRelatedFormComponentLabelName(relatedField);
			// Criteria are copied only when present, so otherwise the bean's value remains null.
			if(baseZCView.getBaseCriteiraString() != null)
			{
				dataBlockBean.setRelatedBlockCriteria(baseZCView.getBaseCriteiraString());
			}
		}
		Collection<DataBlockField> dataBlockFields = datablock.getFields();
		List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
		if(!dataBlockFields.isEmpty())
		{
			Iterator<DataBlockField> fieldsItr = dataBlockFields.iterator();
			while (fieldsItr.hasNext())
			{
				ZCViewField viewField = fieldsItr.next().getZCViewField();
				// Keeps fields that have a view field and are either custom actions or not
				// blueprint stage fields; isCustomAction is tested first, so getFormField is not
				// called for custom actions.
				if (viewField != null && (viewField.isCustomAction() || !viewField.getFormField().isBlueprintStageField()))
				{
					// getDatablockJSON calls the overload without this trailing argument.
					ViewComponentBean viewCompBean = ReportUtil.getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(), viewField, true);
					viewCompList.add(viewCompBean);
				}
			}
		}
		dataBlockBean.setFields(viewCompList);
		return dataBlockBean;
	}
	
	/**
	 * Builds the JSON in a fixed order: device display type, layout keys, optional title, block
	 * link name, then the field list under a key chosen by block type. deviceType, isDetailView
	 * and the block's layout type are all unboxed, so none of them may be null.
	 */
	public static JSONObject getDatablockJSON(DelugeAppBean appBean, ViewBlock viewBlock, DataBlock datablock, Integer deviceType, Boolean isDetailView) throws Exception
	{
		JSONObject dataBlockJSON = new JSONObject();
		// Device type 1 gets no device_display_type key; any other device type gets one.
		if (deviceType.intValue() != 1)
		{
			Integer displayTypeInt = datablock.getDisplayType();
			String displayType = null;
			if (displayTypeInt == ViewConstants.DISPLAY_AUTO)
			{
				displayType = "auto";
			}
			else if (displayTypeInt == ViewConstants.DISPLAY_LIST)
			{
				displayType = "list";
			}
			else if (displayTypeInt == ViewConstants.DISPLAY_CARD)
			{
				displayType = "card";
			}
			// An unmatched display code leaves displayType null, and org.json's put with a null
			// value removes the key instead of storing it, so the key is then absent.
			dataBlockJSON.put("device_display_type", displayType);
		}
		// Layout codes map as follows: -1 is list with no frozen columns, and -3 is sheet. -4 and
		// -5 give sheet for view type 6 or list otherwise, with 1 or 2 frozen columns. -2 is
		// summary. Any other code is a card, or custom when the view block has a custom layout
		// template.
		Integer layoutType = datablock.getLayoutType();
		if (layoutType.intValue() == -1)
		{
			dataBlockJSON.put("layout_type", "list");
			dataBlockJSON.put("number_of_freeze_columns", 0);
		}
		else if (layoutType.intValue() == -3)
		{
			dataBlockJSON.put("layout_type", "sheet");
		}
		else if(layoutType.intValue() == -4)
		{
			if(viewBlock.getViewType().intValue() == 6)
			{
				dataBlockJSON.put("layout_type", "sheet");
			}
			else
			{
				dataBlockJSON.put("layout_type", "list");
			}
			dataBlockJSON.put("number_of_freeze_columns", 1);
		}
		else if (layoutType.intValue() == -5)
		{
			if(viewBlock.getViewType().intValue() == 6)
			{
				dataBlockJSON.put("layout_type", "sheet");
			}
			else
			{
				dataBlockJSON.put("layout_type", "list");
			}
			dataBlockJSON.put("number_of_freeze_columns", 2);
		}
		else if (layoutType.intValue() == -2)
		{
			dataBlockJSON.put("layout_type", "summary");
		}
		else
		{
			if(viewBlock.getCustomLayoutTemplateId() != null)
			{
				dataBlockJSON.put("layout_type", "custom");
			}
			else
			{
				dataBlockJSON.put("layout_type", "card");
				// Card layouts take their field alignment from the layout code, and image layouts
				// reuse that same position, so for a code in IMAGELAYOUTS field_alignment and
				// image_placement carry equal values.
				dataBlockJSON.put("field_alignment", LayoutConstants.LayoutPatterns.getPosition(layoutType.intValue()));
				if (LayoutConstants.IMAGELAYOUTS.contains(layoutType))
				{
					dataBlockJSON.put("image_placement", LayoutConstants.LayoutPatterns.getPosition(layoutType.intValue()));
				}
			}
		}
		if (isDetailView && datablock.isTitleConfigured())
		{
			dataBlockJSON.put("datablock_title", datablock.getTitle());
		}
		dataBlockJSON.put("datablock_link_name", datablock.getIdentifier());
		Collection<DataBlockField> dataBlockFields = datablock.getFields();
		JSONArray fieldsArray = new JSONArray();
		if (!dataBlockFields.isEmpty())
		{
			Iterator<DataBlockField> fieldsItr = dataBlockFields.iterator();
			while (fieldsItr.hasNext())
			{
				DataBlockField dataBlockField = fieldsItr.next();
				// This bean is read only by the final link-name branch below.
				ViewComponentBean viewCompBean = ReportUtil.getViewComponentBean(appBean, AppCreatorUtil.getZohoSpaceId(), dataBlockField.getZCViewField());
				if (dataBlockField.getZCFormField() != null && dataBlockField.getZCFormField().isBlueprintStageField()) {
					continue;
				}
				String linkName;
				linkName = dataBlockField.getLinkName();
				// The link name is chosen by case. A non-empty mapping component name gives that
				// name alone for subform mappings, or mapping.linkName otherwise, so Contact and
				// Email give Contact.Email. Custom actions use ViewUtil's action name, and all
				// other fields use the component bean's complete link name.
				if ((dataBlockField.getMappingCompLinkName() != null) && !(dataBlockField.getMappingCompLinkName().isEmpty()))
				{
					if(dataBlockField.getZCViewField().getMappingSelectField().isSubForm())
					{
						linkName = dataBlockField.getMappingCompLinkName();
					}
					else
					{
						linkName = dataBlockField.getMappingCompLinkName() + "." + linkName;
					}
				}
				else if(dataBlockField.isCustomAction())
				{
					linkName = ViewUtil.getCustomActionName(dataBlockField.getZCViewField());
				}
				else
				{
					linkName = viewCompBean.getCompleteLinkName();
				}
				fieldsArray.put(linkName);
			}
		}
		// Related blocks list their fields under mapping_form_fields, plus the related field name
		// and optional criteria; other blocks use datablock_fields. is_related_block is written
		// for detail views only.
		Boolean isRelatedBlock = datablock.getBlockType() == ViewConstants.RELATEDDATABLOCK;
		if (isDetailView)
		{
			dataBlockJSON.put("is_related_block", isRelatedBlock);
		}
		if (isRelatedBlock)
		{
			dataBlockJSON.put("mapping_form_fields", fieldsArray);
			ZCView baseZCView = datablock.getBaseZCView();
			ZCForm baseZCForm = baseZCView.getBaseForm();
			// Uses the same prefixing as getInstance: label, form.label across forms,
			// app.form.label across applications.
			String relatedField = baseZCForm.getFormComponentLabelName(datablock.getRelatedFormComponentId());
			if (!datablock.isSameFormRelation())
			{
				relatedField = baseZCForm.getFormLinkName() + "." + relatedField;
				if (!baseZCForm.getApplicationMeta().getApplicationLinkName().equals(baseZCView.getApplication().getApplicationLinkName()))
				{
					relatedField = baseZCForm.getApplicationMeta().getApplicationLinkName() + "." + relatedField;
				}
			}
			dataBlockJSON.put("mapping_field_link_name", relatedField);
			if (baseZCView.getBaseCriteiraString() != null)
			{
				dataBlockJSON.put("related_block_criteria", baseZCView.getBaseCriteiraString());
			}
		}
		else
		{
			dataBlockJSON.put("datablock_fields", fieldsArray);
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
	
	/**
	 * Scans the stored field beans and returns true at the first one with component type 20; an
	 * empty list gives false.
	 */
	public Boolean hasImageField()
	{
		for (ViewComponentBean field : fields)
		{
			if (field.getComponentType() == 20)
			{
				return true;
			}
		}
		
		return false;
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

	public void setRelatedFormComponentLabelName(
			String relatedFormComponentLabelName) {
		this.relatedFormComponentLabelName = relatedFormComponentLabelName;
	}

	public String getRelatedBlockCriteria() {
		return relatedBlockCriteria;
	}

	public void setRelatedBlockCriteria(String relatedBlockCriteria) {
		this.relatedBlockCriteria = relatedBlockCriteria;
	}
}
