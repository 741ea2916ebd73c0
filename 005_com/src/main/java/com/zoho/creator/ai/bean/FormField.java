/*
 * Describes one form field: its name and optional link name, a Field.FieldType from the LLM
 * interface next to a numeric component type, and, for references, the referenced form and field
 * plus whether the relation is many-valued. It is a plain mutable holder, and each constructor
 * sets only its own arguments, leaving the rest null or false until a setter runs.
 */
package com.zoho.creator.ai.bean;

import com.zoho.llm_interface.bean.Field;

import java.util.List;

public class FormField {

	private String name;
	private String linkName;
	private Field.FieldType llmFieldType;
	/**
	 * Boxed, so it stays null when a constructor that omits it is used.
	 */
	private Integer componentType;
	private boolean nullable;
	private String refFormField;
	private String refForm;
	private boolean manyRelation;
	/**
	 * Stays null until setValues is called. getValues hands back the stored list itself, not a
	 * copy.
	 */
	private List<String> values;

	public FormField(String name) {
		this.name = name;
	}

	public FormField(String name, String linkName) {
		this.name = name;
		this.linkName = linkName;
	}

	public FormField(String name, Field.FieldType fieldType, Integer componentType) {
		this.name = name;
		this.llmFieldType = fieldType;
		this.componentType = componentType;
	}
	
	public Field.FieldType getLlmFieldType() {
		return llmFieldType;
	}

	public void setLlmFieldType(Field.FieldType llmFieldType) {
		this.llmFieldType = llmFieldType;
	}

	public Integer getComponentType() {
		return componentType;
	}

	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}
	
	public void setNullable(boolean isNullable) {
		this.nullable = isNullable;
	}
	
	public void setRefForm(String refForm) {
		this.refForm = refForm;
	}
	
	public void setManyRelation(boolean isManyRelation) {
		this.manyRelation = isManyRelation;
	}
	
	public void setRefFormField(String refFormField) {
		this.refFormField = refFormField;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isNullable() {
		return nullable;
	}

	public String getRefFormField() {
		return refFormField;
	}
	
	public List<String> getValues() {
		return this.values;
	}
	
	public void setValues(List<String> values) {
		this.values = values;
	}
	
	public String getRefForm() {
		return this.refForm;
	}
	
	public boolean isManyRelation() {
		return this.manyRelation;
	}
	
	public String getLinkName() {
		return linkName;
	}
	
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	
}
