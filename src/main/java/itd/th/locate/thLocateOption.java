package itd.th.locate;

/**
 * Произвольное условие отбора, для записей соответствующей таблицы.
 */
public interface thLocateOption {
}
