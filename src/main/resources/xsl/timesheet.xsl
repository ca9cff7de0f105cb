<?xml version="1.0" encoding="UTF-8"?>
<!-- Timesheet (табель): i18n.xml document "timesheet". Input: <REPORT><TimeSheet> of thTimesheetWestFilter.printData -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:variable name="t" select="/REPORT/i18n"/>
  <xsl:attribute-set name="cell">
    <xsl:attribute name="border">0.5pt solid black</xsl:attribute>
    <xsl:attribute name="padding">0.5pt</xsl:attribute>
    <xsl:attribute name="text-align">center</xsl:attribute>
  </xsl:attribute-set>

  <xsl:template match="/REPORT">
    <fo:root font-family="DejaVu Sans" font-size="6.5pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="A4L" page-height="210mm" page-width="297mm" margin="8mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="A4L">
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates select="TimeSheet"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="TimeSheet">
    <fo:block font-size="11pt" font-weight="bold" text-align="center" space-after="3mm"><xsl:value-of select="header"/></fo:block>
    <xsl:if test="ObjArrTableModelRow">
    <fo:table table-layout="fixed" width="100%">
      <fo:table-column column-width="4mm"/><fo:table-column column-width="26mm"/><fo:table-column column-width="18mm"/>
      <fo:table-column column-width="14mm"/><fo:table-column column-width="7mm"/>
      <xsl:for-each select="date"><fo:table-column column-width="proportional-column-width(1)"/></xsl:for-each>
      <fo:table-column column-width="9mm"/><fo:table-column column-width="9mm"/><fo:table-column column-width="6mm"/>
      <fo:table-header font-size="6pt">
        <fo:table-row>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/no"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/fio"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/position"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/hired"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/experience"/></fo:block></fo:table-cell>
          <xsl:for-each select="date">
            <fo:table-cell xsl:use-attribute-sets="cell" font-size="5pt"><fo:block><xsl:value-of select="день"/></fo:block></fo:table-cell>
          </xsl:for-each>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/shiftsTotal"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/overTotal"/></fo:block></fo:table-cell>
          <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="$t/daysWorked"/></fo:block></fo:table-cell>
        </fo:table-row>
      </fo:table-header>
      <fo:table-body>
        <xsl:for-each select="ObjArrTableModelRow">
          <fo:table-row>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="position()"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell" text-align="left"><fo:block><xsl:value-of select="ПІП"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell" text-align="left"><fo:block><xsl:value-of select="Посада"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="ДатаПрийому"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="СтажРоботи"/></fo:block></fo:table-cell>
            <xsl:for-each select="shiftElement">
              <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="зм"/></fo:block>
                <fo:block><xsl:value-of select="пзм"/></fo:block></fo:table-cell>
            </xsl:for-each>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="змВсього"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="пзмВсього"/></fo:block></fo:table-cell>
            <fo:table-cell xsl:use-attribute-sets="cell"><fo:block><xsl:value-of select="ВідпрацьованоДнів"/></fo:block></fo:table-cell>
          </fo:table-row>
        </xsl:for-each>
      </fo:table-body>
    </fo:table>
    </xsl:if>
    <fo:block space-before="2mm"><xsl:value-of select="$t/shifts"/></fo:block>
  </xsl:template>
</xsl:stylesheet>
