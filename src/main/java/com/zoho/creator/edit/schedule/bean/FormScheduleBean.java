/*
 * Holds the settings of a form-based schedule on top of ScheduleBean: the form it is tied to, its
 * criteria in text, parsed-tree and symbol-table forms, a start delay, a due delay and an end
 * condition. Every member is a plain field with a getter and setter. No method checks, converts or
 * relates one value to another, so callers must keep the three criteria forms and the time parts
 * consistent themselves. Time parts are kept as strings, exactly as given.
 */
package com.zoho.creator.edit.schedule.bean;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class FormScheduleBean extends ScheduleBean
{
	String formLinkName = null;
	/**
	 * Parsed criteria; setCriteriaTree and setCriteria update separate fields, so setting one does
	 * not refresh the other.
	 */
	CommonTree criteriaTree = null;
	String criteria = null;

	String startDate = null;
	String delayUnit = null;
	String delayValue = null;
	String delayHour = null;
	String delayMin = null;
	/**
	 * The only time part with a non-null default: delaySec reads "00" until it is set, while the
	 * hour and minute parts start as null.
	 */
	String delaySec = "00";
	String delayWhen = null;
	String delayField = null;
	
	/**
	 * Due-delay parts are independent of the start-delay parts above; they are kept as strings and
	 * never parsed here.
	 */
	String dueDelayDay = null;
	String dueDelayHour = null;
	String dueDelayMin = null;
	String dueDelaySec = null;
	
	/**
	 * End-of-schedule values; endDate and the finish parts are stored side by side, and this class
	 * never chooses between them.
	 */
	String endDate = null;
	String finishWhen = null;
	String finishHour = null;
	String finishMin = null;
	String finishSec = null;
	String finishValue = null;
	String finishUnit = null;
	FormBean formBean = null;
	/**
	 * A separate field from ScheduleBean's eventid: the inherited getEventID and setEventID read
	 * and write the superclass field, so nothing in this class touches this one.
	 */
	Long eventid = null;
	/**
	 * Defaults to false; only the flag is stored, and the due-delay fields keep their values
	 * either way.
	 */
	boolean ignoreDueTime = false;
	
	/**
	 * Symbol table for the criteria, stored as given alongside criteriaTree; nothing here builds
	 * it from the tree.
	 */
	WorkFlowSymbolTable criteriaSymTable = null;
	
	public void setFormBean(FormBean formBean)
	{
		this.formBean = formBean;
	}
	
	public FormBean getFormBean()
	{
		return this.formBean;
	}

	public String getFormLinkName()
	{
		return formLinkName;
	}


	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}


	public CommonTree getCriteriaTree()
	{
		return criteriaTree;
	}


	public void setCriteriaTree(CommonTree criteria)
	{
		this.criteriaTree = criteria;
	}


	public String getStartDate()
	{
		return startDate;
	}


	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}


	public String getDelayUnit()
	{
		return delayUnit;
	}


	public void setDelayUnit(String delayUnit)
	{
		this.delayUnit = delayUnit;
	}


	public String getDelayValue()
	{
		return delayValue;
	}


	public void setDelayValue(String deleyValue)
	{
		this.delayValue = deleyValue;
	}


	public String getDelayHour()
	{
		return delayHour;
	}


	public void setDelayHour(String delayHour)
	{
		this.delayHour = delayHour;
	}


	public String getDelayMin()
	{
		return delayMin;
	}


	public void setDelayMin(String delayMin)
	{
		this.delayMin = delayMin;
	}


	public String getDelaySec()
	{
		return delaySec;
	}


	public void setDelaySec(String delaySec)
	{
		this.delaySec = delaySec;
	}


	public String getDelayWhen()
	{
		return delayWhen;
	}


	public void setDelayWhen(String delayWhen)
	{
		this.delayWhen = delayWhen;
	}


	public String getDelayField()
	{
		return delayField;
	}


	public void setDelayField(String delayField)
	{
		this.delayField = delayField;
	}


	public String getEndDate()
	{
		return endDate;
	}


	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}


	public String getFinishWhen()
	{
		return finishWhen;
	}


	public void setFinishWhen(String finishWhen)
	{
		this.finishWhen = finishWhen;
	}


	public String getFinishHour()
	{
		return finishHour;
	}


	public void setFinishHour(String finishHour)
	{
		this.finishHour = finishHour;
	}


	public String getFinishMin()
	{
		return finishMin;
	}


	public void setFinishMin(String finishMin)
	{
		this.finishMin = finishMin;
	}


	public String getFinishSec()
	{
		return finishSec;
	}


	public void setFinishSec(String finishSec)
	{
		this.finishSec = finishSec;
	}


	public String getFinishValue()
	{
		return finishValue;
	}


	public void setFinishValue(String finishValue)
	{
		this.finishValue = finishValue;
	}


	public String getFinishUnit()
	{
		return finishUnit;
	}


	public void setFinishUnit(String finishUnit)
	{
		this.finishUnit = finishUnit;
	}
	
	public void setCriteria(String criteria)
	{
		this.criteria = criteria;
	}
	
	public String getCriteria()
	{
		return this.criteria;
	}
	public boolean isIgnoreDueTime()
	{
		return this.ignoreDueTime;
	}
	
	public void setIgnoreDueTime(boolean ignoreTime)
	{
		this.ignoreDueTime = ignoreTime;
	}
	
	public void setDueDelayDay(String dueDelayDay)
	{
		this.dueDelayDay = dueDelayDay;	
	}
	
	public String getDueDelayDay()
	{
		return dueDelayDay;	
	}
	public void setDueDelayHour(String dueDelayHour)
	{
		this.dueDelayHour = dueDelayHour;	
	}
	
	public String getDueDelayHour()
	{
		return dueDelayHour;	
	}
	public void setDueDelayMin(String dueDelayMin)
	{
		this.dueDelayMin = dueDelayMin;	
	}
	
	public String getDueDelayMin()
	{
		return dueDelayMin;	
	}
	
	public void setDueDelaySec(String dueDelaySec)
	{
		this.dueDelaySec = dueDelaySec;	
	}
	
	public String getDueDelaySec()
	{
		return dueDelaySec;	
	}

	public WorkFlowSymbolTable getCriteriaSymTable()
	{
		return criteriaSymTable;
	}

	public void setCriteriaSymTable(WorkFlowSymbolTable criteriaSymTable)
	{
		this.criteriaSymTable = criteriaSymTable;
	}
}
