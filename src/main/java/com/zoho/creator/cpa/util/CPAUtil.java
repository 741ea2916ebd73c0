/*
 * Gathers static helpers for the data-processing layer. They cover default ranges and persistence
 * options, unique values from a table's sequence generator, string building, regex extraction, and
 * packing longs into bytes and back. The per-thread QUERY_PARAMS holder and DEFAULT_IF_NULL_LONG
 * are the shared state, and the holder starts empty on each thread. convertCollectionToByteArr
 * writes each long as eight big-endian bytes. convertByteArrInputStreamToSet reads them back into
 * a set, which drops order and duplicates.
 */
package com.zoho.creator.cpa.util;

import com.adventnet.db.persistence.SequenceGenerator;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPAUtil {
	/**
	 * Turns a null Long into 0: apply(null) gives 0L and apply(7L) gives 7L.
	 */
	public static DefaultIfNull<Long> DEFAULT_IF_NULL_LONG = new DefaultIfNull<Long>(0L);

	/**
	 * Query params of the current thread; empty until a caller sets them.
	 */
	public static final ThreadLocal<QueryParams> QUERY_PARAMS = ZSecThreadLocal.withInitial(() -> null);

	public static boolean isOnPremiseVersion() {
		return PropertiesUtil.ZCProperties.isOnPremiseVersion();
	}

	/**
	 * Checks only the "_c_" prefix; a null name throws NullPointerException.
	 */
	public static boolean isChildRelationShipName(String fieldName){
		return fieldName.startsWith("_c_");
	}

	public static Range getDefaultRange() {
		return Range.getInstance(1,200);
	}

	public static PersistenceOption[] getDefaultPersistenceOptions(){
		return new PersistenceOption[]{PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION};
	}

	/**
	 * Returns null when the column has no unique-value generation. Otherwise it looks up the named
	 * generator. If none is registered yet, it initialises the table's generators and looks again,
	 * wrapping any failure of that step in DataProcessException.
	 */
	public static Object generateUniqueValue(TableDefinition td, String column) throws DataProcessException {
		UniqueValueGeneration uvg = td.getColumnDefinitionByName(column)
				.getUniqueValueGeneration();
		if (uvg != null) {
			String generatorName = uvg.getGeneratorName();
			SequenceGenerator gen = SequenceGeneratorRepository.get(generatorName);
			if (gen == null) {
				try {
					SequenceGeneratorRepository.initGeneratorValues(td);
					gen = SequenceGeneratorRepository.get(generatorName);
				} catch (Exception e) {
					throw new DataProcessException(
							"Problem in initializing the SequenceGenerator for the tableName : " + td.getTableName(), e);
				}
			}

			return gen.nextValue();
		}
		return null;
	}

	@Deprecated
	public static Set getFirstIndexValueSetForQuery(SelectQuery query) throws Exception {
		Set<Object> set = new HashSet<>();
		// try-with-resources closes the data set even if reading fails. Only the first column of
		// each row is kept, and repeated values collapse in the set.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				set.add(dataSet.getValue(1));
			}
			return set;
		}
	}

	public static String concatenate(String... strings) {
		StringBuilder builder = new StringBuilder();
		for (String str : strings) {
			builder.append(str);
		}
		return builder.toString();
	}
	
	public static String concatenate(List<String> strings) {
		StringBuilder builder = new StringBuilder();
		for (String str : strings) {
			builder.append(str);
		}
		return builder.toString();
	}
	
	/**
	 * Compares the value's toString() text against the configured trivial values, so an Integer
	 * and a String with the same text get the same answer. Null is never trivial.
	 */
	public static boolean isTrivialValue(Object value) {
		if (value == null) {
			return false;
		}
		return SetupVariantHandler.getInstance().getTrivialValues().contains(value.toString());
	}

	/**
	 * Puts each element on its own line after a tab and "at", in the layout of a printed stack
	 * trace. A null array yields an empty builder.
	 */
	public static StringBuilder getStackTraces(StackTraceElement [] trace) {
		StringBuilder builder = new StringBuilder();
		if(trace != null) {
			for(StackTraceElement element : trace) {
				builder.append("\n\tat ").append(element);
			}
		}
		return builder;
	}
	
	/**
	 * Formats like List.toString but recurses into nested lists and prints object arrays by
	 * content rather than identity. An empty list gives "[]". Array elements must be object
	 * arrays, since an int[] throws ClassCastException at the cast.
	 */
	public static String getListAsString(List<Object> list) {
		Iterator<Object> iterator = list.iterator();
		if (! iterator.hasNext()) {
			return "[]";
		}
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		// The loop exits only through the return after the last element, which keeps a separator
		// from trailing.
		for (;;) {
			Object elt = iterator.next();
			if (elt != null && elt.getClass().isArray()) {
				sb.append(Arrays.toString((Object[]) elt));
			} else if(elt instanceof List) {
				sb.append(getListAsString((List) elt));
			} else {
				sb.append(elt);
			}
			if (! iterator.hasNext()) {
				return sb.append(']').toString();
			}
			sb.append(',').append(' ');
		}
	}

	public static String getPatternMatch(Pattern pattern, String actualString){
		return getPatternMatch(new Pattern[]{pattern}, actualString);
	}

	/**
	 * Tries the patterns in order and returns capture group 1 of the first one that finds a match
	 * anywhere in the string. Each pattern needs at least one group, or group(1) throws
	 * IndexOutOfBoundsException. If no pattern matches, IllegalArgumentException is thrown.
	 */
	public static String getPatternMatch(Pattern[] patterns, String actualString){
		for(Pattern pattern : patterns){
			Matcher matcher = pattern.matcher(actualString);
			if (matcher.find()) {
				return matcher.group(1);
			}
		}
		throw new IllegalArgumentException("Given pattern not found in the given String");
	}

	public static boolean isPatternMatched(Pattern pattern, String errorMessage) {
		return pattern.matcher(errorMessage).find();
	}

	/**
	 * Allocates exactly eight bytes per value, so three longs give a 24-byte array. A null element
	 * throws when it is unboxed.
	 */
	public static byte[] convertCollectionToByteArr(Collection<Long> values){
		ByteBuffer byteBuffer = ByteBuffer.allocate(Long.BYTES * values.size() );
		values.forEach(byteBuffer::putLong);
		byteBuffer.position(0);//Rewind the buffer to its start
		return byteBuffer.array();
	}

	/**
	 * The buffer is sized from available(), which for this stream is every unread byte, so the
	 * first read usually takes everything. A tail shorter than eight bytes is ignored: 20 bytes
	 * yield two longs. An empty stream gives an empty set.
	 */
	public static Set<Long> convertByteArrInputStreamToSet(ByteArrayInputStream byteArrayInputStream) throws IOException {
		Set<Long> values = new HashSet<>();
		byte[] buffer = new byte[byteArrayInputStream.available()];
		int bytesRead;
		while ((bytesRead = byteArrayInputStream.read(buffer)) != -1) {
			ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, bytesRead);
			while (byteBuffer.remaining() >= Long.BYTES) {
				values.add(byteBuffer.getLong());
			}
		}
		return values;
	}
}
