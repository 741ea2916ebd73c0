/*
 * Carries a cursor context, an access token and optional raw request bytes to whatever consumes
 * them; values are set only through the constructors and read back through getters, since there
 * are no setters.
 */
package com.zoho.creator.cpa.params;

import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Arrays;

public class CursorParams {
	private CPAEnums.CursorContext cursorContext;
	private AccessToken accessToken;
	private byte[] requestData;
	
	public CursorParams(CPAEnums.CursorContext cursorContext, AccessToken accessToken, byte[] requestData) {
		this.cursorContext = cursorContext;
		this.accessToken = accessToken;
		this.requestData = requestData;
	}
	
	/**
	 * Request bytes stay null here, so getRequestData returns null and toString shows
	 * requestData=null through Arrays.toString.
	 */
	public CursorParams(CPAEnums.CursorContext cursorContext, AccessToken accessToken) {
		this.cursorContext = cursorContext;
		this.accessToken = accessToken;
	}
	
	public CPAEnums.CursorContext getCursorContext() {
		return cursorContext;
	}
	
	public AccessToken getAccessToken() {
		return accessToken;
	}
	
	public byte[] getRequestData() {
		return requestData;
	}
	@Override
	public String toString() {
		return "CursorParams{" +
				"cursorContext=" + cursorContext +
				", accessToken=" + accessToken +
				", requestData=" + Arrays.toString(requestData) +
				'}';
	}
}
