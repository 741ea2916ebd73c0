package com.zoho.creator.deluge.dszip;

/**
 * Lets a component bean carry and report a ComponentStatus.
 */
public interface ComponentBeanStatus 
{
	/**
	 * Set the status for this componentBean
	 * @param status
	 */
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus status);
	
	/**
	 * Get the status for this componentBean
	 * @return status 
	 */
	public ComponentMetadataConstants.ComponentStatus getComponentStatus();
}
