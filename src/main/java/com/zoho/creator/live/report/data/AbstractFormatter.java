/*
 * Base for value formatters bound to either a form field or a report field. format runs the
 * form-level conversion first and, for a report field, feeds that result into the report-level
 * conversion; subclasses supply both steps. The record set through setRecord is shared state that
 * subclasses may read while formatting, so callers must set it before format when a subclass needs
 * it.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

public abstract class AbstractFormatter<M> implements DisplayFormatter<M> {

    private M meta;
    private Record record;

    protected abstract Object formatValueByForm(ZCFormField field, Object value) throws Exception;

    protected abstract Object formatValueByReport(ZCViewField field, Object value) throws Exception;

    /**
     * Any other meta, including null, fails both instanceof checks and is rejected.
     */
    protected AbstractFormatter(M meta) throws Exception {
        if (!(meta instanceof ZCFormField)) {
            if (!(meta instanceof ZCViewField)) {
                throw new Exception("Invalid type of object. ZCFormField or ZCViewField are the valid objects");
            }
        }
        this.meta = meta;
    }

    protected ZCFormField getFormField() throws Exception {
        if (meta instanceof ZCFormField) {
            return (ZCFormField) meta;
        }
        return ((ZCViewField) meta).getFormField();
    }

    protected ZCViewField getViewField() throws Exception {
        if (meta instanceof ZCViewField) {
            return (ZCViewField) meta;
        }
        return null;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    @Override
    public Object format(Object value) throws Exception {
        if (meta instanceof ZCFormField) {
            return formatValueByForm(this.getFormField(), value);
        }
        return formatValueByReport(this.getViewField(), formatValueByForm(this.getFormField(), value));
    }
}
