/*
 * A named attribute of a feature that holds an ordered list of pairs, each an arbitrary key with a
 * string value. Each PropertyName pairs a display name with a DataType. The list is created on the
 * first add or merge. merge updates the values of keys that already exist and appends new keys.
 */
package com.zoho.creator.mics.api.entity;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.instrument.ma.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MICSFeatureProperty
{
	public enum PropertyName {
		FORM_ACTION("Form Action", DataType.STRING),
		REPORT_ACTION("Report Action", DataType.STRING),
		PAGE_ACTION("Page Action", DataType.STRING),
		VIEW_TYPE("View Type", DataType.STRING),
		TRANSITION("Transition", DataType.NUMBER),
		CUSTOM_BUTTON("Custom Button",DataType.NUMBER),
		ZML_ELEMENT("ZML Element", DataType.STRING),
		RECORD_ACTION("Record Action", DataType.NUMBER),
		FILTER_REPORT_SAVING_FORMAT("Filter Report Saving Format",DataType.STRING),

		;

		private final String name;
		private final DataType dataType;

		PropertyName(String name, DataType dataType ) {
			this.name = name;
			this.dataType = dataType;
		}

		public String getName() {
			return name;
		}

		public DataType getDataType() {
			return dataType;
		}

		/**
		 * Matches the display name ignoring case, in the same way as FeatureType.fromString; null
		 * throws.
		 */
		public static PropertyName fromValue(String value) {
			for (PropertyName propertyName : PropertyName.values()) {
				if (propertyName.getName().equalsIgnoreCase(value)) {
					return propertyName;
				}
			}
			throw new IllegalArgumentException("No enum constant with value " + value);
		}
	}

	public final PropertyName propertyName;
	/**
	 * Stays null until the first value is added, and callers can reach and change it directly.
	 */
	public List<Pair<Object, String>> propertyValues;

	public MICSFeatureProperty(PropertyName propertyName )
	{
		this.propertyName =  propertyName ;
	}

	public PropertyName getPropertyName()
	{
		return propertyName;
	}

	public  void addPropertyValue(Object key, String value)
	{
		if(Objects.isNull(this.propertyValues))
		{
			this.propertyValues= new ArrayList<>();
		}

		// No check is made for an existing key, so adding the same key twice keeps both pairs.
		this.propertyValues.add(new Pair <>(key, value));
	}

	public  List<Pair<Object, String>> getPropertyValues()
	{
		return this.propertyValues;
	}

	public void merge(MICSFeatureProperty other) {
		if(!this.propertyName.equals( other.propertyName )) {
			throw new IllegalArgumentException( "Cannot merge properties with different names" );
		}

		// Nothing to merge, and this list is left as it is, even when it is null.
		if(other.propertyValues == null || other.propertyValues.isEmpty()) {

			return;
		}

		if(this.propertyValues == null) {
			this.propertyValues = new ArrayList<>();
		}

		for(Pair<Object, String> newPair : other.propertyValues) {
			boolean found = false;
			// Linear scan for each incoming pair; only the first pair with an equal key is
			// changed. Example: this [(1,"a")] merged with [(1,"b"),(2,"c")] gives
			// [(1,"b"),(2,"c")].
			for(Pair<Object, String> oldPair : this.propertyValues) {
				if(Objects.equals( oldPair.getLeft(), newPair.getLeft() )) {
					oldPair.setRight( newPair.getRight() );
					found = true;
					break;
				}
			}
			// The other property's pair object itself is appended.
			if(!found) { this.propertyValues.add(newPair); }
		}
	}
}
