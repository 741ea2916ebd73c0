/*
 * Returns transformation-script values unchanged in both directions; neither method converts,
 * copies or checks them.
 */
package com.zoho.creator.udt.integration.transformationscript.adapter;

import com.zoho.commons.udt.adapter.UDTTransformer;

import java.io.IOException;

public class TransformationScriptTransformer extends UDTTransformer {
	
	@Override
	public Object transform(String tableName, String columnName, Object value, String dataType) throws Exception {
		return value;
	}

	@Override
	public Object unTransform(String tableName, String columnName, Object value, String dataType) throws IOException {
		return value;
	}

}
