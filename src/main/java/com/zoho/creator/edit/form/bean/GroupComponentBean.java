/*
 * Holds the settings of a group field, and the constructor marks the bean as a group field. It
 * stores a composite property, a choices string, and four flags: search and location adjustment
 * start off, while map display and geo-coordinate capture start on.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GroupComponentBean extends DelugeFormComponentBean {
  
	private String compositeProperty = null;
	private String choices = null;
	
	public GroupComponentBean(String strDisplayName, String StrLabelName)
	{
		super(strDisplayName,StrLabelName);
		setIsGroupField(true);
	}
	
	public void setCompositeProperty(String strCompositeProperty)
	{
		compositeProperty = strCompositeProperty;
	}
	
	public String getCompositeProperty()
	{
		return compositeProperty;
	}
  
  private boolean isSearchEnabled = false;

  public void setIsSearchEnabled(boolean searchEnabled) {
    isSearchEnabled = searchEnabled;
  }

  public boolean isSearchEnabled() {
    return isSearchEnabled;
  }
  
  private boolean isMapEnabled = true;

  public void setIsMapEnabled(boolean mapEnabled) {
    isMapEnabled = mapEnabled;
  }

  public boolean isMapEnabled() {
    return isMapEnabled;
  }

  private boolean captureGeoCoordinates = true;

  public boolean isCaptureGeoCoordinates() {
    return captureGeoCoordinates;
  }

  public void setCaptureGeoCoordinates(boolean captureGeoCoordinates) {
    this.captureGeoCoordinates = captureGeoCoordinates;
  }
  
  private boolean adjustLocation = false;

  public boolean isAdjustLocation() {
    return adjustLocation;
  }

  public void setAdjustLocation(boolean adjustLocation) {
    this.adjustLocation = adjustLocation;
  }
	
	/**
	 * No value is cached, so the prefix list is joined with "ZC_SEP" again on each call. Calling
	 * setChoices(null) brings the fallback back, and other component types return whatever was
	 * stored, including null.
	 */
	public String getChoices() {
		// Component type 33 falls back to the default prefix list
		if(choices == null && getComponentType().intValue() == 33)
		{
			return StringUtils.join(Fields.PREFIXES, "ZC_SEP");
		}
		return choices;
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}
	
	/**
	 * Scans the group's children in order and returns the first one whose FORM_COMPONENT_ID equals
	 * the given id. It returns null when no child matches, including when the id passed in is
	 * null.
	 */
	public FormComponentBean getGroupComponentBean(Long formCompId)	{
		
		List<FormComponentBean> groupComponents=getGroupComponents();
		for(int i = 0;i < groupComponents.size();i++){
			if(groupComponents.get(i).getFormComponentId().equals(formCompId)){
				return groupComponents.get(i);
			}
		}
		return null;
		
	}
}
