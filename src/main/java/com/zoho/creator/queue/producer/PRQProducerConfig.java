/*
 * Immutable pair of a fallback and a partitioner for one producer, built only through of, which
 * creates both from classes by reflection. A null class selects the default implementation. A
 * class that fails the type check, or cannot be created through its no-argument constructor,
 * becomes a PRQRuntimeException with the matching error code.
 */
package com.zoho.creator.queue.producer;

import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.producer.partitioner.DefaultPRQPartitioner;
import com.zoho.creator.queue.producer.partitioner.PRQPartitioner;

public class PRQProducerConfig<K, V>
{
	private final PRQFallback<K, V> fallback;
	private final PRQPartitioner partitioner;
	
	private PRQProducerConfig(PRQFallback<K, V> fallback, PRQPartitioner partitioner)
	{
		this.fallback = fallback;
		this.partitioner = partitioner;
	}
	
	/**
	 * The partitions count goes to the partitioner's configure method before the config is
	 * returned.
	 */
	public static <K, V> PRQProducerConfig<K, V> of(Class<? extends PRQFallback> fallbackClass, Class<? extends PRQPartitioner> partitionerClass, int partitions)
	{
		return new PRQProducerConfig<>(instantiateFallback(fallbackClass), instantiatePartitioner(partitionerClass, partitions));
	}
	
	public PRQFallback<K, V> getFallback()
	{
		return fallback;
	}
	
	public PRQPartitioner getPartitioner()
	{
		return partitioner;
	}

	private static <K, V> PRQFallback<K, V> instantiateFallback(Class<? extends PRQFallback> fallbackClass)
	{
		if(fallbackClass == null)
		{
			fallbackClass = DefaultPRQFallback.class;
		}
		else if(!PRQFallback.class.isAssignableFrom(fallbackClass))
		{
			throw new PRQRuntimeException(QueueErrorCode.INVALID_FALLBACK_CLASS_CONFIGURED, "[PRQ-PRODUCER-CONFIG] Specified fallback class does not implement PRQFallback: " + fallbackClass.getName());
		}
		try
		{
			// The cast is unchecked: the fallback's own key and value types are not verified
			// against K and V.
			return (PRQFallback<K, V>) fallbackClass.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new PRQRuntimeException(QueueErrorCode.INVALID_FALLBACK_CLASS_CONFIGURED, "[PRQ-PRODUCER-CONFIG] Failed to instantiate PRQFallback: " + fallbackClass.getName(), e);
		}
	}

	private static PRQPartitioner instantiatePartitioner(Class<? extends PRQPartitioner> partitionerClass, int partitions)
	{
		if(partitionerClass == null)
		{
			partitionerClass = DefaultPRQPartitioner.class;
		}
		else if (!PRQPartitioner.class.isAssignableFrom(partitionerClass))
		{
			throw new PRQRuntimeException(QueueErrorCode.INVALID_PARTITIONER_CLASS_CONFIGURED, "[PRQ-PRODUCER-CONFIG] Specified partitioner class does not implement PRQPartitioner: "+partitionerClass.getName());
		}
		try
		{
			// Needs a declared no-argument constructor. A failure inside configure is caught by
			// the same handler and reported as an instantiation failure.
			PRQPartitioner partitioner = partitionerClass.getDeclaredConstructor().newInstance();
			partitioner.configure(partitions);
			return partitioner;
		}
		catch (Exception e)
		{
			throw new PRQRuntimeException(QueueErrorCode.INVALID_PARTITIONER_CLASS_CONFIGURED, "[PRQ-PRODUCER-CONFIG] Failed to instantiate PRQPartitioner: " + partitionerClass.getName(), e);
		}
	}
}
