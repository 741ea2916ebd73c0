/*
 * Contract for reading sandbox tracking parameters from an HTTP request into a Hashtable of string
 * keys and string values.
 */
package com.zoho.creator.sandbox.util;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public interface SandboxTrackingInterface {

	public Hashtable<String, String> getSandboxParams(HttpServletRequest request) throws Exception;

}
