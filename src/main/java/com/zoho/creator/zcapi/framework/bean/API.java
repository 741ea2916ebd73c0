package com.zoho.creator.zcapi.framework.bean;

/**
 * One v2 API operation built by an ApiFactory from an ApiContext. process() runs it and returns
 * its response.
 */
public interface API {

	/** A fresh, empty context for the inputs of one API call. */
	public static ApiContext getNewApiContext() {
		return new ApiContext();
	}

	public Object process() throws Exception;
}
