#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources: unpacks each AAR that Maven copied,
# puts its classes where javac and the tests find them, has aapt make R and the resource APK, and
# tells Robolectric where that APK is.
set -eu
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# unpack DIR CLASSES: each AAR of DIR into a folder of its own, its classes into CLASSES
unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        rm -rf "$2/META-INF"
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/test-aar" "$target/test-aar/classes"

res=() packages=()
for manifest in "$target"/aar/*/AndroidManifest.xml; do
    dir=$(dirname "$manifest")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -F "$target/funsounds.ap_"

mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/funsounds.ap_" "$top/src/main/AndroidManifest.xml" \
    > "$target/test-classes/com/android/tools/test_config.properties"
