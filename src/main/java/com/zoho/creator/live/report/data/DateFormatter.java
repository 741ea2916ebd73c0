/*
 * Formats date values on the form side with the application's date pattern; report-side output
 * comes from DefaultFormatter's toString.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;

class DateFormatter<M> extends DefaultFormatter<M> {
    
    protected ZCFormField field;

    protected DateFormatter(M meta) throws Exception {
        super(meta);
    }

    @Override
    protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
        // getFormatter reads this field, so it must be set before getFormatter is called.
        this.field = field;
        return getFormatter().format(value);
    }
    

    protected SimpleDateFormat getFormatter() throws Exception{
        return new SimpleDateFormat(field.getForm().getApplication().getDateFormat());
    }
    
}
