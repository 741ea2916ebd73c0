# Merge staged helper files. Part / 000_new / stubs files go to /work/main in place; built-tree edits go to
# /tmp/w/srcedits (checked with the build before they are applied). Files that a landing moved since the helper read
# them follow /tmp/w/landed_map.json (old path -> new path; a swapped built copy -> the part it went back to).
import os,sys,shutil,json,re
log=open('/tmp/w/merge.log','a')
lm=json.load(open('/tmp/w/landed_map.json')) if os.path.exists('/tmp/w/landed_map.json') else {}
for st in sys.argv[1:]:
    for r,_,fs in os.walk(st):
        for x in fs:
            p=os.path.join(r,x); rel=os.path.relpath(p,st)
            if not (rel.endswith('.java') or rel.endswith('.jj') or rel.endswith('.properties') or rel.endswith('.sql')): continue
            rel=lm.get(rel,rel)
            top=rel.split('/')[0]
            if re.match(r'\d{3}_',top) or top in ('000_new','stubs'):
                dst='/work/main/'+rel
            elif rel.startswith('src/main/java/'):
                dst='/tmp/w/srcedits/'+rel[len('src/main/java/'):]
            else:
                print('skip',rel); continue
            os.makedirs(os.path.dirname(dst),exist_ok=True)
            shutil.copy(p,dst); log.write(st+' '+rel+'\n')
    pf=os.path.join(st,'prefer.txt')
    if os.path.exists(pf):
        extra=json.load(open('/tmp/w/prefer_extra.json')) if os.path.exists('/tmp/w/prefer_extra.json') else {}
        for l in open(pf):
            l=l.split()
            if len(l)>=3 and l[0]=='PREFER':
                path=l[2]
                if not path.startswith('src/main/java/'): path=lm.get(path,path)
                extra[l[1]]=path
        json.dump(extra,open('/tmp/w/prefer_extra.json','w'),indent=0)
print('ok')
