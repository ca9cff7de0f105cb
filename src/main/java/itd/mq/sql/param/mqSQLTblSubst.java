/*
 * One table-to-alias pair, which mqSQLTblSubstSet stores as a map entry.
 */
package itd.mq.sql.param;

public class mqSQLTblSubst {

    public String from;
    public String to;

    public mqSQLTblSubst(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
