package com.zoho.creator.cpa.interfaces;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.Iterator;
import java.util.List;

/**
 * A single form record. Most accessors come in three forms: by field name, by ComponentField, and
 * a deprecated form keyed by Long field id. Prefer the first two.
 */
public interface Record {

	/**
	 * Returns RecordStore instance associated with this Record
	 * @return
	 */
	RecordStore getRecordStore();
	
	/**
	 * Returns Count of comments in the record as of now.
	 * @return
	 * @throws Exception
	 */
	public Integer getCommentCount() throws Exception;

	/**
	 * Used to evaluate 'AND len (#Records) > 0' in any boolean rule
	 * @param andString
	 * @return  
	 * @throws Exception
	 */
	public boolean isConditionMatched(String andString) throws Exception;

	// getters
	/**
	 * Get the Record field value
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Object get(String fieldName) throws Exception;

	/**
	 * Get the Record field value through ComponentField
	 * 
	 * @param componentField
	 * @return
	 * @throws Exception
	 */
	public Object get(ComponentField componentField) throws Exception;

	/**
	 * Deprecated Long-id form of get; use the name or ComponentField overload.
	 */
	@Deprecated
	public Object getValue(Long fieldId) throws Exception;

	/**
	 * Get the Formatted value. Usually it just returns the value.
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Object getFormattedValue(String fieldName) throws Exception;

	/**
	 * Get the Formatted value. Usually it just returns the value.
	 * 
	 * @param componentField
	 * @return
	 * @throws Exception
	 */
	public Object getFormattedValue(ComponentField componentField) throws Exception;

	@Deprecated
	public Object getFormattedValue(Long fieldId) throws Exception;

	/**
	 * Get the DisplayValue
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Object getDisplayValue(String fieldName) throws Exception;

	/**
	 * Get the DisplayValue through ComponentField
	 * 
	 * @param componentField
	 * @return
	 * @throws Exception
	 */
	public Object getDisplayValue(ComponentField componentField) throws Exception;

	@Deprecated
	public Object getDisplayValue(Long fieldId) throws Exception;

	/**
	 * <ul>
	 * <li>Get single valued related record for a single valued relation field</li>
	 * <li>Get First record of the list for multi valued relation field</li>
	 * <li>Get the Related record for a field which is
	 * 'Import from Relationship Field'</li>
	 * <li>It fails for Formula field which are sum, avg count etc., </li>
	 * </ul>
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Record getRelatedRecord(String fieldName) throws Exception;

	/**
	 * Get the Related record for a field using component field
	 * 
	 * @param componentField
	 * @return
	 * @throws Exception
	 */
	public Record getRelatedRecord(ComponentField componentField) throws Exception;

	/**
	 * Deprecated; use the name or ComponentField overload.
	 */
	@Deprecated
	public Record getRelatedRecord(Long fieldId) throws Exception;

	/**
	 * Get the Related records using relation object.
	 * 
	 * @param relation
	 * @return
	 * @throws Exception
	 */
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception;

	/**
	 * Use getRelatedRecords(Relation relation) instead of this method
	 * @param lookUpField
	 * @param sortFields
	 * @return
	 * @throws Exception
	 */
	@Deprecated 
	public Iterator<Record> getRelatedRecords(Long lookUpField, List<SortField> sortFields) throws Exception;

	/**
	 * Get the Related records for a field. Works on multi valued relation field.
	 * Also works for SV relation field if load all records needed <br>
	 * Only works for records loaded from DB. If you had prefetched the records
	 * based on the join which is in opposite direction, then it won't work unless
	 * you specify the sortfield to load it from DB<br>
	 * SortField is applicable only when the record set has relationfield prefetch. Existing records may not possess value for the sortfields if the records were prefetched without sortfield. 
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Iterator<Record> getRelatedRecords(String fieldName) throws Exception;

	/**
	 * Get the Related records for a field using component field. Works on
	 * multi valued relation field. Also works for SV relation field if load all
	 * records needed <br>
	 * Only works for records loaded from DB. If you had prefetched the records
	 * based on the join which is in opposite direction, then it won't work unless
	 * you specify the sortfield to load it from DB<br>
	 * SortField is applicable only when the record set has relationfield prefetch. Existing records may not possess value for the sortfields if the records were prefetched without sortfield. 
	 * 
	 * @param componentField
	 * @return
	 * @throws Exception
	 */
	public Iterator<Record> getRelatedRecords(ComponentField componentField) throws Exception;

	/**
	 * Get related form records for a field with sort fields. Works on multi valued
	 * relation field.</br>
	 * SortField is applicable only when the record set has relationfield prefetch. Existing records may not possess value for the sortfields if the records were prefetched without sortfield. 
	 * 
	 * @param fieldName
	 * @param sortFields
	 * @return
	 * @throws Exception
	 */
	public Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception;

	/**
	 * Get related form records for a field with sort fields. Works on multi valued
	 * relation field.</br>
	 * SortField is applicable only when the record set has relationfield prefetch. Existing records may not possess value for the sortfields if the records were prefetched without sortfield. 
	 * 
	 * @param componentField
	 * @param sortFields
	 * @return
	 * @throws Exception
	 */
	public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception;

	/**
	 * Deprecated; use getRelatedRecords(Relation) or the name or ComponentField overloads.
	 */
	@Deprecated
	public Iterator<Record> getRelatedRecords(Long lookUpField) throws Exception;

	/**
	 * Get value of the deluge expression provided. Please note that by design and
	 * as per current dev, Only a subset of deluge syntax will be available.
	 * something like #form.fieldName will only work in this method
	 * @param expression
	 * @return
	 * @throws Exception
	 */
	public Object getExpressionValue(String expression) throws Exception;

	// setters
	public void set(String fieldName, Object value) throws Exception;

	/**
	 * Sets the field value using a component field. Only the field belonging to the record field map will be allowed to be set.  
	 * 
	 * @param componentField
	 * @param value
	 * @throws Exception
	 */
	public void set(ComponentField componentField, Object value) throws Exception;

	/**
	 * Deprecated. Which set overload a list reaches depends on its static type. A List<Object>
	 * binds to the List overload below, while a List<String> or other parameterized list is not a
	 * List<Object> and binds here.
	 */
	@Deprecated
	public void set(Long fieldId, Object value) throws Exception;

	@Deprecated
	public void set(Long fieldId, List<Object> value) throws Exception;

	public void addValue(String field, Object value) throws Exception;
	
	public void removeValue(String field, Object value) throws Exception;
	
	/**
	 * Position-taking form. The contract here does not say what an index outside the field's
	 * current values does, so that is up to the implementation.
	 */
	public void addValue(String field, Object value, int index) throws Exception;
	
	public void moveValue(String field, Object value, int index) throws Exception;
	
	/**
	 * Deprecated Long-id forms; use the String-field overloads above.
	 */
	@Deprecated
	public void addValue(Long fieldId, Object value) throws Exception;

	@Deprecated
	public void removeValue(Long fieldId, Object value) throws Exception;
}
