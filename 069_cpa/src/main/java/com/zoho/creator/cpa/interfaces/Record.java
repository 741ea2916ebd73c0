package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * <code>Record</code> represents a record in the CRUD object storage 
 *
 */
@SuppressWarnings("deprecation")
public interface Record extends Serializable {

	/**
	 * Deprecated in favour of getInstance(RecordStore). It only wraps the id in a FormRecordStore,
	 * so getInstance(new FormRecordStore(formId)) gives the same result.
	 */
	@Deprecated
	public static Record getInstance(Long formId) {
		return CPAObjectProvider.getInstance().getRecordInstance(new FormRecordStore(formId));
	}
	
	/**
	 * Both factories go through the CPAObjectProvider singleton, so the concrete Record type is
	 * whatever that provider supplies for the store.
	 */
	public static Record getInstance(RecordStore store){
		return CPAObjectProvider.getInstance().getRecordInstance(store);
	}
	
	/**
	 * It provides the values of {@link FormField} in this record.
	 * If the FormField is temporal column or Location then it will provide CPALiteralTemporal and CPALocation values respectively.
	 * If the FormField is Multi-select lookup then it will result in list of values,In other all case it will provide only one value.
	 * In case of zoho apps, for Location field, specific keys must be used to filter out values (eg : Latitude, Longitude, Trans_Id for google locations and Location_line1, Location_line2 etc., for discreet locations )
	 * @param hashedFormCompId is the id of the {@link FormField} or {@link SystemField} for this Record.
	 * @return Value of {@link FormField} in this Record.
	 * 			For multi-select lookup it will return the list of Values.
	 * 			For Others it will return only one Value.
	 * @throws Exception if any.
	 */
	@Deprecated
	public Object getValue(Long hashedFormCompId) throws Exception;

	/**
	 * It provides formatted values of {@link FormField} in this Record.
	 * If the FormField is temporal column or Location then it will provide CPALiteralTemporal and CPALocation values respectively.
	 * If the FormField is Multi-select lookup then it will result in list of values,In other all case it will provide only one value.
	 * In case of zoho apps, for Location field, specific keys must be used to filter out values (eg : Latitude, Longitude, Trans_Id for google locations and Location_line1, Location_line2 etc., for discreet locations )
	 * @param hashedFormCompId is the id of the {@link FormField} or {@link SystemField} for this Record.
	 * @return Value of {@link FormField} in this Record.
	 * 			For multi-select lookup it will return the list of Values.
	 * 			For Others it will return only one Value.
	 * @throws Exception if any.
	 */
	@Deprecated
	public Object getFormattedValue(Long hashedFormCompId) throws Exception;

	/**
	 * Deprecated id-based form. getDisplayValue(String) takes the field name instead.
	 */
	@Deprecated
	public Object getDisplayValue(Long hashedFormCompId) throws Exception;

	/**
	 * Deprecated. Use getRelatedRecord(String) with the lookup field's name. This returns one
	 * related record, unlike getRelatedRecords.
	 */
	@Deprecated
	public Record getRelatedRecord(Long hashedFormCompId) throws Exception;

	/**
	 * It provides the related records in this Record via formcompId (foreign key)
	 *
	 * @param hashedFormCompId lookup field
	 * @return set of related records.
	 * @throws Exception if any.
	 */
	@Deprecated
	public Iterator<Record> getRelatedRecords(Long hashedFormCompId) throws Exception;

	/**
	 * It provides the related records in this Record via formcompId (foreign key)
	 *
	 * @param hashedFormCompId lookup field
	 * @param sortFields fields to sort
	 * @return set of related records.
	 * @throws Exception if any.
	 */
	@Deprecated
	public Iterator<Record> getRelatedRecords(Long hashedFormCompId , List<SortField> sortFields) throws Exception;

	/**
	 * Deprecated. set(String, Object) takes the field name instead.
	 */
	@Deprecated
	public void set(Long hashedFormCompId, Object obj) throws Exception;

	/**
	 * Deprecated list form for fields holding several values, such as multi-select lookups. Use
	 * set(String, List) instead.
	 */
	@Deprecated
	public void set(Long hashedFormCompId, List<Object> objs) throws Exception ;

	/**
	 * Deprecated. Use addValue(String, Object) instead.
	 */
	@Deprecated
	public void addValue(Long hashedFormCompId, Object obj) throws Exception ;

	/**
	 * Deprecated. Use removeValue(String, Object) instead.
	 */
	@Deprecated
	public void removeValue(Long hashedFormCompId, Object obj) throws Exception ;

	/**
	 * Returns the RecordStore behind this record. getInstance takes the same type, so a sibling
	 * record can be made with Record.getInstance(record.getRecordStore()).
	 */
	public RecordStore getRecordStore();

	/**
	 * It provides the values of {@link FormField} in this record.
	 * If the FormField is temporal column or Location then it will provide CPALiteralTemporal and CPALocation values respectively.
	 * If the FormField is Multi-select lookup then it will result in list of values,In other all case it will provide only one value.
	 * In case of zoho apps, for Location field, specific keys must be used to filter out values (eg : Latitude, Longitude, Trans_Id for google locations and Location_line1, Location_line2 etc., for discreet locations )
	 * @param fieldName is the name of the {@link FormField} or {@link SystemField} for this Record.
	 * @return Value of {@link FormField} in this Record.
	 * 			For multi-select lookup it will return the list of Values.
	 * 			For Others it will return only one Value.
	 * @throws Exception if any.
	 */
	public Object get(String  fieldName) throws Exception;


	/**
	 * Reads the value reached through a relation instead of a field name. The getRelatedRecords
	 * overloads below take a Relation in the same way.
	 */
	public Object get(Relation relation) throws Exception;
	
	/**
	 * It provides formatted values of {@link FormField} in this Record.
	 * If the FormField is temporal column or Location then it will provide CPALiteralTemporal and CPALocation values respectively.
	 * If the FormField is Multi-select lookup then it will result in list of values,In other all case it will provide only one value.
	 * In case of zoho apps, for Location field, specific keys must be used to filter out values (eg : Latitude, Longitude, Trans_Id for google locations and Location_line1, Location_line2 etc., for discreet locations )
	 * @param fieldName is the name of the {@link FormField} or {@link SystemField} for this Record.
	 * @return Value of {@link FormField} in this Record.
	 * 			For multi-select lookup it will return the list of Values.
	 * 			For Others it will return only one Value.
	 * @throws Exception if any.
	 */
	public Object getFormattedValue(String  fieldName) throws Exception;

	/**
	 * Display value of the named field. This is the name-based replacement for
	 * getDisplayValue(Long).
	 */
	public Object getDisplayValue(String  fieldName) throws Exception;

	/**
	 * Gives one related record through the named lookup field. Use getRelatedRecords when the
	 * lookup can hold several records.
	 */
	public Record getRelatedRecord(String  fieldName) throws Exception;

	/**
	 * It provides the related records in this Record via the lookup field
	 *
	 * @param fieldName lookup field
	 * @return set of related records.
	 * @throws Exception if any.
	 */
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception;


	/**
	 *
	 * @param fieldName lookup field
	 * @param sortFields fields to sort
	 * @return set of related records with sorting applied
	 * @throws Exception if any.
	 */
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception;

	/**
	 * It provides the related records in this Record via the relation
	 *
	 * @param relation
	 * @return set of related records.
	 * @throws Exception if any.
	 */
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception;


	/**
	 *
	 * @param relation
	 * @param sortFields fields to sort
	 * @return set of related records with sorting applied
	 * @throws Exception if any.
	 */
	public Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception;

	/**
	 * Reads the result of the named expression field rather than a stored form value.
	 */
	public Object getExpressionValue(String fieldName) throws Exception;

	/**
	 * Sets one value on the named field. For multi-value fields use the List overload, or addValue
	 * and removeValue.
	 */
	public void set(String fieldName, Object obj) throws Exception;

	/**
	 * Sets all values of a multi-value field at once, matching the list that get(String) returns
	 * for multi-select lookups.
	 */
	public void set(String fieldName, List<Object> objs) throws Exception ;

	/**
	 * Adds one value to the named multi-value field without passing the whole list.
	 */
	public void addValue(String fieldName, Object obj) throws Exception ;

	/**
	 * Removes one value from the named multi-value field without passing the whole list.
	 */
	public void removeValue(String fieldName, Object obj) throws Exception ;

	/**
	 * Returns whether this record satisfies the given condition string.
	 */
	public boolean isConditionMatched(String condition) throws Exception;

	/**
	 * The result is a boxed Integer. Assigning it to an int throws NullPointerException if an
	 * implementation returns null.
	 */
	public Integer getCommentCount() throws Exception;
}
