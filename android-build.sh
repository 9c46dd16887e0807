#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks every AAR of target/aars.txt (classes onto
# target/classes, resources tidied for Debian's aapt v1), then links the app's and the libraries' resources
# into R classes (one per package) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target; AAR=$T/aar; mkdir -p $AAR $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
# butterknife: com.example.udp.MainActivity reads butterknife.R.id.action_image
S_ARGS=(); PKGS=(com.brirevel.network butterknife)
n=0
for f in $(tr ':' '\n' < $T/aars.txt); do
  n=$((n+1)); d=$AAR/$n-$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[1-9]* "$d"/res/*-v[4-9][0-9]*
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"/>#<attr name="\1"/>#g' \
        -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  # the support library's resources repeat AndroidX's under other formats: only its R packages are linked
  case "$f" in */com/android/support/*) ;; *) [ -d "$d/res" ] && S_ARGS+=(-S "$d/res") ;; esac
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # an R only for the packages whose classes read it
    [ -n "$p" ] && grep -rqlF --include='*.class' "${p//.//}/R\$" $T/classes && PKGS+=("$p")
  fi
done
# the app's assets merged with the libraries' (the materialdatetimepicker font, ...), as the APK holds them
rm -rf $T/assets; mkdir -p $T/assets
for a in $AAR/*/assets src/main/assets; do [ -d "$a" ] && cp -r "$a"/. $T/assets/; done
ASSETS=(-A $T/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calterel
P
