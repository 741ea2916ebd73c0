/*
 * Holds one app variable: a fixed id, a data type, a name, a preset and a current value, the last
 * modifier, and a flag marking a current-value update. Equality and the hash code depend on the id
 * alone. Two Variable objects with the same id therefore match in sets and maps, whatever their
 * other fields hold.
 */
package com.zoho.creator.functionbean.util.appvariable;

import com.zoho.creator.functionbean.exception.VariableFnBeanException;

import java.util.Objects;

public class Variable
{
	private final Long variableId;

	private DataType dataType;

	private String variableName;

	private String presetValue;

	private String currentValue;

	private Long modifiedBy;

	private boolean isCurrentValueUpdated;

	/**
	 * Only the id and data type are set here; the name, values and modifier stay null until their
	 * setters run.
	 */
	public Variable(Long variableId, DataType dataType)
	{
		this.variableId = variableId;
		this.dataType = dataType;
		isCurrentValueUpdated = false;
	}

	public Long getAppVariableId()
	{
		return variableId;
	}

	public String getVariableName()
	{
		return variableName;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	/**
	 * The defined-value accessors read and write the presetValue field.
	 */
	public String getDefinedValue()
	{
		return presetValue;
	}

	public void setDefinedValue(String presetValue)
	{
		this.presetValue = presetValue;
	}

	public String getCurrentValue()
	{
		return currentValue;
	}

	public void setCurrentValue(String currentValue)
	{
		this.currentValue = currentValue;
	}

	public DataType getDataType()
	{
		return dataType;
	}

	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	public void setCurrentValueUpdated(boolean isCurrentValueUpdated)
	{
		this.isCurrentValueUpdated = isCurrentValueUpdated;
	}

	public boolean isCurrentValueUpdated()
	{
		return isCurrentValueUpdated;
	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	public enum DataType
	{
		STRING(0), INT(1), FLOAT(2), DATE(3), BOOLEAN(4), LIST(5), MAP(6);

		private final int intValue;

		DataType(int intValue)
		{
			this.intValue = intValue;
		}

		public boolean isBasicField()
		{
			// STRING, LIST and MAP give false.
			return this == INT || this == FLOAT || this == DATE || this == BOOLEAN;
		}

		/**
		 * An unknown code such as 7 throws the checked VariableFnBeanException with
		 * NO_SUCH_DATA_TYPE.
		 */
		public static DataType getDataTypeFromInt(int value) throws VariableFnBeanException
		{
			for (DataType dataType : DataType.values())
			{
				if (dataType.intValue == value)
				{
					return dataType;
				}
			}
			throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.NO_SUCH_DATA_TYPE, "NO_SUCH_DATA_TYPE");
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		Variable variable = (Variable) o;
		// Objects.equals treats two null ids as equal.
		return Objects.equals(variableId, variable.variableId);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(variableId);
	}

}
