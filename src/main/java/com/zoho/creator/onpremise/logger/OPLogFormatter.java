/*
 * Formats log records by resolving the message through the record's resource bundle and then
 * filling in its parameters with a masking message format. Placeholders typed e, # or x, such as
 * {1,e}, become an empty string, while plain placeholders are formatted as usual. Each thread
 * keeps its own ExtendedMessageFormat, and its pattern is reset for every message.
 */
package com.zoho.creator.onpremise.logger;

import com.adventnet.mfw.logging.DefaultFormatter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.BiConsumer;
import java.util.logging.LogRecord;

import org.apache.commons.text.ExtendedMessageFormat;
import org.apache.commons.text.FormatFactory;

public class OPLogFormatter extends DefaultFormatter {

	/**
	 * API for masking the data of the log message which is retrieved with type modifiers like {0,e} or {0,#} or {0,x}
	 * by appending an empty string in place of the value.
	 * 
	 * @param msg the value of {0,e} or {0,#} or {0,x} formatted params
	 * @param sb StringBuffer to which the masked data should be appended
	 */
	protected static void encryptMessage(String msg, StringBuffer sb) {
		sb.append("");
	}

	/**
	 * The returned factory ignores the format name, arguments and locale and hands back one shared
	 * Format, which passes the value's String.valueOf text to the consumer; parsing is not
	 * supported.
	 */
	protected static FormatFactory newMaskingFormatFactory(final BiConsumer<String, StringBuffer> consumer) {
		final Format obFormat = new Format() {
			@Override
			public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
				consumer.accept(String.valueOf(obj), toAppendTo);
				return toAppendTo;
			}

			@Override
			public Object parseObject(String source, ParsePosition pos) { throw new UnsupportedOperationException(); }
		};
		return (name, arguments, locale) -> obFormat;
	}

	protected static MessageFormat newMaskingMessageFormat() {
		final Map<String, FormatFactory> registry = new HashMap<>();
		registry.put("e", newMaskingFormatFactory(OPLogFormatter::encryptMessage));
		registry.put("#", newMaskingFormatFactory(OPLogFormatter::encryptMessage));
		registry.put("x", newMaskingFormatFactory(OPLogFormatter::encryptMessage));
		return new ExtendedMessageFormat("", registry);
	}

	/**
	 * Kept per thread because applyPattern changes the format's state; each thread builds its own
	 * instance on first use.
	 */
	protected static final ThreadLocal<MessageFormat> MASK_THREAD_LOCAL  = ThreadLocal.withInitial(OPLogFormatter::newMaskingMessageFormat);

	@Override
	public String formatMessage(final LogRecord record) {
		String message = record.getMessage();
		ResourceBundle catalog = record.getResourceBundle();
		if (catalog != null) {
			try {
				// A missing key leaves the raw message to be used as the pattern.
				message = catalog.getString(message);
			}
			catch (final MissingResourceException e) { }
		}

		Object[] parameters = record.getParameters();

		if (parameters == null || parameters.length == 0) {
			return message;
		}
		else {
			// Only messages that name parameters 0 to 3 are formatted; a message whose only
			// placeholder is {4} comes back with its braces intact, even though parameters exist.
			if (message.contains("{0") || message.contains("{1") || message.contains("{2") || message.contains("{3"))
				message = maskingMessageFormat(message, parameters);

			return message;
		}
	}

	protected synchronized String maskingMessageFormat(final String message, final Object[] parameters) {
		try {
			// Example: the pattern "id {0} key {1,e}" with ["u1", "s3"] gives "id u1 key ". A
			// malformed pattern throws, and the raw message is returned instead.
			final MessageFormat format = MASK_THREAD_LOCAL.get();
			format.applyPattern(message);
			return format.format(parameters);
		}
		catch (final Exception e) {
			return message;
		}
	}
}
