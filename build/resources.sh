#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: the AARs' classes on the class path, R for the app
# and every library package, the resource APK, and the config Robolectric reads.
# Debian's aapt (v1) reads the libraries' aapt2 resources after three textual fixes.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aar"
libres="$target/aar-res"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$libres" "$gen" "$target/generated-test-resources/com/android/tools"

packages="com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn"
resargs=()
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$aars/$name" ] || unzip -qo "$file" -d "$aars/$name"
done
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  out="$target/classes"
  [ "$name" = monitor ] && out="$target/test-classes"
  if [ ! -f "$target/aar-stamps/$name" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
    rm -rf "$libres/$name"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$libres/$name"
      values="$libres/$name/values/values.xml"
      if [ -f "$values" ]; then
        sed -i -E 's#<attr format="[^"]*" name="android:([^"]*)"/>#<attr name="android:\1"/>#g; s#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' "$values"
      fi
      find "$libres/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    mkdir -p "$target/aar-stamps" && touch "$target/aar-stamps/$name"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$name" != monitor ] && packages="$packages:$pkg"
  [ -d "$libres/$name" ] && resargs+=(-S "$libres/$name")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  "${assets[@]}" --auto-add-overlay -I "$framework" --extra-packages "$packages" -F "$target/app.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.pelvavex.statusdownloader.videodownloader
PROPS
