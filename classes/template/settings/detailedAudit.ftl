<#-- The detailed view of one audit entry: the audit page's form of the one entry the audit passes. -->
<#include "recordaudit.ftl">
