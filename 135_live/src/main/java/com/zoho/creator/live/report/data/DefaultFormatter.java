/*
 * Fallback formatter whose form and report steps both return the value's toString; subclasses
 * override one step and keep the other.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

class DefaultFormatter<M> extends AbstractFormatter<M>{

 protected DefaultFormatter(M meta) throws Exception {
	super(meta);
}

protected Object formatValueByForm(ZCFormField zcfield, Object value)
		throws Exception {
	return value.toString();
}

protected Object formatValueByReport(ZCViewField zcfield, Object value)
		throws Exception {
	return value.toString();
}

}
