/*
 * Shows an email value as a mailto link whose address and text are the same HTML-encoded value.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.ZCViewField;

class EmailFormatter<M> extends DefaultFormatter<M>{
	protected EmailFormatter(M meta) throws Exception {
		super(meta);
	}
	
	protected Object formatValueByReport(ZCViewField zcfield, Object value)
			throws Exception {
		String encodedValue = IAMEncoder.encodeHTML(String.valueOf(value));
		return "<a class='view-alink' href='mailto:"+encodedValue+"'>"+encodedValue+"</a>";
	}
	
}
