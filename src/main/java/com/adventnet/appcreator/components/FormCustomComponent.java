/*
 * Describes one custom component on a form: names, display name, tooltip, component, action and
 * event type codes, an action details table, a click workflow and its cache, a backing Row, and
 * flags. The flags cover import, deletion and which workflows the component has. The setters for
 * display name, component type and tooltip also record the source line under a key the caller
 * chooses in propertyLineNOHash, and getLineNO reads that line back. Type and event codes stay -1
 * until set.
 */
package com.adventnet.appcreator.components;

import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

public class FormCustomComponent
{
	Hashtable propertyLineNOHash = new Hashtable();
	boolean isImportApp = false;
	boolean isFormCustCompDeleted = false;
	boolean hasValidate = false;
	boolean hasSuccess = false;
	boolean hasClick = false;
	boolean hasWorkflow = false;
	String componentOldName = null;
	String componentName = null;
	String displayName = null;
	String tooltip = null;
	String clickCache = "";
	Integer compLineNO = 0;
	Integer parserLineNO = -1;
	int actType = -1;
	int compType = -1;
	int event = -1;
	int lineNo = 0;
	Hashtable actionHash = new Hashtable();
	WorkFlow onClickWorkflow = null;
	Row formCustCompRow = null;
	Boolean defaultButton = null;

	/**
	 * Sets the flag only when importApp is true; false leaves the default false, so both paths end
	 * in the same state.
	 */
	public FormCustomComponent( boolean importApp )
	{
		if( importApp )
		{
			setImportApplication( importApp );
		}
	}
	
	public void setImportApplication( boolean importApp )
	{
		isImportApp = importApp;
	}

	public boolean isDeleted()
	{
		return this.isFormCustCompDeleted;
	}

	public void setDeleted( boolean isFormCustCompDeleted )
	{
		this.isFormCustCompDeleted = isFormCustCompDeleted;
	}

	public void setComponentOldName( String componentName ) throws ComponentException
	{
		this.componentOldName = componentName;
	}
	
	public String getComponentOldName( )
	{
		return componentOldName;
	}
	
	/**
	 * Unboxes the stored line. A key that was never stored gives null, and unboxing that throws
	 * NullPointerException.
	 */
	public int getLineNO( Object key )
	{
		return (Integer)propertyLineNOHash.get( key );
	}
	
	private void storeLineNO( String key, int lineNO )
	{
		propertyLineNOHash.put( key, lineNO );
	}
	
	/**
	 * The line goes into compLineNO, not propertyLineNOHash, so getLineNO cannot return it.
	 */
	public void setComponentName( String componentNewName, int compLineNO )
	{
		this.compLineNO = compLineNO;
		this.componentName = componentNewName;
	}

	public String getComponentName()
	{
		return this.componentName;
	}

	public void setDisplayName( String dName, String key, int lineNum)
	{
		this.storeLineNO( key, lineNum );
		this.displayName = dName;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setParser_LineNO( Integer parserLineNO )
	{
		this.parserLineNO = parserLineNO;
	}

	public Integer getParser_LineNO(  )
	{
		return this.parserLineNO;
	}
	
	public void setActionType( int actType )
	{
		this.actType = actType;
	}
	
	public int getActionType(  )
	{
		return this.actType;
	}
	
	public void setCompType( int compType, String key, int lineNum )
	{
		this.storeLineNO( key, lineNum);
		this.compType = compType;
	}
	
	public int getCompType(  )
	{
		return this.compType;
	}
	
	public void setEventType( int event )
	{
		this.event = event;
	}
	
	public int getEventType(  )
	{
		return this.event;
	}
	
	public void setToolTip( String tooltip,  String key, int lineNum )
	{
		this.storeLineNO( key, lineNum);
		this.tooltip = tooltip;
	}
	
	public String getToolTip(  )
	{
		return this.tooltip;
	}
	
	/**
	 * Keeps the caller's table itself, not a copy, so later changes made by the caller show
	 * through.
	 */
	public void setActionDetails( Hashtable functionHash )
	{
		actionHash = functionHash;
	}
	
	public Hashtable getActionDetails(  )
	{
		return actionHash;
	}
	
	public void setLineNo( int lineNo )
	{
		this.lineNo = lineNo;
	}
	
	public int getLineNo(  )
	{
		return this.lineNo;
	}

	/**
	 * These Boolean parameters are unboxed into primitive fields, so passing null throws
	 * NullPointerException.
	 */
	public void setOnValidateWorkflow( Boolean validate )
	{
		hasValidate = validate;
	}

	public boolean hasOnValidateWorkflow(  )
	{
		return this.hasValidate;
	}

	public void setOnSuccessWorkflow( Boolean success )
	{
		hasSuccess = success;
	}

	public boolean hasOnSuccessWorkflow(  )
	{
		return this.hasSuccess;
	}
	
	/**
	 * This overload sets only the hasClick flag; the WorkFlow overload below stores the workflow,
	 * and neither updates the other.
	 */
	public void setOnClickWorkflow( Boolean click )
	{
		hasClick = click;
	}

	public boolean hasOnClickWorkflow(  )
	{
		return this.hasClick;
	}
	
	public void setOnClickWorkflow( WorkFlow workflow )
	{
		this.onClickWorkflow = workflow;
	}
	
	public WorkFlow getOnClickWorkflow( )
	{
		return this.onClickWorkflow;
	}

	public void setOnClickWorkflowCache( String clickCache )
	{
		this.clickCache = clickCache;
	}

	public String getOnClickWorkflowCache( )
	{
		return clickCache;
	}
	
	public void setFormCustCompRow( Row formCustCompRow )
	{
		this.formCustCompRow = formCustCompRow;
	}
	
	public Row getFormCustCompRow( )
	{
		return this.formCustCompRow;
	}

	public void setWorkflow( Boolean hasWorkflow )
	{
		this.hasWorkflow = hasWorkflow;
	}
	
	public boolean hasWorkflow()
	{
		return this.hasWorkflow;
	}
	
	public void setDefaultButtonProperty( Boolean defaultButton )
	{
		this.defaultButton = defaultButton;
	}

	/**
	 * Returns the Boolean typed as Object; it is null until setDefaultButtonProperty runs.
	 */
	public Object getDefaultButtonProperty()
	{
		return this.defaultButton;
	}
}
