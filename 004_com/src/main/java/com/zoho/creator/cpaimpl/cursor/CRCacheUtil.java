/*
 * Support routines for the record cursor code: resolving the creator user id for the current
 * space, packing a list of primary keys into compressed bytes and back, mapping a batch number to
 * the first batch of its group, and building the query identifier. The identifier's
 * "millis_random" form is what RecordCursorTokenizer later splits on "_" and parses.
 */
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

public class CRCacheUtil {

  static Long getCreatorUserId() throws Exception {
    Long spaceId = AppCreatorUtil.getZohoSpaceId();
    return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
  }

  /**
   * Boxed longs are first copied into a primitive long[], Java-serialized, then Snappy-compressed.
   * A null element fails while unboxing.
   */
  static byte[] serializeAndCompressPKs(List<Long> pksList) throws IOException {
    long[] pksArray = pksList.stream().mapToLong(l -> l).toArray();

    byte[] serializedPKs = SerializationUtils.serialize(pksArray);

    return Snappy.compress(serializedPKs);
  }

  /**
   * Undoes serializeAndCompressPKs in reverse order; bytes from any other source fail in Snappy or
   * in the long[] cast.
   */
  static List<Long> deserializeAndUncompressPKs(byte[] pksByteArray) throws IOException {
    byte[] uncompressedPKs = Snappy.uncompress(pksByteArray);

    long[] deserializedPKs = (long[]) SerializationUtils.deserialize(uncompressedPKs);

    return Arrays.stream(deserializedPKs).boxed().collect(Collectors.toList());
  }

  /**
   * Groups batches so that each group spans 100000 keys. Example: batchSize 1000 gives 100 batches
   * per group, so batch 250 maps to (249 / 100) * 100 + 1 = 201. A batchSize above 100000 makes
   * batchesInARow zero, and the division then throws ArithmeticException.
   */
  public static int getRowStartBatchNumber(int batchNumber, int batchSize) {
    int batchesInARow = 100000 / batchSize;
    return (((batchNumber - 1) / batchesInARow) * batchesInARow) + 1;
  }

  /**
   * Builds "elapsedMillis_random", where elapsedMillis is counted from 1577817000000L
   * (2020-01-01 00:00 IST).
   */
  public static String generateQueryIdentifier() {
    // The random suffix is reduced modulo 100000, and the "_" separator is what the tokenizer
    // relies on.
    return CPAUtil.concatenate(
        new String[] {
          String.valueOf(System.currentTimeMillis() - 1577817000000L),
          "_",
          String.valueOf(Math.abs(new SecureRandom().nextInt()) % 100000L)
        });
  }
}
