/*
 * Base type for trees of WHERE conditions. Leaves are the NONE, TRUE and FALSE constants or
 * subclasses such as literal SQL filters. The static and/or go through binary, which first folds
 * away null and NONE operands and then simplifies constants before making an
 * mqSQLBinaryBooleanOperation node. getSql then walks the finished tree with one shared
 * mqSQLParam.
 */
package itd.mq.sql;

import itd.mq.sql.param.mqSQLParam;

import java.util.Objects;
import java.util.function.BiFunction;

/**
 * Класс для обработки условий в SQL выражениях, предназанченных для
 * формирования WHERE Используется для формирования, например, такого условия:
 * <pre>
 * x AND (x  (( (x or y) or z) or w)) AND (NOT x or NOT y)
 * </pre>
 */
public abstract class mqSQLBoolean {

    /**
     * Константа - отсутствие условия (пустое условие). Для неё isEmpty()
     * возвращает true
     */
    public static final mqSQLBoolean NONE = new mqSQLValue(mqSQLValue.Value.NONE);
    /**
     * Константа - логическое true.
     */
    public static final mqSQLBoolean TRUE = new mqSQLValue(mqSQLValue.Value.TRUE);
    /**
     * Константа - логическое false
     */
    public static final mqSQLBoolean FALSE = new mqSQLValue(mqSQLValue.Value.FALSE);

    /**
     * Renders this condition as SQL text; param carries table alias substitutions for subclasses
     * that use them.
     */
    public abstract String getSql(mqSQLParam param) throws mqSQLConstructException;

    public static mqSQLBoolean and(mqSQLBoolean left, mqSQLBoolean right) {
        // FALSE is checked before TRUE is dropped, so and(FALSE, x) is FALSE and and(TRUE, x) is
        // x; only two non-constant operands make an AND node.
        return binary(left, right, (pLeft, pRight) -> {
            if (FALSE.equals(pLeft) || FALSE.equals(pRight)) {
                return FALSE;
            }
            if (TRUE.equals(pLeft)) {
                return pRight;
            } else if (TRUE.equals(pRight)) {
                return pLeft;
            } else {
                return new mqSQLBinaryBooleanOperation(mqSQLBinaryBooleanOperation.Operation.AND, pLeft, pRight);
            }
        });
    }

    public static mqSQLBoolean or(mqSQLBoolean left, mqSQLBoolean right) {
        return binary(left, right, (pLeft, pRight) -> {
            // Mirror of and: TRUE absorbs and FALSE is the identity, so or(FALSE, x) is x.
            if (TRUE.equals(pLeft) || TRUE.equals(pRight)) {
                return TRUE;
            }
            if (FALSE.equals(pLeft)) {
                return pRight;
            } else if (FALSE.equals(pRight)) {
                return pLeft;
            } else {
                return new mqSQLBinaryBooleanOperation(mqSQLBinaryBooleanOperation.Operation.OR, pLeft, pRight);
            }
        });
    }

    public mqSQLBoolean and(mqSQLBoolean right) {
        return and(this, right);
    }

    public mqSQLBoolean or(mqSQLBoolean right) {
        return or(this, right);
    }

    /**
     * True only for the NONE constant, because mqSQLValue equality checks the exact class; a
     * filter with blank SQL is not empty.
     */
    public boolean isEmpty() {
        return NONE.equals(this);
    }

    private static mqSQLBoolean binary(mqSQLBoolean left, mqSQLBoolean right,
            BiFunction<mqSQLBoolean, mqSQLBoolean, mqSQLBoolean> function) {

        // Null operands count as NONE, and NONE is the identity for both operators, so and(null,
        // x) returns x unchanged and and(null, null) returns NONE.
        if (left == null) {
            left = NONE;
        }
        if (right == null) {
            right = NONE;
        }

        if (NONE.equals(left)) {
            return right;
        }
        if (NONE.equals(right)) {
            return left;
        }
        return function.apply(left, right);
    }

    /**
     * Constant leaf; equality by enum value is what the NONE, TRUE and FALSE checks in and, or and
     * binary depend on.
     */
    private static class mqSQLValue extends mqSQLBoolean {

        private enum Value {
            NONE, TRUE, FALSE
        }
        private final Value value;

        private mqSQLValue(Value value) {
            this.value = value;
        }

        @Override
        public String getSql(mqSQLParam param) throws mqSQLConstructException {
            switch (value) {
                case TRUE:
                    return "TRUE";
                case FALSE:
                    return "FALSE";
                case NONE:
                    return "";
                default:
                    throw new mqSQLConstructException("Can't construct SQL from " + value);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // The exact class check keeps other mqSQLBoolean subclasses from ever equalling a
            // constant.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final mqSQLValue other = (mqSQLValue) obj;
            return this.value == other.value;
        }

        @Override
        public int hashCode() {
            int hash = 7;
            hash = 73 * hash + Objects.hashCode(this.value);
            return hash;
        }
    }
}
