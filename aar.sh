#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar onto the class path and generates R with aapt.
set -e
mkdir -p target/classes target/r
res=""
pkgs=""
for a in target/aar/*.aar; do
	d=${a%.aar}
	rm -rf "$d"
	unzip -qo "$a" -d "$d"
	[ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes
	[ ! -d "$d/res" ] || res="$res -S $d/res"
	[ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -J target/r -M src/main/AndroidManifest.xml -S src/main/res $res \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "${pkgs#:}" -F target/resources.ap_
