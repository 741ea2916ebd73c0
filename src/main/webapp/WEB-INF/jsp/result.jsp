<%-- The plainest page for a forward or result whose own page is missing: shows what the action put in the request. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Enumeration,org.apache.commons.text.StringEscapeUtils" %>
<html><body><table>
<%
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
