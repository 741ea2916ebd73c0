/*
 * Eagerly created singleton that publishes schema name and query pairs to the in-memory select
 * query monitoring topic through the queue Producer for that topic. SelectQueryMonitor feeds it
 * after each qualifying query. A failure to get the producer or to send is logged at SEVERE and
 * never reaches the caller.
 */
package com.zoho.creator.querymonitor;

import com.zoho.commons.queue.producer.Producer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InMemoryQQueryMonitoringProducer {

  private static final Logger LOGGER = Logger.getLogger(InMemoryQQueryMonitoringProducer.class.getName());
  private static final InMemoryQQueryMonitoringProducer IN_MEMORY_Q_QUERY_MONITORING_PRODUCER = new InMemoryQQueryMonitoringProducer();
  private static final String IN_MEMORY_Q_QUERY_MONITORING_TOPIC = "select-query-monitor-inmemory";

  /**
   * The private constructor leaves getInstance as the only way to reach the single instance.
   */
  private InMemoryQQueryMonitoringProducer() {
  }

  public static InMemoryQQueryMonitoringProducer getInstance() {
    return IN_MEMORY_Q_QUERY_MONITORING_PRODUCER;
  }

  public void send(String schemaName, String query) {
    try {
      Producer.getInstance(IN_MEMORY_Q_QUERY_MONITORING_TOPIC).send(schemaName, query);
    } catch (Exception e) {
      String msg = "Exception While Producing to In Memory Query Monitoring topic " + e.getMessage();
      LOGGER.log(Level.SEVERE, msg);
    }
  }
}
