<%@ include file="/WEB-INF/jsp/result.jsp" %>
