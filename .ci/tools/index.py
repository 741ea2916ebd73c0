import os, re, json, subprocess, collections
os.chdir('/work/main')
files = subprocess.run(['git','ls-files','[0-9][0-9][0-9]_*'],capture_output=True,text=True).stdout.split()
files = [f for f in files if f.endswith('.java')]
for r,_,fs in os.walk('000_new'):
    files += [os.path.join(r,x) for x in fs if x.endswith('.java')]
ext=set()
for f in ('/tmp/jdk.txt','/tmp/libs.txt'):
    for l in open(f):
        l=l.strip().replace('$','.')
        ext.add(l)
extpk=set(c.rsplit('.',1)[0] for c in ext)
pkg_re=re.compile(r'^\s*package\s+([\w.]+)\s*;',re.M)
imp_re=re.compile(r'^\s*import\s+(static\s+)?([\w.]+(?:\.\*)?)\s*;',re.M)
info={}
for f in files:
    src=open(f,encoding='utf-8',errors='replace').read()
    m=pkg_re.search(src)
    pkg=m.group(1) if m else ''
    base=os.path.basename(f)[:-5]
    mm=re.match(r'^(.*)\.(\d+)$',base)
    piece=None
    if mm: base,piece=mm.group(1),int(mm.group(2))
    fq=(pkg+'.' if pkg else '')+base
    imps=[(bool(s),i) for s,i in imp_re.findall(src)]
    info[f]=dict(part=f.split('/')[0],pkg=pkg,fq=fq,piece=piece,imps=imps,size=len(src))
json.dump(info,open('/tmp/w/info.json','w'))
print(len(info))
