package com.zoho.creator.cpa.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class CalcJobUtil {
    /**
     * A null name gives null. Otherwise the class needs a no-argument constructor reachable from
     * here, or reflection throws.
     */
    public static Object createInstance(String className) throws Exception {
        if(Objects.isNull(className)) {
            return null;
        }
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Converts the given set which contains form field ids to byte array
     * @param formFieldIds the set which contains form field ids to be converted to byte array
     * @return returns byte array of the set of form field IDs
     */
    public static byte[] convertSetToByteArr(Set<Long> formFieldIds){
        // Eight bytes per id, written big-endian in the set's iteration order: 3 ids give 24
        // bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8 * formFieldIds.size());
        formFieldIds.forEach(byteBuffer :: putLong);
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    /**
     * Converts the given byte array to set which contains the form field IDs collected from the given byte array
     * @param object the byteArrayInputStream which contains the form field ids
     * @return returns the set which contains the form field ids
     * @throws IOException
     */
    public static Set<Long> convertByteArrToSet(Object object) throws IOException {
        Set<Long> formCompIds = new HashSet<>();
        int bytesRead;
        byte[] buffer;
        // We convert an array of bytes into a set with as many long elements as the
        // array can fill.
        // The array is divided into chunks of 8 bytes, each corresponding to one long.
        try (ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) object) {
            buffer = new byte[byteArrayInputStream.available()];
            while ((bytesRead = byteArrayInputStream.read(buffer)) != -1) {
                ByteBuffer formFieldIdsByteBuffer = ByteBuffer.wrap(buffer, 0, bytesRead);

                // Ids are read back big-endian, matching convertSetToByteArr. Repeated ids
                // collapse in the set.
                while (formFieldIdsByteBuffer.remaining() >= 8) {
                    formCompIds.add(formFieldIdsByteBuffer.getLong());
                }
            }
        }
        return formCompIds;
    }
}
