/*
 * Wraps a ZipOutputStream so it accepts only entries whose names follow the fixed list for a
 * ZipType, in that order. Each putNextEntry call takes the next expected name from a shared
 * iterator and rejects a mismatch or any extra entry with IllegalArgumentException. Closing with
 * names still left closes the streams, then throws.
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

import org.apache.commons.lang.StringUtils;

public class RestrictedZipOutputStream extends ZipOutputStream
{
	private final Iterator<String> zipEntryNameIterator;
	
	public static enum ZipType
	{
		SUBSCRIPTIONS_AND_USAGES("add-ons.xml", "transactions.csv"),
		PLATFORM_DATA;
		
		private final Set<String> zipEntryNames;
		private ZipType(String... zipEntryNames)
		{
			// LinkedHashSet keeps argument order and drops duplicates, so this order is the
			// required write order; PLATFORM_DATA gets an empty set and rejects every entry.
			this.zipEntryNames = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(zipEntryNames)));
		}
	}
	
	public RestrictedZipOutputStream(OutputStream out, ZipType zipType)
	{
		super(out);
		zipEntryNameIterator = zipType.zipEntryNames.iterator();
	}
	
	@Override
	public void putNextEntry(ZipEntry zipEntry) throws IOException
	{
		if (zipEntryNameIterator.hasNext())
		{
			// The name is taken before comparing, so a rejected entry still advances the iterator.
			String expectedEntryName = zipEntryNameIterator.next();
			if (expectedEntryName.equals(zipEntry.getName()))
			{
				super.putNextEntry(zipEntry);
			}
			else
			{
				throw new IllegalArgumentException("Expected entry name: " + expectedEntryName + ". But actual Entry Name: " + zipEntry.getName());
			}
		}
		else
		{
			throw new IllegalArgumentException("No more entries allowed");
		}
	}
	
	@Override
	public void close() throws IOException
	{
		// If names remain, this still closes this stream and the wrapped one, then throws.
		if (zipEntryNameIterator.hasNext())
		{
			// Drains the remaining names, e.g. "transactions.csv" if only add-ons.xml was written.
			String missingEntryNames = StringUtils.join(zipEntryNameIterator, ",");
			super.close();
			throw new IllegalArgumentException("Some zip entries are missing :: " + missingEntryNames);
		}
		else
		{
			super.close();
		}
	}
}
