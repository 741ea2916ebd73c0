/*
 * Unchecked exception that reports a failed workflow run with either a Deluge Resultant or a JSON
 * response array and its cause.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.deluge.execute.Resultant;

import org.json.JSONArray;

public class WorkflowExecutionFailure extends RuntimeException{
	
	private Resultant resultant=null;
	/**
	 * Starts as an empty array, so an instance built from a Resultant returns an empty array, not
	 * null.
	 */
	private JSONArray responseArray=new JSONArray();

	public WorkflowExecutionFailure(JSONArray responseArray,Throwable cause) {
		super(cause);
		this.responseArray=responseArray;
	}
	
	public WorkflowExecutionFailure(Resultant resultant) {
		this.resultant=resultant;
	}
	
	public Resultant getResultant() {
		return this.resultant;
	}
	
	public void setResultant(Resultant resultant) {
		this.resultant = resultant;
	}
	
	public JSONArray getResponseArray() {
		return this.responseArray;
	}
}
