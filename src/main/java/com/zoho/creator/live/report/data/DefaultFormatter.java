/*
 * Fallback formatter whose form and report steps both return value.toString(), so a null value
 * throws NullPointerException; subclasses override one or both steps.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

class DefaultFormatter<M> extends AbstractFormatter<M> {

    protected DefaultFormatter(M meta) throws Exception {
        super(meta);
    }

    @Override
    protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
        return value.toString();
    }

    @Override
    protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
        return value.toString();
    }

}
