/*
 * Contract for builders that read a DataMap and turn one processor into an output of type T.
 */
package com.zoho.creator.live.builder;

import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.processor.CreatorProcessor;

public interface CreatorBuilder<T> {
	DataMap getDataMap() throws Exception;
	T buildUnit(CreatorProcessor<?> processor) throws Exception;
}
