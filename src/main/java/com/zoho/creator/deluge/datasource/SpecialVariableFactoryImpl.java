/*
 * Holds special variables in two registries: one keyed by a (type, group name, variable name)
 * identifier and one keyed by numeric variable ID. getInstance(VariableStore) fills the identifier
 * registry. getExecutionInstance fills the ID registry and sets isExecution, which decides which
 * registry getVariables reads. Lookups, existence checks and updates in either form work on either
 * instance, whatever the flag.
 */
package com.zoho.creator.deluge.datasource;

import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.deluge.livedata.SpecialIdentifier;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class SpecialVariableFactoryImpl implements SpecialVariableFactory
{
	private HashMap<SpecialIdentifier, SpecialVariable> identifierVsVariables;
	private HashMap<Long, SpecialVariable> idVsVariable;
	/**
	 * When true, getVariables lists the ID registry, otherwise the identifier registry, so
	 * variables added through the other addSpecialVariable overload are not listed.
	 */
	private boolean isExecution;
	
	private SpecialVariableFactoryImpl() {
		this.identifierVsVariables = new HashMap<SpecialIdentifier, SpecialVariable>();
		this.idVsVariable = new HashMap<Long, SpecialVariable>();
		this.isExecution = false;
	}
	
	private SpecialVariableFactoryImpl(boolean isExecution)
	{
		this.identifierVsVariables = new HashMap<SpecialIdentifier, SpecialVariable>();
		this.idVsVariable = new HashMap<Long, SpecialVariable>();
		this.isExecution = isExecution;
	}
	
	public static SpecialVariableFactoryImpl getInstance()
	{
		return new SpecialVariableFactoryImpl();
	}
	
	public static SpecialVariableFactoryImpl getInstance(boolean isExecution)
	{
		return new SpecialVariableFactoryImpl(isExecution);
	}
	
	public static SpecialVariableFactoryImpl getInstance(VariableStore variableStore)
	{
		SpecialVariableFactoryImpl variableFactory = getInstance();
		// A null store yields an empty factory.
		if(variableStore != null)
		{
			for(SpecialVariable variable:variableStore.getVariables())
			{
				SpecialIdentifier identifier = new SpecialIdentifier(variable.getSpecialType(), variable.getSpecialGroupName(), variable.getSpecialVariableName());
				variableFactory.addSpecialVariable(identifier, variable);
			}
		}
		return variableFactory;
	}
	
	public static SpecialVariableFactoryImpl getExecutionInstance(VariableStore variableStore)
	{
		SpecialVariableFactoryImpl variableFactory = getInstance(true);
		// Unlike getInstance(VariableStore), this needs a non-null store; each variable is keyed
		// by its own ID.
		for(SpecialVariable variable:variableStore.getVariables())
		{
			variableFactory.addSpecialVariable(variable.getSpecialVariableID(), variable);
		}
		return variableFactory;
	}
	
	public void addSpecialVariable(SpecialIdentifier identifier, SpecialVariable variable)
	{
		// Adding under a key that already exists replaces the earlier variable, and the same holds
		// for the ID registry below.
		identifierVsVariables.put(identifier, variable);
	}
	
	public void addSpecialVariable(Long variableId, SpecialVariable variable)
	{
		idVsVariable.put(variableId, variable);
	}
	
	public boolean hasSpecialVariable(Long variableID)
	{
		return idVsVariable.containsKey(variableID);
	}
	
	public boolean hasSpecialVariable(String type, String groupName, String variableName)
	{
		// A fresh identifier is built for each lookup, so a match depends on how SpecialIdentifier
		// defines equality and hash code.
		SpecialIdentifier identifier = new SpecialIdentifier(type, groupName, variableName);
		return identifierVsVariables.containsKey(identifier);
	}
	
	public SpecialVariable getSpecialVariable(Long variableID)
	{
		return idVsVariable.get(variableID);
	}
	
	public SpecialVariable getSpecialVariable(String type, String groupName, String variableName)
	{
		SpecialIdentifier identifier = new SpecialIdentifier(type, groupName, variableName);
		return identifierVsVariables.get(identifier);
	}
	
	@Override
	public List<SpecialVariable> getVariables(String type) 
	{
		if(isExecution)
		{
			// Returns a new list of the variables whose special type equals type; the order
			// follows the map's iteration order and is not fixed.
			return new ArrayList<SpecialVariable>(idVsVariable.values().stream().filter(variable->variable.getSpecialType().equals(type)).collect(Collectors.toList()));
		}
		return new ArrayList<SpecialVariable>(identifierVsVariables.values().stream().filter(variable->variable.getSpecialType().equals(type)).collect(Collectors.toList()));
	}

	public void updateSpecialVariable(String type, String groupName, String variableName, Object value) 
	{
		// The variable must already be registered: for a missing one the lookup returns null and
		// the setter call throws NullPointerException, and the same holds for the ID overload
		// below.
		SpecialVariable specialVariable = getSpecialVariable(type, groupName, variableName);
		specialVariable.setSpecialValue(value);
	}

	public void updateSpecialVariable(Long variableID, Object value)
	{
		SpecialVariable specialVariable = getSpecialVariable(variableID);
		specialVariable.setSpecialValue(value);
	}

	public void updateAllVariables()
	{
	}
}
