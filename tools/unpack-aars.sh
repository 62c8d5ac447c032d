#!/usr/bin/env bash
# Build step run by maven-antrun in generate-sources (see pom.xml).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (and target/aar-test),
# puts their classes on the class paths, jetifies the two support-library AARs, and runs
# Debian's aapt to make the R classes and the resource APK that Robolectric reads.
# $1: the antrun plugin's class path (holds the jetifier).
set -euo pipefail
cp_jetifier="${1:-}"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aar-ids" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-ids/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# Jetify AARs built on the old android.support library (outside androidx.*).
for aar in "$T"/aar/*.aar; do
  tmp=$(mktemp -d)
  unzip -q -o "$aar" AndroidManifest.xml classes.jar -d "$tmp" 2>/dev/null || true
  pkg=$(manifest_package "$tmp/AndroidManifest.xml")
  n=0
  if [ -f "$tmp/classes.jar" ]; then n=$(unzip -p "$tmp/classes.jar" | grep -c "android/support/" || true); fi
  rm -rf "$tmp"
  case "$pkg" in androidx.*) continue;; esac
  if [ "$n" -gt 0 ] && [ ! -f "$aar.jetified" ]; then
    java -cp "$cp_jetifier" tools/Jetify.java "$aar" "$aar.out"
    mv "$aar.out" "$aar"
    touch "$aar.jetified"
  fi
done

res_args=()
packages=()
unpack() { # $1: aar, $2: class output dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*.kotlin_module' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt1 rejects format= on android: attrs inside declare-styleable
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
}
for aar in "$T"/aar/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# aapt1 rejects @id/x before @+id/x: declare every library id up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  cat "$T"/aar-x/*/R.txt 2>/dev/null | awk '$2 == "id" { print $3 }' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'
} > "$T/aar-ids/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.brirora.cursoforextrading$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$T/aar-ids" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brirora.cursoforextrading
EOF
