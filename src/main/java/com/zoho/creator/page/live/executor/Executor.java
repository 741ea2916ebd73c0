/*
 * Abstract base: subclasses supply aggregate and list processing, each returning an untyped
 * Object.
 */
package com.zoho.creator.page.live.executor;

public abstract class Executor {
	
	protected abstract  Object processAggregate() throws Exception;
	
	protected abstract Object processList() throws Exception;
}
