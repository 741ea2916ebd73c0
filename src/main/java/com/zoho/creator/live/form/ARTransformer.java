/*
 * Turns an AR field's stored JSON value into form data: the named model is replaced by its model
 * ID, and any annotation array goes to the field's companion annotation field.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class ARTransformer extends FieldDataTransformer {


    ARTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
        super(field,formTransformer);
    }

    @Override
    protected void transform() throws Exception {
        String arVal = (String) getData();
        // The value must be a JSON string with a "model" key; getString throws if the key is
        // missing.
        JSONObject arJson =new JSONObject(arVal);
        String modelName = arJson.getString("model");
        // A blank model name stores an empty string; otherwise the ID is stored as text.
        setData(getLabelName(), (!StringUtils.isBlank(modelName)?("" + ARDetails.getInstance().getARModelID(modelName)):""));
        ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(getField());
        ZCFormField annotationField = arFieldMeta.getARAnnotationField();
        // Only written when the field has an annotation field and the JSON has the key; for
        // example [{"x":1}] becomes {"annotation":[{"x":1}]}, and an empty string becomes an empty
        // object.
        if(annotationField != null && arJson.has("annotation")){
             String annotationString = String.valueOf(arJson.get("annotation"));
             if(!annotationString.isEmpty()){
                JSONObject annotationJson = new JSONObject();
                 annotationJson.put("annotation",new JSONArray(annotationString));
                 setData(annotationField.getLabelName(),annotationJson);
             } else {
                 setData(annotationField.getLabelName(),new JSONObject());
             }
        }

    }
}
