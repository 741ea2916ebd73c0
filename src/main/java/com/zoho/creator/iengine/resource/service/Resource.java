/*
 * Method-level annotation holding one HTTP method. RUNTIME retention keeps it readable through
 * reflection while the program runs.
 */
package com.zoho.creator.iengine.resource.service;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Resource 
{
	public HttpMethod method();
}
