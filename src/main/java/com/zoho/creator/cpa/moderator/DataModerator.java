/*
 * Bundles a formatter, a sanitizer and the persistence options into one holder whose fields never
 * change after construction. getDataSanitizer and getSanitizer return the same sanitizer.
 */
package com.zoho.creator.cpa.moderator;

import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.sanitizer.DataSanitizer;

public class DataModerator {

	 private final DataFormatter formatter;

    private final DataSanitizer dataSanitizer;

    /**
     * The array is kept and returned as given, not copied, so changes a caller makes to its
     * elements show through here.
     */
    private final PersistenceOption[] persistenceOptions ;

    public DataModerator(DataFormatter formatter, DataSanitizer dataSanitizer,  PersistenceOption[] persistenceOptions) {
        this.formatter = formatter;
        this.dataSanitizer = dataSanitizer;
        this.persistenceOptions = persistenceOptions;
    }

    public DataFormatter getFormatter() {
        return formatter;
    }



    public DataSanitizer getDataSanitizer() {
        return dataSanitizer;
    }

    public DataSanitizer getSanitizer() {
        return dataSanitizer;
    }

    public PersistenceOption[] getPersistenceOptions() {
        return persistenceOptions;
    }
}
