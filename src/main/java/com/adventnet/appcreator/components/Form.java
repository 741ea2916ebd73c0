/*
 * Models one form definition: names, layout widths with unit types, captcha and table-generation
 * flags, payment JSON, column-placed components, custom components, foreign-key mappings and
 * delete requests. It also holds a workflow object and a string cache for each load, submit,
 * success and web-call event in create, edit and delete modes. Components are grouped by column
 * number in componentHash. getCombinedFormComp reads only columns 1 and 2, and toString prints
 * that combined list inside a form block. Most members are plain accessors without validation; the
 * others create containers on first use or keep the first mapping.
 */
package com.adventnet.appcreator.components;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.wel.welobj.WorkFlow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class Form
{
	/**
	 * Workflow cache strings start empty rather than null, so a getter for an unset cache returns
	 * "".
	 */
	String updateCache = "";
	String changeCache = "";
	String initCache = "";
	String loadCache = "";
	String editLoadCache = "";
	String webCallCache = "";
	String editWebCallCache = "";
	String successCache = "";
	String editSuccessCache = "";
	String deleteSuccessCache = "";
	String submitCache = "";
	String editSubmitCache = "";
	String deleteSubmitCache = "";
	/**
	 * formOldName starts empty while formName starts null; toString prints formOldName.
	 */
	String formOldName = "";
	String formName = null;
	String displayName = null;
	String successMsg = null;
	String formwidth = null;
	String labelwidth = null;
	String fieldwidth = null;
	/**
	 * Width unit types default to "%" until a setter changes them; the widths themselves start
	 * null.
	 */
	String formwidthtype = "%";
	String labelwidthtype = "%";
	String fieldwidthtype = "%";
	String preCommitXml = null;
	Boolean captcha = false;
	/**
	 * generate stays null until setGenerateTable runs, so getGenerateTable can return null and
	 * callers that unbox it need a check.
	 */
	Boolean generate = null;
	/**
	 * Keyed by column number, with each list holding that column's components in the order they
	 * were added.
	 */
	Hashtable<Integer, List> componentHash = new Hashtable<Integer, List>();
	Hashtable<Integer, List> custCompHash = new Hashtable<Integer, List>();
	Hashtable changeHash = new Hashtable();
	Hashtable updateHash = new Hashtable();
	int parserLineNO = 0;
	/**
	 * Maps a foreign-key form name to a local field name; checkFk keeps the first mapping for each
	 * form.
	 */
	Hashtable fkHash = new Hashtable();
	List formSelectComponentList = new ArrayList();
	List actCompList = new ArrayList();
	int seqNO = 0;
	int genLineNo = 0;
	WorkFlow onSuccessWorkflow = null;
	WorkFlow onSubmitWorkflow = null;
	WorkFlow onLoadWorkflow = null;
	WorkFlow webCallWorkflow = null;
	WorkFlow onEditSuccessWorkflow = null;
	WorkFlow onEditSubmitWorkflow = null;
	WorkFlow onEditLoadWorkflow = null;
	WorkFlow onEditWebCallWorkflow = null;
	WorkFlow onDeleteSuccessWorkflow = null;
	WorkFlow onDeleteSubmitWorkflow = null;
	List formComponentDeleteList = new ArrayList();
	List formCustCompDeleteList = new ArrayList();
	/**
	 * Each table maps a component name to the line of its delete request. A repeated name adds a
	 * second list entry but replaces the stored line.
	 */
	Hashtable formComponentDeleteLineHash = new Hashtable();
	Hashtable formCustCompDeleteLineHash = new Hashtable();
	Hashtable formulaVarsHash = new Hashtable();
	int fieldAlignment = 1;
	JSONObject paymentConfig = null;
	
	public int getFieldAlignment()
	{
		return fieldAlignment;
	}
	
	public void setFieldAlignment( int fieldAlignment )
	{
		this.fieldAlignment = fieldAlignment;
	}

	public void setParserLineNO( int parserLineNO )
	{
		this.parserLineNO = parserLineNO;
	}

	public int getParserLineNO( )
	{
		return this.parserLineNO;
	}
	
	public void setDisplayName( String dName )
	{
		this.displayName = dName;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setSuccessMessage( String successMsg )
	{
		this.successMsg = successMsg;
	}

	public String getSuccessMessage()
	{
		return this.successMsg;
	}

	public void setFormName( String formNewName )
	{
		this.formName = formNewName;
	}

	public String getFormName()
	{
		return this.formName;
	}

	public void setPreCommitXml( String preCommitXml )
	{
		this.preCommitXml = preCommitXml;
	}

	public String getPreCommitXml()
	{
		return this.preCommitXml;
	}
	
	public void setFormOldName( String formName )
	{
		formOldName = formName;
	}

	public String getFormOldName()
	{
		return this.formOldName;
	}

	public void setCaptcha( Boolean captcha )
	{
		this.captcha = captcha;
	}

	public Boolean getCaptcha( )
	{
		return captcha;
	}
	
	public void setPaypalJson( JSONObject paymentConfig )
	{
		this.paymentConfig = paymentConfig;
	}

	public JSONObject getPaypalJson()
	{
		return this.paymentConfig;
	}

	/**
	 * Creates paymentConfig on first use, then sets one key. Any exception from put is caught and
	 * dropped, so a failed put leaves that key unset without telling the caller.
	 */
	public void addPaypalJson( String keys, Object properties )
	{
		try
		{
			if( paymentConfig == null )
			{
				paymentConfig = new JSONObject();
			}
			paymentConfig.put( keys, properties);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Records the flag together with the line it came from, which getGenerateTablePropertyLineNo
	 * returns later.
	 */
	public void setGenerateTable( Boolean generate, int genLineNo )
	{
		this.generate = generate;
		this.genLineNo = genLineNo;
	}

	public Boolean getGenerateTable()
	{
		return generate;
	}

	public int getGenerateTablePropertyLineNo()
	{
		return genLineNo;
	}

	/**
	 * Creates the column's list on first use and then appends to it, so order within a column is
	 * insertion order. Any int column is accepted; for example, a component added to column 3 is
	 * stored, but getCombinedFormComp never returns it.
	 */
	public void addFormComp( FormComponent formComponent, int column )
	{
		List componentList = null;
		if( componentHash.get( column ) == null )
		{
			componentList = new ArrayList();
			componentHash.put( column, componentList );
		}
		else
		{
			componentList = componentHash.get( column );
		}
		componentList.add( formComponent );
	}
	
	/**
	 * An unknown column gives a fresh empty list, so callers never get null. A known column
	 * returns the stored list itself, so edits to it change the form.
	 */
	public List getFormComp( int column )
	{
		List list = componentHash.get( column );
		if( list == null )
		{
			return new ArrayList();
		}
		
		return list;
	}

	/**
	 * Concatenates column 1 and then column 2, skipping a missing column; for example, [a,b] and
	 * [c] give [a,b,c]. Other column numbers are left out.
	 */
	public List getCombinedFormComp( )
	{
		List returnList = new ArrayList();
		
		List list1 = componentHash.get( 1 );
		List list2 = componentHash.get( 2 );
		
		if( list1 != null )
		{
			returnList.addAll( list1 );
		}
		
		if( list2 != null )
		{
			returnList.addAll( list2 );
		}
		
		return returnList;
	}

	public static void main(String[] args)
	{
		
	}

	/**
	 * Records localFieldName only when fkFormName has no mapping yet, so a second call for the
	 * same form keeps the first field. Hashtable rejects null, so a null form name or field name
	 * throws NullPointerException.
	 */
	public void checkFk( String localFieldName, String fkFormName, int lineNO ) throws PopulateException
	{
		if( getFkField( fkFormName ) == null )
		{
			fkHash.put( fkFormName, localFieldName );
		}
	}
	
	public String getFkField( String fkFormName )
	{
		return (String)fkHash.get( fkFormName );
	}
	
	public void addFormSelectComponent( FormComponent formComponent )
	{
		formSelectComponentList.add( formComponent );
	}
	
	public List getFormSelectComponentList()
	{
		return formSelectComponentList;
	}
	
	public int getSeqNO()
	{
		return seqNO;
	}
	
	public void setSeqNO( int seqNO )
	{
		this.seqNO = seqNO;
	}

	/**
	 * Writes formOldName, not formName, and then each combined component's toString inside braces.
	 */
	public String toString()
	{		
		StringBuffer sb = new StringBuffer();
		sb.append( "\nform " + formOldName + "\n{\n" );
		List componentList = getCombinedFormComp();
		for( int i = 0; i < componentList.size(); i++ )
		{
			sb.append( componentList.get( i ) );
		}
		sb.append( "\n}\n" );
		return sb.toString();
	}

	/**
	 * Each event has both a WorkFlow object and a separate string cache; setting one leaves the
	 * other unchanged.
	 */
	public void setOnSuccessWorkflow( WorkFlow workflow )
	{
		this.onSuccessWorkflow = workflow;
	}

	public WorkFlow getOnSuccessWorkflow( )
	{
		return onSuccessWorkflow;
	}

	public void setOnSubmitWorkflow( WorkFlow workflow )
	{
		this.onSubmitWorkflow = workflow;
	}

	public WorkFlow getOnSubmitWorkflow()
	{
		return onSubmitWorkflow;
	}

	public void setOnLoadWorkflow( WorkFlow workflow )
	{
		this.onLoadWorkflow = workflow;
	}

	public WorkFlow getOnLoadWorkflow( )
	{
		return onLoadWorkflow;
	}

	public void setOnEditSuccessWorkflow( WorkFlow workflow )
	{
		this.onEditSuccessWorkflow = workflow;
	}

	public WorkFlow getOnEditSuccessWorkflow( )
	{
		return onEditSuccessWorkflow;
	}

	public void setOnEditSubmitWorkflow( WorkFlow workflow )
	{
		this.onEditSubmitWorkflow = workflow;
	}

	public WorkFlow getOnEditSubmitWorkflow()
	{
		return onEditSubmitWorkflow;
	}

	public void setOnEditLoadWorkflow( WorkFlow workflow )
	{
		this.onEditLoadWorkflow = workflow;
	}

	public WorkFlow getOnEditLoadWorkflow()
	{
		return onEditLoadWorkflow;
	}

	public void setOnDeleteSuccessWorkflow( WorkFlow workflow )
	{
		this.onDeleteSuccessWorkflow = workflow;
	}

	public WorkFlow getOnDeleteSuccessWorkflow( )
	{
		return onDeleteSuccessWorkflow;
	}

	public void setOnDeleteSubmitWorkflow( WorkFlow workflow )
	{
		this.onDeleteSubmitWorkflow = workflow;
	}

	public WorkFlow getOnDeleteSubmitWorkflow()
	{
		return onDeleteSubmitWorkflow;
	}

	public void setOnLoadWorkflowCache( String loadCache )
	{
		this.loadCache = loadCache;
	}

	public String getOnLoadWorkflowCache( )
	{
		return loadCache;
	}

	public void setOnEditLoadWorkflowCache( String editLoadCache )
	{
		this.editLoadCache = editLoadCache;
	}

	public String getOnEditLoadWorkflowCache( )
	{
		return editLoadCache;
	}

	public void setOnSubmitWorkflowCache( String submitCache )
	{
		this.submitCache = submitCache;
	}

	public String getOnSubmitWorkflowCache( )
	{
		return submitCache;
	}

	public void setOnEditSubmitWorkflowCache( String editSubmitCache )
	{
		this.editSubmitCache = editSubmitCache;
	}

	public String getOnEditSubmitWorkflowCache( )
	{
		return editSubmitCache;
	}

	public void setOnDeleteSubmitWorkflowCache( String deleteSubmitCache )
	{
		this.deleteSubmitCache = deleteSubmitCache;
	}

	public String getOnDeleteSubmitWorkflowCache( )
	{
		return deleteSubmitCache;
	}
	
	public void setOnSuccessWorkflowCache( String successCache )
	{
		this.successCache = successCache;
	}
	
	public void setOnEditSuccessWorkflowCache( String editSuccessCache )
	{
		this.editSuccessCache = editSuccessCache;
	}

	public void setOnDeleteSuccessWorkflowCache( String deleteSuccessCache )
	{
		this.deleteSuccessCache = deleteSuccessCache;
	}

	public String getOnChangeWorkflowCache()
	{
		return this.changeCache;
	}

	public void setOnChangeWorkflowCache( String changeCache )
	{
		this.changeCache = changeCache;
	}

	public String getOnUpdateWorkflowCache()
	{
		return this.updateCache;
	}

	public void setOnUpdateWorkflowCache( String updateCache )
	{
		this.updateCache = updateCache;
	}

	public String getOnSuccessWorkflowCache( )
	{
		return successCache;
	}

	public String getOnEditSuccessWorkflowCache( )
	{
		return editSuccessCache;
	}

	public String getOnDeleteSuccessWorkflowCache( )
	{
		return deleteSuccessCache;
	}

	/**
	 * Keyed by field name, so a second call for the same field replaces the earlier cache. A null
	 * name or cache throws NullPointerException.
	 */
	public void setChangeHash( String fieldName, String changeCache )
	{
		changeHash.put( fieldName, changeCache );
	}

	public String getChangeHash( String fieldName)
	{
		return (String)changeHash.get( fieldName );
	}

	public void setUpdateHash( String fieldName, String updateCache )
	{
		updateHash.put( fieldName, updateCache );
	}
	
	public String getUpdateHash( String fieldName)
	{
		return (String)updateHash.get( fieldName );
	}
	
	/**
	 * Appends name to the delete list and records its line. The list can hold duplicates, while
	 * the line table keeps only the latest line for each name.
	 */
	public void deleteFormComponent( String name, int lineNO )
	{
		formComponentDeleteList.add( name );
		formComponentDeleteLineHash.put( name, lineNO );
	}
	
	public List getDeleteFormComponentList()
	{
		return formComponentDeleteList;
	}
	
	/**
	 * Unboxes the recorded line. A name never passed to deleteFormComponent yields null, and
	 * unboxing that throws NullPointerException.
	 */
	public int getDeleteComponentLine( String name )
	{
		return (Integer)formComponentDeleteLineHash.get( name );
	}
	
	public void setFormulaVarsHash( String name, String type )
	{
		formulaVarsHash.put( name, type );
	}
	
	public Hashtable getFormulaVarsHash( )
	{
		return formulaVarsHash;
	}
	
	/**
	 * Works like deleteFormComponent but for custom components: the list may repeat a name, and
	 * the table keeps the latest line.
	 */
	public void deleteFormCustComp( String name, int lineNO )
	{
		formCustCompDeleteList.add( name );
		formCustCompDeleteLineHash.put( name, lineNO );
	}
	
	public List getDeleteFormCustCompList()
	{
		return formCustCompDeleteList;
	}
	
	/**
	 * A name never passed to deleteFormCustComp makes the unboxing throw NullPointerException.
	 */
	public int getDeleteCustCompLine( String name )
	{
		return (Integer)formCustCompDeleteLineHash.get( name );
	}
	
	/**
	 * Custom components go into a single list rather than a column table, and getFormCustComp
	 * returns that list itself.
	 */
	public void addFormCustComp( FormCustomComponent formCustComp )
	{
		actCompList.add( formCustComp );
	}
	
	public List getFormCustComp()
	{
		return actCompList;
	}
	
	public void setFormWidth( String formwidth )
	{
		this.formwidth = formwidth;
	}

	public String getFormWidth()
	{
		return this.formwidth;
	}

	public void setFormWidthType( String formwidthtype )
	{
		this.formwidthtype = formwidthtype;
	}

	public String getFormWidthType()
	{
		return this.formwidthtype;
	}

	public void setLabelWidth( String labelwidth )
	{
		this.labelwidth = labelwidth;
	}

	public String getLabelWidth()
	{
		return this.labelwidth;
	}

	public void setLabelWidthType( String labelwidthtype )
	{
		this.labelwidthtype = labelwidthtype;
	}

	public String getLabelWidthType()
	{
		return this.labelwidthtype;
	}

	public void setFieldWidth( String fieldwidth )
	{
		this.fieldwidth = fieldwidth;
	}

	public String getFieldWidth()
	{
		return this.fieldwidth;
	}

	public void setFieldWidthType( String fieldwidthtype )
	{
		this.fieldwidthtype = fieldwidthtype;
	}

	public String getFieldWidthType()
	{
		return this.fieldwidthtype;
	}

	public String getOnInitWorkflowCache( )
	{
		return initCache;
	}

	public void setOnInitWorkflowCache( String initCache )
	{
		this.initCache = initCache;
	}

	public void setWebCallWorkflow( WorkFlow workflow )
	{
		this.webCallWorkflow = workflow;
	}

	/**
	 * The getter's name has an On prefix and the setter's does not, but both use webCallWorkflow.
	 */
	public WorkFlow getOnWebCallWorkflow( )
	{
		return webCallWorkflow;
	}

	public void setOnEditWebCallWorkflow( WorkFlow workflow )
	{
		this.onEditWebCallWorkflow = workflow;
	}

	public WorkFlow getOnEditWebCallWorkflow( )
	{
		return onEditWebCallWorkflow;
	}

	public void setWebCallWorkflowCache( String webCallCache )
	{
		this.webCallCache = webCallCache;
	}

	public String getWebCallWorkflowCache( )
	{
		return webCallCache;
	}

	public void setOnEditWebCallWorkflowCache( String editWebCallCache )
	{
		this.editWebCallCache = editWebCallCache;
	}

	public String getOnEditWebCallWorkflowCache( )
	{
		return editWebCallCache;
	}

	/**
	 * Writes into changeHash, the same table that setChangeHash and getChangeHash use. An init
	 * cache and a change cache for the same field therefore replace each other.
	 */
	public void setInitHash( String fieldName, String initCache )
	{
		changeHash.put( fieldName, initCache );
	}
}
