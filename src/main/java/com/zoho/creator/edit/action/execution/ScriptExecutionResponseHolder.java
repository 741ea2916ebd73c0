/*
 * Mutable holder for one Resultant, which stays null until setResultant is called; each call
 * replaces the previous value.
 */
package com.zoho.creator.edit.action.execution;

import com.zoho.deluge.execute.Resultant;

public class ScriptExecutionResponseHolder
{
	private Resultant resultant;

	public Resultant getResultant() {
		return resultant;
	}

	public void setResultant(Resultant resultant) {
		this.resultant = resultant;
	}
	
}
