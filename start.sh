#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in content server (src/test/java/com/tordevik/postro/AppStart.kt):
# the Application, the splash and the screens it leads to, each drawn into target/screens/*.png.
set -eo pipefail
cd "$(dirname "$0")"
python3 android-libs/prepare.py
# Screens draw in Robolectric's legacy graphics mode (backgrounds and shapes, no text). Its native
# mode (-Drobolectric.graphicsMode=NATIVE, x86-64 only with nativeruntime-dist-compat 1.0.19) now
# stops while loading the system font map; see the README.
mvn -B -ntp -q -Dstyle.color=never test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
