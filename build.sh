#!/bin/bash
# Run by the pom (generate-sources): unpacks the AARs, builds the resources with Debian's aapt, puts
# cordova.js beside the web pages, makes the stand-in server's TLS key and writes Robolectric's config.
set -e
T=$1
rm -rf $T/aar $T/generated-sources/aapt $T/assets; mkdir -p $T/aar $T/classes $T/generated-sources/aapt

RES=""; PK=""
for f in $T/deps/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -q -o $f)
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -q -o $T/aar/$n/classes.jar)
  if [ -d $T/aar/$n/res ]; then
    v=$T/aar/$n/res/values/values.xml
    [ -f $v ] && sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' $v
    RES="$RES -S $T/aar/$n/res"; PK="$PK:$(grep -o 'package="[^"]*"' $T/aar/$n/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done

# Web assets: the pages of src/main/assets and cordova.js of the framework's own version.
cp -r src/main/assets $T/assets
if [ ! -f $T/cordova-android-10.1.1.tgz ]; then (cd $T && npm pack -q cordova-android@10.1.1 >/dev/null); fi
tar xzf $T/cordova-android-10.1.1.tgz -O package/templates/project/assets/www/cordova.js > $T/assets/www/cordova.js

aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay --extra-packages ${PK#:} \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/aapt
# The committed R.java and Manifest.java stay: R keeps the ids pinned in res/values/public.xml.
rm -f $T/generated-sources/aapt/com/sytador/util/qdrive/quick/R.java $T/generated-sources/aapt/com/sytador/util/qdrive/quick/Manifest.java

# The stand-in server's key, for the placeholder hosts in stubs/hosts, and a trust store holding its certificate.
if [ ! -f $T/stub-server.jks ]; then
  SAN=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext SAN=$SAN \
    -keystore $T/stub-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias stub -keystore $T/stub-server.p12 -storepass changeit -file $T/stub-server.cer
  keytool -importcert -alias stub -file $T/stub-server.cer -keystore $T/stub-server.jks -storetype JKS -storepass changeit -noprompt
fi

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.sytador.util.qdrive.quick
P
