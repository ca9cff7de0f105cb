/*
 * Maps an engine row of the schema-qualified engines table to public fields for its manufacturer
 * id, displacement, piston sizes, power and torque figures, and release date range. Each field has
 * a static dtUniversalField descriptor. For several of them the constant's name differs from its
 * string, so code must match fields by the string.
 */
package elma.storacc.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Двигатель.<br/>
 */
@Entity
@Table(name = "bellarel_common.engines")
@Access(AccessType.FIELD)
public class EngineEntity extends ThEjb3Entity {

    /**
     * Поле ссылка на Manufacturer<br/>
     */
    public static final dtUniversalField<Integer> FLD_MANUFACTURER_ID = new dtUniversalField<>("manufacturerId", Integer.class);
    public Integer manufacturerId;

    /**
     * Поле объема.<br/>
     */
    public static final dtUniversalField<Integer> FLD_VOLUME = new dtUniversalField<>("volume", Integer.class);
    public Integer volume;

    /**
     * Поле диаметра поршня
     */
    public static final dtUniversalField<Double> FLD_PISTON_DIMENSION = new dtUniversalField<>("pistonDimension", Double.class);
    public Double pistonDimension;

    /**
     * Поле Ход поршня
     */
    public static final dtUniversalField<Double> FLD_PISTON_MOMENT = new dtUniversalField<>("pistonMovement", Double.class);
    /**
     * FLD_PISTON_MOMENT describes this field; its string is "pistonMovement", so lookups by name
     * use that spelling.
     */
    public Double pistonMovement;

    /**
     * Номинальная мощность в кВт.
     */
    public static final dtUniversalField<Double> FLD_POWER_KW = new dtUniversalField<>("powerKw", Double.class);
    /**
     * Power is a Double in kilowatts, while maxRotationSpeed and the torque fields are Integer.
     */
    public Double powerKw;

    /**
     * Обороты мощности
     */
    public static final dtUniversalField<Integer> FLD_MAX_ROTATION_SPEED = new dtUniversalField<>("maxRotationSpeed", Integer.class);
    public Integer maxRotationSpeed;

    /**
     * Максимальный момент
     */
    public static final dtUniversalField<Integer> FLD_MAX_MOMENT = new dtUniversalField<>("maxMovement", Integer.class);
    /**
     * FLD_MAX_MOMENT's string is "maxMovement", the name of this field, not "maxMoment".
     */
    public Integer maxMovement;

    /**
     * Обороты момента
     */
    public static final dtUniversalField<Integer> FLD_MAX_MOVEMENT_ROTATION_SPEED = new dtUniversalField<>("maxMovementRotationSpeed", Integer.class);
    public Integer maxMovementRotationSpeed;

    /**
     * Поле - начальная дата выпуска
     */
    public static final dtUniversalField<Date> FLD_RELEASE_FROM = new dtUniversalField<>("releaseFrom", Date.class);
    /**
     * releaseFrom and releaseTill bound the release period, and either may be null because no
     * constraint is declared.
     */
    public Date releaseFrom;

    /**
     * Поле - конечная дата выпуска
     */
    public static final dtUniversalField<Date> FLD_RELEASE_TILL = new dtUniversalField<>("releaseTill", Date.class);
    public Date releaseTill;
}
