<#-- To the organisation's new super admin. -->
<div>
<p>Hi ${full_name},</p>
<p>On ${date}, ${initiator_email_address} made you (${email_address}) the super admin of ${workspace_name}. ${role_content}</p>
<p>For help, write to ${support_email_address}.</p>
</div>
