#!/usr/bin/env bash
# Android resource step for the Maven build (no Gradle here): unpacks every aar that Maven
# resolved, puts its classes on the class path, runs aapt over the app's and the libraries'
# resources to make R, and writes Robolectric's resource config.
set -euo pipefail
FRAMEWORK_RES=$1
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/assets \
  $T/test-classes/com/android/tools
RES_ARGS=() PACKAGES=()
for line in $(grep -o '[^ ]*:aar:[^ ]*' $T/aars.txt); do
  scope=$(echo "$line" | cut -d: -f5)
  aar=${line#*:"$scope":}
  dir=$T/aars/$(basename "$aar" .aar)
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know these aapt2-only forms
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:)#\1 \2#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ "$scope" = test ] && continue
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_ARGS[@]}" -A $T/assets -J $T/generated-sources/r \
  --extra-packages "$EXTRA" -F $T/resources.ap_
B=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$B/assets
android_resource_apk=$B/resources.ap_
android_custom_package=de.dranotro.moviefinder
PROPS
