#!/usr/bin/env bash
# Unpacks the resolved AARs (classes into target/classes), makes R with Debian's aapt from the
# app's resources and the libraries', and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(pwd)
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/gen-r" "$t/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=()
IFS=: read -r -a aars < "$t/aars.txt" || true
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen-r" -F "$t/app.ap_" --extra-packages "$extra"
javac -nowarn -d "$t/classes" $(find "$t/gen-r" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.normelor.groupsadda
EOF
