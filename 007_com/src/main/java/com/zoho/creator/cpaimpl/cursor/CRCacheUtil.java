/*
 * Cursor-cache helpers. They resolve the current creator user from the space ID, pack primary-key
 * arrays into Snappy-compressed serialized bytes and back, find the first batch of the storage row
 * holding a given batch, and build a time-plus-random query identifier.
 */
package com.zoho.creator.cpaimpl.cursor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;
import org.xerial.snappy.Snappy;

public class CRCacheUtil {

	static Long getCreatorUserId() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
	}

	static byte[] serializeAndCompressPKs(Long[] pksArray) throws IOException {
		byte[] serializedPKs = SerializationUtils.serialize(pksArray);
		return Snappy.compress(serializedPKs);
	}

	/**
	 * Reverses serializeAndCompressPKs step for step: uncompress first, then deserialize, and
	 * return the keys in a BigListImpl.
	 */
	static List<Long> deserializeAndUncompressPKs(byte[] pksByteArray) throws IOException {
		byte[] uncompressedPKs = Snappy.uncompress(pksByteArray);
		Long[] deserializedPKs = SerializationUtils.deserialize(uncompressedPKs);
		return Arrays.stream(deserializedPKs).collect(Collectors.toCollection(BigListImpl::new));
	}
	
	public static int getRowStartBatchNumber (int batchNumber, int batchSize) {
		// a row holds at most 100000 PKs
		int batchesInARow = 100000 / batchSize;
		// Integer division rounds down to a row boundary. With batchSize 25000, a row holds 4
		// batches, so batch 6 gives (5/4)*4+1 = 5. A batchSize above 100000 makes batchesInARow 0,
		// and the division throws ArithmeticException.
		return ((batchNumber - 1) / batchesInARow) * batchesInARow + 1;
	}
	
	/**
	 * Joins elapsed milliseconds since a fixed offset with a SecureRandom value reduced modulo
	 * 100000, separated by an underscore.
	 */
	public static String generateQueryIdentifier() {
		return CPAUtil.concatenate(
				String.valueOf(System.currentTimeMillis() - 1577817000000L),
				"_",
				String.valueOf(Math.abs(new SecureRandom().nextInt()) % 100000L)
		);
	}

}
