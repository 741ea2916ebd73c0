/*
 * Publishes schema and query pairs to the "select-query-monitor" topic through one shared
 * instance. Pairs with a null part are dropped, and send failures are logged, not thrown.
 */
package com.zoho.creator.querymonitor;

import com.zoho.commons.queue.producer.Producer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ZQQueryMonitoringProducer {
    private static final Logger LOGGER = Logger.getLogger(ZQQueryMonitoringProducer.class.getName());
    private static final ZQQueryMonitoringProducer ZQ_QUERY_MONITORING_PRODUCER = new ZQQueryMonitoringProducer();
    private static final String ZQ_QUERY_MONITORING_TOPIC = "select-query-monitor";

    private ZQQueryMonitoringProducer(){}

    public static ZQQueryMonitoringProducer getInstance(){
        return ZQ_QUERY_MONITORING_PRODUCER;
    }

    public void send(String schemaName, String query){
        try {
            if(schemaName!=null && query!=null) {
                Producer.getInstance(ZQ_QUERY_MONITORING_TOPIC).send(schemaName, query);
            }
        } catch (Exception e) {
            String msg = "Exception While Producing to Query Monitoring topic " + e.getMessage();
            LOGGER.log(Level.SEVERE,msg);
        }
    }

}
