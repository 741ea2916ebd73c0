# Mends the older generation of entity beans so that they compile beside the newer Entity interface (applied once;
# running it again changes nothing): inside a class that implements Entity, the simple name EntityKey is the nested
# marker interface Entity.EntityKey, so "new EntityKey(" is written in full as the class
# com.zoho.creator.entitymodel.EntityKey (which must then implement Entity.EntityKey), and each older bean that newer
# beans name a key class of (needkeys.json: class -> key classes, from the round-1 errors) gets that nested key class.
import json,re,os
os.chdir('/work/main')
need=json.load(open('/tmp/w/needkeys.json'))
info=json.load(open('/tmp/w/info2.json'))
for f,v in info.items():
    if '/entitymodel/' not in f or v['piece'] is not None:
        continue
    s=open(f,encoding='utf-8',errors='surrogateescape').read()
    if not re.search(r'\bimplements\s+[^{]*\bEntity\b',s):
        continue
    n=s.replace('new EntityKey(','new com.zoho.creator.entitymodel.EntityKey(')
    for k in need.get(os.path.basename(f)[:-5],[]):
        if ('class '+k) not in n:
            end=n.rstrip().rindex('}')
            n=n[:end].rstrip('\n')+'\n\n\tpublic static class %s extends com.zoho.creator.entitymodel.EntityKey\n\t{\n\t\tpublic %s(Object... keys)\n\t\t{\n\t\t\tsuper(keys);\n\t\t}\n\t}\n}\n'%(k,k)
    if n!=s:
        open(f,'w',encoding='utf-8',errors='surrogateescape').write(n)
