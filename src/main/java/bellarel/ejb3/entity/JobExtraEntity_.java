/*
 * Empty metamodel, since all of its attributes come from JobAbstract_.
 */
package bellarel.ejb3.entity;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JobExtraEntity.class)
public class JobExtraEntity_ extends JobAbstract_ {

}
