# Before fixpoint2/land2: the fuller versions of built classes waiting in 000_new (the staged src edits) compete
# like swapped classes: the 000_new copy first, the built copy second (ovmap_cur.json gets them).
import os,json
ov=json.load(open('/tmp/w/ovmap_cur.json'))
for r,_,fs in os.walk('/tmp/w/srcedits'):
    for x in fs:
        rel=os.path.relpath(os.path.join(r,x),'/tmp/w/srcedits')
        n='/work/main/000_new/src/main/java/'+rel
        if os.path.exists(n): ov.setdefault('/tmp/w/ov/'+rel,n)
json.dump(ov,open('/tmp/w/ovmap_cur.json','w')); print('swaps',len(ov))
