/*
 * Gives a decision box field its checked state as initial_value and reports the width property as
 * unsupported.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class DecisionBoxFieldJSONResponse extends FieldJSONResponse
{
  DecisionBoxFieldJSONResponse(DelugeFormComponentBean formCompBean)
  {
    super(formCompBean);
  }

  protected void fillSpecificProperties(JSONObject json)
  {
    DecisionBoxComponentBean decisionBoxComponentBean = (DecisionBoxComponentBean) getFormCompBean();
    
    // Here initial_value holds the checked state rather than a text default as in the other field
    // types.
    json.put("initial_value", decisionBoxComponentBean.getIsChecked());
    
  }
  
  @Override
	protected boolean isWidthPropertySupported() {
		return false;
	}
}
