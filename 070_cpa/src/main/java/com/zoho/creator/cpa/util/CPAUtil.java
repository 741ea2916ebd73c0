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
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains utility helper methods for all CPA and other features
 * <br/>
 *
 *
 */
public class CPAUtil
{
	private static final Logger LOGGER = Logger.getLogger(CPAUtil.class.getName());

	/**
	 * Check whether the production is OnPremise or not<br/>
	 * <br/>
	 * 
	 * @return true if the app version is OnPremise, else false
	 */
	public static boolean isOnPremiseVersion()
	{
		return PropertiesUtil.ZCProperties.isOnPremiseVersion();
	}

	/**
	 * Case-sensitive prefix check; a null name throws NullPointerException.
	 */
	public static boolean isChildRelationShipName(String fieldName)
	{
		return fieldName.startsWith("_c_");
	}

	/**
	 * To provide default range
	 * 
	 * @return default range in with start and end
	 */

	public static Range getDefaultRange()
	{
		// The range starts at 1 and ends at 200.
		return Range.getInstance(1, 200);
	}

	/**
	 * Provides the default <code>PersistenceOption</code> for scenarios where it might be required
	 * 
	 * @return default PersistenceOptions
	 */
	public static PersistenceOption[] getDefaultPersistenceOptions()
	{
		// A fresh array is built on each call, so a caller may change its copy without affecting
		// others.
		return new PersistenceOption[] { PersistenceOption.SelectionFieldOption.DO_NOT_ALLOW_OTHER_OPTION };
	}

	/**
	 * Generates the next unique value for the given column
	 */
	public static Object generateUniqueValue(TableDefinition td, String column) throws DataProcessException
	{
		UniqueValueGeneration uvg = td.getColumnDefinitionByName(column).getUniqueValueGeneration();

		// A column without unique value generation yields null, not an exception.
		if (uvg != null)
		{
			String generatorName = uvg.getGeneratorName();
			SequenceGenerator gen = SequenceGeneratorRepository.get(generatorName);
			// On the first request, generators are initialised for the whole table, then the
			// lookup is repeated once.
			if (gen == null)
			{
				try
				{
					SequenceGeneratorRepository.initGeneratorValues(td);
					gen = SequenceGeneratorRepository.get(generatorName);
				}
				catch (Exception e)
				{
					throw new DataProcessException("Problem in initializing the SequenceGenerator for the tableName : " + td.getTableName(), e);
				}
			}
			return gen.nextValue();
		}
		return null;
	}

	@Deprecated
	public static Set getFirstIndexValueSetForQuery(SelectQuery query) throws Exception
	{
		Set<Object> set = new HashSet<Object>();

		// Try-with-resources closes the data set even when reading fails. Values come from column
		// 1, and duplicates collapse in the set.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query))
		{
			while (dataSet.next())
			{
				set.add(dataSet.getValue(1));
			}
			return set;
		}
	}

	/**
	 * Concatenates all the strings without any additional character in between
	 *<br/>
	 *<br/> how to use it
	 *<br/> <code>CPAUtil.concatenate(CPAUtil.concatenate(firstString, "."), colName)</code>
     * 
	 * @param strings : variable length of Strings
	 * @return concatenated string
	 */
	public static String concatenate(String... strings)
	{
		StringBuilder builder = new StringBuilder();
		for (String str : strings)
		{
			builder.append(str);
		}
		return builder.toString();
	}

	public static String concatenate(List<String> strings)
	{
		StringBuilder builder = new StringBuilder();
		for (String str : strings)
		{
			builder.append(str);
		}
		return builder.toString();
	}

	/**
	 * Null is never trivial. Other values are compared by their toString form against the
	 * configured trivial strings.
	 */
	public static boolean isTrivialValue(Object value)
	{
		if (value == null)
		{
			return false;
		}

		return SetupVariantHandler.getInstance().getTrivialValues().contains(value.toString());
	}

	public static StringBuilder getStackTraces(StackTraceElement[] trace)
	{
		StringBuilder builder = new StringBuilder();
		if (trace != null)
		{
			for (StackTraceElement element : trace)
			{
				builder.append("\n\tat ").append(element);
			}
		}
		return builder;
	}

	/**
	 * Formats the given list as a String, expanding nested lists and object arrays
	 *
	 * @return List of given objects as String
	 */

	public static String getListAsString(List<Object> list)
	{
		// The output has the same "[a, b]" shape as List.toString, but nested lists and object
		// arrays are expanded: [1, [2, 3], Object[]{4, 5}] gives "[1, [2, 3], [4, 5]]".
		Iterator<Object> iterator = list.iterator();
		if (!iterator.hasNext())
		{
			return "[]";
		}

		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (;;)
		{
			Object elt = iterator.next();
			// A null element falls through to append and prints as "null".
			if (elt == null || !elt.getClass().isArray())
			{
				if (elt instanceof List)
				{
					sb.append(getListAsString((List) elt));
				}
				else
				{
					sb.append(elt);
				}
			}
			else
			{
				sb.append(Arrays.toString((Object[]) elt));
			}

			if (!iterator.hasNext())
			{
				return sb.append(']').toString();
			}
			sb.append(',').append(' ');
		}

	}

	/**
	 * The pattern needs at least one capturing group, since group 1 is returned. The search looks
	 * for the pattern anywhere in the string, and no match throws IllegalArgumentException.
	 */
	public static String getPatternMatch(Pattern pattern, String actualString)
	{
		String result;
		Matcher matcher = pattern.matcher(actualString);
		if (matcher.find())
		{
			result = matcher.group(1);
		}
		else
		{
			throw new IllegalArgumentException("Given pattern not found in the given String");
		}

		return result;
	}

	public static boolean isPatternMatched(Pattern pattern, String errorMessage)
	{
		boolean result = false;
		// find() accepts a match anywhere in the message; the whole string does not have to match.
		Matcher matcher = pattern.matcher(errorMessage);
		if (matcher.find())
		{
			result = true;
		}
		return result;
	}
}
