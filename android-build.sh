#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied into <buildDir>/aars and, for the main code,
# runs aapt to make R (com.i5j9.glh.rr1, com.vr9.cv62.tvl and each AAR's package) and resources.ap_.
#   android-build.sh main <buildDir> <classesDir> <framework-res.apk>
#   android-build.sh test <buildDir> <testClassesDir>
set -euo pipefail
mode=$1 build=$2 classes=$3
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$classes" "$build/aar/$mode"

res_dirs=() packages=(com.vr9.cv62.tvl)
for aar in $(ls "$build"/aars/"$mode"/*/*.aar 2>/dev/null | sort); do
  dir="$build/aar/$mode/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    if [ -d "$dir/res" ]; then
      # aapt 1 reads neither <id name=".."/> nor a format on a redeclared android: attr
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*')
  done
  [ "$mode" = main ] || continue
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ "$mode" = main ] || exit 0

framework=$4
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -J "$build/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$build/resources.ap_"
