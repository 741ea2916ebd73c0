<#-- The mail that sends a user the link to the application (or its component) to build on: the builder's address. -->
<div>
<p>Hi,</p>
<p>Your application on ${ZC_DOMAIN_NAME} is ready to build. Open it in the builder:</p>
<p><a href="${APP_URL}">${APP_URL}</a></p>
</div>
