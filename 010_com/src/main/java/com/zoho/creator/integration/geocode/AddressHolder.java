/*
 * Collects addresses per address-field ID as lists of JSON objects, for geocoding through the
 * GeoCodeGenerator base class. Each public or protected addAddress overload reads one record's
 * address from a different source: plain strings, a Record, CompositeData, or a database Row. It
 * maps the parts to GeoCodeKeys query keys, tags the result with the record ID under "id", and
 * hands it to the private addAddress, which files it under the field ID. Most overloads log and
 * swallow any exception, so a failed address is just skipped.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.live.util.AddressUtil.GeoCodeKeys;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressHolder extends GeoCodeGenerator{
	
	private static final Logger LOGGER = Logger.getLogger(AddressHolder.class.getName());
	
	protected AddressHolder() throws Exception {
		// The empty map given to the base class starts each instance with no stored addresses.
		super(new HashMap<Long, List<JSONObject>>());
	}
	
	/**
	 * Each call returns a new instance, so addresses are never shared between callers.
	 */
	protected static AddressHolder getInstance() throws Exception {
		return new AddressHolder();
	}

	private Map<Long, List<JSONObject>> holder() {
		return getAddress();
	}
	
	/**
	 * When GeoCode.isMapsAvailable() is false the address is dropped without notice, so callers
	 * cannot tell it was not stored.
	 */
	private void addAddress(Long addressFieldID, JSONObject addressJSON) {
		if (GeoCode.isMapsAvailable()) {
			initHolder(addressFieldID);
			holder().get(addressFieldID).add(addressJSON);
		}
	}
	
	/**
	 * Creates the list for a field ID on first use, so later adds for that ID append to the same
	 * list.
	 */
	private void initHolder(Long addressFieldID) {
		if (holder().get(addressFieldID) == null) {
			holder().put(addressFieldID, new LinkedList<JSONObject>());
		}
	}
	
	/**
	 * Null keys and empty values are skipped, so columns with no geocode mapping add nothing.
	 */
	private void setValueInJSON(JSONObject addressJSON, GeoCodeKeys geoCodeKey, String compositeValue) throws JSONException { 
		if (geoCodeKey != null && !StringUtils.isEmpty(compositeValue)) {
			if (geoCodeKey.isTown()) { // town value is appended to the street value
				String keyStreet = GeoCodeKeys.STREET.getQueryKey();
				// optString gives "" when no street is stored yet, so a town seen first yields ",
				// Springfield". With street "12 Main" already set, it gives "12 Main,
				// Springfield". A street value put later replaces the appended town, so field
				// order matters.
				String value = addressJSON.optString(keyStreet)+", "+compositeValue;
				addressJSON.put(keyStreet, value);
			}
			else {
				addressJSON.put(geoCodeKey.getQueryKey(), compositeValue);
			}
		}
	}

	/**
	 * Always writes all five keys, using "" for any missing part.
	 */
	protected void addAddress(Long addressFieldID, Long recordID, String addressLine1, String addressLine2, String city, String state, String country, String pincode) {
		try {
			JSONObject addressJSON = new JSONObject();
			// The two lines are joined with ", " when both are filled. For example, "12 Main" and "Apt 4" give
			// "12 Main, Apt 4".
			String street = (StringUtils.isEmpty(addressLine1) ? "" : addressLine1) + (StringUtils.isEmpty(addressLine1) || StringUtils.isEmpty(addressLine2) ? "" : ", ") + (StringUtils.isEmpty(addressLine2) ? "" : addressLine2);
			addressJSON.put(GeoCodeKeys.STREET.getQueryKey(), street);
			addressJSON.put(GeoCodeKeys.CITY.getQueryKey(), StringUtils.isEmpty(city) ? "" : city);
			addressJSON.put(GeoCodeKeys.STATE.getQueryKey(), StringUtils.isEmpty(state) ? "" : state);
			addressJSON.put(GeoCodeKeys.COUNTRY.getQueryKey(), StringUtils.isEmpty(country) ? "" : country);
			addressJSON.put(GeoCodeKeys.POSTALCODE.getQueryKey(), StringUtils.isEmpty(pincode) ? "" : pincode);

			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	protected void addAddress(ZCFormField addressField, ZCFormField recordIDField, Record record) {
		try {
			JSONObject addressJSON = new JSONObject();
			Iterator<ZCFormField> compositeFields = addressField.getGroupFields().values().iterator();
			while (compositeFields.hasNext()) {
				ZCFormField compositeField = compositeFields.next();
				// The display value is cast to String, so a non-String value raises an exception
				// and the whole address is skipped.
				setValueInJSON(addressJSON, GeoCodeKeys.getGeoCodeKey(compositeField.getColumnName()), (String) record.getDisplayValue(compositeField.getFormComponentId()));
			}
			// The ID comes from the display value of recordIDField, not from a separate record ID.
			addressJSON.put("id", record.getDisplayValue(recordIDField.getFormComponentId()));
			addAddress(addressField.getFormComponentId(), addressJSON);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void addAddress(Long addressFieldID, Long recordID, CompositeData compositeData) throws DataAccessException, MissingMetaObjectException {
		// Lookup and cast failures propagate to the caller here, unlike in the other overloads.
		addAddress((ZCFormField) MMB.getFormField(addressFieldID),recordID, compositeData);
	}

	public void addAddress(ZCFormField zcField, Long recordID, CompositeData compositeData) {
		try {
			JSONObject addressJSON = new JSONObject();
			// Parts are visited in ascending key order of the sorted group map, which fixes the
			// street-then-town order.
			SortedMap<Integer, ZCFormField> addressGroup = zcField.getGroupFields();
			Iterator<Integer> key = addressGroup.keySet().iterator();
			while (key.hasNext()) {
				ZCFormField field = addressGroup.get(key.next());
				setValueInJSON(addressJSON, GeoCodeKeys.getGeoCodeKey(field.getColumnName()), compositeData.getCD(field.getLabelName()));
			}
			// An address is stored only if at least one part mapped to a non-empty value.
			if (!addressJSON.isEmpty()) {
				addressJSON.put("id", recordID);
				addAddress(zcField.getFormComponentId(), addressJSON);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void addAddress(Long addressFieldID, Long recordID, Row addressRow) throws JSONException {
		try {
			JSONObject addressJSON = new JSONObject();
			Iterator columns = addressRow.getColumns().iterator();
			while (columns.hasNext()) {
				String columnName = (String) columns.next();
				// Every column of the row is tried; columns with no matching key fall out in
				// setValueInJSON.
				setValueInJSON(addressJSON, GeoCodeKeys.getGeoCodeKey(columnName), (String) addressRow.get(columnName));
			}
			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
