#!/usr/bin/env bash
# Assembles the Eclipse 3.2.1 host from the jars that the build copies to target/eclipse/plugins,
# installs the plug-ins built here as folders, and starts it (see ../shared/ECLIPSE-HOST.md).
#   ./eclipse.sh start [workspace]   builds, then starts the IDE on $DISPLAY
#   ./eclipse.sh test                builds, runs every test; exits non-zero when one fails
set -eu
cd "$(dirname "$0")"
ROOT=$PWD
HOST=$ROOT/target/eclipse
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
LAUNCH=$ROOT/001_launch/target/plugin
UI=$ROOT/002_ui/target/plugin
STUBS=$ROOT/stubs/target/plugin
TESTS=$ROOT/tests/target/plugin
CONTRIB=$ROOT/tests/target/contrib

# configure DIR APPLICATION PLUGIN-FOLDER...: a fresh configuration for the host jars and those folders
configure() {
  local dir=$1 app=$2 bundles="" jar folder
  shift 2
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -p "$HOST"/plugins/org.eclipse.osgi-*.jar J2SE-1.5.profile > "$dir/J2SE-1.5.profile"
  for jar in "$HOST"/plugins/*.jar; do
    case $(basename "$jar") in
      org.eclipse.osgi-*) ;;
      org.eclipse.equinox.common-*) bundles+="reference:file:$jar@2:start," ;;
      org.eclipse.core.runtime-3*) bundles+="reference:file:$jar@start," ;;
      *) bundles+="reference:file:$jar," ;;
    esac
  done
  for folder; do bundles+="reference:file:$folder/,"; done
  cat > "$dir/config.ini" <<EOF
osgi.bundles=${bundles%,}
osgi.bundles.defaultStartLevel=4
osgi.java.profile=file:$dir/J2SE-1.5.profile
osgi.ws=gtk
osgi.os=linux
osgi.arch=x86_64
osgi.install.area=file:$HOST/
eclipse.application=$app
EOF
}

# seed WORKSPACE: JDT launching 3.2.1 finds no default VM on Java 9+ by itself; tell it the running JDK.
seed() {
  mkdir -p "$1/.metadata/.plugins/org.eclipse.jdt.launching"
  cat > "$1/.metadata/.plugins/org.eclipse.jdt.launching/libraryInfos.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<libraryInfos><libraryInfo home="$JDK" version="17"><bootpath><entry path="$JDK/lib/jrt-fs.jar"/></bootpath><extensionDirs/><endorsedDirs/></libraryInfo></libraryInfos>
EOF
}

# eclipse CONFIGURATION WORKSPACE ARG...: starts the host
eclipse() {
  local conf=$1 ws=$2
  shift 2
  seed "$ws"
  # SWT asks GTK for the printers whenever a text editor opens, and GTK's print backends never
  # finish listing them here (no print service): the editor hangs. So GTK loads no print backend.
  echo 'gtk-print-backends = ""' > "$conf/gtkrc"
  export GTK2_RC_FILES=$conf/gtkrc
  # The osgi jar's main leaves the framework running after the application returns unless told not to.
  ${HOST_TIMEOUT:+timeout $HOST_TIMEOUT} java -Dosgi.noShutdown=false -jar "$HOST"/plugins/org.eclipse.osgi-*.jar -configuration "$conf" -data "$ws" -nosplash -consoleLog "$@"
}

# host_tests NAME "PLUGIN-FOLDERS" ARG...: runs the test application in a fresh host and workspace
PASSED=0 FAILED=0
host_tests() {
  local name=$1 folders=$2 dir=$ROOT/target/test-$1 line
  shift 2
  configure "$dir/configuration" com.ibm.xsl.launch.tests.app $folders
  rm -rf "$dir/workspace"
  # The host's log (hundreds of MB in the headless hosts, where debug.ui cannot start) stays in the
  # file; the results from JUnit's "Time:" line on are shown.
  eclipse "$dir/configuration" "$dir/workspace" "$@" > "$dir/output.txt" 2>&1 || true
  sed -n '/^Time: /,$p' "$dir/output.txt"
  line=$(grep -E '^[0-9]+ passed, [0-9]+ failed$' "$dir/output.txt" | tail -1)
  if [ -z "$line" ]; then
    tail -n 40 "$dir/output.txt"
    echo "$name: the test application did not finish"
    FAILED=$((FAILED + 1))
    return
  fi
  PASSED=$((PASSED + ${line%% passed*}))
  line=${line#*passed, }
  FAILED=$((FAILED + ${line%% failed*}))
}

case "${1:-}" in
  start)
    mvn -q -B -DskipTests package
    configure "$ROOT/target/ide/configuration" org.eclipse.ui.ide.workbench "$LAUNCH" "$UI" "$STUBS"
    eclipse "$ROOT/target/ide/configuration" "${2:-$ROOT/target/workspace}"
    ;;
  test)
    mvn -B package
    HOST_TIMEOUT=1200
    host_tests launch "$LAUNCH $TESTS" -tests core
    host_tests contrib "$LAUNCH $TESTS $CONTRIB" -tests contrib
    host_tests ui "$LAUNCH $UI $STUBS $TESTS" -tests ui
    echo "host tests: $PASSED passed, $FAILED failed"
    [ "$FAILED" -eq 0 ]
    ;;
  *)
    echo "usage: $0 start [workspace] | test" >&2
    exit 2
    ;;
esac
