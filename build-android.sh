#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path, makes R with Debian's aapt, and makes the
# self-signed certificate of the stand-in server (stubs/server) with its trust store.
set -euo pipefail
cd "$(dirname "$0")"
T=target; res=(); pkgs=()
mkdir -p $T/classes $T/generated-sources/r
for aar in $T/aar/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
if [ ! -f $T/stub-trust.p12 ]; then
  san=$(awk '!/^#/ && NF>1 {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore $T/stub-server.p12 -storepass changeit -keypass changeit -dname CN=stub -ext "SAN=$san" 2>/dev/null
  keytool -exportcert -alias stub -keystore $T/stub-server.p12 -storepass changeit -file $T/stub.cer >/dev/null
  keytool -importcert -noprompt -alias stub -file $T/stub.cer -storetype PKCS12 \
    -keystore $T/stub-trust.p12 -storepass changeit >/dev/null
fi
