/*
 * Normalizes a multi-select value before storing it under the field's label through
 * setMultiValData. A JSON array string is split into a string array, and any other value is stored
 * as is.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

class MultiSelectTransformer extends FieldDataTransformer {

    MultiSelectTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
        super(field, formTransformer);
    }

    @Override
    protected void transform() throws Exception {
        if (getData() instanceof String) {
            // Each element is cast to String, so the text must hold only strings; ["a","b"]
            // becomes {"a","b"}.
            JSONArray arr = new JSONArray((String) getData());
            String[] valArr = new String[arr.length()];
            int l = arr.length();
            for (int i = 0; i < l; i++) {
                String val = (String) arr.get(i);
                valArr[i] = val;
            }
            setMultiValData(getLabelName(), valArr);
        }
        else {
            setMultiValData(getLabelName(), getData());  
        }
    }
}
