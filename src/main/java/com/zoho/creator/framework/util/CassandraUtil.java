package com.zoho.creator.framework.util;

import com.datastax.oss.driver.api.core.uuid.Uuids;

import java.io.IOException;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.xerial.snappy.Snappy;

public class CassandraUtil {

    /**
     * @throws IOException
     * This function is used to convert set of long into Java array and then serialise and apply SNappy compression to the byte array
     */
    public static byte[] serializeAndCompress(Set<Long> setOfLong) throws IOException{
        // Set order is not kept. A null element fails on unboxing. The bytes are a Java-serialized
        // long[] compressed with Snappy, which is the only format deserializeAndUncompress
        // accepts.
        long[] array = setOfLong.stream().mapToLong(l -> l).toArray();
        byte[] serializedArray = SerializationUtils.serialize(array);
        return Snappy.compress(serializedArray);
    }

    /**
     * @throws IOException
     * Applying uncompressing to byte array and deseralise into Java long array and applying Set<Long> 
     */
    public static Set<Long> deserializeAndUncompress(byte[] byteArray) throws IOException{
        byte[] bytes = Snappy.uncompress(byteArray);
        // Throws ClassCastException if the stored object is not a long[].
        long deserializedArray[] = SerializationUtils.deserialize(bytes);
        return Arrays.stream( deserializedArray ).boxed().collect(Collectors.toSet() );
    }

    private static final Long DEFAULT_TIME_SLICE_DIVISOR = 1000000000l;
    
    /**
     * @param uuid a time-based UUID
     * @return the UUID's unix timestamp in milliseconds divided by the time slice divisor.
     */
    public static Long getTimeSlice(UUID uuid) {
        // Uuids.unixTimestamp rejects non-time-based UUIDs. Each slice spans 1e9 ms, about 11.6
        // days; for example, 1,700,000,000,000 ms gives slice 1700.
        return Uuids.unixTimestamp(uuid) / DEFAULT_TIME_SLICE_DIVISOR;
    }

    /**
     * sample input value for instance : 2022-01
     * output will return 202201
     */
    public static Long getYearMonthAsLong(YearMonth yyyyMm){
        // Month is 1 to 12, so it always fills the last two digits: 2022 * 100 + 1 = 202201.
        return (((long)yyyyMm.getYear()) * 100l) + ((long)yyyyMm.getMonthValue());
    }
}
