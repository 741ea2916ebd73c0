// Stand-in for the script/workflow engine: ASYNCArray (plain replacement written from its callers).
package com.zoho.deluge.statements;


public class ASYNCArray {
	private Object[] ctorArgs;

	public ASYNCArray() {
	}

	public ASYNCArray(String a0, String a1, String a2) {
		this.ctorArgs = new Object[] {a0, a1, a2};
	}

	public int size() {
		throw new UnsupportedOperationException("size is not provided by the stand-in engine");
	}

	public Object get(int a0) {
		throw new UnsupportedOperationException("get is not provided by the stand-in engine");
	}
}
