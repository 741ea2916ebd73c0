/*
 * Common abstract root of the form, aggregate and expression field types.
 */
package com.zoho.creator.cpa.field;

public abstract class Field {

	public Field() {
		super();
	}
}
