#!/bin/bash
# Unpacks AARs listed by maven-dependency-plugin:build-classpath, puts their classes on
# the Maven class path, compiles all resources with Debian's aapt, writes R.java and the
# resource apk + test_config.properties that Robolectric (binary resources mode) loads.
# usage: aar-prep.sh <basedir> <build dir> <compile aar list> <test aar list> <app package>
set -euo pipefail
B=$1 T=$2 CL=$3 TL=$4 APP_PKG=$5
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
pkg_of() { tr '\n\r\t' '   ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
SARGS=() PKGS=() n=0
IFS=: read -ra COMPILE <<< "$(cat "$CL")"
IFS=: read -ra ALL <<< "$(cat "$TL")"
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  n=$((n+1)); d="$T/aars/$(printf %03d $n)-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  dest="$T/test-classes"                      # test-scope AARs (androidx.test:monitor ...)
  for c in "${COMPILE[@]}"; do [ "$c" = "$aar" ] && dest="$T/classes"; done
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  [ "$dest" = "$T/classes" ] || continue      # resources only from compile-scope AARs
  pkg=$(pkg_of "$d/AndroidManifest.xml")
  if [ -d "$d/res" ]; then
    # aapt2-era syntax that aapt v1 rejects: <id name=".."/>, format= on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' {} +
    SARGS+=(-S "$d/res")
  fi
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    case " ${PKGS[*]-} " in *" $pkg "*) ;; *) PKGS+=("$pkg");; esac
  fi
done
# aapt v1 does not see forward @id/x references to ids that a layout declares later with
# @+id/x: declare every @+id of the app and the AARs up front in one extra values file
mkdir -p "$T/aars/999-ids/res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$B/src/main/res" "$T"/aars/*/res | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aars/999-ids/res/values/ids.xml"
SARGS+=(-S "$T/aars/999-ids/res")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aar-prep: ${#ALL[@]} AARs, ${#SARGS[@]} res args, extra packages: $EXTRA"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${SARGS[@]}" \
  -A "$B/src/main/assets" -I "$FW" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/app-resources.apk"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.apk
android_custom_package=$APP_PKG
PROPS
