/*
 * A DataModerator that passes its formatter, Deluge sanitizer and persistence options unchanged to
 * the superclass, and adds only access to the DelugeAdapter.
 */
package com.zoho.creator.delugecpa.moderator;

import com.zoho.creator.cpa.formatter.DataFormatter;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.delugecpa.interfaces.DelugeAdapter;

public class DelugeDataModerator extends DataModerator {

    /**
     * Fetched from DelugeAdapter.getInstance once per moderator, when the object is constructed.
     */
    private final DelugeAdapter delugeAdapter = DelugeAdapter.getInstance();

    public DelugeDataModerator(DataFormatter dataFormatter,
                               DelugeDataSanitizer delugeDataSanitizer, PersistenceOption... persistenceOptions) {
        super(dataFormatter, delugeDataSanitizer,
                persistenceOptions);
    }

    public DelugeAdapter getDelugeAdapter() {
        return delugeAdapter;
    }
}
