/*
 * Struts list UI component that renders with the "zcselect" template in place of the base class's
 * default, keeping all list handling inherited from ListUIBean.
 */
package com.zoho.creator.edit.tags;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.ListUIBean;

public class ZCSelect extends ListUIBean
{
	public ZCSelect(ValueStack stack, HttpServletRequest request, HttpServletResponse response)
	{
		super(stack, request, response);
	}
	
	@Override
	protected String getDefaultTemplate()
	{
		return "zcselect";
	}
}
