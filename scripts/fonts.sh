#!/bin/bash
# Stand-in fonts: Application.start loads ./fonts/fonts/LucidaSans{Regular,DemiBold}.ttf from the working dir.
set -e
d=fonts/fonts; s=/usr/share/fonts/truetype/dejavu
[ -f $d/LucidaSansRegular.ttf ] && [ -f $d/LucidaSansDemiBold.ttf ] && exit 0
if [ ! -f $s/DejaVuSans.ttf ] || [ ! -f $s/DejaVuSans-Bold.ttf ]; then
  apt-get install -y fonts-dejavu-core >/dev/null 2>&1 || { apt-get update >/dev/null && apt-get install -y fonts-dejavu-core >/dev/null; }
fi
mkdir -p $d
cp $s/DejaVuSans.ttf $d/LucidaSansRegular.ttf
cp $s/DejaVuSans-Bold.ttf $d/LucidaSansDemiBold.ttf
