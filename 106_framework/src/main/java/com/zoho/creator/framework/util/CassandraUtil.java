/*
 * Static storage helpers: a set of longs is copied to a primitive array, Java-serialized and
 * Snappy-compressed, and the reverse method undoes those steps in the opposite order; two others
 * derive numeric time and month keys.
 */
package com.zoho.creator.framework.util;

import com.datastax.driver.core.utils.UUIDs;

import java.io.IOException;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang.SerializationUtils;
import org.xerial.snappy.Snappy;

public class CassandraUtil {
	private static final Long DEFAULT_TIME_SLICE_DIVISOR = 1000000000L;
	
	public static byte[] serializeAndCompress(Set<Long> setOfLong) throws IOException {
		// Each element is unboxed here, so a null element throws; set order is not kept and is not
		// restored on the way back.
		long[] array = setOfLong.stream().mapToLong(l -> l).toArray();
		byte[] serializedArray = SerializationUtils.serialize(array);
		return Snappy.compress(serializedArray);
	}
	
	public static Set<Long> deserializeAndUncompress(byte[] byteArray) throws IOException {
		byte[] bytes = Snappy.uncompress(byteArray);
		long[] deserializedArray = (long[]) SerializationUtils.deserialize(bytes);
		return Arrays.stream(deserializedArray).boxed().collect(Collectors.toSet());
	}
	
	public static Long getTimeSlice(UUID uuid) {
		// unixTimestamp gives milliseconds since the epoch, so the divisor makes slices of about
		// 11.6 days; 1,700,000,000,000 ms falls in slice 1700.
		return UUIDs.unixTimestamp(uuid)/DEFAULT_TIME_SLICE_DIVISOR;
	}
	
	public static Long getYearMonthAsLong(YearMonth yyyyMm) {
		// March 2024 gives 2024 * 100 + 3 = 202403, so values sort in calendar order.
		return yyyyMm.getYear() * 100L + yyyyMm.getMonthValue();
	}
}
