package com.zoho.creator.cpaimpl.provider;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.module.modcompvalue.ModuleCompositeValue;

import java.util.Map;

/**
 * Maps one module's composite values to a primary key, display values and criteria values. Modules
 * without enum or derived fields throw LimitationException from those methods.
 */
public interface ModuleServiceProvider {
	
	/**
	 * Each call builds a new provider, and nothing is cached between calls. A module with no case
	 * here throws DataValidationException naming that module. A null moduleName throws
	 * NullPointerException from the switch.
	 */
	public static ModuleServiceProvider getInstance(CPAEnums.ModuleName moduleName) throws DataValidationException {
		
		switch(moduleName)
		{
			case BLUEPRINT:
			{
				return new BlueprintServiceProvider();
			}
			case FORM_PICKLIST_OPTION:
			{
				return new FormPicklistOptionServiceProvider();
			}
			case TRANSITION:
			{
				return new TransitionServiceProvider();
			}
			case AR_MODEL:
			{
				return new ARModelServiceProvider();
			}
			case AR_MODEL_SET:
			{
				return new ARModelSetServiceProvider();
			}
			case FORM:
			{
				return new FormServiceProvider();
			}
			case FORM_COMPONENT:{
				return new FormComponentServiceProvider();
			}
			default:
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,new Object[]{"Module Name",moduleName});
			}
		}
	}
	
	/**
	 * Returns derived field id value for the given display value
	 * 
	 * @param derivedFieldValue
	 *            of type Object and represents display value of the derived
	 *            field
	 * @return specifies Long value of derived field value id
	 */
	public Long getDerivedFieldValueId(String fieldName, Object derivedFieldValue) throws Exception;
	
	/**
	 * Returns display value of the derived field value id
	 * 
	 * @param derivedFieldValueId
	 *            of type Long and represents ID of the derived field value
	 * @return specifies Object value of derived field display value
	 */
	public Object getDerivedFieldValue(String fieldName, Long derivedFieldValueId) throws Exception;
	
	/**
	 * Returns enum value id for the given enum value
	 * 
	 * @param enumValue
	 *            of type String and specifies enum value for which enum value
	 *            id is to be retrieved
	 * @return specifies Long value of enum value id
	 */
	public Long getEnumValueId(String fieldName, String enumValue) throws LimitationException, DataValidationException;

	/**
	 * Returns enum value for the given enum value id
	 * 
	 * @param enumValueId
	 *            of type Long and specifies enum value id for which enum value
	 *            is to be retrieved
	 * @return specifies String value of enum value
	 */
	public String getEnumValue(String fieldName, Long enumValueId) throws LimitationException, DataValidationException;

	/**
	 * Returns the enum value entries for given field name
	 * 
	 * @param fieldName
	 *            of type String and specifies field name for which the
	 *            entries are to be retrieved
	 */
	public Iterable<Map.Entry<String, Long>> getEnumValues(String fieldName) throws LimitationException, DataValidationException;

	/**
	 * Returns number of enum values for given field name
	 * 
	 * @param fieldName
	 *            of type String and specifies field name for which count is to
	 *            be retrieved
	 * @return specifies integer value of number of enum values
	 */
	public int getEnumValuesCount(String fieldName) throws LimitationException, DataValidationException;
	
	/**
	 * The argument must be the module's own composite value type, because implementations cast it
	 * directly.
	 */
	public Long getPKValue(Object moduleCompositeValue) throws Exception;
	 
	/**
	 * The array length depends on the flag and on the module. For example, a transition gives 1
	 * entry when the join constant is given and 3 otherwise, while a form always gives 1.
	 */
	public String[] getDisplayValues(ModuleCompositeValue moduleCompVal,boolean isJoinConstGiven) throws Exception;
	
	/**
	 * Entries follow the module's key order and may differ in type from the display values. A
	 * transition puts the form id here but the form link name in its display values.
	 */
	public Object[] getCriteriaValues(ModuleCompositeValue moduleCompVal) throws Exception;

}
