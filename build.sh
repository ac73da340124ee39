#!/usr/bin/env bash
# Builds the app and runs its tests: android-libs/prepare.py readies the Android parts
# (AARs, R classes, resource file), then Maven compiles and runs the tests under Robolectric.
# Extra arguments go to Maven, e.g. `bash build.sh -Dtest=BindingsTest`.
set -e
cd "$(dirname "$0")"
python3 android-libs/prepare.py
mvn -B -ntp test "$@"
