package com.zoho.creator.cpa.moderator;

import com.zoho.creator.cpa.formatter.DataFormatter;

/**
 * Moderator instance contains the data formatter, data sanitizer and persistence options used while inserting / updating the data
 */
public class DataModerator {
    /**
     * The fields are final, but the constructor checks nothing, so any of them may be null.
     */
    private final DataFormatter formatter;
    private final DataSanitizer sanitizer;

    /**
     * The array is kept and returned by reference, so changes made to it through the caller or the
     * getter affect this moderator.
     */
    private final PersistenceOption[] persistenceOptions;

    /**
     * Constructs an instance of {@link DataModerator} with the given formatter, sanitizer and persistence options.
     *
     * @param formatter          - data formatter
     * @param sanitizer          - data sanitizer
     * @param persistenceOptions - persistence options
     */
    public DataModerator(DataFormatter formatter, DataSanitizer sanitizer, PersistenceOption[] persistenceOptions) {
        this.formatter = formatter;
        this.sanitizer = sanitizer;
        this.persistenceOptions = persistenceOptions;
    }

    public DataFormatter getFormatter() {
        return formatter;
    }

    public DataSanitizer getSanitizer() {
        return sanitizer;
    }

    public PersistenceOption[] getPersistenceOptions() {
        return persistenceOptions;
    }
}
