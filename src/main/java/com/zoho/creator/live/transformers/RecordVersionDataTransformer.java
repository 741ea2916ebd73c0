/*
 * Transformer bound to one shared default setting. It builds nested lookup transformers of its own
 * type, so that default setting carries through every referenced field.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.apache.commons.collections.Transformer;

public class RecordVersionDataTransformer extends FormFieldDataTransformer{
    
    /**
     * Every instance holds this same object, so a change to it through a setter reaches all of
     * them.
     */
    private static DataTransformerSetting setting =  new DataTransformerSetting();
    
    public RecordVersionDataTransformer(ZCFormField zcformField){
        super(zcformField,setting);
    }

    @Override
    protected Transformer getDataTransformer(ZCFormField zcformField, DataTransformerSetting setting) {
        return new RecordVersionDataTransformer(zcformField);
    }
}
