// Stand-in for the script/workflow engine: SpecialIdentifier (plain replacement written from its callers).
package com.zoho.deluge.livedata;


public class SpecialIdentifier {
	private Object[] ctorArgs;

	public SpecialIdentifier() {
	}

	public SpecialIdentifier(String a0, String a1, String a2) {
		this.ctorArgs = new Object[] {a0, a1, a2};
	}
}
