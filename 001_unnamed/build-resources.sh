#!/usr/bin/env bash
# Makes the Android resources with Debian's aapt and puts the AAR libraries' classes in place.
# Called by the module's pom (generate-sources) with the module's target folder as argument:
#   target/aar/*.aar       the AARs of the app's dependencies
#   target/aar-test/*.aar  the AARs of the test dependencies
# It writes R.java for the app and every library package with resources into
# target/generated-sources/aapt, the resource apk target/resources.ap_, and the Robolectric
# config com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
module=$(cd "$(dirname "$0")" && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt" "$target/aar-res"
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}"
    unzip -qo "$aar" -d "${aar%.aar}"
done
for jar in "$target"/aar/*/classes.jar; do unzip -qo "$jar" -d "$target/classes"; done
for jar in "$target"/aar-test/*/classes.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/test-classes"; done

# Copies of the AARs' res folders, rewritten where this aapt (Android 10) reads them otherwise.
args=()
packages=()
for aar in "$target"/aar/*/; do
    [ -d "$aar/res" ] || continue
    name=$(basename "$aar")
    rm -rf "$target/aar-res/$name"
    cp -r "$aar/res" "$target/aar-res/$name"
    find "$target/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    args+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d "$module/src/main/assets" ] && assets=(-A "$module/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$module/src/main/AndroidManifest.xml" "${assets[@]}" \
    -S "$module/src/main/res" "${args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/aapt" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$module/src/main/AndroidManifest.xml
PROPS
