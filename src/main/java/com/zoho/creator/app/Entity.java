package com.zoho.creator.app;

/**
 * A record whose field values are read and written by field display name; the overloads that take
 * a field id are deprecated in favour of the display name ones.
 */
public interface  Entity 
{
	/**
	 * Setting value to a field
	 * Scenario : if we need to store field value, one can use this function.
	 * Example : event.setValue(fieldId,value)
	 * @param fieldId
	 * @param value
	 * @throws Exception
	 */
	@Deprecated
	public void setValue(Long fieldId,Object value) throws Exception;
	
	/**
	 * Setting value to a field
	 * Scenario : if we need to store field value, one can use this function.
	 * Example : event.setValue(fieldDisplayName,value)
	 * @param fieldDisplayName
	 * @param value
	 * @throws Exception
	 */
	public void setValue(String fieldDisplayName,Object value) throws Exception;
	
	/**
	 * Getting value of a column using field display name
	 * Scenario : To get a field value, one can use this function.
	 * Example : event.getValue(displayName)
	 * @param fieldDisplayName
	 * @return
	 * @throws Exception
	 */
	public Object getValue(String fieldDisplayName) throws Exception;
	
	/**
	 * Getting value of a column using id
	 * Scenario : To get a field value, one can use this function.
	 * Example : event.getValue(fieldId)
	 * @param fieldId
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public Object getValue(Long fieldId) throws Exception;
}
