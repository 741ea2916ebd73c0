/*
 * Holds what the criteria builder knows about one form field: its ids and names, its component
 * type, and the operator codes and sample-list key offered for it. For select or lookup fields it
 * also holds a second ColumnProperties that describes the referenced field.
 * CriteriaBuilderUtil.getColumnProperties fills it: plain fields get a generated column name, and
 * select fields get the reference instead.
 */
package com.adventnet.appcreator.util.criteriabuilderutils;

public class ColumnProperties
{
	Long fcID = null;
	String genColName = null;
	String displayName = null;
	String delugeName  = null;
	/**
	 * Boxed, but getFcType returns an int, so calling getFcType before setFcType throws
	 * NullPointerException on unboxing.
	 */
	Integer fcType = null;
	boolean isLookUp = false;
	boolean isSelect = false;
	ColumnProperties refColumnProperites = null;
	String genType = null;
	String sampleOps = null;
	int[] opList = null;
	public int[] getOpList() {
		return opList;
	}
	public void setOpList(int[] opList) {
		this.opList = opList;
	}
	public String getSampleOps() {
		return sampleOps;
	}
	public void setSampleOps(String sampleOps) {
		this.sampleOps = sampleOps;
	}
	public void setFcID(Long fcID) {
		this.fcID = fcID;
	}
	public Long getFcID() {
		return fcID;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public boolean getIsSelect() {
		return isSelect;
	}
	/**
	 * Marking a field as a lookup also marks it as a select, while passing false leaves isSelect
	 * as it was.
	 */
	public void setIsLookUp(boolean isLookUp) {
		this.isLookUp = isLookUp;
		if(isLookUp)
		{
			setIsSelect(true);
		}
	}
	public boolean getIsLookUp() {
		return isLookUp;
	}
	public void setRefColumnProperties(ColumnProperties columnProperties) {
		this.refColumnProperites = columnProperties;
	}
	public ColumnProperties getRefColumnProperties() {
		return refColumnProperites;
	}
	public void setGenType(String genType) {
		this.genType = genType;
	}
	public String getGenType() {
		return genType;
	}
	public void setGenColName(String columnName) {
		this.genColName = columnName;
	}
	public String getGenColName() {
		return genColName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDelugeName(String delugeName)
	{
		this.delugeName = delugeName;
	}
	public String getDelugeName() {
		return delugeName;
	}
	public void setFcType(int fcType) {
		this.fcType = fcType;
	}
	public int getFcType() {
		return fcType;
	}
	
}
