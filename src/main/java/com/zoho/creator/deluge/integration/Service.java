/*
 * Marker interface with no methods; AbstractService implements it.
 */
package com.zoho.creator.deluge.integration;

public interface Service {
}
