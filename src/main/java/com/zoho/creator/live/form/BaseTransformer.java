/*
 * Adapts a form data transformer so that it reads and writes field values directly in a
 * caller-supplied Hashtable, so every change lands in that table. Composite values go to the
 * record action form, and default handling is a no-op.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.Hashtable;

class BaseTransformer extends FormDataTransformer {
    private HashMap<String, Object> dataMap;
    private Hashtable<String, Object> datatable;
    
    public BaseTransformer(ZCForm form, Hashtable<String, Object> datatable) throws Exception {
        super(form, true);
        this.datatable = datatable;
    }
    
    protected void setData(String key, Object value) {
        // Writes go straight into the caller's table, and Hashtable rejects null keys and values
        // with a NullPointerException.
        this.datatable.put(key, value);
    }
    
    protected Object getData(String key) throws Exception {
        return datatable.get(key);
    }
    
    protected void transformDefault(String key) throws Exception {
        // No default processing needed here.
    }
    
    protected void setCF(String key, CompositeData cd) {
    	// Composite values are kept on the record action form rather than in the table.
    	this.getRecordActionForm().setCF(key, cd);
    }
}
