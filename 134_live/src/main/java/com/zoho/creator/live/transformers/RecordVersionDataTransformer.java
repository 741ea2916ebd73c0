/*
 * Formats record field values with one default DataTransformerSetting shared by all instances,
 * using new instances of this class for referenced fields.
 */
package com.zoho.creator.live.transformers;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.apache.commons.collections.Transformer;

public class RecordVersionDataTransformer extends FormFieldDataTransformer
{
	private static DataTransformerSetting setting = new DataTransformerSetting();
	
	public RecordVersionDataTransformer(ZCFormField zcformField)
	{
		super(zcformField, setting);
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected Transformer getDataTransformer(ZCFormField zcformField,DataTransformerSetting setting)
	{
		// The setting argument is ignored, and the shared static setting is used instead.
		return new RecordVersionDataTransformer(zcformField);
	}
}
