/*
 * Converts field values into the form written to the database, using field metadata to decide
 * whether a value needs converting. Form record stores look up fields in the MetaCacheHolder given
 * at construction, and other record stores use module field metadata. Time values become SQL times
 * and record-status enums become their integer codes; all other values pass through unchanged.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ModuleFieldType;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Objects;

public class DataTransformer
{
    private final MetaCacheHolder metaCacheHolder;

    public DataTransformer(MetaCacheHolder metaCacheHolder)
    {
      this.metaCacheHolder = metaCacheHolder;
    }
    
    /**
     * A null value returns null before any metadata lookup, so the helpers below never receive
     * null from here.
     */
    public Object getPersistableValue(RecordStore recordStore,Long fieldId,Object value) throws Exception
    {
   	 	if(Objects.isNull(value))
   	 	{
   	 		return null;
   	 	}
   	 	
   	 	if(recordStore instanceof FormRecordStore)
   	 	{
			ZCFormField formField = metaCacheHolder.getFormField(fieldId);
   	 		switch (CPAImplUtil.getSanitizerFieldType(formField)) 
   	 		{
				case TIME : return getPersistableTimeValue(value);
				
				case RECORD_STATUS : return getPersistableRecordStatusValue(value);
				
				case SCRIPT:
					// Formula fields are converted only when their expression yields a time; a
					// null expression type throws NullPointerException.
					if (Objects.requireNonNull(CPAImplUtil.getFormulaExpressionType(formField)) == FieldEnums.FormulaExpressionType.TIME)
					{
						return getPersistableTimeValue(value);
					}
					return value;

				default : return value;
   	 		}
   	 	}
   	 	else
   	 	{
			ZCModuleField moduleField = ZCModulesParser.getModuleFieldMeta(fieldId);
   	 		// Module TIMESTAMP fields must hold a Time value here, or the cast fails.
   	 		if(moduleField.getFieldType() == ModuleFieldType.TIMESTAMP)
   	 		{
   	 			return ((Time)value).getSQLTime();
   	 		}
   	 		else
   	 		{
   	 			return value;
   	 		}
   	 	}
    }
    
    protected static Object getPersistableTimeValue(Object value)
    {
    	if(value!=null)
		{
			value = ((Time)value).getSQLTime();
		}
    	return value;
    }
    
    /**
     * Expects a non-null RecordStatus, since the value is cast and then asked for getIntValue.
     */
    protected static Object getPersistableRecordStatusValue(Object value)
    {
    	CPAEnums.RecordStatus recStatus = (CPAEnums.RecordStatus)value;
    	return recStatus.getIntValue();
    }
   
}
