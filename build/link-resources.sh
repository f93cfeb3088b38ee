#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes onto the class paths) and links the
# app's resources with theirs through aapt, writing R.java for the app and each library package.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
out=$target/aar-unpacked
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$out"
res_args=(); packages=()
unpack() { # aar file, classes dir
  local name dir
  name=$(basename "$1" .aar); dir=$out/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
  true
}
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$out/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
