/*
 * Base for merging component orderings keyed by component id, generic in the position type T.
 * Callers fill the five input maps through the setters before executeComputation(). A subclass
 * then writes finalOrderedMap and the two JSON objects, which the getters return afterwards.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class OrderComputator<T> {
	/**
	 * Subclasses may replace this through setPreviousStateOrder; FormFieldOrderComputator does so
	 * with renumbered positions.
	 */
	protected Map<Long,T> previousStateOrder;

	protected Map<Long,T> developmentAppOrder;

	protected Map<Long,T> deletedSelectedComps;

	protected Map<Long,T> deletedUnSelectedComps;


	protected Map<Long, T> addedSelectedComps;

	/**
	 * Empty until a subclass sets its computed order.
	 */
	protected Map<Long,T> finalOrderedMap = new HashMap<Long,T>();

	protected JSONObject finalLinkNameOrderJSON = new JSONObject();
	protected JSONObject finalCompIDOrderJSON = new JSONObject();
	protected AppMeta appMeta;

	public OrderComputator(AppMeta appMeta) {
		this.appMeta = appMeta;
	}


	public abstract void executeComputation() throws Exception;

	/**
	 * Returns the live object, so later computation changes are visible to earlier callers.
	 */
	public JSONObject getFinalLinkNameOrderJSON() {
		return finalLinkNameOrderJSON;
	}

	public JSONObject getFinalCompIDOrderJSON() {
		return finalCompIDOrderJSON;
	}
	
	public void setPreviousStateOrder(Map<Long,T> previousStateOrder) {
		this.previousStateOrder = previousStateOrder;
	}
	
	public void setDevelopmentAppOrder(Map<Long,T> developmentAppOrder) {
		this.developmentAppOrder = developmentAppOrder;
	}
	
	public void setDeletedSelectedComps(Map<Long,T> deletedSelectedComps) {
		this.deletedSelectedComps = deletedSelectedComps;
	}
	
	public void setDeletedUnSelectedComps(Map<Long,T> deletedUnSelectedComps) {
		this.deletedUnSelectedComps = deletedUnSelectedComps;
	}
	
	public void setAddedSelectedComps(Map<Long,T> addedSelectedComps) {
		this.addedSelectedComps = addedSelectedComps;
	}
}
