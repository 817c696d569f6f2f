#!/bin/sh
# Unpacks the AARs given, then makes R.java and target/app.apk from src/main/res and theirs.
set -e
mkdir -p target/classes target/generated-sources/r
res=""
for aar in "$@"; do
    dir="target/aar/$(echo "$aar" | tr '/' '_')"
    rm -rf "$dir"; mkdir -p "$dir/res"
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    res="$res -S $dir/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/app.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
