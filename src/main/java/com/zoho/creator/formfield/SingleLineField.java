/*
 * Single-line text field that, after the inherited request transform, puts the field's configured
 * default value in place when the request has no entry for the label.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

public class SingleLineField  extends FormTextField{

	public SingleLineField(ZCFormField field){
		super(field);
	}
	
	@Override
	public void transformRequestParam(FormRecordContext formRecordContext,Map<String,Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException{		
		super.transformRequestParam(formRecordContext, fieldValuesMap);
	    String labelName = getLabelName();
	  	// containsKey means a key that is present with a null value keeps the null; only a label
	  	// that is wholly absent receives the default.
	  	if(!fieldValuesMap.containsKey(labelName)){
	  		fieldValuesMap.put(labelName,getFormField().getDefaultValue());
	  	}
	}
	
}
