/*
 * Pairs a formula component id with the id of its script file; getInstance just calls the
 * constructor, and neither value is checked.
 */
package com.zoho.creator.deluge.execute;

class CalculateFormulaRef {

	Long formulaComponentID = null;
	Long fileID = null;

	CalculateFormulaRef(Long formulaComponentID,Long fileID){
		this.formulaComponentID = formulaComponentID;
		this.fileID = fileID;
	}

	public static CalculateFormulaRef getInstance(Long formulaComponentID,Long fileID){
		return (new CalculateFormulaRef(formulaComponentID,fileID));
	}

	public Long getFormulaComponentID(){
		return formulaComponentID;
	}

	public Long getFileID(){
		return fileID;
	}

}
