#!/bin/bash
# Builds the stand-in for the recorder's native SDK (live.c, empty.c) for the machine it runs on:
# libBCP2P_API.so, libIOTCAPIs.so, libRDTAPIs.so (empty) and liblive.so, into the folder given.
# Usage: bash stubs/native/build.sh OUTDIR
set -e
out=${1:?usage: build.sh OUTDIR}
here=$(cd "$(dirname "$0")" && pwd)
conf=$(cd "$here/.." && pwd)/recorders.conf
jh=$JAVA_HOME
if [ ! -f "$jh/include/jni.h" ]; then
	jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$jh/include/jni.h" ]; then
	echo "build.sh: jni.h not found (set JAVA_HOME to a JDK)" >&2
	exit 1
fi
mkdir -p "$out"
flags="-O2 -Wall -fPIC -shared -pthread"
for lib in BCP2P_API IOTCAPIs RDTAPIs; do
	gcc $flags -o "$out/lib$lib.so" "$here/empty.c"
done
gcc $flags -I"$jh/include" -I"$jh/include/linux" -DLIVE_STUB_DEFAULT_CONFIG="\"$conf\"" \
	-o "$out/liblive.so" "$here/live.c"
