package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's metadata error.
public class MetaDataException extends Exception {
    public MetaDataException(String message) {
        super(message);
    }

    public MetaDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetaDataException(Throwable cause) {
        super(cause);
    }
}
