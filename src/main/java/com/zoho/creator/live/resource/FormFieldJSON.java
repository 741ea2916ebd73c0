/*
 * Produces JSON for a single form field. The data map is built as in the client-JSON variant, with
 * composite fields' sub-field maps turned into a JSON array. Allowed keys are narrowed to a fixed
 * set of field properties, plus extras that depend on the field's component type.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FormFieldJSON extends JSONBuilder {
  ZCFormField field;
  boolean isParentForm;

  public FormFieldJSON(RendererDao dao, ZCFormField field, boolean isParentForm) {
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
      dataMap.put(RendererCons.COMPOSITEFIELDS, compositeFieldsArr);
    }
    return dataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    // A new list is built on every call because its contents depend on the field's component type.
    List<RendererCons> allowedKeys = new ArrayList<RendererCons>();
    allowedKeys.add(RendererCons.FIELDCOMPID);
    allowedKeys.add(RendererCons.FIELDCOMPTYPE);
    allowedKeys.add(RendererCons.FIELDDISPLAYNAME);
    allowedKeys.add(RendererCons.FIELDLABELNAME);
    allowedKeys.add(RendererCons.FIELDDESC);
    allowedKeys.add(RendererCons.FIELDISHIDDEN);
    allowedKeys.add(RendererCons.FIELDISMANDATORY);
    allowedKeys.add(RendererCons.FIELDISUNIQUE);
    allowedKeys.add(RendererCons.ISFORMULAEXIST);
    allowedKeys.add(RendererCons.ONCHANGEEXIST);
    allowedKeys.add(RendererCons.FIELDHIEGTH);
    allowedKeys.add(RendererCons.FIELDWIDTH);
    // The field must have a component type; its numeric value alone decides the extra keys below.
    int fieldType = this.field.getComponentType().toValue();

    // The work-week key is added only for component types 10 and 22, and the aspect-ratio key only
    // for 20. For example, type 20 yields the twelve common keys plus ASPECTRATIO.
    if (fieldType == 10 || fieldType == 22) {
      allowedKeys.add(RendererCons.WORKWEEK);
    }
    if (fieldType == 20) {
      allowedKeys.add(RendererCons.ASPECTRATIO);
    }
    return allowedKeys;
  }
}
