// Stand-in for the AI service client library's ToolParameterBean (parameter of a tool definition).
package com.zoho.cortex.tool.core;

import java.util.ArrayList;
import java.util.List;

public class ToolParameterBean {

	private String linkName;
	private String name;
	private String type;
	private String description;
	private Boolean required;
	private Object defaultValue;
	private List<String> enumValues = new ArrayList<>();
	private String pattern;
	private String format;
	private Object items;
	private Integer minItems;
	private Integer maxItems;
	private double minimum;
	private double maximum;
	private double multipleOf;
	private Boolean additionalProperties;
	private String objectSchema;

	public ToolParameterBean(String linkName, String name, String type, String description, Boolean required, Object defaultValue) {
		this.linkName = linkName;
		this.name = name;
		this.type = type;
		this.description = description;
		this.required = required;
		this.defaultValue = defaultValue;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public List<String> getEnumValues() {
		return enumValues;
	}

	public void setEnumValues(List<String> enumValues) {
		this.enumValues = enumValues;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Object getItems() {
		return items;
	}

	public void setItems(Object items) {
		this.items = items;
	}

	public Integer getMinItems() {
		return minItems;
	}

	public void setMinItems(Integer minItems) {
		this.minItems = minItems;
	}

	public Integer getMaxItems() {
		return maxItems;
	}

	public void setMaxItems(Integer maxItems) {
		this.maxItems = maxItems;
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	public double getMultipleOf() {
		return multipleOf;
	}

	public void setMultipleOf(double multipleOf) {
		this.multipleOf = multipleOf;
	}

	public Boolean getAdditionalProperties() {
		return additionalProperties;
	}

	public void setAdditionalProperties(Boolean additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	public String getObjectSchema() {
		return objectSchema;
	}

	public void setObjectSchema(String objectSchema) {
		this.objectSchema = objectSchema;
	}

}
