/*
 * Builds a new DataBlockBean, or updates an existing one, from a JSON object of data-block
 * properties. Each key is looked up in DataBlockProperty.PROPERTIES. Keys that have a setter name
 * go to JSONToViewBeanFiller.fillMethod as strings, and the rest are handled in the switch. Freeze
 * columns, field alignment and image placement are collected during the loop and folded into a
 * single layout type only after it, so the key order in the JSON does not change which of them
 * wins.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.datablock.DataBlockProperty;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONToDataBlockBeanFiller {
	
	/**
	 * The bean that fillValues changes and returns; in edit mode it is the caller's own instance.
	 */
	private DataBlockBean dataBlockBean;
	private JSONObject dataBlockJSON;
	/**
	 * True only when built with the one-argument constructor; it decides whether the layout type
	 * starts at -1 or at the bean's current value.
	 */
	private Boolean isAdd = false;
	
	public JSONToDataBlockBeanFiller(JSONObject dataBlockJSON) {
		super();
		this.dataBlockBean = new DataBlockBean();
		this.dataBlockJSON = dataBlockJSON;
		this.isAdd = true;
	}

	public JSONToDataBlockBeanFiller(DataBlockBean dataBlockBean, JSONObject dataBlockJSON) {
		super();
		this.dataBlockBean = dataBlockBean;
		this.dataBlockJSON = dataBlockJSON;
	}

	public DataBlockBean fillValues() throws Exception {
		
		Iterator<String> keys = dataBlockJSON.keys();
		// In edit mode the bean's existing layout type stays unless a key below overrides it.
		Integer layoutType = isAdd ? -1 : dataBlockBean.getLayoutType();
		Integer freezeColumns = -1;
		String fieldAlignment = "";
		String imagePlacement = "";
		Boolean hasImageField = false;
		
		while(keys.hasNext()) {
			
			String propertyKey = keys.next();
			Object value = dataBlockJSON.get(propertyKey);
			
			DataBlockProperty dataBlockProperty = DataBlockProperty.PROPERTIES.get(propertyKey);
			if(dataBlockProperty == null) {
				// Keys read before this one are already applied, so an edited bean can be left
				// partly changed when this is thrown.
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			
			String methodName = dataBlockProperty.getMethodName();
			if(methodName != null) {
				// Generic setter path; the switch below runs only for properties with no method
				// name.
				JSONToViewBeanFiller.fillMethod(this.dataBlockBean, methodName, dataBlockProperty.getDataType(), value.toString());
				continue;
			}
			
			switch(propertyKey) {
			
				case "layout_type":
					
					// Any value other than list gives 0; freeze, alignment or image settings
					// applied after the loop can still replace it.
					if(((String) value).equals("list")) {
						layoutType = -1;
					} else {
						layoutType = 0;
					}
					break;
				
				case "display_type":
					
					// A value other than list, card or auto leaves the display type as it was.
					if(((String)value).equals("list")) {
						dataBlockBean.setDisplayType(ViewConstants.DISPLAY_LIST);
					} else if(((String) value).equals("card")) {
						dataBlockBean.setDisplayType(ViewConstants.DISPLAY_CARD);
					} else if(((String) value).equals("auto")) {
						dataBlockBean.setDisplayType(ViewConstants.DISPLAY_AUTO);
					}
					break;
					
				case "number_of_freeze_columns":
					freezeColumns = (Integer) value;
					break;
				
				case "field_alignment":
					fieldAlignment = (String) value;
					break;
				
				case "image_placement":
					imagePlacement = (String) value;
					break;
					
				case "based_on_field":
					
					dataBlockBean.setRelatedFormComponentLabelName((String) value);
					break;
					
				case "fields":
					
					// Each name becomes both the component and the complete link name, and the
					// built list replaces the bean's fields as a whole.
					JSONArray fieldsArray = (JSONArray) value;
					List<ViewComponentBean> viewCompList = new ArrayList<ViewComponentBean>();
					for(int i = 0; i < fieldsArray.length(); i++) {
						
						String fieldName = fieldsArray.getString(i);
						ViewComponentBean viewComponentBean = new ViewComponentBean();
						viewComponentBean.setComponentLinkName(fieldName);
						viewComponentBean.setCompleteLinkName(fieldName);
						viewCompList.add(viewComponentBean);
						
						// Image detection needs the bean's base view and its form bean; without a
						// base view, hasImageField stays false.
						if(dataBlockBean.getBaseView() != null && dataBlockBean.getBaseView().getFormBean().getFormComponentBean(fieldName) != null) {
							if(dataBlockBean.getBaseView().getFormBean().getFormComponentBean(fieldName).getComponentType().intValue() == ZCDBFormField.ComponentType.IMAGE.getIntValue()) {
								hasImageField = true;
							}
						}
					}
					dataBlockBean.setFields(viewCompList);
					break;
			}
		}
		// Later blocks override earlier ones: image placement beats alignment, which beats freeze
		// columns. For example, freeze 2 with alignment center ends as 2, and adding placement top
		// ends as 9.
		if(freezeColumns == 1) {
			layoutType = -4;
		} else if(freezeColumns == 2) {
			layoutType = -5;
		}
		
		if(fieldAlignment.equals("left")) {
			layoutType = 1;
		} else if(fieldAlignment.equals("center")) {
			layoutType = 2;
		} else if(fieldAlignment.equals("right")) {
			layoutType = 3;
		}
		
		if(imagePlacement.equals("top")) {
			layoutType = 9;
		} else if(imagePlacement.equals("left")) {
			layoutType = 7;
		} else if(imagePlacement.equals("bottom")) {
			layoutType = 10;
		} else if(imagePlacement.equals("right")) {
			layoutType = 8;
		} else if(hasImageField) {
			layoutType = 7;
		}
		
		dataBlockBean.setLayoutType(layoutType);
		// Block type and base identifier are reset on every call, in add and edit mode alike.
		dataBlockBean.setBlockType(ViewConstants.FIELDSBLOCK);
		dataBlockBean.setBaseIdentifier("datablock1");
		
		return dataBlockBean;
	}
}
