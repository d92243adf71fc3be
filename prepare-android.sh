#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied (their classes
# into target/classes, the test ones' into target/test-aar/classes) and makes R with aapt from the
# app's resources and those of the AARs.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qqo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $t/classes
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in $t/test-aar/*.aar; do
  unzip -qqo "$aar" classes.jar -d $t/test-aar/jar && unzip -qqo $t/test-aar/jar/classes.jar -d $t/test-aar/classes
done
rm -rf $t/classes/META-INF $t/test-aar/classes/META-INF
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
