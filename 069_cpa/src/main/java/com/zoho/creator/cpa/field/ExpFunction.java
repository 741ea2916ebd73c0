/*
 * Expression that applies a named function to its arguments; it is created only through the
 * package's factory methods. The constructors fix the argument layout: single-field functions
 * store just the field, date-time functions add a target time zone, and advanced functions take
 * the array from their parameter object. getComponentFields reads that layout back to report which
 * fields the expression uses.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.params.expressionfield.AdvancedFunctionParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class ExpFunction extends ExpressionField {
	
	private Function function = null;
	/**
	 * Position matters, because getComponentFields casts entries by index. Any layout change must
	 * be mirrored there.
	 */
	private Object args[] = null;

	ExpFunction(NumericFunction function, ComponentField compField) {
		this.function = function;
		this.args = new Object[] {compField};
	}

	ExpFunction(DateFunction function, ComponentField compField) {
		this.function = function;
		this.args = new Object[] {compField};
	}
	
	ExpFunction(TimeFunction function, ComponentField compField) {
		this.function = function;
		this.args = new Object[] {compField};
	}
	
	ExpFunction(DateTimeFunction function, ComponentField compField, TimeZone toTimeZone) {
		this.function = function;
		this.args = new Object[] {compField, toTimeZone};
	}

	ExpFunction(AdvancedFunction function, AdvancedFunctionParams params) {
		this.function = function;
		this.args = params.getParams();
	}
	
	public Function getFunction() {
		return function;
	}

	public Object[] getArguments() {
		return args;
	}
	
	public List<ComponentField> getComponentFields() {
		List<ComponentField> compFields = new ArrayList<>();
		if(function instanceof NumericFunction) {
			compFields.add((ComponentField)args[0]);
		}
		else if(function instanceof DateFunction) {
			compFields.add((ComponentField)args[0]);
		}
		else if(function instanceof TimeFunction) {
			compFields.add((ComponentField)args[0]);
		}
		else if(function instanceof DateTimeFunction) {
			compFields.add((ComponentField)args[0]);
		}
		else if(function instanceof AdvancedFunction) {
			// CUSTOM_SORT reads its field from index 0, and GREAT_CIRCLE_DISTANCE reads its fields
			// from indexes 3 and 4. Other entries are not reported.
			if(function.equals(AdvancedFunction.CUSTOM_SORT)) {
				compFields.add((ComponentField)args[0]);
			} else if(function.equals(AdvancedFunction.GREAT_CIRCLE_DISTANCE)) {
				compFields.add((ComponentField)args[3]);
				compFields.add((ComponentField)args[4]);
			}
		}
		return compFields;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// Includes the alias compared by the parent, and args is compared element by element.
		if (!super.equals(o)) return false;
		ExpFunction that = (ExpFunction) o;
		return Objects.equals(function, that.function) &&
				Arrays.equals(args, that.args);
	}

	@Override
	public int hashCode() {
		int result = Objects.hash(super.hashCode(), function);
		result = 31 * result + Arrays.hashCode(args);
		return result;
	}
}
