/*
 * Pairs a formula component ID with a file ID, both set through the constructor or getInstance and
 * read back unchanged through the two getters.
 */
package com.zoho.creator.deluge.execute;

class CalculateFormulaRef
{
	Long formulaComponentID;
	Long fileID;
	CalculateFormulaRef(Long formulaComponentID, Long fileID)
	{
		this.formulaComponentID = formulaComponentID;
		this.fileID = fileID;
	}

	public static CalculateFormulaRef getInstance(Long formulaComponentID, Long fileID) {
		return new CalculateFormulaRef(formulaComponentID, fileID);
	}
	
	public Long getFormulaComponentID()
	{
		return formulaComponentID;
	}
	
	public Long getFileID()
	{
		return fileID;
	}
	
}
