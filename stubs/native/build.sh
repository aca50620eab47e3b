#!/usr/bin/env bash
# Builds the two stand-in JNI libraries (see README.md in this folder) for the
# machine's own architecture (x86_64 or aarch64).
#   usage: bash stubs/native/build.sh OUTPUT_DIR
#   makes  OUTPUT_DIR/libapp-secret.so and OUTPUT_DIR/libchirp-connect-native.so
set -euo pipefail

if [ $# -lt 1 ] || [ -z "$1" ]; then
    echo "usage: $0 OUTPUT_DIR" >&2
    exit 2
fi
out_dir=$1
here=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)

case "$(uname -m)" in
    x86_64|amd64|aarch64|arm64) ;;
    *) echo "build.sh: unsupported architecture $(uname -m) (expected x86_64 or aarch64)" >&2; exit 1 ;;
esac

if [ -z "${JAVA_HOME:-}" ]; then
    javac_path=$(command -v javac || true)
    if [ -z "$javac_path" ]; then
        echo "build.sh: JAVA_HOME is unset and javac is not on PATH" >&2
        exit 1
    fi
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$javac_path")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "build.sh: $JAVA_HOME/include/jni.h not found (need a JDK, not a JRE)" >&2
    exit 1
fi

CC=${CC:-gcc}
cflags=(-shared -fPIC -O2 -Wall -Wextra -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux")

mkdir -p "$out_dir"
"$CC" "${cflags[@]}" -o "$out_dir/libapp-secret.so" "$here/app-secret/app_secret.c"
"$CC" "${cflags[@]}" -o "$out_dir/libchirp-connect-native.so" "$here/chirp-connect-native/chirp_connect_native.c"
echo "built $out_dir/libapp-secret.so and $out_dir/libchirp-connect-native.so"
