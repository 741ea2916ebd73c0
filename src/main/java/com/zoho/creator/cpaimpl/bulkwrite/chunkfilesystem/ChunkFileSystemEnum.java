package com.zoho.creator.cpaimpl.bulkwrite.chunkfilesystem;

public class ChunkFileSystemEnum {
    /**
     * May change once created after writer is closed
     */
    public enum Status {
        /**
         * These int values are what the status column stores. Changing them changes how stored
         * rows are read.
         */
        CREATED(1), COMPLETED(0);
        private final int intValue;

        Status(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
