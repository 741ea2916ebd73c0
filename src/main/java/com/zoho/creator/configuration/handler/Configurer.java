package com.zoho.creator.configuration.handler;

import java.util.Map;

/**
 * Lifecycle of one feature: initialize supplies its inputs, configure applies it, isConfigured
 * reports its state, and revert undoes configure.
 */
public interface Configurer
{
    /**
     * <p>
     * It will hold the logic to configure the Feature
     * </p>
     * @throws Exception
     */
    void configure() throws Exception;

    /**
     * <p>
     * It will check whether the Feature is Configured or not
     * </P>
     * @return true or false
     */
    boolean isConfigured();

    /**
     * <p>
     * it will hold the logic to revert the configured Feature
     * </p>
     * @throws Exception
     */
    void revert() throws Exception;

    /**
     * <p>
     * It will initialize the necessary fields for Feature
     * </p>
     * @param initializationMap
     */
    void initialize(Map<String, Object> initializationMap);
}
