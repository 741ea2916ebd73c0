import json, collections
info=json.load(open('/tmp/w/info.json'))
ext=set(l.strip().replace('$','.') for f in ('/tmp/jdk.txt','/tmp/libs.txt') for l in open(f))
extpk=set(c.rsplit('.',1)[0] for c in ext)
proj=set(v['fq'] for v in info.values())
import os
for d in ('/work/main/src/main/java','/work/main/stubs/src/main/java'):
    for r,_,fs in os.walk(d):
        for x in fs:
            if x.endswith('.java'): proj.add(os.path.relpath(os.path.join(r,x),d)[:-5].replace('/','.'))
projpk=set(v['pkg'] for v in info.values())|set(c.rsplit('.',1)[0] for c in proj)
# nested classes in project: allow prefix match to a project class
def ok(static,imp):
    if imp.endswith('.*'):
        p=imp[:-2]
        if p in extpk or p in projpk or p in ext or p in proj: return True
        parts=p.split('.')
        return any('.'.join(parts[:i]) in proj for i in range(len(parts)-1,0,-1))
    name=imp
    if static: name=imp.rsplit('.',1)[0]
    if name in ext or name in proj: return True
    # nested
    parts=name.split('.')
    for i in range(len(parts)-1,0,-1):
        pre='.'.join(parts[:i])
        if pre in proj or pre in ext: return True
    return False
bad=collections.Counter(); badfiles=0
mism=0
for f,v in info.items():
    exp=v['part']+'/src/main/java/'+v['pkg'].replace('.','/')+'/'
    if not f.startswith(exp): mism+=1
    b=[i for s,i in v['imps'] if not ok(s,i)]
    v['bad']=b
    if b: badfiles+=1
    for i in b: bad[i]+=1
print('pathmismatch',mism,'files with unresolvable imports',badfiles,'of',len(info))
json.dump(info,open('/tmp/w/info2_probe.json','w'))
for k,n in bad.most_common(40): print(n,k)
