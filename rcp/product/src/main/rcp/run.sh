#!/usr/bin/env bash
# Starts the designer. Settings: RCP_DATA = workspace folder (default ~/bios-report-workspace),
# RCP_CONFIG = Equinox configuration folder, RCP_VMARGS = extra JVM options. Needs a display ($DISPLAY).
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"; PLUGINS="$HERE/plugins"
CONF="${RCP_CONFIG:-$HERE/configuration}"; DATA="${RCP_DATA:-$HOME/bios-report-workspace}"; mkdir -p "$CONF" "$DATA"
FW=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar)
entries=()
for j in "$PLUGINS"/*.jar; do
  n=$(basename "$j")
  case "$n" in
    org.eclipse.osgi-[0-9]*) continue ;;
    org.apache.felix.scr-*) s="@1:start" ;;
    org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s="@2:start" ;;
    org.eclipse.core.runtime-*) s="@start" ;;
    *) s="" ;;
  esac
  entries+=("reference:file:$n$s")
done
{ echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"; echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=bios.report.designer.application"; echo "osgi.clean=${RCP_CLEAN:-true}"; } > "$CONF/config.ini"
exec java ${RCP_VMARGS:-} -cp "$HERE/launcher.jar:$FW" bios.report.launcher.Main -configuration "$CONF" -data "$DATA" -consoleLog "$@"
