/*
 * Holds one feature, identified by its type and id, with an optional name and a map holding at
 * most one property per PropertyName. The map is created on the first addProperty or merge, so
 * until then getProperties returns null. merge folds a second description of the same feature into
 * this one, and MICSFeatureProperty.merge handles properties that share a name. Equality and
 * hashing use only type and id.
 */
package com.zoho.creator.mics.api.entity;

import com.zoho.creator.mics.api.entity.MICSFeatureProperty.PropertyName;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MICSFeatureEntity
{
	public enum FeatureType {
		FORM("Form"),
		REPORT("Report"),
		PAGE("Page"),
		BLUEPRINT("Blueprint"),
		APPROVAL("Approval")
		;

		private final String type;

		FeatureType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		/**
		 * Matches on the display text ignoring case, so "form" or "FORM" gives FORM; a null or
		 * unknown string matches nothing and throws.
		 */
		public static FeatureType fromString(String type) {
			for (FeatureType featureType : FeatureType.values()) {
				if (featureType.getType().equalsIgnoreCase(type)) {
					return featureType;
				}
			}
			throw new IllegalArgumentException("Unknown feature type: " + type);
		}
	};

	public static final class CONSTANTS
	{
		public static final String FEATURE_TYPE = "featureType";
		public static final String FEATURE_ID = "featureId";
		public static final String FEATURE_NAME = "featureName";
		public static final String PROPERTIES = "properties";

	}

	private final FeatureType featureType;
	private final Long featureId;
	private String featureName;
	/**
	 * Stays null until a property is added or merged in.
	 */
	private Map<PropertyName, MICSFeatureProperty> properties;

	public MICSFeatureEntity(FeatureType featureType, Long featureId)
	{
		this.featureType = featureType;
		this.featureId = featureId;
	}

	public String getFeatureName()
	{
		return featureName;
	}

	public Long getFeatureId()
	{
		return featureId;
	}

	public FeatureType getFeatureType()
	{
		return featureType;
	}

	public Map<PropertyName, MICSFeatureProperty> getProperties()
	{
		return properties;
	}

	/**
	 * Throws NullPointerException while the map is still null.
	 */
	public MICSFeatureProperty getProperty(PropertyName propertyName)
	{
		return properties.get(propertyName);
	}

	public void setFeatureName(String featureName)
	{
		this.featureName = featureName;
	}

	public void addProperty(MICSFeatureProperty property)
	{
		if(Objects.isNull(properties))
		{
			properties = new HashMap<>();
		}

		// A property with the same name replaces the earlier one, and a null property fails on
		// getPropertyName.
		properties.put(property.getPropertyName(), property);
	}

	/**
	 *	Merges the name and properties of another instance with the same type and id.
	 *	Incoming values override existing ones; new properties are added.
	 */
	public void merge(MICSFeatureEntity other)
	{
		// Both fields of this instance must be non-null. equals is needed rather than == because
		// two boxed Long ids with the same value can be different objects.
		if(this.featureType.equals( other.featureType ) && this.featureId.equals( other.featureId ))
		{
			// A null incoming name keeps the current one.
			if(other.featureName != null) this.featureName = other.featureName;
			if( other.properties != null )
			{
				if(this.properties == null) this.properties = new HashMap<>();
				for(var entry: other.properties.entrySet())
				{
					MICSFeatureProperty newProp = entry.getValue();
					MICSFeatureProperty existingProp = this.properties.get( entry.getKey() );

					if(existingProp == null)
					{
						// The other entity's property object is stored as is, so later changes to
						// it show in both entities.
						this.properties.put( entry.getKey(), newProp );
					}
					else
					{
						// Values are merged key by key rather than the whole property being
						// replaced.
						existingProp.merge(newProp);
					}
				}
			}
		}
		else
		{
			throw new IllegalArgumentException( "Cannot merge features with different type or id" );
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}

		if(obj == null || getClass() != obj.getClass())
		{
			return false;
		}

		MICSFeatureEntity that = (MICSFeatureEntity) obj;
		// Name and properties are ignored, so a HashSet keeps only the first of two entities with
		// the same type and id, even if their properties differ.
		return Objects.equals( featureType, that.featureType ) && Objects.equals( featureId, that.featureId );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( featureType, featureId );
	}
}
