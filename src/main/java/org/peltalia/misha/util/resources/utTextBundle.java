package org.peltalia.misha.util.resources;

import java.util.Comparator;
import java.util.HashMap;

/**
 * <p>Title: utTextBundle</p>
 * <p>Description: обвертка над java.util.ResurceBundle</p>
 *
 */
public interface utTextBundle
{
    /**
     * Возвращает значение ключа из текстового пакета
     * @param key ключ
     * @return значение по ключу
     */
    public String getString(String key);

    /**
     * Возвращает значения, имена ключей которых удовлетворяют регулярному выражению
     * @param keyRegExp регулярное выражение для ключей
     * @return массив значений текстоыого пакета
     */
    public String[] getStrings(String keyRegExp);

    /**
     * Возвращает значения, имена ключей которых удовлетворяют регулярному выражению
     * определенном порядке
     * @param keyRegExp регулярное выражение для ключей
     * @param reverse порядок сортировки (true - по убыванию, false - по возрастанию)
     * @return массив значений текстоыого пакета
     */
    public String[] getStrings(String keyRegExp, boolean reverse);

    /**
     * Возвращает значения, имена ключей которых удовлетворяют регулярному выражению
     * в заданном порядке, определяемом специальным компаратором
     * @param keyRegExp регулярное выражение для ключей
     * @param reverse порядок сортировки (true - по убыванию, false - по возрастанию)
     * @param comparator пользовательский компаратор
     * @return массив значений текстоыого пакета
     */
    public String[] getStrings(String keyRegExp, boolean reverse, Comparator comparator);

    /**
     * Copies every key of the bundle into a new map. The resource-based implementation fills
     * values through getString, so {key} references are expanded and missing ones become "---". If
     * the bundle could not be loaded, the map is empty.
     */
    public HashMap<String, String> toHashMap();
}
