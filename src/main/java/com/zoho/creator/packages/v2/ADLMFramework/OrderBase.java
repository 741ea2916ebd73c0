package com.zoho.creator.packages.v2.ADLMFramework;

/**
 * <h3>OrderBase</h3>
 * <p>
 * The <code>OrderBase</code> interface represents the component that contains the order of component ids and their corresponding details.
 * The abstract methods <code>generateOrder()</code> and <code>updateOrder()</code> are declared which have to be implemented by the inheriting component classes.
 * </p>
 * 
 */
public interface OrderBase
{		
	/**
	 * <p>
	 * The <code>generateOrder()</code> method fetches the component details and their corresponding Ids in order.
	 * </p>
	 */
	void generateOrder();
	
	
	/**
	 * <p>
	 * The <code>updateOrder()</code> method sets the order of the components.
	 * </p>
	 */
	void updateOrder();
	
}
