#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the classes of each AAR dependency into
# the classes folder, makes R for the app and every library package with Debian's aapt (v1),
# and the resource package that Robolectric loads (named in test_config.properties).
# Usage: resources.sh <build directory>
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# aapt v1 reads an older resource syntax than the AARs are written in: small text fixes.
fix_res() {
  local res=$1
  rm -rf "$res"/*-v3[0-9]* "$res"/*-v3[0-9]-*
  find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#"@id/#"@+id/#g'
}

# the refresh-layout AARs are built against the old support library: they get its androidx
# names, as Android's Jetifier does (build/Jetify.java, compiled once)
tools="$T/build-tools:$(ls "$T"/build-tools/*.jar | paste -sd:)"
if [ ! -f "$T/build-tools/Jetify.class" ] || [ build/Jetify.java -nt "$T/build-tools/Jetify.class" ]; then
  javac -nowarn -cp "$tools" -d "$T/build-tools" build/Jetify.java
fi

pkgs=()
resargs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$T/aar/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # classes go straight to the classes folder, those to be jetified through a folder of their own
    out="$T/classes"
    if [[ "$(basename "$dir")" == refresh-* ]]; then
      out="$dir/classes"
      mkdir -p "$out"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
    done
    if [ "$out" != "$T/classes" ]; then
      java -cp "$tools" Jetify "$out"
      cp -r "$out/." "$T/classes/"
    fi
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# the one API 31 framework attribute that androidx.core reads (Debian's framework is API 29)
aapt package -f -x -M build/lstar/AndroidManifest.xml -S build/lstar/res -F "$T/lstar.apk" 2>/dev/null

assets=()
inputs=(src/main/res src/main/AndroidManifest.xml build/lstar "$T/aar")
[ -d src/main/assets ] && assets=(-A src/main/assets) && inputs+=(src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
# only when a resource, the manifest or a library changed: an unchanged R.java keeps Maven's
# incremental compile from recompiling everything
if [ ! -f "$T/resources.ap_" ] || [ ! -f "$T/generated-sources/r/com/soldania/shop/R.java" ] \
   || [ -n "$(find "${inputs[@]}" -newer "$T/resources.ap_" -print -quit)" ]; then
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    --custom-package com.soldania.shop --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" "${assets[@]}" \
    -I "$FW" -I "$T/lstar.apk" -J "$T/generated-sources/r" -F "$T/resources.ap_" 2> "$T/aapt.log" \
    || { grep -v '^ResourceType W' "$T/aapt.log" >&2; exit 1; }
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$T/resources.ap_
android_custom_package=com.soldania.shop
EOF
