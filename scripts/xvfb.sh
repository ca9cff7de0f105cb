# Sourced by scripts/run.sh and scripts/test.sh: with no display, starts Xvfb :99 (installing xvfb when missing),
# exports DISPLAY and stops it when the calling script ends.
if [ -z "${DISPLAY:-}" ]; then
  command -v Xvfb >/dev/null || { apt-get update && apt-get install -y xvfb; }
  Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 & xvfb=$!
  trap 'kill $xvfb' EXIT
  export DISPLAY=:99
fi
