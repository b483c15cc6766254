# Unpacks the AARs, puts their classes on the class path and compiles all resources with Debian's aapt.
set -e
cd target
mkdir -p classes generated-sources/r
res=(); pkgs=()
for aar in aar/*.aar; do
  d=${aar%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  ${extra:+--extra-packages $extra}
# key of the HTTPS stand-in servers, trusted by the tests' JVM
[ -f stub.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -keystore stub.p12 -storetype PKCS12 \
  -storepass changeit -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
