package itd.dt.requests;

/**
 * Поисковый ключ
 */
public abstract class dtKey {

}
