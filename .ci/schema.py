#!/usr/bin/env python3
# Generates the table schema that the entity beans read and write: one CREATE TABLE per bean, columns in the
# beans' positional order, Java types mapped to PostgreSQL types, the beans' primary key.
import re,os,subprocess,collections,sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
files=subprocess.run(['git','ls-files','*/com/zoho/creator/entitymodel/*/*.java','src/main/java/com/zoho/creator/entitymodel/*/*.java'],capture_output=True,text=True).stdout.split()
TYPES={'Long':'BIGINT','Integer':'INTEGER','Short':'SMALLINT','String':'VARCHAR','Boolean':'BOOLEAN','Double':'DOUBLE PRECISION','Float':'REAL',
       'BigDecimal':'NUMERIC','Date':'DATE','Timestamp':'TIMESTAMP','Time':'TIME','byte[]':'BYTEA','Object':'VARCHAR','Character':'CHAR(1)','Blob':'BYTEA','Byte':'SMALLINT'}
tables={}
skipped=collections.Counter()
for f in sorted(files, key=lambda f: (0 if f.startswith('095') else 1, f)):
    src=open(f,encoding='utf-8',errors='replace').read()
    m=re.search(r'getTableNameInDataBase\(\)\s*\{(?:\s*//[^\n]*)*\s*return\s+"(\w+)"',src) or re.search(r'new Row\(\s*"(\w+)"\s*\)',src) or re.search(r'TABLE_NAME\s*=\s*"(\w+)"',src)
    if not m: skipped['no table']+=1; continue
    t=m.group(1)
    if t.lower() in tables: continue
    consts=dict(re.findall(r'static\s+final\s+String\s+(\w+)\s*=\s*"(\w+)"',src))
    byname=[]
    for setter,typ,lit,const in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*\w*[rR]ow\w*\.get\(\s*(?:"(\w+)"|([A-Za-z_]\w*))\s*\)\s*\)?\s*\)',src):
        col=lit or consts.get(const)
        if col: byname.append((setter,typ,col))
    bypos=dict((s,int(i)) for s,_,i in re.findall(r'(?:this\.)?set(\w+)\s*\(\s*\(\s*([\w.\[\]]+)\s*\)\s*\(?\s*\w*[rR]ow\w*\.get\(\s*(\d+)\s*\)\s*\)?\s*\)',src))
    if not byname: skipped['no columns']+=1; continue
    cols={}
    for setter,typ,col in byname:
        cols[col]=(bypos.get(setter,10**6+len(cols)),TYPES.get(typ.split('.')[-1],'VARCHAR'))
    pk=re.search(r'pkColumns\s*(?:\[\s*\])?\s*=\s*(?:new\s+String\s*\[\s*\]\s*)?\{([^}]*)\}',src)
    pkc=re.findall(r'"(\w+)"',pk.group(1)) if pk else []
    tables[t.lower()]=(t,sorted(cols.items(),key=lambda x:x[1][0]),[c for c in pkc if c in cols])
RESERVED={'GROUP','DESC','ORDER','USER','LIMIT','OFFSET','TABLE','COLUMN','WHERE','FROM','SELECT','CHECK','DEFAULT','PRIMARY','REFERENCES','UNIQUE','END','CASE','WHEN','ALL','ANY','AS','ASC','TO','ON','OR','AND','NOT','NULL','IN','IS','CAST','ANALYSE','ANALYZE','DO','ELSE','FOR','FOREIGN','GRANT','HAVING','INTO','LEADING','ONLY','PLACING','SOME','SYMMETRIC','THEN','TRAILING','UNION','USING','VARIADIC','WINDOW','WITH','CURRENT_DATE','CURRENT_TIME','CURRENT_USER','SESSION_USER','CONSTRAINT','CREATE','DISTINCT','FETCH','TRUE','FALSE','ARRAY','BOTH','COLLATE','DEFERRABLE','EXCEPT','INITIALLY','INTERSECT','LATERAL','LOCALTIME','LOCALTIMESTAMP','RETURNING'}
def name(c):
    return '"%s"'%c.lower() if c.upper() in RESERVED else c
out=['-- The table schema that the entity beans read and write (made from the beans: their columns in order, types',
     '-- and primary keys). Names are unquoted, so PostgreSQL folds them to lower case.']
for _,(t,cols,pk) in sorted(tables.items()):
    lines=['\t%s %s'%(name(c),typ) for c,(_,typ) in cols]
    if pk: lines.append('\tPRIMARY KEY (%s)'%', '.join(name(c) for c in pk))
    out.append('CREATE TABLE IF NOT EXISTS %s (\n%s\n);'%(t,',\n'.join(lines)))
os.makedirs('src/main/resources',exist_ok=True)
open('src/main/resources/schema.sql','w').write('\n'.join(out)+'\n')
print('tables',len(tables),'skipped',dict(skipped))
