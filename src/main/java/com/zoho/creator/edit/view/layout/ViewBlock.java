/*
 * Holds the layout of one view: its template, view and layout types, the ordered data blocks with
 * their fields, and the actions grouped by context type. Actions are kept in two maps: one filled
 * through setActions or addAction, and one for remaining actions that only setRemainingActions
 * fills. Lookups by identifier or view component walk the data blocks in list order. clone gives
 * each copy its own data blocks and field lists, but both objects still share the action maps.
 */
package com.zoho.creator.edit.view.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ViewBlock implements Cloneable
{
	private String abstractZML;								//No I18N
	private Integer templateType;							//No I18N
	private Integer viewType;								//No I18N
	private Integer layoutType;								//No I18N
	private List<DataBlock> dataBlocks;						//No I18N
	/**
	 * Starts empty so addAction works without an earlier setActions; setActions replaces the whole
	 * map, and later addAction calls change the map that was passed in.
	 */
	private Map<Integer,List<Actions>> actions = new HashMap<Integer,List<Actions>>(); 
	/**
	 * Has no default, so getRemainingActions needs setRemainingActions to have been called first.
	 */
	private Map<Integer,List<Actions>> remainingActions;
	private Object viewTemplateConfigId;					//No I18N
	private Long layoutTemplateId;							//No I18N
	private Long customLayoutTemplateId;					//No I18N
	private String customLayoutTemplateName;				//No I18N

	public void setAbstractZML(String zml)
	{
		this.abstractZML = zml;
	}
	
	public String getAbstractZML()
	{
		return this.abstractZML;
	}
	
	public void setLayoutType(Integer layoutType)
	{
		this.layoutType = layoutType;
	}
	
	public Integer getLayoutType()
	{
		return this.layoutType;
	}
	
	public void setViewType(Integer viewType)
	{
		this.viewType = viewType;
	}
	
	public Integer getViewType()
	{
		return this.viewType;
	}
	
	public void setActions(Map<Integer,List<Actions>> actions)
	{
		this.actions = actions;
	}
	
	public List<Actions> getActions(Integer contextType)
	{
		return actions.get(contextType);
	}
	
	/**
	 * Adds the action to the list for its own context type and creates that list on first use.
	 * Duplicates are appended, not merged: adding the same action twice to context 2 leaves two
	 * entries under key 2.
	 */
	public void addAction(Actions actionInstance)
	{
		Integer contextType = actionInstance.getContextType();
		List<Actions> listOfActions = actions.get(contextType);
		if(listOfActions == null)
		{
			listOfActions = new ArrayList<Actions>();
		}
		listOfActions.add(actionInstance);
		actions.put(contextType, listOfActions);
	}
	
	public Map<Integer,List<Actions>> getActions()
	{
		return actions;
	}
	
	public void setRemainingActions(Map<Integer,List<Actions>> actions)
	{
		this.remainingActions = actions;
	}

	public List<Actions> getRemainingActions(Integer contextType)
	{
		return remainingActions.get(contextType);
	}
	
	public void setDataBlocks(List<DataBlock> dataBlocks)
	{
		this.dataBlocks = dataBlocks;
	}
	
	public List<DataBlock> getDataBlocks()
	{
		return this.dataBlocks;
	}
	
	/**
	 * A null list gives null. A non-null list is read at index 0, so it must hold at least one
	 * block.
	 */
	public DataBlock getFirstDataBlock()
	{
		if(this.dataBlocks == null)
		{
			return null;
		}
		return this.dataBlocks .get(0);
	}
	
	/**
	 * The stored Integer is unboxed here, so the template type must be set before this is called.
	 */
	public int getTemplateType()
	{
		return this.templateType;
	}
	
	public void setTemplateType(int templateType)
	{
		this.templateType = templateType;
	}
	

	public Object getViewTemplateConfigId() {
		return viewTemplateConfigId;
	}

	public void setViewTemplateConfigId(Object viewTemplateConfigId) {
		this.viewTemplateConfigId = viewTemplateConfigId;
	}

	public Long getLayoutTemplateId() {
		return layoutTemplateId;
	}

	public void setLayoutTemplateId(Long layoutTemplateId) {
		this.layoutTemplateId = layoutTemplateId;
	}
	
	/**
	 * Returns true only for template types 1, 3 and 5. As with getTemplateType, the type must
	 * already be set.
	 */
	public boolean isQuickView() {
		if(this.templateType.intValue() == 1 || this.templateType.intValue() == 3 || this.templateType.intValue() == 5) {
			return true;
		}
		return false;
	}

	public Long getCustomLayoutTemplateId() {
		return customLayoutTemplateId;
	}

	public void setCustomLayoutTemplateId(Long customLayoutTemplateId) {
		this.customLayoutTemplateId = customLayoutTemplateId;
	}

	public String getCustomLayoutTemplateName() {
		return customLayoutTemplateName;
	}

	public void setCustomLayoutTemplateName(String customLayoutTemplateName) {
		this.customLayoutTemplateName = customLayoutTemplateName;
	}

	/**
	 * Keys each block by its base identifier, or by its plain identifier when it has none. When
	 * two blocks share a key, the later block in the list replaces the earlier one. Hashtable
	 * takes no null keys, so each block without a base identifier needs a non-null identifier.
	 */
	public Hashtable<String, DataBlock> getIdentBasedDataBlockMap() {
		
		List<DataBlock> dataBlocks = getDataBlocks();
		if(dataBlocks == null) {
			return null;
		}
		Hashtable<String, DataBlock> identifierVsDataBlock = new Hashtable<String, DataBlock>(); 
		for (int i = 0; i < dataBlocks.size(); i++) {
			DataBlock datablock = dataBlocks.get(i);
			if (datablock.getBaseIdentifier() != null) {
				identifierVsDataBlock.put(datablock.getBaseIdentifier(), datablock);
			}
			else {
				identifierVsDataBlock.put(datablock.getIdentifier(), datablock);
			}
		}
		return identifierVsDataBlock;
	}
	
	/**
	 * super.clone copies the fields shallowly. The data block list is then rebuilt from clones of
	 * each block, and each cloned block gets a new list of cloned fields taken from the original
	 * block. The actions and remaining actions maps stay shared.
	 */
	@Override
	public ViewBlock clone() throws CloneNotSupportedException {
		ViewBlock clonedObj = (ViewBlock) super.clone();
		List<DataBlock> dataBlockList = clonedObj.getDataBlocks();
		List<DataBlock> clonedDataBlockList = new ArrayList<DataBlock>();
		for(DataBlock dataBlock : dataBlockList) {
			DataBlock clonedDataBlock = dataBlock.clone();
			List<DataBlockField> dataBlockFieldList = dataBlock.getFields();
			List<DataBlockField> clonedDBFieldList = new ArrayList<DataBlockField>();
			for(DataBlockField dataBlockField : dataBlockFieldList) {
				clonedDBFieldList.add(dataBlockField.clone());
			}
			clonedDataBlock.setFields(clonedDBFieldList);
			clonedDataBlockList.add(clonedDataBlock);
		}
		clonedObj.setDataBlocks(clonedDataBlockList);
		return clonedObj;
	}

	/**
	 * A method that returns the zml identifier if the component is embedded in the form
	 * @param viewComponentId
	 * @return
	 * @throws Exception
	 */
	public String getFieldIdentifier(Long viewComponentId) throws Exception {
		// Returns the identifier of the first field, in block order and then field order, whose
		// view component ID equals the argument, or null when no field matches.
		List<DataBlock> dataBlocks = getDataBlocks();
		for (DataBlock dataBlock : dataBlocks) {
			List<DataBlockField> dataBlockFields = dataBlock.getFields();
			for (DataBlockField dataBlockField : dataBlockFields) {
				if (dataBlockField.getViewComponentId() != null && dataBlockField.getViewComponentId().equals(viewComponentId)) {
					return dataBlockField.getIdentifier();
				}
			}
		}
		return null;
	}

	public boolean isViewCompPresent(Long viewComponentId) throws Exception {
		// A null ID returns false without a scan. Calling equals on the argument means fields with
		// no view component ID never match.
		if (viewComponentId != null) {
			List<DataBlock> dataBlocks = getDataBlocks();
			// checking whether any field of the datablocks holds the view component
			for (DataBlock dataBlock : dataBlocks) {
				List<DataBlockField> dataBlockFields = dataBlock.getFields();
				for (DataBlockField dataBlockField : dataBlockFields) {
					if (viewComponentId.equals(dataBlockField.getViewComponentId())) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
