package com.zoho.creator.cpa.assist;

import com.google.common.collect.ImmutableSortedMap;
import com.zoho.creator.cpa.exception.CPARuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generator for producing positions in the range of [0, Long.MAX_VALUE].
 * <p>
 * A new position is placed at a fixed fraction (left partition percent) of
 * the distance between a lower and an upper bound. Lists of positions for
 * certain count thresholds are precomputed and kept in memory.
 */
public class PositionGenerator {

	/**
	 * Built eagerly; the constructor fills 1000 + 10000 + 100000 = 111000 positions.
	 */
	private static final PositionGenerator INSTANCE = new PositionGenerator();

	/**
	 * Precomputed positions, keyed by count threshold.
	 */
	private final Map<Long, List<Long>> precomputedPositions = new HashMap<>();

	/*
	 * Count threshold vs. the left partition percent used to precompute
	 * positions for that threshold.
	 * 
	 * LPP - Left Partition Percent
	 */
	private final Map<Long, Double> breakpointVsLPP = ImmutableSortedMap.of(
			1000L, 0.01,
			10000L, 0.001,
			100000L, 0.0001);

	private PositionGenerator() {
		precomputePositions();
	}

	public static PositionGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * Determines the position between given position pair.
	 * 
	 * @param lowerBound
	 * @param upperBound
	 * @return
	 */
	public long getPositionBetween(long lowerBound, long upperBound) {
		return getPositionBetween(lowerBound, upperBound, Constants.LEFT_PARTITION_PERCENT);
	}

	public long getFirstPosition(long currentFirstPosition) {
		return getPositionBetween(Constants.RANGE_LOWER_BOUND, currentFirstPosition, Constants.LEFT_PARTITION_PERCENT);
	}

	public long getLastPosition(long currentLastPosition) {
		return getPositionBetween(currentLastPosition, Constants.RANGE_UPPER_BOUND, Constants.LEFT_PARTITION_PERCENT);
	}

	public long getPositionAtEnd(long lowerBound) {
		return getPositionBetween(lowerBound, Constants.RANGE_UPPER_BOUND, Constants.LEFT_PARTITION_PERCENT_AT_END);
	}

	public List<Long> getPositionsAtEnd(long lowerBound, int count) {

		// Each step advances at least one, so count positions need count free values above
		// lowerBound.
		if (lowerBound > (Constants.RANGE_UPPER_BOUND - count)) {
			throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Unable to produce new positions at end, lowerBound="
					+ lowerBound + ", count=" + count);
		}

		final List<Long> newPositions = new ArrayList<Long>();
		long lastPos = lowerBound;

		for (int i = 0; i < count; i++) {
			long newPos = getPositionBetween(lastPos, Constants.RANGE_UPPER_BOUND, Constants.LEFT_PARTITION_PERCENT_AT_END);

			// The remaining range is too small to move forward by the partition
			// percent, so step forward by one
			if (newPos == lastPos) {
				newPos = lastPos + 1;
			}

			newPositions.add(newPos);

			lastPos = newPos;
		}

		return newPositions;
	}

	/**
	 * Returns the positions for given @count
	 * 
	 * @param count
	 * @return
	 */
	public List<Long> getPositions(int count) {
		// The keys are sorted ascending, so this picks the smallest threshold not below count. For
		// example, 5000 uses the 10000 list, built at 0.001. Counts above 100000 throw.
		final Long breakpoint = breakpointVsLPP.keySet().stream()
			.filter(k -> count <= k).findFirst()
			.orElseThrow(() -> new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,
						"Requested count greater than precomputed positions : " + count));

		// The sublist is a view of the shared cached list, so writes through it would change the
		// positions that later calls return.
		return precomputedPositions.get(breakpoint).subList(0, count);
	}

	/**
	 * Precompute positions for each breakpoint in breakpointVsLPP
	 */
	private void precomputePositions() {
		breakpointVsLPP.forEach((k, v) -> {
			final List<Long> positions = new ArrayList<>();
			// Each list starts at fraction v of the full range. Each next entry is v of the
			// distance left to the upper bound, so gaps shrink geometrically.
			positions.add(getPositionBetween(Constants.RANGE_LOWER_BOUND, Constants.RANGE_UPPER_BOUND, v));

			for (int i = 1; i < k; i++) {
				positions.add(i, getPositionBetween(positions.get(i - 1), Constants.RANGE_UPPER_BOUND, v));
			}

			precomputedPositions.put(k, positions);
		});
	}

	private long getPositionBetween(long lowerBound, long upperBound, double leftPartitionPercent) {
		// The result is truncated toward zero. Example: bounds 0 and 1000 at 0.04 give 40. When
		// the span times the fraction is below one, the result equals lowerBound.
		return lowerBound + (long) ((upperBound - lowerBound) * leftPartitionPercent);
	}

	private static class Constants {
		static final long RANGE_LOWER_BOUND = 0L;
		static final long RANGE_UPPER_BOUND = Long.MAX_VALUE;
		static final long TOTAL_RANGE = RANGE_UPPER_BOUND - RANGE_LOWER_BOUND;

		/**
		 * The float literal widened to double is close to 0.04, not exactly 0.04.
		 */
		static final double LEFT_PARTITION_PERCENT = 0.04f;
		static final double RIGHT_PARTITION_PERCENT = 1d - LEFT_PARTITION_PERCENT;

		static final double RANGE_FILLED_THRESHOLD = 0.75d;

		// LPP - Left partition percent at end
		static final double LEFT_PARTITION_PERCENT_AT_END = 0.001f;
	}
}
