/*
 * A result that exposes the primary key of type PK.
 */
package itd.dt.requests;

public interface dtGeneralVOResult<PK> {
    public PK getPrimaryKey();
}
