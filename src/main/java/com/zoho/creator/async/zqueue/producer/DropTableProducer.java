/*
 * Gives one shared producer that pushes drop-table task JSON onto a queue. getInstance creates a
 * DropTableProducerImpl through the singleton holder on the first call and returns that instance
 * afterwards. The queue name is read from the "drop.table.topic" property.
 */
package com.zoho.creator.async.zqueue.producer;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.droptable.DropTableProducerImpl;

public interface DropTableProducer extends Singleton {
	
	static final String DROP_TABLE_QUEUE_NAME = PropertiesUtil.ZCProperties.get("drop.table.topic");
	
	static final SingletonEncapsulate<DropTableProducer> DROP_TABLE_PRODUCER_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	static public DropTableProducer getInstance() {
		return DROP_TABLE_PRODUCER_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DropTableProducerImpl::new);
	}
	
	void pushDropTableTaskIntoQueue(String taskJSON) throws Exception;
}
