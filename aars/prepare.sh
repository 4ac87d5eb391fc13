#!/usr/bin/env bash
# Before compiling the app: makes the R classes and the resource APK with aapt; writes the file by
# which Robolectric finds the manifest and resources.
set -euo pipefail
base=$1
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
unpacked="$base/aars/target/unpacked"
res_args=(-S "$base/src/main/res")
packages=(com.tortenex.chatting com.tortenex.common com.tortenex.login com.tortenex.user com.mua.live)
for dir in "$unpacked"/*; do
  [ "$(basename "$dir")" = androidx.test.monitor ] && continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

config="$target/robolectric-config/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tortenex.ntmu
PROPS
