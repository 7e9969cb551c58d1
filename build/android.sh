#!/usr/bin/env bash
# The Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. copies src/main/java to target/src-build, less the paths that stay-out.txt names;
#  2. unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}:
#     their classes into target/lib-classes (test-only ones into target/lib-test-classes), their res
#     for aapt;
#  3. links the app's and the libraries' resources with Debian's aapt into target/resources.ap_
#     and R classes (com.solranor.imgs and each library package), compiled into target/lib-classes;
#  4. starts target/classes and target/test-classes afresh from those, so that no class of a file
#     that has since joined stay-out.txt is left behind, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.solranor.imgs

# 1. Sources.
rm -rf $T/src-build
cp -r src/main/java $T/src-build
{ grep -v '^\s*#' stay-out.txt || true; } | sed 's/\s*#.*//; s/\s*$//' | while read -r path; do
  if [ -n "$path" ]; then rm -rf "$T/src-build/$path"; fi
done

# 2. AARs, once per set of AARs.
stamp=$T/aar-x/.stamp
list=$(ls $T/aars/main $T/aars/test | md5sum)
if [ ! -f $stamp ] || [ "$(cat $stamp)" != "$list" ]; then
  rm -rf $T/aar-x
  mkdir -p $T/aar-x $T/lib-classes $T/lib-test-classes
  for scope in main test; do
    out=$T/lib-classes; [ $scope = test ] && out=$T/lib-test-classes
    for aar in $T/aars/$scope/*.aar; do
      name=$(basename "$aar" .aar)
      [ $scope = test ] && [ -f $T/aars/main/$name.aar ] && continue
      dir=$T/aar-x/$scope/$name
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d $out >/dev/null
      done
    done
  done
  echo "$list" > $stamp
fi

# 3. Resources. aapt v1 needs a few things staged: <id name=""/> as <item type="id">, no format= on
# android: attrs, every id declared before a layout names it with @id/, and navigation graphs as xml.
stage=$T/res-stage
rm -rf $stage
mkdir -p $stage/app $stage/ids/values
resdirs=(-S $stage/app)
packages=()
if [ -d src/main/res ]; then cp -r src/main/res/. $stage/app/; fi
if [ -d $stage/app/navigation ]; then
  mkdir -p $stage/app/xml
  mv $stage/app/navigation/* $stage/app/xml/ && rmdir $stage/app/navigation
fi
for dir in $T/aar-x/main/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$stage/$name"
  resdirs+=(-S "$stage/$name")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
find $stage -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g'
find $stage -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#@navigation/#@xml/#g'
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find $stage -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r grep -ohE '@\+?id/[A-Za-z0-9_]+' \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > $stage/ids/values/ids.xml
resdirs+=(-S $stage/ids)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${resdirs[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --custom-package $APP_PACKAGE --extra-packages "$extra" \
  --output-text-symbols $T -F $T/resources.ap_
# aapt v1 knows no navigation type: R.navigation.x is the graph's xml id.
appR=$T/generated-sources/r/${APP_PACKAGE//.//}/R.java
if [ -d src/main/res/navigation ]; then
  fields=$(ls src/main/res/navigation | sed -n 's/^\(.*\)\.xml$/        public static final int \1=xml.\1;/p')
  python3 - "$appR" "$fields" <<'EOF'
import sys
path, fields = sys.argv[1], sys.argv[2]
src = open(path).read()
i = src.rstrip().rfind('}')
open(path, 'w').write(src[:i] + '    public static final class navigation {\n' + fields + '\n    }\n' + src[i:])
EOF
fi
rsum=$(find $T/generated-sources/r -name R.java -print0 | sort -z | xargs -0 cat | md5sum)
if [ ! -f $T/r-classes.stamp ] || [ "$(cat $T/r-classes.stamp)" != "$rsum" ]; then
  find $T/lib-classes \( -name 'R.class' -o -name 'R$*.class' \) -print0 | xargs -0 -r rm -f
  find $T/generated-sources/r -name R.java > $T/r-sources.txt
  javac -nowarn -encoding UTF-8 --release 17 -d $T/lib-classes @$T/r-sources.txt
  echo "$rsum" > $T/r-classes.stamp
fi

# 4. Fresh class folders, and Robolectric's view of the app.
rm -rf $T/classes $T/test-classes
cp -a $T/lib-classes $T/classes
cp -a $T/lib-test-classes $T/test-classes
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
