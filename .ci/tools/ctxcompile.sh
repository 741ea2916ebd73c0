#!/bin/bash
# Usage: ctxcompile.sh OUTDIR file.java... : compiles the given files in the context of the whole project
# (built tree, stubs and every part as source path) and prints only the errors in the given files.
out=$1; shift
mkdir -p $out
SP=/work/main/src/main/java:/work/main/stubs/src/main/java:$(cat /tmp/w/partroots.txt)
javac -J-Xmx3g -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 -nowarn -proc:none -implicit:none -encoding UTF-8 \
  -d $out -cp $(cat /tmp/cp.txt) -sourcepath $SP "$@" 2>&1 | python3 -c '
import sys,re
files=set(a for a in sys.argv[1:])
keep=False
for line in sys.stdin:
    m=re.match(r"^(\S+\.java):\d+: error:",line)
    if m: keep=any(m.group(1).endswith(f.split("/work/main/")[-1]) or m.group(1)==f for f in files)
    elif re.match(r"^\d+ errors?$",line.strip()): continue
    if keep: sys.stdout.write(line)
' "$@"
