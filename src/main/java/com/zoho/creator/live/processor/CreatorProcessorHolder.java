/*
 * Looks up either a single processor or a list of processors by string key.
 */
package com.zoho.creator.live.processor;

import java.util.List;

public interface CreatorProcessorHolder {
	
	public CreatorProcessor<?> getProcessor(String key);
	public List<CreatorProcessor<?>> getProcessorsList(String key) ;
	
}
