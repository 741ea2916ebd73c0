/*
 * Turns checkbox values into text: the form step stringifies the value, and the report step swaps
 * it for the report's selected or unselected label, falling back to "true" and "false" when no
 * label is set.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

class CheckboxFormatter<M> extends DefaultFormatter<M> {

    protected CheckboxFormatter(M meta) throws Exception {
        super(meta);
    }

    @Override
    protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
        String formattedVal = String.valueOf(value);
        return formattedVal;
    }

    @Override
    protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
        String decisionTrue = field.getSelectedDecision() == null ? "true" : field.getSelectedDecision();
        String decisionFalse = field.getUnSelectedDecision() == null ? "false" : field.getUnSelectedDecision();
        // Only the exact string "true" counts as checked; "TRUE" or a null value gives the
        // unselected label.
        return (String.valueOf(value).equals("true")) ? decisionTrue : decisionFalse;
    }

}
