package com.zoho.creator.taskqueue.executionpool;

import com.zoho.creator.taskqueue.topic.Partition;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A named set of queue partitions that task queue messages are executed from, keyed by partition
 * sequence number. Subclasses tell the pool kind. Equality is class, name, id and partitions.
 */
public abstract class ExecutionPool {

	/** Pool kinds, stored as the Execution_Pool TYPE number. Callers show no numbers; 1-3 are plain choices. */
	public enum Type {
		GLOBAL_SHARED(1),
		ORG_SHARED(2),
		Q_DEDICATED(3);

		private final int value;

		Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Type fromInt(int value) {
			for (Type type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("No execution pool type found for given value :" + value);
		}
	}

	/** Builds one kind of pool. */
	public interface Builder {
		ExecutionPool build();
	}

	private final String name;
	private final Long id;
	private final Map<Integer, Partition> partitions;

	protected ExecutionPool(String name, Long id, Map<Integer, Partition> partitions) {
		this.name = name;
		this.id = id;
		this.partitions = partitions == null ? Collections.<Integer, Partition>emptyMap() : Collections.unmodifiableMap(new HashMap<>(partitions));
	}

	public String getName() {
		return name;
	}

	public Long getId() {
		return id;
	}

	/** Partitions by sequence number; empty when the pool has none. */
	public Map<Integer, Partition> getPartitions() {
		return partitions;
	}

	public abstract Type getType();

	@Override
	public boolean equals(Object thatObj) {
		if (this == thatObj) {
			return true;
		}
		if (thatObj == null || getClass() != thatObj.getClass()) {
			return false;
		}
		ExecutionPool that = (ExecutionPool) thatObj;
		return Objects.equals(name, that.name) && Objects.equals(id, that.id) && Objects.equals(partitions, that.partitions);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, id, partitions);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{name=" + name + ", id=" + id + ", partitions=" + partitions.size() + "}";
	}
}
