#!/usr/bin/env python3
# Generates the table schema that the entity beans read and write: one CREATE TABLE per bean, columns in the
# beans' positional order, Java types mapped to PostgreSQL types, the beans' primary key. The foreign keys that the
# beans' updateRelations follow go to foreign-keys.tsv, which the persistence stand-in joins along (not enforced).
# Both files are written whole by this script: a change goes into a bean or into the lists below (CALLERS: tables no
# bean describes; DRAWN: a generated part of a composite key; DEFAULTS: column defaults), then the script is run again.
import re,os,subprocess,collections,sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
files=subprocess.run(['git','ls-files','*/com/zoho/creator/entitymodel/*/*.java','src/main/java/com/zoho/creator/entitymodel/*/*.java'],capture_output=True,text=True).stdout.split()
TYPES={'Long':'BIGINT','Integer':'INTEGER','Short':'SMALLINT','String':'VARCHAR','Boolean':'BOOLEAN','Double':'DOUBLE PRECISION','Float':'REAL',
       'BigDecimal':'NUMERIC','Date':'DATE','Timestamp':'TIMESTAMP','Time':'TIME','byte[]':'BYTEA','Object':'VARCHAR','Character':'CHAR(1)','Blob':'BYTEA','ByteArrayInputStream':'BYTEA','Byte':'SMALLINT','UUID':'UUID'}
tables={}
fks={}
def relations(src):
    # each reference in updateRelations: Target.isPrimaryKey(REFERENCED COLUMNS) ... updateRelationIndex(entity, this, LOCAL COLUMNS)
    m=re.search(r'void\s+updateRelations\s*\(\s*\)\s*\{',src)
    parts=re.split(r'(\w+)\.isPrimaryKey\(',src[m.end():])[1:] if m else []
    out=[]
    for cls,p in zip(parts[0::2],parts[1::2]):
        r=re.match(r'[\s(]*(?:new\s+String\s*\[\s*\]\s*\{([^}]*)\}|((?:"?\w+"?\s*,?\s*)+))\s*\)',p)
        l=re.search(r'updateRelationIndex\(\s*\w+\s*,\s*(?:\w+\.)?this\s*,\s*(?:new\s+String\s*\[\s*\]\s*\{)?((?:"?\w+"?\s*,?\s*)+)\}?\s*\)',p)
        t=re.search(r'getEntity\(\s*"(\w+)"',p)
        if r and l:
            out.append((t.group(1) if t else cls,re.findall(r'\w+',r.group(1) or r.group(2)),re.findall(r'\w+',l.group(1))))
    return out
skipped=collections.Counter()
for f in sorted(files, key=lambda f: (0 if f.startswith('095') else 1, f)):
    src=open(f,encoding='utf-8',errors='replace').read()
    m=re.search(r'getTableNameInDataBase\s*\(\)\s*\{(?:\s*//[^\n]*)*\s*return\s+"(\w+)"',src) or re.search(r'new Row\(\s*"(\w+)"\s*\)',src) or re.search(r'TABLE_NAME\s*=\s*"(\w+)"',src)
    fb=f.startswith('src/'); used=not m
    if not m and fb:
        # beans that return the name through a constant, in brackets, or as their class's simple name
        b=re.search(r'getTableNameInDataBase\s*\(\s*\)\s*\{(.*?)\}',src,re.S)
        b=b.group(1) if b else ''
        c=re.search(r'return\s*\(?\s*(?:\w+\.)?(\w+)\s*\)?\s*;',b)
        m=re.search(r'"(\w+)"',b) or (c and re.search(r'\b%s\s*=\s*"(\w+)"'%c.group(1),src)) or (re.search(r'getSimpleName',b) and re.match(r'(\w+)',os.path.basename(f)))
    if not m: skipped['no table']+=1; continue
    t=m.group(1)
    if t.lower() in tables and not f.startswith('src/'): continue
    consts=dict(re.findall(r'static\s+final\s+String\s+(\w+)\s*=\s*"(\w+)"',src))
    byname=[]
    for setter,typ,lit,const in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(?\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*(?:\w*[rR]ow\w*|r|dbObj)\.get\s*\(\s*(?:"(\w+)"|(?:\w+\.)?([A-Za-z_]\w*))\s*\)\s*\)?\s*\)',src):
        col=lit or consts.get(const)
        if col: byname.append((setter,typ,col))
    bypos=dict((s,int(i)) for s,_,i in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(?\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*(?:\w*[rR]ow\w*|r)\.get\s*\(\s*(\d+)\s*\)\s*\)?\s*\)',src))
    if not byname:
        # beans that read a column into a local first: v = (Type) row.get("COL"); setX(v);
        byname=[(col,typ,col) for typ,col in re.findall(r'=\s*\(?\s*\(\s*([\w.\[\]]+)\s*\)\s*(?:\w*[rR]ow\w*|r)\.get\s*\(\s*"(\w+)"\s*\)',src)]
    if not byname and fb:
        used=True
        # any receiver, spaces before the bracket, the name in extra brackets or in a private constant
        consts.update(re.findall(r'static\s+(?:private\s+|public\s+)?final\s+String\s+(\w+)\s*=\s*"(\w+)"',src))
        byname=[(setter,typ,lit or consts.get(const)) for setter,typ,lit,const in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(?\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*\w+\s*\.\s*get\s*\(\s*\(?\s*(?:"(\w+)"|(?:\w+\.)?([A-Za-z_]\w*))\s*\)?\s*\)\s*\)?\s*\)',src) if lit or consts.get(const)]
        bypos.update((s,int(i)) for s,_,i in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(?\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*\w+\s*\.\s*get\s*\(\s*(\d+)\s*\)\s*\)?\s*\)',src))
    if not byname: skipped['no columns']+=1; continue
    cols={}
    for setter,typ,col in byname:
        cols[col]=(bypos.get(setter,10**6+len(cols)),TYPES.get(typ.split('.')[-1],'VARCHAR'))
    pk=re.search(r'(?:pkColumn(?:s|Array|ds)|pkFields|PKColumns)\s*(?:\[\s*\])?\s*=\s*(?:new\s+String\s*\[\s*\]\s*)?\{([^}]*)\}',src)
    pkc=re.findall(r'"(\w+)"',pk.group(1)) if pk else []
    if not pkc and pk and fb: pkc=[consts.get(c,c) for c in re.findall(r'\w+',pk.group(1))]
    if not pkc: pkc=re.findall(r'pkColumns\s*\[\s*\d+\s*\]\s*=\s*"(\w+)"',src)  # a key set element by element
    if t.lower() in tables and f.startswith('src/'):
        # a later copy of a table adds the columns the first copy lacks (and databases made before get them too)
        first=tables[t.lower()]
        # the built copy's columns come in its order (its rows are read by position), the first copy's others after them
        extra=[(c,v) for c,v in sorted(cols.items(),key=lambda x:x[1][0]) if c not in dict(first[1])]
        tables[t.lower()]=(first[0],sorted(cols.items(),key=lambda x:x[1][0])+[(c,v) for c,v in first[1] if c not in cols],first[2],first[3]+[c for c,_ in extra])
        fks[t.lower()]=relations(src) or fks[t.lower()]
        continue
    tables[t.lower()]=(t,sorted(cols.items(),key=lambda x:x[1][0]),[c for c in pkc if c in cols],[])
    fks[t.lower()]=relations(src)
# tables that no bean describes, written from the code that reads and writes them: table, columns and types, key
CALLERS=[('USER_PROPERTY',[('ZUID','BIGINT'),('PROP_NAME','VARCHAR'),('PROP_VALUE','VARCHAR')],['ZUID','PROP_NAME']),  # ReadTC, BusinessUtil.isReportingEnabled
         ('BRIC_Buffer',[('BUFFER_ID','BIGINT'),('SPLIT_JOB_ID','BIGINT'),('COMPONENT_TYPE','INTEGER'),('COMPONENT_ID','BIGINT')],['BUFFER_ID']),  # BackupRestoreBufferApiImpl
         ('BRIC_Buffer_Data',[('BUFFER_ID','BIGINT'),('ADDED_TIME','BIGINT'),('DATA','BYTEA')],[]),
         # published applications of the old gallery: Application, RenameApplication, ClientInterfaceImpl, BusinessUtil, DashboardUtil, ZohoCreator
         ('APPLICATION_INFO',[('APP_ID','BIGINT'),('CALLBACK_URL','VARCHAR'),('APP_NAME','VARCHAR'),('OWNERNAME','VARCHAR'),('OWNER_ZUID','BIGINT'),('GLOBALAPP','BOOLEAN')],['APP_ID']),
         ('APPLICATION_INFO_PROPERTIES',[('APP_ID','BIGINT'),('PROP_NAME','VARCHAR'),('PROP_VALUE','VARCHAR')],['APP_ID','PROP_NAME']),  # Application, OrgUtil, AppCreator, GenerateScript, DomainUtil
         ('APPLICATION_USERS',[('APP_USER_ID','BIGINT'),('APP_ID','BIGINT')],['APP_USER_ID']),  # DashboardUtil
         ('APP_INSTALLATION_INFO',[('USER_APP_ID','BIGINT'),('SHARED_BY_ZUID','BIGINT')],[]),
         ('APPLICATION_DOCUMENTS',[('APP_ID','BIGINT'),('FILE_PATH','VARCHAR')],[]),
         ('DEVELOPER_INFO',[('DEVELOPER_ID','BIGINT'),('ISDEVELOPER','BOOLEAN')],['DEVELOPER_ID']),  # BusinessUtil.isDeveloper (the home stack's InitVariables)
         # the canvas designer's report canvases: CanvasUtil (joined to a report's component by TABID, read by CONFIGID and VIEWNAME), CreatorCanvasHandlerImpl (sorted by CREATEDTIME)
         ('CrmViewSettings',[('CONFIGID','BIGINT'),('TABID','BIGINT'),('VIEWNAME','VARCHAR'),('CREATEDTIME','BIGINT')],['CONFIGID'])]
# a key of a composite key that the code leaves for the persistence layer to draw (the connector processors' addConnectorContexts),
# or a column other than the key (a batch workflow's schedule id, which BatchProcessUtil.createBatchProcessSchedule reads once the row is written),
# or one the code draws itself from the column's generator (a record comment's id, CommentProcessor through CPAUtil.generateUniqueValue)
DRAWN={'Integration_Service_Context':'MAPPING_ID','Batch_Process_Schedule':'SCHEDULE_ID','Comment':'COMMENT_ID'}
# a column the code reads unboxed and the rows that make it leave unset: the persistence layer's default
DEFAULTS={('WebApplication','FEATURE_PROPERTY'):'0',('Form','CATEGORY'):'1',('WebApplication','USAGE_BUCKET'):'1',('Form_Number_Field','MAX_LENGTH'):'99',('Form_Number_Field','DECIMAL_LENGTH'):'0',('Form_Date_Field','FORMAT'):'1',('View_Component','COLUMN_WIDTH'):'100',('Form_Text_Field','TEXT_WIDTH'):'50',('Spaceids','ACCESS_STATUS'):'1',('Spaceids','IS_MARKED_FOR_DELETED'):'false',('Zia_OCR_Model','FILE_FORMAT'):'1',('UserSettings','IS_TOPBAR'):'false',('WebApplication','APP_TYPE'):'1',('WebApplication','EVALUATION_STATUS'):'0',('Form_Component','IS_UNIQUE'):'false',('Form_Component','IS_ENCRYPTED'):'false',('Form_Component','IS_PII'):'false',('Form_Component','IS_HIDDEN'):'false',('Form','CAPTCHA_OPTION'):'false',('Form_System_Select','DISPLAY_TYPE'):'100',('Form_Component','PROPERTIES'):'0',('Page_Component','IS_SYSTEM_COMPONENT'):'false',('Form','STATUS'):'1',('Account_Properties','IS_MIGRATED_ACCOUNT'):'false',('MyAppUsers','MODIFIED_DATETIME'):'(EXTRACT(EPOCH FROM NOW()) * 1000)::BIGINT',('Form','FORM_ALIGNMENT'):'1',('Form','FEATURE_PROPERTY'):'0',('Form_Component','DISPLAY_COLUMN'):'1',('Web_Theme','FONT_TYPE'):'2',('Web_Theme','LOGO_PREFERENCE'):'0',('Web_Theme','LOGO_PLACEMENT'):'1',('App_Device_Layout_Color_Palette','COLOR_PALETTE_TYPE'):'1',('App_Device_Layout_Color_Palette','LAYOUT_TYPE'):'1',('App_Device_Preset_Color_Palette','PRESET_COLOR_PALETTE'):'1',('Profiles','TYPE'):'1',('MyUsers','ROLE'):'4',('Roles','ISPEERROLEDSENABLED'):'false',('Approval','IS_ACTIVE'):'false',('Batch_Job_Status','BATCHES_SUCCEEDED'):'0',('Batch_Job_Status','BATCHES_FAILED'):'0',('ZC_Feature_UsageMode','VERSION'):'0',('Form_Number_Field','DISPLAY_TYPE'):"'NUMBER'",('Connection_Details','VISIBLE'):'true',('User_Connector','STAGE'):'0',('User_Connector','STATUS'):'1',('Verified_Email_Address','STATUS'):'0',('Verified_Email_Address','ATTEMPT_COUNT'):'0',('Integration_Service_Module','STATUS'):'1',('App_Integ_Service_Module','IS_REFERENCED'):'false',('Application_Connection','IS_REFERENCED'):'false',('Form_Check_Box','IS_CHECKED'):'false',('MyUsers','CONFIRMATION_STATUS'):"'INVITED'"}  # 1: OCRFileFormat.IMAGE, which the first uploaded PDF switches; a space's access status 1 (ACTIVE), not marked for deletion, as the home stack reads them (ZIDDetails) of the space the on-premise sign-up makes; a form's category 1 (FormCategory.NORMAL_FORM), which the form from scratch leaves unset and the table generation reads; a number field's length 99 and no decimals, as the number fields the program makes without them (the record status field) are written; an application's usage bucket 1 (UsageBucket.PRODUCTION), which only the environments' stages set otherwise; the top bar off, as a second company-details save reads it (set only for accounts not new-live by default); a space not migrated and an application of type 1 (a user's own, neither hidden nor sandbox) and of evaluation status 0 (neither an evaluation nor expired, as the record add reads it); a field not unique, encrypted, personal data or hidden, and a form without captcha, unless so made (the first form's system fields and the form from scratch leave them unset; the builder and the record add read them unboxed); a system user field shown as the migration makes it (display type 100), which the table generation leaves unset and the record add reads, as the edit stack reads them (ZuidInterceptor, EditModeAccessInterceptor); a new field's properties 0 (none set), which the builder reads before it sets its own (PopulationUtil.setupFormComponentRow); a component not the system's unless so made (the application's components are those not); a form of status 1 (as the home's first form is made) unless made another (ZCDBFormImpl.getFormStatus); an application user's modification time, the time its row is written (no code sets it; the shared forms' rules compare it); a form's labels on the left (1, FormBean's labelAlignment) and no feature bit set, which the form from scratch leaves unset; a field in the form's first column, as the system fields are made (without one; the live form's layout compares it); an application's web theme in Lato, without logo, placed left (the live page reads them unboxed; the theme the application is made with sets none of them, its company logo aside), in a preset colour palette and the tab layout its application row is made with (APP_THEME_LAYOUT.TABABR), its first preset colour (what LiveUtil reads where none is given); a profile of type 1 (an application's own, as the counts and the environment's profiles read it) unless made the developer's (3) or customer's (2): OrgUtil writes Administrator, Read and Write without one; a role that shares no data with its peers unless made so (the application's first role is written without it; ShareUtil reads it unboxed); a space user of role 4 (a user) unless made another (the application's invitation sets none; the LDAP import's users are 4), invited until its user accepts (the application's share of a new address sets no status; the users' list reads each one's); an approval inactive when made (the builder's status update then switches the state it reads, to active); a batch job's succeeded and failed batches 0 when its status is made (insertJobStatus writes neither; each batch adds one in the database, the job's result reads them unboxed; a feature's usage row of version 0 (not a beta feature, as MetricsTrackingPreferenceResource starts a new one), which the plan's feature rows leave unset (UpdatePlanImpl, FeatureProcessor) and Feature reads unboxed); a number field shown as a plain number (NUMBER) unless made a decimal one, as the form's own ID and record status fields are written without one (TableGenerationUtil) and the script builder's field list (FormFieldJSONUtil) and ZCNumberField.getDisplayType read it; a connection shown unless made hidden (ZCUserConnectionProcessor writes VISIBLE false only for a hidden system integration's; the connections' list reads it unboxed); a custom connector a draft (stage 0, ConnectorStage.DRAFT) and enabled (status 1) when made, which addConnector writes neither of (markConnectorForApproval and updateConnectorStatus change them; the connector list, its JSON and the connector count read them unboxed); a sender address pending (status 0) with no attempt when added, which its add writes neither of (the address list keeps the rows of status 0; the code check finds one by it and adds 1 to its attempts); an application's access to a connection not referenced unless a script, workflow or page names it (the access job's toggle writes IS_ALLOWED alone; it, the access list and the connection's deletion read IS_REFERENCED unboxed); a data source enabled (status 1, DatasourceStatus.ENABLED) when made, which ModuleProcessor.createDataSource writes not (toggleDatasourceStatus and updateDatasourceStatus change it; the data-source lists and the sync check keep only the enabled); an application's access to a data source not a reference unless one is made (DatasourceReferenceUtil.toggleDatasourceAccess writes only IS_ALLOWED in a new row; the access list and the next toggle read it unboxed); a date field's format 1, as the builder writes a date field (DateComponentBean), which the first form's system date fields (Added Time, Modified Time: TableGenerationUtil) leave unset and the form's model reads unboxed (FormComponent, which the imports and the report's CSV build); a report column 100 wide (the report's model's own width, ViewComponent), which the report made with a form leaves unset (no code writes it) and the report's model reads unboxed (the report's CSV, ExportViewData); a decision box unchecked unless made checked, which the builder's new decision box leaves unset and the form's model reads unboxed (FormComponent, which the report's CSV builds); a text field 50 wide, as the builder writes a text field (and the form's model's own width, FormComponent), which the form an import into a new application makes leaves unset (ZohoCreator.createImportFormAndView) and the form's model reads unboxed
# a form's date schedule without a lapse (0, none, of FormSchedule's lapse types), which its create leaves unset for a date field and the record jobs read unboxed (ScheduleJobProcessor.getRecordEventCal)
DEFAULTS[('App_Workflow_Form_Events','LAPSE_TYPE')]='0'
# a lookup's display field with no spaces after its separator (0), which the builder's own display field (PopulationUtil.checkDisplayFieldsConstrain,
# addCombinedLookup for an empty separator) leaves unset, as getFormSelectFieldsRow writes it; the lookup's options read it unboxed (LookupOptionsAssistOld)
DEFAULTS[('Form_Select_Fields','TRAILING_SPACE')]='0'
# a kanban report's group filter and feature bits 0 (none), as the builder's own kanban writes them (ViewBean, View.addToKanbanViewConf), which the kanban
# the live report saves (SaveReportOperation.handleReportSwitch, ZohoCreator.addNewView) leaves unset; its properties read them unboxed (ReportEdit.showKanbanProperties)
DEFAULTS[('Kanban_View_Conf','FILTER_TYPE')]=DEFAULTS[('Kanban_View_Conf','FEATURE_PROPERTY')]='0'
# a profile of the default kind (1, ProfileConstants.DEFAULT_PROFILE, not custom) unless made another, as OrgUtil writes Administrator, Read and Write; the developer's
# profile is written without one (OrgUtil, ZohoCreator's package install) and the profile lists read it as hex (PermissionAction.showAddUsers)
DEFAULTS[('Profiles','PERMISSIONS')]="'1'"
for t,cols,pk in CALLERS:
    if t.lower() not in tables: tables[t.lower()]=(t,[(c,(i,typ)) for i,(c,typ) in enumerate(cols)],pk,[])
# a column the code writes and reads that its table's bean lacks: table, column, type (a backup's log names its application:
# BackupRestoreLogsApiImpl writes it, and filters an application administrator's logs by it; AppBackupRestoreLogHandlerImpl joins on it;
# a scheduled backup's incremental flag and interval: BackupUtil writes them with the schedule and reads them in its listing)
WRITTEN=[('Backup_Restore_Log','APPLICATION_ID','BIGINT'),('Backup_Task_Input','IS_INCREMENTAL_BACKUP','BOOLEAN'),('Backup_Task_Input','INCREMENTAL_INTERVAL','INTEGER')]
for t,c,typ in WRITTEN:
    n,cols,pk,added=tables[t.lower()]
    if c not in dict(cols): tables[t.lower()]=(n,cols+[(c,(len(cols),typ))],pk,added+[c])
# a unique key that the program's rows keep and a module names as its master key (zc-modules.xml, ZCModulesParser): a blueprint's
# link name in its form, a transition's in its blueprint, an option's value in its field; its columns not null
UNIQUE={'Blueprint':['FORM_ID','LINK_NAME'],'Transition':['BLUEPRINT_ID','LINK_NAME'],'Form_Picklist_Option':['FORM_COMPONENT_ID','OPTION_VALUE']}
RESERVED={'GROUP','DESC','ORDER','USER','LIMIT','OFFSET','TABLE','COLUMN','WHERE','FROM','SELECT','CHECK','DEFAULT','PRIMARY','REFERENCES','UNIQUE','END','CASE','WHEN','ALL','ANY','AS','ASC','TO','ON','OR','AND','NOT','NULL','IN','IS','CAST','ANALYSE','ANALYZE','DO','ELSE','FOR','FOREIGN','GRANT','HAVING','INTO','LEADING','ONLY','PLACING','SOME','SYMMETRIC','THEN','TRAILING','UNION','USING','VARIADIC','WINDOW','WITH','CURRENT_DATE','CURRENT_TIME','CURRENT_USER','SESSION_USER','CONSTRAINT','CREATE','DISTINCT','FETCH','TRUE','FALSE','ARRAY','BOTH','COLLATE','DEFERRABLE','EXCEPT','INITIALLY','INTERSECT','LATERAL','LOCALTIME','LOCALTIMESTAMP','RETURNING'}
def name(c):
    return '"%s"'%c.lower() if c.upper() in RESERVED else c
out=['-- The table schema that the entity beans read and write (made from the beans: their columns in order, types',
     '-- and primary keys). Names are unquoted, so PostgreSQL folds them to lower case.',
     '-- Written whole by .ci/schema.py: change a bean or the script\'s lists and run it again, not this file.']
for _,(t,cols,pk,added) in sorted(tables.items()):
    # A single BIGINT key is generated when a row comes without it, as the persistence layer's unique values are.
    gen=DRAWN.get(t) or (pk[0] if len(pk)==1 and dict(cols)[pk[0]][1]=='BIGINT' else None)
    lines=['\t%s %s%s%s'%(name(c),typ,' GENERATED BY DEFAULT AS IDENTITY (START WITH 100000000000)' if c==gen else '',' DEFAULT '+DEFAULTS[t,c] if (t,c) in DEFAULTS else '') for c,(_,typ) in cols]
    if pk: lines.append('\tPRIMARY KEY (%s)'%', '.join(name(c) for c in pk))
    out.append('CREATE TABLE IF NOT EXISTS %s (\n%s\n);'%(t,',\n'.join(lines)))
    out+=['ALTER TABLE %s ADD COLUMN IF NOT EXISTS %s %s;'%(t,name(c),dict(cols)[c][1]) for c in added]
    out+=['ALTER TABLE %s ALTER COLUMN %s SET DEFAULT %s;'%(t,c,d) for (dt,c),d in DEFAULTS.items() if dt==t]
    if t in UNIQUE:
        out+=['ALTER TABLE %s ALTER COLUMN %s SET NOT NULL;'%(t,c) for c in UNIQUE[t]]
        out.append("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_constraint WHERE conname = '%s_uk1') THEN ALTER TABLE %s ADD CONSTRAINT %s_UK1 UNIQUE (%s); END IF; END $$;"%(t.lower(),t,t,', '.join(UNIQUE[t])))
    if gen and gen==DRAWN.get(t):
        # a database made before draws the key too
        out.append("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM information_schema.columns WHERE table_name = '%s' AND column_name = '%s' AND is_identity = 'YES') THEN "
                   "ALTER TABLE %s ALTER COLUMN %s ADD GENERATED BY DEFAULT AS IDENTITY (START WITH 100000000000); END IF; END $$;"%(t.lower(),gen.lower(),t,gen))
os.makedirs('src/main/resources',exist_ok=True)
open('src/main/resources/schema.sql','w').write('\n'.join(out)+'\n')
# slave table, its columns, the referenced table, its columns (tab separated; columns comma separated)
keys=['%s\t%s\t%s\t%s'%(t,','.join(loc),tables[m.lower()][0],','.join(ref)) for k,(t,cols,_,_) in sorted(tables.items()) for m,ref,loc in fks.get(k,[])
      if m.lower() in tables and len(ref)==len(loc) and set(loc)<=set(dict(cols)) and set(ref)<=set(dict(tables[m.lower()][1]))]
open('src/main/resources/foreign-keys.tsv','w').write('\n'.join(keys)+'\n')
print('tables',len(tables),'foreign keys',len(keys),'skipped',dict(skipped))
