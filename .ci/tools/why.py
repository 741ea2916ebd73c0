# why.py SUBSTRING [depth]: the round in which a candidate file first failed and its errors; recurses into the
# classes it could not find that are project candidates, to find the root failures.
import re,sys,glob,json,collections
rounds=sorted(glob.glob('/tmp/w/err*.txt'),key=lambda p:int(re.search(r'err(\d+)',p).group(1)))
errs=[open(p).read() for p in rounds]
info=json.load(open('/tmp/w/info2.json'))
simple=collections.defaultdict(list)
for f,v in info.items(): simple[v['fq'].rsplit('.',1)[-1]].append(f)
def blocks(txt,sub):
    out=[]
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n((?:(?!\S+\.java:\d+: error:).*\n)*)',txt,re.M):
        if sub in m.group(1): out.append((m.group(1),m.group(3),m.group(4)))
    return out
seen=set()
def why(sub,depth,ind=''):
    if sub in seen or depth<0: return
    seen.add(sub)
    for r,t in enumerate(errs):
        b=blocks(t,sub)
        if b:
            syms=collections.Counter()
            for f,msg,rest in b:
                s=re.search(r'symbol:\s+(\w+)\s+(\S+)',rest)
                key=(msg if not s else s.group(1)+' '+s.group(2))
                syms[key]+=1
            print(ind+'%s fails in round %d (%d errors): %s'%(sub.split('/')[-1],r+1,len(b),'; '.join('%s x%d'%(k,n) for k,n in syms.most_common(8))))
            if r>0:
                for k,_ in syms.most_common(6):
                    m=re.match(r'class (\w+)',k) or re.match(r'variable (\w+)',k) or re.match(r'package (\w+) does not exist',k)
                    if m and m.group(1) in simple:
                        for f in simple[m.group(1)][:1]:
                            why('/'+m.group(1)+'.java',depth-1,ind+'  ')
            return
    print(ind+sub+': no errors recorded')
why(sys.argv[1],int(sys.argv[2]) if len(sys.argv)>2 else 3)
