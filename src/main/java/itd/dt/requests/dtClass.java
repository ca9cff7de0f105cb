package itd.dt.requests;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.dtPropertyAccessException;
import itd.dt.vo.dtField;
import itd.security.scTarget;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

/**
 *Метаописатель класса
 */
public abstract class dtClass implements scTarget {
    private static final Logger LOG = Logger.getLogger(dtClass.class);

    /**
     * Создание нового экземпляра
     */
    @Nonnull
    public abstract dtVO newInstance() throws dtInstantiationException;

    /**
     * Получение описателя поля по имени свойства.
     *  @param pVOProp имя свойства
     *  @return описатель поля / свойства
     *  @throws dtPropertyAccessException
     */
    public abstract dtField getField(dtVOProp pVOProp)
            throws dtPropertyAccessException;

    /**
     * Возвращение списка всех персистентных полей класса.
     *  @return список
     *  @throws dtException
     */
    public abstract List<? extends dtField> getPersistentFields() throws dtException;

    /**
     * Проверка - является ли свойство частью первичного ключа
     *
     * @param pVOProp свойство
     * @return - {@code true} - да
     */
    public abstract boolean isPartOfPK(dtVOProp pVOProp);

    /**
     * Поиск экземпляра по первичному ключу.
     *
     * @param pKey первичный ключ
     * @return найденный экземпляр
     * @throws dtException
     */
    @Nonnull
    public abstract dtVO findByPrimaryKey(dtKey pKey) throws dtException;

    /**
     * Запись указанных свойств экземпляра.
     */
    public abstract void saveVOProperties(dtVO vo, Iterable<dtVOProp> pPropsToSave, Object pPrimaryKey)
            throws dtException;

    /**
     * Создание экземпляра.
     */
    public abstract Object createVO(dtVO vo, Object pPrimaryKey) throws dtException;

    public abstract void deleteVO(dtVO vo, Object pPrimaryKey) throws dtException;

    /**
     * Строка, однозначно идентифицирующая класс
     * @return String - идентификатор
     */
    public abstract String uniqueClassId();

    @Override
    public String toString() {
        String out = super.toString();
        try {
            // Appends the aliases of the persistent fields, e.g. "Foo@1a2b (id,name)". If the
            // fields cannot be read, the error is logged and only the base text is returned.
            out += " (" + getPersistentFields().stream().map(dtVOPropAlias::getAlias).collect(Collectors.joining(",")) + ")";
        } catch (dtException e) {
            LOG.error(e);
        }
        return out;
    }

    @Override
    public boolean equals(Object obj) {
        // Descriptors are equal when their uniqueClassId strings match, whatever their concrete
        // types. uniqueClassId must not return null.
        if(obj instanceof dtClass) {
            return uniqueClassId().equals(((dtClass) obj).uniqueClassId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal descriptors hash alike.
        return uniqueClassId().hashCode();
    }
}
