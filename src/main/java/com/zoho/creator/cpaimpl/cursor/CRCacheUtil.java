package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.SerializationUtils;
import org.xerial.snappy.Snappy;

/**
 * Util class for CR cache
 */
public class CRCacheUtil {
    static Long getCreatorUserId() throws Exception {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
    }

    /**
     * Unboxes to long[] before Java serialization and Snappy compression. A null element in the
     * list throws NullPointerException during unboxing.
     */
    static byte[] serializeAndCompressPKs(List<Long> pksList) throws IOException {
        long[] pksArray = pksList.stream().mapToLong(l -> l).toArray();
        byte[] serializedPKs = SerializationUtils.serialize(pksArray);
        return Snappy.compress(serializedPKs);
    }

    static List<Long> deserializeAndUncompressPKs(byte[] pksByteArray) throws IOException {
        byte[] uncompressedPKs = Snappy.uncompress(pksByteArray);
        // The cast holds only for bytes written by serializeAndCompressPKs, which reverses its two
        // steps in the opposite order. Any other payload gives ClassCastException.
        long[] deserializedPKs = (long[]) SerializationUtils.deserialize(uncompressedPKs);
        return Arrays.stream(deserializedPKs).boxed().collect(Collectors.toList());
    }

    /**
     * Method to find the row start batch number which is used in determining the specific row, which is used for 100k PK storage.
     *
     * @param batchNumber batchNumber
     * @param batchSize batchSize
     * @return The row start batch number which is used as part of the primary key in cursor pk cache
     */
    public static int getRowStartBatchNumber(int batchNumber, int batchSize) {
        // Integer division, so batchSize must be 1 to 100,000 or this divides by zero. With
        // batchSize 300, 100000 / 300 = 333 batches share a row. Batches 1 to 333 map to row start
        // 1, and batch 334 maps to 334.
        int batchesInARow = CRCacheConstants.MAX_CURSOR_QUERY_PKS_PER_ROW / batchSize;
        return ((batchNumber - 1) / batchesInARow) * batchesInARow + 1;
    }

    /**
     * Generate the notation containing the elapsed millis since the base time and a random integer
     *
     * @return The unique id of a query
     */
    public static String generateQueryIdentifier() {
        // 1577817000000L is the base time the elapsed millis are counted from
        return CPAUtil.concatenate(
            String.valueOf(System.currentTimeMillis() - 1577817000000L),
            "_",
            String.valueOf(Math.abs(new SecureRandom().nextInt()) % 100000L)
        );
    }
}
