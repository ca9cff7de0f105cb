<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared layout of the work-order documents. Input: <REPORT> of WOrderEditor.printData; labels: <i18n> (bellarel-print).
     The including stylesheet defines the named template "body". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:variable name="t" select="/REPORT/i18n"/>
  <xsl:variable name="o" select="/REPORT/WorkOrder"/>

  <xsl:attribute-set name="cell">
    <xsl:attribute name="border">0.5pt solid black</xsl:attribute>
    <xsl:attribute name="padding">1pt 2pt</xsl:attribute>
  </xsl:attribute-set>
  <xsl:attribute-set name="num" use-attribute-sets="cell">
    <xsl:attribute name="text-align">right</xsl:attribute>
  </xsl:attribute-set>
  <xsl:attribute-set name="th" use-attribute-sets="cell">
    <xsl:attribute name="font-weight">bold</xsl:attribute>
    <xsl:attribute name="text-align">center</xsl:attribute>
    <xsl:attribute name="background-color">#e8e8e8</xsl:attribute>
  </xsl:attribute-set>

  <xsl:template match="/REPORT">
    <fo:root font-family="DejaVu Sans" font-size="9pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4" page-height="297mm" page-width="210mm" margin="10mm 10mm 10mm 15mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4">
        <fo:flow flow-name="xsl-region-body">
          <fo:block font-size="8pt" border-bottom="0.5pt solid black" space-after="4mm">
            <xsl:value-of select="concat(PostIndex, ' ', City, ', ', Address)"/>
            <xsl:if test="string(Phone)"><xsl:value-of select="concat('; ', $t/phone, ' ', Phone)"/></xsl:if>
            <xsl:if test="string(Email)"><xsl:value-of select="concat('; ', $t/email, ' ', Email)"/></xsl:if>
          </fo:block>
          <xsl:call-template name="body"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template name="title">
    <xsl:param name="text"/><xsl:param name="no"/><xsl:param name="date"/>
    <fo:block font-size="13pt" font-weight="bold" text-align="center" space-after="4mm">
      <xsl:value-of select="concat($text, ' ', $t/no, ' ', $no)"/>
      <xsl:if test="string($date)"><xsl:value-of select="concat(' ', $t/from, ' ', $date)"/></xsl:if>
    </fo:block>
  </xsl:template>

  <xsl:template name="line">
    <xsl:param name="label"/><xsl:param name="value"/>
    <xsl:if test="string($value)">
      <fo:block><fo:inline font-weight="bold"><xsl:value-of select="$label"/>: </fo:inline><xsl:value-of select="$value"/></fo:block>
    </xsl:if>
  </xsl:template>

  <xsl:template name="customer">
    <xsl:param name="label" select="$t/customer"/>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$label"/><xsl:with-param name="value" select="/REPORT/Customer/name"/></xsl:call-template>
    <xsl:for-each select="/REPORT/CustomerContacts">
      <fo:block margin-left="5mm">
        <xsl:if test="string(agreementAddress)"><fo:block><xsl:value-of select="agreementAddress"/></fo:block></xsl:if>
        <xsl:for-each select="CustomerContact">
          <fo:block><xsl:value-of select="concat($t/phone, ' ', Phone, ' ', Contact, ' ', Comment)"/></fo:block>
        </xsl:for-each>
        <xsl:if test="string(agreementAccount)">
          <fo:block><xsl:value-of select="concat($t/account, ' ', agreementAccount, ' ', agreementAccountName, ', ', $t/bank, ' ', agreementBankName)"/></fo:block>
        </xsl:if>
        <xsl:if test="string(agreementCode)"><fo:block><xsl:value-of select="concat(agreementCodeName, ' ', agreementCode)"/></fo:block></xsl:if>
      </fo:block>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="car">
    <fo:block space-before="2mm" space-after="3mm">
      <xsl:call-template name="line"><xsl:with-param name="label" select="$t/car"/>
        <xsl:with-param name="value" select="normalize-space(concat(/REPORT/AutoMark/name, ' ', $o/autoModel))"/></xsl:call-template>
      <xsl:call-template name="line"><xsl:with-param name="label" select="$t/year"/><xsl:with-param name="value" select="$o/autoYear"/></xsl:call-template>
      <xsl:call-template name="line"><xsl:with-param name="label" select="$t/engine"/>
        <xsl:with-param name="value" select="normalize-space(concat($o/autoEngine, ' ', $o/autoVolume))"/></xsl:call-template>
      <xsl:call-template name="line"><xsl:with-param name="label" select="$t/detail"/><xsl:with-param name="value" select="/REPORT/Detail/name"/></xsl:call-template>
    </fo:block>
  </xsl:template>

  <!-- jobs (Робота...) and stock components (Комплектующие...) rows; vat: prices without VAT -->
  <xsl:template name="items">
    <xsl:param name="title"/><xsl:param name="rows"/><xsl:param name="vat" select="false()"/>
    <xsl:if test="$rows">
      <fo:block font-weight="bold" space-before="2mm" space-after="1mm"><xsl:value-of select="$title"/></fo:block>
      <fo:table table-layout="fixed" width="100%">
        <fo:table-column column-width="8mm"/><fo:table-column column-width="proportional-column-width(1)"/>
        <fo:table-column column-width="12mm"/><fo:table-column column-width="14mm"/>
        <fo:table-column column-width="24mm"/><fo:table-column column-width="26mm"/>
        <fo:table-header>
          <fo:table-row>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block><xsl:value-of select="$t/no"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block><xsl:value-of select="$t/name"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block><xsl:value-of select="$t/unit"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block><xsl:value-of select="$t/qty"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block>
              <xsl:value-of select="$t/price[not($vat)] | $t/priceNoVAT[$vat]"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="th"><fo:block>
              <xsl:value-of select="$t/sum[not($vat)] | $t/sumNoVAT[$vat]"/></fo:block></fo:table-cell>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="$rows">
            <fo:table-row>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block><xsl:value-of select="position()"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="Робота | Комплектующие_full"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="Ед"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block><xsl:value-of select="шт_ | К-во"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block>
                <xsl:value-of select="(ціна_зі_знижкою | Цена)[not($vat)] | price_w_VAT[$vat]"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block>
                <xsl:value-of select="(разом | Сумма)[not($vat)] | resultPrice_w_VAT[$vat]"/></fo:block></fo:table-cell>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>
  </xsl:template>

  <!-- customer's own parts (Запчасти) -->
  <xsl:template name="parts">
    <xsl:if test="/REPORT/Parts/ObjArrTableModelRow">
      <fo:block font-weight="bold" space-before="2mm" space-after="1mm"><xsl:value-of select="$t/parts"/></fo:block>
      <fo:table table-layout="fixed" width="100%">
        <fo:table-column column-width="8mm"/><fo:table-column column-width="proportional-column-width(1)"/><fo:table-column column-width="14mm"/>
        <fo:table-body>
          <xsl:for-each select="/REPORT/Parts/ObjArrTableModelRow">
            <fo:table-row>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block><xsl:value-of select="position()"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="Запчасти"/></fo:block></fo:table-cell>
              <fo:table-cell xsl:use-attribute-sets="num"><fo:block><xsl:value-of select="К-во"/></fo:block></fo:table-cell>
            </fo:table-row>
          </xsl:for-each>
        </fo:table-body>
      </fo:table>
    </xsl:if>
  </xsl:template>

  <xsl:template name="totals">
    <xsl:param name="vat" select="false()"/>
    <fo:block text-align="right" space-before="2mm">
      <xsl:if test="string(/REPORT/WorkDiscountValue)">
        <fo:block><xsl:value-of select="concat($t/workDiscount, ': ', /REPORT/WorkDiscountValue)"/></fo:block>
      </xsl:if>
      <xsl:if test="$vat and string(/REPORT/TotalValue)">
        <fo:block><xsl:value-of select="concat($t/totalNoVAT, ': ', /REPORT/TotalValue_w_VAT)"/></fo:block>
        <fo:block><xsl:value-of select="concat($t/vat, ' ', /REPORT/VAT, '%: ')"/>
          <xsl:variable name="nb" select="' ,&#160;&#8239;'"/>
          <xsl:value-of select="format-number(translate(/REPORT/TotalValue, $nb, '') - translate(/REPORT/TotalValue_w_VAT, $nb, ''), '0.00')"/></fo:block>
      </xsl:if>
      <fo:block font-weight="bold"><xsl:value-of select="concat($t/total, ': ', /REPORT/TotalValue, ' ', /REPORT/Currency/alias)"/></fo:block>
    </fo:block>
    <xsl:call-template name="line"><xsl:with-param name="label" select="$t/inWords"/><xsl:with-param name="value" select="/REPORT/TotalValueString"/></xsl:call-template>
  </xsl:template>

  <xsl:template name="sign">
    <xsl:param name="label"/><xsl:param name="name"/>
    <fo:block space-before="8mm"><xsl:value-of select="concat($label, ' ______________________ ', $name)"/></fo:block>
  </xsl:template>
</xsl:stylesheet>
