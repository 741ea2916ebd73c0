/*
 * Builds one geocoding query JSON per address and groups these under the address field's component
 * ID, in lists held in the map returned by the inherited getAddress. The addAddress overloads
 * accept the address as separate strings, a Record, CompositeData or a database Row, and map each
 * subfield onto street, city, state, country and postal-code query keys plus an "id" entry for the
 * record. Every overload funnels into the private addAddress, which queues nothing unless
 * GeoCode.isMapsAvailable() is true. Exceptions inside an overload are logged, not thrown, so a
 * bad address is skipped.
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

public class AddressHolder extends GeoCodeGenerator {
	private static final Logger LOGGER = Logger.getLogger(AddressHolder.class.getName());
	
	protected AddressHolder() throws Exception {
		super(new HashMap<>());
	}
	
	protected static AddressHolder getInstance() throws Exception {
		return new AddressHolder();
	}
	
	private Map<Long, List<JSONObject>> holder() {
		return getAddress();
	}
	
	/**
	 * Queues the JSON under its field ID, creating the list on first use, but only when maps are
	 * available for the current setup.
	 */
	private void addAddress(Long addressFieldID, JSONObject addressJSON) {
		if(GeoCode.isMapsAvailable()) {
			initHolder(addressFieldID);
			holder().get(addressFieldID).add(addressJSON);
		}
	}
	
	private void initHolder(Long addressFieldID) {
		if(holder().get(addressFieldID) == null) {
			holder().put(addressFieldID, new LinkedList<>());
		}
	}
	
	/**
	 * Null keys and empty values are ignored, so unmapped columns add nothing. A town value is
	 * appended to the street entry rather than stored on its own key. For example, street "12 Main
	 * St" plus town "Oldtown" gives "12 Main St, Oldtown". If the street is not yet set, optString
	 * yields "" and the result is ", Oldtown", so the subfield order matters.
	 */
	private void setValueInJSON(JSONObject addressJSON, GeoCodeKeys geoCodeKey, String compositeValue) throws JSONException {
		if(geoCodeKey != null && !StringUtils.isEmpty(compositeValue)) {
			if(geoCodeKey.isTown()) {
				String keyStreet = GeoCodeKeys.STREET.getQueryKey();
				String value = addressJSON.optString(keyStreet)+", "+compositeValue;
				addressJSON.put(keyStreet, value);
			} else {
				addressJSON.put(geoCodeKey.getQueryKey(), compositeValue);
			}
		}
	}
	
	/**
	 * Every key is written, using "" for missing parts, so the JSON always has the same shape. The
	 * two address lines are joined directly with no separator: "12 Main" and "Apt 4" become "12
	 * MainApt 4".
	 */
	protected void addAddress(Long addressFieldID, Long recordID, String addressLine1, String addressLine2, String city, String state, String country, String pincode) {
		try {
			JSONObject addressJSON = new JSONObject();
			String street = (StringUtils.isEmpty(addressLine1)? "":addressLine1) + (StringUtils.isEmpty(addressLine2)? "":addressLine2);
			addressJSON.put(GeoCodeKeys.STREET.getQueryKey(), street);
			addressJSON.put(GeoCodeKeys.CITY.getQueryKey(), StringUtils.isEmpty(city)? "":city);
			addressJSON.put(GeoCodeKeys.STATE.getQueryKey(), StringUtils.isEmpty(state)? "":state);
			addressJSON.put(GeoCodeKeys.COUNTRY.getQueryKey(), StringUtils.isEmpty(country)? "":country);
			addressJSON.put(GeoCodeKeys.POSTALCODE.getQueryKey(), StringUtils.isEmpty(pincode)? "":pincode);
			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	protected void addAddress(ZCFormField addressField, ZCFormField recordIDField, Record record) {
		try {
			JSONObject addressJSON = new JSONObject();
			Iterator<ZCFormField> compositeFields = addressField.getGroupFields().values().iterator();
			while(compositeFields.hasNext()) {
				ZCFormField compositeField = compositeFields.next();
				setValueInJSON(addressJSON, 
					GeoCodeKeys.getGeoCodeKey(compositeField.getColumnName()), 
					(String) record.getDisplayValue(compositeField.getFormComponentId())
				);
			}
			// The record ID is the display value of the supplied ID field, not a numeric record ID
			// as in the other overloads.
			addressJSON.put("id", (Object) record.getDisplayValue( recordIDField.getFormComponentId()) );
			addAddress(addressField.getFormComponentId(), addressJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Resolves the field through MMB and delegates. Unlike the other overloads, lookup failures
	 * propagate to the caller.
	 */
	public void addAddress(Long addressFieldID, Long recordID, CompositeData compositeData) throws DataAccessException, MissingMetaObjectException {
		addAddress((ZCFormField) MMB.getFormField(addressFieldID), recordID, compositeData);
	}
	
	public void addAddress(ZCFormField zcField, Long recordID, CompositeData compositeData) {
		try {
			JSONObject addressJSON = new JSONObject();
			SortedMap<Integer, ZCFormField> addressGroup = zcField.getGroupFields();
			// Iterates the SortedMap in key order, which fixes the order in which town values are
			// appended to the street.
			Iterator<Integer> key = addressGroup.keySet().iterator();
			while(key.hasNext()) {
				ZCFormField field = addressGroup.get(key.next());
				setValueInJSON(addressJSON, 
					GeoCodeKeys.getGeoCodeKey(field.getColumnName()), 
					compositeData.getCD(field.getLabelName())
				);
			}
			addressJSON.put("id", recordID);
			addAddress(zcField.getFormComponentId(), addressJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public void addAddress(Long addressFieldID, Long recordID, Row addressRow) throws JSONException {
		try {
			JSONObject addressJSON = new JSONObject();
			// Every column of the row is tried. Columns whose name maps to no geocode key are
			// skipped by setValueInJSON.
			Iterator columns = addressRow.getColumns().iterator();
			while(columns.hasNext()) {
				String columnName = (String) columns.next();
				setValueInJSON(addressJSON, 
					GeoCodeKeys.getGeoCodeKey(columnName), 
					(String) addressRow.get(columnName)
				);
			}
			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
