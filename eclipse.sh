#!/usr/bin/env bash
# Starts a real Eclipse IDE (4.31) with the JsfMigrator plug-in installed: ./eclipse.sh [workspace]
# It needs a display (xvfb-run -a ./eclipse.sh without a screen) and Debian's libbatik-java and libsac-java.
set -euo pipefail
cd "$(dirname "$0")"
workspace=$(realpath -m "${1:-target/workspace}")
plugins=$PWD/target/eclipse/plugins
rm -rf target/eclipse && mkdir -p "$plugins" target/eclipse/configuration
mvn -q -B package -DskipTests
mvn -q -B dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$plugins"
cp target/com.alnotix.sea.jsf-*.jar /usr/share/java/{batik-css,batik-util,batik-i18n,batik-gui-util,sac}.jar "$plugins"
# Debian's sac.jar exports its packages with no version; the e4 CSS engine imports version 1.3.0
printf 'Bundle-Version: 1.3.0\nExport-Package: org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0\n' > target/eclipse/sac.mf
jar ufm "$plugins/sac.jar" target/eclipse/sac.mf 2>/dev/null
bundles=
for jar in "$plugins"/*.jar; do
	name=$(unzip -p "$jar" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
	case $name in
	"" | org.eclipse.osgi) continue ;;
	org.apache.felix.scr) start=@1:start ;;
	org.eclipse.equinox.common | org.eclipse.equinox.event) start=@2:start ;;
	org.eclipse.core.runtime) start=@start ;;
	*) start= ;;
	esac
	bundles+=${bundles:+,}reference:file:$jar$start
done
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n' "$bundles" > target/eclipse/configuration/config.ini
exec java -jar "$plugins"/org.eclipse.osgi-*.jar -configuration target/eclipse/configuration -data "$workspace" -consoleLog -clean
