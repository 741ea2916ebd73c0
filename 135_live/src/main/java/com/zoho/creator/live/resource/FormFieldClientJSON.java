/*
 * Builds the client JSON data map for a single form field, starting from the builder's base map.
 * For composite fields, the per-subfield maps are turned into a JSON array so they serialize as
 * JSON objects. Other fields pass through unchanged.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FormFieldClientJSON extends ClientJSONBuilder {
  ZCFormField field;
  boolean isParentForm;

  public FormFieldClientJSON(RendererDao dao, ZCFormField field, boolean isParentForm) {
    super(dao);
    this.isParentForm = isParentForm;
    this.field = field;
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap dataMap = new DataMap(super.getDataMap());
    if (field.isCompositeField()) {
      JSONArray compositeFieldsArr = new JSONArray();
      // Composite fields need a list under COMPOSITEFIELDS_LIST in the base map; without it,
      // size() throws a NullPointerException.
      List<DataMap> compositeFields = (List<DataMap>) dataMap.get("COMPOSITEFIELDS_LIST");
      int l = compositeFields.size();
      for (int i = 0; i < l; i++) {
        DataMap fieldMap = compositeFields.get(i);
        compositeFieldsArr.put(new JSONObject(fieldMap));
      }
      // The array holds one JSON object per sub-field, in the list's order.
      dataMap.put(RendererCons.COMPOSITEFIELDS, compositeFieldsArr);
    }
    return dataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }

}
