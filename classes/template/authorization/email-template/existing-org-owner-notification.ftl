<#-- To the organisation's super admin until the change. -->
<div>
<p>Hi ${full_name},</p>
<p>On ${date}, ${initiator_email_address} made ${proposed_email_address} the super admin of ${workspace_name}.</p>
<p>For help, write to ${support_email_address}.</p>
</div>
