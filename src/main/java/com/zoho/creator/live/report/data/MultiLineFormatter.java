/*
 * Formats multi-line form values by passing their string form through HtmlParser.replaceNewline
 * when DefaultFormatter formats by form.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.util.HtmlParser;
import com.zoho.creator.metaobject.instance.ZCFormField;

class MultiLineFormatter<M> extends DefaultFormatter<M> {
	
	protected MultiLineFormatter(M meta) throws Exception {
		super(meta);
	}
	@Override
	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		return HtmlParser.replaceNewline(value.toString());
    }

	
}
