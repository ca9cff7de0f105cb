/*
 * Joins two WHERE conditions with OR or AND; getSql renders both sides with the same parameter and
 * puts each in parentheses.
 */
package itd.mq.sql;

import itd.mq.sql.param.mqSQLParam;

/**
 * Исропользуется OR и AND для объединения WHERE-условий
 */
public class mqSQLBinaryBooleanOperation extends mqSQLBoolean {

    public enum Operation {
        OR, AND
    }

    private final Operation operation;
    private final mqSQLBoolean left;
    private final mqSQLBoolean right;

    public mqSQLBinaryBooleanOperation(Operation operation, mqSQLBoolean left, mqSQLBoolean right) {
        this.operation = operation;
        this.left = left;
        this.right = right;
    }

    public Operation getOperation() {
        return operation;
    }

    public mqSQLBoolean getLeft() {
        return left;
    }

    public mqSQLBoolean getRight() {
        return right;
    }

    @Override
    public String getSql(mqSQLParam param) throws mqSQLConstructException {
        // A null side, or one that renders to null, drops out and only the other side's SQL is
        // returned, null if both are absent; e.g. "a=1" and "b=2" under AND give "(a=1) AND
        // (b=2)".
        String leftSQL = left == null ? null : left.getSql(param);
        String rightSQL = right == null ? null : right.getSql(param);
        return leftSQL == null ? rightSQL
                : rightSQL == null ? leftSQL : "(" + leftSQL + ") " + operation.name() + " (" + rightSQL + ")";
    }
}
