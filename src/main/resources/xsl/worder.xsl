<?xml version="1.0" encoding="UTF-8"?>
<!-- Work order (замовлення-наряд): i18n.xml document "worder" -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template name="body">
    <xsl:call-template name="title">
      <xsl:with-param name="text" select="$t/docWorder"/><xsl:with-param name="no" select="$o/name"/><xsl:with-param name="date" select="$o/openDate"/>
    </xsl:call-template>
    <xsl:call-template name="customer"/>
    <xsl:call-template name="car"/>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$t/openDate"/><xsl:with-param name="value" select="$o/openDate"/></xsl:call-template>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$t/comment"/><xsl:with-param name="value" select="$o/commentForPrint"/></xsl:call-template>
    <xsl:call-template name="items"><xsl:with-param name="title" select="$t/jobs"/><xsl:with-param name="rows" select="Jobs/ObjArrTableModelRow"/></xsl:call-template>
    <xsl:call-template name="items"><xsl:with-param name="title" select="$t/components"/><xsl:with-param name="rows" select="StockComponents/ObjArrTableModelRow"/></xsl:call-template>
    <xsl:call-template name="parts"/>
    <xsl:call-template name="totals"/>
    <fo:block space-before="4mm"><xsl:value-of select="$t/worderText"/></fo:block>
    <xsl:call-template name="sign"><xsl:with-param name="label" select="$t/accepted"/><xsl:with-param name="name" select="OpenEmployeeSignatureName"/></xsl:call-template>
    <xsl:call-template name="sign"><xsl:with-param name="label" select="$t/customer"/><xsl:with-param name="name" select="Customer/name"/></xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
