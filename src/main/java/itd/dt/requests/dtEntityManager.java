package itd.dt.requests;

/**
 * Класс, ответственный за поиск VO и взаимодействие с БД
 *
 */
public interface dtEntityManager {
}
