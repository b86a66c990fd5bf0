#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, makes the resource table and the
# libraries' R classes with aapt, writes Robolectric's test_config.properties, and makes the lending
# server's certificate and the hosts file that point the app's host names at this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/public-res/values

# AARs: classes onto the classpath, res/ to aapt, packages with resources to --extra-packages.
res=() pkgs=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  out=$t/classes; [[ $aar == $t/aar-test/* ]] && out=$t/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  [[ $aar == $t/aar-test/* ]] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# public.xml: the committed R.java's numbers for each resource that src/main/res holds.
r=src/main/java/com/pridetro/appstech/R.java
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  type=
  while read -r line; do
    if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then type=${BASH_REMATCH[1]}; continue; fi
    [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ (0x[0-9a-f]+) ]] || continue
    name=${BASH_REMATCH[1]} id=${BASH_REMATCH[2]}
    case $type in
      id) echo "  <item type=\"id\" name=\"$name\"/>" ;;
      style) name=${name//_/.}; grep -qs "<style name=\"$name\"" src/main/res/values/*.xml || continue ;;
      string|color|dimen) grep -qs "<$type name=\"$name\"" src/main/res/values/*.xml || continue ;;
      array) grep -qsE "<(string-|integer-)?array name=\"$name\"" src/main/res/values/*.xml || continue ;;
      *) compgen -G "src/main/res/$type*/$name.*" > /dev/null || continue ;;
    esac
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done < $r
  echo '</resources>'
} > $t/public-res/values/public.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/public-res/values/.. \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f $t/generated-sources/r/com/pridetro/appstech/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.pridetro.appstech
EOF

# The lending server's certificate for the app's host names, trusted through a trust store.
hosts="lending-service.example lender-api.example lending.example api.loanapp.example api.example"
echo "127.0.0.1 $hosts" > $t/hosts
if [ ! -f $t/truststore.p12 ]; then
  san=$(printf 'dns:%s,' $hosts)
  keytool -genkeypair -alias lending -keyalg RSA -keysize 2048 -validity 3650 -dname CN=lending-service.example \
    -ext "SAN=${san%,}" -keystore $t/lending.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias lending -keystore $t/lending.p12 -storepass changeit -file $t/lending.cer
  keytool -importcert -noprompt -alias lending -file $t/lending.cer -keystore $t/truststore.p12 \
    -storetype PKCS12 -storepass changeit
fi
