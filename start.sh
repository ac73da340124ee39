#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in content server (src/test/java/com/tordevik/postro/AppStart.kt):
# the Application, the splash and the screens it leads to, each drawn into target/screens/*.png.
set -eo pipefail
cd "$(dirname "$0")"
python3 android-libs/prepare.py
# Screens draw for real with Robolectric's native graphics, whose runtime (nativeruntime-dist-compat
# 1.0.19, pinned in pom.xml) holds a Linux library for x86-64 only; elsewhere the legacy mode runs.
[ "$(uname -m)" = x86_64 ] && set -- -Drobolectric.graphicsMode=NATIVE "$@"
mvn -B -ntp -q -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
