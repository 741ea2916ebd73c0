<#-- The mail of a failed backup of an application: the texts the backup passes. -->
<div>
<p>${hai_msg}</p>
<p>${main_content}</p>
<table>
<tr><td>${backup_type}</td><td>${backup_actual_type}</td></tr>
<tr><td>${backup_frequency}</td><td>${backup_actual_frequency}</td></tr>
<#if is_incremental><tr><td>${incremental_label}</td><td>${incremental_value}</td></tr></#if>
<tr><td>${init_time}</td><td>${backup_actual_init_time}</td></tr>
<tr><td>${component}</td><td>${component_value}</td></tr>
</table>
<p><b>${reason_heading}</b><br>${actual_reason}</p>
<p><b>${resolve_heading}</b><br>${actual_resolve}</p>
<p>${final_line}</p>
<p>${regards}<br>${regards_name}</p>
</div>
