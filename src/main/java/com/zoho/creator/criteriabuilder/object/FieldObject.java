/*
 * Holds the metadata for one form field that the criteria builder keeps in its field maps: display
 * and deluge names, type codes, flags, an optional nested map of fields and sorted options. It is
 * a plain bean whose setters store values without checking them.
 */
package com.zoho.creator.criteriabuilder.object;

import java.util.HashMap;
import java.util.SortedMap;

public class FieldObject {
	
	private String displayName = null;
	private String compositeDelugeName = null;
	private int fcType;
	/**
	 * Starts at -1, while the other int fields start at 0 until they are set.
	 */
	private int linkFieldType = -1;
	private boolean isEncrypted = false;
	private boolean isLookupOrSubForm = false;
	private boolean isUsersField = false;
	private boolean isMultiSelectUserField = false;
	private boolean isARField = false;
	/**
	 * Stays null until setFieldMap is called; the getter returns the stored map itself.
	 */
	private HashMap<String, FieldObject> fieldMap;
	private int displayType;
	private int sequenceNumber;
	/**
	 * The getter and setter box this primitive as a Boolean, so passing null to setShowSeconds
	 * throws a NullPointerException on unboxing.
	 */
	private boolean showSeconds;
	/**
	 * Keys are ordered by their natural order or by the map's own comparator, so mixing key types
	 * can fail on insert. The map stays null until setOptions is called.
	 */
	private SortedMap<Object, String> optionMap;

	public String getCompositeDelugeName() {
		return compositeDelugeName;
	}

	public void setCompositeDelugeName(String compositeDelugeName) {
		this.compositeDelugeName = compositeDelugeName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public Boolean getShowSeconds() {
		return showSeconds;
	}
	
	public void setShowSeconds(Boolean showSeconds) {
		this.showSeconds = showSeconds;
	}

	public int getFcType() {
		return fcType;
	}
	
	public void setFcType(int fcType) {
		this.fcType = fcType;
	}
	
	public boolean getIsEncrypted() {
		return isEncrypted;
	}
	public void setIsEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	
	public boolean isLookupOrSubForm() {
		return isLookupOrSubForm;
	}
	
	public void setLookupOrSubForm(boolean isLookupOrSubForm) {
		this.isLookupOrSubForm = isLookupOrSubForm;
	}
	
	public void setIsUsersField(boolean isUsersField) {
		this.isUsersField = isUsersField;
	}
	
	public boolean isUsersField() {
		return this.isUsersField;
	}
	
	public void setIsMultiSelectUserField(boolean isMultiSelectUserField) {
		this.isMultiSelectUserField = isMultiSelectUserField;
	}
	
	public boolean isMultiSelectUserField() {
		return this.isMultiSelectUserField;
	}
	
	public HashMap<String, FieldObject> getFieldMap() {
		return fieldMap;
	}
	
	public void setFieldMap(HashMap<String, FieldObject> fieldMap) {
		this.fieldMap = fieldMap;
	}
	
	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	
	/**
	 * The getter returns the stored map itself, so changes made through it are seen by every
	 * holder of this FieldObject.
	 */
	public SortedMap<Object, String> getOptions() {
		return optionMap; 
	}
	
	public void setOptions(SortedMap<Object, String> optionMap) {
		this.optionMap = optionMap;
	}
	
	public void setIsARField(boolean isARField) {
		this.isARField = isARField;
	}
	
	public boolean isARField() {
		return this.isARField;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getLinkFieldType() {
		return linkFieldType;
	}

	public void setLinkFieldType(int linkFieldType) {
		this.linkFieldType = linkFieldType;
	}
}
