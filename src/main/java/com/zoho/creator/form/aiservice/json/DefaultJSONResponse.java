/*
 * Serves field types with no type-specific properties: its fillSpecificProperties adds nothing to
 * the JSON.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class DefaultJSONResponse extends FieldJSONResponse 
{

  DefaultJSONResponse(DelugeFormComponentBean formCompBean)
  {
    super(formCompBean);
  }

  protected void fillSpecificProperties(JSONObject json)
  {
  }

}
