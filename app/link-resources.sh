#!/usr/bin/env bash
# Compiles src/main/res with aapt2 and links it with the libraries' resources against the framework:
# R.java for the app and every library package, and the resource APK that Robolectric reads
# (named in com/android/tools/test_config.properties on the test class path).
set -euo pipefail
main="$1"; libs="$2"; target="$3"; framework="$4"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
for zip in "$libs"/res/*.zip; do res+=(-R "$zip"); done
if [ -d "$main/res" ]; then
    aapt2 compile --dir "$main/res" -o "$target/app-res.zip"
    res+=(-R "$target/app-res.zip")
fi
packages=$(grep -v '^co.bradeza.sleep$' "$libs/packages.txt" | sort -u | paste -sd: -)
aapt2 link -I "$framework" --manifest "$main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
    --extra-packages "$packages" --java "$target/generated-sources/r" -o "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=co.bradeza.sleep
PROPS
