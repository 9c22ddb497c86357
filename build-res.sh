#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR into target/aar/.
# 1. unzips each AAR, and its classes.jar (and libs/*.jar) into target/classes, which is on every class path;
# 2. compiles src/main/res + every AAR's res/ with Debian's aapt v1 into target/resources.ap_ and R.java
#    for the app (plus two packages whose sources the app vendors), then a lean R.java for each library,
#    holding the final ids of just the symbols listed in the library's R.txt (as the Android Gradle plugin does);
# 3. writes the file through which Robolectric finds the manifest and the resource APK.
# $1: the build directory (Maven's project.build.directory), target by default.
set -euo pipefail
T=${1:-target}
R=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $R $T/test-classes/com/android/tools
res=() libs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qqo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $T/classes; done
    # aapt2-only spellings in library resources, rewritten to what aapt v1 reads (same meaning):
    # <id name=x/> -> <item type="id">; format on a redeclared android: attr; @id/x used before its @+id/x
    [ -d "$d"/res ] && find "$d"/res -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#"@id/#"@+id/#g' {} +
  fi
  [ -d "$d"/res ] && res+=(-S "$d"/res)
  [ -s "$d"/R.txt ] && libs+=("$d")
done
rm -f $T/classes/module-info.class
[ -d src/main/assets ] && res+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -F $T/resources.ap_ -J $R --output-text-symbols $T \
  --extra-packages com.teamup.app_sync:com.daasuu.ahp
for d in "${libs[@]}"; do
  pkg=$(grep -o 'package="[^"]*"' "$d"/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  mkdir -p $R/${pkg//.//}
  sort -s -k2,2 "$d"/R.txt | awk -v pkg="$pkg" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    ($2 " " $3) in val {
      if ($2 != t) { if (t != "") print "  }"; t = $2; print "  public static final class " t " {" }
      print "    public static final " $1 " " $3 " = " val[$2 " " $3] ";" }
    END { if (t != "") print "  }"; print "}" }' $T/R.txt - > $R/${pkg//.//}/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=rappid.in.hotel.billing
PROPS
