package com.zoho.creator.edit.audittrial;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Turns one audit record into export output. Subclasses decide how the record's fields map to a
 * named map and to an ordered list of values.
 */
public abstract class AuditDataFormatter
{
	private final static Logger LOGGER = Logger.getLogger(AuditDataFormatter.class.getName());
	/**
	 * <p>
	 *	Format the DataBase record into java map from AuditTrailCons
	 * </p>
	 * @param record - Audit Trial Data
	 * @return Formatted Audit Data
	 * @throws Exception any exceptions relating to value
	 */
	public abstract Map<String, Object> format(JSONObject record) throws Exception;

	/**
	 * <p>
	 *	Format the DataBase record into generic specified into AuditTrailCons
	 * </p>
	 * @param record - Audit Trial Data
	 * @return Formatted Audit Data
	 * @throws Exception any exceptions relating to value
	 */
	public abstract List<String> getAuditData(JSONObject record) throws Exception;
}
