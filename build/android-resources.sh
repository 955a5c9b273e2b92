#!/usr/bin/env bash
# Unpacks the .aar libraries that Maven copied into target/aars (and target/test-aars): their
# classes go to target/classes (test-classes), their resources are compiled together with the
# app's by Debian's aapt into R.java files and target/resources.ap_, which Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aar-unpacked"
rdir="$target/generated-sources/r"
rm -rf "$work" "$rdir"
mkdir -p "$work" "$rdir" "$target/classes" "$target/test-classes"

unpack_classes() { # aar, classes dir
    local aar="$1" out="$2" dir="$work/$(basename "$1" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j")
    done
    rm -rf "$out/META-INF"
}

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    unpack_classes "$aar" "$target/classes"
    dir="$work/$(basename "$aar" .aar)"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$rdir" -F "$target/resources.ap_" \
    --min-sdk-version 21 --target-sdk-version 34 \
    -A "$base/src/main/assets" -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra"
