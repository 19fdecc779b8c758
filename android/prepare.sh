#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path and builds R and the
# resource package with Debian's aapt (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/x"

libres=() packages=()
# unzip_aar AAR DEST: classes.jar and libs/*.jar into DEST; a non-empty res/ joins the R build
unzip_aar() {
    local aar=$1 dest=$2 x="$t/aar/x/$(basename "$1" .aar)"
    mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        libres+=(-S "$x/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$t"/aar/main/*.aar; do
    unzip_aar "$aar" "$t/classes"
done
# Robolectric's own test-scope AARs go on the test class path only
for aar in "$t"/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$aar")" ] || unzip_aar "$aar" "$t/test-classes"
done
rm -f "$t/classes/META-INF/MANIFEST.MF" "$t/test-classes/META-INF/MANIFEST.MF"
# stubs/overscroll holds the only OverScrollDecoratorHelper (the served one takes AndroidX views)
rm -f "$t"/classes/me/everything/android/ui/overscroll/OverScrollDecoratorHelper*.class

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    -A src/main/assets -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
echo "android_resource_apk=$(pwd)/$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
