// Stand-in for the script/workflow engine: ReturnObject (the value a script returns).
package com.zoho.deluge.execute;

public class ReturnObject {
	private final Object returnValue;

	private ReturnObject(Object returnValue) {
		this.returnValue = returnValue;
	}

	public static ReturnObject getInstance(Object returnValue) {
		return new ReturnObject(returnValue);
	}

	public Object getReturnValue() {
		return returnValue;
	}

	@Override
	public String toString() {
		return String.valueOf(returnValue);
	}
}
