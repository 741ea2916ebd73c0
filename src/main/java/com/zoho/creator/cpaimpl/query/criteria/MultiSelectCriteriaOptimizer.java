/*
 * Merges two multi-select conditions joined by AND or OR into one equivalent condition, or a
 * constant true/false condition, when the pair allows it. optimiseMSCriteria sorts the pair of
 * operators into a category with getMSOperatorPairSet and hands both criteria to the matching
 * handler. Each handler returns null when it finds no simpler form, so callers must keep the
 * original pair on null. Merged value sets are capped at six values for HAS_ANY and NOT_HAS_ANY
 * and three for HAS_ALL and NOT_HAS_ALL.
 */
package com.zoho.creator.cpaimpl.query.criteria;

import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.query.criteria.FieldCriteria.RelOperator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class MultiSelectCriteriaOptimizer
{

	/**
	 * Returns null for the OTHERS category, for example HAS_ANY paired with HAS_ALL, or when the
	 * chosen handler finds no rewrite. Both criteria must carry a MultiSelectOperator, or the
	 * casts throw ClassCastException.
	 */
	public static FieldCriteria optimiseMSCriteria(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator)  
	{
		FieldCriteria fieldCriteria = null;
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria1.getCriterion().getOperator();
		MultiSelectOperator operator2 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		MSOperatorPairSet msOperatorPairSet = getMSOperatorPairSet(operator1, operator2);
		
		switch(msOperatorPairSet) 
		{
			case HAS_WITH_NOT_HAS:
				fieldCriteria = handleHasAndNotHas(fieldCriteria1, fieldCriteria2, relOperator);
				break;
			case HAS_ANY_WITH_NOT_HAS_ANY:
				fieldCriteria = handleHasAnyAndNotHasAny(fieldCriteria1, fieldCriteria2, relOperator);
				break;
			case HAS_ALL_WITH_NOT_HAS_ALL:
				fieldCriteria = handleHasAllAndNotHasAll(fieldCriteria1, fieldCriteria2, relOperator);
				break;
			case HAS_WITH_OTHERS:
				fieldCriteria = handleHasAndOthers(fieldCriteria1, fieldCriteria2, relOperator);
				break;
			case NOT_HAS_WITH_OTHERS:
				fieldCriteria = handleNotHasAndOthers(fieldCriteria1, fieldCriteria2, relOperator);
				break;
			default:
				break;
		}
		return fieldCriteria;
	}
	
	
	/**
	 * The order of checks matters: the first three tests catch pairs from one family, including an
	 * operator paired with itself, so the later HAS and NOT_HAS tests only see mixed-family pairs.
	 */
	private static MSOperatorPairSet getMSOperatorPairSet(MultiSelectOperator operator1, MultiSelectOperator operator2) 
	{
		if((operator1.equals(MultiSelectOperator.HAS) || operator1.equals(MultiSelectOperator.NOT_HAS)) && 
				(operator2.equals(MultiSelectOperator.HAS) || operator2.equals(MultiSelectOperator.NOT_HAS)))
		{
			return MSOperatorPairSet.HAS_WITH_NOT_HAS;
		}
		else if((operator1.equals(MultiSelectOperator.HAS_ANY) || operator1.equals(MultiSelectOperator.NOT_HAS_ANY)) && 
				(operator2.equals(MultiSelectOperator.HAS_ANY) || operator2.equals(MultiSelectOperator.NOT_HAS_ANY)))
		{
			return MSOperatorPairSet.HAS_ANY_WITH_NOT_HAS_ANY;
		}
		else if((operator1.equals(MultiSelectOperator.HAS_ALL) || operator1.equals(MultiSelectOperator.NOT_HAS_ALL)) && 
				(operator2.equals(MultiSelectOperator.HAS_ALL) || operator2.equals(MultiSelectOperator.NOT_HAS_ALL)))
		{
			return MSOperatorPairSet.HAS_ALL_WITH_NOT_HAS_ALL;
		}
		else if(operator1.equals(MultiSelectOperator.HAS) && (operator2.equals(MultiSelectOperator.HAS_ANY) || 
				operator2.equals(MultiSelectOperator.NOT_HAS_ANY) || operator2.equals(MultiSelectOperator.HAS_ALL) ||
				operator2.equals(MultiSelectOperator.NOT_HAS_ALL)) || operator2.equals(MultiSelectOperator.HAS) && 
				(operator1.equals(MultiSelectOperator.HAS_ANY) || operator1.equals(MultiSelectOperator.NOT_HAS_ANY) ||
				operator1.equals(MultiSelectOperator.HAS_ALL) || operator1.equals(MultiSelectOperator.NOT_HAS_ALL)))
		{
			return MSOperatorPairSet.HAS_WITH_OTHERS;
		}
		else if(operator1.equals(MultiSelectOperator.NOT_HAS) && (operator2.equals(MultiSelectOperator.HAS_ANY) || 
				operator2.equals(MultiSelectOperator.NOT_HAS_ANY) || operator2.equals(MultiSelectOperator.HAS_ALL) ||
				operator2.equals(MultiSelectOperator.NOT_HAS_ALL)) || operator2.equals(MultiSelectOperator.NOT_HAS) && 
				(operator1.equals(MultiSelectOperator.HAS_ANY) || operator1.equals(MultiSelectOperator.NOT_HAS_ANY) ||
				operator1.equals(MultiSelectOperator.HAS_ALL) || operator1.equals(MultiSelectOperator.NOT_HAS_ALL)))
		{
			return MSOperatorPairSet.NOT_HAS_WITH_OTHERS;
		}
		return MSOperatorPairSet.OTHERS;
	}
	
	/**
	 * Both criteria hold one value each. Same operator and same value returns the first criteria
	 * as is. Same operator and different values turns into a set operator: HAS a OR HAS b becomes
	 * HAS_ANY {a,b}, and under AND it becomes HAS_ALL {a,b}. NOT_HAS becomes NOT_HAS_ALL under OR
	 * and NOT_HAS_ANY under AND. Any RelOperator other than OR is handled as AND.
	 */
	public static FieldCriteria handleHasAndNotHas(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator) 
	{
		Field field = fieldCriteria1.getCriterion().getField();
		boolean isOr = relOperator.equals(RelOperator.OR) ? true : false;
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria1.getCriterion().getOperator();
		MultiSelectOperator operator2 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		// A set, so two equal values collapse and size 1 means the values match.
		Set<Object> values = new HashSet<>();
		values.add(fieldCriteria1.getCriterion().getValue());
		values.add(fieldCriteria2.getCriterion().getValue());
		FieldCriteria fieldCriteria = null;
		if(operator1.equals(operator2)) 
		{
			if(values.size() == 1) 
			{
				fieldCriteria = fieldCriteria1;
			}
			else 
			{
				if(isOr) 
				{
					fieldCriteria = new FieldCriteria(field, values, operator1.equals(MultiSelectOperator.HAS) ? MultiSelectOperator.HAS_ANY : MultiSelectOperator.NOT_HAS_ALL);
				}
				else 
				{
					fieldCriteria = new FieldCriteria(field, values, operator1.equals(MultiSelectOperator.HAS) ? MultiSelectOperator.HAS_ALL : MultiSelectOperator.NOT_HAS_ANY);
				}
			}
		}
		else 
		{
			// HAS v with NOT_HAS v is always true under OR and never true under AND; with
			// different values no rewrite is found and null is returned.
			if(values.size() == 1) 
			{
				if(isOr) 
				{
					fieldCriteria = FieldCriteria.TRUE_CRITERIA;
				}
				else 
				{
					fieldCriteria = FieldCriteria.FALSE_CRITERIA;
				}
			}
		}
		return fieldCriteria;
	}
	
	/**
	 * Both values are read as collections. HAS_ANY under OR and NOT_HAS_ANY under AND merge into
	 * one condition over the union of values. HAS_ANY under AND and NOT_HAS_ANY under OR have no
	 * merge and return null.
	 */
	public static FieldCriteria handleHasAnyAndNotHasAny(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator) 
	{
		Field field = fieldCriteria1.getCriterion().getField();
		boolean isOr = relOperator.equals(RelOperator.OR) ? true : false;
		boolean isAnd = !isOr;
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria1.getCriterion().getOperator();
		MultiSelectOperator operator2 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		FieldCriteria fieldCriteria = null;
		if(operator1.equals(operator2)) 
		{
			Set<Object> values = new HashSet<>();
			values.addAll((Collection<Object>)fieldCriteria1.getCriterion().getValue());
			values.addAll((Collection<Object>)fieldCriteria2.getCriterion().getValue());
			// Example: HAS_ANY {a,b} OR HAS_ANY {b,c} has a union {a,b,c} of size 3, which is
			// within the limit, so it becomes HAS_ANY {a,b,c}. A union of seven values leaves the
			// pair alone.
			if(values.size() <= 6) 
			{
				if(operator1.equals(MultiSelectOperator.HAS_ANY) && isOr) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.HAS_ANY);
				}
				else if(operator1.equals(MultiSelectOperator.NOT_HAS_ANY) && isAnd) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.NOT_HAS_ANY);
				}
			}
		}
		else 
		{
			// An operator and its negation over the same value set cover every record, so OR gives
			// TRUE_CRITERIA and AND gives FALSE_CRITERIA. Order does not matter here because sets
			// are compared.
			Set<Object> values1 = new HashSet<>((Collection<Object>)fieldCriteria2.getCriterion().getValue());
			Set<Object> values2 = new HashSet<>((Collection<Object>)fieldCriteria1.getCriterion().getValue());
			if(values1.equals(values2)) 
			{
				if(isOr) 
				{
					fieldCriteria = FieldCriteria.TRUE_CRITERIA;
				}
				else 
				{
					fieldCriteria = FieldCriteria.FALSE_CRITERIA;
				}
			}
		}
		return fieldCriteria;
	}
	
	/**
	 * Mirrors the HAS_ANY handler, but HAS_ALL merges under AND and NOT_HAS_ALL merges under OR,
	 * and the union may hold at most three values.
	 */
	public static FieldCriteria handleHasAllAndNotHasAll(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator) 
	{
		Field field = fieldCriteria1.getCriterion().getField();
		boolean isOr = relOperator.equals(RelOperator.OR) ? true : false;
		boolean isAnd = !isOr;
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria1.getCriterion().getOperator();
		MultiSelectOperator operator2 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		FieldCriteria fieldCriteria = null;
		if(operator1.equals(operator2)) 
		{
			Set<Object> values = new HashSet<>();
			values.addAll((Collection<Object>)fieldCriteria1.getCriterion().getValue());
			values.addAll((Collection<Object>)fieldCriteria2.getCriterion().getValue());
			if(values.size() <= 3) 
			{
				if(operator1.equals(MultiSelectOperator.HAS_ALL) && isAnd) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.HAS_ALL);
				}
				else if(operator1.equals(MultiSelectOperator.NOT_HAS_ALL) && isOr) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.NOT_HAS_ALL);
				}
			}
		}
		else 
		{
			Set<Object> values1 = new HashSet<>((Collection<Object>)fieldCriteria1.getCriterion().getValue());
			Set<Object> values2 = new HashSet<>((Collection<Object>)fieldCriteria2.getCriterion().getValue());
			if(values1.equals(values2)) 
			{
				if(isOr) 
				{
					fieldCriteria = FieldCriteria.TRUE_CRITERIA;
				}
				else 
				{
					fieldCriteria = FieldCriteria.FALSE_CRITERIA;
				}
			}
		}
		return fieldCriteria;
	}
	
	/**
	 * Handles HAS v paired with a set operator over S. The swap puts the HAS criteria first. From
	 * there on operator1 and valueSet2 describe the other criteria, even though the names suggest
	 * the first.
	 */
	public static FieldCriteria handleHasAndOthers(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator) 
	{
		Field field = fieldCriteria1.getCriterion().getField();
		boolean isOr = relOperator.equals(RelOperator.OR) ? true : false;
		boolean isAnd = !isOr;
		if(fieldCriteria2.getCriterion().getOperator().equals(MultiSelectOperator.HAS)) 
		{
			FieldCriteria temp = fieldCriteria1;
			fieldCriteria1 = fieldCriteria2;
			fieldCriteria2 = temp;
		}
		
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		Set<Object> valueSet2 = new HashSet<>((Collection<Object>)fieldCriteria2.getCriterion().getValue());
		Set<Object> values = new HashSet<>();
		// values is S with v added. For example, with S = {a,b} and v = c it is {a,b,c}.
		values.add(fieldCriteria1.getCriterion().getValue());
		values.addAll(valueSet2);
		FieldCriteria fieldCriteria = null;
		if(operator1.equals(MultiSelectOperator.HAS_ANY) || operator1.equals(MultiSelectOperator.HAS_ALL)) 
		{
			if(isOr) 
			{
				// HAS v OR HAS_ANY S is HAS_ANY over S plus v. HAS v OR HAS_ALL S reduces to HAS v
				// when v is in S, because HAS_ALL S then implies HAS v.
				if(operator1.equals(MultiSelectOperator.HAS_ANY) && values.size() <= 6) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.HAS_ANY);
				}
				else if(operator1.equals(MultiSelectOperator.HAS_ALL) && valueSet2.contains(fieldCriteria1.getCriterion().getValue())) 
				{
					fieldCriteria = fieldCriteria1;
				}
			}
			else 
			{
				// HAS v AND HAS_ALL S becomes HAS_ALL over S plus v, limited to three values. HAS
				// v AND HAS_ANY S reduces to HAS v when v is in S.
				if(operator1.equals(MultiSelectOperator.HAS_ALL) && values.size() <= 3) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.HAS_ALL);
				}
				else if(operator1.equals(MultiSelectOperator.HAS_ANY) && valueSet2.contains(fieldCriteria1.getCriterion().getValue())) 
				{
					fieldCriteria = fieldCriteria1;
				}
			}
		}
		else 
		{
			// When v is in S, HAS v AND NOT_HAS_ANY S can never hold, and HAS v OR NOT_HAS_ALL S
			// always holds. Any other pairing returns null.
			if(valueSet2.contains(fieldCriteria1.getCriterion().getValue())) 
			{
				if(operator1.equals(MultiSelectOperator.NOT_HAS_ANY) && isAnd) 
				{
					fieldCriteria = FieldCriteria.FALSE_CRITERIA;
				}
				else if(operator1.equals(MultiSelectOperator.NOT_HAS_ALL) && isOr) 
				{
					fieldCriteria = FieldCriteria.TRUE_CRITERIA;
				}
			}
		}
		return fieldCriteria;
	}
	
	/**
	 * Handles NOT_HAS v paired with a set operator over S. It mirrors handleHasAndOthers, with the
	 * roles of AND and OR and of ANY and ALL swapped. As there, operator1 and valueSet2 describe
	 * the non-NOT_HAS criteria after the swap.
	 */
	public static FieldCriteria handleNotHasAndOthers(FieldCriteria fieldCriteria1, FieldCriteria fieldCriteria2, RelOperator relOperator) 
	{
		Field field = fieldCriteria1.getCriterion().getField();
		boolean isOr = relOperator.equals(RelOperator.OR) ? true : false;
		boolean isAnd = !isOr;
		if(fieldCriteria2.getCriterion().getOperator().equals(MultiSelectOperator.NOT_HAS)) 
		{
			FieldCriteria temp = fieldCriteria1;
			fieldCriteria1 = fieldCriteria2;
			fieldCriteria2 = temp;
		}
		MultiSelectOperator operator1 = (MultiSelectOperator)fieldCriteria2.getCriterion().getOperator();
		Set<Object> valueSet2 = new HashSet<>((Collection<Object>)fieldCriteria2.getCriterion().getValue());
		Set<Object> values = new HashSet<>();
		values.add(fieldCriteria1.getCriterion().getValue());
		values.addAll(valueSet2);
		FieldCriteria fieldCriteria = null;
		if(operator1.equals(MultiSelectOperator.HAS_ANY) || operator1.equals(MultiSelectOperator.HAS_ALL)) 
		{
			// With v in S, a record either lacks v, or has v and so satisfies HAS_ANY S. The OR is
			// therefore always true. Under AND, lacking v contradicts having all of S, so the
			// result is false.
			if(valueSet2.contains(fieldCriteria1.getCriterion().getValue()) && isOr && operator1.equals(MultiSelectOperator.HAS_ANY)) 
			{
				fieldCriteria = FieldCriteria.TRUE_CRITERIA;
			}
			else if(valueSet2.contains(fieldCriteria1.getCriterion().getValue()) && isAnd && operator1.equals(MultiSelectOperator.HAS_ALL)) 
			{
				fieldCriteria = FieldCriteria.FALSE_CRITERIA;
			}
		}
		else 
		{
			// NOT_HAS_ANY S with v in S implies NOT_HAS v, so under OR the pair reduces to NOT_HAS
			// v. NOT_HAS v OR NOT_HAS_ALL S becomes NOT_HAS_ALL over S plus v, limited to three
			// values.
			if(isOr) 
			{
				if(operator1.equals(MultiSelectOperator.NOT_HAS_ANY) && valueSet2.contains(fieldCriteria1.getCriterion().getValue())) 
				{
					fieldCriteria = fieldCriteria1;
				}
				else if(operator1.equals(MultiSelectOperator.NOT_HAS_ALL) && values.size() <= 3) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.NOT_HAS_ALL);
				}
			}
			else 
			{
				// Under AND, NOT_HAS_ANY merges into the union, limited to six values. NOT_HAS_ALL
				// S with v in S is implied by NOT_HAS v, so the pair reduces to NOT_HAS v.
				if(operator1.equals(MultiSelectOperator.NOT_HAS_ANY) && values.size() <= 6) 
				{
					fieldCriteria = new FieldCriteria(field, values, MultiSelectOperator.NOT_HAS_ANY);
				}
				else if(operator1.equals(MultiSelectOperator.NOT_HAS_ALL) && valueSet2.contains(fieldCriteria1.getCriterion().getValue())) 
				{
					fieldCriteria = fieldCriteria1;
				}
			}
		}
		return fieldCriteria;
	}

	/**
	 * Categories produced by getMSOperatorPairSet. OTHERS has no handler, so optimiseMSCriteria
	 * returns null for it.
	 */
	private enum MSOperatorPairSet 
	{
		HAS_WITH_NOT_HAS, HAS_ANY_WITH_NOT_HAS_ANY, HAS_ALL_WITH_NOT_HAS_ALL, HAS_WITH_OTHERS, NOT_HAS_WITH_OTHERS, OTHERS
	}	
}
