package itd.storacc.appprop.impl;

import itd.resources.appprop.AppProperty;

/**
 * Класс, который хранит настроечные свойства этого модуля
 */
public class StoraccProps {

    /**
     * Empty path, so it shares the "[]" key prefix with properties that have a null path.
     */
    public static final AppProperty SKIP_1C_EKKA = new AppProperty("skip1cEkka", "");

}
