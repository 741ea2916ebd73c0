/*
 * Queue consumer that hands each schema name and query pair to the ZQQueryMonitoringProducer
 * singleton, logging any exception at SEVERE so none reaches the consumer.
 */
package com.zoho.creator.querymonitor;

import com.zoho.commons.queue.consumer.Processor;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InMemoryQQueryMonitoringProcessor implements Processor<String, String> {

  private static final Logger LOGGER = Logger.getLogger(InMemoryQQueryMonitoringProcessor.class.getName());

  @Override
  public String getDataSpaceName(String schemaName, String query) {
    // No data space name is supplied for any item.
    return null;
  }

  @Override
  public void process(String schemaName, String query) {
    try {
      ZQQueryMonitoringProducer.getInstance().send(schemaName, query);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage());
    }
  }
}
