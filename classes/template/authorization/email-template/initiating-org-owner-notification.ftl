<#-- To the user who asked to change the organisation's super admin. -->
<div>
<p>Hi ${full_name},</p>
<p>Your request of ${date} to make ${proposed_email_address} the super admin of ${workspace_name} was successful.</p>
<p>For help, write to ${support_email_address}.</p>
</div>
