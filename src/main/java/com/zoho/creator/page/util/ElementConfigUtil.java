/*
 * Resolves form fields referenced by id strings or by name paths into ids, names, config objects
 * and ZCFormField instances. A dotted path has two parts. When the first part is a lookup field,
 * the second part is found in the form it references. Otherwise both parts belong to the same
 * form, and the first is recorded as a group field. getFieldConfig is the name-based resolver that
 * checks the field exists, and getFieldId and getFieldIdAsString read its "fcid" and "refFcid"
 * keys.
 */
package com.zoho.creator.page.util;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ElementConfigUtil {

  /**
   * Id-based counterpart of getFieldConfig that does no existence check on the second id. For
   * example "11.22" gives fcid 11 and refFcid 22 when field 11 is a lookup, otherwise fcid 22 and
   * groupFieldFcid 11. A plain "11" gives only fcid 11.
   */
  public static JSONObject getFieldConfigFromId(ZCForm form, String fieldId) throws Exception {

    JSONObject config = new JSONObject();
    if(fieldId.contains(".")) {
      String[] field = fieldId.split("\\.");
      // isRefField is set for every dotted id, lookup or not, so it cannot tell the two cases
      // apart; the presence of refFcid does.
      config.put("isRefField", true);
      ZCFormField xfield = form.getFormField(Long.valueOf(Long.parseLong(field[0])));
      if(xfield.isLookupField()) {
        config.put("isRefField", true);
        config.put("fcid", field[0]);
        config.put("refFcid", field[1]);
      }
      else {
        config.put("fcid", field[1]);
        config.put("groupFieldFcid", field[0]);
      }
    }
    else {
      config.put("fcid", fieldId);
    }
    return config;
  }

  /**
   * Both ids are resolved through the global MetaManagerBean rather than a particular form. Their
   * Deluge names are joined with a dot, so "11.22" becomes the name of 11, a dot, and the name of
   * 22.
   */
  public static String getFieldNameFromId(String fieldId) throws Exception {

    String fieldName = "";
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    if(fieldId.contains(".")) {
      String[] fieldIds = fieldId.split("\\.");
      fieldName = mmb.getFormField(Long.valueOf(fieldIds[0])).getDelugeName() + "." + mmb.getFormField(Long.valueOf(fieldIds[1])).getDelugeName();
    }
    else {
      fieldName = mmb.getFormField(Long.valueOf(fieldId)).getDelugeName();
    }
    return fieldName;
  }

  /**
   * For a lookup path the set holds both the lookup field's id and the referenced field's id,
   * otherwise the single field id. As a HashSet it keeps no order, and a missing field throws
   * through getFieldConfig.
   */
  public static Set<Long> getFieldId(ZCForm form, String fieldName) throws Exception {

    JSONObject tempConfig = getFieldConfig(form, fieldName);
    Set<Long> fields = new HashSet<Long>();
    if(tempConfig.has("refFcid")) {
      fields.add(Long.parseLong(tempConfig.get("refFcid")+""));
      fields.add(Long.parseLong(tempConfig.get("fcid")+""));
    }
    else {
      fields.add(Long.parseLong(tempConfig.get("fcid")+""));
    }
    return fields;
  }

  /**
   * The field a name path points to, resolved like getFieldConfig: "lookup.field" gives the field in
   * the referenced form, "group.field" the field in this form, a plain name the field itself.
   * Throws when that field does not exist.
   */
  public static ZCFormField getFieldInstance(ZCForm form, String fieldName) throws Exception {
    ZCFormField field;
    String checkFieldName = fieldName;
    if(fieldName.contains(".")) {
      String[] parts = fieldName.split("\\.");
      ZCFormField firstField = form.getFormField(parts[0]);
      // The error message names the first part when it does not exist in this form, otherwise the
      // second part.
      checkFieldName = firstField == null ? parts[0] : parts[1];
      field = firstField == null ? null : firstField.isLookupField() ? firstField.getRefForm().getFormField(parts[1]) : form.getFormField(parts[1]);
    }
    else {
      field = form.getFormField(fieldName);
    }
    if(field == null) {
      throw new Exception("Field does not exist - "+checkFieldName);
    }
    return field;
  }

  /**
   * Returns fcid and labelname as strings. For a lookup path such as "Customer.Name" it returns
   * the lookup's fcid, the referenced field as refFcid, and labelname joined as
   * "lookupLabel.fieldLabel". For a group path it returns the inner field as fcid, the group as
   * groupFieldFcid, and only the inner field's label.
   */
  public static JSONObject getFieldConfig(ZCForm form, String fieldName) throws Exception {

    JSONObject config = new JSONObject();
    ZCFormField checkField = null;
    String checkFieldName = null;
    if(fieldName.contains(".")) {
      String[] field = fieldName.split("\\.");
      config.put("isRefField", true);
      ZCFormField xfield = form.getFormField(field[0]);
      checkFieldName = field[0];
      // When the first part is not a field of this form, checkField stays null and the exception
      // names that first part.
      if(xfield != null) {
        if(xfield.isLookupField()) {
          config.put("isRefField", true);
          config.put("fcid", xfield.getFormComponentId() + "");
          checkField = xfield.getRefForm().getFormField(field[1]);
          checkFieldName = field[1];
          // When the referenced form lacks the second part, only isRefField and fcid are set
          // before the check below throws.
          if(checkField != null) {
            config.put("refFcid", checkField.getFormComponentId() + "");
            config.put("labelname", xfield.getLabelName() + "." + checkField.getLabelName());
          }
        }
        else {
          checkField = form.getFormField(field[1]);
          checkFieldName = field[1];
          config.put("fcid", form.getFormField(field[1]).getFormComponentId()+"");
          config.put("groupFieldFcid", form.getFormField(field[0]).getFormComponentId()+"");
          config.put("labelname", form.getFormField(field[1]).getLabelName()+"");
        }
      }
    }
    else {
      checkField = form.getFormField(fieldName);
      checkFieldName = fieldName;
      if(checkField != null) {
        config.put("fcid", checkField.getFormComponentId()+"");
        config.put("labelname", checkField.getLabelName()+"");
      }
    }
    // A single existence check covers every branch, so a config is never returned for a field that
    // was not found.
    if(checkField == null) {
      throw new Exception("Field does not exist - "+checkFieldName);
    }
    return config;
  }

  /**
   * Flattens getFieldConfig into an id string: a lookup path gives "fcid.refFcid", for example
   * "101.202". A group or plain field gives just its fcid, so a group path loses its group id
   * here.
   */
  public static String getFieldIdAsString(ZCForm form, String fieldName) throws Exception {

    String fieldId = "";
    JSONObject tempConfig = getFieldConfig(form, fieldName);
    if(tempConfig.has("refFcid")) {
      fieldId = tempConfig.get("fcid")+"."+tempConfig.get("refFcid");
    }
    else {
      fieldId = tempConfig.get("fcid")+"";
    }
    return fieldId;
  }
}
