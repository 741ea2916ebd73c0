package com.zoho.creator.cpa.interfaces;

/**
 *<p> <code> AggregateRow</code> </p>
 *<p> The object representing one set of query aggregate results </p>
 * The result consists of values of {@link com.zoho.creator.cpa.field.AggregateField}.
 * Indexes of every {@link com.zoho.creator.cpa.field.AggregateField} in the query should be the same in this result.
 */
public interface AggregateRow{

	/**
	 * It provides the value of aggregated field in this aggregate result.
	 * If the field is aggregate field then the value will be aggregated.
	 * @param index index of the {@link com.zoho.creator.cpa.field.AggregateField} or {@link com.zoho.creator.cpa.field.FormField} to get the set value.
	 * @return value of the specified index field.
	 * @throws Exception if any.
	 */
	public Object getValue(int index) throws Exception;

	/**
	 * It provides the value of the aggregated field or {@link com.zoho.creator.cpa.field.FormField} in this aggregate results.
	 * @param index index of the {@link com.zoho.creator.cpa.field.AggregateField} or {@link com.zoho.creator.cpa.field.FormField} to get the set value.
	 * @return value of the specified index field.
	 * @throws Exception if any.
	 *
	 */
	public Object getFormattedValue(int index) throws Exception;

	/**
	 *
	 * @param index index of the {@link com.zoho.creator.cpa.field.AggregateField} or {@link com.zoho.creator.cpa.field.FormField} to get the set value.
	 * @return value of the specified index field.
	 * @throws Exception if any.
	 */
	public Object getDisplayValue(int index) throws Exception;


	/**
	 *
	 * @param index of the field to get FormCompID that is corresponding to index field in the below line of code.
	 * List<AggregateField> aggregateFields = Arrays.asList(new AggregateField(CPAEnums.AggregateOperation.COUNT, form.getField("Name")), new AggregateField(CPAEnums.AggregateOperation.COUNT_NOTEMPTY, form.getField("Name")));
	 * @return FormCompID if the field is a FormField else null will be returned.
	 * @throws Exception if any.
	 */
	public Long getFormComponent(int index) throws Exception;

	/**
	 * It provides the values of all the records related to the index field in this aggregate results.
	 * @param index of the field to get {@link com.zoho.creator.cpa.field.FormField}.
	 * @return value of the specified index field.
	 * @throws Exception if any.
	 */
	public Object[] getRelatedValues(int index) throws Exception;
}
