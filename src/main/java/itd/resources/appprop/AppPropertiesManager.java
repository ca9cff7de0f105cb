package itd.resources.appprop;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Интерфейс должен быть реализован в модулях,
 * которые хранят собственные свойства приложения.
 * Свойство определяется двумя параметрами:
 * Параметр name - определяет имя свойства приложения
 * Параметр path - позволяет различать свойства с одинаковым именем
 */
public interface AppPropertiesManager {
    /**
     * Получить свойство приложения
     * @param pName - имя свойства
     * @param pPath - путь к свойству
     */
    AppProperty getProperty(String pName, String pPath) throws AppPropertyException;

    /**
     * Получить свойство приложения
     * @param pProp - свойство с заданными именем и путем
     */
    AppProperty getProperty(AppProperty pProp) throws AppPropertyException;

    /**
     * Returns a map from each requested property to the property found for it, with the requested
     * properties as keys.
     */
    HashMap<AppProperty, AppProperty> getProperties(ArrayList<AppProperty> arabAppProps) throws AppPropertyException;


    /**
     * Уставновить свойство
     * @param pName - имя свойства
     * @param pPath - путь к свойству
     * @param pValue - значение свойства
     */
    void setProperty(String pName, String pPath, Object pValue) throws AppPropertyException;
    /**
     * Takes the name, path and value from pProp itself.
     */
    void setProperty(AppProperty pProp) throws AppPropertyException;
}
