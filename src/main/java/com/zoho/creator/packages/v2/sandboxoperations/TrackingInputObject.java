/*
 * Carries a list of component IDs and a list of TrackingMetaObject entries; setters store the
 * given list itself and getters return that same reference, so changes through either side are
 * shared.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import java.util.ArrayList;
import java.util.List;

public class TrackingInputObject {
	/**
	 * Both lists start empty, so the getters return null only after a setter is passed null.
	 */
	private List<Long> componentsIDsList = new ArrayList<Long>();
	private List<TrackingMetaObject> trackingListObject = new ArrayList<TrackingMetaObject>();
	
	public void setComponentIDsList(List<Long> componentsIDsList) {
		this.componentsIDsList = componentsIDsList;
	}

	public List<Long> getComponentIDList() {
		return this.componentsIDsList;
	}
	
	
	public void setComponentMetaList(List<TrackingMetaObject> trackingListObject) {
		this.trackingListObject = trackingListObject;
	}

	public List<TrackingMetaObject> getComponentMetaList() {
		return this.trackingListObject;
	}
}
