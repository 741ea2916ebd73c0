/*
 * Serializes Instant values as strings formatted with the date format configured on the Jackson
 * mapper, reusing that format's pattern and time zone, so that instants follow the mapper's date
 * settings.
 */
package com.zoho.creator.devzone.rest.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;

public class DevZoneInstantSerializer extends JsonSerializer<Instant> {

    @Override
    public void serialize(Instant instant, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // The mapper's configured date format must be a SimpleDateFormat, or this cast throws
        // ClassCastException.
        SimpleDateFormat dateFormat = (SimpleDateFormat) serializerProvider.getConfig().getDateFormat();
        // The zone is required because an Instant has no date fields of its own, and formatting a
        // date pattern without a zone throws.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateFormat.toPattern()).withZone(dateFormat.getTimeZone().toZoneId());
        jsonGenerator.writeObject(formatter.format(instant));
    }
}
