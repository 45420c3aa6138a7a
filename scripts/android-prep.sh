#!/usr/bin/env bash
# Unzips each AAR's classes into target/classes and makes R (app and AAR packages) with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=(); pkgs=()
for a in "$T"/aar-deps/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
    fi
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# Robolectric's own AARs (androidx.test) go on the test class path.
mkdir -p "$T/test-classes"
for a in "$T"/aar-test-deps/*.aar; do
    [ -f "$a" ] || continue
    unzip -qo "$a" classes.jar -d "$T/aar-test" && unzip -qo "$T/aar-test/classes.jar" -d "$T/test-classes"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# The app keeps its own Manifest class.
rm -f "$T/generated-sources/r/melvirio/com/zrp/Manifest.java"
