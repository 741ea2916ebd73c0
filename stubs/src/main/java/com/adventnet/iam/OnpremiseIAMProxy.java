// Stand-in for the maker's on-premise account-service client: gives the local on-premise settings API.
package com.adventnet.iam;

public class OnpremiseIAMProxy {
	private static final OnpremiseIAMProxy INSTANCE = new OnpremiseIAMProxy();

	private final OnpremiseAPI onpremiseAPI = new OnpremiseAPI();

	public static OnpremiseIAMProxy getIAMInstance() {
		return INSTANCE;
	}

	public OnpremiseAPI getOnpremiseAPI() {
		return onpremiseAPI;
	}
}
