/*
 * Reads and writes comma-separated text with double quotes and backslash escapes, with every
 * setting held in constants so each parser, reader and writer made here agrees. One instance is
 * reached through getInstance. Readers and parseLine each build a fresh parser through
 * newCSVParser, while getCSVParser hands out the single parser built in the constructor.
 */
package com.zoho.creator.cpaimpl.bulkwrite.util;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/**
 * This is a single shared instance; every reader and every parseLine call gets its own parser
 * with the same settings.
 */
public class BulkWriteCSVUtil {

    private static final char SEPARATOR = ',';

    private static final char QUOTE_CHAR = '"';

    private static final char ESCAPE_CHAR = '\\';

    private static final BulkWriteCSVUtil INSTANCE = new BulkWriteCSVUtil();

    private final CSVParser csvParser;

    private BulkWriteCSVUtil() {
        this.csvParser = new CSVParserBuilder()
                .withSeparator(SEPARATOR)
                .withQuoteChar(QUOTE_CHAR)
                .withEscapeChar(ESCAPE_CHAR)
                .build();
    }

    public static BulkWriteCSVUtil getInstance() {
        return INSTANCE;
    }

    public CSVParser getCSVParser() {
        return csvParser;
    }

    public CSVReader createCSVReader(Reader reader) {
        return new CSVReaderBuilder(reader)
                .withCSVParser(newCSVParser())
                .build();
    }

    private static CSVParser newCSVParser() {
        return new CSVParserBuilder()
                .withSeparator(SEPARATOR)
                .withQuoteChar(QUOTE_CHAR)
                .withEscapeChar(ESCAPE_CHAR)
                .build();
    }

    public CSVWriter createCSVWriter(StringWriter stringWriter) {
        // Lines end with "\n", which toCSVLine later trims away.
        return new CSVWriter(stringWriter, SEPARATOR, QUOTE_CHAR, ESCAPE_CHAR, "\n");
    }

    public String[] parseLine(String line) throws IOException {
        return newCSVParser().parseLine(line);
    }

    public String toCSVLine(String[] fields) throws IOException {
        try (StringWriter stringWriter = new StringWriter();
             CSVWriter csvWriter = createCSVWriter(stringWriter)) {
            // Passing false quotes only the fields that need it, so {"a","b,c"} becomes a,"b,c".
            csvWriter.writeNext(fields, false);
            // trim drops the "\n" terminator along with any leading or trailing whitespace of the
            // whole line.
            return stringWriter.toString().trim();
        }
    }
}
