package bellarel.ejb3.detailstorage;

import itd.dt.dtException;

/** Помилка розрахунку зберігання одного замовлення. */
public class StorageException extends dtException {

    public StorageException(String msg) {
        super(msg);
    }
}
