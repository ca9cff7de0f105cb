<?xml version="1.0" encoding="UTF-8"?>
<!-- Invoice (рахунок-фактура): i18n.xml document "invoice"; prices without VAT, VAT and total -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template name="body">
    <xsl:call-template name="title">
      <xsl:with-param name="text" select="$t/docInvoice"/>
      <xsl:with-param name="no" select="$o/invoiceNo[string(.)] | $o/name[not(string($o/invoiceNo))]"/>
      <xsl:with-param name="date" select="$o/invoiceDate"/>
    </xsl:call-template>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$t/supplier"/>
      <xsl:with-param name="value" select="concat(PostIndex, ' ', City, ', ', Address, ', ', $t/phone, ' ', Phone)"/></xsl:call-template>
    <xsl:call-template name="customer"><xsl:with-param name="label" select="$t/payer"/></xsl:call-template>
    <xsl:call-template name="items">
      <xsl:with-param name="rows" select="Jobs/ObjArrTableModelRow | StockComponents/ObjArrTableModelRow"/><xsl:with-param name="vat" select="true()"/>
    </xsl:call-template>
    <xsl:call-template name="totals"><xsl:with-param name="vat" select="true()"/></xsl:call-template>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$t/payTill"/><xsl:with-param name="value" select="invoiceLastDate"/></xsl:call-template>
    <xsl:call-template name="sign"><xsl:with-param name="label" select="$t/chief"/><xsl:with-param name="name" select="ChiefShortName"/></xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
