/*
 * Static JPA metamodel for WorkOrderEntity, with one volatile static SingularAttribute for each
 * persistent field, each typed with the entity and that field's Java type. The provider assigns
 * them when the persistence unit starts, and they are null before that. Criteria queries use them
 * as typed paths: root.get(WorkOrderEntity_.closeDate) gives a Path<Date>, so a comparison such as
 * greaterThan with an argument of the wrong type fails at compile time. The attributes follow no
 * order of the entity, so find one by its name.
 */
package bellarel.ejb3.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The annotation names the described entity; the provider matches attributes to fields by name, so
 * renaming a field in the entity needs the same rename here.
 */
@StaticMetamodel(WorkOrderEntity.class)
public class WorkOrderEntity_ {
    /**
     * Because the enum is not mapped, filters on delayCauseId compare against Integer values, such
     * as a DelayCause constant's id.
     */
    public static volatile SingularAttribute<WorkOrderEntity, Integer> delayCauseId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> customerEmailId;
    public static volatile SingularAttribute<WorkOrderEntity, Double> priceRatio;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> detailId;
    public static volatile SingularAttribute<WorkOrderEntity, Double> jobsSum;
    /**
     * Date attributes use java.util.Date to match the entity fields, so range predicates take Date
     * arguments.
     */
    public static volatile SingularAttribute< WorkOrderEntity,  Date> actDate;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoYear;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoCylR;
    public static volatile SingularAttribute<WorkOrderEntity, Double> componentsSum;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> taxBillId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> customerId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> closeEmployeeId;
    public static volatile SingularAttribute< WorkOrderEntity,  Date> payedDate;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> currencyId;
    public static volatile SingularAttribute<WorkOrderEntity, String> invoiceNo;
    public static volatile SingularAttribute<WorkOrderEntity, Double> payed;
    public static volatile SingularAttribute<WorkOrderEntity, String> autoMark;
    public static volatile SingularAttribute<WorkOrderEntity, String> autoEngine;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> customerContactId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> stockDocumentId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoengineId;
    /**
     * For Integer attributes such as finished, a NULL column matches neither equal nor notEqual in
     * SQL, so rows with null need an explicit isNull predicate.
     */
    public static volatile SingularAttribute<WorkOrderEntity, Integer> finished;
    public static volatile SingularAttribute<WorkOrderEntity, String> commentForPrint;
    public static volatile SingularAttribute< WorkOrderEntity,  Date> invoiceDate;
    public static volatile SingularAttribute<WorkOrderEntity, Double> autoVolume;
    public static volatile SingularAttribute< WorkOrderEntity,  Date> closeDate;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> worderGroupId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoValves;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> automarkId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> waitingComponents;
    public static volatile SingularAttribute< WorkOrderEntity,  Date> doBeforeDate;
    public static volatile SingularAttribute<WorkOrderEntity, Double> autoPower;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> onSaving;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> waitingDelivery;
    public static volatile SingularAttribute<WorkOrderEntity, String> comment;
    public static volatile SingularAttribute<WorkOrderEntity, String> detail;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> storageNotified;
    public static volatile SingularAttribute<WorkOrderEntity, Double> currencyRate;
    public static volatile SingularAttribute< WorkOrderEntity,  Date> openDate;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> openEmployeeId;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoFuel;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> autoCyl;
    public static volatile SingularAttribute<WorkOrderEntity, Integer> messageActual;
    public static volatile SingularAttribute<WorkOrderEntity, String> autoModel;

}
