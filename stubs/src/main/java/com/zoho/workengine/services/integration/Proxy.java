// Stand-in for the script/workflow engine: Proxy (plain replacement written from its callers).
package com.zoho.workengine.services.integration;


public class Proxy {
	public static Object getInstance(String a0, int a1, String a2, String a3) {
		throw new UnsupportedOperationException("getInstance is not provided by the stand-in engine");
	}
}
