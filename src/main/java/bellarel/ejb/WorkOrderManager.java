package bellarel.ejb;

/**
 * Holds only string keys for the reasons a work order cannot be deleted, plus a missing completion
 * date. Each value is distinct, so one key identifies one reason; keep new keys unique.
 */
public class WorkOrderManager
{
    //Удалить не могут заказ-наряд дата выполнения которого не пустая
    public static final String DELETE_ACTDATE_NOTNULL = "WORDER_ACTDATE_NOT_NULL_DELETE";
    //Удалить не могут заказ-наряд работы которого заведены
    public static final String DELETE_JOBSSUM_NOTZERO = "WORDER_JOBSSUM_NOT_ZERO_DELETE";
    //Удалить не могут заказ-наряд заказанные/купленные компоненты которого заведены   	  
    public static final String DELETE_COMPONENTSSUM_NOTZERO = "WORDER_COMPONENTS_NOT_ZERO_DELETE";
    //Удалить не могут заказ-наряд выплаченный в кассе
    public static final String DELETE_PAYED = "WORDER_ORDER_IS_PAYED_DELETE";
    //Ошибка при удалении заказ-наряда
    public static final String DELETE_UNKNOW_ERROR = "WORDER_UNKNOWN_ERROR_DELETE";
    //Нельзя удалять связанный заказ-наряд юз-ры по нему нет полной информации которая может туда поступить работами и/или компонентами
    public static final String JOBS_OR_COMPONENTS_ARE_AVAILABLE = "WORDER_JOBS_OR_COMPONENTS_ARE_AVAILABLE_DELETE";
    //"Не указана дата исполнения"
    public static final String ACTDATE_NOTNULL = "ACTDATE_NOTNULL";
}
