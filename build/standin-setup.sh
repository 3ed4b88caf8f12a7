#!/bin/sh
# Points every host the code names at this machine, for runs and tests with the stand-in server.
# Usage: build/standin-setup.sh <targetdir>   (writes <targetdir>/standin/)
#   hosts            JDK hosts file: each host named in src/main/java or stubs/ -> 127.0.0.1
#                    (-Djdk.net.hosts.file; names not in it do not resolve, so nothing leaves here)
#   keystore.p12     self-signed certificate for those names, the server's key (password standin)
#   truststore.p12   that certificate alone, for the JVM (-Djavax.net.ssl.trustStore, password standin)
# The certificate is made again only when the list of hosts changes.
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
out="${1:?usage: standin-setup.sh <targetdir>}/standin"
mkdir -p "$out"

names=$( { echo localhost
  grep -rhoE '(https?|wss?)://[A-Za-z0-9.-]+\.[A-Za-z]{2,}' "$root/src/main/java" "$root/stubs" | sed -E 's#^[a-z]+://##'
} | tr 'A-Z' 'a-z' | sort -u)

echo "$names" | sed 's/^/127.0.0.1 /' > "$out/hosts.new"
if [ -f "$out/truststore.p12" ] && cmp -s "$out/hosts.new" "$out/hosts"; then
  rm "$out/hosts.new"
  exit 0
fi
san="ip:127.0.0.1,$(echo "$names" | sed 's/^/dns:/' | paste -sd, -)"
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/standin.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -startdate -1d \
  -dname "CN=standin" -ext "SAN=$san" -storetype PKCS12 -keystore "$out/keystore.p12" \
  -storepass standin -keypass standin 2>/dev/null
keytool -exportcert -rfc -alias standin -keystore "$out/keystore.p12" -storepass standin \
  -file "$out/standin.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/standin.crt" -storetype PKCS12 \
  -keystore "$out/truststore.p12" -storepass standin >/dev/null 2>&1
mv "$out/hosts.new" "$out/hosts"
echo "standin: $(echo "$names" | wc -l) hosts -> 127.0.0.1, certificate in $out"
