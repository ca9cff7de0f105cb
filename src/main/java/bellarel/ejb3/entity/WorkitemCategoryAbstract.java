/*
 * Declares the ratio field shared by two category entities. As a mapped superclass it has no table
 * of its own, and each subclass maps ratio into its own table.
 */
package bellarel.ejb3.entity;

import itd.dt.vo.dtUniversalField;
import itd.dt.vo.ejb3.ThEjb3Entity;

import javax.persistence.MappedSuperclass;

@MappedSuperclass

public class WorkitemCategoryAbstract extends ThEjb3Entity {

    public static final dtUniversalField<Double> FLD_RATIO = new dtUniversalField<Double>("ratio", Double.class);
    public Double ratio; // коэф.нормир.

}
