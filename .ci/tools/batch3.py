import re,collections,os,json,sys
errfile=sys.argv[1]; N=int(sys.argv[2]); prefix=sys.argv[3]
FAMS=[(0,r'AppSingleBackupStream|AppBackupStream|AppSplitRestore|ZipReader|StorageLocation|AccountBackupStream|RestoreStream|clib\.stream'),
(2,r'\bPatch\b|PackageComponentTypes|CreatorComponentType|packages\.v2|NewPackageModelConstants|ZCViewTemplate|ZCReportTemplate'),
(1,r'RecordImpl|RecordSetImpl|WriteProcessor|ModuleWriteAssist|JoinField|FieldColumn|cpa\.interface|ModuleRecord|FormRecord|CriteriaBuilderUtil'),
(3,r'ZCAppResource|ZCResource|ZCConnector|DelugeAppBean|ZCDelugeApp|ExecutionUtil|DelugeExecution|PopulationBean|ValidateTree|PublicUserMeta|AppUsersMetaBean|Portal')]
NF=4
famof={}
err=open(errfile).read()
info=json.load(open('/tmp/w/info2.json'))
core=set(json.load(open('/tmp/w/core.json')))
bysimple=collections.defaultdict(list)
for f,v in info.items(): bysimple[v['fq'].rsplit('.',1)[1]].append(f)
sel=json.load(open('/tmp/w/selected_probe.json'))
chosen={}
for f in sel:
    if f in info: chosen.setdefault(info[f]['fq'].rsplit('.',1)[1],[]).append('/work/main/'+f)
stubs=set(x[:-5] for r,_,fs in os.walk('/work/main/stubs/src/main/java') for x in fs)
ovmap=json.load(open('/tmp/w/ovmap_cur.json'))
def real(p):
    if p.startswith('/tmp/w/ov/'): return ovmap.get(p, p.replace('/tmp/w/ov/','/work/main/src/main/java/'))
    return p
blocks=re.split(r'\n(?=\S+\.java:\d+: error:)',err)
groups=collections.defaultdict(list)
for b in blocks:
    m=re.match(r'(\S+\.java):\d+: error: (.*)',b)
    if not m: continue
    f=os.path.normpath(m.group(1))
    if not f.startswith('/tmp/w/ov') and f not in core: continue
    if 'cannot find symbol' in m.group(2):
        mm=re.search(r'location:\s+([^\n]+)',b)
        if mm:
            loc=re.sub(r'variable \S+ of type ','',mm.group(1)); loc=re.sub(r'^(class|interface|enum|package) ','',loc).split('<')[0]
            key='CLASS '+loc.rsplit('.',1)[-1]
        else: key='FILE '+f
    else:
        key='FILE '+f
    b=re.sub(r'/tmp/w/ov/\S+\.java',lambda mm: real(mm.group(0)),b)
    for fi,rx in FAMS:
        if re.search(rx,b): famof[key]=fi; break
    groups[key].append(b.strip())
items=sorted(((len(v),k) for k,v in groups.items()),reverse=True)
bins=[[] for _ in range(N)]; tot=[0]*N
for n,k in items:
    if k in famof: i=famof[k]
    else:
        i=min(range(NF,N),key=lambda j:tot[j])
    bins[i].append(k); tot[i]+=n
print(tot,len(items))
for i,b in enumerate(bins):
    d='/work/stage/%s%d'%(prefix,i); os.makedirs(d,exist_ok=True)
    with open(d+'/errors.txt','w') as o:
        for k in b:
            kind,name=k.split(' ',1)
            if kind=='CLASS':
                simple=name
                paths=['/work/main/'+f for f in bysimple.get(simple,[])]
                if os.path.exists('/work/main/src/main/java'): 
                    paths=[p for p in paths]
                o.write('=== CLASS %s (%d errors) copies: %s | COMPILED IN PROBE: %s%s\n'%(simple,len(groups[k]),' '.join(paths) or '(none under this simple name: nested, built or missing)',' '.join(chosen.get(simple,[])) or '(built tree or stand-in: find it under /work/main/src/main/java or stubs)', '  [STAND-IN]' if simple in stubs else ''))
            else:
                o.write('=== FILE %s (%d errors, other than missing members)\n'%(real(name) if name.startswith('/tmp') else '/work/main/'+name,len(groups[k])))
            for bl in groups[k]: o.write(bl+'\n')
            o.write('\n')
