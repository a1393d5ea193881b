#!/usr/bin/env bash
# Unzips each AAR's classes (classes.jar and libs/*.jar) into target/classes, compiles its resources
# with aapt2 into target/res/, and lists its manifest package in target/packages.txt.
set -euo pipefail
target="$1"
rm -rf "$target/res" "$target/aar"; mkdir -p "$target/res" "$target/aar" "$target/classes"
: > "$target/packages.txt"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1 >> "$target/packages.txt"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/res/$name.zip"
    fi
done
