#!/bin/bash
# Stand-in printer (OrderPrintDialog/SelectPrinter): CUPS with the cups-pdf queue "PDF" (the default), so that
# javax.print lists a printer (Java spools with /usr/bin/lpr, from cups-bsd) and a print job becomes a PDF file:
# root's jobs go to /root/PDF, jobs of unknown users to /var/spool/cups-pdf/ANONYMOUS
# (Out/AnonDirName in /etc/cups/cups-pdf.conf). Idempotent.
set -e
if ! command -v cupsd >/dev/null || ! command -v lpr >/dev/null || ! dpkg -s printer-driver-cups-pdf >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y cups cups-bsd printer-driver-cups-pdf >/dev/null 2>&1 ||
    { apt-get update >/dev/null && apt-get install -y cups cups-bsd printer-driver-cups-pdf >/dev/null; }
fi
# Label 1: the job id goes into the file name, so that the documents of one print do not overwrite each other
grep -q '^Label 1' /etc/cups/cups-pdf.conf || sed -i 's/^#\?Label .*/Label 1/' /etc/cups/cups-pdf.conf
if ! lpstat -r 2>/dev/null | grep -q '^scheduler is running'; then
  cupsd
  for i in $(seq 20); do lpstat -r 2>/dev/null | grep -q '^scheduler is running' && break; sleep 0.5; done
fi
if ! lpstat -p PDF >/dev/null 2>&1; then
  ppd=$(lpinfo -m | awk '/CUPS-PDF/ {print $1; exit}')
  lpadmin -p PDF -E -v cups-pdf:/ -m "$ppd"
fi
# Java asks for a banner page (job-sheets=standard) before the document, and cups-pdf makes its PDF of the first
# document it reads only: the queue hands each file to the backend apart (cupsSingleFile), so the document's PDF,
# written last under the job's file name, is what stays
if ! grep -q '^\*cupsSingleFile' /etc/cups/ppd/PDF.ppd; then
  sed '/^\*PCFileName/a *cupsSingleFile: True' /etc/cups/ppd/PDF.ppd > /tmp/cups-pdf-single.ppd
  lpadmin -p PDF -P /tmp/cups-pdf-single.ppd
fi
cupsenable PDF; cupsaccept PDF
lpstat -d 2>/dev/null | grep -q ': PDF$' || lpadmin -d PDF
lpstat -p PDF
