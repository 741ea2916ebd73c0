import json,subprocess,os
sel=json.load(open('/tmp/w/selected.json'))
os.chdir('/work/main')
for f in sel:
    d='src/main/java/'+f.split('/src/main/java/',1)[1]
    assert not os.path.exists(d),d
    os.makedirs(os.path.dirname(d),exist_ok=True)
    if f.startswith('000_new'):
        os.rename(f,d); subprocess.run(['git','add',d],check=True)
    else:
        subprocess.run(['git','mv',f,d],check=True)
print('moved',len(sel))
