/*
 * Collects addresses to be geocoded, building one JSON object per record. Its keys come from
 * AddressUtil.GeoCodeKeys, and its id entry identifies the record. The addAddress overloads accept
 * the address as separate strings, a Record, CompositeData or a persistence Row. Each builds the
 * JSON and routes it through the private addAddress, which files it under the address field's
 * component ID. That map is held by GeoCodeGenerator, starts empty in the constructor, and is what
 * generateGeoCode later batches and sends.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.live.util.AddressUtil;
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

public class AddressHolder extends GeoCodeGenerator
{
	private static final Logger LOGGER = Logger.getLogger(AddressHolder.class.getName());
	
	protected AddressHolder() throws Exception
	{
		super(new HashMap<>());
	}
	
	protected static AddressHolder getInstance()throws Exception {
		return new AddressHolder();
	}

	/**
	 * Returns the same map object the generator iterates, so entries added here are exactly what
	 * generateGeoCode sends.
	 */
	private Map<Long, List<JSONObject>> holder() {
		return getAddress();
	}
	
	private void addAddress(Long addressFieldID,JSONObject addressJSON) {
		// When the setup is not in GeoCode.ALLOWED_SETUPS, the address is dropped silently, so the
		// holder stays empty and nothing is sent.
		if(GeoCode.isMapsAvailable()) {
			initHolder(addressFieldID);
			holder().get(addressFieldID).add(addressJSON);
		}
	}

	/**
	 * Creates the per-field list on first use, so all records for one field share a single
	 * LinkedList kept in insertion order.
	 */
	private void initHolder(Long addressFieldID) {
		if(holder().get(addressFieldID) == null) {
			holder().put(addressFieldID, new LinkedList<>());
		}
	}
	
	private void setValueInJSON(JSONObject addressJSON,AddressUtil.GeoCodeKeys geoCodeKey,String compositeValue)throws JSONException {
		// Null keys, meaning columns with no geocode mapping, and empty values are skipped, so
		// such entries never appear in the JSON.
		if(geoCodeKey != null && StringUtils.isEmpty(compositeValue) == false) {
			// A town value gets no key of its own; it is appended to the street text. For example,
			// street "12 Main St" plus town "Oldtown" gives "12 Main St, Oldtown", or ", Oldtown"
			// when no street is set yet.
			if(geoCodeKey.isTown()) {
				String keyStreet = AddressUtil.GeoCodeKeys.STREET.getQueryKey(); 
				String value = addressJSON.optString(keyStreet) + (", " + compositeValue);
				addressJSON.put(keyStreet, value);
			} else {
				addressJSON.put(geoCodeKey.getQueryKey(), compositeValue);
			}
		}
	}
	
	
	//Based on input type address, only addressline values are stored in one row.
	protected void addAddress(Long addressFieldID,Long recordID,String addressLine1,String addressLine2,String city,String state,String country,String pincode) {
		try
		{
			JSONObject addressJSON = new JSONObject();
			// The two lines are joined with no separator. Unlike the other overloads, this one
			// writes every key, as an empty string when the input is empty.
			String street = (StringUtils.isEmpty(addressLine1) ? "" : addressLine1) + (StringUtils.isEmpty(addressLine2) ? "" : addressLine2);
			addressJSON.put(AddressUtil.GeoCodeKeys.STREET.getQueryKey(), street);
			addressJSON.put(AddressUtil.GeoCodeKeys.CITY.getQueryKey(), StringUtils.isEmpty(city) ? "" : city);
			addressJSON.put(AddressUtil.GeoCodeKeys.STATE.getQueryKey(), StringUtils.isEmpty(state) ? "" : state);
			addressJSON.put(AddressUtil.GeoCodeKeys.COUNTRY.getQueryKey(), StringUtils.isEmpty(country) ? "" : country);
			addressJSON.put(AddressUtil.GeoCodeKeys.POSTALCODE.getQueryKey(), StringUtils.isEmpty(pincode) ? "" : pincode);
			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	protected void addAddress(ZCFormField addressField,ZCFormField recordIDField,Record record) {
		try
		{
			JSONObject addressJSON = new JSONObject();
			Iterator<ZCFormField> compositeFields = addressField.getGroupFields().values().iterator();
			while(compositeFields.hasNext()) {
				ZCFormField compositeField = compositeFields.next();
				setValueInJSON(addressJSON, AddressUtil.GeoCodeKeys.getGeoCodeKey(compositeField.getColumnName()), (String)record.getDisplayValue(compositeField.getFormComponentId()));
			}
			// Here the id is the record's displayed record link ID value, not a numeric ID passed
			// in by the caller.
			addressJSON.put("id", (Object)record.getDisplayValue(recordIDField.getFormComponentId()));
			addAddress(addressField.getFormComponentId(),addressJSON);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}

	/**
	 * Looks up the field metadata through MMB. Lookup failures are thrown to the caller, unlike
	 * the overload it delegates to, which logs and swallows its own errors.
	 */
	public void addAddress(Long addressFieldID,Long recordID,CompositeData compositeData) throws DataAccessException, MissingMetaObjectException {
		ZCFormField field = MMB.getFormField(addressFieldID);
		addAddress(field, recordID, compositeData);
	}
	
	public void addAddress(ZCFormField zcField,Long recordID,CompositeData compositeData) {

		try
		{
			JSONObject addressJSON = new JSONObject();

			SortedMap<Integer, ZCFormField> addressGroup = zcField.getGroupFields();

			Iterator<Integer> key = addressGroup.keySet().iterator();
			while (key.hasNext())
			{
				ZCFormField field = addressGroup.get(key.next());
				// Subfield values are read from the composite data by label name, while the
				// geocode key comes from the column name.
				setValueInJSON(addressJSON, AddressUtil.GeoCodeKeys.getGeoCodeKey(field.getColumnName()), compositeData.getCD(field.getLabelName()));
			}
			addressJSON.put("id", recordID);

			addAddress(zcField.getFormComponentId(),addressJSON);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	public void addAddress(Long addressFieldID,Long recordID,Row addressRow) throws JSONException {
		
		try {
			JSONObject addressJSON = new JSONObject();
			// Every column of the row is tried, and only those mapped to a geocode key with a
			// non-empty value are kept. A non-String value fails the cast, so the address is
			// logged and dropped.
			Iterator columns = addressRow.getColumns().iterator();
			while(columns.hasNext()) {
				String columnName = (String)columns.next();
				setValueInJSON(addressJSON, AddressUtil.GeoCodeKeys.getGeoCodeKey(columnName), (String)addressRow.get(columnName));
			}
			addressJSON.put("id", recordID);
			addAddress(addressFieldID, addressJSON);			
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}	
}
