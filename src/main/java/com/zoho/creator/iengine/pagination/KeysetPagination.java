/*
 * Holds a limit and a JSON object of field keys and values that marks where the next fetch
 * resumes, and carries them through an encrypted cursor and meta JSON. Fields can be replaced as a
 * whole or added one at a time, but getCursor needs at least one.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class KeysetPagination extends PaginationModel {

	private JSONObject fieldsJson = new JSONObject();
	
	protected KeysetPagination(int limit) {
		this.limit = limit;
		paginationType = PaginationType.KEYSET;
	}

	protected KeysetPagination(String decryptedCursorValue) { // Expected string format : paginationType@|@limit@|@keysetFieldsJson
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		// The third field must be valid JSON text, or the JSONObject constructor throws.
		fieldsJson = new JSONObject(values[2]);
	}
	
	public void setFieldsKeyValueJson(JSONObject fieldsJson) {
		Objects.requireNonNull(fieldsJson, "keyset fields json should not be null");
		this.fieldsJson = fieldsJson;
	}
	
	public void setFieldKeyAndValue(String fieldKey, Object value) {
		Objects.requireNonNull(fieldKey, "Value for fieldKey should not be null");
		// Putting an existing key overwrites its value, and a null value removes the key.
		fieldsJson.put(fieldKey, value);
	}
	
	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		
		// An empty object is refused before encryption, so every keyset cursor carries at least
		// one field.
		if (fieldsJson.length() == 0) {
			throw new RuntimeException("Empty fields json. This pagination type require at least one field key-value");
		}
		
		return clientInfo.encrypt(paginationType.getTypeInt() + CURSOR_DELIMITER +
				limit + CURSOR_DELIMITER + fieldsJson.toString());
	}
	
	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put(PaginationConstants.KEYSET_FIELDS, fieldsJson);
		return paginationMeta;
	}
	
}
