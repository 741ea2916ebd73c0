package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

import java.util.Map;

/**
 * this class will be the base class for all the Lookup fields 
 */
public abstract class LookupFieldParams extends FieldParams {
	/**
	 * The formatter is fixed at construction. refFormCompId and valueMap start null and may be set
	 * later.
	 */
	private final DataFormatter dataFormatter;
	private Long refFormCompId = null;
	private Map<String, Object> valueMap = null;
	
	protected LookupFieldParams(Long formCompId, DataFormatter dataFormatter) {
		super(formCompId);
		this.dataFormatter = dataFormatter;
	}
	
	/**
	 * @return the refFormCompId
	 */
	public Long getReferenceFormCompId() {
		return refFormCompId;
	}

	/**
	 * @param refFormCompId the refFormCompId to set
	 */
	public void setReferenceFormCompId(Long refFormCompId) {
		this.refFormCompId = refFormCompId;
	}
	
	public Map<String, Object> getValueMap() {
		return valueMap;
	}
	
	/**
	 * The map is stored as passed, so the caller's later changes are visible through getValueMap.
	 */
	public void setValueMap(Map<String, Object> valueMap) {
		this.valueMap = valueMap;
	}
	
	public DataFormatter getDataFormatter() {
		return this.dataFormatter;
	}
}
