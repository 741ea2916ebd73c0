/*
 * Writes a zip archive whose entries must match, in order, the fixed name list of the ZipType
 * given to the constructor. Each putNextEntry call takes the next expected name from one iterator
 * and compares it with the entry's name. Closing fails if any expected name was never written.
 */
package com.zoho.creator.dmo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;

public class RestrictedZipOutputStream extends ZipOutputStream {
    public enum ZipType {
        SUBSCRIPTIONS_AND_USAGES("add-ons.xml", "transactions.csv"),
        PLATFORM_DATA("solutionsSubscriptions.csv", "emailIdZuidMapping.csv", "preMigrationResult.csv"
                , "customFunctions.csv", "sharedUsersDeveloperInfo.csv");


        ZipType(String... zipEntryNames) {
            // LinkedHashSet keeps the declared order, so entries must arrive in that order, and a
            // repeated name would be kept only once.
            this.zipEntryNames = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(zipEntryNames)));
        }

        private final Set<String> zipEntryNames;

    }

    private final Iterator<String> zipEntryNameIterator;

    public RestrictedZipOutputStream(OutputStream out, ZipType zipType) {
        super(out);
        zipEntryNameIterator = zipType.zipEntryNames.iterator();
    }


    @Override
    public void putNextEntry(ZipEntry e) throws IOException {
        if(zipEntryNameIterator.hasNext()) {
            // The name is used up even when the check fails, so a retry is compared with the
            // following name.
            String nextZipEntryName = zipEntryNameIterator.next();
            if(nextZipEntryName.equals(e.getName())) {
                super.putNextEntry(e);
            } else {
                throw new IllegalArgumentException("Expected entry name: " + nextZipEntryName + ". But actual Entry Name: " + e.getName());
            }
        } else {
            // Reached once every name is used, for example on a third putNextEntry with
            // SUBSCRIPTIONS_AND_USAGES.
            throw new IllegalArgumentException("No more entries allowed");
        }
    }

    @Override
    public void close() throws IOException {
        if(zipEntryNameIterator.hasNext()) {
            // The stream and the underlying one are still closed before throwing. The join also
            // uses up the remaining names.
            String missingEntryNames = StringUtils.join(zipEntryNameIterator, ",");
            super.close();
            throw new IllegalArgumentException("Some zip entries are missing :: " + missingEntryNames);
        }
        super.close();
    }
}
