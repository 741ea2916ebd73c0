package com.zoho.creator.live.report.data;

/*
 * Formats a field value for display.
 */
public interface DisplayFormatter<M> {
	public Object format(Object value) throws Exception;
}
