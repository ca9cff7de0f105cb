package itd.th;

import itd.dt.requests.dtVO;

/**
 *  Интерфейс результата редактирования экземпляра объекта класса должен получать следующую информацию:
 * <ul>
 * <li>результат, с которым был закрыт диалог редактирования (если он был открыт)</li>
 * <li>отредактированный или новый экземпляр, надо заброшенный для редактирования (если редактирование закончилось успешно)</li>
 * </ul>
 * @see dtVO
 */
public interface thItemResult
{
    /**
     * Codes returned by getResult. OK and CANCEL are positive, while NO_RESULT is -1.
     */
    public final static int NO_RESULT = -1;
    public final static int OK_RESULT = 1;
    public final static int CANCEL_RESULT = 2;

    public int getResult();
    public dtVO getVO();
}
