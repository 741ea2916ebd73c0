<%-- The plainest page for a forward or result whose own page is missing: shows what the action put in the request. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Enumeration,org.apache.commons.text.StringEscapeUtils" %>
<html><body><table>
<%
	// The Struts 2 result name the page stands for, where no page of its own is mapped to it.
	com.opensymphony.xwork2.ActionContext action = com.opensymphony.xwork2.ActionContext.getContext();
	if(action != null && action.getActionInvocation() != null && action.getActionInvocation().getResultCode() != null)
	{
%>
<tr><th>result name</th><td><%= StringEscapeUtils.escapeHtml4(action.getActionInvocation().getResultCode()) %></td></tr>
<%
	}
	for(Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements();)
	{
		String name = names.nextElement();
		if(name.startsWith("javax.") || name.startsWith("org.apache.") || name.startsWith("struts.") || name.startsWith("__"))
		{
			continue;
		}
%>
<tr><th><%= StringEscapeUtils.escapeHtml4(name) %></th><td><%= StringEscapeUtils.escapeHtml4(String.valueOf(request.getAttribute(name))) %></td></tr>
<%
	}
	// The values an action puts on its value stack (the map its addToValueStack pushes), which the request's own attributes don't list.
	com.opensymphony.xwork2.util.ValueStack stack = (com.opensymphony.xwork2.util.ValueStack) request.getAttribute("struts.valueStack");
	for(Object pushed : stack == null ? java.util.List.of() : stack.getRoot())
	{
		if(!(pushed instanceof java.util.Map))
		{
			continue;
		}
		for(java.util.Map.Entry<?, ?> entry : ((java.util.Map<?, ?>) pushed).entrySet())
		{
%>
<tr><th><%= StringEscapeUtils.escapeHtml4(String.valueOf(entry.getKey())) %></th><td><%= StringEscapeUtils.escapeHtml4(String.valueOf(entry.getValue())) %></td></tr>
<%
		}
	}
%>
</table></body></html>
