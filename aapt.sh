#!/bin/bash
# Run by Maven (generate-sources): puts each AAR's classes into target/classes, links src/main/res
# with the AARs' res/ into target/app.apk (read by Robolectric) and compiles the R classes.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/r && mkdir -p $T/aar $T/r $T/classes
res=() packages=()
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r -F $T/app.apk
javac -nowarn -d $T/classes $(find $T/r -name '*.java')
