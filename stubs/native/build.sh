#!/usr/bin/env bash
# Builds the appJni stand-in (libappJni.so) into the folder given, with the machine's gcc and the
# JDK's JNI headers.
set -e
out="$1"
home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$home/include" -I"$home/include/linux" -o "$out/libappJni.so" "$(dirname "$0")/appjni.c"
