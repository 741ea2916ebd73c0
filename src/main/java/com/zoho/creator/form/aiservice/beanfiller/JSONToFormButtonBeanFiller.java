/*
 * Copies button properties from a JSON object onto a ButtonComponentBean. Each key is looked up in
 * FormButtonProperty.PROPERTIES, and the method identifier of the matched property picks which
 * bean setter receives the converted value. The constructor only stores the bean and the JSON;
 * nothing is written until fillValues is called. An unknown key, an unknown method identifier or
 * an unsupported component status ends the fill with an exception, and any keys handled before it
 * stay applied to the bean.
 */
package com.zoho.creator.form.aiservice.beanfiller;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.form.aiservice.property.FormButtonProperty;
import com.zoho.creator.form.common.enums.ButtonEnums;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONToFormButtonBeanFiller {

	ButtonComponentBean buttonCompBean;
	JSONObject buttonPropObj;

	public JSONToFormButtonBeanFiller(ButtonComponentBean buttonCompBean, JSONObject buttonPropObj) {
		this.buttonCompBean = buttonCompBean;
		this.buttonPropObj = buttonPropObj;
	}

	public void fillValues() throws Exception {
		Iterator<String> keys = buttonPropObj.keys();

		while (keys.hasNext()) {
			String propertyIdentifier = keys.next();
			// A key missing from the lookup table fails the whole call at once rather than being
			// skipped.
			FormButtonProperty buttonProp = (FormButtonProperty) FormButtonProperty.PROPERTIES.get(propertyIdentifier);
			if(buttonProp == null) {
				throw new RuntimeException("Unknown Key is provided:"+propertyIdentifier);
			}
			
			Object value = buttonPropObj.get(propertyIdentifier);
			
			String methodNameIdentifier = buttonProp.getMethodNameIdentifier();
			// Dispatch is on the property's method identifier, not on the JSON key, so two keys
			// mapped to the same identifier write the same setter and the later key wins.
			switch (methodNameIdentifier) {
				case "action_type" :
					buttonCompBean.setActionType(ButtonEnums.ActionType.getActionType(value.toString()).getId());
					break;
				case "link_name" :
					buttonCompBean.setLabelName(value.toString());
					break;
				case "display_name" :
					buttonCompBean.setDisplayName(value.toString());
					break;
				case "sequence_number" :
					// The cast requires the JSON value to be an integer; a string such as "3" or a
					// decimal such as 3.0 fails with ClassCastException.
					buttonCompBean.setSequenceNumber(((Integer) value));
					break;
				case "button_type" :
					buttonCompBean.setButtonType(ButtonEnums.ButtonType.getButtonType(value.toString()).getId());
					break;
				case "component_status" :
					ComponentMetadataConstants.ComponentStatus componentStatus = ComponentMetadataConstants.ComponentStatus.fromValue(value.toString());
							
					// Only ADDED and MODIFIED get through; any other status is rejected with a
					// checked exception, and a null result from fromValue fails this test as well.
					if(componentStatus != ComponentMetadataConstants.ComponentStatus.ADDED && componentStatus != ComponentMetadataConstants.ComponentStatus.MODIFIED) {
  						throw new Exception("This componentStatus is not supported for the field:"+value);
					}
					buttonCompBean.setComponentStatus(componentStatus);
					break;
				default :
					throw new RuntimeException("Unknown MethodIdentifier is provided:"+buttonProp.getMethodNameIdentifier());
			}
			
		}

	}
}
