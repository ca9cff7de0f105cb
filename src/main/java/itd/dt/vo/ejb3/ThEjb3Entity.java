/*
 * Shared mapped superclass for the JPA entities handled by DtEjb3RealClass; its public fields are
 * the ones that reflective property access there reads and writes.
 */
package itd.dt.vo.ejb3;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class ThEjb3Entity implements Serializable
{
  /**
   * The primary key; DtEjb3RealClass finds rows by the int value of the key it is given.
   */
  @Id
  @Basic(optional = false)
  public Integer id;

  public String alias;
  public String name;
  public Integer sortNo;
  public Short hidden;
  public String refined;
  public Date createDate;
  public Integer originalId;
}
