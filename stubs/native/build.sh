#!/bin/sh
# Builds the stand-in native libraries of this project (libjavaHeclib.so, librmaUtil.so) into the
# folder given (default target/native); needs gcc, a JDK and libgctp-dev.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
inc="-I$JAVA_HOME/include -I$JAVA_HOME/include/linux"
mkdir -p "$out"
gcc -shared -fPIC -O2 $inc -o "$out/libjavaHeclib.so" "$here/javaHeclib.c"
gcc -shared -fPIC -O2 $inc -o "$out/librmaUtil.so" "$here/rmaUtil_gctp.c" "$here/rmaUtil_login.c" -lgctp -lm
echo "Built $out/libjavaHeclib.so $out/librmaUtil.so"
