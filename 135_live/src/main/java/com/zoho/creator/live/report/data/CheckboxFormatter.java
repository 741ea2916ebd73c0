/*
 * Shows a checkbox value as text: the form step turns it into a string, and the report step maps
 * that string to the view field's decision labels.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

class CheckboxFormatter<M> extends DefaultFormatter<M>{

protected CheckboxFormatter(M meta) throws Exception {
	super(meta);
}

protected Object formatValueByForm(ZCFormField zcfield, Object value)
		throws Exception {
	return String.valueOf(value);
}

protected Object formatValueByReport(ZCViewField zcfield, Object value)
		throws Exception {
	String decisionTrue = (zcfield.getSelectedDecision() == null) ? "true":zcfield.getSelectedDecision();
	String decisionFalse = (zcfield.getUnSelectedDecision() == null) ? "false" : zcfield.getUnSelectedDecision();
	// Only the exact string "true" picks the selected label; anything else gives the unselected
	// one, and a missing label falls back to "true" or "false".
	return (String.valueOf(value).equals("true")) ? decisionTrue:decisionFalse;
}

}
