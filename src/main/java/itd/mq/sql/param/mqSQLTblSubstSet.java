package itd.mq.sql.param;

import java.util.HashMap;

/**
 * Keys are table names and values are aliases. A later put for the same table replaces the earlier
 * alias.
 */
public class mqSQLTblSubstSet extends HashMap<String,String>
{
    /** Создает экземпляр класса mqSQLTblSubstSet */
    public mqSQLTblSubstSet()
    {
    }
    
    /**
     * Создает экземпляр класса {@link mqSQLTblSubstSet}, помещающий
     * подстановки aka alias для конкретной таблицы
     * @param from таблица, для которой действует alias
     * @param to сам alias
     */
    public mqSQLTblSubstSet(String from, String to)
    {
        put(from, to);
    }
    
    /**
     * Создает экземпляр класса {@link mqSQLTblSubstSet}, помещая в него необходиме 
     * для подстановок (alias) в SQL выражениях значения.
     * @param list список пар (таблица=alias). Каждый из таких пар - класс {@link mqSQLTblSubst}.
     */
    public mqSQLTblSubstSet(mqSQLTblSubst[] list)
    {
        // Later pairs for a repeated table win. A null list throws NullPointerException.
        for (mqSQLTblSubst subst : list)
        {
            put(subst);
        }
    }
    
    /** Помещeaет в список соответствие таблица=его alias
     * @param subst вытдение переменной типа {@link mqSQLTblSubst}
     */
    public void put(mqSQLTblSubst subst)
    {
        put(subst.from, subst.to);
    }
}
