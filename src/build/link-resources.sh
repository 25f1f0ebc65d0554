#!/usr/bin/env bash
# Links the app's res/ with each unpacked AAR's res/ through aapt: writes R classes for the app and
# every library, the binary resource package, and the test config that points Robolectric at them.
# Each AAR's classes.jar is unpacked into the class output folder.
# Args: src/main, folder of AARs, R source folder, resource package, framework-res.apk, class output folder
set -euo pipefail
main=$1 aars=$2 rdir=$3 apk=$4 framework=$5 classes=$6
args=(-S "$main/res") packages=(app.imagepreview)
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  lib=${aar%.aar}
  rm -rf "$lib" && mkdir -p "$lib"
  (cd "$lib" && jar xf "$aar" && if [ -f classes.jar ]; then cd "$classes" && jar xf "$lib/classes.jar"; fi)
  [ -f "$lib/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
  [ -d "$lib/res" ] || continue
  # this aapt knows ids declared as items only
  find "$lib/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  args+=(-S "$lib/res")
done
mkdir -p "$main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" -A "$main/assets" \
  -I "$framework" -J "$rdir" -F "$apk" --extra-packages "$(IFS=:; echo "${packages[*]}")" "${args[@]}"
config=$(dirname "$apk")/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n' \
  "$main/AndroidManifest.xml" "$main/assets" "$apk" >"$config/test_config.properties"
