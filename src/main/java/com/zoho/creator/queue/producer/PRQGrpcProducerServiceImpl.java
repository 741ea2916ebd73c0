/*
 * A public class in the producer package with no fields or methods.
 */
package com.zoho.creator.queue.producer;

public class PRQGrpcProducerServiceImpl
{
}
