package itd.mq.sql.param;

/**
 * Класс, передеваемые в качестве параметра в метод mqSQLBoolean.getSql,
 * содержащий данные и настройки, нужные для корректного формирования SQL
 * выражения. Используется substitution (подстановки) триггера на исходную
 * таблицу для SELECT-транзакций: триггер предполагает, что как только таблица
 * изменилась - сработает возврат измененных данных, но в селекте таблица может
 * фигурировать в виде alias, а поэтому в селект нужно вставить такое
 * условие:<br>
 * <pre>
 * and contact.khcontacts = new.khcontacts
 * </pre> в котором alias contact будет браться из класс {@link mqSQLParam}, в
 * котором будет содержаться соответсвующее подстановочное значение.
 */
public class mqSQLParam {

    /**
     * Shared instance with an empty map. Its map is public and mutable, so entries put into it
     * reach every caller using NO_PARAMS.
     */
    public static final mqSQLParam NO_PARAMS = new mqSQLParam();
    public mqSQLTblSubstSet tblSubst;

    public mqSQLParam() {
        tblSubst = new mqSQLTblSubstSet();
    }

    /**
     * Stores the given set itself, so later changes to it show here. A null set makes tblAlias
     * throw.
     */
    public mqSQLParam(mqSQLTblSubstSet tblSubst) {
        this.tblSubst = tblSubst;
    }

    public mqSQLParam(String tblSubstFrom, String tblSubstTo) {
        tblSubst = new mqSQLTblSubstSet();
        tblSubst.put(tblSubstFrom, tblSubstTo);
    }

    public mqSQLParam(mqSQLTblSubst[] list) {
        tblSubst = new mqSQLTblSubstSet(list);
    }

    /**
     * Execute alias substitution for table-name.
     *
     * @param tableName to substitute
     * @return substituted value (alias for table-name)
     */
    public String tblAlias(String tableName) {
        // Tables with no entry, or mapped to null, fall back to their own name. E.g. with
        // contacts→contact, "contacts" gives "contact" and "x" gives "x".
        String alias = tblSubst.get(tableName);
        return alias == null ? tableName : alias;
    }
}
