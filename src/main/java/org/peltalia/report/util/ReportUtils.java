package org.peltalia.report.util;

import org.peltalia.report.model.ReportElement;

/**
 * <p>Title: ReportUtils</p>
 * <p>Description: построение XML-источника отчета из дерева ReportElement</p>
 */
public abstract class ReportUtils
{
    /**
     * Получить XML элемента: &lt;имя&gt;значения&lt;/имя&gt;, вложенные элементы - вложенными тегами.
     * Элемент без имени дает только свои значения.
     *
     * @param element - элемент отчета.
     * @return String
     */
    public static String makeXML(ReportElement element)
    {
        StringBuilder sb = new StringBuilder();
        appendXML(sb, element);
        return sb.toString();
    }

    private static void appendXML(StringBuilder sb, ReportElement element)
    {
        String name = element.getName();
        boolean tagged = name != null && name.length() > 0;
        if ( tagged )
            sb.append('<').append(name).append('>');
        if ( element.getValues() != null )
            for (Object value : element.getValues())
            {
                if ( value instanceof ReportElement )
                    appendXML(sb, (ReportElement) value);
                else if ( value instanceof String )
                    // строки экранируются уже в ReportElement.addValue()
                    sb.append(value);
                else if ( value != null )
                    sb.append(value.toString().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
            }
        if ( tagged )
            sb.append("</").append(name).append('>');
    }
}
