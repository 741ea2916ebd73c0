/*
 * Produces ordering positions as longs, each placed a fixed fraction of the way from a lower bound
 * toward an upper bound. A single instance, built when the class loads, precomputes ascending
 * position lists for three sizes. getPositions hands out a prefix of the smallest list that fits,
 * while the end methods step upward from a given bound toward Long.MAX_VALUE.
 */
package com.zoho.creator.cpa.assist;

import com.google.common.collect.ImmutableSortedMap;
import com.zoho.creator.cpa.exception.CPARuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionGenerator {

  private static final PositionGenerator INSTANCE = new PositionGenerator();
  private final Map<Long, List<Long>> precomputedPositions = new HashMap<>();
  /**
   * Keys are sorted ascending and map a list size to the fraction used to build it, so
   * getPositions finds the smallest size that is at least count.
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

  public long getPositionBetween(long lowerBound, long upperBound) {
    return getPositionBetween(lowerBound, upperBound, Constants.LEFT_PARTITION_PERCENT);
  }

  /**
   * Returns a position after the given lower bound, using {@link Constants#LEFT_PARTITION_PERCENT_AT_END}.
   */
  public long getPositionAtEnd(long lowerBound) {
    return getPositionBetween(lowerBound, Constants.RANGE_UPPER_BOUND, Constants.LEFT_PARTITION_PERCENT_AT_END);
  }

  public List<Long> getPositionsAtEnd(long lowerBound, int count) {
    // Requires at least count values above lowerBound; for example, lowerBound = Long.MAX_VALUE -
    // 2 with count 3 throws.
    if (lowerBound > Constants.RANGE_UPPER_BOUND - count) {
      throw new CPARuntimeException("Unable to produce new positions at end, lowerBound=" + lowerBound + ", count=" + count);
    }
    List<Long> newPositions = new ArrayList<>();
    long lastPos = lowerBound;
    for (int i = 0; i < count; i++) {
      long newPos = getPositionBetween(lastPos, Constants.RANGE_UPPER_BOUND, Constants.LEFT_PARTITION_PERCENT_AT_END);
      // Near the top the fraction of a small gap truncates to zero, so stepping by one keeps the
      // list strictly increasing.
      if (newPos == lastPos) {
        newPos = lastPos + 1;
      }
      newPositions.add(newPos);
      lastPos = newPos;
    }
    return newPositions;
  }

  public List<Long> getPositions(int count) {
    Long breakpoint = breakpointVsLPP.keySet()
        .stream()
        .filter(k -> count <= k)
        .findFirst()
        .orElseThrow(() -> new CPARuntimeException("Requested count greater than precomputed positions : " + count));
    // subList returns a view backed by the cached list, not a copy.
    return precomputedPositions.get(breakpoint).subList(0, count);
  }

  private void precomputePositions() {
    breakpointVsLPP.forEach((k, v) -> {
      List<Long> positions = new ArrayList<>();
      // Each entry adds v of the remaining gap to the previous one, so with v = 0.01 the first
      // entry is about 1% of Long.MAX_VALUE.
      positions.add(0, getPositionBetween(Constants.RANGE_LOWER_BOUND, Constants.RANGE_UPPER_BOUND, v));
      int i = 1;
      while (i < k) {
        positions.add(i, getPositionBetween(positions.get(i - 1), Constants.RANGE_UPPER_BOUND, v));
        i++;
      }
      precomputedPositions.put(k, positions);
    });
  }

  private long getPositionBetween(long lowerBound, long upperBound, double leftPartitionPercent) {
    // The product is computed as a double and then truncated toward zero; for example, lower 0,
    // upper 1000 and fraction 0.01 give 10.
    return lowerBound + (long) ((upperBound - lowerBound) * leftPartitionPercent);
  }

  private static class Constants {

    static final long RANGE_LOWER_BOUND = 0L;
    static final long RANGE_UPPER_BOUND = Long.MAX_VALUE;
    static final long TOTAL_RANGE = RANGE_UPPER_BOUND;
    /**
     * we only care about left partition percent for now
     */
    static final double LEFT_PARTITION_PERCENT = 0.04f;
    static final double RIGHT_PARTITION_PERCENT = 1 - LEFT_PARTITION_PERCENT;
    static final double RANGE_FILLED_THRESHOLD = 0.75;
    static final double LEFT_PARTITION_PERCENT_AT_END = 0.001f;
  }

}
