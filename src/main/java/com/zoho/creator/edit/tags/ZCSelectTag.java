/*
 * JSP tag handler that takes the required-list attributes from AbstractRequiredListTag and creates
 * a new ZCSelect component each time getBean is called, so rendering uses the zcselect template.
 */
package com.zoho.creator.edit.tags;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ui.AbstractRequiredListTag;

public class ZCSelectTag extends AbstractRequiredListTag
{
	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res)
	{
		return new ZCSelect(stack, req, res);
	}
}
