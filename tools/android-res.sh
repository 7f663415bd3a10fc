#!/bin/sh
# Run by the pom after dependency:copy-dependencies put every AAR in target/aar. Makes AAR classes in
# target/classes, R.java for the app + every AAR package, resources.ap_, Robolectric's test_config.properties.
set -eu
BASE=$1 OUT=$2 PKG=$3 FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "android-res.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
GEN=$OUT/generated-sources/aapt CFG=$OUT/test-classes/com/android/tools RES="" PKGS="" ASSETS=""
rm -rf "$OUT/aar-x" "$GEN" "$OUT/aapt" && mkdir -p "$OUT/aar-x" "$OUT/classes" "$GEN" "$OUT/aapt" "$CFG"
for aar in "$OUT"/aar/*.aar; do
  d=$OUT/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d" && unzip -qo "$d/classes.jar" -d "$OUT/classes"
  PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -d "$d/res" ] || continue
  # aapt 1 lacks aapt2's <id name=".."/> shorthand and knows no API-31 android:lStar
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  RES="$RES -S $d/res"
done
rm -rf "$OUT/aar"   # re-copied by every build: a changed version leaves no stale AAR behind
[ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" $RES $ASSETS \
  -I "$FW" -J "$GEN" -F "$OUT/aapt/resources.ap_" --extra-packages "${PKGS#:}"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to app:lStar's index
find "$GEN" -name R.java -exec sed -i -E 's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$OUT/aapt/resources.ap_" "$BASE/src/main/AndroidManifest.xml" "$PKG" > "$CFG/test_config.properties"
